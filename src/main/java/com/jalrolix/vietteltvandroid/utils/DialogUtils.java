package com.jalrolix.vietteltvandroid.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import com.jalrolix.vietteltvandroid.R;

/**
 * The app's plain dialogs: the loading spinner, a message shown at once, and the error dialog
 * with one button.
 */
public class DialogUtils {

    /**
     * A spinner over a transparent window; Back does not close it.
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * Shows the message at once and returns the dialog, which the caller closes.
     */
    public static Dialog alert(Context context, String message) {
        Dialog dialog = new AlertDialog.Builder(context).setMessage(message).create();
        dialog.show();
        return dialog;
    }

    public static Dialog createErrorDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.close, listener)
                .create();
    }
}
