/*
 * Drives the profile screens end to end. Each test logs in, opens SatffProfile or StudentProfile,
 * taps the edit icon to enter edit mode, changes fields through pickers or text, and taps the same
 * icon again to validate and save. It then reads back what `server` holds through a UserDetails
 * request. Because one `editprofile` view acts as both the edit and the save button, the helpers
 * depend on which step the screen is at. Photo tests go through the picture dialog, the camera or
 * gallery result and the confirm dialog, after which the app restarts through the splash screen
 * and the uploaded file is checked in the server's FTP root.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltarex.android.CISK.SchoolApp.utils.Const;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Staff, principal and student profiles shown, edited and saved through the stand-in. */
public class ProfileTest extends AppTest {

    // ---------- staff and principal ----------

    @Test
    public void staffEditsInformationWithPickersAndSeesItAgain() throws Exception {
        // Staff user whose record is read below as stored("STF", "2").
        SatffProfile p = staffProfile("arjun.menon", "Stf@123");
        assertEquals("Staff Profile", text(p, R.id.toolbar_title));
        assertEquals("Staff Information", text(p, R.id.studentdetailstext));
        assertEquals("9845023456", text(p, R.id.mobile));
        assertEquals("Mr.Arjun Menon", text(p, R.id.name1));
        // The first tap enters edit mode. The gender picker only gets its click listener once the
        // default values have loaded.
        editAndWaitForPickers(p, R.id.genderlinear);
        // every value filled, yet the pickers are wired; the blood group is saved
        pick(p, R.id.genderlinear, "Female");
        pick(p, R.id.bloodgrouplinear, "O+");
        pick(p, R.id.spi_arr3, "British");
        // Each refused call checks validation before any request: the bad value yields the toast,
        // and the good value stays in the field for the final save.
        refused(p, R.id.email, "bad@mail", "arjun@cisk.example", "Please Enter Valid Email Id.");
        refused(p, R.id.mobile, "12345", "9123456789", "Please Enter Valid Mobile Number.");
        refused(p, R.id.adhar, "1234", "4321 8765 9999", "Please Enter Valid Aadhar card Number.");
        // The typed number has not reached the server, because every tap so far stopped at
        // validation.
        assertEquals("9845023456", stored("STF", "2").getString("StaffMobileNo")); // nothing was sent
        // The first real save fails with the retry toast, and the fields keep their good values
        // for the successful save below.
        saveUnreachable(p);
        p.findViewById(R.id.editprofile).performClick(); // the tab is back to its first step
        save(p, "Staff Profile Updated Successfully");
        JSONObject s = stored("STF", "2");
        // Names and ids are joined into one string so that a single assertion covers every picked
        // value and both checked text fields.
        assertEquals("Female/2 O+/5 British/2 9123456789 arjun@cisk.example", s.getString("Gender") + "/" + s.getString("GenderID")
                + " " + s.getString("BloodGroup") + "/" + s.getString("BloodGroupID") + " " + s.getString("Nationality") + "/"
                + s.getString("StaffNationalityID") + " " + s.getString("StaffMobileNo") + " " + s.getString("StaffEmail"));
        // Back leads to the dashboard. Reopening the profile shows the values as read again into a
        // new screen, not from the closed one.
        p.onBackPressed();
        CiskDashboard dashboard = next(p, CiskDashboard.class);
        dashboard.findViewById(R.id.img_profile).performClick();
        SatffProfile again = shown(next(dashboard, SatffProfile.class), R.id.mobile);
        // On this screen class1 shows the blood group.
        assertEquals("O+ Female British 9123456789", text(again, R.id.class1) + " " + text(again, R.id.gender) + " "
                + text(again, R.id.nationalitytxt) + " " + text(again, R.id.mobile));
    }

    @Test
    public void staffSwitchesTabsAndEditsAddress() throws Exception {
        // A second staff user, whose record is read below as stored("STF", "3").
        SatffProfile p = staffProfile("priya.sharma", "Stf@456");
        // Switching to the contact tab replaces the information tab, so the mobile field leaves
        // the hierarchy.
        p.findViewById(R.id.staffcontact).performClick();
        shown(p, R.id.divisionfirst);
        assertEquals(null, p.findViewById(R.id.mobile));
        assertEquals("560008", text(p, R.id.genderfirst));
        p.findViewById(R.id.editprofile).performClick();
        set(p, R.id.genderfirst, "056001");
        // The first tap entered edit mode and this one validates. A bad pincode is reported as an
        // error on the field, not as a toast.
        p.findViewById(R.id.editprofile).performClick();
        assertEquals("Please Enter Valid Pincode", String.valueOf(((TextView) p.findViewById(R.id.genderfirst)).getError()));
        set(p, R.id.genderfirst, "570001");
        set(p, R.id.divisionfirst, "Mysuru");
        save(p, "Contacts Updated Successfully");
        JSONObject s = stored("STF", "3");
        assertEquals("Mysuru 570001", s.getString("PreCity") + " " + s.getString("PrePincode"));
        // Switching back removes the contact fields again.
        p.findViewById(R.id.staffinfo).performClick();
        shown(p, R.id.mobile);
        assertEquals(null, p.findViewById(R.id.divisionfirst));
    }

