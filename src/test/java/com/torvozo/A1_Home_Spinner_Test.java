/*
 * Tests how spinner entry lists are built and shown. Complete_Spinner_M puts header entries first
 * and sorts the names. Proc_Favori.Affi_Favori flags a favourite entry. A1_Home_Spinner renders
 * the labels with counts and a favourite icon. Liste builds plain entries whose logo name is the
 * name with spaces turned into underscores and whose count is 2; Noms and Texte read the results
 * back.
 */
package com.torvozo;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendefen.Class_CM;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class A1_Home_Spinner_Test
{
	static ArrayList<Class_CM> Liste(String... Noms)
	{
		ArrayList<Class_CM> List = new ArrayList<Class_CM>();
		// The count of 2 on every entry is what the "(2)" labels in Adaptateur_Entetes_Et_Favori
		// show.
		for (String Nom : Noms) {Class_CM CM = new Class_CM(); CM.Set_Data_Nom(Nom); CM.Set_Data_Png(Nom.replace(' ', '_')); CM.Set_Data_Nb(2); List.add(CM);}
		return List;
	}

	@Test public void Complete_Spinner_M_Tri_Et_Entetes()
	{
		A1_Home_ Home = Robolectric.buildActivity(A1_Home_.class).get();
		ArrayList<Class_CM> C = new A1_Proc_Conversion().Complete_Spinner_M(Home, Liste("mode", "Beauté", "Maison"), "Accueil");
		// With the Accueil header, Top Marchands follows it, then the names come sorted: Beauté,
		// Maison, mode.
		assertEquals("[Accueil, Top Marchands, Beauté, Maison, mode]", Noms(C));
		assertEquals(R.drawable.c_index, C.get(0).Get_Data_Id());
		assertEquals(R.drawable.c_top_marchands, C.get(1).Get_Data_Id());

		ArrayList<Class_CM> M = new A1_Proc_Conversion().Complete_Spinner_M(Home, Liste("Zeta", "alpha"), "Toutes les Marques");
		// alpha before Zeta shows that the sort ignores case. The brand header gets its own
		// c_marques icon.
		assertEquals("[Toutes les Marques, alpha, Zeta]", Noms(M));
		assertEquals(R.drawable.c_marques, M.get(0).Get_Data_Id());
	}

	static String Noms(ArrayList<Class_CM> List)
	{
		ArrayList<String> Noms = new ArrayList<String>();
		for (Class_CM CM : List) {Noms.add(CM.Get_Data_Nom());}
		return Noms.toString();
	}

	@Test public void Affi_Favori_Marque_La_Premiere_Entree()
	{
		ArrayList<Class_CM> List = Liste("A", "B", "B");
		// Only the first entry named B is flagged; the duplicate stays at 0.
		new Proc_Favori().Affi_Favori(List, "B", 1);
		assertEquals(0, List.get(0).Get_Data_Fav());
		assertEquals(1, List.get(1).Get_Data_Fav());
		assertEquals(0, List.get(2).Get_Data_Fav());
		// A flag of 0 clears the entry, and an unknown name changes nothing.
		new Proc_Favori().Affi_Favori(List, "B", 0);
		assertEquals(0, List.get(1).Get_Data_Fav());
		new Proc_Favori().Affi_Favori(List, "Z", 1);
		assertEquals(0, List.get(2).Get_Data_Fav());
	}

	@Test public void Adaptateur_Entetes_Et_Favori()
	{
		A1_Home_ Home = Robolectric.buildActivity(A1_Home_.class).get();
		FrameLayout Parent = new FrameLayout(Home);
		ArrayList<Class_CM> C = new A1_Proc_Conversion().Complete_Spinner_M(Home, Liste("Mode"), "Accueil");
		A1_Home_Spinner Adapter_C = new A1_Home_Spinner(Home, android.R.layout.simple_spinner_item, C, 1, 470, 1);
		// Header labels get six trailing spaces and no count, in both getView and getDropDownView.
		// Other entries read "Name (count)".
		assertEquals("Top Marchands      ", Texte(Adapter_C.getView(1, null, Parent)));
		assertEquals("Mode (2)", Texte(Adapter_C.getView(2, null, Parent)));
		assertEquals("Top Marchands      ", Texte(Adapter_C.getDropDownView(1, null, Parent)));

		ArrayList<Class_CM> M = new A1_Proc_Conversion().Complete_Spinner_M(Home, Liste("Azur"), "Toutes les Marques");
		M.get(1).Set_Data_Fav(1);
		A1_Home_Spinner Adapter_M = new A1_Home_Spinner(Home, android.R.layout.simple_spinner_item, M, 1, 470, 2);
		assertEquals("Toutes les Marques      ", Texte(Adapter_M.getView(0, null, Parent)));
		// A brand dropdown entry ends with two spaces. IV2 is visible only for the entry flagged
		// as favourite, and invisible on the header.
		assertEquals("Azur (2)  ", Texte(Adapter_M.getDropDownView(1, null, Parent)));
		assertEquals(View.VISIBLE, Adapter_M.getDropDownView(1, null, Parent).findViewById(R.id.IV2).getVisibility());
		assertEquals(View.INVISIBLE, Adapter_M.getDropDownView(0, null, Parent).findViewById(R.id.IV2).getVisibility());
	}

	static String Texte(View Row) {return ((TextView) Row.findViewById(R.id.TV)).getText().toString();}
}
