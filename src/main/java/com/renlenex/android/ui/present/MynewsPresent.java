/*
 * Fetches one page of messages from the MESSAGE endpoint and passes the result to the view set
 * through bindHybridView, which must be called before message. The GET carries page, a fixed limit
 * and a token header, with a loading dialog shown for its duration. Code 0 is decoded by Gson into
 * Message for messagedata. Other codes go to CallBackUtils.doCallBackMethod.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.renlenex.android.bean.Message;
import com.renlenex.android.ui.basepresent.BaseMynewsPresent;
import com.renlenex.android.ui.baseview.BaseMynewsInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.utils.CallBackUtil;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.OkhttpUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MynewsPresent implements BaseMynewsPresent<String> {
    /**
     * Null until bindHybridView runs; message dereferences it at once to show the dialog.
     */
    BaseMynewsInfoView mynewsInfoView;
    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void bindHybridView(BaseMynewsInfoView mynewsinfoview) {
        this.mynewsInfoView = mynewsinfoview;
    }

    @Override
    public void unBind() {

    }

    @Override
    public void message(int page,String token) {
        mynewsInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        // An int page becomes text, for example 2 becomes "2". With the limit fixed at "20", page
        // n asks for the nth block of 20.
        paramsMap.put("page",page+"");
        paramsMap.put("limit","20");
        HashMap<String,String> headerMap=new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.MESSAGE, paramsMap,headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("MESSAGE", e.toString());
                mynewsInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse( String response) {
                Log.e("MESSAGE", response);
                // The dialog closes before the JSON parse, so a malformed body or a missing code,
                // which only prints a stack trace below, still leaves no dialog open.
                mynewsInfoView.hideLoaddingDialog();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int code=jsonObject.getInt("code");
                    if (code==0){
                        Gson gson=new Gson();
                        Message message=gson.fromJson(response,Message.class);
                        mynewsInfoView.messagedata(message);
                    }else {
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
