/*
 * Fills grid cells with each open course's thumbnail and name. Cells are reused through
 * convertView, and child views are found through ViewHolder's tag cache. Images load
 * asynchronously through the shared Universal Image Loader, using one set of display options built
 * in the constructor.
 */
package com.zalvalin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalvalin.R;
import com.zalvalin.services.OpenCourseService;
import com.zalvalin.utils.ViewHolder;

import java.util.List;

/**
 * The list is kept by reference, so changes to it appear after notifyDataSetChanged.
 */
public class ClassificationGridViewAdapter<T extends List<OpenCourseService.OpenCourseInfo>> extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater = null;
	private T data;
	private DisplayImageOptions options;

	public ClassificationGridViewAdapter(T data, Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.data = data;

		// One placeholder covers loading, an empty URI and failure. resetViewBeforeLoading clears
		// a recycled cell's old picture, RGB_565 uses 2 bytes per pixel instead of 4, and images
		// fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_film_img_h)
				.showImageForEmptyUri(R.drawable.default_film_img_h)
				.showImageOnFail(R.drawable.default_film_img_h)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with false takes layout params from the grid without attaching
			// the view, which the adapter's caller does.
			convertView = inflater.inflate(R.layout.video_classdif_gd_item,
					parent, false);
		}

		final ImageView img_src = ViewHolder.get(convertView,
				R.id.img_content);
		final TextView txt_title = ViewHolder.get(convertView,
				R.id.title);

		OpenCourseService.OpenCourseInfo course = this.data.get(position);
		ImageLoader.getInstance().displayImage(course.getThumbUrl(), img_src, options);
		txt_title.setText(course.getName());
		return convertView;
	}
}
