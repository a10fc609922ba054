/*
 * Drives the app through Robolectric from its splash screen against the stub server that AppTest
 * starts, covering login, the dashboard header, tiles and drawer, the users kept per device,
 * password changes, exit and logout. Each test starts with login or startOnNewDevice and then
 * relies on waitFor and next, which run the main looper until a server reply has turned into a
 * toast, a view change or a started screen. The helpers at the end fill in the login, register,
 * change-password and delete forms and tap their buttons. post() asks the server directly what it
 * now holds after the app acted. restart() resets Util's statics but keeps the shared preferences,
 * so a restart sees what an earlier login stored.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, login and account jobs (add/switch/delete user, change password, log out, exit). */
public class AccountTest extends AppTest {

    // ---------- start and login ----------

    @Test
    public void newDeviceLogsInToStaffDashboardWithHeaderTilesAndMenu() throws Exception {
        // AppTest's setup gives each test a fresh ANDROID_ID, so the splash finds no user for this
        // device and moves on to LoginScreen.
        LoginScreen login = startOnNewDevice();
        assertEquals(server.baseUrl(), Util.ApiLink);           // ValidateSchool gave the service's base
        assertNotNull(Util.RegistrationId);                      // push token sent with MobileDetails
        // signIn follows two screen starts, LoginScreen to SplashScreen and then SplashScreen to
        // the dashboard class given.
        CiskDashboard d = signIn(login, "arjun.menon", "Stf@123", CiskDashboard.class);
        // A staff user gets five drawer groups, while the student dashboard test below expects
        // six, with Payments added.
        assertEquals(Arrays.asList("Home", "Attendance", "Communication", "School", "Settings"), groups(d));
        assertEquals("Arjun Menon", text(d, R.id.txt_name));
        assertEquals("Staff Code : ", text(d, R.id.txt_stud_code));
        assertEquals("EMP002", text(d, R.id.txt_stud_code_no));
        // The roll-number row is hidden for staff, while for a student it shows the roll number
        // ("1" in the student test).
        assertEquals(View.GONE, d.findViewById(R.id.layrollno).getVisibility());
        assertEquals("Arjun Menon", text(header(d), R.id.name));
        assertEquals("Senior Teacher", text(header(d), R.id.designation));
        // assertTiles takes pairs: a tile id, then either the Activity class the tap must start or
        // the toast text it must show while starting nothing.
        assertTiles(d, R.id.img_profile, SatffProfile.class, R.id.img_circular, PrincipalDesk.class,
                R.id.img_digital_diary, DigitalDiaryStaff.class, R.id.img_attendance, MarkAttendence.class,
                R.id.img_homework, HomeworkStaff.class, R.id.img_planner, Calendar.class, R.id.img_timetable, TimeTables.class,
                R.id.img_perfomance, "This service available for you soon.",
                R.id.img_fee_payment, "This service is not available for Staff", R.id.img_transport, "This service is not available for Staff");
        // the device now holds this user
        assertTrue(post("/MobileDetails/MobileDetails", mobileDetails("102")).contains("\"LoginID\":\"arjun.menon\""));
    }

    /**
     * A principal's login ends on DashBoard rather than CiskDashboard, and the code label reads
     * "Principal Code : ".
     */
    @Test
    public void principalGetsDashBoard() throws Exception {
        DashBoard d = login("principal", "Prn@123", DashBoard.class);
        // Waiting for the drawer adapter makes sure the dashboard's load replies have been handled
        // before its texts are read.
        menu(d);
        assertEquals("Principal Code : ", text(d, R.id.txt_stud_code));
        assertEquals("Meera Nair", text(d, R.id.txt_name));
    }

