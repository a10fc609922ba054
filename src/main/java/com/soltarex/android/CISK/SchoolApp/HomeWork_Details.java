/*
 * Shows one homework entry at a time from the shared list Util.arrListHomeWork, chosen by
 * Util.selectedDigitalDiaryID, and lets the user step to the previous or next entry, open or
 * download its attachment, and delete it. onCreate copies every entry ID into DigitalDiaryId in
 * list order so that Util.selectedpositionDigitalDiary indexes both lists alike, then calls
 * SetDataDetail. SetDataDetail fills the views, reports the entry as read through ReadOn and
 * re-wires the arrow buttons through checkpreviousnextbuttonsettings. Every arrow click moves the
 * shared position and ID and runs SetDataDetail again. Both server calls post JSON to the same
 * endpoint and differ only in their Command value, and DownloadImg saves the attachment held in
 * url and opens it by its extension.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.soltarex.android.CISK.SchoolApp.app.AppController;
import com.soltarex.android.CISK.SchoolApp.utils.Const;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity reads and writes static state in Util: the homework list, the selected ID and
 * position, the user type and the user ID. The list screen must set the selected ID and position
 * before this activity starts.
 */
public class HomeWork_Details extends AppCompatActivity {


    private boolean connectivityState;
    private ConnectivityManager connectivityManager;
    /**
     * A single error dialog is shared by every offline branch in this activity, and each caller
     * sets its message just before calling show.
     */
    private AlertDialog alt_Dialog;
    private CheckInternet checkInternet;
    private TextView txtSubject, txtDateDetail, txtTimeDetail, textmassage;
    private WebView webMsg, webView1;
    private LinearLayout downloadLay;
    private Button btnDeleteMessage;
    private ImageButton next_button, prev_button;
    /**
     * Entry IDs in the same order as Util.arrListHomeWork, so an index that is valid here points
     * to the same entry in the shared list. The list is filled only when a connection is present
     * in onCreate.
     */
    private ArrayList<String> DigitalDiaryId = new ArrayList<String>();
    /**
     * A new iterator is built on each arrow click at the current position and is only used to work
     * out the neighbouring index.
     */
    private ListIterator<String> itr;
    /**
     * Attachment address of the entry on screen, set in SetDataDetail and read by DownloadImg when
     * the download area is tapped.
     */
    String url;

    private String TAG = HomeWork_Details.class.getSimpleName();
    /**
     * Tag that both server requests are queued under in AppController.
     */
    private String tag_json_obj = "HomeWork_Details_Details_string";

