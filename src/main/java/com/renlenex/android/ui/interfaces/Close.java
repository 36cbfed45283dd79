/*
 * Callback contract that receives one int position through Close.
 */
package com.renlenex.android.ui.interfaces;

public interface Close {

    void Close(int position);


}
