package com.evverel.android.doctegtherrun.been;

/**
 * A friend's name with the first letter of its pinyin, for the letter-indexed list.
 */
public class ContactsModel {
    private String name;
    /**
     * firstLetter is a String, not a char, and is null when unset, so grouping code must allow for
     * a missing letter.
     */
    private String firstLetter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
