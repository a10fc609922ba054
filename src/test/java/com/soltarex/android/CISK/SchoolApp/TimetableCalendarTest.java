/*
 * Tests the timetable and the school calendar against the server's seeded data. Timetable tests
 * open TimeTables from the dashboard, check the header date for the selected weekday tab, and
 * scroll through every list row, because rows are recycled. Calendar tests open Calendar, read the
 * event mark colours from CompactCalendarView, and tap day cells at computed coordinates. They
 * read the event list by rebuilding its rows from the adapter. Two tests empty a server table
 * first to reach the empty states.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The timetable (TimeTables) and the school calendar (Calendar, CalendarAdapter). */
public class TimetableCalendarTest extends AppTest {

    /** The seed's teacher of period 1 in VI-A, Monday to Saturday (the pattern repeats every three days). */
    static final String[][] VI_A_PERIOD_1 = {{"English", "Arjun Menon"}, {"Science", "Priya Sharma"}, {"Mathematics", "Rahul Verma"}};
    /** Start times of the seed's periods, in order; rows 3 and 6 are the breaks. */
    static final String[] FROM = {"7:00 AM", "7:45 AM", "8:30 AM", "9:15 AM", "9:30 AM", "10:45 AM", "12:00 PM", "12:15 PM"};

    // ---------- time table ----------

