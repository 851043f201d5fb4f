/*
 * Shows a list of feed stories of one feed type, loaded from a content provider through
 * CursorLoaders, with optional tab, slider and drop-down filter bars above it and an optional
 * embedded web view. configure must run before onActivityCreated, because that method reads the
 * per-type flags it sets. onActivityCreated styles the list, builds the filter bars and starts a
 * loader (ids 1 to 3) for each enabled bar. Each filter loader makes its first row the active
 * filter and restarts the story loader (id 0), whose selection buildWhereClause AND-joins from the
 * feed type, the search query and the three filter predicates. Clicking a row shows a detail
 * StoryFragment in two-pane layouts, or else opens StoryActivity, SlideshowActivity or the raw
 * link, depending on feed type and link.
 */
package com.dradetia.core.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetia.core.R;
import com.dradetia.core.activities.callbacks.ProgressListener;
import com.dradetia.core.adapters.CursorFeedAdapter;
import com.dradetia.core.adapters.TabFilterAdapter;
import com.dradetia.core.holders.FeedViewHolder;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;
import com.dradetia.core.views.ListFilterView;

import java.util.HashMap;

/**
 * Stories Fragment
 */
public class FeedsFragment extends BaseDataFragment implements LoaderManager.LoaderCallbacks, ProgressListener {
	
	/**
	 * Matched against FeedTypes.Type in every query; the values 8 to 11 select the branches in
	 * configure, reloadData and openItem.
	 */
	private int feedType;
	/**
	 * Prefix for settings keys such as "NewsButtonBarType"; a local variable of the same name in
	 * onCursorLoaded shadows it.
	 */
	private String typeName;
	private String emptyText;
	private String emptySearchText;
	private String actionText;
	private String uri;
	private String pageTitle;
	private boolean showDate;
	private boolean showImage;
	private String sortOrder;
	private boolean hideWebView;
	private WebView webView;
	private FrameLayout webContainer;
	/**
	 * Appended as-is by buildWhereClause as an extra condition, so it must be a complete SQL
	 * predicate, not plain search words.
	 */
	private String searchQuery;
	/**
	 * Read from the "Selected_InstanceID" setting (default -1); the filter queries match rows
	 * whose InstanceID is 0 or this value, and the stories URI embeds it.
	 */
	private long selectedInstanceId;
	private int cellFormat;
	
	/**
	 * -1 means no story chosen; onActivityCreated reopens a restored selection in two-pane mode
	 * only when this is not -1.
	 */
	private long selectedId = -1;
	private int storyLayoutId;

	// Record the selected position for pane mode  
	private boolean twoPane;
	/**
	 * When false, openItem skips StoryActivity and goes to the slideshow or the raw link instead.
	 */
	private boolean useStoryActivity;

	private int selectedPosition = 0;
	private ListFilterView filterView;

	private CursorFeedAdapter adapter;
	/**
	 * The filter strings hold SQL predicates such as "Feeds._id = 7", or are empty when the bar's
	 * "all" choice (-1) is picked; empty ones are left out of the where clause.
	 */
	private String sliderFilter;
	private String tabFilter;
	private String dropFilter;
	/**
	 * Id of the slider entry in use; onCursorLoaded sets it to the first row the slider loader
	 * delivers.
	 */
	protected long sliderId = 0;
	/**
	 * Tab index kept between reloads, so that populateTabBar can reselect the same tab.
	 */
	protected int tabPosition = 0;
	/**
	 * For each bar type, 0 turns the bar off, 1 lists feed types and 2 lists single feeds; the
	 * value picks both the filter query and the column ("FeedTypes._id" or "Feeds._id") its
	 * predicate uses.
	 */
	private int tabBarType;
	private int sliderBarType;
	private int dropBarType;
	/**
	 * Set by loadFeedTypeId before building the feed-list queries; it stays null until a lookup
	 * returns a row.
	 */
	private Long feedTypeId;

	public FeedsFragment() {
		// The layout id is read back in onCreateView to inflate the root that wraps the list.
		setLayoutId(R.layout.feeds_fragment);
	}
	
