/*
 * Serializable bean for one post comment, filled through plain setters with no checks, so any
 * String field stays null and createTime stays 0 until set. No serialVersionUID is declared, so
 * Java computes one from the class shape: adding or removing a field makes older serialized copies
 * unreadable.
 */
package com.evverel.android.doctegtherrun.groupcircle;

import java.io.Serializable;

/**
 * 动态的一条评论。字段沿用服务端的用法：enable是评论人昵称，operateType是评论人头像；
 * 回复时relativeId不为空，momentId是被回复人的昵称。
 */
public class Momentcomment implements Serializable {
    /**
     * Id of this comment; a reply sends it as objId.
     */
    private String muRelaId;
    private String momentId;
    /**
     * The commenter.
     */
    private String userId;
    private String operateType;
    /**
     * Comment text, emoji encoded.
     */
    private String momentComment;
    private String relativeId;
    /**
     * Milliseconds since the epoch.
     */
    private long createTime;
    private String enable;

    public String getMuRelaId() {
        return muRelaId;
    }

    public void setMuRelaId(String muRelaId) {
        this.muRelaId = muRelaId;
    }

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    /**
     * Returns the stored text as is; the emoji encoding is not undone here.
     */
    public String getMomentComment() {
        return momentComment;
    }

    public void setMomentComment(String momentComment) {
        this.momentComment = momentComment;
    }

    public String getRelativeId() {
        return relativeId;
    }

    public void setRelativeId(String relativeId) {
        this.relativeId = relativeId;
    }

    /**
     * 0 means the time was never set, since a long field starts at 0 rather than null.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * A String despite its name, returned as stored with no parsing.
     */
    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }
}
