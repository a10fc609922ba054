/*
 * Shows the mother's details read-only from static values in Util. onCreateView binds seven text
 * fields and their cards. It fills name, mobile, email and division from uMotherName,
 * uContactMobile, uContactEmail and uMotherOccupation, hiding a card when its value is an empty
 * string. The class1, dob and gender cards are always hidden, and every field gets the OpenSans
 * light font.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public class FragmentMotherDetails extends Fragment{

    EditText name,mobile,email,division,class1,dob,gender;
    LinearLayout linearpro,namehint,mobilehint,emailhint,divisionhint,class1hint,dobhint,genderhint;

    private CardView nameCardView;
    private CardView mobileCardView;
    private CardView emailCardView;
    private CardView divisionCardView;
    private CardView classCardView;
    private CardView dobCardView;
    private CardView genderCardView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching to container, leaving the fragment manager to
        // add it.
        View rootView = inflater.inflate(R.layout.fragment_mother_details, container,false);


        name = (EditText)rootView.findViewById(R.id.name1);
        mobile = (EditText)rootView.findViewById(R.id.mobile);
        email = (EditText)rootView.findViewById(R.id.email);
        division = (EditText)rootView.findViewById(R.id.division);
        class1 = (EditText)rootView.findViewById(R.id.class1);
        dob = (EditText)rootView.findViewById(R.id.dob);
        gender = (EditText)rootView.findViewById(R.id.gender);

        namehint = (LinearLayout)rootView.findViewById(R.id.namehint);
        mobilehint = (LinearLayout)rootView.findViewById(R.id.mobilehint);

        emailhint = (LinearLayout)rootView.findViewById(R.id.emailhint);
        divisionhint = (LinearLayout)rootView.findViewById(R.id.divisionhint);
        class1hint = (LinearLayout)rootView.findViewById(R.id.class1hint);
        dobhint = (LinearLayout)rootView.findViewById(R.id.dobhint);
        genderhint = (LinearLayout)rootView.findViewById(R.id.genderhint);

        nameCardView=(CardView)rootView.findViewById(R.id.card1);
        mobileCardView=(CardView)rootView.findViewById(R.id.card2);
        emailCardView=(CardView)rootView.findViewById(R.id.card3);
        divisionCardView=(CardView)rootView.findViewById(R.id.card4);
        classCardView=(CardView)rootView.findViewById(R.id.card5);
        dobCardView=(CardView)rootView.findViewById(R.id.card6);
        genderCardView=(CardView)rootView.findViewById(R.id.card7);

        // A null value leaves the card visible with the layout's own text, and only an empty
        // string hides it. Unlike the emergency screen, the literal text "null" is shown as it is.
        if(Util.uMotherName != null) {
            if (!Util.uMotherName.isEmpty()) {
                name.setText(Util.uMotherName);

            } else {
                nameCardView.setVisibility(View.GONE);
            }
        }
        if(Util.uContactMobile != null) {
            if (!Util.uContactMobile.isEmpty()) {
                mobile.setText(Util.uContactMobile);

            } else {
                mobileCardView.setVisibility(View.GONE);
            }
        }

        if(Util.uContactEmail != null) {
            if (!Util.uContactEmail.isEmpty()) {
                email.setText(Util.uContactEmail);

            } else {
                emailCardView.setVisibility(View.GONE);
            }
        }

        // The occupation value is shown in the field named division.
        if(Util.uMotherOccupation != null) {
            if (!Util.uMotherOccupation.isEmpty()) {
                division.setText(Util.uMotherOccupation);

            } else {
                divisionCardView.setVisibility(View.GONE);
            }
        }

        // These three cards are hidden whatever Util holds, so their fields are never seen,
        // although they are still styled below.
        classCardView.setVisibility(View.GONE);
        dobCardView.setVisibility(View.GONE);
        genderCardView.setVisibility(View.GONE);

        // Each call loads the font file from the assets again rather than reusing one Typeface.
        name.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        mobile.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        email.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        division.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        class1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        dob.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        gender.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));







        return rootView;
    }




}
