/*
 * Fills a ListView with run-group rows from a caller-supplied list of MyRunGroup, using the
 * item_my_run_group layout. getView inflates a row once, caches its child views in a ViewHolder
 * stored as the row's tag, and reuses that holder on later calls to rebind the row for the
 * requested position. Each row shows a marker image only when the group's admin field equals a
 * fixed string. It also shows the emoji-restored group name, the labelled location and status
 * text, the topic, and the group image, which the shared Universal Image Loader singleton loads
 * asynchronously.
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
import com.evverel.android.doctegtherrun.been.MyRunGroup;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class MyRecRunGroupAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so the count and the rows follow whatever the caller's list
     * contains the next time the list is drawn.
     */
    private List<MyRunGroup> myRunGroups;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Loading shows icon_stub while pending, for an empty URI and on failure; it caches in memory
     * and on disk, downsamples by powers of two, and rounds corners with a 10-pixel radius.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub)
            .showImageForEmptyUri(R.drawable.icon_stub)
            .showImageOnFail(R.drawable.icon_stub)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(10)).build();

    public MyRecRunGroupAdapter(Context context, List<MyRunGroup> myRunGroups) {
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
        // The position doubles as the id, so ids change when items are inserted or removed.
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

        // The marker visibility is set in both branches because a recycled row may still show the
        // previous group's state; a null admin value throws here.
        if(myRunGroup.getGroupAdmin().equals("我的")){
            holder.ivMyTip.setVisibility(View.VISIBLE);
        }else{
            holder.ivMyTip.setVisibility(View.GONE);
        }

        // If the restore throws, the exception is only printed and the name view keeps its earlier
        // text.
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
