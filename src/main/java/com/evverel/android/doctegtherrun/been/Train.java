/*
 * Describes one training camp as a Serializable bean: a few descriptive String fields plus a list
 * of TrainDeatil entries, each reached through a plain getter and setter that validates nothing,
 * so unset values stay null.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;
import java.util.List;

/**
 * 此类中包括训练营名称、图片、描述、消费、训练要素
 */
public class Train implements Serializable {


    //平台训练营总id
    private String trainTotalId ;
    //平台训练营名字
    private String trainName ;
    //图片path
    private String trainImg ;
    //描述
    private String trainDescription ;
    //消费
    private String trainConsuming ;


    //训练要素list
    private List<TrainDeatil> list ;

    /**
     * Returns the stored list reference itself, so a caller's changes to it show up in this
     * object; it is null if never set.
     */
    public List<TrainDeatil> getList() {
        return list;
    }

    /**
     * Keeps the caller's list and not a copy. Serializing this object succeeds only if the list
     * and its TrainDeatil elements are serializable.
     */
    public void setList(List<TrainDeatil> list) {
        this.list = list;
    }

    public String getTrainTotalId() {
        return trainTotalId;
    }

    public void setTrainTotalId(String trainTotalId) {
        this.trainTotalId = trainTotalId;
    }

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public String getTrainImg() {
        return trainImg;
    }

    public void setTrainImg(String trainImg) {
        this.trainImg = trainImg;
    }

    public String getTrainDescription() {
        return trainDescription;
    }

    public void setTrainDescription(String trainDescription) {
        this.trainDescription = trainDescription;
    }

    public String getTrainConsuming() {
        return trainConsuming;
    }

    public void setTrainConsuming(String trainConsuming) {
        this.trainConsuming = trainConsuming;
    }
}
