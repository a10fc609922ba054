/*
 * Shows one weekday's periods from a timetable fetched from the server, drawn inside the frame of
 * the navigation screen this activity extends. onCreate builds the views and, when a connection is
 * detected, starts CourseAndTimeTable. Its response handler parses the JSON rows, stable-sorts
 * them by start time into shared Util column lists, assigns the today field and then picks the
 * first day to show. The six weekday tabs move the header date and rebuild the list from those
 * same Util lists, with AdpterTimeTable drawing one row per period from a single day column. The
 * tab handlers switch on today, so they rely on the response handler having run first; logout and
 * back navigation reset Util state or route to a dashboard chosen by the stored user type.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parsed timetable lives in static Util lists rather than in fields, so the tab listeners, the
 * response handler and every adapter read the same shared columns. The fields below hold only
 * views, dialogs and the date scratch values that each tab handler overwrites.
 */
public class TimeTables extends NavigationActivity {
    /**
     * Gets a brand-new AdpterTimeTable each time a day is shown. Nothing carries over between
     * adapters except the Util lists they wrap.
     */
    private ListView list;
    /**
     * today is the English weekday name of the current date; it is assigned only in the response
     * handler and read by every tab switch. goal and goaldayname receive the date the header was
     * moved to, as month/day/year text and as a weekday name.
     */
    String today,yr,month,dt,goal,goaldayname;
    /**
     * idDay, idDate and idMonthyr form the header: weekday name, two-digit day of month, and
     * "month year". The six txt labels are the day tabs, and emptytext replaces the list when
     * there is nothing to show.
     */
    TextView txtMonday,txtSaturday,idDay,idDate,idMonthyr,emptytext,txtFriday,txtTuesday,txtWednesday,txtThursday;
    /**
     * Scratch state rewritten by every tab handler. cal is a fresh Calendar for the current
     * moment, shifted by the handler's day offset, and newdateset is its Date; every header part
     * is formatted from newdateset.
     */
    Calendar cal;
    Date newdateset;
    /**
     * Of these, only newDateFormat is assigned, and only by the Monday branches; every other
     * branch builds a local formatter.
     */
    SimpleDateFormat newdateFormate,newDateFormat,dayFormate;
    /**
     * Created once in onCreate and reused for the no-connection message. Its OK button ends the
     * app instead of only closing the dialog.
     */
    private AlertDialog alt_Dialog;
    /**
     * Loading dialog shown while the timetable request is in flight. showProgressDialog and
     * hideProgressDialog guard every show and dismiss.
     */
    private ProgressDialog pDialog;
    private String TAG = TimeTables.class.getSimpleName();
    /**
     * Tag given to the request queue along with the timetable request.
     */
    private String tag_json_obj = "timetable_string";
    /**
     * Holds the day tabs and the header. It is hidden together with the list when the server
     * replies that no timetable exists.
     */
    LinearLayout allLayout;
    /**
     * Steps run in a fixed order. The layout must be inflated into R.id.frame before any
     * findViewById, because every view looked up below lives in that content. pDialog and
     * alt_Dialog must exist before CourseAndTimeTable or the offline branch can show them. The tab
     * listeners are attached last and only do useful work once the response handler has set today.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar, so the header and tabs use the whole screen
        // height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflating with a null root and adding the view by hand gives it FrameLayout's default
        // params, which are match_parent both ways, so the timetable content fills the frame.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_timetable_new, null, false);
        frameLayout.addView(contentView);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Not cancelable, so the user cannot dismiss it by tapping back while the request runs.
        // Only hideProgressDialog, called from either Volley listener, closes it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // A non-null Util.toolbarName replaces the default "Time Table" title, so whatever sets it
        // controls the heading of this screen.
        if(Util.toolbarName == null){
            title.setText("Time Table");
        }else{
            title.setText(Util.toolbarName);
        }
        // The toolbar title and the five tabs from Monday to Friday get the Questrial asset font.
        // txtSaturday is not given a typeface here and keeps whatever its layout sets.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"Questrial-Regular.ttf");
        title.setTypeface(typeface);

        emptytext=(TextView)findViewById(R.id.emptytext);

        allLayout = (LinearLayout) findViewById(R.id.allLayout);

        txtMonday = (TextView) findViewById(R.id.txtMonday);
        txtTuesday = (TextView) findViewById(R.id.txtTuesday);
        txtWednesday = (TextView) findViewById(R.id.txtWednesday);
        txtThursday = (TextView) findViewById(R.id.txtThursday);
        txtFriday = (TextView) findViewById(R.id.txtFriday);
        txtSaturday = (TextView) findViewById(R.id.txtSaturday);

        // Header views. The response handler and every tab handler write all three together, so
        // they always describe one single date.
        idDay = (TextView)findViewById(R.id.idDay);
        idDate = (TextView)findViewById(R.id.idDate);
        idMonthyr = (TextView)findViewById(R.id.idMonthYr);

        emptytext.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        txtMonday.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        txtTuesday.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        txtWednesday.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        txtThursday.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        txtFriday.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        idDay.setTypeface(Typeface.createFromAsset(getAssets(), "playr.ttf"));
        idDate.setTypeface(Typeface.createFromAsset(getAssets(), "impact.ttf"));
        idMonthyr.setTypeface(Typeface.createFromAsset(getAssets(), "playr.ttf"));

        // The list whose adapter is replaced whenever a day is chosen.
        list = (ListView) findViewById(R.id.listTT);

        // The dialog is built up front so the offline branch below only has to set a message and
        // show it. setCanceledOnTouchOutside(false) leaves the OK button as the way out.
        alt_Dialog = new AlertDialog.Builder(TimeTables.this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        // OK first finishes this activity and then ends the process with System.exit(0). The app
        // stops instead of returning to an earlier screen, so a tap here while offline closes
        // everything.
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);
            }
        });

        // The request starts only when ConnectionDetector reports a connection. Otherwise the
        // error dialog appears, nothing is fetched, and today stays unassigned.
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            CourseAndTimeTable();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        // Each of the six tab listeners runs the same three steps. It moves the header to the
        // tapped weekday, highlights that tab green with white text while resetting the other
        // five, and then rebuilds the list from that day's Util column.
        txtMonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                idDay.equals("Saturday");
                // move the header date from today to the chosen weekday
                switch (today) {
                    // The offset is the tapped weekday minus today, with Monday to Saturday
                    // counted 0 to 5. On Sunday and Saturday it counts forward to the coming week
                    // instead. Here, tapping Monday on Monday adds 0 and keeps today's date.
                    case "Monday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 0);
                        newdateset = cal.getTime();
                        // One formatter is reused by swapping patterns on the same Date. EEEE
                        // gives the weekday name, MMMM the month name, yyyy the year and dd the
                        // zero-padded day, so a 5th becomes "05". None of these formatters is
                        // given a Locale, so header names follow the device language, while today
                        // itself is English.
                        newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("EEEE");
                        String dayoftheweek = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("MMMM");
                        String month = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("yyyy");
                        String year = newDateFormat.format(newdateset);
                        // Month and year are joined with a space, so the header reads "March
                        // 2024"-style text in the device language.
                        idMonthyr.setText(month + " " + year);

                        newDateFormat.applyPattern("dd");
                        String clockset = newDateFormat.format(newdateset);
                        idDate.setText(clockset);
                        idDay.setText(dayoftheweek);
                        break;
                    // On a Sunday the next Monday is one day ahead. +1 gives the same Monday that
                    // the first load shows for a Sunday.
                    case "Sunday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 1);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat8 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat8.format(newdateset);
                        newDateFormat8.applyPattern("EEEE");
                        String dayoftheweka = newDateFormat8.format(newdateset);
                        newDateFormat8.applyPattern("MMMM");
                        String mnth = newDateFormat8.format(newdateset);
                        newDateFormat8.applyPattern("yyyy");
                        String yeara = newDateFormat8.format(newdateset);
                        idMonthyr.setText(mnth + " " + yeara);

                        newDateFormat8.applyPattern("dd");
                        String tym = newDateFormat8.format(newdateset);
                        idDate.setText(tym);
                        idDay.setText(dayoftheweka);
                        break;
                    // Tuesday -1, Wednesday -2, Thursday -3 and Friday -4 all step back to the
                    // Monday of the current week. On a Thursday the 10th, tapping Monday shows the
                    // 7th.
                    case "Tuesday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, -1);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat9 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = newDateFormat9.format(newdateset);
                        newDateFormat9.applyPattern("EEEE");
                        String dayoftheweek8 = newDateFormat9.format(newdateset);
                        newDateFormat9.applyPattern("MMMM");
                        String month8 = newDateFormat9.format(newdateset);
                        newDateFormat9.applyPattern("yyyy");
                        String year8 = newDateFormat9.format(newdateset);
                        idMonthyr.setText(month8 + " " + year8);

                        newDateFormat9.applyPattern("dd");
                        String clockset8 = newDateFormat9.format(newdateset);
                        idDate.setText(clockset8);
                        idDay.setText(dayoftheweek8);
                        break;
                    case "Wednesday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, -2);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat10 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = newDateFormat10.format(newdateset);
                        newDateFormat10.applyPattern("EEEE");
                        String dayoftheweek9 = newDateFormat10.format(newdateset);
                        newDateFormat10.applyPattern("MMMM");
                        String month9 = newDateFormat10.format(newdateset);
                        newDateFormat10.applyPattern("yyyy");
                        String year9 = newDateFormat10.format(newdateset);
                        idMonthyr.setText(month9 + " " + year9);

                        newDateFormat10.applyPattern("dd");
                        String clockset9 = newDateFormat10.format(newdateset);
                        idDate.setText(clockset9);
                        idDay.setText(dayoftheweek9);
                        break;
                    case "Thursday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, -3);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat11 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = newDateFormat11.format(newdateset);
                        newDateFormat11.applyPattern("EEEE");
                        String dayoftheweek11 = newDateFormat11.format(newdateset);
                        newDateFormat11.applyPattern("MMMM");
                        String month11 = newDateFormat11.format(newdateset);
                        newDateFormat11.applyPattern("yyyy");
                        String year11 = newDateFormat11.format(newdateset);
                        idMonthyr.setText(month11 + " " + year11);

                        newDateFormat11.applyPattern("dd");
                        String clockset11 = newDateFormat11.format(newdateset);
                        idDate.setText(clockset11);
                        idDay.setText(dayoftheweek11);
                        break;
                    case "Friday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, -4);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat12 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = newDateFormat12.format(newdateset);
                        newDateFormat12.applyPattern("EEEE");
                        String dayoftheweek12 = newDateFormat12.format(newdateset);
                        newDateFormat12.applyPattern("MMMM");
                        String month12 = newDateFormat12.format(newdateset);
                        newDateFormat12.applyPattern("yyyy");
                        String year12 = newDateFormat12.format(newdateset);
                        idMonthyr.setText(month12 + " " + year12);

                        newDateFormat12.applyPattern("dd");
                        String clockset12 = newDateFormat12.format(newdateset);
                        idDate.setText(clockset12);
                        idDay.setText(dayoftheweek12);
                        break;
                    // On Saturday, +2 jumps forward to the following Monday rather than back five
                    // days. Calendar.add carries over month ends, so a Saturday on the 31st of a
                    // 31-day month leads to day 02 and the next month's name.
                    case "Saturday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 2);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat1 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = newDateFormat1.format(newdateset);
                        newDateFormat1.applyPattern("EEEE");
                        String daysat = newDateFormat1.format(newdateset);
                        newDateFormat1.applyPattern("MMMM");
                        String mm = newDateFormat1.format(newdateset);
                        newDateFormat1.applyPattern("yyyy");
                        String ye = newDateFormat1.format(newdateset);
                        idMonthyr.setText(mm + " " + ye);

                        newDateFormat1.applyPattern("dd");
                        String cl = newDateFormat1.format(newdateset);
                        idDate.setText(cl);
                        idDay.setText(daysat);
                        break;
                    default:
                        break;
                }
                // The tapped tab is the only green one. The other five go back to day_bg1 with
                // black1 text, so no earlier highlight remains.
                txtMonday.setBackgroundColor(getResources().getColor(R.color.green));
                txtMonday.setTextColor(getResources().getColor(R.color.white));

                txtTuesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtTuesday.setTextColor(getResources().getColor(R.color.black1));

                txtWednesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtWednesday.setTextColor(getResources().getColor(R.color.black1));

                txtThursday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtThursday.setTextColor(getResources().getColor(R.color.black1));

                txtFriday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtFriday.setTextColor(getResources().getColor(R.color.black1));

                txtSaturday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtSaturday.setTextColor(getResources().getColor(R.color.black1));

                // The reorder loop fills every Util day column in step, so uMonday has one entry
                // per period. Size zero means the response held no periods, and then the list
                // keeps whatever adapter it already had.
                if (Util.uMonday.size() != 0){
                    // Students get the seven-argument adapter, which carries section and shift so
                    // getView can turn fixed break slots into break rows. Every other user type
                    // gets the five-argument one.
                    if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                        // The chosen day's column goes into the adapter's Monday parameter. The
                        // adapter draws whichever single column it is handed, and later tabs pass
                        // uTuesday and so on in the same place.
                        AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(), Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uMonday, Util.uSectionName, Util.uShift);
                        adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), getApplicationContext());
                        list.setAdapter(adpterTimeTable);
                        adpterTimeTable.notifyDataSetChanged();
                    } else {
                        AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(), Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uMonday);
                        adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), getApplicationContext());
                        list.setAdapter(adpterTimeTable);
                        adpterTimeTable.notifyDataSetChanged();
                    }
                }

            }
        });
        // Same three steps as the Monday tab, with every offset one day later. Monday +1, Tuesday
        // 0, Wednesday -1, Thursday -2 and Friday -3 land on this week's Tuesday.
        txtTuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (today) {
                    // On Sunday, +2 reaches Tuesday, in the same week as the Monday that a Sunday
                    // load displays.
                    case "Sunday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 2);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat8 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat8.format(newdateset);
                        newDateFormat8.applyPattern("EEEE");
                        String dayoftheweek7 = newDateFormat8.format(newdateset);
                        newDateFormat8.applyPattern("MMMM");
                        String mnth7 = newDateFormat8.format(newdateset);
                        newDateFormat8.applyPattern("yyyy");
                        String yeara7 = newDateFormat8.format(newdateset);
                        idMonthyr.setText(mnth7 + " " + yeara7);

                        newDateFormat8.applyPattern("dd");
                        String tym7 = newDateFormat8.format(newdateset);
                        idDate.setText(tym7);
                        idDay.setText(dayoftheweek7);
                        break;
                    case "Monday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 1);
                        newdateset = cal.getTime();
                        newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("EEEE");
                        String dayoftheweek = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("MMMM");
                        String month = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("yyyy");
                        String year = newDateFormat.format(newdateset);
                        idMonthyr.setText(month + " " + year);

                        newDateFormat.applyPattern("dd");
                        String clockset = newDateFormat.format(newdateset);
                        idDate.setText(clockset);
                        idDay.setText(dayoftheweek);
                        break;
                    case "Wednesday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, -1);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat10 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = newDateFormat10.format(newdateset);
                        newDateFormat10.applyPattern("EEEE");
                        String dayoftheweek9 = newDateFormat10.format(newdateset);
                        newDateFormat10.applyPattern("MMMM");
                        String month9 = newDateFormat10.format(newdateset);
                        newDateFormat10.applyPattern("yyyy");
                        String year9 = newDateFormat10.format(newdateset);
                        idMonthyr.setText(month9 + " " + year9);

                        newDateFormat10.applyPattern("dd");
                        String clockset9 = newDateFormat10.format(newdateset);
                        idDate.setText(clockset9);
                        idDay.setText(dayoftheweek9);
                        break;
                    // An offset of 0 keeps today's date, so tapping the current weekday brings
                    // back the header the first load set.
                    case "Tuesday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 0);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat9 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = newDateFormat9.format(newdateset);
                        newDateFormat9.applyPattern("EEEE");
                        String dayoftheweek8 = newDateFormat9.format(newdateset);
                        newDateFormat9.applyPattern("MMMM");
                        String month8 = newDateFormat9.format(newdateset);
                        newDateFormat9.applyPattern("yyyy");
                        String year8 = newDateFormat9.format(newdateset);
                        idMonthyr.setText(month8 + " " + year8);

                        newDateFormat9.applyPattern("dd");
                        String clockset8 = newDateFormat9.format(newdateset);
                        idDate.setText(clockset8);
                        idDay.setText(dayoftheweek8);
                        break;
                    case "Thursday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, -2);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat11 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = newDateFormat11.format(newdateset);
                        newDateFormat11.applyPattern("EEEE");
                        String dayoftheweek11 = newDateFormat11.format(newdateset);
                        newDateFormat11.applyPattern("MMMM");
                        String month11 = newDateFormat11.format(newdateset);
                        newDateFormat11.applyPattern("yyyy");
                        String year11 = newDateFormat11.format(newdateset);
                        idMonthyr.setText(month11 + " " + year11);

                        newDateFormat11.applyPattern("dd");
                        String clockset11 = newDateFormat11.format(newdateset);
                        idDate.setText(clockset11);
                        idDay.setText(dayoftheweek11);
                        break;
                    case "Friday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, -3);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat12 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = newDateFormat12.format(newdateset);
                        newDateFormat12.applyPattern("EEEE");
                        String dayoftheweek12 = newDateFormat12.format(newdateset);
                        newDateFormat12.applyPattern("MMMM");
                        String month12 = newDateFormat12.format(newdateset);
                        newDateFormat12.applyPattern("yyyy");
                        String year12 = newDateFormat12.format(newdateset);
                        idMonthyr.setText(month12 + " " + year12);

                        newDateFormat12.applyPattern("dd");
                        String clockset12 = newDateFormat12.format(newdateset);
                        idDate.setText(clockset12);
                        idDay.setText(dayoftheweek12);
                        break;
                    // On Saturday, +3 lands on the next Tuesday, so every tab tapped on a Saturday
                    // except Saturday itself points into the coming week.
                    case "Saturday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 3);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat1 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = newDateFormat1.format(newdateset);
                        newDateFormat1.applyPattern("EEEE");
                        String daysat = newDateFormat1.format(newdateset);
                        newDateFormat1.applyPattern("MMMM");
                        String mm = newDateFormat1.format(newdateset);
                        newDateFormat1.applyPattern("yyyy");
                        String ye = newDateFormat1.format(newdateset);
                        idMonthyr.setText(mm + " " + ye);

                        newDateFormat1.applyPattern("dd");
                        String cl = newDateFormat1.format(newdateset);
                        idDate.setText(cl);
                        idDay.setText(daysat);
                        break;
                    default:
                        break;
                }

                // Tuesday turns green and the other five tabs reset, so only one tab is ever
                // highlighted.
                txtTuesday.setBackgroundColor(getResources().getColor(R.color.green));
                txtTuesday.setTextColor(getResources().getColor(R.color.white));

                txtMonday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtMonday.setTextColor(getResources().getColor(R.color.black1));

                txtWednesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtWednesday.setTextColor(getResources().getColor(R.color.black1));

                txtThursday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtThursday.setTextColor(getResources().getColor(R.color.black1));

                txtFriday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtFriday.setTextColor(getResources().getColor(R.color.black1));

                txtSaturday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtSaturday.setTextColor(getResources().getColor(R.color.black1));

                // All day columns have the same length, so this check is really "were any periods
                // returned". When there are none, nothing is rebuilt and the previous day's rows
                // stay on screen.
                if (Util.uTuesday.size() != 0){

                    if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                        AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(), Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uTuesday, Util.uSectionName, Util.uShift);
                        adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), getApplicationContext());
                        list.setAdapter(adpterTimeTable);
                    } else {
                        AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(), Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uTuesday);
                        adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), getApplicationContext());
                        list.setAdapter(adpterTimeTable);
                    }
                }
            }
        });
        // Wednesday tab. The offsets are Sunday +3, Monday +2, Tuesday +1, Wednesday 0, Thursday
        // -1, Friday -2 and Saturday +4.
        txtWednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (today) {
                    case "Sunday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 3);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat8 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat8.format(newdateset);
                        newDateFormat8.applyPattern("EEEE");
                        String dayoftheweek7 = newDateFormat8.format(newdateset);
                        newDateFormat8.applyPattern("MMMM");
                        String mnth7 = newDateFormat8.format(newdateset);
                        newDateFormat8.applyPattern("yyyy");
                        String yeara7 = newDateFormat8.format(newdateset);
                        idMonthyr.setText(mnth7 + " " + yeara7);

                        newDateFormat8.applyPattern("dd");
                        String tym7 = newDateFormat8.format(newdateset);
                        idDate.setText(tym7);
                        idDay.setText(dayoftheweek7);
                        break;
                    case "Monday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 2);
                        newdateset = cal.getTime();
                        newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("EEEE");
                        String dayoftheweek = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("MMMM");
                        String month = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("yyyy");
                        String year = newDateFormat.format(newdateset);
                        idMonthyr.setText(month + " " + year);

                        newDateFormat.applyPattern("dd");
                        String clockset = newDateFormat.format(newdateset);
                        idDate.setText(clockset);
                        idDay.setText(dayoftheweek);
                        break;
                    case "Tuesday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 1);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat9 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat9.format(newdateset);
                        newDateFormat9.applyPattern("EEEE");
                        String dayoftheweek8 = newDateFormat9.format(newdateset);
                        newDateFormat9.applyPattern("MMMM");
                        String month8 = newDateFormat9.format(newdateset);
                        newDateFormat9.applyPattern("yyyy");
                        String year8 = newDateFormat9.format(newdateset);
                        idMonthyr.setText(month8 + " " + year8);

                        newDateFormat9.applyPattern("dd");
                        String clockset8 = newDateFormat9.format(newdateset);
                        idDate.setText(clockset8);
                        idDay.setText(dayoftheweek8);
                        break;
                    // Wednesday tapped on a Wednesday: offset 0 leaves the header on today.
                    case "Wednesday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 0);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat10 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat10.format(newdateset);
                        newDateFormat10.applyPattern("EEEE");
                        String dayoftheweek9 = newDateFormat10.format(newdateset);
                        newDateFormat10.applyPattern("MMMM");
                        String month9 = newDateFormat10.format(newdateset);
                        newDateFormat10.applyPattern("yyyy");
                        String year9 = newDateFormat10.format(newdateset);
                        idMonthyr.setText(month9 + " " + year9);

                        newDateFormat10.applyPattern("dd");
                        String clockset9 = newDateFormat10.format(newdateset);
                        idDate.setText(clockset9);
                        idDay.setText(dayoftheweek9);
                        break;
                    case "Thursday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, -1);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat11 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat11.format(newdateset);
                        newDateFormat11.applyPattern("EEEE");
                        String dayoftheweek11 = newDateFormat11.format(newdateset);
                        newDateFormat11.applyPattern("MMMM");
                        String month11 = newDateFormat11.format(newdateset);
                        newDateFormat11.applyPattern("yyyy");
                        String year11 = newDateFormat11.format(newdateset);
                        idMonthyr.setText(month11 + " " + year11);

                        newDateFormat11.applyPattern("dd");
                        String clockset11 = newDateFormat11.format(newdateset);
                        idDate.setText(clockset11);
                        idDay.setText(dayoftheweek11);
                        break;
                    case "Friday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, -2);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat12 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat12.format(newdateset);
                        newDateFormat12.applyPattern("EEEE");
                        String dayoftheweek12 = newDateFormat12.format(newdateset);
                        newDateFormat12.applyPattern("MMMM");
                        String month12 = newDateFormat12.format(newdateset);
                        newDateFormat12.applyPattern("yyyy");
                        String year12 = newDateFormat12.format(newdateset);
                        idMonthyr.setText(month12 + " " + year12);

                        newDateFormat12.applyPattern("dd");
                        String clockset12 = newDateFormat12.format(newdateset);
                        idDate.setText(clockset12);
                        idDay.setText(dayoftheweek12);
                        break;
                    // On a Saturday, +4 reaches the Wednesday after the weekend.
                    case "Saturday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 4);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat1 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat1.format(newdateset);
                        newDateFormat1.applyPattern("EEEE");
                        String daysat = newDateFormat1.format(newdateset);
                        newDateFormat1.applyPattern("MMMM");
                        String mm = newDateFormat1.format(newdateset);
                        newDateFormat1.applyPattern("yyyy");
                        String ye = newDateFormat1.format(newdateset);
                        idMonthyr.setText(mm + " " + ye);

                        newDateFormat1.applyPattern("dd");
                        String cl = newDateFormat1.format(newdateset);
                        idDate.setText(cl);
                        idDay.setText(daysat);
                        break;
                    default:
                        break;
                }

                // Highlights Wednesday and clears the other five tabs back to the default colours.
                txtWednesday.setBackgroundColor(getResources().getColor(R.color.green));
                txtWednesday.setTextColor(getResources().getColor(R.color.white));

                txtMonday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtMonday.setTextColor(getResources().getColor(R.color.black1));

                txtTuesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtTuesday.setTextColor(getResources().getColor(R.color.black1));

                txtThursday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtThursday.setTextColor(getResources().getColor(R.color.black1));

                txtFriday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtFriday.setTextColor(getResources().getColor(R.color.black1));

                txtSaturday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtSaturday.setTextColor(getResources().getColor(R.color.black1));

                // Rebuilds the list from uWednesday when the timetable has periods. Students again
                // get section and shift for break detection.
                if (Util.uWednesday.size() != 0){

                    if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                        AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(), Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uWednesday, Util.uSectionName, Util.uShift);
                        adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), getApplicationContext());
                        list.setAdapter(adpterTimeTable);
                    } else {
                        AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(), Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uWednesday);
                        adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), getApplicationContext());
                        list.setAdapter(adpterTimeTable);
                    }
                }
            }
        });
        // Thursday tab. The offsets are Sunday +4, Monday +3, Tuesday +2, Wednesday +1, Thursday
        // 0, Friday -1 and Saturday +5.
        txtThursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (today) {
                    case "Sunday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 4);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat8 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat8.format(newdateset);
                        newDateFormat8.applyPattern("EEEE");
                        String dayoftheweek7 = newDateFormat8.format(newdateset);
                        newDateFormat8.applyPattern("MMMM");
                        String mnth7 = newDateFormat8.format(newdateset);
                        newDateFormat8.applyPattern("yyyy");
                        String yeara7 = newDateFormat8.format(newdateset);
                        idMonthyr.setText(mnth7 + " " + yeara7);

                        newDateFormat8.applyPattern("dd");
                        String tym7 = newDateFormat8.format(newdateset);
                        idDate.setText(tym7);
                        idDay.setText(dayoftheweek7);
                        break;
                    case "Monday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 3);
                        newdateset = cal.getTime();
                        newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("EEEE");
                        String dayoftheweek = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("MMMM");
                        String month = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("yyyy");
                        String year = newDateFormat.format(newdateset);
                        idMonthyr.setText(month + " " + year);

                        newDateFormat.applyPattern("dd");
                        String clockset = newDateFormat.format(newdateset);
                        idDate.setText(clockset);
                        idDay.setText(dayoftheweek);
                        break;
                    case "Tuesday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 2);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat9 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat9.format(newdateset);
                        newDateFormat9.applyPattern("EEEE");
                        String dayoftheweek8 = newDateFormat9.format(newdateset);
                        newDateFormat9.applyPattern("MMMM");
                        String month8 = newDateFormat9.format(newdateset);
                        newDateFormat9.applyPattern("yyyy");
                        String year8 = newDateFormat9.format(newdateset);
                        idMonthyr.setText(month8 + " " + year8);

                        newDateFormat9.applyPattern("dd");
                        String clockset8 = newDateFormat9.format(newdateset);
                        idDate.setText(clockset8);
                        idDay.setText(dayoftheweek8);
                        break;
                    case "Wednesday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 1);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat10 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat10.format(newdateset);
                        newDateFormat10.applyPattern("EEEE");
                        String dayoftheweek9 = newDateFormat10.format(newdateset);
                        newDateFormat10.applyPattern("MMMM");
                        String month9 = newDateFormat10.format(newdateset);
                        newDateFormat10.applyPattern("yyyy");
                        String year9 = newDateFormat10.format(newdateset);
                        idMonthyr.setText(month9 + " " + year9);

                        newDateFormat10.applyPattern("dd");
                        String clockset9 = newDateFormat10.format(newdateset);
                        idDate.setText(clockset9);
                        idDay.setText(dayoftheweek9);
                        break;
                    // Thursday on a Thursday keeps today's date.
                    case "Thursday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 0);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat11 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat11.format(newdateset);
                        newDateFormat11.applyPattern("EEEE");
                        String dayoftheweek11 = newDateFormat11.format(newdateset);
                        newDateFormat11.applyPattern("MMMM");
                        String month11 = newDateFormat11.format(newdateset);
                        newDateFormat11.applyPattern("yyyy");
                        String year11 = newDateFormat11.format(newdateset);
                        idMonthyr.setText(month11 + " " + year11);

                        newDateFormat11.applyPattern("dd");
                        String clockset11 = newDateFormat11.format(newdateset);
                        idDate.setText(clockset11);
                        idDay.setText(dayoftheweek11);
                        break;
                    case "Friday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, -1);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat12 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat12.format(newdateset);
                        newDateFormat12.applyPattern("EEEE");
                        String dayoftheweek12 = newDateFormat12.format(newdateset);
                        newDateFormat12.applyPattern("MMMM");
                        String month12 = newDateFormat12.format(newdateset);
                        newDateFormat12.applyPattern("yyyy");
                        String year12 = newDateFormat12.format(newdateset);
                        idMonthyr.setText(month12 + " " + year12);

                        newDateFormat12.applyPattern("dd");
                        String clockset12 = newDateFormat12.format(newdateset);
                        idDate.setText(clockset12);
                        idDay.setText(dayoftheweek12);
                        break;
                    // On a Saturday, +5 moves ahead to the following Thursday.
                    case "Saturday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 5);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat1 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat1.format(newdateset);
                        newDateFormat1.applyPattern("EEEE");
                        String daysat = newDateFormat1.format(newdateset);
                        newDateFormat1.applyPattern("MMMM");
                        String mm = newDateFormat1.format(newdateset);
                        newDateFormat1.applyPattern("yyyy");
                        String ye = newDateFormat1.format(newdateset);
                        idMonthyr.setText(mm + " " + ye);

                        newDateFormat1.applyPattern("dd");
                        String cl = newDateFormat1.format(newdateset);
                        idDate.setText(cl);
                        idDay.setText(daysat);
                        break;
                    default:
                        break;
                }

                // Thursday becomes the single green tab.
                txtThursday.setBackgroundColor(getResources().getColor(R.color.green));
                txtThursday.setTextColor(getResources().getColor(R.color.white));

                txtMonday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtMonday.setTextColor(getResources().getColor(R.color.black1));

                txtTuesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtTuesday.setTextColor(getResources().getColor(R.color.black1));

                txtWednesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtWednesday.setTextColor(getResources().getColor(R.color.black1));

                txtFriday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtFriday.setTextColor(getResources().getColor(R.color.black1));

                txtSaturday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtSaturday.setTextColor(getResources().getColor(R.color.black1));

                // Thursday's column feeds the adapter, with the same student and non-student split
                // as the other tabs.
                if (Util.uThursday.size() != 0){

                    if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                        AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(), Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uThursday, Util.uSectionName, Util.uShift);
                        adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), getApplicationContext());
                        list.setAdapter(adpterTimeTable);
                    } else {
                        AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(), Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uThursday);
                        adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), getApplicationContext());
                        list.setAdapter(adpterTimeTable);
                    }
                }
            }
        });
        // Friday tab. The offsets are Sunday +5, Monday +4, Tuesday +3, Wednesday +2, Thursday +1,
        // Friday 0 and Saturday +6.
        txtFriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (today) {
                    case "Sunday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 5);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat8 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat8.format(newdateset);
                        newDateFormat8.applyPattern("EEEE");
                        String dayoftheweek7 = newDateFormat8.format(newdateset);
                        newDateFormat8.applyPattern("MMMM");
                        String mnth7 = newDateFormat8.format(newdateset);
                        newDateFormat8.applyPattern("yyyy");
                        String yeara7 = newDateFormat8.format(newdateset);
                        idMonthyr.setText(mnth7 + " " + yeara7);

                        newDateFormat8.applyPattern("dd");
                        String tym7 = newDateFormat8.format(newdateset);
                        idDate.setText(tym7);
                        idDay.setText(dayoftheweek7);
                        break;
                    case "Monday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 4);
                        newdateset = cal.getTime();
                        newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("EEEE");
                        String dayoftheweek = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("MMMM");
                        String month = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("yyyy");
                        String year = newDateFormat.format(newdateset);
                        idMonthyr.setText(month + " " + year);

                        newDateFormat.applyPattern("dd");
                        String clockset = newDateFormat.format(newdateset);
                        idDate.setText(clockset);
                        idDay.setText(dayoftheweek);
                        break;
                    case "Tuesday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 3);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat9 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat9.format(newdateset);
                        newDateFormat9.applyPattern("EEEE");
                        String dayoftheweek8 = newDateFormat9.format(newdateset);
                        newDateFormat9.applyPattern("MMMM");
                        String month8 = newDateFormat9.format(newdateset);
                        newDateFormat9.applyPattern("yyyy");
                        String year8 = newDateFormat9.format(newdateset);
                        idMonthyr.setText(month8 + " " + year8);

                        newDateFormat9.applyPattern("dd");
                        String clockset8 = newDateFormat9.format(newdateset);
                        idDate.setText(clockset8);
                        idDay.setText(dayoftheweek8);
                        break;
                    case "Wednesday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 2);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat10 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat10.format(newdateset);
                        newDateFormat10.applyPattern("EEEE");
                        String dayoftheweek9 = newDateFormat10.format(newdateset);
                        newDateFormat10.applyPattern("MMMM");
                        String month9 = newDateFormat10.format(newdateset);
                        newDateFormat10.applyPattern("yyyy");
                        String year9 = newDateFormat10.format(newdateset);
                        idMonthyr.setText(month9 + " " + year9);

                        newDateFormat10.applyPattern("dd");
                        String clockset9 = newDateFormat10.format(newdateset);
                        idDate.setText(clockset9);
                        idDay.setText(dayoftheweek9);
                        break;
                    case "Thursday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 1);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat11 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat11.format(newdateset);
                        newDateFormat11.applyPattern("EEEE");
                        String dayoftheweek11 = newDateFormat11.format(newdateset);
                        newDateFormat11.applyPattern("MMMM");
                        String month11 = newDateFormat11.format(newdateset);
                        newDateFormat11.applyPattern("yyyy");
                        String year11 = newDateFormat11.format(newdateset);
                        idMonthyr.setText(month11 + " " + year11);

                        newDateFormat11.applyPattern("dd");
                        String clockset11 = newDateFormat11.format(newdateset);
                        idDate.setText(clockset11);
                        idDay.setText(dayoftheweek11);
                        break;
                    // Friday on a Friday keeps today's date.
                    case "Friday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 0);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat12 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat12.format(newdateset);
                        newDateFormat12.applyPattern("EEEE");
                        String dayoftheweek12 = newDateFormat12.format(newdateset);
                        newDateFormat12.applyPattern("MMMM");
                        String month12 = newDateFormat12.format(newdateset);
                        newDateFormat12.applyPattern("yyyy");
                        String year12 = newDateFormat12.format(newdateset);
                        idMonthyr.setText(month12 + " " + year12);

                        newDateFormat12.applyPattern("dd");
                        String clockset12 = newDateFormat12.format(newdateset);
                        idDate.setText(clockset12);
                        idDay.setText(dayoftheweek12);
                        break;
                    // On a Saturday, +6 lands on the next Friday, six days ahead rather than one
                    // day back.
                    case "Saturday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 6);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat1 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat1.format(newdateset);
                        newDateFormat1.applyPattern("EEEE");
                        String daysat = newDateFormat1.format(newdateset);
                        newDateFormat1.applyPattern("MMMM");
                        String mm = newDateFormat1.format(newdateset);
                        newDateFormat1.applyPattern("yyyy");
                        String ye = newDateFormat1.format(newdateset);
                        idMonthyr.setText(mm + " " + ye);

                        newDateFormat1.applyPattern("dd");
                        String cl = newDateFormat1.format(newdateset);
                        idDate.setText(cl);
                        idDay.setText(daysat);
                        break;
                    default:
                        break;
                }

                // Friday becomes the single green tab.
                txtFriday.setBackgroundColor(getResources().getColor(R.color.green));
                txtFriday.setTextColor(getResources().getColor(R.color.white));

                txtMonday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtMonday.setTextColor(getResources().getColor(R.color.black1));

                txtTuesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtTuesday.setTextColor(getResources().getColor(R.color.black1));

                txtWednesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtWednesday.setTextColor(getResources().getColor(R.color.black1));

                txtThursday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtThursday.setTextColor(getResources().getColor(R.color.black1));

                txtSaturday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtSaturday.setTextColor(getResources().getColor(R.color.black1));

                // uFriday becomes the adapter's one day column when periods exist.
                if (Util.uFriday.size() != 0){

                    if (Util.UserTypeConst.equalsIgnoreCase("STUD")){
                        AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(),Util.uPeriodName,Util.uFromTime,Util.uToTime,Util.uFriday,Util.uSectionName,Util.uShift);
                        adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE),getApplicationContext());
                        list.setAdapter(adpterTimeTable);
                    }else{
                        AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(),Util.uPeriodName,Util.uFromTime,Util.uToTime,Util.uFriday);
                        adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE),getApplicationContext());
                        list.setAdapter(adpterTimeTable);
                    }
                }

            }
        });
        // Saturday tab. The offsets are Sunday +6, Monday +5, Tuesday +4, Wednesday +3, Thursday
        // +2, Friday +1 and Saturday 0, so from Monday to Saturday it reaches this week's
        // Saturday.
        txtSaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (today) {
                    // On Sunday, +6 reaches the Saturday of the coming week.
                    case "Sunday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 6);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat8 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat8.format(newdateset);
                        newDateFormat8.applyPattern("EEEE");
                        String dayoftheweek7 = newDateFormat8.format(newdateset);
                        newDateFormat8.applyPattern("MMMM");
                        String mnth7 = newDateFormat8.format(newdateset);
                        newDateFormat8.applyPattern("yyyy");
                        String yeara7 = newDateFormat8.format(newdateset);
                        idMonthyr.setText(mnth7 + " " + yeara7);

                        newDateFormat8.applyPattern("dd");
                        String tym7 = newDateFormat8.format(newdateset);
                        idDate.setText(tym7);
                        idDay.setText(dayoftheweek7);
                        break;
                    case "Monday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 5);
                        newdateset = cal.getTime();
                        newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("EEEE");
                        String dayoftheweek = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("MMMM");
                        String month = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("yyyy");
                        String year = newDateFormat.format(newdateset);
                        idMonthyr.setText(month + " " + year);

                        newDateFormat.applyPattern("dd");
                        String clockset = newDateFormat.format(newdateset);
                        idDate.setText(clockset);
                        idDay.setText(dayoftheweek);
                        break;
                    case "Tuesday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 4);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat9 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat9.format(newdateset);
                        newDateFormat9.applyPattern("EEEE");
                        String dayoftheweek8 = newDateFormat9.format(newdateset);
                        newDateFormat9.applyPattern("MMMM");
                        String month8 = newDateFormat9.format(newdateset);
                        newDateFormat9.applyPattern("yyyy");
                        String year8 = newDateFormat9.format(newdateset);
                        idMonthyr.setText(month8 + " " + year8);

                        newDateFormat9.applyPattern("dd");
                        String clockset8 = newDateFormat9.format(newdateset);
                        idDate.setText(clockset8);
                        idDay.setText(dayoftheweek8);
                        break;
                    case "Wednesday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 3);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat10 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat10.format(newdateset);
                        newDateFormat10.applyPattern("EEEE");
                        String dayoftheweek9 = newDateFormat10.format(newdateset);
                        newDateFormat10.applyPattern("MMMM");
                        String month9 = newDateFormat10.format(newdateset);
                        newDateFormat10.applyPattern("yyyy");
                        String year9 = newDateFormat10.format(newdateset);
                        idMonthyr.setText(month9 + " " + year9);

                        newDateFormat10.applyPattern("dd");
                        String clockset9 = newDateFormat10.format(newdateset);
                        idDate.setText(clockset9);
                        idDay.setText(dayoftheweek9);
                        break;
                    case "Thursday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 2);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat11 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat11.format(newdateset);
                        newDateFormat11.applyPattern("EEEE");
                        String dayoftheweek11 = newDateFormat11.format(newdateset);
                        newDateFormat11.applyPattern("MMMM");
                        String month11 = newDateFormat11.format(newdateset);
                        newDateFormat11.applyPattern("yyyy");
                        String year11 = newDateFormat11.format(newdateset);
                        idMonthyr.setText(month11 + " " + year11);

                        newDateFormat11.applyPattern("dd");
                        String clockset11 = newDateFormat11.format(newdateset);
                        idDate.setText(clockset11);
                        idDay.setText(dayoftheweek11);
                        break;
                    case "Friday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 1);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat12 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat12.format(newdateset);
                        newDateFormat12.applyPattern("EEEE");
                        String dayoftheweek12 = newDateFormat12.format(newdateset);
                        newDateFormat12.applyPattern("MMMM");
                        String month12 = newDateFormat12.format(newdateset);
                        newDateFormat12.applyPattern("yyyy");
                        String year12 = newDateFormat12.format(newdateset);
                        idMonthyr.setText(month12 + " " + year12);

                        newDateFormat12.applyPattern("dd");
                        String clockset12 = newDateFormat12.format(newdateset);
                        idDate.setText(clockset12);
                        idDay.setText(dayoftheweek12);
                        break;
                    // Saturday on a Saturday keeps today's date. This is the one tab that does not
                    // jump ahead when tapped on a Saturday.
                    case "Saturday":
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 0);
                        newdateset = cal.getTime();
                        SimpleDateFormat newDateFormat1 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal= newDateFormat1.format(newdateset);
                        newDateFormat1.applyPattern("EEEE");
                        String daysat = newDateFormat1.format(newdateset);
                        newDateFormat1.applyPattern("MMMM");
                        String mm = newDateFormat1.format(newdateset);
                        newDateFormat1.applyPattern("yyyy");
                        String ye = newDateFormat1.format(newdateset);
                        idMonthyr.setText(mm + " " + ye);

                        newDateFormat1.applyPattern("dd");
                        String cl = newDateFormat1.format(newdateset);
                        idDate.setText(cl);
                        idDay.setText(daysat);
                        break;
                    default:
                        break;
                }
                // Saturday turns green and the other five tabs reset.
                txtSaturday.setBackgroundColor(getResources().getColor(R.color.green));
                txtSaturday.setTextColor(getResources().getColor(R.color.white));

                txtMonday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtMonday.setTextColor(getResources().getColor(R.color.black1));

                txtTuesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtTuesday.setTextColor(getResources().getColor(R.color.black1));

                txtWednesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtWednesday.setTextColor(getResources().getColor(R.color.black1));

                txtThursday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtThursday.setTextColor(getResources().getColor(R.color.black1));

                txtFriday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtFriday.setTextColor(getResources().getColor(R.color.black1));

                // uSaturday feeds the list when the timetable has periods.
                if (Util.uSaturday.size() != 0){

                    if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                        AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(), Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uSaturday, Util.uSectionName, Util.uShift);
                        adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), getApplicationContext());
                        list.setAdapter(adpterTimeTable);
                    } else {
                        AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(), Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uSaturday);
                        adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), getApplicationContext());
                        list.setAdapter(adpterTimeTable);
                    }
                }
            }
        });
    }

    /**
     * Returning true makes the menu from R.menu.homeicon appear. Its logout and home items are
     * handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it present.
        getMenuInflater().inflate(R.menu.homeicon, menu);
        return true;
    }

    /**
     * Logout wipes the session held in Util and in the default SharedPreferences and opens
     * LoginScreen. The home item raises the two dashboard flags and opens CiskDashboard. Any other
     * item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.action_logout){
            Intent intent = new Intent(TimeTables.this, LoginScreen.class);
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing LoginScreen in the
            // task and brings it to the front, instead of stacking a second login screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // String.valueOf(0) makes the id the text "0". That value is written under userId
            // below, so the stored id reads "0" after logout rather than being removed.
            Util.UserID = String.valueOf(0);
            Util.UserTypeConst = "";
            Util.bitmapimg = null;
            // The same keys the session uses are overwritten, not removed. commit() writes them
            // synchronously before the lists below are cleared.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("userId",Util.UserID);
            // firstTime is set to "yes" and username and password are blanked, so the stored
            // credentials do not survive logout.
            editor.putString("firstTime", "yes");
            editor.putString("username", "");
            editor.putString("password","");
            editor.putString("usertype",Util.UserTypeConst);
            editor.commit();
            // finish() only marks the activity to close. The code after it still runs, so the list
            // clearing, the toast and the flag below all take effect.
            finish();
            // Empties the cached per-user lists in Util, so whichever screen comes next does not
            // read the previous user's account, class or image data.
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
            // The toast uses the application context, so it still shows while this activity is
            // finishing.
            Toast.makeText(getApplicationContext(), "Logout user!", Toast.LENGTH_LONG).show();
            // Util.logoutflag is raised last, after the session data has been wiped.
            Util.logoutflag = true;
            return true;
        }
        else if(id == R.id.home_iocn){
            // Both dashboard flags are set before CiskDashboard starts, so they are already in
            // place when it opens. This activity is not finished, so it stays in the back stack.
            Util.cisk_dashbord = true;
            Util.cisk_dashbord_profile = true;
            Intent intent = new Intent(TimeTables.this,CiskDashboard.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Resets today's tab to its default look. Most days apply the R.style.default_color text
     * appearance, Tuesday sets only the black1 text colour, and any other value, Sunday included,
     * resets Monday, the tab a Sunday load highlights. It switches on today, so the response must
     * already have been parsed.
     */
    public void makeBlack(){
        switch (today){
            case "Monday":
                // setTextAppearance(Context, int) restyles the text only. The green background set
                // on a highlighted tab is left as it is.
                txtMonday.setTextAppearance(this,R.style.default_color);
                break;
            case "Tuesday":
                // Tuesday differs from the other cases: only the text colour changes, and the rest
                // of the text appearance stays as it was.
                txtTuesday.setTextColor(getResources().getColor(R.color.black1));
                break;
            case "Wednesday":
                txtWednesday.setTextAppearance(this,R.style.default_color);
                break;
            case "Thursday":
                txtThursday.setTextAppearance(this,R.style.default_color);
                break;
            case "Friday":
                txtFriday.setTextAppearance(this,R.style.default_color);
                break;
            case "Saturday":
                txtSaturday.setTextAppearance(this,R.style.default_color);
                break;
            default:
                // Sunday falls here. Monday is the tab highlighted when the timetable loads on a
                // Sunday.
                txtMonday.setTextAppearance(this,R.style.default_color);
                break;
        }
    }
    /**
     * Back does not call super, so the default finish does not happen. The first entry of
     * Util.uaUserTypeConst picks the destination: STF and STUD go to CiskDashboard, PRN goes to
     * DashBoard, and each then finishes this screen. For any other value, back leaves the user
     * here. The list must hold at least one entry, since get(0) is read.
     */
    @Override
    public void onBackPressed() {
        // cisk_dashbord is raised for every user type, before the destination is chosen.
        Util.cisk_dashbord=true;
        // The comparisons ignore case, so "stf" or "Stud" route the same way as the upper-case
        // constants.
        if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")){
            Intent intent = new Intent(TimeTables.this, CiskDashboard.class);
            startActivity(intent);
            finish();
        }else if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")){
            Intent intent = new Intent(TimeTables.this, CiskDashboard.class);
            startActivity(intent);
            finish();
        }else if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")){
            // PRN users return to DashBoard rather than CiskDashboard.
            Intent intent = new Intent(TimeTables.this, DashBoard.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * These lifecycle overrides only defer to the superclass and add no behaviour of their own.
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


    /**
     * Shows the loading dialog only while the activity is not finishing and the dialog is not
     * already up. Showing a dialog on a window that is being torn down can throw, and a second
     * call while it shows does nothing.
     */
    private void showProgressDialog() {
        // The finishing check matters because the error dialog's OK button and logout both call
        // finish() while a request may still be pending.
        if (!this.isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    /**
     * Mirror of showProgressDialog. It dismisses only a showing dialog and skips the call once the
     * activity is finishing, so a response that arrives late does not touch a window that is going
     * away.
     */
    private void hideProgressDialog() {
        if (!this.isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Posts the user id and user type as JSON, and the reply arrives asynchronously on the main
     * thread through Volley's listeners, which is why both can update views directly. On success
     * it strips the outer quotes, checks for the not-available text, unescapes and parses the rows
     * into columns, stable-sorts them by start time into the Util lists, works out today, sets the
     * header and shows today's column. The progress dialog shown here is hidden by whichever
     * listener runs.
     */
    private void CourseAndTimeTable() {
        showProgressDialog();
        // POST to the TimeTables path under Const.APPLICATION_HOST_URL. The body and content type
        // come from the getBody and getBodyContentType overrides on this request.
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/CourseAndTimeTable/TimeTables", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                // The dialog is hidden before any parsing, so every branch below, including the
                // one where parsing fails, leaves the screen unblocked.
                hideProgressDialog();
                // The body arrives as a JSON string literal wrapping the real payload, so the
                // first and last characters, the enclosing quotes, are dropped. "\"Time Table Not
                // Available\"" becomes the bare phrase tested next. The reply must be at least two
                // characters long, because substring(1, length-1) throws for anything shorter.
                String resp=response.substring(1,response.length()-1);
                // When the server says no timetable exists, the list and the tab container are
                // both hidden and only emptytext remains, along with a toast.
                if (resp.toString().equalsIgnoreCase("Time Table Not Available")){
                    emptytext.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                    allLayout.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Time Table Not Available", Toast.LENGTH_LONG).show();
                }else{
                    // On the data path the container and list become visible and emptytext is
                    // hidden. Later branches may show emptytext again when today's column is
                    // empty.
                    allLayout.setVisibility(View.VISIBLE);
                    emptytext.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    // Removes every backslash, turning the escaped inner JSON into text that
                    // parses: [{\"PeriodName\":\"P1\"}] becomes [{"PeriodName":"P1"}]. The regex
                    // "\\\\" matches one literal backslash, so backslashes inside field values are
                    // removed as well.
                    String respo=resp.toString().replaceAll("\\\\","");
                    Log.v("Response",respo);
                    try {
                        // If the text is not a JSON array, control jumps to the outer catch. The
                        // error is only logged, and the list stays visible with no adapter.
                        JSONArray array = new JSONArray(respo.toString());
                        int len = array.length();
                        // Local columns, one per JSON field, kept index-aligned by array position.
                        // The reorder loop later reads them by the original index j.
                        ArrayList<String> peri = new ArrayList<>();
                        ArrayList<String> fromtime = new ArrayList<>();
                        ArrayList<String> totime = new ArrayList<>();
                        ArrayList<String> sunday = new ArrayList<>();
                        ArrayList<String> monday = new ArrayList<>();
                        ArrayList<String> secname = new ArrayList<>();
                        ArrayList<String> shift = new ArrayList<>();
                        ArrayList<String> tuesday = new ArrayList<>();
                        ArrayList<String> wednesday = new ArrayList<>();
                        ArrayList<String> thursday = new ArrayList<>();
                        ArrayList<String> friday = new ArrayList<>();
                        ArrayList<String> saturday = new ArrayList<>();

                        // The Util lists are shared with the tab listeners and with every adapter
                        // built from them. Clearing them before the refill stops a second load
                        // from appending to the first.
                        Util.uPeriodName.clear();
                        Util.uFromTime.clear();
                        Util.uToTime.clear();
                        Util.uSunday.clear();
                        Util.uMonday.clear();
                        Util.uTuesday.clear();
                        Util.uWednesday.clear();
                        Util.uThursday.clear();
                        Util.uFriday.clear();
                        Util.uSaturday.clear();
                        Util.fromtimetable.clear();
                        Util.uShift.clear();
                        Util.uSectionName.clear();

                        // Each array element adds one entry to each of the twelve columns in
                        // order. getString throws for a missing key and stops that element
                        // partway, so the columns stay aligned only when every element carries all
                        // twelve keys.
                        for (int i = 0; i < len; i++) {
                            try {
                                // The inner try means one bad element does not abort the whole
                                // loop; later elements are still read.
                                JSONObject obj = array.getJSONObject(i);
                                String peridname = obj.getString("PeriodName");
                                peri.add(peridname);
                                String from = obj.getString("FromTime");
                                fromtime.add(from);
                                String tym = obj.getString("ToTime");
                                totime.add(tym);
                                String sun = obj.getString("Sunday");
                                sunday.add(sun);
                                String mon = obj.getString("Monday");
                                monday.add(mon);
                                String tues = obj.getString("Tuesday");
                                tuesday.add(tues);
                                String wed = obj.getString("Wednesday");
                                wednesday.add(wed);
                                String thurs = obj.getString("Thursday");
                                thursday.add(thurs);
                                String fri = obj.getString("Friday");
                                friday.add(fri);
                                String sat = obj.getString("Saturday");
                                saturday.add(sat);
                                String secondname = obj.getString("SectionName");
                                secname.add(secondname);
                                String shiftname = obj.getString("Shift");
                                shift.add(shiftname);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // fromtimetable keeps the start times in server order before fromtime is
                        // sorted. The reorder loop searches it to recover each sorted time's
                        // original index.
                        Util.fromtimetable.addAll(fromtime);

                        // These size logs let the column lengths be compared; for aligned data,
                        // each one equals the array length.
                        Log.v("PeriodName", String.valueOf(peri.size()));
                        Log.v("FromTime", String.valueOf(fromtime.size()));
                        Log.v("ToTime", String.valueOf(totime.size()));
                        Log.v("Sunday", String.valueOf(sunday.size()));
                        Log.v("Monday", String.valueOf(monday.size()));
                        Log.v("Tuesday", String.valueOf(tuesday.size()));
                        Log.v("Wednesday", String.valueOf(wednesday.size()));
                        Log.v("Thursday", String.valueOf(thursday.size()));
                        Log.v("Friday", String.valueOf(friday.size()));
                        Log.v("Saturday", String.valueOf(saturday.size()));
                        Log.v(" Util.fromtimetable", String.valueOf(Util.fromtimetable));

                        // Start times are compared as clock times, not as text. As strings, "10:00
                        // AM" sorts before "9:15 AM"; parsed with hh:mm a, the order becomes 9:15
                        // AM, 10:00 AM, 1:00 PM. A pair where either side fails to parse compares
                        // as equal. Collections.sort is stable, so equal times keep server order.
                        Collections.sort(fromtime, new Comparator<String>() {
                            @Override
                            public int compare(String s1, String s2) {
                                try {
                                    // Parsing with hh accepts one-digit hours such as "9:15", and
                                    // "12:00 PM" parses as noon, so midday periods fall between
                                    // the morning and afternoon ones.
                                    return new SimpleDateFormat("hh:mm a").parse(s1).compareTo(new SimpleDateFormat("hh:mm a").parse(s2));
                                } catch (ParseException e) {
                                }
                                // Reached only when a parse failed; returning 0 treats the two
                                // values as equal.
                                return 0;
                            }
                        });

                        Log.v("newFromtime", String.valueOf(fromtime));

                        // reorder all period columns to follow the sorted start times
                        boolean[] used = new boolean[Util.fromtimetable.size()];
                        // For each sorted time, every unused original index with the same text is
                        // copied into the Util columns and marked as used. Each index is copied
                        // exactly once, and equal times keep server order. Server times [10:00 AM,
                        // 9:15 AM, 10:00 AM] sort to [9:15 AM, 10:00 AM, 10:00 AM]; i=0 copies
                        // j=1, i=1 copies j=0 and j=2, and i=2 finds both used, which gives rows
                        // 1, 0, 2.
                        for (int i = 0; i <fromtime.size() ; i++) {
                            for (int j = 0; j < Util.fromtimetable.size(); j++) {
                                // The used check is what keeps duplicate start times from being
                                // copied twice. Without it, two 10:00 AM periods would each match
                                // both sorted slots and produce four rows.
                                if (!used[j] && fromtime.get(i).equalsIgnoreCase(Util.fromtimetable.get(j))){
                                    used[j] = true;
                                    Util.uPeriodName.add(peri.get(j));
                                    Util.uFromTime.add(Util.fromtimetable.get(j));
                                    Util.uToTime.add(totime.get(j));
                                    Util.uSunday.add(sunday.get(j));
                                    Util.uMonday.add(monday.get(j));
                                    Util.uTuesday.add(tuesday.get(j));
                                    Util.uWednesday.add(wednesday.get(j));
                                    Util.uThursday.add(thursday.get(j));
                                    Util.uFriday.add(friday.get(j));
                                    Util.uSaturday.add(saturday.get(j));
                                    // Section and shift are copied only when the type equals
                                    // "STUD" exactly, so for other users uSectionName and uShift
                                    // stay empty, and only the student adapter reads them.
                                    if (Util.UserTypeConst.equals("STUD")){
                                        Util.uSectionName.add(secname.get(j));
                                        Util.uShift.add(shift.get(j));
                                    }
                                }

                            }
                        }
                        // fromtimetable was only a scratch copy for the matching above and is
                        // emptied once the Util columns are filled.
                        Util.fromtimetable.clear();

                        // Locale.ENGLISH makes EEEE produce English weekday names, which must
                        // match the case labels of every today switch in this class. Formatting
                        // now and parsing it back through MMMM/dd/yyyy yields the same calendar
                        // day at midnight.
                        SimpleDateFormat newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy", Locale.ENGLISH);
                        String strDate = newDateFormat.format(new Date());
                        Date date = null;
                        try {
                            // The parsed text is this formatter's own output, so the round trip
                            // reads back the date just written.
                            date = newDateFormat.parse(strDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Weekday, month, year and two-digit day are all formatted from one Date,
                        // so the header pieces cannot disagree.
                        newDateFormat.applyPattern("EEEE");
                        String dayoftheweek = newDateFormat.format(date);
                        // This is the only assignment of today. Every tab listener and makeBlack
                        // switch on the value set here.
                        today = dayoftheweek;
                        newDateFormat.applyPattern("MMMM");
                        String mnth = newDateFormat.format(date);
                        newDateFormat.applyPattern("yyyy");
                        String yeara = newDateFormat.format(date);
                        newDateFormat.applyPattern("dd");
                        String dayOfMonth = newDateFormat.format(date);

                        Log.v("DAY OF TIME TABLE", today + "");
                        // On a Sunday the header moves to the next day, Monday, to match the
                        // Monday list shown below. Every other day shows today's own date. A load
                        // on Sunday the 7th shows Monday, 08.
                        switch (today) {
                            case "Sunday":
                                cal = Calendar.getInstance();
                                // This branch formats with the default-locale formatter, so on a
                                // Sunday the header names follow the device language, while the
                                // default branch shows the English names computed above.
                                cal.add(Calendar.DATE, 1);
                                newdateset = cal.getTime();
                                SimpleDateFormat newDateFormat2 = new SimpleDateFormat("MMMM/dd/yyyy");
                                goal= newDateFormat2.format(newdateset);
                                newDateFormat2.applyPattern("EEEE");
                                goaldayname = newDateFormat2.format(newdateset);
                                newDateFormat2.applyPattern("MMMM");
                                String dueday = newDateFormat2.format(newdateset);
                                newDateFormat2.applyPattern("yyyy");
                                String year1 = newDateFormat2.format(newdateset);
                                idMonthyr.setText(dueday + " " + year1);

                                newDateFormat2.applyPattern("dd");
                                String Date = newDateFormat2.format(newdateset);
                                idDate.setText(Date);
                                idDay.setText(goaldayname);
                                break;
                            default:
                                // Weekday loads show today's month, year, zero-padded day and
                                // English weekday name directly.
                                idMonthyr.setText(mnth + " " + yeara);
                                idDate.setText(dayOfMonth);
                                idDay.setText(today);
                                break;
                        }
                        // Any exception while building today's adapter hides the list and shows
                        // emptytext instead of leaving a half-built screen.
                        try {
                            // Highlights today's tab and fills the list from today's column.
                            // Sunday falls through to Monday. A column with no entries shows
                            // emptytext and leaves the list visible with no adapter.
                            switch (today) {
                                case "Sunday": // the header shows Monday: list Monday's periods
                                case "Monday":
                                    txtMonday.setBackgroundColor(getResources().getColor(R.color.green));
                                    txtMonday.setTextColor(getResources().getColor(R.color.white));
                                    // The student test ignores case here, while the reorder loop
                                    // only filled section and shift for an exact "STUD".
                                    if (Util.UserTypeConst.equalsIgnoreCase("STUD")){
                                        if (!Util.uMonday.isEmpty()){
                                            AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(),Util.uPeriodName,Util.uFromTime,Util.uToTime,Util.uMonday,Util.uSectionName,Util.uShift);
                                            adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE),getApplicationContext());
                                            list.setAdapter(adpterTimeTable);
                                        }else{
                                            // No periods for this day: emptytext is shown over the
                                            // still-visible list.
                                            emptytext.setVisibility(View.VISIBLE);
                                        }
                                    }else{
                                        if (!Util.uMonday.isEmpty()){
                                            AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(),Util.uPeriodName,Util.uFromTime,Util.uToTime,Util.uMonday);
                                            adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE),getApplicationContext());
                                            list.setAdapter(adpterTimeTable);
                                        }else{
                                            emptytext.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    break;
                                case "Tuesday":
                                    txtTuesday.setBackgroundColor(getResources().getColor(R.color.green));
                                    txtTuesday.setTextColor(getResources().getColor(R.color.white));
                                    if (Util.UserTypeConst.equalsIgnoreCase("STUD")){
                                        if (!Util.uTuesday.isEmpty()){
                                            AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(),Util.uPeriodName,Util.uFromTime,Util.uToTime,Util.uTuesday,Util.uSectionName,Util.uShift);
                                            adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE),getApplicationContext());
                                            list.setAdapter(adpterTimeTable);
                                        }else{
                                            emptytext.setVisibility(View.VISIBLE);
                                        }
                                    }else{
                                        if (!Util.uTuesday.isEmpty()){
                                            AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(),Util.uPeriodName,Util.uFromTime,Util.uToTime,Util.uTuesday);
                                            adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE),getApplicationContext());
                                            list.setAdapter(adpterTimeTable);
                                        }else{
                                            emptytext.setVisibility(View.VISIBLE);

                                        }
                                    }
                                    break;
                                case "Wednesday":
                                    txtWednesday.setBackgroundColor(getResources().getColor(R.color.green));
                                    txtWednesday.setTextColor(getResources().getColor(R.color.white));
                                    if (Util.UserTypeConst.equalsIgnoreCase("STUD")){
                                        if (!Util.uWednesday.isEmpty()){
                                            AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(),Util.uPeriodName,Util.uFromTime,Util.uToTime,Util.uWednesday,Util.uSectionName,Util.uShift);
                                            adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE),getApplicationContext());
                                            list.setAdapter(adpterTimeTable);
                                        }else{
                                            emptytext.setVisibility(View.VISIBLE);

                                        }
                                    }else{
                                        if (!Util.uWednesday.isEmpty()){
                                            AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(),Util.uPeriodName,Util.uFromTime,Util.uToTime,Util.uWednesday);
                                            adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE),getApplicationContext());
                                            list.setAdapter(adpterTimeTable);
                                        }else{
                                            emptytext.setVisibility(View.VISIBLE);

                                        }
                                    }
                                    break;
                                case "Thursday":
                                    txtThursday.setBackgroundColor(getResources().getColor(R.color.green));
                                    txtThursday.setTextColor(getResources().getColor(R.color.white));
                                    if (Util.UserTypeConst.equalsIgnoreCase("STUD")){
                                        if (!Util.uThursday.isEmpty()){
                                            AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(),Util.uPeriodName,Util.uFromTime,Util.uToTime,Util.uThursday,Util.uSectionName,Util.uShift);
                                            adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE),getApplicationContext());
                                            list.setAdapter(adpterTimeTable);
                                        }else{
                                            emptytext.setVisibility(View.VISIBLE);

                                        }
                                    }else{
                                        if (!Util.uThursday.isEmpty()){
                                            AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(),Util.uPeriodName,Util.uFromTime,Util.uToTime,Util.uThursday);
                                            adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE),getApplicationContext());
                                            list.setAdapter(adpterTimeTable);
                                        }else{
                                            emptytext.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    break;
                                case "Friday":
                                    txtFriday.setBackgroundColor(getResources().getColor(R.color.green));
                                    txtFriday.setTextColor(getResources().getColor(R.color.white));
                                    // size()>0 is the same test as the !isEmpty() checks on the
                                    // other days.
                                    Log.e("Size ","size "+Util.uFriday.size());
                                    if (Util.UserTypeConst.equalsIgnoreCase("STUD")){
                                        if (Util.uFriday.size()>0){
                                            AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(),Util.uPeriodName,Util.uFromTime,Util.uToTime,Util.uFriday,Util.uSectionName,Util.uShift);
                                            adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE),getApplicationContext());
                                            list.setAdapter(adpterTimeTable);
                                        }else{
                                            emptytext.setVisibility(View.VISIBLE);

                                        }
                                    }else{
                                        if (Util.uFriday.size()>0){
                                            AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(),Util.uPeriodName,Util.uFromTime,Util.uToTime,Util.uFriday);
                                            adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE),getApplicationContext());
                                            list.setAdapter(adpterTimeTable);
                                        }else{
                                            emptytext.setVisibility(View.VISIBLE);

                                        }
                                    }
                                    break;
                                case "Saturday":
                                    txtSaturday.setBackgroundColor(getResources().getColor(R.color.green));
                                    txtSaturday.setTextColor(getResources().getColor(R.color.white));
                                    if (Util.UserTypeConst.equalsIgnoreCase("STUD")){
                                        if (!Util.uSaturday.isEmpty()){
                                            AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(),Util.uPeriodName,Util.uFromTime,Util.uToTime,Util.uSaturday,Util.uSectionName,Util.uShift);
                                            adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE),getApplicationContext());
                                            list.setAdapter(adpterTimeTable);
                                        }else{
                                            emptytext.setVisibility(View.VISIBLE);
                                        }
                                    }else{
                                        if (!Util.uSaturday.isEmpty()){
                                            AdpterTimeTable adpterTimeTable = new AdpterTimeTable(getApplicationContext(),Util.uPeriodName,Util.uFromTime,Util.uToTime,Util.uSaturday);
                                            adpterTimeTable.setinflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE),getApplicationContext());
                                            list.setAdapter(adpterTimeTable);
                                        }else{
                                            emptytext.setVisibility(View.VISIBLE);
                                        }

                                    }
                                    break;
                                // Reached only for a today value outside the seven English weekday
                                // names. It highlights Monday without building an adapter.
                                default:
                                    txtMonday.setBackgroundColor(getResources().getColor(R.color.green));
                                    txtMonday.setTextColor(getResources().getColor(R.color.white));
                                    break;
                            }

                        } catch (Exception e) {
                            // The list is hidden and the empty message shown, so an exception here
                            // leaves no stale rows.
                            e.printStackTrace();
                            emptytext.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // A parse failure of the whole array is logged only. The dialog is already
                        // hidden and the visibility set above stays as it is.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // On a network or server error the dialog is hidden and a toast shown. Nothing is
            // parsed and today is not assigned on this path.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "Unable to load Time Table", Toast.LENGTH_LONG).show();
                try {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            // Sends {"UserID": Util.STID, "UserTypeConst": Util.UserTypeConst}. Volley calls
            // getBody while it performs the request, so the values are read at send time on its
            // network thread, not when the request object was built.
            @Override
            public byte[] getBody() throws AuthFailureError {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("UserID", Util.STID);
                param.put("UserTypeConst", Util.UserTypeConst);

                Log.v("requestpar", String.valueOf(param));
                // getBytes() uses the platform default charset, which is UTF-8 on Android. That
                // matches the charset declared in getBodyContentType.
                return new JSONObject(param).toString().getBytes();
            }

            // Replaces Volley's default form-encoded content type, so the server reads the body as
            // JSON.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        // Adding String request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Draws one period per row from index-aligned lists: FromTime, ToTime and one day column, plus
     * SectionName and Shift for students. Each position has its own view type, so a recycled row
     * returns only to the position it was built for. getView first resets each row to an ordinary
     * period before a student's break times may turn it into a break row. setinflater must be
     * called before the list asks for views.
     */
    private class AdpterTimeTable extends BaseAdapter {
        Context context;
        TimeTables activity;
        LayoutInflater minflator;
        ArrayList<String> PeriodName;
        ArrayList<String> FromTime;
        ArrayList<String> ToTime;
        ArrayList<String> Sunday;
        /**
         * Despite its name, this holds whichever day's column the caller passed in. It is the only
         * day list getView reads.
         */
        ArrayList<String> Monday;
        ArrayList<String> Tuesday;
        ArrayList<String> Wednesday;
        ArrayList<String> Thursday;
        ArrayList<String> Friday;
        ArrayList<String> Saturday;
        /**
         * Reassigned on every getView call. They point at the current row's views only for the
         * duration of that call.
         */
        TextView txtbreak,fromtime,totime,to,monsubname,monstaff,tuesubname,tuestaff,wedsubname,wedstaff,thusubname,thustaff,frisubname,fristaff;
        /**
         * Set only by the seven-argument constructor, and read only when Util.UserTypeConst equals
         * "STUD" exactly.
         */
        ArrayList<String> SectionName;
        ArrayList<String> Shift;
        /**
         * Loaded once per adapter from the app's assets and reused for every row.
         */
        Typeface tf, tf1, tf2, tf3;

        /**
         * Student constructor. The lists are stored by reference, not copied, so the adapter reads
         * the shared Util lists as they stand when each row is drawn.
         */
        public AdpterTimeTable(Context context, ArrayList<String> periodName, ArrayList<String> fromTime, ArrayList<String> toTime, ArrayList<String> monday, ArrayList<String> sectionName, ArrayList<String> shift) {
            this.context = context;
            this.PeriodName = periodName;
            this.SectionName = sectionName;
            this.Shift = shift;
            this.FromTime = fromTime;
            this.ToTime = toTime;
            this.Monday = monday;
            // tf is used for the times, tf1 for the separator, tf2 for subjects and break text,
            // and tf3 for staff names.
            tf = Typeface.createFromAsset(this.context.getAssets(), "semibold.ttf");
            tf1 = Typeface.createFromAsset(this.context.getAssets(), "regular.ttf");
            tf2 = Typeface.createFromAsset(this.context.getAssets(), "raavi.ttf");
            tf3 = Typeface.createFromAsset(this.context.getAssets(), "light.ttf");
        }
        /**
         * Non-student constructor. SectionName and Shift stay null, which is fine only because
         * getView reads them for "STUD" users alone.
         */
        public AdpterTimeTable(Context context, ArrayList<String> periodName, ArrayList<String> fromTime, ArrayList<String> toTime, ArrayList<String> monday) {
            this.context = context;
            this.PeriodName = periodName;
            this.FromTime = fromTime;
            this.ToTime = toTime;
            this.Monday = monday;
            tf = Typeface.createFromAsset(this.context.getAssets(), "semibold.ttf");
            tf1 = Typeface.createFromAsset(this.context.getAssets(), "regular.ttf");
            tf2 = Typeface.createFromAsset(this.context.getAssets(), "raavi.ttf");
            tf3 = Typeface.createFromAsset(this.context.getAssets(), "light.ttf");
        }

        /**
         * Must be called before the first getView, because getView inflates rows with minflator.
         * It also replaces the context the constructor stored.
         */
        public void setinflater(LayoutInflater layoutInflater, Context applicationContext) {

            this.minflator = layoutInflater;
            // Replaces the context given to the constructor; the typefaces were already loaded
            // with the earlier one.
            this.context = applicationContext;
        }

        /**
         * The row count comes from FromTime. ToTime, the day column and, for students, SectionName
         * and Shift must be at least as long, since getView indexes them all by the same position.
         */
        @Override
        public int getCount() {
            return FromTime.size();
        }

        /**
         * Returns the position itself rather than the row's data; nothing in the adapter needs the
         * item object.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Gives one view type per row, with a floor of 1 because ListView rejects a type count
         * below one. With 8 periods this returns 8, getItemViewType returns 0 to 7, and the
         * recycler never hands a row built for one period to another.
         */
        @Override
        public int getViewTypeCount() {
            if (FromTime.size() >= 1) {
                return FromTime.size();
            }
            return 1;
        }
        /**
         * Positions run from 0 to getCount()-1, so this stays inside the range that
         * getViewTypeCount declares.
         */
        @Override
        public int getItemViewType(int position) {
            return (position);
        }

        /**
         * Fills one row. It inflates the row if needed, looks up and styles its views, writes the
         * times, and resets the row to an ordinary period showing the day's subject and staff.
         * Then, for students, it converts fixed break slots into break rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates only when there is no recycled row. Passing parent with attachToRoot false
            // gives the row the list's layout params without adding it to the list.
            if (convertView == null) {
                convertView = minflator.inflate(R.layout.timetable_row_new, parent, false);
            }
            // look the row's own views up on every call: a recycled row must not write into another row's views
                txtbreak = (TextView) convertView.findViewById(R.id.txtbreak);
                fromtime = (TextView) convertView.findViewById(R.id.txtfromtime);
                totime = (TextView) convertView.findViewById(R.id.txttotime);
                to = (TextView) convertView.findViewById(R.id.txtto);
                monsubname = (TextView) convertView.findViewById(R.id.monsubname);
                monstaff = (TextView) convertView.findViewById(R.id.monstaff);
                tuesubname = (TextView) convertView.findViewById(R.id.tuesubname);
                tuestaff = (TextView) convertView.findViewById(R.id.tuestaff);
                wedsubname = (TextView) convertView.findViewById(R.id.wedsubname);
                wedstaff = (TextView) convertView.findViewById(R.id.wedstaff);
                thusubname = (TextView) convertView.findViewById(R.id.thusubname);
                thustaff = (TextView) convertView.findViewById(R.id.thustaff);
                frisubname = (TextView) convertView.findViewById(R.id.frisubname);
                fristaff = (TextView) convertView.findViewById(R.id.fristaff);


                // Typefaces are reapplied on every call. Because the fields were just pointed at
                // this row, the fonts land on this row's views.
                fromtime.setTypeface(tf);
                totime.setTypeface(tf);
                to.setTypeface(tf1);
                monsubname.setTypeface(tf2);
                monstaff.setTypeface(tf3);
                tuesubname.setTypeface(tf2);
                tuestaff.setTypeface(tf3);
                wedsubname.setTypeface(tf2);
                wedstaff.setTypeface(tf3);
                thusubname.setTypeface(tf2);
                thustaff.setTypeface(tf3);
                frisubname.setTypeface(tf2);
                fristaff.setTypeface(tf3);
                txtbreak.setTypeface(tf2);

            // Looked up per call, like the text views, so a recycled row switches its own layouts.
            LinearLayout lay_break = (LinearLayout) convertView.findViewById(R.id.laybreak);
            LinearLayout lay_d = (LinearLayout) convertView.findViewById(R.id.laydays);
            CardView card = (CardView) convertView.findViewById(R.id.cardview);
            // A blank start time is shown as "-" rather than an empty cell. The end time gets the
            // same treatment below.
            if (FromTime.get(position).equalsIgnoreCase("")) {
                fromtime.setText("-");
            }else{
                fromtime.setText(FromTime.get(position));
            }
            if (ToTime.get(position).equalsIgnoreCase("")) {
                totime.setText("-");
            }else{
                totime.setText(ToTime.get(position));
            }

            // every row first gets the ordinary period view; a student's break rows then override it
                lay_break.setVisibility(View.GONE);
                // Every row first shows the day layout. Only the student break check below can
                // switch it to the break layout.
                lay_d.setVisibility(View.VISIBLE);

                // monList is built only for the log line that follows.
                ArrayList<String> monList = new ArrayList<>(Arrays.asList((Monday.get(position)).split(",")));
                Log.v("monList", String.valueOf(monList));

                // Ordinary-period colours. A row that was a break row before recycling gets these
                // back, and break rows override them again below.
                fromtime.setBackgroundColor(getResources().getColor(R.color.lay_d_3rd));
                totime.setBackgroundColor(getResources().getColor(R.color.lay_d_3rd));
                to.setBackgroundColor(getResources().getColor(R.color.lay_my_3rd));

                // An empty cell for this day hides the card; the row's time cells are still filled
                // above.
                if (Monday.get(position).equalsIgnoreCase("")){
                        card.setVisibility(View.GONE);
                }else{
                    card.setVisibility(View.VISIBLE);

                    // Splits "subject,staff". "science,ABC" gives ["science","ABC"], shown as
                    // "Science" and "ABC". "MATHS," gives ["MATHS"], because split drops trailing
                    // empty strings, so the staff shows "-". ",ABC" gives ["","ABC"], so the
                    // subject shows "-".
                    String[] spil = Monday.get(position).split(",");
                        Log.v("spil0",String.valueOf(spil[0]));
                        Log.v("spil1",String.valueOf(spil.length > 1 ? spil[1] : ""));
                    if (spil[0].equalsIgnoreCase("")){
                        monsubname.setText("-");
                    }else{
                        // Capitalises the first letter and lower-cases the rest. spil[0] is
                        // non-empty here, so substring(0, 1) cannot fail.
                        monsubname.setText(spil[0].substring(0, 1).toUpperCase() + spil[0].substring(1).toLowerCase());
                    }

                    // The length check comes before spil[1] is read, so a cell with no comma shows
                    // "-" for staff instead of throwing.
                    if (spil.length < 2 || spil[1].equalsIgnoreCase("")){
                        monstaff.setText("-");
                    }else{
                        monstaff.setText(spil[1]);
                    }
                }
            // Break rows are recognised by exact text, ignoring case, for the row's section and
            // shift. "9:15 AM" matches, but "09:15 AM" does not.
            if (Util.UserTypeConst.equals("STUD")) {
                // PrePrimary has break slots for the morning shift only.
                if (SectionName.get(position).equalsIgnoreCase("PrePrimary")) {
                    if (Shift.get(position).equalsIgnoreCase("MorningShift")) {
                        // In the morning shift, 9:15–9:30 AM is Break 1 and 12:00–12:15 PM is
                        // Break 2. A break row hides the day layout, shows the break layout and
                        // uses the break colours on the time cells.
                        if (FromTime.get(position).equalsIgnoreCase("9:15 AM") && ToTime.get(position).equalsIgnoreCase("9:30 AM")) {
                            lay_break.setVisibility(View.VISIBLE);
                            lay_d.setVisibility(View.GONE);
                            fromtime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            totime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            to.setBackgroundColor(getResources().getColor(R.color.break_two));
                            txtbreak.setText("Break 1");
                        } else if (FromTime.get(position).equalsIgnoreCase("12:00 PM") && ToTime.get(position).equalsIgnoreCase("12:15 PM")) {
                            lay_break.setVisibility(View.VISIBLE);
                            lay_d.setVisibility(View.GONE);
                            fromtime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            totime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            to.setBackgroundColor(getResources().getColor(R.color.break_two));
                            txtbreak.setText("Break 2");
                        }
                    }
                } else if (SectionName.get(position).equalsIgnoreCase("Primary")) {
                    // Primary has breaks in both shifts: the morning pair here and the afternoon
                    // pair below.
                    if (Shift.get(position).equalsIgnoreCase("MorningShift")) {
                        if (FromTime.get(position).equalsIgnoreCase("9:15 AM") && ToTime.get(position).equalsIgnoreCase("9:30 AM")) {
                            lay_break.setVisibility(View.VISIBLE);
                            lay_d.setVisibility(View.GONE);
                            fromtime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            totime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            to.setBackgroundColor(getResources().getColor(R.color.break_two));
                            txtbreak.setText("Break 1");
                        } else if (FromTime.get(position).equalsIgnoreCase("12:00 PM") && ToTime.get(position).equalsIgnoreCase("12:15 PM")) {
                            lay_break.setVisibility(View.VISIBLE);
                            lay_d.setVisibility(View.GONE);
                            fromtime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            totime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            to.setBackgroundColor(getResources().getColor(R.color.break_two));
                            txtbreak.setText("Break 2");
                        }
                    } else if (Shift.get(position).equalsIgnoreCase("AfternoonShift")) {
                        // In the afternoon shift, 2:15–2:30 PM is Break 1 and 5:00–5:15 PM is
                        // Break 2.
                        if (FromTime.get(position).equalsIgnoreCase("2:15 PM") && ToTime.get(position).equalsIgnoreCase("2:30 PM")) {
                            lay_break.setVisibility(View.VISIBLE);
                            lay_d.setVisibility(View.GONE);
                            fromtime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            totime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            to.setBackgroundColor(getResources().getColor(R.color.break_two));
                            txtbreak.setText("Break 1");
                        } else if (FromTime.get(position).equalsIgnoreCase("5:00 PM") && ToTime.get(position).equalsIgnoreCase("5:15 PM")) {
                            lay_break.setVisibility(View.VISIBLE);
                            lay_d.setVisibility(View.GONE);
                            fromtime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            totime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            to.setBackgroundColor(getResources().getColor(R.color.break_two));
                            txtbreak.setText("Break 2");
                        }
                    }
                } else if (SectionName.get(position).equalsIgnoreCase("Middle")) {
                    // Middle has break slots for the afternoon shift only.
                    if (Shift.get(position).equalsIgnoreCase("AfternoonShift")) {
                        if (FromTime.get(position).equalsIgnoreCase("2:15 PM") && ToTime.get(position).equalsIgnoreCase("2:30 PM")) {
                            lay_break.setVisibility(View.VISIBLE);
                            lay_d.setVisibility(View.GONE);
                            fromtime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            totime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            to.setBackgroundColor(getResources().getColor(R.color.break_two));
                            txtbreak.setText("Break 1");
                        } else if (FromTime.get(position).equalsIgnoreCase("5:00 PM") && ToTime.get(position).equalsIgnoreCase("5:15 PM")) {
                            lay_break.setVisibility(View.VISIBLE);
                            lay_d.setVisibility(View.GONE);
                            fromtime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            totime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            to.setBackgroundColor(getResources().getColor(R.color.break_two));
                            txtbreak.setText("Break 2");
                        }
                    }
                } else if (SectionName.get(position).equalsIgnoreCase("Secondary")) {
                    // Secondary has break slots for the morning shift only. Any section or shift
                    // not listed keeps the ordinary period layout.
                    if (Shift.get(position).equalsIgnoreCase("MorningShift")) {
                        if (FromTime.get(position).equalsIgnoreCase("9:15 AM") && ToTime.get(position).equalsIgnoreCase("9:30 AM")) {
                            lay_break.setVisibility(View.VISIBLE);
                            lay_d.setVisibility(View.GONE);
                            fromtime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            totime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            to.setBackgroundColor(getResources().getColor(R.color.break_two));
                            txtbreak.setText("Break 1");
                        } else if (FromTime.get(position).equalsIgnoreCase("12:00 PM") && ToTime.get(position).equalsIgnoreCase("12:15 PM")) {
                            lay_break.setVisibility(View.VISIBLE);
                            lay_d.setVisibility(View.GONE);
                            fromtime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            totime.setBackgroundColor(getResources().getColor(R.color.break_one));
                            to.setBackgroundColor(getResources().getColor(R.color.break_two));
                            txtbreak.setText("Break 2");
                        }
                    }
                }
            }
            // The same row view is returned, whether it was newly inflated or recycled from this
            // same position.
            return convertView;
        }
    }
}
