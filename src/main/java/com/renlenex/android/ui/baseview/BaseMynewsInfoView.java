/*
 * Receives messages as a Message bean and shows or hides the loading dialog.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.bean.Message;
import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseMynewsInfoView extends BaseView {
    void messagedata(Message data);

    void showLoaddingDialog();

    void hideLoaddingDialog();
}
