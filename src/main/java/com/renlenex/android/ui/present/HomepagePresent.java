/*
 * Presenter that fetches the column data with a token header and hands it to the bound
 * BaseHomepageInfoView. bindHybridView must be called first, because homepage dereferences the
 * stored view at once; initBundle and unBind have empty bodies.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.renlenex.android.bean.Column;
import com.renlenex.android.ui.basepresent.BaseHomepagePresent;
import com.renlenex.android.ui.baseview.BaseHomepageInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.utils.CallBackUtil;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.OkhttpUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HomepagePresent implements BaseHomepagePresent<String> {
    BaseHomepageInfoView HomepageInfoView;

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void bindHybridView(BaseHomepageInfoView baseHomepageInfoView) {
        this.HomepageInfoView = baseHomepageInfoView;
    }

    @Override
    public void unBind() {

    }

    @Override
    public void homepage(String token) {
        HomepageInfoView.showLoaddingDialog();
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token",token);
        // No query map is built here and null is passed in its place; the token travels only as a
        // header.
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.COLUMN, null,headerMap,new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("COLUMN",e.toString() );
                HomepageInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("COLUMN",response);
                HomepageInfoView.hideLoaddingDialog();
                try {
                    // Code 0 maps the whole body onto Column via Gson; any other int code forwards
                    // the raw body to CallBackUtils, and a non-JSON body or a missing code ends in
                    // the printed JSONException with the dialog already hidden.
                    if (new JSONObject(response).getInt("code") == 0) {
                        Gson gson = new Gson();
                        Column column = gson.fromJson(response, Column.class);
                        HomepageInfoView.homepagedata(column);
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
