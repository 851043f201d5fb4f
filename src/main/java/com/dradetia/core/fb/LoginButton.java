/*
 * An image button that shows the login or logout picture as the login state changes, and saves or
 * clears SessionStore to match. One inner listener is registered with the static
 * LoginStateRegistry by setSession and removed again when the view is detached. On logged-in it
 * swaps to the logout image and saves the session, and on logged-out it clears the store and swaps
 * back. It sets no click handler or initial image itself.
 */
package com.dradetia.core.fb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.fb.LoginStateRegistry.LoginObserver;
import com.dradetia.core.fb.LoginStateRegistry.LoginStateObserver;
import com.dradetia.social.fb.Session;

public class LoginButton extends ImageButton {	
		
	private Session session;
	
	private class LoginListener implements LoginObserver, LoginStateObserver {

		@Override
		public void onLoggedIn(){
			LoginButton.this.setImageResource(ResourceIds.Drawable2.fb_logout_button);
			// session is always set here, because the listener is only registered from setSession.
			SessionStore.save(session, getContext());
		}

		@Override
		public void onLoggedOut(){
			SessionStore.clear(getContext());
			LoginButton.this.setImageResource(ResourceIds.Drawable2.fb_login_button);
		}

		@Override
		public void onLoggingOut() {
			
		}

		@Override
		public void onLoginError(String error) {
		}		
	}
	
	private LoginListener listener = new LoginListener();
	
	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
	
	public LoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Sets the session that a login saves, and follows the login state from here until the button
	 * leaves its window.
	 */
	public void setSession(Session session) {
		this.session = session;
		// Calling setSession again adds the same listener a second time, since the registry keeps
		// duplicates; detaching removes every copy at once.
		LoginStateRegistry.addLoginListener(listener);
		LoginStateRegistry.addLoginStateListener(listener);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		LoginStateRegistry.removeLoginListener(listener);
		LoginStateRegistry.removeLoginStateListener(listener);
		super.onDetachedFromWindow();
	}

}
