package com.melnolix.android.common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：子类在convert里用ViewHolder填充一行。
 * 给出列数时每行放columns个数据项，行数为数据数除以列数向上取整。
 */
public abstract class OrderListAdapter<T> extends BaseAdapter {

    public final Context context;
    public final Context mContext;
    // 每行的列数（四参构造时给出，否则为1）
    public final int numColumns;
    public final int maxColNum;
    public final int columnCount;

    protected List<T> mData;
    protected final int mLayoutId;

    public OrderListAdapter(Context context, List<T> data, int layoutId) {
        this(context, data, layoutId, 1);
    }

    public OrderListAdapter(Context context, List<T> data, int layoutId, int columns) {
        this.context = context;
        this.mContext = context;
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutId = layoutId;
        this.numColumns = columns;
        this.maxColNum = columns;
        this.columnCount = columns;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        if (numColumns > 1) {
            return (mData.size() + numColumns - 1) / numColumns;
        }
        return mData.size();
    }

    /**
     * 超出数据范围时返回null
     */
    @Override
    public T getItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void refreshData(List<T> data) {
        setData(data);
    }

    public void removeItemAt(int position) {
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
        }
        notifyDataSetChanged();
    }

    public void appendData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }
}
