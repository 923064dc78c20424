/*
 * Fills a list of activities from other groups. Each row shows the topic, participant count, date
 * range and join status, plus a rounded picture. A tap on the join status text reports the row's
 * position through JoinInterface. getView inflates item_other_group_action only when no recycled
 * row is supplied and keeps its child views in a ViewHolder stored as the row's tag. It binds the
 * Activityinfo2 at that position. The host supplies the callback through setJoinInterface, and the
 * callback must be set before any row can be tapped.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.Activityinfo2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.List;

public class GroupOrtherActionAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor with no null check; every count, item and row lookup
     * reads it directly.
     */
    private List<Activityinfo2> activityinfo2s;
    private Context context;
    /**
     * Stays null until setJoinInterface is called. The click handler calls it without a check, so
     * a tap before it is set throws NullPointerException.
     */
    private JoinInterface joinInterface;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * icon_stub is shown while loading, for an empty URI and on failure, with memory and disk
     * caching, power-of-two downsampling and a corner radius of 10.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub)
            .showImageForEmptyUri(R.drawable.icon_stub)
            .showImageOnFail(R.drawable.icon_stub)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(10))
            .build();
    public GroupOrtherActionAdapter(Context context,List<Activityinfo2> activityinfo2s){
        this.context = context;
        this.activityinfo2s = activityinfo2s;
    }
    public void setJoinInterface(JoinInterface joinInterface){
        this.joinInterface = joinInterface;
    }
    @Override
    public int getCount() {
        return activityinfo2s.size();
    }

    @Override
    public Object getItem(int position) {
        return activityinfo2s.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_other_group_action, null);
            holder = new ViewHolder();
            holder.tv_run_name = (TextView)convertView.findViewById(R.id.tv_run_name);
            holder.tv_person_num = (TextView)convertView.findViewById(R.id.tv_person_num);
            holder.tv_action_time = (TextView)convertView.findViewById(R.id.tv_action_time);
            holder.tv_is_join = (TextView)convertView.findViewById(R.id.tv_is_join);
            holder.iv_run_img = (ImageView)convertView.findViewById(R.id.iv_run_img);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        Activityinfo2 data = activityinfo2s.get(position);
        holder.tv_run_name.setText(data.getActivityTopic());
        // The count sits between a fixed label and unit: a value of 8 is shown as 参加人数：8人.
        holder.tv_person_num.setText("参加人数：" + data.getActivityPepole() + "人");
        // A new SimpleDateFormat on each call keeps this non-thread-safe class out of shared
        // state; it formats in the default locale and time zone.
        SimpleDateFormat  formatter = new SimpleDateFormat("yyyy-MM-dd");
        // DateFormat.format accepts only a Date or a Number of milliseconds; null or any other
        // type throws IllegalArgumentException.
        String startTime = formatter.format(data.getActivityStartTime());
        String stopTime = formatter.format(data.getActivityStopTime());
        // Start and stop are shown on one line, joined by 至, each in yyyy-MM-dd form.
        holder.tv_action_time.setText("活动时间：" + startTime + "至" + stopTime);
        holder.tv_is_join.setText(data.getJoinStatus());
        ImageLoader.getInstance().displayImage(data.getPictureRela() ,holder.iv_run_img, options);
        // A new listener is set on every bind so a recycled row reports its current position,
        // which the anonymous class captures through the final position parameter.
        holder.tv_is_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the index is passed on, so the receiver must look it up in the same list
                // this adapter holds to find the tapped activity.
                joinInterface.joinGroup(position);
            }
        });
        return convertView;
    }
    public  class ViewHolder{
        private TextView tv_run_name;
        private TextView tv_person_num;
        private TextView tv_action_time;
        private TextView tv_is_join;
        private ImageView iv_run_img;
    }
    /**
     * Implemented by the host to act when a row's join status text is tapped; it receives that
     * row's position in the list.
     */
    public interface JoinInterface{
        void joinGroup(int position);
    }
}
