package com.melnolix.wllinked.activity;

import android.app.Activity;
import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class BoxCodeConfirmClickListener implements View.OnClickListener {

    final BoxCodeCaptureScanActivity activity;
    final AlertConfirmDialog dialog;

    BoxCodeConfirmClickListener(BoxCodeCaptureScanActivity activity, AlertConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // RESULT_OK is set before finish() so the caller receives it. The completion action runs
        // only when it is present and available.
        activity.setResult(Activity.RESULT_OK);
        if (activity.signOrderInfoCompleteAction != null
                && activity.signOrderInfoCompleteAction.isAvailable())
            activity.signOrderInfoCompleteAction.run();
        activity.finish();
    }
}
