/*
 * Minedata gets a Mine bean, the type BaseInformationInfoView.Informationdata also receives.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.bean.Mine;
import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseMineInfoView extends BaseView {
    void Minedata(Mine data);

    void showLoaddingDialog();

    void hideLoaddingDialog();
}
