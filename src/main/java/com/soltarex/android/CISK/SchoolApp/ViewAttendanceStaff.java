/*
 * Shows a staff member's recorded attendance. It loads the classes for the user, lets them pick
 * one from a dialog, then loads the dates that have attendance and lets them pick one, after which
 * a List tab and a Grid tab are rebuilt for that day. Every server call goes through
 * MarkAttendence, which posts to one endpoint. Both the request body and the response handling are
 * chosen from the static Util.commandtype, so that value must be set before each call and left
 * unchanged until its response arrives. The chosen class, the chosen date and the per-student
 * lists live in static Util fields that the tab fragments share, in the order GetClass on create,
 * ViewAttendanceGetDates after a class pick, then onDateSet after a date pick.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.soltarex.android.CISK.SchoolApp.app.AppController;
import com.soltarex.android.CISK.SchoolApp.utils.Const;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Places its layout inside the frame supplied by NavigationActivity and receives the picked day
 * through onDateSet, because it is the listener given to the date picker.
 */
public class ViewAttendanceStaff extends NavigationActivity implements DatePickerDialog.OnDateSetListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FloatingActionButton fab;
    private ProgressDialog pDialog;
    private String TAG = ViewAttendanceStaff.class.getSimpleName();
    /**
     * Tag under which the request is added to the app-wide Volley queue, next to the log tag
     * above.
     */
    private String tag_json_obj = "ViewAttendanceStaff_string";

    private int[] tabIcons = {
            R.drawable.list,
            R.drawable.grid
    };

    private boolean tabselectedflag = false;
    private AlertDialog alt_Dialog;

    /**
     * spinreplas shows the chosen class name and spiArr opens the class dialog. The date card
     * datelay shows the picked day in datetext and opens the date picker.
     */
    TextView spinreplas, attendancetypetxt;
    LinearLayout spiArr;

    TextView datetext;
    CardView datelay, attendancetypelay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        //add our layout to parent class frame layout.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        // The inflated layout is attached to the parent's frame, so the findViewById calls below
        // can reach views from both the navigation layout and this screen's layout.
        frameLayout.addView(inflater.inflate(R.layout.mark_attendence, null, false));

        TextView tittxt = (TextView) findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
        // The title text comes from the static Util.toolbarName, so it shows whatever another
        // screen stored there before this one opened.
        tittxt.setText(Util.toolbarName);

        // Topic Name
        Typeface myfont = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");

        tittxt.setTypeface(myfont);

        // Non-cancelable, so the user cannot dismiss it while a request is in flight;
        // showProgressDialog and hideProgressDialog guard every show and dismiss.
        pDialog = new ProgressDialog(ViewAttendanceStaff.this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // Used here only to report a missing connection; it cannot be dismissed by touching
        // outside it.
        alt_Dialog = new AlertDialog.Builder(ViewAttendanceStaff.this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Pressing OK ends this screen and then stops the whole process, so the app closes
                // instead of returning to a previous screen.
                finish();
                System.exit(0);
            }
        });



        // Without a connection no class request is sent, so the class picker never gets a listener
        // and nothing else on the screen loads.
        ConnectionDetector cd = new ConnectionDetector(ViewAttendanceStaff.this.getApplicationContext());
        // Check for internet connection
        if (!cd.isConnectingToInternet()) {
            // Internet Connection is not present
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        } else {
            // Set before the call because getBody and onResponse both branch on this static value.
            Util.commandtype =  "GetClass";
            MarkAttendence();
        }
        // These lookups run after MarkAttendence is queued. That order still works because Volley
        // delivers the response through the main thread's queue, which cannot run until onCreate
        // returns, and by then these views are assigned.
        spinreplas = (TextView) findViewById(R.id.spinreplas);
        datetext = (TextView) findViewById(R.id.datetext);
        spiArr = (LinearLayout) findViewById(R.id.spi_arr);

        datelay = (CardView) findViewById(R.id.linearnew);
        // Does nothing until a date list arrives, when the ViewAttendanceGetDates branch replaces
        // this listener with one that opens the date picker.
        datelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        attendancetypelay = (CardView) findViewById(R.id.attendanceconstantlay);
        attendancetypetxt = (TextView) findViewById(R.id.attendanceconstanttxt);
        // The attendance-type row belongs to the shared layout and stays out of view on this
        // screen.
        attendancetypelay.setVisibility(View.GONE);
        attendancetypetxt.setVisibility(View.GONE);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pager adapter must be set before setupWithViewPager, because the tabs are created
        // from the adapter's pages. setupTabIcons then needs tabs 0 and 1 to exist.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();


        // Capture button clicks
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        Util.Tabselected = "List";
                        break;

                    case 1:
                        Util.Tabselected = "Grid";
                        break;

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        Util.Tabselected = "List";
                        break;

                    case 1:
                        Util.Tabselected = "Grid";
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        Util.Tabselected = "List";
                        break;

                    case 1:

                        Util.Tabselected = "Grid";
                        break;
                }
            }
        });

    }

    // Menu icons are inflated just as they were with actionbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the logout and home actions handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.homeicon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // Logout opens the login screen with CLEAR_TOP and resets the user id to "0". It then
            // commits empty credentials with firstTime set to "yes" to the default preferences and
            // clears the static per-user lists. A toast is shown and Util.logoutflag is raised.
            case R.id.action_logout:
                Intent intent = new Intent(ViewAttendanceStaff.this, LoginScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                Util.UserID = String.valueOf(0);
                Util.UserTypeConst = "";
                Util.bitmapimg = null;
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ViewAttendanceStaff.this);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("userId", Util.UserID);
                editor.putString("firstTime", "yes");
                editor.putString("username", "");
                editor.putString("password", "");
                editor.putString("usertype", Util.UserTypeConst);
                // commit writes synchronously, so the emptied login values are stored before this
                // screen finishes.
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
            // Home routes by the first entry of Util.uaUserTypeConst, so that list must hold at
            // least one entry. STF and STUD go to CiskDashboard with both dashboard flags raised,
            // PRN goes to DashBoard, and any other value leaves the user on this screen.
            case R.id.home_iocn:
                if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                    Util.cisk_dashbord = true;
                    Util.cisk_dashbord_profile = true;
                    startActivity(new Intent(ViewAttendanceStaff.this, CiskDashboard.class));
                    finish();
                } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
                    Util.cisk_dashbord = true;
                    Util.cisk_dashbord_profile = true;
                    startActivity(new Intent(ViewAttendanceStaff.this, CiskDashboard.class));
                    finish();
                } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
                    startActivity(new Intent(ViewAttendanceStaff.this, DashBoard.class));
                    finish();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Add Fragments to Tabs

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_List_View_Staff(), "List");
        adapter.addFragment(new Fragment_Grid_View_Staff(), "Grid");
        viewPager.setAdapter(adapter);
    }

    /**
     * Replaces each tab's default view with an inflated TextView carrying its label and a left
     * icon. It relies on the adapter from setupViewPager having created exactly these two tabs.
     */
    private void setupTabIcons() {
        TextView tabfirst = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabfirst.setText("List");
        tabfirst.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list, 0, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabfirst);

        TextView tabsecond = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabsecond.setText("Grid");
        tabsecond.setCompoundDrawablesWithIntrinsicBounds(R.drawable.grid, 0, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabsecond);

        // The first colour is for unselected tabs and the second for the selected one.
        tabLayout.setTabTextColors(getResources().getColor(R.color.tabcolourunselect), getResources().getColor(R.color.colorPrimary));
    }

    private void showProgressDialog() {
        // The isFinishing check keeps a dialog from being shown on a window that is being torn
        // down. The isShowing check stops repeated calls from stacking dialogs.
        if (this!= null && !isFinishing() && pDialog!= null){
            if (!pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    private void hideProgressDialog() {
        // Mirrors showProgressDialog, so a response arriving after the screen starts finishing
        // does not touch the dialog.
        if (this!= null && !isFinishing() && pDialog!= null) {
            if (pDialog.isShowing()) {

                pDialog.dismiss();
            }
        }
    }

    // Make POST request VolleyLibrary
    private void MarkAttendence() {
        // The dialog stays up until one of the two listeners below hides it, whichever command was
        // sent.
        showProgressDialog();
        // Both commands post to the same path; only the JSON built in getBody and the branch taken
        // on the response differ.
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/CourseAndTimeTable/MarkAttendence", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();

                try {
                    // The server returns the JSON array wrapped as a quoted string. Cutting the
                    // first and last characters removes the outer quotes, and replaceAll removes
                    // every backslash escape. For example, "[{\"ClassID\":\"7\"}]" in quotes
                    // becomes [{"ClassID":"7"}].
                    String responseBody = response.substring(1, response.length() - 1);

                    // The server's empty-result message is matched as plain text after the quotes
                    // are removed, so no array parsing is attempted for it.
                    if (responseBody.toString().equalsIgnoreCase("No details are available.")) {
                        Toast.makeText(ViewAttendanceStaff.this.getApplicationContext(), "No details are available.", Toast.LENGTH_LONG).show();
                        Util.AttDate.clear(); // the date picker must not offer the previous class's days
                    } else {
                        String newtrim = responseBody.toString().replaceAll("\\\\", "");
                        Log.v("Response MarkAttendence", newtrim);
                        JSONArray jsonArray = null;
                        // Text that is not a JSON array throws here and lands in the outer catch,
                        // which shows "Please try again".
                        jsonArray = new JSONArray(newtrim.toString());
                        final int len = jsonArray.length();


                        // Util.commandtype still holds the value set just before this request was
                        // queued.
                        if (Util.commandtype.equalsIgnoreCase("GetClass")) {

                            final ArrayList<String> arrclassName = new ArrayList<String>();
                            final ArrayList<String> arrClassDivMappId = new ArrayList<String>();
                            final ArrayList<String> arrClassJid = new ArrayList<String>();

                            // All three fields are read before any list is appended. An element
                            // missing one of them is therefore skipped whole, and the three lists
                            // stay aligned index by index.
                            for (int i = 0; i < len; i++) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    String ClassID = jsonObject.getString("ClassID");
                                    String ClassName = jsonObject.getString("ClassName");
                                    String ClassDivMappedID = jsonObject.getString("ClassDivMappedID");

                                    arrClassJid.add(ClassID);
                                    arrclassName.add(ClassName);
                                    arrClassDivMappId.add(ClassDivMappedID);


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            // Copies with a prompt entry at index 0; the name copy supplies the
                            // initial prompt text shown in spinreplas.
                            final ArrayList<String> arrclassName1 = new ArrayList<String>(len);
                            arrclassName1.addAll(arrclassName);
                            arrclassName1.add(0, "Select Class");
                            final ArrayList<String> arrClassDivMappId1 = new ArrayList<String>(len);
                            arrClassDivMappId1.addAll(arrClassDivMappId);
                            arrClassDivMappId1.add(0, "0");
                            final ArrayList<String> arrClassJid1 = new ArrayList<String>(len);
                            arrClassJid1.addAll(arrClassJid);
                            arrClassJid1.add(0, "0");

                            if (arrClassDivMappId != null) {
                                spinreplas.setText(arrclassName1.get(0));
                            }

                            // Installed anew on each GetClass response. Each tap opens a
                            // non-cancelable dialog listing the classes, closed by its cancel icon
                            // or by choosing a row.
                            spiArr.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    final Dialog dialog = new Dialog(ViewAttendanceStaff.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCancelable(false);
                                    dialog.setContentView(R.layout.spinner_dailog);
                                    dialog.show();

                                    ListView list1 = (ListView) dialog.findViewById(R.id.listsenddigital);
                                    // The adapter gets the three aligned lists without the prompt
                                    // entry, so a row position p maps directly to index p of each
                                    // list in the click handler.
                                    MyBaseAdpterforclassname myBaseAdpterforemailsenddigital = new MyBaseAdpterforclassname(ViewAttendanceStaff.this, arrClassJid, arrClassDivMappId, arrclassName);
                                    list1.setAdapter(myBaseAdpterforemailsenddigital);

                                    TextView txt = (TextView) dialog.findViewById(R.id.titledialog);
                                    // Topic Name
                                    Typeface myfont = Typeface.createFromAsset(ViewAttendanceStaff.this.getApplicationContext().getAssets(), "Questrial-Regular.ttf");

                                    txt.setTypeface(myfont);
                                    ImageView close = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                    close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });

                                    // Handle the selected class
                                    list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                             // The name and mapping id go into Util; getBody sends
                                             // uClassDivMapID as ClassDivisionID when dates are
                                             // requested.
                                             Util.selectedclassspinner = "";
                                            Util.uClassDivName = arrclassName.get(position);
                                            Util.uClassDivMapID = arrClassDivMappId.get(position);
                                            // A row whose name equals the prompt text clears the
                                            // selection and hides the date card instead of loading
                                            // dates.
                                            if (arrclassName.get(position).equalsIgnoreCase("Select Class")) {

                                                Util.selectedclassspinner = "";
                                                spinreplas.setVisibility(View.VISIBLE);
                                                spinreplas.setText(arrclassName.get(position));
                                                datelay.setVisibility(View.GONE);

                                            } else {


                                                Util.selectedclassspinner = arrclassName.get(position);

                                                // Util.selectedclassspinnerCopy is static and
                                                // remembers the last class across visits. Re-picking
                                                // that class reloads its dates but keeps the student
                                                // lists and date label. When the copy is null,
                                                // equalsIgnoreCase returns false and the next branch
                                                // handles the first pick.
                                                if (Util.selectedclassspinner.equalsIgnoreCase(Util.selectedclassspinnerCopy)) {
                                                    spinreplas.setVisibility(View.VISIBLE);
                                                    spinreplas.setText(Util.selectedclassspinner);
                                                    datelay.setVisibility(View.VISIBLE);
                                                    Util.commandtype = "ViewAttendanceGetDates";
                                                    MarkAttendence();
                                                    dialog.dismiss();
                                                } else if (Util.selectedclassspinnerCopy == null) {
                                                    Util.selectedclassspinnerCopy = Util.selectedclassspinner;
                                                    spinreplas.setVisibility(View.VISIBLE);
                                                    spinreplas.setText(Util.selectedclassspinner);
                                                    datelay.setVisibility(View.VISIBLE);
                                                    Util.commandtype = "ViewAttendanceGetDates";
                                                    Util.AttAttendanceTypeID.clear();
                                                    Util.AttAttendanceType.clear();
                                                    Util.AttStudentCode.clear();
                                                    Util.AttStudentName.clear();
                                                    Util.AttDOB.clear();
                                                    Util.AttStudentID.clear();
                                                    MarkAttendence();
                                                    dialog.dismiss();

                                                } else {
                                                    // A different class: besides emptying the lists, the
                                                    // date label is reset and the tabs and pager are
                                                    // hidden, so no roster shows until a date is picked
                                                    // again.
                                                    Util.selectedclassspinnerCopy = Util.selectedclassspinner;
                                                    spinreplas.setVisibility(View.VISIBLE);
                                                    spinreplas.setText(Util.selectedclassspinner);
                                                    datetext.setText("Select Date");
                                                    tabLayout.setVisibility(View.GONE);
                                                    viewPager.setVisibility(View.GONE);
                                                    Util.AttAttendanceTypeID.clear();
                                                    Util.AttAttendanceType.clear();
                                                    Util.AttStudentCode.clear();
                                                    Util.AttStudentName.clear();
                                                    Util.AttDOB.clear();
                                                    Util.AttStudentID.clear();
                                                    // Set before MarkAttendence, as every call requires,
                                                    // so getBody sends the class's mapping id.
                                                    Util.commandtype = "ViewAttendanceGetDates";
                                                    MarkAttendence();
                                                    dialog.dismiss();
                                                }
                                            }
                                        }
                                    });
                                }
                            });


                        } else if (Util.commandtype.equalsIgnoreCase("ViewAttendanceGetDates")) {

                            // Each dates response shows the date card, even when the list turns
                            // out empty.
                            datelay.setVisibility(View.VISIBLE);

                            final ArrayList<String> Date = new ArrayList<String>();

                            for (int i = 0; i < len; i++) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    // Each date arrives as dd-MM-yyyy text, the pattern used both
                                    // for comparing with today and for parsing in the picker.
                                    String dates = jsonObject.getString("Date");


                                    Date.add(dates);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }


                            // Today's date is formatted with the same pattern, so plain string
                            // equality can find it in the list.
                            SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy");
                            Date now = new Date();
                            String strDate = sdfDate.format(now);


                            String currentDateandTime = strDate;
                            Log.v("currentDateandTime", "" + currentDateandTime);
                            // The whole list is replaced, and the date card's click handler reads
                            // Util.AttDate only when tapped, so the picker always offers the
                            // latest class's days.
                            Util.AttDate.clear();
                            Util.AttDate.addAll(Date);
                            // If today is one of the returned dates, it is preselected without
                            // opening the picker. The display keeps dd-MM-yyyy while
                            // Util.uSelectedDate gets yyyy-MM-dd with zero padding; day 5 of month
                            // 3 is stored here as year-03-05, whereas onDateSet stores it as
                            // year-3-5.
                            for (int i = 0; i < Date.size(); i++) {
                                if (currentDateandTime.equalsIgnoreCase(Date.get(i))) {

                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");

                                    Date dt = null;
                                    String dates = null;
                                    String todate = null;
                                    try {
                                        dt = new SimpleDateFormat("dd-MM-yyyy").parse(Date.get(i)); //convert string to date
                                        dates = sdf.format(dt); // convert date to 'yyyy-MM-dd' format
                                        todate = sdf1.format(dt);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    Util.uSelectedDate = dates;

                                    datetext.setText(todate);

                                    // Preselecting a day empties the per-student lists and the
                                    // chosen attendance type, then shows and rebuilds both tabs
                                    // for the new date.
                                    tabselectedflag = false;
                                    Util.AttAttendanceTypeID.clear();
                                    Util.AttAttendanceType.clear();
                                    Util.AttStudentCode.clear();
                                    Util.AttStudentName.clear();
                                    Util.AttDOB.clear();
                                    Util.AttStudentID.clear();
                                    Util.selectedAttendanceTypespinner = null;
                                    attendancetypetxt.setText("Select Attendence type");

                                    attendancetypetxt.getText().toString().equalsIgnoreCase("Select Attendence type");
                                    tabLayout.setVisibility(View.VISIBLE);
                                    viewPager.setVisibility(View.VISIBLE);
                                    setupViewPager(viewPager);


                                }
                            }
                            // Replaces the placeholder listener. The picker opens at today's date
                            // and is told which days may be chosen.
                            datelay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final java.util.Calendar now = java.util.Calendar.getInstance();
                                    DatePickerDialog dpd = DatePickerDialog.newInstance(
                                            ViewAttendanceStaff.this,
                                            now.get(java.util.Calendar.YEAR),
                                            now.get(java.util.Calendar.MONTH),
                                            now.get(java.util.Calendar.DAY_OF_MONTH)
                                    );
                                    dpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
                                    // Set available date list-dpd
                                    java.util.Calendar[] dates = new java.util.Calendar[Util.AttDate.size()];
                                    for (int i = 0; i < Util.AttDate.size(); i++) {
                                        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd-MM-yyyy");

                                        Date date = null;
                                        try {
                                            date = sdf.parse(Util.AttDate.get(i));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        Log.v("dateTime", "" + String.valueOf(date));
                                        // creating a calendar with the specified date.
                                        java.util.Calendar calender = java.util.Calendar.getInstance();
                                        calender.add(java.util.Calendar.DATE, i);
                                        dates[i] = calender;
                                        calender.setTime(date);
                                    }

                                    // Only the listed days can be picked, and the choice is
                                    // delivered to this activity's onDateSet.
                                    dpd.setSelectableDays(dates);
                                    // The same tag is used in onResume to find the picker again
                                    // after the activity is recreated.
                                    dpd.show(getFragmentManager(), "Datepickerdialog");
                                }
                            });

                        }


                    }


                } catch (JSONException e) {
                    // Only failures outside the per-item loops reach this catch; a bad single item
                    // is skipped inside its loop.
                    Toast.makeText(ViewAttendanceStaff.this.getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is hidden first so the screen is usable again whatever the
                // failure.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                try {
                    hideProgressDialog();
                    NetworkResponse networkResponse = error.networkResponse;
                    // No HTTP response, as on a timeout or dropped connection, gets a retry toast.
                    // When the server did answer, its body is only logged and no message is shown.
                    if (networkResponse == null) {
                        Toast.makeText(ViewAttendanceStaff.this.getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String errorString = new String(error.networkResponse.data, "utf-8") ;
                    // The body is decoded twice, once as UTF-8 and once with the charset from the
                    // response headers (UTF-8 if none). A body that is not JSON ends in the
                    // JSONException log.
                    String errorData = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers,"utf-8"));
                    JSONObject errorObj = new JSONObject(errorString);
                    Log.v("jsonObject",String.valueOf(errorObj));
                    Log.v("jsonObject",errorData);
                } catch (JSONException json) {
                    Log.v("JSONException",String.valueOf(json));
                } catch (UnsupportedEncodingException e1) {
                    Log.v("UnsupportedException",String.valueOf(e1));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        ) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, Object> params = new HashMap<String, Object>();
                if (Util.commandtype.equalsIgnoreCase("ViewAttendanceGetDates")){
                    params.put("SchoolID", Util.SchoolID);
                    params.put("AcademicYear", Util.strAcademicYear);
                    params.put("MonthYear",null);
                    params.put("ClassDivisionID", Util.uClassDivMapID);
                    params.put("StudentID", null);
                    params.put("StudentIDs", null);
                    params.put("StudentAttendanceTypeIDs",null);
                    params.put("AttendanceDate",null);
                    params.put("AttendanceTakenCount",null);
                    params.put("UserID",null);
                    params.put("Command","ViewAttendanceGetDates");
                }else if (Util.commandtype.equalsIgnoreCase("GetClass")) {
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
                }

                Log.v("requestpar", String.valueOf(params));
                // The map is serialized with org.json into the raw request body.
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Tells the server the body is JSON.
                return "application/json; charset=utf-8";
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
    @Override
    public void onBackPressed() {
        // The dashboard flag is raised for every user type. Routing matches the home action, but
        // without the profile flag. For a type other than STF, STUD or PRN, back does nothing,
        // since the default handling is not called.
        Util.cisk_dashbord = true;
        if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
            startActivity(new Intent(ViewAttendanceStaff.this, CiskDashboard.class));
            finish();
        } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
            startActivity(new Intent(ViewAttendanceStaff.this, CiskDashboard.class));
            finish();
        } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
            startActivity(new Intent(ViewAttendanceStaff.this, DashBoard.class));
            finish();
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // The picker fragment is kept by the fragment manager across recreation, but its listener
        // still points at the old activity, so it is pointed at this instance again.
        final DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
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
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker reports months from zero, so one is added. Neither string is zero-padded; day
        // 5 of month index 2 gives 5-3-year for display and year-3-5 for Util.uSelectedDate.
        monthOfYear = monthOfYear + 1;
        String unactualdate = String.valueOf(year + "-" + monthOfYear + "-" + dayOfMonth);
        String selectedDate = String.valueOf(dayOfMonth + "-" + monthOfYear + "-" + year);

        // The string always holds at least its two dashes, so this branch runs on every pick.
        if (unactualdate.length() != 0) {
            Util.uSelectedDate = unactualdate;

            datetext.setText(selectedDate);
            // The previous day's student data is cleared before the tabs are shown and a fresh
            // pager adapter builds both views for the new date.
            Util.AttAttendanceTypeID.clear();
            Util.AttAttendanceType.clear();
            Util.AttStudentCode.clear();
            Util.AttStudentName.clear();
            Util.AttDOB.clear();
            Util.AttStudentID.clear();

            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            setupViewPager(viewPager);
        }

    }
}
