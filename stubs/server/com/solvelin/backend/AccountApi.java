/*
 * Stand-in for the app's backend, which can't be had: the account side of BackendServer. Login,
 * register, Facebook, session check/logout, profile, avatars, /init, /info/about, push-token
 * registration, notifications, friends, private messages and members, all on the in-memory Store.
 */
package com.solvelin.backend;

import static com.solvelin.backend.BackendServer.arr;
import static com.solvelin.backend.BackendServer.auth;
import static com.solvelin.backend.BackendServer.env;
import static com.solvelin.backend.BackendServer.fail;
import static com.solvelin.backend.BackendServer.obj;
import static com.solvelin.backend.BackendServer.ok;
import static com.solvelin.backend.BackendServer.page;
import static com.solvelin.backend.BackendServer.put;

import com.solvelin.backend.BackendServer.Req;
import com.solvelin.backend.BackendServer.Resp;
import com.solvelin.backend.Store.Conversation;
import com.solvelin.backend.Store.FriendLink;
import com.solvelin.backend.Store.Notice;
import com.solvelin.backend.Store.PmMsg;
import com.solvelin.backend.Store.User;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Registers the account routes on the given BackendServer. Each handler reads its parameters from
 * Req, reads and changes the shared in-memory Store through r.store, and builds its reply either
 * with the server's env, ok and fail helpers or with Resp directly. A successful login,
 * registration or Facebook sign-in each ends in loggedIn, which marks the user as logged in on the
 * Store and sets the auth cookie. Friend relations are directed FriendLink records of kind
 * request, friend or black. Private messages are kept in Conversations whose unread set holds the
 * uids that have unseen messages. Lists are split up with page and returned in the shape that
 * listResp builds.
 */
final class AccountApi {

