/*
 * Shows one avatar per UserInfo in a RecyclerView, each in a team_member_item layout held by a
 * TeamViewHodler. Only the user's image path is bound. Images load through the Universal Image
 * Loader singleton with a rounded style and a stub drawable. The list is kept by reference, so its
 * size at call time is the item count.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class UnJoinTeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<UserInfo> userInfos;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The stub drawable is shown while loading, for an empty URI and on failure. Images are cached
     * in memory and on disk and drawn with corners rounded to a 90-pixel radius.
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
    public UnJoinTeamAdapter( Context context, List<UserInfo> userInfos) {
        this.userInfos = userInfos;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root means the layout's own root params are not applied against
        // the RecyclerView.
        View view = View.inflate(mContext, R.layout.team_member_item, null);
        TeamViewHodler teamViewHodler = new TeamViewHodler(view);
        return teamViewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only TeamViewHodler and there is a
        // single view type.
        TeamViewHodler teamViewHodler = (TeamViewHodler) holder;
        ImageLoader.getInstance().displayImage(userInfos.get(position).getImgpath(),teamViewHodler.iv_team_img,options);
    }

    @Override
    public int getItemCount() {
        return userInfos.size();
    }
}
