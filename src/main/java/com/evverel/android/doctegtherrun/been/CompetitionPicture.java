/*
 * Data holder for a picture record of four String fields: picId, relaId, picImgpath and relaType.
 * Each getter and setter stores or returns its value unchanged, unset fields read as null, and
 * nothing is validated.
 */
package com.evverel.android.doctegtherrun.been;

public class CompetitionPicture {
    private  String   picId;
    private  String   relaId;
    private  String   picImgpath;
    private  String  relaType;

    public String getRelaType() {
        return relaType;
    }

    public void setRelaType(String relaType) {
        this.relaType = relaType;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getRelaId() {
        return relaId;
    }

    public void setRelaId(String relaId) {
        this.relaId = relaId;
    }

    public String getPicImgpath() {
        return picImgpath;
    }

    public void setPicImgpath(String picImgpath) {
        this.picImgpath = picImgpath;
    }
}
