/*
 * Holds the background image URL for the feed header. It is set in the constructor and can be
 * changed later through the setter.
 */
package com.evverel.android.doctegtherrun.circle;

/**
 *运动圈头部数据
 */

public class HeadItem {
    private String headBgUrl;
    public HeadItem(String headBgUrl){
        this.headBgUrl=headBgUrl;
    }

    /**
     * 获取头部背景图片地址
     * @return
     */
    public String getHeadBgUrl() {
        return headBgUrl;
    }

    /**
     * 设置头部背景图片地址
     * @param headBgUrl
     */
    public void setHeadBgUrl(String headBgUrl) {
        this.headBgUrl = headBgUrl;
    }
}