    static void register(BackendServer s) {
        // ---- login, session, register, Facebook ----
        s.route("POST", "/user/login", r -> {
            String name = r.p("username").trim();
            User u = r.store.userByName(name);
            if (u == null && name.contains("@")) u = r.store.userByEmail(name);
            String pw = r.p("password");
            boolean match = u != null && (Store.hash(pw).equals(u.passHash) || (!r.p("plain").equals("1") && pw.equals(u.unum)));
            if (!match) return fail("0", "password", "Wrong username or password");
            return loggedIn(r, u, env("1", obj("uid", u.uid, "username", u.username)));
        });
        s.route("GET", "/user/checklogin", r -> Resp.text(r.me() == null ? "0" : "1"));
        s.route("GET", "/user/logout", r -> {
            r.store.logout(r.me());
            return ok(null).header("Set-Cookie", "auth=; Path=/; Max-Age=0");
        });
        s.route("POST", "/user/register", AccountApi::register);
        s.route("POST", "/oauth/facebook", AccountApi::facebook);

        // ---- profile ----
        s.route("GET", "/user/profile", r -> {
            User u = r.me();
            if (u == null) return Resp.json(obj("result_code", -1));
            return Resp.json(obj("result_code", 1, "uid", u.uid, "username", u.username, "email", u.email, "birthday", u.birthday,
                    "gender", u.gender, "resideprovince", u.province, "residecity", u.city, "provider", u.provider,
                    "provider_id", u.providerId, "regdate", u.regdate));
        });
        s.route("POST", "/user/updateprofile", auth((r, u) -> {
            String birthday = r.p("birthday").trim();
            if (!birthday.isEmpty() && Store.normDate(birthday) == null) return fail("2", "birthday", "Invalid birthday");
            u.birthday = birthday.isEmpty() ? "" : Store.normDate(birthday);
            if (r.has("gender")) u.gender = r.p("gender");
            if (r.has("resideprovince")) u.province = r.p("resideprovince");
            if (r.has("residecity")) u.city = r.p("residecity");
            return ok(profile(u));
        }));
        s.route("GET", "/user/unlinkoauth", auth((r, u) -> {
            u.provider = "";
            u.providerId = "";
            return ok(null);
        }));
        s.route("POST", "/user/updateavatar", auth((r, u) -> {
            BackendServer.Part p = r.files.get("avatar");
            if (p == null || BackendServer.imageTypeOrNull(p.data) == null) return fail("2", "avatar", "Not an image");
            u.avatar = p.data;
            return ok(obj("avatar", "http://cdn.example/uc_server/avatar.php?uid=" + u.uid + "&size=middle"));
        }));
        s.route("GET", "/uc_server/avatar.php", r -> {
            User u = r.store.users.get(r.pi("uid", 0));
            if (u != null && u.avatar != null) return Resp.image(u.avatar);
            int size = r.p("size").equals("big") ? 200 : r.p("size").equals("small") ? 48 : 120;
            return Resp.png(Store.colorOf("uid" + r.pi("uid", 0)), size);
        });

        // ---- app config, about, push ----
        s.route("GET", "/init", r -> {
            String latest = r.store.latestVersion;
            boolean upgrade = !latest.isEmpty() && compareVersions(r.p("version"), latest) < 0;
            return ok(obj("notify_upgrade", upgrade, "force_upgrade", upgrade && r.store.forceUpgrade,
                    "new_version", latest, "new_version_desc", upgrade ? "Version " + latest + " is available." : "",
                    "notify_upgrade_interval", 86400, "notify_comment_starttime", 604800, "notify_comment_interval", 604800,
                    "disable_app", r.store.disableApp, "disable_app_msg", r.store.disableAppMsg, "disable_app_link", r.store.disableAppLink));
        });
        s.route("GET", "/info/about", r -> ok(obj("content", "<html><body><h2>SuperBaby</h2><p>Version "
                + esc(r.p("version")) + " (" + esc(r.p("locale")) + ")</p><p>Parenting articles, baby records, forum and "
                + "community in one app.</p><p>Registered users: " + r.store.users.size() + "</p></body></html>")));
        s.route("POST", "/pn/register", r -> {
            if (r.p("token").trim().isEmpty()) return fail(2, "token", "Missing token");
            User u = r.me();
            if (u != null) u.pnToken = r.p("token").trim();
            return ok(null);
        });

        // ---- notifications ----
        s.route("GET", "/user/notification", auth((r, u) -> {
            List<Notice> mine = new ArrayList<Notice>();
            for (Notice n : r.store.notices) if (n.uid == u.uid) mine.add(n);
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (Notice n : page(mine, r.page(), 30)) {
                out.add(obj("id", n.id, "type", n.type, "from_id", n.fromId, "from_idtype", n.fromIdtype, "new", n.isNew ? "1" : "0",
                        "author", n.author, "authorid", n.authorid, "note", n.note, "dateline", n.dateline, "from_cust1", n.cust1));
            }
            if (r.p("clear_newprompt").equals("1")) for (Notice n : mine) n.prompt = false;
            return listResp(mine.size(), r.page(), out);
        }));
        s.route("POST", "/user/readnotification", auth((r, u) -> {
            for (Notice n : r.store.notices) {
                if (n.uid == u.uid && String.valueOf(n.id).equals(r.p("id").trim())) {
                    n.isNew = false;
                    n.prompt = false;
                    return ok(null);
                }
            }
            return fail(2, "id", "No such notification");
        }));
        s.route("GET", "/user/newprompt", r -> {
            User u = r.me();
            int post = 0, friend = 0, family = 0;
            if (u != null) {
                for (Notice n : r.store.notices) {
                    if (n.uid != u.uid || !n.prompt) continue;
                    if (n.type.equals("post")) post++;
                    else if (n.type.equals("friend")) friend++;
                    else if (n.type.equals("family")) family++;
                }
            }
            return Resp.json(obj("result_code", u == null ? -1 : 1, "post", post, "friend", friend, "family", family));
        });
        s.route("GET", "/user/newpml", auth((r, u) -> {
            int unread = 0;
            for (Conversation c : r.store.conversations.values()) if (c.unread.contains(u.uid)) unread++;
            return ok(unread);
        }));

        // ---- friends ----
        s.route("GET", "/user/friend", auth((r, u) -> {
            String type = r.p("type");
            List<FriendLink> list = new ArrayList<FriendLink>();
            for (FriendLink l : r.store.friendLinks) {
                if (type.equals("request") ? l.kind.equals("request") && l.fuid == u.uid
                        : l.uid == u.uid && l.kind.equals(type.equals("blacklist") ? "black" : "friend")) list.add(l);
            }
            final boolean incoming = type.equals("request");
            final Store st = r.store;
            if (r.p("order").equals("recent")) {
                Collections.sort(list, (a, b) -> b.dateline.compareTo(a.dateline));
            } else {
                Collections.sort(list, Comparator.comparing((FriendLink l) -> name(st, incoming ? l.uid : l.fuid).toLowerCase()));
            }
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (FriendLink l : page(list, r.page(), 30)) {
                int other = incoming ? l.uid : l.fuid;
                out.add(obj("fuid", other, "fusername", name(st, other), "gid", 0, "dateline", l.dateline, "note", l.note));
            }
            return listResp(list.size(), r.page(), out);
        }));
        s.route("POST", "/friend/add", auth((r, u) -> {
            User f = r.store.users.get(r.pi("fuid", 0));
            if (f == null || f.uid == u.uid) return env(2, null);
            if (r.store.areFriends(u.uid, f.uid)) return env(5, null);
            if (r.store.link(u.uid, f.uid, "black") != null || r.store.link(f.uid, u.uid, "black") != null) return env(6, null);
            if (r.store.link(u.uid, f.uid, "request") != null) return env(4, null);
            if (r.store.link(f.uid, u.uid, "request") != null) {
                makeFriends(r.store, u, f);
                return env(1, null);
            }
            r.store.addLink(u.uid, f.uid, "request", r.p("note"));
            r.store.notify(f.uid, u, "friend", "friendrequest", String.valueOf(u.uid),
                    u.username + " wants to be your friend" + (r.p("note").isEmpty() ? "" : ": " + r.p("note")), "");
            return env(1, null);
        }));
        s.route("POST", "/friend/approve", auth((r, u) -> {
            User f = r.store.users.get(r.pi("fuid", 0));
            if (f == null || f.uid == u.uid) return env(2, null);
            if (r.store.areFriends(u.uid, f.uid)) return env(5, null);
            if (r.store.link(u.uid, f.uid, "black") != null || r.store.link(f.uid, u.uid, "black") != null) return env(6, null);
            if (r.store.link(f.uid, u.uid, "request") == null) return env(4, null);
            makeFriends(r.store, u, f);
            r.store.notify(f.uid, u, "friend", "friendapprove", String.valueOf(u.uid), u.username + " accepted your friend request", "");
            return env(1, obj("approve_message", "You and " + f.username + " are now friends"));
        }));
        s.route("POST", "/friend/blacklist", auth((r, u) -> {
            User f = r.store.users.get(r.pi("fuid", 0));
            if (f == null || f.uid == u.uid) return env(2, null);
            if (r.store.link(u.uid, f.uid, "black") != null) return env(5, null);
            r.store.removeLinks(u.uid, f.uid, "friend");
            r.store.removeLinks(u.uid, f.uid, "request");
            r.store.addLink(u.uid, f.uid, "black", "");
            return env(1, null);
        }));
        s.route("POST", "/friend/unblacklist", auth((r, u) -> {
            if (r.store.users.get(r.pi("fuid", 0)) == null) return env(2, null);
            FriendLink l = r.store.link(u.uid, r.pi("fuid", 0), "black");
            if (l == null) return env(4, null);
            r.store.friendLinks.remove(l);
            return env(1, null);
        }));
        s.route("POST", "/friend/unfriend", auth((r, u) -> {
            if (r.store.users.get(r.pi("fuid", 0)) == null) return env(2, null);
            if (!r.store.areFriends(u.uid, r.pi("fuid", 0))) return env(4, null);
            r.store.removeLinks(u.uid, r.pi("fuid", 0), "friend");
            return env(1, null);
        }));

        // ---- private messages ----
        s.route("GET", "/pm", auth((r, u) -> {
            List<Conversation> list = new ArrayList<Conversation>();
            for (Conversation c : r.store.conversations.values()) if (c.uidA == u.uid || c.uidB == u.uid) list.add(c);
            Collections.sort(list, (a, b) -> b.lastupdate.compareTo(a.lastupdate));
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (Conversation c : page(list, r.page(), 20)) {
                PmMsg last = c.msgs.get(c.msgs.size() - 1);
                out.add(obj("plid", c.plid, "isnew", c.unread.contains(u.uid) ? "1" : "0", "to_uid", c.other(u.uid),
                        "to_name", name(r.store, c.other(u.uid)), "lastupdate", c.lastupdate, "subject", c.subject,
                        "lastmessage", obj("lastauthorid", last.authorid, "author", last.author, "lastsummary", summary(last.message, 80))));
            }
            return listResp(list.size(), r.page(), out);
        }));
        s.route("GET", "/pm/messages", auth((r, u) -> {
            Conversation c = conversation(r.store, u.uid, r.pi("plid", 0), r.pi("to_uid", 0));
            List<PmMsg> msgs = c == null ? new ArrayList<PmMsg>() : new ArrayList<PmMsg>(c.msgs);
            Collections.reverse(msgs);
            if (c != null) c.unread.remove(u.uid);
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (PmMsg m : page(msgs, r.page(), 20)) {
                out.add(obj("pmid", m.pmid, "dateline", m.dateline, "authorid", m.authorid, "author", m.author, "message", m.message));
            }
            JSONObject o = obj("result_code", 1, "total", msgs.size(), "current_page", r.page(), "result", arr(out));
            if (c != null) put(o, "plid", c.plid);
            return Resp.json(o);
        }));
        s.route("POST", "/pm/send", auth((r, u) -> {
            Conversation c = conversation(r.store, u.uid, r.pi("plid", 0), r.pi("to_uid", 0));
            User to = r.store.users.get(c != null ? c.other(u.uid) : r.pi("to_uid", 0));
            if (to == null) return fail(4, "to_uid", "User does not exist");
            String text = r.p("message").trim();
            if (text.isEmpty() || to.uid == u.uid) return fail(2, "message", "Message not sent");
            if (r.store.link(to.uid, u.uid, "black") != null) return fail(2, "to_uid", "This user does not accept your messages");
            if (c == null) {
                c = new Conversation();
                c.plid = r.store.next("plid");
                c.uidA = u.uid;
                c.uidB = to.uid;
                Store.Post post = r.store.posts.get(r.pi("pid", 0));
                c.subject = post != null ? "Re: " + subjectOf(r.store, post) : summary(text, 40);
                r.store.conversations.put(c.plid, c);
            }
            PmMsg m = new PmMsg();
            m.pmid = r.store.next("pmid");
            m.authorid = u.uid;
            m.author = u.username;
            m.message = text;
            m.dateline = Store.now();
            c.msgs.add(m);
            c.lastupdate = m.dateline;
            c.unread.add(to.uid);
            c.unread.remove(u.uid);
            return ok(obj("plid", c.plid, "pmid", m.pmid, "message", m.message));
        }));

        // ---- members ----
        s.route("GET", "/member", r -> {
            User me = r.me();
            String province = r.p("resideprovince").trim();
            List<User> list = new ArrayList<User>();
            for (User u : r.store.users.values()) {
                if ((me == null || u.uid != me.uid) && (province.isEmpty() || province.equalsIgnoreCase(u.province))) list.add(u);
            }
            Collections.reverse(list);
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (User u : page(list, r.page(), 20)) out.add(member(r.store, me, u));
            return listResp(list.size(), r.page(), out);
        });
        s.route("GET", "/member/profile/(\\d+)", r -> {
            User u = r.store.users.get(r.gi(1));
            if (u == null) return fail(2, "uid", "User does not exist");
            JSONObject o = member(r.store, r.me(), u);
            int babies = 0;
            for (Store.Relation rel : r.store.relations) if (rel.uid == u.uid) babies++;
            put(o, "baby_count", babies);
            return ok(o);
        });
    }

