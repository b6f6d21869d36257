/*
 * Shows a non-focusable popup above an anchor view that lists the selectable stream qualities, one
 * inflated row per entry. The rows are rebuilt on every show call from entries that StreamManager
 * formats as name;text pairs. The name becomes the row tag and the text its label, and the row
 * matching the current stream is drawn in the highlight colour. Row clicks go to the listener set
 * through setClickListener, which must be set before show for new rows to carry it. getInstance
 * keeps one shared instance, so later calls ignore the context they pass.
 */
package com.lecloud.skin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lecloud.skin.R;
import com.lecloud.skin.stream.StreamManager;

public class StreamSelectPopup extends BasePopupView {

    private static StreamSelectPopup instance;
    private View contentView;
    private LinearLayout streamLayout;
    /** * 弹出窗口 */
    private PopupWindow popupWindow;
    /** * 档次管理 */
    private StreamManager streamManager;
    private String[] streamNames;
    private int itemWidth;
    private int itemHeight;
    private int totalHeight;
    /**
     * Attached to each row at show time, so a later setClickListener does not reach rows already
     * built.
     */
    private View.OnClickListener clickListener;

    public static StreamSelectPopup getInstance(Context context) {
        if (instance == null) {
            instance = new StreamSelectPopup(context);
        }
        return instance;
    }

    public StreamSelectPopup(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        contentView = createView();
        streamLayout = (LinearLayout) contentView
                .findViewById(R.id.streamLayout);
    }

    @Override
    protected void setupListeners() {
        streamManager = StreamManager.getInstance();
        itemWidth = (int) context.getResources().getDimension(
                R.dimen.streams_item_width);
        itemHeight = (int) context.getResources().getDimension(
                R.dimen.streams_item_height);
    }

    public void show(View v, String currentStream, String[] streamArray, boolean isLive) {

        if (streamArray == null || streamArray.length == 0) {
            return ;
        }

        // each entry has the form "name;text"
        String[] entries = streamManager.getStreamEntries(streamArray,isLive);
        String[] streamTexts = new String[entries.length];
        streamNames = new String[entries.length];

        for (int i = 0; i < entries.length; i++) {
            if (entries[i] != null) {
                // Each non-null entry must contain ';' or index 1 fails; null entries leave both
                // slots null, and those rows are skipped below.
                String[] splitStream = entries[i].split(";");
                streamNames[i] = splitStream[0];
                streamTexts[i] = splitStream[1];
            }
        }

        int streamCount = streamArray.length;
        // Height used to lift the popup; for example, 3 streams at 40px give 120.
        totalHeight = itemHeight * streamCount;

        // Clears the rows from the previous show so they don't accumulate.
        streamLayout.removeAllViews();
        for (int i = 0; i < streamNames.length; i++) {
            if (streamNames[i] != null && !streamNames[i].equals("")) {
                LinearLayout item = (LinearLayout) layoutInflater.inflate(
                        R.layout.item_streams, null);
                item.setTag(streamNames[i]);
                TextView itemText = (TextView) item
                        .findViewById(R.id.item_stream);
                itemText.setText(streamTexts[i]);
                itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                        R.dimen.letv_dimens_text_5));
                if (TextUtils.equals(currentStream, streamNames[i])) {
                    itemText.setTextColor(context.getResources().getColor(
                            R.color.letv_color_ff00a0e9));
                }
                item.setVisibility(View.VISIBLE);
                item.setOnClickListener(clickListener);
                streamLayout.addView(item);
            }
        }

        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, false);
        // Centres the popup on the anchor: an item width of 100 and an anchor width of 40 give 30,
        // shifting it 30px left.
        int xoffset = (itemWidth - v.getWidth()) / 2;
        // showAsDropDown places the popup below the anchor, so subtracting the list height, the
        // anchor height and a 10px gap puts it above; for example, 120+50+10 lifts it 180px.
        popupWindow.showAsDropDown(v, -xoffset,
                -(totalHeight + v.getHeight() + 10));
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public View createView() {
        return layoutInflater.inflate(R.layout.view_streams_layout, null);
    }

    public boolean isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
