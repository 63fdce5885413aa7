/*
 * Covers the home page. Items fl_re_3 to fl_re_7 must show, in order, the names of the course ids
 * listed under "recommended" in StubServer's data, and each must open its details. With records
 * stored, the last-played panel shows a record and fl_re_2 resumes it in the player. With no
 * records the panel is hidden, fl_re_2 starts nothing, and fl_re_1 opens the history.
 */
package com.zalvalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonArray;
import com.zalvalin.activity.VideoDetailsActivity;
import com.zalvalin.activity.VideoPlayerActivity;
import com.zalvalin.fragments.PlayhistoryFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/** The home page: recommended courses, the last played record, the play history. */
public class HomePageTest extends TestApp {

	/**
	 * ITEMS[i] must show recommended[i], so the recommended list needs at least five ids.
	 */
	private static final int[] ITEMS = { R.id.fl_re_3, R.id.fl_re_4, R.id.fl_re_5, R.id.fl_re_6, R.id.fl_re_7 };

	@Test
	public void recommendedCoursesFillItemsAndOpenTheirDetails() {
		ActivityController<? extends Activity> main = launchMain();
		Activity activity = main.get();
		// The titles arrive in a server reply; the wait checks only the first item and then reads
		// the rest.
		idleUntil(() -> text(activity.findViewById(R.id.fl_re_3), R.id.text).length() > 0);
		JsonArray courses = StubServer.data().getAsJsonArray("courses");
		JsonArray recommended = StubServer.data().getAsJsonArray("recommended");
		for (int i = 0; i < ITEMS.length; i++) {
			String title = null;
			for (int c = 0; c < courses.size(); c++) {
				// Gson compares JSON primitives by type and value, so both lists must store ids as
				// the same JSON type.
				if (courses.get(c).getAsJsonObject().get("id").equals(recommended.get(i))) {
					title = courses.get(c).getAsJsonObject().get("name").getAsString();
				}
			}
			assertEquals(title, text(activity.findViewById(ITEMS[i]), R.id.text));
		}

		activity.findViewById(R.id.fl_re_4).performClick();
		ActivityController<? extends Activity> details = next(main);
		assertTrue(details.get() instanceof VideoDetailsActivity);
		assertEquals(recommended.get(1).getAsString(), ((VideoDetailsActivity) details.get()).getArguments().getString("id"));
	}

	@Test
	public void lastRecordShowsAndResumesInThePlayer() {
		record(101, 1001, "101_1_v", 100, 1000);
		// 3725 seconds is 1 h 2 min 5 s, hence 01:02:05; this record, with the later date 2000, is
		// the one the panel is expected to show.
		record(102, 1005, "102_2_v", 3725, 2000);
		Activity main = launchMain().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_record_content).getVisibility());
		assertEquals("[UI 设计基础]  第2课 UI 设计基础", text(main, R.id.title));
		assertEquals("已观看至  01:02:05", text(main, R.id.watch_info));

		main.findViewById(R.id.fl_re_2).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
		Bundle args = intent.getBundleExtra("FRAGMENT_BUNDLE");
		assertEquals("102", args.getString("courseId"));
		assertEquals("1005", args.getString("periodId"));
		assertTrue(args.getBoolean("playfromhistory"));
	}

	@Test
	public void withoutRecordsTheAreaIsHiddenAndItemOneOpensHistory() {
		Activity main = launchMain().get();
		assertEquals(View.GONE, main.findViewById(R.id.ll_record_content).getVisibility());
		main.findViewById(R.id.fl_re_2).performClick();
		// fl_re_2 must start nothing here, so the first intent taken belongs to fl_re_1; the final
		// null check shows no second start was requested.
		main.findViewById(R.id.fl_re_1).performClick();
		assertEquals(PlayhistoryFragment.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra("FRAGMENT_NAME"));
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
