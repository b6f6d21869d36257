/*
 * Runs the home chat page. When the view is set up it registers a listener on the activity's
 * WebSocket service and starts it, binds the list to a single data list and loads chat history in
 * the background. Chat and gift messages from the socket are posted to the handler, turned into
 * JSON rows and appended, while history is put in front of them when it arrives. Pressing send on
 * the keyboard opens the login screen if there is no user, or sends the typed text over the
 * socket.
 */
package com.sysarex.diantuTV.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.db.UserData;
import com.sysarex.diantuTV.model.ChatMessage;
import com.sysarex.diantuTV.model.GiftMessage;
import com.sysarex.diantuTV.model.Message;
import com.sysarex.diantuTV.net.service.BusinessJsonService;
import com.sysarex.diantuTV.net.service.WebSocketService;
import com.sysarex.diantuTV.ui.activity.LoginActivity;
import com.sysarex.diantuTV.ui.adapter.HomeChatAdapter;
import com.sysarex.diantuTV.utils.IntentUtil;
import com.sysarex.diantuTV.utils.LogUtil;
import com.sysarex.diantuTV.utils.NetworkUtil;
import com.sysarex.diantuTV.utils.StringUtil;
import com.sysarex.diantuTV.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**首页聊天Fragment
 */
public class HomeChatFg extends BaseFragment{

	private static final String TAG = "HomeChatFg";
	
	private HomeChatAdapter mAdapter;
	private ListView chat_listview;
	private BusinessJsonService mBusinessService;
	
	private EditText content_edit;
	
	private String chat_content;
	/**
	 * Created in initView before the socket starts, since both addOtherChatData and the history
	 * task write into it.
	 */
	private ArrayList<JSONObject> datalist;
	/**
	 * Bound to the looper of the thread that builds the fragment, so the rows posted from socket
	 * callbacks are added on that thread.
	 */
	private Handler mReceiveMessageHanler = new Handler();
	@Override
	protected int setContentView() {
		return R.layout.home_chat_fg;
	}

