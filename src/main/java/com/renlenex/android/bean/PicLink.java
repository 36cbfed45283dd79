/*
 * Read-only holder for ad pictures: here info is a list, each entry pairing a picture link with a
 * name.
 */
package com.renlenex.android.bean;

import java.util.List;

/**
 * 新闻详情顶部、中部广告
 */
public class PicLink {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String picLink;
        private String name;

        public String getPicLink() {
            return picLink;
        }

        public String getName() {
            return name;
        }
    }
}
