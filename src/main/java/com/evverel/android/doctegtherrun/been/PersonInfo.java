/*
 * Holds a grade name and its order as two plain strings set and read by accessors; gradeOrders
 * stays text and is never parsed here.
 */
package com.evverel.android.doctegtherrun.been;

/**
 * The user's runner grade.
 */
public class PersonInfo {
    private String userGradeName;
    private String gradeOrders;

    public String getUserGradeName() {
        return userGradeName;
    }

    public void setUserGradeName(String userGradeName) {
        this.userGradeName = userGradeName;
    }

    public String getGradeOrders() {
        return gradeOrders;
    }

    public void setGradeOrders(String gradeOrders) {
        this.gradeOrders = gradeOrders;
    }
}
