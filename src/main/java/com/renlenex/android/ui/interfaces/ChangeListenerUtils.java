/*
 * Static relay forwarding from/to pairs to the single ChangeListener last set.
 */
package com.renlenex.android.ui.interfaces;

public class ChangeListenerUtils {

    private static ChangeListener changeListener;

    public static void setChangeListener(ChangeListener changeListener) {
        ChangeListenerUtils.changeListener = changeListener;
    }

    public static void ChangeListener(int from, int to) {
        // Each setChangeListener call overwrites the previous listener; with none set this throws
        // NullPointerException.
        changeListener.ChangeListener(from, to);
    }

}
