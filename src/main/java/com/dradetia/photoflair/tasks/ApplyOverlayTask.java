package com.dradetia.photoflair.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.dradetia.photoflair.views.PEImageView;

import java.io.File;

/**
 * Draws an overlay into the photo for good. The overlay's place, size and turn over the editor's
 * photo, as shown on screen, are scaled up to the photo's own size; the photo file is written
 * again and the new photo is the result, null when it could not be made. The overlay lies in a
 * layer of the photo's on-screen size over it, so its position in that layer is its position on
 * the photo.
 */
public class ApplyOverlayTask extends AsyncTask<PEImageView, Void, Bitmap> {

    private final Context context;

    private PEImageView editorView;

    private File photoFile;

    private Callback callback;

    public ApplyOverlayTask(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap doInBackground(PEImageView... overlays) {
        if (overlays.length == 0 || overlays[0] == null || photoFile == null || editorView == null) {
            return null;
        }
        // The editor leaves the overlay as it is until the result comes back.
        PEImageView overlay = overlays[0];
        Drawable drawable = overlay.getDrawable();
        int shownWidth = editorView.getBitmapSizeInLayout()[1];
        if (!(drawable instanceof BitmapDrawable) || shownWidth == 0) {
            return null;
        }
        Matrix placement = new Matrix(overlay.getImageMatrix());
        placement.postTranslate(overlay.getLeft(), overlay.getTop());

        try {
            Bitmap photo = PhotoFile.decodeMutable(photoFile);
            if (photo == null) {
                return null;
            }
            float scale = (float) photo.getWidth() / shownWidth;
            placement.postScale(scale, scale);

            Canvas canvas = new Canvas(photo);
            canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), placement,
                    new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            PhotoFile.write(context, photo, photoFile);
            return photo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (callback == null) {
            return;
        }
        if (result != null) {
            callback.onApplied(result);
        } else {
            callback.onFailure();
        }
    }

    /**
     * The editor's photo view, whose on-screen size the overlay is placed against.
     */
    public void setEditorView(PEImageView editorView) {
        this.editorView = editorView;
    }

    public void setPhotoFile(File photoFile) {
        this.photoFile = photoFile;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Told on the main thread: the new photo, or that it could not be made.
     */
    public interface Callback {
        void onApplied(Bitmap bitmap);

        void onFailure();
    }
}
