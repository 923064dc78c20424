// Stands in for com.bigkoo.pickerview.view.BasePickerView (pickerview 3.x, not served by any
// registry): a dialog with a cancel / title / submit bar over a row of NumberPicker wheels, plus the
// style setters both builders share. Submit hands the choice to returnData().
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Always a Dialog here, with NumberPicker wheels. The library draws its own wheel views, and
 * unless isDialog is set it adds the picker to the activity's decor view instead of opening a
 * dialog.
 */
abstract class BasePickerView extends Dialog {

    final StyleBuilder<?> style;
    private final LinearLayout wheels;

    BasePickerView(StyleBuilder<?> style) {
        super(style.context);
        this.style = style;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = style.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(style.bgColor);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(style.titleBgColor);
        TextView cancel = text(style.cancelText, style.subCalSize, style.cancelColor);
        bar.addView(cancel);
        bar.addView(text(style.titleText, style.titleSize, style.titleColor), new LinearLayout.LayoutParams(0, -2, 1));
        TextView submit = text(style.submitText, style.subCalSize, style.submitColor);
        bar.addView(submit);
        cancel.setOnClickListener(v -> cancel());
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(bar);
        root.addView(wheels);
        setContentView(root);
        setCanceledOnTouchOutside(style.outSideCancelable);
        if (!style.dialog) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(-1, -2);
        }
    }

    abstract void returnData();

    private TextView text(String s, int sp, int color) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        t.setPadding(30, 24, 30, 24);
        return t;
    }

    /** A new wheel at the end of the row; with centerLabel its label stands beside it, else fill() adds it to every item. */
    NumberPicker wheel(String label) {
        NumberPicker p = new NumberPicker(getContext());
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        p.setTextColor(style.textColorCenter);
        p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, style.contentSize,
                getContext().getResources().getDisplayMetrics()));
        wheels.addView(p, new LinearLayout.LayoutParams(0, -2, 1));
        if (style.centerLabel && label != null && !label.isEmpty()) wheels.addView(text(label, style.contentSize, style.textColorCenter));
        return p;
    }

    /** Shows items on p (index = position), selects index selected, and wraps when cyclic. */
    void fill(NumberPicker p, String[] items, String label, int selected, boolean cyclic) {
        String[] shown = new String[Math.max(items.length, 1)];
        shown[0] = "";
        for (int i = 0; i < items.length; i++) shown[i] = style.centerLabel || label == null ? items[i] : items[i] + label;
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(shown.length - 1);
        p.setDisplayedValues(shown);
        p.setValue(Math.max(0, Math.min(selected, shown.length - 1)));
        p.setWrapSelectorWheel(cyclic);
    }

    @SuppressWarnings("unchecked")
    abstract static class StyleBuilder<B extends StyleBuilder<B>> {
        final Context context;
        String titleText = "", submitText = "确定", cancelText = "取消";
        int titleSize = 18, subCalSize = 17, contentSize = 18;
        int titleColor = 0xff000000, submitColor = 0xff057dff, cancelColor = 0xff057dff;
        int titleBgColor = 0xfff5f5f5, bgColor = 0xffffffff, textColorCenter = 0xff2a2a2a;
        boolean outSideCancelable = true, centerLabel = true, dialog;

        StyleBuilder(Context context) {
            this.context = context;
        }

        public B setTitleText(String text) {
            titleText = text;
            return (B) this;
        }

        public B setTitleSize(int size) {
            titleSize = size;
            return (B) this;
        }

        public B setTitleColor(int color) {
            titleColor = color;
            return (B) this;
        }

        public B setSubmitColor(int color) {
            submitColor = color;
            return (B) this;
        }

        public B setCancelColor(int color) {
            cancelColor = color;
            return (B) this;
        }

        public B setTitleBgColor(int color) {
            titleBgColor = color;
            return (B) this;
        }

        public B setBgColor(int color) {
            bgColor = color;
            return (B) this;
        }

        /** NumberPicker draws its own divider, which takes no colour. */
        public B setDividerColor(int color) {
            return (B) this;
        }

        public B setTextColorCenter(int color) {
            textColorCenter = color;
            return (B) this;
        }

        /** true: one label beside each wheel; false: the label on every item. */
        public B isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return (B) this;
        }
    }
}
