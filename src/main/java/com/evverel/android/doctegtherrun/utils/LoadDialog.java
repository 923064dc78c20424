package com.evverel.android.doctegtherrun.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;

/** The one loading dialog of the app: show puts it up with a message, dismiss takes it down. */
public class LoadDialog {
    /**
     * At most one dialog is held at a time; a new show replaces the old one.
     */
    private static Dialog dialog;

    public static void show(Context context, String message) {
        // Take down any earlier dialog first, so it is not left on screen with no reference.
        dismiss(context);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.util_load_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.util_load_text)).setText(message);
        // Touching outside does not close it. The back key still can, since it stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** Takes down the dialog that is showing, whichever context put it up. */
    public static void dismiss(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
