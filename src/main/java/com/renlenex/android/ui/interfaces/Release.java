/*
 * Callback contract that receives one name string through Release.
 */
package com.renlenex.android.ui.interfaces;

public interface Release {
    void Release(String name);

}
