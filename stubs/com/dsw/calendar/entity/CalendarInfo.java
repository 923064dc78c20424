// Stands in for com.dsw.calendar.entity.CalendarInfo (dsw CalendarComponent, a source module no
// registry serves, as the app had extended it): one marked day (month 1-12) with its short text
// (des) and the training / match details the app keeps on it.
package com.dsw.calendar.entity;

public class CalendarInfo {
    private int year, month, day, rest;
    private String des;
    private String totalTrainName, totalTrainImg, trainName, trainDescription, isComplete;
    private String matchName, matchImg, matchStartTime, matchStopTime, milesDays;

    public CalendarInfo() {
    }

    public CalendarInfo(int year, int month, int day, String des) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.des = des;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** 1 marks a training-plan day. */
    public void setRest(int rest) {
        this.rest = rest;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTotalTrainName() {
        return totalTrainName;
    }

    public void setTotalTrainName(String totalTrainName) {
        this.totalTrainName = totalTrainName;
    }

    public String getTotalTrainImg() {
        return totalTrainImg;
    }

    public void setTotalTrainImg(String totalTrainImg) {
        this.totalTrainImg = totalTrainImg;
    }

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public String getTrainDescription() {
        return trainDescription;
    }

    public void setTrainDescription(String trainDescription) {
        this.trainDescription = trainDescription;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getMatchImg() {
        return matchImg;
    }

    public void setMatchImg(String matchImg) {
        this.matchImg = matchImg;
    }

    public String getMatchStartTime() {
        return matchStartTime;
    }

    public void setMatchStartTime(String matchStartTime) {
        this.matchStartTime = matchStartTime;
    }

    public String getMatchStopTime() {
        return matchStopTime;
    }

    public void setMatchStopTime(String matchStopTime) {
        this.matchStopTime = matchStopTime;
    }

    public void setMilesDays(String milesDays) {
        this.milesDays = milesDays;
    }
}
