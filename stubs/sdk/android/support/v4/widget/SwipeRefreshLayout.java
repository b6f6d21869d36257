// Stand-in for the support library's SwipeRefreshLayout, which support-v4 r7 lacks: a FrameLayout
// with the called members; it draws no spinner.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
	public interface OnRefreshListener {
		void onRefresh();
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColorScheme(int color1, int color2, int color3, int color4) {
	}

	/**
	 * Dropped: onRefresh never fires, unlike the support class.
	 */
	public void setOnRefreshListener(OnRefreshListener listener) {
	}

	public void setRefreshing(boolean refreshing) {
	}
}
