/*
 * Pairs a group name with its list of Medal objects. The setter keeps the list reference it is
 * given, so later changes to that list show through getMyMedals.
 */
package com.evverel.android.doctegtherrun.been;

import java.util.List;

/**
 * A named group of medals.
 */
public class ListMedal {
    private String name;
    private List<Medal> myMedals;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Medal> getMyMedals() {
        return myMedals;
    }

    public void setMyMedals(List<Medal> myMedals) {
        this.myMedals = myMedals;
    }
}
