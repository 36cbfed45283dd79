/*
 * Receives the Report result as a String and toggles the loading dialog.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseReportInfoView extends BaseView {

    void Reportdata(String data);

    void showLoaddingDialog();

    void hideLoaddingDialog();
}
