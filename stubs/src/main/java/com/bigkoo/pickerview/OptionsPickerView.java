// Replacement for Android-PickerView 3.2's OptionsPickerView: a dialog of one wheel, or three linked wheels
// (the second lists options2[o1], the third options3[o1][o2]); "确定" gives the listener the chosen indices.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView {
    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private List<?> mOptions1;
    private List<? extends List<?>> mOptions2;
    private List<? extends List<? extends List<?>>> mOptions3;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(mContext);
        final NumberPicker p1 = wheel(layout, mOptions1);
        final NumberPicker p2 = mOptions2 == null ? null : wheel(layout, null);
        final NumberPicker p3 = mOptions2 == null ? null : wheel(layout, null);
        if (p2 != null) {
            NumberPicker.OnValueChangeListener link = (picker, oldVal, newVal) -> {
                int i = p1.getValue();
                if (picker == p1) {
                    fill(p2, i < mOptions2.size() ? mOptions2.get(i) : null);
                }
                List<? extends List<?>> areas = i < mOptions3.size() ? mOptions3.get(i) : null;
                fill(p3, areas != null && p2.getValue() < areas.size() ? areas.get(p2.getValue()) : null);
            };
            p1.setOnValueChangedListener(link);
            p2.setOnValueChangedListener(link);
            link.onValueChange(p1, 0, 0);
        }
        // The choice is shown in an AlertDialog of NumberPicker wheels, not in the library's own
        // wheel views in a pop-up that slides up from the bottom.
        new AlertDialog.Builder(mContext)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> mListener.onOptionsSelect(p1.getValue(),
                        p2 == null ? 0 : p2.getValue(), p3 == null ? 0 : p3.getValue(), null))
                .show();
    }

    private NumberPicker wheel(LinearLayout layout, List<?> items) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        layout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        fill(picker, items);
        return picker;
    }

    // An empty column shows one blank row.
    private static void fill(NumberPicker picker, List<?> items) {
        int n = items == null ? 0 : items.size();
        String[] values = n == 0 ? new String[]{""} : new String[n];
        for (int i = 0; i < n; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
    }

    public static class Builder {
        private final Context mContext;
        private final OnOptionsSelectListener mListener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(mContext, mListener);
        }
    }
}
