/*
 * Has the same shape as Add: info holds three int flags read through getters and filled only by
 * reflection.
 */
package com.renlenex.android.bean;

/**
 * 新闻状态
 */
public class Getstatus {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int isCollect;
        private int isParse;
        private int isInterest;

        public int getIsCollect() {
            return isCollect;
        }

        public int getIsParse() {
            return isParse;
        }

        public int getIsInterest() {
            return isInterest;
        }
    }
}
