/*
 * Mirrors the text of a quantity field into its OrderDetailInfo on every edit, so the model keeps
 * what was typed; InventoryInputAdapter creates one of these for each row binding.
 */
package com.melnolix.wllinked.activity.adapter;

import android.text.Editable;
import android.text.TextUtils;

import com.melnolix.wllinked.model.OrderDetailInfo;

class AmountTextWatcher extends InventoryInputAdapter.SimpleTextWatcher {
    final InventoryInputAdapter adapter;
    final OrderDetailInfo orderDetail;

    AmountTextWatcher(InventoryInputAdapter adapter, OrderDetailInfo orderDetail) {
        // SimpleTextWatcher is a non-static inner class, so constructing it needs this enclosing
        // adapter instance.
        adapter.super();
        this.adapter = adapter;
        this.orderDetail = orderDetail;
    }

    public void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable)) {
            this.orderDetail.setAmount("");
            return;
        }
        this.orderDetail.setAmount(String.valueOf(editable));
    }
}
