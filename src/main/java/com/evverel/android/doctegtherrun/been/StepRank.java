/*
 * Holds one ranking row of position, user name, picture, distance and steps, all stored as strings
 * through plain accessors. Because num is text, sorting rows by it compares characters, so "10"
 * sorts before "9" unless the value is parsed first.
 */
package com.evverel.android.doctegtherrun.been;

/**
 * One row of a step ranking.
 */
public class StepRank {
    private String num;
    private String username;
    private String userimage;
    /**
     * Distance as text, not parsed here.
     */
    private String usertotalkm;
    private String usertotalsteps;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getUsertotalkm() {
        return usertotalkm;
    }

    public void setUsertotalkm(String usertotalkm) {
        this.usertotalkm = usertotalkm;
    }

    public String getUsertotalsteps() {
        return usertotalsteps;
    }

    public void setUsertotalsteps(String usertotalsteps) {
        this.usertotalsteps = usertotalsteps;
    }
}
