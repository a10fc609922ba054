/*
 * Exercises the homework and digital diary screens for staff and students. Each test signs in,
 * opens a screen from a dashboard tile and waits for its list. It then checks titles, font sizes,
 * card colours, searching, paging in the details screen, downloads and deletion. Some tests post
 * to the server directly to change data or to see what another user would receive. titles() is the
 * usual gate: it waits until the list is visible with exactly n rows before reading them, and the
 * other row helpers assume that wait has already happened.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Homework and digital diary, from the dashboard tiles through the stand-in server. */
public class HomeworkTest extends AppTest {

    // ---------- staff homework ----------

    @Test
    public void staffListsHomeworkOfEachClassAndShowsNoRecordFound() throws Exception {
        CiskDashboard dash = login("priya.sharma", "Stf@456", CiskDashboard.class);
        HomeworkStaff hw = open(dash, R.id.img_homework, HomeworkStaff.class);
        // This teacher's first class, VI-A, is picked automatically and holds one homework.
        assertEquals(Arrays.asList("Plant Cell Diagram"), titles(hw, 1));
        assertEquals("VI-A", text(hw, R.id.spinrsubject));

        // VII-B has no homework, so the list gives way to the no-record view.
        pickClass(hw, "VII-B");
        assertNoRecord(hw);
        // Searching filters only the current class's rows.
        search(hw, "plant"); // no crash, and the other class's row stays hidden
        assertNoRecord(hw);

        // on a new visit the auto-picked class is the one a later pick is compared with
        hw.onBackPressed();
        // Going back and reopening starts a fresh list with the automatic class picked again.
        hw = open(next(hw, CiskDashboard.class), R.id.img_homework, HomeworkStaff.class);
        assertEquals(Arrays.asList("Plant Cell Diagram"), titles(hw, 1));
        pickClass(hw, "VII-B");
        assertNoRecord(hw);
        // A pick made after the automatic one must still change the shown class.
        assertEquals("VII-B", text(hw, R.id.spinrsubject));
    }

    @Test
    public void historyDialogListsReadersAndSearchesByName() throws Exception {
        HomeworkStaff hw = open(login("arjun.menon", "Stf@123", CiskDashboard.class), R.id.img_homework, HomeworkStaff.class);
        titles(hw, 1);
        row(hw, 0).findViewById(R.id.img_history).performClick();
        // The dialog is found by its reader list.
        final Dialog dialog = dialog(R.id.list_stud); // the progress dialog shows after it
        final RecyclerView readers = (RecyclerView) dialog.findViewById(R.id.list_stud);
        waitFor("readers", () -> readers.getAdapter() != null && readers.getChildCount() == 3);
        // A reader counts as "read" only when the row's date field is filled; only the first
        // student has opened it.
        assertEquals(Arrays.asList("Aarav Patel|read", "Diya Rao|", "Ishaan Kumar|"), readers(readers));

        ((SearchView) dialog.findViewById(R.id.studentSearch)).setQuery("DIYA", false); // case-insensitive
        // The filter changes the RecyclerView's children, so the wait counts children, not adapter
        // items.
        waitFor("filtered readers", () -> readers.getChildCount() == 1);
        assertEquals(Arrays.asList("Diya Rao|"), readers(readers));
    }

    @Test
    public void sentHomeworkIsListedForStaffAndReachesTheClass() throws Exception {
        HomeworkStaff hw = open(login("arjun.menon", "Stf@123", CiskDashboard.class), R.id.img_homework, HomeworkStaff.class);
        titles(hw, 1);
        hw.findViewById(R.id.editprofile).performClick();
        SendHomeWork send = next(hw, SendHomeWork.class);
        ((EditText) send.findViewById(R.id.edttitle)).setText("Poem");
        // A title alone is refused; the message is required.
        send.findViewById(R.id.btnsend).performClick();
        assertEquals("Please enter message.", latestToast());

        ((EditText) send.findViewById(R.id.edtmessage)).setText("Learn the poem \"Daffodils\".\nRecite it on Friday.");
        send.findViewById(R.id.btnsend).performClick();
        hw = next(send, HomeworkStaff.class);
        assertEquals("Homework sent successfully", latestToast());
        // The new homework is listed first, above the one that was already there.
        assertEquals(Arrays.asList("Poem", "Essay: My Favourite Book"), titles(hw, 2));

        // Student 14 is in the class the homework went to; student 13 must not receive it.
        String inbox = post("/Homework/Homework", "{\"Command\":\"GetStudentSendSMS\",\"StudentID\":\"14\"}");
        assertTrue(inbox, inbox.contains("Learn the poem 'Daffodils'.<br>Recite it on Friday."));
        String other = post("/Homework/Homework", "{\"Command\":\"GetStudentSendSMS\",\"StudentID\":\"13\"}");
        assertTrue(other, !other.contains("Poem"));
    }

    // ---------- student homework ----------

