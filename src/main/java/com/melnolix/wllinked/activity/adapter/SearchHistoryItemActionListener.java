/*
 * Callback for a search history row action, given the row's position.
 */
package com.melnolix.wllinked.activity.adapter;

public interface SearchHistoryItemActionListener {
        void onItemAction(int position);
    }