	@Override
	protected void initView() {
		mBusinessService = new BusinessJsonService(mActivity);
		datalist=new ArrayList<JSONObject>();
		// The listener is registered before initV runs, but received rows go through the handler,
		// so they are added only after the current main-thread work, including this method, has
		// finished.
		initConnect();
		initV();
		loadData();
	}
	private void initV() {
		chat_listview = (ListView) findViewById(R.id.id_stickynavlayout_innerscrollview);
		chat_listview.setAdapter(mAdapter=new HomeChatAdapter(mActivity));
		mAdapter.setImgLoad(mImgLoad);
		mAdapter.setData(datalist);
		
		content_edit = (EditText) findViewById(R.id.content_edit);
		content_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the send action is handled; returning false lets the editor's default
				// handling run as well.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					// Without a user id the login screen opens and the typed text stays in the
					// field.
					if(!StringUtil.checkStr(UserData.userId)){
			            Bundle bundle = new Bundle();
	                    IntentUtil.activityForward(mActivity, LoginActivity.class, bundle, false);
			        }else{
			        	   chat_content = content_edit.getText().toString();
			        	   send_chat_content();//发送文本
			        }
					}
				return false;
			}
		});
	}
	
	/**
	 * 第一次获取历史聊天记录数据显示在页面上
	 * */
	@Override
	protected void loadData() {
		super.loadData();
		new AsyLoadData().execute();
	}
	
	
	 /**
     * 发送文本
     *
     * */
    private void send_chat_content() {
        if(!NetworkUtil.isNetworkAvailable(mActivity)){
        	ToastUtil.showToast(mActivity, 0, "网络异常，请稍后再试~", true);
        }else{
        	LogUtil.d(TAG, "send_chat_content==chat_content is "+chat_content);
        	// Text that fails checkStr shows a prompt and is not sent.
        	if(!StringUtil.checkStr(chat_content)){
        		ToastUtil.showToast(mActivity, 0, "请输入内容~", true);
        	}else{
        		LogUtil.d(TAG, "send_chat_content==chat_content is "+chat_content);
        		mContext.mWebSocketServices.sendChatMessage(chat_content);
        		// The field is cleared once the text has been handed to the socket service; this
        		// method adds no row for the sender's own message.
        		content_edit.setText("");
        	}
        }
    }
	private void initConnect() {
		WebSocketService service = mContext.mWebSocketServices;
		service.registerWebSocketListener(new WebSocketService.WebSocketListener() {
			
			@Override
			public void onConnected() {
				Toast.makeText(mContext, "connect", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onReveivedChat(ChatMessage message) {
				super.onReveivedChat(message);
				LogUtil.d(TAG, "onReveivedChat==message is "+message);
				onReceiveMsg(message);
			}
			
			@Override
			public void onReveivedGift(GiftMessage message) {
				super.onReveivedGift(message);
				LogUtil.d(TAG, "onReveivedGift==message is "+message);
				onReceiveMsg(message);
			}
			
			private void onReceiveMsg(final Message message) {
				// Building and adding the row goes through the handler, so the list and adapter
				// are changed on the handler's thread, not the socket callback's.
				mReceiveMessageHanler.post(new Runnable() {
					
					@Override
					public void run() {
						LogUtil.d(TAG, "onReceiveMsg==message is "+String.valueOf(message));
						addOtherChatData(message);
					}
				});
			}
		});
		service.start();
	}
	
    /**
     * 添加别人的消息
     * */
    private void addOtherChatData(Message message) {
    	// A null message adds no row.
    	if(message!=null){
    		int userId;
    		String userName = null;
    		String msg=null;
    		//服务器给的消息类型：0 文本 1礼物
    		int type = message.type;
    		long createTime = message.createTime;
    		LogUtil.d(TAG, "onReceiveMsg==type is "+type+",createTime is "+createTime);
    		int grade = 0;
    		//礼物消息字段
    		String userGoldQuantity = null;//用户金币数
    		int quantity = 0;//礼物数量
    		String giftName = null;//礼物名字
    		String avatar =null;//头像
    		//聊天消息
    		if(type==0){
    			 ChatMessage chatMsg = (ChatMessage)message;
     			 userId = chatMsg.userId;
     			 userName = chatMsg.userName;
     			 msg = chatMsg.msg;
     			 grade = chatMsg.grade;
    		}else if(1==type){//礼物消息
    			GiftMessage giftMsg = (GiftMessage)message;
    			userId = giftMsg.id;
    			userGoldQuantity = giftMsg.userGoldQuantity;
    			userName = giftMsg.userName;
    			quantity = giftMsg.quantity;
    			giftName = giftMsg.giftName;
    			avatar = giftMsg.avatar;
    			LogUtil.d(TAG, "liwu===avatar is "+avatar);
    		}else{
    			userId = 0;
    		}
    		
    		
    		// JSONObject.put with a null value removes the key, so a chat row has no giftName,
    		// avatar or userGoldQuantity keys and a gift row has no msg key.
    		JSONObject obj = new JSONObject();
			try {
				obj.put("userId",userId);
				obj.put("userName",userName);
				obj.put("msg", msg);
				obj.put("grade", grade);
				obj.put("createTime", createTime);
				obj.put("giftName", giftName);
				obj.put("avatar", avatar);
				obj.put("userGoldQuantity", userGoldQuantity);
				obj.put("quantity", quantity);
				
				LogUtil.d(TAG, "addOtherChatData==obj is "+obj);
				
				// New messages are appended to the list the adapter was given when the view was
				// made, so later rows follow history.
				datalist.add(obj);
				mAdapter.notifyDataSetChanged();
				// Scrolls to the last row so the newest message is in view.
				chat_listview.setSelection(chat_listview.getAdapter().getCount()-1);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}	 
    	}
	}
    
    /**
     * 异步获取历史聊天记录数据
     */
    private class AsyLoadData extends AsyncTask<Void, Void, ArrayList<JSONObject>> {

    	@Override
    	protected ArrayList<JSONObject> doInBackground(Void... params) {
        	// Calls setNeedCach(false) on the service before asking for the chat history.
        	mBusinessService.setNeedCach(false);
            return mBusinessService.index_chat();
	    }

    	@Override
    	protected void onPostExecute(ArrayList<JSONObject> result) {
    	super.onPostExecute(result);
        // A null result leaves the list as it is; history goes ahead of rows already received over
        // the socket.
        if(result != null){	
			datalist.addAll(0, result);
        	mAdapter.setData(datalist);
        	mAdapter.notifyDataSetChanged();
	        chat_listview.setSelection(chat_listview.getAdapter().getCount()-1);
         }
	   }
     }
    
}
