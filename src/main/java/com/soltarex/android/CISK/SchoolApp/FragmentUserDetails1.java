/*
 * Shows a student's profile from static Util fields and lets the user edit address, city, pincode,
 * Aadhar number and the pick and drop transport modes, then posts the edits to the server.
 * onCreateView binds the views, fills them from Util and puts a click listener on the shared
 * Util.viewprofile button; the counter i decides whether a click opens editing or validates and
 * saves. Opening editing calls NationalityCountry, whose reply loads the transport-mode lists and
 * attaches the pick and drop selection dialogs. Saving copies the edited text back into Util and
 * then queues UpdateStudentInfo and ModifyStudentInfo, whose request bodies read those same Util
 * fields. All three requests share one progress dialog and one request tag.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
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
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the platform android.app.Fragment, so getActivity() and getResources() come from the
 * framework fragment, and every network call goes through AppController's request queue.
 */
public class FragmentUserDetails1 extends Fragment {
    // Even: the next click on the profile button enables editing; odd: it validates and saves.
    int i=2;
    /**
     * division shows the pick transport mode and nationalitytxtp shows the drop mode. Only
     * studCity, nationalitytxtp, studAdhar, division, studPinCode and studAddress are switched
     * between enabled and disabled here; this class never enables the other fields.
     */
    private EditText division,nationalitytxt, studName, studPinCode,studCity,studAddress, studentCode, studDivClass, studHouseName, studDOB, studPOB,
            studGender, studAdhar, nationalitytxtp;
    /**
     * Hint rows and dropdown arrows are shown while editing and hidden again after a successful
     * save.
     */
    private LinearLayout nationalityselectp, arrownationalityp, nationalityhint, divisionhint, arrowprofession,studCityhint;
    /**
     * Trimmed copies of the editable fields, taken at the start of every click on the profile
     * button, before the mode is chosen.
     */
    String nationality, occupation, perpincode, studCitys,studAdrs, studAdhars, res;
    /**
     * Set to false in every branch of UpdateStudentInfo's response and error handling.
     */
    Boolean flag = false;
    /**
     * Parallel lists: index n of TransportMode is the label whose server ID is index n of
     * TransportModeID, and the same holds for the nationality pair. They stay null until the first
     * NationalityCountry reply and are replaced as a whole by each later reply.
     */
    ArrayList<String> NationalityArr, NationalityIDArr,TransportMode,TransportModeID;
    private LinearLayout studAdharHint,studAddressHint,studPinCodeeHint;
    /**
     * Its OK button finishes the activity and then ends the whole process with System.exit(0), not
     * just this screen.
     */
    private AlertDialog alt_Dialog;private EditText studbloddgroup;
    /**
     * pDialog is shared by all three requests, so it is shown and hidden only through
     * showProgressDialog and hideProgressDialog.
     */
    private ProgressDialog pDialog;TextView nodetails;
    TextView studentdetailstext;
    private String TAG = "FragmentUserDeatils";
    /**
     * All three requests in this class are queued under this single tag.
     */
    private String tag_json_obj = "edit_profile_string";

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay
     * and take no work.
     */
    public FragmentUserDetails1() {

    }

