/*
 * Binds a list of ChallengeActivities to ranking rows, each showing the activity's image, name,
 * AddNum value and start date plus up to five group avatars with shortened names. getView inflates
 * item_ranking only when no recycled row is given and caches its views in a RankingViewHolder kept
 * as the view's tag. options1 draws the activity image with a small corner radius and options2 the
 * group avatars with a larger one; both cache in memory and on disk and fall back to a placeholder
 * drawable. Because rows are reused, every group slot is explicitly shown or hidden on each bind.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.ChallengeActivities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 活动赛事排行  适配器
 */
public class ChallengeActivitiesAdapter extends BaseAdapter {

    /**
     * Held by reference rather than copied, so changes to the caller's list appear after
     * notifyDataSetChanged; it must not be null because getCount reads its size.
     */
    private List<ChallengeActivities> groupRankList;
    private Context mContext;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Used only for the activity image iv_run_img, with icon_stub as its loading, empty-URI and
     * failure image.
     */
    DisplayImageOptions options1 = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.icon_stub) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.icon_stub) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片以如何的编码方式显示
            .displayer(new RoundedBitmapDisplayer(10))// 是否设置为圆角，弧度为多少
            .build();// 构建完成

    /**
     * Shared by the five group avatar slots; circle_avater stands in while loading, on an empty
     * URI and on failure.
     */
    DisplayImageOptions options2 = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.circle_avater) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.circle_avater) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.circle_avater) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片以如何的编码方式显示
            .displayer(new RoundedBitmapDisplayer(90))// 是否设置为圆角，弧度为多少
            .build();// 构建完成

    public ChallengeActivitiesAdapter(Context context,List<ChallengeActivities> groupRankList) {
        this.groupRankList=groupRankList;
        this.mContext=context;
    }
    @Override
    public int getCount() {
        return groupRankList.size();
    }

    @Override
    public Object getItem(int position) {
        // Position must lie between 0 and getCount() minus one.
        return groupRankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RankingViewHolder rankingViewHolder;
        if (convertView == null) {
            rankingViewHolder = new RankingViewHolder();
            // Inflating with a null parent means the layout_ attributes on the root of
            // item_ranking are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ranking, null);
            rankingViewHolder.ll_my_view = (LinearLayout) convertView.findViewById(R.id.ll_my_view);
            rankingViewHolder.iv_run_img = (ImageView) convertView.findViewById(R.id.iv_run_img);
            rankingViewHolder.tv_run_name = (TextView) convertView.findViewById(R.id.tv_run_name);
            rankingViewHolder.tv_person_num = (TextView) convertView.findViewById(R.id.tv_person_num);
            rankingViewHolder.tv_action_time = (TextView) convertView.findViewById(R.id.tv_action_time);
            rankingViewHolder.iv_one = (ImageView) convertView.findViewById(R.id.iv_one);
            rankingViewHolder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
            rankingViewHolder.iv_two = (ImageView) convertView.findViewById(R.id.iv_two);
            rankingViewHolder.iv_two_sign = (ImageView) convertView.findViewById(R.id.iv_two_sign);
            rankingViewHolder.tv_two = (TextView) convertView.findViewById(R.id.tv_two);
            rankingViewHolder.iv_three = (ImageView) convertView.findViewById(R.id.iv_three);
            rankingViewHolder.iv_three_sign = (ImageView) convertView.findViewById(R.id.iv_three_sign);
            rankingViewHolder.tv_three = (TextView) convertView.findViewById(R.id.tv_three);
            rankingViewHolder.iv_four = (ImageView) convertView.findViewById(R.id.iv_four);
            rankingViewHolder.tv_four = (TextView) convertView.findViewById(R.id.tv_four);
            rankingViewHolder.iv_five = (ImageView) convertView.findViewById(R.id.iv_five);
            rankingViewHolder.tv_five = (TextView) convertView.findViewById(R.id.tv_five);
            convertView.setTag(rankingViewHolder);
        } else {
            // A recycled row already carries the holder set as its tag when it was created.
            rankingViewHolder = (RankingViewHolder) convertView.getTag();
        }
        // Every holder field is rebound below, since a recycled view still shows the previous
        // row's values.
        ChallengeActivities  cMatchs=groupRankList.get(position);

        // INVISIBLE rather than GONE, so ll_my_view still takes up its space in every row.
        rankingViewHolder.ll_my_view.setVisibility(View.INVISIBLE);
        imageLoader.getInstance().displayImage(cMatchs.getActivityImg(), rankingViewHolder.iv_run_img, options1);
        rankingViewHolder.tv_run_name.setText(cMatchs.getActivityName());
        rankingViewHolder.tv_person_num.setText(cMatchs.getAddNum());
        // Shows the activity's start date, the first 10 characters ("yyyy-MM-dd") of its start time.
        String r=cMatchs.getActivityStartTime().substring(0, 10);
        rankingViewHolder.tv_action_time.setText(r);

        // The first group slot is filled without a size check, so each activity needs at least one
        // group; an empty group list makes get(0) throw IndexOutOfBoundsException.
        imageLoader.getInstance().displayImage(cMatchs.getGroupList().get(0).getRunGroupImg(), rankingViewHolder.iv_one, options2);
        // Names longer than two characters are cut to the first two plus "..": "Runners" becomes
        // "Ru..", while "AB" stays as it is.
        if (cMatchs.getGroupList().get(0).getRunGroupName().length()>2){
            rankingViewHolder.tv_one.setText(cMatchs.getGroupList().get(0).getRunGroupName().substring(0,2)+"..");
        }else {
            rankingViewHolder.tv_one.setText(cMatchs.getGroupList().get(0).getRunGroupName());
        }
        // With only one group, slot two is hidden together with its sign image; otherwise it is
        // set VISIBLE again, which matters because a recycled row may have hidden it for a shorter
        // list.
        if (cMatchs.getGroupList().size()<2){
            rankingViewHolder.iv_two_sign.setVisibility(View.INVISIBLE);
            rankingViewHolder.tv_two.setVisibility(View.INVISIBLE);
            rankingViewHolder.iv_two.setVisibility(View.INVISIBLE);
        }else if (cMatchs.getGroupList().size()>1){
            rankingViewHolder.iv_two_sign.setVisibility(View.VISIBLE);
            rankingViewHolder.tv_two.setVisibility(View.VISIBLE);
            rankingViewHolder.iv_two.setVisibility(View.VISIBLE);
            imageLoader.getInstance().displayImage(cMatchs.getGroupList().get(1).getRunGroupImg(), rankingViewHolder.iv_two, options2);
            if (cMatchs.getGroupList().get(1).getRunGroupName().length()>2){
                rankingViewHolder.tv_two.setText(cMatchs.getGroupList().get(1).getRunGroupName().substring(0,2)+"..");
            }else {
                rankingViewHolder.tv_two.setText(cMatchs.getGroupList().get(1).getRunGroupName());
            }
        }
        // Same rule for slot three: with three groups, slots two and three are shown while slots
        // four and five are hidden.
        if (cMatchs.getGroupList().size()<3){
            rankingViewHolder.iv_three_sign.setVisibility(View.INVISIBLE);
            rankingViewHolder.iv_three.setVisibility(View.INVISIBLE);
            rankingViewHolder.tv_three.setVisibility(View.INVISIBLE);
        }  else if (cMatchs.getGroupList().size()>2){
            rankingViewHolder.iv_three_sign.setVisibility(View.VISIBLE);
            rankingViewHolder.iv_three.setVisibility(View.VISIBLE);
            rankingViewHolder.tv_three.setVisibility(View.VISIBLE);
            imageLoader.getInstance().displayImage(cMatchs.getGroupList().get(2).getRunGroupImg(), rankingViewHolder.iv_three, options2);
            if (cMatchs.getGroupList().get(2).getRunGroupName().length()>2){
                rankingViewHolder.tv_three.setText(cMatchs.getGroupList().get(2).getRunGroupName().substring(0,2)+"..");
            }else {
                rankingViewHolder.tv_three.setText(cMatchs.getGroupList().get(2).getRunGroupName());
            }
        }
        // Slots four and five have no sign image, so only the avatar and the name are toggled.
        if (cMatchs.getGroupList().size()<4){
            rankingViewHolder.iv_four.setVisibility(View.INVISIBLE);
            rankingViewHolder.tv_four.setVisibility(View.INVISIBLE);
        }  else if (cMatchs.getGroupList().size()>3){
            rankingViewHolder.iv_four.setVisibility(View.VISIBLE);
            rankingViewHolder.tv_four.setVisibility(View.VISIBLE);
            imageLoader.getInstance().displayImage(cMatchs.getGroupList().get(3).getRunGroupImg(), rankingViewHolder.iv_four, options2);
            if (cMatchs.getGroupList().get(3).getRunGroupName().length()>2){
                rankingViewHolder.tv_four.setText(cMatchs.getGroupList().get(3).getRunGroupName().substring(0,2)+"..");
            }else {
                rankingViewHolder.tv_four.setText(cMatchs.getGroupList().get(3).getRunGroupName());
            }
        }
        // Groups after the fifth are never displayed; a list of seven groups shows only the first
        // five.
        if (cMatchs.getGroupList().size()<5){
            rankingViewHolder.iv_five.setVisibility(View.INVISIBLE);
            rankingViewHolder.tv_five.setVisibility(View.INVISIBLE);
        }  else  if (cMatchs.getGroupList().size()>4){
            rankingViewHolder.iv_five.setVisibility(View.VISIBLE);
            rankingViewHolder.tv_five.setVisibility(View.VISIBLE);
            imageLoader.getInstance().displayImage(cMatchs.getGroupList().get(4).getRunGroupImg(), rankingViewHolder.iv_five, options2);
            if (cMatchs.getGroupList().get(4).getRunGroupName().length()>2){
                rankingViewHolder.tv_five.setText(cMatchs.getGroupList().get(4).getRunGroupName().substring(0,2)+"..");
            }else {
                rankingViewHolder.tv_five.setText(cMatchs.getGroupList().get(4).getRunGroupName());
            }
        }
        // Returns the reused or newly inflated row, whose tag still holds its holder.
        return convertView;
    }

    /**
     * Its fields are looked up once in getView and reused on every later bind of the same row.
     */
    class RankingViewHolder {
        ImageView iv_run_img, iv_one, iv_two, iv_two_sign, iv_three, iv_three_sign, iv_four, iv_five, iv_my_img;
        TextView tv_run_name, tv_person_num, tv_action_time, tv_one, tv_two, tv_three, tv_four, tv_five, tv_my_rank;
        LinearLayout ll_my_view;
    }
}
