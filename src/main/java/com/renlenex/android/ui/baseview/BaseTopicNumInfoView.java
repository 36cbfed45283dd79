/*
 * Receives the topic list as a Newsmy bean and toggles the loading dialog.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.bean.Newsmy;
import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseTopicNumInfoView extends BaseView {
    void newsmydata(Newsmy data);
    void showLoaddingDialog();

    void hideLoaddingDialog();
}
