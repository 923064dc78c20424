/*
 * Lists runs in a ListView, one row per IntervalStep showing its start time, kilometres and step
 * count. getView normalises the start time, which may arrive as epoch milliseconds or as ready
 * text. It derives the step count from the two step readings, which are kept as strings.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.IntervalStep;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 跑步历史: each run's start time, kilometres and steps (end steps minus start steps).
 */
public class IntervalStepAdapter extends BaseAdapter {
    private Context context;
    private List<IntervalStep> intervalSteps;

    public IntervalStepAdapter(Context context, List<IntervalStep> intervalSteps) {
        this.context = context;
        this.intervalSteps = intervalSteps;
    }

    @Override
    public int getCount() {
        return intervalSteps.size();
    }

    @Override
    public Object getItem(int position) {
        return intervalSteps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_interval_step, null);
            holder = new ViewHolder();
            holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.tv_km = (TextView) convertView.findViewById(R.id.tv_km);
            holder.tv_steps = (TextView) convertView.findViewById(R.id.tv_steps);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IntervalStep step = intervalSteps.get(position);
        String startTime = step.getStartTime();
        // The start time comes as milliseconds, or already as text.
        if (startTime != null && startTime.matches("\\d+")) {
            // Only an all-digit string is converted. It is read as epoch milliseconds and shown in
            // the device's default time zone as year-month-day hour:minute, and it must fit in a
            // long or parseLong throws. Text holding any other character is shown unchanged, and a
            // null start time gives empty text.
            startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(startTime)));
        }
        holder.tv_start_time.setText(startTime);
        // The distance is shown as stored, with 公里 appended; no rounding is applied here.
        holder.tv_km.setText(step.getTotalkm() + "公里");
        // A run still going has no end steps yet; its step count stays empty.
        if (step.getStartSteps() != null && step.getEndSteps() != null) {
            // Both readings must parse as int or parseInt throws; for example, a start of "1200"
            // and an end of "3450" show 2250步.
            int steps = Integer.parseInt(step.getEndSteps()) - Integer.parseInt(step.getStartSteps());
            holder.tv_steps.setText(steps + "步");
        } else {
            holder.tv_steps.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_start_time;
        TextView tv_km;
        TextView tv_steps;
    }
}
