/*
 * A non-cancelable dialog that counts down a fixed time on a ProgressWheel, showing the elapsed
 * percent and then dismissing itself. The duration is totalCount times unitSecond seconds, read
 * once in show, so both setters must be called before show. show posts a handler tick every 100
 * ms. Each tick lowers the remaining milliseconds and updates the label and a 0 to 360 progress
 * value. When the count reaches zero, it notifies the finish listener and dismisses the dialog. If
 * the dialog is dismissed earlier, the loop stops at its next tick.
 */
package com.tellevan.stellarWiFi.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.tellevan.stellarWiFi.R;

/**
 * 带耗时时间的自定义Dialog
 * 其进度值是按照传递给setTotalCount值而定,所以setTotalCount需要在调用show前所使用
 */

public class ProgressWheelDialog extends Dialog {
    private TextView textMsg;
    private ProgressWheel progressBar;
    private Handler handler;
    private int totalCount = 0;//进度条大小.也就是传递的总数大小,如果需要1分钟则传递60
    private int unitSecond = 1;//进度条单元时间. 单位:秒.
    private OnProgressFinishListener onProgressFinishListener;
    private int currentCount;

    public ProgressWheelDialog(Context context) {
        super(context, R.style.customDialog); //style
        init(context);

    }

    protected ProgressWheelDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected ProgressWheelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {

        setContentView(LayoutInflater.from(context).inflate(R.layout.progress_dialog, null, false));
        setCanceledOnTouchOutside(false);
        progressBar = (ProgressWheel) findViewById(R.id.progressBar);
        textMsg = (TextView) findViewById(R.id.textMsg);
        // The Handler binds to the looper of the constructing thread, so the dialog must be built
        // on a thread that has one, such as the main thread.
        handler = new Handler();
        setCancelable(false);
    }

    public void setTextMsg(String s) {
        textMsg.setText(s);
    }

    public OnProgressFinishListener getOnProgressFinishListener() {
        return onProgressFinishListener;
    }

    public void setOnProgressFinishListener(OnProgressFinishListener onProgressFinishListener) {
        this.onProgressFinishListener = onProgressFinishListener;
    }

    public int getUnitSecond() {
        return unitSecond;
    }

    public void setUnitSecond(int unitSecond) {
        this.unitSecond = unitSecond;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public void show() {
        super.show();
        // 剩余毫秒数,每100毫秒递减一次
        final int totalMillis = currentCount = totalCount * unitSecond * 1000;
        progressBar.setText("0%");
        progressBar.setProgress(0);
        if (currentCount > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {//执行运算
                    // A dialog dismissed from outside stops the loop here instead of rescheduling.
                    if (!isShowing()) {
                        return;
                    }
                    currentCount -= 100;
                    // After 150 of 600 ticks, currentCount is 45000 and percent is 15000 / 60000 =
                    // 0.25. That shows "25%" and sets the progress to 90, a quarter of 360.
                    double percent = (totalMillis - currentCount) * 1.0 / totalMillis;
                    progressBar.setText(String.format("%d%%", (int) (percent * 100)));
                    progressBar.setProgress((int) (percent * 360));
                    // totalMillis is always a multiple of 1000, so the count reaches exactly 0 on
                    // the last tick and the final update shows 100% and 360.
                    if (currentCount > 0) {//进行循环
                        handler.postDelayed(this, 100);
                    } else {
                        if (onProgressFinishListener != null) {
                            onProgressFinishListener.onFinished();
                        }
                        // The listener runs before the dialog closes.
                        dismiss();
                    }
                }
            }, 100);
        }
    }

    public interface OnProgressFinishListener {
        void onFinished();
    }
}
