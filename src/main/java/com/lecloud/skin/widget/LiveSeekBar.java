/*
 * A seek bar for live playback whose thumb follows a running count instead of a fixed duration. A
 * Timer task ticks once a second, adds one to the shared SeekProgressState's progress and, unless
 * the user is dragging, places the thumb from position plus progress plus offset. A finished drag
 * turns the thumb movement into a non-positive offset and passes it to the state.
 */
package com.lecloud.skin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lecloud.skin.R;
import com.braroto.sdk.play.control.PlayController;

import java.util.Timer;
import java.util.TimerTask;

public class LiveSeekBar extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
    private SeekBar seekBar;
    /**
     * Volatile because the timer thread reads it. It holds the fromUser flag of the latest
     * progress change, so a thumb move made by updateProgress clears it.
     */
    volatile boolean dragging;

    SeekProgressState progressState;

    private Timer timer = new Timer();
    private TimerTask updateTask = new SeekBarUpdateTask(this);
    private long currentPosition;
    private int touchStartProgress;
    private Context context;

    PlayController playController;

    public void setPlayController(PlayController playController) {
        this.playController = playController;
    }

    public LiveSeekBar(Context context) {
        this(context, null);
    }

    public LiveSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initSeekBar();
        // Starts immediately and repeats every 1000 ms while the bar is on the screen. It needs
        // progressState to be set before playController becomes non-null.
        timer.schedule(updateTask, 0, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A bar back on the screen gets its clock again.
        if (timer == null) {
            timer = new Timer();
            updateTask = new SeekBarUpdateTask(this);
            timer.schedule(updateTask, 0, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer thread holds the view, so it ends when the view leaves the window.
        timer.cancel();
        timer = null;
        super.onDetachedFromWindow();
    }

    private void initSeekBar() {
        seekBar = (SeekBar) inflate(this.context, R.layout.live_seek_bar_view, null);
        // 4800 steps, with the thumb starting at 2399, near the middle. updateProgress uses only
        // 599 to 4198 while the summed position is not negative.
        seekBar.setMax(4799);
        seekBar.setProgress(2399);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(seekBar, layoutParams);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        dragging = fromUser;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        touchStartProgress = seekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (dragging) {
            // The drag distance in steps is added to offset, which is capped at 0. Example: a drag
            // from 2399 down to 2099 with offset 0 gives -300; a later drag up by 600 gives 300,
            // which is capped to 0.
            progressState.offset += seekBar.getProgress() - touchStartProgress;
            if (progressState.offset >= 0) progressState.offset = 0;
            updateProgress(progressState.progress);

            // Redraws from the new offset first, then hands the offset to the state;
            // NullProgressState ignores it.
            progressState.setProgress(progressState.offset);
        }
    }

    /**
     * A null argument becomes a NullProgressState. Each call appends this bar to the state's list
     * so reset can move it back to 2399; calling twice lists it twice.
     */
    public void setProgressState(SeekProgressState progressState) {
        if (progressState == null) {
            this.progressState = new NullProgressState(this);
        } else {
            this.progressState = progressState;
        }
        this.progressState.seekBars.add(seekBar);

    }

    /**
     * The thumb is placed from the state's fields alone. Example: position 1000, progress 10 and
     * offset -20 sum to 990, so the bar gets 599 + 990 = 1589; a sum of 4600 gives remainder 1000
     * and bar value 1599.
     */
    void updateProgress(long position) {
        currentPosition = progressState.getPosition() + progressState.progress + progressState.offset;
        int r = (int) (currentPosition % 3600);
        seekBar.setProgress(599 + r);
    }
}
