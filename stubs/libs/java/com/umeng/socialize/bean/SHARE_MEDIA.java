// Stand-in for the share SDK's platform enum (com.umeng.socialize, not served by any registry).
package com.umeng.socialize.bean;

/** The platforms the app signs in with or shares to. */
public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, SINA
}
