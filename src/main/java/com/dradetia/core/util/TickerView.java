package com.dradetia.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.models.Story;

import java.util.Vector;

/**
 * News ticker: the titles of the stories in one line that scrolls from right to left through the
 * tickerText view of the ticker layout, over and over. A title with a link opens it when tapped.
 * Scrolling pauses while the view is off the window.
 */
public class TickerView {

	private static final String SEPARATOR = "   \u2022   ";

	/**
	 * Time between two scroll steps, in ms.
	 */
	private static final long FRAME_DELAY = 30L;

	/**
	 * Scroll speed in dp per second.
	 */
	private static final float SPEED_DP = 50f;

	private final TextView textView;
	private final Handler handler;
	private final float pixelsPerMs;

	private boolean running;
	private boolean attached;
	private float textWidth;
	private float offset;
	private boolean placed;
	private long lastFrame;

	private final Runnable scroller = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			int width = textView.getWidth();
			if (width > 0 && textWidth > 0) {
				if (!placed) {
					// The text starts at the left edge, so the titles show at once; after it has
					// scrolled by, it comes in again from the right edge.
					offset = 0;
					placed = true;
				} else {
					offset += (now - lastFrame) * pixelsPerMs;
					if (offset > textWidth) {
						offset = -width;
					}
				}
				textView.scrollTo(Math.round(offset), 0);
			}
			lastFrame = now;
			handler.postDelayed(this, FRAME_DELAY);
		}
	};

	/**
	 * container is the inflated ticker layout; its tickerText view shows the stories in
	 * textColor.
	 */
	public TickerView(Context context, View container, int textColor) {
		handler = new Handler(context.getMainLooper());
		textView = (TextView) container.findViewById(ResourceIds.Id.tickerText);
		textView.setTextColor(textColor);
		textView.setLinkTextColor(textColor);
		textView.setSingleLine(true);
		textView.setHorizontallyScrolling(true);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		pixelsPerMs = SPEED_DP * context.getResources().getDisplayMetrics().density / 1000f;

		attached = textView.getWindowToken() != null;
		textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				attached = true;
				resume();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				attached = false;
				handler.removeCallbacks(scroller);
			}
		});
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Shows the stories from the left edge and starts scrolling them.
	 */
	public void start(Vector<Story> stories) {
		setStories(stories);
		placed = false;
		running = true;
		resume();
	}

	/**
	 * Replaces the stories. The scroll goes on from where it is, or starts over when the new text
	 * is shorter than what has scrolled by.
	 */
	public void update(Vector<Story> stories) {
		setStories(stories);
		if (offset > textWidth) {
			placed = false;
		}
	}

	private void resume() {
		handler.removeCallbacks(scroller);
		if (running && attached) {
			lastFrame = SystemClock.uptimeMillis();
			handler.post(scroller);
		}
	}

	private void setStories(Vector<Story> stories) {
		SpannableStringBuilder text = new SpannableStringBuilder();
		if (stories != null) {
			for (Story story : stories) {
				String title = story.getTitle();
				if (StringUtils.isEmpty(title)) {
					continue;
				}
				if (text.length() > 0) {
					text.append(SEPARATOR);
				}
				int start = text.length();
				text.append(title.trim());
				if (!StringUtils.isEmpty(story.getLink())) {
					text.setSpan(new TickerLinkSpan(story.getLink()), start, text.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		textView.setText(text);
		textWidth = textView.getPaint().measureText(text, 0, text.length());
	}

	/**
	 * A story's link, drawn like the rest of the text, without an underline.
	 */
	private static class TickerLinkSpan extends URLSpan {

		TickerLinkSpan(String url) {
			super(url);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	}
}
