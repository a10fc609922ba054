/*
 * Lets staff browse homework posts one class at a time and see who has read each post. On start,
 * after a connectivity check, the activity posts a "VGetClass" command to the Homework endpoint.
 * The first class returned is selected and its posts are fetched with a "SELECT" command; a class
 * picker dialog fetches again whenever a different class is chosen. Posts go into the shared
 * Util.arrListHomeWork, which HomeWorkAdapter shows and the toolbar search filters in place. Each
 * row's history icon opens a dialog that loads readers from the CommunicationUpdate endpoint into
 * msgHistoryList, where StudentAdapter shows them and the dialog's own search box filters them.
 * The selected class ID, its name and the last-fetched class ID are shared through static Util
 * fields.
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
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content is inflated into the frame container that NavigationActivity's layout provides. The
 * OnQueryTextListener implementation serves only the reader-history dialog's search box, which
 * setupSearchView registers. The toolbar search uses its own anonymous listener.
 */
public class HomeworkStaff extends NavigationActivity implements SearchView.OnQueryTextListener {
	/**
	 * These point into the history dialog's layout and are reassigned each time showHistoryDialog
	 * opens. The response handler in showStudListDialog switches their visibility between the
	 * reader list and the no-record view.
	 */
	LinearLayout lnr_ok, no_rec_lay, stud_list_lay, btnOk_lay;
	/**
	 * Filter of the current StudentAdapter, taken again each time that adapter is replaced, so
	 * searches always run against the adapter on screen.
	 */
	Filter filter;
	SearchView searchStudent;
	/**
	 * Shared error dialog, also used when the connection check fails on a row's view-more link.
	 * Its OK button ends the whole process, not just this screen.
	 */
	private AlertDialog alt_Dialog;
	private String TAG = HomeworkStaff.class.getSimpleName();
	/**
	 * Tag under which every request from this screen is added to the Volley queue.
	 */
	private String tag_json_obj = "HomeworkStaff_string";
	private ImageView editprofile;
	private Dialog studDialog;
	private ListView list, list_stud;
	/**
	 * Adapter of the reader-history RecyclerView. It is rebuilt after each history load, on an
	 * empty query and when the search box closes.
	 */
	StudentAdapter adapter;
	private ProgressDialog pDialog;
	/**
	 * Stays null until a class's posts have loaded, and is set back to null when a class has no
	 * posts, so the toolbar search does nothing in those states.
	 */
	private HomeWorkAdapter adpter;
	private TextView text, txtClass;
	private ImageView sendActivity;
	private LinearLayout layClass;
	private SwipeRefreshLayout swipeView;
	/**
	 * Reused for every history dialog: showStudListDialog clears and refills it, and each new
	 * StudentAdapter wraps this same list.
	 */
	List<MsgHistory> msgHistoryList = new ArrayList<>();
	RecyclerView history_recyclerView;
	private SearchView searchView;
	/**
	 * ID of the row whose history icon was tapped last; it becomes the CommunicationUserID sent to
	 * the history endpoint.
	 */
	public String communication_user_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first, because the frame view that receives this screen's layout
		// comes from NavigationActivity's layout.
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(R.layout.digaital_diary_staff, null, false);
		frameLayout.addView(contentView);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
		// With no title stored in Util.toolbarName, the toolbar falls back to "Homework".
		if (Util.toolbarName == null) {
			toolbar_title.setText("Homework");
		} else {
			toolbar_title.setText(Util.toolbarName);
		}
		Typeface typeface = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
		toolbar_title.setTypeface(typeface);
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		// The error dialog is built before the connectivity check because that check may show it
		// at once.
		alt_Dialog = new AlertDialog.Builder(this).create();
		alt_Dialog.setCanceledOnTouchOutside(false);
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);
		// OK finishes the activity and then calls System.exit, which ends the whole app process.
		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				System.exit(0);

			}
		});
		layClass = (LinearLayout) findViewById(R.id.spi_arr3);
		txtClass = (TextView) findViewById(R.id.spinrsubject);
		// The class list is requested only when connected; otherwise the error dialog is shown and
		// nothing is loaded.
		ConnectionDetector lconnectionDetector = new ConnectionDetector(getApplicationContext());
		if (lconnectionDetector.isConnectingToInternet()) {
			DigitalDairy();
		} else {
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();

		}
		// These lookups come after the request is queued. Volley delivers responses on the main
		// thread after onCreate returns, so the fields are set before the handlers use them.
		list = (ListView) findViewById(R.id.listview);
		editprofile = (ImageView) findViewById(R.id.editprofile);
		text = (TextView) findViewById(R.id.textView1);
		// The edit icon opens SendHomeWork and leaves this activity on the back stack.
		editprofile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent mainIntent = new Intent(HomeworkStaff.this, SendHomeWork.class);
				startActivity(mainIntent);
			}
		});

	}

	@Override
 	public boolean onCreateOptionsMenu(Menu menu) {
		// The search item's action view is the toolbar SearchView that filters the homework list.
		getMenuInflater().inflate(R.menu.main_search_digital_diary, menu);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		final MenuItem item = menu.findItem(R.id.search);
		searchView = (SearchView) MenuItemCompat.getActionView(item);
		searchView.setSubmitButtonEnabled(false);
		item.setVisible(true);
		searchView.setVisibility(View.VISIBLE);
		// The platform's internal query text and magnifier views are found by resource name, so
		// the text can be coloured white and the icon replaced.
		int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView textView = (TextView) searchView.findViewById(id);
		textView.setTextColor(Color.WHITE);
		int search_mag_icon_id = getResources().getIdentifier("android:id/search_button", null, null);
		ImageView search_mag_icon = (ImageView) searchView.findViewById(search_mag_icon_id);
		search_mag_icon.setImageResource(R.drawable.search_lay);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Clearing focus on submit hides the keyboard. Returning false lets the SearchView
				// handle the submit in its default way.
				searchView.clearFocus();
				return false;
			}

			@Override
			public boolean onQueryTextChange(String text) {
				if (adpter == null) return true; // nothing listed yet
				// Both branches filter with the lowercased query. A non-empty query also makes
				// textView1 the list's empty view, so a search with no matches shows that view in
				// place of a blank list. For example, typing "Math" filters by "math".
				if (TextUtils.isEmpty(text)) {
					adpter.filter(text.toString().toLowerCase());
				} else {
					list.setEmptyView(findViewById(R.id.textView1));
					adpter.filter(text.toString().toLowerCase());
				}
				return true;
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up button sends every known user type to CiskDashboard and finishes this screen. STF
		// and STUD also raise both dashboard flags; PRN leaves them unchanged.
		int i = item.getItemId();
		if (i == android.R.id.home) {

			// The user type is read from the first entry of Util.uaUserTypeConst. An unknown type
			// does nothing, yet the item still counts as handled.
			if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
				Util.cisk_dashbord = true;
				Util.cisk_dashbord_profile = true;
				Intent mainIntent = new Intent(HomeworkStaff.this, CiskDashboard.class);
				startActivity(mainIntent);
				finish();
			} else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
				Util.cisk_dashbord = true;
				Util.cisk_dashbord_profile = true;
				Intent mainIntent = new Intent(HomeworkStaff.this, CiskDashboard.class);
				startActivity(mainIntent);
				finish();
			} else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
				Intent mainIntent = new Intent(HomeworkStaff.this, CiskDashboard.class);
				startActivity(mainIntent);
				finish();
			}

		} else if (i == R.id.home_iocn) {
			Util.cisk_dashbord = true;
			Util.cisk_dashbord_profile = true;
			Intent mainIntent = new Intent(HomeworkStaff.this, CiskDashboard.class);
			startActivity(mainIntent);

		} else {
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onBackPressed() {

		// The dashboard flag is raised for every user type. STF and STUD go to CiskDashboard and
		// PRN goes to DashBoard. Any other type keeps the activity open, because
		// super.onBackPressed is never called.
		Util.cisk_dashbord = true;
		if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
			Intent mainIntent = new Intent(HomeworkStaff.this, CiskDashboard.class);
			startActivity(mainIntent);
			finish();
		} else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
			Intent mainIntent = new Intent(HomeworkStaff.this, CiskDashboard.class);
			startActivity(mainIntent);
			finish();
		} else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
			Intent mainIntent = new Intent(HomeworkStaff.this, DashBoard.class);
			startActivity(mainIntent);
			finish();
		}

	}

	/**
	 * These lifecycle overrides only delegate to the superclass.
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
	 * The activity must not be finishing before the dialog is shown. The isShowing check keeps a
	 * second request from showing the same dialog twice.
	 */
	private void showProgressDialog() {
		if (!this.isFinishing()) {
			if (pDialog != null && !pDialog.isShowing()) {
				pDialog.show();
			}
		}
	}

	/**
	 * The same finishing guard applies when dismissing the dialog, and only a visible dialog is
	 * dismissed.
	 */
	private void hideProgressDialog() {
		if (!this.isFinishing()) {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}


	/**
	 * Fetches the classes linked to the logged-in staff member (Util.STID). It then auto-selects
	 * the first class, loads its posts and wires the class picker.
	 */
	private void DigitalDairy() {

		showProgressDialog();
		StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/Homework/Homework", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response.toString());
				hideProgressDialog();

				try {
					// the server wraps the payload in quotes
					response = response.substring(1, response.length() - 1);
					// With the outer quotes stripped, the server's plain "NO RECORD FOUND" text is
					// matched in any case and shown in place of the list.
					if (response.toString().equalsIgnoreCase("NO RECORD FOUND")) {
						text.setVisibility(View.VISIBLE);
						text.setText("NO RECORD FOUND ");
						text.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Semibold.ttf"));
						list.setVisibility(View.GONE);
					} else {
						text.setVisibility(View.GONE);
						list.setVisibility(View.VISIBLE);
						// The array arrives as an escaped string, so every backslash is removed:
						// [{\"Class\":\"5A\"}] becomes [{"Class":"5A"}], which JSONArray can
						// parse.
						response = response.toString().replaceAll("\\\\", "");
						Log.v("Response MarkAttendence", response);

						JSONArray jsonRslt = new JSONArray(response.toString());
						final int Lenth = jsonRslt.length();

						// The picker reads the two lists by the same index, so entry i of each
						// describes one class.
						final ArrayList<String> ClassDivMappedID = new ArrayList<String>();
						final ArrayList<String> ClassName = new ArrayList<String>();
						ClassDivMappedID.clear();
						ClassName.clear();

						// An element that fails to read is logged and skipped, and the remaining
						// elements are still read.
						for (int i = 0; i < Lenth; i++) {
							try {
								JSONObject jsonObj_InnerJSON = jsonRslt.getJSONObject(i);
								String ClassDivMappedI = jsonObj_InnerJSON.getString("ClassDivMappedID");
								ClassDivMappedID.add(ClassDivMappedI);

								String className = jsonObj_InnerJSON.getString("Class");
								ClassName.add(className);
							} catch (JSONException ex) {
								ex.printStackTrace();
							}
						}
						// The first class is shown and fetched at once. Setting the copy to the
						// same ID marks it as already loaded, so picking it again in the dialog
						// does not request it again.
						if (ClassDivMappedID != null && !ClassDivMappedID.isEmpty()) {
							Util.uClassDivMappedID = ClassDivMappedID.get(0);
							Util.uClassName = ClassName.get(0);
							Util.uClassDivMappedIDCopy = Util.uClassDivMappedID; // the shown class is the picked one
							txtClass.setText(Util.uClassName);
							HomeWorkLogs();
						}
						// The picker listener is attached whenever the response was not "NO RECORD
						// FOUND", and it captures this response's two lists.
						layClass.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final Dialog dialog = new Dialog(HomeworkStaff.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								// The picker cannot be cancelled with Back; it closes through the
								// cancel icon or a selection.
								dialog.setCancelable(false);
								dialog.setContentView(R.layout.spinner_dailog);
								dialog.show();

								ListView list = (ListView) dialog.findViewById(R.id.listsenddigital);
								AdpterforgetClass adapter = new AdpterforgetClass(HomeworkStaff.this, ClassDivMappedID, ClassName);
								list.setAdapter(adapter);
								TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
								titledialog.setText("Select Class");
								titledialog.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));

								ImageView cancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
								cancel.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});

								list.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										// The tapped class becomes the selected one. It is
										// compared with the copy, the ID of the class whose posts
										// are on screen.
										Util.uClassDivMappedID = ClassDivMappedID.get(position);
										Util.uClassName = ClassName.get(position);
										// Picking the class already shown only closes the dialog.
										// For example, with copy "12", picking "12" sends no
										// request, while picking "15" sets the copy to "15" and
										// HomeWorkLogs sends ClassDivisionID "15".
										if (Util.uClassDivMappedID.equalsIgnoreCase(Util.uClassDivMappedIDCopy)) {
											txtClass.setText(Util.uClassName);
											dialog.dismiss();
										} else {
											// A null copy and a different ID both take the same
											// steps: record the new ID, show the name and fetch
											// its posts.
											if (Util.uClassDivMappedIDCopy == null) {
												txtClass.setText(Util.uClassName);
												Util.uClassDivMappedIDCopy = Util.uClassDivMappedID;
												HomeWorkLogs();
												dialog.dismiss();
											} else {
												Util.uClassDivMappedIDCopy = Util.uClassDivMappedID;
												txtClass.setText(Util.uClassName);
												HomeWorkLogs();
												dialog.dismiss();
											}
										}
									}
								});
							}
						});
					}
				} catch (JSONException ex) {
					Toast.makeText(getApplicationContext(), "Please try again ", Toast.LENGTH_LONG).show();
					ex.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure is only logged and the progress dialog hidden; the screen
				// shows no message.
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				hideProgressDialog();

			}
		})

		{

			@Override
			public byte[] getBody() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("CommunicationID", null);
				params.put("StaffID", Util.STID);
				params.put("ClassDivisionID", null);
				params.put("StudentID", null);
				params.put("SubjectID", null);
				params.put("AttachmentName", null);
				params.put("ChapterID", null);
				params.put("SubchapterID", null);
				params.put("Message", null);
				params.put("StudenIDS", null);
				params.put("Command", "VGetClass");
				params.put("Title", null);
				params.put("Source", "Homework");
				params.put("UserID", Util.strUserID);


				Log.v("requestpar", String.valueOf(params));
				JSONObject parameter = new JSONObject(params);
				return parameter.toString().getBytes();

			}

			@Override
			public String getBodyContentType() {
				// Declares the body as UTF-8 JSON so the server parses it as such, not as form
				// fields.
				return "application/json; charset=utf-8";
			}

		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
	}

	/**
	 * Fetches the posts of the class in Util.uClassDivMappedID with Command "SELECT" and rebuilds
	 * the homework list and its adapter from the reply.
	 */
	private void HomeWorkLogs() {
		showProgressDialog();
		StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/Homework/Homework", new Response.Listener<String>() {
			@RequiresApi(api = Build.VERSION_CODES.M)
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response.toString());
				hideProgressDialog();

				try {
					// the server wraps the payload in quotes
					response = response.substring(1, response.length() - 1);
					if (response.toString().equalsIgnoreCase("NO RECORD FOUND")) {
						text.setVisibility(View.VISIBLE);
						text.setText("NO RECORD FOUND ");
						list.setVisibility(View.GONE);
						adpter = null; // a search must not bring back the previous class's rows
					} else {
						text.setVisibility(View.GONE);
						list.setVisibility(View.VISIBLE);
						// The order of these replacements matters. Escaped carriage returns are
						// dropped, escaped newlines become <br> so Html.fromHtml breaks lines, and
						// only then are the remaining backslashes removed; removing backslashes
						// first would leave a plain "n". For example, Line1\r\nLine2 becomes
						// Line1<br>Line2.
						response = response.toString().replaceAll("\\\\r", "").replaceAll("\\\\n", "<br>").replaceAll("\\\\", "");
						Log.v("Response MarkAttendence", response);

						JSONArray jsonRslt = new JSONArray(response.toString());
						int Lenth = jsonRslt.length();

						// One list per field, each appended once per element and read back by
						// index i to build that element's row object.
						final ArrayList<String> CommunicationID = new ArrayList<String>();
						final ArrayList<String> ClassDivision = new ArrayList<String>();
						final ArrayList<String> SubjectName = new ArrayList<String>();
						final ArrayList<String> StaffFname = new ArrayList<String>();
						final ArrayList<String> Title = new ArrayList<String>();
						final ArrayList<String> SubTitle = new ArrayList<String>();
						final ArrayList<String> Message = new ArrayList<String>();
						final ArrayList<String> Status = new ArrayList<String>();
						final ArrayList<String> CreatedOn = new ArrayList<String>();

						final ArrayList<String> AttachmentID = new ArrayList<String>();
						final ArrayList<String> Attachment = new ArrayList<String>();
						final ArrayList<Integer> number = new ArrayList<Integer>();

						// Row numbers cycle 1, 2, 3, which getView turns into orange, green and
						// blue.
						int count = 1;
						// The shared list is emptied before refilling, because the new adapter
						// shows this same list object.
						Util.arrListHomeWork.clear();
						for (int i = 0; i < Lenth; i++) {
							try {
								JSONObject jsonObj_InnerJSON = jsonRslt.getJSONObject(i);
								String CommunicationID_ = jsonObj_InnerJSON.getString("CommunicationID");
								CommunicationID.add(CommunicationID_);

								String ClassDivision_ = jsonObj_InnerJSON.getString("ClassDivision");
								ClassDivision.add(ClassDivision_);

								String SubjectName_ = jsonObj_InnerJSON.getString("SubjectName");
								SubjectName.add(SubjectName_);

								String StaffFname_ = jsonObj_InnerJSON.getString("StaffFname");
								StaffFname.add(StaffFname_);

								String Title_ = jsonObj_InnerJSON.getString("Title");
								Title.add(Title_);

								String SubTitle_ = jsonObj_InnerJSON.getString("SubTitle");
								SubTitle.add(SubTitle_);

								String Message_ = jsonObj_InnerJSON.getString("Message");
								Message.add(Message_);

								String Status_ = jsonObj_InnerJSON.getString("Status");
								Status.add(Status_);

								String CreatedOn_ = jsonObj_InnerJSON.getString("CreatedOn");
								CreatedOn.add(CreatedOn_);

								String AttachmentID_ = jsonObj_InnerJSON.getString("AttachmentID");
								AttachmentID.add(AttachmentID_);

								String Attachment_ = jsonObj_InnerJSON.getString("Attachment");
								Attachment.add(Attachment_);

								// cycles 1, 2, 3 to pick the row colour
								if (count == 3) {
									// At 3 the number is stored and count reset to 0; the
									// increment below then makes the next row 1. Six rows get 1,
									// 2, 3, 1, 2, 3.
									number.add(count);
									count = 0;
								} else {
									number.add(count);
								}
								SearchClassForHomeWork search = new SearchClassForHomeWork(CommunicationID.get(i), ClassDivision.get(i), SubjectName.get(i), StaffFname.get(i), Title.get(i), SubTitle.get(i), Message.get(i), Status.get(i), CreatedOn.get(i), number.get(i), AttachmentID.get(i), Attachment.get(i));
								Util.arrListHomeWork.add(search);
								count = count + 1;

							} catch (JSONException ex) {
								ex.printStackTrace();
							}
						}

						// The adapter receives the shared list itself, so filtering it changes
						// Util.arrListHomeWork too. Its snapshot copy keeps the full set for
						// restoring.
						adpter = new HomeWorkAdapter(HomeworkStaff.this, Util.arrListHomeWork);
						list.setAdapter(adpter);
					}
				} catch (JSONException ex) {
					Toast.makeText(getApplicationContext(), "Please try again ", Toast.LENGTH_LONG).show();
					ex.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				hideProgressDialog();

			}
		})

		{

			@Override
			public byte[] getBody() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("CommunicationID", null);
				params.put("StaffID", Util.STID);
				params.put("ClassDivisionID", Util.uClassDivMappedID);
				params.put("StudentID", null);
				params.put("SubjectID", null);
				params.put("AttachmentName", null);
				params.put("ChapterID", null);
				params.put("SubchapterID", null);
				params.put("Message", null);
				params.put("StudenIDS", null);
				params.put("Command", "SELECT");
				params.put("Source", "Homework");
				params.put("UserID", null);

				Log.v("requestpar", String.valueOf(params));
				JSONObject parameter = new JSONObject(params);
				return parameter.toString().getBytes();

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
	 * Shows homework rows. listhomework is the live list on screen (the shared
	 * Util.arrListHomeWork), and arraylist2 is a snapshot of all rows taken at construction, which
	 * filter rebuilds from.
	 */
	public class HomeWorkAdapter extends BaseAdapter {
		ArrayList<SearchClassForHomeWork> listhomework;
		Context context;
		LayoutInflater minflator;
		Typeface tf;
		Typeface tf1;
		Typeface tf2;
		Typeface tf3;

		int date;
		String month_year, year1, time;

		private ArrayList<SearchClassForHomeWork> arraylist2;
		private SparseBooleanArray mSelectedItemsIds;

		public HomeWorkAdapter(Context context2, ArrayList<SearchClassForHomeWork> listhomework) {
			super();
			context = context2;
			this.listhomework = listhomework;
			// The snapshot is a separate list, so clearing listhomework during a search does not
			// lose rows.
			this.arraylist2 = new ArrayList<SearchClassForHomeWork>();
			this.arraylist2.addAll(listhomework);
			mSelectedItemsIds = new SparseBooleanArray();
			tf = Typeface.createFromAsset(context.getAssets(), "regular.ttf");
			tf1 = Typeface.createFromAsset(context.getAssets(), "regular.ttf");
			tf2 = Typeface.createFromAsset(context.getAssets(), "HindSiliguri-Medium.ttf");
			tf3 = Typeface.createFromAsset(context.getAssets(), "raavi.ttf");

			// An empty result shows a short toast when the adapter is built.
			if (listhomework.size() < 1 || listhomework.size() < 0) {
				Toast.makeText(context, "No Home Work From Server", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public int getCount() {
			return listhomework.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position, not the row object; callers read rows from the list directly.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public int getViewTypeCount() {
			// Every position is its own view type, so a row view is recycled only into the same
			// position. The empty case returns 1 because a ListView needs at least one view type.
			if (listhomework.size() < 1 || listhomework.size() < 0) {
				return 1;

			} else {
				return listhomework.size();
			}
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		/**
		 * Rebuilds the visible list from the snapshot. An empty query restores every row.
		 * Otherwise a row is kept when the lowercased query occurs in its title, message, subject,
		 * creation time, ID or row number. The else-if chain adds each row at most once. For
		 * example, "2" keeps every row numbered 2 even when its text has no 2.
		 */
		public void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			listhomework.clear();
			if (charText.length() == 0) {
				listhomework.addAll(arraylist2);
			} else {
				for (SearchClassForHomeWork wp : arraylist2) {
					if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
						listhomework.add(wp);
					} else if (wp.getMessage().toLowerCase(Locale.getDefault()).contains(charText)) {
						listhomework.add(wp);
					} else if (wp.getSubjectName().toLowerCase(Locale.getDefault()).contains(charText)) {
						listhomework.add(wp);
					} else if (wp.getCreatedOn().toLowerCase(Locale.getDefault()).contains(charText)) {
						listhomework.add(wp);
					} else if (wp.getID().toLowerCase(Locale.getDefault()).contains(charText)) {
						listhomework.add(wp);
					} else if (String.valueOf(wp.getNumber()).toLowerCase(Locale.getDefault()).contains(charText)) {
						listhomework.add(wp);
					}

				}
			}

			// The ListView redraws from the changed list.
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			View v = convertView;
			minflator = LayoutInflater.from(context);
			ViewHolder holder = null;
			// A new row is inflated and its views and typefaces set once; recycled rows reuse the
			// holder kept in the view's tag.
			if (v == null) {
				holder = new ViewHolder();
				v = minflator.inflate(R.layout.home_work_row, arg2, false);

				holder.txtSubject = (TextView) v.findViewById(R.id.subjexttxt);
				holder.txtSubject.setSelected(true);
				holder.txtTitle = (TextView) v.findViewById(R.id.titletxt);
				holder.txtTitle.setSelected(true);
				holder.txtDec = (TextView) v.findViewById(R.id.dectxt);
				holder.dayDD = (TextView) v.findViewById(R.id.dayDD);
				holder.monthDD = (TextView) v.findViewById(R.id.monthDD);
				holder.yearDD = (TextView) v.findViewById(R.id.yearDD);
				holder.timeDD = (TextView) v.findViewById(R.id.timeDD);
				holder.text_viewMore = (TextView) v.findViewById(R.id.text_viewMore);
				holder.cardview = (CardView) v.findViewById(R.id.cardview);
				holder.img_history = (ImageView) v.findViewById(R.id.img_history);

				holder.text_viewMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
				holder.text_viewMore.setTypeface(tf);
				holder.txtSubject.setTypeface(tf2);
				holder.txtTitle.setTypeface(tf2);
				holder.txtDec.setTypeface(tf3);
				holder.dayDD.setTypeface(tf);
				holder.monthDD.setTypeface(tf);
				holder.yearDD.setTypeface(tf1);
				holder.timeDD.setTypeface(tf1);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// These views are looked up again on every bind rather than kept from the holder's
			// first setup.
			holder.layoutDigitalDiary = (LinearLayout) v.findViewById(R.id.layoutDigitalDiary);
			holder.attachment = (ImageView) v.findViewById(R.id.attchimg);
			ImageView starimg = (ImageView) v.findViewById(R.id.starimg);
			// A JSON null read with getString gives the text "null", which here means the post has
			// no attachment.
			if (listhomework.get(position).getAttachmentID().equalsIgnoreCase("null")) {
				holder.attachment.setVisibility(View.GONE);
			} else {
				holder.attachment.setVisibility(View.VISIBLE);
			}
			// Listeners are set again on each bind so they capture this row's current position.
			holder.img_history.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// The row's ID is kept in the activity field and used as the
					// CommunicationUserID for the reader-history request.
					communication_user_id = listhomework.get(position).getID();
					showHistoryDialog(communication_user_id);
				}
			});
			holder.txtSubject.setText(listhomework.get(position).getSubjectName());
			holder.txtTitle.setText(listhomework.get(position).getTitle());

			// The message is rendered as HTML so the <br> tags inserted by HomeWorkLogs show as
			// line breaks.
			Spanned spanned = Html.fromHtml(listhomework.get(position).getMessage());

			holder.txtDec.setText(spanned);
			holder.text_viewMore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The ID is read from Util.arrListHomeWork by position. This is the same list
					// object the adapter shows, so after a search the position still points at the
					// tapped row.
					Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrListHomeWork.get(position).getID());
					Util.selectedpositionDigitalDiary = position;

					ConnectionDetector lconnectionDetector = new ConnectionDetector(getApplicationContext());
					// HomeWork_Details opens only when connected, and this activity finishes.
					if (lconnectionDetector.isConnectingToInternet()) {

						Intent i = new Intent(getApplicationContext(), HomeWork_Details.class);
						startActivity(i);
						finish();
					} else {
						alt_Dialog.setMessage("Internet Connection not Available..");
						alt_Dialog.show();

					}
				}
			});
			// The number picks the colour set: 3 gives blue, 2 gives green and 1 gives orange. The
			// orange row's link still uses the green text colour.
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
				holder.text_viewMore.setTextColor(getResources().getColor(R.color.subgreen));

			}

			// CreatedOn is expected as day/month/year followed by a 24-hour time. It is split into
			// day of month, uppercase short month name, year and a 12-hour time with marker; in an
			// English locale 14:30 shows as 02:30 PM.
			SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			Date date1 = null;
			try {
				date1 = inputFormat.parse(listhomework.get(position).getCreatedOn());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(date1);
			SimpleDateFormat shortMonthName = new SimpleDateFormat("MMM");
			SimpleDateFormat yearName = new SimpleDateFormat("yyyy");
			// date, month_year, year1 and time are adapter fields that each bind overwrites.
			date = cal.get(Calendar.DAY_OF_MONTH);
			month_year = shortMonthName.format(date1).toUpperCase();
			year1 = yearName.format(date1);
			SimpleDateFormat millisecondFormatters = new SimpleDateFormat("hh:mm a");
			time = millisecondFormatters.format(date1.getTime());

			holder.dayDD.setText(String.valueOf(date));
			holder.monthDD.setText(month_year);
			holder.yearDD.setText(year1);
			holder.timeDD.setText(time);
			return v;
		}

		public void remove(String object) {

			listhomework.remove(object);
			notifyDataSetChanged();

		}

		/**
		 * Returns the live visible list, so changes by callers show on the next redraw.
		 */
		public ArrayList<SearchClassForHomeWork> getMyList() {
			return listhomework;
		}

		/**
		 * Flips the stored selection of a position through selectView.
		 */
		public void toggleSelection(int position) {
			selectView(position, !mSelectedItemsIds.get(position));
		}

		/**
		 * Dropping every selection swaps in a fresh array, and the list redraws.
		 */
		public void removeSelection() {
			mSelectedItemsIds = new SparseBooleanArray();
			notifyDataSetChanged();
		}

		/**
		 * A selected position is stored as true and a deselected one is deleted; only deselection
		 * calls notifyDataSetChanged.
		 */
		public void selectView(int position, boolean value) {
			if (value) {
				mSelectedItemsIds.put(position, value);
			} else {
				mSelectedItemsIds.delete(position);
				notifyDataSetChanged();
			}
		}

		public int getSelectedCount() {
			return mSelectedItemsIds.size();
		}

		public SparseBooleanArray getSelectedIds() {
			return mSelectedItemsIds;
		}

		/**
		 * Caches the row views that are set up once when a row is inflated.
		 */
		public class ViewHolder {
			LinearLayout layoutDigitalDiary;
			TextView txtSubject, dayDD, monthDD, yearDD, timeDD;


			TextView txtTitle;
			TextView txtDec;
			ImageView attachment;
			TextView text_viewMore;

			CardView cardview;
			ImageView img_history;

		}
	}

	/**
	 * Feeds the class picker from two lists read by the same index, showing each class's ID and
	 * name. Both lists come from the DigitalDairy response.
	 */
	public class AdpterforgetClass extends BaseAdapter {
		ArrayList<String> DivisionName;
		ArrayList<String> ClassDivMappedID;
		ArrayList<String> ClassName;
		Context context;
		LayoutInflater minflator;

		public AdpterforgetClass(Context context2, ArrayList<String> ClassDivMappedID, ArrayList<String> ClassName) {

			super();
			context = context2;
			this.ClassDivMappedID = ClassDivMappedID;
			this.ClassName = ClassName;
		}

		@Override
		public int getCount() {
			return ClassDivMappedID.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * A given view is reused; otherwise one is inflated. Either way the ID and name of this
		 * position are written, and the typeface is loaded from assets on every bind.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			minflator = LayoutInflater.from(context);
			View view = null;
			view = convertView;
			if (view == null) {
				view = minflator.inflate(R.layout.textview, parent, false);

			}
			TextView text = (TextView) view.findViewById(R.id.sectionid);
			text.setText(ClassDivMappedID.get(position));

			TextView section = (TextView) view.findViewById(R.id.classn);

			section.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
			section.setText(ClassName.get(position));
			return view;
		}

		/**
		 * Drop-down rows are built the same way as getView rows.
		 */
		@Override
		public View getDropDownView(final int position, View convertView, ViewGroup arg2) {
			minflator = LayoutInflater.from(context);
			View view = null;
			view = convertView;
			if (view == null) {
				view = minflator.inflate(R.layout.textview, arg2, false);

			}
			TextView text = (TextView) view.findViewById(R.id.sectionid);
			text.setText(ClassDivMappedID.get(position));
			TextView section = (TextView) view.findViewById(R.id.classn);
			section.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));

			section.setText(ClassName.get(position));

			return view;
		}
	}

	/**
	 * Handles the history dialog's search box. An empty query swaps in a new adapter over the full
	 * msgHistoryList and takes its filter, so later searches start from every reader. Any other
	 * text goes to the current adapter's filter.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		if (TextUtils.isEmpty(newText)) {
			filter.filter(null);
			adapter = new StudentAdapter(getApplicationContext(), msgHistoryList);
			history_recyclerView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			this.filter = adapter.getFilter();
		} else {
			filter.filter(newText);
		}
		return true;
	}

	/**
	 * Returning false leaves submit handling to the SearchView.
	 */
	@Override
	public boolean onQueryTextSubmit(String s) {
		return false;

	}

	/**
	 * Opens the reader-history dialog for one post and points the dialog fields at its views
	 * before starting the load.
	 */
	private void showHistoryDialog(String communication_user_id) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.custom);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// The dialog takes 95% of the screen in each dimension; a 1080-pixel-wide screen gives a
		// 1026-pixel-wide dialog.
		int width = (int) (displayMetrics.widthPixels * 0.95);
		int height = (int) (displayMetrics.heightPixels * 0.95);
		// The size is set after setContentView so the window layout applies to the loaded content.
		dialog.getWindow().setLayout(width, height);
		dialog.show();
		studDialog = dialog;
		TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
		lnr_ok = (LinearLayout) dialog.findViewById(R.id.lnr_ok);
		no_rec_lay = (LinearLayout) dialog.findViewById(R.id.no_rec_lay);
		stud_list_lay = (LinearLayout) dialog.findViewById(R.id.pr_abs_lst_lay);
		btnOk_lay = (LinearLayout) dialog.findViewById(R.id.btnOk_lay);
		history_recyclerView = (RecyclerView) dialog.findViewById(R.id.list_stud);
		searchStudent = (SearchView) dialog.findViewById(R.id.studentSearch);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
		history_recyclerView.setLayoutManager(mLayoutManager);
		history_recyclerView.setItemAnimator(new DefaultItemAnimator());

		ImageView cancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);

		// The readers are requested after the dialog's views are bound, because the response
		// handler switches those views.
		showStudListDialog(dialog, communication_user_id);

		// The cancel icon and the OK bar both only dismiss the dialog.
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		lnr_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Posts Command "GetReadUserMessageHistory" for one post and fills the dialog with the users
	 * who received it and when each read it.
	 */
	private void showStudListDialog(final Dialog dialog, final String communication_user_id) {
		showProgressDialog();

		StringRequest putRequest = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, response.toString());
						hideProgressDialog();
						try {
							// strip the surrounding quotes and the escaping of the payload
							String temp = response.substring(1, response.length() - 1);
							// Escaped newlines become <br> and the remaining backslashes are
							// removed, so the embedded array parses.
							temp = temp.toString().replaceAll("\\\\n", "<br>").replaceAll("\\\\", "");
							// The list views are made visible first and hidden again below if
							// nothing usable arrives.
							btnOk_lay.setVisibility(View.VISIBLE);
							stud_list_lay.setVisibility(View.VISIBLE);
							no_rec_lay.setVisibility(View.GONE);
							// The shared list is cleared so readers from a previous dialog do not
							// carry over.
							msgHistoryList.clear();
							JSONArray array = new JSONArray(temp);
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObj_InnerJSON = array.getJSONObject(i);
								String UserName = jsonObj_InnerJSON.getString("UserName");
								// Unlike the homework loop, this loop has no try per element: one
								// element with a missing or non-numeric field aborts the parse and
								// the dialog shows the no-record view.
								int UserID = jsonObj_InnerJSON.getInt("UserID");
								String ReadOn = jsonObj_InnerJSON.getString("ReadOn");
								msgHistoryList.add(new MsgHistory(UserID, UserName, ReadOn));
							}
							// A new adapter, its filter and the search box listeners are set only
							// when at least one reader arrived.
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
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network failure the progress dialog is hidden and the dialog keeps
						// its views as they were.
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						hideProgressDialog();
					}
				}
		) {
			@Override
			public byte[] getBody() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("CommunicationUserID", communication_user_id);
				params.put("Command", "GetReadUserMessageHistory");
				Log.v("MEssageLsit_", Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate");

				Log.v("requestpar", String.valueOf(params));
				JSONObject parameter = new JSONObject(params);
				return parameter.toString().getBytes();
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
		};

		AppController.getInstance().addToRequestQueue(putRequest, tag_json_obj);
	}

	/**
	 * Routes the dialog's search text to this activity's onQueryTextChange. Closing the box
	 * restores the full list through a new adapter and filter.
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
	 * Shows reader rows. studInfoList is what is on screen, and origStudList is filled from it the
	 * first time a filter runs, so every later filter searches the unfiltered list. Each new
	 * adapter starts with origStudList unset.
	 */
	public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.MyViewHolder> implements Filterable {
		Context context;
		List<MsgHistory> studInfoList;
		public List<MsgHistory> origStudList;

		public StudentAdapter(Context context, List<MsgHistory> studInfoList) {
			this.context = context;
			this.studInfoList = studInfoList;
		}

		@Override
		public int getItemCount() {
			Log.e("swize", "Size" + studInfoList.size());
			return studInfoList.size();
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public int getItemViewType(int position) {
			// Each position is its own view type, so a holder is bound only to the position it was
			// created for.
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

			// A ReadOn of "null" means the user has not read the post. Read rows show the date and
			// the delivered icon; unread rows show the non-delivered icon. The call area is hidden
			// in both cases.
			if (!studInfoList.get(position).getReadOn().equalsIgnoreCase("null")) {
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
			// Filtering runs off the main thread and publishResults runs on it. The match is a
			// case-insensitive substring of the user name: "AN" keeps any name containing "an". A
			// null constraint returns results with no values set.
			return new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					final FilterResults oReturn = new FilterResults();
					final ArrayList<MsgHistory> results = new ArrayList<MsgHistory>();
					if (origStudList == null)
						origStudList = studInfoList;
					if (constraint != null) {
						if (origStudList != null && origStudList.size() > 0) {
							for (final MsgHistory g : origStudList) {
								if (g.getUserName().toLowerCase()
										.contains(constraint.toString().toLowerCase()))
									results.add(g);
							}
						}
						oReturn.values = results;
					}
					return oReturn;
				}

				@Override
				protected void publishResults(CharSequence constraint,
				                              FilterResults results) {
					// The filtered list replaces what is shown; origStudList still holds every
					// reader for the next query.
					studInfoList = (ArrayList<MsgHistory>) results.values;
					notifyDataSetChanged();
				}
			};
		}

		/**
		 * Holds the row views bound in onBindViewHolder: name, read date, status icon and call
		 * area.
		 */
		public class MyViewHolder extends RecyclerView.ViewHolder  {
			TextView txt_name, date;
			ImageView flagImage, imgStud,call;
			LinearLayout callLay;

			public MyViewHolder(View convertView) {
				super(convertView);
				txt_name = (TextView) convertView.findViewById(R.id.nameStud);
				flagImage = (ImageView) convertView.findViewById(R.id.checkbox_stud);
				call = (ImageView) convertView.findViewById(R.id.call);
				date = (TextView) convertView.findViewById(R.id.date);

				callLay = (LinearLayout) convertView.findViewById(R.id.callLay);
			}


		}
	}
}
