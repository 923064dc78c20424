/*
 * Data holder for one marathon entry: id, name, link and picture URL, plus two numbers,
 * marathonHastime as a primitive long and marathonTotal as an int. Both numbers read 0 until set,
 * so an unset entry looks the same as one whose values really are zero.
 */
package com.evverel.android.doctegtherrun.been;

public class Marathon {


    private String marathonId;
    private String marathonName;
    /**
     * marathonLink and marathonPicurl are plain Strings, and nothing here checks that they are
     * well-formed URLs.
     */
    private String marathonLink;
    private String marathonPicurl;
    private long marathonHastime;
    private int marathonTotal;

    public String getMarathonId() {
        return marathonId;
    }

    public void setMarathonId(String marathonId) {
        this.marathonId = marathonId;
    }

    public String getMarathonName() {
        return marathonName;
    }

    public void setMarathonName(String marathonName) {
        this.marathonName = marathonName;
    }

    public String getMarathonLink() {
        return marathonLink;
    }

    public void setMarathonLink(String marathonLink) {
        this.marathonLink = marathonLink;
    }

    public String getMarathonPicurl() {
        return marathonPicurl;
    }

    public void setMarathonPicurl(String marathonPicurl) {
        this.marathonPicurl = marathonPicurl;
    }

    public long getMarathonHastime() {
        return marathonHastime;
    }

    public void setMarathonHastime(long marathonHastime) {
        this.marathonHastime = marathonHastime;
    }

    public int getMarathonTotal() {
        return marathonTotal;
    }

    public void setMarathonTotal(int marathonTotal) {
        this.marathonTotal = marathonTotal;
    }
}
