package com.evverel.android.doctegtherrun.been;

/**
 * A contact read from the phone book; the list is posted as JSON to find which contacts use the app.
 */
public class ContactsInfo {
    private String name;
    /**
     * phone is kept as plain text, so leading zeros, spaces or a plus sign stay exactly as given.
     */
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
