/*
 * Binds one of two order lists to offline-order rows. When the OrderInfo list is non-null it
 * drives the count, items and views; otherwise the OrderList list does. For each row, getView
 * fills the text fields, then queries the detail and list DAOs to pick a status (download,
 * download complete, upload or uploaded) and stores that label as a keyed tag on the count view.
 * The scanning button's background is then chosen from that tag, so the tag must be written first.
 * Each bind also attaches new click listeners built from this adapter and the row position, and
 * those listeners read the context and lists back from these fields.
 */
package com.melnolix.wllinked.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.database.bindbox.OrderDetailDao;
import com.melnolix.wllinked.database.bindbox.OrderListDao;
import com.melnolix.wllinked.model.OrderInfo;
import com.melnolix.wllinked.model.OrderList;

import java.util.List;

public class OfflineOrderAdapter extends BaseAdapter {
    /**
     * The context and both lists are package-private and are read directly, at click time, by row
     * listeners such as the departure-check and manual-bind handlers.
     */
    Context context;
    /**
     * Online-mode rows. When non-null, they take precedence over offlineOrders in getCount,
     * getItem, getItemId and getView.
     */
    List<OrderInfo> orders;
    List<OrderList> offlineOrders;
    ItemActionListener listener;
    /**
     * Key for View.setTag(int, Object) on the count view. Android requires such keys to be app
     * resource ids, which is why this is an R.id value.
     */
    public int countTagKey = R.id.download_count_tag;
    /**
     * Per-box detail records. getView counts them per order by ORDERIDS, filtered on IS_UPLOAD, P1
     * and BOX_NO.
     */
    private OrderDetailDao detailDao;
    /**
     * Order headers. getView treats a row whose ORDER_IDS matches the order as already downloaded.
     */
    private OrderListDao listDao;


    /**
     * Stores references without copying. Passing null data runs the adapter in offline mode, where
     * offlinelist must be non-null. Both DAOs must be non-null, because getView queries them.
     */
    public OfflineOrderAdapter(Context context, List<OrderInfo> data, ItemActionListener listener, OrderListDao ofDao, List<OrderList> offlinelist, OrderDetailDao ofDetailDao) {
        this.detailDao = ofDetailDao;
        this.listDao = ofDao;
        this.context = context;
        this.orders = data;
        this.listener = listener;
        this.offlineOrders = offlinelist;
    }

    /**
     * Swaps both lists by reference and does not call notifyDataSetChanged, so the caller must do
     * that for the list to redraw. Passing a null first list switches the adapter to offline mode.
     */
    public void setData(List<OrderInfo> mDataList, List<OrderList> offlinelist) {
        this.orders = mDataList;
        this.offlineOrders = offlinelist;
    }

    @Override
    public int getCount() {
        if (orders != null) {
            return orders.size();
        } else {
            return offlineOrders.size();
        }

    }

    @Override
    public Object getItem(int position) {
        if (orders != null) {
            return orders.get(position);
        } else {
            return offlineOrders.get(position);
        }

    }

