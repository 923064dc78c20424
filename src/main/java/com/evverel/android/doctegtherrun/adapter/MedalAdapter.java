/*
 * Lists medals in a ListView, one row per Medal with its picture, name, description and award
 * date, reusing recycled rows through a tagged ViewHolder. The two adapters in this package that
 * extend it, for recommended medals and for rewards, reuse it unchanged. Any change to this layout
 * or binding therefore applies to those lists as well.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.Medal;
import com.evverel.android.doctegtherrun.utils.DateUtils;

import java.util.List;

/**
 * 我的勋章: each medal's picture, name, description and the date it was won (none for a medal
 * not won yet).
 */
public class MedalAdapter extends BaseAdapter {
    private Context context;
    private List<Medal> medals;

    public MedalAdapter(Context context, List<Medal> medals) {
        this.context = context;
        this.medals = medals;
    }

    @Override
    public int getCount() {
        return medals.size();
    }

    @Override
    public Object getItem(int position) {
        return medals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_medal, null);
            holder = new ViewHolder();
            holder.iv_medal_img = (ImageView) convertView.findViewById(R.id.iv_medal_img);
            holder.tv_medal_name = (TextView) convertView.findViewById(R.id.tv_medal_name);
            holder.tv_medal_des = (TextView) convertView.findViewById(R.id.tv_medal_des);
            holder.tv_medal_time = (TextView) convertView.findViewById(R.id.tv_medal_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Medal medal = medals.get(position);
        // Glide loads the picture asynchronously. For a recycled row it replaces any load still
        // pending for the same ImageView, so an earlier medal's picture does not appear on this
        // row.
        Glide.with(context).load(medal.getPrizePic()).into(new GlideDrawableImageViewTarget(holder.iv_medal_img));
        holder.tv_medal_name.setText(medal.getPrizeName());
        holder.tv_medal_des.setText(medal.getPrizeDescription());
        // A null creation time, as for a medal not yet won, blanks the date rather than leaving
        // the recycled row's old date or calling DateUtils.date.
        holder.tv_medal_time.setText(medal.getCreateTime() == null ? "" : DateUtils.date(medal.getCreateTime()));
        return convertView;
    }

    class ViewHolder {
        ImageView iv_medal_img;
        TextView tv_medal_name;
        TextView tv_medal_des;
        TextView tv_medal_time;
    }
}
