/*
 * Drives a social feed list: adapter position 0 is a header with an auto-rotating picture banner,
 * and every later position shows one moment (author, time, likes, expandable text, up to five
 * comments, pictures and a follow button). Row clicks do not change data here; they are passed to
 * the callback objects given through the setters, each tagged with the moment's index in datas.
 * The banner code shares state across its parts: onBindViewHolder stores headerViewHolder and
 * starts MyHandler, which advances the pager every 3000 ms. MyOnPageChangeListener records the
 * selected page in selectPicPosition, and BannerAdapter's tap handler uses it to look up infos.
 * The data list must be set, or created through getDatas, before the list asks for its item count.
 */
package com.evverel.android.doctegtherrun.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.CircleDetailActivity;
import com.evverel.android.doctegtherrun.activity.MainActivity;
import com.evverel.android.doctegtherrun.activity.NewMainActivity;
import com.evverel.android.doctegtherrun.activity.ShowActivity;
import com.evverel.android.doctegtherrun.activity.WebViewStaticsShowActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.ADInfo;
import com.evverel.android.doctegtherrun.been.News;
import com.evverel.android.doctegtherrun.been.Show;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;
import com.evverel.android.doctegtherrun.groupcircle.CircleBean;
import com.evverel.android.doctegtherrun.groupcircle.GroupCommentListView;
import com.evverel.android.doctegtherrun.groupcircle.Likelist;
import com.evverel.android.doctegtherrun.groupcircle.Momentcomment;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.DateUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One header row comes first, so every moment row sits one adapter position after its index in
 * datas.
 */
public class CircleAdapter extends BaseRecycleViewAdapter {
    /**
     * Used both as the header's view type and as its adapter position, since the header is always
     * at position 0.
     */
    public static final int TYPE_HEAD = 0;
    /**
     * Subtracted from the adapter position to index datas and added in getItemCount; for example,
     * adapter position 3 shows datas.get(2).
     */
    public static final int HEADVIEW_SIZE = 1;
    private Context context;
    private List<CircleBean> datas;
    /**
     * Starts empty, so the header binds without a banner until setPics supplies pictures.
     */
    private List<Show> pics = new ArrayList<>();
    private HeadItem headItem;
    /**
     * The current user's id, avatar and name are read once at construction; they mark the user's
     * own likes and comments, hide the follow button on their own moments, and fill the Likelist
     * item sent on a praise click.
     */
    private String userId;
    private String userImage;
    private String userName;
    private int preRedPointIndex = 0;     //相当于一个预先保存的下标，获取上一次图片切换的下标
    private int selectPicPosition = 0;     //相当于一个预先保存的下标，获取点击时候当前的图片的下标
    private UpdateEditTextBodyVisible updateEditTextBodyVisible;
    private DeleteCircleInterface deleteCircleInterface;
    private DeleteCommentInterface deleteCommentInterface;
    private PraiseInterface praiseInterface;
    private ConcernInterface concernInterface;
    /**
     * Rebuilt by each new BannerAdapter with one entry per banner picture, and read by the banner
     * tap handler at index selectPicPosition.
     */
    private List<ADInfo> infos = new ArrayList<>();

    /**
     * Set to the header holder on the last header bind that had pictures; MyHandler and
     * MyOnPageChangeListener read it.
     */
    private HeaderViewHolder headerViewHolder;

    /**
     * Created on the first banner bind and reused afterwards, so one message queue drives the
     * auto-rotation.
     */
    private MyHandler handler;

    public CircleAdapter(Context context) {
        this.context = context;
        userId = LoginReInfoSharedPrefHelper.getInstance(context).getLoginReInfo(context).getUserId();
        userImage = LoginReInfoSharedPrefHelper.getInstance(context).getLoginReInfo(context).getImgpath();
        userName = LoginReInfoSharedPrefHelper.getInstance(context).getLoginReInfo(context).getUserName();
    }

    /**
     * Creates an empty list on first call, so callers can add moments before any setDatas.
     */
    public List<CircleBean> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show once the list is
     * notified.
     */
    public void setDatas(List<CircleBean> datas) {
        this.datas = datas;
    }

    public void setPics(List<Show> pics) {
        this.pics = pics;
    }

    public void setCircleHead(HeadItem headItem) {
        this.headItem = headItem;
    }

