package com.evverel.android.doctegtherrun.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 使用指定布局和主题的dialog
 */
public class CustomDialog extends Dialog {

    /**
     * The layout is set here rather than in onCreate, so callers can look up its views with
     * findViewById before the dialog is first shown.
     */
    public CustomDialog(Context context, int layoutResId, int theme) {
        // Dialog takes its theme only when it is constructed, so it has to be passed to super
        // here.
        super(context, theme);
        setContentView(layoutResId);
    }
}
