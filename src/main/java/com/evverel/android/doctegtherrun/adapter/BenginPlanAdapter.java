/*
 * Rebuilds the day list of each week row from scratch on every bind: the day container is emptied,
 * and one inflated view per ThisWeeklyDetails is added with its own click listener. A day is
 * marked upcoming by comparing its formatted date with MainActivity.getTodayDate as plain strings,
 * so both must use one sortable format. Recycled rows reuse the ViewHolder but never keep day
 * views from an earlier week.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.DetailsOfTheDayActivity;
import com.evverel.android.doctegtherrun.activity.MainActivity;
import com.evverel.android.doctegtherrun.been.ThisWeeklyDetails;
import com.evverel.android.doctegtherrun.been.WeeklyDetails;
import com.evverel.android.doctegtherrun.utils.DateUtils;

import java.util.List;

/**
 * 训练计划: one row per week (name, description, prize picture) listing its training days. Tapping
 * a day opens DetailsOfTheDayActivity with that day ("train"), the week's prize picture ("path") and
 * "is" = "1" when the day is still to come.
 */
public class BenginPlanAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; the adapter shows whatever the list holds when getView runs.
     */
    private List<WeeklyDetails> weeklyDetails;

    public BenginPlanAdapter(Context context, List<WeeklyDetails> weeklyDetails) {
        this.context = context;
        this.weeklyDetails = weeklyDetails;
    }

    @Override
    public int getCount() {
        return weeklyDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return weeklyDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root layout parameters of item_begin_plan are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_begin_plan, null);
            holder = new ViewHolder();
            holder.tv_period_name = (TextView) convertView.findViewById(R.id.tv_period_name);
            holder.tv_period_des = (TextView) convertView.findViewById(R.id.tv_period_des);
            holder.iv_prize_img = (ImageView) convertView.findViewById(R.id.iv_prize_img);
            holder.ll_days = (LinearLayout) convertView.findViewById(R.id.ll_days);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WeeklyDetails week = weeklyDetails.get(position);
        holder.tv_period_name.setText(week.getTrainPeriodName());
        holder.tv_period_des.setText(week.getTrainPeriodDescribe());
        Glide.with(context).load(week.getPrizeImg()).into(new GlideDrawableImageViewTarget(holder.iv_prize_img));
        // A missing prize picture is passed on as an empty string, never null.
        final String path = week.getPrizeImg() == null ? "" : week.getPrizeImg();
        String today = MainActivity.getTodayDate();
        // Needed because convertView may come from another week; without it, day views would pile
        // up across binds.
        holder.ll_days.removeAllViews();
        if (week.getList() != null) {
            for (final ThisWeeklyDetails day : week.getList()) {
                // Inflated against ll_days with attach set to false, so its layout parameters
                // match the container, and it is added by hand below.
                View dayView = LayoutInflater.from(context).inflate(R.layout.item_begin_plan_day, holder.ll_days, false);
                // A missing train date gives an empty string, which sorts before any non-empty
                // today, so such a day counts as past.
                final String date = day.getTrainDate() == null ? "" : DateUtils.date(day.getTrainDate());
                ((TextView) dayView.findViewById(R.id.tv_day_date)).setText(date);
                ((TextView) dayView.findViewById(R.id.tv_day_name)).setText(day.getTrainName());
                // INVISIBLE rather than GONE, so the mark keeps its space whether or not the day
                // is complete.
                dayView.findViewById(R.id.tv_day_state).setVisibility("1".equals(day.getIsComplete()) ? View.VISIBLE : View.INVISIBLE);
                // compareTo is lexicographic, so a later day gives a positive result only when
                // both strings share one zero-padded format; a day equal to today gives 0 and
                // therefore "0".
                final String is = date.compareTo(today) > 0 ? "1" : "0";
                dayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DetailsOfTheDayActivity.class);
                        // day is passed as an extra, so ThisWeeklyDetails has to be Serializable
                        // or Parcelable for putExtra to accept it.
                        intent.putExtra("train", day);
                        intent.putExtra("path", path);
                        intent.putExtra("is", is);
                        context.startActivity(intent);
                    }
                });
                holder.ll_days.addView(dayView);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_period_name;
        TextView tv_period_des;
        ImageView iv_prize_img;
        LinearLayout ll_days;
    }
}
