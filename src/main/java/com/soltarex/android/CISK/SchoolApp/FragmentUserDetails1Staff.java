/*
 * Shows a staff or principal profile filled from static Util fields, and lets the user switch it
 * into an edit mode and post the changes to the server. One toggle view, Util.viewprofilestaff,
 * drives both steps. The first tap, with flag false, enables fields, shows hints and calls
 * NationalityCountry to fetch the lookup lists and wire the picker dialogs. The next tap validates
 * the inputs, locks the fields, copies them into Util and calls UpdateStudentInfo. Picker choices
 * store IDs in Util, and the update body sends those IDs with the typed email, mobile, Aadhaar and
 * passport. Both requests share one progress dialog and clean the reply before parsing it.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.CISK.SchoolApp.app.AppController;
import com.soltarex.android.CISK.SchoolApp.utils.Const;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the framework android.app.Fragment. Profile values live in static Util fields, so what is
 * written there stays after this fragment's views are gone. This class itself holds only views,
 * the lookup lists and the edit flag.
 */
public class FragmentUserDetails1Staff extends Fragment {

    /**
     * Used by Log.d and VolleyLog.d in the request callbacks, so filtering log output on this
     * exact string shows the raw server replies.
     */
    private String TAG = "FragmentUserDeatils";
    /**
     * Passed to AppController for both the update request and the default-values request, so both
     * requests carry the same queue tag.
     */
    private String tag_json_obj = "edit_profile_string";
    /**
     * Shared by both requests; showProgressDialog and hideProgressDialog guard every use of it.
     */
    private ProgressDialog pDialog;
    EditText passport,nationalitytxt,adhar, dob, mobile, email, division, gender, name, class1;
    TextView nodetails, studentdetailstext;
    String genderstring, state1, country, city, pin, maritalstatus, address, mobile1first, mobile1, email1first, email1;
    /**
     * res holds the ACK value parsed from an update reply and is not cleared between calls.
     */
    String bolldgroup,adharstring,res,passporttext;
    LinearLayout namehint, class1hint, adharhint,passporthint,studeNationalityHint, genderhint, emailhint, divisionhint, mobilehint, dobhint,nationalityselect;
    LinearLayout genderlinear, bloodgrouplinear;
    LinearLayout arrowfornationality,arrowforgender, arrowforbloodgroup;
    /**
     * Edit-mode switch for the toggle view. False means the next tap enters edit mode; true means
     * the next tap validates and saves. It goes back to false when the update reply or error is
     * handled, and on each onCreateView.
     */
    Boolean flag = false;
    /**
     * Parallel lists filled by NationalityCountry: position n of each name list matches position n
     * of the ID list with the same prefix. The picker dialogs read both lists at the same index.
     * They stay null until the first successful default-values reply.
     */
    ArrayList<String> NationalityIDArr, CountryIDArr, GenderIDArr, BloodgroupIDArr;
    ArrayList<String> NationalityArr, CountryNameArr, GenderNameArr, BloodgroupNameArr;
    int i = 2;
    private CardView passportcardview,adharcardview,nameCardView, mobileCardView, emailCardView, divisionCardView, dobCardView, genderCardView, classCardView, nationalityCardView;
    // AlertDialog to show Server Error
    private AlertDialog alt_Dialog;
    String nationality;

