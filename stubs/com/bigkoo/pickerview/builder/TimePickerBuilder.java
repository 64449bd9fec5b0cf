/*
 * Stand-in replacement of Android-PickerView (com.bigkoo.pickerview), written for this app, with only
 * the members the app calls.
 */
package com.bigkoo.pickerview.builder;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Builds a TimePickerView: a dialog with a bar (cancel, title, submit) over one NumberPicker per
 * field switched on by setType (year, month, day, hour, minute, second), each starting at the
 * current time. Submit hands the listener the current date and time with the picked fields set.
 */
public class TimePickerBuilder {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private boolean[] mType = {true, true, true, false, false, false};
    private String mCancelText, mSubmitText, mTitleText;
    private String[] mLabels = new String[6];
    private boolean mOutSideCancelable = true, mCyclic, mDialog, mCenterLabel = true;
    private Integer mTitleColor;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** Which of year, month, day, hour, minute, second get a wheel. */
    public TimePickerBuilder setType(boolean[] type) { mType = type; return this; }

    public TimePickerBuilder setCancelText(String text) { mCancelText = text; return this; }

    public TimePickerBuilder setSubmitText(String text) { mSubmitText = text; return this; }

    /** Whether a tap outside the picker closes it. */
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) { mOutSideCancelable = cancelable; return this; }

    /** Whether the wheels wrap around from their last value to their first. */
    public TimePickerBuilder isCyclic(boolean cyclic) { mCyclic = cyclic; return this; }

    /** The unit shown with each wheel (year, month, day, hour, minute, second). */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        mLabels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** true: a centred dialog; false: a sheet along the bottom of the screen. */
    public TimePickerBuilder isDialog(boolean isDialog) { mDialog = isDialog; return this; }

    /** true: a wheel's unit is shown once beside it; false: on every value of the wheel. */
    public TimePickerBuilder isCenterLabel(boolean centerLabel) { mCenterLabel = centerLabel; return this; }

    public TimePickerBuilder setTitleText(String text) { mTitleText = text; return this; }

    public TimePickerBuilder setTitleColor(int color) { mTitleColor = color; return this; }

    public TimePickerView build() {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(mOutSideCancelable);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(mContext);
        Button cancel = new Button(mContext);
        cancel.setText(mCancelText);
        TextView title = new TextView(mContext);
        title.setText(mTitleText);
        title.setGravity(Gravity.CENTER);
        if (mTitleColor != null) title.setTextColor(mTitleColor);
        Button submit = new Button(mContext);
        submit.setText(mSubmitText);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(mContext);
        wheels.setGravity(Gravity.CENTER);
        Calendar time = Calendar.getInstance();
        NumberPicker[] pickers = new NumberPicker[6];
        for (int i = 0; i < 6; i++) {
            if (!mType[i]) continue;
            String label = mLabels[i] == null ? "" : mLabels[i];
            NumberPicker picker = new NumberPicker(mContext);
            picker.setMinValue(MIN[i]);
            picker.setMaxValue(MAX[i]);
            picker.setValue(time.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            picker.setFormatter(v -> String.format(Locale.ROOT, "%02d", v) + (mCenterLabel ? "" : label));
            picker.setWrapSelectorWheel(mCyclic);
            wheels.addView(picker);
            if (mCenterLabel && !label.isEmpty()) {
                TextView unit = new TextView(mContext);
                unit.setText(label);
                wheels.addView(unit);
            }
            pickers[i] = picker;
        }
        root.addView(wheels);

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            for (int i = 0; i < 6; i++) {
                if (pickers[i] != null) time.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
            }
            dialog.dismiss();
            mListener.onTimeSelect(time.getTime(), v);
        });
        dialog.setContentView(root);
        if (!mDialog) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return new TimePickerView(dialog);
    }
}
