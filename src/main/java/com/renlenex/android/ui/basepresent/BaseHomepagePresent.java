/*
 * One presenter call, homepage, taking only the token, for a presenter bound to
 * BaseHomepageInfoView.
 */
package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseHomepageInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

public interface BaseHomepagePresent<T> extends BasePresent<BaseHomepageInfoView> {

    void homepage(String token);

}
