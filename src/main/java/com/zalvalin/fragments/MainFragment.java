/*
 * Home screen with a resume-playback tile and recommendation tiles. init fills the tile array,
 * gets the database helper, starts the recommendation request and builds the image options. Each
 * onResume re-reads the last history entry and shows or hides the resume tile. Recommendations
 * arrive through the RecommendedHandle callback and fill tiles with an image, a title and a
 * course-id tag. Tile clicks reach click through the VIew click attribute and open the history,
 * resume playback, or open course details.
 */
package com.zalvalin.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.db.VideoEntityDbHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalvalin.R;
import com.zalvalin.activity.BaseActivity;
import com.zalvalin.activity.MainActivity;
import com.zalvalin.activity.VideoDetailsActivity;
import com.zalvalin.activity.VideoPlayerActivity;
import com.zalvalin.annotation.FRagment;
import com.zalvalin.annotation.VIew;
import com.zalvalin.db.core.VideoInfoEntity;
import com.zalvalin.impl.KeyEventListener;
import com.zalvalin.services.RecommendedService;
import com.zalvalin.utils.TimeUtil;
import com.zalvalin.widget.HomeItemView;

@FRagment(afterCreate = "init", id = R.layout.xsteach_main_fragment)
public class MainFragment extends BaseFragment implements KeyEventListener {
	@VIew(id = R.id.ll_record_content)
	View recordContent;

	@VIew(id = R.id.img_content)
	ImageView srcView;

	@VIew(id = R.id.title)
	TextView titleView;

	@VIew(id = R.id.watch_info)
	TextView watchView;

	@VIew(id = R.id.tvicon)
	View tvicon;

	@VIew(id = R.id.fl_re_1, click = "click")
	HomeItemView item1;

	@VIew(id = R.id.fl_re_2, click = "click")
	HomeItemView item2;

	@VIew(id = R.id.fl_re_3, click = "click")
	HomeItemView item3;

	@VIew(id = R.id.fl_re_4, click = "click")
	HomeItemView item4;

	@VIew(id = R.id.fl_re_5, click = "click")
	HomeItemView item5;

	@VIew(id = R.id.fl_re_6, click = "click")
	HomeItemView item6;

	@VIew(id = R.id.fl_re_7, click = "click")
	HomeItemView item7;

	VideoEntityDbHelper helper = null;
	VideoInfoEntity videoHistory = null;

	/**
	 * Holds item3 to item7 in order; recommendation i goes to itemViews[i].
	 */
	HomeItemView[] itemViews = new HomeItemView[5];

	private DisplayImageOptions options;

	/**
	 * Callback for the request started in init; its results go straight to notifyDatasetChange.
	 */
	RecommendedService.RecommendedHandle recommended = new RecommendedService.RecommendedHandle() {

		@Override
		protected void onSuccess(RecommendedService.RecommendedResult[] result, Object userState) {
			notifyDatasetChange(result);
		}

	};

