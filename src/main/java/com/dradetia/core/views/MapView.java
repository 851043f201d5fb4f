/*
 * Shows a tiled map inside a web view. It reads the map's row, the map's layers with their
 * annotations, and its saved flags from a content provider, turns them into JSON inside a script
 * block, and splices that block into a cached HTML page before loading it. The page talks back
 * through prompt calls and followed links, and both go to handleUrl, which changes layer
 * visibility and flags in the provider, runs searches and opens other screens. loadMap needs
 * mapName and the pan name set first, and buildScript must run before the cache directory is
 * resolved, because the map row query is what sets mapID and fileName. An embedded map is a
 * fixed-height preview that opens the full map screen when tapped.
 */
package com.dradetia.core.views;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dradetia.core.R;
import com.dradetia.core.fragments.dialogs.MessageDialogFragment;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.util.ActivityLauncher;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.net.URLDecoder;

import org.json.JSONArray;import org.json.JSONObject;

public class MapView extends LinearLayout {

  private final int defaultMapHeight = 320;  // base value used for maps: 320dp

  /**
   * Holds the density-scaled height from setMapViewHeight; only embedded maps use it, as their
   * container's fixed height.
   */
  private int mapViewHeight = defaultMapHeight;
  private SeedWebView webView;
  /**
   * Created by loadMap with the detail_map id; stays null when the map name is empty.
   */
  private FrameLayout mapContainer;
  private FrameLayout webContainer;
  private SettingsStore settings;

  /**
   * Set from the map row's _id in buildMapConfigJSON and 0 before that; the layer and flag queries
   * run only when it is above 0.
   */
  private int mapID;
  private File cacheDir;
  private String mapName;
  /**
   * Also comes from the map row; it names the cache subdirectory, the HTML file and the completion
   * marker.
   */
  private String fileName;
  /**
   * Not null once setPanToName has run; an empty value means no location is being panned to.
   */
  private String panToName;
  /**
   * Raw pan name from the constructor, copied into panToName each time loadMap runs.
   */
  private String initialPanToName;
  private boolean embedded;
  private FragmentManager fragmentManager;

  public MapView( Context context, SettingsStore settings, FragmentManager fragmentManager,
                  String mapName, String pan, boolean embedded ) {
    // -1 tells the main constructor to use the default 320 height.
    this( context, settings, fragmentManager, mapName, pan, embedded, -1 );
  }

  public MapView( Context context, SettingsStore settings, FragmentManager fragmentManager,
                  String mapName, String pan, boolean embedded, int mapHeightInDips ) {

    super( context );

    this.fragmentManager = fragmentManager;

    setGravity( Gravity.CENTER );
    setSettings( settings );

    if (mapHeightInDips == -1)
      setMapViewHeight( defaultMapHeight );
    else
      setMapViewHeight( mapHeightInDips );

    this.mapName = mapName;
    this.initialPanToName = pan;
    this.embedded = embedded;

    // Reads everything set above, so it has to stay the last step.
    loadMap();

  }

