/*
 * Counters shared by LiveSeekBar instances: position, a per-second progress count and a drag
 * offset add up to the thumb position. reset zeroes all four fields and returns every registered
 * bar to 2399.
 */
package com.lecloud.skin.widget;

import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class SeekProgressState {
    private long position = 0;

    public int progress = 0;

    public List<SeekBar> seekBars = new ArrayList<>();

    public long lastUpdateTime = 0;

    public int offset = 0;

    public void reset() {
        this.position = 0;
        this.lastUpdateTime = 0;
        this.progress = 0;
        this.offset = 0;
        for (SeekBar seekBar : seekBars) {
            seekBar.setProgress(2399);
        }
    }

    public long getPosition() {
        return position;
    }

    /**
     * lastUpdateTime becomes the current time in whole seconds only when the position is positive;
     * zero or a negative value leaves the old time in place.
     */
    public void setPosition(long position) {
        this.position = position;
        if (position > 0) {
            this.lastUpdateTime = new Date().getTime() / 1000;
        }
    }

    public abstract void setProgress(int progress);
}
