/*
 * Full-screen picture viewer: the url from the intent is loaded once with Glide, the stub drawable
 * is shown until it arrives, and tapping the image finishes the screen.
 */
package com.evverel.android.doctegtherrun.activity;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;

/**
 * 查看大图: shows the picture of extra "picUrl" full screen; a tap closes it.
 */
public class LookBigPicActivity extends BaseActivity {
	private ImageView iv_big_pic;
	private String picUrl;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_look_big_pic);
	}

	@Override
	public void dealLogicBeforeInitView() {
		picUrl = getIntent().getStringExtra("picUrl");
	}

	@Override
	public void initView() {
		iv_big_pic = (ImageView) findViewById(R.id.iv_big_pic);
		// The picture itself is the only close control; the screen has no back button.
		iv_big_pic.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		Glide.with(this).load(picUrl).placeholder(R.drawable.icon_stub).into(iv_big_pic);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.iv_big_pic:
				finish();
				break;
			default:
				break;
		}
	}
}
