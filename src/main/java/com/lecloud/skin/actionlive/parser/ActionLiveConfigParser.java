/*
 * Parses a JSON string into an ActionLiveConfig wrapped in a ResultJson. Empty or null input
 * returns null without logging. A Gson failure logs a warning with the exception message and also
 * returns null, so the caller cannot tell the two cases apart from the result alone.
 */
package com.lecloud.skin.actionlive.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lecloud.common.base.net.BaseJsonParser;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.common.base.util.LeLog;
import com.lecloud.skin.actionlive.model.ActionLiveConfig;

public class ActionLiveConfigParser extends BaseJsonParser<ActionLiveConfig> {
	private Gson gson;

	@Override
	protected ResultJson<ActionLiveConfig> parseModel(String data) {
		ResultJson<ActionLiveConfig> result = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				gson = new Gson();
				ActionLiveConfig model = gson.fromJson(data, new ActionLiveConfigTypeToken().getType());
				result = new ResultJson<ActionLiveConfig>();
				result.setData(model);
			} catch (Exception e) {
				result = null;
				LeLog.w("ActionConfigParser", "ActionConfigParser:" + e.getMessage());
			}

		}
		return result;
	}
}
