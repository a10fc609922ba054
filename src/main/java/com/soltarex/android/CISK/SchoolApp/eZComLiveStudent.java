/*
 * Loads a list of entries from the server and shows them as cards, with pull-to-refresh, a star
 * toggle per card and a link that opens a video player. DigitalDairyLogs posts a request built
 * from static Util fields. It turns each JSON record into a SearchClassForDigitalDiary kept in
 * Util.arrayList and binds that same list object to a new DigitalDiaryLogs adapter. The adapter's
 * star button writes the record's ID to Util.starID before calling CommunicationUpdate, whose
 * request body reads that field. Both requests share one progress dialog and one error dialog,
 * which onCreate creates before the first request is queued. The list and empty-text views are
 * looked up after that request is queued, and Volley delivers responses on the main thread, so the
 * response handler runs only after onCreate has assigned them.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.CISK.SchoolApp.app.AppController;
import com.soltarex.android.CISK.SchoolApp.utils.Const;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * The screen's own layout is inflated into the frame view that NavigationActivity's layout
 * provides, so super.onCreate must run before that frame is looked up.
 */
public class eZComLiveStudent extends NavigationActivity {

    /**
     * Used as the log tag for both the response bodies and Volley error messages.
     */
    private String TAG = eZComLiveStudent.class.getSimpleName();
    /**
     * Both requests are queued under this one tag, so anything that cancels by tag affects the
     * list load and the star update together.
     */
    private String tag_json_obj = "eZComLiveStudent_string";

    private ListView list;
    /**
     * Replaced by a fresh adapter on every successful load; it is never reused across loads.
     */
    private DigitalDiaryLogs adpter;
    /**
     * text shows the "NO RECORD FOUND" message and is made visible only when the server returns
     * that marker; the list is hidden at the same time.
     */
    private TextView text, txtClass;

    /**
     * Shared by DigitalDairyLogs and CommunicationUpdate; the response or error handler of either
     * request hides it.
     */
    private ProgressDialog pDialog;
    /**
     * One dialog instance is reused for every connectivity error; only its message is changed
     * before it is shown.
     */
    private android.app.AlertDialog alt_Dialog;
    private SwipeRefreshLayout swipeView;
    private LinearLayout layClass;

    private ImageView sendActivity;

