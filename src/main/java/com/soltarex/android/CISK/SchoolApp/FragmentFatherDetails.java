/*
 * Shows a student's father and mother details, prefilled from static fields on Util, and lets the
 * user edit the contact number, email, occupation and nationality of each parent. The shared
 * Util.viewprofile button toggles between viewing and editing, with the field i counting presses
 * so that its parity picks the branch. Entering edit mode calls NationalityCountry, which POSTs to
 * DefaultValues, parses nationality, country and profession lists and wires the picker dialogs
 * that write choices back into Util. Pressing again validates every field and, once all checks
 * pass, locks the form, copies the text into Util and calls UpdateStudentInfo, whose request body
 * is built from those Util fields.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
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
 * Every view is kept in a field because the toggle handler, the Volley callbacks and the picker
 * dialogs all reach these views after onCreateView has returned.
 */
public class FragmentFatherDetails extends Fragment {
    LinearLayout namehint, mobilehint, emailhint, divisionhint, nationalityhint, natinalityhintmother, arrownationality, arrownatinalitymother, arrowprofessionmother, arrowprofession, professionfather, professionmother;
    EditText father_first_name, father_last_name, mobile, email, division, nationalitytxt;
    TextView nodetails,fatherinfo, nodetailsmother, motherinfo;
    EditText namemother, mother_last_name, mobilemother, emailmother, divisionmother, nationalitytxtmother;
    LinearLayout namehintmother, mobilehintmother, emailhintmother, divisionhintmother, nationalityhintmother, nationalityselectmother;
    private CardView emailCardViewmother;
    private CardView divisionCardViewmother;
    private CardView nationalityCardViewmother;
    private CardView mobileCardViewmother;
    private CardView emailCardView;
    private CardView divisionCardView;
    private CardView nationalityCardView;
    private CardView nameCardViewmother;
    private CardView nameCardView;
    private CardView mobileCardView;
    LinearLayout linearpro, linearpromother;
    LinearLayout nationalityselect;
    /**
     * Parallel lists: the name at index n of NationalityArr belongs to the ID at index n of
     * NationalityIDArr. Both are replaced on each DefaultValues response, and the pickers read
     * these fields when tapped, so a picker always sees the most recently parsed lists.
     */
    ArrayList<String> NationalityArr, ProfessionNameArr;
    ArrayList<String> NationalityIDArr;
    private ProgressDialog pDialog;
    private AlertDialog alt_Dialog;
    /**
     * Pairs index by index with ProfessionNameArr, in the same way as the nationality lists.
     */
    ArrayList<String> ProfessionIDArr;
    /**
     * Trimmed snapshots of the form taken on each toggle press; the validation chain reads these,
     * while the save path reads the fields again.
     */
    String mobile1, email1, occupation, nationality;
    String mobile1mother, email1mother, occupationmother, nationalitymother;
    private String TAG = "FragmentFatherDetails";
    /**
     * One tag is passed with both requests this class queues on the app-wide request queue.
     */
    private String tag_json_obj = "edit_profile_string";
    /**
     * ACK string from the last row of the latest update response; it keeps its value between
     * calls.
     */
    String res;
    /**
     * Edit toggle counter: an even value means view mode, so the next press enters editing; an odd
     * value means edit mode, so the next press validates and saves. Starting at 2 makes the first
     * press open editing.
     */
    int i = 2;
    public FragmentFatherDetails() {
        // Required empty public constructor
    }
    /**
     * Runs each time the view is created: inflates the layout, fills the fields from Util, sets
     * fonts, builds the dialogs and installs the toggle listener on the shared Util.viewprofile
     * button, replacing any listener an earlier view had set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_father_details_new, container, false);
        // Resets the toggle so a recreated view always starts in view mode, even if the previous
        // view was left mid-edit with i odd.
        i = 2;
        father_first_name = (EditText) view.findViewById(R.id.father_first_name);
        father_last_name = (EditText) view.findViewById(R.id.father_last_name);
        mobile = (EditText) view.findViewById(R.id.mobile);
        email = (EditText) view.findViewById(R.id.email);
        division = (EditText) view.findViewById(R.id.division);
        namehint = (LinearLayout) view.findViewById(R.id.namehint);
        mobilehint = (LinearLayout) view.findViewById(R.id.mobilehint);
        emailhint = (LinearLayout) view.findViewById(R.id.emailhint);
        divisionhint = (LinearLayout) view.findViewById(R.id.divisionhint);
        nationalityhint = (LinearLayout) view.findViewById(R.id.nationalityhint);
        natinalityhintmother = (LinearLayout) view.findViewById(R.id.natinalityhintmother);
        arrownationality = (LinearLayout) view.findViewById(R.id.imageclick3);
        arrownatinalitymother = (LinearLayout) view.findViewById(R.id.imageclick3mother);
        arrowprofessionmother = (LinearLayout) view.findViewById(R.id.imageclick5);
        arrowprofession = (LinearLayout) view.findViewById(R.id.imageclick4);
        nationalitytxt = (EditText) view.findViewById(R.id.nationalitytxt);
        nodetails = (TextView) view.findViewById(R.id.nodetails);
        nodetailsmother = (TextView) view.findViewById(R.id.nodetailsmother);
        // Each createFromAsset call loads the font file from the APK assets again.
        nodetails.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
        nodetailsmother.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
        // Prefill rule used for every field below: a null Util value leaves the field as the
        // layout defines it, an empty value clears it, and anything else becomes the field text.
        if (Util.FatherFirstName != null) {
            if (!Util.FatherFirstName.isEmpty())
                father_first_name.setText(Util.FatherFirstName);
            else {
                father_first_name.getText().clear();

            }
        }
        if (Util.FatherLastName != null) {
            if (!Util.FatherLastName.isEmpty())
                father_last_name.setText(Util.FatherLastName);
            else {
                father_last_name.getText().clear();

            }
        }
        // For the contact number the literal text "null", in any letter case, also counts as no
        // value, so a value of "NULL" clears the field rather than showing that word.
        if (Util.uFatherContactNo != null) {
            if (!Util.uFatherContactNo.equalsIgnoreCase("") && !Util.uFatherContactNo.equalsIgnoreCase("null") && !Util.uFatherContactNo.isEmpty())
                mobile.setText(Util.uFatherContactNo);
            else {
                mobile.getText().clear();
            }
        }
        // Email follows the same rule: empty or "null" in any case clears the field.
        if (Util.uFatherEmail != null) {
            if (!Util.uFatherEmail.isEmpty() && !Util.uFatherEmail.equalsIgnoreCase("null"))
                email.setText(Util.uFatherEmail);
            else {
                email.getText().clear();
            }
        }
        if (Util.uFatherOccupation != null) {
            if (!Util.uFatherOccupation.isEmpty() && !Util.uFatherOccupation.equalsIgnoreCase("null"))
                division.setText(Util.uFatherOccupation);
            else {
                division.getText().clear();
            }
        }
        // Nationality uses "0" as its no-value marker instead of "null": a stored "0" clears the
        // field, while the text "null" would be shown as it is.
        if (Util.uFatherNationality != null) {
            if (!Util.uFatherNationality.isEmpty() && !Util.uFatherNationality.equalsIgnoreCase("0"))
                nationalitytxt.setText(Util.uFatherNationality);
            else {
                nationalitytxt.getText().clear();
            }
        }
        father_first_name.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        father_last_name.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        mobile.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        email.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        division.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        nationalitytxt.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        nationalityselect = (LinearLayout) view.findViewById(R.id.spi_arr3);
        professionfather = (LinearLayout) view.findViewById(R.id.professionlinear);
        professionmother = (LinearLayout) view.findViewById(R.id.professionmotherlinear);
        // One progress dialog serves both requests; it is not cancelable, so the user cannot
        // dismiss it while a request runs, and the show/hide helpers guard every access.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // Error alert built once per view; touching outside it does not close it, so the OK button
        // is the only way out.
        alt_Dialog = new AlertDialog.Builder(getActivity()).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // OK finishes the activity and then System.exit ends the whole app process, not
                // only this screen.
                getActivity().finish();
                System.exit(0);
            }
        });
        namemother = (EditText) view.findViewById(R.id.name1mother);
        mother_last_name = (EditText) view.findViewById(R.id.mother_last_name);
        mobilemother = (EditText) view.findViewById(R.id.mobilemother);
        emailmother = (EditText) view.findViewById(R.id.emailmother);
        divisionmother = (EditText) view.findViewById(R.id.divisionmother);
        namehintmother = (LinearLayout) view.findViewById(R.id.namehintmother);
        mobilehintmother = (LinearLayout) view.findViewById(R.id.mobilehintmother);
        emailhintmother = (LinearLayout) view.findViewById(R.id.emailhintmother);
        divisionhintmother = (LinearLayout) view.findViewById(R.id.divisionhintmother);
        nationalityhintmother = (LinearLayout) view.findViewById(R.id.natinalityhintmother);
        nationalitytxtmother = (EditText) view.findViewById(R.id.nationalitytxtmother);
        fatherinfo = (TextView) view.findViewById(R.id.fatherinfotext);
        motherinfo = (TextView) view.findViewById(R.id.motherinfotext);
        nationalitytxtmother.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        fatherinfo.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
        motherinfo.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
        // Mother's fields use the same prefill rules as the father's: null leaves the field alone,
        // empty or "null" clears it, and nationality treats "0" as empty.
        if (Util.MotherFirstName != null) {
            if (!Util.MotherFirstName.isEmpty())
                namemother.setText(Util.MotherFirstName);
            else {
                namemother.getText().clear();
            }
        }
        if (Util.MotherLastName != null) {
            if (!Util.MotherLastName.isEmpty())
                mother_last_name.setText(Util.MotherLastName);
            else {
                mother_last_name.getText().clear();
            }
        }
        if (Util.uMotherContactNo != null) {
            if (!Util.uMotherContactNo.isEmpty() && !Util.uMotherContactNo.equalsIgnoreCase("null"))
                mobilemother.setText(Util.uMotherContactNo);
            else {
                mobilemother.getText().clear();
            }
        }
        if (Util.uMotherEmail != null) {
            if (!Util.uMotherEmail.isEmpty() && !Util.uMotherEmail.equalsIgnoreCase("null"))
                emailmother.setText(Util.uMotherEmail);
            else {
                emailmother.getText().clear();
            }
        }
        if (Util.uMotherOccupation != null) {
            if (!Util.uMotherOccupation.isEmpty() && !Util.uMotherOccupation.equalsIgnoreCase("null"))
                divisionmother.setText(Util.uMotherOccupation);
            else {
                divisionmother.getText().clear();
            }
        }
        if (Util.uMotherNationality != null) {
            if (!Util.uMotherNationality.isEmpty() && !Util.uMotherNationality.equalsIgnoreCase("0"))
                nationalitytxtmother.setText(Util.uMotherNationality);
            else {
                nationalitytxtmother.getText().clear();
            }
        }
        namemother.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        mother_last_name.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        mobilemother.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        emailmother.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        divisionmother.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        nationalitytxtmother.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        nationalityselectmother = (LinearLayout) view.findViewById(R.id.spi_arr3mother);
        // Start with no error indicator on the four contact fields; the validation below reports
        // problems with toasts, not with setError.
        emailmother.setError(null);
        mobilemother.setError(null);
        email.setError(null);
        mobile.setError(null);
        // Toggle handler: each press first snapshots the form, then branches on the parity of i,
        // so one button both opens editing and saves.
        Util.viewprofile.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Trimming means outer spaces never fail a check: " 9876543210 " validates as
                // 9876543210. The values saved further down are read from the fields again and
                // keep such spaces.
                mobile1 = mobile.getText().toString().trim();
                email1 = email.getText().toString().trim();
                occupation = division.getText().toString().trim();
                nationality = nationalitytxt.getText().toString().trim();
                mobile1mother = mobilemother.getText().toString().trim();
                email1mother = emailmother.getText().toString().trim();
                occupationmother = divisionmother.getText().toString().trim();
                nationalitymother = nationalitytxtmother.getText().toString().trim();
                // Even i enters edit mode. Example: the first press sees i = 2, enables the
                // fields, shows the hints and sets i to 3.
                if (i % 2 == 0) {
                    mobile.setEnabled(true);
                    email.setEnabled(true);
                    divisionmother.setEnabled(true);
                    nationalitytxtmother.setEnabled(true);
                    division.setEnabled(true);
                    mobilemother.setEnabled(true);
                    nationalitytxt.setEnabled(true);
                    emailmother.setEnabled(true);
                    nodetails.setVisibility(View.GONE);
                    // The checkbox icon marks that the next press of the same button saves.
                    Util.viewprofile.setBackgroundResource(R.drawable.checkbox_marked_circle);
                    i++;
                    //showing visibility
                    mobilehintmother.setVisibility(View.VISIBLE);
                    // Hint rows are shown only while editing and are hidden again after a
                    // successful save.
                    nationalityhint.setVisibility(View.VISIBLE);
                    natinalityhintmother.setVisibility(View.VISIBLE);
                    divisionhintmother.setVisibility(View.VISIBLE);
                    emailhintmother.setVisibility(View.VISIBLE);
                    mobilehint.setVisibility(View.VISIBLE);
                    emailhint.setVisibility(View.VISIBLE);
                    divisionhint.setVisibility(View.VISIBLE);
                    NationalityCountry(); // the pickers are wired on every edit, not only when a value is empty

                } else {
                    // Odd i means save. Checks run in order, father first, then mother, and the
                    // first failure shows its toast and stops; i stays odd, so the next press runs
                    // validation again. A phone number is required because an empty string never
                    // matches the phone pattern, whereas an email is checked only when it is not
                    // empty.
                    if (!isValidPone(mobile1.toString().trim())) {
                        Toast.makeText(getActivity(), "Please enter valid Mobile No for father", Toast.LENGTH_SHORT).show();
                    } else if (!email1.isEmpty() && !isValidEmail(email1.toString().trim())) {
                        Toast.makeText(getActivity(), "Please enter valid Email Id for father", Toast.LENGTH_SHORT).show();
                    } else if (occupation.equals("") || occupation.length() == 0 || occupation.equals("null")) {
                        Toast.makeText(getActivity(), "Please enter Father's Occupation.", Toast.LENGTH_SHORT).show();
                    } else if (nationality.equals("") || nationality.length() == 0 || nationality.equals("null")) {
                        Toast.makeText(getActivity(), "Please enter Father's nationality.", Toast.LENGTH_SHORT).show();
                    }
                    // mother
                    else if (!isValidPone(mobile1mother.toString().trim())) {
                        Toast.makeText(getActivity(), "Please enter valid Mobile No for mother", Toast.LENGTH_SHORT).show();
                    } else if (!email1mother.isEmpty() && !isValidEmail(email1mother.toString().trim())) {
                        Toast.makeText(getActivity(), "Please enter valid Email Id for mother", Toast.LENGTH_SHORT).show();
                    } else if (occupationmother.equals("") || occupationmother.length() == 0 || occupationmother.equals("null")) {
                        Toast.makeText(getActivity(), "Please enter Mother's Occupation.", Toast.LENGTH_SHORT).show();
                    } else if (nationalitymother.equals("") || nationalitymother.length() == 0 || nationalitymother.equals("null")) {
                        Toast.makeText(getActivity(), "Please enter Mother's nationality.", Toast.LENGTH_SHORT).show();
                    } else {
                        // All checks passed: the pencil icon returns, every editable field is
                        // locked and the hint rows and picker arrows are hidden before the save
                        // request goes out.
                        Util.viewprofile.setBackgroundResource(R.drawable.pencil_circle);
                        mobile.setEnabled(false);
                        email.setEnabled(false);
                        division.setEnabled(false);
                        nationalitytxt.setEnabled(false);

                        mobilemother.setEnabled(false);
                        emailmother.setEnabled(false);
                        divisionmother.setEnabled(false);
                        nationalitytxtmother.setEnabled(false);

                        mobilehintmother.setVisibility(View.GONE);
                        emailhintmother.setVisibility(View.GONE);
                        divisionhintmother.setVisibility(View.GONE);
                        nationalityhintmother.setVisibility(View.GONE);
                        mobilehint.setVisibility(View.GONE);
                        emailhint.setVisibility(View.GONE);
                        divisionhint.setVisibility(View.GONE);
                        nationalityhint.setVisibility(View.GONE);
                        arrownationality.setVisibility(View.GONE);
                        arrownatinalitymother.setVisibility(View.GONE);
                        arrowprofession.setVisibility(View.GONE);
                        arrowprofessionmother.setVisibility(View.GONE);
                        // i becomes even again, e.g. 3 to 4, so the next press reopens editing.
                        i++;
                        // The untrimmed field text is copied into Util before UpdateStudentInfo
                        // runs, because the request body is built from these Util fields, not from
                        // the views.
                        Util.uFatherContactNo = mobile.getText().toString();
                        Util.uFatherOccupation = division.getText().toString();
                        Util.uFatherNationality = nationalitytxt.getText().toString();
                        Util.uFatherEmail = email.getText().toString();
                        Util.uMotherOccupation = divisionmother.getText().toString();
                        Util.uMotherNationality = nationalitytxtmother.getText().toString();
                        Util.uMotherContactNo = mobilemother.getText().toString();
                        Util.uMotherEmail = emailmother.getText().toString();
                        // The request runs asynchronously; the form is already locked whatever the
                        // server replies.
                        UpdateStudentInfo();
                    }
                }

            }

            private boolean isValidEmail(String email) {

                String check = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
                Pattern checkregex = Pattern.compile(check);
                Matcher regexMatcher = checkregex.matcher(email);
                if (regexMatcher.matches()) {
                    return true;
                } else {
                    return false;
                }

            }

            // Whole-string match for an optional prefix, either 91 preceded by "+" or up to two
            // zeros and optionally followed by a dash with spaces around it, or a single 0, and
            // then a digit 6 to 9 followed by exactly nine digits. "9876543210", "09876543210" and
            // "+91 - 9876543210" match; "+91 9876543210" does not, since a space after 91 needs
            // the dash, and "5876543210" fails on its first digit.
            private boolean isValidPone(String phone) {
                String expression = "^(?:(?:\\+|0{0,2})91(\\s*[\\-]\\s*)?|[0]?)?[6789]\\d{9}$";
                Pattern pattern = Pattern.compile(expression);
                Matcher matcher = pattern.matcher(phone);
                return matcher.matches();
            }
        });
        // The listener captured this view's fields, so it keeps acting on them after the method
        // returns.
        return view;
    }

    /**
     * Shows only while the activity is attached and not finishing, so a late callback cannot open
     * a dialog on a screen that is closing.
     */
    private void showProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing() && pDialog != null && !pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Mirror of showProgressDialog: dismisses only when attached, not finishing and actually
     * showing.
     */
    private void hideProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing() && pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    //nationality and profession
    private void NationalityCountry() {
        // Fetches the lookup lists and wires every picker. It runs on each entry into edit mode,
        // and setOnClickListener replaces the previous listeners, so each view keeps one listener
        // per picker, bound to the latest response.
        showProgressDialog();
        // The request posts a JSON body to the DefaultValues endpoint; the body and content type
        // come from the overrides at the end of this anonymous subclass.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/StudentInfo/DefaultValues", new Response.Listener<String>() {

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                // The dialog is hidden before parsing, so it closes whether or not the body
                // parses.
                hideProgressDialog();
                try {
                    // Drops the first and last character, the wrapping quotes when the body is a
                    // JSON-encoded string: "{...}" with its quotes becomes {...}. The body needs
                    // at least two characters, and only JSONException is caught below.
                    response = response.substring(1, response.length() - 1);
                    // Compared after unwrapping and ignoring case, so a body equal to that message
                    // in quotes is recognised.
                    if (response.toString().equalsIgnoreCase("Invalide School Code")) {
                        Toast.makeText(getActivity(), "Invalide School Code", Toast.LENGTH_LONG).show();
                    } else {
                        response = response.toString().replaceAll("\\\\", "");//strip escaping backslashes
                        Log.v("ResponseNationality", response);
                        JSONObject json1;
                        // The body must be an object holding the arrays Table, Table1 and
                        // Profession. getJSONArray throws when one is missing, which jumps to the
                        // catch below and skips every step after it, so pickers already wired stay
                        // wired and the later ones do not.
                        json1 = new JSONObject(response.toString());
                        JSONArray jsonArray = json1.getJSONArray("Table");
                        int length = jsonArray.length();
                        // Fresh lists replace the old ones instead of being appended to, so
                        // repeated edit sessions do not duplicate entries.
                        NationalityIDArr = new ArrayList<>();
                        NationalityArr = new ArrayList<>();
                        //Reading data from json array
                        for (int i = 0; i < length; i++) {
                            try {
                                // A row whose fields fail to read is logged and the loop moves on
                                // to the next row.
                                JSONObject object_ar1 = jsonArray.getJSONObject(i);
                                NationalityIDArr.add(object_ar1.getString("NationalityID"));
                                NationalityArr.add(object_ar1.getString("Nationality"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Picker dialog: it has no title and is not cancelable, so only the cancel
                        // icon or choosing an item closes it.
                        nationalityselect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();
                                ListView spinnerlistView = (ListView) dialog
                                        .findViewById(R.id.listsenddigital);
                                // The adapter gets the name list first and the ID list second, the
                                // same order the click handler uses to look them up.
                                spinnerlistView.setAdapter(new MyBaseAdpterforContry(getActivity(),
                                        NationalityArr, NationalityIDArr));
                                TextView dialogtitle = (TextView) dialog.findViewById(R.id.titledialog);
                                dialogtitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                dialogtitle.setText("Select Nationality");
                                ImageView dialongbuttoncancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                dialongbuttoncancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });

                                // The tapped position indexes both parallel lists. The name and ID
                                // go to the father's Util fields, and uFatherNationality is
                                // updated at once, so shared state changes before any save; a
                                // later save copies the same text back from the field.
                                spinnerlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view,
                                                            int i, long l) {

                                        Util.selectednationalitynamefather = "";
                                        Util.uNationalityNamefather = NationalityArr.get(i);
                                        Util.uNationalityIDfather = NationalityIDArr.get(i);
                                        Util.selectednationalitynamefather = NationalityArr.get(i);
                                        Util.uFatherNationality = Util.selectednationalitynamefather;
                                        nationalitytxt.setText(Util.selectednationalitynamefather);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                        // The same picker also opens when the nationality text field itself is
                        // tapped, with the same selection handling.
                        nationalitytxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();
                                ListView spinnerlistView = (ListView) dialog
                                        .findViewById(R.id.listsenddigital);
                                spinnerlistView.setAdapter(new MyBaseAdpterforContry(getActivity(),
                                        NationalityArr, NationalityIDArr));
                                TextView dialogtitle = (TextView) dialog.findViewById(R.id.titledialog);
                                dialogtitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                dialogtitle.setText("Select Nationality");
                                ImageView dialongbuttoncancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                dialongbuttoncancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });

                                spinnerlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view,
                                                            int i, long l) {
                                        Util.selectednationalitynamefather = "";
                                        Util.uNationalityNamefather = NationalityArr.get(i);
                                        Util.uNationalityIDfather = NationalityIDArr.get(i);
                                        Util.selectednationalitynamefather = NationalityArr.get(i);
                                        Util.uFatherNationality = Util.selectednationalitynamefather;
                                        nationalitytxt.setText(Util.selectednationalitynamefather);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                        //mother
                        nationalityselectmother.setOnClickListener(new View.OnClickListener() {
                            // Mother's pickers reuse the nationality lists and write the
                            // mother-side Util fields and nationalitytxtmother instead.
                            @Override
                            public void onClick(View view) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();
                                ListView spinnerlistView = (ListView) dialog
                                        .findViewById(R.id.listsenddigital);
                                spinnerlistView.setAdapter(new MyBaseAdpterforContry(getActivity(),
                                        NationalityArr, NationalityIDArr));
                                TextView dialogtitle = (TextView) dialog.findViewById(R.id.titledialog);
                                dialogtitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                dialogtitle.setText("Select Nationality");
                                ImageView dialongbuttoncancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                dialongbuttoncancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });

                                spinnerlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view,
                                                            int i, long l) {

                                        Util.selectednationalitynamemother = "";
                                        Util.uNationalityNamemother = NationalityArr.get(i);
                                        Util.uNationalityIDmother = NationalityIDArr.get(i);
                                        Util.selectednationalitynamemother = NationalityArr.get(i);
                                        Util.uMotherNationality = Util.selectednationalitynamemother;
                                        nationalitytxtmother.setText(Util.selectednationalitynamemother);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                        // Tapping the mother's nationality text opens the same mother picker.
                        nationalitytxtmother.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();
                                ListView spinnerlistView = (ListView) dialog
                                        .findViewById(R.id.listsenddigital);
                                spinnerlistView.setAdapter(new MyBaseAdpterforContry(getActivity(),
                                        NationalityArr, NationalityIDArr));
                                TextView dialogtitle = (TextView) dialog.findViewById(R.id.titledialog);
                                dialogtitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                dialogtitle.setText("Select Nationality");
                                ImageView dialongbuttoncancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                dialongbuttoncancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });

                                spinnerlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view,
                                                            int i, long l) {
                                        Util.selectednationalitynamemother = "";
                                        Util.uNationalityNamemother = NationalityArr.get(i);
                                        Util.uNationalityIDmother = NationalityIDArr.get(i);
                                        Util.selectednationalitynamemother = NationalityArr.get(i);
                                        Util.uMotherNationality = Util.selectednationalitynamemother;
                                        nationalitytxtmother.setText(Util.selectednationalitynamemother);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                        //nationality end
                        //countries
                        JSONArray jsonArray1 = json1.getJSONArray("Table1");
                        // Table1 rows are read as CountryID and CountryName pairs into two lists
                        // local to this callback.
                        int length1 = jsonArray1.length();
                        ArrayList<String> FatherProfessionIDArr = new ArrayList<>();
                        ArrayList<String> FatherProfessionNameArr = new ArrayList<>();
                        //Reading data from json array
                        for (int i = 0; i < length1; i++) {
                            try {
                                JSONObject object_ar2 = jsonArray1.getJSONObject(i);
                                FatherProfessionIDArr.add(object_ar2.getString("CountryID"));
                                FatherProfessionNameArr.add(object_ar2.getString("CountryName"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        //profession for mother
                        JSONArray jsonArray2 = json1.getJSONArray("Profession");
                        // Profession rows fill the field lists so the picker, opened later, can
                        // read them; they are rebuilt on every response.
                        int length2 = jsonArray2.length();
                        ProfessionIDArr = new ArrayList<String>();
                        ProfessionNameArr = new ArrayList<String>();
                        //Reading data from json array
                        for (int i = 0; i < length2; i++) {
                            try {
                                JSONObject object_ar2 = jsonArray2.getJSONObject(i);
                                ProfessionIDArr.add(object_ar2.getString("OccupationID"));
                                ProfessionNameArr.add(object_ar2.getString("OccupationName"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Copies with a null ID and the name "Others" inserted at index 0, which
                        // shifts every profession down by one: names ["Doctor"] with IDs ["7"]
                        // become ["Others", "Doctor"] and [null, "7"].
                        ArrayList<String> newOccupationId = new ArrayList<>();
                        newOccupationId.addAll(ProfessionIDArr);
                        newOccupationId.add(0, null);
                        ArrayList<String> newOccupationNames = new ArrayList<String>();
                        newOccupationNames.addAll(ProfessionNameArr);
                        newOccupationNames.add(0, "Others");
                        Log.v("newOccupationId", String.valueOf(newOccupationId));
                        Log.v("newOccupationNames", String.valueOf(newOccupationNames));
                        // The profession picker is attached to the mother's row and offers
                        // ProfessionNameArr without the "Others" entry.
                        professionmother.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();
                                ListView spinnerlistView = (ListView) dialog
                                        .findViewById(R.id.listsenddigital);
                                spinnerlistView.setAdapter(new MyBaseAdpterforContry(getActivity(),
                                        ProfessionNameArr, ProfessionIDArr));
                                TextView dialogtitle = (TextView) dialog.findViewById(R.id.titledialog);
                                dialogtitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                dialogtitle.setText("Select Profession");
                                ImageView dialongbuttoncancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                dialongbuttoncancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });

                                // The chosen profession fills divisionmother and sets the mother's
                                // occupation name and ID in Util straight away.
                                spinnerlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view,
                                                            int i, long l) {

                                        Util.selectedprofessionnamemother = "";
                                        Util.uProfessionNamemother = ProfessionNameArr.get(i);
                                        Util.uMotherOccupation = Util.uProfessionNamemother;
                                        Util.uProfessionIDmother = ProfessionIDArr.get(i);
                                        Util.selectedprofessionnamemother = ProfessionNameArr.get(i);
                                        divisionmother.setText(Util.selectedprofessionnamemother);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });

                    }//end of else
                } catch (JSONException e) {
                    // Any JSON failure shows a retry toast; the lists and pickers keep whatever
                    // state they reached before the failure.
                    Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only logs and closes the progress dialog; the user gets no
                // message, and any pickers wired by an earlier response stay active.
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
            public byte[] getBody() throws AuthFailureError {
                // Body sent: {"SchoolID": Util.SchoolID, "Command": "NATIONALITYANDCOUNTRY"}.
                // getBytes uses the platform default charset, which on Android is UTF-8, matching
                // the declared content type.
                Map<String, String> params = new HashMap<String, String>();
                params.put("SchoolID", Util.SchoolID);
                params.put("Command", "NATIONALITYANDCOUNTRY");
                Log.v("RequestNationality", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Overrides Volley's default form-encoded content type so the server reads the
                // body as JSON.
                return "application/json; charset=utf-8";
            }
        };
        // Queued on the app-wide queue from AppController under the shared tag; the callbacks run
        // on the main thread, which makes the view updates above valid.
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

    }

    private void UpdateStudentInfo() {
        // Sends the edited contact details of both parents. It is called only after validation
        // passed and after the Util fields were refreshed from the form.
        showProgressDialog();
        StringRequest getAppUserss = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/StudentInfo/UpdateParentInfo", new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                // Hidden before parsing, as in the lookup request, so the dialog closes on every
                // outcome.
                hideProgressDialog();

                try {
                    // Same unwrapping as the lookup response: drop the first and last character,
                    // then remove every backslash.
                    response = response.substring(1, response.length() - 1);
                    if (response.toString().equalsIgnoreCase("Invalide School Code")) {
                        // The toast spells the message differently from the server string that is
                        // matched.
                        Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else {

                        response = response.toString().replaceAll("\\\\", "");//strip escaping backslashes
                        Log.v("Response student update", response);
                        // Here the body must be a JSON array of objects, each expected to hold an
                        // ACK field.
                        JSONArray jsonArray = new JSONArray(response.toString());

                        int length = jsonArray.length();
                        //Reading data from json array
                        for (int i = 0; i < length; i++) {
                            try {
                                JSONObject object_ar1 = jsonArray.getJSONObject(i);
                                res = object_ar1.getString("ACK");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The constant is the receiver, so a null res gives false instead of
                        // throwing. [{"ACK":"UPDATEDSUCESSFULL"}] shows the success toast; any
                        // other ACK shows nothing.
                        if ("UPDATEDSUCESSFULL".equalsIgnoreCase(res)) {
                            Toast.makeText(getActivity(), "Parent Profile Updated Successfully", Toast.LENGTH_LONG).show();
                        }

                    }//end of else
                } catch (JSONException e) {
                    // Parse failure shows the same retry toast as the error path.
                    Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error path: close the dialog and show the retry toast first, then decode the
                // server's error body for the log only.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                try {
                    hideProgressDialog();
                    Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                    // With no network response, as after a timeout, reading its data throws
                    // NullPointerException, which falls to the last catch; the toast has already
                    // been shown by then.
                    NetworkResponse networkResponse = error.networkResponse;
                    // The body is decoded twice: errorString as UTF-8 for JSON parsing, and result
                    // with the charset from the response headers, falling back to UTF-8, for the
                    // raw log.
                    String errorString = new String(error.networkResponse.data, "utf-8");
                    String result = new String(networkResponse.data,
                            HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));

                    // A body that is not a JSON object throws here and is only logged by the
                    // JSONException catch.
                    JSONObject jsonObject = new JSONObject(errorString);
                    Log.v("jsonObject", String.valueOf(jsonObject));
                    Log.v("jsonObject", result);

                } catch (JSONException e) {
                    Log.v("JSONException", String.valueOf(e));

                } catch (UnsupportedEncodingException e) {
                    Log.v("UnsupportedException", String.valueOf(e));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Volley calls getBody when it performs the request, so these Util values are read
                // at send time, not when the request is queued; a picker changing Util in between
                // would reach the body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("StudentID", Util.STID);
                params.put("FatherEmail", Util.uFatherEmail);
                params.put("FatherOccupation", Util.uFatherOccupation);
                params.put("FatherContactNo", Util.uFatherContactNo);
                params.put("FatherNationality", Util.uFatherNationality);
                params.put("MotherEmail", Util.uMotherEmail);
                params.put("MotherOccupation", Util.uMotherOccupation);
                params.put("MotherContactNo", Util.uMotherContactNo);
                params.put("MotherNationality", Util.uMotherNationality);
                params.put("UserID",Util.UserID);
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                // JSON content type, as for the lookup request.
                return "application/json; charset=utf-8";
            }
        };
        // Queued under the same tag as the DefaultValues request.
        AppController.getInstance().addToRequestQueue(getAppUserss, tag_json_obj);
    }
}
