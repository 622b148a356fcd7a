/*
 * Settings screen that shows each stored option as a highlighted pair of buttons and writes every
 * choice straight to a small FileStorage file (Sound, Move, Helper, View, Themes and the level
 * files). onCreate chooses the portrait or landscape layout from MenuActivity.landscape, creates
 * the SoundPool, marks the saved theme and sound buttons and picks the density folder for theme
 * packages. onResume then re-reads sound, move, helper and view and reapplies the saved
 * background. A selection is shown by resetting both buttons of a pair to translucent black and
 * painting the chosen one green, which is why every select method calls its refresh method first.
 * The default theme is applied locally, while the other four are requested from ThemeDownloader
 * together with their index.
 */
package com.lorleno.kingchessdroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SetActivity extends Activity {
	/**
	 * Mirrors the Sound.xml state, and the click handlers check it before playing a sound.
	 */
	boolean soundOn;
	/**
	 * Index of the highlighted theme button, from 0 to 4 in the order tm1 to tm5.
	 */
	int themeIndex;
	int moveSoundId;
	boolean hardwareAccelerated=false;
	/**
	 * Static so other classes can use it, and reassigned by every onCreate.
	 */
	public static int clickSoundId;
	SoundPool soundPool;
	/**
	 * Set to false in onCreate and to true in onDestroy, so it tells other code whether the most
	 * recently created settings screen has been destroyed.
	 */
	public static boolean destroyed=false;
	/**
	 * Density suffix inserted into theme zip names. It starts as hdpi, and only onCreate changes
	 * it, to xhdpi.
	 */
	public static String dpiFolder="hdpi";
	
	/**
	 * Resets both sound buttons, highlights button_s1 and sets soundOn, but does not persist
	 * anything; the callers write Sound.xml.
	 */
	public void enableSound(){
		refreshSoundButtons();	
		Button button = (Button)findViewById(R.id.button_s1);		
		int color=Color.argb(227, 0, 131, 0);
		button.setBackgroundColor(color);		
		soundOn=true;
	}
	public void disableSound(){
		refreshSoundButtons();	
		Button button = (Button)findViewById(R.id.button_s2);		
		int color=Color.argb(227, 0, 131, 0);
		button.setBackgroundColor(color);
		soundOn=false;
	}
	/**
	 * m1Clicked highlights button_m2 through selectMoveZero and stores "0", while m0Clicked
	 * highlights button_m1 and stores "1". The helper and view handlers use the same pairing.
	 */
	public void m1Clicked(View view) {
		selectMoveZero();
		if (soundOn)
    	{
			// Arguments are left and right volume 1, priority 1, no loop and normal playback rate.
			soundPool.play(moveSoundId, 1, 1, 1, 0, 1f);	   	
    	}
		FileStorage.write("Move.xml", String.valueOf(0));
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}
	public void m0Clicked(View view) {
		selectMoveOne();
		if (soundOn)
    	{
			soundPool.play(moveSoundId, 1, 1, 1, 0, 1f);	   	
    	}
		FileStorage.write("Move.xml", String.valueOf(1));
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}
	public void h1Clicked(View view) {
		selectHelperZero();
		if (soundOn)
    	{
			soundPool.play(moveSoundId, 1, 1, 1, 0, 1f);	   	
    	}
		FileStorage.write("Helper.xml", String.valueOf(0));
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}
	public void h0Clicked(View view) {
		selectHelperOne();
		if (soundOn)
    	{
			soundPool.play(moveSoundId, 1, 1, 1, 0, 1f);	   	
    	}
		FileStorage.write("Helper.xml", String.valueOf(1));
	}
	public void v1Clicked(View view) {
		selectViewZero();
		if (soundOn)
    	{
			soundPool.play(moveSoundId, 1, 1, 1, 0, 1f);	   	
    	}
		FileStorage.write("View.xml", String.valueOf(0));
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}
	public void v0Clicked(View view) {
		selectViewOne();
		if (soundOn)
    	{
			soundPool.play(moveSoundId, 1, 1, 1, 0, 1f);	   	
    	}
		FileStorage.write("View.xml", String.valueOf(1));
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}
	public void sOnClicked(View view) {
		// enableSound sets soundOn first, so this check always passes and the sound is heard.
		enableSound();
		if (soundOn)
    	{
			soundPool.play(moveSoundId, 1, 1, 1, 0, 1f);	   	
    	}
		FileStorage.write("Sound.xml", String.valueOf(1));
	}
	public void sOffClicked(View view) {
		// No sound is played when switching sound off.
		disableSound();
		FileStorage.write("Sound.xml", String.valueOf(0));
	}
	public void tm1Clicked(View view) {
		refreshThemeButtons();
		// The selection frame is drawn on the button's parent, cast to LinearLayout, rather than
		// on the button itself.
		ViewParent vp =  findViewById(R.id.button_tm1).getParent();
		if(vp!=null){
			((LinearLayout)vp).setBackgroundResource(R.drawable.custom_btn_select);
		}	
		themeIndex=0;
		// Only the default theme changes the background here, with no download.
		BackgroundHelper.setDefaultBackground(this,(RelativeLayout)findViewById(R.id.topLayout), MenuActivity.landscape);
		FileStorage.write("Themes.xml", String.valueOf(0));
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}
	// the other themes are downloaded as zip archives matching the screen density
	public void tm2Clicked(View view) {
		// For example, with dpiFolder set to xhdpi this requests dark_xhdpi.zip from
		// ThemeDownloader's theme folder and passes index 1 along with the activity.
		String uri = ThemeDownloader.serverUrl + ThemeDownloader.themeFolder + "dark_" + dpiFolder + ".zip";
		new ThemeDownloader.DownloadTask(this, 1).execute(new String[]{uri});
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}
	public void tm3Clicked(View view) {
		String uri = ThemeDownloader.serverUrl + ThemeDownloader.themeFolder + "gold_" + dpiFolder + ".zip";
		new ThemeDownloader.DownloadTask(this, 2).execute(new String[]{uri});
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}
	public void tm4Clicked(View view) {
		String uri = ThemeDownloader.serverUrl + ThemeDownloader.themeFolder + "art_" + dpiFolder + ".zip";
		new ThemeDownloader.DownloadTask(this, 3).execute(new String[]{uri});
	}
	public void tm5Clicked(View view) {
		String uri = ThemeDownloader.serverUrl + ThemeDownloader.themeFolder + "classic_" + dpiFolder + ".zip";
		new ThemeDownloader.DownloadTask(this, 4).execute(new String[]{uri});
	}
	public void backClicked(View view) {
		
		// finish only schedules closing; onDestroy, which releases the pool, runs after this
		// handler returns, so the click sound still plays.
		finish();
		if (soundOn)
    	{
			soundPool.play(SetActivity.clickSoundId, 1, 1, 1, 0, 1f);	   	
    	}
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}
	
	public void spClicked(View view) {
		// Builds a plain-text send intent with a preset recipient, and the chooser lets the user
		// pick the app that sends it.
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("text/plain");
		email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@studio.example"});
		startActivity(Intent.createChooser(email, "Send Email"));
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}
	public void rateClicked(View view) {
		Context context = view.getContext();
		// Opens the app's store listing in whichever app handles ACTION_VIEW for that address.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lorleno.kingchessdroid"));
		context.startActivity(intent);
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}
	public void resetProgressClicked(View view) {
		// Resets the menu's progress (LevelUnlocked.xml) and all four level files to "0" without
		// confirmation.
		FileStorage.write("LevelUnlocked.xml", "0");
		FileStorage.write("LevelB.xml", "0");
		FileStorage.write("LevelI.xml", "0");
		FileStorage.write("LevelE.xml", "0");
		FileStorage.write("LevelR.xml", "0");
	}
	@Override
    public void onSaveInstanceState(Bundle outState) {       
        super.onSaveInstanceState(outState);
    }	
	
	@Override
    public void onBackPressed() {   
        // Closes without the click sound that backClicked plays.
        this.finish();      
    }
	@Override
	public void onResume(){
		super.onResume();	
		// Reapplies the background saved in Themes.xml each time the screen returns to the
		// foreground.
		BackgroundHelper.setSavedBackground(this,(RelativeLayout)findViewById(R.id.topLayout), MenuActivity.landscape);
		// A missing Sound.xml means sound is on, and any stored value other than "1" means it is
		// off.
		if(FileStorage.exists("Sound.xml")){
			String id = FileStorage.read("Sound.xml");
			if(id.equals("1")){
				enableSound();
			}else
			{
				disableSound();
			}
		}
		else{
			enableSound();
		}
		// A missing Move.xml selects button_m1, the same as a stored "1".
		if(FileStorage.exists("Move.xml")){
			String id = FileStorage.read("Move.xml");
			if(id.equals("1")){
				selectMoveOne();
			}else
			{
				selectMoveZero();
			}
		}
		else{
			selectMoveOne();
		}	
		
		// A missing Helper.xml selects button_h1, the same as a stored "1".
		if(FileStorage.exists("Helper.xml")){
			String id = FileStorage.read("Helper.xml");
			if(id.equals("1")){
				selectHelperOne();
			}else
			{
				selectHelperZero();
			}
		}
		else{
			selectHelperOne();
		}
		
		if(FileStorage.exists("View.xml")){
			String id = FileStorage.read("View.xml");
			if(id.equals("1")){
				selectViewOne();
			}else
			{
				selectViewZero();
			}
		}
		else{
			// default view depends on the longer screen side
			DisplayMetrics dm =  getResources().getDisplayMetrics();
			// length is the longer screen side. For example, 1280x720 gives 1280 > 800 →
			// selectViewZero, while 800x480 gives 800 → selectViewOne. The 800 limit must stay
			// equal to the one in SettingsReader.isLandscape.
			int length = dm.heightPixels;
			if (dm.widthPixels>dm.heightPixels)
				length = dm.widthPixels;
			 
			if (length>800){
				selectViewZero();
			}else
			{
				selectViewOne();
			}
		}
	}
	public void refreshSoundButtons()
	{
		// The unselected colour is black at alpha 200 of 255.
		Button button = (Button)findViewById(R.id.button_s1);
		int color=Color.argb(200, 0, 0, 0);
		button.setBackgroundColor(color);
		button = (Button)findViewById(R.id.button_s2);		
		button.setBackgroundColor(color);		
	}
	public void refreshMoveButtons()
	{
		Button button = (Button)findViewById(R.id.button_m1);
		int color=Color.argb(200, 0, 0, 0);
		button.setBackgroundColor(color);
		button = (Button)findViewById(R.id.button_m2);		
		button.setBackgroundColor(color);		
	}
	public void refreshHelperButtons()
	{
		Button button = (Button)findViewById(R.id.button_h1);
		int color=Color.argb(200, 0, 0, 0);
		button.setBackgroundColor(color);
		button = (Button)findViewById(R.id.button_h2);		
		button.setBackgroundColor(color);		
	}
	public void refreshViewButtons()
	{
		Button button = (Button)findViewById(R.id.button_v1);
		int color=Color.argb(200, 0, 0, 0);
		button.setBackgroundColor(color);
		button = (Button)findViewById(R.id.button_v2);		
		button.setBackgroundColor(color);		
	}
	
	public void refreshThemeButtons()
	{
		// A fully transparent colour that clears any selection frame from the five parent layouts.
		int color=Color.argb(0, 0, 0, 0);
	
		// Landscape uses the low variant of each theme preview drawable.
		if (MenuActivity.landscape){
			findViewById(R.id.button_tm1).setBackgroundResource(R.drawable.bg_light_low_normal);
		}else
		{
			findViewById(R.id.button_tm1).setBackgroundResource(R.drawable.bg_light_normal);			
		}
		ViewParent vp =  findViewById(R.id.button_tm1).getParent();
		if(vp!=null){
			((LinearLayout)vp).setBackgroundColor(color);
		}	
		
		if (MenuActivity.landscape){
			findViewById(R.id.button_tm2).setBackgroundResource(R.drawable.bg_gray_low_normal);
		}else
		{
			findViewById(R.id.button_tm2).setBackgroundResource(R.drawable.bg_gray_normal);			
		}
		vp =  findViewById(R.id.button_tm2).getParent();
		if(vp!=null){
			((LinearLayout)vp).setBackgroundColor(color);
		}	

		if (MenuActivity.landscape){
			findViewById(R.id.button_tm3).setBackgroundResource(R.drawable.bg_yellow_low_normal);
		}else
		{
			findViewById(R.id.button_tm3).setBackgroundResource(R.drawable.bg_yellow_normal);			
		}
		vp =  findViewById(R.id.button_tm3).getParent();
		if(vp!=null){
			((LinearLayout)vp).setBackgroundColor(color);
		}

		if (MenuActivity.landscape){
			findViewById(R.id.button_tm4).setBackgroundResource(R.drawable.bg_art_low_normal);
		}else
		{
			findViewById(R.id.button_tm4).setBackgroundResource(R.drawable.bg_art_normal);			
		}
		vp =  findViewById(R.id.button_tm4).getParent();
		if(vp!=null){
			((LinearLayout)vp).setBackgroundColor(color);
		}

		if (MenuActivity.landscape){
			findViewById(R.id.button_tm5).setBackgroundResource(R.drawable.bg_classic_low_normal);
		}else
		{
			findViewById(R.id.button_tm5).setBackgroundResource(R.drawable.bg_classic_normal);			
		}
		vp =  findViewById(R.id.button_tm5).getParent();
		if(vp!=null){
			((LinearLayout)vp).setBackgroundColor(color);
		}
	}
	/**
	 * The select methods only move the highlight and set themeIndex; the apply methods also change
	 * the background and write Themes.xml.
	 */
	public void selectDefaultTheme()
	{
		refreshThemeButtons();	
		ViewParent vp=  findViewById(R.id.button_tm1).getParent();
		if(vp!=null){
			((LinearLayout)vp).setBackgroundResource(R.drawable.custom_btn_select);
		}	
		themeIndex=0;
	}
	public void selectDarkTheme()
	{
		refreshThemeButtons();	
		ViewParent vp=  findViewById(R.id.button_tm2).getParent();
		if(vp!=null){
			((LinearLayout)vp).setBackgroundResource(R.drawable.custom_btn_select);
		}			
		themeIndex=1;
	}
	/**
	 * Highlight, background and stored index 1 change together. The gold, art and classic variants
	 * do the same with 2, 3 and 4.
	 */
	public void applyDarkTheme()
	{
		selectDarkTheme();
		BackgroundHelper.setDarkBackground(this,(RelativeLayout)findViewById(R.id.topLayout), MenuActivity.landscape);
		FileStorage.write("Themes.xml", String.valueOf(1));
	}
	public void selectGoldTheme()
	{
		refreshThemeButtons();	
		
		ViewParent vp=  findViewById(R.id.button_tm3).getParent();
		if(vp!=null){
			((LinearLayout)vp).setBackgroundResource(R.drawable.custom_btn_select);
		}	
		themeIndex=2;
	}
	public void applyGoldTheme()
	{
		selectGoldTheme();		
		BackgroundHelper.setGoldBackground(this,(RelativeLayout)findViewById(R.id.topLayout), MenuActivity.landscape);
		FileStorage.write("Themes.xml", String.valueOf(2));
	}
	public void selectArtTheme()
	{
		refreshThemeButtons();	
		
		ViewParent vp=  findViewById(R.id.button_tm4).getParent();
		if(vp!=null){
			((LinearLayout)vp).setBackgroundResource(R.drawable.custom_btn_select);
		}	
		themeIndex=3;
	}
	public void applyArtTheme()
	{
		selectArtTheme();		
		BackgroundHelper.setArtBackground(this,(RelativeLayout)findViewById(R.id.topLayout), MenuActivity.landscape);
		FileStorage.write("Themes.xml", String.valueOf(3));
	}
	public void selectClassicTheme()
	{
		refreshThemeButtons();	
		
		ViewParent vp=  findViewById(R.id.button_tm5).getParent();
		if(vp!=null){
			((LinearLayout)vp).setBackgroundResource(R.drawable.custom_btn_select);
		}	
		themeIndex=4;
	}
	public void applyClassicTheme()
	{
		selectClassicTheme();		
		BackgroundHelper.setClassicBackground(this,(RelativeLayout)findViewById(R.id.topLayout), MenuActivity.landscape);
		FileStorage.write("Themes.xml", String.valueOf(4));
	}
	public void selectMoveOne()
	{
		refreshMoveButtons();	
		Button button = (Button)findViewById(R.id.button_m1);
		// The selected colour is green at alpha 227.
		int color=Color.argb(227, 0, 131, 0);
		button.setBackgroundColor(color);
	}
	public void selectMoveZero()
	{
		refreshMoveButtons();
		Button button = (Button)findViewById(R.id.button_m2);
		int color=Color.argb(227, 0, 131, 0);
		button.setBackgroundColor(color);
	}
	public void selectHelperOne()
	{
		refreshHelperButtons();	
		Button button = (Button)findViewById(R.id.button_h1);
		int color=Color.argb(227, 0, 131, 0);
		button.setBackgroundColor(color);
	}
	public void selectHelperZero()
	{
		refreshHelperButtons();
		Button button = (Button)findViewById(R.id.button_h2);
		int color=Color.argb(227, 0, 131, 0);
		button.setBackgroundColor(color);
	}
	public void selectViewOne()
	{
		refreshViewButtons();	
		Button button = (Button)findViewById(R.id.button_v1);
		int color=Color.argb(227, 0, 131, 0);
		button.setBackgroundColor(color);
	}
	public void selectViewZero()
	{
		refreshViewButtons();
		Button button = (Button)findViewById(R.id.button_v2);
		int color=Color.argb(227, 0, 131, 0);
		button.setBackgroundColor(color);
	}
	@Override
		public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
    	// Reset here so that a new screen is not reported as destroyed after an earlier one
    	// closed.
    	destroyed=false;
    	
    	if (MenuActivity.landscape){			    		
    		// SENSOR_LANDSCAPE, which follows both landscape directions, is used from API 9
    		// onward; older devices get fixed landscape.
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    		}
    		else
    		{
    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    		}
    		setContentView(R.layout.activity_set_land);
    		
    	}
    	else
    	{    			
			// Portrait is fixed, with no sensor rotation.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    		setContentView(R.layout.activity_set);
    	} 
    	// The title is hidden when the short side is ≤320 or the long side is under 1.25× the short side. For example,
    	// 480x800 gives 480+120=600 ≤ 800, so the title is kept; 600x700 gives 600+150=750 > 700,
    	// so it is hidden.
    	int shorter=MenuActivity.longSide;
    	int longer = MenuActivity.shortSide;
    	if (MenuActivity.longSide>MenuActivity.shortSide) { 
    		shorter=MenuActivity.shortSide;
    		longer  = MenuActivity.longSide;
    	} 
    	// hide the title on small or nearly square screens
    	if (shorter<=320 || shorter+shorter/4>longer){
    		// Only layouts that contain titlel are affected, because a null lookup is skipped.
    		RelativeLayout rl = (RelativeLayout)findViewById(R.id.titlel);	    
    		if (rl!=null){
    			rl.setVisibility(android.view.View.GONE);
    		}
    	}
    	
    	// Allows up to 10 simultaneous streams on the music stream.
    	soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		
		 // load returns the sound id at once while decoding continues in the background.
		 moveSoundId = soundPool.load(this, R.raw.sound_move, 1);
		 clickSoundId = soundPool.load(this, R.raw.sound_click, 2);
		
		 // Only the theme button highlight is restored here, and any unrecognised value falls back
		 // to the default button.
		 if (FileStorage.exists("Themes.xml")){
			String id = FileStorage.read("Themes.xml");
			if(id.equals("0")){
				selectDefaultTheme();
			}
			else
			if(id.equals("1")){
				selectDarkTheme();
			}			
			else
			if(id.equals("2")){
				selectGoldTheme();
			}	
			else
			if(id.equals("3")){
				selectArtTheme();
			}
			else
			if(id.equals("4")){
				selectClassicTheme();
			}
			else{
				selectDefaultTheme();
			}	
		}
		else{
			selectDefaultTheme();
		}
		
		if (FileStorage.exists("Sound.xml")){
			String id = FileStorage.read("Sound.xml");
			if(id.equals("1")){
				enableSound();
			}	
			else
			{
				disableSound();
			}
		}	
		else{
			enableSound();
		}
		// True only when HA.xml holds "1".
		hardwareAccelerated=SettingsReader.isHardwareAccelerated();
		// density comes from the resources, while the dp sizes below come from the default
		// display's metrics.
		float density  = getResources().getDisplayMetrics().density;	
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    
		    int widthPixels = metrics.widthPixels;
		    int heightPixels = metrics.heightPixels;
		    
		    float scaleFactor = metrics.density;
	
		    float widthDp  = widthPixels / scaleFactor;
		    float heightDp = heightPixels / scaleFactor;
		    float smallestWidth = Math.min(widthDp, heightDp);
		    // dense screens and tablets use the xhdpi theme packages
		    if ((density>1.5)||(smallestWidth>=600)){
		    	dpiFolder="xhdpi";
		    }
		    
		    // The hsv6 row is visible only when hardware acceleration is on, and layouts without
		    // it are skipped by the null check.
		    LinearLayout ll =(LinearLayout)findViewById(R.id.hsv6);
		    if (ll!=null){
		    	if (hardwareAccelerated){
		    		ll.setVisibility(android.view.View.VISIBLE);	
		    	}
		    	else
			    {
			    	ll.setVisibility(android.view.View.GONE);
			    }
		    }
    }
		
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    destroyed=true;
	    // Frees the loaded sounds; the pool is not used after this call.
	    soundPool.release();
	        
	}
}
