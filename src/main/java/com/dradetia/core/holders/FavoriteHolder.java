package com.dradetia.core.holders;

/**
 * What a favorite needs to know of its item: the id for the UserData row, and the name, times and
 * place for a reminder or a calendar entry. Times are epoch milliseconds, 0 when unknown.
 */
public class FavoriteHolder {
	public int id;
	public String name;
	public String description;
	public String location;
	public long startTime;
	public long endTime;
	/** The item's row in its list. */
	public int position;
	public boolean favorited;
}
