/*
 * Stand-in for the app's backend, which can't be had: the in-memory data of BackendServer. Users,
 * sessions, babies, family links, growth records, milestones, vaccines, photos, forum, notifications,
 * friends, private messages and bookmarks live here as plain objects; the fixed catalogues (forum
 * tree, milestones, vaccine schedule, articles, doctors) are the server's own small data. Not the app.
 */
package com.solvelin.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Store {

    // ---- entities ----

    public static final class User {
        public int uid;
        public String username, email, passHash, unum, regdate;
        public String gender = "0", birthday = "", province = "", city = "";
        public String provider = "", providerId = "", providerProfile = "", pnToken = "";
        public byte[] avatar;
        public boolean online;
    }

    public static final class Baby {
        public int id, uid;
        public String name, birthday, gender, code;
        public byte[] avatar;
        public int avatarVersion;
    }

    /** A user's link to a baby; role 1 = parent who created the profile, 2 = family member. */
    public static final class Relation {
        public int id, uid, bid, role;
        public String relation;
        public long timestamp;
    }

    public static final class FamilyRequest {
        public int id, uid, bid, role = 2;
        public String relation, note = "", rnote = "", status = "0"; // 0 pending, 1 approved, 2 rejected
        public long timestamp, rtimestamp;
    }

    public static final class Invite {
        public String token, relation;
        public int bid, uid;
    }

    public static final class Growth {
        public int id, bid, type;
        public String date, data;
    }

    public static final class BabyMilestone {
        public int id, bid, mid;
        public String mname = "", date = "", remark = "";
        public List<String> photos = new ArrayList<String>();
    }

    public static final class BabyVaccine {
        public int id, bid, vid, complete;
        public String vname = "", date = "", remark = "";
    }

    public static final class Photo {
        public int no, bid, uid, permission, mid, width, height;
        public String token, title = "", eventAt;
        public byte[] data;

        public String key() {
            return "ph@@" + no + "@@" + bid + "@@" + token;
        }

        public String twoPartId() {
            return "ph@@" + no;
        }
    }

    public static final class Forum {
        public int fid;
        public String name;
        public List<Forum> children = new ArrayList<Forum>();

        Forum(int fid, String name) {
            this.fid = fid;
            this.name = name;
        }
    }

    public static final class ForumThread {
        public int tid, fid, authorid, views, displayorder;
        public String subject, author, dateline, lastpost, lastposter, region = "";
        public List<Post> posts = new ArrayList<Post>();
    }

    public static final class Post {
        public int pid, tid, fid, authorid, quotePid;
        public String subject = "", author, message, dateline, sourceDevice = "1", quote = "";
        public List<Integer> aids = new ArrayList<Integer>();
    }

    public static final class Attachment {
        public int aid, uid, width, height;
        public boolean image;
        public byte[] data;
    }

    public static final class Notice {
        public int id, uid, authorid;
        public String type, fromId, fromIdtype, author, note, dateline, cust1 = "";
        public boolean isNew = true, prompt = true;
    }

    /** One direction of a friend link: kind "friend", "request" (uid asked fuid) or "black" (uid blocks fuid). */
    public static final class FriendLink {
        public int uid, fuid;
        public String kind, note = "", dateline;
    }

    public static final class Conversation {
        public int plid, uidA, uidB;
        public String subject = "", lastupdate;
        public List<PmMsg> msgs = new ArrayList<PmMsg>();
        public Set<Integer> unread = new LinkedHashSet<Integer>();

        public int other(int uid) {
            return uid == uidA ? uidB : uidA;
        }
    }

    public static final class PmMsg {
        public int pmid, authorid;
        public String author, message, dateline;
    }

    public static final class Article {
        public int id, authorId, views;
        public String title, content, date, categories, image;
    }

    public static final class Author {
        public int id;
        public String name, content;
    }

    public static final class Category {
        public int id, parent, type;
        public String name, title;
    }

    public static final class Doctor {
        public int id, views;
        /** district: the app's district name (DistrictUtils); specialty: its code, 1 Chinese medicine, 2 dental, 3 primary care;
         *  practice: 1 general, 2 private. */
        public String region, district, specialty, name, name2, gender, hospital, address, phone, lang, practice, quali, fee, hours, emService;

        Doctor(int id, String[] d) {
            this.id = id;
            region = d[0];
            district = d[1];
            specialty = d[2];
            name = d[3];
            name2 = d[4];
            gender = d[5];
            hospital = d[6];
            address = d[7];
            phone = d[8];
            lang = d[9];
            practice = d[10];
            quali = d[11];
            fee = d[12];
            hours = d[13];
            emService = d[14];
        }
    }

    // ---- state ----

    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    /** The last login on "this device": the user of requests that carry no auth cookie. */
    public Integer deviceUid;
    public final Map<Integer, Baby> babies = new LinkedHashMap<Integer, Baby>();
    public final List<Relation> relations = new ArrayList<Relation>();
    public final List<FamilyRequest> familyRequests = new ArrayList<FamilyRequest>();
    public final Map<String, Invite> invites = new LinkedHashMap<String, Invite>();
    public final List<Growth> growth = new ArrayList<Growth>();
    public final Map<Integer, BabyMilestone> babyMilestones = new LinkedHashMap<Integer, BabyMilestone>();
    public final Map<Integer, BabyVaccine> babyVaccines = new LinkedHashMap<Integer, BabyVaccine>();
    public final Map<Integer, Photo> photos = new LinkedHashMap<Integer, Photo>();
    public final Map<Integer, ForumThread> threads = new LinkedHashMap<Integer, ForumThread>();
    public final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>();
    public final Map<Integer, Attachment> attachments = new LinkedHashMap<Integer, Attachment>();
    /** "uid:tid" of favourite threads, in the order they were added. */
    public final Set<String> favourites = new LinkedHashSet<String>();
    public final List<Notice> notices = new ArrayList<Notice>();
    public final List<FriendLink> friendLinks = new ArrayList<FriendLink>();
    public final Map<Integer, Conversation> conversations = new LinkedHashMap<Integer, Conversation>();
    /** "uid:articleId" bookmarks, in the order they were added. */
    public final Set<String> bookmarks = new LinkedHashSet<String>();
    public final Map<String, byte[]> exports = new HashMap<String, byte[]>();
    /** Version the /init call offers as the newest ("" = no upgrade offered); force = forced upgrade. */
    public String latestVersion = "";
    public boolean forceUpgrade;
    /** Whether /init tells the app it is switched off, with the message and link its dialog shows. */
    public boolean disableApp;
    public String disableAppMsg = "";
    public String disableAppLink = "";
    private final Map<String, Integer> counters = new HashMap<String, Integer>();
    private final SecureRandom random = new SecureRandom();

    // ---- catalogues (the server's own data) ----

    public final Forum forumRoot = new Forum(1, "Forums");
    public final Map<Integer, Forum> forums = new LinkedHashMap<Integer, Forum>();
    public final Map<Integer, Article> articles = new LinkedHashMap<Integer, Article>();
    public final Map<Integer, Author> authors = new LinkedHashMap<Integer, Author>();
    public final List<Category> categories = new ArrayList<Category>();
    public final List<Doctor> doctors = new ArrayList<Doctor>();

    /** Milestone months, as the app's MilestoneFragment.MILESTONE_MONTHS. */
    public static final int[] MILESTONE_MONTHS = { 2, 4, 6, 9, 12, 18, 24, 36, 48, 60 };
    public static final String[] MILESTONE_CATS = { "", "Movement", "Language", "Social" };
    /** Per month: movement, language, social milestone, then the "see a doctor if" line. */
    public static final String[][] MILESTONES = {
        { "Holds head up when on tummy", "Coos and makes gurgling sounds", "Smiles at people", "Does not respond to loud sounds" },
        { "Pushes up on elbows", "Babbles with expression", "Copies some facial expressions", "Does not watch things as they move" },
        { "Rolls over both ways", "Responds to own name", "Knows familiar faces", "Does not try to get things in reach" },
        { "Sits without support", "Understands \"no\"", "Is afraid of strangers", "Does not bear weight on legs with support" },
        { "Pulls up to stand", "Says \"mama\" and \"dada\"", "Plays peek-a-boo", "Does not crawl" },
        { "Walks alone", "Says several single words", "Points to show others something", "Does not point to show things" },
        { "Kicks a ball", "Says sentences of 2 to 4 words", "Copies others, especially adults", "Does not use 2-word phrases" },
        { "Climbs well", "Carries on a conversation", "Takes turns in games", "Falls down a lot or has trouble with stairs" },
        { "Hops and stands on one foot", "Tells stories", "Would rather play with other children", "Cannot jump in place" },
        { "Swings and climbs", "Speaks very clearly", "Wants to please friends", "Does not show a wide range of emotions" },
    };

    /** Vaccine schedule: id, from month, to month, pay (0 free, 1 paid), name, description. */
    public static final Object[][] VACCINES = {
        { 1, 0, 0, 0, "BCG", "Protects against tuberculosis." },
        { 2, 0, 0, 0, "Hepatitis B (1st dose)", "Given at birth." },
        { 3, 1, 1, 0, "Hepatitis B (2nd dose)", "Given at one month." },
        { 4, 2, 2, 0, "DTaP-IPV (1st dose)", "Diphtheria, tetanus, pertussis and polio." },
        { 5, 2, 2, 0, "Pneumococcal (1st dose)", "Protects against pneumococcal infection." },
        { 6, 4, 4, 0, "DTaP-IPV (2nd dose)", "Diphtheria, tetanus, pertussis and polio." },
        { 7, 4, 4, 0, "Pneumococcal (2nd dose)", "Protects against pneumococcal infection." },
        { 8, 6, 6, 0, "Hepatitis B (3rd dose)", "Completes the hepatitis B course." },
        { 9, 6, 6, 0, "DTaP-IPV (3rd dose)", "Diphtheria, tetanus, pertussis and polio." },
        { 10, 12, 12, 0, "MMR (1st dose)", "Measles, mumps and rubella." },
        { 11, 12, 12, 0, "Varicella (1st dose)", "Protects against chickenpox." },
        { 12, 12, 12, 0, "Pneumococcal (booster)", "Booster dose." },
        { 13, 18, 18, 0, "DTaP-IPV (booster)", "Booster dose." },
        { 14, 2, 6, 1, "Rotavirus", "Oral vaccine against rotavirus diarrhoea (paid)." },
        { 15, 6, 60, 1, "Seasonal influenza", "Yearly flu vaccine (paid)." },
    };

    public Store() {
        Forum pregnancy = forum(forumRoot, 2, "Pregnancy & birth");
        forum(pregnancy, 10, "Trying to conceive");
        forum(pregnancy, 11, "Pregnancy");
        Forum kids = forum(forumRoot, 3, "Raising kids");
        forum(kids, 12, "Newborn care");
        forum(kids, 13, "Toddlers");
        forum(kids, 14, "Education");
        Forum community = forum(forumRoot, 4, "Community");
        forum(community, 15, "Chit-chat");
        forum(community, 16, "Marketplace");
        forums.put(45, new Forum(45, "Discounts")); // the HK discount board the app opens by id (HomeActivity), outside the forum tree

        category(2, 1, 1, "Pregnancy");
        category(3, 1, 1, "Newborn");
        category(4, 1, 1, "Toddler");
        category(5, 1, 2, "Health");
        category(15, 14, 1, "Family life");
        category(16, 14, 1, "Food");
        category(17, 14, 2, "Wellbeing");
        author(1, "Dr. Amy Chan", "<p>Paediatrician who writes about child health.</p>");
        author(2, "Ben Lee", "<p>Father of two, writes about family life.</p>");
        author(3, "Carmen Wong", "<p>Midwife and mother.</p>");
        String[][] a = {
            { "First trimester: what to expect", "2,15", "3" }, { "Eating well during pregnancy", "2,16", "3" },
            { "Packing your hospital bag", "2,15", "3" }, { "Your newborn's first week", "3,15", "1" },
            { "Safe sleep for babies", "3,5,17", "1" }, { "Breastfeeding basics", "3,16", "3" },
            { "Starting solid food", "3,16", "1" }, { "Teething: signs and relief", "3,5,17", "1" },
            { "First words and how to help", "4,15", "2" }, { "Toilet training without tears", "4,15", "2" },
            { "Picky eaters", "4,16", "2" }, { "Fever in children", "5,17", "1" },
        };
        for (int i = 0; i < a.length; i++) {
            article(100 + i, a[i][0], a[i][1], Integer.parseInt(a[i][2]),
                    String.format(Locale.US, "2024-%02d-%02d 09:%02d:00", 1 + i % 12, 1 + i * 2, i * 3), (i * 37) % 100);
        }
        // Older articles, so that the root category holds more than a page (ContentApi.ARTICLES_PER_PAGE) in either order.
        String[] topics = { "Bath time", "Car seats", "Reading aloud", "Outdoor play", "Screen time", "Brushing teeth" };
        String[] ages = { "for newborns", "at six months", "in the first year", "at one", "at eighteen months", "at two", "at three", "before school" };
        String[] cats = { "2,15", "3,15", "4,16", "5,17" };
        for (int i = 0; i < topics.length * ages.length; i++) {
            article(100 + a.length + i, topics[i % topics.length] + " " + ages[i / topics.length], cats[i % cats.length], 1 + i % 3,
                    String.format(Locale.US, "2023-%02d-%02d 10:00:00", 1 + i % 12, 1 + i / 12 * 7), (i * 53) % 120);
        }
        String[][] d = {
            { "Hong Kong Island", "中西區", "3", "Chan Tai Man", "陳大文", "M", "Central Clinic", "1 Queen's Road Central", "2111 1111", "English, Cantonese",
                "2", "MBBS (HK), FHKAM (Paediatrics)", "HK$450", "09:00-13:00, 15:00-19:00", "No" },
            { "Hong Kong Island", "灣仔區", "2", "Lee Mei Ling", "李美玲", "F", "Harbour Medical Centre", "20 Hennessy Road", "2222 2222", "English, Mandarin",
                "2", "BDS (HK), MDS (Paediatric Dentistry)", "HK$600", "10:00-18:00", "Yes" },
            { "Kowloon", "油尖旺區", "1", "Wong Ka Ho", "黃家豪", "M", "Kowloon Chinese Medicine Clinic", "88 Nathan Road", "2333 3333", "Cantonese",
                "2", "BChinMed (HKU), Registered Chinese Medicine Practitioner", "HK$250", "09:30-12:30, 14:30-20:00", "No" },
            { "Kowloon", "九龍城區", "2", "Ho Siu Fan", "何小芬", "F", "Garden Dental Clinic", "5 Waterloo Road", "2444 4444", "English, Cantonese",
                "2", "BDS (HK)", "HK$500", "09:00-17:00", "No" },
            { "New Territories", "沙田區", "3", "Ng Chi Keung", "吳志強", "M", "Sha Tin Family Clinic", "3 Sha Tin Centre Street", "2555 5555", "Cantonese, Mandarin",
                "1", "MBBS (HK), FHKCFP", "HK$150", "08:00-13:00, 14:00-22:00", "Yes" },
            { "New Territories", "荃灣區", "3", "Lam Wing Yan", "林詠欣", "F", "Tsuen Wan Medical Centre", "12 Castle Peak Road", "2666 6666", "English",
                "1", "MBChB (CUHK), DCH (Ireland)", "HK$200", "09:00-13:00, 16:00-20:00", "No" },
        };
        for (int i = 0; i < d.length; i++) doctors.add(new Doctor(i + 1, d[i]));
        User helpDesk = new User(); // the account the app's Contact us writes to (HomeActivity: author_id 3751); no one logs in as it
        helpDesk.uid = 3751;
        helpDesk.username = "HelpDesk";
        helpDesk.email = "";
        helpDesk.passHash = "";
        helpDesk.unum = token(16);
        helpDesk.regdate = now();
        users.put(helpDesk.uid, helpDesk);
    }

    private Forum forum(Forum parent, int fid, String name) {
        Forum f = new Forum(fid, name);
        parent.children.add(f);
        forums.put(fid, f);
        return f;
    }

    private void category(int id, int parent, int type, String name) {
        Category c = new Category();
        c.id = id;
        c.parent = parent;
        c.type = type;
        c.name = name;
        c.title = name;
        categories.add(c);
    }

    private void article(int id, String title, String categories, int authorId, String date, int views) {
        Article art = new Article();
        art.id = id;
        art.title = title;
        art.categories = categories;
        art.authorId = authorId;
        art.date = date;
        art.image = "http://cdn.site.example/img/article/" + id + ".jpg";
        art.views = views;
        art.content = "<p>" + title + ".</p><p><a href=\"" + art.image + "\"><img src=\"" + art.image
                + "\"></a></p><p>Practical advice for parents &amp; carers, reviewed by <b>" + authors.get(authorId).name + "</b>.</p>";
        articles.put(id, art);
    }

    private void author(int id, String name, String content) {
        Author a = new Author();
        a.id = id;
        a.name = name;
        a.content = content;
        authors.put(id, a);
    }

    // ---- ids, tokens, users and sessions ----

    public int next(String kind) {
        Integer n = counters.get(kind);
        int v = n == null ? 1 : n + 1;
        counters.put(kind, v);
        return v;
    }

    public String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static String hash(String password) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : h) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public User userByName(String name) {
        for (User u : users.values()) if (u.username.equalsIgnoreCase(name.trim())) return u;
        return null;
    }

    public User userByEmail(String email) {
        for (User u : users.values()) if (!u.email.isEmpty() && u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    public User userByProvider(String providerId) {
        for (User u : users.values()) if (!providerId.isEmpty() && providerId.equals(u.providerId)) return u;
        return null;
    }

    public User addUser(String username, String email, String password) {
        User u = new User();
        u.uid = next("uid");
        u.username = username.trim();
        u.email = email.trim();
        u.passHash = hash(password);
        u.unum = token(16);
        u.regdate = now();
        users.put(u.uid, u);
        return u;
    }

    /** The user's place in a baby's family: role 1 parent, 2 family member; relation as the app words it. */
    public Relation addRelation(int uid, int bid, int role, String relation) {
        Relation rel = new Relation();
        rel.id = next("relation");
        rel.uid = uid;
        rel.bid = bid;
        rel.role = role;
        rel.relation = relation;
        rel.timestamp = epochSeconds();
        relations.add(rel);
        return rel;
    }

    /** The user known by the auth cookie's token when it is logged in, else the device's last login. */
    public User currentUser(String cookieToken) {
        if (cookieToken != null) {
            for (User u : users.values()) if (u.online && cookieToken.equals(u.unum)) return u;
        }
        User d = deviceUid == null ? null : users.get(deviceUid);
        return d != null && d.online ? d : null;
    }

    public void login(User u) {
        u.online = true;
        deviceUid = u.uid;
    }

    public void logout(User u) {
        if (u != null) u.online = false;
        if (u == null || (deviceUid != null && deviceUid == u.uid)) deviceUid = null;
    }

    // ---- babies and relations ----

    public Relation relation(int uid, int bid) {
        for (Relation r : relations) if (r.uid == uid && r.bid == bid) return r;
        return null;
    }

    public List<Relation> relationsOf(int bid) {
        List<Relation> out = new ArrayList<Relation>();
        for (Relation r : relations) if (r.bid == bid) out.add(r);
        return out;
    }

    /** The baby when u is linked to it, else null. */
    public Baby babyOf(User u, int bid) {
        Baby b = babies.get(bid);
        return b != null && u != null && relation(u.uid, bid) != null ? b : null;
    }

    public boolean isParent(User u, int bid) {
        Relation r = u == null ? null : relation(u.uid, bid);
        return r != null && r.role == 1;
    }

    public Baby babyByCode(String code) {
        for (Baby b : babies.values()) if (b.code.equalsIgnoreCase(code.trim())) return b;
        return null;
    }

    // ---- notifications ----

    public Notice notify(int uid, User from, String type, String fromIdtype, String fromId, String note, String cust1) {
        Notice n = new Notice();
        n.id = next("notice");
        n.uid = uid;
        n.authorid = from == null ? 0 : from.uid;
        n.author = from == null ? "" : from.username;
        n.type = type;
        n.fromIdtype = fromIdtype;
        n.fromId = fromId;
        n.note = note;
        n.cust1 = cust1 == null ? "" : cust1;
        n.dateline = now();
        notices.add(0, n);
        return n;
    }

    // ---- friends ----

    public FriendLink link(int uid, int fuid, String kind) {
        for (FriendLink l : friendLinks) if (l.uid == uid && l.fuid == fuid && l.kind.equals(kind)) return l;
        return null;
    }

    public FriendLink addLink(int uid, int fuid, String kind, String note) {
        FriendLink l = new FriendLink();
        l.uid = uid;
        l.fuid = fuid;
        l.kind = kind;
        l.note = note == null ? "" : note;
        l.dateline = now();
        friendLinks.add(l);
        return l;
    }

    public void removeLinks(int uid, int fuid, String kind) {
        for (int i = friendLinks.size() - 1; i >= 0; i--) {
            FriendLink l = friendLinks.get(i);
            if (l.kind.equals(kind) && ((l.uid == uid && l.fuid == fuid) || (l.uid == fuid && l.fuid == uid))) friendLinks.remove(i);
        }
    }

    public boolean areFriends(int a, int b) {
        return link(a, b, "friend") != null;
    }

    // ---- dates ----

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Seconds since 1970 (through Date, so a Robolectric-instrumented caller still gets the real clock). */
    public static long epochSeconds() {
        return new Date().getTime() / 1000;
    }

    public static String today() {
        return now().substring(0, 10);
    }

    private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    private static final Pattern TIME = Pattern.compile("(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?");

    /** yyyy-MM-dd from a y-M-d text (also the leading part of a date-time); null when it is no date. */
    public static String normDate(String s) {
        Matcher m = DATE.matcher(s == null ? "" : s.trim());
        if (!m.lookingAt()) return null;
        int y = Integer.parseInt(m.group(1)), mo = Integer.parseInt(m.group(2)), d = Integer.parseInt(m.group(3));
        if (mo < 1 || mo > 12 || d < 1 || d > 31) return null;
        return String.format(Locale.US, "%04d-%02d-%02d", y, mo, d);
    }

    /** HH:mm:ss from H:m[:s]; null when it is no time. */
    public static String normTime(String s) {
        Matcher m = TIME.matcher(s == null ? "" : s.trim());
        if (!m.matches()) return null;
        return String.format(Locale.US, "%02d:%02d:%02d", Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
    }

    /** Whole months from the date "from" to the date "to" (both yyyy-MM-dd); negative before birth. */
    public static int monthsBetween(String from, String to) {
        int y1 = Integer.parseInt(from.substring(0, 4)), m1 = Integer.parseInt(from.substring(5, 7)), d1 = Integer.parseInt(from.substring(8, 10));
        int y2 = Integer.parseInt(to.substring(0, 4)), m2 = Integer.parseInt(to.substring(5, 7)), d2 = Integer.parseInt(to.substring(8, 10));
        int months = (y2 - y1) * 12 + (m2 - m1);
        if (months > 0 && d2 < d1) months--;
        if (months < 0 && d2 > d1) months++;
        return months;
    }

    public static String addMonths(String date, int months) {
        int y = Integer.parseInt(date.substring(0, 4)), m = Integer.parseInt(date.substring(5, 7)) - 1 + months;
        y += Math.floorDiv(m, 12);
        m = Math.floorMod(m, 12) + 1;
        int d = Math.min(Integer.parseInt(date.substring(8, 10)), java.time.YearMonth.of(y, m).lengthOfMonth());
        return String.format(Locale.US, "%04d-%02d-%02d", y, m, d);
    }

    /** A short age text for a birthday at a date, e.g. "1 year 2 months", "3 months", "12 days", "Due in 5 weeks". */
    public static String ageLabel(String birthday, String at) {
        if (normDate(birthday) == null || normDate(at) == null) return "";
        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(birthday), java.time.LocalDate.parse(at));
        if (days < 0) return "Due in " + Math.max(1, (-days + 6) / 7) + " weeks";
        int months = monthsBetween(birthday, at);
        if (months == 0) return days + (days == 1 ? " day" : " days");
        int y = months / 12, m = months % 12;
        String ys = y == 0 ? "" : y + (y == 1 ? " year" : " years");
        String ms = m == 0 ? "" : m + (m == 1 ? " month" : " months");
        return (ys + " " + ms).trim();
    }

    /** The milestone month shown for a baby of this many months: the largest listed month not above it. */
    public static int milestoneMonthFor(int months) {
        int when = MILESTONE_MONTHS[0];
        for (int m : MILESTONE_MONTHS) if (m <= months) when = m;
        return when;
    }

    /** A colour for generated images, from any key. */
    public static int colorOf(String key) {
        int h = key.hashCode() * 0x9E3779B1;
        return 0x404040 | (h & 0xBFBFBF);
    }
}
