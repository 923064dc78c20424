/*
 * Binds a list of Activitylist records to rows of a ListView-style widget, one
 * item_other_group_action layout per row. getView reuses a recycled row by reading the ViewHolder
 * stored in its tag, or inflates and tags a new row. Each bind fills the topic, participant count,
 * date range and join status, then hands the picture URI to the shared ImageLoader. The list is
 * held by reference, so the caller changes rows by changing that list.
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
import com.evverel.android.doctegtherrun.been.Activitylist;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.List;

public class RecommendGroupActionAdapter extends BaseAdapter {
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once per adapter and passed to every displayImage call. The stub icon covers loading,
     * empty and failed URIs, and results are cached in memory and on disk. Decoding is subsampled
     * by powers of two, and corners are rounded with radius 10.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.icon_stub) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.icon_stub) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(10))
            .build();
    private Context context;
    private List<Activitylist> activityinfo2s;
    private JoinInterface joinInterface;
    public RecommendGroupActionAdapter(Context context,List<Activitylist> activityinfo2s){
        this.context = context;
        this.activityinfo2s = activityinfo2s;
    }

    public void setJoinInterface(JoinInterface joinInterface) {
        this.joinInterface = joinInterface;
    }

    @Override
    public int getCount() {
        return activityinfo2s.size();
    }

    @Override
    public Object getItem(int i) {
        return activityinfo2s.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder ;
        // Only a fresh row is inflated and has its child views looked up. A recycled row already
        // carries its ViewHolder in its tag, so the cast below relies on every row having been
        // created here.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_other_group_action,null);
            holder = new ViewHolder();
            holder.tv_run_name = (TextView) view.findViewById(R.id.tv_run_name);
            holder.tv_person_num = (TextView) view.findViewById(R.id.tv_person_num);
            holder.tv_action_time = (TextView) view.findViewById(R.id.tv_action_time);
            holder.tv_is_join = (TextView) view.findViewById(R.id.tv_is_join);
            holder.iv_run_img = (ImageView) view.findViewById(R.id.iv_run_img);

            view.setTag(holder);
        }else {

            holder= (ViewHolder) view.getTag();
        }
        Activitylist data = activityinfo2s.get(i);
        holder.tv_run_name.setText(data.getActivityTopic());
        holder.tv_person_num.setText("参加人数："+data.getActivityPepole()+"人");
        // Both ends are printed as year-month-day and joined with 至, giving text of the form
        // 活动时间：start至stop. format throws if a getter returns something that is neither a Date nor
        // a Number.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String startTime = formatter.format(data.getActivityStartTime());
        String stopTime = formatter.format(data.getActivityStopTime());
        holder.tv_action_time.setText("活动时间："+startTime+"至"+stopTime);
        holder.tv_is_join.setText(data.getJoinStatus());
        // Called on every bind so a recycled row's image view is pointed at this row's picture,
        // with the stub icon shown until it loads.
        imageLoader.getInstance().displayImage(data.getPictureRela(), holder.iv_run_img, options);
        return view;
    }
    public class ViewHolder{
        private TextView tv_run_name,tv_person_num,tv_action_time,
                tv_is_join;
        private ImageView iv_run_img;
    }

    public interface JoinInterface{
        void joinGroup(int i);
    }
}
