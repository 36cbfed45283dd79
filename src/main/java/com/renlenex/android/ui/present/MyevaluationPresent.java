/*
 * Fetches one page of results from the COMMENTMY endpoint and hands them to a bound view.
 * Myevaluation relies on bindHybridView having set the view first, because the request start and
 * both callbacks call it. The request sends a GET with the page parameters and a token header. A
 * loading dialog is shown before the GET and hidden in both callbacks. A body whose integer code
 * is 0 is decoded with Gson into Commentmy, and any other code is passed to
 * CallBackUtils.doCallBackMethod.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.renlenex.android.bean.Commentmy;
import com.renlenex.android.ui.basepresent.BaseMyevaluationPresent;
import com.renlenex.android.ui.baseview.BaseMyevaluationInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.utils.CallBackUtil;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.OkhttpUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyevaluationPresent implements BaseMyevaluationPresent<String> {
    /**
     * Set only by bindHybridView and null until then, so calling Myevaluation before binding
     * throws NullPointerException at the dialog call.
     */
    BaseMyevaluationInfoView myevaluationInfoView;
    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void bindHybridView(BaseMyevaluationInfoView myevaluationinfoview) {
        this.myevaluationInfoView = myevaluationinfoview;
    }

    @Override
    public void unBind() {

    }

    @Override
    public void Myevaluation(int page,String token) {
        myevaluationInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        // The page number is sent as decimal text, so page 3 becomes "3". The limit is fixed, so
        // each call asks for 20 items.
        paramsMap.put("page",page+"");
        paramsMap.put("limit","20");
        HashMap<String,String> headerMap=new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.COMMENTMY, paramsMap,headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("COMMENTMY", e.toString());
                myevaluationInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse( String response) {
                    Log.e("COMMENTMY", response);
                    // The dialog is hidden before parsing, so it closes even when the body is not
                    // JSON or has no readable integer code and the catch below only prints the
                    // JSONException.
                    myevaluationInfoView.hideLoaddingDialog();
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        int code=jsonObject.getInt("code");
                        if (code==0){
                            Gson gson=new Gson();
                            Commentmy commentmy=gson.fromJson(response,Commentmy.class);
                            myevaluationInfoView.Myevaluationdata(commentmy);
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
