/*
 * Loads user data from the USER endpoint with a GET that carries only the token header, passing
 * null for the parameter map. The bound BaseMineInfoView shows a loading dialog while waiting.
 * When the JSON "code" is 0 the view receives a Mine bean parsed by Gson; other codes go raw to
 * CallBackUtils.doCallBackMethod.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.renlenex.android.bean.Mine;
import com.renlenex.android.ui.basepresent.BaseMinePresent;
import com.renlenex.android.ui.baseview.BaseMineInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.utils.CallBackUtil;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.OkhttpUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MinePresent implements BaseMinePresent<String> {

    /**
     * Must be set through bindHybridView before Mine is called.
     */
    BaseMineInfoView mineInfoView;

    @Override
    public void initBundle(Bundle mBundle) {

    }

    @Override
    public void bindHybridView(BaseMineInfoView baseMineInfoView) {
        this.mineInfoView = baseMineInfoView;
    }

    @Override
    public void unBind() {

    }

    @Override
    public void Mine(String token) {
        mineInfoView.showLoaddingDialog();
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.USER, null, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("USER", e.toString());
                mineInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("USER", response);
                mineInfoView.hideLoaddingDialog();
                try {
                    // The code check parses the body once into a throwaway JSONObject. A missing
                    // or non-integer "code" throws JSONException, which is caught below after the
                    // dialog is already hidden.
                    if (new JSONObject(response).getInt("code") == 0) {
                        Gson gson = new Gson();
                        Mine mine = gson.fromJson(response, Mine.class);
                        mineInfoView.Minedata(mine);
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
