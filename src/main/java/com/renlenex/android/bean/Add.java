/*
 * Holds a reply whose info carries three int state flags. There are no setters, so the private
 * fields can only be filled by reflection, and info stays null until then.
 */
package com.renlenex.android.bean;

/**
 * 记录新闻读数，返回收藏、赞、不感兴趣状态
 */
public class Add {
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
