/*
 * Checks the class page against StubServer's data. The category list must hold the JSON categories
 * plus a leading all-courses entry. Selecting a category must narrow the course grid to that
 * category's courses, and selecting entry 0 must restore them all. Clicking a course must start
 * VideoDetailsActivity with that course's id. The counts and the id "301" come from the server
 * JSON.
 */
package com.zalvalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.zalvalin.activity.VideoDetailsActivity;
import com.zalvalin.services.CategoriesService;
import com.zalvalin.services.OpenCourseService;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/** The class page: categories filter the course grid; a course opens its details. */
public class ClassPageTest extends TestApp {

	@Test
	public void categoryFiltersTheGridAndACourseOpensItsDetails() {
		ActivityController<? extends Activity> main = launchMain();
		main.get().findViewById(R.id.rb_class).performClick();
		ListView categories = (ListView) main.get().findViewById(R.id.lvsubject);
		GridView grid = (GridView) main.get().findViewById(R.id.gvsubject);
		// The grid is filled after layout and a server reply, so the looper runs until the grid
		// has been laid out.
		idleUntil(() -> grid.isLaidOut());
		assertTrue("the course grid has no width", grid.getWidth() > 0);
		assertEquals(StubServer.data().getAsJsonArray("categories").size() + 1, categories.getAdapter().getCount());
		assertEquals("全部课程", ((CategoriesService.CategoriesInfo) categories.getAdapter().getItem(0)).getName());

		// Position 2 is the second real category, because position 0 is the all-courses entry; the
		// test expects its three courses all to have category id 2.
		select(categories, 2);
		assertEquals(3, grid.getAdapter().getCount());
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			assertEquals(2, ((OpenCourseService.OpenCourseInfo) grid.getAdapter().getItem(i)).getCourse_category_id());
		}
		select(categories, 0);
		assertEquals(StubServer.data().getAsJsonArray("courses").size(), grid.getAdapter().getCount());

		select(categories, 3);
		// A null view is enough, because only the position is used to choose the course.
		grid.performItemClick(null, 0, 0);
		ActivityController<? extends Activity> details = next(main);
		assertEquals("301", ((VideoDetailsActivity) details.get()).getArguments().getString("id"));
	}

	/**
	 * Calling the listener directly, instead of setSelection, runs the callback at once without
	 * waiting for layout; this needs the page to have set a selection listener.
	 */
	private static void select(ListView list, int position) {
		AdapterView.OnItemSelectedListener listener = list.getOnItemSelectedListener();
		listener.onItemSelected(list, null, position, position);
	}
}
