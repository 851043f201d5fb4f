package com.dradetia.core.drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Image view for logos and large images. When its height is not fixed, it takes the height that
 * keeps the image's aspect ratio at the measured width, e.g. a 300x100 image in a 600px wide view
 * is 200px high. A fixed height is kept as it is.
 */
public class LogoImageView extends ImageView {

	public LogoImageView(Context context) {
		super(context);
	}

	public LogoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LogoImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		Drawable drawable = getDrawable();
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		if (drawable == null || heightMode == View.MeasureSpec.EXACTLY) {
			return;
		}
		int imageWidth = drawable.getIntrinsicWidth();
		int imageHeight = drawable.getIntrinsicHeight();
		if (imageWidth <= 0 || imageHeight <= 0) {
			return;
		}

		int width = getMeasuredWidth();
		int contentWidth = width - getPaddingLeft() - getPaddingRight();
		int height = contentWidth * imageHeight / imageWidth + getPaddingTop() + getPaddingBottom();
		if (heightMode == View.MeasureSpec.AT_MOST) {
			height = Math.min(height, View.MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}
}
