package com.zalvalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.zalvalin.activity.CommonActivity;
import com.zalvalin.activity.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
	}

	@Test
	public void launcherReachesMainWithTheCourses() {
		ActivityController<? extends Activity> welcome = TestApp.launch();
		assertTrue(welcome.get() instanceof CommonActivity);
		ActivityController<? extends Activity> main = TestApp.next(welcome);
		assertTrue(main.get() instanceof MainActivity);
		assertTrue(welcome.get().isFinishing());

		main.get().findViewById(R.id.rb_class).performClick();
		GridView grid = (GridView) main.get().findViewById(R.id.gvsubject);
		assertEquals(StubServer.data().getAsJsonArray("courses").size(), grid.getAdapter().getCount());
	}
}
