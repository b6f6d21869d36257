/*
 * Reads the system-wide brightness setting and overrides brightness for a single Activity window,
 * both on a 0-255 scale.
 */
package com.braroto.sdk.play.e;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class ScreenBrightness {

    /**
     * 获取当前屏幕亮度
     * @return 0-255
     */
    public static int getScreenBrightness(Context ctx) {
        // 255 is returned when the setting cannot be read.
        int screenBrightness = 255;

        try {
            screenBrightness = Settings.System.getInt(ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {

        }
        return screenBrightness;
    }


    /**
     * 设置当前Activity页面的屏幕亮度
     *
     * @param brightness 0-255
     */
    public static void setScreenBrightness(Activity activity, int brightness) {
        if (activity == null || brightness < 0 || brightness > 255)
            return;

        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Scales the value to the 0.0-1.0 range the window uses; 128 becomes about 0.502. Only
        // this window changes, not the system setting.
        params.screenBrightness = brightness / 255.0f;
        window.setAttributes(params);
    }
}
