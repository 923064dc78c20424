/*
 * Lists step-ranking entries in a ListView, leaving out the first three entries of the list it is
 * given. The constructor copies entries from index three onward into its own list once, and every
 * count, item and row lookup uses that copy. getView reuses rows through a ViewHolder kept in each
 * row's tag and fills in the user name, mileage, step count, sequence text and avatar.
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
import com.evverel.android.doctegtherrun.been.RankDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class RankDetailAdapter extends BaseAdapter {
    private Context context;
    private List<RankDetail> rankDetails;
    /**
     * Built once in the constructor, so later changes to the caller's list are not reflected here.
     */
    private List<RankDetail> newRankDetails;
    ImageLoader imageLoader = ImageLoader.getInstance();

    public RankDetailAdapter(Context context, List<RankDetail> rankDetails) {
        this.context = context;
        this.rankDetails = rankDetails;
        newRankDetails = new ArrayList<>();
        // Indices 0 to 2 are skipped: a list of five entries yields the entries at indices 3 and
        // 4, so getCount returns 2, and a list of three or fewer entries yields an empty adapter.
        for (int i = 0; i < rankDetails.size(); i++) {
            if (i > 2)
                newRankDetails.add(rankDetails.get(i));
        }
    }
    /**
     * Avatars show the yqp_register_default image while loading, for empty URIs and on failure;
     * they are cached in memory and on disk and drawn with a 90-pixel corner radius.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.yqp_register_default)
            .showImageForEmptyUri(R.drawable.yqp_register_default)
            .showImageOnFail(R.drawable.yqp_register_default)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(90)).build();

    @Override
    public int getCount() {
        return newRankDetails.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions count within the shortened list, so position 0 is the fourth entry of the
        // original list.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_step_rank, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_miles = (TextView) convertView.findViewById(R.id.tv_miles);
            holder.tv_steps = (TextView) convertView.findViewById(R.id.tv_steps);
            holder.tv_my_rank = (TextView) convertView.findViewById(R.id.tv_my_rank);
            holder.iv_person_img = (ImageView) convertView.findViewById(R.id.iv_person_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RankDetail rankDetail = newRankDetails.get(position);
        holder.tv_name.setText(rankDetail.getUsername());
        // Mileage is set only when it is nonempty and not "0", otherwise the text is cleared.
        // The part after the decimal point is dropped, so "12.7" shows as 12.
        // A null value throws.
        if (!rankDetail.getTotalKm().equals("") && !rankDetail.getTotalKm().equals("0"))
            holder.tv_miles.setText("里程" + rankDetail.getTotalKm().split("\\.")[0] + "公里");
        else
            holder.tv_miles.setText("");
        // Every field is set on each bind, so a recycled row shows nothing of the entry it held
        // before.
        holder.tv_steps.setText(rankDetail.getTotalstep() + "步");
        holder.tv_my_rank.setText(rankDetail.getSequence());
        imageLoader.displayImage(rankDetail.getUserimage(), holder.iv_person_img, options);
        return convertView;
    }
    public class ViewHolder {
        private TextView tv_name;
        private TextView tv_miles;
        private TextView tv_steps;
        private ImageView iv_person_img;
        private TextView tv_my_rank;
    }

}
