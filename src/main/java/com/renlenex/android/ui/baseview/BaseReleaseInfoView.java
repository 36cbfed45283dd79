/*
 * Callbacks for the publish screen: the column list, image upload results and the publish result.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.bean.Column;
import com.renlenex.android.bean.Uploadimg;
import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseReleaseInfoView extends BaseView {
    /**
     * The outcome of newsadd comes back as a plain String.
     */
    void newsadddata(String data);

    void columndata(Column data);

    /**
     * key matches the int passed to BaseReleasePresent.uploadImg.
     */
    void uploadImgdata(Uploadimg data, int key);//图片上传


    void showLoaddingDialog();

    void hideLoaddingDialog();
}
