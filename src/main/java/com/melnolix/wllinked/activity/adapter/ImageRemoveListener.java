/*
 * Callback that receives the grid position of an image whose cancel button was clicked.
 */
package com.melnolix.wllinked.activity.adapter;

public interface ImageRemoveListener {
    public void removeItem(int position);
}
