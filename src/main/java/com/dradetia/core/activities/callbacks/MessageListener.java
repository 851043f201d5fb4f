/*
 * Single callback that receives one message as a String.
 */
package com.dradetia.core.activities.callbacks;

public interface MessageListener {
	public void onMessage(String message);
}
