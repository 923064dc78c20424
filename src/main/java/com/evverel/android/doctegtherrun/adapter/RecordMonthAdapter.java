/*
 * Shows HistoryMonth labels in a RecyclerView and marks one selected month with a visible line
 * view and white text, while the other months get a hidden line and grey text. The selection
 * starts at the last month and moves to a row when that row is clicked. The click is reported
 * through OnItemListener together with data from that month. onBindViewHolder reads the selection
 * from currentPosition each time it draws a row.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.HistoryMonth;

import java.util.List;

public class RecordMonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HistoryMonth> monthList;
    private Context mContext;
    private OnItemListener listener;
    /**
     * Index of the highlighted row, set to size-1 in the constructor. A list of 12 months starts
     * with index 11 selected, and an empty list gives -1, which matches no row.
     */
    private int currentPosition;
    public void setOnItemListener(OnItemListener onItemListener) {
        this.listener = onItemListener;
    }

    public RecordMonthAdapter(Context context, List<HistoryMonth> monthList) {
        this.monthList = monthList;
        mContext = context;
        currentPosition = monthList.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_month_view, parent, false);
        MonthViewHodler runViewHodler = new MonthViewHodler(view);
        return runViewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MonthViewHodler runViewHodler = (MonthViewHodler) holder;
        runViewHodler.tv_month.setText(monthList.get(position).getMonth());
        // Both branches set the line and the color because holders are recycled, so a holder that
        // last showed the selected month must be reset here.
        if (position==currentPosition){
            runViewHodler.view_line.setVisibility(View.VISIBLE);
            runViewHodler.tv_month.setTextColor(Color.WHITE);
        } else{
            runViewHodler.view_line.setVisibility(View.INVISIBLE);
            runViewHodler.tv_month.setTextColor(0xffcbcbcb);
        }

    }

    @Override
    public int getItemCount() {
        return monthList.size();
    }

    class MonthViewHodler extends RecyclerView.ViewHolder {
        public View view_line;
        public TextView tv_month;

        public MonthViewHodler(View itemView) {
            super(itemView);

            view_line = (View) itemView.findViewById(R.id.view_line);
            tv_month = (TextView) itemView.findViewById(R.id.tv_month);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, a click changes nothing, not even the selected index.
                    if (null != listener) {
                        //将currentPosition当前位置设置为被点击位置
                        currentPosition = getLayoutPosition();
                        // Passes the clicked position, then that month's getRealMonth, getYearName
                        // and getYearTotalKM, in the parameters named day, kilomot and times.
                        listener.onClick(view, getLayoutPosition(),
                                monthList.get(getLayoutPosition()).getRealMonth(),
                                monthList.get(getLayoutPosition()).getYearName(),
                                monthList.get(getLayoutPosition()).getYearTotalKM()
                                );
                    }
                }
            });

        }
    }

    public interface OnItemListener {
        void onClick(View view, int position,String day,String kilomot , String times);
    }
}
