/*
 * Callback contract receiving a pair of int positions, from and to.
 */
package com.renlenex.android.ui.interfaces;

public interface ChangeListener {

    void ChangeListener(int from, int to);


}
