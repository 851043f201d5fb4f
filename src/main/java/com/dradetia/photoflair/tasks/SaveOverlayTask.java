package com.dradetia.photoflair.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;

import java.io.File;

/**
 * Saves a frame onto a photo: the frame image is stretched over the whole photo, as the editor
 * previews it, and the photo file is written again. The result is true once the file is written,
 * false when the photo or the frame cannot be read, and null when writing fails.
 */
public class SaveOverlayTask extends AsyncTask<File, Void, Boolean> {

    private final Context context;

    private final File overlayFile;

    private File savedFile;

    private Callback callback;

    public SaveOverlayTask(Context context, File overlayFile) {
        this.context = context;
        this.overlayFile = overlayFile;
    }

    @Override
    protected Boolean doInBackground(File... photos) {
        if (photos.length == 0 || photos[0] == null) {
            return Boolean.FALSE;
        }
        File photoFile = photos[0];
        try {
            Bitmap photo = PhotoFile.decodeMutable(photoFile);
            Bitmap frame = BitmapFactory.decodeFile(overlayFile.getAbsolutePath());
            if (photo == null || frame == null) {
                return Boolean.FALSE;
            }
            Canvas canvas = new Canvas(photo);
            canvas.drawBitmap(frame, null, new Rect(0, 0, photo.getWidth(), photo.getHeight()),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
            frame.recycle();

            PhotoFile.write(context, photo, photoFile);
            photo.recycle();
            savedFile = photoFile;
            return Boolean.TRUE;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * On the main thread: a written file is reported first, then the result.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onFailure();
            return;
        }
        if (savedFile != null) {
            callback.onFileCreated(savedFile);
        }
        callback.onResult(result);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onFailure();

        void onResult(Boolean success);

        void onFileCreated(File file);
    }
}
