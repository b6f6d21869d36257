package com.sysarex.diantuTV.net.https;

/**
 * 
 * @ClassName: RequestListener 
 * @Description: 用于请求完成的回调
 *
 */
public interface RequestListener {
  /**
   * 返回成功获取的数据
   * @param backDate
   */
  public void onComplete(String backDate);
  
  /**
   * Receives the exception that ended the request.
   */
  public void onError(Exception error);

}
