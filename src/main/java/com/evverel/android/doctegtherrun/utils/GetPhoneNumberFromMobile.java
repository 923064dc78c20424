/*
 * Queries the contacts provider's phone table for display name and number, making one ContactsInfo
 * per row, so a contact with several numbers appears several times. Try-with-resources closes the
 * cursor. The result is empty when the query yields no cursor or no rows.
 */
package com.evverel.android.doctegtherrun.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.evverel.android.doctegtherrun.been.ContactsInfo;

import java.util.ArrayList;
import java.util.List;

/** Reads the phone book: one ContactsInfo (name, phone) per phone number. Needs READ_CONTACTS. */
public class GetPhoneNumberFromMobile {
    public List<ContactsInfo> getPhoneNumberFromMobile(Context context) {
        List<ContactsInfo> list = new ArrayList<>();
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                ContactsInfo info = new ContactsInfo();
                // Indexes 0 and 1 follow the order of columns above, so the two must change
                // together.
                info.setName(cursor.getString(0));
                info.setPhone(cursor.getString(1));
                list.add(info);
            }
        }
        return list;
    }
}
