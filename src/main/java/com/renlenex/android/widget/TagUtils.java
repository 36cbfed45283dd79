package com.renlenex.android.widget;

/**
 * Script run in the video WebView after a page loads: when the page's player goes full screen it
 * calls the page's "onClick" interface (fullscreen()).
 */
public class TagUtils {

    public static String getJs(String url) {
        return "javascript:(function(){"
                + "function full(){if(window.onClick){window.onClick.fullscreen();}}"
                + "var vs=document.getElementsByTagName('video');"
                + "for(var i=0;i<vs.length;i++){vs[i].addEventListener('webkitbeginfullscreen',full);}"
                + "document.addEventListener('fullscreenchange',function(){if(document.fullscreenElement){full();}});"
                + "document.addEventListener('webkitfullscreenchange',function(){if(document.webkitFullscreenElement){full();}});"
                + "})()";
    }
}