    @Test
    public void studentReadsHomeworkStepsThroughItAndSeesItRead() throws Exception {
        HomeworkStudent list = open(login("aarav.patel", "Stud@123", CiskDashboard.class), R.id.img_homework, HomeworkStudent.class);
        assertEquals(Arrays.asList("Plant Cell Diagram", "Essay: My Favourite Book"), titles(list, 2));
        // titleSize turns pixels back into sp, so an unread title reads 14 and a read one 12.
        assertEquals(14f, titleSize(list, 0), 0.01); // unread: large text
        assertEquals(12f, titleSize(list, 1), 0.01);
        ListView rows = (ListView) list.findViewById(R.id.listview); // a read row's view reused for an unread one
        // Row 1's view, already styled as read, is reused for the unread row 0, and the adapter
        // must reset the card to white.
        View reused = rows.getAdapter().getView(0, row(list, 1), rows);
        assertEquals(list.getResources().getColor(R.color.white),
                ((android.support.v7.widget.CardView) reused.findViewById(R.id.cardview)).getCardBackgroundColor().getDefaultColor());

        // Search ignores case, and an empty query brings back both rows.
        search(list, "ESSAY");
        assertEquals(Arrays.asList("Essay: My Favourite Book"), titles(list, 1));
        search(list, "");
        titles(list, 2);

        row(list, 0).findViewById(R.id.text_viewMore).performClick();
        HomeWork_Details details = next(list, HomeWork_Details.class);
        assertEquals("Science", text(details, R.id.txtSubjectDetail));
        assertEquals("09:00 AM", text(details, R.id.txtTimeDetail));
        assertTrue(message(details).contains("Draw and label a plant cell"));
        // The first homework has no attachment and is first in the list, so both the download bar
        // and the previous button are hidden.
        assertEquals(View.GONE, details.findViewById(R.id.downloadLay).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.prev_button).getVisibility());

        details.findViewById(R.id.next_button).performClick();
        assertEquals("English", text(details, R.id.txtSubjectDetail));
        assertTrue(message(details).contains("Submit it on Monday."));
        // The attachment is shown by loading its server URL into the WebView.
        assertTrue(shadowOf((WebView) details.findViewById(R.id.webView1)).getLastLoadedUrl().endsWith("/attachments/hw_essay_guide.png"));
        // The last homework hides the next button.
        assertEquals(View.GONE, details.findViewById(R.id.next_button).getVisibility());
        details.findViewById(R.id.prev_button).performClick();
        assertEquals("Science", text(details, R.id.txtSubjectDetail));

