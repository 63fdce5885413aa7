/*
 * Seeds two play records through TestApp.record and opens the history screen from home item
 * fl_re_1. The grid must show both titles. A stored 65 seconds must show as 00:01:05, and -1 must
 * show as watched to the end. Clicking a record must start VideoPlayerActivity with the course id,
 * the period id and the playfromhistory flag. The menu key then asks whether to clear everything;
 * confirming leaves the grid and the database empty, and a second press only shows a toast.
 */
package com.zalvalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.zalvalin.activity.CommonActivity;
import com.zalvalin.activity.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The play history: the stored records, resuming one, clearing all. */
public class HistoryTest extends TestApp {

	@Test
	public void recordsShowResumeAndClearAll() {
		record(101, 1001, "101_1_v", 65, 1000);
		// A current time of -1 is what the player stores when a video completes, as PlayerTest
		// checks.
		record(102, 1004, "102_1_v", -1, 2000);
		ActivityController<? extends Activity> main = launchMain();
		main.get().findViewById(R.id.fl_re_1).performClick();
		Activity history = next(main).get();
		assertTrue(history instanceof CommonActivity);
		GridView grid = (GridView) history.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("[Photoshop 入门]  第1课 Photoshop 入门", text(grid.getAdapter().getView(0, null, grid), R.id.title));
		assertEquals("已观看至  00:01:05", text(grid.getAdapter().getView(0, null, grid), R.id.watch_info));
		assertEquals("  已观看完结", text(grid.getAdapter().getView(1, null, grid), R.id.watch_info));

		grid.performItemClick(null, 1, 1);
		// getNextStartedActivity takes the intent without starting the player, so the history
		// screen stays in front for the clear-all steps.
		Intent play = shadowOf(history).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		Bundle args = play.getBundleExtra("FRAGMENT_BUNDLE");
		assertEquals("102", args.getString("courseId"));
		assertEquals("1004", args.getString("periodId"));
		assertTrue(args.getBoolean("playfromhistory"));

		pressMenu(history);
		Dialog clear = latestDialog();
		assertEquals("是否全部清空？", text(clear, R.id.tvMsg));
		clear.findViewById(R.id.btnOK).performClick();
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals(0, history().getAll().size());

		// With no records left, the menu key shows a toast instead of the confirm dialog.
		pressMenu(history);
		assertEquals("当前播放记录为空", ShadowToast.getTextOfLatestToast());
	}
}
