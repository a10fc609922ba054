/*
 * Drives a staff attendance-marking screen through one POST endpoint, stepping from class to date
 * to attendance type to saving. The single request method MarkAttendence builds its JSON body from
 * the shared static Util.commandtype, and its response handler branches on the same field, so
 * every caller sets commandtype first. The sequence is GetClass on create, GetMonthAndYearDays
 * after a class is picked, AttendanceConstant once a date is set (automatically for today or
 * through onDateSet), and Insert from the floating button. State passes through static Util
 * fields: student and attendance-type lists, the selected class mapping ID, the date and the
 * adapters, which the List and Grid fragments share. The response branch follows commandtype as it
 * stands when the response arrives, not when the request was sent.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.CISK.SchoolApp.app.AppController;
import com.soltarex.android.CISK.SchoolApp.utils.Const;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkAttendence extends NavigationActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Log tag for response bodies and Volley error messages in MarkAttendence.
     */
    private String TAG = MarkAttendence.class.getSimpleName();
    /**
     * Tag attached to every request this screen adds to the AppController queue.
     */
    private String tag_json_obj = "MarkAttendence_string";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressDialog pDialog;
    private int[] tabIcons = {R.drawable.list, R.drawable.grid};
    private AlertDialog alt_Dialog;
    private boolean tabselectedflag = false;
    /**
     * Label inside the class selector; it shows "Select Class" until a class is picked, then that
     * class name.
     */
    TextView spinreplas;
    TextView datetext,attendancetypetxt;
    LinearLayout spiArr;
    /**
     * datelay opens the date picker only after dates have loaded; attendancetypelay opens the type
     * chooser only after attendance constants have loaded.
     */
    CardView datelay, attendancetypelay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before the screen's layout is inflated into the container.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflates mark_attendence into the R.id.frame container, which must already exist once
        // super.onCreate returns, since findViewById looks it up immediately.
        LayoutInflater j = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout h = (FrameLayout) findViewById(R.id.frame);
        View x = j.inflate(R.layout.mark_attendence, null, false);
        h.addView(x);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvtoolbar = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // Uses the shared Util.toolbarName when one is set; otherwise the title falls back to
        // "Mark Attendance".
        if (Util.toolbarName == null) {
            tvtoolbar.setText("Mark Attendance");
        } else {
            tvtoolbar.setText(Util.toolbarName);
        }
        Typeface typeFace= Typeface.createFromAsset(getAssets(),"Questrial-Regular.ttf");
        tvtoolbar.setTypeface(typeFace);

        // One non-cancelable progress dialog is reused by showProgressDialog and
        // hideProgressDialog for every request, so the user waits for each response.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // Error dialog whose OK button finishes the activity and then calls System.exit(0), ending
        // the whole process rather than just this screen.
        alt_Dialog = new AlertDialog.Builder(MarkAttendence.this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MarkAttendence.this.finish();
                System.exit(0);
            }
        });

        // The first request is sent only when connected. commandtype is set to GetClass, and the
        // class selection is reset so the class picker treats the next pick as a first pick
        // (selectedclassspinnerCopy null).
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {
            Util.commandtype = "GetClass";
            Util.selectedclassspinner = "";
            Util.selectedclassspinnerCopy = null;
            // The response handler uses spinreplas, spiArr, datelay and the other views looked up
            // below, so those lookups must stay in onCreate.
            MarkAttendence();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
        spinreplas = (TextView) findViewById(R.id.spinreplas);
        datetext = (TextView) findViewById(R.id.datetext);
        spiArr = (LinearLayout) findViewById(R.id.spi_arr);
        datelay = (CardView) findViewById(R.id.linearnew);
        // Placeholder listener that does nothing; it is replaced with the date picker listener
        // once the GetMonthAndYearDays response arrives.
        datelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        attendancetypelay = (CardView)findViewById(R.id.attendanceconstantlay);
        attendancetypetxt = (TextView) findViewById(R.id.attendanceconstanttxt);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pager is filled before setupWithViewPager so the tab layout gets exactly two tabs,
        // which setupTabIcons then indexes as 0 and 1.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

        // Each callback writes Util.Tabselected from the tab position: 0 maps to "List" and 1 to
        // "Grid". TabLayout calls onTabUnselected for the old tab before onTabSelected for the new
        // one, so the value ends up naming the newly selected tab.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        Util.Tabselected = "List";
                        Log.v("onTabSelected", Util.Tabselected);
                        break;
                    case 1:
                        Util.Tabselected = "Grid";
                        Log.v("onTabSelected", Util.Tabselected);
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        Util.Tabselected = "List";
                        Log.v("onTabUnselected", Util.Tabselected);
                        tabselectedflag = true;
                        break;
                    case 1:
                        Util.Tabselected = "Grid";
                        tabselectedflag = true;
                        Log.v("onTabUnselected", Util.Tabselected);
                        break;
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        Util.Tabselected = "List";
                        Log.v("onTabReselected", Util.Tabselected);
                        break;
                    case 1:
                        Util.Tabselected = "Grid";
                        Log.v("onTabReselected", Util.Tabselected);
                        break;
                }

            }
        });
        // The button is kept in Util so other code sharing Util can reach it; this screen shows it
        // only after an attendance type is chosen.
        Util.fab  = (ImageView) findViewById(R.id.fab);
        Util.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the Insert payload from the parallel Util.Att* lists. These lists are
                // indexed by AttStudentCode's size, so all five must hold at least that many
                // entries.
                Util.currentStudAttTypeID = null;
                Util.currentStudID = null;
                ArrayList<String> iid = new ArrayList<>();
                ArrayList<String> ttype = new ArrayList<>();
                List<SearchClass> contactList22 = new ArrayList<>(Util.AttStudentCode.size());
                for (int i = 0; i < Util.AttStudentCode.size(); i++) {
                    contactList22.add(new SearchClass(Util.AttStudentName.get(i), Util.AttStudentCode.get(i), Util.AttAttendanceTypeID.get(i), Util.AttAttendanceType.get(i), Util.AttStudentID.get(i)));
                }
                // Students whose type ID is the text "null" (any case) are skipped. For example,
                // type IDs "2", "null", "5" with student IDs "11", "12", "13" give
                // currentStudAttTypeID "2,5" and currentStudID "11,13", keeping the two joined
                // lists aligned by position.
                for (int j = 0; j < contactList22.size(); j++) {
                    if (!contactList22.get(j).getAttendanceTypeID().equalsIgnoreCase("null")) {
                        iid.add(contactList22.get(j).getAttendanceTypeID());
                        ttype.add(contactList22.get(j).getStudentID());
                    }
                }
                Log.v("iid",String.valueOf(iid));
                Log.v("ttype",String.valueOf(ttype));
                Util.currentStudAttTypeID = TextUtils.join(",", iid);
                Util.currentStudID = TextUtils.join(",", ttype);
                Log.v("Util.currentTypeID",Util.currentStudAttTypeID);
                Log.v("Util.currentStudID",Util.currentStudID);
                // TextUtils.join returns an empty string for an empty list, never null, so this
                // check passes and Insert is sent even when no student has a type.
                if(Util.currentStudID != null) {
                    Util.commandtype = "Insert";
                    MarkAttendence();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.homeicon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home routes on the first entry of Util.uaUserTypeConst, which must be non-empty here.
        // STF and STUD go to CiskDashboard with both dashboard flags set, PRN goes to DashBoard,
        // and any other value leaves the screen open.
        int id = item.getItemId();

        switch (id) {
            case R.id.home_iocn:
                if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                    Util.cisk_dashbord = true;
                    Util.cisk_dashbord_profile = true;
                    Intent i = new Intent(MarkAttendence.this, CiskDashboard.class);
                    startActivity(i);
                    finish();
                } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
                    Util.cisk_dashbord = true;
                    Util.cisk_dashbord_profile = true;
                    Intent i = new Intent(MarkAttendence.this, CiskDashboard.class);
                    startActivity(i);
                    finish();
                }else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
                    Intent i = new Intent(MarkAttendence.this, DashBoard.class);
                    startActivity(i);
                    finish();
                }
                return true;

            // Logout starts the login screen with CLEAR_TOP and resets the user ID to "0". It
            // stores firstTime "yes" and empty saved credentials, commits them synchronously,
            // clears the cached user lists and images in Util, and sets logoutflag.
            case R.id.action_logout:
                Intent loginintent = new Intent(MarkAttendence.this, LoginScreen.class);
                loginintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginintent);
                Util.UserID = String.valueOf(0);
                Util.UserTypeConst = "";
                Util.bitmapimg = null;
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putString("userId", Util.UserID);
                editor.putString("firstTime", "yes");
                editor.putString("username", "");
                editor.putString("password", "");
                editor.putString("usertype", Util.UserTypeConst);
                editor.commit();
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
                Util.logoutflag = true;
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The order of addFragment fixes the tab positions: 0 is List and 1 is Grid, matching the tab
     * listener. This method is called again after each date choice, installing a fresh adapter
     * with new fragment instances so they read the reset Util lists.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_List_Mark(), "List");
        adapter.addFragment(new Fragment_Grid_Mark(), "Grid");
        viewPager.setAdapter(adapter);
    }

    private void setupTabIcons() {
        // Replaces each tab's default view with an inflated custom_tab text view that carries its
        // own icon; getTabAt assumes the two pages added in setupViewPager.
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText("List");
        tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list, 0, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);
        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText("Grid");
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.grid, 0, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);
        tabLayout.setTabTextColors(getResources().getColor(R.color.tabcolourunselect), getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Shows the dialog only when the activity is not finishing and the dialog is not already
     * visible, so overlapping requests never stack dialogs or attach one to a closing window.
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

    /**
     * Mirrors showProgressDialog: it dismisses only a visible dialog, and only while the activity
     * is not finishing.
     */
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
     * Sends one POST to /CourseAndTimeTable/MarkAttendence. getBody chooses the parameters from
     * Util.commandtype, and onResponse chooses what to do with the reply from the same field, so
     * callers set commandtype immediately before calling.
     */
    private void MarkAttendence() {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL +
                "/CourseAndTimeTable/MarkAttendence", new Response.Listener<String>() {

            @Override
            public void onResponse(String Str) {
                Log.d(TAG, Str.toString());
                hideProgressDialog();
                try {
                    // The reply is treated as a JSON-encoded string. The outer quote characters
                    // are cut off, then every backslash is removed to unescape it. For example,
                    // "[{\"ACK\":\"Saved\"}]" in quotes becomes [{"ACK":"Saved"}]. A body shorter
                    // than two characters makes substring throw StringIndexOutOfBoundsException,
                    // which the JSONException catch does not cover.
                    Str = Str.substring(1, Str.length() - 1);
                    // The server's no-data message is compared after the quotes are stripped and
                    // before any JSON parsing, so this reply never reaches the command branches.
                    if (Str.toString().equalsIgnoreCase("No details are available.")) {
                        Toast.makeText(getApplicationContext(), "No details available.", Toast.LENGTH_LONG).show();
                    } else {
                        String temp = Str.toString().replaceAll("\\\\", "");
                        Log.v("Response MarkAttendence", temp);
                        JSONArray l = new JSONArray(temp.toString());
                        int items = l.length();
                        String result = null;
                        // Each GetClass row adds ClassID, ClassName and ClassDivMappedID to three
                        // lists that the class dialog indexes by the same position.
                        if(Util.commandtype.equalsIgnoreCase("GetClass")) {
                            ArrayList<String> Class = new ArrayList<String>();
                            ArrayList<String> Divi = new ArrayList<String>();
                            ArrayList<String> Classdiv = new ArrayList<String>();
                            for (int i = 0; i < items; ++i) {
                                try {
                                    JSONObject j = l.getJSONObject(i);
                                    Class.add(j.getString("ClassID"));
                                    Divi.add(j.getString("ClassName"));
                                    Classdiv.add(j.getString("ClassDivMappedID"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Copies are made with a "Select Class" or "0" placeholder at index 0.
                            // Only classnum.get(0) is read here, so the label shows "Select
                            // Class"; the dialog adapter receives the unprefixed Class, Classdiv
                            // and Divi lists.
                            final ArrayList<String> classnum = new ArrayList<String>(items);
                            classnum.addAll(Divi);
                            classnum.add(0, "Select Class");
                            final ArrayList<String> selectedclassdivmapeidnum = new ArrayList<String>(items);
                            selectedclassdivmapeidnum.addAll(Classdiv);
                            selectedclassdivmapeidnum.add(0, "0");
                            final ArrayList<String> selectedclassnum = new ArrayList<String>(items);
                            selectedclassnum.addAll(Class);
                            selectedclassnum.add(0, "0");
                            // Classdiv is always a freshly built list at this point, so the label
                            // is always set.
                            if (Classdiv != null) {
                                spinreplas.setText(classnum.get(0));
                            }
                            // The class chooser is rebuilt on every tap from the lists captured by
                            // this response. It cannot be cancelled by back or outside touch and
                            // closes only through the cancel icon or a selection that sends a
                            // request.
                            spiArr.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final Dialog dialog = new Dialog(MarkAttendence.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCancelable(false);
                                    dialog.setContentView(R.layout.spinner_dailog);
                                    dialog.show();
                                    ListView listsenddigital = (ListView) dialog.findViewById(R.id.listsenddigital);
                                    MyBaseAdpterforclassname mybaseadpter = new MyBaseAdpterforclassname(MarkAttendence.this, Class, Classdiv, Divi);
                                    listsenddigital.setAdapter(mybaseadpter);
                                    TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
                                    Typeface typeFace = Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf");
                                    titledialog.setTypeface(typeFace);
                                    ImageView btnCancelDetailsDialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                    btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    listsenddigital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // position indexes Divi and Classdiv directly, so the
                                            // adapter's rows must follow the same order.
                                            // uClassDivMapID set here becomes the ClassDivisionID
                                            // of the next GetMonthAndYearDays and Insert requests.
                                            Util.selectedclassspinner = "";
                                            Util.uClassDivName = Divi.get(position);
                                            Util.uClassDivMapID = Classdiv.get(position);
                                            // A row named "Select Class" clears the selection,
                                            // hides the date card and sends no request; the dialog
                                            // stays open.
                                            if (Divi.get(position).equalsIgnoreCase("Select Class")) {
                                                Util.selectedclassspinner = "";
                                                spinreplas.setVisibility(View.VISIBLE);
                                                spinreplas.setText(Divi.get(position));
                                                datelay.setVisibility(View.GONE);
                                            } else {
                                                Util.selectedclassspinner = Divi.get(position);
                                                // The pick is compared with the previous one.
                                                // Picking "5A" first gives equalsIgnoreCase(null)
                                                // false and copy null, so the second branch runs.
                                                // Picking "5A" again runs this branch, which reloads
                                                // dates without clearing students. Picking "6B"
                                                // afterwards runs the last branch, which also resets
                                                // the date and hides the later steps.
                                                if (Util.selectedclassspinner.equalsIgnoreCase(Util.selectedclassspinnerCopy)) {
                                                    Util.selectedclassspinnerCopy = Util.selectedclassspinner;
                                                    spinreplas.setVisibility(View.VISIBLE);
                                                    spinreplas.setText(Util.selectedclassspinner);
                                                    datelay.setVisibility(View.VISIBLE);
                                                    Util.commandtype = "GetMonthAndYearDays";
                                                    MarkAttendence();
                                                    dialog.dismiss();
                                                }else if(Util.selectedclassspinnerCopy == null)
                                                {
                                                    Util.selectedclassspinnerCopy = Util.selectedclassspinner;
                                                    spinreplas.setVisibility(View.VISIBLE);
                                                    spinreplas.setText(Util.selectedclassspinner);
                                                    datelay.setVisibility(View.VISIBLE);
                                                    Util.commandtype = "GetMonthAndYearDays";

                                                    // On a first pick, the student and attendance lists
                                                    // are emptied before requesting dates, so the
                                                    // fragments show nothing from an earlier session.
                                                    Util.AttAttendanceTypeID.clear();
                                                    Util.AttAttendanceType.clear();
                                                    Util.AttStudentCode.clear();
                                                    Util.AttStudentName.clear();
                                                    Util.AttDOB.clear();
                                                    Util.AttStudentID.clear();

                                                    MarkAttendence();
                                                    dialog.dismiss();
                                                }else {
                                                    Util.selectedclassspinnerCopy = Util.selectedclassspinner;
                                                    spinreplas.setVisibility(View.VISIBLE);
                                                    spinreplas.setText(Util.selectedclassspinner);
                                                    // On a class change, the date label resets and the
                                                    // attendance-type card, tabs, pager and save button
                                                    // are hidden until a date is chosen again for the
                                                    // new class.
                                                    datetext.setText("Select Date");

                                                    attendancetypelay.setVisibility(View.GONE);
                                                    tabLayout.setVisibility(View.GONE);
                                                    viewPager.setVisibility(View.GONE);

                                                    Util.fab.setVisibility(View.GONE);

                                                    Util.AttAttendanceTypeID.clear();
                                                    Util.AttAttendanceType.clear();
                                                    Util.AttStudentCode.clear();
                                                    Util.AttStudentName.clear();
                                                    Util.AttDOB.clear();
                                                    Util.AttStudentID.clear();
                                                    Util.commandtype = "GetMonthAndYearDays";
                                                    MarkAttendence();
                                                    dialog.dismiss();

                                                }

                                            }
                                        }
                                    });
                                }
                            });
                        }else if(Util.commandtype.equalsIgnoreCase("GetMonthAndYearDays")){
                            // Each GetMonthAndYearDays row supplies one "Date" string in
                            // dd-MM-yyyy form, which is the pattern used both for comparison and
                            // for parsing below.
                            datelay.setVisibility(View.VISIBLE);
                            ArrayList<String> Date = new ArrayList<String>();
                            for (int i = 0; i < items; ++i) {
                                try {
                                    JSONObject j = l.getJSONObject(i);
                                    Date.add(j.getString("Date"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Today is formatted with the same zero-padded dd-MM-yyyy pattern so
                            // it can be compared as text with the server dates. If today is among
                            // them, the code does what onDateSet does for a picked date.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            String currentDateandTime = sdf.format(new Date());
                            Log.v("currentDateandTime", currentDateandTime);
                            // Util.AttDate keeps the latest server dates; the date picker listener
                            // below reads them when it opens.
                            Util.AttDate.clear();
                            Util.AttDate.addAll(Date);
                            for (int i = 0; i < Date.size(); i++) {
                                if (currentDateandTime.equalsIgnoreCase(Date.get(i))) {
                                    // The matched date is reparsed to produce yyyy-MM-dd for the
                                    // request (uSelectedDate) and dd-MM-yyyy for display. If
                                    // parsing fails, both stay null.
                                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                                  SimpleDateFormat sdxf = new SimpleDateFormat("dd-MM-yyyy");
                                    String date3 = null;
                                    String date4 = null;
                                    try {
                                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                                        Date date2 = sdf2.parse(Date.get(i));
                                        date3 = sdf1.format(date2);
                                        date4 = sdxf.format(date2);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    Util.uSelectedDate = date3;
                                    datetext.setText(date4);
                                    tabselectedflag = false;

                                    Util.AttAttendanceTypeID.clear();
                                    Util.AttAttendanceType.clear();
                                    Util.AttStudentCode.clear();
                                    Util.AttStudentName.clear();
                                    Util.AttDOB.clear();
                                    Util.AttStudentID.clear();
                                    Util.selectedAttendanceTypespinner = null;

                                    // The label is set just before it is tested, so the test
                                    // always matches and the save button is always hidden until a
                                    // type is picked.
                                    attendancetypetxt.setText("Select Attendance type");
                                    if (attendancetypetxt.getText().toString().equalsIgnoreCase("Select Attendance type")) {
                                        Util.fab.setVisibility(View.GONE);
                                    } else {
                                        Util.fab.setVisibility(View.VISIBLE);
                                    }
                                    attendancetypelay.setVisibility(View.VISIBLE);
                                    // The next step's request is sent, then the tabs and pager are
                                    // shown and rebuilt. Setting commandtype here means this
                                    // handler's following branches are not reached for the current
                                    // reply.
                                    Util.commandtype = "AttendanceConstant";
                                    MarkAttendence();

                                    tabLayout.setVisibility(View.VISIBLE);
                                    viewPager.setVisibility(View.VISIBLE);
                                    setupViewPager(viewPager);
                                }
                            }
                            // Replaces the placeholder listener. The picker opens on today's date,
                            // and only the dates in Util.AttDate can be chosen.
                            datelay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Calendar now = Calendar.getInstance();
                                    DatePickerDialog dpd = DatePickerDialog.newInstance(
                                            MarkAttendence.this,
                                            now.get(Calendar.YEAR),
                                            now.get(Calendar.MONTH),
                                            now.get(Calendar.DAY_OF_MONTH)
                                    );
                                    dpd.setAccentColor(getResources().getColor(R.color.colorPrimary));

                                    // Each server date is parsed into its own Calendar. The
                                    // calendar first gets now plus i days, but setTime then
                                    // overwrites that, so each slot ends up holding its parsed
                                    // server date. The array keeps the same object reference, so
                                    // storing it before setTime does not matter.
                                    Calendar[] disabledDays = new Calendar[Util.AttDate.size()];
                                    for (int i = 0; i < Util.AttDate.size(); i++) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                        Date date = null;
                                        try {
                                            date = sdf.parse(Util.AttDate.get(i));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        Log.v("dateTime", String.valueOf(date));
                                        Calendar disabledDay = Calendar.getInstance();
                                        disabledDay.add(Calendar.DATE, i);
                                        disabledDays[i] = disabledDay;
                                        disabledDay.setTime(date);
                                    }
                                    // setSelectableDays limits the picker to these dates; choosing
                                    // one calls onDateSet, which was registered as the listener
                                    // through newInstance.
                                    dpd.setSelectableDays(disabledDays);
                                    dpd.show(getFragmentManager(), "Datepickerdialog");
                                }
                            });
                        } else if(Util.commandtype.equalsIgnoreCase("AttendanceConstant")) {
                            ArrayList<String> Constant = new ArrayList<String>();
                            ArrayList<String> StudentAttendanceTypeID = new ArrayList<String>();
                            ArrayList<String> Name = new ArrayList<String>();
                            Util.storAttendanceTypeID.clear();
                            Util.storAttendanceType.clear();
                            Util.storName.clear();
                            for (int i = 0; i < items; ++i) {
                                try {
                                    JSONObject j = l.getJSONObject(i);
                                    Constant.add(j.getString("Constant"));
                                    StudentAttendanceTypeID.add(j.getString("StudentAttendanceTypeID"));
                                    Name.add(j.getString("Name"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            Util.storAttendanceTypeID.addAll(StudentAttendanceTypeID);
                            Util.storAttendanceType.addAll(Constant);
                            Util.storName.addAll(Name);
                            // The type chooser reuses the spinner_dailog layout with a different
                            // title; it is built on every tap from the lists captured by this
                            // response.
                            attendancetypelay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final Dialog dialog = new Dialog(MarkAttendence.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCancelable(false);
                                    dialog.setContentView(R.layout.spinner_dailog);
                                    dialog.show();
                                    ListView listsenddigital = (ListView) dialog.findViewById(R.id.listsenddigital);
                                    MyBaseAdpterforAttendanceConstant mybaseadpter = new MyBaseAdpterforAttendanceConstant(MarkAttendence.this, Constant, StudentAttendanceTypeID, Name);
                                    listsenddigital.setAdapter(mybaseadpter);
                                    TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
                                    titledialog.setText("Select Attendance Type");
                                    Typeface typeFace = Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf");
                                    titledialog.setTypeface(typeFace);
                                    ImageView btnCancelDetailsDialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                    btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }

                                        }
                                    });
                                    listsenddigital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // position indexes Constant and
                                            // StudentAttendanceTypeID together. A row whose
                                            // Constant is "Select Date" leaves the selection empty
                                            // and keeps the dialog open.
                                            Util.selectedAttendanceTypespinner = "";
                                            String selectedStudentCode = Constant.get(position);
                                            if (Constant.get(position).equalsIgnoreCase("Select Date")) {
                                                Util.selectedAttendanceTypespinner = "";
                                            } else {
                                                Util.selectedAttendanceTypespinner = Constant.get(position);
                                                String attendanceTypeId = StudentAttendanceTypeID.get(position);
                                                Util.fab.setVisibility(View.VISIBLE);
                                                attendancetypelay.setVisibility(View.VISIBLE);
                                                attendancetypetxt.setText(Util.selectedAttendanceTypespinner);

                                                // The chosen type is applied to every student: one
                                                // type ID and one type name are added per entry in
                                                // AttStudentCode. For example, 30 students and type
                                                // ID "1" give 30 entries of "1". These lists become
                                                // the source for the Insert payload.
                                                ArrayList<SearchClass> contactList22 = new ArrayList<SearchClass>(Util.AttStudentCode.size());
                                                Util.AttAttendanceTypeID.clear();
                                                Util.AttAttendanceType.clear();
                                                for (int qq = 0; qq < Util.AttStudentCode.size(); qq++) {
                                                    Util.AttAttendanceTypeID.add(attendanceTypeId);
                                                    Util.AttAttendanceType.add(Util.selectedAttendanceTypespinner);
                                                }
                                                for (int i = 0; i < Util.AttStudentCode.size(); i++) {
                                                    contactList22.add(new SearchClass(Util.AttStudentName.get(i), Util.AttStudentCode.get(i), Util.AttAttendanceTypeID.get(i), Util.AttAttendanceType.get(i),Util.AttStudentID.get(i)));
                                                }
                                                // New list and grid adapters share the same Util
                                                // lists and row objects. Util.AttStudentList and
                                                // Util.AttStudentGrid must already be assigned when
                                                // a type is picked.
                                                Util.adpterL = new AttendanceListMarkAdapter(MarkAttendence.this, Util.AttStudentCode, Util.AttStudentName, Util.AttDOB, Util.AttStudentID, contactList22, Util.AttAttendanceTypeID, Util.AttAttendanceType);
                                                Util.AttStudentList.setAdapter(Util.adpterL);
                                                Util.adpterG = new AttendanceGridMarkAdapter(MarkAttendence.this, Util.AttStudentCode, Util.AttStudentName, Util.AttDOB, Util.AttStudentID, contactList22, Util.AttAttendanceTypeID, Util.AttAttendanceType);
                                                Util.AttStudentGrid.setAdapter(Util.adpterG);

                                                if (dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }else if(Util.commandtype.equalsIgnoreCase("Insert")){
                            // Each Insert row carries an "ACK" string; only the last row's value
                            // is kept and shown as a toast. An empty reply shows nothing.
                            for (int i = 0; i < items; ++i) {
                                try {
                                    JSONObject j = l.getJSONObject(i);
                                    result = j.getString("ACK");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (result != null) {
                                Log.v("result", result);
                                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Please try again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "Please try again ", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                if(Util.commandtype.equalsIgnoreCase("GetMonthAndYearDays")){
                    params.put("SchoolID", Util.SchoolID);
                    params.put("AcademicYear",Util.strAcademicYear);
                    params.put("MonthYear", null);
                    params.put("ClassDivisionID", Util.uClassDivMapID);
                    params.put("StudentID", null);
                    params.put("StudentIDs", null);
                    params.put("StudentAttendanceTypeIDs", null);
                    params.put("AttendanceDate", null);
                    params.put("AttendanceTakenCount", null);
                    params.put("UserID", null);
                    params.put("Command", "GetMonthAndYearDays");
                }else if(Util.commandtype.equalsIgnoreCase("GetClass")){
                    params.put("SchoolID", Util.SchoolID);
                    params.put("AcademicYear", Util.strAcademicYear);
                    params.put("MonthYear", null);
                    params.put("ClassDivisionID", null);
                    params.put("StudentID", null);
                    params.put("StudentIDs", null);
                    params.put("StudentAttendanceTypeIDs", null);
                    params.put("AttendanceDate", null);
                    params.put("AttendanceTakenCount", null);
                    params.put("UserID", Util.STID);
                    params.put("Command", "GetClass");
                }else if(Util.commandtype.equalsIgnoreCase("AttendanceConstant")) {
                    params.put("SchoolID", Util.SchoolID);
                    params.put("AcademicYear", Util.strAcademicYear);
                    params.put("MonthYear", null);
                    params.put("ClassDivisionID", null);
                    params.put("StudentID", null);
                    params.put("StudentIDs", null);
                    params.put("StudentAttendanceTypeIDs", null);
                    params.put("AttendanceDate", null);
                    params.put("AttendanceTakenCount", null);
                    params.put("UserID", null);
                    params.put("Command", "AttendanceConstant");
                }else if(Util.commandtype.equalsIgnoreCase("Insert")){
                    params.put("SchoolID", Util.SchoolID);
                    params.put("AcademicYear",Util.strAcademicYear);
                    params.put("MonthYear", null);
                    params.put("ClassDivisionID", Util.uClassDivMapID);
                    params.put("StudentID", null);
                    // The comma-joined student IDs and type IDs built by the save button are
                    // matched by position on the two lists.
                    params.put("StudentIDs", Util.currentStudID);
                    params.put("StudentAttendanceTypeIDs", Util.currentStudAttTypeID);
                    params.put("AttendanceDate", Util.uSelectedDate);
                    params.put("AttendanceTakenCount", null);
                    params.put("UserID", Util.STID);
                    params.put("Command", "Insert");

                }
                Log.v("requestpar", String.valueOf(params));
                // The map is serialized with org.json. String.getBytes uses the platform default
                // charset, which is UTF-8 on Android and matches the declared content type.
                return new JSONObject(params).toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }


        };
        // Requests go on the shared application queue under this screen's tag; this activity never
        // cancels them.
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Back sets cisk_dashbord and routes like the home icon, but first checks that the user-type
     * list is non-empty. super is never called, so for an empty list or any other type, back does
     * nothing.
     */
    public void onBackPressed() {

        Util.cisk_dashbord = true;
        if (Util.uaUserTypeConst != null && !Util.uaUserTypeConst.isEmpty()) {
            if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                Intent i = new Intent(MarkAttendence.this, CiskDashboard.class);
                startActivity(i);
                finish();
            } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
                Intent i = new Intent(MarkAttendence.this, CiskDashboard.class);
                startActivity(i);
                finish();
            }else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
                Intent i = new Intent(MarkAttendence.this, DashBoard.class);
                startActivity(i);
                finish();
            }
        }

    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A date picker restored by the fragment manager, for example after rotation, is found by its
     * "Datepickerdialog" tag and pointed back at this activity instance so onDateSet still runs.
     */
    protected void onResume() {
        super.onResume();
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dpd != null) {
            dpd.setOnDateSetListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * monthOfYear counts from 0, so 1 is added. Dates are joined without padding: month index 2
     * and day 5 give "Y-3-5" for the request and "5-3-Y" for display, unlike the zero-padded form
     * used when today is auto-selected.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        String date1 = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
        // The string always contains at least the two dashes, so this branch always runs.
        if (date.length() != 0) {
            Util.uSelectedDate = date;
            datetext.setText(date1);
            tabselectedflag = false;

            // Clears the loaded students and the chosen type, so the save button stays hidden
            // until a type is picked again for the new date.
            Util.AttAttendanceTypeID.clear();
            Util.AttAttendanceType.clear();
            Util.AttStudentCode.clear();
            Util.AttStudentName.clear();
            Util.AttDOB.clear();
            Util.AttStudentID.clear();
            Util.selectedAttendanceTypespinner = null;

            attendancetypetxt.setText("Select Attendance type");
            if (attendancetypetxt.getText().toString().equalsIgnoreCase("Select Attendance type")) {
                Util.fab.setVisibility(View.GONE);
            } else {
                Util.fab.setVisibility(View.VISIBLE);
            }
            attendancetypelay.setVisibility(View.VISIBLE);
            // Requests the attendance types for the chosen date, then shows the tabs and rebuilds
            // the pager so fresh fragments load the students.
            Util.commandtype = "AttendanceConstant";
            MarkAttendence();

            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            setupViewPager(viewPager);
        }
    }
}
