package com.dradetia.photoflair.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetia.core.drawables.ButtonDrawable;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.ImageLoader;
import com.dradetia.photoflair.Resources2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages of overlay thumbnails for the editor's scroller, PER_PAGE to a page. The cursor's rows
 * hold the overlay's "file" path and "isFrame"; an empty path is the "no frame" choice. The rows
 * are read at once and the cursor closed. A tap hands the path to the listener, as a preview for
 * a frame.
 */
public class OverlayAdapter extends PagerAdapter {

    private static final int PER_PAGE = 4;

    private static final int THUMBNAIL_DP = 72;

    private final Context context;

    private final List<String> paths = new ArrayList<String>();

    private final List<Boolean> frames = new ArrayList<Boolean>();

    private final String skinPath;

    private OverlayListener listener;

    public OverlayAdapter(Context context, Cursor overlays, String skinPath) {
        this.context = context;
        this.skinPath = skinPath;
        int fileColumn = overlays.getColumnIndex("file");
        int frameColumn = overlays.getColumnIndex("isFrame");
        while (overlays.moveToNext()) {
            paths.add(overlays.getString(fileColumn));
            // MatrixCursor keeps the Boolean; its text is "true" or "false".
            frames.add(Boolean.valueOf(overlays.getString(frameColumn)));
        }
        overlays.close();
    }

    @Override
    public int getCount() {
        return (paths.size() + PER_PAGE - 1) / PER_PAGE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.HORIZONTAL);
        page.setGravity(Gravity.CENTER);
        int size = DisplayUtils.dipToPixels(THUMBNAIL_DP, context);
        LayoutInflater inflater = LayoutInflater.from(context);

        for (int i = position * PER_PAGE; i < Math.min(paths.size(), (position + 1) * PER_PAGE); i++) {
            final String path = paths.get(i);
            final boolean isFrame = frames.get(i).booleanValue();

            View cell;
            if (path == null || path.length() == 0) {
                cell = inflater.inflate(Resources2.Layouts.adapter_no_frames_textview, page, false);
                ((TextView) cell).setText(Resources2.Strings.pe_default_no_frames_text);
            } else {
                ImageView image = (ImageView) inflater.inflate(
                        Resources2.Layouts.adapter_overlay_imageview, page, false);
                File file = new File(path);
                image.setImageBitmap(ImageLoader.decodeScaled(file, size, size));
                String name = file.getName();
                image.setContentDescription(name.lastIndexOf('.') > 0
                        ? name.substring(0, name.lastIndexOf('.')) : name);
                cell = image;
            }
            cell.setBackgroundDrawable(new ButtonDrawable(context, skinPath));
            cell.setClickable(true);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.applyOverlay(path, isFrame);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 12, 0, size / 12, 0);
            page.addView(cell, params);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOverlayListener(OverlayListener listener) {
        this.listener = listener;
    }

    /**
     * Told of the overlay tapped: its path ("" for no frame), and whether it is only previewed (a
     * frame) or placed to be moved and applied.
     */
    public interface OverlayListener {
        void applyOverlay(String overlayPath, boolean preview);
    }
}
