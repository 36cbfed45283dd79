package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseSigninInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

/**
 * Presenter for account login, phone login and account binding.
 */
public interface BaseSigninPresent<T> extends BasePresent<BaseSigninInfoView> {

    void Signin(String mobile, String token);//账号登录
    /**
     * Seven Strings in a row, so order must be kept by hand. deviceToken comes after token.
     */
    void PhoneSignin(String loginType, String mobile, String verify, String password, String uid,
                     String token, String deviceToken);//手机登录


    /**
     * bindnew has its own view callback, bindnewdata(String result).
     */
    void bindnew(String accountType, String uid, String token, String deviceToken);
}
