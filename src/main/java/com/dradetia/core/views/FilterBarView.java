/*
 * Implements a skinned filter bar whose background and clear-button images are loaded from files
 * in a named skin folder, and whose child views are found by id inside this view's own layout.
 * initialize must run before showText or hideText, because it sets filterBar, which both methods
 * use to reach the parent FrameLayout. Showing and hiding the bar changes that parent's
 * visibility, not this view's. Clicks on the clear button, and on the text unless disabled, go to
 * the FilterBarListener.
 */
package com.dradetia.core.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetia.core.EventApplication;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

public class FilterBarView extends RelativeLayout
{

	private FilterBarListener listener;
	/**
	 * Must be an Activity: initialize casts it to Activity to reach the window manager, so any
	 * other Context throws ClassCastException there.
	 */
	private Context context;

	/**
	 * Format template ending in "%1$s". Each image is loaded by filling that slot with a file name
	 * through String.format.
	 */
	private String skinPath;

	private RelativeLayout filterBar = null;
	
	private BitmapDrawable background = null;
	private BitmapDrawable clearIcon = null;
	
	private GenericImageViewButton clearButton = null;
	private TextView filterText = null;	
	
	/**
	 * When true, bindBackground attaches no click handler to filterText, so onTextClicked never
	 * fires.
	 */
	private boolean textClickDisabled = false;	
	
	public FilterBarView(Context context) 
	{
		super(context);
		this.context = context;
		this.filterBar = null;
		this.background = null;
		this.clearIcon = null;
		this.clearButton = null;
		this.filterText = null;
		this.textClickDisabled = false;
	}
	
	public FilterBarView(Context context, AttributeSet attributeSet) 
	{
		super(context, attributeSet);
		this.context = context;
		this.filterBar = null;
		this.background = null;
		this.clearIcon = null;
		this.clearButton = null;
		this.filterText = null;
		this.textClickDisabled = false;
	}
	
	
	public interface FilterBarListener
	{
		public void onClearClicked();
		public void onTextClicked();
	}
	
	
	public void initializeWithTextClickDisabled(FilterBarListener listener, SettingsStore settingsStore, String filterBarBackgroundImageName, String skinName, boolean textClickDisabled)
	{
		// Set before initialize because bindBackground, called at the end of initialize, reads
		// this flag to decide whether to attach the text click handler.
		this.textClickDisabled = textClickDisabled;
		initialize(listener, settingsStore, filterBarBackgroundImageName, skinName);
	}
	
	public void initialize(FilterBarListener listener, SettingsStore settingsStore, String filterBarBackgroundImageName, String skinName)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager winManager = ((Activity)this.context).getWindowManager();
		
		// Metrics of the default display, used only to set the clear icon's target density.
		winManager.getDefaultDisplay().getMetrics(metrics);
		
		// Path template for files inside the selected skin folder
		this.skinPath = new StringBuilder(FileUtils.getDirectory(this.context, "skins", false, true).getPath()).append("/").append(skinName).append("/%1$s").toString();
		
		this.listener = listener;
		
		Resources res = EventApplication.getInstance().getResources();
		// With skinName "dark" this loads ".../skins/dark/back_filterbar.png" from the skins
		// directory that FileUtils returns.
		this.background = new BitmapDrawable(res, String.format(skinPath, "back_filterbar.png"));
		this.clearIcon = new BitmapDrawable(res, String.format(skinPath, "button_filter_clear.png"));
		
		// Only the clear icon is given the display density; the background keeps the density taken
		// from res.
		this.clearIcon.setTargetDensity(metrics);
		
		// Looked up among this view's children, so the layout holding these ids must already be
		// inflated into this view. filterText is used right away, so a missing filter_text id
		// fails on the next statement.
		this.filterBar = (RelativeLayout)this.findViewById(ResourceIds.Id.filter_bar_layout);
		this.clearButton = (GenericImageViewButton)this.findViewById(ResourceIds.Id.clear_button);
		this.filterText = (TextView)this.findViewById(ResourceIds.Id.filter_text);

		//Setting the text color
		filterText.setTextColor(ColorUtils.parseColor(settingsStore.getString("FilterBarTextColor", "#ffffff")));
		
		// The bar starts hidden, and it is the enclosing FrameLayout that is hidden, so the
		// filter_bar_layout view's parent must be a FrameLayout.
		FrameLayout parentLayout = (FrameLayout)filterBar.getParent();
		parentLayout.setVisibility(View.GONE);
		
		// Runs last, so the drawables and views loaded above are ready to bind.
		this.bindBackground();
		this.bindClearButton();
	}
	
	@SuppressWarnings("deprecation")
	public void showText(String text)
	{
		// Empty or null text keeps whatever text is already shown, but the bar is still made
		// visible.
		if (!StringUtils.isEmpty(text))
		{
			this.filterText.setText(text);
		}
		
		FrameLayout parentLayout = (FrameLayout)filterBar.getParent();
		parentLayout.setVisibility(View.VISIBLE);
		
	}
	
	@SuppressWarnings("deprecation")
	public void hideText()
	{
		// Cleared so that a later showText with empty text shows a blank bar and not the old
		// filter text.
		this.filterText.setText("");
		FrameLayout parentLayout = (FrameLayout)filterBar.getParent();
		parentLayout.setVisibility(View.GONE);
	}
	
	@SuppressWarnings("deprecation")
	private void bindBackground()
	{
		if (this.background != null && this.filterBar != null)
		{
			filterBar.setBackgroundDrawable(background);
		}
		
		if(this.filterText != null && !textClickDisabled)
		{
			filterText.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// The listener is read at click time, so it must have been set by initialize
					// for the click to be forwarded.
					if (FilterBarView.this.listener != null) 
					{
						FilterBarView.this.listener.onTextClicked();
					}
					
				}
			});
		}
	}
	
	private void bindClearButton()
	{
		// The icon is applied only when both exist, but the click handler below needs only the
		// button.
		if (this.clearIcon != null && this.clearButton != null)
		{
			this.clearButton.setImageDrawable(this.clearIcon);
		}
		
		if (this.clearButton != null) 
		{
			this.clearButton.setOnClickListener(new OnClickListener() 
			{		
				@Override
				public void onClick(View v) 
				{
					if (FilterBarView.this.listener != null) 
					{
						FilterBarView.this.listener.onClearClicked();
					}				
				}
			});
		}
	}
}
