/*
 * Runs on the Timer's own thread once a second. After a play controller is set, each tick advances
 * the state's progress by one and redraws the thumb unless a drag is in progress.
 */
package com.lecloud.skin.widget;

import java.util.TimerTask;

class SeekBarUpdateTask extends TimerTask {
    final LiveSeekBar seekBar;

    SeekBarUpdateTask(LiveSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void run() {
        if (seekBar.playController != null) {
            seekBar.progressState.progress++;
            if (!this.seekBar.dragging) {
                seekBar.updateProgress(this.seekBar.progressState.progress);
            }
        }
    }
}
