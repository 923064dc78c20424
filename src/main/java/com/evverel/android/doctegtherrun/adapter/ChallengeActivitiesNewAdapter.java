/*
 * Fills each row of a list of challenge activities with the activity's picture, name, participant
 * count and start date, followed by up to five participating groups, each shown as a picture and a
 * shortened name. getView inflates item_ranking_for_activity only when the list offers no recycled
 * row. It keeps that row's child views in a RankingViewHolder stored as the row's tag, so later
 * calls reuse them instead of looking them up again. Pictures load through the shared ImageLoader
 * singleton, with options1 for the activity picture and options2 for group pictures. The adapter
 * keeps the list it is given and reads it on every call.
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

public class ChallengeActivitiesNewAdapter extends BaseAdapter {
    /**
     * Backing list, held by reference from the constructor with no null check; getCount, getItem
     * and getView all index straight into it.
     */
    private List<ChallengeActivities> groupRankList;
    private Context mContext;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Options for the activity picture: icon_stub is shown while loading, for an empty URI and on
     * failure; results are cached in memory and on disk, decoded with power-of-two downsampling,
     * and drawn with corners rounded by 10.
     */
    DisplayImageOptions options1 = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub)
            .showImageForEmptyUri(R.drawable.icon_stub)
            .showImageOnFail(R.drawable.icon_stub).cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(10)).build();
    /**
     * Options for group pictures: the same caching and downsampling as options1, but with the
     * circle_avater placeholder and a much larger corner radius of 90.
     */
    DisplayImageOptions options2 = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.circle_avater)
            .showImageForEmptyUri(R.drawable.circle_avater)
            .showImageOnFail(R.drawable.circle_avater).cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(90)).build();
    public ChallengeActivitiesNewAdapter(Context mContext, List<ChallengeActivities> groupRankList) {
        this.groupRankList = groupRankList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The row count is the list size, so the list passed to the constructor must not be null.
        return groupRankList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupRankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RankingViewHolder rankingViewHolder;
        // A new row is inflated only when no recycled view is offered. Inflating with a null
        // parent means the layout's root params from XML are not applied.
        if (convertView == null) {
            rankingViewHolder = new RankingViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ranking_for_activity, null);
            rankingViewHolder.ll_my_view = (LinearLayout)convertView.findViewById(R.id.ll_my_view);
            rankingViewHolder.iv_run_img = (ImageView)convertView.findViewById(R.id.iv_run_img);
            rankingViewHolder.tv_run_name = (TextView)convertView.findViewById(R.id.tv_run_name);
            rankingViewHolder.tv_person_num = (TextView)convertView.findViewById(R.id.tv_person_num);
            rankingViewHolder.tv_action_time = (TextView)convertView.findViewById(R.id.tv_action_time);
            rankingViewHolder.iv_one = (ImageView)convertView.findViewById(R.id.iv_one);
            rankingViewHolder.tv_one = (TextView)convertView.findViewById(R.id.tv_one);
            rankingViewHolder.iv_two = (ImageView)convertView.findViewById(R.id.iv_two);
            rankingViewHolder.iv_two_sign = (ImageView)convertView.findViewById(R.id.iv_two_sign);
            rankingViewHolder.tv_two = (TextView)convertView.findViewById(R.id.tv_two);
            rankingViewHolder.iv_three = (ImageView)convertView.findViewById(R.id.iv_three);
            rankingViewHolder.iv_three_sign = (ImageView)convertView.findViewById(R.id.iv_three_sign);
            rankingViewHolder.tv_three = (TextView)convertView.findViewById(R.id.tv_three);
            rankingViewHolder.iv_four = (ImageView)convertView.findViewById(R.id.iv_four);
            rankingViewHolder.tv_four = (TextView)convertView.findViewById(R.id.tv_four);
            rankingViewHolder.iv_five = (ImageView)convertView.findViewById(R.id.iv_five);
            rankingViewHolder.tv_five = (TextView)convertView.findViewById(R.id.tv_five);
            // Storing the holder as the tag lets the else branch recover every child view without
            // another findViewById.
            convertView.setTag(rankingViewHolder);
        } else {
            rankingViewHolder = (RankingViewHolder) convertView.getTag();
        }
        ChallengeActivities cMatchs = groupRankList.get(position);
        // Hidden on every bind, so no row of this list shows it; INVISIBLE still keeps its space
        // in the layout.
        rankingViewHolder.ll_my_view.setVisibility(View.INVISIBLE);
        ImageLoader.getInstance().displayImage(cMatchs.getActivityImg(), rankingViewHolder.iv_run_img, options1);
        rankingViewHolder.tv_run_name.setText(cMatchs.getActivityName());
        rankingViewHolder.tv_person_num.setText(cMatchs.getAddNum());
        // The date shown is the activity's start date, the first 10 characters ("yyyy-MM-dd") of
        // its start time.
        rankingViewHolder.tv_action_time.setText(cMatchs.getActivityStartTime().substring(0, 10));
        // Slot one is filled with no size check, so every activity must carry at least one group;
        // get(0) on an empty group list throws IndexOutOfBoundsException.
        ImageLoader.getInstance().displayImage(cMatchs.getGroupList().get(0).getRunGroupImg(), rankingViewHolder.iv_one, options2);
        // Names longer than two characters are cut to their first two plus "..": "ABCD" becomes
        // "AB..", while "AB" and "A" are shown unchanged. The same rule applies to every slot.
        if (cMatchs.getGroupList().get(0).getRunGroupName().length() > 2) {
            rankingViewHolder.tv_one.setText(cMatchs.getGroupList().get(0).getRunGroupName().substring(0, 2) + "..");
        } else {
            rankingViewHolder.tv_one.setText(cMatchs.getGroupList().get(0).getRunGroupName());
        }
        // Each later slot is explicitly hidden or re-shown because rows are recycled. A row that
        // last showed five groups would otherwise keep stale pictures and names when rebound to an
        // activity with fewer. With one group, slot two is hidden; with two or more, it is shown.
        if (cMatchs.getGroupList().size() < 2) {
            rankingViewHolder.iv_two_sign.setVisibility(View.INVISIBLE);
            rankingViewHolder.tv_two.setVisibility(View.INVISIBLE);
            rankingViewHolder.iv_two.setVisibility(View.INVISIBLE);
        } else if (cMatchs.getGroupList().size() > 1) {
            rankingViewHolder.iv_two_sign.setVisibility(View.VISIBLE);
            rankingViewHolder.tv_two.setVisibility(View.VISIBLE);
            rankingViewHolder.iv_two.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(cMatchs.getGroupList().get(1).getRunGroupImg(), rankingViewHolder.iv_two, options2);
            if (cMatchs.getGroupList().get(1).getRunGroupName().length() > 2) {
                rankingViewHolder.tv_two.setText(cMatchs.getGroupList().get(1).getRunGroupName().substring(0, 2) + "..");
            } else {
                rankingViewHolder.tv_two.setText(cMatchs.getGroupList().get(1).getRunGroupName());
            }
        }
        // Slot three, with its sign icon, appears only from three groups up. With exactly two
        // groups, slot two is shown and this slot is hidden.
        if (cMatchs.getGroupList().size() < 3) {
            rankingViewHolder.iv_three_sign.setVisibility(View.INVISIBLE);
            rankingViewHolder.iv_three.setVisibility(View.INVISIBLE);
            rankingViewHolder.tv_three.setVisibility(View.INVISIBLE);
        } else if (cMatchs.getGroupList().size() > 2) {
            rankingViewHolder.iv_three_sign.setVisibility(View.VISIBLE);
            rankingViewHolder.iv_three.setVisibility(View.VISIBLE);
            rankingViewHolder.tv_three.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(cMatchs.getGroupList().get(2).getRunGroupImg(), rankingViewHolder.iv_three, options2);
            if (cMatchs.getGroupList().get(2).getRunGroupName().length() > 2) {
                rankingViewHolder.tv_three.setText(cMatchs.getGroupList().get(2).getRunGroupName().substring(0, 2) + "..");
            } else {
                rankingViewHolder.tv_three.setText(cMatchs.getGroupList().get(2).getRunGroupName());
            }
        }
        // Slots four and five have no sign icon, only a picture and a name; slot four appears from
        // four groups up.
        if (cMatchs.getGroupList().size() < 4) {
            rankingViewHolder.iv_four.setVisibility(View.INVISIBLE);
            rankingViewHolder.tv_four.setVisibility(View.INVISIBLE);
        } else if (cMatchs.getGroupList().size() > 3) {
            rankingViewHolder.iv_four.setVisibility(View.VISIBLE);
            rankingViewHolder.tv_four.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(cMatchs.getGroupList().get(3).getRunGroupImg(), rankingViewHolder.iv_four, options2);
            if (cMatchs.getGroupList().get(3).getRunGroupName().length() > 2) {
                rankingViewHolder.tv_four.setText(cMatchs.getGroupList().get(3).getRunGroupName().substring(0, 2) + "..");
            } else {
                rankingViewHolder.tv_four.setText(cMatchs.getGroupList().get(3).getRunGroupName());
            }
        }
        // Groups past the fifth are never displayed: with seven groups, only indexes 0 to 4 are
        // read.
        if (cMatchs.getGroupList().size() < 5) {
            rankingViewHolder.iv_five.setVisibility(View.INVISIBLE);
            rankingViewHolder.tv_five.setVisibility(View.INVISIBLE);
        } else if (cMatchs.getGroupList().size() > 4) {
            rankingViewHolder.iv_five.setVisibility(View.VISIBLE);
            rankingViewHolder.tv_five.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(cMatchs.getGroupList().get(4).getRunGroupImg(), rankingViewHolder.iv_five, options2);
            if (cMatchs.getGroupList().get(4).getRunGroupName().length() > 2) {
                rankingViewHolder.tv_five.setText(cMatchs.getGroupList().get(4).getRunGroupName().substring(0, 2) + "..");
            } else {
                rankingViewHolder.tv_five.setText(cMatchs.getGroupList().get(4).getRunGroupName());
            }
        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated row so a recycled row can be rebound without lookups.
     * As a non-static inner class, each holder also keeps a reference to its adapter.
     */
    class RankingViewHolder {
        LinearLayout ll_my_view;
        ImageView iv_my_img;
        ImageView iv_run_img;
        ImageView iv_one;
        ImageView iv_two;
        ImageView iv_two_sign;
        ImageView iv_three;
        ImageView iv_three_sign;
        ImageView iv_four;
        ImageView iv_five;
        TextView tv_my_rank;
        TextView tv_run_name;
        TextView tv_person_num;
        TextView tv_action_time;
        TextView tv_one;
        TextView tv_two;
        TextView tv_three;
        TextView tv_four;
        TextView tv_five;
    }
}
