/*
 * Wraps the user-account, feedback, radar, record, upload and payment HTTP endpoints behind
 * blocking calls that return parsed JSON. Each method fills a parameter map, posts it through
 * NetRequestService.requestData, and parses the reply only when StringUtil.checkStr accepts it.
 * Results come back in one of three shapes: the whole response object, a boolean that is true only
 * for a top-level code of 200, or a list read from an array inside "data". Login, registration,
 * third-party login and token lookup all pass their "data" object to saveLoginInfo. saveLoginInfo
 * writes the session token into GlobalFlag.global_token and UserData and persists the user fields.
 * device_register also writes GlobalFlag.global_token, so whichever of these runs last decides the
 * token held there.
 */
package com.sysarex.diantuTV.net.service;

import android.content.Context;

import com.sysarex.diantuTV.constants.GlobalFlag;
import com.sysarex.diantuTV.db.DeviceData;
import com.sysarex.diantuTV.db.UserData;
import com.sysarex.diantuTV.db.service.DeviceDataService;
import com.sysarex.diantuTV.db.service.UserDataService;
import com.sysarex.diantuTV.net.NetUrl;
import com.sysarex.diantuTV.utils.DeviceUtil;
import com.sysarex.diantuTV.utils.HttpClientUtil;
import com.sysarex.diantuTV.utils.JSONUtil;
import com.sysarex.diantuTV.utils.LogUtil;
import com.sysarex.diantuTV.utils.StringUtil;
import com.sysarex.diantuTV.utils.URLEncodUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户请求service
 */
public class UserJsonService {

    /**
     * Passed as the cache argument of requestData only by user_login; every other request in this
     * class passes false no matter what this holds.
     */
    public boolean mNeedCach = false;

    private Context mContext;
    /**
     * Created once in the constructor from the same Context and reused by every request except
     * upload_pictures, which posts through HttpClientUtil directly.
     */
    private NetRequestService mNetRequService;

    private static final String TAG = "UserJsonService";

    public UserJsonService(Context context) {
        this.mContext = context;
        mNetRequService = new NetRequestService(mContext);
    }

    public void setNeedCach(boolean needCach) {
        this.mNeedCach = needCach;
    }

    /**
     * 设备初始化
     */
    public JSONObject device_register() {
        // Returns the response's "data" object, or null when there is no acceptable response, the
        // body does not parse, or "data" is absent.
        JSONObject jsonResult = null;
        // The device description is encrypted by DeviceUtil and then URL-encoded before it is sent
        // as the single "data" parameter.
        String deviceInfo = DeviceUtil.getEncryptDeviceInfo(mContext);
        String urldeviceInfo = URLEncodUtil.getEncodeStr(deviceInfo);
        String param = "device/register";
        Map<String, String> paramMaps = new HashMap<String, String>();
        paramMaps.put("data", urldeviceInfo);
        // Always requests without caching, independent of mNeedCach.
        String str = mNetRequService.requestData("POST", null, param,
                paramMaps, false);
        if (StringUtil.checkStr(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                // optJSONObject returns null when "data" is missing or is not an object, so the
                // token handling below is skipped and null is returned.
                jsonResult = jsonObject.optJSONObject("data");
                if (jsonResult != null) {
                    String token = jsonResult.optString("token");
                    // The token is written to three places only when StringUtil.checkStr accepts
                    // it: the static DeviceData.device_token, GlobalFlag.global_token, and the
                    // store behind DeviceDataService under the key "device_token". A later
                    // saveLoginInfo replaces GlobalFlag.global_token with the user token.
                    if (StringUtil.checkStr(token)) {
                        DeviceData.device_token = token;
                        GlobalFlag.global_token = token;
                        DeviceDataService udService = new DeviceDataService(mContext);
                        Map<String, String> maps = new HashMap<String, String>();
                        maps.put("device_token", token);
                        udService.saveData(maps);
                    }
                }
            } catch (JSONException e) {
                // Only the JSONObject constructor can throw here, and that happens before
                // jsonResult is assigned, so a malformed body yields null.
                e.printStackTrace();
            }
        }
        return jsonResult;
    }

