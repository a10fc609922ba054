/*
 * Tests the attendance screens end to end: staff pick a class and a date in MarkAttendence, set a
 * type for every student or for one in the list and grid tabs, and submit; ViewAttendanceStaff
 * shows the marked dates read-only; a student sees the month counts, a calendar and charts. The
 * helpers keep pace with the app through settle(), which polls the request queue held by
 * AppController (read by reflection) until it is empty, twice, and moves the looper on 200 ms
 * after each check. Student rows are read from Util.AttStudentList and Util.AttStudentGrid and
 * turned into strings by rows(), so a whole class is compared in one assert. Expected days are
 * taken from the picker's selectable days, so they follow today's date rather than fixed dates.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.soltarex.android.CISK.SchoolApp.app.AppController;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Staff mark and view attendance, students see their months and the graph. */
public class AttendanceTest extends AppTest {
        // ---------- staff: mark attendance ----------

    @Test
    public void staffMarksClassSetsAllChangesOneAndSubmits() throws Exception {
        // Logs in as staff and opens MarkAttendence from the attendance tile.
        MarkAttendence mark = openMark();
        chooseClass(mark, "VI-A");
        // The mark picker's days are checked one by one: none is a Sunday and none lies after now.
        Calendar[] days = picker(mark).getSelectableDays();
        for (Calendar c : days) {
            assertFalse("no Sunday is offered", c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
            assertFalse("no future day is offered", c.after(Calendar.getInstance()));
        }
        // The server already has marks for the class three working days back (P, A, P), which the
        // rows below show.
        Calendar day = workingDaysAgo(days, 3);
        setDate(mark, day);
        // After a manual pick the date is written without zero padding, e.g. 5 March 2024 as
        // "5-3-2024".
        assertEquals(new SimpleDateFormat("d-M-yyyy", Locale.US).format(day.getTime()), text(mark, R.id.datetext));
        assertEquals(Arrays.asList("1 Aarav Patel P", "2 Diya Rao A", "3 Ishaan Kumar P"), rows(Util.AttStudentList));
        // Grid cells show the code, the initials and the type as a background colour, which
        // colour() names.
        assertEquals(Arrays.asList("1 AP P", "2 DR A", "3 IK P"), rows(Util.AttStudentGrid));

        // The bulk-type control applies the chosen type to every student, shows it as the label
        // and reveals the submit button.
        mark.findViewById(R.id.attendanceconstantlay).performClick();
        pick(ShadowDialog.getLatestDialog(), "SL (Sick Leave)");
        assertEquals("SL", text(mark, R.id.attendanceconstanttxt));
        assertEquals(View.VISIBLE, mark.findViewById(R.id.fab).getVisibility());
        assertEquals(Arrays.asList("1 Aarav Patel SL", "2 Diya Rao SL", "3 Ishaan Kumar SL"), rows(Util.AttStudentList));

        // One student is changed after the bulk type, and only that row may differ.
        choose(Util.AttStudentList, 1, "P (Present)");
        assertEquals(Arrays.asList("1 Aarav Patel SL", "2 Diya Rao P", "3 Ishaan Kumar SL"), rows(Util.AttStudentList));
        submit(mark);

        setDate(mark, day); // the same class and date again: read back from the server
        assertEquals(Arrays.asList("1 Aarav Patel SL", "2 Diya Rao P", "3 Ishaan Kumar SL"), rows(Util.AttStudentList));
        assertEquals(Arrays.asList("1 AP SL", "2 DR P", "3 IK SL"), rows(Util.AttStudentGrid));
        // The cell at index 1 (type P) is built, then the next cell (type SL); checking the first
        // cell afterwards shows that building a later cell did not repaint its circle.
        View diya = row(Util.AttStudentGrid, 1);
        row(Util.AttStudentGrid, 2); // a later row colours its own circle only
        assertEquals(mark.getResources().getColor(R.color.greenback),
                ((GradientDrawable) diya.findViewById(R.id.myImageViewText).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void searchFindsStudentsAndMarksTheOneFoundInTheGrid() throws Exception {
        MarkAttendence mark = openMark();
        chooseClass(mark, "VI-A");
        Calendar day = workingDaysAgo(picker(mark).getSelectableDays(), 3);
        setDate(mark, day);
        // The search box sits in the list tab and filters by name, while the search for "3" below
        // matches the code column.
        search(mark, Fragment_List_Mark.class, "diya");
        assertEquals(Arrays.asList("2 Diya Rao A"), rows(Util.AttStudentList));
        search(mark, Fragment_List_Mark.class, "3");
        assertEquals(Arrays.asList("3 Ishaan Kumar P"), rows(Util.AttStudentList));

        // The grid tab has its own search box; after filtering, position 0 is the one student
        // found.
        search(mark, Fragment_Grid_Mark.class, "Ishaan");
        assertEquals(Arrays.asList("3 IK P"), rows(Util.AttStudentGrid));
        choose(Util.AttStudentGrid, 0, "A (Absent)");
        assertEquals(Arrays.asList("3 IK A"), rows(Util.AttStudentGrid));
        submit(mark);

        // Reading the day back shows that only the student found in the grid changed, and the
        // other rows keep the server's marks.
        setDate(mark, day);
        assertEquals(Arrays.asList("1 Aarav Patel P", "2 Diya Rao A", "3 Ishaan Kumar A"), rows(Util.AttStudentList));
    }

    /** Only students given a type are submitted; OK without a choice changes nothing; a second class reloads its days. */
    @Test
    public void onlyStudentsGivenATypeAreSubmitted() throws Exception {
        MarkAttendence mark = openMark();
        chooseClass(mark, "VI-A");
        Calendar[] days = picker(mark).getSelectableDays();
        // VI-A's days are kept so they can be compared with what the picker offers once VII-B is
        // chosen.
        chooseClass(mark, "VII-B");
        Calendar today = Calendar.getInstance();
        if (contains(days, today)) { // the new class's days came, and today is picked at once
            // When today is picked on its own, the date is zero-padded, e.g. "05-03-2024", unlike
            // a manual pick.
            assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(today.getTime()), text(mark, R.id.datetext));
            assertEquals(Arrays.asList("1 Kabir Singh null", "2 Ananya Iyer null"), rows(Util.AttStudentList));
        }
        // VII-B's picker offers as many days as VI-A's did.
        assertEquals(days.length, picker(mark).getSelectableDays().length);
        Calendar day = workingDaysAgo(days, 3); // no marks for VII-B that day
        setDate(mark, day);
        // Students without a mark show the text "null" as their type.
        assertEquals(Arrays.asList("1 Kabir Singh null", "2 Ananya Iyer null"), rows(Util.AttStudentList));

        // Opening the type dialog and pressing OK without a choice closes it and leaves the row
        // unchanged, as the next assert shows.
        row(Util.AttStudentList, 0).findViewById(R.id.linearlay1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        choose(Util.AttStudentList, 1, "A (Absent)");
        assertEquals(Arrays.asList("1 Kabir Singh null", "2 Ananya Iyer A"), rows(Util.AttStudentList));
        submit(mark);

        // Reading back shows code 1 still without a mark, so only the student given a type was
        // sent.
        setDate(mark, day);
        assertEquals(Arrays.asList("1 Kabir Singh null", "2 Ananya Iyer A"), rows(Util.AttStudentList));
    }

    // ---------- staff: view attendance ----------

    @Test
    public void staffViewsMarkedDatesReadOnlyAndAnotherClassReloadsThem() throws Exception {
        CiskDashboard dash = login("arjun.menon", "Stf@123", CiskDashboard.class);
        // View Attendance is reached from the drawer, not from a tile.
        ViewAttendanceStaff view = fromDrawer(dash, "View Attendance", ViewAttendanceStaff.class);
        settle();
        assertEquals("View Attendance", text(view, R.id.toolbar_title));
        chooseClass(view, "VI-A");
        Calendar[] days = picker(view).getSelectableDays(); // the dates with marks: the last three working days among them
        // The third-from-last marked date, one of the days the server has marks for.
        Calendar day = days[days.length - 3];
        setDate(view, day);
        assertEquals(Arrays.asList("1 Aarav Patel P", "2 Diya Rao A", "3 Ishaan Kumar P"), rows(Util.AttStudentList));
        assertEquals(Arrays.asList("1 AP P", "2 DR A", "3 IK P"), rows(Util.AttStudentGrid));
        ImageView absent = (ImageView) row(Util.AttStudentGrid, 1).findViewById(R.id.boy);
        // An absent student's grid cell uses the reduser drawable.
        assertEquals(R.drawable.reduser, shadowOf(absent.getDrawable()).getCreatedFromResId());
        // List rows have no click listener here, so no type can be changed on this screen.
        assertFalse(row(Util.AttStudentList, 0).findViewById(R.id.linearlay1).hasOnClickListeners());

        chooseClass(view, "VII-B"); // not marked that day
        // VII-B's dates do not include that day, so choosing a class reloads the dates for it.
        assertFalse(contains(picker(view).getSelectableDays(), day));
        // Empties the server's attendance records so VI-A now has no marked dates.
        server.clear("attendance");
        chooseClass(view, "VI-A"); // no dates now: none of the other class's are offered
        // With no marked dates, the picker has no selectable days at all (null) rather than
        // keeping VII-B's.
        assertEquals(null, picker(view).getSelectableDays());
    }

    @Test
    public void staffLeavesViewAttendanceBeforeTheStudentListArrives() throws Exception {
        CiskDashboard dash = login("arjun.menon", "Stf@123", CiskDashboard.class);
        tapDrawer(dash, "View Attendance");
        final Intent[] started = new Intent[1];
        waitFor("View Attendance", () -> (started[0] = shadowOf(dash).getNextStartedActivity()) != null);
        // The screen is built here through an ActivityController so the test can pause, stop and
        // destroy it itself.
        ActivityController<ViewAttendanceStaff> screen = Robolectric.buildActivity(ViewAttendanceStaff.class, started[0]).setup();
        settle();
        chooseClass(screen.get(), "VI-A");
        DatePickerDialog dpd = picker(screen.get());
        Calendar day = dpd.getSelectableDays()[0];
        synchronized (ReflectionHelpers.getField(server, "data")) { // the stand-in answers once the screen is gone
            dpd.getOnDateSetListener().onDateSet(dpd, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            // The grid list existing shows the date was handled and its request sent; the screen
            // is then destroyed while the server's data is still locked.
            waitFor("the grid's request", () -> Util.AttStudentGrid != null);
            screen.pause().stop().destroy();
        }
        // Once the lock is released, the late reply reaches a screen that is already gone; the
        // test passes if handling it throws nothing.
        settle();
    }

    // ---------- student: month and graph ----------

    @Test
    public void studentSeesMonthCountsAndCalendarAndChangesMonth() throws Exception {
        StudentViewAttendance att = openStudentAttendance();
        Fragment_View month = fragment(att, Fragment_View.class);
        // The current month is the last entry of Util.uMonthYear, and the spinner shows it.
        String current = Util.uMonthYear.get(Util.uMonthYear.size() - 1);
        assertEquals(current, text(att, R.id.spinreplas));
        // The month tab's title uses the default locale in upper case, e.g. "MARCH - 2024".
        assertEquals(new SimpleDateFormat("MMMM - yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime()).toUpperCase(),
                text(month.getView(), R.id.txttoolbar));

        // prev_button moves to the second-to-last entry, and the title then shows that entry in
        // upper case.
        click(month, R.id.prev_button);
        String previous = Util.uMonthYear.get(Util.uMonthYear.size() - 2);
        assertEquals(previous.toUpperCase(), text(month.getView(), R.id.txttoolbar));
        assertCountsMatchCalendar(month, previous);
        // On an earlier month the next button is visible, so the user can step forward again.
        assertEquals(View.VISIBLE, month.getView().findViewById(R.id.next_button).getVisibility());
        click(month, R.id.next_button);
        assertEquals(current.toUpperCase(), text(month.getView(), R.id.txttoolbar));
        click(month, R.id.prev_button); // loaded again: each day marked once
        assertCountsMatchCalendar(month, previous);

        month.getView().findViewById(R.id.txttoolbar).performClick(); // the month picker
        // The first entry of Util.uMonthYear is the earliest month, for which no attendance was
        // taken.
        pick(ShadowDialog.getLatestDialog(), Util.uMonthYear.get(0));
        settle();
        assertEquals("No details are available.", latestToast()); // no attendance was taken that month
        // With no details, the info layout is hidden and no count from the month shown before
        // stays visible.
        assertEquals(View.GONE, month.getView().findViewById(R.id.infolay).getVisibility());
        assertFalse(month.getView().findViewById(R.id.noTakenDays).isShown()); // no other month's figure
    }

    /** The counts of a month follow the marks staff submit. */
    @Test
    public void submittedMarksShowInTheStudentsMonth() throws Exception {
        MarkAttendence mark = openMark();
        chooseClass(mark, "VI-A");
        Calendar[] days = picker(mark).getSelectableDays();
        // The last offered day is the most recent working day, which may be today.
        Calendar day = days[days.length - 1];
        setDate(mark, day);
        // Index 0 is the student with code 1, who logs in below.
        choose(Util.AttStudentList, 0, "A (Absent)");
        submit(mark);

        // Logs out the staff user and opens the student's attendance, so the submitted mark is
        // seen from the student side.
        StudentViewAttendance att = switchTo(mark, "aarav.patel", "Stud@123");
        // The month is formatted in the US locale as "MMMM-yyyy", e.g. "March-2024"; if the marked
        // day falls in the month before the current one (today is the 1st, say), the tab steps
        // back once.
        String monthYear = new SimpleDateFormat("MMMM-yyyy", Locale.US).format(day.getTime());
        Fragment_View month = fragment(att, Fragment_View.class);
        if (!monthYear.equals(Util.selectedMonth_Year)) click(month, R.id.prev_button);
        // Exactly one event sits on that day, and its absent colour rgb(210, 113, 113) differs
        // from the present green rgb(160, 197, 88).
        List<Event> onDay = ((CompactCalendarView) month.getView().findViewById(R.id.compactcalendar_view)).getEvents(day.getTime());
        assertEquals(1, onDay.size());
        assertEquals(Color.rgb(210, 113, 113), onDay.get(0).getColor());
        assertCountsMatchCalendar(month, monthYear);
    }

    @Test
    public void graphShowsMonthsAsBarsAndThePickedMonthAsPie() throws Exception {
        StudentViewAttendance att = openStudentAttendance();
        String previous = Util.uMonthYear.get(Util.uMonthYear.size() - 2);
        // The month chosen in the spi_arr dialog drives both the month tab and the pie of the
        // graph tab.
        att.findViewById(R.id.spi_arr).performClick();
        pick(ShadowDialog.getLatestDialog(), previous);
        settle();
        assertEquals(previous, text(att, R.id.spinreplas));
        // The month tab's counts for the same month are the reference for the pie slices below.
        int[] counts = counts(fragment(att, Fragment_View.class));

        Fragment_Graph_View graph = fragment(att, Fragment_Graph_View.class);
        List<String> months = new ArrayList<>();
        // Bar labels are the first three letters of each month, e.g. "Mar".
        for (String m : Util.uMonthYear) months.add(m.substring(0, 3));
        String first = Util.uMonthYear.get(0), last = Util.uMonthYear.get(Util.uMonthYear.size() - 1);
        // The title joins the first and last months: within one year as "Jan-Mar 2024", across
        // years, e.g. November-2023 to January-2024, as "Nov 2023 - Jan 2024".
        String range = first.endsWith(last.substring(last.length() - 4))
                ? months.get(0) + "-" + months.get(months.size() - 1) + " " + last.substring(last.length() - 4)
                : months.get(0) + " " + first.substring(first.length() - 4) + " - " + months.get(months.size() - 1) + " " + last.substring(last.length() - 4);
        assertEquals(range.toUpperCase(), text(graph.getView(), R.id.txttoolbar));
        // The chart is drawn onto a canvas and the texts it drew are collected, which shows the
        // labels it actually renders.
        List<String> bars = drawnTexts(graph.getView().findViewById(R.id.barchart));
        assertTrue(bars.containsAll(months));
        assertTrue(bars.containsAll(Arrays.asList("Total Present Days", "Total Absent Days")));

        assertEquals(previous.toUpperCase(), text(graph.getView(), R.id.monthxtx));
        PieChart pie = (PieChart) graph.getView().findViewById(R.id.paichart);
        ShadowCanvas canvas = draw(pie);
        List<Float> sweeps = new ArrayList<>();
        for (int i = 0; i < canvas.getArcPaintHistoryCount(); i++) sweeps.add(canvas.getDrawnArc(i).sweepAngle);
        List<Float> expected = new ArrayList<>();
        // Each slice sweeps 360 × count / working days, for present, absent and not taken in that
        // order, and zero counts draw no arc: 20 working days split 15, 3, 2 give 270, 54 and 36
        // degrees.
        for (int c : new int[]{counts[1], counts[2], counts[3]}) if (c > 0) expected.add(360f * c / counts[0]);
        assertEquals(expected.size(), sweeps.size());
        for (int i = 0; i < expected.size(); i++) assertEquals(expected.get(i), sweeps.get(i), 0.01f);
        // The pie's drawn texts include "Attended".
        assertTrue(drawnTexts(pie).contains("Attended"));
    }

    // ---------- helpers ----------

    static MarkAttendence openMark() throws Exception {
        // Staff login opens MarkAttendence through the attendance tile.
        return tile(login("arjun.menon", "Stf@123", CiskDashboard.class), MarkAttendence.class);
    }

    static StudentViewAttendance openStudentAttendance() throws Exception {
        // A student's attendance tile opens StudentViewAttendance instead.
        return tile(login("aarav.patel", "Stud@123", CiskDashboard.class), StudentViewAttendance.class);
    }

    /** Taps the dashboard's attendance tile. */
    static <T extends Activity> T tile(CiskDashboard dash, Class<T> screen) throws Exception {
        dash.findViewById(R.id.img_attendance).performClick();
        // settle() after the start waits for the screen's first loads, such as classes and months.
        T opened = next(dash, screen);
        settle();
        return opened;
    }

    /** Logs out from the screen's menu and logs in as another user, who opens the attendance tile. */
    static StudentViewAttendance switchTo(MarkAttendence from, String user, String password) throws Exception {
        // Logout is clicked through the shadow's menu, and the login screen it starts is filled in
        // for the next user.
        shadowOf(from).clickMenuItem(R.id.action_logout);
        LoginScreen login = next(from, LoginScreen.class);
        ((EditText) login.findViewById(R.id.edtUserNameLogInActivity)).setText(user);
        ((EditText) login.findViewById(R.id.edtPasswordLogInActivity)).setText(password);
        login.findViewById(R.id.btnSignUp).performClick();
        // After the new login, the student dashboard's attendance tile is opened and its loads are
        // awaited.
        return tile(next(next(login, SplashScreen.class), CiskDashboard.class), StudentViewAttendance.class);
    }

    /** Waits until the app's request queue is empty, also after the pending layout (which loads the tabs). */
    static void settle() throws Exception {
        // Two rounds are needed: an empty queue may come before a pending layout starts the tab
        // loads, and the 200 ms idle lets that layout run before the second check.
        for (int i = 0; i < 2; i++) {
            waitFor("the app's requests", () -> {
                // The queue and its current-request set are read by reflection; a queue not yet
                // created counts as idle.
                Object queue = ReflectionHelpers.getField(AppController.getInstance(), "mRequestQueue");
                Set<?> current = queue == null ? null : ReflectionHelpers.<Set<?>>getField(queue, "mCurrentRequests");
                if (current == null) return true;
                // The set is locked while read, as it is used from worker threads too.
                synchronized (current) {
                    return current.isEmpty();
                }
            });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    static void click(Fragment f, int id) throws Exception {
        // Fragment buttons reload data, so each click waits for the requests it started.
        f.getView().findViewById(id).performClick();
        settle();
    }

    /** Picks a class in the attendance screens' class dialog (spi_arr) and waits for its students. */
    static void chooseClass(Activity a, String name) throws Exception {
        // The class dialog lists classes by name; picking one loads its students, and the spinner
        // text then shows it.
        a.findViewById(R.id.spi_arr).performClick();
        pick(ShadowDialog.getLatestDialog(), name);
        settle();
        assertEquals(name, text(a, R.id.spinreplas));
    }

    /** Taps the date card and returns the MaterialDateTimePicker dialog it shows. */
    static DatePickerDialog picker(Activity a) throws Exception {
        // A previous picker with the same tag is dismissed and removed first, so the lookup below
        // returns the new one.
        DatePickerDialog old = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (old != null) old.dismiss();
        a.getFragmentManager().executePendingTransactions();
        // Tapping the date card shows the picker; the pending transactions and an idle looper let
        // it be found by tag.
        a.findViewById(R.id.linearnew).performClick();
        a.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (DatePickerDialog) a.getFragmentManager().findFragmentByTag("Datepickerdialog");
    }

    /** Picks the day in the date picker (as its OK does) and waits for the students. */
    static void setDate(Activity a, Calendar day) throws Exception {
        DatePickerDialog dpd = picker(a);
        // The day must be one the picker offers, as a user could not pick any other.
        assertTrue("the picker offers " + day.getTime(), contains(dpd.getSelectableDays(), day));
        // The listener is called directly with the day, as the picker's OK would, and the dialog
        // is dismissed afterwards.
        dpd.getOnDateSetListener().onDateSet(dpd, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dpd.dismiss();
        settle();
    }

    static void submit(MarkAttendence mark) throws Exception {
        // The submit button sends the marks; the success toast appears only once the server has
        // answered.
        mark.findViewById(R.id.fab).performClick();
        settle();
        assertEquals("Attendance saved successfully", latestToast());
    }

    /** Taps a student's row or cell and chooses a type in the dialog, then OK. */
    static void choose(AdapterView<?> list, int position, String type) {
        // Tapping a row's linearlay1 opens the type dialog, where the type's own row is tapped and
        // then OK.
        row(list, position).findViewById(R.id.linearlay1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView types = (ListView) dialog.findViewById(R.id.listsenddigital);
        // The type is found by its text, e.g. "A (Absent)", and its row view is built and clicked.
        types.getAdapter().getView(shadowOf(types).findIndexOfItemContainingText(type), null, types).findViewById(R.id.linearlay).performClick();
        dialog.findViewById(R.id.btnok).performClick();
    }

    static void search(FragmentActivity a, Class<? extends Fragment> tab, String text) throws Exception {
        ((EditText) fragment(a, tab).getView().findViewById(R.id.searchv)).setText(text);
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        // Only a fragment with a view counts, as an instance of the type may exist without one.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void pick(Dialog dialog, String text) {
        ListView list = (ListView) dialog.findViewById(R.id.listsenddigital);
        // Takes the first item whose text contains the one given, so the text must not also be
        // part of another item.
        int i = shadowOf(list).findIndexOfItemContainingText(text);
        assertTrue("dialog offers " + text, i >= 0);
        shadowOf(list).performItemClick(i);
    }

    /** What each row shows: list "code name button", grid "code initials colour", colour named by its type. */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View r = row(list, i);
            TextView code = (TextView) r.findViewById(R.id.sid1);
            // List rows have a name view and grid cells do not, which is how the two shapes are
            // told apart.
            if (r.findViewById(R.id.sname) != null)
                out.add(code.getText() + " " + ((TextView) r.findViewById(R.id.sname)).getText() + " " + ((TextView) r.findViewById(R.id.presentstatus)).getText());
            else
                out.add(code.getText() + " " + ((TextView) r.findViewById(R.id.myImageViewText)).getText() + " " + colour(code));
        }
        return out;
    }

    static String colour(View v) {
        // The code view's background colour names the type, e.g. a colour equal to R.color.SL
        // gives "SL".
        int c = ((ColorDrawable) v.getBackground()).getColor();
        int[] ids = {R.color.greenback, R.color.A, R.color.SL, R.color.SDH};
        String[] names = {"P", "A", "SL", "SDH"};
        for (int i = 0; i < ids.length; i++) if (v.getContext().getResources().getColor(ids[i]) == c) return names[i];
        // A colour matching none of the four types is reported as "grey".
        return "grey";
    }

    /** {working, present, absent, not taken} shown by the month tab. */
    static int[] counts(Fragment_View month) {
        View v = month.getView();
        // The order is working days, present, absent, not taken.
        return new int[]{Integer.parseInt(text(v, R.id.cworkingday)), Integer.parseInt(text(v, R.id.cpresent)),
                Integer.parseInt(text(v, R.id.cabsent)), Integer.parseInt(text(v, R.id.noTakenDays))};
    }

    /** Present = green (P) days of the month's calendar, absent = its other marked days, all within the working days. */
    static void assertCountsMatchCalendar(Fragment_View month, String monthYear) throws Exception {
        int[] c = counts(month);
        Calendar first = Calendar.getInstance();
        // The month entry is parsed with the US locale, giving the first day of that month for the
        // event lookup.
        first.setTime(new SimpleDateFormat("MMMM-yyyy", Locale.US).parse(monthYear));
        int present = 0, absent = 0;
        for (Event e : ((CompactCalendarView) month.getView().findViewById(R.id.compactcalendar_view)).getEventsForMonth(first.getTime())) {
            // Only the present green counts as present; every other event colour counts as absent.
            if (e.getColor() == Color.rgb(160, 197, 88)) present++;
            else absent++;
        }
        // The month must have at least one marked day, so the comparison cannot pass on an empty
        // calendar.
        assertTrue(present + absent > 0);
        assertEquals(present, c[1]);
        assertEquals(absent, c[2]);
        // Working days split exactly into present, absent and not taken, e.g. 22 = 18 + 2 + 2.
        assertEquals(c[0], c[1] + c[2] + c[3]);
    }

    static ShadowCanvas draw(View chart) {
        // The chart is given a 600 × 500 size and drawn onto a bitmap of the same size, so the
        // shadow canvas records what it drew.
        chart.layout(0, 0, 600, 500);
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        return shadowOf(canvas);
    }

    static List<String> drawnTexts(View chart) {
        ShadowCanvas canvas = draw(chart);
        List<String> out = new ArrayList<>();
        // Each text the canvas recorded is collected in drawing order.
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) out.add(canvas.getDrawnTextEvent(i).text);
        return out;
    }

    /** The n-th working day before today, from the days the mark picker offers (they end with today if it is one). */
    static Calendar workingDaysAgo(Calendar[] days, int n) {
        Calendar last = days[days.length - 1];
        boolean today = sameDay(last, Calendar.getInstance());
        // If the offered days end with today, n = 3 returns days[length - 4], three working days
        // before today; if not (say today is Sunday), it returns days[length - 3].
        return days[days.length - (today ? 1 : 0) - n];
    }

    static boolean contains(Calendar[] days, Calendar day) {
        // Days are matched as calendar days, so the time of day does not matter.
        for (Calendar c : days) if (sameDay(c, day)) return true;
        return false;
    }

    static boolean sameDay(Calendar a, Calendar b) {
        // Year plus day of year identifies a calendar day, and the hour and minute are ignored.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
