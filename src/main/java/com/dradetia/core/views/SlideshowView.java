/*
 * Shows the first image of a cached or downloaded JSON feed as a height-capped preview over a
 * letterbox colour, with a play icon from the skin folder laid on top. The constructor derives the
 * local feed.json path from the feed id, and init starts loading. If the file exists, it is parsed
 * at once with this view as callback and a fresh copy is downloaded with no callback. Otherwise
 * the download reports to onSuccess, which then loads the saved file. FeedLoadTask parses in
 * doInBackground into the view's shared jsonParser and feedNode fields. Its onFeedParsed then
 * displays the first ImageList entry and makes a tap open the feed screen.
 */
package com.dradetia.core.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradetia.core.EventApplication;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.callbacks.TransferCallback;
import com.dradetia.core.net.AsyncLoadTask;
import com.dradetia.core.net.DownloadTask;
import com.dradetia.core.util.ActivityLauncher;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.MappingJsonFactory;

public class SlideshowView extends RelativeLayout implements TransferCallback {

    /**
     * Base cap before density scaling; -1 in the long constructor selects it.
     */
    private final int DEFAULT_MAX_HEIGHT = 320;
    private SettingsStore settings;
    private SlideshowImageView imageView;
    private ImageView playIndicator;

    private int maxImageHeight = DEFAULT_MAX_HEIGHT;
    private ImageLoader imageLoader;
    private JsonParser jsonParser;
    private MappingJsonFactory jsonFactory;
    private JsonNode feedNode;
    private File cachedDir;
    private String feedUri;
    private String skinPath;
    private String skinName;
    private String feedPath;
    private String feedFileName;

    public SlideshowView(Context context, SettingsStore settings, String skinName, long feedId) {
        this(context, settings, skinName, feedId, -1);
    }

    /**
     * The feed path and height cap must be set before init, which reads the feed path and starts
     * loading at once.
     */
    public SlideshowView(Context context, SettingsStore settings, String skinName, long feedId, int maxImageHeight) {
        super(context);
        setSettings(settings);
        imageLoader = ImageLoader.getInstance();
        this.skinName = skinName;
        setGravity(Gravity.CENTER);
        setFeedUri(feedId);
        if (maxImageHeight == -1) {
            setMaxImageHeight(DEFAULT_MAX_HEIGHT);
        }
        else {
            setMaxImageHeight(maxImageHeight);
        }
        init(null);
    }

