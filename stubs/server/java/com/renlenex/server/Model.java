// Stand-in for the app's own server (/PeopleNewsWeb): the state it holds in memory.
// Seeded from stubs/server/seed.json (Gson reads these classes); times in the seed are "age" minutes before start.
package com.renlenex.server;

import com.google.gson.JsonObject;

import java.util.*;

public final class Model {
    private Model() {}

    /** An account; every account is also a media number (mediaNo). */
    public static class User {
        public String id, phone, passwd, uname, headiconPath, descs, gender, zodiac, city, mediaNo;
        /** mediaNos this user follows, oldest first. */
        public List<String> follows = new ArrayList<>();
        /** Messages kept for this user, oldest first. */
        public List<Message> messages = new ArrayList<>();
        /** Per news item: like / collect / not-interested / reading. */
        public Map<String, Mark> marks = new LinkedHashMap<>();

        public Mark mark(String newsId) { return marks.computeIfAbsent(newsId, k -> new Mark()); }
        public boolean followsMedia(String mediaNo) { return mediaNo != null && follows.contains(mediaNo); }
    }

    /** One user's flags for one news item; a time of 0 means "not set". */
    public static class Mark {
        public long collectTime, parseTime, readTime;
        public boolean interest;
        public boolean collected() { return collectTime > 0; }
        public boolean liked() { return parseTime > 0; }
    }

    public static class Column {
        public String id, title, codeEn;
    }

    /** A news item: text, pictures, video (videoUrl), or ad row (adTag). Null lists mean "none". */
    public static class News {
        public String id, columnId, title, brief, source, content, mediaNo, picUrl, videoUrl, videoType, adName, srcUrl;
        public List<String> picList, tags, recommend;
        public boolean adTag;
        public int praiseNum, discussNum, age;
        public long pubTimeL;
    }

    public static class Comment {
        public String id, newsId, userId, content;
        public int praiseNum, age;
        public long time;
        public Set<String> praisedBy = new HashSet<>();
    }

    public static class Message {
        public String title, content;
        public int age;
        public long time;
    }

    /** adType 1 article top, 2 article middle, 3 splash, 4 column banner (columnId null = any column). */
    public static class Ad {
        public String id, columnId, name, picLink, srcUrl;
        public int adType;
    }

    /** A third-party account (type "1" QQ, "2" WeChat, "3" Weibo); userId is the bound user or null. */
    public static class Platform {
        public int id;
        public String type, openId, unionId, name, icon, userId;
    }

    /** A file stored by /user/uploadImg or /file/uploadImg, served at path. */
    public static class Upload {
        public String path, fileName, contentType, userId;
        public byte[] bytes;
    }

    /** The seed file. */
    static class Seed {
        List<User> users;
        List<Column> columns;
        List<String> tags;
        List<Ad> ads;
        List<News> news;
        List<Comment> comments;
        List<Platform> platforms;
        List<Gen> generate;
    }

    /**
     * Numbered items made from a template: every "{n}" in it becomes 1..count; item n is "age + n * ageStep"
     * minutes old, has picCycle[n % size] pictures, mediaNo mediaNos[n % size] (news) or userId users[n % size] (comment).
     */
    static class Gen {
        int count, age, ageStep;
        List<Integer> picCycle;
        List<String> mediaNos, users;
        JsonObject news, comment;
    }
}
