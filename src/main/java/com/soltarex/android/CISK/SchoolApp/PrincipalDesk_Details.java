/*
 * Shows one Principal's Desk message in full and lets the user step to the previous or next
 * message in the list loaded by an earlier screen. That list lives in the shared static
 * Util.arrListPrincipal. The position and ID of the open message are kept in
 * Util.selectedpositionPrincipal and Util.selectedPrincipalID. onCreate copies the message IDs
 * into DigitalDiaryId and calls SetDataDetail, which renders the matching message and its
 * attachment. SetDataDetail also posts a read-on update through ReadOn and rebuilds the prev/next
 * buttons through checkpreviousnextbuttonsettings. Tapping the download area runs DownloadImg,
 * which saves the attachment under external storage and then hands it to another app to open.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity holds no message data of its own; everything it renders is read from Util on each
 * SetDataDetail call, so Util must be filled before this screen starts.
 */
public class PrincipalDesk_Details extends AppCompatActivity {
    /**
     * A single error dialog created once in onCreate and reused; each caller overwrites its
     * message before calling show().
     */
    private AlertDialog alt_Dialog;
    /**
     * Attachment URL of the message currently on screen, written by SetDataDetail. DownloadImg
     * reads it on its worker thread at the moment the download runs, so it always fetches the
     * attachment of whatever message was rendered last.
     */
    String url;
    /**
     * Non-cancelable "Loading..." dialog, shown by ReadOn while the read-on request is pending and
     * dismissed when the response arrives.
     */
    private ProgressDialog pDialog;
    private String TAG = PrincipalDesk_Details.class.getSimpleName();
    /**
     * These three fields are set once in onCreate from the system connectivity service; the checks
     * that gate loading and navigation use a fresh ConnectionDetector each time instead.
     */
    private CheckInternet checkInternet;
    private android.net.ConnectivityManager connectivityManager;
    private boolean connectivityState;

    //******************buttons
    private ImageButton prev_button;
    private ImageButton next_button;
    private android.widget.Button btnDeleteMessage;

    //*****************textViews
    private TextView txtSubject;
    private TextView txtDateDetail;
    private TextView txtTimeDetail;
    /**
     * IDs copied from Util.arrListPrincipal in list order, so index i here and index i there
     * always name the same message; the prev/next handlers depend on that to turn a position back
     * into a message.
     */
    private ArrayList<String> DigitalDiaryId = new ArrayList<>();
    private WebView webView1;
    private WebView webMsg;

    /**
     * Recreated at the current position on every prev/next tap and used only to work out the
     * neighbouring index.
     */
    private ListIterator<String> itr;

    private android.widget.LinearLayout downloadLay;
    private TextView textmassage;
    private TextView txtSubTitle;


    @Override

