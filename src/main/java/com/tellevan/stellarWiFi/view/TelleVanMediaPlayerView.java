/*
 * A muted video player built from an inflated layout: a SurfaceView, a seek bar, time labels, a
 * bottom bar and a pause icon. play(Uri) replaces the MediaPlayer, prepares it synchronously and
 * sets the duration, and the surface callback attaches or releases the player. A runnable posted
 * every second moves the seek bar while playing. Taps on the surface show or hide controls or
 * switch play and pause. Once the surface is destroyed the player is null, and the saved Uri lets
 * start or a tap prepare it again.
 */
package com.tellevan.stellarWiFi.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gcssloop.logger.Logger;
import com.tellevan.stellarWiFi.R;

import java.io.IOException;

public class TelleVanMediaPlayerView  extends RelativeLayout {
    /**
     * 当前播放进度
     */
    SeekBar mProgressBar;
    /**
     * 总时长
     */
    TextView tvGuideTimeRight;

    LinearLayout mBottomLinearLayout;
    /**
     * 当前播放时长
     */
    TextView tvGuideTimeLeft;

    SurfaceView mSurfaceView;
    ImageView ivStop;

    /**
     * Replaced on every play and null after releaseResources; mediaPlayerStatt and the tap handler
     * test for null to rebuild it.
     */
    MediaPlayer mediaPlayer;
    int mTotalTime;
    SurfaceHolder mSurfaceHolder;
    Handler mHandler = new Handler();
    /**
     * Time of the last single tap, used to spot a second tap within 500 ms.
     */
    private long firstTime;
    Context context;
    /**
     * Last Uri passed to play, kept so a released player can be prepared again.
     */
    private Uri mData;
    private final MyCallBack mCallBack = new MyCallBack();


    public TelleVanMediaPlayerView(Context context) {
        super(context);
        this.context = context;
        bindViews();
    }

