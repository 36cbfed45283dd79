/*
 * Handles three sign-in requests against the bound view. Signin sends a phone number by GET.
 * PhoneSignin posts the login fields. bindnew sends the account type, platform id and device token
 * by GET. Each shows the loading dialog, hides it on failure or response and hands the raw
 * response string to the view without parsing it. PhoneSignin and bindnew also forward every
 * response to CallBackUtils.doCallBackMethod; Signin does not.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;
import android.util.Log;

import com.renlenex.android.ui.basepresent.BaseSigninPresent;
import com.renlenex.android.ui.baseview.BaseSigninInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.utils.CallBackUtil;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.OkhttpUtil;

import java.util.HashMap;

import okhttp3.Call;

public class SigninPresent implements BaseSigninPresent<String> {
    /**
     * Assigned in bindHybridView. All three request methods use it before the request is even
     * sent, so binding has to happen first.
     */
    BaseSigninInfoView signinInfoView;

    @Override
    public void initBundle(Bundle paramBundle) {
    }

    @Override
    public void bindHybridView(BaseSigninInfoView hybridView) {
        this.signinInfoView = hybridView;
    }

    @Override
    public void unBind() {

    }

    @Override
    public void Signin(String mobile, String token) {
        signinInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        // The mobile argument travels under the form name "phone".
        paramsMap.put("phone", mobile);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        String url = ConstantUtil.BASEURL + ConstantUtil.SENDPHONE;
        OkhttpUtil.okHttpGet(url, paramsMap, headerMap, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("SENDPHONE", e.toString());
                signinInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                signinInfoView.hideLoaddingDialog();
                // Only the view sees this response. Unlike the login and bind requests, it is not
                // forwarded to doCallBackMethod.
                signinInfoView.Signindata(response);
            }
        });
    }

    @Override
    public void PhoneSignin(String loginType, String mobile, String verify, String password, String uid, String token, String deviceToken) {
        signinInfoView.showLoaddingDialog();
        // One request carries the fields for every login kind: phone, code, passwd,
        // userPlatformId, loginType and androidDeviceToken. Each value is put in the map as given.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", mobile);
        paramsMap.put("code", verify);
        paramsMap.put("passwd", password);
        paramsMap.put("userPlatformId", uid);
        paramsMap.put("loginType", loginType);
        paramsMap.put("androidDeviceToken", deviceToken);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        String url = ConstantUtil.BASEURL + ConstantUtil.LOGIN;
        // Login goes as a POST. The other two requests in this class use GET.
        OkhttpUtil.okHttpPost(url, paramsMap, headerMap, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("LOGIN", e.toString());
                signinInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("LOGIN", response);
                signinInfoView.hideLoaddingDialog();
                // The view gets the raw body first, then doCallBackMethod gets the same body. No
                // check of "code" happens here, so both run for successful and failed logins
                // alike.
                signinInfoView.PhoneSignindata(response);
                CallBackUtils.doCallBackMethod(response);
            }
        });
    }

    @Override
    public void bindnew(String accountType, String uid, String token, String deviceToken) {
        signinInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("accountType", accountType);
        // The uid goes under the same "userPlatformId" name that PhoneSignin uses.
        paramsMap.put("userPlatformId", uid);
        paramsMap.put("androidDeviceToken", deviceToken);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        String url = ConstantUtil.BASEURL + ConstantUtil.BINDNEW;
        OkhttpUtil.okHttpGet(url, paramsMap, headerMap, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("BINDNEW", e.toString());
                signinInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("BINDNEW", response);
                signinInfoView.hideLoaddingDialog();
                // As with login, the raw body reaches the view and then doCallBackMethod
                // regardless of its content.
                signinInfoView.bindnewdata(response);
                CallBackUtils.doCallBackMethod(response);
            }
        });
    }
}
