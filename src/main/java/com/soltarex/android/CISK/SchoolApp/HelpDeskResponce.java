/*
 * Shows the signed-in user's help-desk requests and their complaint, solved and pending counts. On
 * creation it places its layout in the frame, checks connectivity once, stamps Util.datetime and,
 * if online, calls Helpdesk, which POSTs a JSON body built from Util state through the Volley
 * queue. The response listener strips and unescapes the reply, fills parallel lists from its
 * "Table" array and the counts from "Table1", then binds the lists to a ListView whose row taps
 * open HelpDeskResponseDetails. Menu, back and logout handling pick the next screen from the first
 * entry of Util.uaUserTypeConst, and logout also clears the shared Util lists and stored
 * preferences.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.google.android.gms.common.api.GoogleApiClient;
import com.soltarex.android.CISK.SchoolApp.app.AppController;
import com.soltarex.android.CISK.SchoolApp.utils.Const;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen inside the navigation shell: layout is added to the frame found in the current content
 * view rather than set with setContentView.
 */
public class HelpDeskResponce extends NavigationActivity{

    /**
     * connectivityManager, checkInternet and connectivityState are set once in onCreate; row
     * clicks reuse connectivityState, so it is never refreshed after creation.
     */
    private android.net.ConnectivityManager connectivityManager;
    private boolean connectivityState;
    private com.anuja.chkinternet.CheckInternet checkInternet;
    private Context context;
    /**
     * One shared error dialog; each caller sets its message just before showing it.
     */
    private android.app.AlertDialog alt_Dialog;
    private GoogleApiClient client;

    private String TAG = HelpDeskResponce.class.getSimpleName();
    /**
     * Tag under which the request is added to the AppController queue.
     */
    private String tag_json_obj = "ljson_string";

    int date;
    ProgressDialog pd;
    TextView complaint, solved, pending, complainttext, solvedtext, pendingtext, nocomplaintstext;
    String SelectedHelpdeskid;
    ListView list;
    ImageView requestbtn;
    /**
     * The lists from here to UserName are parallel: index i in each refers to the same row i of
     * the "Table" array, and Helpdesk replaces them on every successful response.
     */
    ArrayList<String> HelpdeskReasonID;
    ArrayList<String> Reason;
    ArrayList<String> Description;
    ArrayList<String> ImageName;
    ArrayList<String> Status;
    ArrayList<String> RequestOn;
    ArrayList<String> Date;
    ArrayList<String> Date1;
    ArrayList<String> Time;
    ArrayList<String> HelpDeskReqID;
    ArrayList<String> CreadtedBy;
    ArrayList<String> Complaint;
    ArrayList<String> Solved;
    ArrayList<String> Pending;
    ArrayList<Integer> number;
    ArrayList<Bitmap> ProfileBitmap;
    ArrayList<String> ProfileImage;
    ArrayList<String> UserName;

    /**
     * Loading dialog driven by showProgressDialog and hideProgressDialog.
     */
    private ProgressDialog pDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        // Inflated with a null parent and then added, so the frame becomes its parent.
        frameLayout.addView(inflater.inflate(R.layout.helpdeskresponce, null, false));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // Toolbar text comes from shared Util state rather than from this screen.
        title.setText(Util.toolbarName);
        Typeface font = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        title.setTypeface(font);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // Not cancelable, so the user cannot dismiss it while the request is still outstanding.
        pDialog.setCancelable(false);
        pd = new ProgressDialog(this);

//set status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // Relaxes the thread policy so no StrictMode violation is reported for work on the main
        // thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        complaint = (TextView) findViewById(R.id.complaint);
        solved = (TextView) findViewById(R.id.solved);
        pending = (TextView) findViewById(R.id.pending);
        complainttext = (TextView) findViewById(R.id.complainttext);
        solvedtext = (TextView) findViewById(R.id.solvedtext);
        pendingtext = (TextView) findViewById(R.id.pendingtext);
        nocomplaintstext = (TextView) findViewById(R.id.nocomplaintstext);
        list = (ListView) findViewById(R.id.listview);
        requestbtn = (ImageView) findViewById(R.id.editprofile);

