/*
 * Carries an upgrade timeout and a progress value, with constants for the two special progress
 * values: -100 for success and -1 for failure.
 */
package com.tellevan.stellarWiFi.vo;

public class EventBusFirmwareUpdata {
    public final static int  successProgress = -100;
    public final static int  failProgress= -1;

    public int  upgradeTimeout;
    public int  progress;

    /**
     * Only the timeout is set here; progress stays 0 until setProgress is called.
     */
    public EventBusFirmwareUpdata(int  upgradeTimeout){
        this.upgradeTimeout =  upgradeTimeout;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
