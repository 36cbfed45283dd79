/*
 * Callbacks for the profile screen: avatar upload, profile fetch and field update results, plus
 * loading dialog toggles.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.bean.Mine;
import com.renlenex.android.bean.Uploadimg;
import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseInformationInfoView extends BaseView {
    /**
     * Receives only the Uploadimg bean, with no key, unlike BaseReleaseInfoView.uploadImgdata.
     */
    void uploadImgdata(Uploadimg data);


    void Informationdata(Mine data);

    void updateInfodata(String data);

    void showLoaddingDialog();

    void hideLoaddingDialog();
}
