/*
 * Shows a staff member's present address (city, address, country, pincode and state) held in
 * static Util fields, and lets the user edit it and post the changes to the server. onCreateView
 * fills five EditTexts from Util. It then attaches a click listener to the shared
 * Util.viewprofilestaff button, which switches between entering edit mode and a validate-and-save
 * step, tracked by flag. A valid save copies the fields back into Util before calling
 * UpdateStudentInfo, because its getBody reads those same Util fields when Volley builds the
 * request. The response callback strips and unescapes the reply, reads its ACK value and toasts
 * the outcome.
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

/**
 * This is Fragment of Contact details
 */

public class FragmentContactDetailsStaff extends Fragment {
    /**
     * Field mapping as filled in onCreateView: divisionfirst shows Util.sPreCity, class1first
     * sPreAddress, dobfirst sPreCountry, genderfirst sPrePincode and statefirst sPreState.
     */
    EditText divisionfirst, class1first, dobfirst, genderfirst,statefirst;

    /**
     * cityfirst, addressfirst, state1first, countryfirst and pinfirst are re-read from the
     * EditTexts on every click of the edit button, before either branch runs.
     */
    String mobile1, email1,countryfirst,pinfirst,cityfirst,addressfirst, state1first;
    String country, city, address, pin, state1;
    /**
     * false means view mode, so the next click enables editing. True means the fields are editable
     * and the next click validates and saves. The response handler sets it back to false.
     */
    Boolean flag = false;
    private AlertDialog alt_Dialog;
    /**
     * The hint rows are visible only while editing: the edit branch shows them and a successful
     * save hides them.
     */
    LinearLayout linearprofirst,divisionhintfirst, class1hintfirst, dobhintfirst, genderhintfirst,statehintfirst;
    private CardView divisionCardViewfirst, classCardViewfirst, dobCardViewfirst, genderCardViewfirst,stateCardViewfirst;

    int editCount = 2;
    private ProgressDialog pDialog;
    private String TAG = "FragmentFatherDetails";

