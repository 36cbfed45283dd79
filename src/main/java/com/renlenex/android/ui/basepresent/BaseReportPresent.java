/*
 * One presenter call, Report, whose only input is the token, bound to BaseReportInfoView.
 */
package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseReportInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

public interface BaseReportPresent<T> extends BasePresent<BaseReportInfoView> {

    void Report(String token);

}
