package com.evverel.android.doctegtherrun.circle;

/**
 * 评论输入框的目标：评论哪条动态，或回复其中哪条评论
 */
public class CommentConfig {
    /**
     * For PUBLIC only circleID and circlePosition matter. For REPLY the commentPosition,
     * replyMuRelaId and replyUser fields must also be set.
     */
    public static enum Type {
        PUBLIC, REPLY
    }

    /**
     * Moment id; sent as momentId, and as objId for a public comment.
     */
    public String circleID;
    /**
     * Data index of the moment in the list.
     */
    public int circlePosition;
    /**
     * Index of the replied-to comment in the moment's comment list (REPLY only).
     */
    public int commentPosition;
    /**
     * commentType decides whether the REPLY-only fields are read.
     */
    public Type commentType;
    /**
     * muRelaId of the replied-to comment, sent as objId (REPLY only).
     */
    public String replyMuRelaId;
    /**
     * Name of the replied-to commenter (REPLY only).
     */
    public String replyUser;
}
