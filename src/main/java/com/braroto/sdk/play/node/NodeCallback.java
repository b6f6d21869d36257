/*
 * Handles the node-list response for a CDEHelper. On success it hands the first node's location to
 * every observer registered with that helper. On a null result, null data, an empty node list or a
 * request failure, it calls each observer's getUrlFailed instead. Before choosing a node it passes
 * the response's curtime to the helper.
 */
package com.braroto.sdk.play.node;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lecloud.common.base.net.BaseCallback;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.common.base.util.LeLog;
import com.lecloud.common.base.util.LogUtils;
import com.lecloud.common.cde.CDEHelper;
import com.braroto.sdk.play.entity.Node;
import com.braroto.sdk.play.entity.NodeInfoList;

import java.util.List;

public class NodeCallback  implements BaseCallback{

	private CDEHelper cdeHelper;
	private List<CDEHelper.CallBack> observers;
	private Context context;

	@Override
	public void onSuccess(Object response) {
		handleResult((ResultJson<NodeInfoList>) response);
	}

	public NodeCallback(Context context,CDEHelper cdeHelper){
		this.cdeHelper = cdeHelper;
		this.observers = this.cdeHelper.getObserver();
		this.context = context;

	}

	private void notifyFailed(int code){
		// With a null or empty observer list the failure is dropped silently; otherwise every
		// observer receives CDEHelper.ERROR_CODE_CDN_GET_URL.
		if(observers !=null && observers.size()>0){
			for(CDEHelper.CallBack callBack : observers){
				callBack.getUrlFailed(CDEHelper.ERROR_CODE_CDN_GET_URL);
			}
		}
	}

	public void handleResult(ResultJson<NodeInfoList> result) {
		if(result == null){
			LeLog.e(LeLog.LeLogMode.KLogConsoleFile, "NodeCallBack", "CDE："+"请求成功，但是没有拿到response中的数据");
			notifyFailed(-1);
		}else{
			NodeInfoList node = result.getData();
			log("nodeList" +
					":"+ (node !=null? "状态码:"+ node.getErcode() + "，消息:"+ node.getErrinfo():null));
			if(node == null){
				LeLog.e(LeLog.LeLogMode.KLogConsoleFile, "NodeCallBack", "CDE："+"请求成功，但是CDE返回的有效数据为空");
				notifyFailed(-1);
			}else{
				List<Node> nodelist = node.getNodelist();
				// curtime is stored before the list is checked, so it is set even when no address
				// comes back.
				cdeHelper.setCurtime(node.getCurtime());
				if(nodelist !=null && nodelist.size()>=1){
					// Only the first node is used; with nodes [a, b], observers receive a's
					// location.
					String url = nodelist.get(0).getLocation();
					log("url:" + url);
					if(observers !=null && observers.size() >0){
						for(CDEHelper.CallBack callBack : observers){
							callBack.getUrlSuceeful(url);
						}
					}else{
						// With no observers the result is only logged as an error, and
						// notifyFailed is not called.
						LeLog.e(LeLog.LeLogMode.KLogConsoleFile, "NodeCallBack", "CDE："+"请求成功，但是CDE读取的url地址错误:" + "code="+node.getErcode()+",msg=" + node.getErrinfo());
					}
				}else{
					LeLog.e(LeLog.LeLogMode.KLogConsoleFile, "NodeCallBack", "CDE："+"请求成功，但是CDE返回的地址为空" + ":"+"code="+node.getErcode()+",msg=" + node.getErrinfo());
					notifyFailed(-1);
				}
			}

		}
	}

	@Override
	public void onFail(VolleyError volleyError) {
		LeLog.e(LeLog.LeLogMode.KLogConsoleFile, "NodeCallBack", "CDE："+"请求失败");
		notifyFailed(-1);
	}

	private void log(String msg){
		LogUtils.buildLog(msg,context);
	}
}
