/*
 * Fetches the student attendance list of a class division for a date and shows it read-only
 * through an AttendanceListViewStaffAdapter stored in Util.adpterLStaff. onCreateView checks
 * connectivity and either posts the StudentList command or shows an error dialog that ends the
 * app. The response callback unwraps the quoted JSON array, refreshes the parallel Util lists, and
 * builds SearchClass rows for the adapter. It then hooks the search box to the adapter's filter.
 * The list view is shared through Util.AttStudentList, which the callback reads when it attaches
 * the adapter.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.CISK.SchoolApp.app.AppController;
import com.soltarex.android.CISK.SchoolApp.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_List_View_Staff extends Fragment{
    private String TAG = Fragment_List_View_Staff.class.getSimpleName();
    /**
     * Queue tag for the student-list request; it is the same string the marking fragment uses.
     */
    private String tag_json_obj = "studentlist_string";
    /**
     * Progress dialog built in onCreateView and shown only around the single request.
     */
    private ProgressDialog pDialog;
    private AlertDialog alt_Dialog;
    private ListView StudentList;
    private EditText search;

    /**
     * Row objects for the adapter, rebuilt from each successful response in server order.
     */
    private ArrayList<SearchClass> arraylist;

    /**
     * Public no-argument constructor, required so the framework can re-create the fragment.
     */
    public Fragment_List_View_Staff(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.student_attendance1, container, false);
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        alt_Dialog = (new AlertDialog.Builder(getActivity())).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        // OK finishes the activity and then calls System.exit(0), which terminates the process.
        alt_Dialog.setButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        getActivity().finish();
                        System.exit(0);

                    }
                });
        // The request is queued before the list and search fields are assigned, which is fine
        // because the response is delivered later on the main thread, after this method returns.
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            MarkAttendence();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
        StudentList = (ListView) rootView.findViewById(R.id.attendanclist);
        // The response callback attaches the adapter to this static reference, not to the field.
        Util.AttStudentList = StudentList;
        search = (EditText) rootView.findViewById(R.id.searchv);
        search.setHint("Search by Student Code or Name");

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Play-Regular.ttf");
        search.setTypeface(font);

        // When the search box loses focus, the soft keyboard is closed.
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
        return rootView;
    }
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    private void showProgressDialog() {
        // Skips the dialog when the activity is gone or finishing, since showing it then would
        // fail; isShowing keeps repeated calls idempotent.
        if (getActivity() == null || getActivity().isFinishing()) { return; }
        if (pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }
    private void hideProgressDialog() {
        // Same guard for dismissal, so a response arriving after the activity finishes does not
        // touch a dead window.
        if (getActivity() == null || getActivity().isFinishing()) { return; }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Sends the StudentList command; results arrive asynchronously in Util and the list view, and
     * the method itself returns nothing.
     */
    private void MarkAttendence() {
        showProgressDialog();
        StringRequest studentRequest = new StringRequest(
                Request.Method.POST,
                Const.APPLICATION_HOST_URL+"/CourseAndTimeTable/MarkAttendence",

                new Response.Listener<String>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        // Stops once the fragment is detached, so no Toast or adapter is built
                        // with a null context; the dialog call above already bails out in that
                        // case.
                        if (getActivity() == null) { return; }

                        try {
                            // Parsing json array response
                            // loop through each json object

                            String studentresponse = response.toString();
                            // Cuts the wrapping quotes. For example, "[{\"DOB\":\"x\"}]" becomes
                            // [{\"DOB\":\"x\"}]. The response must have at least two characters,
                            // or substring throws.
                            String resstudentList = studentresponse.substring(1, studentresponse.length() - 1);

                            String resstudentListcheck = resstudentList.toString();
                            // A case-insensitive match on this server text shows a Toast and
                            // leaves the existing Util data unchanged.
                            if(resstudentListcheck.equalsIgnoreCase("Invalide School Code"))
                            {

                                Toast.makeText(getActivity(),"Invalid School Code",Toast.LENGTH_LONG).show();
                            }
                            else {
                                // Removing all backslashes turns [{\"DOB\":\"x\"}] into
                                // [{"DOB":"x"}], valid JSON for the array parser.
                                String Stustudntlist = resstudentList.toString().replaceAll("\\\\", "");

                                Log.v("Response Student list", Stustudntlist);

                                // A malformed array throws here, before any Util list is cleared,
                                // so the catch below leaves the previous data in place.
                                JSONArray studntlist = new JSONArray(Stustudntlist.toString());

                                int cStu = studntlist.length();
                                ArrayList<String> cAttendanceTypeId = new ArrayList<String>();
                                ArrayList<String> cAttendanceType = new ArrayList<String>();
                                ArrayList<String> cStudentCode = new ArrayList<String>();
                                ArrayList<String> cStudentName = new ArrayList<String>();
                                ArrayList<String> cDOB = new ArrayList<String>();
                                ArrayList<String> cStuntedId = new ArrayList<String>();

                                // Cleared only after parsing succeeded. The six Att lists are
                                // refilled below, while StudentRollNo is cleared and not refilled
                                // in this method.
                                Util.AttAttendanceTypeID.clear();
                                Util.AttAttendanceType.clear();
                                Util.AttStudentCode.clear();
                                Util.AttStudentName.clear();
                                Util.AttDOB.clear();
                                Util.AttStudentID.clear();
                                Util.StudentRollNo.clear();
                                Util.StudentRollNo.clear();

                                ArrayList<String> clientList = new ArrayList<>();
                                clientList.clear();

                                // Each object is read in turn; a JSONException for one object is
                                // logged and the loop moves on to the next.
                                for (int i = 0; i < cStu; i++) {

                                    try {

                                        JSONObject studentObj = studntlist.getJSONObject(i);


                                        cAttendanceTypeId.add(studentObj.getString("StudentAttendanceTypeID"));
                                        cAttendanceType.add(studentObj.getString("AttendanceType"));
                                        cStudentCode.add(studentObj.getString("StudentRollNo"));
                                        cStudentName.add(studentObj.getString("StudentName"));
                                        cDOB.add(studentObj.getString("DOB"));
                                        cStuntedId.add(studentObj.getString("StudentID"));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The shared lists are filled from the locals in one step after
                                // the loop.
                                Util.AttAttendanceTypeID.addAll(cAttendanceTypeId);
                                Util.AttAttendanceType.addAll(cAttendanceType);
                                Util.AttStudentCode.addAll(cStudentCode);
                                Util.AttStudentName.addAll(cStudentName);
                                Util.AttDOB.addAll(cDOB);
                                Util.AttStudentID.addAll(cStuntedId);

                                // Capacity matches the number of student codes actually collected.
                                arraylist = new ArrayList<SearchClass>(cStudentCode.size());

                                for (int i =0; i<cStudentCode.size();i++) {
                                    // The row gets name, code, attendance type id, type and
                                    // student id; DOB reaches the adapter only through
                                    // Util.AttDOB.
                                    SearchClass sc = new SearchClass(cStudentName.get(i),cStudentCode.get(i),cAttendanceTypeId.get(i),cAttendanceType.get(i),cStuntedId.get(i));
                                    arraylist.add(sc);
                                }
                                // Every branch constructs the same adapter with the same
                                // arguments; only the log tag differs.
                                if (Util.selectedAttendanceTypespinner != null && !Util.selectedAttendanceTypespinner.isEmpty()) {
                                    Log.v("if_called", "if_called");
                                    Util.adpterLStaff = new AttendanceListViewStaffAdapter(getActivity(), Util.AttStudentCode, Util.AttStudentName, Util.AttDOB, Util.AttStudentID, arraylist, Util.AttAttendanceTypeID, Util.AttAttendanceType);
                                }else{
                                    if (Util.selectedAttendanceTypespinner == null) {
                                        Log.v("null_called", "null_called");
                                        Util.adpterLStaff = new AttendanceListViewStaffAdapter(getActivity(), Util.AttStudentCode, Util.AttStudentName, Util.AttDOB, Util.AttStudentID, arraylist, Util.AttAttendanceTypeID, Util.AttAttendanceType);
                                    }else{
                                        Log.v("else_called", "else_called");
                                        Util.adpterLStaff = new AttendanceListViewStaffAdapter(getActivity(), Util.AttStudentCode, Util.AttStudentName, Util.AttDOB, Util.AttStudentID, arraylist, Util.AttAttendanceTypeID, Util.AttAttendanceType);
                                    }
                                }
                                // The adapter needs a layout inflater and the activity context
                                // before the list uses it.
                                Util.adpterLStaff.setinflater(((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)), getActivity());
                                Util.AttStudentList.setAdapter(Util.adpterLStaff);
                                // One watcher per successful response; each edit passes the full
                                // text to the adapter's filter.
                                search.addTextChangedListener(new TextWatcher() {

                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                                  int after) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before,
                                                              int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // The text is upper-cased with the default locale before
                                        // filtering, so typing st01 passes ST01, and an emptied
                                        // box passes "".
                                        String text = search.getText().toString().toUpperCase(Locale.getDefault());
                                        Log.v("text", text);
                                        Util.adpterLStaff.filter(text);
                                    }
                                });
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            // Unlike the marking fragment, a parse failure here also tells the
                            // user the list could not be loaded.
                            Toast.makeText(getActivity(), "Unable to load student list", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                // Guards the Toast, because the fragment may have been detached while the request
                // was in flight.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to load student list", Toast.LENGTH_LONG).show();
                }
                try {

                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {


                JSONObject dataJson;
                Map<String, Object> params;
                params = new HashMap<String, Object>();
                params.put("SchoolID", Util.SchoolID);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("MonthYear", null);
                params.put("ClassDivisionID", Util.uClassDivMapID);
                params.put("StudentID", null);
                params.put("StudentIDs", null);
                params.put("StudentAttendanceTypeIDs", null);
                params.put("AttendanceDate", Util.uSelectedDate);
                params.put("AttendanceTakenCount", null);
                params.put("UserID", Util.STID);

                // The command value picks the student-list action on the shared MarkAttendence
                // endpoint.
                params.put("Command", "StudentList");
                Log.v("requestpar", String.valueOf(params));

                dataJson = new JSONObject(params);
                // getBytes uses Android's default UTF-8 charset, matching the content type
                // declared below.
                return dataJson.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(studentRequest,
                tag_json_obj);
    }
}
