/*
 * Serializable data holder for a run group: its name, leader, number, join type and id as Strings,
 * plus the CompetitionGroup entries in obj. Serializing an instance also writes obj's elements,
 * which works because CompetitionGroup is Serializable. The list object must itself be
 * serializable, as ArrayList is, or writing fails with NotSerializableException.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;
import java.util.List;

public class GroupLeader implements Serializable {
    private  String  runGroupName;
    private  String  runGroupLeader;
    private  String  number;
    private  String joinType;
    private  String  runGroupId;
    private List<CompetitionGroup> obj;

    public String getJoinType() {
        return joinType;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public String getRunGroupName() {
        return runGroupName;
    }

    public void setRunGroupName(String runGroupName) {
        this.runGroupName = runGroupName;
    }

    public String getRunGroupLeader() {
        return runGroupLeader;
    }

    public void setRunGroupLeader(String runGroupLeader) {
        this.runGroupLeader = runGroupLeader;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRunGroupId() {
        return runGroupId;
    }

    public void setRunGroupId(String runGroupId) {
        this.runGroupId = runGroupId;
    }

    public List<CompetitionGroup> getObj() {
        return obj;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setObj(List<CompetitionGroup> obj) {
        this.obj = obj;
    }
}
