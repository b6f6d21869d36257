/*
 * Full-screen search popup, built once in the constructor and reused on every show. The cancel
 * text or a tap on the background closes it. Pressing the keyboard's search action with text that
 * StringUtil.checkStr accepts closes it and hands the text to the result listener; other text only
 * shows a toast. The listener is called without a null check, so setResultListener must run before
 * the user can search.
 */
package com.sysarex.diantuTV.ui.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.utils.StringUtil;
import com.sysarex.diantuTV.utils.ToastUtil;

/**
 * 搜索popwindow 
 */
public class PoPuSearch implements OnClickListener {
	private static final String TAG = "PopuStatus";
    private Activity mContext;
    private LayoutInflater mInflater;
    private SearchResultListener mResultListener;
    

    private EditText search_content_edit;
    PopupWindow poup;
    
    public interface SearchResultListener{
    	void onResult(String words);
    }
    public void setResultListener(SearchResultListener l){
    	mResultListener = l;
    }

    public PoPuSearch(Activity context) {
    	this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		poup = initPopuptWindow();
    }

    private PopupWindow initPopuptWindow() {
        View view = mInflater.inflate(R.layout.popu_search, null);
        // The last argument makes the popup focusable, so the EditText can take keyboard input.
        PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, 
        		LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        view.findViewById(R.id.cancle_text).setOnClickListener(this);
        
        search_content_edit = (EditText)view.findViewById(R.id.search_content_edit);
        view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The whole popup view covers the screen, so a tap on its background closes it.
				dissPoup();
			}
		});
        search_content_edit.setOnEditorActionListener(new OnEditorActionListener() {
        	@Override
        	public boolean onEditorAction(TextView v, int actionId,
        			KeyEvent event) {
        		if(actionId== EditorInfo.IME_ACTION_SEARCH){
        			String keyWords = search_content_edit.getText().toString();
        			// If the text is rejected, a toast asks for input and the popup stays open.
        			if(!StringUtil.checkStr(keyWords)){
        				ToastUtil.showToast(mContext, 0,"请输入您要搜索的内容" , true);
        			}else{
        				//搜索
        				dissPoup();
        				mResultListener.onResult(keyWords);
        			}
        		}
        		// Returning false leaves the editor action to the default handling as well.
        		return false;
        	}
		});
        return popupWindow;
    }

    /**
     * 在view所在的屏幕位置显示
     * @param view
     */
    public void showPopupWindow(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // NO_GRAVITY puts the popup's top-left corner at the anchor's screen coordinates, and the
        // popup fills the screen from there.
        poup.showAtLocation(view, Gravity.NO_GRAVITY ,location[0] , location[1]);
    }

    private void dissPoup(){
    	// The check makes repeated close calls harmless, such as a cancel tap after a search has
    	// already closed the popup.
    	if(poup!=null&&poup.isShowing()){
    		poup.dismiss();
    	}
    }
    @Override
    public void onClick(View v) {
    	// Only the cancel text is registered to this listener; any other id is ignored.
    	switch (v.getId()) {
		case R.id.cancle_text:
			dissPoup();
			break;

		default:
			break;
		}
    }
 
    
}
