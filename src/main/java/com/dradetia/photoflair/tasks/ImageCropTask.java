package com.dradetia.photoflair.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops a number of files to squares in a background thread. Displays a
 * progress dialog while working. Provides a way for activities to be notified
 * when the task finishes.
 */
public class ImageCropTask extends AsyncTask<File, Void, Boolean> {

    /*
     * Member variables.
     */
    private ProgressDialog dialog;

    private CropCallback callback;

    private Context context;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A dialog set through setDialog may still be on screen, so it is dismissed first and only
        // one progress dialog is ever shown.
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
        setDialog(showDialog(getContext()));
    }

    @Override
    protected Boolean doInBackground(File... files) {
        return cropFiles(files);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        deliverResult(result);
    }

    public ImageCropTask(Context context) {
        setContext(context);
    }

    /**
     * Crops a number of files synchronously. If run through AsyncTask, it will
     * run in a background thread.
     * 
     * @param files The files to crop.
     * 
     * @return False if a file could not be cropped or saved.
     */
    protected Boolean cropFiles(File... files) {
        // Files are processed in order and the loop stops at the first failure; files already
        // cropped stay overwritten on disk.
        for (int i = 0; i < files.length && !isCancelled(); i++) {
            Bitmap bitmap = loadBitmap(files[i]);
            if (bitmap == null) {
                return false;
            }

            // Decoding can take a while, so cancellation is checked again before writing. The
            // bitmap is recycled so it is not left holding memory. After a cancel, onCancelled
            // runs instead of onPostExecute.
            if (isCancelled()) {
                if (bitmap != null)
                    bitmap.recycle();
                return false;
            }

            // The square image is written back over the file it was read from.
            boolean result = saveBitmap(bitmap, files[i]);
            bitmap.recycle();
            if (!result) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (getDialog() != null) {
            getDialog().dismiss();
            setDialog(null);
        }
        if (callback != null) {
            callback.onCropCancelled();
        }
    }

    /**
     * Delivers the cropping result on the main thread.
     * 
     * @param result The result of the cropping operation for all supplied
     * files.
     */
    protected void deliverResult(Boolean result) {
        // This method takes the place of onPostExecute's body, so it keeps the super call.
        super.onPostExecute(result);

        if (getDialog() != null) {
            getDialog().dismiss();
            setDialog(null);
        }
        if (callback != null) {
            callback.onCropResult(result);
        }
    }

    /**
     * Loads a bitmap from disk, normalizing the input if necessary. Currently
     * crops to square, but does not resize to max width and height.
     * 
     * @param file The file to load and crop.
     * 
     * @return The loaded bitmap.
     */
    protected Bitmap loadBitmap(File file) {
        // Decoding starts at full resolution; decodeSampled lowers it only on failure.
        return decodeSampled(file, 1);
    }

    /**
     * Loads the bitmap from the file specified using the given sample size and
     * crops it to square. On failure the sample size is doubled, up to 32.
     * 
     * @param file The file to load.
     * @param inSampleSize The sample size.
     * 
     * @return The loaded bitmap, or null if it could not be loaded.
     */
    private Bitmap decodeSampled(File file, int inSampleSize) {

        Bitmap bitmap = null;
        Bitmap output = null;

        try {
            // Load bitmap into memory at the requested sample size
            if (inSampleSize > 1) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = inSampleSize;
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            } else {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            if (bitmap == null) {
                // Sample sizes go 1, 2, 4, 8, 16, 32, so there are at most six decode attempts
                // before giving up with null.
                if (inSampleSize < 32) {
                    return decodeSampled(file, inSampleSize * 2);
                }
                return null;
            }

            // Crop bitmap to square
            int squareEdge = (bitmap.getWidth() < bitmap.getHeight()) ? bitmap.getWidth()
                    : bitmap.getHeight();
            // The edge is the shorter side. For example, 800x600 gives a 600x600 output at 4 bytes
            // per pixel, which is 1,440,000 bytes.
            output = Bitmap.createBitmap(squareEdge, squareEdge, Bitmap.Config.ARGB_8888);

            // A null output is treated like an out-of-memory failure and is retried at a coarser
            // sample size.
            if (output != null) {
                Canvas canvas = new Canvas(output);
                // Negative offsets centre the source. For 800x600 the image is drawn at x =
                // -(800-600)/2 = -100 and y = 0, which keeps the middle 600 columns.
                canvas.drawBitmap(bitmap, 0 - (bitmap.getWidth() - squareEdge) / 2, 0
                        - (bitmap.getHeight() - squareEdge) / 2, new Paint());
                bitmap.recycle();
                return output;
            } else {
                bitmap.recycle();
                if (inSampleSize < 32) {
                    return decodeSampled(file, inSampleSize * 2);
                }
                return null;
            }
        } catch (OutOfMemoryError e) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (output != null) {
                output.recycle();
            }
            if (inSampleSize < 32) {
                return decodeSampled(file, inSampleSize * 2);
            }
            return null;
        }
    }

    /**
     * Saves a bitmap to disk.
     * 
     * @param bitmap The bitmap to save.
     * @param file The file to save to.
     * 
     * @return True if the file was written successfully.
     */
    protected boolean saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG at quality 90 has no alpha channel, so any transparency in the source is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            // The application context is used so the scan does not depend on the activity that
            // started the task.
            MediaScannerConnection.scanFile(getContext().getApplicationContext(), new String[] {
                file.getAbsolutePath()
            }, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
        return true;
    }

    /*
     * Getters and setters.
     */

    protected Context getContext() {
        return context;
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    protected ProgressDialog showDialog(Context context) {
        // The dialog is indeterminate and cannot be cancelled by the user.
        return ProgressDialog.show(context, "", "Cropping Image...", true, false);
    }

    public ProgressDialog getDialog() {
        return dialog;
    }

    public void setDialog(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    public void setCallback(CropCallback callback) {
        this.callback = callback;
    }

    /*
     * Inner classes.
     */

    /**
     * Callback which receives events from this class. Currently does not
     * provide full reporting for multiple files.
     */
    public interface CropCallback {

        void onCropResult(Boolean result);

        void onCropCancelled();
    }
}
