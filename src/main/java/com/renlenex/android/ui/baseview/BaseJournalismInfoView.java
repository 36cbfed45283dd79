/*
 * Callbacks for a column's news screen. The news list, the banner and all media numbers each
 * arrive as their own bean, and subscribe results come back as a String.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.bean.Allmediano;
import com.renlenex.android.bean.Banner;
import com.renlenex.android.bean.Journalism;
import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseJournalismInfoView extends BaseView {

    void Journalismdata(Journalism data);

    void columnBannerdata(Banner data);

    /**
     * This single String callback is the one declared for subscribe results; there is no separate
     * unsubscribe callback.
     */
    void subscribeMediaNodata(String data);


    void allMediaNodata(Allmediano data);

    void showLoaddingDialog();

    void hideLoaddingDialog();
}
