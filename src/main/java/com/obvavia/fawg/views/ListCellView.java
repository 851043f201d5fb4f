package com.obvavia.fawg.views;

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
import com.dradetia.core.drawables.CellBackgroundDrawable;
import com.dradetia.core.menu.CellFormat;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;
import com.dradetia.core.views.UserDataCell;

/**
 * A list cell whose layout comes from the CellFormat for its data type. The optional parts (image,
 * rows 1 to 3, header, gutter) count as present only if their views exist in the inflated layout.
 */
public class ListCellView extends LinearLayout
{
  // ********************************* Constants ************************************
  
  private static final AbsListView.LayoutParams LAYOUT_PARAMS = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
  
  // ********************************* Static Members *******************************
  
  private static int defaultNoImageResource = ResourceIds.Drawable2.default_no_image;
  
  // ********************************* Members **************************************
  
  private SettingsStore settings;
  
  private String skinPath;
  
  private DataType dataType;

  private int dataTypeIndex;
  
  private String imageDirectory;
  
  private int dataId = -1;
  
  private String dataUrl = "";
  
  private ImageView imageView;
  
  private TextView headerView;
  
  private View gutterLayout;
  
  private TextView gutterLine1;
  
  private TextView gutterLine2;
  
  private TextView row1View;

  private TextView row2View;

  private TextView row3View;

  private UserDataCell userData;
  
  // ********************************* Constructors *********************************
  
  /**
   * Constructor that sets up the ListCellView.
   * 
   * @param context
   * @param settings
   * @param skinPath
   * @param dataType
   * @param dataTypeIndex
   */
  public ListCellView (Context context, SettingsStore settings, String skinPath, DataType dataType, int dataTypeIndex)
  {
    super(context);
    
    // setup is protected and runs from this constructor. An override therefore runs before any
    // subclass field initialisers.
    setup(settings, skinPath, dataType, dataTypeIndex);
  }
  
  // ********************************* Internal Methods *****************************
  
  protected void setup(SettingsStore settings, String skinPath, DataType dataType, int dataTypeIndex)
  {
    // Setup the instance members
    setSettings(settings);
    // These must be set first, because initImageDirectory and CellFormat.loadForDataType read them
    // through the getters.
    setSkinPath(skinPath);
    setDataType(dataType);
    setDataTypeIndex(dataTypeIndex);
    
    // Setup image directory
    initImageDirectory();
    
    // Setup the default layout params
    setLayoutParams(new AbsListView.LayoutParams(LAYOUT_PARAMS));
    
    setOrientation(LinearLayout.VERTICAL);
    
    // Load CellFormat from the SettingsStore
    CellFormat cellFormat = CellFormat.loadForDataType(getSettings(), getDataType(), getDataTypeIndex());
    
    // The layout is inflated into this view, so every findViewById below searches the cell's own
    // children.
    int resId = CellFormat.toResourceId(cellFormat);
    
    // Inflate the cell layout 
    View.inflate(getContext(), resId, this);
    
    // Locate the cell so we can set the background color
    View cell = findViewById(ResourceIds.Id.list_item_cell_layout);
    
    // Load the background color and set the background color
    int backColor = ColorUtils.parseColor(getSettings().getString("CellBackgroundColor", "FFC0C0C0"));
    // The outer cell gets the same colour for both colour arguments. Only the inner foreground
    // below gets two different colours.
    cell.setBackgroundDrawable(new CellBackgroundDrawable(getContext(), getSkinPath(), "list_cellback.png", "list_cellback_pressed.png", backColor, backColor));
    
    // Locate the cell inner layout so we can set the background color
    View cellPad = cell.findViewById(ResourceIds.Id.list_item_cell_foreground);
    
    // Load the foreground color and set the foreground color
    int foreColor = ColorUtils.parseColor(getSettings().getString("CellForegroundColor", "FFFFFFFF"));
    int pressColor = ColorUtils.parseColor(getSettings().getString("CellForegroundColorPressed", "FFC0C0C0"));
    cellPad.setBackgroundDrawable(new CellBackgroundDrawable(getContext(), getSkinPath(), "", "", foreColor, pressColor));
    
    // Reference the ImageView for display
    imageView = (ImageView) cell.findViewById(ResourceIds.Id.list_item_image);
    
    // Hide the image if there is not a potential image
    if (imageView != null && !CellFormat.hasImage(cellFormat))
    {
      // Once GONE, hasImage() returns false for good, so bindCursor, setImage and showDefaultImage
      // leave the image alone in this cell.
      imageView.setVisibility(View.GONE);
    }
    
    // Load the image text color and set the image text color
    int textColor = ColorUtils.parseColor(getSettings().getString("CellTextColor", "FF40FF00"));
    
    // If row1 is in the CellFormat, reference it's TextView and set the image text color
    row1View = (TextView) cell.findViewById(ResourceIds.Id.list_item_row1);
    // A row missing from the layout stays null. hasRowN and setRowNInfo rely on that to skip it.
    if (row1View != null)
    {
      row1View.setTextColor(textColor);
    }
    
    // If row2 is in the CellFormat, reference it's TextView and set the image text color
    row2View = (TextView) cell.findViewById(ResourceIds.Id.list_item_row2);
    if (row2View != null)
    {
      row2View.setTextColor(textColor);
    }
    
    // If row3 is in the CellFormat, reference it's TextView and set the image text color
    row3View = (TextView) cell.findViewById(ResourceIds.Id.list_item_row3);
    if (row3View != null)
    {
      row3View.setTextColor(textColor);
    }
  }
  
