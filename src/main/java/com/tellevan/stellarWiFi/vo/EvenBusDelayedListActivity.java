package com.tellevan.stellarWiFi.vo;

/**
 * EventBus event: a task list changed and its list screen should reload.
 */
public class EvenBusDelayedListActivity {

    public int type;

    public EvenBusDelayedListActivity(int type) {
        this.type = type;
    }
}
