/*
 * Checks the activity's dialogs, drawers and outgoing links after a full launch. Clicking an offer
 * opens its detail dialog and copies its code. The settings radio buttons change the header and
 * row layout, and they persist across a relaunch. Orientation changes swap the header. The help
 * dialog moves through its pages, and the menu buttons toggle the left drawer or start view
 * intents. Texte reads a dialog's text view; Image reads the resource id that an image button's
 * drawable was created from.
 */
package com.torvozo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class A1_Home_Fenetres_Test
{
	static String Texte(Dialog D, int Id) {return ((TextView) D.findViewById(Id)).getText().toString();}

	static int Image(Dialog D, int Id) {return shadowOf(((ImageButton) D.findViewById(Id)).getDrawable()).getCreatedFromResId();}

	@Test public void Fiche_De_L_Offre()
	{
		A1_Home_ Home = A1_Start.Lancer().get();
		Home.LV.performItemClick(null, 0, 0);
		Dialog Web = ShadowDialog.getLatestDialog();
		assertEquals("ULTRA10", ((ClipboardManager) Home.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
		assertEquals("Code : ULTRA10", Texte(Web, R.id.TV1));
		// A validity date of 991231 is shown as valid all year instead of as a date.
		assertEquals("Publié le 01/01/25 - valable toute l'année", Texte(Web, R.id.TV_O1));
		assertEquals("Mode", Texte(Web, R.id.TV_O2));
		assertEquals("http://www.promo-host.example/ultra", shadowOf((WebView) Web.findViewById(R.id.WV)).getLastLoadedUrl());
		Web.findViewById(R.id.IB1).performClick();
		// IB1 toggles the favourite. The first click stores the underscored logo name in
		// List_M_Favori and shows the yellow icon; the second click brings back the plain icon.
		assertEquals(R.drawable.b_favori_jaune_web, Image(Web, R.id.IB1));
		assertTrue(Home.List_M_Favori.contains("Ultra_Premium_Direct"));
		Web.findViewById(R.id.IB1).performClick();
		assertEquals(R.drawable.b_favori, Image(Web, R.id.IB1));
		Web.findViewById(R.id.IB2).performClick();
		// IB2 closes the dialog.
		assertFalse(Web.isShowing());

		Home.LV.performItemClick(null, 1, 0);
		// Row 1 gets the Promo Automatique title instead of a Code line.
		assertEquals("Promo Automatique", Texte(ShadowDialog.getLatestDialog(), R.id.TV1));
	}

	@Test public void Reglages_D_Affichage()
	{
		ActivityController<A1_Home_> Controller = A1_Start.Lancer();
		A1_Home_ Home = Controller.get();
		Home.C_B_Setting(null);
		// Attendre draws the window on each pass, which lets the right drawer finish sliding open
		// before the check.
		A1_Start.Attendre(Home);
		assertTrue(Home.Drawer_Layout.isDrawerOpen(Home.Drawer_View_D));
		Home.RB_Theme_2.performClick();
		Home.RB_Type_2.performClick();
		Home.RB_Taille_3.performClick();
		// After theme 2, type 2 and size 3, header 2 shows instead of header 1. In every row RL1
		// is hidden and 25 dp wide, which is compared in pixels through the display density with a
		// tolerance of 1.
		assertEquals(View.VISIBLE, Home.LL_Entete_2.getVisibility());
		assertEquals(View.INVISIBLE, Home.LL_Entete_1.getVisibility());
		View Ligne = Home.A1_BaseAdapter.getView(0, null, Home.LV);
		assertEquals(View.GONE, Ligne.findViewById(R.id.RL1).getVisibility());
		assertEquals(25 * Home.getResources().getDisplayMetrics().density, Ligne.findViewById(R.id.RL1).getLayoutParams().width, 1);

		Home = A1_Start.Lancer().get();
		// The relaunch must restore all three choices and the layout they produce.
		assertEquals(R.id.RB_Theme_2, Home.RB_Theme.getCheckedRadioButtonId());
		assertEquals(R.id.RB_Type_2, Home.RB_Type.getCheckedRadioButtonId());
		assertEquals(R.id.RB_Taille_3, Home.RB_Taille.getCheckedRadioButtonId());
		assertEquals(View.VISIBLE, Home.LL_Entete_2.getVisibility());
		assertEquals(View.GONE, Home.A1_BaseAdapter.getView(0, null, Home.LV).findViewById(R.id.RL1).getVisibility());

		Home.RB_Theme_1.performClick();
		// The configuration is copied so that only its orientation differs from the current one.
		Configuration Config = new Configuration(Home.getResources().getConfiguration());
		Config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		Controller = A1_Start.Lancer();
		Home = Controller.get();
		Controller.configurationChange(Config);
		// With theme 1 chosen before the relaunch, landscape still shows header 2, and portrait
		// brings back header 1.
		assertEquals(View.VISIBLE, Home.LL_Entete_2.getVisibility());
		Config.orientation = Configuration.ORIENTATION_PORTRAIT;
		Controller.configurationChange(Config);
		assertEquals(View.VISIBLE, Home.LL_Entete_1.getVisibility());
	}

	@Test public void Aide()
	{
		A1_Home_ Home = A1_Start.Lancer().get();
		Home.C_B_Help(null);
		Dialog Aide = ShadowDialog.getLatestDialog();
		// XB1 is listed twice, so the fifth click, on XB5, expects the help to wrap back to page
		// one.
		int[] Pages = {R.id.XB1, R.id.XB2, R.id.XB3, R.id.XB4, R.id.XB5, R.id.XB1};
		for (int c1 = 0; c1 < 5; c1++)
		{
			assertEquals(View.VISIBLE, Aide.findViewById(Pages[c1]).getVisibility());
			Aide.findViewById(Pages[c1]).performClick();
			assertEquals(View.GONE, Aide.findViewById(Pages[c1]).getVisibility());
			assertEquals(View.VISIBLE, Aide.findViewById(Pages[c1 + 1]).getVisibility());
		}
		Aide.findViewById(R.id.XBB).performClick();
		assertFalse(Aide.isShowing());
	}

	@Test public void Menu_Et_Liens()
	{
		A1_Home_ Home = A1_Start.Lancer().get();
		// C_B_Menu_Home toggles the left drawer. Each call is followed by Attendre so the slide
		// finishes before isDrawerOpen is checked.
		Home.C_B_Menu_Home(null);
		A1_Start.Attendre(Home);
		assertTrue(Home.Drawer_Layout.isDrawerOpen(Home.Drawer_View_G));
		Home.C_B_Menu_Home(null);
		A1_Start.Attendre(Home);
		assertFalse(Home.Drawer_Layout.isDrawerOpen(Home.Drawer_View_G));

		// Each button must be checked right after it is pressed, because Lien takes the next
		// started activity off Robolectric's queue.
		Home.C_B_Note(null); Lien(Home, "https://play.google.com/store/apps/details?id=com.torvozo");
		Home.C_B_Web(null); Lien(Home, "http://www.promo-host.example/");
		Home.C_B_Goog(null); Lien(Home, "https://plus.google.com/000000000000000000000/posts?hl=fr");
		Home.C_B_Face(null); Lien(Home, "https://www.facebook.com/pages/ExamplePage/0000000000000000?ref=hl");
	}

	static void Lien(A1_Home_ Home, String Adresse)
	{
		Intent intent = shadowOf(Home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Adresse, intent.getDataString());
	}
}
