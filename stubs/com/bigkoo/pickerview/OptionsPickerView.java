// Stands in for com.bigkoo.pickerview.OptionsPickerView (pickerview 3.x, not served by any
// registry): one or two linked wheels of items (IPickerViewData text, else toString()); submit hands
// the chosen positions to the OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder b;
    private NumberPicker wheel1, wheel2;

    private OptionsPickerView(Builder builder) {
        super(builder);
        b = builder;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(final List<T> options1Items, final List<List<T>> options2Items) {
        if (wheel1 == null) wheel1 = wheel(null);
        fill(wheel1, texts(options1Items), null, b.option1, b.cyclic1);
        if (options2Items == null) return;
        if (wheel2 == null) wheel2 = wheel(null);
        fill(wheel2, texts(options2Items.get(wheel1.getValue())), null, b.option2, b.cyclic2);
        wheel1.setOnValueChangedListener((p, oldVal, newVal) -> fill(wheel2, texts(options2Items.get(newVal)), null, 0, b.cyclic2));
    }

    private static String[] texts(List<?> items) {
        String[] s = new String[items.size()];
        for (int i = 0; i < s.length; i++) {
            Object o = items.get(i);
            s[i] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
        }
        return s;
    }

    @Override
    void returnData() {
        // The view argument is always null in this stub, and options3 always 0. The library passes
        // the clicked view.
        b.listener.onOptionsSelect(wheel1 == null ? 0 : wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(), 0, null);
    }

    public static class Builder extends StyleBuilder<Builder> {
        private final OnOptionsSelectListener listener;
        private int option1, option2;
        private boolean cyclic1, cyclic2;

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setContentTextSize(int size) {
            contentSize = size;
            return this;
        }

        public Builder setSubCalSize(int size) {
            subCalSize = size;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        /** Whether each wheel wraps around (the third wheel does not exist here). */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic1 = cyclic1;
            this.cyclic2 = cyclic2;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
