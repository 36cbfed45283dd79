/*
 * Receives the start page data as an Adindexby bean and toggles the loading dialog.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.bean.Adindexby;
import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseStartPageInfoView extends BaseView {


    void StartPagedata(Adindexby data);

    void showLoaddingDialog();

    void hideLoaddingDialog();
}
