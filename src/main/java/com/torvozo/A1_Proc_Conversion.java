/*
 * Parses pipe-separated record strings, in the form A1_Proc_Load_Save writes, into Class_R
 * objects. Two YYMMDD fields become millisecond times and a French display line about publication
 * and validity. Format_Date builds those times in the device's default time zone.
 * Complete_Spinner_M sorts a Class_CM list and inserts header entries at its front.
 */
package com.torvozo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateUtils;

import com.fendefen.Class_CM;
import com.fendefen.Class_R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class A1_Proc_Conversion {

	// **************************
	// *** Extraction Des Data ***
	// **************************

	@SuppressLint("DefaultLocale")
	public Class_R Conversion_Text(String text) {
	    
		// Objets
		Class_R Class_R_Temp = new Class_R();
		
		// Variables
		String strR, strM, strC, strDP, strDV, strTop, strSpe, strCod;
		String strRed, strCon, strHyp, strMot;
	    
		// Variables (Temp)
		Long Date_Publie, Date_Valide; 
		// start begins at 1, so the first pipe is searched after the first character; the first
		// field itself is cut from index 0.
		int start=1;
		int end=0;
		
		// *** Réduction
		end = text.indexOf("|", start);
		// Twelve fields need eleven pipes. If one is missing, indexOf returns -1, substring throws
		// StringIndexOutOfBoundsException, and the whole parse fails.
		strR = text.substring(0,end);
		Class_R_Temp.Set_Data_R(strR);
		
		// *** Marchand
		start = end+1;
		end = text.indexOf("|", start);
		strM = text.substring(start, end);
		// Only the first letter is capitalised; an empty merchant field throws here.
		strM = strM.substring(0, 1).toUpperCase() + strM.substring(1);
		Class_R_Temp.Set_Data_M(strM);

		// *** Catégoie
		start = end+1;
		end = text.indexOf("|", start);
		strC = text.substring(start,end);
		Class_R_Temp.Set_Data_C(strC);
		
		// *** Date Valide & Publié
		start = end+1;
		end = text.indexOf("|", start);
		strDP = text.substring(start, end);
		Class_R_Temp.Set_Data_SDP(strDP);
		start = end+1;
		end = text.indexOf("|", start);
		strDV = text.substring(start, end);
		Class_R_Temp.Set_Data_SDV(strDV);

		// *** Top, Spé, Cod, Red, Con & Hyp
		start = end+1;
		end = text.indexOf("|", start);
		strTop = text.substring(start, end);
		Class_R_Temp.Set_Data_Top(strTop);
		start = end+1;
		end = text.indexOf("|", start);
		strSpe = text.substring(start, end);
		Class_R_Temp.Set_Data_Spe(strSpe);
		start = end+1;
		end = text.indexOf("|", start);
		strCod = text.substring(start, end);
		Class_R_Temp.Set_Data_Cod(strCod);
		start = end+1;
		end = text.indexOf("|", start);
		strRed = text.substring(start, end);
		Class_R_Temp.Set_Data_Red(strRed);
		start = end+1;
		end = text.indexOf("|", start);
		strCon = text.substring(start, end);
		Class_R_Temp.Set_Data_Con(strCon);
		start = end+1;
		end = text.indexOf("|", start);
		strHyp = text.substring(start, end);
		Class_R_Temp.Set_Data_Hyp(strHyp);
		
		// *** Motif
		strMot = text.substring(end+1);
		// The last field runs to the end of the string, so it may itself contain pipes.
		Class_R_Temp.Set_Data_Mot(strMot);
		
		// Extrait Dates
		Date_Publie = 0L; 
		Date_Valide = 0L;
		
	    String StrA1, StrM1, StrJ1;
	    // Both date fields need at least six digits: year, month and day, two each.
	    StrA1 = strDP.substring(0, 2);
	    StrM1 = strDP.substring(2, 4);
	    StrJ1 = strDP.substring(4, 6);
	    
	    String StrA2, StrM2, StrJ2;
	    StrA2 = strDV.substring(0, 2);
	    StrM2 = strDV.substring(2, 4);
	    StrJ2 = strDV.substring(4, 6);

		// Format_Date takes day, month and year, the reverse of the stored order.
		Date_Publie = Format_Date(StrJ1, StrM1, StrA1);
		Date_Valide = Format_Date(StrJ2, StrM2, StrA2);
		
	    // Retire une seconde à la date de publication
	    Date_Publie = Date_Publie - DateUtils.SECOND_IN_MILLIS;
	    
	    // Extrait texte date réduction
	    String Text_Date;
	    // A year of 99 marks an offer valid all year; Date_Valide is still computed normally from
	    // it.
	    if (StrA2.equals("99")) { 
	    	Text_Date = "Publié le " + StrJ1 + "/" + StrM1 + "/" + StrA1 + " - valable toute l'année"; 
    	} else { 
    		Text_Date = "Publié le " + StrJ1 + "/" + StrM1 + "/" + StrA1 + " - valable jusqu'au " + StrJ2 + "/" + StrM2 + "/" + StrA2;  
    	}
	    
	    // Extrait images
	    String Text_Png;
    	// The image key is everything after the first twelve characters of the first field.
    	// Exactly twelve gives an empty key, and fewer throws.
    	Text_Png = strR.substring(12,strR.length());
    	
    	// Mise à jour Class
    	Class_R_Temp.Set_Data_DP(Date_Publie);
    	Class_R_Temp.Set_Data_DV(Date_Valide);
    	Class_R_Temp.Set_Data_D(Text_Date);
    	Class_R_Temp.Set_Data_Png(Text_Png);
    	
    	return Class_R_Temp;
	}
	
	// *** Fonction de converion Date ***
	
	public long Format_Date(String StrJ, String StrM, String StrA) {
		
		// getInstance starts from the current time in the default zone, so every field that
		// matters is overwritten below, down to milliseconds.
		Calendar calendar = Calendar.getInstance();
		
	    // Formatage
		int VA, VM, VJ;
		// The two-digit year is read as 20xx; non-digit text throws NumberFormatException.
		VA = Integer.valueOf("20" + StrA);
		VM = Integer.valueOf(StrM);
		VJ = Integer.valueOf(StrJ);
		
		// Ajustements
    	calendar.set(Calendar.YEAR, VA);
    	// Calendar months count from 0, so month 03 becomes 2.
    	calendar.set(Calendar.MONTH, VM-1);
    	calendar.set(Calendar.DAY_OF_MONTH, VJ);
    	// Times are fixed at 23:55:00.000 local time. The lenient default Calendar rolls an
    	// out-of-range day into the next month instead of failing.
    	calendar.set(Calendar.HOUR_OF_DAY, 23);
    	calendar.set(Calendar.MINUTE, 55);
    	calendar.set(Calendar.SECOND, 0);
    	calendar.set(Calendar.MILLISECOND, 0);
		
		return calendar.getTimeInMillis();
	}
	
	// **************************
	// *** Tri & Home Spinner ***
	// **************************
	
	public ArrayList<Class_CM> Complete_Spinner_M(Context context,  ArrayList<Class_CM> List, String name) {

	    // Sorting comes before the headers are inserted, so the comparator never moves them from
	    // the front.
	    Collections.sort(List, Class_CM.Comp_Png);
	    
	    // Place element en position 0 (Accueil ou Marchands)
	    Class_CM Class_CM_Temp = new Class_CM();
	    
    	Class_CM_Temp.Set_Data_Nom(name);
		Class_CM_Temp.Set_Data_Png(name);
		// getIdentifier returns 0 if the drawable is missing; the header then shows no image in
		// A1_Home_Spinner, since its Bitmap is null.
		if (name.equals("Accueil")) {
			Class_CM_Temp.Set_Data_Id(context.getResources().getIdentifier("c_index", "drawable", context.getPackageName()));
		} else {
			Class_CM_Temp.Set_Data_Id(context.getResources().getIdentifier("c_marques", "drawable", context.getPackageName()));
		}
		// With a non-zero id, A1_Proc_Bmp skips this header, because it only loads entries that
		// have id 0 and no Bitmap.
		Class_CM_Temp.Set_Data_Bmp(null);
    	Class_CM_Temp.Set_Data_Fav(0);
		List.add(0, Class_CM_Temp);
		
	    // Place Top Marchands en positions 1 si système d'accueil
		if (name.equals("Accueil")) {
	    	// A1_Home_Spinner tests index 1 for this name to treat the row as a header; header
	    	// rows show no count, so Nb 1 is not displayed there.
	    	Class_CM_Temp = new Class_CM();
			Class_CM_Temp.Set_Data_Nb(1);
	    	Class_CM_Temp.Set_Data_Nom("Top Marchands");
			Class_CM_Temp.Set_Data_Png("c_top_marchands");
			Class_CM_Temp.Set_Data_Id(context.getResources().getIdentifier("c_top_marchands", "drawable", context.getPackageName()));
			Class_CM_Temp.Set_Data_Bmp(null);
			List.add(1, Class_CM_Temp);
		}
		
		return List;
	}
}
