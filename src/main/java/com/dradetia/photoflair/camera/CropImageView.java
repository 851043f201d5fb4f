package com.dradetia.photoflair.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dradetia.core.util.DisplayUtils;

/**
 * Shows a picture fitted into the view with a crop box of a fixed aspect over it; outside the
 * box the picture is dimmed. A drag inside the box moves it, a drag from a corner resizes it
 * about the opposite corner. The box starts as the largest one centred on the picture.
 */
public class CropImageView extends View {

    private static final int CORNER_DP = 24;

    private final Paint dimPaint = new Paint();

    private final Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap bitmap;

    private int aspectX = 1;

    private int aspectY = 1;

    /** The picture and the crop box in view coordinates. */
    private final RectF shown = new RectF();

    private RectF box;

    private float lastX;

    private float lastY;

    /** The corner held while resizing (0 top left to 3 bottom left), -1 while moving, -2 idle. */
    private int dragging = -2;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.argb(128, 0, 0, 0));
        edgePaint.setColor(Color.WHITE);
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setStrokeWidth(DisplayUtils.dipToPixels(2, context));
    }

    public void setImageBitmap(Bitmap bitmap, int aspectX, int aspectY) {
        this.bitmap = bitmap;
        this.aspectX = aspectX > 0 ? aspectX : 1;
        this.aspectY = aspectY > 0 ? aspectY : 1;
        box = null;
        layoutBox();
        invalidate();
    }

    /**
     * The crop box in the picture's pixels; null before the view is laid out.
     */
    public Rect getCropRect() {
        if (box == null || bitmap == null) {
            return null;
        }
        float scale = bitmap.getWidth() / shown.width();
        Rect crop = new Rect(Math.round((box.left - shown.left) * scale),
                Math.round((box.top - shown.top) * scale),
                Math.round((box.right - shown.left) * scale),
                Math.round((box.bottom - shown.top) * scale));
        crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return crop;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        box = null;
        layoutBox();
    }

    private void layoutBox() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(),
                (float) getHeight() / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        shown.set((getWidth() - width) / 2, (getHeight() - height) / 2,
                (getWidth() + width) / 2, (getHeight() + height) / 2);

        float boxScale = Math.min(width / aspectX, height / aspectY);
        float boxWidth = aspectX * boxScale;
        float boxHeight = aspectY * boxScale;
        box = new RectF(shown.centerX() - boxWidth / 2, shown.centerY() - boxHeight / 2,
                shown.centerX() + boxWidth / 2, shown.centerY() + boxHeight / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || box == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, shown, null);
        canvas.drawRect(shown.left, shown.top, shown.right, box.top, dimPaint);
        canvas.drawRect(shown.left, box.bottom, shown.right, shown.bottom, dimPaint);
        canvas.drawRect(shown.left, box.top, box.left, box.bottom, dimPaint);
        canvas.drawRect(box.right, box.top, shown.right, box.bottom, dimPaint);
        canvas.drawRect(box, edgePaint);
    }

    /**
     * A touch that starts outside the box and its corners is not taken.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (box == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = cornerAt(x, y);
                if (dragging == -2 && box.contains(x, y)) {
                    dragging = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == -1) {
                    move(x - lastX, y - lastY);
                } else if (dragging >= 0) {
                    resize(dragging, x, y);
                }
                invalidate();
                break;
            default:
                dragging = -2;
                return true;
        }
        lastX = x;
        lastY = y;
        return dragging != -2;
    }

    private int cornerAt(float x, float y) {
        float reach = DisplayUtils.dipToPixels(CORNER_DP, getContext());
        float[][] corners = { { box.left, box.top }, { box.right, box.top },
                { box.right, box.bottom }, { box.left, box.bottom } };
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(corners[i][0] - x) <= reach && Math.abs(corners[i][1] - y) <= reach) {
                return i;
            }
        }
        return -2;
    }

    /** Moves the box, keeping it on the picture. */
    private void move(float dx, float dy) {
        dx = Math.max(shown.left - box.left, Math.min(shown.right - box.right, dx));
        dy = Math.max(shown.top - box.top, Math.min(shown.bottom - box.bottom, dy));
        box.offset(dx, dy);
    }

    /**
     * Resizes the box about the corner opposite the one held, keeping its aspect, its smallest
     * edge CORNER_DP and its extent on the picture.
     */
    private void resize(int corner, float x, float y) {
        float fixedX = corner == 0 || corner == 3 ? box.right : box.left;
        float fixedY = corner == 0 || corner == 1 ? box.bottom : box.top;
        float maxWidth = corner == 0 || corner == 3 ? fixedX - shown.left : shown.right - fixedX;
        float maxHeight = corner == 0 || corner == 1 ? fixedY - shown.top : shown.bottom - fixedY;
        float scale = Math.max(Math.abs(x - fixedX) / aspectX, Math.abs(y - fixedY) / aspectY);
        scale = Math.min(scale, Math.min(maxWidth / aspectX, maxHeight / aspectY));
        scale = Math.max(scale, DisplayUtils.dipToPixels(CORNER_DP, getContext())
                / (float) Math.min(aspectX, aspectY));
        float width = aspectX * scale;
        float height = aspectY * scale;
        float left = corner == 0 || corner == 3 ? fixedX - width : fixedX;
        float top = corner == 0 || corner == 1 ? fixedY - height : fixedY;
        box.set(left, top, left + width, top + height);
    }
}