        details.onBackPressed();
        list = next(details, HomeworkStudent.class);
        titles(list, 2);
        // Opening the details stored READON, so the reloaded list draws the title at read size.
        assertEquals(12f, titleSize(list, 0), 0.01); // READON stored: now shown as read
    }

    @Test
    public void studentDownloadsAttachmentIntoCiskFolder() throws Exception {
        HomeworkStudent list = open(login("aarav.patel", "Stud@123", CiskDashboard.class), R.id.img_homework, HomeworkStudent.class);
        titles(list, 2);
        row(list, 1).findViewById(R.id.text_viewMore).performClick();
        HomeWork_Details details = next(list, HomeWork_Details.class);
        details.findViewById(R.id.downloadLay).performClick();
        final File saved = new File(Environment.getExternalStorageDirectory(), "CISK/hw_essay_guide.png");
        // The toast text has two spaces before the path, and the file lands in the CISK folder of
        // external storage.
        waitFor("download", () -> ("Image is Saved in  " + saved.getAbsolutePath()).equals(latestToast()));
        // The saved bytes must equal the server's attachment exactly.
        assertArrayEquals(Files.readAllBytes(new File(server.ftpRoot(), "attachments/hw_essay_guide.png").toPath()),
                Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void studentDeletesHomeworkAndRefreshShowsNewOnes() throws Exception {
        HomeworkStudent list = open(login("aarav.patel", "Stud@123", CiskDashboard.class), R.id.img_homework, HomeworkStudent.class);
        titles(list, 2);
        row(list, 0).findViewById(R.id.text_viewMore).performClick();
        HomeWork_Details details = next(list, HomeWork_Details.class);
        details.findViewById(R.id.btnDeleteMessage).performClick();
        // Deleting needs the OK in the confirm dialog; after that the screen returns to the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        list = next(details, HomeworkStudent.class);
        assertEquals("Homework Deleted!", latestToast());
        assertEquals(Arrays.asList("Essay: My Favourite Book"), titles(list, 1));

        // A homework inserted on the server for the same class must appear at the top once the
        // list is refreshed.
        post("/Homework/Homework", "{\"Command\":\"Insert\",\"StaffID\":\"3\",\"ClassDivisionID\":\"1\",\"Title\":\"Leaf Study\",\"Message\":\"Collect five leaves.\"}");
        refresh(list);
        assertEquals(Arrays.asList("Leaf Study", "Essay: My Favourite Book"), titles(list, 2));
    }

    @Test
    public void studentWithNothingSeesNoRecordFoundInBothLists() throws Exception {
        HomeworkStudent hw = open(login("aarav.patel", "Stud@123", CiskDashboard.class), R.id.img_homework, HomeworkStudent.class);
        titles(hw, 2);
        // These four CommunicationUpdate deletes leave the student with no homework and no diary
        // entries, as the checks below show.
        for (String id : new String[]{"1002", "1006", "1102", "1106"})
            post("/Homework/CommunicationUpdate", "{\"Command\":\"DELETE\",\"CommunicationUserID\":\"" + id + "\"}");
        refresh(hw);
        assertNoRecord(hw);
        // Searching after a refresh must not restore rows from the earlier load.
        search(hw, "essay"); // the removed homework must not come back
        assertNoRecord(hw);
        hw.onBackPressed();
        DigitalDairyStudent diary = open(next(hw, CiskDashboard.class), R.id.img_digital_diary, DigitalDairyStudent.class);
        assertNoRecord(diary);
    }

    // ---------- digital diary ----------

    @Test
    public void staffDiaryOpensDetails() throws Exception {
        DigitalDiaryStaff list = open(login("arjun.menon", "Stf@123", CiskDashboard.class), R.id.img_digital_diary, DigitalDiaryStaff.class);
        assertEquals(Arrays.asList("Parent Teacher Meeting"), titles(list, 1));
        // The diary lists open their details through item clicks, not through a view-more link.
        tap(list, 0);
        DigitalDiary_Details details = next(list, DigitalDiary_Details.class);
        assertEquals("English", text(details, R.id.txtSubjectDetail));
        assertTrue(message(details).contains("The parent teacher meeting is on Saturday at 9 AM.<br>Please attend."));
        // There is only one entry, so there is no next one.
        assertEquals(View.GONE, details.findViewById(R.id.next_button).getVisibility());
        details.onBackPressed();
        assertEquals(Arrays.asList("Parent Teacher Meeting"), titles(next(details, DigitalDiaryStaff.class), 1));
    }

    @Test
    public void studentDiaryMarksReadStepsAndDownloads() throws Exception {
        DigitalDairyStudent list = open(login("aarav.patel", "Stud@123", CiskDashboard.class), R.id.img_digital_diary, DigitalDairyStudent.class);
        assertEquals(Arrays.asList("Science Fair", "Parent Teacher Meeting"), titles(list, 2));
        // Only the first diary entry starts unread.
        assertEquals(Arrays.asList(true, false), unread(list));
        tap(list, 0);
        DigitalDiary_Details details = next(list, DigitalDiary_Details.class);
        assertEquals("Science", text(details, R.id.txtSubjectDetail));
        // The diary details load their attachment into the WebView in the same way as homework.
        assertTrue(shadowOf((WebView) details.findViewById(R.id.webView1)).getLastLoadedUrl().endsWith("/attachments/science_fair.jpg"));
        details.findViewById(R.id.downloadLay).performClick();
        final File saved = new File(Environment.getExternalStorageDirectory(), "CISK/science_fair.jpg");
        waitFor("download", () -> ("Image is Saved in  " + saved.getAbsolutePath()).equals(latestToast()));
        assertTrue(saved.length() > 0);

        details.findViewById(R.id.next_button).performClick();
        assertEquals("English", text(details, R.id.txtSubjectDetail));
        details.onBackPressed();
        list = next(details, DigitalDairyStudent.class);
        titles(list, 2);
        // Both entries were shown in the details, one opened and one reached by next, so neither
        // is unread any more.
        assertEquals(Arrays.asList(false, false), unread(list));
    }

    // ---------- helpers ----------

    /** Waits for the list to show n rows and returns their titles. */
    static List<String> titles(final Activity a, final int n) throws Exception {
        final ListView list = (ListView) a.findViewById(R.id.listview);
        // Both visibility and count are awaited, because an empty result hides the list.
        waitFor(n + " rows", () -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == n);
        List<String> titles = new ArrayList<>();
        // Rows come from row(), so only the rows the list has laid out can be read.
        for (int i = 0; i < n; i++) titles.add(text(row(a, i), R.id.titletxt));
        return titles;
    }

    static float titleSize(Activity a, int position) {
        TextView t = (TextView) row(a, position).findViewById(R.id.titletxt);
        // Dividing by scaledDensity undoes the sp scaling, giving the size in sp.
        return t.getTextSize() / t.getResources().getDisplayMetrics().scaledDensity;
    }

    /** Diary rows: unread ones are white cards. */
    static List<Boolean> unread(Activity a) {
        List<Boolean> l = new ArrayList<>();
        ListAdapter ad = ((ListView) a.findViewById(R.id.listview)).getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            android.support.v7.widget.CardView card = (android.support.v7.widget.CardView) row(a, i).findViewById(R.id.cardview);
            // A white card marks an unread row; any other colour counts as read.
            l.add(card.getCardBackgroundColor().getDefaultColor() == a.getResources().getColor(R.color.white));
        }
        return l;
    }

    static void tap(Activity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.listview);
        // The row's own view is passed, and the position is used again as the item id.
        list.performItemClick(row(a, position), position, position);
    }

    static List<String> readers(RecyclerView list) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // Each child gives "name|read", or "name|" when the date is empty.
            l.add(text(v, R.id.nameStud) + "|" + (text(v, R.id.date).isEmpty() ? "" : "read"));
        }
        return l;
    }
}
