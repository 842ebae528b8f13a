package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

/**
 * Resets the fragment's processedCount to 0, closes the dialog and redraws the list so its items show
 * the reset state.
 */
class FragmentDialogClickListener implements View.OnClickListener {
    final BindingBoxListFragment fragment;
    final AlertConfirmDialog dialog;

    FragmentDialogClickListener(BindingBoxListFragment bindingboxlistfragment, AlertConfirmDialog alertconfirmdialog) {
        fragment = bindingboxlistfragment;
        dialog = alertconfirmdialog;
    }

    @Override
    public void onClick(View v) {
        fragment.processedCount = 0;
        dialog.dismiss();
        fragment.listAdapter.notifyDataSetChanged();
    }

}
