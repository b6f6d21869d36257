/*
 * Turns a JSON string into an ActionInfo wrapped in a ResultJson, as BaseJsonParser's parseModel
 * hook. Empty input and any parse exception both log an error in LeLog's KLogFileOnly mode and
 * return null, so callers must treat null as "no result".
 */
package com.lecloud.skin.actionlive.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lecloud.common.base.net.BaseJsonParser;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.common.base.util.LeLog;
import com.lecloud.skin.actionlive.model.ActionInfo;

public class ActionInfoParser extends BaseJsonParser<ActionInfo> {
	private Gson gson;

	@Override
	protected ResultJson<ActionInfo> parseModel(String data) {
		ResultJson<ActionInfo> result = null;

		if (TextUtils.isEmpty(data)) {
			LeLog.e(LeLog.LeLogMode.KLogFileOnly, "ActionParser", "活动直播 ActivityID数据为空不能解析");
			return null;
		}

		try {
			gson = new Gson();
			// The TypeToken subclass supplies the ActionInfo type. Gson fills only the fields that
			// match the JSON and ignores any extra keys.
			ActionInfo model = gson.fromJson(data, new ActionInfoTypeToken().getType());
			result = new ResultJson<ActionInfo>();
			result.setData(model);
		} catch (Exception e) {
			LeLog.e(LeLog.LeLogMode.KLogFileOnly, "ActionParser", "活动直播 ActivityID数据解析失败");
			result = null;
		}

		return result;
	}

}
