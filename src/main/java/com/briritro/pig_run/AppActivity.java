/*
 * Runs a one-activity app across three views: the preloader, the main_big menu and the
 * set_wallpaper runner. Most moves between them can be preceded by an interstitial ad. A tap or
 * back press stores the target move in number_funk, then either shows the interstitial, whose
 * close callback calls go_funk(number_funk), or calls go_funk at once. The orientations of the
 * preloader and main_big layouts serve as screen state: preloader VERTICAL means the first screen
 * is up, and main_big HORIZONTAL means the menu is up.
 */
package com.briritro.pig_run;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AppActivity extends Activity{
	public InterstitialAd mInterstitialAd;
	public AdView mAdView;
	
	/**
	 * Move for go_funk once the ad step ends (1 start_app, 2 go_set_wp, 3 back_preloader, 4
	 * back_menu); static, so onAdClosed reads whichever value was set last.
	 */
	public static int number_funk = 1;
	/**
	 * ads_was_show is 1 from a shown ad until the next move resets it, so moves alternate between
	 * ad and no ad; ads_was_one stays 1 once any ad has shown, and from then on pig picks skip
	 * ads.
	 */
	public static int ads_was_show = 0,ads_was_one = 0;
	
	View view;
	public static MediaPlayer mn2;
	AnimationDrawable anim,anim2;
	ImageView iv,iv2;
	/**
	 * Pig animation resource resolved by name in show_inter; getIdentifier yields 0 if the name
	 * does not resolve, and the static default is also 0.
	 */
	public static int pig_img;
	/**
	 * Lane of the pig: 1, 2 or 3 for views p1, p2, p3; go_set_wp starts it at 2.
	 */
	public static int pig_left_right;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.select_wallpaper);
	    
	    mAdView = findViewById(R.id.adView1);
	    mAdView.setAdListener(new Admob(this));
	    mAdView.loadAd(new AdRequest.Builder().build());
	    
	    // Started during onCreate so an interstitial may already be loaded by the first tap.
	    start_admob();
	    
	    ((LinearLayout) findViewById(getResources().getIdentifier("preloader", "id", getPackageName()))).setOrientation(LinearLayout.VERTICAL);
	    ((LinearLayout) findViewById(getResources().getIdentifier("preloader", "id", getPackageName()))).setVisibility(LinearLayout.VISIBLE);
	    
	    ((LinearLayout) findViewById(getResources().getIdentifier("main_big", "id", getPackageName()))).setOrientation(LinearLayout.VERTICAL);
	    ((LinearLayout) findViewById(getResources().getIdentifier("main_big", "id", getPackageName()))).setVisibility(LinearLayout.GONE);  
	}
	public void start_admob(){
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_big));
		 
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				go_funk(number_funk);
			}
		});
		
		requestNewInterstitial();
	}
	/**
	 * When no ad is ready, the move runs immediately instead of waiting, and a new load is
	 * requested for later.
	 */
	public void showInterstitial() {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
			
			ads_was_show = 1;
			ads_was_one = 1;
		} else {
			requestNewInterstitial();
			go_funk(number_funk);
		}
	}
	/**
	 * Needs mInterstitialAd from start_admob; skips the request while a load is in flight or an ad
	 * is ready, so repeated calls do not stack loads.
	 */
	public void requestNewInterstitial() {
		if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}
	}
	 
	public void show_inter(View view){
		// VERTICAL means the tap came from the preloader; main_big is then set HORIZONTAL before
		// the move, which show_inter_back later reads as the menu being up.
		if(((LinearLayout) findViewById(getResources().getIdentifier("preloader", "id", getPackageName()))).getOrientation() == LinearLayout.VERTICAL){
			((LinearLayout) findViewById(getResources().getIdentifier("main_big", "id", getPackageName()))).setOrientation(LinearLayout.HORIZONTAL);
			
			number_funk = 1;	
			
			// Example: the first start shows an ad and sets ads_was_show to 1; the next start or
			// back move takes the else branch, resets it to 0 and moves without an ad.
			if(ads_was_show == 0){
				showInterstitial();
			}else{
				ads_was_show = 0;
				go_funk(number_funk);
			}
		}else{
			// A view id other than a1 or a2 leaves pig_img at its previous value.
			switch (view.getId()) {
				case R.id.a1:
					pig_img = getResources().getIdentifier("pig_a", "anim", getPackageName());
					break;
				case R.id.a2:
					pig_img = getResources().getIdentifier("pig_b", "anim", getPackageName());
					break;
			}
			
			// An ad plays only if the previous move had none and no ad has ever shown; both
			// branches set number_funk to 2 first.
			if(ads_was_show == 0 && ads_was_one == 0){
				number_funk = 2;
				showInterstitial();
			}else{
				ads_was_show = 0;
				number_funk = 2;
				go_funk(number_funk);
			}
		}
	}
	public void show_inter_back(View view){
		// From the first screen, back opens the home screen rather than finishing this activity.
		if (((LinearLayout) findViewById(getResources().getIdentifier("preloader", "id", getPackageName()))).getOrientation() == LinearLayout.VERTICAL){
			Intent home_btn = new Intent(Intent.ACTION_MAIN);
			home_btn.addCategory(Intent.CATEGORY_HOME);
			home_btn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(home_btn);
		}else
			if (((LinearLayout) findViewById(getResources().getIdentifier("main_big", "id", getPackageName()))).getOrientation() == LinearLayout.HORIZONTAL){
				// main_big HORIZONTAL means the menu is up, so back returns to the preloader (move
				// 3); otherwise the runner screen is up and back returns to the menu (move 4).
				number_funk = 3;
				
				if(ads_was_show == 0){
					showInterstitial();
				}else{
					ads_was_show = 0;
					go_funk(number_funk);
				}
				
			}else{
				number_funk = 4;
				
				if(ads_was_show == 0){
					showInterstitial();
				}else{
					ads_was_show = 0;
					go_funk(number_funk);
				}
			}
	}
	@Override
	public void onBackPressed() {
		// show_inter_back does not read its view argument; it works from layout state alone.
		show_inter_back(view);
	}
	
	// Runs the screen transition selected by number_funk once the ad step is done
	private void go_funk(int i){
		// Any value outside 1 to 4 does nothing.
		switch (i) {
		case 1:
			start_app();
			break;
		case 2:
			go_set_wp();
			break;
		case 3:
			back_preloader();
			break;
		case 4:
			back_menu();
			break;
		}
	}
	/**
	 * Leaving preloader HORIZONTAL and GONE makes show_inter and show_inter_back treat later
	 * events as past the first screen.
	 */
	public void start_app(){
		findViewById(getResources().getIdentifier("back_btn", "id", getPackageName())).setVisibility(Button.VISIBLE);
		
		((LinearLayout) findViewById(getResources().getIdentifier("preloader", "id", getPackageName()))).setOrientation(LinearLayout.HORIZONTAL);
		((LinearLayout) findViewById(getResources().getIdentifier("preloader", "id", getPackageName()))).setVisibility(LinearLayout.GONE);
		
		((LinearLayout) findViewById(getResources().getIdentifier("main_big", "id", getPackageName()))).setVisibility(LinearLayout.VISIBLE);
	}
	/**
	 * Restores the state onCreate set, so the next start tap again counts as a first-screen tap.
	 */
	public void back_preloader(){
		findViewById(getResources().getIdentifier("back_btn", "id", getPackageName())).setVisibility(Button.GONE);
		
		((LinearLayout) findViewById(getResources().getIdentifier("preloader", "id", getPackageName()))).setOrientation(LinearLayout.VERTICAL);
	    ((LinearLayout) findViewById(getResources().getIdentifier("preloader", "id", getPackageName()))).setVisibility(LinearLayout.VISIBLE);
	    
	    ((LinearLayout) findViewById(getResources().getIdentifier("main_big", "id", getPackageName()))).setOrientation(LinearLayout.VERTICAL);
	    ((LinearLayout) findViewById(getResources().getIdentifier("main_big", "id", getPackageName()))).setVisibility(LinearLayout.GONE); 
	}
	/**
	 * Relies on iv and iv2 set by go_set_wp; setImageResource(0) drops the running frames before
	 * the menu returns.
	 */
	public void back_menu(){
		iv.clearAnimation();    
		iv.setImageResource(0);
		iv2.clearAnimation();    
		iv2.setImageResource(0);
		
		findViewById(getResources().getIdentifier("set_wallpaper", "id", getPackageName())).setVisibility(RelativeLayout.GONE);
		
		((LinearLayout) findViewById(getResources().getIdentifier("main_big", "id", getPackageName()))).setOrientation(LinearLayout.HORIZONTAL);
		((LinearLayout) findViewById(getResources().getIdentifier("main_big", "id", getPackageName()))).setVisibility(LinearLayout.VISIBLE);
	}
	/**
	 * main_big goes VERTICAL so the next back press routes to back_menu; iv2 must point at the
	 * middle lane before start_pig draws pig_img into it.
	 */
	public void go_set_wp(){
		((LinearLayout) findViewById(getResources().getIdentifier("main_big", "id", getPackageName()))).setOrientation(LinearLayout.VERTICAL);
		((LinearLayout) findViewById(getResources().getIdentifier("main_big", "id", getPackageName()))).setVisibility(LinearLayout.GONE); 
		findViewById(getResources().getIdentifier("set_wallpaper", "id", getPackageName())).setVisibility(RelativeLayout.VISIBLE);
		
		pig_left_right = 2;
		
		iv2 = findViewById(R.id.p2);
		start_run();
	    start_pig();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// go_set_wp sets iv2 before start_run sets iv, so a non-null iv means both views exist.
		if(iv!=null){
			iv.clearAnimation();   
			iv2.clearAnimation();         
		}
	}
	@Override
	protected void onDestroy() {
		mAdView.destroy();
		super.onDestroy();
	}
	private void start_run(){
		iv = findViewById(R.id.main_bg);
		// The cast below requires road to be an animation-list drawable; any other drawable type
		// throws ClassCastException.
		iv.setImageResource(R.anim.road);
		anim = (AnimationDrawable)iv.getDrawable();                    
		anim.start();
	}
	private void start_pig(){
		iv2.setImageResource(pig_img);                    
		anim2 = (AnimationDrawable)iv2.getDrawable();                    
		anim2.start();
	}
	/**
	 * Moves the pig one lane per tap. The second test sees the value the first one wrote, so order
	 * matters: from lane 3, left ends at 2 because the ==2 test has already run, and swapping the
	 * tests would carry it on to 1. The same holds for right from lane 1.
	 */
	public void left_right(View view){
		switch (view.getId()) {
		case R.id.left:
			if(pig_left_right == 2){
				// The old lane is emptied before iv2 moves to the new view, so only one lane shows
				// the pig.
				iv2.clearAnimation();                  
				iv2.setImageResource(0);
				pig_left_right = 1;
				iv2 = findViewById(R.id.p1);
				start_pig();
			}
			if(pig_left_right == 3){
				iv2.clearAnimation();                  
				iv2.setImageResource(0);
				pig_left_right = 2;
				iv2 = findViewById(R.id.p2);
				start_pig();
			}
			break;
		case R.id.right:
			if(pig_left_right == 2){
				iv2.clearAnimation();                  
				iv2.setImageResource(0);
				pig_left_right = 3;
				iv2 = findViewById(R.id.p3);
				start_pig();
			}
			if(pig_left_right == 1){
				iv2.clearAnimation();                  
				iv2.setImageResource(0);
				pig_left_right = 2;
				iv2 = findViewById(R.id.p2);
				start_pig();
			}
			break;
		}
	}
	public void sound(View v) {
		switch (v.getId()) {
			case R.id.voice:
				// A new player is made on every tap; each one is released once it has played out.
				mn2 = MediaPlayer.create(AppActivity.this, R.raw.voice);
				mn2.setOnCompletionListener(MediaPlayer::release);
				mn2.setVolume(100, 100);
				mn2.start();
				break;
			case R.id.eat:
				mn2 = MediaPlayer.create(AppActivity.this, R.raw.eat);
				mn2.setOnCompletionListener(MediaPlayer::release);
				mn2.setVolume(100, 100);
				mn2.start();
				break;
		}
	}
	/**
	 * Hands a store search URI to whichever app handles the market scheme.
	 */
	public void more_apps(View v) {
		Intent go_more = new Intent(Intent.ACTION_VIEW);
		go_more.setData(Uri.parse("market://search?q=pub:ExampleStudio"));
		startActivity(go_more);
	}
}
