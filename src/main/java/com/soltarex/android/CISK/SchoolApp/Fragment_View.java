/*
 * Shows one student's attendance for a single month on a calendar and fills in counters for
 * working, present, absent and not-taken days. The month comes from the shared list
 * Util.uMonthYear, indexed by the static Util.selectedposition, and can be changed from a picker
 * dialog or the prev/next buttons. Each change writes Util.selectedposition,
 * Util.selectedMonth_Year and Util.selectedMonth_YearCopy, moves the calendar, and calls
 * MarkAttendence. That request posts to the server and turns the reply into counts and one
 * coloured event per dated row. checkpreviousnextbuttonsettings then shows or hides the arrows and
 * reattaches their listeners for the new position.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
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
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.soltarex.android.CISK.SchoolApp.app.AppController;
import com.soltarex.android.CISK.SchoolApp.utils.Const;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that keeps no month state of its own beyond a copy of the index in position; all month
 * selection lives in static fields of Util, so it is shared with whatever else reads them.
 */
public class Fragment_View extends Fragment {
    private String TAG = Fragment_View.class.getSimpleName();
    /**
     * Only the C* views and noTakenDays get values from the server reply; the H* views are only
     * given a typeface here.
     */
    private TextView HWorkingDays, CWorkingDays, HPresent, CPresent, HAbsent, CAbsent, noTakenDays;
    private CompactCalendarView compactCalendarView;
    /**
     * Tag passed with every request this fragment adds to the AppController queue.
     */
    private String tag_json_obj = "studentview_string";
    private TextView txtbar;
    private LinearLayout infoLay;
    private ImageButton prev_button, next_button;
    /**
     * Full month name, spaced dash and four-digit year; used only for the title shown when the
     * view is first built.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMMM - yyyy", Locale.getDefault());
    /**
     * Month-name format without an explicit locale; not read anywhere in this class.
     */
    private SimpleDateFormat ForMonth = new SimpleDateFormat("MMMM");
    /**
     * Reset to each attendance date while events are built; no result from it is read afterwards.
     */
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    /**
     * Mirror of Util.selectedposition, copied after each arrow press before the month string is
     * looked up.
     */
    int position;
    /**
     * Single error dialog reused for every no-connection case; its message is set just before each
     * show.
     */
    private AlertDialog alt_Dialog;
    private ProgressDialog pDialog;
    /**
     * Holds the event list from the most recent attendance row; each row replaces it before it is
     * added to the calendar.
     */
    List<Event> events = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view, container, false);

        // Non-cancelable progress dialog, so the user cannot dismiss it while a request is in
        // flight; hideProgressDialog is the only code that closes it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // Built once and reused; its title, icon and single button are fixed here, and only the
        // message changes per use.
        alt_Dialog = new AlertDialog.Builder(getActivity()).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Pressing OK finishes the host activity and then ends the whole process via
                // System.exit, so this dialog is a hard stop rather than a retry.
                getActivity().finish();
                System.exit(0);
            }
        });


        compactCalendarView = (CompactCalendarView) rootView.findViewById(R.id.compactcalendar_view);
        txtbar = (TextView) rootView.findViewById(R.id.txttoolbar);
        prev_button = (ImageButton) rootView.findViewById(R.id.prev_button);
        next_button = (ImageButton) rootView.findViewById(R.id.next_button);
        noTakenDays = (TextView) rootView.findViewById(R.id.noTakenDays);
        HWorkingDays = (TextView) rootView.findViewById(R.id.hworkingday);
        CWorkingDays = (TextView) rootView.findViewById(R.id.cworkingday);
        HPresent = (TextView) rootView.findViewById(R.id.hpresent);
        CPresent = (TextView) rootView.findViewById(R.id.cpresent);
        HAbsent = (TextView) rootView.findViewById(R.id.habsent);
        CAbsent = (TextView) rootView.findViewById(R.id.cabsent);


        // Each call loads the font from assets again; all seven counter views use the same
        // semibold face.
        HWorkingDays.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
        CWorkingDays.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
        HPresent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
        CPresent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
        HAbsent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
        CAbsent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
        noTakenDays.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));

        infoLay = (LinearLayout) rootView.findViewById(R.id.infolay);


        // Util.selectedMonth_Year is expected in short-month-dash-year form, the same pattern
        // every handler below parses with.
        SimpleDateFormat sdfDate = new SimpleDateFormat("MMM-yyyy");
        Date date = null;
        try {
            // If parsing fails, the exception is only printed, date stays null and the calendar
            // keeps its default month.
            date = sdfDate.parse(Util.selectedMonth_Year);
            System.out.println(date);
            System.out.println(sdfDate.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Guard needed because setCurrentDate is skipped on a failed parse instead of being passed
        // null.
        if (date != null) {
            compactCalendarView.setCurrentDate(date);
        }
        // The title is read back from the calendar instead of the string, so it shows the first
        // day of whatever month the calendar actually landed on.
        String selectedMonth = dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth());
        txtbar.setText(selectedMonth.toUpperCase());
        txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));

        // Tapping the title opens a month picker built from Util.uMonthYear.
        txtbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                // Non-cancelable dialog: it closes only through the cancel image or by picking a
                // row.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.spinner_dailog);
                dialog.show();
                ListView list5 = (ListView) dialog.findViewById(R.id.listsenddigital);
                // The adapter gets the same list object the click handler indexes, so a row
                // position maps directly to a month string.
                list5.setAdapter(new AdpterforMonth_Year(Fragment_View.this, Util.uMonthYear));

                TextView titleView = (TextView) dialog.findViewById(R.id.titledialog);
                titleView.setText("Select Month Year");

                titleView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));

                ImageView txtCSchoolDET = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);

                txtCSchoolDET.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });
                list5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int selectedposition, long l) {
                        // The picked month and its index go into shared state first, because
                        // MarkAttendence reads Util.selectedposition when it builds the request
                        // body.
                        Util.selectedMonth_Year = Util.uMonthYear.get(selectedposition);
                        Util.selectedposition = selectedposition;


                        // Picking the month already marked as loaded (case-insensitive) only
                        // resets the title and closes the dialog, with no new request.
                        if (Util.selectedMonth_Year.equalsIgnoreCase(Util.selectedMonth_YearCopy)) {

                            txtbar.setText(Util.selectedMonth_Year.toUpperCase());
                            txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
                            dialog.dismiss();

                        } else {
                            // Both branches do the same work: record the pick as loaded, move the
                            // calendar, fetch attendance and refresh the arrows; they differ only
                            // in whether a copy existed before.
                            if (Util.selectedMonth_YearCopy != null) {

                                Util.selectedMonth_YearCopy = Util.selectedMonth_Year;

                                txtbar.setText(Util.selectedMonth_Year.toUpperCase());
                                txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));

                                SimpleDateFormat sdfDate = new SimpleDateFormat("MMM-yyyy");
                                Date date = null;
                                try {
                                    date = sdfDate.parse(Util.selectedMonth_Year);
                                    System.out.println(date);
                                    System.out.println(sdfDate.format(date));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Moves the calendar before the request so events from the reply
                                // land on the month being shown.
                                compactCalendarView.setCurrentDate(date);
                                MarkAttendence();
                                checkpreviousnextbuttonsettings();
                                dialog.dismiss();
                            } else {
                                Util.selectedMonth_YearCopy = Util.selectedMonth_Year;
                                txtbar.setText(Util.selectedMonth_Year.toUpperCase());
                                txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));

                                SimpleDateFormat sdfDate = new SimpleDateFormat("MMM-yyyy");
                                Date date = null;
                                try {
                                    date = sdfDate.parse(Util.selectedMonth_Year);
                                    System.out.println(date);
                                    System.out.println(sdfDate.format(date));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                compactCalendarView.setCurrentDate(date);
                                MarkAttendence();
                                checkpreviousnextbuttonsettings();
                                dialog.dismiss();
                            }

                        }

                    }
                });

            }
        });

        // Turns off swiping between months, so month changes happen only through the picker and
        // the arrows, which keep Util.selectedposition in step.
        compactCalendarView.shouldScrollMonth(false);
        // Transparent today and selected-day backgrounds leave the attendance event colours as the
        // only day highlight.
        compactCalendarView.setCurrentDayBackgroundColor(getResources().getColor(R.color.transparent));
        compactCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.transparent));
        compactCalendarView.setUseThreeLetterAbbreviation(true);
        compactCalendarView.shouldDrawIndicatorsBelowSelectedDays(true);
        compactCalendarView.setFirstDayOfWeek(Calendar.SUNDAY);
        compactCalendarView.setShouldDrawDaysHeader(true);

        // With no connection, the first load is replaced by the error dialog, whose OK button
        // closes the app.
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        // Check if Internet present
        if (cd.isConnectingToInternet()) {

            MarkAttendence();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        // Runs even without a connection, so the arrows match the starting index either way.
        checkpreviousnextbuttonsettings();

        return rootView;
    }

    /**
     * Sets arrow visibility and click handlers for the current index. For a list of three months,
     * index 0 shows only next, index 1 shows both, and index 2 shows only prev. Each call replaces
     * the listeners, and every handler calls this method again after moving.
     */
    private void checkpreviousnextbuttonsettings() {
        // With a single month both arrows are hidden; the branches below all need more than one
        // entry, so no listener is attached in this case.
        if (Util.uMonthYear.size() == 1) {
            prev_button.setVisibility(View.GONE);
            next_button.setVisibility(View.GONE);


        }

        // First month: only forward movement is offered.
        if (Util.selectedposition == 0 && Util.uMonthYear.size() > 1) {
            next_button.setBackgroundResource(R.drawable.next_btn);
            prev_button.setBackgroundResource(R.drawable.prev_btn);
            prev_button.setBackgroundResource(R.drawable.prev_btn);
            prev_button.setVisibility(View.GONE);
            next_button.setVisibility(View.VISIBLE);
            // Each press needs a connection; otherwise the shared error dialog is shown and the
            // index is left unchanged.
            next_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectionDetector cd = new ConnectionDetector(getActivity());

                    // Check if Internet present
                    if (cd.isConnectingToInternet()) {
                        // The index is increased before the lookup and before MarkAttendence,
                        // since the request body reads Util.uMonthYear at Util.selectedposition.
                        Util.selectedposition++;
                        position = Util.selectedposition;

                        Util.selectedMonth_Year = Util.uMonthYear.get(position);
                        Log.v("postion", String.valueOf(position));
                        Log.v("totalcount", String.valueOf(Util.MonthYearCount));
                        txtbar.setText(Util.selectedMonth_Year.toUpperCase());
                        txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
                        Util.selectedMonth_YearCopy = Util.selectedMonth_Year;
                        SimpleDateFormat sdfDate = new SimpleDateFormat("MMM-yyyy");
                        Date date = null;
                        try {
                            date = sdfDate.parse(Util.selectedMonth_Year);
                            System.out.println(date);
                            System.out.println(sdfDate.format(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        compactCalendarView.setCurrentDate(date);
                        // Refreshing the arrows right after the move swaps this listener for the
                        // one that fits the new index, e.g. moving from 0 to 1 brings prev back.
                        checkpreviousnextbuttonsettings();
                        MarkAttendence();


                    } else {
                        // Internet Connection is not present
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();

                    }


                }
            });


        } else if (Util.selectedposition > 0 && Util.selectedposition < Util.uMonthYear.size() - 1) {
            // Middle month: both arrows shown, each moving one step and then re-running this
            // method.
            prev_button.setVisibility(View.VISIBLE);
            next_button.setVisibility(View.VISIBLE);
            prev_button.setBackgroundResource(R.drawable.prev_btn);
            next_button.setBackgroundResource(R.drawable.next_btn);

            // Steps back one month; it has the same connection check and update order as the next
            // handler.
            prev_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ConnectionDetector cd = new ConnectionDetector(getActivity());

                    // Check if Internet present
                    if (cd.isConnectingToInternet()) {
                        // Decreasing first keeps Util.selectedposition, Util.selectedMonth_Year
                        // and the request body on the same month.
                        Util.selectedposition--;

                        position = Util.selectedposition;


                        Util.selectedMonth_Year = Util.uMonthYear.get(position);


                        txtbar.setText(Util.selectedMonth_Year.toUpperCase());
                        txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
                        Util.selectedMonth_YearCopy = Util.selectedMonth_Year;
                        SimpleDateFormat sdfDate = new SimpleDateFormat("MMM-yyyy");
                        Date date = null;
                        try {
                            date = sdfDate.parse(Util.selectedMonth_Year);
                            System.out.println(date);
                            System.out.println(sdfDate.format(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        compactCalendarView.setCurrentDate(date);
                        checkpreviousnextbuttonsettings();
                        MarkAttendence();


                    } else {
                        // Internet Connection is not present
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();

                    }


                }

            });
            // Same steps as the first-month next handler; from index size-2 it leads into the
            // last-month branch.
            next_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectionDetector cd = new ConnectionDetector(getActivity());

                    // Check if Internet present
                    if (cd.isConnectingToInternet()) {

                        Util.selectedposition++;
                        position = Util.selectedposition;
                        Log.v("postion", String.valueOf(position));
                        Log.v("totalcount", String.valueOf(Util.MonthYearCount));
                        Util.selectedMonth_Year = Util.uMonthYear.get(position);
                        txtbar.setText(Util.selectedMonth_Year.toUpperCase());
                        txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
                        Util.selectedMonth_YearCopy = Util.selectedMonth_Year;
                        SimpleDateFormat sdfDate = new SimpleDateFormat("MMM-yyyy");
                        Date date = null;
                        try {
                            date = sdfDate.parse(Util.selectedMonth_Year);
                            System.out.println(date);
                            System.out.println(sdfDate.format(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        compactCalendarView.setCurrentDate(date);
                        checkpreviousnextbuttonsettings();
                        MarkAttendence();


                    } else {
                        // Internet Connection is not present
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();

                    }


                }
            });


        } else if (Util.selectedposition == Util.uMonthYear.size() - 1 && Util.uMonthYear.size() > 1) {
            // Last month: only backward movement is offered.
            position = Util.selectedposition;
            next_button.setBackgroundResource(R.drawable.next_btn);
            prev_button.setBackgroundResource(R.drawable.prev_btn);
            // The next arrow is both made unclickable and hidden here.
            next_button.setClickable(false);
            next_button.setVisibility(View.GONE);
            prev_button.setVisibility(View.VISIBLE);
            prev_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This handler has no connection check, unlike the other arrow handlers, and
                    // moves straight to the previous month.
                    Util.selectedposition--;
                    position = Util.selectedposition;

                    Util.selectedMonth_Year = Util.uMonthYear.get(position);

                    txtbar.setText(Util.selectedMonth_Year.toUpperCase());
                    txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
                    Util.selectedMonth_YearCopy = Util.selectedMonth_Year;
                    SimpleDateFormat sdfDate = new SimpleDateFormat("MMM-yyyy");
                    Date date = null;
                    try {
                        date = sdfDate.parse(Util.selectedMonth_Year);
                        System.out.println(date);
                        System.out.println(sdfDate.format(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    compactCalendarView.setCurrentDate(date);
                    checkpreviousnextbuttonsettings();
                    MarkAttendence();

                }

            });

        }


    }


    /**
     * Shows the progress dialog only if the fragment is attached, its activity is not finishing
     * and the dialog is not already visible, so repeated calls do not stack.
     */
    private void showProgressDialog() {
        if (!(getActivity() == null || getActivity().isFinishing())
                && pDialog != null
                && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Same attach and finishing checks as showProgressDialog, so a reply that arrives after the
     * activity has closed does not touch its window.
     */
    private void hideProgressDialog() {
        if (!(getActivity() == null || getActivity().isFinishing())
                && pDialog != null
                && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * List adapter for the month picker; each row is one string from the given list, shown in the
     * regular font.
     */
    public class AdpterforMonth_Year extends BaseAdapter {

        Fragment_View context;
        LayoutInflater inflater;

        ArrayList<String> Month_Year;

        public AdpterforMonth_Year(Fragment_View splash, ArrayList<String> sectionName) {
            super();
            context = splash;

            this.Month_Year = sectionName;


        }

        @Override
        public int getCount() {
            return Month_Year.size();
        }

        /**
         * Returns the row index instead of the month string; the picker's click handler reads
         * Util.uMonthYear directly by position.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Builds the inflater from the fragment's activity on every call instead of once in
            // the constructor.
            inflater = LayoutInflater.from(getActivity());
            // Reuses a recycled row when one is passed in, inflating only when convertView is
            // null.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.textview, parent, false);

            }
            TextView templeName = (TextView) convertView.findViewById(R.id.classn);
            templeName.setText(Month_Year.get(position));
            templeName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular_0.ttf"));

            return convertView;
        }

        @Override
        public View getDropDownView(final int position, View convertView, ViewGroup parent) {

            inflater = LayoutInflater.from(getActivity());

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.textview, parent, false);

            }

            TextView templeName = (TextView) convertView.findViewById(R.id.classn);
            templeName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular_0.ttf"));
            templeName.setText(Month_Year.get(position));

            return convertView;
        }


    }

    /**
     * Posts the selected student's month to the attendance endpoint. On success it either hides
     * the info layout for a no-details reply, or fills the counters and puts one coloured event on
     * the calendar per dated row. On failure it shows a toast. The month comes from
     * Util.selectedposition at the time the body is built.
     */
    private void MarkAttendence() {
        String url = Const.APPLICATION_HOST_URL + "/CourseAndTimeTable/MarkAttendence";
        // Paired with hideProgressDialog in both the success and error listeners, so the blocking
        // dialog always closes once a reply or an error arrives.
        showProgressDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        try {

                            // The reply is a JSON-encoded string, so the first and last character
                            // (its quotes) are dropped before it is compared or parsed.
                            String S1 = response.substring(1, response.length() - 1);
                            if (S1.toString().equalsIgnoreCase("No details are available.")) {
                                infoLay.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "No details are available.", Toast.LENGTH_LONG).show();

                            } else {
                                // Removing every backslash undoes the escaped inner quotes, e.g.
                                // {\"Table\":...} becomes {"Table":...}, so the result can be
                                // parsed as a JSON object.
                                S1 = S1.toString().replaceAll("\\\\", "");
                                Log.v("Response Student list", S1);
                                infoLay.setVisibility(View.VISIBLE);
                                // A parse failure here or a missing Table array goes to the outer
                                // catch, which only prints it, leaving the counters and calendar
                                // as they were.
                                JSONObject jsonObj = new JSONObject(S1.toString());
                                JSONArray c = jsonObj.getJSONArray("Table");
                                //counter Count
                                int mCounter = c.length();

                                ArrayList<String> Dates = new ArrayList<String>();
                                ArrayList<String> AType = new ArrayList<String>();

                                //Strings to bind into arrays
                                Dates.clear();
                                AType.clear();

                                // Dates and types are added in pairs, and a row that fails either
                                // lookup is skipped whole, so index i refers to the same row in
                                // both lists.
                                for (int i = 0; i < mCounter; i++) {
                                    try {
                                        JSONObject mJSON = c.getJSONObject(i);
                                        Dates.add(mJSON.getString("AttendanceDate"));
                                        AType.add(mJSON.getString("AttendanceType"));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Table1 holds the month totals; if it has several rows, the last
                                // good row's values win.
                                JSONArray c1 = jsonObj.getJSONArray("Table1");
                                //counter Count
                                int mCounter1 = c1.length();
                                // If Table1 has no rows, the three totals stay null while the
                                // not-taken count stays an empty string.
                                String Total_AttendeceDays = null, TotalWorkingDays = null, TotalAbsentDays = null, TotalNotTakenAttendance = "";
                                for (int i = 0; i < mCounter1; i++) {
                                    try {
                                        JSONObject mJSON = c1.getJSONObject(i);
                                        Total_AttendeceDays = mJSON.getString("TotalAttendeceDays");
                                        TotalWorkingDays = mJSON.getString("TotalWorkingDays");
                                        TotalAbsentDays = mJSON.getString("TotalAbsentDays");
                                        TotalNotTakenAttendance = mJSON.getString("TotalNotTakenAttendance");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The totals are shown as the server's strings with no number
                                // parsing.
                                CWorkingDays.setText(TotalWorkingDays);
                                CPresent.setText(Total_AttendeceDays);
                                CAbsent.setText(TotalAbsentDays);

                                noTakenDays.setText(TotalNotTakenAttendance);
                                //Date conversion stating here ......

                                SimpleDateFormat sdfDate = new SimpleDateFormat("MM-dd-yyyy");
                                Date date = null;

                                compactCalendarView.removeAllEvents(); // a month loaded again must not mark its days twice
                                // One event per attendance row, coloured by type through
                                // getEvents.
                                for (int i = 0; i < Dates.size(); i++) {
                                    try {
                                        // Dates use month-day-year order; if one fails to parse,
                                        // date keeps the previous row's value (null on the first
                                        // row).
                                        date = sdfDate.parse(Dates.get(i));
                                        System.out.println(date);
                                        System.out.println(sdfDate.format(date));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    currentCalender.setTime(date);
                                    currentCalender.add(Calendar.DATE, i);
                                    // Each event is stamped with the parsed date's time, midnight
                                    // in the default time zone, which places it on that calendar
                                    // day.
                                    events = getEvents(date, AType.get(i));
                                    compactCalendarView.addEvents(events);

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            // Network or server errors only close the progress dialog and show a toast; the
            // calendar and counters keep the previous month's data.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                // The fragment may be detached by the time the error arrives, so the toast needs a
                // live activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to load attendance details.", Toast.LENGTH_LONG).show();
                }
                try {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // Declared as JSON because getBody sends a JSON object instead of form fields.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The server's Command value selects the operation; the other keys are sent as
                // JSON null.
                Map<String, String> params = new HashMap<String, String>();
                // the POST parameters:
                params.put("SchoolID", Util.SchoolID);
                params.put("AcademicYear", Util.strAcademicYear);
                // Read when Volley builds the body, so the index must be updated before
                // MarkAttendence is called, as every month-change handler does.
                params.put("MonthYear", Util.uMonthYear.get(Util.selectedposition));
                params.put("ClassDivisionID", Util.strClassDivMappedID);
                params.put("StudentID", Util.STID);
                params.put("StudentIDs", null);
                params.put("StudentAttendanceTypeIDs", null);
                params.put("AttendanceDate", null);
                params.put("AttendanceTakenCount", null);
                params.put("UserID", null);
                params.put("Command", "StudentAttendance");
                Log.v("requestpar", String.valueOf(params));

                // JSONObject over the map gives one flat object whose keys match the param names
                // above.
                JSONObject jsonObject = new JSONObject(params);
                return jsonObject.toString().getBytes();
            }
        };


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);

    }


    /**
     * Maps an attendance type to one event on the given day: P (any case) is green, A is red,
     * anything else is white. Each call returns a single-event list ready for addEvents.
     */
    private List<Event> getEvents(Date date, String Atype) {
        SimpleDateFormat sdfDate = new SimpleDateFormat("EEEE");
        String strDate = sdfDate.format(date);
        // Compared without case, so p and a match too; an empty or unknown type falls to the white
        // branch.
        if (Atype.equalsIgnoreCase("P")) {
            return Arrays.asList(new Event(Color.rgb(160, 197, 88), date.getTime()));
        } else if (Atype.equalsIgnoreCase("A")) {
            return Arrays.asList(new Event(Color.rgb(210, 113, 113), date.getTime()));
        } else {
            return Arrays.asList(new Event(Color.rgb(255, 255, 255), date.getTime()));
        }
    }
}
