/*
 * Settings page that shows the app version and an update button. init fills the version label,
 * sets the button from the stored server version info and registers with EventBus; onDestroy
 * unregisters. When a VersionInfo event arrives on the main thread, the page shows a toast if
 * there is no update and redraws the button state.
 */
package com.zalvalin.fragments;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalin.R;
import com.zalvalin.activity.XSApplication;
import com.zalvalin.annotation.FRagment;
import com.zalvalin.annotation.VIew;
import com.zalvalin.services.VersionService;
import com.zalvalin.utils.VersionUpdateUtil;

import de.greenrobot.event.EventBus;

@FRagment(afterCreate = "init", id = R.layout.xsteach_other_fragment)
public class OtherFragment extends BaseFragment {

	@VIew(id = R.id.btn_update)
	View btnUpdate;

	@VIew(id = R.id.tv_btn)
	TextView tvBtn;

	@VIew(id = R.id.version)
	TextView tvVersion;

	@VIew(id = R.id.tv_update_prompt)
	TextView tvUpdateProment;

	private void init() {
		tvVersion.setText(XSApplication.getInstance().getVersionName());
		initView(XSApplication.getInstance().getServiceVersionInfo());
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(final VersionService.VersionInfo info) {
		if (!XSApplication.getInstance().isHasUpdate()) {
			Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
		}
		initView(info);
	}

	public void initView(final VersionService.VersionInfo info) {
		// Download mode needs both a non-null info and the update flag; otherwise the button
		// offers a check.
		if (info != null && XSApplication.getInstance().isHasUpdate()) {
			tvUpdateProment.setText("检测到新版本");
			tvUpdateProment.setVisibility(View.VISIBLE);
			tvBtn.setText("现在更新");
			// The listener is replaced on every call, so the latest info decides what the button
			// does.
			btnUpdate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses the download url from the info captured when this listener was set.
					VersionUpdateUtil.startDownloadApk(context, info.getUrl(), new Handler());

				}
			});

		} else {
			tvUpdateProment.setVisibility(View.GONE);
			tvBtn.setText("检查更新");
			btnUpdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					XSApplication.getInstance().checkUpdate();
				}
			});

		}

	}

}
