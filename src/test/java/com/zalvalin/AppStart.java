package com.zalvalin;

import android.app.Activity;

import com.zalvalin.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/**
 * The start: Robolectric is the app's host here. Starts the stand-in server, launches the
 * activity that the manifest marks MAIN/LAUNCHER, runs the main looper, starts each activity
 * the app asks for, and prints each screen it reaches until MainActivity is up.
 * Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer.start();
		ActivityController<? extends Activity> screen = TestApp.launch();
		print(screen.get());
		while (!(screen.get() instanceof MainActivity)) {
			screen = TestApp.next(screen);
			print(screen.get());
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		for (String text : TestApp.texts(activity)) {
			System.out.println("   " + text.replace('\n', ' '));
		}
	}
}
