/*
 * Shows group ranking entries in a BaseAdapter list, leaving out the first three entries of the
 * list it is given. The constructor copies entries from index 3 onward into its own list, so later
 * changes to the caller's list do not reach this adapter. getView turns a row position back into
 * its rank by adding 4. Rows reuse convertView through a tagged ViewHolder. Group images load
 * asynchronously through the Universal Image Loader singleton, with rounded corners and one
 * default drawable for every fallback case.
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
import com.evverel.android.doctegtherrun.been.Grouplist;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class TuanRankDetailAdapter extends BaseAdapter {

    private Context context;
    private List<Grouplist> newRankDetails;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once per adapter. The default drawable is shown while loading, for an empty URI and on
     * failure. Images are cached in memory and on disk and downsampled by powers of two.
     * RoundedBitmapDisplayer(90) rounds the corners with a 90-pixel radius.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.yqp_register_default)
            .showImageForEmptyUri(R.drawable.yqp_register_default)
            .showImageOnFail(R.drawable.yqp_register_default)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(90))
            .build();


    public TuanRankDetailAdapter(Context context, List<Grouplist> rankDetails) {
        super();
        this.context = context;
        // The adapter owns this copy, so getCount and getItem never see changes made to
        // rankDetails after construction.
        newRankDetails = new ArrayList<Grouplist>();
        // 前三名不在列表中显示
        for (int i=0;i<rankDetails.size();i++) {
            // Keeps indices 3 onward. Five entries give two rows; three or fewer give an empty
            // adapter whose getCount returns 0.
            if (i>2) {
                newRankDetails.add(rankDetails.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return newRankDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return newRankDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent drops the layout params declared on the layout's root
            // view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tuan_step_rank, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_steps = (TextView) convertView.findViewById(R.id.tv_steps);
            holder.tv_my_rank = (TextView) convertView.findViewById(R.id.tv_my_rank);
            holder.iv_person_img = (ImageView) convertView.findViewById(R.id.iv_person_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Grouplist data = newRankDetails.get(position);

        try {
            // If emojiRecovery throws, setText is skipped, and a recycled row keeps the previous
            // row's name.
            holder.tv_name.setText(EmojiUtil.emojiRecovery(data.getRunGroupName()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        holder.tv_steps.setText(data.getTotalSteps());
        // Position 0 holds the original list's fourth entry, so it shows rank "4".
        holder.tv_my_rank.setText((position + 4) + "");

        //设置人的图片
        ImageLoader.getInstance().displayImage(data.getRunGroupImg(), holder.iv_person_img, options);
        return convertView;
    }

    public class ViewHolder {
        private TextView tv_name;
        private TextView tv_steps;
        private TextView tv_my_rank;
        private ImageView iv_person_img;
    }

}
