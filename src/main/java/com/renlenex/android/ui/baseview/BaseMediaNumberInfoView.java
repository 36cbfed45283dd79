/*
 * Callbacks for one media number's page: its profile, its news list and subscribe results.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.bean.Getmediano;
import com.renlenex.android.bean.Journalism;
import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseMediaNumberInfoView extends BaseView {


    void getMediaNodata(Getmediano data);

    /**
     * Uses the same Journalism bean that BaseJournalismInfoView.Journalismdata receives.
     */
    void mediaNoNewsdata(Journalism data);

    void subscribeMediaNodata(String data);

    void showLoaddingDialog();

    void hideLoaddingDialog();
}
