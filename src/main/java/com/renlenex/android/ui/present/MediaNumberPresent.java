/*
 * Drives a media account page: it loads the account's details, pages through its news, and
 * subscribes or unsubscribes the user, reporting each result to the bound BaseMediaNumberInfoView.
 * bindHybridView must be called before any request, since all four show the view's loading dialog
 * before sending. Every request is a GET carrying the token header. Each callback hides the dialog
 * and then checks the JSON "code": 0 leads to a view callback, and anything else goes as raw text
 * to CallBackUtils.doCallBackMethod. Details and news are parsed with Gson into beans, while
 * subscription results reach the view as the raw string.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.renlenex.android.bean.Getmediano;
import com.renlenex.android.bean.Journalism;
import com.renlenex.android.ui.basepresent.BaseMediaNumberPresent;
import com.renlenex.android.ui.baseview.BaseMediaNumberInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.utils.CallBackUtil;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.OkhttpUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaNumberPresent implements BaseMediaNumberPresent<String> {

    /**
     * The single view every callback writes to. Rebinding through bindHybridView redirects the
     * callbacks of requests still in flight.
     */
    BaseMediaNumberInfoView mediaNumberInfoView;

    @Override
    public void initBundle(Bundle mBundle) {

    }

    @Override
    public void bindHybridView(BaseMediaNumberInfoView baseMediaNumberInfoView) {
        this.mediaNumberInfoView = baseMediaNumberInfoView;
    }

    @Override
    public void unBind() {

    }

    @Override
    public void getMediaNo(String mediaNo, String token) {
        mediaNumberInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        // The media number alone identifies the account. The news, subscribe and unsubscribe
        // requests use the same key.
        paramsMap.put("mediaNo", mediaNo);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.GETMEDIANO, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("GETMEDIANO", e.toString());
                mediaNumberInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("GETMEDIANO", response);
                // Hidden before parsing, so a malformed body or a non-zero code does not leave the
                // dialog open.
                mediaNumberInfoView.hideLoaddingDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();
                        // Parsed only after code 0 is confirmed, so Getmediano is built from
                        // successful responses alone.
                        Getmediano getmediano = gson.fromJson(response, Getmediano.class);
                        mediaNumberInfoView.getMediaNodata(getmediano);
                    } else {
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void mediaNoNews(int page, String mediaNo, String token) {
        mediaNumberInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mediaNo", mediaNo);
        // Same paging shape as the column news list: page 2 is sent as "2" with a fixed limit of
        // "20", and the result is parsed into the same Journalism bean.
        paramsMap.put("page", page + "");
        paramsMap.put("limit", "20");
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.MEDIANONEWS, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("MEDIANONEWS", e.toString());
                mediaNumberInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("MEDIANONEWS", response);
                mediaNumberInfoView.hideLoaddingDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();
                        Journalism journalism = gson.fromJson(response, Journalism.class);
                        mediaNumberInfoView.mediaNoNewsdata(journalism);
                    } else {
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void subscribeMediaNo(String mediaNo, String token) {
        mediaNumberInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mediaNo", mediaNo);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.SUBSCRIBEMEDIANO, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("SUBSCRIBEMEDIANO", e.toString());
                mediaNumberInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("SUBSCRIBEMEDIANO", response);
                mediaNumberInfoView.hideLoaddingDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 0) {
                        // Subscription success is passed as the raw response string rather than a
                        // bean.
                        mediaNumberInfoView.subscribeMediaNodata(response);
                    } else {
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void unSubscribeMediaNo(String mediaNo, String token) {
        mediaNumberInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mediaNo", mediaNo);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.UNSUBSCRIBEMEDIANO, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("UNSUBSCRIBEMEDIANO", e.toString());
                mediaNumberInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("UNSUBSCRIBEMEDIANO", response);
                mediaNumberInfoView.hideLoaddingDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 0) {
                        // Unsubscribe success goes to the same subscribeMediaNodata callback as
                        // subscribe, so both actions share one view handler.
                        mediaNumberInfoView.subscribeMediaNodata(response);
                    } else {
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
