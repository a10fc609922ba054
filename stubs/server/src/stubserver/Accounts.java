// Part of the stand-in for the school web service (see StubServer.java), which is not available here.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Data.ack;
import static stubserver.Data.clean;
import static stubserver.Data.json;
import static stubserver.Data.obj;
import static stubserver.Data.s;

/** School, login, password, devices, menu, profiles. */
final class Accounts {
    static final String[] STAFF_KEYS = {"StaffCode", "Salutation", "StaffName", "MaritalStatus", "PFIni", "PFLast", "PFAccNo",
            "BloodGroup", "StaffEmail", "StaffMobileNo", "Hobbies", "Gender", "GenderID", "BloodGroupID", "Schoolcode", "SchoolEmail",
            "UAN", "EducationName", "PreAddress", "PreStreet", "PreArea", "PreNearestLandmark", "PreCity", "PrePincode", "PreDistrict",
            "PreState", "PreCountry", "Aadhar", "PassportNo", "Nationality", "StaffNationalityID", "StaffDOB"};
    static final String[] STUDENT_KEYS = {"uStudentName", "uStudentCode", "uuClassName", "uHouseName", "uStudentDOB", "uStudPOB",
            "StudGender", "uStudGenderID", "uBloodGroup", "uBloodGroupID", "uStudNationality", "uStudNationalityID", "uStudAdharNo",
            "uStudPassport", "MotherTounge", "uContactEmailStudent", "uDropPickTransportationMode", "uDropTransportMode", "DropModeId",
            "FatherFirstName", "FatherLastName", "uFatherContactNo", "uFatherEmail", "uFatherOccupation", "uFatherNationality",
            "MotherFirstName", "MotherLastName", "uMotherName", "uMotherContactNo", "uMotherEmail", "uMotherOccupation",
            "uMotherNationality", "uContactMobile", "uContactEmail", "uPreAddress", "uPreStreet", "uPreArea", "uPreNearestLandmark",
            "uPreCity", "uPrePincode", "uPreDistrict", "uPreState", "uPreCountry", "uPerAddress", "uPerStreet", "uPerArea",
            "uPerNearestLandmark", "uPerCity", "uPerPincode", "uPerDistrict", "uPerState", "uPerCountry", "uEmrgFFullName",
            "uEmrgFContactNo", "RelationWithStudent", "uEmrgSFullName", "uEmrgSContactNo", "RelationWithStudentTwo"};
    static final String[] ADDRESS_KEYS = {"Address", "Street", "Area", "NearestLandmark", "City", "Pincode", "District", "State", "Country"};
    static final String FAILED_MOBILE = "Mobile Details Insertion Failed.";

    static void register(Map<String, StubServer.Handler> r, Data d) {
        r.put("/api/SchoolDefault/ValidateSchool", q -> validateSchool(d, q));
        r.put("/api/ValidateUser/ValidateUser", q -> validateUser(d, q));
        r.put("/api/ValidateUser/ChangePassword", q -> changePassword(d, q));
        r.put("/api/MobileDetails/MobileDetails", q -> mobileDetails(d, q));
        r.put("/api/MobileDetails/GetMobileMenu", q -> menu(d, q));
        r.put("/api/StudentInfo/UserDetails", q -> userDetails(d, q));
        r.put("/api/StudentInfo/UserProfilePhoto", q -> profilePhoto(d, q));
        r.put("/api/StudentInfo/DefaultValues", q -> json(d.db.getAsJsonObject("lookups")));
        r.put("/api/StudentInfo/UpdateStaffInfo", q -> updateStaff(d, q));
        r.put("/api/StudentInfo/UpdateAddressInfo", q -> updateAddress(d, q));
        r.put("/api/StudentInfo/UpdateStudentInfo", q -> updateStudent(d, q));
        r.put("/api/StudentInfo/UpdateParentInfo", q -> updateParent(d, q));
        r.put("/api/StudentInfo/UpdateEmergencyContactInfo", q -> updateEmergency(d, q));
    }

    // ---------- school, login, password ----------

    static String validateSchool(Data d, JsonObject q) {
        JsonObject sc = d.school();
        if (!s(sc, "SchoolCode").equalsIgnoreCase(String.valueOf(s(q, "SchoolCode")))) return "Invalide School Code";
        JsonArray a = new JsonArray();
        a.add(obj("SchoolID", s(sc, "SchoolID"), "ApiLink", d.apiUrl, "DBName", s(sc, "DBName"), "ServerIP", s(sc, "ServerIP"),
                "SchoolLogo", d.url(s(sc, "SchoolLogo")), "SchoolName", s(sc, "SchoolName")));
        return json(a);
    }

