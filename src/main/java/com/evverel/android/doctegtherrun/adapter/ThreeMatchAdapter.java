/*
 * Binds a list of ThreeMatch records to list rows, picking one of three row layouts per record
 * from its match-type string: a two-group PK comparison, a challenge progress strip, or a ranking
 * card that is shared by individual and team rankings. getView works out the row type with
 * getItemViewType, inflates that type's layout only when the ListView passes no recycled view, and
 * caches the child views in the matching holder through setTag. It then fills every field from the
 * record. The challenge row builds a GridAdapter over the record's total and current point lists
 * to draw its checkpoints. Images go through the shared Universal Image Loader singleton with two
 * option sets: one for group pictures and one for avatars.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.ChallengeDetailActivity;
import com.evverel.android.doctegtherrun.been.ThreeMatch;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;
import com.evverel.android.doctegtherrun.view.BorderImageView;
import com.evverel.android.doctegtherrun.view.MyGridView;
import com.evverel.android.doctegtherrun.view.ScaleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 赛事adapter
 */
public class ThreeMatchAdapter extends BaseAdapter {

    /**
     * Holds the caller's list reference, not a copy; getCount, getItem, getView and the challenge
     * click listener all read it, so the caller must notify the adapter after changing the list.
     */
    private List<ThreeMatch> threeMatchList; //赛事列表
    private Context mContext; //上下文
    /**
     * Overwritten at the start of every getView call and only read within that call, so it holds
     * the type of the row bound most recently.
     */
    private int currentType;//展示那个界面的类型

    /**
     * The four row type ids must stay 0 to 3 with no gaps, because ListView requires
     * getItemViewType to return a value below getViewTypeCount.
     */
    private static final int TYPE_RANKING = 0; //排名赛类型
    private static final int TYPE_PK = 1; //PK赛类型
    private static final int TYPE_CHALLENGE = 2; //挑战赛类型
    private static final int TYPE_TUAN_RANKING = 3; //团队排名赛类型
    /**
     * Not returned by getItemViewType; getViewTypeCount uses its value 4 as the number of row
     * types.
     */
    private static final int TYPE_MATCH = 4; //赛事赛类型

