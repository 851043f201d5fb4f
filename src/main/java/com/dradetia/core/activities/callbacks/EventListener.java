/*
 * Single callback reporting an event by type, position, id, name and a custom string.
 */
package com.dradetia.core.activities.callbacks;

public interface EventListener {	
	
	public void onEvent(int type, int position, long id, String name, String custom);
}
