package com.torvozo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;

import com.fendefen.Class_R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Lance A1_Home_ sous Robolectric en faisant la part d'Android et rien de plus, puis affiche ce que
 * montre l'écran : TV_Pied et, pour chaque offre de la liste, le marchand et la réduction.
 */
@RunWith(RobolectricTestRunner.class)
public class A1_Start
{
	// L'activité depuis le manifeste, le focus de sa fenêtre, puis la boucle principale jusqu'à la fin des chargements
	public static ActivityController<A1_Home_> Lancer()
	{
		ActivityController<A1_Home_> Controller = Robolectric.buildActivity(A1_Home_.class).setup();
		Controller.windowFocusChanged(true);
		Attendre(Controller.get());
		return Controller;
	}

	// Fait tourner la boucle principale tant qu'une tâche de fond de l'appli est en cours, et dessine la
	// fenêtre à chaque tour comme Android (les tiroirs glissent pendant le dessin)
	public static void Attendre(A1_Home_ Home)
	{
		long Fin = System.currentTimeMillis() + 60000; int Calme = 0;
		while (Calme < 5 && System.currentTimeMillis() < Fin)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Home.getWindow().getDecorView().draw(new Canvas());
			boolean En_Cours = (Home.AT_Load_Text != null && Home.AT_Load_Text.getStatus() != AsyncTask.Status.FINISHED) || Home.AT_Load_Image1 != null || Home.AT_Load_Image2 != null || Home.AT_Down_Image1 != null || Home.AT_Down_Image2 != null;
			if (En_Cours) {Calme = 0; try {Thread.sleep(20);} catch (InterruptedException e) {return;}} else {Calme++;}
		}
	}

	@Test public void Demarrer()
	{
		A1_Home_ Home = Lancer().get();
		System.out.println(Home.TV_Pied.getText());
		for (int c1 = 0; c1 < Home.A1_BaseAdapter.getCount(); c1++)
		{
			Class_R Offre = (Class_R) Home.A1_BaseAdapter.getItem(c1);
			System.out.println(Offre.Get_Data_M() + " : " + Offre.Get_Data_Red());
		}
	}
}
