/*
 * A modal privacy prompt with two buttons. onCreate sets a no-title style and makes the dialog not
 * cancelable. onCreateView wires agree and disagree so each dismisses the dialog and then calls
 * the matching PrivacyCallback method. The callback must be set before either button is tapped,
 * because both listeners call it directly.
 */
package com.example.paidkyb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The privacy summary shown before first use; back and outside touches do not close it, only the
 * agree and disagree buttons, which report to the callback set after showing.
 */
public class PrivacyDialog extends DialogFragment {

    private PrivacyCallback privacyCallback;

    public static PrivacyDialog newInstance() {
        return new PrivacyDialog();
    }

    public void setPrivacyCallback(PrivacyCallback privacyCallback) {
        this.privacyCallback = privacyCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy, container, false);
        view.findViewById(R.id.privacy_agree).setOnClickListener(v -> {
            // Dismissal allows state loss, so a tap that arrives after the host has saved its
            // state does not throw. The dialog is closed before the callback runs.
            dismissAllowingStateLoss();
            privacyCallback.onAgreement();
        });
        view.findViewById(R.id.privacy_disagree).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            privacyCallback.onDisAgreement();
        });
        return view;
    }

    /**
     * Implemented by the host, which receives a call from whichever button was tapped.
     */
    public interface PrivacyCallback {
        void onAgreement();

        void onDisAgreement();
    }
}
