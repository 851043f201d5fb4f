/*
 * Draws one schedule block as a custom View: a skin background, a header strip, the title and a
 * start-to-end time line. The constructor stores the block's fields and formats the time text
 * once, and onDraw reads them on every pass. onTouchEvent flips a pressed flag and asks for a
 * redraw, so the pressed skin images are used while a finger is down. Skin images are decoded from
 * files on each draw and recycled right after. getFavHolder packs the stored fields into a
 * FavoriteHolder.
 */
package com.dradetia.core.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.holders.FavoriteHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class BlockView extends View {
    // Configured when the View is created
    protected String skinPath;
    protected String blockId;
    protected String title;
    /**
     * Epoch milliseconds, as Date(long) reads them. The setters below change only these fields,
     * and blockTimeString keeps the text the constructor built.
     */
    protected long startTime;
    protected long endTime;
    /**
     * TimeZone.getTimeZone falls back to GMT for an id it does not know, so a bad id shows GMT
     * times instead of failing.
     */
    protected String timeZoneId;
    protected boolean containsStarred;
    protected int column;

    /**
     * The constructor does not set these; they stay null until their setters run and go into
     * getFavHolder as they are.
     */
    protected String description;
    protected String location;
    protected String blockTimeString;
    
    /**
     * Shared by every BlockView: no dithering, purgeable and input-shareable bitmaps, and one 32
     * KB scratch buffer reused by every decode.
     */
    protected static final BitmapFactory.Options decodeOptions;
    
    static {
    	decodeOptions = new BitmapFactory.Options();
    	decodeOptions.inDither = false;
    	decodeOptions.inPurgeable = true;
    	decodeOptions.inInputShareable = true;
    	decodeOptions.inTempStorage = new byte[32 * 1024];
    }

    /**
     * Creates a block and formats its time range in the given time zone.
     *
     * @param context The context of this view.
     */
    public BlockView(Context context, String skinPath, String blockId, String title, long startTime, long endTime,
			String timeZoneId, boolean containsStarred, int column) {
        super(context);
        this.skinPath = skinPath;
        this.blockId = blockId;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeZoneId = timeZoneId;
        this.containsStarred = containsStarred;
        this.column = column;
        
        // The two halves are formatted separately so only the start carries the weekday; a Monday
        // block from 9:00 to 10:30 gives "Mon 9:00 AM - 10:30 AM". SimpleDateFormat uses the
        // default locale, so day names and AM/PM markers follow it.
        Date startDate = new Date(startTime);
        SimpleDateFormat startFormatter = new SimpleDateFormat("EEE h:mm a");
        startFormatter.setTimeZone(TimeZone.getTimeZone(this.timeZoneId));
        String startTimeText = startFormatter.format(startDate);
        
        Date endDate = new Date(endTime);
        SimpleDateFormat endFormatter = new SimpleDateFormat(" - h:mm a");
        endFormatter.setTimeZone(TimeZone.getTimeZone(this.timeZoneId));
        String endTimeText = endFormatter.format(endDate);
        
        this.blockTimeString = startTimeText + endTimeText;
    }

    /* Drawing logic below. */
    
    private TextPaint titlePaint = new TextPaint();
    private Paint backgroundPaint = new Paint();
    private Rect bounds = new Rect();
    
    /**
     * True between a touch down and the next up or cancel; onDraw picks the pressed images while
     * it is set.
     */
    private boolean pressed;
    
    /**
     * Draws the background, the header, the title and the time range of this block.
     *
     * @param canvas The canvas on which to do your custom rendering.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
    	// Paints three layers, each over the last: background over the whole canvas, header over
    	// the top strip, then the text. No bitmap is kept between draws.
    	Bitmap bitmap = null;
    	
        super.onDraw(canvas);
        
        Resources resources = this.getContext().getResources();
        int viewWidth = canvas.getWidth();
        int viewHeight = canvas.getHeight();
        
        Paint bitmapPaint = backgroundPaint;

        /* draw background */
        
        Bitmap backgroundBitmap = null;
        
        // skinPath is a String.format pattern whose %s takes the image file name. The pressed
        // background is tried first; if that file is missing or can't be decoded, decodeFile
        // returns null and the normal background is used. If neither loads, only the header and
        // text are drawn.
        if (pressed) {
        	backgroundBitmap = BitmapFactory.decodeFile(String.format(skinPath, "hor_cellback_pressed.png"), decodeOptions);
        }
        
        if (!pressed || (backgroundBitmap == null)) {
        	backgroundBitmap = BitmapFactory.decodeFile(String.format(skinPath, "hor_cellback.png"), decodeOptions);
        }
        
        if (backgroundBitmap != null) {
        	bounds.set(0, 0, viewWidth, viewHeight);
        	canvas.drawBitmap(backgroundBitmap, null, bounds, bitmapPaint);
        	backgroundBitmap.recycle();
        }

        /* draw header */

        bitmap = null;
        // Header images are tried in order until one loads: pressed and starred tries
        // selected_pressed, then pressed, then selected, then plain; neither pressed nor starred
        // goes straight to the plain header.
        if (pressed) {
        	if(containsStarred)
        		bitmap = BitmapFactory.decodeFile(String.format(skinPath, "hor_cell_header_selected_pressed.png"), decodeOptions);
        	if(bitmap == null)
        		bitmap = BitmapFactory.decodeFile(String.format(skinPath, "hor_cell_header_pressed.png"), decodeOptions);
        }
        
        if((bitmap == null) && containsStarred) {
        	bitmap = BitmapFactory.decodeFile(String.format(skinPath, "hor_cell_header_selected.png"), decodeOptions);
        }
        
        if (bitmap == null) {
        	bitmap = BitmapFactory.decodeFile(String.format(skinPath, "hor_cell_header.png"), decodeOptions);
        }
        
        if (bitmap != null) {
        	// The header is stretched to the full width and to the header-height dimension; the
        	// same dimension later places the time line.
        	int height = resources.getDimensionPixelSize(ResourceIds.Dimen.blockview_header_height);
        	bounds.set(0, 0, viewWidth, height);
        	canvas.drawBitmap(bitmap, null, bounds, bitmapPaint);
        	bitmap.recycle();
        }

        /* draw title */

        TextPaint paint = titlePaint;

        // Starred blocks get a separate title color; the time line below always uses the plain
        // text color.
        if (containsStarred) {
            paint.setColor(resources.getColor(ResourceIds.Color2.blockview_title_text_color_selected));
        } else {
            paint.setColor(resources.getColor(ResourceIds.Color2.blockview_title_text_color));
        }

        paint.setTextSize(resources.getDimensionPixelSize(ResourceIds.Dimen.blockview_title_text_size));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
        // drawText takes y as the text baseline, so this padding sets where the title's baseline
        // sits, not its top edge.
        int y = resources.getDimensionPixelSize(ResourceIds.Dimen.blockview_title_top_padding);
        // Only the drawn text is ellipsized; the stored title stays whole
        String drawnTitle = (String) TextUtils.ellipsize(title,
        		paint, (viewWidth - 45),
                TextUtils.TruncateAt.END);
        // The title is cut to fit the canvas width minus 45 px, with the ellipsis at the end; a
        // 300 px canvas leaves 255 px for the title.
        canvas.drawText(drawnTitle, 0, drawnTitle.length(),
                resources.getDimensionPixelSize(ResourceIds.Dimen.blockview_title_left_padding),
                y, paint);

        /*
         * Set up relevant configuration details to render the time in the body of
         * the View. Continue to use the TextPaint we used for the title.
         */

        paint.setColor(resources.getColor(ResourceIds.Color2.blockview_text_color));
        // The paint keeps the bold typeface and anti-aliasing set for the title; only color and
        // size change for the time line.
        paint.setTextSize(resources.getDimensionPixelSize(ResourceIds.Dimen.blockview_text_size));

        /* date */

        // TODO: remove 20 and set it in a style guide or something
        y = resources.getDimensionPixelSize(ResourceIds.Dimen.blockview_header_height) + 20;
		// The time line's baseline sits 20 px below the header, so a 40 px header puts it at y =
		// 60.
		canvas.drawText(blockTimeString, 0, blockTimeString.length(),
				resources
						.getDimensionPixelSize(ResourceIds.Dimen.blockview_text_left_padding),
						y, paint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only down, up and cancel change the pressed state; moves leave it as it is. Each change
        // calls invalidate so onDraw repaints with the matching images. The event still goes to
        // View's own handling, whose result is returned.
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
            this.invalidate();
        }else if(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            this.invalidate();
        }
        return super.onTouchEvent(motionEvent);
    }

	public String getSkinPath() {
		return skinPath;
	}

	public void setSkinPath(String skinPath) {
		this.skinPath = skinPath;
	}

	public String getBlockId() {
		return blockId;
	}

	public void setBlockId(String blockId) {
		this.blockId = blockId;
	}

	/**
	 * Returns the full title, also after drawing.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBlockTimeString() {
		return blockTimeString;
	}

	public void setBlockTimeString(String blockTimeString) {
		this.blockTimeString = blockTimeString;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public boolean getContainsStarred() {
		return containsStarred;
	}

	public void setContainsStarred(boolean containsStarred) {
		this.containsStarred = containsStarred;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
	
	/**
	 * Builds a new holder on every call. Its title is the stored one, which stays whole after a
	 * draw.
	 */
	public FavoriteHolder getFavHolder() {
		FavoriteHolder holder = new FavoriteHolder();
		// Integer.valueOf parses blockId as a decimal integer and throws NumberFormatException for
		// null or non-numeric ids.
		holder.id = Integer.valueOf(blockId);
		holder.startTime = startTime;
		holder.endTime = endTime;
		holder.name = title;
		holder.description = description;
		holder.location = location;
		
		return holder;
	}

}
