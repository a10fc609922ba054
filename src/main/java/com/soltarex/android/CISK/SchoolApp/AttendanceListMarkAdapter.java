/*
 * Backs a list of students for marking attendance, where each row shows a student's code and name
 * and a button whose text and color follow that student's attendance type. The adapter keeps two
 * lists of the same SearchClass entries: Profile holds the rows on screen, and arraylist holds
 * every student. filter rebuilds Profile from arraylist. Tapping a row opens a dialog of
 * attendance types. Confirming writes the chosen type into the matching entry and into the lists
 * Util.AttAttendanceType and Util.AttAttendanceTypeID at that entry's index, then recolors that
 * row in place.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AttendanceListMarkAdapter extends BaseAdapter {
    /**
     * setinflater can replace this context, and getView builds its inflater, fonts, colors and
     * dialog from it.
     */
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
     * The rows currently shown. The constructor makes this the very list the caller passed in, so
     * when filter clears and adds to it, the caller's list changes too.
     */
    private List<SearchClass> Profile = null;
    /**
     * Every student as passed at construction; filter draws from it and the OK handler searches it
     * by code. It is a separate list but holds the same SearchClass objects as Profile, so a
     * change made to an entry through one list shows through the other.
     */
    private ArrayList<SearchClass> arraylist;
    View v;

    String AttendanceType;
    /**
     * The parallel string lists are only stored here; rows are built from the SearchClass entries.
     */
    public AttendanceListMarkAdapter(FragmentActivity context, ArrayList<String> StudentCode, ArrayList<String> StudentName, ArrayList<String> Dob, ArrayList<String> StudentID, ArrayList<SearchClass> arraylist, ArrayList<String> StudentAttendanceTypeID, ArrayList<String> StudentAttendanceType) {
        this.context = context;
        this.StudentCode = StudentCode;
        this.StudentName = StudentName;
        this.Dob = Dob;
        this.StudentID = StudentID;
        this.StudentAttendanceTypeID = StudentAttendanceTypeID;
        this.StudentAttendanceType = StudentAttendanceType;
        this.Profile = arraylist;
        // The copy is taken before any filtering, so the full set survives Profile being cleared.
        this.arraylist = new ArrayList<SearchClass>();
        this.arraylist.addAll(arraylist);
        Log.v("constrater profile ", "" + Profile);
    }


    // Filters the shown rows by student name or student code
    public void filter(String charText) {
        // Lowercasing both the query and each field makes matching case-insensitive, e.g. "ra"
        // matches the name "Rahul" and the code "RA12".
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
        // Without this the list keeps drawing the old row count and contents.
        notifyDataSetChanged();
    }


    /**
     * getView replaces minflator on every call, so only the context set here has a lasting effect.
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
        // Returns the position itself, not the SearchClass entry; a caller that needs the student
        // must read Profile.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // One view type per row, so a row view is never reused for another position
    public int getViewTypeCount() {

        // The floor of 1 is needed because an adapter must report at least one view type, even
        // when the filter leaves no rows.
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own type, so a recycled view handed to getView was last drawn for
        // this same position.
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {

        // The inflater is rebuilt from context on each call, overriding any set through
        // setinflater.
        minflator = LayoutInflater.from(context);

        // Only a missing view is inflated; a recycled one keeps whatever text and colors it last
        // had unless the branches below overwrite them.
        if (view == null) {
            view = minflator.inflate(R.layout.attendancerow, parent, false);
        }




        final TextView StudentCode = (TextView) view.findViewById(R.id.sid1);
        TextView lacno = (TextView) view.findViewById(R.id.sname);
         final Button btnpresenty = (Button) view.findViewById(R.id.presentstatus);
       ImageView arrow=(ImageView) view.findViewById(R.id.arrow);
       LinearLayout linearlay1=(LinearLayout) view.findViewById(R.id.linearlay1);

        // The font is loaded from assets on every call to getView.
        Typeface opensansregularfont = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf");
        StudentCode.setTypeface(opensansregularfont);
        lacno.setTypeface(opensansregularfont);

        StudentCode.setText(Profile.get(position).getStudentcode());
        lacno.setText(Profile.get(position).getStudentname());


        // mutate gives this button its own drawable state, so setting its color does not recolor
        // other buttons that share the same background resource.
        final GradientDrawable bgShape  = (GradientDrawable) btnpresenty.getBackground().mutate();
       // With a null type, the button text and colors are left as the layout or an earlier draw
       // set them. Matching ignores case: "p" and "P" both go green, "SL" and "SDH" get their own
       // colors, and any other value keeps its text on the unselected tab color.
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

        // Each getView call attaches a fresh listener that captures this position and this row's
        // views.
        linearlay1.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {

                                               final Dialog dialog=new Dialog(context);
                                               dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                               // The dialog is not cancelable, so it closes only
                                               // through the cancel icon or the OK button.
                                               dialog.setCancelable(false);
                                               dialog.setContentView(R.layout.attendance_type_dailog);
                                               dialog.show();
                                               // Clearing the shared selection before the list
                                               // appears means that any value present when OK is
                                               // pressed was set while this dialog was open.
                                               Util.selectedDialogAttType = null;
                                               Util.selectedDialogAttTypeID = null;

                                               ListView list=(ListView)dialog.findViewById(R.id.listsenddigital);
                                               // The dialog's list is fed from the lists held in
                                               // Util, not from this adapter's own attendance
                                               // lists.
                                               AdpterAttendanceConstant adpterAttendanceConstant=new AdpterAttendanceConstant(context,
                                                       Util.storAttendanceType,
                                                       Util.storAttendanceTypeID,
                                                       Util.storName);
                                               list.setAdapter(adpterAttendanceConstant);

                                               TextView titledialog=(TextView)dialog.findViewById(R.id.titledialog);
                                               titledialog.setText("Select Attendance Type");
                                               Typeface regular=Typeface.createFromAsset(context.getAssets(),"Questrial-Regular.ttf");
                                               titledialog.setTypeface(regular);

                                               ImageView btnCancelDetailsDialog=(ImageView)dialog.findViewById(R.id.btnCancelDetailsDialog);
                                               btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view) {
                                                         dialog.dismiss();
                                                   }
                                               });

                                               Button btnok=(Button)dialog.findViewById(R.id.btnok);
                                               btnok.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view) {
                                                       // With no type ID chosen, OK only closes the dialog
                                                       // and changes nothing.
                                                       if (Util.selectedDialogAttTypeID == null) { dialog.dismiss(); return; }
                                                       Util.fab.setVisibility(View.VISIBLE);
                                                       Log.v("Done Buutan click",""+Profile.get(position).getStudentcode());
                                                       // A student whose type is still null is left
                                                       // unchanged, and the dialog just closes.
                                                       if(Profile.get(position).getAttendancetype()!=null){
                                                       // The search runs over the full list rather than
                                                       // Profile, because position indexes the filtered
                                                       // rows. The Util lists are written at the index i
                                                       // found here, so entry i of each refers to the
                                                       // student at arraylist index i.
                                                       for(int i=0;i<arraylist.size();i++) {
                                                           if (Profile.get(position).getStudentcode().equalsIgnoreCase(arraylist.get(i).getStudentcode())) {
                                                               // arraylist and Profile hold the same objects, so
                                                               // this also changes Profile.get(position), and the
                                                               // checks below read the new type. Example: for a row
                                                               // showing "A" set to "P", the entry is updated here
                                                               // and the row turns green below.
                                                               arraylist.get(i).setAttendancetype(Util.selectedDialogAttType);
                                                               arraylist.get(i).setAttendanceTypeID(Util.selectedDialogAttTypeID);

                                                               Util.AttAttendanceTypeID.set(i, Util.selectedDialogAttTypeID);
                                                               Util.AttAttendanceType.set(i, Util.selectedDialogAttType);

                                                               // The views captured in getView are recolored
                                                               // directly, without notifyDataSetChanged, using the
                                                               // same color rules as getView.
                                                               if (Profile.get(position).getAttendancetype().equalsIgnoreCase("P")) {
                                                                   btnpresenty.setText(Profile.get(position).getAttendancetype());
                                                                   StudentCode.setBackgroundResource(R.color.greenback);

                                                                   int num=context.getResources().getColor(R.color.greenback);
                                                                   bgShape.setColor(num);


                                                               } else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("A")) {
                                                                   btnpresenty.setText(Profile.get(position).getAttendancetype());
                                                                   StudentCode.setBackgroundResource(R.color.A);
                                                                   int num=context.getResources().getColor(R.color.A);
                                                                   bgShape.setColor(num);



                                                               }else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("SL")) {
                                                                   btnpresenty.setText(Profile.get(position).getAttendancetype());
                                                                   StudentCode.setBackgroundResource(R.color.SL);
                                                                   int num=context.getResources().getColor(R.color.SL);
                                                                   bgShape.setColor(num);



                                                               }else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("SDH")) {
                                                                   btnpresenty.setText(Profile.get(position).getAttendancetype());
                                                                   StudentCode.setBackgroundResource(R.color.SDH);
                                                                   int num=context.getResources().getColor(R.color.SDH);
                                                                   bgShape.setColor(num);



                                                               }else {
                                                                   btnpresenty.setText(Profile.get(position).getAttendancetype());
                                                                   StudentCode.setBackgroundResource(R.color.tabcolourunselect);
                                                                   int num=context.getResources().getColor(R.color.tabcolourunselect);
                                                                   bgShape.setColor(num);

                                                               }
                                                           }
                                                       }
                                                       }
                                                       // Every path through OK ends with the dialog
                                                       // dismissed, including the early return above.
                                                       dialog.dismiss();



                                                   }
                                               });

                                           }
                                       }
        );

        return view;
    }


    }
