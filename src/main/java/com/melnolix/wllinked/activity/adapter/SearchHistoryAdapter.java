/*
 * Shows a list of search-history entries, each a title with an icon whose image depends on the
 * entry type. The list is held by reference and replaced through setHistory, after which the
 * caller must refresh the view. Each bind attaches a position-bound click handler to the icon.
 */
package com.melnolix.wllinked.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.SearchHistoryInfo;

import java.util.List;

@SuppressLint("ViewHolder")
public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<SearchHistoryInfo> history;
    SearchHistoryItemActionListener listener;

    public SearchHistoryAdapter(List<SearchHistoryInfo> history, Context context, SearchHistoryItemActionListener listener) {
        this.context = context;
        this.history = history;
        this.listener = listener;
    }

    private static class ViewHolder {
        TextView text;
        ImageView icon;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_search_listview_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.search_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.search_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A position beyond the current list is left unbound and the view is returned as is, e.g.
        // position 4 in a 3-item list.
        if (holder != null && history != null && history.size() > 0 && history.size() > position) {
            SearchHistoryInfo arriveInfo = history.get(position);
            holder.text.setText(arriveInfo.getTitle());
            // Type "0" gets the trash icon, and any other type, including null, gets the cancel
            // icon; the constant-first equals avoids a null pointer on a missing type. Clearing
            // the background to 0 first drops the old one before the new one is set.
            if ("0".equals(arriveInfo.getType())) {
                holder.icon.setBackgroundResource(0);
                holder.icon.setBackgroundResource(R.mipmap.trash);
            } else {
                holder.icon.setBackgroundResource(0);
                holder.icon.setBackgroundResource(R.mipmap.cancel_icon);
            }

            holder.icon.setOnClickListener(new DownloadRetryClickListener(this, position));

        }
        return convertView;
    }


    public void setHistory(List<SearchHistoryInfo> mDataList) {
        this.history = mDataList;
    }

    @Override
    public int getCount() {
        // Unlike getItem, this has no null check, so history must be non-null whenever the list
        // asks for a count.
        return history.size();
    }

    @Override
    public Object getItem(int position) {
        if (history != null && history.size() > 0 && history.size() > position) {
            return history.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
