/*
 * Chooses high quality in the settings dialog opened from the main menu, and checks it is saved as
 * type 1 in the play_setting preferences. It then plays course 201 and expects the mp4 link at
 * index 1, so the player reads the same preference.
 */
package com.zalvalin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Play settings: the chosen quality is kept and the player plays it. */
public class SettingsTest extends TestApp {

	@Test
	public void chosenQualityIsKeptAndPlayed() {
		ActivityController<? extends Activity> main = launchMain();
		pressMenu(main.get());
		latestDialog().findViewById(R.id.settingBtn).performClick();
		((RadioGroup) latestDialog().findViewById(R.id.typegroup)).check(R.id.high);
		assertEquals(1, main.get().getSharedPreferences("play_setting", Context.MODE_PRIVATE).getInt("type", 0));

		ActivityController<? extends Activity> details = details(main, 201);
		details.get().findViewById(R.id.btn_play).performClick();
		playing(next(details).get(), mp4("201_1_v", 1));
	}
}
