/*
 * A dialog whose one wired control copies a comment to the clipboard under the label "comment",
 * with encoded emoji restored by GroupCommentListView.recover. It then reports COPY to the
 * optional listener. Any click routed here closes the dialog, which lets subclasses send their own
 * views through this onClick.
 */
package com.evverel.android.doctegtherrun.groupcircle;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evverel.android.doctegtherrun.R;

/**
 * 评论的复制框
 */
public class CopyDialog extends Dialog implements View.OnClickListener {
    public static final int COPY = 0;
    protected Context mContext;
    protected Momentcomment mComment;
    private CopyDialogEventListener mListener;

    public CopyDialog(Context context, Momentcomment comment, CopyDialogEventListener listener, int theme) {
        super(context, theme);
        this.mContext = context;
        this.mComment = comment;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here, so subclasses must call super.onCreate before looking up views.
        setContentView(R.layout.view_comment_dialog);
        findViewById(R.id.view_dialog_copy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_dialog_copy) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("comment", GroupCommentListView.recover(mComment.getMomentComment())));
            if (mListener != null) {
                mListener.copyDialogEvent(COPY);
            }
        }
        // Outside the copy branch too, so any other view using this listener just closes the
        // dialog.
        dismiss();
    }

    public interface CopyDialogEventListener {
        /**
         * @param id COPY once the comment text is on the clipboard
         */
        void copyDialogEvent(int id);
    }
}
