/*
 * Tests the loading of logos. After a launch, the logos are downloaded, shown 64 pixels wide in
 * list rows and in the brand dropdown, and saved as files named R_ plus the lowercase logo name. A
 * relaunch with the server unreachable still shows them, read from those files. Load_Bitmap fills
 * each entry with either a resource id or a bitmap, depending on the prefix it is given.
 */
package com.torvozo;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import com.fendefen.Class_CM;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class A1_Proc_Bmp_Test
{
	static Bitmap Logo(android.view.View Ligne) {return ((BitmapDrawable) A1_Home_Base_Test.Logo(Ligne)).getBitmap();}

	@Test public void Logo_Telecharge_Puis_Relu_Hors_Ligne() throws Exception
	{
		A1_Home_ Home = A1_Start.Lancer().get();
		FrameLayout Parent = new FrameLayout(Home);
		assertEquals(64, Logo(Home.A1_BaseAdapter.getView(0, null, Parent)).getWidth());
		assertEquals("Ultra Premium Direct", Home.A1_SpinnerAdapter_M_1.getItem(3).Get_Data_Nom());
		assertEquals(64, Logo(Home.A1_SpinnerAdapter_M_1.getDropDownView(3, null, Parent)).getWidth());
		// The file name is R_ followed by the lowercase logo name.
		assertTrue(new File(Home.getFilesDir(), "R_ultra_premium_direct").length() > 0);

		Home = A1_Home_Demarrage_Test.Lancer_Sans_Serveur();
		assertEquals(64, Logo(Home.A1_BaseAdapter.getView(0, null, Parent)).getWidth());
	}

	@Test public void Load_Bitmap_Ressource_Fichier_Ou_Rien() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		FileOutputStream fos = context.openFileOutput("R_ultra_premium_direct", Context.MODE_PRIVATE);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		ArrayList<Class_CM> List = A1_Home_Spinner_Test.Liste("index", "Ultra Premium Direct", "Inconnu");
		// With prefix "C", "index" resolves to the c_index resource. Ultra has no such resource,
		// so it gets id 0 and no bitmap, even though its R_ file exists.
		new A1_Proc_Bmp().Load_Bitmap(context, List, "C", 3);
		assertEquals(R.drawable.c_index, List.get(0).Get_Data_Id());
		assertEquals(0, List.get(1).Get_Data_Id());
		assertNull(List.get(1).Get_Data_Bmp());

		// With prefix "R", the 8 × 8 PNG written above is read back with density 240. "Inconnu"
		// has neither a resource nor a file, so it gets nothing.
		new A1_Proc_Bmp().Load_Bitmap(context, List, "R", 3);
		assertEquals(8, List.get(1).Get_Data_Bmp().getWidth());
		assertEquals(240, List.get(1).Get_Data_Bmp().getDensity());
		assertEquals(0, List.get(2).Get_Data_Id());
		assertNull(List.get(2).Get_Data_Bmp());
	}
}
