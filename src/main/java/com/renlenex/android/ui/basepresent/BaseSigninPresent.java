package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseSigninInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

/**
 * Presenter for account login, phone login and account binding.
 */
public interface BaseSigninPresent<T> extends BasePresent<BaseSigninInfoView> {

    void Signin(String account, String password);//账号登录
    /**
     * Seven Strings in a row, so order must be kept by hand. equipment_id comes after openId.
     */
    void PhoneSignin(String account, String code, String password, String extra, String type,
                     String openId, String equipment_id);//手机登录


    /**
     * bindnew has its own view callback, bindnewdata(String result).
     */
    void bindnew(String openId, String type, String equipment_id, String id);
}
