/*
 * A Button that tints its background gray while a finger is down on it and swaps between normal
 * and selected background drawables when its selection changes. Press feedback is a color filter
 * set on the baseImage ImageView, which holds the drawable installed by setBackgroundDrawable. The
 * touch listener tracks press state across DOWN, MOVE, UP and CANCEL. It returns false, so the
 * Button's own click handling still runs.
 */
package com.dradetia.core.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dradetia.core.ResourceIds;

public class GenericButton extends Button
{	
	/**
	 * Holder for the current background drawable. It is created lazily on the first non-null
	 * drawable, and every press filter is applied through it.
	 */
	private ImageView baseImage;
	
	private ImageView normalImage;
	private ImageView selectedImage;
	
	/**
	 * SRC_ATOP tints only the image's opaque pixels and leaves transparent areas untouched.
	 */
	private PorterDuff.Mode filterMode = PorterDuff.Mode.SRC_ATOP;
	
	private boolean colorFilterApplied = false;	
	/**
	 * Cleared when a MOVE leaves pressedBounds. releasePressedFilter then skips the reset, because
	 * clearFilter has already done it.
	 */
	private boolean pressed;
	
	/**
	 * The view's bounds in parent coordinates, captured at ACTION_DOWN and used by MOVE to detect
	 * the finger leaving.
	 */
	private Rect pressedBounds;
	
	public GenericButton(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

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
				int action = event.getAction();
	            if (action == MotionEvent.ACTION_DOWN)
	            {
	            	pressedBounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
	            	pressed = true;
	            	GenericButton.this.applyPressedFilter();
	            }
	
	            else if (action == MotionEvent.ACTION_UP) 
	            {
	            	GenericButton.this.releasePressedFilter();
	            }
	            
	            else if (action == MotionEvent.ACTION_CANCEL)
	            {
	            	GenericButton.this.clearFilter();
	            }
	            
	            else if (action == MotionEvent.ACTION_MOVE)
	            {
	            	// Converts the view-relative touch point to parent coordinates to match
	            	// pressedBounds. For example, left 100 and getX 30 give x 130, which stays
	            	// pressed while it is between left and right.
	            	int x = v.getLeft() + (int)event.getX();
	            	int y = v.getTop() + (int)event.getY();
	            	// Leaving the button's bounds cancels the press
	            	if (!pressedBounds.contains(x, y))
	            	{
		            	pressed = false;
		            	GenericButton.this.clearFilter();
	            	}
	            }
	            
	            return false; 
	        }
		});
	}
	
    @Override
    @Deprecated public void setBackgroundDrawable(Drawable d)
    {
    	// A null drawable is ignored and the previous background stays.
    	if (d != null)
    	{
    		if (this.baseImage == null)
    		{
    			this.baseImage = new ImageView(this.getContext());
    		}
    		this.baseImage.setImageDrawable(d);
    		super.setBackgroundDrawable(this.baseImage.getDrawable());
    	}
    }
    
    public void setImages(Drawable normalImage, Drawable selectedImage) 
    {
		// Does nothing unless normalImage is non-null. selectedImage is stored as given, even if
		// null.
		if (normalImage != null)
    	{
			if (this.baseImage == null)
    		{
    			this.baseImage = new ImageView(this.getContext());
    		}
			this.baseImage.setImageDrawable(normalImage);

			if (this.normalImage == null)
    		{
				this.normalImage = new ImageView(this.getContext());
    		}
			this.normalImage.setImageDrawable(normalImage);

			if (this.selectedImage == null)
    		{
				this.selectedImage = new ImageView(this.getContext());
    		}
			this.selectedImage.setImageDrawable(selectedImage);
			
			super.setBackgroundDrawable(this.normalImage.getDrawable());
    	}
    	
	}
    
    private void applyPressedFilter()
    {
    	this.baseImage.setColorFilter(this.getResources().getColor(ResourceIds.Color2.selected_btn_gray), GenericButton.this.filterMode);
    }
    
    private void releasePressedFilter()
    {
    	if (this.pressed)
    	{
    		this.baseImage.setColorFilter(this.getResources().getColor(ResourceIds.Color2.transparent), GenericButton.this.filterMode);
    	}
    }
    
    private void clearFilter()
    {
    	this.baseImage.setColorFilter(this.getResources().getColor(ResourceIds.Color2.transparent), GenericButton.this.filterMode);
    }
	
	/**
	 * Expects setImages to have run, since it reads drawables from normalImage and selectedImage.
	 * It goes through the overridden setBackgroundDrawable, which also puts the drawable into
	 * baseImage so later press filters act on it.
	 */
	@Override
	public void setSelected(boolean selected) 
	{
		if (selected)
		{
			this.setBackgroundDrawable(this.selectedImage.getDrawable());
		}
		else
		{
			this.setBackgroundDrawable(this.normalImage.getDrawable());			
		}
		super.setSelected(selected);
	}
}
