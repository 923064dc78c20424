/*
 * Holds one day's entry of a weekly training plan as a flat Serializable bean, with every value
 * kept as a String behind a plain getter and setter. No method reads, checks or derives any value.
 * Nothing is set at construction, so every field is null until its setter runs, and a getter
 * returns whatever was last stored, null included. Numbers, flags and day indexes are all text, so
 * callers must compare or parse them themselves. For example, a completion check is a string test
 * such as "1".equals(getIsComplete()), which also stays false on null instead of throwing.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;

/**
 * 该类包含某周的训练计划描述以及每天的计划明细
 */
public class ThisWeeklyDetails implements Serializable {


    //trainUserId  平台训练计划id
    private String trainUserId;
    //trainDate   训练要素对应1-7天
    private String trainDate;
    //createUser  计划创建人
    private String createUser;
    //enable  平台该条训练计划是否可用
    private String enable;
    //trainDescription  平台训练计划描述
    private String trainDescription ;
    //trainId  对应训练计划要素id
    private String trainId ;
    //trainName  对应训练计划要素名
    private String trainName ;
    //trainOrder   对应训练计划排序号
    private String trainOrder ;
    //trainPeriodId  训练周期id
    private String trainPeriodId ;
    //trainPeriodName  平台训练计划名
    private String trainPeriodName ;
    //trainPrizeId   训练计划对应奖励
    private String trainPrizeId ;
    //trainType  对应训练计划要素类型（配速、时间...）
    private String trainType ;
    //updateUser  更新平台训练计划的人
    private String updateUser ;
    //trainVideoPath  该条训练计划对应视频地址
    private String trainVideoPath ;
    //trainImgPath   对应图片地址
    private String trainImgPath ;
    //0：未完成   1：完成
    private String isComplete ;

    /**
     * Returns the raw flag text. A null return means the flag was never set, which is not the same
     * as the not-done value.
     */
    public String getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public String getTrainUserId() {
        return trainUserId;
    }

    public void setTrainUserId(String trainUserId) {
        this.trainUserId = trainUserId;
    }

    /**
     * The day is text, so using it as a number needs Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text. A day of "1" parses to 1, so indexing a
     * zero-based list needs one subtracted.
     */
    public String getTrainDate() {
        return trainDate;
    }

    public void setTrainDate(String trainDate) {
        this.trainDate = trainDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    /**
     * Returns exactly what was stored; the setter checks nothing, so any text, null included, can
     * come back.
     */
    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getTrainDescription() {
        return trainDescription;
    }

    public void setTrainDescription(String trainDescription) {
        this.trainDescription = trainDescription;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getTrainImgPath() {
        return trainImgPath;
    }

    public void setTrainImgPath(String trainImgPath) {
        this.trainImgPath = trainImgPath;
    }

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    /**
     * The sort order is held as text, so ordering entries must parse it first, because compared as
     * strings "10" sorts before "2".
     */
    public String getTrainOrder() {
        return trainOrder;
    }

    public void setTrainOrder(String trainOrder) {
        this.trainOrder = trainOrder;
    }

    public String getTrainPeriodId() {
        return trainPeriodId;
    }

    public void setTrainPeriodId(String trainPeriodId) {
        this.trainPeriodId = trainPeriodId;
    }

    public String getTrainPeriodName() {
        return trainPeriodName;
    }

    public void setTrainPeriodName(String trainPeriodName) {
        this.trainPeriodName = trainPeriodName;
    }

    public String getTrainPrizeId() {
        return trainPrizeId;
    }

    public void setTrainPrizeId(String trainPrizeId) {
        this.trainPrizeId = trainPrizeId;
    }

    public String getTrainType() {
        return trainType;
    }

    public void setTrainType(String trainType) {
        this.trainType = trainType;
    }

    /**
     * Returns the path as stored; nothing here checks that it is non-empty or well formed.
     */
    public String getTrainVideoPath() {
        return trainVideoPath;
    }

    public void setTrainVideoPath(String trainVideoPath) {
        this.trainVideoPath = trainVideoPath;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    /**
     * Like every setter here, it only assigns the field, so a later getter sees the new value at
     * once.
     */
    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }
}
