/*
 * Shows personal records in a ListView, each row pairing a Honor with the HistoryRecord at the
 * same index. The honor gives the name, value and date, and the run gives the distance, duration
 * and calories. The count comes from honors alone, so records must hold at least as many entries.
 * Every getView call also installs a tap listener that opens ShowMyMapActivity for that row's run.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.ShowMyMapActivity;
import com.evverel.android.doctegtherrun.been.HistoryRecord;
import com.evverel.android.doctegtherrun.been.Honor;
import com.evverel.android.doctegtherrun.utils.DateUtils;
import com.evverel.android.doctegtherrun.utils.RunUtil;

import java.util.List;

/**
 * 个人荣耀: each record (its name, value and date) with the run that set it; honors[i] and
 * records[i] belong together. Tapping a row shows that run's track.
 */
public class HonorAdapter extends BaseAdapter {
    private Context context;
    private List<Honor> honors;
    private List<HistoryRecord> records;

    public HonorAdapter(Context context, List<Honor> honors, List<HistoryRecord> records) {
        this.context = context;
        this.honors = honors;
        this.records = records;
    }

    @Override
    public int getCount() {
        return honors.size();
    }

    @Override
    public Object getItem(int position) {
        return honors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_honor, null);
            holder = new ViewHolder();
            holder.tv_honor_name = (TextView) convertView.findViewById(R.id.tv_honor_name);
            holder.tv_honor_value = (TextView) convertView.findViewById(R.id.tv_honor_value);
            holder.tv_honor_time = (TextView) convertView.findViewById(R.id.tv_honor_time);
            holder.tv_honor_km = (TextView) convertView.findViewById(R.id.tv_honor_km);
            holder.tv_honor_duration = (TextView) convertView.findViewById(R.id.tv_honor_duration);
            holder.tv_honor_calorie = (TextView) convertView.findViewById(R.id.tv_honor_calorie);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both are final so the anonymous listener below can capture them; index i of each list
        // must describe the same record.
        final Honor honor = honors.get(position);
        final HistoryRecord record = records.get(position);
        holder.tv_honor_name.setText(honor.getName());
        holder.tv_honor_value.setText(honor.getFlag());
        // A missing creation time leaves the date empty instead of reaching DateUtils.date, and it
        // also clears a recycled row's old date.
        holder.tv_honor_time.setText(honor.getCreateTime() == null ? "" : DateUtils.date(honor.getCreateTime()));
        holder.tv_honor_km.setText(record.getMiles() + "公里");
        // Concatenating with "" turns the interval time into the string argument that
        // RunUtil.getHHMMSS takes.
        holder.tv_honor_duration.setText(RunUtil.getHHMMSS("" + record.getIntervalTime()));
        holder.tv_honor_calorie.setText(record.getIntervalCalore() + "卡路里");
        // A new listener is set on each bind, replacing the one a recycled row carried, so a tap
        // always opens the run now shown in that row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowMyMapActivity.class);
                // The map screen receives the honor's intervalTotalId as a plain extra and the
                // whole HistoryRecord serialized under "interval"; putSerializable requires
                // HistoryRecord to be Serializable.
                intent.putExtra("intervalTotalId", honor.getIntervalTotalId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("interval", record);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_honor_name;
        TextView tv_honor_value;
        TextView tv_honor_time;
        TextView tv_honor_km;
        TextView tv_honor_duration;
        TextView tv_honor_calorie;
    }
}
