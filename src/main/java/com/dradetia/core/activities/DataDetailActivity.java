/*
 * Shows one data item in a ViewPager and lets the user swipe to neighbouring items of the same
 * list. The intent extras supply the layout, data type, list number, parent, and the query
 * (selection, sort order, projection). The pager first shows a one-row cursor holding only the
 * opened id. When paging is enabled, a CursorLoader loads the full list, and handleLoadFinished
 * swaps it in positioned at the opened item. The favorite, favorite-total and note values of the
 * visible page are copied from that page's fragment into toolbarState by updateState. The action
 * bar icons are rebuilt from toolbarState each time the options menu is invalidated.
 */
package com.dradetia.core.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.adapters.DetailPagerAdapter;
import com.dradetia.core.controllers.NotesController;
import com.dradetia.core.fragments.DataDetailFragment;
import com.dradetia.core.models.Instance;
import com.dradetia.core.menu.AppFlags;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.ItemAction;
import com.dradetia.core.menu.UserDataFlags;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.ActivityLauncher;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.views.GenericImageViewButton;
import com.dradetia.core.views.ViewPager;

public class DataDetailActivity extends BaseFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>, NotesController.NoteListener, DataDetailFragment.DetailListener
{
	private ViewPager pager;
	private DetailPagerAdapter pagerAdapter;
	/**
	 * The projection, selection and sort order are taken from the extras and passed unchanged to
	 * the CursorLoader.
	 */
	private String[] projection;
	private String sortOrder;
	private String selection;
	/**
	 * Setting prefix for this data type and list number. It is used for every per-type flag check
	 * in the menu and icon code.
	 */
	private String typeKey;
	/**
	 * This is the id of the item on screen. It starts as the opened id and is replaced by
	 * updateState when another page's data loads. The loader and the notes dialog both use it.
	 */
	private long currentId;
	private long instanceId;
	private long parentId;
	private DataType detailType;
	private int parentType;
	private int listNumber;
    /**
     * Assigned in onCreateOptionsMenu. The bookmarks toggle and renderFavoritesBitmap rely on it,
     * so the menu must be built before they run.
     */
    private DisplayMetrics displayMetrics;
    private ToolbarState toolbarState;

	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		Bundle intentExtras = getIntent().getExtras();
		
		super.onCreate(savedInstanceState);
		
		// Use the extras saved with the instance state when the activity is recreated
		if(savedInstanceState != null)
		{
			intentExtras = savedInstanceState.getBundle("com.dradetia.all_extras");
		}
		
		// The layout id itself comes from the extras, so the caller decides which layout this
		// activity uses.
		setContentView(intentExtras.getInt("com.dradetia.activity_layout"));
		
		setParentType(intentExtras.getInt("com.dradetia.parent_type"));
		setParentId(intentExtras.getLong("com.dradetia.parent_id"));
		
