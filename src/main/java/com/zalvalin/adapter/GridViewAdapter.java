/*
 * Keeps the row views handed out by ObjectAdapter, indexed by position, so getView(int) can return
 * the view showing a position. The view for position 0 is held apart in virtualView and entered
 * into the list only when position 1 is built. Each newly created view gets a one-time pre-draw
 * hook that resets its layout params.
 */
package com.zalvalin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GridViewAdapter extends ObjectAdapter{

	List<View> viewList = new ArrayList<View>();
	private List<? extends Map<String, Object>> dataList;
	private View virtualView;
	

	public GridViewAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.dataList = data;
	}
	
	public GridViewAdapter(Context context, int resource, String[] from, int[] to) {
		this(context, new ArrayList<Map<String, Object>>(), resource, from, to);
	}
	
	public View getView(int position){
		// Returns null for a position not yet cached or whose view was reused for another
		// position.
		return (viewList.size() > position) ? viewList.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = createView(position, convertView, parent);
		
		
		if(position != 0){
			
 			if(position == 1){
 				putView(0, virtualView);
 			}
 			
			putView(position, view);
			
		}else{
			virtualView = view;
		}
 		
		return view;
	}
	
	// 按位置缓存；复用的view从原位置移除
	private void putView(int position, View view){
		// Example: a view cached at slot 3 and reused for position 7 empties slot 3, nulls pad the
		// list to size 8, and slot 7 takes the view, so a view holds at most one slot.
		int old = viewList.indexOf(view);
		if(old != -1){
			viewList.set(old, null);
		}
		while(viewList.size() <= position){
			viewList.add(null);
		}
		viewList.set(position, view);
	}
	
	protected View createView(int position, View convertView, ViewGroup parent){
		final View view = super.getView(position, convertView, parent);
		if(convertView == null || !view.equals(convertView)){
			view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				
				@Override
				public boolean onPreDraw() {
					boolean b = false;
					
					// The first pass sets MATCH_PARENT width and WRAP_CONTENT height, tags the
					// view true and returns false to cancel that frame. Later passes return true
					// and draw.
					if( view.getTag() == null){
						AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
						view.setLayoutParams(param);
						view.setTag(true);
					}else{
						b = true;
					}
					return b;
				}
			});
		}
		
		return view;
	}

}
