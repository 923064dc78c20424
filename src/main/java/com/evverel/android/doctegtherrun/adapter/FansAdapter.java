/*
 * Lists users as rows of a round-cornered avatar and a user name for a ListView. The adapter keeps
 * the caller's list and reads it on every call, so the caller must call notifyDataSetChanged after
 * changing it. getView reuses recycled rows through a tagged ViewHolder and hands each avatar URL
 * to the shared Universal Image Loader, which loads it asynchronously with the options below.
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
import com.evverel.android.doctegtherrun.been.Fans;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 粉丝/关注列表: each user's avatar and name.
 */
public class FansAdapter extends BaseAdapter {
    private Context context;
    private List<Fans> fans;
    /**
     * Process-wide loader singleton; Universal Image Loader throws if it has not been initialised
     * with a configuration before the first displayImage call.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The default avatar shows while loading, for a null or empty URL and on failure; decoded
     * bitmaps are cached in memory and on disk, subsampled by a power of two, and drawn with
     * corners of radius 90 pixels.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.yqp_register_default)
            .showImageForEmptyUri(R.drawable.yqp_register_default)
            .showImageOnFail(R.drawable.yqp_register_default)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(90)).build();

    public FansAdapter(Context context, List<Fans> fans) {
        this.context = context;
        this.fans = fans;
    }

    @Override
    public int getCount() {
        return fans.size();
    }

    @Override
    public Object getItem(int position) {
        return fans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fans, null);
            holder = new ViewHolder();
            holder.iv_fans_img = (ImageView) convertView.findViewById(R.id.iv_fans_img);
            holder.tv_fans_name = (TextView) convertView.findViewById(R.id.tv_fans_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Fans fan = fans.get(position);
        holder.tv_fans_name.setText(fan.getUserName());
        imageLoader.displayImage(fan.getImgpath(), holder.iv_fans_img, options);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_fans_img;
        TextView tv_fans_name;
    }
}
