package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseMynewsInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

/**
 * Presenter for the messages screen. page comes first, then the token, as in myFans.
 */
public interface BaseMynewsPresent<T> extends BasePresent<BaseMynewsInfoView> {

    void message(int page, String token);

}
