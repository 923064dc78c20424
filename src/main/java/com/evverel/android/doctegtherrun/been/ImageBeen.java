package com.evverel.android.doctegtherrun.been;

/**
 * A picture picked for a post.
 */
public class ImageBeen {
    /**
     * imgPath holds whatever path string is set, and nothing checks that it exists.
     */
    private String imgPath;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
