/*
 * Checks how the category spinner, the brand spinner, the search box and favourites filter the
 * offer list of a launched activity. Marques reads the merchant name of each row in the list
 * adapter. Choisir selects a spinner position, then runs the main looper so the selection handling
 * and any reload finish before the checks.
 */
package com.torvozo;

import static org.junit.Assert.*;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import com.fendefen.Class_R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class A1_Home_Filtre_Test
{
	static ArrayList<String> Marques(A1_Home_ Home)
	{
		ArrayList<String> List = new ArrayList<String>();
		for (int c1 = 0; c1 < Home.A1_BaseAdapter.getCount(); c1++) {List.add(((Class_R) Home.A1_BaseAdapter.getItem(c1)).Get_Data_M());}
		return List;
	}

	static void Choisir(A1_Home_ Home, android.widget.Spinner S, int Pos)
	{
		S.setSelection(Pos);
		A1_Start.Attendre(Home);
	}

	@Test public void Filtres_Categorie_Et_Marque()
	{
		A1_Home_ Home = A1_Start.Lancer().get();
		// Category position 2 (Maison) keeps the two Maison Éclair offers and cuts the brand
		// spinner down to its header and that one brand.
		Choisir(Home, Home.S_C_1, 2);
		assertEquals("[Maison Éclair, Maison Éclair]", Marques(Home).toString());
		assertEquals(2, Home.A1_SpinnerAdapter_M_1.getCount());
		assertEquals("Maison Éclair", Home.A1_SpinnerAdapter_M_1.getItem(1).Get_Data_Nom());

		// Position 1, Top Marchands, keeps only the Ultra offer, whose Top flag is O.
		Choisir(Home, Home.S_C_1, 1);
		assertEquals("[Ultra Premium Direct]", Marques(Home).toString());

		// The category goes back to Accueil before the first brand, Boutique Azur, is chosen, so
		// only the brand filter applies.
		Choisir(Home, Home.S_C_1, 0);
		Choisir(Home, Home.S_M_1, 1);
		assertEquals("[Boutique Azur]", Marques(Home).toString());

		Home.C_B_Home(null);
		A1_Start.Attendre(Home);
		// C_B_Home restores all five offers.
		assertEquals(5, Home.A1_BaseAdapter.getCount());
	}

	@Test public void Recherche()
	{
		A1_Home_ Home = A1_Start.Lancer().get();
		Home.C_B_Menu_Search(null);
		assertEquals(View.VISIBLE, Home.LL_Search.getVisibility());
		Home.AC.setText("ecl");
		A1_Start.Attendre(Home);
		// "ecl" brings up the accent-free "Maison Eclair" as the first suggestion.
		assertTrue(Home.AC.isPopupShowing());
		assertEquals("Maison Eclair", Home.AC.getAdapter().getItem(0));

		Home.AC.setText("eclair");
		Home.C_B_Search(null);
		// Searching "eclair" finds the accented merchant, and the query is shown in quotes in the
		// find bar.
		assertEquals("[Maison Éclair, Maison Éclair]", Marques(Home).toString());
		assertEquals("'eclair'", Home.TV_Find_1.getText().toString());
		assertEquals(View.VISIBLE, Home.LL_Find_1.getVisibility());

		Home.AC.setText("robes");
		// The keyboard's search action filters just like the search button; "robes" keeps only
		// Boutique Azur.
		Home.AC.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("[Boutique Azur]", Marques(Home).toString());

		Home.AC.setText("zzz");
		Home.C_B_Search(null);
		// A query that matches nothing leaves the list empty rather than unfiltered.
		assertEquals(0, Home.A1_BaseAdapter.getCount());

		// C_B_Cancel hides the find bar and reloads all five offers.
		Home.C_B_Cancel(null);
		A1_Start.Attendre(Home);
		assertEquals(View.INVISIBLE, Home.LL_Find_1.getVisibility());
		assertEquals(5, Home.A1_BaseAdapter.getCount());
	}

	@Test public void Favoris()
	{
		A1_Home_ Home = A1_Start.Lancer().get();
		// A long press on row 4 adds its brand, Boutique Azur. Dropdown row 1, the first brand
		// after the header, then shows the favourite icon IV2.
		Home.LV.getOnItemLongClickListener().onItemLongClick(Home.LV, null, 4, 0);
		assertEquals("Marque ajoutée aux favoris", ShadowToast.getTextOfLatestToast());
		FrameLayout Parent = new FrameLayout(Home);
		assertEquals(View.VISIBLE, Home.A1_SpinnerAdapter_M_1.getDropDownView(1, null, Parent).findViewById(R.id.IV2).getVisibility());
		Home.C_B_Favori(null);
		assertEquals("[Boutique Azur]", Marques(Home).toString());

		A1_Home_ Home_2 = A1_Start.Lancer().get();
		// Favourites survive a relaunch and are stored under the underscored logo name.
		assertEquals("[Boutique_Azur]", Home_2.List_M_Favori.toString());
		Home_2.C_B_Favori(null);
		assertEquals("[Boutique Azur]", Marques(Home_2).toString());
		// In the favourites view, a long press on the only favourite brand removes it. The list
		// empties and the brand's icon is hidden again.
		Home_2.LV.getOnItemLongClickListener().onItemLongClick(Home_2.LV, null, 0, 0);
		assertEquals("Marque supprimée des favoris", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Home_2.A1_BaseAdapter.getCount());
		assertEquals(View.INVISIBLE, Home_2.A1_SpinnerAdapter_M_1.getDropDownView(1, null, Parent).findViewById(R.id.IV2).getVisibility());
	}
}
