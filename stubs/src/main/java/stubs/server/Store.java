/*
 * Part of the small working replacement of the app's server for local runs and tests (see
 * StubServer). The state it works on, all in memory: users and sessions, SMS and captcha codes,
 * posts, comments, replies, likes, follows, play history, messages and stored files. The starting
 * data loads from the one data file stubs/server/seed.json.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    static final class User {
        String uid, phone = "", wxid = "", nick = "", gender = "", age = "", intro = "", portrait = "";
        String vippic = "", tagpic = "", tagtxt = "", vipgroup = "", invitedBy = "";
        int vipstatus;
        boolean firstLogin, agreed;
        /** The session of the user's first sign-in (their first login lasts it); the receipt QR's path. */
        String firstSid, receiptQr;
        long created;
        List<String> tags = new ArrayList<>();
    }

    static final class Post {
        String vid, crtuid, contenttype, text = "", contentstyle = "", cmtvid = "", video = "", cover = "";
        String length = "0", mimetype = "";
        long pubtime, size, plays, displays, shares;
        int width, height, status = 1;
        List<String> pics = new ArrayList<>();
        List<int[]> picSizes = new ArrayList<>();
        /** uid to the time of the like; the liked posts are also the user's favourites. */
        Map<String, Long> likers = new LinkedHashMap<>();
    }

    static final class Comment {
        String cid, vid, uid, content, attachVid = "";
        long time;
        boolean excellent;
        Map<String, Long> likers = new LinkedHashMap<>();
        List<Reply> replies = new ArrayList<>();
    }

    static final class Reply {
        /** replycid: the reply's own id; cid: its comment; to: the comment or reply it answers. */
        String replycid, cid, to, vid, uid, replyuid, content, attachVid = "";
        int tier;
        long time;
        Map<String, Long> likers = new LinkedHashMap<>();
    }

    static final class Msg {
        long msgid, time;
        String kind, touid, fromuid, vid = "", cid = "", content = "";
        boolean unread = true;
    }

    static final class Code {
        final String code, devid;
        final long time;

        Code(String code, String devid, long time) {
            this.code = code;
            this.devid = devid;
            this.time = time;
        }
    }

    final SecureRandom random = new SecureRandom();
    final Map<String, Object> config;
    Map<String, Object> update;
    final List<Map<String, Object>> tabs = new ArrayList<>();
    final List<Map<String, Object>> authorTags = new ArrayList<>();
    final List<Map<String, Object>> popups = new ArrayList<>();
    final List<Map<String, Object>> banners = new ArrayList<>();
    /** Coins of each reward kind (seed "rewards"). */
    final Map<String, Object> rewards;
    final int pageSize;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Reply> replies = new LinkedHashMap<>();
    final List<Msg> msgs = new ArrayList<>();
    /** follower uid to (followed uid to time). */
    final Map<String, Map<String, Long>> follows = new LinkedHashMap<>();
    /** uid to (vid to the last play time). */
    final Map<String, Map<String, Long>> history = new LinkedHashMap<>();
    /** phone to the last SMS code sent, and to the time of each send. */
    final Map<String, Code> smsCodes = new LinkedHashMap<>();
    final Map<String, List<Long>> smsSends = new LinkedHashMap<>();
    final List<Code> captchas = new ArrayList<>();
    final List<Map<String, Object>> complaints = new ArrayList<>();
    final Map<String, Long> shareCounts = new LinkedHashMap<>();
    final Map<String, Long> devices = new LinkedHashMap<>();
    /** Of each owner (a uid, or "dev:" and a device id): the rewards granted, and the coin balance. */
    final Map<String, Set<String>> rewarded = new LinkedHashMap<>();
    final Map<String, Long> coins = new LinkedHashMap<>();
    /** Stored files by path ("media/x.png", "files/<key>"), with their types. */
    final Map<String, byte[]> blobs = new LinkedHashMap<>();
    final Map<String, String> blobTypes = new LinkedHashMap<>();
    final byte[] uploadSecret = new byte[20];

    private long nextId = 1000;
    private long nextUid = 10001;

    @SuppressWarnings("unchecked")
    Store(String seedJson) {
        random.nextBytes(uploadSecret);
        Map<String, Object> seed = (Map<String, Object>) Json.parse(seedJson);
        long now = System.currentTimeMillis();
        config = (Map<String, Object>) seed.get("config");
        update = (Map<String, Object>) seed.get("update");
        pageSize = (int) num(seed.get("pageSize"), 10);
        for (Object t : list(seed.get("tabs"))) tabs.add((Map<String, Object>) t);
        for (Object t : list(seed.get("authortags"))) authorTags.add((Map<String, Object>) t);
        for (Object t : list(seed.get("popups"))) popups.add((Map<String, Object>) t);
        rewards = (Map<String, Object>) seed.get("rewards");
        for (Object o : list(seed.get("users"))) {
            Map<String, Object> m = (Map<String, Object>) o;
            User u = new User();
            u.uid = str(m.get("uid"));
            u.phone = str(m.get("phone"));
            u.nick = str(m.get("nick"));
            u.gender = str(m.get("gender"));
            u.age = str(m.get("age"));
            u.intro = str(m.get("intro"));
            u.portrait = media(str(m.get("portrait")), 96, 96);
            u.vippic = media(str(m.get("vippic")), 24, 24);
            u.tagtxt = str(m.get("tagtxt"));
            u.tagpic = media(str(m.get("tagpic")), 24, 24);
            u.vipstatus = (int) num(m.get("vipstatus"), 0);
            u.vipgroup = str(m.get("vipgroup"));
            u.created = now - num(m.get("agedays"), 30) * 86400000L;
            u.agreed = true;
            for (Object tag : list(m.get("tags"))) u.tags.add(str(tag));
            users.put(u.uid, u);
            nextUid = Math.max(nextUid, Long.parseLong(u.uid) + 1);
        }
        for (Object o : list(seed.get("posts"))) {
            Map<String, Object> m = (Map<String, Object>) o;
            Post p = new Post();
            p.vid = str(m.get("vid"));
            p.crtuid = str(m.get("crtuid"));
            p.contenttype = str(m.get("contenttype"));
            p.text = str(m.get("text"));
            p.contentstyle = str(m.get("contentstyle"));
            p.pubtime = now - num(m.get("minutesago"), 0) * 60000L;
            p.plays = num(m.get("plays"), 0);
            p.width = (int) num(m.get("width"), 0);
            p.height = (int) num(m.get("height"), 0);
            p.cover = media(str(m.get("cover")), p.width > 0 ? p.width : 320, p.height > 0 ? p.height : 180);
            if ("vdo".equals(p.contenttype)) {
                p.video = media(str(m.get("video")), 0, 0);
                p.size = blobs.get(p.video).length;
                p.mimetype = "video/mp4";
                p.length = str(m.get("length"));
            }
            for (Object pic : list(m.get("pics"))) {
                p.pics.add(media(str(pic), 240, 320));
                p.picSizes.add(new int[]{240, 320});
            }
            posts.put(p.vid, p);
        }
        for (Object o : list(seed.get("banners"))) {
            Map<String, Object> b = new LinkedHashMap<>((Map<String, Object>) o);
            b.put("pic", media(str(b.get("pic")), 640, 200));
            banners.add(b);
        }
        for (Object o : list(seed.get("follows"))) {
            List<Object> pair = list(o);
            follow(str(pair.get(0)), str(pair.get(1)), now);
        }
    }

    /** Makes the seed's media file at start and answers its stored path ("" for none). */
    private String media(String name, int w, int h) {
        if (name.isEmpty()) return "";
        String path = "media/" + name;
        if (!blobs.containsKey(path)) {
            byte[] data = name.endsWith(".mp4") ? Media.video() : Media.picture(name, w, h);
            putBlob(path, data, Media.mimeOf(name, data));
        }
        return path;
    }

    void putBlob(String path, byte[] data, String type) {
        blobs.put(path, data);
        blobTypes.put(path, type);
    }

    static String loadSeed() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/stubs/server/seed.json")) {
            if (in == null) throw new IOException("stubs/server/seed.json is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    String newId(String prefix) {
        return prefix + (nextId++);
    }

    User newUser(long now) {
        User u = new User();
        u.uid = Long.toString(nextUid++);
        u.created = now;
        u.firstLogin = true;
        u.nick = "用户" + u.uid;
        users.put(u.uid, u);
        return u;
    }

    String newSession(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sid = new StringBuilder();
        for (byte x : b) sid.append(String.format("%02x", x));
        sessions.put(sid.toString(), u.uid);
        return sid.toString();
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append((char) ('0' + random.nextInt(10)));
        return sb.toString();
    }

    void follow(String uid, String ouid, long now) {
        Map<String, Long> m = follows.get(uid);
        if (m == null) follows.put(uid, m = new LinkedHashMap<>());
        if (!m.containsKey(ouid)) m.put(ouid, now);
    }

    boolean isFollowing(String uid, String ouid) {
        Map<String, Long> m = uid == null ? null : follows.get(uid);
        return m != null && m.containsKey(ouid);
    }

    /** Uids that uid follows, the latest first. */
    List<String> followsOf(String uid) {
        List<String> out = new ArrayList<>();
        Map<String, Long> m = follows.get(uid);
        if (m != null) out.addAll(m.keySet());
        java.util.Collections.reverse(out);
        return out;
    }

    /** Uids that follow uid, the latest first. */
    List<String> fansOf(String uid) {
        final Map<String, Long> when = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Long>> e : follows.entrySet()) {
            Long t = e.getValue().get(uid);
            if (t != null) when.put(e.getKey(), t);
        }
        List<String> out = new ArrayList<>(when.keySet());
        out.sort((a, b) -> Long.compare(when.get(b), when.get(a)));
        return out;
    }

    void addMsg(String kind, String touid, String fromuid, String vid, String cid, String content, long now) {
        if (touid == null || touid.equals(fromuid) || !users.containsKey(touid)) return;
        Msg m = new Msg();
        m.msgid = nextId++;
        m.time = now;
        m.kind = kind;
        m.touid = touid;
        m.fromuid = fromuid;
        m.vid = vid;
        m.cid = cid;
        m.content = content;
        msgs.add(m);
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static String str(Object o) {
        return o == null ? "" : o instanceof Double && (Double) o == Math.rint((Double) o) ? Long.toString(((Double) o).longValue()) : o.toString();
    }

    static long num(Object o, long def) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return o == null ? def : Long.parseLong(o.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
