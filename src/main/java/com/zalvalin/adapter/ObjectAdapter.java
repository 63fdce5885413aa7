/*
 * Binds a list of row maps to rows inflated from one layout resource. For each row, bindView walks
 * the parallel from and to arrays and passes the value under from[i], with the child whose id is
 * to[i], to a DefaultViewBinder, which picks how to show it by type. An optional OnGetViewListener
 * then receives the row view and its map.
 */
package com.zalvalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvalin.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectAdapter extends BaseAdapter{
	
	
	/**
	 * Either the caller's list or a fresh one. GetData returns this same list, so edits made there
	 * show after notifyDataSetChanged.
	 */
	private List<Map<String, Object>> data;
    private String[] from;
    private int[] to;
    private OnGetViewListener getViewListener;
    private HashMap<String, BindAttribute> bindAttributes = new HashMap<String, ObjectAdapter.BindAttribute>();
    private IViewBinder viewBinder;
    private int resource;
    private LayoutInflater inflater;
    public Context context;

    
    
    public ObjectAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to){
    	this.data = data;
    	this.from = from;
        this.to = to;
        this.resource = resource;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.viewBinder = new DefaultViewBinder(context);
        this.notifyDataSetChanged();
    }
    
    public ObjectAdapter(Context context, int resource, String[] from, int[] to){
        this(context, new ArrayList<Map<String, Object>>(), resource, from, to);
    }
    
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public List<Map<String, Object>> GetData(){
		return data;
	}
	
	public HashMap<String, BindAttribute> GetBindAttributes(){
		return bindAttributes;
	}

	/**
	 * A repeated key replaces the earlier attribute.
	 */
	public void AddBindAttribute(String key, BindAttribute attr){
		bindAttributes.put(key, attr);
	}
	
	public IViewBinder getViewBinder(){
    	return viewBinder;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = createViewFromResource(position, convertView, parent, resource);
		return view;
	}
	
	public void setOnGetViewListener(OnGetViewListener listener){
		getViewListener = listener;
	}
	
	private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource){
		View v;
		
        if (convertView == null) {
            v = inflater.inflate(resource, parent, false);
        } else {
            v = convertView;
        }

        bindView(position, v);
        
        // Runs after bindView, so values it sets override what the binder wrote. It also receives
        // null when the row map is null.
        if(getViewListener != null){
        	getViewListener.OnGetView(v, data.get(position));
        }
        
        return v;
	}
	
	private void bindView(int position, View view) {
		Map<String, Object> dataSet = data.get(position);
		// A null row map skips binding, so a recycled view keeps the values it showed before.
		if (dataSet == null) {
			return;
		}

		final IViewBinder binder = viewBinder;
		final String[] from = this.from;
	    final int[] to = this.to;
	    // The loop length comes from to, so from needs at least as many keys. A child missing from
	    // the layout is skipped, and a key missing from the map binds as null.
	    final int count = to.length;
	    
	    for (int i = 0; i < count; i++) {
            final View v = ViewHolder.get(view, to[i]);
            if(v == null) continue;
            Object data = dataSet.get(from[i]);

            if (binder != null) {
                binder.setViewValue(v, data);
            }

       }
	}
	
	public interface IViewBinder {
        
        boolean setViewValue(View view, Object data);
    }
	
	public interface OnGetViewListener{
		void OnGetView(View view, Map<String, Object> data);
	}
	
	public enum BindAttribute{
		layout_height,layout_width
	}
}
