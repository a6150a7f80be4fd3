/*
 * Runs the home screen of an offer browser: it loads saved offers, refreshes them from a server in
 * the background, and lists them filtered by category, brand, favourites or a text search. Set-up
 * waits for the first window focus so view sizes are known, then reads preferences and saved data,
 * builds the adapters and starts a refresh. A text-download task merges new offers into List_Load,
 * and a chain of four image tasks then fills brand and category bitmaps, each step handing List_M
 * to the adapters. List_Load, List_R and List_R_Filtre form a pipeline: unexpired offers, offers
 * due within a day, and the rows shown, whose positions the click handlers use. The flag
 * Test_BoutonRefr blocks list, spinner and search actions while offer text is downloading.
 */
package com.torvozo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fendefen.Class_CM;
import com.fendefen.Class_R;
import com.fendefen.Variables;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.net.URL;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.jsoup.Jsoup;

/**
 * One activity holds all home-screen state in fields; the nested AsyncTask classes read and write
 * those same fields, with onPreExecute and onPostExecute on the UI thread and doInBackground on a
 * worker thread.
 */
@SuppressLint({ "SimpleDateFormat", "ClickableViewAccessibility", "DefaultLocale", "NewApi" })

public class A1_Home_ extends Activity
{
	// Widgets come in pairs suffixed _1 and _2 (find banners, search buttons, spinners, refresh
	// bars); the code updates both members of a pair together, while P_M_S_Entete chooses whether
	// LL_Entete_1 or LL_Entete_2 is visible.
	LinearLayout LL, LL_Entete_1, LL_Entete_2, LL_Search, LL_Refresh, LL_Find_1, LL_Find_2;
	TextView TV_Find_1, TV_Find_2, TV_Pied;
	RadioGroup RB_Taille, RB_Type, RB_Theme;
	RadioButton RB_Taille_1, RB_Taille_2, RB_Taille_3, RB_Type_1, RB_Type_2, RB_Theme_1, RB_Theme_2;
	Button B_Refresh, B_Config, B_Help, B_Note, B_Web;
	RelativeLayout RL;
	ProgressBar PB, PB_Refresh_1, PB_Refresh_2;
	ImageButton IB_Menu_Search_1, IB_Menu_Search_2;
	ListView LV;		
    Spinner	S_C_1, S_C_2, S_M_1, S_M_2;
    AutoCompleteTextView AC;	
    DrawerLayout Drawer_Layout;
    View Drawer_View_D, Drawer_View_G;
   
	AnimationDrawable Anim;	
	A1_Home_Spinner A1_SpinnerAdapter_M_1, A1_SpinnerAdapter_M_2, A1_SpinnerAdapter_C_1, A1_SpinnerAdapter_C_2;
	ArrayAdapter<String> A1_ArrayAdapter_AC;
	A1_Home_Base A1_BaseAdapter;
	SharedPreferences Preferences;
    SharedPreferences.Editor editor;
    
    // All held offers whose Get_Data_DV time has not passed; every rebuild of List_R starts from
    // here, and this is the list passed to Save.
    ArrayList<Class_R> List_Load = new ArrayList<Class_R>();
    // Offers from List_Load whose Get_Data_DP time is no later than one day after now; rebuilt by
    // Proc_Refresh_List and at the top of every P_M_S_Filtre_Liste call.
    ArrayList<Class_R> List_R = new ArrayList<Class_R>();
    // Rows currently shown in LV; the positions given to the click, long-click and D_Web handlers
    // index this list, so it must change together with A1_BaseAdapter.Update.
    ArrayList<Class_R> List_R_Filtre = new ArrayList<Class_R>();
    // One entry per brand with its offer count, favourite flag and bitmap; only A1_Init clears it,
    // so an entry and its bitmap survive a refresh while the brand still has offers.
    ArrayList<Class_CM> List_M = new ArrayList<Class_CM>();
    // Png keys of favourite brands, saved by Save_F; a brand is a favourite when its Png key is in
    // this list.
    ArrayList<String> List_M_Favori = new ArrayList<String>();
    // Same shape as List_M, one entry per category.
    ArrayList<Class_CM> List_C = new ArrayList<Class_CM>();
    // Entries behind the brand spinners; narrowed to the brands of the selected category whenever
    // the category changes.
    ArrayList<Class_CM> List_M_Spinner = new ArrayList<Class_CM>();
    ArrayList<Class_CM> List_C_Spinner = new ArrayList<Class_CM>();
    // Autocomplete terms: brand names, keyword pieces and their accent-stripped forms, sorted.
    ArrayList<String> List_AC = new ArrayList<String>();
    
    // Handles to running tasks, kept so a new refresh can cancel the previous one; each image task
    // clears its own handle when it finishes.
    AsyncTask_Load_Text AT_Load_Text;
   	AsyncTask_Load_Image1 AT_Load_Image1;
   	AsyncTask_Load_Image2 AT_Load_Image2;
   	AsyncTask_Down_Image1 AT_Down_Image1;
   	AsyncTask_Down_Image2 AT_Down_Image2;
      
   	Dialog dialog_progress;
   	
	String Text_R, Text_C, Text_Date, Text_Png, Text_C1, Text_C2, Text_C3, Filtre_Nom_C, Filtre_Nom_M;
	// Server date of the offers held in memory; compared with equals in AsyncTask_Load_Text and
	// saved with the offers.
	Long Date_Android;
	long Date_Now, Date_Ref;
	// Finger position at ACTION_DOWN and the scaled drag distance used by the pull-to-refresh
	// gesture.
	float Y_init, Y_depl;
	
	// V_Taille is the base text size in pixels; Test_Search toggles between -1 (search bar closed)
	// and 1 (open); Test_Favori is 1 while the favourites list is shown; Test_FocusChanged counts
	// calls before filtering starts; Nb_R_Max caps filtered rows.
	int Width, Height, Entete, Taille, Type, V_Taille, Filtre_Type_C, Filtre_Type_M, Orient, Nb_M, Nb_C, Welcome, Reset, Test_FocusChanged, Test_Search, Test_Favori, Nb_R_Temp, Nb_R, Nb_R_Max;
	// Test_BoutonRefr is false while offer text downloads; Test_Reset asks the next download for
	// index 0, which replaces all held offers; Test_ListView is true only when LV sits at its very
	// top; Test_Special is set when any counted offer has the special flag 'O'.
	boolean Test_BoutonRefr, Test_Reset, Test_ListView, Test_Special;
	
