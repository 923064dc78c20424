/*
 * Lets the user write a text post, attach local images and pick a sync location, then publishes
 * the text first and uploads the images afterwards. Images come back from the image selector, go
 * into the grid data source imgList, and their paths are copied into the static
 * CompressImageUtil.selectPaths list. Tapping publish sends the emoji-encoded text, and handler
 * case 1001 reads the returned moment id. sendFile and handler case 1002 then upload one image per
 * round trip, with the count field as the shared index into selectPaths. onStop broadcasts to the
 * circle fragment chosen by Where_Is_Comming.
 */
package com.evverel.android.doctegtherrun.activity;

import android.Manifest;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.ImageBeen;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;
import com.evverel.android.doctegtherrun.fragment.CircleFragment;
import com.evverel.android.doctegtherrun.fragment.GroupCircleFragment;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.utils.CompressImageUtil;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yongchun.library.view.ImageSelectorActivity;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The BaseActivity hooks run in this order: setContentLayout, dealLogicBeforeInitView, initView,
 * dealLogicAfterInitView. Taps on the bound views are routed to onClickEvent.
 */
public class ReleaseTalkActivity extends BaseActivity {

    /**
     * Data source for the grid: the selected image paths, followed by one extra entry that stands
     * for the add tile.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    private ImageView iv_back;
    private ImageView iv_release;
    private ImageView add_pic;
    /**
     * Static, so it is shared by every instance and keeps its value between openings; only the
     * values 1 and 2 make onStop send a broadcast.
     */
    public static int Where_Is_Comming = 1;
    private GridView girdView;
    private TextView tvMessage;
    private GirdAdapter girdAdapter;
    /**
     * Zero-based index of the image being uploaded; it is advanced only by handler case 1002 and
     * reset to 0 when the chain ends.
     */
    private int count = 0;
    /**
     * The handler treats realImages.size() - 1 as the number of images to upload.
     */
    private ArrayList<String> realImages = new ArrayList<>();
    private EmojiconEditText et_talk;
    private String userId;
    /**
     * Server id of the published post, set in case 1001; sendFile only sends a file while it is
     * non-empty.
     */
    private String momentId;
    private TextView tv_num_words;
    private String runGroupId;

    private String defaultSelect = "";//选择同步的位置，从上个页面传来的参数
    private String synchronizeLocation = "";//同步的位置
    private Boolean isRelease = false;//是否已经发布过
    private CustomDialog mDialog;
    private RelativeLayout rl_sync;

    @Override
    public void setContentLayout() {

        // The logged-in user's id, read once here and sent as "userId" with the post.
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        defaultSelect = getIntent().getStringExtra("defaultSelect");
        // Until SelectSyncActivity returns a choice, the post is synced to the location the caller
        // passed in.
        synchronizeLocation = defaultSelect;
        setContentView(R.layout.activity_release_talk);
    }

    @Override
    public void dealLogicBeforeInitView() {
        mDialog = new CustomDialog(ReleaseTalkActivity.this, R.layout.dialog_show_upfiles_count, R.style.Theme_dialog_set);
        // The progress dialog's text view, which sendFile rewrites before each upload.
        tvMessage = (TextView) mDialog.findViewById(R.id.tv_content);
    }

