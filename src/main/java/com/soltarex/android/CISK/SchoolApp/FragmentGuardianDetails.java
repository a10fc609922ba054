/*
 * Shows a student's contact details and present and permanent address in read-only fields, lets
 * the user edit them, validates them and posts them to the server. Values are read from and
 * written back to static fields on Util, which act as the shared store between this screen and the
 * request body. One button held in Util.viewprofile drives a two-step cycle tracked by flag: the
 * first click enables the fields, and the next click validates them. If validation passes, that
 * click disables the fields, copies the text into Util and calls UpdateStudentInfo. The checkbox
 * decides whether the permanent address is copied from the present address or validated from its
 * own fields, and the server reply puts the screen back into the first step.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.annotation.TargetApi;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Widget references are kept as fields because the click listener, the checkbox listener and the
 * Volley callbacks all use them after onCreateView has returned.
 */
public class FragmentGuardianDetails extends Fragment {

    /**
     * Which Util value each field shows is set in onCreateView. mobile and email hold the contact
     * data, division through dob1 hold the present address, and gender1 through gender12 hold the
     * permanent address.
     */
    EditText name,mobile,email,division,class1,dob,gender,mobile1,email1,division1,class11,dob1,gender1,dob2,gender2,mobile12,email12,division12,class112,dob12,gender12;
    private CardView nameCardView,mobileCardView,emailCardView,divisionCardView,classCardView,dobCardView,genderCardView,checkboxcardview;
    private CardView nameCardView1,mobileCardView1,emailCardView1,divisionCardView1,classCardView1,dobCardView1,genderCardView1;
    private CardView dobCardView2,genderCardView2;
    private CardView mobileCardView12,emailCardView12,divisionCardView12,classCardView13,dobCardView12,genderCardView12;
    private CardView permanataddresscard;
    /**
     * Hint rows that the click handler makes visible in edit mode and hides again after a
     * successful save.
     */
    LinearLayout namehint,mobilehint,emailhint,divisionhint,class1hint,dobhint,genderhint;
    LinearLayout mobilehint1,emailhint1,divisionhint1,class1hint1,dobhint1,genderhint1;
    LinearLayout dobhint2,genderhint2;
    LinearLayout mobilehint12,emailhint12,divisionhint12,class1hint12,dobhint12,genderhint12;
    LinearLayout linearpro,linearpro1;
    int i=2;
    /**
     * False means the screen is read-only and the next click enters edit mode; true means the next
     * click validates and saves. onCreateView, every parsed server reply and a JSON parse failure
     * set it back to false.
     */
    Boolean flag=false;