    /**
     * Builds the view in read-only form from Util values and installs the toggle listener. No
     * request is made here; the lookup lists are fetched only when edit mode is entered.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_userdetails_staff_new, container, false);
        // The progress dialog is not cancelable, so it stays up until hideProgressDialog dismisses
        // it from a response or error callback.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);


        alt_Dialog = new AlertDialog.Builder(getActivity()).create();


        // Setting Dialog Title
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        // Setting OK Button
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishing the activity alone would leave the process running. System.exit(0)
                // then ends it, which also drops every static Util value.
                getActivity().finish();
                System.exit(0);
            }
        });

        // Each new view starts read-only, even if an earlier view of this fragment was left in
        // edit mode.
        flag = false;
        name = (EditText) layout.findViewById(R.id.name1);
        studentdetailstext = (TextView) layout.findViewById(R.id.studentdetailstext);
        mobile = (EditText) layout.findViewById(R.id.mobile);
        email = (EditText) layout.findViewById(R.id.email);
        // Both labels are locals because only their captions are set. The local passporttext
        // shadows the String field with the same name.
        TextView adhartext = (TextView)layout.findViewById(R.id.adhartext);
        TextView passporttext = (TextView)layout.findViewById(R.id.passporttext);
        adhartext.setText("Aadhaar Card Number");
        passporttext.setText("Passport Number");
        division = (EditText) layout.findViewById(R.id.division);
        class1 = (EditText) layout.findViewById(R.id.class1);
        dob = (EditText) layout.findViewById(R.id.dob);
        gender = (EditText) layout.findViewById(R.id.gender);
        adhar = (EditText) layout.findViewById(R.id.adhar);
        passport = (EditText) layout.findViewById(R.id.passport);

        //LinearLayout
        namehint = (LinearLayout) layout.findViewById(R.id.namehint);
        mobilehint = (LinearLayout) layout.findViewById(R.id.mobilehint);
        emailhint = (LinearLayout) layout.findViewById(R.id.emailhint);
        divisionhint = (LinearLayout) layout.findViewById(R.id.divisionhint);
        class1hint = (LinearLayout) layout.findViewById(R.id.class1hint);
        dobhint = (LinearLayout) layout.findViewById(R.id.dobhint);
        genderhint = (LinearLayout) layout.findViewById(R.id.genderhint);
        adharhint = (LinearLayout) layout.findViewById(R.id.adharhint);
        // The Aadhaar and passport hints start visible and are hidden only after a successful
        // save.
        adharhint.setVisibility(View.VISIBLE);
        passporthint = (LinearLayout) layout.findViewById(R.id.passporthint);
        passporthint.setVisibility(View.VISIBLE);
        studeNationalityHint = (LinearLayout) layout.findViewById(R.id.studeNationalityHint);

        // It will do onClick here
        nationalityselect = (LinearLayout) layout.findViewById(R.id.spi_arr3);
        genderlinear = (LinearLayout) layout.findViewById(R.id.genderlinear);
        bloodgrouplinear = (LinearLayout) layout.findViewById(R.id.bloodgrouplinear);

        // It will do for Spin Array
        arrowfornationality = (LinearLayout) layout.findViewById(R.id.imageclick3);
        arrowforgender = (LinearLayout) layout.findViewById(R.id.imageclick4);
        arrowforbloodgroup = (LinearLayout) layout.findViewById(R.id.imageclick5);


        // The heading depends on the static user type, compared without regard to case. Any other
        // type keeps the layout's own heading text.
        if (Util.UserTypeConst.equalsIgnoreCase("STF")){
            studentdetailstext.setText("Staff Information");
        }else if (Util.UserTypeConst.equalsIgnoreCase("PRN")){
            studentdetailstext.setText("Principal Information");
        }


        nationalitytxt = (EditText) layout.findViewById(R.id.nationalitytxt);


        nodetails = (TextView) layout.findViewById(R.id.nodetails);

        // Every field listed here gets the OpenSans light font, and each call loads the asset
        // again; dob is not among them and keeps the layout font.
        nodetails.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        name.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        mobile.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        email.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        division.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        class1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        gender.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        adhar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        passport.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        nationalitytxt.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));

        // A field is filled only when its Util value is non-null, non-empty and not the
        // four-letter text "null". Otherwise the field keeps the layout default. The name check is
        // the exception: it does not test for "null".
        if (Util.sStaffName != null && !Util.sStaffName.isEmpty()) {

            // Salutation and name are joined with a dot, so "Mr" and "A Rao" give "Mr.A Rao". Only
            // the name is checked, not the salutation.
            name.setText(Util.sSalutation + "." + Util.sStaffName);
        }
        if (Util.sStaffMobileNo != null && !Util.sStaffMobileNo.isEmpty() && !Util.sStaffMobileNo.equalsIgnoreCase("null")) {
            mobile.setText(Util.sStaffMobileNo);
        }
        if (Util.sStaffEmail != null && !Util.sStaffEmail.isEmpty() && !Util.sStaffEmail.equalsIgnoreCase("null")) {
            email.setText(Util.sStaffEmail);
        }
        if (Util.sEducationName != null && !Util.sEducationName.isEmpty() && !Util.sEducationName.equalsIgnoreCase("null")) {

            division.setText(Util.sEducationName);
        }
        // For blood group, gender, nationality and date of birth, an empty or "null" value is
        // replaced by a placeholder such as "Select Blood Group", but only in Util. The field
        // itself stays blank. A null value is left null and the field is not touched.
        if (Util.sBloodGroup != null) {
            if (!Util.sBloodGroup.isEmpty() && !Util.sBloodGroup.equalsIgnoreCase("null")) {
                class1.setText(Util.sBloodGroup);
            }else {
                Util.sBloodGroup = "Select Blood Group";
            }

        }
        if (Util.sMaritalStatus != null && !Util.sMaritalStatus.isEmpty() && !Util.sMaritalStatus.equalsIgnoreCase("null")) {
        }
        if (Util.sGender != null){
            if ( !Util.sGender.isEmpty() && !Util.sGender.equalsIgnoreCase("null")) {

                gender.setText(Util.sGender);
            }else {
                Util.sGender = "Select Gender";
            }
        }
        if (Util.sAadhar != null && !Util.sAadhar.isEmpty() && !Util.sAadhar.equalsIgnoreCase("null")) {
            adhar.setText(Util.sAadhar);
        }
        if (Util.sPassport != null && !Util.sPassport.isEmpty() && !Util.sPassport.equalsIgnoreCase("null")) {
            passport.setText(Util.sPassport);
        }
        if (Util.sNationality != null){
            if ( !Util.sNationality.isEmpty() && !Util.sNationality.equalsIgnoreCase("null")) {

                nationalitytxt.setText(Util.sNationality);
            }else {
                Util.sNationality = "Select Nationality";
            }
        }

        // Date of birth is only displayed. This class never enables it and does not send it in the
        // update body.
        if (Util.sStaffDOB != null) {
            if ( !Util.sStaffDOB.isEmpty() && !Util.sStaffDOB.equalsIgnoreCase("null")) {
                dob.setText(Util.sStaffDOB);
            }else {
                Util.sStaffDOB = "Select date of birth";
            }
        }



        // One listener serves both modes, and flag decides whether this tap opens editing or
        // validates and saves.
        Util.viewprofilestaff.setOnClickListener(new View.OnClickListener() {

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {


                // Field text is copied into Util, trimmed, on every tap before either branch runs.
                // This replaces the placeholders set during setup with the field text; a blank
                // field becomes "". The checks below test these copies, not the views.
                Util.sStaffMobileNo = mobile.getText().toString().trim();
                Util.sBloodGroup = class1.getText().toString().trim();
                Util.sStaffEmail = email.getText().toString().trim();
                Util.sGender = gender.getText().toString().trim();
                Util.sAadhar = adhar.getText().toString().trim();
                Util.sPassport = passport.getText().toString().trim();
                Util.sNationality = nationalitytxt.getText().toString().trim();

                // Enter edit mode: enable the editable fields, show the tick icon, show the hints
                // and fetch the pick lists. Name, division and dob are not among the fields
                // enabled.
                if (!flag) {

                    mobile.setEnabled(true);
                    email.setEnabled(true);
                    class1.setEnabled(true);
                    nationalitytxt.setEnabled(true);
                    gender.setEnabled(true);
                    adhar.setEnabled(true);
                    passport.setEnabled(true);

                    // nodetails is hidden when editing starts, and nothing in this class shows it
                    // again.
                    nodetails.setVisibility(View.GONE);
                    Util.viewprofilestaff.setBackgroundResource(R.drawable.checkbox_marked_circle);
                    i = i + 1;

                    mobilehint.setVisibility(View.VISIBLE);
                    emailhint.setVisibility(View.VISIBLE);
                    adharhint.setVisibility(View.VISIBLE);
                    passporthint.setVisibility(View.VISIBLE);
                    // flag is set before the fetch starts, so a second tap while the lists are
                    // still loading already goes to the save checks.
                    flag = true;
                    NationalityCountry(); // the pickers are wired on every edit, not only when a value is empty
                    // The blood group, gender and nationality hints and arrows appear only when
                    // the value is blank, "null", "0" or the placeholder. For example, a gender
                    // field showing "Male" gets no hint, while an empty one does. The mobile,
                    // email, Aadhaar and passport hints above are always shown.
                    if (Util.sBloodGroup.equalsIgnoreCase("Select Blood Group") ||Util.sBloodGroup.equalsIgnoreCase("") || Util.sBloodGroup.equalsIgnoreCase("null") || Util.sBloodGroup.equalsIgnoreCase("0") ) {
                        class1hint.setVisibility(View.VISIBLE);
                        arrowforbloodgroup.setVisibility(View.VISIBLE);
                    }
                    if (Util.sGender.equalsIgnoreCase("Select Gender") || Util.sGender.isEmpty() || Util.sGender.equalsIgnoreCase(" ")  || Util.sGender.equalsIgnoreCase("null") || Util.sGender.equalsIgnoreCase("0")) {

                        genderhint.setVisibility(View.VISIBLE);
                        arrowforgender.setVisibility(View.VISIBLE);
                    }
                    if (Util.sNationality.equalsIgnoreCase("Select Nationality") || Util.sNationality.equalsIgnoreCase("") || Util.sNationality.equalsIgnoreCase("null")||Util.sNationality.equalsIgnoreCase("0")) {

                        studeNationalityHint.setVisibility(View.VISIBLE);
                        arrowfornationality.setVisibility(View.VISIBLE);

                    }
                } else {

                    // Save path. The checks run in a fixed order: gender, email, mobile, Aadhaar,
                    // nationality. Only the first failure is toasted, and flag stays true, so the
                    // user stays in edit mode and the next tap validates again. Gender fails only
                    // when it is empty or "null".
                    if(Util.sGender.equals("") || Util.sGender.length() == 0 || Util.sGender.equals("null")) {

                        Toast.makeText(getActivity(), "Please Enter Valid Gender.", Toast.LENGTH_SHORT).show();

                    }else if(!isValidEmail(Util.sStaffEmail.toString().trim())){

                        Toast.makeText(getActivity(), "Please Enter Valid Email Id." , Toast.LENGTH_SHORT).show();

                    }else if(!isValidPone(Util.sStaffMobileNo.toString().trim())){

                        Toast.makeText(getActivity(), "Please Enter Valid Mobile Number." , Toast.LENGTH_SHORT).show();

                    }else if (Util.sAadhar.equals("") || Util.sAadhar.length() == 0 || Util.sAadhar.equals("null") || Util.sAadhar.length() <= 11) {
                        // Reached when the trimmed Aadhaar is empty, "null" or at most 11
                        // characters. Only length is tested, so "123456789012" passes and
                        // "12345678901" ends up here.
                        Toast.makeText(getActivity(), "Please Enter Valid Aadhar card Number.", Toast.LENGTH_SHORT).show();
                    }
                    else if (Util.sNationality.equals("") || Util.sNationality.length() == 0 || Util.sNationality.equals("null")||Util.sNationality.equals("Select Nationality")) {
                        // Nationality must be non-empty, not "null" and not the placeholder text
                        // set during setup.
                        Toast.makeText(getActivity(), "Please Select Nationality.", Toast.LENGTH_SHORT).show();
                    } else {


                        // All checks passed. The fields are locked, every hint and arrow is hidden
                        // and the pencil icon returns before the request is sent, so the screen
                        // looks saved while the reply is still pending.
                        Util.viewprofilestaff.setBackgroundResource(R.drawable.pencil_circle);
                        mobile.setEnabled(false);
                        email.setEnabled(false);
                        class1.setEnabled(false);
                        nationalitytxt.setEnabled(false);
                        gender.setEnabled(false);
                        adhar.setEnabled(false);
                        passport.setEnabled(false);

                        mobilehint.setVisibility(View.GONE);
                        emailhint.setVisibility(View.GONE);
                        class1hint.setVisibility(View.GONE);
                        arrowforbloodgroup.setVisibility(View.GONE);
                        genderhint.setVisibility(View.GONE);
                        arrowforgender.setVisibility(View.GONE);
                        adharhint.setVisibility(View.GONE);
                        passporthint.setVisibility(View.GONE);
                        studeNationalityHint.setVisibility(View.GONE);
                        arrowfornationality.setVisibility(View.GONE);

                        i = i + 1;
                        // These reads overwrite the trimmed copies taken at the start of the tap.
                        // The body sent by UpdateStudentInfo therefore carries the field text as
                        // it stands, untrimmed.
                        Util.sStaffMobileNo = mobile.getText().toString();
                        Util.sBloodGroup = class1.getText().toString();
                        Util.sStaffEmail = email.getText().toString();
                        Util.sGender = gender.getText().toString();
                        Util.sAadhar = adhar.getText().toString();
                        Util.sPassport = passport.getText().toString();
                        Util.sNationality = nationalitytxt.getText().toString();

                        // flag is still true at this point and returns to false only in
                        // UpdateStudentInfo's callbacks. A tap before the reply arrives runs the
                        // save checks again and can send a second request.
                        UpdateStudentInfo();
                    }
                }

            }
        });
        return layout;
    }
    private boolean isValidEmail(String email){
        String regx = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(regx);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
    /**
     * Accepts ten digits starting with 6, 7, 8 or 9. The number may be preceded either by a single
     * 0, or by 91, 091, 0091 or +91, optionally followed by a hyphen with spaces around it.
     * "9876543210", "09876543210" and "+91-9876543210" match. "+91 9876543210" fails because a
     * space without a hyphen is not allowed. "5876543210" fails on its first digit.
     */
    private boolean isValidPone(String pone){
        String regEx = "^(?:(?:\\+|0{0,2})91(\\s*[\\-]\\s*)?|[0]?)?[6789]\\d{9}$";
        Pattern pattern = Pattern.compile(regEx);
        Matcher m = pattern.matcher(pone);
        return m.matches();
    }

