/*
 * Shows a category list beside a course grid. init, which runs after view injection, builds the
 * category array with a leading all-courses entry and fills the grid with every course. It also
 * wires selection: row 0 restores the full list, and any other row loads that category's courses
 * into the same list object the grid adapter holds. Clicking a course opens VideoDetailsActivity
 * with its id, and pressing up from the first grid positions moves focus to the category tab.
 */
package com.zalvalin.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.zalvalin.R;
import com.zalvalin.activity.BaseActivity;
import com.zalvalin.activity.MainActivity;
import com.zalvalin.activity.VideoDetailsActivity;
import com.zalvalin.activity.VideoPlayerActivity;
import com.zalvalin.activity.XSApplication;
import com.zalvalin.adapter.ClassificationGridViewAdapter;
import com.zalvalin.adapter.ClassificationListViewAdapter;
import com.zalvalin.annotation.FRagment;
import com.zalvalin.annotation.VIew;
import com.zalvalin.impl.KeyEventListener;
import com.zalvalin.services.CategoriesService;
import com.zalvalin.services.OpenCourseService;

import java.util.ArrayList;
import java.util.List;

@FRagment(afterCreate = "init", id = R.layout.xsteach_classification_fragment)
public class ClassificationFragment extends BaseFragment implements
		KeyEventListener {
	/**
	 * Static, so the selected position is shared by every instance; it is set before lvAdapter is
	 * refreshed so the redraw sees the new value.
	 */
	public static int CURRENT_SELECTED_ITEM = -1;

	@VIew(id = R.id.gvsubject)
	GridView gv;
	@VIew(id = R.id.lvsubject)
	ListView lv;
	ClassificationListViewAdapter lvAdapter = null;
	ClassificationGridViewAdapter<List<OpenCourseService.OpenCourseInfo>> gdAdapter = null;
	CategoriesService.CategoriesInfo[] results = null;
	List<OpenCourseService.OpenCourseInfo> list = null;
	List<OpenCourseService.OpenCourseInfo> alldata = null;

	@Override
	public void keyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP
				&& ((MainActivity) context).getCurrentIndex() == 1) {// 分类界面
			// Positions 0 to 2 count as the top of the grid; from there focus jumps to the
			// rb_class button in the activity window.
			if (gv.getSelectedItemPosition() < 3) {

				View rdBtnclass = getActivity().getWindow()
						.findViewById(R.id.rb_class);

				rdBtnclass.requestFocus();
			}
		}

	}

	// Gridview的OnItemClickListener监听器
	AdapterView.OnItemClickListener gridViewClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			OpenCourseService.OpenCourseInfo info = list.get(position);
			Bundle bun = new Bundle();
			// Adds isfromvideo = 1 when the current activity is the video player.
			if (BaseActivity.getCurrentContext().getClass() == VideoPlayerActivity.class) {
				bun.putInt("isfromvideo", 1);
			}
			// The id is sent as a string, for example course 42 becomes "42".
			bun.putString("id", info.getId() + "");
			gotoActivity(VideoDetailsActivity.class, bun);

		}
	};

	private void init() {
		// Built only once; later init calls reuse the array and the adapter.
		if (results == null) {
			// One slot more than the number of categories: four categories give five entries, with
			// the all-courses entry at index 0.
			results = new CategoriesService.CategoriesInfo[XSApplication.getInstance()
					.getCourseManager().getCategoriesInfos().length + 1];
			results[0] = new CategoriesService.CategoriesInfo();
			results[0].setName("全部课程");
			// Shifts each category up by one, so results[i] holds category i - 1.
			for (int i = 1; i < results.length; i++) {
				results[i] = XSApplication.getInstance().getCourseManager()
						.getCategoriesInfos()[i - 1];
			}
			if (lvAdapter == null) {
				lvAdapter = new ClassificationListViewAdapter(results, context);
				lv.setAdapter(lvAdapter);
				lvAdapter.notifyDataSetChanged();

			}
		}

		// ListView的onItemSelected监听器
		lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {

				CURRENT_SELECTED_ITEM = pos;
				lvAdapter.notifyDataSetChanged();
				// list is the grid adapter's own backing list, so it is emptied and refilled in
				// place rather than replaced.
				list.clear();
				if (pos == 0) {
					list.addAll(alldata);
				} else {
					// Row pos maps back to results[pos], so an id is looked up only for real
					// categories, never for the entry at index 0.
					list.addAll(XSApplication
							.getInstance()
							.getCourseManager()
							.getCourseInfos(
									Integer.valueOf(results[pos].getId())));
				}
				gdAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		gv.setOnItemClickListener(gridViewClickListener);
		if (gdAdapter == null) {
			list = new ArrayList<>();
			// alldata keeps the full course list so that row 0 can restore it after filtering.
			alldata = XSApplication.getInstance().getCourseManager()
					.getAllCourseInfos();
			list.addAll(alldata);
			gdAdapter = new ClassificationGridViewAdapter<>(list, context);
			gv.setAdapter(gdAdapter);
			gdAdapter.notifyDataSetChanged();
		}
		// Registers with BaseActivity so keyDown receives forwarded key events.
		BaseActivity.registerKeyEventListener(this);
	}

}