    /**
     * Loading dialog shared by the delete and read-on requests, and shown and hidden only through
     * showProgressDialog and hideProgressDialog.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar, so the action bar set up below is the only system chrome left on
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.details_digital_diary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Details");
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        // Not cancelable, so the dialog stays up until a response or an error handler hides it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        //Assiging Connectivity Manager
        connectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        //Assinging connecdtivity class object
        checkInternet = new CheckInternet(getApplicationContext());
        //To check network connectivity
        connectivityState = checkInternet.isConnected(connectivityManager);
        //Alert Dialog
        alt_Dialog = new AlertDialog.Builder(this).create();
        // Title and icon are fixed here once, so every later use only needs to change the message.
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        //Setting OK Button
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // All of these ids come from the details_digital_diary layout set above, so any view
        // renamed there has to be renamed here too.
        prev_button = (ImageButton) findViewById(R.id.prev_button);
        next_button = (ImageButton) findViewById(R.id.next_button);
        txtSubject = (TextView) findViewById(R.id.txtSubjectDetail);
        txtDateDetail = (TextView) findViewById(R.id.txtDateDetail);
        txtTimeDetail = (TextView) findViewById(R.id.txtTimeDetail);
        textmassage = (TextView) findViewById(R.id.textmassage);
        downloadLay = (LinearLayout) findViewById(R.id.downloadLay);
        webView1 = (WebView) findViewById(R.id.webView1);
        webMsg = (WebView) findViewById(R.id.webMsg);
        btnDeleteMessage = (Button) findViewById(R.id.btnDeleteMessage);

        //To make Button visibility gone if user type is 'STAFF'
        if (Util.UserTypeConst.equalsIgnoreCase("STF"))
        {
            btnDeleteMessage.setVisibility(View.GONE);
        }

        // Deleting needs a confirmation first, so the server call is only made from the OK button
        // of the dialog built below.
        btnDeleteMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on each tap, so its buttons never carry listeners from an
                // earlier tap.
                final Dialog dialog = new Dialog(HomeWork_Details.this);
                dialog.setContentView(R.layout.delete_permission);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();
                // With cancel turned off, back presses and outside touches do not close the
                // dialog, and only OK or Cancel does.
                dialog.setCancelable(false);

                // The delete_permission layout is reused, and its title view id is whatever the
                // layout declares, so the text is overwritten to ask about deleting homework.
                TextView Title = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
                Title.setText("Delete Home Work ?");
                Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
                Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

                // The dialog closes at once, without waiting for the request. The outcome then
                // shows as a toast and a jump to the list, or as an error toast.
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(View view) {

                        //To delete the message
                        CommunicationUpdate();
                        dialog.dismiss();

                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Cancel only closes the dialog and sends no request.
                        dialog.cancel();
                    }
                });
            }
        });

        //Checking Network is available or not
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {

            // Copies the ID of each entry in list order. For example, entries with IDs 41, 42 and
            // 45 give DigitalDiaryId [41, 42, 45], and position 1 then means ID 42.
            for (int i = 0; i < Util.arrListHomeWork.size(); i++) {
                String id = Util.arrListHomeWork.get(i).getID();
                DigitalDiaryId.add(id);
            }
            Log.v("DigitalDiaryId", String.valueOf(DigitalDiaryId));
            // SetDataDetail finds the entry whose ID equals Util.selectedDigitalDiaryID, so that
            // ID must already match the entry at Util.selectedpositionDigitalDiary.
            SetDataDetail();
        } else {
            //network not available
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
    }

    /**
     * Chooses which arrows are visible from the current position and list size, and gives the
     * visible ones fresh click handlers. setOnClickListener replaces any earlier handler, so
     * running this again after a move hands out handlers for the new position.
     */
    private void checkpreviousnextbuttonsettings() {

        //Single item in list
        if (DigitalDiaryId.size() == 1) {
            // With one entry both arrows are hidden. The first and last branches below also need
            // more than one entry, and the middle test 0 < position < 0 cannot hold, so this is
            // the only branch that applies.
            prev_button.setVisibility(View.GONE);
            next_button.setVisibility(View.GONE);
        }

        //First Position
        if (Util.selectedpositionDigitalDiary == 0 && DigitalDiaryId.size() > 1) {
            // At position 0 there is nothing before, so only the next arrow is shown and wired.
            prev_button.setVisibility(View.GONE);
            next_button.setVisibility(View.VISIBLE);

            next_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The connection is checked again on every click, because the move loads a new
                    // entry and sends a read-on request.
                    if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                        //Next button functionality
                        itr = DigitalDiaryId.listIterator(Util.selectedpositionDigitalDiary);

                        // listIterator(p) puts the cursor before index p, so next() steps over
                        // entry p and nextIndex() returns p + 1. From position 0 this gives
                        // position 1, and the selected ID is then read from the shared list at
                        // that index.
                        if (itr.hasNext()) {
                            String ssssssss = itr.next();
                            //moved cursor to next element
                            Util.selectedpositionDigitalDiary = itr.nextIndex();
                            Log.v("ssssssss", ssssssss);
                        }
                        //updating selected homework id
                        Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrListHomeWork.get(Util.selectedpositionDigitalDiary).getID());
                        //calling settext method
                        SetDataDetail();

                    } else {
                        //network not available
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }
                }
            });
        }

        //In Between Position
        if (Util.selectedpositionDigitalDiary > 0 && Util.selectedpositionDigitalDiary < (DigitalDiaryId.size() - 1)) {
            // For any position strictly between the first and the last, both arrows are shown, and
            // the backgrounds are set back in case an earlier state changed them.
            prev_button.setVisibility(View.VISIBLE);
            next_button.setVisibility(View.VISIBLE);

            prev_button.setBackgroundResource(R.drawable.prev_btn);
            next_button.setBackgroundResource(R.drawable.next_btn);

            // Moves back one entry and reloads the screen after checking the connection.
            prev_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                        //prev_button functionality
                        itr = DigitalDiaryId.listIterator(Util.selectedpositionDigitalDiary);

                        // listIterator(p).previousIndex() is p - 1, so position 3 becomes 2
                        // without the iterator moving. hasPrevious is false only at position 0,
                        // which this branch never reaches.
                        if (itr.hasPrevious()) {
                            //moved cursor to previous element
                            Util.selectedpositionDigitalDiary = itr.previousIndex();
                            //updating selected homework id
                            Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrListHomeWork.get(Util.selectedpositionDigitalDiary).getID());
                        }
                        //calling settext method
                        SetDataDetail();
                    } else {
                        //network not available
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }
                }
            });

            // Works the same way as the next handler for the first position, but is attached when
            // a previous entry also exists.
            next_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                        //Next button functionality
                        itr = DigitalDiaryId.listIterator(Util.selectedpositionDigitalDiary);

                        if (itr.hasNext()) {
                            String ssssssss = itr.next();
                            //moved cursor to next element
                            Util.selectedpositionDigitalDiary = itr.nextIndex();
                        }
                        //updating selected homework id
                        Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrListHomeWork.get(Util.selectedpositionDigitalDiary).getID());
                        //calling settext method
                        SetDataDetail();

                    } else {
                        //network not available
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }
                }
            });
        }

        //Last Position
        if (Util.selectedpositionDigitalDiary == (DigitalDiaryId.size() - 1) && DigitalDiaryId.size() > 1) {
            // On the last entry only the previous arrow stays. This branch needs more than one
            // entry, so a single entry keeps both arrows hidden.
            next_button.setBackgroundResource(R.drawable.next_btn);
            prev_button.setBackgroundResource(R.drawable.prev_btn);
            // Besides being hidden, the next arrow is made not clickable, so a handler left over
            // from an earlier position cannot run.
            next_button.setClickable(false);
            next_button.setVisibility(View.GONE);
            prev_button.setVisibility(View.VISIBLE);

            // Moves from the last entry to the one before it, using the same previousIndex rule as
            // the middle branch.
            prev_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                        //prev_button functionality
                        itr = DigitalDiaryId.listIterator(Util.selectedpositionDigitalDiary);
                        if (itr.hasPrevious()) {
                            //moved cursor to previous element
                            Util.selectedpositionDigitalDiary = itr.previousIndex();
                            //updating selected homework id
                            Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrListHomeWork.get(Util.selectedpositionDigitalDiary).getID());
                        }
                        //calling settext method
                        SetDataDetail();
                    } else {
                        //network not available
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }
                }
            });
        }

    }

    /**
     * Scans the shared list for the selected ID and stops at the first match, so with duplicate
     * IDs only the earliest entry is shown. If no ID matches, the views keep what they showed
     * before and no read-on request is sent.
     */
    private void SetDataDetail() {

        for (int i = 0; i < Util.arrListHomeWork.size(); i++) {

            // IDs are stored as strings and parsed here, so every entry ID must be a decimal
            // integer or the parse throws.
            int CommunicationUserID = Integer.valueOf(Util.arrListHomeWork.get(i).getID());

            // A match starts the read-on request first. Its response later calls
            // checkpreviousnextbuttonsettings again, in addition to the direct call below.
            if (Util.selectedDigitalDiaryID == CommunicationUserID) {

                //Calling Server To Update ReadOn Details
                ReadOn();

                // Logs each field of the matched entry before the screen is filled.
                Log.v("CommunicationUserID", Util.arrListHomeWork.get(i).getID());
                Log.v("CreatedOn", Util.arrListHomeWork.get(i).getCreatedOn());
                Log.v("Message", Util.arrListHomeWork.get(i).getMessage());
                Log.v("Title", Util.arrListHomeWork.get(i).getTitle());
                Log.v("SubjectName", Util.arrListHomeWork.get(i).getSubjectName());
                Log.v("AttachmentHW", Util.arrListHomeWork.get(i).getAttachment());
                Log.v("AttachmentID", Util.arrListHomeWork.get(i).getAttachmentID());

                //Calling prev next Button Function
                checkpreviousnextbuttonsettings();

                //setting text and date, time
                txtSubject.setText(Util.arrListHomeWork.get(i).getSubjectName());

                //Setting Date and time
                SimpleDateFormat objXX = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                // Created-on text is expected as day/month/year followed by a 24-hour time, for
                // example 05/03/… 14:30.
                Date dateXX = null;
                try {
                    dateXX = objXX.parse(Util.arrListHomeWork.get(i).getCreatedOn());
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                // The calendar is used only to read the day of the month from the parsed date.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateXX);

                SimpleDateFormat mon = new SimpleDateFormat("MM");
                SimpleDateFormat year = new SimpleDateFormat("yyyy");
                // The day comes from the calendar as a plain int with no leading zero, while the
                // month keeps two digits from the MM pattern. Day 5 of month 03 is therefore shown
                // as 5/03/ followed by the year.
                int date = calendar.get(Calendar.DATE);
                String month_name = mon.format(dateXX).toUpperCase();
                String year_name = year.format(dateXX);
                // Converts the time to 12-hour form with an AM/PM marker, so 14:30 is shown as
                // 02:30 PM, and the marker follows the device locale.
                DateFormat output = new SimpleDateFormat("hh:mm a");
                String timedisSimpleFormat = output.format(dateXX);

                txtDateDetail.setText(date + "/" + month_name + "/" + year_name);
                txtTimeDetail.setText(timedisSimpleFormat);

                // The server sends a missing attachment id as the literal text null. The
                // attachment branches further down set both views again, so their choice is what
                // the user finally sees.
                if (Util.arrListHomeWork.get(i).getAttachmentID().equalsIgnoreCase("null")) {

                    downloadLay.setVisibility(View.GONE);
                    webView1.setVisibility(View.VISIBLE);

                } else {
                    downloadLay.setVisibility(View.VISIBLE);
                    webView1.setVisibility(View.VISIBLE);
                }

                String html = "<html><body><font  color='Gray'>" + Util.arrListHomeWork.get(i).getMessage() + "</font></body></html>";

                // The same settings are applied to webView1 on every entry change, before either
                // attachment branch loads content into it.
                webView1.getSettings().setBuiltInZoomControls(true);
                webView1.getSettings().setSupportZoom(true);
                webView1.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                webView1.getSettings().setDisplayZoomControls(true);
                webView1.getSettings().setDomStorageEnabled(true); // enable storage api

                webView1.getSettings().setJavaScriptEnabled(true);
                webView1.getSettings().setStandardFontFamily("courgetteregular.ttf"); // here font family different text shows...
                webView1.getSettings().setSupportMultipleWindows(true); // here enable multiple window view...
                webView1.getSettings().setDomStorageEnabled(true); // enable storage api

                webView1.getSettings().setLoadsImagesAutomatically(true); // enable loading images automatically
                webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // enable window open....

                webView1.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND); // enable plugin embed on webview!
                webView1.getSettings().setAllowContentAccess(true); // enable content URL access
                webView1.setVerticalScrollBarEnabled(true);


                // Each <br> tag becomes a newline before Util.escape runs, so the escaping is
                // applied to text that no longer holds those tags.
                String modMessage = Util.arrListHomeWork.get(i).getMessage().replaceAll("<br>", "\n");
                modMessage = Util.escape(modMessage);

                // When the escaped text holds an encoded closing table tag, Html.fromHtml turns
                // the entities back into characters, so the table markup reaches webMsg as real
                // tags.
                if ((modMessage != null) && (modMessage.contains("&lt;/table&gt;") == true)) {
                    modMessage = Html.fromHtml(modMessage).toString();
                }

                // JavaScript is enabled so the message HTML can run its scripts, and the client
                // below decides where tapped links open.
                webMsg.getSettings().setJavaScriptEnabled(true);
                webMsg.setClickable(true);
                webMsg.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,String URL) {
                        Log.e("URL", "" + URL);
                        if (URL != null) {
                            if (URL.startsWith("http://") || URL.startsWith("https://")) {

                                // First asks for the launch intent of the browser package named
                                // here. If that package is not installed the result is null, and a
                                // plain ACTION_VIEW intent is used in its place.
                                PackageManager packageManager = getPackageManager();
                                Intent resolutionIntent = packageManager.getLaunchIntentForPackage("com.android.chrome");
                                if (resolutionIntent == null) {
                                    resolutionIntent = new Intent(Intent.ACTION_VIEW);
                                }
                                resolutionIntent.setData(Uri.parse(URL));
                                startActivity(resolutionIntent);
                                // Returning true stops webMsg from loading the page itself,
                                // because the intent above has already handed it on.
                                return true;

                            } else {

                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                });
                webMsg.getSettings().setBuiltInZoomControls(true);
                // A scale of 100 means 100 percent, so the message starts unzoomed.
                webMsg.setInitialScale(100);

                try {
                    // Converts 14 density-independent units to pixels. A density of 2.0 gives 28,
                    // and 3.0 gives 42, which the cast to int then truncates.
                    float px_Value = 14;
                    px_Value *= getResources().getDisplayMetrics().density;
                    Log.e("px_Value", "" + px_Value);
                    webMsg.getSettings().setDefaultFontSize((int) px_Value);
                }catch (Exception e)
                {
                    // If reading the display metrics fails, a fixed size of 30 is used.
                    webMsg.getSettings().setDefaultFontSize(30);
                    e.printStackTrace();
                }

                // The message is sent as base64 so loadData does not have to percent-encode
                // characters such as # or %. The bytes come from String.getBytes, which uses the
                // platform default charset.
                String base64 = Base64.encodeToString(modMessage.getBytes(), Base64.NO_PADDING);
                webMsg.loadData(base64, "text/html", "base64");

                //Images
                if (Util.arrListHomeWork.get(i).getAttachment().contains(".jpg") || Util.arrListHomeWork.get(i).getAttachment().contains(".JPG") || Util.arrListHomeWork.get(i).getAttachment().contains(".jpeg") || Util.arrListHomeWork.get(i).getAttachment().contains(".JPEG")
                        || Util.arrListHomeWork.get(i).getAttachment().contains(".bmp") || Util.arrListHomeWork.get(i).getAttachment().contains(".BMP")
                        || Util.arrListHomeWork.get(i).getAttachment().contains(".png") || Util.arrListHomeWork.get(i).getAttachment().contains(".PNG") ||
                        Util.arrListHomeWork.get(i).getAttachment().contains(".gif") || Util.arrListHomeWork.get(i).getAttachment().contains(".GIF") || Util.arrListHomeWork.get(i).getAttachment().contains(".jpe") || Util.arrListHomeWork.get(i).getAttachment().contains(".JPE")
                        || Util.arrListHomeWork.get(i).getAttachment().contains(".dib") || Util.arrListHomeWork.get(i).getAttachment().contains(".DIB")
                        || Util.arrListHomeWork.get(i).getAttachment().contains(".jfif") || Util.arrListHomeWork.get(i).getAttachment().contains(".JFIF")
                        || Util.arrListHomeWork.get(i).getAttachment().contains(".tif") || Util.arrListHomeWork.get(i).getAttachment().contains(".TIF") ||
                        Util.arrListHomeWork.get(i).getAttachment().contains(".tiff") || Util.arrListHomeWork.get(i).getAttachment().contains(".TIFF")
                        || Util.arrListHomeWork.get(i).getAttachment().contains(".GIF") || Util.arrListHomeWork.get(i).getAttachment().contains(".gif")) {
                    // The check uses contains rather than an ending match, so an extension
                    // anywhere in the address counts. Only fully lower-case and fully upper-case
                    // spellings are listed, and .jpe also matches .jpeg.
                    downloadLay.setVisibility(View.VISIBLE);
                    webView1.setVisibility(View.VISIBLE);

                    // Stored in the field because DownloadImg reads url when the tap happens, not
                    // when this listener is created.
                    url = Util.arrListHomeWork.get(i).getAttachment();
                    downloadLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new task is created on every tap, as an AsyncTask can be executed
                            // only once.
                            new DownloadImg().execute();
                        }
                    });

                    // The image address is loaded straight into webView1, so the picture shows
                    // without being saved first.
                    webView1.loadUrl(url);
                    webView1.setInitialScale(100);
                }
                //Documents
                else if (Util.arrListHomeWork.get(i).getAttachment() != null && !Util.arrListHomeWork.get(i).getAttachment().equalsIgnoreCase("null") && !Util.arrListHomeWork.get(i).getAttachment().equalsIgnoreCase("")) {
                    // Any other attachment that is present and is neither the text null nor empty
                    // is offered as a link and a download.
                    downloadLay.setVisibility(View.VISIBLE);
                    webView1.setVisibility(View.VISIBLE);
                    url = Util.arrListHomeWork.get(i).getAttachment();
                    downloadLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new DownloadImg().execute();

                        }
                    });

                    // The address is put in the href without quotes, so it must not contain spaces
                    // or the > character to stay a single attribute value.
                    String link = "<a href=" + url + ">Click here for attachment</a>";

                    Log.e("Doc_url", "" + url);

                    // Reuses the base64 variable, which is safe here because webMsg has already
                    // been given its own encoded message.
                    base64 = Base64.encodeToString(link.getBytes(), Base64.NO_PADDING);
                    webView1.loadData(base64, "text/html", "base64");


                    // MyWebView opens a tapped link in an outside app, so the document never loads
                    // inside webView1.
                    webView1.setWebViewClient(new MyWebView());

                    // getDimension returns pixels for the txtSize resource, and the cast drops any
                    // fraction.
                    webView1.getSettings().setDefaultFontSize((int) getResources().getDimension(R.dimen.txtSize));
                    webView1.setInitialScale(100);

                } else {
                    // With no attachment both the download area and the attachment view are
                    // hidden, whatever the attachment id check above chose.
                    downloadLay.setVisibility(View.GONE);
                    webView1.setVisibility(View.GONE);
                }

                // Stops after the first match so the rest of the list is not scanned.
                break;

            }

        }
    }

    /**
     * Used as the client of webView1 for document links, and sends web addresses to an outside
     * app.
     */
    private class MyWebView extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String URL) {
            if (URL != null) {
                if (URL.startsWith("http://") || URL.startsWith("https://"))
                {
                    Log.e("normalwebview",URL.toString());
                    // If the browser package named below is installed in a version above the
                    // minimum, its own launch intent carries the address. Otherwise the system
                    // resolves an ACTION_VIEW intent.
                    if (isChromeInstalledAndVersionGreaterThan65()) {
                        PackageManager packageManager = getPackageManager();
                        Intent resolutionIntent = packageManager.getLaunchIntentForPackage("com.android.chrome");
                        resolutionIntent.setData(Uri.parse(URL));
                        startActivity(resolutionIntent);
                        return true;
                    } else {
                        // Started from the WebView context, which is this activity, so no new-task
                        // flag is needed.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                        view.getContext().startActivity(intent);
                        return true;
                    }

                } else {

                    // Non-web schemes and null addresses return false and stay inside the WebView.
                    return false;
                }
            } else {
                return false;
            }

        }

        @Override
        public void onLoadResource(WebView view, String url) {


            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Returns false when the package is not installed. Otherwise it compares the number before the
     * first dot of versionName with 65.
     */
    private boolean isChromeInstalledAndVersionGreaterThan65() {
        PackageInfo pInfo = null;
        String packageName = "com.android.chrome";
        int majorVersionMinimum = 65;
        try {
            // Flags 0 asks for only the basic package info, which already contains versionName.
            pInfo = getPackageManager().getPackageInfo(packageName, 0);
            Log.v("Chrome", "Chrome is installed");
        } catch (PackageManager.NameNotFoundException e) {

            Log.v("Chrome", "Chrome is not installed");
            return false;
        }

        if (pInfo != null) {
            // Position of the first dot. A versionName with no dot gives -1 here, and substring
            // then throws.
            int majorVersion = pInfo.versionName.indexOf(".");

            // The text before the first dot becomes the major version. A versionName beginning 66.
            // gives 66.
            int version = Integer.parseInt(pInfo.versionName.substring(0, majorVersion));

            // The comparison is strictly greater than, so a major version of 65 itself returns
            // false.
            if (version > majorVersionMinimum) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Only the action bar home arrow is handled here, and any other item goes to the default
     * handling.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            // The home arrow goes through onBackPressed, so it also clears the list and opens the
            // matching list screen.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }

    }

    /**
     * super.onBackPressed finishes this activity first. The list screen for the user type is then
     * started, and the finish calls below only repeat the finish that has already been requested.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The shared list is emptied, so the list screen has to load it again, and this activity
        // must not be resumed with the old positions.
        Util.arrListHomeWork.clear();

        // STUD opens the student list, and STF or PRN opens the staff list. Any other type only
        // closes this screen.
        if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
            startActivity(new Intent(this, HomeworkStudent.class));
            finish();

        } else if (Util.UserTypeConst.equalsIgnoreCase("STF") || Util.UserTypeConst.equalsIgnoreCase("PRN")) {
            startActivity(new Intent(this, HomeworkStaff.class));
            finish();

        }

    }

    /**
     * Downloads the file at url into a CISK folder on external storage on a background thread,
     * then asks the media scanner to index it and opens it with an app that matches its extension.
     */
    public class DownloadImg extends AsyncTask<Void, Void, String> {

        /**
         * Created together with the task, so it belongs to the activity that started the download.
         */
        ProgressDialog pd = new ProgressDialog(HomeWork_Details.this);
        /**
         * Set in doInBackground and read in onPostExecute and in the scan callback. It stays null
         * if an error happens before the path is built.
         */
        File filename;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
            pd.setMessage("Downloading Image..");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // The saved name is the text after the last slash, so an address ending in
                // /files/notes.pdf is saved as notes.pdf. Any query string stays part of that
                // name.
                String downloadFilePath = url.split("/")[url.split("/").length - 1];
                Log.e("Download_Doc", "" + downloadFilePath);
                // openStream follows the URL protocol, and the reading below runs on this
                // background thread.
                URL url1 = new URL(url);
                is = url1.openStream();
                DataInputStream dis = new DataInputStream(is);

                // Copies the file in pieces of up to 1024 bytes, so a large file is never held in
                // memory whole.
                byte[] buffer = new byte[1024];
                int length;


                // Makes sure the CISK folder exists before the file is created in it.
                filename = new File(Environment.getExternalStorageDirectory() + "/" + "CISK");
                if (!filename.exists()) {
                    filename.mkdir();
                }
                // A file of the same name is reused, and the FileOutputStream below truncates it,
                // so a new download replaces the old copy.
                filename = new File(Environment.getExternalStorageDirectory() + "/" + "CISK" + "/" + downloadFilePath);
                if (!filename.exists()) {
                    filename.createNewFile();
                }
                fos = new FileOutputStream(filename);
                // read returns -1 at the end of the stream, which ends the loop. Because the test
                // is greater than zero, a read of 0 bytes would also end it.
                while ((length = dis.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
                // The success text is what onPostExecute checks before it shows the saved path.
                return "success";


            } catch (Exception e) {
                e.printStackTrace();
                // Any error becomes the failed text, and the finally block still closes both
                // streams.
                return "failed";
            } finally {
                // Each stream is closed in its own try, so an error while closing the output
                // stream does not stop the input stream from being closed.
                try {
                    if (fos != null) fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed whatever the result, and only if it is still showing.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // A failed result or a missing file path ends here with a toast, so no scan and no
            // viewer is started.
            if (!"success".equals(s) || filename == null) {
                Toast.makeText(HomeWork_Details.this, "Download failed, please try again", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(HomeWork_Details.this, "Image is Saved in  " + filename.getAbsolutePath(), Toast.LENGTH_LONG).show();
            // The file is passed to the media scanner, and it is only opened once onScanCompleted
            // runs.
            MediaScannerConnection.scanFile(HomeWork_Details.this,
                    new String[]{filename.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.v("finished scanning",filename.getAbsolutePath()
                            );

                            try {
                                String strr = filename.getAbsolutePath();

                                Uri path2 = Uri.fromFile(new File(
                                        filename.getAbsolutePath()));

                                // A single intent is reused, and the branch below gives it a MIME
                                // type picked by testing the path with contains, in order. The
                                // first test that matches wins.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // A .docx path also contains .doc, so both go to the Word MIME
                                // type. The same holds for .pptx and .ppt, and for .xlsx and .xls.
                                if (strr.toString().contains(".doc") || strr.toString().contains(".docx")) {
                                    // Word document
                                    try {

                                        // FLAG_ACTIVITY_NEW_TASK lets the intent start from this
                                        // callback no matter which context state it runs in.
                                        intent.setDataAndType(path2, "application/msword");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {

                                        // The toast is posted with runOnUiThread, so it shows on
                                        // the main thread whichever thread runs the scan callback.
                                        Thread x1 = new Thread() {
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        Toast.makeText(
                                                                HomeWork_Details.this,
                                                                "To open this file, Please install MS Word", Toast.LENGTH_LONG)
                                                                .show();
                                                    }
                                                });
                                            }
                                        };
                                        x1.start();
                                    }
                                } else if (strr.toString().contains(".pdf")) {
                                    // PDF file
                                    try {
                                        intent.setDataAndType(path2, "application/pdf");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {

                                        Thread x1 = new Thread() {
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        Toast.makeText(
                                                                HomeWork_Details.this,
                                                                "To open this file, Please install Adobe PDF Reader", Toast.LENGTH_LONG)
                                                                .show();
                                                    }
                                                });
                                            }
                                        };
                                        x1.start();
                                    }

                                } else if (strr.toString().contains(".ppt")
                                        || strr.toString().contains(".pptx")) {
                                    // Powerpoint file
                                    try {
                                        // PowerPoint files get the same handling as Word and PDF,
                                        // with their own toast when no app can open them.
                                        intent.setDataAndType(path2,
                                                "application/vnd.ms-powerpoint");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {

                                        Thread x1 = new Thread() {
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        Toast.makeText(
                                                                HomeWork_Details.this,
                                                                "To open this file, Please install MS Powerpoint", Toast.LENGTH_LONG)
                                                                .show();
                                                    }
                                                });
                                            }
                                        };
                                        x1.start();
                                    }
                                } else if (strr.toString().contains(".xls")
                                        || strr.toString().contains(".xlsx")) {
                                    // Excel file
                                    try {
                                        // Excel files use the same pattern, and the toast names
                                        // the kind of app that is missing.
                                        intent.setDataAndType(path2, "application/vnd.ms-excel");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {

                                        Thread x1 = new Thread() {
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        Toast.makeText(
                                                                HomeWork_Details.this,
                                                                "To open this file, Please install MS Excel", Toast.LENGTH_LONG)
                                                                .show();
                                                    }
                                                });
                                            }
                                        };
                                        x1.start();
                                    }
                                } else if (strr.toString().contains(".zip")) {
                                    // ZIP file
                                    intent.setDataAndType(path2, "application/zip");
                                    // From ZIP onward the branches have no catch of their own, so
                                    // a missing app falls through to the outer catch and its
                                    // general toast.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (strr.toString().contains(".rar")) {
                                    // RAR file
                                    intent.setDataAndType(path2, "application/x-rar-compressed");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (strr.toString().contains(".rtf")) {
                                    // RTF file
                                    intent.setDataAndType(path2, "application/rtf");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (strr.toString().contains(".wav")
                                        || strr.toString().contains(".mp3")) {
                                    // WAV audio file
                                    intent.setDataAndType(path2, "audio/x-wav");
                                    // Both .wav and .mp3 are sent with the audio/x-wav type.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (strr.toString().contains(".gif")) {
                                    // GIF file
                                    intent.setDataAndType(path2, "image/gif");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (strr.toString().contains(".jpg")
                                        || strr.toString().contains(".jpeg")
                                        || strr.toString().contains(".png")) {
                                    // JPG file
                                    intent.setDataAndType(path2, "image/jpeg");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (strr.toString().contains(".txt")) {
                                    // Text file
                                    intent.setDataAndType(path2, "text/plain");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (strr.toString().contains(".3gp")
                                        || strr.toString().contains(".mpg")
                                        || strr.toString().contains(".mpeg")
                                        || strr.toString().contains(".mpe")
                                        || strr.toString().contains(".mp4")
                                        || strr.toString().contains(".avi")) {
                                    // Video files
                                    intent.setDataAndType(path2, "video/*");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    intent.setDataAndType(path2, "*/*");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }

                            } catch (ActivityNotFoundException e) {

                                // Catches ActivityNotFoundException from the branches that have no
                                // catch of their own and shows a general toast.
                                Thread x1 = new Thread() {
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(
                                                        HomeWork_Details.this,
                                                        "To open this file, Please install suitable application", Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        });
                                    }
                                };
                                x1.start();
                            }
                        }
                    });

        }


        /**
         * Scales a bitmap so its longer side equals maxImageSize and keeps the aspect ratio.
         */
        private Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
            // The smaller of the two ratios limits the longer side. For 2000x1000 with a maximum
            // of 500 the ratio is min(0.25, 0.5) = 0.25, which gives 500x250.
            float ratio = Math.min((float) maxImageSize / realImage.getWidth(), (float) maxImageSize / realImage.getHeight());

            int width = Math.round((float) ratio * realImage.getWidth());
            int height = Math.round((float) ratio * realImage.getHeight());

            // filter turns on bilinear filtering while scaling.
            Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
            return newBitmap;
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every return to this screen checks the login state, and a missing or empty Util.UserID sends
     * the user to the splash screen and closes this activity.
     */
    @Override
    protected void onResume() {

        super.onResume();

        //Redirecting to splash screen when no user is logged in
        if (Util.UserID == null) {
            startActivity(new Intent(this, SplashScreen.class));
            finish();
        } else if (Util.UserID.isEmpty() || Util.UserID.equalsIgnoreCase("") || Util.UserID == null) {
            startActivity(new Intent(this, SplashScreen.class));
            finish();
        }
    }


    /**
     * Does nothing while the activity is finishing, and shows the dialog only when it is not
     * already up, so two overlapping requests use one dialog.
     */
    private void showProgressDialog() {
        if (!this.isFinishing()) {
            if (pDialog != null) {
                if (!pDialog.isShowing())
                    pDialog.show();
            }
        }
    }

    /**
     * Also skipped while the activity is finishing. With two requests in flight, the first
     * response hides the shared dialog.
     */
    private void hideProgressDialog() {
        if (!this.isFinishing()) {
            if (pDialog != null) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        }
    }

    //Delete Method
    private void CommunicationUpdate() {

        // Deletes the entry whose ID is in Util.selectedDigitalDiaryID. The loading dialog stays
        // up until the response or error handler runs.
        showProgressDialog();
        // Volley delivers the listener callbacks on the main thread, so they can update views and
        // show toasts directly.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());

                // The dialog is hidden before parsing, so a parse error cannot leave it on screen.
                hideProgressDialog();

                try {
                    // The response is a JSON string wrapped in quotes, and dropping the first and
                    // last characters removes those quotes. The text must be at least 2 characters
                    // long, or substring throws.
                    String abcd = response.substring(1, response.length() - 1);
                    // The compared text has to match the server message exactly, apart from case.
                    // It is then shown to the user in corrected spelling.
                    if (abcd.toString().equalsIgnoreCase("Invalide School Code")) {
                        Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else {

                        // Removes every backslash so the escaped quotes inside become plain
                        // quotes. A body such as [{\"ACK\":\"Record Is Deleted\"}] becomes
                        // [{"ACK":"Record Is Deleted"}].
                        String abc = abcd.toString().replaceAll("\\\\", "");
                        String msg = null;
                        Log.v("RespDeleteDigitalDiary", abc);
                        JSONArray jsonarray = new JSONArray(abc.toString());
                        // msg keeps the ACK of the last object that has one. An object without ACK
                        // is logged and skipped.
                        for (int i = 0, size = jsonarray.length(); i < size; i++) {
                            JSONObject objectInArray = null;
                            try {
                                objectInArray = jsonarray.getJSONObject(i);
                                msg = objectInArray.getString("ACK");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Only the exact deleted message, in any case, leads to the toast and
                        // navigation. Any other ACK leaves the screen unchanged.
                        if (msg.equalsIgnoreCase("Record Is Deleted")) {
                            checkpreviousnextbuttonsettings();
                            Toast.makeText(HomeWork_Details.this, "Homework Deleted!", Toast.LENGTH_SHORT).show();

                            //to redirect to student homework list
                            Intent intent = new Intent(getApplicationContext(), HomeworkStudent.class);
                            // After a delete the app always opens the student homework list and
                            // closes this screen, whatever the user type.
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error only logs, hides the dialog and shows a toast. The
                // entry stays on screen.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                Toast.makeText(HomeWork_Details.this, "Unable to reach server, please try again", Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            public byte[] getBody() {
                // The body is a JSON object with the selected entry ID as a string and the DELETE
                // command, for example {"CommunicationUserID":"42","Command":"DELETE"}.
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("CommunicationUserID", String.valueOf(Util.selectedDigitalDiaryID));
                params.put("Command", "DELETE");
                Log.v("requestpar", String.valueOf(params));
                // getBytes uses the platform default charset, while the content type below
                // declares UTF-8.
                return new JSONObject(params).toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                // Volley sends this value as the request Content-Type, so the server reads the
                // body as JSON.
                return "application/json; charset=utf-8";
            }
        };

        // The request is queued under tag_json_obj, which both requests of this screen share.
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);


    }

    //Read On Method
    private void ReadOn() {
        // Marks the selected entry as read. It is called from SetDataDetail on every entry change,
        // so each viewed entry sends one request.
        showProgressDialog();
        // It uses the same endpoint and response parsing as the delete request, and only the
        // Command value in the body differs.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());

                hideProgressDialog();

                try {
                    String abcd = response.substring(1, response.length() - 1);
                    if (abcd.toString().equalsIgnoreCase("Invalide School Code")) {
                        Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else {

                        String abc = abcd.toString().replaceAll("\\\\", "");
                        String msg = null;
                        Log.v("RespDeleteDigitalDiary", abc);
                        JSONArray jsonarray = new JSONArray(abc.toString());
                        for (int i = 0, size = jsonarray.length(); i < size; i++) {
                            JSONObject objectInArray = null;
                            try {
                                objectInArray = jsonarray.getJSONObject(i);
                                msg = objectInArray.getString("ACK");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // On success the arrow setup runs again. The selected position has not
                        // changed, so the same arrows and handlers are set.
                        if (msg.equalsIgnoreCase("Record Is Updated")) {
                            checkpreviousnextbuttonsettings();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                Toast.makeText(HomeWork_Details.this, "Unable to reach server, please try again", Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            public byte[] getBody() {
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("CommunicationUserID", String.valueOf(Util.selectedDigitalDiaryID));
                // READON is the only difference from the delete body, and the ID is read from
                // Util.selectedDigitalDiaryID when Volley builds the body.
                params.put("Command", "READON");
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // It goes into the same queue and under the same tag as the delete request.
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

    }


}
