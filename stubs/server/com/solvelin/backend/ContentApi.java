/*
 * Stand-in for the app's backend, which can't be had: the content side of BackendServer. The
 * server's own small article catalogue (categories, grid, search, article, author), read counts,
 * per-user bookmarks, recommendations, stage posts and the doctor directory.
 */
package com.solvelin.backend;

import static com.solvelin.backend.BackendServer.auth;
import static com.solvelin.backend.BackendServer.env;
import static com.solvelin.backend.BackendServer.fail;
import static com.solvelin.backend.BackendServer.obj;
import static com.solvelin.backend.BackendServer.ok;
import static com.solvelin.backend.BackendServer.page;

import com.solvelin.backend.BackendServer.Req;
import com.solvelin.backend.BackendServer.Resp;
import com.solvelin.backend.Store.Article;
import com.solvelin.backend.Store.Author;
import com.solvelin.backend.Store.Category;
import com.solvelin.backend.Store.Doctor;
import com.solvelin.backend.Store.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adds GET routes for categories, the article grid, search, articles, authors, read counts,
 * bookmarks, recommendations, stage posts and doctors, and every handler reads or changes the
 * shared Store. Bookmarks are "uid:articleId" strings in one set, so a second add of the same pair
 * fails and listing scans the whole set. Lists are sorted newest first, or by views, and then cut
 * into 50-item pages. Recommendations use a stable sort, so articles in the baby's stage category
 * ("2" before the birthday, "3" under 12 months, "4" after that) come first and keep date order
 * within each group. For the doctor filters, a parameter that is empty or "null" matches every
 * doctor.
 */
final class ContentApi {

    static final int ARTICLES_PER_PAGE = 50, DOCTORS_PER_PAGE = 50;

    /** What a pregnancy month brings, for the stage posts. */
    private static final String[] PREGNANCY_NOTES = {
        "Your baby is a tiny cluster of cells; start taking folic acid.",
        "The heart begins to beat; morning sickness may start.",
        "Fingers and toes are forming; book your first check-up.",
        "Your baby can make a fist; energy often returns.",
        "You may feel the first movements.",
        "Your baby is about 30 cm long and can hear your voice.",
        "The eyes open; keep count of the kicks.",
        "Your baby gains weight quickly; pack your hospital bag.",
        "The lungs are nearly ready; rest as much as you can.",
        "Your baby is ready to be born any day now.",
    };

