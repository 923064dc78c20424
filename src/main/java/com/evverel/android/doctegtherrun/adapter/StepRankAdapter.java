/*
 * Lists step-ranking entries from the fourth one onward, each as an item_step_rank row with rank
 * text, name, kilometres, step count and avatar. The constructor copies the entries after the top
 * three into newStepRanks. Every count, lookup and bind reads that copy rather than the list
 * passed in. getView reuses the ViewHolder in a recycled row's tag or inflates a new row.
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
import com.evverel.android.doctegtherrun.been.StepRank;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class StepRankAdapter extends BaseAdapter {
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Same settings as the group adapters except the corner radius of 90, which is applied to each
     * avatar.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.icon_stub) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.icon_stub) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(90))
            .build();
    private Context context;
    private List<StepRank> stepRanks;
    /**
     * Filled once at construction, so later changes to stepRanks do not appear in this adapter.
     */
    private List<StepRank> newStepRanks;

    public StepRankAdapter(Context context, List<StepRank> stepRanks) {
        this.context = context;
        this.stepRanks = stepRanks;
        newStepRanks = new ArrayList<>();
        // Indices 0 to 2 are skipped. A list of 10 entries gives 7 rows, with row 0 showing the
        // entry at index 3, and a list of 3 or fewer gives no rows.
        for (int i = 0; i < stepRanks.size(); i++) {
            if (i>2){
                newStepRanks.add(stepRanks.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return newStepRanks.size();
    }

    @Override
    public Object getItem(int i) {
        return newStepRanks.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_step_rank, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_miles = (TextView) view.findViewById(R.id.tv_miles);
            holder.tv_steps = (TextView) view.findViewById(R.id.tv_steps);
            holder.tv_my_rank = (TextView) view.findViewById(R.id.tv_my_rank);
            holder.iv_person_img = (ImageView) view.findViewById(R.id.iv_person_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // i indexes the copy, not the original list.
        StepRank data = newStepRanks.get(i);
        holder.tv_my_rank.setText(data.getNum());
        holder.tv_name.setText(data.getUsername());
        // Kilometres are shown only when the value is neither empty nor "0", and with the fraction
        // cut off, so "12.8" becomes "12公里". Otherwise the text is cleared.
        if (!data.getUsertotalkm().equals("") && !data.getUsertotalkm().equals("0")) {
            holder.tv_miles.setText(data.getUsertotalkm().split("\\.")[0]+"公里");
        } else {
            holder.tv_miles.setText("");
        }
        // The step count is shown as given, with 步 appended.
        holder.tv_steps.setText(data.getUsertotalsteps()+"步");
        imageLoader.getInstance().displayImage(data.getUserimage(), holder.iv_person_img, options);
        return view;
    }

    public class ViewHolder {
        private TextView tv_miles,tv_name,tv_my_rank;
        private TextView  tv_steps;
        private ImageView iv_person_img;
    }
}