    @Test
    public void principalOpensProfileFromDrawerAndUploadsCameraPhoto() throws Exception {
        // The principal lands on DashBoard rather than CiskDashboard and reaches the profile
        // through the drawer's "My Profile" entry.
        DashBoard dashboard = login("principal", "Prn@123", DashBoard.class);
        SatffProfile p = shown(fromDrawer(dashboard, "My Profile", SatffProfile.class), R.id.mobile);
        assertEquals("My Profile", text(p, R.id.toolbar_title));
        assertEquals("Principal Information", text(p, R.id.studentdetailstext));
        p.findViewById(R.id.editpic).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Take Photo
        // Robolectric records a startActivityForResult call in both queues. Popping it from the
        // plain queue as well leaves the splash screen as the next started activity checked later.
        ShadowActivity.IntentForResult camera = shadowOf(p).getNextStartedActivityForResult();
        shadowOf(p).getNextStartedActivity();
        // Before the result arrives, a 30x30 JPEG is written to the file the screen later uploads,
        // and its bytes are kept for the comparison.
        byte[] photo = jpeg(30, 30, new File(Environment.getExternalStorageDirectory(), "PRN_EMP001.jpg"));
        // The result carries no data intent, so the screen has to read the picture from that file.
        shadowOf(p).receiveResult(camera.intent, Activity.RESULT_OK, null);
        confirmPhoto();
        next(next(p, SplashScreen.class), DashBoard.class); // restarted through the splash
        // The upload must match byte for byte, so the camera photo is sent unchanged.
        assertArrayEquals(photo, Files.readAllBytes(new File(server.ftpRoot(), "ProfileImages/PRN_EMP001.jpg").toPath()));
        // The profile path now points into the app's files directory, and the shown image is 30
        // pixels wide, which is the new photo.
        assertTrue(Util.uaPath.get(0).endsWith("/files/ProfileImages/PRN_EMP001.jpg"));
        assertEquals("the new photo is shown", 30, Util.uauserimages.get(0).getWidth());
    }

    @Test
    public void staffPhotoFromGalleryIsUploadedAsShownAndServedAsPath() throws Exception {
        SatffProfile p = staffProfile("priya.sharma", "Stf@456");
        // Before any upload, this user's stored path is the text "null".
        assertEquals("null", Util.uaPath.get(0));
        File big = new File(Environment.getExternalStorageDirectory(), "big.jpg");
        // 1,100,000 zero bytes is over 1MB whether a megabyte is 1,000,000 or 1,048,576 bytes, so
        // the picture is refused with a toast before any confirm dialog.
        Files.write(big.toPath(), new byte[1100000]);
        pickFromGallery(p, big);
        assertEquals("Please select image below 1MB..", latestToast());
        // A 40x20 JPEG is created on first use, and this one is accepted.
        pickFromGallery(p, new File(Environment.getExternalStorageDirectory(), "photo.jpg"));
        // Robolectric's MediaStore.getBitmap gives a blank bitmap without pixels: show one whose top-left corner is marked
        Util.uprofil_pic_bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Util.uprofil_pic_bitmap.eraseColor(Color.BLACK);
        for (int x = 0; x < 20; x++) for (int y = 0; y < 20; y++) Util.uprofil_pic_bitmap.setPixel(x, y, Color.RED);
        // Confirming uploads the marked bitmap now held in Util.uprofil_pic_bitmap.
        confirmPhoto();
        next(next(p, SplashScreen.class), CiskDashboard.class);
        assertTrue(Util.uaPath.get(0).endsWith("/files/ProfileImages/STF_EMP003.jpg"));
        assertEquals("the new photo is shown", 100, Util.uauserimages.get(0).getWidth());
        // the shown bitmap is uploaded, not the 40x20 original; Robolectric's legacy bitmaps can't be rotated here
        BufferedImage up = ImageIO.read(new File(server.ftpRoot(), "ProfileImages/STF_EMP003.jpg"));
        // The same size, with red only in the top-left corner, shows the shown bitmap was uploaded
        // without rotation or mirroring.
        assertEquals("100x100", up.getWidth() + "x" + up.getHeight());
        assertTrue(red(up.getRGB(5, 5)) && !red(up.getRGB(95, 95)) && !red(up.getRGB(95, 5)) && !red(up.getRGB(5, 95)));
    }

