/*
 * Part of the small working replacement of the app's server for local runs and tests (see
 * StubServer). The API under /api/<group>/<name>: every endpoint the app calls, each a form POST
 * answered with the envelope {status, message, data}, computed from the Store.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Api {

    static final int OK = 200, RELOGIN = 202, CAPTCHA = 294, BIND_CONFLICT = 1145, PHONE_AGREEMENT = 1155,
            WX_AGREEMENT = 1152, BIND_SAME = 292, COMMENT_REJECTED = 999, REPLY_LIKE_REFUSED = 2208;
    static final long SMS_TTL = 10 * 60000L, CAPTCHA_TTL = 5 * 60000L;
    static final String END = "-1";
    static final String MSG_COMMENT_LIKED = "7rnanj22c60h", MSG_VIDEO_LIKED = "g5r5wnswjg47",
            MSG_COMMENT = "zaxoh64ru2nh", MSG_REPLY = "e6n0r4xrvdca";

    private final Store s;

    Api(Store store) {
        this.s = store;
    }

    /** Thrown by a handler to answer an error envelope. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One API call: its path under /api, parameters, caller and the base URL media links use. */
    static final class Call {
        String path, base, device;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> headers = new LinkedHashMap<>();
        Store.User user;
        String sid;
        long now;

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    Map<String, Object> handle(Call c) {
        Map<String, Object> env = new LinkedHashMap<>();
        synchronized (s) {
            identify(c);
            try {
                Object data = route(c);
                env.put("status", OK);
                env.put("message", "ok");
                if (data != null) env.put("data", data);
            } catch (Fail f) {
                env.put("status", f.status);
                env.put("message", f.getMessage());
            }
        }
        return env;
    }

    /** The caller: uid and sid headers, else uid and sid form fields, else anonymous. */
    private void identify(Call c) {
        String uid = c.headers.get("uid"), sid = c.headers.get("sid");
        if (sid == null || sid.isEmpty()) {
            uid = c.params.get("uid");
            sid = c.params.get("sid");
        }
        String owner = sid == null ? null : s.sessions.get(sid);
        if (owner != null && (uid == null || uid.isEmpty() || owner.equals(uid))) {
            c.user = s.users.get(owner);
            c.sid = sid;
        }
    }

    private Store.User me(Call c) {
        if (c.user == null) throw new Fail(RELOGIN, "登录已失效，请重新登录");
        return c.user;
    }

    private Object route(Call c) {
        switch (c.path) {
            case "/scy/loginsms": return loginSms(c);
            case "/scy/login": return login(c);
            case "/scy/openlogin": return openLogin(c);
            case "/scy/logout": me(c); s.sessions.remove(c.sid); return null;
            case "/usr/myinfo": return userJson(c, me(c), c.sid);
            case "/usr/updinfo": return updateInfo(c);
            case "/usr/upphototoken": return photoToken(c);
            case "/usr/usrsinfo": return usersInfo(c);
            case "/usr/usrinfo": return authorJson(c, user(c.p("ouid")));
            case "/usr/weixinbind": return weixinBind(c);
            case "/usr/bindstatus": return bindStatus(c);
            case "/usr/phonebindsms": return phoneBindSms(c);
            case "/usr/phonebind": return phoneBind(c);
            case "/usr/search": return search(c);
            case "/vdo/mtabvdo": return tabFeed(c);
            case "/vdo/vmtabs": return tabs();
            case "/adv/headerproclam": return proclaim(c);
            case "/vdo/corlnvdo": return related(c);
            case "/vdo/plyurl": return playUrl(c);
            case "/vdo/plyinfo": return videoJson(c, post(c.p("vid")));
            case "/vdo/like": return like(c, true);
            case "/vdo/dellike": return like(c, false);
            case "/vdo/vdisplay": return displayed(c);
            case "/vdo/vdoplyend": return playEnd(c);
            case "/vdo/usrplyx": return watch(c);
            case "/vdo/otupld": return uploadsOf(c, c.p("ouid"));
            case "/vdo/myupld": return uploadsOf(c, c.p("ouid").isEmpty() ? me(c).uid : c.p("ouid"));
            case "/vdo/uptoken": return upToken(c);
            case "/vdo/cuupld": return publish(c);
            case "/vdo/plyhsty": return historyList(c);
            case "/vdo/clsplyhsty": s.history.remove(me(c).uid); return null;
            case "/vdo/rmplyhsty": return historyRemove(c);
            case "/vdo/myenshrine": return favourites(c);
            case "/vdo/delenshrine": return favouritesRemove(c);
            case "/vdo/intrtusrtags": return tagAuthors(c);
            case "/cmt/getcommentv4": return comments(c);
            case "/cmt/getreply": return replies(c);
            case "/cmt/commentv3": return comment(c);
            case "/cmt/reply": return reply(c);
            case "/cmt/likecomment": return likeComment(c);
            case "/cmt/likereply": return likeReply(c);
            case "/cmt/delreply": return deleteReply(c);
            case "/cmt/delcomment": return deleteComment(c);
            case "/cmt/complain": return complain(c);
            case "/cmt/getcommentcount": return commentCounts(c);
            case "/cmt/getlikeusers": return likeUsers(c);
            case "/cmt/getusercmts": return userComments(c);
            case "/flw/follow": return follow(c, true);
            case "/flw/unfollow": return follow(c, false);
            case "/flw/myfollows": return userSet(c, s.followsOf(me(c).uid));
            case "/flw/myfans": return userSet(c, s.fansOf(me(c).uid));
            case "/flw/otherfollows": return userSet(c, s.followsOf(user(c.p("ouid")).uid));
            case "/flw/otherfans": return userSet(c, s.fansOf(user(c.p("ouid")).uid));
            case "/info/getmymsg": return messages(c);
            case "/info/readmsg": return readMessages(c, c.p("offset"));
            case "/info/clearmsg": return clearMessages(c);
            case "/info/getunreadcnt": return unreadCount(c);
            case "/info/popuplist": return popups(c);
            case "/app/appconfig": return appConfig();
            case "/app/vercfg": return versionConfig(c);
            case "/ext/access": return access(c);
            case "/ext/mypage": return myPage(c);
            case "/ext/wxshare": post(c.p("vid")); return "";
            case "/ext/spreadshare": return spreadShare(c);
            case "/ext/updreceiptqr": return receiptQr(c);
            case "/apnc/apprentice": return apprentice(c);
            default: throw new Fail(404, "no such endpoint: " + c.path);
        }
    }

    // ---------------------------------------------------------------- sign-in, captcha, binding

    private static String checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Fail(1001, "请输入正确的手机号");
        return phone;
    }

    /** Sends an SMS code; after the first send within the window a picture captcha is needed. */
    private void sendSms(Call c, String phone) {
        List<Long> sends = s.smsSends.get(phone);
        if (sends == null) s.smsSends.put(phone, sends = new ArrayList<>());
        sends.removeIf(t -> c.now - t > SMS_TTL);
        String captcha = c.p("code");
        if (!captcha.isEmpty()) {
            if (!takeCaptcha(captcha, c.headers.get("devid"), c.now)) throw new Fail(CAPTCHA, "图形验证码错误，请重新输入");
        } else if (sends.size() >= Store.num(s.config.get("smsFreeSends"), 1)) {
            throw new Fail(CAPTCHA, "请输入图形验证码");
        }
        sends.add(c.now);
        String code = s.digits(4);
        s.smsCodes.put(phone, new Store.Code(code, "", c.now));
        System.out.println("[stub-server] SMS to " + phone + ": code " + code);
    }

    /** Takes a live captcha with this code, made for the caller's device when both name one. */
    private boolean takeCaptcha(String code, String devid, long now) {
        s.captchas.removeIf(k -> now - k.time > CAPTCHA_TTL);
        for (Store.Code k : s.captchas) {
            boolean sameDevice = k.devid.isEmpty() || devid == null || devid.isEmpty() || k.devid.equals(devid);
            if (k.code.equalsIgnoreCase(code) && sameDevice) {
                s.captchas.remove(k);
                return true;
            }
        }
        return false;
    }

    /** Makes a captcha for the image GET; answers its code. */
    String newCaptcha(String devid) {
        synchronized (s) {
            String code = s.digits(4);
            s.captchas.add(new Store.Code(code, devid, System.currentTimeMillis()));
            System.out.println("[stub-server] captcha for device " + devid + ": " + code);
            return code;
        }
    }

    private void takeSms(Call c, String phone) {
        Store.Code k = s.smsCodes.get(phone);
        if (k == null || c.now - k.time > SMS_TTL || !k.code.equals(c.p("code"))) {
            throw new Fail(1002, "验证码错误或已过期");
        }
        s.smsCodes.remove(phone);
    }

    private Object loginSms(Call c) {
        sendSms(c, checkPhone(c.p("phone")));
        return null;
    }

    private Object login(Call c) {
        String phone = checkPhone(c.p("phone"));
        takeSms(c, phone);
        Store.User u = null;
        for (Store.User x : s.users.values()) if (phone.equals(x.phone)) u = x;
        if (u == null) {
            u = s.newUser(c.now);
            u.phone = phone;
        }
        return signIn(c, u);
    }

    private Object signIn(Call c, Store.User u) {
        String sid = s.newSession(u);
        if (u.firstLogin) u.firstSid = sid;
        u.firstLogin = false;
        return userJson(c, u, sid);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> jsonParam(Call c, String name) {
        Object o = Json.tryParse(c.p(name));
        if (!(o instanceof Map)) throw new Fail(1003, "授权信息无效");
        return (Map<String, Object>) o;
    }

    private static String wxId(Map<String, Object> m) {
        for (String k : new String[]{"unionid", "openid", "uid"}) {
            String v = Store.str(m.get(k));
            if (!v.isEmpty()) return v;
        }
        throw new Fail(1003, "授权信息无效");
    }

    private static String first(Map<String, Object> m, String... keys) {
        for (String k : keys) {
            String v = Store.str(m.get(k));
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    private Object openLogin(Call c) {
        Map<String, Object> m = jsonParam(c, "opendata");
        String id = wxId(m);
        Store.User u = null;
        for (Store.User x : s.users.values()) if (id.equals(x.wxid)) u = x;
        if (u == null) {
            u = s.newUser(c.now);
            u.wxid = id;
            String nick = first(m, "name", "screen_name", "nickname");
            if (!nick.isEmpty()) u.nick = nick;
            u.portrait = first(m, "iconurl", "profile_image_url", "headimgurl");
            String g = first(m, "gender", "sex");
            u.gender = g.equals("男") || g.equals("1") || g.equals("m") ? "1" : g.equals("女") || g.equals("2") || g.equals("0") || g.equals("f") ? "0" : "";
        }
        return signIn(c, u);
    }

    private Object updateInfo(Call c) {
        Store.User u = me(c);
        if (c.params.containsKey("nick")) {
            String nick = c.p("nick");
            if (nick.isEmpty() || nick.length() > 20) throw new Fail(1004, "昵称需为1到20个字");
            u.nick = nick;
        }
        if (c.params.containsKey("gender")) {
            if (!c.p("gender").matches("[01]")) throw new Fail(1004, "性别无效");
            u.gender = c.p("gender");
        }
        if (c.params.containsKey("age")) u.age = c.p("age");
        if (c.params.containsKey("intro")) u.intro = c.p("intro");
        if (c.params.containsKey("photo")) u.portrait = c.p("photo");
        return userJson(c, u, c.sid);
    }

    private Object photoToken(Call c) {
        Store.User u = me(c);
        String file = "portrait/" + u.uid + "/" + s.newId("p");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("phototoken", token(file, c.now));
        m.put("photofile", file);
        m.put("photourl", c.base + "/files/" + file);
        return m;
    }

    private Object weixinBind(Call c) {
        Store.User u = me(c);
        String id = wxId(jsonParam(c, "wxdata"));
        for (Store.User x : s.users.values()) {
            if (x != u && id.equals(x.wxid)) throw new Fail(BIND_CONFLICT, "该微信已绑定其他账号");
        }
        agree(c, u, WX_AGREEMENT, "绑定微信需同意《用户协议》");
        u.wxid = id;
        return Long.toString(reward(c, "wxbind", 1, ""));
    }

    private void agree(Call c, Store.User u, int status, String message) {
        if ("1".equals(c.p("urge"))) u.agreed = true;
        if (!u.agreed) throw new Fail(status, message);
    }

    private Object bindStatus(Call c) {
        Store.User u = me(c);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("wxbind", u.wxid.isEmpty() ? 0 : 1);
        m.put("wxcoin", granted(c).contains("wxbind|") ? 0 : amount("wxbind"));
        m.put("phonebind", u.phone.isEmpty() ? 0 : 1);
        m.put("phonecoin", granted(c).contains("phonebind|") ? 0 : amount("phonebind"));
        m.put("dialogstyle", 0);
        return m;
    }

    private void checkPhoneFree(Store.User u, String phone) {
        if (!u.phone.isEmpty()) throw new Fail(BIND_SAME, "当前账号已绑定手机号");
        for (Store.User x : s.users.values()) {
            if (x != u && phone.equals(x.phone)) throw new Fail(BIND_CONFLICT, "该手机号已被其他账号绑定");
        }
    }

    private Object phoneBindSms(Call c) {
        Store.User u = me(c);
        String phone = checkPhone(c.p("phone"));
        checkPhoneFree(u, phone);
        agree(c, u, PHONE_AGREEMENT, "绑定手机号需同意《用户协议》");
        sendSms(c, phone);
        return null;
    }

    private Object phoneBind(Call c) {
        Store.User u = me(c);
        String phone = checkPhone(c.p("phone"));
        checkPhoneFree(u, phone);
        takeSms(c, phone);
        u.phone = phone;
        return Long.toString(reward(c, "phonebind", 1, ""));
    }

    // ---------------------------------------------------------------- users

    private Store.User user(String uid) {
        Store.User u = s.users.get(uid);
        if (u == null) throw new Fail(1005, "用户不存在");
        return u;
    }

    private String url(Call c, String path) {
        return path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://") ? (path == null ? "" : path) : c.base + "/" + path;
    }

    private Map<String, Object> userJson(Call c, Store.User u, String sid) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("sid", sid == null ? "" : sid);
        m.put("nick", u.nick);
        m.put("gender", u.gender);
        m.put("age", u.age);
        m.put("phone", u.phone);
        m.put("portrait", url(c, u.portrait));
        m.put("intro", u.intro);
        m.put("followcnt", Integer.toString(s.followsOf(u.uid).size()));
        m.put("followedcnt", Integer.toString(s.fansOf(u.uid).size()));
        m.put("time", Long.toString(u.created));
        m.put("status", "1");
        m.put("suggestOffset", "");
        m.put("suggest_offset", "");
        m.put("nredpf", 0);
        m.put("wxnredpf", 0);
        m.put("vippic", url(c, u.vippic));
        m.put("tagpic", url(c, u.tagpic));
        m.put("tagtxt", u.tagtxt);
        m.put("vipstatus", u.vipstatus);
        m.put("vipgroup", u.vipgroup);
        m.put("coinmulty", "");
        m.put("isfirstlogin", sid != null && sid.equals(u.firstSid) ? 1 : 0);
        return m;
    }

    private Map<String, Object> commenterJson(Call c, Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("nick", u.nick);
        m.put("portrait", url(c, u.portrait));
        m.put("vippic", url(c, u.vippic));
        m.put("intro", u.intro);
        m.put("followed", s.isFollowing(c.user == null ? null : c.user.uid, u.uid) ? "1" : "0");
        m.put("followcnt", Integer.toString(s.followsOf(u.uid).size()));
        m.put("followedcnt", Integer.toString(s.fansOf(u.uid).size()));
        m.put("tagpic", url(c, u.tagpic));
        m.put("tagtxt", u.tagtxt);
        return m;
    }

    private Map<String, Object> authorJson(Call c, Store.User u) {
        Map<String, Object> m = commenterJson(c, u);
        m.remove("uid");
        m.put("gender", u.gender);
        return m;
    }

    private Object usersInfo(Call c) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String uid : c.p("ouids").split(",")) {
            Store.User u = s.users.get(uid.trim());
            if (u != null) m.put(u.uid, commenterJson(c, u));
        }
        return m;
    }

    private static String escapeHtml(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Object search(Call c) {
        String word = c.p("word");
        if (word.isEmpty()) throw new Fail(1012, "请输入搜索内容");
        String lower = word.toLowerCase();
        List<Store.User> hits = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            if (u.uid.equals(word) || u.nick.toLowerCase().contains(lower)) hits.add(u);
        }
        List<Object> list = new ArrayList<>();
        String next = page(hits, c.p("offset"), list, u -> {
            Map<String, Object> m = commenterJson(c, u);
            int at = u.nick.toLowerCase().indexOf(lower);
            String hit = at < 0 ? escapeHtml(u.nick) : escapeHtml(u.nick.substring(0, at)) + "<em>"
                    + escapeHtml(u.nick.substring(at, at + word.length())) + "</em>" + escapeHtml(u.nick.substring(at + word.length()));
            m.put("nickHit", hit);
            m.put("nick_hit", hit);
            return m;
        });
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("offset", next);
        m.put("usrlist", list);
        return m;
    }

    private Object userSet(Call c, List<String> uids) {
        List<Store.User> us = new ArrayList<>();
        for (String uid : uids) if (s.users.containsKey(uid)) us.add(s.users.get(uid));
        List<Object> list = new ArrayList<>();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("offset", page(us, c.p("offset"), list, u -> commenterJson(c, u)));
        m.put("list", list);
        return m;
    }

    private Object follow(Call c, boolean on) {
        Store.User u = me(c), o = user(c.p("ouid"));
        if (o == u) throw new Fail(1009, "不能关注自己");
        if (on) s.follow(u.uid, o.uid, c.now);
        else if (s.follows.containsKey(u.uid)) s.follows.get(u.uid).remove(o.uid);
        return null;
    }

    // ---------------------------------------------------------------- paging

    interface Render<T> {
        Object apply(T t);
    }

    /** Adds one page of all (from the decimal index offset) to out; answers the next offset or "-1". */
    <T> String page(List<T> all, String offset, List<Object> out, Render<T> render) {
        if (END.equals(offset)) return END;
        int from = (int) Math.max(0, Math.min(Store.num(offset, 0), all.size()));
        int to = Math.min(all.size(), from + s.pageSize);
        for (T t : all.subList(from, to)) out.add(render.apply(t));
        return to >= all.size() ? END : Integer.toString(to);
    }

    private Map<String, Object> videoList(Call c, List<Store.Post> posts, String offset) {
        List<Object> list = new ArrayList<>();
        String next = page(posts, offset, list, p -> videoJson(c, p));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("offset", next);
        m.put("length", list.size());
        m.put("list", list);
        return m;
    }

    // ---------------------------------------------------------------- posts

    private Store.Post post(String vid) {
        Store.Post p = s.posts.get(vid);
        if (p == null) throw new Fail(1006, "内容不存在或已删除");
        return p;
    }

    /** Posts shown in feeds (not comment attachments), the newest first. */
    private List<Store.Post> feed(java.util.function.Predicate<Store.Post> filter) {
        List<Store.Post> out = new ArrayList<>();
        for (Store.Post p : s.posts.values()) if (p.cmtvid.isEmpty() && p.status == 1 && filter.test(p)) out.add(p);
        out.sort((a, b) -> Long.compare(b.pubtime, a.pubtime));
        return out;
    }

    private int commentCount(String vid) {
        int n = 0;
        for (Store.Comment cm : s.comments.values()) if (cm.vid.equals(vid)) n += 1 + cm.replies.size();
        return n;
    }

    Map<String, Object> videoJson(Call c, Store.Post p) {
        Map<String, Object> m = new LinkedHashMap<>();
        Store.User author = s.users.get(p.crtuid);
        m.put("vid", p.vid);
        m.put("crtuid", p.crtuid);
        m.put("text", p.text);
        m.put("title", p.text);
        m.put("contenttype", p.contenttype);
        m.put("contentstyle", p.contentstyle);
        m.put("url", url(c, p.video));
        m.put("pic", url(c, p.cover));
        m.put("pubtime", p.pubtime);
        m.put("timestamp", Long.toString(p.pubtime));
        m.put("pubtype", "");
        m.put("playcnt", Long.toString(p.plays));
        m.put("likecnt", Integer.toString(p.likers.size()));
        m.put("dislikecnt", "0");
        m.put("collectcnt", Integer.toString(p.likers.size()));
        m.put("sharecnt", Long.toString(p.shares));
        m.put("commentcnt", Integer.toString(commentCount(p.vid)));
        m.put("status", p.status);
        m.put("mediaStatus", 1);
        m.put("mimetype", p.mimetype);
        m.put("length", p.length);
        m.put("size", Long.toString(p.size));
        m.put("width", Integer.toString(p.width));
        m.put("height", Integer.toString(p.height));
        m.put("ratio", p.width > 0 && p.height > 0 ? p.width + ":" + p.height : "");
        m.put("thumbup", c.user != null && p.likers.containsKey(c.user.uid));
        m.put("vtype", 0);
        m.put("coverStyle", 0);
        m.put("contentpiccnt", Integer.toString(p.pics.size()));
        for (int i = 0; i < p.pics.size() && i < 9; i++) {
            m.put("contentpic" + (i + 1), url(c, p.pics.get(i)));
            m.put("picwidth" + (i + 1), p.picSizes.get(i)[0]);
            m.put("picheight" + (i + 1), p.picSizes.get(i)[1]);
        }
        if ("txt".equals(p.contenttype)) m.put("contenttxt", p.text);
        if (!p.cmtvid.isEmpty()) m.put("contentvid", p.cmtvid);
        if (author != null) {
            m.put("authorNick", author.nick);
            m.put("authorPortrait", url(c, author.portrait));
            m.put("commenter", commenterJson(c, author));
        }
        return m;
    }

    private Object tabFeed(Call c) {
        String style = "normal";
        for (Map<String, Object> t : s.tabs) if (c.p("tabid").equals(Store.str(t.get("id")))) style = Store.str(t.get("tabstyle"));
        final String type = style;
        List<Store.Post> posts;
        if (type.equals("vdo") || type.equals("pic") || type.equals("txt")) {
            posts = feed(p -> p.contenttype.equals(type));
        } else if (type.equals("tiny") || type.equals("jud")) {
            posts = feed(p -> p.contenttype.equals("vdo"));
        } else if (type.equals("follow")) {
            final String me = c.user == null ? null : c.user.uid;
            posts = feed(p -> s.isFollowing(me, p.crtuid));
        } else {
            posts = feed(p -> true);
        }
        return videoList(c, posts, "0".equals(c.p("direc")) ? "" : c.p("offset"));
    }

    private Object tabs() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : s.tabs) {
            Map<String, Object> m = new LinkedHashMap<>(t);
            m.remove("pinned");
            out.add(m);
        }
        return out;
    }

    private Object proclaim(Call c) {
        for (Map<String, Object> t : s.tabs) {
            if (c.p("tabid").equals(Store.str(t.get("id")))) {
                Store.Post p = s.posts.get(Store.str(t.get("pinned")));
                if (p != null) return videoJson(c, p);
            }
        }
        return null;
    }

    private Object related(Call c) {
        final Store.Post p = post(c.p("vid"));
        List<Store.Post> out = feed(x -> x != p && x.crtuid.equals(p.crtuid));
        out.addAll(feed(x -> x != p && !x.crtuid.equals(p.crtuid) && x.contenttype.equals(p.contenttype)));
        return videoList(c, out, c.p("offset"));
    }

    private void played(Call c, Store.Post p) {
        if (c.user == null) return;
        Map<String, Long> h = s.history.get(c.user.uid);
        if (h == null) s.history.put(c.user.uid, h = new LinkedHashMap<>());
        h.remove(p.vid);
        h.put(p.vid, c.now);
    }

    private Object playUrl(Call c) {
        Store.Post p = post(c.p("vid"));
        if (p.video.isEmpty()) throw new Fail(1006, "该内容没有视频");
        if (!"dw".equals(c.p("pltgt"))) {
            p.plays++;
            played(c, p);
        }
        return url(c, p.video);
    }

    private Object like(Call c, boolean on) {
        Store.User u = me(c);
        Store.Post p = post(c.p("vid"));
        if (on && !p.likers.containsKey(u.uid)) {
            p.likers.put(u.uid, c.now);
            s.addMsg(MSG_VIDEO_LIKED, p.crtuid, u.uid, p.vid, "", p.text, c.now);
        } else if (!on) {
            p.likers.remove(u.uid);
        }
        return null;
    }

    private Object displayed(Call c) {
        for (String item : c.p("videos").split(",")) {
            Store.Post p = s.posts.get(item.split("\\|")[0].trim());
            if (p != null) p.displays++;
        }
        return null;
    }

    private Object playEnd(Call c) {
        played(c, post(c.p("vid")));
        return null;
    }

    /** The start of the local day of the time. */
    private static long dayStart(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** Watch coins for each whole "watchseconds" of the reported watch time, once per video and seq. */
    private Object watch(Call c) {
        post(c.p("vid"));
        int today = 0;
        if (c.user != null && s.history.containsKey(c.user.uid)) {
            for (long t : s.history.get(c.user.uid).values()) if (t >= dayStart(c.now)) today++;
        }
        long units = Store.num(c.p("watchtime"), 0) / Math.max(1, amount("watchseconds"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("coin", reward(c, "watch", units, c.p("vid") + "|" + c.p("seq")));
        m.put("money", 0);
        m.put("plycnt", today);
        m.put("tplycnt", (int) Store.num(s.config.get("watch_target"), 0));
        m.put("interval", (int) Store.num(s.config.get("watch_interval"), 0));
        m.put("ptype", c.user == null ? 1 : 0);
        m.put("plywdrwstatus", 0);
        m.put("title", "");
        m.put("title2", "");
        m.put("content", "");
        m.put("btnlink", "");
        m.put("btnlabel", "");
        m.put("vipstatus", c.user == null ? "0" : Integer.toString(c.user.vipstatus));
        return m;
    }

    /** An author's posts; list type 4 (as the short-video tab 4_21_0) only their videos. */
    private Object uploadsOf(Call c, final String uid) {
        user(uid);
        final boolean tiny = "4".equals(c.p("ltype"));
        return videoList(c, feed(p -> p.crtuid.equals(uid) && (!tiny || p.contenttype.equals("vdo"))), c.p("offset"));
    }

    // ---------------------------------------------------------------- uploads

    /** A Qiniu-style upload token "<ak>:<sign>:<policy>" for keys under prefix, valid one hour. */
    String token(String prefix, long now) {
        Map<String, Object> policy = new LinkedHashMap<>();
        policy.put("scope", "stub:" + prefix);
        policy.put("isPrefixalScope", 1);
        policy.put("deadline", now / 1000 + 3600);
        String encoded = Base64.getUrlEncoder().encodeToString(Json.write(policy).getBytes(StandardCharsets.UTF_8));
        // Qiniu puts the account's access key before the sign and a bucket name before the key
        // prefix in the scope; here both are the fixed text stub, and the HMAC key is the Store's
        // uploadSecret.
        return "stub:" + sign(encoded) + ":" + encoded;
    }

    String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(s.uploadSecret, "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Checks an upload token (and, unless key is null, that key is in its scope); answers null when it is good, else the reason. */
    @SuppressWarnings("unchecked")
    String checkToken(String token, String key) {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !sign(parts[2]).equals(parts[1])) return "bad token";
        Map<String, Object> policy;
        try {
            policy = (Map<String, Object>) Json.parse(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return "bad token";
        }
        if (Store.num(policy.get("deadline"), 0) < System.currentTimeMillis() / 1000) return "expired token";
        String prefix = Store.str(policy.get("scope")).substring("stub:".length());
        if (key != null && !key.startsWith(prefix)) return "key doesn't match scope";
        return null;
    }

    private Object upToken(Call c) {
        Store.User u = me(c);
        if (Store.num(c.params.get("vdocnt"), 0) <= 0 && Store.num(c.params.get("piccnt"), 0) <= 0) {
            throw new Fail(1201, "没有要上传的文件");
        }
        String key = "u/" + u.uid + "/" + s.newId("k");
        String token = token(key, c.now);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uptoken", token);
        m.put("key", key);
        m.put("pictoken", token);
        return m;
    }

    /** The stored path of the uploaded file an upload reply (JSON with "key") names. */
    @SuppressWarnings("unchecked")
    private String uploaded(String reply) {
        Object o = Json.tryParse(reply);
        String key = o instanceof Map ? Store.str(((Map<String, Object>) o).get("key")) : "";
        String path = "files/" + key;
        if (key.isEmpty() || !s.blobs.containsKey(path)) throw new Fail(1201, "上传的文件不存在");
        return path;
    }

    private Object publish(Call c) {
        Store.User u = me(c);
        Store.Post p = new Store.Post();
        p.crtuid = u.uid;
        p.text = c.p("text");
        p.contentstyle = c.p("contentstyle");
        p.cmtvid = c.p("cmtvid");
        p.pubtime = c.now;
        if (!c.p("avinfo").isEmpty()) {
            p.contenttype = "vdo";
            p.video = uploaded(c.p("avinfo"));
            p.size = s.blobs.get(p.video).length;
            p.mimetype = s.blobTypes.get(p.video);
        } else if (!c.p("picavinfo1").isEmpty()) {
            p.contenttype = "pic";
            for (int i = 1; !c.p("picavinfo" + i).isEmpty(); i++) {
                String path = uploaded(c.p("picavinfo" + i));
                int[] size = Media.size(s.blobs.get(path));
                p.pics.add(path);
                p.picSizes.add(size == null ? new int[]{0, 0} : size);
            }
            p.cover = p.pics.get(0);
            p.width = p.picSizes.get(0)[0];
            p.height = p.picSizes.get(0)[1];
        } else {
            if (p.text.isEmpty()) throw new Fail(1202, "内容不能为空");
            p.contenttype = "txt";
        }
        p.vid = s.newId("v");
        if (p.contenttype.equals("vdo")) {
            p.cover = "media/cover-" + p.vid + ".png";
            s.putBlob(p.cover, Media.picture(p.cover, 320, 180), "image/png");
            p.width = 320;
            p.height = 180;
        }
        s.posts.put(p.vid, p);
        return videoJson(c, p);
    }

    // ---------------------------------------------------------------- history and favourites

    private Object historyList(Call c) {
        Map<String, Long> h = s.history.get(me(c).uid);
        List<Store.Post> out = new ArrayList<>();
        if (h != null) for (String vid : h.keySet()) if (s.posts.containsKey(vid)) out.add(0, s.posts.get(vid));
        return videoList(c, out, c.p("offset"));
    }

    private Object historyRemove(Call c) {
        Map<String, Long> h = s.history.get(me(c).uid);
        if (h != null) for (String vid : c.p("vid").split(",")) h.remove(vid.trim());
        return null;
    }

    private Object favourites(Call c) {
        final String uid = me(c).uid;
        List<Store.Post> out = new ArrayList<>();
        for (Store.Post p : s.posts.values()) if (p.likers.containsKey(uid)) out.add(p);
        out.sort((a, b) -> Long.compare(b.likers.get(uid), a.likers.get(uid)));
        return videoList(c, out, c.p("offset"));
    }

    private Object favouritesRemove(Call c) {
        String uid = me(c).uid;
        if ("-099123".equals(c.p("vid"))) {
            for (Store.Post p : s.posts.values()) p.likers.remove(uid);
        } else {
            for (String vid : c.p("vid").split(",")) {
                Store.Post p = s.posts.get(vid.trim());
                if (p != null) p.likers.remove(uid);
            }
        }
        return null;
    }

    private Object tagAuthors(Call c) {
        String tagid = c.p("tagid");
        if (tagid.isEmpty() && !s.authorTags.isEmpty()) tagid = Store.str(s.authorTags.get(0).get("tagid"));
        List<Object> tags = new ArrayList<>();
        for (Map<String, Object> t : s.authorTags) {
            Map<String, Object> m = new LinkedHashMap<>(t);
            m.put("selectposition", tagid.equals(Store.str(t.get("tagid"))) ? 1 : 0);
            tags.add(m);
        }
        List<Store.User> authors = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            if (u.tags.contains(tagid) && (c.user == null || c.user != u)) authors.add(u);
        }
        List<Object> list = new ArrayList<>();
        String next = page(authors, c.p("offset"), list, u -> {
            Map<String, Object> m = commenterJson(c, u);
            List<Object> videos = new ArrayList<>();
            for (Store.Post p : feed(p -> p.crtuid.equals(u.uid))) {
                if (videos.size() < 2) videos.add(videoJson(c, p));
            }
            m.put("videos", videos);
            return m;
        });
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tagid", tagid);
        m.put("offset", next);
        m.put("display", 1);
        m.put("tags", tags);
        m.put("list", list);
        return m;
    }

    // ---------------------------------------------------------------- comments

    private Store.Comment commentOf(Call c, int failStatus) {
        Store.Comment cm = s.comments.get(c.p("cid"));
        if (cm == null) throw new Fail(failStatus, "评论不存在或已删除");
        return cm;
    }

    private Map<String, Object> commentJson(Call c, Store.Comment cm) {
        Map<String, Object> m = new LinkedHashMap<>();
        Store.User u = s.users.get(cm.uid);
        m.put("cid", cm.cid);
        m.put("vid", cm.vid);
        m.put("uid", cm.uid);
        m.put("nick", u.nick);
        m.put("portrait", url(c, u.portrait));
        m.put("vippic", url(c, u.vippic));
        m.put("content", cm.content);
        m.put("time", cm.time);
        m.put("likecnt", Integer.toString(cm.likers.size()));
        m.put("likestatus", c.user != null && cm.likers.containsKey(c.user.uid));
        m.put("excellent", cm.excellent ? 1 : 0);
        m.put("replycnt", Integer.toString(cm.replies.size()));
        if (!cm.attachVid.isEmpty() && s.posts.containsKey(cm.attachVid)) m.put("attach", videoJson(c, s.posts.get(cm.attachVid)));
        List<Object> firstReplies = new ArrayList<>();
        for (Store.Reply r : cm.replies) if (firstReplies.size() < 2) firstReplies.add(replyJson(c, r));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("commentlist", firstReplies);
        info.put("offset", cm.replies.size() > 2 ? "2" : END);
        info.put("count", cm.replies.size());
        m.put("replyInfo", info);
        m.put("reply_info", info);
        return m;
    }

    private Map<String, Object> replyJson(Call c, Store.Reply r) {
        Map<String, Object> m = new LinkedHashMap<>();
        Store.User u = s.users.get(r.uid), to = s.users.get(r.replyuid);
        // The app likes, deletes, reports and answers a reply by its cid.
        m.put("cid", r.replycid);
        m.put("replycid", r.to);
        m.put("likecnt", Integer.toString(r.likers.size()));
        m.put("likestatus", c.user != null && r.likers.containsKey(c.user.uid));
        m.put("replytier", Integer.toString(r.tier));
        m.put("time", r.time);
        m.put("content", r.content);
        m.put("uid", r.uid);
        m.put("nick", u.nick);
        m.put("portrait", url(c, u.portrait));
        m.put("vippic", url(c, u.vippic));
        m.put("replyuid", r.replyuid);
        m.put("nick_reply", to == null ? "" : to.nick);
        m.put("portrait_reply", to == null ? "" : url(c, to.portrait));
        m.put("vippic_reply", to == null ? "" : url(c, to.vippic));
        if (!r.attachVid.isEmpty() && s.posts.containsKey(r.attachVid)) m.put("attach", videoJson(c, s.posts.get(r.attachVid)));
        return m;
    }

    private Object comments(Call c) {
        final Store.Post p = post(c.p("vid"));
        List<Store.Comment> all = new ArrayList<>(), excellent = new ArrayList<>();
        for (Store.Comment cm : s.comments.values()) {
            if (cm.vid.equals(p.vid)) {
                all.add(0, cm);
                if (cm.excellent) excellent.add(cm);
            }
        }
        boolean firstPage = Store.num(c.p("offset"), 0) == 0 && !END.equals(c.p("offset"));
        List<Object> list = new ArrayList<>(), ex = new ArrayList<>(), pinned = new ArrayList<>();
        String next = page(all, c.p("offset"), list, cm -> commentJson(c, cm));
        if (firstPage) {
            for (Store.Comment cm : excellent) ex.add(commentJson(c, cm));
            Store.Comment mc = s.comments.get(c.p("mcid"));
            if (mc != null && mc.vid.equals(p.vid)) pinned.add(commentJson(c, mc));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("commentlist", list);
        m.put("commentlistex", ex);
        m.put("commentlistmsg", pinned);
        m.put("offset", next);
        m.put("count", all.size());
        return m;
    }

    private Object replies(Call c) {
        Store.Comment cm = commentOf(c, 1007);
        List<Object> list = new ArrayList<>();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("offset", page(cm.replies, c.p("offset"), list, r -> replyJson(c, r)));
        m.put("count", cm.replies.size());
        m.put("commentlist", list);
        return m;
    }

    /** Checks a comment's or reply's text and attachment; answers the attached post's vid or "". */
    private String checkComment(Call c) {
        String content = c.p("content");
        String attach = c.p("attachids");
        if (content.isEmpty() && attach.isEmpty()) throw new Fail(COMMENT_REJECTED, "评论内容不能为空");
        long max = Store.num(s.config.get("maxCommentLength"), 0);
        if (content.codePointCount(0, content.length()) > max) throw new Fail(COMMENT_REJECTED, "评论不能超过" + max + "个字");
        if (!attach.isEmpty() && !s.posts.containsKey(attach)) throw new Fail(COMMENT_REJECTED, "附件不存在");
        return attach;
    }

    private Object comment(Call c) {
        Store.User u = me(c);
        Store.Post p = s.posts.get(c.p("vid"));
        if (p == null) throw new Fail(COMMENT_REJECTED, "内容不存在或已删除");
        Store.Comment cm = new Store.Comment();
        cm.attachVid = checkComment(c);
        cm.cid = s.newId("c");
        cm.vid = p.vid;
        cm.uid = u.uid;
        cm.content = c.p("content");
        cm.time = c.now;
        s.comments.put(cm.cid, cm);
        s.addMsg(MSG_COMMENT, p.crtuid, u.uid, p.vid, cm.cid, cm.content, c.now);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("coin", reward(c, "comment", 1, p.vid));
        m.put("comment", commentJson(c, cm));
        return m;
    }

    private Object reply(Call c) {
        Store.User u = me(c);
        Store.Comment cm = commentOf(c, COMMENT_REJECTED);
        Store.Reply to = null;
        if (!c.p("replycid").isEmpty()) {
            to = s.replies.get(c.p("replycid"));
            if (to == null || !to.cid.equals(cm.cid)) throw new Fail(COMMENT_REJECTED, "回复的评论不存在或已删除");
        }
        Store.Reply r = new Store.Reply();
        r.attachVid = checkComment(c);
        r.replycid = s.newId("r");
        r.cid = cm.cid;
        r.vid = cm.vid;
        r.uid = u.uid;
        r.replyuid = to == null ? cm.uid : to.uid;
        r.tier = to == null ? 1 : to.tier + 1;
        r.to = to == null ? cm.cid : to.replycid;
        r.content = c.p("content");
        r.time = c.now;
        cm.replies.add(r);
        s.replies.put(r.replycid, r);
        s.addMsg(MSG_REPLY, r.replyuid, u.uid, cm.vid, r.replycid, r.content, c.now);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("coin", reward(c, "comment", 1, cm.vid));
        m.put("comment", replyJson(c, r));
        return m;
    }

    private Object likeComment(Call c) {
        Store.User u = me(c);
        Store.Comment cm = commentOf(c, 1007);
        if (cm.likers.containsKey(u.uid)) return "0";
        cm.likers.put(u.uid, c.now);
        s.addMsg(MSG_COMMENT_LIKED, cm.uid, u.uid, cm.vid, cm.cid, cm.content, c.now);
        return Long.toString(reward(c, "likecomment", 1, cm.cid));
    }

    private Object likeReply(Call c) {
        Store.User u = me(c);
        Store.Reply r = s.replies.get(c.p("replycid"));
        if (r == null) throw new Fail(1007, "评论不存在或已删除");
        if (r.likers.containsKey(u.uid)) throw new Fail(REPLY_LIKE_REFUSED, "你已经赞过了");
        r.likers.put(u.uid, c.now);
        s.addMsg(MSG_COMMENT_LIKED, r.uid, u.uid, r.vid, r.replycid, r.content, c.now);
        return null;
    }

    private boolean mayDelete(Store.User u, String authorUid, String vid) {
        Store.Post p = s.posts.get(vid);
        return u.uid.equals(authorUid) || (p != null && u.uid.equals(p.crtuid));
    }

    private Object deleteReply(Call c) {
        Store.User u = me(c);
        Store.Reply r = s.replies.get(c.p("replycid"));
        if (r == null) throw new Fail(1007, "评论不存在或已删除");
        if (!mayDelete(u, r.uid, r.vid)) throw new Fail(1008, "无权删除");
        s.replies.remove(r.replycid);
        Store.Comment cm = s.comments.get(r.cid);
        if (cm != null) cm.replies.remove(r);
        return null;
    }

    private Object deleteComment(Call c) {
        Store.User u = me(c);
        Store.Comment cm = commentOf(c, 1007);
        if (!mayDelete(u, cm.uid, cm.vid)) throw new Fail(1008, "无权删除");
        s.comments.remove(cm.cid);
        for (Store.Reply r : cm.replies) s.replies.remove(r.replycid);
        return null;
    }

    private Object complain(Call c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", c.user == null ? "" : c.user.uid);
        m.put("vid", c.p("vid"));
        m.put("cid", c.p("cid"));
        m.put("replycid", c.p("replycid"));
        m.put("time", c.now);
        s.complaints.add(m);
        System.out.println("[stub-server] complaint " + Json.write(m));
        return null;
    }

    private Object commentCounts(Call c) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String vid : c.p("vids").split(",")) {
            if (s.posts.containsKey(vid.trim())) m.put(vid.trim(), Integer.toString(commentCount(vid.trim())));
        }
        return m;
    }

    private Object likeUsers(Call c) {
        Map<String, Long> likers;
        if (s.comments.containsKey(c.p("cid"))) likers = s.comments.get(c.p("cid")).likers;
        else if (s.replies.containsKey(c.p("cid"))) likers = s.replies.get(c.p("cid")).likers;
        else throw new Fail(1007, "评论不存在或已删除");
        List<String> uids = new ArrayList<>(likers.keySet());
        java.util.Collections.reverse(uids);
        List<Object> page = new ArrayList<>();
        String next = page(uids, c.p("offset"), page, uid -> uid);
        Map<String, Object> users = new LinkedHashMap<>();
        for (Object uid : page) users.put((String) uid, Long.toString(likers.get(uid)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("offset", next);
        m.put("likecnt", Integer.toString(likers.size()));
        m.put("likedusers", users);
        return m;
    }

    private Object userComments(Call c) {
        Store.User u = user(c.p("ouid"));
        List<Store.Comment> all = new ArrayList<>();
        for (Store.Comment cm : s.comments.values()) if (cm.uid.equals(u.uid)) all.add(0, cm);
        List<Object> list = new ArrayList<>();
        String next = page(all, c.p("offset"), list, cm -> {
            Map<String, Object> m = commentJson(c, cm);
            m.remove("replyInfo");
            m.remove("reply_info");
            if (s.posts.containsKey(cm.vid)) m.put("original", videoJson(c, s.posts.get(cm.vid)));
            return m;
        });
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("offset", next);
        m.put("count", all.size());
        m.put("commentlist", list);
        return m;
    }

    // ---------------------------------------------------------------- messages

    private List<Store.Msg> myMsgs(String uid) {
        List<Store.Msg> out = new ArrayList<>();
        for (Store.Msg m : s.msgs) if (m.touid.equals(uid)) out.add(0, m);
        return out;
    }

    private Object messages(Call c) {
        Store.User u = me(c);
        List<Store.Msg> all = myMsgs(u.uid);
        final int[] index = {(int) Math.max(0, Store.num(c.p("offset"), 0))};
        List<Object> list = new ArrayList<>();
        String next = page(all, c.p("offset"), list, msg -> {
            Store.User from = s.users.get(msg.fromuid);
            Store.Post p = s.posts.get(msg.vid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", msg.kind);
            m.put("msgid", Long.toString(msg.msgid));
            m.put("msgtimestamp", Long.toString(msg.time));
            m.put("timestamp", Long.toString(msg.time));
            m.put("content", msg.content);
            m.put("uid", msg.fromuid);
            m.put("vid", msg.vid);
            m.put("cid", msg.cid);
            m.put("type", msg.kind);
            m.put("portrait", from == null ? "" : url(c, from.portrait));
            m.put("vippic", from == null ? "" : url(c, from.vippic));
            m.put("author", p != null && p.crtuid.equals(msg.fromuid) ? "1" : "0");
            m.put("title", from == null ? "" : from.nick);
            m.put("title2", p == null ? "" : p.text);
            m.put("btnlabel", "");
            m.put("unread", msg.unread ? "1" : "0");
            m.put("index", Integer.toString(index[0]++));
            m.put("interval", "");
            return m;
        });
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("offset", next);
        m.put("msglist", list);
        return m;
    }

    /** Marks the newest offset messages read, or all of them for "-1" or no offset. */
    private Object readMessages(Call c, String offset) {
        List<Store.Msg> all = myMsgs(me(c).uid);
        long n = END.equals(offset) || offset.isEmpty() ? all.size() : Store.num(offset, 0);
        for (int i = 0; i < all.size() && i < n; i++) all.get(i).unread = false;
        return null;
    }

    private Object clearMessages(Call c) {
        String uid = me(c).uid;
        s.msgs.removeIf(m -> m.touid.equals(uid));
        return null;
    }

    private Object unreadCount(Call c) {
        int n = 0;
        for (Store.Msg m : myMsgs(me(c).uid)) if (m.unread) n++;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count", Integer.toString(n));
        return m;
    }

    // ---------------------------------------------------------------- config and misc

    private Object popups(Call c) {
        List<Object> initiate = new ArrayList<>(), quit = new ArrayList<>();
        for (Map<String, Object> p : s.popups) {
            if (!Store.str(p.get("ref")).isEmpty() && !Store.str(p.get("ref")).equals(c.p("ref"))) continue;
            Map<String, Object> m = new LinkedHashMap<>(p);
            m.remove("ref");
            m.remove("kind");
            ("quit".equals(p.get("kind")) ? quit : initiate).add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("initiate", initiate);
        m.put("quit", quit);
        return m;
    }

    /** The app config from the data file, each camelCase key also under its snake_case name. */
    private Object appConfig() {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : s.config.entrySet()) {
            m.put(e.getKey(), e.getValue());
            String snake = e.getKey().replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase();
            if (!snake.equals(e.getKey())) m.put(snake, e.getValue());
        }
        return m;
    }

    private Object versionConfig(Call c) {
        if (s.update == null) return null;
        String have = c.params.containsKey("vercode") ? c.p("vercode") : c.headers.getOrDefault("vercode", "");
        if (!have.isEmpty() && Store.num(have, 0) >= Store.num(s.update.get("vercode"), 0)) return null;
        if (Store.str(s.update.get("ver")).equals(c.headers.get("ver"))) return null;
        return s.update;
    }

    private Object access(Call c) {
        Long first = s.devices.get(c.device);
        boolean isNew = first == null;
        if (isNew) s.devices.put(c.device, first = c.now);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dopopup", 0);
        m.put("isnewdev", isNew ? 1 : 0);
        m.put("devcdays", (int) ((c.now - first) / 86400000L) + 1);
        m.put("devfirstaccess", first);
        m.put("loginpagetxt", Store.str(s.config.get("loginpagetxt")));
        m.put("taskstatus", 0);
        return m;
    }

    private Object myPage(Call c) {
        Map<String, Long> h = c.user == null ? null : s.history.get(c.user.uid);
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"plywdrwstatus", "task_onoff", "new_user_onff", "aptc_onoff", "pgc_reg_show", "aptc_cnt"}) m.put(k, 0);
        m.put("plycnt", h == null ? 0 : h.size());
        m.put("tplycnt", (int) Store.num(s.config.get("watch_target"), 0));
        long coins = s.coins.getOrDefault(owner(c), 0L);
        m.put("money", String.format("%.2f", coins / (double) Math.max(1, amount("coinsperyuan"))));
        m.put("coin", Long.toString(coins));
        for (String k : new String[]{"plytitle", "btnlabel", "btnlink", "qq_qshare_url", "qq_qshare_text", "task_txt", "task_url",
                "aptc_url", "aptc_txt", "official_weixin", "pannel_faq", "pannel_income", "pannel_task", "wx_share_text",
                "wx_pyqshare_text", "new_user_url", "pgc_reg_txt", "pgc_reg_url"}) {
            m.put(k, Store.str(s.config.get(k)));
        }
        List<Object> banners = new ArrayList<>();
        for (Map<String, Object> b : s.banners) {
            Map<String, Object> x = new LinkedHashMap<>(b);
            x.put("pic", url(c, Store.str(b.get("pic"))));
            x.put("url", url(c, Store.str(b.get("url"))));
            banners.add(x);
        }
        m.put("banners", banners);
        return m;
    }

    private Object spreadShare(Call c) {
        String stype = c.p("stype");
        Store.Post p = s.posts.get(stype);
        if (p != null) p.shares++;
        String key = (c.user == null ? "dev:" + c.device : c.user.uid) + "|" + stype;
        long n = s.shareCounts.getOrDefault(key, 0L) + 1;
        s.shareCounts.put(key, n);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("coin", reward(c, "share", 1, Long.toString(dayStart(c.now))));
        m.put("count", n);
        return m;
    }

    /** The user's newest upload becomes their receipt QR code; the answer holds its URL. */
    private Object receiptQr(Call c) {
        Store.User u = me(c);
        String path = null;
        for (String k : s.blobs.keySet()) if (k.startsWith("files/u/" + u.uid + "/")) path = k;
        if (path == null) throw new Fail(1201, "上传的文件不存在");
        u.receiptQr = path;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", url(c, path));
        return m;
    }

    private Object apprentice(Call c) {
        Store.User u = me(c);
        Store.User master = s.users.get(c.p("ouid"));
        if (master == null || master == u) throw new Fail(1010, "邀请码无效");
        if (!u.invitedBy.isEmpty()) throw new Fail(1011, "已经填写过邀请码");
        u.invitedBy = master.uid;
        return Long.toString(reward(c, "apprentice", 1, ""));
    }

    // ---------------------------------------------------------------- rewards

    /** Who a reward goes to: the user, else the device. */
    private static String owner(Call c) {
        return c.user == null ? "dev:" + c.device : c.user.uid;
    }

    private Set<String> granted(Call c) {
        return s.rewarded.computeIfAbsent(owner(c), k -> new HashSet<>());
    }

    private long amount(String kind) {
        return Store.num(s.rewards.get(kind), 0);
    }

    /** Grants times the coins of the kind, once per kind and key, to the caller's balance; answers the coins granted. */
    private long reward(Call c, String kind, long times, String key) {
        long coins = amount(kind) * times;
        if (coins <= 0 || !granted(c).add(kind + "|" + key)) return 0;
        s.coins.merge(owner(c), coins, Long::sum);
        return coins;
    }
}
