/*
 * Draws a list row with a name and a check image taken from a skin folder, flips its checked state
 * on tap and reports the tap with its position. Call bind once the layout is inflated: it finds
 * the child views, stores the path pattern and attaches both listeners. The touch listener only
 * tints the background while a finger is down, and the click listener does the toggling.
 */
package com.obvavia.fawg.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvavia.fawg.filter.FilterItem;
import com.dradetia.core.ResourceIds;

public class CheckBoxListItemView extends RelativeLayout
{
// ********************************* Members **************************************
  
  private String skinPath;
  
  private ImageView checkImage;
  
  private TextView nameText;
  
  private OnItemClickListener listener;
  
  private Integer position;
  
  /**
   * Holds null until bind runs, and both refreshCheckImage and the click handler unbox it, so bind
   * has to come first.
   */
  private Boolean checked;
  
private Context context;

private FilterItem filterObject;

/**
 * Set on each ACTION_DOWN in the parent's coordinates and used by ACTION_MOVE to tell whether the
 * finger is still over the row.
 */
private Rect hitRect;

private boolean pressed;

public FilterItem getFilterObject() {
	return filterObject;
}

public void setFilterObject(FilterItem filterObject) {
	this.filterObject = filterObject;
}

  // ********************************* Constructors *********************************
  
  public CheckBoxListItemView (Context context, AttributeSet attrs)
  {
    super(context, attrs);
    
    this.context = context;
  }
  
  // ********************************* Public Methods *******************************
  
  public void bind(OnItemClickListener listener, Integer position, String skinFolderLocation, Boolean isChecked, String checkboxName, Boolean isLastItem)
  { 
	  this.listener = listener;
	  this.position = position;
	  
	  skinPath = skinFolderLocation;
	  this.checked = isChecked;
	  
	  this.checkImage = (ImageView)this.findViewById(ResourceIds.Id.checkbox_image);
	  this.nameText = (TextView)this.findViewById(ResourceIds.Id.item_name_textview);
	  
	  // skinFolderLocation is a format pattern whose placeholder receives the image file name. The
	  // off image shown here is replaced by refreshCheckImage below if the item starts checked.
	  this.checkImage.setImageDrawable(new BitmapDrawable(context.getResources(), String.format(skinPath, "filter_check_off.png")));
	  this.nameText.setText(checkboxName);
	  
	  // Only the last item makes the divider visible.
	  if(isLastItem) showDivider();
	  
	  // Each bind replaces the click and touch listeners set by any earlier bind.
	  attachListeners();

	  refreshCheckImage();
  }
  
  private void attachListeners() {
	  
	  this.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(checked){
				setCheckedState(false);
			}else{
				setCheckedState(true);
				
			}
			// The image is redrawn before the listener runs, so a call to isChecked from the
			// listener already sees the new state.
			refreshCheckImage();
			
			if(listener != null)listener.onItemClick((CheckBoxListItemView) v, position);
		}
	  });
	  
	  this.setOnTouchListener(new View.OnTouchListener() {
			
		  @Override
		  public boolean onTouch(View view, MotionEvent motionEvent) {
			  final int action = motionEvent.getAction();
			  if(action == MotionEvent.ACTION_DOWN){
				  // Later touch coordinates are relative to the view, so ACTION_MOVE adds left and
				  // top to them. For example, with top 200 and a touch y of 30, the point checked
				  // is 230, which still lies inside this rectangle.
				  hitRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
				  pressed = true;
				  setBackgroundColor(Color.LTGRAY);
			  }else if(action == MotionEvent.ACTION_UP){
				  setBackgroundColor(Color.WHITE);
			  }else if(action == MotionEvent.ACTION_CANCEL){
				  setBackgroundColor(Color.WHITE);
			  }else if(action == MotionEvent.ACTION_MOVE){
				  // Drop the pressed highlight once the finger leaves the item bounds
				  if(!hitRect.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())){
		
				  pressed=false; 
				  setBackgroundColor(Color.WHITE);
				  }
			  }
			  // Returning false lets the view's own touch handling go on, which is what fires the
			  // click listener.
			  return false;
		  }
	  });
  }
  
  public void refreshCheckImage(){
	  if(!this.checked){
	    	checkImage.setImageDrawable(new BitmapDrawable(context.getResources(), String.format(skinPath, "filter_check_off.png")));
	  }else{
		  checkImage.setImageDrawable(new BitmapDrawable(context.getResources(), String.format(skinPath, "filter_check_on.png")));
	  }
	  invalidate();
  }
  
  private void showDivider() {
	  findViewById(ResourceIds.Id.divide_line).setVisibility(View.VISIBLE);
  }
  
  public Boolean isChecked(){
	  return this.checked;
  }
  
  /**
   * Changes only the stored state; call refreshCheckImage afterwards to update the picture.
   */
  public void setCheckedState(Boolean state){
	  this.checked = state;
  }
  
  public static interface OnItemClickListener{
	  public void onItemClick(CheckBoxListItemView view, Integer positon);
  }
}