  // ********************************* Public Methods *******************************
  
  /**
   * Populates the cell sections with the cursor data
   * 
   * @param cursor
   * @param hideRows
   */
  public void bindCursor(Cursor cursor, boolean hideRows)
  {
    // Setup the data type prefix
    String prefix = DataType.getSettingPrefix(getDataType(), getDataTypeIndex());
    
    // If the cell contains an image, set the image
    if (hasImage())
    {
      int imageIndex = cursor.getColumnIndex("Image");
      // With no "Image" column the current image is left as it is. A null or empty value shows the
      // default image.
      if (imageIndex != -1)
      {
        String image = cursor.getString(imageIndex);
        if (TextUtils.isEmpty(image))
        {
          showDefaultImage();
        }
        else
        {
          // imageDirectory already ends in "/". With CloudDirectory "/c/" and image "a.jpg" this
          // loads "/c/Images/Thumbnail/a.jpg".
          setImage(getImageDirectory() + image);
        }
      }
    }
    
    // If the cell contains row1, set the info
    if (hasRow1())
    {
      // The key is built from the data type prefix: a prefix "P" reads "PCellLine1Type". A missing
      // key yields type 0.
      setRow1Info(StringUtils.getCellLineText(getSettings().getInt(String.format("%1$sCellLine1Type", prefix), 0), cursor));
    }
    
    // If the cell contains row2, set the info
    if (hasRow2())
    {
      setRow2Info(StringUtils.getCellLineText(getSettings().getInt(String.format("%1$sCellLine2Type", prefix), 0), cursor));
      
      // See if row2 should be hidden
      if (hideRows)
      {
        row2View.setVisibility(View.GONE);
      }
    }
    
    // If the cell contains row3, set the info
    if (hasRow3())
    {
      setRow3Info(StringUtils.getCellLineText(getSettings().getInt(String.format("%1$sCellLine3Type", prefix), 0), cursor));
      
      // See if row3 should be hidden
      if (hideRows)
      {
        row3View.setVisibility(View.GONE);
      }
    }
    
    // If the cell has a DataUrl, set it
    int dataUrlIndex= cursor.getColumnIndex("WebsiteUrl");
    // If a column is absent, dataUrl and dataId keep their earlier values, which start as "" and
    // -1.
    if (dataUrlIndex != -1)
    {
      setDataUrl(cursor.getString(dataUrlIndex));
    }
    
    // If the cell has a DataId, set it
    int dataIdIndex= cursor.getColumnIndex("_id");
    if (dataIdIndex != -1)
    {
      setDataId(cursor.getInt(dataIdIndex));
    }
  }
  
