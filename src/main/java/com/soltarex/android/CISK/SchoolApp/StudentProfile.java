/*
 * Fetches the logged-in student's details once and copies each field into Util's static fields.
 * Only after that does the tab bar swap profile fragments into one container. onCreate builds the
 * header from values already in Util (photo, name, code), wires the five tab labels to showTab,
 * and requests the details when a network is present. A fully parsed reply sets loaded and opens
 * the first tab; until then every tab tap is ignored. The edit icon lives in a static field shared
 * beyond this activity, which onDestroy clears when it still points here.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Student profile: loads the student's details into the Util student fields, then shows one of
 * five tabs (Student, Father, Mother, Address, Emergency) at a time in one container. The edit
 * icon is handed to the fragments through Util.viewprofile.
 */
public class StudentProfile extends NavigationActivity {
    private String TAG = StudentProfile.class.getSimpleName();
    private String tag_json_obj = "studentprofile_string";
    private ProgressDialog pDialog;
    private AlertDialog alt_Dialog;
    /**
     * A label's index in this array is the number showTab switches on, so the labels and the
     * switch cases must stay in the same order.
     */
    private TextView[] tabs;
    /**
     * -1 means no tab is shown yet, so the first showTab(0) is not skipped as a repeat.
     */
    private int currentTab = -1;
    /**
     * Set only after the reply parsed without error; until then showTab ignores every tap.
     */
    private boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentView = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_student_profile, null, false);
        contentView.addView(view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv_textLabel = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (Util.toolbarName == null) {
            tv_textLabel.setText("Student Profile");
        } else {
            tv_textLabel.setText(Util.toolbarName);
        }
        tv_textLabel.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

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

        ImageView imageView = (ImageView) view.findViewById(R.id.studentphoto);
        // Uses the first bitmap in Util.arrayimagenew when one exists; otherwise the layout's own
        // image stays.
        if (Util.arrayimagenew != null && Util.arrayimagenew.size() > 0) {
            imageView.setImageBitmap(Util.arrayimagenew.get(0));
        }
        ((TextView) view.findViewById(R.id.studentname)).setText(Util.name);
        ((TextView) view.findViewById(R.id.studentcode)).setText(Util.strCode);
        // Stored in a static field that outlives this activity; onDestroy drops it only if it
        // still refers to this screen's view.
        Util.viewprofile = (ImageView) view.findViewById(R.id.editprofile);

        tabs = new TextView[]{(TextView) view.findViewById(R.id.tab_student), (TextView) view.findViewById(R.id.tab_father),
                (TextView) view.findViewById(R.id.tab_mother), (TextView) view.findViewById(R.id.tab_address),
                (TextView) view.findViewById(R.id.tab_emergency)};
        for (int t = 0; t < tabs.length; t++) {
            // A final copy of the loop index, because the anonymous listener can capture only
            // final locals; each listener keeps its own tab number.
            final int tab = t;
            tabs[t].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }

        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {
            UserDetails();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
    }

    // Shows one tab's fragment in place of the previous one (only after the details are loaded)
    private void showTab(int tab) {
        // Taps before the details load, and taps on the tab already shown, do nothing, so no
        // duplicate fragment is committed.
        if (!loaded || tab == currentTab) {
            return;
        }
        Fragment fragment;
        switch (tab) {
            case 1:
                fragment = new FragmentFatherDetails();
                break;
            case 2:
                fragment = new FragmentMotherDetails();
                break;
            case 3:
                fragment = new FragmentGuardianDetails();
                break;
            case 4:
                fragment = new FragmentEmergencyDetails();
                break;
            default:
                // Index 0, and any value outside 1 to 4, opens FragmentUserDetails1.
                fragment = new FragmentUserDetails1();
        }
        // The pencil background is reapplied on every switch, whichever tab was shown before.
        Util.viewprofile.setBackgroundResource(R.drawable.pencil_circle);
        // FragmentMotherDetails is read-only and binds no listener to the edit icon
        Util.viewprofile.setVisibility(tab == 2 ? View.GONE : View.VISIBLE);
        for (int t = 0; t < tabs.length; t++) {
            // The selected label gets the first colour and all others the second, so exactly one
            // label looks active.
            tabs[t].setBackgroundColor(t == tab ? 0xFF1E88E5 : 0xFF90A4AE);
        }
        currentTab = tab;
        // replace removes the previous tab's fragment. commitAllowingStateLoss lets the switch
        // happen even when the reply arrives after the activity state was saved, in which case the
        // switch is not kept if the activity is restored.
        getFragmentManager().beginTransaction().replace(R.id.profile_container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // A newer StudentProfile may already have put its own icon in the static field, so it is
        // cleared only if it still points at this screen's icon.
        if (Util.viewprofile == findViewById(R.id.editprofile)) {
            Util.viewprofile = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the home icon, which onOptionsItemSelected treats like Back.
        getMenuInflater().inflate(R.menu.homeicon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.home_iocn) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Util.cisk_dashbord = true;
        // Back sets both dashboard flags before starting CiskDashboard; the profile flag is the
        // one other screens shown here do not set.
        Util.cisk_dashbord_profile = true;
        startActivity(new Intent(this, CiskDashboard.class));
        finish();
    }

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
     * Posts the student's id with user type STUD and copies the reply into Util's static fields,
     * which replaces those values for every later reader.
     */
    private void UserDetails() {
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/StudentInfo/UserDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                // The dialog is hidden first; a reply that arrives for a screen already finishing
                // is then dropped, so no fragment is committed into a closing activity.
                if (isFinishing()) {
                    return;
                }
                try {
                    // The reply is a quoted JSON string: the outer quotes are cut and all
                    // backslashes removed before it is parsed as an array.
                    String response1 = response.substring(1, response.length() - 1);
                    String st = response1.toString().replaceAll("\\\\", "");
                    JSONArray jsonArray = new JSONArray(st.toString());
                    final int count = jsonArray.length();
                    // Each row overwrites the same Util fields, so with several rows the last one
                    // wins. With zero rows nothing is copied, yet loaded is still set and the
                    // first tab opens with whatever Util already held.
                    for (int i = 0; i < count; i++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Util.uStudentName = jsonObject.getString("uStudentName");
                            Util.uStudentCode = jsonObject.getString("uStudentCode");
                            Util.uuClassName = jsonObject.getString("uuClassName");
                            Util.uHouseName = jsonObject.getString("uHouseName");
                            Util.uStudentDOB = jsonObject.getString("uStudentDOB");
                            Util.uStudPOB = jsonObject.getString("uStudPOB");
                            Util.StudGender = jsonObject.getString("StudGender");
                            Util.uStudGenderID = jsonObject.getString("uStudGenderID");
                            Util.uBloodGroup = jsonObject.getString("uBloodGroup");
                            Util.uBloodGroupID = jsonObject.getString("uBloodGroupID");
                            Util.uStudNationality = jsonObject.getString("uStudNationality");
                            Util.uStudNationalityID = jsonObject.getString("uStudNationalityID");
                            Util.uStudAdharNo = jsonObject.getString("uStudAdharNo");
                            Util.uStudPassport = jsonObject.getString("uStudPassport");
                            Util.MotherTounge = jsonObject.getString("MotherTounge");
                            Util.uContactMobile = jsonObject.getString("uContactMobile");
                            Util.uContactEmail = jsonObject.getString("uContactEmail");
                            Util.uContactEmailStudent = jsonObject.getString("uContactEmailStudent");
                            Util.uDropPickTransportationMode = jsonObject.getString("uDropPickTransportationMode");
                            Util.uDropTransportMode = jsonObject.getString("uDropTransportMode");
                            Util.DropModeId = jsonObject.getString("DropModeId");
                            // PickModeId alone is optional and becomes null when absent; any other
                            // missing key throws JSONException.
                            Util.PickModeId = jsonObject.optString("PickModeId", null);
                            Util.uPreAddress = jsonObject.getString("uPreAddress");
                            Util.uPreStreet = jsonObject.getString("uPreStreet");
                            Util.uPreArea = jsonObject.getString("uPreArea");
                            Util.uPreNearestLandmark = jsonObject.getString("uPreNearestLandmark");
                            Util.uPreCity = jsonObject.getString("uPreCity");
                            Util.uPrePincode = jsonObject.getString("uPrePincode");
                            Util.uPreDistrict = jsonObject.getString("uPreDistrict");
                            Util.uPreState = jsonObject.getString("uPreState");
                            Util.uPreCountry = jsonObject.getString("uPreCountry");
                            Util.uPerAddress = jsonObject.getString("uPerAddress");
                            Util.uPerStreet = jsonObject.getString("uPerStreet");
                            Util.uPerArea = jsonObject.getString("uPerArea");
                            Util.uPerNearestLandmark = jsonObject.getString("uPerNearestLandmark");
                            Util.uPerCity = jsonObject.getString("uPerCity");
                            Util.uPerPincode = jsonObject.getString("uPerPincode");
                            Util.uPerDistrict = jsonObject.getString("uPerDistrict");
                            Util.uPerState = jsonObject.getString("uPerState");
                            Util.uPerCountry = jsonObject.getString("uPerCountry");
                            Util.FatherFirstName = jsonObject.getString("FatherFirstName");
                            Util.FatherLastName = jsonObject.getString("FatherLastName");
                            Util.uFatherContactNo = jsonObject.getString("uFatherContactNo");
                            Util.uFatherEmail = jsonObject.getString("uFatherEmail");
                            Util.uFatherOccupation = jsonObject.getString("uFatherOccupation");
                            Util.uFatherNationality = jsonObject.getString("uFatherNationality");
                            Util.MotherFirstName = jsonObject.getString("MotherFirstName");
                            Util.MotherLastName = jsonObject.getString("MotherLastName");
                            Util.uMotherName = jsonObject.getString("uMotherName");
                            Util.uMotherContactNo = jsonObject.getString("uMotherContactNo");
                            Util.uMotherEmail = jsonObject.getString("uMotherEmail");
                            Util.uMotherOccupation = jsonObject.getString("uMotherOccupation");
                            Util.uMotherNationality = jsonObject.getString("uMotherNationality");
                            Util.uEmrgFFullName = jsonObject.getString("uEmrgFFullName");
                            Util.uEmrgFContactNo = jsonObject.getString("uEmrgFContactNo");
                            Util.RelationWithStudent = jsonObject.getString("RelationWithStudent");
                            Util.uEmrgSFullName = jsonObject.getString("uEmrgSFullName");
                            Util.uEmrgSContactNo = jsonObject.getString("uEmrgSContactNo");
                            Util.RelationWithStudentTwo = jsonObject.getString("RelationWithStudentTwo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Rethrown so one bad row aborts the whole load: the outer catch shows
                            // the retry toast and loaded stays false, leaving the tabs
                            // unresponsive. Fields copied before the failing key keep their new
                            // values.
                            throw e;
                        }
                    }
                    // Reached only when every row parsed, so the tabs open only on a complete
                    // reply.
                    loaded = true;
                    showTab(0);
                } catch (JSONException je) {
                    Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                    je.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                // After a network error loaded stays false, so the tabs never respond until the
                // screen is opened again.
                Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("UserID", Util.STID);
                // The id sent as UserID is Util.STID, typed as a student by STUD.
                parameters.put("UserTypeConst", "STUD");
                Log.v("requestpar", String.valueOf(parameters));
                return new JSONObject(parameters).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }
}
