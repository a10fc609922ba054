/*
 * Tests the principal's circular list, the principal's desk as staff and students see it, and the
 * staff and student eZComLive video screens, working end to end through the app's screens. A test
 * logs in, opens a screen from the drawer or a dashboard tile, and checks the list as
 * "title|other" row strings using assertRows, which polls until the rows match. Server data is
 * changed directly through post or server.clear, and the test then refreshes the screen or reopens
 * it. It also reads server replies to check what a send stored. Because the tests depend on
 * fixture users, record IDs and list order, changing that fixture data means changing the expected
 * rows here as well.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Principal's circulars and desk, eZComLive videos, through the stand-in server. */
public class CircularVideoTest extends AppTest {

    // ---------- principal's circulars ----------

    static final String[] CIRCULARS = {"Winter Uniform|All", "Annual Day Celebration|All"};

    @Test
    public void principalListsSearchesAndRefreshesCirculars() throws Exception {
        PrincipalCircular pc = circulars();
        assertEquals("Principal Circular", text(pc, R.id.toolbar_title));
        // With no search applied, the fixture circulars appear in this order.
        assertRows(pc, R.id.classname, CIRCULARS);
        // The search is given in capitals and is still expected to match, so the filter must
        // ignore case.
        search(pc, "ANNUAL");
        assertRows(pc, R.id.classname, "Annual Day Celebration|All");
        // An empty query must bring back the full list, not the last filtered result.
        search(pc, "");
        assertRows(pc, R.id.classname, CIRCULARS);

        // The new circular is expected at the top after the refresh, so the list shows the newest
        // first.
        post("/Homework/SchoolCircular", "{\"Command\":\"Insert\",\"UserID\":\"101\",\"Title\":\"Sports Day\",\"Message\":\"On Friday.\"}");
        refresh(pc);
        assertRows(pc, R.id.classname, "Sports Day|All", "Winter Uniform|All", "Annual Day Celebration|All");

        // The list is emptied on the server after the screen has loaded. Only a refresh shows the
        // change.
        server.clear("circulars");
        refresh(pc);
        assertNoRecord(pc);
        search(pc, "sports"); // the removed circulars must not come back
        assertNoRecord(pc);
    }

    @Test
    public void circularHistoryListsWhoHasReadIt() throws Exception {
        PrincipalCircular pc = circulars();
        assertRows(pc, R.id.classname, CIRCULARS);
        row(pc, 0).findViewById(R.id.img_history).performClick();
        // Readers come in fixture order. Only Diya Rao has a read date, so only that row ends in
        // "read".
        assertEquals(Arrays.asList("Arjun Menon|", "Priya Sharma|", "Aarav Patel|", "Diya Rao|read", "Kabir Singh|"), readers(5));
        SearchView search = (SearchView) dialog(R.id.list_stud).findViewById(R.id.studentSearch);
        // Matching a surname given in capitals checks that the reader search ignores case too.
        search.setQuery("RAO", false);
        assertEquals(Arrays.asList("Diya Rao|read"), readers(1));
        // A query that matches nobody must leave the dialog's list empty. The next query then
        // checks that the list recovers.
        search.setQuery("singx", false);
        readers(0);
        search.setQuery("sing", false); // a search after one that matched nobody
        assertEquals(Arrays.asList("Kabir Singh|"), readers(1));
    }

    @Test
    public void sentCircularReachesPrincipalStaffAndStudents() throws Exception {
        PrincipalCircular pc = circulars();
        assertRows(pc, R.id.classname, CIRCULARS);
        pc.findViewById(R.id.editprofile).performClick();
        Circular send = next(pc, Circular.class);
        ((EditText) send.findViewById(R.id.edttitle)).setText("Exam Schedule");
        // Only a title has been entered, so the send must be refused with a message prompt and the
        // screen must stay open.
        send.findViewById(R.id.btnsend).performClick();
        assertEquals("Please enter message.", latestToast());

        ((EditText) send.findViewById(R.id.edtmessage)).setText("Exams start on \"Monday\".\nBe on time.");
        send.findViewById(R.id.btnsend).performClick();
        pc = next(send, PrincipalCircular.class);
        assertEquals("Circular sent successfully", latestToast());
        assertRows(pc, R.id.classname, "Exam Schedule|All", "Winter Uniform|All", "Annual Day Celebration|All");

        String staff = post("/Homework/SchoolCircular", "{\"Command\":\"GETSENT\",\"UserID\":\"103\"}");
        // The assertion expects the stored text to have single quotes in place of double quotes
        // and <br> in place of the newline.
        assertTrue(staff, staff.contains("Exams start on 'Monday'.<br>Be on time.\",\"Source\":\"Circular\""));
        // A second reader, using a student user ID, must also receive the new circular.
        assertTrue(post("/Homework/SchoolCircular", "{\"Command\":\"GETSTUDENT\",\"UserID\":\"106\"}").contains("Exam Schedule"));
    }

