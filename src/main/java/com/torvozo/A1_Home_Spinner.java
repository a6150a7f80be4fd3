/*
 * Feeds a Spinner from a Class_CM list whose first entry, and second entry when named "Top
 * Marchands", are treated as header rows, the shape Complete_Spinner_M produces. The closed view
 * shows a name followed by its count. Dropdown rows also show an image and a favourite marker, in
 * a layout chosen by Choix. Pixel text sizes come from a base of Haut/50 fixed in the constructor.
 */
package com.torvozo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendefen.Class_CM;

import java.util.ArrayList;

@SuppressLint("InflateParams") public class A1_Home_Spinner extends ArrayAdapter<Class_CM> {

	// Objets (Data)
	private ArrayList<Class_CM> DataCM;
	
	// Objets Affichages
    LayoutInflater layoutInflater;
    private TextView TV;
    private ImageView IV1, IV2;
    
	// Variables (Constructeur)
    private int Theme;
    private int Choix; // 1 = layout liste c, sinon layout liste m
    
	// Variables (Autres)
    private int V_Taille;
    
    // ************************
    // *** Init. Constructeur 
    // ************************
    
    public A1_Home_Spinner(A1_Home_ context, int resource, ArrayList<Class_CM> Data_CM, int Thm, int Haut, int Chx) {
        // The resource id goes only to the superclass; both view methods inflate their own
        // layouts.
        super(context, resource, Data_CM);    
        DataCM = Data_CM;
        layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        Theme = Thm;
        Choix = Chx;
        // Haut is floored at 375, so the base is at least 7 px (375/50 truncated); Haut 1920 gives
        // 38 px.
        if (Haut<375) { Haut=375; }
        V_Taille = Haut/50;
    }

    // **************** 
    // *** Affichges
    // **************** 
    
    @SuppressLint("ViewHolder") public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = layoutInflater.inflate(R.layout.a1_p1_home_spinner_titre, null);
        
   		TV = (TextView) rowView.findViewById(R.id.TV);
   		// && binds tighter than ||, so this holds for position 0, or for position 1 when that
   		// entry is "Top Marchands". get(1) only runs when position is 1.
   		if ((position==0) || (position==1) && (DataCM.get(1).Get_Data_Nom().equals("Top Marchands"))) {
   			// Header rows show no count; the six trailing spaces are part of the text.
   			TV.setText(DataCM.get(position).Get_Data_Nom() + "      ");
   		} else {
   	        TV.setText(DataCM.get(position).Get_Data_Nom() + " (" + DataCM.get(position).Get_Data_Nb() + ")");
   		}
        
		// With a base of 38, Theme 2 gives 38 px and any other theme 53 px (38*1.4 = 53.2,
		// truncated).
		if (Theme==2) { TV.setTextSize(TypedValue.COMPLEX_UNIT_PX,V_Taille*1); } else { TV.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (V_Taille*1.4)); }
        return rowView;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {

        View rowView;

        // Header rows always use list_m; other rows use list_c only when Choix is 1.
        if ((position==0) || (position==1) && (DataCM.get(1).Get_Data_Nom().equals("Top Marchands"))) {
        	rowView = layoutInflater.inflate(R.layout.a1_p1_home_spinner_list_m, null);
        } else {
        	if (Choix==1) { 
        		rowView = layoutInflater.inflate(R.layout.a1_p1_home_spinner_list_c, null);
        	} else {
                rowView = layoutInflater.inflate(R.layout.a1_p1_home_spinner_list_m, null);
            }
        }
        
   		IV1 = (ImageView) rowView.findViewById(R.id.IV1);
   		IV2 = (ImageView) rowView.findViewById(R.id.IV2);
   		TV = (TextView) rowView.findViewById(R.id.TV);
   		
   		if ((position==0) || (position==1) && (DataCM.get(1).Get_Data_Nom().equals("Top Marchands"))) {
   			TV.setText(DataCM.get(position).Get_Data_Nom() + "      ");
   		} else {
   	        // Dropdown rows add two spaces after the count, which the closed view does not.
   	        TV.setText(DataCM.get(position).Get_Data_Nom() + " (" + DataCM.get(position).Get_Data_Nb() + ")  ");
   		}
   		
   		// Dropdown text is 1.5 times the base for every theme, for example 57 px for a base of 38.
   		TV.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (V_Taille*1.5));
   		
   		// Affiche l'image
   		int id = DataCM.get(position).Get_Data_Id();
	    // Id 0 means no drawable, so a Bitmap set on the entry is used if present; otherwise the
	    // layout's image stays.
	    if (id==0) {
	    	Bitmap bmp = DataCM.get(position).Get_Data_Bmp();
	    	if (bmp!=null) { IV1.setImageBitmap(bmp); }
	    } else {
	    	IV1.setImageResource(id);
	    }
	    
   		// Affiche le favori
   		if (DataCM.get(position).Get_Data_Fav()==0) {
   			// INVISIBLE rather than GONE keeps IV2's space in the row.
   			IV2.setVisibility(View.INVISIBLE);
   		} else {
   			IV2.setVisibility(View.VISIBLE);
   		}
        return rowView;
    }
}
