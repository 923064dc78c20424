package com.evverel.android.doctegtherrun.been;

/**
 * A banner picture: picPath is the image, picHref a news id or a link.
 */
public class Show {
    private String picPath;
    /**
     * picType is text, and ADInfo's class comment says it becomes the content of an ADInfo.
     */
    private String picType;
    private String picHref;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public String getPicHref() {
        return picHref;
    }

    public void setPicHref(String picHref) {
        this.picHref = picHref;
    }
}