    /**
     * Created once per view in onCreateView and shown only while the update request is in flight.
     */
    private ProgressDialog pDialog;
    private  AlertDialog alt_Dialog;
    private String TAG = "FragmentFatherDetails";
    /**
     * Tag passed along when the request is added to the AppController queue.
     */
    private String tag_json_obj = "edit_profile_string";
    /**
     * Snapshots of every field, taken at the start of each click. The validation chain reads
     * these, while the Util assignments read the fields directly.
     */
    String  mobile17,email19,preaddress,prestreet,prearea,prenearland,precity,prepincode,predistrict,prestate,precountry;
    String  peraddress,perstreet,perarea,pernearland,percity,perpincode,perdistrict,perstate,percountry;
    /**
     * ACK string taken from the last element of the server's reply array.
     */
    private String res;
    CheckBox check;
    LinearLayout permanantlinear;
    TextView presentaddtext,permanantaddtext,nodetails1,nodetails2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_guardian_details_new, container, false);
        // Every newly created view starts in read-only mode, even if this fragment instance was in
        // edit mode before its view was recreated.
        flag=false;

        name = (EditText) rootView.findViewById(R.id.name1);
        mobile= (EditText) rootView.findViewById(R.id.mobile);
        email= (EditText) rootView.findViewById(R.id.email);
        division= (EditText) rootView.findViewById(R.id.division);
        class1= (EditText) rootView.findViewById(R.id.class1);
        dob= (EditText) rootView.findViewById(R.id.dob);
        gender= (EditText) rootView.findViewById(R.id.gender);
        mobile1= (EditText) rootView.findViewById(R.id.mobile1);
        email1= (EditText) rootView.findViewById(R.id.email1);
        division1= (EditText) rootView.findViewById(R.id.division1);
        class11= (EditText) rootView.findViewById(R.id.class11);
        dob1= (EditText) rootView.findViewById(R.id.dob1);
        gender1= (EditText) rootView.findViewById(R.id.gender1);
        dob2= (EditText) rootView.findViewById(R.id.dob2);
        gender2= (EditText) rootView.findViewById(R.id.gender2);
        mobile12= (EditText) rootView.findViewById(R.id.mobile12);
        email12= (EditText) rootView.findViewById(R.id.email12);
        division12= (EditText) rootView.findViewById(R.id.division12);
        class112= (EditText) rootView.findViewById(R.id.class112);
        dob12= (EditText) rootView.findViewById(R.id.dob12);
        gender12= (EditText) rootView.findViewById(R.id.gender12);

        namehint=(LinearLayout) rootView.findViewById(R.id.namehint) ;
        mobilehint=(LinearLayout) rootView.findViewById(R.id.mobilehint) ;
        emailhint=(LinearLayout) rootView.findViewById(R.id.emailhint) ;
        divisionhint=(LinearLayout) rootView.findViewById(R.id.divisionhint) ;
        class1hint=(LinearLayout) rootView.findViewById(R.id.class1hint) ;
        dobhint=(LinearLayout) rootView.findViewById(R.id.dobhint) ;
        genderhint=(LinearLayout) rootView.findViewById(R.id.genderhint) ;

        mobilehint1=(LinearLayout) rootView.findViewById(R.id.mobilehint1) ;
        emailhint1=(LinearLayout) rootView.findViewById(R.id.emailhint1) ;
        divisionhint1=(LinearLayout) rootView.findViewById(R.id.divisionhint1) ;
        class1hint1=(LinearLayout) rootView.findViewById(R.id.class1hint1) ;
        dobhint1=(LinearLayout) rootView.findViewById(R.id.dobhint1) ;
        genderhint1=(LinearLayout) rootView.findViewById(R.id.genderhint1) ;

        dobhint2=(LinearLayout) rootView.findViewById(R.id.dobhint2) ;
        genderhint2=(LinearLayout) rootView.findViewById(R.id.genderhint2) ;

        mobilehint12=(LinearLayout) rootView.findViewById(R.id.mobilehint12) ;
        emailhint12=(LinearLayout) rootView.findViewById(R.id.emailhint12) ;
        divisionhint12=(LinearLayout) rootView.findViewById(R.id.divisionhint12) ;
        class1hint12=(LinearLayout) rootView.findViewById(R.id.class1hint12) ;
        dobhint12=(LinearLayout) rootView.findViewById(R.id.dobhint12) ;
        genderhint12=(LinearLayout) rootView.findViewById(R.id.genderhint12) ;

        permanantlinear=(LinearLayout)rootView.findViewById(R.id.permanantlinear1);
        checkboxcardview=(CardView) rootView.findViewById(R.id.checkboxcardview);
        permanataddresscard=(CardView) rootView.findViewById(R.id.permanantaddressidcard);
        check=(CheckBox) rootView.findViewById(R.id.checkbox);

        // Each prefill skips null, empty and the literal text "null", so a missing value leaves
        // the field blank instead of showing the word null. The same test guards every Util value
        // below.
        if (Util.uContactMobile != null && !Util.uContactMobile.isEmpty() && !Util.uContactMobile.equalsIgnoreCase("null")) {
            mobile.setText(Util.uContactMobile);
        }
        if (Util.uContactEmail != null && !Util.uContactEmail.isEmpty() && !Util.uContactEmail.equalsIgnoreCase("null")) {
            email.setText(Util.uContactEmail);
        }
        if (Util.uPreAddress != null && !Util.uPreAddress.isEmpty() && !Util.uPreAddress.equalsIgnoreCase("null")) {
            division.setText(Util.uPreAddress);
        }
        if (Util.uPreStreet != null && !Util.uPreStreet.isEmpty() && !Util.uPreStreet.equalsIgnoreCase("null")) {
            class1.setText(Util.uPreStreet);
        }
        if (Util.uPreArea != null && !Util.uPreArea.isEmpty() && !Util.uPreArea.equalsIgnoreCase("null")) {
            dob.setText(Util.uPreArea);
        }
        if (Util.uPreNearestLandmark != null && !Util.uPreNearestLandmark.isEmpty() && !Util.uPreNearestLandmark.equalsIgnoreCase("null")) {
            gender.setText(Util.uPreNearestLandmark);
        }

        presentaddtext=(TextView) rootView.findViewById(R.id.presentadddetailstext);
        permanantaddtext=(TextView) rootView.findViewById(R.id.permanantadddetailstext);

        // Each call loads the font again from the app's assets; two font files are used, one for
        // headings and the checkbox and one for all edit fields.
        presentaddtext.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
        permanantaddtext.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
        check.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));

        nodetails1=(TextView) rootView.findViewById(R.id.nodetails1);
        nodetails2=(TextView) rootView.findViewById(R.id.nodetails2);

        nodetails1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
        nodetails2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));


        name.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        mobile.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        email.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        division.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        class1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        dob.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        gender.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));


        mobile1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        email1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        division1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        class11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        dob1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        gender1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));

        dob2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        gender2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));

        mobile12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        email12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        division12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        class112.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        dob12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        gender12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));


        // Present city, pincode, district, state and country go into mobile1, email1, division1,
        // class11 and dob1, in that order, matching the order the click handler reads them back.
        if (Util.uPreCity != null && !Util.uPreCity.isEmpty() && !Util.uPreCity.equalsIgnoreCase("null")) {
            mobile1.setText(Util.uPreCity);
        }
        if (Util.uPrePincode != null && !Util.uPrePincode.isEmpty() && !Util.uPrePincode.equalsIgnoreCase("null")) {
            email1.setText(Util.uPrePincode);
        }
        if (Util.uPreDistrict != null && !Util.uPreDistrict.isEmpty() && !Util.uPreDistrict.equalsIgnoreCase("null")) {
            division1.setText(Util.uPreDistrict);
        }
        if (Util.uPreState != null && !Util.uPreState.isEmpty() && !Util.uPreState.equalsIgnoreCase("null")) {
            class11.setText(Util.uPreState);
        }
        if (Util.uPreCountry != null && !Util.uPreCountry.isEmpty() && !Util.uPreCountry.equalsIgnoreCase("null")) {
            dob1.setText(Util.uPreCountry);
        }


        // Not cancelable, so the user cannot dismiss it while the update request runs; only
        // hideProgressDialog closes it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // Pressing OK on this dialog finishes the host activity and then ends the whole process
        // with System.exit(0), rather than just closing the dialog.
        alt_Dialog = new AlertDialog.Builder(getActivity()).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                System.exit(0);
            }
        });


        // Permanent address, street, area, landmark, city, pincode, district, state and country
        // fill gender1, dob2, gender2, mobile12, email12, division12, class112, dob12 and
        // gender12.
        if (Util.uPerAddress != null && !Util.uPerAddress.isEmpty() && !Util.uPerAddress.equalsIgnoreCase("null")) {
            gender1.setText(Util.uPerAddress);
        }
        if (Util.uPerStreet != null && !Util.uPerStreet.isEmpty() && !Util.uPerStreet.equalsIgnoreCase("null")) {
            dob2.setText(Util.uPerStreet);
        }
        if (Util.uPerArea != null && !Util.uPerArea.isEmpty() && !Util.uPerArea.equalsIgnoreCase("null")) {
            gender2.setText(Util.uPerArea);
        }
        if (Util.uPerNearestLandmark != null && !Util.uPerNearestLandmark.isEmpty() && !Util.uPerNearestLandmark.equalsIgnoreCase("null")) {
            mobile12.setText(Util.uPerNearestLandmark);
        }
        if (Util.uPerCity != null && !Util.uPerCity.isEmpty() && !Util.uPerCity.equalsIgnoreCase("null")) {
            email12.setText(Util.uPerCity);
        }
        if (Util.uPerPincode != null && !Util.uPerPincode.isEmpty() && !Util.uPerPincode.equalsIgnoreCase("null")) {
            division12.setText(Util.uPerPincode);
        }
        if (Util.uPerDistrict != null && !Util.uPerDistrict.isEmpty() && !Util.uPerDistrict.equalsIgnoreCase("null")) {
            class112.setText(Util.uPerDistrict);
        }
        if (Util.uPerState != null && !Util.uPerState.isEmpty() && !Util.uPerState.equalsIgnoreCase("null")) {
            dob12.setText(Util.uPerState);
        }
        if (Util.uPerCountry != null && !Util.uPerCountry.isEmpty() && !Util.uPerCountry.equalsIgnoreCase("null")) {
            gender12.setText(Util.uPerCountry);
        }


        // The button is a static in Util, not part of this view, so each onCreateView replaces its
        // listener with one bound to the current fields.
        Util.viewprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(16)
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                // All twenty values are read on every click, including the first, so the
                // validation on the save click always sees what is on screen at that moment.
                mobile17 = mobile.getText().toString();
                email19 = email.getText().toString();
                preaddress = division.getText().toString();
                prestreet = class1.getText().toString();
                prearea = dob.getText().toString();
                prenearland = gender.getText().toString();
                precity = mobile1.getText().toString();
                prepincode = email1.getText().toString();
                predistrict = division1.getText().toString();
                prestate = class11.getText().toString();
                precountry = dob1.getText().toString();
                peraddress = gender1.getText().toString();
                perstreet = dob2.getText().toString();
                perarea = gender2.getText().toString();
                pernearland = mobile12.getText().toString();
                percity = email12.getText().toString();
                perpincode = division12.getText().toString();
                perdistrict = class112.getText().toString();
                perstate = dob12.getText().toString();
                percountry = gender12.getText().toString();
                // First click switches to edit mode, the next one validates and saves
                if(flag==false) {
                    mobile.setEnabled(true);
                    email.setEnabled(true);
                    division.setEnabled(true);
                    class1.setEnabled(true);
                    dob.setEnabled(true);
                    gender.setEnabled(true);
                    mobile1.setEnabled(true);
                    email1.setEnabled(true);
                    division1.setEnabled(true);
                    class11.setEnabled(true);
                    dob1.setEnabled(true);
                    gender1.setEnabled(true);
                    dob2.setEnabled(true);
                    gender2.setEnabled(true);
                    mobile12.setEnabled(true);
                    email12.setEnabled(true);
                    division12.setEnabled(true);
                    class112.setEnabled(true);
                    dob12.setEnabled(true);
                    gender12.setEnabled(true);
                    // The no-details labels are hidden when editing starts and nothing in this
                    // file makes them visible again.
                    nodetails1.setVisibility(View.GONE);
                    nodetails2.setVisibility(View.GONE);
                    // The icon changes to a check mark so the user sees that the next click saves;
                    // the save path sets it back to the pencil.
                    Util.viewprofile.setBackground(getResources().getDrawable(R.drawable.checkbox_marked_circle));
                    i=i+1;
                    mobilehint.setVisibility(View.VISIBLE);
                    emailhint.setVisibility(View.VISIBLE);
                    divisionhint.setVisibility(View.VISIBLE);
                    class1hint.setVisibility(View.VISIBLE);
                    dobhint.setVisibility(View.VISIBLE);
                    genderhint.setVisibility(View.VISIBLE);
                    mobilehint1.setVisibility(View.VISIBLE);
                    emailhint1.setVisibility(View.VISIBLE);
                    divisionhint1.setVisibility(View.VISIBLE);
                    class1hint1.setVisibility(View.VISIBLE);
                    dobhint1.setVisibility(View.VISIBLE);
                    genderhint1.setVisibility(View.VISIBLE);

                    dobhint2.setVisibility(View.VISIBLE);
                    genderhint2.setVisibility(View.VISIBLE);

                    mobilehint12.setVisibility(View.VISIBLE);
                    emailhint12.setVisibility(View.VISIBLE);
                    divisionhint12.setVisibility(View.VISIBLE);
                    class1hint12.setVisibility(View.VISIBLE);
                    dobhint12.setVisibility(View.VISIBLE);
                    genderhint12.setVisibility(View.VISIBLE);


                    // flag is set to true only after the fields are enabled, so the next click
                    // takes the validation branch. The checkbox row appears only now, so the
                    // same-as-present choice is offered only while editing.
                    flag=true;
                    checkboxcardview.setVisibility(View.VISIBLE);
                }else{
                    // Checked: the permanent address is taken over from the present address
                    if(check.isChecked()){
                        // Hides the permanent section on save as well, in case the checkbox was
                        // ticked after the section had been shown.
                        permanantlinear.setVisibility(View.GONE);
                        permanataddresscard.setVisibility(View.GONE);
                        permanataddresscard.requestFocus();
                        // Checks stop at the first failing field, so one click sets at most one
                        // error marker, with email checked before mobile. Only present-address
                        // fields are checked here, because the permanent values are copied from
                        // them.
                        if (!isValidEmail(email19.toString().trim())) {
                            email.setError("Please Enter Valid Email Id.");
                        } else if (!isValidPone(mobile17.toString().trim())) {
                            mobile.setError("Please Enter Valid Mobile Number");
                        }
                        else if(preaddress.equals("")||preaddress.length()==0 || preaddress.equals("null")){
                            division.setError("Please Enter Valid Address");
                        }
                        else if(prestreet.equals("")||prestreet.length()==0 || prestreet.equals("null")){
                            class1.setError("Please Enter Valid Street");
                        }else if(prearea.equals("")||prearea.length()==0|| prearea.equals("null")){
                            dob.setError("Please Enter Valid Area");
                        }else if(prenearland.equals("")||prenearland.length()==0 || prenearland.equals("null")){
                            gender.setError("Please Enter Valid Nearest Landmark");
                        }
                        else if(precity.equals("")||precity.length()==0 || precity.equals("null")){
                            mobile1.setError("Please Enter Valid City");
                        }else if(!isValidPinCode(prepincode.toString().trim())){
                            email1.setError("Please Enter Valid Pincode");
                        }else if(predistrict.equals("")||predistrict.length()==0 || predistrict.equals("null")){
                            division1.setError("Please Enter Valid District");
                        }else if(prestate.equals("")||prestate.length()==0|| prestate.equals("null")){
                            class11.setError("Please Enter Valid State");
                        }else if(precountry.equals("")||precountry.length()==0 || precountry.equals("null")){
                            dob1.setError("Please Enter Valid Country");
                        }
                        else{
                            // Switches back to read-only: pencil icon, disabled fields and hidden
                            // hints, all done before the values are stored and sent.
                            Util.viewprofile.setBackground(getResources().getDrawable(R.drawable.pencil_circle));
                            mobile.setEnabled(false);
                            email.setEnabled(false);
                            division.setEnabled(false);
                            class1.setEnabled(false);
                            dob.setEnabled(false);
                            gender.setEnabled(false);
                            mobile1.setEnabled(false);
                            email1.setEnabled(false);
                            division1.setEnabled(false);
                            class11.setEnabled(false);
                            dob1.setEnabled(false);
                            gender1.setEnabled(false);
                            dob2.setEnabled(false);
                            gender2.setEnabled(false);
                            mobile12.setEnabled(false);
                            email12.setEnabled(false);
                            division12.setEnabled(false);
                            class112.setEnabled(false);
                            dob12.setEnabled(false);
                            gender12.setEnabled(false);
                            mobilehint.setVisibility(View.GONE);
                            emailhint.setVisibility(View.GONE);
                            divisionhint.setVisibility(View.GONE);
                            class1hint.setVisibility(View.GONE);
                            dobhint.setVisibility(View.GONE);
                            genderhint.setVisibility(View.GONE);
                            mobilehint1.setVisibility(View.GONE);
                            emailhint1.setVisibility(View.GONE);
                            divisionhint1.setVisibility(View.GONE);
                            class1hint1.setVisibility(View.GONE);
                            dobhint1.setVisibility(View.GONE);
                            genderhint1.setVisibility(View.GONE);

                            dobhint2.setVisibility(View.GONE);
                            genderhint2.setVisibility(View.GONE);


                            mobilehint12.setVisibility(View.GONE);
                            emailhint12.setVisibility(View.GONE);
                            divisionhint12.setVisibility(View.GONE);
                            class1hint12.setVisibility(View.GONE);
                            dobhint12.setVisibility(View.GONE);
                            genderhint12.setVisibility(View.GONE);
                            i=i+1;
                            // Util must be written before UpdateStudentInfo, because getBody reads
                            // these static values when Volley builds the request.
                            Util.uContactEmail = email.getText().toString();
                            Util.uContactMobile = mobile.getText().toString();
                            Util.uPreAddress= division.getText().toString();
                            Util.uPreStreet =class1.getText().toString();
                            Util.uPreArea= dob.getText().toString();
                            Util.uPreNearestLandmark =gender.getText().toString();
                            Util.uPreCity= mobile1.getText().toString();
                            Util.uPrePincode = email1.getText().toString();
                            Util.uPreDistrict = division1.getText().toString();
                            Util.uPreState = class11.getText().toString();
                            Util.uPreCountry = dob1.getText().toString();
                            // The permanent values come from the present-address fields, not from
                            // gender1 and the rest. Both address sets sent to the server are
                            // therefore equal; for example, division holding 12 Main Road makes
                            // both PreAddress and PerAddress 12 Main Road.
                            Util.uPerAddress= division.getText().toString();
                            Util.uPerStreet =class1.getText().toString();
                            Util.uPerArea= dob.getText().toString();
                            Util.uPerNearestLandmark =gender.getText().toString();
                            Util.uPerCity= mobile1.getText().toString();
                            Util.uPerPincode = email1.getText().toString();
                            Util.uPerDistrict = division1.getText().toString();
                            Util.uPerState = class11.getText().toString();
                            Util.uPerCountry = dob1.getText().toString();
                            UpdateStudentInfo();
                        }

                    }else {
                        // Shows the permanent section so the fields about to be validated are
                        // visible and can carry error markers.
                        permanataddresscard.setVisibility(View.VISIBLE);
                        permanantlinear.setVisibility(View.VISIBLE);
                        // Same order as the checked branch for contact and present fields, then
                        // the permanent fields. Both pincodes are first tested for emptiness and
                        // later against the six-digit pattern.
                        if (!isValidEmail(email19.toString().trim())) {
                            email.setError("Please Enter Valid Email Id.");
                        }
                        else if (!isValidPone(mobile17.toString().trim())) {
                            mobile.setError("Please Enter Valid Mobile Number");
                        }
                        else if(preaddress.equals("")||preaddress.length()==0 || preaddress.equals("null")){
                            division.setError("Please Enter Valid Address");
                        }
                        else if(prestreet.equals("")||prestreet.length()==0 || prestreet.equals("null")){
                            class1.setError("Please Enter Valid Street");
                        }else if(prearea.equals("")||prearea.length()==0|| prearea.equals("null")){
                            dob.setError("Please Enter Valid Area");
                        }else if(prenearland.equals("")||prenearland.length()==0 || prenearland.equals("null")){
                            gender.setError("Please Enter Valid Nearest Landmark");
                        }
                        else if(precity.equals("")||precity.length()==0 || precity.equals("null")){
                            mobile1.setError("Please Enter Valid City");
                        }
                        else if(prepincode.equals("")||prepincode.length()==0 || prepincode.equals("null")){
                            email1.setError("Please Enter Valid Pincode");
                        }
                        else if(predistrict.equals("")||predistrict.length()==0 || predistrict.equals("null")){
                            division1.setError("Please Enter Valid District");
                        }else if(prestate.equals("")||prestate.length()==0|| prestate.equals("null")){
                            class11.setError("Please Enter Valid State");
                        }else if(precountry.equals("")||precountry.length()==0 || precountry.equals("null")){
                            dob1.setError("Please Enter Valid Country");
                        }
                        else if(peraddress.equals("")||peraddress.length()==0 || peraddress.equals("null")){
                            gender1.setError("Please Enter Valid Address");
                        }
                        else if(perstreet.equals("")||perstreet.length()==0 || perstreet.equals("null")){
                            dob2.setError("Please Enter Valid Street");
                        }else if(perarea.equals("")||perarea.length()==0|| perarea.equals("null")){
                            gender2.setError("Please Enter Valid Area");
                        }else if(pernearland.equals("")||pernearland.length()==0 || pernearland.equals("null")){
                            mobile12.setError("Please Enter Valid Nearest Landmark");
                        }
                        else if(percity.equals("")||percity.length()==0 || percity.equals("null")){
                            email12.setError("Please Enter Valid City");
                        }
                        else if(!isValidPinCode(perpincode.toString().trim())){
                            division12.setError("Please Enter Valid Pincode");
                        }
                        else if(!isValidPinCode(prepincode.toString().trim())){
                            email1.setError("Please Enter Valid Pincode");
                        }
                        else if(perdistrict.equals("")||perdistrict.length()==0 || perdistrict.equals("null")){
                            class112.setError("Please Enter Valid District");
                        }else if(perstate.equals("")||perstate.length()==0|| perstate.equals("null")){
                            dob12.setError("Please Enter Valid State");
                        }else if(percountry.equals("")||percountry.length()==0 || percountry.equals("null")){
                            gender12.setError("Please Enter Valid Country");
                        }else {
                            // Same read-only switch as in the checked branch, reached only when
                            // every present and permanent field has passed.
                            Util.viewprofile.setBackground(getResources().getDrawable(R.drawable.pencil_circle));
                            mobile.setEnabled(false);
                            email.setEnabled(false);
                            division.setEnabled(false);
                            class1.setEnabled(false);
                            dob.setEnabled(false);
                            gender.setEnabled(false);
                            mobile1.setEnabled(false);
                            email1.setEnabled(false);
                            division1.setEnabled(false);
                            class11.setEnabled(false);
                            dob1.setEnabled(false);
                            gender1.setEnabled(false);
                            dob2.setEnabled(false);
                            gender2.setEnabled(false);
                            mobile12.setEnabled(false);
                            email12.setEnabled(false);
                            division12.setEnabled(false);
                            class112.setEnabled(false);
                            dob12.setEnabled(false);
                            gender12.setEnabled(false);
                            mobilehint.setVisibility(View.GONE);
                            emailhint.setVisibility(View.GONE);
                            divisionhint.setVisibility(View.GONE);
                            class1hint.setVisibility(View.GONE);
                            dobhint.setVisibility(View.GONE);
                            genderhint.setVisibility(View.GONE);
                            mobilehint1.setVisibility(View.GONE);
                            emailhint1.setVisibility(View.GONE);
                            divisionhint1.setVisibility(View.GONE);
                            class1hint1.setVisibility(View.GONE);
                            dobhint1.setVisibility(View.GONE);
                            genderhint1.setVisibility(View.GONE);

                            dobhint2.setVisibility(View.GONE);
                            genderhint2.setVisibility(View.GONE);


                            mobilehint12.setVisibility(View.GONE);
                            emailhint12.setVisibility(View.GONE);
                            divisionhint12.setVisibility(View.GONE);
                            class1hint12.setVisibility(View.GONE);
                            dobhint12.setVisibility(View.GONE);
                            genderhint12.setVisibility(View.GONE);
                            i=i+1;
                            Util.uContactEmail = email.getText().toString();
                            Util.uContactMobile = mobile.getText().toString();
                            Util.uPreAddress= division.getText().toString();
                            Util.uPreStreet =class1.getText().toString();
                            Util.uPreArea= dob.getText().toString();
                            Util.uPreNearestLandmark =gender.getText().toString();
                            Util.uPreCity= mobile1.getText().toString();
                            Util.uPrePincode = email1.getText().toString();
                            Util.uPreDistrict = division1.getText().toString();
                            Util.uPreState = class11.getText().toString();
                            Util.uPreCountry = dob1.getText().toString();
                            // In this branch each permanent value is stored from its own field, so
                            // the two address sets can differ.
                            Util.uPerAddress= gender1.getText().toString();
                            Util.uPerStreet =dob2.getText().toString();
                            Util.uPerArea= gender2.getText().toString();
                            Util.uPerNearestLandmark =mobile12.getText().toString();
                            Util.uPerCity= email12.getText().toString();
                            Util.uPerPincode = division12.getText().toString();
                            Util.uPerDistrict = class112.getText().toString();
                            Util.uPerState = dob12.getText().toString();
                            Util.uPerCountry = gender12.getText().toString();
                            UpdateStudentInfo();
                        }
                    }
                }

            }
            private boolean isValidEmail(String email) {
                String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
                Pattern pattern = Pattern.compile(EMAIL_REGEX);
                Matcher matcher = pattern.matcher(email);
                return matcher.matches();
            }
            // Accepts ten digits starting with 6, 7, 8 or 9. These may follow 91, written with an
            // optional + or up to two zeros and an optional hyphen surrounded by spaces, or they
            // may follow a single 0. For example, 9876543210, +91-9876543210 and 09876543210
            // match; 5876543210 fails on its first digit and 987654321 fails on length.
            private boolean isValidPone(String phoneNo) {
                String MobilePattern = "^(?:(?:\\+|0{0,2})91(\\s*[\\-]\\s*)?|[0]?)?[6789]\\d{9}$";
                Pattern pattern = Pattern.compile(MobilePattern);
                Matcher matcher = pattern.matcher(phoneNo);
                return matcher.matches();

            }
            // Exactly six digits with a non-zero first digit. For example, 560001 matches, while
            // 060001 and 56001 fail.
            private boolean isValidPinCode(String pinCode) {
                String pin = "^[1-9][0-9]{5}$";
                Pattern pattern = Pattern.compile(pin);
                Matcher matcher = pattern.matcher(pinCode);
                return matcher.matches();
            }
        });
        // Ticking or clearing the box hides or shows the permanent section at once, whatever flag
        // holds. The save click applies the same visibility again from the checkbox state.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    permanataddresscard.setVisibility(View.GONE);
                    permanantlinear.setVisibility(View.GONE);
                }else{
                    permanataddresscard.setVisibility(View.VISIBLE);
                    permanantlinear.setVisibility(View.VISIBLE);

                }
            }
        });

        return rootView;
    }
    /**
     * Does nothing when the fragment has no activity or the activity is finishing, and does not
     * show the dialog twice.
     */
    private void showProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (pDialog != null && !pDialog.isShowing())
                pDialog.show();
        }
    }
    /**
     * Counterpart of showProgressDialog. If the activity is already gone or finishing, the dialog
     * is left as it is.
     */
    private void hideProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }
    }

    /**
     * Posts the values currently stored in Util to the UpdateAddressInfo endpoint on the
     * application host. Volley delivers the reply to the listeners below on the main thread. The
     * progress dialog is shown first, and both the success and the error listener hide it.
     */
    private void UpdateStudentInfo() {

        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/StudentInfo/UpdateAddressInfo", new Response.Listener<String>() {

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {
                    // Strip the surrounding quotes of the returned string
                    String res1 = response.substring(1,response.length()-1);
                    // The server can answer with this plain message instead of JSON. That case
                    // only shows a toast and leaves flag unchanged.
                    if (res1.toString().equalsIgnoreCase("Invalide School Code")) {
                        Toast.makeText(getActivity(), "Invalide School Code", Toast.LENGTH_LONG).show();
                    }else {

                        // Removes every backslash so escaped quotes become plain quotes. For
                        // example, [{\"ACK\":\"UPDATESUCESSFULLY\"}] becomes
                        // [{"ACK":"UPDATESUCESSFULLY"}], which JSONArray can parse.
                        res1 = res1.toString().replaceAll("\\\\","");
                        Log.v("Response student update", res1);
                        JSONArray resultSet = new JSONArray(res1.toString());
                        int iLimit = resultSet.length();
                        // Each element overwrites res, so only the last ACK counts. An element
                        // without an ACK key is logged and skipped.
                        for (int i = 0; i < iLimit; i++) {
                            try {
                                JSONObject obj = resultSet.getJSONObject(i);
                                res=obj.getString("ACK");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Case is ignored in the comparison. Only this code hides the checkbox row
                        // and shows the success toast.
                        if("UPDATESUCESSFULLY".equalsIgnoreCase(res)){
                            flag=false;
                            checkboxcardview.setVisibility(View.GONE);
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Updated Successfully", Toast.LENGTH_LONG).show();
                            }

                        }

                        // flag is reset whether or not the update succeeded, so the next click
                        // enables editing again.
                        flag=false;
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed also returns the screen to read-only mode and
                    // asks the user to retry.
                    flag=false;
                    Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors hide the dialog and ask the user to retry; flag keeps
                // its current value.
                hideProgressDialog();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), " Please try again ", Toast.LENGTH_LONG).show();
                }
                VolleyLog.d(TAG, "Error: " + error.getMessage());

                try {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("SUserID", Util.STID);
                params.put("PreAddress", Util.uPreAddress);
                params.put("PreStreet", Util.uPreStreet);
                params.put("PreArea", Util.uPreArea);
                params.put("PreNearestLandmark",Util.uPreNearestLandmark);
                params.put("PreCity", Util.uPreCity);
                params.put("PrePincode", Util.uPrePincode);
                params.put("PreDistrict", Util.uPreDistrict);
                params.put("PreState", Util.uPreState);
                params.put("PreCountry", Util.uPreCountry);
                params.put("PerAddress", Util.uPerAddress);
                params.put("PerStreet", Util.uPerStreet);
                params.put("PerArea", Util.uPerArea);
                params.put("PerNearestLandmark", Util.uPerNearestLandmark);
                params.put("PerCity", Util.uPerCity);
                params.put("PerPincode", Util.uPerPincode);
                params.put("PerDistrict", Util.uPerDistrict);
                params.put("PerState", Util.uPerState);
                params.put("PerCountry",Util.uPerCountry);
                params.put("RegMobileNo", Util.uContactMobile);
                params.put("RegEmailID", Util.uContactEmail);
                params.put("UserID", Util.UserID);
                params.put("Command", "student");
                Log.v("requestpar", String.valueOf(params));
                JSONObject jsonObject = new JSONObject(params);
                return jsonObject.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Adds the request to the shared Volley queue; it runs asynchronously and this method
        // returns immediately.
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
}