    protected void onCreate(@android.support.annotation.Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is applied before setContentView so the first layout pass already
        // uses the whole screen.
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.details_digital_diary);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Principal's Desk Details");
        getSupportActionBar().setIcon(new android.graphics.drawable.ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        android.os.StrictMode.setVmPolicy(new android.os.StrictMode.VmPolicy.Builder().build());

        // Progress dialog
        pDialog = new android.app.ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // Not cancelable, so the user cannot back out while the read-on request is still in
        // flight.
        pDialog.setCancelable(false);

        // check Internet Connection **************************************************************************************
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(getApplicationContext());
        connectivityState = checkInternet.isConnected(connectivityManager);

        // The dialog is built once here with a fixed title and icon and an OK button that only
        // dismisses it.
        alt_Dialog = new android.app.AlertDialog.Builder(PrincipalDesk_Details.this).create();
        // Setting Dialog Title
        alt_Dialog.setTitle("Error Message");
        // Setting Icon to Dialog
        alt_Dialog.setIcon(R.drawable.error);
        // Setting OK Button
        alt_Dialog.setButton("OK", new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        prev_button = (ImageButton) findViewById(R.id.prev_button);
        next_button = (ImageButton) findViewById(R.id.next_button);

        txtSubject = (TextView) findViewById(R.id.txtSubjectDetail);
        txtDateDetail = (TextView) findViewById(R.id.txtDateDetail);
        txtTimeDetail = (TextView) findViewById(R.id.txtTimeDetail);
        downloadLay = (android.widget.LinearLayout) findViewById(R.id.downloadLay);
        webView1 = (WebView) findViewById(R.id.webView1);
        webMsg = (WebView) findViewById(R.id.webMsg);
        btnDeleteMessage = (android.widget.Button) findViewById(R.id.btnDeleteMessage);
        textmassage = (TextView) findViewById(R.id.textmassage);
        txtSubTitle = (TextView) findViewById(R.id.subTitle);
        // The subtitle label is fixed, and the delete button shared by this layout is hidden
        // because this screen offers no delete.
        txtSubTitle.setText("Title  ");
        btnDeleteMessage.setVisibility(android.view.View.GONE);

        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        Boolean isInternetPresent = cd.isConnectingToInternet();
        // Only the online path fills the ID list and renders; offline, the screen keeps its empty
        // layout and just shows the error dialog.
        if (isInternetPresent) {

            // Each element's CommunicationUserID is added in order, keeping DigitalDiaryId
            // index-aligned with Util.arrListPrincipal.
            for (int i = 0; i < Util.arrListPrincipal.size(); i++) {

                String str = Util.arrListPrincipal.get(i).getCommunicationUserID();
                DigitalDiaryId.add(str);
            }
            // Util.principalDeskId now refers to this same ArrayList object, so later changes to
            // DigitalDiaryId are visible through it as well.
            Util.principalDeskId = DigitalDiaryId;
            Log.v("DigitalDiaryId", String.valueOf(DigitalDiaryId));
            // DigitalDiaryId is created at its declaration and never reassigned, so SetDataDetail
            // runs whenever the device is online; with an empty list, SetDataDetail's loop matches
            // nothing and the views stay as laid out.
            if (DigitalDiaryId != null) {
                SetDataDetail();
            }
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();

        }


    }

    /**
     * Sets visibility and click handlers for the prev/next buttons from
     * Util.selectedpositionPrincipal and the list size. Every call replaces the listeners, and
     * each handler ends by calling SetDataDetail, which calls this method again. That keeps the
     * buttons in step with the new position. The four cases are a single item, the first item, a
     * middle item and the last item.
     */
    private void checkpreviousnextbuttonsettings() {

        // With exactly one message there is nowhere to go, so both buttons are hidden and no
        // listener is attached.
        if (DigitalDiaryId.size() == 1) {
            prev_button.setVisibility(android.view.View.GONE);
            next_button.setVisibility(android.view.View.GONE);
        }

        // First of several: previous is hidden and only next is wired.
        if (Util.selectedpositionPrincipal == 0 && DigitalDiaryId.size() > 1) {
            prev_button.setVisibility(android.view.View.GONE);
            next_button.setVisibility(android.view.View.VISIBLE);
            next_button.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    Boolean isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        // Example with three IDs at position 0: listIterator(0).next() returns
                        // element 0, and nextIndex() then gives 1, so the new position is 1.
                        itr = DigitalDiaryId.listIterator(Util.selectedpositionPrincipal);
                        if (itr.hasNext()) {
                            String str = itr.next();
                            Util.selectedpositionPrincipal = itr.nextIndex();
                            Log.v("ssssssss", str);
                        }
                        // The new position is turned back into a message ID through the
                        // index-aligned Util list; SetDataDetail then finds the message by this
                        // ID, not by position.
                        Util.selectedPrincipalID = Integer.parseInt(Util.arrListPrincipal.get(Util.selectedpositionPrincipal).getCommunicationUserID());
                        SetDataDetail();
                    } else {
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }
                }
            });
        }

        // A strictly inner position gets both buttons with their normal backgrounds and both
        // listeners.
        if (Util.selectedpositionPrincipal > 0 && Util.selectedpositionPrincipal < (DigitalDiaryId.size() - 1)) {
            prev_button.setVisibility(android.view.View.VISIBLE);
            next_button.setVisibility(android.view.View.VISIBLE);
            prev_button.setBackgroundResource(R.drawable.prev_btn);
            next_button.setBackgroundResource(R.drawable.next_btn);

            prev_button.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {

                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    Boolean isInternetPresent = cd.isConnectingToInternet();

                    if (isInternetPresent) {
                        // Example at position 2: listIterator(2).previousIndex() is 1, so the
                        // position steps back by one; hasPrevious is true for any position above
                        // 0.
                        itr = DigitalDiaryId.listIterator(Util.selectedpositionPrincipal);
                        if (itr.hasPrevious()) {
                            Util.selectedpositionPrincipal = itr.previousIndex();
                            Util.selectedPrincipalID = Integer.parseInt(Util.arrListPrincipal.get(Util.selectedpositionPrincipal).getCommunicationUserID());
                        }
                        SetDataDetail();
                    } else {
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }


                }
            });

            next_button.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {

                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    Boolean isInternetPresent = cd.isConnectingToInternet();

                    if (isInternetPresent) {
                        // Same forward step as the first-item handler: the position becomes
                        // current plus one while one exists; otherwise it is left unchanged and
                        // the same message is re-rendered.
                        itr = DigitalDiaryId.listIterator(Util.selectedpositionPrincipal);
                        if (itr.hasNext()) {
                            String str = itr.next();
                            Util.selectedpositionPrincipal = itr.nextIndex();
                        }
                        Util.selectedPrincipalID = Integer.parseInt(Util.arrListPrincipal.get(Util.selectedpositionPrincipal).getCommunicationUserID());
                        SetDataDetail();
                    } else {
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }

                }
            });
        }

        // Last of several: next is made unclickable and hidden, and only previous is wired.
        if (Util.selectedpositionPrincipal == (DigitalDiaryId.size() - 1) && DigitalDiaryId.size() > 1) {
            next_button.setBackgroundResource(R.drawable.next_btn);
            prev_button.setBackgroundResource(R.drawable.prev_btn);
            // setClickable(false) plus GONE ensures a listener left over from an earlier position
            // cannot move past the end.
            next_button.setClickable(false);
            next_button.setVisibility(android.view.View.GONE);


            prev_button.setVisibility(android.view.View.VISIBLE);
            prev_button.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {

                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    Boolean isInternetPresent = cd.isConnectingToInternet();

                    if (isInternetPresent) {
                        // Steps back one index exactly as in the middle-item handler, for example
                        // from the last index 2 to 1.
                        itr = DigitalDiaryId.listIterator(Util.selectedpositionPrincipal);
                        if (itr.hasPrevious()) {
                            Util.selectedpositionPrincipal = itr.previousIndex();
                            Util.selectedPrincipalID = Integer.parseInt(Util.arrListPrincipal.get(Util.selectedpositionPrincipal).getCommunicationUserID());
                        }
                        SetDataDetail();
                    } else {
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }

                }
            });
        }

    }

    /**
     * Finds the entry in Util.arrListPrincipal whose CommunicationUserID equals
     * Util.selectedPrincipalID and renders it. That covers the title, the date and time, the
     * message HTML in webMsg and the attachment in webView1. It also sends a read-on update and
     * refreshes the navigation buttons. Only the first match is used, and if no ID matches,
     * nothing on screen changes.
     */
    private void SetDataDetail() {

        for (int j = 0; j < Util.arrListPrincipal.size(); j++) {

            // IDs are stored as strings and parsed for the numeric comparison; a non-numeric ID
            // makes Integer.valueOf throw NumberFormatException.
            int CommunicationUserID = Integer.valueOf(Util.arrListPrincipal.get(j).getCommunicationUserID());
            if (Util.selectedPrincipalID == CommunicationUserID) {

                Log.v("CommunicationUserID", Util.arrListPrincipal.get(j).getCommunicationUserID());
                // Records the ID that ReadOn will post; it must be set before ReadOn runs, because
                // the request body reads it.
                Util.selectedPRNDeskID = Integer.parseInt(Util.arrListPrincipal.get(j).getCommunicationUserID());
                Log.v("CreatedOn", Util.arrListPrincipal.get(j).getCreatedOn());
                Log.v("Message", Util.arrListPrincipal.get(j).getMessage());
                Log.v("Title", Util.arrListPrincipal.get(j).getTitle());
                Log.v("SubjectName", Util.arrListPrincipal.get(j).getSource());
                Log.v("AttachmentID", Util.arrListPrincipal.get(j).getAttachmentID());
                Log.v("Attachment", Util.arrListPrincipal.get(j).getAttachment());


                Log.v("UtilselectedPRNDeskID", String.valueOf(Util.selectedPRNDeskID));

                // update data
                ReadOn();

                // Buttons are set up right away, and set up again in ReadOn's response when the
                // server reports the record updated.
                checkpreviousnextbuttonsettings();

                // The title is parsed as HTML, so tags and entities in it are rendered rather than
                // shown literally.
                android.text.Spanned styledTitle = android.text.Html.fromHtml(Util.arrListPrincipal.get(j).getTitle());
                txtSubject.setText(styledTitle);

                // CreatedOn is expected in the "yyyy-MM-dd HH:mm" form, with a 24-hour clock.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date d = null;
                try {
                    d = sdf.parse(Util.arrListPrincipal.get(j).getCreatedOn());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar cal = Calendar.getInstance();
                cal.setTime(d);

                SimpleDateFormat smf = new SimpleDateFormat("MM");
                SimpleDateFormat smf1 = new SimpleDateFormat("yyyy");
                // The day comes from Calendar as a plain int, so it has no leading zero, while the
                // month keeps two digits; day 7 of month 03 shows as "7/03/" followed by the
                // four-digit year.
                int day = cal.get(Calendar.DAY_OF_MONTH);
                String month = smf.format(d).toUpperCase();
                String year = smf1.format(d);

                // The 24-hour time is reformatted to 12-hour with a marker; 14:05 becomes "02:05
                // PM" in a locale that uses AM/PM.
                SimpleDateFormat time = new SimpleDateFormat("hh:mm a");
                String strtime = time.format(d);

                txtDateDetail.setText(String.valueOf(day) + "/" + month + "/" + year);
                txtTimeDetail.setText(strtime);

                // The server sends a missing attachment ID as the text "null", so it is compared
                // as a string, ignoring case.
                if (Util.arrListPrincipal.get(j).getAttachmentID().equalsIgnoreCase("null")) {
                    downloadLay.setVisibility(android.view.View.GONE);
                    webView1.setVisibility(android.view.View.VISIBLE);
                } else {
                    downloadLay.setVisibility(android.view.View.VISIBLE);
                    webView1.setVisibility(android.view.View.VISIBLE);
                }

                // These settings prepare webView1 for either the attachment image URL or the
                // generated link page loaded below.
                webView1.getSettings().setDomStorageEnabled(true);
                webView1.getSettings().setJavaScriptEnabled(true);
                webView1.getSettings().setSupportZoom(true);
                webView1.getSettings().setStandardFontFamily("courgetteregular.ttf");
                webView1.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                webView1.getSettings().setBuiltInZoomControls(true);
                webView1.getSettings().setDisplayZoomControls(false);
                webView1.getSettings().setSupportMultipleWindows(true);
                webView1.getSettings().setDomStorageEnabled(true);
                webView1.getSettings().setLoadsImagesAutomatically(true);
                webView1.getSettings().setDefaultTextEncodingName("utf-8");
                webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

                webView1.setWebChromeClient(new WebChromeClient());
                webView1.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
                webView1.getSettings().setAllowContentAccess(true);

                webView1.setVerticalScrollBarEnabled(true);

                Log.v("Util.arrListPrincipal", Util.arrListPrincipal.get(j).getMessage().replaceAll("</br>", "\n"));
                // The message has "<br>" replaced with newlines and then goes through Util.escape;
                // the log line above applies a different replacement ("</br>") only to what it
                // prints.
                String res = Util.escape(Util.arrListPrincipal.get(j).getMessage().replaceAll("<br>", "\n"));
                // If the escaped text holds an entity-encoded closing table tag, Html.fromHtml
                // decodes the entities, so the string holds literal tags again and webMsg renders
                // them as table markup.
                if (res != null && res.contains("&lt;/table&gt;")) {
                    res = android.text.Html.fromHtml(res).toString();
                }

                webView1.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
                webView1.getSettings().setAllowContentAccess(true);

                webView1.setVerticalScrollBarEnabled(true);

                // 100 means no scaling, so the page is shown at its natural size.
                webMsg.setInitialScale(100);

                // set minimum font size according to dpi

                try {
                    // The minimum default font is 14 dp converted to pixels, for example 14 × 2.0
                    // density = 28; if that lookup throws, a fixed 30 is used.
                    final float actualsizein_dp = getResources().getDisplayMetrics().density;
                    float min_challengesFont_Val_dp = ((14) * actualsizein_dp);
                    Log.e("px_Value", "" + (min_challengesFont_Val_dp));
                    webMsg.getSettings().setDefaultFontSize((int) min_challengesFont_Val_dp);
                } catch (Exception e) {
                    webMsg.getSettings().setDefaultFontSize(30);

                    e.printStackTrace();
                }

                // http and https links tapped in the message open outside the app; returning true
                // stops webMsg from loading them itself, while any other scheme returns false and
                // is left to the WebView.
                webMsg.setWebViewClient(new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.e("URL", "" + url);
                        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                            android.content.Intent browserIntent;
                            // The com.android.chrome package is tried first; when it is not
                            // installed, the launch intent is null and a generic VIEW intent is
                            // used in its place.
                            browserIntent = getPackageManager().getLaunchIntentForPackage("com.android.chrome");
                            // Chrome may not be installed
                            if (browserIntent == null) {
                                browserIntent = new Intent(Intent.ACTION_VIEW);
                            }
                            browserIntent.setData(Uri.parse(url));
                            startActivity(browserIntent);
                            return true;
                        }
                        return false;
                    }
                });

                // This loads the raw HTML; the Base64 load two lines down then replaces it, so the
                // Base64 copy is what stays displayed.
                webMsg.loadData(res, "text/html; charset=utf-8", "UTF-8");
                // Base64 keeps characters such as '#' and '%' in the HTML from being read as URL
                // syntax by loadData; the bytes come from the platform default charset.
                String base64 = Base64.encodeToString(res.getBytes(),
                        Base64.NO_PADDING);
                webMsg.loadData(base64, "text/html", "base64");

                // Taps on links in the attachment view are routed through MyWebView, which hands
                // http and https links to an external browser.
                webView1.setWebViewClient(new  MyWebView());


                //*******************************************URL for Image**************************************************

                if (Util.arrListPrincipal.get(j).getAttachment().contains(".jpg") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".JPG") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".jpeg") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".JPEG") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".bmp") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".BMP") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".png") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".PNG") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".gif") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".GIF") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".jpe") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".JPE") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".dib") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".DIB") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".jfif") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".JFIF") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".tif") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".TIF") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".tiff") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".TIFF") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".GIF") ||
                        Util.arrListPrincipal.get(j).getAttachment().contains(".gif")) {
                    // Reached when the attachment text contains any listed image extension
                    // anywhere in it, upper- or lower-case; ".jpe" also matches ".jpeg", and
                    // ".tif" also matches ".tiff". The image URL is loaded straight into webView1.
                    downloadLay.setVisibility(android.view.View.VISIBLE);
                    webView1.setVisibility(android.view.View.VISIBLE);
                    // Stored in the field because DownloadImg reads url rather than taking a
                    // parameter.
                    url = Util.arrListPrincipal.get(j).getAttachment();

                    // A new DownloadImg is needed for each tap, because an AsyncTask instance can
                    // run only once.
                    downloadLay.setOnClickListener(new android.view.View.OnClickListener() {

                        public void onClick(android.view.View v) {

                            DownloadImg downloadImg = new DownloadImg();
                            downloadImg.execute();

                        }

                    });

                    webView1.loadUrl(url);
                    webView1.setInitialScale(100);
                }

                //*********************************************URL for Document*********************************************
                else if ((Util.arrListPrincipal.get(j).getAttachment() != null) && (!Util.arrListPrincipal.get(j).getAttachment().equalsIgnoreCase("null")) && (!Util.arrListPrincipal.get(j).getAttachment().equalsIgnoreCase(""))) {

                    // Any other non-empty attachment that is not the text "null" is treated as a
                    // document: a link page is shown, and the download area stays available.
                    downloadLay.setVisibility(android.view.View.VISIBLE);
                    webView1.setVisibility(android.view.View.VISIBLE);
                    url = Util.arrListPrincipal.get(j).getAttachment();

                    downloadLay.setOnClickListener(new android.view.View.OnClickListener() {

                        public void onClick(android.view.View v) {

                            DownloadImg downloadImg = new DownloadImg();
                            downloadImg.execute();

                        }

                    });
                    Log.e("Doc_url", "" + url);

                    // The URL is HTML-encoded before going into the href, so quotes or ampersands
                    // in it cannot break the attribute; the page is then loaded as Base64 like the
                    // message above.
                    base64 = Base64.encodeToString(("<a href=\"" + android.text.TextUtils.htmlEncode(url) + "\">Click here for attachment</a>").getBytes(), Base64.NO_PADDING);
                    webView1.loadData(base64, "text/html", "base64");
                    webView1.setWebViewClient(new  MyWebView());
                    // The font size is read from a dimension resource in pixels and truncated to
                    // an int for the WebView.
                    webView1.getSettings().setDefaultFontSize((int) getResources().getDimension(R.dimen.txtSize));
                    webView1.setInitialScale(100);

                }

                //************************************************NO URL IS FOUND***************************************
                else {
                    // Neither an image nor a document: both the download area and the attachment
                    // view are hidden, overriding the visibility set from AttachmentID above.
                    downloadLay.setVisibility(android.view.View.GONE);
                    webView1.setVisibility(android.view.View.GONE);
                }

                // Stops at the first entry with the selected ID, so a duplicate ID later in the
                // list is never shown.
                break;

            }


        }


    }

    /**
     * Background download of the current url into the CISK folder on external storage, with a
     * blocking progress dialog. When it finishes, it shows the saved path, asks the media scanner
     * to index the file and, once scanning completes, opens the file with an intent chosen by its
     * extension.
     */
    public class DownloadImg extends android.os.AsyncTask<Void, Void, String> {
        /**
         * Created when the task is constructed, which happens in a click handler on the UI thread,
         * so the dialog is built on the main thread.
         */
        android.app.ProgressDialog pd = new android.app.ProgressDialog(
                PrincipalDesk_Details.this);

        /**
         * Output file, set in doInBackground and read later in onPostExecute and in the scan
         * callback.
         */
        File filename;

        /**
         * Non-cancelable, so the user stays on this screen until the download finishes or fails.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Downloading Image..");
            pd.setCancelable(false);
            pd.show();

        }

        protected String doInBackground(Void... params) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // The file name is the last path segment of the URL; for ".../files/report.pdf",
                // that is "report.pdf".
                String[] separatedurl = url.split("/");
                String fileName = separatedurl[separatedurl.length - 1];
                Log.e("Download_Doc", "" + fileName);

                URL sourceurl = new URL(url);
                // Any network or I/O failure from here on is caught below and turned into the
                // result "failed".
                is = sourceurl.openStream();

                DataInputStream dis = new DataInputStream(is);
                byte[] buffer = new byte[1024];

                // mkdir creates only the CISK folder itself, directly under the external storage
                // root.
                filename = new File(android.os.Environment.getExternalStorageDirectory() + "/CISK");
                // have the object build the directory structure, if
                // needed.
                if (!filename.exists()){
                    filename.mkdir();
                }
                // A file with the same name in the folder is reused; the FileOutputStream below
                // truncates it, so the newest download replaces it.
                filename = new File(android.os.Environment.getExternalStorageDirectory() + "/CISK" + "/" + fileName);
                // create a File object for the output file
                if (!filename.exists()){
                    filename.createNewFile();
                }
                fos = new FileOutputStream(filename);

                int len;
                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // len bytes actually read into the 1024-byte buffer.
                while ((len = dis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }

                return "success";

            } catch (Exception e) {
                e.printStackTrace();
                return "failed";
            } finally {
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

        /**
         * Runs on the UI thread. The saved toast and the media scan run only for "success".
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            if (!"success".equals(result)) {
                android.widget.Toast.makeText(PrincipalDesk_Details.this, "Download failed", android.widget.Toast.LENGTH_LONG).show();
                return;
            }
            android.widget.Toast.makeText(PrincipalDesk_Details.this, "Image is Saved in  " + filename.getAbsolutePath(), android.widget.Toast.LENGTH_LONG).show();

            // Scanning makes the file visible to gallery and file apps; opening waits for the scan
            // callback so the file is indexed first.
            android.media.MediaScannerConnection.scanFile(PrincipalDesk_Details.this,
                    new String[]{filename.getAbsolutePath()}, null,
                    new android.media.MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.v("finished scanning", filename.getAbsolutePath());

                            try {
                                String path1 = filename.getAbsolutePath();

                                File file = new File(filename.getAbsolutePath());
                                android.net.Uri data = Uri.fromFile(file);
                                android.content.Intent intent = new android.content.Intent(
                                        android.content.Intent.ACTION_VIEW);

                                // Checks use contains and run in order, so the first matching
                                // branch wins; ".docx" is already caught by ".doc", and a name
                                // containing two listed extensions takes the earlier one.
                                if (path1.toString().contains(".doc")
                                        || path1.toString().contains(".docx")) {
                                    // Word document
                                    try {
                                        intent.setDataAndType(data,
                                                "application/msword");
                                        // NEW_TASK is added to every open intent so the viewer
                                        // starts in its own task.
                                        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (android.content.ActivityNotFoundException e) {

                                        // If no app handles the type, the toast is posted back
                                        // through runOnUiThread, so it is shown on the main thread
                                        // whatever thread runs the scan callback.
                                        new Thread() {
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        android.widget.Toast.makeText(
                                                                PrincipalDesk_Details.this,
                                                                "To open this file, Please install MS Word",
                                                                android.widget.Toast.LENGTH_LONG)
                                                                .show();
                                                    }
                                                });
                                            }
                                        }.start();
                                    }
                                } else if (path1.toString().contains(".pdf")) {
                                    // PDF file
                                    try {
                                        intent.setDataAndType(data,
                                                "application/pdf");
                                        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (android.content.ActivityNotFoundException e) {
                                        new Thread() {
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        android.widget.Toast.makeText(
                                                                PrincipalDesk_Details.this,
                                                                "To open this file, Please install Adobe PDF Reader",
                                                                android.widget.Toast.LENGTH_LONG)
                                                                .show();
                                                    }
                                                });
                                            }
                                        }.start();
                                    }
                                } else if (path1.toString().contains(".ppt")
                                        || path1.toString().contains(".pptx")) {
                                    // Powerpoint file
                                    try {
                                        intent.setDataAndType(data,
                                                "application/vnd.ms-powerpoint");
                                        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (android.content.ActivityNotFoundException e) {
                                        new Thread() {
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        android.widget.Toast.makeText(
                                                                PrincipalDesk_Details.this,
                                                                "To open this file, Please install MS Powerpoint",
                                                                android.widget.Toast.LENGTH_LONG)
                                                                .show();
                                                    }
                                                });
                                            }
                                        }.start();
                                    }
                                } else if (path1.toString().contains(".xls")
                                        || path1.toString().contains(".xlsx")) {
                                    // Excel file
                                    try {
                                        intent.setDataAndType(data,
                                                "application/vnd.ms-excel");
                                        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (android.content.ActivityNotFoundException e) {
                                        new Thread() {
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        android.widget.Toast.makeText(
                                                                PrincipalDesk_Details.this,
                                                                "To open this file, Please install MS Excel",
                                                                android.widget.Toast.LENGTH_LONG)
                                                                .show();
                                                    }
                                                });
                                            }
                                        }.start();
                                    }
                                } else if (path1.toString().contains(".zip")) {
                                    // ZIP file
                                    intent.setDataAndType(data,
                                            "application/zip");
                                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (path1.toString().contains(".rar")) {
                                    // RAR file
                                    intent.setDataAndType(data,
                                            "application/x-rar-compressed");
                                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (path1.toString().contains(".rtf")) {
                                    // RTF file
                                    intent.setDataAndType(data,
                                            "application/rtf");
                                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (path1.toString().contains(".wav")
                                        || path1.toString().contains(".mp3")) {
                                    // WAV/MP3 audio file
                                    intent.setDataAndType(data,
                                            "audio/x-wav");
                                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (path1.toString().contains(".gif")) {
                                    // GIF file
                                    intent.setDataAndType(data, "image/gif");
                                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (path1.toString().contains(".jpg")
                                        || path1.toString().contains(".jpeg")
                                        || path1.toString().contains(".png")) {
                                    // JPG file
                                    intent.setDataAndType(data, "image/jpeg");
                                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (path1.toString().contains(".txt")) {
                                    // Text file
                                    intent.setDataAndType(data, "text/plain");
                                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (path1.toString().contains(".3gp")
                                        || path1.toString().contains(".mpg")
                                        || path1.toString().contains(".mpeg")
                                        || path1.toString().contains(".mpe")
                                        || path1.toString().contains(".mp4")
                                        || path1.toString().contains(".avi")) {
                                    // Video files
                                    intent.setDataAndType(data, "video/*");
                                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    intent.setDataAndType(data, "*/*");
                                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            } catch (android.content.ActivityNotFoundException e) {
                                // This outer catch covers the branches that have no catch of their
                                // own, from zip onward, and shows one generic toast.
                                new Thread() {
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                android.widget.Toast.makeText(
                                                        PrincipalDesk_Details.this,
                                                        "To open this file, Please install suitable application",
                                                        android.widget.Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        });
                                    }
                                }.start();
                            }

                        }
                    });

        }


        /**
         * Scales a bitmap to fit a maxImageSize square and keeps its aspect ratio; 400×200 with
         * max 100 gives ratio min(0.25, 0.5) = 0.25 and a 100×50 result.
         */
        private Bitmap scaleDown(Bitmap realImage, float maxImageSize,
                                 boolean filter) {
            float ratio = Math.min((float) maxImageSize / realImage.getWidth(),
                    (float) maxImageSize / realImage.getHeight());
            int width = Math.round((float) ratio * realImage.getWidth());
            int height = Math.round((float) ratio * realImage.getHeight());

            Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,
                    height, filter);
            return newBitmap;

        }


    }


    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves exactly like the back key, so it gets the same list clearing and
        // redirect.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first; the lines below still run and start
        // the list screen for the user's type.
        super.onBackPressed();
        // Clears the shared message list so the list screen loads it again; no other screen shown
        // here can use it afterwards.
        Util.arrListPrincipal.clear();
        // STUD and STF users return to PrincipalDesk, and PRN users return to PrincipalCircular;
        // for any other user type, no screen is started.
        if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
            android.content.Intent intent = new android.content.Intent(PrincipalDesk_Details.this, PrincipalDesk.class);
            startActivity(intent);
            finish();
        }
        else
        if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
            android.content.Intent intent = new android.content.Intent(PrincipalDesk_Details.this, PrincipalDesk.class);
            startActivity(intent);
            finish();
        }

        else
        if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {
            android.content.Intent intent = new android.content.Intent(PrincipalDesk_Details.this, PrincipalCircular.class);
            startActivity(intent);
            finish();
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

    @Override
    protected void onResume() {

        super.onResume();

        // A missing or empty user ID, for example when Util was reset while the app was in the
        // background, sends the user back to SplashScreen and closes this screen.
        if (Util.UserID == null) {
            Intent intent = new Intent(this, SplashScreen.class);
            startActivity(intent);
            finish();
        } else {
            if (Util.UserID.isEmpty() || Util.UserID.equalsIgnoreCase("")
                    || Util.UserID == null) {

                Intent intent = new Intent(this, SplashScreen.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Tag passed with each queued request, so the requests from this screen can be identified in
     * the shared queue.
     */
    private String tag_json_obj = "PrincipalDesk_Details_string";


    /**
     * Posts a "READON" command for Util.selectedPRNDeskID to the CommunicationUpdate endpoint
     * through the app-wide Volley queue. The response arrives on the main thread, hides the
     * progress dialog and, on a "Record Is Updated" acknowledgement, refreshes the navigation
     * buttons. Errors are logged and hide the progress dialog.
     */
    private void ReadOn() {
        showProgressDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());

                        hideProgressDialog();
                        try {

                            // The body is a JSON array wrapped as a quoted string; dropping the
                            // first and last character removes those outer quotes, and a body
                            // shorter than two characters throws StringIndexOutOfBoundsException
                            // here.
                            String resp = response.substring(1, response.length() - 1);

                            // The literal server text, spelled as the server sends it, is matched
                            // ignoring case and shown to the user with corrected spelling.
                            if (resp.toString().equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            } else {

                                // Removes every backslash, so escaped quotes such as \"ACK\"
                                // become plain quotes and the text parses as a JSON array.
                                String newResponse = resp.toString().replaceAll("\\\\", "");
                                Log.v("RespDeleteDigitalDiary", newResponse);

                                JSONArray array = new JSONArray(newResponse.toString());

                                int len5 = array.length();

                                String ACK = "";
                                // ACK ends up holding the last element's value; an element without
                                // "ACK" is logged and skipped, leaving the previous value.
                                for (int i5 = 0; i5 < len5; i5++) {
                                    try {
                                        JSONObject c3 = array.getJSONObject(i5);
                                        ACK = c3.getString("ACK");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                                // Only this exact acknowledgement, compared ignoring case, re-runs
                                // the button setup; any other reply leaves the buttons as
                                // SetDataDetail set them.
                                if (ACK.equalsIgnoreCase("Record Is Updated")) {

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
                // Failures are logged and hide the progress dialog; the message stays on screen,
                // and no error dialog is shown.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();

            }


        }


        ) {

            @Override
            public String getBodyContentType() {
                // Declares a JSON body, which matches what getBody produces instead of Volley's
                // default form encoding.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // Posting parameters to update url
                Map<String, String> params = new HashMap<>();
                // With selectedPRNDeskID 42 the body is
                // {"CommunicationUserID":"42","Command":"READON"}, with both values sent as
                // strings; key order follows the HashMap.
                params.put("CommunicationUserID", String.valueOf(Util.selectedPRNDeskID));
                params.put("Command", "READON");

                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }

    private void showProgressDialog() {
        // isFinishing guards against showing a dialog on a window that is already being torn down,
        // and the isShowing check makes repeat calls harmless.
        if (!isFinishing() && pDialog != null && !pDialog.isShowing())
            pDialog.show();
    }

    private void hideProgressDialog() {
        if (!isFinishing() && pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Link handler for webView1: http and https links open outside the app, and any other URL is
     * left for the WebView to load.
     */
    private class MyWebView extends WebViewClient {

        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                Log.e("normalwebview", url.toString());

                // The com.android.chrome package is launched directly only when its major version
                // passes the check below; otherwise, a plain VIEW intent lets the system pick a
                // browser.
                if (isChromeInstalledAndVersionGreaterThan65()) {
                    android.content.Intent browserIntent;
                    browserIntent = getPackageManager().getLaunchIntentForPackage("com.android.chrome");
                    browserIntent.setData(Uri.parse(url));
                    startActivity(browserIntent);
                } else {
                    // Uses the WebView's own context to start the activity.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }

                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    /**
     * Returns true when the com.android.chrome package is installed and the number before the
     * first dot of its versionName is above 65. A major part of 66 returns true, and 65 returns
     * false.
     */
    private boolean isChromeInstalledAndVersionGreaterThan65() {
        android.content.pm.PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo("com.android.chrome", 0);
            Log.v("Chrome", "Chrome is installed");
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            Log.v("Chrome", "Chrome is not installed");
            return false;
        }
        if (info != null) {
            String version = info.versionName;
            //compare versions
            int firstdotIndex = version.indexOf(".");
            String newVersion = version.substring(0, firstdotIndex);
            int chromeVersion = Integer.parseInt(newVersion);
            return chromeVersion > 65;
        }
        return false;
    }


}
