/*
 * Covers the more page's version row and the update flow. With StubServer's version unchanged, the
 * page shows the app's version name, and a check ends in the latest-version toast. Raising
 * versionCode by one in the shared JSON makes launch show an update dialog with updateCon, and the
 * page show the prompt and the update button. That button downloads the package and asks to
 * install it.
 */
package com.zalvalin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.zalvalin.activity.XSApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.StubServer;

/** The more page: the version name, checking for an update, downloading and installing it. */
public class MorePageTest extends TestApp {

	@Test
	public void versionShowsAndCheckSaysLatest() {
		Activity main = launchMain().get();
		main.findViewById(R.id.rb_more).performClick();
		assertEquals(XSApplication.getInstance().getVersionName(), text(main, R.id.version));
		assertEquals("1.0.3", text(main, R.id.version));
		assertEquals("检查更新", text(main, R.id.tv_btn));
		main.findViewById(R.id.btn_update).performClick();
		idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, main.findViewById(R.id.tv_update_prompt).getVisibility());
	}

	@Test
	public void newerVersionPromptsThenDownloadsAndInstalls() throws Exception {
		JsonObject version = StubServer.data().getAsJsonObject("version");
		int versionCode = version.get("versionCode").getAsInt();
		// This changes the server's shared JSON, so the finally block puts the old code back for
		// the tests that follow.
		version.addProperty("versionCode", versionCode + 1);
		try {
			Activity main = launchMain().get();
			AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(version.get("updateCon").getAsString(), shadowOf(update).getMessage().toString());
			main.findViewById(R.id.rb_more).performClick();
			assertEquals("检测到新版本", text(main, R.id.tv_update_prompt));
			assertEquals("现在更新", text(main, R.id.tv_btn));

			main.findViewById(R.id.btn_update).performClick();
			Intent[] install = new Intent[1];
			// The download runs on a worker thread; running the looper lets the posted install
			// intent arrive. The one-element array lets the lambda store the intent it takes.
			idleUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// The saved file must hold exactly the UTF-8 bytes of updatePackage, which shows the
			// stream was copied whole.
			assertArrayEquals(StubServer.data().get("updatePackage").getAsString().getBytes(StandardCharsets.UTF_8),
					Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
		} finally {
			version.addProperty("versionCode", versionCode);
		}
	}
}
