/*
 * Shows running groups in a RecyclerView, each cell holding a group name and a rounded picture,
 * and opens RunGroupInfoActivity for a tapped group. onCreateViewHolder inflates run_group_item
 * into a FirstRunViewHodler. onBindViewHolder fills the cell and stores its position as the item
 * view's tag. A single shared click listener reads that tag back to find which group was tapped.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.RunGroupInfoActivity;
import com.evverel.android.doctegtherrun.been.MyRunGroup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class FirstRunGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ImageLoader imageLoader = ImageLoader.getInstance();
    private List<MyRunGroup> runGroups;
    private Context mContext;
    /**
     * icon_stub is shown while loading, for an empty URI and on failure; pictures are cached in
     * memory and on disk, downsampled by powers of two, and drawn with corners rounded by 10.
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
    public  FirstRunGroupAdapter( Context context,List<MyRunGroup> runGroups) {
        this.runGroups = runGroups;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is not attached here; the RecyclerView adds it to its parent itself.
        View view = View.inflate(mContext, R.layout.run_group_item, null);
        FirstRunViewHodler runViewHodler = new FirstRunViewHodler(view);
        return runViewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FirstRunViewHodler runViewHodler = (FirstRunViewHodler)holder;
        runViewHodler.tv_run_name.setText(runGroups.get(position).getGroupName());
        ImageLoader.getInstance().displayImage(runGroups.get(position).getGrpupImg() ,runViewHodler.iv_run_img, options);
        // The listener depends on this tag, so it is reset on every bind; otherwise a recycled
        // view would open the group it showed before.
        runViewHodler.itemView.setTag(position);
        runViewHodler.itemView.setOnClickListener(myClickListener);
    }

    @Override
    public int getItemCount() {
        return runGroups.size();
    }

    /**
     * One listener instance serves every cell, which works only because each cell carries its own
     * position tag. The position is read from the tag set at bind time, so the list must match
     * what was last bound.
     */
    private View.OnClickListener myClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (Integer)v.getTag();
            Intent intent = new Intent(mContext, RunGroupInfoActivity.class);
            // The id is turned into a String with +"", so the extra runGroupId arrives as a
            // String: an id of 42 is sent as "42".
            intent.putExtra("runGroupId", runGroups.get(position).getGroupId()+"");
            mContext.startActivity(intent);
        }
    };

}
