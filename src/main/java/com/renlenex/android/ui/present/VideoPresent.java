/*
 * Sends the video feed's server requests and hands the results back to one bound view. Each
 * request method fills a query map and a header map that carries the token, issues a GET through
 * OkhttpUtil, and reads the reply in an anonymous callback. The only shared state is the view set
 * by bindHybridView, so it must be bound before any request method runs. A reply whose "code" is 0
 * goes to a view method, either as the raw body or mapped by Gson; any other code is passed to
 * CallBackUtils.doCallBackMethod.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.renlenex.android.bean.Getstatus;
import com.renlenex.android.bean.VideoNews;
import com.renlenex.android.ui.basepresent.BaseVideoPresent;
import com.renlenex.android.ui.baseview.BaseVideoInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.utils.CallBackUtil;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.OkhttpUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter whose type argument to BaseVideoPresent is String. initBundle and unBind do nothing,
 * so the bound view stays in place after unBind and late callbacks still reach it.
 */
public class VideoPresent implements BaseVideoPresent<String> {
    /**
     * Null until bindHybridView runs. Every request method dereferences it: most do so at once to
     * show the loading dialog, while videoNews does so only inside its response callback.
     */
    BaseVideoInfoView videoInfoView;

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void bindHybridView(BaseVideoInfoView hybridView) {
        this.videoInfoView = hybridView;

    }

    @Override
    public void unBind() {

    }

    /**
     * Loads one page of the video feed. No loading dialog is shown here, so neither callback has
     * one to hide.
     */
    @Override
    public void videoNews(int page, String token) {

        HashMap<String, String> paramsMap = new HashMap<>();

        // The page goes out as decimal text, so page 2 is sent as "2". The page size is fixed at
        // "20".
        paramsMap.put("page", ""+page);
        paramsMap.put("limit", "20");
        HashMap<String, String> headerMap = new HashMap<>();
        // The token travels as a request header named "token", not as a query parameter, in this
        // and every other request.
        headerMap.put("token", token);

        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.VIDEONEWS, paramsMap,headerMap,new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure is only logged, and the view is not told.
                Log.e("VIDEONEWS",e.toString());
            }

            @Override
            public void onResponse(String response) {
                Log.e("VIDEONEWS", response);

                try {
                    // getInt throws JSONException when the body is not a JSON object or has no
                    // "code" key. org.json also accepts a numeric string, so "0" reads as 0.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();
                        // On success the same body is parsed a second time, this time into a whole
                        // VideoNews object.
                        VideoNews videoNews = gson.fromJson(response, VideoNews.class);
                        videoInfoView.videoNewsdata(videoNews);
                    } else {
                        // Non-zero codes skip the view and hand the raw body to the app-wide
                        // handler.
                        CallBackUtils.doCallBackMethod(response);
                    }

                } catch (JSONException e) {
                    // A malformed body is only printed, so the view gets no data and no error.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Follows or unfollows-style request keyed by mediaNo. It shows the loading dialog, and both
     * callbacks hide it, so the dialog closes on network failure, a non-zero code or a bad body.
     */
    @Override
    public void subscribeMediaNo(String mediaNo, String token) {

        videoInfoView.showLoaddingDialog();

        HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("mediaNo", mediaNo);

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);

        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.SUBSCRIBEMEDIANO, paramsMap,headerMap,new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("SUBSCRIBEMEDIANO",e.toString());
                videoInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("SUBSCRIBEMEDIANO", response);

                // The dialog is hidden before parsing, so it still closes if parsing throws.
                videoInfoView.hideLoaddingDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // The raw body is passed on without Gson mapping.
                        videoInfoView.subscribeMediaNodata(response);
                    } else {
                        CallBackUtils.doCallBackMethod(response);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same flow as subscribeMediaNo but against UNSUBSCRIBEMEDIANO.
     */
    @Override
    public void unSubscribeMediaNo(String mediaNo, String token) {

        videoInfoView.showLoaddingDialog();

        HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("mediaNo", mediaNo);

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);

        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.UNSUBSCRIBEMEDIANO, paramsMap,headerMap,new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("UNSUBSCRIBEMEDIANO",e.toString());
                videoInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("UNSUBSCRIBEMEDIANO", response);

                videoInfoView.hideLoaddingDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // This reports through the same subscribeMediaNodata as subscribing, so
                        // the callback alone does not tell the view which request finished.
                        videoInfoView.subscribeMediaNodata(response);
                    } else {
                        CallBackUtils.doCallBackMethod(response);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Fetches the status for one newsId and maps a successful reply into Getstatus.
     */
    @Override
    public void getstatus(String newsId, String token) {
        videoInfoView.showLoaddingDialog();

        HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("newsId", newsId);

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);

        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.GETSTATUS, paramsMap,headerMap,new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("GETSTATUS",e.toString());
                videoInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("GETSTATUS", response);

                videoInfoView.hideLoaddingDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();
                        Getstatus getstatus = gson.fromJson(response, Getstatus.class);
                        videoInfoView.getstatusdata(getstatus);
                    } else {
                        CallBackUtils.doCallBackMethod(response);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sends Checked as "true" or "false" in confirmTag, next to newsId. The interest and collect
     * methods follow the same pattern against their own endpoints.
     */
    @Override
    public void parse(String id , String token , boolean Checked) {

        videoInfoView.showLoaddingDialog();

        HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("confirmTag", Checked+"");
        paramsMap.put("newsId" , id);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);

        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.PARSE, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("PARSE", e.toString());
                videoInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("PARSE", response);

                videoInfoView.hideLoaddingDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {

                        // The second argument lets the single successdata method tell which of the
                        // three toggles answered: "parse", "interest" or "collect".
                        videoInfoView.successdata(response , "parse");

                    } else {
                        CallBackUtils.doCallBackMethod(response);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Identical to parse except for the INTEREST endpoint and the "interest" tag. Its onResponse
     * does not log the body.
     */
    @Override
    public void interest(String id, String token, boolean Checked) {

        videoInfoView.showLoaddingDialog();

        HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("confirmTag", Checked+"");
        paramsMap.put("newsId" , id);

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);

        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.INTEREST, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("INTEREST", e.toString());
                videoInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {

                videoInfoView.hideLoaddingDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {

                        videoInfoView.successdata(response , "interest");

                    } else {
                        CallBackUtils.doCallBackMethod(response);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Identical to parse except for the COLLECT endpoint and the "collect" tag. Its onResponse
     * does not log the body either.
     */
    @Override
    public void collect(String id, String token , boolean Checked) {

        videoInfoView.showLoaddingDialog();

        HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("confirmTag", Checked+"");
        paramsMap.put("newsId" , id);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);

        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.COLLECT, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("COLLECT", e.toString());
                videoInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {

                videoInfoView.hideLoaddingDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {

                        videoInfoView.successdata(response , "collect");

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
