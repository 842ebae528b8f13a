package com.melnolix.wllinked.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.melnolix.wllinked.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OrdersLayoutsTest {

    @Test
    public void everyOrdersLayoutInflates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        int[] layouts = {R.layout.layout_all_order_list_activity, R.layout.layout_group_all_orderlist_fragment,
                R.layout.layout_grouplist_tabbar_view, R.layout.layout_order_list_activity,
                R.layout.layout_order_scan_list_activity, R.layout.node_list, R.layout.layout_search_list_activity,
                R.layout.layout_search_listview_item, R.layout.layout_orderdetail_listview_item,
                R.layout.layout_order_scan_detail_listview_item, R.layout.layout_order_qrcode_activity,
                R.layout.layout_batchsetting_activity, R.layout.layout_ordernumbersetting_activity,
                R.layout.node_order_list, R.layout.home_icon_item, R.layout.layout_image_gridview_item,
                R.layout.layout_gridview_sub, R.layout.gridview, R.layout.layout_input_text_view_sub,
                R.layout.layout_scan_text_view_sub, R.layout.layout_vehicle_scan_text_view_sub,
                R.layout.layout_verify_text_view_sub, R.layout.layout_spinner_view_sub,
                R.layout.layout_task_confirm_activity, R.layout.layout_receiver_listview_item,
                R.layout.layout_order_sign_detail_activity, R.layout.layout_offline_item,
                R.layout.layout_binding_box_order_item};
        for (int layout : layouts) {
            View view = inflater.inflate(layout, null);
            assertNotNull(activity.getResources().getResourceEntryName(layout), view);
        }
        View row = inflater.inflate(R.layout.layout_receiver_listview_item, null);
        assertNotNull(row.findViewById(R.id.orderlist_list_item_take_confirm_btn));
        assertNotNull(inflater.inflate(R.layout.layout_order_sign_detail_activity, null)
                .findViewById(R.id.choose_image_gallery_Layout));
    }
}
