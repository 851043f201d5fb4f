/*
 * An ImageView that acts as a button in Tap or Toggle mode and shows its state with color filters
 * applied to its image. The touch listener drives the filter through DOWN, MOVE, UP and CANCEL. In
 * Toggle mode a completed press flips the button's own selected flag. While disabled the image
 * carries a white filter and touches are swallowed. isSelected and setSelected are overridden to
 * use a private field, and super is never called.
 */
package com.dradetia.core.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dradetia.core.ResourceIds;

public class GenericImageViewButton extends ImageView
{
	/**
	 * Tap when inflated from XML; the programmatic constructor takes the mode from its caller.
	 */
	private ButtonMode mode;
	
	private PorterDuff.Mode filterMode = PorterDuff.Mode.SRC_ATOP;
	
	private boolean pressed;	
	/**
	 * Kept apart from View's own selected state, which these overrides never update.
	 */
	private boolean selected = false;
	private boolean disabled;
	
	private Rect pressedBounds;
	
	public enum ButtonMode
	{
		Tap, Toggle
	}
	
	public GenericImageViewButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		mode = ButtonMode.Tap;
		
		this.setClickable(true);
		this.setupTouchListener();
	}
	
	public GenericImageViewButton(Context context, ButtonMode mode, Drawable source)
	{
		super(context);
		
		this.mode = mode;
		this.setImageDrawable(source);
		this.setClickable(true);
		
		this.setupTouchListener();
	}
	
	
	
	private void setupTouchListener()
	{
		this.setOnTouchListener(new View.OnTouchListener() 
		{                 
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// While disabled, touches are consumed
				boolean consumed = true;
				if(!GenericImageViewButton.this.disabled)
				{
					int action = event.getAction();
		            if (action == MotionEvent.ACTION_DOWN)
		            {
		            	pressedBounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		            	pressed = true;
		            	GenericImageViewButton.this.applyPressedFilter();
		            }
		
		            else if (action == MotionEvent.ACTION_UP) 
		            {
		            	GenericImageViewButton.this.releasePressedFilter();
		            }
		            
		            else if (action == MotionEvent.ACTION_CANCEL)
		            {
		            	GenericImageViewButton.this.clearFilter();
		            }
		            
		            else if (action == MotionEvent.ACTION_MOVE)
		            {
		            	int x = v.getLeft() + (int)event.getX();
		            	int y = v.getTop() + (int)event.getY();
		            	if (!pressedBounds.contains(x, y))
		            	{
			            	pressed = false;
			            	GenericImageViewButton.this.clearFilter();
		            	}
		            }
	            
		            // When enabled, the touch is reported as not consumed, so click listeners set
		            // on this view still fire.
		            consumed = false;
				}
	            return consumed; 
	        }
		});
	}
	
    private void applyPressedFilter()
    {
    	if(this.mode == ButtonMode.Tap)
    	{
    		this.setColorFilter(this.getResources().getColor(ResourceIds.Color2.selected_btn_gray), GenericImageViewButton.this.filterMode);
    	}
    	else if (this.mode == ButtonMode.Toggle)
    	{
    		// A Toggle press shows pressed_btn_gray, distinct from the selected_btn_gray used once
    		// selected.
    		this.setColorFilter(this.getResources().getColor(ResourceIds.Color2.pressed_btn_gray), GenericImageViewButton.this.filterMode);
    	}
    }
    
    private void releasePressedFilter()
    {
    	// False when the finger slid out during the press. In that case UP neither resets the
    	// filter nor toggles the selection.
    	if (this.pressed)
    	{
    		if(this.mode == ButtonMode.Tap)
    		{
    			this.setColorFilter(this.getResources().getColor(ResourceIds.Color2.transparent), GenericImageViewButton.this.filterMode);
    		}
    		else if (this.mode == ButtonMode.Toggle)
    		{
    			this.toggleSelection();
    		}
    	}
    }
    
    private void clearFilter()
    {
    	if(this.mode == ButtonMode.Tap)
    	{
    		this.setColorFilter(this.getResources().getColor(ResourceIds.Color2.transparent), GenericImageViewButton.this.filterMode);
    	}
    	else if (this.mode == ButtonMode.Toggle)
    	{
    		// After a cancel or slide-out, Toggle mode restores the filter that matches the
    		// current selection instead of always clearing it.
    		if(this.isSelected())
    		{
    			this.setColorFilter(this.getResources().getColor(ResourceIds.Color2.selected_btn_gray), GenericImageViewButton.this.filterMode);
    		}
    		else 
    		{
    			this.setColorFilter(this.getResources().getColor(ResourceIds.Color2.transparent), GenericImageViewButton.this.filterMode);
    		}
   		}
    }
    
    private void toggleSelection()
    {
    	// For example, an unselected Toggle button becomes selected with the selected gray filter
    	// after a completed press, and the next completed press turns it back to transparent.
    	if(this.selected)
    	{
    		this.setSelected(false);
    		this.setColorFilter(this.getResources().getColor(ResourceIds.Color2.transparent), GenericImageViewButton.this.filterMode);
    	}
    	else 
    	{
    		this.setSelected(true);
    		this.setColorFilter(this.getResources().getColor(ResourceIds.Color2.selected_btn_gray), GenericImageViewButton.this.filterMode);
    	}
    }
    
    @Override
    public boolean isSelected()
    {
    	return this.selected;
    }
	
	@Override
	public void setSelected(boolean selected)
	{
		this.selected= selected;
	}
	
	/**
	 * Enabling always sets a transparent filter, even for a selected Toggle button, until the next
	 * touch sets it again.
	 */
	public void setDisabledState(boolean state)
	{
		this.disabled = state;
		
		if(state)
		{
			this.setColorFilter(this.getResources().getColor(ResourceIds.Color2.disabled_btn_white), GenericImageViewButton.this.filterMode);
		}
		else 
		{
			this.setColorFilter(this.getResources().getColor(ResourceIds.Color2.transparent), GenericImageViewButton.this.filterMode);
		}
	}

}
