/*
 * Publishes a text post that starts with one image path taken from the launching Intent. That path
 * goes into both the displayed list and the upload list, and the upload list is mirrored into the
 * shared CompressImageUtil.selectPaths. Pressing release submits the text first. The handler then
 * stores the returned post id and uploads the images one request at a time, each successful reply
 * on what 1002 triggering the next, while count tracks the position and a dialog shows progress.
 * Each time the screen stops it sends a broadcast whose action is CircleFragment.TAG.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.ImageBeen;
import com.evverel.android.doctegtherrun.fragment.CircleFragment;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.utils.CompressImageUtil;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReleaseTraceActivity extends BaseActivity {

    private ImageView iv_back;
    private ImageView iv_release;
    private ImageView add_pic;
    private EditText et_talk;
    private GridView girdView;
    private GirdAdapter girdAdapter;
    /**
     * Paths shown by the grid; GirdAdapter reads this field on every call, so after replacing it
     * the code installs a new adapter to show the change.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    private RelativeLayout rl_sync;
    private TextView tv_num_words;
    private String userId;
    private CustomDialog mDialog;
    /**
     * Post id returned by the text submission; sendFile sends an image request only when it is
     * non-empty.
     */
    private String momentId;
    /**
     * Index into CompressImageUtil.selectPaths of the next upload; it goes back to 0 on network
     * loss, on a failed reply and after the last image.
     */
    private int count = 0;//正在上传的第几张图
    /**
     * Paths to upload; its size decides whether release uploads anything and when the upload chain
     * ends.
     */
    private ArrayList<String> realImages = new ArrayList<>();
    /**
     * Choice handed to SelectSyncActivity; synchronizeLocation holds the value actually sent with
     * the post.
     */
    private String defaultSelect = "0";
    private String synchronizeLocation = "";
    private String traceUrl ;
    private TextView tvTitle;
    private TextView tvMessage;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Uses the stub drawable while loading, for empty URIs and on failure, caches in memory and on
     * disc, and samples images down by powers of two.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub)
            .showImageForEmptyUri(R.drawable.icon_stub).showImageOnFail(R.drawable.icon_stub).cacheInMemory(true)
            .cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

    @Override
    public void setContentLayout() {
        // The stored login's user id, sent as userId with the post.
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        defaultSelect = "0";
        synchronizeLocation = defaultSelect;
        // initView puts this path into both lists, so it has to be read before initView runs.
        traceUrl = getIntent().getStringExtra("traceUrl");
        setContentView(R.layout.activity_release_trace);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // One dialog is built and reused for every upload; tvMessage is its text view, which
        // sendFile fills with progress such as "2/3".
        mDialog = new CustomDialog(this, R.layout.dialog_show_upfiles_count, R.style.Theme_dialog_set);
        tvMessage = (TextView) mDialog.findViewById(R.id.tv_content);
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_release = (ImageView) findViewById(R.id.iv_release);
        add_pic = (ImageView) findViewById(R.id.add_pic);
        et_talk = (EditText) findViewById(R.id.et_talk);
        girdView = (GridView) findViewById(R.id.girdView);
        rl_sync = (RelativeLayout) findViewById(R.id.rl_sync);
        tv_num_words = (TextView) findViewById(R.id.tv_num_words);
        iv_back.setOnClickListener(this);
        iv_release.setOnClickListener(this);
        add_pic.setOnClickListener(this);
        rl_sync.setOnClickListener(this);
        et_talk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows 500 minus the current length, so 120 characters display as 380 remaining.
                tv_num_words.setText("可输入" + (500 - s.length()) + "字");
            }
        });

        // The passed path is the only upload candidate and the only grid entry, so the add button
        // is hidden and the grid shown at once.
        realImages.add(traceUrl);
        SaveImages(realImages);
        Log.e("realImages", "不包含加号的真实图片" + realImages.size());
        imgList.add(traceUrl);
        add_pic.setVisibility(View.GONE);
        girdView.setVisibility(View.VISIBLE);
        girdAdapter = new GirdAdapter();
        girdView.setAdapter(girdAdapter);


    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_release:
                // Trimmed text that comes out blank only shows a toast and sends nothing, so
                // images alone cannot be published from here.
                String content = et_talk.getText().toString().trim();
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                if (!content.isEmpty()) {
                    map.put("content", content);
                    map.put("synchronizeLocation", synchronizeLocation);
                    // The reply comes back on mHandler as what 1001; image uploads start only
                    // after that reply supplies the post id.
                    NetUtil.executeHttpRequest(this, map, "https://www.api-server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_SUBMIT_DYNAMIC.getOpt(), mHandler, 1001);
                } else {
                    ToastUtil.showShort(getApplicationContext(), "请填写动态内容");
                }
                break;
            case R.id.add_pic:
                // The first Runnable runs when the storage permission is granted and opens the
                // image selector; the second runs on refusal and shows a toast.
                requestPermission(6, "android.permission.WRITE_EXTERNAL_STORAGE", new Runnable() {
                    //成功回调处理
                    @Override
                    public void run() {
                        ImageSelectorActivity.start(ReleaseTraceActivity.this, 5, 1, true, true, false);

                    }
                }, new Runnable() {
                    //失败回调处理
                    @Override
                    public void run() {

                        Utils.showToast(ReleaseTraceActivity.this, R.string.setPtession);
                    }
                });
                break;
            case R.id.rl_sync:
                // Request code 10 routes the reply to the branch that reads selectGroup into
                // synchronizeLocation.
                Intent intent = new Intent(this, SelectSyncActivity.class);
                intent.putExtra("defaultSelect", defaultSelect);
                startActivityForResult(intent, 10);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", requestCode + "");
        Log.e("requestCode", requestCode + "");
        // Both lists are taken from the same outputList extra; the add_pic drawable entry is
        // appended to imgList only after SaveImages has copied the upload paths.
        if (resultCode == RESULT_OK && requestCode == 66) {
            imgList = (ArrayList<String>) data.getSerializableExtra("outputList");
            realImages = (ArrayList<String>) data.getSerializableExtra("outputList");
            SaveImages(realImages);
            Log.e("realImages", "不包含加号的真实图片" + realImages.size());
            imgList.add(drawableToByte(getResources().getDrawable(R.drawable.add_pic)));
            add_pic.setVisibility(View.GONE);
            girdView.setVisibility(View.VISIBLE);
            girdAdapter = new GirdAdapter();
            girdView.setAdapter(girdAdapter);
        } else if (requestCode == 10 && null != data) {
            synchronizeLocation = data.getStringExtra("selectGroup");
            Log.e("synchronizeLocation", synchronizeLocation);
            Log.e("synchronizeLocation", synchronizeLocation);
        }
    }


    /**
     * Clears the shared selectPaths and refills it with one ImageBeen per path, stopping at 10
     * entries. The loop bound comes from the parameter while the paths are read from the
     * realImages field; both callers pass that field itself. sendFile later reads upload paths
     * from selectPaths by index.
     */
    private void SaveImages(ArrayList<String> realImages) {
        CompressImageUtil.selectPaths.clear();
        for (int i = 0; i < realImages.size(); i++) {
            Log.e("realImages", "不包含加号的真实图片" + realImages.size());
            // With 12 paths, only the first 10 are copied.
            if(CompressImageUtil.selectPaths.size() < 10){
                ImageBeen imageBeen = new ImageBeen();
                imageBeen.setImgPath(this.realImages.get(i));
                CompressImageUtil.selectPaths.add(imageBeen);
                Log.e("存入CompressImageUtil", "position" + i);
            }
        }

    }


    /**
     * Reads imgList live at each call; getItemId returns 0 for every row.
     */
    public class GirdAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public Object getItem(int position) {
            return imgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PicViewHolder picViewHolder;
            // A new row inflates the layout and stores its holder as the tag; a recycled row
            // reuses the holder, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.girdview_pic_item, parent, false);
                picViewHolder = new PicViewHolder();
                picViewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(picViewHolder);
            } else {
                picViewHolder = (PicViewHolder) convertView.getTag();
            }
            imageLoader.displayImage("file://" + imgList.get(position), picViewHolder.imageView, options);
            return convertView;
        }
    }


    public class PicViewHolder {
        private ImageView imageView;

    }

    /**
     * Draws the drawable at its intrinsic size onto a new bitmap, using ARGB_8888 unless the
     * drawable reports itself opaque, in which case RGB_565. The bitmap is compressed to PNG and
     * returned as Base64 text with DEFAULT flags, which insert line breaks. A null drawable yields
     * null.
     */
    public synchronized String drawableToByte(Drawable drawable) {
        String data = null;
        if (drawable != null) {
            Bitmap bitmap = Bitmap.createBitmap(

                    drawable.getIntrinsicWidth(),

                    drawable.getIntrinsicHeight(),

                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888

                            : Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);

            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),

                    drawable.getIntrinsicHeight());

            drawable.draw(canvas);

            // Four bytes per pixel serve only as the starting buffer size, for example 100 by 100
            // gives 40000; the stream grows if the PNG is larger.
            int size = bitmap.getWidth() * bitmap.getHeight() * 4;

            // 创建一个字节数组输出流,流的大小为size
            ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
            // 设置位图的压缩格式，质量为100%，并放入字节数组输出流中
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            // 将字节数组输出流转化为字节数组byte[]

            byte[] byteArray = baos.toByteArray();

            data = Base64.encodeToString(byteArray, Base64.DEFAULT);
        }

        return data;
    }


    /**
     * Uploads the file at index i of selectPaths, with position being the total count, so i 0 of 3
     * shows "1/3". stubMsg is not read here.
     */
    private void sendFile(String stubMsg, int i, int position) {
        tvMessage.setText((i + 1) + "/" + position);
        if (!NetUtil.isNetDeviceAvailable(getApplicationContext())) {
            ToastUtil.showShort(getApplicationContext(), "网络断开，请连接网络");
            mDialog.dismiss();
            // Resetting count makes the next release start again from the first image.
            count = 0;
        } else {
            Log.e("现在上传第", i + "张");
            String fileName = CompressImageUtil.selectPaths.get(i).getImgPath();
            Log.e("上传的fileName", fileName);
            //创建file对象  
            File file = new File(fileName);
            Map<String, String> map = new HashMap<>();
            // The reply arrives on mHandler as what 1002, which advances count and calls back here
            // for the next image.
            if (!momentId.isEmpty()) {
                map.put("momentId", momentId);
                NetUtil.executeHttpRequestFile(this, map, file, "files", "https://www.api-server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_SUBMIT_DYNAMIC_IMG.getOpt(), mHandler, 1002);
            }
        }


    }

    /**
     * Created with the activity on the constructing thread's looper; it receives both the post
     * reply and each image reply.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    JSONObject respose;
                    respose = ((JSONObject) (msg.obj));
                    // getBoolean returns a boxed Boolean, which is compared with equals against
                    // true.
                    if (respose.getBoolean("success").equals(true)) {
                        String message = respose.getString("message");
                        Log.e("message", message);
                        // The data field holds the post id, stored before any upload because every
                        // image request carries it.
                        momentId = respose.getString("data");
                        Log.e("data", "动态ID：" + momentId);
                        if (realImages.size() > 0) {
                            mDialog.show();
                            Log.e("上传图片", "----图片----------count---" + count);
                            sendFile("正在上传图片", count, realImages.size());
                        } else {
                            // With no images to send, a successful post closes the screen at once.
                            finish();
                        }

                    } else {
                        // A failed submission keeps the screen open with the server's message, so
                        // the user can retry.
                        ToastUtil.showShort(getApplicationContext(), respose.getString("message"));
                    }


                    break;
                case 1002:
                    JSONObject jsonObject;

                    jsonObject = ((JSONObject) (msg.obj));
                    // A reply without success stops the chain, closes the progress dialog and
                    // shows the server message.
                    if (jsonObject.getBoolean("success").equals(true)) {
                        count++;
                        // count moves forward only on a successful reply, and the chain stops once
                        // count reaches realImages.size(). With 3 images the requests go out for
                        // count 0, 1 and 2 before the dialog closes.
                        if (count < realImages.size()) {
                            sendFile("正在上传图片", count, realImages.size());
                        } else {
                            mDialog.dismiss();
                            ToastUtil.showShort(getApplicationContext(), "发布动态成功");
                            Log.e("最后一张上传成功", "啦啦啦" + count);
                            count = 0;
                            CompressImageUtil.selectPaths.clear();
                            finish();
                        }
                    } else {
                        mDialog.dismiss();
                        count = 0;
                        ToastUtil.showShort(getApplicationContext(), jsonObject.getString("message"));
                    }
                    break;
            }
        }
    };

    /**
     * Runs whenever the screen stops, including when the selector or SelectSyncActivity covers it,
     * not only after publishing; the extra page carries the value ReleaseTalkActivity.
     */
    @Override
    protected void onStop() {
        Log.e("onStop", "关闭页面是否执行了该方法");
        Intent intent = new Intent();
        intent.setAction(CircleFragment.TAG);
        intent.putExtra("page", "ReleaseTalkActivity");
        Log.e("调用广播", "发送广播");
        sendBroadcast(intent);
        super.onStop();
    }
}
