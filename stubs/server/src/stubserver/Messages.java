// Part of the stand-in for the school web service (see StubServer.java), which is not available here.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.Data.NO_RECORD;
import static stubserver.Data.ack;
import static stubserver.Data.clean;
import static stubserver.Data.fmt;
import static stubserver.Data.json;
import static stubserver.Data.obj;
import static stubserver.Data.rowsOr;
import static stubserver.Data.s;

/** Homework, read/delete/star, circulars, digital diary, eZComLive videos, help desk. */
final class Messages {
    /** recipient table -> its communication table */
    static final String[][] RECIPIENTS = {{"homeworkRecipients", "homework"}, {"circularRecipients", "circulars"},
            {"diaryRecipients", "diary"}, {"videoRecipients", "videos"}};
    static final String LIST_DATE = "yyyy-MM-dd HH:mm";

    static void register(Map<String, StubServer.Handler> r, Data d) {
        r.put("/api/Homework/Homework", q -> homework(d, q));
        r.put("/api/Homework/CommunicationUpdate", q -> update(d, q));
        r.put("/api/Homework/SchoolCircular", q -> circular(d, q));
        r.put("/api/Homework/DigitalDairy", q -> diary(d, q));
        r.put("/api/helpdesk/HelpDesk", q -> helpDesk(d, q));
    }

    static boolean deleted(JsonObject r) {
        return "true".equals(s(r, "Deleted"));
    }

    /** Unread (ReadOn null), not deleted recipient rows. */
    static int unread(List<JsonObject> rows) {
        int n = 0;
        for (JsonObject r : rows) if (s(r, "ReadOn") == null && !deleted(r)) n++;
        return n;
    }

