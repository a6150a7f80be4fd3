/*
 * Binds a list of Class_R entries to list rows, inflating one of three row layouts chosen by
 * Taille and filling each row's text from the entry's getters. Each row's image is found by
 * matching the entry's Png key against the DataM list. A non-zero drawable id is used directly,
 * and otherwise a Bitmap already set on the entry. Text sizes are derived in pixels from Largeur.
 * The Update methods replace list contents or switch Type and Taille, then call
 * notifyDataSetChanged so visible rows are rebuilt.
 */
package com.torvozo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.Class_CM;
import com.fendefen.Class_R;

import java.util.ArrayList;

@SuppressLint("InflateParams") public class A1_Home_Base extends BaseAdapter {

	// Objets (Data)
	private ArrayList<Class_R> DataR;
	/**
	 * Image entries searched by Png key in getView for each row.
	 */
	private ArrayList<Class_CM> DataM;
	
	// Objets Affichages
    LayoutInflater	layoutInflater;
    /**
     * These view fields are reassigned on every getView call and end up pointing at the last row
     * built.
     */
    private LinearLayout LL;
	private RelativeLayout RL;
	private ImageView IV;
	private TextView TV1, TV2, TV3, TV_O1, TV_O2;
	
	// Variables (Constructeur)
	private int Type;
	/**
	 * Selects both the row layout and the font scale; only 1, 2 and 3 are handled.
	 */
	private int Taille;
	/**
	 * Base width for all text sizes, which are applied in pixels.
	 */
	private int Largeur;
	
	// Variables (Autres)
	private int V_Taille;

	// **************************
	// *** Init. Constructeur ***
	// **************************
	
