// Stand-in for the app's own server (/PeopleNewsWeb): request parsing (query, form, JSON, multipart),
// replies, and the placeholder files it serves (solid-shape PNGs, a few bytes of "mp4").
package com.renlenex.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;

public final class Http {
    private Http() {}

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A file part of a multipart body. */
    public static class Part {
        public String fileName, contentType;
        public byte[] bytes;
    }

    /** A parsed request: query and body fields together in params. */
    public static class Req {
        public String method, path, token, host;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Part> files = new LinkedHashMap<>();
        public JsonObject json;

        public String p(String name) { return params.get(name); }
        public String p(String name, String def) { String v = params.get(name); return v == null ? def : v; }
        public int i(String name, int def) {
            try { return Integer.parseInt(params.get(name).trim()); } catch (RuntimeException e) { return def; }
        }
        /** Turns a path starting with "/" into an absolute URL on the host the client used. */
        public String abs(String p) {
            return p == null || p.isEmpty() || p.startsWith("http") ? p : "http://" + host + p;
        }
    }

    static Req read(HttpExchange ex, String defaultHost) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.token = ex.getRequestHeaders().getFirst("token");
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null || host.isEmpty() ? defaultHost : host;
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String t = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (body.length == 0) return r;
        if (t.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) multipart(body, m.group(1), r);
        } else if (t.contains("json") || (t.isEmpty() && body[0] == '{')) {
            JsonElement e;
            try { e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)); } catch (JsonParseException bad) { return r; }
            if (e.isJsonObject()) {
                r.json = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> en : r.json.entrySet())
                    if (en.getValue().isJsonPrimitive()) r.params.put(en.getKey(), en.getValue().getAsString());
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    /** application/x-www-form-urlencoded, UTF-8 (also query strings). */
    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");
    private static final Pattern CTYPE = Pattern.compile("(?im)^content-type:\\s*(.+?)\\s*$");

    /** multipart/form-data: text parts go to params, file parts to files. */
    static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
            start += 2;                                                                           // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2;                                                                   // CRLF before delimiter
            int headEnd = indexOf(body, blank, start);
            if (headEnd >= 0 && headEnd + 4 <= end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
                String disp = "";
                for (String line : head.split("\r\n"))
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) disp = line.substring(20);
                Matcher n = NAME.matcher(disp), f = FILENAME.matcher(disp), c = CTYPE.matcher(head);
                if (n.find()) {
                    if (f.find()) {
                        Part part = new Part();
                        part.fileName = f.group(1);
                        part.contentType = c.find() ? c.group(1) : null;
                        part.bytes = content;
                        r.files.put(n.group(1), part);
                    } else {
                        r.params.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        ex.close();
    }

    static void json(HttpExchange ex, Object reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** A placeholder picture: one solid shape, its colour picked by index (golden-ratio hues, so neighbours differ). */
    static byte[] png(int index, boolean circle) {
        Color colour = Color.getHSBColor((index * 0.618034f) % 1f, 0.45f + (index % 3) * 0.15f, 0.9f - (index % 2) * 0.2f);
        int w = circle ? 120 : 320, h = circle ? 120 : 200;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(circle ? Color.WHITE : colour);
        g.fillRect(0, 0, w, h);
        if (circle) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(colour);
            g.fillOval(0, 0, w, h);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }

    /** A few bytes that start like an mp4 file (an ftyp box, then a free box naming the item); not a playable video. */
    static byte[] mp4(String name) {
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        try {
            d.writeInt(24); d.writeBytes("ftypisom"); d.writeInt(0x200); d.writeBytes("isommp41");
            d.writeInt(8 + text.length); d.writeBytes("free"); d.write(text);
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
