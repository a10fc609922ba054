/*
 * Shows a staff member's classes and the video messages posted to the chosen class, with search
 * and a per-message read history. On start, DigitalDairy posts a request for the class list,
 * reduces the rows to distinct class-division IDs and stores the first one in Util.
 * DigitalDiaryLogs then fetches that class's videos into Util.arrayList for the DigitalDiaryLogs
 * adapter. Tapping the class bar opens a picker built on AdpterforgetClass, which swaps the
 * selected class and reloads the list. Each row's history icon opens a dialog whose StudentAdapter
 * lists readers from a third request, filtered through this activity's own query listener. All
 * three requests post JSON to the same host through the AppController queue, and each response
 * handler drops the first and last characters and strips backslashes before parsing.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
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
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the query listener for the history dialog's search box (wired in setupSearchView); the
 * options-menu search box uses its own anonymous listener instead.
 */
@SuppressWarnings("deprecation")
public class eZComLiveStaff extends NavigationActivity implements
		SearchView.OnQueryTextListener {

	/**
	 * One error dialog, built in onCreate and reused for the no-connection cases; its OK button
	 * finishes the activity and then calls System.exit(0).
	 */
	private AlertDialog alt_Dialog;
	/**
	 * Shared by all three requests through the show and hide helpers, so overlapping requests show
	 * one spinner and the first response or error to arrive hides it.
	 */
	private ProgressDialog pDialog;

	private TextView text, txtClass;
	/**
	 * Parts of the history dialog, reassigned each time showHistoryDialog runs; the response
	 * handler in showStudListDialog toggles them, so they always point at the most recently opened
	 * dialog.
	 */
	private LinearLayout layClass,  no_rec_lay, btnOk_lay, stud_list_lay, lnr_ok;

	private SearchView searchView;

	private ListView list, list_stud;
	private ImageView sendActivity;
	/**
	 * Adapter for the main video list, rebuilt on every successful log load and set to null when a
	 * class has no videos; not to be confused with adapter, which serves the history dialog.
	 */
	private DigitalDiaryLogs adpter;

	private String TAG = eZComLiveStaff.class.getSimpleName();
	/**
	 * Tag attached to every request this screen puts on the AppController queue.
	 */
	private String tag_json_obj = "eZComLiveStaff_string";
	/**
	 * Reader list adapter of the current history dialog; replaced on each history load, when the
	 * search text is emptied and when the search box is closed.
	 */
	private StudentAdapter adapter;
	private Dialog studDialog;
	private SwipeRefreshLayout swipeView;
	RecyclerView history_recyclerView;
	/**
	 * Always taken from the current adapter, and taken again whenever adapter is replaced, so
	 * queries run against the adapter on screen.
	 */
	Filter filter;
	SearchView searchStudent;
	/**
	 * Readers returned by the last history request; each response clears and refills it, and every
	 * new StudentAdapter starts from it as the unfiltered list.
	 */
	List<MsgHistory> msgHistoryList = new ArrayList<MsgHistory>();
	ArrayList<String> CommunicationUserID = new ArrayList<String>();
	/**
	 * Communication user ID of the message whose history was opened last.
	 */
	public String communication_user_id = "";

	@SuppressWarnings("unused")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The screen's own layout is inflated and added into the R.id.frame container from the
		// activity's view tree after super.onCreate.
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.frame);
		View activityView = inflater.inflate(R.layout.digaital_diary_staff,
				null, false);
		contentFrameLayout.addView(activityView);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView toolbar_title = (TextView) toolbar
				.findViewById(R.id.toolbar_title);
		// Falls back to a fixed title when no toolbar name has been stored in Util.
		if (Util.toolbarName == null)
			toolbar_title.setText("eZComLive");
		else 
		toolbar_title.setText(Util.toolbarName);
		
		Typeface titleFont = Typeface.createFromAsset(getAssets(),
				"Questrial-Regular.ttf");
		toolbar_title.setTypeface(titleFont);

		// Not cancelable, so it stays up until a response or error handler hides it.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		alt_Dialog = new AlertDialog.Builder(this).create();
		alt_Dialog.setCanceledOnTouchOutside(false);
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);
		// Pressing OK finishes this activity and then ends the whole process with System.exit(0).
		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
				System.exit(0);
			}
		});

		layClass = (LinearLayout) findViewById(R.id.spi_arr3);
		txtClass = (TextView) findViewById(R.id.spinrsubject);

		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		// Without a connection no request is made, and the class bar never gets its click
		// listener, since that listener is only attached inside the DigitalDairy response.
		if (cd.isConnectingToInternet()) {
			DigitalDairy();
		} else {
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();
		}
		// Assigned after the request is queued; Volley delivers responses on the main thread after
		// onCreate returns, so list and text are set before any handler uses them.
		list = (ListView) findViewById(R.id.listview);

		// Opens the send screen and finishes this one, so returning from it does not land back on
		// this list.
		sendActivity = (ImageView) findViewById(R.id.editprofile);
		sendActivity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				eZComLiveStaff.this.startActivity(new Intent(
						eZComLiveStaff.this, SendVideo_eZcomLive.class));
				finish();
			}
		});

		text = (TextView) findViewById(R.id.textView1);
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.main_search_digital_diary, menu);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchItem = menu.findItem(R.id.search);
		// The SearchView is the menu item's action view; the menu resource must declare one or the
		// calls below have nothing to act on.
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setSubmitButtonEnabled(false);
		searchItem.setVisible(true);
		searchView.setVisibility(View.VISIBLE);

		// The hint text and search icon are framework views with no public accessor, so their IDs
		// are looked up by name to restyle them.
		int searchHintId = searchView.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null);
		TextView searchHintView = (TextView) searchView
				.findViewById(searchHintId);
		searchHintView.setTextColor(Color.WHITE);
		int searchIconId = getResources().getIdentifier("android:id/search_button", null, null);
		ImageView icon = (ImageView) searchView.findViewById(searchIconId);
		icon.setImageResource(R.drawable.search_lay);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {

				// Returning false leaves the submit to the SearchView's default handling;
				// filtering already happened as the text changed.
				searchView.clearFocus();
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				if (adpter == null) return true; // no list loaded (yet)
				// Both branches filter the list; only a non-empty query sets textView1 as the
				// empty view, so a query with no matches shows that text instead of a blank list.
				if (TextUtils.isEmpty(newText)) {

					adpter.filter(newText.toString().toLowerCase());

				} else {

					list.setEmptyView(findViewById(R.id.textView1));
					adpter.filter(newText.toString().toLowerCase());

				}
				return true;
			}
		});

		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Opens the dashboard without finishing this activity.
		switch (item.getItemId()) {
		case R.id.home_iocn:
			Util.cisk_dashbord = true;
			Util.cisk_dashbord_profile = true;
			Intent dashBoard = new Intent(getApplicationContext(),
					CiskDashboard.class);
			startActivity(dashBoard);
			return true;
		// The up button routes by the first entry of Util.uaUserTypeConst: STF and STUD go to
		// CiskDashboard with both flags set, PRN goes to DashBoard; any other type stays here, but
		// the event is still consumed.
		case android.R.id.home:
			if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
				Util.cisk_dashbord = true;
				Util.cisk_dashbord_profile = true;
				Intent dashBoard1 = new Intent(getApplicationContext(),
						CiskDashboard.class);
				startActivity(dashBoard1);
				eZComLiveStaff.this.finish();

			} else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
				Util.cisk_dashbord = true;
				Util.cisk_dashbord_profile = true;
				Intent dashBoard1 = new Intent(getApplicationContext(),
						CiskDashboard.class);
				startActivity(dashBoard1);
				eZComLiveStaff.this.finish();
			} else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
				Intent i6 = new Intent(getApplicationContext(), DashBoard.class);
				startActivity(i6);
				eZComLiveStaff.this.finish();
			}

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * super is not called, so for a user type other than STF, STUD or PRN a back press only sets
	 * Util.cisk_dashbord. Unlike the up button, it never sets cisk_dashbord_profile.
	 */
	public void onBackPressed() {

		Util.cisk_dashbord = true;
		if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
			Intent dashBoard = new Intent(getApplicationContext(),
					CiskDashboard.class);
			startActivity(dashBoard);
			eZComLiveStaff.this.finish();

		} else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
			Intent dashBoard = new Intent(getApplicationContext(),
					CiskDashboard.class);
			startActivity(dashBoard);
			eZComLiveStaff.this.finish();
		} else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
			Intent dashBoard = new Intent(getApplicationContext(),
					DashBoard.class);
			startActivity(dashBoard);
			eZComLiveStaff.this.finish();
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

	protected void onResume() {
		super.onResume();

	}

	/**
	 * Skips showing while the activity is finishing or when the dialog is already up, so repeated
	 * calls show it once.
	 */
	private void showProgressDialog() {
		if ((!isFinishing()) && (pDialog != null) && (!pDialog.isShowing()))
			pDialog.show();
	}

	/**
	 * Dismisses only a dialog that is showing and only while the activity is not finishing.
	 */
	private void hideProgressDialog() {
		if ((!isFinishing()) && (pDialog != null) && (pDialog.isShowing())) {
			pDialog.dismiss();
		}
	}

	/**
	 * Loads the classes for the staff member; the response sets the default class, starts the
	 * first video load and attaches the class picker listener to the class bar.
	 */
	private void DigitalDairy() {

		showProgressDialog();

		StringRequest stringRequest = new StringRequest(
				StringRequest.Method.POST, Const.APPLICATION_HOST_URL
						+ "/Homework/DigitalDairy",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						Log.d(TAG, response.toString());
						hideProgressDialog();
						try {
							// The body arrives as a quoted string with escaped inner quotes. For
							// example, "[{\"ClassName\":\"A\"}]" becomes [{\"ClassName\":\"A\"}]
							// here, and the next step turns it into [{"ClassName":"A"}]. The
							// no-record check compares the unquoted text, ignoring case.
							String NewString = response.substring(1, response
									.length() - 1);
							if (!NewString.toString().equalsIgnoreCase(
									"NO RECORD FOUND")) {
								// The Java literal "\\\\" is the regex \\, which matches one
								// backslash; every backslash is removed, including any inside
								// field values.
								NewString = NewString.toString().replaceAll(
										"\\\\", "");
								Log.v("Response MarkAttendence", NewString);
								JSONArray jsonArray = new JSONArray(
										NewString.toString());
								int size = jsonArray.length();
								JSONObject jsonObj = null;
								ArrayList<String> ClassName = new ArrayList<String>();
								ArrayList<String> DivisionName = new ArrayList<String>();
								ArrayList<String> ClassDivMappedID = new ArrayList<String>();
								ArrayList<String> ClassFilterDNAme=new ArrayList<String>();
								ArrayList<String> DivisionFilterDNAme=new ArrayList<String>();
								ArrayList<String> sortClassName = new ArrayList<String>();
								ArrayList<String> sortDivisionName = new ArrayList<String>();

								// Fills three lists aligned by row index; a JSONException on one
								// row is logged and the loop moves on to the next row.
								for (int i = 0; i < size; i++) {
									try {
										jsonObj=jsonArray.getJSONObject(i);
										ClassDivMappedID.add(jsonObj
												.getString("ClassDivMappedID"));
										ClassName.add(jsonObj.getString("ClassName"));
										DivisionName.add(jsonObj.getString("DivisionName"));

									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
								Log.v("ClassDivMappedIDold", String.valueOf(ClassDivMappedID));
								// The full ID list is kept before de-duplication, so each distinct
								// ID can be matched back to its original row index and names.
								ArrayList<String> duplicateClassDivMappedID= new ArrayList<String>();
								 duplicateClassDivMappedID.addAll(ClassDivMappedID);
								 // LinkedHashSet keeps first-seen order, so the distinct IDs come
								 // out in the order the server sent.
								 Set<String>  set=  new LinkedHashSet<String>();
								 set.addAll(ClassDivMappedID);
								 ClassDivMappedID.clear();
								 ClassDivMappedID.addAll(set);
								 Log.v("ClassDivMappedIDsorted", String.valueOf(ClassDivMappedID));
								 // For each distinct ID, take the class and division of its first occurrence
								 int k=0;
								 // For each distinct ID in turn, this finds its first row in the
								 // original list and takes that row's class and division name. The
								 // sorted name lists then line up index for index with
								 // ClassDivMappedID. Example: the rows carry IDs [5, 7, 5] and the
								 // set yields [5, 7]. k=0 matches 5 at i=0, and k=1 matches 7 at
								 // i=1, giving names from rows 0 and 1.
								 for (int i = 0; i < duplicateClassDivMappedID.size(); i++) {
									// Setting i to -1 makes the loop's i++ restart the scan at row
									// 0 for the next distinct ID. The break stops the loop once k
									// has passed the last distinct ID, before get(k) could run out
									// of range.
									if (ClassDivMappedID.get(k).equalsIgnoreCase(duplicateClassDivMappedID.get(i))) {
										sortClassName.add(ClassName.get(i));
										sortDivisionName.add(DivisionName.get(i));
										i=-1;
										k++;
										if (ClassDivMappedID.size()==k) {
											break;
										}
									}
								}
								
								 Log.v("sortClassName", String.valueOf(sortClassName));
								 Log.v("sortDivisionName", String.valueOf(sortDivisionName));
								 Log.v("ClassDivMappedID", String.valueOf(ClassDivMappedID));
								 
								 
								if (!ClassDivMappedID.isEmpty()) { // an empty class list crashed at get(0)
									// The logs request body reads Util.uClassDivMappedID, so the
									// default class must be stored before DigitalDiaryLogs is
									// called.
									Util.uClassDivMappedID = ClassDivMappedID
											.get(0);
									Util.uClassName = sortClassName.get(0);
									Util.uDivisionName = sortDivisionName
											.get(0);
									txtClass.setText(Util.uClassName + "  "
											+ Util.uDivisionName);
									DigitalDiaryLogs();
								}
								// The listener is attached anew on each response and captures that
								// response's three aligned lists, which the picker adapter and the
								// item click both index by position.
								layClass.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										final Dialog dialog = new Dialog(
												eZComLiveStaff.this);
										// A titleless, non-cancelable dialog; it closes only
										// through the close icon or by picking a class.
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.setCancelable(false);
										dialog.setContentView(R.layout.spinner_dailog);
										dialog.show();

										final ListView listView_spiner = (ListView) dialog
												.findViewById(R.id.listsenddigital);

										// Receives the de-duplicated IDs with the sorted class and
										// division names, which line up index for index.
										AdpterforgetClass myadpter = new AdpterforgetClass(
												eZComLiveStaff.this,
												ClassDivMappedID, sortClassName, sortDivisionName);
										listView_spiner.setAdapter(myadpter);
										TextView title = (TextView) dialog
												.findViewById(R.id.titledialog);
										title.setText("Select Class");
										Typeface tf = Typeface.createFromAsset(
												getApplicationContext()
														.getAssets(),
												"Questrial-Regular.ttf");
										title.setTypeface(tf);
										ImageView close = (ImageView) dialog
												.findViewById(R.id.btnCancelDetailsDialog);
										close.setOnClickListener(new OnClickListener() {
											public void onClick(View v) {
												dialog.dismiss();
											}
										});

										listView_spiner
												.setOnItemClickListener(new AdapterView.OnItemClickListener() {

													@Override
													public void onItemClick(
															AdapterView<?> parent,
															View view,
															int position,
															long id) {
														// The clicked position picks the same entry from all
														// three lists, so ID, class and division stay
														// consistent.
														Util.uClassDivMappedID = ClassDivMappedID
																.get(position);
														Util.uClassName = sortClassName
																.get(position);
														Util.uDivisionName = sortDivisionName
																.get(position);

														// Every branch updates the label, reloads the videos
														// and closes the dialog. The branches differ only in
														// the copy: it is set to the picked ID unless the
														// two already match. The first load in this method
														// never sets the copy.
														if (Util.uClassDivMappedID
																.equalsIgnoreCase(Util.uClassDivMappedIDCopy)) {
															txtClass.setText(Util.uClassName+ "  " + Util.uDivisionName);
															DigitalDiaryLogs();
														    dialog.dismiss();
														} else {
															if (Util.uClassDivMappedIDCopy==null) {
																txtClass.setText(Util.uClassName
																		+ "  "+ Util.uDivisionName);
																Util.uClassDivMappedIDCopy = Util.uClassDivMappedID;
																DigitalDiaryLogs();
																dialog.dismiss();
																
															}else{
																Util.uClassDivMappedIDCopy = Util.uClassDivMappedID;
																txtClass.setText(Util.uClassName + "  "+ Util.uDivisionName);
																DigitalDiaryLogs();
																dialog.dismiss();
															}
															
														    
														}

													}
												});

									}
								});

							} else {
								// With no classes the toast is shown and the class bar gets no
								// listener.
								Toast.makeText(getApplicationContext(),
										"NO RECORD FOUND", Toast.LENGTH_LONG)
										.show();

							}

						} catch (JSONException e1) {
							// Reached when the cleaned text is not a valid JSON array.
							Toast.makeText(getApplicationContext(),
									"Please try again ", Toast.LENGTH_LONG)
									.show();
							e1.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or server failure: the spinner is hidden and a retry toast
						// shown; the class list is left as it was.
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						hideProgressDialog();
						Toast.makeText(getApplicationContext(), "Please try again ", Toast.LENGTH_LONG).show();
						try {
							VolleyLog.d(TAG, "Error: " + error.getMessage());

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}) {

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				// Same key set as the logs request; here ClassDivisionID is null and the Command
				// asks for the staff member's class divisions.
				Map<String, String> requestParams = new HashMap<String, String>();
				requestParams.put("DigitalDiaryID", null);
				requestParams.put("SchoolID", Util.SchoolID);
				requestParams.put("StaffID", Util.STID);
				requestParams.put("ClassDivisionID", null);
				requestParams.put("StudentID", null);
				requestParams.put("SubjectID", null);
				requestParams.put("ImageName", null);
				requestParams.put("Title", null);
				requestParams.put("Description", null);
				requestParams.put("AcademicYear", Util.strAcademicYear);
				requestParams.put("Source", "DigitalVideo");
				requestParams.put("Command", "GET_CLASSDIVISION_FOR_eZComLive");
				requestParams.put("UserID", Util.strUserID);

				Log.v("requestpar", String.valueOf(requestParams));

				// The map is serialized as one JSON object, matching the JSON content type
				// declared above.
				return new JSONObject(requestParams).toString().getBytes();
			}

		};
		AppController.getInstance().addToRequestQueue(stringRequest,
				tag_json_obj);
	}

	/**
	 * Part of the OnQueryTextListener interface; submitting the history search does nothing extra.
	 */
	public boolean onQueryTextSubmit(String query) {

		return false;
	}

	/**
	 * History dialog search. A non-empty query runs the current filter, which publishes its result
	 * into the current adapter. An emptied query passes null to the old filter, then swaps in an
	 * adapter over the full msgHistoryList and takes its filter, so later queries start from every
	 * reader.
	 */
	@Override
	public boolean onQueryTextChange(String query) {

		if (TextUtils.isEmpty(query)) {
			filter.filter(null);
			adapter = new StudentAdapter(getApplicationContext(), msgHistoryList);
			history_recyclerView.setAdapter(adapter);
			adpter.notifyDataSetChanged();
			filter = adapter.getFilter();
		} else {
			filter.filter(query);
		}
		return true;
	}

	/**
	 * Loads the videos for the class in Util.uClassDivMappedID and rebuilds the list adapter from
	 * them.
	 */
	private void DigitalDiaryLogs() {

		showProgressDialog();

		StringRequest stringRequest = new StringRequest(
				StringRequest.Method.POST, Const.APPLICATION_HOST_URL
						+ "/Homework/DigitalDairy",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						Log.d(TAG, response.toString());
						hideProgressDialog();
						try {
							String NewString = response.substring(1, response
									.length() - 1);
							// No videos: the message text replaces the list, and the adapter
							// reference is cleared so the menu search does nothing.
							if (NewString.toString().equalsIgnoreCase(
									"NO RECORD FOUND")) {
								text.setVisibility(View.VISIBLE);
								text.setText("No Video Found ");
								list.setVisibility(View.GONE);
								adpter = null; // a search would bring back the previous class's videos
							} else {
								text.setVisibility(View.GONE);
								list.setVisibility(View.VISIBLE);
							
							// Order matters. Escaped \r sequences are dropped and escaped \n
							// becomes <br> for the WebView HTML before all other backslashes go;
							// removing backslashes first would leave a bare n. For example,
							// Line1\nLine2 becomes Line1<br>Line2.
							NewString = NewString.toString()
									.replaceAll("\\\\r", "").replaceAll("\\\\n",
											"<br>").replaceAll("\\\\", "");
							
							Log.v("Response DIgitalDialogs", NewString);

							JSONArray jsonArray1 = new JSONArray(
									NewString.toString());
							int size1 = jsonArray1.length();
							JSONObject jsonObj = null;

							// Per-response lists, one entry per JSON row, read back by the same
							// index i1 to build each row object.
							ArrayList<String> CommunicationUserID = new ArrayList<String>();
							ArrayList<String> AttachmentID = new ArrayList<String>();
							ArrayList<String> Title = new ArrayList<String>();
							ArrayList<String> Message = new ArrayList<String>();
							ArrayList<String> Source = new ArrayList<String>();
							ArrayList<String> CreatedOn = new ArrayList<String>();
							ArrayList<String> IsStar = new ArrayList<String>();
							ArrayList<String> SubjectName = new ArrayList<String>();
							ArrayList<String> Attachment = new ArrayList<String>();
							ArrayList<Integer> number = new ArrayList<Integer>();
							ArrayList<String> VideoURL = new ArrayList<String>();
							
							int i1;
							// Cycles 1, 2, 3 to pick the row colour
							int numbers=1;
							// Util.arrayList is emptied before refilling; the adapter below
							// receives that same list, not a copy.
							Util.arrayList.clear();
							for (i1 = 0; i1 < size1; ++i1) {
								try {
									jsonObj = jsonArray1.getJSONObject(i1);
									CommunicationUserID.add(jsonObj
											.getString("CommunicationUserID"));
									AttachmentID.add(jsonObj
											.getString("AttachmentID"));
									Title.add(jsonObj.getString("Title"));
									Message.add(jsonObj.getString("Message"));
									Source.add(jsonObj.getString("Source"));
									CreatedOn.add(jsonObj
											.getString("CreatedOn"));
									IsStar.add(jsonObj.getString("IsStar"));
									SubjectName.add(jsonObj
											.getString("SubjectName"));
									Attachment.add(jsonObj
											.getString("Attachment"));
									VideoURL.add(jsonObj.getString("VideoURL"));
									
									// Trace: numbers starts at 1, so row 0 gets 1 and numbers
									// becomes 2; row 1 gets 2; row 2 gets 3, numbers is reset to 0
									// and the ++ makes it 1. Rows therefore get 1, 2, 3, 1, 2, 3
									// and so on.
									if (numbers == 3) {
										number.add(numbers);
										numbers = 0;
									} else {
										number.add(numbers);
									}

									// One object per row built from the aligned lists; the
									// eleventh argument is passed as null.
									SearchClassForDigitalDiary box1 = new SearchClassForDigitalDiary(
											CommunicationUserID.get(i1),
											AttachmentID.get(i1),
											Title.get(i1), Message.get(i1),
											Source.get(i1), CreatedOn.get(i1),
											IsStar.get(i1), SubjectName.get(i1),
											Attachment.get(i1), number.get(i1),null,
											VideoURL.get(i1));
									Util.arrayList.add(box1);
									numbers++;

								} catch (JSONException e1) {
									e1.printStackTrace();
								}

							}
							// A new adapter is built on every load, so any search text left in the
							// menu box is not reapplied to the new list.
							adpter = new DigitalDiaryLogs(eZComLiveStaff.this,
									Util.arrayList);
							list.setAdapter(adpter);
						}

						} catch (JSONException e1) {
							Toast.makeText(getApplicationContext(),
									"Please try again ", Toast.LENGTH_LONG)
									.show();
							e1.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						hideProgressDialog();
						Toast.makeText(getApplicationContext(), "Please try again ", Toast.LENGTH_LONG).show();
						try {
							VolleyLog.d(TAG, "Error: " + error.getMessage());

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}) {

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				Map<String, String> requestParams = new HashMap<String, String>();
				requestParams.put("DigitalDiaryID", null);
				requestParams.put("SchoolID", Util.SchoolID);
				requestParams.put("StaffID", Util.STID);
				requestParams.put("ClassDivisionID", Util.uClassDivMappedID);
				requestParams.put("StudentID", null);
				requestParams.put("SubjectID", null);
				requestParams.put("ImageName", null);
				requestParams.put("Title", null);
				requestParams.put("Description", null);
				requestParams.put("AcademicYear", Util.strAcademicYear);
				requestParams.put("Source", "DigitalVideo");
				requestParams.put("Command", "GET_DEGITALVIDEO_STAFF");
				requestParams.put("UserID", Util.strUserID);

				Log.v("requestpar", String.valueOf(requestParams));

				return new JSONObject(requestParams).toString().getBytes();
			}

		};
		AppController.getInstance().addToRequestQueue(stringRequest,
				tag_json_obj);
	}

	/**
	 * List adapter for the video rows. arraylit is the list on screen and the very list passed in,
	 * which callers pass as Util.arrayList; arraylist2 is a copy of the full set taken at
	 * construction, which filter rebuilds from.
	 */
	public class DigitalDiaryLogs extends BaseAdapter {
		Context context;
		private ArrayList<SearchClassForDigitalDiary> arraylist2;
		ArrayList<SearchClassForDigitalDiary> arraylit;
		LayoutInflater minflator;
		Typeface tf;
		Typeface tf1;
		Typeface tf2, tf3;
		String month_year;
		int date;
		String time;
		String year1;

		/**
		 * Holds only positions marked true; unselected positions are deleted rather than stored as
		 * false.
		 */
		private SparseBooleanArray mSelectedItemsIds;

		public DigitalDiaryLogs(eZComLiveStaff context,
				ArrayList<SearchClassForDigitalDiary> arraylit) {

			this.context = context;
			this.arraylit = arraylit;
			// The copy is taken once, so later searches can always restore every row loaded in
			// this batch.
			arraylist2 = new ArrayList<SearchClassForDigitalDiary>();
			this.arraylist2.addAll(arraylit);
			mSelectedItemsIds = new SparseBooleanArray();
			tf = Typeface
					.createFromAsset(this.context.getAssets(), "regular.ttf");
			tf1 = Typeface
					.createFromAsset(this.context.getAssets(), "regular.ttf");
			tf2 = Typeface.createFromAsset(this.context.getAssets(),
					"HindSiliguri-Medium.ttf");
			tf3 = Typeface.createFromAsset(this.context.getAssets(),
					"raavi.ttf");
			// Shows a toast when the batch is empty; the adapter is still built and shows no rows.
			if (this.arraylit.size() < 1 || this.arraylit.size() < 0) {
				Toast.makeText(this.context, "No Digital Diary found..!!", Toast.LENGTH_SHORT)
						.show();
			}

		}

		@Override
		public int getCount() {

			// Counts the filtered list, not the full copy.
			return arraylit.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Together with getItemViewType returning the position, each position gets its own view
		 * type, so a recycled row view is only handed back for the same position; at least one
		 * type is reported for an empty list.
		 */
		public int getViewTypeCount() {

			if (this.arraylit.size() < 1 || this.arraylit.size() < 0)
				return 1;
			return this.arraylit.size();
		}

		@Override
		public int getItemViewType(int position) {

			return position;
		}

		/**
		 * Rebuilds the visible list from the full copy. An empty query restores every row;
		 * otherwise a row stays if any of its text fields contains the query, ignoring case.
		 * Number is matched as text, so the query 2 keeps every row numbered 2 as well as any row
		 * whose text contains 2.
		 */
		public void filter(String characterText) {
			characterText = characterText.toLowerCase(Locale.getDefault());
			// Because arraylit is the list passed in, clearing and refilling it also rewrites
			// Util.arrayList, which the View more click reads by position.
			arraylit.clear();
			if (characterText.length() == 0) {
				arraylit.addAll(arraylist2);
			} else {
				for (SearchClassForDigitalDiary wp : arraylist2) {
					boolean isFound = false;
					if (wp.Title.toLowerCase(Locale.getDefault()).contains(
							characterText)) {
						isFound = true;
					} else if (wp.Message.toLowerCase(Locale.getDefault())
							.contains(characterText)) {
						isFound = true;
					} else if (wp.SubjectName.toLowerCase(
							Locale.getDefault()).contains(characterText)) {
						isFound = true;
					} else if (wp.CreatedOn
							.toLowerCase(Locale.getDefault()).contains(
									characterText)) {
						isFound = true;
					} else if (wp.CommunicationUserID.toLowerCase(
							Locale.getDefault()).contains(characterText)) {
						isFound = true;
					} else if (wp.IsStar
							.toLowerCase(Locale.getDefault()).contains(
									characterText)) {
						isFound = true;
					} else if (wp.Attachment
							.toLowerCase(Locale.getDefault()).contains(
									characterText)) {
						isFound = true;
					} else if (String.valueOf(wp.Number)
							.toLowerCase(Locale.getDefault()).contains(
									characterText)) {
						isFound = true;
					}

					if (isFound)
						arraylit.add(wp);
				}

			}
			// Tells the ListView to redraw from the rebuilt list.
			notifyDataSetChanged();
		}
		/**
		 * Binds one row: fonts are set once per inflated view; the WebView settings, click
		 * listeners, icons, colours and date are applied on every bind.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			minflator = LayoutInflater.from(context);
			// First use of a row view: inflate it, find the fixed views once and set their fonts,
			// then keep them in the tag for reuse.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = minflator.inflate(R.layout.digital_diary_row_ezcom,
						parent, false);

				holder.txtSubject = (TextView) convertView
						.findViewById(R.id.subjexttxt);

				holder.txtTitle = (TextView) convertView
						.findViewById(R.id.titletxt);
				holder.txtDec = (TextView) convertView.findViewById(R.id.dectxt);
				holder.dayDD = (TextView) convertView.findViewById(R.id.dayDD);
				holder.monthDD = (TextView) convertView
						.findViewById(R.id.monthDD);
				holder.yearDD = (TextView) convertView.findViewById(R.id.yearDD);
				holder.timeDD = (TextView) convertView.findViewById(R.id.timeDD);
				holder.webview_dd = (WebView) convertView
						.findViewById(R.id.webview_dd);
				holder.text_viewMore = (TextView) convertView
						.findViewById(R.id.text_viewMore);
				holder.text_viewMore.setPaintFlags(8);
				
				holder.cardView = (CardView)convertView.findViewById(R.id.cardview);
				holder.txtSubject.setTypeface(tf2);
				holder.txtTitle.setTypeface(tf2);
				holder.text_viewMore.setTypeface(tf);
				holder.dayDD.setTypeface(tf);
				holder.monthDD.setTypeface(tf);
				holder.yearDD.setTypeface(tf1);
				holder.timeDD.setTypeface(tf1);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// These views are looked up on every bind instead of being kept in the holder.
			holder.layoutDigitalDiary = (LinearLayout) convertView
					.findViewById(R.id.layoutDigitalDiary);

			// Message is rendered as HTML in the WebView; its escaped newlines were turned into
			// <br> while parsing.
			String Content = arraylit.get(position).Message;

			holder.attachment = (ImageView) convertView
					.findViewById(R.id.attchimg);
			holder.favorite = (ImageView) convertView.findViewById(R.id.starimg);

			holder.hostory = (ImageView) convertView.findViewById(R.id.hostory);
           
			// WebView settings are reapplied on every bind, whether the view is new or reused.
			holder.webview_dd.getSettings().setDomStorageEnabled(true);
			holder.webview_dd.getSettings().setJavaScriptEnabled(false);
			holder.webview_dd.getSettings().setSupportZoom(true);
			holder.webview_dd.getSettings().setDefaultZoom(ZoomDensity.FAR);
			holder.webview_dd.getSettings().setStandardFontFamily(
					"courgetteregular.ttf");
			holder.webview_dd.getSettings().setBuiltInZoomControls(true);
			holder.webview_dd.getSettings().setDisplayZoomControls(false);
			holder.webview_dd.getSettings().setSupportMultipleWindows(true);
			holder.webview_dd.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			holder.webview_dd.getSettings().setDomStorageEnabled(true);
			holder.webview_dd.getSettings().setLoadsImagesAutomatically(true);
			holder.webview_dd.getSettings()
					.setJavaScriptCanOpenWindowsAutomatically(true);

			holder.webview_dd.setWebChromeClient(new WebChromeClient());
			// Link clicks load in the same WebView instead of leaving the app, since the URL is
			// loaded here and true is returned.
			WebViewClient yourWebClient = new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			};

			holder.webview_dd.setWebViewClient(yourWebClient);
			holder.webview_dd.getSettings().setPluginState(PluginState.ON_DEMAND);
			holder.webview_dd.getSettings().setAllowContentAccess(true);
			holder.webview_dd.setHorizontalScrollBarEnabled(false);
			holder.webview_dd.setVerticalScrollBarEnabled(false);
			// A null base URL loads the message as standalone HTML.
			holder.webview_dd.loadDataWithBaseURL(null, Content,
					"text/html; charset=utf-8", "UTF-8", null);

			holder.txtSubject.setText(arraylit.get(position).SubjectName);
			// The title may carry HTML markup, so it is parsed into styled text before display.
			Spanned titleContentType = Html.fromHtml(arraylit.get(position).Title);
			holder.txtTitle.setText(titleContentType);
			
			// The history icon passes this row's communication user ID through the activity field
			// to the history dialog.
			holder.hostory.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					communication_user_id = arraylit.get(position).getCommunicationUserID();
					Log.e("CummunicationUseId","id "+communication_user_id);
					showHistoryDialog(communication_user_id);
					
				}
			});
			
			holder.webview_dd.getSettings();
			holder.text_viewMore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Reads Util.arrayList by position; filtering keeps it in step with arraylit,
					// since both names refer to the same list.
					Util.selectedDigitalDiaryID = Integer
							.parseInt(Util.arrayList.get(position).CommunicationUserID);

					ConnectionDetector cd = new ConnectionDetector(
							getApplicationContext());
					if (cd.isConnectingToInternet()) {

						Util.selectedpositionDigitalDiary = position;
						// org.json's getString returns the text "null" for a JSON null, so that
						// string marks a row without a video.
						if (arraylit.get(position).VideoURL.equalsIgnoreCase("null")) {
							 Toast.makeText(getApplicationContext(),
										"No Record is Available",
										Toast.LENGTH_LONG).show();
						 } else {
						// A URL string that Util.splitURL returns as one part opens the single
						// player directly. More parts open the details screen with three parallel
						// lists: the URLs, plus titles and descriptions built by Util.addValue
						// from len and the row's subject and message.
						List<String> parts = Util.splitURL(arraylit.get(position).VideoURL);
						int len = parts.size();					
						if (len == 1) {
							
							Intent i2 = new Intent(getApplicationContext(),
									eZComLive_Details_Play.class);
							i2.putExtra(Util.VIDEO_PLAY_URL,
									arraylit.get(position).VideoURL);

							eZComLiveStaff.this.startActivity(i2);

						} else  {
							
							ArrayList<String> stringTitle = Util.addValue(len, arraylit.get(position).SubjectName);
							ArrayList<String> desString = Util.addValue(len, arraylit.get(position).Message);
								
							ArrayList<String> list = new ArrayList<String>();
							list.addAll(parts);
						   Intent detailX = new Intent(getApplicationContext(),
							eZComLiveVideoDetails.class);
							detailX.putStringArrayListExtra(
									Util.VIDEO_PLAY_URL_ARRAY, list);
							detailX.putStringArrayListExtra(
									Util.VIDEO_PLAY_TITLE_ARRAY, stringTitle);
							detailX.putStringArrayListExtra(
									Util.VIDEO_PLAY_DES_ARRAY, desString);

							eZComLiveStaff.this.startActivity(detailX);

						}
					 }

					} else {
						alt_Dialog
								.setMessage("Internet Connection not Available..");
						alt_Dialog.show();

					}

				}
			});

			// The attachment icon shows only when AttachmentID is not the text "null".
			if (arraylit.get(position).AttachmentID.equalsIgnoreCase("null")) {
				holder.attachment.setVisibility(View.GONE);
			} else {
				holder.attachment.setVisibility(View.VISIBLE);
			}

			// Any IsStar value other than "false" shows the filled star.
			if (arraylit.get(position).IsStar.equalsIgnoreCase("false")) {
				holder.favorite.setImageResource(R.drawable.star_o);
			} else {
				holder.favorite.setImageResource(R.drawable.star_a);
			}

			// Number picks the colour scheme: 3 passes % 3 and gets blue, 2 passes % 2 and gets
			// green, and 1 falls through to orange. Rows numbered 1, 2, 3 thus come out orange,
			// green, blue.
			if (arraylit.get(position).Number % 3 == 0) {
				holder.txtSubject.setTextColor((getResources()
						.getColor(R.color.subblue)));
			
				holder.layoutDigitalDiary
						.setBackgroundResource(R.drawable.blue_bg);
				holder.text_viewMore.setTextColor((getResources()
						.getColor(R.color.subblue)));
			} else if (arraylit.get(position).Number % 2 == 0) {
				holder.txtSubject.setTextColor((getResources()
						.getColor(R.color.subgreen)));
				
				holder.layoutDigitalDiary
						.setBackgroundResource(R.drawable.green_bg);
				holder.text_viewMore.setTextColor((getResources()
						.getColor(R.color.subgreen)));
			} else {
				holder.txtSubject.setTextColor((getResources()
						.getColor(R.color.subornage)));
				
				holder.layoutDigitalDiary
						.setBackgroundResource(R.drawable.ornage_bg);
				holder.text_viewMore.setTextColor((getResources()
						.getColor(R.color.subornage)));
			}

			// CreatedOn is expected as year-month-day followed by 24-hour hours and minutes.
			SimpleDateFormat dt = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			Date dateAfterParsing = null;

			try {

				dateAfterParsing = dt.parse(arraylit.get(position).CreatedOn);
			} catch (ParseException e) {

				e.printStackTrace();
			}

			java.util.Calendar cal = java.util.Calendar
					.getInstance();
			cal.setTime(dateAfterParsing);

			// From the parsed date the row shows the day of month, the upper-cased three-letter
			// month, the four-digit year and a 12-hour time with an AM/PM marker.
			SimpleDateFormat sdfMonth = new SimpleDateFormat("MMM");
			SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");

			date = cal.get(java.util.Calendar.DAY_OF_MONTH);
			month_year = sdfMonth.format(dateAfterParsing).toUpperCase();
			year1 = sdfYear.format(dateAfterParsing);
			SimpleDateFormat stf = new SimpleDateFormat("hh:mm a");
			time = stf.format(dateAfterParsing);

			holder.dayDD.setText(String.valueOf(date));
			holder.monthDD.setText(month_year);
			holder.yearDD.setText(year1);
			holder.timeDD.setText(time);

			return convertView;
		}

		/**
		 * Keeps the fixed views of one row so a reused row view skips the repeated lookups.
		 */
		public class ViewHolder {
			TextView txtSubject;
			TextView txtDec;
			TextView txtTitle;
			TextView dayDD;
			TextView monthDD;
			TextView yearDD;
			TextView timeDD;
			TextView text_viewMore;
			ImageView attachment, favorite, hostory;
			WebView webview_dd;
			CardView cardView;

			LinearLayout layoutDigitalDiary;

		}

		public void remove(String t) {
			arraylit.remove(t);
			notifyDataSetChanged();
		}

		/**
		 * Returns the live filtered list itself, so changes by the caller show up in the adapter.
		 */
		public ArrayList<SearchClassForDigitalDiary> getMyList() {

			return arraylit;
		}

		/**
		 * Flips the selection of one position.
		 */
		public void toggleSelection(int position) {

			selectView(position, !mSelectedItemsIds.get(position));
		}

		/**
		 * Drops all selections by replacing the array, then redraws.
		 */
		public void removeSelection() {
			mSelectedItemsIds = new SparseBooleanArray();
			notifyDataSetChanged();
		}

		/**
		 * Only true values are stored, so getSelectedCount equals the number of selected rows.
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
	}

	/**
	 * Picker adapter over three parallel lists (IDs, class names, division names) that must line
	 * up by index; getView and getDropDownView render a row the same way.
	 */
	public class AdpterforgetClass extends BaseAdapter {
		Context context;
		LayoutInflater minflator;
		ArrayList<String> ClassName;
		ArrayList<String> DivisionName;
		ArrayList<String> ClassDivMappedID;

		public AdpterforgetClass(Context context,
				ArrayList<String> ClassDivMappedID, ArrayList<String> ClassName,
				ArrayList<String> DivisionName) {

			this.context = context;
			this.ClassDivMappedID = ClassDivMappedID;
			this.ClassName = ClassName;
			this.DivisionName = DivisionName;
		}

		@Override
		public int getCount() {
			return ClassDivMappedID.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			minflator = LayoutInflater.from(context);
			if (convertView == null) {
				convertView = minflator.inflate(R.layout.textview, parent,
						false);
			}
			TextView mysection = (TextView) convertView.findViewById(R.id.sectionid);
			// The class-division ID goes into its own text view next to the class and division
			// label.
			mysection.setText((String) ClassDivMappedID.get(position));
			TextView myname = (TextView) convertView.findViewById(R.id.classn);
			myname.setText((String) ClassName.get(position) + "  "
					+ (String) DivisionName.get(position));
			Typeface face = Typeface.createFromAsset(context.getAssets(),
					"OpenSans-Regular_0.ttf");
			myname.setTypeface(face);
			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			minflator = LayoutInflater.from(context);
			if (convertView == null) {
				convertView = minflator.inflate(R.layout.textview, parent,
						false);
			}
			TextView mysection = (TextView) convertView.findViewById(R.id.sectionid);
			mysection.setText((String) ClassDivMappedID.get(position));
			TextView myname = (TextView) convertView.findViewById(R.id.classn);

			Typeface face = Typeface.createFromAsset(context.getAssets(),
					"OpenSans-Regular_0.ttf");
			myname.setTypeface(face);
			myname.setText((String) ClassName.get(position) + "  "
					+ (String) DivisionName.get(position));

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
	
	/**
	 * The parameter named sendDate carries the communication user ID and is passed straight to
	 * showStudListDialog.
	 */
	private void showHistoryDialog(String sendDate) {
		// Create custom dialog object
		final Dialog dialog = new Dialog(eZComLiveStaff.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.custom);
		// The dialog takes 95 percent of each screen dimension; for example, 1080 by 1920 pixels
		// gives 1026 by 1824.
		int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
		int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.95);

		dialog.getWindow().setLayout(width, height);
		dialog.show();
		studDialog = dialog;
		TextView title = (TextView) dialog.findViewById(R.id.titledialog);
		// These fields must be assigned before showStudListDialog queues its request, because the
		// response handler shows and hides them.
		lnr_ok = (LinearLayout) dialog.findViewById(R.id.lnr_ok);
		no_rec_lay = (LinearLayout) dialog.findViewById(R.id.no_rec_lay);
		stud_list_lay = (LinearLayout) dialog.findViewById(R.id.pr_abs_lst_lay);
		btnOk_lay = (LinearLayout) dialog.findViewById(R.id.btnOk_lay);
		history_recyclerView = (RecyclerView) dialog.findViewById(R.id.list_stud);
		searchStudent = (SearchView) dialog.findViewById(R.id.studentSearch);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		history_recyclerView.setLayoutManager(layoutManager);
		history_recyclerView.setItemAnimator(new DefaultItemAnimator());
		ImageView btnCancelDetailsDialog = (ImageView) dialog
				.findViewById(R.id.btnCancelDetailsDialog);
		// Queues the reader request; the list fills in when the response arrives.
		showStudListDialog(dialog, sendDate);
		btnCancelDetailsDialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		// The OK bar only closes the dialog, the same as the close icon.
		lnr_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		

	}
	/**
	 * Fetches who has read the message and shows either the reader list or the no-record layout in
	 * the given dialog.
	 */
	private void showStudListDialog(final Dialog dialog,
			final String communication_user_id) {

		showProgressDialog();
		// This request goes through the shared AppController queue used by the log requests.
		StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,
				Const.APPLICATION_HOST_URL+"/Homework/CommunicationUpdate",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						Log.e(TAG, response.toString());
						hideProgressDialog();
						try {

							// Same cleanup as the log response: drop the first and last
							// characters, turn escaped \n into <br>, then remove the remaining
							// backslashes.
							String resNewString = response.substring(1,
									response.length() - 1);
							resNewString = resNewString.toString()
									.replaceAll("\\\\n", "<br>")
									.replaceAll("\\\\", "");

							// The list layout is shown first; it is switched to the no-record
							// layout below when the array is empty or parsing fails.
							btnOk_lay.setVisibility(View.VISIBLE);
							stud_list_lay.setVisibility(View.VISIBLE);
							no_rec_lay.setVisibility(View.GONE);

							JSONArray request_AddNotice_Response = new JSONArray(
									resNewString);
							
							// The shared list is cleared before refilling, so readers from an
							// earlier dialog never mix in.
							msgHistoryList.clear();
							for (int i = 0; i < request_AddNotice_Response.length(); i++) {
								JSONObject resObj = request_AddNotice_Response
										.getJSONObject(i);
							
								String userName = resObj.getString("UserName");
								// A row without UserName, UserID or ReadOn throws, and the catch
								// below shows the no-record layout.
								int userID = resObj.getInt("UserID");
								String readON = resObj.getString("ReadOn");
								
								msgHistoryList.add(new MsgHistory(userID, userName,readON));
							}

							// Only a non-empty result gets a new adapter, a fresh filter and a
							// wired search box.
							if (!msgHistoryList.isEmpty()) {
								adapter = new StudentAdapter(getApplicationContext(),
										msgHistoryList);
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
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						hideProgressDialog();
						Toast.makeText(getApplicationContext(), "Please try again ", Toast.LENGTH_LONG).show();

					}
				}) {

			@Override
			public byte[] getBody() throws AuthFailureError {
				// This body carries only the communication user ID and the Command.
				Map<String, String> requestParams = new HashMap<String, String>();
				requestParams
						.put("CommunicationUserID", communication_user_id);
				requestParams.put("Command", "GetReadUserMessageHistory");
				Log.v("MEssageLsit_", Const.APPLICATION_HOST_URL+"/Homework/CommunicationUpdate");
				Log.e("requestpar", String.valueOf(requestParams));
				return new JSONObject(requestParams).toString().getBytes();
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
		};
		AppController.getInstance().addToRequestQueue(stringRequest,
				tag_json_obj);
	}
	
	/**
	 * Reader list adapter for the history dialog; filtering swaps studInfoList for a filtered list
	 * while origStudList keeps the list it first started from.
	 */
	public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.MyViewHolder> implements 
    Filterable{
  
List<MsgHistory> studInfoList;
/**
 * Captured on the first filtering pass and kept, so later queries search the full list even after
 * studInfoList has been narrowed.
 */
public List<MsgHistory> origStudList;
Context context;
public StudentAdapter(Context context, List<MsgHistory> studInfoList) {
	this.context = context;
	this.studInfoList = studInfoList;
}

@Override
public int getItemCount() {
    Log.e("swize", "Size"+studInfoList.size());
	return studInfoList.size();
}

@Override
public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
	View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_lay, viewGroup, false);
    return new MyViewHolder(itemView);
}

@Override
public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
	
	myViewHolder.txt_name.setText(studInfoList.get(position).getUserName());
	// ReadOn holds the text "null" for a reader with no read time; only a real value is shown as
	// the date.
	if (!studInfoList.get(position).getReadOn().equalsIgnoreCase("null")) {
		myViewHolder.date.setText(studInfoList.get(position).getReadOn());
		
	}
	
	if (!studInfoList.get(position).getReadOn().equalsIgnoreCase("null")) {
		myViewHolder.flagImage.setImageDrawable(getResources().getDrawable(R.drawable.history_deliver));
		myViewHolder.callLay.setVisibility(View.INVISIBLE);
	} else {
		myViewHolder.flagImage.setImageDrawable(getResources().getDrawable(R.drawable.history_nondeliver));
		myViewHolder.date.setText(""); // a recycled row (after a search) kept another reader's date
		myViewHolder.callLay.setVisibility(View.INVISIBLE);
	}
}

@Override
public long getItemId(int position) {
    return position;
}


/**
 * Each position reports its own view type, so holders are not shared between positions.
 */
@Override
public int getItemViewType(int position) {
    return position;
}
/**
 * Each call builds a new Filter bound to this adapter; callers keep the one they get in the
 * activity's filter field.
 */
@Override
public Filter getFilter() {
    Filter filter = new Filter() {

      @SuppressWarnings("unchecked")
      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {

    	  // Replaces the displayed list with the filtered one and redraws.
    	  studInfoList = (ArrayList<MsgHistory>) results.values;
          notifyDataSetChanged();
      }

      @Override
      protected FilterResults performFiltering(CharSequence constraint) {

          FilterResults results = new FilterResults();
          ArrayList<MsgHistory> FilteredArrList = new ArrayList<MsgHistory>();

          // On the first pass the current list becomes the full source list for all later queries.
          if (origStudList == null) {
        	  origStudList = studInfoList;  
          }

          // A null constraint leaves results.values unset.
          if (constraint != null) {
              
              if (origStudList != null && origStudList.size() > 0) {

                  for (final MsgHistory g : origStudList) {

                      // Substring match on the user name, ignoring case; for example, the query ra
                      // keeps names containing Ra or RA.
                      if (g.getUserName().toLowerCase().contains(constraint.toString().toLowerCase()))
                          FilteredArrList.add(g);
                  }
              }
              
              results.values = FilteredArrList;
          }
          return results;
      }
  }; 
  
  return filter;
}

/**
 * Holds the name, read date, delivery icon and call area of one reader row.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {

  	 TextView txt_name, date;
     ImageView flagImage, imgStud;
     LinearLayout callLay;
    
  public MyViewHolder(View view) {
      super(view);
      txt_name = (TextView) view.findViewById(R.id.nameStud);
      flagImage = (ImageView) view.findViewById(R.id.checkbox_stud);
      date = (TextView) view.findViewById(R.id.date);
      callLay = (LinearLayout)view.findViewById(R.id.callLay);
  }
}
}
/**
 * Wires the dialog's search box to this activity's query listener. Closing the box swaps in an
 * adapter over the full reader list and takes its filter; returning false leaves the SearchView's
 * default close handling in place.
 */
private void setupSearchView()
{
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

}
