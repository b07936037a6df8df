/*
 * No-argument hook that both product dialogs call when their close icon is tapped.
 */
package com.example.paidkyb.listener;

public interface OnDialogDismissListener {
    void onDismiss();
}
