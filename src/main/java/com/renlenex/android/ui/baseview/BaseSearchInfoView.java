/*
 * Receives search results as a Search bean and toggles the loading dialog.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.bean.Search;
import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseSearchInfoView extends BaseView {

    void Searchdata(Search data);

    void showLoaddingDialog();

    void hideLoaddingDialog();
}
