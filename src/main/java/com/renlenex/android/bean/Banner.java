/*
 * Holds a list of entries, each with a picture link and a srcUrl. Values arrive only by
 * reflection, and anything not filled is null.
 */
package com.renlenex.android.bean;

import java.util.List;

/**
 * 栏目广告
 */
public class Banner {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String picLink;
        private String srcUrl;

        public String getPicLink() {
            return picLink;
        }

        public String getSrcUrl() {
            return srcUrl;
        }
    }
}
