/*
 * Shows a colour picker, an arc seek bar and a bubble seek bar, one at a time, and reports their
 * changes. onCreate binds the views, then initLiveData hands each widget to a ControlHelper view
 * model and observes the LiveData it returns, passing each new value with a label to T.showShort.
 * The three menu buttons switch which widget is visible.
 */
package com.tellevan.stellarWiFi.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gcssloop.color_picker.ColorPicker;
import com.gcssloop.widget.ArcSeekBar;
import com.gcssloop.widget.BubbleSeekBar;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.util.ControlHelper;
import com.tellevan.stellarWiFi.util.T;

import java.util.Arrays;

public class ControlActivity extends AppCompatActivity {
    @BindView(R.id.control_color_picker)
    ColorPicker mColorPicker;
    @BindView(R.id.control_arc_seek_bar)
    ArcSeekBar mArcSeekBar;
    @BindView(R.id.control_bubble_seek_bar)
    BubbleSeekBar mBubbleSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control);
        // Binding must come before initLiveData, because otherwise the widgets passed to
        // ControlHelper would be null.
        ButterKnife.bind(this);

        initLiveData();
    }

    private void initLiveData() {
        // ViewModelProviders.of(this) scopes the helper to this activity, so the same instance is
        // returned after a configuration change.
        ControlHelper controlHelper = ViewModelProviders.of(this).get(ControlHelper.class);

        // Observers are tied to this activity's lifecycle, so they fire only while it is started
        // and are removed on destroy. The colour arrives as an int array, and Arrays.toString
        // turns {1, 2} into "[1, 2]".
        controlHelper.getColorLiveData(mColorPicker)
                .observe(this, ints -> T.showShort(ControlActivity.this, "颜色改变了： " + Arrays.toString(ints)));

        controlHelper.getColorTemperatureLiveData(mArcSeekBar)
                .observe(this, integer -> T.showShort(ControlActivity.this, "色温改变了：" + integer));

        controlHelper.getBrightnessLiveData(mBubbleSeekBar)
                .observe(this, integer -> T.showShort(ControlActivity.this, "亮度改变了：" + integer));
    }

    @OnClick({R.id.control_btn_brightness, R.id.control_btn_color, R.id.control_btn_color_temperature})
    void onMenuClicked(View view) {
        // Each case shows exactly one widget and hides the other two with GONE, so the hidden ones
        // take no layout space.
        switch (view.getId()) {
            case R.id.control_btn_brightness:
                mColorPicker.setVisibility(View.GONE);
                mArcSeekBar.setVisibility(View.GONE);
                mBubbleSeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.control_btn_color:
                mColorPicker.setVisibility(View.VISIBLE);
                mArcSeekBar.setVisibility(View.GONE);
                mBubbleSeekBar.setVisibility(View.GONE);
                break;
            case R.id.control_btn_color_temperature:
                mColorPicker.setVisibility(View.GONE);
                mArcSeekBar.setVisibility(View.VISIBLE);
                mBubbleSeekBar.setVisibility(View.GONE);
                break;
        }
    }
}