	@Override
	public void keyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_DPAD_UP)
				&& ((MainActivity) context).getCurrentIndex() == 0) {// 首页界面
			// Only these four tiles move focus up to the rb_home button.
			if (item1.isFocused() || item3.isFocused() || item4.isFocused()
					|| item6.isFocused()) {
				View rdBtnHome = getActivity().getWindow()
						.findViewById(R.id.rb_home);

				rdBtnHome.requestFocus();
			}
		}

	}

	// 从播放记录继续播放
	private void playVideo(VideoInfoEntity videoInfoEntity) {
		// The course and period ids saved in attach1 and attach2 tell the player what to resume.
		Bundle bundle = new Bundle();
		bundle.putBoolean("playfromhistory", true);
		bundle.putString("courseId", videoInfoEntity.getAttach1());
		bundle.putString("periodId", videoInfoEntity.getAttach2());
		gotoActivity(VideoPlayerActivity.class, bundle);
	}

	/**
	 * Dispatches on the clicked tile's view id.
	 */
	private void click(View v) {
		switch (v.getId()) {
		case R.id.fl_re_1:
			gotoCommonActivity(PlayhistoryFragment.class, null);
			break;
		case R.id.fl_re_2:
			// Does nothing when onResume found no history entry.
			if (videoHistory != null) {
				playVideo(videoHistory);
			}
			break;
		case R.id.fl_re_3:
		case R.id.fl_re_4:
		case R.id.fl_re_5:
		case R.id.fl_re_6:
		case R.id.fl_re_7: {
			// Tiles without a recommendation have no tag and are ignored.
			if (v.getTag() == null) {
				break;
			}
			Bundle b = new Bundle();
			b.putString("id", v.getTag().toString());
			gotoActivity(VideoDetailsActivity.class, b);
		}
			break;
		default:
			break;
		}
	}

	private void init() {
		initItemArray();
		// Set here, before the first onResume, because onResume reads the history through it.
		helper = VideoEntityDbHelper.getInstance(context);
		recommended.execute();
		BaseActivity.registerKeyEventListener(this);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_film_img_h)
				.showImageForEmptyUri(R.drawable.default_film_img_h)
				.showImageOnFail(R.drawable.default_film_img_h)
				.resetViewBeforeLoading(true)
				// 设置图片重新加载前重置加载图片
				.cacheInMemory(true)
				// 设置下载图片保存到内存
				.cacheOnDisc(true)
				// 设置下载图片保存到指定缓存存储中
				.imageScaleType(ImageScaleType.EXACTLY)
				// 设置显示图片大小为合适的
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume so the tile reflects the latest playback.
		videoHistory = helper.getLast();
		if (videoHistory == null) {

			recordContent.setVisibility(View.GONE);
			srcView.setImageResource(R.drawable.film_recore_empty);
		} else {
			recordContent.setVisibility(View.VISIBLE);
			setData(srcView, titleView, watchView, videoHistory);
		}
	}

	private void setData(ImageView srcView, TextView titleView,
			TextView watchView, VideoInfoEntity videoHistory) {
		ImageLoader.getInstance().displayImage(videoHistory.getVideo_img(),
				srcView, options);
		titleView
				.setText("[" + videoHistory.getAttach3() + "]  "
						+ videoHistory.getVideo_name());
		titleView.setSelected(true);
		String time = null;
		// A null position shows as 00:00:00; otherwise the stored value is formatted by
		// TimeUtil.parseSecondToTime.
		if (videoHistory.getCurrent_time() == null) {
			time = "00:00:00";
		} else {
			time = TimeUtil.parseSecondToTime(videoHistory.getCurrent_time());
		}
		watchView.setText("已观看至  " + time);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initItemArray() {
		itemViews[0] = item3;
		itemViews[1] = item4;
		itemViews[2] = item5;
		itemViews[3] = item6;
		itemViews[4] = item7;
	}

	public void notifyDatasetChange(RecommendedService.RecommendedResult[] result) {
		if (result == null || result.length == 0) {
			return;
		}
		// Stops at the shorter of the two arrays. For example, three results fill item3 to item5
		// and leave item6 and item7 unchanged, and any results past the fifth are ignored.
		for (int i = 0; i < result.length && i < itemViews.length; i++) {
			// The first tile uses its own options with the default_film_img_v placeholder; the
			// others use the shared options built in init.
			if (i == 0) {
				DisplayImageOptions options2 = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.default_film_img_v)
						.showImageForEmptyUri(R.drawable.default_film_img_v)
						.showImageOnFail(R.drawable.default_film_img_v)
						.resetViewBeforeLoading(true)
						// 设置图片重新加载前重置加载图片
						.cacheInMemory(true)
						// 设置下载图片保存到内存
						.cacheOnDisc(true)
						// 设置下载图片保存到指定缓存存储中
						.imageScaleType(ImageScaleType.EXACTLY)
						// 设置显示图片大小为合适的
						.bitmapConfig(Bitmap.Config.RGB_565)
						.displayer(new FadeInBitmapDisplayer(300)).build();
				itemViews[i].setContent(result[i].getImage_url(),
						result[i].getTitle(), options2);
				// click sends this course-id tag to VideoDetailsActivity.
				itemViews[i].setTag(result[i].getCourse_id());

			} else {
				itemViews[i].setContent(result[i].getImage_url(),
						result[i].getTitle(), options);
				itemViews[i].setTag(result[i].getCourse_id());
			}
		}
	}

}
