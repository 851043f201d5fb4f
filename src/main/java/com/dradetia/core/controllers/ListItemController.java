package com.dradetia.core.controllers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.widget.LinearLayout;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.util.SettingsStore;

/**
 * Base of the views that edit the user's data of one item (favorite, vote, rating): keeps the
 * item's id, type and index, and writes the values its subclasses put into the item's UserData
 * row through userdata_uri.
 */
public class ListItemController extends LinearLayout {

	/**
	 * Told after a vote or other user data of the item was written.
	 */
	public interface VotesChangeListener {
		void onVotesChanged(ListItemController controller);
	}

	private SettingsStore settings;
	private String skinPath;
	private long dataID;
	private DataType dataType;
	private int dataTypeIndex;
	private VotesChangeListener votesListener;

	/**
	 * skinPath is the skin's file pattern, "<skins dir>/<skin>/%1$s".
	 */
	public ListItemController(Context context, SettingsStore settings, String skinPath, long dataID,
			DataType dataType, int dataTypeIndex) {
		super(context);
		this.settings = settings;
		this.skinPath = skinPath;
		this.dataID = dataID;
		this.dataType = dataType;
		this.dataTypeIndex = dataTypeIndex;
	}

	/**
	 * Saves this item's user data: the values of putContentValues and addRatingToValues go to its
	 * UserData row.
	 */
	public void saveUserData() {
		submitVote(dataID, dataType, dataTypeIndex, true);
	}

	/**
	 * Writes the values of putContentValues and addRatingToValues to the UserData row of the given
	 * item, adding the row when it has none. Nothing is written for an id below 1 or without a
	 * type. notify tells the votes listener.
	 */
	public void submitVote(long parentId, DataType parentType, int parentTypeIndex, boolean notify) {
		if (parentId < 1 || parentType == null) {
			return;
		}
		ContentValues values = new ContentValues();
		putContentValues(values);
		addRatingToValues(values);
		if (values.size() == 0) {
			return;
		}
		ContentResolver resolver = getContext().getContentResolver();
		Uri uri = Uri.parse(String.format(getResources().getString(ResourceIds.String.userdata_uri),
				getContext().getPackageName(), parentId, parentType.getValue()));
		if (resolver.update(uri, values, null, null) == 0) {
			values.put("ParentID", parentId);
			values.put("ParentType", parentType.getValue());
			resolver.insert(uri, values);
		}
		if (notify && votesListener != null) {
			votesListener.onVotesChanged(this);
		}
	}

	/**
	 * Saves the item's user data after its value changed.
	 */
	public void notifyValueChanged() {
		saveUserData();
	}

	/**
	 * Puts the item's own user data column, e.g. "Favorite" or "Vote". Puts nothing here.
	 */
	public void putContentValues(ContentValues values) {
	}

	/**
	 * Puts the item's "Rating". Puts nothing here.
	 */
	public void addRatingToValues(ContentValues values) {
	}

	public void setVotesListener(VotesChangeListener votesListener) {
		this.votesListener = votesListener;
	}

	public SettingsStore getSettings() {
		return settings;
	}

	public String getSkinPath() {
		return skinPath;
	}

	public long getDataID() {
		return dataID;
	}

	public void setDataID(long dataID) {
		this.dataID = dataID;
	}

	public DataType getDataType() {
		return dataType;
	}

	public int getDataTypeIndex() {
		return dataTypeIndex;
	}
}