    /**
     * user2 登录
     *
     * @param mobile   用户名
     * @param password 密码
     */
    public boolean user_login(String mobile, String password) {
        // Returns true only when the response carries a "data" object containing "user"; any
        // network, parse or shape failure leaves it false.
        boolean flag = false;
        String param = "api/pc/user/login";
        Map<String, String> paramMaps = new HashMap<String, String>();
        paramMaps.put("mobile", mobile);
        paramMaps.put("password", password);
        String str = mNetRequService.requestData("POST", null, param,
                paramMaps, mNeedCach);
        // Logs only whether a usable response arrived, never the response body.
        LogUtil.d("UserJsonService", "user2_login==received " + StringUtil.checkStr(str));
        if (StringUtil.checkStr(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                JSONObject jsonResult = jsonObject.optJSONObject("data");
                // No null check is needed first, because saveLoginInfo returns false for a null
                // object.
                flag = saveLoginInfo(jsonResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Shared by user_login, user_register, user_thirdParty and user_getUserInfoByToken. It expects
     * {token, user:{...}} and returns false for null input or a missing "user" object, without
     * touching any stored state in either case.
     */
    public Boolean saveLoginInfo(JSONObject jsonObject) {
        LogUtil.d("UserJsonService", "saveLoginInfo==jsonObject is " + (jsonObject != null));
        if (jsonObject == null)
            return false;
        // The token is read from the outer object and the profile fields from the nested "user"
        // object.
        JSONObject userJsonObject = jsonObject.optJSONObject("user");
        if (userJsonObject == null) {
            String msg = jsonObject.optString("message");
            return false;
        } else {
            // optString yields an empty string when "token" is absent, so a reply that has a user
            // but no token still overwrites UserData.userToken and GlobalFlag.global_token with an
            // empty value.
            String token = jsonObject.optString("token");
            UserData.userToken = token;
            GlobalFlag.global_token = token;
            String id = userJsonObject.optString("id");
            String mobile = userJsonObject.optString("mobile");
            String userName = userJsonObject.optString("userName");
            String nick = userJsonObject.optString("nickName");
            String avatar = userJsonObject.optString("avatar");
            String goldQuantity = userJsonObject.optString("goldQuantity");
            int type = userJsonObject.optInt("type");
            UserDataService userService = new UserDataService(mContext);
            // Maps server field names to local keys, for example userName to user_realname, avatar
            // to user_head and goldQuantity to golds.
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", id);
            map.put("user_nick", nick);
            map.put("user_realname", userName);
            map.put("user_token", token);
            map.put("user_phone", mobile);
            map.put("user_head", avatar);
            map.put("golds", goldQuantity);
            boolean flag = userService.saveData(map);
            UserData userData = new UserData(mContext);
            userData.setUserData();
            // Success depends only on the presence of the "user" object; the value returned by
            // saveData does not change this result.
            return true;
        }
    }

    /**
     * u2 发送注册验证码
     *
     * @param mobile 用户手机号
     */
    public JSONObject user2_sendRegCode(String mobile) {
        // Returns the whole parsed response rather than its "data" object, so callers read the
        // code and message themselves. The result is null when there is no acceptable response or
        // the body fails to parse.
        JSONObject jsonResult = null;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("mobile", mobile);
        String param = "api/pc/user/sendRegCode";
        String str = mNetRequService.requestData("POST", null, param,
                paramsMap, false);
        if (StringUtil.checkStr(str)) {
            try {
                jsonResult = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonResult;
    }

    /**
     * u2 注册
     *
     * @param mobile     用户手机号
     * @param verifyCode 验证码
     * @param nickName   昵称
     * @param password   密码
     */
    public boolean user_register(String mobile, String verifyCode, String nickName, String password) {
        // On success the new account is signed in at once, because the reply's "data" goes through
        // saveLoginInfo just as it does in user_login.
        boolean flag = false;
        String param = "api/pc/user/register";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("mobile", mobile);
        paramsMap.put("verifyCode", verifyCode);
        paramsMap.put("nickName", nickName);
        paramsMap.put("password", password);
        String str = mNetRequService.requestData("POST", null, param,
                paramsMap, false);
        if (StringUtil.checkStr(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                JSONObject jsonResult = jsonObject.optJSONObject("data");
                flag = saveLoginInfo(jsonResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * u2 账号设置
     *
     * @param userName 用户姓名
     * @param password 用户密码
     */
    public JSONObject user2_updateNameAndPassword(String userName, String password) {
        JSONObject jsonResult = null;
        Map<String, String> paramsMap = new HashMap<String, String>();
        // userName is URL-encoded through URLEncodUtil before sending, while password is put into
        // the map unchanged.
        paramsMap.put("userName",
                URLEncodUtil.getEncodeStr(userName));
        paramsMap.put("password", password);
        String param = "user2/updateNameAndPassword";
        String str = mNetRequService.requestData("POST", null, param,
                paramsMap, false);
        if (StringUtil.checkStr(str)) {
            try {
                jsonResult = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonResult;
    }

    /**
     * 忘记密码
     *
     * @param mobile 手机号
     */
    public JSONObject user2_forgetPassword(String mobile) {
        // Returns the full response object, or null on no response or a parse failure.
        JSONObject jsonResult = null;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("mobile", mobile);
        String param = "user2/forgetPassword";
        String str = mNetRequService.requestData("POST", null, param,
                paramsMap, false);
        if (StringUtil.checkStr(str)) {
            try {
                jsonResult = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonResult;
    }

    /**
     * 验证密码重置验证码是否正确
     *
     * @param mobile     手机号
     * @param verifyCode 验证码
     */
    public JSONObject user2_verifyPasswordCode(String mobile, String verifyCode) {
        // Returns the full response so callers decide from its fields whether the code was
        // accepted; null means no usable reply.
        JSONObject jsonResult = null;
        String param = "user2/verifyPasswordCode";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("mobile", mobile);
        paramsMap.put("verifyCode", verifyCode);

        String str = mNetRequService.requestData("POST", null, param,
                paramsMap, false);
        if (StringUtil.checkStr(str)) {
            try {
                jsonResult = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonResult;
    }

    /**
     * 个人资料中发送老手机号验证码
     */
    public JSONObject user2_sendVCode3() {
        JSONObject jsonResult = null;
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The parameter map stays empty, so the request carries no fields of its own.
        String param = "user2/sendVCode3";
        String str = mNetRequService.requestData("POST", null, param,
                paramsMap, false);
        if (StringUtil.checkStr(str)) {
            try {
                jsonResult = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonResult;
    }

    /**
     * 个人资料中验证老手机验证码
     */
    public JSONObject user2_verifyVcode3(String verifyCode) {
        // Returns the full response object, or null on no response or a parse failure.
        JSONObject jsonResult = null;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("verifyCode", verifyCode);
        String param = "user2/verifyVCode3";
        String str = mNetRequService.requestData("POST", null, param,
                paramsMap, false);
        if (StringUtil.checkStr(str)) {
            try {
                jsonResult = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonResult;
    }

    /**
     * 个人资料中修改密码
     *
     * @param password 密码
     */
    public JSONObject user2_updatePassword(String password) {
        // Only the new password is sent; the result is the full response or null.
        JSONObject jsonResult = null;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("password", password);
        String param = "user2/updatePassword";
        String str = mNetRequService.requestData("POST", null, param,
                paramsMap, false);
        if (StringUtil.checkStr(str)) {
            try {
                jsonResult = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonResult;
    }

    /**
     * add_feedback 添加意见反馈
     *
     * @param content 反馈内容
     */
    public boolean feedback_add(String content) {
        // Success means the top-level "code" equals 200. optInt returns 0 when "code" is missing
        // or not numeric, so such a reply counts as failure.
        boolean repush = false;
        String param = "api/feedback/add";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("content", content);
        String str = mNetRequService.requestData("POST", null, param,
                paramsMap, false);
        if (StringUtil.checkStr(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                int code = jsonObject.optInt("code");
                if (200 == code) {
                    repush = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return repush;
    }


    /**
     * 提交雷达
     */
    public boolean commit_rado(String content) {
        // Uses the same rule as feedback_add: true only for a top-level code of 200.
        boolean repush = false;
        String param = "api/radar/publishRadar";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("content", content);
        paramsMap.put("imageFile", content);
        String str = mNetRequService.requestData("POST", null, param,
                paramsMap, false);
        if (StringUtil.checkStr(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                int code = jsonObject.optInt("code");
                if (200 == code) {
                    repush = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return repush;
    }

    /**
     * user_forgetPasswordVerify 忘记密码修改密码时判断验证码是否正确
     *
     * @param mobile     手机号
     * @param verifyCode 验证码
     */
    public boolean user_forgetPasswordVerify(String mobile, String verifyCode) {
        // Returns true only when the server answers with code 200; any other code, a missing
        // response or a parse error gives false.
        boolean repush = false;
        String param = "api/pc/user/forgetPasswordVerify";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("mobile", mobile);
        paramsMap.put("verifyCode", verifyCode);
        String str = mNetRequService.requestData("POST", null, param,
                paramsMap, false);
        if (StringUtil.checkStr(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                int code = jsonObject.optInt("code");
                if (200 == code) {
                    repush = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return repush;
    }

    /**
     * user_resetPassword 密码重置
     *
     * @param mobile     手机号
     * @param password   密码
     * @param verifyCode 验证码
     */
    public boolean user_resetPassword(String mobile, String password, String verifyCode) {
        // Sends mobile, new password and verification code together, and returns true only for a
        // top-level code of 200.
        boolean repush = false;
        String param = "api/pc/user/resetPassword";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("mobile", mobile);
        paramsMap.put("password", password);
        paramsMap.put("verifyCode", verifyCode);
        String str = mNetRequService.requestData("POST", null, param,
                paramsMap, false);
        if (StringUtil.checkStr(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                int code = jsonObject.optInt("code");
                if (200 == code) {
                    repush = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return repush;
    }

    /**
     * user_forgetPasswordSendCode 忘记密码发送验证码
     *
     * @param mobile 手机号
     */
    public JSONObject user_forgetPasswordSendCode(String mobile) {
        // Returns the full response object, or null on no response or a parse failure.
        JSONObject jsonResult = null;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("mobile", mobile);
        String param = "api/pc/user/forgetPasswordSendCode";
        String str = mNetRequService.requestData("POST", null, param,
                paramsMap, false);
        if (StringUtil.checkStr(str)) {
            try {
                jsonResult = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonResult;
    }

    /**
     * 打赏记录(钱)
     */
    public ArrayList<JSONObject> reward_tradeList(int pageNo) {
        // Returns the items of data.tradeList converted by JSONUtil.arrayToList. It returns null
        // when there is no usable response or no "data" object.
        ArrayList<JSONObject> jsonResult = null;
        Map<String, String> paramsMap = new HashMap<String, String>();
        // pageNo is turned into text by concatenation, so page 3 is sent as "3".
        paramsMap.put("pageNo", "" + pageNo);
        String param = "api/pc/reward/tradeList";
        String str = mNetRequService.requestData("POST", null, param,
                paramsMap, false);
        if (StringUtil.checkStr(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (jsonData != null) {
                    JSONArray jsonArray = jsonData.optJSONArray("tradeList");
                    jsonResult = JSONUtil.arrayToList(jsonArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonResult;
    }

    /**
     * 参与竞猜记录
     */
    public ArrayList<JSONObject> beeting_recordList(int pageNo) {
        // Same paging pattern as reward_tradeList, reading the array under data.guessRecordList.
        ArrayList<JSONObject> jsonResult = null;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pageNo", "" + pageNo);
        String param = "api/pc/user/myGuessRecord";
        String str = mNetRequService.requestData("POST", null, param,
                paramsMap, false);
        if (StringUtil.checkStr(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (jsonData != null) {
                    JSONArray jsonArray = jsonData.optJSONArray("guessRecordList");
                    jsonResult = JSONUtil.arrayToList(jsonArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonResult;
    }

    /**
     * user_getSystemMessage 获取系统消息
     *
     * @param pageNo 页查询
     */
    public ArrayList<JSONObject> user_getSystemMessage(int pageNo) {
        // Same paging pattern, reading data.allMessageList; the result is null when "data" is
        // absent.
        ArrayList<JSONObject> jsonList = null;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pageNo", "" + pageNo);
        String param = "api/pc/user/getSystemMessage";
        String str = mNetRequService.requestData("POST", null, param,
                paramsMap, false);
        if (StringUtil.checkStr(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (jsonData != null) {
                    JSONArray jsonArray = jsonData.optJSONArray("allMessageList");
                    jsonList = JSONUtil.arrayToList(jsonArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonList;
    }

    /**
     * 获取用户信息
     */
    public JSONObject user_getUserInfoByToken() {
        // Returns the nested "user" object from the reply. As a side effect it refreshes the
        // stored login state from the same data.
        JSONObject jsonResult = null;
        Map<String, String> paramsMap = new HashMap<String, String>();
        String param = "api/pc/user/getUserInfoByToken";
        String str = mNetRequService.requestData("POST", null, param,
                paramsMap, false);
        if (StringUtil.checkStr(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                JSONObject jsonData = jsonObject.optJSONObject("data");
                // Called before the null check because saveLoginInfo itself returns false for
                // null. Its result is ignored, but when "user" is present the stored token is
                // replaced by data.token.
                saveLoginInfo(jsonData);
                if (jsonData != null) {
                    //获取用户信息
                    jsonResult = jsonData.optJSONObject("user");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonResult;
    }

    /**
     * 七牛上传图片
     */
    public JSONObject upload_pictures(String pictures) {
        // Builds the full address from NetUrl.getHost() plus the upload path instead of using
        // requestData. It sends no plain parameters and passes the pictures argument under the
        // "pictures" key of the file map given to HttpClientUtil.allInfoPost.
        String server_url = NetUrl.getHost() + "api/qiniu/uploadPictures";
        HashMap<String, String> paramMaps = new HashMap<String, String>();
        HashMap<String, String> fileMaps = new HashMap<String, String>();
        fileMaps.put("pictures", pictures);
        String str = HttpClientUtil.allInfoPost(server_url, paramMaps,
                fileMaps);
        if (StringUtil.checkStr(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached when there is no usable response or the body fails to parse.
        return null;
    }

    /**
     * 修改用户头像
     */
    public boolean user_updateAvatar(String avatar) {
        // Returns true only when the server replies with code 200.
        boolean repush = false;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("avatar", avatar);
        String param = "api/pc/user/updateAvatar";
        String str = mNetRequService.requestData("POST", null, param,
                paramsMap, false);
        if (StringUtil.checkStr(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                int code = jsonObject.optInt("code");
                if (200 == code) {
                    repush = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return repush;
    }

    /**
     * 第三方登录
     */
    public boolean user_thirdParty(String openID, String nickName, String headImgUrl, String sourceStatus) {
        // Signs the user in from a third-party identity. The result is true only when the reply's
        // "data" contains a "user" object that saveLoginInfo can store.
        boolean repush = false;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("openID", openID);
        paramsMap.put("nickName", nickName);
        paramsMap.put("headImgUrl", headImgUrl);
        paramsMap.put("sourceStatus", sourceStatus);
        String param = "api/user/appThirdLogin";
        String str = mNetRequService.requestData("POST", null, param,
                paramsMap, false);
        if (StringUtil.checkStr(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                JSONObject jsonResult = jsonObject.optJSONObject("data");
                repush = saveLoginInfo(jsonResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return repush;

    }


    /**
     * 感兴趣的
     */
    public void readingRadoInfo(String id, boolean isInteresting) {
        // Sends the request and discards the reply, so the caller gets no success signal.
        // isInteresting is sent as the text "true" or "false".
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("radarId", id);
        paramsMap.put("isLike", isInteresting + "");
        String param = "api/radar/publishLikeOrNot";
        mNetRequService.requestData("POST", null, param,
                paramsMap, false);
    }

    /**
     * 充值
     */
    public JSONObject getPayCharge(String payAmount, String goldQuantity, String channel) {
        // Returns the whole parsed reply, or null when there is no usable response or it fails to
        // parse. The platform field is always sent as "android".
        JSONObject jsonObject = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("payAmount", payAmount);
            paramsMap.put("goldQuantity", goldQuantity);
            paramsMap.put("channel", channel);
            paramsMap.put("platform", "android");
            String param = "api/pay/charge";
            String str = mNetRequService.requestData("POST", null, param,
                    paramsMap, false);

            if (StringUtil.checkStr(str)) {
                jsonObject = new JSONObject(str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
