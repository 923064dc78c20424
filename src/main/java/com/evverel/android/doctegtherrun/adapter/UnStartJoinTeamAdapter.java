/*
 * Shows one rounded avatar per entry of a list of image URI strings in a RecyclerView. Each row
 * reuses the team_member_item layout through a TeamViewHodler. Every string is handed unchanged to
 * the Universal Image Loader singleton, which shows a stub drawable while loading and when a load
 * fails. The list is held by reference, so getItemCount reports its current size and the caller
 * must notify the adapter after changing it.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evverel.android.doctegtherrun.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class UnStartJoinTeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<String> userImages;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One option set per adapter: images are cached in memory and on disk, downsampled by powers
     * of two and drawn with 90-pixel rounded corners.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub)
            .showImageForEmptyUri(R.drawable.icon_stub)
            .showImageOnFail(R.drawable.icon_stub)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(90))
            .build();
    public UnStartJoinTeamAdapter(Context context, List<String> userImages) {
        this.userImages = userImages;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no root, so the item's root layout params are not resolved against the
        // RecyclerView parent.
        View view = View.inflate(mContext, R.layout.team_member_item, null);
        TeamViewHodler teamViewHodler = new TeamViewHodler(view);
        return teamViewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a TeamViewHodler, so the cast holds for
        // each bind.
        TeamViewHodler teamViewHodler = (TeamViewHodler) holder;
        // The loader replaces any pending request for the recycled ImageView, so a late image from
        // an earlier row does not land in this one.
        ImageLoader.getInstance().displayImage(userImages.get(position),teamViewHodler.iv_team_img,options);
    }

    @Override
    public int getItemCount() {
        return userImages.size();
    }

    class UnStartViewHodler extends RecyclerView.ViewHolder{
        public ImageView iv_team_img;
        public UnStartViewHodler(View itemView) {
            super(itemView);
            iv_team_img = (ImageView) itemView.findViewById(R.id.iv_team_img);
        }
    }
}
