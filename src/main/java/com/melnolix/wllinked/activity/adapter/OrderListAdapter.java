/*
 * Binds a list of OrderInfo records to rows built from layout_receiver_listview_item. Each row's
 * colours, labels, visible sections and buttons follow from the order's type string and its
 * "true"/other flag strings. getView inflates a row once, caches its child views in a ViewHolder
 * kept as the row's tag, and on every bind re-decides the visibility of most parts, because rows
 * are recycled. Three adapter-wide settings shape every row: batchOrder, which is stamped onto
 * each order before binding, plus listType and orderType. After binding, each clickable part gets
 * a new listener object built from this adapter and the row's position.
 */
package com.melnolix.wllinked.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.OrderInfo;

import java.util.List;

@SuppressLint("ViewHolder")
public class OrderListAdapter extends BaseAdapter {
    /**
     * Used to inflate each new row and to read the allOrder_bg colour resource for TAKEORDER rows.
     */
    private Context context;
    /**
     * Backing list, held by reference exactly as passed in. getCount, getItem and getView all read
     * it directly and treat a null list as empty.
     */
    private List<OrderInfo> orders;
    /**
     * The string "true" renders every row in batch form. A null or empty value is replaced by
     * "false" the first time a row binds, and that value then stays in this field until
     * setBatchOrder changes it.
     */
    private String batchOrder = "";
    /**
     * Row-action callback supplied at construction and held with package-private access.
     */
    OrderItemActionListener listener;
    /**
     * The value 4 suppresses the confirm button, both reject buttons and the non-batch detail
     * button. Any other value leaves those buttons to the per-order flags.
     */
    private int orderType = 0;
    /**
     * Only two values have distinct effects. 0 changes how a combined order/shipment number is
     * written, and 1 paints quantity and address red and shows the distance text. Any value other
     * than 0 and 1 behaves like 0 for colours and like 1 for the number format.
     */
    private int listType = 0;

    /**
     * Stores every argument as given, without copying the list or defaulting batchOrder. A null
     * batchOrder is only normalised later, inside getView.
     */
    public OrderListAdapter(List<OrderInfo> orders, Context context,
                            OrderItemActionListener listener, int listType, int orderType, String batchOrder) {
        super();
        this.context = context;
        this.orders = orders;
        this.listener = listener;
        this.listType = listType;
        this.orderType = orderType;
        this.batchOrder = batchOrder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Either a freshly built holder or the one cached on a recycled row. Every bind then
        // overwrites the parts it controls.
        ViewHolder viewHolder = null;
        // Only a brand-new row pays for inflation and the long run of findViewById lookups. With a
        // null root, View.inflate returns the inflated layout itself without attaching it to the
        // list.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context,
                    R.layout.layout_receiver_listview_item, null);
            // 操作信息
            viewHolder.presentTimes = (TextView) convertView.findViewById(R.id.tv_present_times);
            viewHolder.waveTime = (TextView) convertView.findViewById(R.id.tv_wave_time);
            viewHolder.waveIcon = (ImageView)convertView.findViewById(R.id.iv_waveIcom);
            viewHolder.companyName = (TextView) convertView.findViewById(R.id.tv_companyName);
            viewHolder.orderNumber = (TextView) convertView.findViewById(R.id.tv_ordernumber);
            viewHolder.date = (TextView) convertView.findViewById(R.id.orderlist_list_item_date);
            viewHolder.barcode = (ImageView) convertView.findViewById(R.id.orderlist_list_item_barcode);
            viewHolder.orderItemLayout = (RelativeLayout) convertView.findViewById(R.id.orderlist_list_orderitem_layout);
            viewHolder.presentTimesLayout = (RelativeLayout)convertView.findViewById(R.id.orderlist_present_item_times_layout);
            viewHolder.waveTimeLayout = (RelativeLayout)convertView.findViewById(R.id.wave_time_item_times_layout);
            viewHolder.orderLabel = (TextView) convertView.findViewById(R.id.orderlist_list_item_order);
            viewHolder.company = (TextView) convertView
                    .findViewById(R.id.orderlist_list_item_company);
            viewHolder.orderTypeText = (TextView) convertView
                    .findViewById(R.id.orderlist_list_item_order_type);
            viewHolder.orderNumberDetail = (TextView) convertView
                    .findViewById(R.id.orderlist_list_item_ordernumber);

            viewHolder.sendCity = (TextView) convertView
                    .findViewById(R.id.orderlist_list_item_send_city);
            viewHolder.sendAddress = (TextView) convertView
                    .findViewById(R.id.orderlist_list_item_send_address);
            viewHolder.arrivedCity = (TextView) convertView
                    .findViewById(R.id.orderlist_list_item_arrived_city);
            viewHolder.arrivedAddress = (TextView) convertView
                    .findViewById(R.id.orderlist_list_item_arrived_address);
            viewHolder.realityQuantity = (TextView) convertView
                    .findViewById(R.id.orderlist_list_item_qwv);
            viewHolder.centerLabel = (LinearLayout) convertView.findViewById(R.id.orderlist_list_item_center_label);
            viewHolder.centerNumber = (TextView) convertView
                    .findViewById(R.id.orderlist_list_item_center_number);
            viewHolder.centerTips = (TextView) convertView
                    .findViewById(R.id.orderlist_list_item_center_tips);

            viewHolder.addressLayout = (RelativeLayout) convertView
                    .findViewById(R.id.orderlist_list_item_address_layout);
            viewHolder.locationAddress = (TextView) convertView
                    .findViewById(R.id.orderlist_list_item_location_address);
            viewHolder.timesLayout = (RelativeLayout) convertView
                    .findViewById(R.id.orderlist_list_item_times_layout);
            viewHolder.times = (TextView) convertView
                    .findViewById(R.id.orderlist_list_item_times);
            viewHolder.toContactLayout = (RelativeLayout) convertView
                    .findViewById(R.id.orderlist_list_item_to_contact_layout);
            viewHolder.toContactName = (TextView) convertView
                    .findViewById(R.id.orderlist_list_item_to_contact_name);
            viewHolder.toContactPhone = (TextView) convertView
                    .findViewById(R.id.orderlist_list_item_to_contact_phone);
            viewHolder.toContactIcon = (ImageView) convertView
                    .findViewById(R.id.orderlist_list_item_to_contact_icon);
            viewHolder.fromContactLayout = (RelativeLayout) convertView
                    .findViewById(R.id.orderlist_list_item_from_contact_layout);
            viewHolder.fromContactName = (TextView) convertView
                    .findViewById(R.id.orderlist_list_item_from_contact_name);
            viewHolder.fromContactPhone = (TextView) convertView
                    .findViewById(R.id.orderlist_list_item_from_contact_phone);
            viewHolder.fromContactIcon = (ImageView) convertView
                    .findViewById(R.id.orderlist_list_item_from_contact_icon);
            viewHolder.scanDeliveryAddress = (TextView) convertView
                    .findViewById(R.id.orderlist_list_item_scan_delivery_location_address);
            viewHolder.scanDeliveryDistance = (TextView) convertView
                    .findViewById(R.id.orderlist_list_item_scan_delivery_distance);
            viewHolder.locationDistance = (TextView) convertView
                    .findViewById(R.id.orderlist_list_item_location_distance);
            viewHolder.locationIcon = (ImageView) convertView
                    .findViewById(R.id.orderlist_list_item_location_icon);
            viewHolder.timesIcon = (ImageView) convertView
                    .findViewById(R.id.orderlist_list_item_times_icon);
            // 按钮操作
            viewHolder.buttonLayout = (RelativeLayout) convertView
                    .findViewById(R.id.orderlist_list_item_btn_layout);
            viewHolder.signButton = (Button) convertView
                    .findViewById(R.id.orderlist_list_item_sign_btn);
            viewHolder.electronicButton = (Button) convertView
                    .findViewById(R.id.orderlist_list_item_elecronic_btn);
            viewHolder.payStatusButton = (Button) convertView
                    .findViewById(R.id.orderlist_list_item_paystatus_btn);
            viewHolder.confirmButton = (Button) convertView
                    .findViewById(R.id.orderlist_list_item_confirm_btn);
            viewHolder.rejectedButton = (Button) convertView
                    .findViewById(R.id.orderlist_list_item_rejected_btn);
            viewHolder.entireRejectedButton = (Button) convertView
                    .findViewById(R.id.orderlist_list_item_entire_rejected_btn);

