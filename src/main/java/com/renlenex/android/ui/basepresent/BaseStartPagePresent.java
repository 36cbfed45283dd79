/*
 * One presenter call, StartPage, whose only input is the token, bound to BaseStartPageInfoView.
 */
package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseStartPageInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

public interface BaseStartPagePresent<T> extends BasePresent<BaseStartPageInfoView> {

    void StartPage(String token);

}
