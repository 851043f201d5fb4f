/* Stand-in for the old Facebook SDK's DialogError: the sign-in could not be shown or finished. */
package com.dradetia.social.fb;

public class LoginException extends Exception {

	public LoginException(String message) {
		super(message);
	}
}
