/*
 * Fills a grid of picked images from a list of maps. Each entry whose "type" parses to 0 shows its
 * decoded image with a remove button; every other entry shows only the add tile. Remove taps reach
 * the shared OrderActionListener as onCancelOrder with the cell's position, through
 * ImageRemoveClickListener.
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
public class ImageGridAdapter extends BaseAdapter {
    private List<Map<String, Object>> data = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    OrderActionListener listener;

    public ImageGridAdapter(List<Map<String, Object>> data, Context context, OrderActionListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
        // The inflater is fetched once from the given context and reused for every new cell.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder viewHolder;
        // Cells are recycled: a new one is inflated and its three image views are cached in an
        // ImageViewHolder stored as the view tag. A reused cell just reads that tag back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_image_gridview_item, null);
            viewHolder = new ImageViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.image_item);
            viewHolder.cancelView = convertView.findViewById(R.id.image_cancel_item);
            viewHolder.addView=convertView.findViewById(R.id.gridview_add_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ImageViewHolder) convertView.getTag();
        }
        Map<String, Object> map = (Map<String, Object>) this.getItem(position);
        // A missing "type" gives the add tile. A non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        if (map.get("type") != null && Integer.valueOf(map.get("type").toString()) == 0) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.cancelView.setVisibility(View.VISIBLE);
            viewHolder.addView.setVisibility(View.GONE);
            Uri imageurl=(Uri) map.get("IMAGE_FILE");
            // The Uri stored under "IMAGE_FILE" is decoded on each bind, with 1080 by 1920 passed
            // to DecodeUtils as the bounds.
            Bitmap bitmap = DecodeUtils.decode(context.getApplicationContext(),imageurl,1080,1920);
            viewHolder.imageView.setImageBitmap(bitmap);
            // A new listener is set on every bind, so a recycled cell reports the position of the
            // entry it now shows.
            viewHolder.cancelView.setOnClickListener(new ImageRemoveClickListener(this,position));
        } else {
            // Visibility of all three views is set in both branches, because a recycled cell keeps
            // whatever the previous entry left.
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.cancelView.setVisibility(View.GONE);
            viewHolder.addView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list, or a position past the end, gives null instead of an exception.
        if (data != null && data.size() > 0 && data.size() > position) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public final class ImageViewHolder {
        public ImageView imageView;
        public ImageView cancelView;
        public ImageView addView;
    }
}
