/*
 * actionStart parks the config and action in static fields and starts this screen for a result.
 * onCreate builds one NumberPicker per wheel and fills the wheels in order; the items of each
 * wheel depend on the index chosen on the wheel before it. Moving a wheel may refill every wheel
 * after it, and OK returns all chosen indices. The statics are cleared once the screen finishes,
 * so they serve one picker at a time.
 */
package com.cynemex.taxicommon.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cynemex.base.BaseAty;
import com.cynemex.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker screen with one or more wheels. The action supplies each wheel's items; the chosen
 * indices come back as RESULT_OK with an ArrayList<Integer> under "PARAMS" (request code 111).
 */
public class WheelAty extends BaseAty {

    public static final int REQUEST_CODE = 111;

    // The action is not Serializable, so it is handed over here.
    private static WheelConfig sConfig;
    private static WheelAction sAction;

    /**
     * The array index of a wheel is the `type` passed to getShowConfig for it.
     */
    private NumberPicker[] mWheels;

    public static void actionStart(Activity activity, WheelConfig config, WheelAction action) {
        sConfig = config;
        sAction = action;
        // CommonAty compares the returned code with REQUEST_CODE to send the result to its
        // IWheelCallback fragment.
        activity.startActivityForResult(new Intent(activity, WheelAty.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_wheel);
        ((TextView) findViewById(R.id.wheel_title)).setText(sConfig.title);
        findViewById(R.id.wheel_cancel).setOnClickListener(this);
        findViewById(R.id.wheel_ok).setOnClickListener(this);
        LinearLayout container = (LinearLayout) findViewById(R.id.wheel_container);
        mWheels = new NumberPicker[sConfig.wheelCount];
        for (int i = 0; i < mWheels.length; i++) {
            final int index = i;
            mWheels[i] = new NumberPicker(this);
            // Blocks focus on the picker's inner text field, so the wheel cannot be typed into and
            // does not raise the keyboard.
            mWheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mWheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // The last wheel has nothing after it, so its moves never reload anything.
                    // With three wheels, moving wheel 0 refills wheels 1 and 2 when needReload
                    // returns true.
                    if (index + 1 < mWheels.length && sAction.needReload(oldVal, newVal)) {
                        loadFrom(index + 1);
                    }
                }
            });
            // Zero width with weight 1 splits the row equally among the wheels.
            container.addView(mWheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        loadFrom(0);
    }

    /**
     * Fills wheel `first` and every wheel after it, each from the index of the one before.
     */
    private void loadFrom(int first) {
        for (int i = first; i < mWheels.length; i++) {
            WheelShowConfig show = sAction.getShowConfig(i, i == 0 ? 0 : mWheels[i - 1].getValue());
            NumberPicker wheel = mWheels[i];
            // The displayed values are cleared before the range changes, so an old, shorter array
            // never has to cover a new, larger range; they are set again once min and max fit the
            // new items.
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            // items must hold at least one entry; an empty list gives a max of -1.
            wheel.setMaxValue(show.items.size() - 1);
            wheel.setDisplayedValues(show.items.toArray(new String[0]));
            wheel.setWrapSelectorWheel(false);
            // selectedIndex must lie in 0..size-1. This wheel's value is what the next pass of the
            // loop hands on as `from`.
            wheel.setValue(show.selectedIndex);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wheel_ok) {
            ArrayList<Integer> result = new ArrayList<>();
            for (NumberPicker wheel : mWheels) {
                result.add(wheel.getValue());
            }
            // The list holds one index per wheel, in wheel order, for example [2, 0] for two
            // wheels. Cancel finishes without setting a result, which the caller receives as
            // RESULT_CANCELED.
            setResult(RESULT_OK, new Intent().putExtra("PARAMS", result));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the screen is destroyed for a configuration change; in that
        // case the re-created screen still reads sConfig and sAction in onCreate.
        if (isFinishing()) {
            sConfig = null;
            sAction = null;
        }
    }

    public static class WheelConfig {
        final int wheelCount;
        final String title;

        WheelConfig(int wheelCount, String title) {
            this.wheelCount = wheelCount;
            this.title = title;
        }

        public static class Builder {
            private final int wheelCount;
            private final String title;

            public Builder(int wheelCount, String title) {
                this.wheelCount = wheelCount;
                this.title = title;
            }

            public WheelConfig build() {
                return new WheelConfig(wheelCount, title);
            }
        }
    }

    public interface WheelAction {
        /**
         * Whether the wheels after one that moved from oldPosition to newPosition are rebuilt.
         */
        boolean needReload(int oldPosition, int newPosition);

        /**
         * Items of wheel `type`; `from` is the index chosen on the wheel before it.
         */
        WheelShowConfig getShowConfig(int type, int from);
    }

    public static class WheelShowConfig {
        final List<String> items;
        final int selectedIndex;

        public WheelShowConfig(List<String> items, int selectedIndex) {
            this.items = items;
            this.selectedIndex = selectedIndex;
        }
    }
}
