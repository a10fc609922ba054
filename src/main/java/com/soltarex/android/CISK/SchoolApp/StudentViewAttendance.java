/*
 * Lets the user pick a month-year and hosts two pages, Fragment_View and Fragment_Graph_View,
 * inside the navigation frame of NavigationActivity. On creation it checks connectivity and posts
 * a ViewGetMonthAndYear command. The reply lists month-year labels, and the label matching the
 * current month fills the header and builds a two-page ViewPager tied to a TabLayout with custom
 * tab views. Tapping the header opens a dialog over the same list, and picking a different month
 * rebuilds the pager. The choice is handed on through static Util fields, and the toolbar and back
 * key route to a dashboard chosen by the user type held in Util.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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
import com.soltarex.android.CISK.SchoolApp.app.AppController;
import com.soltarex.android.CISK.SchoolApp.utils.Const;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentViewAttendance extends NavigationActivity {

	/**
	 * Header label showing the chosen month-year. laySetMonth_Year is its tappable container, and
	 * it only opens the picker once a reply has attached its click listener.
	 */
	private TextView txtSetMonth_Year;
	private LinearLayout laySetMonth_Year;

	/**
	 * Non-cancelable spinner shown while the request runs. alt_Dialog is the shared error dialog,
	 * and its OK button ends the whole process.
	 */
	private ProgressDialog pDialog;
	private AlertDialog alt_Dialog;
	private String TAG = StudentViewAttendance.class.getSimpleName();
	/**
	 * Tag under which the request is added to the app's request queue.
	 */
	private String tag_json_obj = "StudentViewAttendance_string";

	/**
	 * Underline views inside the custom tab layout. They stay null until setupTabIcons runs, and
	 * the tab listener toggles them so only the selected tab's line shows.
	 */
	private View Line_view, graph_view;
	private TabLayout tabLayout;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The screen's own layout is inflated into the frame container that NavigationActivity's
		// content view supplies, so super.onCreate must run first.
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.student_view_attendance, null,
				false);
		frameLayout.addView(view);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);

		alt_Dialog = new AlertDialog.Builder(StudentViewAttendance.this)
				.create();
		alt_Dialog.setCanceledOnTouchOutside(false);
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);
		// Dismissing the error finishes this activity and then exits the process, so the user
		// cannot stay on a screen that has no data.
		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StudentViewAttendance.this.finish();
				System.exit(0);
			}
		});

		TextView toolbar_title = (TextView) toolbar
				.findViewById(R.id.toolbar_title);

		// Falls back to a fixed title when no toolbar name was set by the calling screen.
		if (Util.toolbarName == null) {
			toolbar_title.setText("View Attendance");
		} else {
			toolbar_title.setText(Util.toolbarName);
		}
		toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(),
				"Questrial-Regular.ttf"));

		txtSetMonth_Year = (TextView) findViewById(R.id.spinreplas);
		laySetMonth_Year = (LinearLayout) findViewById(R.id.spi_arr);

		ConnectionDetector cd = new ConnectionDetector(
				getApplicationContext());
		// The request is sent only when a connection is reported. Offline, nothing loads and the
		// error dialog is the only way out.
		Boolean isInternetPresent = cd.isConnectingToInternet();
		// check for Internet status
		if (isInternetPresent) {
			// Internet Connection is Present
			// make HTTP requests
			MarkAttendence();
		} else {
			// Internet connection is not present
			// Ask user to connect to Internet
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();
		}

		// These are assigned after MarkAttendence is called, which works because Volley delivers
		// the reply later on the main thread, after onCreate has finished.
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		tabLayout.setSelectedTabIndicatorHeight(0);

		// Records the active page in Util.Tabselected as "List" for tab 0 or "Grid" for tab 1, and
		// swaps the two underline views.
		tabLayout
				.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
					@Override
					public void onTabSelected(TabLayout.Tab tab) {

						switch (tab.getPosition()) {
						case 0:
							Util.Tabselected = "List";
							Log.v("onTabSelected", Util.Tabselected);
							break;
						case 1:
							Util.Tabselected = "Grid";
							// Selecting the graph tab shows its underline and hides the list
							// tab's. Returning to the list tab relies on onTabUnselected for tab 1
							// to swap them back.
							graph_view.setVisibility(View.VISIBLE);
							Line_view.setVisibility(View.GONE);
							Log.v("onTabSelected", Util.Tabselected);
							break;
						}
					}

					@Override
					public void onTabUnselected(TabLayout.Tab tab) {

						switch (tab.getPosition()) {
						case 0:
							Util.Tabselected = "List";
							Log.v("onTabUnselected", Util.Tabselected);
							// Leaving tab 0 means tab 1 is now active, so its line is shown. The
							// reverse case below restores the list tab's line.
							Line_view.setVisibility(View.GONE);
							graph_view.setVisibility(View.VISIBLE);
							break;

						case 1:
							Util.Tabselected = "Grid";
							Line_view.setVisibility(View.VISIBLE);
							graph_view.setVisibility(View.GONE);
							Log.v("onTabUnselected", Util.Tabselected);
							break;
						}

					}

					@Override
					public void onTabReselected(TabLayout.Tab tab) {
						switch (tab.getPosition()) {
						case 0:
							Util.Tabselected = "List";
							Log.v("onTabReselected", Util.Tabselected);
							break;
						case 1:
							Util.Tabselected = "Grid";
							Log.v("onTabReselected", Util.Tabselected);
							break;
						}
					}
				});

	}

	// Adapter for the month and year dialog list
	public class AdpterforMonth_Year extends BaseAdapter {
		/**
		 * The backing list is the reference passed in by the response handler, so the rows show
		 * exactly the labels parsed from that reply.
		 */
		Context context;
		ArrayList<String> Month_Year = null;
		LayoutInflater minflator;

		public AdpterforMonth_Year(Context context, ArrayList<String> Month_Year) {
			this.context = context;
			this.Month_Year = Month_Year;
		}

		@Override
		public int getCount() {

			return Month_Year.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself rather than the label. The item click listener reads the
			// label from Month_Year by position instead.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			minflator = LayoutInflater.from(context);
			// Reuses a recycled row when the ListView supplies one, and inflates R.layout.textview
			// only for new rows.
			if (convertView == null) {
				convertView = minflator.inflate(R.layout.textview, parent,
						false);
			}
			TextView textView = (TextView) convertView
					.findViewById(R.id.classn);
			textView.setText(Month_Year.get(position));
			textView.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"OpenSans-Regular_0.ttf"));
			return convertView;
		}

		/**
		 * Same row binding as getView, for drop-down use of the adapter.
		 */
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			minflator = LayoutInflater.from(context);
			if (convertView == null) {
				convertView = minflator.inflate(R.layout.textview, parent,
						false);
			}

			TextView textView = (TextView) convertView
					.findViewById(R.id.classn);
			textView.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"OpenSans-Regular_0.ttf"));
			textView.setText(Month_Year.get(position));
			return convertView;
		}
	}

	// toolbar comman inflate menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.homeicon, menu);
		return true;
	}

	// toolbar comman inflate option Selected code
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == R.id.home_iocn) {

			// Reads the first entry of Util.uaUserTypeConst, so that list must hold at least one
			// item here. Staff and students also set both dashboard flags, and parents reach the
			// same dashboard without them. Any other type stays on this screen, while the item
			// still counts as handled.
			if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
				// Staff dashboard
				Util.cisk_dashbord = true;
				Util.cisk_dashbord_profile = true;
				Intent intent = new Intent(StudentViewAttendance.this,
						CiskDashboard.class);
				startActivity(intent);
				finish();

			} else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
				// Student dasboard
				Util.cisk_dashbord = true;
				Util.cisk_dashbord_profile = true;
				Intent intent = new Intent(StudentViewAttendance.this,
						CiskDashboard.class);
				startActivity(intent);
				finish();

			} else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
				// Parents Dashboard
				Intent intent = new Intent(StudentViewAttendance.this,
						CiskDashboard.class);
				startActivity(intent);
				finish();
			}
			return true;
		} else if (id == R.id.action_logout) {

			// update user_id
			Intent i = new Intent(StudentViewAttendance.this, LoginScreen.class);
			// CLEAR_TOP makes the login screen replace any activities stacked above an existing
			// instance in the task.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			// The user id becomes the string "0". The saved preferences are overwritten so the
			// next launch sees a first-time state with no stored credentials or user type.
			Util.UserID = String.valueOf(0);
			Util.UserTypeConst = "";
			Util.bitmapimg = null;
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(this).edit();
			editor.putString("userId", Util.UserID);
			editor.putString("firstTime", "yes");
			editor.putString("username", "");
			editor.putString("password", "");
			editor.putString("usertype", Util.UserTypeConst);
			editor.commit();
			finish();
			// Clear the arraylist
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
			// Flag left in Util for other screens to detect that a logout happened.
			Util.logoutflag = true;

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	// Showing the progress dialog
	private void showProgressDialog() {
		// Does nothing once the activity is finishing. The isShowing checks make repeated show or
		// hide calls harmless.
		if (!isFinishing()) {
			if (pDialog != null && !pDialog.isShowing()) {
				pDialog.show();
			}
		}
	}

	// Dismissing the progress dialog
	private void hideProgressDialog() {
		if (!isFinishing()) {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}

	// Viewpage set Fragment
	private void setupViewPager(ViewPager viewPager) {
		// Builds a fresh adapter with new fragment instances on each call, so every month change
		// recreates both pages. The second argument becomes the tab title.
		ViewPagerAdapter adapter = new ViewPagerAdapter(
				getSupportFragmentManager());
		adapter.addFragment(new Fragment_View(), "Normal");
		adapter.addFragment(new Fragment_Graph_View(), "Graph");
		viewPager.setAdapter(adapter);
	}

	// Custom Tab icons showing on screen
	private void setupTabIcons() {
		// One inflated layout supplies both custom tab views and both underline views. This must
		// run after tabLayout.setupWithViewPager, which recreates the tabs from the adapter;
		// otherwise getTabAt would not find the two tabs or the custom views would be replaced.
		View view = LayoutInflater.from(this)
				.inflate(R.layout.custom_tab_copy, null);
		// Setting custom layout to first tab
		LinearLayout ll_tab_Item1 = (LinearLayout) view
				.findViewById(R.id.normal);
		TextView normal = (TextView) view.findViewById(R.id.txtnormal);
		Line_view = (View) view.findViewById(R.id.line_view);
		normal.setTypeface(Typeface.createFromAsset(getAssets(), "mangalb.ttf"));
		ll_tab_Item1.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		tabLayout.getTabAt(0).setCustomView(ll_tab_Item1);

		// Setting custom layout to two tab
		LinearLayout ll_tab_Item2 = (LinearLayout) view
				.findViewById(R.id.graph);
		TextView graph = (TextView) view.findViewById(R.id.txtgraph);
		graph_view = (View) view.findViewById(R.id.graph_view);
		graph.setTypeface(Typeface.createFromAsset(getAssets(), "mangalb.ttf"));
		ll_tab_Item2.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		tabLayout.getTabAt(1).setCustomView(ll_tab_Item2);

	}

	// Method for backpress current screen finish
	@Override
	public void onBackPressed() {
		// Unlike the home icon, back sends parents to DashBoard rather than CiskDashboard and sets
		// cisk_dashbord for every type. An unknown type makes back do nothing, and uaUserTypeConst
		// must again be non-empty.
		Util.cisk_dashbord = true;

		if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
			// Staff dashboard

			Intent intent = new Intent(StudentViewAttendance.this,
					CiskDashboard.class);
			startActivity(intent);
			finish();

		} else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
			// Student dasboard

			Intent intent = new Intent(StudentViewAttendance.this,
					CiskDashboard.class);
			startActivity(intent);
			finish();

		} else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
			// Parents Dashboard
			Intent intent = new Intent(StudentViewAttendance.this,
					DashBoard.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * These lifecycle overrides add nothing beyond the superclass behaviour.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onResume() {

		super.onResume();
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
	protected void onRestart() {
		super.onRestart();
	}

	/*
	 * call open for the http methode in get month and year methode
	 */

	private void MarkAttendence() {
		// Shown before the request is queued, and hidden in both the success listener and the
		// error listener.
		showProgressDialog();
		// Volley's string request object
		StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL
				+ "/CourseAndTimeTable/MarkAttendence",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, response.toString());

						hideProgressDialog();

						try {
							// strip the first and last character from the string

							String valid = response.substring(1,
									response.length() - 1);

							// Server sentinel text for an empty result. Only a toast is shown, and
							// the header listener is not attached.
							if (valid.toString().equalsIgnoreCase(
									"No details are available."))
							{
								Toast.makeText(getApplicationContext(),
										"No details are available.",
										Toast.LENGTH_SHORT).show();
							} else {
								// remove the escaping backslashes
								String replaceStringin = valid.toString()
										.replaceAll("\\\\", "");

								Log.v("Response MarkAttendence",
										replaceStringin);

								JSONArray jsonObject = new JSONArray(
										replaceStringin.toString());

								int count = jsonObject.length();

								ArrayList<String> Month_Year = new ArrayList<String>();
								// Cleared before refilling so repeated replies do not pile up
								// entries. Month_Year and Util.uMonthYear hold the same labels in
								// the same order, so an index found in one is valid in the other.
								Util.uMonthYear.clear();
								for (int x = 0; x < count; x++) {
									try {

										JSONObject object = jsonObject
												.getJSONObject(x);
										String MonthYear = object
												.getString("MonthYear");
										// Add the MonthYear value to the list
										Month_Year.add(MonthYear);

									} catch (JSONException e) {
										// An element that is not an object or lacks MonthYear is
										// logged and left out, and parsing continues with the next
										// element.
										e.printStackTrace();
									}

								}

								if (Month_Year != null) {
									Util.uMonthYear.addAll(Month_Year);

									// current month and year, selected by default
									SimpleDateFormat df = new SimpleDateFormat(
											"MMMM-yyyy");
									String formattedDate = df
											.format(new Date());
									Log.v("currentDateandTime", formattedDate);

									// Only a matching label builds the pager and tabs. If the
									// current month is absent, the pages stay empty until the user
									// picks one, and a second matching label would rebuild them
									// again. selectedMonth_YearCopy is not set here, so the first
									// dialog pick always rebuilds, even for the same month.
									for (int i = 0; i < Util.uMonthYear.size(); i++) {

										if (Util.uMonthYear.get(i)
												.equalsIgnoreCase(formattedDate)) {
											txtSetMonth_Year.setText(Month_Year
													.get(i));

											Util.selectedMonth_Year = Month_Year
													.get(i);
											Util.Month = Month_Year.get(i);
											Util.selectedposition = i;

											// Total number of labels in this reply, stored for
											// other code that reads Util.
											Util.MonthYearCount = Month_Year
													.size();

											setupViewPager(viewPager);

											tabLayout
													.setupWithViewPager(viewPager);
											setupTabIcons();

										}

									}

								}
								// Dialog for choosing the month and year
								laySetMonth_Year
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View view) {

												// Attached after each successful reply and captures
												// that reply's Month_Year list. The dialog ignores
												// back and outside touches and closes only by the
												// cancel image or a pick.
												final Dialog dialog = new Dialog(
														StudentViewAttendance.this);
												dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
												dialog.setCancelable(false);
												dialog.setContentView(R.layout.spinner_dailog);
												dialog.show();

												ListView lv = (ListView) dialog
														.findViewById(R.id.listsenddigital);
												lv.setAdapter(new AdpterforMonth_Year(
														StudentViewAttendance.this,
														Month_Year));

												TextView dialogtitle = (TextView) dialog
														.findViewById(R.id.titledialog);
												dialogtitle
														.setText("Select Month Year");
												dialogtitle
														.setTypeface(Typeface
																.createFromAsset(
																		getApplicationContext()
																				.getAssets(),
																		"Questrial-Regular.ttf"));

												// if button is clicked, close
												// the custom dialog
												ImageView dialogButton = (ImageView) dialog
														.findViewById(R.id.btnCancelDetailsDialog);
												dialogButton.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														dialog.dismiss();
													}
												});

												lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

													@Override
													public void onItemClick(
															AdapterView<?> parent,
															View itemView,
															int position,
															long itemId) {

														// Picking the month already loaded, as recorded in
														// selectedMonth_YearCopy, only refreshes the label.
														// Any other pick, including the first one when the
														// copy is still null, records the pick and rebuilds
														// the pager and then the tab icons, in that order.
														Util.selectedMonth_Year = Month_Year
																.get(position);
														Util.selectedposition = position;
														if (Util.selectedMonth_Year
																.equalsIgnoreCase(Util.selectedMonth_YearCopy)) {
															txtSetMonth_Year
																	.setText(Util.selectedMonth_Year);
															dialog.dismiss();
														} else {
															if (Util.selectedMonth_YearCopy == null) {
																txtSetMonth_Year
																		.setText(Util.selectedMonth_Year);
																Util.selectedMonth_YearCopy = Util.selectedMonth_Year;
																setupViewPager(viewPager);
																tabLayout.setupWithViewPager(viewPager);
																setupTabIcons();
																dialog.dismiss();
															} else {
																Util.selectedMonth_YearCopy = Util.selectedMonth_Year;
																txtSetMonth_Year
																		.setText(Util.selectedMonth_Year);
																setupViewPager(viewPager);
																tabLayout.setupWithViewPager(viewPager);
																setupTabIcons();
																dialog.dismiss();
															}
														}

													}
												});

											}

										});
							}
						} catch (JSONException e) {
							// Reached when the cleaned text is not a JSON array. The user gets a
							// retry message and no pages are built.
							Toast.makeText(getApplicationContext(),
									" Please try again ", Toast.LENGTH_LONG)
									.show();
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or server failures only log and hide the spinner, and no message
						// reaches the user.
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
			public String getBodyContentType() {
				// Declares a JSON body, replacing the form-encoded type that Volley uses by
				// default, so the server reads getBody's output as JSON.
				return "application/json; charset=utf-8";
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				// Posting parameters as a JSON body
				HashMap params = new HashMap();

				// Only the school, the academic year and the class division come from Util. Every
				// other field is sent as null, and Command selects the month-list operation.
				params.put("SchoolID", Util.SchoolID);
				params.put("AcademicYear", Util.strAcademicYear);
				params.put("MonthYear", null);
				params.put("ClassDivisionID", Util.strClassDivMappedID);

				params.put("StudentID", null);
				params.put("StudentIDs", null);
				params.put("StudentAttendanceTypeIDs", null);
				params.put("AttendanceDate", null);
				params.put("AttendanceTakenCount", null);
				params.put("UserID", null);
				params.put("Command", "ViewGetMonthAndYear");
				Log.v("requestpar", String.valueOf(params));
				return new JSONObject(params).toString().getBytes();
			}

		};
		// Hands the request to the app-wide queue from AppController under tag_json_obj, and the
		// listeners above run when it completes.
		AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

	}
}
