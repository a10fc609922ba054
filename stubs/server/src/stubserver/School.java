// Part of the stand-in for the school web service (see StubServer.java), which is not available here.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.Data.ack;
import static stubserver.Data.json;
import static stubserver.Data.obj;
import static stubserver.Data.rowsOr;
import static stubserver.Data.s;

/** Attendance, time table, school calendar. */
final class School {
    static final String NOTHING = "No details are available.";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.US);
    static final DateTimeFormatter MONTH_YEAR = DateTimeFormatter.ofPattern("MMMM-yyyy", Locale.US);
    static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    static void register(Map<String, StubServer.Handler> r, Data d) {
        r.put("/api/CourseAndTimeTable/MarkAttendence", q -> attendance(d, q));
        r.put("/api/CourseAndTimeTable/TimeTables", q -> timeTable(d, q));
        r.put("/api/CourseAndTimeTable/SchoolCalendar", q -> calendar(d, q));
    }

    // ---------- attendance ----------

    static String attendance(Data d, JsonObject q) {
        String cmd = String.valueOf(s(q, "Command"));
        String classId = s(q, "ClassDivisionID");
        switch (cmd) {
            case "GetClass": {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject c : d.classesOf(s(q, "UserID")))
                    rows.add(obj("ClassID", s(c, "ClassID"), "ClassName", Data.className(c), "ClassDivMappedID", s(c, "ClassDivMappedID")));
                return json(Data.arr(rows));
            }
            case "GetMonthAndYearDays": {
                if (d.cls(classId) == null) return NOTHING;
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (LocalDate x = LocalDate.now(); !x.isBefore(d.yearStart); x = x.minusDays(1))
                    if (d.isWorkingDay(x)) rows.add(obj("Date", x.format(DAY)));
                return rowsOr(rows, NOTHING);
            }
            case "AttendanceConstant":
                return rowsOr(d.list("attendanceConstants"), NOTHING);
            case "StudentList": {
                LocalDate day = date(s(q, "AttendanceDate"));
                List<JsonObject> students = d.studentsOf(classId);
                if (day == null || students.isEmpty()) return NOTHING;
                Map<String, String> marks = marks(d, classId).get(day);
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject st : students) {
                    String type = marks == null ? null : marks.get(s(st, "StudentID"));
                    rows.add(obj("StudentAttendanceTypeID", type, "AttendanceType", constant(d, type), "StudentRollNo", s(st, "RollNo"),
                            "StudentName", s(st, "uStudentName").trim(), "DOB", s(st, "uStudentDOB"), "StudentID", s(st, "StudentID")));
                }
                return json(Data.arr(rows));
            }
            case "Insert": {
                LocalDate day = date(s(q, "AttendanceDate"));
                if (d.cls(classId) == null || day == null) return ack("Attendance not saved");
                String ids = s(q, "StudentIDs"), types = s(q, "StudentAttendanceTypeIDs");
                String[] is = ids == null || ids.trim().isEmpty() ? new String[0] : ids.split(",");
                String[] ts = types == null || types.trim().isEmpty() ? new String[0] : types.split(",");
                Map<String, String> m = new LinkedHashMap<String, String>();
                for (int i = 0; i < is.length && i < ts.length; i++)
                    if (!is[i].trim().isEmpty() && !ts[i].trim().isEmpty()) m.put(is[i].trim(), ts[i].trim());
                Map<String, String> day0 = d.dayMarks(classId, day);
                day0.clear();
                day0.putAll(m);
                if (m.isEmpty()) marks(d, classId).remove(day);
                return ack("Attendance saved successfully");
            }
            case "ViewAttendanceGetDates": {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (Map.Entry<LocalDate, Map<String, String>> e : marks(d, classId).descendingMap().entrySet())
                    if (!e.getValue().isEmpty()) rows.add(obj("Date", e.getKey().format(DAY)));
                return rowsOr(rows, NOTHING);
            }
            case "ViewGetMonthAndYear": {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (YearMonth m : months(d)) rows.add(obj("MonthYear", m.format(MONTH_YEAR)));
                return rowsOr(rows, NOTHING);
            }
            case "StudentAttendance": {
                JsonObject st = d.student(s(q, "StudentID"));
                YearMonth m = monthYear(s(q, "MonthYear"));
                if (st == null || m == null) return NOTHING;
                List<JsonObject> table = new ArrayList<JsonObject>();
                for (Map.Entry<LocalDate, Map<String, String>> e : marks(d, s(st, "ClassDivMappedID")).entrySet()) {
                    String type = e.getValue().get(s(st, "StudentID"));
                    if (type != null && YearMonth.from(e.getKey()).equals(m))
                        table.add(obj("AttendanceDate", e.getKey().format(DateTimeFormatter.ofPattern("MM-dd-yyyy", Locale.US)),
                                "AttendanceType", constant(d, type)));
                }
                boolean taken = false; // any mark of the student's class in that month
                for (Map.Entry<LocalDate, Map<String, String>> e : marks(d, s(st, "ClassDivMappedID")).entrySet())
                    taken |= YearMonth.from(e.getKey()).equals(m) && !e.getValue().isEmpty();
                if (!taken) return NOTHING;
                int[] t = totals(d, st, m);
                JsonObject totals = obj("TotalAttendeceDays", t[1], "TotalWorkingDays", t[0], "TotalAbsentDays", t[2], "TotalNotTakenAttendance", t[3]);
                return json(obj("Table", Data.arr(table), "Table1", Accounts.single(totals)));
            }
            case "StudentAttendanceGraph": {
                JsonObject st = d.student(s(q, "StudentID"));
                if (st == null) return NOTHING;
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (YearMonth m : months(d)) {
                    int[] t = totals(d, st, m);
                    rows.add(obj("TotalWorkingDays", t[0], "TotalPresentDays", t[1],
                            "AttendanceDate", m.format(DateTimeFormatter.ofPattern("MMM", Locale.US)), "TotalAbsentDays", t[2], "Year", m.getYear()));
                }
                return rowsOr(rows, NOTHING);
            }
            default:
                return NOTHING;
        }
    }

    static TreeMap<LocalDate, Map<String, String>> marks(Data d, String classId) {
        TreeMap<LocalDate, Map<String, String>> m = classId == null ? null : d.marks.get(classId);
        return m == null ? new TreeMap<LocalDate, Map<String, String>>() : m;
    }

    static String constant(Data d, String typeId) {
        return s(d.find("attendanceConstants", "StudentAttendanceTypeID", typeId), "Constant");
    }

    /** AttendanceDate as sent: yyyy-MM-dd or yyyy-M-d (dd-MM-yyyy also accepted). */
    static LocalDate date(String v) {
        if (v == null) return null;
        for (String p : new String[]{"yyyy-M-d", "d-M-yyyy"}) {
            try {
                return LocalDate.parse(v.trim(), DateTimeFormatter.ofPattern(p, Locale.US));
            } catch (DateTimeParseException ignored) {
            }
        }
        return null;
    }

    static YearMonth monthYear(String v) {
        try {
            return v == null ? null : YearMonth.parse(v.trim(), MONTH_YEAR);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** Months of the academic year up to the current one, ascending. */
    static List<YearMonth> months(Data d) {
        List<YearMonth> l = new ArrayList<YearMonth>();
        for (YearMonth m = YearMonth.from(d.yearStart); !m.isAfter(YearMonth.now()) && !m.isAfter(YearMonth.from(d.yearEnd)); m = m.plusMonths(1))
            l.add(m);
        return l;
    }

    /** {working days up to today, present (P), absent (other marks), not taken} of a student in a month. */
    static int[] totals(Data d, JsonObject st, YearMonth m) {
        int[] t = new int[4];
        TreeMap<LocalDate, Map<String, String>> marks = marks(d, s(st, "ClassDivMappedID"));
        LocalDate today = LocalDate.now();
        for (LocalDate x = m.atDay(1); !x.isAfter(m.atEndOfMonth()) && !x.isAfter(today); x = x.plusDays(1)) {
            if (!d.isWorkingDay(x)) continue;
            t[0]++;
            Map<String, String> day = marks.get(x);
            String type = day == null ? null : day.get(s(st, "StudentID"));
            if (type == null) t[3]++;
            else if ("P".equals(constant(d, type))) t[1]++;
            else t[2]++;
        }
        return t;
    }

    // ---------- time table ----------

    static String timeTable(Data d, JsonObject q) {
        String id = s(q, "UserID");
        JsonObject student = "STUD".equals(s(q, "UserTypeConst")) ? d.student(id) : null;
        JsonObject staff = student == null ? d.staff(id) : null;
        List<JsonObject> periods = d.list("periods");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        if (student != null) {
            JsonObject c = d.cls(s(student, "ClassDivMappedID"));
            JsonObject tt = c.getAsJsonObject("timetable");
            for (int i = 0; i < periods.size(); i++) {
                JsonObject row = period(periods.get(i), c);
                for (String day : DAYS) {
                    String sid = cell(tt, day, i);
                    JsonObject sf = d.staff(sid);
                    row.addProperty(day, sf == null ? "" : s(sf, "SubjectName") + "," + s(sf, "StaffName"));
                }
                rows.add(row);
            }
        } else if (staff != null) {
            for (int i = 0; i < periods.size(); i++) {
                JsonObject row = period(periods.get(i), null);
                boolean any = false;
                for (String day : DAYS) {
                    String v = "";
                    for (JsonObject c : d.list("classes"))
                        if (id.equals(cell(c.getAsJsonObject("timetable"), day, i))) v = s(staff, "SubjectName") + "," + Data.className(c);
                    any |= !v.isEmpty();
                    row.addProperty(day, v);
                }
                if (any) rows.add(row);
            }
        }
        return rowsOr(rows, "Time Table Not Available");
    }

    static JsonObject period(JsonObject p, JsonObject c) {
        return obj("PeriodName", s(p, "PeriodName"), "FromTime", s(p, "FromTime"), "ToTime", s(p, "ToTime"),
                "SectionName", c == null ? "" : s(c, "SectionName"), "Shift", c == null ? "" : s(c, "Shift"));
    }

    /** Staff id in a class time table cell ("" or null when free). */
    static String cell(JsonObject tt, String day, int i) {
        JsonArray a = tt.getAsJsonArray(day);
        return a == null || i >= a.size() ? null : a.get(i).getAsString();
    }

    // ---------- calendar ----------

    static String calendar(Data d, JsonObject q) {
        List<JsonObject> events = d.list("calendar");
        Collections.sort(events, (a, b) -> s(a, "Date").compareTo(s(b, "Date")));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject e : events)
            rows.add(obj("EventDate", LocalDate.parse(s(e, "Date")).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US)),
                    "EventTitle", s(e, "EventTitle"), "EventDescription", s(e, "EventDescription"),
                    "EventType", s(e, "EventType"), "EventTypeID", s(e, "EventTypeID")));
        return rowsOr(rows, "No details are available.");
    }
}
