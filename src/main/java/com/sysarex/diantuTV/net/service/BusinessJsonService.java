/*
 * Wraps calls to the backend API. Each method builds a parameter map and sends it with method
 * "POST" through a NetRequestService that is made from the given Context. It then parses the
 * returned JSON text with org.json and returns either a JSONObject or a list taken from an array
 * in the response. A JSONException is printed and the method falls back to its starting result:
 * null in most cases, but an empty list in getCupListInfo. Only reward_getRewardRankingList passes
 * mNeedCach as the caching argument, and every other call passes false.
 */
package com.sysarex.diantuTV.net.service;

import android.content.Context;

import com.sysarex.diantuTV.db.UserData;
import com.sysarex.diantuTV.utils.JSONUtil;
import com.sysarex.diantuTV.utils.StringUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessJsonService {
	
	@SuppressWarnings("unused")
	private static final String TAG = "UserJsonService";

	/** 上下文 */
	private Context mContext;
	
	private NetRequestService mNetRequService;

	/** 是否需要结果缓存 */
	public boolean mNeedCach = false;

	/**
	 * Each service owns its own NetRequestService, built from the same Context it keeps.
	 */
	public BusinessJsonService(Context con) {
		this.mContext = con;
		mNetRequService = new NetRequestService(mContext);
	}
	
	/**
	 * This flag matters only to reward_getRewardRankingList, the one call that passes mNeedCach on
	 * to requestData.
	 */
	public void setNeedCach(boolean needCach) {
		this.mNeedCach = needCach;
	}

	/** 获取节点内容信息 */
	public JSONObject node_index() {
		// Returns the whole parsed response, not just its data field, and gives null when the
		// response is blank or is not valid JSON.
		JSONObject jsonObject = null; 
		Map<String, String> paramsMap = new HashMap<String, String>();
			String requestAction = "node/index";
			String jsonData = mNetRequService.requestData("POST", null, requestAction, paramsMap, false);
			if (StringUtil.checkStr(jsonData)) {
				try {
					jsonObject = new JSONObject(jsonData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 
			return jsonObject;
	}
	
	/** 获取聊天内容记录 */
	public ArrayList<JSONObject> index_chat() {
		// Stays null when the response is blank or cannot be parsed, or when it has no data
		// object; otherwise the list is built from data.chatList.
		ArrayList<JSONObject> chatArray = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
			String requestAction = "api/index/chat";
			String jsonData = mNetRequService.requestData("POST", null, requestAction, paramsMap, false);
			if (StringUtil.checkStr(jsonData)) {
				try {
					JSONObject jsonObj = new JSONObject(jsonData);
					JSONObject dataObj = jsonObj.optJSONObject("data");
					if (dataObj != null) {
					    JSONArray chatArr = dataObj.optJSONArray("chatList");
					    chatArray = JSONUtil.arrayToList(chatArr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 
			return chatArray;
	}
	
	/** 获取主播列表信息 */
	public ArrayList<JSONObject> index_getAnchorDetailList() {
		ArrayList<JSONObject> anchorArray = null;
        Map<String, String> paramsMap = new HashMap<String, String>();
        String requestAction = "api/index/getAnchorDetailList";
        String jsonStr = mNetRequService.requestData("POST", null, requestAction, paramsMap, false);
        if (StringUtil.checkStr(jsonStr)) {
            try {
                JSONObject jsonData = new JSONObject(jsonStr);
                // getJSONObject throws JSONException when data is absent, and the catch turns that
                // into a null result.
                JSONObject dataJson = jsonData.getJSONObject("data");
                if (dataJson != null) {
                    JSONArray anchorArr = dataJson.optJSONArray("anchorDetailList");
                    anchorArray = JSONUtil.arrayToList(anchorArr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return anchorArray;
    }
	
	/** 直播-打赏-获取火热榜或常驻榜列表 */ 
	public ArrayList<JSONObject> reward_getRewardRankingList(int pageNo, int type) { 
		ArrayList<JSONObject> rewardArray = null;
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Page size is fixed at 20, and pageNo and type are sent as decimal strings, so pageNo 2
        // is sent as "2".
        paramsMap.put("pageNo", String.valueOf(pageNo)); // 当前页数
        paramsMap.put("pageSize", "20"); // 每页数据
        paramsMap.put("type", String.valueOf(type)); // 榜单类型
        String requestAction = "api/reward/getRewardRankingList";
        // Unlike the other calls, caching here follows mNeedCach as set through setNeedCach.
        String jsonStr = mNetRequService.requestData("POST", null, requestAction, paramsMap, mNeedCach);
        if (StringUtil.checkStr(jsonStr)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject dataObj = jsonObj.getJSONObject("data");
                if (dataObj != null) {
                    JSONArray rewardArr = dataObj.optJSONArray("rewardRankingList");
                    rewardArray = JSONUtil.arrayToList(rewardArr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rewardArray;
    }
	
	/** 获取当前直播间人气值、点赞数量等 */
	public JSONObject index_getHeatValue() {
		JSONObject obs = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
			String requestAction = "api/index/getHeatValue";
			String jsonData = mNetRequService.requestData("POST", null,  requestAction, paramsMap, false);
			if (StringUtil.checkStr(jsonData)) {
				try {
					JSONObject jsonObj = new JSONObject(jsonData);
					// Only the data object is returned, and a missing data key throws, which
					// yields null.
					obs = jsonObj.getJSONObject("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 
			return obs;
	}
	
	/** 获取k线图 */
    public JSONObject getK_Summary() {
        JSONObject kJson = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            String requestAction = "http://test.tvhub.example/ajax/stock/summary?code=SH000001";
            // The full URL goes in the second argument with a null action, while the other methods
            // pass null there and a relative action third.
            String jsonData = mNetRequService.requestData("POST", requestAction,  null, paramsMap, false);
            kJson = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return kJson;
    }
	
	/** 获取雷达内容信息 */
	public ArrayList<JSONObject> getRadoContentList(String deviceId) {
	    try {
	        Map<String, String> paramsMap = new HashMap<String, String>();
	        // String.valueOf turns a null deviceId into the text "null" rather than leaving the
	        // parameter out.
	        paramsMap.put("deviceId",  String.valueOf(deviceId));
	        String requestAction = "api/radar/list";
	        String requestResult = mNetRequService.requestData("POST", null, requestAction, paramsMap, false);
	        if (!StringUtil.checkStr(requestResult)) {
				return null;
	        }
	        JSONObject json = new JSONObject(requestResult);
	        // The list sits two levels down, at data.page.list; if data or page is missing,
	        // getJSONObject throws and the method returns null.
	        JSONObject dataJson = json.getJSONObject("data");
	        JSONObject pageJson = dataJson.getJSONObject("page");
	        if (pageJson != null) {
	            JSONArray jsonArray = pageJson.optJSONArray("list");
	            return JSONUtil.arrayToList(jsonArray);
	        }
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	    return null;
	}

    /** 获取本周竞猜排行和自己的排名信息，自己的排名放在首位 */
    public ArrayList<JSONObject> getCupListInfo() {
        // Starts as an empty list, so a failure gives callers an empty list instead of null.
        ArrayList<JSONObject> cupActInfoList = new ArrayList<JSONObject>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            String requestAction = "api/pc/index/getThisWeekGuessRankingList";
            String infoResult = mNetRequService.requestData("POST", null, requestAction, paramsMap, false);
            JSONObject obj = new JSONObject(infoResult);
            JSONObject dataObj = obj.getJSONObject("data");
            JSONObject selfJosn = dataObj.optJSONObject("selfRanking");
            
            int glods = UserData.glods;
            if (selfJosn != null) {
                // When selfRanking is present it goes in at index 0, so the caller's own entry
                // comes before the weekly ranking entries.
                cupActInfoList.add(0, selfJosn);
            }
            JSONArray tbanchorArray = dataObj.optJSONArray("thisWeekGuessRankingList");
            ArrayList<JSONObject> thisBettLis = JSONUtil.arrayToList(tbanchorArray);
            // The weekly entries are added only when the list is non-null; otherwise the result
            // holds at most the self entry.
            if (thisBettLis != null) {
                cupActInfoList.addAll(thisBettLis);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cupActInfoList;
    }
	
	/** 获取竞猜信息 */
    public JSONObject getTvBettingInfo() {
		try {
	        Map<String, String> paramsMap = new HashMap<String, String>();
	        String requestAction = "api/pc/homePage/getGuessInfo";
            String jsonStr = mNetRequService.requestData("POST", null, requestAction, paramsMap, false);
            JSONObject json = new JSONObject(jsonStr);
            // optJSONObject gives null when data is missing or is not an object, which falls
            // through to return null.
            JSONObject obj = json.optJSONObject("data");
            if (obj != null) {
                return obj;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
	
	/** 参与竞猜投注 */
	public JSONObject startBetting(String guessSubId, int betGoldQuantity) {
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			// The one-argument URLEncoder.encode uses the platform default charset, so "a b"
			// becomes "a+b"; the gold amount is sent as a decimal string.
			paramsMap.put("guessSubId", URLEncoder.encode(guessSubId)); // 竞猜选项 ID
			paramsMap.put("betGoldQuantity", String.valueOf(betGoldQuantity)); // 投注点券数
			String requsetAction = "api/pc/homePage/guessBet";
			String jsonStr = mNetRequService.requestData("POST", null, requsetAction, paramsMap, false);
			// Returns the whole parsed response rather than its data part.
			JSONObject json = new JSONObject(jsonStr);
			if (json != null) {
				return json;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 return null;
	}
	
	
}
