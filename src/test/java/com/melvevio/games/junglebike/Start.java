/*
 * Launches the app's launcher activity under Robolectric for the tests. Run as a test itself, it
 * prints the app's log and the tree of views the activity shows.
 */
package com.melvevio.games.junglebike;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher activity through onResume.
 * Prints the app's log and what the activity shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	static Activity launch() throws Exception {
		// Runs AsyncTask work inline on the calling thread, so background work ends before launch
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The activity class comes from the manifest's launch intent rather than being named here.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).create().start().resume().get();
		// Runs work posted to the main looper during start-up, such as ad answers, before the
		// tests look.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void start() throws Exception {
		// Echoes every log line to standard output as it is written.
		ShadowLog.stream = System.out;
		Activity activity = launch();
		System.out.println("launched " + activity.getClass().getName() + ", showing:");
		print(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), "  ");
	}

	private static void print(View view, String indent) {
		// Views that are not VISIBLE, whether GONE or INVISIBLE, are marked hidden.
		System.out.println(indent + view.getClass().getName() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		// Recurses only into ViewGroups, indenting each level by two more spaces.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
