package com.evverel.android.doctegtherrun.been;

/**
 * A phone contact who does not use the app yet.
 */
public class NotAppUser {
    private String userName;
    /**
     * There is no userId field here, only a name and a phone number.
     */
    private String phone;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
