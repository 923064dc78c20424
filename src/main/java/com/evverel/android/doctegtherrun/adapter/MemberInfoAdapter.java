/*
 * Lists running-group members in a ListView, each row a round-cornered avatar and a user name.
 * Rows are recycled through a tagged ViewHolder. getView sets the name directly and hands the
 * avatar URL to the shared Universal Image Loader, which loads it asynchronously with the same
 * display options as the fans list.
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
import com.evverel.android.doctegtherrun.been.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 跑团成员列表: each member's avatar and name.
 */
public class MemberInfoAdapter extends BaseAdapter {
    private Context context;
    private List<UserInfo> userInfos;
    /**
     * Process-wide singleton; Universal Image Loader throws if it has not been initialised with a
     * configuration before the first displayImage call.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The default avatar shows while loading, for a null or empty URL and on failure; bitmaps are
     * cached in memory and on disk, decoded at a power-of-two subsample and drawn with a 90-pixel
     * corner radius.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.yqp_register_default)
            .showImageForEmptyUri(R.drawable.yqp_register_default)
            .showImageOnFail(R.drawable.yqp_register_default)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(90)).build();

    public MemberInfoAdapter(Context context, List<UserInfo> userInfos) {
        this.context = context;
        this.userInfos = userInfos;
    }

    @Override
    public int getCount() {
        return userInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return userInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_info, null);
            holder = new ViewHolder();
            holder.iv_member_info_img = (ImageView) convertView.findViewById(R.id.iv_member_info_img);
            holder.tv_member_info_name = (TextView) convertView.findViewById(R.id.tv_member_info_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfo userInfo = userInfos.get(position);
        holder.tv_member_info_name.setText(userInfo.getUserName());
        // Every bind starts a new load for the row's ImageView, so a recycled row shows the stub
        // until this member's picture arrives, unless the picture is already in the memory cache.
        imageLoader.displayImage(userInfo.getImgpath(), holder.iv_member_info_img, options);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_member_info_img;
        TextView tv_member_info_name;
    }
}
