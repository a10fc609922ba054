/*
 * Shows the school's event calendar. On create it POSTs a school-calendar command to the server
 * through Volley and turns the returned JSON array into index-aligned lists of dates, titles,
 * descriptions and type IDs. It then draws one colored marker per event on a CompactCalendarView.
 * Today's events, and later the events of any tapped day, are copied into the
 * newEventtitle/newEventDescription lists and shown through a CalendarAdapter; when there are
 * none, a "no events" text is shown instead. Menu, back and logout actions either route the user
 * by the first user type held in Util or clear the stored session.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.soltarex.android.CISK.SchoolApp.app.AppController;
import com.soltarex.android.CISK.SchoolApp.utils.Const;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds its content inside the frame view of the inherited NavigationActivity layout instead of
 * calling setContentView itself.
 */
public class Calendar extends NavigationActivity {

    private String TAG = java.util.Calendar.class.getSimpleName();
    private TextView txteventnot;
    private TextView txtbar;
    /**
     * Volley Tag
     */
    private String tag_json_obj = "calendar_string";
    private ProgressDialog pDialog;
    /**
     * AlertDialog Initialization
     */
    private AlertDialog alt_Dialog;

    private CompactCalendarView compactCalendarView;
    /**
     * Reset to midnight in onCreate, then reused as a scratch calendar by addEvents and
     * logEventsByMonth, which move it to other dates.
     */
    private java.util.Calendar currentCalender = java.util.Calendar.getInstance(Locale.getDefault());
    private SimpleDateFormat dateFormatForDisplaying = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a", Locale.getDefault());
    /**
     * Month header pattern: a day in January 2018 formats as "Jan - 2018" in an English locale,
     * then is shown uppercased as "JAN - 2018".
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());
    private boolean shouldShow = false;
    CalendarAdapter adapter;
    ListView bookingsListView;
    List<Event> ev = null;

    /**
     * Filled from the server response, and read by a shared index: entry i of each list describes
     * the same event. Eventdate holds dates already rewritten to the dd-MMM-yyyy form that the
     * parsing in addEvents and onDayClick expects.
     */
    ArrayList<String> Eventdate = new ArrayList<>();
    ArrayList<String> Eventtitle = new ArrayList<>();
    ArrayList<String> EventDescription = new ArrayList<>();

    /**
     * The events of the day currently listed (today after loading, later the tapped day).
     * CalendarAdapter keeps these same list objects, so clearing or filling them here changes what
     * the adapter reports.
     */
    ArrayList<String> newEventtitle = new ArrayList<>();
    ArrayList<String> newEventDescription = new ArrayList<>();

    ArrayList<String> newSchoolCalendarEventType = new ArrayList<>();
    /**
     * Type IDs aligned with Eventdate; getEvents turns each one into a marker color.
     */
    ArrayList<String> newEventTypeID = new ArrayList<>();

