/*
 * Binds a list of ThreeMatch records to list rows, picking one of four row layouts for each record
 * from its match-type string: a two-team PK comparison, a personal ranking board, a group ranking
 * board, or a challenge route. getItemViewType maps the type string to a view-type number, and
 * getView branches on that number. On first use each branch inflates the matching layout and
 * caches its child views in a holder kept in the row's tag, then it fills those children from the
 * record on every bind. Avatars and group pictures load asynchronously through the shared
 * ImageLoader with one of two rounded-corner option sets. Challenge rows host a nested GridAdapter
 * that draws the route stations as one row of cells, and tapping a challenge row opens
 * ChallengeDetailActivity with the record attached as a serializable extra.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
 * The list recycles rows separately for each view type, so any convertView handed to getView was
 * built by the same branch that now receives it, which is what lets each branch cast the tag
 * straight to its own holder class.
 */
public class MoreGameAdapter extends BaseAdapter{
    /**
     * This is the caller's list itself, not a copy; getCount and getView read it live, so after
     * the caller changes it the adapter has to be told through notifyDataSetChanged.
     */
    private List<ThreeMatch> threeMatchList;
    /**
     * Used to inflate the row layouts, read the screen metrics for the PK bar widths, and start
     * ChallengeDetailActivity from challenge rows.
     */
    private Context mContext;
    //item type pk
    private static final int TYPE_PK=1;
    //item type 排行榜
    private static final int TYPE_RANKING=0;
    //item type 挑战赛
    private static final int TYPE_CHALLENGE=2;
    //item type 组团排行榜
    private static final int TYPE_TUAN_RANKING=3;
    /**
     * Overwritten at the start of every getView call with that row's view type, so it only carries
     * meaning for the duration of that call.
     */
    private int currentType;
    private static final int TYPE_MATCH = 4;

    /**
     * Only stores the two references; images are requested lazily as rows are bound, not here.
     */
    public MoreGameAdapter(Context context,List<ThreeMatch> list){
        threeMatchList=list;
        mContext=context;
    }



    @Override
    public int getItemViewType(int position) {
        // Mapping of the record's match type: "2" gives TYPE_PK (1), "1" gives TYPE_RANKING (0),
        // "4" gives TYPE_TUAN_RANKING (3), and any other value falls through to TYPE_CHALLENGE
        // (2). A null type also ends as TYPE_CHALLENGE because the literal is the receiver of
        // equals. For example, a record with type "3" is drawn as a challenge row.
        return "2".equals(threeMatchList.get(position)
                .getMatchType()) ? TYPE_PK : "1".equals(threeMatchList.get(position)
                .getMatchType()) ? TYPE_RANKING : "4".equals(threeMatchList.get(position)
                .getMatchType()) ? TYPE_TUAN_RANKING : TYPE_CHALLENGE;
    }
    @Override
    public int getViewTypeCount() {
        // The types returned above are numbered 0 to 3, and the list keeps one recycle bin for
        // each, so this count must cover every value getItemViewType can return.
        return 4;
    }
    @Override
    public int getCount() {
        // Read on every layout pass, so it always reflects the current size of the shared list.
        return threeMatchList.size();
    }
    @Override
    public Object getItem(int position) {
        return threeMatchList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay attached to a record when the list is
        // reordered.
        return position;
    }

