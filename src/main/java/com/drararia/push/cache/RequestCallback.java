package com.drararia.push.cache;

/**
 * 请求回调接口
 * */
public interface RequestCallback {
    /**
     * 请求完成
     *
     * */
    void onResult(int code, Object data);

    /**
     * 请求错误
     * */
    void onError(int code, String msg);
}
