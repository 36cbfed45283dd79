/*
 * Sends the requests behind a video detail screen and reports each outcome to one bound view. Each
 * request method puts its arguments into a query map, puts the token into a "token" header, issues
 * a GET through OkhttpUtil, and in the callback reads the JSON "code". A code of 0 reaches a view
 * method, either with the raw body or with a Gson-mapped object; other codes go to
 * CallBackUtils.doCallBackMethod; unparseable bodies are only printed. User actions show a loading
 * dialog that both callbacks hide, while the three loading calls run without one.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.renlenex.android.bean.Add;
import com.renlenex.android.bean.Getstatus;
import com.renlenex.android.bean.VideoInfo;
import com.renlenex.android.bean.News;
import com.renlenex.android.ui.basepresent.BaseVideodetailsPresent;
import com.renlenex.android.ui.baseview.BaseVideodetailsInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.utils.CallBackUtil;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.OkhttpUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter with String as its type argument to BaseVideodetailsPresent. initBundle ignores its
 * bundle and unBind clears nothing, so bindHybridView is the only setup step.
 */
public class VideodetailsPresent implements BaseVideodetailsPresent<String> {
    /**
     * Null until bindHybridView runs. Every request method dereferences it, either at once for the
     * dialog or later in its callback.
     */
    BaseVideodetailsInfoView videodetailsInfoView;

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void bindHybridView(BaseVideodetailsInfoView hybridView) {
        this.videodetailsInfoView = hybridView;

    }

    @Override
    public void unBind() {

    }

    /**
     * Loads the item identified by oid from the INFO endpoint and maps a successful reply into
     * VideoInfo.
     */
    @Override
    public void Newsdetail(String oid, String token) {

        videodetailsInfoView.showLoaddingDialog();

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("oid", oid);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);

        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.INFO, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("INFO", e.toString());
                videodetailsInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("INFO", response);
                // The dialog is hidden before parsing, so a bad body or a non-zero code still
                // clears it.
                videodetailsInfoView.hideLoaddingDialog();

                try {
                    // getInt throws JSONException when the body is not a JSON object or lacks
                    // "code". A numeric string such as "0" still reads as 0.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();
                        // The body is parsed again here, as a whole, into VideoInfo.
                        VideoInfo videoInfo = gson.fromJson(response, VideoInfo.class);
                        videodetailsInfoView.Newsdetaildata(videoInfo);
                    } else {
                        // A non-zero code bypasses the view, and the raw body goes to the app-wide
                        // handler.
                        CallBackUtils.doCallBackMethod(response);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Sends newsId to the ADD endpoint without a loading dialog and maps a successful reply into
     * Add. A failure is only logged, so the view hears nothing.
     */
    @Override
    public void Videodetails(String newsId, String token) {

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("newsId", newsId);

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);

        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.ADD, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("ADD", e.toString());
            }

