package com.lecloud.common.base.net;

/**
 * 请求回调
 */
public interface BaseCallback<T> extends Callback<T> {
}
