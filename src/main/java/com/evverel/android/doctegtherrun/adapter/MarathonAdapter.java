/*
 * Binds Marathon records to item_marathon rows with a poster, name, heat count and countdown.
 * Views are found once per inflated row and kept in a ViewHolder tag. The poster loads through
 * Glide with a rounded-corner transform. The countdown comes from getTimeDifference, which
 * measures from the current clock to local midnight at the start of the day holding
 * getMarathonHastime. The result is shown either as "已过期" alone or after a prefix.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.Marathon;
import com.evverel.android.doctegtherrun.utils.GlideRoundTransform;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 马拉松列表的adapter
 */
public class MarathonAdapter extends BaseAdapter {
    private List<Marathon> synGroups;
    private Context context;

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public MarathonAdapter(Context context, List<Marathon> synGroups) {
        this.context = context;
        this.synGroups = synGroups;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_marathon, null);
            holder = new ViewHolder();
            holder.iv_poster = (ImageView) convertView
                    .findViewById(R.id.iv_poster);
            holder.tv_marathon_name = (TextView) convertView
                    .findViewById(R.id.tv_marathon_name);
            holder.tv_degree = (TextView) convertView
                    .findViewById(R.id.tv_degree);
            holder.tv_countdown = (TextView) convertView
                    .findViewById(R.id.tv_countdown);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Marathon data = synGroups.get(position);

         // Glide shows the placeholder while loading, and calling into on a recycled ImageView
         // replaces any earlier request for that view, so an old poster does not land on a reused
         // row.
         Glide.with(context).load(data.getMarathonPicurl())
         .transform(new GlideRoundTransform(context, 10))
         .placeholder(R.drawable.yqp_pt_bg)
         .into(holder.iv_poster);

        holder.tv_marathon_name.setText(data.getMarathonName());

        holder.tv_degree.setText("热度：" + data.getMarathonTotal());

        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd");
        // The value is taken as epoch milliseconds, since getTimeDifference formats it as a long
        // with SimpleDateFormat.
        String time = getTimeDifference(data.getMarathonHastime());
        // Only the exact "已过期" string gets the bare label; an empty result from a parse failure
        // goes to the else branch and shows the prefix alone.
        if(time.equals("已过期")){
            holder.tv_countdown.setText("已过期");
        }else {
            holder.tv_countdown.setText("距离活动结束还有：" + time);
        }
        return convertView;
    }

    /**
     * 计算倒计时
     *
     * @param endTime
     * @return
     */
    public String getTimeDifference(long endTime) {
        String timeString = "";
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd");
        // Format-then-parse with a day-only pattern truncates endTime to local midnight, so a time
        // later on the same day counts as passed once that midnight is reached.
        String CountTime = formatter.format(endTime);
        try {
            Date dateEnd = formatter.parse(CountTime);
            Date dateToday = new Date(System.currentTimeMillis());
            if (dateToday.getTime() < dateEnd.getTime()) {
                Date date1 = new Date(System.currentTimeMillis());
                Date date2 = formatter.parse(formatter.format(endTime));
                // diff is positive here; for 90,000,000 ms, d = 1, h = 25 - 24 = 1 and m = 1500 -
                // 1440 - 60 = 0, giving 01:01：00.
                long diff = date2.getTime() - date1.getTime();// 时间差的毫秒数
                long d = diff / (24 * 60 * 60 * 1000);// 天
                long h = diff / (60 * 60 * 1000) - d * 24;// 小时
                long m = diff / (60 * 1000) - d * 24 * 60 - h * 60;// 分钟
                String day = "";
                String hour = "";
                String min = "";
                if (d < 10) {
                    day = "0" + d;
                } else {
                    day = d + "";
                }
                if (h < 10) {
                    hour = "0" + h;
                } else {
                    hour = h + "";
                }
                if (m < 10) {
                    min = "0" + m;
                } else {
                    min = m + "";
                }
                // Days and hours are joined by an ASCII colon, hours and minutes by a full-width
                // one.
                timeString = day + ":" + hour + "：" + min;
                Log.e("timeString", timeString);
                Log.e("timeString", timeString);
            } else {
                timeString = "已过期";
            }
        } catch (ParseException e) {
            // On a ParseException timeString keeps its initial value and that is returned.
            e.printStackTrace();
        }
        return timeString;
    }
    /**
     * Static nested holder, stored as each row's tag so getView can reuse the four views without
     * another lookup.
     */
    public static class ViewHolder {
        ImageView iv_poster;
        TextView tv_marathon_name;
        TextView tv_degree;
        TextView tv_countdown;
    }
}
