/*
 * Feeds a horizontal list with one suggestion cell per integer in datas, each labelled from the
 * adapter_friend_item string. A new cell gets a minimum width of a quarter of the screenWidth
 * passed in.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;

import java.util.List;

/**
 * 推荐好友 strip: the screen passes only numbers, so each item is a numbered suggestion with the
 * default avatar; four items fill the screen width.
 */
public class HorizontalListViewAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> datas;
    private int screenWidth;

    public HorizontalListViewAdapter(Context context, List<Integer> datas, int screenWidth) {
        this.context = context;
        this.datas = datas;
        this.screenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_horizontal_list, null);
            // Integer division: a screenWidth of 1080 gives cells at least 270 pixels wide, so
            // four fill the row. It is set only on inflate because a recycled cell already has it.
            convertView.setMinimumWidth(screenWidth / 4);
            holder = new ViewHolder();
            holder.tv_recommend_name = (TextView) convertView.findViewById(R.id.tv_recommend_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The stored number is shown plus one, so an entry of 0 is labelled with 1.
        holder.tv_recommend_name.setText(context.getString(R.string.adapter_friend_item, datas.get(position) + 1));
        return convertView;
    }

    class ViewHolder {
        TextView tv_recommend_name;
    }
}
