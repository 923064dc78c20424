/*
 * Builds a run history list that mixes month header rows and run record rows from one flat list of
 * HistoryRecord. getItemViewType maps a record whose type is "1" to a month row and every other
 * record to a content row, and getView inflates and binds the matching layout through its own
 * holder class. A month header shows its month and record count from its own item but its total
 * kilometres from the item after it. The isFrist flag carries state between getView calls: a month
 * row sets it, and the next content row bound hides its separator line and clears it. getTime is a
 * standalone seconds-to-clock formatter.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.HistoryRecord;
import com.evverel.android.doctegtherrun.utils.RunUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 历史记录界面适配器
 */
public class HistoryRecordAdapter extends BaseAdapter {

    /**
     * The caller's list, kept as is; month and content records sit interleaved in it in the order
     * the rows are shown.
     */
    private List<HistoryRecord> historyRecords;
    // 用来判断月份是否有第一个数据就不加上一条线
    private Boolean isFrist = true;
    // 当前条目的type
    private int currentType;
    // 上下文
    private Context mContext;
    // type是月份
    private static final int TYPE_MONTH = 0;
    // type是内容的
    private static final int TYPE_CONTENT = 1;
    // type是历史的
    private static final int TYPE_HISTORY = 2;

    public HistoryRecordAdapter(Context context, List<HistoryRecord> objects) {
        mContext = context;
        historyRecords = objects;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types give month rows and content rows separate recycle pools, so a recycled
        // view always carries the holder its branch casts to; getItemViewType must return only 0
        // or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        HistoryRecord item = historyRecords.get(position);
        // Returns TYPE_MONTH for type "1" and TYPE_CONTENT otherwise; a null type also gives
        // content because the constant is the receiver of equals.
        return "1".equals(item.getType()) ? 0 : 1;
    }

    @Override
    public int getCount() {
        return historyRecords.size();
    }

    @Override
    public Object getItem(int i) {
        return historyRecords.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        HistoryRecord item = historyRecords.get(position);
        // 通过他的类型返回布局
        currentType = getItemViewType(position);
        if (currentType == TYPE_MONTH) {
            Log.e("position月", position + "");
            MonthViewHolder monthViewHolder;
            if (view == null) {
                monthViewHolder = new MonthViewHolder();
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.item_history_month, null);
                monthViewHolder.tv_month = (TextView) view
                        .findViewById(R.id.tv_month);
                monthViewHolder.tv_month_miles = (TextView) view
                        .findViewById(R.id.tv_month_miles);
                monthViewHolder.tv_month_record_num = (TextView) view
                        .findViewById(R.id.tv_month_record_num);
                view.setTag(monthViewHolder);
            } else {
                monthViewHolder = (MonthViewHolder) view.getTag();
            }
            monthViewHolder.tv_month.setText(item.getMonth() + "总计里程: ");
            // The month total is read from the next record, so a month row must not sit at the
            // last position or get throws IndexOutOfBoundsException.
            monthViewHolder.tv_month_miles.setText(historyRecords.get(position + 1).getMonthTotalKM() + "KM");
            monthViewHolder.tv_month_record_num.setText(item.getMonthRecordNum()
                    + "条记录");
            // Arms the separator rule for the next content row that is bound.
            isFrist = true;
        } else if (currentType == TYPE_CONTENT) {
            Log.e("position内容", position + "");
            ContentViewHolder contentViewHolder;
            if (view == null) {
                contentViewHolder = new ContentViewHolder();
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.item_history_content, null);
                contentViewHolder.tv_time = (TextView) view
                        .findViewById(R.id.tv_time);
                contentViewHolder.tv_km = (TextView) view
                        .findViewById(R.id.tv_km);
                contentViewHolder.tv_time_length = (TextView) view
                        .findViewById(R.id.tv_time_length);
                contentViewHolder.line = (View) view.findViewById(R.id.line);
                view.setTag(contentViewHolder);
            } else {
                contentViewHolder = (ContentViewHolder) view.getTag();
            }
            // Formats createTime as a date only; SimpleDateFormat.format accepts a Date or a
            // Number, so getCreateTime must return one of those.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String time = formatter.format(item.getCreateTime());
            contentViewHolder.tv_time.setText(time);
            contentViewHolder.tv_km.setText(item.getMiles());
            // The interval is passed as a string to RunUtil.getHHMMSS rather than through getTime
            // below.
            contentViewHolder.tv_time_length.setText(RunUtil.getHHMMSS("" + item.getIntervalTime()));
            // The first content row bound after a month row hides its line and every later one
            // shows it; both branches set visibility because a recycled view may arrive in either
            // state. The flag follows call order, not position.
            if (isFrist) {
                contentViewHolder.line.setVisibility(View.GONE);
                isFrist = false;
            } else {
                contentViewHolder.line.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    /**
     * get time format ??:??:??
     *
     * @param t
     * @return
     */
    public static String getTime(int t) {
        int hh = 0;
        int mm = 0;
        int ss = 0;

        String tt = "";
        // Below a minute the minutes part is fixed at 00, so 7 gives 00:07 and 42 gives 00:42.
        if (t < 10) { // 0 - 9
            tt = "00:0" + t;
        } else if (t < 60) { // 10 - 59
            tt = "00:" + t;
        } else if (t < 3600) { // 60 - 3600
            mm = t / 60;
            ss = t - mm * 60;
            if (mm < 10) {// 60 - 600
                if (ss < 10) {
                    tt = "0" + mm + ":0" + ss;
                } else {
                    tt = "0" + mm + ":" + ss;
                }
            } else {// 600 - 3600
                if (ss < 10) {
                    tt = mm + ":0" + ss;
                } else {
                    tt = mm + ":" + ss;
                }

            }
        } else {
            // hh takes whole hours, mm the whole minutes left and ss the seconds left; hours have
            // no upper cap, so 36000 gives 10:00:00 from the branch below.
            hh = t / 3600;
            mm = (t - hh * 3600) / 60;
            ss = t - hh * 3600 - mm * 60;
            // 3600 - 10 小时
            if (hh < 10) {
                if (mm < 10) {
                    if (ss < 10) {
                        tt = "0" + hh + ":0" + mm + ":0" + ss;
                    } else {
                        tt = "0" + hh + ":0" + mm + ":" + ss;
                    }
                } else {
                    if (ss < 10) {
                        tt = "0" + hh + ":" + mm + ":0" + ss;
                    } else {
                        tt = "0" + hh + ":" + mm + ":" + ss;
                    }

                }
            }
            // more than 10 hour
            else {
                if (mm < 10) {
                    if (ss < 10) {
                        tt = hh + ":0" + mm + ":0" + ss;
                    } else {
                        tt = hh + ":0" + mm + ":" + ss;
                    }
                } else {
                    if (ss < 10) {
                        tt = hh + ":" + mm + ":0" + ss;
                    } else {
                        tt = hh + ":" + mm + ":" + ss;
                    }
                }
            }
        }
        return tt;
    }

    /**
     * Tag for month header rows; only views inflated from item_history_month carry it.
     */
    public class MonthViewHolder {
        // 月份
        private TextView tv_month;
        // 该月的总距离
        private TextView tv_month_miles;
        // 该月总的记录数目
        private TextView tv_month_record_num;
    }

    /**
     * Tag for run record rows; only views inflated from item_history_content carry it.
     */
    public class ContentViewHolder {
        // 时间
        private TextView tv_time;
        // 公里数
        private TextView tv_km;
        // 时间长度
        private TextView tv_time_length;
        // 条目之间的分隔线
        private View line;
    }

}
