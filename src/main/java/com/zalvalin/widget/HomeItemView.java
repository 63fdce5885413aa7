/*
 * Shows a home-screen tile made of an image and a title, and enlarges it slightly while it has
 * focus. The image and title views are found by id once inflation finishes, so setContent only
 * works on an instance inflated from a layout holding both ids. setContent passes the image
 * address to the shared ImageLoader and sets the title text. Focus changes run a 200 ms
 * ScaleAnimEffect scale animation that grows the tile on gain and shrinks it back on loss.
 */
package com.zalvalin.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.R;
import com.zalvalin.utils.ScaleAnimEffect;

public class HomeItemView extends FrameLayout {
	private ImageView ivSrc;
	private TextView tvTitle;
	private ScaleAnimEffect scaleAnimEffect;

	public HomeItemView(Context context) {
		this(context, null);
	}

    public HomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (scaleAnimEffect == null) {
            scaleAnimEffect = new ScaleAnimEffect();
        }
    }

	public void setContent(String src, String name, DisplayImageOptions displayImageOptions) {
		ImageLoader.getInstance().displayImage(src, ivSrc, displayImageOptions);
		tvTitle.setText(name);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ivSrc = (ImageView) findViewById(R.id.src);
		tvTitle = (TextView) findViewById(R.id.text);
	}

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            showOnFocusTranslAnimation();
        } else {
            showLooseFocusTranslAinimation();
        }
    }

    private void showLooseFocusTranslAinimation() {
        // The arguments run from 1.06 down to 1.00, the reverse of the gain-focus call, so the
        // tile returns to its normal size.
        android.view.animation.Animation msAnimation = scaleAnimEffect.ScaleAnimation(1.06f, 1.00f, 1.06f, 1.00f);
        msAnimation.setDuration(200);
        // Fill-after keeps the view at the animation's end scale instead of snapping back when the
        // run finishes.
        msAnimation.setFillAfter(true);
        startAnimation(msAnimation);
    }

    private void showOnFocusTranslAnimation() {
        // Raising the tile above its siblings keeps the enlarged view from being drawn under
        // neighbours it now overlaps.
        bringToFront();
        android.view.animation.Animation msAnimation = scaleAnimEffect.ScaleAnimation(1.00f, 1.06f, 1.00f, 1.06f);
        msAnimation.setDuration(200);
        msAnimation.setFillAfter(true);
        startAnimation(msAnimation);
    }
}
