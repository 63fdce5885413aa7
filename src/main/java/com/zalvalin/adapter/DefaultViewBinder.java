/*
 * Binds one value to one view, testing the value's type first and the view's type second, and
 * reports whether anything was bound. Visibility flags and the three listener types are applied
 * and return true at once. Any other value becomes checked state, text or an image, with http and
 * https URLs loaded through the shared ImageLoader using the options built here.
 */
package com.zalvalin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalvalin.R;

public class DefaultViewBinder implements ObjectAdapter.IViewBinder{

	private static final int changeKey = 100202;

	DisplayImageOptions options;
	private Context context;

	public DefaultViewBinder(Context context) {
		this.context = context;
		// Stub, empty URI and failure all show one placeholder. Images are cached in memory and on
		// disk, scaled exactly to the view, decoded as RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_film_img_h)
				.showImageForEmptyUri(R.drawable.default_film_img_h)
				.showImageOnFail(R.drawable.default_film_img_h)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}
	
	public boolean setViewValue(View view, Object data) {
		
		boolean bound = false;
		
		if(data != null){
			
			// This test runs before the view type is checked, so an Integer of 0, 4 or 8 (VISIBLE,
			// INVISIBLE, GONE) always changes visibility, even on a TextView, and is never shown
			// as text.
			if(data instanceof Integer && (Integer.parseInt(data.toString()) == View.GONE || Integer.parseInt(data.toString()) == View.VISIBLE || Integer.parseInt(data.toString()) == View.INVISIBLE)){
				//visible, invisible and gone flags
				view.setVisibility(Integer.parseInt(data.toString()));
				return true;
			}else if(data instanceof View.OnClickListener){
				view.setOnClickListener((View.OnClickListener)data);
				return true;
			}else if(data instanceof View.OnTouchListener){
				view.setOnTouchListener((View.OnTouchListener)data);
				return true;
			}else if(data instanceof CompoundButton.OnCheckedChangeListener){
				((CompoundButton)view).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)data);
				return true;
			}
		}
		
		// CheckBox and RadioButton are TextView subclasses, so they must be tested first. The box
		// is checked only when the value's string is "true" in any case, and null unchecks it.
		if (view instanceof CheckBox) {
			((CheckBox)view).setChecked(data == null ? false : Boolean.parseBoolean(data.toString()));
			bound = true;
		}else if(view instanceof RadioButton){
			((RadioButton)view).setChecked(data == null ? false : Boolean.parseBoolean(data.toString()));
			bound = true;
		}else if(view instanceof TextView){
			((TextView)view).setText((data == null) ? "" : data.toString());
			bound = true;
		}else if(view instanceof ImageView){
			// Null clears the image but leaves bound false. A string starting with neither http:
			// nor https: leaves the view unchanged and also returns false.
			if(data == null){
				((ImageView)view).setImageResource(0);
			}else if(data instanceof Integer){
				((ImageView)view).setImageResource((Integer)data);
				bound = true;
			}else if(data instanceof Bitmap){
				((ImageView)view).setImageBitmap((Bitmap)data);
				bound = true;
			}else if(data instanceof Drawable){
				((ImageView)view).setImageDrawable((Drawable)data);
				bound = true;
			}else{
				if(data.toString().startsWith("http:") || data.toString().startsWith("https:")){
					ImageLoader.getInstance().displayImage(data.toString(), (ImageView)view, options);
					bound = true;
				}
			}
		}
		return bound;
	}
}
