/*
 * App-wide state shared between the screens (login, linked users, profile, attendance, timetable,
 * help desk) plus a few helpers: network check, bitmap resize, HTML escape and video URL split.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so every screen in the process reads and writes the same values; they
 * last only as long as the process and come back at their declared defaults after it restarts.
 */
public class Util {

    // intent-extra keys of the video screens
    public static final String VIDEO_PLAY_URL = "VIDEO_PLAY_URL";
    /**
     * Key for the URL list that eZComLiveVideoDetails reads with getStringArrayListExtra; the
     * title and description lists under the next two keys must match it in order and length, since
     * that screen indexes all three with one row position.
     */
    public static final String VIDEO_PLAY_URL_ARRAY = "VIDEO_PLAY_URL_ARRAY";
    public static final String VIDEO_PLAY_TITLE_ARRAY = "VIDEO_PLAY_TITLE_ARRAY";
    public static final String VIDEO_PLAY_DES_ARRAY = "VIDEO_PLAY_DES_ARRAY";

    public static boolean checkuncheck, cisk_dashbord, cisk_dashbord_profile, logoutflag, userSwitched;

    /**
     * Unassigned ints read as 0, so a 0 here cannot be told apart from a real id or position of 0.
     */
    public static int countuser, StudentId, MonthYearCount, selectedposition, selectedDigitalDiaryID,
            selectedpositionDigitalDiary, selectedPrincipalID, selectedpositionPrincipal, selectedPRNDeskID,
            uHelpdeskReasonID, uHelpdeskRequestID;

    /**
     * Each FTP array has exactly ten slots: index 0 to 9 is valid, 10 or more throws
     * ArrayIndexOutOfBoundsException, and slots never written stay null.
     */
    public static String[] FTPServerName = new String[10];
    public static String[] FTPUserName = new String[10];
    public static String[] FTPPassword = new String[10];
    public static String[] FTPURL = new String[10];

    public static Bitmap bitmapimg, uprofil_pic_bitmap, uprofil_pic_bitmap_forattachment;

    public static ImageView fab, viewprofile, viewprofilestaff;
    public static ListView AttStudentList;
    public static GridView AttStudentGrid;
    public static AttendanceListMarkAdapter adpterL;
    public static AttendanceGridMarkAdapter adpterG;
    public static AttendanceListViewStaffAdapter adpterLStaff;
    public static AttendanceGridViewStaffAdapter adpterGStaff;

    public static ArrayList<Bitmap> uauserimages = new ArrayList<>();
    public static ArrayList<Bitmap> arrayimage = new ArrayList<>();
    public static ArrayList<Bitmap> arrayimagenew = new ArrayList<>();
    public static ArrayList<Bitmap> arrayimagenew1 = new ArrayList<>();

    public static ArrayList<SearchClassForHomeWork> arrListHomeWork = new ArrayList<>();
    public static ArrayList<SearchClassForPrincipalDesk> arrListPrincipal = new ArrayList<>();
    public static ArrayList<SearchClassForDigitalDiary> arrayList = new ArrayList<>();

    // linked user rows (parallel lists)
    public static ArrayList<String> uaResponcelist = new ArrayList<>();
    /**
     * Index i in every list here describes the same linked user, so entries must be added, removed
     * or cleared in all of them together; one list getting out of step pairs fields of different
     * users.
     */
    public static ArrayList<String> uaSTUserId = new ArrayList<>();
    public static ArrayList<String> uaUserID = new ArrayList<>();
    public static ArrayList<String> uaUserName = new ArrayList<>();
    public static ArrayList<String> uaUserTypeConst = new ArrayList<>();
    public static ArrayList<String> uaClassName = new ArrayList<>();
    public static ArrayList<String> uaDivisionName = new ArrayList<>();
    public static ArrayList<String> uaDesignation = new ArrayList<>();
    public static ArrayList<String> uaPath = new ArrayList<>();
    public static ArrayList<String> uaAcademicYear = new ArrayList<>();
    public static ArrayList<String> uaClassDivMappedID = new ArrayList<>();
    public static ArrayList<String> uaCoad = new ArrayList<>();
    public static ArrayList<String> uaChangepassword = new ArrayList<>();
    public static ArrayList<String> uaRollno = new ArrayList<>();
    public static ArrayList<String> uaClassTeacherName = new ArrayList<>();
    public static ArrayList<String> LoginId = new ArrayList<>();

    // drawer
    public static ArrayList<String> groupname = new ArrayList<>();
    public static ArrayList<String> childname = new ArrayList<>();
    public static ArrayList<String> childnamecopy = new ArrayList<>();
    public static ArrayList<String> count = new ArrayList<>();
    public static ArrayList<String> icon = new ArrayList<>();
    public static ArrayList<String> uURL = new ArrayList<>();

