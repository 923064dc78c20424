/*
 * Holds one moment of the group circle feed: its text, author, creation time, picture URLs,
 * comments, likes and a follow-status string, plus an isExpand flag that only the list UI sets.
 * Each field is a plain property with a getter and setter and no checks, so any object field can
 * be null. It implements Serializable so it can be placed in a Bundle or Intent extra.
 * GroupCircleAdapter reads it when binding a row and writes back only isExpand.
 */
package com.evverel.android.doctegtherrun.groupcircle;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:朋友圈评论主对象
 */

public class CircleBean implements Serializable {

    public void setMomentcontent(String momentcontent) {
        this.momentcontent = momentcontent;
    }

    public String getMomentcontent() {
        return momentcontent;
    }

    public void setMomentid(String momentid) {
        this.momentid = momentid;
    }

    public String getMomentid() {
        return momentid;
    }

    public void setMomentcreatetime(Long momentcreatetime) {
        this.momentcreatetime = momentcreatetime;
    }

    public Long getMomentcreatetime() {
        return momentcreatetime;
    }

    public void setMomentpicture(List<String> momentpicture) {
        this.momentpicture = momentpicture;
    }

    public List<String> getMomentpicture() {
        return momentpicture;
    }

    public void setMomentcreateuserid(String momentcreateuserid) {
        this.momentcreateuserid = momentcreateuserid;
    }

    public String getMomentcreateuserid() {
        return momentcreateuserid;
    }

    public void setMomentcreateusername(String momentcreateusername) {
        this.momentcreateusername = momentcreateusername;
    }

    public String getMomentcreateusername() {
        return momentcreateusername;
    }

    public void setMomentcreateuserimage(String momentcreateuserimage) {
        this.momentcreateuserimage = momentcreateuserimage;
    }

    public String getMomentcreateuserimage() {
        return momentcreateuserimage;
    }

    public void setMomentcomment(List<Momentcomment> momentcomment) {
        this.momentcomment = momentcomment;
    }

    public List<Momentcomment> getMomentcomment() {
        return momentcomment;
    }

    public void setOperatetype(String operatetype) {
        this.operatetype = operatetype;
    }

    public String getOperatetype() {
        return operatetype;
    }

    public void setCommentusername(String commentusername) {
        this.commentusername = commentusername;
    }

    public String getCommentusername() {
        return commentusername;
    }

    public void setCommentuserid(String commentuserid) {
        this.commentuserid = commentuserid;
    }

    public String getCommentuserid() {
        return commentuserid;
    }

    public void setCommentuserimage(String commentuserimage) {
        this.commentuserimage = commentuserimage;
    }

    public String getCommentuserimage() {
        return commentuserimage;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setCommentobj(String commentobj) {
        this.commentobj = commentobj;
    }

    public String getCommentobj() {
        return commentobj;
    }

    public void setCommentrelativeid(String commentrelativeid) {
        this.commentrelativeid = commentrelativeid;
    }

    public String getCommentrelativeid() {
        return commentrelativeid;
    }

    public void setLikelist(List<Likelist> likelist) {
        this.likelist = likelist;
    }

    public List<Likelist> getLikelist() {
        return likelist;
    }

    private String momentid;

    private String momentcreateuserid;

    /**
     * Epoch milliseconds; the adapter passes it to new Date(long) to show the time relative to
     * today.
     */
    private Long momentcreatetime;

    private String commentuserimage;

    private String momentcontent;

    private String commentobj;

    private String commentuserid;

    private String operatetype;

    /**
     * Comments on the moment; the adapter lists at most the first five.
     */
    private List<Momentcomment> momentcomment;

    private String momentcreateuserimage;

    /**
     * Follow state as display text; the adapter compares it with two fixed strings to pick the
     * button label and whether a tap follows or unfollows.
     */
    private String status;

    /**
     * Picture URLs for the image grid; tapping one opens the pager at that picture's index.
     */
    private List<String> momentpicture;

    private String commentusername;

    private String commentrelativeid;

    private String momentcreateusername;

    /**
     * Likes on the moment; an entry whose userId equals the logged-in user's id marks the moment
     * as liked by that user.
     */
    private List<Likelist> likelist;

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * UI-only state, false by default; the content view's expand listener sets it so the expanded
     * state survives row recycling.
     */
    private boolean isExpand;
}
