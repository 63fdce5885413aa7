/*
 * Plays one lesson (period) of a course in a VideoView and keeps a progress record for each video
 * in the database. play resolves the course and the period through the course manager. playPeriod
 * then loads or creates the record and requests the stream info asynchronously, and its success
 * callback stores the duration and calls playUrl. The position is saved when the activity pauses
 * or another period replaces the current one, and -1 is stored on completion. Events arriving from
 * the EventBus restart playback, switch quality, resize the view or open further dialogs.
 */
package com.zalvalin.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.db.VideoEntityDbHelper;
import com.zalvalin.R;
import com.zalvalin.annotation.ACtivity;
import com.zalvalin.annotation.VIew;
import com.zalvalin.db.core.VideoInfoEntity;
import com.zalvalin.impl.KeyEventListener;
import com.zalvalin.model.PlayMenuEventArgs;
import com.zalvalin.model.PlaySettingScreenArgs;
import com.zalvalin.model.PlaySettingTypeArgs;
import com.zalvalin.services.OpenCourseManager;
import com.zalvalin.services.OpenCourseService;
import com.zalvalin.services.PeriodsService;
import com.zalvalin.services.PolyvService;
import com.zalvalin.utils.PlayDialogHelper;
import com.zalvalin.widget.VideoPeriodsDialog;

import de.greenrobot.event.EventBus;

/**
 * 视频播放页面
 */
@ACtivity(id = R.layout.xsteach_video_player, afterCreate = "init")
public class VideoPlayerActivity extends BaseActivity {

	@VIew(id = R.id.videoView)
	VideoView videoView;
	@VIew(id = R.id.tvName)
	TextView tvName;

	Dialog videoPlaymenuDialog;
	Dialog videoPlayRecordDialog;
	Dialog videoPlayClassDialog;
	Dialog videoPlaySettingDialog;

	VideoEntityDbHelper helper;
	SharedPreferences playSetting;

	OpenCourseService.OpenCourseInfo courseInfo;
	PeriodsService.PeriodInfo periodInfo;
	PolyvService.PolyvInfo polyvInfo;
	VideoInfoEntity videoInfoEntity;
	/**
	 * completed is set by the completion listener so that later savePosition calls do not
	 * overwrite the stored -1 with the final position. It is reset for each new period.
	 */
	boolean completed;

