/*
 * Shows a news screen: an auto-advancing picture banner above a news list filtered by one of four
 * tags. onCreateView inflates the layout once and sends two requests through NetUtil, one for the
 * banner pictures and one for the tag list. Each reply comes back on mHandler under the what code
 * passed with its request. The tag reply records the four tag ids and loads the first tag's news,
 * and each tab click reloads page 1 for its own tag. The banner adapter, page listener and
 * MyHandler share pics, infos and selectPicPosition, so a tap on the banner opens whichever item
 * the page listener last selected.
 */
package com.evverel.android.doctegtherrun.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.ShowActivity;
import com.evverel.android.doctegtherrun.activity.WebViewStaticsShowActivity;
import com.evverel.android.doctegtherrun.adapter.NewsAdapter;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.ADInfo;
import com.evverel.android.doctegtherrun.been.News;
import com.evverel.android.doctegtherrun.been.Show;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.HorizontalViewPager;
import com.evverel.android.doctegtherrun.view.LoadMoreListView;
import com.evverel.android.doctegtherrun.view.RefreshAndLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so that the four tag tabs share a single onClick.
 */
public class NoteFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = NoteFragment.class.getName();
    private HorizontalViewPager viewpager_topimage;
    private LinearLayout ll_picture_points;
    private TextView tv_practical, tv_entertainment, tv_headline, tv_life;
    private int pageIndex = 2;
    private String userId;
    private int preRedPointIndex = 0;//前一个小红点位置索引
    /**
     * Only onPageSelected writes this, and banner taps read it instead of the touched page's own
     * position.
     */
    private int selectPicPosition = 0;//当前选中图片位置索引
    /**
     * Replaced by each successful banner reply; MyHandler takes the next page modulo its size.
     */
    private List<Show> pics = new ArrayList<Show>();
    /**
     * Rebuilt by every BannerAdapter constructor, using the same indexes as pics.
     */
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private RecyclerView recyclerView;
    /**
     * Created by the first showBanner and reused after that; its delayed messages drive the banner
     * auto-advance.
     */
    private MyHandler handler;
    /**
     * Replaced by every successful news reply, and each new list gets its own new NewsAdapter.
     */
    private List<News> mList = new ArrayList<News>();
    private List<News> allMyList = new ArrayList<News>();//所有消息列表
    private NewsAdapter newsAdapter;
    private RefreshAndLoadMoreView refresh_and_load_more;
    private View mView;
    private Activity activity;
    private LoadMoreListView lv_news;

    /**
     * Set from the tag reply by exact name match; any id whose name is missing from the reply
     * stays null, and that tab then passes null to initNews.
     */
    private String practicalID, entertainmentID, headlineID, lifeID;//实事 娱乐 头条 生活
    private String currentID;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * Every branch casts msg.obj to a fastjson JSONObject and treats a statusCode of 1 as success.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply to initTag.
                case 1050:
                    JSONObject tagRespon = (JSONObject) msg.obj;
                    if (tagRespon.getIntValue("statusCode") == 1) {
                        // A copy of the data array; if it is empty, no news load starts.
                        JSONArray array = new JSONArray(tagRespon.getJSONArray("data"));
                        if (array.size() > 0) {
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                String tagName = obj.getString("tagName");
                                // Names outside these four are ignored, and if two entries share a
                                // name, the later one's id is kept.
                                if (tagName.equals("实事")) {
                                    practicalID = obj.getString("tagId");
                                    // initView highlights the practical tab first, so the current
                                    // tag starts as this one.
                                    currentID = practicalID;
                                } else if (tagName.equals("娱乐")) {
                                    entertainmentID = obj.getString("tagId");
                                } else if (tagName.equals("头条")) {
                                    headlineID = obj.getString("tagId");
                                } else if (tagName.equals("生活")) {
                                    lifeID = obj.getString("tagId");
                                }
                            }
                            // Runs after the loop has read every entry; if no entry matched the
                            // practical name, it requests news with a null tag id.
                            initNews("1", practicalID);
                        }
                    }
                    break;
                // Reply to the banner request in initData.
                case 514:
                    JSONObject picResponse = (JSONObject) msg.obj;
                    if (picResponse.getIntValue("statusCode") == 1) {
                        // The list is compared as raw text, so only a literal "[]" skips parsing,
                        // and the previous banner then stays as it was.
                        if (!picResponse.getString("list").equals("[]")) {
                            pics = JSON.parseArray(picResponse.getString("list"), Show.class);
                            showBanner(pics);
                        }
                    }
                    break;
                // Reply to a tap on a local-news banner item; the parsed News goes to ShowActivity
                // as an extra.
                case 515:
                    JSONObject respon = (JSONObject) msg.obj;
                    if (respon.getIntValue("statusCode") == 1) {
                        Log.e("获取本地新闻成功", "获取本地新闻成功");
                        // A null parse result opens nothing.
                        News news = JSON.parseObject(respon.getString("data"), News.class);
                        if (news != null) {
                            Intent intent = new Intent(activity, ShowActivity.class);
                            intent.putExtra("news", news);
                            startActivity(intent);
                        }
                    }
                    break;
                // Reply to initNews; the loading dialog shown there is dismissed before the status
                // is checked, so it closes on failure too.
                case 1049:
                    LoadDialog.dismiss(activity);
                    JSONObject response = (JSONObject) msg.obj;
                    // On success with a non-empty list, a fresh adapter and a vertical layout
                    // manager are set on every reply. On failure or an empty list, only the toast
                    // is shown.
                    if (response.getIntValue("statusCode") == 1 && !response.getString("list").equals("[]")) {
                        mList = new ArrayList<News>();
                        mList = JSON.parseArray(response.getString("list"), News.class);
                        newsAdapter = new NewsAdapter(activity, mList);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(newsAdapter);
                    } else {
                        ToastUtil.showShort(activity, "该标签暂无新闻");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and loads once. On later calls the cached view is detached from its old parent
        // so it can be attached again, and no request is sent a second time.
        if (mView == null) {
            activity = getActivity();
            mView = activity.getLayoutInflater().inflate(R.layout.fragment_note, null);
            // Read once here and sent with every request this fragment makes, banner taps
            // included.
            userId = LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId();
            initView(mView);
            initData();
        } else {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;
    }

    /**
     * Asks for the banner pictures with type 1, then for the tags. Each reply is handled
     * separately under its own what code.
     */
    private void initData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "1");
        NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_SHOW_PIC.getOpt(), mHandler, 514);
        initTag();
    }

    /**
     * Asks for page 1 with a page size of 1, but the reply handler reads every entry of the
     * returned data array.
     */
    private void initTag() {//获取标签
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("pageIndex", "1");
        map.put("pageSize", "1");
        NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GETALL_NEWSTAG.getOpt(), mHandler, 1050);
    }

    /**
     * Does nothing when NetUtil reports no network device. Index "1" means a fresh load: both
     * lists are emptied and any existing adapter is notified before the request. Every caller in
     * this class passes "1".
     */
    private void initNews(String index, String tagId) {//获取本地新闻
        if (NetUtil.isNetDeviceAvailable(activity)) {
            if (index.equals("1")) {
                if (allMyList.size() > 0) {
                    allMyList.clear();
                }
                if (mList.size() > 0) {
                    mList.clear();
                }
                if (newsAdapter != null) {
                    newsAdapter.notifyDataSetChanged();
                }
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", userId);
            map.put("pageIndex", index);
            // Asks for up to 100 news items in one page.
            map.put("pageSize", "100");
            map.put("newsTagId", tagId);//新闻标签
            NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GETALLNEWS_BY_NEWSTAG.getOpt(), mHandler, 1049);
            // The 1049 branch of mHandler dismisses this dialog.
            LoadDialog.show(activity, "加载中");
        }
    }

    /**
     * Binds the views and the four tab listeners. The practical tab starts highlighted because the
     * tag reply loads that tag first.
     */
    private void initView(View mView) {
        viewpager_topimage = (HorizontalViewPager) mView.findViewById(R.id.viewpager_topimage);
        ll_picture_points = (LinearLayout) mView.findViewById(R.id.ll_picture_points);
        tv_practical = (TextView) mView.findViewById(R.id.tv_practical);
        tv_entertainment = (TextView) mView.findViewById(R.id.tv_entertainment);
        tv_headline = (TextView) mView.findViewById(R.id.tv_headline);
        tv_life = (TextView) mView.findViewById(R.id.tv_life);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);//新闻列表
        tv_practical.setOnClickListener(this);
        tv_entertainment.setOnClickListener(this);
        tv_headline.setOnClickListener(this);
        tv_life.setOnClickListener(this);
        tv_practical.setBackgroundColor(0xFF292930);//当前所点标签
        tv_practical.setTextColor(0xFFFFFFFF);//当前所点标签
    }

    /**
     * Works only with a non-empty list. Sets a new adapter and page listener, builds one dot per
     * picture, marks dot 0, and restarts the 3-second auto-advance.
     */
    private void showBanner(List<Show> pics) {
        //处理轮播图
        if (pics.size() > 0) {
            viewpager_topimage.setAdapter(new NoteFragment.BannerAdapter(activity, pics));
            viewpager_topimage.setOnPageChangeListener(new NoteFragment.MyOnPageChangeListener());
            // Clears the old dots so that a repeated banner reply does not add a second row.
            ll_picture_points.removeAllViews();
            for (int i = 0; i < pics.size(); i++) {
                ImageView imageView = new ImageView(activity);
                imageView.setBackgroundResource(R.drawable.top_pic_point);
                // The sizes are raw pixels, not dp: each dot is 10 by 10 with a 10-pixel gap on
                // its left.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);

                params.leftMargin = 10;
                imageView.setLayoutParams(params);
                // The selected dot is shown by its enabled flag, which onPageSelected moves from
                // dot to dot.
                imageView.setEnabled(false);

                ll_picture_points.addView(imageView);
            }

            ll_picture_points.getChildAt(0).setEnabled(true);
            preRedPointIndex = 0;

            //定时循环
            if (handler == null) {
                handler = new MyHandler();
            }
            // Drops any pending tick before queuing a new one, so repeated banner replies never
            // run two timers at once.
            handler.removeCallbacksAndMessages(null);
            handler.sendMessageDelayed(Message.obtain(), 3000);//延时3秒循环
        }
    }

    /**
     * Each tab gives itself the highlight colours, sets the other three to the plain colours,
     * records its tag id as current and reloads page 1 for that tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_practical:
                tv_practical.setBackgroundColor(0xFF292930);//当前所点标签
                tv_practical.setTextColor(0xFFFFFFFF);//当前所点标签
                tv_entertainment.setBackgroundColor(0xFF333339);
                tv_entertainment.setTextColor(0xFFCBCBCB);
                tv_headline.setBackgroundColor(0xFF333339);
                tv_headline.setTextColor(0xFFCBCBCB);
                tv_life.setBackgroundColor(0xFF333339);
                tv_life.setTextColor(0xFFCBCBCB);
                currentID = practicalID;
                initNews("1", practicalID);
                break;
            case R.id.tv_entertainment:
                tv_entertainment.setBackgroundColor(0xFF292930);//当前所点标签
                tv_entertainment.setTextColor(0xFFFFFFFF);//当前所点标签
                tv_practical.setBackgroundColor(0xFF333339);
                tv_practical.setTextColor(0xFFCBCBCB);
                tv_headline.setBackgroundColor(0xFF333339);
                tv_headline.setTextColor(0xFFCBCBCB);
                tv_life.setBackgroundColor(0xFF333339);
                tv_life.setTextColor(0xFFCBCBCB);
                currentID = entertainmentID;
                initNews("1", entertainmentID);
                break;
            case R.id.tv_headline:
                tv_headline.setBackgroundColor(0xFF292930);//当前所点标签
                tv_headline.setTextColor(0xFFFFFFFF);//当前所点标签
                tv_entertainment.setBackgroundColor(0xFF333339);
                tv_entertainment.setTextColor(0xFFCBCBCB);
                tv_practical.setBackgroundColor(0xFF333339);
                tv_practical.setTextColor(0xFFCBCBCB);
                tv_life.setBackgroundColor(0xFF333339);
                tv_life.setTextColor(0xFFCBCBCB);
                currentID = headlineID;
                initNews("1", headlineID);
                break;
            case R.id.tv_life:
                tv_life.setBackgroundColor(0xFF292930);//当前所点标签
                tv_life.setTextColor(0xFFFFFFFF);//当前所点标签
                tv_entertainment.setBackgroundColor(0xFF333339);
                tv_entertainment.setTextColor(0xFFCBCBCB);
                tv_practical.setBackgroundColor(0xFF333339);
                tv_practical.setTextColor(0xFFCBCBCB);
                tv_headline.setBackgroundColor(0xFF333339);
                tv_headline.setTextColor(0xFFCBCBCB);
                currentID = lifeID;
                initNews("1", lifeID);
                break;
        }
    }

    /**
     * One ImageView per picture. Creating the adapter also refills the fragment's infos list with
     * one ADInfo per picture, so it holds the current banner only.
     */
    public class BannerAdapter extends PagerAdapter {
        private List<Show> picLists;
        private Context mContext;
        /**
         * Touch coordinates shared by the listeners of every page this adapter creates. Each
         * finger lift resets them to 0.
         */
        private float currentX = 0;
        private float currentY = 0;
        private float distanceX = 0;
        private float distanceY = 0;
        private float lastX = 0;
        private float lastY = 0;

        public BannerAdapter(Context context, List<Show> picLists) {
            this.picLists = picLists;
            mContext = context;
            infos.clear();
            if (picLists.size() > 0) {
                for (int i = 0; i < picLists.size(); i++) {
                    ADInfo info = new ADInfo();
                    info.setUrl(picLists.get(i).getPicPath());
                    info.setContent(picLists.get(i).getPicType());//1表示本地新闻 其他表示外链
                    info.setUpfile(picLists.get(i).getPicHref());//1为本地新闻ID 其他表示外链地址 没有则为空
                    infos.add(info);
                }
            }
        }

        @Override
        public int getCount() {
            // One page per picture, with no extra pages for wrap-around; MyHandler wraps by
            // jumping back to page 0.
            return picLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(mContext);

            //把imageview对象添加到容器
            container.addView(imageView);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide loads the picture path into the view asynchronously.
            Glide.with(mContext).load(picLists.get(position).getPicPath()).into(new GlideDrawableImageViewTarget(imageView));

            // The listener returns true for every event, and it detects a tap by comparing the
            // down and up positions.
            imageView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            currentX = event.getX();
                            currentY = event.getY();
                            System.out.println("手指按下，停止自动播放");
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            lastX = event.getX();
                            lastY = event.getY();
                            distanceX = currentX - lastX;
                            distanceY = currentY - lastY;
                            // A tap means the finger lifted within 10 pixels of where it went down
                            // on both axes. For example, down at (100,50) and up at (104,47) gives
                            // distances -4 and 3, which is a tap; up at (130,50) gives -30, which
                            // is not.
                            if (Math.abs(distanceX) < 10 && Math.abs(distanceY) < 10) {
                                // Uses selectPicPosition, the page onPageSelected last reported,
                                // not this listener's position. A local item's id is requested and
                                // answered under what code 515. Any other item passes upfile to
                                // WebViewStaticsShowActivity.
                                if (infos.get(selectPicPosition).getContent().equals("1")) {//本地
                                    Log.e("首页本地新闻", "" + selectPicPosition);
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("userId", userId);
                                    map.put("newsId", infos.get(selectPicPosition).getUpfile());
                                    NetUtil.executeHttpRequest(mContext, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GTE_NEWS.getOpt(), mHandler, 515);
                                } else {//外链
                                    Log.e("首页外链", "");
                                    Intent intent = new Intent(mContext, WebViewStaticsShowActivity.class);
                                    intent.putExtra("news", infos.get(selectPicPosition).getUpfile());
                                    mContext.startActivity(intent);
                                }
                            }
                            // Resets the coordinates so the next gesture starts from a clean
                            // state.
                            currentX = 0;
                            currentY = 0;
                            lastX = 0;
                            lastY = 0;
                            System.out.println("手指抬起，继续播放");
                            break;
                        // A cancelled gesture, such as one a parent view intercepts, restarts the
                        // 3-second timer. handler is set by showBanner before this adapter is
                        // attached.
                        case MotionEvent.ACTION_CANCEL:
                            handler.removeCallbacksAndMessages(null);
                            handler.sendMessageDelayed(Message.obtain(), 3000);//延时3秒循环
                            System.out.println("事件取消，继续播放");
                            break;
                        default:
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
     * Each tick moves the banner on one page and queues the next tick 3 seconds later. Messages
     * are handled on the thread that called showBanner.
     */
    class MyHandler extends android.os.Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the pager's window is GONE, no next tick is queued. Auto-advance stays stopped
            // until showBanner or a cancelled touch queues a new one.
            if (viewpager_topimage.getWindowVisibility() == View.GONE) {
                handler.removeCallbacksAndMessages(null);
            } else {
                // Wraps with modulo. With 4 pictures, page 3 goes to (3+1)%4 = 0, which is set
                // without animation so the pager jumps back instead of scrolling through every
                // page.
                int cur = (viewpager_topimage.getCurrentItem() + 1) % pics.size();
                if (cur == 0) {
                    viewpager_topimage.setCurrentItem(cur, false);
                } else {
                    viewpager_topimage.setCurrentItem(cur);
                }
                //定时循环
                handler.sendMessageDelayed(Message.obtain(), 3000);//延时3秒循环
            }
        }
    }

    /**
     * Keeps the dot row and selectPicPosition in step with the visible page.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Relies on there being one dot per page, as showBanner creates them.
            ll_picture_points.getChildAt(preRedPointIndex).setEnabled(false);
            ll_picture_points.getChildAt(position).setEnabled(true);
            selectPicPosition = position;
            preRedPointIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
