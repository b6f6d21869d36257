/*
 * Shows a fixed-size popup holding a VerticalSeekBar for volume, placed above an anchor view. Its
 * size comes from dimension resources. Each show builds a new PopupWindow around the same content
 * view and sets the bar's progress, and callers can forward progress and touch events through
 * setSeekBarListener. getInstance keeps one shared instance.
 */
package com.lecloud.skin.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.lecloud.skin.R;

public class VolumePopup extends BasePopupView {

    private static VolumePopup instance;
    private View contentView;
    /**
     * 弹出窗口
     */
    private PopupWindow popupWindow;
    private VerticalSeekBar seekBar;
    private int popupHeight;
    private int popupWidth;

    public static VolumePopup getInstance(Context context) {
        if (instance == null) {
            instance = new VolumePopup(context);
        }
        return instance;
    }

    public VolumePopup(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        contentView = createView();
        seekBar = (VerticalSeekBar) contentView
                .findViewById(R.id.vertical_Seekbar);
    }

    @Override
    protected void setupListeners() {
        popupWidth = (int) context.getResources().getDimension(
                R.dimen.volume_seekbar_width);
        popupHeight = (int) context.getResources().getDimension(
                R.dimen.volume_seekbar_height);
    }

    public void show(View v, int volumePress) {
        popupWindow = new PopupWindow(contentView, popupWidth,
                popupHeight, false);
        popupWindow.setBackgroundDrawable(null);
        if (popupWindow != null) {
            seekBar.setProgress(volumePress);
            // Centres the popup over the anchor: a popup width of 120 and an anchor width of 40
            // give 40.
            int xoffset = (popupWidth - v.getWidth()) / 2;
            // Lifts the popup above the anchor so that it overlaps the anchor's top quarter; a
            // popup height of 200 and an anchor height of 40 give -(200 + 30) = -230.
            popupWindow.showAsDropDown(v, -xoffset,
                    -(popupHeight + v.getHeight() * 3 / 4));
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns false until show has run at least once.
     */
    public boolean isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    public View createView() {
        return layoutInflater.inflate(R.layout.view_volume_seekbar, null);
    }

    /**
     * Needs initViews to have run first; otherwise seekBar is null and this throws.
     */
    public void setSeekBarListener(SeekBarListener seekBarListener) {
        seekBar.setListener(seekBarListener);
    }

    public void setProgress(int volumePress) {
        // Unlike setSeekBarListener, this tolerates a missing bar and does nothing.
        if (seekBar != null) {
            seekBar.setProgress(volumePress);
        }
    }

}
