/*
 * Confirm handler of the province picker for the receiving place. It copies the picked province
 * and city into the receiver text field, reveals that field's delete icon and closes the picker.
 */
package com.melnolix.wllinked.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.SelectProvinceDialog;

class ReceiverProvinceClickListener implements View.OnClickListener {

    final TenderSearchActivity activity;
    final SelectProvinceDialog dialog;

    ReceiverProvinceClickListener(TenderSearchActivity activity, SelectProvinceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String recProvince = dialog.getProvinceAndCity();
        //存放收货地的textView
        TextView recProvinceEdit = (TextView) activity.findViewById(R.id.tender_search_input_receiver_province_txt);
        recProvinceEdit.setText(recProvince);
        //收货地输入框旁边的删除按钮
        ImageView recDelImg = (ImageView) activity.findViewById(R.id.rec_delete_img);
        // The icon is shown only once a value is present, so the user can clear the field again.
        recDelImg.setVisibility(View.VISIBLE);
        dialog.dismiss();
    }
}
