/*
 * Read-only holder for a user-profile reply. It has a status code and info wrapping a user, with
 * name, head icon path, content, login name, gender, zodiac, city and three counts. Unlike most
 * list replies, it has no msg or total count.
 */
package com.renlenex.android.bean;

/**
 * 用户信息
 */
public class Mine {
    private int code;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private String uname;
            /**
             * Head icon path as a string.
             */
            private String headiconPath;
            private String content;
            private String loginName;
            /**
             * Gender, zodiac and city are plain strings, with no enum or code mapping.
             */
            private String gender;
            private String zodiac;
            private String city;
            /**
             * The follow, fan and topic counts are ints that stay 0 when never set.
             */
            private int focusNum;
            private int fansNum;
            private int topicNum;

            public String getUname() {
                return uname;
            }

            public String getHeadiconPath() {
                return headiconPath;
            }

            public String getContent() {
                return content;
            }

            public String getLoginName() {
                return loginName;
            }

            public String getGender() {
                return gender;
            }

            public String getZodiac() {
                return zodiac;
            }

            public String getCity() {
                return city;
            }

            public int getFocusNum() {
                return focusNum;
            }

            public int getFansNum() {
                return fansNum;
            }

            public int getTopicNum() {
                return topicNum;
            }
        }
    }
}