    private CheckInternet check;
    private ConnectivityManager cm;
    private boolean isConnected;
    /**
     * Today's date with the time of day cleared, set once in onCreate; addEvents compares each
     * event's day string against it.
     */
    Date ddd;
    /**
     * Day string in dd-MMM-yyyy form for the list being shown; CalendarAdapter parses it to fill
     * the date column of every row.
     */
    String dateclick =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the content is added, so the screen is laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout frameLayout = (FrameLayout)findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_calendar_event, null, false);
        frameLayout.addView(view);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        final TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // A title left in Util.toolbarName by another screen takes priority over the default
        // "Calendar".
        if (Util.toolbarName == null) {
            toolbarTitle.setText("Calendar");
        } else {
            toolbarTitle.setText(Util.toolbarName);
        }

        //for Changing the Font....
        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "Questrial-Regular.ttf");
        toolbarTitle.setTypeface(custom_font);

        bookingsListView = (ListView) view.findViewById(R.id.bookings_listview);
        compactCalendarView = (CompactCalendarView) view.findViewById(R.id.compactcalendar_view);

        compactCalendarView.setUseThreeLetterAbbreviation(true);
        compactCalendarView.setFirstDayOfWeek(1);

        compactCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.helpdeskrowcolour2));
        compactCalendarView.shouldDrawIndicatorsBelowSelectedDays(true);


        // Clears the time of day so that ddd stands for the start of today; addEvents only
        // compares formatted day strings, so the day alone decides a match.
        currentCalender.set(java.util.Calendar.HOUR,0);
        currentCalender.set(java.util.Calendar.MINUTE,0);
        currentCalender.set(java.util.Calendar.SECOND,0);
        currentCalender.set(java.util.Calendar.HOUR_OF_DAY,0);
        ddd =currentCalender.getTime();

        final Button prevButton = (Button) view.findViewById(R.id.prev_button);
        final Button nextButton = (Button) view.findViewById(R.id.next_button);

        txtbar = (TextView)view.findViewById(R.id.txttoolbar);
        txteventnot = (TextView)view.findViewById(R.id.eventtxt);


        //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
        //  Progress Dialog Box
        //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // Not cancelable, so the user cannot dismiss it while the request runs; both Volley
        // listeners hide it.
        pDialog.setCancelable(false);

        // Get Connectivity Status........
        cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        check = new CheckInternet(getApplicationContext());

        // Get Internet or Wifi Connectivity Status........
        isConnected = check.isConnected(cm);

        //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
        //  AlertDialog Box Initializing
        //  for Network Connectivity...
        //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
        alt_Dialog = new AlertDialog.Builder(this).create();
        //Setting Dialog Title
        alt_Dialog.setTitle("Error Message");
        //Setting Dialog Icon
        alt_Dialog.setIcon(R.drawable.error);
        //Setting ok button
        alt_Dialog.setButton("OK" , new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog , int which) {
                dialog.dismiss();
            }
        });

        // Check for internet connection
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()){
            SchoolCalendar();

        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }



        // Sets the header before any month scroll or tap happens.
        String monthstring = String.valueOf(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
        txtbar.setText(monthstring.toUpperCase());
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {

                String monthstring = String.valueOf(dateFormatForMonth.format(dateClicked));
                txtbar.setText(monthstring.toUpperCase());
                // Both lists are emptied before the scan so the previous day's events never mix
                // with the tapped day's.
                newEventtitle.clear();
                newEventDescription.clear();

                Log.e("dateClicked" ,""+dateClicked);
                Date datee = null;
                SimpleDateFormat sdf=new SimpleDateFormat("dd-MMM-yyyy");
                String eventType = null;
                // Linear scan over every loaded event, comparing each parsed midnight date with
                // the tapped Date using equals, i.e. the same instant. dateclick is only updated
                // inside this loop, so it keeps its old value when no events are loaded.
                for(int  i=0;i< Eventdate.size();i++) {
                    try {
                        datee = sdf.parse(Eventdate.get(i));
                        System.out.println(datee);
                        dateclick = sdf.format(dateClicked);
                        if (datee.equals(dateClicked)) {
                            newEventtitle.add(Eventtitle.get(i));
                            newEventDescription.add(EventDescription.get(i));
                            // When several events fall on the tapped day, eventType ends up
                            // holding the type of the last one in list order.
                            eventType = newEventTypeID.get(i);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }


                // A day with events gets a transparent selection background, so its colored marker
                // stays visible; a day without events gets the currentdate color.
                if(eventType!=null){
                    compactCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.transparent));
                    ev=getEvents(dateClicked, eventType);
                }else{
                    compactCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.currentdate));
                }



                // Either the list view or the "no events" text is visible, never both.
                if(newEventtitle.size() != 0 && newEventDescription.size() != 0){
                    txteventnot.setVisibility(View.GONE);
                    bookingsListView.setVisibility(View.VISIBLE);
                    // The row date the adapter shows comes from dateclick, the tapped day's
                    // string.
                    adapter = new CalendarAdapter(Calendar.this,datee,dateclick,newEventtitle,newEventDescription);
                    final LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Must run before setAdapter, because getView inflates rows through the
                    // inflater set here.
                    adapter.setinflator(inflator,Calendar.this);
                    bookingsListView.setAdapter(adapter);
                }else {
                    txteventnot.setVisibility(View.VISIBLE);
                    bookingsListView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                String monthstring = String.valueOf(dateFormatForMonth.format(firstDayOfNewMonth));
                txtbar.setText(monthstring.toUpperCase());
            }


        });


        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compactCalendarView.showPreviousMonth();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compactCalendarView.showNextMonth();
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.homeicon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_logout:
                return isLogout();
            case R.id.home_iocn:
                Util.cisk_dashbord = true;
                Util.cisk_dashbord_profile = true;
                // Reads element 0, so the list must hold at least one entry. STF and STUD users go
                // to CiskDashboard and PRN users go to DashBoard; for any other type the screen
                // stays open, but the event is still consumed.
                if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                    Intent in = new Intent(Calendar.this, CiskDashboard.class);
                    startActivity(in);
                    finish();

                } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
                    Intent in = new Intent(Calendar.this, CiskDashboard.class);
                    startActivity(in);
                    finish();

                } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
                    Intent in = new Intent(Calendar.this, DashBoard.class);
                    startActivity(in);
                    finish();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //method for logout
    private boolean isLogout() {
        Intent i = new Intent(Calendar.this, LoginScreen.class);
        // CLEAR_TOP removes activities above an existing LoginScreen instead of stacking a new one
        // on them.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        Util.UserID = String.valueOf(0);
        Util.UserTypeConst = "";
        Util.bitmapimg = null;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        // Stores userId "0" and firstTime "yes", with blank credentials, for the login screen to
        // read on the next start.
        editor.putString("userId", Util.UserID);
        editor.putString("firstTime", "yes");
        editor.putString("username", "");
        editor.putString("password", "");
        editor.putString("usertype", Util.UserTypeConst);

        // commit writes synchronously, so the cleared session is on disk before the activity
        // finishes.
        editor.commit();
        Calendar.this.finish();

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
        Toast.makeText(getApplicationContext(), "Logout Successfully...!!!", Toast.LENGTH_LONG).show();
        Util.logoutflag = true;

        return true;
    }

    @Override
    public void onBackPressed() {
        Util.cisk_dashbord = true;
        Util.cisk_dashbord_profile = true;
        if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
            Intent in = new Intent(Calendar.this, CiskDashboard.class);
            startActivity(in);
            finish();

        } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
            Intent in = new Intent(Calendar.this, CiskDashboard.class);
            startActivity(in);
            finish();

        } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
            Intent in = new Intent(Calendar.this, DashBoard.class);
            startActivity(in);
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
        // Rebuilds the header from the month the calendar currently shows when the activity comes
        // back into view.
        String monthstring = String.valueOf(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
        txtbar.setText(monthstring.toUpperCase());
    }

    private void loadEvents() {
        // The -1 arguments are never read by addEvents.
        addEvents(-1, -1);

    }

    /**
     * Only writes diagnostics to the log. It also moves the shared currentCalender to day 1 of
     * August of the current year.
     */
    private void logEventsByMonth(CompactCalendarView compactCalendarView) {
        currentCalender.setTime(new Date());
        currentCalender.set(java.util.Calendar.DAY_OF_MONTH, 1);
        currentCalender.set(java.util.Calendar.MONTH, java.util.Calendar.AUGUST);
        List<String> dates = new ArrayList<>();
        for (Event e : compactCalendarView.getEventsForMonth(new Date())) {
            dates.add(dateFormatForDisplaying.format(e.getTimeInMillis()));
        }
        Log.d(TAG, "Events for Aug with simple date formatter: " + dates);
        Log.d(TAG, "Events for Aug month using default local and timezone: " + compactCalendarView.getEventsForMonth(currentCalender.getTime()));
    }

    /**
     * Runs once the response has been stored. It adds a colored marker for every loaded event and
     * collects the titles and descriptions of events dated today. It then shows them through a new
     * adapter, or shows the "no events" text.
     */
    private void addEvents(int month, int year) {
        Date datee = null;
        SimpleDateFormat sdf=new SimpleDateFormat("dd-MMM-yyyy");
        for(int i=0;i< Eventdate.size();i++){
            String s = Eventdate.get(i);
            try {
                datee = sdf.parse(s);
                System.out.println(datee);
                String f = sdf.format(datee);
                System.out.println(f);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            currentCalender.setTime(datee);
            currentCalender.add(java.util.Calendar.DATE, i);
            // One single-event list per loaded entry, so a day with three events receives three
            // markers.
            ev=getEvents(datee, newEventTypeID.get(i));
            compactCalendarView.addEvents(ev);
            String date = sdf.format(datee);
            Log.v("date" , String.valueOf(date));

            // dateclick becomes today's string, so the initial list and its row dates describe
            // today.
            dateclick = sdf.format(
                    ddd);
            Log.v("ddd" , String.valueOf(dateclick));
            // Events of today are listed right away
            if(date.equalsIgnoreCase(dateclick)) {
                newEventtitle.add(Eventtitle.get(i));
                newEventDescription.add(EventDescription.get(i));
            }
        }



        // Same show-list or show-text switch as in onDayClick.
        if(newEventtitle.size() != 0 && newEventDescription.size() != 0){
            txteventnot.setVisibility(View.GONE);
            bookingsListView.setVisibility(View.VISIBLE);
            adapter = new CalendarAdapter(this,datee,dateclick,newEventtitle,newEventDescription);
            final LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            adapter.setinflator(inflator,this);
            bookingsListView.setAdapter(adapter);
        }else {
            txteventnot.setVisibility(View.VISIBLE);
            bookingsListView.setVisibility(View.GONE);
        }

    }


    private void loadEventsForYear(int year) {
    }

    /**
     * Maps type IDs "1" to "6" to six fixed RGB colors; any other ID gets opaque white. For
     * example, ID "3" yields one Event colored Color.rgb(255, 240, 66) at date.getTime(). It wraps
     * the result in a list because compactCalendarView.addEvents takes a list.
     */
    private List<Event> getEvents(Date date, String EventTypeID) {
        Log.v("timeInMillis" , String.valueOf(date));
        if(EventTypeID.equalsIgnoreCase("1")) {
            return Arrays.asList(new Event(Color.rgb(175, 217, 158), date.getTime())
            );
        }else if(EventTypeID.equalsIgnoreCase("2")) {
            return Arrays.asList(new Event(Color.rgb(196, 195, 223), date.getTime())
            );
        }else if(EventTypeID.equalsIgnoreCase("3")) {
            return Arrays.asList(new Event(Color.rgb(255, 240, 66), date.getTime())
            );
        }else if(EventTypeID.equalsIgnoreCase("6")) {
            return Arrays.asList(new Event(Color.rgb(65, 208, 243), date.getTime())
            );
        }else if(EventTypeID.equalsIgnoreCase("5")) {
            return Arrays.asList(new Event(Color.rgb(255, 206, 161), date.getTime())
            );
        }else if(EventTypeID.equalsIgnoreCase("4")) {
            return Arrays.asList(new Event(Color.rgb(151, 193, 226), date.getTime())
            );
        }else{
            return Arrays.asList(new Event(Color.argb(255, 255, 255,255), date.getTime())
            );
        }

    }

    /**
     * Method to show Progress bar
     */
    private void showProgressDialog() {
        // These checks avoid showing or dismissing the dialog on an activity that is closing, and
        // avoid showing it twice.
        if (!isFinishing() && pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Method to hide/ dismiss Progress bar
     */
    private void hideProgressDialog()
    {
        if (!isFinishing() && pDialog !=null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Only called from onCreate, so each activity instance loads the calendar once. The request is
     * queued on the app-wide Volley queue under tag_json_obj, and the response is handled on the
     * main thread.
     */
    private void SchoolCalendar() {
        showProgressDialog();
        // POST to the CourseAndTimeTable/SchoolCalendar path under Const.APPLICATION_HOST_URL,
        // with the JSON body built in getBody.
        StringRequest loginReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL+ "/CourseAndTimeTable/SchoolCalendar", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {
                    // The response is a quoted, escaped JSON string
                    String sch = response.substring(1,response.length()-1);
                    // Checked after the surrounding quotes are removed; the match ignores case,
                    // and a match shows a toast and loads nothing.
                    if (sch.toString().equalsIgnoreCase("No details are available.")){
                        Toast.makeText(getApplicationContext(), "No details are available.", Toast.LENGTH_LONG).show();

                    } else {
                        // Turns escaped text into plain JSON. For example, the body
                        // [{\"EventDate\":\"05 Jan 2018\"}] becomes [{"EventDate":"05 Jan 2018"}].
                        // Tab escapes become spaces first; if backslashes were removed first, each
                        // \t would turn into a bare t.
                        String responcestring = sch.toString().replaceAll("\\\\t"," ").replaceAll("\\\\","");
                        Log.v("Response",responcestring);
                        // Malformed text throws JSONException here, which the outer catch turns
                        // into a "Please try again" toast.
                        JSONArray jsonArray = new JSONArray(responcestring.toString());
                        int jal = jsonArray.length();
                        ArrayList<String> EventDate = new ArrayList<>();
                        ArrayList<String> EventTitle = new ArrayList<>();
                        ArrayList<String> EventDescription = new ArrayList<>();
                        ArrayList<String> SchoolCalendarEventType = new ArrayList<>();
                        ArrayList<String> EventTypeID = new ArrayList<>();
                        // getString throws when a key is missing; the inner catch skips the rest
                        // of that entry and the loop continues with the next.
                        for (int i = 0; i < jal; i++) {
                            JSONObject jsnobject = null;
                            try {
                                jsnobject = jsonArray.getJSONObject(i);
                                EventDate.add(jsnobject.getString("EventDate"));
                                EventTitle.add(jsnobject.getString("EventTitle"));
                                EventDescription.add(jsnobject.getString("EventDescription"));
                                SchoolCalendarEventType.add(jsnobject.getString("EventType"));
                                EventTypeID.add(jsnobject.getString("EventTypeID"));

                                String eventDATE = EventDate.get(i);
                                // Runs of whitespace become one hyphen, e.g. "05 Jan 2018" becomes
                                // "05-Jan-2018", which matches the dd-MMM-yyyy parser.
                                String newEventDATE = eventDATE.replaceAll("\\s+", "-");
                                Eventdate.add(newEventDATE);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.v("EventDate" , String.valueOf(Eventdate));
                        Log.v("EventTitle" , String.valueOf(EventTitle));
                        Log.v("EventDescription" , String.valueOf(EventDescription));
                        Log.v("SchoolCalendarEventType" , String.valueOf(SchoolCalendarEventType));
                        Log.v("EventTypeID" , String.valueOf(EventTypeID));

                        // Appended to the activity's lists instead of replacing them, after all
                        // entries have been read.
                        Eventtitle.addAll(EventTitle);
                        // The local EventDescription list shadows the field of the same name, so
                        // the field is reached through Calendar.this.
                        Calendar.this.EventDescription.addAll(EventDescription);
                        newSchoolCalendarEventType.addAll(SchoolCalendarEventType);
                        newEventTypeID.addAll(EventTypeID);

                        if (Eventdate != null) {
                            // Markers are added first; invalidate then redraws the calendar so
                            // they appear without waiting for another layout pass.
                            loadEvents();
                            loadEventsForYear(2017);
                            compactCalendarView.invalidate();
                            logEventsByMonth(compactCalendarView);
                        }
                  }
                } catch (JSONException e){
                    Toast.makeText(getApplicationContext(),"Please try again ",Toast.LENGTH_LONG).show();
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

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                JSONObject js = null;
                Map<String, String> params = new HashMap<String, String>();
                params.put("SchoolID" , Util.SchoolID);
                params.put("AcademicYear" , Util.strAcademicYear);
                params.put("Command" , "GET_SCHOOLCALENDAR");
                params.put("UserID" , Util.strUserID);
                Log.v("requestpar", String.valueOf(params));
                js = new JSONObject(params);
                return js.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return  "application/json; charset=utf-8";
            }
        };
        // Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(loginReq,tag_json_obj);
    }

}
