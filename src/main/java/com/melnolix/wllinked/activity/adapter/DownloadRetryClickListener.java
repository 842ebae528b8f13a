/*
 * Forwards a tap on a search history row to the adapter's listener as onItemAction, using the
 * position captured when this listener was built.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class DownloadRetryClickListener implements View.OnClickListener{
        final SearchHistoryAdapter owner;
        final int position;

        DownloadRetryClickListener(SearchHistoryAdapter owner, int position){
            this.owner=owner;
            this.position=position;
        }

        @Override
        public void onClick(View view) {
            owner.listener.onItemAction(position);
        }
    }
