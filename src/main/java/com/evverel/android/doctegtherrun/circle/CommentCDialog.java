/*
 * Reuses the parent dialog and replaces only the delete step, forwarding the moment position and
 * the comment's muRelaId to a CircleAdapter callback.
 */
package com.evverel.android.doctegtherrun.circle;

import android.content.Context;

import com.evverel.android.doctegtherrun.groupcircle.CommentDialog;
import com.evverel.android.doctegtherrun.groupcircle.Momentcomment;

/**
 * 运动圈评论的操作框：与groupcircle.CommentDialog相同，删除时回调CircleAdapter的接口
 */
public class CommentCDialog extends CommentDialog {
    private CircleAdapter.DeleteCommentInterface deleteCommentInterface;

    public CommentCDialog(Context context, CircleAdapter.DeleteCommentInterface deleteCommentInterface,
                          Momentcomment comment, int circlePosition) {
        super(context, comment, circlePosition);
        this.deleteCommentInterface = deleteCommentInterface;
    }

    @Override
    protected void deleteComment() {
        // With no callback the delete does nothing, so passing null to the constructor disables
        // deleting without any error.
        if (deleteCommentInterface != null) {
            deleteCommentInterface.deleteComment(circlePosition, mComment.getMuRelaId());
        }
    }
}