    @Override
    public void initView() {
        //获取控件
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_release = (ImageView) findViewById(R.id.iv_release);
        add_pic = (ImageView) findViewById(R.id.add_pic);
        et_talk = (EmojiconEditText) findViewById(R.id.et_talk);
        girdView = (GridView) findViewById(R.id.girdView);
        rl_sync = (RelativeLayout) findViewById(R.id.rl_sync);
        tv_num_words = (TextView) findViewById(R.id.tv_num_words);

        //绑定监听事件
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

            /*监听输入文字个数*/
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters left out of 500; for example, 120 typed characters display
                // 可输入380字.
                tv_num_words.setText("可输入" + (500 - s.length()) + "字");
            }
        });


    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()) {

            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_release://发布动态

                // If encoding throws, content stays empty, and the empty check below rejects the
                // post.
                String content = "";
                try {
                    // The text is trimmed before encoding, so input made only of whitespace counts
                    // as empty.
                    content = EmojiUtil.emojiEncode(et_talk.getText().toString().trim());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.e("发布动态", content);
                Log.e("发布动态", content);
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                if (content.isEmpty()) {
                    ToastUtil.showShort(getApplicationContext(), "请填写动态内容");
                    return;
                } else {
                    map.put("content", content);
                    // isRelease is set before the request is sent, so further taps do not submit
                    // the text a second time; it is cleared when the server reports failure.
                    if (!isRelease) {
                        isRelease = true;
                        //同步位置
                        map.put("synchronizeLocation", synchronizeLocation);
                        // The reply arrives on mHandler as message 1001 and moves on to the image
                        // upload stage.
                        NetUtil.executeHttpRequest(this, map, "https://server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_SUBMIT_DYNAMIC.getOpt(), mHandler, 1001);
                        LoadDialog.show(this, "提交中");
                    }
                }
                break;
            case R.id.add_pic://添加图片
                // The selector opens only after permission request 6 for external storage
                // succeeds; on denial the second runnable shows a toast instead.
                requestPermission(6, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                    @Override
                    public void run() {
                        ImageSelectorActivity.start(ReleaseTalkActivity.this, 5, 1, true, true, false);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(ReleaseTalkActivity.this, R.string.setPtession);
                    }
                });
                break;
            case R.id.rl_sync:
                // The current default is passed along, and the choice comes back through
                // onActivityResult with request code 10.
                Intent intent = new Intent(this, SelectSyncActivity.class);
                intent.putExtra("defaultSelect",defaultSelect);
                startActivityForResult(intent, 10);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // The branch for resultCode RESULT_OK with request code 66 handles images returned under
        // "outputList". The branch for request code 10 handles a sync choice, and any result that
        // carries data is applied there.
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("requestCode", requestCode + "");
        Log.e("requestCode", requestCode + "");

        //设置图片
        if (resultCode == RESULT_OK && requestCode == 66) {
            //返回已选择的本地图片

            imgList = (ArrayList<String>) data.getSerializableExtra("outputList");//返回的图片
            // The same extra is read a second time for the upload list.
            realImages = (ArrayList<String>) data.getSerializableExtra("outputList");//返回的图片
            //存入数据
            SaveImages(realImages);
            Log.e("realImages", "不包含加号的真实图片" + realImages.size());//真实图片的数量

            // The appended Base64 string is never displayed as a path, because getView draws the
            // last position from the add_pic resource.
            imgList.add(drawableToByte(getResources().getDrawable(R.drawable.add_pic)));

            // The add button is swapped for the grid, and from then on the grid's last tile offers
            // a new selection.
            add_pic.setVisibility(View.GONE);
            girdView.setVisibility(View.VISIBLE);

            girdAdapter = new GirdAdapter();
            girdView.setAdapter(girdAdapter);

        } else if (requestCode == 10 && data != null) {
            // Replaces only the location sent with the post; defaultSelect keeps the value passed
            // in by the caller.
            synchronizeLocation = data.getStringExtra("selectGroup");
            Log.e("synchronizeLocation", synchronizeLocation);
            Log.e("synchronizeLocation", synchronizeLocation);
        }
    }

    /**
     * 将图片存入图片上传工具类里
     */
    private void SaveImages(ArrayList<String> realImages) {

        // Clearing first means that selectPaths holds only the current selection, in the order the
        // selector returned it.
        CompressImageUtil.selectPaths.clear();
        for (int i = 0; i < realImages.size(); i++) {
            Log.e("realImages", "不包含加号的真实图片" + realImages.size());//真实图片的数量
            // selectPaths is shared and static; it is cleared above and entries stop being added
            // once it holds 10.
            if (CompressImageUtil.selectPaths.size() < 10) {
                // sendFile reads these entries by index, so their order here is the upload order.
                ImageBeen imageBeen = new ImageBeen();
                imageBeen.setImgPath(realImages.get(i));
                CompressImageUtil.selectPaths.add(imageBeen);
                Log.e("存入CompressImageUtil", "position" + i);
            }
        }
    }

    /**
     * Holds the cell's ImageView so that a recycled convertView does not need findViewById again.
     */
    public class PicViewHolder {
        private ImageView imageView;

    }

    /**
     * Draws imgList as image thumbnails, with the final position used for the add tile.
     */
    public class GirdAdapter extends BaseAdapter {

        @Override
        public int getCount() {//包含最后一个加号
            // The count includes the trailing placeholder entry.
            return imgList.size();
        }

        @Override
        public Object getItem(int position) {
            return imgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, since nothing reads the ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PicViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.girdview_pic_item, parent, false);
                holder = new PicViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (PicViewHolder) convertView.getTag();
            }
            //添加图片按钮,最后一张是加号图片，且加号图片只能在图片小于6张的时候有效
            if (position == imgList.size() - 1) {
                // The add tile is offered only while imgList has fewer than 6 entries, counting
                // the placeholder; otherwise the last cell is hidden.
                if (imgList.size() < 6) {
                    holder.imageView.setImageResource(R.drawable.add_pic);
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new pick replaces the earlier one rather than adding to it. All
                            // three lists are emptied, the grid is hidden, and the selector is
                            // reopened.
                            imgList = new ArrayList<>();
                            realImages = new ArrayList<>();
                            CompressImageUtil.selectPaths.clear();
                            girdAdapter.notifyDataSetChanged();
                            girdView.setVisibility(View.GONE);
                            add_pic.setVisibility(View.VISIBLE);
                            ImageSelectorActivity.start(ReleaseTalkActivity.this, 5, 1, true, true, false);
                        }
                    });
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                imageLoader.displayImage("file://" + imgList.get(position), holder.imageView, options);
            }

            return convertView;
        }
    }

    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Shows the stub icon while loading and for a missing or failing image. Loaded images are
     * cached in memory and on disk and downsampled by powers of two.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub)            //设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.icon_stub)     //设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.icon_stub)          //设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)                            //设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)                              //设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .build();                                        // 创建配置过得DisplayImageOption对象

    /**
     * Handles the network replies: 1001 answers the text post and 1002 answers each image upload.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            switch (msg.what) {

                case 1001://提交动态文字

                    LoadDialog.dismiss(ReleaseTalkActivity.this);

                    // The message object is assumed to be a fastjson JSONObject holding "success",
                    // "message" and "data".
                    JSONObject respose = (JSONObject) msg.obj;


                    if (respose.getBoolean("success").equals(true)) {
                        String message = respose.getString("message");
                        Log.e("message", message);
                        // The "data" field of a successful post reply is taken as the new moment's
                        // id.
                        momentId = respose.getString("data");
                        Log.e("data", "动态ID：" + momentId);

                        // Uploads start only when realImages.size() - 1 is above zero; for
                        // example, a size of 4 gives three uploads, at indices 0, 1 and 2.
                        if (realImages.size() - 1 > 0) {
                            mDialog.show();
                            Log.e("上传图片", "----图片----------count---" + count);
                            sendFile(count, realImages.size() - 1);
                        } else {
                            finish();
                        }

                    } else {
                        isRelease = false;
                        ToastUtil.showShort(getApplicationContext(), respose.getString("message"));
                    }


                    break;
                case 1002:

                    //得到返回，说明此时已经上传成功了
                    JSONObject result = (JSONObject) msg.obj;
                    // Each successful upload reply triggers the next upload, so only one file is
                    // in flight at a time.
                    Boolean isSuccess = result.getBoolean("success");
                    if (isSuccess.equals(true)) {
                        count++;
                        // With realImages.size() of 4, uploads run for count values 0, 1 and 2;
                        // after the third reply count becomes 3 and the else branch finishes.
                        if (count < realImages.size() - 1) {
                            sendFile(count, realImages.size() - 1);
                        } else {
                            // After the last image the dialog closes, count and the static list
                            // are reset for the next post, and the screen finishes.
                            mDialog.dismiss();
                            ToastUtil.showShort(getApplicationContext(), "发布动态成功");
                            Log.e("最后一张上传成功", "啦啦啦" + count);
                            //发完清零，并将原来数据源清除
                            count = 0;
                            CompressImageUtil.selectPaths.clear();
                            finish();
                        }

                    } else {
                        // On an upload failure the chain stops and count returns to 0, and the
                        // screen stays open.
                        mDialog.dismiss();
                        count = 0;
                        ToastUtil.showShort(getApplicationContext(), result.getString("message"));
                    }

                    break;
            }
        }

    };

    //Drawable转Base64字符串
    public synchronized String drawableToByte(Drawable drawable) {

        // Stays null when the drawable is null, and the null is returned unchanged.
        String bitmapString = null;

        if (drawable != null) {
            // The bitmap takes the drawable's intrinsic size and uses ARGB_8888 unless the
            // drawable reports itself opaque, in which case it uses RGB_565.
            Bitmap bitmap = Bitmap
                    .createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            // Four bytes per pixel is only the stream's starting capacity; the PNG output may be
            // larger or smaller.
            int size = bitmap.getWidth() * bitmap.getHeight() * 4;
            // 创建一个字节数组输出流,流的大小为size
            ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
            // 設置位圖的壓縮格式，質量為100%，並放入字節數組輸出流中
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // 将字节数组输出流转化为字节数组byte[]
            byte[] imagedata = baos.toByteArray();
            // byte[] to String
            bitmapString = Base64.encodeToString(imagedata, Base64.DEFAULT);
        }
        // Base64.DEFAULT inserts line breaks into long output, so the string can span several
        // lines.
        return bitmapString;
    }


    /**
     * The count parameter shadows the field; size is the total number of images, shown in the
     * progress text.
     */
    private void sendFile(int count, int size) {

        // Progress is shown one-based; for example, count 0 with size 3 reads 上传图片（1/3).
        tvMessage.setText("上传图片（" + (count + 1) + "/" + size + ")");

        // When the network is down nothing is sent, so the upload chain stops and the progress
        // dialog is closed.
        if (!NetUtil.isNetDeviceAvailable(getApplicationContext())) {
            ToastUtil.showShort(getApplicationContext(), "网络断开，请连接网络");
            mDialog.dismiss();
            count = 0;
        } else {
            //上传图片
            //既然以上条件都满足，就开始正式上传动态（先传文字，再传图片）
            Log.e("现在上传第", count + "张");
            // Index count into selectPaths must be in range; SaveImages filled this list in the
            // order the images were picked.
            String fileName = (CompressImageUtil.selectPaths.get(count)).getImgPath();//每条动态的图片
            Log.e("上传的fileName", fileName);
            File file = new File(fileName);

            Map<String, String> map = new HashMap<>();
            // The file is posted under the "files" field, tagged with the moment id; the reply
            // comes back to the handler as message 1002.
            if (!momentId.isEmpty()) {
                map.put("momentId", momentId);
                NetUtil.executeHttpRequestFile(this, map, file, "files", "https://server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_SUBMIT_DYNAMIC_IMG.getOpt(), mHandler, 1002);
            }
        }
    }

    @Override
    protected void onStop() {
        Log.e("onStop", "关闭页面是否执行了该方法");
        // The broadcast goes out on every stop of this screen, whether or not a post was
        // published. Value 1 notifies CircleFragment's action and value 2 notifies
        // GroupCircleFragment's.
        if (Where_Is_Comming == 1) {
            Intent intent = new Intent();
            intent.setAction(CircleFragment.TAG);
            intent.putExtra("page", "ReleaseTalkActivity");
            Log.e("调用广播", "发送广播");
            sendBroadcast(intent);//发送广播，通知CircleFragment
        } else if (Where_Is_Comming == 2) {
            Intent intent = new Intent();
            intent.setAction(GroupCircleFragment.TAG);
            intent.putExtra("page", "ReleaseTalkActivity");
            Log.e("调用广播", "发送广播");
            sendBroadcast(intent);//发送广播，通知GroupCircleFragment
        }


        // The superclass onStop runs after the broadcast has been sent.
        super.onStop();
    }
}