    // attendance
    public static ArrayList<String> AttStudentCode = new ArrayList<>();
    public static ArrayList<String> AttStudentName = new ArrayList<>();
    public static ArrayList<String> AttDOB = new ArrayList<>();
    public static ArrayList<String> AttStudentID = new ArrayList<>();
    public static ArrayList<String> AttAttendanceTypeID = new ArrayList<>();
    public static ArrayList<String> AttAttendanceType = new ArrayList<>();
    public static ArrayList<String> AttDate = new ArrayList<>();
    public static ArrayList<String> storAttendanceType = new ArrayList<>();
    public static ArrayList<String> storAttendanceTypeID = new ArrayList<>();
    public static ArrayList<String> storName = new ArrayList<>();
    public static ArrayList<String> StudentRollNo = new ArrayList<>();
    public static ArrayList<String> uMonthYear = new ArrayList<>();

    // timetable
    public static ArrayList<String> uPeriodName = new ArrayList<>();
    public static ArrayList<String> uFromTime = new ArrayList<>();
    public static ArrayList<String> uToTime = new ArrayList<>();
    public static ArrayList<String> uSunday = new ArrayList<>();
    public static ArrayList<String> uMonday = new ArrayList<>();
    public static ArrayList<String> uTuesday = new ArrayList<>();
    public static ArrayList<String> uWednesday = new ArrayList<>();
    public static ArrayList<String> uThursday = new ArrayList<>();
    public static ArrayList<String> uFriday = new ArrayList<>();
    public static ArrayList<String> uSaturday = new ArrayList<>();
    public static ArrayList<String> uSectionName = new ArrayList<>();
    public static ArrayList<String> uShift = new ArrayList<>();
    public static ArrayList<String> fromtimetable = new ArrayList<>();

    public static ArrayList<String> diaryId = new ArrayList<>();
    public static ArrayList<String> principalDeskId = new ArrayList<>();

    // null is a state here
    public static String toolbarName, strUserID, selectedclassspinnerCopy, uClassDivMappedIDCopy,
            selectedMonth_YearCopy, dcount, pcount, acount, RegistrationId, selectedDialogAttType,
            selectedDialogAttTypeID;

    // read before any assignment
    public static String UserTypeConst = "", uStudNationality = "", uFatherNationality = "",
            uMotherNationality = "", uFatherOccupation = "", uMotherOccupation = "", secandtxt = "",
            taredtxt = "", fourtxt = "", uImg_str = "";

    /**
     * Starts with the no-record text but is not final, so readers get whatever value was assigned
     * last.
     */
    public static String ErrorResonseMsg = "No Record Found";

    // UserID of the help-desk admin
    public static String CredentialId;

    // login state
    public static String UserID, name, UserName, Password, SchoolID, SchoolLogo, SchoolName, ApiLink, DBName,
            ServerIP, MobileIMEI, IPaddress, NetworkType, STID, LoginID, strAcademicYear, strClassDivMappedID,
            strRollNo, strClassTeacherN, strCode, ChangePasswordName, selectedstudentid, uUserName, uPassWord,
            uOldPassword, uNewPassword, uConfirmPassword, uDUserID, uDPassword, commandtype, Tabselected;

    // staff profile
    public static String sStaffCode, sSalutation, sStaffName, sMaritalStatus, sPFIni, sPFLast, sPFAccNo,
            sBloodGroup, sBloodGroupID, sStaffEmail, sStaffMobileNo, sHobbies, sGender, sGenderID, sSchoolcode,
            sSchoolEmail, sUAN, sEducationName, sPreAddress, sPreStreet, sPreArea, sPreNearestLandmark, sPreCity,
            sPrePincode, sPreDistrict, sPreState, sPreCountry, sAadhar, sPassport, sNationality, sNationalityID,
            sStaffDOB, userProfilePic;

    // student profile
    public static String uStudentName, uStudentCode, uuClassName, uHouseName, uStudentDOB, uStudPOB, StudGender,
            uStudGenderID, uBloodGroup, uBloodGroupID, uStudNationalityID, uStudAdharNo, uStudPassport,
            MotherTounge, uContactMobile, uContactEmail, uContactEmailStudent, uDropPickTransportationMode,
            uDropTransportMode, DropModeId, PickModeId, uPreAddress, uPreStreet, uPreArea, uPreNearestLandmark,
            uPreCity, uPrePincode, uPreDistrict, uPreState, uPreCountry, uPerAddress, uPerStreet, uPerArea,
            uPerNearestLandmark, uPerCity, uPerPincode, uPerDistrict, uPerState, uPerCountry, FatherFirstName,
            FatherLastName, uFatherContactNo, uFatherEmail, MotherFirstName, MotherLastName, uMotherName,
            uMotherContactNo, uMotherEmail, uEmrgFFullName, uEmrgFContactNo, uEmrgSFullName, uEmrgSContactNo,
            RelationWithStudent, RelationWithStudentTwo;

