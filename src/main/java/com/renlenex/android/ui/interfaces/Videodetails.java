/*
 * Callback contract that receives one id string through Videodetails.
 */
package com.renlenex.android.ui.interfaces;

public interface Videodetails {

    void Videodetails(String id);


}
