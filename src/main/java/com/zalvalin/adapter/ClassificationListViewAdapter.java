/*
 * Shows an array of CategoriesInfo as list rows, one per element, each showing getName(). getView
 * recycles row views and styles each row against the static
 * ClassificationFragment.CURRENT_SELECTED_ITEM: that row is white and larger, the rest grey and
 * smaller, so refreshing after that field changes moves the highlight.
 */
package com.zalvalin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvalin.R;
import com.zalvalin.fragments.ClassificationFragment;
import com.zalvalin.services.CategoriesService;
import com.zalvalin.utils.ViewHolder;

public class ClassificationListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private CategoriesService.CategoriesInfo[] result;
	private Context context;

	public ClassificationListViewAdapter(CategoriesService.CategoriesInfo[] values, Context ctx) {
		this.result = values;
		this.context = ctx;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The array is kept as passed, so an empty one shows no rows.
		return result.length;
	}

	@Override
	public Object getItem(int position) {
		return this.result[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.subject_class_listview_item,
					parent, false);
		}
		TextView txt = ViewHolder.get(convertView, R.id.text);
		// Both branches set color and size because a recycled view still carries the style of the
		// row it showed before.
		if(position == ClassificationFragment.CURRENT_SELECTED_ITEM){
			txt.setTextColor(Color.WHITE);
			// getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX applies the size
			// without scaling it again.
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.DIMEN_42PX));
		}else{
			txt.setTextColor(0xFFBEBEBE);
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.DIMEN_32PX));
		}
		setData(txt, this.result[position]);
		return convertView;
	}

	private void setData(TextView txt, CategoriesService.CategoriesInfo class_list) {
		txt.setText(class_list.getName());
	}
}
