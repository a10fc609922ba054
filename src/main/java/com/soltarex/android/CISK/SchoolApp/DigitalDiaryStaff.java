/*
 * Shows the digital diary entries of the logged-in staff member in a list and opens a tapped entry
 * in DigitalDiary_Details. onCreate inflates the list layout into NavigationActivity's frame and
 * clears the shared Util.arrayList. When a network is present, it posts one request whose body is
 * built from common keys plus the putParams hook. The reply refills Util.arrayList, which both
 * DiaryAdapter and the details screen read, so a row's list position is the only link between a
 * tap and its data. Leaving by Back or by opening an entry finishes this screen.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Digital diary list of a staff member (DigitalDairyStudent changes only the request for a
 * student). Rows are kept in Util.arrayList, which DigitalDiary_Details reads.
 */
public class DigitalDiaryStaff extends NavigationActivity {
    private String TAG = DigitalDiaryStaff.class.getSimpleName();
    /**
     * Tag under which the diary request is added to AppController's queue.
     */
    private String tag_json_obj = "DigitalDiary_string";
    private ListView list;
    private TextView text;
    private ProgressDialog pDialog;
    private AlertDialog alt_Dialog;
    /**
     * Bound once in onCreate; it reads Util.arrayList directly, so notifyDataSetChanged must
     * follow every change to that list.
     */
    private DiaryAdapter adpter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.digaital_diary_student, null, false);
        frameLayout.addView(contentView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // A non-null Util.toolbarName overrides the default title.
        if (Util.toolbarName == null) {
            toolbar_title.setText("Digital Diary");
        } else {
            toolbar_title.setText(Util.toolbarName);
        }
        toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        // The error dialog cannot be dismissed by touching outside it; its only button closes the
        // activity and ends the process.
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);
            }
        });

        list = (ListView) findViewById(R.id.listview);
        text = (TextView) findViewById(R.id.textView1);
        // Cleared before the adapter is attached, so rows left in the shared list by another
        // screen are not shown while the request is in flight.
        Util.arrayList.clear();
        adpter = new DiaryAdapter();
        list.setAdapter(adpter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDetails(position);
            }
        });
        findViewById(R.id.swipe).setEnabled(false); // the reused layout's pull-to-refresh is not used here

        // Without a network the request is never made, and the list stays empty behind the error
        // dialog.
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {
            DigitalDairyLogs();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
    }

    private void openDetails(int position) {
        // Hands the tapped row to DigitalDiary_Details through Util: its CommunicationUserID
        // parsed as an int and its list position. parseInt throws NumberFormatException if that id
        // is not numeric.
        Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrayList.get(position).getCommunicationUserID());
        Util.selectedpositionDigitalDiary = position;
        startActivity(new Intent(getApplicationContext(), DigitalDiary_Details.class));
        // finish() removes the list from the back stack, so the list and its request are rebuilt
        // the next time this screen starts.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The dashboard flag is set before CiskDashboard is started, so it is already in place
        // when that screen is created.
        Util.cisk_dashbord = true;
        startActivity(new Intent(this, CiskDashboard.class));
        finish();
    }

    private void showProgressDialog() {
        // Shows only for a live activity and only if not already showing; hideProgressDialog
        // mirrors this, so a late callback does not touch a finishing window.
        if (!isFinishing() && pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    // Request keys that differ between the staff and the student list
    protected void putParams(Map<String, String> params) {
        // The base list sends the staff member's STID as StaffID and asks for the staff diary.
        params.put("StaffID", Util.STID);
        params.put("Command", "GET_DEGITALDIARY_STAFF");
    }

    /**
     * Posts the diary query and rebuilds Util.arrayList from the reply; Volley delivers both
     * callbacks on the main thread, so views can be changed there.
     */
    private void DigitalDairyLogs() {
        showProgressDialog();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        try {
                            // The reply is a JSON string literal wrapping the data, so its first
                            // and last characters, the quotes, are cut off: "[...]" becomes [...].
                            String StringJson = response.substring(1, response.length() - 1);
                            // Cleared on each reply, so the rows always mirror the latest reply
                            // instead of being appended to earlier ones.
                            Util.arrayList.clear();
                            // When nothing matches, the server sends plain NO RECORD FOUND text
                            // instead of an array; that message is then shown in place of the
                            // list.
                            if (StringJson.toString().equalsIgnoreCase("NO RECORD FOUND")) {
                                text.setVisibility(View.VISIBLE);
                                text.setText("NO RECORD FOUND ");
                                list.setVisibility(View.GONE);
                            } else {
                                text.setVisibility(View.GONE);
                                list.setVisibility(View.VISIBLE);
                                // Removes every backslash, undoing the escaping of the inner
                                // quotes, e.g. [{\"Title\":...}] becomes [{"Title":...}].
                                String strLoginUser = StringJson.toString().replaceAll("\\\\", "");
                                JSONArray jsonarray = new JSONArray(strLoginUser.toString());
                                for (int i = 0; i < jsonarray.length(); ++i) {
                                    // A row missing any required key is skipped by this inner
                                    // catch, and the remaining rows are still added. ReadOn alone
                                    // is optional and defaults to the text null.
                                    try {
                                        JSONObject row = jsonarray.getJSONObject(i);
                                        // The running number is size()+1 taken before the add, so
                                        // rows are numbered 1, 2, 3 in reply order; the adapter
                                        // picks the background colour from it.
                                        Util.arrayList.add(new SearchClassForDigitalDiary(row.getString("CommunicationUserID"),
                                                row.getString("AttachmentID"), row.getString("Title"), row.getString("Message"),
                                                row.getString("Source"), row.getString("CreatedOn"), row.getString("IsStar"),
                                                row.getString("SubjectName"), row.getString("Attachment"), Util.arrayList.size() + 1,
                                                row.optString("ReadOn", "null"), row.getString("VideoURL")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (JSONException jex) {
                            // Reached only when the text is not a JSON array; the list stays empty
                            // and the user is asked to retry.
                            Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                            jex.printStackTrace();
                        }
                        // Runs on every reply path, so the adapter redraws after the list was
                        // cleared, even when parsing failed.
                        adpter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error leaves Util.arrayList as onCreate cleared it, so the
                // list stays empty.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Common body for both diary lists; keys given no value here are sent as null.
                Map<String, String> params = new HashMap<String, String>();
                params.put("DigitalDiaryID", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("StaffID", null);
                params.put("ClassDivisionID", null);
                params.put("StudentID", null);
                params.put("SubjectID", null);
                params.put("ImageName", null);
                params.put("Title", null);
                params.put("Description", null);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("Source", "DigitalDiary");
                params.put("UserID", Util.strUserID);
                // Called last, so the hook can replace StaffID, ClassDivisionID or StudentID and
                // supply its own Command.
                putParams(params);
                Log.v("requestpar", String.valueOf(params));
                // The map becomes a JSON object body, which matches the content type declared
                // below.
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Reads Util.arrayList on every call instead of keeping its own copy, so the activity's
     * notifyDataSetChanged calls are what keep it current.
     */
    public class DiaryAdapter extends BaseAdapter {

        public int getCount() {
            return Util.arrayList.size();
        }

        public Object getItem(int position) {
            return Util.arrayList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // History and star icons are hidden once per inflated view; recycled views keep that
            // state, so only the fields that vary per row are set below.
            if (convertView == null) {
                convertView = LayoutInflater.from(DigitalDiaryStaff.this).inflate(R.layout.home_work_row, parent, false);
                convertView.findViewById(R.id.img_history).setVisibility(View.GONE);
                convertView.findViewById(R.id.starimg).setVisibility(View.GONE);
            }
            SearchClassForDigitalDiary row = Util.arrayList.get(position);
            ((TextView) convertView.findViewById(R.id.subjexttxt)).setText(row.getSubjectName());
            ((TextView) convertView.findViewById(R.id.titletxt)).setText(Html.fromHtml(row.getTitle()));
            ((TextView) convertView.findViewById(R.id.dectxt)).setText(Html.fromHtml(row.getMessage()));
            // The literal text null from the server marks a row with no attachment, or one not yet
            // read. The ReadOn default given by optString reuses that same marker.
            convertView.findViewById(R.id.attchimg).setVisibility(row.getAttachmentID().equalsIgnoreCase("null") ? View.GONE : View.VISIBLE);
            ((CardView) convertView.findViewById(R.id.cardview)).setCardBackgroundColor(getResources().getColor(
                    row.getReadOn().equalsIgnoreCase("null") ? R.color.white : R.color.cardBack));
            LinearLayout layoutDigitalDiary = (LinearLayout) convertView.findViewById(R.id.layoutDigitalDiary);
            // Background cycles by row number: 1 gives orange, 2 green, 3 blue, and 4 orange
            // again.
            if (row.getNumber() % 3 == 0) {
                layoutDigitalDiary.setBackgroundResource(R.drawable.blue_bg);
            } else if (row.getNumber() % 3 == 2) {
                layoutDigitalDiary.setBackgroundResource(R.drawable.green_bg);
            } else {
                layoutDigitalDiary.setBackgroundResource(R.drawable.ornage_bg);
            }
            try {
                // CreatedOn must begin with year-month-day hour:minute. The row then shows the
                // day, the short month in upper case, the year and a 12-hour time. If the text
                // does not parse, the date views are left unchanged.
                Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(row.getCreatedOn());
                ((TextView) convertView.findViewById(R.id.dayDD)).setText(new SimpleDateFormat("d", Locale.US).format(d));
                ((TextView) convertView.findViewById(R.id.monthDD)).setText(new SimpleDateFormat("MMM", Locale.US).format(d).toUpperCase());
                ((TextView) convertView.findViewById(R.id.yearDD)).setText(new SimpleDateFormat("yyyy", Locale.US).format(d));
                ((TextView) convertView.findViewById(R.id.timeDD)).setText(new SimpleDateFormat("hh:mm a", Locale.US).format(d));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
