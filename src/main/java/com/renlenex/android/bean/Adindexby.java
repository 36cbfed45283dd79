/*
 * Holds a list of entries, each carrying only a picture link. The fields are filled by reflection
 * and are null otherwise.
 */
package com.renlenex.android.bean;

import java.util.List;

/**
 * 启动页广告
 */
public class Adindexby {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String picLink;

        public String getPicLink() {
            return picLink;
        }
    }
}
