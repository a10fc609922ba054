/*
 * Adapter that shows one text row per entry for a spinner-style list, using the textview layout
 * for both the closed view and the dropdown. The row count comes from the id list, but the text of
 * row n is names.get(n), so names must hold at least as many entries as id. Both view methods
 * reuse a recycled row when one is passed in and set the OpenSans font on every bind.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyBaseAdpterforclassname extends BaseAdapter
{
	

	View v;
	LayoutInflater minflator;
	Context context;
	ArrayList<String> id;
	ArrayList<String>mapid;
	ArrayList<String>names;
	
     
	     
	     public MyBaseAdpterforclassname(Context context,ArrayList<String> id,
	             ArrayList<String>mapid,ArrayList<String>names)
	      {
	    	 this.context = context;
		    this.id=id;
		   this.mapid=mapid;
		   this.names=names;
	     }

	     
	     
	public int getCount() {
		return id.size();
	}

	
	/**
	 * Returns the position itself, boxed as an Integer, so a caller wanting the row text must read
	 * names at that position.
	 */
	public Object getItem(int arg0) {
		return arg0;
	}

	
	public long getItemId(int arg0) {
		return arg0;
	}
  
    
    
	public View getView(int arg0, View view, ViewGroup arg2) {
			minflator = LayoutInflater.from(context);
			// A new row is inflated only when no recycled view is given; passing the parent with
			// attachToRoot false gives correct layout params while leaving attachment to the list.
			if(view == null)
			view = minflator.inflate(R.layout.textview, arg2, false);
				
				TextView classn = (TextView) view.findViewById(R.id.classn);
				classn.setText(names.get(arg0));
				classn.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
				return view;
	}
	/**
	 * Builds dropdown rows exactly like getView, so the open list and the selected item look the
	 * same.
	 */
	public View getDropDownView(int arg0, View view, ViewGroup arg2) {
			minflator = LayoutInflater.from(context);
		
			if(view == null)
			view = minflator.inflate(R.layout.textview, arg2, false);
				
				TextView classn = (TextView) view.findViewById(R.id.classn);
				classn.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
				classn.setText(names.get(arg0));
				return view;
	}

}
