/*
 * A self-contained login and logout image button. init stores the activity, session and
 * permissions, picks the image from the session's open state, registers an inner listener with
 * LoginStateRegistry and installs the click handler, so nothing reacts to clicks before init. A
 * click either broadcasts logging-out and runs a Logout request, or starts session authorization.
 * SessionListener and ResultCallback turn the outcomes into registry notifications, and the
 * registered listeners then swap images and save or clear SessionStore, so every registered button
 * follows the same state.
 */
package com.dradetia.core.fb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.fb.LoginStateRegistry.LoginObserver;
import com.dradetia.core.fb.LoginStateRegistry.LoginStateObserver;
import com.dradetia.social.fb.LoginException;
import com.dradetia.social.fb.Logout;
import com.dradetia.social.fb.RequestException;
import com.dradetia.social.fb.Session;

public class SeedLoginButton extends ImageButton {	
	
	private Activity activity;
	private Session session;
	private String[] permissions;
	private Handler handler;
	
	private class LoginStateListener implements LoginObserver, LoginStateObserver {

		@Override
		public void onLoggedIn(){
			SeedLoginButton.this.setImageResource(ResourceIds.Drawable2.fb_logout_button);
			SessionStore.save(session, getContext());
		}

		@Override
		public void onLoggedOut(){
			SessionStore.clear(getContext());
			SeedLoginButton.this.setImageResource(ResourceIds.Drawable2.fb_login_button);
		}

		@Override
		public void onLoggingOut() {
			
		}

		@Override
		public void onLoginError(String error) {
		}		
	}
	
	private LoginStateListener stateListener = new LoginStateListener();
	
	public SeedLoginButton(Context context) {
		super(context);
	}
	
	public SeedLoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
	
	public SeedLoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void init(Activity activity, Session session, String[] permissions){
		this.activity = activity;
		this.session = session;
		this.permissions = permissions;
		// The Handler binds to the looper of the thread that calls init, and ResultCallback posts
		// the logged-out notification through it.
		handler = new Handler();
		setBackgroundColor(Color.TRANSPARENT);
		setAdjustViewBounds(true);
		setImageResource(session.isOpened()?ResourceIds.Drawable2.fb_logout_button: ResourceIds.Drawable2.fb_login_button);
		drawableStateChanged();
		// The registry lists are static and keep duplicates, so each call to init registers this
		// listener again and it is notified once per call, until the button leaves its window.
		LoginStateRegistry.addLoginListener(stateListener);
		LoginStateRegistry.addLoginStateListener(stateListener);		
		setOnClickListener(new ClickHandler());
	}	
	
	@Override
	protected void onDetachedFromWindow() {
		LoginStateRegistry.removeLoginListener(stateListener);
		LoginStateRegistry.removeLoginStateListener(stateListener);
		super.onDetachedFromWindow();
	}
	
	// Logs out when a session is open, otherwise starts authorization
	private final class ClickHandler implements OnClickListener{
		@Override
		public void onClick(View v) {
			if(session.isOpened()){
				// Listeners hear logging-out before the request starts. Logged-out follows only
				// from a successful result, because errors reach ErrorLoggingCallback, which only
				// logs them.
				LoginStateRegistry.notifyLoggingOut();
				new Logout(session).execute(getContext(), new ResultCallback());
			} else {
				// activityCode is an Integer, so null means setActivityCode was never called, and
				// the overload without a code is used.
				if(activityCode != null){
					session.authorize(activity, permissions, activityCode, new SessionListener());
				} else {
					session.authorize(activity, permissions, new SessionListener());
				}
			}
		}
	}
	
	private Integer activityCode;
	
	public void setActivityCode(int activityCode){
		this.activityCode = activityCode;
	}
	
	private final class SessionListener implements com.dradetia.social.fb.Session.AuthListener{
		@Override
		public void onSuccess(Bundle values) {
			// Every registered listener reacts, not only this button's, and each one saves its own
			// session.
			LoginStateRegistry.notifyLoggedIn();
		}

		@Override
		public void onError(RequestException error) {
			LoginStateRegistry.notifyLoginError(error.getMessage());
		}

		@Override
		public void onAuthError(LoginException error) {
			LoginStateRegistry.notifyLoginError(error.getMessage());
		}

		@Override
		public void onCancel() {
			// A cancel is reported as a login error with a fixed text; the listeners in this
			// package ignore login errors, so the image stays as it was.
			LoginStateRegistry.notifyLoginError("Action Canceled");
		}
	}
	
	/**
	 * Success path of the Logout request; its failures are only logged by the base class.
	 */
	private class ResultCallback extends ErrorLoggingCallback {

		@Override
		public void onResult(String result, Object state) {
			// Notify listeners on the UI thread
			handler.post(new Runnable(){
				@Override
				public void run() {
					LoginStateRegistry.notifyLoggedOut();
				}
			});			
		}	
	}
}
