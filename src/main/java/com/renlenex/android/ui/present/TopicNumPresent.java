/*
 * Loads one page of the user's own news items with a GET carrying page, a fixed limit and the
 * token header. The bound view's loading dialog is shown before the request and hidden on failure
 * and on every response. When the JSON "code" is 0, Gson parses the body into Newsmy for
 * newsmydata. Otherwise the raw body goes to CallBackUtils.doCallBackMethod.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.renlenex.android.bean.Newsmy;
import com.renlenex.android.ui.basepresent.BaseTopicNumPresent;
import com.renlenex.android.ui.baseview.BaseTopicNumInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.utils.CallBackUtil;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.OkhttpUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicNumPresent implements BaseTopicNumPresent<String> {
    /**
     * Set by bindHybridView, and needed before newsmy because it is dereferenced at once.
     */
    BaseTopicNumInfoView topicNumInfoView;

    @Override
    public void initBundle(Bundle paramBundle) {
    }

    @Override
    public void bindHybridView(BaseTopicNumInfoView hybridView) {
        this.topicNumInfoView = hybridView;
    }

    @Override
    public void unBind() {

    }

    @Override
    public void newsmy(int page, String token) {
        topicNumInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        // The page is sent as its decimal text, for example 3 as "3", with 20 items requested per
        // page.
        paramsMap.put("page", page + "");
        paramsMap.put("limit", "20");
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        String url = ConstantUtil.BASEURL + ConstantUtil.NEWSMY;
        OkhttpUtil.okHttpGet(url, paramsMap, headerMap, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("NEWSMY", e.toString());
                topicNumInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("NEWSMY", response);
                // Hidden first, so the parse error path below also ends with the dialog closed.
                topicNumInfoView.hideLoaddingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 0 yields a parsed Newsmy. Any other integer code hands the raw
                    // body on.
                    if (jsonObject.getInt("code") == 0) {
                        Gson gson = new Gson();
                        Newsmy newsmy = gson.fromJson(response, Newsmy.class);
                        topicNumInfoView.newsmydata(newsmy);
                    } else {
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    // For a non-JSON body or a missing "code", the error is only printed, and the
                    // view gets nothing.
                    e.printStackTrace();
                }
            }
        });
    }
}
