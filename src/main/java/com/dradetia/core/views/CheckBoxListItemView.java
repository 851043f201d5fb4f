/*
 * A list row with a name label and a skinned check image that flips its checked state on each tap
 * and then reports its row id to a listener. bind must run after the row's layout is inflated,
 * because it looks up the image and label children that every later method uses. Check images are
 * read from files by formatting skinPath with a file name. The touch listener only paints a gray
 * pressed background and returns false, so the click listener still runs.
 */
package com.dradetia.core.views;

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

import com.dradetia.core.ResourceIds;
import com.dradetia.core.models.IdEntry;

public class CheckBoxListItemView extends RelativeLayout {
    private OnItemCheckListener listener;
    private Rect hitRect;
    /**
     * Boxed Boolean that onClick and updateCheckImage unbox, so it must be set through bind or
     * setCheckedState before either runs.
     */
    private Boolean checked;
    private ImageView checkImage;
    private IdEntry filterObject;
    private boolean pressed;
    private Integer itemId;
    private TextView nameText;

    private String skinPath;
    private Context context;

    public CheckBoxListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void bind(OnItemCheckListener listener, Integer itemId, String skinPath, Boolean checked, String name, Boolean divider) {
        this.listener = listener;
        this.itemId = itemId;
        this.skinPath = skinPath;
        this.checked = checked;

        checkImage = (ImageView) findViewById(ResourceIds.Id.checkbox_image);
        nameText = (TextView) findViewById(ResourceIds.Id.item_name_textview);

        // Shows the off image first; updateCheckImage at the end of bind swaps it for the on image
        // when checked is true.
        checkImage.setImageDrawable(new BitmapDrawable(context.getResources(), String.format(this.skinPath, "filter_check_off.png")));
        nameText.setText(name);
        if (divider)
            showDivider();
        setupTouchAndClick();
        updateCheckImage();
    }

    private void setupTouchAndClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // State flips and the image is redrawn before the listener is called, so the
                // listener already sees the new isChecked() value.
                if (checked) {
                    setCheckedState(false);
                } else {
                    setCheckedState(true);
                }

                updateCheckImage();

                if (listener != null) {
                    listener.onItemClick((CheckBoxListItemView) v, itemId);
                }
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent ev) {
                final int action = ev.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Stores the row's bounds in parent coordinates, so the MOVE check adds left
                    // and top to the view-relative touch point. For example, with top 100 and
                    // bottom 160, a move to local y 70 tests 170, which falls outside, so the
                    // highlight is cleared.
                    hitRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    pressed = true;
                    setBackgroundColor(Color.LTGRAY);
                } else if (action == MotionEvent.ACTION_UP) {
                    setBackgroundColor(Color.WHITE);
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    setBackgroundColor(Color.WHITE);
                } else if (action == MotionEvent.ACTION_MOVE && !hitRect.contains(v.getLeft() + (int) ev.getX(), v.getTop() + (int) ev.getY())) {
                    pressed = false;
                    setBackgroundColor(Color.WHITE);
                }

                // Returning false leaves the event to the default handling, which is what turns a
                // down and up into the click handled above.
                return false;
            }
        });
    }

    public void updateCheckImage() {
        if (!checked)
            checkImage.setImageDrawable(new BitmapDrawable(context.getResources(), String.format(skinPath, "filter_check_off.png")));
        else
            checkImage.setImageDrawable(new BitmapDrawable(context.getResources(), String.format(skinPath, "filter_check_on.png")));
        // Forces a redraw with the new image.
        invalidate();
    }

    private void showDivider() {
        findViewById(ResourceIds.Id.divide_line).setVisibility(View.VISIBLE);
    }

    /**
     * Holds an entry for callers to read back; nothing in this class reads it.
     */
    public void setFilterObject(IdEntry obj) {
        this.filterObject = obj;
    }

    public IdEntry getFilterObject() {
        return filterObject;
    }

    public Boolean isChecked() {
        return checked;
    }

    public void setCheckedState(Boolean checked) {
        this.checked = checked;
    }

    public interface OnItemCheckListener {
        public void onItemClick(CheckBoxListItemView v, Integer itemId);
    }
}
