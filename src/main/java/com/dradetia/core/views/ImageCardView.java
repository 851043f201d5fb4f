/*
 * Shows one remote image as a centred, tappable card whose height is capped by a limit scaled to
 * screen density. The constructor stores the image name, size folder and cap, then builds a
 * CappedImageView, and only then calls loadImage. loadImage builds a URL from the CloudDirectory
 * setting and hands it with the view to the shared ImageLoader. While measuring, CappedImageView
 * reads the cap back through getMaxImageHeight. A tap opens ImageDialogFragment through the
 * FragmentManager given at construction.
 */
package com.dradetia.core.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradetia.core.fragments.dialogs.ImageDialogFragment;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

public class ImageCardView extends LinearLayout {

    private final int DEFAULT_MAX_HEIGHT = 320;
    private String imageName;
    private String imageSize = "Large";
    private FragmentManager fragmentManager;
    private int maxImageHeight = DEFAULT_MAX_HEIGHT;
    private ImageLoader imageLoader;
    private SettingsStore settings;

    private CappedImageView imageView;

    /**
     * Passes a null size, so imageSize stays "Large", and -1, which the long constructor maps to
     * DEFAULT_MAX_HEIGHT.
     */
    public ImageCardView(Context context, SettingsStore settings, FragmentManager fm, String title, String imgName) {
        this(context, settings, fm, title, imgName, null, -1);
    }

    public ImageCardView(Context context, SettingsStore settings, FragmentManager fm, String title, String imgName, String size, int maxImageHeight) {
        super(context);
        this.settings = settings;
        imageLoader = ImageLoader.getInstance();
        fragmentManager = fm;
        setGravity(Gravity.CENTER);
        setImageName(imgName);
        // -1 means no cap was given. Any other value, 0 included, goes through the density scaling
        // as it is.
        if (maxImageHeight == -1) {
            setMaxImageHeight(DEFAULT_MAX_HEIGHT);
        }
        else {
            setMaxImageHeight(maxImageHeight);
        }
        // An empty or null size keeps the "Large" default folder.
        if (!StringUtils.isEmpty(size)) {
            setImageSize(size);
        }

        imageView = new CappedImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setAdjustViewBounds(true);
        // FIT_XY stretches the drawable to whatever size onMeasure picks. CappedImageView keeps
        // the intrinsic aspect ratio, so the picture is not distorted beyond rounding.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetailDialog();
            }
        });
        addView(imageView);
        // Must run last, because the URL comes from imageName and imageSize and the target is
        // imageView, all set above.
        loadImage();
    }

    class CappedImageView extends ImageView {

        public CappedImageView(Context context) {
            super(context);
        }

        /**
         * Width comes from the spec size whatever its mode, and height follows the drawable's
         * aspect ratio. If that height exceeds the cap, both sides shrink by the same factor.
         * Example at density 3 with a cap of 480: width 1080 and an 800x600 image give h = 810, so
         * newWidth = round(1080 * 480 / 810) = 640 and the view measures 640x480.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            final Drawable d = getDrawable();
            if( d != null ) {
                final int w = MeasureSpec.getSize(widthMeasureSpec);
                final int iw = d.getIntrinsicWidth();
                if( iw > 0 ) {
                    final int ih = d.getIntrinsicHeight();
                    final int h = w * ih / iw;
                    if (h <= getMaxImageHeight()) {
                        setMeasuredDimension(w, h);
                    }
                    else {
                        int newWidth = (int)Math.round(w * ((double)getMaxImageHeight() / (double)h));

                        setMeasuredDimension(newWidth, getMaxImageHeight());
                    }
                }
                else {
                    // With no intrinsic width (0 or -1) there is no ratio to keep, so normal
                    // ImageView measuring is used, as it also is while no drawable is loaded.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    protected void loadImage() {
        String directory = settings.getString("CloudDirectory", "");
        // With size "Large" and name "a.jpg", the URL is the CloudDirectory value followed by
        // "Images/Large/a.jpg". The setting defaults to empty, which leaves a relative path.
        imageLoader.displayImage(directory + "Images/" + imageSize + "/" + imageName, imageView);
    }

    /**
     * Scales the given height by density: at density 3 or more, 320 becomes 480; from 2 up to 3 it
     * stays 320; below 2 it becomes 160. The stored value is already scaled, so passing
     * getMaxImageHeight back in would scale it a second time.
     */
    public void setMaxImageHeight(int height) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (dm.density >= 3.0F) {
            maxImageHeight = (int)(height * 1.5);
        }
        else if (dm.density >= 2.0F) {
            maxImageHeight = height;
        }
        else {
            maxImageHeight = height / 2;
        }
    }

    public int getMaxImageHeight() {
        return maxImageHeight;
    }

    public void setImageSize(String size) {
        imageSize = size;
    }

    public String getImageSize() {
        return imageSize;
    }

    public void setImageName(String name) {
        imageName = name;
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * Shows the image full screen with no frame. It needs the FragmentManager from the constructor
     * to be non-null.
     */
    public void openDetailDialog() {
        ImageDialogFragment idf = new ImageDialogFragment(getContext(), settings, imageName, imageLoader);
        idf.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
        idf.show(fragmentManager, "tag");
    }
}
