package com.dradetia.core.util.matchers;

/**
 * Tells whether an object stands for a location, given the location's id.
 */
public interface LocationMatcher<T> {
	boolean matches(T object, int location);
}