    // ---- handlers too long for a lambda ----

    private static Resp register(Req r) {
        String username = r.p("username").trim(), email = r.p("email").trim(), password = r.p("password");
        String provider = r.p("provider").trim(), providerId = r.p("provider_id").trim();
        if (!provider.isEmpty() && providerId.isEmpty()) return fail("12", "provider_id", "Social account error");
        if (username.length() < 3 || username.length() > 15 || !username.matches("[^\\s@<>'\"&]+")) return fail("7", "username", "Invalid username");
        if (r.store.userByName(username) != null) return fail("4", "username", "Username already used");
        if (!email.matches("[\\w+-]+(\\.[\\w+-]+)*@[\\w-]+((\\.[\\w-]+)+)")) return fail("8", "email", "Invalid email");
        if (email.toLowerCase().endsWith(".invalid")) return fail("11", "email", "Email domain not allowed");
        if (r.store.userByEmail(email) != null) return fail("6", "email", "Email already used");
        if (password.isEmpty() && !provider.isEmpty()) password = r.store.token(8);
        if (password.length() < 5 || !password.matches("[a-zA-Z0-9_]+")) return fail("10", "password", "Invalid password");
        if (!providerId.isEmpty() && r.store.userByProvider(providerId) != null) return fail("5", "provider_id", "Social account already used");
        if (!r.p("birthday").trim().isEmpty() && Store.normDate(r.p("birthday")) == null) return fail("2", "birthday", "Invalid birthday");
        User u = r.store.addUser(username, email, password);
        u.gender = r.has("gender") ? r.p("gender") : "0";
        u.birthday = Store.normDate(r.p("birthday")) == null ? "" : Store.normDate(r.p("birthday"));
        u.province = r.p("resideprovince");
        u.city = r.p("residecity");
        u.provider = provider;
        u.providerId = providerId;
        u.providerProfile = r.p("provider_profile");
        return loggedIn(r, u, env("1", obj("uid", u.uid, "username", u.username)));
    }