  /**
   * Builds the web view and loads the cached page; with no map name it only logs, plus the dialog
   * when not embedded, and adds no views.
   */
  public void loadMap() {

    if (TextUtils.isEmpty( getMapName() )) {

      Log.e(getClassName(), "The map's name has not been given.");

      if (!embedded) {

        showUnavailableDialog();

      }

    } else {

      // Must come before buildScript, because hasPanToName decides the zoom, the buttons, layer
      // visibility, which annotations are kept and whether flags are loaded at all.
      setPanToName( this.initialPanToName );

      // The map row query inside this call also sets mapID and fileName, and the cache directory
      // lookup just below depends on them.
      final String mapScript = buildScript( getMapName() );

      Log.d( "MapJSON", mapScript );

      setCacheDir( FileUtils.getDirectory(getContext(), "maps", getFileName(), true, false) );
      setWebView( new SeedWebView( getContext() ) );
      final SeedWebView webView = getWebView();
      webView.setLayoutParams( new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT ) );


      webView.getSettings().setJavaScriptEnabled( true );
      webView.getSettings().setBuiltInZoomControls( false );
      webView.setBackgroundColor( Color.TRANSPARENT );

      webView.getSettings().setGeolocationDatabasePath( getContext().getFilesDir().getParent() );

      mapContainer = new FrameLayout( getContext() );
      mapContainer.setId( R.id.detail_map );

      // Embedded maps get the scaled fixed height, while a full-screen map fills its parent.
      if (embedded)
        mapContainer.setLayoutParams( new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, getMapViewHeight() ) );
      else
        mapContainer.setLayoutParams( new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT ) );

      mapContainer.addView( webView );
      addView( mapContainer );

      webView.setWebChromeClient( new WebChromeClient() {

        // The page sends bridge commands through prompt(). Messages starting with debug are only
        // logged, and all others go to handleUrl. Confirming the result and returning true marks
        // the prompt as handled here, so no dialog appears.
        public boolean onJsPrompt( WebView view, String url, String message,
                                   String defaultValue, JsPromptResult result ) {

          final String debug = "debug";

          if (message.startsWith(debug)) {

            Log.e("JS TIME", message);
            result.confirm();

          } else {

            handleUrl( message );
            result.confirm();

          }

          return true;

        }

        @Override
        public void onGeolocationPermissionsShowPrompt( String origin, GeolocationPermissions.Callback callback ) {
          callback.invoke( origin, true, false );
        }

        @Override
        public boolean onConsoleMessage( ConsoleMessage consoleMessage ) {

          Log.e("JS TIME", consoleMessage.message());

          return super.onConsoleMessage( consoleMessage );

        }

        @Override
        public void onConsoleMessage( String message, int lineNumber, String sourceID ) {
          Log.e("JS TIME", message);
        }

        @Override
        public boolean onJsAlert( WebView view, String url, String message, final JsResult result ) {
          Log.e("JS TIME", message);
          return super.onJsAlert( view, url, message, result );
        }


      } );

      webView.setWebViewClient( new WebViewClient() {

        // Links the page follows are not loaded; each such URL goes to handleUrl, and returning
        // true stops the load.
        @Override
        public boolean shouldOverrideUrlLoading( WebView view, String url ) {

          handleUrl(url);

          return true;

        }

      } );

      // On an embedded map every touch is consumed, so the preview cannot be panned. Lifting the
      // finger opens the full map screen with the same file name and pan name.
      if (embedded)
        webView.setOnTouchListener( new OnTouchListener() {

          @Override
          public boolean onTouch( View v, MotionEvent event ) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
              final Intent intent = new Intent();
              // getClassName returns a format pattern; with package com.x this becomes
              // com.x.activities.MapActivity.
              intent.setClassName(
                  getContext().getPackageName(), String.format(getClassName(), "MapActivity") );
              intent.putExtra("com.dradetia.map", getFileName());
              intent.putExtra("com.dradetia.locationName", getPanToName());
              getContext().startActivity( intent );
            }

            return true;

          }

        } );



      // The page lives at <cacheDir>/<fileName>.html, and a hidden sibling file
      // .<fileName>_completed marks the map files as ready; without that marker the page is not
      // read.
      final StringBuilder htmlPath = new StringBuilder();
      htmlPath.append( getCacheDir().getPath() ).append( "/" ).append( getFileName() ).append( ".html" );
      final File completeFileFlag = new File(
          getCacheDir().getPath(), String.format(".%1$s_completed", getFileName()) );

      if (completeFileFlag.exists()) {

        try {

          final FileReader fileReader = new FileReader( htmlPath.toString() );
          final BufferedReader bufferedReader = new BufferedReader( fileReader );
          StringBuilder stringBuilder = new StringBuilder();
          String line;

          try {
            while ((line = bufferedReader.readLine()) != null) {
              stringBuilder.append( line );
              stringBuilder.append( '\n' );
            }
          } finally {
            bufferedReader.close();
          }

          String html = stringBuilder.toString();
          // The placeholder in the cached page is replaced with the script from buildScript, so
          // the page's own code sees mapConfigJSON, layersJSON and flagsJSON.
          html = html.replace( "%%nativeReplaceBlock%%", mapScript );

          // Using the cache directory as the base URL lets relative tile and image paths in the
          // page resolve to files beside the HTML.
          webView.loadDataWithBaseURL( "file:///" + getCacheDir().getPath() + "/", html, "text/html", "UTF-8", null );

        } catch (FileNotFoundException e) {

          // An embedded map shows no dialog, as for a missing name: it is built while its
          // screen loads, when no dialog may be shown.
          if (!embedded)
            showUnavailableDialog();

        } catch (Exception e) {

          e.printStackTrace();

        }

      } else {

        // As above: no dialog for an embedded map.
        if (!embedded)
          showUnavailableDialog();

      }

    }

  }

  /**
   * Scales a height by screen density band. For 320, a density of 3.0 or more gives 480, 2.0 up to
   * 3.0 gives 320, and below 2.0 gives 160. The result is used directly as a layout height.
   */
  public void setMapViewHeight(int height) {

    final DisplayMetrics metrics = getResources().getDisplayMetrics();
    final float density = metrics.density;

    if (density >= 3.0) {

      mapViewHeight = (int) (1.5 * height);

    } else if (density >= 2.0) {

      mapViewHeight = height;

    } else {

      mapViewHeight = (height / 2);

    }

  }

  public int getMapViewHeight() {
    return mapViewHeight;
  }

  /**
   * Null when loadMap found no map name.
   */
  public FrameLayout getMapViewContainer() {
    return mapContainer;
  }

  public void setSettings( SettingsStore settings ) {
    this.settings = settings;
  }

  public SettingsStore getSettings() {
    return settings;
  }

  /**
   * Returns a format pattern, not a class name: the package plus .activities.%1$s, to be filled by
   * String.format with an activity's simple name.
   */
  private String getClassName() {
    return new StringBuilder().append( getContext().getPackageName() ).append(".activities.%1$s").toString();
  }

  /**
   * Returns the parsed number, or -1 on any failure: 42 for "42", and -1 for "abc" or null.
   * handleUrl treats -1 as no identifier.
   */
  private int parseIntOrDefault(final String stringValue) {

    int intValue = -1;

    try { intValue = Integer.parseInt(stringValue); } catch (Exception ignored) { }

    return intValue;

  }

  public void showUnavailableDialog() {

    MessageDialogFragment.newInstance(
        "This map is currently unavailabe, please try again later.", "OK", true )
        .show(fragmentManager, "dialog");

  }

  public void setWebView( SeedWebView webView ) {
    this.webView = webView;
  }

  public SeedWebView getWebView() {
    return this.webView;
  }

  public void setWebContainer( FrameLayout webViewContainer ) {
    this.webContainer = webViewContainer;
  }

  public FrameLayout getWebContainer() {
    return webContainer;
  }

  public void setMapID(int mapID) {
    this.mapID = mapID;
  }

  public int getMapID() {
    return mapID;
  }

  public void setFileName( String fileName ) {
    this.fileName = fileName;
  }

  public String getFileName() {
    return fileName;
  }

  public void setCacheDir( File cacheDir ) {
    this.cacheDir = cacheDir;
  }

  public File getCacheDir() {
    return cacheDir;
  }

  /**
   * Null becomes empty, so the equalsIgnoreCase and encode calls made later on this value get a
   * string.
   */
  public void setPanToName(String panToName) {
    if (panToName == null)
      this.panToName = "";
    else
      this.panToName = panToName;
  }

  public String getPanToName() {
    return this.panToName;
  }

  public String getMapName() {
    return mapName;
  }

  public void clearWebCache() {
    // No web view is made when the map's name is missing.
    if (getWebView() != null)
      getWebView().clearCache( false );
  }

  public boolean hasPanToName() {
    return !TextUtils.isEmpty( getPanToName() );
  }

  /**
   * URL-decodes as UTF-8, then turns &#47; back into slashes, so a%20b&#47;c becomes a b/c. Any
   * exception leaves the value as it stood at that point.
   */
  protected String decodeUrlPart(String urlPart) {

    try {

      urlPart = URLDecoder.decode(urlPart, "UTF-8");

      // restore slashes that were stored as the HTML entity &#47;
      urlPart = urlPart.replace("&#47;", "/");

    } catch (Exception ignored) { }

    return urlPart;

  }

  /**
   * Builds the block spliced into the page, in the form mapConfigJSON = '{...}'; layersJSON =
   * '[...]'; flagsJSON = '[...]'; with each JSON text inside a single-quoted script string.
   */
  protected String buildScript(final String mapName) {

    // Must run first, because it sets mapID and the layer and flag queries need mapID above 0.
    final JSONObject mapConfigJSON = buildMapConfigJSON(mapName);
    final JSONArray layersJSON = getLayersJSON();
    final JSONArray flagsJSON = getFlagsJSON();

    return new StringBuilder()
        .append( "mapConfigJSON = '" )
        .append( mapConfigJSON.toString() )
        .append( "'; layersJSON = '" )
        .append( layersJSON.toString() )
        .append( "'; flagsJSON = '" )
        .append( flagsJSON.toString() )
        .append( "';" ).toString();

  }

  /**
   * Looks up the map's row by name and copies its fields into a JSON object. If no row matches or
   * any step fails, the object comes back empty and mapID and fileName keep their earlier values.
   */
  protected JSONObject buildMapConfigJSON(final String mapName) {

    final JSONObject mapConfig = new JSONObject();

    Cursor cursor = null;

    try {

      final Resources rez = getResources();
      // The URI pattern from resources is filled with the package name and the map name.
      cursor = getContext().getContentResolver().query(
          Uri.parse(String.format(rez.getString( R.string.tiled_map_uri ), getContext().getPackageName(), mapName)),
          rez.getStringArray( R.array.tiled_map_projection ), null, null, null );

      // Only the first matching row is used.
      if (cursor.moveToFirst()) {

        setMapID(cursor.getInt(cursor.getColumnIndex( "_id" )));
        setFileName(cursor.getString(cursor.getColumnIndex( "FileName" )));

        final int mapType = cursor.getInt(cursor.getColumnIndex( "MapType" ));

        int initialZoom = 15;

        int centerButton = 0;
        int layerButton = 0;
        int flagButton = 0;
        int searchButton = 0;

        // Without a pan name, the row's own zoom and button settings are used and zoom buttons are
        // turned on. With one, the buttons stay 0 and the zoom is fixed at 3 for map type 1 and 15
        // otherwise.
        if (!hasPanToName()) {

          initialZoom = cursor.getInt(cursor.getColumnIndex( "InitialZoom" ));
          centerButton = cursor.getInt(cursor.getColumnIndex( "CenterButton" ));
          layerButton = cursor.getInt(cursor.getColumnIndex( "LayerButton" ));
          flagButton = cursor.getInt(cursor.getColumnIndex( "FlagButton" ));
          searchButton = cursor.getInt(cursor.getColumnIndex( "SearchButton" ));

          mapConfig.put( "zoomButtons", 1 );

        } else {

          initialZoom = (mapType == 1) ? 3 : 15;

        }

        mapConfig.put( "id", getMapID() );
        // Text values go through StringUtils.encode before entering JSON; handleUrl reverses this
        // with StringUtils.decode for values sent back.
        mapConfig.put( "name", StringUtils.encode(cursor.getString(cursor.getColumnIndex( "Name" ))) );
        mapConfig.put( "mapType", mapType );
        mapConfig.put( "initialZoom", initialZoom );
        mapConfig.put( "lat", cursor.getDouble( cursor.getColumnIndex( "CenterLatitude" ) ) );
        mapConfig.put( "lng", cursor.getDouble( cursor.getColumnIndex( "CenterLongitude" ) ) );
        mapConfig.put( "topLeftLat", cursor.getDouble(cursor.getColumnIndex( "TopLeftLatitude" )) );
        mapConfig.put( "topLeftLng", cursor.getDouble( cursor.getColumnIndex( "TopLeftLongitude" )) );
        mapConfig.put( "bottomRightLat", cursor.getDouble( cursor.getColumnIndex( "BottomRightLatitude" )) );
        mapConfig.put( "bottomRightLng", cursor.getDouble( cursor.getColumnIndex( "BottomRightLongitude" )) );

        mapConfig.put( "centerButton", centerButton);
        mapConfig.put( "layerButton", layerButton);
        mapConfig.put( "flagButton", flagButton);
        mapConfig.put( "searchButton", searchButton);

        mapConfig.put( "panToName", StringUtils.encode(getPanToName()) );

      }

    } catch (Exception exception) {

      exception.printStackTrace();

    } finally {

      // The cursor is still null if getResources or the query failed first; the catch absorbs
      // that.
      try { cursor.close(); } catch (Exception ignored) { }

    }

    return mapConfig;

  }

  /**
   * Returns one JSON object per layer in the provider's sort order, each with its annotations
   * nested inside. The array is empty when mapID is not above 0 or the layer query fails.
   */
  protected JSONArray getLayersJSON() {

    Cursor layerCursor = null;

    final JSONArray layersJSON = new JSONArray();

    if (getMapID() > 0) {

      int layerID;

      try {

        final Resources resources = getResources();

        layerCursor = getContext().getContentResolver().query(
            Uri.parse(String.format(resources.getString( R.string.tiled_map_layers_uri ),
                getContext().getPackageName(), getMapID())),
            resources.getStringArray(R.array.tiled_map_layers_projection), null,
            null, resources.getString(R.string.tiled_map_layers_sort));

        if (layerCursor.moveToFirst()) {

          do {

            final JSONObject layerJSON = new JSONObject();
            layerID = layerCursor.getInt(layerCursor.getColumnIndex("_id"));

            layerJSON.put("id", layerID);
            layerJSON.put("name", StringUtils.encode(layerCursor.getString(layerCursor.getColumnIndex("Name"))));

            layerJSON.put("image", StringUtils.encode(layerCursor.getString(layerCursor.getColumnIndex("Image"))));
            layerJSON.put("initialZoom", layerCursor.getInt(layerCursor.getColumnIndex("InitialZoom")));

            // A layer is visible when its Hidden value is 0 or less, or whenever a pan name is
            // set, so the target annotation's layer is shown. For example, Hidden 1 with no pan
            // name gives visible 0.
            final boolean visible = (layerCursor.getInt(layerCursor.getColumnIndex("Hidden")) <= 0 || hasPanToName());
            layerJSON.put("visible", visible ? 1 : 0);

            final JSONArray annotationsJSON = new JSONArray();
            Cursor annotationCursor = null;

            try {

              // One annotation query runs per layer, keyed by that layer's ID.
              annotationCursor = getContext().getContentResolver().query(
                  Uri.parse(String.format(resources.getString( R.string.tiled_map_annotations_uri ),
                      getContext().getPackageName(), layerID)),
                  resources.getStringArray(R.array.tiled_map_annotations_projection), null,
                  null, resources.getString(R.string.tiled_map_annotations_sort));

              if (annotationCursor.moveToFirst()) {

                do {

                  JSONObject annotationJSON;

                  final String annotationName = annotationCursor.getString(annotationCursor.getColumnIndex("Name"));
                  int action;
                  String filter;

                  // With a pan name, only annotations whose Name matches it ignoring case are
                  // kept, so a layer may end with an empty annotations list. The continue inside
                  // this do-while jumps to the moveToNext test, so the loop still advances.
                  if (hasPanToName()) {

                    if (getPanToName().equalsIgnoreCase(annotationName)) {

                      action = annotationCursor.getInt(annotationCursor.getColumnIndex("Action"));
                      filter = annotationCursor.getString(annotationCursor.getColumnIndex("Filter"));

                    } else {

                      // no need to add this one since it's not the one we're panning to
                      continue;

                    }

                  } else {

                    action = annotationCursor.getInt(annotationCursor.getColumnIndex("Action"));
                    filter = annotationCursor.getString(annotationCursor.getColumnIndex("Filter"));

                  }

                  annotationJSON = new JSONObject();
                  annotationJSON.put("id", annotationCursor.getInt(annotationCursor.getColumnIndex("MapAnnotationId")));
                  annotationJSON.put( "name", StringUtils.encode(annotationName) );
                  annotationJSON.put("image", StringUtils.encode(annotationCursor.getString(annotationCursor.getColumnIndex("Image"))));
                  annotationJSON.put("lat", annotationCursor.getDouble(annotationCursor.getColumnIndex("Latitude")));
                  annotationJSON.put("lng", annotationCursor.getDouble(annotationCursor.getColumnIndex("Longitude")));
                  annotationJSON.put("action", action);
                  // Filter is URL-decoded first, then encoded like the other text fields.
                  annotationJSON.put("filter", StringUtils.encode(decodeUrlPart(filter)));
                  annotationsJSON.put( annotationJSON );

                } while ( annotationCursor.moveToNext() );

              }

            } catch ( Exception exception ) {

              // An annotation failure is logged and only cuts short this layer's list; the layer
              // is still added below with what was collected.
              exception.printStackTrace();

            } finally {

              try { annotationCursor.close(); } catch ( Exception ignored ) { }

            }

            layerJSON.put("annotations", annotationsJSON);
            layersJSON.put(layerJSON);

          } while ( layerCursor.moveToNext() );

        }

      } catch ( Exception exception ) {

        exception.printStackTrace();

      } finally {

        try { layerCursor.close(); } catch ( Exception ignored ) { }

      }

    }

    return layersJSON;

  }

  /**
   * Saved flags for this map, each with id, name and position. They are skipped entirely when
   * panning to a named location, so the page gets no flags then.
   */
  protected JSONArray getFlagsJSON() {

    final JSONArray flagsList = new JSONArray();

    if (getMapID() > 0) {

      if (!hasPanToName()) {

        Cursor cursor = null;

        try {

          final Resources resources = getResources();
          cursor = getContext().getContentResolver().query(
              Uri.parse(String.format(resources.getString( R.string.tiled_map_flags_uri ),
                  getContext().getPackageName(), getMapID())), resources.getStringArray(
              R.array.tiled_map_flags_projection ), null, null, resources.getString( R.string.tiled_map_flags_sort ));

          if (cursor.moveToFirst()) {

            do {

              JSONObject flagItem = new JSONObject();

              flagItem.put("id", cursor.getInt(cursor.getColumnIndex( "FlagID" )));
              flagItem.put( "name", StringUtils.encode(cursor.getString(cursor.getColumnIndex( "Name" ))) );
              flagItem.put("lat", cursor.getDouble(cursor.getColumnIndex( "Latitude" )));
              flagItem.put("lng", cursor.getDouble(cursor.getColumnIndex( "Longitude" )));

              flagsList.put(flagItem);

            } while (cursor.moveToNext());

          }

        } catch (Exception exception) {

          exception.printStackTrace();

        } finally {

          try {
            cursor.close();
          } catch (Exception ignored) {
          }

        }

      }

    }

    return flagsList;

  }

  /**
   * The search term goes into the query URI together with the package and mapID. The result holds
   * only the matching _id values, for example [4,9].
   */
  protected JSONArray searchMapJSON(String term) {

    final Uri uri = Uri.parse(String.format(getResources().getString(R.string.tiled_map_search_uri),
        getContext().getPackageName(), getMapID(), term));
    final String[] projection = getResources().getStringArray( R.array.tiled_map_search_projection );

    final JSONArray jsonArray = new JSONArray();
    Cursor cursor = null;

    try {

      cursor = getContext().getContentResolver().query(uri, projection, null, null, null);

      if (cursor.moveToFirst())
        do {

          jsonArray.put( cursor.getInt(cursor.getColumnIndex("_id")) );

        } while ( cursor.moveToNext() );

    } catch ( Exception exception) {

      exception.printStackTrace();

    } finally {

      try { cursor.close(); } catch ( Exception ignored ) { }
    }

    return jsonArray;

  }

  /**
   * Runs one bridge command from the page. After the prefix is removed the text is split on '/',
   * so addFlag/5/Home/40.1/-74.2 gives action addFlag, flag 5, name Home, latitude 40.1 and
   * longitude -74.2.
   */
  protected void handleUrl(String url) {

    // url should contain a string in the pattern: command/paramN{/paramN}
    url = url.replace("http://bridge.example/", "");

    final TextUtils.SimpleStringSplitter stringSplitter =
        new TextUtils.SimpleStringSplitter('/');
    stringSplitter.setString(url);

    String action = stringSplitter.next();

    final Resources rez = getResources();

    // showLayer and hideLayer write the Hidden column that getLayersJSON reads on the next load,
    // so the choice carries over between loads.
    if (action.equalsIgnoreCase("showLayer")) {

      final int layerID = Integer.parseInt(stringSplitter.next());

      final ContentValues values = new ContentValues();
      values.put("Hidden", 0);

      getContext().getContentResolver().update(
          Uri.parse(String.format(rez.getString( R.string.tiled_map_layer_uri ), getContext().getPackageName(), layerID)),
          values, null, null);

    } else if (action.equalsIgnoreCase("hideLayer")) {

      final int layerID = Integer.parseInt(stringSplitter.next());

      final ContentValues values = new ContentValues();
      values.put("Hidden", 1);

      getContext().getContentResolver().update(
          Uri.parse(String.format(rez.getString( R.string.tiled_map_layer_uri ), getContext().getPackageName(), layerID)),
          values, null, null);

    } else if (action.equalsIgnoreCase("addFlag")) {

      // The flag's ID comes from the page, and the row is stored under the current mapID.
      final int flagID = Integer.parseInt(stringSplitter.next());
      final String name = StringUtils.decode(stringSplitter.next());
      final double latitude = Double.parseDouble(stringSplitter.next());
      final double longitude = Double.parseDouble(stringSplitter.next());

      final ContentValues values = new ContentValues();
      values.put("Latitude", latitude);
      values.put("Longitude", longitude);
      values.put("FlagID", flagID);
      values.put("Name", name);
      values.put("MapID", getMapID());

      getContext().getContentResolver().insert(
          Uri.parse(String.format(
              rez.getString( R.string.tiled_map_flags_uri ), getContext().getPackageName(), getMapID())),
          values);

    } else if (action.equalsIgnoreCase("moveFlag")) {

      // Only the position changes; the row is chosen by flag ID and current map.
      final int flagID = Integer.parseInt(stringSplitter.next());
      final double latitude = Double.parseDouble(stringSplitter.next());
      final double longitude = Double.parseDouble(stringSplitter.next());
      final int mapID = getMapID();

      final ContentValues values = new ContentValues();
      values.put("Latitude", latitude);
      values.put("Longitude", longitude);

      getContext().getContentResolver().update(
          Uri.parse(String.format(
              rez.getString( R.string.tiled_map_flags_uri ), getContext().getPackageName(), getMapID())),
          values, "FlagID = " + flagID + " AND " +
          "MapID = " + mapID, null);

    } else if (action.equalsIgnoreCase("removeFlag")) {

      final String flagID = stringSplitter.next();
      final int mapID = getMapID();

      getContext().getContentResolver().delete(
          Uri.parse(String.format(
              rez.getString( R.string.tiled_map_flags_uri ), getContext().getPackageName(), getMapID())),
          "FlagID = ? AND MapID = ?", new String[] { flagID, String.valueOf(mapID) });

    } else if (action.equalsIgnoreCase("search")) {

      final String term = StringUtils.decode(stringSplitter.next());

      // Empty terms are ignored. Results go back to the page through its NativeSearchComplete
      // function as a JSON array string.
      if (!TextUtils.isEmpty(term)) {

        final String json = searchMapJSON(term).toString();
        getWebView().loadUrl( "javascript:NativeSearchComplete('" + json + "')" );

      }

    } else if (action.equalsIgnoreCase("action")) {

      final int actionCode = Integer.parseInt(stringSplitter.next());
      final String identifierValue = StringUtils.decode(stringSplitter.next());
      // -1 means the identifier text was not a number. The cases that open a single record check
      // for it and show an error toast instead.
      final int identifier = parseIntOrDefault(identifierValue);

      switch (actionCode) {

        // Opens the event list, passing the identifier to launchScreenWithParent as its last
        // argument; it may be -1.
        case 1:

          final String eventsTerm = getSettings().getString( "TermEventPlural", "" );

          ActivityLauncher.launchScreenWithParent(
              getContext(), getSettings(), fragmentManager, DataType.Event.getValue(), -1, eventsTerm, null, identifier);

          break;

        // Cases 2, 4, 3 and 17 open single records under screen codes 127, 129, 128 and 130, each
        // titled with its own singular term from settings.
        case 2:

          if (identifier == -1) {

            Toast.makeText(getContext(), R.string.crash_toast_text, Toast.LENGTH_LONG).show();

          } else {

            final String eventTerm = getSettings().getString( "TermEvent", "" );

            ActivityLauncher.launchScreen(getContext(),
                getSettings(), fragmentManager, 127, identifier, eventTerm, null);

          }

          break;

        case 4:

          if (identifier == -1) {

            Toast.makeText(getContext(), R.string.crash_toast_text, Toast.LENGTH_LONG).show();

          } else {

            final String vendorTerm = getSettings().getString( "TermVendor", "" );

            ActivityLauncher.launchScreen(getContext(),
                getSettings(), fragmentManager, 129, identifier, vendorTerm, null);

          }

          break;

        case 3:

          if (identifier == -1) {

            Toast.makeText(getContext(), R.string.crash_toast_text, Toast.LENGTH_LONG).show();

          } else {

            final String itemTerm = getSettings().getString( "TermItem", "" );

            ActivityLauncher.launchScreen(getContext(),
                getSettings(), fragmentManager, 128, identifier, itemTerm, null);

          }

          break;

        // Hands the raw identifier text, as a view URI, to the maps component named below.
        case 7:

          final Intent intent = new Intent(Intent.ACTION_VIEW,
              Uri.parse(identifierValue));
          intent.setComponent(new ComponentName("com.google.android.apps.maps",
              "com.google.android.maps.MapsActivity"));

          getContext().startActivity(intent);

          break;

        case 8:

          // Opens the raw identifier text as a URL.
          DisplayUtils.openUrl( getContext(), identifierValue );

          break;

        case 9:

          Toast.makeText(getContext(),
              "MAP_ACTION_CHECKIN not implemented", Toast.LENGTH_LONG).show();

          break;

        case 10:

          Toast.makeText(getContext(),
              "MAP_ACTION_FOURSQUARE not implemented", Toast.LENGTH_LONG).show();

          break;

        case 11:

          // Cases 11, 13 and 14 open the full sponsor, item and vendor lists with parent -1,
          // titled with the plural terms.
          final String sponsorsTerm = getSettings().getString( "TermSponsorPlural", "" );

          ActivityLauncher.launchScreen(
              getContext(), getSettings(), fragmentManager, DataType.Sponsor.getValue(), -1, sponsorsTerm, null);

          break;

        case 12:

          Toast.makeText(getContext(),
              "MAP_ACTION_SPONSORITEM_DETAIL not implemented", Toast.LENGTH_LONG).show();

          break;

        case 13:

          final String itemsTerm = getSettings().getString( "TermItemPlural", "" );

          ActivityLauncher.launchScreen(
              getContext(), getSettings(), fragmentManager, DataType.Item.getValue(), -1, itemsTerm, null);

          break;

        case 14:

          final String vendorsTerm = getSettings().getString( "TermVendorPlural", "" );

          ActivityLauncher.launchScreen(
              getContext(), getSettings(), fragmentManager, DataType.Vendor.getValue(), -1, vendorsTerm, null);

          break;

        case 15:

          Toast.makeText(getContext(),
              "MAP_ACTION_SUBITEM_LIST not implemented", Toast.LENGTH_LONG).show();

          break;

        case 16:

          Toast.makeText(getContext(),
              "MAP_ACTION_VENDORITEM_LIST not implemented", Toast.LENGTH_LONG).show();

          break;

        case 17:

          if (identifier == -1) {

            Toast.makeText(getContext(), R.string.crash_toast_text, Toast.LENGTH_LONG).show();

          } else {

            final String sponsorTerm = getSettings().getString( "TermSponsor", "" );

            ActivityLauncher.launchScreen(getContext(),
                getSettings(), fragmentManager, 130, identifier, sponsorTerm, null);

          }

          break;

        case 5:

          Toast.makeText(getContext(),
              "MAP_ACTION_SUBITEM not implemented", Toast.LENGTH_LONG).show();

          break;

        case 6:

          Toast.makeText(getContext(),
              "MAP_ACTION_VENDORITEM not implemented", Toast.LENGTH_LONG).show();

          break;

        // Unknown codes do nothing.
        default:

          break;

      }

    }

  }

}