    /**
     * Tag under which the request is added to the AppController queue.
     */
    private String tag_json_obj = "edit_profile_string";
    TextView nodetails;
    /**
     * Holds the ACK string from the last array element that yielded one, or null if none did.
     */
    private String res;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_contactdetails_staff_new, container, false);
        // Resetting here makes every newly created view start in view mode, whatever state an
        // earlier view was left in.
        flag = false;
        nodetails = (TextView) rootView.findViewById(R.id.nodetails);
        divisionfirst = (EditText) rootView.findViewById(R.id.divisionfirst);
        class1first = (EditText) rootView.findViewById(R.id.class1first);
        dobfirst = (EditText) rootView.findViewById(R.id.dobfirst);
        genderfirst = (EditText) rootView.findViewById(R.id.genderfirst);
        statefirst = (EditText) rootView.findViewById(R.id.statefirst);

        divisionhintfirst=(LinearLayout) rootView.findViewById(R.id.divisionhintfirst);
        class1hintfirst=(LinearLayout) rootView.findViewById(R.id.class1hintfirst);
        dobhintfirst=(LinearLayout) rootView.findViewById(R.id.dobhintfirst);
        genderhintfirst=(LinearLayout) rootView.findViewById(R.id.genderhintfirst);
        statehintfirst=(LinearLayout) rootView.findViewById(R.id.statehintfirst);
        // Each call loads the same asset font separately, so the five fields and nodetails all use
        // the light OpenSans face.
        divisionfirst.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "OpenSans-Light_0.ttf"));
        class1first.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "OpenSans-Light_0.ttf"));
        dobfirst.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "OpenSans-Light_0.ttf"));
        genderfirst.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "OpenSans-Light_0.ttf"));
        statefirst.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "OpenSans-Light_0.ttf"));
        nodetails.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "OpenSans-Light_0.ttf"));

        // A value is shown only if it is non-null, non-empty and not the text "null" in any case,
        // so "NULL" leaves the field blank.
        if (Util.sPreCity != null) {
            if (!Util.sPreCity.isEmpty() && !Util.sPreCity.equalsIgnoreCase("null")) {
                divisionfirst.setText(Util.sPreCity);
            }
        }

        if (Util.sPreAddress != null) {
            if (!Util.sPreAddress.isEmpty() && !Util.sPreAddress.equalsIgnoreCase("null")) {
                class1first.setText(Util.sPreAddress);
            }
        }

        if (Util.sPreCountry != null) {
            if (!Util.sPreCountry.isEmpty() && !Util.sPreCountry.equalsIgnoreCase("null")) {
                dobfirst.setText(Util.sPreCountry);
            }
        }

        if (Util.sPrePincode != null) {
            if (!Util.sPrePincode.isEmpty() && !Util.sPrePincode.equalsIgnoreCase("null")) {
                genderfirst.setText(Util.sPrePincode);
            }
        }

        if (Util.sPreState != null) {
            if (!Util.sPreState.isEmpty() && !Util.sPreState.equalsIgnoreCase("null")) {
                statefirst.setText(Util.sPreState);
            }
        }
        // The progress dialog cannot be cancelled, so it stays up until a Volley callback hides
        // it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        alt_Dialog = new AlertDialog.Builder(getActivity()).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");

        alt_Dialog.setIcon(R.drawable.error);
        // OK finishes the activity and then ends the whole process with System.exit(0).
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                System.exit(0);
            }
        }); // Setting OK Button

        /* INITIALIZATIONS */
        divisionfirst.setError(null);
        // Clears any error icons on the fields so a fresh view shows none.
        class1first.setError(null);
        statefirst.setError(null);
        dobfirst.setError(null);
        genderfirst.setError(null);

        // Toggles between editing the fields and validating/saving them
        Util.viewprofilestaff.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                cityfirst = divisionfirst.getText().toString();
                addressfirst = class1first.getText().toString();
                state1first = statefirst.getText().toString();
                countryfirst = dobfirst.getText().toString();
                pinfirst = genderfirst.getText().toString();

                // Fields are checked in a fixed order: city, state, country, pincode, address.
                // Only the first failing field gets an error on each click, and nothing is saved
                // until all of them pass.
                if (flag) {
                    // A value counts as missing if it is empty or exactly "null". This check is
                    // case-sensitive, unlike the case-insensitive test used when loading.
                    if (cityfirst.equals("") || cityfirst.length() == 0
                            || cityfirst.equals("null")) {
                        divisionfirst.setError("Please Enter Valid City");
                    }
                    else if (state1first.equals("") || state1first.length() == 0
                            || state1first.equals("null")) {
                        statefirst.setError("Please Enter Valid State");
                    }
                    else if (!(countryfirst.equals("") || countryfirst.length() == 0
                            || countryfirst.equals("null"))) {

                        // Example: "560001" passes, "056001" fails on its leading zero, and
                        // "56001" fails for having only five digits.
                        if (!isValidPinCode(pinfirst.toString().trim())) {
                            genderfirst.setError("Please Enter Valid Pincode");
                        }
                        else if ((addressfirst.equals("") || addressfirst.length() == 0
                                || addressfirst.equals("null"))) {
                            class1first.setError("Please Enter Valid Address");
                        } else {
                            // Save path: lock the fields, hide the hints, then write the values
                            // into Util. The Util writes must come before UpdateStudentInfo,
                            // because getBody sends Util's values rather than reading the
                            // EditTexts.
                            Util.viewprofilestaff.setBackgroundResource(R.drawable.pencil_circle);
                            divisionfirst.setEnabled(false);
                            class1first.setEnabled(false);
                            statefirst.setEnabled(false);
                            dobfirst.setEnabled(false);
                            genderfirst.setEnabled(false);
                            divisionhintfirst.setVisibility(View.GONE);
                            class1hintfirst.setVisibility(View.GONE);
                            dobhintfirst.setVisibility(View.GONE);
                            genderhintfirst.setVisibility(View.GONE);
                            statehintfirst.setVisibility(View.GONE);
                            editCount++;
                            Util.sPreAddress = class1first.getText().toString();
                            Util.sPreCity = divisionfirst.getText().toString();
                            Util.sPrePincode = genderfirst.getText().toString();
                            Util.sPreState = statefirst.getText().toString();
                            Util.sPreCountry = dobfirst.getText().toString();
                            // flag is still true at this point. It only becomes false when a
                            // response arrives, so a click before then runs validation again.
                            UpdateStudentInfo();
                        }

                    } else

                    {
                        dobfirst.setError("Please Enter Valid Country");
                    }

                } else {

                    // Edit mode: unlock all five fields, show their hints, switch the button to
                    // the checkmark icon and arm flag so the next click validates.
                    divisionfirst.setEnabled(true);
                    class1first.setEnabled(true);
                    statefirst.setEnabled(true);
                    dobfirst.setEnabled(true);
                    genderfirst.setEnabled(true);
                    // nodetails is hidden on entering edit mode and nothing in this fragment makes
                    // it visible again.
                    nodetails.setVisibility(View.GONE);
                    Util.viewprofilestaff.setBackgroundResource(R.drawable.checkbox_marked_circle);
                    editCount++;
                    divisionhintfirst.setVisibility(View.VISIBLE);
                    class1hintfirst.setVisibility(View.VISIBLE);
                    dobhintfirst.setVisibility(View.VISIBLE);
                    genderhintfirst.setVisibility(View.VISIBLE);
                    statehintfirst.setVisibility(View.VISIBLE);
                    flag = true;

                }
            }

            private boolean isValidEmail(String email) {
                String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
                Pattern pattern = Pattern.compile(EMAIL_PATTERN);
                Matcher matcher = pattern.matcher(email);
                return matcher.matches();
            }

            // Requires exactly six digits with a first digit from 1 to 9. The whole string must
            // match because of the ^ and $ anchors and matches().
            private boolean isValidPinCode(String pin2) {
                String PINCODE_PATTERN = "^[1-9][0-9]{5}$";
                Pattern pattern = Pattern.compile(PINCODE_PATTERN);
                Matcher matcher = pattern.matcher(pin2);
                return matcher.matches();
            }
        });

        return rootView;
    }

    /**
     * Both dialog helpers do nothing when the fragment has no activity or the activity is
     * finishing, since showing or dismissing a dialog then can fail. They also check isShowing so
     * repeated calls are harmless.
     */
    private void showProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (pDialog != null) {
                if (!pDialog.isShowing())
                    pDialog.show();
            }
        }
    }

    private void hideProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (pDialog != null) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        }
    }

    // Volley Post method

    private void UpdateStudentInfo() {
        showProgressDialog();
        // POSTs to the UpdateAddressInfo endpoint under Const.APPLICATION_HOST_URL. The body is
        // the JSON built in getBody.
        String url = Const.APPLICATION_HOST_URL + "/StudentInfo/UpdateAddressInfo";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @RequiresApi(api = Build.VERSION_CODES.M)

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {
                    // Strip the surrounding quotes of the returned string
                    String tempresult = response.substring(1,
                            response.length() - 1);
                    // This branch only shows a toast and does not reset flag, so the fields stay
                    // locked and the next click validates again.
                    if (tempresult.toString().equalsIgnoreCase("Invalide School Code")) {
                        Toast.makeText(getActivity(), "Invalide School Code", Toast.LENGTH_LONG).show();
                    } else {
                        String result = tempresult.toString().replaceAll("\\\\", "");
                        Log.v("Response student update", result);

                        JSONArray jObj = new JSONArray(result.toString());
                        res = null;
                        int length = jObj.length();
                        // An element that has no ACK key throws inside the inner try. The loop
                        // then skips it and keeps the earlier value of res.
                        for (int i = 0; i < length; i++) {

                            try {
                                JSONObject jsonObject = jObj.getJSONObject(i);
                                res = jsonObject.getString("ACK");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Calling equalsIgnoreCase on the constant means a null res just gives
                        // false instead of throwing.
                        if ("UPDATESUCESSFULLY".equalsIgnoreCase(res)) {
                            flag = false;
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Contacts Updated Successfully", Toast.LENGTH_LONG).show();
                            }
                        }
                        // flag is cleared whatever the ACK says, so after any parsed reply the
                        // next click enters edit mode again.
                        flag = false;
                    }
                } catch (JSONException e) {
                    // A reply that is not a valid JSON array ends up here: flag is cleared and the
                    // user is asked to retry.
                    flag = false;
                    Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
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
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // Builds the body from Util's static fields when Volley requests it. The Per* keys
            // repeat the same sPre* values, so the permanent address sent always equals the
            // present one.
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("SUserID", Util.STID);
                params1.put("PreAddress", Util.sPreAddress);
                params1.put("PreStreet", Util.sPreStreet);
                params1.put("PreArea",Util.sPreArea );
                params1.put("PreNearestLandmark", Util.sPreNearestLandmark);
                params1.put("PreCity", Util.sPreCity);
                params1.put("PrePincode",Util.sPrePincode );
                params1.put("PreDistrict",Util.sPreDistrict );
                params1.put("PreState",Util.sPreState );
                 params1.put("PreCountry", Util.sPreCountry);
                params1.put("PerAddress",Util.sPreAddress );
                params1.put("PerStreet",Util.sPreStreet );
                params1.put("PerArea",Util.sPreArea );
                params1.put("PerNearestLandmark",Util.sPreNearestLandmark );
                params1.put("PerCity",Util.sPreCity );
                params1.put("PerPincode",Util.sPrePincode );
                params1.put("PerDistrict",Util.sPreDistrict );
                params1.put("PerState",Util.sPreState );
                params1.put("PerCountry",Util.sPreCountry );
                // The registered mobile number, email and UserID come from Util and are not
                // changed by this fragment. Command marks the request as a staff update.
                params1.put("RegMobileNo",Util.sStaffMobileNo );
                params1.put("RegEmailID",Util.sStaffEmail );
                params1.put("UserID",Util.UserID );
                params1.put("Command", "staff");

                Log.v("requestpar", String.valueOf(params1));

                // String.getBytes() without an argument uses the platform default charset, which
                // is UTF-8 on Android and matches the declared content type.
                return new JSONObject(params1).toString().getBytes();
            }


            @Override
            public String getBodyContentType() {
                // Overriding this makes Volley send a JSON content type instead of its default
                // form-encoded one, which matches the JSON body above.
                return "application/json; charset=utf-8";
            }
        };
        // Adding String request to request queue
        AppController.getInstance()
                .addToRequestQueue(strReq, tag_json_obj);
    }

}
