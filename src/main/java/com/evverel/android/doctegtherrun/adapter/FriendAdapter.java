/*
 * Fills a ListView with one text row per integer in datas, reusing recycled rows through a tagged
 * ViewHolder. Each row's text is the adapter_friend_item string resource with that integer
 * substituted as its format argument.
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
 * 发现好友: the screen passes only numbers, so each row shows a numbered friend suggestion.
 */
public class FriendAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> datas;

    public FriendAdapter(Context context, List<Integer> datas) {
        this.context = context;
        this.datas = datas;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_friend, null);
            holder = new ViewHolder();
            holder.tv_friend_name = (TextView) convertView.findViewById(R.id.tv_friend_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Unlike HorizontalListViewAdapter, which adds 1, the stored number goes in unchanged: a
        // value of 3 yields the resource text with 3 filled in.
        holder.tv_friend_name.setText(context.getString(R.string.adapter_friend_item, datas.get(position)));
        return convertView;
    }

    class ViewHolder {
        TextView tv_friend_name;
    }
}
