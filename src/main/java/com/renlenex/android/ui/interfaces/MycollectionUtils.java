/*
 * Static relay forwarding an id and a checked flag to the last Mycollection set.
 */
package com.renlenex.android.ui.interfaces;

public class MycollectionUtils {

    private static Mycollection mycollection;

    public static void setMycollection(Mycollection mycollection) {
        MycollectionUtils.mycollection = mycollection;
    }

    public static void Mycollection(String id, boolean Checked) {
        // Throws NullPointerException if setMycollection has not been called.
        mycollection.Mycollection(id, Checked);
    }

}
