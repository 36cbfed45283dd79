/*
 * Receives the user's comments as a Commentmy bean and toggles the loading dialog.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.bean.Commentmy;
import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseMyevaluationInfoView extends BaseView {

    void Myevaluationdata(Commentmy data);

    void showLoaddingDialog();

    void hideLoaddingDialog();
}
