package com.dradetia.photoflair.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The photo file the overlay tasks draw into: read as a bitmap that can be drawn on, written back
 * as a JPEG of quality 90 that the media scanner is told of.
 */
final class PhotoFile {

    private PhotoFile() {
    }

    /**
     * The photo as a mutable bitmap, null when the file cannot be decoded.
     */
    static Bitmap decodeMutable(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Writes the photo over the file and has the media scanner pick it up.
     */
    static void write(Context context, Bitmap photo, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[] {
            file.getAbsolutePath()
        }, null, null);
    }
}
