/*
 * Checks the launch path and crash handling. The launcher intent opens a CommonActivity that moves
 * on to MainActivity and finishes itself, and the class grid then holds every StubServer course.
 * The second test uses reflection to swap the installed AppExceptionHandler's defaultHandler for a
 * recorder. It sends the handler an exception and expects that same exception passed on, then
 * restores the field for later tests.
 */
package com.zalvalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.zalvalin.activity.AppExceptionHandler;
import com.zalvalin.activity.CommonActivity;
import com.zalvalin.activity.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import server.StubServer;

public class StartTest extends TestApp {

	@Test
	public void launcherReachesMainWithTheCourses() {
		ActivityController<? extends Activity> welcome = launch();
		assertTrue(welcome.get() instanceof CommonActivity);
		ActivityController<? extends Activity> main = next(welcome);
		assertTrue(main.get() instanceof MainActivity);
		assertTrue(welcome.get().isFinishing());

		main.get().findViewById(R.id.rb_class).performClick();
		GridView grid = (GridView) main.get().findViewById(R.id.gvsubject);
		assertEquals(StubServer.data().getAsJsonArray("courses").size(), grid.getAdapter().getCount());
	}

	@Test
	public void uncaughtExceptionsAreLoggedAndHandedOn() throws Exception {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof AppExceptionHandler);
		Field previous = AppExceptionHandler.class.getDeclaredField("defaultHandler");
		previous.setAccessible(true);
		Object before = previous.get(handler);
		final Throwable[] handedOn = new Throwable[1];
		// The cast gives the lambda a target type, since Field.set takes a plain Object.
		previous.set(handler, (Thread.UncaughtExceptionHandler) (thread, ex) -> handedOn[0] = ex);
		try {
			RuntimeException crash = new RuntimeException("crash");
			handler.uncaughtException(Thread.currentThread(), crash);
			assertEquals(crash, handedOn[0]);
		} finally {
			previous.set(handler, before);
		}
	}
}
