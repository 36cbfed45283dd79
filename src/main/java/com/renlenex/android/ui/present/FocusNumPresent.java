/*
 * Presenter that issues four token-authenticated GET requests (fan list, media number list,
 * subscribe and unsubscribe) and routes each result to the bound BaseFocusNumInfoView.
 * bindHybridView must run before any request method, because every request first calls
 * showLoaddingDialog on the stored view. Each request follows the same path: show the dialog,
 * build the query and header maps, call OkhttpUtil.okHttpGet, then hide the dialog in either
 * callback. A response whose code field is 0 goes to the view, with list responses first mapped by
 * Gson into a bean; any other code sends the raw string to the global CallBackUtils handler.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.renlenex.android.bean.Myfans;
import com.renlenex.android.bean.Mymediano;
import com.renlenex.android.ui.basepresent.BaseFocusNumPresent;
import com.renlenex.android.ui.baseview.BaseFocusNumInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.utils.CallBackUtil;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.OkhttpUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusNumPresent implements BaseFocusNumPresent<String> {
    /**
     * Null until bindHybridView runs; every request method and every callback below dereferences
     * it.
     */
    BaseFocusNumInfoView focusNumInfoView;

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void bindHybridView(BaseFocusNumInfoView baseFocusNumInfoView) {
        this.focusNumInfoView = baseFocusNumInfoView;
    }

    @Override
    public void unBind() {

    }

    /**
     * Requests one page of fans; page is sent as a decimal string, so page 2 becomes "2", and
     * limit is fixed at "20".
     */
    @Override
    public void myFans(int page, String token) {
        focusNumInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page",""+page);
        paramsMap.put("limit","20");
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.MYFANS, paramsMap,headerMap,new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // On a transport failure the view only sees the dialog close; no error reaches the
                // view or CallBackUtils.
                Log.e("MYFANS",e.toString() );
                focusNumInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("MYFANS",response);
                // The dialog is hidden before parsing, so it closes even when the body fails to
                // parse.
                focusNumInfoView.hideLoaddingDialog();
                try {
                    // Throws JSONException if the body is not a JSON object, or if code is missing
                    // or not an int; the catch then only prints the trace.
                    JSONObject jsonObject=new JSONObject(response);
                    if (jsonObject.getInt("code")==0){
                        Gson gson = new Gson();
                        // The whole body, not just one nested field, is mapped onto Myfans.
                        Myfans myfans = gson.fromJson(response, Myfans.class);
                        focusNumInfoView.myFansdata(myfans);
                    }else {
                        // Any nonzero code, e.g. 1, hands the full body to the CallBack registered
                        // in CallBackUtils; this call sits outside the JSONException catch, so the
                        // NullPointerException raised when no CallBack is set propagates.
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same paging and flow as myFans, against MYMEDIANO, with a success mapped onto Mymediano and
     * passed to myMediaNodata.
     */
    @Override
    public void myMediaNo(int page, String token) {
        focusNumInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page",""+page);
        paramsMap.put("limit","20");
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.MYMEDIANO, paramsMap,headerMap,new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("MYMEDIANO",e.toString() );
                focusNumInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("MYMEDIANO",response);
                focusNumInfoView.hideLoaddingDialog();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if (jsonObject.getInt("code")==0){
                        Gson gson = new Gson();
                        Mymediano mymediano = gson.fromJson(response, Mymediano.class);
                        focusNumInfoView.myMediaNodata(mymediano);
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
     * Sends only the mediaNo query value; on success the raw response string goes to the view
     * without any Gson mapping.
     */
    @Override
    public void subscribeMediaNo(String mediaNo, String token) {
        focusNumInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mediaNo",mediaNo);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.SUBSCRIBEMEDIANO, paramsMap,headerMap,new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("SUBSCRIBEMEDIANO",e.toString() );
                focusNumInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("SUBSCRIBEMEDIANO",response);
                focusNumInfoView.hideLoaddingDialog();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if (jsonObject.getInt("code")==0){
                        focusNumInfoView.subscribeMediaNodata(response);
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
     * Mirrors subscribeMediaNo step for step, against UNSUBSCRIBEMEDIANO.
     */
    @Override
    public void unSubscribeMediaNo(String mediaNo, String token) {
        focusNumInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mediaNo",mediaNo);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.UNSUBSCRIBEMEDIANO, paramsMap,headerMap,new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("UNSUBSCRIBEMEDIANO",e.toString() );
                focusNumInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("UNSUBSCRIBEMEDIANO",response);
                focusNumInfoView.hideLoaddingDialog();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if (jsonObject.getInt("code")==0){
                        // Success is reported through subscribeMediaNodata, the same view method
                        // used for subscribing, so the view gets no separate unsubscribe signal.
                        focusNumInfoView.subscribeMediaNodata(response);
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
