/*
 * Base for popups built from inflated layouts: the constructor sets up the inflater first, then
 * calls the two subclass hooks.
 */
package com.lecloud.skin.widget;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class BasePopupView {
	protected LayoutInflater layoutInflater;
	protected Context context;
	public BasePopupView(Context context) {
		this.context = context;
		layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The hooks run before the subclass constructor body and its field initializers, so any
		// field a hook assigns must have no initializer, or that initializer will overwrite it.
		initViews();
		setupListeners();
	}

	protected abstract void initViews();

	protected abstract void setupListeners();
}
