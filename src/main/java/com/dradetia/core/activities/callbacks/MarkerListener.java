/*
 * Empty interface with no methods, so implementing it adds only the type itself.
 */
package com.dradetia.core.activities.callbacks;

public interface MarkerListener {
}
