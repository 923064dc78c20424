/*
 * Holds a news item as string fields set and read through plain accessors, and is Serializable so
 * the whole object can be handed on as one value. No serialVersionUID is declared, so the JVM
 * computes one from the class's shape, and changing the fields changes that id.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;

/**
 * A news item.
 */
public class News implements Serializable {
    private String newsId;
    private String newsTitle;
    private String newsTopic;
    private String newsImg;
    /**
     * Link kept as text; no URL checks are made here.
     */
    private String newsHref;
    /**
     * Kept as the text received; no date parsing happens in this class.
     */
    private String createTime;
    /**
     * A string, never interpreted here as a boolean flag.
     */
    private String enable;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsTopic() {
        return newsTopic;
    }

    public void setNewsTopic(String newsTopic) {
        this.newsTopic = newsTopic;
    }

    public String getNewsImg() {
        return newsImg;
    }

    public void setNewsImg(String newsImg) {
        this.newsImg = newsImg;
    }

    public String getNewsHref() {
        return newsHref;
    }

    public void setNewsHref(String newsHref) {
        this.newsHref = newsHref;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }
}
