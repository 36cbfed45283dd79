/*
 * Holds the callback type that OkhttpUtil posts to the main thread after each request.
 */
package com.renlenex.android.utils;

import okhttp3.Call;

/**
 * OkhttpUtil 的回调，两个方法都在主线程执行
 */
public class CallBackUtil {

    public abstract static class CallBackString {

        /**
         * 网络错误或服务器返回非 2xx
         */
        public abstract void onFailure(Call call, Exception e);

        /**
         * 返回的字符串
         */
        public abstract void onResponse(String response);
    }
}
