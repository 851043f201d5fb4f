/*
 * Empty interface declaring no methods, usable only as a type marker.
 */
package com.dradetia.core.activities.callbacks;

public interface TagMarker {
}
