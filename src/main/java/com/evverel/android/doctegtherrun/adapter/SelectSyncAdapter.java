/*
 * Lists groups with a check box each and keeps the checked state in a static map keyed by
 * position, which getIsSelected exposes. The constructor replaces that map, so only the most
 * recently built adapter's state can be reached. It seeds the map with true for each group whose
 * id equals SelectSyncActivity.defaultSelect. getView only reads the map to set each box, and this
 * class never writes a tick back to it.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.SelectSyncActivity;
import com.evverel.android.doctegtherrun.been.SynGroup;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

/**
 * 选择同步的跑团: each group's name with a check box. Which positions are checked is kept in a
 * static map that the screen reads and changes; at first only the screen's default group is.
 */
public class SelectSyncAdapter extends BaseAdapter {
    /**
     * Keys are positions 0 to size-1, and each must keep a non-null value because getView unboxes
     * it.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<>();
    private Context context;
    private List<SynGroup> synGroups;

    public SelectSyncAdapter(Context context, List<SynGroup> synGroups) {
        this.context = context;
        this.synGroups = synGroups;
        // A fresh map per adapter drops the previous list's selections, whose positions would not
        // match these groups.
        isSelected = new HashMap<>();
        for (int i = 0; i < synGroups.size(); i++) {
            // getGroupid() must be non-null; several groups sharing the default id would all start
            // checked.
            isSelected.put(i, synGroups.get(i).getGroupid().equals(SelectSyncActivity.defaultSelect));
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        return synGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return synGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_sync, null);
            holder = new ViewHolder();
            holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.check_box = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            holder.tv_group_name.setText(EmojiUtil.emojiRecovery(synGroups.get(position).getGroupname()));
        } catch (UnsupportedEncodingException e) {
            // A failed decoding is only printed; the row is still returned and its name text is
            // not set on this pass.
            e.printStackTrace();
        }
        holder.check_box.setChecked(isSelected.get(position));
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv_group_name;
        public CheckBox check_box;
    }
}
