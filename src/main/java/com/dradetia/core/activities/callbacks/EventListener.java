package com.dradetia.core.activities.callbacks;

/**
 * A single callback carrying an event code and four server values.
 */
public interface EventListener {	
	
	public void onEvent(int event, int server1, long server2, String server3, String server4);
}
