package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseMineInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

/**
 * Presenter for the mine screen. Its only input is the token.
 */
public interface BaseMinePresent<T> extends BasePresent<BaseMineInfoView> {

    void Mine(String token);


}
