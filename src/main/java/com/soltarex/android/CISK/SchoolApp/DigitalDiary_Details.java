/*
 * Shows one digital diary entry from the shared list in Util, lets the user step to neighbouring
 * entries, and reports reads and deletions to the server. onCreate copies each entry's
 * CommunicationUserID from Util.arrayList into DigitalDiaryId in the same order, so a list
 * position names the same entry in both lists. SetDataDetail then finds the entry whose id equals
 * Util.selectedDigitalDiaryID, posts a READON update, fills the views and calls
 * checkpreviousnextbuttonsettings. The previous and next handlers move
 * Util.selectedpositionDigitalDiary by one, derive the new id from that position and call
 * SetDataDetail again. Attachments are linked or loaded in a WebView, DownloadImg saves the file
 * at the address in the url field to external storage and opens it, and back navigation clears the
 * shared list and returns to the list screen for the user's type.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.annotation.SuppressLint;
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
import android.text.Spanned;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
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
import java.util.Date;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-screen views and helpers. The position and id of the entry being shown live in static
 * fields of Util rather than here, so they persist across the calls that change them.
 */
public class DigitalDiary_Details extends AppCompatActivity {

    /**
     * One progress dialog shared by the READON and DELETE requests. showProgressDialog shows it
     * only when it is hidden, and hideProgressDialog dismisses it only when it is showing.
     */
    private ProgressDialog pDialog;

    private CheckInternet checkInternet;
    private ConnectivityManager connectivityManager;
    private boolean connectivityState;
    /**
     * Reusable error dialog; each caller sets its message before showing it.
     */
    private AlertDialog alt_Dialog;

    private Button btnDeleteMessage;

    private ImageButton next_button,prev_button;

    private TextView txtSubject,txtDateDetail,txtTimeDetail,textmassage;

    private LinearLayout downloadLay;

    private WebView webView1,webMsg;

    /**
     * Attachment address of the entry last displayed with an attachment. SetDataDetail writes it,
     * and DownloadImg reads it when the download row is tapped.
     */
    String url;

    private String TAG = DigitalDiary_Details.class.getSimpleName();
    private String tag_json_obj = "DigitalDiary_Details_string";

    /**
     * Recreated from the current position on every arrow press before it is used, so it never
     * reflects an older position.
     */
    private ListIterator<String> itr;

