/*
 * Callbacks for the main screen, with loading dialog toggles.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseMainInfoView extends BaseView {

    /**
     * Shares its name with the presenter call but receives a String.
     */
    void findByType(String data);

    void showLoaddingDialog();

    void hideLoaddingDialog();
}
