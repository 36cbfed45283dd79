/*
 * Read-only holder for a login reply. It has a status code and message, and info with a token, a
 * platform user id, an other-account flag and type, and a user block with nickname and head icon.
 */
package com.renlenex.android.bean;

/**
 * 登录
 */
public class Login {
    /**
     * Status code of the reply; msg carries its text.
     */
    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String token;
        private int userPlatformId;
        private boolean existOtherTag;
        private int otherType;
        private UserBean user;

        public String getToken() {
            return token;
        }

        public int getUserPlatformId() {
            return userPlatformId;
        }

        public boolean isExistOtherTag() {
            return existOtherTag;
        }

        public int getOtherType() {
            return otherType;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private String nickName;
            private String headIcon;

            public String getNickName() {
                return nickName;
            }

            public String getHeadIcon() {
                return headIcon;
            }
        }
    }
}