    /**
     * POST /oauth/facebook: the Facebook account the access token was issued for is the provider_id. The
     * stand-in login's tokens carry it ("standin-fb-<user id>-<random>"); another token stands for itself.
     */
    private static Resp facebook(Req r) {
        String token = r.p("token").trim().replaceFirst("^standin-fb-(\\d+)-.*$", "$1");
        if (token.isEmpty()) return fail(5, "token", "Could not connect to Facebook");
        if (r.has("link_uid")) {
            User target = r.store.users.get(r.pi("link_uid", 0));
            if (target == null) return fail(7, "link_uid", "User does not exist");
            User me = r.me();
            if (me != null && me.uid != target.uid) return fail(10, "link_uid", "User id does not match");
            User other = r.store.userByProvider(token);
            if (other != null && other != target) return fail(9, "token", "This Facebook account is linked to another user");
            target.provider = "facebook";
            target.providerId = token;
            return loggedIn(r, target, env(8, obj("uid", target.uid, "username", target.username)));
        }
        User u = r.store.userByProvider(token);
        if (u != null) return loggedIn(r, u, env(1, obj("uid", u.uid, "username", u.username)));
        return env(3, obj("prefill_user", obj("provider_id", token, "link", "https://www.facebook.com/" + token,
                "username", "", "email", "", "gender", 0, "avatar", "")));
    }

