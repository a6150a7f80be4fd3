/*
 * Drives the start of A1_Home_ end to end through A1_Start.Lancer, which runs the main looper
 * until the loading tasks settle. Offre_1, Offre_3 and Offre_Expiree are pipe-separated offer
 * lines. Sauver parses them and saves them with a date, so a launch begins from saved data. The
 * tests compare the footer, adapter counts, spinner entries and saved data with what a launch
 * should produce. They also cover the welcome dialog, both refresh gestures, a missing network and
 * an unreachable server.
 */
package com.torvozo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.CheckBox;


import com.fendefen.Class_R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class A1_Home_Demarrage_Test
{
	/**
	 * The fields are: an id whose part after the second underscore is the logo name, then
	 * merchant, category, publication and validity dates as yymmdd, the Top and Spe flags, code,
	 * reduction, condition, link and keywords.
	 */
	static final String Offre_1 = "10001_20001_Ultra_Premium_Direct|Ultra Premium Direct|Mode|250101|991231|O|N|ULTRA10|-10% sur tout le site|x|www.promo-host.example/ultra|mode";
	static final String Offre_3 = "10003_20002_Maison_Eclair|Maison Éclair|Maison|250103|991231|N|N|ECLAIR5|5 euros de remise|x|www.promo-host.example/eclair|cuisine";
	/**
	 * Its validity date is long past and its code is empty. Demarrage_Hors_Ligne expects it left
	 * out of the displayed list.
	 */
	static final String Offre_Expiree = "10009_20009_Vieux_Stock|Vieux Stock|Maison|240101|240201|N|N||-50%|x|www.promo-host.example/vieux|stock";

	static ArrayList<Class_R> Offres(String... Offres)
	{
		ArrayList<Class_R> List = new ArrayList<Class_R>();
		// Each line goes through the app's own Conversion_Text, so test offers match what the app
		// builds from server text.
		for (String Offre : Offres) {List.add(new A1_Proc_Conversion().Conversion_Text(Offre));}
		return List;
	}

	// Offres et date sauvegardées comme l'appli les sauve
	static Context Sauver(long Date, String... Offres)
	{
		Context context = RuntimeEnvironment.getApplication();
		new A1_Proc_Load_Save().Save(context, Date, Offres(Offres));
		return context;
	}

	static String Pied(A1_Home_ Home) {return Home.TV_Pied.getText().toString();}

	@Test public void Demarrage_Tracker_Et_Bienvenue()
	{
		A1_Home_ Home = A1_Start.Lancer().get();
		// The Tracker logs every hit under the Analytics tag, so the first log line must be the
		// screen-view hit sent at startup.
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("screenview"));
		Dialog Bienvenue = ShadowDialog.getLatestDialog();
		assertTrue(Bienvenue.isShowing());
		((CheckBox) Bienvenue.findViewById(R.id.XCB)).performClick();
		// Ticking the checkbox stores Welcome = 1 in the default preferences, and the second
		// launch reads this value.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(Home).getInt("Welcome", 0));

		// The reset makes getLatestDialog see only dialogs from the second launch. With Welcome
		// set, none appears until C_B_Accu opens one.
		ShadowDialog.reset();
		A1_Home_ Home_2 = A1_Start.Lancer().get();
		assertNull(ShadowDialog.getLatestDialog());
		Home_2.C_B_Accu(null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test public void Chargement_Du_Serveur()
	{
		A1_Home_ Home = A1_Start.Lancer().get();
		assertEquals("Actuellement il y a 5 offres pour 3 marques", Pied(Home));
		assertEquals(5, Home.A1_BaseAdapter.getCount());
		// The category spinner starts with the Accueil and Top Marchands headers, followed by the
		// categories and their offer counts, e.g. Maison with 2.
		assertEquals("Accueil", Home.A1_SpinnerAdapter_C_1.getItem(0).Get_Data_Nom());
		assertEquals("Top Marchands", Home.A1_SpinnerAdapter_C_1.getItem(1).Get_Data_Nom());
		assertEquals("Maison", Home.A1_SpinnerAdapter_C_1.getItem(2).Get_Data_Nom());
		assertEquals(2, Home.A1_SpinnerAdapter_C_1.getItem(2).Get_Data_Nb());
		assertEquals(3, Home.A1_SpinnerAdapter_C_1.getItem(3).Get_Data_Nb());
		// The brand spinner starts with its Toutes les Marques header, followed by the brands.
		assertEquals("Toutes les Marques", Home.A1_SpinnerAdapter_M_1.getItem(0).Get_Data_Nom());
		assertEquals("Boutique Azur", Home.A1_SpinnerAdapter_M_1.getItem(1).Get_Data_Nom());
		// The autocomplete list holds the accent-free merchant name as well as keywords.
		assertTrue(Home.List_AC.contains("Maison Eclair") && Home.List_AC.contains("electromenager"));
		assertEquals(5, new A1_Proc_Load_Save().Load_Data(Home).size());
	}

	@Test public void Mise_A_Jour_Incrementale()
	{
		// This is the date announced by the server's first line, as A1_Proc_Test expects from
		// Download_web.
		long Date_Serveur = new A1_Proc_Conversion().Format_Date("01", "12", "26");
		// The saved date is three days (3 × 86,400,000 ms) earlier than the server's. The launch
		// must update the two saved offers and add one: Jardin Vert comes first, the Maison Eclair
		// code changes from ECLAIR5 to ECLAIR8, and ULTRA10 stays.
		Sauver(Date_Serveur - 3 * 86400000L, Offre_1, Offre_3);
		A1_Home_ Home = A1_Start.Lancer().get();
		ArrayList<Class_R> List = new A1_Proc_Load_Save().Load_Data(Home);
		assertEquals(3, List.size());
		assertEquals("Jardin Vert", List.get(0).Get_Data_M());
		assertEquals("ECLAIR8", List.get(1).Get_Data_Cod());
		assertEquals("ULTRA10", List.get(2).Get_Data_Cod());
		assertEquals("Actuellement il y a 3 offres pour 3 marques", Pied(Home));
	}

	@Test public void Actualiser_Bouton_Et_Tirer_La_Liste()
	{
		A1_Home_ Home = A1_Start.Lancer().get();
		// Clearing List_Load first proves that the refresh itself refilled it.
		Home.List_Load.clear();
		Home.B_Refresh.performClick();
		A1_Start.Attendre(Home);
		assertEquals(5, Home.List_Load.size());

		// Date_Android is zeroed along with the list before the pull gesture.
		Home.List_Load.clear(); Home.Date_Android = 0L;
		long t = SystemClock.uptimeMillis();
		// A press one pixel from the top, then a move down by the activity's Height value, makes
		// the pull gesture on the list. Attendre then runs the load to completion.
		Home.LV.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1, 0));
		Home.LV.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, Home.Height, 0));
		A1_Start.Attendre(Home);
		assertEquals(5, Home.List_Load.size());
	}

	@Test public void Demarrage_Hors_Ligne()
	{
		// A saved date of 1 ms and no active network: the launch shows the connection toast and
		// lists only the unexpired one of the two saved offers.
		Context context = Sauver(1L, Offre_1, Offre_Expiree);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		A1_Home_ Home = A1_Start.Lancer().get();
		assertEquals("Probleme de connection au réseau", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Home.A1_BaseAdapter.getCount());
		assertEquals("Actuellement il y a 1 offres pour 1 marques", Pied(Home));
	}

	// Les noms des serveurs pointent, le temps du lancement, sur une adresse où rien n'écoute
	static A1_Home_ Lancer_Sans_Serveur() throws Exception
	{
		// The current hosts text is read first so it can be written back afterwards.
		Path Hosts = Path.of("target/hosts"); String Texte = Files.readString(Hosts);
		Files.writeString(Hosts, "127.0.0.1 localhost\n127.0.0.2 www.promo-host.example www.coupons-images.example\n");
		try {return A1_Start.Lancer().get();}
		finally {Files.writeString(Hosts, Texte);}
	}

	@Test public void Serveur_Arrete() throws Exception
	{
		Sauver(1L, Offre_1, Offre_3);
		// Both saved offers are still listed when the server cannot be reached.
		assertEquals(2, Lancer_Sans_Serveur().A1_BaseAdapter.getCount());
	}
}
