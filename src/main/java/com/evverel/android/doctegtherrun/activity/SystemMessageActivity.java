/*
 * Shows one system message passed in the intent: its body text, its creation time and its image.
 * All views are filled in initView from that message. The image is loaded with Universal Image
 * Loader using options that show a default drawable while loading, for an empty path and on
 * failure, cache in memory and on disk, and round the corners. Tapping the back icon closes the
 * page.
 */
package com.evverel.android.doctegtherrun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.been.RunMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;

public class SystemMessageActivity extends BaseActivity {

    private TextView tv_message_cotent,tv_message_time;
    private ImageView iv_message_img,iv_back;
    private RunMessage message;
    //图片加载工具类初始化
    ImageLoader imageLoader = ImageLoader.getInstance();
    // 设置显示图片时的参数
    DisplayImageOptions options = new DisplayImageOptions .Builder().showStubImage(R.drawable.yqp_register_default)
    .showImageForEmptyUri(R.drawable.yqp_register_default)  .showImageOnFail(R.drawable.yqp_register_default)
    .cacheInMemory(true)  .cacheOnDisc(true)   .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
    .displayer(new RoundedBitmapDisplayer(90))  .build();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_system_message);
        // The message is read here because initView uses it without a check. setContentLayout
        // therefore has to run before initView, and the extra has to be present.
        message = (RunMessage) getIntent().getSerializableExtra("message");
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        tv_message_cotent = findViewById(R.id.tv_message_cotent);
        tv_message_time = findViewById(R.id.tv_message_time);
        iv_message_img = findViewById(R.id.iv_message_img);
        iv_back = findViewById(R.id.iv_back);
        tv_message_cotent.setText(message.getMessageBody());
        // Formats the creation time as year-month-day hour:minute, using the device's default time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
        String createTime = formatter.format(message.getCreateTime());
        tv_message_time.setText(createTime);
        // Applies the options built above: downsampling by powers of two and a corner radius of
        // 90.
        imageLoader.getInstance().displayImage(message.getImgpath(), iv_message_img, options);

        iv_back.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void onClick(View v) {
        // Only iv_back is handled. Clicks from any other view do nothing.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
