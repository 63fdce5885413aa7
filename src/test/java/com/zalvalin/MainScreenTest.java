/*
 * Covers MainActivity's page switching, its exit, and the play menu. The page buttons set the
 * current index from 0 to 2, and home reacts to focus rather than a click. A first back press only
 * shows a toast, and a second finishes the activity. The menu key opens a dialog whose select
 * button is hidden on this screen. The class and setting buttons close the menu and then switch to
 * the class page or open the settings dialog. The record button starts CommonActivity hosting
 * PlayhistoryFragment.
 */
package com.zalvalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zalvalin.activity.CommonActivity;
import com.zalvalin.activity.MainActivity;
import com.zalvalin.fragments.PlayhistoryFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The main screen: its page buttons, back, and the play menu. */
public class MainScreenTest extends TestApp {

	@Test
	public void buttonsSwitchPagesAndBackTwiceExits() {
		MainActivity main = (MainActivity) launchMain().get();
		main.findViewById(R.id.rb_more).performClick();
		assertEquals(2, main.getCurrentIndex());
		main.findViewById(R.id.rb_class).performClick();
		assertEquals(1, main.getCurrentIndex());
		// requestFocus, not performClick: the home button switches pages when it gains focus.
		main.findViewById(R.id.rb_home).requestFocus();
		assertEquals(0, main.getCurrentIndex());

		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// After the first press the activity must still be running; only the second press within
		// the app's window finishes it.
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuKeyOpensThePlayMenu() {
		ActivityController<? extends Activity> controller = launchMain();
		MainActivity main = (MainActivity) controller.get();
		pressMenu(main);
		Dialog menu = latestDialog();
		assertTrue(menu.isShowing());
		assertEquals(View.GONE, menu.findViewById(R.id.selectBtn).getVisibility());
		final List<Boolean> focus = new ArrayList<>();
		View record = menu.findViewById(R.id.recordBtn);
		record.setOnFocusChangeListener((v, hasFocus) -> focus.add(hasFocus));
		// requestFocus only moves focus to views attached to a window, so the test waits until the
		// dialog is attached.
		idleUntil(record::isAttachedToWindow);
		record.requestFocus();
		menu.findViewById(R.id.settingBtn).requestFocus();
		// The listener must see focus gained on the record button, then lost when the setting
		// button takes it.
		assertEquals("[true, false]", focus.toString());

		menu.findViewById(R.id.classdifBtn).performClick();
		assertEquals(1, main.getCurrentIndex());
		assertFalse(menu.isShowing());

		// The later presses reuse the menu reference found above, so they expect the activity to
		// show that same dialog each time.
		pressMenu(main);
		menu.findViewById(R.id.settingBtn).performClick();
		Dialog settings = latestDialog();
		assertTrue(settings.isShowing());
		assertNotNull(settings.findViewById(R.id.typegroup));
		assertFalse(menu.isShowing());

		pressMenu(main);
		menu.findViewById(R.id.recordBtn).performClick();
		Intent history = shadowOf(main).getNextStartedActivity();
		assertEquals(CommonActivity.class.getName(), history.getComponent().getClassName());
		assertEquals(PlayhistoryFragment.class.getName(), history.getStringExtra("FRAGMENT_NAME"));
	}
}
