package com.melnolix.wllinked.activity.adapter;

/**
 * Callback for a per-row action, given the row's adapter position.
 */
public interface ItemActionListener2 {
        void onItemAction(int position);
    }
