/*
 * Shows a two-button alert that back and outside taps can't dismiss, so only its buttons close it,
 * each calling its Callback method; the shown dialog is returned for the caller to dismiss.
 */
package com.pelridex.sdk.ad.widget;

import android.app.Activity;
import android.app.AlertDialog;

public final class ConfirmDialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public static AlertDialog show(Activity activity, String message, String confirm, String cancel, final Callback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(confirm, (d, which) -> callback.onConfirm())
                .setNegativeButton(cancel, (d, which) -> callback.onCancel())
                .create();
        dialog.show();
        return dialog;
    }
}