    /**
     * Entry ids in the order of Util.arrayList. Positions in this list are used directly as
     * indexes into Util.arrayList.
     */
    private ArrayList<String> DigitalDiaryId = new ArrayList<String>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_digital_diary);
        // Hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // setStatusBarColor exists only from API 21, so older devices keep the default bar. The
        // flag changes let the window paint the bar itself in the chosen colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Details");
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());

        // Non-cancelable, so the user can't dismiss it while a request is in flight; only
        // hideProgressDialog closes it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // Connectivity is sampled once here. The navigation handlers check it again through
        // ConnectionDetector on every press.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(getApplicationContext());
        connectivityState = checkInternet.isConnected(connectivityManager);

        // Error dialog for missing connectivity; its OK button only dismisses it.
        alt_Dialog =  new AlertDialog.Builder(this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        prev_button=(ImageButton)findViewById(R.id.prev_button);
        next_button=(ImageButton)findViewById(R.id.next_button);
        txtSubject=(TextView)findViewById(R.id.txtSubjectDetail);
        txtDateDetail=(TextView)findViewById(R.id.txtDateDetail);
        txtTimeDetail=(TextView)findViewById(R.id.txtTimeDetail);
        textmassage=(TextView)findViewById(R.id.textmassage);

        downloadLay=(LinearLayout)findViewById(R.id.downloadLay);
        webView1=(WebView)findViewById(R.id.webView1);
        webMsg=(WebView) findViewById(R.id.webMsg);
        btnDeleteMessage=(Button) findViewById(R.id.btnDeleteMessage);
        if(Util.UserTypeConst.equalsIgnoreCase("STF")){
            btnDeleteMessage.setVisibility(View.GONE);
        }
        btnDeleteMessage.setVisibility(View.INVISIBLE);
        // Delete asks for confirmation in a custom dialog, and only OK sends the DELETE request.
        // The dialog closes right after the request is queued, before any reply arrives.
        btnDeleteMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog1 = new Dialog(DigitalDiary_Details.this);
                dialog1.setContentView(R.layout.delete_permission);
                dialog1.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog1.show();
                // Back presses and taps outside can't close it, so the user must pick OK or
                // Cancel.
                dialog1.setCancelable(false);
                TextView dialog_txtOldPasswordtitle= (TextView) dialog1.findViewById(R.id.txtOldPasswordtitle);
                dialog_txtOldPasswordtitle.setText("Delete Digital Diary ?");
                Button dialog_btnOK = (Button) dialog1.findViewById(R.id.btnOK);
                Button dialog_btnCancel = (Button) dialog1.findViewById(R.id.btnCancel);
                dialog_btnOK.setOnClickListener(new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(View view) {
                        // Sends the id currently held in Util.selectedDigitalDiaryID, which is the
                        // entry on screen.
                        CommunicationUpdate();
                        dialog1.dismiss();
                    }
                });
                dialog_btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.cancel();
                    }
                });
            }
        });

        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {
            // Copies the ids in the same order as Util.arrayList, so index i in both lists names
            // the same entry.
            for(int i=0;i < Util.arrayList.size();i++){
                DigitalDiaryId.add(Util.arrayList.get(i).getCommunicationUserID());
            }
            // Publishes the id list through Util.
            Util.diaryId=DigitalDiaryId;
            Log.v("DigitalDiaryId",String.valueOf(DigitalDiaryId));
            // SetDataDetail reads Util.selectedDigitalDiaryID and
            // Util.selectedpositionDigitalDiary, and this activity doesn't set either before this
            // first call. They must already describe the entry chosen on the previous screen.
            SetDataDetail();
        }
        else{
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();

        }
    }

    /**
     * Sets which arrows show and what they do, one case per position range. A single entry hides
     * both arrows, the first of several shows only next, a middle one shows both, and the last
     * shows only previous. With five entries, position 0 shows only next, 2 shows both and 4 shows
     * only previous. An empty list matches no case and leaves the buttons unchanged. A handler
     * attached earlier stays on a button until a later call replaces it.
     */
    private void checkpreviousnextbuttonsettings() {

        if(DigitalDiaryId.size()==1) {
            prev_button.setVisibility(View.GONE);
            next_button.setVisibility(View.GONE);
        }
        if(Util.selectedpositionDigitalDiary==0 && DigitalDiaryId.size()>1){
            prev_button.setVisibility(View.GONE);
            next_button.setVisibility(View.VISIBLE);
            next_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    if (cd.isConnectingToInternet()) {

                        // A list iterator opened at the current position returns that element from
                        // next(), after which nextIndex() is position + 1. From position 0 this
                        // moves to 1.
                        itr = DigitalDiaryId.listIterator(Util.selectedpositionDigitalDiary);

                        if (itr.hasNext()) {
                            String ids = itr.next();
                            Util.selectedpositionDigitalDiary = itr.nextIndex();
                            Log.v("ssssssss", ids);
                        }

                        // The id comes from Util.arrayList at the new position. SetDataDetail
                        // searches by this id, not by position.
                        Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrayList.get(Util.selectedpositionDigitalDiary).getCommunicationUserID());
                        SetDataDetail();
                    }
                    else{
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();

                    }
                }
            });
        }

        if(Util.selectedpositionDigitalDiary>0 && Util.selectedpositionDigitalDiary<DigitalDiaryId.size()-1){
            prev_button.setVisibility(View.VISIBLE);
            next_button.setVisibility(View.VISIBLE);
            prev_button.setBackgroundResource(R.drawable.prev_btn);
            next_button.setBackgroundResource(R.drawable.next_btn);
            prev_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    if (cd.isConnectingToInternet()) {
                        // Opened at position 3, hasPrevious() is true and previousIndex() is 2, so
                        // the view moves back one entry. This button only appears when the
                        // position is above 0, so there is always a previous entry.
                        itr = DigitalDiaryId.listIterator(Util.selectedpositionDigitalDiary);
                        if (itr.hasPrevious()) {
                            Util.selectedpositionDigitalDiary = itr.previousIndex();
                            Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrayList.get(Util.selectedpositionDigitalDiary).getCommunicationUserID());
                        }
                        SetDataDetail();
                    }
                    else{
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();


                    }
                }
            });
            next_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    if (cd.isConnectingToInternet()) {
                        // Same forward step as from the first entry: position 2 becomes 3. The
                        // button only shows while the position is below size − 1, so the new index
                        // stays inside the list.
                        itr = DigitalDiaryId.listIterator(Util.selectedpositionDigitalDiary);

                        if (itr.hasNext()) {
                            String ids = itr.next();
                            Util.selectedpositionDigitalDiary = itr.nextIndex();
                        }

                        Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrayList.get(Util.selectedpositionDigitalDiary).getCommunicationUserID());
                        SetDataDetail();
                    }
                    else{
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();


                    }
                }
            });
        }


        // Last of several entries: next is hidden and made unclickable, and previous steps back by
        // one.
        if(Util.selectedpositionDigitalDiary==DigitalDiaryId.size()-1 && DigitalDiaryId.size()>1){

            next_button.setBackgroundResource(R.drawable.next_btn);
            prev_button.setBackgroundResource(R.drawable.prev_btn);
            next_button.setClickable(false);
            next_button.setVisibility(View.GONE);
            prev_button.setVisibility(View.VISIBLE);
            prev_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    if (cd.isConnectingToInternet()) {
                        // From the last index 4 of five entries, previousIndex() gives 3.
                        itr = DigitalDiaryId.listIterator(Util.selectedpositionDigitalDiary);
                        if (itr.hasPrevious()) {
                            Util.selectedpositionDigitalDiary = itr.previousIndex();
                            Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrayList.get(Util.selectedpositionDigitalDiary).getCommunicationUserID());
                        }
                        SetDataDetail();
                    }
                    else{
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();


                    }
                }
            });
        }

    }

    /**
     * Searches Util.arrayList in order for the entry whose CommunicationUserID, read as an
     * integer, equals Util.selectedDigitalDiaryID. The first match is shown and the break ends the
     * loop. If no entry matches, nothing on screen changes and no request is sent.
     */
    @SuppressLint("SetTextI18n")
    @SuppressWarnings("deprecation")
    private void SetDataDetail() {
        for(int i=0;i<Util.arrayList.size();i++){
            int StrId = Integer.valueOf(Util.arrayList.get(i).getCommunicationUserID());
            if(Util.selectedDigitalDiaryID == StrId) {
                // ReadOn runs asynchronously, so the views below are filled without waiting for
                // its reply. On success, its handler runs the arrow setup again.
                ReadOn();
                Log.v("CommunicationUserID",Util.arrayList.get(i).getCommunicationUserID());
                Log.v("CreatedOn",Util.arrayList.get(i).getCreatedOn());
                Log.v("Message",Util.arrayList.get(i).getMessage());
                Log.v("Title",Util.arrayList.get(i).getTitle());
                Log.v("SubjectName",Util.arrayList.get(i).getSubjectName());
                Log.v("AttachmentID",Util.arrayList.get(i).getAttachmentID());
                Log.v("Attachment",Util.arrayList.get(i).getAttachment());

                // The arrows are set before the text and follow Util.selectedpositionDigitalDiary,
                // which the arrow handlers update before calling here.
                checkpreviousnextbuttonsettings();
                txtSubject.setText(Util.arrayList.get(i).getSubjectName());

                // CreatedOn is parsed as yyyy-MM-dd HH:mm, with a 24-hour clock.
                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date d = null;
                try {
                    d = s.parse(Util.arrayList.get(i).getCreatedOn());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                java.util.Calendar cal = java.util.Calendar.getInstance();
                cal.setTime(d);
                SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
                SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
                // The day comes from Calendar and has no leading zero, while the month is
                // formatted as MM and keeps one. Day 5 of month 3 prints as 5/03/ followed by the
                // four-digit year.
                int day     = cal.get(java.util.Calendar.DAY_OF_MONTH);
                String Month = sdfMonth.format(d);
                String Year = sdfYear.format(d);
                // Uses a twelve-hour clock with a marker, so 14:07 becomes 02:07 PM. The marker
                // text follows the device's default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                String time= sdf.format(d);

                txtDateDetail.setText(String.valueOf(day)+"/"+Month+"/"+Year);
                txtTimeDetail.setText(time);

                // An entry with no attachment sends its attachment id as the text "null", hence
                // the string comparison. The attachment branch further down sets both views again.
                if(Util.arrayList.get(i).getAttachmentID().equalsIgnoreCase("null")){
                    downloadLay.setVisibility(View.GONE);
                    webView1.setVisibility(View.VISIBLE);
                }
                else{
                    downloadLay.setVisibility(View.VISIBLE);
                    webView1.setVisibility(View.VISIBLE);
                }

                String yourHtmlData = "<html><body><font " + " color='" + "Gray" + "'>" + Util.arrayList.get(i).getAttachment() + "</font></body></html>";
                // These attachment view settings don't depend on the entry and are reapplied on
                // every display.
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

                // Line breaks sent as <br> become newlines before Util.escape runs. If the escaped
                // result contains an escaped closing table tag, Html.fromHtml turns the entities
                // back into tag text, and webMsg then renders that text as markup.
                String Message = Util.escape(Util.arrayList.get(i).getMessage().replaceAll("<br>", "\n"));
                Log.v("websg",Message);
                if (Message != null && Message.contains("&lt;/table&gt;")) {
                    Spanned spanMessage = Html.fromHtml(Message);
                    Message = spanMessage.toString();
                }
                webMsg.getSettings().setJavaScriptEnabled(true);
                webMsg.setClickable(true);
                // Links tapped in the message open outside the app. The launch intent of the
                // browser package named here is used when that package is installed; otherwise a
                // generic VIEW intent lets the system choose. Returning true stops webMsg from
                // loading the page itself, while other schemes return false and load inside the
                // view.
                webMsg.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.e("URL","" + url);
                        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {

                            Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.chrome");
                            if (intent == null) {
                                intent = new Intent(Intent.ACTION_VIEW);
                            }
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return true;

                        } else {
                            return false;
                        }
                    }
                });
                webMsg.getSettings().setBuiltInZoomControls(true);
                webMsg.setInitialScale(100);

                try {
                    // Scales 14 by the screen density to get the default font size, for example 42
                    // at density 3.0. If reading the metrics throws, 30 is used.
                    float px_Value = (float)(14F * this.getResources().getDisplayMetrics().density);
                    Log.e("px_Value","" + px_Value);
                    webMsg.getSettings().setDefaultFontSize((int) px_Value);
                }catch (Exception e){
                    webMsg.getSettings().setDefaultFontSize(30);
                    e.printStackTrace();
                }
                // Base64 stops characters such as # and % in the message from being read as URL
                // syntax by loadData. NO_PADDING drops the trailing = signs.
                String base64str = android.util.Base64.encodeToString(Message.getBytes(), android.util.Base64.NO_PADDING);
                webMsg.loadData(base64str, "text/html", "base64");

                // Tests for an image by substring, using all-lowercase or all-uppercase extensions
                // only. photo.png or photo.PNG counts as an image, but photo.Png does not and is
                // treated as a document. Images load straight into webView1; anything else gets a
                // link.
                if (!Util.arrayList.get(i).getAttachment().contains(".jpg") && !Util.arrayList.get(i).getAttachment().contains(".JPG") && !Util.arrayList.get(i).getAttachment().contains(".jpeg") && !Util.arrayList.get(i).getAttachment().contains(".JPEG")
                        && !Util.arrayList.get(i).getAttachment().contains(".bmp") && !Util.arrayList.get(i).getAttachment().contains(".BMP") && !Util.arrayList.get(i).getAttachment().contains(".png") && !Util.arrayList.get(i).getAttachment().contains(".PNG")
                        && !Util.arrayList.get(i).getAttachment().contains(".gif") && !Util.arrayList.get(i).getAttachment().contains(".GIF") && !Util.arrayList.get(i).getAttachment().contains(".jpe") && !Util.arrayList.get(i).getAttachment().contains(".JPE")
                        && !Util.arrayList.get(i).getAttachment().contains(".dib") && !Util.arrayList.get(i).getAttachment().contains(".DIB") && !Util.arrayList.get(i).getAttachment().contains(".jfif") && !Util.arrayList.get(i).getAttachment().contains(".JFIF")
                        && !Util.arrayList.get(i).getAttachment().contains(".tif")&& !Util.arrayList.get(i).getAttachment().contains(".TIF") && !Util.arrayList.get(i).getAttachment().contains(".tiff") && !Util.arrayList.get(i).getAttachment().contains(".TIFF")
                        && !Util.arrayList.get(i).getAttachment().contains(".GIF")&& !Util.arrayList.get(i).getAttachment().contains(".gif")) {

                    // For documents, the text "null" and the empty string both mean no attachment,
                    // which hides the download row and the link view. An address ending in
                    // report.pdf gets a link and a tappable download row.
                    if (Util.arrayList.get(i).getAttachment() != null && !Util.arrayList.get(i).getAttachment().equalsIgnoreCase("null") && !Util.arrayList.get(i).getAttachment().equalsIgnoreCase("")){
                        downloadLay.setVisibility(View.VISIBLE);
                        webView1.setVisibility(View.VISIBLE);

                        // Stored in the field so the DownloadImg started from the click handler
                        // reads this address.
                        url = Util.arrayList.get(i).getAttachment();
                        downloadLay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new DownloadImg().execute();
                            }
                        });

                        // Shown as HTML so that taps go through MyWebView, which hands http and
                        // https addresses to an external app.
                        String email = "<a href=" + url + ">Click here for attachment</a>";
                        String base64 = android.util.Base64.encodeToString(email.getBytes(), android.util.Base64.NO_PADDING);
                        webView1.loadData(base64, "text/html", "base64");
                        webView1.setWebViewClient(new MyWebView());
                        // getDimension returns pixels, which are used here directly as the font
                        // size.
                        webView1.getSettings().setDefaultFontSize((int) getResources().getDimension(R.dimen.txtSize));
                        webView1.setInitialScale(100);
                    }
                    else{
                        downloadLay.setVisibility(View.GONE);
                        webView1.setVisibility(View.GONE);
                    }
                }
                else {
                    // Images are shown by loading the address itself, and the download row stays
                    // available to save a copy.
                    downloadLay.setVisibility(View.VISIBLE);
                    webView1.setVisibility(View.VISIBLE);

                    url = Util.arrayList.get(i).getAttachment();
                    downloadLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new DownloadImg().execute();
                        }
                    });
                    webView1.loadUrl(url);
                    webView1.setInitialScale(100);
                }
                break;
            }
        }
    }

    /**
     * Handles links tapped in the attachment view. http and https addresses open externally: the
     * browser package is used when isChromeInstalledAndVersionGreaterThan65 accepts its version,
     * otherwise a generic VIEW intent. Other schemes load in place. The load callbacks only defer
     * to the base class.
     */
    private class MyWebView extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                Log.e("normalwebview",url.toString());
                if(isChromeInstalledAndVersionGreaterThan65()){
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.chrome");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
                else {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;

            } else {
                return false;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Reads the installed package's versionName and compares the number before the first dot with
     * 65. A versionName starting "66." gives 66 and returns true; one starting "65." returns
     * false. If the package isn't installed, the NameNotFoundException branch returns false.
     */
    private boolean isChromeInstalledAndVersionGreaterThan65() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.getPackageManager().getPackageInfo("com.android.chrome", 0);
            Log.v("Chrome", "Chrome is installed");
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("Chrome", "Chrome is not installed");
            return false;
        }
        if (packageInfo != null) {
            String versionName = packageInfo.versionName;
            int pos = versionName.indexOf(".");
            int versionNumber = Integer.parseInt(versionName.substring(0, pos));
            if (versionNumber > 65) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Downloads the file at the url field on a background thread into the CISK folder of external
     * storage, named after the last path segment of the address. Back on the UI thread it reports
     * the result, adds the file to the media index and opens it with a viewer chosen by extension.
     * A non-cancelable dialog covers the screen while the copy runs.
     */
    public class DownloadImg extends AsyncTask<Void, Void, String> {
        /**
         * Holds the folder first, then the target file; onPostExecute treats it as the saved file.
         */
        File filename;
        ProgressDialog pd = new ProgressDialog(DigitalDiary_Details.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Downloading Image..");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(Void... voids) {
            // The result is a status word, not a path. It becomes success only after the whole
            // stream has been copied.
            String path="failed";
            InputStream in = null;
            FileOutputStream myOutput = null;
            try {
                String url1 = url;
                // The file name is the text after the last slash, so an address ending
                // /b/report.pdf gives report.pdf. An existing file of that name is overwritten,
                // because FileOutputStream truncates it.
                String[] ext = url.split("/");
                String fileName = ext[ext.length - 1];
                Log.e("Download_Doc",""+fileName);
                URL url2;
                url2 = new URL(url1);

                in = url2.openStream();

                DataInputStream myInput = new DataInputStream(in);
                byte[] buffer = new byte[1024];
                int length;

                // If the folder can't be made, the following createNewFile or FileOutputStream
                // throws, and the result becomes failed.
                filename = new File(Environment.getExternalStorageDirectory() + "/CISK");
                if (!filename.exists()) {
                    filename.mkdir();
                }

                filename = new File(Environment.getExternalStorageDirectory() + "/CISK/" + fileName);
                if (!filename.exists()) {

                    filename.createNewFile();

                }
                myOutput = new FileOutputStream(filename);
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                path = "success";

            }catch (Exception e) {
                path = "failed";
                e.printStackTrace();
            } finally {
                // The streams are closed on every path. A failure closing the output also marks
                // the download as failed; a failure closing the input doesn't change the result.
                try {
                    if (myOutput != null) {
                        myOutput.close();
                    }
                } catch (Exception e) {
                    path = "failed";
                    e.printStackTrace();
                }
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return path;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Dismisses the dialog first so it doesn't stay up after a failure.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // A failed copy, or a file that was never assigned, ends with a toast and nothing is
            // opened.
            if (!"success".equals(s) || filename == null) {
                Toast.makeText(DigitalDiary_Details.this, "Download failed", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(DigitalDiary_Details.this, "Image is Saved in  " + filename.getAbsolutePath(), Toast.LENGTH_LONG).show();
            // Scanning adds the saved file to the media index. The viewer is launched only from
            // the scan callback, so it starts after the scan finishes.
            MediaScannerConnection.scanFile(DigitalDiary_Details.this, new String[]{filename.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String scannedPath, Uri uri) {

                    Log.v("finished scanning", filename.getAbsolutePath());
                    // Open the downloaded file with an app matching its extension
                    try {
                        String doc_path = filename.getAbsolutePath();
                        Uri path = Uri.fromFile(new File(filename.getAbsolutePath()));

                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

                        // Types are chosen by substring in this order, and the first match wins.
                        // report.docx matches .doc and gets application/msword, and a name like
                        // notes.pdf.txt opens as application/pdf.
                        if (doc_path.toString().contains(".doc") || doc_path.toString().contains(".docx")) {
                            // Word document
                            try {
                                intent.setDataAndType(path, "application/msword");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }catch (ActivityNotFoundException e){
                                // The toast is posted through runOnUiThread, so it shows on the
                                // main thread whatever thread this callback runs on.
                                new Thread() {
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(DigitalDiary_Details.this, "To open this file, Please install MS Word", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                }.start();

                            }
                        } else if(doc_path.toString().contains(".pdf")) {
                            // PDF file
                            try {
                                intent.setDataAndType(path, "application/pdf");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }catch (ActivityNotFoundException e){
                                new Thread() {
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(DigitalDiary_Details.this, "To open this file, Please install Adobe PDF Reader", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                }.start();

                            }
                        }else if(doc_path.toString().contains(".ppt") || doc_path.toString().contains(".pptx")) {
                            // Powerpoint file
                            try {
                                intent.setDataAndType(path, "application/vnd.ms-powerpoint");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }catch (ActivityNotFoundException e){
                                new Thread() {
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(DigitalDiary_Details.this, "To open this file, Please install MS Powerpoint", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                }.start();

                            }
                        }else if(doc_path.toString().contains(".xls") || doc_path.toString().contains(".xlsx")) {
                            // Excel file
                            try {
                                intent.setDataAndType(path, "application/vnd.ms-excel");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }catch (ActivityNotFoundException e){
                                new Thread() {
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(DigitalDiary_Details.this, "To open this file, Please install MS Excel", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                }.start();

                            }
                        }
                        else if(doc_path.toString().contains(".zip")) {
                            // ZIP file
                            intent.setDataAndType(path, "application/zip");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }else if(doc_path.toString().contains(".rar")) {
                            // RAR file
                            intent.setDataAndType(path, "application/x-rar-compressed");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }else if(doc_path.toString().contains(".rtf")) {
                            // RTF file
                            intent.setDataAndType(path, "application/rtf");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }else if(doc_path.toString().contains(".wav") || doc_path.toString().contains(".mp3")) {
                            // WAV audio file
                            intent.setDataAndType(path, "audio/x-wav");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }else if(doc_path.toString().contains(".gif")) {
                            // GIF file
                            intent.setDataAndType(path, "image/gif");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }else if(doc_path.toString().contains(".jpg") || doc_path.toString().contains(".jpeg") || doc_path.toString().contains(".png")) {
                            // JPG file
                            intent.setDataAndType(path, "image/jpeg");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }else if(doc_path.toString().contains(".txt")) {
                            // Text file
                            intent.setDataAndType(path, "text/plain");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }else if(doc_path.toString().contains(".3gp") || doc_path.toString().contains(".mpg") ||
                                doc_path.toString().contains(".mpeg") || doc_path.toString().contains(".mpe") || doc_path.toString().contains(".mp4") || doc_path.toString().contains(".avi")) {
                            // Video files
                            intent.setDataAndType(path, "video/*");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }else {
                            intent.setDataAndType(path, "*/*");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }catch (ActivityNotFoundException e){
                        // This outer catch covers the branches without their own handler, such as
                        // zip, audio and video. The Word, PDF, PowerPoint and Excel branches each
                        // catch the exception first and show their own message.
                        new Thread() {
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(DigitalDiary_Details.this, "To open this file, Please install suitable application", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }.start();

                    }
                }
            });

        }

        /**
         * Scales a bitmap so its longer side equals maxImageSize while keeping the aspect ratio.
         * 2000×1000 with a limit of 500 gives ratio 0.25 and 500×250. Smaller images are scaled
         * up, because the ratio is then above 1.
         */
        private Bitmap scaleDown(Bitmap realImage, float maxImageSize,
                                 boolean filter) {
            float ratio = Math.min(maxImageSize / realImage.getWidth(),
                    maxImageSize / realImage.getHeight());
            int width = Math.round(ratio * realImage.getWidth());
            int height = Math.round(ratio * realImage.getHeight());

            Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,
                    height, filter);
            return newBitmap;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The action bar's up arrow follows the same path as the back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the shared entry list before leaving, then returns to the list screen for the
        // user type: STUD goes to the student list, STF or PRN to the staff list, and each
        // finishes this screen. For any other type the screen stays, because the base back
        // handling is not called.
        Util.arrayList.clear();
        if(Util.UserTypeConst.equalsIgnoreCase("STUD")){
            Intent intent = new Intent(this, DigitalDairyStudent.class);
            startActivity(intent);
            finish();
        }
        else if(Util.UserTypeConst.equalsIgnoreCase("STF") || Util.UserTypeConst.equalsIgnoreCase("PRN")) {
            Intent intent = new Intent(this, DigitalDiaryStaff.class);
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
        // A null or empty Util.UserID sends the user to SplashScreen and closes this screen on
        // every resume. The null check comes first, so isEmpty is never called on null.
        if(Util.UserID == null){
            Intent intent = new Intent(this, SplashScreen.class);
            startActivity(intent);
            finish();
        }
        else if(Util.UserID.isEmpty() || Util.UserID.equalsIgnoreCase("") || Util.UserID == null){
            Intent intent = new Intent(this, SplashScreen.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Both helpers skip the dialog when the activity is finishing, so a late network reply doesn't
     * touch a window that is going away.
     */
    private void showProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null) {
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            }
        }
    }

    private void hideProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }
    }

    /**
     * Posts a JSON body with the current Util.selectedDigitalDiaryID and Command DELETE to the
     * CommunicationUpdate endpoint through the app's Volley queue. The reply handler shares this
     * activity's progress dialog and arrow setup.
     */
    private void CommunicationUpdate(){

        showProgressDialog();

        StringRequest req = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL+"/Homework/CommunicationUpdate", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {
                    // The reply is a quoted, escaped string. Trimming the first and last
                    // characters, then removing every backslash below, turns "[{\"ACK\":\"x\"}]"
                    // into [{"ACK":"x"}].
                    String jsonstr = response.substring(1, response.length()-1);

                    // Matched exactly as the server sends it, ignoring case.
                    if(jsonstr.toString().equalsIgnoreCase("Invalide School Code")){
                        Toast.makeText(getApplicationContext(),"Invalid School Code",Toast.LENGTH_LONG).show();
                    }
                    else{
                        String jsonstring = jsonstr.toString();

                        String tmp = jsonstring.replaceAll("\\\\", "");
                        Log.v("RespDeleteDigitalDiary", tmp);
                        String RespDeleteMessage = null;


                        JSONArray jsonarray = new JSONArray(tmp.toString());
                        int cnt = jsonarray.length();

                        // Each element overwrites RespDeleteMessage, so only the last ACK counts.
                        // An element without ACK is logged and skipped.
                        for (int i = 0; i < cnt; i++) {
                            JSONObject jsonobj = null;
                            try {
                                jsonobj = jsonarray.getJSONObject(i);
                                RespDeleteMessage = jsonobj.getString("ACK");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // On success only the arrows are recomputed and a toast is shown; the
                        // entry stays in Util.arrayList and on screen.
                        if(RespDeleteMessage.equalsIgnoreCase("Record Is Deleted")){
                            checkpreviousnextbuttonsettings();
                            Toast.makeText(DigitalDiary_Details.this,"Diary Deleted!",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                catch (JSONException e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                try {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Builds the body from a map, for example
                // {"CommunicationUserID":"17","Command":"DELETE"}. The id is sent as a string, and
                // key order follows the HashMap.
                Map<String, String> params = new HashMap<>();
                params.put("CommunicationUserID", String.valueOf(Util.selectedDigitalDiaryID));
                params.put("Command", "DELETE");

                Log.v("requestpar", String.valueOf(params));

                JSONObject jsonObject = new JSONObject(params);
                String str = jsonObject.toString();

                // getBytes uses the platform default charset, which is UTF-8 on Android, matching
                // the declared content type.
                return str.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Tagged with tag_json_obj, so both requests from this screen share one tag in the queue.
        AppController.getInstance().addToRequestQueue(req, tag_json_obj);

    }

    /**
     * Same request and reply handling as CommunicationUpdate, but with Command READON. It runs
     * each time SetDataDetail shows an entry, so every display shows the progress dialog. A reply
     * of Record Is Updated recomputes the arrows without a toast.
     */
    private void ReadOn(){

        showProgressDialog();

        StringRequest req = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL+"/Homework/CommunicationUpdate", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {
                    String jsonstr = response.substring(1, response.length()-1);

                    if(jsonstr.toString().equalsIgnoreCase("Invalide School Code")){
                        Toast.makeText(getApplicationContext(),"Invalid School Code",Toast.LENGTH_LONG).show();
                    }
                    else{
                        String jsonstring = jsonstr.toString();

                        String tmp = jsonstring.replaceAll("\\\\", "");
                        Log.v("RespDeleteDigitalDiary", tmp);
                        String RespDeleteMessage = null;


                        JSONArray jsonarray = new JSONArray(tmp.toString());
                        int cnt = jsonarray.length();

                        for (int i = 0; i < cnt; i++) {
                            JSONObject jsonobj = null;
                            try {
                                jsonobj = jsonarray.getJSONObject(i);
                                RespDeleteMessage = jsonobj.getString("ACK");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if(RespDeleteMessage.equalsIgnoreCase("Record Is Updated")){
                            checkpreviousnextbuttonsettings();
                        }
                    }
                }
                catch (JSONException e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                // Logs the error only; the raw network response is read but not shown to the user.
                NetworkResponse response = error.networkResponse;
                try {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                }
                catch (Exception e) {
                    Log.v("UnsupportedException", String.valueOf(e));
                }

            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("CommunicationUserID", String.valueOf(Util.selectedDigitalDiaryID));
                params.put("Command", "READON");

                Log.v("requestpar", String.valueOf(params));
                JSONObject jsonObject = new JSONObject(params);
                String str = jsonObject.toString();
                return str.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(req, tag_json_obj);
    }

}