    // pickers
    public static String selectednationalityname, selectedgendername, selectedbloodname,
            selectednationalitynamefather, selectednationalitynamemother, selectedprofessionnamemother,
            uNationalityName, uNationalityID, uGenderName, uGenderID, uBloodName, uBloodID, uNationalityNamefather,
            uNationalityIDfather, uNationalityNamemother, uNationalityIDmother, uProfessionNamemother,
            uProfessionIDmother;

    // attendance
    public static String uClassDivMapID, uClassDivName, uSelectedDate, selectedclassspinner,
            selectedAttendanceTypespinner, currentStudID, currentStudAttTypeID, selectedMonth_Year, Month;

    // homework / eZComLive
    public static String uClassDivMappedID, uClassName, uDivisionName, starID;

    // help desk
    public static String datetime, uddbody, uReason, strDate2, strtime2;

    /**
     * Returns false when no ConnectivityManager comes back, when there is no active network, or
     * when the active network exists but is not yet connected, for example while it is still
     * connecting.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Gives an empty string rather than null when there is no active network, otherwise the
     * platform's type name such as "WIFI" or "MOBILE".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    /**
     * Fits the image inside a maxSize square while keeping its aspect ratio, the longer side
     * becoming maxSize. Example: 4000x3000 with maxSize 1000 has ratio 1.333, so width 1000 and
     * height round(750.0) = 750; a 3000x4000 portrait takes the else branch, giving height 1000
     * and width round(1000 * 0.75) = 750. A square image also takes the else branch and comes out
     * maxSize by maxSize, and a smaller image is scaled up, since nothing compares its size with
     * maxSize.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            // The floor of 1 keeps the short side a valid size: 5000x2 with maxSize 100 gives
            // round(100 / 2500) = 0, and createScaledBitmap throws IllegalArgumentException for a
            // zero dimension.
            height = Math.max(1, Math.round(maxSize / ratio));
        } else {
            height = maxSize;
            width = Math.max(1, Math.round(maxSize * ratio));
        }
        // With filter set to true the scaling is smoothed by bilinear filtering; the source bitmap
        // is passed in unchanged and a scaled bitmap is returned.
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Encodes text for HTML: & < > and the double quote become entities, a newline becomes <br>,
     * and any code point above 127 becomes a numeric reference, so the result is pure ASCII.
     * Example: "a<b\né" gives "a&lt;b<br>&#233;". A null input returns null.
     */
    public static String escape(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        int c = 0;
        // Walks by code point, so a surrogate pair is read as one value and written as one
        // reference: U+1F600 becomes &#128512; and i advances by 2 past both chars. c is set
        // inside the body before the increment uses it, so the step always matches the character
        // just handled.
        for (int i = 0; i < s.length(); i += Character.charCount(c)) {
            c = s.codePointAt(i);
            // Each input character is handled once and appended, so an entity written for an
            // earlier character is never escaped a second time.
            if (c == '&') {
                out.append("&amp;");
            } else if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '"') {
                out.append("&quot;");
            } else if (c == '\n') {
                out.append("<br>");
            } else if (c > 127) {
                out.append("&#").append(c).append(';');
            } else {
                // Only values 0 to 127 reach here, so the cast to char loses nothing.
                out.append((char) c);
            }
        }
        return out.toString();
    }

    /**
     * Splits on commas, trims each piece and drops empty ones; null gives an empty list rather
     * than null. Example: " a.mp4, ,b.mp4," gives [a.mp4, b.mp4], the blank middle piece trimmed
     * to empty and removed.
     */
    public static List<String> splitURL(String videoUrl) {
        List<String> parts = new ArrayList<>();
        if (videoUrl == null) {
            return parts;
        }
        // split takes a regular expression, but a comma has no special meaning there, so it
        // matches literally.
        for (String part : videoUrl.split(",")) {
            part = part.trim();
            if (part.length() > 0) {
                parts.add(part);
            }
        }
        return parts;
    }

    /**
     * Builds a new list of n entries that all hold the same value reference; n of 0 or below gives
     * an empty list. Example: addValue(3, "P") gives [P, P, P].
     */
    public static ArrayList<String> addValue(int n, String value) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(value);
        }
        return list;
    }
}
