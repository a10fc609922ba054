/*
 * Shows a read-only list of students, where each row gives a student's code and name and a button
 * labeled and colored by that student's attendance type. Rows come from Profile, which filter
 * rebuilds from the full copy kept in arraylist by matching on name or code. No click listener is
 * set on the rows, so the types are only displayed.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AttendanceListViewStaffAdapter extends BaseAdapter {

    Context context;
    // Declare Variables
    ArrayList<String> StudentCode;
    ArrayList<String> StudentName;
    ArrayList<String> Dob;
    ArrayList<String> StudentID;
    LayoutInflater minflator;
    ArrayList<String> StudentAttendanceTypeID;


    ArrayList<String> StudentAttendanceType;


    /**
     * Profile is the caller's list itself, so filter clears and refills that list in place.
     */
    private List<SearchClass> Profile = null;
    private ArrayList<SearchClass> arraylist;


    View v;



    String AttendanceType;
    public AttendanceListViewStaffAdapter(FragmentActivity context, ArrayList<String> StudentCode, ArrayList<String> StudentName, ArrayList<String> Dob, ArrayList<String> StudentID, ArrayList<SearchClass> arraylist, ArrayList<String> StudentAttendanceTypeID, ArrayList<String> StudentAttendanceType) {
        this.context = context;
        this.StudentCode = StudentCode;
        this.StudentName = StudentName;
        this.Dob = Dob;
        this.StudentID = StudentID;
        this.StudentAttendanceTypeID = StudentAttendanceTypeID;
        this.StudentAttendanceType = StudentAttendanceType;

        this.Profile = arraylist;
        this.arraylist = new ArrayList<SearchClass>();
        // The copy is taken at construction, so the full set survives Profile being cleared.
        this.arraylist.addAll(arraylist);
    }


    // Filters the shown rows by student name or student code
    public void filter(String charText) {
        // Lowercasing the query and each field makes the search case-insensitive.
        charText = charText.toLowerCase(Locale.getDefault());
        Profile.clear();
        // An empty query restores every student in the original order.
        if (charText.length() == 0) {
            Profile.addAll(arraylist);
        } else {
            for (SearchClass wp : arraylist) {
                // The name is tested first and the code only in the else branch, so an entry that
                // matches on both is added once.
                if (wp.getStudentname().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    Profile.add(wp);

                } else if (String.valueOf(wp.getStudentcode()).toLowerCase(Locale.getDefault()).contains(charText)) {
                    Profile.add(wp);

                }


            }
        }
        notifyDataSetChanged();
    }

    /**
     * getView rebuilds minflator on every call, so only the context set here has a lasting effect.
     */
    public void setinflater(LayoutInflater layoutinflater, Context context) {
        this.minflator = layoutinflater;
        this.context = context;
    }


    @Override
    public int getCount() {
        return Profile.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the SearchClass entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // One view type per row, so a row view is never reused for another position
    public int getViewTypeCount() {

        // The floor of 1 is needed because an adapter must report at least one view type even when
        // the filter leaves no rows.
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own type, so a recycled view was last drawn for this same position.
        return position;
    }
    public View getView(final int position, View view, ViewGroup parent) {

        minflator = LayoutInflater.from(context);

        // Only a missing view is inflated; a recycled one keeps its last colors unless a branch
        // below overwrites them.
        if (view == null) {
            view = minflator.inflate(R.layout.attendancerow, parent, false);
        }




        final TextView StudentCode = (TextView) view.findViewById(R.id.sid1);
        TextView lacno = (TextView) view.findViewById(R.id.sname);
        final Button btnpresenty = (Button) view.findViewById(R.id.presentstatus);
        ImageView arrow=(ImageView) view.findViewById(R.id.arrow);
        LinearLayout linearlay1=(LinearLayout) view.findViewById(R.id.linearlay1);

        Typeface opensansregularfont = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf");
        StudentCode.setTypeface(opensansregularfont);
        lacno.setTypeface(opensansregularfont);

        StudentCode.setText(Profile.get(position).getStudentcode());
        lacno.setText(Profile.get(position).getStudentname());


        // mutate gives this button its own drawable state, so coloring it leaves other buttons
        // that share the background resource unchanged.
        final GradientDrawable bgShape  = (GradientDrawable) btnpresenty.getBackground().mutate();
        // A null type leaves the text and colors untouched. Otherwise "P", "A", "SL" and "SDH" (in
        // any case) each get their own color, and any other value shows on the unselected tab
        // color.
        if(Profile.get(position).getAttendancetype()!=null){
            if (Profile.get(position).getAttendancetype().equalsIgnoreCase("P")) {
                btnpresenty.setText(Profile.get(position).getAttendancetype());
                StudentCode.setBackgroundResource(R.color.greenback);

                bgShape.setColor(context.getResources().getColor(R.color.greenback));


            } else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("A")) {
                btnpresenty.setText(Profile.get(position).getAttendancetype());
                StudentCode.setBackgroundResource(R.color.A);

                bgShape.setColor(context.getResources().getColor(R.color.A));


            }else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("SL")) {
                btnpresenty.setText(Profile.get(position).getAttendancetype());
                StudentCode.setBackgroundResource(R.color.SL);

                bgShape.setColor(context.getResources().getColor(R.color.SL));


            }else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("SDH")) {
                btnpresenty.setText(Profile.get(position).getAttendancetype());
                StudentCode.setBackgroundResource(R.color.SDH);

                bgShape.setColor(context.getResources().getColor(R.color.SDH));


            }else {
                btnpresenty.setText(Profile.get(position).getAttendancetype());
                StudentCode.setBackgroundResource(R.color.tabcolourunselect);

                bgShape.setColor(context.getResources().getColor(R.color.tabcolourunselect));

            }

        }



        return view;
}

}