    /** Logs u in on this device and adds the auth cookie the app reads (URL-encoded JSON under SuperBabyApp's key names). */
    static Resp loggedIn(Req r, User u, Resp resp) {
        r.store.login(u);
        JSONObject c = obj("userid", String.valueOf(u.uid), "username", u.username, "unum", u.unum,
                "servertime", Store.now(), "pntoken", u.pnToken);
        return resp.header("Set-Cookie", "auth=" + BackendServer.urlEncode(c.toString()) + "; Path=/");
    }

    static JSONObject profile(User u) {
        return obj("gender", u.gender, "resideprovince", u.province, "residecity", u.city);
    }

    private static JSONObject member(Store st, User me, User u) {
        return obj("uid", u.uid, "username", u.username, "regdate", u.regdate,
                "is_friend", me != null && st.areFriends(me.uid, u.uid), "profile", profile(u));
    }

    private static void makeFriends(Store st, User a, User b) {
        st.removeLinks(a.uid, b.uid, "request");
        st.addLink(a.uid, b.uid, "friend", "");
        st.addLink(b.uid, a.uid, "friend", "");
    }

    private static Conversation conversation(Store st, int uid, int plid, int toUid) {
        Conversation c = st.conversations.get(plid);
        if (c != null && (c.uidA == uid || c.uidB == uid)) return c;
        for (Conversation x : st.conversations.values()) {
            if ((x.uidA == uid && x.uidB == toUid) || (x.uidB == uid && x.uidA == toUid)) return x;
        }
        return null;
    }

    private static String subjectOf(Store st, Store.Post p) {
        Store.ForumThread t = st.threads.get(p.tid);
        return p.subject.isEmpty() && t != null ? t.subject : p.subject;
    }

    static Resp listResp(int total, int page, List<JSONObject> items) {
        return Resp.json(obj("result_code", 1, "total", total, "current_page", page, "result", arr(items)));
    }

    static String name(Store st, int uid) {
        User u = st.users.get(uid);
        return u == null ? "" : u.username;
    }

    static String summary(String text, int max) {
        String t = text.replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim();
        return t.length() <= max ? t : t.substring(0, max) + "...";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Compares dotted version numbers ("1.2.10" > "1.2.9"); non-numbers count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