    /**
     * Sets per-type display options. It must be called before the fragment's activity is created,
     * because onActivityCreated and createAdapter read the values it stores.
     */
    public void configure(int feedType, int storyLayoutId) {
    	this.feedType = feedType;
    	this.storyLayoutId = storyLayoutId;

    	// The tag is fixed, so the keys looked up are "NoRecordsNews" and "NoRecordsNewsSearch"
    	// whatever the feed type.
    	String typeNameTag = "News";
    	this.typeName = "News";
    	String emptyTextTag = String.format("NoRecords%1$s" , typeNameTag);
    	String emptySearchTextTag = String.format("NoRecords%1$sSearch" , typeNameTag);
        HashMap<String, String> strings = SettingsStore.getValues( new String[]{emptyTextTag, emptySearchTextTag});
        this.emptyText = strings.get(emptyTextTag);
        this.emptySearchText = strings.get(emptySearchTextTag);
    	// These defaults apply to every type; the switch below only overrides them for types 8 to
    	// 11.
    	this.showImage = true;
    	this.hideWebView = true;
    	this.useStoryActivity = true;
    	this.showDate = true;
    	this.sortOrder = "PubDate DESC";
    	
    	// Reads the "NewsCellFormat" setting, defaulting to 5; createAdapter hands it to the list
    	// adapter.
    	this.cellFormat = this.getSettings().getInt(String.format("%1$sCellFormat" , typeNameTag), 5);
    	
    	// Type 10 shows "Watch Video" and opens links directly; type 11 has no action text and
    	// goes to the slideshow. Both hide the date and bypass StoryActivity.
    	switch (this.feedType){
    	case 8:
    		actionText = "Full Article";
    		pageTitle = "News";
            break; 	
        case 9:
	    	this.actionText = "Full Article";
	    	this.pageTitle = "";
        	break;
        case 10:
        	this.actionText = "Watch Video";
        	this.pageTitle = "";
        	this.showDate = false;
        	this.useStoryActivity = false;
        	break;
    	case 11:
        	this.actionText = "";
        	this.pageTitle = "";
        	this.showDate = false;
        	this.useStoryActivity = false;
        	break;
        default:
        	break;
        	
    	}
    	
    }
    
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The callbacks interface is implemented with raw types, so the result is cast here before
        // it reaches the typed handler.
        onCursorLoaded(loader, (Cursor) data);
    }
    
    // This container contains the list and empty view (a view we can use 
    // instead of an empty list view, allows us to more easily format the contents
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the list and its empty view; that container is inserted at child
        // index 1 of the inflated root and placed below the filter bar by the BELOW rule.
        View scollerContainer = super.onCreateView(inflater, container, savedInstanceState);
        // The LayoutParams are used by the ViewGroup this will be added to.
        View root = (RelativeLayout) inflater.inflate(getLayoutId(), container, false);
        
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootParams.addRule(RelativeLayout.BELOW, R.id.list_filters);
        
        ((RelativeLayout) root).addView( scollerContainer, 1, rootParams);
        return root;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Resources res = this.getResources();
        
        // The transparent selector and cache hint keep row backgrounds from being overdrawn when
        // rows are pressed or scrolled.
        ListView list = this.getListView();
        list.setDividerHeight(res.getDimensionPixelSize(R.dimen.feed_list_divider));
        list.setSelector(android.R.color.transparent);
        
        list.setCacheColorHint( res.getColor(android.R.color.transparent) );
        list.setClickable(true);
        list.setFocusable(true);
        list.setItemsCanFocus(true);
        list.setFastScrollEnabled(true);
        
        list.setOverscrollFooter(null);
        
        // Uses the text loaded in configure; reloadData and setSearchQuery replace it later.
        this.setEmptyText(emptyText);
        TextView listEmpty = (TextView) list.getEmptyView();
        listEmpty.setTextAppearance(this.getActivity(), R.style.feeds_empty_text);
        // The empty message colour comes from the "TextColor" setting, with a default used when
        // that setting is absent.
        listEmpty.setTextColor( ColorUtils.parseColor( getSettings().getString("TextColor", "FF40FF00")));
        listEmpty.setBackgroundResource(android.R.color.transparent);
        listEmpty.setPadding(25, 25, 25, 25);
        listEmpty.setGravity(Gravity.CENTER);
        
        selectedInstanceId = getSettings().getLong("Selected_InstanceID", -1);
        
        // Builds a format template "<skins dir>/<skin name>/%1$s", into which each skin image file
        // name is put by String.format.
        StringBuilder path = new StringBuilder(FileUtils.getDirectory(this.getActivity(), "skins", false, true).getPath());
        path.append("/");
        path.append(this.getSkinName());
        path.append("/%1$s");
        
        // One drawable serves as the background of all three bars.
        BitmapDrawable backDrawable = new BitmapDrawable(this.getActivity().getResources(),  String.format(path.toString() , "back_filter.png"));

        filterView = (ListFilterView) this.getView().findViewById(R.id.list_filters);
        filterView.setScrollBackgrounds(new BitmapDrawable(this.getActivity().getResources(), String.format(path.toString() , "ind_slider_right.png")), new BitmapDrawable(this.getActivity().getResources(), String.format(path.toString() , "ind_slider_left.png")));
        filterView.setBackgrounds(backDrawable, backDrawable, backDrawable);
        // A single listener handles all three bars; each callback rebuilds its own filter string
        // and calls reloadData.
        filterView.setOnSliderBarChangeListener(filterListener);
        filterView.setOnTabBarChangeListener(filterListener);
        filterView.setOnDropBarChangeListener(filterListener);
        filterView.inflateFilterBars(getSettings(), typeName, getSkinName());
        
        
        
        // The bar types must be read before initLoaders, which starts a loader only for each bar
        // whose type is not 0.
        tabBarType = getSettings().getInt(String.format("%1$sButtonBarType", typeName), 0);
        sliderBarType = getSettings().getInt(String.format("%1$sSliderBarType", typeName), 0);
        dropBarType = getSettings().getInt(String.format("%1$sDropBarType", typeName), 0);
        
        
        webContainer = (FrameLayout) this.getView().findViewById(R.id.feeds_web);
        
        // configure sets this flag to true for every feed type, so the web view branch runs only
        // if the flag is changed somewhere else.
        if (hideWebView) {
        	webContainer.setVisibility(View.GONE);
        }else{
        	webView = new WebView(getActivity());
        	webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            webView.setWebViewClient(new WebViewClient());
            // Loads the URL from the "FacebookURL" setting into a plain WebViewClient, so pages
            // stay inside this view.
            webView.loadUrl(getSettings().getString("FacebookURL", ""));
            webContainer.addView(webView);
            webContainer.setVisibility(View.VISIBLE);
        }
        
        // Needs filterView and the three bar types from above, because it configures the bars and
        // picks which loaders to start.
        this.initLoaders();
        
        // Set up our adapter
        adapter = this.createAdapter();
        // showDate and showImage come from configure; type 10 and type 11 hide the date.
        if (!showDate) {
        	adapter.hideDate();
        }
        if (!showImage) {
        	adapter.hideImage();
        }
        this.setListAdapter(adapter); 

        // Start out with a progress indicator.
        this.setListShown(false);

        // Check to see if we have a frame in which to embed the details
        // fragment directly in the containing UI.
        View detailsFrame = this.getActivity().findViewById(R.id.detail_fragment);
        // Two-pane mode applies only when the host layout has a visible detail_fragment frame.
        twoPane = detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE ;

        // The keys match the ones written in onSaveInstanceState.
        if (savedInstanceState != null) {
            // Restore last state for checked position.
            selectedPosition = savedInstanceState.getInt("curChoice", 0);
            selectedId = savedInstanceState.getLong("curID", -1);
        }
        
        if (twoPane) {
            // In two-pane mode, list items can be selected.
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            // Make sure our UI is in the correct state.
            if (selectedId != -1) {
            	// An empty link is passed because the two-pane path uses only the id and position.
            	openItem(selectedId, selectedPosition, "");
            }
        }
    }
    
    
    @Override
    public void onLowMemory() {
    	// clearCache(false) drops the in-memory cache but keeps disk files; this does nothing when
    	// the web view was never created.
    	if (webView != null) {
            webView.clearCache(false);
            webView.freeMemory();
    	}
    }
    
    @Override
    public void onDestroy(){
    	
    	// The web view is detached from its container before destroy() is called, and the field is
    	// nulled so onLowMemory cannot use it afterwards.
    	if (webContainer != null) {
	    	webContainer.removeAllViews();
	    	if (webView != null) {
	    		webView.destroy();
	    		webView = null;
	    	}
    	}
    	// Pending image loads are cancelled before the loader reference is dropped, so that
    	// finished loads don't update rows of a destroyed fragment.
    	adapter.getImageLoader().cancelAll();
    	adapter.setImageLoader(null);
    	super.onDestroy();
    }

   

    @Override 
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The id and position are read back in onActivityCreated to restore the two-pane
        // selection.
        outState.putInt("curChoice", selectedPosition);
        outState.putLong("curID", selectedId);
    }

    @Override 
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Expects each row view's tag to be a FeedViewHolder; its linkUrl decides in openItem
        // which screen opens.
        FeedViewHolder holder = (FeedViewHolder) v.getTag();
    	openItem(id, position, holder.linkUrl);
    }
    
    /**
     * Records the selection first, so that it can be saved and restored, then shows the story in
     * the detail frame or in a separate screen.
     */
    private void openItem(long id, int position, String link) {
        selectedPosition = position;
        selectedId = id;
        if (twoPane) {
            // We can display everything in-place with fragments, so update
            // the list to highlight the selected item and show the data.
        	getListView().setItemChecked(position, true);
        	StoryFragment details = (StoryFragment) getFragmentManager().findFragmentById(R.id.detail_fragment);
            // The detail fragment is replaced only when none is shown or it shows another story,
            // so clicking the current row doesn't reload it.
            if (details == null  || (details.getStoryId() !=  id)) {
                // Make new fragment to show this selection.
                details = StoryFragment.newInstance(id, feedType, showDate, showImage, false, false, actionText, storyLayoutId);

                // Execute a transaction, replacing any existing fragment
                // with this one inside the frame.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.detail_fragment, details);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commit();
            }

        } else {
            // Otherwise we need to launch a new activity to display
            // the selected item.
        	if (useStoryActivity && link.indexOf("facebook") == -1) {
	        	Intent intent = new Intent();
	            // The target class name is built by putting "StoryActivity" into the host's
	            // activity class pattern.
	            intent.setClassName(this.getActivity().getPackageName(), String.format(this.getActivityClassPattern(), "StoryActivity"));
	            intent.putExtra("com.dradetia.id", id);
	            intent.putExtra("com.dradetia.type", feedType);
	            intent.putExtra("com.dradetia.actiontext", actionText);
	            intent.putExtra("com.dradetia.uri", uri);
	            intent.putExtra("com.dradetia.sort", sortOrder);
	            intent.putExtra("com.dradetia.pagetitle", pageTitle);
	            intent.putExtra("com.dradetia.showDate", showDate);
	            intent.putExtra("com.dradetia.showImage", showImage);
	            startActivity(intent);
        	} else if (feedType == 11) {
        		Intent intent = new Intent();
	            intent.setClassName(this.getActivity().getPackageName(), String.format(this.getActivityClassPattern(), "SlideshowActivity"));
	            intent.putExtra("com.dradetia.link", link);
	            startActivity(intent);
        	}else{
        		DisplayUtils.openUrl(this.getActivity(), link);
        	}
        }
    }
    
    /**
     * Starts loaders 1 (tab), 2 (slider) and 3 (drop) only for enabled bars; loader 0 is started
     * only by reloadData or by a filter loader's result in onCursorLoaded.
     */
    public void initLoaders() {
        
        if (this.tabBarType != 0 ) {
            getLoaderManager().initLoader(1, null, this);
        }
        
        if (this.sliderBarType != 0 ) {
        	// The slider is told to expect its contents later; loader 2 fills it through
        	// populateSliderBar.
        	filterView.setSliderLazyLoad(true);
        	getLoaderManager().initLoader(2, null, this);
        }
        
        if (this.dropBarType != 0 ) {
            String[] from = new String[] { "Name" };
            int[] to = new int[] { android.R.id.text1 };
            String[] columns = new String[] { "_id", "Name" };
            // Placeholder row shown until the drop bar loader finishes
            MatrixCursor dummyCursor = new MatrixCursor(columns);
            // The placeholder row has id -1, the same "no filter" value the filter callbacks treat
            // as "all", until loader 3 delivers the real list.
            dummyCursor.addRow(new Object[]{-1,"loading..."});
    		SimpleCursorAdapter spinnerAdapter = new SimpleCursorAdapter(
            		getActivity(),
                    android.R.layout.simple_spinner_item,
                    dummyCursor,
                    from,
                    to,
                    0);
         
            getLoaderManager().initLoader(3, null, this);
            this.filterView.showFilter(spinnerAdapter);
        }else{
        	// With no drop bar, any drop filter UI is cleared.
        	this.filterView.clearFilter();
        }
    }
    
    
    /**
     * Builds the story selection. The prefix "FeedTypes.Type = <feedType>" is always there, so
     * each length check is true and every non-empty part gets " AND ". For example, with type 8,
     * search "Title LIKE '%a%'" and tabFilter "Feeds._id = 12" the result is "FeedTypes.Type = 8
     * AND Title LIKE '%a%' AND Feeds._id = 12". The order is search, slider, tab, drop.
     */
    private String buildWhereClause() {
    	StringBuilder sb = new StringBuilder();
        sb.append("FeedTypes.Type = ");
        sb.append(feedType);

        if (!StringUtils.isEmpty(searchQuery)) {
            if (sb.length() > 0)  {
                sb.append(" AND ");
            }
            sb.append(searchQuery);
        }
        
        if (!StringUtils.isEmpty(sliderFilter)) {
            if (sb.length() > 0)  {
                sb.append(" AND ");
            }
            sb.append(sliderFilter);
        }
        
        if (!StringUtils.isEmpty(tabFilter)) {
            if (sb.length() > 0)  {
                sb.append(" AND ");
            }
            sb.append(tabFilter);
        }
        
        if (!StringUtils.isEmpty(dropFilter)) {
            if (sb.length() > 0)  {
                sb.append(" AND ");
            }
            sb.append(dropFilter);
        }
        
        return sb.toString();
    }
    
    
    /**
     * Does nothing unless the fragment is attached, because it needs resources and the loader
     * manager.
     */
    public void reloadData () {
        if (isAdded()) {    
        	// Replaces the text set by configure with a per-type setting; other feed types keep
        	// the current text.
        	switch (feedType) {
	        	case 8:
	        		emptyText = SettingsStore.getString("NoRecordsNewsFeed");
	        		break;
	        	case 9:
	        		emptyText = SettingsStore.getString("NoRecordsSocialFeed");
	        		break;
	        	case 10:
	        		emptyText = SettingsStore.getString("NoRecordsVideoFeed");
	        		break;
	        	case 11:
	        		emptyText = SettingsStore.getString("NoRecordsPhotoFeed");
        			break;
        		default:
        			break;
        	}
        	
            this.setEmptyText(emptyText);
        
            // The bundle is handed on to onCreateLoader.
            Bundle dataBundle = new Bundle();
            dataBundle.putLong("Selected_InstanceID", this.selectedInstanceId);
            // restartLoader discards the old loader so that onCreateLoader runs again and picks up
            // the current filters and search through buildWhereClause.
            getLoaderManager().restartLoader(0, dataBundle, this);
        }
    }
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    	
    	 // Maps loader ids to queries: 0 is the story list, 1 the tab bar, 2 the slider and 3 the
    	 // drop bar. Any other id returns null.
    	 Resources res = this.getActivity().getResources();
    	 CursorLoader loader = null;
    	 StringBuilder query;
        
        switch (id) {
        case 0:
            // The stories URI embeds the package name and the selected instance id from the field;
            // the sort order is "PubDate DESC" from configure.
            loader = new CursorLoader(getActivity(),
                    Uri.parse(String.format(res.getString(R.string.stories_uri), 
                    		this.getActivity().getPackageName(), this.selectedInstanceId)), res.getStringArray(R.array.stories_projection),
                    this.buildWhereClause(), null, this.sortOrder);
        	
            break;
            
        case 1:
        	query = new StringBuilder();
        	// Type 1 lists the distinct feed types of this type that have at least one feed in the
        	// shared instance (0) or the selected one, ordered by SortID and then Name.
        	if (this.tabBarType == 1){
                query.append("SELECT DISTINCT FeedTypes._id AS _id, FeedTypes.Name AS Name, FeedTypes.SortID AS SortID FROM FeedTypes");
                query.append(" JOIN Feeds ON FeedTypes._id = Feeds.FeedTypeID");
                query.append(" WHERE FeedTypes.Type = ");
                query.append(this.feedType);
                query.append(" AND (Feeds.InstanceID = 0 OR Feeds.InstanceID = ");
                query.append(this.selectedInstanceId);
                query.append(") ORDER BY SortID, Name");
        	}else if(this.tabBarType == 2){
        		loadFeedTypeId();
        		query.append("SELECT Feeds._id AS _id, Feeds.Name AS Name, Feeds.SortID AS SortID FROM Feeds");
                query.append(" WHERE FeedTypeID = ");
                query.append(feedTypeId);
                query.append(" AND (InstanceID = 0 OR InstanceID = ");
                query.append(selectedInstanceId);
                query.append(") ORDER BY SortID, Name");
        	}
            // Against the SQL URI the selection argument carries a whole SELECT statement, not
            // just a where clause.
            loader = new CursorLoader( getActivity(),
                Uri.parse(String.format(res.getString(R.string.sql_uri), 
                		this.getActivity().getPackageName())), res.getStringArray(R.array.filter_projection),
                	query.toString(), null, null);
            break;
            
        case 2:
        	query = new StringBuilder();
        	if (this.sliderBarType == 1){
                query.append("SELECT DISTINCT FeedTypes._id AS _id, FeedTypes.Name AS Name, FeedTypes.SortID AS SortID FROM FeedTypes");
                query.append(" JOIN Feeds ON FeedTypes._id = Feeds.FeedTypeID");
                query.append(" WHERE FeedTypes.Type = ");
                query.append(this.feedType);
                query.append(" AND (Feeds.InstanceID = 0 OR Feeds.InstanceID = ");
                query.append(this.selectedInstanceId);
                query.append(") ORDER BY SortID, Name");
        	}else if(this.sliderBarType == 2){
        		loadFeedTypeId();
        		query.append("SELECT Feeds._id AS _id, Feeds.Name AS Name, Feeds.SortID AS SortID FROM Feeds");
                query.append(" WHERE FeedTypeID = ");
                query.append(feedTypeId);
                query.append(" AND (InstanceID = 0 OR InstanceID = ");
                query.append(selectedInstanceId);
                query.append(") ORDER BY SortID, Name");
        	}
            loader = new CursorLoader( getActivity(),
                Uri.parse(String.format(res.getString(R.string.sql_uri), 
                		this.getActivity().getPackageName())), res.getStringArray(R.array.filter_projection),
                	query.toString(), null, null);
            break;
            
        case 3:
        	query = new StringBuilder();
        	if (this.dropBarType == 1){
                query.append("SELECT DISTINCT FeedTypes._id AS _id, FeedTypes.Name AS Name, FeedTypes.SortID AS SortID FROM FeedTypes");
                query.append(" JOIN Feeds ON FeedTypes._id = Feeds.FeedTypeID");
                query.append(" WHERE FeedTypes.Type = ");
                query.append(this.feedType);
                query.append(" AND (Feeds.InstanceID = 0 OR Feeds.InstanceID = ");
                query.append(this.selectedInstanceId);
                query.append(") ORDER BY SortID, Name");
        	}else{
        		loadFeedTypeId();
        		query.append("SELECT Feeds._id AS _id, Feeds.Name AS Name, Feeds.SortID AS SortID FROM Feeds");
                query.append(" WHERE FeedTypeID = ");
                query.append(feedTypeId);
                query.append(" AND (InstanceID = 0 OR InstanceID = ");
                query.append(selectedInstanceId);
                query.append(") ORDER BY SortID, Name");
        	}
            loader = new CursorLoader( getActivity(),
                    Uri.parse(String.format(res.getString(R.string.sql_uri), 
                    		this.getActivity().getPackageName())), res.getStringArray(R.array.filter_projection),
                    	query.toString(), null, null);
            break;
        }
        
        return loader;
    }

    /**
     * Handles every loader's result. Story results feed the list adapter; each filter result makes
     * its first row the active filter, fills its bar and restarts the story loader so that the
     * list reflects the filter.
     */
    public void onCursorLoaded(Loader<Cursor> loader, Cursor newCursor) {
        
        switch (loader.getId()) {
        case 0:
            if (newCursor != null )  {
                if (newCursor.moveToFirst()) {
                    // The first row's id becomes the selection, which two-pane mode opens below.
                    selectedId = newCursor.getLong(newCursor.getColumnIndex("_id"));
                    String sourceName = newCursor.getString(newCursor.getColumnIndex("Name")).toLowerCase();
                    String sourceURL = newCursor.getString(newCursor.getColumnIndex("URL")).toLowerCase();
                    String typeName = newCursor.getString(newCursor.getColumnIndex("Type")).toLowerCase();
                    
                    // If "twitter" appears in the first row's name, URL or type
                    // (case-insensitively), the whole list uses view type 4; otherwise it uses 3.
                    if ( sourceName.indexOf("twitter") != -1 || sourceURL.indexOf("twitter") != -1 ||
                    		typeName.indexOf("twitter") != -1 ) {
                    	adapter.setViewType(4);
                    } else {
                    	adapter.setViewType(3);
                    }
                }
            } 
           
            // swapCursor hands the new cursor to the adapter; null clears the list.
            adapter.swapCursor(newCursor);
            // In two-pane mode the detail frame follows the reload, showing the first row's id
            // with the saved position.
            if (twoPane && newCursor != null && newCursor.moveToFirst()) {
            	this.openItem(selectedId, selectedPosition, newCursor.getString(newCursor.getColumnIndex("Link")));
            }
            // The list should now be shown.
            if (isResumed()) {
            	setListShown(true);
            } else {
            	setListShownNoAnimation(true);
            }
            
            break;
        case 1:
        	// Unlike cases 0 and 3, this case and case 2 call moveToFirst with no null check.
        	if (newCursor.moveToFirst()) {
                int selectedID = newCursor.getInt(newCursor.getColumnIndex("_id"));
                StringBuilder path = new StringBuilder(FileUtils.getDirectory(this.getActivity(), "skins", false, true).getPath()).append("/").append(this.getSkinName()).append("/%1$s");
                
	           	// The tab adapter gets the same skin path template used for the bar backgrounds.
	           	TabFilterAdapter tabAdapter =  new TabFilterAdapter(this.getActivity(), newCursor,  path.toString());
	           	filterView.populateTabBar(tabAdapter, this.tabPosition, getSettings().getString("ButtonTextColor", "FF40FF00"));
	           	
	           	StringBuilder query = new StringBuilder();
            	// For example, with tabBarType 2 and a first row id of 7, the filter becomes
            	// "Feeds._id = 7".
            	if (selectedID !=  -1) {
                    if (this.tabBarType == 1) {
                    	query.append("FeedTypes._id = ");
                    } else if (this.tabBarType == 2) {
                    	query.append("Feeds._id = ");
                    }
                    query.append(selectedID);
            	}
            	tabFilter  = query.toString();
           	}
           	// The story loader restarts even when the cursor is empty, keeping whatever tabFilter
           	// held before.
           	getLoaderManager().restartLoader(0, null, this);
           	break;
           
        case 2:
        	if (newCursor.moveToFirst()) {
                int selectedID = newCursor.getInt(newCursor.getColumnIndex("_id"));
                // The first row becomes the current slider entry, and it is passed to
                // populateSliderBar so that the bar shows it as selected.
                sliderId = selectedID;
                filterView.populateSliderBar(newCursor, sliderId,  getSettings().getString("ButtonTextColor", "FF40FF00"));
               	
	           	StringBuilder query = new StringBuilder();
            	if (sliderId !=  -1) {
                    if (this.sliderBarType == 1) {
                    	query.append("FeedTypes._id = ");
                    } else if (this.sliderBarType == 2) {
                    	query.append("Feeds._id = ");
                    }
                    query.append(sliderId);
            	}
            	
            	// As in the tab case, a bar type of 1 filters on FeedTypes._id and 2 on Feeds._id.
            	sliderFilter  = query.toString();
           	}
           
           	getLoaderManager().restartLoader(0, null, this);
        	break;
        	
        case 3:
        	if (newCursor != null && newCursor.moveToFirst()) {
          	  	// Pre-fetch the ID
        		int selectedID = newCursor.getInt(newCursor.getColumnIndex("_id"));
        		
        		String[] from = new String[] { "Name" };
                int[] to = new int[] { android.R.id.text1 };
                
                SimpleCursorAdapter spinnerAdapter = new SimpleCursorAdapter(
                		getActivity(),
                        android.R.layout.simple_spinner_item,
                        newCursor,
                        from,
                        to,
                        0);
                // The drop-down list rows use the spinner dropdown layout, while the closed
                // spinner uses simple_spinner_item.
                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // The loaded cursor replaces the "loading..." placeholder adapter set in
                // initLoaders, with "Select" as the label and the first id preselected.
                filterView.populateDropBar( spinnerAdapter, "Select", selectedID);
          	    
          	    StringBuilder query = new StringBuilder();
            	if (selectedID !=  -1) {
                    if (this.dropBarType == 1) {
                    	query.append("FeedTypes._id = ");
                    } else if (this.dropBarType == 2) {
                    	query.append("Feeds._id = ");
                    }
                    query.append(selectedID);
            	}
            	
            	dropFilter  = query.toString();
           	}
           	
        	// Unlike the tab and slider cases, this restart also runs when the cursor is null.
        	getLoaderManager().restartLoader(0, null, this);
        	break;
        default:
        	break;
        }
       
    }
    
	@Override
	public void onProgressStarted() {
	}
     
	@Override
	public  void onProgress(String message) {
	}
   
	@Override
	public void onLoaderReset(Loader loader) {
		// Clear the data in the adapter.
		if ( loader.getId() == 0) {
			// Only loader 0's cursor belongs to the list adapter, so only its reset clears the
			// list.
			adapter.swapCursor(null);
		}
	}
	
	
    /**
     * Shared by all three bars. Each callback turns the chosen id into its bar's predicate, where
     * -1 gives an empty filter that buildWhereClause skips, and then reloads through reloadData.
     */
    private ListFilterView.FilterChangeListener filterListener = new ListFilterView.FilterChangeListener() {
    	
		@Override
		public void onSliderBarFilterChanged(View container, long filterId) {
            // The new slider id is stored so that later code uses the user's choice.
            sliderId = filterId;
            StringBuilder query = new StringBuilder();
            if (filterId != -1) {
                if (sliderBarType == 1) {
                	query.append("FeedTypes._id = ");
                } else if (sliderBarType == 2) {
                	query.append("Feeds._id = ");
                }
                query.append(filterId);
            }
            
            sliderFilter = query.toString();
            reloadData();
		}

		@Override
		public void onTabBarFilterChanged(View container, long filterID, int tabPosition) {
			// The position is kept so that populateTabBar reselects this tab when the tab loader
			// delivers again.
			FeedsFragment.this.tabPosition = tabPosition;
			StringBuilder query = new StringBuilder();
            if (filterID !=  -1) {
                if (tabBarType == 1) {
                	query.append("FeedTypes._id = ");
                } else if (tabBarType == 2) {
                	query.append("Feeds._id = ");
                }
                query.append(filterID);
            }
            tabFilter = query.toString();
            reloadData();
		}

		@Override
		public void onDropBarFilterChanged(View container, long filterID, String label) {
			StringBuilder query = new StringBuilder();
            if (filterID !=  -1) {
                if (dropBarType == 1) {
                	query.append("FeedTypes._id = ");
                } else if (dropBarType == 2) {
                	query.append("Feeds._id = ");
                }
                query.append(filterID);
            }
            dropFilter = query.toString();
            reloadData();
		}
	};

	/**
	 * Swaps the empty message so that an empty search result shows the search text, then reloads
	 * with the query as an extra SQL condition; an empty or null query removes the condition.
	 */
	public void setSearchQuery(String searchQuery) {
    	if (!StringUtils.isEmpty(searchQuery)) {
    		this.setEmptyText(this.emptySearchText);
    	}else{
    		this.setEmptyText(this.emptyText);
    	}
    	this.searchQuery = searchQuery;
    	this.reloadData();
    }
    
    /**
     * Runs a content resolver query on the calling thread; onCreateLoader calls it before building
     * any feed-list query, so feedTypeId is ready when that query is built.
     */
    public void loadFeedTypeId () {
		Resources res = this.getActivity().getResources();
		
        Cursor cursor = this.getActivity().getContentResolver()
        .query(Uri.parse(String.format(res.getString(R.string.feed_type_uri), 
        		this.getActivity().getPackageName(), this.feedType)), res.getStringArray(R.array.feed_type_projection),
            null, null, null);
        
        if (cursor != null && cursor.moveToFirst()) {
        	// When no row comes back, feedTypeId keeps its previous value.
        	feedTypeId = cursor.getLong(cursor.getColumnIndex("_id"));
        }
        if (cursor != null) {
        	cursor.close();
        }
    }
    
    /**
     * The normal and pressed row colours both come from the "CellColor" setting, with a default
     * used when it is absent; subclasses may return another adapter.
     */
    protected CursorFeedAdapter createAdapter() {
    	return new CursorFeedAdapter(getActivity(), getSettings(), getSkinName(), null, cellFormat, ColorUtils.parseColor( getSettings().getString("CellColor", "00000000")), ColorUtils.parsePressedColor( getSettings().getString("CellColor", "00000000")));
    }
    
	
}