		Resources dRes = getResources();
		View root = findViewById(ResourceIds.Id.layout_root);
		root.setBackgroundDrawable(new BitmapDrawable(dRes, String.format(getSkinPathPattern(), "back_detail.png")));
		setRootView(root);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
		getSupportActionBar().setCustomView(ResourceIds.Layout.custom_action_bar);
		getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(dRes, String.format(getSkinPathPattern(), "back_title.png")));
		getSupportActionBar().setSplitBackgroundDrawable(new BitmapDrawable(dRes, String.format(getSkinPathPattern(), "back_toolbar.png")));
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout titleBar = (RelativeLayout)findViewById(ResourceIds.Id.detail_custom_action_bar);		
		
		this.toolbarState = new ToolbarState();
		
		// The detail type and list number must be set before typeKey is derived and before the
		// title key "Term<prefix>" is read.
		setDetailType(DataType.fromValue(intentExtras.getInt("com.dradetia.detail_type")));
		setListNumber(intentExtras.getInt("com.dradetia.generic_list_number", /*Default of 0 for Events */0));
		this.typeKey = DataType.getSettingPrefix(getDetailType(), getListNumber());
		
		// The title-bar button is gated by the "Event" prefix, not by typeKey, whatever the detail
		// type is.
		if (SettingsStore.isEnabled("Event", UserDataFlags.FavoritesEnabled))
		{
			// Affix the bookmarks button to the custom title bar in the top right position
			titleBar.addView(createBookmarksButton(lp), lp);
		}
		
		if (!SettingsStore.isEnabled(AppFlags.HideTitles))
		{
			String title = getSettings().getString("Term" + DataType.getSettingPrefix(getDetailType(), getListNumber()), "");
			getSupportActionBar().setTitle(title);
			getSupportActionBar().setTitleTextColor(ColorUtils.parseColor(getSettings().getString("TitleColor", "FF40FF00")));
		}
		else
		{
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		
		instanceId = Instance.getSelectedInstanceId(getSettings());
		currentId = intentExtras.getLong("com.dradetia.id");
		
		// A one-row cursor containing only the opened id, so the pager has a page to show before
		// the loader returns, or in place of it when paging is off.
		MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id"});
		MatrixCursor.RowBuilder row = matrixCursor.newRow();
		row.add(currentId);
	
		// Initialize Slider
		pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), matrixCursor, getDetailType(), getListNumber());
		
		pager = (ViewPager)findViewById(ResourceIds.Id.pager);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener()
		{
			@Override
	        public void onPageSelected(int position) 
	        {
				DataDetailFragment fragment = (DataDetailFragment)pagerAdapter.getFragment(position);
				// A fragment that isn't created yet or hasn't loaded its data is skipped here;
				// onDetailLoaded() handles it once the data arrives.
				if (fragment != null && fragment.getDetailModel() != null)
				{
					updateState(fragment);
				}
	        }
		});
		
		// Either ShowNavigation or SwipeToNavigate turns on swiping. The loader below only starts
		// when swiping is on.
		if (SettingsStore.isEnabled(getDetailType(), getListNumber(), ItemAction.ShowNavigation) || SettingsStore.isEnabled(getDetailType(), getListNumber(), ItemAction.SwipeToNavigate))
		{
			pager.setPagingEnabled(true);
		}
		else
		{
			pager.setPagingEnabled(false);
		}
		
		selection = intentExtras.getString("com.dradetia.where");
		sortOrder = intentExtras.getString("com.dradetia.sort");
		projection = intentExtras.getStringArray("com.dradetia.data_list_projection");
		
		DisplayUtils.prepareWindow(this);
		
		if (pager.isPagingEnabled())
		{
			getSupportLoaderManager().initLoader(0, null, this);
		}
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) 
	{
		handleLoadFinished(loader, cursor);
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        outState.putBundle("com.dradetia.all_extras", getIntent().getExtras());
        
        super.onSaveInstanceState(outState);
    }
	
	@Override
	protected void onDestroy()
	{
		DisplayUtils.unbindDrawables(getRootView());
		setRootView(null);
		pager.setAdapter(null);
		pager = null;
		
		super.onDestroy();
		
		SQLiteDatabase.releaseMemory();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) 
	{
		String contentUri = null;
		
		// The parent-scoped URI is used only when both parentId and parentType are positive.
		// Otherwise the whole list for this instance, type and list number is queried.
		if (getParentId() > 0 && getParentType() > 0)
		{
			contentUri = String.format(getString(ResourceIds.String.data_type_list_for_parent_uri), getPackageName(), instanceId, getDetailType(), getListNumber(), getParentType(), getParentId());
		}
		else
		{
			contentUri = String.format(getString(ResourceIds.String.data_type_list_uri), getPackageName(), instanceId, getDetailType(), getListNumber());
		}

		
		// The selection has no arguments. Any values must already be written into the
		// "com.dradetia.where" string.
		return new CursorLoader(this, Uri.parse(contentUri), projection, selection, null, sortOrder);
	}
	
	public void handleLoadFinished(Loader<Cursor> loader, Cursor c) 
	{
    	// A null cursor leaves the pager as it is.
    	if (c != null)
    	{
    		// Find the index of the item the user opened so the slider starts on it
    		int counter = 0;
    		// The projection must include "_id".
    		if (c.moveToFirst()) 
    		{
    		    do 
    		    {
    		        // This counts rows until the opened id is found. For example, ids [5, 9, 12]
    		        // with currentId 9 stop at counter 1, so the pager opens on the second page.
    		        if (this.currentId == c.getLong(c.getColumnIndex("_id")))
    		        {
    		        	break;
    		        }
    		        else
    		        {
    		        	counter++;
    		        }
    		    } while(c.moveToNext());
    		}
    		// An item that is not in the list stays the only page.
    		if (counter >= c.getCount())
    		{
    			MatrixCursor single = new MatrixCursor(new String[]{"_id"});
    			single.addRow(new Object[]{this.currentId});
    			c = single;
    			counter = 0;
    		}

    		// The adapter is given the start index together with the cursor, then setCurrentItem
    		// moves the pager to that same page.
    		pagerAdapter.swapCursor(c, counter);
    		pagerAdapter.notifyDataSetChanged();
    		pager.setCurrentItem(counter);
    	}
    }
	
	@Override
	public void onLoaderReset(Loader loader) 
	{
		// swapCursor returns null when the adapter holds no cursor any more.
		Cursor oldCursor = pagerAdapter.swapCursor(null, 0);
		if (oldCursor != null)
		{
			// The cursor that was replaced is closed here so it is not left open after the loader
			// resets.
			oldCursor.close();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		DisplayMetrics dM = new DisplayMetrics();
		Display d = getWindowManager().getDefaultDisplay();
		d.getMetrics(dM);
		// The display metrics are stored here for later use when icons are rebuilt outside this
		// method.
		this.displayMetrics = dM;
		
		Resources res = getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();
		
		if (SettingsStore.isEnabled(typeKey, UserDataFlags.FavoritesEnabled))
		{
			BitmapDrawable bookmarksIcon = getFavoritesIcon();
			
			// Icons are retargeted to the display's density only on screens with density 2 or
			// more. Elsewhere the bitmaps keep their default density.
			if (metrics.density >= 2)
			{
				bookmarksIcon.setTargetDensity(displayMetrics);
			}
			
			// Every item that is shown uses the orders 1 to 3: bookmarks, then share, then notes.
			// This also fixes their left-to-right order in the bar.
			MenuItem item = menu.add(0, ResourceIds.Id.detail_actionbar_bookmarks, 1, "Bookmarks");
			item.setIcon(bookmarksIcon);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
			
        if (SettingsStore.isEnabled(typeKey, ItemAction.ShareStatus)) 
        {
        	BitmapDrawable shareIcon = new BitmapDrawable(getResources(), String.format(getSkinPathPattern(), "button_toolbar_share.png"));
			if (metrics.density >= 2)
			{
				shareIcon.setTargetDensity(displayMetrics);
			}
			
			MenuItem share = menu.add(0, ResourceIds.Id.detail_actionbar_share, 2, "Share");
			share.setIcon(shareIcon);
			share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
        
        // The icon chosen depends on whether toolbarState.note is empty. onNoteSaved and
        // updateState refresh it through invalidateOptionsMenu.
        if (SettingsStore.isEnabled(typeKey, ItemAction.UseNotes)) 
        {
        	BitmapDrawable notesIcon = getNotesIcon();
			if (metrics.density >= 2)
			{
				notesIcon.setTargetDensity(displayMetrics);
			}
			
	        MenuItem notes = menu.add(0, ResourceIds.Id.detail_actionbar_notes, 3, "Notes");
	        notes.setIcon(notesIcon);
	        notes.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean handled = false;
		int itemId = item.getItemId();
		
		if (itemId == android.R.id.home)
		{
			finish();
			handled = true;
        }
		else if (itemId == ResourceIds.Id.detail_actionbar_share)
		{
			share(null);
			handled = true;
		}
		else if (itemId == ResourceIds.Id.detail_actionbar_notes)
		{
			showNotesDialog();
			handled = true;
		}
		else if (itemId == ResourceIds.Id.detail_actionbar_bookmarks)
		{
			// The new state returned by the fragment becomes the toolbar state, so the icon
			// rebuilt below matches it.
			this.toolbarState.favorite = toggleFavorite(true);
			// Update bookmarks counter value here
			if (toolbarState.totalFavorites != null)
			{
				// A known total moves by one in the direction of the toggle and is clamped at
				// zero. For example, a total of 0 that gets unfavorited gives -1, which is set
				// back to 0. A null total is left unknown.
				toolbarState.totalFavorites = toolbarState.totalFavorites + (toolbarState.favorite ? 1 : -1);
				if (toolbarState.totalFavorites < 0) 
				{
					toolbarState.totalFavorites = 0;
				}
			}
			BitmapDrawable bookmarksIcon = getFavoritesIcon();
			if (getResources().getDisplayMetrics().density >= 2)
			{
				bookmarksIcon.setTargetDensity(displayMetrics);
			}
			// The item's icon is replaced directly instead of invalidating the whole menu.
			item.setIcon(bookmarksIcon);
			handled = true;
		}
		
		return handled;
	}
	
	/*
	 * Returns - The state of the boolean after the toggle
	 */
	public boolean toggleFavorite(Boolean byUser)
	{
		// Delegates to the fragment on the current page and returns the new state it reports. A
		// current DataDetailFragment must exist.
		return ((DataDetailFragment)pagerAdapter.getCurrentFragment()).toggleFavorite(byUser);
	}
	
	/**
	 * Asks the current page's fragment to share. A null target is passed from the menu, and
	 * onShare passes the message from the notes dialog.
	 */
	public void share(String to)
	{
		((DataDetailFragment)pagerAdapter.getCurrentFragment()).shareSocial(to);
	}
	
	public void showMySchedule() 
	{
		// Opens the Event screen labelled "My Schedule" with the settings and fragment manager of
		// this activity.
		ActivityLauncher.launchScreen(this, 
				  getSettings(), 
				  getSupportFragmentManager(), 
				  DataType.Event.getValue(), 
				  -1, 
				  "My Schedule", 
				  "showMySchedule");
	}
	
	/**
	 * Builds the title-bar bookmarks button and also changes the LayoutParams passed in. It adds
	 * right and vertical-center alignment and a right margin of 15dp, which is 30px at density 2.
	 * The caller must add the button with that same params object.
	 */
	public GenericImageViewButton createBookmarksButton(RelativeLayout.LayoutParams prms)
    {    	
    	DisplayMetrics dM = new DisplayMetrics();
		Display d = getWindowManager().getDefaultDisplay();
		d.getMetrics(dM);
		
		BitmapDrawable drawable = new BitmapDrawable(getResources(), String.format(getSkinPathPattern(), "button_title_bookmarks.png"));
		drawable.setTargetDensity(dM);

		GenericImageViewButton button = new GenericImageViewButton(this, GenericImageViewButton.ButtonMode.Tap, drawable);
    	button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showMySchedule();
			}
		});
    	
    	prms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	prms.addRule(RelativeLayout.CENTER_VERTICAL);
		prms.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		  
    	return button;
    }
	
	public void showNotesDialog()
	{
		// The dialog is bound to currentId. After a swipe that means the item on the visible page,
		// once its data has loaded.
		NotesController dialog = new NotesController(this, 
                										getDetailType(), 
                										getSettings(), 
                										getSkinName(),
                										getResources().getString(ResourceIds.String.dialog_notes_title),
                										this,
                										currentId);
		dialog.show();
	}
	
	@Override
	public void onShare(String message) 
	{
		// A share request from the notes dialog goes through the same path as the toolbar share
		// button.
		share(message);
	}
	
	@Override
	public void onNoteSaved(String newNote)
	{
		((DataDetailFragment)pagerAdapter.getCurrentFragment()).setNote(newNote);
		this.toolbarState.note = newNote;
		// Rebuild the menu so the notes icon reflects the new note
		invalidateOptionsMenu();
	}
	
	/**
	 * Picks one of four skin images. Event details use the "bookmarks" images and every other type
	 * uses "favorites", each in an on or off form depending on toolbarState.favorite. When the
	 * total is known, the image is drawn with the count, black when off and white when on. Returns
	 * null if favorites are disabled for typeKey.
	 */
	private BitmapDrawable getFavoritesIcon()
	{
		BitmapDrawable drawable = null;
		
		if (!SettingsStore.isEnabled(typeKey, UserDataFlags.FavoritesEnabled)) return drawable;
		
		if (getDetailType() == DataType.Event)
		{
			if (!this.toolbarState.favorite)
			{
				// Check to see if total count should be shown on button
				if(this.toolbarState.totalFavorites != null)
				{
					// Show total count
					drawable = new BitmapDrawable(renderFavoritesBitmap("button_toolbar_bookmarks_off.png", Color.BLACK));
				}
				else
				{
					// Don't show
					drawable = new BitmapDrawable(getResources(), String.format(getSkinPathPattern(), "button_toolbar_bookmarks_off.png"));
				}
			}
			else
			{
				if(this.toolbarState.totalFavorites != null)
				{
					// Show total count
					drawable = new BitmapDrawable(renderFavoritesBitmap("button_toolbar_bookmarks_on.png", Color.WHITE));
				}
				else
				{
					// Don't show
					drawable = new BitmapDrawable(getResources(), String.format(getSkinPathPattern(), "button_toolbar_bookmarks_on.png"));
				}
			}
		}
		else
		{
			if(!this.toolbarState.favorite)
			{
				// Check to see if total count should be shown on button
				if(this.toolbarState.totalFavorites != null)
				{
					// Show total count
					drawable = new BitmapDrawable(renderFavoritesBitmap("button_toolbar_favorites_off.png", Color.BLACK));
				}
				else
				{
					// Don't show
					drawable = new BitmapDrawable(getResources(), String.format(getSkinPathPattern(), "button_toolbar_favorites_off.png"));
				}
			}
			else
			{
				if(this.toolbarState.totalFavorites != null)
				{
					// Show total count
					drawable = new BitmapDrawable(renderFavoritesBitmap("button_toolbar_favorites_on.png", Color.WHITE));
				}
				else
				{
					// Don't show
					drawable = new BitmapDrawable(getResources(), String.format(getSkinPathPattern(), "button_toolbar_favorites_on.png"));
				}
			}
		}
		
		return drawable;
	}
	
	/**
	 * Inflates the layout for the type (bookmarks for Event, favorites otherwise) and sets the
	 * skin icon at the stored display density. The count text is shown only when
	 * TotalFavoritesEnabled is set for typeKey. The layout is measured with unspecified specs,
	 * laid out at its measured size and drawn into an ARGB_8888 bitmap of that size.
	 */
	private Bitmap renderFavoritesBitmap(String fileName, int textColor)
	{
		RelativeLayout favoritesItem = null;
		
		if (getDetailType() == DataType.Event)
		{
			favoritesItem = (RelativeLayout)View.inflate(this, ResourceIds.Layout.detail_total_bookmarks_visible, null);
		}
		else
		{
			favoritesItem = (RelativeLayout)View.inflate(this, ResourceIds.Layout.detail_total_favorites_visible, null);
		}
		
		favoritesItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		ImageView viewIcon = (ImageView)favoritesItem.findViewById(ResourceIds.Id.detail_favorites_icon);
		BitmapDrawable d = new BitmapDrawable(getResources(), String.format(getSkinPathPattern(), fileName));
		d.setTargetDensity(displayMetrics);
		viewIcon.setImageDrawable(d);
		
		TextView viewText = (TextView)favoritesItem.findViewById(ResourceIds.Id.detail_total_favorites);
		if(SettingsStore.isEnabled(typeKey, UserDataFlags.TotalFavoritesEnabled))
		{
			// Show total count
			viewText.setVisibility(View.VISIBLE);
			viewText.setTextColor(textColor);
			viewText.setTypeface(Typeface.DEFAULT_BOLD);
    		// totalFavorites is non-null whenever this is reached, because getFavoritesIcon calls
    		// this method only in that case.
    		viewText.setText(StringUtils.formatCount(this.toolbarState.totalFavorites));
		}
		else
		{
			// Don't show
			viewText.setVisibility(View.GONE);
		}
		
		// Render the layout off-screen at its natural size
		View view = favoritesItem;
		
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		view.measure(widthSpec, heightSpec);
		
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		
		view.draw(new Canvas(bitmap));
		
		return bitmap;
	}
	
	private BitmapDrawable getNotesIcon()
	{
		BitmapDrawable d = null;
		
		// An empty or missing note selects the "off" image. Any other text selects the "on" image.
		if (StringUtils.isEmpty(this.toolbarState.note)) d = new BitmapDrawable(getResources(), String.format(getSkinPathPattern(), "button_toolbar_notes_off.png"));
		else d = new BitmapDrawable(getResources(), String.format(getSkinPathPattern(), "button_toolbar_notes_on.png"));
		
		return d;
	}

	/**
	 * Called when a page's data arrives. Combined with onPageSelected, this updates the toolbar
	 * whichever of the two events happens last.
	 */
	@Override
	public void onDetailLoaded()
	{
		// Only the page that is current is read. Data that loads on an off-screen page does not
		// change the toolbar.
		DataDetailFragment fragment = (DataDetailFragment)pagerAdapter.getCurrentFragment();
		if (fragment != null && fragment.getDetailModel() != null)
		{
			updateState(fragment);
		}
	}
	
	/**
	 * Copies the favorite flag, the total, the note and the id from the page's model, then
	 * rebuilds the menu so the icons match that page. The caller must make sure getDetailModel()
	 * is not null.
	 */
	private void updateState(DataDetailFragment fragment)
	{
		this.toolbarState.favorite = fragment.getDetailModel().favorite;
		this.toolbarState.totalFavorites = fragment.getDetailModel().totalFavorites;
		this.toolbarState.note = fragment.getDetailModel().notes;
		currentId = fragment.getDetailModel().id;
		invalidateOptionsMenu();
	}
	
	public DataType getDetailType() {
		return detailType;
	}

	protected void setDetailType(DataType detailType) {
		this.detailType = detailType;
	}

	public int getListNumber() {
		return listNumber;
	}

	protected void setListNumber(int listNumber) {
		this.listNumber = listNumber;
	}

	public int getParentType() {
		return parentType;
	}

	protected void setParentType(int parentType) {
		this.parentType = parentType;
	}

	public long getParentId() {
		return parentId;
	}

	protected void setParentId(long parentId) {
		this.parentId = parentId;
	}
	
	/**
	 * Toolbar values for the visible page. totalFavorites stays null while the count is unknown,
	 * and then the icons are drawn without a count.
	 */
	private class ToolbarState
	{
		Integer totalFavorites;
		boolean favorite;
		String note;
	}
}
