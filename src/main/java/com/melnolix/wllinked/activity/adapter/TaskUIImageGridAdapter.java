/*
 * Backs an image grid in which each map entry is either a picked image or the add cell. A "type"
 * of 0 shows the image decoded from its "IMAGE_FILE" Uri along with a cancel button. Any other or
 * missing type shows only the add button. Clicking cancel reports the cell's position to the
 * ImageRemoveListener given at construction.
 */
package com.melnolix.wllinked.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melnolix.android.common.utils.DecodeUtils;
import com.melnolix.wllinked.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint({"ViewHolder", "InflateParams"})
public class TaskUIImageGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Map<String, Object>> data = new ArrayList<>();
    private Context context;
    ImageRemoveListener listener;

    public TaskUIImageGridAdapter(List<Map<String, Object>> mDataList, Context context, ImageRemoveListener listener) {
        this.data = mDataList;
        this.context = context;
        this.listener = listener;
        // The inflater is fetched once here and reused for every new cell.
        inflater = (LayoutInflater) this.context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list or an out-of-range position yields null instead of throwing.
        if (data != null && data.size() > 0 && data.size() > position) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.layout_image_gridview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView
                    .findViewById(R.id.image_item);
            viewHolder.cancelButton = (ImageView) convertView
                    .findViewById(R.id.image_cancel_item);
            viewHolder.addButton = (ImageView) convertView
                    .findViewById(R.id.gridview_add_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> item = (Map<String, Object>) getItem(position);
        // The type is parsed from toString, so it may be a number or numeric text: 0 and "0" both
        // select the image cell. Non-numeric text throws NumberFormatException.
        if(item.get("type")!=null && Integer.valueOf(item.get("type").toString()) ==0){
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.cancelButton.setVisibility(View.VISIBLE);
            viewHolder.addButton.setVisibility(View.GONE);
            // IMAGE_FILE must hold a Uri. The bitmap is decoded on every bind with a target size
            // of 1080 by 1920.
            Uri imageurl = (Uri) item.get("IMAGE_FILE");
            Bitmap bitmap = DecodeUtils.decode(context.getApplicationContext(), imageurl, 1080, 1920);
            viewHolder.image.setImageBitmap(bitmap);
            // Each bind installs a handler that captures the current position, so a removal
            // reports the index as shown at bind time.
            viewHolder.cancelButton.setOnClickListener(new TaskUIImageRemoveClickListener(this, position));
        }else{
            // Hiding the cancel button is enough, because a GONE view receives no clicks and its
            // old handler need not be cleared.
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.cancelButton.setVisibility(View.GONE);
            viewHolder.addButton.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public final class ViewHolder {
        public ImageView image;
        public ImageView cancelButton;
        public ImageView addButton;
    }

}
