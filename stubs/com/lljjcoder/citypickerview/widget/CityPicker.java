// Stands in for com.lljjcoder.citypickerview.widget.CityPicker (citypickerview 1.x, not served by any
// registry): a province wheel and a city wheel over a small built-in list (no districts), shown with
// the pickerview stand-in; confirm calls onSelected(province, city), cancel calls onCancel().
package com.lljjcoder.citypickerview.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityPicker {

    /** Each row: the province, then its cities. A municipality is its own only city. */
    private static final String[][] DATA = {
            {"北京市", "北京市"}, {"天津市", "天津市"}, {"上海市", "上海市"}, {"重庆市", "重庆市"},
            {"河北省", "石家庄市", "唐山市", "保定市"}, {"山西省", "太原市", "大同市"},
            {"辽宁省", "沈阳市", "大连市"}, {"江苏省", "南京市", "苏州市", "无锡市"},
            {"浙江省", "杭州市", "宁波市", "温州市"}, {"安徽省", "合肥市", "芜湖市"},
            {"福建省", "福州市", "厦门市"}, {"山东省", "济南市", "青岛市"},
            {"河南省", "郑州市", "洛阳市"}, {"湖北省", "武汉市", "宜昌市"},
            {"湖南省", "长沙市", "株洲市"}, {"广东省", "广州市", "深圳市", "珠海市"},
            {"四川省", "成都市", "绵阳市"}, {"陕西省", "西安市", "宝鸡市", "咸阳市", "延安市"},
            {"甘肃省", "兰州市", "天水市"},
    };

    private final OptionsPickerView<String> picker;
    private OnCityItemClickListener listener;

    @SuppressWarnings("unchecked")
    private CityPicker(Builder b) {
        final List<String> provinces = new ArrayList<>();
        final List<List<String>> cities = new ArrayList<>();
        int p = 0;
        for (String[] row : DATA) {
            if (row[0].equals(b.province)) p = provinces.size();
            provinces.add(row[0]);
            cities.add(Arrays.asList(row).subList(1, row.length));
        }
        int c = Math.max(0, cities.get(p).indexOf(b.city));
        picker = new OptionsPickerView.Builder(b.context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the province and city reach onSelected here, whereas citypickerview also
                // passes the district and the area code as the third and fourth values, so a
                // caller that reads those indexes would go past the end of this array.
                if (listener != null) listener.onSelected(provinces.get(options1), cities.get(options1).get(options2));
            }
        }).setTitleText(b.title).setContentTextSize(b.textSize).setTextColorCenter(b.textColor)
                .setBgColor(b.backgroundPop).setTitleBgColor(b.titleBackgroundColor).setTitleColor(b.titleTextColor)
                .setSubmitColor(b.confirmTextColor).setCancelColor(b.cancelTextColor)
                .setCyclic(b.provinceCyclic, b.cityCyclic, false).setSelectOptions(p, c).build();
        picker.setPicker(provinces, cities);
        picker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) listener.onCancel();
            }
        });
    }

    public void show() {
        picker.show();
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private int textSize = 18, textColor = 0xff000000, backgroundPop = 0xffffffff;
        private int titleBackgroundColor = 0xffe9e9e9, titleTextColor = 0xff000000;
        private int confirmTextColor = 0xff0000ff, cancelTextColor = 0xff000000;
        private String title = "选择地区", province, city;
        private boolean provinceCyclic = true, cityCyclic = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder backgroundPop(int color) {
            backgroundPop = color;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            titleBackgroundColor = Color.parseColor(color);
            return this;
        }

        public Builder titleTextColor(String color) {
            titleTextColor = Color.parseColor(color);
            return this;
        }

        public Builder confirTextColor(String color) {
            confirmTextColor = Color.parseColor(color);
            return this;
        }

        public Builder cancelTextColor(String color) {
            cancelTextColor = Color.parseColor(color);
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            cityCyclic = cyclic;
            return this;
        }

        /** The wheels show three rows, a NumberPicker's fixed count. */
        public Builder visibleItemsCount(int count) {
            // The count is dropped here, whereas in citypickerview it sets how many rows each
            // wheel shows.
            return this;
        }

        /** Rows keep the NumberPicker's own spacing. */
        public Builder itemPadding(int padding) {
            // The padding is dropped here, whereas in citypickerview it sets the spacing between
            // wheel rows.
            return this;
        }

        /** The list holds no districts, so only province and city are ever shown. */
        public Builder onlyShowProvinceAndCity(boolean only) {
            // The flag is dropped here, whereas in citypickerview true hides the district wheel.
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
