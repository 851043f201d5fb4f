/*
 * A static publish-subscribe hub for login events: views register observers, and the login flow
 * calls the notify methods, which walk the matching list and call each observer in the order it
 * was added. Login results go to the LoginObserver list and logout progress to the
 * LoginStateObserver list, so an object implementing both must be added to each list separately.
 */
package com.dradetia.core.fb;

import java.util.Collections;
import java.util.LinkedList;

/**
 * Process-wide static observer lists. Duplicates are kept, so a listener added twice is notified
 * twice until it is removed.
 */
public class LoginStateRegistry {
	
	public static interface LoginObserver {
		public void onLoggedIn();
		public void onLoginError(String error);
	}
	
	public static interface LoginStateObserver {
		public void onLoggingOut();
		public void onLoggedOut();
	}
	
	private static LinkedList<LoginObserver> loginListeners = new LinkedList<LoginObserver>();
	private static LinkedList<LoginStateObserver> loginStateListeners = new LinkedList<LoginStateObserver>();

	public static void addLoginListener(LoginObserver listener) {
		loginListeners.add(listener);
	}	
	public static void addLoginStateListener(LoginStateObserver listener) {
		loginStateListeners.add(listener);
	}
	
	public static void removeLoginListener(LoginObserver listener) {
		// removeAll with a singleton drops every copy of the listener, where remove would drop
		// only the first.
		loginListeners.removeAll(Collections.singleton(listener));
	}
	public static void removeLoginStateListener(LoginStateObserver listener) {
		loginStateListeners.removeAll(Collections.singleton(listener));
	}
	
	public static void notifyLoggedIn(){
		// Observers must not add or remove listeners from inside a callback, because the list is
		// walked with its iterator, which throws ConcurrentModificationException on such changes.
		for(LoginObserver listener: loginListeners){
			listener.onLoggedIn();
		}
	}
	
	public static void notifyLoginError(String error){
		for(LoginObserver listener: loginListeners){
			listener.onLoginError(error);
		}
	}
	
	public static void notifyLoggingOut(){
		for(LoginStateObserver listener: loginStateListeners){
			listener.onLoggingOut();
		}
	}
	
	public static void notifyLoggedOut(){
		for(LoginStateObserver listener: loginStateListeners){
			listener.onLoggedOut();
		}
	}
	
	
	
	
}
