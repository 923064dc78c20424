/*
 * Holds a message's type code, sender details, body and two status strings, set and read through
 * accessors. Nothing here checks that messageType holds one of the codes named in the class
 * comment. createTime is the only field that is not a string; it is a boxed Long.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;

/**
 * A message: type "1" system, "2" join request, "3" moment, "4" PK invite.
 */
public class RunMessage implements Serializable {
    private String messageType;
    /**
     * Stored verbatim; this class attaches no meaning to it.
     */
    private String messagerelaid;
    private String userId;
    private String createUser;
    /**
     * Boxed, so it may be null when never set; unboxing a null into a long throws
     * NullPointerException.
     */
    private Long createTime;
    private String imgpath;
    private String userName;
    private String messageBody;
    private String status;
    /**
     * A second status string kept beside status; both are stored exactly as given.
     */
    private String pkstatus;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessagerelaid() {
        return messagerelaid;
    }

    public void setMessagerelaid(String messagerelaid) {
        this.messagerelaid = messagerelaid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPkstatus() {
        return pkstatus;
    }

    public void setPkstatus(String pkstatus) {
        this.pkstatus = pkstatus;
    }
}