	public A1_Home_Base(Context context, ArrayList<Class_R> Data_R, ArrayList<Class_CM> Data_M, int Typ, int Tail, int Larg) {
		// Both lists are kept by reference, not copied, so Update and UpdateM clear and refill the
		// caller's own lists.
		DataR = Data_R;
		DataM = Data_M;
		Type = Typ;
		Taille = Tail;
		Largeur = Larg;
		// Info : 1 = Grands | 2 = Moyens | 3 = Petits
	    layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	// *********************
	// *** Edition Liste ***
	// *********************
	
	public int getCount() {
		return DataR.size();
	}

	public Object getItem(int position) {
		return DataR.get(position);
	}

	public long getItemId(int position) {
		// The row id comes from the entry's Get_Data_Index value, not from its position.
		return DataR.get(position).Get_Data_Index();
	}

	// ******************
	// *** Affichages ***
	// ******************
	
	public View getView(int position, View convertView, ViewGroup parent) {

		// Sélection Layout
		if (Taille==1) { convertView = layoutInflater.inflate(R.layout.a1_p1_home_base_adapter_1, null); }
		// A new row is inflated on every call and convertView is not reused. Taille must be 1, 2
		// or 3: otherwise convertView stays as passed, and a null one fails at findViewById.
		if (Taille==2) { convertView = layoutInflater.inflate(R.layout.a1_p1_home_base_adapter_2, null); }
		if (Taille==3) { convertView = layoutInflater.inflate(R.layout.a1_p1_home_base_adapter_3, null); }

		// Association ID & Objets
		LL = (LinearLayout) convertView.findViewById(R.id.LL0);
		RL = (RelativeLayout) convertView.findViewById(R.id.RL1);
		IV = (ImageView) convertView.findViewById(R.id.IV1);
		TV1 = (TextView) convertView.findViewById(R.id.TV1);
		TV2 = (TextView) convertView.findViewById(R.id.TV2);
		TV3 = (TextView) convertView.findViewById(R.id.TV3);
		TV_O1 = (TextView) convertView.findViewById(R.id.TV_O1);
		TV_O2 = (TextView) convertView.findViewById(R.id.TV_O2);

		// The same merchant string also opens TV2's HTML on large rows; any markup characters in
		// it or in the reduction text are parsed as HTML there.
		TV1.setText(DataR.get(position).Get_Data_M());
		
		// Texte de la réduction : avec le marchand en HTML pour les grands
		if (Taille==1) { TV2.setText(Html.fromHtml("<font color=\"#333333\"><b>" + DataR.get(position).Get_Data_M() + " : </b></font><font color=\"#dd2200\">" + DataR.get(position).Get_Data_Red() + "</font>")); } else { TV2.setText(DataR.get(position).Get_Data_Red()); }	
        // TV_O1 gets the publication line built by Conversion_Text, and TV_O2 the third record
        // field.
        TV_O1.setText(DataR.get(position).Get_Data_D());
        TV_O2.setText(DataR.get(position).Get_Data_C());
        
        // Condition text of zero or one character leaves TV3 with whatever text the layout
        // defines.
        String conText = DataR.get(position).Get_Data_Con();
        // Uniquement si texte : visuel
        if (conText.length()>1) { TV3.setText(conText); }
        
        // Extrait images
        String Png = DataR.get(position).Get_Data_Png();
        
        // With Type 2 the RelativeLayout takes no room; other Type values leave its visibility as
        // the layout sets it.
        if (Type==2) { RL.setVisibility(RelativeLayout.GONE); }
	    
		// Recherche le bon ID ou Bmp
		for (int i = 0;i<DataM.size();i++) {
			// Only the first DataM entry with an equal Png key is used. With no match, or with id
			// 0 and no Bitmap yet, the ImageView keeps the layout's image.
			if (DataM.get(i).Get_Data_Png().equals(Png)) {
				
				int Id = DataM.get(i).Get_Data_Id();
				
				if (Id==0) {
					Bitmap bmp = DataM.get(i).Get_Data_Bmp();
					if (bmp!=null) { IV.setImageBitmap(bmp); }
				} else {
					IV.setImageResource(Id);
				}
				
				break;
			}
		}
		
		// Fixe le taille de police en fonction du type et de la taille de l'écran
		
		// Grands
		if (Taille==1) {
    		// With Largeur 1080: 918/29 gives a 31 px base, so after truncation TV1 is 31, TV2 26,
    		// TV3 23 and both TV_O fields 18 px.
    		V_Taille = (int) ((Largeur*0.85)/29);
            TV1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (V_Taille*1.0));
			TV2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (V_Taille*0.85));
			TV3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (V_Taille*0.75));
	        TV_O1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (V_Taille*0.6));
	        TV_O2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (V_Taille*0.6));
		} 
		
		// Moyens
		if (Taille==2) {
    		// With Largeur 1080: 810/27 gives a 30 px base, so TV1 is 30, TV2 28, TV3 24 and both
    		// TV_O fields 21 px.
    		V_Taille = (int) ((Largeur*0.75)/27);
            TV1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (V_Taille*1.0));
			TV2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (V_Taille*0.95));
			TV3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (V_Taille*0.8));
	        TV_O1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (V_Taille*0.7));
	        TV_O2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (V_Taille*0.7));
		}
		
		// Petits
		if (Taille==3) {
    		// With Largeur 1080: (1080*0.8)/32 = 27 px base, below the large and medium rows.
    		V_Taille = (int) ((Largeur*0.8)/32);
            TV1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (V_Taille*1.0));
			TV2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (V_Taille*0.75));
			TV3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (V_Taille*0.6));
	        TV_O1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (V_Taille*0.55));
	        TV_O2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (V_Taille*0.55));
		}
		
		return convertView;
	}

	public void Update(ArrayList<Class_R> items) {
		// items must not be the adapter's own list object, because clear runs first and would
		// empty it before addAll.
		this.DataR.clear();
		this.DataR.addAll(items);
		this.notifyDataSetChanged();
    }
	
	public void UpdateM(ArrayList<Class_CM> items) {
		this.DataM.clear();
		this.DataM.addAll(items);
		// Rows are rebuilt, so images are matched again against the new DataM contents.
		this.notifyDataSetChanged();
    }
	
	public void Update_Type(int item) {
		this.Type = item;
		this.notifyDataSetChanged();
    }
	
	/**
	 * The new Taille takes effect on the next getView call, which inflates the matching layout
	 * because rows are never reused.
	 */
	public void Update_Taille(int item) {
		this.Taille = item;
		this.notifyDataSetChanged();
	}
	
}
