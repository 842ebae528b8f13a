/*
 * Adapter that lays out menu entries as rows of four cells. Row position p binds items
 * numColumns*p through numColumns*p+3, where numColumns comes from OrderListAdapter. Each cell
 * takes its icon by mipmap name from the item's "icon" key and its label from "name". When getItem
 * yields null the cell is made invisible. Each cell gets a NodeMenuClickListener holding its item
 * position.
 */
package com.melnolix.wllinked.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolix.android.common.ui.adapter.OrderListAdapter;
import com.melnolix.android.common.ui.adapter.ViewHolder;

import com.melnolix.wllinked.R;

import java.util.List;
import java.util.Map;

class MainMenuAdapter extends OrderListAdapter<Map> {
    /**
     * These four fields are replaced on every convert call, so they only ever point at the most
     * recently bound row.
     */
    private MenuItemHolder firstHolder;

    final MainLinkedActivity activity;
    private MenuItemHolder fourthHolder;
    private MenuItemHolder secondHolder;
    private MenuItemHolder thirdHolder;

    class MenuItemHolder {
        // Owning adapter, used by the item click listener
        final MainMenuAdapter adapter = MainMenuAdapter.this;
        View itemView;
        ImageView iconView;
        TextView nameView;

        public MenuItemHolder(View item_view) {
            this.itemView = item_view;
            this.iconView = (ImageView) this.itemView.findViewById(R.id.iv_node);
            this.nameView = (TextView) this.itemView.findViewById(R.id.tv_node);
        }

        private void bind(int position) {
            Map item = (Map) MainMenuAdapter.this.getItem(position);
            if (item == null) {
                this.itemView.setVisibility(View.INVISIBLE);
            } else {
                // The icon is looked up by name among the app package's mipmap resources, so the
                // "icon" value must match a resource name exactly.
                this.iconView.setImageResource(MainMenuAdapter.this.activity.getResources().getIdentifier((String) item.get("icon"), "mipmap", MainMenuAdapter.this.activity.getPackageName()));
                this.nameView.setText((String) item.get("name"));
                this.itemView.setVisibility(View.VISIBLE);
            }
            // The listener stores the position rather than the item, and reads the item again when
            // clicked.
            this.itemView.setOnClickListener(new NodeMenuClickListener(this, position));
        }
    }

    MainMenuAdapter(MainLinkedActivity activity, Context context, List data, int i, int i2) {
        super(context, data, i, i2);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder viewHolder, Map data, int position) {
        // New holders are made for each row; with numColumns 4, row 2 binds items 8, 9, 10 and 11.
        this.firstHolder = new MenuItemHolder(viewHolder.getView(R.id.content_layout));
        this.secondHolder = new MenuItemHolder(viewHolder.getView(R.id.content_layout1));
        this.thirdHolder = new MenuItemHolder(viewHolder.getView(R.id.content_layout2));
        this.fourthHolder = new MenuItemHolder(viewHolder.getView(R.id.content_layout3));
        this.firstHolder.bind(this.numColumns * position);
        this.secondHolder.bind((this.numColumns * position) + 1);
        this.thirdHolder.bind((this.numColumns * position) + 2);
        this.fourthHolder.bind((this.numColumns * position) + 3);
    }
}