    static void register(BackendServer s) {
        s.route("GET", "/cat", r -> {
            JSONArray a = new JSONArray();
            for (Category c : r.store.categories) {
                if (String.valueOf(c.parent).equals(r.p("id").trim())) {
                    a.put(obj("id", String.valueOf(c.id), "name", c.name, "title", c.title, "type", c.type, "tab", c.type == 1 ? 1 : 0,
                            "parent", String.valueOf(c.parent)));
                }
            }
            return Resp.json(a);
        });
        s.route("GET", "/grid", r -> {
            List<Article> list = new ArrayList<Article>();
            for (Article a : r.store.articles.values()) if (inCategory(r.store, a, r.p("cat").trim())) list.add(a);
            sort(list, r.p("order_by"));
            return Resp.json(articleArray(r, page(list, r.page(), ARTICLES_PER_PAGE)));
        });
        s.route("GET", "/search/p", r -> {
            String q = r.p("search_string").trim().toLowerCase(Locale.ROOT);
            List<Article> list = new ArrayList<Article>();
            for (Article a : r.store.articles.values()) {
                String text = (a.title + " " + a.content.replaceAll("<[^>]*>", " ")).toLowerCase(Locale.ROOT);
                if (!q.isEmpty() && text.contains(q) && inCategory(r.store, a, r.p("Rootcatid").trim())) list.add(a);
            }
            sort(list, "date");
            return Resp.json(articleArray(r, page(list, r.page(), ARTICLES_PER_PAGE)));
        });
        s.route("GET", "/p/(\\d+)", r -> {
            Article a = r.store.articles.get(r.gi(1));
            if (a == null) return fail(404, "id", "Article not found");
            return Resp.json(articleJson(r.store, a, r.me()));
        });
        s.route("GET", "/author/profile/(\\d+)", r -> {
            Author a = r.store.authors.get(r.gi(1));
            if (a == null) return fail(404, "id", "Author not found");
            int count = 0;
            for (Article x : r.store.articles.values()) if (x.authorId == a.id) count++;
            return Resp.json(obj("id", String.valueOf(a.id), "name", a.name, "avatar", "http://cdn.site.example/img/author/" + a.id + ".png",
                    "content", a.content + "<p>" + count + " articles</p>"));
        });
        s.route("GET", "/article/read/(\\d+)", r -> {
            Article a = r.store.articles.get(r.gi(1));
            if (a == null) return fail(404, "id", "Article not found");
            a.views++;
            return ok(obj("views", a.views));
        });
        s.route("GET", "/bookmark/add/(\\d+)", auth((r, u) -> {
            if (!r.store.articles.containsKey(r.gi(1))) return fail(404, "id", "Article not found");
            if (!r.store.bookmarks.add(u.uid + ":" + r.gi(1))) return fail(2, "id", "Already bookmarked");
            return ok(null);
        }));
        s.route("GET", "/bookmark/remove/(\\d+)", auth((r, u) -> {
            if (!r.store.bookmarks.remove(u.uid + ":" + r.gi(1))) return fail(2, "id", "Bookmark not found");
            return ok(null);
        }));
        s.route("GET", "/bookmark", auth((r, u) -> {
            List<Article> list = new ArrayList<Article>();
            for (String b : r.store.bookmarks) {
                String[] p = b.split(":");
                Article a = r.store.articles.get(Integer.parseInt(p[1]));
                if (Integer.parseInt(p[0]) == u.uid && a != null) list.add(0, a);
            }
            return env("1", articleArray(r, page(list, r.page(), ARTICLES_PER_PAGE)));
        }));
        s.route("GET", "/recommend/articles", r -> {
            User u = r.me();
            Store.Baby b = u == null ? null : r.store.babyOf(u, r.pi("profile_id", 0));
            final String stageCat = b == null ? "" : stageCategory(b.birthday);
            List<Article> list = new ArrayList<Article>(r.store.articles.values());
            sort(list, "date");
            Collections.sort(list, Comparator.comparing((Article a) -> !Arrays.asList(a.categories.split(",")).contains(stageCat)));
            return ok(articleArray(r, page(list, r.page(), ARTICLES_PER_PAGE)));
        });
        s.route("GET", "/stage/(pregnancy|baby)/(\\d+)", r -> ok(stagePosts(r.g(1), r.gi(2))));

        // ---- doctors ----
        s.route("GET", "/doctor", r -> {
            List<Doctor> list = new ArrayList<Doctor>();
            for (Doctor d : r.store.doctors) {
                // the app filters by its region code (all these doctors are in Hong Kong, "hk"), its district name (DistrictUtils),
                // gender "1" male / "2" female and its specialty code
                if (match(r, "region", "hk") && match(r, "district", d.district) && match(r, "gender", d.gender.equals("F") ? "2" : "1")
                        && match(r, "specialty", d.specialty) && (isBlank(r.p("name")) || (d.name + " " + d.name2).toLowerCase(Locale.ROOT)
                                .contains(r.p("name").trim().toLowerCase(Locale.ROOT)))) list.add(d);
            }
            JSONArray rows = new JSONArray();
            for (Doctor d : page(list, r.page(), DOCTORS_PER_PAGE)) rows.put(doctorJson(d));
            return ok(obj("rows", rows, "total", list.size(), "current_page", r.page()));
        });
        s.route("GET", "/doctor/static", r -> {
            boolean ems = r.p("type").equals("ems");
            StringBuilder sb = new StringBuilder("<h3>").append(ems ? "Emergency services" : "Maternal and Child Health Centres").append("</h3><ul>");
            for (Doctor d : r.store.doctors) { // one service point per district the directory knows, in the asked region
                if (!match(r, "region", "hk")) continue; // the app's region code; the directory is Hong Kong's
                sb.append("<li>").append(AccountApi.esc(d.district)).append(ems ? " Hospital A&amp;E" : " Maternal and Child Health Centre")
                        .append(", ").append(AccountApi.esc(d.region)).append(ems ? " (24 hours)" : " (Mon-Sat 09:00-17:00)").append("</li>");
            }
            return ok(obj("content", sb.append("</ul>").toString()));
        });
        s.route("GET", "/doctor/read/(\\d+)", r -> {
            for (Doctor d : r.store.doctors) {
                if (d.id == r.gi(1)) {
                    d.views++;
                    return ok(obj("views", d.views));
                }
            }
            return fail(2, "id", "Doctor not found");
        });
    }

