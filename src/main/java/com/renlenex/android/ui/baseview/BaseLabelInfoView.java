/*
 * Callbacks for the label screen: Labeldata gets a Tagssearch bean and indexdata an Index bean.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.bean.Index;
import com.renlenex.android.bean.Tagssearch;
import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseLabelInfoView extends BaseView {


    void Labeldata(Tagssearch data);

    void indexdata(Index data);

    void showLoaddingDialog();

    void hideLoaddingDialog();
}
