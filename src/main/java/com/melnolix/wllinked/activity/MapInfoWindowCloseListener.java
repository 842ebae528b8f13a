/*
 * Click handler that hides the map info window on the activity reached through its owning marker
 * click listener.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

class MapInfoWindowCloseListener implements View.OnClickListener {
    final MarkerClickListener owner;
    MapInfoWindowCloseListener(MarkerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.baiduMap.hideInfoWindow();
    }
}
