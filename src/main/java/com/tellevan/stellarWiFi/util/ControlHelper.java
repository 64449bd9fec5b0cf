package com.tellevan.stellarWiFi.util;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.graphics.Color;

import com.gcssloop.color_picker.ColorPicker;
import com.gcssloop.widget.ArcSeekBar;
import com.gcssloop.widget.BubbleSeekBar;

/**
 * What the user sets on the control widgets, as LiveData: the picked colour as {r, g, b, w}, and
 * the colour temperature and brightness when the user lets go of the slider. Values set from code
 * are not reported, so a screen that moves a widget itself sends its command only once.
 */
public class ControlHelper extends ViewModel {
    private final MutableLiveData<int[]> mColorLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> mColorTemperatureLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> mBrightnessLiveData = new MutableLiveData<>();

    public LiveData<int[]> getColorLiveData(ColorPicker colorPicker) {
        colorPicker.setOnColorChangeListener(color -> mColorLiveData.setValue(
                new int[]{Color.red(color), Color.green(color), Color.blue(color), 0}));
        return mColorLiveData;
    }

    public LiveData<Integer> getColorTemperatureLiveData(ArcSeekBar arcSeekBar) {
        arcSeekBar.setOnProgressChangeListener(new ArcSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(ArcSeekBar seekBar, int progress, boolean isUser) {
            }

            @Override
            public void onStartTrackingTouch(ArcSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(ArcSeekBar seekBar) {
                mColorTemperatureLiveData.setValue(seekBar.getProgress());
            }
        });
        return mColorTemperatureLiveData;
    }

    public LiveData<Integer> getBrightnessLiveData(BubbleSeekBar bubbleSeekBar) {
        bubbleSeekBar.setOnProgressChangeListener(new BubbleSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(BubbleSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(BubbleSeekBar seekBar) {
                mBrightnessLiveData.setValue(seekBar.getProgress());
            }
        });
        return mBrightnessLiveData;
    }
}
