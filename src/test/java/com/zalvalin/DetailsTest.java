/*
 * Drives VideoDetailsActivity for courses in StubServer's JSON. Course 102 checks the shown
 * fields, the recommendations, the introduction dialog, the QR panel for phone playback, and the
 * period dialog that starts VideoPlayerActivity. Course 301 checks the finished-course text, the
 * full synopsis, the fallback recommendations and GridViewAdapter's view recycling. Id 999 is not
 * in the list, and its screen must finish. name reads the "name" entry of an adapter row, which is
 * a Map, and course finds the JSON record by id.
 */
package com.zalvalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.zalvalin.activity.VideoPlayerActivity;
import com.zalvalin.adapter.GridViewAdapter;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import server.StubServer;

/** Course details: the course's facts, recommended courses, introduction, periods, QR code. */
public class DetailsTest extends TestApp {

	@Test
	public void showsTheCourseAndChoosesAPeriodToPlay() {
		ActivityController<? extends Activity> details = details(launchMain(), 102);
		Activity activity = details.get();
		String info = course(102).get("info").getAsString();
		assertEquals("UI 设计基础", text(activity, R.id.tv_details_name));
		assertEquals("李老师", text(activity, R.id.tv_details_teacher));
		assertEquals("4节", text(activity, R.id.tv_details_times));
		assertEquals("1,520", text(activity, R.id.tv_details_playTimes));
		// The synopsis is cut to its first 90 characters plus six dots, while the introduction
		// dialog shows the whole text; substring needs info to be at least 90 characters long.
		assertEquals(info.substring(0, 90) + "......", text(activity, R.id.tv_details_synopsis));
		GridView recommended = (GridView) activity.findViewById(R.id.recommend_grid);
		assertEquals(2, recommended.getAdapter().getCount());
		// Appending "" turns whatever the row map holds into its string form before comparing.
		assertEquals("Photoshop 入门", name(recommended, 0) + "");
		assertEquals("插画绘制技巧", name(recommended, 1) + "");

		activity.findViewById(R.id.btn_introduce).performClick();
		assertEquals(info, text(latestDialog(), R.id.tv_details_introduce));
		latestDialog().dismiss();

		activity.findViewById(R.id.btn_play_phone).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.details_video_qr).getVisibility());
		assertNotNull(((ImageView) activity.findViewById(R.id.iv_details_qr)).getDrawable());
		// The first back press only closes the QR panel; the activity stays open.
		activity.onBackPressed();
		assertEquals(View.GONE, activity.findViewById(R.id.details_video_qr).getVisibility());

		activity.findViewById(R.id.btn_choose).performClick();
		Dialog periods = latestDialog();
		GridView grid = (GridView) periods.findViewById(R.id.grid_choose_arts);
		// The period grid gets its adapter only after the data arrives, so the test waits for it.
		idleUntil(() -> grid.getAdapter() != null);
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("第2课 UI 设计基础", name(grid, 1));
		// Position 1 is the second period, id 1005; the player is then expected to load that
		// period's first mp4 link.
		grid.performItemClick(null, 1, 1);
		ActivityController<? extends Activity> player = next(details);
		assertTrue(player.get() instanceof VideoPlayerActivity);
		Bundle args = ((VideoPlayerActivity) player.get()).getArguments();
		assertEquals("102", args.getString("courseId"));
		assertEquals("1005", args.getString("periodId"));
		playing(player.get(), mp4("102_2_v", 0));
	}

	@Test
	public void finishedCourseAloneInItsCategory() {
		Activity activity = details(launchMain(), 301).get();
		assertEquals("共1节    （已更新完）", text(activity, R.id.tv_details_times));
		assertEquals(course(301).get("info").getAsString(), text(activity, R.id.tv_details_synopsis));
		// no other course of its category: the first five courses are recommended
		assertEquals(5, ((GridView) activity.findViewById(R.id.recommend_grid)).getAdapter().getCount());
	}

	@Test
	public void recommendedViewsStayWithTheirPositionsWhenRecycled() {
		GridView grid = (GridView) details(launchMain(), 301).get().findViewById(R.id.recommend_grid);
		GridViewAdapter adapter = (GridViewAdapter) grid.getAdapter();
		for (int i = 0; i < 5; i++) {
			// Builds a view for each of the five positions with no view to reuse; the later
			// one-argument getView calls read a position's view back so it can be passed in as
			// convertView.
			adapter.getView(i, null, grid);
		}
		// scrolled: the view of position 0 now shows position 4, and position 0 is made anew
		adapter.getView(4, adapter.getView(0), grid);
		adapter.getView(0, null, grid);
		adapter.getView(1, adapter.getView(1), grid);
		for (int i = 0; i < 5; i++) {
			// Each position's view must end up naming its own item, so no reused view is left
			// showing an old position.
			assertEquals(name(grid, i), text(adapter.getView(i), R.id.details_recommend_name));
		}
	}

	@Test
	public void courseMissingFromTheListClosesTheDetails() {
		assertTrue(details(launchMain(), 999).get().isFinishing());
	}

	private static Object name(GridView grid, int position) {
		return ((Map<?, ?>) grid.getAdapter().getItem(position)).get("name");
	}

	private static JsonObject course(int id) {
		for (int i = 0; i < StubServer.data().getAsJsonArray("courses").size(); i++) {
			JsonObject course = StubServer.data().getAsJsonArray("courses").get(i).getAsJsonObject();
			if (course.get("id").getAsInt() == id) {
				return course;
			}
		}
		return null;
	}
}
