/*
 * Shows the details page for one course, identified by the "id" argument, and lets the user play
 * it, pick a period, read the full introduction, or show a QR code for phone playback. init looks
 * the course up in the application's course manager and builds up to five recommended courses,
 * then initView binds the buttons, text, poster and recommendation grid. While the activity is
 * resumed it is registered on EventBus, and chosen PeriodInfo events arrive in onEventMainThread.
 * When the "isfromvideo" argument is 1, play actions post the course or period on EventBus and
 * finish instead of starting VideoPlayerActivity. Any key other than back or escape, and any
 * touch, hides the QR overlay.
 */
package com.zalvalin.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalvalin.R;
import com.zalvalin.adapter.GridViewAdapter;
import com.zalvalin.annotation.ACtivity;
import com.zalvalin.annotation.VIew;
import com.zalvalin.services.OpenCourseService;
import com.zalvalin.services.PeriodsService;
import com.zalvalin.utils.QrUtils;
import com.zalvalin.widget.VideoPeriodsDialog;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**影片详情页面
 */
@ACtivity(id = R.layout.video_details, afterCreate = "init")
public class VideoDetailsActivity extends BaseActivity {

	@VIew(id = R.id.btn_play)
	View btnPlay;
	@VIew(id = R.id.btn_choose)
	View btnChoose;
	@VIew(id = R.id.btn_introduce)
	View btnIntroduce;
	@VIew(id = R.id.btn_play_phone)
	View btnPlayPhone;
	@VIew(id = R.id.iv_details_poster)
	ImageView ivPoster;
	@VIew(id = R.id.tv_details_name)
	TextView tvName;
	@VIew(id = R.id.tv_details_teacher)
	TextView tvTeacher;
	@VIew(id = R.id.tv_details_times)
	TextView tvTimes;
	@VIew(id = R.id.tv_details_playTimes)
	TextView tvPlayTimes;
	@VIew(id = R.id.recommend_grid)
	GridView recommendGrid;
	@VIew(id = R.id.tv_details_synopsis)
	TextView tvSynopsis;
	@VIew(id = R.id.iv_details_qr)
	ImageView ivQr;
	@VIew(id = R.id.details_video_qr)
	View viewQr;
	
	/**
	 * Course being shown; stays null until init finds it, and initView does nothing while it is
	 * null.
	 */
	OpenCourseService.OpenCourseInfo courseInfo;
	/**
	 * Recommended courses, at most five, shown in recommendGrid; initView also waits until this is
	 * set.
	 */
	List<OpenCourseService.OpenCourseInfo> reCourseInfos;
	/**
	 * Value 1 makes play actions send their result back over EventBus and finish; the default when
	 * the argument is absent is -1.
	 */
	private int isfromvideo;
	
	/**
	 * Course id as a string, read from the "id" argument and compared against each course's id as
	 * text.
	 */
	String id;
	
	boolean isInitQr;
	
	public void init(Bundle savedInstanceState){
		// Blanks the fields first, so old text or an old poster is not shown while the new course
		// loads.
		clearView();
		id = getArguments().getString("id");
		if(id==null){
			finish();
			return;
		}
		isfromvideo=getArguments().getInt("isfromvideo", -1);
		courseInfo =XSApplication.getInstance().getCourseManager().getCourseInfo(id);
		if(courseInfo==null){
			finish();
			return;
		}
		//加入推荐列表
		initView();
		List<OpenCourseService.OpenCourseInfo> list=new ArrayList<OpenCourseService.OpenCourseInfo>();
		// Takes courses from the same category and skips the current one. The size check runs
		// after each add, so the loop stops at five items.
		for(OpenCourseService.OpenCourseInfo co:XSApplication.getInstance().getCourseManager().getCourseInfos(courseInfo.getCourse_category_id())){
			if(!(co.getId()+"").equals(id)){
				list.add(co);
			}
			if(list.size()>4){
				break;
			}
		}
		// If the category held nothing but this course, the list is filled from all courses
		// instead, up to five; that list may include the current course.
		if(list.size()<1){
			for(OpenCourseService.OpenCourseInfo co:XSApplication.getInstance().getCourseManager().getAllCourseInfos()){
				list.add(co);
				if(list.size()>4){
					break;
				}
			}
		}
		reCourseInfos =list;
		initView();
	}
	
	private void clearView(){
		tvName.setText("");
		tvTeacher.setText("");
		tvTimes.setText("");
		tvPlayTimes.setText("");
		tvSynopsis.setText("");
		ivPoster.setBackgroundResource(0);
	}
	
	@Override
	protected void onResume() {
		// Registered only while resumed, so period choices posted while the page is in the
		// background are not handled here.
		EventBus.getDefault().register(this);
		super.onResume();
		btnPlay.requestFocus();
	}
	
	@Override
	protected void onPause() {
		EventBus.getDefault().unregister(this);
		super.onPause();
	}
	
