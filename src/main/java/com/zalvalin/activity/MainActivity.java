/*
 * Main screen with three pages in a ViewPager (main, classification, other) tied to three buttons.
 * Clicking or focusing a button, or swiping a page, keeps the selected button and the current page
 * in step through changeViewSelected. The activity registers itself as a key listener so the menu
 * key opens a play menu dialog. While resumed it listens on EventBus for menu choices and version
 * update info. Back must be pressed twice within two seconds to finish.
 */
package com.zalvalin.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.zalvalin.R;
import com.zalvalin.adapter.MainActivityPagerAdapter;
import com.zalvalin.annotation.ACtivity;
import com.zalvalin.annotation.VIew;
import com.zalvalin.fragments.ClassificationFragment;
import com.zalvalin.fragments.MainFragment;
import com.zalvalin.fragments.OtherFragment;
import com.zalvalin.fragments.PlayhistoryFragment;
import com.zalvalin.impl.KeyEventListener;
import com.zalvalin.model.PlayMenuEventArgs;
import com.zalvalin.services.VersionService;
import com.zalvalin.utils.PlayDialogHelper;
import com.zalvalin.utils.VersionUpdateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@ACtivity(afterCreate = "init", id = R.layout.xsteach_main)
public class MainActivity extends BaseActivity implements
		View.OnFocusChangeListener, KeyEventListener {

	/**
	 * The button currently marked selected; set to homeBtn in init and needed before
	 * changeViewSelected runs.
	 */
	private View currentSelectedView = null;
	private MainActivityPagerAdapter mainActivityPagerAdapter = null;
	private List<Fragment> contentFragments = null;
	/**
	 * Filled by BaseActivity during setContentView; click names the private click method below.
	 */
	@VIew(id = R.id.pager)
	ViewPager viewPager;
	@VIew(id = R.id.rb_home, click = "click")
	View homeBtn;
	@VIew(id = R.id.rb_class, click = "click")
	View classBtn;
	@VIew(id = R.id.rb_more, click = "click")
	View moreBtn;

	Dialog videoPlaymenuDialog;
	Dialog videoPlaySettingDialog;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	/**
	 * Index 0, 1 and 2 map to home, class and more.
	 */
	public int getCurrentIndex(){
		return viewPager.getCurrentItem();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only between onResume and onPause, so events posted while paused are not
		// delivered here.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removal keeps the static listener list from holding this activity after it is destroyed.
		removeKeyEventListener(this);
	}

	/**
	 * 按钮点击事件
	 * 
	 * @param v
	 */
	private void click(View v) {
		// Selection changes first, then the page; the page change fires onPageSelected, which
		// calls changeViewSelected again with the same button.
		changeViewSelected(v);
		switch (v.getId()) {
		case R.id.rb_home:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rb_class:
			viewPager.setCurrentItem(1);
			break;
		case R.id.rb_more:
			viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	private void init(Bundle savedInstanceState) {
		// Fragments are built once per instance; their order in the list gives the page indexes.
		if (contentFragments == null) {
			contentFragments = initContentFragments();
		}

		mainActivityPagerAdapter = new MainActivityPagerAdapter(
				getSupportFragmentManager(), contentFragments);
		viewPager.setAdapter(mainActivityPagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(listener);
		// A limit equal to the page count (3) keeps all pages alive, so switching tabs does not
		// rebuild them.
		viewPager.setOffscreenPageLimit(contentFragments.size());
		homeBtn.setSelected(true);
		currentSelectedView = homeBtn;
		// Focus is requested before the focus listeners are attached, so it does not trigger
		// onFocusChange.
		homeBtn.requestFocus();
		homeBtn.setOnFocusChangeListener(this);
		classBtn.setOnFocusChangeListener(this);
		moreBtn.setOnFocusChangeListener(this);
		sharedPreferences = getSharedPreferences("open_mode", MODE_WORLD_WRITEABLE);
		editor = sharedPreferences.edit();
		// Registered after the preferences editor exists, since keyDown uses it.
		registerKeyEventListener(MainActivity.this);

		// Shows an update that was found before this activity subscribed to EventBus.
		if (XSApplication.getInstance().isHasUpdate()) {
			onEventMainThread(XSApplication.getInstance().getServiceVersionInfo());
		}
	}

	/**
	 * Called directly from init and also by EventBus on the main thread; repeats the hasUpdate
	 * check.
	 */
	public void onEventMainThread(VersionService.VersionInfo info) {
		if (XSApplication.getInstance().isHasUpdate()) {
			VersionUpdateUtil.showUpdateDialog(MainActivity.this,info.getUrl(),info.getUpdateCon());
		}
	}

	/**
	 * 更改view
	 * 
	 * @param v
	 */
	private void changeViewSelected(View v) {
		// Deselect old, store new, focus, then select; the focus request can fire onFocusChange,
		// which calls back here with the same view.
		currentSelectedView.setSelected(false);
		currentSelectedView = v;
		currentSelectedView.requestFocus();
		currentSelectedView.setSelected(true);
	}

	private List<Fragment> initContentFragments() {
		List<Fragment> list = new ArrayList<Fragment>();
		ClassificationFragment classificationFragment = new ClassificationFragment();
		MainFragment mainFragment = new MainFragment();
		OtherFragment otherFragment = new OtherFragment();
		list.add(mainFragment);
		list.add(classificationFragment);
		list.add(otherFragment);
		return list;
	}

	private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int index) {
			// Indexes outside 0 to 2 change nothing.
			switch (index) {
			case 0:
				changeViewSelected(homeBtn);
				break;
			case 1:
				changeViewSelected(classBtn);

				break;
			case 2:
				changeViewSelected(moreBtn);
				break;

			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Moving focus with a remote or keypad switches pages without a click; losing focus is
		// ignored.
		if (hasFocus) {
			changeViewSelected(v);
			switch (v.getId()) {
			case R.id.rb_home:
				viewPager.setCurrentItem(0);
				break;
			case R.id.rb_class:
				viewPager.setCurrentItem(1);
				break;
			case R.id.rb_more:
				viewPager.setCurrentItem(2);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Handles play menu choices posted via EventBus: ON_RECORD opens the history fragment in
	 * CommonActivity, ON_CLASSDIF jumps to page 1, and ON_SETTING builds the setting dialog once
	 * and shows it; the menu dialog is dismissed afterwards.
	 */
	public void onEventMainThread(PlayMenuEventArgs event) {
		switch (event) {
		case ON_RECORD:
			gotoCommonActivity(PlayhistoryFragment.class, null);
			break;
		case ON_CLASSDIF:
			viewPager.setCurrentItem(1);
			break;
		case ON_SETTING:
			if (videoPlaySettingDialog == null) {
				videoPlaySettingDialog = PlayDialogHelper.getPlayDialogById(
						R.layout.play_setting_dialog,
						BaseActivity.getCurrentContext(), null);
			}
			videoPlaySettingDialog.show();
		default:
			break;
		}
		videoPlaymenuDialog.dismiss();

	}

	/**
	 * Time of the last back press that showed the toast; it starts at 0, so the first press always
	 * shows it.
	 */
	long mkeyTime;

	@Override
	public void onBackPressed() {
		// E.g. presses at 10000 and 11500 ms: the first sets mkeyTime and shows the toast, the
		// second comes 1500 ms later, so the activity finishes.
		if ((System.currentTimeMillis() - mkeyTime) > 2000) {
			mkeyTime = System.currentTimeMillis();
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
		} else {
			finish();

		}
	}

	@Override
	public void keyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The listener list is static and shared, so this checks that MainActivity is the
			// resumed activity before acting.
			if (BaseActivity.getCurrentContext().getClass() == MainActivity.class) {
				// The dialog is created once and reused; the from_main flag is written only when
				// it is first created.
				if (videoPlaymenuDialog == null) {
					editor.putBoolean("from_main", true);
					editor.commit();
					videoPlaymenuDialog = PlayDialogHelper.getPlayDialogById(
							R.layout.paly_menu_dialog,
							BaseActivity.getCurrentContext(), null);

				}
				videoPlaymenuDialog.show();

			}
		}

	}
}
