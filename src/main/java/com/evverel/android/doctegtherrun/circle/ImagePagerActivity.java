/*
 * Shows a list of image URLs full screen in a ViewPager. startImagePagerActivity packs the URLs,
 * the start position and the thumbnail size into the Intent, and onCreate unpacks them. An adapter
 * then builds one framed ImageView per page and loads it with Glide. onCreate jumps to the start
 * page and keeps an "n/total" indicator in step with page changes. Each page sits at the
 * thumbnail's size in the centre until the picture arrives, then fills the screen, and tapping a
 * page closes the activity.
 */
package com.evverel.android.doctegtherrun.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evverel.android.doctegtherrun.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动圈大图浏览：左右滑动切换图片，点击图片返回
 */
public class ImagePagerActivity extends Activity {
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_IMAGESIZE = "imagesize";

    private List<String> imgUrls;
    private ImageSize imageSize;
    private TextView indicator;

    /**
     * Opens the pictures at position; imageSize is the tapped thumbnail's size, kept for the
     * picture while the full one loads.
     */
    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // Copied into an ArrayList because the Intent carries string lists only as ArrayList
        // extras.
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        // Travels as a Serializable extra, which is why ImageSize implements Serializable.
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_image_pager);
        imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        imageSize = (ImageSize) getIntent().getSerializableExtra(INTENT_IMAGESIZE);
        // Defaults to the first picture when no position was passed.
        int position = getIntent().getIntExtra(INTENT_POSITION, 0);
        indicator = (TextView) findViewById(R.id.view_image_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_image_pager);
        viewPager.setAdapter(new ImageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // The indicator is set directly next, so it is right even if no page-change callback fires
        // for the starting page.
        viewPager.setCurrentItem(position);
        showIndicator(position);
    }

    private void showIndicator(int position) {
        // A single picture needs no "1/1".
        indicator.setVisibility(imgUrls.size() > 1 ? View.VISIBLE : View.GONE);
        // Example: the third of five pictures shows "3/5".
        indicator.setText((position + 1) + "/" + imgUrls.size());
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the frame returned by instantiateItem, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // While loading, the picture keeps the thumbnail's size in the middle of the screen.
            FrameLayout.LayoutParams params = imageSize.width > 0 && imageSize.height > 0
                    ? new FrameLayout.LayoutParams(imageSize.width, imageSize.height, Gravity.CENTER)
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The frame fills the page, so a tap anywhere on it, not only on the picture, closes
            // the viewer.
            FrameLayout frame = new FrameLayout(ImagePagerActivity.this);
            frame.addView(imageView, params);
            // Added to the container before it is returned, as PagerAdapter requires.
            container.addView(frame);
            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so
            // revisiting a page does not download it again.
            Glide.with(ImagePagerActivity.this).load(imgUrls.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            // Once loaded, the view grows to fill the frame, so FIT_CENTER scales
                            // the full picture to the screen.
                            imageView.setLayoutParams(new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            // super puts the loaded drawable into the image view.
                            super.onResourceReady(resource, animation);
                        }
                    });
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return frame;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the frame built in instantiateItem when ViewPager drops a page outside the
            // range it keeps.
            container.removeView((View) object);
        }
    }

    /**
     * Thumbnail size in pixels; a zero or negative width or height makes the page fill the frame
     * from the start.
     */
    public static class ImageSize implements Serializable {
        private int width;
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