    @Test
    public void principalSearchBeforeTheListLoadsAndAnEmptyList() throws Exception {
        DashBoard dash = login("principal", "Prn@123", DashBoard.class);
        tapDrawer(dash, "Principal Circular");
        // The network is switched off after the drawer tap but before the started screen is
        // fetched. The screen's first load therefore meets no connection, which leads to the
        // dialog checked below.
        offline();
        PrincipalCircular pc = next(dash, PrincipalCircular.class);
        search(pc, "winter"); // nothing loaded, no crash
        assertEquals("Internet Connection not Available..", text(ShadowDialog.getLatestDialog(), android.R.id.message));

        ListView list = (ListView) pc.findViewById(R.id.listview); // a list of no circulars can be shown
        // The adapter is an inner class, so it is built through an instance of the screen. It is
        // given an empty list to show that zero items bind without error.
        list.setAdapter(pc.new PrincipalDeskLogs(pc, new ArrayList<SearchClassForPrincipalDesk>()));
        assertEquals(0, list.getCount());
    }

    // ---------- principal's desk ----------

    static final String[] DESK = {"Winter Uniform|Circular", "Annual Day Celebration|Circular"};

    @Test
    public void staffDeskShowsUnreadAndReadCirculars() throws Exception {
        PrincipalDesk desk = open(login("arjun.menon", "Stf@123", CiskDashboard.class), R.id.img_circular, PrincipalDesk.class);
        assertRows(desk, R.id.subjexttxt, DESK);
        // The first circular is unread and the second is already read for this staff user.
        assertEquals(Arrays.asList(true, false), unread(desk));
        // The read-history icon stays hidden on the staff desk.
        assertEquals(View.GONE, row(desk, 0).findViewById(R.id.img_history).getVisibility());
        // Only the second circular carries an attachment, so its attachment icon shows.
        assertEquals(View.VISIBLE, row(desk, 1).findViewById(R.id.attchimg).getVisibility());
    }

    @Test
    public void studentReadsDeskDetailsStepsAndDownloads() throws Exception {
        PrincipalDesk desk = open(login("aarav.patel", "Stud@123", CiskDashboard.class), R.id.img_circular, PrincipalDesk.class);
        assertRows(desk, R.id.subjexttxt, DESK);
        assertEquals(Arrays.asList(true, false), unread(desk));
        row(desk, 0).findViewById(R.id.text_viewMore).performClick();
        PrincipalDesk_Details details = next(desk, PrincipalDesk_Details.class);
        assertEquals("Winter Uniform", text(details, R.id.txtSubjectDetail));
        assertTrue(message(details).contains("winter uniform from Monday"));
        // The first circular has no attachment, and the details screen starts on it. The download
        // area and the previous button are therefore hidden.
        assertEquals(View.GONE, details.findViewById(R.id.downloadLay).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.prev_button).getVisibility());

