/*
 * Click handler for an image cell's cancel button. It forwards the position captured at bind time
 * to the grid adapter's ImageRemoveListener.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class TaskUIImageRemoveClickListener implements View.OnClickListener {
    final TaskUIImageGridAdapter adapter;
    final int position;

    TaskUIImageRemoveClickListener(TaskUIImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.removeItem(position);
    }
}
