/*
 * Drives the help desk screens end to end under Robolectric. Each test signs in through the
 * AppTest helpers, opens the complaint list from the drawer and waits for the server's reply
 * before it checks counts, rows and status icons. Tests that raise or answer a complaint go
 * through the screen's camera or gallery dialog. They write a real JPEG where the screen expects
 * it and hand back the activity result. They then check both the FTP upload folder and a later
 * server query for the photo's name. The helpers at the bottom hold the waiting, the photo steps
 * and the intent lookup that all tests share.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help desk, reached through the drawer; photos go by FTP to the stand-in (port 21). */
public class HelpDeskTest extends AppTest {

    @Test
    public void studentSeesComplaintCountsAndRows() throws Exception {
        HelpDeskResponce screen = helpDesk("aarav.patel", "Stud@123");
        // The three counts read as complaints/solved/pending, so this student has two complaints,
        // of which one is solved and one is pending.
        assertCounts(screen, "2", "1", "1");
        ListView list = (ListView) screen.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Transport", text(row(list, 0), R.id.reson));
        // getCreatedFromResId shows which drawable built each status background: the first row
        // uses the open icon and the second the closed icon.
        assertEquals(R.drawable.openbtn, shadowOf(((ImageView) row(list, 0).findViewById(R.id.status)).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.closedbtn, shadowOf(((ImageView) row(list, 1).findViewById(R.id.status)).getBackground()).getCreatedFromResId());
        // A visible attachlinear1 means the row offers its attachment.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.attachlinear1).getVisibility());
    }

    @Test
    public void userWithoutComplaintsSeesTheNoComplaintsText() throws Exception {
        HelpDeskResponce screen = helpDesk("priya.sharma", "Stf@456");
        // With no complaints the screen swaps the list for the text, so both visibilities are
        // checked.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nocomplaintstext).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void raisingAComplaintNeedsReasonAndCommentAndSendsThePhoto() throws Exception {
        HelpDeskResponce list = helpDesk("diya.rao", "Stud@456");
        list.findViewById(R.id.editprofile).performClick();
        final HelpDeskRequest request = next(list, HelpDeskRequest.class);
        // The reason picker only gets its click listener once the reasons have loaded, so clicking
        // earlier would do nothing.
        waitFor("reasons", () -> request.findViewById(R.id.spi_arr).hasOnClickListeners());
        // Validation runs in order: an empty reason is reported before an empty comment.
        request.findViewById(R.id.buttonsend).performClick();
        assertEquals("Please Select Reason", latestToast());
        request.findViewById(R.id.spi_arr).performClick();
        ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listsenddigital);
        assertEquals(5, reasons.getAdapter().getCount());
        // Position 1 of the five reasons is "Fees", and the chosen reason is copied into the
        // spinclass text.
        reasons.performItemClick(null, 1, 0);
        assertEquals("Fees", text(request, R.id.spinclass));
        request.findViewById(R.id.buttonsend).performClick();
        assertEquals("Please write something in Comment section", latestToast());

        request.findViewById(R.id.buttoncamara).performClick();
        camera(request);
        String photo = Util.uImg_str;
        // Util.uImg_str holds the name the upload used; the check needs both its prefix and the
        // file in the FTP folder.
        assertTrue(photo.startsWith("2") && uploaded(photo));
        ((EditText) request.findViewById(R.id.ddbody)).setText("Late fee charged twice.");
        request.findViewById(R.id.buttonsend).performClick();
        HelpDeskResponce after = next(request, HelpDeskResponce.class);
        assertEquals("Your request is sent!!", latestToast());
        waitFor("complaints", () -> ((ListView) after.findViewById(R.id.listview)).getAdapter() != null);
        // The new complaint is pending, so the counts become 2/0/2 and it is listed first.
        assertCounts(after, "2", "0", "2");
        View top = row((ListView) after.findViewById(R.id.listview), 0);
        assertEquals("Late fee charged twice.", text(top, R.id.description));
        assertEquals(View.VISIBLE, top.findViewById(R.id.attachlinear1).getVisibility());
        // The server's own answer for this user must also name the photo under the HelpDesk
        // folder, not only the app's list.
        assertTrue(helpDesk("GETRESPONSE_HELPDESK", "105", "0").contains("HelpDesk/" + photo));
    }