    @Override
    public long getItemId(int position) {
        if (orders != null) {
            OrderInfo orderInfo = orders.get(position);
            // In online mode the id is the hashCode of the box-number flag text rather than of the
            // position, so two rows with the same flag, e.g. both "true", get equal ids.
            return orderInfo.getBoxNoFlag().hashCode();
        } else {
            return position;
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Standard holder reuse: child views are looked up once per inflated row and cached in its
        // tag. Because a recycled view still carries the previous row's text, icons, listeners and
        // clickability, the code below must set everything it depends on.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_offline_item, null);
            holder.shipmentText = convertView.findViewById(R.id.artificial);
            holder.scanningText = convertView.findViewById(R.id.scanning);
            holder.allocateIdText = (TextView) convertView.findViewById(R.id.allocate_id);
            holder.customerNameText = (TextView) convertView.findViewById(R.id.customer_name);
            holder.sendCityText = (TextView) convertView.findViewById(R.id.return_order_item_send_city);
            holder.arrivedCityText = (TextView) convertView.findViewById(R.id.return_order_item_arrived_city);
            holder.sendAddressText = (TextView) convertView.findViewById(R.id.return_order_item_send_address);
            holder.arrivedAddressText = (TextView) convertView.findViewById(R.id.return_order_item_arrived_address);
            holder.downloadLayout = convertView.findViewById(R.id.download_layout);
            holder.downloadIcon = (ImageView) convertView.findViewById(R.id.download);
            holder.countText = (TextView) convertView.findViewById(R.id.download_count);
            holder.kuhuIdText = (TextView) convertView.findViewById(R.id.kuhu_id);
            holder.receiverText = (TextView) convertView.findViewById(R.id.shouhuo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (orders != null) {
            holder.allocateIdText.setText("配载号：" + orders.get(position).getShipmentName());

            // The customer number is hidden for multi-count orders: count "3" hides it, while "1"
            // or "0" shows it. getCount must parse as an integer, or NumberFormatException is
            // thrown.
            if (Integer.valueOf(orders.get(position).getCount()) != 0
                    && Integer.valueOf(orders.get(position).getCount()) > 1) {
                holder.kuhuIdText.setVisibility(View.GONE);
            } else {
                holder.kuhuIdText.setVisibility(View.VISIBLE);
                //客户单号
                final String relatebill1 = orders.get(position).getRelatebill1();
                // Falls back to the order code when relatebill1 is empty. relatebill1 itself must
                // be non-null.
                holder.kuhuIdText.setText("客户单号：" + (relatebill1.equals("") ? orders.get(position).getCode() : relatebill1));
            }

            //单位名称
            holder.customerNameText.setText("" + orders.get(position).getCompanyName());
            //发货省市区
            holder.sendCityText.setText("" + orders.get(position).getToAddress());

            //收获人信息
            String toLocationName = orders.get(position).getToLocationName();
            // Nulls become empty strings, so the concatenation below never prints "null".
            toLocationName = toLocationName == null ? "" : toLocationName;
            String toByName = orders.get(position).getToByName();
            toByName = toByName == null ? "" : toByName;
            // When both parts are present they are joined with a slash, e.g. "A" and "B" give
            // "A/B". A single part shows alone, and when both are empty the view is hidden.
            if (!TextUtils.isEmpty(toLocationName) && !TextUtils.isEmpty(toByName)) {
                holder.receiverText.setText(toLocationName + "/" + toByName);
            } else {
                holder.receiverText.setText(toLocationName + toByName);
            }
            if (TextUtils.isEmpty(toLocationName) && TextUtils.isEmpty(toByName)) {
                holder.receiverText.setVisibility(View.GONE);
            } else {
                holder.receiverText.setVisibility(View.VISIBLE);
            }

            // New listeners replace those of a recycled view on every bind, so each one captures
            // this row's position.
            holder.shipmentText.setOnClickListener(new ConfirmBindClickListener(this, position));
            holder.scanningText.setOnClickListener(new BindConfirmClickListener(this, position, holder));

            // Only orders whose offline flag is exactly "true" get the status logic. All others
            // fall through to the plain gray count at the end.
            if (orders.get(position).getOffLine().equals("true")) {
                // Counts detail rows of this order that are uploaded with an empty P1, then all
                // its detail rows. paramms1 uses the same filter as paramListLen.
                int paramListLen = detailDao.queryRaw("where IS_UPLOAD=? AND ORDERIDS=? AND P1=?", "true", orders.get(position).getOrderIds(), "").size();
                int paramms = detailDao.queryRaw("where ORDERIDS=?", orders.get(position).getOrderIds()).size();
                int paramms1 = detailDao.queryRaw("where IS_UPLOAD=? AND ORDERIDS=? AND P1=?", "true", orders.get(position).getOrderIds(), "").size();
                // The upload state applies when every detail row of the order is uploaded with an
                // empty P1 and at least one row exists. For example, 4 of 4 passes, 0 of 0 fails
                // the second test, and 3 of 4 fails the first.
                if (paramListLen == paramms &&
                        paramms1 != 0) {
                    holder.countText.setText(orders.get(position).getCount());
                    holder.countText.setTag(countTagKey, "(" + orders.get(position).getCount() + ")\n上传");
                    holder.countText.setBackgroundResource(R.drawable.offline_cicle_solid_blue);
                    holder.downloadIcon.setImageResource(R.mipmap.upload);
                    holder.downloadLayout.setOnClickListener(new OrderItemClickListener(this, position));
                } else {
                    // A box-number flag of "true" shows the gray uploaded state with clicks
                    // disabled.
                    if (orders.get(position).getBoxNoFlag().equals("true")) {
                        holder.downloadLayout.setClickable(false);
                        holder.downloadIcon.setImageResource(R.mipmap.upload_un);
                        holder.countText.setText(orders.get(position).getCount());
                        holder.countText.setTag(countTagKey, "(" + orders.get(position).getCount() + ")\n已上传");
                        holder.countText.setBackgroundResource(R.drawable.offline_cicle_solid_gray);
                    } else {
                        // Starts from the blue download state. The checks below may overwrite the
                        // icon, tag and listener.
                        holder.countText.setText(orders.get(position).getCount());
                        holder.countText.setTag(countTagKey, "(" + orders.get(position).getCount() + ")\n下载");
                        holder.countText.setBackgroundResource(R.drawable.offline_cicle_solid_blue);
                        holder.downloadIcon.setImageResource(R.mipmap.download_from_cloud);

                        // Without a matching list row, the order keeps the download state and gets
                        // the download click handler.
                        if (listDao.queryRaw("where ORDER_IDS=?", orders.get(position).getOrderIds()).size() != 0) {
                            int paramLen = detailDao.queryRaw("where ORDERIDS=?", orders.get(position).getOrderIds()).size();
                            int paramFlag = detailDao.queryRaw("where ORDERIDS=?", orders.get(position).getOrderIds()).size();
                            int unPasamFlag = detailDao.queryRaw("where P1=? AND ORDERIDS=?", "", orders.get(position).getOrderIds()).size();
                            int uploadedLen = detailDao.queryRaw("where IS_UPLOAD=? AND ORDERIDS=?", "true", orders.get(position).getOrderIds()).size();
                            // BASNo counts detail rows with a non-empty P1 (all rows minus
                            // empty-P1 rows), and TtN is the uploaded count minus that. Example: 5
                            // rows, 2 with empty P1 and 3 uploaded give BASNo 3 and TtN 0, so the
                            // upload branch runs.
                            int BASNo = paramFlag-unPasamFlag;
                            int TtN = uploadedLen-BASNo;
                            if (paramLen != 0 &&
                                    TtN == 0) {
                                if (orders.get(position).getBoxNoFlag().equals("true")) {
                                    holder.downloadLayout.setClickable(false);
                                    holder.downloadIcon.setImageResource(R.mipmap.upload_un);
                                    holder.countText.setText(orders.get(position).getCount());
                                    holder.countText.setTag(countTagKey, "(" + orders.get(position).getCount() + ")\n已上传");
                                    holder.countText.setBackgroundResource(R.drawable.offline_cicle_solid_gray);
                                } else {
                                    // Setting a click listener also makes the layout clickable
                                    // again, undoing a setClickable(false) left on a recycled
                                    // view.
                                    holder.downloadIcon.setImageResource(R.mipmap.upload);
                                    holder.countText.setText(orders.get(position).getCount());
                                    holder.countText.setTag(countTagKey, "(" + orders.get(position).getCount() + ")\n上传");
                                    holder.downloadLayout.setOnClickListener(new ReturnItemClickListener(this, position));
                                }
                            } else {
                                // Counts detail rows with an empty box number. When these
                                // outnumber the rows with an empty P1, e.g. 4 against 1, the order
                                // shows download complete and clicks are disabled.
                                int DownloadParamLen = detailDao.queryRaw("where ORDERIDS=? AND BOX_NO=?", orders.get(position).getOrderIds(), "").size();
                                if (DownloadParamLen != 0
                                        && detailDao.queryRaw("where ORDERIDS=? AND BOX_NO=?", orders.get(position).getOrderIds(), "").size()
                                        - detailDao.queryRaw("where P1=? AND ORDERIDS=?", "", orders.get(position).getOrderIds()).size() > 0) {
                                    holder.downloadLayout.setClickable(false);
                                    holder.downloadIcon.setImageResource(R.mipmap.upload);
                                    holder.countText.setText(orders.get(position).getCount());
                                    holder.countText.setTag(countTagKey, "(" + orders.get(position).getCount() + ")\n下载完成");
                                } else {
                                    if (orders.get(position).getBoxNoFlag().equals("true")) {
                                        holder.downloadLayout.setClickable(false);
                                        holder.downloadIcon.setImageResource(R.mipmap.upload_un);
                                        holder.countText.setText(orders.get(position).getCount());
                                        holder.countText.setTag(countTagKey, "(" + orders.get(position).getCount() + ")\n已上传");
                                        holder.countText.setBackgroundResource(R.drawable.offline_cicle_solid_gray);
                                    } else {
                                        // Upload state with the second order-item handler;
                                        // attaching it re-enables clicks, as above.
                                        holder.downloadIcon.setImageResource(R.mipmap.upload);
                                        holder.countText.setText(orders.get(position).getCount());
                                        holder.countText.setTag(countTagKey, "(" + orders.get(position).getCount() + ")\n上传");
                                        holder.downloadLayout.setOnClickListener(new OrderItemClickListener2(this, position));
                                    }
                                }

                            }
                        } else {
                            holder.downloadLayout.setOnClickListener(new DownloadClickListener(this, position));
                        }

                    }
                    // Runs after every branch above has written the keyed tag. The scanning button
                    // turns gray for the upload or uploaded labels and green for download or
                    // download complete. The text must match exactly, e.g. "(3)\n上传" for count
                    // "3".
                    if (holder.countText.getTag(countTagKey).toString().equals("(" + orders.get(position).getCount() + ")\n上传") ||
                            holder.countText.getTag(countTagKey).toString().equals("(" + orders.get(position).getCount() + ")\n已上传")) {
                        holder.scanningText.setBackgroundResource(R.drawable.offlline_rectangle_gary);
                    } else {
                        holder.scanningText.setBackgroundResource(R.drawable.offlline_rectangle_green);
                    }
                }
            } else {
                // Orders not flagged offline show only the count. Their tag holds the bare count
                // without a status label.
                holder.downloadLayout.setClickable(false);
                holder.downloadIcon.setImageResource(R.mipmap.upload_un);
                holder.countText.setText(orders.get(position).getCount());
                holder.countText.setTag(countTagKey, orders.get(position).getCount());
                holder.countText.setBackgroundResource(R.drawable.offline_cicle_solid_gray);

            }
        } else {
            // In offline mode the rows come from offlineOrders and use the dispatch-number label.
            // The customer-number field is always filled here, with the same empty-relatebill1
            // fallback.
            holder.allocateIdText.setText("调度单号：" + offlineOrders.get(position).getShipmentName());
            //客户单号
            final String relatebill1 = offlineOrders.get(position).getRelatebill1();
            holder.kuhuIdText.setText("客户单号：" + (relatebill1.equals("") ? offlineOrders.get(position).getCode() : relatebill1));
            //单位名称
            holder.customerNameText.setText("" + offlineOrders.get(position).getCompanyName());
            //发货省市区
            holder.sendCityText.setText("" + offlineOrders.get(position).getToAddress());

            //收获人信息
            String toLocationName = offlineOrders.get(position).getToLocationName();
            toLocationName = toLocationName == null ? "" : toLocationName;
            String toByName = offlineOrders.get(position).getToByName();
            toByName = toByName == null ? "" : toByName;
            if (!TextUtils.isEmpty(toLocationName) && !TextUtils.isEmpty(toByName)) {
                holder.receiverText.setText(toLocationName + "/" + toByName);
            } else {
                holder.receiverText.setText(toLocationName + toByName);
            }
            if (TextUtils.isEmpty(toLocationName) && TextUtils.isEmpty(toByName)) {
                holder.receiverText.setVisibility(View.GONE);
            } else {
                holder.receiverText.setVisibility(View.VISIBLE);
            }

            // Sets the initial state from the list DAO: a downloaded order shows download complete
            // with clicks disabled, and any other order shows download with the download-complete
            // handler. The two tests below can overwrite this.
            if (listDao.queryRaw("where ORDER_IDS=?", offlineOrders.get(position).getOrderIds()).size() != 0) {
                holder.downloadLayout.setClickable(false);
                holder.downloadIcon.setImageResource(R.mipmap.upload);
                holder.countText.setText(offlineOrders.get(position).getCount());
                holder.countText.setTag(countTagKey, "(" + offlineOrders.get(position).getCount() + ")\n下载完成");
            } else {
                holder.countText.setText(offlineOrders.get(position).getCount());
                holder.countText.setTag(countTagKey, "(" + offlineOrders.get(position).getCount() + ")\n下载");
                holder.downloadLayout.setOnClickListener(new DownloadCompleteClickListener(this, position));
            }
            // Same measure as TtN in online mode: uploaded rows minus rows with a non-empty P1
            // must be zero, and at least one detail row must exist. Example: 5 rows, 2 with empty
            // P1 and 3 uploaded. The label then becomes upload, but the listener is not changed.
            if (detailDao.queryRaw("where ORDERIDS=?", offlineOrders.get(position).getOrderIds()).size() != 0 &&
                    detailDao.queryRaw("where IS_UPLOAD=? AND ORDERIDS=?", "true", offlineOrders.get(position).getOrderIds()).size() - ((detailDao.queryRaw("where ORDERIDS=?", offlineOrders.get(position).getOrderIds()).size()) - (detailDao.queryRaw("where P1=? AND ORDERIDS=?", "", offlineOrders.get(position).getOrderIds()).size())) == 0) {
                holder.downloadIcon.setImageResource(R.mipmap.upload);
                holder.countText.setText(offlineOrders.get(position).getCount());
                holder.countText.setTag(countTagKey, "(" + offlineOrders.get(position).getCount() + ")\n上传");
            } else if (detailDao.queryRaw("where ORDERIDS=? AND BOX_NO=?", offlineOrders.get(position).getOrderIds(), "").size() == 0 ||
                    detailDao.queryRaw("where ORDERIDS=? AND BOX_NO=?", offlineOrders.get(position).getOrderIds(), "").size() -
                            (detailDao.queryRaw("where P1=? AND ORDERIDS=?", "", offlineOrders.get(position).getOrderIds()).size()) <= 0) {
                // Reached when no row has an empty box number, or when such rows do not outnumber
                // the empty-P1 rows, e.g. 2 against 2. With no detail rows at all this branch also
                // runs, giving the upload label and the departure-check handler.
                holder.downloadIcon.setImageResource(R.mipmap.upload);
                holder.countText.setText(offlineOrders.get(position).getCount());
                holder.countText.setTag(countTagKey, "(" + offlineOrders.get(position).getCount() + ")\n上传");
                holder.downloadLayout.setOnClickListener(new DepartCheckClickListener(this, position));
            }


            // In offline mode the shipment text opens manual binding, which checks the departure
            // flag at click time.
            holder.shipmentText.setOnClickListener(new ManualBindClickListener(this, position));

            if (holder.countText.getTag(countTagKey).toString().equals("(" + offlineOrders.get(position).getCount() + ")\n上传") ||
                    holder.countText.getTag(countTagKey).toString().equals("(" + offlineOrders.get(position).getCount() + ")\n已上传")) {
                holder.scanningText.setBackgroundResource(R.drawable.offlline_rectangle_gary);
            } else {
                holder.scanningText.setBackgroundResource(R.drawable.offlline_rectangle_green);
            }
            holder.scanningText.setOnClickListener(new SignCaptureClickListener(this, position, holder));
        }
        return convertView;
    }


    /**
     * Holds the cached child views of one row and is stored as the inflated view's tag. Its
     * private constructor limits creation to this adapter.
     */
    static class ViewHolder {
        private TextView shipmentText, scanningText, allocateIdText, customerNameText, sendCityText, arrivedCityText, sendAddressText, arrivedAddressText, kuhuIdText, receiverText;
        private View downloadLayout;
        private ImageView downloadIcon;
        TextView countText;

        private ViewHolder() {}
    }
}