    // ---- articles ----

    /** Article JSON, in the keys gigcasa's BookmarkParser reads (written for this build: the app's parsers were absent). */
    static JSONObject articleJson(Store st, Article a, User me) {
        Author au = st.authors.get(a.authorId);
        String link = "http://www.parenting.example/articles/" + a.id;
        JSONArray names = new JSONArray(); // the article's categories by name, as the reader shows them
        for (String id : a.categories.split(",")) for (Category c : st.categories) if (String.valueOf(c.id).equals(id.trim())) names.put(c.name);
        return obj("id", String.valueOf(a.id), "title", a.title, "content", a.content, "date", a.date,
                "summary", plainText(a.content), // for the lists' rows
                "author_name", au == null ? "" : au.name, "author_id", String.valueOf(a.authorId), "categories", names,
                "source_url", link, "link", link, "image", a.image, "views", a.views,
                "bookmarked", me != null && st.bookmarks.contains(me.uid + ":" + a.id));
    }

    /** The text of an article's HTML: a block's tags part words, an inline tag doesn't; entities become their characters. */
    static String plainText(String html) {
        List<String> named = Arrays.asList("amp", "lt", "gt", "quot", "apos", "nbsp");
        return Pattern.compile("&(#\\d+|#x[0-9a-fA-F]+|amp|lt|gt|quot|apos|nbsp);")
                .matcher(html.replaceAll("(?i)</?(p|br|div|li|ul|ol|h\\d)\\b[^>]*>", " ").replaceAll("<[^>]*>", ""))
                .replaceAll(m -> Matcher.quoteReplacement(m.group(1).startsWith("#x") ? Character.toString(Integer.parseInt(m.group(1).substring(2), 16))
                        : m.group(1).startsWith("#") ? Character.toString(Integer.parseInt(m.group(1).substring(1)))
                        : String.valueOf("&<>\"'\u00a0".charAt(named.indexOf(m.group(1))))))
                .replaceAll("\\s+", " ").trim();
    }

    private static JSONArray articleArray(Req r, List<Article> list) {
        User me = r.me();
        JSONArray out = new JSONArray();
        for (Article a : list) out.put(articleJson(r.store, a, me));
        return out;
    }

    /** cat "" = all; a root category = all of its children; else articles that list the category. */
    private static boolean inCategory(Store st, Article a, String cat) {
        if (cat.isEmpty()) return true;
        List<String> cats = Arrays.asList(a.categories.split(","));
        if (cats.contains(cat)) return true;
        for (Category c : st.categories) if (String.valueOf(c.parent).equals(cat) && cats.contains(String.valueOf(c.id))) return true;
        return false;
    }

    private static void sort(List<Article> list, String orderBy) {
        if (orderBy.equals("views")) Collections.sort(list, (a, b) -> b.views - a.views);
        else Collections.sort(list, (a, b) -> b.date.compareTo(a.date));
    }

