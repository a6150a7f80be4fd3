/*
 * Attaches logo images to the first nbv Class_CM entries that have neither a drawable id nor a
 * Bitmap. Both methods derive one name from prefix, an underscore and the lowercased Png key, with
 * hyphens turned into underscores. Load_Bitmap looks that name up as a bundled drawable, and
 * failing that decodes the private file of that name. Down_Bitmap fetches that name plus .png over
 * HTTP and saves it under the same file name, so a later Load_Bitmap finds it locally. Entries are
 * changed in place and the same list is returned.
 */
package com.torvozo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.fendefen.Class_CM;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class A1_Proc_Bmp {

	// *****************************
	// *** Import des Bitmap ***
	// *****************************
	
	@SuppressLint("DefaultLocale")
	public ArrayList<Class_CM> Load_Bitmap(Context context, ArrayList<Class_CM> List, String prefix, Integer nbv) {

	    // nbv is capped at the list size, so a larger count covers every entry; a null nbv throws
	    // on unboxing.
	    if (List.size()<nbv) { nbv = List.size(); }
	    
	    for (int i = 0;i<nbv;i++) {
	    	
	    	// Import si pas déjà fait
	    	if ((List.get(i).Get_Data_Id()==0) && (List.get(i).Get_Data_Bmp()==null)) {

		    	// Extrait Logos (si disponibles dans Bitmap)
		    	String Nom = (prefix + "_" + List.get(i).Get_Data_Png().toLowerCase()).replace("-", "_");
		    	
			    // getIdentifier returns 0 when no drawable has this name. Lowercasing again also
			    // lowers the prefix for this lookup, while the file name below keeps the prefix's
			    // case. For example, prefix "m" and key "Le-Shop" give "m_le_shop".
			    int Id_image = context.getResources().getIdentifier(Nom.toLowerCase(), "drawable", context.getPackageName());
			    
			    // This is the same object as the list element, so the setters change the entry
			    // itself.
			    Class_CM Class_CM_Temp = List.get(i);
		    	
			    // Id 0 means no drawable, so the private file that Down_Bitmap writes under this
			    // name is tried instead.
			    if (Id_image==0) {
				    
				    // Import Bitmap
				    try {
				    	Bitmap Bmp = null;
				    	// A missing or undecodable file throws or yields null, and the entry stays
				    	// without an image, still eligible for Down_Bitmap.
				    	FileInputStream fis = context.openFileInput(Nom);
						Bmp = BitmapFactory.decodeStream(fis);
						fis.close();
		                if (Bmp!=null) {
		    		    	// The bitmap is scaled as an hdpi image when drawn.
		    		    	Bmp.setDensity(DisplayMetrics.DENSITY_HIGH);
		    		    	Class_CM_Temp.Set_Data_Bmp(Bmp);             	
		                }
				    } catch (Exception e) {
				    }
			    } else {
	    			Class_CM_Temp.Set_Data_Id(Id_image);
			    }
			    
	    		List.set(i, Class_CM_Temp);
	    	}
	    }
	    return List;
	}
	
	// *****************************
	// *** Import Down des Bitmap ***
	// *****************************
	
	@SuppressLint("DefaultLocale")
	public ArrayList<Class_CM> Down_Bitmap(Context context, ArrayList<Class_CM> List, String prefix, Integer nbv) {

	    // Same cap and skip rule as Load_Bitmap, so entries that already have an id or a Bitmap
	    // are not downloaded.
	    if (List.size()<nbv) { nbv = List.size(); }
	    
	    for (int i = 0;i<nbv;i++) {

	    	// Import si pas déjà fait
	    	if ((List.get(i).Get_Data_Id()==0) && (List.get(i).Get_Data_Bmp()==null)) {
	    		
		    	// Nom du fichier logo
		    	String Nom = prefix + "_" + List.get(i).Get_Data_Png().toLowerCase();
		    	// No second lowercasing here, so the saved file name is exactly the name
		    	// Load_Bitmap opens.
		    	Nom = Nom.replace("-", "_");
		    	
		    	System.out.println("Nom:" + Nom);
		    	
			    // Import Bitmap
			    DefaultHttpClient httpClient = null;
			    // Any failure, including timeouts and file errors, is swallowed for that entry,
			    // and the loop moves on to the next one.
			    try {
			    	
			    	// Téléchargement puis enregistrement local
				    HttpGet http = new HttpGet("http://www.coupons-images.example/" + Nom + ".png");

				    // Waiting for a connection, connecting and each socket read are each limited
				    // to 2000 ms.
				    HttpParams httpParams = new BasicHttpParams(); 
				    ConnManagerParams.setTimeout(httpParams, 2000); 
				    HttpConnectionParams.setConnectionTimeout(httpParams, 2000); 
				    HttpConnectionParams.setSoTimeout(httpParams, 2000); 

				    httpClient = new DefaultHttpClient(httpParams);
				    // execute blocks on the network, which Android refuses on the main thread, so
				    // callers must run this on a background thread.
				    HttpResponse httpResponse = httpClient.execute(http);

				    InputStream inputStream = httpResponse.getEntity().getContent();
				    
				    if (inputStream!=null) {
					    // The status code is not checked; a body that is not an image decodes to
					    // null and nothing is saved.
					    Bitmap Bmp = BitmapFactory.decodeStream(inputStream);
					    // Attribution
		                if (Bmp!=null) {
						    // The file is re-encoded from the decoded Bitmap before its density is
						    // changed; the quality argument is ignored for PNG.
						    FileOutputStream fos = context.openFileOutput(Nom, Context.MODE_PRIVATE);
						    try { Bmp.compress(Bitmap.CompressFormat.PNG, 100, fos); } finally { fos.close(); }
		    		    	Bmp.setDensity(DisplayMetrics.DENSITY_HIGH);
		    	    	    Class_CM Class_CM_Temp = List.get(i);
		    	    	    Class_CM_Temp.Set_Data_Bmp(Bmp);
		        		    List.set(i, Class_CM_Temp);
		                }
				    }
			    } catch (Exception e) {
			    } finally {
			    	// Closes the connection, and with it the response stream.
			    	if (httpClient!=null) { httpClient.getConnectionManager().shutdown(); }
			    }
	    	}
	    }
	    
	    return List;
	}
}
