/*
 * Keeps the report view given to bindHybridView in a field. initBundle, unBind and Report have
 * empty bodies, so binding is the only effect.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;

import com.renlenex.android.ui.basepresent.BaseReportPresent;
import com.renlenex.android.ui.baseview.BaseReportInfoView;

public class ReportPresent implements BaseReportPresent<String> {
    BaseReportInfoView reportInfoView;

    @Override
    public void initBundle(Bundle paramBundle) {
    }

    @Override
    public void bindHybridView(BaseReportInfoView hybridView) {
        this.reportInfoView = hybridView;
    }

    @Override
    public void unBind() {

    }

    @Override
    public void Report(String token) {
    }
}
