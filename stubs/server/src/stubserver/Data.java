// Part of the stand-in for the school web service (see StubServer.java), which is not available here.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

/** In-memory state of the stand-in service: the seed (stubs/server/seed.json) plus everything written since, and the
 *  shared helpers for rows, ACKs, dates, sanitising and file URLs. */
final class Data {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.US);
    static final String NO_RECORD = "NO RECORD FOUND";

    private final JsonObject seed;
    final File root;
    String filesUrl, apiUrl;

    JsonObject db;
    LocalDate yearStart, yearEnd;
    String academicYear;
    final Set<DayOfWeek> weekdays = new HashSet<DayOfWeek>();
    final Set<LocalDate> holidays = new HashSet<LocalDate>();
    /** class id -> date -> (student id -> attendance type id) */
    final Map<String, TreeMap<LocalDate, Map<String, String>>> marks = new HashMap<String, TreeMap<LocalDate, Map<String, String>>>();
    /** MobileIMEI -> linked account ids in link order; MobileIMEI -> accounts removed by DELETEUSER; push tokens */
    final Map<String, List<String>> devices = new HashMap<String, List<String>>();
    final Map<String, Set<String>> removed = new HashMap<String, Set<String>>();
    final Map<String, String> pushTokens = new HashMap<String, String>();
    private int counter;

    Data(JsonObject seed, File root) {
        this.seed = seed;
        this.root = root;
    }

    /** (Re)loads the seed: resolves relative dates, clears devices and regenerates the files of the FTP root. */
    synchronized void load() throws IOException {
        db = seed.deepCopy();
        LocalDate today = LocalDate.now();
        resolveDates(db, LocalDateTime.now());
        JsonObject school = db.getAsJsonObject("school");
        yearStart = today.withDayOfMonth(1).plusMonths(school.get("academicYearStartMonthOffset").getAsInt());
        yearEnd = yearStart.plusYears(1).minusDays(1);
        academicYear = yearStart.getYear() + "-" + (yearStart.getYear() + 1);
        weekdays.clear();
        for (JsonElement e : school.getAsJsonArray("workingWeekdays")) weekdays.add(DayOfWeek.valueOf(e.getAsString()));
        holidays.clear();
        for (JsonObject ev : list("calendar")) {
            LocalDate m = today.withDayOfMonth(1).plusMonths(ev.has("month") ? ev.get("month").getAsInt() : 0);
            LocalDate d = ev.has("daysFromToday") ? today.plusDays(ev.get("daysFromToday").getAsInt())
                    : m.withDayOfMonth(Math.min(ev.get("day").getAsInt(), m.lengthOfMonth()));
            ev.addProperty("Date", d.toString());
            if ("1".equals(s(ev, "EventTypeID"))) holidays.add(d);
        }
        marks.clear();
        for (JsonObject a : list("attendance")) {
            LocalDate d = today;
            for (int n = a.get("workingDaysAgo").getAsInt(); n > 0; ) {
                d = d.minusDays(1);
                if (d.isBefore(yearStart) || isWorkingDay(d)) n--;
            }
            Map<String, String> day = dayMarks(s(a, "ClassDivMappedID"), d);
            for (Entry<String, JsonElement> e : a.getAsJsonObject("marks").entrySet()) day.put(e.getKey(), e.getValue().getAsString());
        }
        counter = maxId(db) + 1;
        devices.clear();
        removed.clear();
        pushTokens.clear();
        makeFiles();
    }

    // ---------- rows ----------

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return "null".equals(v) ? null : v;
    }

    /** Builds an object from key/value pairs; a null value becomes JSON null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    static String json(JsonElement e) {
        return GSON.toJson(e);
    }

    static String ack(String value) {
        return json(arr(Collections.singletonList(obj("ACK", value))));
    }

    /** Rows as JSON text, or the given literal when there are none. */
    static String rowsOr(List<JsonObject> rows, String empty) {
        return rows.isEmpty() ? empty : json(arr(rows));
    }

    List<JsonObject> list(String name) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray(name)) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject find(String name, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : list(name)) if (value.equals(s(o, key))) return o;
        return null;
    }

    List<JsonObject> where(String name, String key, String value) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        if (value != null) for (JsonObject o : list(name)) if (value.equals(s(o, key))) l.add(o);
        return l;
    }

    void add(String name, JsonObject row) {
        db.getAsJsonArray(name).add(row);
    }

    JsonObject school() {
        return db.getAsJsonObject("school");
    }

    JsonObject account(String userId) {
        return find("accounts", "UserID", userId);
    }

    JsonObject accountOf(String sUserId) {
        return find("accounts", "SUserId", sUserId);
    }

    JsonObject staff(String id) {
        return find("staff", "StaffID", id);
    }

    JsonObject student(String id) {
        return find("students", "StudentID", id);
    }

    JsonObject cls(String id) {
        return find("classes", "ClassDivMappedID", id);
    }

    static String className(JsonObject c) {
        return s(c, "ClassName") + "-" + s(c, "DivisionName");
    }

    /** Classes a staff member teaches (the principal's staff id: all classes). */
    List<JsonObject> classesOf(String staffId) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        JsonObject st = staff(staffId);
        if (st == null) return l;
        JsonObject a = accountOf(staffId);
        boolean all = a != null && "PRN".equals(s(a, "UserTypeConst"));
        Set<String> taught = new HashSet<String>();
        for (JsonElement e : st.getAsJsonArray("ClassesTaught")) taught.add(e.getAsString());
        for (JsonObject c : list("classes")) if (all || taught.contains(s(c, "ClassDivMappedID"))) l.add(c);
        return l;
    }

    List<JsonObject> studentsOf(String classId) {
        List<JsonObject> l = where("students", "ClassDivMappedID", classId);
        Collections.sort(l, (a, b) -> Integer.parseInt(s(a, "RollNo")) - Integer.parseInt(s(b, "RollNo")));
        return l;
    }

    /** Name of a lookup id (DefaultValues arrays), or null when unknown. */
    String lookup(String table, String idKey, String id, String nameKey) {
        if (id == null) return null;
        for (JsonElement e : db.getAsJsonObject("lookups").getAsJsonArray(table))
            if (id.equals(s(e.getAsJsonObject(), idKey))) return s(e.getAsJsonObject(), nameKey);
        return null;
    }

    synchronized String nextId() {
        return String.valueOf(counter++);
    }

    // ---------- dates ----------

    static String now() {
        return LocalDateTime.now().format(ISO);
    }

    /** Formats a stored "yyyy-MM-dd HH:mm" value; null stays null. */
    static String fmt(String iso, String pattern) {
        return iso == null ? null : LocalDateTime.parse(iso, ISO).format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }

    boolean isWorkingDay(LocalDate d) {
        return weekdays.contains(d.getDayOfWeek()) && !holidays.contains(d) && !d.isBefore(yearStart) && !d.isAfter(yearEnd);
    }

    Map<String, String> dayMarks(String classId, LocalDate d) {
        TreeMap<LocalDate, Map<String, String>> m = marks.get(classId);
        if (m == null) marks.put(classId, m = new TreeMap<LocalDate, Map<String, String>>());
        Map<String, String> day = m.get(d);
        if (day == null) m.put(d, day = new LinkedHashMap<String, String>());
        return day;
    }

    /** Replaces every "@-N HH:mm" string (N days before today) by an absolute "yyyy-MM-dd HH:mm". */
    private static void resolveDates(JsonElement e, LocalDateTime now) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsString().startsWith("@")) {
                    String[] p = v.getAsString().substring(1).split(" ");
                    String[] hm = p[1].split(":");
                    LocalDateTime t = now.toLocalDate().plusDays(Integer.parseInt(p[0])).atTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
                    en.setValue(new JsonPrimitive(t.format(ISO)));
                } else resolveDates(v, now);
            }
        } else if (e.isJsonArray()) for (JsonElement v : e.getAsJsonArray()) resolveDates(v, now);
    }

    private static int maxId(JsonObject db) {
        int max = 0;
        for (String[] t : new String[][]{{"homework", "CommunicationID"}, {"homeworkRecipients", "CommunicationUserID"},
                {"diary", "CommunicationID"}, {"diaryRecipients", "CommunicationUserID"}, {"videos", "CommunicationID"},
                {"videoRecipients", "CommunicationUserID"}, {"circulars", "CommunicationID"}, {"circularRecipients", "CommunicationUserID"},
                {"helpdeskRequests", "HelpDeskReqID"}, {"helpdeskReplies", "ReplyID"}})
            for (JsonElement e : db.getAsJsonArray(t[0])) max = Math.max(max, Integer.parseInt(s(e.getAsJsonObject(), t[1])));
        return max;
    }

    // ---------- text ----------

    /** Sanitises user text for storage: no quotes, backslashes or control characters (LF -> <br> or space). */
    static String clean(String v, boolean html) {
        if (v == null) return null;
        StringBuilder b = new StringBuilder();
        for (char c : v.toCharArray()) {
            if (c == '"') b.append('\'');
            else if (c == '\n') b.append(html ? "<br>" : " ");
            else if (c == '\t') b.append(' ');
            else if (c != '\\' && c >= ' ' && c != 0x7f && c != 0x2028 && c != 0x2029) b.append(c);
        }
        return b.toString();
    }

    // ---------- files ----------

    /** URL under FILES for a path relative to the FTP root; null stays null. */
    String url(String rel) {
        if (rel == null || rel.isEmpty()) return null;
        while (rel.startsWith("/")) rel = rel.substring(1);
        return filesUrl + "/" + rel;
    }

    boolean exists(String rel) {
        return rel != null && !rel.isEmpty() && new File(root, rel).isFile();
    }

    /** Help-desk image rule: full URL when the file is in eZCom/CISK/HelpDesk, else "". */
    String helpDeskImage(String name) {
        String rel = "eZCom/CISK/HelpDesk/" + name;
        return name != null && !name.isEmpty() && !name.contains("/") && exists(rel) ? url(rel) : "";
    }

    private void makeFiles() throws IOException {
        deleteTree(root);
        root.mkdirs();
        for (JsonElement e : db.getAsJsonArray("ftpFolders")) new File(root, e.getAsString()).mkdirs();
        makeFiles(db, "");
    }

    private void makeFiles(JsonElement e, String key) throws IOException {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) makeFiles(en.getValue(), en.getKey());
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) makeFiles(v, key);
        } else if (e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
            String v = e.getAsString();
            if (key.equals("ImageName")) tinyFile(new File(root, "eZCom/CISK/HelpDesk/" + v));
            else if (key.equals("Photo") || key.equals("Attachment") || key.equals("icon") || key.equals("SchoolLogo")) tinyFile(new File(root, v));
        }
    }

    /** A small image (png/jpg/gif/bmp by extension) or a short text document. */
    private static void tinyFile(File f) throws IOException {
        f.getParentFile().mkdirs();
        String name = f.getName().toLowerCase(Locale.US);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        if (ext.equals("jpeg")) ext = "jpg";
        if (ext.equals("png") || ext.equals("jpg") || ext.equals("gif") || ext.equals("bmp")) {
            int size = f.getPath().contains("icons") ? 24 : 48;
            BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x3F51B5 ^ (name.hashCode() & 0xFFFFFF)));
            g.fillRect(0, 0, size, size);
            g.setColor(Color.WHITE);
            g.fillOval(size / 4, size / 4, size / 2, size / 2);
            g.dispose();
            ImageIO.write(img, ext, f);
        } else {
            Files.write(f.toPath(), ("Stand-in document " + f.getName() + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    static void deleteTree(File f) {
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) deleteTree(k);
        f.delete();
    }
}
