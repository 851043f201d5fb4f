package com.dradetia.core.util;

import android.content.Context;
import android.os.Handler;

import com.dradetia.core.activities.callbacks.TaskCallback;

import java.util.Locale;

/**
 * Counts down to a date given in seconds since the epoch (the CountdownDate setting). Once a
 * second, on the main thread, it passes the time left to onComplete as {days, hours, minutes,
 * seconds} (hours, minutes and seconds as two digits, e.g. {"12", "03", "09", "59"}) together
 * with the milliseconds left; when the date is reached it calls onCountdownFinished once.
 */
public class CountdownTimer {

	private static final long SECOND = 1000L;

	private final Handler handler;
	private final long countdownDate;
	private final TaskCallback callback;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long remaining = getRemainingTime(countdownDate);
			if (remaining <= 0) {
				callback.onCountdownFinished();
				return;
			}
			callback.onComplete(split(remaining), remaining);
			// The next tick falls when the shown second changes.
			long untilNextSecond = remaining % SECOND;
			handler.postDelayed(this, untilNextSecond == 0 ? SECOND : untilNextSecond);
		}
	};

	private CountdownTimer(Context context, long countdownDate, TaskCallback callback) {
		this.handler = new Handler(context.getMainLooper());
		this.countdownDate = countdownDate;
		this.callback = callback;
	}

	/**
	 * A timer to countdownDate (seconds since the epoch) that reports to callback. It runs once
	 * started.
	 */
	public static CountdownTimer create(Context context, long countdownDate, TaskCallback callback) {
		return new CountdownTimer(context, countdownDate, callback);
	}

	/**
	 * Milliseconds from now until countdownDate (seconds since the epoch); 0 or less once it has
	 * passed.
	 */
	public static long getRemainingTime(long countdownDate) {
		return countdownDate * SECOND - System.currentTimeMillis();
	}

	/**
	 * Reports the time left at once and then every second. Starting a running timer starts it
	 * over.
	 */
	public void start() {
		cancel();
		tick.run();
	}

	/**
	 * Stops the ticks; onCountdownFinished is not called.
	 */
	public void cancel() {
		handler.removeCallbacks(tick);
	}

	/**
	 * Whole days, hours, minutes and seconds of a time left, counting a started second as whole,
	 * so 1500 ms shows as 2 seconds.
	 */
	private static String[] split(long remaining) {
		long seconds = (remaining + SECOND - 1) / SECOND;
		long days = seconds / 86400L;
		long hours = (seconds / 3600L) % 24L;
		long minutes = (seconds / 60L) % 60L;
		return new String[] {
				Long.toString(days),
				String.format(Locale.US, "%02d", hours),
				String.format(Locale.US, "%02d", minutes),
				String.format(Locale.US, "%02d", seconds % 60L)
		};
	}
}
