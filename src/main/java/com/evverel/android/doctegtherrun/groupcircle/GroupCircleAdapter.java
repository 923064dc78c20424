/*
 * Binds a list of CircleBean moments to RecyclerView rows that all use the same layout. Each row
 * shows the author's avatar and name, a relative time, expandable text, an image grid, up to five
 * comments, a like count and a follow button. Row actions are not carried out here. Likes,
 * follows, comment deletion and opening the comment box go to callbacks that the host registers
 * through the set methods, along with the row position. The logged-in user's id, name and image
 * are read once in the constructor and decide each row's like icon, comment action and follow
 * button. Two static timestamps throttle taps on the like and follow buttons.
 */
package com.evverel.android.doctegtherrun.groupcircle;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.CircleDetailActivity;
import com.evverel.android.doctegtherrun.activity.GroupHomeActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.circle.BaseRecycleViewAdapter;
import com.evverel.android.doctegtherrun.circle.CommentConfig;
import com.evverel.android.doctegtherrun.circle.ExpandTextView;
import com.evverel.android.doctegtherrun.circle.FiveImageView;
import com.evverel.android.doctegtherrun.circle.GlideCircleTransform;
import com.evverel.android.doctegtherrun.circle.ImagePagerActivity;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;
import com.evverel.android.doctegtherrun.utils.DateUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupCircleAdapter extends BaseRecycleViewAdapter {
    private List<CircleBean> datas;
    /**
     * Time of the last accepted like tap (lTime) and the last accepted follow tap (clTime), in
     * epoch milliseconds. They are static, so one 900 ms window covers every row and every adapter
     * instance: taps at 0 ms and 500 ms count once, and a tap at 900 ms counts again.
     */
    public static long lTime = 0;
    public static long clTime = 0;

    public List<CircleBean> getDatas() {

        // Creates an empty list on first call when none was set, so callers always get a list they
        // can fill.
        if (datas == null) {

            datas = new ArrayList<>();

        }
        return datas;

    }

    public void setDatas(List<CircleBean> datas) {
        this.datas = datas;
    }

    private Context context;

    /**
     * The user's id, name and image are stored once; a later login change is not seen by this
     * adapter instance.
     */
    public GroupCircleAdapter(Context context) {
        this.context = context;
        userId = LoginReInfoSharedPrefHelper.getInstance(context).getLoginReInfo(context).getUserId();
        userName = LoginReInfoSharedPrefHelper.getInstance(context).getLoginReInfo(context).getUserName();
        userImage = LoginReInfoSharedPrefHelper.getInstance(context).getLoginReInfo(context).getImgpath();

    }

    private String userId;
    private String userName;
    private String userImage;

    private UpdateEditTextBodyVisible updateEditTextBodyVisible;

    public interface UpdateEditTextBodyVisible {
        /**
         * Asks the host to show or hide the comment input; the CommentConfig names the moment and,
         * for a reply, the comment being answered.
         */
        void editTextBodyVisible(int visibility, CommentConfig commentConfig);
    }

    public void setUpdateEditTextBodyVisible(UpdateEditTextBodyVisible updateEditTextBodyVisible) {
        this.updateEditTextBodyVisible = updateEditTextBodyVisible;
    }

    private DeleteCircleInterface deleteCircleInterface;

    public interface DeleteCircleInterface {
        void deleteCircle(String momentid);
    }

    public void setDeleteCircleInterface(DeleteCircleInterface deleteCircleInterface) {
        this.deleteCircleInterface = deleteCircleInterface;
    }


    private DeleteCommentInterface deleteCommentInterface;

    public interface DeleteCommentInterface {
        void deleteComment(int index, String muRelaId);
    }

    public void setDeleteCommentInterface(DeleteCommentInterface deleteCommentInterface) {
        this.deleteCommentInterface = deleteCommentInterface;
    }

    private PraiseInterface praiseInterface;

    public interface PraiseInterface {
        /**
         * dotype is true to add a like and false to remove it; likelist carries the current user's
         * id, name and image.
         */
        void doPraise(int index, boolean dotype, Likelist likelist);
    }

    public void setPraiseInterface(PraiseInterface praiseInterface) {
        this.praiseInterface = praiseInterface;
    }

    private ConcernInterface concernInterface;

    public interface ConcernInterface {
        /**
         * isConcern is false only when the row's status equals the followed text, and true
         * otherwise.
         */
        void doConcern(int index, boolean isConcern);
    }

    public void setConcernInterface(ConcernInterface concernInterface) {
        this.concernInterface = concernInterface;
    }

    @Override
    public int getItemViewType(int position) {
        // A single row type, so onCreateViewHolder always inflates item_group_circle.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_circle, parent, false);
        holder = new GroupCircleViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        final int circlePosition = position;

        final GroupCircleViewHolder recycleHolder = (GroupCircleViewHolder) holder;
        final CircleBean circleBean = datas.get(position);
        final String circleId = circleBean.getMomentid();
        String name = circleBean.getMomentcreateusername();
        String headImg = circleBean.getMomentcreateuserimage();
        final String content = circleBean.getMomentcontent();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        formatter.format(circleBean.getMomentcreatetime());
        // The create time is treated as epoch milliseconds and shown relative to today by
        // DateUtils.
        Date date = new Date(circleBean.getMomentcreatetime());


        final List<Momentcomment> commentsDatas = circleBean.getMomentcomment();
        final List<Likelist> likelist = circleBean.getLikelist();

        Glide.with(context).load(headImg).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.circle_avater).transform(new GlideCircleTransform(context)).into(recycleHolder.headIv);

        try {
            recycleHolder.nameTv.setText(EmojiUtil.emojiRecovery(name));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        recycleHolder.tv_time.setText(DateUtils.fromToday(date));


        // Reset to the not-liked icon first because rows are recycled; without it a row could keep
        // the liked icon of a moment bound to it earlier.
        recycleHolder.iv_praise.setImageResource(R.drawable.yqp_circle_click_no);

        // A null list appends as "null" and an empty standard List prints "[]", so this branch
        // runs only for a non-null, non-empty list.
        if (!(new StringBuilder().append(likelist).append("").toString().equals("null")) && !(new StringBuilder().append(likelist).append("").toString().equals("[]"))) {

            // The count covers every like, e.g. 3 likes shows 3; the loop then switches to the
            // liked icon if any of them belongs to the current user.
            recycleHolder.tv_praise.setText("" + likelist.size());

            for (int i = 0; i < likelist.size(); i++) {
                String praiseId = likelist.get(i).getUserId();
                if (userId.equals(praiseId)) {

                    Log.e("我点赞了该条动态","我");

                    recycleHolder.iv_praise.setImageResource(R.drawable.yqp_circle_click_yes);

                }

            }

        } else {

            recycleHolder.tv_praise.setText("");

        }

        recycleHolder.iv_praise.setOnClickListener(new View.OnClickListener() {
            private Boolean praise = false;
            @Override
            public void onClick(View v) {


                long cTime = System.currentTimeMillis();

                // The tap is ignored unless 900 ms have passed since the last accepted like tap on
                // any row.
                if (cTime - lTime >= 900) {
                    lTime = System.currentTimeMillis();

                    // The entry describes the current user and is sent both to add and to remove a
                    // like.
                    Likelist likeitem = new Likelist();
                    likeitem.setUserId(userId);
                    likeitem.setUserImage(userImage);
                    likeitem.setUserName(userName);


                    // Same non-null, non-empty test as above, done on the list's text form.
                    if (!(""+ String.valueOf(likelist)).equals("null") && !(""+String.valueOf(likelist)).equals("[]")){

                        for (int i = 0; i < likelist.size(); i++) {

                            String praiseId = likelist.get(i).getUserId();

                            if (userId.equals(praiseId)) {

                                praise = true;

                            }

                        }

                    }





                    // If this user already liked the moment, the tap removes the like (false);
                    // otherwise it adds one (true). The adapter leaves likelist unchanged and lets
                    // the host update it.
                    if (praise) {

                        Log.e("adapteradapter"," 现在点击就是取消点赞");
                        praiseInterface.doPraise(position,false, likeitem);


                    } else {


                        Log.e("adapteradapter"," 现在点击就是点赞");
                        praiseInterface.doPraise(position,true, likeitem);
                    }


                }
            }
        });


        if (!TextUtils.isEmpty(content)) {
            // Restores the saved expand state and writes changes back to the bean, so a long text
            // stays expanded or collapsed after its row is recycled.
            recycleHolder.contentTv.setExpand(circleBean.isExpand());
            recycleHolder.contentTv.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                @Override
                public void statusChange(boolean isExpand) {
                    circleBean.setExpand(isExpand);
                }
            });
            recycleHolder.contentTv.setText(content);
        }
        recycleHolder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        // Comments are handled only for a non-null, non-empty list; otherwise the comment area and
        // the more-comments row are hidden.
        if (!(new StringBuilder().append(commentsDatas).append("").toString().equals("null")) && !(new StringBuilder().append(commentsDatas).append("").toString().equals("[]"))) {


            Log.e("处理评论列表", "处理评论列表");
            recycleHolder.commentList.setOnItemClickListener(new GroupCommentListView.OnItemClickListener() {
                @Override
                public void onItemClick(int commentPosition) {
                    Momentcomment comment = commentsDatas.get(commentPosition);
                    String userId = comment.getUserId();
                    // Tapping your own comment opens the delete dialog; tapping someone else's
                    // opens the input as a reply to that comment.
                    if (GroupCircleAdapter.this.userId.equals(userId)) {
                        CommentDialog dialog = new CommentDialog(context, deleteCommentInterface, comment, circlePosition);
                        dialog.show();
                    } else {
                        CommentConfig commentConfig = new CommentConfig();

                        commentConfig.circlePosition = circlePosition;
                        commentConfig.circleID = circleId;
                        commentConfig.commentPosition = commentPosition;
                        commentConfig.commentType = CommentConfig.Type.REPLY;
                        Log.e("getMurelaid1", comment.getMuRelaId() + "");
                        commentConfig.replyMuRelaId = comment.getMuRelaId();
                        commentConfig.replyUser = comment.getEnable();

                        updateEditTextBodyVisible.editTextBodyVisible(View.VISIBLE, commentConfig);
                    }
                }
            });
            // A long press opens the same dialog for any comment, whoever wrote it.
            recycleHolder.commentList.setOnItemLongClickListener(new GroupCommentListView.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(int commentPosition) {
                    Momentcomment comment = commentsDatas.get(commentPosition);
                    CommentDialog dialog = new CommentDialog(context, deleteCommentInterface, comment, circlePosition);
                    dialog.show();
                }
            });


            List<Momentcomment> commentItems5 = new ArrayList<>();
            // With more than five comments only the first five are listed and the more-comments
            // row opens the moment's detail screen, e.g. 8 comments shows 5 plus the link; five or
            // fewer are all listed.
            if (commentsDatas.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    commentItems5.add(commentsDatas.get(i));
                }

                recycleHolder.commentList.setDatas(commentItems5);
                recycleHolder.ll_more_comment.setVisibility(View.VISIBLE);
                recycleHolder.tv_number_comment.setVisibility(View.VISIBLE);
                int otherComment = commentsDatas.size() - 5;
                recycleHolder.tv_number_comment.setText("查看更多评论");

                recycleHolder.ll_more_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The cast needs the adapter to be built with a GroupHomeActivity whenever
                        // a row has more than five comments, or this tap throws
                        // ClassCastException.
                        Intent intent = new Intent((GroupHomeActivity) context, CircleDetailActivity.class);
                        intent.putExtra("momentId", circleBean.getMomentid());
                        context.startActivity(intent);
                        CircleDetailActivity.Where_Is_Comming = 2;


                    }
                });

            } else {
                recycleHolder.ll_more_comment.setVisibility(View.GONE);
                recycleHolder.commentList.setDatas(commentsDatas);
            }

            recycleHolder.commentList.setVisibility(View.VISIBLE);
            recycleHolder.digCommentBody.setVisibility(View.VISIBLE);

        } else {
            Log.e("没有评论列表", "没有评论列表");
            recycleHolder.ll_more_comment.setVisibility(View.GONE);
            recycleHolder.commentList.setVisibility(View.GONE);
            recycleHolder.digCommentBody.setVisibility(View.GONE);
        }
        // The comment button always starts a new top-level comment (PUBLIC) on this moment, so no
        // comment position is set.
        recycleHolder.tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentConfig commentConfig = new CommentConfig();

                Log.e("circleId", circleId + "");
                commentConfig.circlePosition = circlePosition;
                commentConfig.circleID = circleId;
                commentConfig.commentType = CommentConfig.Type.PUBLIC;
                updateEditTextBodyVisible.editTextBodyVisible(View.VISIBLE, commentConfig);
            }

        });


        Log.e("TYPE_IMAGE", "判断为图片、图片、图片" + position);
        final List<String> photoUrls = circleBean.getMomentpicture();


        // The grid is shown only for a non-null, non-empty picture list.
        if (photoUrls != null && photoUrls.size() > 0) {
            recycleHolder.five_image.setVisibility(View.VISIBLE);
            recycleHolder.five_image.setList(photoUrls, context);
            recycleHolder.five_image.setOnItemClickListener(new FiveImageView.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());

                    /**
                     * 执行imageBrower
                     */
                    ImagePagerActivity.startImagePagerActivity((GroupHomeActivity) context, photoUrls, position, imageSize);
                }
            });
        } else {
            recycleHolder.five_image.setVisibility(View.GONE);
        }


        // The not-followed status shows a follow prompt; any other status text is shown as it is.
        if (circleBean.getStatus().equals("未关注")) {

            recycleHolder.tv_concern.setText("+关注");

        } else {

            recycleHolder.tv_concern.setText(circleBean.getStatus());

        }

        // Your own moments get no follow button, so the listener below is set only on other users'
        // moments.
        if (userId.equals(circleBean.getMomentcreateuserid())) {

            recycleHolder.tv_concern.setVisibility(View.GONE);


        } else {


            recycleHolder.tv_concern.setVisibility(View.VISIBLE);

            recycleHolder.tv_concern.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long cTime = System.currentTimeMillis();

                    // Throttled like the like button but with its own timestamp, so a like tap
                    // does not block a follow tap.
                    if ((cTime - clTime) >= 900) {
                        clTime = System.currentTimeMillis();


                        // When the status reads as followed, the tap unfollows (false); any other
                        // status follows (true).
                        if (circleBean.getStatus().equals("已关注")) {


                            concernInterface.doConcern(position, false);

                        } else {


                            concernInterface.doConcern(position,true);

                        }

                    }

                }
            });


        }


    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }


}
