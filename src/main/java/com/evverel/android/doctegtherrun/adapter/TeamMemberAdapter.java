/*
 * Shows team members as avatar-only team_member_item rows in a RecyclerView. Avatars are loaded
 * from getImgpath, with the registration default image as the placeholder. Tapping any row opens
 * MemberInfoActivity with GroupInfoFragment's static runGroupInfo in a Bundle under runGroupInfo,
 * so every row sends the same group object whichever member was tapped.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.MemberInfoActivity;
import com.evverel.android.doctegtherrun.been.UserInfo;
import com.evverel.android.doctegtherrun.fragment.GroupInfoFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class TeamMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * yqp_register_default covers loading, empty and failed URIs, images are cached in memory and
     * on disk, and corners are rounded with radius 90.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.yqp_register_default) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.yqp_register_default) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.yqp_register_default) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(90))
            .build();
    private List<UserInfo> userInfos;
    private Context mContext;
    public TeamMemberAdapter(Context context, List<UserInfo> userInfos) {
        this.userInfos = userInfos;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // RecyclerView.
        View view = View.inflate(mContext, R.layout.team_member_item, null);
        TeamViewHodler teamViewHodler = new TeamViewHodler(view);
        return teamViewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TeamViewHodler teamViewHodler = (TeamViewHodler) holder;
        imageLoader.getInstance().displayImage(userInfos.get(position).getImgpath(),
                teamViewHodler.iv_team_img, options);
        teamViewHodler.itemView.setTag(position);
        teamViewHodler.itemView.setOnClickListener(myClickListener);
    }

    /**
     * One listener serves all rows and reads the static field at click time, so it sends whatever
     * group GroupInfoFragment holds at that moment.
     */
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, MemberInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("runGroupInfo", GroupInfoFragment.runGroupInfo);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    };


    @Override
    public int getItemCount() {
        return userInfos.size();
    }
}
