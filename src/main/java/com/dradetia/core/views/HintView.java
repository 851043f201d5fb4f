/*
 * Implements a paged hint panel that inflates the hint layout into itself and shows one hint at a
 * time from a delimited string. setContent splits the string into pages. The prev and next
 * handlers move currentIndex and call showHint, which also decides which navigation buttons are
 * visible. The done button forwards its click to the listener given to setListener.
 */
package com.dradetia.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;

public class HintView extends LinearLayout 
{
	private TextView titleView;
	private TextView messageView;
	private ImageView imageView;

	private Button prevButton;
	private Button nextButton;
	private Button doneButton;

	private String[] hints;
	private Context context;
	/**
	 * Index of the shown hint. It starts at 0 and setContent does not reset it.
	 */
	private int currentIndex = 0;

	/**
	 * Must be set through setListener before done is tapped, since the done handler calls it
	 * without a null check.
	 */
	private OnClickListener doneListener;

	public HintView(Context context, AttributeSet attrs)
	{
	    super(context, attrs);
	    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(ResourceIds.Layout.hint, this);

	    this.context = context;
	    this.bindViews();
	}

	public HintView(Context context, AttributeSet attrs, int defStyle)
	{
	    super(context, attrs, defStyle);
	    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(ResourceIds.Layout.hint, this);

	    this.context = context;
	    this.bindViews();
	}

	// Hints are separated by "||", the fields of one hint by "|": title|message|image
	public void setContent(String content)
	{
		// For example, "A|a|x.png||B|b" gives two hints, "A|a|x.png" and "B|b", and the hint at
		// currentIndex is shown.
		this.hints = content.split("\\|\\|");
		this.showHint(this.hints[this.currentIndex]);
	}

	private void bindViews()
	{
		this.titleView = (TextView)this.findViewById(ResourceIds.Id.hint_title);
		this.messageView = (TextView)this.findViewById(ResourceIds.Id.hint_message);
		this.imageView = (ImageView)this.findViewById(ResourceIds.Id.hint_image);

		this.prevButton = (Button)this.findViewById(ResourceIds.Id.hint_prev);
		this.prevButton.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				// No bounds check here; showHint hides prev at index 0, which keeps this from
				// going below 0.
				currentIndex--;
				showHint(hints[currentIndex]);
			}
		});

		this.doneButton = (Button)this.findViewById(ResourceIds.Id.hint_done);
		this.doneButton.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v)
			{
				HintView.this.doneListener.onClick(v);
			}
		});

		this.nextButton = (Button)this.findViewById(ResourceIds.Id.hint_next);			
		this.nextButton.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				// Relies on showHint hiding next on the last hint.
				currentIndex++;
				showHint(hints[currentIndex]);
			}
		});
	}

	private void showHint(String hint)
	{
		// For example, "B|b" gives fields "B" and "b". With no third field, the image is hidden.
		String[] fields = hint.split("\\|");

		if (fields.length > 0)
		{
			this.titleView.setText(fields[0]);

			if (fields.length > 1)
			{
				this.messageView.setText(fields[1]);
			}

			// A third field equal to "noimage", in any case, also hides the image.
			if (fields.length > 2 && !fields[2].equalsIgnoreCase("noimage"))
			{
				this.imageView.setVisibility(View.VISIBLE);
				// The file name without ".png" is looked up as a drawable resource in the app's
				// package; "arrow.png" becomes "arrow".
				int id = getResources().getIdentifier(fields[2].replace(".png", ""), "drawable", this.context.getPackageName());
				this.imageView.setImageDrawable(getResources().getDrawable(id));
			}
			else 
			{
				this.imageView.setVisibility(View.GONE);
			}

			// On the first hint only forward navigation is offered. A single hint shows done at
			// once.
			if (this.currentIndex == 0)
			{
				this.prevButton.setVisibility(View.GONE);
				if (this.hints.length > 1)
				{
					this.nextButton.setVisibility(View.VISIBLE);
					this.doneButton.setVisibility(View.GONE);
				}
				else 
				{
					this.nextButton.setVisibility(View.GONE);
					this.doneButton.setVisibility(View.VISIBLE);
				}
			}
			else if (this.currentIndex == (this.hints.length - 1))
			{
				this.prevButton.setVisibility(View.VISIBLE);
				this.nextButton.setVisibility(View.GONE);
				this.doneButton.setVisibility(View.VISIBLE);
			}
			else 
			{
				// On a middle hint, done keeps the visibility left by the previous page; going
				// back from the last hint leaves it visible.
				this.prevButton.setVisibility(View.VISIBLE);
				this.nextButton.setVisibility(View.VISIBLE);
			}

		}
	}

	public void setListener(OnClickListener listener)
	{
		this.doneListener = listener;
	}
}