    /**
     * Process-wide Universal Image Loader singleton, which must be initialised with a
     * configuration before the first displayImage call.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    //DisplayImageOptions类型
    DisplayImageOptions options1 = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.yqp_register_default) //设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.yqp_register_default) //设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.yqp_register_default) //设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) //设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) //设置图片的解码类型
            .displayer(new RoundedBitmapDisplayer(10)) //以圆角方式显示图片
            .build(); //创建配置过得DisplayImageOption对象

    /**
     * Options for every avatar: identical to options1 except for the 90 px corner radius, which
     * rounds avatars far more strongly than the group picture.
     */
    DisplayImageOptions options2 = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.yqp_register_default) //设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.yqp_register_default) //设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.yqp_register_default) //设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) //设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) //设置图片的解码类型
            .displayer(new RoundedBitmapDisplayer(90)) //以圆角方式显示图片
            .build(); //创建配置过得DisplayImageOption对象

    /**
     * Builds or rebinds one row. Each branch sets every child it uses from the current record,
     * because a recycled convertView still shows whatever the previous record left in it. The
     * position is final so the challenge click listener can capture it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Fetched once; every branch reads only this record.
        ThreeMatch threeMatch=threeMatchList.get(position);
        Log.e("position",position+"");
        currentType=getItemViewType(position);
        if(currentType==TYPE_PK){
            PkViewHolder pkViewHolder=null;
            if(convertView==null){
                pkViewHolder=new PkViewHolder();

                // First use of this row: inflate item_pk and look up each child once, so later
                // rebinds skip findViewById. With a null parent the layout's root layout params
                // are not applied, and the list supplies its own when it adds the row.
                convertView=LayoutInflater.from(mContext).inflate(R.layout.item_pk,null);
                pkViewHolder.run_name_my=(TextView)convertView.findViewById(R.id.run_name_my);
                pkViewHolder.run_step_my=(TextView)convertView.findViewById(R.id.run_step_my);
                pkViewHolder.run_name_orther=(TextView)convertView.findViewById(R.id.run_name_orther);
                pkViewHolder.run_step_orther=(TextView)convertView.findViewById(R.id.run_step_orther);
                pkViewHolder.tv_pk_time=(TextView)convertView.findViewById(R.id.tv_pk_time);
                pkViewHolder.tv_small_person_width=(TextView)convertView.findViewById(R.id.tv_small_person_width);
                pkViewHolder.scale_view=(ScaleView)convertView.findViewById(R.id.scale_view);
                pkViewHolder.iv_my_group_one = (BorderImageView) convertView.findViewById(R.id.iv_my_group_one);
                pkViewHolder.iv_my_group_two = (BorderImageView) convertView.findViewById(R.id.iv_my_group_two);
                pkViewHolder.iv_my_group_three = (BorderImageView) convertView.findViewById(R.id.iv_my_group_three);
                pkViewHolder.iv_my_group_four = (BorderImageView) convertView.findViewById(R.id.iv_my_group_four);
                pkViewHolder.iv_other_group_one = (BorderImageView) convertView.findViewById(R.id.iv_other_group_one);
                pkViewHolder.iv_other_group_two = (BorderImageView) convertView.findViewById(R.id.iv_other_group_two);
                pkViewHolder.iv_other_group_three = (BorderImageView) convertView.findViewById(R.id.iv_other_group_three);
                pkViewHolder.iv_other_group_four = (BorderImageView) convertView.findViewById(R.id.iv_other_group_four);
                pkViewHolder.iv_other_ismy = (ImageView) convertView.findViewById(R.id.iv_other_ismy);
                pkViewHolder.iv_pk_line=(ImageView)convertView.findViewById(R.id.iv_pk_line);
                convertView.setTag(pkViewHolder);
            }else{
                // Recycled PK row; the view-type contract guarantees that the tag holds a
                // PkViewHolder built in the branch above.
                pkViewHolder=(PkViewHolder)convertView.getTag();

            }

            try {
                // emojiRecovery declares UnsupportedEncodingException. If it is thrown, the stack
                // trace is printed and the name view keeps the text it already had.
                pkViewHolder.run_name_my.setText(EmojiUtil.emojiRecovery(threeMatch.getPkMyGroupName()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The totals arrive as strings and are shown unchanged; the same strings are parsed as
            // numbers below to size the comparison bar.
            pkViewHolder.run_step_my.setText(threeMatch.getPkMyGroupTotalStep());
            try {
                pkViewHolder.run_name_orther.setText(EmojiUtil.emojiRecovery(threeMatch.getPkOtherGroupName()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            pkViewHolder.run_step_orther.setText(threeMatch.getPkOtherGroupTotalStep());
            // format(Object) accepts either a Date or a Number of epoch milliseconds. Start and
            // stop are shown as yyyy-MM-dd, joined by the 至 literal after the 活动时间 label.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String pkActivityStartTime= formatter.format(threeMatch.getPkActivityStartTime());
            String stopTime= formatter.format(threeMatch.getPkActivityStopTime());
            pkViewHolder.tv_pk_time.setText("活动时间："+pkActivityStartTime+"至"+stopTime);
            // If either total is an empty string, the bar and line are not updated at all.
            // Otherwise both strings must parse as numbers, or Double.valueOf throws
            // NumberFormatException.
            if(threeMatch.getPkMyGroupTotalStep().equals("")||threeMatch.getPkOtherGroupTotalStep().equals("")) {
            }else {
                // Worked example: a team total of "300" and an other total of "100" sum to 400,
                // giving myScale 0.75 and ortherScale 0.25.
                Double TwoTotalStep= Double.valueOf(threeMatch.getPkMyGroupTotalStep())+Double.valueOf(threeMatch.getPkOtherGroupTotalStep());
                // A zero sum gets its own branch, so the divisions below never run as 0.0 / 0.0,
                // which for doubles yields NaN rather than throwing.
                if(TwoTotalStep!=0) {
                    double myScale;
                    myScale = Double.valueOf(threeMatch.getPkMyGroupTotalStep()) / TwoTotalStep;
                    Log.e("myScale", myScale + "");
                    double ortherScale;
                    ortherScale = Double.valueOf(threeMatch.getPkOtherGroupTotalStep()) / TwoTotalStep;
                    Log.e("ortherScale", ortherScale + "");
                    // The order is the other team first, then this team, so in the example
                    // ScaleView receives {0.25, 0.75}.
                    double[] scales={ortherScale,myScale};
                    pkViewHolder.scale_view.setScales(scales);
                    // The widths scale with the full screen width, not the row width. On a 1080 px
                    // wide screen with myScale 0.75, tv_small_person_width becomes 810 px and
                    // iv_pk_line becomes (1080 − 30) × 0.75 = 787.5, truncated to 787 px by the
                    // int cast.
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    int width = dm.widthPixels;        // 屏幕宽度（像素）
                    int height = dm.heightPixels;      // 屏幕高度（像素）
                    // This cast, and the one for iv_pk_line, require both views to sit directly
                    // inside a RelativeLayout in item_pk; any other parent type makes the cast
                    // throw ClassCastException.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)pkViewHolder.tv_small_person_width.getLayoutParams();
                    params.width = (int) (width *myScale);
                    pkViewHolder.tv_small_person_width.setLayoutParams(params);
                    RelativeLayout.LayoutParams paramsTv = (RelativeLayout.LayoutParams)pkViewHolder.iv_pk_line.getLayoutParams();
                    paramsTv.width = (int) ((width-30) *myScale);
                    pkViewHolder.iv_pk_line.setLayoutParams(paramsTv);
                    // Made visible explicitly because the zero-total branch hides this line, and a
                    // recycled row may arrive with it hidden.
                    pkViewHolder.iv_pk_line.setVisibility(View.VISIBLE);
                }else{
                    // Both totals are zero: the bar gets {0, 1}, in the same other-first order as
                    // above, and the line is hidden.
                    double[] scales={0,1};
                    pkViewHolder.scale_view.setScales(scales);
                    pkViewHolder.iv_pk_line.setVisibility(View.INVISIBLE);
                }
            }
               //如果为我是我的则图标显示
            String flag = threeMatch.getPkOtherFlag();
            // The flag must be non-null because equals is called on it. The marker shows only for
            // an exact match with the 我的 literal and is hidden in every other case, so recycled
            // rows are reset.
            if(flag.equals("我的")){
                pkViewHolder.iv_other_ismy.setVisibility(View.VISIBLE);
            }else{
                pkViewHolder.iv_other_ismy.setVisibility(View.INVISIBLE);
            }

            // Both lists are cast unchecked to List<String> and must be non-null, since size() is
            // called on them at once; each entry is passed to the loader as an image URI.
            final List<String> myUserImageList = (List<String>)threeMatch.getPkMyUserImageList();
            Log.e("myUserImageList", "" + myUserImageList.size());
            Log.e("myUserImageList",""+myUserImageList.size());
            List<String> otherUserImageList = (List<String>) threeMatch.getPkOtherUserImageList();
            Log.e("otherUserImageList", "" + otherUserImageList.size());
            Log.e("otherUserImageList",""+otherUserImageList.size());
              //我组队伍头像显示
            if(myUserImageList.size()>3){
                Log.e("myUserImageList", "my图片大于3");
                pkViewHolder.iv_my_group_one.setVisibility(View.VISIBLE);
                pkViewHolder.iv_my_group_two.setVisibility(View.VISIBLE);
                pkViewHolder.iv_my_group_three.setVisibility(View.VISIBLE);
                pkViewHolder.iv_my_group_four.setVisibility(View.VISIBLE);
                imageLoader.getInstance().displayImage(myUserImageList.get(0), pkViewHolder.iv_my_group_one, options2);
                imageLoader.getInstance().displayImage(myUserImageList.get(1),pkViewHolder.iv_my_group_two,options2);
                imageLoader.getInstance().displayImage(myUserImageList.get(2),pkViewHolder.iv_my_group_three,options2);
                imageLoader.getInstance().displayImage(myUserImageList.get(3),pkViewHolder.iv_my_group_four,options2);
            }else if(myUserImageList.size()>2){
                Log.e("myUserImageList", "my图片大于2");
                pkViewHolder.iv_my_group_one.setVisibility(View.VISIBLE);
                pkViewHolder.iv_my_group_two.setVisibility(View.VISIBLE);
                pkViewHolder.iv_my_group_three.setVisibility(View.VISIBLE);
                pkViewHolder.iv_my_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(myUserImageList.get(0), pkViewHolder.iv_my_group_one, options2);
                imageLoader.getInstance().displayImage(myUserImageList.get(1),pkViewHolder.iv_my_group_two,options2);
                imageLoader.getInstance().displayImage(myUserImageList.get(2),pkViewHolder.iv_my_group_three,options2);
            }else if(myUserImageList.size()>1){
                Log.e("myUserImageList", "my图片大于1");
                pkViewHolder.iv_my_group_one.setVisibility(View.VISIBLE);
                pkViewHolder.iv_my_group_two.setVisibility(View.VISIBLE);
                pkViewHolder.iv_my_group_three.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_my_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(myUserImageList.get(0), pkViewHolder.iv_my_group_one, options2);
                imageLoader.getInstance().displayImage(myUserImageList.get(1), pkViewHolder.iv_my_group_two, options2);
            }else if(myUserImageList.size()>0){
                Log.e("myUserImageList", "my图片大于0");
                pkViewHolder.iv_my_group_one.setVisibility(View.VISIBLE);
                pkViewHolder.iv_my_group_two.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_my_group_three.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_my_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(myUserImageList.get(0),pkViewHolder.iv_my_group_one,options2);
            }else{
                pkViewHolder.iv_my_group_one.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_my_group_two.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_my_group_three.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_my_group_four.setVisibility(View.INVISIBLE);
            }
            //其他组队伍头像显示
            if(otherUserImageList.size()>3){
                Log.e("otherUserImageList", "other图片大于3");
                pkViewHolder.iv_other_group_one.setVisibility(View.VISIBLE);
                pkViewHolder.iv_other_group_two.setVisibility(View.VISIBLE);
                pkViewHolder.iv_other_group_three.setVisibility(View.VISIBLE);
                pkViewHolder.iv_other_group_four.setVisibility(View.VISIBLE);
                imageLoader.getInstance().displayImage(otherUserImageList.get(0), pkViewHolder.iv_other_group_one, options2);
                imageLoader.getInstance().displayImage(otherUserImageList.get(1),pkViewHolder.iv_other_group_two,options2);
                imageLoader.getInstance().displayImage(otherUserImageList.get(2),pkViewHolder.iv_other_group_three,options2);
                imageLoader.getInstance().displayImage(otherUserImageList.get(3),pkViewHolder.iv_other_group_four,options2);
            }else if(otherUserImageList.size()>2){
                Log.e("otherUserImageList", "other图片大于2");
                pkViewHolder.iv_other_group_one.setVisibility(View.VISIBLE);
                pkViewHolder.iv_other_group_two.setVisibility(View.VISIBLE);
                pkViewHolder.iv_other_group_three.setVisibility(View.VISIBLE);
                pkViewHolder.iv_other_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(otherUserImageList.get(0), pkViewHolder.iv_other_group_one, options2);
                imageLoader.getInstance().displayImage(otherUserImageList.get(1),pkViewHolder.iv_other_group_two,options2);
                imageLoader.getInstance().displayImage(otherUserImageList.get(2),pkViewHolder.iv_other_group_three,options2);
            }else if(otherUserImageList.size()>1){
                Log.e("otherUserImageList", "other图片大于1");
                pkViewHolder.iv_other_group_one.setVisibility(View.VISIBLE);
                pkViewHolder.iv_other_group_two.setVisibility(View.VISIBLE);
                pkViewHolder.iv_other_group_three.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_other_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(otherUserImageList.get(0), pkViewHolder.iv_other_group_one, options2);
                imageLoader.getInstance().displayImage(otherUserImageList.get(1),pkViewHolder.iv_other_group_two,options2);
            }else if(otherUserImageList.size()>0){
                Log.e("otherUserImageList", "other图片大于0");
                pkViewHolder.iv_other_group_one.setVisibility(View.VISIBLE);
                pkViewHolder.iv_other_group_two.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_other_group_three.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_other_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(otherUserImageList.get(0),pkViewHolder.iv_other_group_one,options2);
            }else{
                pkViewHolder.iv_other_group_one.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_other_group_two.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_other_group_three.setVisibility(View.INVISIBLE);
                pkViewHolder.iv_other_group_four.setVisibility(View.INVISIBLE);
            }

        }else if(currentType==TYPE_CHALLENGE){
            // Challenge branch: inflate item_challenge once per new row and cache its five
            // children in the tag.
            ChallengeViewHolder challengeViewHolder =  null;
            if (convertView == null){
                challengeViewHolder = new ChallengeViewHolder();

                convertView =  LayoutInflater.from(mContext).inflate(R.layout.item_challenge, null);
                challengeViewHolder.tv_now_address = (TextView) convertView.findViewById(R.id.tv_now_address);
                challengeViewHolder.gridview_point = (MyGridView) convertView.findViewById(R.id.gridview_point);
                challengeViewHolder.iv_challenge_bg = (ImageView) convertView.findViewById(R.id.iv_challenge_bg);
                challengeViewHolder.tv_challenge_time=(TextView)convertView.findViewById(R.id.tv_challenge_time);
                challengeViewHolder.linearLayout=(LinearLayout)convertView.findViewById(R.id.ll_ll);

                convertView.setTag(challengeViewHolder);
            }else{
                challengeViewHolder = (ChallengeViewHolder) convertView.getTag();
            }

            // The listener is replaced on every bind, so a recycled row always opens the record at
            // its current position. That record is put into the bundle under the challengeMatch
            // key, and its class must implement Serializable or the cast throws
            // ClassCastException.
            challengeViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, ChallengeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("challengeMatch", (Serializable) threeMatchList.get(position));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            // Start and stop use the same yyyy-MM-dd formatting and label as PK rows.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String startTime= formatter.format(threeMatch.getChallengeActivityStartTime());
            String stopTime= formatter.format(threeMatch.getChallengeActivityStopTime());
            challengeViewHolder.tv_challenge_time.setText("活动时间："+startTime+"至"+stopTime);
            Log.e("挑战赛----",startTime+"");
            Log.e("挑战赛----",startTime+"");
            // totalPoint lists every station on the route and currentPoint the stations reached so
            // far; GridAdapter compares positions against both sizes to colour the route.
            List<String> totalPoint =(List<String>) threeMatch.getChallengeTotalPoint();
            List<String> currentPoint = (List<String>)threeMatch.getChallengeCurrentPoint();
            // The current location is the last reached station, so currentPoint must hold at least
            // one entry, or get(-1) throws IndexOutOfBoundsException.
            challengeViewHolder.tv_now_address.setText(currentPoint.get(currentPoint.size()-1));
            // One column per station keeps the whole route on a single grid row; with 5 stations
            // the grid has 5 columns and one row.
            challengeViewHolder.gridview_point.setNumColumns(totalPoint.size());
            // A new GridAdapter is created on every bind, so the grid only ever draws the stations
            // of the record now bound.
            GridAdapter adapter = new GridAdapter(totalPoint,currentPoint);
            challengeViewHolder.gridview_point.setAdapter(adapter);
        }else if(currentType==TYPE_RANKING){
            // Personal ranking branch: inflates item_ranking and caches all nineteen of its
            // children, including the viewer's own avatar and rank.
            RankingViewHolder rankingViewHolder=null;
            if(convertView==null){
                rankingViewHolder=new RankingViewHolder();
                convertView=LayoutInflater.from(mContext).inflate(R.layout.item_ranking,null);

                rankingViewHolder.ll_my_view=(LinearLayout)convertView.findViewById(R.id.ll_my_view);
                rankingViewHolder.iv_run_img=(ImageView)convertView.findViewById(R.id.iv_run_img);
                rankingViewHolder.tv_run_name=(TextView)convertView.findViewById(R.id.tv_run_name);
                rankingViewHolder.tv_person_num=(TextView)convertView.findViewById(R.id.tv_person_num);
                rankingViewHolder.tv_action_time=(TextView)convertView.findViewById(R.id.tv_action_time);
                rankingViewHolder.iv_my_img=(ImageView)convertView.findViewById(R.id.iv_my_img);
                rankingViewHolder.tv_my_rank=(TextView)convertView.findViewById(R.id.tv_my_rank);
                rankingViewHolder.iv_one=(ImageView)convertView.findViewById(R.id.iv_one);
                rankingViewHolder.tv_one=(TextView)convertView.findViewById(R.id.tv_one);
                rankingViewHolder.iv_two=(ImageView)convertView.findViewById(R.id.iv_two);
                rankingViewHolder.iv_two_sign=(ImageView)convertView.findViewById(R.id.iv_two_sign);
                rankingViewHolder.tv_two=(TextView)convertView.findViewById(R.id.tv_two);
                rankingViewHolder.iv_three=(ImageView)convertView.findViewById(R.id.iv_three);
                rankingViewHolder.iv_three_sign=(ImageView)convertView.findViewById(R.id.iv_three_sign);
                rankingViewHolder.tv_three=(TextView)convertView.findViewById(R.id.tv_three);
                rankingViewHolder.iv_four=(ImageView)convertView.findViewById(R.id.iv_four);
                rankingViewHolder.tv_four=(TextView)convertView.findViewById(R.id.tv_four);
                rankingViewHolder.iv_five=(ImageView)convertView.findViewById(R.id.iv_five);
                rankingViewHolder.tv_five=(TextView)convertView.findViewById(R.id.tv_five);
                convertView.setTag(rankingViewHolder);
            }else{
                rankingViewHolder=(RankingViewHolder)convertView.getTag();
            }

            // Set visible explicitly here; group ranking rows hide this block in their own
            // instances of the same layout.
            rankingViewHolder.ll_my_view.setVisibility(View.VISIBLE);
            imageLoader.getInstance().displayImage(threeMatch.getRankGroupImgUrl(),rankingViewHolder.iv_run_img,options1);
            rankingViewHolder.tv_run_name.setText(threeMatch.getRankGroupName());
            rankingViewHolder.tv_person_num.setText(threeMatch.getRankPersonNum());
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
            // The date shown is today's date from the device clock, formatted yyyy-MM-dd, not a
            // date taken from the record.
            String todayTime=format.format(System.currentTimeMillis());
            rankingViewHolder.tv_action_time.setText(todayTime);
            imageLoader.getInstance().displayImage(threeMatch.getRankMyImg(),rankingViewHolder.iv_my_img,options2);
            rankingViewHolder.tv_my_rank.setText(threeMatch.getRankMyRank());
            imageLoader.getInstance().displayImage(threeMatch.getRankOneImg(),rankingViewHolder.iv_one,options2);
            // Names longer than two characters are cut to their first two plus "..", so
            // "Alexander" shows "Al.." while "Al" stays "Al". The name must be non-null for
            // length() to be called. First place is always shown, unlike places two to five.
            if(threeMatch.getRankOneName().length()>2){
                rankingViewHolder.tv_one.setText(threeMatch.getRankOneName().substring(0, 2) + "..");
            }else{
                rankingViewHolder.tv_one.setText(threeMatch.getRankOneName());
            }
            //根据第二个获取的状态，来决定第二个显示隐藏状态
            if(threeMatch.getRankTwoName().equals("")){
                // An empty second-place name hides that whole slot, including its sign badge. The
                // picture is loaded only when the slot is shown.
                rankingViewHolder.iv_two_sign.setVisibility(View.INVISIBLE);
                rankingViewHolder.tv_two.setVisibility(View.INVISIBLE);
                rankingViewHolder.iv_two.setVisibility(View.INVISIBLE);
            }else{
                rankingViewHolder.iv_two_sign.setVisibility(View.VISIBLE);
                rankingViewHolder.tv_two.setVisibility(View.VISIBLE);
                rankingViewHolder.iv_two.setVisibility(View.VISIBLE);
                imageLoader.getInstance().displayImage(threeMatch.getRankTwoImg(),rankingViewHolder.iv_two,options2);
                if(threeMatch.getRankTwoName().length()>2){
                    rankingViewHolder.tv_two.setText(threeMatch.getRankTwoName().substring(0, 2)+"..");
                }else{
                    rankingViewHolder.tv_two.setText(threeMatch.getRankTwoName());
                }
            }
            //根据第三个获取的状态，来决定第三个显示隐藏状态
            if(threeMatch.getRankThreeName().equals("")){
                // Place three follows the same empty-name rule as place two and also hides its
                // sign badge.
                rankingViewHolder.iv_three_sign.setVisibility(View.INVISIBLE);
                rankingViewHolder.iv_three.setVisibility(View.INVISIBLE);
                rankingViewHolder.tv_three.setVisibility(View.INVISIBLE);
            }else{
                rankingViewHolder.iv_three_sign.setVisibility(View.VISIBLE);
                rankingViewHolder.iv_three.setVisibility(View.VISIBLE);
                rankingViewHolder.tv_three.setVisibility(View.VISIBLE);
                imageLoader.getInstance().displayImage(threeMatch.getRankThreeImg(),rankingViewHolder.iv_three,options2);
                if(threeMatch.getRankThreeName().length()>2){
                    rankingViewHolder.tv_three.setText(threeMatch.getRankThreeName().substring(0, 2)+"..");
                }else{
                    rankingViewHolder.tv_three.setText(threeMatch.getRankThreeName());
                }
            }
            //根据第四个获取的状态，来决定第四个显示隐藏状态
            if(threeMatch.getRankFourName().equals("")){
                // Places four and five have no sign badge, so only their picture and name are
                // toggled.
                rankingViewHolder.iv_four.setVisibility(View.INVISIBLE);
                rankingViewHolder.tv_four.setVisibility(View.INVISIBLE);
            }else{
                rankingViewHolder.iv_four.setVisibility(View.VISIBLE);
                rankingViewHolder.tv_four.setVisibility(View.VISIBLE);
                imageLoader.getInstance().displayImage(threeMatch.getRankFourImg(),rankingViewHolder.iv_four,options2);
                if(threeMatch.getRankFourName().length()>2){
                    rankingViewHolder.tv_four.setText(threeMatch.getRankFourName().substring(0,2)+"..");
                }else{
                    rankingViewHolder.tv_four.setText(threeMatch.getRankFourName());
                }
            }
            //根据第五个获取的状态，来决定第五个显示隐藏状态
            if(threeMatch.getRankFiveName().equals("")){
                rankingViewHolder.iv_five.setVisibility(View.INVISIBLE);
                rankingViewHolder.tv_five.setVisibility(View.INVISIBLE);
            }else{
                rankingViewHolder.iv_five.setVisibility(View.VISIBLE);
                rankingViewHolder.tv_five.setVisibility(View.VISIBLE);
                imageLoader.getInstance().displayImage(threeMatch.getRankFiveImg(),rankingViewHolder.iv_five,options2);
                if(threeMatch.getRankFiveName().length()>2){
                    rankingViewHolder.tv_five.setText(threeMatch.getRankFiveName().substring(0,2)+"..");
                }else{
                    rankingViewHolder.tv_five.setText(threeMatch.getRankFiveName());
                }
            }
        } else if (currentType==TYPE_TUAN_RANKING){
            // Group ranking reuses item_ranking but never looks up iv_my_img or tv_my_rank, so
            // those holder fields stay null. Because the two are separate view types, a holder
            // built here never reaches the personal branch, which reads those fields.
            RankingViewHolder rankingViewHolder=null;
            if(convertView==null){
                rankingViewHolder=new RankingViewHolder();
                convertView=LayoutInflater.from(mContext).inflate(R.layout.item_ranking,null);

                rankingViewHolder.ll_my_view=(LinearLayout)convertView.findViewById(R.id.ll_my_view);
                rankingViewHolder.iv_run_img=(ImageView)convertView.findViewById(R.id.iv_run_img);
                rankingViewHolder.tv_run_name=(TextView)convertView.findViewById(R.id.tv_run_name);
                rankingViewHolder.tv_person_num=(TextView)convertView.findViewById(R.id.tv_person_num);
                rankingViewHolder.tv_action_time=(TextView)convertView.findViewById(R.id.tv_action_time);
                rankingViewHolder.iv_one=(ImageView)convertView.findViewById(R.id.iv_one);
                rankingViewHolder.tv_one=(TextView)convertView.findViewById(R.id.tv_one);
                rankingViewHolder.iv_two=(ImageView)convertView.findViewById(R.id.iv_two);
                rankingViewHolder.iv_two_sign=(ImageView)convertView.findViewById(R.id.iv_two_sign);
                rankingViewHolder.tv_two=(TextView)convertView.findViewById(R.id.tv_two);
                rankingViewHolder.iv_three=(ImageView)convertView.findViewById(R.id.iv_three);
                rankingViewHolder.iv_three_sign=(ImageView)convertView.findViewById(R.id.iv_three_sign);
                rankingViewHolder.tv_three=(TextView)convertView.findViewById(R.id.tv_three);
                rankingViewHolder.iv_four=(ImageView)convertView.findViewById(R.id.iv_four);
                rankingViewHolder.tv_four=(TextView)convertView.findViewById(R.id.tv_four);
                rankingViewHolder.iv_five=(ImageView)convertView.findViewById(R.id.iv_five);
                rankingViewHolder.tv_five=(TextView)convertView.findViewById(R.id.tv_five);
                convertView.setTag(rankingViewHolder);
            }else{
                rankingViewHolder=(RankingViewHolder)convertView.getTag();
            }

            // INVISIBLE hides the personal avatar-and-rank block while keeping its space in the
            // layout.
            rankingViewHolder.ll_my_view.setVisibility(View.INVISIBLE);
            // The same views are filled from the Tuan-prefixed fields. Name truncation, the
            // always-shown first place and empty-name hiding for places two to five match the
            // personal branch.
            imageLoader.getInstance().displayImage(threeMatch.getTuanRankGroupImgUrl(),rankingViewHolder.iv_run_img,options1);
            rankingViewHolder.tv_run_name.setText(threeMatch.getTuanRankGroupName());
            rankingViewHolder.tv_person_num.setText(threeMatch.getTuanRankNum());
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
            String todayTime=format.format(System.currentTimeMillis());
            rankingViewHolder.tv_action_time.setText(todayTime);
            imageLoader.getInstance().displayImage(threeMatch.getTuanRankOneImg(),rankingViewHolder.iv_one,options2);
            if(threeMatch.getTuanRankOneName().length()>2){
                rankingViewHolder.tv_one.setText(threeMatch.getTuanRankOneName().substring(0, 2) + "..");
            }else{
                rankingViewHolder.tv_one.setText(threeMatch.getTuanRankOneName());
            }
            //根据第二个获取的状态，来决定第二个显示隐藏状态
            if(threeMatch.getTuanRankTwoName().equals("")){
                rankingViewHolder.iv_two_sign.setVisibility(View.INVISIBLE);
                rankingViewHolder.tv_two.setVisibility(View.INVISIBLE);
                rankingViewHolder.iv_two.setVisibility(View.INVISIBLE);
            }else{
                rankingViewHolder.iv_two_sign.setVisibility(View.VISIBLE);
                rankingViewHolder.tv_two.setVisibility(View.VISIBLE);
                rankingViewHolder.iv_two.setVisibility(View.VISIBLE);
                imageLoader.getInstance().displayImage(threeMatch.getTuanRankTwoImg(),rankingViewHolder.iv_two,options2);
                if(threeMatch.getTuanRankTwoName().length()>2){
                    rankingViewHolder.tv_two.setText(threeMatch.getTuanRankTwoName().substring(0, 2)+"..");
                }else{
                    rankingViewHolder.tv_two.setText(threeMatch.getTuanRankTwoName());
                }
            }
            //根据第三个获取的状态，来决定第三个显示隐藏状态
            if(threeMatch.getTuanRankThreeName().equals("")){
                rankingViewHolder.iv_three_sign.setVisibility(View.INVISIBLE);
                rankingViewHolder.iv_three.setVisibility(View.INVISIBLE);
                rankingViewHolder.tv_three.setVisibility(View.INVISIBLE);
            }else{
                rankingViewHolder.iv_three_sign.setVisibility(View.VISIBLE);
                rankingViewHolder.iv_three.setVisibility(View.VISIBLE);
                rankingViewHolder.tv_three.setVisibility(View.VISIBLE);
                imageLoader.getInstance().displayImage(threeMatch.getTuanRankThreeImg(),rankingViewHolder.iv_three,options2);
                if(threeMatch.getTuanRankThreeName().length()>2){
                    rankingViewHolder.tv_three.setText(threeMatch.getTuanRankThreeName().substring(0, 2)+"..");
                }else{
                    rankingViewHolder.tv_three.setText(threeMatch.getTuanRankThreeName());
                }
            }
            //根据第四个获取的状态，来决定第四个显示隐藏状态
            if(threeMatch.getTuanRankFourName().equals("")){
                rankingViewHolder.iv_four.setVisibility(View.INVISIBLE);
                rankingViewHolder.tv_four.setVisibility(View.INVISIBLE);
            }else{
                rankingViewHolder.iv_four.setVisibility(View.VISIBLE);
                rankingViewHolder.tv_four.setVisibility(View.VISIBLE);
                imageLoader.getInstance().displayImage(threeMatch.getTuanRankFourImg(),rankingViewHolder.iv_four,options2);
                if(threeMatch.getTuanRankFourName().length()>2){
                    rankingViewHolder.tv_four.setText(threeMatch.getTuanRankFourName().substring(0,2)+"..");
                }else{
                    rankingViewHolder.tv_four.setText(threeMatch.getTuanRankFourName());
                }
            }
            //根据第五个获取的状态，来决定第五个显示隐藏状态
            if(threeMatch.getTuanRankFiveName().equals("")){
                rankingViewHolder.iv_five.setVisibility(View.INVISIBLE);
                rankingViewHolder.tv_five.setVisibility(View.INVISIBLE);
            }else{
                rankingViewHolder.iv_five.setVisibility(View.VISIBLE);
                rankingViewHolder.tv_five.setVisibility(View.VISIBLE);
                imageLoader.getInstance().displayImage(threeMatch.getTuanRankFiveImg(),rankingViewHolder.iv_five,options2);
                if(threeMatch.getTuanRankFiveName().length()>2){
                    rankingViewHolder.tv_five.setText(threeMatch.getTuanRankFiveName().substring(0, 2) + "..");
                }else {
                    rankingViewHolder.tv_five.setText(threeMatch.getTuanRankFiveName());
                }
            }
        }
        // Every value getItemViewType can return has a branch that inflates on a null convertView,
        // so the row returned here is never null.
        return convertView;
    }


    /**
     * Cached children of item_challenge, kept in the row's tag.
     */
    class ChallengeViewHolder{
        TextView tv_now_address;
        MyGridView gridview_point;
        ImageView iv_challenge_bg;
        TextView tv_challenge_time;
        LinearLayout linearLayout;
    }
    //PK接口对应viewholder
    class PkViewHolder{
        /**
         * Cached children of item_pk: both team names and totals, the date range, the width-driven
         * bar and line, four avatar slots per team and the ownership marker.
         */
        TextView run_name_my;
        TextView run_step_my;
        TextView run_name_orther;
        TextView run_step_orther;
        TextView tv_pk_time;
        TextView tv_small_person_width;
        ScaleView scale_view;
        BorderImageView iv_my_group_one;
        BorderImageView iv_my_group_two;
        BorderImageView iv_my_group_three;
        BorderImageView iv_my_group_four;
        BorderImageView iv_other_group_one;
        BorderImageView iv_other_group_two;
        BorderImageView iv_other_group_three;
        BorderImageView iv_other_group_four;
        ImageView iv_other_ismy;
        ImageView iv_pk_line;
    }
    //排行榜viewholder
    class RankingViewHolder{
        /**
         * Shared by both ranking branches; in holders built by the group branch, iv_my_img and
         * tv_my_rank remain null.
         */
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

    //挑战赛横向
    /**
     * 挑战赛站点适配器
     *
     */
    public class GridAdapter extends BaseAdapter {
        /**
         * Draws the challenge route with one cell per station in cTotalPoints, colouring the
         * connecting segments up to the last reached station, whose index is cCurrentPoints.size()
         * − 1. It keeps the lists it is given rather than copies.
         */
        private List<String> cTotalPoints;
        private List<String> cCurrentPoints;
        LinearLayout.LayoutParams params;

        public GridAdapter(List<String> bTotalPoints, List<String> bCurrentPoints) {
            cTotalPoints = bTotalPoints;
            cCurrentPoints = bCurrentPoints;
            //设置 Layout 的大小
            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
        }

        @Override
        public int getCount() {
            // One cell per station on the route.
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

        /**
         * Each cell is placed by comparing its index with the reached count. With 5 stations and 3
         * reached (last reached index 2), cells 0 and 1 get both segments coloured, cell 2 only
         * its left one, and cells 3 and 4 get the terminus icon. Cell 0 hides its left segment and
         * cell 4 hides its right one.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Inflates item_point once and caches its label, icon and two line segments in the
                // tag.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_point, null);
                holder = new ViewHolder();
                holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.view_left_line = convertView.findViewById(R.id.view_left_line);
                holder.view_right_line = convertView.findViewById(R.id.view_right_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_point.setText(cTotalPoints.get(position));

            //控制线段显示 ,第一个和最后一个应该有所区别
            if (position == 0) {
                // The first station has nothing to its left, so its left segment is hidden.
                holder.view_left_line.setVisibility(View.INVISIBLE);
            }
            if (position<cCurrentPoints.size()-1) {
                // Stations before the last reached one lie on travelled stretch on both sides, so
                // both segments take the opaque ARGB highlight colour.
                holder.view_right_line.setBackgroundColor(0xff418aff);
                holder.view_left_line.setBackgroundColor(0xff418aff);
            }
            if (position == cCurrentPoints.size()-1) {
                // The last reached station joins the travelled route only on its left side.
                holder.view_left_line.setBackgroundColor(0xff418aff);
            }
            if (position > cCurrentPoints.size()-1) {
                // Stations not yet reached switch their icon to the yqp_qualifying_terminus
                // drawable.
                holder.iv_icon.setImageResource(R.drawable.yqp_qualifying_terminus);
            }
            if (position == cTotalPoints.size() - 1) {
                // The final station has nothing to its right, so its right segment is hidden.
                holder.view_right_line.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        public class ViewHolder {
            /**
             * Cached children of item_point for a single station cell.
             */
            TextView tv_point;
            public ImageView iv_icon;
            public View view_left_line;
            public View view_right_line;
        }
    }



}
