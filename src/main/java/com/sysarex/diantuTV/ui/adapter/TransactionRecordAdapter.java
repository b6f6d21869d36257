/*
 * Turns JSON transaction records into list rows showing date, type, signed gold amount and status.
 * getView inflates or recycles a row, then bindViewData reads the record at that position and
 * picks the sign and colours.
 */
package com.sysarex.diantuTV.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.utils.DatetimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionRecordAdapter extends MyBaseAdapter {
	
	private String greenColor = "#5EC431";
	private String orangeColor = "#FF6C00" ;
	/**
	 * Only the first three labels are checked, and only on earning records, to choose a plus sign.
	 */
	private String Suc_Type_Win = "竞猜成功" ;
	private String Suc_Type_Charge ="充值";
	private String Suc_Regist = "注册赠送";
	private String Suc_Type_Fail = "竞猜支出" ; 
	private String Suc_Type_Gifts = "打赏";  
	
	public TransactionRecordAdapter(Context con) {
		super(con);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Each row is inflated once and its four text views are cached in the tag, so scrolling
		// only rebinds data.
		ViewHolder vh= null;
		if (view == null) {
			vh= new ViewHolder();
			view = mInflater.inflate(R.layout.transaction_record_item, null);
			vh.text1=(TextView) view.findViewById(R.id.text1);
			vh.text2=(TextView) view.findViewById(R.id.text2);
			vh.text3=(TextView) view.findViewById(R.id.text3);
			vh.text4=(TextView) view.findViewById(R.id.text4);
			view.setTag(vh);
		} else {
			vh= (ViewHolder) view.getTag();
		}
		bindViewData(position, vh);
		return view;
	}
	
	@SuppressLint("ResourceAsColor")
	private void bindViewData(int position, ViewHolder vh) {
		try {
			JSONObject obj = dataList.get(position);
			String type = obj.getString("type");
			String tradeTime = obj.getString("tradeTime");
			// Reads the same "type" key as above, so type and tradeType always hold the same
			// string.
			String tradeType = obj.getString("type");
			int goldQuantity = obj.getInt("goldQuantity");
			boolean earnFlag = obj.getBoolean("earnFlag");
			
			tradeTime= DatetimeUtil.convertYMDHMSToYMD(tradeTime);
			
			
			vh.text1.setText(tradeTime+"");
			vh.text2.setText(type+"");
			
			vh.text4.setText("交易成功");
			
			if(earnFlag){//为true就是收益：判断是什么类型的收益如果是竞猜成功、 还有充值、注册赠送，则为+号
				// Example: with earnFlag true, the charge type and goldQuantity 50, the row shows
				// "+50" in orange; the same record with any other type shows "-50" in green.
				if(Suc_Type_Win.equals(tradeType)||Suc_Type_Charge.equals(tradeType)||Suc_Regist.equals(tradeType)){
					vh.text3.setText("+"+goldQuantity);
					vh.text3.setTextColor(Color.parseColor(orangeColor));
				}else{
					vh.text3.setText("-"+goldQuantity);
					vh.text3.setTextColor(Color.parseColor(greenColor));
				}
				vh.text4.setTextColor(Color.BLACK);
			}else{
				vh.text3.setText("-"+goldQuantity);
				vh.text3.setTextColor(Color.parseColor(greenColor));
				vh.text4.setTextColor(Color.RED);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the row's date, type, amount and status text views.
	 */
	static final class ViewHolder {
		private TextView text1,text2,text3,text4;
	}

	
	
}
