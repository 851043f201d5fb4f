/*
 * Places an image from an overlay folder over the host's photo, lets the user drag, scale and
 * rotate it, and writes it into the photo. onActivityCreated scans the category folders under the
 * skin path, builds either a tab bar or a single-category layout, and shows the photo; showOverlay
 * fills the ViewPager with one category's files. A chosen file is either previewed stretched over
 * the photo in previewImage or added as a movable PEImageView inside dragArea, which marks the
 * fragment dirty. Bottom bars swap through chained animation listeners: the bar whose id is in
 * selectedTabId slides down, then another slides up and records its own id. requestClose either
 * asks to save, applies through ApplyOverlayTask, saves a previewed frame through SaveOverlayTask,
 * or reports success at once.
 */
package com.dradetia.photoflair.editor;

import android.app.Activity;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.doffman.dragarea.DragArea;
import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.activities.callbacks.DialogCallback;
import com.dradetia.core.adapters.TabFilterAdapter;
import com.dradetia.core.drawables.ButtonDrawable;
import com.dradetia.core.fragments.BaseFragment;
import com.dradetia.core.fragments.dialogs.ActionDialog;
import com.dradetia.core.menu.AppFlags;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.ImageLoader;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.views.ListFilterView;
import com.dradetia.photoflair.Resources2;
import com.dradetia.photoflair.adapters.OverlayAdapter;
import com.dradetia.photoflair.gestures.GestureHandler;
import com.dradetia.photoflair.interfaces.ModeProvider;
import com.dradetia.photoflair.interfaces.PhotoHost;
import com.dradetia.photoflair.model.Mode;
import com.dradetia.photoflair.tasks.ApplyOverlayTask;
import com.dradetia.photoflair.tasks.SaveOverlayTask;
import com.dradetia.photoflair.views.PEImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoEditorFragment extends BaseFragment implements View.OnTouchListener, com.doffman.dragarea.c,
        OverlayAdapter.OverlayListener, GestureHandler.GestureListener, ModeProvider {
    /**
     * Shows the photo; its laid-out bitmap size decides the size of dragArea and previewImage when
     * they are first created.
     */
    private PEImageView editorImage;

    /**
     * The activity, cast in onAttach; it supplies the photo file and is told when that file is
     * missing.
     */
    private PhotoHost host;

    /**
     * True once an overlay has been added and false after removeOverlay or a cancelled save;
     * requestClose shows the save dialog only while it is true.
     */
    private boolean dirty;

    /**
     * The previewed file, or null; when it is non-null and nothing is dirty at close, requestClose
     * saves it into the photo with SaveOverlayTask.
     */
    private File overlayFile;

    /**
     * Copied from the OverlayRequiresBorder flag at start-up; when on, the first frame file is
     * previewed automatically and frame categories get no empty entry.
     */
    private boolean frameMode;

    /**
     * Replaced on every add, move or resize, so it always reflects the overlay's latest size and
     * margins.
     */
    private RelativeLayout.LayoutParams overlayParams;

    /**
     * Created once in setupImageViews and re-added to overlayLayout for each newly chosen overlay.
     */
    private PEImageView overlayImage;

    private ImageView previewImage;

    private GestureHandler gestureHandler;

    /**
     * Overlay size and position taken in onGestureStart; each onGestureChange scales and
     * re-centres from these values, not from the previous step, so successive gesture updates do
     * not compound.
     */
    private int startWidth, startHeight, startLeft, startTop;

    /**
     * Rotation when the gesture began; each gesture angle is added to it.
     */
    private float startRotation;

    /**
     * Index into overlayDirs of the category in the pager; -1 until the first showOverlay, so that
     * first call always builds an adapter.
     */
    private int selectedIndex;

    /**
     * Category folders offered to the user; sorted by name when there are several, so a tab's
     * index equals its position here.
     */
    private List<File> overlayDirs;

    private TextView descriptionText;
    
    /**
     * The folder whose name matches pe_frames_dir, found during the category scan and read by
     * hasMultipleOverlays and loadFirstFrame.
     */
    private File frameDir;
    
    private RelativeLayout overlayLayout;
    
    private RelativeLayout imageLayout;

    /**
     * Package-visible so TabSwitchAnimationListener can slide it up after a tab change.
     */
    ViewPager overlayScroller;
    
    /**
     * Id of the bottom bar currently shown: the pager, the description or the confirm toolbar.
     * applyOverlayEdit slides this view down before the next step, and ShowViewAnimationListener
     * replaces it with the id of the bar it shows.
     */
    Integer selectedTabId;
    
    /**
     * Package-visible so ToolbarShowListener can slide it up.
     */
    LinearLayout confirmToolbar;
    
    private DragArea dragArea;
    
    /**
     * A format pattern that String.format combines with a file name to give the path of a skin
     * file.
     */
    private String resourcePath;
    
    /**
     * Each entry is told the boolean outcome whenever requestClose finishes without showing the
     * dialog.
     */
    private List<StateChangeListener> listeners;

    /**
     * Receives the boolean outcome of a close request, true when closing may go ahead.
     */
    public interface StateChangeListener {
        void onToggled(boolean selected);
    }

    /**
     * The layout id must be set here because onCreateView inflates whatever getLayoutId returns.
     */
    public PhotoEditorFragment() {
        setLayoutId(Resources2.Layouts.photo_editing_fragment);
        listeners = new ArrayList<StateChangeListener>();
    }

    @Override
    public Mode getMode() {
        return Mode.EDITOR;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with a message naming the interface the activity lacks.
            host = (PhotoHost) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getSimpleName()
                    + " must implement " + PhotoHost.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated properly.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Make sure we have a photo to edit
        if (host.getImageFile() == null || !host.getImageFile().exists()) {
            // Returns before any view is wired, so the rest of the editor stays unset when there
            // is no photo.
            host.onPhotoMissing();
            return;
        }
        
        // Must run before the folder scan, because hasMultipleOverlays reads frameMode while
        // categories are being filtered.
        setFrameMode(SettingsStore
                .isEnabled(AppFlags.OverlayRequiresBorder));

        resourcePath = ((BaseFragmentActivity) getActivity())
                .getSkinPathPattern();

        // Set the callback for touch events.
        gestureHandler = new GestureHandler(this);
        // -1 matches no category, so the first showOverlay call always fills the pager.
        selectedIndex = -1;

        // The pager, description and confirm bar all get the skin's back_filter.png as background.
        overlayScroller = (ViewPager) getView().findViewById(
                Resources2.Ids.pe_editor_overlay_scroller);
        overlayScroller
                .setBackgroundDrawable(new BitmapDrawable(getResources(),
                        String.format(resourcePath, "back_filter.png")));
        descriptionText = (TextView) getView().findViewById(
                Resources2.Ids.pe_editor_description_text);
        descriptionText
                .setBackgroundDrawable(new BitmapDrawable(getResources(),
                        String.format(resourcePath, "back_filter.png")));
        confirmToolbar = (LinearLayout) getView().findViewById(
                Resources2.Ids.pe_editor_confirm_toolbar);
        confirmToolbar.setBackgroundDrawable(new BitmapDrawable(getResources(),
                String.format(resourcePath, "back_filter.png")));
        
        Button applyChanges = (Button) getView().findViewById(
                Resources2.Ids.pe_editor_confirm_overlay_button);
        applyChanges.setBackgroundDrawable(new ButtonDrawable(getActivity(),
                resourcePath, "button.png", "button_pressed.png"));
        // The label comes from the ApplyEditText setting, falling back to the packaged string; the
        // remove button does the same with RemoveEditText.
        applyChanges.setText(getSettings().getString(
                "ApplyEditText",
                getResources().getString(
                        Resources2.Strings.pe_default_confirm_overlay_button_text)));
        applyChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onApplyClicked();
            }
        });

        Button removeChanges = (Button) getView().findViewById(
                Resources2.Ids.pe_editor_remove_overlay_button);
        removeChanges.setBackgroundDrawable(new ButtonDrawable(getActivity(),
                resourcePath, "button.png", "button_pressed.png"));
        removeChanges.setText(getSettings().getString(
                "RemoveEditText",
                getResources().getString(
                        Resources2.Strings.pe_default_remove_overlay_button_text)));
        removeChanges.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                removeOverlay();
            }
        });

        // Populate the menu
        File skinBase = new File(String.format(resourcePath,
                getString(Resources2.Strings.pe_overlays_dir)));
        // listFiles gives null when the folder cannot be listed; then no categories, photo or
        // filter are set up at all.
        File[] categoryDirs = skinBase.listFiles();
        if (categoryDirs != null) {
            overlayDirs = new ArrayList<File>();

            for (int i = 0; i < categoryDirs.length; i++) {
                if (categoryDirs[i].isDirectory() && !categoryDirs[i].isHidden()) {
                    // The frames folder is always remembered but only becomes a category when
                    // hasMultipleOverlays is true; with frame mode on and exactly one entry in it,
                    // it is skipped and that single frame is previewed automatically by
                    // loadFirstFrame instead.
                    if (isFrameDir(categoryDirs[i])) {
                        frameDir = categoryDirs[i];
                        if(!hasMultipleOverlays()) {
                            continue;
                        }
                    }
                    overlayDirs.add(categoryDirs[i]);
                }
            }

            // Show the description text
            int defaultStringId = hasMultipleOverlays() ? Resources2.Strings.pe_default_editing_description_with_frames
                    : Resources2.Strings.pe_default_editing_description;
            // Chosen after the scan because the default depends on frameDir; the
            // PEEditingDescription setting overrides either default.
            String descriptionString = getSettings().getString(
                    "PEEditingDescription",
                    getResources().getString(defaultStringId));
            descriptionText.setText(descriptionString);

            // Set the editor to the current image (creates overlay image as
            // well)
            setEditorImage(BitmapFactory.decodeFile(host.getImageFile()
                    .getAbsolutePath()));

            // Set up the list filter
            ListFilterView overlayFilter = (ListFilterView) getView()
                    .findViewById(Resources2.Ids.pe_editor_overlay_filter);
            overlayFilter.setBackgroundDrawable(new BitmapDrawable(
                    getResources(), String.format(resourcePath,
                            "back_filter.png")));

            // Replace with the description text, if there is only one overlay
            if (overlayDirs.size() == 1) {
                // With a single category the tab bar is pointless: the filter is removed and the
                // description takes its place, first taken out of the top toolbar because a view
                // can have only one parent.
                LinearLayout swapLayout = (LinearLayout)getView().findViewById(
                        Resources2.Ids.pe_editor_toolbar_layout);
                swapLayout.removeView(overlayFilter);

                ViewGroup originalLayout = (ViewGroup)getView().findViewById(
                        Resources2.Ids.pe_editor_top_toolbar);
                originalLayout.removeView(descriptionText);

                // Display description in filter space
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                // setMargins takes raw pixels, so these gaps do not scale with screen density.
                params.setMargins(2, 10, 2, 10);
                descriptionText.setLayoutParams(params);
                swapLayout.addView(descriptionText, 0);
                
                // Show the first category
                showOverlay(0);
                
                overlayScroller.setVisibility(View.VISIBLE);
                // The pager is recorded as the shown bar, so the first non-preview overlay choice
                // slides it down.
                selectedTabId = overlayScroller.getId();
            } else {
                // Inflate the list with a custom tab adapter
                overlayFilter.inflateFilterBars(getSettings(), null, getSkinName());
                // Here the description is the shown bar; the first tab tap slides it down, and
                // TabSwitchAnimationListener then brings the pager up.
                selectedTabId = descriptionText.getId();

                // Sorting before rows are built makes each tab's _ID and SortID equal the index
                // that showOverlay uses; for folders stars, frames and animals the indices become
                // animals 0, frames 1, stars 2.
                Collections.sort(overlayDirs, new Comparator<Object>() {
                    public int compare(Object first, Object second) {
                        return compareNames((File) first, (File) second);
                    }

                    public int compareNames(File f1, File f2) {
                        return f1.getName().compareTo(f2.getName());
                    }
                });

                MatrixCursor categories = new MatrixCursor(new String[] {
                        BaseColumns._ID, "Name", "SortID", "isFrameDir" });

                for (int i = 0; i < overlayDirs.size(); i++) {
                    File category = overlayDirs.get(i);
                    String name = category.getName();
                    // Only the first letter is upper-cased: frames becomes Frames and the rest is
                    // unchanged.
                    name = String.valueOf(name.charAt(0)).toUpperCase()
                            + name.substring(1, name.length());
                    categories.addRow(new Object[] { i, name, i,
                            isFrameDir(category) });
                }
                overlayFilter.populateTabBar(new TabFilterAdapter(
                        getActivity(), categories, resourcePath), -1,
                        getSettings().getString("ButtonTextColor", "FF000000"));
                overlayFilter.setOnTabBarChangeListener(new TabFilterListener());
            }
        }
    }

    /**
     * Rebuilds the pager with one category's files only when the index differs from selectedIndex;
     * the same index returns at once, so removeOverlay's switch back to the current category just
     * slides the existing pager up again.
     */
    protected void showOverlay(int category) {
        if (category != selectedIndex) {
            selectedIndex = category;
            File dir = overlayDirs.get(category);
            MatrixCursor overlays = new MatrixCursor(new String[] { "file",
                    "isFrame" });
            boolean isFrame = false;
            if(isFrameDir(dir)) {
                isFrame = true;
                if(!isFrameMode()) {
                    // Outside frame mode a frame category starts with an empty path row;
                    // showOverlayImage treats an empty path as clearing the preview and the
                    // remembered overlay file.
                    overlays.addRow(new Object[] { "", true });
                }
            }
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Subfolders and hidden files are skipped, and every row of one category carries
                // the same isFrame flag.
                if (!files[i].isDirectory() && !files[i].isHidden()) {
                    overlays.addRow(new Object[] { files[i].getAbsolutePath(),
                            isFrame });
                }
            }
            // Show the overlays of this category
            OverlayAdapter overlayAdapter = new OverlayAdapter(getActivity(),
                    overlays, resourcePath);
            overlayAdapter.setOverlayListener(this);
            overlayScroller.setAdapter(overlayAdapter);
        }
    }
    
    /**
     * Slides the current bar down, then TabSwitchAnimationListener fills the pager for this
     * category and slides it up.
     */
    protected void animateToTab(int category) {
        applyOverlayEdit(new TabSwitchAnimationListener(this, category));
    }
    
    /**
     * Layers are ensured first because both branches use them. A preview is drawn stretched over
     * the photo; otherwise the shown bar slides away, the confirm toolbar slides up, and a movable
     * copy of the file is added.
     */
    @Override
    public void applyOverlay(String overlayPath, boolean preview) {
        // Make ready to drag and display the image
        setupImageViews();

        if (preview) {
            showOverlayImage(overlayPath);
        } else {
            applyOverlayEdit(new ToolbarShowListener(this));
            addOverlayImage(overlayPath);
        }
    }
    
    /**
     * Builds the layers above the photo only when they are missing, so repeated calls from
     * applyOverlay keep existing layers and the size they were created with.
     */
    protected void setupImageViews() {
        // Scale the overlay image area to the same size as the actual editor.
        int[] actualEditorSize = editorImage.getBitmapSizeInLayout();
        // Element 1 of the returned pair is used as the width and element 0 as the height.
        int width = actualEditorSize[1];
        int height = actualEditorSize[0];

        RelativeLayout.LayoutParams editorParams = new RelativeLayout.LayoutParams(
                width, height);
        editorParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        imageLayout = (RelativeLayout) getView().findViewById(
                Resources2.Ids.pe_editor_image_layout);
        
        // Add the drag area and reset its size
        if (dragArea == null) {
            dragArea = new DragArea(getActivity());
            imageLayout.addView(dragArea, editorParams);
            dragArea.invalidate();
        }

        // Set the layer between the overlay and real image.
        if (previewImage == null) {
            // Added to imageLayout after dragArea, so it draws above the drag layer and the
            // overlay inside it.
            previewImage = new ImageView(getActivity());
            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Deferred by post so it runs after the view has been added; showOverlayImage scales
            // the frame to this view's width and height.
            previewImage.post(new Runnable() {
                @Override
                public void run() {
                    if (isFrameMode()) {
                        loadFirstFrame();
                    }
                }
            });
            imageLayout.addView(previewImage, editorParams);
        }

        // Add the overlay layout
        if (overlayLayout == null) {
            overlayLayout = new RelativeLayout(getActivity());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // The overlay layout fills dragArea, and the overlay image is later placed inside it
            // by margins.
            dragArea.addView(overlayLayout, layoutParams);
            dragArea.a(overlayLayout, this);
            overlayLayout.invalidate();
        }

        // Create the overlay to be added on the area
        if (overlayImage == null) {
            // The overlay gets scaling and rotation enabled and is linked to dragArea before it is
            // first shown.
            overlayImage = new PEImageView(getActivity());
            overlayImage.setDragArea(dragArea);
            overlayImage.setScalingEnabled(true);
            overlayImage.setRotationEnabled(true);
        }
    }

    /**
     * Previews the first non-hidden file that frameDir lists; listFiles returns names in no
     * guaranteed order, so which frame is first depends on the file system.
     */
    protected void loadFirstFrame() {
        if(frameDir == null || !frameDir.exists()) {
            return;
        }
        // Try to find the default frame image
        File[] files = frameDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile() && !files[i].isHidden()) {
                // Frame found, display on top
                showOverlayImage(files[i].getAbsolutePath());
                break;
            }
        }
    }
    
    protected void showOverlayImage(String overlayPath) {
        // A null or empty path clears both the preview and overlayFile, so requestClose then has
        // no frame to save.
        if (TextUtils.isEmpty(overlayPath)) {
            previewImage.setImageBitmap(null);
            setOverlayFile(null);
        } else {
            // The file is remembered for a later save and decoded scaled to the preview's current
            // size.
            setOverlayFile(new File(overlayPath));
            previewImage
                    .setImageBitmap(ImageLoader.decodeScaled(
                            getOverlayFile(), previewImage.getWidth(),
                            previewImage.getHeight()));
        }
    }

    /**
     * Every new overlay starts at 100 by 100 dp, centred and unrotated; the stored absolute sizes
     * are zeroed so no earlier overlay's size carries over.
     */
    protected void addOverlayImage(String overlayPath) {
        // Show the absolute size initially and choose a reasonable size.
        overlayParams = new RelativeLayout.LayoutParams(DisplayUtils
                .dipToPixels(100, getActivity()), DisplayUtils.dipToPixels(100,
                getActivity()));
        overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Reset the absolute size values and do not rotate (we're replacing).
        overlayImage.setRotationAngle(0);
        overlayImage.setAbsoluteHeight(0);
        overlayImage.setAbsoluteWidth(0);
        // Removing first keeps addView from failing when the same view is still a child, since a
        // view may have only one parent.
        overlayLayout.removeView(overlayImage);

        // Add the overlay to the layout inside the drag area.
        overlayImage.setImageFile(new File(overlayPath));
        overlayLayout.addView(overlayImage, overlayParams);
        // From here touches on the overlay layout go to onTouch and the gesture handler;
        // removeOverlay clears this again.
        overlayLayout.setOnTouchListener(this);
        overlayImage.invalidate();
        // Marks unsaved work, which makes requestClose show the save dialog.
        setDirty(true);
    }

    /**
     * Keeps the overlay's current absolute size and only changes its margins.
     */
    protected void moveOverlay(int newX, int newY) {
        placeOverlay(overlayImage.getAbsoluteWidth(),
                overlayImage.getAbsoluteHeight(), newX, newY);
    }

    /**
     * The new params carry no centring rule, so the margins place the overlay's top-left corner
     * inside overlayLayout; the absolute sizes are stored so later moves and gestures read them
     * back. Nothing happens while overlayImage is null.
     */
    protected void placeOverlay(int width, int height, int marginX, int marginY) {
        if (overlayImage != null) {
            overlayImage.setAbsoluteWidth(width);
            overlayImage.setAbsoluteHeight(height);

            overlayParams = new RelativeLayout.LayoutParams(width, height);
            overlayParams.leftMargin = marginX;
            overlayParams.topMargin = marginY;

            overlayImage.setLayoutParams(overlayParams);
            overlayImage.invalidate();
        }
    }

    protected void onApplyClicked() {
        applyEdit(null);
    }

    /**
     * Runs ApplyOverlayTask with the editor view, the photo file and overlayImage. Whatever the
     * outcome the overlay is removed and dirty cleared; a non-null result replaces the shown
     * photo, and then the optional callback runs.
     */
    protected void applyEdit(final ApplyOverlayTask.Callback callback) {
        // Apply the overlay to the photo in the background.
        ApplyOverlayTask applyBitmap = new ApplyOverlayTask(getActivity());
        applyBitmap.setEditorView(editorImage);
        applyBitmap.setPhotoFile(host.getImageFile());
        applyBitmap.setCallback(new ApplyOverlayTask.Callback() {
            @Override
            public void onApplied(Bitmap bitmap) {
                // Removal comes before the callback, so a following requestClose sees a clean
                // state and skips the dialog.
                removeOverlay();
                if (bitmap != null) {
                    setEditorImage(bitmap);
                }
                if (callback != null) {
                    callback.onApplied(bitmap);
                }
            }

            @Override
            public void onFailure() {
                removeOverlay();
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
        applyBitmap.execute(new PEImageView[] {overlayImage});
    }
    
    /**
     * Detaches the overlay and its touch handling, slides the shown bar (usually the confirm
     * toolbar) away, brings the current category's pager back, and clears dirty.
     */
    protected void removeOverlay() {
        overlayLayout.removeView(overlayImage);
        overlayLayout.setOnTouchListener(null);
        animateToTab(selectedIndex);
        setDirty(false);
    }

    /**
     * A null view does nothing, and in that case advance is never called either.
     */
    protected void slideUp(View view, Animation.AnimationListener advance) {
        if (view != null) {
            Animation animation = AnimationUtils.loadAnimation(
                    getActivity(), Resources2.Animations.slide_up);
            animation.setAnimationListener(new ShowViewAnimationListener(this, view, advance));
            view.startAnimation(animation);
        }
    }
    
    /**
     * Slides the bar named by selectedTabId down; HideViewAnimationListener makes it invisible and
     * then runs the callback. With no bar recorded, the callback's start and end run at once with
     * a null animation.
     */
    protected void applyOverlayEdit(BaseAnimationListener callback) {
        if(selectedTabId != null && selectedTabId != 0) {
            View view = getView().findViewById(selectedTabId);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), Resources2.Animations.slide_down);
            animation.setAnimationListener(new HideViewAnimationListener(this, view, callback));
            view.startAnimation(animation);
        } else if(callback != null) {
            callback.onAnimationStart(null);
            callback.onAnimationEnd(null);
        }
    }
    
    protected void setEditorImage(Bitmap image) {
        // The first call looks the view up and posts setupImageViews, so the layers are sized from
        // the bitmap set just below; later calls only swap the bitmap and leave existing layers at
        // their first size.
        if(editorImage == null) {
            editorImage = (PEImageView) getView().findViewById(Resources2.Ids.pe_editor_image);
            editorImage.post(new Runnable() {
                @Override
                public void run() {
                    setupImageViews();
                }
            });
        }
        editorImage.setImageBitmap(image);
        editorImage.invalidate();
    }

    // Handle drag state changes.
    @Override
    public void a(View view, com.doffman.dragarea.a event) {
        // Acts on three values of event.b(); any other value is ignored.
        switch (event.b()) {
        case 1:
            // Hide the overlay. Don't remove, as we
            // still want hold this information for other operations.
            overlayImage.setVisibility(View.INVISIBLE);
            break;
        case 3:
            // Snap overlay into position. Adjust margins.
            float touchXOffset = event.a().getFloat("drag_start_x");
            float touchYOffset = event.a().getFloat("drag_start_y");

            // The added and subtracted getLeft cancel, so the new left margin is event.c() minus
            // the rounded drag_start_x value: drag_start_x 30.4 and event.c() 200 give a left
            // margin of 170; the top is computed the same way.
            int absoluteXOffset = Math.round(touchXOffset)
                    + overlayImage.getLeft();
            int absoluteYOffset = Math.round(touchYOffset)
                    + overlayImage.getTop();

            int touchXPos = event.c();
            int touchYPos = event.d();

            moveOverlay(touchXPos - absoluteXOffset + overlayImage.getLeft(),
                    touchYPos - absoluteYOffset + overlayImage.getTop());

            overlayImage.setVisibility(View.VISIBLE);
            break;
        case 4:
            // Shows the overlay again without moving it.
            overlayImage.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    // Handle gesture events.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on overlayLayout goes to the GestureHandler, which was built with this
        // fragment as its GestureListener.
        return gestureHandler.onTouchEvent(event);
    }

    @Override
    public void onGestureStart(float fromX, float fromY,
            float currentRotation) {
        // Only the overlay's state is captured; the gesture's start point and rotation arguments
        // are not used.
        startWidth = overlayImage.getAbsoluteWidth();
        startHeight = overlayImage.getAbsoluteHeight();
        startLeft = overlayImage.getLeft();
        startTop = overlayImage.getTop();
        startRotation = overlayImage.getRotationAngle();
    }

    @Override
    public void onGestureChange(float scaleFactor,
            float rotationAngle, float focusX, float focusY) {
        if (overlayImage != null) {
            // Rotate and resize the overlay
            rotationAngle += startRotation;
            while (rotationAngle >= 360) {
                rotationAngle -= 360;
            }
            while (rotationAngle < 0) {
                rotationAngle += 360;
            }
            overlayImage.setRotationAngle(rotationAngle);

            // Scaling applies to the start size, and the view's adjustWidth and adjustHeight may
            // then change the result.
            int scaledWidth = Math.round(startWidth * scaleFactor);
            int scaledHeight = Math.round(startHeight * scaleFactor);
            scaledWidth = overlayImage.adjustWidth(scaledWidth);
            scaledHeight = overlayImage.adjustHeight(scaledHeight);

            // Width and height are each widened separately for the rotation: at 45 degrees a
            // scaled width of 100 becomes 141.
            int rotatedWidth = getRotatedSize(scaledWidth, rotationAngle);
            int rotatedHeight = getRotatedSize(scaledHeight, rotationAngle);
            
            // Both branches shift the overlay by half the size change, keeping it centred where it
            // was at gesture start: startLeft 50, startWidth 100 and rotatedWidth 141 give left
            // 30, that is 50 minus 41/2.
            int left = rotatedWidth > startWidth ? 
                    startLeft - (rotatedWidth - startWidth) / 2
                    : startLeft  + (startWidth - rotatedWidth) / 2;
                    
            int top = rotatedHeight > startHeight ? 
                    startTop - (rotatedHeight - startHeight) / 2
                    : startTop + (startHeight - rotatedHeight) / 2;
            
            // Appropriately position the overlay on the screen
            placeOverlay(rotatedWidth, rotatedHeight, left, top);
        }
    }

    @Override
    public void onGestureEnd() {
    }

    /**
     * Returns length times (sin a + cos a), where a is the angle mod 90; this is the side of the
     * box around a square of that side turned by a. 0 degrees gives 100, 45 gives 141, and 90
     * gives 100 again because 90 mod 90 is 0.
     */
    protected int getRotatedSize(int longestLength, float angle) {
        double radians = Math.toRadians(angle % 90);
        double longestSide = Math.sin(radians)
                * longestLength + Math.cos(radians)
                * longestLength;
        return (int) Math.round(longestSide);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public File getOverlayFile() {
        return overlayFile;
    }

    public void setOverlayFile(File overlayFile) {
        this.overlayFile = overlayFile;
    }

    public boolean isFrameMode() {
        return frameMode;
    }

    public void setFrameMode(boolean frameMode) {
        this.frameMode = frameMode;
    }

    /**
     * The folder name is compared with the pe_frames_dir string, ignoring case.
     */
    public boolean isFrameDir(File dir) {
        return dir.getName().equalsIgnoreCase(
                getString(Resources2.Strings.pe_frames_dir));
    }

    /**
     * False without a frames folder; otherwise true unless frame mode is on and the folder lists
     * exactly one entry. list counts hidden files and subfolders too.
     */
    public boolean hasMultipleOverlays() {
        return frameDir != null
                && (frameDir.list().length != 1 || !isFrameMode());
    }

    /**
     * Passes the same outcome to every registered listener in registration order.
     */
    public void notifyListeners(boolean updatesMade) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onToggled(updatesMade);
        }
    }

    /**
     * If dirty, a save dialog is shown, false is returned, and SaveChangesListener continues
     * later. Otherwise a previewed frame is written with SaveOverlayTask and everyone is told its
     * result afterwards, or, with nothing to save, true is reported at once; both of these return
     * true. listener is called directly in both non-dirty branches.
     */
    @Override
    public boolean requestClose(final StateChangeListener listener) {
        boolean closeNow = true;
        if (isDirty()) {
            // Save changes
            ActionDialog saveDialog = ActionDialog
                    .newInstance(
                            getSettings().getString(
                                    "PESaveChangesMessage",
                                    getResources().getString(
                                            Resources2.Strings.pe_default_save_changes_dialog_message)),
                            getSettings().getString(
                                    "PESaveChangesConfirm",
                                    getResources().getString(
                                            Resources2.Strings.pe_default_save_changes_dialog_positive)),
                            getSettings().getString(
                                    "PESaveChangesCancel",
                                    getResources().getString(
                                            Resources2.Strings.pe_default_save_changes_dialog_negative)));
            // Each dialog text comes from a setting, falling back to the packaged string.
            saveDialog.setListener(new SaveChangesListener(this, listener));
            saveDialog.show(getFragmentManager(), "SaveDialog");
            
            closeNow = false;
        } else {
            if (getOverlayFile() != null) {
                // Apply the edits currently made
                SaveOverlayTask saveOverlay = new SaveOverlayTask(
                        getActivity(), getOverlayFile());
                saveOverlay
                        .setCallback(new SaveOverlayTask.Callback() {
                            @Override
                            public void onFailure() {
                                notifyListeners(false);
                                listener.onToggled(false);
                            }
                            
                            @Override
                            public void onResult(Boolean success) {
                                notifyListeners(success);
                                listener.onToggled(success);
                            }
                            
                            @Override
                            public void onFileCreated(File file) {
                            }
                        });
                // The task gets the host's photo file; listeners hear the outcome only when it
                // finishes, after requestClose has already returned true.
                saveOverlay.execute(new File[] { host.getImageFile() });
            } else {
                // Nothing has been done, request closing
                notifyListeners(true);
                // Nothing was changed, so closing is approved immediately.
                listener.onToggled(true);
            }
        }
        
        return closeNow;
    }

    public class TabFilterListener implements ListFilterView.FilterChangeListener {
        // Update the overlays and change position.
        @Override
        public void onTabBarFilterChanged(View view, long id, int index) {
            // Tapping the tab that is already shown does nothing; drop and slider changes are
            // ignored.
            if (selectedIndex != index) {
                animateToTab(index);
            }
        }

        @Override
        public void onDropBarFilterChanged(View view, long id,
                String selection) { /* ignore */
        }

        @Override
        public void onSliderBarFilterChanged(View view, long value) { /* ignore */
        }
    }
    
    /**
     * Gives empty bodies to several dialog callbacks; it stays abstract, so subclasses must still
     * supply the rest, as SaveChangesListener does with onAction and onCancel. Being non-static,
     * it needs a fragment instance in editor.super().
     */
    public abstract class EmptyDialogListener implements DialogCallback {
        @Override
        public void onDialogNegativeSelected(View v) { }

        @Override
        public void onDialogPositiveSelected(View v) { }

        @Override
        public void onToggle(boolean state) { }

        @Override
        public void onRange(long min, long max, boolean fromSlider) { }

        @Override
        public void onRecord(long recordId, long groupId, long photoId,
                String mediaPath, String thumbnail, String previewImage,
                boolean isReply) { }

        @Override
        public void onOption(int option) { }
    }
    
    /**
     * Subclasses only write onAnimationEnd; applyOverlayEdit may call it with a null animation, so
     * implementations must not rely on the argument.
     */
    public abstract class BaseAnimationListener implements Animation.AnimationListener {
        @Override
        public abstract void onAnimationEnd(Animation animation);

        @Override
        public void onAnimationRepeat(Animation animation) { }

        @Override
        public void onAnimationStart(Animation animation) { }
    }
}