    @Test
    public void loginScreenMessagesRememberBoxAndForgotPassword() throws Exception {
        // a CDMA phone gives no device id here; the Android id is sent instead
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        LoginScreen login = startOnNewDevice();
        // On a CDMA phone Util.MobileIMEI takes the Settings.Secure ANDROID_ID value.
        assertEquals(Settings.Secure.getString(login.getContentResolver(), Settings.Secure.ANDROID_ID), Util.MobileIMEI);
        // The three empty-field cases are checked on the device, so the toast is already there
        // without waitFor.
        tapLogin(login, "", "");
        assertEquals("Please enter Username & Password..!!!", latestToast());
        tapLogin(login, "arjun.menon", "");
        assertEquals("Please enter Password...!!!", latestToast());
        tapLogin(login, "", "Stf@123");
        assertEquals("Please enter Username...!!!", latestToast());
        // Only the case of the first letter differs from the real password, so the server rejects
        // it; that reply comes back later, hence waitFor.
        tapLogin(login, "arjun.menon", "stf@123");
        waitFor("wrong-password toast", () -> "Invalid Login Credential.".equals(latestToast()));
        // A failed login starts no other screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        // the box starts checked and the first tap unchecks it
        View box = login.findViewById(R.id.rememberme);
        // The checkbox state is read from the view tag, which holds the drawable resource id now
        // shown.
        box.performClick();
        assertEquals(R.drawable.uncheck, box.getTag());
        box.performClick();
        assertEquals(R.drawable.check, box.getTag());
        // Forgot password opens its own screen, and its back press starts LoginScreen again
        // instead of only finishing.
        login.findViewById(R.id.forgotpassword).performClick();
        Forgotpassword forgot = next(login, Forgotpassword.class);
        assertEquals("Forgot Password", forgot.getSupportActionBar().getTitle());
        forgot.onBackPressed();
        next(forgot, LoginScreen.class);
    }