    @Test
    public void requestScreenKeepsTheCameraFileWhenRecreatedAndRefusesAPickThatIsNoPicture() throws Exception {
        helpDesk("diya.rao", "Stud@456");
        // The request screen is built and set up directly rather than reached from the list.
        ActivityController<HelpDeskRequest> screen = Robolectric.buildActivity(HelpDeskRequest.class).setup();
        screen.get().findViewById(R.id.buttoncamara).performClick();
        // Item 0 of the attach dialog is the camera choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        // The target file is read before recreation; the JPEG is written there afterwards, so the
        // upload only succeeds if the new instance still points at the same file.
        File shot = (File) ReflectionHelpers.getField(screen.get(), "dest");
        screen.recreate(); // turned while the camera is in front
        jpeg(120, 80, shot);
        // The result goes straight to the recreated instance through onActivityResult, with the
        // request code the screen itself defines.
        screen.get().onActivityResult(screen.get().REQUEST_CAMERA, Activity.RESULT_OK, new Intent());
        assertTrue(uploaded(Util.uImg_str));

        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a phone: a file that is no picture decodes to null
        File notAPicture = new File(Environment.getExternalStorageDirectory(), "IMG_0002.jpg");
        java.nio.file.Files.write(notAPicture.toPath(), "text".getBytes());
        // setupContentProvider registers Gallery under the "media" authority, so the content URI
        // below resolves to it and returns this path.
        Robolectric.setupContentProvider(Gallery.class, "media").path = notAPicture.getPath();
        screen.get().onActivityResult(screen.get().SELECT_FILE, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        // The undecodable file must produce a toast rather than an upload or a crash.
        assertEquals("Unable to load the image", latestToast());
    }

    @Test
    public void userFollowsAComplaintAndRepliesWithTextAndPhoto() throws Exception {
        HelpDeskResponce list = helpDesk("aarav.patel", "Stud@123");
        ListView rows = (ListView) list.findViewById(R.id.listview);
        rows.performItemClick(null, 0, 0);
        HelpDeskResponseDetails details = next(list, HelpDeskResponseDetails.class);
        // The chosen complaint opens with three conversation rows, and row 1 is the school's
        // answer.
        ListView talk = conversation(details, 3);
        assertEquals("We have informed the transport in-charge.", text(row(talk, 1), R.id.description));

        details.findViewById(R.id.sendbtn).performClick();
        // An empty text box is refused before anything is sent.
        assertEquals("Please enter text", latestToast());
        reply(details, "Still late today.");
        ((View) ReflectionHelpers.getField(details, "attachfile")).performClick(); // rows hold an attachfile too
        camera(details);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ImageView shown = (ImageView) confirm.findViewById(R.id.imagev);
        // Each click turns the preview a quarter turn, so a 120x80 image rotated twice is
        // landscape again.
        confirm.findViewById(R.id.rotateleft).performClick();
        confirm.findViewById(R.id.rotateleft).performClick();
        Bitmap twice = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertTrue("two quarter turns leave it landscape", twice.getWidth() > twice.getHeight());
        ((EditText) confirm.findViewById(R.id.edittext)).setText("Photo of the stop");
        confirm.findViewById(R.id.btnSubmit).performClick();
        // Index 4 is the photo reply, the fifth row after three loaded rows and one text reply,
        // and its flag leaves "true" once sending ends.
        waitFor("reply sent", () -> !"true".equals(((List<?>) ReflectionHelpers.getField(details, "sendstatus")).get(4)));
        assertEquals(5, talk.getAdapter().getCount());
        // The Date list must grow with the rows, or later rows would be dated wrongly.
        assertEquals("rows and their dates", 5, ((List<?>) ReflectionHelpers.getField(details, "Date")).size());
        assertTrue(uploaded(Util.uImg_str));
        // The full conversation of request 501 on the server holds both the text and the photo
        // path.
        String held = helpDesk("GETALLRESPONSE_HELPDESK", "104", "501");
        assertTrue(held.contains("Still late today.") && held.contains("HelpDesk/" + Util.uImg_str));
    }

    @Test
    public void principalSeesAllComplaints() throws Exception {
        HelpDeskResponseAdmin admin = adminHelpDesk();
        // The principal sees every user's complaints: four in all, one solved and three pending.
        assertCounts(admin, "4", "1", "3");
        ListView all = (ListView) admin.findViewById(R.id.listview);
        assertEquals(4, all.getAdapter().getCount());
        // The first row carries the complaining user's name, which the user-side list does not
        // show.
        assertEquals("Diya Rao", text(row(all, 0), R.id.username));
    }

    @Test
    public void principalAnswersWithGalleryPhotoAndTextAndTheUserSeesBoth() throws Exception {
        HelpDeskResponseAdmin admin = adminHelpDesk();
        ((ListView) admin.findViewById(R.id.listview)).performItemClick(null, 2, 0); // 501, with a photo, as is its first reply
        HelpDeskResponseDetailsAdmin details = next(admin, HelpDeskResponseDetailsAdmin.class);
        ListView talk = conversation(details, 3);
        assertEquals("Attach file", text(row(talk, 0), R.id.attachfile));
        // The complaint's first message is drawn on the user's side of the conversation.
        assertEquals(View.VISIBLE, row(talk, 0).findViewById(R.id.imageViewforright).getVisibility()); // the user's complaint on the user's side

        // The gallery case needs a real decodable file, and the provider hands back its path.
        File picked = new File(Environment.getExternalStorageDirectory(), "IMG_0001.jpg");
        jpeg(120, 80, picked);
        Robolectric.setupContentProvider(Gallery.class, "media").path = picked.getPath();
        ((View) ReflectionHelpers.getField(details, "attachfile")).performClick(); // rows hold an attachfile too
        // Item 1 of the attach dialog is the gallery choice, which starts a chooser.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // started() skips earlier starts in the queue to find the chooser, and the result's URI
        // points at the Gallery provider.
        shadowOf(details).receiveResult(started(details, Intent.ACTION_CHOOSER), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.edittext)).setText("New route map");
        confirm.findViewById(R.id.btnSubmit).performClick();
        // The admin side's toast says "send", not "sent", and the conversation grows from three
        // rows to four.
        waitFor("reply sent", () -> "Your request is send!!".equals(latestToast()) && talk.getAdapter().getCount() == 4);
        String photo = Util.uImg_str;
        // The uploaded name starts with the request id, and the picked original must still exist
        // after the upload.
        assertTrue(photo.startsWith("501") && uploaded(photo) && picked.exists());
        reply(details, "The route is changed from Monday.");

        resetStatics(Util.class); // the student signs in on another phone
        while (shadowOf(details).getNextStartedActivity() != null) ; // the gallery pick is still queued
        // A new ANDROID_ID and empty preferences make the next sign-in look like a different
        // device.
        Settings.Secure.putString(admin.getContentResolver(), Settings.Secure.ANDROID_ID, "student-phone");
        PreferenceManager.getDefaultSharedPreferences(admin).edit().clear().commit();
        HelpDeskResponce mine = helpDesk("aarav.patel", "Stud@123");
        ((ListView) mine.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // The student sees all five rows, both admin replies included.
        ListView seen = conversation(next(mine, HelpDeskResponseDetails.class), 5);
        assertEquals("New route map", text(row(seen, 3), R.id.description));
        assertEquals("Attach file", text(row(seen, 3), R.id.attachfile));
        assertEquals("The route is changed from Monday.", text(row(seen, 4), R.id.description));
        // A text-only reply is labelled "No Attach file", while the photo reply above reads
        // "Attach file".
        assertEquals("No Attach file", text(row(seen, 4), R.id.attachfile));
    }

    /** MediaStore as the gallery answers it: the picked photo's file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by each test after registering the provider, and returned for any query.
         */
        String path;

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection and selection and always returns one row whose DATA column
         * is the stored path, the column the app reads to find a picked image.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        public String getType(Uri uri) {
            // Every URI reports a JPEG, so the picked item is treated as an image.
            return "image/jpeg";
        }

        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update are not used by the tests and change nothing.
            return null;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    // ---------- helpers ----------

    static HelpDeskResponce helpDesk(String user, String password) throws Exception {
        // Signs in to the dashboard and opens "Help Desk" from its drawer.
        final HelpDeskResponce screen = fromDrawer(login(user, password, CiskDashboard.class), "Help Desk", HelpDeskResponce.class);
        // The screen is ready when the list has an adapter or when the empty text shows; a user
        // without complaints never gets an adapter.
        waitFor("complaints", () -> ((ListView) screen.findViewById(R.id.listview)).getAdapter() != null
                || screen.findViewById(R.id.nocomplaintstext).getVisibility() == View.VISIBLE);
        return screen;
    }

    static HelpDeskResponseAdmin adminHelpDesk() throws Exception {
        // The principal signs in to DashBoard, not CiskDashboard, and uses the admin drawer entry.
        final HelpDeskResponseAdmin screen = fromDrawer(login("principal", "Prn@123", DashBoard.class), "Help Desk Admin", HelpDeskResponseAdmin.class);
        waitFor("complaints", () -> ((ListView) screen.findViewById(R.id.listview)).getAdapter() != null);
        return screen;
    }

    static ListView conversation(Activity details, final int rows) throws Exception {
        final ListView talk = (ListView) details.findViewById(R.id.listview);
        // Waits for an exact count, so callers must know how many rows the conversation holds.
        waitFor("conversation", () -> talk.getAdapter() != null && talk.getAdapter().getCount() == rows);
        return talk;
    }

    /** Sends a text reply and waits for the server's answer. */
    static void reply(Activity details, String text) throws Exception {
        final ListView talk = (ListView) details.findViewById(R.id.listview);
        // One more row than before is expected once the reply is echoed back.
        final int rows = talk.getAdapter().getCount() + 1;
        ((EditText) details.findViewById(R.id.edittext)).setText(text);
        details.findViewById(R.id.sendbtn).performClick();
        // The prefix matches both "sent" and "send", so this helper works on the user and the
        // admin screens alike.
        waitFor("reply sent", () -> latestToast().startsWith("Your request is sen") && talk.getAdapter().getCount() == rows);
        // The new text reply must not be marked as carrying a file.
        assertFalse(text(row(talk, rows - 1), R.id.attachfile).equals("Attach file"));
    }

    /** Picks "Take Photo" in the screen's dialog; the camera writes the file the screen named. */
    static void camera(Activity screen) throws Exception {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Finds the capture intent the screen started after the camera choice.
        Intent shot = started(screen, MediaStore.ACTION_IMAGE_CAPTURE);
        // FileProvider keeps its roots statically: drop those of an earlier test's external storage folder
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        // The image goes into the file the screen stored in dest, as a camera app writing there
        // would.
        jpeg(120, 80, (File) ReflectionHelpers.getField(screen, "dest"));
        shadowOf(screen).receiveResult(shot, Activity.RESULT_OK, new Intent());
    }

    /** The screen's latest startActivityForResult with this action (the queue also holds earlier starts). */
    static Intent started(Activity screen, String action) {
        ShadowActivity.IntentForResult r;
        // Each pass takes the next queued start, and starts with other actions are discarded.
        do r = shadowOf(screen).getNextStartedActivityForResult(); while (!action.equals(r.intent.getAction()));
        return r.intent;
    }

    static boolean uploaded(String name) {
        // Uploads land under eZCom/CISK/HelpDesk in the server's FTP root.
        return new File(server.ftpRoot(), "eZCom/CISK/HelpDesk/" + name).isFile();
    }

    /** A later read of what the server holds, asked as the app asks it. */
    static String helpDesk(String command, String user, String request) throws Exception {
        // Builds the same JSON body the app posts, with the command, user id and request id as
        // strings.
        return post("/helpdesk/HelpDesk", "{\"Command\":\"" + command + "\",\"UserID\":\"" + user + "\",\"helpdeskReqID\":\"" + request + "\"}");
    }

    static void assertCounts(Activity screen, String complaints, String solved, String pending) {
        // The three counts are joined into one string so a failure shows all of them together.
        assertEquals(complaints + "/" + solved + "/" + pending,
                text(screen, R.id.complaint) + "/" + text(screen, R.id.solved) + "/" + text(screen, R.id.pending));
    }
}
