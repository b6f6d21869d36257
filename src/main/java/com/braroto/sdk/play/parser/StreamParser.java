/*
 * Parses stream info for on-demand playback. A body that is a JSON object with a value field
 * holding Base64 text is unwrapped first. The result is then deserialized into a StreamInfoArray
 * and wrapped in a ResultJson. Empty input and any parsing exception both give null instead of a
 * result.
 */
package com.braroto.sdk.play.parser;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.lecloud.common.base.net.BaseJsonParser;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.common.base.util.LeLog;
import com.lecloud.common.base.util.LeLog.LeLogMode;
import com.braroto.sdk.play.entity.StreamInfoArray;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamParser extends BaseJsonParser<StreamInfoArray> {

    private Gson gson;

    @Override
    protected ResultJson<StreamInfoArray> parseModel(String json) {
        ResultJson<StreamInfoArray> resultJson = null;
        // Null or empty input returns null before any parsing.
        if (TextUtils.isEmpty(json)) {
            LeLog.e(LeLogMode.KLogConsoleFile,"StreamParser", "StreamParser 数据解析失败json is null");
            return resultJson;
        }

        try {
            gson = new Gson();
            // Decoding runs before Gson, so Gson sees either the decoded text or the original
            // body.
            json = decodeValue(json);
            StreamInfoArray nodes = gson.fromJson(json, new StreamInfoArrayType(this).getType());
            resultJson = new ResultJson<StreamInfoArray>();
            resultJson.setData(nodes);
        } catch (Exception e) {
            LeLog.e(LeLogMode.KLogConsoleFile,"StreamParser", "StreamParser 数据解析失败:无法解析", e);
        }

        return resultJson;
    }


    /**
     * 点播Base64去解析
     * 返回参数如果是加密的，先把字符串再base64解码,然后解析json
     */
    private String decodeValue(String json) {
        String value;
        try {
            // A body that is not a JSON object, or has no value key, throws JSONException and is
            // returned unchanged. For example, {"value":"<base64>"} returns the decoded text
            // instead.
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getString("value");
            if (value != null) {
                // new String(byte[]) decodes the bytes with the platform default charset.
                json = new String(Base64.decode(value, Base64.DEFAULT));
            }
        } catch (JSONException e) {
            LeLog.d("StreamParser","不需要解密");
        }
        return json;
    }

}
