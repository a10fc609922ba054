/*
 * Adapter that shows each entry of items followed by the same-position entry of name in
 * parentheses, as "A (B)", and puts the matching Id entry in a second TextView of the same row.
 * The three lists are parallel: getCount uses only items, so name and Id must be at least as long,
 * or get throws IndexOutOfBoundsException. getView and getDropDownView fill the same
 * R.layout.textview row the same way, reusing convertView when given.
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

public class MyBaseAdpterforAttendanceConstant extends BaseAdapter {
    ArrayList<String> items ;
    ArrayList<String> AttendanceTypeID ;
    ArrayList<String> Name ;
    Context context;

    LayoutInflater minflator;
    View v;

    public MyBaseAdpterforAttendanceConstant(Context context, ArrayList<String> items, ArrayList<String> Id, ArrayList<String> name) {
        this.context = context;

        this.items = items;
        this.Name = name;

        this.AttendanceTypeID = Id;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    /**
     * Returns the position itself, not the string, so callers must index the lists themselves.
     */
    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        minflator = LayoutInflater.from(context);
        // A recycled row is reused, and a new row is inflated only when convertView is null.
        if(convertView == null){
            convertView = minflator.inflate(R.layout.textview, parent, false);
        }
        TextView Sectionselected = (TextView) convertView.findViewById(R.id.sectionid);
        TextView textView = (TextView) convertView.findViewById(R.id.classn);

            textView.setText(items.get(position)+" (" +Name.get(position)+ ")");
            Sectionselected.setText(AttendanceTypeID.get(position));


        // The typeface is created from the asset on every call, for the label TextView only.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        minflator = LayoutInflater.from(context);
        if(convertView == null){
            convertView = minflator.inflate(R.layout.textview, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.classn);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
        TextView Sectionselected = (TextView) convertView.findViewById(R.id.sectionid);
        Sectionselected.setText(AttendanceTypeID.get(position));
            textView.setText(items.get(position)+" (" +Name.get(position)+ ")");

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
