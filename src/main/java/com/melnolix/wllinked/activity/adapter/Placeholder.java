/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.melnolix.wllinked.activity.adapter;

class Placeholder {
}
