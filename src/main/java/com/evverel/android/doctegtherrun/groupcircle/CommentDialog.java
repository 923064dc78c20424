/*
 * Adds a delete action to CopyDialog. It is shown only when the logged-in user id is non-empty and
 * equals the comment's author id. Tapping it passes circlePosition and the comment's MuRelaId to
 * the callback, then closes the dialog. Every other tap falls through to CopyDialog.onClick.
 */
package com.evverel.android.doctegtherrun.groupcircle;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;

/**
 * 评论的操作框：复制，自己的评论还可以删除
 */
public class CommentDialog extends CopyDialog {
    private GroupCircleAdapter.DeleteCommentInterface deleteCommentInterface;
    protected int circlePosition;

    public CommentDialog(Context context, GroupCircleAdapter.DeleteCommentInterface deleteCommentInterface,
                         Momentcomment comment, int circlePosition) {
        // Chains to the protected constructor, which passes a null copy listener, so copying here
        // raises no copy event.
        this(context, comment, circlePosition);
        this.deleteCommentInterface = deleteCommentInterface;
    }

    protected CommentDialog(Context context, Momentcomment comment, int circlePosition) {
        super(context, comment, null, R.style.comment_dialog);
        this.circlePosition = circlePosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getUserId();
        // An empty login id never counts as the author.
        if (!TextUtils.isEmpty(userId) && userId.equals(mComment.getUserId())) {
            findViewById(R.id.view_dialog_line).setVisibility(View.VISIBLE);
            View delete = findViewById(R.id.view_dialog_delete);
            delete.setVisibility(View.VISIBLE);
            // Registered only for the author, so the delete branch in onClick is reachable only
            // then.
            delete.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_dialog_delete) {
            deleteComment();
            // Delete runs before dismiss, and the dialog closes even when no callback was given.
            dismiss();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Hands the moment's data index and the comment's id to the list's delete callback.
     */
    protected void deleteComment() {
        if (deleteCommentInterface != null) {
            deleteCommentInterface.deleteComment(circlePosition, mComment.getMuRelaId());
        }
    }
}