    @Test
    public void studentSeesTodaysPeriodsAndBreaksAtTheirTimes() throws Exception {
        TimeTables tt = openTimetable("aarav.patel", "Stud@123");
        // the day shown is today, or Monday on a Sunday (its list is filled too)
        DayOfWeek day = LocalDate.now().getDayOfWeek() == DayOfWeek.SUNDAY ? DayOfWeek.MONDAY : LocalDate.now().getDayOfWeek();
        assertHeader(tt, day);
        // The selected day's tab is coloured green.
        assertEquals(tt.getResources().getColor(R.color.green), ((ColorDrawable) tt.findViewById(tab(day)).getBackground()).getColor());
        ListView list = (ListView) tt.findViewById(R.id.listTT);
        // Six periods plus two breaks.
        assertEquals(8, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("7:45 AM", text(first, R.id.txttotime));
        // a Primary-section student sees the subject and teacher of ordinary periods, and the breaks
        assertEquals(VI_A_PERIOD_1[(day.getValue() - 1) % 3][0], text(first, R.id.monsubname));
        assertEquals(VI_A_PERIOD_1[(day.getValue() - 1) % 3][1], text(first, R.id.monstaff));
        scrollThrough(list, (p, r) -> {
            assertEquals(FROM[p], text(r, R.id.txtfromtime));
            boolean isBreak = p == 3 || p == 6;
            assertEquals(isBreak ? View.VISIBLE : View.GONE, r.findViewById(R.id.laybreak).getVisibility());
            assertEquals(isBreak ? View.GONE : View.VISIBLE, r.findViewById(R.id.laydays).getVisibility());
            if (isBreak) assertEquals(p == 3 ? "Break 1" : "Break 2", text(r, R.id.txtbreak));
        });
    }

    @Test
    public void staffDayTabsSwitchTheList() throws Exception {
        TimeTables tt = openTimetable("arjun.menon", "Stf@123");
        ListView list = (ListView) tt.findViewById(R.id.listTT);
        assertEquals(6, list.getAdapter().getCount()); // periods Arjun teaches on some day; no breaks
        // a teacher's cell names the class; a free period shows no card
        String[][] days = {{"MONDAY", "VI-A", null, "VII-B", "VI-A", null, "VII-B"}, {"TUESDAY", null, "VII-B", "VI-A", null, "VII-B", "VI-A"}};
        for (String[] d : days) {
            DayOfWeek day = DayOfWeek.valueOf(d[0]);
            tt.findViewById(tab(day)).performClick();
            // Waits for the list to finish laying out the new day's rows before reading them.
            waitFor(d[0], () -> !list.isLayoutRequested() && list.getChildCount() > 0);
            assertHeader(tt, day);
            scrollThrough(list, (p, r) -> {
                // Entry p + 1 is period p's class, and null means the period's card is hidden.
                assertEquals(d[p + 1] == null ? View.GONE : View.VISIBLE, r.findViewById(R.id.cardview).getVisibility());
                if (d[p + 1] == null) return;
                assertEquals("English", text(r, R.id.monsubname));
                assertEquals(d[p + 1], text(r, R.id.monstaff));
            });
        }
    }

    @Test
    public void timetableNotAvailable() throws Exception {
        // Emptying the periods table makes the screen show its empty state, its toast and no day
        // layout.
        server.clear("periods");
        CiskDashboard d = login("aarav.patel", "Stud@123", CiskDashboard.class);
        d.findViewById(R.id.img_timetable).performClick();
        final TimeTables tt = next(d, TimeTables.class);
        waitFor("empty text", () -> tt.findViewById(R.id.emptytext).getVisibility() == View.VISIBLE);
        assertEquals("Time Table Not Available", text(tt.getWindow().getDecorView(), R.id.emptytext));
        assertEquals(View.GONE, tt.findViewById(R.id.allLayout).getVisibility());
        assertEquals("Time Table Not Available", latestToast());
    }

    // ---------- school calendar ----------

    @Test
    public void calendarMarksEventsListsTodayAndTheTappedDay() throws Exception {
        final Calendar cal = openCalendar();
        CompactCalendarView cv = (CompactCalendarView) cal.findViewById(R.id.compactcalendar_view);
        LocalDate today = LocalDate.now();
        // marks coloured by event type: 2 Examination, 4 Meeting
        assertTrue(colours(cv, today.withDayOfMonth(5)).contains(Color.rgb(196, 195, 223)));
        assertTrue(colours(cv, today.withDayOfMonth(25)).contains(Color.rgb(151, 193, 226)));
        // today's events are listed at once
        ListView list = (ListView) cal.findViewById(R.id.bookings_listview);
        assertTrue(titles(list).contains("Morning Assembly"));
        // The first row's day number is today's.
        assertEquals(String.valueOf(today.getDayOfMonth()), text(rows(list).get(0), R.id.dayDD));
        // tapping a day lists its events; a day without events says so
        tapDay(cv, today.withDayOfMonth(25));
        waitFor("day 25", () -> titles(list).contains("Parent Teacher Meeting"));
        assertEquals("25", text(rows(list).get(0), R.id.dayDD));
        // Taps day 2, or day 3 when today is the 2nd, so the tapped day is never today.
        tapDay(cv, today.withDayOfMonth(today.getDayOfMonth() == 2 ? 3 : 2));
        waitFor("empty day", () -> cal.findViewById(R.id.eventtxt).getVisibility() == View.VISIBLE);
        // A day without events hides the list and shows eventtxt.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void calendarPreviousAndNextMonth() throws Exception {
        Calendar cal = openCalendar();
        CompactCalendarView cv = (CompactCalendarView) cal.findViewById(R.id.compactcalendar_view);
        ListView list = (ListView) cal.findViewById(R.id.bookings_listview);
        LocalDate next = LocalDate.now().plusMonths(1);
        cal.findViewById(R.id.next_button).performClick();
        // The toolbar shows the shown month in "MMM - yyyy" form, upper case.
        assertEquals(month(next), text(cal.getWindow().getDecorView(), R.id.txttoolbar));
        assertTrue(colours(cv, next.withDayOfMonth(8)).contains(Color.rgb(65, 208, 243))); // 6 Cultural
        tapDay(cv, next.withDayOfMonth(8));
        waitFor("Cultural Fest", () -> titles(list).contains("Cultural Fest"));
        LocalDate previous = LocalDate.now().minusMonths(1);
        cal.findViewById(R.id.prev_button).performClick();
        // Two taps back from next month land on the previous month.
        cal.findViewById(R.id.prev_button).performClick();
        assertEquals(month(previous), text(cal.getWindow().getDecorView(), R.id.txttoolbar));
        tapDay(cv, previous.withDayOfMonth(20));
        // That day lists exactly one event.
        waitFor("Inter-house Football", () -> titles(list).equals(Collections.singletonList("Inter-house Football")));
    }

    @Test
    public void calendarWithoutEvents() throws Exception {
        // With no calendar data, a toast appears, the empty text shows and the month has no marks.
        server.clear("calendar");
        Calendar cal = calendarScreen();
        waitFor("no details toast", () -> "No details are available.".equals(latestToast()));
        assertEquals(View.VISIBLE, cal.findViewById(R.id.eventtxt).getVisibility());
        assertTrue(((CompactCalendarView) cal.findViewById(R.id.compactcalendar_view)).getEventsForMonth(new Date()).isEmpty());
    }

    // ---------- helpers ----------

    static TimeTables openTimetable(String user, String password) throws Exception {
        CiskDashboard d = login(user, password, CiskDashboard.class);
        d.findViewById(R.id.img_timetable).performClick();
        final TimeTables tt = next(d, TimeTables.class);
        // Waits until the list has drawn at least one row.
        waitFor("time table", () -> ((ListView) tt.findViewById(R.id.listTT)).getChildCount() > 0);
        return tt;
    }

    static Calendar calendarScreen() throws Exception {
        CiskDashboard d = login("arjun.menon", "Stf@123", CiskDashboard.class);
        d.findViewById(R.id.img_planner).performClick();
        return next(d, Calendar.class);
    }

    static Calendar openCalendar() throws Exception {
        final Calendar cal = calendarScreen();
        // Waits until the current month's events have been added to the view.
        waitFor("events", () -> !((CompactCalendarView) cal.findViewById(R.id.compactcalendar_view)).getEventsForMonth(new Date()).isEmpty());
        return cal;
    }

    /** The date the time table's header shows for a weekday tab (Saturday and Sunday look at the next week). */
    static void assertHeader(TimeTables tt, DayOfWeek day) {
        LocalDate today = LocalDate.now();
        // Saturday and Sunday (values 6 and 7) use the coming week's Monday; other days use this
        // week's Monday.
        LocalDate monday = today.getDayOfWeek().getValue() >= 6 ? today.with(TemporalAdjusters.next(DayOfWeek.MONDAY))
                : today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        // On a Saturday, the Monday tab shows the date two days later and the Saturday tab shows
        // today. On a Sunday, the Saturday tab shows the date six days ahead.
        LocalDate shown = today.getDayOfWeek() == DayOfWeek.SATURDAY && day == DayOfWeek.SATURDAY ? today : monday.plusDays(day.getValue() - 1);
        View v = tt.getWindow().getDecorView();
        assertEquals(day.getDisplayName(TextStyle.FULL, Locale.US), text(v, R.id.idDay));
        assertEquals(shown.format(DateTimeFormatter.ofPattern("dd")), text(v, R.id.idDate));
        assertEquals(shown.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)), text(v, R.id.idMonthYr));
    }

    static int tab(DayOfWeek day) {
        int[] tabs = {R.id.txtMonday, R.id.txtTuesday, R.id.txtWednesday, R.id.txtThursday, R.id.txtFriday, R.id.txtSaturday};
        // Monday (1) to Saturday (6) map to array indices 0 to 5.
        return tabs[day.getValue() - 1];
    }

    interface RowCheck {
        void check(int position, View row);
    }

    /** Scrolls the list to its end and back (as a user does; rows are re-used), checking every row on screen. */
    static void scrollThrough(ListView list, RowCheck check) {
        // Scrolls down in 100-pixel steps to the end, then back up the same way. At each stop it
        // checks every child against its adapter position.
        for (int dy : new int[]{100, -100}) {
            do {
                for (int i = 0; i < list.getChildCount(); i++) check.check(list.getFirstVisiblePosition() + i, list.getChildAt(i));
                list.scrollListBy(dy);
            } while (list.canScrollList(dy));
        }
    }

    /** The event rows of the calendar's list, as its adapter draws them (the list may show only the first). */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        // A hidden list, or one without an adapter, yields no rows.
        if (list.getVisibility() == View.VISIBLE && list.getAdapter() != null)
            for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getView(i, null, list));
        return rows;
    }

    static List<String> titles(ListView list) {
        List<String> t = new ArrayList<>();
        for (View r : rows(list)) t.add(text(r, R.id.event));
        return t;
    }

    static List<Integer> colours(CompactCalendarView cv, LocalDate day) {
        List<Integer> c = new ArrayList<>();
        // Events are looked up at the start of the day in the system time zone.
        for (Event e : cv.getEvents(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()))) c.add(e.getColor());
        return c;
    }

    static String month(LocalDate d) {
        // A date in March, for example, gives "MAR - " followed by the year.
        return d.format(DateTimeFormatter.ofPattern("MMM - yyyy", Locale.US)).toUpperCase();
    }

    /** Taps the day's cell of the shown month, where the calendar view draws it. */
    static void tapDay(CompactCalendarView cv, LocalDate day) {
        // Reads the controller's private fields by reflection to get the cell geometry.
        Object c = ReflectionHelpers.getField(cv, "compactCalendarController");
        int w = ReflectionHelpers.<Integer>getField(c, "widthPerDay"), h = ReflectionHelpers.<Integer>getField(c, "heightPerDay");
        int firstDay = ReflectionHelpers.<Integer>getField(c, "firstDayOfWeekToDraw");
        // Converts the weekday of the 1st to java.util.Calendar numbering (Sunday 1 to Saturday 7)
        // and offsets it by the first drawn weekday. With firstDay 2 (Monday) and a month starting
        // on Wednesday (3 becomes 4), day 1 sits in cell 2 and day 25 in cell 26.
        int cell = day.getDayOfMonth() - 1 + (day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + 1 - firstDay + 7) % 7;
        float x = ReflectionHelpers.<Integer>getField(c, "paddingWidth") + (cell % 7) * w;
        // Cell 26 is column 5, row 3. Adding one row skips the weekday header line.
        float y = ReflectionHelpers.<Integer>getField(c, "paddingHeight") + (cell / 7 + 1) * h;
        long t = SystemClock.uptimeMillis();
        // A down event and an up event at the same point, 50 ms apart, register as a tap.
        cv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
