/*
 * Parses a JSON string into a LinePeople wrapped in a ResultJson. Empty input and any parse
 * exception both return null with nothing logged, so a caller sees only null on failure.
 */
package com.lecloud.skin.actionlive.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lecloud.common.base.net.BaseJsonParser;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.skin.actionlive.model.LinePeople;

public class LinePeopleParser extends BaseJsonParser<LinePeople> {
	private Gson gson;

	@Override
	protected ResultJson<LinePeople> parseModel(String data) {
		ResultJson<LinePeople> result = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				gson = new Gson();
				LinePeople model = gson.fromJson(data, new LinePeopleTypeToken().getType());
				result = new ResultJson<LinePeople>();
				result.setData(model);
			} catch (Exception e) {
				result = null;
			}
		}
		return result;
	}
}
