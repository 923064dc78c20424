/*
 * Provides the same run-group rows as MyRecRunGroupAdapter, with the same layout, image options
 * and bindings. In addition, it logs each row's admin value at error level before deciding on the
 * marker image. Rows use the holder pattern: the first getView call for a row inflates
 * item_my_run_group and stores a ViewHolder in the tag, and later calls recover that holder and
 * rebind its fields from the group at that position. The Universal Image Loader singleton loads
 * the group image asynchronously with the options below.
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

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.MyRunGroup;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class MyRunGroupAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; getCount and getView read it on each call, so the caller's changes show
     * once the adapter is told the data changed.
     */
    private List<MyRunGroup> myRunGroups;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Stub image while loading, for empty URIs and on failure; memory and disk caching;
     * power-of-two downsampling; 10-pixel rounded corners.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub)
            .showImageForEmptyUri(R.drawable.icon_stub)
            .showImageOnFail(R.drawable.icon_stub)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(10)).build();

    public MyRunGroupAdapter(Context context, List<MyRunGroup> myRunGroups) {
        this.context = context;
        this.myRunGroups = myRunGroups;
    }

    @Override
    public int getCount() {
        return myRunGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return myRunGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_run_group, null);
            holder = new ViewHolder();
            holder.tv_run_group_name = (TextView) convertView.findViewById(R.id.tv_run_group_name);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_person_num = (TextView) convertView.findViewById(R.id.tv_person_num);
            holder.tv_run_dec = (TextView) convertView.findViewById(R.id.tv_run_dec);
            holder.ivMyTip = (ImageView) convertView.findViewById(R.id.tvMyTip);
            holder.iv_run_img = (ImageView) convertView.findViewById(R.id.iv_run_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyRunGroup myRunGroup = myRunGroups.get(position);
        String admin = myRunGroup.getGroupAdmin();
        // Concatenating with an empty string lets a null admin be logged as "null", but the equals
        // call below still throws for null.
        Log.e("adminadmin",admin+"");
        // Both branches set visibility so a reused row never carries over the marker state of the
        // group it showed before.
        if(admin.equals("我的")){
            holder.ivMyTip.setVisibility(View.VISIBLE);
        }else{
            holder.ivMyTip.setVisibility(View.GONE);
        }

        // On an encoding failure the trace is printed and the name view keeps its previous text.
        try {
            holder.tv_run_group_name.setText(EmojiUtil.emojiRecovery(myRunGroup.getGroupName()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        holder.tv_address.setText("所属地："+myRunGroup.getGroupLocation());
        holder.tv_person_num.setText("成员数："+myRunGroup.getStatus());
        holder.tv_run_dec.setText(myRunGroup.getGroupTopic());

        imageLoader.getInstance().displayImage(myRunGroup.getGrpupImg(), holder.iv_run_img, options);
        return convertView;
    }

    public class ViewHolder {
        private TextView tv_run_group_name;
        private TextView tv_address;
        private TextView tv_person_num;
        private TextView tv_run_dec;
        private ImageView iv_run_img;
        private ImageView ivMyTip;
    }
}
