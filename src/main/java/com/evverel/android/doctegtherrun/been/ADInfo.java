package com.evverel.android.doctegtherrun.been;

/**
 * One banner item, built from a Show: url is the picture, content the picture type, upfile the link or news id.
 */
public class ADInfo {
    /**
     * No field is checked or defaulted, so any value not copied from the Show reads back as null.
     */
    private String url;
    private String content;
    private String upfile;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpfile() {
        return upfile;
    }

    public void setUpfile(String upfile) {
        this.upfile = upfile;
    }
}
