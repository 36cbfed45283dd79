/*
 * Callback contract taking an id string and a checked flag.
 */
package com.renlenex.android.ui.interfaces;

public interface Mycollection {

    void Mycollection(String id, boolean isChecked);

}