	@SuppressLint("ClickableViewAccessibility") @Override protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_p1_home_);    
        
       	// Test_FocusChanged starts at 0 so onWindowFocusChanged builds the screen exactly once;
       	// Test_Search and Test_Favori start at -1, the closed and not-in-favourites state.
       	Nb_R_Max = 100; Nb_R = 0; Nb_R_Temp = 0; Filtre_Type_C = 0; Filtre_Type_M = 0; Filtre_Nom_C = "XXX"; Orient = 1; Test_FocusChanged = 0; Test_Search = -1; Test_Favori = -1; Test_BoutonRefr = false; Test_ListView = false; Test_Reset = false; Test_Special = false;
        
       	// Sends one screen-view hit to the analytics tracker held by the Variables application
       	// object each time the activity is created.
       	Tracker t = ((Variables)this.getApplication()).getTracker(Variables.TrackerName.GLOBAL_TRACKER);
       	t.enableAdvertisingIdCollection(true);
		t.send(new HitBuilders.AppViewBuilder().build());
    }
    
	@Override public void onConfigurationChanged(Configuration newConfig) 
	{
    	super.onConfigurationChanged(newConfig);
		// Landscape always uses header style 2, the half-height one, without saving it; back in
		// portrait the user's saved choice in Entete is restored.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		    // code when orientation changes to landscape mode
			P_M_S_Entete(2);
		} else {
			P_M_S_Entete(Entete);
		}
    }
	
	@Override public void onWindowFocusChanged(boolean hasFocus) 
	{	
		// A1_Init reads LL.getHeight, and views measure zero before layout, so declaring, sizing
		// and wiring wait for the first focus; later focus changes do nothing because
		// P_M_S_Filtre_Liste only ever raises this counter.
		if (Test_FocusChanged == 0) 
		{	
			Test_FocusChanged = 1;
			A1_Declare();
			A1_Init();
			A1_Listener();
		}
	}
		
    @Override protected void onDestroy() 
    {
		super.onDestroy();
		// Ends the whole process once the activity is destroyed, so lists, tasks and dialogs go
		// with it and the next launch rebuilds everything from onCreate and saved data.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public void A1_Declare()
	{
		// Every view is looked up once here; A1_Init and A1_Listener use these fields without null
		// checks, so this must run first.
		Drawer_Layout = (DrawerLayout) findViewById(R.id.Drawer_Layout);
		Drawer_View_G = findViewById(R.id.Drawer_View_G);
		Drawer_View_D = findViewById(R.id.Drawer_View_D);
		LL = (LinearLayout) findViewById(R.id.LL);
		RL = (RelativeLayout) findViewById(R.id.RL);
		LL_Entete_1 = (LinearLayout) findViewById(R.id.LL_Entete_1);
		LL_Entete_2 = (LinearLayout) findViewById(R.id.LL_Entete_2);
		LL_Search = (LinearLayout) findViewById(R.id.LL_Search);
		LL_Refresh = (LinearLayout) findViewById(R.id.LL_Refresh);
		LL_Find_1 = (LinearLayout) findViewById(R.id.LL_Find_1);
		LL_Find_2 = (LinearLayout) findViewById(R.id.LL_Find_2);
		TV_Find_1 = (TextView) findViewById(R.id.TV_Find_1);
		TV_Find_2 = (TextView) findViewById(R.id.TV_Find_2);
		TV_Pied = (TextView) findViewById(R.id.TV_Pied);
		PB = (ProgressBar) findViewById(R.id.PB);
		PB_Refresh_1 = (ProgressBar) findViewById(R.id.PB_Refresh_1);
		PB_Refresh_2 = (ProgressBar) findViewById(R.id.PB_Refresh_2);
		// Both pull-to-refresh bars start empty.
		PB_Refresh_1.setProgress(0);
		PB_Refresh_2.setProgress(0);
		RB_Theme = (RadioGroup) findViewById(R.id.RB_Theme); RB_Theme_1 = (RadioButton) findViewById(R.id.RB_Theme_1); RB_Theme_2 = (RadioButton) findViewById(R.id.RB_Theme_2); 
		RB_Type = (RadioGroup) findViewById(R.id.RB_Type); RB_Type_1 = (RadioButton) findViewById(R.id.RB_Type_1); RB_Type_2 = (RadioButton) findViewById(R.id.RB_Type_2);
		RB_Taille = (RadioGroup) findViewById(R.id.RB_Taille); RB_Taille_1 = (RadioButton) findViewById(R.id.RB_Taille_1); RB_Taille_2 = (RadioButton) findViewById(R.id.RB_Taille_2); RB_Taille_3 = (RadioButton) findViewById(R.id.RB_Taille_3); 
 		B_Refresh = (Button) findViewById(R.id.B_Refresh); B_Config = (Button) findViewById(R.id.B_Config); B_Help = (Button) findViewById(R.id.B_Help); B_Note = (Button) findViewById(R.id.B_Note); B_Web = (Button) findViewById(R.id.B_Web);
 		IB_Menu_Search_1 = (ImageButton) findViewById(R.id.B_Menu_Search_1); IB_Menu_Search_2 = (ImageButton) findViewById(R.id.B_Menu_Search_2);
		LV = (ListView) findViewById(R.id.LV);
		AC = (AutoCompleteTextView) findViewById(R.id.AC);
		S_C_1 = (Spinner) findViewById(R.id.S_C_1); S_C_2 = (Spinner) findViewById(R.id.S_C_2); S_M_1 = (Spinner) findViewById(R.id.S_M_1); S_M_2 = (Spinner) findViewById(R.id.S_M_2);
	}
	
	public void A1_Init()
	{	
		Preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = Preferences.edit();
		// First-run defaults: Welcome 0 (show the welcome dialog), header style 1, size 1, type 1
		// and launch counter 1.
		Welcome = Preferences.getInt("Welcome", 0); Entete = Preferences.getInt("Entete", 1); Taille = Preferences.getInt("Taille", 1); Type = Preferences.getInt("Type", 1); Reset = Preferences.getInt("Reset", 1);   
	    if (Welcome == 0) {D_Welcome();}
		// Counts launches; when the counter passes 50 the next download asks for index 0 and the
		// counter restarts, e.g. a stored 50 becomes 51, sets Test_Reset and saves 1.
		Reset++;   if (Reset > 50) {Test_Reset = true; Reset = 1;} else {Test_Reset = false;} 
	    editor.putInt("Reset", Reset); editor.commit();
			
		// Base text size is one fiftieth of the height but at least 10 px; e.g. Height 1200 gives
		// V_Taille 24, find banners at 33 px (24 × 1.4) and the search field at 28 px (24 × 1.2).
		Height = LL.getHeight(); Width = LL.getWidth();
		if (Height < 500) {V_Taille = 10;} else {V_Taille = Height/50;}
		TV_Find_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (V_Taille*1.4)); TV_Find_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (V_Taille*1.4)); AC.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (V_Taille*1.2));
		
		// P_M_S_Entete sizes the header from Height, so it must come after Height is read.
		P_M_S_Entete(Entete);
		if (Type == 1) {RB_Type.check(R.id.RB_Type_1);} else {RB_Type.check(R.id.RB_Type_2);}
		if (Taille == 1) {RB_Taille.check(R.id.RB_Taille_1);}
		if (Taille == 2) {RB_Taille.check(R.id.RB_Taille_2);}
		if (Taille == 3) {RB_Taille.check(R.id.RB_Taille_3);}
						
		// Chargement des données sauvegardées
		List_R.clear(); List_R_Filtre.clear(); List_M.clear(); List_C.clear(); List_AC.clear(); List_M_Favori.clear();
		// Restores the saved server date, offers and favourites, then drops expired offers and
		// builds List_R before any adapter exists.
		Date_Android = new A1_Proc_Load_Save().Load_Date(getBaseContext());
		Date_Now = Calendar.getInstance().getTimeInMillis();
		List_Load = new A1_Proc_Load_Save().Load_Data(getBaseContext());
		List_M_Favori = new A1_Proc_Load_Save().Load_F(getBaseContext());
		Proc_Refresh_List();
		
		// Adapters are created once here; later work only notifies them or calls their Update
		// methods.
		P_U_S_Create_Adapter();
		// This first filter call only advances Test_FocusChanged; the refresh below then starts
		// the download.
		P_M_S_Filtre_Liste(1, 0, "");
		P_M_M_Refr();
	}

	public void A1_Listener()
	{	
		LV.setOnItemClickListener(new OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int Index, long id) {
				// Clicks are ignored while offer text downloads; Index is a position in
				// List_R_Filtre.
				if (Test_BoutonRefr) 
				{
					P_U_M_Exit_Windows();
					D_Web(Index);
				} 
			} });

		LV.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override public boolean onItemLongClick(AdapterView<?> parent, View view, int Index, long id) {
				if (Test_BoutonRefr) 
				{
					// A long press toggles the row's brand as favourite; when the favourites list
					// is on screen it is rebuilt at once, so a removed brand disappears.
					P_M_S_Create_Favori(Index);
					if (Test_Favori == 1) {P_M_S_Filtre_Liste(0, 0, "");}
				} 
				return true;
			} });

		// Touching a spinner closes the search bar; returning false lets the spinner still open.
		S_C_1.setOnTouchListener(new OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				if (Test_BoutonRefr) {P_U_M_Exit_Windows();}
				return false;
			} });
		
		// Chx 1 means category: position 0 clears the category filter, any other position filters
		// by that entry's name.
		S_C_1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (Test_BoutonRefr) {P_M_S_Filtre_Liste(1, position, List_C_Spinner.get(position).Get_Data_Nom());} 
			}
			@Override public void onNothingSelected(AdapterView<?> arg0) {} });
	
		S_M_1.setOnTouchListener(new OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				if (Test_BoutonRefr) {P_U_M_Exit_Windows();}
				return false;
			} });
		
		// Chx 2 means brand, with the same rule for position 0.
		S_M_1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (Test_BoutonRefr) {P_M_S_Filtre_Liste(2, position, List_M_Spinner.get(position).Get_Data_Nom());} 
			}
			@Override public void onNothingSelected(AdapterView<?> arg0) {} });

		// The second header's spinners behave exactly like the first pair.
		S_C_2.setOnTouchListener(new OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				if (Test_BoutonRefr) {P_U_M_Exit_Windows();}
				return false;
			} });
		
		S_C_2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (Test_BoutonRefr) {P_M_S_Filtre_Liste(1, position, List_C_Spinner.get(position).Get_Data_Nom());} 
			}
			@Override public void onNothingSelected(AdapterView<?> arg0) {} });
	
		S_M_2.setOnTouchListener(new OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				if (Test_BoutonRefr) {P_U_M_Exit_Windows();}
				return false;
			} });
		
		S_M_2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (Test_BoutonRefr) {P_M_S_Filtre_Liste(2, position, List_M_Spinner.get(position).Get_Data_Nom());} 
			}
			@Override public void onNothingSelected(AdapterView<?> arg0) {} });

		// Forces the suggestion list open on each edit; with a threshold of 1 it matches from the
		// first character.
		AC.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {AC.showDropDown();}
			@Override public void beforeTextChanged(CharSequence s,int start, int count,int after) {}
			@Override public void afterTextChanged(Editable s) {} });
		
		// Choosing a suggestion puts it in the field, then the search runs on that text.
		AC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int Index, long id) {
				P_M_S_Affi_Find(); } } );
		
		// The keyboard's search action also runs the search; returning false keeps the default
		// handling.
		AC.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
	            if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
	            	P_M_S_Affi_Find(); 
	            }	    	  
	            return false; } } );
		
		AC.setOnKeyListener(new OnKeyListener() {
			@Override public boolean onKey(View v, int keyCode, KeyEvent event) {		              
				return false; } } );
		
		// Header style is applied and saved at once; type and size choices are saved through
		// P_M_S_Type and P_M_S_Taille.
		RB_Theme_1.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {P_M_S_Entete(1); Entete = 1;  editor.putInt("Entete", 1); editor.commit();}});
		RB_Theme_2.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {P_M_S_Entete(2); Entete = 2;  editor.putInt("Entete", 2); editor.commit();}}); 
		RB_Type_1.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {P_M_S_Type(1);}}); 
		RB_Type_2.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {P_M_S_Type(2);}}); 
		RB_Taille_1.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {P_M_S_Taille(1);}});
		RB_Taille_2.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {P_M_S_Taille(2);}});
		RB_Taille_3.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {P_M_S_Taille(3);}});
		
		final OnTouchListener ontouchlistener = new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility") @Override public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				float y = event.getY();
				switch (action) 
				{
					// Lifting the finger hides the refresh bar without refreshing.
					case MotionEvent.ACTION_UP:
						LL_Refresh.setVisibility(android.view.View.INVISIBLE);
						break;
					
					// No break here: a press falls through to the move case so the drag is
					// measured from this point, starting at 0.
					case MotionEvent.ACTION_DOWN:
						Y_init = y;
					case MotionEvent.ACTION_MOVE: 
						// Only a pull that starts with the list at its top counts. Y_depl is the
						// drag as a share of screen height times 200, so pulling half the height
						// gives 100; e.g. Height 1000 and a 300 px pull give 60.
						if (Test_ListView)
						{
							Y_depl = (y - Y_init)/Height*200.0f;
							PB_Refresh_1.setProgress((int) Y_depl);
							PB_Refresh_2.setProgress((int) Y_depl);
							// Past 5 the refresh bar fades in, only while it is still hidden.
							if (Y_depl > 5.0f && LL_Refresh.getVisibility() == android.view.View.INVISIBLE) 
							{
								LL_Refresh.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.anim_hy_visible));
								LL_Refresh.setVisibility(android.view.View.VISIBLE);
							}
							// Past 100 a refresh runs. Moving Y_init far below the screen makes
							// the rest of the gesture negative, so one pull triggers one refresh;
							// Test_Reset false keeps the download incremental.
							if (Y_depl > 100.0f)
							{	
								Y_init = 1000000.0f;
								Y_depl = 0.0f;
								LL_Refresh.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.anim_hy_invisible));
								LL_Refresh.setVisibility(android.view.View.INVISIBLE);
								PB.setVisibility(android.view.View.VISIBLE);
								Test_Reset = false;
								P_M_M_Refr();
							}
						}
						break;
				}
				// Returning false leaves the list's own scrolling and clicks working.
				return false;
			}
		};
		LV.setOnTouchListener(ontouchlistener);
		
		final OnScrollListener onscrolllistener = new OnScrollListener() {
		   @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
		   }
		
		   // Recomputed on every scroll: true only if the first row is visible and its top is
		   // flush with the list.
		   @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			   Test_ListView = false;
			   // An empty list has no child 0, so Test_ListView stays false and the pull gesture
			   // stays off.
			   if (LV != null && LV.getChildCount() > 0) 
			   {
				   boolean firstItemVisible = (LV.getFirstVisiblePosition() == 0);
				   boolean topOfFirstItemVisible = (LV.getChildAt(0).getTop() == 0);
				   Test_ListView = firstItemVisible && topOfFirstItemVisible;
			   } 
		   }
		};
		LV.setOnScrollListener(onscrolllistener);
	}
	
	/* Configuration Boutons + Menu */
	public void C_B_Menu_Home(View v)
	{
		// The menu button toggles the left drawer.
		if (Drawer_Layout.isDrawerOpen(Drawer_View_G))
        {Drawer_Layout.closeDrawers();}
        else
        {Drawer_Layout.openDrawer(Drawer_View_G);}
	}

	public void C_B_Home(View v)
	{
		Drawer_Layout.closeDrawers();
		// Back to the unfiltered list: up to Nb_R_Max offers, all spinners on their first entry,
		// find banners and search bar hidden.
		if (Test_BoutonRefr) 
		{
			P_M_S_Filtre_Liste(1, 0, "");
			P_U_M_Exit_Windows();  
			S_C_1.setSelection(0); S_C_2.setSelection(0); S_M_1.setSelection(0); S_M_2.setSelection(0);
			LL_Find_1.setVisibility(android.view.View.INVISIBLE);
			LL_Find_2.setVisibility(android.view.View.INVISIBLE);
			LL_Search.setVisibility(android.view.View.INVISIBLE);
		} 
	}
	
	public void C_B_Favori(View v)
	{
		Drawer_Layout.closeDrawers();
		if (Test_BoutonRefr) 
		{
			// Test_Favori 1 marks the favourites view, so a long press rebuilds it.
			Test_Favori = 1;
			P_M_S_Filtre_Liste(0, 0, "");
			P_U_M_Exit_Windows();
			TV_Find_1.setText("Liste des Favoris"); TV_Find_2.setText("Liste des Favoris");
			LL_Find_1.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.anim_hy_visible));
			LL_Find_1.setVisibility(android.view.View.VISIBLE);
			LL_Find_2.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.anim_hy_visible));
			LL_Find_2.setVisibility(android.view.View.VISIBLE);
		} 
	}
	
	public void C_B_Refresh(View v)
	{		
		// The menu refresh asks for index 0, unlike the pull gesture.
		Test_Reset = true;
		Drawer_Layout.closeDrawers();
		PB.setVisibility(android.view.View.VISIBLE);
		P_M_M_Refr();
    }

    public void C_B_Setting(View v)
    {
       	Drawer_Layout.closeDrawers();
		// Settings sit in the right drawer.
		Drawer_Layout.openDrawer(Drawer_View_D);
    }

	public void C_B_Help(View v)
	{
		D_Help();
	}

	public void C_B_Accu(View v)
	{
		D_Welcome();
	}
	
	public void C_B_Note(View v)
	{
		Drawer_Layout.closeDrawers();
		// Opens the app's store listing; startActivity throws ActivityNotFoundException if no app
		// can handle the link.
		Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.torvozo");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);    
	}
	
	public void C_B_Web(View v)
    {
		// Each of these three buttons opens a fixed web page in an external app.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
		Uri.parse("http://www.promo-host.example/")); 
		startActivity(browserIntent);
    }
	
	public void C_B_Goog(View v)
    {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
		Uri.parse("https://plus.google.com/000000000000000000000/posts?hl=fr"));
		startActivity(browserIntent);
    }
	
    public void C_B_Face(View v)
    {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
		Uri.parse("https://www.facebook.com/pages/ExamplePage/0000000000000000?ref=hl"));
		startActivity(browserIntent);
    }
    
    public void C_B_Menu_Search(View v)
    {
       	if (Test_BoutonRefr) 
		{
    		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    		// Flips between -1 and 1; 1 opens the bar and keyboard and swaps both icons to the
    		// cancel image, -1 undoes that.
    		Test_Search = -Test_Search;
	        if (Test_Search == 1)
	        {
	        	// The field is made focusable first, because requestFocus fails on a view that
	        	// cannot take focus.
	        	AC.setFocusableInTouchMode(true); 
	        	AC.setFocusable(true); 
	        	AC.requestFocus(); 
	        	imm.showSoftInput(AC, InputMethodManager.SHOW_IMPLICIT);
	        	IB_Menu_Search_1.setImageResource(R.drawable.b_cancel);
	        	IB_Menu_Search_2.setImageResource(R.drawable.b_cancel);
	        	LL_Search.setVisibility(android.view.View.VISIBLE);
	        }
	        else
	        {
	        	imm.hideSoftInputFromWindow(AC.getWindowToken(), 0);
		    	LL_Search.setVisibility(android.view.View.INVISIBLE);
		    	IB_Menu_Search_1.setImageResource(R.drawable.select_search);
		    	IB_Menu_Search_2.setImageResource(R.drawable.select_search);
	        }
        }
    }

    public void C_B_Search(View v)
    {
    	P_M_S_Affi_Find();
    }
    
    public void C_B_Cancel(View v)
    {
    	// Cancel leaves the favourites view, puts all four spinners back on their first entry,
    	// hides banners and bar, and shows the unfiltered list.
    	Test_Favori = 0;
    	S_C_1.setSelection(0); S_C_2.setSelection(0); S_M_1.setSelection(0); S_M_2.setSelection(0);
		LL_Find_1.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.anim_hy_invisible));
		LL_Find_1.setVisibility(android.view.View.INVISIBLE);
		LL_Find_2.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.anim_hy_invisible));
		LL_Find_2.setVisibility(android.view.View.INVISIBLE);
    	LL_Search.setVisibility(android.view.View.INVISIBLE);
    	P_M_S_Filtre_Liste(1, 0, "");
    } 
    
    // Liste des fonctions d'actions sur les adapters 
	public void P_U_S_Create_Spinner_Init() 
	{
		// Recounts offers per category and brand from List_R. Counts are zeroed instead of
		// clearing the lists, so existing entries keep their bitmaps and other fields; entries
		// still at 0 after the pass are removed below.
		List_C_Spinner.clear(); List_M_Spinner.clear(); Test_Special = false;
		for (int c1 = 0 ; c1 < List_C.size(); c1++) {List_C.get(c1).Set_Data_Nb(0);}
		for (int c1 = 0 ; c1 < List_M.size(); c1++) {List_M.get(c1).Set_Data_Nb(0);}
		for (int c1 = 0; c1 < List_R.size(); c1++) 
		{
			// Same one-day rule that builds List_R.
			if (Date_Now + DateUtils.DAY_IN_MILLIS >= List_R.get(c1).Get_Data_DP())			    // Si jour de diffusion dans la mise en ligne
			{
				String str_C = List_R.get(c1).Get_Data_C();
				String str_M = List_R.get(c1).Get_Data_M();
				String str_M_Png = List_R.get(c1).Get_Data_Png();
				// Determination reduc speciale
				if (List_R.get(c1).Get_Data_Spe().equals("O"))  {Test_Special = true;}
				if (List_R.get(c1).Get_Data_R().equals("52176_50198_Ultra_Premium_Direct"))
				{}
			
				// Nb de reduc par catégories
				int Test_C = 1;
				// Linear search by name: a known category gets its count raised; a new one is
				// appended with count 1, no bitmap, and an image key made from its name with
				// accents stripped (NFD, then non-ASCII removed), e.g. 'Beauté' gives 'Beaute'.
				for (int c2 = 0; c2 < List_C.size(); c2++) {if (List_C.get(c2).Get_Data_Nom().equals(str_C)) {int Nb = List_C.get(c2).Get_Data_Nb() + 1; List_C.get(c2).Set_Data_Nb(Nb); Test_C = 0; break;}}
				if (Test_C == 1) {String str_C_Png = Normalizer.normalize(str_C, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", ""); Class_CM Class_CM_Temp = new Class_CM(); Class_CM_Temp.Set_Data_Nb(1); Class_CM_Temp.Set_Data_Nom(str_C); Class_CM_Temp.Set_Data_Png(str_C_Png); Class_CM_Temp.Set_Data_Id(0); Class_CM_Temp.Set_Data_Bmp(null); List_C.add(Class_CM_Temp);} 
	
				// Nb de reduc par Marques
				int Test_M = 1;
				// Brands are counted the same way, but a new brand takes the offer's own Png key
				// and reads its favourite flag from List_M_Favori.
				for (int c2 = 0; c2 < List_M.size(); c2++) {if (List_M.get(c2).Get_Data_Nom().equals(str_M)) {int Nb = List_M.get(c2).Get_Data_Nb() + 1; List_M.get(c2).Set_Data_Nb(Nb); Test_M = 0; break;}}
				
				if (Test_M == 1) 
				{
					Class_CM Class_CM_Temp = new Class_CM();
					Class_CM_Temp.Set_Data_Nb(1);
					Class_CM_Temp.Set_Data_Nom(str_M);
					Class_CM_Temp.Set_Data_Png(str_M_Png);
					Class_CM_Temp.Set_Data_Id(0);
					Class_CM_Temp.Set_Data_Bmp(null);
					if (List_M_Favori.contains(str_M_Png)) {Class_CM_Temp.Set_Data_Fav(1);} else {Class_CM_Temp.Set_Data_Fav(0);}
					List_M.add(Class_CM_Temp);	
							
					// Only the first offer seen for each brand feeds autocomplete: the brand name,
					// its accent-stripped form when new, and its keyword pieces.
					List_AC.add(str_M); str_M = Normalizer.normalize(str_M, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", ""); if (!List_AC.contains(str_M)) {List_AC.add(str_M);}
					// Walks the keyword field from one space to the next, adding each piece and
					// its accent-stripped form when new, for at most 100 passes; a field with no
					// space is added whole.
					String str_Mot = List_R.get(c1).Get_Data_Mot(); int v1 = 0;
					for (int c2 = 0; c2 < 100; c2++)
					{
						int v2 = str_Mot.indexOf(" ", v1); String str_Mot_sub;
						if (v2 == -1) {str_Mot_sub = str_Mot.substring(v1); if (v1 > 0) {break;}}
						else {str_Mot_sub = str_Mot.substring(v1, v2);}								
						v1 = v2 + 1;
						if (!List_AC.contains(str_Mot_sub)) {List_AC.add(str_Mot_sub);}
						str_Mot_sub = Normalizer.normalize(str_Mot_sub, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
						if (!List_AC.contains(str_Mot_sub)) {List_AC.add(str_Mot_sub);}
						if (v2 == -1) {break;}
					}
				}
			}
		}
		
		// Suppression des Marques et Categories sans réduction
		for (int c1 = List_C.size() - 1 ; c1 > -1; c1--) {if (List_C.get(c1).Get_Data_Nb() == 0) {List_C.remove(c1);}}
		// Walking backwards keeps removals from shifting entries still to be visited; brands with
		// no counted offer are dropped.
		for (int c1 = List_M.size() - 1 ; c1 > -1; c1--) 
		{	 
			if (List_M.get(c1).Get_Data_Nom().substring(0, 1).equals("D")) {}
			
			if (List_M.get(c1).Get_Data_Nb() == 0) {List_M.remove(c1);}
		}
		
		// The spinner lists start from the counted entries and go through Complete_Spinner_M with
		// the label of the entry at position 0, which the listeners treat as no filter.
		List_C_Spinner.addAll(List_C);
		List_C_Spinner = new A1_Proc_Conversion().Complete_Spinner_M(getBaseContext(), List_C_Spinner, "Accueil");
		List_M_Spinner.addAll(List_M);
		List_M_Spinner = new A1_Proc_Conversion().Complete_Spinner_M(getBaseContext(), List_M_Spinner,"Toutes les Marques");
		for (int c1 = List_M_Spinner.size() - 1 ; c1 > -1; c1--) {if (List_M_Spinner.get(c1).Get_Data_Nom().substring(0, 1).equals("D")) {}}
		
	    // Sorted by String natural order, so it is case-sensitive with capitals first.
	    Collections.sort(List_AC);
	    
	    // Footer shows the visible offer count and brand count.
	    TV_Pied.setText("Actuellement il y a "+List_R.size()+" offres pour "+List_M.size()+" marques");
	}

	public void P_U_S_Create_Adapter()
	{
		// Creation des adapteurs 
		A1_SpinnerAdapter_C_1 = new A1_Home_Spinner(this, android.R.layout.simple_spinner_item, List_C_Spinner, 1, Height, 1);
		S_C_1.setAdapter(A1_SpinnerAdapter_C_1);
		A1_SpinnerAdapter_C_2 = new A1_Home_Spinner(this, android.R.layout.simple_spinner_item, List_C_Spinner, 2, Height, 1);
		S_C_2.setAdapter(A1_SpinnerAdapter_C_2);
		A1_SpinnerAdapter_M_1 = new A1_Home_Spinner(this, android.R.layout.simple_spinner_item, List_M_Spinner, 1, Height, 2);
		S_M_1.setAdapter(A1_SpinnerAdapter_M_1);
		A1_SpinnerAdapter_M_2 = new A1_Home_Spinner(this, android.R.layout.simple_spinner_item, List_M_Spinner, 2, Height, 2);
		S_M_2.setAdapter(A1_SpinnerAdapter_M_2); 
		
		// ArrayAdapter keeps the List_AC object itself; new terms appear after
		// P_U_S_Update_Adapter notifies it.
		A1_ArrayAdapter_AC = new ArrayAdapter<String>(getApplicationContext(), R.layout.a1_p1_home_autocomplete_list, R.id.TV, List_AC);
		AC.setAdapter(A1_ArrayAdapter_AC);
		AC.setThreshold(1);
		
		// The list adapter gets copies of List_R and List_M; later changes reach it only through
		// Update, UpdateM, Update_Type and Update_Taille.
		A1_BaseAdapter = new A1_Home_Base(getBaseContext(), new ArrayList<Class_R>(List_R), new ArrayList<Class_CM>(List_M), Type, Taille, Width);
		LV.setAdapter(A1_BaseAdapter);
	}
	
	// Called after each image step so spinners and suggestions redraw with the new bitmaps and
	// counts.
	public void P_U_S_Update_Adapter()
	{
		A1_SpinnerAdapter_M_1.notifyDataSetChanged();
		A1_SpinnerAdapter_M_2.notifyDataSetChanged();
		A1_SpinnerAdapter_C_1.notifyDataSetChanged();
		A1_SpinnerAdapter_C_2.notifyDataSetChanged();
		A1_ArrayAdapter_AC.notifyDataSetChanged();
	}
	
	// Gestion des sous-menu et notification
	public void P_U_M_Exit_Windows()    // Fermeture des notifications
	{
		// Both search icons are always reset; bar and keyboard are closed only when the bar is
		// open, and Test_Search returns to -1 to match.
		IB_Menu_Search_1.setImageResource(R.drawable.select_search); IB_Menu_Search_2.setImageResource(R.drawable.select_search);
		if (LL_Search.getVisibility() == android.view.View.VISIBLE)
		{
			Test_Search = -1;
	    	LL_Search.setVisibility(android.view.View.INVISIBLE);
	    	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    	imm.hideSoftInputFromWindow(AC.getWindowToken(), 0);
		}
	    
	}
	
	public void Proc_Refresh_List()
	{
		// Expired offers (now past Get_Data_DV) are removed from List_Load itself, so they are
		// also missing from the next save; List_R then keeps offers whose Get_Data_DP is at most
		// one day ahead, e.g. one 20 hours ahead is shown and one 30 hours ahead waits.
		Date_Now = Calendar.getInstance().getTimeInMillis();
		
		// Efface les réductions expirées
		if (List_Load.size() > 0)
		{
			for (int c1 = List_Load.size()-1; c1 >= 0; c1--) {if (Date_Now > List_Load.get(c1).Get_Data_DV()) {List_Load.remove(c1);}}
		}
		
		// Creation de List_R
		List_R.clear();  
		List_R.addAll(List_Load);
		// Sélectionne à la LIMITE du lendemain
		if (List_R.size() > 0) {for (int c1 = List_R.size()-1; c1 >= 0; c1--)
		{if (Date_Now + DateUtils.DAY_IN_MILLIS < List_R.get(c1).Get_Data_DP()) {List_R.remove(c1);}}}
	}
	
	// Refresh les données
	public void P_M_M_Refr()
	{
		// Closes the search bar, banners and favourites view before any reload.
		P_U_M_Exit_Windows();                            	// Fermeture des windows open
		Test_Favori = -1; Test_Search = -1; LL_Find_1.setVisibility(android.view.View.INVISIBLE); LL_Find_2.setVisibility(android.view.View.INVISIBLE); 
		ConnectivityManager connectivityManager = (ConnectivityManager)  getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();		
		
		// Online: interaction is blocked and a running text task is cancelled before a new one
		// starts, so only the newest download updates the lists.
		if ( (activeNetworkInfo != null) && (activeNetworkInfo.isAvailable()) && (activeNetworkInfo.isConnected()) ) 
		{
		    Test_BoutonRefr = false;
			// Download Data
			if (AT_Load_Text != null) {AT_Load_Text.cancel(true);}
			AT_Load_Text = new AsyncTask_Load_Text();
			AT_Load_Text.execute();
		}
		else
		{
			// Offline: held offers are still filtered and images loaded when there are any;
			// otherwise only the message appears.
			if (List_R.size() > 0) {Sub_Proc_Text();}
			Toast.makeText(this, "Probleme de connection au réseau", Toast.LENGTH_LONG).show();
			PB.setVisibility(android.view.View.INVISIBLE);
		}
	}
	
	public void P_M_S_Entete(int Num_Entete)
	{
		if (Num_Entete == 1) {RB_Theme.check(R.id.RB_Theme_1); LL_Entete_1.setVisibility(android.view.View.VISIBLE); LL_Entete_2.setVisibility(android.view.View.INVISIBLE);}
		else         {RB_Theme.check(R.id.RB_Theme_2); LL_Entete_1.setVisibility(android.view.View.INVISIBLE); LL_Entete_2.setVisibility(android.view.View.VISIBLE);}
		// Header height is 16 % of the screen height, at least 80 px, divided by the style number;
		// e.g. Height 1200 gives 192 px for style 1 and 96 px for style 2, and Height 400 gives 80
		// and 40. Both drawers get the same top padding, so their content starts below the header.
		int Drawer_Height; if (Height*0.16 < 80) {Drawer_Height = 80/Num_Entete;} else {Drawer_Height = (int) (Height*0.16/Num_Entete);}
		RL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Drawer_Height));
		Drawer_View_G.setPadding(0, Drawer_Height, 0, 0); Drawer_View_D.setPadding(0, Drawer_Height, 0, 0);
	}

	public void P_M_S_Type(int Num_Type)
	{
		// Passes the row type to the list adapter and saves it for the next launch.
		Type = Num_Type; A1_BaseAdapter.Update_Type(Type);
		editor.putInt("Type", Type); editor.commit();
	}
		
	public void P_M_S_Taille(int Num_Taille)
	{		
		Taille = Num_Taille; A1_BaseAdapter.Update_Taille(Taille);
		editor.putInt("Taille", Taille); editor.commit();
	}
	
	// CREATION DES FAVORIS
	public int P_M_S_Create_Favori(int Index)
	{
		// Index is a position in List_R_Filtre; the favourite key is the offer's brand Png, so all
		// offers of that brand change together. Returns 1 when added and 0 when removed.
		String Png = List_R_Filtre.get(Index).Get_Data_Png(); int Fav = 0;
		if (!List_M_Favori.contains(Png)) {List_M_Favori.add(Png); Fav = 1;} else {List_M_Favori.remove(List_M_Favori.indexOf(Png));}
		
		// Flags in both brand lists are updated, brand spinners redrawn and favourites saved at
		// once.
		List_M = new Proc_Favori().Affi_Favori(List_M, Png, Fav);
		List_M_Spinner = new Proc_Favori().Affi_Favori(List_M_Spinner, Png, Fav);
		A1_SpinnerAdapter_M_1.notifyDataSetChanged(); A1_SpinnerAdapter_M_2.notifyDataSetChanged();
		new A1_Proc_Load_Save().Save_F(getBaseContext(), List_M_Favori);
		
		if (Fav == 1) {Toast.makeText(this, "Marque ajoutée aux favoris", Toast.LENGTH_LONG).show();} else {Toast.makeText(this, "Marque supprimée des favoris", Toast.LENGTH_LONG).show();}
		return Fav;
	}

	// FILTRE LA LISTE DE REDUC POUR TRI
	public void P_M_S_Filtre_Liste(int Chx, int Pos, String Nom)
	{
		// List_R is rebuilt from List_Load on every call, even on the skipped calls below.
		Date_Now = Calendar.getInstance().getTimeInMillis();
		// Creation de List_R
		List_R.clear();  
		List_R.addAll(List_Load);
		if (List_R.size() > 0) {for (int c1 = List_R.size()-1; c1 >= 0; c1--)
		{if (Date_Now + DateUtils.DAY_IN_MILLIS < List_R.get(c1).Get_Data_DP()) {List_R.remove(c1);}}}
		
		// Calls only advance the counter until it reaches 4: focus sets 1, A1_Init's call makes it
		// 2, the next two calls make 3 and 4, and filtering starts on the call after that.
		if (Test_FocusChanged > 3)
		{
			List_R_Filtre.clear();
			// Limit caps every branch at Nb_R_Max rows, keeping the order of List_R.
			int Limit = 0;
			// Chx 0 lists offers of favourite brands; Chx 1 and 2 set the category or brand filter
			// from a spinner position, 0 meaning none.
			if (Chx == 0)    	// Test favoris
			{
				for (int c1 = 0; c1 < List_R.size(); c1++)
				{
					if (List_M_Favori.contains(List_R.get(c1).Get_Data_Png()))
					{
						List_R_Filtre.add(List_R.get(c1));
						Limit++;if(Limit==Nb_R_Max){break;}
					}
				}
			}
			else				// Test Marque
			{
				if (Pos == 0) 
				{
					if (Chx == 1) {Filtre_Type_C = 0;} else {Filtre_Type_M = 0;}
				}
				else	
				{
					// Category and brand filters are held separately and combine: choosing a brand
					// keeps the current category, and the reverse.
					if (Chx == 1) {Filtre_Type_C = 1; Filtre_Nom_C = Nom;} else {Filtre_Type_M = 1; Filtre_Nom_M = Nom;}
				}
				
				if (Filtre_Type_C == 0 && Filtre_Type_M == 0)       // Cas : toutes les marques
				{
					List_R_Filtre.clear(); for (int c1 = 0; c1 < List_R.size(); c1++) {List_R_Filtre.add(List_R.get(c1));Limit++;if(Limit==Nb_R_Max){break;}}
				      
				} else if (Filtre_Type_C == 1 && Filtre_Nom_C.equals("Top Marchands"))
				{

					// The category named 'Top Marchands' is matched by the Top flag 'O' instead of
					// by name, still narrowed by the brand filter.
					for (int c1 = 0; c1 < List_R.size(); c1++) 
					{
						if (List_R.get(c1).Get_Data_Top().equals("O") && (Filtre_Type_M == 0 || List_R.get(c1).Get_Data_M().equals(Filtre_Nom_M)))
						{
							List_R_Filtre.add(List_R.get(c1));
							Limit++;if(Limit==Nb_R_Max){break;}
						}
					}
					
				} else	
				{					
					// General case: each active filter must match exactly; e.g. category 'Mode'
					// plus brand 'X' keeps only offers with both.
					for (int c1 = 0; c1 < List_R.size(); c1++) 
					{
						if ((Filtre_Type_C == 0 || List_R.get(c1).Get_Data_C().equals(Filtre_Nom_C)) && (Filtre_Type_M == 0 || List_R.get(c1).Get_Data_M().equals(Filtre_Nom_M)))
						{
							List_R_Filtre.add(List_R.get(c1));
							Limit++;if(Limit==Nb_R_Max){break;}
						}
					}
				}
			}
						
			// Shows the result; List_R_Filtre now defines the row positions used by clicks.
			A1_BaseAdapter.Update(List_R_Filtre);
			// A category change also narrows the brand spinner list to brands with offers in that
			// category, in order of first appearance in List_R, then moves both brand spinners to
			// their first entry.
			if (Chx == 1)				 
			{
				// Mise à jour des Marques du spinners M_M avec Top M
				List_M_Spinner.clear();
				   
				if (Filtre_Type_C == 0) 
				{
					List_M_Spinner.addAll(List_M);    
					
				} else if (Filtre_Nom_C.equals("Top Marchands"))                 // Cas : que les top marchands
					
				{
					for (int c1 = 0; c1 < List_R.size(); c1++)
					{
						if (List_R.get(c1).Get_Data_Top().equals("O"))
						{
							String str_M = List_R.get(c1).Get_Data_M(); 
							int Test_M = 1;
							// Brands already added are skipped; the List_M entry itself is added,
							// so bitmap and favourite flag carry over.
							for (int c2 = 0; c2 < List_M_Spinner.size(); c2++) {if (str_M.equals(List_M_Spinner.get(c2).Get_Data_Nom())) {Test_M = 0;}}
							
							if (Test_M == 1) 
							{
								for (int c2 = 0; c2 < List_M.size(); c2++) {if (str_M.equals(List_M.get(c2).Get_Data_Nom())) {List_M_Spinner.add(List_M.get(c2)); break;}}
							}
						}
					}	 
				} else
				{	
					for (int c1 = 0; c1 < List_R.size(); c1++)
					{
						String str_C = List_R.get(c1).Get_Data_C();
						if (str_C.equals(Filtre_Nom_C))
						{
							String str_M = List_R.get(c1).Get_Data_M(); 
							int Test_M = 1;
							for (int c2 = 0; c2 < List_M_Spinner.size(); c2++) {if (str_M.equals(List_M_Spinner.get(c2).Get_Data_Nom())) {Test_M = 0;}}
							
							if (Test_M == 1) 
							{
								for (int c2 = 0; c2 < List_M.size(); c2++) {if (str_M.equals(List_M.get(c2).Get_Data_Nom())) {List_M_Spinner.add(List_M.get(c2)); break;}}
							}
						}
					}
				}
	
				List_M_Spinner = new A1_Proc_Conversion().Complete_Spinner_M(getBaseContext(), List_M_Spinner, "Toutes les Marques");
				S_M_1.setSelection(0); S_M_2.setSelection(0);
			}
		}
		else
		{
			Test_FocusChanged++;
		}
	}
	
	// TROUVE LE BON MAGASIN
	public void P_M_S_Affi_Find()
	{
		// Searches all of List_R, not the current filter, and ignores Nb_R_Max.
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(AC.getWindowToken(), 0);
		
		List_R_Filtre.clear();
		// The query is read and the field cleared before matching.
		String Nom = AC.getText().toString(); AC.setText("");
		String str1, str2, str3, str4;
		
		for (int c1 = 0; c1 < List_R.size(); c1++) 
		{
			String str0 = List_R.get(c1).Get_Data_M();
			// A match is a plain substring in the brand (as written or lowercase), the keywords,
			// or their accent-stripped forms; nothing else folds case. E.g. brand 'Élan' yields
			// 'Élan élan' and 'Elan elan', so 'elan' matches; an empty query matches every offer.
			str1 = str0+" "+str0.toLowerCase();
			str2 = List_R.get(c1).Get_Data_Mot(); 
			str3 = Normalizer.normalize(str1, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
			str4 = Normalizer.normalize(str2, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
			
			if (str1.contains(Nom) || str2.contains(Nom) || str3.contains(Nom) || str4.contains(Nom)) {List_R_Filtre.add(List_R.get(c1));}
		}
		
		P_U_M_Exit_Windows();    
	    // Both banners show the query in quotes.
	    TV_Find_1.setText("'"+Nom+"'"); TV_Find_2.setText("'"+Nom+"'");
		LL_Find_1.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.anim_hy_visible));
		LL_Find_1.setVisibility(android.view.View.VISIBLE);
		LL_Find_2.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.anim_hy_visible));
		LL_Find_2.setVisibility(android.view.View.VISIBLE);
	    
		A1_BaseAdapter.Update(List_R_Filtre);
	}

	/* Gestion des Dialogues */
	public void D_Welcome() 
    {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.d1_page_welcome);
		final ImageButton XIB_Home = (ImageButton) dialog.findViewById(R.id.XIB_Home);
		final ImageButton XIB_Menu = (ImageButton) dialog.findViewById(R.id.XIB_Menu);
		final Button XB_Home = (Button) dialog.findViewById(R.id.XB_Home);
		final Button XB_Menu = (Button) dialog.findViewById(R.id.XB_Menu);
		final CheckBox XCB = (CheckBox) dialog.findViewById(R.id.XCB);
		
		// The box mirrors Welcome: ticked means the dialog is not shown at start-up.
		if (Welcome == 0) {XCB.setChecked(false);} else {XCB.setChecked(true);}
		// Every button closes the dialog; while no offer is visible yet they first warn that the
		// first start is still initialising.
		XIB_Home.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v){if (List_R.size() == 0) {Toast.makeText(A1_Home_.this, "Initialisation pour le 1er lancement de l'application, merci de patienter ...", Toast.LENGTH_LONG).show();} dialog.dismiss(); }});
		XIB_Menu.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v){if (List_R.size() == 0) {Toast.makeText(A1_Home_.this, "Initialisation pour le 1er lancement de l'application, merci de patienter ...", Toast.LENGTH_LONG).show();} dialog.dismiss(); }});
		XB_Home.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v){if (List_R.size() == 0) {Toast.makeText(A1_Home_.this, "Initialisation pour le 1er lancement de l'application, merci de patienter ...", Toast.LENGTH_LONG).show();} dialog.dismiss(); }});
		XB_Menu.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v){if (List_R.size() == 0) {Toast.makeText(A1_Home_.this, "Initialisation pour le 1er lancement de l'application, merci de patienter ...", Toast.LENGTH_LONG).show();} dialog.dismiss(); }});
		// The choice is saved as soon as the box changes.
		XCB.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {if (isChecked) {Welcome = 1;} else {Welcome = 0;} editor.putInt("Welcome", Welcome); editor.commit();}});
		dialog.show();
    }

	public void D_Help() 
    {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.d2_page_help);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_hy;
		final FrameLayout XL0 = (FrameLayout) dialog.findViewById(R.id.XL0);
		final ImageButton XB1 = (ImageButton) dialog.findViewById(R.id.XB1);
		final ImageButton XB2 = (ImageButton) dialog.findViewById(R.id.XB2);
		final ImageButton XB3 = (ImageButton) dialog.findViewById(R.id.XB3);
		final ImageButton XB4 = (ImageButton) dialog.findViewById(R.id.XB4);
		final ImageButton XB5 = (ImageButton) dialog.findViewById(R.id.XB5);
		final ImageButton XBB = (ImageButton) dialog.findViewById(R.id.XBB);
		
		// The page area is three quarters of the screen height.
		XL0.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(Height*0.75)));
		// Five image pages cycle: each tap hides all pages but the next one, and the fifth leads
		// back to the first.
		XB1.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v){XB1.setVisibility(android.view.View.GONE); XB2.setVisibility(android.view.View.VISIBLE); XB3.setVisibility(android.view.View.GONE); XB4.setVisibility(android.view.View.GONE); XB5.setVisibility(android.view.View.GONE); }});
		XB2.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v){XB1.setVisibility(android.view.View.GONE); XB2.setVisibility(android.view.View.GONE); XB3.setVisibility(android.view.View.VISIBLE); XB4.setVisibility(android.view.View.GONE); XB5.setVisibility(android.view.View.GONE); }});
		XB3.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v){XB1.setVisibility(android.view.View.GONE); XB2.setVisibility(android.view.View.GONE); XB3.setVisibility(android.view.View.GONE); XB4.setVisibility(android.view.View.VISIBLE); XB5.setVisibility(android.view.View.GONE); }});
		XB4.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v){XB1.setVisibility(android.view.View.GONE); XB2.setVisibility(android.view.View.GONE); XB3.setVisibility(android.view.View.GONE); XB4.setVisibility(android.view.View.GONE); XB5.setVisibility(android.view.View.VISIBLE); }});
		XB5.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v){XB1.setVisibility(android.view.View.VISIBLE); XB2.setVisibility(android.view.View.GONE); XB3.setVisibility(android.view.View.GONE); XB4.setVisibility(android.view.View.GONE); XB5.setVisibility(android.view.View.GONE); }});
		// Only this button closes the help dialog.
		XBB.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v){dialog.dismiss();}});
		dialog.show();
    }
  
	public void D_Web(final int index) 
    {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.d3_page_web_);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_dx;
		dialog.show();
		
		final TextView XTV_O1 = (TextView) dialog.findViewById(R.id.TV_O1);
		final TextView XTV_O2 = (TextView) dialog.findViewById(R.id.TV_O2);
		final TextView XTV1 = (TextView) dialog.findViewById(R.id.TV1);
		final TextView XTV2 = (TextView) dialog.findViewById(R.id.TV2);
		final LinearLayout XLL = (LinearLayout) dialog.findViewById(R.id.LL);
		final ImageButton XIB1 = (ImageButton) dialog.findViewById(R.id.IB1);
		final ImageButton XIB2 = (ImageButton) dialog.findViewById(R.id.IB2);
		final WebView WV = (WebView) dialog.findViewById(R.id.WV);
		
		// Index is a List_R_Filtre position. The offer's code goes on the clipboard as soon as the
		// page opens, through the older text clipboard below Honeycomb.
		final String Cod = List_R_Filtre.get(index).Get_Data_Cod();
		String Png = List_R_Filtre.get(index).Get_Data_Png();
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) 
		{
		   android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		   clipboard.setText(Cod);
		} else 
		{
		   android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		   ClipData clip = ClipData.newPlainText("Copied Text", Cod);
		   clipboard.setPrimaryClip(clip);
		}
		
		// Yellow star when the brand is already a favourite.
		if (List_M_Favori.contains(Png)) {XIB1.setImageResource(R.drawable.b_favori_jaune_web);}
		// With a code the label shows it and a toast says it was copied; without one the label
		// reads 'Promo Automatique' and no toast appears.
		if (Cod.length() > 0) 
		{
			XTV1.setText("Code : "+Cod);
			Toast.makeText(A1_Home_.this, "Le code est copié automatiquement dans le presse papier", Toast.LENGTH_LONG).show();
		}
		else {XTV1.setText("Promo Automatique");} 
		
		XTV_O1.setText(List_R_Filtre.get(index).Get_Data_D());
		XTV_O2.setText(List_R_Filtre.get(index).Get_Data_C());
		XTV1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (V_Taille*1.4)); XTV2.setTextSize(TypedValue.COMPLEX_UNIT_PX, V_Taille*1);
		WV.loadUrl("http://"+List_R_Filtre.get(index).Get_Data_Hyp());
		WV.setWebViewClient(new WebViewClient()
		{
	        @Override public void onPageFinished(WebView view, String url) {XLL.setVisibility(android.view.View.INVISIBLE);}
	    });

		// The star reuses P_M_S_Create_Favori with the same index and shows its result.
		XIB1.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v){
			if (P_M_S_Create_Favori(index) == 1) {XIB1.setImageResource(R.drawable.b_favori_jaune_web);} else {XIB1.setImageResource(R.drawable.b_favori);}}});
		XIB2.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v){dialog.dismiss();}});
    }

	public void Sub_Proc_Text()
	{
		// Runs after each download and when offline with offers held: refilters, stops any image
		// step still running, hands the current brand list to the adapter and restarts the image
		// chain from its first step.
		P_M_S_Filtre_Liste(1, 0, "");
		if (AT_Load_Image1 != null) {AT_Load_Image1.cancel(true);}
		if (AT_Load_Image2 != null) {AT_Load_Image2.cancel(true);}
		if (AT_Down_Image1 != null) {AT_Down_Image1.cancel(true);}
		if (AT_Down_Image2 != null) {AT_Down_Image2.cancel(true);}
		A1_BaseAdapter.UpdateM(List_M);
	    P_U_S_Update_Adapter();
		// Download Image
		AT_Load_Image1 = new AsyncTask_Load_Image1();
		AT_Load_Image1.execute();
	}
	
	/*============================================================= ASYNCTASK =========================================================================================================================*/
	class AsyncTask_Load_Text extends AsyncTask<Void,Void,Boolean> 
   	{
   		/**
   		 * Offers parsed from this download; merged into List_Load on the UI thread in
   		 * onPostExecute.
   		 */
   		ArrayList<Class_R> List_Temp = new ArrayList<Class_R>(); 
   		/**
   		 * I_Index picks the server file: 0 replaces List_Load, 1 to 20 are merged into it.
   		 */
   		int I_Index = -1, I_Test = 0;
   		boolean Test_MAJ = false, Test_Erreur = false;
   		
   		@Override protected void onPreExecute(){}
   	
   		@Override protected Boolean doInBackground(Void... params){
   			try 
   			{
   				// Contrôle date fichier serveur
   				String Download_Date = new Proc_Download_Web().Download_web("https://www.promo-host.example/Android_"+".txt");
   				// The date text is cut by fixed positions: day from 0-1, month from 3-4, year
   				// digits from 8-9; a shorter string throws and is reported as a connection
   				// problem.
   				String StrJ = Download_Date.substring(0,2); String StrM = Download_Date.substring(3,5); String StrA = Download_Date.substring(8,10);
	  			Long Date_Android_Temp = new A1_Proc_Conversion().Format_Date(StrJ, StrM, StrA);
	  			
	  			// Si la date du serveur est <> de la date preference ou si un reset est demandé
	  			if (Date_Android_Temp.equals(Date_Android) && Test_Reset == false) {Test_MAJ = false;}  
	  			else 
	  			{
	  				Test_MAJ = true;
	  				// The index grows with the age of the held offers: days between the two dates,
	  				// divided by 10, plus 2. E.g. 25 days gives 4 and 3 days gives 2; anything
	  				// outside 1 to 20, or no offer held, falls back to 0.
	  				if (Test_Reset) {I_Index = 0;}
					else if (List_R.size() > 0) {I_Index = (int) ((Date_Android_Temp - Date_Android)/1000/3600/24/10) + 2; if (I_Index < 1 || I_Index > 20) {I_Index = 0;}}
					else {I_Index = 0;}
					String url = "https://www.promo-host.example/Android_"+I_Index+".txt";
					// Jsoup parses the file as ISO-8859-1 HTML and text() returns its plain text,
					// which holds records separated by '{}'.
					String Download_String = Jsoup.parse(new URL(url).openStream(),"ISO-8859-1",url).text();
					 
					if (Download_String.length() > 0) 
					{
						// Parsing starts after the first two characters; each record ends at the
						// next '{}', text after the last one is ignored, at most 9999 records are
						// read, and a record Conversion_Text rejects is skipped alone.
						int v1 = 2;
						for (int c2 = 1 ; c2 < 10000; c2++)
						{
							int v2 = Download_String.indexOf("{}", v1);
							if (v2 == -1) {break;}

							String Element = Download_String.substring(v1, v2);
							v1 = v2+2;
							
							try {List_Temp.add(new A1_Proc_Conversion().Conversion_Text(Element));} catch (Exception e){}
						}
					}
					
					// The held date moves forward only after the file was read; a failure above
					// leaves it unchanged, so the next refresh asks again.
					Date_Android = Date_Android_Temp;
	  			}
   			} catch (Exception e){Test_Erreur = true;} 
         	
   			// The result is unused; the outcome travels in Test_MAJ and Test_Erreur.
   			return null;
   		}
   	
   		@Override protected void onPostExecute(Boolean result){   			
   			
   			if (Test_MAJ)
   			{
   				// All four spinners return to their first entry before the lists change.
   				S_C_1.setSelection(0); S_C_2.setSelection(0); S_M_1.setSelection(0); S_M_2.setSelection(0);
   	            if(List_Temp.size() > 0) 
   				{
   					// Index 0 replaces all held offers; otherwise each new offer removes the held
   					// offer with the same Get_Data_R key (first match only), and new offers go to
   					// the front.
   					if (I_Index == 0) {List_Load.clear();}
   					else 
   					{
	   					for (int c1 = 0; c1 < List_Temp.size(); c1++) 
	   					{
							String str1 = List_Temp.get(c1).Get_Data_R(); 
							
							for (int c2 = 0; c2 < List_Load.size(); c2++)
							{
								if (List_Load.get(c2).Get_Data_R().equals(str1)){List_Load.remove(c2); break;}
							}
						}
   					}

					List_Load.addAll(0, List_Temp);
	   			    
					// Expired and future offers are filtered again, then the date and List_Load
					// are saved.
					Proc_Refresh_List();
					
					new A1_Proc_Load_Save().Save(getBaseContext(), Date_Android, List_Load);

				}
   			}
   			
   			// Runs whether or not anything changed, so held offers are shown and images loaded;
   			// interaction is re-enabled and the progress bar hidden.
   			if (Test_Erreur) {Toast.makeText(A1_Home_.this, "Probleme de connection au serveur", Toast.LENGTH_LONG).show();}
   			Sub_Proc_Text();
   			Test_BoutonRefr = true;
		    PB.setVisibility(android.view.View.INVISIBLE);	   			
   		}
   	 }
	
	// First of four chained steps; onPreExecute recounts categories and brands on the UI thread,
	// then the worker calls Load_Bitmap on List_M with 15, where the next step passes each list's
	// full size.
	@SuppressLint("DefaultLocale") class AsyncTask_Load_Image1 extends AsyncTask<Void,Void,Boolean>
	{
		@Override protected void onPreExecute(){P_U_S_Create_Spinner_Init(); Test_BoutonRefr = true;}
		@Override protected Boolean doInBackground(Void... params){
			List_M = new A1_Proc_Bmp().Load_Bitmap(getBaseContext(), List_M, "R", 15);
			return null;
		}
		
		/**
		 * Each step pushes the brand list to the list adapter and redraws spinners, starts the
		 * next step and clears its own handle; a cancelled step never reaches onPostExecute, which
		 * stops the chain.
		 */
		@Override protected void onPostExecute(Boolean result){
			A1_BaseAdapter.UpdateM(List_M);
			P_U_S_Update_Adapter();
			AT_Load_Image2 = new AsyncTask_Load_Image2();
			AT_Load_Image2.execute();
   			AT_Load_Image1 = null;
		}
	}
	
	// Second step: Load_Bitmap over the categories and then the brands, each with its full size.
	@SuppressLint("DefaultLocale") class AsyncTask_Load_Image2 extends AsyncTask<Void,Void,Boolean>
	{
		@Override protected void onPreExecute(){Test_BoutonRefr = true;}
		@Override protected Boolean doInBackground(Void... params){
			List_C = new A1_Proc_Bmp().Load_Bitmap(getBaseContext(), List_C, "C", List_C.size());
			List_M = new A1_Proc_Bmp().Load_Bitmap(getBaseContext(), List_M, "R", List_M.size());
			return null;
		}
		
		@Override protected void onPostExecute(Boolean result){
			A1_BaseAdapter.UpdateM(List_M);
			P_U_S_Update_Adapter();
			AT_Down_Image1 = new AsyncTask_Down_Image1();
			AT_Down_Image1.execute();
			AT_Load_Image2 = null;
		}
	}
	
	// Third step: Down_Bitmap on the brands with 5; the fourth step repeats it with the full brand
	// count.
	@SuppressLint("DefaultLocale") class AsyncTask_Down_Image1 extends AsyncTask<Void,Void,Boolean>
	{
		@Override protected void onPreExecute(){Test_BoutonRefr = true;}
		@Override protected Boolean doInBackground(Void... params){
			List_M = new A1_Proc_Bmp().Down_Bitmap(getBaseContext(), List_M, "R", 5);
			return null;
		}
		
		@Override protected void onPostExecute(Boolean result){
			A1_BaseAdapter.UpdateM(List_M);
			P_U_S_Update_Adapter();
			AT_Down_Image2 = new AsyncTask_Down_Image2();
			AT_Down_Image2.execute();
			AT_Down_Image1 = null;
		}
	}
	
	@SuppressLint("DefaultLocale") class AsyncTask_Down_Image2 extends AsyncTask<Void,Void,Boolean>
	{
		@Override protected void onPreExecute(){Test_BoutonRefr = true;}
		@Override protected Boolean doInBackground(Void... params){
			List_M = new A1_Proc_Bmp().Down_Bitmap(getBaseContext(), List_M, "R", List_M.size());
			return null;
		}
		
		/**
		 * Last step: no further task follows.
		 */
		@Override protected void onPostExecute(Boolean result){
			A1_BaseAdapter.UpdateM(List_M);
			P_U_S_Update_Adapter();
   			AT_Down_Image2 = null;
		}
	}
}