    @Test
    public void rememberMeExitAndLogOut() throws Exception {
        CiskDashboard d = login("diya.rao", "Stud@456", CiskDashboard.class);
        menu(d);
        // After login, firstTime is "no" and the stored password is empty, so remember-me keeps
        // the user but not the password.
        assertEquals("no", prefs().getString("firstTime", null));
        assertEquals("the password is not kept", "", prefs().getString("password", null));
        // Back on the dashboard shows the exit dialog: Cancel leaves the activity running, OK
        // finishes it and empties Util.uaUserID.
        d.onBackPressed();
        // dialog() returns the most recent dialog holding this view id, and the exit and logout
        // dialogs share the title id txtOldPasswordtitle.
        Dialog exit = dialog(R.id.txtOldPasswordtitle);
        assertEquals("Exit Application", text(exit, R.id.txtOldPasswordtitle));
        exit.findViewById(R.id.btnCancel).performClick();
        assertFalse(d.isFinishing());
        d.onBackPressed();
        dialog(R.id.txtOldPasswordtitle).findViewById(R.id.btnOK).performClick();
        assertTrue(d.isFinishing());
        assertTrue(Util.uaUserID.isEmpty());
        // the next start skips the login screen
        d = next(restart(), CiskDashboard.class);
        menu(d);
        assertEquals("Diya Rao", text(d, R.id.txt_name));
        // Logout is an options-menu item, called here with a RoboMenuItem instead of a real menu.
        d.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        Dialog logout = dialog(R.id.txtOldPasswordtitle);
        assertEquals("Logout ?", text(logout, R.id.txtOldPasswordtitle));
        logout.findViewById(R.id.btnOK).performClick();
        assertEquals(LoginScreen.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes each intent it returns, so a second null shows
        // LoginScreen was started exactly once.
        assertNull("the login screen starts once", shadowOf(d).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast("Logout successfully..!!!"));
        // Logout writes userId "0" and firstTime "yes", and that is why the restart below lands on
        // LoginScreen.
        assertEquals("0", prefs().getString("userId", null));
        assertEquals("yes", prefs().getString("firstTime", null));
        next(restart(), LoginScreen.class);
    }

    // ---------- dashboard and drawer of a student ----------

    @Test
    public void studentDashboardShowsHeaderBadgesTilesAndDrawer() throws Exception {
        CiskDashboard d = login("aarav.patel", "Stud@123", CiskDashboard.class);
        menu(d);
        // The badges only become visible after their count replies arrive, so the homework badge's
        // visibility is the signal to read them.
        waitFor("badges", () -> d.findViewById(R.id.homeworkcount).getVisibility() == View.VISIBLE);
        assertEquals("Student Code : ", text(d, R.id.txt_stud_code));
        assertEquals("STU2024011", text(d, R.id.txt_stud_code_no));
        assertEquals("VI", text(d, R.id.txt_class_name));
        assertEquals("A", text(d, R.id.txt_division_name));
        assertEquals("1", text(d, R.id.txt_stud_roll_no));
        closeDrawer(d);                                          // closing it without a switch stays
        assertNull(shadowOf(d).getNextStartedActivity());
        assertEquals("Arjun Menon", text(d, R.id.txt_class_teacher));
        // one unread homework, circular and diary entry in the seed
        assertEquals("1", text(d, R.id.homeworkcount));
        assertEquals("1", text(d, R.id.circularcount));
        assertEquals("1", text(d, R.id.digitaldiarycount));
        // For a student, the fee and transport tiles both open FeePayment; the tiles are told
        // apart only by Util.toolbarName.
        assertTiles(d, R.id.img_profile, StudentProfile.class, R.id.img_circular, PrincipalDesk.class,
                R.id.img_digital_diary, DigitalDairyStudent.class, R.id.img_attendance, StudentViewAttendance.class,
                R.id.img_homework, HomeworkStudent.class, R.id.img_planner, Calendar.class, R.id.img_timetable, TimeTables.class,
                R.id.img_perfomance, "This service available for you soon",
                R.id.img_fee_payment, FeePayment.class, R.id.img_transport, FeePayment.class);
        // The transport tile is the last pair tapped in assertTiles, so its toolbar name is the
        // one left in Util.
        assertEquals("Transportation Payment", Util.toolbarName);
        assertEquals(Arrays.asList("Home", "Attendance", "Communication", "School", "Payments", "Settings"), groups(d));
        tapDrawer(d, "Performance");                             // names no class
        // This toast comes from the drawer item and its wording differs from the performance
        // tile's toast above.
        assertEquals("This service will become available for you soon.", latestToast());
        assertNull(shadowOf(d).getNextStartedActivity());
        // A drawer item that names a screen starts it and sets Util.toolbarName to the item's
        // title.
        tapDrawer(d, "Time Table");
        assertEquals(TimeTables.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Time Table", Util.toolbarName);
    }

    // ---------- users of the device ----------

    @Test
    public void addUserThenSwitchToIt() throws Exception {
        CiskDashboard d = login("arjun.menon", "Stf@123", CiskDashboard.class);
        menu(d);
        // The add-user button sits in the drawer header and opens RegisterUser.
        header(d).findViewById(R.id.addUser).performClick();
        RegisterUser reg = next(d, RegisterUser.class);
        // Empty fields are rejected on the device with an immediate toast.
        register(reg, "", "");
        assertEquals("Please enter a username and password.", latestToast());
        // A wrong password and a user already on this device each come back as server replies
        // shown as toasts, and neither leaves RegisterUser.
        register(reg, "aarav.patel", "wrong");
        waitFor("INVALIDELOGIN", () -> "Invalid Login Credential.".equals(latestToast()));
        register(reg, "arjun.menon", "Stf@123");
        waitFor("ALREADYMAPPED", () -> "This user is already present..!!".equals(latestToast()));
        // A successful add goes RegisterUser, then SplashScreen, then CiskDashboard, and the user
        // who was logged in stays current.
        register(reg, "aarav.patel", "Stud@123");
        d = next(next(reg, SplashScreen.class), CiskDashboard.class);
        assertTrue(ShadowToast.showedToast("You have been successfully registered"));
        // The staff menu view is kept so that the adapter change after the switch can be seen on
        // the same ExpandableListView.
        final ExpandableListView staffMenu = menu(d);
        assertEquals("Arjun Menon", text(header(d), R.id.name));
        // The second header slot shows only the added user's first name, and slot "one" becomes
        // visible once there are two users.
        assertEquals("Aarav", text(header(d), R.id.secandtxt));
        assertEquals(View.VISIBLE, header(d).findViewById(R.id.one).getVisibility());
        // switch: header and menu follow the student; closing the drawer reopens the dashboard for it
        final ExpandableListAdapter before = staffMenu.getExpandableListAdapter();
        // Tapping the second slot swaps the header names at once, while the menu changes only when
        // the new GetMobileMenu reply arrives.
        header(d).findViewById(R.id.secandimg).performClick();
        assertEquals("Aarav Patel", text(header(d), R.id.name));
        assertEquals("Arjun", text(header(d), R.id.secandtxt));
        // A new adapter object, not just new content, marks the reloaded menu, so the check
        // compares against the adapter saved before the tap.
        waitFor("student menu", () -> staffMenu.getExpandableListAdapter() != before);
        // Six groups is the student menu, the one with Payments.
        assertEquals(6, staffMenu.getExpandableListAdapter().getGroupCount());
        // After a switch, closing the drawer starts a fresh CiskDashboard for the new user.
        closeDrawer(d);
        d = next(d, CiskDashboard.class);
        menu(d);
        assertEquals("Aarav Patel", text(d, R.id.txt_name));
        assertEquals("Student Code", text(d, R.id.txt_stud_code));
        // The roll-number row is filled again, now for the student.
        assertEquals("1", text(d, R.id.txt_stud_roll_no));
        closeDrawer(d);                                          // closing it without a switch stays
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void fourUsersReachTheUserLimit() throws Exception {
        login("arjun.menon", "Stf@123", CiskDashboard.class);
        // The other three users are added by posting ADDUSER straight to the server, using the
        // Util.UserID and MobileIMEI left by the login; each reply must report MAPPINGDONE.
        for (String[] u : new String[][]{{"priya.sharma", "Stf@456"}, {"aarav.patel", "Stud@123"}, {"diya.rao", "Stud@456"}})
            assertTrue(post("/MobileDetails/MobileDetails", addUser(u[0], u[1])).contains("MAPPINGDONE"));
        // The restart makes the splash load this device's users again, so the header now holds
        // four slots, with the last one added in the fourth.
        CiskDashboard d = next(restart(), CiskDashboard.class);
        menu(d);
        assertEquals("Diya", text(header(d), R.id.fourtxt));
        // With four users, add-user shows the "User Limit !" dialog instead of opening
        // RegisterUser.
        header(d).findViewById(R.id.addUser).performClick();
        assertEquals("User Limit !", text(dialog(R.id.txtOldPasswordtitle), R.id.txtOldPasswordtitle));
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void deleteUsersFromDrawer() throws Exception {
        login("arjun.menon", "Stf@123", CiskDashboard.class);
        // The second user is mapped directly on the server, so the restart shows two users.
        post("/MobileDetails/MobileDetails", addUser("diya.rao", "Stud@456"));
        CiskDashboard d = next(restart(), CiskDashboard.class);
        menu(d);
        // The delete dialog fills the login id with the current user and disables it, so only the
        // password can be typed.
        Dialog dialog = deleteDialog(d);
        EditText loginId = dialog.findViewById(R.id.edtusername);
        assertEquals("arjun.menon", loginId.getText().toString());
        assertFalse(loginId.isEnabled());
        // The password typed belongs to the other user, so the server rejects it as a wrong pair.
        submitDelete(dialog, "Stud@456");
        waitFor("wrong password", () -> "Wrong Username or Password".equals(latestToast()));
        // A fresh delete dialog is opened, and with the right password the app goes through
        // SplashScreen to the dashboard of the remaining user.
        submitDelete(deleteDialog(d), "Stf@123");
        d = next(next(d, SplashScreen.class), CiskDashboard.class);
        assertTrue(ShadowToast.showedToast("DELETED"));
        menu(d);
        assertEquals("Diya Rao", text(d, R.id.txt_name));
        // With one user left, the second header slot is hidden again.
        assertEquals(View.GONE, header(d).findViewById(R.id.one).getVisibility());
        submitDelete(deleteDialog(d), "Stud@456");
        next(d, LoginScreen.class);                              // ALL_DELETED
        // Deleting the last user resets userId to "0" in the preferences, as logout does.
        assertEquals("0", prefs().getString("userId", null));
        // The server no longer has user 105 mapped to this device's IMEI.
        assertEquals("Mobile Details Insertion Failed.", post("/MobileDetails/MobileDetails", mobileDetails("105")));
    }

    // ---------- passwords ----------

    @Test
    public void changePasswordFromDrawer() throws Exception {
        CiskDashboard d = login("priya.sharma", "Stf@456", CiskDashboard.class);
        menu(d);
        tapDrawer(d, "Change Password");
        // The change-password dialog is found by its txtUsername view, which shows the user's full
        // name.
        Dialog dialog = dialog(R.id.txtUsername);
        assertEquals("Priya Sharma", text(dialog, R.id.txtUsername));
        changePassword(dialog, "", "", "");
        // Empty fields raise an error on the old-password TextInputLayout rather than a toast.
        assertEquals("Enter Old password", ((TextInputLayout) dialog.findViewById(R.id.input_layout_oldpass)).getError().toString());
        changePassword(dialog, "Stf@456", "New@789", "new@789");  // case counts
        // The confirmation is compared on the device, so its toast is there at once.
        assertEquals("New password and confirm password should be same", latestToast());
        changePassword(dialog, "Stf@000", "New@789", "New@789");
        // A wrong old password is only detected by the server, so the toast is awaited.
        waitFor("INVALID_USER", () -> "Old password entered is wrong..!!".equals(latestToast()));
        changePassword(dialog, "Stf@456", "New@789", "New@789");
        // A successful change goes through SplashScreen and shows the server's "UPDATED" reply as
        // a toast.
        next(d, SplashScreen.class);
        assertTrue(ShadowToast.showedToast("UPDATED"));
        // Asking the server directly confirms the old password now fails and the new one returns
        // user 103.
        assertEquals("Invalide Login Credential.", post("/ValidateUser/ValidateUser", "{\"UserName\":\"priya.sharma\",\"Password\":\"Stf@456\"}"));
        assertTrue(post("/ValidateUser/ValidateUser", "{\"UserName\":\"priya.sharma\",\"Password\":\"New@789\"}").contains("\"UserID\":\"103\""));
    }

    @Test
    public void firstLoginForcesPasswordChange() throws Exception {
        CiskDashboard d = login("kabir.singh", "Stud@789", CiskDashboard.class);
        menu(d);
        // For this user the dashboard opens the change-password dialog without any tap, and hides
        // its cancel button so it cannot be dismissed.
        Dialog dialog = dialog(R.id.txtUsername);
        assertTrue(dialog.isShowing());
        assertEquals("Kabir Singh", text(dialog, R.id.txtUsername));
        assertEquals(View.GONE, dialog.findViewById(R.id.btnCancelDetailsDialog).getVisibility());
        changePassword(dialog, "Stud@000", "Kabir@1", "Kabir@1");
        // This dialog's wrong-password toast ends with three exclamation marks, where the drawer's
        // dialog shows two.
        waitFor("INVALID_USER", () -> "Old password entered is wrong..!!!".equals(latestToast()));
        changePassword(dialog, "Stud@789", "Kabir@1", "Kabir@1");
        // Success here closes the dialog but starts no other screen, unlike the change made from
        // the drawer.
        waitFor("UPDATED", () -> "UPDATED".equals(latestToast()));
        assertFalse(dialog.isShowing());
        // The server now records IsPasswordChanged as "true" for user 106.
        assertTrue(post("/MobileDetails/MobileDetails", mobileDetails("106")).contains("\"IsPasswordChanged\":\"true\""));
        assertTrue(post("/ValidateUser/ValidateUser", "{\"UserName\":\"kabir.singh\",\"Password\":\"Kabir@1\"}").contains("106"));
    }

    // ---------- helpers ----------

    static <T extends Activity> T signIn(LoginScreen login, String user, String password, Class<T> dashboard) throws Exception {
        tapLogin(login, user, password);
        return next(next(login, SplashScreen.class), dashboard);
    }

    /**
     * Only fills in the fields and taps; callers wait for a toast or a started screen themselves.
     */
    static void tapLogin(LoginScreen login, String user, String password) {
        ((EditText) login.findViewById(R.id.edtUserNameLogInActivity)).setText(user);
        ((EditText) login.findViewById(R.id.edtPasswordLogInActivity)).setText(password);
        login.findViewById(R.id.btnSignUp).performClick();
    }

    /**
     * RegisterUser has its own field ids but uses the same button id btnSignUp as the login
     * screen.
     */
    static void register(RegisterUser reg, String user, String password) {
        ((EditText) reg.findViewById(R.id.edtUserName)).setText(user);
        ((EditText) reg.findViewById(R.id.edtPassword)).setText(password);
        reg.findViewById(R.id.btnSignUp).performClick();
    }

    /**
     * The new password goes into the view with id edtusername, the id the dialog gives that field.
     */
    static void changePassword(Dialog dialog, String old, String password, String confirm) {
        ((EditText) dialog.findViewById(R.id.edtoldpass)).setText(old);
        ((EditText) dialog.findViewById(R.id.edtusername)).setText(password);
        ((EditText) dialog.findViewById(R.id.edtconpass)).setText(confirm);
        dialog.findViewById(R.id.btnsubmitfor).performClick();
    }

    /**
     * The delete dialog is recognised by edtconpass, its password field.
     */
    static Dialog deleteDialog(Activity a) throws Exception {
        tapDrawer(a, "Delete User");
        return dialog(R.id.edtconpass);
    }

    static void submitDelete(Dialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.edtconpass)).setText(password);
        dialog.findViewById(R.id.btnsubmitfor).performClick();
    }

    /** A new start of the app (statics as in a new process) at SplashScreen. */
    static SplashScreen restart() throws Exception {
        // Only Util's statics are reset; the preferences and the server's data remain, as they
        // would across a real process restart.
        resetStatics(Util.class);
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    static SharedPreferences prefs() {
        // These are the default shared preferences, where the test expects userId, firstTime and
        // password to be stored.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static View header(Activity a) {
        // The drawer header is the NavigationView's first header view, which holds the user slots
        // and the add-user button.
        return ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    /** Waits until the drawer header is loaded and GetMobileMenu has built the drawer menu. */
    static ExpandableListView menu(Activity a) throws Exception {
        // The drawer menu adapter is set only after GetMobileMenu answers, so callers can read
        // groups and children as soon as this returns.
        final ExpandableListView list = a.findViewById(R.id.navigationmenu);
        waitFor("drawer menu", () -> list.getExpandableListAdapter() != null);
        return list;
    }

    static List<String> groups(Activity a) throws Exception {
        ExpandableListAdapter ad = menu(a).getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        // Group names come from ExpandedMenuModel.getIconName, the adapter's group objects.
        for (int g = 0; g < ad.getGroupCount(); g++) names.add(((ExpandedMenuModel) ad.getGroup(g)).getIconName());
        return names;
    }

    static void closeDrawer(Activity a) {
        // Opening and then closing without animation runs the drawer's close callback at once;
        // after a user switch that callback starts a new dashboard, otherwise nothing starts.
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        drawer.closeDrawer(GravityCompat.START, false);
    }

    /** Taps each dashboard tile: the screen it opens, or the toast it shows. */
    static void assertTiles(Activity d, Object... tileAndResult) {
        // The array is walked in pairs, so it must have an even length: each tile id is followed
        // by its expected result.
        for (int i = 0; i < tileAndResult.length; i += 2) {
            d.findViewById((Integer) tileAndResult[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each tile sees only its own
            // start.
            Intent started = shadowOf(d).getNextStartedActivity();
            // A Class means a screen must have started; anything else is taken as toast text, and
            // then no screen may start.
            if (tileAndResult[i + 1] instanceof Class)
                assertEquals(((Class<?>) tileAndResult[i + 1]).getName(), started.getComponent().getClassName());
            else {
                assertNull(started);
                assertEquals(tileAndResult[i + 1], latestToast());
            }
        }
    }

    static String mobileDetails(String userId) {
        // Builds a MOBILEDETAILS request for a user id (sent as a string) on this device, using
        // the IMEI the app stored.
        return "{\"Command\":\"MOBILEDETAILS\",\"UserID\":\"" + userId + "\",\"MobileIMEI\":\"" + Util.MobileIMEI + "\"}";
    }

    static String addUser(String user, String password) {
        // The owner of the mapping is Util.UserID, the user logged in on the device, and the new
        // user's login is sent with it.
        return "{\"Command\":\"ADDUSER\",\"UserID\":\"" + Util.UserID + "\",\"MobileIMEI\":\"" + Util.MobileIMEI
                + "\",\"UserName\":\"" + user + "\",\"Password\":\"" + password + "\"}";
    }
}