    /**
     * Builds the view and fills it from Util, then wires the edit/save toggle. The field listeners
     * for picking transport modes are not set here; NationalityCountry adds them once its reply
     * arrives.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_details1_new, container, false);
        // Resetting to an even value makes every new view start in read-only mode, even if a
        // previous view was left mid-edit with an odd counter.
        i= 2;
        division = (EditText) v.findViewById(R.id.division);
        studName = (EditText) v.findViewById(R.id.studName);
        studCity = (EditText) v.findViewById(R.id.studCity);
        nationalitytxtp = (EditText) v.findViewById(R.id.nationalitytxtp);
        studAddress = (EditText) v.findViewById(R.id.studAddress);
        studPinCode = (EditText) v.findViewById(R.id.studPinCode);
        studentCode = (EditText) v.findViewById(R.id.studentCode);
        studDivClass = (EditText) v.findViewById(R.id.studDivClass);
        studHouseName = (EditText) v.findViewById(R.id.studHouseName);
        studDOB = (EditText) v.findViewById(R.id.studDOB);
        studPOB = (EditText) v.findViewById(R.id.studPOB);
        studGender = (EditText) v.findViewById(R.id.studGender);
        studAdhar = (EditText) v.findViewById(R.id.studAdhar);
        studAddress = (EditText) v.findViewById(R.id.studAddress);
        nationalityselectp = (LinearLayout) v.findViewById(R.id.spi_arr3p);
        arrownationalityp = (LinearLayout) v.findViewById(R.id.imageclick3p);
        divisionhint = (LinearLayout) v.findViewById(R.id.divisionhint);
        nationalityhint = (LinearLayout) v.findViewById(R.id.nationalityhint);
        arrowprofession = (LinearLayout) v.findViewById(R.id.imageclick44);
        studCityhint = (LinearLayout) v.findViewById(R.id.studCityhint);

        studAdharHint = (LinearLayout) v.findViewById(R.id.studAdharHint);
        studAddressHint = (LinearLayout) v.findViewById(R.id.studAddressHint);
        studPinCodeeHint = (LinearLayout) v.findViewById(R.id.studPinCodeeHint);
        nationalitytxt = (EditText) v.findViewById(R.id.nationalitytxt);
        studbloddgroup = (EditText) v.findViewById(R.id.studbloodgroup);
        nodetails = (TextView) v.findViewById(R.id.nodetails);
        studentdetailstext = (TextView) v.findViewById(R.id.studentdetailstext);

        // Each call loads the font asset again and makes a separate Typeface object for each
        // field.
        studName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        division.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studCity.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studPinCode.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studAddress.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studentCode.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studDivClass.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studHouseName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studDOB.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studPOB.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studGender.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studAdhar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studAddress.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        studentdetailstext.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
        nodetails.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
        studbloddgroup.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        nationalitytxt.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        nationalitytxtp.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        // Not cancelable, so the user can't dismiss it while a request is running; only
        // hideProgressDialog closes it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // Built once per view with the old setButton(CharSequence, listener) form; nothing on it
        // is shown until show() is called.
        alt_Dialog = new AlertDialog.Builder(getActivity()).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                getActivity().finish();
                System.exit(0);
            }
        });

        // An empty value or the literal text "null" shows the placeholder "Select Pick Mode", and
        // the save check rejects exactly that placeholder. A null Util value leaves the field as
        // the layout set it.
        if (Util.uDropPickTransportationMode != null) {
            if (Util.uDropPickTransportationMode.isEmpty() || Util.uDropPickTransportationMode.equalsIgnoreCase("null")) {
                division.setText("Select Pick Mode");
            } else {
                division.setText(Util.uDropPickTransportationMode);
            }
        }
        // Same rule as the pick mode: missing or "null" shows "Select Drop Mode", which saving
        // also refuses.
        if (Util.uDropTransportMode != null) {
            if (Util.uDropTransportMode.isEmpty() || Util.uDropTransportMode.equalsIgnoreCase("null")) {
                nationalitytxtp.setText("Select Drop Mode");
            } else {
                nationalitytxtp.setText(Util.uDropTransportMode);
            }
        }
        // A null name leaves the field untouched; an empty name clears it.
        if (Util.uStudentName != null) {
            if (Util.uStudentName == "" || Util.uStudentName.isEmpty()) {
                studName.getText().clear();
            } else {
                studName.setText(Util.uStudentName);
            }
        }
        // For city and pincode, only a non-empty value is written; an empty or null value leaves
        // whatever text the field already holds.
        if (Util.uPreCity != null) {
            if (Util.uPreCity == "" || Util.uPreCity.isEmpty()) {
                if (Util.uPreCity == null) {
                    studCity.getText().clear();
                }
            } else {
                studCity.setText(Util.uPreCity);
            }
        }
        if (Util.uPrePincode != null) {
            if (Util.uPrePincode == "" || Util.uPrePincode.isEmpty()) {
                if (Util.uPrePincode == null) {
                    studPinCode.getText().clear();
                }
            } else {
                studPinCode.setText(Util.uPrePincode);
            }
        }
        // Address follows the name rule: empty clears the field, null leaves it as it is.
        if (Util.uPreAddress != null) {
            if (Util.uPreAddress == "" || Util.uPreAddress.isEmpty()) {
                studAddress.getText().clear();
            } else {
                studAddress.setText(Util.uPreAddress);
            }
        }
        // For a missing blood group, the placeholder text is written into Util.uBloodGroup itself
        // and not into the field, so the shared value changes for any later reader.
        if (Util.uBloodGroup != null) {
            if (Util.uBloodGroup == "" || Util.uBloodGroup.isEmpty() || Util.uBloodGroup.equalsIgnoreCase("null")) {
                Util.uBloodGroup = "Select Blood Group";
            } else {
                studbloddgroup.setText(Util.uBloodGroup);
            }
        }
        // Student code, class, house, birth date and birth place all treat empty or the text
        // "null" as missing and clear the field.
        if (Util.uStudentCode != null) {
            if (Util.uStudentCode == "" || Util.uStudentCode.isEmpty() || Util.uStudentCode.equalsIgnoreCase("null")) {
                studentCode.getText().clear();
            } else {
                studentCode.setText(Util.uStudentCode);
            }
        }
        if (Util.uuClassName != null) {
            if (Util.uuClassName == "" || Util.uuClassName.isEmpty() || Util.uuClassName.equalsIgnoreCase("null")) {
                studDivClass.getText().clear();
            } else {
                studDivClass.setText(Util.uuClassName);
            }
        }
        if (Util.uHouseName != null) {
            if (Util.uHouseName == "" || Util.uHouseName.isEmpty() || Util.uHouseName.equalsIgnoreCase("null")) {
                studHouseName.getText().clear();
            } else {
                studHouseName.setText(Util.uHouseName);
            }
        }
        if (Util.uStudentDOB != null) {
            if (Util.uStudentDOB == "" || Util.uStudentDOB.isEmpty() || Util.uStudentDOB.equalsIgnoreCase("null")) {
                studDOB.getText().clear();
            } else {
                studDOB.setText(Util.uStudentDOB);
            }
        }
        if (Util.uStudPOB != null) {
            if (Util.uStudPOB == "" || Util.uStudPOB.isEmpty() || Util.uStudPOB.equalsIgnoreCase("null")) {
                studPOB.getText().clear();
            } else {
                studPOB.setText(Util.uStudPOB);
            }
        }
        // Gender works like blood group: a missing value rewrites Util.StudGender to the
        // placeholder instead of setting the field.
        if (Util.StudGender != null) {
            if (Util.StudGender == "" || Util.StudGender.isEmpty() || Util.StudGender.equalsIgnoreCase("null")) {
                Util.StudGender = "Select Gender";
            } else {
                studGender.setText(Util.StudGender);
            }
        }
        // Nationality counts "0" as missing instead of "null", and on that case rewrites
        // Util.uStudNationality to "Select Nationality".
        if (Util.uStudNationality != null) {
            if (Util.uStudNationality.equalsIgnoreCase("") || Util.uStudNationality.isEmpty() || Util.uStudNationality.equalsIgnoreCase("0")) {
                Util.uStudNationality = "Select Nationality";
            } else {
                nationalitytxt.setText(Util.uStudNationality);
            }
        }
        if (Util.uStudAdharNo != null) {
            if (Util.uStudAdharNo == "" || Util.uStudAdharNo.isEmpty() || Util.uStudAdharNo.equalsIgnoreCase("null")) {
                studAdhar.getText().clear();
            } else {
                studAdhar.setText(Util.uStudAdharNo);
            }
        }
        // Clears any error markers on the editable fields so a new view starts without them.
        studAddress.setError(null);
        division.setError(null);
        nationalitytxtp.setError(null);
        studCity.setError(null);
        studPinCode.setError(null);

        // Util.viewprofile is a view held outside this fragment, so each onCreateView replaces its
        // listener. With i starting at 2, the first click opens editing (i becomes 3) and the next
        // click validates. A successful save makes i 4, but a failed check leaves i odd, so the
        // following click validates again.
        Util.viewprofile.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Fields are read before the branch, so in edit mode these hold the values as
                // shown in read-only mode, and in save mode the user's edits.
                occupation = division.getText().toString().trim();
                perpincode = studPinCode.getText().toString().trim();
                studCitys = studCity.getText().toString().trim();
                studAdhars = studAdhar.getText().toString().trim();
                nationality = nationalitytxtp.getText().toString().trim();
                studAdrs = studAddress.getText().toString().trim();

                // These two feed the placeholder checks for pick and drop mode. occupation and
                // nationality hold the same text and are not used again in this listener.
                String divisionQ = division.getText().toString().trim();
                String nationalitytxtpQ = nationalitytxtp.getText().toString().trim();
                // Runs on every click in either mode, so Util.uStudNationality always follows the
                // visible nationality text.
                Util.uStudNationality = nationalitytxt.getText().toString().trim();
                // Even counter: unlock the editable fields, show hints and arrows, and fetch the
                // transport-mode lists.
                if ((i % 2) == 0) {
                    studCity.setEnabled(true);
                    nationalitytxtp.setEnabled(true);
                    studAdhar.setEnabled(true);
                    division.setEnabled(true);
                    studPinCode.setEnabled(true);
                    studAddress.setEnabled(true);

                    // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices
                    // use the deprecated setBackgroundDrawable with the same drawable.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        studAddress.setBackgroundDrawable(getResources().getDrawable(R.drawable.etxbroder));
                    } else {
                        studAddress.setBackground(getResources().getDrawable(R.drawable.etxbroder));
                    }
                    nodetails.setVisibility(View.GONE);
                    // The button icon becomes a check mark to show that the next click will save.
                    Util.viewprofile.setBackgroundResource(R.drawable.checkbox_marked_circle);
                    // From even to odd, so the next click takes the save branch.
                    i++;
                    studCityhint.setVisibility(View.VISIBLE);
                    studAdharHint.setVisibility(View.VISIBLE);
                    studAddressHint.setVisibility(View.VISIBLE);
                    studPinCodeeHint.setVisibility(View.VISIBLE);
                    divisionhint.setVisibility(View.VISIBLE);
                    nationalityhint.setVisibility(View.VISIBLE);
                    arrowprofession.setVisibility(View.VISIBLE);
                    nationalityselectp.setVisibility(View.VISIBLE);
                    arrownationalityp.setVisibility(View.VISIBLE);
                    // Called on every entry into editing, so the transport lists and pick/drop
                    // listeners are rebuilt from a fresh reply each time. Until the first reply
                    // comes back, tapping the pick or drop field does nothing.
                    NationalityCountry();
                } else {
                    // Checks run in a fixed order (Aadhar, address, city, pincode, pick mode, drop
                    // mode) and stop at the first failure, whose toast is the only feedback. The
                    // Aadhar test uses the untrimmed field length: "123456789012" passes, while
                    // "1234 5678 9012" has length 14 and fails. This check tests length only.
                    if (!studAdhars.isEmpty() && studAdhars.length() != 0 && !studAdhars.equals("null") && studAdhar.length() == 12) {
                        if (!studAdrs.isEmpty() && !studAdrs.equals("") && studAdrs.length() != 0 && !studAdrs.equals("null")) {
                            if (!studCitys.isEmpty() && studCitys.length() != 0 && !studCitys.equals("null")) {
                                // The pincode must be six digits with a non-zero first digit; see
                                // isValidPinCode.
                                if (isValidPinCode(perpincode.toString().trim())) {
                                    // The placeholder text set in onCreateView counts as no
                                    // selection, so a pick mode must be chosen from the dialog or
                                    // loaded from Util.
                                    if (!divisionQ.equals("Select Pick Mode") && !divisionQ.equals("") && !divisionQ.equals(null)) {
                                        if (!nationalitytxtpQ.equals("Select Drop Mode") && !nationalitytxtpQ.equals("") && !nationalitytxtpQ.equals(null)) {
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                                studAddress.setBackgroundDrawable(getResources().getDrawable(R.drawable.etxborderone));
                                            } else {
                                                studAddress.setBackground(getResources().getDrawable(R.drawable.etxborderone));
                                            }
                                            // All checks passed: go back to the pencil icon and
                                            // lock the editable fields again.
                                            Util.viewprofile.setBackgroundResource(R.drawable.pencil_circle);
                                            studCity.setEnabled(false);
                                            studAdhar.setEnabled(false);
                                            nationalitytxtp.setEnabled(false);
                                            studPinCode.setEnabled(false);
                                            studAddress.setEnabled(false);
                                            division.setEnabled(false);
                                            divisionhint.setVisibility(View.GONE);
                                            studAdharHint.setVisibility(View.GONE);
                                            nationalityselectp.setVisibility(View.VISIBLE);
                                            studCityhint.setVisibility(View.GONE);
                                            studAddressHint.setVisibility(View.GONE);
                                            studPinCodeeHint.setVisibility(View.GONE);
                                            arrowprofession.setVisibility(View.GONE);
                                            arrownationalityp.setVisibility(View.GONE);
                                            nationalityhint.setVisibility(View.GONE);
                                            // From odd to even, so the next click opens editing
                                            // again.
                                            i++;
                                            // Util must be updated before the two requests are
                                            // queued, because their getBody methods read these
                                            // Util fields when the body is built.
                                            Util.uPreAddress = studAddress.getText().toString();
                                            Util.uPreCity = studCity.getText().toString();
                                            Util.uStudAdharNo = studAdhar.getText().toString();
                                            Util.uPrePincode = studPinCode.getText().toString();
                                            Util.uDropPickTransportationMode = division.getText().toString();
                                            Util.uDropTransportMode = nationalitytxtp.getText().toString();

                                            // Both requests are queued one after the other and run
                                            // on their own; neither waits for the other's result,
                                            // and a failure in one does not cancel the other.
                                            UpdateStudentInfo();
                                            ModifyStudentInfo();

                                        } else {
                                            Toast.makeText(getActivity(), "Please select Drop mode.", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "Please select Pick up mode.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "Please enter valid Pincode.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Please enter City.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please Enter Address.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please enter 12 digit Aadhar no.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return v;
    }


    /**
     * Accepts exactly six digits with a first digit from 1 to 9: "560001" matches, "060001" fails
     * on the first digit, and "56000" fails on length. matches() must cover the whole string, so
     * padding or extra characters fail. The pattern is compiled again on each call.
     */
    private boolean isValidPinCode(String pin) {
        Pattern pattern;
        Matcher matcher;
        final String PIN_PATTERN = "^[1-9][0-9]{5}$";
        pattern = Pattern.compile(PIN_PATTERN);
        matcher = pattern.matcher(pin);
        return matcher.matches();
    }

