/*
 * Presenter that makes three token-authenticated calls: a GET to the USER endpoint, a JSON POST
 * that updates one key/value pair, and a file upload. Each call shows the loading dialog on the
 * view stored by bindHybridView, so binding must come first. Every callback hides the dialog
 * before doing anything else. A response with code 0 goes to the matching view method, while any
 * other code passes the raw body to the global CallBackUtils handler. JSON parse errors are only
 * printed.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.renlenex.android.bean.Mine;
import com.renlenex.android.bean.Uploadimg;
import com.renlenex.android.ui.basepresent.BaseInformationPresent;
import com.renlenex.android.ui.baseview.BaseInformationInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.utils.CallBackUtil;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.OkhttpUtil;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationPresent implements BaseInformationPresent<String> {
    /**
     * Null until bindHybridView runs; every method and callback in this class dereferences it.
     */
    BaseInformationInfoView informationInfoView;

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void bindHybridView(BaseInformationInfoView baseInformationInfoView) {
        this.informationInfoView = baseInformationInfoView;
    }

    @Override
    public void unBind() {

    }

    @Override
    public void Information(String token) {
        informationInfoView.showLoaddingDialog();
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.USER, null, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("USER", e.toString());
                informationInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                informationInfoView.hideLoaddingDialog();
                try {
                    // On code 0 the whole body is mapped onto Mine; unlike the other handlers
                    // here, this one does not log the response.
                    if (new JSONObject(response).getInt("code") == 0) {
                        Gson gson = new Gson();
                        Mine mine = gson.fromJson(response, Mine.class);
                        informationInfoView.Informationdata(mine);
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
     * Sends a one-field JSON object as the POST body, so key "a" with value "b" gives {"a":"b"};
     * the token goes in the header.
     */
    @Override
    public void updateInfo(String token, String key, String value) {
        informationInfoView.showLoaddingDialog();
        // key and value are escaped so user text cannot break the JSON body
        String paramsMap = "{"+JSONObject.quote(key)+":"+JSONObject.quote(value)+"}";
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpPostJson(ConstantUtil.BASEURL + ConstantUtil.UPDATEINFO, paramsMap,headerMap,new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
             Log.e("UPDATEINFO",e.toString() );
                informationInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                informationInfoView.hideLoaddingDialog();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if (jsonObject.getInt("code")==0){
                        // On success only the msg string reaches the view; if msg is absent,
                        // getString throws, and the caught JSONException leaves the view with
                        // nothing.
                        informationInfoView.updateInfodata(jsonObject.getString("msg"));
                    }else {
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hands file to okHttpUploadFile together with "upfile", "image", the action/encode map and
     * the token header.
     */
    @Override
    public void uploadImg(String token,File file) {
        informationInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action","uploadimage");
        paramsMap.put("encode","utf-8");
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        OkhttpUtil.okHttpUploadFile(ConstantUtil.BASEURL + ConstantUtil.UPLOADIMG,file,"upfile","image",paramsMap,headerMap,new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A failed upload only logs and closes the dialog; nothing reaches the view or
                // CallBackUtils.
                Log.e("UPLOADIMG",e.toString() );
                informationInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                // The response is logged before the dialog closes; on code 0 it is mapped whole
                // onto Uploadimg for uploadImgdata.
                Log.e("UPLOADIMG",response);
                informationInfoView.hideLoaddingDialog();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if (jsonObject.getInt("code")==0){
                        Gson gson = new Gson();
                        Uploadimg uploadimg = gson.fromJson(response, Uploadimg.class);
                        informationInfoView.uploadImgdata(uploadimg);
                    }else {
                        // Nonzero codes go to the shared CallBack; if none is registered, the
                        // resulting NullPointerException is not caught by the JSONException
                        // handler.
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
