/*
 * Caches child-view lookups in a SparseArray stored as the view's tag, so findViewById runs once
 * per id for each recycled view. The tag must hold nothing else.
 */
package com.zalvalin.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

	// 取得view中的子view，并缓存在view的tag里
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