    /**
     * Sets up the dialogs first, because DigitalDairyLogs shows pDialog immediately and the
     * offline branch shows alt_Dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View activityView = inflater.inflate(R.layout.digaital_diary_student, null, false);
        frameLayout.addView(activityView);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // Falls back to the fixed title when no name has been stored in Util.toolbarName.
        if (Util.toolbarName == null) {
            toolbar_title.setText("eZComLive");
        } else {
            toolbar_title.setText(Util.toolbarName);
        }

        Typeface typeface_bold = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        toolbar_title.setTypeface(typeface_bold);

        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        // Not cancelable, so the user cannot dismiss it while a request runs; only
        // hideProgressDialog removes it.
        pDialog.setCancelable(false);

        alt_Dialog = new android.app.AlertDialog.Builder(this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");

        alt_Dialog.setIcon(R.drawable.error);
        // Pressing OK finishes this activity and then calls System.exit(0), which ends the whole
        // process, so an offline start closes the app instead of leaving an empty screen.
        alt_Dialog.setButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        eZComLiveStudent.this.finish();
                        System.exit(0);
                    }
                });
        //Connection Detector
        final ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        // The detector is declared final so the refresh listener below can reuse it; the first
        // load is queued only when a connection is reported.
        if (cd.isConnectingToInternet()) {

            DigitalDairyLogs();

        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
        // These views are assigned after the request is queued; the response handler that uses
        // them cannot run before onCreate returns.
        list = (ListView) findViewById(R.id.listview);
        text = (TextView) findViewById(R.id.textView1);

        swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipeView.setColorSchemeResources(R.color.swipeblue,
                R.color.swipebluelight, R.color.swipegreen,
                R.color.swipegreenlight);
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Sets the spinner again in case the refresh was started without the gesture.
                swipeView.setRefreshing(true);
                if (cd.isConnectingToInternet()) {
                    DigitalDairyLogs();
                } else {
                    alt_Dialog.setMessage("Internet Connection not Available..");
                    alt_Dialog.show();
                }
                // The spinner is cleared after a fixed 2000 ms whether or not the request has
                // finished; the progress dialog is what tracks the request itself.
                Log.d("Swipe", "Refreshing Number");
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeView.setRefreshing(false);
                    }
                }, 2000);

            }
        });


        // Pull-to-refresh is enabled only while the first visible row is position 0, so a downward
        // drag further down the list scrolls it instead of reloading.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                if (firstVisibleItem == 0) {
                    swipeView.setEnabled(true);
                } else {
                    swipeView.setEnabled(false);
                }
            }
        });
    }

    /**
     * Inflates the menu that supplies the logout and home items handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.homeicon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Logout opens the login screen, sets the user ID to "0", empties the stored credentials
        // and type, and marks "firstTime" as "yes"; commit writes the preferences synchronously
        // before the static lists are cleared.
        if (id == R.id.action_logout) {

            Intent lg = new Intent(eZComLiveStudent.this, LoginScreen.class);
            lg.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(lg);
            Util.UserID = (String.valueOf(0));
            Util.UserTypeConst = ("");
            Util.bitmapimg = null;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(eZComLiveStudent.this);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("userId", Util.UserID);
            editor.putString("firstTime", "yes");
            editor.putString("username", "");
            editor.putString("password", "");
            editor.putString("usertype", Util.UserTypeConst);
            editor.commit();

            // finish() only schedules the activity to close, so the remaining statements still run
            // and clear the shared Util lists.
            eZComLiveStudent.this.finish();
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
            eZComLiveStudent.this.finish();
            Toast.makeText(getApplicationContext(), "Logout user!", Toast.LENGTH_LONG).show();
            // Set last so other screens can detect that a logout happened.
            Util.logoutflag = true;
            return true;
        }
        // Chooses the dashboard from the first entry of Util.uaUserTypeConst, which must be
        // non-empty because get(0) throws on an empty list.
        if (id == R.id.home_iocn) {
            // "STF" and "STUD" both go to CiskDashboard with both flags set, "PRN" goes to
            // DashBoard, and any other value leaves this screen open while the click is still
            // reported as handled.
            if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                Util.cisk_dashbord = true;
                Util.cisk_dashbord_profile = true;
                startActivity(new Intent(eZComLiveStudent.this, CiskDashboard.class));
                this.finish();
            } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
                Util.cisk_dashbord = true;
                Util.cisk_dashbord_profile = true;
                startActivity(new Intent(eZComLiveStudent.this, CiskDashboard.class));
                this.finish();
            } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
                startActivity(new Intent(eZComLiveStudent.this, DashBoard.class));
                this.finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the same routing as the home item but sets only cisk_dashbord; super.onBackPressed is
     * never called, so an unmatched user type makes Back do nothing.
     */
    @Override
    public void onBackPressed() {
        Util.cisk_dashbord = true;
        if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
            startActivity(new Intent(eZComLiveStudent.this, CiskDashboard.class));
            this.finish();
        } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
            startActivity(new Intent(eZComLiveStudent.this, CiskDashboard.class));
            this.finish();
        } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
            startActivity(new Intent(eZComLiveStudent.this, DashBoard.class));
            this.finish();
        }
    }

    /**
     * These lifecycle overrides only forward to the superclass and add no behaviour.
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
     * Skipped while the activity is finishing, so no dialog is attached to a closing window; the
     * isShowing check keeps overlapping requests from calling show twice.
     */
    private void showProgressDialog() {
        if (!isFinishing())
            if (pDialog != null) {
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            }
    }

    /**
     * Because one dialog is shared, whichever request answers first hides it, even if the other
     * request is still running.
     */
    private void hideProgressDialog() {
        if (!isFinishing())
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
    }

    /**
     * Posts the list request; a successful answer rebuilds Util.arrayList and binds a new adapter,
     * while a failed request only hides the dialog and logs.
     */
    private void DigitalDairyLogs() {
        showProgressDialog();

        StringRequest jsonObjReq = new StringRequest(com.android.volley.Request.Method.POST, Const.APPLICATION_HOST_URL+ "/Homework/DigitalDairy",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The whole raw response is logged before any parsing.
                        Log.d(TAG, response.toString());
                        // Hidden before parsing, so a parse failure does not leave the
                        // non-cancelable dialog on screen.
                        hideProgressDialog();
                        // The body is expected to be a JSON-encoded string, so the first and last
                        // characters, the quotes, are dropped and the inner text is unescaped
                        // below.
                        try {

                            // strip the surrounding quotes of the JSON string response
                            String StringJson = response.substring(1, response.length() - 1);
                            // The marker is matched ignoring case; in that case the previous
                            // adapter is left in place and the list is only hidden.
                            if (StringJson.toString().equalsIgnoreCase("NO RECORD FOUND")) {
                                text.setVisibility(View.VISIBLE);
                                list.setVisibility(View.GONE);
                                text.setText("NO RECORD FOUND ");
                            } else {
                                text.setVisibility(View.GONE);
                                list.setVisibility(View.VISIBLE);
                                // Order matters: a literal backslash-r is removed, a literal
                                // backslash-n becomes an HTML line break, and only then are the
                                // remaining backslashes dropped. For example, a\nb becomes a<br>b
                                // and \"x\" becomes "x". Stripping backslashes first would turn
                                // those sequences into plain letters r and n.
                                String strLoginUser = StringJson.toString().replaceAll("\\\\r", "").replaceAll("\\\\n", "<br>").replaceAll("\\\\", "");

                                Log.v("Response DIgitalDialogs", String.valueOf(strLoginUser));
                                // Throws JSONException if the unescaped text is not an array; the
                                // outer catch then shows the retry toast.
                                JSONArray jsonarray = new JSONArray(strLoginUser.toString());
                                int len = jsonarray.length();

                                // These parallel lists gain one entry per field read, and the
                                // constructor below takes the last element of each. The lists are
                                // local, so they are rebuilt from empty on every load.
                                ArrayList<String> arrayListCommuID = new ArrayList<String>();
                                ArrayList<String> arrayListAttachID = new ArrayList<String>();
                                ArrayList<String> arrayListTitle = new ArrayList<String>();
                                ArrayList<String> arrayListMessage = new ArrayList<String>();
                                ArrayList<String> arrayListSource = new ArrayList<String>();
                                ArrayList<String> arrayListCreatedOn = new ArrayList<String>();
                                ArrayList<String> arrayListIsStar = new ArrayList<String>();
                                ArrayList<String> arrayListSubjectName = new ArrayList<String>();
                                ArrayList<String> arrayListAttachment = new ArrayList<String>();
                                ArrayList<String> arrayListReadOn = new ArrayList<String>();
                                ArrayList<Integer> arrayListnumber = new ArrayList<Integer>();
                                ArrayList<String> arrayListvideourl = new ArrayList<String>();

                                // The previous adapter wraps this same list object, so clearing it
                                // also empties the data behind the adapter now on screen until the
                                // new one is set.
                                Util.arrayList.clear();

                                // x cycles through 1, 2, 3 to pick the row colour
                                int x = 1;
                                // Colour numbers go 1, 2, 3, 1, 2, 3: at x == 3 the 3 is stored, x
                                // is reset to 0, and the ++x at the end of the body makes it 1
                                // again.
                                for (int i = 0; i < len; ++i) {

                                    try {

                                        JSONObject jsonLoginUserobject = jsonarray.getJSONObject(i);

                                        // getString throws when a key is missing; a JSON null
                                        // arrives as the text "null", which the adapter compares
                                        // against for ReadOn, AttachmentID and VideoURL.
                                        arrayListCommuID.add(jsonLoginUserobject.getString("CommunicationUserID"));
                                        arrayListAttachID.add(jsonLoginUserobject.getString("AttachmentID"));
                                        arrayListTitle.add(jsonLoginUserobject.getString("Title"));
                                        arrayListMessage.add(jsonLoginUserobject.getString("Message"));
                                        arrayListSource.add(jsonLoginUserobject.getString("Source"));
                                        arrayListCreatedOn.add(jsonLoginUserobject.getString("CreatedOn"));
                                        arrayListIsStar.add(jsonLoginUserobject.getString("IsStar"));
                                        arrayListSubjectName.add(jsonLoginUserobject.getString("SubjectName"));
                                        arrayListAttachment.add(jsonLoginUserobject.getString("Attachment"));
                                        arrayListReadOn.add(jsonLoginUserobject.getString("ReadOn"));
                                        arrayListvideourl.add(jsonLoginUserobject.getString("VideoURL"));
                                        // The number is appended only after every getString has
                                        // succeeded, so a record with a missing key gets no
                                        // number.
                                        if (x == 3) {
                                            arrayListnumber.add(x);
                                            x = 0;
                                        } else {
                                            arrayListnumber.add(x);
                                        }
                                        // Reading size() - 1 of each list means a record that
                                        // failed partway leaves stray entries in some lists
                                        // without shifting the values used for later records. The
                                        // argument order is fixed by the constructor: the colour
                                        // number comes tenth, before ReadOn and VideoURL.
                                        SearchClassForDigitalDiary wp = new SearchClassForDigitalDiary(arrayListCommuID.get(arrayListCommuID.size() - 1),
                                                arrayListAttachID.get(arrayListAttachID.size() - 1), arrayListTitle.get(arrayListTitle.size() - 1), arrayListMessage.get(arrayListMessage.size() - 1), arrayListSource.get(arrayListSource.size() - 1)
                                                , arrayListCreatedOn.get(arrayListCreatedOn.size() - 1), arrayListIsStar.get(arrayListIsStar.size() - 1), arrayListSubjectName.get(arrayListSubjectName.size() - 1), arrayListAttachment.get(arrayListAttachment.size() - 1), arrayListnumber.get(arrayListnumber.size() - 1), arrayListReadOn.get(arrayListReadOn.size() - 1), arrayListvideourl.get(arrayListvideourl.size() - 1));

                                        Util.arrayList.add(wp);
                                        // Skipped when the record throws, so a failed record does
                                        // not advance the colour cycle.
                                        ++x;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }


                                // The new adapter receives Util.arrayList itself rather than a
                                // copy, so its filter and remove methods change that shared list.
                                Log.v("CreatedOn", String.valueOf(arrayListCreatedOn));
                                //pass results to listViewAdapter Class
                                adpter = new DigitalDiaryLogs(eZComLiveStudent.this, Util.arrayList);
                                // binds the Adapter to the ListView
                                list.setAdapter(adpter);
                            }

                        } catch (JSONException jex) {
                            // Reached when the array itself cannot be parsed; individual record
                            // failures are handled inside the loop.
                            Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                            jex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only hides the dialog and logs the error; unlike CommunicationUpdate, this
                // handler shows the user nothing.
                hideProgressDialog();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                try {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            //Adding parameters to the post request
            @Override
            public byte[] getBody() throws AuthFailureError {
                // getBody is called when Volley sends the request, so the Util values are read at
                // send time rather than when the request object was created. Five keys are put
                // with null, and the command and source values are fixed strings.
                Map<String, String> params = new HashMap<String, String>();
                params.put("SchoolID", Util.SchoolID);
                params.put("StaffID", Util.STID);
                params.put("ClassDivisionID", Util.strClassDivMappedID);
                params.put("StudentID", null);
                params.put("SubjectID", null);
                params.put("ImageName", null);
                params.put("Title", null);
                params.put("Description", null);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("Source", "DigitalVideo");
                params.put("Command", "GET_DEGITALVIDEO_STUDENT");
                params.put("UserID", Util.strUserID);
                params.put("MobileIMEI", Util.MobileIMEI);
                Log.v("requestpar", String.valueOf(params));
                // getBytes() uses the platform default charset, which on Android is UTF-8,
                // matching the declared content type.
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Inner adapter, so it can use the activity's dialog, resources and startActivity, and the
     * same Util.arrayList that DigitalDairyLogs fills.
     */
    public class DigitalDiaryLogs extends BaseAdapter {
        Context context;
        /**
         * The list currently shown; it is the same object the adapter was constructed with, so
         * filter and remove change it in place.
         */
        ArrayList<SearchClassForDigitalDiary> arraylit;
        /**
         * A snapshot copy taken at construction and used as the source for filtering, so filtering
         * can narrow the list and later restore it.
         */
        private ArrayList<SearchClassForDigitalDiary> arraylist2;
        /**
         * Selected rows are keyed by position, not by record, and only selected positions are
         * stored.
         */
        private SparseBooleanArray mSelectedItemsIds;
        Typeface tf, tf1, tf2,tf3,tfBold;
        LayoutInflater minflator;
        /**
         * Scratch fields overwritten on each getView call with the date parts of the row being
         * bound.
         */
        String month_year, year1, time;
        int date;


        public DigitalDiaryLogs(eZComLiveStudent digitalDiarystudent, ArrayList<SearchClassForDigitalDiary> arrayList) {


            context = digitalDiarystudent;
            arraylit = arrayList;
            arraylist2 = new ArrayList<SearchClassForDigitalDiary>();
            // The copy is taken once, so records later removed from arraylit stay in the snapshot
            // and return after filter("").
            arraylist2.addAll(arraylit);

            mSelectedItemsIds = new SparseBooleanArray();

            // Fonts are loaded once per adapter and shared by every row.
            tf = Typeface.createFromAsset(context.getAssets(), "regular.ttf");
            tf1 = Typeface.createFromAsset(context.getAssets(), "regular.ttf");
            tf2 = Typeface.createFromAsset(context.getAssets(), "HindSiliguri-Medium.ttf");
            tf3 = Typeface.createFromAsset(context.getAssets(), "raavi.ttf");
            tfBold = Typeface.createFromAsset(context.getAssets(), "impact.ttf");

            // The condition reduces to an empty list, which produces a short toast when the
            // adapter is created.
            if (arrayList.size() < 1 || arrayList.size() < 0) {
                Toast.makeText(context, "No Digital Diary From Server", Toast.LENGTH_SHORT).show();
            }
        }


        public int getCount() {
            return arraylit.size();
        }


        /**
         * Returns the index, not the record; callers must read arraylit to reach the data.
         */
        public Object getItem(int position) {
            return position;
        }


        public long getItemId(int position) {
            return position;
        }


        /**
         * Each position is its own view type, so ListView recycles a row view only for the same
         * position and no row inherits another record's styling.
         */
        public int getItemViewType(int position) {
            return position;
        }


        /**
         * Matches the per-position view types: five records give five types, 0 to 4. An empty list
         * still reports 1, because ListView needs at least one type.
         */
        public int getViewTypeCount() {
            if (arraylit.size() >= 1 && arraylit.size() >= 0) {
                return arraylit.size();
            } else {
                return 1;
            }
        }


        // Filters the list by title, message or subject name
        public void filter(String charText) {
            // The query is lower-cased with the default locale, just like the fields it is
            // compared with. An empty query restores the full snapshot. Otherwise the else-if
            // chain adds each record at most once: for the query "Math", a record titled "Algebra"
            // with subject "Mathematics" matches on the third test.
            charText = charText.toLowerCase(Locale.getDefault());
            arraylit.clear();
            if (charText.length() == 0) {
                arraylit.addAll(arraylist2);
            } else {
                for (SearchClassForDigitalDiary wp : arraylist2) {
                    if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getMessage().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getSubjectName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    }

                }
            }
            notifyDataSetChanged();
        }


        /**
         * Builds or reuses a row view and binds the record at position to it; heavy setup such as
         * fonts and underline happens only when a new view is inflated.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            minflator = LayoutInflater.from(context);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = minflator.inflate(R.layout.digital_diary_row_ezcom, parent, false);
                holder.hostory = (ImageView) convertView.findViewById(R.id.hostory);
                holder.txtSubject = (TextView) convertView.findViewById(R.id.subjexttxt);
                holder.txtTitle = (TextView) convertView.findViewById(R.id.titletxt);
                holder.webview_dd = (WebView) convertView.findViewById(R.id.webview_dd);
                holder.dayDD = (TextView) convertView.findViewById(R.id.dayDD);
                holder.monthDD = (TextView) convertView.findViewById(R.id.monthDD);
                holder.yearDD = (TextView) convertView.findViewById(R.id.yearDD);
                holder.timeDD = (TextView) convertView.findViewById(R.id.timeDD);
                holder.text_viewMore = (TextView) convertView.findViewById(R.id.text_viewMore);
                holder.text_viewMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                // This image is hidden for every row and is not touched again after inflation.
                holder.hostory.setVisibility(View.GONE);
                holder.cardView = (CardView) convertView.findViewById(R.id.cardview);
                holder.txtSubject.setTypeface(tf2);
                holder.txtTitle.setTypeface(tf2);
                holder.dayDD.setTypeface(tf);
                holder.monthDD.setTypeface(tf);
                holder.yearDD.setTypeface(tf1);
                holder.timeDD.setTypeface(tf1);
                holder.text_viewMore.setTypeface(tf);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // These three views are looked up on every bind, because they are not cached when the
            // holder is first filled.
            holder.layoutDigitalDiary = (LinearLayout) convertView.findViewById(R.id.layoutDigitalDiary);
            holder.attachment = (ImageView) convertView.findViewById(R.id.attchimg);
            holder.favorite = (ImageView) convertView.findViewById(R.id.starimg);

            // The WebView settings are reapplied on every bind, including for recycled views.
            holder.webview_dd.getSettings().setDomStorageEnabled(true);
            holder.webview_dd.getSettings().setJavaScriptEnabled(true);
            holder.webview_dd.getSettings().setSupportZoom(true);
            holder.webview_dd.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            holder.webview_dd.getSettings().setStandardFontFamily("courgetteregular.ttf");
            holder.webview_dd.getSettings().setBuiltInZoomControls(true);
            holder.webview_dd.getSettings().setDisplayZoomControls(false);
            holder.webview_dd.getSettings().setSupportMultipleWindows(true);
            holder.webview_dd.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            holder.webview_dd.getSettings().setDomStorageEnabled(true);
            holder.webview_dd.getSettings().setLoadsImagesAutomatically(true);
            holder.webview_dd.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            holder.webview_dd.setWebChromeClient(new WebChromeClient());

            // Links clicked inside the message are loaded in this same WebView; returning true
            // tells the WebView the URL has been handled.
            holder.webview_dd.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            holder.webview_dd.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
            holder.webview_dd.getSettings().setAllowContentAccess(true);

            holder.webview_dd.setHorizontalScrollBarEnabled(false);
            holder.webview_dd.setVerticalScrollBarEnabled(false);

            holder.txtSubject.setText(arraylit.get(position).getSubjectName());
            holder.text_viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the selected record's ID, parsed as an int, and its position in Util
                    // before anything else. The record is read from Util.arrayList, which is the
                    // same list object as arraylit.
                    Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrayList.get(position).getCommunicationUserID());
                    Util.selectedpositionDigitalDiary = position;
                    final ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    if (cd.isConnectingToInternet()) {

                        // The text "null" means the record's VideoURL was JSON null, so there is
                        // nothing to play.
                        if (arraylit.get(position).VideoURL.equalsIgnoreCase("null")) {
                            Toast.makeText(getApplicationContext(), "No Record is Available", Toast.LENGTH_LONG).show();
                        } else {
                            List<String> REsUrl = Util.splitURL(arraylit.get(position).VideoURL);
                            // Any split result other than one URL, including an empty one, opens
                            // the multi-video screen with parallel URL, title and description
                            // lists. A single URL opens the player with the record's unsplit
                            // VideoURL.
                            if (REsUrl.size() != 1) {
                                // The title and description lists are built by Util.addValue from
                                // the URL count and the record's title and message.
                                ArrayList<String> arrayList_Title = Util.addValue(REsUrl.size(), arraylit.get(position).Title);
                                ArrayList<String> arrayList_Des = Util.addValue(REsUrl.size(), arraylit.get(position).Message);
                                ArrayList<String> arrayList = new ArrayList<String>();
                                arrayList.addAll(REsUrl);

                                Intent intent = new Intent(getApplicationContext(), eZComLiveVideoDetails.class);
                                intent.putStringArrayListExtra(Util.VIDEO_PLAY_URL_ARRAY, arrayList);
                                intent.putStringArrayListExtra(Util.VIDEO_PLAY_TITLE_ARRAY, arrayList_Title);
                                intent.putStringArrayListExtra(Util.VIDEO_PLAY_DES_ARRAY, arrayList_Des);
                                startActivity(intent);
                            } else {
                                Intent i = new Intent(getApplicationContext(), eZComLive_Details_Play.class);
                                i.putExtra(Util.VIDEO_PLAY_URL, arraylit.get(position).VideoURL);
                                startActivity(i);
                            }
                        }

                    } else {
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }
                }
            });
            // The title is parsed as HTML, so tags in it render as styling in the TextView.
            Spanned message = Html.fromHtml(arraylit.get(position).getTitle());
            holder.txtTitle.setText(message);
            // Despite its name, url holds the record's message HTML; it is loaded as data with no
            // base URL, not fetched.
            final String url = arraylit.get(position).getMessage();

            holder.webview_dd.loadDataWithBaseURL(null, url, "text/html; charset=utf-8", "UTF-8", null);

            // The record's IsStar text and the icon are flipped before the server answers, and
            // they are kept whatever the response. Util.starID is set first because
            // CommunicationUpdate's body reads it.
            holder.favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arraylit.get(position).getIsStar().equalsIgnoreCase("false")) {
                        Util.starID = arraylit.get(position).getCommunicationUserID();
                        arraylit.get(position).setIsStar("true");
                        holder.favorite.setImageResource(R.drawable.star_a);
                        CommunicationUpdate();
                    } else {
                        Util.starID = arraylit.get(position).getCommunicationUserID();
                        arraylit.get(position).setIsStar("false");
                        holder.favorite.setImageResource(R.drawable.star_o);
                        CommunicationUpdate();
                    }
                }
            });
            Log.e("Read On", "Date " + arraylit.get(position).getReadOn());

            WebSettings settings = holder.webview_dd.getSettings();
            // "null" in ReadOn marks an unread record, which gets larger text and normal WebView
            // text. Read records get smaller sizes and the cardBack background. The unread branch
            // never resets that background, which relies on rows being recycled only within the
            // same position.
            if (arraylit.get(position).getReadOn().equalsIgnoreCase("null")) {
                holder.txtTitle.setTextSize(14f);
                holder.txtSubject.setTextSize(14f);
                holder.text_viewMore.setTextSize(16f);
                holder.dayDD.setTextSize(25f);
                holder.monthDD.setTextSize(14f);
                holder.yearDD.setTextSize(14f);
                holder.timeDD.setTextSize(16f);

                settings.setTextSize(WebSettings.TextSize.NORMAL);
            } else {
                holder.txtTitle.setTextSize(14f);
                holder.txtSubject.setTextSize(14f);
                holder.text_viewMore.setTextSize(14f);
                holder.dayDD.setTextSize(22f);
                holder.monthDD.setTextSize(13f);
                holder.yearDD.setTextSize(13f);
                holder.timeDD.setTextSize(16f);
                holder.cardView.setCardBackgroundColor(eZComLiveStudent.this.getResources().getColor(R.color.cardBack));
                holder.webview_dd.setBackgroundColor(eZComLiveStudent.this.getResources().getColor(R.color.cardBack));
                settings.setTextSize(WebSettings.TextSize.SMALLER);
            }
            // The attachment icon is shown for any AttachmentID other than the text "null".
            if (arraylit.get(position).getAttachmentID().equalsIgnoreCase("null")) {
                holder.attachment.setVisibility(View.GONE);

            } else {
                holder.attachment.setVisibility(View.VISIBLE);

            }
            // Only the exact text "false", ignoring case, shows the empty star; any other value
            // counts as starred.
            if (arraylit.get(position).getIsStar().equalsIgnoreCase("false")) {
                holder.favorite.setImageResource(R.drawable.star_o);
            } else {
                holder.favorite.setImageResource(R.drawable.star_a);

            }

            // With numbers cycling 1, 2, 3, the 3 matches % 3 and shows blue, the 2 shows green
            // and the 1 falls through to orange, so rows repeat orange, green, blue.
            int getNumber = arraylit.get(position).getNumber();
            if (getNumber % 3 == 0) {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subblue));
                holder.layoutDigitalDiary.setBackgroundResource(R.drawable.blue_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subblue));
            } else if (getNumber % 2 == 0) {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subgreen));
                holder.layoutDigitalDiary.setBackgroundResource(R.drawable.green_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subgreen));
            } else {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subornage));
                holder.layoutDigitalDiary.setBackgroundResource(R.drawable.ornage_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subornage));
            }

            // parse(String) reads from the start and may ignore trailing text, so a timestamp that
            // also has seconds still parses. On failure the row is returned early and its date
            // views keep their previous text.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date d = null;
            try {
                d = f.parse(arraylit.get(position).getCreatedOn());
            } catch (ParseException e1) {
                e1.printStackTrace();
                return convertView;
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);

            // All formats use the default locale. The month abbreviation is upper-cased, and the
            // time is shown in 12-hour form with an AM/PM marker.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM");
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
            // The day of month is shown as a plain number with no zero padding.
            date = cal.get(Calendar.DAY_OF_MONTH);
            month_year = dateFormat.format(d).toUpperCase();
            year1 = yearFormat.format(d);
            time = timeFormat.format(d);
            holder.dayDD.setText(String.valueOf(date));
            holder.monthDD.setText(month_year);
            holder.yearDD.setText(year1);
            holder.timeDD.setText(time);

            return convertView;
        }


        /**
         * Caches the views found when a row is inflated; it is stored as the row's tag and read
         * back when the view is recycled.
         */
        public class ViewHolder {
            ImageView hostory, attachment, favorite;
            TextView txtSubject, txtTitle, text_viewMore, dayDD, monthDD, yearDD, timeDD;
            LinearLayout layoutDigitalDiary;
            WebView webview_dd;
            CardView cardView;
        }

        /**
         * Removes only the first record whose title matches exactly; later duplicates stay. The
         * snapshot is untouched, so filter("") brings the record back.
         */
        public void remove(String title) {
            for (int i = 0; i < arraylit.size(); i++) {
                if (arraylit.get(i).getTitle().equals(title)) {
                    arraylit.remove(i);
                    break;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Returns the live list, so changes a caller makes affect the rows shown.
         */
        public ArrayList<SearchClassForDigitalDiary> getMyList() {
            return arraylit;
        }

        /**
         * Flips the stored state for that position: a position that is not stored counts as
         * unselected and becomes selected.
         */
        public void toggleSelection(int position) {
            selectView(position, !mSelectedItemsIds.get(position));
        }

        //Remove selection after unchecked
        public void removeSelection() {
            // Replaces the whole array instead of clearing it, then redraws the rows.
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        //Item checked on selection
        public void selectView(int position, boolean value) {
            // Only true is stored; false deletes the key, so the array's size equals the number of
            // selected positions.
            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);
            notifyDataSetChanged();
        }

        //Get number of selected item
        public int getSelectedCount() {
            // Counts positions, so the result is independent of how filtering has changed the
            // list.
            return mSelectedItemsIds.size();
        }

        //Get total selected item
        public SparseBooleanArray getSelectedIds() {
            // Returns the live array, not a copy; later selection changes show through it.
            return mSelectedItemsIds;
        }
    }


    /**
     * Sends the star toggle for the record in Util.starID, sharing the progress dialog and request
     * tag with the list load.
     */
    private void CommunicationUpdate() {
        showProgressDialog();

        StringRequest jsonObjReq = new StringRequest(com.android.volley.Request.Method.POST, Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        // Hidden before parsing, so a malformed reply still clears the dialog.
                        hideProgressDialog();

                        // The quotes around the JSON-encoded string are dropped as in the list
                        // load, but here every backslash is simply removed, with no line-break
                        // handling.
                        try {

                            // strip the surrounding quotes of the JSON string response
                            String StringJson = response.toString().substring(1, response.length() - 1);
                            // This marker is checked before any JSON parsing; in that case no
                            // array is parsed.
                            if (StringJson.toString().equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(), "Invalide School Code", Toast.LENGTH_LONG).show();
                            } else {
                                String strLoginUser = StringJson.toString().replaceAll("\\\\", "");

                                Log.v("Response", String.valueOf(strLoginUser));
                                JSONArray jsonarray = new JSONArray(strLoginUser.toString());
                                int len = jsonarray.length();
                                // Ends up holding the ACK of the last record that parsed, or null
                                // if none did.
                                String strHtml1 = null;

                                for (int i = 0; i < len; ++i) {
                                    try {
                                        JSONObject jsonLoginUserobject = jsonarray.getJSONObject(i);
                                        strHtml1 = jsonLoginUserobject.getString("ACK");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The literal is on the left, so a null ACK simply fails the
                                // comparison; only a matching ACK shows the short toast.
                                if ("Record Is Updated".equalsIgnoreCase(strHtml1)) {
                                    Toast.makeText(eZComLiveStudent.this, "Mark", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (JSONException jex) {
                            jex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the list load, a failed star update shows a retry toast, but the icon and
                // IsStar change are not undone.
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                try {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            //Adding parameters to the post request
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Util.starID is read when Volley sends the request, so it holds whatever value
                // was last set before dispatch.
                Map<String, String> params = new HashMap<String, String>();
                params.put("CommunicationUserID", Util.starID);
                params.put("Command", "STAR");
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }


}
