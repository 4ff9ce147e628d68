/*
 * Drives AppActivity under Robolectric through its launcher entry, preloader, pig menu, lanes,
 * sound buttons, back navigation and ad pacing counters. Each test builds the activity with
 * launch() and then clicks views by id, reading visibility, drawables, started intents or the
 * static counters. The counters are static, so they are reset before every test. A test that
 * launches more than once destroys the previous controller before the next launch.
 */
package com.briritro.pig_run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	/**
	 * Set by each launch() and replaced on the next one; tests that relaunch must destroy the old
	 * controller first.
	 */
	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	@Before
	public void resetCounters() {
		// AppActivity keeps its ad pacing in static fields, which outlive one test.
		AppActivity.number_funk = 1;
		AppActivity.ads_was_show = 0;
		AppActivity.ads_was_one = 0;
	}

	/** Starts the activity that the launcher intent resolves to, as the launcher does. */
	private void launch() {
		// setPackage limits resolution to this app, so the assertion after it checks that the
		// manifest makes AppActivity the launcher activity.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		assertEquals(AppActivity.class.getName(), info.activityInfo.name);
		// setup() moves the activity through create, start, resume and visible, so click listeners
		// are attached before the test clicks anything.
		controller = Robolectric.buildActivity(AppActivity.class, launcher).setup();
		activity = controller.get();
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private int shown(int id) {
		return view(id).getVisibility();
	}

	/**
	 * Relies on the preloader's child order: index 0 is taken as the play button, and index 1 as
	 * the more-apps link in moreAppsOpensStoreSearch.
	 */
	private void play() {
		((LinearLayout) view(R.id.preloader)).getChildAt(0).performClick();
	}

	/**
	 * Every pig test starts from a fresh launch and passes through the play screen, so the ad
	 * counters are changed by both clicks.
	 */
	private void pickPig(int id) {
		launch();
		play();
		view(id).performClick();
	}

	/** The animation drawn in an image view, checked to be running; null when the view is empty. */
	private Integer runningAnim(int id) {
		// The cast fails for any drawable that is not an AnimationDrawable. getCreatedFromResId
		// gives the resource the drawable was inflated from, which is compared with R.anim ids.
		Drawable drawable = ((ImageView) view(id)).getDrawable();
		if (drawable == null) {
			return null;
		}
		assertTrue(((AnimationDrawable) drawable).isRunning());
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void launcherOpensPreloaderOnly() {
		launch();
		assertEquals(View.VISIBLE, shown(R.id.preloader));
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) view(R.id.preloader)).getOrientation());
		assertEquals(View.GONE, shown(R.id.main_big));
		assertEquals(View.GONE, shown(R.id.set_wallpaper));
		assertEquals(View.GONE, shown(R.id.back_btn));
		assertEquals(view(R.id.adView1), activity.mAdView);
	}

	@Test
	public void playShowsInterstitialThenMenu() {
		launch();
		play();
		assertEquals(View.VISIBLE, shown(R.id.main_big));
		assertEquals(View.GONE, shown(R.id.preloader));
		assertEquals(View.VISIBLE, shown(R.id.back_btn));
		assertEquals(1, AppActivity.ads_was_show);
		assertEquals(1, AppActivity.ads_was_one);
	}

	@Test
	public void eachPigButtonRunsItsPigOnTheRoad() {
		// Each pair is a pig button id and the animation resource that button should put on the
		// middle lane p2.
		int[][] pigs = {{R.id.a1, R.anim.pig_a}, {R.id.a2, R.anim.pig_b}};
		for (int[] pig : pigs) {
			pickPig(pig[0]);
			assertEquals(View.VISIBLE, shown(R.id.set_wallpaper));
			assertEquals(View.GONE, shown(R.id.main_big));
			assertEquals(Integer.valueOf(R.anim.road), runningAnim(R.id.main_bg));
			assertEquals(Integer.valueOf(pig[1]), runningAnim(R.id.p2));
			controller.pause().stop().destroy();
		}
	}

	/**
	 * Lanes p1, p2 and p3 run left to right, and the pig starts on p2. Left moves it to p1, a
	 * second left keeps it there, right returns it to p2, and two more rights stop at p3.
	 */
	@Test
	public void lanesMoveOneStepAndStopAtTheEdge() {
		pickPig(R.id.a1);
		Integer pig = Integer.valueOf(R.anim.pig_a);
		view(R.id.left).performClick();
		assertEquals(pig, runningAnim(R.id.p1));
		assertNull(runningAnim(R.id.p2));
		view(R.id.left).performClick();
		assertEquals(pig, runningAnim(R.id.p1));
		view(R.id.right).performClick();
		assertEquals(pig, runningAnim(R.id.p2));
		assertNull(runningAnim(R.id.p1));
		view(R.id.right).performClick();
		view(R.id.right).performClick();
		assertEquals(pig, runningAnim(R.id.p3));
		assertNull(runningAnim(R.id.p2));
	}

	@Test
	public void soundButtonsPlayTheirSounds() {
		launch();
		int[][] sounds = {{R.id.voice, R.raw.voice}, {R.id.eat, R.raw.eat}};
		for (int[] sound : sounds) {
			// The host decodes no audio: it is told how long each sound lasts.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ activity.getPackageName() + "/" + sound[1]), new ShadowMediaPlayer.MediaInfo(300, 0));
			view(sound[0]).performClick();
			// mn2 is the static player that the last sound tap created.
			assertEquals(sound[1], shadowOf(AppActivity.mn2).getSourceResId());
			assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(AppActivity.mn2).getState());
			// Once played out, the player is released, so repeated taps don't pile players up.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(AppActivity.mn2).getState());
		}
	}

	@Test
	public void backWalksWallpaperMenuPreloaderHome() {
		pickPig(R.id.a2);
		view(R.id.back_btn).performClick();
		assertEquals(View.GONE, shown(R.id.set_wallpaper));
		assertEquals(View.VISIBLE, shown(R.id.main_big));
		assertNull(((ImageView) view(R.id.main_bg)).getDrawable());
		assertNull(((ImageView) view(R.id.p2)).getDrawable());
		// From the menu, back returns to the preloader and starts no activity.
		activity.onBackPressed();
		assertEquals(View.VISIBLE, shown(R.id.preloader));
		assertEquals(View.GONE, shown(R.id.main_big));
		assertEquals(View.GONE, shown(R.id.back_btn));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// From the preloader, the same button leaves for the home screen.
		view(R.id.back_btn).performClick();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// Masking checks only that NEW_TASK is set, whatever other flags the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void moreAppsOpensStoreSearch() {
		launch();
		((LinearLayout) view(R.id.preloader)).getChildAt(1).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://search?q=pub:ExampleStudio"), store.getData());
	}

	@Test
	public void stopClearsRoadAndPigAnimationsOnceShown() {
		launch();
		// The first instance is destroyed so that pickPig builds a new one.
		controller.pause().stop().destroy();
		pickPig(R.id.a1);
		// Starting view animations by hand gives stop something to clear.
		view(R.id.main_bg).startAnimation(new AlphaAnimation(0, 1));
		view(R.id.p2).startAnimation(new AlphaAnimation(0, 1));
		controller.pause().stop();
		assertNull(view(R.id.main_bg).getAnimation());
		assertNull(view(R.id.p2).getAnimation());
	}

	@Test
	public void navigationRightAfterAnAdSkipsTheNextOnce() {
		// Trace: after the pick, ads_was_show is 0; the first back shows an ad and sets it to 1;
		// the second back skips and clears it.
		pickPig(R.id.a1);
		// Play showed an ad; picking a pig after any ad skips it and clears ads_was_show.
		assertEquals(0, AppActivity.ads_was_show);
		view(R.id.back_btn).performClick();
		assertEquals(1, AppActivity.ads_was_show);
		view(R.id.back_btn).performClick();
		assertEquals(0, AppActivity.ads_was_show);
		assertEquals(View.VISIBLE, shown(R.id.preloader));
	}

	@Test
	public void pickingAPigShowsAnAdOnlyIfNoneWasShownSinceStart() {
		// With ads_was_one 0 the pick shows an ad and ads_was_show ends at 1. With ads_was_one 1
		// no ad is shown and it ends at 0, which is 1 - adsWasOne.
		for (int adsWasOne = 0; adsWasOne <= 1; adsWasOne++) {
			// Play skips its ad, so the pick is the first navigation that may show one.
			AppActivity.ads_was_show = 1;
			AppActivity.ads_was_one = adsWasOne;
			pickPig(R.id.a1);
			assertEquals(View.VISIBLE, shown(R.id.set_wallpaper));
			assertEquals(1 - adsWasOne, AppActivity.ads_was_show);
			controller.pause().stop().destroy();
		}
	}
}
