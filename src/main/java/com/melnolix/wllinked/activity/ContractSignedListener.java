/*
 * Ties the signature pad state to the save and clear buttons: both become usable once a signature
 * exists and unusable again after the pad is cleared.
 */
package com.melnolix.wllinked.activity;

import com.melnolix.wllinked.widget.signaturepad.views.SignaturePad;

class ContractSignedListener implements SignaturePad.OnSignedListener{

    final ContractSignActivity activity;

    ContractSignedListener(ContractSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartSigning() {

    }

    @Override
    public void onSigned() {
        activity.saveButton.setEnabled(true);
        activity.clearButton.setEnabled(true);
    }

    @Override
    public void onClear() {
        activity.saveButton.setEnabled(false);
        activity.clearButton.setEnabled(false);
    }
}
