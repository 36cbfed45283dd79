/*
 * Receives homepage data as a Column bean and shows or hides the loading dialog.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.bean.Column;
import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseHomepageInfoView extends BaseView {


    void homepagedata(Column data);

    void showLoaddingDialog();

    void hideLoaddingDialog();
}