    /** Account with this login name and password, or null. */
    static JsonObject login(Data d, String loginId, String password) {
        if (loginId == null || password == null) return null;
        for (JsonObject a : d.list("accounts"))
            if (s(a, "LoginID").equalsIgnoreCase(loginId.trim()) && s(a, "Password").equals(password.trim())) return a;
        return null;
    }

    static String validateUser(Data d, JsonObject q) {
        JsonObject a = login(d, s(q, "UserName"), s(q, "Password"));
        if (a == null) return "Invalide Login Credential.";
        for (Set<String> marks : d.removed.values()) marks.remove(s(a, "UserID"));
        JsonArray r = new JsonArray();
        r.add(obj("UserID", s(a, "UserID"), "UserTypeConst", s(a, "UserTypeConst"), "UserName", s(a, "UserName")));
        return json(r);
    }

    static String changePassword(Data d, JsonObject q) {
        JsonObject a = d.accountOf(s(q, "UserID"));
        String type = s(q, "UserType");
        boolean typeOk = a != null && type != null && (type.equals(s(a, "UserTypeConst"))
                || !type.equals("STUD") && !"STUD".equals(s(a, "UserTypeConst")));
        String np = s(q, "NewPassword");
        if (!typeOk || np == null || np.trim().isEmpty() || !s(a, "Password").equals(s(q, "oldPassword"))) return ack("INVALID_USER");
        a.addProperty("Password", clean(np.trim(), false));
        a.addProperty("IsPasswordChanged", "true");
        return ack("UPDATED");
    }

    // ---------- devices ----------

    static String mobileDetails(Data d, JsonObject q) {
        String cmd = String.valueOf(s(q, "Command"));
        String imei = String.valueOf(s(q, "MobileIMEI"));
        List<String> linked = d.devices.get(imei);
        if (linked == null) d.devices.put(imei, linked = new ArrayList<String>());
        Set<String> gone = d.removed.get(imei);
        if (gone == null) d.removed.put(imei, gone = new HashSet<String>());

        if (cmd.equalsIgnoreCase("ADDUSER")) {
            JsonObject a = login(d, s(q, "UserName"), s(q, "Password"));
            String ack;
            if (a == null) ack = "INVALIDELOGIN";
            else if (linked.contains(s(a, "UserID"))) ack = "ALREADYMAPPED";
            else if (linked.size() >= 4) ack = "USERLIMIT";
            else {
                linked.add(s(a, "UserID"));
                gone.remove(s(a, "UserID"));
                ack = "MAPPINGDONE";
            }
            return json(obj("MobileDetails", single(obj("ACK", ack)), "FTPDetails", d.db.getAsJsonArray("ftp")));
        }
        if (cmd.equalsIgnoreCase("DELETEUSER")) {
            JsonObject a = login(d, s(q, "UserName"), s(q, "Password"));
            String ack;
            if (a == null) ack = "INVALIDELOGIN";
            else if (!linked.remove(s(a, "UserID"))) ack = "INVALID_USER";
            else {
                gone.add(s(a, "UserID"));
                ack = linked.isEmpty() ? "ALL_DELETED" : "DELETED";
            }
            return json(obj("MobileDetails", single(obj("ACK", ack)), "FTPDetails", d.db.getAsJsonArray("ftp")));
        }
        // MOBILEDETAILS
        JsonObject me = d.account(s(q, "UserID"));
        if (s(q, "NotificationID") != null) d.pushTokens.put(imei, s(q, "NotificationID"));
        if (me == null) return FAILED_MOBILE;
        String id = s(me, "UserID");
        if (!linked.contains(id) && !gone.contains(id) && linked.size() < 4) linked.add(id);
        if (linked.isEmpty()) return FAILED_MOBILE;
        JsonArray rows = new JsonArray();
        if (linked.contains(id)) rows.add(mobileRow(d, me));
        for (String other : linked) if (!other.equals(id)) rows.add(mobileRow(d, d.account(other)));
        return json(obj("MobileDetails", rows, "FTPDetails", d.db.getAsJsonArray("ftp")));
    }