        details.findViewById(R.id.next_button).performClick();
        assertEquals("Annual Day Celebration", text(details, R.id.txtSubjectDetail));
        // The last circular hides the next button.
        assertEquals(View.GONE, details.findViewById(R.id.next_button).getVisibility());
        details.findViewById(R.id.downloadLay).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "CISK/annual_day.pdf");
        // The toast must match exactly, including the double space, and the download runs
        // asynchronously, so the test waits for it.
        waitFor("download", () -> ("Image is Saved in  " + saved.getAbsolutePath()).equals(latestToast()));
        // The saved copy must match the server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(server.ftpRoot(), "attachments/annual_day.pdf").toPath()), Files.readAllBytes(saved.toPath()));
        details.findViewById(R.id.prev_button).performClick();
        assertEquals("Winter Uniform", text(details, R.id.txtSubjectDetail));

        details.onBackPressed();
        desk = next(details, PrincipalDesk.class);
        assertRows(desk, R.id.subjexttxt, DESK);
        assertEquals(Arrays.asList(false, false), unread(desk)); // READON stored
    }

    @Test
    public void emptyDeskShowsNoRecordAndSearchKeepsIt() throws Exception {
        PrincipalDesk desk = open(login("aarav.patel", "Stud@123", CiskDashboard.class), R.id.img_circular, PrincipalDesk.class);
        assertRows(desk, R.id.subjexttxt, DESK);
        // Deleting both of the student's desk entries empties the desk on the server. The open
        // screen still shows the old rows until the refresh below.
        for (String id : new String[]{"1304", "1310"})
            post("/Homework/CommunicationUpdate", "{\"Command\":\"DELETE\",\"CommunicationUserID\":\"" + id + "\"}");
        refresh(desk);
        assertNoRecord(desk);
        search(desk, "winter"); // the removed circulars must not come back
        assertNoRecord(desk);
    }

    // ---------- eZComLive: staff ----------

    @Test
    public void staffVideosPerClassSearchAndHistory() throws Exception {
        eZComLiveStaff live = fromDrawer(login("arjun.menon", "Stf@123", CiskDashboard.class), "eZComLive", eZComLiveStaff.class);
        assertRows(live, R.id.subjexttxt, "Poem Recitation|English");
        // The spinner text has two spaces between class and division, as in the fixture data.
        assertEquals("VI  A", text(live, R.id.spinrsubject));
        pickClass(live, "VII  B");
        assertRows(live, R.id.subjexttxt, "Story Telling|English");
        assertEquals("VII  B", text(live, R.id.spinrsubject));
        // After the class change, the search covers only the chosen class. The other class's poem
        // video must not match.
        search(live, "poem");
        // An empty result is checked through the adapter count directly.
        assertEquals(0, ((ListView) live.findViewById(R.id.listview)).getAdapter().getCount());
        search(live, "STORY");
        assertRows(live, R.id.subjexttxt, "Story Telling|English");

        row(live, 0).findViewById(R.id.hostory).performClick();
        // Only the fixture's two readers of this video are listed, and neither has a read date.
        assertEquals(Arrays.asList("Kabir Singh|", "Ananya Iyer|"), readers(2));
        SearchView search = (SearchView) dialog(R.id.list_stud).findViewById(R.id.studentSearch);
        search.setQuery("singx", false);
        readers(0);
        search.setQuery("sing", false); // a search after one that matched nobody
        assertEquals(Arrays.asList("Kabir Singh|"), readers(1));
    }

    @Test
    public void staffClassWithoutVideosAndSearchBeforeLoad() throws Exception {
        CiskDashboard dash = login("priya.sharma", "Stf@456", CiskDashboard.class);
        eZComLiveStaff live = fromDrawer(dash, "eZComLive", eZComLiveStaff.class);
        assertRows(live, R.id.subjexttxt, "Photosynthesis Explained|Science");
        pickClass(live, "VII  B");
        // The expected text ends with a space, and it appears only after the class load finishes,
        // so the test waits for it.
        waitFor("No Video Found", () -> "No Video Found ".equals(text(live, R.id.textView1)));
        search(live, "photo"); // the other class's video must not come back
        // When the chosen class has no videos, the list must stay hidden even after a search.
        assertEquals(View.GONE, live.findViewById(R.id.listview).getVisibility());

        live.onBackPressed();
        dash = next(live, CiskDashboard.class);
        tapDrawer(dash, "eZComLive");
        // As on the circular screen, the network goes off between the drawer tap and fetching the
        // new screen, so the first load runs offline.
        offline();
        search(next(dash, eZComLiveStaff.class), "photo"); // nothing loaded, no crash
        assertEquals("Internet Connection not Available..", text(ShadowDialog.getLatestDialog(), android.R.id.message));
    }

    @Test
    public void sentVideoReachesTheChosenClass() throws Exception {
        eZComLiveStaff live = fromDrawer(login("arjun.menon", "Stf@123", CiskDashboard.class), "eZComLive", eZComLiveStaff.class);
        assertRows(live, R.id.subjexttxt, "Poem Recitation|English");
        pickClass(live, "VII  B");
        assertRows(live, R.id.subjexttxt, "Story Telling|English");
        live.findViewById(R.id.editprofile).performClick();
        SendVideo_eZcomLive send = next(live, SendVideo_eZcomLive.class);
        ((EditText) send.findViewById(R.id.edttitle)).setText("Grammar");
        send.findViewById(R.id.btnsend).performClick();
        // A title without a video link must be refused with a link prompt.
        assertEquals("Please enter video link.", latestToast());

        ((EditText) send.findViewById(R.id.edtdescription)).setText("Tenses");
        ((EditText) send.findViewById(R.id.edtvideolink)).setText("https://videos.example/english/tenses.mp4");
        send.findViewById(R.id.btnsend).performClick();
        live = next(send, eZComLiveStaff.class);
        assertEquals("Video sent successfully", latestToast());
        // After a send, the screen reopens on the default class, which is why the other class is
        // picked again below.
        assertRows(live, R.id.subjexttxt, "Poem Recitation|English");
        pickClass(live, "VII  B");
        // The new video is listed first in the class it was sent to.
        assertRows(live, R.id.subjexttxt, "Grammar|English", "Story Telling|English");

        // A query for StaffID 13 returns the new link and a query for StaffID 11 does not, which
        // shows that the send reached only the chosen class.
        assertTrue(post("/Homework/DigitalDairy", "{\"Command\":\"GET_DEGITALVIDEO_STUDENT\",\"StaffID\":\"13\"}").contains("tenses.mp4"));
        assertFalse(post("/Homework/DigitalDairy", "{\"Command\":\"GET_DEGITALVIDEO_STUDENT\",\"StaffID\":\"11\"}").contains("tenses.mp4"));
    }

    // ---------- eZComLive: student ----------

    static final String[] VIDEOS = {"Poem Recitation|English", "Photosynthesis Explained|Science"};

    @Test
    public void studentVideosStarAndRefresh() throws Exception {
        eZComLiveStudent live = fromDrawer(login("aarav.patel", "Stud@123", CiskDashboard.class), "eZComLive", eZComLiveStudent.class);
        assertRows(live, R.id.subjexttxt, VIDEOS);
        ImageView star = (ImageView) row(live, 1).findViewById(R.id.starimg);
        // Robolectric's drawable shadow records which resource a drawable was made from, so the
        // star state is read as a resource ID.
        assertEquals(R.drawable.star_o, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        waitFor("Mark", () -> "Mark".equals(latestToast()));
        assertEquals(R.drawable.star_a, shadowOf(star.getDrawable()).getCreatedFromResId());
        // In the regex, [^}]* keeps the match inside a single JSON object. IsStar must therefore
        // belong to record 1202 and not to a later record.
        assertTrue(post("/Homework/DigitalDairy", "{\"Command\":\"GET_DEGITALVIDEO_STUDENT\",\"StaffID\":\"11\"}")
                .matches(".*\"CommunicationUserID\":\"1202\"[^}]*\"IsStar\":\"true\".*"));

        post("/Homework/DigitalDairy", "{\"Command\":\"Insert\",\"Source\":\"DigitalVideo\",\"StaffID\":\"3\",\"ClassDivisionID\":\"1\",\"Title\":\"Cells\",\"VideoURL\":\"https://videos.example/cells.mp4\"}");
        refresh(live);
        // The inserted video goes to the top. The earlier rows move down one place each.
        assertRows(live, R.id.subjexttxt, "Cells|Science", VIDEOS[0], VIDEOS[1]);
        // The star set earlier is now on row 2 and must survive the refresh.
        assertEquals(R.drawable.star_a, shadowOf(((ImageView) row(live, 2).findViewById(R.id.starimg)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void oneLinkPlaysAndSeveralAreListedFirst() throws Exception {
        eZComLiveStudent live = fromDrawer(login("aarav.patel", "Stud@123", CiskDashboard.class), "eZComLive", eZComLiveStudent.class);
        assertRows(live, R.id.subjexttxt, VIDEOS);
        // Row 1 has one link, so tapping it opens the player directly.
        row(live, 1).findViewById(R.id.text_viewMore).performClick();
        eZComLive_Details_Play play = next(live, eZComLive_Details_Play.class);
        assertEquals("https://videos.example/science/photosynthesis.mp4", play.getIntent().getStringExtra(Util.VIDEO_PLAY_URL));

        // Row 0 has several links, so tapping it lists them first.
        row(live, 0).findViewById(R.id.text_viewMore).performClick();
        eZComLiveVideoDetails videos = next(live, eZComLiveVideoDetails.class);
        ListView list = (ListView) videos.findViewById(R.id.videolist);
        assertEquals(2, list.getAdapter().getCount());
        // The view for the second entry is built straight from the adapter, without depending on
        // the list's layout pass.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Poem Recitation", text(second, R.id.videotitle));
        assertEquals("Two parts of the poem recitation.", text(second, R.id.videodes));
        // Clicking the entry at position 1 must play the second part.
        list.performItemClick(second, 1, 1);
        play = next(videos, eZComLive_Details_Play.class);
        assertEquals("https://videos.example/english/poem-part2.mp4", play.getIntent().getStringExtra(Util.VIDEO_PLAY_URL));
    }

    @Test
    public void studentWithoutVideosSeesNoRecord() throws Exception {
        // Both of this student's video entries are deleted before login, so the screen's first
        // load is already empty.
        for (String id : new String[]{"1202", "1206"})
            post("/Homework/CommunicationUpdate", "{\"Command\":\"DELETE\",\"CommunicationUserID\":\"" + id + "\"}");
        eZComLiveStudent live = fromDrawer(login("aarav.patel", "Stud@123", CiskDashboard.class), "eZComLive", eZComLiveStudent.class);
        // The expected text ends with a space.
        waitFor("NO RECORD FOUND", () -> "NO RECORD FOUND ".equals(text(live, R.id.textView1)));
        assertEquals(View.GONE, live.findViewById(R.id.listview).getVisibility());
    }

    // ---------- helpers ----------

    static PrincipalCircular circulars() throws Exception {
        return fromDrawer(login("principal", "Prn@123", DashBoard.class), "Principal Circular", PrincipalCircular.class);
    }

    static void offline() {
        // In Robolectric, a null active network makes the connectivity manager report that there
        // is no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Waits until the list shows these rows, each "title|text of the other view". */
    static void assertRows(Activity a, int other, String... expected) throws Exception {
        ListView list = (ListView) a.findViewById(R.id.listview);
        // The seen list lives outside the lambda, so that after a timeout it still holds the last
        // rows polled.
        List<String> want = Arrays.asList(expected), seen = new ArrayList<>();
        try {
            waitFor("rows " + want, () -> {
                // The list is cleared on every poll so that rows from earlier polls do not build
                // up.
                seen.clear();
                // A hidden list, or one with no adapter yet, counts as zero rows. Calling
                // assertRows with no expected rows therefore passes for a list that is GONE.
                for (int i = 0; list.getVisibility() == View.VISIBLE && list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
                    seen.add(text(row(a, i), R.id.titletxt) + "|" + text(row(a, i), other));
                return seen.equals(want);
            });
        } catch (AssertionError e) {
            // On timeout, assertEquals gives a diff between the expected rows and the last rows
            // seen, instead of only the wait's message.
            assertEquals(want, seen);
        }
    }

    /** Unread desk rows keep the white card; read ones are shaded. */
    static List<Boolean> unread(Activity a) {
        List<Boolean> l = new ArrayList<>();
        int n = ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount();
        for (int i = 0; i < n; i++)
            l.add(((CardView) row(a, i).findViewById(R.id.cardview)).getCardBackgroundColor().getDefaultColor()
                    != a.getResources().getColor(R.color.cardBack));
        return l;
    }

    /** Waits for the read-history dialog to list n readers; each is "name|read" or "name|". */
    static List<String> readers(int n) throws Exception {
        // The dialog is found through the view it contains, and its RecyclerView is then taken
        // from it.
        RecyclerView list = (RecyclerView) dialog(R.id.list_stud).findViewById(R.id.list_stud);
        // The wait needs an exact count, so readers(0) checks that the list is empty.
        waitFor(n + " readers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        RecyclerView.Adapter ad = list.getAdapter();
        List<String> l = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Each row is created and bound directly through the adapter, so rows that are off
            // screen can be read as well.
            RecyclerView.ViewHolder h = ad.createViewHolder(list, ad.getItemViewType(i));
            ad.bindViewHolder(h, i);
            // An empty date view means no read, so the row gets an empty suffix; any date text
            // turns into "read".
            l.add(text(h.itemView, R.id.nameStud) + "|" + (text(h.itemView, R.id.date).isEmpty() ? "" : "read"));
        }
        return l;
    }
}
