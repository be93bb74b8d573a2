/*
 * Stand-in for the app's backend, which can't be had: the forum side of BackendServer. Forum tree,
 * thread lists (forum, mine, favourites, community boards), posts with quotes and image attachments,
 * replies, edits and favourites, kept in the in-memory Store.
 */
package com.solvelin.backend;

import static com.solvelin.backend.AccountApi.listResp;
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
import com.solvelin.backend.Store.Attachment;
import com.solvelin.backend.Store.Forum;
import com.solvelin.backend.Store.ForumThread;
import com.solvelin.backend.Store.Post;
import com.solvelin.backend.Store.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class ForumApi {

    static final int THREADS_PER_PAGE = 20, POSTS_PER_PAGE = 15;

    static void register(BackendServer s) {
        s.route("GET", "/forum/forums", r -> Resp.json(new JSONArray().put(forumJson(r.store, r.store.forumRoot))));
        s.route("GET", "/thumb/forum/(\\d+)", r -> Resp.png(Store.colorOf("forum" + r.gi(1)), 96));
        s.route("GET", "/forum/threads", r -> {
            Forum f = r.store.forums.get(r.pi("fid", 0));
            List<ForumThread> list = new ArrayList<ForumThread>();
            for (ForumThread t : r.store.threads.values()) if (f != null && (t.fid == f.fid || isChild(f, t.fid))) list.add(t);
            return threadList(r, sort(list, r.p("order")));
        });
        s.route("GET", "/board/threads", r -> {
            String region = r.p("region").trim();
            List<ForumThread> list = new ArrayList<ForumThread>();
            for (ForumThread t : r.store.threads.values()) if (region.isEmpty() || region.equalsIgnoreCase(t.region)) list.add(t);
            return threadList(r, sort(list, r.p("order_by")));
        });
        s.route("GET", "/user/thread", auth((r, u) -> {
            List<ForumThread> list = new ArrayList<ForumThread>();
            for (ForumThread t : r.store.threads.values()) if (t.authorid == u.uid) list.add(t);
            Collections.reverse(list);
            return threadList(r, list);
        }));
        s.route("GET", "/user/fav", auth((r, u) -> {
            List<ForumThread> list = new ArrayList<ForumThread>();
            for (String fav : r.store.favourites) {
                String[] p = fav.split(":");
                ForumThread t = r.store.threads.get(Integer.parseInt(p[1]));
                if (Integer.parseInt(p[0]) == u.uid && t != null) list.add(0, t);
            }
            return threadList(r, list);
        }));
        s.route("GET", "/user/reply", auth((r, u) -> {
            List<Post> list = new ArrayList<Post>();
            for (Post p : r.store.posts.values()) if (p.authorid == u.uid && position(r.store, p) > 1) list.add(0, p);
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (Post p : page(list, r.page(), THREADS_PER_PAGE)) {
                JSONObject o = threadJson(r.store, r.store.threads.get(p.tid));
                put(o, "post", obj("pid", p.pid, "subject", p.subject, "position", position(r.store, p), "author", p.author,
                        "authorid", p.authorid, "dateline", p.dateline, "source_device", p.sourceDevice, "message", p.message));
                out.add(o);
            }
            return listResp(list.size(), r.page(), out);
        }));
        s.route("GET", "/forum/thread", r -> {
            Post byPid = r.store.posts.get(r.pi("pid", 0));
            ForumThread t = r.store.threads.get(byPid != null ? byPid.tid : r.pi("tid", 0));
            if (t == null) return fail(2, "tid", "No such thread");
            int page = byPid != null ? (position(r.store, byPid) - 1) / POSTS_PER_PAGE + 1 : r.page();
            t.views++;
            boolean html = r.p("html").equals("1");
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (Post p : page(t.posts, page, POSTS_PER_PAGE)) out.add(postJson(r.store, p, html));
            Forum f = r.store.forums.get(t.fid);
            return Resp.json(obj("result_code", 1, "forum_name", f == null ? "" : f.name, "fid", t.fid, "tid", t.tid, "subject", t.subject,
                    "total", t.posts.size(), "current_page", page, "author", t.author, "result", arr(out)));
        });
        s.route("POST", "/forum/fav", auth((r, u) -> {
            ForumThread t = r.store.threads.get(r.pi("id", 0));
            if (t == null || !(r.p("idtype").isEmpty() || r.p("idtype").equals("tid"))) return fail(2, "id", "No such thread");
            if (!r.store.favourites.add(u.uid + ":" + t.tid)) return fail(4, "id", "Already in favourites");
            return ok(null);
        }));
        s.route("POST", "/post", auth(ForumApi::post));
        s.route("GET", "/post/(\\d+)/edit", auth((r, u) -> {
            Post p = r.store.posts.get(r.gi(1));
            if (p == null) return fail(2, "pid", "No such post");
            if (p.authorid != u.uid) return fail(4, "pid", "You can not edit this post");
            JSONObject o = postJson(r.store, p, false);
            put(o, "position", position(r.store, p));
            return ok(o);
        }));
        s.route("PUT", "/post/(\\d+)", auth((r, u) -> {
            Post p = r.store.posts.get(r.gi(1));
            if (p == null) return fail(2, "pid", "No such post");
            if (p.authorid != u.uid) return fail(4, "pid", "You can not edit this post");
            if (r.p("message").trim().isEmpty()) return fail(2, "message", "Message is empty");
            ForumThread t = r.store.threads.get(p.tid);
            if (r.has("subject") && !r.p("subject").trim().isEmpty() && position(r.store, p) == 1) {
                p.subject = r.p("subject").trim();
                t.subject = p.subject;
            }
            p.message = r.p("message").trim();
            for (String a : r.p("delete_aid").split(",")) p.aids.remove(Integer.valueOf(num(a)));
            addAids(r.store, u, p, r.p("new_aid"));
            return ok(postJson(r.store, p, false));
        }));
        s.route("POST", "/forum/attach", auth((r, u) -> {
            BackendServer.Part file = r.files.get("file");
            if (file == null || file.data.length == 0) return env(-2, null);
            if (file.data.length > 5 * 1024 * 1024) return env(-3, null);
            if (BackendServer.imageTypeOrNull(file.data) == null) return env(-4, null);
            Attachment a = new Attachment();
            a.aid = r.store.next("aid");
            a.uid = u.uid;
            a.image = true;
            a.data = file.data;
            int[] size = BackendServer.imageSize(file.data);
            a.width = size[0];
            a.height = size[1];
            r.store.attachments.put(a.aid, a);
            return env(a.aid, obj("aid", a.aid, "url", attachUrl(a)));
        }));
        s.route("GET", "/forum/attachment/(\\d+)(?:\\.\\w+)?", r -> {
            Attachment a = r.store.attachments.get(r.gi(1));
            if (a == null) return fail(404, "aid", "No such attachment");
            return Resp.image(a.data);
        });
    }

    private static Resp post(Req r, User u) {
        Store st = r.store;
        String message = r.p("message").trim();
        if (message.isEmpty()) return fail("2", "message", "Message is empty");
        ForumThread t;
        Post quoted = null;
        boolean newThread = !r.has("tid") || r.p("tid").isEmpty();
        if (!newThread) {
            t = st.threads.get(r.pi("tid", 0));
            if (t == null) return fail("2", "tid", "No such thread");
            if (r.has("pid") && !r.p("pid").isEmpty()) {
                quoted = st.posts.get(r.pi("pid", 0));
                if (quoted == null || quoted.tid != t.tid) return fail("2", "pid", "No such post");
            }
        } else {
            int fid = r.pi("fid", 0); // a region board's topic names no forum (0): its board lists it by region
            Forum f = st.forums.get(fid);
            if (f == null ? r.p("region").trim().isEmpty() : !f.children.isEmpty()) return fail("2", "fid", "No such forum");
            if (r.p("subject").trim().isEmpty()) return fail("2", "subject", "Subject is empty");
            t = new ForumThread();
            t.tid = st.next("tid");
            t.fid = fid;
            t.subject = r.p("subject").trim();
            t.author = u.username;
            t.authorid = u.uid;
            t.dateline = Store.now();
            t.region = r.p("region").trim();
            st.threads.put(t.tid, t);
        }
        Post p = new Post();
        p.pid = st.next("pid");
        p.tid = t.tid;
        p.fid = t.fid;
        p.subject = newThread ? t.subject : "";
        p.author = u.username;
        p.authorid = u.uid;
        p.message = message;
        p.dateline = Store.now();
        if (quoted != null) {
            p.quotePid = quoted.pid;
            p.quote = quoted.author + " wrote: " + AccountApi.summary(quoted.message, 100);
        }
        addAids(st, u, p, r.p("aid"));
        t.posts.add(p);
        st.posts.put(p.pid, p);
        t.lastpost = p.dateline;
        t.lastposter = u.username;
        String from = t.tid + "," + p.pid;
        if (!newThread && t.authorid != u.uid) {
            st.notify(t.authorid, u, "post", "post", from, u.username + " replied to your thread " + t.subject, String.valueOf(p.pid));
        }
        if (quoted != null && quoted.authorid != u.uid && quoted.authorid != t.authorid) {
            st.notify(quoted.authorid, u, "post", "post", from, u.username + " quoted your post in " + t.subject, String.valueOf(p.pid));
        }
        return env("1", obj("fid", t.fid, "tid", t.tid, "pid", p.pid, "position", t.posts.size()));
    }

    private static void addAids(Store st, User u, Post p, String aids) {
        for (String s : aids.split(",")) {
            Attachment a = st.attachments.get(num(s));
            if (a != null && a.uid == u.uid && !p.aids.contains(a.aid)) p.aids.add(a.aid);
        }
    }

    private static Resp threadList(Req r, List<ForumThread> list) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (ForumThread t : page(list, r.page(), THREADS_PER_PAGE)) out.add(threadJson(r.store, t));
        return listResp(list.size(), r.page(), out);
    }

    /** Sticky threads first, then by the order: dateline, views, replies, else last post (newest first). */
    private static List<ForumThread> sort(List<ForumThread> list, String order) {
        Comparator<ForumThread> by;
        if (order.equals("dateline")) by = Comparator.comparing((ForumThread t) -> t.dateline);
        else if (order.equals("views")) by = Comparator.comparing((ForumThread t) -> t.views);
        else if (order.equals("replies")) by = Comparator.comparing((ForumThread t) -> t.posts.size());
        else by = Comparator.comparing((ForumThread t) -> t.lastpost + String.format("%09d", t.tid));
        Collections.sort(list, Comparator.comparing((ForumThread t) -> t.displayorder).thenComparing(by).reversed());
        return list;
    }

    private static boolean isChild(Forum f, int fid) {
        for (Forum c : f.children) if (c.fid == fid || isChild(c, fid)) return true;
        return false;
    }

    private static JSONObject forumJson(Store st, Forum f) {
        JSONObject o = obj("fid", f.fid, "name", f.name);
        if (!f.children.isEmpty()) {
            JSONArray a = new JSONArray();
            for (Forum c : f.children) a.put(forumJson(st, c));
            return put(o, "forums", a);
        }
        ForumThread last = null;
        int count = 0;
        for (ForumThread t : st.threads.values()) {
            if (t.fid != f.fid) continue;
            count++;
            if (last == null || t.lastpost.compareTo(last.lastpost) >= 0) last = t;
        }
        return put(put(put(put(o, "threads", count), "lastpost_subject", last == null ? "" : last.subject),
                "lastpost_time", last == null ? "" : last.lastpost), "lastpost_author", last == null ? "" : last.lastposter);
    }

    static JSONObject threadJson(Store st, ForumThread t) {
        JSONArray thumbs = new JSONArray();
        Post first = t.posts.get(0);
        for (int aid : first.aids) {
            Attachment a = st.attachments.get(aid);
            if (a != null && a.image) thumbs.put(attachUrl(a));
        }
        return obj("fid", t.fid, "tid", t.tid, "subject", t.subject, "author", t.author, "authorid", t.authorid,
                "dateline", t.dateline, "lastpost", t.lastpost, "lastposter", t.lastposter, "replies", t.posts.size() - 1,
                "views", t.views, "displayorder", t.displayorder, "region", t.region,
                "intro", AccountApi.summary(first.message, 100), "thumbs", thumbs);
    }

    /** A post; html renders the message (escaped text with its BBCode as HTML, quote block, image links), else the raw text. */
    static JSONObject postJson(Store st, Post p, boolean html) {
        JSONArray atts = new JSONArray();
        StringBuilder images = new StringBuilder();
        for (int aid : p.aids) {
            Attachment a = st.attachments.get(aid);
            if (a == null) continue;
            atts.put(obj("aid", a.aid, "width", a.width, "isimage", a.image ? "1" : "0", "url", attachUrl(a)));
            images.append("<a href=\"").append(attachUrl(a)).append("\"><img src=\"").append(attachUrl(a)).append("\"></a>");
        }
        JSONArray meta = new JSONArray();
        if (!p.quote.isEmpty()) meta.put(obj("type", 1, "body", p.quote));
        String message = p.message;
        if (html) {
            message = (p.quote.isEmpty() ? "" : "<blockquote>" + AccountApi.esc(p.quote) + "</blockquote>")
                    + bbcode(AccountApi.esc(p.message)).replace("\n", "<br />") + (images.length() > 0 ? "<br />" + images : "");
        }
        return obj("fid", p.fid, "tid", p.tid, "pid", p.pid, "subject", p.subject, "author", p.author, "authorid", p.authorid,
                "dateline", p.dateline, "source_device", p.sourceDevice, "message", message, "attachments", atts, "metadata", meta);
    }

    /** The BBCode tags the app's own parser knows (b, color, url, img) as HTML, in escaped text. */
    static String bbcode(String s) {
        return s.replaceAll("(?is)\\[b\\](.*?)\\[/b\\]", "<b>$1</b>")
                .replaceAll("(?is)\\[color=([#\\w]+)\\](.*?)\\[/color\\]", "<font color=\"$1\">$2</font>")
                .replaceAll("(?is)\\[url=([^\\]\\s]+)\\](.*?)\\[/url\\]", "<a href=\"$1\">$2</a>")
                .replaceAll("(?is)\\[url\\]([^\\[\\s]+)\\[/url\\]", "<a href=\"$1\">$1</a>")
                .replaceAll("(?is)\\[img\\]([^\\[\\s]+)\\[/img\\]", "<img src=\"$1\">");
    }

    static String attachUrl(Attachment a) {
        return "http://cdn.service.example/forum/attachment/" + a.aid + ".jpg";
    }

    static int position(Store st, Post p) {
        ForumThread t = st.threads.get(p.tid);
        return t == null ? 0 : t.posts.indexOf(p) + 1;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
