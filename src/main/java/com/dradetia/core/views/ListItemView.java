/*
 * Renders one row of a data list whose layout, colours and line contents come from the settings
 * store for a given data type and index. configure inflates the cell format chosen for that type,
 * styles the background, foreground and text rows, and hides the image when the format has none.
 * bind then fills the image, up to three text rows, the URL and the id from the current cursor
 * row. Headers, gutters, margins and a user-data cell are optional parts that callers show, hide
 * or fill on demand; their views are cached in fields, and the has methods report those fields.
 */
package com.dradetia.core.views;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.menu.CellFormat;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;
import com.dradetia.core.drawables.CellBackgroundDrawable;

public class ListItemView extends LinearLayout {
    private static final AbsListView.LayoutParams ITEM_LAYOUT_PARAMS = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,
            LayoutParams.WRAP_CONTENT);
    /**
     * Fallback image for rows whose skin has no no-image file. It is static, so changing it
     * affects every row that falls back afterwards.
     */
    private static int defaultNoImageResource = ResourceIds.Drawable2.default_no_image;

    private SettingsStore settings;
    private String skinPath;
    private DataType dataType;
    private int dataTypeIndex;
    private String imageDirectory;

    /**
     * These defaults stay until a bind finds the WebsiteUrl or _id column.
     */
    private String dataUrl = "";
    private int dataId = -1;

    private View gutterLayout;
    private TextView gutterLine1;
    private TextView gutterLine2;
    private TextView headerView;
    private ImageView imageView;
    private TextView row1View;
    private TextView row2View;
    private TextView row3View;
    /**
     * Cell added by setUserData. Null means none has been added.
     */
    private UserDataCell userData;

    public ListItemView(Context context, SettingsStore settings, String skinPath, DataType dataType, int dataTypeIndex) {
        super(context);
        configure(settings, skinPath, dataType, dataTypeIndex);
    }

    /**
     * Takes only the configuration from the source row. Bound text, image, header, gutter and user
     * data are not copied.
     */
    public ListItemView(ListItemView source) {
        super(source.getContext());
        configure(source.getSettings(), source.getSkinPath(), source.getDataType(), source.getDataTypeIndex());
    }

    protected void configure(SettingsStore settings, String skinPath, DataType dataType, int dataTypeIndex) {
        this.setSettings(settings);
        this.setSkinPath(skinPath);
        this.setDataType(dataType);
        this.setDataTypeIndex(dataTypeIndex);

        // Must run after setSettings, because the directory is built from the CloudDirectory
        // setting.
        this.updateImageDirectory();
        // Copying the shared params gives each row its own instance, so changing one row's params
        // does not affect the others.
        this.setLayoutParams(new AbsListView.LayoutParams(ITEM_LAYOUT_PARAMS));
        this.setOrientation(VERTICAL);

        // The cell format depends on the settings for this data type and index, so the same view
        // class can inflate different layouts.
        CellFormat format = CellFormat.loadForDataType(this.getSettings(), this.getDataType(), this.getDataTypeIndex());
        int resource = CellFormat.toResourceId(format);
        inflate(getContext(), resource, this);

        //set cell background
        View cellLayout = this.findViewById(ResourceIds.Id.list_item_cell_layout);
        // The same colour is passed for the normal and pressed states. The skin images
        // list_cellback.png and list_cellback_pressed.png are given by name for the drawable to
        // use.
        int cellBack = ColorUtils.parseColor(this.getSettings().getString("CellBackgroundColor", "FFC0C0C0"));
        CellBackgroundDrawable backDrawable = new CellBackgroundDrawable(this.getContext(), this.getSkinPath(),
                "list_cellback.png", "list_cellback_pressed.png", cellBack, cellBack);
        cellLayout.setBackgroundDrawable(backDrawable);

        //set cell fore ground
        View foreView = cellLayout.findViewById(ResourceIds.Id.list_item_cell_foreground);
        int foreColor = ColorUtils.parseColor(this.getSettings().getString("CellForegroundColor", "FFFFFFFF"));
        int foreColorPressed = ColorUtils.parseColor(this.getSettings().getString("CellForegroundColorPressed", "FFC0C0C0"));
        // Unlike the cell background, the foreground changes colour when pressed and names no skin
        // images.
        CellBackgroundDrawable foreDrawable = new CellBackgroundDrawable(this.getContext(), this.getSkinPath(), "", "", foreColor, foreColorPressed);
        foreView.setBackgroundDrawable(foreDrawable);

        //find image view
        imageView = (ImageView) cellLayout.findViewById(ResourceIds.Id.list_item_image);
        if (imageView != null) {
            // Hiding the image also turns off image binding, because hasImageView requires the
            // view to be visible.
            if (!CellFormat.hasImage(format)) {
                imageView.setVisibility(GONE);
            }
        }

        //find text views
        int textColor = ColorUtils.parseColor(this.getSettings().getString("CellTextColor", "FF40FF00"));
        // All three rows share CellTextColor. A format without a row leaves its field null, and
        // the has and set methods then skip that row.
        row1View = (TextView) cellLayout.findViewById(ResourceIds.Id.list_item_row1);
        if (row1View != null) {
            row1View.setTextColor(textColor);
        }

        row2View = (TextView) cellLayout.findViewById(ResourceIds.Id.list_item_row2);
        if (row2View != null) {
            row2View.setTextColor(textColor);
        }

        row3View = (TextView) cellLayout.findViewById(ResourceIds.Id.list_item_row3);
        if (row3View != null) {
            row3View.setTextColor(textColor);
        }
    }

    public void bind(Cursor source) {
        // The prefix selects which settings keys this row reads, so rows of different data types
        // can show different line contents.
        String prefix = DataType.getSettingPrefix(this.getDataType(), this.getDataTypeIndex());

        if (this.hasImageView()) {
            int columnIndex = source.getColumnIndex("Image");
            // A missing Image column leaves the current image untouched, while an empty file name
            // shows the no-image picture.
            if (columnIndex != -1) {
                String filename = source.getString(columnIndex);
                if (TextUtils.isEmpty(filename)) {
                    this.showNoImage();
                } else {
                    // With CloudDirectory set to cloud/ and a file name of a.jpg, the path becomes
                    // cloud/Images/Thumbnail/a.jpg.
                    String path = this.getImageDirectory() + filename;
                    this.setImage(path);
                }
            }
        }

        if (this.hasRow1()) {
            // The key is the prefix followed by CellLine1Type, and a missing key gives type 0.
            // StringUtils.getCellLineText turns that type and the cursor row into the text, and
            // rows 2 and 3 follow the same pattern.
            int cellType = this.getSettings().getInt(String.format("%1$sCellLine1Type", prefix), 0);
            String row1 = StringUtils.getCellLineText(cellType, source);
            this.setRow1Info(row1);
        }

        if (this.hasRow2()) {
            int cellType = this.getSettings().getInt(String.format("%1$sCellLine2Type", prefix), 0);
            String row2 = StringUtils.getCellLineText(cellType, source);
            this.setRow2Info(row2);
        }

        if (this.hasRow3()) {
            int cellType = this.getSettings().getInt(String.format("%1$sCellLine3Type", prefix), 0);
            String row3 = StringUtils.getCellLineText(cellType, source);
            this.setRow3Info(row3);
        }

        // As with the id below, a missing column keeps the value from the previous bind, which
        // matters when list rows are reused.
        int columnIndex = source.getColumnIndex("WebsiteUrl");
        if (columnIndex != -1) {
            String url = source.getString(columnIndex);
            this.setDataUrl(url);
        }

        columnIndex = source.getColumnIndex("_id");
        if (columnIndex != -1) {
            int id = source.getInt(columnIndex);
            this.setDataId(id);
        }
    }

    /**
     * Both margin views must exist in the inflated layout.
     */
    public void showMargins() {
        View topMarginView = this.findViewById(ResourceIds.Id.list_item_top_margin);
        topMarginView.setVisibility(View.VISIBLE);

        View bottomMarginView = this.findViewById(ResourceIds.Id.list_item_bottom_margin);
        bottomMarginView.setVisibility(View.VISIBLE);
    }

    public void setMarginsForList(int margin) {
        int marginHeight = DisplayUtils.dipToPixels(margin, this.getContext());
        View topMarginView = this.findViewById(ResourceIds.Id.list_item_top_margin);
        View bottomMarginView = this.findViewById(ResourceIds.Id.list_item_bottom_margin);
        // One params object with the converted height is shared by the top and bottom margin
        // views, so both get the same height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, marginHeight);

        topMarginView.setLayoutParams(params);
        bottomMarginView.setLayoutParams(params);

        this.showMargins();
    }

    public void showHeader() {
        // The header is looked up and coloured only on the first show after creation or after
        // hideHeader, which clears the cached view.
        if (this.headerView == null) {
            this.headerView = (TextView) this.findViewById(ResourceIds.Id.list_item_separator);
            this.headerView.setTextColor(ColorUtils.parseColor(this.getSettings().getString("HeaderTextColor", "FFFFFFFF")));
            this.headerView.setBackgroundColor(ColorUtils.parseColor(this.getSettings().getString("CellHeaderColor", "FF000000")));
        }
        this.headerView.setVisibility(View.VISIBLE);
    }

    /**
     * Looks the header up if it is not cached, so hiding works even if the header was never shown.
     */
    public void hideHeader() {
        if (this.headerView == null) {
            this.headerView = (TextView) this.findViewById(ResourceIds.Id.list_item_separator);
        }
        this.headerView.setVisibility(View.GONE);
        // Clearing the field makes hasHeader report false and getHeaderText return empty text
        // until the header is shown again.
        this.headerView = null;
    }

    public boolean hasHeader() {
        return this.headerView != null;
    }

    public void setHeaderText(String header) {
        // Setting text always makes the header visible, and styles it on first use.
        this.showHeader();
        this.headerView.setText(header);
    }

    public String getHeaderText() {
        return this.headerView != null ? this.headerView.getText().toString() : "";
    }

    public void showGutter() {
        if (this.gutterLayout == null) {
            this.gutterLayout = this.findViewById(ResourceIds.Id.list_item_gutter_layout);
            // If the layout has no gutter, this returns without showing anything and the line
            // fields stay null.
            if (this.gutterLayout == null) {
                return;
            }
        }

        if (this.gutterLine1 == null) {
            this.gutterLine1 = (TextView) this.gutterLayout.findViewById(ResourceIds.Id.list_item_gutter_line1);
            this.gutterLine1.setTextColor(ColorUtils.parseColor(this.getSettings().getString("GutterTextColor", "FF40FF00")));
        }

        if (this.gutterLine2 == null) {
            this.gutterLine2 = (TextView) this.gutterLayout.findViewById(ResourceIds.Id.list_item_gutter_line2);
            this.gutterLine2.setTextColor(ColorUtils.parseColor(this.getSettings().getString("GutterTextColor", "FF40FF00")));
        }

        this.gutterLayout.setVisibility(View.VISIBLE);
    }

    public void hideGutter() {
        if (this.gutterLayout == null) {
            this.gutterLayout = this.findViewById(ResourceIds.Id.list_item_gutter_layout);
        }
        this.gutterLayout.setVisibility(View.GONE);
        this.gutterLayout = null;
        this.gutterLine1 = null;
        this.gutterLine2 = null;
    }

    public boolean hasGutter() {
        // True only after showGutter has found the layout and both lines. hideGutter resets all
        // three fields.
        return this.gutterLayout != null && this.gutterLine1 != null && this.gutterLine2 != null;
    }

    public void setGutterInfo(String info) {
        this.setGutterText(info, "");
    }

    public void setGutterText(String line1, String line2) {
        this.showGutter();
        // The background colour is set again each time text is set, because clearGutter replaces
        // it with transparent.
        this.gutterLayout.setBackgroundColor(ColorUtils.parseColor(this.getSettings().getString("GutterBackgroundColor", "FFC0C0C0")));
        this.gutterLine1.setText(line1);
        this.gutterLine2.setText(line2);
    }

    public void clearGutter() {
        // Keeps the gutter visible but blank, unlike hideGutter, which removes it from the layout.
        this.showGutter();
        this.gutterLayout.setBackgroundColor(Color.TRANSPARENT);
        this.gutterLine1.setText("");
        this.gutterLine2.setText("");
    }

    public void showNoImage() {
        if (this.hasImageView()) {
            // The skin's no-image file is preferred. If it cannot be decoded, the static default
            // resource is used.
            BitmapDrawable drawable = new BitmapDrawable(String.format(this.getSkinPath(), "list_no_image.png"));
            if (drawable.getBitmap() != null) {
                imageView.setImageDrawable(drawable);
            } else {
                imageView.setImageResource(ListItemView.getDefaultNoImageResource());
            }
        }
    }

    public void setImage(String imagePath) {
        if (this.hasImageView()) {
            // The placeholder is shown first so a reused row does not keep its previous image
            // while ImageLoader loads the new one into the view.
            this.showNoImage();
            ImageLoader.getInstance().displayImage(imagePath, imageView);
        }
    }

    public boolean hasImageView() {
        // An image view that configure hid, for formats without an image, counts as absent.
        return this.imageView != null && this.imageView.getVisibility() == View.VISIBLE;
    }

    protected void updateImageDirectory() {
        String cloudDir = this.getSettings().getString("CloudDirectory", "");
        // The thumbnail folder is appended directly to CloudDirectory, so that setting needs its
        // own trailing separator.
        String imageDir = new StringBuilder(cloudDir).append("Images/").append("Thumbnail").append("/").toString();
        this.setImageDirectory(imageDir);
    }

    public boolean hasRow1() {
        return this.row1View != null;
    }

    public boolean hasRow2() {
        return this.row2View != null;
    }

    public boolean hasRow3() {
        return this.row3View != null;
    }

    public void setRow1Info(String text) {
        // The row setters ignore a row the layout lacks, so callers need not check hasRow first.
        if (this.row1View != null) {
            this.row1View.setText(text);
        }
    }

    public void setRow2Info(String text) {
        if (this.row2View != null) {
            this.row2View.setText(text);
        }
    }

    public void setRow3Info(String text) {
        if (this.row3View != null) {
            this.row3View.setText(text);
        }
    }

    public void setUserData(UserDataCell cell) {
        this.userData = cell;
        // The cell is added to the container on each call. Calling again adds another child, while
        // the field keeps only the latest one.
        ViewGroup detailContainer = (ViewGroup) this.findViewById(ResourceIds.Id.list_item_userdata_container);
        detailContainer.addView(cell);
    }

    public boolean hasUserData() {
        return this.userData != null;
    }

    public UserDataCell getUserData() {
        return this.userData;
    }

    public SettingsStore getSettings() {
        return this.settings;
    }

    public void setSettings(SettingsStore settings) {
        this.settings = settings;
    }

    public String getSkinPath() {
        return this.skinPath;
    }

    protected void setSkinPath(String skinPath) {
        this.skinPath = skinPath;
    }

    public DataType getDataType() {
        return this.dataType;
    }

    protected void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public int getDataTypeIndex() {
        return this.dataTypeIndex;
    }

    protected void setDataTypeIndex(int dataTypeIndex) {
        this.dataTypeIndex = dataTypeIndex;
    }

    public String getImageDirectory() {
        return this.imageDirectory;
    }

    protected void setImageDirectory(String imageDirectory) {
        this.imageDirectory = imageDirectory;
    }

    public int getDataId() {
        return this.dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public String getDataUrl() {
        return this.dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public static int getDefaultNoImageResource() {
        return ListItemView.defaultNoImageResource;
    }

    /**
     * Takes effect for any row, old or new, that later falls back, because the value is read at
     * fallback time.
     */
    public static void setDefaultNoImageResource(int value) {
        ListItemView.defaultNoImageResource = value;
    }
}
