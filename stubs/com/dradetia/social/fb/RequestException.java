/* Stand-in for the old Facebook SDK's FacebookError: an error that Facebook answered with. */
package com.dradetia.social.fb;

public class RequestException extends Exception {

	public RequestException(String message) {
		super(message);
	}
}
