/*
 * Click handler that dismisses the fingerprint dialog fragment it was built with whenever the
 * bound view is clicked.
 */
package com.obmelio.ui.engagementportal.fingerprint;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final FingerprintAuthenticationDialogFragment fragment;

    DismissClickListener(FingerprintAuthenticationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
