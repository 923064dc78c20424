/*
 * Binds a list of TraceInfo records to RecyclerView rows drawn as a vertical timeline, inflating
 * one item_trace layout per row. Each record's type chooses which of two dots is shown and the
 * text colour. The last row hides its connecting lines. Each holder records the lines'
 * layout-defined visibility when it is created, so onBindViewHolder can restore it on rows
 * recycled from the last position. The list is kept by reference, so a caller that changes it must
 * notify the adapter.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.TraceInfo;

import java.util.List;

public class TraceAdapter extends RecyclerView.Adapter<TraceAdapter.TraceViewHolder> {

    private LayoutInflater inflater;
    /**
     * Codes compared with TraceInfo.getType(). A type that is neither 0 nor 1 matches no branch,
     * so the colours and dots keep whatever the recycled holder showed last.
     */
    private static final int TYPE_CURR = 0;
    private static final int TYPE_NORMAL = 1;
    private List<TraceInfo> mList;
    private Context mContext;

    public TraceAdapter(Context context, List<TraceInfo> list) {
        mContext = context;
        mList = list;
        // The inflater is fetched once from the context and reused for every holder this adapter
        // creates.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly; no copy is made, so the count follows that list.
        return mList.size();
    }

    @Override
    public TraceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false resolves the item's layout params against the
        // RecyclerView but leaves attaching the view to it.
        return new TraceViewHolder(inflater.inflate(R.layout.item_trace, parent, false));
    }

    @Override
    public void onBindViewHolder(TraceViewHolder holder, int position) {
        TraceInfo info = mList.get(position);
        int type = info.getType();
        if (type == TYPE_CURR) {// 表初始状态的颜色
            Log.e("position", position + "");
            // Each branch sets both text colours and both dots explicitly, because a reused holder
            // still carries the previous row's state.
            holder.acceptStationTv.setTextColor(0xff418aff);
            holder.acceptTimeTv.setTextColor(0xff418aff);
            holder.dot_iv_press.setVisibility(View.VISIBLE);
            holder.dotIv.setVisibility(View.INVISIBLE);
        } else if (type == TYPE_NORMAL) {// 非初始状态的颜色
            Log.e(" else position", position + "");
            holder.acceptStationTv.setTextColor(0xffcbcbcb);
            holder.acceptTimeTv.setTextColor(0xffcbcbcb);
            holder.dotIv.setVisibility(View.VISIBLE);
            holder.dot_iv_press.setVisibility(View.INVISIBLE);
        }
        // Text is bound for every type, including a type that matched neither branch.
        holder.acceptTimeTv.setText(info.getAcceptTime());
        holder.acceptStationTv.setText(info.getAcceptStation());
        // Only the last row hides the lines. Other rows restore the layout's visibility, so a
        // recycled holder that once showed the last item shows them again at other positions.
        if (position == mList.size() - 1) {
            holder.timeLineView.setVisibility(View.INVISIBLE);
            holder.dividerLineView.setVisibility(View.INVISIBLE);
            holder.time_line_view_press.setVisibility(View.INVISIBLE);
        } else {
            holder.timeLineView.setVisibility(holder.timeLineVisibility);
            holder.dividerLineView.setVisibility(holder.dividerLineVisibility);
            holder.time_line_view_press.setVisibility(holder.timeLinePressVisibility);
        }
    }

    public class TraceViewHolder extends RecyclerView.ViewHolder {

        private TextView acceptTimeTv;
        private TextView acceptStationTv;
        private ImageView dotIv;
        private ImageView dot_iv_press;
        private View dividerLineView;
        private View time_line_view_press;
        private View timeLineView;
        /**
         * Default visibilities read from the freshly inflated layout. Non-last rows restore these
         * values.
         */
        private int timeLineVisibility;
        private int dividerLineVisibility;
        private int timeLinePressVisibility;

        public TraceViewHolder(View itemView) {
            super(itemView);
            acceptTimeTv = (TextView) itemView.findViewById(R.id.accept_time_tv);
            acceptStationTv = (TextView) itemView.findViewById(R.id.accept_station_tv);
            dotIv = (ImageView) itemView.findViewById(R.id.dot_iv);
            dot_iv_press = (ImageView) itemView.findViewById(R.id.dot_iv_press);
            dividerLineView = (View) itemView.findViewById(R.id.divider_line_view);
            time_line_view_press = (View) itemView.findViewById(R.id.time_line_view_press);
            timeLineView = (View) itemView.findViewById(R.id.time_line_view);
            // These reads must happen in the constructor, while the views still hold the layout's
            // own values. Read later, they could already be INVISIBLE from a last-row bind.
            timeLineVisibility = timeLineView.getVisibility();
            dividerLineVisibility = dividerLineView.getVisibility();
            timeLinePressVisibility = time_line_view_press.getVisibility();
        }
    }
}
