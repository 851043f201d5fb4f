/*
 * Shows a list of stories for one feed type. On creation it sets up the list fragment, then a
 * background StoryLoader reads the matching feed rows from the content provider, downloads each
 * feed as RSS or JSON, and hands the stories back to saveStories on the UI thread. saveStories
 * replaces each feed's stored stories in one batch and asks the fragment to reload from the
 * provider. Ads are requested on each resume and placed by the onAdLoaded callback, and the banner
 * kept in adController is released on pause. An optional sliding menu, chosen by the MenuType
 * setting, changes what the up button does.
 */
package com.dradetia.core.activities;

import android.app.ActivityManager;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.ads.AdBanner;
import com.dradetia.core.ads.AdManager;
import com.dradetia.core.ads.AdPosition;
import com.dradetia.core.fragments.FeedsFragment;
import com.obvavia.fawg.fragments.MenuListFragment;
import com.dradetia.core.http.HttpClient;
import com.dradetia.core.parsers.RssHandler;
import com.dradetia.core.menu.AppFlags;
import com.dradetia.core.menu.ScreenType;
import com.dradetia.core.menu.SearchFlags;
import com.dradetia.core.models.Feed;
import com.dradetia.core.models.Story;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;
import com.slidingmenu.lib.SlidingMenu;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FeedsActivity extends BaseFragmentActivity implements AdManager.AdListener
{
	/**
	 * Starts true, but onCreate sets it false, so the first onResume after creation sees false and
	 * later resumes see true. onResume sets it back to true each time.
	 */
	private boolean resumedOnce = true;
	/**
	 * Last ad delivered to onAdLoaded. onPause releases it and clears the reference.
	 */
	private AdBanner adController;
	/**
	 * Built only when the MenuType setting is 2, and null otherwise.
	 */
	private SlidingMenu slidingMenu;
	/**
	 * When true, onBackPressed clears the search instead of leaving the activity.
	 */
	protected boolean searchActive;
	protected FeedsFragment feedsFragment;
	/**
	 * Feed type from the intent. It picks the story fragment layout, the search flag and the feeds
	 * query.
	 */
	private int feedType;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The extras are read before super.onCreate and must not be null, because the layout,
		// title and feed type all come from them.
		Bundle bundle = getIntent().getExtras();
		
		super.onCreate(savedInstanceState);

		// The caller's layout must contain layout_root and a FeedsFragment with id list_fragment.
		setContentView(bundle.getInt("com.dradetia.activity_layout"));
		
		Resources resources = getResources();
		View root = findViewById(ResourceIds.Id.layout_root);
		// The background bitmap is loaded from a file path made by formatting the skin path
		// pattern with back_list.png.
		root.setBackgroundDrawable(new BitmapDrawable(resources, String.format(getSkinPathPattern(), "back_list.png")));
		setRootView(root);
		
		getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(resources, String.format(getSkinPathPattern(), "back_title.png")));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if(!SettingsStore.isEnabled(AppFlags.HideTitles))
		{
			getSupportActionBar().setTitle(bundle.getString("com.dradetia.pagetitle"));
			getSupportActionBar().setTitleTextColor(ColorUtils.parseColor(getSettings().getString("TitleColor", "FF40FF00")));
		}
		else
		{
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}

		// The spinner stays visible until saveStories turns it off, which happens only when a
		// non-null result arrives.
		setSupportProgressBarIndeterminateVisibility(true);
		feedType = bundle.getInt("com.dradetia.feed_type");

		// Get fragment (feed type 8 is news)
		int defaultFragment = feedType == 8 ? ResourceIds.Layout.news_story_fragment : ResourceIds.Layout.social_story_fragment;
		// configure must run before StoryLoader starts, since saveStories ends by reloading this
		// fragment.
		feedsFragment = (FeedsFragment)getSupportFragmentManager().findFragmentById(ResourceIds.Id.list_fragment);
		feedsFragment.configure(feedType, bundle.getInt("com.dradetia.story_fragment_layout", defaultFragment));

		resumedOnce = false;
		
		// Set up sliding menu
		if (getSettings().getInt("MenuType", 1) == 2){
			setupSlidingMenu();
			// The first-run flag defaults to true and is written false at once, so this call on
			// the sliding menu happens only on the first launch that uses this menu type.
			if (getSettings().getBoolean("isFirstTimeRunning", true)) {
				slidingMenu.a(true);
				getSettings().edit().putBoolean("isFirstTimeRunning", false).commit();
			}
		}
		
		DisplayUtils.prepareWindow(this);

		// Load stories
		new StoryLoader().execute();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

		// Display ad
		if(SettingsStore.isEnabledFor("AdsEnabledFor", ScreenType.ListPages))
		{
			// With interstitials enabled, the first resume after onCreate may take any ad
			// position, and every later resume asks only for a bottom banner. For example, create
			// then resume gives ANY; pause and resume again gives BANNER_BOTTOM.
			if(resumedOnce == false && SettingsStore.isEnabledFor("InterstitialsEnabledFor", ScreenType.ListPages))
			{
				AdManager.requestAd(this, getSettings(), this, AdPosition.ANY);
			}
			else
			{
				AdManager.requestAd(this, getSettings(), this, AdPosition.BANNER_BOTTOM);
			}
		}
		
		resumedOnce = true;
	}
	
	@Override
	public void onPause()
	{
		// Releasing the ad on pause means each resume asks for a fresh one.
		if(adController != null)
		{
			adController.release(false);
			adController = null;
		}
		
		super.onPause();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the stored intent makes later getIntent() calls, such as the extra removal in
		// onBackPressed, see the new extras.
		setIntent(intent);
		handleIntent(intent);
		
	}
	
	/**
	 * Empty hook; subclasses can override it to react to a new intent.
	 */
	protected void handleIntent(Intent intent)
	{
		
	}
	
	@Override
	protected void onDestroy()
	{
		// Drawables are unbound while the root view is still referenced, then the reference is
		// dropped before super.onDestroy.
		DisplayUtils.unbindDrawables(getRootView());
		setRootView(null);
		
		super.onDestroy();
		SQLiteDatabase.releaseMemory();
	}
	
	/**
	 * Runs on the UI thread from StoryLoader.deliverStories and builds one batch. For each run of
	 * stories sharing an id, it adds a delete of that FeedID's rows followed by inserts of the new
	 * stories, so a feed's stored stories are replaced, while feeds with no new stories keep their
	 * rows. Stories of one feed must be adjacent, and fetchStories adds each feed's stories
	 * together. If applyBatch throws, the error is printed and the fragment is not reloaded.
	 */
	public void saveStories(Vector<Story> stories)
	{
		try
		{
			setSupportProgressBarIndeterminateVisibility(false);

			// The value -1 forces a delete before the first story's inserts. For example, ids 5,
			// 5, 7 give: delete 5, insert, insert, delete 7, insert.
			long currentFeedId = -1;
			ArrayList<ContentProviderOperation> cpo = new ArrayList<ContentProviderOperation>();
			Resources resources = getResources();
			for(int i = 0; i < stories.size(); i++)
			{
				Story story = stories.elementAt(i);
	
				if(story.getId() != currentFeedId)
				{
					currentFeedId = story.getId();
					String[] args = new String[]{Long.toString(currentFeedId)};
					cpo.add(ContentProviderOperation.newDelete(Uri.parse(String.format(resources.getString(ResourceIds.String.story_uri), getPackageName(), 0))).withSelection("FeedID = ?", args).build());	
				}
	
				// Store text without HTML tags
				ContentValues values = new ContentValues();
				values.put("FeedID", story.getId());
				// The lazy pattern removes each tag on its own, so "<b>Hi</b> there" becomes "Hi
				// there".
				values.put("Title", story.getTitle().replaceAll("\\<.*?>", ""));
				values.put("Description", story.getSummary().replaceAll("\\<.*?>", ""));
				values.put("Link", story.getLink());
				values.put("PubDate", story.getDate());
				values.put("Image", story.getThumbnail());
				String link = story.getLink();
				// Source repeats Link but stores an empty string instead of null.
				values.put("Source", link == null ? "" : link);

				try 
				{
					cpo.add(ContentProviderOperation.newInsert(Uri.parse(String.format(resources.getString(ResourceIds.String.story_uri), getPackageName(), 0))).withValues(values).build());
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
	
			// The batch is applied through the authority equal to the package name. An empty batch
			// still leads to a reload.
			getContentResolver().applyBatch(getPackageName(), cpo);
			feedsFragment.reloadData();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Types 8 to 11 each map to one search flag, and any other type keeps None, so no search
	 * button is added for it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Get search flags for page type
		SearchFlags searchFlags = SearchFlags.None;
		if(feedType == 8)			{searchFlags = SearchFlags.NewsSearchEnabled;}
		else if(feedType == 9)		{searchFlags = SearchFlags.SocialNewsSearchEnabled;}
		else if(feedType == 10)		{searchFlags = SearchFlags.VideoSearchEnabled;}
		else if(feedType == 11)		{searchFlags = SearchFlags.PhotosSearchEnabled;}
		
		// Search button
		if(SettingsStore.isEnabledFor("FeedFlags", searchFlags))
		{
			// Create drawable from skin
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            
			BitmapDrawable drawable = new BitmapDrawable(getResources(), String.format(getSkinPathPattern(), "button_title_search.png"));
            drawable.setTargetDensity(metrics);

            // Add button
            MenuItem item = menu.add(0, ResourceIds.Id.search_action_item, 0, "Search");
            item.setIcon(drawable);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		
		// Returns true even when no item was added.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		if(item.getItemId() == android.R.id.home)
		{
			boolean closeActivity = true;
			
			// getRunningTasks lists recent tasks with the current one first, so index 0 is the
			// task this activity runs in.
			ActivityManager mngr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = mngr.getRunningTasks(10);
			
			// When the sliding menu is in use and this activity is alone in its task, up calls
			// slidingMenu.d(true) instead of finishing; otherwise up finishes. The -1 default
			// still matches only when MenuType is 2, the same case in which onCreate built
			// slidingMenu.
			if(getSettings().getInt("MenuType", -1) == 2 && tasks.get(0).numActivities <= 1){
				slidingMenu.d(true);
				closeActivity = false;
				handled = true;
			}
			if(closeActivity)  {
				finish();	
				handled = true;
			}
		}
		else if (item.getItemId() == ResourceIds.Id.search_action_item)
		{
			onSearchRequested();
			handled = true;
		}
		
		return handled;
	}
	
	@Override
	public void onBackPressed()
	{
		// Back first leaves an active search by clearing the fragment's query and the query extras
		// on the intent; only a later press finishes.
		if(searchActive)
		{
			// Hide search feed
			searchActive = false;
			feedsFragment.setSearchQuery("");
			getIntent().removeExtra("query");
            getIntent().removeExtra("user_query");
		}
		else
		{
			// Leave activity
			finish();
		}
	}
	
	/**
	 * Loads stories off the UI thread: doInBackground reads feed rows and downloads them, and
	 * onPostExecute passes the result to saveStories. A null result, which comes from an exception
	 * thrown out of fetchStories, saves nothing.
	 */
	public class StoryLoader extends AsyncTask<Void, Void, Vector<Story>>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
		@Override
		protected Vector<Story> doInBackground(Void... params)
		{
			return this.loadStories(params);	
		}
		
		@Override
		protected void onPostExecute(Vector<Story> result)
		{
			this.deliverStories(result);
		}
		
		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		/**
		 * loadFeeds runs outside the try, so only download and parse errors turn into a null
		 * result.
		 */
		protected Vector<Story> loadStories(Void...params)
		{
			Vector<Story> stories = null;
			Vector<Feed> feeds = loadFeeds();
			
			try
			{
				stories = fetchStories(feeds);
			}
			catch(Exception ex)
			{
				// Failed to load stories
				ex.printStackTrace();
			}
			
			return stories;
		}

		protected void deliverStories(Vector<Story> stories)
		{
			if(stories != null)
			{
				saveStories(stories);
			}
		}

		private Vector<Feed> loadFeeds()
		{
			Resources resources = getResources();
			// The feeds URI is formatted with the package name, the selected instance id (-1 if
			// unset) and the feed type. The projection and sort order come from resources.
			Cursor c = getContentResolver().query(Uri.parse(String.format(resources.getString(ResourceIds.String.feeds_uri), getPackageName(), getSettings().getLong("Selected_InstanceID", -1), feedType)), resources.getStringArray(ResourceIds.Projection.feeds_projection), null, null, resources.getString(ResourceIds.String.feeds_sort));

			Vector<Feed> feeds = new Vector<Feed>();
            // An empty cursor gives an empty vector, and fetchStories then returns an empty one as
            // well.
            if(c.moveToFirst())
            {
                do
                {
                    String url = c.getString(c.getColumnIndex("URL"));
                    int id = c.getInt(c.getColumnIndex("_id"));
                    int feedTypeId = c.getInt(c.getColumnIndex("FeedTypeID"));
                    
                    // fetchStories reads the flag to choose between RSS and JSON, and the
                    // description as a user id filter.
                    Feed feed = new Feed(
		                        	id,
                                    c.getString(c.getColumnIndex("Name")),
                                    url,
                                    feedTypeId,
                                    c.getInt(c.getColumnIndex("Flagged")) == 1,
                                    c.getString(c.getColumnIndex("Description"))
                                );

                    feeds.addElement(feed);
                }
                while (c.moveToNext());
            }
            c.close();
            
            return feeds;
		}
		
		/**
		 * Downloads feeds one after another in the cursor's sort order and appends each feed's
		 * stories together. Feeds with an empty link or a non-200 status are skipped. RSS parse
		 * errors are caught per feed, but JSON errors and parser setup errors leave the method and
		 * drop every story gathered so far.
		 */
		private Vector<Story> fetchStories(Vector<Feed> feeds) throws ParserConfigurationException, JSONException, SAXException
		{
			Vector<Story> allStories = new Vector<Story>();
			for(int i = 0; i < feeds.size(); i++)
			{
				Feed feed = feeds.elementAt(i);
				if (feed.getLink().length() > 0)
				{
					String feedUrl = feed.getLink().trim();
					HttpClient httpClient = new HttpClient();
					// Synchronous request with no extra arguments. The returned bundle carries
					// STATUSCODE and RESPONSE.
					Bundle responseData = httpClient.sendRequest(feedUrl, null, null, null);

					if(responseData.getInt("STATUSCODE") == HttpURLConnection.HTTP_OK)
					{
						if(!feed.isFlagged())
						{
							// Read data from rss feed
							SAXParserFactory spf = SAXParserFactory.newInstance();
							SAXParser sp = spf.newSAXParser();
							XMLReader xr = sp.getXMLReader();

							// Ignore external entities in downloaded feeds
							xr.setEntityResolver(new EntityResolver()
							{
								@Override
								public InputSource resolveEntity(String publicId, String systemId)
								{
									// An empty InputSource makes every external entity resolve to
									// nothing, so the parser does not fetch it.
									return new InputSource(new StringReader(""));
								}
							});
														
							// The handler gets the feed id and link, and its stories are read only
							// after parse returns.
							RssHandler rssHandler = new RssHandler(feed.getId(), feed.getLink());
							xr.setContentHandler(rssHandler);
							
							StringReader sr = new StringReader(responseData.getString("RESPONSE").trim());
			  				InputSource is = new InputSource(sr);

			  				try
			  				{
			  					xr.parse(is);
								Vector<Story> parsed = rssHandler.getStories();
			  					
								if(parsed != null)
			  					{
			  						allStories.addAll(parsed);
			  					}
			  				}
			  				catch(Exception ex)
			  				{
			  					// Failed to parse RSS
			  					ex.printStackTrace();
			  				}
						}
						else
						{
							JSONTokener jsonTokener = new JSONTokener(responseData.getString("RESPONSE").trim());
							// The response must be a JSON object holding a data array; any other
							// shape throws and ends the whole fetch.
							JSONObject fbData = (JSONObject) jsonTokener.nextValue();
							JSONArray jsonArray = fbData.getJSONArray("data");
							if (jsonArray.length() > 0)
							{
								Vector<Story> stories = new Vector<Story>();
								for(int j = 0; j < jsonArray.length(); j++)
								{
									// Each item needs a from object with an id, or JSONException
									// leaves fetchStories. For example, a description of 123 keeps
									// items whose from.id is 123, ignoring case, and skips the
									// rest.
									JSONObject userObj = ((JSONObject) jsonArray.get(j)).getJSONObject("from");
									
									// Add all stories, or only those from one user
									if(StringUtils.isEmpty(feed.getDescription()) || userObj.getString("id").equalsIgnoreCase(feed.getDescription()))
									{
										// Missing fields become empty strings through optString.
										// Each story takes its feed's id, which saveStories groups
										// on.
										Story fbStory = new Story();
										fbStory.setTitle(((JSONObject) jsonArray.get(j)).optString("name"));
										fbStory.setSummary(((JSONObject) jsonArray.get(j)).optString("message"));
										fbStory.setDateText(((JSONObject) jsonArray.get(j)).optString("created_time"));
										fbStory.setLink(((JSONObject) jsonArray.get(j)).optString("link"));
										fbStory.setThumbnail(((JSONObject) jsonArray.get(j)).optString("picture"));
										fbStory.setId(feed.getId());
										stories.add(fbStory);
									}
								}
								
								allStories.addAll(stories);
							}
						}
					}
				}
			}

			return allStories;
		}
	}
	
	// Sets up sliding menu
	protected void setupSlidingMenu() {
		// Slide in menu
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(ResourceIds.Dimen.slidingmenu_shadow_width);
		slidingMenu.setShadowDrawable(ResourceIds.Drawable2.shadow);
		slidingMenu.setBehindOffsetRes(ResourceIds.Dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		// Attaches in SLIDING_CONTENT mode, and setMenu supplies the layout in which the
		// MenuListFragment below is placed at sliding_menu.
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(ResourceIds.Layout.sliding_menu_fragment);
	
		getSupportFragmentManager()
			.beginTransaction()
			.replace(ResourceIds.Id.sliding_menu, new MenuListFragment())
			.commit();
	}
	
	/**
	 * Called by AdManager with the delivered ad. Bottom banners go into list_banner_ad_container
	 * and interstitials go into layout_root; any other position is stored in adController but not
	 * shown. A null banner leaves the previous adController unchanged.
	 */
	@Override
	public void onAdLoaded(Context context, AdBanner adBanner)
	{
		if(adBanner != null)
		{
			adController = adBanner;
			
			ViewGroup layoutRoot = null;
			
			// Get root view of layout by ad position
			switch(adController.getPosition())
			{
				case BANNER_BOTTOM:
				{
					layoutRoot = (ViewGroup)findViewById(ResourceIds.Id.list_banner_ad_container);
					break;
				}
	
				case INTERSTITIAL:
				{
					layoutRoot = (ViewGroup)findViewById(ResourceIds.Id.layout_root);
					break;
				}

				default:
					break;
			}
			
			// Show ad
			if(layoutRoot != null)
			{
				adBanner.show(context, layoutRoot, true, new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation)
					{
					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{
					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						// The display is reported only after the show animation ends.
						AdManager.onAdDisplayed(adBanner, getSettings());
					}
				});
			}
		}
	}
}
