/*
 * Displays a text message with cancel and confirm buttons and reports which one was pressed. The
 * four-argument constructor stores the listener and the message. onCreate inflates dialog_confirm,
 * and bindItemClickEvent puts the message into tv_content and wires both buttons to onClick.
 * onClick passes 0 for cancel or 1 for confirm to the listener and then dismisses the dialog.
 */
package com.evverel.android.doctegtherrun.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;

/**
 * 自定义提示的dialog
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private ICustomDialogEventListener mCustomDialogEventListener;
    private Context mContext;
    private String content;

    public ConfirmDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * Only this constructor sets the listener and the message, so use it whenever a button can be
     * pressed, because onClick calls the listener without a null check.
     */
    public ConfirmDialog(Context context, ICustomDialogEventListener customDialogEventListener, int theme, String content) {
        super(context, theme);
        this.mContext = context;
        this.mCustomDialogEventListener = customDialogEventListener;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater
                .inflate(R.layout.dialog_confirm, null);
        bindItemClickEvent(layout);
        setContentView(layout);
    }

    /**
     * 绑定监听
     */
    private void bindItemClickEvent(View layout) {
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);
        TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);

        tv_content.setText(content);

        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int TextID = -1;
        switch (v.getId()) {
            case R.id.tv_cancel:
                TextID = 0;
                break;
            case R.id.tv_confirm:
                TextID = 1;
                break;
        }
        // The -1 starting value keeps the listener silent for any other view id, while the dialog
        // is dismissed in every case.
        if (TextID != -1) {
            mCustomDialogEventListener.customDialogEvent(TextID);
        }
        this.dismiss();
    }

    public interface ICustomDialogEventListener {
        void customDialogEvent(int TextID);
    }
}
