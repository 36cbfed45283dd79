package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseInformationInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

import java.io.File;

/**
 * Presenter for the personal info screen: avatar upload, fetching the profile, and text field
 * updates.
 */
public interface BaseInformationPresent<T> extends BasePresent<BaseInformationInfoView> {

    /**
     * token comes before the file here, while BaseReleasePresent.uploadImg takes the file first.
     */
    void uploadImg(String token, File file);//修改头像


    void Information(String token);//获取个人信息



    /**
     * key and value are both Strings, so a swapped call compiles.
     */
    void updateInfo(String token, String key,String value);//修改名称/签名
}
