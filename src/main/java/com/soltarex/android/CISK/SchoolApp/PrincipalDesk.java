/*
 * Shows the school circulars sent to the signed-in user as a searchable, pull-to-refresh list of
 * colored cards. On creation, and again on each pull when a connection is present,
 * SchoolCircularLogs posts a JSON request built from the Util session values. The reply is
 * unwrapped, unescaped and parsed into SearchClassForPrincipalDesk records held in
 * Util.arrListPrincipal. The inner PrincipalDeskLogs adapter shows that same list and keeps a copy
 * of it, so the search box can narrow the list in place and restore it. Tapping a card's view-more
 * link stores its id and position in Util and opens PrincipalDesk_Details, while the home item,
 * the back key and logout route by the first entry of Util.uaUserTypeConst.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most Util lookups here read index 0 of the session lists, so this screen assumes a signed-in
 * user whose lists are not empty.
 */
public class PrincipalDesk extends NavigationActivity {
    private ImageView sendActivity;
    private String TAG = PrincipalDesk.class.getSimpleName();
    private ProgressDialog pDialog;
    private TextView text;
    private ListView list;
    /**
     * Null until a reply has been parsed into rows, and set back to null when the server reports
     * no records; the search listener checks it before filtering.
     */
    private PrincipalDeskLogs adpter;
    /**
     * One error dialog shared by every connection check; each use sets its message just before
     * show, so the last message set is the one shown.
     */
    private AlertDialog alt_Dialog;
    private SearchView searchView;
    private SwipeRefreshLayout swipeView;
    private LinearLayout layClass;
    private TextView txtClass;
    /**
     * Tag under which each request is added to the AppController request queue.
     */
    private String tag_json_obj = "PrincipalDesk_string";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is requested before any content view is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Relies on super.onCreate having set a layout that holds R.id.frame and R.id.toolbar;
        // this screen's own layout is inflated into that frame.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        frameLayout.addView(
                inflater.inflate(R.layout.digaital_diary_student, null, false));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // A non-null Util.toolbarName overrides the default title.
        if (Util.toolbarName != null) {
            title.setText(Util.toolbarName);

        }else{
            title.setText("Principal's Desk");

        }
        title.setTypeface(Typeface.createFromAsset(getAssets(),
                "Questrial-Regular.ttf"));
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        alt_Dialog = new AlertDialog.Builder(PrincipalDesk.this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        // The listener is empty, so the OK button only dismisses the dialog.
        alt_Dialog.setButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        final ConnectionDetector cd = new ConnectionDetector(
                getApplicationContext());
        // The first load starts here, before list and text are looked up below; this works because
        // Volley delivers the reply later on the main thread, after onCreate has assigned those
        // fields.
        Boolean isInternetPresent = cd.isConnectingToInternet();
        // check for Internet status
        if (isInternetPresent) {
            // Internet Connection is Present
            // make HTTP requests

            SchoolCircularLogs();

        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();

        }
        list = (ListView) findViewById(R.id.listview);
        text = (TextView) findViewById(R.id.textView1);
        text.setTypeface(Typeface.createFromAsset(getAssets(),
                "OpenSans-Semibold.ttf"));

        swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipeView.setColorSchemeResources(R.color.swipeblue, R.color.swipebluelight, R.color.swipegreen, R.color.swipegreenlight);
        // Each pull re-runs the request, or shows the error dialog when offline, and the spinner
        // is turned off after a fixed 2000 ms rather than when the reply arrives.
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeView.setRefreshing(true);
                if (cd.isConnectingToInternet()) {
                    SchoolCircularLogs();
                } else {
                    alt_Dialog.setMessage("Internet Connection not Available..");
                    alt_Dialog.show();
                }
                Log.d("Swipe", "Refreshing Number");
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeView.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Pull-to-refresh is enabled only while the first row is visible, so a downward
                // drag in the middle of the list scrolls it instead of reloading.
                if(firstVisibleItem==0)
                    swipeView.setEnabled(true);
                else
                    swipeView.setEnabled(false);
            }
        });


    }
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        getMenuInflater().inflate(R.menu.main_search_digital_diary, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final MenuItem homeMenu = (MenuItem)menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(homeMenu);

        // Set up the custom search view
        searchView.setSubmitButtonEnabled(false);
        homeMenu.setVisible(true);

        searchView.setVisibility(View.VISIBLE);

        // The platform SearchView's inner text field and search icon are found by their platform
        // id names so that their text color and icon can be changed.
        int searchSrcTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(searchSrcTextId);
        textView.setTextColor(Color.WHITE);

        int searchButtonId= getResources().getIdentifier("android:id/search_button", null, null);
        ImageView img = (ImageView)searchView.findViewById(searchButtonId);
        img.setImageResource(R.drawable.search_lay);

        // Handle the listener events for when the text changes
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting only hides the keyboard, because filtering already ran as the text
                // changed; returning false leaves the default submit handling in place.
                searchView.clearFocus();
                return false;
            }

            @Override public boolean onQueryTextChange(String s) {
                if (adpter == null) return true; // no list loaded (yet)
                // An empty query makes the adapter restore every row from its copy; a non-empty
                // one also makes textView1 the list's empty view, so a search with no hits shows
                // that text instead of a blank list.
                if (TextUtils.isEmpty(s))
                {

                    adpter.filter(s.toString().toLowerCase());
                }
                else{
                    list.setEmptyView(findViewById(R.id.textView1));
                    adpter.filter(s.toString().toLowerCase());
                }
                return true;
            }
        });

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                return true;

            case R.id.home_iocn:
                // Routing depends on the first session user type: STF and STUD go to CiskDashboard
                // with both dashboard flags raised, PRN goes to DashBoard, and for any other type
                // nothing opens, although the item still counts as handled.
                if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                    Util.cisk_dashbord = true;
                    Util.cisk_dashbord_profile = true;
                    Intent intent = new Intent(PrincipalDesk.this,
                            CiskDashboard.class);
                    startActivity(intent);
                    finish();
                } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
                    Util.cisk_dashbord = true;
                    Util.cisk_dashbord_profile = true;
                    Intent intent = new Intent(PrincipalDesk.this,
                            CiskDashboard.class);
                    startActivity(intent);
                    finish();
                } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {

                    Intent intent = new Intent(PrincipalDesk.this,
                            DashBoard.class);
                    startActivity(intent);
                    finish();
                }
                return true;

            // Logout opens the login screen, writes first-time preferences with empty credentials,
            // clears the shared Util session lists and raises Util.logoutflag; finish() only marks
            // this activity to close, so the lines after it still run.
            case R.id.action_logout:
                Intent intent1 = new Intent(PrincipalDesk.this,
                        LoginScreen.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                // UserID becomes the text "0", and that is the value stored under userId below.
                Util.UserID = String.valueOf(0);
                Util.UserTypeConst = "";
                Util.bitmapimg = null;
                SharedPreferences.Editor editor = PreferenceManager
                        .getDefaultSharedPreferences(PrincipalDesk.this)
                        .edit();
                editor.putString("userId", Util.UserID);
                editor.putString("firstTime", "yes");
                editor.putString("username", "");
                editor.putString("password", "");
                editor.putString("usertype", Util.UserTypeConst);
                editor.commit();
                finish();
                // Util.uaUserTypeConst is emptied here, so the home and back routing, which read
                // its first entry, can only run again after a new login.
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
                Toast.makeText(getApplicationContext(), "Logout user!",
                        Toast.LENGTH_LONG).show();
                Util.logoutflag = true;
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back never calls the superclass: it opens the dashboard for the user type, like the home
     * item, and for a type other than STF, STUD or PRN the key does nothing.
     */
    @Override
    public void onBackPressed() {
        Util.cisk_dashbord = true;
        if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {

            Intent intent = new Intent(PrincipalDesk.this,
                    CiskDashboard.class);
            startActivity(intent);
            finish();
        } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {

            Intent intent = new Intent(PrincipalDesk.this,
                    CiskDashboard.class);
            startActivity(intent);
            finish();
        } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {

            Intent intent = new Intent(PrincipalDesk.this,
                    DashBoard.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * This and the lifecycle overrides down to onResume only call through to the superclass.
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
     * Both helpers skip the dialog once the activity is finishing, so a reply that arrives after
     * the user has left does not touch a closing window; the isShowing checks make repeated calls
     * harmless.
     */
    private void showProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    private void hideProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Posts a JSON body to the SchoolCircular endpoint and shows the spinner until a reply or an
     * error arrives; each parsed reply rebuilds Util.arrListPrincipal and a new adapter from
     * scratch, so a refresh never appends to the old rows.
     */
    private void SchoolCircularLogs() {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/SchoolCircular",
                new Response.Listener<String>() {

                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        String json = null;
                        // The body comes back with one wrapping character at each end, which is
                        // cut off; a quoted "NO RECORD FOUND" reply thus becomes the bare words,
                        // which the check below compares without regard to case.
                        json = response.substring(1, response.length() - 1);
                        if (json.toString().equalsIgnoreCase("NO RECORD FOUND")) {

                            text.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                            text.setText("NO RECORD FOUND ");
                            adpter = null; // a search must not bring back the removed rows



                        } else {

                            // Any other reply counts as data: the message text is hidden and the
                            // list shown before parsing starts, and this stays so even if parsing
                            // then fails.
                            text.setVisibility(View.GONE);
                            list.setVisibility(View.VISIBLE);

                            // The array arrives escaped inside a string, so it is unescaped by
                            // hand: each backslash-r pair is dropped, each backslash-n pair
                            // becomes an HTML br tag for Html.fromHtml in the adapter, and every
                            // remaining backslash is removed, so [{\"Title\":\"Hi\"}] becomes
                            // [{"Title":"Hi"}]. The order matters, since removing all backslashes
                            // first would leave plain r and n letters that could no longer be told
                            // apart from text.
                            String removeR = json.toString().replaceAll("\\\\r", "");
                            String removeN = removeR.toString().replaceAll("\\\\n", "<br>");
                            String removeS = removeN.toString().replaceAll("\\\\", "");

                            Log.v("ResponsePrnDesk", removeS);

                            try

                            {
                                JSONArray queue = new JSONArray(removeS.toString());
                                JSONObject object;
                                // Ten parallel lists collect the fields of each entry, and each
                                // record is then built from index i of those lists.
                                int x = queue.length();
                                ArrayList<String> AttachmentID = new ArrayList<String>();
                                ArrayList<String> ReadOn = new ArrayList<String>();
                                ArrayList<String> Title = new ArrayList<String>();
                                ArrayList<String> Message = new ArrayList<String>();
                                ArrayList<String> Source = new ArrayList<String>();
                                ArrayList<String> CreatedOn = new ArrayList<String>();
                                ArrayList<String> CommunicationUserID = new ArrayList<String>();
                                ArrayList<String> Attachment = new ArrayList<String>();
                                ArrayList<String> Classname = new ArrayList<String>();
                                ArrayList<Integer> Number = new ArrayList<Integer>();
                                // The shared list is emptied only after the array has parsed, so
                                // the adapter created below sees only this reply's rows.
                                Util.arrListPrincipal.clear();
                                int number = 1;
                                for (int i = 0; i < x; i++) {
                                    // a malformed entry is logged and skipped
                                    try {

                                        object = queue.getJSONObject(i);
                                        CommunicationUserID.add(object
                                                .getString("CommunicationUserID"));
                                        AttachmentID.add(object.getString("AttachmentID"));
                                        Title.add(object.getString("Title"));
                                        Message.add(object.getString("Message"));
                                        Source.add(object.getString("Source"));
                                        CreatedOn.add(object.getString("CreatedOn"));
                                        Classname.add(object.getString("ClassName"));
                                        Attachment.add(object.getString("Attachment"));
                                        // ReadOn is read only for STUD and STF users, the same
                                        // types that get the record with a read date and the read
                                        // or unread styling in getView.
                                        if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD") || Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                                            ReadOn.add(object.getString("ReadOn"));
                                        }

                                        // Number cycles 1, 2, 3 and back to 1: at 3 it is reset to
                                        // 0, and the increment after the record is added makes it
                                        // 1 again. getView colors rows by it, so the cards repeat
                                        // orange, green, blue.
                                        if (number == 3) {
                                            Number.add(number);
                                            number = 0;

                                        } else {
                                            Number.add(number);
                                        }

                                        // The constructor with a ReadOn argument is used only for
                                        // the types whose ReadOn was collected above.
                                        SearchClassForPrincipalDesk searchClassForPrincipalDesk;
                                        if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD") || Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                                            searchClassForPrincipalDesk = new SearchClassForPrincipalDesk(
                                                    CommunicationUserID.get(i), AttachmentID.get(i), Title.get(i),
                                                    Message.get(i), Source.get(i), CreatedOn.get(i),
                                                    Attachment.get(i), Number.get(i),
                                                    Classname.get(i), ReadOn.get(i));
                                        } else {
                                            searchClassForPrincipalDesk = new SearchClassForPrincipalDesk(
                                                    CommunicationUserID.get(i), AttachmentID.get(i), Title.get(i),
                                                    Message.get(i), Source.get(i), CreatedOn.get(i),
                                                    Attachment.get(i), Number.get(i),
                                                    Classname.get(i));
                                        }

                                        Util.arrListPrincipal.add(searchClassForPrincipalDesk);
                                        // The counter advances only after a record is added, so an
                                        // entry that throws does not use up a color in the cycle.
                                        number++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The adapter is given Util.arrListPrincipal itself, so its
                                // filtering edits that shared list as well.
                                adpter = new PrincipalDeskLogs(PrincipalDesk.this,Util.arrListPrincipal );
                                list.setAdapter(adpter);
                                adpter.notifyDataSetChanged();


                            } catch (JSONException e) {

                                // This catch is reached only when the unescaped text does not
                                // parse as a JSON array, since entry errors are caught inside the
                                // loop; the previous list and adapter stay as they were.
                                Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the spinner is hidden and the error is only logged,
                // so the list keeps whatever it showed before.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                try {


                    VolleyLog.d(TAG, "Error: " + error.getMessage());


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        })

        {

            // Builds the request body from Util session values; fields this request does not fill
            // are put in as null, and Command is GETSTUDENT for students and GETSENT for every
            // other user type.
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> jsonParams = new HashMap<String, String>();
                jsonParams.put("CommunicationID", null);

                jsonParams.put("StaffRoleID", null);
                jsonParams.put("ClassDivMappedID", null);
                jsonParams.put("Title", null);
                jsonParams.put("MobileIMEI", Util.MobileIMEI);
                jsonParams.put("AttachmentName", null);
                jsonParams.put("Message", null);
                jsonParams.put("SchoolID", Util.SchoolID);
                jsonParams.put("UserID", Util.uaUserID.get(0));
                if (Util.uaUserTypeConst.get(0)
                        .equalsIgnoreCase("STUD")) {
                    jsonParams.put("Command", "GETSTUDENT");
                } else {
                    jsonParams.put("Command", "GETSENT");
                }
                jsonParams.put("Source", null);

                Log.v("requestpar", String.valueOf(jsonParams));
                String json = new JSONObject(jsonParams).toString();
                return json.getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as UTF-8 JSON, matching the object serialized in getBody.
                return "application/json; charset=utf-8";
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq,
                tag_json_obj);

    }


    /**
     * Works on a live list and a copy: arraylit is the list passed in, here Util.arrListPrincipal,
     * and it is what getCount and getView read; arraylist2 is filled once in the constructor and
     * is the source that filter rebuilds from.
     */
    public class PrincipalDeskLogs extends BaseAdapter {
        Context context;
        ArrayList<SearchClassForPrincipalDesk> arraylit;
        LayoutInflater minflator;

        private ArrayList<SearchClassForPrincipalDesk> arraylist2;
        /**
         * Holds only selected positions, because deselecting deletes the key rather than storing
         * false.
         */
        private SparseBooleanArray mSelectedItemsIds;
        Typeface tf, tf1, tf2,tf3;
        /**
         * Scratch values overwritten on every getView call with the row's day, month, year and
         * time text.
         */
        String time, month_year, year1;
        int date;

        public PrincipalDeskLogs(PrincipalDesk stffdeskView, ArrayList<SearchClassForPrincipalDesk> arraylit) {
            this.context = stffdeskView;
            this.arraylit = arraylit;
            arraylist2 = new ArrayList<SearchClassForPrincipalDesk>();
            this.arraylist2.addAll(this.arraylit);
            mSelectedItemsIds = new SparseBooleanArray();
            tf = Typeface.createFromAsset(context.getAssets(),
                    "regular.ttf");
            tf1 = Typeface.createFromAsset(context.getAssets(),
                    "regular.ttf");
            tf2 = Typeface.createFromAsset(context.getAssets(),
                    "HindSiliguri-Medium.ttf");
            tf3 = Typeface.createFromAsset(context.getAssets(),
                    "raavi.ttf");

            // The toast with Util.ErrorResonseMsg appears only when the list passed in is empty.
            if(arraylit.size()>=1 && arraylit.size()>=0)
            {

            }
            else{
                Toast.makeText(context, Util.ErrorResonseMsg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public int getCount() {

            return arraylit.size();

        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the record; rows are read through arraylit
            // directly.
            return i;

        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            // Each position gets its own view type, so ListView hands back a recycled view only
            // for the same position, which keeps each row's text sizes and card color to itself;
            // an empty list still reports one type, because ListView needs at least one.
            if(arraylit.size()>=1 && arraylit.size()>=0)
            {                return arraylit.size();

            }
            else{
                return  1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Rebuilds arraylit in place from arraylist2: an empty query restores every row, otherwise
         * a row is kept when its title, message, source, creation text, CommunicationUserID,
         * attachment or row number contains the query, both sides lowercased in the default
         * locale. The else-if chain adds a row at most once even when several fields match, and
         * because of the cycling Number, a query of 3 also keeps each row whose Number is 3.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing this list also empties Util.arrListPrincipal, which the view-more click
            // reads by position, so the positions there keep matching the filtered rows.
            arraylit.clear();
            if (charText.length() == 0) {
                arraylit.addAll(arraylist2);
            } else {
                for (SearchClassForPrincipalDesk wp : arraylist2) {
                    if (wp.getTitle().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getMessage().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getSource().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getCreatedOn().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        arraylit.add(wp);
                    }
                    //CommunicationUserID
                    else if (wp.getCommunicationUserID().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        arraylit.add(wp);
                    }
                    else if (wp.getAttachment().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        arraylit.add(wp);
                    }
                    else if (String.valueOf(wp.getNumber()).toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        arraylit.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            minflator = LayoutInflater.from(context);
            // Views are inflated and their fonts set only for a new row; later calls reuse the
            // ViewHolder stored as the view's tag.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = minflator.inflate(R.layout.principal_desk_layout, viewGroup, false);
                holder.txtSubject = (TextView) convertView.findViewById(R.id.subjexttxt);
                holder.txtTitle = (TextView) convertView.findViewById(R.id.titletxt);
                holder.txtDec = (TextView) convertView.findViewById(R.id.dectxt);
                holder.dayDD = (TextView) convertView.findViewById(R.id.dayDD);
                holder.monthDD = (TextView) convertView.findViewById(R.id.monthDD);
                holder.yearDD = (TextView) convertView.findViewById(R.id.yearDD);
                holder.timeDD = (TextView) convertView.findViewById(R.id.timeDD);
                holder.cardview = (CardView) convertView.findViewById(R.id.cardview);
                holder.img_history=(ImageView) convertView.findViewById(R.id.img_history);
                holder.text_viewMore=(TextView) convertView.findViewById(R.id.text_viewMore);
                holder.text_viewMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.text_viewMore.setTypeface(tf);
                holder.txtSubject.setTypeface(tf1);
                holder.txtTitle.setTypeface(tf);
                holder.txtDec.setTypeface(tf1);
                holder.dayDD.setTypeface(tf);
                holder.monthDD.setTypeface(tf);
                holder.yearDD.setTypeface(tf1);
                holder.timeDD.setTypeface(tf1);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The history icon is hidden for STUD and STF users and left as the layout sets it for
            // others.
            if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD") || Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                holder.img_history.setVisibility(View.GONE);
            }
            // These three views are not kept in the ViewHolder, so they are looked up on every
            // call.
            LinearLayout linear = (LinearLayout) convertView
                    .findViewById(R.id.layoutDigitalDiary);
            ImageView img_attach = (ImageView) convertView
                    .findViewById(R.id.attchimg);
            ImageView img_star = (ImageView) convertView
                    .findViewById(R.id.starimg);
            img_star.setVisibility(View.GONE);

            holder.txtSubject.setText(arraylit.get(position)
                    .getSource());
            // Title and message are rendered as HTML, which is how the br tags made from escaped
            // newlines in the reply become line breaks.
            Spanned innertitle = Html.fromHtml(arraylit.get(position).getTitle());
            holder.txtTitle.setText(innertitle);
            Spanned txtDesc = Html.fromHtml(arraylit.get(position).getMessage());
            holder.txtDec.setText(txtDesc);


            // JSONObject.getString turns a JSON null into the text "null", so that text marks a
            // circular with no attachment and hides the clip icon.
            if (arraylit.get(position).getAttachmentID().equalsIgnoreCase("null")) {
                img_attach.setVisibility(View.GONE);
            } else {
                img_attach.setVisibility(View.VISIBLE);
            }

            holder.text_viewMore.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The click reads Util.arrListPrincipal, the same list this adapter shows, so
                    // after filtering the position still picks the tapped row. Its
                    // CommunicationUserID text is parsed as an int, and the id and position are
                    // left in Util for PrincipalDesk_Details before this activity finishes.
                    Util.selectedPrincipalID =Integer.parseInt(Util.arrListPrincipal.get(position).getCommunicationUserID());
                    Log.e("PricipleId","id " +Integer.parseInt(Util.arrListPrincipal.get(position).getCommunicationUserID()));
                    Util.selectedpositionPrincipal = position;
                    ConnectionDetector cd = new ConnectionDetector(
                            getApplicationContext());
                    Boolean isInternetPresent = cd.isConnectingToInternet();
                    // check for Internet status
                    if (isInternetPresent) {
                        Intent intent = new Intent(getApplicationContext(), PrincipalDesk_Details.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // Internet connection is not present
                        // Ask user to connect to Internet
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();

                    }
                }
            });

            // Number only takes the values 1, 2 and 3, and the divisible-by-3 test comes first, so
            // 3 gives blue, 2 gives green and 1 gives orange for the source text, background and
            // link.
            if (arraylit.get(position).getNumber() % 3 == 0) {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subblue));
                linear.setBackgroundResource(R.drawable.blue_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subblue));
            } else if (arraylit.get(position).getNumber() % 2 == 0) {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subgreen));
                linear.setBackgroundResource(R.drawable.green_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subgreen));
            } else {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subornage));
                linear.setBackgroundResource(R.drawable.ornage_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subornage));
            }
            if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD") || Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                // A ReadOn of "null" means the circular is unread and gets larger link and date
                // text; a read one gets smaller text and the cardBack card color.
                if (arraylit.get(position).getReadOn().equalsIgnoreCase("null")) {
                    holder.txtTitle.setTextSize(14);
                    holder.txtSubject.setTextSize(14);
                    holder.text_viewMore.setTextSize(16);
                    holder.dayDD.setTextSize(25);
                    holder.monthDD.setTextSize(14);
                    holder.yearDD.setTextSize(14);
                    holder.timeDD.setTextSize(16);

                } else {
                    holder.txtTitle.setTextSize(14);
                    holder.txtSubject.setTextSize(14);
                    holder.text_viewMore.setTextSize(14);
                    holder.dayDD.setTextSize(22);
                    holder.monthDD.setTextSize(13);
                    holder.yearDD.setTextSize(13);
                    holder.timeDD.setTextSize(16);
                    holder.cardview.setCardBackgroundColor(getResources().getColor(R.color.cardBack));
                }
            }

            // CreatedOn must match yyyy-MM-dd HH:mm; the parsed value is split into day of month,
            // upper-case short month name, four-digit year and 12-hour time, so a time of 14:05
            // shows as 02:05 PM in an English locale.
            SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date dateanddtime=null;

            try {
                String dateFromServer = String.valueOf(arraylit.get(position).getCreatedOn());
                dateanddtime = sdfInput.parse(arraylit.get(position).getCreatedOn());
            } catch (ParseException e) {
                e.printStackTrace();
            }



            // Calendar holding the parsed creation date
            Calendar dataCal = Calendar.getInstance();
            dataCal.setTime(dateanddtime);
            SimpleDateFormat month_date = new SimpleDateFormat("MMM");
            SimpleDateFormat year_date=new SimpleDateFormat("yyyy");
            date = dataCal.get(Calendar.DATE); //"String date"
            month_year = month_date.format( dateanddtime).toUpperCase();//"String month"
            year1 = (year_date.format( dateanddtime)); //"String year"
            time = new SimpleDateFormat("hh:mm aa").format( dateanddtime); //"String time"

            holder.dayDD.setText(String.valueOf(date));
            holder.monthDD.setText(month_year);
            holder.yearDD.setText(year1);
            holder.timeDD.setText(time);

            return convertView;
        }

        public void remove(String object) {
            arraylit.remove(object);
            notifyDataSetChanged();
        }

        /**
         * Returns the live list, not a copy, so any change a caller makes shows after the next
         * notifyDataSetChanged.
         */
        public ArrayList<SearchClassForPrincipalDesk> getMyList() {
            return this.arraylit;

        }

        /**
         * Flips one position's selection; an unset position reads as false, so the first toggle
         * selects it.
         */
        public void toggleSelection(int position) {
            selectView(position, !mSelectedItemsIds.get(position));
        }

        /**
         * Drops every selection by swapping in a new empty array, then redraws.
         */
        public void removeSelection() {
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        public void selectView(int position, boolean value) {
            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);
            notifyDataSetChanged();
        }

        /**
         * Counts only selected positions, since deselected ones are deleted rather than stored as
         * false.
         */
        public int getSelectedCount() {
            return mSelectedItemsIds.size();
        }

        public SparseBooleanArray getSelectedIds() {
            return mSelectedItemsIds;
        }

        /**
         * Caches a row's views found at inflation so that reused rows skip those lookups.
         */
        public class ViewHolder {
            TextView txtDec;
            TextView txtSubject;
            TextView txtTitle;
            WebView webview_dd;
            ImageView img_history;
            TextView dayDD, monthDD, yearDD, timeDD, text_viewMore;
            CardView cardview;

        }
    }
}
