/*
 * Static relay passing five strings to the last registered Getstatus implementation.
 */
package com.renlenex.android.ui.interfaces;

public class GetstatusUtils {

    private static Getstatus getstatus;

    public static void setGetstatus(Getstatus getstatus) {
        GetstatusUtils.getstatus = getstatus;
    }

    public static void Getstatus(String id,String userhead, String shareh5, String title, String brief) {
        // Argument order is kept unchanged; with no implementation set this throws
        // NullPointerException.
        getstatus.Getstatus(id,userhead,shareh5,title,brief);
    }

}
