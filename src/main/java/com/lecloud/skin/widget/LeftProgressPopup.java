/*
 * Shows a vertical progress bar in a popup at the left edge of the player view. The content view
 * is inflated once, while BasePopupView's constructor runs. Each show call wraps it in a new
 * PopupWindow and replaces the reference, so dismiss and isShowing act on the latest window.
 * setProgress always drives the same bar.
 */
package com.lecloud.skin.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.lecloud.skin.BasePlayCenter;
import com.lecloud.skin.R;

public class LeftProgressPopup extends BasePopupView{
	private PopupWindow popupWindow;
	private View contentView;
	private ProgressBar progressBar;

	public LeftProgressPopup(Context context) {
		super(context);
	}

	@Override
	protected void initViews() {
		contentView = createContentView();
		progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
	}

	@Override
	protected void setupListeners() {
		
	}

	public void show(BasePlayCenter controller) {
		// The false argument makes the popup non-focusable, so focus and key events stay with the
		// player.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupWindow.showAtLocation(controller.getPlayerView(), Gravity.LEFT, 0, 0);
	}

	public void dismiss() {
		if(popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return popupWindow == null ? false : popupWindow.isShowing();
	}
	
	/**
	 * Runs from initViews during the base constructor, after layoutInflater has been set.
	 */
	public View createContentView() {
		return layoutInflater.inflate(R.layout.view_letf_vertical_progress, null);
	}

	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}
}
