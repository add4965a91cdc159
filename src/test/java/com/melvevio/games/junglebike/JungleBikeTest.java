/*
 * Drives the launched activity and its game through Robolectric. Each test calls the game's touch
 * handler directly, then checks how the activity answered: its views, the intents it started and
 * the lines it logged. launch runs before each test and fixes the game's size, so tap and ride can
 * aim at fixed pixels. logged counts matching log messages, and idling the main looper lets posted
 * ad answers arrive before they are counted.
 */
package com.melvevio.games.junglebike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JungleBikeTest {

	/**
	 * The address that Follow opens and that the share text is expected to carry.
	 */
	private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.ixtario.blase";

	private Activity activity;
	private JungleBike game;

	@Before
	public void launch() throws Exception {
		activity = Start.launch();
		game = (JungleBike) ((AndroidApplication) activity).getApplicationListener();
		// Gives touchUp's hit test an 800 by 480 screen, so each button owns a 200-pixel quarter
		// of the width.
		game.resize(800, 480);
	}

	/** Taps the middle of button 0 to 3: Play, Follow, Facebook, Twitter. */
	private void tap(int button) {
		// With quarter 200, button 2 gives x = 500, the centre (2 + 0.5) * 200 of its quarter, and
		// y = 240 is half the height, so the tap lands inside the button's 160 by 96 box.
		game.touchUp(100 + 200 * button, 240, 0, 0);
	}

	private void ride() {
		tap(0);
		// While riding, any touch ends the ride before the hit test runs, so this point, which is
		// off every button, still asks for the full-screen ad and returns to the menu.
		game.touchUp(400, 50, 0, 0);
	}

	private int logged(String message) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Counts exact matches across every tag logged so far in this test, so repeated events
			// add up.
			count += item.msg.equals(message) ? 1 : 0;
		}
		return count;
	}

	private ViewGroup content() {
		// The first child of the content frame is the layout the activity set.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void startsFullScreenWithTheBannerHiddenOverTheGame() {
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(content() instanceof RelativeLayout);
		assertTrue(content().getChildAt(0) instanceof GLSurfaceView);
		ViewGroup banner = (ViewGroup) content().getChildAt(1);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(1, banner.getChildCount());
		// A refresh reports the same AdView loaded again: it stays attached once.
		((AdView) banner.getChildAt(0)).loadAd(new AdRequest.Builder().build());
		// Ad answers are posted to the main looper, so they arrive only once it is idled.
		shadowOf(Looper.getMainLooper()).idle();
		// Two loads: one from before this test's own request, plus this one.
		assertEquals(2, logged("banner loaded"));
		assertEquals(1, banner.getChildCount());
	}

	@Test
	public void endingARideShowsTheBannerAndPlayHidesIt() {
		ViewGroup banner = (ViewGroup) content().getChildAt(1);
		ride();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.getChildAt(0) instanceof AdView);
		tap(0);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void endingARideShowsAFullScreenAdLoadedByAnEarlierRequest() {
		ride();
		ride(); // while the first load is pending
		shadowOf(Looper.getMainLooper()).idle();
		// Both ride endings asked for the ad, but it was set up only once, and neither ending
		// could show it because the load had not been answered yet.
		assertEquals(1, logged("init Interstitial"));
		assertEquals(1, logged("interstitial loaded"));
		assertEquals(0, logged("interstitial ad shown"));
		ride();
		// The third ending finds the ad loaded and shows it.
		assertEquals(1, logged("interstitial ad shown"));

		ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network, the ad request answers with error code 2 instead of an ad.
		shadowOf(network).setActiveNetworkInfo(null);
		ride();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, logged("interstitial failed, code = 2"));
		ride();
		// After the failure, a later ride ending sets the ad up again, for three setups in all.
		assertEquals(3, logged("init Interstitial"));
	}

	@Test
	public void followOpensTheStorePage() {
		// x = 200 falls in quarter 1 but lies 100 from that quarter's centre at 300, which is more
		// than 80, so the touch is refused and nothing starts.
		game.touchUp(200, 240, 0, 0); // between Play and Follow
		assertNull(shadowOf(activity).getNextStartedActivity());
		tap(1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(STORE_PAGE, intent.getDataString());
	}

	private void install(String packageName) throws Exception {
		ComponentName share = new ComponentName(packageName, packageName + ".ShareActivity");
		// Registers an activity that answers plain-text sends, so the share lookup can find this
		// package.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(share);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(share, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
	}

	@Test
	public void sharesOnTheMatchingApp() throws Exception {
		tap(2);
		// With no app that takes plain-text sends, this button starts nothing, yet it still logs
		// its event, which is why fb_share is counted three times.
		assertNull(shadowOf(activity).getNextStartedActivity());
		install("org.example.mail");
		tap(2);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// With only an unrelated app present, the chooser's target names no package.
		assertNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

		install("com.facebook.katana");
		install("com.twitter.android");
		tap(3);
		Intent twitter = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.twitter.android", twitter.getPackage());
		assertEquals("Jungle Bike", twitter.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Check out this great game : " + STORE_PAGE, twitter.getStringExtra(Intent.EXTRA_TEXT));

		install("com.facebook.lite");
		tap(2);
		chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.facebook.katana", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
		// With both Facebook packages present, the first is the target and the second is offered
		// as an extra choice.
		assertEquals("com.facebook.lite", ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getPackage());
		assertEquals(3, logged("sendEvent = fb_share"));
		assertEquals(1, logged("sendEvent = twitter_share"));
	}

	@Test
	public void tracksTheRideAndMenuScreens() {
		ride();
		assertEquals(1, logged("trackScreen = ride"));
		assertEquals(1, logged("trackScreen = menu"));
	}
}
