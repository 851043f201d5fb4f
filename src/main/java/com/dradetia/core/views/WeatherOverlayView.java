/*
 * LinearLayout that inflates the weather_overlay layout into itself in both constructors, so the
 * inflated views become its children. Each constructor takes an AttributeSet, so the view is built
 * from XML or with explicit attributes.
 */
package com.dradetia.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dradetia.core.R;

public class WeatherOverlayView extends LinearLayout {

	public WeatherOverlayView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.weather_overlay, this);
	}

	public WeatherOverlayView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.weather_overlay, this);
	}

}
