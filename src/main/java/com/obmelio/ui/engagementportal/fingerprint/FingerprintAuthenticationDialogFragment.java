/*
 * Runs a sign-in prompt in two stages, FINGERPRINT and PASSWORD. In FINGERPRINT, the system
 * fingerprint reader listens from onResume until onPause; on a match the dialog closes and the
 * activity gets success with the crypto object. goToBackup moves to PASSWORD, which cancels
 * listening and shows a text field. verifyPassword hands that field's text to MainActivity as an
 * unencrypted password. mStage decides which views updateStage shows and whether onResume listens
 * at all.
 */
package com.obmelio.ui.engagementportal.fingerprint;

import android.app.DialogFragment;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obmelio.ui.MainActivity;
import com.obmelio.ui.R;

/**
 * Asks for a fingerprint while it is shown; "Use password" switches to a password field. The
 * outcome goes to MainActivity.onFingerprintVerified.
 */
public class FingerprintAuthenticationDialogFragment extends DialogFragment {

    public enum Stage {
        FINGERPRINT,
        PASSWORD
    }

    /**
     * Package-visible and settable before the dialog is shown. onCreateView and onResume both read
     * it, so a caller can open straight into PASSWORD and no fingerprint request starts.
     */
    Stage mStage = Stage.FINGERPRINT;

    /**
     * Passed unchanged to FingerprintManager.authenticate and back to the activity on success. If
     * it is null, authentication runs without a crypto object.
     */
    private FingerprintManager.CryptoObject mCryptoObject;
    /**
     * Non-null only while a fingerprint request is outstanding. stopListening cancels and clears
     * it, so repeated pauses cancel at most once.
     */
    private CancellationSignal mCancellationSignal;
    private TextView mDescription;
    private EditText mPassword;
    private Button mSecondDialogButton;

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        mCryptoObject = cryptoObject;
    }

    public Stage getStage() {
        return mStage;
    }

    public void setStage(Stage stage) {
        mStage = stage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        mDescription = v.findViewById(R.id.fingerprint_description);
        mPassword = v.findViewById(R.id.password);
        mSecondDialogButton = v.findViewById(R.id.second_dialog_button);
        v.findViewById(R.id.cancel_button).setOnClickListener(new DismissClickListener(this));
        mSecondDialogButton.setOnClickListener(new NextClickListener(this));
        updateStage();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the fingerprint stage listens. Each resume starts a fresh request because onPause
        // cancelled the last one.
        if (mStage == Stage.FINGERPRINT) {
            startListening();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopListening();
    }

    /**
     * The stage is set first, so a later onResume stays in PASSWORD. Then the outstanding request
     * is cancelled, and then the views are swapped.
     */
    void goToBackup() {
        mStage = Stage.PASSWORD;
        stopListening();
        updateStage();
    }

    void verifyPassword() {
        // The host must be a MainActivity, or the cast throws. The activity is taken before
        // dismiss, and the password reaches it before the callback with false and no crypto
        // object.
        MainActivity activity = (MainActivity) getActivity();
        activity.setUnencryptedPassword(mPassword.getText().toString());
        dismiss();
        activity.onFingerprintVerified(false, null);
    }

    private void updateStage() {
        boolean fingerprint = mStage == Stage.FINGERPRINT;
        mDescription.setVisibility(fingerprint ? View.VISIBLE : View.GONE);
        mPassword.setVisibility(fingerprint ? View.GONE : View.VISIBLE);
        mSecondDialogButton.setText(fingerprint ? R.string.fingerprint_use_password : R.string.fingerprint_ok);
    }

    private void startListening() {
        FingerprintManager manager = getActivity().getSystemService(FingerprintManager.class);
        mCancellationSignal = new CancellationSignal();
        // Flags 0 and a null handler, so callbacks arrive on the main looper. Only success is
        // overridden; failures and errors do nothing here, and the dialog stays open.
        manager.authenticate(mCryptoObject, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // As in verifyPassword, the activity is read before dismiss detaches the fragment.
                MainActivity activity = (MainActivity) getActivity();
                dismiss();
                activity.onFingerprintVerified(true, mCryptoObject);
            }
        }, null);
    }

    private void stopListening() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }
}
