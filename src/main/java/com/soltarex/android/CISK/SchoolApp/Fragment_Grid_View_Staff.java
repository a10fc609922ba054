/*
 * Fetches the student list for a class division and date and shows it in a four-column grid that a
 * search box can filter. onCreateView posts a StudentList command to the MarkAttendence endpoint
 * when a connection is present; otherwise it shows an error dialog whose OK button ends the app.
 * The quoted response is unwrapped and parsed as a JSON array, and its columns are copied into six
 * parallel Util lists plus a list of SearchClass entries. An AttendanceGridViewStaffAdapter over
 * these is stored in Util.adpterGStaff and set on Util.AttStudentGrid. Parse and network failures
 * are only logged here, with no message to the user.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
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

public class Fragment_Grid_View_Staff extends Fragment {

	private ProgressDialog pDialog;
	private String TAG = Fragment_List_Mark.class.getSimpleName();
	private String tag_json_obj = "studentlist_string";

	private AlertDialog alt_Dialog;
	private GridView StudentGrid;
	private EditText search;

	/**
	 * Filled anew on every successful response with one SearchClass per parsed row, then passed to
	 * the adapter.
	 */
	private ArrayList<SearchClass> arraylist;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.student_attendance_grid, container, false);

		// Setting progress dialog
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		// Setting alert dialog
		alt_Dialog = new AlertDialog.Builder(getActivity()).create();
		alt_Dialog.setCanceledOnTouchOutside(false);
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);

		// Finishes the activity and calls System.exit(0), so this button terminates the whole
		// process; outside touches are ignored.
		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				getActivity().finish();
				System.exit(0);
			}
		});

		ConnectionDetector cd = new ConnectionDetector(getActivity());
		Boolean isInternetPresent = cd.isConnectingToInternet();
		// Without a connection no request is made, so the grid is never given an adapter and the
		// dialog is the only way on.
		if (isInternetPresent) {
			MarkAttendence();
		} else {
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();
		}
		// These views are found after the request is queued; the success listener later uses
		// search and Util.AttStudentGrid, which are set here.
		StudentGrid=(GridView)rootView.findViewById(R.id.gridView);
		StudentGrid.setNumColumns(4);
		Util.AttStudentGrid = StudentGrid;
		search = (EditText) rootView.findViewById(R.id.searchv);
		search.setHint("Search by Student Code or Name");
		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "Play-Regular.ttf");
		search.setTypeface(typeFace);
		search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					hideKeyboard(v);
				}
			}
		});

		return rootView;
	}
	/**
	 * Hides the keyboard belonging to the given view's window token, with flags 0.
	 */
	public void hideKeyboard(View view) {
		InputMethodManager ime = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		ime.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	/**
	 * Avoids showing a dialog on a detached or finishing activity, and skips the call if it is
	 * already visible.
	 */
	private void showProgressDialog() {
		if (getActivity() != null && !getActivity().isFinishing() && pDialog != null) {
			if (!pDialog.isShowing()) {
				pDialog.show();
			}
		}
	}

	private void hideProgressDialog() {
		if (getActivity() != null && !getActivity().isFinishing() && pDialog != null) {
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}

	/**
	 * Sends the request body from getBody to MarkAttendence; the success and error listeners both
	 * start by hiding the spinner.
	 */
	private void MarkAttendence()
	{
		showProgressDialog();
		StringRequest strReq = new StringRequest(Request.Method.POST,
				Const.APPLICATION_HOST_URL+"/CourseAndTimeTable/MarkAttendence", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String data ="";
				JSONArray jsonArry = null;
				Log.d(TAG, response.toString());
				hideProgressDialog();
				// A detached fragment has no activity to build toasts, adapters or inflaters from,
				// so the response is dropped.
				if (getActivity() == null) { return; }
				try {
					// The response is a quoted, escaped JSON string
					data = response.substring(1, response.length()- 1);

					// This literal, compared without regard to case, is the server's reply for an
					// unknown school and replaces the usual JSON array.
					if ((data.toString().equalsIgnoreCase("Invalide School Code"))) {
						Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();
					} else {
						// Drops each backslash left by the server's escaping, turning
						// [{\"DOB\":\"x\"}] into [{"DOB":"x"}]; any backslash inside a value is
						// lost as well.
						String str = data.toString().replaceAll("\\\\", "");
						Log.v("Response Student list", str);
						jsonArry = new JSONArray(str.toString()); 
						int lnth=jsonArry.length();


						ArrayList<String> ttid=new ArrayList<String>();
						ArrayList<String> tt=new ArrayList<String>();
						ArrayList<String> rgollno=new ArrayList<String>();
						ArrayList<String> rstudentname=new ArrayList<String>();
						ArrayList<String> rDOB=new ArrayList<String>();
						ArrayList<String> rid=new ArrayList<String>();

						// Clearing happens after the JSONArray constructor succeeds, so an
						// unparseable response does not empty the shared lists.
						Util.AttAttendanceTypeID.clear();
						Util.AttAttendanceType.clear();
						Util.AttStudentCode.clear();
						Util.AttStudentName.clear();
						Util.AttDOB.clear();
						Util.AttStudentID.clear();

						// A missing key makes getString throw; the exception is printed and
						// parsing moves to the next row.
						for (int i = 0; i < lnth; i++) {
							try {
								JSONObject elem = jsonArry.getJSONObject(i);

								ttid.add(elem.getString("StudentAttendanceTypeID"));
								tt.add(elem.getString("AttendanceType"));
								rgollno.add(elem.getString("StudentRollNo"));
								rstudentname.add(elem.getString("StudentName"));
								rDOB.add(elem.getString("DOB"));
								rid.add(elem.getString("StudentID"));
							} catch (JSONException e) {
								e.printStackTrace();
							} 
						}


						Util.AttAttendanceTypeID.addAll(ttid);
						Util.AttAttendanceType.addAll(tt);
						Util.AttStudentCode.addAll(rgollno);
						Util.AttStudentName.addAll(rstudentname);
						Util.AttDOB.addAll(rDOB);
						Util.AttStudentID.addAll(rid);

						// Pre-sized to the row count; index i of the name, roll number, type id,
						// type and student id lists forms one SearchClass.
						arraylist = new ArrayList<SearchClass>(rgollno.size());
						for(int i=0;i<rgollno.size();i++)
						{
							SearchClass wp = new SearchClass(rstudentname.get(i),rgollno.get(i),ttid.get(i),tt.get(i),rid.get(i));
							arraylist.add(wp);
						}

						// The three branches differ only in what they log, covering a non-empty, a
						// null and an empty selected attendance type; each makes the same adapter.
						if (Util.selectedAttendanceTypespinner != null && !Util.selectedAttendanceTypespinner.isEmpty())
						{

							Log.v("if_called", "if_called_grid");
							Util.adpterGStaff = new AttendanceGridViewStaffAdapter(getActivity(),Util.AttStudentCode, Util.AttStudentName, Util.AttDOB, 
									Util.AttStudentID, arraylist, Util.AttAttendanceTypeID, Util.AttAttendanceType);
						}
						else if (Util.selectedAttendanceTypespinner == null)
						{
							Log.v("null_called", "null_called_grid");
							Util.adpterGStaff = new AttendanceGridViewStaffAdapter(getActivity(),Util.AttStudentCode, Util.AttStudentName, Util.AttDOB, 
									Util.AttStudentID, arraylist, Util.AttAttendanceTypeID, Util.AttAttendanceType);
						}
						else
						{
							Log.v("else_called", "else_called_grid");
							Util.adpterGStaff = new AttendanceGridViewStaffAdapter(getActivity(),Util.AttStudentCode, Util.AttStudentName, Util.AttDOB, 
									Util.AttStudentID, arraylist, Util.AttAttendanceTypeID, Util.AttAttendanceType);
						}
						// Gives the adapter the activity's layout inflater and the activity before
						// it is attached to the grid.
						Util.adpterGStaff.setinflater((LayoutInflater) getActivity()
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
								getActivity());
						Util.AttStudentGrid.setAdapter(Util.adpterGStaff);


						// Attached only after Util.adpterGStaff is created, since each text change
						// calls its filter.
						search.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start,
									int before, int count) {
							}

							@Override
							public void beforeTextChanged(CharSequence s, int start,
									int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								// Upper-cases the query with the default locale, e.g. roll12
								// becomes ROLL12, before passing it to the adapter.
								String text = search.getText().toString().toUpperCase(Locale.getDefault());
								Log.v("text",text);
								Util.adpterGStaff.filter(text);
							}
						});

					}
				} catch (JSONException e) {
					// A malformed array is only printed; no toast appears and the grid keeps its
					// previous adapter.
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
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}) {

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				Map<String, String> postParams = new HashMap<String, String>();

				{
					postParams.put("SchoolID", Util.SchoolID);
					postParams.put("AcademicYear", Util.strAcademicYear);
					postParams.put("MonthYear", null);
					postParams.put("ClassDivisionID", Util.uClassDivMapID);
					postParams.put("StudentID", null);
					postParams.put("StudentIDs", null);
					postParams.put("StudentAttendanceTypeIDs", null);
					postParams.put("AttendanceDate", Util.uSelectedDate);
					postParams.put("AttendanceTakenCount", null);
					postParams.put("UserID", Util.STID);

					postParams.put("Command", "StudentList");
					Log.v("requestpar", String.valueOf(postParams));
				}
				// getBytes with no argument uses Android's default charset, UTF-8, matching the
				// content type declared above.
				return new JSONObject(postParams).toString().getBytes();


			}
		};
		AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

	}



}
