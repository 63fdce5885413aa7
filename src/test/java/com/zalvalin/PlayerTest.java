/*
 * Exercises VideoPlayerActivity. Started from the details play button, it loads a period's mp4
 * link, writes a history record and saves the position when stopped. A record posted on EventBus
 * switches it to that video at the record's stored seconds, and completion stores -1. A quality
 * index with no link falls back to the last link. The player's menu opens periods, history,
 * classes and settings, and the settings change quality and screen mode at once.
 */
package com.zalvalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.VideoView;

import com.zalvalin.db.core.VideoInfoEntity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The player: plays a period's Polyv mp4, keeps the history, and its menu. */
public class PlayerTest extends TestApp {

	/**
	 * Opens the course details from main, presses play and returns the controller of the player it
	 * starts.
	 */
	private static ActivityController<? extends Activity> play(ActivityController<? extends Activity> main, int courseId) {
		ActivityController<? extends Activity> details = details(main, courseId);
		details.get().findViewById(R.id.btn_play).performClick();
		return next(details);
	}

	@Test
	public void playsFromDetailsRecordsAndSavesThePositionOnStop() {
		ActivityController<? extends Activity> player = play(launchMain(), 102);
		VideoView videoView = playing(player.get(), mp4("102_1_v", 0));
		assertEquals("第1课 UI 设计基础", text(player.get(), R.id.tvName));
		VideoInfoEntity record = history().getByUrl("102_1_v");
		assertEquals("第1课 UI 设计基础", record.getVideo_name());
		assertEquals("102", record.getAttach1());
		assertEquals("1004", record.getAttach2());
		assertEquals("UI 设计基础", record.getAttach3());
		assertEquals(Integer.valueOf(1), record.getVideo_index());
		// Total time is expected in seconds: 11 min 7 s is 667.
		assertEquals(Long.valueOf(11 * 60 + 7), record.getTotal_time());

		videoView.seekTo(95_000);
		// The save happens as the lifecycle runs down; the 95000 ms position is stored as 95
		// seconds.
		player.pause().stop().destroy();
		assertEquals(Long.valueOf(95), history().getByUrl("102_1_v").getCurrent_time());
	}

	@Test
	public void resumesAPostedRecordAndMarksTheEnd() {
		ActivityController<? extends Activity> player = play(launchMain(), 101);
		playing(player.get(), mp4("101_1_v", 0));
		// record both saves the row and returns it; posting that entity on the default bus is what
		// makes the running player switch videos.
		VideoInfoEntity record = record(102, 1005, "102_2_v", 42, 5000);
		EventBus.getDefault().post(record);
		VideoView videoView = playing(player.get(), mp4("102_2_v", 0));
		// The 42 stored seconds become a 42000 ms position.
		assertEquals(42_000, videoView.getCurrentPosition());

		// Calls the completion listener directly to act as if the video reached its end.
		shadowOf(videoView).getOnCompletionListener().onCompletion(null);
		player.pause();
		assertEquals(Long.valueOf(-1), history().getByUrl("102_2_v").getCurrent_time());
		assertEquals("102_2_v", history().getLast().getVideo_url());
	}

	@Test
	public void playsTheLastLinkWhenTheQualityIsMissing() {
		// Quality setting 2 has no link for this course's video, so the player must pick the last
		// one, index 1.
		RuntimeEnvironment.getApplication().getSharedPreferences("play_setting", Context.MODE_PRIVATE)
				.edit().putInt("type", 2).commit();
		playing(play(launchMain(), 301).get(), mp4("301_1_v", 1));
	}

	@Test
	public void menuOffersPeriodsHistoryClassesAndSettings() {
		ActivityController<? extends Activity> main = launchMain();
		ActivityController<? extends Activity> controller = play(main, 102);
		Activity player = controller.get();
		VideoView videoView = playing(player, mp4("102_1_v", 0));
		pressMenu(player);
		Dialog menu = latestDialog();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.selectBtn).getVisibility());

		menu.findViewById(R.id.selectBtn).performClick();
		GridView periods = (GridView) latestDialog().findViewById(R.id.grid_choose_arts);
		assertEquals(4, periods.getAdapter().getCount());
		periods.performItemClick(null, 2, 2);
		playing(player, mp4("102_3_v", 0));

		pressMenu(player);
		menu.findViewById(R.id.recordBtn).performClick();
		assertNotNull(latestDialog().findViewById(R.id.gridview));
		pressMenu(player);
		menu.findViewById(R.id.classdifBtn).performClick();
		assertNotNull(latestDialog().findViewById(R.id.gvsubject));

		pressMenu(player);
		menu.findViewById(R.id.settingBtn).performClick();
		Dialog settings = latestDialog();
		((RadioGroup) settings.findViewById(R.id.typegroup)).check(R.id.surpass);
		// Checking the surpass option switches the current period to its link at index 2 straight
		// away.
		playing(player, mp4("102_3_v", 2));
		((RadioGroup) settings.findViewById(R.id.screengroup)).check(R.id.autoscreen);
		// The autoscreen option stretches the VideoView to MATCH_PARENT width.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, videoView.getLayoutParams().width);
		assertTrue(!menu.isShowing());

		// The same DPAD_UP event goes to the player and then, after the player is destroyed, to
		// the resumed main activity; nothing is asserted, so both dispatches need only to complete
		// without throwing.
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
		player.dispatchKeyEvent(up);
		controller.pause().stop().destroy();
		main.restart().resume().get().dispatchKeyEvent(up);
	}
}
