/*
 * Callback pair that selects or removes an item identified by its position.
 */
package com.melnolix.wllinked.activity.adapter;

public interface TenderTaskItemActionListener {
    public void selectItem(int position);
    public void removeItem(int position);
}