    static JsonArray single(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** Profile photo URL, or null when the account has none. */
    static String photo(Data d, JsonObject a) {
        return d.url(s(a, "Photo"));
    }

    static JsonObject mobileRow(Data d, JsonObject a) {
        String type = s(a, "UserTypeConst"), sid = s(a, "SUserId");
        JsonObject r = obj("ACK", "SUCCESS", "SUserId", sid, "UserID", s(a, "UserID"), "UserName", s(a, "UserName"),
                "UserTypeConst", type, "ClassName", null, "DivisionName", null, "Designation", null, "Path", photo(d, a),
                "AcademicYear", d.academicYear, "ClassDivMappedID", null, "Code", null,
                "IsPasswordChanged", s(a, "IsPasswordChanged"), "LoginID", s(a, "LoginID"), "RollNo", null, "ClassTeacherName", null);
        if (type.equals("STUD")) {
            JsonObject st = d.student(sid);
            JsonObject c = d.cls(s(st, "ClassDivMappedID"));
            r.addProperty("ClassName", s(c, "ClassName"));
            r.addProperty("DivisionName", s(c, "DivisionName"));
            r.addProperty("ClassDivMappedID", s(c, "ClassDivMappedID"));
            r.addProperty("Code", s(st, "uStudentCode"));
            r.addProperty("RollNo", s(st, "RollNo"));
            r.addProperty("ClassTeacherName", s(d.staff(s(c, "ClassTeacherID")), "StaffName"));
        } else {
            JsonObject sf = d.staff(sid);
            r.addProperty("Designation", s(sf, "Designation"));
            r.addProperty("Code", s(sf, "StaffCode"));
            JsonObject c = d.find("classes", "ClassTeacherID", sid);
            if (c != null) {
                r.addProperty("ClassName", s(c, "ClassName"));
                r.addProperty("DivisionName", s(c, "DivisionName"));
            }
        }
        return r;
    }

    // ---------- menu ----------

    static String menu(Data d, JsonObject q) {
        String role = s(q, "UserTypeConst");
        if ("STUD".equals(role)) role = "PAR";
        JsonObject menus = d.db.getAsJsonObject("menus");
        if (role == null || !menus.has(role)) return "No Menu List Avaliable";
        JsonArray groups = new JsonArray();
        for (JsonElement g : menus.getAsJsonArray(role)) {
            JsonArray subs = new JsonArray();
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("Submenus")) {
                JsonObject m = e.getAsJsonObject();
                subs.add(obj("title", s(m, "title"), "icon", d.url(s(m, "icon")), "URL", s(m, "URL")));
            }
            groups.add(obj("GroupMenu", s(g.getAsJsonObject(), "GroupMenu"), "Submenus", subs));
        }
        int diary = 0, desk = 0, homework = 0;
        JsonObject a = d.account(s(q, "UserID"));
        String type = s(a, "UserTypeConst");
        if ("STUD".equals(type) || "STF".equals(type)) desk = Messages.unread(d.where("circularRecipients", "UserID", s(a, "UserID")));
        if ("STUD".equals(type)) {
            diary = Messages.unread(d.where("diaryRecipients", "StudentID", s(a, "SUserId")));
            homework = Messages.unread(d.where("homeworkRecipients", "StudentID", s(a, "SUserId")));
        }
        JsonObject counts = obj("DigitalDiaryCount", diary, "PrincipalsDeskCount", desk, "HomeworkCount", homework);
        return json(obj("NotificationCount", single(counts), "Menu", groups));
    }

    // ---------- profiles ----------

    static String userDetails(Data d, JsonObject q) {
        boolean stud = "STUD".equals(s(q, "UserTypeConst"));
        JsonObject p = stud ? d.student(s(q, "UserID")) : d.staff(s(q, "UserID"));
        if (p == null) return Data.NO_RECORD;
        JsonObject r = new JsonObject();
        for (String k : stud ? STUDENT_KEYS : STAFF_KEYS) {
            String v = s(p, k);
            r.addProperty(k, v == null ? "" : v);
        }
        if (stud) r.addProperty("uuClassName", Data.className(d.cls(s(p, "ClassDivMappedID"))));
        if (stud) r.addProperty("PickModeId", s(p, "PickModeId")); // extra key: the pick-up mode id (StudentProfile)
        return json(single(r));
    }

    static String profilePhoto(Data d, JsonObject q) {
        JsonObject a = d.accountOf(s(q, "UserID"));
        String name = s(q, "ImageName");
        if (a == null || "STUD".equals(s(a, "UserTypeConst")) || name == null || name.isEmpty() || name.contains("/")) return ack("FAILED");
        String folder = s(d.db.getAsJsonArray("ftp").get(0).getAsJsonObject(), "URL");
        a.addProperty("Photo", folder.replaceAll("^/+", "") + "/" + name);
        return ack("SUCCESS");
    }

    /** Stores q[from] (when present and not null) into p[to]; true when stored. */
    static boolean put(JsonObject p, String to, JsonObject q, String from) {
        String v = s(q, from);
        if (v == null) return false;
        p.addProperty(to, clean(v, false));
        return true;
    }

