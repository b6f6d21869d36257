/*
 * State used when setProgressState gets null: setProgress does nothing, but the inherited counters
 * still advance.
 */
package com.lecloud.skin.widget;

class NullProgressState extends SeekProgressState {
    final LiveSeekBar seekBar;

    NullProgressState(LiveSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void setProgress(int progress) {

    }
}
