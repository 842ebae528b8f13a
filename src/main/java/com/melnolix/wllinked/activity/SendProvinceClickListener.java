/*
 * Confirm handler of the province picker for the sending place. It writes the dialog's province
 * and city text into the send field, shows the field's delete icon and closes the picker.
 */
package com.melnolix.wllinked.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.SelectProvinceDialog;

class SendProvinceClickListener implements View.OnClickListener {

    final TenderSearchActivity activity;
    final SelectProvinceDialog dialog;

    SendProvinceClickListener(TenderSearchActivity activity, SelectProvinceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String sendProvince = dialog.getProvinceAndCity();
        //存放发货地的textView
        TextView sendProvinceEdit = (TextView) activity.findViewById(R.id.tender_search_input_send_province_txt);
        sendProvinceEdit.setText(sendProvince);
        //发货地输入框旁边的删除按钮
        ImageView sendDelImg = (ImageView) activity.findViewById(R.id.send_delete_img);
        // The delete icon beside the field appears after a value is set, letting the user clear
        // it.
        sendDelImg.setVisibility(View.VISIBLE);
        dialog.dismiss();
    }
}