	private void init(Bundle savedInstanceState) {
		// Events reach the onEventMainThread handlers only between this call and the unregister in
		// onDestroy.
		EventBus.getDefault().register(this);
		helper = VideoEntityDbHelper.getInstance(this);
		playSetting = getSharedPreferences("play_setting", MODE_PRIVATE);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// 播放完毕记为-1
				completed = true;
				saveRecord(-1L);
			}
		});
		Bundle bundle = getArguments();
		// periodId may be null, in which case play starts the course's first period.
		play(bundle.getString("courseId"), bundle.getString("periodId"), bundle.getBoolean("playfromhistory"));
	}

	/**
	 * 播放课程的课时，没有课时id时播放第一课时
	 */
	private void play(String courseId, String periodId, final boolean fromHistory) {
		OpenCourseManager manager = XSApplication.getInstance().getCourseManager();
		courseInfo = manager.getCourseInfo(courseId);
		// With no period id, the course's period list is fetched and the item at index 0 is
		// played.
		if (periodId == null) {
			manager.getPeriodInfos(courseId, new OpenCourseManager.PeriodsCallBack() {
				@Override
				public void onResult(PeriodsService.PeriodsInfo result) {
					playPeriod(result.get_items()[0], fromHistory);
				}
			});
		} else {
			manager.getPeriodInfo(courseId, periodId, new OpenCourseManager.PeriodCallBack() {
				@Override
				public void onResult(PeriodsService.PeriodInfo result) {
					playPeriod(result, fromHistory);
				}
			});
		}
	}

	private void playPeriod(final PeriodsService.PeriodInfo period, boolean fromHistory) {
		// This saves where the previous period stopped before its fields are replaced. On the
		// first call polyvInfo is still null, so nothing is written.
		savePosition();
		periodInfo = period;
		// Clearing polyvInfo makes savePosition and the quality-change event ignore the old stream
		// until the new info arrives.
		polyvInfo = null;
		completed = false;
		tvName.setText(period.getName());
		videoInfoEntity = helper.getByUrl(period.getVid());
		if (videoInfoEntity == null) {
			videoInfoEntity = new VideoInfoEntity();
		}
		Long current = videoInfoEntity.getCurrent_time();
		// Playback resumes only when opened from history and a positive time is stored; for
		// example, a stored 125 starts at 125 s. A finished record holds -1, so it restarts at 0.
		final long start = fromHistory && current != null && current > 0 ? current : 0;
		// The stored total time is kept until the stream info supplies a new one. The course id
		// and period id are written as strings into the attach fields, which
		// onEventMainThread(VideoInfoEntity) reads back to replay.
		videoInfoEntity.setVideoInfoEntity(period.getName(), videoInfoEntity.getTotal_time(), start,
				courseInfo.getThumbUrl(), period.getVid(), period.getPeriod_order(), System.currentTimeMillis(),
				courseInfo.getId() + "", period.getId() + "", courseInfo.getName());

		new PolyvService.VideoJsonHandle() {
			@Override
			protected void onSuccess(PolyvService.PolyvInfo result, Object userState) {
				// userState is the period object passed to execute. If the user switched periods
				// before the response arrived, periodInfo refers to another object and the stale
				// result is dropped.
				if (userState != periodInfo) {
					return;
				}
				polyvInfo = result;
				saveRecord(parseSecond(result.getDuration()), start);
				// The quality index comes from the saved "type" setting, which defaults to 0.
				playUrl(playSetting.getInt("type", 0), start);
			}
		}.execute(period.getVid(), period);
	}

	/**
	 * 按清晰度播放mp4，从第seconds秒开始
	 */
	private void playUrl(int type, long seconds) {
		String[] mp4 = polyvInfo.getMp4();
		// The quality index is clamped to the last URL; for example, type 2 with only two URLs
		// plays mp4[1].
		videoView.setVideoURI(Uri.parse(mp4[Math.min(type, mp4.length - 1)]));
		// seekTo takes milliseconds, so the seconds are multiplied by 1000.
		videoView.seekTo((int) (seconds * 1000));
		videoView.start();
	}

	private static long parseSecond(String duration) {
		long seconds = 0;
		// Each colon-separated part shifts the total by 60. For example, "01:02:03" gives
		// ((1)*60+2)*60+3 = 3723, and a value with no colon is read as plain seconds.
		for (String part : duration.split(":")) {
			seconds = seconds * 60 + Long.parseLong(part.trim());
		}
		return seconds;
	}

	private void saveRecord(Long totalTime, long currentTime) {
		videoInfoEntity.setTotal_time(totalTime);
		saveRecord(currentTime);
	}

	private void saveRecord(long currentTime) {
		videoInfoEntity.setCurrent_time(currentTime);
		videoInfoEntity.setLast_play_date(System.currentTimeMillis());
		helper.save(videoInfoEntity);
	}

	/**
	 * 暂停或停止时记录播放位置
	 */
	private void savePosition() {
		if (polyvInfo != null && !completed) {
			// The position in milliseconds is cut to whole seconds by integer division; for
			// example, 90500 becomes 90.
			saveRecord(videoView.getCurrentPosition() / 1000);
		}
	}

	@Override
	protected void onPause() {
		videoView.pause();
		savePosition();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		videoView.stopPlayback();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (videoPlaymenuDialog == null) {
				// This runs only while the menu dialog has not been created yet, that is, on the
				// first menu key press.
				getSharedPreferences("open_mode", MODE_PRIVATE).edit().putBoolean("from_main", false).commit();
			}
			videoPlaymenuDialog = showDialog(videoPlaymenuDialog, R.layout.paly_menu_dialog);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 每个对话框只创建一次
	 */
	private Dialog showDialog(Dialog dialog, int layoutId) {
		// The dialog is returned so the caller can store it in its field; later calls show the
		// same object again.
		if (dialog == null) {
			dialog = PlayDialogHelper.getPlayDialogById(layoutId, this, null);
		}
		dialog.show();
		return dialog;
	}

	public void onEventMainThread(VideoInfoEntity event) {
		if (videoPlayRecordDialog != null) {
			videoPlayRecordDialog.dismiss();
		}
		// attach1 and attach2 hold the course id and period id written in playPeriod, and true
		// makes playback resume from the stored time.
		play(event.getAttach1(), event.getAttach2(), true);
	}

	public void onEventMainThread(OpenCourseService.OpenCourseInfo event) {
		play(event.getId() + "", null, false);
	}

	public void onEventMainThread(PeriodsService.PeriodInfo event) {
		play(event.getCourse_id() + "", event.getId() + "", false);
	}

	public void onEventMainThread(PlaySettingTypeArgs event) {
		if (polyvInfo != null) {
			// The chosen setting's ordinal is used as the mp4 index, and playback restarts at the
			// current whole second.
			playUrl(event.ordinal(), videoView.getCurrentPosition() / 1000);
		}
	}

	public void onEventMainThread(PlaySettingScreenArgs event) {
		// Only AUTO is handled; any other value leaves the layout unchanged.
		if (event == PlaySettingScreenArgs.AUTO) {
			ViewGroup.LayoutParams params = videoView.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			videoView.setLayoutParams(params);
		}
	}

	public void onEventMainThread(PlayMenuEventArgs event) {
		switch (event) {
		case ON_SELECT:
			new VideoPeriodsDialog(this, courseInfo.getId() + "").show();
			break;
		case ON_RECORD:
			videoPlayRecordDialog = showDialog(videoPlayRecordDialog, R.layout.play_history_dialog);
			break;
		case ON_CLASSDIF:
			videoPlayClassDialog = showDialog(videoPlayClassDialog, R.layout.play_class_dialog);
			// 对话框中的分类fragment按键只属于主界面的分类页
			removeKeyEventListener((KeyEventListener) getSupportFragmentManager().findFragmentById(R.id.titlelayout));
			break;
		case ON_SETTING:
			videoPlaySettingDialog = showDialog(videoPlaySettingDialog, R.layout.play_setting_dialog);
			break;
		default:
			break;
		}
		// The menu dialog is dismissed after every choice, including unknown ones.
		videoPlaymenuDialog.dismiss();
	}
}
