/*
 * Callback contract receiving five strings: id, userhead, shareh5, title and brief.
 */
package com.renlenex.android.ui.interfaces;

public interface Getstatus {

    void Getstatus(String id,String userhead,String shareh5,String title,String brief);


}
