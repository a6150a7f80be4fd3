/*
 * Tests the A1_Home_Base list adapter on its own, without launching the activity. Adapter builds
 * it from three offers parsed from A1_Home_Demarrage_Test's offer lines and a logo list built with
 * A1_Home_Spinner_Test.Liste. Each test then inflates rows through getView and reads text sizes,
 * text and logo drawables back through the small lookup helpers.
 */
package com.torvozo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendefen.Class_CM;
import com.fendefen.Class_R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class A1_Home_Base_Test
{
	static A1_Home_Base Adapter(ArrayList<Class_CM> M, int Taille)
	{
		ArrayList<Class_R> R = A1_Home_Demarrage_Test.Offres(A1_Home_Demarrage_Test.Offre_1, A1_Home_Demarrage_Test.Offre_3, A1_Home_Demarrage_Test.Offre_Expiree);
		// Only the fifth constructor argument changes between tests: it is the row size that
		// Trois_Tailles_De_Ligne checks for values 1 to 3.
		return new A1_Home_Base(RuntimeEnvironment.getApplication(), R, M, 1, Taille, 1080);
	}

	static float Taille_Texte(View Ligne, int Id) {return ((TextView) Ligne.findViewById(Id)).getTextSize();}

	@Test public void Trois_Tailles_De_Ligne()
	{
		FrameLayout Parent = new FrameLayout(RuntimeEnvironment.getApplication());
		// Expected pixel sizes of TV1 and TV2 for each row size from 1 to 3, e.g. size 2 expects
		// 30 and 28.
		int[][] Attendu = {{31, 26}, {30, 28}, {27, 20}};
		for (int Taille = 1; Taille <= 3; Taille++)
		{
			// The empty logo list shows that a row still renders when no logo entry exists.
			View Ligne = Adapter(new ArrayList<Class_CM>(), Taille).getView(0, null, Parent);
			assertEquals(Attendu[Taille - 1][0], Taille_Texte(Ligne, R.id.TV1), 0);
			assertEquals(Attendu[Taille - 1][1], Taille_Texte(Ligne, R.id.TV2), 0);
			String TV2 = ((TextView) Ligne.findViewById(R.id.TV2)).getText().toString();
			// Only size 1 puts the merchant name before the reduction; sizes 2 and 3 show the
			// reduction alone.
			assertEquals(Taille == 1 ? "Ultra Premium Direct : -10% sur tout le site" : "-10% sur tout le site", TV2);
		}
	}

	@Test public void Logo_Par_Id_Par_Bitmap_Ou_Aucun()
	{
		ArrayList<Class_CM> M = A1_Home_Spinner_Test.Liste("Ultra Premium Direct", "Maison Eclair");
		M.get(0).Set_Data_Id(R.drawable.c_index);
		Bitmap Bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		M.get(1).Set_Data_Bmp(Bmp);
		A1_Home_Base Adapter = Adapter(M, 2);
		FrameLayout Parent = new FrameLayout(RuntimeEnvironment.getApplication());
		// Row 0 gets its logo from the resource id, so the drawable records that id. Row 1 shows
		// the very bitmap instance that was set. Row 2 gets no drawable at all.
		assertEquals(R.drawable.c_index, shadowOf(Logo(Adapter.getView(0, null, Parent))).getCreatedFromResId());
		assertSame(Bmp, ((BitmapDrawable) Logo(Adapter.getView(1, null, Parent))).getBitmap());
		assertNull(Logo(Adapter.getView(2, null, Parent)));
	}

	static android.graphics.drawable.Drawable Logo(View Ligne) {return ((ImageView) Ligne.findViewById(R.id.IV1)).getDrawable();}
}
