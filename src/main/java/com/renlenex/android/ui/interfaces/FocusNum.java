/*
 * Callback contract taking a media number string and a checked flag.
 */
package com.renlenex.android.ui.interfaces;

public interface FocusNum {

    void FocusNum(String mediaNo, boolean isChecked);


}
