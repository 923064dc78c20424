/*
 * Binds a list of MyActivity records to the rows of an Android list widget, one row per list
 * element. getCount and getItem read the caller's list directly, so changes to it show after the
 * adapter is notified, and each row's position doubles as its id. getView reuses recycled row
 * views via a ViewHolder kept in the view's tag, then fills a cover image, group name, topic,
 * participant count and a start-to-stop date range. Images load asynchronously through the shared
 * ImageLoader with display options read from ConfidenceAcquisitionActivity.options.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.ConfidenceAcquisitionActivity;
import com.evverel.android.doctegtherrun.been.MyActivity;
import com.evverel.android.doctegtherrun.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MathsAdapter extends BaseAdapter {
    private List<MyActivity> datas;
    private Context context;

    public MathsAdapter(Context context, List<MyActivity> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return this.datas.size();
    }

    @Override
    public Object getItem(int position) {
        return this.datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A non-null view is a recycled row whose holder was attached by an earlier call, so
        // inflation and findViewById only run for new rows.
        ViewHolder holder;
         //获取声明好的viewHlder
            if (view == null) {
                // Inflating with a null parent means the row root's layout_* attributes get no
                // parent to resolve against.
                view = LayoutInflater.from(context).inflate(R.layout.my_tournament_list_item,null);
                holder = new ViewHolder();
                holder.item_image = (ImageView) view.findViewById(R.id.imageView2);
                holder.tx_time = (TextView) view.findViewById(R.id.tx_tournament_name);
                holder.tx_name = (TextView) view.findViewById(R.id.tx_group_name);
                holder.tx_num = (TextView) view.findViewById(R.id.textView2);
                holder.tx_times = (TextView) view.findViewById(R.id.textView3);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Only a null picture falls back to the fixed image URL; an empty string still goes to
            // the else branch and is passed to the loader as is.
            if (datas.get(position).getPictureRela() == null) {
                ImageLoader.getInstance().displayImage("https://imgsa.baidu.com/baike/c0%3Dbaike116%2C5%2C5%2C116%2C38/sign=2aac0c0700087bf469e15fbb93ba3c49/08f790529822720e3bcad1b679cb0a46f21fab71.jpg", holder.item_image, ConfidenceAcquisitionActivity.options);
            } else{
                ImageLoader.getInstance().displayImage(datas.get(position).getPictureRela(), holder.item_image, ConfidenceAcquisitionActivity.options);
            }
            // Every field is set on each call, because a recycled row still shows the previous
            // item's values.
            holder.tx_time.setText(datas.get(position).getGroupName());
            holder.tx_name.setText(datas.get(position).getActivityTopic());
            holder.tx_num.setText("参加人数:" + datas.get(position).getActivityPepole());
            // Shows the prefix, the formatted start date, "至", then the formatted stop date, both
            // formatted by DateUtils.date.
            holder.tx_times.setText("活动时间:" + DateUtils.date(datas.get(position).getActivityStartTime()) + "至" + DateUtils.date(datas.get(position).getActivityStopTime()));
        return view;
    }

    class ViewHolder
    {
        TextView tx_name;
        TextView tx_time;
        TextView tx_num;
        TextView tx_times;
        LinearLayout ll_content;
        ImageView item_image;
    }
}
