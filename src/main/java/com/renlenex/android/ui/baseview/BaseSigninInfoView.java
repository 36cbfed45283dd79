/*
 * Callbacks for sign-in. Account, phone and bind results each arrive as one String.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseSigninInfoView extends BaseView {
    void Signindata(String data);//账号登陆

    void PhoneSignindata(String data);//手机登陆

    void bindnewdata(String result);

    void showLoaddingDialog();

    void hideLoaddingDialog();
}
