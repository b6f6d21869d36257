/*
 * Parses a JSON string into a NodeInfoList with Gson, using NodeInfoListType as the target type,
 * and wraps the result in a ResultJson. No exceptions are caught here, so a Gson parse error
 * reaches the caller.
 */
package com.braroto.sdk.play.parser;

import com.google.gson.Gson;
import com.lecloud.common.base.net.BaseJsonParser;
import com.lecloud.common.base.net.json.ResultJson;
import com.braroto.sdk.play.entity.NodeInfoList;

public class NodeParser extends BaseJsonParser<NodeInfoList> {

    public static String TAG = "NodeParser";

    @Override
    protected ResultJson<NodeInfoList> parseModel(String json) {
        Gson gson = new Gson();
        NodeInfoList nodes = gson.fromJson(json, new NodeInfoListType(this).getType());
        ResultJson<NodeInfoList> resultJson = new ResultJson<NodeInfoList>();
        resultJson.setData(nodes);
        return resultJson;
    }
}
