/*
 * Draws a focusable menu button as a bitmap inset from its bounds, with its contentDescription
 * text on top, and switches to a second bitmap while focused. The constructor reads two drawable
 * resource ids from the MyView styleable attributes, plus an inset and a text size from dimension
 * resources. onMeasure stores the size it is given, and onDraw uses that size to place the bitmap
 * and the text. onFocusChanged sets the focus flag, starts a ScaleAnimEffect scale animation and
 * invalidates, so the next draw picks the matching bitmap.
 */
package com.zalvalin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zalvalin.R;
import com.zalvalin.utils.ScaleAnimEffect;

public class MenuImageButton extends View {

    private ScaleAnimEffect scaleAnimEffect;
    Paint mPaint;
    /**
     * Drawable resource ids for the unfocused and focused images, 0 when the attribute is absent.
     */
    int bg;
    int bg_p;
    private int w;
    private int h;
    private boolean isfocused;
    /**
     * Inset applied to all four sides of the drawn bitmap.
     */
    private int offset = 0;
    private Context context;

    public MenuImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MyView);
        this.bg = a.getResourceId(R.styleable.MyView_background_f, 0);
        this.bg_p = a.getResourceId(R.styleable.MyView_background_p, 0);
        if (scaleAnimEffect == null) {
            scaleAnimEffect = new ScaleAnimEffect();
        }
        this.offset = (int) context.getResources().getDimension(R.dimen.DIMEN_40PX);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(context.getResources().getDimension(R.dimen.DIMEN_32PX));
        this.context = context;
        a.recycle();
    }

    public MenuImageButton(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes come straight from the specs whatever the mode, so wrap_content gets the
        // parent's available space rather than a size based on content.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        w = width;
        h = height;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas c) {
        if (isfocused) {
            // With an offset of 40 on a 200 by 120 view, the bitmap is scaled into the rectangle
            // from 40,40 to 160,80.
            c.drawBitmap(
                    BitmapFactory.decodeResource(context.getResources(), bg_p),
                    null,
                    new Rect(this.offset, this.offset, w - this.offset, h - this.offset), mPaint);
        } else {
            c.drawBitmap(
                    BitmapFactory.decodeResource(context.getResources(), bg),
                    null,
                    new Rect(this.offset, this.offset, w - this.offset, h - this.offset), mPaint);
        }
        // 按钮的文字（contentDescription）画在图标中央
        if (getContentDescription() != null) {
            // Ascent is negative, so (h - ascent - descent) / 2 places the baseline where the
            // glyphs sit vertically centred; with h 100, ascent -30 and descent 8 the baseline
            // lands at 61.
            c.drawText(getContentDescription().toString(), w / 2, (h - mPaint.ascent() - mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        if (hasFocus) {
            isfocused = true;
            showOnFocusTranslAnimation();
        } else {
            showLooseFocusTranslAinimation();
            isfocused = false;
        }
        // Invalidating after the flag is updated makes onDraw switch between bg_p and bg.
        invalidate();
    }

    private void showLooseFocusTranslAinimation() {
        android.view.animation.Animation msAnimation = scaleAnimEffect.ScaleAnimation(
                1.06f, 1.00f, 1.06f, 1.00f);
        msAnimation.setFillAfter(true);
        startAnimation(msAnimation);
    }

    private void showOnFocusTranslAnimation() {
        bringToFront();
        android.view.animation.Animation msAnimation = scaleAnimEffect.ScaleAnimation(
                1.00f, 1.06f, 1.00f, 1.06f);
        msAnimation.setFillAfter(true);
        startAnimation(msAnimation);
    }

}
