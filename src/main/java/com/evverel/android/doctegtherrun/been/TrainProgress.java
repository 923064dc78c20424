package com.evverel.android.doctegtherrun.been;

/**
 * 训练营的进度
 */
public class TrainProgress {

    //训练营期间描述
    private String trainPeriodDescribe ;
    //训练营的id，唯一标识
    private String trainPeriodId ;
    //训练营名字
    private String trainPeriodName ;
    //训练营开始时间
    private String trainPeriodBeginTime ;
    //训练营结束时间
    private String trainPeriodEndTime ;
}
