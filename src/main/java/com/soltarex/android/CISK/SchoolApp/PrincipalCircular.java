/*
 * Shows the principal's circulars in a list on a full-screen activity: a Volley POST fetches them
 * as an escaped JSON string, which is unescaped and parsed into SearchClassForPrincipalDesk rows
 * held in the static Util.arrListPrincipal and shown by the inner PrincipalDeskLogs adapter. A
 * toolbar search filters those rows in place, and pull-to-refresh repeats the request. Each row
 * can open a detail screen, passing the chosen id and position through Util fields, or open a
 * read-history dialog that posts a second request and lists readers through StudentAdapter. The
 * dialog's search box uses the activity itself as its query listener, working on the shared fields
 * adapter, filter and msgHistoryList. Back, home and logout branch on the first entry of
 * Util.uaUserTypeConst, which must be non-empty.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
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
import com.soltarex.android.CISK.SchoolApp.utils.MsgHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrincipalCircular extends NavigationActivity implements SearchView.OnQueryTextListener {
    private ListView list, list_stud;
    private TextView text, txtClass;
    private String TAG = PrincipalCircular.class.getSimpleName();
    private LinearLayout layClass, lnr_ok, no_rec_lay, stud_list_lay, btnOk_lay;
    /**
     * Circular adapter; stays null until a load succeeds and is set back to null when the server
     * reports no records, so the toolbar search listener can tell whether there is anything to
     * filter.
     */
    private PrincipalDeskLogs adpter;
    private ProgressDialog pDialog;
    private String tag_json_obj = "PrincipalCircular_string";
    private ImageView sendActivity;
    private AlertDialog alt_Dialog;
    private SwipeRefreshLayout swipeView;
    private Dialog studDialog;
    private SearchView searchView;
    /**
     * History adapter and its filter are always replaced together after a non-empty history load,
     * on search close and when the dialog search text is cleared, so filter always belongs to the
     * adapter currently shown.
     */
    StudentAdapter adapter;
    Filter filter;
    SearchView searchStudent;
    RecyclerView history_recyclerView;
    /**
     * One list reused by every history dialog; each load clears and refills it in place, and each
     * new StudentAdapter receives this same reference rather than a copy.
     */
    List<MsgHistory> msgHistoryList = new ArrayList<>();
    ArrayList<String>CommunicationUserID=new ArrayList<>();
    /**
     * Set from the tapped row just before the history dialog opens, then passed on as the request
     * key for that dialog.
     */
    public String communication_user_id="";
    /**
     * Places the circular layout inside the frame supplied by NavigationActivity, builds the
     * shared progress and error dialogs, starts the first load when online, and wires the add
     * button, pull-to-refresh and scroll handling.
     */
    @SuppressLint({"NewApi", "CutPasteId"})
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The frame comes from the parent activity's layout; this screen's layout is inflated
        // without a parent and then added to it as a child.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.principal_circular, null, false);
        frameLayout.addView(contentView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(Util.toolbarName);
        Typeface tf = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        mTitle.setTypeface(tf);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // One error dialog is shared by every offline case on this screen; its OK button ends the
        // whole process with System.exit(0) instead of only closing the dialog.
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                System.exit(0);
            }
        });
        layClass = (LinearLayout) findViewById(R.id.spi_arr3);
        txtClass = (TextView) findViewById(R.id.spinrsubject);
        // cd is also captured by the refresh listener below, so both the first load and every
        // refresh use the same detector.
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());   //checking Internet Connection
        if (cd.isConnectingToInternet()) {
            // The request starts before list and text are looked up below; this works because
            // Volley delivers the response on the main thread only after onCreate has returned, so
            // both fields are set by then.
            SchoolCircularLogs();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
        list = (ListView) findViewById(R.id.listview);
        // The edit icon opens the Circular screen and finishes this one, so going back from there
        // does not return here.
        sendActivity = (ImageView) findViewById(R.id.editprofile);
        sendActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PrincipalCircular.this, Circular.class);
                startActivity(i);
                finish();
            }
        });
        text = (TextView) findViewById(R.id.textView1);
        /**
         * Swipe to Refresh
         */
        swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipeView.setColorSchemeResources(R.color.swipeblue, R.color.swipebluelight, R.color.swipegreen, R.color.swipegreenlight);
        // A refresh repeats the same request; the spinner is stopped by a fixed 2000 ms timer, not
        // by the response, so a slower reply can arrive after the spinner is gone.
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
      // Refresh is allowed only while the first row is at the top, so a downward drag in the
      // middle of the list scrolls it instead of reloading; for example, firstVisibleItem 5
      // disables the swipe layout.
      list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0)
                    swipeView.setEnabled(true);
                else
                    swipeView.setEnabled(false);
            }
        });
    }

    /**
     * Function used to show  Menu in Tool Bar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the search menu and links its SearchView to the circular adapter's filter.
        getMenuInflater().inflate(R.menu.main_search_digital_diary, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setSubmitButtonEnabled(false);
        item.setVisible(true);
        searchView.setVisibility(View.VISIBLE);
        // The platform's internal search text view has no public id here, so its id is looked up
        // by name to recolor the typed text white on the toolbar.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextColor(Color.WHITE);
        //putting icon in search view
        int searchButtonId = getResources().getIdentifier("android:id/search_button", null, null);
        ImageView searchButtonIcon = (ImageView) searchView.findViewById(searchButtonId);
        searchButtonIcon.setImageResource(R.drawable.search_lay);
        // Typing filters the circulars as each character changes; submit only hides the keyboard
        // by clearing focus, and returning false from it leaves the default submit handling in
        // place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adpter == null) return true; // no list loaded (yet)
                // Both branches pass the lowercased text to adpter.filter, and an empty string
                // brings back every row; only a non-empty query also makes textView1 the list's
                // empty view, so it appears when nothing matches.
                if (TextUtils.isEmpty(newText)) {
                    adpter.filter(((CharSequence) newText).toString().toLowerCase());
                } else {
                    list.setEmptyView(findViewById(R.id.textView1));
                    adpter.filter(((CharSequence) newText).toString().toLowerCase());

                }
                return true;
            }
        });
        return true;
    }

    /**
     * Function used when a toolbar item is clicked
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back; the home icon and logout are handled here, and any other
        // item goes to the parent.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            // STF and STUD users both go to CiskDashboard with both dashboard flags set, and PRN
            // users go to DashBoard; for any other type code the item is consumed and the screen
            // stays open.
            case R.id.home_iocn:
                if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                    Util.cisk_dashbord = true;
                    Util.cisk_dashbord_profile = true;
                    Intent dashboard = new Intent(PrincipalCircular.this, CiskDashboard.class);
                    startActivity(dashboard);
                    finish();
                } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
                    Util.cisk_dashbord = true;
                    Util.cisk_dashbord_profile = true;
                    Intent dashboard = new Intent(PrincipalCircular.this, CiskDashboard.class);
                    startActivity(dashboard);
                    finish();
                } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
                    Intent dashboard = new Intent(PrincipalCircular.this, DashBoard.class);
                    startActivity(dashboard);
                    finish();
                }

                return true;
            // Logout opens the login screen with CLEAR_TOP, then resets the static user fields and
            // writes the reset values into the default preferences; commit writes synchronously,
            // so the stored userId is "0" and firstTime is "yes" before the next line runs.
            case R.id.action_logout:
                Intent intent = new Intent(PrincipalCircular.this, LoginScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                Util.UserID = String.valueOf(0);
                Util.UserTypeConst = "";
                Util.bitmapimg = null;
                SharedPreferences session = PreferenceManager.getDefaultSharedPreferences(PrincipalCircular.this);
                SharedPreferences.Editor editor = session.edit();
                editor.putString("userId", Util.UserID);
                editor.putString("firstTime", "yes");
                editor.putString("username", "");
                editor.putString("password", "");
                editor.putString("usertype", Util.UserTypeConst);
                editor.commit();
                finish();
                /**
                 * Clear the cached user data on logout
                 */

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
                // The toast uses the application context, so it still shows after this activity
                // has been finished.
                Toast.makeText(getApplicationContext(), "Logout user!", Toast.LENGTH_LONG).show();
                Util.logoutflag = true;
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Unlike the home icon, back sets only cisk_dashbord, leaves cisk_dashbord_profile as it was,
     * and sets cisk_dashbord for PRN users too; for a type code other than STF, STUD or PRN
     * nothing is started and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        Util.cisk_dashbord = true;
        if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
            Intent dashboard = new Intent(PrincipalCircular.this, CiskDashboard.class);
            startActivity(dashboard);
            finish();
        } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
            Intent dashboard = new Intent(PrincipalCircular.this, CiskDashboard.class);
            startActivity(dashboard);
            finish();
        } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
            Intent dashboard = new Intent(PrincipalCircular.this, DashBoard.class);
            startActivity(dashboard);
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
    }

    /**
     * Shows the shared progress dialog only if the activity is not finishing and the dialog is not
     * already up, so overlapping requests do not show it twice.
     */
    private void showProgressDialog() {
        if (!this.isFinishing() && pDialog != null && !pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses the dialog only while the activity is still running and the dialog is showing; the
     * first response to arrive hides it, even if another request is still pending.
     */
    private void hideProgressDialog() {
        if (!this.isFinishing()) {
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }
    }

    /**
     * Fetches the principal's circulars from the SchoolCircular web service
     * and shows them in the list
     */
    private void SchoolCircularLogs() {
        // Posts a GETPRINCIPLE command and, on success, rebuilds Util.arrListPrincipal and
        // installs a new adapter over it; there is no retry, and errors are only logged.
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/SchoolCircular", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {
                    // The reply is a quoted JSON string, so its first and last characters (the
                    // quotes) are cut off; the reply must therefore be at least two characters
                    // long.
                    String replaceString = response.substring(1, response.length() - 1);
                    // A bare NO RECORD FOUND message, in any letter case, replaces the list with
                    // the text view.
                    if (replaceString.toString().equalsIgnoreCase("NO RECORD FOUND")) {
                        text.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                        text.setText("NO RECORD FOUND ");
                        adpter = null; // a search must not bring back the removed rows
                    } else {
                        text.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                        //unescape the response so it can be parsed as json
                        String newString = replaceString.toString().replaceAll("\\\\r", "");
                        String newString1 = newString.replaceAll("\\\\n", "<br>");
                        String newString2 = newString1.replaceAll("\\\\", "");
                        Log.v("Response DIgitalDialogs", newString2);

                        JSONArray jsonarray = new JSONArray(newString2.toString());
                        int lengthJsonArr = jsonarray.length();
                        // Parallel lists indexed by the loop counter; this local
                        // CommunicationUserID hides the field of the same name.
                        ArrayList<String> CommunicationUserID = new ArrayList<String>();
                        ArrayList<String> AttachmentID = new ArrayList<String>();
                        ArrayList<String> Title = new ArrayList<String>();
                        ArrayList<String> Message = new ArrayList<String>();
                        ArrayList<String> Source = new ArrayList<String>();
                        ArrayList<String> CreatedOn = new ArrayList<String>();
                        ArrayList<String> Attachment = new ArrayList<String>();
                        ArrayList<String> ClassName = new ArrayList<String>();

                        // number cycles 1, 2, 3, 1, 2, 3 over the rows: no starts at 1, and when
                        // it reaches 3 it is stored, set to 0 and then incremented back to 1.
                        // getView colors 1 orange, 2 green and 3 blue.
                        ArrayList<Integer> number = new ArrayList<Integer>();
                        // The static list is cleared and refilled in place because the adapter
                        // built below works on this same list object.
                        Util.arrListPrincipal.clear();
                        int no = 1;
                        //for getting data from json the data
                        SearchClassForPrincipalDesk classForPrincipalDesk;
                        // Each element needs all eight keys; getString throws JSONException for a
                        // missing key, which the inner catch only logs, so that element is
                        // skipped, no is not advanced, and the loop goes on.
                        for (int i = 0; i < lengthJsonArr; i++) {
                            JSONObject jsonObj;
                            try {
                                jsonObj = jsonarray.getJSONObject(i);
                                try {
                                    CommunicationUserID.add(jsonObj.getString("CommunicationUserID"));
                                    AttachmentID.add(jsonObj.getString("AttachmentID"));
                                    Title.add(jsonObj.getString("Title"));
                                    Message.add(jsonObj.getString("Message"));
                                    Source.add(jsonObj.getString("Source"));
                                    CreatedOn.add(jsonObj.getString("CreatedOn"));
                                    Attachment.add(jsonObj.getString("Attachment"));
                                    ClassName.add(jsonObj.getString("ClassName"));
                                    if (no == 3) {
                                        number.add(no);
                                        no = 0;

                                    } else {
                                        number.add(no);
                                    }

                                    // Builds the row from the i-th value of each parallel list
                                    // together with its cycle number.
                                    classForPrincipalDesk = new SearchClassForPrincipalDesk(CommunicationUserID.get(i), AttachmentID.get(i), Title.get(i), Message.get(i), Source.get(i), CreatedOn.get(i), Attachment.get(i), number.get(i), ClassName.get(i));
                                    Util.arrListPrincipal.add(classForPrincipalDesk);
                                    no++;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                        // The adapter keeps Util.arrListPrincipal as its live list and takes a
                        // copy as the unfiltered backup, so later searches change the static list
                        // itself; the View more handler relies on this when it reads the row at a
                        // filtered position.
                        adpter = new PrincipalDeskLogs(PrincipalCircular.this, Util.arrListPrincipal);
                        list.setAdapter(adpter);
                        adpter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Please try again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            // A network or server error only logs and hides the progress dialog; the list keeps
            // its last contents.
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
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("CommunicationID", null);
                params.put("StaffRoleID", null);
                params.put("ClassDivMappedID", null);
                params.put("MobileIMEI", Util.MobileIMEI);
                params.put("Title", null);
                params.put("AttachmentName", null);
                params.put("Message", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("UserID", Util.strUserID);
                params.put("Command", "GETPRINCIPLE");
                params.put("Source", null);
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }


            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }


    /**
     * class For Adapter
     */
    public class PrincipalDeskLogs extends BaseAdapter {
        Context context;
        /**
         * Live list that getView reads and filter rebuilds in place; it is the exact list object
         * passed in, here Util.arrListPrincipal.
         */
        ArrayList<SearchClassForPrincipalDesk> arraylit;
        /**
         * Copy of all rows taken once in the constructor; every search starts from it, so deleted
         * matches return when the query changes.
         */
        private ArrayList<SearchClassForPrincipalDesk> arraylist2;
        LayoutInflater minflator;
        /**
         * Selection state kept by toggleSelection and selectView; getView does not read it, so
         * selected rows look the same as the others.
         */
        private SparseBooleanArray mSelectedItemsIds;
        /**
         * Scratch values overwritten by every getView call; they hold only the last bound row's
         * date parts.
         */
        int date;
        String month_year, year1, time;
        Typeface tf, tf1, tf2, tf3;

        /**
         * Loads four typefaces from assets each time an adapter is built, which happens on every
         * successful refresh; tf and tf1 load the same file.
         */
        public PrincipalDeskLogs(PrincipalCircular context,

                                 ArrayList<SearchClassForPrincipalDesk> arraylit) {
            super();
            this.context = context;
            this.arraylit = arraylit;
            this.arraylist2 = new ArrayList<SearchClassForPrincipalDesk>();
            arraylist2.addAll(arraylit);
            this.mSelectedItemsIds = new SparseBooleanArray();
            tf = Typeface.createFromAsset(context.getAssets(), "regular.ttf");
            tf1 = Typeface.createFromAsset(context.getAssets(), "regular.ttf");
            tf2 = Typeface.createFromAsset(context.getAssets(), "HindSiliguri-Medium.ttf");
            tf3 = Typeface.createFromAsset(context.getAssets(), "raavi.ttf");
        }

        public class ViewHolder {
            TextView txtSubject, txtTitle, txtDec, txtclassName;
            ImageView attachment, favorite;
            LinearLayout layoutDigitalDiary;
            TextView dayDD, monthDD;
            TextView yearDD;
            TextView timeDD;
            CardView cardView;
            TextView text_viewMore;
            ImageView img_history;

        }

        /**
         * Paired with getItemViewType returning the position, every row gets its own view type, so
         * a recycled row view only comes back to the position that created it. ListView reads this
         * count once when the adapter is set; it equals the full row count at load time, and
         * filtering never produces more rows than the backup holds, so later positions stay in
         * range.
         */
        @Override
        public int getViewTypeCount() {
            return Math.max(1, arraylit.size()); // 0 rows made setAdapter throw
        }

        @Override
        public int getCount() {
            return arraylit.size();

        }

        /**
         * Rebuilds the visible rows from the backup: an empty query restores all of them,
         * otherwise a row is kept if its title, message, source, CreatedOn, CommunicationUserID,
         * attachment or cycle number contains the text. The else-if chain adds each row at most
         * once, and ClassName is not searched. For example, typing 3 keeps every third row, since
         * those rows have cycle number 3, along with any row whose other fields contain a 3.
         */
        @SuppressLint("DefaultLocale")
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());

            arraylit.clear();
            if (charText.length() == 0) {
                arraylit.addAll(arraylist2);
            } else {
                for (SearchClassForPrincipalDesk wp : arraylist2) {
                    if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getMessage().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getSource().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getCreatedOn().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getCommunicationUserID().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getAttachment().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (String.valueOf(wp.getNumber()).toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer, not the row object, so callers must index
            // the list themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View rowView = convertView;
            ViewHolder holder = null;
            minflator = (LayoutInflater.from(context));
            if (rowView == null) {
                rowView = minflator.inflate(R.layout.principal_desk_layout, parent, false);
                holder = new ViewHolder();
                holder.txtSubject = (TextView) rowView
                        .findViewById(R.id.subjexttxt);
                holder.txtclassName = (TextView) rowView.findViewById(R.id.classname);
                holder.txtTitle = (TextView) rowView.findViewById(R.id.titletxt);
                holder.txtDec = (TextView) rowView.findViewById(R.id.dectxt);
                holder.dayDD = (TextView) rowView.findViewById(R.id.dayDD);
                holder.monthDD = (TextView) rowView.findViewById(R.id.monthDD);
                holder.yearDD = (TextView) rowView.findViewById(R.id.yearDD);
                holder.timeDD = (TextView) rowView.findViewById(R.id.timeDD);
                holder.cardView = (CardView) rowView.findViewById(R.id.cardview);
                holder.img_history = (ImageView) rowView.findViewById(R.id.img_history);

                holder.text_viewMore = (TextView) rowView.findViewById(R.id.text_viewMore);
                holder.text_viewMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                // Important to assign Type face  only when layout is created
                holder.text_viewMore.setTypeface(tf);
                holder.txtSubject.setTypeface(tf2);
                holder.txtTitle.setTypeface(tf2);
                holder.txtDec.setTypeface(tf3);
                holder.dayDD.setTypeface(tf);
                holder.monthDD.setTypeface(tf);
                holder.yearDD.setTypeface(tf1);
                holder.timeDD.setTypeface(tf1);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // These three views are looked up on every bind instead of being cached with the
            // others; the star icon is always hidden.
            holder.layoutDigitalDiary = (LinearLayout) rowView.findViewById(R.id.layoutDigitalDiary);
            holder.attachment = (ImageView) rowView.findViewById(R.id.attchimg);
            holder.favorite = (ImageView) rowView.findViewById(R.id.starimg);
            holder.favorite.setVisibility(View.GONE);
            holder.txtSubject.setText(arraylit.get(position).getSource());
            // Title and message go through Html.fromHtml, so the <br> tags produced while parsing
            // become line breaks.
            Spanned spannedTitle = Html.fromHtml(arraylit.get(position).getTitle());
            holder.txtTitle.setText(spannedTitle);
            Spanned spanned = Html.fromHtml(arraylit.get(position).getMessage());
            holder.txtDec.setText(spanned);
            holder.txtclassName.setText(arraylit.get(position).getClassName());
            // A marquee scrolls only when the text view is selected and single-line, so all three
            // settings are needed to scroll a long class name.
            holder.txtclassName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.txtclassName.setSelected(true);
            holder.txtclassName.setSingleLine(true);
            // A JSON null read with getString becomes the text "null", which marks a circular with
            // no attachment.
            if (arraylit.get(position).getAttachmentID().equalsIgnoreCase("null")) {
                holder.attachment.setVisibility(View.GONE);

            } else {
                holder.attachment.setVisibility(View.VISIBLE);
            }
            //"View more" opens the circular details
            holder.text_viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.selectedPrincipalID = Integer.parseInt(Util.arrListPrincipal.get(position).getCommunicationUserID());
                    Util.selectedpositionPrincipal = position;
                    //Internet Connection Check..
                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    if (cd.isConnectingToInternet()) {
                        Intent details = new Intent(getApplicationContext(),
                                PrincipalDesk_Details.class);
                        startActivity(details);
                        finish();
                    } else {
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }

                }

            });
            // Opens the read-history dialog for this row, reading the id straight from the row's
            // field.
            holder.img_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    communication_user_id=arraylit.get(position).CommunicationUserID;
                    showHistoryDialog(communication_user_id);
                }
            });
            // Colors follow the cycle number: 3 gives blue, 2 gives green and 1 gives orange, so
            // rows repeat orange, green, blue down the list.
            if (arraylit.get(position).getNumber() % 3 == 0) {
                holder.txtclassName.setTextColor(getResources().getColor(R.color.subblue));
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subblue));
                holder.layoutDigitalDiary.setBackgroundResource(R.drawable.blue_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subblue));

            } else if (arraylit.get(position).getNumber() % 2 == 0) {
                holder.txtclassName.setTextColor(getResources().getColor(R.color.subgreen));
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subgreen));
                holder.layoutDigitalDiary.setBackgroundResource(R.drawable.green_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subgreen));

            } else {
                holder.txtclassName.setTextColor(getResources().getColor(R.color.subornage));
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subornage));
                holder.layoutDigitalDiary.setBackgroundResource(R.drawable.ornage_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subornage));
            }

            // CreatedOn must begin with this pattern; parse reads only the matching leading text,
            // so a value with trailing seconds still parses. A time part of 14:05 is shown as
            // 02:05 PM through hh:mm a, the day comes from the calendar as a plain number without
            // a leading zero, and the month is the short name in upper case.
            String givenDateString = arraylit.get(position).getCreatedOn();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date mDate = null;
            try {
                mDate = sdf.parse(givenDateString);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mDate);
            SimpleDateFormat sdfMonth = new SimpleDateFormat("MMM");
            SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
            date = calendar.get(Calendar.DAY_OF_MONTH);
            month_year = sdfMonth.format(mDate).toUpperCase();
            year1 = sdfYear.format(mDate);
            time = new SimpleDateFormat("hh:mm a").format(mDate);
            holder.dayDD.setText(String.valueOf(date));
            holder.monthDD.setText(month_year);
            holder.yearDD.setText(String.valueOf(year1));
            holder.timeDD.setText(time);
            return rowView;
        }

        public void remove(String object) {
            arraylit.remove(object);
            notifyDataSetChanged();
        }

        public ArrayList<SearchClassForPrincipalDesk> getMyList() {
            // Returns the live list, not a copy, so changes made by the caller affect what the
            // adapter shows.
            return arraylit;
        }


        public void toggleSelection(int position) {
            // Flips the stored state for this position; a position that was never set counts as
            // false, so the first toggle selects it.
            selectView(position, !mSelectedItemsIds.get(position));
        }

        public void removeSelection() {
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        /**
         * Only true values are stored, and false removes the key, so the map's size is exactly the
         * number of selected rows that getSelectedCount returns.
         */
        public void selectView(int position, boolean value) {
            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);
            notifyDataSetChanged();
        }

        public int getSelectedCount() {
            return mSelectedItemsIds.size();
        }

        public SparseBooleanArray getSelectedIds() {
            return mSelectedItemsIds;
        }

        @Override
        public int getItemViewType(int position) {
            // One view type per position; see getViewTypeCount for why the count covers every
            // position.
            return position;
        }

    }



    /**
     * Handles the history dialog's search box, set up only after a non-empty history load, so
     * filter is never null here. Clearing the text runs filter(null) on the old adapter, then
     * shows a fresh adapter over the full msgHistoryList and points filter at it; the old filter
     * publishes later to an adapter that is no longer attached. Other text is filtered
     * asynchronously, and the result redraws the list itself once it is published.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
            filter.filter(null);
            adapter = new StudentAdapter(getApplicationContext(), msgHistoryList);
            history_recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            filter = adapter.getFilter();
        } else {
            filter.filter(newText);
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the default submit handling to the SearchView.
        return false;
    }

    /**
     * Opens a titleless dialog at 95% of the screen's width and height; for example, 1080 px wide
     * gives 1026. It assigns the shared layout and RecyclerView fields before starting the history
     * request, because the request callbacks show and hide exactly these views; opening another
     * dialog reassigns them.
     */
    private void showHistoryDialog(final String communication_user_id) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.custom);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.95);
        dialog.getWindow().setLayout(width, height);
        dialog.show();

        studDialog = dialog;
        TextView titledialogHostel;
        titledialogHostel = (TextView) dialog.findViewById(R.id.titledialog);
        lnr_ok = (LinearLayout) dialog.findViewById(R.id.lnr_ok);
        no_rec_lay = (LinearLayout) dialog.findViewById(R.id.no_rec_lay);
        stud_list_lay = (LinearLayout) dialog.findViewById(R.id.pr_abs_lst_lay);
        btnOk_lay = (LinearLayout) dialog.findViewById(R.id.btnOk_lay);
        history_recyclerView = (RecyclerView) dialog.findViewById(R.id.list_stud);
        searchStudent = (SearchView) dialog.findViewById(R.id.studentSearch);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        history_recyclerView.setLayoutManager(mLayoutManager);
        history_recyclerView.setItemAnimator(new DefaultItemAnimator());
        ImageView btnCancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
        //method for populating the read history list
        showStudListDialog(dialog, communication_user_id);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        lnr_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Loads which users have read the given message and fills the history list
     */
    private void showStudListDialog(final Dialog dialog, final String communication_user_id) {
        // Posts GetReadUserMessageHistory for the given id and fills the open dialog: with readers
        // it shows the list and enables search, and with an empty array, a parse failure or a
        // network error it shows the no-record layout.
        showProgressDialog();
        //Post method for getting UserMessageHistory
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        try {
                            // Same unescaping as the circular load minus the \r step: the outer
                            // quotes are cut off, escaped \n becomes <br>, and every remaining
                            // backslash is dropped before parsing.
                            String replaceString = response.substring(1, response.length() - 1);
                            String newString = replaceString.toString().replaceAll("\\\\n", "<br>");
                            String newString1 = newString.replaceAll("\\\\", "");
                            // The list layouts are made visible first and switched back to the
                            // no-record layout below if the array turns out to be empty.
                            btnOk_lay.setVisibility(View.VISIBLE);
                            stud_list_lay.setVisibility(View.VISIBLE);
                            no_rec_lay.setVisibility(View.GONE);
                            JSONArray jsonarray = new JSONArray(newString1);
                            // Clearing in place also empties the list held by any earlier
                            // StudentAdapter, because all of them share this reference.
                            msgHistoryList.clear();
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonObject = jsonarray.getJSONObject(i);
                                String UserName = jsonObject.getString("UserName");
                                // UserID must be numeric for getInt; ReadOn arrives as the text
                                // "null" for users who have not read the message.
                                int UserID = jsonObject.getInt("UserID");
                                String ReadOn = jsonObject.getString("ReadOn");
                                msgHistoryList.add(new MsgHistory(UserID, UserName, ReadOn));
                            }
                            // A new adapter and filter are created for each load, and the dialog
                            // search is wired only when there is something to search.
                            if (!msgHistoryList.isEmpty()) {
                                adapter = new StudentAdapter(getApplicationContext(), msgHistoryList);
                                history_recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                filter = adapter.getFilter();
                                setupSearchView();
                            } else {
                                btnOk_lay.setVisibility(View.GONE);
                                stud_list_lay.setVisibility(View.GONE);
                                no_rec_lay.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            btnOk_lay.setVisibility(View.GONE);
                            stud_list_lay.setVisibility(View.GONE);
                            no_rec_lay.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                btnOk_lay.setVisibility(View.GONE);
                stud_list_lay.setVisibility(View.GONE);
                no_rec_lay.setVisibility(View.VISIBLE);
            }
        }
        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("CommunicationUserID", communication_user_id);
                params.put("Command", "GetReadUserMessageHistory");
                Log.v("MEssageLsit_", Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate");
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }


            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }

    /**
     * Uses the activity as the dialog search listener; closing the search discards the filtered
     * adapter and shows a fresh one over the full msgHistoryList, and returning false lets the
     * SearchView finish its own close handling.
     */
    private void setupSearchView() {
        searchStudent.setOnQueryTextListener(this);
        searchStudent.setQueryHint("Search Here");
        searchStudent.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                adapter = new StudentAdapter(getApplicationContext(), msgHistoryList);
                history_recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                filter = adapter.getFilter();
                return false;
            }
        });

    }
    /**
     * RecyclerView adapter for the read history with name filtering. studInfoList is the list
     * shown; it starts as the shared msgHistoryList, and each filter pass replaces it with a new
     * result list.
     */
    public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.MyViewHolder> implements Filterable {
        /**
         * Captured on the first filtering pass as the list the adapter started with, so every
         * later search runs over all readers rather than over the previous result.
         */
        public List<MsgHistory> origStudList;
        List<MsgHistory> studInfoList;
        Context context;


        public StudentAdapter(Context context, List<MsgHistory> studInfoList) {
            this.context = context;
            this.studInfoList = studInfoList;

        }

        @Override
        public int getItemCount() {
            // Logs the size on every call, and RecyclerView calls this often.
            Log.e("swize", "Size" + studInfoList.size());
            return studInfoList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {

            return position;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_lay, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.txt_name.setText(studInfoList.get(position).getUserName());
            if(!studInfoList.get(position).getReadOn().equalsIgnoreCase("null")){
                holder.date.setText(studInfoList.get(position).getReadOn());
            }
            if (!studInfoList.get(position).getReadOn().equalsIgnoreCase("null")) {
                holder.flagImage.setImageDrawable(getResources().getDrawable(R.drawable.history_deliver));
                holder.callLay.setVisibility(View.INVISIBLE);
            } else {
                holder.flagImage.setImageDrawable(getResources().getDrawable(R.drawable.history_nondeliver));
                holder.date.setText(""); // a recycled row (after a search) kept another reader's date
                holder.callLay.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    final Filter.FilterResults filterResults = new Filter.FilterResults();
                    final List<MsgHistory> results = new ArrayList<MsgHistory>();
                    if (origStudList == null)
                        origStudList = studInfoList;
                    if (constraint != null) {
                        if (origStudList != null && origStudList.size() > 0) {
                            for (final MsgHistory g : origStudList) {
                                if (g.getUserName().toLowerCase().contains(constraint.toString().toLowerCase()))
                                    results.add(g);
                            }
                        }
                        filterResults.values = results;
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence contraint, FilterResults results) {
                    // The result list is always created as an ArrayList in performFiltering, which
                    // makes this cast hold for non-null results.
                    studInfoList = (ArrayList<MsgHistory>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_name, date;
            ImageView flagImage;
            LinearLayout callLay;
            ImageView imgStud;

            /**
             * Finds the row's name, date, flag icon and call layout once, when the holder is
             * created, so binding only sets their contents.
             */
            public MyViewHolder(final View v) {
                super(v);
                txt_name = (TextView) v.findViewById(R.id.nameStud);
                flagImage = (ImageView) v.findViewById(R.id.checkbox_stud);
                date = (TextView) v.findViewById(R.id.date);
                callLay = (LinearLayout) v.findViewById(R.id.callLay);
            }
        }
    }
}
