/*
 * Sends the app's numeric version and the platform name "android" to the FINDBYTYPE endpoint. When
 * the JSON "code" of the reply is 0, the raw response goes to the bound BaseMainInfoView; other
 * codes go to CallBackUtils.doCallBackMethod. The loading dialog is shown before the request and
 * hidden on both failure and response, so bindHybridView must be called first.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;
import android.util.Log;

import com.renlenex.android.ui.basepresent.BaseMainPresent;
import com.renlenex.android.ui.baseview.BaseMainInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.utils.CallBackUtil;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.OkhttpUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MVP模式、P层(面向接口的做法)<br/>
 */
public class MainPresent implements BaseMainPresent<String> {

    /**
     * Null until bindHybridView stores the view; findByType uses it at once to show the dialog.
     */
    BaseMainInfoView mainInfoView;

    @Override
    public void initBundle(Bundle mBundle) {

    }

    @Override
    public void bindHybridView(BaseMainInfoView fragmentInHybridView) {
        this.mainInfoView = fragmentInHybridView;
    }

    @Override
    public void unBind() {

    }

    @Override
    public void findByType(int version, String token) {
        mainInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("requestType", "android");
        // The int version is sent as text, so 42 becomes "42". requestType is always "android".
        paramsMap.put("version", version + "");
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.FINDBYTYPE, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("FINDBYTYPE", e.toString());
                mainInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("FINDBYTYPE", response);
                // The dialog is hidden before the code check, so a malformed body does not leave
                // it open.
                mainInfoView.hideLoaddingDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 0) {
                        // The success body is forwarded unparsed, leaving its interpretation to
                        // the view.
                        mainInfoView.findByType(response);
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