            @Override
            public void onResponse(String response) {
                Log.e("ADD", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {

                        Gson gson = new Gson();
                        Add add = gson.fromJson(response, Add.class);
                        videodetailsInfoView.Videodetailsdata(add);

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
     * Loads one page of comments for newsId from the NEWS endpoint, with no loading dialog. A
     * failure is only logged.
     */
    @Override
    public void comment(String newsId, int page, String token) {

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("newsId", newsId);
        // The page goes out as text, for example 3 becomes "3", with the page size fixed at "20".
        paramsMap.put("page", "" + page);
        paramsMap.put("limit", "20");
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);

        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.NEWS, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("NEWS", e.toString());
            }

            @Override
            public void onResponse(String response) {
                Log.e("NEWS", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {

                        Gson gson = new Gson();
                        News news = gson.fromJson(response, News.class);
                        // A successful page is mapped into News before it reaches the view.
                        videodetailsInfoView.commentdata(news);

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
     * Posts a comment through a GET, so content travels as a query parameter next to newsId rather
     * than in a request body.
     */
    @Override
    public void addcomment(String newsId, String content, String token) {

        videodetailsInfoView.showLoaddingDialog();

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("newsId", newsId);
        paramsMap.put("content", content);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);

        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.COMMENT, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("COMMENT", e.toString());
                videodetailsInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("COMMENT", response);

                videodetailsInfoView.hideLoaddingDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {

                        // The raw body is passed on without Gson mapping.
                        videodetailsInfoView.addcommentdata(response);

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
     * Sends Checked as "true" or "false" in confirmTag together with newsId. Its onResponse does
     * not log the body.
     */
    @Override
    public void parse(String id, String token, boolean Checked) {

        videodetailsInfoView.showLoaddingDialog();

        HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("confirmTag", Checked + "");
        paramsMap.put("newsId", id);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);

        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.PARSE, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("PARSE", e.toString());
                videodetailsInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {

                videodetailsInfoView.hideLoaddingDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {

                        // The "parse" tag lets the shared successdata method tell this reply apart
                        // from the interest and collect replies, which pass their own tags.
                        videodetailsInfoView.successdata(response, "parse");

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
     * Same flow as parse against the INTEREST endpoint, and it reports with the "interest" tag.
     */
    @Override
    public void interest(String id, String token, boolean Checked) {

        videodetailsInfoView.showLoaddingDialog();

        HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("confirmTag", Checked + "");
        paramsMap.put("newsId", id);

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);

        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.INTEREST, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("INTEREST", e.toString());
                videodetailsInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {

                videodetailsInfoView.hideLoaddingDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {

                        videodetailsInfoView.successdata(response, "interest");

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
     * Same flow as parse against the COLLECT endpoint, and it reports with the "collect" tag.
     */
    @Override
    public void collect(String id, String token, boolean Checked) {

        videodetailsInfoView.showLoaddingDialog();

        HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("confirmTag", Checked + "");
        paramsMap.put("newsId", id);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);

        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.COLLECT, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("COLLECT", e.toString());
                videodetailsInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {

                videodetailsInfoView.hideLoaddingDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {

                        videodetailsInfoView.successdata(response, "collect");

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
     * Unlike the toggles above, this is keyed by commentId rather than newsId and sends no
     * confirmTag.
     */
    @Override
    public void praise(String id, String token) {
        videodetailsInfoView.showLoaddingDialog();

        HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("commentId", id);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);

        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.PRAISE, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // This logs under the "COMMENT" tag, so its entries share a tag with addcomment's.
                Log.e("COMMENT", e.toString());
                videodetailsInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("COMMENT", response);

                videodetailsInfoView.hideLoaddingDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {

                        // The raw body goes to praisedata.
                        videodetailsInfoView.praisedata(response);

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
     * Request keyed by mediaNo to the SUBSCRIBEMEDIANO endpoint, with the loading dialog shown and
     * hidden in both callbacks.
     */
    @Override
    public void subscribeMediaNo(String mediaNo, String token) {
        videodetailsInfoView.showLoaddingDialog();

        HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("mediaNo", mediaNo);

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);

        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.SUBSCRIBEMEDIANO, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("SUBSCRIBEMEDIANO", e.toString());
                videodetailsInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("SUBSCRIBEMEDIANO", response);

                videodetailsInfoView.hideLoaddingDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // The raw body goes to subscribeMediaNodata, the same method that
                        // unSubscribeMediaNo uses.
                        videodetailsInfoView.subscribeMediaNodata(response);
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
     * Mirrors subscribeMediaNo against UNSUBSCRIBEMEDIANO.
     */
    @Override
    public void unSubscribeMediaNo(String mediaNo, String token) {
        videodetailsInfoView.showLoaddingDialog();

        HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("mediaNo", mediaNo);

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);

        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.UNSUBSCRIBEMEDIANO, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("UNSUBSCRIBEMEDIANO", e.toString());
                videodetailsInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("UNSUBSCRIBEMEDIANO", response);

                videodetailsInfoView.hideLoaddingDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // It shares subscribeMediaNodata with subscribing, so the callback name
                        // alone does not say which request finished.
                        videodetailsInfoView.subscribeMediaNodata(response);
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
     * Fetches the status for newsId behind a loading dialog and maps a successful reply into
     * Getstatus.
     */
    @Override
    public void getstatus(String newsId, String token) {
        videodetailsInfoView.showLoaddingDialog();

        HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("newsId", newsId);

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);

        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.GETSTATUS, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("GETSTATUS", e.toString());
                videodetailsInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("GETSTATUS", response);

                videodetailsInfoView.hideLoaddingDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();
                        Getstatus getstatus = gson.fromJson(response, Getstatus.class);
                        // The mapped Getstatus reaches the view only when the code is 0.
                        videodetailsInfoView.getstatusdata(getstatus);
                    } else {
                        CallBackUtils.doCallBackMethod(response);
                    }

                } catch (JSONException e) {
                    // A malformed body is only printed, but the dialog has already been hidden
                    // above.
                    e.printStackTrace();
                }

            }
        });

    }
}