    /**
     * Posts the edited profile to /StudentInfo/UpdateStaffInfo while the progress dialog shows.
     * Volley builds the JSON body when it sends the request, so the body uses the Util values as
     * they are then. The reply's ACK decides the toast. flag is reset on the ACK, JSON-error and
     * network-error paths, but not when the reply is "Invalide School Code".
     */
    private void UpdateStudentInfo() {
        showProgressDialog();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,Const.APPLICATION_HOST_URL + "/StudentInfo/UpdateStaffInfo",
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        try {
                            // The response is a quoted, escaped JSON string: strip the quotes and backslashes

                            String jsonarrayresponse = response.substring(1, response.length() - 1);
                            // Once the outer quotes are cut, a plain-text reply that equals
                            // "Invalide School Code" (case ignored) is shown as is, and no JSON is
                            // parsed.
                            if (jsonarrayresponse.toString().equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getActivity(), "Invalide School Code", Toast.LENGTH_LONG).show();
                            } else {
                                // replaceAll takes a regex, so "\\\\" matches one literal
                                // backslash. For example, [{\"ACK\":\"UPDATESUCCESS\"}] becomes
                                // [{"ACK":"UPDATESUCCESS"}]. Backslashes inside values are removed
                                // as well.
                                String removebackslashes = jsonarrayresponse.toString().replaceAll("\\\\", "");

                                Log.v("Response student update", removebackslashes);
                                JSONArray jsonArray = new JSONArray(removebackslashes.toString());

                                int length2 = jsonArray.length();

                                // Each element's ACK overwrites res, so with several elements the
                                // last one wins. An element without ACK is logged and skipped. An
                                // empty array leaves res as it was.
                                for (int i = 0; i < length2; i++) {
                                    try {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        res = jsonObject.getString("ACK");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }


                                // The fragment can be detached while the request runs. It then has
                                // no context for toasts or preferences, so the reply is dropped
                                // after flag is cleared.
                                if (getActivity() == null) {
                                    flag = false;
                                    return;
                                }
                                // UPDATESUCCESS (case ignored) records in the default shared
                                // preferences that the profile was edited. INVALIDESTAFF, or any
                                // other or missing ACK, only shows a failure toast. Putting the
                                // constant first means a null res gives false instead of throwing.
                                if ("UPDATESUCCESS".equalsIgnoreCase(res)) {
                                    flag = false;
                                    Toast.makeText(getActivity(), "Staff Profile Updated Successfully", Toast.LENGTH_LONG).show();

                                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                    // apply() updates the in-memory preferences at once and writes
                                    // them to disk in the background.
                                    pref.edit().putBoolean("Profileedited", true).apply();


                                }else if ("INVALIDESTAFF".equalsIgnoreCase(res)) {
                                    Toast.makeText(getActivity(), "Staff profile update Failed ", Toast.LENGTH_LONG).show();
                                }
                                else {
                                    Toast.makeText(getActivity(), "Please try again ", Toast.LENGTH_LONG).show();
                                }
                                // flag is cleared for every ACK outcome. After a failed update,
                                // the next tap re-enters edit mode with the fields as last typed.
                                flag = false;

                            }


                        } catch (JSONException e) {
                            // Reached when the cleaned reply is not a JSON array.
                            flag = false;
                            Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure. The dialog is hidden and flag cleared first, so the
                // screen is usable again even when the error carries no body.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                flag = false;
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                }

                // With no response or no body, only the toast is shown.
                NetworkResponse response = error.networkResponse;
                if (response == null || response.data == null) {
                    return;
                }

                try {
                    // The body is decoded twice: as UTF-8, and with the charset from the response
                    // headers, using UTF-8 when none is given. It is then parsed as a JSON object
                    // only for logging. A body that is not a JSON object is caught and logged.
                    String body = new String(error.networkResponse.data, "utf-8");
                    String responseBody = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    JSONObject jsonObject = new JSONObject(body);
                    Log.v("jsonObject", String.valueOf(jsonObject));
                    Log.v("jsonObject", responseBody);

                } catch (JSONException e) {
                    Log.v("JSONException", String.valueOf(e));
                } catch (UnsupportedEncodingException errorr) {
                    Log.v("UnsupportedException", String.valueOf(errorr));
                }

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Keys are the field names sent to the server. Blood group, gender and nationality
                // are sent as IDs, which this class sets only in the picker dialogs. Email,
                // mobile, Aadhaar and passport are sent as typed text. StaffID and UserID are read
                // from Util as they were set elsewhere.
                HashMap<String, Object> contactRequestParams = new HashMap<String, Object>();

                contactRequestParams.put("StaffID", Util.STID);
                contactRequestParams.put("BloodGroup", Util.sBloodGroupID);
                contactRequestParams.put("Gender", Util.sGenderID);
                contactRequestParams.put("EmailID", Util.sStaffEmail);
                contactRequestParams.put("MobileNo", Util.sStaffMobileNo);
                contactRequestParams.put("NationalityID", Util.sNationalityID);
                contactRequestParams.put("AadharNo", Util.sAadhar);
                contactRequestParams.put("passportNo", Util.sPassport);
                contactRequestParams.put("UserID", Util.UserID);
                Log.v("requestpar", String.valueOf(contactRequestParams));
                // String.getBytes() uses the platform default charset, which is UTF-8 on Android
                // and matches the declared content type.
                return new JSONObject(contactRequestParams).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);


    }

    /**
     * Does nothing when the fragment has no activity or the activity is finishing, since the
     * dialog's window belongs to that activity. The isShowing test keeps a second call from
     * showing it again.
     */
    private void showProgressDialog() {
        if (getActivity() == null || getActivity().isFinishing() || pDialog == null)
            return;

        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Same guards as showProgressDialog. Both requests share pDialog, so whichever reply arrives
     * first hides it, even if the other request is still running.
     */
    private void hideProgressDialog() {
        if (getActivity() == null || getActivity().isFinishing() || pDialog == null)
            return;

        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Fetches the school's lookup tables from /StudentInfo/DefaultValues. Once all four arrays
     * parse, it wires the picker dialogs. Each run rebuilds the lists and replaces the click
     * listeners, because setOnClickListener keeps only the latest listener.
     */
    private void NationalityCountry() {
        showProgressDialog();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/StudentInfo/DefaultValues",
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        try {
                            // The response is a quoted, escaped JSON string: strip the quotes and backslashes

                            String jsonarrayresponse = response.substring(1, response.length() - 1);
                            if (jsonarrayresponse.toString().equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            } else {
                                String removebackslashes = jsonarrayresponse.toString().replaceAll("\\\\", "");

                                Log.v("ResponseNationality", removebackslashes);
                                // Unlike the update reply, this cleaned reply must be a JSON
                                // object holding the arrays "Table", "Table1", "Gender" and
                                // "BloodGroup". getJSONArray throws when any of them is missing.
                                // That skips every listener below and shows the retry toast.
                                JSONObject jsonArray = new JSONObject (removebackslashes.toString());

                                JSONArray menuitemArray = jsonArray.getJSONArray("Table");
                                int count = menuitemArray.length();

                                // New lists are created for each reply, so a repeat fetch replaces
                                // the old entries rather than adding to them. An entry that fails
                                // to parse is logged and the loop continues.
                                NationalityIDArr = new ArrayList<String>();
                                NationalityArr = new ArrayList<String>();
                                for (int i = 0; i < count; i++) {
                                    try {
                                        JSONObject jsonObject = menuitemArray.getJSONObject(i);
                                        NationalityIDArr.add(jsonObject.getString("NationalityID"));
                                        NationalityArr.add(jsonObject.getString("Nationality"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }



                                JSONArray menuitemArray2 = jsonArray.getJSONArray("Table1");
                                int length2 = menuitemArray2.length();
                                // The country lists are filled and logged, but none of the pickers
                                // below reads them.
                                CountryIDArr = new ArrayList<String>();
                                CountryNameArr = new ArrayList<String>();

                                for (int i = 0; i < length2; i++) {
                                    try {
                                        JSONObject jsonObject = menuitemArray2.getJSONObject(i);
                                        CountryIDArr.add(jsonObject.getString("CountryID"));
                                        CountryNameArr.add(jsonObject.getString("CountryName"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                JSONArray menuitemArray3 = jsonArray.getJSONArray("Gender");
                                int length3 = menuitemArray3.length();
                                GenderIDArr = new ArrayList<String>();
                                GenderNameArr = new ArrayList<String>();

                                for (int i = 0; i < length3; i++) {
                                    try {
                                        JSONObject jsonObject = menuitemArray3.getJSONObject(i);
                                        GenderIDArr.add(jsonObject.getString("GenderID"));
                                        GenderNameArr.add(jsonObject.getString("GenderName"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                JSONArray menuitemArray4 = jsonArray.getJSONArray("BloodGroup");
                                int length4 = menuitemArray4.length();
                                BloodgroupIDArr = new ArrayList<String>();
                                BloodgroupNameArr = new ArrayList<String>();

                                for (int i = 0; i < length4; i++) {
                                    try {
                                        JSONObject jsonObject = menuitemArray4.getJSONObject(i);
                                        BloodgroupIDArr.add(jsonObject.getString("BloodGroupID"));
                                        BloodgroupNameArr.add(jsonObject.getString("BloodGroupName"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                Log.v("CountryIDArr", String.valueOf(CountryIDArr));
                                Log.v("CountryNameArr", String.valueOf(CountryNameArr));


                                // Each of the three choices has two click targets, the row
                                // container and the text field, and both open the same picker. A
                                // selection writes the chosen name and ID to Util and shows the
                                // name in the field.
                                nationalityselect.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog cannot be cancelled by back or an outside
                                        // touch, so it closes only through the cancel icon or a
                                        // list selection.
                                        final Dialog dialog = new Dialog(getActivity());
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.spinner_dailog);
                                        dialog.show();

                                        ListView lstSendDigital = (ListView) dialog.findViewById(R.id.listsenddigital);
                                        // The adapter gets the names and IDs together, but the
                                        // item handler reads both lists directly at the clicked
                                        // position rather than asking the adapter.
                                        MyBaseAdpterforContry adp = new MyBaseAdpterforContry(getActivity(), NationalityArr, NationalityIDArr);
                                        lstSendDigital.setAdapter(adp);

                                        TextView txtVname = (TextView) dialog.findViewById(R.id.titledialog);
                                        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf");
                                        txtVname.setTypeface(tf);
                                        txtVname.setText("Select Nationality");
                                        ImageView btnCancelDetailsDialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);

                                        btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });

                                        lstSendDigital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // Of the values written here, UpdateStudentInfo
                                                // sends only Util.sNationalityID; the name is read
                                                // back from nationalitytxt at save time. For
                                                // example, picking position 2 shows
                                                // NationalityArr[2] in the field and stores
                                                // NationalityIDArr[2] as the ID.
                                                Util.selectednationalityname = "";

                                                Util.uNationalityName = NationalityArr.get(position);
                                                Util.uNationalityID = NationalityIDArr.get(position);

                                                Util.sNationalityID = Util.uNationalityID;
                                                Util.selectednationalityname = NationalityArr.get(position);
                                                nationalitytxt.setText(Util.selectednationalityname);
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                });

                                // The text field's own listener fires only while the field is
                                // enabled, that is, in edit mode, because Android does not deliver
                                // clicks to a disabled view.
                                nationalitytxt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                     final Dialog dialog = new Dialog(getActivity());
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.spinner_dailog);
                                        dialog.show();
                                        ListView lstSendDigital = (ListView) dialog.findViewById(R.id.listsenddigital);
                                        MyBaseAdpterforContry adp = new MyBaseAdpterforContry(getActivity(), NationalityArr, NationalityIDArr);
                                        lstSendDigital.setAdapter(adp);

                                        TextView txtVname = (TextView) dialog.findViewById(R.id.titledialog);
                                        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf");
                                        txtVname.setTypeface(tf);
                                        txtVname.setText("Select Nationality");
                                        ImageView btnCancelDetailsDialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);

                                        btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });

                                        lstSendDigital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                Util.selectednationalityname = "";

                                                Util.uNationalityName = NationalityArr.get(position);
                                                Util.uNationalityID = NationalityIDArr.get(position);

                                                Util.sNationalityID = Util.uNationalityID;
                                                Util.selectednationalityname = NationalityArr.get(position);
                                                nationalitytxt.setText(Util.selectednationalityname);
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                });

                                // Same dialog, built over GenderNameArr and GenderIDArr. The
                                // chosen GenderID goes to Util.sGenderID, which the update body
                                // sends as Gender.
                                genderlinear.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog dialog = new Dialog(getActivity());
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.spinner_dailog);
                                        dialog.show();

                                        ListView lstSendDigital = (ListView) dialog.findViewById(R.id.listsenddigital);
                                        MyBaseAdpterforContry adp = new MyBaseAdpterforContry(getActivity(), GenderNameArr, GenderIDArr);
                                        lstSendDigital.setAdapter(adp);


                                        TextView txtVname = (TextView) dialog.findViewById(R.id.titledialog);
                                        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf");
                                        txtVname.setTypeface(tf);
                                        txtVname.setText("Select Gender");
                                        ImageView btnCancelDetailsDialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);

                                        btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });

                                        lstSendDigital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                Util.selectedgendername = "";

                                                Util.uGenderName = GenderNameArr.get(position);
                                                Util.uGenderID = GenderIDArr.get(position);
                                                Util.sGenderID = Util.uGenderID;
                                                Util.selectedgendername = GenderNameArr.get(position);
                                                gender.setText(Util.selectedgendername);
                                                dialog.dismiss();
                                            }
                                        });

                                    }


                                });


                                // Same gender picker, attached to the gender field itself, so
                                // tapping either the row or the field opens it.
                                gender.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog dialog = new Dialog(getActivity());
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.spinner_dailog);
                                        dialog.show();

                                        ListView lstSendDigital = (ListView) dialog.findViewById(R.id.listsenddigital);
                                        MyBaseAdpterforContry adp = new MyBaseAdpterforContry(getActivity(), GenderNameArr, GenderIDArr);
                                        lstSendDigital.setAdapter(adp);


                                        TextView txtVname = (TextView) dialog.findViewById(R.id.titledialog);
                                        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf");
                                        txtVname.setTypeface(tf);
                                        txtVname.setText("Select Gender");
                                        ImageView btnCancelDetailsDialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);

                                        btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });

                                        lstSendDigital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                Util.selectedgendername = "";

                                                Util.uGenderName = GenderNameArr.get(position);
                                                Util.uGenderID = GenderIDArr.get(position);
                                                Util.sGenderID = Util.uGenderID;
                                                Util.selectedgendername = GenderNameArr.get(position);
                                                gender.setText(Util.selectedgendername);
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                });




                                // Blood-group picker. The chosen name is shown in class1 and the
                                // ID goes to Util.sBloodGroupID, which the update body sends as
                                // BloodGroup.
                                bloodgrouplinear.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        final Dialog dialog = new Dialog(getActivity());
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.spinner_dailog);
                                        dialog.show();

                                        ListView lstSendDigital = (ListView) dialog.findViewById(R.id.listsenddigital);
                                        MyBaseAdpterforContry adp = new MyBaseAdpterforContry(getActivity(), BloodgroupNameArr, BloodgroupIDArr);
                                        lstSendDigital.setAdapter(adp);


                                        TextView txtVname = (TextView) dialog.findViewById(R.id.titledialog);
                                        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf");
                                        txtVname.setTypeface(tf);
                                        txtVname.setText("Select Bloodgroup");
                                        ImageView btnCancelDetailsDialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);

                                        btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });

                                        lstSendDigital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                Util.selectedbloodname = "";

                                                Util.uBloodName = BloodgroupNameArr.get(position);
                                                Util.uBloodID = BloodgroupIDArr.get(position);
                                                Util.sBloodGroupID = Util.uBloodID;
                                                Util.selectedbloodname = BloodgroupNameArr.get(position);
                                                class1.setText(Util.selectedbloodname);
                                                dialog.dismiss();
                                            }
                                        });


                                    }
                                });

                                // Same blood-group picker, attached to class1 itself.
                                class1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        final Dialog dialog = new Dialog(getActivity());
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.spinner_dailog);
                                        dialog.show();

                                        ListView lstSendDigital = (ListView) dialog.findViewById(R.id.listsenddigital);
                                        MyBaseAdpterforContry adp = new MyBaseAdpterforContry(getActivity(), BloodgroupNameArr, BloodgroupIDArr);
                                        lstSendDigital.setAdapter(adp);


                                        TextView txtVname = (TextView) dialog.findViewById(R.id.titledialog);
                                        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf");
                                        txtVname.setTypeface(tf);
                                        txtVname.setText("Select Bloodgroup");
                                        ImageView btnCancelDetailsDialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);

                                        btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });

                                        lstSendDigital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                Util.selectedbloodname = "";

                                                Util.uBloodName = BloodgroupNameArr.get(position);
                                                Util.uBloodID = BloodgroupIDArr.get(position);
                                                Util.sBloodGroupID = Util.uBloodID;
                                                Util.selectedbloodname = BloodgroupNameArr.get(position);
                                                class1.setText(Util.selectedbloodname);
                                                dialog.dismiss();
                                            }
                                        });


                                    }
                                });


                            }


                        } catch (JSONException e) {
                            // Reached when the reply is not a JSON object or a required array is
                            // missing. No listener is set or changed on this path.
                            Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse (VolleyError error){
            // Only the dialog and a toast are handled here. flag is not touched, so edit mode
            // stays on even when this fetch delivered no pick lists.
            VolleyLog.d(TAG, "Error: " + error.getMessage());
            hideProgressDialog();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
            }


            try{
            VolleyLog.d(TAG, "Error: " + error.getMessage());

        }catch(
            Exception e)

            {
                e.printStackTrace();
            }


        }
        }) {
        @Override
        public byte[] getBody() throws AuthFailureError {
            // Sends only SchoolID from Util and the fixed command NATIONALITYANDCOUNTRY, using the
            // same JSON body format as the update request.
            HashMap<String, Object> contactRequestParams = new HashMap<String, Object>();

            contactRequestParams.put("SchoolID", Util.SchoolID);
            contactRequestParams.put("Command", "NATIONALITYANDCOUNTRY");
            Log.v("RequestNationality", String.valueOf(contactRequestParams));
            return new JSONObject(contactRequestParams).toString().getBytes();
        }

        @Override
        public String getBodyContentType () {
            return "application/json; charset=utf-8";
        }
    };

    // Adding request to request queue
    AppController.

    getInstance().

    addToRequestQueue(jsonObjReq, tag_json_obj);

}

}
