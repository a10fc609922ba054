/*
 * Draws a read-only grid of SearchClass entries, each cell showing the student code, initials
 * built from the name, and colours chosen by attendance type. Profile is the caller's list and is
 * what the grid draws, while arraylist is a copy made at construction that filter uses to rebuild
 * Profile. No click listener is set on any cell.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AttendanceGridViewStaffAdapter extends BaseAdapter{

	LayoutInflater minflator;
	String	AttendanceType;	
	View v;
	Context context;
	
	ArrayList<String> StudentCode,StudentName,Dob,StudentID,StudentAttendanceTypeID,StudentAttendanceType;	
	private ArrayList<SearchClass> arraylist;
	 /**
	  * Same object as the caller's list, so filter's clear and refill also change the caller's
	  * list.
	  */
	 private List<SearchClass> Profile = null;
	 
	public AttendanceGridViewStaffAdapter(FragmentActivity context,
			ArrayList<String> StudentCode, ArrayList<String> StudentName,
			ArrayList<String> Dob, ArrayList<String> StudentID,
			 ArrayList<SearchClass> ProfileArrayList,ArrayList<String> StudentAttendanceTypeID,ArrayList<String> StudentAttendanceType) {		
		this.context=context;
		
		this.StudentCode = StudentCode;
		this.StudentName=StudentName;
		this.Dob=Dob;
		this.StudentID=StudentID;	
		this.StudentAttendanceTypeID=StudentAttendanceTypeID;
		this.StudentAttendanceType=StudentAttendanceType;		
		
		this.Profile = ProfileArrayList;
	    this.arraylist = new ArrayList<SearchClass>();
	    // Holds the same SearchClass objects, so it keeps every entry while Profile is narrowed.
	    this.arraylist.addAll(ProfileArrayList);	    
	}


	/**
	 * An empty query restores every entry; otherwise an entry stays if its lower-cased name, or
	 * failing that its code, contains the lower-cased query, so none is added twice and the
	 * original order is kept.
	 */
	public void filter(String charText) {
	    charText = charText.toLowerCase(Locale.getDefault());
	    Profile.clear();
	    if (charText.length() == 0) {
		     Profile.addAll(arraylist);
		} 
	    else 
		{
	      for (SearchClass wp : arraylist) 
		  {
	        if (wp.getStudentname().toLowerCase(Locale.getDefault()).contains(charText))
			{
	          Profile.add(wp);
	        }
	        else if (String.valueOf(wp.getStudentcode()).toLowerCase(Locale.getDefault()).contains(charText))
	        {
		          Profile.add(wp);
		    }
	      }
	    }
	    notifyDataSetChanged();
	  }
	
	/**
	 * getView rebuilds minflator from context on every call, so only the context stored here
	 * affects inflation.
	 */
	public void setinflater(LayoutInflater minflator, Context context) {

		this.minflator = minflator;
		this.context = context;

	}
	
	@Override
	public int getCount() {
		return Profile.size();
	}

	@Override
	public Object getItem(int position) {	
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Each position counts as its own view type, so a convertView handed back for reuse was built
	 * for the same position.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return Math.max(1, getCount());
	}


	String lastName = "";
	String firstName = "";
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		minflator = LayoutInflater.from(context);
		if (convertView == null) {
			// Cells come from the demo layout, which must contain sid1, myImageViewText and boy
			// for the lookups below.
			convertView = minflator.inflate(R.layout.demo, parent, false);
		}
		final	TextView id = (TextView) convertView.findViewById(R.id.sid1);
		final Button firstLetter = (Button) convertView.findViewById(R.id.myImageViewText);
		final ImageView boy = (ImageView) convertView.findViewById(R.id.boy);
		
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"OpenSans-Regular_0.ttf");		
		id.setTypeface(font);
		firstLetter.setTypeface(font);

		id.setText(Profile.get(position).getStudentcode()); 
		
		// A single word splits on \\w+ into nothing and shows its first letter; several words,
		// such as "first middle last", give the initials "fml".
		if(Profile.get(position).getStudentname().split("\\w+").length>1){
    	    String c="";
    		for(int i=0;i<Profile.get(position).getStudentname().split("\\s+").length;i++) 
    	    {
    	    	 String s = Profile.get(position).getStudentname().split("\\s+")[i];
    	    	 String l1= s.substring(0,1);
    		     c= c+l1;
    	    }
     
    		firstLetter.setText(c);  
    	    
     }
     else{
    	 firstName = Profile.get(position).getStudentname();
    	 firstLetter.setText(firstName.substring(0,1));
     }
		
		// mutate keeps this cell's colour change from spreading to other buttons that share the
		// background drawable.
		final GradientDrawable bgShape = (GradientDrawable)firstLetter.getBackground().mutate();

		// Compared case-insensitively: P is greenback with greenuser, A, SL and SDH use their own
		// colours with reduser, and other types use tabcolourunselect; a null type leaves the
		// cell's colours as they were.
		if( Profile.get(position).getAttendancetype() !=null )
		{
			if(Profile.get(position).getAttendancetype().equalsIgnoreCase("P")) {		
				id.setBackgroundResource(R.color.greenback);
                boy.setImageResource(R.drawable.greenuser);
                boy.setBackgroundResource(R.color.transparent);

				bgShape.setColor(context.getResources().getColor(R.color.greenback));
			}
			else if(Profile.get(position).getAttendancetype().equalsIgnoreCase("A")) {		
				id.setBackgroundResource(R.color.A);
                boy.setImageResource(R.drawable.reduser);
                boy.setBackgroundResource(R.color.transparent);

				bgShape.setColor(context.getResources().getColor(R.color.A));
			}
            else if(Profile.get(position).getAttendancetype().equalsIgnoreCase("SL")) {
                id.setBackgroundResource(R.color.SL);
                boy.setImageResource(R.drawable.reduser);
                boy.setBackgroundResource(R.color.transparent);

                bgShape.setColor(context.getResources().getColor(R.color.SL));
            }
            else if(Profile.get(position).getAttendancetype().equalsIgnoreCase("SDH")) {
                id.setBackgroundResource(R.color.SDH);
                boy.setImageResource(R.drawable.reduser);
                boy.setBackgroundResource(R.color.transparent);

                bgShape.setColor(context.getResources().getColor(R.color.SDH));
            }
			else{
				id.setBackgroundResource(R.color.tabcolourunselect);
                boy.setBackgroundResource(R.color.transparent);

				bgShape.setColor(context.getResources().getColor(R.color.tabcolourunselect));
			}
		}
		return convertView;
	}	
}