    public TelleVanMediaPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bindViews();
    }

    public TelleVanMediaPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_sansimedia_playerview, this);

        // This first player has no data source; play releases it and makes a new one.
        mediaPlayer = new MediaPlayer();

        //静音
        mediaPlayer.setVolume(0,0);
        mProgressBar = (SeekBar) inflate.findViewById(R.id.pb_guide);
        tvGuideTimeRight = (TextView) inflate.findViewById(R.id.tv_guide_time_right);
        tvGuideTimeLeft = (TextView) inflate.findViewById(R.id.tv_guide_time_left);
        mBottomLinearLayout = (LinearLayout) inflate.findViewById(R.id.ll_bottom);
        mSurfaceView = (SurfaceView) inflate.findViewById(R.id.sv_guide1);
        mSurfaceHolder = mSurfaceView.getHolder();
        ivStop = (ImageView) inflate.findViewById(R.id.iv_stop);
        mediaPlayer.setOnCompletionListener(mediaPlayer1 -> {
            resetMediaPlayer();
        });

        mSurfaceView.setOnClickListener(v -> {
            mSurfaceOcClick();
        });

        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires when the runnable calls setProgress, so the left label follows
                // both playback and dragging.
                updateTime(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Ticks pause while the user drags, so the thumb is not moved under the finger.
                mHandler.removeCallbacks(mRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.post(mRunnable);
                // Progress is in milliseconds, because the seek bar max is the duration.
                mediaPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    public void play(Uri data){
        mData = data;
        try {
            //已有播放器时先释放，再从新开始播放
            if (mediaPlayer != null) {
                // Pending ticks are removed before release, so the runnable never queries a
                // released player.
                mHandler.removeCallbacks(mRunnable);
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            //静音
            mediaPlayer.setVolume(0,0);
            mediaPlayer.setOnCompletionListener(mediaPlayer1 -> {
                resetMediaPlayer();
            });
            // If the surface does not exist yet, surfaceCreated attaches the display later.
            if (mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid()) {
                mediaPlayer.setDisplay(mSurfaceHolder);
            }

            mediaPlayer.setDataSource(context, data);
            // The picture is attached here if the surface exists, else in surfaceCreated.
            // Destroying the surface releases the player.
            mSurfaceHolder.addCallback(mCallBack);
            // Synchronous, so the duration can be read right after; only IOException is caught
            // here.
            mediaPlayer.prepare();
            mTotalTime = mediaPlayer.getDuration();
            mProgressBar.setMax(mTotalTime);
            tvGuideTimeRight.setText(formatTime(mTotalTime));
            mediaPlayer.setOnPreparedListener(mediaPlayer1 -> {
                mediaPlayerStatt();
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void resetMediaPlayer(){
        //跳回开头并暂停
        mediaPlayer.seekTo(0);
        updateTime(0);
        mProgressBar.setProgress(0);
        mediaPlayerPause();
    }

    public void mediaPlayerStatt() {
        // A destroyed surface released the player; it is prepared again from the same source.
        if (mediaPlayer == null) {
            // Without a Uri there is nothing to prepare, so nothing starts.
            if (mData == null) return;
            play(mData);
        }
        mediaPlayer.start();
        // Starts the one-second progress loop; mediaPlayerPause and releaseResources remove it.
        mHandler.post(mRunnable);
        mBottomLinearLayout.setVisibility(GONE);
        ivStop.setVisibility(GONE);
    }

    public void mediaPlayerPause() {
        mediaPlayer.pause();
        mHandler.removeCallbacks(mRunnable);
        ivStop.setVisibility(VISIBLE);
        mBottomLinearLayout.setVisibility(VISIBLE);
    }

    /**
     * 使用完后记得释放资源
     */
    public void releaseResources(){
        //释放资源
        Logger.e("releaseResources");
        // The null check lets repeated calls do nothing; the null then marks the player as
        // released for the other methods.
        if (mediaPlayer != null){
            mediaPlayer.stop();//停止播放
            mediaPlayer.release();//释放资源
            mediaPlayer = null;
            mHandler.removeCallbacks(mRunnable);
        }

    }
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            int currentPosition = mediaPlayer.getCurrentPosition();
            mProgressBar.setProgress(currentPosition);
            //刷新时长
            updateTime(currentPosition);
            // Reposts itself every second until removed, so only one chain should be pending at a
            // time.
            mHandler.postDelayed(this, 1000);
        }
    };

    private void updateTime(int progress) {
        tvGuideTimeLeft.setText(formatTime(progress));
    }

    /**
     * Milliseconds become mm:ss, for example 83,000 ms gives 01:23. The hour part is left out of
     * the string, so 3,725,000 ms prints 02:05.
     */
    private String formatTime(int progress) {
        int second = progress / 1000;
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        String str = String.format("%02d:%02d", mm, ss);
        return str;
    }

    private void mSurfaceOcClick() {
        // After a release, a tap only prepares the player again; a later tap starts playback.
        if (mediaPlayer == null) {
            if (mData != null) {
                play(mData);
            }
            return;
        }
        // A tap within 500 ms of the recorded single tap counts as a double tap and switches play
        // and pause.
        if (System.currentTimeMillis() - firstTime < 500) {//双击：播放/暂停
            if (mediaPlayer.isPlaying()) {
                mediaPlayerPause();
            } else {
                mediaPlayerStatt();
            }
        } else {//单击
            // Only single taps reset the timer, so a third quick tap also counts against the
            // first.
            firstTime = System.currentTimeMillis();
            // While playing, a single tap shows or hides the bottom bar; while paused, it starts
            // playback.
            if (mediaPlayer.isPlaying()) {
                if (mBottomLinearLayout.getVisibility() == View.GONE) {
                    mBottomLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    mBottomLinearLayout.setVisibility(View.GONE);
                }
            } else {
                mediaPlayerStatt();
            }
        }
    }

    private class MyCallBack implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Destroying the surface frees the player; mediaPlayer becomes null until play runs
            // again.
            releaseResources();
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

        }
    }


}
