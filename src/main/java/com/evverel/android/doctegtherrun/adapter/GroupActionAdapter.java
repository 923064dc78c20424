/*
 * Fills a list of a group's activities. Each row shows the topic, participant count, date range
 * and join status, plus a rounded picture. getView inflates item_group_action only when no
 * recycled row is supplied and keeps its child views in a ViewHolder stored as the row's tag. It
 * then binds the Activityinfo1 at that position, loading the picture asynchronously through the
 * ImageLoader singleton with icon_stub as the placeholder.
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
import com.evverel.android.doctegtherrun.been.Activityinfo1;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.List;

public class GroupActionAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor with no null check, so it must not be null when the
     * list first asks for its count.
     */
    private List<Activityinfo1> activityinfo1s;
    private Context context;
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
    public GroupActionAdapter(Context context, List<Activityinfo1> activityinfo1s){
        this.context = context;
        this.activityinfo1s = activityinfo1s;
    }

    @Override
    public int getCount() {
        return activityinfo1s.size();
    }

    @Override
    public Object getItem(int position) {
        return activityinfo1s.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when none is recycled; the holder in its tag then spares later
        // findViewById calls.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_action, null);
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
        Activityinfo1 data = activityinfo1s.get(position);
        holder.tv_run_name.setText(data.getActivityTopic());
        // The count is wrapped in a fixed label and unit, so a value of 12 is shown as 参加人数：12人.
        holder.tv_person_num.setText("参加人数：" + data.getActivityPepole() + "人");
        // A new SimpleDateFormat on each call keeps this non-thread-safe class out of shared
        // state; it formats in the default locale and time zone.
        SimpleDateFormat  formatter = new SimpleDateFormat("yyyy-MM-dd");
        // DateFormat.format accepts only a Date or a Number of milliseconds; null or any other
        // type throws IllegalArgumentException.
        String startTime = formatter.format(data.getActivityStartTime());
        String stopTime = formatter.format(data.getActivityStopTime());
        // Both dates go on one line as label, start, 至, then stop, each in yyyy-MM-dd form.
        holder.tv_action_time.setText("活动时间：" + startTime + "至" + stopTime);
        holder.tv_is_join.setText(data.getJoinStatus());
        ImageLoader.getInstance().displayImage(data.getPictureRela() ,holder.iv_run_img, options);
        return convertView;
    }
    /**
     * The fields are private, but the enclosing adapter can still read and write them because the
     * class is nested.
     */
    public  class ViewHolder{
        private TextView tv_run_name;
        private TextView tv_person_num;
        private TextView tv_action_time;
        private TextView tv_is_join;
        private ImageView iv_run_img;
    }
}
