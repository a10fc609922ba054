/*
 * Shows and edits a student's two emergency contacts. onCreateView fills the name, mobile and
 * relation fields from static values in Util. It also attaches a click listener to the shared
 * Util.viewprofile view, which switches between a view mode and an edit mode through the flag
 * field. The first click unlocks the fields. The next click validates the first name, first mobile
 * and relation, locks the fields, copies all six values back into Util and calls
 * UpdateStudentInfo. That method posts the Util values as JSON with Volley, and its callbacks hide
 * the progress dialog, read the ACK reply and set flag back to false.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentEmergencyDetails extends Fragment {
    EditText name;
    EditText namesecond;
    EditText mobile;
    EditText mobilesecond;


    TextView emergencycon1;
    TextView emergencycon2;
    TextView nodetails1;
    TextView nodetails2;

    LinearLayout mobilehint;
    LinearLayout namehint;
    int i = 2;

    private AlertDialog alt_Dialog;
    private ProgressDialog pDialog;
    private String TAG = "FragmentFatherDetails";
    private String tag_json_obj = "edit_profile_string";
    /**
     * flag is false in view mode and true in edit mode. onCreateView resets it, the first click of
     * Util.viewprofile sets it, and the request callbacks clear it after an update attempt.
     */
    Boolean flag = false;
    /**
     * Holds the ACK value of the last object in the reply array. Because it is a field, a reply
     * with an empty array leaves the value from an earlier reply in place.
     */
    private String res;

    private CardView nameCardView;
    private CardView mobileCardView;
    private CardView emailCardView;
    private CardView divisionCardView;
    private CardView classCardView;
    private CardView dobCardView;
    private CardView genderCardView;
    private CardView stateCardView;

    private CardView nameCardViewfirst;
    private CardView mobileCardViewfirst;
    private CardView emailCardViewfirst;
    private CardView divisionCardViewfirst;
    private CardView classCardViewfirst;
    private CardView dobCardViewfirst;
    private CardView genderCardViewfirst;
    private CardView stateCardViewfirst;

    EditText namefirst;
    LinearLayout namehintfirst;
    LinearLayout mobilehintfirst;
    EditText relation;
    EditText relationtwo;
    LinearLayout relationhint;
    LinearLayout relationtwohint;
    /**
     * Snapshots of the field texts taken at each click of Util.viewprofile; name1 and mobile1
     * drive the validation.
     */
    String relationfirst, relationftwo;
    String name1;
    String mobile1;
    String namesecondS;
    String mobileseconds;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_emergency_details_new, container, false);
        // Each new view starts in view mode, so the first click after creation always enters edit
        // mode rather than sending.
        flag = false;
        name = (EditText)rootView.findViewById(R.id.name1);
        namesecond = (EditText)rootView.findViewById(R.id.namesecond);
        mobile = (EditText)rootView.findViewById(R.id.mobile);
        mobilesecond = (EditText)rootView.findViewById(R.id.mobilesecond);
        namehint = (LinearLayout) rootView.findViewById(R.id.namehint);
        mobilehint = (LinearLayout) rootView.findViewById(R.id.mobilehint);
        emergencycon1 = (TextView)rootView.findViewById(R.id.emergencycon1text);
        emergencycon2 = (TextView)rootView.findViewById(R.id.emergencycon2text);
        // The headings and the no-details labels use the medium font, while the input fields below
        // use the light one.
        emergencycon1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
        emergencycon2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
        nodetails1 = (TextView)rootView.findViewById(R.id.nodetails1);
        nodetails2 = (TextView)rootView.findViewById(R.id.nodetails2);
        nodetails1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
        nodetails2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
        // Server values can arrive as the literal text "null". That text and an empty string both
        // clear the field, while a null reference leaves the layout's own text untouched.
        if(Util.uEmrgFFullName != null) {
            if (!Util.uEmrgFFullName.isEmpty()&&!Util.uEmrgFFullName.equalsIgnoreCase("null")) {
                name.setText(Util.uEmrgFFullName);

            }else {
                name.getText().clear();

            }
        }
        if(Util.uEmrgSFullName != null) {
            if (!Util.uEmrgSFullName.isEmpty()&&!Util.uEmrgSFullName.equalsIgnoreCase("null")) {
                namesecond.setText(Util.uEmrgSFullName);

            }else {
                namesecond.getText().clear();

            }
        }
        name.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        namesecond.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));

        mobile.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        mobilesecond.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        // Created once per view and shown only while an update request is in flight; it cannot be
        // cancelled by the user.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        alt_Dialog = new AlertDialog.Builder(getActivity()).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        // Pressing OK finishes the host activity and then ends the whole process with
        // System.exit(0).
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                System.exit(0);
            }
        });
        // namefirst is looked up with the same id as name, so it is also filled from
        // uEmrgFFullName, and its text is what namesecondS captures on each click.
        namefirst = (EditText) rootView.findViewById(R.id.name1);
        relation = (EditText)rootView.findViewById(R.id.relation);
        relationtwo = (EditText)rootView.findViewById(R.id.relationtwo);


        namehintfirst = (LinearLayout) rootView.findViewById(R.id.namehintfirst);
        mobilehintfirst = (LinearLayout) rootView.findViewById(R.id.mobilehintfirst);

        relationhint = (LinearLayout) rootView.findViewById(R.id.relationhint);
        relationtwohint = (LinearLayout) rootView.findViewById(R.id.relationtwohint);

        if(Util.uEmrgFFullName != null) {
            if (!Util.uEmrgFFullName.isEmpty()&&!Util.uEmrgFFullName.equalsIgnoreCase("null")) {
                namefirst.setText(Util.uEmrgFFullName);

            }else {
                namefirst.getText().clear();

            }
        }
        if(Util.uEmrgSContactNo != null) {
            if (!Util.uEmrgSContactNo.isEmpty()&&!Util.uEmrgSContactNo.equalsIgnoreCase("null")) {
                mobilesecond.setText(Util.uEmrgSContactNo);

            }else {
                mobilesecond.getText().clear();

            }
        }
        if(Util.uEmrgFContactNo != null) {
            if (!Util.uEmrgFContactNo.isEmpty()&&!Util.uEmrgFContactNo.equalsIgnoreCase("null")) {
                mobile.setText(Util.uEmrgFContactNo);

            }else {
                mobile.getText().clear();

            }
        }
        // Unlike the name and mobile fields, an empty or "null" relation is not cleared; the field
        // instead gets an "Enter Relation" hint.
        if(Util.RelationWithStudent != null) {
            if (!Util.RelationWithStudent.isEmpty()&&!Util.RelationWithStudent.equalsIgnoreCase("null")) {
                relation.setText(Util.RelationWithStudent);

            }else {
                relation.setHint("Enter Relation");

            }
        }
        if(Util.RelationWithStudentTwo != null) {
            if (!Util.RelationWithStudentTwo.isEmpty()&&!Util.RelationWithStudentTwo.equalsIgnoreCase("null")) {
                relationtwo.setText(Util.RelationWithStudentTwo);

            }else {
                relationtwo.setHint("Enter Relation");

            }
        }
        namefirst.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        relation.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        relationtwo.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));

        // Start every field with no error mark; setError(null) removes both the message and the
        // error icon.
        name.setError(null);
        namesecond.setError(null);
        mobile.setError(null);
        mobilesecond.setError(null);
        relation.setError(null);
        relationtwo.setError(null);


        // setOnClickListener replaces any earlier listener on Util.viewprofile, so clicks are
        // handled by the most recently created view of this fragment.
        Util.viewprofile.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {

                // All texts are read on every click, but they only matter in edit mode, where they
                // are checked below.
                name1 = name.getText().toString();
                mobile1 = mobile.getText().toString();
                mobileseconds = mobilesecond.getText().toString();
                namesecondS = namefirst.getText().toString();
                relationfirst = relation.getText().toString();
                relationftwo = relationtwo.getText().toString();

                // Entering edit mode unlocks every field, hides the no-details labels, shows the
                // hint rows and switches the icon to the check mark. Nothing is validated or sent
                // on this click.
                if (flag==false) {

                    name.setEnabled(true);
                    mobile.setEnabled(true);
                    mobilesecond.setEnabled(true);
                    namesecond.setEnabled(true);
                    namefirst.setEnabled(true);
                    relation.setEnabled(true);
                    relationtwo.setEnabled(true);
                    nodetails2.setVisibility(View.GONE);
                    nodetails1.setVisibility(View.GONE);
                    Util.viewprofile.setBackgroundResource(R.drawable.checkbox_marked_circle);
                    i++;
                    namehint.setVisibility(View.VISIBLE);
                    mobilehint.setVisibility(View.VISIBLE);
                    namehintfirst.setVisibility(View.VISIBLE);
                    relationhint.setVisibility(View.VISIBLE);
                    relationtwohint.setVisibility(View.VISIBLE);
                    mobilehintfirst.setVisibility(View.VISIBLE);
                    flag = true;

                } else {
                    // Checks run in order: the first name must be non-empty and not "null", then
                    // the trimmed first mobile must pass isValidPone, then the relation check.
                    // Each failure marks only that field and leaves flag true, so the user can
                    // correct it and click again.
                    if (!(name1.equals("")) && name1.length() != 0 && !name1.equals("null")) {
                        if (!isValidPone(mobile1.toString().trim())) {
                            mobile.setError("Please Enter Valid Mobile Number");}
                        else if (!(relation.equals("")) && relation.length() != 0 && !relation.equals("null")) {
                            // Once every check has passed, the fields are locked, the hints hidden
                            // and the pencil icon restored, but flag stays true until a request
                            // callback resets it.
                            Util.viewprofile.setBackgroundResource(R.drawable.pencil_circle);
                            name.setEnabled(false);
                            namesecond.setEnabled(false);
                            mobile.setEnabled(false);
                            namefirst.setEnabled(false);
                            mobilesecond.setEnabled(false);
                            relation.setEnabled(false);
                            relationtwo.setEnabled(false);
                            namehint.setVisibility(View.GONE);
                            mobilehint.setVisibility(View.GONE);
                            namehintfirst.setVisibility(View.GONE);
                            relationhint.setVisibility(View.GONE);
                            relationtwohint.setVisibility(View.GONE);
                            mobilehintfirst.setVisibility(View.GONE);
                            i++;
                            // Util must be written before UpdateStudentInfo runs, because its
                            // getBody reads these static values and not the fields.
                            Util.uEmrgFFullName = name.getText().toString();
                            Util.uEmrgSFullName = namesecond.getText().toString();
                            Util.RelationWithStudent = relation.getText().toString();
                            Util.RelationWithStudentTwo = relationtwo.getText().toString();
                            Util.uEmrgFContactNo = mobile.getText().toString();
                            Util.uEmrgSContactNo = mobilesecond.getText().toString();
                            UpdateStudentInfo();
                        }else{
                            relation.setError("Please Enter Relation");
                        }
                    } else {
                        name.setError("Please Enter Name");
                    }
                }

            }
        });


        return rootView;
    }

    private boolean isValidEmail(String email) {
        Pattern pattern;
        Matcher matcher;

        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }
    /**
     * Accepts an optional prefix, then exactly ten digits starting with 6, 7, 8 or 9. The prefix
     * is either 91 after "+" or up to two zeros, optionally followed by a dash with spaces around
     * it, or else a single 0. For example, 9876543210, 09876543210, 0091-9876543210 and +91 -
     * 9876543210 match, while 5876543210 and 987654321 fail.
     */
    private boolean isValidPone(String Phoneno) {
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "^(?:(?:\\+|0{0,2})91(\\s*[\\-]\\s*)?|[0]?)?[6789]\\d{9}$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(Phoneno);
        return matcher.matches();
    }
    /**
     * Accepts six digits with a non-zero first digit: 560001 passes, while 056001 and 56001 fail.
     * The pattern is compiled again on each call.
     */
    private boolean isValidPinCode(String code) {
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "^[1-9][0-9]{5}$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(code);
        return matcher.matches();
    }
    /**
     * Shows the dialog only while the fragment is attached to an activity that is not finishing,
     * and never calls show on a dialog already showing.
     */
    private void showProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    /**
     * Uses the same guard for dismissing, so a callback that arrives after the activity has gone
     * leaves the dialog as it is.
     */
    private void hideProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Posts the emergency contacts to the UpdateEmergencyContactInfo endpoint under
     * Const.APPLICATION_HOST_URL. The progress dialog opens first, and each callback closes it and
     * returns flag to false.
     */
    private void UpdateStudentInfo() {

        showProgressDialog();
        StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/StudentInfo/UpdateEmergencyContactInfo",
                new Response.Listener<String>() {

                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        try {
                            // The reply is a JSON array sent inside a string, so its first and
                            // last characters (the quotes of a quoted string) are dropped. In the
                            // other branch every backslash is removed, so
                            // "[{\"ACK\":\"UPDATESUCESSFULLY\"}]" becomes
                            // [{"ACK":"UPDATESUCESSFULLY"}].
                            String unquoted = response.substring(1, response.length() - 1);
                            if(unquoted.toString().equalsIgnoreCase("Invalide School Code"))
                            {
                                Toast.makeText(getActivity(), "Invalide School Code", Toast.LENGTH_LONG).show();
                            }
                            else {
                                String correct = unquoted.toString().replaceAll("\\\\", "");
                                Log.v("Response student update", correct);
                                JSONArray arrayz = new JSONArray(correct.toString());
                                // Each object's ACK overwrites res, so only the last object's
                                // value decides the message. An object without ACK is logged and
                                // skipped without stopping the loop.
                                for (int ii = 0, count = arrayz.length(); ii < count; ii++) {
                                    try {
                                        JSONObject jsonObject = arrayz.getJSONObject(ii);
                                        res = jsonObject.getString("ACK");


                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                // The success toast needs this exact ACK text, compared without
                                // case. Any other ACK ends edit mode silently, with flag cleared
                                // by the next line.
                                if ("UPDATESUCESSFULLY".equalsIgnoreCase(res)) {
                                    flag = false;
                                    Toast.makeText(getActivity(), "Emergency Contacts Updated Successfully", Toast.LENGTH_LONG).show();
                                }
                                flag = false;
                            }
                        } catch (JSONException e) {
                            // A reply that does not parse as a JSON array also returns to view
                            // mode and asks the user to retry.
                            flag = false;
                            Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();

                            e.printStackTrace();
                        }


                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, ("Error: " + error.getMessage()));
                        hideProgressDialog();
                        flag = false;
                        Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                        try {
                            VolleyLog.d(TAG, ("Error: " + error.getMessage()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }) {


            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> requestpar = new HashMap<String, String>();
                requestpar.put("StudentID", Util.STID);
                requestpar.put("EmrgFFullName", Util.uEmrgFFullName);
                requestpar.put("EmrgFAddress", null);
                requestpar.put("EmrgFCity", null);
                requestpar.put("EmrgFState", null);
                requestpar.put("EmrgFPin", null);
                requestpar.put("EmrgFCountry", null);
                requestpar.put("EmrgFContactNo", Util.uEmrgFContactNo);
                requestpar.put("EmrgFEmail", null);
                requestpar.put("RelationOfStudentW1", Util.RelationWithStudent);
                requestpar.put("RelationOfStudentW2", Util.RelationWithStudentTwo);
                requestpar.put("EmrgSFullName",  Util.uEmrgSFullName);
                requestpar.put("EmrgSAddress", null);
                requestpar.put("EmrgSCity", null);
                requestpar.put("EmrgSState", null);
                requestpar.put("EmrgSPin", null);
                requestpar.put("EmrgSCountry", null);
                requestpar.put("EmrgSContactNo", Util.uEmrgSContactNo);
                requestpar.put("EmrgSEmail", null);
                requestpar.put("UserID", Util.UserID);

                Log.v("requestpar", String.valueOf(requestpar));

                JSONObject jsonRequestNew = new JSONObject(requestpar);

                // getBytes uses the platform default charset, which is UTF-8 on Android, matching
                // the charset declared in getBodyContentType.
                return jsonRequestNew.toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }


        }
                // The request is then queued under tag_json_obj; Volley runs it off the main
                // thread and delivers both callbacks on the main thread.
                ;

// Adding request to request queue
        AppController.getInstance()  .addToRequestQueue(jsonArrayRequest, tag_json_obj);


    }
}
