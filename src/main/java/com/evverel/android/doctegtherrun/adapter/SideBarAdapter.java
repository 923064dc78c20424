package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.ContactsModel;

import java.util.List;

/**
 * 好友列表 sorted by first letter: each row shows the name, and the first row of a letter also
 * shows the letter above it. The row layout (e.g. adapter_side_bar) holds tv_letter and tv_name.
 */
public class SideBarAdapter extends BaseAdapter {
    private Context context;
    private List<ContactsModel> contacts;
    private int layoutRes;

    public SideBarAdapter(Context context, List<ContactsModel> contacts, int layoutRes) {
        this.context = context;
        this.contacts = contacts;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout must contain tv_letter and tv_name, or the holder's fields are null.
            convertView = LayoutInflater.from(context).inflate(layoutRes, null);
            holder = new ViewHolder();
            holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactsModel contact = contacts.get(position);
        // The header appears only on the first row of each letter. This relies on contacts being
        // sorted so a letter's rows sit together. With letters A, A, B, headers show at rows 0 and
        // 2.
        if (position == getCurrentLetterPosition(contact.getFirstLetter())) {
            holder.tv_letter.setVisibility(View.VISIBLE);
            holder.tv_letter.setText(contact.getFirstLetter());
        } else {
            // GONE rather than INVISIBLE, so rows that follow take no header space. The header is
            // hidden explicitly because the row may be recycled from a first row.
            holder.tv_letter.setVisibility(View.GONE);
        }
        holder.tv_name.setText(contact.getName());
        return convertView;
    }

    /**
     * The position of the first row whose name starts with letter, or -1 if there is none.
     */
    public int getCurrentLetterPosition(String letter) {
        for (int i = 0; i < contacts.size(); i++) {
            // Every contact's first letter must be non-null. The scan returns the earliest match.
            if (contacts.get(i).getFirstLetter().equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    class ViewHolder {
        TextView tv_letter;
        TextView tv_name;
    }
}
