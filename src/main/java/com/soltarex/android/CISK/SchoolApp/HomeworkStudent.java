/*
 * Shows the logged-in student's homework as a searchable, colour-coded card list. onCreate builds
 * the screen and, when a connection is available, calls HomeWorkLogs. HomeWorkLogs POSTs a JSON
 * request through the shared Volley queue; its response listener unescapes the returned string,
 * turns each array element into a SearchClassForHomeWork in the static Util.arrListHomeWork list,
 * and hands that list to HomeWorkAdapter. The adapter keeps that same list object as its visible
 * rows plus a private full copy, so typing in the search box rewrites Util.arrListHomeWork in
 * place. Swipe-to-refresh repeats the fetch, and navigation goes to a dashboard picked by
 * Util.uaUserTypeConst.get(0).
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
 * Hosted inside NavigationActivity's frame. The request parameters, the user type and the row list
 * all live in static Util fields, so those must be filled before this activity starts.
 */
public class HomeworkStudent extends NavigationActivity {
    private ListView list;
    private TextView text,txtClass;
    /**
     * Created in onCreateOptionsMenu, so it stays null until the options menu has been built.
     */
    private SearchView searchView;
    /**
     * Shared by every fetch; shown and dismissed only through showProgressDialog and
     * hideProgressDialog, which guard against double calls.
     */
    private ProgressDialog pDialog;
    /**
     * One error dialog reused for every offline case; only its message changes between uses, and
     * its OK button ends the whole app.
     */
    private AlertDialog alt_Dialog;
    private SwipeRefreshLayout swipeView;
    /**
     * Null until a response with records arrives, and set back to null on "NO RECORD FOUND"; the
     * search listener checks it before filtering.
     */
    private HomeWorkAdapter adpter;
    private ImageView sendActivity;
    private LinearLayout layClass;
    private String TAG = HomeworkStudent.class.getSimpleName();
    /**
     * Tag under which the homework request is added to AppController's request queue.
     */
    private String tag_json_obj = "HomeworkStudent_string";

