/*
 * Loads a paged collection list and sends a per-item confirm request, reporting both to the bound
 * BaseMycollectionInfoView. Each request shows the view's loading dialog and carries the token
 * header. Each callback hides the dialog on failure or response before checking the JSON "code". A
 * code of 0 yields a Gson-parsed Mycollection bean for the list and the raw response for the
 * confirm request; other codes go to CallBackUtils.doCallBackMethod. bindHybridView must be called
 * first.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.renlenex.android.bean.Mycollection;
import com.renlenex.android.ui.basepresent.BaseMycollectionPresent;
import com.renlenex.android.ui.baseview.BaseMycollectionInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.utils.CallBackUtil;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.OkhttpUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MycollectionPresent implements BaseMycollectionPresent<String> {

    /**
     * Null until bindHybridView runs; both requests use it before sending.
     */
    BaseMycollectionInfoView mycollectionInfoView;

    @Override
    public void initBundle(Bundle mBundle) {

    }

    @Override
    public void bindHybridView(BaseMycollectionInfoView baseMycollectionInfoView) {
        this.mycollectionInfoView = baseMycollectionInfoView;
    }

    @Override
    public void unBind() {

    }

    @Override
    public void Mycollection(String filter, int page, String token) {
        mycollectionInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        // The filter string is used as a parameter name, not a value: filter "x" adds x=1. A null
        // or empty filter adds nothing, and only page and limit are sent.
        if (!TextUtils.isEmpty(filter)) {
            paramsMap.put(filter, "1");
        }
        // Page 4 is sent as "4" with a fixed limit of "20". Both keys are put after the filter, so
        // a filter named "page" or "limit" has its value replaced here.
        paramsMap.put("page", page + "");
        paramsMap.put("limit", "20");
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.MYCOLLECTION, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("MYCOLLECTION", e.toString());
                mycollectionInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("MYCOLLECTION", response);
                mycollectionInfoView.hideLoaddingDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();
                        Mycollection mycollection = gson.fromJson(response, Mycollection.class);
                        mycollectionInfoView.Mycollectiondata(mycollection);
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
    public void parse(String id, String token, boolean Checked) {
        mycollectionInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        // The boolean becomes the text "true" or "false" through string concatenation.
        paramsMap.put("confirmTag", Checked + "");
        paramsMap.put("newsId", id);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.PARSE, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("PARSE", e.toString());
                mycollectionInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("PARSE", response);
                // Hidden before the code check, so the dialog closes even when the body cannot be
                // parsed.
                mycollectionInfoView.hideLoaddingDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 0) {
                        // Success is reported with the raw response, not a parsed bean.
                        mycollectionInfoView.successdata(response);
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
