package com.dradetia.core.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dradetia.core.ResourceIds;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The time axis of the schedule grid: one row per hour, each schedule_y_height high and labelled
 * "9 AM", from the start hour down to the end hour (or from the end hour down to the start hour
 * when not ascending). Times are placed in the given time zone.
 */
public class TimeRulerView extends View {

	private final int hourHeight;
	private final Paint textPaint = new Paint();
	private TimeZone timeZone = TimeZone.getDefault();
	private String skinPath;
	private int startHour;
	private int endHour;
	private boolean ascending = true;

	public TimeRulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		hourHeight = getResources().getDimensionPixelSize(ResourceIds.Dimen.schedule_y_height);
		textPaint.setColor(getResources().getColor(ResourceIds.Color2.blockview_text_color));
		textPaint.setTextSize(getResources().getDimensionPixelSize(ResourceIds.Dimen.blockview_text_size));
		textPaint.setAntiAlias(true);
	}

	public void setTimeZone(String timeZoneId) {
		timeZone = TimeZone.getTimeZone(timeZoneId);
		invalidate();
	}

	/**
	 * The skin's file pattern; the ruler is drawn on the axis image hor_xaxis.png.
	 */
	public void setSkinPath(String skinPath) {
		this.skinPath = skinPath;
		invalidate();
	}

	/**
	 * Hours of the day, 0 to 23, of the first and last row.
	 */
	public void setHourRange(int startHour, int endHour, boolean ascending) {
		this.startHour = startHour;
		this.endHour = endHour;
		this.ascending = ascending;
		requestLayout();
		invalidate();
	}

	public int getStartHour() {
		return startHour;
	}

	public int getEndHour() {
		return endHour;
	}

	/**
	 * Pixels from the top of the ruler to the time, in epoch milliseconds.
	 */
	public int getTimeOffset(long time) {
		Calendar calendar = new GregorianCalendar(timeZone);
		calendar.setTimeInMillis(time);
		float hours = calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) / 60f;
		float rows = ascending ? hours - startHour : endHour + 1 - hours;
		return Math.round(rows * hourHeight);
	}

	private int getRowCount() {
		return Math.max(0, ascending ? endHour - startHour + 1 : endHour - startHour);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getRowCount() * hourHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (skinPath != null) {
			Bitmap back = BitmapFactory.decodeFile(String.format(skinPath, "hor_xaxis.png"));
			if (back != null) {
				canvas.drawBitmap(back, null, new Rect(0, 0, getWidth(), getHeight()), null);
				back.recycle();
			}
		}
		for (int row = 0; row < getRowCount(); row++) {
			int hour = ascending ? startHour + row : endHour - row;
			int shown = hour % 12 == 0 ? 12 : hour % 12;
			String label = shown + (hour < 12 ? " AM" : " PM");
			canvas.drawText(label, 4, row * hourHeight + textPaint.getTextSize() + 4, textPaint);
		}
	}
}