    /** Recipient rows of a student (or of an account, for circulars) that are not deleted, newest first. */
    static List<JsonObject> inbox(Data d, String table, String key, String id) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject r : d.where(table, key, id)) if (!deleted(r)) l.add(r);
        Collections.sort(l, (a, b) -> created(d, b, table).compareTo(created(d, a, table)));
        return l;
    }

    static String created(Data d, JsonObject rec, String table) {
        for (String[] t : RECIPIENTS)
            if (t[0].equals(table)) return s(d.find(t[1], "CommunicationID", s(rec, "CommunicationID")), "CreatedOn") + s(rec, "CommunicationUserID");
        return "";
    }

    static List<JsonObject> newestFirst(List<JsonObject> l) {
        Collections.sort(l, (a, b) -> (s(b, "CreatedOn") + s(b, "CommunicationID")).compareTo(s(a, "CreatedOn") + s(a, "CommunicationID")));
        return l;
    }

    /** Creates one recipient row per student of the class. */
    static void toClass(Data d, String table, String commId, String classId, boolean star) {
        for (JsonObject st : d.studentsOf(classId)) {
            JsonObject r = obj("CommunicationUserID", d.nextId(), "CommunicationID", commId, "StudentID", s(st, "StudentID"), "ReadOn", null);
            if (star) r.addProperty("IsStar", "false");
            d.add(table, r);
        }
    }

    // ---------- homework ----------

    static JsonObject homeworkRow(Data d, JsonObject hw, String idKey, String id) {
        JsonObject sf = d.staff(s(hw, "StaffID"));
        String att = s(hw, "Attachment");
        return obj(idKey, id, "ClassDivision", Data.className(d.cls(s(hw, "ClassDivMappedID"))), "SubjectName", s(sf, "SubjectName"),
                "StaffFname", s(sf, "StaffName"), "Title", s(hw, "Title"), "SubTitle", s(hw, "SubTitle"), "Message", s(hw, "Message"),
                "Status", s(hw, "Status"), "CreatedOn", fmt(s(hw, "CreatedOn"), "dd/MM/yyyy HH:mm"),
                "AttachmentID", att == null ? null : s(hw, "CommunicationID"), "Attachment", d.url(att));
    }

    static String homework(Data d, JsonObject q) {
        String cmd = String.valueOf(s(q, "Command"));
        String staffId = s(q, "StaffID");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        switch (cmd) {
            case "VGetClass":
                for (JsonObject c : d.classesOf(staffId)) rows.add(obj("ClassDivMappedID", s(c, "ClassDivMappedID"), "Class", Data.className(c)));
                return rowsOr(rows, NO_RECORD);
            case "SELECT":
                for (JsonObject hw : newestFirst(d.where("homework", "StaffID", staffId)))
                    if (s(hw, "ClassDivMappedID").equals(s(q, "ClassDivisionID"))) rows.add(homeworkRow(d, hw, "CommunicationID", s(hw, "CommunicationID")));
                return rowsOr(rows, NO_RECORD);
            case "GetStudentSendSMS":
                for (JsonObject r : inbox(d, "homeworkRecipients", "StudentID", s(q, "StudentID"))) {
                    JsonObject row = homeworkRow(d, d.find("homework", "CommunicationID", s(r, "CommunicationID")), "CommunicationUserID", s(r, "CommunicationUserID"));
                    row.add("ReadOn", r.get("ReadOn"));
                    rows.add(row);
                }
                return rowsOr(rows, NO_RECORD);
            case "Insert": {
                JsonObject sf = d.staff(staffId);
                String classId = s(q, "ClassDivisionID"), title = s(q, "Title"), msg = s(q, "Message");
                if (sf == null || d.cls(classId) == null || blank(title) || blank(msg)) return ack("FAILED");
                String id = d.nextId();
                d.add("homework", obj("CommunicationID", id, "StaffID", staffId, "ClassDivMappedID", classId, "Title", clean(title, true),
                        "SubTitle", "", "Message", clean(msg, true), "Status", "Active", "CreatedOn", Data.now(), "Attachment", null));
                toClass(d, "homeworkRecipients", id, classId, false);
                return ack("SUCCESS");
            }
            default:
                return NO_RECORD;
        }
    }

    static String text(JsonObject q, String k) {
        return s(q, k) == null ? "" : s(q, k);
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    // ---------- read / delete / star ----------

    static JsonObject recipient(Data d, String id) {
        for (String[] t : RECIPIENTS) {
            JsonObject r = d.find(t[0], "CommunicationUserID", id);
            if (r != null) return r;
        }
        return null;
    }

    static String update(Data d, JsonObject q) {
        String cmd = String.valueOf(s(q, "Command"));
        String id = s(q, "CommunicationUserID");
        JsonObject r = recipient(d, id);
        switch (cmd) {
            case "GetReadUserMessageHistory":
                for (String[] t : RECIPIENTS) {
                    if (d.find(t[1], "CommunicationID", id) == null) continue;
                    List<JsonObject> rows = new ArrayList<JsonObject>();
                    for (JsonObject x : d.where(t[0], "CommunicationID", id)) {
                        JsonObject st = d.student(s(x, "StudentID"));
                        JsonObject a = st != null ? d.accountOf(s(st, "StudentID")) : d.account(s(x, "UserID"));
                        String name = st != null ? s(st, "uStudentName") : s(a, "UserName");
                        String uid = a != null ? s(a, "UserID") : s(st, "StudentID");
                        rows.add(obj("UserName", name, "UserID", uid, "ReadOn", s(x, "ReadOn")));
                    }
                    return rowsOr(rows, NO_RECORD);
                }
                return NO_RECORD;
            case "READON":
                if (r != null && s(r, "ReadOn") == null) r.addProperty("ReadOn", Data.now());
                return ack("Record Is Updated");
            case "DELETE":
                if (r != null) r.addProperty("Deleted", "true");
                return ack("Record Is Deleted");
            case "STAR":
                if (r != null) r.addProperty("IsStar", "true".equals(s(r, "IsStar")) ? "false" : "true");
                return ack("Record Is Updated");
            default:
                return NO_RECORD;
        }
    }

    // ---------- circulars ----------

    static JsonObject circularRow(Data d, JsonObject c, String id, String readOn) {
        String att = s(c, "Attachment");
        return obj("CommunicationUserID", id, "AttachmentID", att == null ? null : s(c, "CommunicationID"), "Title", s(c, "Title"),
                "Message", s(c, "Message"), "Source", s(c, "Source"), "CreatedOn", s(c, "CreatedOn"), "Attachment", d.url(att),
                "ClassName", s(c, "ClassName"), "ReadOn", readOn);
    }

    static String circular(Data d, JsonObject q) {
        String cmd = String.valueOf(s(q, "Command"));
        JsonObject a = d.account(s(q, "UserID"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        if (cmd.equals("GETSENT")) cmd = "PRN".equals(s(a, "UserTypeConst")) ? "GETPRINCIPLE" : "GETSTUDENT";
        switch (cmd) {
            case "GETPRINCIPLE":
                for (JsonObject c : newestFirst(d.where("circulars", "SenderUserID", s(a, "UserID"))))
                    rows.add(circularRow(d, c, s(c, "CommunicationID"), null));
                return rowsOr(rows, NO_RECORD);
            case "GETSTUDENT":
                for (JsonObject r : inbox(d, "circularRecipients", "UserID", s(a, "UserID")))
                    rows.add(circularRow(d, d.find("circulars", "CommunicationID", s(r, "CommunicationID")), s(r, "CommunicationUserID"), s(r, "ReadOn")));
                return rowsOr(rows, NO_RECORD);
            case "Insert": {
                String title = s(q, "Title"), msg = s(q, "Message");
                if (a == null || blank(title) || blank(msg)) return ack("FAILED");
                String id = d.nextId();
                d.add("circulars", obj("CommunicationID", id, "SenderUserID", s(a, "UserID"), "Title", clean(title, true),
                        "Message", clean(msg, true), "Source", "Circular", "ClassName", "All", "CreatedOn", Data.now(), "Attachment", null));
                for (JsonObject to : d.list("accounts"))
                    if (!"PRN".equals(s(to, "UserTypeConst")))
                        d.add("circularRecipients", obj("CommunicationUserID", d.nextId(), "CommunicationID", id, "UserID", s(to, "UserID"), "ReadOn", null));
                return ack("SUCCESS");
            }
            default:
                return NO_RECORD;
        }
    }

    // ---------- digital diary / eZComLive videos ----------

    static JsonObject diaryRow(Data d, JsonObject e, String id, JsonObject rec) {
        String att = s(e, "Attachment");
        return obj("CommunicationUserID", id, "AttachmentID", att == null ? null : s(e, "CommunicationID"), "Title", s(e, "Title"),
                "Message", s(e, "Message"), "Source", s(e, "Source"), "CreatedOn", s(e, "CreatedOn"),
                "IsStar", rec == null ? "false" : s(rec, "IsStar"), "SubjectName", s(d.staff(s(e, "StaffID")), "SubjectName"),
                "Attachment", d.url(att), "VideoURL", s(e, "VideoURL"), "ReadOn", rec == null ? null : s(rec, "ReadOn"));
    }

    static String diary(Data d, JsonObject q) {
        String cmd = String.valueOf(s(q, "Command"));
        String staffId = s(q, "StaffID"), classId = s(q, "ClassDivisionID");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        switch (cmd) {
            case "GET_CLASSDIVISION_FOR_eZComLive":
                for (JsonObject c : d.classesOf(staffId))
                    rows.add(obj("ClassDivMappedID", s(c, "ClassDivMappedID"), "ClassName", s(c, "ClassName"), "DivisionName", s(c, "DivisionName")));
                return rowsOr(rows, NO_RECORD);
            case "GET_DEGITALVIDEO_STAFF":
                for (JsonObject v : newestFirst(d.where("videos", "StaffID", staffId)))
                    if (s(v, "ClassDivMappedID").equals(classId)) rows.add(diaryRow(d, v, s(v, "CommunicationID"), null));
                return rowsOr(rows, NO_RECORD);
            case "GET_DEGITALDIARY_STAFF":
                for (JsonObject e : newestFirst(d.where("diary", "StaffID", staffId))) rows.add(diaryRow(d, e, s(e, "CommunicationID"), null));
                return rowsOr(rows, NO_RECORD);
            case "GET_DEGITALVIDEO_STUDENT":
            case "GET_DEGITALDIARY_STUDENT": {
                boolean video = cmd.equals("GET_DEGITALVIDEO_STUDENT");
                String student = s(q, "StudentID") != null ? s(q, "StudentID") : staffId;
                for (JsonObject r : inbox(d, video ? "videoRecipients" : "diaryRecipients", "StudentID", student))
                    rows.add(diaryRow(d, d.find(video ? "videos" : "diary", "CommunicationID", s(r, "CommunicationID")), s(r, "CommunicationUserID"), r));
                return rowsOr(rows, NO_RECORD);
            }
            case "Insert": {
                String title = s(q, "Title"), urls = s(q, "VideoURL");
                if (!"DigitalVideo".equals(s(q, "Source")) || d.staff(staffId) == null || d.cls(classId) == null || blank(title) || blank(urls))
                    return ack("FAILED");
                String id = d.nextId();
                d.add("videos", obj("CommunicationID", id, "StaffID", staffId, "ClassDivMappedID", classId, "Source", "DigitalVideo",
                        "Title", clean(title, true), "Message", clean(text(q, "Description"), true),
                        "VideoURL", clean(urls.trim(), false), "CreatedOn", Data.now(), "Attachment", null));
                toClass(d, "videoRecipients", id, classId, true);
                return ack("SUCCESS");
            }
            default:
                return NO_RECORD;
        }
    }

    // ---------- help desk ----------

    static final String TRY_AGAIN = "TRY AGAIN";

    static JsonObject requestRow(Data d, JsonObject r) {
        JsonObject a = d.account(s(r, "UserID"));
        String reason = s(d.find("helpdeskReasons", "HelpdeskReasonID", s(r, "HelpdeskReasonID")), "Reason");
        return obj("HelpdeskReasonID", s(r, "HelpdeskReasonID"), "HelpDeskReqID", s(r, "HelpDeskReqID"), "Reason", reason == null ? "General" : reason,
                "Description", s(r, "Description"), "ImageName", d.helpDeskImage(s(r, "ImageName")), "Status", s(r, "Status"),
                "RequestDate", fmt(s(r, "Created"), "dd MMM yyyy"), "RequestTime", fmt(s(r, "Created"), "hh:mm a"),
                "StudentName", a == null ? "User" : s(a, "UserName"));
    }

    static String requests(Data d, List<JsonObject> reqs) {
        if (reqs.isEmpty()) return TRY_AGAIN;
        Collections.sort(reqs, (a, b) -> (s(b, "Created") + s(b, "HelpDeskReqID")).compareTo(s(a, "Created") + s(a, "HelpDeskReqID")));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        int solved = 0;
        for (JsonObject r : reqs) {
            rows.add(requestRow(d, r));
            if ("CLOSED".equals(s(r, "Status"))) solved++;
        }
        JsonObject counts = obj("complaint", reqs.size(), "solved", solved, "pending", reqs.size() - solved);
        return json(obj("Table", Data.arr(rows), "Table1", Accounts.single(counts)));
    }

    static String helpDesk(Data d, JsonObject q) {
        String cmd = String.valueOf(s(q, "Command"));
        String user = s(q, "UserID");
        JsonObject req = d.find("helpdeskRequests", "HelpDeskReqID", s(q, "helpdeskReqID"));
        String image = s(q, "ImageName") == null ? "" : clean(s(q, "ImageName").trim(), false);
        switch (cmd) {
            case "GET_HELPDESKREASON":
                return rowsOr(d.list("helpdeskReasons"), TRY_AGAIN);
            case "REQUEST_HELPDESK": {
                if (d.account(user) == null) return ack("FAILED");
                String reason = s(q, "helpdeskReasonID");
                d.add("helpdeskRequests", obj("HelpDeskReqID", d.nextId(), "UserID", user,
                        "HelpdeskReasonID", reason != null && reason.matches("\\d+") ? reason : "0",
                        "Description", clean(text(q, "Description"), false), "ImageName", image,
                        "Status", "OPEN", "Created", Data.now()));
                return ack("SUCCESS");
            }
            case "GETRESPONSE_HELPDESK":
                return requests(d, d.where("helpdeskRequests", "UserID", user));
            case "GETADMINRESPONSE_HELPDESK":
                return requests(d, d.list("helpdeskRequests"));
            case "GETALLRESPONSE_HELPDESK":
            case "GETALLADMINRESPONSE_HELPDESK": {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                if (req != null)
                    for (JsonObject x : d.where("helpdeskReplies", "HelpDeskReqID", s(req, "HelpDeskReqID")))
                        rows.add(obj("HelpdeskReasonID", s(req, "HelpdeskReasonID"), "HelpDeskReqID", s(req, "HelpDeskReqID"),
                                "Description", s(x, "Description"), "ImageName", d.helpDeskImage(s(x, "ImageName")), "Status", s(req, "Status"),
                                "RequestDate", fmt(s(x, "Created"), "dd MMM yyyy"), "RequestTime", fmt(s(x, "Created"), "hh:mm a"),
                                "CreatedBy", s(x, "CreatedBy")));
                return json(Data.arr(rows));
            }
            case "RESPONSETO_HELPDESK":
                if (req == null) return ack("FAILED");
                d.add("helpdeskReplies", obj("ReplyID", d.nextId(), "HelpDeskReqID", s(req, "HelpDeskReqID"),
                        "CreatedBy", user != null && !user.equals("0") ? user : d.db.get("helpdeskResponderID").getAsString(),
                        "Description", clean(text(q, "Description"), false), "ImageName", image, "Created", Data.now()));
                return ack("SUCCESS");
            default:
                return TRY_AGAIN;
        }
    }
}
