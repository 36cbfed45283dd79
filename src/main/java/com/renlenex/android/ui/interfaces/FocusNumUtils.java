/*
 * Static relay forwarding FocusNum calls to the last implementation set.
 */
package com.renlenex.android.ui.interfaces;

public class FocusNumUtils {

    private static FocusNum focusNum;
    public static void setFocusNum(FocusNum focusNum) {
        FocusNumUtils.focusNum = focusNum;
    }
    public static void FocusNum(String mediaNo, boolean isChecked) {
        // Throws NullPointerException before setFocusNum has been called.
        focusNum.FocusNum(mediaNo,isChecked);
    }

}
