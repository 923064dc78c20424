/*
 * Binds a list of News into a RecyclerView, one item_news row per entry, and opens ShowActivity
 * for a tapped item. onBindViewHolder loads the image with Glide, writes the topic, the title and
 * the formatted creation time into the row, and stores the position in the row's tag. A single
 * click listener shared by all rows reads that tag back to pick the News, then passes it as a
 * serializable extra under the key "news".
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.ShowActivity;
import com.evverel.android.doctegtherrun.been.News;
import com.evverel.android.doctegtherrun.utils.DateUtils;

import java.io.Serializable;
import java.util.List;

public class NewsAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<News> newsList;
    public NewsAdapter(Context context,List<News> newsList) {
        this.newsList=newsList;
        mContext=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Inflated without a parent; the holder's constructor looks up the child views once, so
        // binding does no lookups.
        View view=View.inflate(mContext, R.layout.item_news, null);
        NewsViewHodler newsViewHodler=new NewsViewHodler(view);
        return newsViewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsViewHodler newsViewHodler=(NewsViewHodler)holder;
        News news=newsList.get(position);
        Glide.with(mContext).load(news.getNewsImg()).into(new GlideDrawableImageViewTarget( newsViewHodler.item_image));
        newsViewHodler. tx_name.setText(news.getNewsTopic());
        newsViewHodler.tx_time.setText(news.getNewsTitle());
        // The tag is rewritten on every bind because a recycled row may come back for a different
        // position.
        newsViewHodler.textView2.setText(DateUtils.date(news.getCreateTime()));

        newsViewHodler.itemView.setTag(position);
        newsViewHodler.itemView.setOnClickListener(myClickListener);

    }

    /**
     * Field initializers run before the constructor body, so this listener exists before any row
     * is bound, even though it is declared below onBindViewHolder.
     */
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the position, autoboxed to an Integer by the bind step.
            int newsPosition = (Integer) v.getTag();
            // 打开新闻详情
            Intent intent = new Intent(mContext, ShowActivity.class);
            Bundle bundle=new Bundle();
            bundle.putSerializable("news", (Serializable)newsList.get(newsPosition));
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    };

    @Override
    public int getItemCount() {
        return newsList.size();
    }
    class NewsViewHodler extends RecyclerView.ViewHolder {
        public ImageView item_image;
        public TextView tx_time;
        public TextView tx_name;
        public TextView textView2;
        public NewsViewHodler(View itemView) {
            super(itemView);
            item_image = (ImageView) itemView.findViewById(R.id.imageView2);
            tx_time = (TextView) itemView.findViewById(R.id.tx_time);
            tx_name = (TextView) itemView.findViewById(R.id.tx_name);
            textView2 = (TextView) itemView.findViewById(R.id.textView2);
        }
    }

}