    /** Stores an id and the name it has in a DefaultValues table; an unknown id keeps the old values. */
    static void putLookup(Data d, JsonObject p, String idKey, String nameKey, String id, String table, String tIdKey, String tNameKey) {
        String name = d.lookup(table, tIdKey, id, tNameKey);
        if (name == null) return;
        p.addProperty(idKey, id);
        p.addProperty(nameKey, name);
    }

    static String updateStaff(Data d, JsonObject q) {
        JsonObject p = d.staff(s(q, "StaffID"));
        if (p == null) return ack("INVALIDESTAFF");
        putLookup(d, p, "GenderID", "Gender", s(q, "Gender"), "Gender", "GenderID", "GenderName");
        putLookup(d, p, "BloodGroupID", "BloodGroup", s(q, "BloodGroup"), "BloodGroup", "BloodGroupID", "BloodGroupName");
        putLookup(d, p, "StaffNationalityID", "Nationality", s(q, "NationalityID"), "Table", "NationalityID", "Nationality");
        put(p, "StaffEmail", q, "EmailID");
        put(p, "StaffMobileNo", q, "MobileNo");
        put(p, "Aadhar", q, "AadharNo");
        put(p, "PassportNo", q, "passportNo");
        return ack("UPDATESUCCESS");
    }

    static String updateAddress(Data d, JsonObject q) {
        String cmd = String.valueOf(s(q, "Command"));
        boolean stud = cmd.equalsIgnoreCase("student");
        JsonObject p = stud ? d.student(s(q, "SUserID")) : cmd.equalsIgnoreCase("staff") ? d.staff(s(q, "SUserID")) : null;
        if (p == null) return ack("FAILED");
        for (String k : ADDRESS_KEYS) {
            put(p, (stud ? "uPre" : "Pre") + k, q, "Pre" + k);
            put(p, (stud ? "uPer" : "Per") + k, q, "Per" + k);
        }
        if (stud) {
            put(p, "uContactMobile", q, "RegMobileNo");
            put(p, "uContactEmail", q, "RegEmailID");
            putLookup(d, p, "PickModeId", "uDropPickTransportationMode", s(q, "PickTrasportationID"), "TransportMode", "TransportModeID", "TransportMode");
            putLookup(d, p, "DropModeId", "uDropTransportMode", s(q, "DropTrasportationID"), "TransportMode", "TransportModeID", "TransportMode");
        }
        return ack("UPDATESUCESSFULLY");
    }

    static String updateStudent(Data d, JsonObject q) {
        JsonObject p = d.student(s(q, "StudentID"));
        if (p == null) return ack("INVALIDESTUDENT");
        put(p, "uStudPOB", q, "SPOB");
        putLookup(d, p, "uBloodGroupID", "uBloodGroup", s(q, "BloodGroup"), "BloodGroup", "BloodGroupID", "BloodGroupName");
        putLookup(d, p, "uStudGenderID", "StudGender", s(q, "Gender"), "Gender", "GenderID", "GenderName");
        putLookup(d, p, "uStudNationalityID", "uStudNationality", s(q, "StudentNationality"), "Table", "NationalityID", "Nationality");
        put(p, "uContactEmailStudent", q, "Email");
        put(p, "uContactMobile", q, "MobileNo");
        put(p, "MotherTounge", q, "MotherTounge");
        put(p, "uStudAdharNo", q, "StudAdharNo");
        put(p, "uStudPassport", q, "StudPassportNo");
        return ack("UPDATEDSUCESSFULL");
    }

    static String updateParent(Data d, JsonObject q) {
        JsonObject p = d.student(s(q, "StudentID"));
        if (p == null) return ack("FAILED");
        for (String k : new String[]{"Email", "Occupation", "ContactNo", "Nationality"}) {
            put(p, "uFather" + k, q, "Father" + k);
            put(p, "uMother" + k, q, "Mother" + k);
        }
        return ack("UPDATEDSUCESSFULL");
    }

    static String updateEmergency(Data d, JsonObject q) {
        JsonObject p = d.student(s(q, "StudentID"));
        if (p == null) return ack("FAILED");
        put(p, "uEmrgFFullName", q, "EmrgFFullName");
        put(p, "uEmrgFContactNo", q, "EmrgFContactNo");
        put(p, "RelationWithStudent", q, "RelationOfStudentW1");
        put(p, "uEmrgSFullName", q, "EmrgSFullName");
        put(p, "uEmrgSContactNo", q, "EmrgSContactNo");
        put(p, "RelationWithStudentTwo", q, "RelationOfStudentW2");
        return ack("UPDATESUCESSFULLY");
    }
}
