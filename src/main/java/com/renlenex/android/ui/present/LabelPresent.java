/*
 * Runs two GET requests for a tag screen, each with a token header, and passes the parsed results
 * to the bound BaseLabelInfoView: a keyword search over tags and the first page of the index feed.
 * bindHybridView has to be called first, because both requests call the stored view before the
 * network call starts. Each request shows the view's loading dialog and hides it on either failure
 * or response. A JSON "code" of 0 counts as success; any other code goes unparsed to
 * CallBackUtils.doCallBackMethod.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.renlenex.android.bean.Index;
import com.renlenex.android.bean.Tagssearch;
import com.renlenex.android.ui.basepresent.BaseLabelPresent;
import com.renlenex.android.ui.baseview.BaseLabelInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.utils.CallBackUtil;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.OkhttpUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelPresent implements BaseLabelPresent<String> {

    /**
     * Set only by bindHybridView, and read by both requests and their callbacks.
     */
    BaseLabelInfoView labelInfoView;

    @Override
    public void initBundle(Bundle mBundle) {

    }

    @Override
    public void bindHybridView(BaseLabelInfoView baseLabelInfoView) {
        this.labelInfoView = baseLabelInfoView;
    }

    @Override
    public void unBind() {

    }

    @Override
    public void Label(String content, String token) {
        labelInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        // The search text is sent unchanged as the keyword parameter. An empty or null content is
        // not filtered here.
        paramsMap.put("keyword", content);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.TAGSSEARCH, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("TAGSSEARCH", e.toString());
                // The dialog is hidden on failure as well as on response, so it does not stay open
                // after a network error.
                labelInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("TAGSSEARCH", response);
                labelInfoView.hideLoaddingDialog();
                try {
                    // A body without an integer "code" throws JSONException, which is caught
                    // below. By then the dialog is already hidden, and the view gets no data.
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();
                        Tagssearch tagssearch = gson.fromJson(response, Tagssearch.class);
                        labelInfoView.Labeldata(tagssearch);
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
    public void index(String token){
        labelInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        // The page is fixed at "1" and no limit is sent, so this method only ever loads the first
        // page of the index.
        paramsMap.put("page", "1");
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.INDEX, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("INDEX", e.toString());
                labelInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("INDEX", response);
                labelInfoView.hideLoaddingDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();
                        Index index = gson.fromJson(response, Index.class);
                        labelInfoView.indexdata(index);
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
