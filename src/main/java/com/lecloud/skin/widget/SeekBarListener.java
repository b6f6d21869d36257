/*
 * Callbacks for a VerticalSeekBar: progress changes flagged by user origin, plus touch start and
 * stop.
 */
package com.lecloud.skin.widget;

public interface SeekBarListener {

    void onProgressChanged(VerticalSeekBar seekBar, int progress,
            boolean fromUser);

    void onStartTrackingTouch(VerticalSeekBar seekBar);

    void onStopTrackingTouch(VerticalSeekBar seekBar);
}
