/*
 * Bundles one training week: the period's identity and description, a reward image path, a
 * completed-period id, and a list of ThisWeeklyDetails day entries. Each accessor only reads or
 * assigns its field. It does not implement Serializable, unlike the day entries it holds.
 */
package com.evverel.android.doctegtherrun.been;

import java.util.List;

/**
 * 这个类包括着：
 * （1）这周每天的计划
 * （2）该周计划的描述
 * （3）本周的奖励
 */
public class WeeklyDetails {


    //奖励图片的path
    private String prizeImg ;
    //本周七天的计划以及对应的训练要素
    private List<ThisWeeklyDetails> list ;
    //训练周期描述
    private String trainPeriodDescribe ;
    //训练周期的唯一标识
    private String trainPeriodId ;
    //训练周期名称
    private String trainPeriodName ;
    //已完成的周期id
    private String completedPeriodId ;


    /**
     * Both this id and the period id are Strings, so checking whether they match needs equals and
     * not ==.
     */
    public String getCompletedPeriodId() {
        return completedPeriodId;
    }

    public void setCompletedPeriodId(String completedPeriodId) {
        this.completedPeriodId = completedPeriodId;
    }

    public String getPrizeImg() {
        return prizeImg;
    }

    public void setPrizeImg(String prizeImg) {
        this.prizeImg = prizeImg;
    }

    /**
     * Returns the stored list itself. It may be null or of any length, because nothing here limits
     * it to seven entries.
     */
    public List<ThisWeeklyDetails> getList() {
        return list;
    }

    /**
     * Stores the given reference, so later changes to the caller's list appear here.
     */
    public void setList(List<ThisWeeklyDetails> list) {
        this.list = list;
    }

    public String getTrainPeriodDescribe() {
        return trainPeriodDescribe;
    }

    public void setTrainPeriodDescribe(String trainPeriodDescribe) {
        this.trainPeriodDescribe = trainPeriodDescribe;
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
}