    @Override
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflates the homework layout into the frame that NavigationActivity provides instead of
        // calling setContentView, so the navigation shell around it stays in place.
        FrameLayout frameLayout = (FrameLayout)findViewById(R.id.frame);
        LayoutInflater minflatter1 = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myview = minflatter1.inflate(R.layout.digaital_diary_student, null, false);
        frameLayout.addView(myview);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarHeading = (TextView)mToolbar.findViewById(R.id.toolbar_title);
        // A toolbar name left in Util by the caller overrides the default heading.
        if(Util.toolbarName == null){
            toolbarHeading.setText("Homework");
        }else {
            toolbarHeading.setText(Util.toolbarName);
        }
        toolbarHeading.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        alt_Dialog =new AlertDialog.Builder(HomeworkStudent.this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        // OK finishes this activity and then ends the process with System.exit(0), so an offline
        // error here closes the app rather than only the dialog.
        alt_Dialog.setButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
                System.exit(0);
            }});

        // Declared final because the refresh listener below captures it and checks connectivity
        // again on every pull.
        final ConnectionDetector cd=new ConnectionDetector(getApplicationContext());
        // The fetch starts before list, text and swipeView are looked up below. That still works
        // because Volley delivers the response callbacks on the main thread, which cannot run them
        // until onCreate has returned.
        if (cd.isConnectingToInternet()) {
            HomeWorkLogs();

        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
        list = (ListView)findViewById(R.id.listview);
        text = (TextView)findViewById(R.id.textView1);
        swipeView = (SwipeRefreshLayout)findViewById(R.id.swipe);
        // The spinner cycles through these four colours while refreshing.
        swipeView.setColorSchemeResources(R.color.swipeblue,R.color.swipebluelight,R.color.swipegreen,R.color.swipegreenlight);
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // The spinner is switched on here and switched off by the delayed runnable after a
                // fixed 2000 ms, whether or not the request has finished; the ProgressDialog is
                // what follows the request itself.
                swipeView.setRefreshing(true);
                if (cd.isConnectingToInternet()) {
                    HomeWorkLogs();

                } else {
                    alt_Dialog.setMessage("Internet Connection not Available..");
                    alt_Dialog.show();
                }
                Log.d("Swipe", "Refreshing Number");
                // A Handler created without arguments uses the current thread's looper, here the
                // main thread, so the runnable may touch the view.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        swipeView.setRefreshing(false);
                    }
                }, 2000);

            }
        });

        // Pull-to-refresh only while the list is scrolled to the top
        list.setOnScrollListener(new AbsListView.OnScrollListener(){

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
                if (firstVisibleItem == 0){
                    swipeView.setEnabled(true);
                }else {
                    swipeView.setEnabled(false);
                }

            }

            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState){
            }

        });

    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu holds the search item plus the logout and home items handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main_search_digital_diary, menu);
        SearchManager manager = (SearchManager) getSystemService(SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setSubmitButtonEnabled(false);
        item.setVisible(true);
        searchView.setVisibility(View.VISIBLE);
        // Resolves the framework's own search_src_text id by name at runtime, because it is not a
        // public R constant, so the query text can be drawn in white on the toolbar.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextColor(Color.WHITE);
        // search button
        int mag_icon = getResources().getIdentifier("android:id/search_button", null, null);
        ImageView searchImage = (ImageView) searchView.findViewById(mag_icon);
        searchImage.setImageResource(R.drawable.search_lay);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String text) {

                // Submitting only hides the keyboard; filtering already happened as the text
                // changed, and returning false leaves the default submit handling to the
                // SearchView.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {

                if (adpter == null) return true; // nothing listed yet
                // An empty query takes the first branch, and filter("") restores every row from
                // the adapter's full copy. Any other text also makes textView1 the list's empty
                // view, so a query with no matches shows that text instead of a blank list.
                if (TextUtils.isEmpty(text)) {
                    adpter.filter(text.toString().toLowerCase());

                } else {
                    list.setEmptyView(findViewById(R.id.textView1));
                    adpter.filter(text.toString().toLowerCase());

                }
                // Returning true marks the text change as handled.
                return true;

            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Up button: STF and STUD both open CiskDashboard with both dashboard flags set, and
            // PRN opens DashBoard. For any other type nothing happens, but the event is still
            // consumed. Only the first entry of Util.uaUserTypeConst is read, so that list must
            // not be empty.
            case android.R.id.home:
                if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")){
                    Util.cisk_dashbord = true;
                    Util.cisk_dashbord_profile=true;
                    Intent back = new Intent(this, CiskDashboard.class);
                    startActivity(back);
                    finish();
                }else if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")){
                    Util.cisk_dashbord = true;
                    Util.cisk_dashbord_profile=true;
                    Intent back = new Intent(this, CiskDashboard.class);
                    startActivity(back);
                    finish();
                }else if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")){
                    Intent back = new Intent(this,DashBoard.class);
                    startActivity(back);
                    finish();
                }


                return true;

            // Logout resets the remembered login in the default SharedPreferences, clears the
            // static Util lists that hold the session's user data, and sets Util.logoutflag for
            // whichever screen reads it next.
            case R.id.action_logout:

                Intent logout = new Intent(this, LoginScreen.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing LoginScreen in
                // the task instead of stacking a second login screen.
                logout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(logout);
                // The user id becomes the text "0", and that text is also what gets written to
                // preferences below.
                Util.UserID = ""+0;
                Util.UserTypeConst = "";
                Util.bitmapimg=null;

                SharedPreferences refresh = PreferenceManager.getDefaultSharedPreferences(HomeworkStudent.this);
                SharedPreferences.Editor editor = refresh.edit();
                editor.putString("userId", Util.UserID);
                // firstTime "yes" and empty username and password are the stored values for the
                // next launch to find.
                editor.putString("firstTime", "yes");
                editor.putString("username", "");
                editor.putString("password", "");
                editor.putString("usertype", Util.UserTypeConst);
                // commit() writes synchronously, so the cleared login is stored before the
                // activity finishes.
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
                Util.bitmapimg=null;
                finish();
                Toast.makeText(getApplicationContext(), "Logout user!", Toast.LENGTH_LONG).show();

                Util.logoutflag=true;
                return true;



            // The home icon opens CiskDashboard for every user type. Unlike the Up and back paths
            // it does not call finish(), so this screen stays in the back stack.
            case R.id.home_iocn:
                Util.cisk_dashbord = true;
                Util.cisk_dashbord_profile=true;
                Intent home = new Intent(this, CiskDashboard.class);
                startActivity(home);

                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back mirrors the Up button's routing by user type but sets only Util.cisk_dashbord, not
     * cisk_dashbord_profile. For an unmatched type it neither navigates nor calls super, so
     * pressing back does nothing.
     */
    @Override
    public void onBackPressed() {

        Util.cisk_dashbord = true;

        if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")){
            Intent back = new Intent(this, CiskDashboard.class);
            startActivity(back);
            finish();
        }else if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")){
            Intent back = new Intent(this, CiskDashboard.class);
            startActivity(back);
            finish();
        }else if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")){
            Intent back = new Intent(this, DashBoard.class);
            startActivity(back);
            finish();
        }

    }

    /**
     * These lifecycle overrides only forward to the superclass.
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
     * Does nothing once the activity is finishing, and skips a second show of an already visible
     * dialog; hideProgressDialog below applies the same checks before dismissing.
     */
    private void showProgressDialog() {
        if (!isFinishing() && pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }



    /**
     * Asks the server for the homework of Util.STID in class division Util.uClassDivMappedID and
     * rebuilds the list when the reply arrives. Each call queues a separate request; overlapping
     * calls from refresh are not merged.
     */
    private void HomeWorkLogs()
    {
        showProgressDialog();

        StringRequest sr = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL+"/Homework/Homework", new Response.Listener<String>() {
            // A lint annotation only; it adds no runtime version check.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                String msg = response;
                hideProgressDialog();

                try
                {
                    // Drops the first and last character of the body, for example the quotes
                    // around "NO RECORD FOUND", which is then matched ignoring case.
                    String rtrnmsg=msg.substring(1,msg.length()-1);
                    if(rtrnmsg.toString().equalsIgnoreCase("NO RECORD FOUND")){
                        text.setVisibility(View.VISIBLE);
                        text.setText("NO RECORD FOUND ");
                        list.setVisibility(View.GONE);
                        adpter = null; // a search must not bring back the removed rows
                    }else {
                        text.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);

                        // The three replacements run in this order. Escaped \r pairs are removed,
                        // and escaped \n pairs become <br> so Html.fromHtml in getView renders
                        // line breaks. Then every remaining backslash is dropped, for example
                        // [{\"Title\":\"A\"}] becomes [{"Title":"A"}]. Dropping backslashes first
                        // would leave bare r and n letters in the text.
                        String myresult = rtrnmsg.toString().replaceAll("\\\\r", "");
                        myresult = myresult.replaceAll("\\\\n", "<br>");
                        myresult = myresult.replaceAll("\\\\", "");
                        Log.v("**StudentHomeWorkLogs**", myresult);

                        rtrnmsg = myresult.toString();
                        // A body that is not a JSON array throws here, before Util.arrListHomeWork
                        // is cleared, so the outer catch shows a retry toast and the previously
                        // shown rows stay in place.
                        JSONArray jo = new JSONArray(rtrnmsg);
                        int all_data = (int) jo.length();

                        // The per-field lists are built fresh for each response, and the values
                        // for row i are read back from them by index.
                        ArrayList<String> CommunicationUserID = new ArrayList<String>();
                        ArrayList<String> ClassDivision = new ArrayList<String>();
                        ArrayList<String> SubjectName = new ArrayList<String>();
                        ArrayList<String> StaffFname = new ArrayList<String>();
                        ArrayList<String> Title = new ArrayList<String>();
                        ArrayList<String> SubTitle = new ArrayList<String>();
                        ArrayList<String> Message = new ArrayList<String>();
                        ArrayList<String> Status = new ArrayList<String>();
                        ArrayList<String> CreatedOn = new ArrayList<String>();
                        ArrayList<String> ReadOn = new ArrayList<String>();
                        ArrayList<String> AttachmentID = new ArrayList<String>();
                        ArrayList<String> Attachment = new ArrayList<String>();

                        ArrayList<Integer> number = new ArrayList<Integer>();

                        // Cleared in place because the current adapter holds this same list
                        // object; the new adapter created after the loop wraps it again.
                        Util.arrListHomeWork.clear();
                        // Colour index cycles 1, 2, 3
                        int localcount = 1;
                        for (int i = 0; i < all_data; i++) {

                            try {
                                // optString with the "null" default turns a missing key into the
                                // text "null", which getView tests for AttachmentID and ReadOn.
                                JSONObject test = jo.getJSONObject(i);

                                CommunicationUserID.add(test.optString("CommunicationUserID", "null"));
                                ClassDivision.add(test.optString("ClassDivision", "null"));
                                SubjectName.add(test.optString("SubjectName", "null"));
                                StaffFname.add(test.optString("StaffFname", "null"));
                                Title.add(test.optString("Title", "null"));
                                SubTitle.add(test.optString("SubTitle", "null"));
                                Message.add(test.optString("Message", "null"));
                                Status.add(test.optString("Status", "null"));
                                CreatedOn.add(test.optString("CreatedOn", "null"));
                                ReadOn.add(test.optString("ReadOn", "null"));
                                AttachmentID.add(test.optString("AttachmentID", "null"));
                                Attachment.add(test.optString("Attachment", "null"));
                                // On row 3 the value 3 is stored and localcount reset to 0, and
                                // the increment at the end of the body brings it back to 1, so
                                // rows get 1, 2, 3, 1, 2, 3 and so on.
                                if(localcount==3){

                                    number.add(localcount);
                                    localcount=0;
                                }else {
                                    number.add(localcount);
                                }

                                // This local named list shadows the ListView field inside the loop
                                // and holds the CreatedOn text.
                                String list = CreatedOn.get(i);
                                String CommunicationUserID2 = CommunicationUserID.get(i);
                                String ClassDivision2 = ClassDivision.get(i);
                                String SubjectName2 = SubjectName.get(i);
                                String StaffFname2 = StaffFname.get(i);
                                String Title2 = Title.get(i);
                                String SubTitle2 = SubTitle.get(i);
                                String Message2 = Message.get(i);
                                String Status2 = Status.get(i);
                                Integer localcount2 = number.get(i);
                                String AttachmentID2 = AttachmentID.get(i);
                                String Attachment2 = Attachment.get(i);
                                String ReadOn2 = ReadOn.get(i);

                                // The arguments are positional, so this order must match the
                                // SearchClassForHomeWork constructor.
                                SearchClassForHomeWork searchData = new SearchClassForHomeWork(CommunicationUserID2, ClassDivision2, SubjectName2,
                                        StaffFname2, Title2, SubTitle2, Message2, Status2, list,localcount2,AttachmentID2,Attachment2,ReadOn2);

                                Util.arrListHomeWork.add(searchData);

                                localcount++;

                            } catch (JSONException e) 
							{
                                e.printStackTrace();
                            }

                        }//end of for loop


                        Log.v("CreatedOn", String.valueOf(CreatedOn));
                        // A new adapter is built for each successful response, so its full copy
                        // used for search comes from the freshly parsed rows and the list shows
                        // all of them even if search text is still entered.
                        adpter = new HomeWorkAdapter(HomeworkStudent.this, Util.arrListHomeWork);
                        list.setAdapter(adpter);
                        adpter.notifyDataSetChanged();
                    }


                }

                catch(JSONException e)
                {
                    Toast.makeText(getApplicationContext(), "Please try again ",Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "Please try again ",Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CommunicationID", null);
                params.put("StaffID", null);
                params.put("ClassDivisionID", Util.uClassDivMappedID);
                params.put("StudentID", Util.STID);
                params.put("SubjectID", null);
                params.put("AttachmentName", null);
                params.put("ChapterID",null);
                params.put("SubchapterID",null);
                params.put("Message",null);
                params.put("StudenIDS",null);
                params.put("Title",null);
                params.put("Command","GetStudentSendSMS");
                params.put("Source","Homework");
                params.put("UserID",Util.strUserID);


                Log.v("requestpar", String.valueOf(params));
                JSONObject obj = new JSONObject(params);

                // getBytes() with no charset uses the platform default, which is UTF-8 on Android,
                // matching the declared content type.
                return obj.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {

                return "application/json; charset=utf-8";

            }

        };
        AppController.getInstance().addToRequestQueue(sr,tag_json_obj);

    }

    /**
     * Adapter for the homework list, with search filtering and selection tracking
     */


    public class HomeWorkAdapter extends BaseAdapter
    {

        /**
         * This is the caller's own list object, here Util.arrListHomeWork, not a copy, so filter
         * changes the static list too.
         */
        ArrayList<SearchClassForHomeWork> listhomework;
        Context context;
        /**
         * Scratch values rewritten on every getView call before they are shown; they carry no
         * state between rows.
         */
        int date;
        String month_year;
        String year1;
        String time;
        LayoutInflater minflator;


        /**
         * tf and tf1 load the same font file as separate Typeface objects.
         */
        Typeface tf,tf1,tf2,tf3;
        private ArrayList<SearchClassForHomeWork> arraylist2;
        /**
         * Holds only selected positions as keys; a deselected position is deleted rather than
         * stored as false.
         */
        private SparseBooleanArray mSelectedItemsIds;

        public HomeWorkAdapter(Context context2,ArrayList<SearchClassForHomeWork> list)
        {

            context=context2;
            listhomework=list;


            // Snapshot copy that filter rebuilds from. filter clears listhomework, so without this
            // copy the rows hidden by a search could not be brought back.
            arraylist2=new ArrayList<SearchClassForHomeWork>();
            arraylist2.addAll(listhomework);
            mSelectedItemsIds = new SparseBooleanArray();

            tf=Typeface.createFromAsset(context.getAssets(), "regular.ttf");
            tf1=Typeface.createFromAsset(context.getAssets(), "regular.ttf");
            tf2 = Typeface.createFromAsset(context.getAssets(), "HindSiliguri-Medium.ttf");
            tf3 = Typeface.createFromAsset(context.getAssets(), "raavi.ttf");

            // An adapter built on an empty list shows a toast.
            if (listhomework.size() >= 1 && listhomework.size() >= 0) {
                // data found
            } else {
                // no data
                Toast.makeText(context,"No Home Work From Server",Toast.LENGTH_SHORT).show();
            }
        }
        //*********** Create a holder Class to contain inflated xml file elements ***********
        public class ViewHolder{
            /**
             * Caches the views looked up when a row is first inflated. layoutDigitalDiary and
             * attachment are looked up again on every getView call instead.
             */
            TextView txtDec,txtTitle,txtSubject,dayDD,monthDD,yearDD,timeDD,text_viewMore;
            ImageView img_history,attachment;
            CardView cardview;
            LinearLayout layoutDigitalDiary;
        }

        public int getCount()
        {
            return listhomework.size();
        }

        /**
         * Returns the position boxed as an Integer, not the row object; row data comes from
         * getMyList().get(position).
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Together with getItemViewType returning the position, every row gets its own view
            // type. ListView reads this count when the adapter is set and recycles a row only into
            // a position of the same type. An empty list reports one type.
            if (listhomework.size() >= 1 && listhomework.size() >= 0) {
                // data found
                return listhomework.size();
            } else {
                // no data
                return 1;
            }

        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        // Filter Class
        public void filter(String charText) {
            // Rebuilds listhomework from the snapshot. An empty query restores every row.
            // Otherwise a row is kept if the text occurs in its title, message, subject name,
            // CreatedOn, getID() or colour index, checked in that order. The else-if chain adds
            // each row at most once. Because the colour index is 1 to 3, a query of "2" keeps
            // every row with index 2 even if none of its text contains 2.
            charText = charText.toLowerCase(Locale.getDefault());
            listhomework.clear();
            if (charText.length() == 0) {
                listhomework.addAll(arraylist2);
            } else {
                for (SearchClassForHomeWork wp : arraylist2) {
                    if (wp.getTitle().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        listhomework.add(wp);

                    }

                    else if (wp.getMessage().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        listhomework.add(wp);

                    }
                    else if (wp.getSubjectName().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        listhomework.add(wp);

                    }
                    else if (wp.getCreatedOn().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        listhomework.add(wp);

                    }
                    else if (wp.getID().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        listhomework.add(wp);

                    }
                    else if (String.valueOf(wp.getNumber()).toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        listhomework.add(wp);

                    }

                }
            }
            notifyDataSetChanged();
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {

            //*********** Create inflater ***********
            minflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            minflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //*********** Holder object ***********
            HomeWorkAdapter.ViewHolder holder = null;
            // A new row is inflated and given its fonts, underline and holder once; a recycled row
            // gets its holder back from the tag.
            if(convertView == null)
            {

                convertView = minflator.inflate(R.layout.home_work_row, parent,false);
                holder = new ViewHolder();
                holder.txtSubject = (TextView) convertView.findViewById(R.id.subjexttxt);
                holder.txtTitle = (TextView) convertView.findViewById(R.id.titletxt);
                holder.txtDec = (TextView) convertView.findViewById(R.id.dectxt);
                holder.dayDD = (TextView)convertView.findViewById(R.id.dayDD);
                holder.monthDD = (TextView)convertView.findViewById(R.id.monthDD);
                holder.yearDD = (TextView)convertView.findViewById(R.id.yearDD);
                holder.timeDD = (TextView)convertView.findViewById(R.id.timeDD);
                holder.img_history = (ImageView)convertView.findViewById(R.id.img_history);
                holder.text_viewMore=(TextView)convertView.findViewById(R.id.text_viewMore);
                holder.cardview=(CardView)convertView.findViewById(R.id.cardview);
                holder.text_viewMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.text_viewMore.setTypeface(tf);
                holder.txtSubject.setTypeface(tf2);
                holder.txtTitle.setTypeface(tf2);
                holder.txtDec.setTypeface(tf3);
                holder.dayDD.setTypeface(tf);
                holder.monthDD.setTypeface(tf);
                holder.yearDD.setTypeface(tf1);
                holder.timeDD.setTypeface(tf1);
                // img_history is hidden once at inflation and never shown again by this adapter.
                holder.img_history.setVisibility(View.GONE);
                convertView.setTag(holder);
            }
            else
            {
                holder=(HomeWorkAdapter.ViewHolder)convertView.getTag();
            }

            holder.layoutDigitalDiary = (LinearLayout)convertView.findViewById(R.id.layoutDigitalDiary);
            holder.attachment = (ImageView)convertView.findViewById(R.id.attchimg);
            final ImageView st = (ImageView)convertView.findViewById(R.id.starimg);
            //*********** Set Model values in Holder elements ***********
            holder.txtSubject.setText(listhomework.get(position).getSubjectName());
            holder.txtTitle.setText(listhomework.get(position).getTitle());
            // The message is parsed as HTML so the <br> tags added while parsing the response
            // become line breaks.
            Spanned spanned = Html.fromHtml(listhomework.get(position).getMessage());
            holder.txtDec.setText(spanned);
            // "null" is what optString gave for a missing AttachmentID. Both branches set
            // visibility because a recycled row may carry the other state.
            if(listhomework.get(position).getAttachmentID().equalsIgnoreCase("null")){
                holder.attachment.setVisibility(View.GONE);
            }else {
                holder.attachment.setVisibility(View.VISIBLE);
            }


            // A new listener is attached on each bind so that it captures this call's position.
            holder.text_viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads Util.arrListHomeWork, which is the same list as listhomework, so after
                    // a search the position refers to the filtered row. The id and position reach
                    // HomeWork_Details through Util statics, and this activity then finishes.
                    Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrListHomeWork.get(position).getID());

                    Log.e("Id ", "id " + Util.selectedDigitalDiaryID);
                    Util.selectedpositionDigitalDiary=position;
                    final ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    if (cd.isConnectingToInternet()) {
                        Intent i = new Intent(getApplicationContext(), HomeWork_Details.class);
                        startActivity(i);
                        finish();

                    } else {
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }


                }
            });
            // The colour index picks the theme: 3 gives blue, 2 green, 1 orange. Each branch sets
            // all three properties, so a recycled row does not keep another row's colours.
            if (listhomework.get(position).getNumber() % 3 == 0) {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subblue));
                holder.layoutDigitalDiary.setBackgroundResource(R.drawable.blue_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subblue));
            } else if (listhomework.get(position).getNumber() % 2 == 0) {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subgreen));
                holder.layoutDigitalDiary.setBackgroundResource(R.drawable.green_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subgreen));
            } else {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subornage));
                holder.layoutDigitalDiary.setBackgroundResource(R.drawable.ornage_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subornage));
            }

            // CreatedOn must match dd/MM/yyyy HH:mm; any other text fails to parse and falls
            // through to the blank branch. For example, day of month 05 is shown as 5 with no
            // leading zero, and a 14:30 time is shown as 02:30 PM through hh:mm a. The month is
            // the default locale's short name in upper case.
            SimpleDateFormat fullformat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            Date createdOnDate=null;
            try {
                createdOnDate = fullformat.parse(listhomework.get(position).getCreatedOn());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (createdOnDate != null) {
                Calendar createdOnCal = Calendar.getInstance();
                createdOnCal.setTime(createdOnDate);
                SimpleDateFormat monthInCreatedOn = new SimpleDateFormat("MMM");
                SimpleDateFormat yearInCreatedOn = new SimpleDateFormat("yyyy");
                date = createdOnCal.get(Calendar.DAY_OF_MONTH);
                month_year =  monthInCreatedOn.format(createdOnDate).toUpperCase();
                year1 = yearInCreatedOn.format(createdOnDate);
                SimpleDateFormat simpleDateformat4 = new SimpleDateFormat("hh:mm a");
                time = simpleDateformat4.format(createdOnDate);
            } else {
                // Resetting the shared scratch fields keeps a row with an unparsable date from
                // showing the previous row's date; date 0 is turned into empty text below.
                date = 0;
                month_year = "";
                year1 = "";
                time = "";
            }

            // Unread entries are shown larger; read ones smaller on a tinted card
            if (listhomework.get(position).getReadOn().equalsIgnoreCase("null")){
                holder.txtTitle.setTextSize(14);
                holder.txtSubject.setTextSize(14);
                holder.text_viewMore.setTextSize(16);
                holder.dayDD.setTextSize(31);
                holder.monthDD.setTextSize(14);
                holder.yearDD.setTextSize(14);
                holder.timeDD.setTextSize(16);
                holder.cardview.setCardBackgroundColor(getResources().getColor(R.color.white)); // a reused row kept a read row's tint
            }else {

                holder.txtTitle.setTextSize(12);
                holder.txtSubject.setTextSize(12);
                holder.text_viewMore.setTextSize(13);
                holder.dayDD.setTextSize(22);
                holder.monthDD.setTextSize(12);
                holder.yearDD.setTextSize(12);
                holder.timeDD.setTextSize(12);

                // Every size and the card colour are set in both branches, so a recycled row never
                // keeps the other state's look.
                holder.cardview.setCardBackgroundColor(getResources().getColor(R.color.cardBack));
            }



            // Guards the 0 placed in date by the failed-parse branch, which is shown as an empty
            // day.
            holder.dayDD.setText(date > 0 ? String.valueOf(date) : "");
            holder.monthDD.setText(month_year);
            holder.yearDD.setText(year1);
            holder.timeDD.setText(time);


            return convertView;
        }
        // Remove Item Method
        public void remove(String object)
        {
            listhomework.remove(object);
            notifyDataSetChanged();
        }
        /**
         * Returns the live list, the same object as Util.arrListHomeWork; changes made through it
         * need notifyDataSetChanged to appear.
         */
        public ArrayList<SearchClassForHomeWork> getMyList()
        {
            return listhomework;
        }
        public void toggleSelection(int position) {
            // SparseBooleanArray.get returns false for an absent key, so an unselected position
            // becomes selected and a selected one is removed.
            selectView(position, !mSelectedItemsIds.get(position));
        }
        // Remove selected selections
        public void removeSelection() {
            // Replaces the array instead of clearing it, so an array obtained earlier from
            // getSelectedIds still holds the old selections.
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
        }
        // Put or delete selected position into SparseBooleanArray
        public void selectView(int position, boolean value) {
            // Keys are list positions, so they point at the rows currently listed; filter leaves
            // them unchanged when it reorders or shrinks the list.
            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);

            notifyDataSetChanged();
        }

        // Get total selected count
        public int getSelectedCount() {
            // Counts only selected positions, because deselected ones are deleted rather than
            // stored as false.
            return mSelectedItemsIds.size();
        }

        // Return all selected ids
        public SparseBooleanArray getSelectedIds() {
            // Returns the live array, not a copy, so later selections show up in it until
            // removeSelection replaces it.
            return mSelectedItemsIds;
        }


    }


}