        //font added
        Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Semibold.ttf");
        complaint.setTypeface(tf);
        solved.setTypeface(tf);
        pending.setTypeface(tf);
        complainttext.setTypeface(tf);
        solvedtext.setTypeface(tf);
        pendingtext.setTypeface(tf);
        nocomplaintstext.setTypeface(tf);

        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(context);
        // Connectivity is checked once here; the result gates both the first request and every
        // later row click.
        connectivityState = checkInternet.isConnected(connectivityManager);

        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);


        //dismiss the alert when OK is clicked.

        alt_Dialog.setButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }


                });

        // Util.datetime is set before Helpdesk because getBody sends it. The pattern hh is a
        // 12-hour clock with no AM/PM marker, so 14:30 and 02:30 both format as "02:30".
        if (connectivityState) {
            SimpleDateFormat sd = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            SimpleDateFormat st = new SimpleDateFormat("hh:mm", Locale.US);
            Calendar c = Calendar.getInstance();
            Util.datetime = sd.format(c.getTime()) + " " + st.format(c.getTime());
            Helpdesk();
        } else {
            // Offline at startup means no request is made and the list stays as laid out.
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        //To Go to the Helpdesk request screen
        requestbtn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // Finishing here means back from the request screen does not return to this
                   // one.
                   startActivity(new Intent(HelpDeskResponce.this, HelpDeskRequest.class));
                   finish();
               }
           }
        );
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.homeicon, menu);
        return true;
    }


    /**
     * Home (up) sends STF and STUD users to CiskDashboard with both dashboard flags set, and PRN
     * users there without setting them; any other type does nothing but the event is still
     * consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                    Util.cisk_dashbord=true;
                    Util.cisk_dashbord_profile=true;
                    startActivity(new Intent(HelpDeskResponce.this, CiskDashboard.class));
                    finish();
                } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
                    Util.cisk_dashbord=true;
                    Util.cisk_dashbord_profile=true;
                    startActivity(new Intent(HelpDeskResponce.this, CiskDashboard.class));
                    finish();

                } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
                    startActivity(new Intent(HelpDeskResponce.this, CiskDashboard.class));
                    finish();
                }
                return true;
            // Unlike the other branches, this one does not finish, so this screen stays on the
            // back stack.
            case R.id.home_iocn:
                startActivity(new Intent(HelpDeskResponce.this, CiskDashboard.class));
                return true;

            // Logout resets the user ID to "0", marks firstTime as "yes" and blanks the stored
            // credentials before clearing the shared Util lists.
            case R.id.action_logout:
                Intent inte = new Intent(HelpDeskResponce.this, LoginScreen.class);
                inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(inte);
                Util.UserID = String.valueOf(0);
                Util.UserTypeConst = "";
                Util.bitmapimg = null;
                SharedPreferences.Editor etr = PreferenceManager.getDefaultSharedPreferences(HelpDeskResponce.this).edit();
                etr.putString("userId", Util.UserID);
                etr.putString("firstTime", "yes");
                etr.putString("username", "");
                etr.putString("password", "");
                etr.putString("usertype", Util.UserTypeConst);
                etr.commit();

                // finish() only schedules closing, so the clearing steps below still run.
                finish();
                Util.uaResponcelist.clear();
                Util.uaSTUserId.clear();
                Util.uaUserID.clear();
                Util.uaUserName.clear();
                Util.uaUserTypeConst.clear();
                Util.uaClassName.clear();
                Util.uaDivisionName.clear();
                Util.uaDesignation.clear();
                Util.uaPath.clear();
                Util.uaAcademicYear.clear();
                Util.uaClassDivMappedID.clear();
                Util.uauserimages.clear();
                Util.uaPath.clear();
                Util.arrayimage.clear();
                Util.arrayimagenew.clear();
                Util.arrayimagenew1.clear();
                Util.bitmapimg = null;

                finish();
                Toast.makeText(getApplicationContext(), "Logout user!", Toast.LENGTH_LONG).show();

                // Flag left in Util for other screens to read after logout.
                Util.logoutflag = true;
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back sends PRN users to DashBoard, not CiskDashboard as the menu does. For any other user
     * type nothing happens, and the press is swallowed because super is not called.
     */
    public void onBackPressed() {
        if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
            startActivity(new Intent(HelpDeskResponce.this, CiskDashboard.class));
            finish();
        } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
            startActivity(new Intent(HelpDeskResponce.this, CiskDashboard.class));
            finish();
        } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
            startActivity(new Intent(HelpDeskResponce.this, DashBoard.class));
            finish();
        }
    }

    /**
     * The lifecycle overrides from here to onResume only delegate to the superclass.
     */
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
    }

    //Show method
    private void showProgressDialog() {
        // Skips when the activity is finishing or the dialog is already up, so repeated calls do
        // not stack dialogs.
        if (!isFinishing() && pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hideProgressDialog() {
        // Mirrors the show guard, so hiding is harmless when nothing is showing.
        if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Builds and enqueues the POST; the reply arrives asynchronously in onResponse or
     * onErrorResponse, which both hide the loading dialog.
     */
    private void Helpdesk() {
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/helpdesk/HelpDesk",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        try {
                            // Drops the first and last character of the body, so a body of "TRY
                            // AGAIN" with its quotes becomes TRY AGAIN before the comparisons
                            // below.
                            String str = response.substring(1, response.length() - 1);
                            // The comparisons ignore case. A TRY AGAIN reply means no requests to
                            // show, so the placeholder text replaces the list.
                            if (str.toString().equalsIgnoreCase("TRY AGAIN")) {
                                nocomplaintstext.setVisibility(View.VISIBLE);
                                list.setVisibility(View.GONE);
                            } else if (str.toString().equalsIgnoreCase("Mobile Details Insertion Failed.")) {
                            } else {
                                // A "Mobile Details Insertion Failed." reply leaves the views as
                                // they were; any other reply is treated as the JSON payload.
                                nocomplaintstext.setVisibility(View.GONE);
                                list.setVisibility(View.VISIBLE);
                                // The order matters: backslash-n pairs become <br> first, all
                                // remaining backslashes are removed, and <br> becomes a real
                                // newline. So a\nb becomes a, newline, b, and \" becomes ".
                                // Removing backslashes first would leave a plain n. Any literal
                                // <br> in the text also turns into a newline.
                                String str1 = str.toString().replaceAll("\\\\n", "<br>").replaceAll("\\\\", "").replaceAll("<br>", "\n");
                                Log.v("Response", str1);
                                JSONObject jsonObject = null;
                                JSONArray jsonArray = null;
                                jsonObject = new JSONObject(str1.toString());
                                // A missing "Table" key or malformed JSON throws JSONException,
                                // caught by the outer handler, which shows the placeholder text.
                                jsonArray = jsonObject.getJSONArray("Table");
                                try {
                                    int lengthJsonArr = jsonArray.length();
                                    // Each list is recreated, so rows from an earlier response
                                    // never mix with new ones.
                                    HelpdeskReasonID = new ArrayList<String>(lengthJsonArr);
                                    CreadtedBy = new ArrayList<String>(lengthJsonArr);
                                    HelpDeskReqID = new ArrayList<String>(lengthJsonArr);
                                    Reason = new ArrayList<String>(lengthJsonArr);
                                    Description = new ArrayList<String>(lengthJsonArr);
                                    ImageName = new ArrayList<String>(lengthJsonArr);
                                    Status = new ArrayList<String>(lengthJsonArr);
                                    RequestOn = new ArrayList<String>(lengthJsonArr);
                                    number = new ArrayList<Integer>(lengthJsonArr);
                                    Date = new ArrayList<String>(lengthJsonArr);
                                    Date1 = new ArrayList<String>(lengthJsonArr);
                                    Time = new ArrayList<String>(lengthJsonArr);
                                    ProfileImage = new ArrayList<String>(lengthJsonArr);
                                    UserName = new ArrayList<String>(lengthJsonArr);
                                    ProfileBitmap = new ArrayList<Bitmap>(lengthJsonArr);
                                    JSONObject c;
                                    // getString throws if any row lacks a key, which the inner
                                    // catch turns into the placeholder text. ImageName fills both
                                    // ImageName and ProfileImage; RequestOn and Date1 stay empty.
                                    for (int i = 0; i < lengthJsonArr; i++) {
                                        c = jsonArray.getJSONObject(i);
                                        HelpdeskReasonID.add(i, c.getString("HelpdeskReasonID").toString());
                                        HelpDeskReqID.add(i, c.getString("HelpDeskReqID").toString());
                                        Reason.add(i, c.getString("Reason").toString());
                                        Description.add(i, c.getString("Description").toString());
                                        ImageName.add(i, c.getString("ImageName").toString());
                                        Status.add(i, c.getString("Status").toString());
                                        Date.add(i, c.getString("RequestDate").toString());
                                        Time.add(i, c.getString("RequestTime").toString());
                                        ProfileImage.add(i, c.getString("ImageName").toString());
                                        UserName.add(i, c.getString("StudentName").toString());
                                    }
                                    Log.v("TimeHD", String.valueOf(Time));

                                    // "Table1" carries the counts; only its first row is
                                    // displayed.
                                    JSONArray jsonArray1 = jsonObject.getJSONArray("Table1");
                                    int lengthJsonArr1 = jsonArray1.length();
                                    Complaint = new ArrayList<String>(lengthJsonArr);
                                    Solved = new ArrayList<String>(lengthJsonArr);
                                    Pending = new ArrayList<String>(lengthJsonArr);
                                    JSONObject c1;
                                    for (int i = 0; i < lengthJsonArr1; i++) {
                                        c1 = jsonArray1.getJSONObject(i);
                                        Complaint.add(i, c1.getString("complaint").toString());
                                        Solved.add(i, c1.getString("solved").toString());
                                        Pending.add(i, c1.getString("pending").toString());
                                    }
                                    // If "Table1" is empty, get(0) throws
                                    // IndexOutOfBoundsException, which neither catch handles.
                                    complaint.setText(Complaint.get(0));
                                    solved.setText(Solved.get(0));
                                    pending.setText(Pending.get(0));

                                    Log.v("ImageNameFromservi.1", ImageName.toString());
                                    // number holds 1-based serial numbers, so three rows give [1,
                                    // 2, 3]. CreadtedBy gets "0" per row so that index lookups on
                                    // click stay in range.
                                    for (int i = 1; i <= HelpdeskReasonID.size(); i++) {
                                        number.add(i);
                                        CreadtedBy.add("0");
                                    }

                                    // Every row gets the same Util.bitmapimg, whatever it is at
                                    // this moment, including null.
                                    for (int i = 0; i < ProfileImage.size(); i++) {
                                        ProfileBitmap.add(Util.bitmapimg);
                                    }


                                    // The adapter gets the parallel lists directly, so their sizes
                                    // must match for positions to line up.
                                    HelpDeskResponseAdapter adapter = new HelpDeskResponseAdapter(getApplicationContext(),
                                            HelpdeskReasonID, Reason, Description, ImageName, Status, Date, Time, number, ProfileBitmap, UserName);
                                    LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    adapter.setinflater(inflater, getApplicationContext());
                                    list.setAdapter(adapter);
                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Position indexes the same lists bound to the
                                            // adapter, so row order and list order must stay the
                                            // same.
                                            SelectedHelpdeskid = HelpDeskReqID.get(position);
                                            // Uses the connectivity result from onCreate, not a
                                            // fresh check.
                                            if (connectivityState) {
                                                // The order of this array fixes each field's index
                                                // in the msgDetail extra: reason ID, reason,
                                                // description, image name, status, date, time,
                                                // request ID, created-by. Reordering changes what
                                                // the receiver reads at each index.
                                                String[] msgDetail = {"" + HelpdeskReasonID.get(position), "" + Reason.get(position), "" + Description.get(position),
                                                        "" + ImageName.get(position), "" + Status.get(position), "" + Date.get(position),
                                                        "" + Time.get(position), "" + HelpDeskReqID.get(position), "" + CreadtedBy.get(position)};
                                                Log.v("ImageNameOnclickAt.", ImageName.get(position).toString());
                                                Intent intent = new Intent(getApplicationContext(), HelpDeskResponseDetails.class);
                                                intent.putExtra("msgDetail", msgDetail);
                                                startActivity(intent);
                                                // Finishing here means back from the details screen
                                                // does not return to this list.
                                                finish();
                                            } else {
                                                alt_Dialog.setMessage("Internet Connection not Available..");
                                                alt_Dialog.show();
                                            }
                                        }
                                    });
                                } catch (JSONException e) {
                                    // Inner catch covers parsing of rows and "Table1"; the views
                                    // switch to the placeholder text, but counts already set are
                                    // left as they are.
                                    nocomplaintstext.setVisibility(View.VISIBLE);
                                    list.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException ex) {
                            // Outer catch covers parsing of the top-level object and "Table".
                            nocomplaintstext.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                            ex.printStackTrace();
                        }
                    }

                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs on network failures and non-2xx status codes; the dialog is hidden first so
                // it cannot stay up.
                VolleyLog.d(TAG, "Error: " + error.getMessage());

                try {
                    hideProgressDialog();
                    NetworkResponse response = error.networkResponse;
                    // A null networkResponse, for example a timeout or no connection, gets the
                    // generic message and nothing else.
                    if (response == null) {
                        alt_Dialog.setMessage("Unable to reach the server. Please try again.");
                        alt_Dialog.show();
                        return;
                    }

                    // The body is decoded twice: once as UTF-8 and once with the charset from the
                    // response headers, falling back to UTF-8. Both are only logged; a body that
                    // is not JSON ends in the JSONException log, and the user sees nothing.
                    String jsonStr=new String(error.networkResponse.data,"utf-8");
                    String jsonStr1=new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    JSONObject jsonObject = null;

                    jsonObject = new JSONObject(jsonStr);
                    Log.v("jsonObject",String.valueOf(jsonObject));
                    Log.v("jsonObject", jsonStr1);
                }catch (JSONException e){
                    Log.v("JSONException", String.valueOf(e));
                }
                catch (UnsupportedEncodingException e){
                    Log.v("UnsupportedException", String.valueOf(e));
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // Requires Util.uaUserID to be non-empty; after logout clears it, get(0) would
                // throw.
                params.put("UserID", Util.uaUserID.get(0));
                params.put("SchoolID", Util.SchoolID);
                params.put("helpdeskReasonID", String.valueOf(Util.uHelpdeskReasonID));
                params.put("Description", Util.uddbody);
                params.put("ImageName", Util.uImg_str);
                params.put("Command", "GETRESPONSE_HELPDESK");
                params.put("helpdeskReqID", "0");
                params.put("Status", "");
                // Set in onCreate just before this request, so it carries the time the screen
                // opened.
                params.put("Datetime", Util.datetime);
                Log.v("requestpar", String.valueOf(params));
                JSONObject jsonObject = new JSONObject(params);
                return jsonObject.toString().getBytes();
            }

            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }


        };
        // Add a request to your RequestQueue.
        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }

}
