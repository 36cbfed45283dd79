// Stand-in for the app's own server (context path /PeopleNewsWeb), which cannot be had: a small working
// replacement on the JDK's HTTP server. State lives in memory (the fields below), seeded from stubs/server/seed.json;
// every reply is computed from that state and the request (shared/API.md is the spec). SMS codes are printed to
// stdout instead of being sent. Pictures are served from the host root (/img/..., /upload/...), outside /PeopleNewsWeb.
package com.renlenex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlenex.server.Http.Part;
import com.renlenex.server.Http.Req;
import com.renlenex.server.Model.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import java.util.regex.*;
import java.util.stream.Collectors;

public class StubServer {
    public static final String CTX = "/PeopleNewsWeb";
    static final String PHONE = "1\\d{10}";
    static final List<String> ZODIACS = List.of("白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座");
    static final Set<String> USER_PATHS = Set.of("/comment/add", "/comment/praise", "/comment/my", "/history/add",
            "/history/parse", "/history/collect", "/history/interest", "/news/getStatus", "/history/my", "/user/info",
            "/user/updateInfo", "/user/uploadImg", "/user/subscribeMediaNo", "/user/unSubscribeMediaNo", "/user/myMediaNo",
            "/user/myFans", "/news/my", "/news/add", "/message/my", "/file/uploadImg", "/userPlatform/bindNew");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault());

    // ---- the state (public so tests can check it) ----
    public final Map<String, User> users = new LinkedHashMap<>();        // by id
    public final Map<String, News> news = new LinkedHashMap<>();         // by _id
    public final List<Column> columns = new ArrayList<>();               // tab order
    public final List<Comment> comments = new ArrayList<>();
    public final List<Ad> ads = new ArrayList<>();
    public final List<String> tags = new ArrayList<>();
    public final List<Platform> platforms = new ArrayList<>();
    public final Map<String, String> tokens = new HashMap<>();           // token -> user id
    public final Map<String, String> smsCodes = new HashMap<>();         // phone -> last code sent
    public final Map<String, Upload> uploads = new LinkedHashMap<>();    // served path -> file
    final Map<String, Integer> pictures = new HashMap<>();               // placeholder path -> colour index
    final Map<String, byte[]> pngs = new HashMap<>();
    /** Prints each API call to stdout (main turns it on). */
    public volatile boolean verbose;

    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService pool;
    private long lastTime;
    private int seq;

    public StubServer() { this(seedPath()); }

    public StubServer(Path seed) {
        try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            load(Http.GSON.fromJson(in, Seed.class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts a server on 127.0.0.1 with the default seed; port 0 picks a free port. */
    public static StubServer start(int port) { return new StubServer().listen(port); }

    public synchronized StubServer listen(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public int port() { return http.getAddress().getPort(); }

    /** http://127.0.0.1:port, without /PeopleNewsWeb. */
    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to that phone (as printed to the log), or null. */
    public synchronized String lastCode(String phone) { return smsCodes.get(phone); }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.verbose = true;
        System.out.println("StubServer: API at " + s.baseUrl() + CTX + ", pictures at " + s.baseUrl() + "/img/...");
    }

    // ---- lookups for tests and handlers ----
    public synchronized User userByPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    public synchronized User userByMediaNo(String mediaNo) {
        return users.values().stream().filter(u -> u.mediaNo.equals(mediaNo)).findFirst().orElse(null);
    }

    public synchronized User userByToken(String token) { return token == null ? null : users.get(tokens.get(token)); }

    /** Comments of a news item, newest first. */
    public synchronized List<Comment> commentsOf(String newsId) {
        return sorted(comments.stream().filter(c -> c.newsId.equals(newsId)), c -> c.time);
    }

    /** Users who follow that media number. */
    public synchronized List<User> fansOf(String mediaNo) {
        return users.values().stream().filter(u -> u.followsMedia(mediaNo)).collect(Collectors.toList());
    }

    /** A media number's posts (its topics), newest first. */
    public synchronized List<News> postsOf(String mediaNo) { return newest(n -> mediaNo.equals(n.mediaNo)); }

    // ---- seed ----
    private void load(Seed s) {
        long start = now();
        columns.addAll(s.columns);
        tags.addAll(s.tags);
        ads.addAll(s.ads);
        if (s.platforms != null) platforms.addAll(s.platforms);
        for (User u : s.users) {
            if (u.follows == null) u.follows = new ArrayList<>();
            if (u.messages == null) u.messages = new ArrayList<>();
            if (u.marks == null) u.marks = new LinkedHashMap<>();
            for (Message m : u.messages) m.time = start - m.age * 60000L;
            users.put(u.id, u);
        }
        List<News> all = new ArrayList<>(s.news);
        List<Comment> cs = new ArrayList<>(s.comments == null ? List.of() : s.comments);
        for (Gen g : s.generate == null ? List.<Gen>of() : s.generate) {
            for (int n = 1; n <= g.count; n++) {
                String k = String.valueOf(n);
                if (g.news != null) {
                    News x = Http.GSON.fromJson(Http.GSON.toJson(g.news).replace("{n}", k), News.class);
                    x.age = g.age + n * g.ageStep;
                    int pics = g.picCycle == null ? 0 : g.picCycle.get(n % g.picCycle.size());
                    for (int i = 1; i <= pics; i++) {
                        if (x.picList == null) x.picList = new ArrayList<>();
                        x.picList.add("/img/" + x.id + "-" + i + ".png");
                    }
                    if (g.mediaNos != null) x.mediaNo = g.mediaNos.get(n % g.mediaNos.size());
                    all.add(x);
                }
                if (g.comment != null) {
                    Comment c = Http.GSON.fromJson(Http.GSON.toJson(g.comment).replace("{n}", k), Comment.class);
                    c.age = g.age + n * g.ageStep;
                    if (g.users != null) c.userId = g.users.get(n % g.users.size());
                    cs.add(c);
                }
            }
        }
        for (News x : all) {
            x.pubTimeL = start - x.age * 60000L;
            if (x.mediaNo == null) x.mediaNo = "";
            news.put(x.id, x);
            picture(x.picUrl);
            if (x.picList != null) x.picList.forEach(this::picture);
            if (x.content != null) {
                Matcher m = Pattern.compile("\"(/img/[^\"]+)\"").matcher(x.content);
                while (m.find()) picture(m.group(1));
            }
        }
        for (Comment c : cs) {
            c.time = start - c.age * 60000L;
            if (c.praisedBy == null) c.praisedBy = new HashSet<>();
            comments.add(c);
            News x = news.get(c.newsId);
            if (x != null) x.discussNum++;
        }
        users.values().forEach(u -> picture(u.headiconPath));
        platforms.forEach(p -> picture(p.icon));
        ads.forEach(a -> picture(a.picLink));
    }

    static Path seedPath() {
        String prop = System.getProperty("stubserver.seed");
        if (prop != null) return Paths.get(prop);
        Path rel = Paths.get("stubs/server/seed.json");
        if (Files.exists(rel)) return rel;
        try {
            Path p = Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; p != null; p = p.getParent())
                if (Files.exists(p.resolve(rel))) return p.resolve(rel);
        } catch (Exception ignored) {
            // fall through
        }
        throw new IllegalStateException("stubs/server/seed.json not found: run from the project root or set -Dstubserver.seed");
    }

    /** Registers a placeholder picture path (served as a generated PNG in a colour of its own). */
    private void picture(String path) {
        if (path != null && path.startsWith("/img/")) pictures.putIfAbsent(path, pictures.size());
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals(CTX) || path.startsWith(CTX + "/")) {
                Req r = Http.read(ex, "127.0.0.1:" + port());
                Object reply;
                synchronized (this) { reply = api(path.substring(CTX.length()), r); }
                if (verbose) System.out.println(r.method + " " + path + " " + r.params.keySet() + " -> code " + ((Map<?, ?>) reply).get("code"));
                Http.json(ex, reply);
            } else {
                serveFile(ex, path);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            try { Http.json(ex, err(500, "服务器错误：" + e)); } catch (Exception ignored) { ex.close(); }
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String type = null, host = ex.getRequestHeaders().getFirst("Host");
        byte[] body = null;
        synchronized (this) {
            Upload up = uploads.get(path);
            Integer colour = pictures.get(path);
            News item = news.values().stream().filter(n -> path.equals(n.videoUrl) || path.equals(n.srcUrl)).findFirst().orElse(null);
            Ad ad = ads.stream().filter(a -> path.equals(a.srcUrl)).findFirst().orElse(null);
            if (up != null) {
                type = up.contentType;
                body = up.bytes;
            } else if (colour != null) {
                type = "image/png";
                body = pngs.computeIfAbsent(path, p -> Http.png(colour, p.contains("head")));
            } else if (item != null && path.startsWith("/video/")) {
                type = "video/mp4";
                body = Http.mp4(path);
            } else if (item != null || ad != null) {
                String title = item != null ? (item.adTag ? item.adName : item.title) : ad.name;
                String pic = item != null ? (item.picUrl != null ? item.picUrl : "") : ad.picLink;
                type = "text/html; charset=utf-8";
                body = Http.html(title, "<p>" + Http.esc(item != null ? item.brief : "") + "</p><img style=\"width:100%\" src=\"http://"
                        + host + pic + "\">").getBytes(StandardCharsets.UTF_8);
            }
        }
        if (body == null) Http.send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        else Http.send(ex, 200, type, body);
    }

    Object api(String p, Req r) {
        User me = userByToken(r.token);
        if (USER_PATHS.contains(p) && me == null) return err(401, "请先登录");
        switch (p) {
            case "/column/list": return ok("list", map(columns, c -> obj("_id", c.id, "title", c.title, "codeEn", c.codeEn)));
            case "/news/columnNews": return columnNews(r, me);
            case "/news/info": return info(r, me);
            case "/news/search": return search(r, me);
            case "/branch/findByType": return findByType(r);
            case "/news/videoNews": return page(newest(n -> !empty(n.videoUrl)), r, n -> item(n, r, me));
            case "/comment/news": return commentNews(r, me);
            case "/comment/add": return commentAdd(r, me);
            case "/comment/praise": return commentPraise(r, me);
            case "/comment/my": return commentMy(r, me);
            case "/history/add": return historyAdd(r, me);
            case "/history/parse": case "/history/collect": case "/history/interest": return setFlag(p.substring(9), r, me);
            case "/news/getStatus": return withNews(r, me, n -> flags(me, n));
            case "/history/my": return historyMy(r, me);
            case "/tags/index": return tagsIndex(r);
            case "/tags/search": return tagsSearch(r);
            case "/ad/indexByAdType": return adsByType(r);
            case "/user/info": return ok("info", obj("user", userInfo(me)));
            case "/user/updateInfo": return updateInfo(r, me);
            case "/user/uploadImg": return upload(r, me, true);
            case "/file/uploadImg": return upload(r, me, false);
            case "/user/getMediaNo": return withMedia(r, x -> ok("info", media(x, me)));
            case "/news/mediaNoNews": return withMedia(r, x -> page(postsOf(x.mediaNo), r, n -> item(n, r, me)));
            case "/user/allMediaNo": return ok("info", map(users.values(), x -> media(x, me)));
            case "/user/subscribeMediaNo": return withMedia(r, x -> follow(me, x));
            case "/user/unSubscribeMediaNo": return withMedia(r, x -> { me.follows.remove(x.mediaNo); return ok(); });
            case "/user/myMediaNo": return myMediaNo(r, me);
            case "/user/myFans": return page(fansOf(me.mediaNo), r, f -> obj("mediaNo", f.mediaNo, "uname", f.uname,
                    "headiconPath", f.headiconPath, "descs", f.descs, "focusTag", me.followsMedia(f.mediaNo)));
            case "/news/my": return page(postsOf(me.mediaNo), r, n -> item(n, r, me));
            case "/news/add": return newsAdd(r, me);
            case "/message/my": return page(sorted(me.messages.stream(), m -> m.time), r,
                    m -> obj("title", m.title, "content", m.content, "sendTimeStr", fmt(m.time)));
            case "/user/sendPhone": return sendPhone(r);
            case "/user/login": return login(r);
            case "/userPlatform/login": return platformLogin(r);
            case "/userPlatform/bindNew": return bindNew(r, me);
            default: return err(404, "接口不存在：" + p);
        }
    }

    // ---- columns, news, search ----
    private Object columnNews(Req r, User me) {
        String id = r.p("columnId", "");
        if (columns.stream().noneMatch(c -> c.id.equals(id))) return err(404, "栏目不存在");
        return page(newest(n -> id.equals(n.columnId)), r, n -> item(n, r, me));
    }

    private Object info(Req r, User me) {
        News n = news.get(r.p("oid", ""));
        if (n == null) return err(404, "新闻不存在");
        Map<String, Object> m = item(n, r, me);
        // The app loads content with no base URL, so root-relative resources become absolute on this host.
        m.put("content", n.content == null ? "" : n.content.replace("src=\"/", "src=\"http://" + r.host + "/"));
        m.put("tags", nonEmpty(n.tags));
        List<Object> rec = new ArrayList<>();
        for (String id : n.recommend == null ? List.<String>of() : n.recommend) {
            News x = news.get(id);
            if (x != null) rec.add(obj("_id", x.id, "title", x.title, "source", source(x), "pubTimeL", x.pubTimeL, "picUrl", cover(x)));
        }
        m.put("recommentNews", rec.isEmpty() ? null : rec);
        return ok("info", m);
    }

    private Object search(Req r, User me) {
        String key = r.p("key", "").trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) return err(400, "请输入搜索关键词");
        return page(newest(n -> !n.adTag && (has(n.title, key) || has(n.brief, key) || has(n.source, key))), r, n -> item(n, r, me));
    }

    private Object findByType(Req r) {
        if (empty(r.p("requestType"))) return err(400, "缺少 requestType");
        return ok("info", obj("requestType", r.p("requestType"), "version", r.p("version"), "columnNum", columns.size()));
    }

    /** A news row (NewsItem and its relatives: every list uses the same shape). */
    Map<String, Object> item(News n, Req r, User me) {
        User owner = userByMediaNo(n.mediaNo);
        return obj("_id", n.id, "columnId", n.columnId, "title", n.title, "brief", n.brief, "source", source(n),
                "pubTimeL", n.pubTimeL, "pubTime", fmt(n.pubTimeL), "picUrl", cover(n), "picList", nonEmpty(n.picList),
                "videoUrl", r.abs(n.videoUrl), "videoType", n.videoType, "userHead", owner == null ? null : owner.headiconPath,
                "adTag", n.adTag, "adName", n.adName, "srcUrl", r.abs(n.srcUrl), "mediaNo", n.mediaNo,
                "focusTag", me != null && me.followsMedia(n.mediaNo), "praiseNum", n.praiseNum, "discussNum", n.discussNum);
    }

    private String source(News n) {
        User owner = userByMediaNo(n.mediaNo);
        return n.source != null ? n.source : owner != null ? owner.uname : n.adTag ? n.adName : "";
    }

    private static String cover(News n) {
        return n.picUrl != null ? n.picUrl : n.picList != null && !n.picList.isEmpty() ? n.picList.get(0) : null;
    }

    private Object newsAdd(Req r, User me) {
        String title = r.p("title", "").trim(), content = r.p("content", "").trim(), columnId = r.p("columnId", "");
        if (title.length() < 5) return err(400, "标题至少5个字");
        if (content.isEmpty()) return err(400, "请输入内容");
        if (!columnId.isEmpty() && columns.stream().noneMatch(c -> c.id.equals(columnId))) return err(404, "频道不存在");
        News n = new News();
        n.id = "post" + (++seq);
        n.columnId = columnId.isEmpty() ? null : columnId;
        n.title = title;
        String plain = content.replaceAll("\\s+", " ");
        n.brief = r.p("brief", "").trim().isEmpty() ? plain.substring(0, Math.min(40, plain.length())) : r.p("brief").trim();
        n.mediaNo = me.mediaNo;
        n.picList = split(r.p("picListStr"));
        n.tags = split(r.p("tagsarr"));
        StringBuilder html = new StringBuilder();
        for (String line : content.split("\n")) if (!line.isBlank()) html.append("<p>").append(Http.esc(line.trim())).append("</p>");
        if (n.picList != null) for (String pic : n.picList) html.append("<p><img style=\"width:100%\" src=\"").append(Http.esc(pic)).append("\"></p>");
        n.content = html.toString();
        n.pubTimeL = now();
        news.put(n.id, n);
        if (n.tags != null) n.tags.stream().filter(t -> !tags.contains(t)).forEach(tags::add);
        Map<String, Object> reply = ok();
        reply.put("info", obj("_id", n.id));
        return reply;
    }

    // ---- comments ----
    private Object commentNews(Req r, User me) {
        return withNews(r, me, n -> page(commentsOf(n.id), r, c -> {
            User w = users.get(c.userId);
            return obj("_id", c.id, "userHead", w == null ? null : w.headiconPath, "userName", w == null ? "" : w.uname,
                    "userCity", w == null ? null : w.city, "content", c.content == null ? "" : c.content, "ctimeStr", fmt(c.time),
                    "praiseTag", me != null && c.praisedBy.contains(me.id), "praiseNum", c.praiseNum);
        }));
    }

    private Object commentAdd(Req r, User me) {
        return withNews(r, me, n -> {
            String text = r.p("content", "").trim();
            if (text.isEmpty()) return err(400, "评论内容不能为空");
            Comment c = new Comment();
            c.id = "cmt" + (++seq);
            c.newsId = n.id;
            c.userId = me.id;
            c.content = text;
            c.time = now();
            comments.add(c);
            n.discussNum++;
            User owner = userByMediaNo(n.mediaNo);
            if (owner != null && owner != me)
                message(owner, "新的评论", me.uname + " 评论了你的文章《" + n.title + "》：" + text);
            return ok();
        });
    }

    private Object commentPraise(Req r, User me) {
        Comment c = comments.stream().filter(x -> x.id.equals(r.p("commentId"))).findFirst().orElse(null);
        if (c == null) return err(404, "评论不存在");
        if (!c.praisedBy.add(me.id)) return err(409, "你已经赞过这条评论");
        c.praiseNum++;
        return ok();
    }

    private Object commentMy(Req r, User me) {
        return page(sorted(comments.stream().filter(c -> me.id.equals(c.userId)), c -> c.time), r, c -> {
            News n = news.get(c.newsId);
            return obj("userName", me.uname, "userHead", me.headiconPath, "content", c.content, "ctimeStr", fmt(c.time),
                    "newsId", c.newsId, "newsTitle", n == null ? "" : n.title, "picUrl", n == null ? null : cover(n),
                    "videoUrl", n == null ? null : r.abs(n.videoUrl), "videoType", n == null ? null : n.videoType);
        });
    }

    // ---- flags and history ----
    private Map<String, Object> flags(User me, News n) {
        Mark k = me.marks.get(n.id);
        return ok("info", obj("isCollect", k != null && k.collected() ? 1 : 0, "isParse", k != null && k.liked() ? 1 : 0,
                "isInterest", k != null && k.interest ? 1 : 0));
    }

    private Object historyAdd(Req r, User me) {
        return withNews(r, me, n -> { me.mark(n.id).readTime = now(); return flags(me, n); });
    }

    private Object setFlag(String which, Req r, User me) {
        return withNews(r, me, n -> {
            String tag = r.p("confirmTag", "");
            if (!tag.equals("true") && !tag.equals("false")) return err(400, "confirmTag 应为 true 或 false");
            boolean on = tag.equals("true");
            Mark k = me.mark(n.id);
            if (which.equals("parse") && on != k.liked()) {
                k.parseTime = on ? now() : 0;
                n.praiseNum = Math.max(0, n.praiseNum + (on ? 1 : -1));
            } else if (which.equals("collect")) {
                k.collectTime = on == k.collected() ? k.collectTime : on ? now() : 0;
            } else if (which.equals("interest")) {
                k.interest = on;
            }
            return flags(me, n);
        });
    }

    private Object historyMy(Req r, User me) {
        ToLongFunction<Mark> time = "1".equals(r.p("isCollect")) ? k -> k.collectTime
                : "1".equals(r.p("isParse")) ? k -> k.parseTime : k -> k.readTime;
        List<Map.Entry<String, Mark>> rows = sorted(me.marks.entrySet().stream()
                .filter(e -> time.applyAsLong(e.getValue()) > 0 && news.containsKey(e.getKey())), e -> time.applyAsLong(e.getValue()));
        return page(rows, r, e -> {
            Map<String, Object> m = item(news.get(e.getKey()), r, me);
            m.put("readTime", fmt(time.applyAsLong(e.getValue())));
            m.put("isParse", e.getValue().liked() ? 1 : 0);
            return m;
        });
    }

    // ---- tags, ads ----
    private Object tagsIndex(Req r) {
        int page = Math.max(1, r.i("page", 1)), from = Math.min(tags.size(), (page - 1) * 20);
        List<Object> records = map(tags.subList(from, Math.min(tags.size(), from + 20)), t -> obj("name", t));
        return ok("info", obj("records", records, "total", tags.size(), "current", page));
    }

    private Object tagsSearch(Req r) {
        String key = r.p("keyword", "").trim().toLowerCase(Locale.ROOT);
        return ok("info", map(tags.stream().filter(t -> has(t, key)).collect(Collectors.toList()), t -> obj("name", t)));
    }

    private Object adsByType(Req r) {
        int type = r.i("adType", 0);
        if (type < 1 || type > 4) return err(400, "adType 应为 1 到 4");
        String column = r.p("columnId");
        List<Ad> found = ads.stream().filter(a -> a.adType == type && (type != 4 || a.columnId == null || a.columnId.equals(column)))
                .sorted(Comparator.comparing(a -> a.columnId == null)).collect(Collectors.toList());   // the column's own banner first
        return ok("info", map(found, a -> obj("_id", a.id, "adType", a.adType, "columnId", a.columnId, "name", a.name,
                "picLink", a.picLink, "srcUrl", r.abs(a.srcUrl))));
    }

    // ---- users and media numbers ----
    private Map<String, Object> userInfo(User u) {
        return obj("id", u.id, "uname", u.uname, "headiconPath", u.headiconPath, "content", u.descs, "loginName", u.phone,
                "gender", u.gender, "zodiac", u.zodiac, "city", u.city, "mediaNo", u.mediaNo, "focusNum", u.follows.size(),
                "fansNum", fansOf(u.mediaNo).size(), "topicNum", postsOf(u.mediaNo).size());
    }

    private Map<String, Object> media(User x, User me) {
        return obj("mediaNo", x.mediaNo, "uname", x.uname, "headiconPath", x.headiconPath, "descs", x.descs,
                "topicNum", postsOf(x.mediaNo).size(), "fansNum", fansOf(x.mediaNo).size(), "focusNum", x.follows.size(),
                "focusTag", me != null && me.followsMedia(x.mediaNo));
    }

    private Object follow(User me, User x) {
        if (x == me) return err(400, "不能关注自己的媒体号");
        if (!me.follows.contains(x.mediaNo)) {
            me.follows.add(x.mediaNo);
            message(x, "新的粉丝", me.uname + " 关注了你的媒体号");
        }
        return ok();
    }

    private Object myMediaNo(Req r, User me) {
        List<User> followed = new ArrayList<>();
        for (int i = me.follows.size() - 1; i >= 0; i--) {   // newest follow first
            User x = userByMediaNo(me.follows.get(i));
            if (x != null) followed.add(x);
        }
        return page(followed, r, x -> media(x, me));
    }

    private Object updateInfo(Req r, User me) {
        if (r.json == null || r.json.size() == 0) return err(400, "请求体应为 JSON 对象");
        for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
            String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString().trim() : null;
            if (v == null) return err(400, "字段值应为字符串：" + e.getKey());
            switch (e.getKey()) {
                case "uname":
                    if (!v.matches("[A-Za-z0-9_.]+")) return err(400, "昵称只能包含字母、数字、下划线和点");
                    break;
                case "gender":
                    if (!v.equals("男") && !v.equals("女")) return err(400, "性别应为男或女");
                    break;
                case "zodiac":
                    if (!ZODIACS.contains(v)) return err(400, "星座无效");
                    break;
                case "city":
                    if (v.isEmpty()) return err(400, "城市不能为空");
                    break;
                case "content":
                    break;
                default:
                    return err(400, "不支持的字段：" + e.getKey());
            }
        }
        for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
            String v = e.getValue().getAsString().trim();
            switch (e.getKey()) {
                case "uname": me.uname = v; break;
                case "gender": me.gender = v; break;
                case "zodiac": me.zodiac = v; break;
                case "city": me.city = v; break;
                default: me.descs = v;
            }
        }
        return ok();
    }

    private Object upload(Req r, User me, boolean avatar) {
        Part part = r.files.get("upfile");
        if (part == null || part.bytes.length == 0) return err(400, "缺少上传文件 upfile");
        byte[] b = part.bytes;
        String name = part.fileName == null ? "" : part.fileName.toLowerCase(Locale.ROOT);
        String ext = b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' ? "png"
                : b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 ? "jpg"
                : b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' ? "gif"
                : name.matches(".*\\.(png|jpg|jpeg|gif|webp|bmp)") ? name.substring(name.lastIndexOf('.') + 1) : "jpg";
        Upload up = new Upload();
        up.path = "/upload/" + (avatar ? "head-" : "pic-") + me.id + "-" + (++seq) + "-" + Integer.toHexString(random.nextInt(0x10000)) + "." + ext;
        up.fileName = part.fileName;
        up.contentType = "image/" + (ext.equals("jpg") ? "jpeg" : ext);
        up.userId = me.id;
        up.bytes = b;
        uploads.put(up.path, up);
        if (avatar) me.headiconPath = up.path;
        return ok("info", obj("url", up.path, "original", part.fileName, "size", b.length));
    }

    // ---- sign-in ----
    private Object sendPhone(Req r) {
        String phone = r.p("phone", "").trim();
        if (!phone.matches(PHONE)) return err(400, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("[StubServer] SMS code for " + phone + ": " + code);
        return ok();
    }

    private Object login(Req r) {
        String type = r.p("loginType", ""), phone = r.p("phone", "").trim(), code = r.p("code", "").trim();
        String pw = r.p("passwd", ""), platformId = r.p("userPlatformId", "").trim();
        if (!phone.matches(PHONE)) return err(400, "手机号格式不正确");
        User u = userByPhone(phone);
        boolean codeOk = !code.isEmpty() && code.equals(smsCodes.get(phone));
        switch (type) {
            case "0": {
                if (!codeOk) return err(9001, "验证码错误");
                if (platformId.isEmpty() || platformId.equals("0") || platformId.equals("null")) return signedIn(u != null ? u : newUser(phone, null, null));
                Platform pf = platform(platformId);
                if (pf == null) return err(404, "第三方账号不存在");
                if (u == null) {
                    if (pw.length() < 6) return err(400, "密码至少6位");
                    u = newUser(phone, pw, pf.name);
                }
                User user = u;
                Platform other = platforms.stream().filter(o -> user.id.equals(o.userId) && o.type.equals(pf.type) && o != pf).findFirst().orElse(null);
                if (other != null) {
                    Map<String, Object> reply = signedIn(u);
                    @SuppressWarnings("unchecked") Map<String, Object> info = (Map<String, Object>) reply.get("info");
                    info.put("existOtherTag", true);
                    info.put("otherType", Integer.parseInt(pf.type));
                    info.put("user", obj("nickName", empty(other.name) ? u.uname : other.name, "headIcon", empty(other.icon) ? u.headiconPath : other.icon));
                    return reply;
                }
                pf.userId = u.id;
                return signedIn(u);
            }
            case "1":
                if (!codeOk) return err(9001, "验证码错误");
                if (u == null) return err(404, "该手机号尚未注册");
                if (pw.length() < 6) return err(400, "密码至少6位");
                u.passwd = pw;
                return signedIn(u);
            case "2":
                if (u == null || u.passwd == null || !u.passwd.equals(pw)) return err(1001, "手机号或密码错误");
                return signedIn(u);
            case "3":
                if (!codeOk) return err(9001, "验证码错误");
                if (u != null) return err(409, "该手机号已注册");
                if (pw.length() < 6) return err(400, "密码至少6位");
                return signedIn(newUser(phone, pw, null));
            default:
                return err(400, "loginType 无效");
        }
    }

    private Map<String, Object> signedIn(User u) {
        return ok("info", obj("token", newToken(u), "existOtherTag", false, "otherType", 0,
                "user", obj("nickName", u.uname, "headIcon", u.headiconPath)));
    }

    private Object platformLogin(Req r) {
        String type = r.p("type", ""), openId = r.p("openId", "");
        if (!type.matches("[123]") || openId.isEmpty()) return err(400, "第三方账号信息不完整");
        JsonObject content = new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(r.p("content", "{}"));
            if (e.isJsonObject()) content = e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // content is optional
        }
        Platform pf = platforms.stream().filter(x -> x.type.equals(type) && x.openId.equals(openId)).findFirst().orElse(null);
        if (pf == null) {
            pf = new Platform();
            pf.id = platforms.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            pf.type = type;
            pf.openId = openId;
            platforms.add(pf);
        }
        if (!empty(r.p("unionId"))) pf.unionId = r.p("unionId");
        if (content.has("name") && content.get("name").isJsonPrimitive()) pf.name = content.get("name").getAsString();
        String icon = content.has("iconurl") && content.get("iconurl").isJsonPrimitive() ? content.get("iconurl").getAsString() : r.p("headUrl");
        if (!empty(icon)) pf.icon = icon;
        User u = pf.userId == null ? null : users.get(pf.userId);
        return ok("info", obj("token", u == null ? "" : newToken(u), "userPlatformId", pf.id));
    }

    private Object bindNew(Req r, User me) {
        Platform pf = platform(r.p("userPlatformId", ""));
        if (pf == null) return err(404, "第三方账号不存在");
        String type = r.p("accountType", "");
        if (type.matches("[123]") && !type.equals(pf.type)) return err(400, "账号类型不符");
        for (Platform o : platforms) if (me.id.equals(o.userId) && o.type.equals(pf.type)) o.userId = null;
        pf.userId = me.id;
        return ok();
    }

    private Platform platform(String id) {
        return platforms.stream().filter(x -> String.valueOf(x.id).equals(id)).findFirst().orElse(null);
    }

    private User newUser(String phone, String passwd, String name) {
        User u = new User();
        do u.id = "user" + (++seq); while (users.containsKey(u.id));
        int max = users.values().stream().mapToInt(x -> x.mediaNo.matches("M\\d+") ? Integer.parseInt(x.mediaNo.substring(1)) : 0).max().orElse(1000);
        u.mediaNo = "M" + (max + 1);
        u.phone = phone;
        u.passwd = passwd;
        u.uname = empty(name) ? "user_" + phone.substring(7) : name;
        u.headiconPath = "/img/head-" + u.id + ".png";
        u.descs = u.gender = u.zodiac = u.city = "";
        picture(u.headiconPath);
        users.put(u.id, u);
        return u;
    }

    private String newToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        tokens.put(t.toString(), u.id);
        return t.toString();
    }

    private void message(User to, String title, String content) {
        Message m = new Message();
        m.title = title;
        m.content = content;
        m.time = now();
        to.messages.add(m);
    }

    // ---- helpers ----
    private Object withNews(Req r, User me, Function<News, Object> f) {
        News n = news.get(r.p("newsId", ""));
        return n == null ? err(404, "新闻不存在") : f.apply(n);
    }

    private Object withMedia(Req r, Function<User, Object> f) {
        User x = userByMediaNo(r.p("mediaNo", ""));
        return x == null ? err(404, "媒体号不存在") : f.apply(x);
    }

    /** News matching the filter, newest first (later-added first on equal times). */
    private List<News> newest(Predicate<News> filter) {
        List<News> all = new ArrayList<>(news.values());
        Collections.reverse(all);
        return sorted(all.stream().filter(filter), n -> n.pubTimeL);
    }

    /** Newest first by the given time; a stable sort, so ties keep stream order. */
    private static <T> List<T> sorted(java.util.stream.Stream<T> items, ToLongFunction<T> time) {
        return items.sorted(Comparator.comparingLong(time).reversed()).collect(Collectors.toList());
    }

    /** A paged envelope: page (1-based) and limit from the request; totalRecord counts all pages. */
    private static <T> Map<String, Object> page(List<T> all, Req r, Function<T, Object> f) {
        int page = Math.max(1, r.i("page", 1)), limit = r.i("limit", 20);
        if (limit < 1) limit = 20;
        long from = Math.min((long) (page - 1) * limit, all.size()), to = Math.min(from + limit, all.size());
        Map<String, Object> m = ok();
        m.put("totalRecord", all.size());
        m.put("list", map(all.subList((int) from, (int) to), f));
        return m;
    }

    private static <T> List<Object> map(Collection<T> items, Function<T, Object> f) {
        return items.stream().map(f).collect(Collectors.toList());
    }

    /** An ordered JSON object; null values are left out of the reply. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok() { return obj("code", 0, "msg", "success"); }

    static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> m = ok();
        m.put(key, value);
        return m;
    }

    static Map<String, Object> err(int code, String msg) { return obj("code", code, "msg", msg); }

    private static List<String> nonEmpty(List<String> l) { return l == null || l.isEmpty() ? null : l; }

    private static List<String> split(String s) {
        if (s == null) return null;
        List<String> l = Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
        return l.isEmpty() ? null : l;
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static boolean has(String s, String lowerKey) { return s != null && s.toLowerCase(Locale.ROOT).contains(lowerKey); }

    static String fmt(long t) { return TIME.format(Instant.ofEpochMilli(t)); }

    /** Wall-clock milliseconds, strictly increasing, so "newest first" is well defined. */
    private synchronized long now() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }
}
