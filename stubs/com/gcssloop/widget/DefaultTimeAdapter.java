/*
 * Stand-in replacement of the GcsSloop time_picker module's DefaultTimeAdapter (com.gcssloop.widget),
 * written for this app, with only the members the app calls.
 */
package com.gcssloop.widget;

/**
 * Values of a CountdownTimePicker wheel: 60 positions, 0..59 = 1..60 minutes, that wrap around. The
 * progress ring of a position is its share of an hour; the texts, the default position and the
 * reaction to a change are the subclass's.
 */
public abstract class DefaultTimeAdapter implements CountdownTimePicker.WheelAdapter {

    @Override
    public int getCount() {
        return 60;
    }

    @Override
    public boolean canCycle() {
        return true;
    }

    /** Ring angle of a position: 6 degrees a minute. */
    @Override
    public float getAngle(int pos) {
        return (pos + 1) * 6f;
    }

    /** Countdown length of a position, in milliseconds. */
    @Override
    public long getTime(int pos) {
        return (pos + 1) * 60 * 1000L;
    }
}