    public void init(LayoutParams params) {

        String path = getFeedUri();
        // Keeps what follows the last "feeds", up to and including the last slash. For
        // .../feeds/Feedinator/-1/42/feed.json this gives "/Feedinator/-1/42/", which serves as
        // both the local subfolder and part of the download URL.
        feedPath = path.substring(path.lastIndexOf("feeds") + 5, path.lastIndexOf("/") + 1);
        feedFileName = "feed.json";
        cachedDir = FileUtils.getDirectory(getContext(), "slideshow", true, false);

        // When the cached file exists, fetchCachedFeed has already started a file load, and the
        // download runs with no callback, so its completion triggers nothing here. Without a
        // cache, the download reports to this view, and onSuccess then loads the saved file.
        if (fetchCachedFeed(path)) {
            fetchFeed(feedPath, feedFileName, null, FeedLoadTask.DOWNLOAD_LOAD);
        }
        else {
            fetchFeed(feedPath, feedFileName, this, FeedLoadTask.DOWNLOAD_LOAD);
        }

        // Colour shown around the capped image; the default is opaque black.
        setBackgroundColor(Color.parseColor(getSettings().getString("flickrLetterbox", "#ff000000")));

        imageView = new SlideshowImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams listLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(listLayoutParams);
        addView(imageView);

        // A format pattern whose %1$s is later replaced by a skin file name, as done for
        // ind_detail_play.png below.
        skinPath = new StringBuilder(FileUtils.getDirectory(getContext(), "skins", false, true).getPath())
                .append("/")
                .append(skinName)
                .append("/%1$s")
                .toString();

        try {
            // inJustDecodeBounds reads only the PNG's width and height without decoding pixels, so
            // the indicator can be sized through dipToPixels.
            BitmapFactory.Options playOpts = new BitmapFactory.Options();
            playOpts.inJustDecodeBounds = true;
            FileInputStream playStream = new FileInputStream(String.format(skinPath, "ind_detail_play.png"));
            try {
                BitmapFactory.decodeStream(playStream, null, playOpts);
            }
            finally {
                FileUtils.closeQuietly(playStream);
            }

            RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(
                    DisplayUtils.dipToPixels(playOpts.outWidth, getContext()),
                    DisplayUtils.dipToPixels(playOpts.outHeight, getContext()));
            relParam.addRule(RelativeLayout.BELOW, ResourceIds.Id.main_countdown_timer_layout);
            relParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            playIndicator  = new ImageView(getContext());
            playIndicator.setLayoutParams(relParam);
            // The drawable is read from the same file path on its own, since the bounds stream is
            // already closed.
            Drawable d = new BitmapDrawable(getContext().getResources(), String.format(skinPath, "ind_detail_play.png"));
            playIndicator.setBackgroundDrawable(d);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The play indicator is missing when the skin image could not be read
        if (playIndicator != null) {
            addView(playIndicator);
        }
    }

    class SlideshowImageView extends ImageView {

        public SlideshowImageView(Context context) {
            super(context);
        }

        /**
         * Keeps the drawable's aspect ratio at the measured width and caps the height, shrinking
         * the width by the same factor. For example, cap 320, width 720 and a 640x480 image give h
         * = 540, so the view measures round(720 * 320 / 540) = 427 by 320. With no drawable or no
         * intrinsic width, normal ImageView measuring is used.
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
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    protected void loadImage(String path) {
        imageLoader.displayImage(path, imageView);
    }

    /**
     * 320 becomes 480 at density 3 or more, stays 320 from 2, and becomes 160 below 2. The stored
     * value is already scaled.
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

    /**
     * Builds the local feed.json path for feedId under the Feedinator/-1 subfolder; init later
     * cuts that subfolder part back out of this path.
     */
    public void setFeedUri(long feedId) {
        File directory = FileUtils.getDirectory(EventApplication.getInstance(),
                "feeds",
                "Feedinator/" + "-1" + "/" + feedId + "/",
                true,
                true);
        this.feedUri = new File(directory, "feed.json").getPath();
    }

    public String getFeedUri() {
        return feedUri;
    }

    public SettingsStore getSettings() {
        return settings;
    }

    public void setSettings(SettingsStore settings) {
        this.settings = settings;
    }

    private File getCachedDir() {
        return cachedDir;
    }

    /**
     * Returns whether feed.json exists at path. If it does, parsing starts with this view as
     * callback before init chooses how to run the download.
     */
    private Boolean fetchCachedFeed(String path) {
        File local = new File(path);
        Boolean localExists = local.exists();
        if (localExists) {
            fetchFeed(feedPath, feedFileName, this, FeedLoadTask.FILE_LOAD);
        }
        return localExists;
    }

    /**
     * T is only cast to String, so path and fileName must be Strings. FILE_LOAD starts a
     * FeedLoadTask only if the file exists in the feeds subfolder. DOWNLOAD_LOAD fetches
     * CloudDirectory + "Feeds" + path + fileName, for example CloudDirectory +
     * "Feeds/Feedinator/-1/42/feed.json". Any other intent does nothing.
     */
    public<T> void fetchFeed(T path, T fileName, TransferCallback callback, Long requestIntent) {
        if (requestIntent == FeedLoadTask.FILE_LOAD) {
            File file;
            File directory = FileUtils.getDirectory(getContext(),
                    "feeds",
                    (String)path,
                    true,
                    true);
            file = new File(directory, (String)fileName);

            if (file.exists()) {
                FeedLoadTask task = new FeedLoadTask(callback);
                task.execute(file, requestIntent);
            }
        }
        else if (requestIntent == FeedLoadTask.DOWNLOAD_LOAD) {
            StringBuilder download = new StringBuilder();
            download.append(settings.getString("CloudDirectory", ""));
            download.append("Feeds");
            download.append((String)path);
            download.append((String)fileName);
            DownloadTask task = new DownloadTask(callback);
            task.execute(download.toString(), requestIntent);
        }
    }

    @Override
    public<T> void onFailure(T in) {
        // Only a missing data connection is shown to the user; other failures pass silently.
        if (in == DownloadTask.LoadError.NoDataConnection) {
            DisplayUtils.showNoConnectionMessage(getContext());
        }
    }

    @Override
    public<T> void onSuccess(T in) {
        TransferInfo info = (TransferInfo)in;
        // For FeedLoadTask results, size holds the intent given to execute, not a byte count; that
        // intent tells a parsed file from a finished download.
        if (info.size == FeedLoadTask.FILE_LOAD) {

            String filename = info.name;
            try {
                if (!StringUtils.isEmpty(filename)) {
                    StringBuilder path = new StringBuilder(getCachedDir().getPath())
                            .append("/")
                            .append("slideshow.html");
                    // Get slideshow.html
                    BufferedReader reader = null;
                    try {
                        FileReader fileReader = new FileReader(path.toString());
                        reader = new BufferedReader(fileReader);
                        StringBuilder builder = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                            builder.append('\n');
                        }
                        // "%%javascript%%" is 14 characters long, so the replace swaps out exactly
                        // that placeholder for the image URL followed by a statement setting
                        // slideshowPosition to 0.
                        int index = builder.indexOf("%%javascript%%");
                        String position = String.format("slideshowPosition = %1$s;", 0);
                        if (index != -1) {
                            builder.replace(index, index + 14, filename + position);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    finally {
                        FileUtils.closeQuietly(reader);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (info.size == FeedLoadTask.DOWNLOAD_LOAD) {
            // A finished download loads the feed file that it saved.
            fetchFeed(feedPath, feedFileName, this, FeedLoadTask.FILE_LOAD);
        }
    }

    class FeedLoadTask extends AsyncLoadTask{

        /**
         * Intents passed to execute as the second parameter and returned in TransferInfo.size.
         */
        public static final long FILE_LOAD = 0x1;
        public static final long DOWNLOAD_LOAD = 0x2;

        private String feedImageUrl;
        private File feedFile;

        public FeedLoadTask(TransferCallback callback) {
            super(callback);
            // Each task replaces the view's jsonFactory, and parsing writes jsonParser and
            // feedNode on the view, so all tasks share that state.
            jsonFactory = new MappingJsonFactory();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadFeedImage(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFeedParsed((TransferInfo)result);
        }

        /**
         * params[0] must be the feed File and params[1] a Long intent. The result names the first
         * entry of the first feed item's ImageList. It is null when the item, the list or that
         * entry is missing.
         */
        @Override
        protected TransferInfo loadFeedImage(Object... params) {
            TransferInfo info;
            feedFile = (File)params[0];
            parseJson(feedFile);

            if (getFeedItem(0) != null) {
                if (getFeedItem(0).get("ImageList") != null) {
                    if (getFeedItem(0).get("ImageList").get(0) != null) {
                        String imageUrl = getFeedItem(0)
                                          .get("ImageList")
                                              .get(0)
                                                  .getValueAsText();
                        info = new TransferInfo();
                        info.name = imageUrl;
                        info.size = (Long)params[1];
                    }
                    else {
                        info = null;
                    }
                }
                else {
                    info = null;
                }
            }
            else {
                info = null;
            }

            return info;
        }

        @Override
        protected void onFeedParsed(TransferInfo info) {
            // A null result, from a feed with no first image, leaves the view empty and passes
            // nothing on to the base class.
            if (info != null) {
                if (info.name != null) {
                    feedImageUrl = info.name;
                    loadImage(feedImageUrl);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the feed screen with the path of the feed file just parsed.
                            ActivityLauncher.launchScreen(getContext(),
                                    settings,
                                    null,
                                    1001,
                                    -1L,
                                    "",
                                    feedFile.getPath());
                        }
                    });
                    super.onFeedParsed(info);
                }
            }
        }

        private void parseJson(File file) {
            try {
                jsonParser = jsonFactory.createJsonParser(file);
                // Positions the parser on the root's first token before reading the whole value as
                // a tree.
                jsonParser.nextToken();
                feedNode = jsonParser.readValueAsTree();
            }
            catch (org.codehaus.jackson.JsonParseException parseError) {
                parseError.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                // On a parse or read error the exception is only printed. feedNode keeps its
                // previous value, or null if nothing was parsed before.
                FileUtils.closeQuietly(jsonParser);
            }
        }

        /**
         * Returns the element at index of the parsed feed, or null when it is absent. A null
         * feedNode throws inside the try, and the catch returns null then too.
         */
        private JsonNode getFeedItem(int index) {
            JsonNode root = null;
            try {
                root = feedNode.get(index);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return root;
        }

    }
}
