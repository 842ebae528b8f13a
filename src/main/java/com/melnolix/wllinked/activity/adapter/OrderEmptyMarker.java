/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.melnolix.wllinked.activity.adapter;

class OrderEmptyMarker {
	
}
