/*
 * Runs a paged search as a GET carrying key, page and a fixed limit, with the token in a header.
 * It shows the bound view's loading dialog, hides it on every outcome and checks the JSON "code".
 * Code 0 is parsed by Gson into a Search bean for Searchdata. Any other code passes the raw body
 * to CallBackUtils.doCallBackMethod.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.renlenex.android.bean.Search;
import com.renlenex.android.ui.basepresent.BaseSearchPresent;
import com.renlenex.android.ui.baseview.BaseSearchInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.utils.CallBackUtil;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.OkhttpUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPresent implements BaseSearchPresent<String> {
    /**
     * Must be set through bindHybridView before Search, which dereferences it immediately.
     */
    BaseSearchInfoView searchInfoView;

    @Override
    public void initBundle(Bundle paramBundle) {
    }

    @Override
    public void bindHybridView(BaseSearchInfoView hybridView) {
        this.searchInfoView = hybridView;
    }

    @Override
    public void unBind() {

    }

    @Override
    public void Search(String key, int page, String token) {
        searchInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("key", key);
        // The int page becomes a decimal string, so 2 is sent as "2". The limit is always "20" per
        // page.
        paramsMap.put("page", page + "");
        paramsMap.put("limit", "20");
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        String url = ConstantUtil.BASEURL + ConstantUtil.SEARCH;
        OkhttpUtil.okHttpGet(url, paramsMap, headerMap, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("SEARCH", e.toString());
                searchInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("SEARCH", response);
                // Hidden before parsing, so a malformed body still closes the dialog.
                searchInfoView.hideLoaddingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Gson parses the whole body again into Search only when code is 0.
                    if (jsonObject.getInt("code") == 0) {
                        Gson gson = new Gson();
                        Search search = gson.fromJson(response, Search.class);
                        searchInfoView.Searchdata(search);
                    }else{
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    // For a non-JSON body, or one lacking an integer "code", only the stack trace
                    // is printed. Neither Searchdata nor doCallBackMethod runs.
                    e.printStackTrace();
                }
            }
        });
    }
}
