/*
 * Fetches data for a news column screen with HTTP GET requests and passes the results to the bound
 * BaseJournalismInfoView. The requests cover a paged article list, the column's banner ads, the
 * full list of media accounts, and subscribing or unsubscribing one media account. bindHybridView
 * must run before any request method, because each method and its callbacks dereference the stored
 * view. Every request sends the caller's token as a "token" header. Each response is checked for
 * an integer "code": 0 means success, and any other value is passed as raw text to
 * CallBackUtils.doCallBackMethod.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.renlenex.android.bean.Allmediano;
import com.renlenex.android.bean.Banner;
import com.renlenex.android.bean.Journalism;
import com.renlenex.android.ui.basepresent.BaseJournalismPresent;
import com.renlenex.android.ui.baseview.BaseJournalismInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.utils.CallBackUtil;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.OkhttpUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class JournalismPresent implements BaseJournalismPresent<String> {

    /**
     * The view that receives every result. It is null until bindHybridView is called, so calling a
     * request method before that throws a NullPointerException.
     */
    BaseJournalismInfoView JournalismInfoView;

    @Override
    public void initBundle(Bundle mBundle) {

    }

    @Override
    public void bindHybridView(BaseJournalismInfoView baseJournalismInfoView) {
        // Replaces any view bound earlier. Callbacks read this field only when they fire, so
        // results of requests already in flight also go to the new view.
        this.JournalismInfoView = baseJournalismInfoView;
    }

    @Override
    public void unBind() {

    }

    @Override
    public void Journalism(String id, int page, String token) {
        // Builds a paged query for one column. The page number is sent as text, so page 3 becomes
        // "3", next to a fixed page size of "20".
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("columnId", id);
        paramsMap.put("page", page + "");
        paramsMap.put("limit", "20");
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.COLUMNNEWS, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A transport failure is only logged, and the view receives no callback for this
                // request.
                Log.e("COLUMNNEWS", e.toString());
            }

            @Override
            public void onResponse(String response) {
                Log.e("COLUMNNEWS", response);
                try {
                    // The body is read twice: first as a JSONObject only to check "code", then by
                    // Gson into the Journalism bean. A body that is not JSON, or that lacks an
                    // integer "code", throws JSONException, which is caught below, so the view is
                    // not notified.
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();
                        Journalism journalism = gson.fromJson(response, Journalism.class);
                        JournalismInfoView.Journalismdata(journalism);
                    } else {
                        // A non-zero code is not turned into a bean; the raw response goes to the
                        // shared CallBackUtils handler instead.
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void columnBanner(String id, String token) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // adType is fixed at "4" for column banners and is sent together with the column id.
        paramsMap.put("adType", "4");
        paramsMap.put("columnId", id);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.INDEXBYADTYPE, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Only logged. No dialog needs hiding here because this request never showed one.
                Log.e("INDEXBYADTYPE", e.toString());
            }

            @Override
            public void onResponse(String response) {
                Log.e("INDEXBYADTYPE", response);
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();
                        Banner banner = gson.fromJson(response, Banner.class);
                        // The Banner bean is built, and columnBannerdata called, only after code 0
                        // is confirmed.
                        JournalismInfoView.columnBannerdata(banner);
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
    public void allMediaNo(String token) {
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        // No query parameters are built here, so null is passed for the parameter map and only the
        // token header is supplied.
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.ALLMEDIANO, null, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("ALLMEDIANO", e.toString());
            }

            @Override
            public void onResponse(String response) {
                Log.e("ALLMEDIANO", response);
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();
                        Allmediano allmediano = gson.fromJson(response, Allmediano.class);
                        JournalismInfoView.allMediaNodata(allmediano);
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
        // Unlike the three loaders above, subscribing shows a loading dialog first, and both
        // callback paths hide it again.
        JournalismInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mediaNo", mediaNo);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.SUBSCRIBEMEDIANO, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("SUBSCRIBEMEDIANO", e.toString());
                JournalismInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("SUBSCRIBEMEDIANO", response);
                // The dialog is hidden before parsing, so it is dismissed even when the body
                // cannot be parsed or carries a non-zero code.
                JournalismInfoView.hideLoaddingDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 0) {
                        // Success is reported with the raw response string rather than a parsed
                        // bean.
                        JournalismInfoView.subscribeMediaNodata(response);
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
        JournalismInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mediaNo", mediaNo);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.UNSUBSCRIBEMEDIANO, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("UNSUBSCRIBEMEDIANO", e.toString());
                JournalismInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("UNSUBSCRIBEMEDIANO", response);
                JournalismInfoView.hideLoaddingDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 0) {
                        // Unsubscribing reports success through the same subscribeMediaNodata
                        // callback as subscribing, so the view gets the raw response in both
                        // cases.
                        JournalismInfoView.subscribeMediaNodata(response);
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