    public void setUpdateEditTextBodyVisible(UpdateEditTextBodyVisible updateEditTextBodyVisible) {
        this.updateEditTextBodyVisible = updateEditTextBodyVisible;
    }

    public void setDeleteCircleInterface(DeleteCircleInterface deleteCircleInterface) {
        this.deleteCircleInterface = deleteCircleInterface;
    }

    public void setDeleteCommentInterface(DeleteCommentInterface deleteCommentInterface) {
        this.deleteCommentInterface = deleteCommentInterface;
    }

    public void setPraiseInterface(PraiseInterface praiseInterface) {
        this.praiseInterface = praiseInterface;
    }

    public void setConcernInterface(ConcernInterface concernInterface) {
        this.concernInterface = concernInterface;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == TYPE_HEAD) {
            return TYPE_HEAD;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_HEAD) {
            View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_circle, parent, false);
            viewHolder = new HeaderViewHolder(headView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle, parent, false);
            viewHolder = new CircleViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_HEAD) {
            //pics不为空时才初始化广告轮播
            if (pics.size() > 0) {
                headerViewHolder = (HeaderViewHolder) holder;
                // A new BannerAdapter is made on each header bind, and its constructor refills
                // infos from the current pics.
                headerViewHolder.viewpager_topimage.setAdapter(new BannerAdapter(context, pics));
                headerViewHolder.viewpager_topimage.setOnPageChangeListener(new MyOnPageChangeListener());
                // Clears the old dots first, so binding the header again does not add a second
                // set.
                headerViewHolder.ll_picture_points.removeAllViews();
                //整合之后首页小红点
                for (int i = 0; i < pics.size(); i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setBackgroundResource(R.drawable.top_pic_point);
                    // The LayoutParams values are pixels, giving 10×10 px dots spaced 10 px apart.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);//小红点大小
                    params.leftMargin = 10;
                    imageView.setLayoutParams(params);
                    // A disabled dot stands for an unselected page; onPageSelected switches which
                    // dot is enabled.
                    imageView.setEnabled(false);
                    headerViewHolder.ll_picture_points.addView(imageView);
                }
                //获取0点位置的View，设置为enable为true，默认选中0号点
                headerViewHolder.ll_picture_points.getChildAt(0).setEnabled(true);
                //预先定义的下标改为初始值
                preRedPointIndex = 0;
                //自动切换图片
                if (handler == null) {
                    handler = new MyHandler();
                }
                // Drops any pending tick before scheduling a new one, so repeated binds keep a
                // single rotation loop instead of several.
                handler.removeCallbacksAndMessages(null);
                handler.sendMessageDelayed(Message.obtain(), 3000);
            }


        } else {
            // Converts the adapter position to the datas index; the callbacks receive this value,
            // not the adapter position.
            int circlPosition = position - HEADVIEW_SIZE;
            CircleViewHolder circleViewHolder = (CircleViewHolder) holder;
            //这里是获取数据
            final CircleBean circleBean = (CircleBean) datas.get(circlPosition);
            final String circleId = circleBean.getMomentid();
            final String name = circleBean.getMomentcreateusername();
            final String headImg = circleBean.getMomentcreateuserimage();
            final String content = circleBean.getMomentcontent();
            // The creation time is taken as epoch milliseconds and shown relative to today.
            Date date = new Date(circleBean.getMomentcreatetime().longValue());
            final List<Momentcomment> commentsDatas = circleBean.getMomentcomment();
            final List<Likelist> likelist = circleBean.getLikelist();

            // Loads the avatar with full disk caching, a placeholder while loading, and a circular
            // transform.
            Glide.with(context).load(headImg).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.circle_avater).transform(new
                    GlideCircleTransform(context)).into(circleViewHolder.headIv);

            final CircleViewHolder finalCircleViewHolder = circleViewHolder;
            try {
                // If emoji restoring throws, the exception is printed and binding continues.
                finalCircleViewHolder.nameTv.setText(EmojiUtil.emojiRecovery(name));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            finalCircleViewHolder.tv_time.setText(DateUtils.fromToday(date));
            // Resets to the unliked icon first, because a recycled holder may still show a
            // previous moment's liked state.
            finalCircleViewHolder.iv_praise.setImageResource(R.drawable.yqp_circle_click_no);
            // A null list becomes the text "null" and an empty one becomes "[]"; both mean no
            // likes, so the count is left blank.
            if (new StringBuilder().append(likelist).append("").toString().equals
                    ("null") || new StringBuilder().append(likelist).append
                    ("").toString().equals("[]")) {
                finalCircleViewHolder.tv_praise.setText("");
            } else {
                // Shows the like count, then switches to the liked icon if the current user's id
                // appears in the list.
                finalCircleViewHolder.tv_praise.setText("" + likelist.size());
                for (int i = 0; i < likelist.size(); i++) {
                    String praiseId = likelist.get(i).getUserId();
                    if (userId.equals(praiseId)) {
                        Log.e("我点赞了该条动态", "我");
                        finalCircleViewHolder.iv_praise.setImageResource(R.drawable.yqp_circle_click_yes);
                    }
                }
            }

            finalCircleViewHolder.iv_praise.setOnClickListener(new View.OnClickListener() {
                // Belongs to this listener instance, so it lasts as long as the holder keeps this
                // listener.
                private Boolean praise = false;

                @Override
                public void onClick(View v) {
                    // lTime is static, so the one-second guard covers every praise button in all
                    // instances: clicks at 0 ms and 600 ms send only the first, and a click at
                    // 1200 ms goes through.
                    long cTime = System.currentTimeMillis();
                    if (cTime - lTime >= 1000) {
                        lTime = System.currentTimeMillis();
                        // Describes the current user; the callback gets it for both liking and
                        // unliking.
                        Likelist likeitem = new Likelist();
                        likeitem.setUserId(userId);
                        likeitem.setUserImage(userImage);
                        likeitem.setUserName(userName);
                        // Applies the same "null" or "[]" test to the likelist captured when the
                        // row was bound.
                        if (("" + String.valueOf(likelist)).equals("null") || (""
                                + String.valueOf(likelist)).equals("[]")) {
                        } else {
                            for (int i = 0; i < likelist.size(); i++) {
                                String praiseId = likelist.get(i).getUserId();
                                if (userId.equals(praiseId)) {
                                    praise = true;
                                }
                            }
                        }
                        // Sends false (unlike) when the current user already appears in the
                        // captured list, otherwise true; praiseInterface must be set before any
                        // click.
                        if (praise) {
                            Log.e("adapteradapter", " 现在点击就是取消点赞");
                            praiseInterface.doPraise(circlPosition, false, likeitem);
                        } else {
                            Log.e("adapteradapter", " 现在点击就是点赞");
                            praiseInterface.doPraise(circlPosition, true, likeitem);
                        }
                    }
                }
            });

            if (!TextUtils.isEmpty(content)) {

                // Each moment's expanded state is stored on its CircleBean and written back by the
                // listener, so a recycled view shows that moment's own state.
                finalCircleViewHolder.contentTv.setExpand(circleBean.isExpand());
                finalCircleViewHolder.contentTv.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                    @Override
                    public void statusChange(boolean isExpand) {
                        circleBean.setExpand(isExpand);
                    }
                });
                finalCircleViewHolder.contentTv.setText(content);
            }
            finalCircleViewHolder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            // With no comments, the comment list, its container and the more-comments link are all
            // hidden.
            if (new StringBuilder().append(commentsDatas).append("").toString().equals
                    ("null") || new StringBuilder().append(commentsDatas).append
                    ("").toString().equals("[]")) {
                Log.e("没有评论列表", new StringBuilder().append(commentsDatas).append("").toString());
                finalCircleViewHolder.ll_more_comment.setVisibility(View.GONE);
                finalCircleViewHolder.commentList.setVisibility(View.GONE);
                finalCircleViewHolder.digCommentBody.setVisibility(View.GONE);
            } else {
                finalCircleViewHolder.commentList.setVisibility(View.VISIBLE);
                finalCircleViewHolder.digCommentBody.setVisibility(View.VISIBLE);
                List<Momentcomment> commentItems5 = new ArrayList<>();
                // Shows only the first five comments. For example, 8 comments show items 0–4 plus
                // a link that opens the detail activity with this moment's id.
                if (commentsDatas.size() > 5) {
                    for (int i = 0; i < 5; i++) {
                        commentItems5.add(commentsDatas.get(i));
                    }
                    finalCircleViewHolder.commentList.setDatas(commentItems5);
                    finalCircleViewHolder.ll_more_comment.setVisibility(View.VISIBLE);
                    finalCircleViewHolder.tv_number_comment.setVisibility(View.VISIBLE);
                    int moreCount = commentsDatas.size() - 5;
                    finalCircleViewHolder.tv_number_comment.setText("查看更多评论");
                    finalCircleViewHolder.ll_more_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent aIntent = new Intent(context, CircleDetailActivity.class);
                            aIntent.putExtra("momentId", circleBean.getMomentid());
                            context.startActivity(aIntent);
                            // Sets the static field on CircleDetailActivity after the start
                            // request, before that activity is created.
                            CircleDetailActivity.Where_Is_Comming = 1;
                        }
                    });
                } else {
                    // Five or fewer comments are shown in full, and the more-comments link is
                    // hidden.
                    finalCircleViewHolder.commentList.setDatas(commentsDatas);
                    finalCircleViewHolder.ll_more_comment.setVisibility(View.GONE);
                }

                // A tap on one of the user's own comments opens the delete dialog; a tap on
                // someone else's opens the input box as a reply to that comment.
                finalCircleViewHolder.commentList.setOnItemClickListener(new GroupCommentListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final int commentPosition) {
                        // commentPosition is used as an index into the full comment list, which
                        // works because the visible list holds the first items in the same order.
                        Momentcomment momentcomment = (Momentcomment) commentsDatas.get
                                (commentPosition);
                        if (userId.equals(momentcomment.getUserId())) {
                            CommentCDialog dialog = new CommentCDialog(context, deleteCommentInterface, momentcomment, circlPosition);
                            dialog.show();
                        } else {
                            CommentConfig config = new CommentConfig();
                            config.circlePosition = circlPosition;
                            config.circleID = circleId;
                            config.commentPosition = commentPosition;
                            config.commentType = CommentConfig.Type.REPLY;
                            Log.e("getMurelaid1", "" + momentcomment.getMuRelaId());
                            // The reply target comes from the tapped comment's getMuRelaId, and
                            // replyUser from its getEnable.
                            config.replyMuRelaId = momentcomment.getMuRelaId();
                            config.replyUser = momentcomment.getEnable();
                            updateEditTextBodyVisible.editTextBodyVisible(View.VISIBLE, config);
                        }

                    }
                });
                // A long press opens the delete dialog whatever the comment's author.
                finalCircleViewHolder.commentList.setOnItemLongClickListener(new GroupCommentListView.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(final int commentPosition) {
                        Momentcomment momentcomment = (Momentcomment) commentsDatas.get
                                (commentPosition);
                        CommentCDialog dialog = new CommentCDialog(context, deleteCommentInterface, momentcomment, circlPosition);
                        dialog.show();
                    }
                });
            }
            finalCircleViewHolder.tv_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A top-level comment carries only the moment's index and id, with type PUBLIC
                    // and no comment position.
                    CommentConfig config = new CommentConfig();
                    Log.e("circleId", "" + circleId);
                    config.circlePosition = circlPosition;
                    config.circleID = circleId;
                    config.commentType = CommentConfig.Type.PUBLIC;
                    updateEditTextBodyVisible.editTextBodyVisible(View.VISIBLE, config);
                }
            });
            Log.e("TYPE_IMAGE", "判断为图片、图片、图片" + circlPosition);
            // Pictures exist only when the list is non-null and non-empty; otherwise the picture
            // grid is hidden.
            final List<String> photoUrls = circleBean.getMomentpicture();
            if (photoUrls != null && photoUrls.size() > 0) {
                Log.e("photoUrls", "" + photoUrls.size());
                Log.e("photoUrls", "" + photoUrls.size());
                Log.e("photoUrls", "" + photoUrls.size());
                finalCircleViewHolder.five_image.setVisibility(View.VISIBLE);
                finalCircleViewHolder.five_image.setList(photoUrls, context);
                finalCircleViewHolder.five_image.setOnItemClickListener(new FiveImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                        // Casts the context to NewMainActivity, so a picture tap needs the adapter
                        // to be built with that activity as context.
                        ImagePagerActivity.startImagePagerActivity(((NewMainActivity) context), photoUrls, position, imageSize);
                    }
                });
            } else {
                finalCircleViewHolder.five_image.setVisibility(View.GONE);
            }
            // The status text "未关注" is shown as "+关注"; any other status is shown as it is.
            if (circleBean.getStatus().equals("未关注")) {
                finalCircleViewHolder.tv_concern.setText("+关注");
            } else {
                finalCircleViewHolder.tv_concern.setText(circleBean.getStatus());
            }
            // The follow button is hidden on the current user's own moments, so a follow click
            // only ever comes from another user's moment.
            if (userId.equals(circleBean.getMomentcreateuserid())) {
                finalCircleViewHolder.tv_concern.setVisibility(View.GONE);
            } else {
                finalCircleViewHolder.tv_concern.setVisibility(View.VISIBLE);
                finalCircleViewHolder.tv_concern.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long cTime = System.currentTimeMillis();
                        // clTime gives the follow buttons their own static one-second guard,
                        // separate from the praise guard.
                        if (cTime - clTime >= 1000) {
                            clTime = System.currentTimeMillis();
                            // Sends false when the status is "已关注" and true for any other status.
                            if (circleBean.getStatus().equals("已关注")) {
                                concernInterface.doConcern(circlPosition, false);
                            } else {
                                concernInterface.doConcern(circlPosition, true);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds the header row to the moment count; datas must be non-null here.
        return datas.size() + HEADVIEW_SIZE;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Each message moves the banner one page and schedules the next after 3000 ms. The loop stops
     * once the banner's window is GONE, and restarts on the next header bind or a cancelled touch.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //轮播图不可见时停止自动滚动
            if (((HeaderViewHolder) headerViewHolder).viewpager_topimage.getWindowVisibility() == View.GONE) {
                CircleAdapter.this.handler.removeCallbacksAndMessages(null);
            } else {
                // Wraps around with modulo: with 4 pictures and page 3 showing, (3+1)%4 = 0, so
                // the jump back to the first page is made without animation.
                int i = (((HeaderViewHolder) headerViewHolder).viewpager_topimage.getCurrentItem() + 1) % pics.size();
                //这里做了一个处理，控制了图片回退切换时候，一种生硬式的行为
                if (i == 0) {
                    ((HeaderViewHolder) headerViewHolder).viewpager_topimage.setCurrentItem(i, false);
                } else {
                    ((HeaderViewHolder) headerViewHolder).viewpager_topimage.setCurrentItem(i);
                }
                CircleAdapter.this.handler.sendMessageDelayed(Message.obtain(), 3000);
            }
        }
    }

    /**
     * Static timestamps of the last accepted praise click and follow click, used by the one-second
     * guards above.
     */
    public static long lTime = 0;
    public static long clTime = 0;

    //设置监听器
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            ((HeaderViewHolder) headerViewHolder).ll_picture_points.getChildAt(preRedPointIndex).setEnabled(false);
            ((HeaderViewHolder) headerViewHolder).ll_picture_points.getChildAt(position).setEnabled(true);
            selectPicPosition = position;
            preRedPointIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Makes one cropped ImageView per banner picture and handles taps on it; the touch coordinates
     * below are shared by all pages of one adapter.
     */
    public class BannerAdapter extends PagerAdapter {
        private List<Show> picLists;
        private Context mContext;
        private float currentX = 0;
        private float currentY = 0;
        private float lastX = 0;
        private float lastY = 0;
        private float distanceX = 0;
        private float distanceY = 0;

        /**
         * Copies each picture's path, type and link into infos, so the tap handler can read them
         * by page index.
         */
        public BannerAdapter(Context context, List<Show> picLists) {
            this.picLists = picLists;
            this.mContext = context;
            //当这个数据存在的时候保存起来
            infos.clear();
            if (picLists.size() > 0) {
                for (int i = 0; i < picLists.size(); i++) {
                    ADInfo info = new ADInfo();
                    info.setUrl(picLists.get(i).getPicPath());
                    info.setContent(picLists.get(i).getPicType());
                    info.setUpfile(picLists.get(i).getPicHref());
                    // Fills the adapter-wide infos list, which is cleared first, so it holds one
                    // entry per picture of the current banner.
                    infos.add(info);
                }
            }
        }

        @Override
        public int getCount() {
            return picLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ImageViews themselves, so instantiateItem returns the view as its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mContext);
            // The view is added to the container before Glide starts loading into it.
            container.addView(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext).load(picLists.get(position).getPicPath()).into(new
                    GlideDrawableImageViewTarget(imageView));
            // Returns true for every event, so this view consumes its touch stream.
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            currentX = event.getX();  //获取x位置
                            currentY = event.getY();  //获取y位置
                            System.out.println("手指按下，停止自动播放");
                            break;
                        case MotionEvent.ACTION_UP:
                            lastX = event.getX();  //获取x位置
                            lastY = event.getY();  //获取y位置
                            distanceX = currentX - lastX;
                            distanceY = currentY - lastY;
                            Log.e("distanceX", "" + distanceX);
                            Log.e("distanceY", "" + distanceY);
                            // Counts as a tap only when both axes moved less than 10 px. For
                            // example, down at (100,50) and up at (105,48) gives distances of −5
                            // and 2, so it is a tap.
                            if (Math.abs(distanceX) < 10 && Math.abs(distanceY) < 10) {
                                // Looks up the page last reported by onPageSelected, not this
                                // view's position. Type "3" requests the news item; any other type
                                // opens its link in a web view.
                                if (infos.get(selectPicPosition).getContent().equals("3")) {//圈子本地新闻
                                    Log.e("圈子本地新闻", "" + selectPicPosition);
                                    Map<String, String> map = new HashMap<>();
                                    map.put("userId", userId);
                                    map.put("newsId", infos.get(selectPicPosition).getUpfile());
                                    // The response arrives in mHandler as message 515 with the
                                    // JSON response as its object.
                                    NetUtil.executeHttpRequest(mContext, map,
                                            "https://www.running-app.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GTE_NEWS.getOpt(),
                                            mHandler, 515);
                                } else {//圈子外链
                                    Log.e("圈子外链", "");
                                    Intent intent = new Intent(mContext, WebViewStaticsShowActivity.class);
                                    intent.putExtra("news", infos.get(selectPicPosition).getUpfile());
                                    mContext.startActivity(intent);
                                }
                            }
                            // Clears the stored coordinates after each release, so the next
                            // gesture starts from zero.
                            currentX = 0;
                            currentY = 0;
                            lastX = 0;
                            lastY = 0;
                            System.out.println("手指抬起，继续播放");
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            // A cancelled touch clears any pending tick and restarts auto-rotation
                            // 3000 ms later; handler already exists, because it is created on the
                            // header bind before pages are shown.
                            handler.removeCallbacksAndMessages(null);
                            handler.sendMessageDelayed(Message.obtain(), 3000);
                            System.out.println("事件取消，继续播放");
                            break;
                    }
                    return true;
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 修改关注状态的回调接口
     */
    public interface ConcernInterface {
        /**
         * Gets the moment's datas index and true to follow, false to unfollow.
         */
        public void doConcern(int circlePosition, boolean isConcern);
    }

    /**
     * 修改点赞状态的回调接口
     */
    public interface PraiseInterface {
        /**
         * Gets the moment's datas index, true to like or false to unlike, and the current user's
         * Likelist entry.
         */
        public void doPraise(int circlePosition, boolean isPraise, Likelist mlikelist);
    }

    /**
     * 修改文本输入框的显示状态的接口
     */
    public interface UpdateEditTextBodyVisible {
        /**
         * Called with View.VISIBLE and a config saying whether the new comment is top-level or a
         * reply.
         */
        void editTextBodyVisible(int visibility, CommentConfig commentConfig);

    }

    /**
     * 删除动态的回调接口
     */
    public interface DeleteCircleInterface {
        /**
         * Receives the id of the moment to delete.
         */
        void deleteCircle(String circleId);

    }

    /**
     * 删除评论的回调借口
     */
    public interface DeleteCommentInterface {
        /**
         * Receives the moment's datas index and the id of the comment to delete.
         */
        void deleteComment(int circlePosition, String commentId);

    }

    /**
     * Handles the news request result: on statusCode 1, the "data" field is parsed into News and
     * shown in ShowActivity. Any other status or message code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 515://本地新闻
                    JSONObject respon = (JSONObject) msg.obj;
                    if (respon.getIntValue("statusCode") == 1) {//请求成功
                        Log.e("获取本地新闻成功", "获取本地新闻成功");
                        News news = com.alibaba.fastjson.JSON.parseObject(respon.getString("data"), News.class);
                        if (news != null) {
                            Intent intent = new Intent(context, ShowActivity.class);
                            intent.putExtra("news", news);
                            context.startActivity(intent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
