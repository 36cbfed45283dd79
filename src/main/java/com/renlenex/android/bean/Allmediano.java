/*
 * Holds a list of media numbers, each just a name and a mediaNo. The fields are set only by
 * reflection, so getInfo returns null if nothing filled them.
 */
package com.renlenex.android.bean;

import java.util.List;

/**
 * 全部媒体号
 */
public class Allmediano {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String uname;
        private String mediaNo;

        public String getUname() {
            return uname;
        }

        public String getMediaNo() {
            return mediaNo;
        }
    }
}
