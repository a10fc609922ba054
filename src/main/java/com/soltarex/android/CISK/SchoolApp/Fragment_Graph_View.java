/*
 * Loads one student's attendance and draws it as two charts: a grouped bar chart of present and
 * absent days per month, and a pie chart of attended, absent and not-taken days for the selected
 * month. onCreateView sets up both charts and an error dialog. If the device is online, it sends
 * two POST requests to the same endpoint that differ only in their Command value, and both read
 * their parameters from static Util fields. Each response handler strips the wrapping quotes and
 * backslashes from the reply before parsing it as JSON. The handlers share one progress dialog,
 * which is dismissed by whichever response or error arrives first.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.soltarex.android.CISK.SchoolApp.app.AppController;
import com.soltarex.android.CISK.SchoolApp.utils.Const;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Graph_View extends Fragment {
	// Log tag
	private String TAG = Fragment_Graph_View.class.getSimpleName();
	/**
	 * Queue tag given to both requests this fragment sends.
	 */
	private String tag_json_obj = "Graph_View_string";
	/**
	 * One progress dialog shared by the bar-chart and pie-chart requests.
	 */
	private ProgressDialog pDialog;
	/**
	 * Shown only when no connection is found; its OK button ends the app.
	 */
	private AlertDialog alt_Dialog;

	private BarChart barChart;
	private PieChart pieChart;
	/**
	 * monthyear shows the selected month for the pie chart; Smonth_Lmontn shows the range of
	 * months the bar chart covers.
	 */
	private TextView monthyear,Smonth_Lmontn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment's host attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_graph_view, container,

		false);

		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);

		alt_Dialog = new AlertDialog.Builder(getActivity()).create();
		alt_Dialog.setCanceledOnTouchOutside(false);
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);
		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Finishes the hosting activity and then terminates the process, so acknowledging
				// the error closes the app.
				getActivity().finish();
				System.exit(0);

			}
		});

		//BarCharts
		barChart = (BarChart) view.findViewById(R.id.barchart);
		barChart.setDrawBarShadow(false);
		barChart.setDrawValueAboveBar(true);
		barChart.getDescription().setEnabled(false);
		// if more than 60 entries are displayed in the chart, no values will
		// be drawn
		barChart.setMaxVisibleValueCount(60);
		// scaling can now only be done on x- and y-axis separately
		barChart.setPinchZoom(false);
		barChart.setDrawGridBackground(false);
		monthyear=(TextView)view.findViewById(R.id.monthxtx);
		Smonth_Lmontn=(TextView)view.findViewById(R.id.txttoolbar);

		//PieCharts
		pieChart= (PieChart)view.findViewById(R.id.paichart);
		// Slice values become percentages of the total, which the PercentFormatter set on the data
		// later prints; for example 18 attended and 2 absent show as 90% and 10%.
		pieChart.setUsePercentValues(true);
		pieChart.getDescription().setEnabled(false);
		pieChart.setDragDecelerationFrictionCoef(0.95f);
		pieChart.setDrawHoleEnabled(true);
		pieChart.setHoleColor(Color.WHITE);
		pieChart.setTransparentCircleRadius(61f);
		pieChart.setDrawCenterText(true);
		pieChart.setRotationAngle(0);
		// enable rotation of the chart by touch
		pieChart.setRotationEnabled(true);
		pieChart.setHighlightPerTapEnabled(true);
		pieChart.setHoleRadius(58f);
		pieChart.setTransparentCircleColor(Color.WHITE);
		pieChart.setTransparentCircleAlpha(110);
		// The animation is started here, before any data has arrived.
		pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);


		// Both requests start together and finish in no fixed order; offline, neither is sent and
		// only the error dialog appears.
		if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
			MarkAttendence();
			PieChart();
		} else {
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();
		}
		return view;
	}
	/**
	 * Does nothing when the activity is gone or finishing, or when the dialog is already up, so
	 * the second request adds no second dialog.
	 */
	private void showProgressDialog() {
		if (getActivity() != null && !getActivity().isFinishing())
			if (pDialog != null && !pDialog.isShowing())
				pDialog.show();
	}

	private void hideProgressDialog() {
		if (getActivity() != null && !getActivity().isFinishing())
			if (pDialog != null && pDialog.isShowing())
				pDialog.dismiss();
	}
	/**
	 * Requests the StudentAttendanceGraph command and expects a JSON array with one row per month,
	 * which feeds the bar chart and the header range text.
	 */
	private void MarkAttendence() {

		showProgressDialog();
		StringRequest strReq = new StringRequest(Request.Method.POST,
				Const.APPLICATION_HOST_URL + "/CourseAndTimeTable/MarkAttendence",

				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d(TAG, response.toString());
						hideProgressDialog();

						try {
							String school_info = response;
							// The reply is a quoted JSON string, so its first and last characters
							// are dropped; it must be at least two characters long for
							// substring(1, length - 1).
							String school_info1 = school_info.substring(1,
									school_info.length() - 1);
							if (school_info1.toString().equalsIgnoreCase(
									"No details are available.")) {
								// The toast is skipped if the fragment has already been detached
								// from its activity.
								if (getActivity() != null)
								Toast.makeText(getActivity(),
										"No details are available.",
										Toast.LENGTH_LONG).show();

							} else {
								// The regex "\\\\" matches one literal backslash, turning escaped
								// inner JSON such as [{\"A\":1}] into [{"A":1}].
								String cleanString = school_info1.toString()
										.replaceAll("\\\\", "");

								Log.v("Response Student list", cleanString);

								String responsestring = cleanString.toString();

								// Throws JSONException unless the text is an array; the outer
								// catch turns that into a toast.
								JSONArray columnlist = new JSONArray(responsestring);
								int total = columnlist.length();

								ArrayList<String> TotalWorkingDays=new ArrayList<String>();
								ArrayList<String> TotalPresentDays=new ArrayList<String>();
								ArrayList<String> TotalAbsentDays=new ArrayList<String>();
								ArrayList<String> Year=new ArrayList<String>();
								ArrayList<String> AttendanceDate=new ArrayList<String>();
								final ArrayList<String> AttendanceDateCopy=new ArrayList<String>();

								ArrayList<BarEntry> yEntrys = new ArrayList<>();
								ArrayList<BarEntry> yEntrys2 = new ArrayList<>();

								Locale locale = Locale.getDefault();
								// The "MMM" pattern treats each AttendanceDate as a short month
								// name in the device locale; "Mar" parses and formats back as
								// "Mar".
								SimpleDateFormat sdf = new SimpleDateFormat("MMM", locale);


								for (int i = 0; i < total; i++) {
									try {
										JSONObject obj = columnlist
												.getJSONObject(i);
										 String TotalWorkDays = obj
												 .getString("TotalWorkingDays");
										String TotalPresentDays1= obj
												.getString("TotalPresentDays");
										String AttendanceDate1 = obj.getString("AttendanceDate");
										String TotalAbsentDays1= obj
												.getString("TotalAbsentDays");
										String Year1 = obj.getString("Year");

										// convert the row's date to its short month name
										Date date;
										try {
											date = sdf.parse(AttendanceDate1);
											System.out.println(date);
											System.out.println(sdf.format(date));

										} catch (ParseException e) {
											e.printStackTrace();
											// A row whose month cannot be parsed is skipped before
											// anything is added, so the lists below stay the same
											// length.
											continue;
										}
										// These lists grow in lockstep, so index k refers to the
										// same month row in each of them and in
										// AttendanceDateCopy.
										TotalWorkingDays.add(TotalWorkDays);
										TotalPresentDays.add(TotalPresentDays1);
										AttendanceDate.add(AttendanceDate1);
										TotalAbsentDays.add(TotalAbsentDays1);
										Year.add(Year1);
										AttendanceDateCopy.add(sdf.format(date));
										float yvalue = Float.parseFloat(TotalPresentDays1);
										yEntrys.add(new BarEntry(yvalue, i));
										float yvalue2 = Float.parseFloat(TotalAbsentDays1);
										yEntrys2.add(new BarEntry(yvalue2, i));

										for (int j = 0; j <AttendanceDate.size(); j++) {

											Log.e("Date ", " "+AttendanceDate.get(j)+ " "+Year.get(j));
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
								ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

								// BarEntry takes (x, y): the row index becomes the x position, and
								// the axis formatter later maps it back to a month name. Present
								// days 18 and 20 give (0,18) and (1,20).
								for (int i = 0; i < TotalPresentDays.size(); i++) {
									float val = Float.parseFloat(TotalPresentDays.get(i));
									yVals1.add(new BarEntry(i, val));


									float val1 = Float.parseFloat(TotalAbsentDays.get(i));
									yVals2.add(new BarEntry(i, val1));
								}

						// creating dataset for Bar Group
						if (barChart.getData() != null &&
								barChart.getData().getDataSetCount() > 0) {
							((BarDataSet) barChart.getData().getDataSetByIndex(0)).setValues(yVals1);
							((BarDataSet) barChart.getData().getDataSetByIndex(1)).setValues(yVals2);
							((BarData) barChart.getData()).notifyDataChanged();
							barChart.notifyDataSetChanged();
						}else {
							// Green for present and red for absent, the same colours the pie chart
							// uses for Attended and Absent.
							BarDataSet barDataSet1 = new BarDataSet(yVals1, "Total Present Days");
							barDataSet1.setColor(Color.rgb(160, 197, 88));

						BarDataSet barDataSet2 = new BarDataSet(yVals2, "Total Absent Days");
							barDataSet2.setColor(Color.rgb(210, 113, 113));
						ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
						dataSets.add(barDataSet1);
						dataSets.add(barDataSet2);

						BarData data = new BarData(dataSets);
						data.setValueTextSize(10f);
						data.setValueTextColor(Color.rgb(255, 255, 255));
						// This width is replaced by barWidth further down, which is the value used
						// when the bars are grouped.
						data.setBarWidth(0.50f);

						barChart.setData(data);

							// Runs at most once, and only when at least one month was parsed. The
							// last-index lookup uses AttendanceDate, whose size equals
							// AttendanceDateCopy's.
							for (int i = 0;i<1 && !AttendanceDateCopy.isEmpty(); i++) {
								// Same first and last year gives "JAN-MAR <year>"; otherwise both
								// years are shown, as "NOV <first year> - FEB <last year>".
								if(Year.get(i).equalsIgnoreCase(Year.get(Year.size()-1))){
									Smonth_Lmontn.setText(""+AttendanceDateCopy.get(0).toUpperCase()+"-" +""+AttendanceDateCopy.get(AttendanceDate.size()-1).toUpperCase()+ " "+""+Year.get(0));
								}
								else{
									Smonth_Lmontn.setText(""+AttendanceDateCopy.get(0).toUpperCase()+" " +""+Year.get(0)+" - "+""+AttendanceDateCopy.get(AttendanceDate.size()-1).toUpperCase()+  " "+""+Year.get(Year.size() - 1));

								}}
					// Values are drawn inside the bars, where the white value text set above stays
					// readable.
					barChart.setDrawValueAboveBar(false);



						XAxis xAxis = barChart.getXAxis();
						xAxis.setPosition(XAxis.XAxisPosition.TOP);
						xAxis.setTextColor(Color.RED);
						xAxis.setDrawGridLines(true);
					// A granularity of 1 keeps labels on whole indices, giving one label per month
					// group.
					xAxis.setGranularity(1f);
					xAxis.setLabelCount(7);
					xAxis.setValueFormatter(new IAxisValueFormatter() {
						@Override
						public String getFormattedValue(float value, AxisBase axis) {
								// Maps an axis position to its month label; the modulo wraps
								// positions past the end, so with 3 months the value 3 shows the
								// first month.
								return AttendanceDateCopy.get((int) value % AttendanceDateCopy.size());
						}


					});

					Legend legend = barChart.getLegend();
					legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
					legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
					legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
					legend.setDrawInside(false);
					legend.setForm(Legend.LegendForm.SQUARE);
					legend.setFormSize(8f);
					legend.setTextSize(10f);
					legend.setXEntrySpace(10f);
				}
								// (0.46 + 0.02) * 2 + 0.04 = 1.00, so each two-bar group fills
								// exactly one x unit. With the axis running from 0 to the month
								// count, groupBars(0, ...) places group k between k and k+1.
								float groupSpace = 0.04f;
								float barSpace = 0.02f;
								float barWidth = 0.46f;
						 		// Runs on both branches above, since the chart holds bar data by
						 		// this point.
						 		barChart.getBarData().setBarWidth(barWidth);
								barChart.getXAxis().setAxisMinimum(0);
								barChart.getXAxis().setAxisMaximum(AttendanceDateCopy.size());
						barChart.groupBars(0, groupSpace, barSpace);
						barChart.setHorizontalScrollBarEnabled(true);
						barChart.setVerticalScrollBarEnabled(true);
						barChart.setFitBars(true);
						barChart.invalidate();
						}

					} catch (JSONException e) {
						// Reached when the cleaned reply is not a JSON array; the progress dialog
						// was already hidden at the top of onResponse.
						e.printStackTrace();
						if (getActivity() != null)
							Toast.makeText(getActivity(),
									"Unable to load attendance details.",
									Toast.LENGTH_LONG).show();
					}

					}

				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or server error the dialog is hidden and the charts stay
						// empty, with no message to the user.
						VolleyLog.d(TAG, "Error: " + error.getMessage());

						hideProgressDialog();
					}

				}) {

			/**
			 * Builds the JSON request body
			 * */
			@Override
			public byte[] getBody() {

				// The Util values are read when Volley asks for the body, so they reflect the
				// state at send time, not at construction.
				Map<String, String> params = new HashMap<String, String>();
				params.put("SchoolID", Util.SchoolID);
				params.put("AcademicYear", Util.strAcademicYear);
				params.put("MonthYear", Util.selectedMonth_Year);
				params.put("ClassDivisionID", Util.strClassDivMappedID);
				params.put("StudentID", Util.STID);
				params.put("StudentIDs", null);
				params.put("StudentAttendanceTypeIDs", null);
				params.put("AttendanceDate", null);
				params.put("AttendanceTakenCount", null);
				params.put("UserID", null);
				// This command value selects the monthly graph data; the pie request uses the same
				// URL with "StudentAttendance".
				params.put("Command", "StudentAttendanceGraph");

				Log.v("requestpar", String.valueOf(params));

				// On Android, getBytes() encodes in UTF-8, which matches the declared content
				// type.
				return new JSONObject(params).toString().getBytes();

			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

		};

		// Both requests are queued under the same tag.
		AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
	}
	/**
	 * Requests the StudentAttendance command and expects an object whose "Table1" array holds the
	 * month's totals; the pie chart and the month label are filled from it.
	 */
	private void PieChart() {

		showProgressDialog();
		StringRequest strReq = new StringRequest(Request.Method.POST,
				Const.APPLICATION_HOST_URL + "/CourseAndTimeTable/MarkAttendence",

				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d(TAG, response.toString());

						hideProgressDialog();

						try {
							String school_info = response;
							String school_info1 = school_info.substring(1,
									school_info.length() - 1);
							// Unlike the bar-chart path, a "No details" reply is ignored here with
							// no toast.
							if (school_info1.toString().equalsIgnoreCase(
									"No details are available.")) {
							} else {

								String cleanString = school_info1.toString()
										.replaceAll("\\\\", "");

								Log.v("Gridview", cleanString);

								String responsestring = cleanString.toString();
								JSONObject student = new JSONObject(responsestring);
								// getJSONArray throws if "Table1" is missing, and the catch at the
								// end only logs it.
								JSONArray columnlist = student.getJSONArray("Table1");
								int total = columnlist.length();

								String TotalWorkingDays = null, TotalAttendeceDays = null, TotalAbsentDays = null,
										TotalNotTakenAttendance = null;

								// Each row overwrites the four totals, so the last row's values
								// remain. A row missing a key keeps the fields read before the
								// failing getString.
								for (int i = 0; i < total; i++) {
									try {
										JSONObject obj = columnlist
												.getJSONObject(i);

										TotalAttendeceDays = obj
												.getString("TotalAttendeceDays");

										TotalWorkingDays = obj
												.getString("TotalWorkingDays");
										TotalAbsentDays = obj
												.getString("TotalAbsentDays");
										TotalNotTakenAttendance = obj
												.getString("TotalNotTakenAttendance");


									} catch (JSONException e) {
										e.printStackTrace();
									}


								}
								Log.v("TotalAttendeceDays", "" + TotalAttendeceDays);
								Log.v("TotalAbsentDays", "" + TotalAbsentDays);
								Log.v("TotalWorkingDays", "" + TotalWorkingDays);
								Log.v("TotalNotTakenAttendance", "" + TotalNotTakenAttendance);
								// The same selected month that is sent as MonthYear, shown in
								// upper case.
								monthyear.setText(""+Util.selectedMonth_Year.toUpperCase());
								ArrayList<PieEntry> yEntrys = new ArrayList<>();
								// If no row supplied every total, the listener returns and the pie
								// chart is left empty.
								if (TotalWorkingDays == null || TotalAttendeceDays == null
										|| TotalAbsentDays == null || TotalNotTakenAttendance == null) {
									return;
								}
								Integer.valueOf(TotalWorkingDays);



								ArrayList<Integer> y3 = new ArrayList<>();
								ArrayList<String> xValues = new ArrayList<>();
								ArrayList<Integer> colors = new ArrayList<>();




								// Zero counts are left out so no empty slice is drawn. y3, xValues
								// and colors grow together, so colour k matches slice k; attended
								// 18, absent 0 and not taken 2 give two slices.
								if (!TotalAttendeceDays.equalsIgnoreCase("0")) {
									y3.add(Integer.valueOf(TotalAttendeceDays));
									xValues.add("Attended");
									colors.add(Color.rgb(160, 197, 88));
								}

								if (!TotalAbsentDays.equalsIgnoreCase("0")) {
									y3.add(Integer.valueOf(TotalAbsentDays));
									xValues.add("Absent");

									colors.add(Color.rgb(210, 113, 113));
								}if (!TotalNotTakenAttendance.equalsIgnoreCase("0")) {
							y3.add(Integer.valueOf(TotalNotTakenAttendance));
							xValues.add("Not Taken Attendance");
									colors.add(Color.rgb(244, 190, 65));
						}
								// Each count is paired with its label from the same index.
								for (int i = 0; i < y3.size(); i++) {
									yEntrys.add(new PieEntry(Float
											.parseFloat(String.valueOf(y3.get(i))), String.valueOf(xValues.get(i))));

								}
								Log.v("entries", String.valueOf(yEntrys));

								// The dataset label is a single space.
								PieDataSet dataSet = new PieDataSet(yEntrys," ");

								dataSet.setDrawIcons(false);

								dataSet.setSliceSpace(3f);
								dataSet.setSelectionShift(5f);

								dataSet.setColors(colors);


						PieData data1 = new PieData(dataSet);
						data1.setValueFormatter(new PercentFormatter());
						data1.setValueTextSize(9f);
						data1.setValueTextColor(Color.WHITE);
						pieChart.setData(data1);

						// Category names stay on the entries but are not drawn on the slices, so
						// only the percentages are shown.
						pieChart.setDrawSliceText(false);

						// Clears any slice selection left over from earlier data.
						pieChart.highlightValues(null);

						pieChart.invalidate();
								}

					} catch (JSONException e) {
					// Parse failures on this path are only logged, so the pie chart simply stays
					// empty.
					e.printStackTrace();
				}

			}
			},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Errors only log and hide the shared dialog.
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						hideProgressDialog();
					}

				}) {

			/**
			 * Builds the JSON request body
			 * */
			@Override
			public byte[] getBody() {

				Map<String, String> params = new HashMap<String, String>();
				params.put("SchoolID", Util.SchoolID);
				params.put("AcademicYear", Util.strAcademicYear);
				params.put("MonthYear", Util.selectedMonth_Year);
				params.put("ClassDivisionID", Util.strClassDivMappedID);
				params.put("StudentID", Util.STID);
				params.put("StudentIDs", null);
				params.put("StudentAttendanceTypeIDs", null);
				params.put("AttendanceDate", null);
				params.put("AttendanceTakenCount", null);
				params.put("UserID", null);
				// Differs from the bar-chart request only in this command value.
				params.put("Command", "StudentAttendance");

				Log.v("requestpar", String.valueOf(params));

				return new JSONObject(params).toString().getBytes();

			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

		};

		AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
	}




}
