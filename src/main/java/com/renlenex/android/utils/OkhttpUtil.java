/*
 * Wraps one shared OkHttp client for GET, form POST, JSON POST and multipart upload requests. Each
 * entry point builds a Request, adds parameters and headers through putEach, which skips null keys
 * and values, and hands the request to execute. execute enqueues the call asynchronously and posts
 * the outcome to the main thread through handler. An exception thrown while building a request,
 * such as a malformed URL, goes to failure with a null Call instead of being thrown to the caller.
 */
package com.renlenex.android.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.function.BiConsumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求，参数和请求头中为 null 的值不发送，回调在主线程执行
 */
public class OkhttpUtil {

    /**
     * All requests share this one client, so they share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so posting through it moves callbacks off OkHttp's worker threads.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * GET，参数拼在地址后面（UTF-8 编码）
     */
    public static void okHttpGet(String url, Map<String, String> paramsMap, Map<String, String> headerMap, CallBackUtil.CallBackString callBack) {
        try {
            // HttpUrl.get throws on a malformed URL, and the catch below reports that through
            // onFailure.
            HttpUrl httpUrl = HttpUrl.get(url);
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            // Query parameters already in url are kept, and these are appended after them.
            putEach(paramsMap, urlBuilder::addQueryParameter);
            Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
            putEach(headerMap, builder::addHeader);
            execute(builder.build(), callBack);
        } catch (Exception e) {
            failure(null, e, callBack);
        }
    }

    /**
     * POST 表单
     */
    public static void okHttpPost(String url, Map<String, String> paramsMap, Map<String, String> headerMap, CallBackUtil.CallBackString callBack) {
        try {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            putEach(paramsMap, bodyBuilder::add);
            // Request.Builder.url throws on a bad URL string, which the catch turns into
            // onFailure.
            Request.Builder builder = new Request.Builder().url(url).post(bodyBuilder.build());
            putEach(headerMap, builder::addHeader);
            execute(builder.build(), callBack);
        } catch (Exception e) {
            failure(null, e, callBack);
        }
    }

    /**
     * POST json 字符串
     */
    public static void okHttpPostJson(String url, String jsonStr, Map<String, String> headerMap, CallBackUtil.CallBackString callBack) {
        try {
            // A null jsonStr is sent as an empty body with the JSON content type.
            RequestBody body = RequestBody.create(JSON, jsonStr == null ? "" : jsonStr);
            Request.Builder builder = new Request.Builder().url(url).post(body);
            putEach(headerMap, builder::addHeader);
            execute(builder.build(), callBack);
        } catch (Exception e) {
            failure(null, e, callBack);
        }
    }

    /**
     * 上传文件，multipart/form-data：文件放在 fileKey 下，另加 paramsMap 里的表单字段
     *
     * @param fileType 文件类型，如 "image"（没有子类型时按 "image/*" 发送）
     */
    public static void okHttpUploadFile(String url, File file, String fileKey, String fileType, Map<String, String> paramsMap, Map<String, String> headerMap, CallBackUtil.CallBackString callBack) {
        try {
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // The form fields are added before the file part, so they come before it in the body.
            putEach(paramsMap, bodyBuilder::addFormDataPart);
            // If file or fileKey is null, the request sends only the form fields.
            if (file != null && fileKey != null) {
                MediaType mediaType = null;
                if (fileType != null) {
                    mediaType = MediaType.parse(fileType.contains("/") ? fileType : fileType + "/*");
                }
                bodyBuilder.addFormDataPart(fileKey, file.getName(), RequestBody.create(mediaType, file));
            }
            Request.Builder builder = new Request.Builder().url(url).post(bodyBuilder.build());
            putEach(headerMap, builder::addHeader);
            execute(builder.build(), callBack);
        } catch (Exception e) {
            failure(null, e, callBack);
        }
    }

    //参数和请求头：跳过 null 的键和值
    private static void putEach(Map<String, String> map, BiConsumer<String, String> put) {
        // A null map adds nothing.
        if (map == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                put.accept(entry.getKey(), entry.getValue());
            }
        }
    }

    private static void execute(final Request request, final CallBackUtil.CallBackString callBack) {
        // enqueue runs the call on OkHttp's dispatcher threads, so neither method below runs on
        // the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(call, e, callBack);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A non-2xx status is reported as an IOException whose message is "HTTP", the
                    // status code and the request URL.
                    if (!response.isSuccessful()) {
                        failure(call, new IOException("HTTP " + response.code() + " " + request.url()), callBack);
                        return;
                    }
                    // The body is read here on the worker thread, before posting and before the
                    // finally block closes the response; a missing body becomes "".
                    final String body = response.body() == null ? "" : response.body().string();
                    // With no callback, the response is still read and then closed.
                    if (callBack == null) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    failure(call, e, callBack);
                } finally {
                    // The finally block closes the response on every path, which releases its
                    // connection.
                    response.close();
                }
            }
        });
    }

    //失败回调切到主线程
    private static void failure(final Call call, final Exception e, final CallBackUtil.CallBackString callBack) {
        // With no callback, the error is dropped. call is null when the request failed before it
        // was enqueued.
        if (callBack == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(call, e);
            }
        });
    }
}
