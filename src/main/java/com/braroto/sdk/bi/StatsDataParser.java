/*
 * Wraps a stats report response body unchanged in a ResultJson, because nothing reads the reply's
 * content.
 */
package com.braroto.sdk.bi;

import com.lecloud.common.base.net.BaseJsonParser;
import com.lecloud.common.base.net.json.ResultJson;

/**
 * 统计上报的响应：内容不用，原样包装
 */
class StatsDataParser extends BaseJsonParser<String> {

	@Override
	protected ResultJson<String> parseModel(String jsonStr) {
		ResultJson<String> result = new ResultJson<String>();
		result.setData(jsonStr);
		return result;
	}
}
