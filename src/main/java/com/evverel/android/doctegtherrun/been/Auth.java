/*
 * Carries the fields of a third-party sign-in profile as strings. It is Serializable, so the whole
 * object can be passed in an Intent or Bundle.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;

/**
 * Profile returned by a third-party (WeChat/QQ) sign-in.
 */
public class Auth implements Serializable {
    /**
     * Every field starts null and keeps whatever string its setter was given; nothing is checked
     * or derived.
     */
    private String uid;
    private String name;
    private String gender;
    private String iconurl;
    private String phone;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
