/*
 * Fetches start-page ads with a GET. The only varying input is the token header; the form always
 * carries the same adType. The bound view's loading dialog is shown and hidden on every outcome. A
 * JSON "code" of 0 is parsed by Gson into Adindexby for StartPagedata. Other codes pass the raw
 * body to CallBackUtils.doCallBackMethod.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.renlenex.android.bean.Adindexby;
import com.renlenex.android.ui.basepresent.BaseStartPagePresent;
import com.renlenex.android.ui.baseview.BaseStartPageInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.utils.CallBackUtil;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.OkhttpUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class StartPagePresent implements BaseStartPagePresent<String> {
    /**
     * Must be bound before StartPage is called, because the request starts by dereferencing it.
     */
    BaseStartPageInfoView startPageInfoView;

    @Override
    public void initBundle(Bundle paramBundle) {
    }

    @Override
    public void bindHybridView(BaseStartPageInfoView hybridView) {
        this.startPageInfoView = hybridView;
    }

    @Override
    public void unBind() {

    }

    @Override
    public void StartPage(String token) {
        startPageInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        // The adType value is fixed at "3" and is not taken from any argument.
        paramsMap.put("adType", "3");
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        String url = ConstantUtil.BASEURL + ConstantUtil.INDEXBYADTYPE;
        OkhttpUtil.okHttpGet(url, paramsMap, headerMap, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("ADINDEXBYADTYPE", e.toString());
                startPageInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("ADINDEXBYADTYPE", response);
                // Closing the dialog before parsing means a malformed body still leaves it hidden.
                startPageInfoView.hideLoaddingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The body is read twice: once as a JSONObject to test code, then by Gson into
                    // the bean.
                    if (jsonObject.getInt("code") == 0) {
                        Gson gson = new Gson();
                        Adindexby adindexby = gson.fromJson(response, Adindexby.class);
                        startPageInfoView.StartPagedata(adindexby);
                    } else {
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    // A body without an integer "code" ends here. The view receives no data and
                    // doCallBackMethod is not called.
                    e.printStackTrace();
                }
            }
        });
    }
}
