/*
 * Serves a caller-owned list of fragments as pager pages, index for index, with the list size as
 * the page count.
 */
package com.zalvalin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.List;

public class MainActivityPagerAdapter extends FragmentPagerAdapter {
	
	private List<Fragment> contentFragments = null;
	

	public MainActivityPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		contentFragments = fragments;
	}

	@Override
	public Fragment getItem(int index) {
		return contentFragments.get(index);
	}

	@Override
	public int getCount() {
		return contentFragments.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE reports every page as gone, so notifyDataSetChanged makes the pager
		// rebuild all pages from the list.
		return POSITION_NONE;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

}