	private void  initView() {
		if(courseInfo==null || reCourseInfos ==null) return;
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opened from the player: hand the course back to it over EventBus and close,
				// rather than start a second player.
				if(1==isfromvideo){
					EventBus.getDefault().post(courseInfo);
					finish();
				}else{
					Bundle bundle=new Bundle();
					bundle.putString("courseId", courseInfo.getId()+"");
					gotoActivity(VideoPlayerActivity.class, bundle);
				}
			}
		});
		btnChoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoPeriodsDialog videoPeriodsDialog = new VideoPeriodsDialog(
						VideoDetailsActivity.this,
						String.valueOf(courseInfo.getId()));
				videoPeriodsDialog.show();
			}
		});

		btnIntroduce.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Dialog dialog = new Dialog(VideoDetailsActivity.this,
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				dialog.setContentView(R.layout.video_details_introduce);
				TextView tvIntroduce = (TextView) dialog
						.findViewById(R.id.tv_details_introduce);
				tvIntroduce.setText(courseInfo.getInfo());

				dialog.show();
			}
		});

		btnPlayPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The QR bitmap is built only when isInitQr is false, then the overlay is shown.
				if (!isInitQr) {
					initQr();
				}
				viewQr.setVisibility(View.VISIBLE);
			}
		});

		tvName.setText(courseInfo.getName());
		DisplayImageOptions options=new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_film_img_h)
		.showImageForEmptyUri(R.drawable.default_film_img_v)
		.showImageOnFail(R.drawable.default_film_img_v)
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		ImageLoader.getInstance().displayImage(courseInfo.getVerticalUrl(), ivPoster, options);
		tvTeacher.setText(courseInfo.getTeacher().getName());
		//获取课程课时列表
		XSApplication.getInstance().getCourseManager().getPeriodInfos(id, null);
		
		// An updating value of 0 means the course is complete. For example, a latest period_order
		// of 12 shows the total with a completed mark, and otherwise shows just 12 sections.
		if(courseInfo.getUpdating()==0){
			tvTimes.setText("共"+courseInfo.getLatestPeriod().getPeriod_order()+"节"+ "    （已更新完）");
		}else{
			tvTimes.setText(courseInfo.getLatestPeriod().getPeriod_order()+"节");
		}
		// Uses the default locale's grouping, so a count of 12345 shows as 12,345 in an English
		// locale.
		NumberFormat nf1 = NumberFormat.getInstance();
		tvPlayTimes.setText(nf1.format(courseInfo.getStudentCount()));
		
		// Only text longer than 90 characters is cut to its first 90 plus six dots; a 90-character
		// synopsis is shown whole.
		if(courseInfo.getInfo().length()>90){
			tvSynopsis.setText(courseInfo.getInfo().substring(0, 90)+"......");
		}else{
			tvSynopsis.setText(courseInfo.getInfo());
		}
		
		initReGridView();
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back and escape are left to onBackPressed. Every other key hides the overlay, then it is
		// still dispatched as normal.
		if(event.getKeyCode()!=KeyEvent.KEYCODE_ESCAPE && event.getKeyCode()!=KeyEvent.KEYCODE_BACK){
			if(viewQr.getVisibility()==View.VISIBLE){
				viewQr.setVisibility(View.GONE);
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch hides the overlay, and the touch is still passed on.
		if(viewQr.getVisibility()==View.VISIBLE){
			viewQr.setVisibility(View.GONE);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private void initReGridView(){
		List<Map<String,Object>>  dataList=new ArrayList<Map<String,Object>>();
		Map<String,Object> tempMap=null;
		for(OpenCourseService.OpenCourseInfo co:reCourseInfos ){
			tempMap=new HashMap<String,Object>();
			tempMap.put("name", co.getName());
			tempMap.put("image", co.getThumbUrl());
			dataList.add(tempMap);
		}
		// The "image" and "name" keys map in order onto the poster view and the name view of each
		// grid item.
		GridViewAdapter adapter=new GridViewAdapter(this, dataList, R.layout.video_details_recommend_item, new String[]{"image","name"}, new int[]{R.id.details_recommend_poster, R.id.details_recommend_name});
		recommendGrid.setAdapter(adapter);
		// No item starts selected, and the transparent selector hides the grid's default
		// highlight.
		recommendGrid.setSelection(-1);
		recommendGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Opens a fresh details page for the tapped course and closes this one.
				// isfromvideo is not passed on, so the new page starts its own player.
				if (reCourseInfos!=null && reCourseInfos.size() > 0) {
					Bundle bundle=new Bundle();
					bundle.putString("id", reCourseInfos.get(position).getId()+"");
					gotoActivity(VideoDetailsActivity.class, bundle);
					finish();
				}
			}
		});
		
	}
	
	
	private void initQr(){
		// The QR code encodes a course page address built from the course id.
		String urlString = "http://courses.example/course/view?gid="
				+ courseInfo.getId();
		Bitmap qrBitmap = QrUtils.createQRImage(urlString);
		ivQr.setImageBitmap(qrBitmap);
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Receives a chosen period on the main thread. It either returns the period to the calling
	 * player or starts the player at that period of this course.
	 */
	public void onEventMainThread(PeriodsService.PeriodInfo event) {
		if(1==isfromvideo){
			EventBus.getDefault().post(event);
			finish();
		}else{
			Bundle bundle=new Bundle();
			bundle.putString("courseId", courseInfo.getId()+"");
			bundle.putString("periodId", event.getId()+"");
			gotoActivity(VideoPlayerActivity.class, bundle);
		}

	}
	@Override
	public void onBackPressed() {
		// Back first closes the QR overlay if it is shown; only a second back closes the page.
		if(viewQr.getVisibility()==View.VISIBLE){
			viewQr.setVisibility(View.GONE);
		}else {
			finish();
		}
	}
}