    private static String stageCategory(String birthday) {
        if (Store.normDate(birthday) == null) return "";
        int months = Store.monthsBetween(birthday, Store.today());
        return birthday.compareTo(Store.today()) > 0 ? "2" : months < 12 ? "3" : "4";
    }

    // ---- stage posts ----

    /** The posts of a stage page: n is the week of pregnancy or the baby's age in whole months, as the app's stage tabs ask. */
    static JSONArray stagePosts(String kind, int n) {
        JSONArray out = new JSONArray();
        boolean pregnancy = kind.equals("pregnancy");
        String thumb = "http://cdn.stageposts.example/thumb/" + kind + "/" + n + ".png";
        if (pregnancy) {
            int week = Math.max(1, Math.min(40, n)), i = (week + 3) / 4 - 1;
            out.put(obj("link", "http://www.parenting.example/articles/100", "thumb", thumb, "title", "Pregnancy week " + week,
                    "content", PREGNANCY_NOTES[i]));
            out.put(obj("link", "http://www.parenting.example/articles/101", "thumb", thumb, "title", "Eating well in week " + week,
                    "content", "Fresh fruit, vegetables and enough iron and calcium help you and your baby."));
        } else {
            int month = Math.max(0, n);
            int when = Store.milestoneMonthFor(month);
            int i = Arrays.binarySearch(Store.MILESTONE_MONTHS, when);
            out.put(obj("link", "http://www.parenting.example/articles/" + (month < 12 ? 103 : 108), "thumb", thumb,
                    "title", "Your baby at " + month + " months", "content", "Coming up: " + Store.MILESTONES[i][0].toLowerCase(Locale.ROOT)
                            + "; " + Store.MILESTONES[i][1].toLowerCase(Locale.ROOT) + "."));
            out.put(obj("link", "http://www.parenting.example/articles/104", "thumb", thumb, "title", "Sleep at " + month + " months",
                    "content", "Babies this age sleep about " + Math.max(11, 16 - month / 3) + " hours a day."));
        }
        return out;
    }

    /** The stage posts for a baby's birthday (due date when in the future). */
    static JSONArray stagePostsFor(String birthday) {
        if (Store.normDate(birthday) == null) return new JSONArray();
        String today = Store.today();
        if (birthday.compareTo(today) > 0) {
            long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(today), java.time.LocalDate.parse(birthday));
            return stagePosts("pregnancy", 40 - (int) ((days + 6) / 7));
        }
        return stagePosts("baby", Store.monthsBetween(birthday, today));
    }

    // ---- doctors ----

    /** The specialties by the app's code (its SpecialtySelectedListener). */
    private static final String[] SPECIALTIES = { "", "Chinese medicine", "Dental", "Primary care" };

    private static boolean isBlank(String v) {
        return v.trim().isEmpty() || v.trim().equals("null");
    }

    private static boolean match(Req r, String param, String value) {
        return isBlank(r.p(param)) || value.equalsIgnoreCase(r.p(param).trim());
    }

    private static JSONObject doctorJson(Doctor d) {
        String hours = d.hours, specialty = SPECIALTIES[Integer.parseInt(d.specialty)];
        JSONObject o = obj("id", d.id, "region", d.region, "district", d.district, "specialty", specialty, "practice", d.practice,
                "lang", d.lang, "name", d.name, "name_2", d.name2, "gender", d.gender, "hospital", d.hospital, "address", d.address,
                "quali", d.quali, "phone", d.phone, "mobile_phone", "", "fax", "", "email", "", "emservice", d.emService,
                "hours", "Mon-Sat " + hours, "hours_pub", "Closed", "fee", d.fee, "service", specialty + " consultation",
                "updated_at", "2024-01-01 00:00:00", "views", d.views);
        String[] days = { "mon", "tue", "wed", "thu", "fri", "sat", "sun" };
        for (String day : days) BackendServer.put(o, "hours_" + day, day.equals("sun") ? "Closed" : day.equals("sat") ? "09:00-13:00" : hours);
        return o;
    }
}
