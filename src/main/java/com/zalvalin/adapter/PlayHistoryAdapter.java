/*
 * Lists watch-history entries, one row each with a cover image, a title and a progress line.
 * getView inflates or reuses a row, finds its three children and passes them with the entry to
 * setData. setData loads the cover through the shared ImageLoader and fills both texts. The list
 * is kept as passed, so changes to it show after notifyDataSetChanged.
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
import com.zalvalin.db.core.VideoInfoEntity;
import com.zalvalin.utils.TimeUtil;
import com.zalvalin.utils.ViewHolder;

import java.util.List;

public class PlayHistoryAdapter<T extends List<VideoInfoEntity>> extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater = null;
	private T data;
	private DisplayImageOptions options;

	public PlayHistoryAdapter(Context context, T data) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.data = data;

		// One placeholder covers loading, an empty URL and failure. Images are cached in memory
		// and on disk, scaled exactly, decoded as RGB_565 and faded in over 300 ms.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.playheistory_item_view,
					parent, false);

		}
		
		final ImageView img_src = ViewHolder.get(convertView,
				R.id.img_content);
		final TextView txt_title = ViewHolder.get(convertView,
				R.id.title);
		final TextView txt_watch_info = ViewHolder.get(convertView,
				R.id.watch_info);
		
		setData(img_src, txt_title, txt_watch_info, this.data.get(position));
		return convertView;
	}
	
	private void setData(final ImageView img_src, final TextView txt_title, final TextView txt_watch_info, VideoInfoEntity watchHistory_info){
		// The ImageLoader singleton must already be initialized. resetViewBeforeLoading makes a
		// recycled row show the placeholder, not the old cover, while loading.
		ImageLoader.getInstance().displayImage(watchHistory_info.getVideo_img(), img_src,
				options);
		
		// Example: attach3 "HD" and name "Film" give "[HD]  Film". A null part prints as "null".
		txt_title.setText("[" + watchHistory_info.getAttach3() + "]  " + watchHistory_info.getVideo_name());
		String time = null;
		// Null progress shows as watched up to 00:00:00.
		if(watchHistory_info.getCurrent_time() == null){
			time = "00:00:00";
		}else{
			// -1 marks a video watched to the end
			if(-1 == watchHistory_info.getCurrent_time().longValue()){
				// The "watched up to" prefix is skipped and only the "watched to the end" text is
				// shown.
				time = "  已观看完结";
				txt_watch_info.setText(time);
				return;
			}
			// Any other value is formatted by TimeUtil.parseSecondToTime and follows the "watched
			// up to" prefix.
			time = TimeUtil.parseSecondToTime(watchHistory_info.getCurrent_time());
		}
		txt_watch_info.setText("已观看至  " + time);
	}
	
	
}
