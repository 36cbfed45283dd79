/*
 * Static relay passing a position to the last registered Close implementation.
 */
package com.renlenex.android.ui.interfaces;

public class CloseUtils {

    private static Close close;

    public static void setClose(Close close) {
        CloseUtils.close = close;
    }

    public static void Close(int position) {
        // Throws NullPointerException if setClose was never called.
        close.Close(position);
    }

}
