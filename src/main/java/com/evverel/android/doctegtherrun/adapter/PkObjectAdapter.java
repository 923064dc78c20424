/*
 * Feeds a ListView with rows from a list of PkObject, each showing the emoji-restored group name
 * and a group image. getView follows the holder pattern: a row is inflated from item_pk_object
 * once, its child views are cached in a ViewHolder set as the tag, and recycled rows reuse that
 * holder. Images come from the Universal Image Loader singleton with the options below.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.PkObject;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class PkObjectAdapter extends BaseAdapter {
    private Context context;
    private List<PkObject> pkObjects;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Uses the same stub, caching and downsampling settings as the run-group adapters, but with a
     * much larger 90-pixel corner radius.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub)
            .showImageForEmptyUri(R.drawable.icon_stub)
            .showImageOnFail(R.drawable.icon_stub)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(90)).build();

    public PkObjectAdapter(Context context, List<PkObject> pkObjects) {
        this.context = context;
        this.pkObjects = pkObjects;
    }

    @Override
    public int getCount() {
        return pkObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return pkObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pk_object, null);
            holder = new ViewHolder();
            holder.tv_run_group_name = (TextView) convertView.findViewById(R.id.tv_run_group_name);
            holder.tv_run_top = (TextView) convertView.findViewById(R.id.tv_run_top);
            holder.iv_run_img = (ImageView) convertView.findViewById(R.id.iv_run_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PkObject pkObject = pkObjects.get(position);
        // If the restore throws, the exception is only printed and the name view keeps whatever it
        // last showed, which on a reused row may be another item's name.
        try {
            holder.tv_run_group_name.setText(EmojiUtil.emojiRecovery(pkObject.getGroupName()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The image is set on every bind, so a reused row switches to this item's picture, with
        // the stub image showing until it loads.
        imageLoader.getInstance().displayImage(pkObject.getGrpupImg(), holder.iv_run_img, options);
        return convertView;
    }

    public class ViewHolder {
        private TextView tv_run_group_name;
        private TextView tv_run_top;
        private ImageView iv_run_img;
    }
}
