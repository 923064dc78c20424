/*
 * Fills a grid with medals, each cell showing a picture loaded by Glide and the medal's name.
 * getView reuses recycled cells through a tagged ViewHolder. On every bind it sets a click
 * listener that hands the shown Medal to MedalDetailsActivity.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.MedalDetailsActivity;
import com.evverel.android.doctegtherrun.been.Medal;

import java.util.List;

/**
 * One grid of medals (picture and name); tapping a medal opens MedalDetailsActivity with it.
 */
public class Medal_Adapter extends BaseAdapter {
    private Context context;
    private List<Medal> medals;

    public Medal_Adapter(Context context, List<Medal> medals) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_medal_grid, null);
            holder = new ViewHolder();
            holder.iv_medal_img = (ImageView) convertView.findViewById(R.id.iv_medal_img);
            holder.tv_medal_name = (TextView) convertView.findViewById(R.id.tv_medal_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the anonymous listener can capture this position's medal.
        final Medal medal = medals.get(position);
        // Loading into a recycled cell replaces the earlier pending request for that ImageView.
        Glide.with(context).load(medal.getPrizePic()).into(new GlideDrawableImageViewTarget(holder.iv_medal_img));
        holder.tv_medal_name.setText(medal.getPrizeName());
        // Setting the listener again on each bind matters for recycling: otherwise the cell's
        // previous listener would open the medal it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MedalDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The medal travels serialized in the extras under "medal", so the details screen
                // works on its own deserialized copy; putSerializable requires Medal to be
                // Serializable.
                bundle.putSerializable("medal", medal);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_medal_img;
        TextView tv_medal_name;
    }
}