  /**
   * Shows the top and the bottom margins 
   */
  public void showMargins()
  {
    findViewById(ResourceIds.Id.list_item_top_margin).setVisibility(View.VISIBLE);
    findViewById(ResourceIds.Id.list_item_bottom_margin).setVisibility(View.VISIBLE);
  }
  
  /**
   * Sets the height of the margins
   * 
   * @param height
   */
  public void setMarginsForList(int height)
  {
    // height goes through DisplayUtils.toPixels before use.
    final int pixels = DisplayUtils.dipToPixels(height, getContext());
    
    View top = findViewById(ResourceIds.Id.list_item_top_margin);
    View bottom = findViewById(ResourceIds.Id.list_item_bottom_margin);
    
    // Both margins share this one LayoutParams instance, so they always end up with the same
    // height.
    RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pixels);
    
    top.setLayoutParams(pm);
    bottom.setLayoutParams(pm);
    
    // Show margins on the ListCellView
    showMargins();
  }
  
  /**
   * Shows the header
   */
  public void showHeader()
  {
    // The lookup and colouring run only on the first show after creation or after hideHeader.
    if (headerView == null)
    {
      // Reference the header
      headerView = (TextView) findViewById(ResourceIds.Id.list_item_separator);
      
      // Update the header text color
      headerView.setTextColor(ColorUtils.parseColor(getSettings().getString("HeaderTextColor", "FFFFFFFF")));
      
      // Update the background color
      headerView.setBackgroundColor(ColorUtils.parseColor(getSettings().getString("CellHeaderColor", "FF000000")));
    }
    
    // Set the headerview to visible
    headerView.setVisibility(View.VISIBLE);
  }
  
  /**
   * Hides the header
   */
  public void hideHeader()
  {
    if (headerView == null)
    {
      headerView = (TextView) findViewById(ResourceIds.Id.list_item_separator);
    }
    headerView.setVisibility(View.GONE);
    // Clearing the reference makes hasHeader() false and forces the colours to be applied again on
    // the next showHeader.
    headerView = null;
  }
  
  /**
   * Method used to determine whether the header is visible.
   * 
   * @return boolean if header is visible or not
   */
  public boolean hasHeader()
  {
    return headerView != null;
  }
  
  /**
   * Sets the text that will be displayed in the header
   * 
   * @param header
   */
  public void setHeaderText(String header)
  {
    showHeader();
    headerView.setText(header);
  }
  
  /**
   * Gets the text that will be displayed in the header
   * 
   * @return header string value
   */
  public String getHeaderText()
  {
    // After hideHeader this returns "", even though the TextView may still hold text.
    if (headerView != null) {
      return headerView.getText().toString();
    } else {
      return "";
    }
  }
  
  /**
   * Shows the left gutter layout
   */
  public void showGutter()
  {
    if (gutterLayout == null)
    {
      gutterLayout = findViewById(ResourceIds.Id.list_item_gutter_layout);
      if (gutterLayout == null)
      {
        // For layouts without a gutter this returns silently. setGutterText and clearGutter then
        // need a gutter layout to work.
        return;
      }
    }
    
    if (gutterLine1 == null)
    {
      gutterLine1 = (TextView) gutterLayout.findViewById(ResourceIds.Id.list_item_gutter_line1);
      gutterLine1.setTextColor(ColorUtils.parseColor(getSettings().getString("GutterTextColor", "FF40FF00")));
    }
    
    if (gutterLine2 == null)
    {
      gutterLine2 = (TextView) gutterLayout.findViewById(ResourceIds.Id.list_item_gutter_line2);
      gutterLine2.setTextColor(ColorUtils.parseColor(getSettings().getString("GutterTextColor", "FF40FF00")));
    }
    
    gutterLayout.setVisibility(View.VISIBLE);
  }
  
  /**
   * Hides the left gutter layout
   */
  public void hideGutter()
  {
    if (gutterLayout == null)
    {
      gutterLayout = findViewById(ResourceIds.Id.list_item_gutter_layout);
    }
    gutterLayout.setVisibility(View.GONE);
    // Resetting all three references makes hasGutter() false until showGutter runs again.
    gutterLayout = null;
    gutterLine1 = null;
    gutterLine2 = null;
  }
  
  /**
   * Method used to determine whether the gutter is visible.
   * 
   * @return boolean if gutter is visible or not
   */
  public boolean hasGutter()
  {
    // True only after a successful showGutter and before the next hideGutter.
    return gutterLayout != null && gutterLine1 != null && gutterLine2 != null;
  }
  
  /**
   * Sets the value to be displayed on the first line of the gutter.
   * 
   * @param line1 the string to be displayed on the first line of the gutter
   */
  public void setGutterInfo(String line1)
  {
    // The second gutter line is cleared to "".
    setGutterText(line1, "");
  }
  
  /**
   * Sets the values to be displayed in the gutter.
   * 
   * @param line1 the string to be displayed on the first line of the gutter
   * @param line2 the string to be displayed on the second line of the gutter
   */
  public void setGutterText(String line1, String line2)
  {
    showGutter();
    
    gutterLayout.setBackgroundColor(ColorUtils.parseColor(getSettings().getString("GutterBackgroundColor", "FFC0C0C0")));
    gutterLine1.setText(line1);
    gutterLine2.setText(line2);
  }
  
  /**
   * Clears out the gutter
   */
  public void clearGutter()
  {
    showGutter();
    
    gutterLayout.setBackgroundColor(Color.TRANSPARENT);
    gutterLine1.setText("");
    gutterLine2.setText("");
  }
  
  /**
   * Sets the default no image to be used.
   */
  public void showDefaultImage()
  {
    if (hasImage())
    {
      // If the skin file cannot be decoded, getBitmap() is null and the built-in resource is used.
      BitmapDrawable bitmap = new BitmapDrawable(String.format(getSkinPath(), "list_no_image.png"));
      if(bitmap.getBitmap() != null){
        imageView.setImageDrawable(bitmap);
      }else{
        imageView.setImageResource(getDefaultNoImageResource());
      }
    }
  }
  
  /**
   * Sets the image that will be displayed in the cell.
   * 
   * @param image
   */
  public void setImage(String image)
  {
    if (hasImage())
    {
      // Default gets set every time the image is reset
      showDefaultImage();
      
      // Populate the image
      ImageLoader.getInstance().displayImage(image, imageView);
    }
  }
  
  /**
   * Method used to determine whether the image is visible.
   * 
   * @return boolean if image is visible or not
   */
  public boolean hasImage()
  {
    return imageView != null && imageView.getVisibility() == View.VISIBLE;
  }
  
  /**
   * Setup of the image directory.
   */
  protected void initImageDirectory()
  {
    String cloudDirectory = getSettings().getString("CloudDirectory", "");
    // For example, a CloudDirectory of "/c/" gives "/c/Images/Thumbnail/". With no CloudDirectory
    // setting it is "Images/Thumbnail/".
    setImageDirectory(new StringBuilder(cloudDirectory).append("Images/").append("Thumbnail").append("/").toString());
  }
  
  /**
   * Method used to determine whether row1 is present in the layout.
   * 
   * @return boolean if row1 is present or not
   */
  public boolean hasRow1()
  {
    return row1View != null;
  }
  
  /**
   * Method used to determine whether row2 is present in the layout.
   * 
   * @return boolean if row2 is present or not
   */
  public boolean hasRow2()
  {
    return row2View != null;
  }
  
  /**
   * Method used to determine whether row3 is present in the layout.
   * 
   * @return boolean if row3 is present or not
   */
  public boolean hasRow3()
  {
    return row3View != null;
  }
  
  /**
   * Sets the text to be displayed in row1.
   * 
   * @param data
   */
  public void setRow1Info(String data)
  {
    if (row1View != null)
    {
      row1View.setText(data);
    }
  }
  
  /**
   * Sets the text to be displayed in row2.
   * 
   * @param data
   */
  public void setRow2Info(String data)
  {
    if (row2View != null)
    {
      row2View.setText(data);
    }
  }
  
  /**
   * Sets the text to be displayed in row3.
   * 
   * @param data
   */
  public void setRow3Info(String data)
  {
    if (row3View != null)
    {
      row3View.setText(data);
    }
  }
  
  /**
   * Attaches a custom view to the Cell
   * 
   * @param cellData
   */
  public void setUserData(UserDataCell cellData)
  {
    userData = cellData;
    
    ((ViewGroup) findViewById(ResourceIds.Id.list_item_userdata_container)).addView(userData);
  }

  /**
   * Method used to determine whether userData has been attached.
   * 
   * @return boolean if userData is attached or not
   */
  public boolean hasUserData()
  {
    return userData != null;
  }

  /**Returns any userData the cell may contain.
   * 
   * @return userData or null
   */
  public UserDataCell getUserData()
  {
    return userData;
  }
  
  // ********************************* Public Properties ****************************
  
  /**
   * Gets a reference to the SettingsStore
   * 
   * @return SettingsStore
   */
  public SettingsStore getSettings()
  {
    return settings;
  }

  /**
   * Sets the SettingsStore instance for the class.
   * 
   * @param settings the reference to the SettingsStore
   */
  public void setSettings(SettingsStore settings)
  {
    this.settings = settings;
  }

  /**
   * Gets the skin path format string
   * 
   * @return String
   */
  public String getSkinPath()
  {
    return skinPath;
  }

  /**
   * Sets the skin path format string
   * 
   * @param skinPath the skin path format string
   */
  protected void setSkinPath(String skinPath)
  {
    this.skinPath = skinPath;
  }

  /**
   * Returns a reference to the DataType. 
   * 
   * @return DataType
   */
  public DataType getDataType()
  {
    return dataType;
  }

  /**
   * Sets the DataType
   * 
   * @param dataType the DataType to set
   */
  protected void setDataType(DataType dataType)
  {
    this.dataType = dataType;
  }

  /**
   * Gets the DataTypeIndex.
   * 
   * @return int
   */
  public int getDataTypeIndex()
  {
    return dataTypeIndex;
  }

  /**
   * Sets the DataTypeIndex.
   * 
   * @param dataTypeIndex the index to set.
   */
  protected void setDataTypeIndex(int dataTypeIndex)
  {
    this.dataTypeIndex = dataTypeIndex;
  }

  /**
   * Gets the image path.
   * 
   * @return String
   */
  public String getImageDirectory()
  {
    return imageDirectory;
  }

  /**
   * Sets the image path.
   * 
   * @param imageDirectory the path to set.
   */
  protected void setImageDirectory(String imageDirectory)
  {
    this.imageDirectory = imageDirectory;
  }

  /**
   * Gets the Data Id.
   * 
   * @return int
   */
  public int getDataId()
  {
    return dataId;
  }

  /**
   * Sets the Data Id.
   * 
   * @param dataId the id to set.
   */
  public void setDataId(int dataId)
  {
    this.dataId = dataId;
  }

  /**
   * Gets the Data url.
   * 
   * @return String
   */
  public String getDataUrl()
  {
    return dataUrl;
  }

  /**
   * Sets the Data url.
   * 
   * @param dataUrl the url to set
   */
  public void setDataUrl(String dataUrl)
  {
    this.dataUrl = dataUrl;
  }
  
  /**
   * Gets the static default No Image resource.
   * 
   * @return int
   */
  public static int getDefaultNoImageResource()
  {
    return defaultNoImageResource;
  }
  
  /**
   * Sets the static default No Image resource.
   * 
   * @param resId the resource to set
   */
  public static void setDefaultNoImageResource(int resId)
  {
    // The value is static and read each time a default image is shown, so a change affects every
    // cell from then on.
    defaultNoImageResource = resId;
  }
}
