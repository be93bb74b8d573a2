/*
 * Stand-in for the app's backend, which can't be had: the baby side of BackendServer. Baby profiles,
 * family sharing (codes, requests, invites, relations), growth records and export, milestones and
 * vaccines against the server's own small tables, and baby photos (uploads kept in memory and served
 * back at their image URL), all on the in-memory Store.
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
import com.solvelin.backend.Store.Baby;
import com.solvelin.backend.Store.BabyMilestone;
import com.solvelin.backend.Store.BabyVaccine;
import com.solvelin.backend.Store.FamilyRequest;
import com.solvelin.backend.Store.Growth;
import com.solvelin.backend.Store.Invite;
import com.solvelin.backend.Store.Photo;
import com.solvelin.backend.Store.Relation;
import com.solvelin.backend.Store.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

final class BabyApi {

    static void register(BackendServer s) {
        // ---- baby profiles ----
        s.route("GET", "/babyprofile", r -> {
            User u = r.me();
            if (u == null) return Resp.json(obj("result_code", "-1"));
            JSONArray a = new JSONArray();
            for (Relation rel : r.store.relations) if (rel.uid == u.uid) a.put(babyJson(r.store, r.store.babies.get(rel.bid), u));
            // BabyListResponseListener takes an empty result_code for success.
            return Resp.json(obj("result_code", "", "result", a));
        });
        s.route("POST", "/babyprofile", auth((r, u) -> {
            Resp bad = checkBabyFields(r, true);
            if (bad != null) return bad;
            Baby b = new Baby();
            b.id = r.store.next("bid");
            b.uid = u.uid;
            do b.code = r.store.token(3).toUpperCase(Locale.US); while (r.store.babyByCode(b.code) != null);
            setBabyFields(r, b);
            r.store.babies.put(b.id, b);
            r.store.addRelation(u.uid, b.id, 1, r.p("relation").trim());
            JSONObject o = obj("result_code", 1, "result", babyJson(r.store, b, u), "new_create_id", b.id, "id", b.id);
            return Resp.json(o);
        }));
        s.route("PUT", "/babyprofile/(\\d+)", auth((r, u) -> {
            Baby b = r.store.babyOf(u, r.gi(1));
            if (b == null) return fail(2, "id", "No such baby");
            if (!r.store.isParent(u, b.id)) return fail(403, "id", "Only a parent can edit this profile");
            Resp bad = checkBabyFields(r, false);
            if (bad != null) return bad;
            setBabyFields(r, b);
            if (!r.p("relation").trim().isEmpty()) r.store.relation(u.uid, b.id).relation = r.p("relation").trim();
            return ok(babyJson(r.store, b, u));
        }));
        s.route("DELETE", "/babyprofile/(\\d+)", auth((r, u) -> {
            Baby b = r.store.babyOf(u, r.gi(1));
            if (b == null) return fail(2, "id", "No such baby");
            if (b.uid == u.uid) {
                for (Relation rel : r.store.relationsOf(b.id)) {
                    if (rel.uid != u.uid) r.store.notify(rel.uid, u, "family", "familydelete", String.valueOf(b.id), u.username + " deleted " + b.name, b.name);
                }
                deleteBaby(r.store, b.id);
            } else {
                r.store.relations.remove(r.store.relation(u.uid, b.id));
            }
            return ok(null);
        }));
        s.route("POST", "/babyprofile/updateavatar", auth((r, u) -> {
            Baby b = r.store.babyOf(u, r.pi("id", 0));
            if (b == null) return fail(2, "id", "No such baby");
            BackendServer.Part p = r.files.get("avatar");
            if (p == null || BackendServer.imageTypeOrNull(p.data) == null) return fail(2, "avatar", "Not an image");
            b.avatar = p.data;
            b.avatarVersion++;
            return ok(obj("avatar", avatarUrl(b)));
        }));
        s.route("GET", "/babyavatar/(\\d+)/(\\d+)\\.jpg", r -> {
            Baby b = r.store.babies.get(r.gi(1));
            return b != null && b.avatar != null ? Resp.image(b.avatar) : Resp.png(Store.colorOf("baby" + r.gi(1)), 120);
        });

        // ---- family sharing ----
        s.route("GET", "/family/findbaby", auth((r, u) -> {
            Baby b = findByCode(r.store, r.p("baby_code"));
            JSONArray a = new JSONArray();
            if (b != null) a.put(babyJson(r.store, b, u));
            return ok(a);
        }));
        s.route("POST", "/family/add", auth(BabyApi::familyAdd));
        s.route("GET", "/family/getrequest", auth((r, u) -> {
            if (r.store.babyOf(u, r.pi("bid", 0)) == null) return fail(403, "bid", "Not your baby");
            JSONArray a = new JSONArray();
            for (FamilyRequest q : r.store.familyRequests) {
                if (q.bid == r.pi("bid", 0) && q.status.equals("0")) {
                    a.put(obj("id", q.id, "uid", q.uid, "username", AccountApi.name(r.store, q.uid), "bid", q.bid, "role", q.role,
                            "relation", q.relation, "timestamp", q.timestamp, "rtimestamp", q.rtimestamp, "status", q.status,
                            "note", q.note, "rnote", q.rnote));
                }
            }
            return ok(a);
        }));
        s.route("POST", "/family/approve", auth((r, u) -> answerRequest(r, u, true)));
        s.route("POST", "/family/reject", auth((r, u) -> answerRequest(r, u, false)));
        s.route("GET", "/family/invite", auth((r, u) -> {
            Baby b = r.store.babyOf(u, r.pi("bid", 0));
            if (b == null) return fail(403, "bid", "Not your baby");
            Invite inv = new Invite();
            inv.token = r.store.token(6);
            inv.bid = b.id;
            inv.uid = u.uid;
            inv.relation = r.p("relation").trim();
            r.store.invites.put(inv.token, inv);
            return ok(obj("username", u.username, "token", inv.token, "relation", inv.relation, "baby_name", b.name));
        }));
        s.route("POST", "/family/update", auth((r, u) -> {
            Relation rel = relationById(r.store, r.pi("relation_id", 0));
            if (rel == null) return fail(2, "relation_id", "No such relation");
            if (rel.uid != u.uid && !r.store.isParent(u, rel.bid)) return fail(403, "relation", "You can not change this relation");
            if (r.p("relation").trim().isEmpty()) return fail(2, "relation", "Invalid relation");
            rel.relation = r.p("relation").trim();
            return ok(obj("id", rel.id, "relation", rel.relation));
        }));
        s.route("POST", "/family/delete", auth((r, u) -> {
            Relation rel = relationById(r.store, r.pi("relation_id", 0));
            if (rel == null) return fail(2, "relation_id", "No such relation");
            if (rel.uid != u.uid && !r.store.isParent(u, rel.bid)) return fail(403, "relation", "You can not remove this member");
            int parents = 0;
            for (Relation x : r.store.relationsOf(rel.bid)) if (x.role == 1) parents++;
            if (rel.role == 1 && parents == 1) return fail(403, "relation", "A baby needs at least one parent");
            r.store.relations.remove(rel);
            Baby b = r.store.babies.get(rel.bid);
            if (rel.uid != u.uid) r.store.notify(rel.uid, u, "family", "familydelete", String.valueOf(rel.bid), u.username + " removed you from " + b.name, b.name);
            return ok(null);
        }));

        // ---- growth data ----
        s.route("GET", "/babydata/get/(\\d+)/(\\d+)", auth((r, u) -> {
            if (r.store.babyOf(u, r.gi(1)) == null) return fail(403, "bid", "Not your baby");
            List<Growth> list = new ArrayList<Growth>();
            for (Growth g : r.store.growth) if (g.bid == r.gi(1) && g.type == r.gi(2)) list.add(g);
            Collections.sort(list, (a, b) -> a.date.compareTo(b.date));
            JSONArray a = new JSONArray();
            for (Growth g : list) a.put(growthJson(g));
            return ok(a);
        }));
        s.route("GET", "/babydata/get_latest/(\\d+)", auth((r, u) -> {
            if (r.store.babyOf(u, r.gi(1)) == null) return fail(403, "bid", "Not your baby");
            JSONArray a = new JSONArray();
            for (int type = 1; type <= 3; type++) {
                Growth latest = null;
                for (Growth g : r.store.growth) if (g.bid == r.gi(1) && g.type == type && (latest == null || g.date.compareTo(latest.date) >= 0)) latest = g;
                if (latest != null) a.put(growthJson(latest));
            }
            return ok(a);
        }));
        s.route("POST", "/babydata", auth((r, u) -> {
            Baby b = r.store.babyOf(u, r.pi("profile_id", 0));
            if (b == null) return fail("2", "profile_id", "No such baby");
            int type = r.pi("type", 0);
            String date = Store.normDate(r.p("date"));
            double value;
            try {
                value = Double.parseDouble(r.p("data").trim());
            } catch (NumberFormatException e) {
                value = -1;
            }
            if (type < 1 || type > 3 || date == null || !(value > 0)) return fail("2", "data", "Invalid record");
            Growth g = null;
            for (Growth x : r.store.growth) if (x.bid == b.id && x.type == type && x.date.equals(date)) g = x;
            if (g == null) {
                g = new Growth();
                g.id = r.store.next("growth");
                g.bid = b.id;
                g.type = type;
                g.date = date;
                r.store.growth.add(g);
            }
            g.data = r.p("data").trim();
            return env("1", growthJson(g));
        }));
        s.route("GET", "/babydata/delete/(\\d+)/(\\d+)/([^/]+)", auth((r, u) -> {
            if (r.store.babyOf(u, r.gi(1)) == null) return fail("4", "bid", "Not your baby");
            String date = Store.normDate(r.g(3));
            boolean removed = r.store.growth.removeIf(g -> g.bid == r.gi(1) && g.type == r.gi(2) && g.date.equals(date));
            return removed ? env("1", null) : fail("4", "date", "No such record");
        }));
        s.route("GET", "/babydata/export/(\\d+)", auth((r, u) -> {
            Baby b = r.store.babyOf(u, r.gi(1));
            if (b == null) return fail(403, "bid", "Not your baby");
            TreeMap<String, String[]> rows = new TreeMap<String, String[]>();
            for (Growth g : r.store.growth) {
                if (g.bid != b.id) continue;
                if (!rows.containsKey(g.date)) rows.put(g.date, new String[] { "", "", "" });
                rows.get(g.date)[g.type - 1] = g.data;
            }
            StringBuilder sb = new StringBuilder("Date\tHeight (cm)\tWeight (kg)\tHead circumference (cm)\r\n");
            for (String date : rows.keySet()) sb.append(date).append('\t').append(String.join("\t", rows.get(date))).append("\r\n");
            String ext = r.p("format").equals("xls") ? "xls" : "txt";
            String path = r.store.token(8) + "/growth_" + b.id + "." + ext;
            r.store.exports.put(path, sb.toString().getBytes(StandardCharsets.UTF_8));
            return ok(obj("export_url", "http://cdn.service.example/export/" + path));
        }));
        s.route("GET", "/export/(\\w+/[^/]+)", r -> {
            byte[] data = r.store.exports.get(r.g(1));
            if (data == null) return fail(404, "file", "No such file");
            return new Resp(r.g(1).endsWith(".xls") ? "application/vnd.ms-excel" : "text/plain; charset=utf-8", data);
        });

        // ---- milestones ----
        s.route("GET", "/milestone", r -> ok(milestones(r.store, null, r.p("when"))));
        s.route("GET", "/babymilestone/getfull", auth((r, u) -> {
            Baby b = r.store.babyOf(u, r.pi("bid", 0));
            if (b == null) return fail(403, "bid", "Not your baby");
            return ok(milestones(r.store, b, r.p("when")));
        }));
        s.route("POST", "/babymilestone", auth((r, u) -> saveMilestone(r, u, null)));
        s.route("PUT", "/babymilestone/(\\d+)", auth((r, u) -> {
            BabyMilestone m = r.store.babyMilestones.get(r.gi(1));
            if (m == null || r.store.babyOf(u, m.bid) == null) return fail(2, "id", "No such milestone");
            return saveMilestone(r, u, m);
        }));
        s.route("DELETE", "/babymilestone/(\\d+)", auth((r, u) -> {
            BabyMilestone m = r.store.babyMilestones.get(r.gi(1));
            if (m == null || r.store.babyOf(u, m.bid) == null) return fail(2, "id", "No such milestone");
            r.store.babyMilestones.remove(m.id);
            return ok(null);
        }));

        // ---- vaccines ----
        s.route("GET", "/babyvaccine/getfull", auth(BabyApi::vaccines));
        s.route("POST", "/babyvaccine", auth((r, u) -> saveVaccine(r, u, null)));
        s.route("PUT", "/babyvaccine/(\\d+)", auth((r, u) -> {
            BabyVaccine v = r.store.babyVaccines.get(r.gi(1));
            if (v == null || r.store.babyOf(u, v.bid) == null) return fail(2, "id", "No such record");
            return saveVaccine(r, u, v);
        }));
        s.route("DELETE", "/babyvaccine/(\\d+)", auth((r, u) -> {
            BabyVaccine v = r.store.babyVaccines.get(r.gi(1));
            if (v == null || r.store.babyOf(u, v.bid) == null) return fail(2, "id", "No such record");
            r.store.babyVaccines.remove(v.id);
            return ok(null);
        }));

        // ---- photos ----
        s.route("GET", "/myphoto", auth((r, u) -> {
            Baby b = r.store.babyOf(u, r.pi("bid", 0));
            if (b == null) return fail(403, "bid", "Not your baby");
            List<Photo> list = new ArrayList<Photo>();
            for (Photo p : r.store.photos.values()) if (p.bid == b.id && (p.permission != 0 || p.uid == u.uid)) list.add(p);
            Collections.sort(list, (x, y) -> y.eventAt.compareTo(x.eventAt) != 0 ? y.eventAt.compareTo(x.eventAt) : y.no - x.no);
            JSONArray a = new JSONArray();
            for (Photo p : page(list, r.page(), 20)) {
                BabyMilestone m = milestoneOf(r.store, p);
                a.put(obj("photo_id", p.key(), "Title", p.title, "EventAt", eventSeconds(p.eventAt), "Width", p.width, "Height", p.height,
                        "Uid", p.uid, "Username", AccountApi.name(r.store, p.uid), "Album_id", p.mid,
                        "Album", m == null ? "" : milestoneName(m), "when_label", Store.ageLabel(b.birthday, p.eventAt.substring(0, 10)),
                        "Permission", p.permission));
            }
            return ok(a);
        }));
        s.route("POST", "/myphoto", auth((r, u) -> {
            Baby b = r.store.babyOf(u, r.pi("BabyId", 0));
            if (b == null) return fail(2, "BabyId", "No such baby");
            BackendServer.Part file = r.files.get("Photo");
            if (file == null || BackendServer.imageTypeOrNull(file.data) == null) return fail(2, "Photo", "Not an image");
            Photo p = new Photo();
            p.no = r.store.next("photo");
            p.bid = b.id;
            p.uid = u.uid;
            p.token = r.store.token(8);
            p.title = r.p("Title").trim();
            p.permission = r.pi("Permission", 1);
            p.mid = r.pi("Mid", 0);
            p.eventAt = Store.now();
            p.data = file.data;
            int[] size = BackendServer.imageSize(file.data);
            p.width = size[0];
            p.height = size[1];
            r.store.photos.put(p.no, p);
            return ok(obj("UpostId", p.key(), "photo_id", p.key()));
        }));
        s.route("POST", "/myphoto/delete_batch", auth((r, u) -> {
            JSONArray done = new JSONArray(), failed = new JSONArray();
            for (String id : r.p("photo_id").split(",")) {
                if (id.trim().isEmpty()) continue;
                Photo p = photoById(r.store, id.trim());
                if (p != null && (p.uid == u.uid || r.store.isParent(u, p.bid))) {
                    r.store.photos.remove(p.no);
                    for (BabyMilestone m : r.store.babyMilestones.values()) m.photos.remove(p.key());
                    done.put(id.trim());
                } else {
                    failed.put(id.trim());
                }
            }
            return ok(obj("success_photo_ids", done, "failed_photo_ids", failed));
        }));
        s.route("PUT", "/myphoto/(.+)", auth((r, u) -> {
            String id;
            try {
                String b64 = r.g(1).replaceAll("\\s", "").replace('-', '+').replace('_', '/');
                id = new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                id = "";
            }
            Photo p = photoById(r.store, id);
            if (p == null || r.store.babyOf(u, p.bid) == null) return fail(2, "photo_id", "No such photo");
            boolean owner = p.uid == u.uid || r.store.isParent(u, p.bid);
            if (!owner) return fail(403, "photo_id", "You can not edit this photo");
            if (r.has("Title")) p.title = r.p("Title").trim();
            if (!r.p("EventAt").isEmpty() || !r.p("EventAtTime").isEmpty()) {
                String date = r.p("EventAt").isEmpty() ? p.eventAt.substring(0, 10) : Store.normDate(r.p("EventAt"));
                String time = r.p("EventAtTime").isEmpty() ? p.eventAt.substring(11) : Store.normTime(r.p("EventAtTime"));
                if (date == null || time == null) return fail(2, "EventAt", "Invalid date");
                p.eventAt = date + " " + time;
            }
            if (r.has("Permission")) p.permission = r.pi("Permission", p.permission);
            Baby b = r.store.babies.get(p.bid);
            return ok(obj("EventAt", eventSeconds(p.eventAt), "when_label", Store.ageLabel(b.birthday, p.eventAt.substring(0, 10)),
                    "Title", p.title, "Permission", p.permission));
        }));
        s.route("GET", "/(\\d+)/(\\d+)/([0-9a-f]+)/(\\d+)\\.jpg", r -> {
            Photo p = r.store.photos.get(r.gi(2));
            if (p == null || p.bid != r.gi(1) || !p.token.equals(r.g(3))) return fail(404, "photo", "No such photo");
            return Resp.image(p.data);
        });
    }

    // ---- babies ----

    static JSONObject babyJson(Store st, Baby b, User me) {
        Relation my = me == null ? null : st.relation(me.uid, b.id);
        JSONArray rels = new JSONArray();
        for (Relation r : st.relationsOf(b.id)) {
            rels.put(obj("id", r.id, "uid", r.uid, "bid", r.bid, "username", AccountApi.name(st, r.uid), "role", r.role,
                    "relation", r.relation, "timestamp", r.timestamp));
        }
        JSONArray posts = ContentApi.stagePostsFor(b.birthday);
        return obj("id", b.id, "uid", b.uid, "name", b.name, "birthday", b.birthday, "gender", b.gender,
                "age", Store.ageLabel(b.birthday, Store.today()), "avatar", avatarUrl(b), "posts", posts, "code", b.code,
                "my_relation_id", my == null ? "" : my.id, "my_relation", my == null ? "" : my.relation,
                "my_role", my == null ? 0 : my.role, "relations", rels);
    }

    static String avatarUrl(Baby b) {
        return "http://cdn.service.example/babyavatar/" + b.id + "/" + b.avatarVersion + ".jpg";
    }

    private static Resp checkBabyFields(Req r, boolean create) {
        if ((create || r.has("name")) && r.p("name").trim().isEmpty()) return fail(2, "name", "Please enter a name");
        if ((create || r.has("birthday")) && Store.normDate(r.p("birthday")) == null) return fail(2, "birthday", "Invalid birthday");
        return null;
    }

    private static void setBabyFields(Req r, Baby b) {
        if (r.has("name")) b.name = r.p("name").trim();
        if (r.has("birthday")) b.birthday = Store.normDate(r.p("birthday"));
        if (r.has("gender") || b.gender == null) b.gender = r.p("gender").isEmpty() ? "0" : r.p("gender");
    }

    private static Relation relationById(Store st, int id) {
        for (Relation r : st.relations) if (r.id == id) return r;
        return null;
    }

    private static void deleteBaby(Store st, int bid) {
        st.babies.remove(bid);
        st.relations.removeIf(x -> x.bid == bid);
        st.familyRequests.removeIf(x -> x.bid == bid);
        st.invites.values().removeIf(x -> x.bid == bid);
        st.growth.removeIf(x -> x.bid == bid);
        st.babyMilestones.values().removeIf(x -> x.bid == bid);
        st.babyVaccines.values().removeIf(x -> x.bid == bid);
        st.photos.values().removeIf(x -> x.bid == bid);
    }

    /** A baby by its share code or by an invite token. */
    private static Baby findByCode(Store st, String code) {
        Invite inv = st.invites.get(code.trim());
        return inv != null ? st.babies.get(inv.bid) : st.babyByCode(code);
    }

    private static Resp familyAdd(Req r, User u) {
        Store st = r.store;
        Baby b = findByCode(st, r.p("baby_code"));
        if (b == null) return fail(2, "baby_code", "No baby found with this code");
        if (st.relation(u.uid, b.id) != null) return fail(2, "baby_code", "You are already in this baby's family");
        Invite inv = st.invites.get(r.p("baby_code").trim());
        String relation = r.p("relation").trim().isEmpty() && inv != null ? inv.relation : r.p("relation").trim();
        if (relation.isEmpty()) return fail(2, "relation", "Invalid relation");
        if (inv != null) { // an invitation needs no approval
            st.invites.remove(inv.token);
            st.addRelation(u.uid, b.id, 2, relation);
            st.notify(inv.uid, u, "family", "familyapprove", String.valueOf(b.id), u.username + " joined " + b.name + "'s family", b.name);
            return ok(obj("bid", b.id, "status", "1"));
        }
        for (FamilyRequest q : st.familyRequests) {
            if (q.bid == b.id && q.uid == u.uid && q.status.equals("0")) return fail(2, "baby_code", "Request already sent");
        }
        FamilyRequest q = new FamilyRequest();
        q.id = st.next("familyrequest");
        q.uid = u.uid;
        q.bid = b.id;
        q.relation = relation;
        q.note = r.p("note");
        q.timestamp = Store.epochSeconds();
        st.familyRequests.add(q);
        for (Relation rel : st.relationsOf(b.id)) {
            if (rel.role == 1) st.notify(rel.uid, u, "family", "familyrequest", String.valueOf(b.id), u.username + " asks to join " + b.name + "'s family", b.name);
        }
        return ok(obj("id", q.id, "bid", b.id, "status", q.status));
    }

    private static Resp answerRequest(Req r, User u, boolean approve) {
        Store st = r.store;
        FamilyRequest q = null;
        for (FamilyRequest x : st.familyRequests) if (x.id == r.pi("id", 0)) q = x;
        if (q == null || !q.status.equals("0")) return fail(2, "id", "No such request");
        if (!st.isParent(u, q.bid)) return fail(403, "id", "Only a parent can answer this request");
        q.rtimestamp = Store.epochSeconds();
        q.rnote = r.p("note");
        Baby b = st.babies.get(q.bid);
        if (approve) {
            if (!r.p("relation").trim().isEmpty()) q.relation = r.p("relation").trim();
            q.status = "1";
            if (st.relation(q.uid, q.bid) == null) st.addRelation(q.uid, q.bid, 2, q.relation);
            st.notify(q.uid, u, "family", "familyapprove", String.valueOf(b.id), u.username + " approved your request for " + b.name, b.name);
        } else {
            q.status = "2";
        }
        return ok(obj("id", q.id, "status", q.status));
    }

    private static JSONObject growthJson(Growth g) {
        return obj("id", g.id, "profile_id", g.bid, "type", g.type, "date", g.date, "data", g.data);
    }

    // ---- milestones ----

    private static JSONObject milestones(Store st, Baby b, String whenParam) {
        int when;
        if (whenParam.equals("auto") || whenParam.isEmpty()) {
            when = b == null ? Store.MILESTONE_MONTHS[0] : Store.milestoneMonthFor(Store.monthsBetween(b.birthday, Store.today()));
        } else {
            try {
                when = Store.milestoneMonthFor(Integer.parseInt(whenParam.trim()));
            } catch (NumberFormatException e) {
                when = Store.MILESTONE_MONTHS[0];
            }
        }
        int i = 0;
        while (Store.MILESTONE_MONTHS[i] != when) i++;
        String label = when + " months";
        JSONArray rows = new JSONArray();
        for (int c = 1; c <= 3; c++) {
            int mid = (i + 1) * 10 + c;
            BabyMilestone rec = null;
            if (b != null) for (BabyMilestone m : st.babyMilestones.values()) if (m.bid == b.id && m.mid == mid) rec = m;
            rows.put(milestoneRow(mid, when, label, c, Store.MILESTONE_CATS[c], Store.MILESTONES[i][c - 1], rec));
        }
        if (b != null) {
            for (BabyMilestone m : st.babyMilestones.values()) {
                if (m.bid != b.id || m.mid != 0) continue;
                int bucket = m.date.isEmpty() ? Store.MILESTONE_MONTHS[0] : Store.milestoneMonthFor(Store.monthsBetween(b.birthday, m.date));
                if (bucket == when) rows.put(milestoneRow(0, when, label, 4, "My milestones", m.mname, m));
            }
        }
        return obj("title", "Milestones at " + label,
                "note1", "Most children reach these milestones by " + label + ".",
                "note2", "Every child develops at their own pace; tap a milestone to record the date.",
                "note3", "If you are worried about your child's development, talk to your doctor.",
                "rows", rows, "dr_rows", new JSONArray().put(obj("name", Store.MILESTONES[i][3])));
    }

    private static JSONObject milestoneRow(int id, int when, String label, int cat, String catLabel, String name, BabyMilestone rec) {
        JSONArray ids = rec == null ? new JSONArray() : arr(rec.photos);
        return obj("id", id, "when", when, "when_label", label, "cat_id", cat, "cat_label", catLabel, "name", name,
                "date", rec == null ? "" : rec.date, "remark", rec == null ? "" : rec.remark,
                "babymilestone_id", rec == null ? 0 : rec.id, "photo_ids", ids, "photo_urls", ids);
    }

    static String milestoneName(BabyMilestone m) {
        if (m.mid == 0) return m.mname;
        return Store.MILESTONES[m.mid / 10 - 1][m.mid % 10 - 1];
    }

    private static boolean validMid(int mid) {
        return mid / 10 >= 1 && mid / 10 <= Store.MILESTONE_MONTHS.length && mid % 10 >= 1 && mid % 10 <= 3;
    }

    private static BabyMilestone milestoneOf(Store st, Photo p) {
        for (BabyMilestone m : st.babyMilestones.values()) if (m.bid == p.bid && (m.photos.contains(p.key()) || (p.mid > 0 && m.mid == p.mid))) return m;
        return null;
    }

    /** POST (m == null) or PUT of a baby's milestone record. */
    private static Resp saveMilestone(Req r, User u, BabyMilestone m) {
        Store st = r.store;
        Baby b = st.babyOf(u, m != null && !r.has("bid") ? m.bid : r.pi("bid", 0));
        if (b == null || (m != null && m.bid != b.id)) return fail(2, "bid", "No such baby");
        int mid = r.has("mid") ? r.pi("mid", -1) : m != null && !r.has("mname") ? m.mid : 0;
        String mname = r.p("mname").trim();
        if (mid != 0 && !validMid(mid)) return fail(2, "mid", "No such milestone");
        if (mid == 0 && mname.isEmpty() && (m == null || m.mname.isEmpty())) return fail(2, "mname", "Please enter a name");
        String date = r.p("date").trim().isEmpty() ? "" : Store.normDate(r.p("date"));
        if (date == null) return fail(2, "date", "Invalid date");
        if (m == null && mid != 0) for (BabyMilestone x : st.babyMilestones.values()) if (x.bid == b.id && x.mid == mid) m = x;
        if (m == null) {
            m = new BabyMilestone();
            m.id = st.next("babymilestone");
            m.bid = b.id;
            st.babyMilestones.put(m.id, m);
        }
        m.mid = mid;
        if (mid == 0 && !mname.isEmpty()) m.mname = mname;
        if (mid != 0) m.mname = "";
        m.date = date;
        if (r.has("remark")) m.remark = r.p("remark");
        for (String id : r.p("delete_photo_ids").split(",")) {
            Photo p = photoById(st, id.trim());
            m.photos.remove(p == null ? id.trim() : p.key());
        }
        for (String id : (r.p("photo_ids") + "," + r.p("new_photo_ids")).split(",")) {
            Photo p = photoById(st, id.trim());
            if (p != null && p.bid == b.id && !m.photos.contains(p.key())) m.photos.add(p.key());
        }
        boolean put = r.method.equals("PUT");
        return ok(obj("id", m.id, "mid", put ? (Object) m.mid : String.valueOf(m.mid), "mname", milestoneName(m),
                "date", m.date, "remark", m.remark, "photo_ids", arr(m.photos)));
    }

    // ---- vaccines ----

    private static Resp vaccines(Req r, User u) {
        Store st = r.store;
        Baby b = st.babyOf(u, r.pi("bid", 0));
        if (b == null) return fail(403, "bid", "Not your baby");
        JSONArray rows = new JSONArray(), custom = new JSONArray();
        for (Object[] v : Store.VACCINES) {
            int id = (Integer) v[0], from = (Integer) v[1], to = (Integer) v[2], pay = (Integer) v[3];
            if (pay > r.pi("pay", 0)) continue;
            BabyVaccine rec = null;
            for (BabyVaccine x : st.babyVaccines.values()) if (x.bid == b.id && x.vid == id) rec = x;
            String due = Store.addMonths(b.birthday, from);
            String dueLabel = rec != null && rec.complete == 1 ? "Done" : due.compareTo(Store.today()) < 0 ? "Overdue since " + due : "Due on " + due;
            rows.put(obj("id", id, "when", from, "when_end", to, "when_label", from == 0 ? "At birth" : from == to ? from + " months" : from + "-" + to + " months",
                    "recommend_date", due, "recommend_date_label", dueLabel, "name", v[4], "desc", v[5],
                    "babyvaccine_id", rec == null ? 0 : rec.id, "complete", rec == null ? 0 : rec.complete,
                    "date", rec == null ? "" : rec.date, "remark", rec == null ? "" : rec.remark));
        }
        for (BabyVaccine x : st.babyVaccines.values()) {
            if (x.bid == b.id && x.vid == 0) {
                custom.put(obj("name", x.vname, "babyvaccine_id", x.id, "complete", x.complete, "date", x.date, "remark", x.remark));
            }
        }
        return ok(obj("title", "Vaccination schedule for " + b.name, "srcname", "Childhood Immunisation Programme",
                "srclink", "http://www.superbaby.hk/articles/111",
                "note1", "Vaccines given free of charge at Maternal and Child Health Centres.",
                "note2", "<p>Keep your baby's vaccination record card. If your child has a fever after a vaccine, read "
                        + "<a href=\"http://www.superbaby.hk/articles/111\">Fever in children</a>.</p>",
                "rows", rows, "custom_rows", custom));
    }

    private static Object[] vaccineById(int vid) {
        for (Object[] v : Store.VACCINES) if ((Integer) v[0] == vid) return v;
        return null;
    }

    /** POST (v == null) or PUT of a vaccine record. */
    private static Resp saveVaccine(Req r, User u, BabyVaccine v) {
        Store st = r.store;
        Baby b = st.babyOf(u, v != null ? v.bid : r.pi("bid", 0));
        if (b == null) return fail(2, "bid", "No such baby");
        int vid = r.has("vid") && !r.p("vid").trim().isEmpty() ? r.pi("vid", -1) : v != null && !r.has("vname") ? v.vid : 0;
        if (vid != 0 && vaccineById(vid) == null) return fail(2, "vid", "No such vaccine");
        if (vid == 0 && r.p("vname").trim().isEmpty() && (v == null || v.vname.isEmpty())) return fail(2, "vname", "Please enter a vaccine name");
        String date = r.p("date").trim().isEmpty() ? "" : Store.normDate(r.p("date"));
        if (date == null) return fail(2, "date", "Invalid date");
        if (v == null && vid != 0) for (BabyVaccine x : st.babyVaccines.values()) if (x.bid == b.id && x.vid == vid) v = x;
        if (v == null) {
            v = new BabyVaccine();
            v.id = st.next("babyvaccine");
            v.bid = b.id;
            st.babyVaccines.put(v.id, v);
        }
        v.vid = vid;
        v.vname = vid != 0 ? (String) vaccineById(vid)[4] : r.p("vname").trim().isEmpty() ? v.vname : r.p("vname").trim();
        v.date = date;
        v.complete = r.p("complete").equals("1") ? 1 : 0;
        if (r.has("remark")) v.remark = r.p("remark");
        boolean put = r.method.equals("PUT");
        return ok(obj("id", v.id, "date", v.date, "complete", String.valueOf(v.complete), "remark", v.remark,
                "vid", put ? (Object) v.vid : v.vid == 0 ? "" : String.valueOf(v.vid), "vname", v.vname));
    }

    // ---- photos ----

    /** EventAt as the app reads it (EditPhotoInfoFragment): seconds since 1970, as text. */
    static String eventSeconds(String eventAt) {
        java.time.LocalDateTime t = java.time.LocalDateTime.parse(eventAt.replace(' ', 'T'));
        return String.valueOf(t.atZone(java.time.ZoneId.systemDefault()).toEpochSecond());
    }

    /** A photo by its full key or its two-part id ("ph@@n"). */
    static Photo photoById(Store st, String id) {
        String[] p = id.split("@@");
        if (p.length < 2 || !p[0].equals("ph")) return null;
        try {
            return st.photos.get(Integer.parseInt(p[1]));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
