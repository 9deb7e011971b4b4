/*
 * Routes a click on the fingerprint dialog by its current stage: in the fingerprint stage it calls
 * goToBackup, in any other stage verifyPassword.
 */
package com.obmelio.ui.engagementportal.fingerprint;

import android.view.View;

class NextClickListener implements View.OnClickListener {

    final FingerprintAuthenticationDialogFragment fragment;

    NextClickListener(FingerprintAuthenticationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The stage is read when the click happens, not when the listener is built.
        if (fragment.mStage == FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT) {
            fragment.goToBackup();
        } else {
            fragment.verifyPassword();
        }
    }
}
