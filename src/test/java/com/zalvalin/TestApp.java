/*
 * The base class for the Robolectric tests: it starts StubServer once per test class, clears
 * static app state before each test, and moves between activities the way the system would. launch
 * builds the launcher activity. next waits until an activity asks to start another, then pauses
 * the old one, starts the new one, and stops or destroys the old one. launchMain repeats next
 * until MainActivity is up. The other helpers run the main looper until a condition holds, press
 * keys, read texts, seed play records through VideoEntityDbHelper and look up mp4 links in
 * StubServer's JSON.
 */
package com.zalvalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.db.VideoEntityDbHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvalin.activity.BaseActivity;
import com.zalvalin.activity.MainActivity;
import com.zalvalin.activity.VideoDetailsActivity;
import com.zalvalin.activity.XSApplication;
import com.zalvalin.db.core.DaoMaster;
import com.zalvalin.db.core.VideoInfoEntity;
import com.zalvalin.fragments.ClassificationFragment;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The host's part for the tests and the start: the stand-in server, and the app's activities run
 * as Android would run them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestApp {

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs before the tests of each subclass, so every test class finds the server started.
		StubServer.start();
	}

	/** Clears what the app caches in statics, as a new process starts without it. */
	@Before
	public void reset() throws Exception {
		// Statics live on between tests in the same class loader; without this reset a test would
		// see the previous test's database, sessions and listeners. The old database is closed
		// before its reference is dropped.
		Field daoMaster = XSApplication.class.getDeclaredField("daoMaster");
		daoMaster.setAccessible(true);
		if (daoMaster.get(null) != null) {
			((DaoMaster) daoMaster.get(null)).getDatabase().close();
		}
		setStatic(XSApplication.class, "daoMaster", null);
		setStatic(XSApplication.class, "daoSession", null);
		setStatic(VideoEntityDbHelper.class, "instance", null);
		setStatic(VideoEntityDbHelper.class, "mContext", null);
		// With this field null, EventBus.getDefault builds a new default bus, so no subscriber
		// from an earlier test receives events.
		setStatic(EventBus.class, "defaultInstance", null);
		Field listeners = BaseActivity.class.getDeclaredField("eventListeners");
		listeners.setAccessible(true);
		((List<?>) listeners.get(null)).clear();
		// Also resets the class page's remembered selection to -1.
		ClassificationFragment.CURRENT_SELECTED_ITEM = -1;
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper, letting time pass, until the condition holds. */
	public static void idleUntil(BooleanSupplier condition) {
		// There is a 15 s real-time limit. Each round moves the looper's clock on by 100 ms and
		// then sleeps 10 ms of real time, so worker threads for network and downloads can make
		// progress.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// idleFor runs every task due within the next 100 ms of looper time, including delayed
			// ones.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting on the app");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the activity that the launcher intent names. */
	public static ActivityController<? extends Activity> launch() {
		// The package manager resolves the MAIN/LAUNCHER activity named in the manifest.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return build(intent);
	}

	/** Starts the app from its launcher and runs it until MainActivity is up. */
	public static ActivityController<? extends Activity> launchMain() {
		ActivityController<? extends Activity> controller = launch();
		// If the chain stops before MainActivity, the wait inside next times out with an
		// AssertionError instead of looping forever.
		while (!(controller.get() instanceof MainActivity)) {
			controller = next(controller);
		}
		return controller;
	}

	/** Waits for the activity to start another, then starts that one as Android would. */
	public static ActivityController<? extends Activity> next(ActivityController<? extends Activity> from) {
		final Activity activity = from.get();
		final Intent[] intent = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call sees only requests
		// made since the last one.
		idleUntil(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
		// Pausing first, then creating the new activity, then stopping the old one follows the
		// order Android uses; the old one is destroyed only if it called finish, as StartTest
		// expects of the launcher activity.
		from.pause();
		ActivityController<? extends Activity> started = build(intent[0]);
		if (activity.isFinishing()) {
			from.stop().destroy();
		} else {
			from.stop();
		}
		return started;
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> build(Intent intent) {
		try {
			// The intent must name its component; an intent without one fails here with a
			// NullPointerException.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup takes the activity through create, start, postCreate, resume and visible.
			return Robolectric.buildActivity(cls, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens a course's details from the activity, as the app's screens do. */
	public static ActivityController<? extends Activity> details(ActivityController<? extends Activity> from, int courseId) {
		Bundle bundle = new Bundle();
		// The id goes in as a string under "id", the key the details tests read back from the
		// screen's arguments.
		bundle.putString("id", courseId + "");
		((BaseActivity) from.get()).gotoActivity(VideoDetailsActivity.class, bundle);
		return next(from);
	}

	public static void pressMenu(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	public static String text(Object viewOwner, int id) {
		// Accepts an Activity, a Dialog or a View; any other object fails the cast to View.
		View view = viewOwner instanceof Activity ? ((Activity) viewOwner).findViewById(id)
				: viewOwner instanceof Dialog ? ((Dialog) viewOwner).findViewById(id) : ((View) viewOwner).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	public static VideoEntityDbHelper history() {
		return VideoEntityDbHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Stores a play record as the player leaves it. */
	public static VideoInfoEntity record(int courseId, int periodId, String vid, long currentTime, long date) {
		JsonObject course = null;
		// The last matching course wins; an unknown courseId leaves course null, and the next
		// statement then throws.
		for (JsonElement e : StubServer.data().getAsJsonArray("courses")) {
			if (e.getAsJsonObject().get("id").getAsInt() == courseId) {
				course = e.getAsJsonObject();
			}
		}
		// The title is built from the second part of vid split on underscores, so "102_2_v" gives
		// lesson 2. The total is fixed at 600 s, the index at 1, and the course id, period id and
		// course name fill the three attach fields.
		VideoInfoEntity entity = new VideoInfoEntity(null, "第" + vid.split("_")[1] + "课 " + course.get("name").getAsString(),
				600L, currentTime, course.get("thumbUrl").getAsString(), vid, 1, date, courseId + "", periodId + "",
				course.get("name").getAsString());
		history().save(entity);
		return entity;
	}

	/** The mp4 link of the stand-in's video record. */
	public static String mp4(String vid, int index) {
		// Reads videos[vid].mp4[index]; the quality tests use index as the chosen quality.
		return StubServer.data().getAsJsonObject("videos").getAsJsonObject(vid).getAsJsonArray("mp4").get(index).getAsString();
	}

	/** Waits until the player's VideoView plays the link. */
	public static VideoView playing(Activity player, String url) {
		VideoView videoView = (VideoView) player.findViewById(R.id.videoView);
		// Compares the URI string the shadow VideoView was given, so playing here means the link
		// was set, not that video was decoded.
		idleUntil(() -> url.equals(shadowOf(videoView).getVideoURIString()));
		return videoView;
	}

	/** The texts that the activity shows, in the order of its views. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Depth-first: a view's own text comes before its children's texts, and empty texts are
		// left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
