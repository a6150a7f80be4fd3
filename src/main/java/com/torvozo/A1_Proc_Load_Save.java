/*
 * Stores offers, a saved time value and a favourites list in the default SharedPreferences. Each
 * offer is written as one pipe-joined string under a Data_v1_ key, with Nb_R as the count and the
 * fields in the order Conversion_Text reads back. Favourites use Data_F_ keys counted by Nb_F.
 * Each save writes its count, and each load reads only that many keys.
 */
package com.torvozo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fendefen.Class_R;

import java.util.ArrayList;

public class A1_Proc_Load_Save {

	// *****************
	// *** Import Data ***
	// *****************
	
	public long Load_Date(Context context) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    // Returns 0 when nothing has been saved yet.
	    Long Date_Android = preferences.getLong("Date_Android", 0);
		return Date_Android;
	}
	
	
	public ArrayList<Class_R> Load_Data(Context context) {

	    ArrayList<Class_R> List = new ArrayList<Class_R>();
	    String Data;

	    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    // Only keys below Nb_R are read, so leftovers from an earlier, longer save are ignored.
	    int Nb_R = preferences.getInt("Nb_R", 0);

	    List.clear();
	    for (int i = 0;i<Nb_R;i++) {
	    	Data = preferences.getString("Data_v1_" + i, "");
	    	// Missing or empty strings are skipped, but a malformed non-empty one makes
	    	// Conversion_Text throw and aborts the whole load.
	    	if (Data.length()>0) { List.add(new A1_Proc_Conversion().Conversion_Text(Data)); }
		}
	    
	    return List;
	}

	// *****************
	// *** Save Data ***
	// *****************
	
	public void Save(Context context, Long Date_Android,  ArrayList<Class_R> List) {
		
	    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = preferences.edit();
	    
	    // A null Date_Android throws on unboxing before anything is committed.
	    editor.putLong("Date_Android", Date_Android);
	    
	    editor.putInt("Nb_R", List.size());

	    String Data;
	    for (int i = 0;i<List.size();i++) {
	    	// The field order must match Conversion_Text. A pipe inside any field but the last
	    	// shifts every later field on reload.
	    	Data = List.get(i).Get_Data_R() + "|" + List.get(i).Get_Data_M() + "|" + List.get(i).Get_Data_C() + "|" + List.get(i).Get_Data_SDP() + "|" + List.get(i).Get_Data_SDV() + "|" +
	    			List.get(i).Get_Data_Top() + "|" + List.get(i).Get_Data_Spe() + "|" + List.get(i).Get_Data_Cod() + "|" + List.get(i).Get_Data_Red() + "|" + List.get(i).Get_Data_Con() + "|" +
	    			List.get(i).Get_Data_Hyp() + "|" + List.get(i).Get_Data_Mot();
		    editor.putString("Data_v1_" + i, Data);
		}
	    // commit writes synchronously before returning.
	    editor.commit();
	}
	
	// *****************
	// *** Import Fav ***
	// *****************
	
	public ArrayList<String> Load_F(Context context) {

	    ArrayList<String> List = new ArrayList<String>();
	    String Data;
	    
	    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    int Nb_F = preferences.getInt("Nb_F", 0);
	    
	    List.clear();
	    for (int i = 0;i<Nb_F;i++) {
	    	Data = preferences.getString("Data_F_" + i, "");
	    	// Unlike Load_Data, empty strings are kept, so the result always has exactly Nb_F
	    	// items.
	    	List.add(Data);
		}

	    return List;
	}

	// *****************
	// *** Save Fav ***
	// *****************
	
	public void Save_F(Context context, ArrayList<String> List) {
		
	    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = preferences.edit();
	    
	    editor.putInt("Nb_F", List.size());
	    
	    for (int i = 0;i<List.size();i++) {
		    editor.putString("Data_F_" + i, List.get(i));
		}
	    editor.commit();
	}
}
