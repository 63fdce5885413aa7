/*
 * Hosts one fragment chosen at runtime. The ACtivity annotation sets the layout and calls init.
 * init takes the fragment class name and argument Bundle from the intent, or from saved state on
 * recreation, and places the fragment built by FragmentFactoryUtil into content_frame, tagged with
 * its name.
 */
package com.zalvalin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zalvalin.R;
import com.zalvalin.annotation.ACtivity;
import com.zalvalin.fragments.WellcomeFragment;
import com.zalvalin.utils.FragmentFactoryUtil;

@ACtivity(afterCreate = "init", id = R.layout.xsteach_commonactivity_layout)
public class CommonActivity extends BaseActivity {
	private Fragment fragment;
	private void init(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			initFragment();
		}
		else{
			String fragmentName = savedInstanceState.getString("FRAGMENT_NAME");
			Bundle bundle = savedInstanceState.getBundle("FRAGMENT_BUNDLE");
			initFragment(fragmentName, bundle);
		}
		
	}

	private void initFragment() {
		String fragmentName = null;
		if (getIntent().getExtras() != null&&getIntent().getExtras().containsKey("FRAGMENT_NAME")) {
			fragmentName = getIntent().getExtras().getString("FRAGMENT_NAME");
		}
		Bundle bundle = getIntent().getBundleExtra(
				"FRAGMENT_BUNDLE");
		
		initFragment(fragmentName, bundle);
	}
	
	
	/**
	 * When both name and bundle are null, falls back to WellcomeFragment with empty arguments; a
	 * null name with a non-null bundle is passed on as is.
	 */
	private void initFragment(String fragmentName,Bundle bundle){
		//如果为空
		if (fragmentName == null&&bundle==null) {
			fragmentName = WellcomeFragment.class.getName();
			bundle = new Bundle();
		}
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragment = FragmentFactoryUtil.getCommonFragment(fragmentName);
		fragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.content_frame, fragment,
				fragmentName);
		// commitAllowingStateLoss lets the replace go through even after state has been saved.
		fragmentTransaction.commitAllowingStateLoss();

	}

}
