package com.dradetia.photoflair.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dradetia.core.drawables.ButtonDrawable;
import com.dradetia.core.util.ImageLoader;
import com.dradetia.photoflair.Resources2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops a picture. Takes the picture's file Uri as the data, the crop box's aspect as "aspectX"
 * and "aspectY", the Uri to write the crop to (JPEG) as MediaStore.EXTRA_OUTPUT and the skin's
 * path pattern as "skinPath" (for the buttons). Save writes the crop and returns RESULT_OK with
 * the output Uri as data; Discard, Back or a picture that cannot be read return RESULT_CANCELED
 * without data.
 */
public class CropImage extends Activity {

    /**
     * Largest edge of the picture as it is loaded.
     */
    private static final int MAX_EDGE = 2048;

    private CropImageView imageView;

    private Bitmap bitmap;

    private Uri output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Resources2.Layouts.cropimage);
        setTitle(Resources2.Strings.crop_label);

        Intent intent = getIntent();
        output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Uri source = intent.getData();
        if (source != null && source.getPath() != null) {
            bitmap = ImageLoader.decodeScaled(new File(source.getPath()), MAX_EDGE, MAX_EDGE);
        }
        if (bitmap == null || output == null) {
            Toast.makeText(this, Resources2.Strings.pe_default_file_not_found_text, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        imageView = (CropImageView) findViewById(Resources2.Ids.image);
        imageView.setImageBitmap(bitmap, intent.getIntExtra("aspectX", 1), intent.getIntExtra("aspectY", 1));

        String skinPath = intent.getStringExtra("skinPath");
        Button discard = (Button) findViewById(Resources2.Ids.discard);
        Button save = (Button) findViewById(Resources2.Ids.save);
        if (skinPath != null) {
            discard.setBackgroundDrawable(new ButtonDrawable(this, skinPath));
            save.setBackgroundDrawable(new ButtonDrawable(this, skinPath));
        }
        discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });
    }

    protected void onSaveClicked() {
        Rect crop = imageView.getCropRect();
        if (crop == null || crop.isEmpty()) {
            return;
        }
        try {
            Bitmap cropped = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
            OutputStream out = "file".equals(output.getScheme())
                    ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent().setData(output));
        } catch (IOException e) {
            Toast.makeText(this, Resources2.Strings.toast_no_storage_for_image, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
