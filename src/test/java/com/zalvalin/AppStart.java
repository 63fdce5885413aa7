package com.zalvalin;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zalvalin.activity.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: Robolectric is the app's host here. Starts the stand-in server, launches the
 * activity that the manifest marks MAIN/LAUNCHER, runs the main looper, starts each activity
 * the app asks for, and prints each screen it reaches until MainActivity is up.
 * Run it with: mvn test -Dtest=AppStart
 */
public class AppStart extends TestApp {

	@Test
	public void start() {
		ActivityController<? extends Activity> screen = launch();
		print(screen.get());
		// Each pass waits for the current screen to start another; a screen that starts none makes
		// next time out.
		while (!(screen.get() instanceof MainActivity)) {
			screen = next(screen);
			print(screen.get());
		}
	}

	private static void print(Activity activity) {
		// Every screen is cast to FragmentActivity; a plain Activity throws ClassCastException
		// here.
		Fragment content = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
		System.out.println("== " + activity.getClass().getSimpleName()
				+ (content == null ? "" : " (" + content.getClass().getSimpleName() + ")"));
		for (String text : texts(activity)) {
			// Newlines are flattened so each text stays on one output line.
			System.out.println("   " + text.replace('\n', ' '));
		}
	}
}
