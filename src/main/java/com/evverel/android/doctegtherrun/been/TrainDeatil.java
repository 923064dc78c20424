/*
 * Holds one training period's name, description and prize picture as strings, and is Serializable
 * so a list of these can be handed on as one value.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;

/**
 * One period (week) of a training plan with its prize.
 */
public class TrainDeatil implements Serializable {
    private String trainPeriodName;
    private String trainPeriodDescribe;
    /**
     * Picture reference kept as text; nothing here loads it.
     */
    private String prizeImg;

    public String getTrainPeriodName() {
        return trainPeriodName;
    }

    public void setTrainPeriodName(String trainPeriodName) {
        this.trainPeriodName = trainPeriodName;
    }

    public String getTrainPeriodDescribe() {
        return trainPeriodDescribe;
    }

    public void setTrainPeriodDescribe(String trainPeriodDescribe) {
        this.trainPeriodDescribe = trainPeriodDescribe;
    }

    public String getPrizeImg() {
        return prizeImg;
    }

    public void setPrizeImg(String prizeImg) {
        this.prizeImg = prizeImg;
    }
}
