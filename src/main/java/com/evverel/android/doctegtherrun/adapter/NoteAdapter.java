/*
 * Lists collected news items in a ListView, one row per News with its picture, title, topic and
 * creation date. Rows are recycled through a tagged ViewHolder, so getView rewrites every field
 * for each position, including an empty date. Glide fetches the picture asynchronously into the
 * row's ImageView.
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
import com.evverel.android.doctegtherrun.been.News;
import com.evverel.android.doctegtherrun.utils.DateUtils;

import java.util.List;

/**
 * 我的收藏: each collected news item's picture, title, topic and date. Taps are handled by the
 * list's own item listener.
 */
public class NoteAdapter extends BaseAdapter {
    private Context context;
    private List<News> newsList;

    public NoteAdapter(Context context, List<News> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_note, null);
            holder = new ViewHolder();
            holder.iv_note_img = (ImageView) convertView.findViewById(R.id.iv_note_img);
            holder.tv_note_title = (TextView) convertView.findViewById(R.id.tv_note_title);
            holder.tv_note_topic = (TextView) convertView.findViewById(R.id.tv_note_topic);
            holder.tv_note_time = (TextView) convertView.findViewById(R.id.tv_note_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position must be below newsList.size(); the list is the caller's and is read live, so
        // the caller must call notifyDataSetChanged after changing it.
        News news = newsList.get(position);
        // Glide replaces any load still pending for this ImageView, so a recycled row does not end
        // up with the previous item's picture.
        Glide.with(context).load(news.getNewsImg()).into(new GlideDrawableImageViewTarget(holder.iv_note_img));
        holder.tv_note_title.setText(news.getNewsTitle());
        holder.tv_note_topic.setText(news.getNewsTopic());
        // News without a creation time gets an empty date, which also clears a recycled row's old
        // date. DateUtils.date is reached only with a non-null value.
        holder.tv_note_time.setText(news.getCreateTime() == null ? "" : DateUtils.date(news.getCreateTime()));
        return convertView;
    }

    class ViewHolder {
        ImageView iv_note_img;
        TextView tv_note_title;
        TextView tv_note_topic;
        TextView tv_note_time;
    }
}