    /**
     * Shows the dialog only when the activity is present and not finishing, and the dialog is not
     * already visible. A second request started while one is running therefore reuses the same
     * visible dialog.
     */
    private void showProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing() && pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Same guards as showProgressDialog, so a late callback after the screen closes does not try
     * to touch the window.
     */
    private void hideProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing() && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
    /**
     * POSTs SchoolID and a command to the DefaultValues endpoint. The reply's "Table" array fills
     * the nationality lists and its "TransportMode" array fills the transport lists, which then
     * back both the pick and the drop dialogs.
     */
    private void NationalityCountry() {
        showProgressDialog();
        StringRequest req = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/StudentInfo/DefaultValues",
                new Response.Listener<String>() {

                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        try {
                            // The server wraps escaped JSON in quotes; strip both before parsing.
                            response = response.substring(1, response.length() - 1);
                            // Compares against the server's exact error text, spelling included,
                            // after the quotes are stripped.
                            if (response.toString().equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            } else {
                                // replaceAll takes a regex, so "\\\\" matches one backslash, and
                                // every backslash is removed. Example: the body "{\"Table\":[]}"
                                // wrapped in quotes becomes {\"Table\":[]} after the substring and
                                // {"Table":[]} after this line, which JSONObject can parse.
                                response = response.toString().replaceAll("\\\\", "");
                                Log.v("ResponseNationality", response);
                                JSONObject jsonObject = new JSONObject(response.toString());
                                // getJSONArray throws if "Table" or "TransportMode" is missing,
                                // which jumps to the outer catch; in that case the pick and drop
                                // listeners are never attached.
                                JSONArray jsonArray = jsonObject.getJSONArray("Table");
                                int lengthJsonArr = jsonArray.length();
                                NationalityIDArr = new ArrayList<>();
                                NationalityArr = new ArrayList<String>();
                                // Each entry is read inside its own try, so a malformed entry is
                                // logged and skipped while the rest of the array is still read.
                                for (int a = 0; a < lengthJsonArr; a++) {
                                    try {
                                        JSONObject guestInfoJsonObj = jsonArray.getJSONObject(a);
                                        NationalityIDArr.add(guestInfoJsonObj.getString("NationalityID"));
                                        NationalityArr.add(guestInfoJsonObj.getString("Nationality"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                JSONArray jsonArray2 = jsonObject.getJSONArray("TransportMode");
                                int lengthJsonArr2 = jsonArray2.length();
                                TransportModeID = new ArrayList<>();
                                TransportMode = new ArrayList<String>();
                                for (int a = 0; a < lengthJsonArr2; a++) {
                                    try {
                                        JSONObject guestInfoJsonObj = jsonArray2.getJSONObject(a);
                                        TransportModeID.add(guestInfoJsonObj.getString("TransportModeID"));
                                        TransportMode.add(guestInfoJsonObj.getString("TransportMode"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                Log.v("TransportModeID", String.valueOf(TransportModeID));
                                Log.v("TransportMode", String.valueOf(TransportMode));

                                // Attached again on every reply, replacing the earlier listener,
                                // so the dialog always uses the newest TransportMode and
                                // TransportModeID lists.
                                nationalitytxtp.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // A new dialog is built on each tap. It is not cancelable,
                                        // so it closes only through the cancel icon or by choosing
                                        // an item.
                                        final Dialog dia = new Dialog(getActivity());
                                        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dia.setCancelable(false);
                                        dia.setContentView(R.layout.spinner_dailog);

                                        dia.show();


                                        final ListView listview = (ListView) dia.findViewById(R.id.listsenddigital);

                                        // Both the drop and pick dialogs list the same
                                        // TransportMode entries; only the title and where the
                                        // chosen ID is stored differ.
                                        listview.setAdapter(new MyBaseAdpterforContry(getActivity(), TransportMode, TransportModeID));

                                        TextView imgdg = (TextView) dia.findViewById(R.id.titledialog);


                                        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf");
                                        imgdg.setTypeface(myFont);
                                        imgdg.setText("Select Drop Mode");
                                        ImageView imgcancel = (ImageView) dia.findViewById(R.id.btnCancelDetailsDialog);
                                        imgcancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dia.dismiss();
                                            }
                                        });

                                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // The chosen ID goes to Util.DropModeId, which
                                                // UpdateStudentInfo sends as DropTrasportationID.
                                                // The label is also written into
                                                // Util.uNationalityName and
                                                // Util.selectednationalityname, which the pick
                                                // dialog overwrites too.
                                                Util.selectednationalityname = "";
                                                Util.uNationalityName = TransportMode.get(position).toString();
                                                Util.DropModeId = TransportModeID.get(position).toString();
                                                Util.selectednationalityname = TransportMode.get(position).toString();
                                                nationalitytxtp.setText(Util.selectednationalityname);
                                                dia.dismiss();
                                            }
                                        });

                                    }
                                });
                                // Pick-mode selector, built the same way as the drop selector
                                // above.
                                division.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        final Dialog dia = new Dialog(getActivity());
                                        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dia.setCancelable(false);
                                        dia.setContentView(R.layout.spinner_dailog);

                                        dia.show();


                                        final ListView listview = (ListView) dia.findViewById(R.id.listsenddigital);

                                        listview.setAdapter(new MyBaseAdpterforContry(getActivity(), TransportMode, TransportModeID));

                                        TextView imgdg = (TextView) dia.findViewById(R.id.titledialog);


                                        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf");
                                        imgdg.setTypeface(myFont);
                                        imgdg.setText("Select Pick Mode");
                                        ImageView imgcancel = (ImageView) dia.findViewById(R.id.btnCancelDetailsDialog);
                                        imgcancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dia.dismiss();
                                            }
                                        });

                                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // The chosen ID passes through Util.uNationalityID
                                                // into Util.PickModeId, which UpdateStudentInfo
                                                // sends as PickTrasportationID.
                                                Util.selectednationalityname = "";
                                                Util.uNationalityName = TransportMode.get(position).toString();
                                                Util.uNationalityID = TransportModeID.get(position).toString();
                                                Util.PickModeId = Util.uNationalityID;
                                                Util.selectednationalityname = TransportMode.get(position).toString();
                                                Log.v("Position", Util.selectednationalityname);
                                                division.setText(Util.selectednationalityname);
                                                dia.dismiss();
                                            }
                                        });

                                    }
                                });
                            }

                        } catch (JSONException e) {
                            // Any JSON parse failure ends with this generic toast; the progress
                            // dialog was already hidden before parsing.
                            Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {

                    // Network errors only hide the progress dialog and log; the user sees no
                    // message, and the field listeners from any earlier reply stay in place.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        try {
                            hideProgressDialog();
                            VolleyLog.d(TAG, "Error: " + error.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {

            // Volley calls this when it sends the request, so the body uses Util.SchoolID as it is
            // at send time, not at queue time.
            @Override
            public byte[] getBody() throws AuthFailureError {

                Map<String, String> jsonParams = new HashMap<String, String>();
                jsonParams.put("SchoolID", Util.SchoolID);
                jsonParams.put("Command", "NATIONALITYANDCOUNTRY");

                Log.v("RequestNationality", String.valueOf(jsonParams));
                return new JSONObject(jsonParams).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Queued under the shared tag; the callbacks run later on the main thread, after this
        // method has returned.
        AppController.getInstance().addToRequestQueue(req, tag_json_obj);
    }

    /**
     * Sends the edited address, city, pincode and the pick and drop transport IDs from Util.
     * Success is judged from the ACK field of the reply array, and on success nothing is shown,
     * because the success toast comes from ModifyStudentInfo.
     */
    private void UpdateStudentInfo() {
        showProgressDialog();
        StringRequest req = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/StudentInfo/UpdateAddressInfo",
                new Response.Listener<String>() {

                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();

                        try {
                            response = response.substring(1, response.length() - 1);
                            if (response.toString().equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            } else {
                                response = response.toString().replaceAll("\\\\", "");
                                Log.v("Response student update", response);
                                // res is cleared first so an ACK from an earlier reply can't count
                                // for this one. If the array is empty, res stays null and the
                                // failure toast appears.
                                res = null;
                                JSONArray jsonArray = new JSONArray(response.toString());
                                int lengthJsonArr = jsonArray.length();
                                // Only the last element's ACK counts. For
                                // [{"ACK":"X"},{"ACK":"UPDATESUCESSFULLY"}] the result is success,
                                // and swapping the order makes it a failure.
                                for (int i = 0; i < lengthJsonArr; i++) {
                                    try {
                                        JSONObject guestInfoJsonObj = jsonArray.getJSONObject(i);
                                        res = guestInfoJsonObj.getString("ACK");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // This success text differs from the one ModifyStudentInfo expects
                                // ("UPDATEDSUCESSFULL"), so the two checks can't share one
                                // constant.
                                if ("UPDATESUCESSFULLY".equalsIgnoreCase(res)) {
                                    flag = false;
                                } else {
                                    Toast.makeText(getActivity(), "Address update Failed ", Toast.LENGTH_LONG).show();
                                }
                                // Set after the if/else so flag ends false whatever the ACK was.
                                flag = false;

                            }

                        } catch (JSONException e) {
                            flag = false;
                            Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        try {
                            hideProgressDialog();
                            flag = false;
                            // The error body is decoded twice, once as UTF-8 and once with the
                            // charset from the response headers, and parsed as JSON only so it can
                            // be logged.
                            NetworkResponse response = error.networkResponse;
                            String errorString = new String(error.networkResponse.data, "utf-8");
                            String jsonError = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                            JSONObject jsonObject = new JSONObject(errorString);
                            Log.v("jsonObject", String.valueOf(jsonObject));
                            Log.v("jsonObject", jsonError);
                        } catch (JSONException e) {
                            Log.v("JSONException", String.valueOf(e));
                        } catch (UnsupportedEncodingException e) {
                            Log.v("UnsupportedException", String.valueOf(e));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
        ) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Only SUserID, the current address fields, the two transport IDs, UserID and the
                // command carry values; every other key is sent with null.
                Map<String, String> jsonParams = new HashMap<String, String>();
                jsonParams.put("SUserID", Util.STID);
                jsonParams.put("PreAddress", Util.uPreAddress);
                jsonParams.put("PreStreet", null);
                jsonParams.put("PreArea", null);
                jsonParams.put("PreNearestLandmark", null);
                jsonParams.put("PreCity", Util.uPreCity);
                jsonParams.put("PrePincode", Util.uPrePincode);
                // PickModeId and DropModeId are set only by the selection dialogs. If the user
                // saves without choosing, whatever Util already held is sent.
                jsonParams.put("PickTrasportationID", Util.PickModeId);
                jsonParams.put("DropTrasportationID", Util.DropModeId);
                jsonParams.put("PreDistrict", null);
                jsonParams.put("PreState", null);
                jsonParams.put("PreCountry", null);
                jsonParams.put("PerAddress", null);
                jsonParams.put("PerStreet", null);
                jsonParams.put("PerArea", null);
                jsonParams.put("PerNearestLandmark", null);
                jsonParams.put("PerCity", null);
                jsonParams.put("PerPincode", null);
                jsonParams.put("PerDistrict", null);
                jsonParams.put("PerState", null);
                jsonParams.put("PerCountry", null);
                jsonParams.put("RegMobileNo", null);
                jsonParams.put("RegEmailID", null);
                jsonParams.put("UserID", Util.UserID);
                jsonParams.put("Command", "student");
                Log.v("Req", String.valueOf(jsonParams));
                return new JSONObject(jsonParams).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Queued right before ModifyStudentInfo; both use the same tag and the same progress
        // dialog.
        AppController.getInstance().addToRequestQueue(req, tag_json_obj);
        return;
    }

    /**
     * Sends the student's personal details and IDs from Util, including the Aadhar number just
     * saved. On success it shows the profile-updated toast and stores a preference flag.
     */
    private void ModifyStudentInfo() {
        showProgressDialog();
        StringRequest req = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/StudentInfo/UpdateStudentInfo",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        try {
                            response = response.substring(1, response.length() - 1);
                            if (response.toString().equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            } else {
                                response = response.toString().replaceAll("\\\\", "");
                                Log.v("ResModifyStudInfo", response);
                                res = null;
                                JSONArray jsonArray = new JSONArray(response.toString());
                                int lengthJsonArr = jsonArray.length();
                                for (int i = 0; i < lengthJsonArr; i++) {
                                    try {
                                        JSONObject guestInfoJsonObj = jsonArray.getJSONObject(i);
                                        res = guestInfoJsonObj.getString("ACK");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Three outcomes: the success ACK, "INVALIDESTUDENT" with a
                                // failure toast, or anything else (including no ACK, so res is
                                // null) with a retry toast.
                                if ("UPDATEDSUCESSFULL".equalsIgnoreCase(res)) {
                                    Toast.makeText(getActivity(), "Student Profile Updated Successfully", Toast.LENGTH_LONG).show();
                                    // Stores Profileedited as true in the app's default shared
                                    // preferences; apply() writes it in the background.
                                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("Profileedited", true).apply();
                                } else if ("INVALIDESTUDENT".equalsIgnoreCase(res)) {
                                    Toast.makeText(getActivity(), "Student profile update  Failed ", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getActivity(), "Please try again ", Toast.LENGTH_LONG).show();
                                }
                            }

                        } catch (JSONException e) {
                            Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        try {
                            hideProgressDialog();
                            // Unlike the address request, this error path tells the user before it
                            // tries to read the error body.
                            Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                            NetworkResponse response = error.networkResponse;
                            String errorString = new String(error.networkResponse.data, "utf-8");
                            String jsonError = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                            JSONObject jsonObject = new JSONObject(errorString);
                            Log.v("jsonObject", String.valueOf(jsonObject));
                            Log.v("jsonObject", jsonError);
                        } catch (JSONException e) {
                            Log.v("JSONException", String.valueOf(e));
                        } catch (UnsupportedEncodingException e) {
                            Log.v("UnsupportedException", String.valueOf(e));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {

            @Override
            public byte[] getBody() throws AuthFailureError {

                // Gender, blood group and nationality are sent as their Util ID fields, not as the
                // display text shown in this view.
                Map<String, String> jsonParams = new HashMap<String, String>();
                jsonParams.put("StudentID", Util.STID);
                jsonParams.put("SPOB", Util.uStudPOB);
                jsonParams.put("SchoolID", Util.SchoolID);
                jsonParams.put("BloodGroup", Util.uBloodGroupID);
                jsonParams.put("Gender", Util.uStudGenderID);

                if (Util.uContactEmailStudent == null) {
                    jsonParams.put("Email", null);
                } else {
                    jsonParams.put("Email", Util.uContactEmailStudent);
                }
                jsonParams.put("MobileNo", Util.uContactMobile);
                // Util.uStudNationalityID is sent as it stands; the click listener updates only
                // Util.uStudNationality, not this ID.
                jsonParams.put("StudentNationality", Util.uStudNationalityID);
                if (Util.MotherTounge == null) {
                    jsonParams.put("MotherTounge", null);
                } else {
                    jsonParams.put("MotherTounge", Util.MotherTounge);
                }
                if (Util.uStudAdharNo == null) {
                    jsonParams.put("StudAdharNo", null);
                } else {
                    jsonParams.put("StudAdharNo", Util.uStudAdharNo);
                }
                if (Util.uStudPassport == null) {
                    jsonParams.put("StudPassportNo", null);
                } else {
                    jsonParams.put("StudPassportNo", Util.uStudPassport);
                }
                jsonParams.put("UserID", Util.UserID);
                Log.v("ReqModifyStudInfo", String.valueOf(jsonParams));
                return new JSONObject(jsonParams).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };

        // Queued under the same tag as the other two requests.
        AppController.getInstance().addToRequestQueue(req, tag_json_obj);
        return;
    }
}
