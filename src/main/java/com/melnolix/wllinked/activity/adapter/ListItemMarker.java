/*
 * Declares no methods; it only tags the types that implement it.
 */
package com.melnolix.wllinked.activity.adapter;

public interface ListItemMarker {
}
