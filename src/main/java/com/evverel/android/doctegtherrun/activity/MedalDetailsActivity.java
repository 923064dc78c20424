/*
 * Shows one medal passed in through the intent: its picture, name, description and creation time.
 * A tap on the cancel icon closes the screen.
 */
package com.evverel.android.doctegtherrun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.been.Medal;

public class MedalDetailsActivity extends BaseActivity {
    private ImageView im_cancel, im_xunzhang;
    private TextView tx_name, tx_time, tx_describe;
    private Medal medal;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_medal_details);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // The Medal is read from the "medal" extra. If it is missing, the views are built but left
        // empty.
        medal = (Medal) getIntent().getSerializableExtra("medal");
    }

    @Override
    public void initView() {
        im_cancel = (ImageView) findViewById(R.id.im_cancel);
        im_cancel.setOnClickListener(this);
        im_xunzhang = (ImageView) findViewById(R.id.im_xunzhang);
        tx_name = (TextView) findViewById(R.id.tx_name);
        tx_time = (TextView) findViewById(R.id.tx_time);
        tx_describe = (TextView) findViewById(R.id.tx_describe);
    }

    @Override
    public void dealLogicAfterInitView() {
        if (medal != null) {
            // Glide loads the medal picture into im_xunzhang. The 2 passed to
            // GlideDrawableImageViewTarget is its maximum loop count, so an animated picture plays
            // at most twice.
            Glide.with(this).load(medal.getPrizePic()).into(new GlideDrawableImageViewTarget(im_xunzhang, 2));
            tx_name.setText(medal.getPrizeName());
            tx_describe.setText(medal.getPrizeDescription());
            tx_time.setText(medal.getCreateTime());
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.im_cancel:
                finish();
                break;
        }
    }
}
