package com.dradetia.photoflair.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.doffman.dragarea.DragArea;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.ImageLoader;

import java.io.File;

/**
 * Image view of the photo editor. As the editor's photo it tells the size the photo is shown at.
 * As an overlay it draws its image turned by the rotation angle, fitted into its box so that the
 * turned image just fills it; a touch drags it within its drag area, and its size is kept within
 * limits.
 */
public class PEImageView extends ImageView {

    /**
     * Largest edge of an overlay image as it is loaded.
     */
    private static final int MAX_OVERLAY_EDGE = 512;

    /**
     * Smallest edge of an overlay on screen, in dp.
     */
    private static final int MIN_EDGE_DP = 24;

    private DragArea dragArea;

    private boolean scalingEnabled;

    private boolean rotationEnabled;

    private float rotationAngle;

    private int absoluteWidth;

    private int absoluteHeight;

    public PEImageView(Context context) {
        super(context);
    }

    public PEImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Size of the image as laid out on screen, {height, width}; zeros before layout or without an
     * image.
     */
    public int[] getBitmapSizeInLayout() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0) {
            return new int[] { 0, 0 };
        }
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        return new int[] {
                Math.round(drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y]),
                Math.round(drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X]) };
    }

    /**
     * Loads the image of the file, at most MAX_OVERLAY_EDGE pixels on its longer edge.
     */
    public void setImageFile(File file) {
        setImageBitmap(ImageLoader.decodeScaled(file, MAX_OVERLAY_EDGE, MAX_OVERLAY_EDGE));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragArea != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The drop places the overlay so that the touched point stays under the finger.
            Bundle data = new Bundle();
            data.putFloat("drag_start_x", event.getX());
            data.putFloat("drag_start_y", event.getY());
            dragArea.startDrag(data, this);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /**
     * With rotation, the image is scaled to fit the box shrunk by sin + cos of the angle (the box
     * is the turned image's bounds, see PhotoEditorFragment.getRotatedSize), turned about the
     * centre.
     */
    private void updateMatrix() {
        Drawable drawable = getDrawable();
        if (!rotationEnabled || drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        double radians = Math.toRadians(rotationAngle % 90);
        double spread = Math.sin(radians) + Math.cos(radians);
        float innerWidth = (float) (getWidth() / spread);
        float innerHeight = (float) (getHeight() / spread);
        float scale = Math.min(innerWidth / drawable.getIntrinsicWidth(),
                innerHeight / drawable.getIntrinsicHeight());

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(-drawable.getIntrinsicWidth() * scale / 2,
                -drawable.getIntrinsicHeight() * scale / 2);
        matrix.postRotate(rotationAngle);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(matrix);
        invalidate();
    }

    /**
     * Keeps a width asked for by a pinch within limits: at least MIN_EDGE_DP, at most the width
     * of the drag area. Without scaling the width stays as it is.
     */
    public int adjustWidth(int width) {
        return adjust(width, getAbsoluteWidth(), dragArea != null ? dragArea.getWidth() : 0);
    }

    /**
     * As adjustWidth, for the height.
     */
    public int adjustHeight(int height) {
        return adjust(height, getAbsoluteHeight(), dragArea != null ? dragArea.getHeight() : 0);
    }

    private int adjust(int size, int current, int max) {
        if (!scalingEnabled) {
            return current;
        }
        int min = DisplayUtils.dipToPixels(MIN_EDGE_DP, getContext());
        if (max > 0 && size > max) {
            size = max;
        }
        return Math.max(size, min);
    }

    public void setDragArea(DragArea dragArea) {
        this.dragArea = dragArea;
    }

    public void setScalingEnabled(boolean scalingEnabled) {
        this.scalingEnabled = scalingEnabled;
    }

    /**
     * Turning the image needs the image matrix, so the scale type becomes MATRIX.
     */
    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
        if (rotationEnabled) {
            setScaleType(ScaleType.MATRIX);
        }
        updateMatrix();
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
        updateMatrix();
    }

    /**
     * The width set by the editor; until one is set (or after it is reset to 0), the width the
     * view is laid out at.
     */
    public int getAbsoluteWidth() {
        return absoluteWidth > 0 ? absoluteWidth : getWidth();
    }

    public void setAbsoluteWidth(int absoluteWidth) {
        this.absoluteWidth = absoluteWidth;
    }

    /**
     * As getAbsoluteWidth, for the height.
     */
    public int getAbsoluteHeight() {
        return absoluteHeight > 0 ? absoluteHeight : getHeight();
    }

    public void setAbsoluteHeight(int absoluteHeight) {
        this.absoluteHeight = absoluteHeight;
    }
}
