/*
 * Shows toasts through one static Toast that is reused, so a new message replaces the text and
 * duration of the visible one instead of queuing. Calls made off the main thread are moved onto it
 * through the application's runOnUiThread. showToastXY instead builds a fresh toast from a custom
 * layout, placed relative to a view on screen.
 */
package com.sysarex.diantuTV.utils;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerel.download.DisplayUtil;
import com.sysarex.diantuTV.MyApplication;
import com.sysarex.diantuTV.R;

public class ToastUtil {

    private static Toast toast = null;

    public static void showToast(final Context context, final int textID, final String text, final boolean isLongTime) {
        // Offset from the bottom is one eighth of the second value from getDeviceWidthHeight, e.g.
        // 1920 / 8 = 240 px.
        final int y = DisplayUtil.getDeviceWidthHeight()[1] / 8;
        if (Looper.myLooper() != Looper.getMainLooper()){
            MyApplication.mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    show(context, textID, text, isLongTime,y);
                }
            });
        }else {
            show(context, textID, text, isLongTime,y);
        }
    }

    private static void show(Context context, int textID, String text, boolean isLongTime,int y){
        // Text takes precedence; textID is used only when checkStr rejects the text. Durations 1
        // and 0 equal Toast.LENGTH_LONG and LENGTH_SHORT.
        if (StringUtil.checkStr(text)) {
            // The static toast keeps the context from its first call for all later messages.
            if (toast == null) {
                toast = Toast.makeText(context, text, isLongTime ? 1 : 0);
            } else {
                toast.setText(text);
                toast.setDuration(isLongTime ? 1 : 0);
            }
        } else {
            if (toast == null) {
                toast = Toast.makeText(context, textID, isLongTime ? 1 : 0);
            } else {
                toast.setText(textID);
                toast.setDuration(isLongTime ? 1 : 0);
            }
        }
        toast.setGravity(Gravity.BOTTOM, 0, y);
        toast.show();
    }

    public static void showToastXY(Context context, View v, String content) {
        if (StringUtil.checkStr(content)) {
            int[] pos = { 1, -1 };
            // getLocationOnScreen overwrites both starting values with the view's screen x and y.
            v.getLocationOnScreen(pos);
            int x = pos[0];
            int y = pos[1];

            // 调节间距就显示在上面了
            View view = LayoutInflater.from(context).inflate(
                    R.layout.toast_x_y,
                    null);
            TextView text = (TextView) view.findViewById(R.id.text);
            text.setText(content);

            Toast toast = new Toast(context);

            toast.setView(view);
            // Shifts the toast 250 px left and 150 px up from the view's position, measured from
            // top-center gravity.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, x
                    - 250, y - 150);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