    // ---------- student ----------

    @Test
    public void studentProfileShowsOneTabAtATime() throws Exception {
        StudentProfile p = studentProfile();
        assertEquals("Student Profile", text(p, R.id.toolbar_title));
        assertEquals("Aarav Patel Indian School Bus", text(p, R.id.studName) + " " + text(p, R.id.nationalitytxt) + " " + text(p, R.id.division));
        // Each pair is a tab button and a view that exists only in that tab's layout.
        int[][] tabs = {{R.id.tab_father, R.id.father_first_name}, {R.id.tab_mother, R.id.name1}, {R.id.tab_address, R.id.division},
                {R.id.tab_emergency, R.id.relation}};
        String[] shownText = {"Nikhil", "Kavya Patel", "111, Green Park Layout", "Aunt"};
        for (int t = 0; t < tabs.length; t++) {
            p.findViewById(tabs[t][0]).performClick();
            // Tab contents appear asynchronously, so the test waits until the tab's view is in the
            // hierarchy.
            waitFor("tab " + t, tabShows(p, tabs[t][1]));
            assertEquals(shownText[t], text(p, tabs[t][1]));
            // A single child in the container means the previous tab was replaced, not stacked.
            assertEquals(1, ((android.view.ViewGroup) p.findViewById(R.id.profile_container)).getChildCount());
            // Only the mother tab, index 1, hides the edit icon.
            assertEquals(t == 1 ? View.GONE : View.VISIBLE, p.findViewById(R.id.editprofile).getVisibility());
        }
    }

    @Test
    public void studentEditsDetailsWithTransportPickers() throws Exception {
        StudentProfile p = studentProfile();
        editAndWaitForPickers(p, R.id.division);
        pick(p, R.id.division, "Private Van");
        pick(p, R.id.nationalitytxtp, "Self");
        // A five-digit pincode is refused with a toast, and six digits are accepted.
        refused(p, R.id.studPinCode, "56003", "560034", "Please enter valid Pincode.");
        set(p, R.id.studCity, "Mysuru");
        save(p, "Student Profile Updated Successfully");
        // The toast alone does not prove the city is stored, so the test polls the server until
        // uPreCity reads Mysuru.
        waitFor("address saved", storedIs("uPreCity", "Mysuru"));
        JSONObject s = stored("STUD", "11");
        // the pick mode goes as PickTrasportationID, not as the nationality
        assertEquals("Private Van Self Indian/1 560034", s.getString("uDropPickTransportationMode") + " " + s.getString("uDropTransportMode")
                + " " + s.getString("uStudNationality") + "/" + s.getString("uStudNationalityID") + " " + s.getString("uPrePincode"));
        p.findViewById(R.id.tab_father).performClick();
        waitFor("father tab", tabShows(p, R.id.father_first_name));
        p.findViewById(R.id.tab_student).performClick();
        waitFor("student tab", tabShows(p, R.id.studName));
        // Reloading the student tab still shows Indian, so the transport choices did not overwrite
        // the nationality.
        assertEquals("nationality kept", "Indian", text(p, R.id.nationalitytxt));
    }

    @Test
    public void studentEditsParentsWithProfessionPicker() throws Exception {
        StudentProfile p = studentProfile();
        p.findViewById(R.id.tab_father).performClick();
        waitFor("father tab", tabShows(p, R.id.father_first_name));
        // On the father tab, the mother's profession picker is wired by the edit tap.
        editAndWaitForPickers(p, R.id.professionmotherlinear);
        pick(p, R.id.professionmotherlinear, "Teacher");
        pick(p, R.id.spi_arr3, "British");
        // A three-digit father's mobile number is refused.
        refused(p, R.id.mobile, "123", "9886000121", "Please enter valid Mobile No for father");
        set(p, R.id.emailmother, "kavya@mail.example");
        saveUnreachable(p);
        // After the failed request, one tap returns the tab to edit mode, so the tap made by save
        // is the validating one.
        p.findViewById(R.id.editprofile).performClick();
        save(p, "Parent Profile Updated Successfully");
        JSONObject s = stored("STUD", "11");
        assertEquals("Teacher British kavya@mail.example 9886000121", s.getString("uMotherOccupation") + " "
                + s.getString("uFatherNationality") + " " + s.getString("uMotherEmail") + " " + s.getString("uFatherContactNo"));
    }

