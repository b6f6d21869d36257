/*
 * Shows a playback error as a message, an error-code line and a retry button, all inflated from a
 * layout into this LinearLayout. showError picks the message from the code and makes the view
 * visible, and hide takes it away again. A tap on the retry button reaches the OnRetryListener
 * through NoticeViewClickListener.
 */
package com.lecloud.skin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lecloud.skin.R;

public class LeCloudNoticeView extends LinearLayout {
    private TextView errorCodeView;
    private TextView errorMessageView;
    private TextView feedbackView;
    private TextView flashButton;

    public LeCloudNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public LeCloudNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this, so the four child views exist before showError or a click can
     * touch them.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_floating_notice, this);

        errorCodeView = (TextView)findViewById(R.id.tv_error_code);
        errorMessageView = (TextView)findViewById(R.id.tv_error_message);
        feedbackView = (TextView)findViewById(R.id.tv_error_feedback);
        flashButton = (TextView)findViewById(R.id.btn_error_flash);
        flashButton.setOnClickListener(new NoticeViewClickListener(this));
    }
    /**
     * Package-private so NoticeViewClickListener can read it at click time; while it is null,
     * retry taps do nothing.
     */
    OnRetryListener listener;

    public void setListener(OnRetryListener listener) {
        this.listener = listener;
    }


    /**
     * Codes 4, 5, 480, 12 and 1 map to fixed messages, code 2 goes to onErrorCode, and any other
     * code gets the player_failed_defualt string resource. Every path then makes the view visible.
     * For example, showError(7) shows the default resource text with an error-code line ending in
     * 7.
     */
    public void showError(int errorcode) {
        switch (errorcode) {
            case 4:
                showErrorMessage("→_→ 直播还没有开始，请稍候再试试吧", errorcode);
                break;
            case 5:
                showErrorMessage("→_→ 来晚了，观看满员啦，稍候再试试吧", errorcode);
                break;
            case 480:
                showErrorMessage("→_→ 离线视频已经损毁，需要重新下载哦", errorcode);
                break;
            case 12:
                showErrorMessage("→_→抱歉，未授权，无法播放",errorcode);
                break;
            case 1:
                showErrorMessage("SDK对接参数不正确", errorcode);
                break;
            case 2:
                onErrorCode(errorcode);
                break;
            default:
                showErrorMessage(R.string.player_failed_defualt, errorcode);
                break;

        }
        setVisibility(VISIBLE);

    }

    private void onErrorCode(int errorcode) {
    }


    public void clear() {

    }

    /**
     * Both overloads show the message, the code line and the retry button and hide the feedback
     * text. They differ only in taking a string resource id or a literal string.
     */
    private void showErrorMessage(int resId, int errcode) {
        errorMessageView.setVisibility(VISIBLE);
        errorMessageView.setText(resId);
        errorCodeView.setVisibility(VISIBLE);
        errorCodeView.setText("错误代码: " + errcode);
        flashButton.setVisibility(VISIBLE);
        feedbackView.setVisibility(GONE);
    }

    private void showErrorMessage(String message, int errcode) {
        errorMessageView.setVisibility(VISIBLE);
        errorMessageView.setText(message);
        errorCodeView.setVisibility(VISIBLE);
        errorCodeView.setText("错误代码: " + errcode);
        flashButton.setVisibility(VISIBLE);
        feedbackView.setVisibility(GONE);
    }

    public void hide() {
        // Its own visibility, not isShown(), so it stays hidden when a hidden ancestor shows again.
        if (getVisibility() == VISIBLE) {
            this.setVisibility(GONE);
        }
    }

}