            viewHolder.inventoryButton = (Button) convertView
                    .findViewById(R.id.orderlist_list_item_inventory_btn);
            viewHolder.detailButton = (Button) convertView
                    .findViewById(R.id.orderlist_list_item_detail_btn);
            viewHolder.detailLinkButton = (Button) convertView
                    .findViewById(R.id.bt_detail);
            viewHolder.takeButtonLayout = (RelativeLayout) convertView
                    .findViewById(R.id.orderlist_list_item_take_btn_layout);
            viewHolder.takeConfirmButton = (Button) convertView
                    .findViewById(R.id.orderlist_list_item_take_confirm_btn);
            viewHolder.takeDetailButton = (Button) convertView
                    .findViewById(R.id.orderlist_list_item_take_detail_btn);

            viewHolder.deliveryPlaceLayout = (RelativeLayout) convertView
                    .findViewById(R.id.orderlist_place_of_delivery_layout);
            viewHolder.deliveryPlaceIcon = (ImageView) convertView
                    .findViewById(R.id.orderlist_place_of_delivery_icon);
            viewHolder.deliveryPlaceAddress = (TextView) convertView
                    .findViewById(R.id.orderlist_place_of_delivery_address);
            viewHolder.requiredArrivalLayout = (LinearLayout) convertView
                    .findViewById(R.id.orderlist_list_item_requiredArrival_date_layout);
            viewHolder.executeDescLayout = (LinearLayout) convertView
                    .findViewById(R.id.orderlist_list_item_executedesc_layout);
            viewHolder.requiredArrivalDate = (TextView)convertView
                    .findViewById(R.id.orderlist_list_item_requiredArrival_date);
            viewHolder.toContactExecuteDesc = (TextView)convertView
                    .findViewById(R.id.orderlist_list_item_to_contact_executedesc);
            // Keeping the holder in the tag lets a recycled convertView skip all the lookups
            // above.
            convertView.setTag(viewHolder);
        } else {
            // The cast assumes every convertView handed back to this adapter was created by the
            // branch above.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (null != viewHolder) {

            // If the list is null or the position is past its end, nothing is bound and the view
            // is returned as is. A recycled row would then still show the previous order's
            // content.
            if (null != orders && orders.size() > 0 && orders.size() > position) {
                OrderInfo order = orders.get(position);
                // The normalised value is written back to the adapter field, not just used
                // locally. After the first bind the adapter-wide flag therefore reads "false"
                // rather than empty.
                if (null == batchOrder || "".equals(batchOrder)) {
                    batchOrder = "false";
                }
                // This stamp must stay ahead of every batch test below. Those tests read
                // getBatchOrder from the order, not the adapter field, and call equals on the
                // result, so they need the non-null value set here.
                order.setBatchOrder(batchOrder);

                viewHolder.companyName.setText(order.getCompanyName());
                // Because rows are recycled, these three buttons start hidden on every bind. Only
                // the reject checks in the button section and the DELIVERY inventory check turn
                // them back on.
                viewHolder.rejectedButton.setVisibility(View.GONE);
                viewHolder.entireRejectedButton.setVisibility(View.GONE);
                viewHolder.inventoryButton.setVisibility(View.GONE);
                // getOrderType is dereferenced here and throughout getView, so every order must
                // carry a non-null type. The sender layout hidden here is re-shown only by code
                // paths for TAKEORDER. A RECEIPT or SIGNORDER row therefore keeps it hidden for
                // the rest of the bind.
                if(!order.getOrderType().equals("DELIVERY")){
                    viewHolder.presentTimesLayout.setVisibility(View.GONE);
                    viewHolder.fromContactLayout.setVisibility(View.GONE);
                }
                // TAKEORDER rows swap the standard button bar for their own two-button bar and
                // hide the barcode. The second button appears only when getConfirmRefuse is
                // exactly "true"; null or any other text hides it.
                if (order.getOrderType().equals("TAKEORDER")) {

                    viewHolder.buttonLayout.setVisibility(View.GONE);
                    viewHolder.takeButtonLayout.setVisibility(View.VISIBLE);
                    if ("true".equals(order.getConfirmRefuse())) {
                        viewHolder.takeDetailButton.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.takeDetailButton.setVisibility(View.GONE);
                    }
                    viewHolder.barcode.setVisibility(View.GONE);
                } else {
                    // Every other order type uses the standard button bar and shows the barcode.
                    // The take-order bar is hidden so a recycled TAKEORDER row does not leak its
                    // buttons.
                    viewHolder.buttonLayout.setVisibility(View.VISIBLE);
                    // orderType 4 hides confirm and both reject buttons. They and the detail
                    // button are also kept hidden below through the orderType 4 checks.
                    if (orderType == 4) {
                        viewHolder.confirmButton.setVisibility(View.GONE);
                        viewHolder.rejectedButton.setVisibility(View.GONE);
                        viewHolder.entireRejectedButton.setVisibility(View.GONE);
                    }
                    viewHolder.takeButtonLayout.setVisibility(View.GONE);

                    viewHolder.barcode.setVisibility(View.VISIBLE);
                }
                // Orange theme for every type other than DELIVERY and TAKEORDER, which includes
                // RECEIPT, SIGNORDER and unknown types. Each background is cleared to 0 before the
                // new resource is applied. Every styled view is set here so a recycled row cannot
                // keep the other theme's colours.
                if (!order.getOrderType().equals("DELIVERY")
                        && !order.getOrderType().equals("TAKEORDER")) {
                    // 非派单、非接单时使用橙色样式
                    viewHolder.deliveryPlaceLayout.setVisibility(View.GONE);
                    // Hidden here and in the DELIVERY/TAKEORDER branch. Only a batch TAKEORDER row
                    // turns this link button back on.
                    viewHolder.detailLinkButton.setVisibility(View.GONE);

                    viewHolder.orderLabel.setTextColor(Color.rgb(233, 150, 31));
                    viewHolder.companyName.setTextColor(Color.rgb(233, 150, 31));
                    viewHolder.orderNumberDetail.setTextColor(Color.rgb(233, 150, 31));
                    viewHolder.company.setTextColor(Color.rgb(233, 150, 31));
                    viewHolder.company.setBackgroundResource(0);
                    viewHolder.company.setBackgroundResource(R.drawable.receivery_item_label_corners);
                    viewHolder.orderTypeText.setTextColor(Color.rgb(233, 150, 31));
                    viewHolder.orderTypeText.setBackgroundResource(0);
                    viewHolder.orderTypeText.setBackgroundResource(R.drawable.receivery_item_label_corners);
                    viewHolder.orderNumber.setTextColor(Color.rgb(233, 150, 31));
                    viewHolder.orderNumber.setBackgroundResource(0);
                    viewHolder.orderNumber.setBackgroundResource(R.drawable.receivery_item_label_corners);
                    // 中间件number前label的样式
                    viewHolder.centerLabel.setBackgroundResource(0);
                    viewHolder.centerLabel.setBackgroundResource(R.mipmap.orange_circle_label);
                    viewHolder.centerTips.setTextColor(Color.rgb(233, 150, 31));
                    viewHolder.centerNumber.setTextColor(Color.rgb(233, 150, 31));

                    // 地址的icon
                    viewHolder.locationIcon.setBackgroundResource(0);
                    viewHolder.locationIcon.setBackgroundResource(R.mipmap.orange_location_icon);
                    // 时间icon
                    viewHolder.timesIcon.setBackgroundResource(0);
                    viewHolder.timesIcon.setBackgroundResource(R.mipmap.yundi);
                    // 按钮样式
                    viewHolder.detailButton.setBackgroundResource(0);
                    viewHolder.detailButton
                            .setBackgroundResource(R.drawable.receiver_item_detail_btn_corners);
                    viewHolder.detailButton.setTextColor(Color.rgb(233, 150, 31));
                    viewHolder.signButton.setBackgroundResource(0);
                    viewHolder.signButton
                            .setBackgroundResource(R.drawable.receiver_item_confirm_btn_corners);
                    viewHolder.electronicButton.setBackgroundResource(0);
                    viewHolder.electronicButton
                            .setBackgroundResource(R.drawable.receiver_item_confirm_btn_corners);
                    viewHolder.payStatusButton.setBackgroundResource(0);
                    viewHolder.payStatusButton
                            .setBackgroundResource(R.drawable.receiver_item_confirm_btn_corners);
                    viewHolder.confirmButton.setBackgroundResource(0);
                    viewHolder.confirmButton
                            .setBackgroundResource(R.drawable.receiver_item_confirm_btn_corners);
                    viewHolder.rejectedButton.setBackgroundResource(0);
                    viewHolder.rejectedButton
                            .setBackgroundResource(R.drawable.receiver_item_confirm_btn_corners);
                    viewHolder.entireRejectedButton.setBackgroundResource(0);
                    viewHolder.entireRejectedButton
                            .setBackgroundResource(R.drawable.receiver_item_confirm_btn_corners);
                    // 联系人icon
                    viewHolder.fromContactIcon.setBackgroundResource(0);
                    viewHolder.fromContactIcon.setBackgroundResource(R.mipmap.contact_icon);
                    viewHolder.toContactIcon.setBackgroundResource(0);
                    viewHolder.toContactIcon.setBackgroundResource(R.mipmap.orange_contact_icon);

                    // to
                    String name = "";
                    // Builds the recipient text from its non-empty parts: location name and
                    // by-name joined with no separator, then a space and the contact name. For
                    // example, "A", "B" and "C" give "AB C", shown as "收： AB C". A contact name
                    // alone, "C", gives " C".
                    if (!TextUtils.isEmpty(order.getToLocationName())) {
                        name += order.getToLocationName();
                    }
                    if (!TextUtils.isEmpty(order.getToByName())) {
                        name += order.getToByName();
                    }
                    if (!TextUtils.isEmpty(order.getToName())) {
                        name += (" " + order.getToName());
                    }

                    // A non-empty composed name forces the recipient layout visible. An empty one
                    // writes only the bare label and leaves visibility to the checks below.
                    if (!TextUtils.isEmpty(name)) {
                        viewHolder.toContactName
                                .setText("收： " + name);
                        viewHolder.toContactLayout
                                .setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.toContactName
                                .setText("收： ");
                    }

                    // A non-empty mobile also forces the layout visible. Otherwise the phone text
                    // is cleared so a recycled row does not show another order's number.
                    if (!TextUtils.isEmpty(order.getToMobile())) {
                        viewHolder.toContactPhone.setText(order
                                .getToMobile());
                        viewHolder.toContactLayout
                                .setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.toContactPhone.setText("");
                    }

                    // The composed name already contains getToName, so this hides the layout
                    // exactly when both the composed name and the mobile are empty.
                    if (TextUtils.isEmpty(order.getToName())
                            && TextUtils.isEmpty(order.getToMobile())
                            && TextUtils.isEmpty(name)) {
                        viewHolder.toContactLayout
                                .setVisibility(View.GONE);
                    }
                    // Paint.setFlags replaces the paint's whole flag set with the underline flag
                    // rather than adding it to the existing flags.
                    viewHolder.toContactPhone.setTextColor(Color.rgb(233, 150, 31));
                    viewHolder.toContactPhone.getPaint().setFlags(
                            Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    // Shared reset for DELIVERY and TAKEORDER rows. Label and icon backgrounds are
                    // cleared first, and all standard buttons get the item_ shapes and colour
                    // 66,171,157 for the detail text. The sub-branch below then repaints the
                    // type-specific parts.
                    viewHolder.company.setBackgroundResource(0);
                    viewHolder.orderTypeText.setBackgroundResource(0);
                    viewHolder.orderNumber.setBackgroundResource(0);
                    viewHolder.centerLabel.setBackgroundResource(0);
                    viewHolder.timesIcon.setBackgroundResource(0);

                    viewHolder.detailButton.setBackgroundResource(0);
                    viewHolder.detailButton
                            .setBackgroundResource(R.drawable.item_detail_btn_corners);
                    viewHolder.detailButton.setTextColor(Color.rgb(66, 171, 157));
                    viewHolder.detailLinkButton.setVisibility(View.GONE);
                    viewHolder.signButton.setBackgroundResource(0);
                    viewHolder.signButton.setBackgroundResource(R.drawable.item_confirm_btn_corners);
                    viewHolder.electronicButton.setBackgroundResource(0);
                    viewHolder.electronicButton
                            .setBackgroundResource(R.drawable.item_confirm_btn_corners);
                    viewHolder.payStatusButton.setBackgroundResource(0);
                    viewHolder.payStatusButton
                            .setBackgroundResource(R.drawable.item_confirm_btn_corners);
                    viewHolder.confirmButton.setBackgroundResource(0);
                    viewHolder.confirmButton.setBackgroundResource(R.drawable.item_confirm_btn_corners);
                    viewHolder.rejectedButton.setBackgroundResource(0);
                    viewHolder.rejectedButton.setBackgroundResource(R.drawable.item_confirm_btn_corners);
                    viewHolder.entireRejectedButton.setBackgroundResource(0);
                    viewHolder.entireRejectedButton
                            .setBackgroundResource(R.drawable.item_confirm_btn_corners);
                    viewHolder.takeConfirmButton.setBackgroundResource(0);

                    // TAKEORDER rows use the allOrder_bg colour resource for every text colour,
                    // the _bule label and circle drawables, and the jiedan images for the address
                    // and person icons.
                    if (order.getOrderType().equals("TAKEORDER")) {

                        // 接单标识
                        int allOrder_bg = context.getResources().getColor(
                                R.color.allOrder_bg);

                        viewHolder.timesIcon.setBackgroundResource(R.mipmap.fayun2);
                        viewHolder.locationIcon.setBackgroundResource(0);
                        viewHolder.locationIcon.setBackgroundResource(R.mipmap.dizhi_jiedan2x);
                        viewHolder.deliveryPlaceIcon.setBackgroundResource(0);
                        viewHolder.deliveryPlaceIcon.setBackgroundResource(R.mipmap.dizhi_jiedan2x);
                        // Batch rows show the detail link and the batch captions on the two
                        // take-order buttons. Single rows get the plain confirm/refuse captions,
                        // so a recycled batch row does not keep the batch wording.
                        if (order.getBatchOrder().equals("true")) {
                            viewHolder.detailLinkButton.setVisibility(View.VISIBLE);
                            viewHolder.detailLinkButton.setTextColor(allOrder_bg);
                            viewHolder.takeConfirmButton.setText("批量确认");
                            viewHolder.takeDetailButton.setText("批量拒绝");
                        } else {
                            viewHolder.takeConfirmButton.setText("确认");
                            viewHolder.takeDetailButton.setText("拒绝");
                        }
                        viewHolder.takeConfirmButton
                                .setBackgroundResource(R.drawable.item_confirm_bule_btn_corners);
                        viewHolder.fromContactIcon.setBackgroundResource(0);
                        viewHolder.fromContactIcon.setBackgroundResource(R.mipmap.person_jiedan2x);
                        viewHolder.toContactIcon.setBackgroundResource(0);
                        viewHolder.toContactIcon.setBackgroundResource(R.mipmap.person_jiedan2x);

                        viewHolder.centerTips.setTextColor(allOrder_bg);
                        viewHolder.orderLabel.setTextColor(allOrder_bg);
                        viewHolder.companyName.setTextColor(allOrder_bg);
                        viewHolder.orderNumberDetail.setTextColor(allOrder_bg);
                        viewHolder.company.setTextColor(allOrder_bg);
                        viewHolder.orderTypeText.setTextColor(allOrder_bg);
                        viewHolder.fromContactPhone.setTextColor(allOrder_bg);
                        viewHolder.toContactPhone.setTextColor(allOrder_bg);
                        viewHolder.centerNumber.setTextColor(allOrder_bg);
                        viewHolder.company.setBackgroundResource(R.drawable.item_label_bule_corners);
                        viewHolder.orderTypeText
                                .setBackgroundResource(R.drawable.item_label_bule_corners);
                        viewHolder.centerLabel.setBackgroundResource(R.mipmap.circle_label_bule);
                    } else {

                        // Only DELIVERY rows reach this branch, because TAKEORDER took the one
                        // above. It applies the item_label_corners shapes and colour 66,171,157 to
                        // labels, numbers, phones and tips, plus the plain location, contact and
                        // fayun icons.
                        viewHolder.centerLabel.setBackgroundResource(R.mipmap.circle_label);
                        viewHolder.orderTypeText
                                .setBackgroundResource(R.drawable.item_label_corners);
                        viewHolder.orderNumber
                                .setBackgroundResource(R.drawable.item_label_corners);
                        viewHolder.company.setBackgroundResource(R.drawable.item_label_corners);

                        viewHolder.orderTypeText.setTextColor(Color.rgb(66, 171, 157));
                        viewHolder.orderNumber.setTextColor(Color.rgb(66, 171, 157));
                        viewHolder.company.setTextColor(Color.rgb(66, 171, 157));
                        viewHolder.orderNumberDetail.setTextColor(Color.rgb(66, 171, 157));
                        viewHolder.orderLabel.setTextColor(Color.rgb(66, 171, 157));
                        viewHolder.companyName.setTextColor(Color.rgb(66, 171, 157));
                        viewHolder.centerTips.setTextColor(Color.rgb(66, 171, 157));

                        viewHolder.takeConfirmButton
                                .setBackgroundResource(R.drawable.item_confirm_btn_corners);
                        viewHolder.locationIcon.setBackgroundResource(0);
                        viewHolder.locationIcon.setBackgroundResource(R.mipmap.location_icon);
                        viewHolder.fromContactIcon.setBackgroundResource(0);
                        viewHolder.fromContactIcon.setBackgroundResource(R.mipmap.contact_icon);
                        viewHolder.toContactIcon.setBackgroundResource(0);
                        viewHolder.toContactIcon.setBackgroundResource(R.mipmap.contact_icon);

                        viewHolder.fromContactPhone.setTextColor(Color.rgb(66, 171, 157));
                        viewHolder.toContactPhone.setTextColor(Color.rgb(66, 171, 157));
                        viewHolder.centerNumber.setTextColor(Color.rgb(66, 171, 157));
                        viewHolder.timesIcon.setBackgroundResource(R.mipmap.fayun);
                    }

                    // First pass over the DELIVERY present-time and wave fields: each is shown
                    // only when its text is non-empty. The DELIVERY block near the end of getView
                    // sets these layouts again, hiding them for batch rows and re-deciding them
                    // for single rows, so that block has the final say.
                    if (order.getOrderType().equals("DELIVERY")) {
                        if (!TextUtils.isEmpty(order.getPlanSceneTime())) {
                            viewHolder.presentTimes.setText(order.getPlanSceneTime());
                            viewHolder.presentTimes.setVisibility(View.VISIBLE);
                            viewHolder.presentTimesLayout.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.presentTimes.setVisibility(View.GONE);
                            viewHolder.presentTimesLayout.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(order.getWaveCodeNo())) {
                            viewHolder.waveTime.setText(""+order.getWaveCodeNo());
                            viewHolder.waveTime.setVisibility(View.VISIBLE);
                            viewHolder.waveTimeLayout.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.waveTime.setVisibility(View.GONE);
                            viewHolder.waveTimeLayout.setVisibility(View.GONE);
                        }
                    }
                    // from
                    String fromName = "";
                    // Builds the sender text the same way as the recipient text. Location name and
                    // by-name are joined directly, then a space and the contact name, giving for
                    // example "发： AB C".
                    if (!TextUtils.isEmpty(order.getFromLocationName())) {
                        fromName += order.getFromLocationName();
                    }
                    if (!TextUtils.isEmpty(order.getFromByName())) {
                        fromName += order.getFromByName();
                    }
                    if (!TextUtils.isEmpty(order.getFromName())) {
                        fromName += (" " + order.getFromName());
                    }
                    // from
                    if (!TextUtils.isEmpty(fromName)) {
                        // Unlike the orange branch, an empty sender name still leaves the layout
                        // visible with the bare "发： " label. Only the all-empty check below hides
                        // it.
                        viewHolder.fromContactName.setText("发： " + fromName);
                        viewHolder.fromContactLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.fromContactName.setText("发： ");
                        viewHolder.fromContactLayout.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(order.getFromMobile())) {
                        viewHolder.fromContactPhone.setText(order.getFromMobile());
                        viewHolder.fromContactLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.fromContactPhone.setText("");
                    }
                    // Hides the sender layout only when contact name, mobile and composed name are
                    // all empty. Otherwise it stays visible from the branches above.
                    if (TextUtils.isEmpty(order.getFromName())
                            && TextUtils.isEmpty(order.getFromMobile())
                            && TextUtils.isEmpty(fromName)) {
                        viewHolder.fromContactLayout.setVisibility(View.GONE);
                    }
                    viewHolder.fromContactPhone.getPaint().setFlags(
                            Paint.UNDERLINE_TEXT_FLAG);
                    // to
                    String name = "";
                    // Recipient text for DELIVERY and TAKEORDER rows, composed exactly as in the
                    // orange branch.
                    if (!TextUtils.isEmpty(order.getToLocationName())) {
                        name += order.getToLocationName();
                    }
                    if (!TextUtils.isEmpty(order.getToByName())) {
                        name += order.getToByName();
                    }
                    if (!TextUtils.isEmpty(order.getToName())) {
                        name += (" " + order.getToName());
                    }

                    // Both outcomes make the layout visible here. The only way to hide it in this
                    // branch is the name-and-mobile check below.
                    if (!TextUtils.isEmpty(name)) {
                        viewHolder.toContactName
                                .setText("收： " + name);
                        viewHolder.toContactLayout
                                .setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.toContactName
                                .setText("收： ");
                        viewHolder.toContactLayout
                                .setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(order.getToMobile())) {
                        viewHolder.toContactPhone.setText(order
                                .getToMobile());
                        viewHolder.toContactLayout
                                .setVisibility(View.VISIBLE);
                    }
                    // Unlike the orange branch, the composed name does not count here. With only a
                    // location name "A", the label reads "收： A" but the layout is still hidden,
                    // because contact name and mobile are both empty.
                    if (TextUtils.isEmpty(order.getToName())
                            && TextUtils.isEmpty(order.getToMobile()) ) {
                        viewHolder.toContactLayout
                                .setVisibility(View.GONE);
                    }
                    viewHolder.toContactPhone.getPaint().setFlags(
                            Paint.UNDERLINE_TEXT_FLAG);
                }

                // Batch rows show one stacked label. A non-empty shipment name "S1" gives
                // "配载号：\nS1"; otherwise the label becomes "调度单号：\n" plus getRelatebill1. The
                // detail number is then cleared and hidden. The orderNumber view is hidden in both
                // branches.
                if (order.getBatchOrder().equals("true")) {
                    viewHolder.orderNumber.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(order.getShipmentName())) {
                        viewHolder.orderLabel.setText("调度单号：\n" + order.getRelatebill1());
                    } else {
                        viewHolder.orderLabel.setText("配载号：\n" + order.getShipmentName());
                    }
                    viewHolder.orderNumberDetail.setText("");
                    viewHolder.orderNumberDetail.setVisibility(View.GONE);
                } else {
                    viewHolder.orderNumber.setVisibility(View.GONE);
                    viewHolder.orderNumberDetail.setVisibility(View.VISIBLE);


                    // Single rows use the fixed order-code label, and the number itself goes into
                    // orderNumberDetail.
                    viewHolder.orderLabel.setText(R.string.order_list_item_order_code);

                    // Without a shipment name, the number falls back from getRelatebill1 to
                    // getCode. For example, an empty relatebill1 and code "C9" show "C9", while
                    // relatebill1 "R1" shows "R1" whatever the code.
                    if (TextUtils.isEmpty(order.getShipmentName())) {
                        if (TextUtils.isEmpty(order.getRelatebill1())) {
                            viewHolder.orderNumberDetail.setText(order.getCode());
                        } else {
                            viewHolder.orderNumberDetail.setText(order.getRelatebill1());
                        }
                    } else {
                        // With a shipment name, both listType paths show the same
                        // "number/shipment" text, for example "R1/S1", or "C9/S1" when relatebill1
                        // is empty. The listType 0 path also clears the text first and checks
                        // whether the result is empty.
                        if (listType == 0) {

                            viewHolder.orderNumberDetail.setText("");
                            if (TextUtils.isEmpty(order.getRelatebill1())) {
                                viewHolder.orderNumberDetail.setText(order.getCode()
                                        + "/" + order.getShipmentName());
                            } else {
                                viewHolder.orderNumberDetail.setText(order
                                        .getRelatebill1()
                                        + "/"
                                        + order.getShipmentName());
                            }
                            if (viewHolder.orderNumberDetail.getText().equals("")) {
                                viewHolder.orderNumberDetail.setVisibility(View.GONE);
                            }
                        } else {
                            if (TextUtils.isEmpty(order.getRelatebill1())) {
                                viewHolder.orderNumberDetail.setText(order.getCode()
                                        + "/" + order.getShipmentName());
                            } else {
                                viewHolder.orderNumberDetail.setText(order
                                        .getRelatebill1()
                                        + "/"
                                        + order.getShipmentName());
                            }
                        }
                    }
                }

                // The shipment date is written for every bound row.
                viewHolder.date.setText(order.getShipmentDate());
                // 客户名称
                if (!order.getCustomerName().equals("")) {
                    viewHolder.company.setVisibility(View.VISIBLE);
                    viewHolder.company.setText(order.getCustomerName());
                } else {
                    viewHolder.company.setVisibility(View.GONE);
                }

                // 订单类型
                if (TextUtils.isEmpty(order.getWlOrderType())) {
                    // A null or empty order-type string hides this label; otherwise the string is
                    // shown as is.
                    viewHolder.orderTypeText.setVisibility(View.GONE);
                } else {
                    viewHolder.orderTypeText.setVisibility(View.VISIBLE);
                    viewHolder.orderTypeText
                            .setText(order.getWlOrderType());
                }
                // 订单号
                if (!TextUtils.isEmpty(order.getOrderLineNo())) {
                    // The view stays hidden in both cases. The line number is stored as its text
                    // but never displayed by this adapter.
                    viewHolder.orderNumber.setVisibility(View.GONE);
                    viewHolder.orderNumber.setText(order.getOrderLineNo());
                } else {
                    viewHolder.orderNumber.setVisibility(View.GONE);
                }
                // 出发城市
                viewHolder.sendCity.setText(order.getFromCity());
                // The sender city is always written, even if null or empty. The sender location
                // line is shown only when its name is non-empty.
                if (TextUtils.isEmpty(order.getFromLocationName())) {
                    viewHolder.sendAddress.setVisibility(View.GONE);
                } else {
                    viewHolder.sendAddress.setVisibility(View.VISIBLE);
                    viewHolder.sendAddress.setText(order.getFromLocationName());
                }
                // 到达城市
                viewHolder.arrivedCity.setText(order.getToCity());
                // Same rule for the destination: the city is always written, and the location line
                // is shown only when its name is non-empty.
                if (TextUtils.isEmpty(order.getToLocationName())) {
                    viewHolder.arrivedAddress.setVisibility(View.GONE);
                } else {
                    viewHolder.arrivedAddress.setVisibility(View.VISIBLE);
                    viewHolder.arrivedAddress.setText(order.getToLocationName());
                }
                //要求到达时间
                if(TextUtils.isEmpty(order.getRequiredArrivalDate())){
                    // The required-arrival row appears only with a non-empty date, prefixed by
                    // "要求到达时间：".
                    viewHolder.requiredArrivalLayout.setVisibility(View.GONE);
                }else {
                    viewHolder.requiredArrivalLayout.setVisibility(View.VISIBLE);
                    viewHolder.requiredArrivalDate.setText("要求到达时间："+order.getRequiredArrivalDate());
                }
                //执行备注
                if(TextUtils.isEmpty(order.getExecuteDesc())){
                    // The remark row appears only with a non-empty executeDesc, prefixed by
                    // "执行备注：".
                    viewHolder.executeDescLayout.setVisibility(View.GONE);
                }else {
                    viewHolder.executeDescLayout.setVisibility(View.VISIBLE);
                    viewHolder.toContactExecuteDesc.setText("执行备注："+order.getExecuteDesc());
                }
                // 中间件标签信息
                if (order.getOrderType().equals("DELIVERY")) {
                    // Tip text beside the center number. DELIVERY, RECEIPT and SIGNORDER each have
                    // their own string. TAKEORDER and any unrecognised type fall through to the
                    // take-order tip.
                    viewHolder.centerTips.setText(R.string.order_list_item_center_number_delivery_tips);
                } else if (order.getOrderType().equals("RECEIPT")) {
                    viewHolder.centerTips.setText(R.string.order_list_item_center_number_receiver_tips);
                } else if (order.getOrderType().equals("SIGNORDER")) {
                    viewHolder.centerTips.setText(R.string.order_detail_list_status_ARRIVED);
                } else {
                    viewHolder.centerTips.setText(R.string.order_list_item_center_number_take_tips);
                }
                // The quantity text is set for every row. Its colour changes only when listType is
                // 1.
                viewHolder.realityQuantity.setText(order.getRealityQuantity());
                // Batch rows: the confirm caption depends on whether the type is DELIVERY. The
                // center number shows getCount, and the detail button is always shown with the
                // order caption, whatever orderType is. Electronic and pay buttons are hidden
                // here, but the attach-flag check at the end still decides the electronic button.
                if (order.getBatchOrder().equals("true")) {
                    if (order.getOrderType().equals("DELIVERY")) {
                        viewHolder.confirmButton
                                .setText(R.string.order_list_item_batch_confirm_delivery_btn);
                    } else {
                        viewHolder.confirmButton
                                .setText(R.string.order_list_item_batch_confirm_receiver_btn);
                        // A batch reject button needs getRejected exactly "true" and orderType
                        // other than 4. DELIVERY batch rows never reach this check.
                        if ("true".equals(order.getRejected()) && orderType != 4) {
                            viewHolder.rejectedButton.setVisibility(View.VISIBLE);
                            viewHolder.rejectedButton
                                    .setText(R.string.order_list_item_batch_confirm_rejected_btn);
                        }
                    }
                    viewHolder.centerNumber.setVisibility(View.VISIBLE);
                    viewHolder.centerNumber.setText(order.getCount());
                    viewHolder.detailButton.setVisibility(View.VISIBLE);
                    viewHolder.detailButton.setText(R.string.order_list_item_order_btn);
                    viewHolder.electronicButton.setVisibility(View.GONE);
                    viewHolder.payStatusButton.setVisibility(View.GONE);
                } else {
                    // Single rows start with electronic and pay hidden. DELIVERY rows leave them
                    // hidden and only set the delivery confirm caption.
                    viewHolder.electronicButton.setVisibility(View.GONE);
                    viewHolder.payStatusButton.setVisibility(View.GONE);
                    if (order.getOrderType().equals("DELIVERY")) {
                        viewHolder.confirmButton
                                .setText(R.string.order_list_item_confirm_delivery_btn);
                    } else {
                        // Non-DELIVERY single rows turn the electronic button on here. The
                        // attach-flag check near the end overrides this, so that check decides
                        // whether the button finally shows.
                        viewHolder.electronicButton.setVisibility(View.VISIBLE);
                        if ("true".equals(order.getPayStatus())) {
                            viewHolder.payStatusButton.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.payStatusButton.setVisibility(View.GONE);
                        }

                        viewHolder.confirmButton
                                .setText(R.string.order_list_item_confirm_receiver_btn);
                        // A single-order reject uses the entire-rejection button, not the batch
                        // one, under the same "true" and orderType-not-4 rule.
                        if ("true".equals(order.getRejected()) && orderType != 4) {
                            viewHolder.entireRejectedButton.setVisibility(View.VISIBLE);
                            viewHolder.entireRejectedButton
                                    .setText(R.string.order_list_item_confirm_rejected_btn);
                        }
                    }

                    // The center count is meaningful only for batch rows, so single rows always
                    // hide it.
                    viewHolder.centerNumber.setVisibility(View.GONE);

                    // The detail button needs getOrderDetailFlag exactly "true" and orderType
                    // other than 4. DELIVERY rows get the fixed caption "查看明细"; every other type
                    // gets the string resource.
                    if ("true".equals(order.getOrderDetailFlag())
                            && orderType != 4) {
                        if (order.getOrderType().equals("DELIVERY")) {
                            viewHolder.detailButton.setVisibility(View.VISIBLE);
                            viewHolder.detailButton.setText("查看明细");
                        } else {
                            viewHolder.detailButton.setVisibility(View.VISIBLE);
                            viewHolder.detailButton.setText(R.string.order_list_item_detail_btn);
                        }
                    } else {
                        viewHolder.detailButton.setVisibility(View.GONE);
                    }
                }
                // 地址与时间
                if (order.getOrderType().equals("DELIVERY")
                        || order.getOrderType().equals("TAKEORDER")) {
                    // DELIVERY and TAKEORDER rows show the planned leave time and the origin
                    // address. The time row is hidden only for an empty string or "无". A null time
                    // matches neither literal, so the row stays visible with empty text.
                    viewHolder.times.setText(order.getPlanLeaveTime());
                    viewHolder.locationAddress.setText(order.getFromAddress());
                    if ("".equals(order.getPlanLeaveTime())
                            || "无".equals(order.getPlanLeaveTime())) {
                        viewHolder.timesLayout.setVisibility(View.GONE);
                    } else {
                        viewHolder.timesLayout.setVisibility(View.VISIBLE);
                    }
                    // The scan-delivery fields get the origin address and distance for these two
                    // types only. Other types leave them untouched.
                    viewHolder.scanDeliveryAddress.setText(order.getFromAddress());
                    viewHolder.scanDeliveryDistance.setText(order.getDistance());

                    // Only TAKEORDER shows the delivery-place row with the destination address at
                    // this point. DELIVERY hides it here, but its own block below may show it
                    // again.
                    if (order.getOrderType().equals("TAKEORDER")) {
                        viewHolder.deliveryPlaceAddress.setText(order.getToAddress());
                        viewHolder.deliveryPlaceLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.deliveryPlaceLayout.setVisibility(View.GONE);
                    }
                } else {

                    // All other types show the planned arrival time and the destination address,
                    // with the same empty-or-"无" rule for hiding the time row.
                    viewHolder.times.setText(order.getPlanArriveTime());
                    viewHolder.locationAddress.setText(order.getToAddress());
                    if ("".equals(order.getPlanArriveTime()) || "无".equals(order.getPlanArriveTime())) {
                        viewHolder.timesLayout.setVisibility(View.GONE);
                    } else {
                        viewHolder.timesLayout.setVisibility(View.VISIBLE);
                    }
                }
                // listType 1 paints the quantity and address red and shows the distance. Other
                // list types only hide the distance, so the red colour persists on any recycled
                // row that was once bound with listType 1.
                if (listType == 1) {
                    viewHolder.realityQuantity.setTextColor(Color.RED);
                    viewHolder.locationAddress.setTextColor(Color.RED);
                    viewHolder.locationDistance.setText(order.getDistance());
                    viewHolder.locationDistance.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.locationDistance.setVisibility(View.GONE);
                }
                // 确认按钮处理
                if (order.getOrderType().equals("DELIVERY")) {
                    // Final confirm-button visibility for DELIVERY: it shows only when
                    // getShipConfig is exactly "true" and orderType is not 4. For example, "true"
                    // with orderType 2 shows it, while "TRUE" or null hides it. Types other than
                    // DELIVERY and RECEIPT keep whatever visibility earlier code or the recycled
                    // row left.
                    if (null == order.getShipConfig() || !order.getShipConfig().equals("true") || orderType == 4) {
                        viewHolder.confirmButton.setVisibility(View.GONE);
                    } else {
                        viewHolder.confirmButton.setVisibility(View.VISIBLE);
                    }
                } else if (order.getOrderType().equals("RECEIPT")) {
                    // RECEIPT rows apply the same rule to getSignConfig.
                    if (null == order.getSignConfig() || !order.getSignConfig().equals("true") || orderType == 4) {
                        viewHolder.confirmButton.setVisibility(View.GONE);
                    } else {
                        viewHolder.confirmButton.setVisibility(View.VISIBLE);
                    }
                }

                if (order.getOrderType().equals("DELIVERY")) {
                    // equals is called on getInventoryFlag directly, so DELIVERY orders must carry
                    // a non-null value. Exactly "true" shows the inventory button.
                    if (order.getInventoryFlag().equals("true")) {
                        viewHolder.inventoryButton.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.inventoryButton.setVisibility(View.GONE);
                    }
                    // Batch DELIVERY rows collapse to the address section: wave, recipient,
                    // delivery place, present time and time rows are all hidden, overriding what
                    // the earlier passes showed.
                    if (order.getBatchOrder().equals("true")) {
                        viewHolder.waveTimeLayout.setVisibility(View.GONE);
                        viewHolder.toContactLayout.setVisibility(View.GONE);
                        viewHolder.deliveryPlaceLayout.setVisibility(View.GONE);
                        viewHolder.presentTimesLayout.setVisibility(View.GONE);
                        viewHolder.timesLayout.setVisibility(View.GONE);
                        viewHolder.addressLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Single DELIVERY rows re-decide everything. The recipient row is hidden
                        // when contact name and mobile are both empty. The delivery place gets the
                        // destination and the plain location icon. The time row is forced visible
                        // even when the earlier empty-or-"无" check hid it.
                        viewHolder.toContactLayout.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(order.getToName())
                                && TextUtils.isEmpty(order.getToMobile())) {
                            viewHolder.toContactLayout.setVisibility(View.GONE);
                        }
                        viewHolder.deliveryPlaceAddress.setText(order.getToAddress());
                        viewHolder.deliveryPlaceIcon.setBackgroundResource(0);
                        viewHolder.deliveryPlaceIcon.setBackgroundResource(R.mipmap.location_icon);
                        viewHolder.deliveryPlaceLayout.setVisibility(View.VISIBLE);
                        viewHolder.timesLayout.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(order.getPlanSceneTime())) {
                            viewHolder.presentTimes.setText(order.getPlanSceneTime());
                            viewHolder.presentTimes.setVisibility(View.VISIBLE);
                            viewHolder.presentTimesLayout.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.presentTimes.setVisibility(View.GONE);
                            viewHolder.presentTimesLayout.setVisibility(View.GONE);
                        }
                        // The wave icon image is assigned only on this path, when a single
                        // DELIVERY row has a non-empty wave code.
                        if(!TextUtils.isEmpty(order.getWaveCodeNo())){
                            viewHolder.waveTime.setText(""+order.getWaveCodeNo());
                            viewHolder.waveTimeLayout.setVisibility(View.VISIBLE);
                            viewHolder.waveIcon.setBackgroundResource(R.mipmap.boci);
                        }else {
                            viewHolder.waveTimeLayout.setVisibility(View.GONE);
                        }
                    }
                } else if (order.getOrderType().equals("TAKEORDER")) { // 接单
                    // Batch TAKEORDER rows hide sender, address and time sections. Single ones
                    // show sender and address. The wave row is hidden either way.
                    if (order.getBatchOrder().equals("true")) {
                        viewHolder.waveTimeLayout.setVisibility(View.GONE);
                        viewHolder.fromContactLayout.setVisibility(View.GONE);
                        viewHolder.addressLayout.setVisibility(View.GONE);
                        viewHolder.timesLayout.setVisibility(View.GONE);
                    } else {
                        viewHolder.fromContactLayout.setVisibility(View.VISIBLE);
                        viewHolder.addressLayout.setVisibility(View.VISIBLE);
                        viewHolder.waveTimeLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Remaining types hide the time row in batch mode and show the address row
                    // otherwise. The wave row is always hidden for them.
                    if (order.getBatchOrder().equals("true")) {
                        viewHolder.timesLayout.setVisibility(View.GONE);
                    } else {
                            viewHolder.addressLayout.setVisibility(View.VISIBLE);
                    }
                    viewHolder.waveTimeLayout.setVisibility(View.GONE);
                }
                // Any non-null sign status, including an empty string, shows the sign button. Only
                // null hides it.
                if (order.getSignStatus() != null) {
                    viewHolder.signButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.signButton.setVisibility(View.GONE);
                }
                // This runs after every earlier electronic-button decision, so getAttachFlag being
                // exactly "true" alone decides whether the button shows.
                if ("true".equals(order.getAttachFlag())) {
                    viewHolder.electronicButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.electronicButton.setVisibility(View.GONE);
                }
                // Listener objects are rebuilt on every bind with the current position. A recycled
                // row therefore reports the position it now shows, not the one it was first
                // created for.
                viewHolder.orderItemLayout.setOnClickListener(new MoveDownClickListener(this, position));


                // Each button and layout gets its own listener class, each holding this adapter
                // and the position. Listeners are attached even to views hidden above, so a later
                // visibility change needs no rebinding of handlers.
                viewHolder.confirmButton.setOnClickListener(new DeselectClickListener(
                        this, position));
                viewHolder.rejectedButton.setOnClickListener(new SelectClickListener(
                        this, position));
                viewHolder.entireRejectedButton.setOnClickListener(new PositionToggleClickListener(
                        this, position));
                viewHolder.detailButton.setOnClickListener(new PositionDetailClickListener(
                        this, position));
                viewHolder.detailLinkButton.setOnClickListener(new PositionViewClickListener(
                        this, position));
                viewHolder.addressLayout.setOnClickListener(new PositionShowClickListener(
                        this, position));
                viewHolder.fromContactLayout.setOnClickListener(new PositionCancelClickListener(
                        this, position));
                viewHolder.toContactLayout.setOnClickListener(new PositionSubmitClickListener(
                        this, position));
                viewHolder.barcode.setOnClickListener(new DetailClickListener(this, position));
                viewHolder.takeConfirmButton.setOnClickListener(new StatusClickListener(
                        this, position));
                viewHolder.takeDetailButton.setOnClickListener(new ImageClickListener(
                        this, position));

                viewHolder.inventoryButton.setOnClickListener(new ConfirmClickListener(
                        this, position));
                viewHolder.signButton.setOnClickListener(new CancelClickListener(
                        this, position));
                viewHolder.electronicButton.setOnClickListener(new RemoveClickListener(
                        this, position));
                viewHolder.payStatusButton.setOnClickListener(new MoveUpClickListener(
                        this, position));
            }
        }
        return convertView;
    }

    /**
     * Per-row cache of child views, filled once in the inflating branch of getView and reused
     * through the row's tag. It holds only view references and no order data.
     */
    private static class ViewHolder {

        /**
         * Shows planned leave time for DELIVERY and TAKEORDER rows and planned arrival time for
         * all other types.
         */
        public TextView times;
        public RelativeLayout toContactLayout;
        public TextView toContactName;
        public TextView toContactPhone;
        public ImageView toContactIcon;

        public RelativeLayout fromContactLayout;
        public TextView fromContactName;
        public TextView fromContactPhone;
        public ImageView fromContactIcon;

        /**
         * Written only for DELIVERY and TAKEORDER rows, with the origin address and distance.
         */
        public TextView scanDeliveryAddress;
        public TextView scanDeliveryDistance;

        /**
         * Visible only when listType is 1.
         */
        public TextView locationDistance;
        public ImageView locationIcon;

        public ImageView timesIcon;

        public RelativeLayout buttonLayout;
        public Button signButton;
        public Button electronicButton;// 电子回单确认
        public Button payStatusButton;// 付款确认
        public Button confirmButton;
        public Button rejectedButton;// 拒收单
        public Button entireRejectedButton;// 整单拒收
        /**
         * Shown only for DELIVERY rows whose inventory flag is exactly "true".
         */
        public Button inventoryButton;// 反馈盘点
        public Button detailButton;// 订单明细
        /**
         * Visible only on batch TAKEORDER rows.
         */
        public Button detailLinkButton;
        public RelativeLayout takeButtonLayout;
        public Button takeConfirmButton;
        public Button takeDetailButton;

        /**
         * Holds either the fixed order-code label or, in batch mode, a two-line dispatch or
         * stowage label with its number.
         */
        public TextView orderLabel;
        public TextView orderNumberDetail;
        public TextView company;
        public TextView orderTypeText;
        /**
         * Always hidden by getView, even though its text and background are still set.
         */
        public TextView orderNumber;
        public TextView date;
        public ImageView barcode;
        public RelativeLayout orderItemLayout;
        public RelativeLayout presentTimesLayout;
        public RelativeLayout waveTimeLayout;
        public TextView presentTimes;
        public TextView waveTime;
        public ImageView waveIcon;

        public TextView companyName;
        public TextView sendCity;
        public TextView sendAddress;
        public TextView arrivedCity;
        public TextView arrivedAddress;
        public TextView realityQuantity;
        public LinearLayout centerLabel;
        /**
         * Shows getCount in batch mode and is hidden for single orders.
         */
        public TextView centerNumber;
        public TextView centerTips;
        public RelativeLayout addressLayout;
        public TextView locationAddress;
        public RelativeLayout timesLayout;
        public RelativeLayout deliveryPlaceLayout;
        public ImageView deliveryPlaceIcon;
        public TextView deliveryPlaceAddress;
        public TextView requiredArrivalDate;
        public TextView toContactExecuteDesc;
        public LinearLayout requiredArrivalLayout;
        public LinearLayout executeDescLayout;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, matching the guards in getItem and getView.
        if (null != orders) {
            return orders.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the list is null, empty or shorter than the
        // requested position.
        if (null != orders && orders.size() > 0 && orders.size() > position) {
            return orders.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable once the list changes order or
        // length.
        return position;
    }

    /**
     * Replaces the list reference only. The caller still has to trigger BaseAdapter's
     * notifyDataSetChanged for rows to rebind.
     */
    public void setOrders(List<OrderInfo> orders) {
        this.orders = orders;
    }

    /**
     * Affects every row on its next bind, because getView stamps this value onto each order. Null
     * or empty becomes "false" at that point.
     */
    public void setBatchOrder(String batchOrder) {
        this.batchOrder = batchOrder;
    }


}
