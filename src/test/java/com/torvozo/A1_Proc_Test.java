/*
 * Unit tests of the app's helpers. They cover Conversion_Text's parsing of an offer line and
 * Format_Date. They also cover saving and loading offers, the saved date and favourites through
 * A1_Proc_Load_Save, and Proc_Download_Web's fetch of a server's first line.
 */
package com.torvozo;

import static org.junit.Assert.*;

import android.content.Context;

import com.fendefen.Class_R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class A1_Proc_Test
{
	@Test public void Conversion_Text_Champs_Png_Et_Dates()
	{
		Class_R R = new A1_Proc_Conversion().Conversion_Text("10001_20001_Ultra_Premium_Direct|ultra Premium|Mode|250301|260415|O|S|CODE|-10%|Dès 50 €|www.a.fr|robe été");
		// The first letter of the merchant is capitalised: "ultra Premium" becomes "Ultra
		// Premium".
		assertEquals("Ultra Premium", R.Get_Data_M());
		assertEquals("Mode", R.Get_Data_C());
		assertEquals("O", R.Get_Data_Top());
		assertEquals("S", R.Get_Data_Spe());
		assertEquals("CODE", R.Get_Data_Cod());
		assertEquals("-10%", R.Get_Data_Red());
		assertEquals("Dès 50 €", R.Get_Data_Con());
		assertEquals("www.a.fr", R.Get_Data_Hyp());
		assertEquals("robe été", R.Get_Data_Mot());
		// The logo name is the id's part after the second underscore.
		assertEquals("Ultra_Premium_Direct", R.Get_Data_Png());
		assertEquals("Publié le 01/03/25 - valable jusqu'au 15/04/26", R.Get_Data_D());
		// Format_Date gives 23:55 on the given day. DP is the publication date 1000 ms earlier,
		// i.e. 23:54:59, while DV is the validity date exactly.
		assertEquals(new A1_Proc_Conversion().Format_Date("01", "03", "25") - 1000, R.Get_Data_DP());
		assertEquals(new A1_Proc_Conversion().Format_Date("15", "04", "26"), R.Get_Data_DV());

		R = new A1_Proc_Conversion().Conversion_Text("10001_20001_X|M|C|250301|991231|N|N||r|c|h|m");
		assertEquals("Publié le 01/03/25 - valable toute l'année", R.Get_Data_D());
		// An empty code field stays empty instead of failing.
		assertEquals("", R.Get_Data_Cod());
	}

	@Test(expected = StringIndexOutOfBoundsException.class) public void Conversion_Text_Trop_Court()
	{
		// A line with only four fields makes the parser throw StringIndexOutOfBoundsException.
		new A1_Proc_Conversion().Conversion_Text("10001_20001_X|M|C|250301");
	}

	@Test public void Format_Date_A_23h55()
	{
		Calendar Date = Calendar.getInstance();
		// The two-digit year 99 is read as 2099, at 23:55:00.
		Date.setTimeInMillis(new A1_Proc_Conversion().Format_Date("31", "12", "99"));
		assertEquals(2099, Date.get(Calendar.YEAR));
		assertEquals(Calendar.DECEMBER, Date.get(Calendar.MONTH));
		assertEquals(31, Date.get(Calendar.DAY_OF_MONTH));
		assertEquals(23, Date.get(Calendar.HOUR_OF_DAY));
		assertEquals(55, Date.get(Calendar.MINUTE));
		assertEquals(0, Date.get(Calendar.SECOND));
	}

	@Test public void Sauvegarde_Offres_Et_Favoris()
	{
		Context context = RuntimeEnvironment.getApplication();
		ArrayList<Class_R> List = A1_Home_Demarrage_Test.Offres(A1_Home_Demarrage_Test.Offre_1, A1_Home_Demarrage_Test.Offre_3);
		new A1_Proc_Load_Save().Save(context, 1234L, List);
		assertEquals(1234L, new A1_Proc_Load_Save().Load_Date(context));
		ArrayList<Class_R> Lu = new A1_Proc_Load_Save().Load_Data(context);
		assertEquals(2, Lu.size());
		// The saved offers and date read back field for field.
		assertEquals(List.get(1).Get_Data_R(), Lu.get(1).Get_Data_R());
		assertEquals(List.get(1).Get_Data_M(), Lu.get(1).Get_Data_M());
		assertEquals(List.get(1).Get_Data_Mot(), Lu.get(1).Get_Data_Mot());
		assertEquals(List.get(1).Get_Data_DV(), Lu.get(1).Get_Data_DV());

		new A1_Proc_Load_Save().Save_F(context, new ArrayList<String>(Arrays.asList("A", "B")));
		new A1_Proc_Load_Save().Save_F(context, new ArrayList<String>(Arrays.asList("B")));
		// The second Save_F replaces the first list instead of adding to it.
		assertEquals(Arrays.asList("B"), new A1_Proc_Load_Save().Load_F(context));
	}

	@Test public void Download_Web_Premiere_Ligne_Ou_STOP()
	{
		// Download_web returns the first line of the fetched file. It returns "STOP" when nothing
		// listens on the port.
		assertEquals("01/12/2026", new Proc_Download_Web().Download_web("https://www.promo-host.example/Android_.txt"));
		assertEquals("STOP", new Proc_Download_Web().Download_web("http://localhost:1/Android_.txt"));
	}
}