    /**
     * Universal Image Loader singleton; displayImage only works after the loader has been
     * configured with init, which this class does not do.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Options for group pictures: the same placeholder is used while loading, for an empty URI and
     * on failure, and results are cached in memory and on disk with 10 px rounded corners.
     */
    DisplayImageOptions options1 = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.yqp_register_default)			//设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.yqp_register_default)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.yqp_register_default)		//设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)										//设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)										//设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)		//设置图片以如何的编码方式显示
            .displayer(new RoundedBitmapDisplayer(10))//设置成圆角图片
            .build();
    /**
     * Options for member avatars: the round placeholder drawable and a 90 px corner radius, which
     * gives a circle on small square avatars.
     */
    DisplayImageOptions options2 = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.circle_avater)			//设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.circle_avater)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.circle_avater)		//设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)										//设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)										//设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)		//设置图片以如何的编码方式显示
            .displayer(new RoundedBitmapDisplayer(90))//设置成圆角图片
            .build();


    /**
     * Needs a Context that can start activities, since challenge rows call startActivity on it
     * from their click listener.
     */
    public ThreeMatchAdapter(Context mContext, List<ThreeMatch> threeMatchList) {
        this.threeMatchList = threeMatchList;
        this.mContext = mContext;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the record's match-type string to a row type: "2" gives TYPE_PK (1), "1" gives
        // TYPE_RANKING (0), "4" gives TYPE_TUAN_RANKING (3), and any other value, including null,
        // gives TYPE_CHALLENGE (2). A null is safe here because equals is called on the literal.
        // For example, "3" becomes TYPE_CHALLENGE.
        return "2".equals(threeMatchList.get(position).getMatchType()) ? TYPE_PK : "1".equals(threeMatchList.get(position).getMatchType()) ? TYPE_RANKING : "4".equals(threeMatchList.get(position).getMatchType()) ? TYPE_TUAN_RANKING : TYPE_CHALLENGE;
    }

    @Override
    public int getViewTypeCount() {
        // Returns 4, one more than the highest id getItemViewType can return. This lets ListView
        // keep a separate recycle pool for each layout, so a convertView handed to getView always
        // carries the holder type of its own branch.
        return TYPE_MATCH;
    }


    @Override
    public int getCount() {
        return threeMatchList.size();
    }

    @Override
    public Object getItem(int position) {
        return threeMatchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids do not stay stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ThreeMatch threeMatch = threeMatchList.get(position);

        Log.e("position", position + "");

        // 计算当前条目类型
        currentType = getItemViewType(position);

        // Only the holder for the chosen branch is assigned. The ranking holder serves both the
        // individual and the team ranking branches.
        PkViewHolder pkViewHolder;
        ChallengeViewHolder cViewHolder;
        RankingViewHolder rankingViewHolder;

        //PK赛类型
        if (currentType == TYPE_PK) {

            // 条目的view不存在
            if (convertView == null) {
                // Inflates with a null parent, so the layout's root layout attributes are not
                // resolved against the list; the holder caches all child lookups so findViewById
                // runs only once per inflated view.
                pkViewHolder = new PkViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pk, null);
                pkViewHolder.run_name_my = (TextView) convertView.findViewById(R.id.run_name_my);
                pkViewHolder.run_step_my = (TextView) convertView.findViewById(R.id.run_step_my);
                pkViewHolder.run_name_orther = (TextView) convertView.findViewById(R.id.run_name_orther);
                pkViewHolder.run_step_orther = (TextView) convertView.findViewById(R.id.run_step_orther);
                pkViewHolder.tv_pk_time = (TextView) convertView.findViewById(R.id.tv_pk_time);
                pkViewHolder.tv_small_person_width = (TextView) convertView.findViewById(R.id.tv_small_person_width);
                pkViewHolder.scale_view = (ScaleView) convertView.findViewById(R.id.scale_view);
                pkViewHolder.iv_my_group_one = (BorderImageView) convertView.findViewById(R.id.iv_my_group_one);
                pkViewHolder.iv_my_group_two = (BorderImageView) convertView.findViewById(R.id.iv_my_group_two);
                pkViewHolder.iv_my_group_three = (BorderImageView) convertView.findViewById(R.id.iv_my_group_three);
                pkViewHolder.iv_my_group_four = (BorderImageView) convertView.findViewById(R.id.iv_my_group_four);
                pkViewHolder.iv_other_group_one = (BorderImageView) convertView.findViewById(R.id.iv_other_group_one);
                pkViewHolder.iv_other_group_two = (BorderImageView) convertView.findViewById(R.id.iv_other_group_two);
                pkViewHolder.iv_other_group_three = (BorderImageView) convertView.findViewById(R.id.iv_other_group_three);
                pkViewHolder.iv_other_group_four = (BorderImageView) convertView.findViewById(R.id.iv_other_group_four);
                pkViewHolder.iv_other_ismy = (ImageView) convertView.findViewById(R.id.iv_other_ismy);
                pkViewHolder.iv_pk_line = (ImageView) convertView.findViewById(R.id.iv_pk_line);
                // Stores the holder on the view so that recycled views skip the lookups; the cast
                // in the else branch depends on getViewTypeCount keeping the pools separate.
                convertView.setTag(pkViewHolder);

            } else {
                pkViewHolder = (PkViewHolder) convertView.getTag();
            }

            // Group names pass through EmojiUtil.emojiRecovery before display. If it throws
            // UnsupportedEncodingException, the stack trace is printed and the name view is not
            // updated for this bind.
            try {
                String myDonwName = EmojiUtil.emojiRecovery(threeMatch.getPkMyGroupName());
                pkViewHolder.run_name_my.setText(myDonwName);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            pkViewHolder.run_step_my.setText(threeMatch.getPkMyGroupTotalStep());

            try {
                String otherGroupName = EmojiUtil.emojiRecovery(threeMatch.getPkOtherGroupName());
                pkViewHolder.run_name_orther.setText(otherGroupName);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            pkViewHolder.run_step_orther.setText(threeMatch.getPkOtherGroupTotalStep());

            // The activity start and stop values are formatted as yyyy-MM-dd and shown as one
            // range string; a new formatter is built on each bind.
            SimpleDateFormat er = new SimpleDateFormat("yyyy-MM-dd");//SimpleDateFormat是一个以与语言环境有关的方式来格式化和分析日期的具体类
            String sbsjs = er.format(threeMatch.getPkActivityStartTime());
            String sbsjq = er.format(threeMatch.getPkActivityStopTime());
            pkViewHolder.tv_pk_time.setText("活动时间：" + sbsjs + "至" + sbsjq);

            // The ratio bar is only updated when both step strings are non-empty. Both must also
            // parse as doubles, or Double.valueOf throws NumberFormatException.
            if (!threeMatch.getPkMyGroupTotalStep().equals("") && !threeMatch.getPkOtherGroupTotalStep().equals("")) {
                // Adds the two groups' steps to get the denominator of both shares. For example,
                // 3000 and 1000 steps give a total of 4000.
                Double TwoTotalStep = Double.valueOf(threeMatch.getPkMyGroupTotalStep()) + Double.valueOf(threeMatch.getPkOtherGroupTotalStep());
                if (TwoTotalStep != 0) {
                    // Each group's share of the total: with 3000 and 1000 steps, myScale is 0.75
                    // and ortherScale is 0.25, and the two always add up to 1.
                    double myScale = (double) Double.valueOf(threeMatch.getPkMyGroupTotalStep()) / TwoTotalStep;
                    Log.e("myScale", myScale + "");
                    double ortherScale = (double) Double.valueOf(threeMatch.getPkOtherGroupTotalStep()) / TwoTotalStep;
                    Log.e("ortherScale", ortherScale + "");
                    // ScaleView gets the other group's share first and this group's share second.
                    pkViewHolder.scale_view.setScales(new double[]{ortherScale, myScale});
                    //控制比例条的大小
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    int width = dm.widthPixels;
                    int heightPixels = dm.heightPixels;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pkViewHolder.tv_small_person_width.getLayoutParams();
                    // Sizes the marker text and the divider image as screen width minus 30 px,
                    // times this group's share. On a 1080 px screen with myScale 0.75 this gives
                    // (1080 - 30) * 0.75 = 787.5, truncated to 787.
                    params.width = (int) ((width - 30) * myScale);
                    pkViewHolder.tv_small_person_width.setLayoutParams(params);
                    RelativeLayout.LayoutParams paramsTv = (RelativeLayout.LayoutParams) pkViewHolder.iv_pk_line.getLayoutParams();
                    paramsTv.width = (int) ((width - 30) * myScale);
                    pkViewHolder.iv_pk_line.setLayoutParams(paramsTv);
                    pkViewHolder.iv_pk_line.setVisibility(View.VISIBLE);
                } else {
                    // When both totals are zero, no ratio can be computed, so the bar gets a fixed
                    // {0.0, 1.0} split and the divider line is hidden instead of being resized.
                    pkViewHolder.scale_view.setScales(new double[]{0.0, 1.0});
                    pkViewHolder.iv_pk_line.setVisibility(View.INVISIBLE);
                }
            }
            // The other-group marker shows only when the flag equals the literal "我的"; the flag
            // must not be null, since equals is called on it.
            String flag = threeMatch.getPkOtherFlag();
            if (flag.equals("我的")) {
                pkViewHolder.iv_other_ismy.setVisibility(View.VISIBLE);
            } else {
                pkViewHolder.iv_other_ismy.setVisibility(View.INVISIBLE);
            }

            // Both avatar lists must be non-null because their sizes are read at once. Only the
            // first four URLs of each are shown.
            List<String> myUserImageList = threeMatch.getPkMyUserImageList();
            Log.e("myUserImageList", myUserImageList.size() + "");
            Log.e("myUserImageList", myUserImageList.size() + "");

            List<String> otherUserImageList = threeMatch.getPkOtherUserImageList();
            Log.e("otherUserImageList", otherUserImageList.size() + "");
            Log.e("otherUserImageList", otherUserImageList.size() + "");

            // The if/else chain sets all four slots on every path, so a recycled row never keeps
            // avatars from an earlier record. For example, two URLs show slots one and two and
            // make slots three and four INVISIBLE, which keeps their layout space.
            if (myUserImageList.size() > 3) {
                Log.e("myUserImageList", "my图片大于3");
                pkViewHolder.iv_my_group_one.setVisibility(View.VISIBLE);
                pkViewHolder.iv_my_group_two.setVisibility(View.VISIBLE);
                pkViewHolder.iv_my_group_three.setVisibility(View.VISIBLE);
                pkViewHolder.iv_my_group_four.setVisibility(View.VISIBLE);
                imageLoader.getInstance().displayImage(myUserImageList.get(0), pkViewHolder.iv_my_group_one, options2);
                imageLoader.getInstance().displayImage(myUserImageList.get(1), pkViewHolder.iv_my_group_two, options2);
                imageLoader.getInstance().displayImage(myUserImageList.get(2), pkViewHolder.iv_my_group_three, options2);
                imageLoader.getInstance().displayImage(myUserImageList.get(3), pkViewHolder.iv_my_group_four, options2);
            } else if (myUserImageList.size() > 2) {
                Log.e("myUserImageList", "my图片大于2");
                pkViewHolder.iv_my_group_one.setVisibility(View.VISIBLE);
                pkViewHolder.iv_my_group_two.setVisibility(View.VISIBLE);
                pkViewHolder.iv_my_group_three.setVisibility(View.VISIBLE);
                pkViewHolder.iv_my_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(myUserImageList.get(0), pkViewHolder.iv_my_group_one, options2);
                imageLoader.getInstance().displayImage(myUserImageList.get(1), pkViewHolder.iv_my_group_two, options2);
                imageLoader.getInstance().displayImage(myUserImageList.get(2), pkViewHolder.iv_my_group_three, options2);
            } else if (myUserImageList.size() > 1) {
                Log.e("myUserImageList", "my图片大于1");
                pkViewHolder.iv_my_group_one.setVisibility(View.VISIBLE);
                pkViewHolder.iv_my_group_two.setVisibility(View.VISIBLE);
                pkViewHolder.iv_my_group_three.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_my_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(myUserImageList.get(0), pkViewHolder.iv_my_group_one, options2);
                imageLoader.getInstance().displayImage(myUserImageList.get(1), pkViewHolder.iv_my_group_two, options2);
            } else if (myUserImageList.size() > 0) {
                Log.e("myUserImageList", "my图片大于0");
                pkViewHolder.iv_my_group_one.setVisibility(View.VISIBLE);
                pkViewHolder.iv_my_group_two.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_my_group_three.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_my_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(myUserImageList.get(0), pkViewHolder.iv_my_group_one, options2);
            } else {
                // No avatars: all four slots are hidden, but their space stays reserved.
                pkViewHolder.iv_my_group_one.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_my_group_two.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_my_group_three.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_my_group_four.setVisibility(View.INVISIBLE);
            }
            // Same four-slot rule for the opposing group: with five or more URLs, only indices 0
            // to 3 are loaded.
            if (otherUserImageList.size() > 3) {
                Log.e("otherUserImageList", "other图片大于3");
                pkViewHolder.iv_other_group_one.setVisibility(View.VISIBLE);
                pkViewHolder.iv_other_group_two.setVisibility(View.VISIBLE);
                pkViewHolder.iv_other_group_three.setVisibility(View.VISIBLE);
                pkViewHolder.iv_other_group_four.setVisibility(View.VISIBLE);
                imageLoader.getInstance().displayImage(otherUserImageList.get(0), pkViewHolder.iv_other_group_one, options2);
                imageLoader.getInstance().displayImage(otherUserImageList.get(1), pkViewHolder.iv_other_group_two, options2);
                imageLoader.getInstance().displayImage(otherUserImageList.get(2), pkViewHolder.iv_other_group_three, options2);
                imageLoader.getInstance().displayImage(otherUserImageList.get(3), pkViewHolder.iv_other_group_four, options2);
            } else if (otherUserImageList.size() > 2) {
                Log.e("otherUserImageList", "other图片大于2");
                pkViewHolder.iv_other_group_one.setVisibility(View.VISIBLE);
                pkViewHolder.iv_other_group_two.setVisibility(View.VISIBLE);
                pkViewHolder.iv_other_group_three.setVisibility(View.VISIBLE);
                pkViewHolder.iv_other_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(otherUserImageList.get(0), pkViewHolder.iv_other_group_one, options2);
                imageLoader.getInstance().displayImage(otherUserImageList.get(1), pkViewHolder.iv_other_group_two, options2);
                imageLoader.getInstance().displayImage(otherUserImageList.get(2), pkViewHolder.iv_other_group_three, options2);
            } else if (otherUserImageList.size() > 1) {
                Log.e("otherUserImageList", "other图片大于1");
                pkViewHolder.iv_other_group_one.setVisibility(View.VISIBLE);
                pkViewHolder.iv_other_group_two.setVisibility(View.VISIBLE);
                pkViewHolder.iv_other_group_three.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_other_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(otherUserImageList.get(0), pkViewHolder.iv_other_group_one, options2);
                imageLoader.getInstance().displayImage(otherUserImageList.get(1), pkViewHolder.iv_other_group_two, options2);
            } else if (otherUserImageList.size() > 0) {
                Log.e("otherUserImageList", "other图片大于0");
                pkViewHolder.iv_other_group_one.setVisibility(View.VISIBLE);
                pkViewHolder.iv_other_group_two.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_other_group_three.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_other_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(otherUserImageList.get(0), pkViewHolder.iv_other_group_one, options2);
            } else {
                pkViewHolder.iv_other_group_one.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_other_group_two.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_other_group_three.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_other_group_four.setVisibility(View.INVISIBLE);
            }
        } else if (currentType == TYPE_CHALLENGE) {
            // Challenge rows inflate item_challenge. The background image is looked up but not set
            // in this branch.
            if (convertView == null) {
                cViewHolder = new ChallengeViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_challenge, null);
                cViewHolder.tv_now_address = (TextView) convertView.findViewById(R.id.tv_now_address);
                cViewHolder.gridview_point = (MyGridView) convertView.findViewById(R.id.gridview_point);
                cViewHolder.iv_challenge_bg = (ImageView) convertView.findViewById(R.id.iv_challenge_bg);
                cViewHolder.tv_challenge_time = (TextView) convertView.findViewById(R.id.tv_challenge_time);
                cViewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_ll);
                convertView.setTag(cViewHolder);
            } else {
                cViewHolder = (ChallengeViewHolder) convertView.getTag();
            }

            // A new listener is attached on every bind and captures this call's final position, so
            // a recycled row opens the record it currently shows, not the one it was inflated for.
            cViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ChallengeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the record as a Serializable extra under the key "challengeMatch",
                    // which the detail activity reads back.
                    bundle.putSerializable("challengeMatch", (Serializable) threeMatchList.get(position));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            // Shows the challenge activity range in the same yyyy-MM-dd form as the PK rows.
            SimpleDateFormat er = new SimpleDateFormat("yyyy-MM-dd");//SimpleDateFormat是一个以与语言环境有关的方式来格式化和分析日期的具体类
            String sbsjs = er.format(threeMatch.getChallengeActivityStartTime());
            String sbsjq = er.format(threeMatch.getChallengeActivityStopTime());
            cViewHolder.tv_challenge_time.setText("活动时间：" + sbsjs + "至" + sbsjq);
            Log.e("挑战赛----", sbsjs + "");
            Log.e("挑战赛----", sbsjs + "");

            // Total points list every checkpoint; current points list the checkpoints reached so
            // far, and their last index marks the current position.
            List<String> totalPoint = threeMatch.getChallengeTotalPoint();
            List<String> currentPoint = threeMatch.getChallengeCurrentPoint();
            // Shows the last reached checkpoint; currentPoint must hold at least one entry, or
            // get(size - 1) throws IndexOutOfBoundsException.
            cViewHolder.tv_now_address.setText(currentPoint.get(currentPoint.size() - 1));
            // Sets one column per checkpoint so that the whole route sits on a single row of the
            // grid.
            cViewHolder.gridview_point.setNumColumns(totalPoint.size());
            // Creates a fresh GridAdapter on every bind, so a recycled grid never keeps the
            // previous record's points.
            GridAdapter gridAdapter = new GridAdapter(totalPoint, currentPoint);
            cViewHolder.gridview_point.setAdapter(gridAdapter);

        } else if (currentType == TYPE_RANKING) {
            // Individual ranking rows use item_ranking and also cache this user's own avatar and
            // rank, which the team branch does not look up.
            if (convertView == null) {
                rankingViewHolder = new RankingViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ranking, null);
                rankingViewHolder.ll_my_view = (LinearLayout) convertView.findViewById(R.id.ll_my_view);
                rankingViewHolder.iv_run_img = (ImageView) convertView.findViewById(R.id.iv_run_img);
                rankingViewHolder.tv_run_name = (TextView) convertView.findViewById(R.id.tv_run_name);
                rankingViewHolder.tv_person_num = (TextView) convertView.findViewById(R.id.tv_person_num);
                rankingViewHolder.tv_action_time = (TextView) convertView.findViewById(R.id.tv_action_time);

                rankingViewHolder.iv_my_img = (ImageView) convertView.findViewById(R.id.iv_my_img);
                rankingViewHolder.tv_my_rank = (TextView) convertView.findViewById(R.id.tv_my_rank);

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
                rankingViewHolder = (RankingViewHolder) convertView.getTag();
            }

            // Shows this user's own rank strip; the team branch hides the same view in the shared
            // layout.
            rankingViewHolder.ll_my_view.setVisibility(View.VISIBLE);
            imageLoader.displayImage(threeMatch.getRankGroupImgUrl(), rankingViewHolder.iv_run_img, options1);
            rankingViewHolder.tv_run_name.setText(threeMatch.getRankGroupName());
            rankingViewHolder.tv_person_num.setText(threeMatch.getRankPersonNum());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // The date label shows today's date from System.currentTimeMillis(), not a date taken
            // from the record.
            rankingViewHolder.tv_action_time.setText(format.format(System.currentTimeMillis()));

            // Avatar and rank text of the current user, then the first-place avatar. The
            // first-place name is shown without an empty check.
            imageLoader.displayImage(threeMatch.getRankMyImg(), rankingViewHolder.iv_my_img, options2);
            rankingViewHolder.tv_my_rank.setText(threeMatch.getRankMyRank());
            imageLoader.displayImage(threeMatch.getRankOneImg(), rankingViewHolder.iv_one, options2);
            // Names longer than two characters are cut to their first two characters plus "..";
            // for example "Alexander" becomes "Al..", while a two-character name is shown
            // unchanged.
            if (threeMatch.getRankOneName().length() > 2) {
                rankingViewHolder.tv_one.setText(threeMatch.getRankOneName().substring(0, 2) + "..");
            } else {
                rankingViewHolder.tv_one.setText(threeMatch.getRankOneName());
            }
            //判断次名次是否有人
            if (threeMatch.getRankTwoName().equals("")) {
                rankingViewHolder.iv_two_sign.setVisibility(View.INVISIBLE);
                rankingViewHolder.tv_two.setVisibility(View.INVISIBLE);
                rankingViewHolder.iv_two.setVisibility(View.INVISIBLE);
            } else {
                rankingViewHolder.iv_two_sign.setVisibility(View.VISIBLE);
                rankingViewHolder.tv_two.setVisibility(View.VISIBLE);
                rankingViewHolder.iv_two.setVisibility(View.VISIBLE);
                imageLoader.displayImage(threeMatch.getRankTwoImg(), rankingViewHolder.iv_two, options2);
                //判断名称是否过长
                if (threeMatch.getRankTwoName().length() > 2) {
                    rankingViewHolder.tv_two.setText(threeMatch.getRankTwoName().substring(0, 2) + "..");
                } else {
                    rankingViewHolder.tv_two.setText(threeMatch.getRankTwoName());
                }
            }
            // Places two and three each have an extra sign image. An empty name hides the image,
            // the sign and the name; otherwise all three are made visible again, which undoes a
            // hide left by a recycled row.
            if (threeMatch.getRankThreeName().equals("")) {
                rankingViewHolder.iv_three_sign.setVisibility(View.INVISIBLE);
                rankingViewHolder.iv_three.setVisibility(View.INVISIBLE);
                rankingViewHolder.tv_three.setVisibility(View.INVISIBLE);
            } else {
                rankingViewHolder.iv_three_sign.setVisibility(View.VISIBLE);
                rankingViewHolder.iv_three.setVisibility(View.VISIBLE);
                rankingViewHolder.tv_three.setVisibility(View.VISIBLE);
                imageLoader.displayImage(threeMatch.getRankThreeImg(), rankingViewHolder.iv_three, options2);
                //判断名称是否过长
                if (threeMatch.getRankThreeName().length() > 2) {
                    rankingViewHolder.tv_three.setText(threeMatch.getRankThreeName().substring(0, 2) + "..");
                } else {
                    rankingViewHolder.tv_three.setText(threeMatch.getRankThreeName());
                }
            }
            // Places four and five have no sign image, so only the avatar and the name are
            // toggled, using the same empty-name test and two-character truncation.
            if (threeMatch.getRankFourName().equals("")) {
                rankingViewHolder.iv_four.setVisibility(View.INVISIBLE);
                rankingViewHolder.tv_four.setVisibility(View.INVISIBLE);
            } else {
                rankingViewHolder.iv_four.setVisibility(View.VISIBLE);
                rankingViewHolder.tv_four.setVisibility(View.VISIBLE);
                imageLoader.displayImage(threeMatch.getRankFourImg(), rankingViewHolder.iv_four, options2);
                //判断名称是否过长
                if (threeMatch.getRankFourName().length() > 2) {
                    rankingViewHolder.tv_four.setText(threeMatch.getRankFourName().substring(0, 2) + "..");
                } else {
                    rankingViewHolder.tv_four.setText(threeMatch.getRankFourName());
                }
            }
            if (threeMatch.getRankFiveName().equals("")) {
                rankingViewHolder.iv_five.setVisibility(View.INVISIBLE);
                rankingViewHolder.tv_five.setVisibility(View.INVISIBLE);
            } else {
                rankingViewHolder.iv_five.setVisibility(View.VISIBLE);
                rankingViewHolder.tv_five.setVisibility(View.VISIBLE);
                imageLoader.displayImage(threeMatch.getRankFiveImg(), rankingViewHolder.iv_five, options2);
                //判断名称是否过长
                if (threeMatch.getRankFiveName().length() > 2) {
                    rankingViewHolder.tv_five.setText(threeMatch.getRankFiveName().substring(0, 2) + "..");
                } else {
                    rankingViewHolder.tv_five.setText(threeMatch.getRankFiveName());
                }
            }
        } else if (currentType == TYPE_TUAN_RANKING) {
            // Team rankings reuse item_ranking and RankingViewHolder but skip iv_my_img and
            // tv_my_rank. Those fields stay null and are never read in this branch.
            if (convertView == null) {
                rankingViewHolder = new RankingViewHolder();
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
                rankingViewHolder = (RankingViewHolder) convertView.getTag();
            }

            // Hides the personal rank strip; INVISIBLE keeps its space, so both ranking types keep
            // the same row height.
            rankingViewHolder.ll_my_view.setVisibility(View.INVISIBLE);
            imageLoader.displayImage(threeMatch.getTuanRankGroupImgUrl(), rankingViewHolder.iv_run_img, options1);
            rankingViewHolder.tv_run_name.setText(threeMatch.getTuanRankGroupName());
            rankingViewHolder.tv_person_num.setText(threeMatch.getTuanRankNum());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            rankingViewHolder.tv_action_time.setText(format.format(System.currentTimeMillis()));
            // Fills the top-five slots from the Tuan getters, following the same empty-name and
            // two-character rules as the individual branch.
            imageLoader.displayImage(threeMatch.getTuanRankOneImg(), rankingViewHolder.iv_one, options2);
            if (threeMatch.getTuanRankOneName().length() > 2) {
                rankingViewHolder.tv_one.setText(threeMatch.getTuanRankOneName().substring(0, 2) + "..");
            } else {
                rankingViewHolder.tv_one.setText(threeMatch.getTuanRankOneName());
            }
            //判断次名次是否有人
            if (threeMatch.getTuanRankTwoName().equals("")) {
                rankingViewHolder.iv_two_sign.setVisibility(View.INVISIBLE);
                rankingViewHolder.tv_two.setVisibility(View.INVISIBLE);
                rankingViewHolder.iv_two.setVisibility(View.INVISIBLE);
            } else {
                rankingViewHolder.iv_two_sign.setVisibility(View.VISIBLE);
                rankingViewHolder.tv_two.setVisibility(View.VISIBLE);
                rankingViewHolder.iv_two.setVisibility(View.VISIBLE);
                imageLoader.displayImage(threeMatch.getTuanRankTwoImg(), rankingViewHolder.iv_two, options2);
                //判断名称是否过长
                if (threeMatch.getTuanRankTwoName().length() > 2) {
                    rankingViewHolder.tv_two.setText(threeMatch.getTuanRankTwoName().substring(0, 2) + "..");
                } else {
                    rankingViewHolder.tv_two.setText(threeMatch.getTuanRankTwoName());
                }
            }
            if (threeMatch.getTuanRankThreeName().equals("")) {
                rankingViewHolder.iv_three_sign.setVisibility(View.INVISIBLE);
                rankingViewHolder.iv_three.setVisibility(View.INVISIBLE);
                rankingViewHolder.tv_three.setVisibility(View.INVISIBLE);
            } else {
                rankingViewHolder.iv_three_sign.setVisibility(View.VISIBLE);
                rankingViewHolder.iv_three.setVisibility(View.VISIBLE);
                rankingViewHolder.tv_three.setVisibility(View.VISIBLE);
                imageLoader.displayImage(threeMatch.getTuanRankThreeImg(), rankingViewHolder.iv_three, options2);
                //判断名称是否过长
                if (threeMatch.getTuanRankThreeName().length() > 2) {
                    rankingViewHolder.tv_three.setText(threeMatch.getTuanRankThreeName().substring(0, 2) + "..");
                } else {
                    rankingViewHolder.tv_three.setText(threeMatch.getTuanRankThreeName());
                }
            }
            if (threeMatch.getTuanRankFourName().equals("")) {
                rankingViewHolder.iv_four.setVisibility(View.INVISIBLE);
                rankingViewHolder.tv_four.setVisibility(View.INVISIBLE);
            } else {
                rankingViewHolder.iv_four.setVisibility(View.VISIBLE);
                rankingViewHolder.tv_four.setVisibility(View.VISIBLE);
                imageLoader.displayImage(threeMatch.getTuanRankFourImg(), rankingViewHolder.iv_four, options2);
                //判断名称是否过长
                if (threeMatch.getTuanRankFourName().length() > 2) {
                    rankingViewHolder.tv_four.setText(threeMatch.getTuanRankFourName().substring(0, 2) + "..");
                } else {
                    rankingViewHolder.tv_four.setText(threeMatch.getTuanRankFourName());
                }
            }
            if (threeMatch.getTuanRankFiveName().equals("")) {
                rankingViewHolder.iv_five.setVisibility(View.INVISIBLE);
                rankingViewHolder.tv_five.setVisibility(View.INVISIBLE);
            } else {
                rankingViewHolder.iv_five.setVisibility(View.VISIBLE);
                rankingViewHolder.tv_five.setVisibility(View.VISIBLE);
                imageLoader.displayImage(threeMatch.getTuanRankFiveImg(), rankingViewHolder.iv_five, options2);
                //判断名称是否过长
                if (threeMatch.getTuanRankFiveName().length() > 2) {
                    rankingViewHolder.tv_five.setText(threeMatch.getTuanRankFiveName().substring(0, 2) + "..");
                } else {
                    rankingViewHolder.tv_five.setText(threeMatch.getTuanRankFiveName());
                }
            }
        }
        // Every record ends in one of the four branches, because getItemViewType only returns the
        // four handled ids.
        return convertView;
    }

    /**
     * Cache for the PK layout: name and step labels for both groups, four avatar slots per group,
     * the ratio bar, and the marker views that are resized from the step share.
     */
    class PkViewHolder {
        TextView run_name_my;
        TextView run_step_my;
        TextView run_name_orther;
        TextView run_step_orther;
        TextView tv_pk_time;
        TextView tv_small_person_width;
        BorderImageView iv_my_group_one;
        BorderImageView iv_my_group_two;
        BorderImageView iv_my_group_three;
        BorderImageView iv_my_group_four;
        BorderImageView iv_other_group_one;
        BorderImageView iv_other_group_two;
        BorderImageView iv_other_group_three;
        BorderImageView iv_other_group_four;
        ScaleView scale_view;
        ImageView iv_other_ismy;
        ImageView iv_pk_line;
    }

    /**
     * Cache for the challenge layout; linearLayout is the clickable area that opens the detail
     * screen.
     */
    class ChallengeViewHolder {
        TextView tv_now_address;
        MyGridView gridview_point;
        ImageView iv_challenge_bg;
        TextView tv_challenge_time;
        LinearLayout linearLayout;
    }

    /**
     * Shared by both ranking branches; iv_my_img and tv_my_rank are only filled for individual
     * rankings.
     */
    class RankingViewHolder {
        LinearLayout ll_my_view;
        ImageView iv_run_img;
        TextView tv_run_name;
        TextView tv_person_num;
        TextView tv_action_time;

        ImageView iv_my_img;
        TextView tv_my_rank;

        ImageView iv_one;
        TextView tv_one;
        ImageView iv_two;
        ImageView iv_two_sign;
        TextView tv_two;
        ImageView iv_three;
        ImageView iv_three_sign;
        TextView tv_three;
        ImageView iv_four;
        TextView tv_four;
        ImageView iv_five;
        TextView tv_five;

    }

    /**
     * Row holder for PointAdapter over item_point, with separate views for a normal checkpoint and
     * for the current one.
     */
    class MyViewHodler extends RecyclerView.ViewHolder {

        public TextView tv_point;
        public ImageView iv_icon;
        public View view_line;
        public ImageView iv_now_icon;
        public View view_now_line;
        public TextView tv_now_point;

        public MyViewHodler(View itemView) {
            super(itemView);
            tv_point = (TextView) itemView.findViewById(R.id.tv_point);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            view_line = itemView.findViewById(R.id.view_line);
            iv_now_icon = (ImageView) itemView.findViewById(R.id.iv_now_icon);
            view_now_line = itemView.findViewById(R.id.view_now_line);
            tv_now_point = (TextView) itemView.findViewById(R.id.tv_now_point);
        }
    }

    /**
     * RecyclerView variant of the checkpoint strip built from the same total and current point
     * lists. It marks the checkpoint at the last current index and sizes each cell to an equal
     * share of the screen width.
     */
    public class PointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String> cCurrentPoints;
        private List<String> cTotalPoints;

        public PointAdapter(List<String> cTotalPoints, List<String> cCurrentPoints) {
            this.cTotalPoints = cTotalPoints;
            this.cCurrentPoints = cCurrentPoints;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View.inflate with a null root, so RecyclerView's default layout params apply to the
            // inflated row.
            View view = View.inflate(mContext, R.layout.item_point, null);
            MyViewHodler myViewHodler = new MyViewHodler(view);
            return myViewHodler;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHodler myViewHodler = (MyViewHodler) holder;
            myViewHodler.tv_point.setText(cTotalPoints.get(position));
            // The position equal to the last reached index becomes the current checkpoint: its own
            // label and icon show, and the normal label and icon are GONE.
            if (position == cCurrentPoints.size() - 1) {
                myViewHodler.iv_now_icon.setVisibility(View.VISIBLE);
                myViewHodler.tv_now_point.setVisibility(View.VISIBLE);

                myViewHodler.tv_now_point.setText(cTotalPoints.get(position));
                myViewHodler.iv_icon.setVisibility(View.GONE);
                myViewHodler.tv_point.setVisibility(View.GONE);
            }

            // Positions after the current one show the normal label with the terminus drawable.
            if (position > cCurrentPoints.size() - 1) {
                myViewHodler.iv_now_icon.setVisibility(View.GONE);
                myViewHodler.tv_now_point.setVisibility(View.GONE);

                myViewHodler.tv_point.setVisibility(View.VISIBLE);
                myViewHodler.iv_icon.setVisibility(View.VISIBLE);
                myViewHodler.iv_icon.setImageResource(R.drawable.yqp_qualifying_terminus);
            }

            // Positions before the current one show the normal label and icon and hide the current
            // markers. Together with the two checks above, this covers every position.
            if (position < cCurrentPoints.size() - 1) {
                myViewHodler.iv_now_icon.setVisibility(View.GONE);
                myViewHodler.tv_now_point.setVisibility(View.GONE);

                myViewHodler.tv_point.setVisibility(View.VISIBLE);
                myViewHodler.iv_icon.setVisibility(View.VISIBLE);
            }

            if (position == cTotalPoints.size() - 1) {
            }
            // Each cell gets an equal share of the screen width: with 1080 px and 4 points, each
            // width is 1080 / 4 = 270 px, using integer division.
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int width = dm.widthPixels;

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) myViewHodler.tv_point.getLayoutParams();
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) myViewHodler.tv_now_point.getLayoutParams();
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) myViewHodler.view_line.getLayoutParams();
            RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) myViewHodler.view_now_line.getLayoutParams();

            Log.e("cTotalPoints.size()", cTotalPoints.size() + "");

            // All four layout params are changed in place. Only the two text views are passed back
            // through setLayoutParams, which is the call that requests a new layout.
            params1.width = width / cTotalPoints.size();
            params2.width = width / cTotalPoints.size();
            params3.width = width / cTotalPoints.size();
            params4.width = width / cTotalPoints.size();

            myViewHodler.tv_point.setLayoutParams(params1);
            myViewHodler.tv_now_point.setLayoutParams(params2);

        }

        @Override
        public int getItemCount() {
            return cTotalPoints.size();
        }
    }

    /**
     * Grid adapter that draws the challenge route, one cell per checkpoint. Connecting lines are
     * highlighted up to the last reached checkpoint, and the terminus icon is used for checkpoints
     * not yet reached.
     */
    public class GridAdapter extends BaseAdapter {

        private List<String> cCurrentPoints;

        private List<String> cTotalPoints;

        LinearLayout.LayoutParams params;

        /**
         * Keeps both list references without copying them; it relies on the current list being no
         * longer than the total list, so that index comparisons line up.
         */
        public GridAdapter(List<String> cTotalPoints, List<String> cCurrentPoints) {
            this.cTotalPoints = cTotalPoints;
            this.cCurrentPoints = cCurrentPoints;
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
        }

        @Override
        public int getCount() {
            return cTotalPoints.size();
        }

        @Override
        public Object getItem(int position) {
            return cTotalPoints.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_point, null);
                holder = new ViewHolder();
                holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.view_right_line = convertView.findViewById(R.id.view_right_line);
                holder.view_left_line = convertView.findViewById(R.id.view_left_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_point.setText(cTotalPoints.get(position));
            // The first cell has no checkpoint before it, so its left connector is hidden.
            if (position == 0) {
                holder.view_left_line.setVisibility(View.INVISIBLE);
            }

            // Checkpoints already passed have both connectors colored, which links them to their
            // neighbours.
            if (position < cCurrentPoints.size() - 1) {
                holder.view_right_line.setBackgroundColor(0xff418aff);
                holder.view_left_line.setBackgroundColor(0xff418aff);
            }

            // The current checkpoint colors only its left connector, so the highlight stops there.
            if (position == cCurrentPoints.size() - 1) {
                holder.view_left_line.setBackgroundColor(0xff418aff);
            }
            // Checkpoints after the current one switch their icon to the terminus drawable.
            if (position > cCurrentPoints.size() - 1) {
                holder.iv_icon.setImageResource(R.drawable.yqp_qualifying_terminus);
            }

            // The last cell has no checkpoint after it, so its right connector is hidden.
            if (position == cTotalPoints.size() - 1) {
                holder.view_right_line.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * Caches the label, the icon and the two connector views of one item_point cell between
         * recycles.
         */
        public class ViewHolder {
            TextView tv_point;
            public ImageView iv_icon;
            public View view_right_line;
            public View view_left_line;

        }

    }

}