    @Test
    public void studentEditsAddressSameAsPresent() throws Exception {
        StudentProfile p = studentProfile();
        p.findViewById(R.id.tab_address).performClick();
        waitFor("address tab", tabShows(p, R.id.mobile1));
        // Edit mode reveals the "same as present" checkbox card. With it ticked, the saved
        // permanent city equals the present one, as uPerCity shows.
        p.findViewById(R.id.editprofile).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.checkboxcardview).getVisibility());
        p.findViewById(R.id.checkbox).performClick();
        set(p, R.id.email, "patel@");
        p.findViewById(R.id.editprofile).performClick();
        assertEquals("Please Enter Valid Email Id.", String.valueOf(((TextView) p.findViewById(R.id.email)).getError()));
        set(p, R.id.email, "patels@mail.example");
        set(p, R.id.mobile1, "Mysuru");
        set(p, R.id.email1, "56003");
        // On this tab, mobile1 holds the city and email1 the pincode. A five-digit pincode gets an
        // error on the field.
        p.findViewById(R.id.editprofile).performClick();
        assertEquals("Please Enter Valid Pincode", String.valueOf(((TextView) p.findViewById(R.id.email1)).getError()));
        set(p, R.id.email1, "570001");
        // Here the failed save leaves the tab at its save step, so no extra tap comes before the
        // real save.
        saveUnreachable(p);
        save(p, "Updated Successfully"); // the tab stays at its save step
        JSONObject s = stored("STUD", "11");
        assertEquals("Mysuru Mysuru patels@mail.example", s.getString("uPreCity") + " " + s.getString("uPerCity") + " " + s.getString("uContactEmail"));
    }

    @Test
    public void studentEditsEmergencyContacts() throws Exception {
        StudentProfile p = studentProfile();
        p.findViewById(R.id.tab_emergency).performClick();
        waitFor("emergency tab", tabShows(p, R.id.relation));
        p.findViewById(R.id.editprofile).performClick();
        set(p, R.id.mobile, "555");
        p.findViewById(R.id.editprofile).performClick();
        // A three-digit number gets an error on the field, with no trailing period in the message.
        assertEquals("Please Enter Valid Mobile Number", String.valueOf(((TextView) p.findViewById(R.id.mobile)).getError()));
        set(p, R.id.mobile, "9876543210");
        set(p, R.id.relation, "Grandmother");
        save(p, "Emergency Contacts Updated Successfully");
        JSONObject s = stored("STUD", "11");
        assertEquals("9876543210 Grandmother", s.getString("uEmrgFContactNo") + " " + s.getString("RelationWithStudent"));
    }

    // ---------- helpers ----------

    static SatffProfile staffProfile(String user, String password) throws Exception {
        // Logs in to CiskDashboard, taps the profile icon and waits until the information tab
        // shows the mobile field.
        CiskDashboard dashboard = login(user, password, CiskDashboard.class);
        dashboard.findViewById(R.id.img_profile).performClick();
        return shown(next(dashboard, SatffProfile.class), R.id.mobile);
    }

    static StudentProfile studentProfile() throws Exception {
        // Always the seeded student aarav.patel, whose record the tests read as STUD 11.
        CiskDashboard dashboard = login("aarav.patel", "Stud@123", CiskDashboard.class);
        dashboard.findViewById(R.id.img_profile).performClick();
        StudentProfile p = next(dashboard, StudentProfile.class);
        waitFor("student tab", tabShows(p, R.id.studName));
        return p;
    }

    static <T extends Activity> T shown(final T a, final int id) throws Exception {
        // Returns its argument so that the wait can be chained into an assignment.
        waitFor("profile details", tabShows(a, id));
        return a;
    }

    static Callable<Boolean> tabShows(final Activity a, final int id) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // findViewById returns null until the tab's layout is attached, which makes this a
                // readiness check for waitFor.
                return a.findViewById(id) != null;
            }
        };
    }

    /**
     * The cast to TextView also covers EditText fields.
     */
    static void set(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** Taps the edit icon and waits until DefaultValues has wired the given picker. */
    static void editAndWaitForPickers(final Activity a, final int picker) throws Exception {
        a.findViewById(R.id.editprofile).performClick();
        // Listener presence, not view presence, shows the picker is ready, because the views exist
        // before their click handlers are set.
        waitFor("DefaultValues", new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(picker).hasOnClickListeners();
            }
        });
    }

    /** Opens a picker and taps the row showing the given name. */
    static void pick(Activity a, int picker, String name) throws Exception {
        a.findViewById(picker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.listsenddigital);
        // Rows are built fresh from the adapter with no convert view, so every entry is checked,
        // not only the rows laid out on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.classn)).getText().toString())) {
                // The position is passed as the item id as well. The picker must dismiss its
                // dialog once a choice is made.
                list.performItemClick(row, i, i);
                assertFalse(dialog.isShowing());
                return;
            }
        }
        // Fails the test when no row shows the name.
        throw new AssertionError(name + " not offered");
    }

    /** Enters a bad value, taps the save icon, expects the message (as a toast), then enters a good value. */
    static void refused(Activity a, int field, String bad, String good, String message) {
        set(a, field, bad);
        // One tap both validates and reports the problem. The good value is then left in place for
        // a later save.
        a.findViewById(R.id.editprofile).performClick();
        assertEquals(message, latestToast());
        set(a, field, good);
    }

    static void save(Activity a, final String message) throws Exception {
        a.findViewById(R.id.editprofile).performClick();
        // Polls until the latest toast equals the message, so it waits for the server's reply as
        // well as for validation.
        waitFor(message, new Callable<Boolean>() {
            public Boolean call() {
                return message.equals(latestToast());
            }
        });
    }

    /** Taps the save icon while nothing answers at the service's address: the tab asks to try again. */
    static void saveUnreachable(Activity a) throws Exception {
        String api = Const.APPLICATION_HOST_URL;
        // Nothing listens on loopback port 1, so the request fails. The saved host is put back
        // once the retry toast appears.
        Const.APPLICATION_HOST_URL = "http://127.0.0.1:1/api";
        save(a, " Please try again ");
        Const.APPLICATION_HOST_URL = api;
    }

    static void pickFromGallery(SatffProfile p, File image) throws Exception {
        // Writes a 40x20 JPEG only when the file is absent, so an existing file such as the large
        // one keeps its content.
        if (!image.exists()) jpeg(40, 20, image);
        p.findViewById(R.id.editpic).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Choose from Library
        // Same two-queue drain as for the camera intent.
        ShadowActivity.IntentForResult chooser = shadowOf(p).getNextStartedActivityForResult();
        shadowOf(p).getNextStartedActivity();
        Uri uri = Uri.fromFile(image);
        final String path = image.getAbsolutePath();
        ShadowContentResolver gallery = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // The picked Uri is resolved through the content resolver. This one-row cursor answers
        // every column with the file's path.
        gallery.setCursor(uri, new BaseCursor() { // the gallery's row
            public int getCount() { return 1; }
            public boolean moveToFirst() { return true; }
            public int getColumnIndexOrThrow(String column) { return 0; }
            public String getString(int column) { return path; }
            public void registerContentObserver(ContentObserver observer) { }
            public void close() { }
        });
        shadowOf(p).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Runs the work posted to the main thread, so the size toast or the confirm dialog is in
        // place when the method returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void confirmPhoto() throws Exception {
        // Submits the newest dialog, which is the photo confirmation opened after a picture is
        // accepted.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
    }

    static boolean red(int rgb) {
        // A per-channel threshold loose enough for JPEG artefacts. For example, 0xFFF01010 gives
        // red 240, green 16 and blue 16, so it passes; black has red 0 and fails.
        return (rgb >> 16 & 0xFF) > 180 && (rgb >> 8 & 0xFF) < 80 && (rgb & 0xFF) < 80;
    }

    /** What the stand-in now holds: its UserDetails reply, read directly. */
    static JSONObject stored(String type, String id) throws Exception {
        // The body is built by concatenation: type STF with id 2 sends
        // {"UserID":"2","UserTypeConst":"STF"}. The first object of the array reply is the record.
        return new JSONArray(post("/StudentInfo/UserDetails", "{\"UserID\":\"" + id + "\",\"UserTypeConst\":\"" + type + "\"}")).getJSONObject(0);
    }

    static Callable<Boolean> storedIs(final String key, final String value) {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Always reads the student record STUD 11.
                return value.equals(stored("STUD", "11").getString(key));
            }
        };
    }
}
