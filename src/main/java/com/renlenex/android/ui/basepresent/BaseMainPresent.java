/*
 * One call bound to BaseMainInfoView; findByType takes an int version before the token.
 */
package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseMainInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

public interface BaseMainPresent<T> extends BasePresent<BaseMainInfoView> {
    void findByType(int version,String token);
}
