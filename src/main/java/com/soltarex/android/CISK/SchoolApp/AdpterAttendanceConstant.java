/*
 * Fills a list of selectable attendance-type rows from three parallel lists. Each row shows the
 * type with its name in brackets and the type's ID in a second text view. Tapping the row or its
 * radio button unchecks the previously tracked button, remembers the position, and writes the
 * chosen type and ID into static fields on Util for other code to read.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class AdpterAttendanceConstant extends BaseAdapter {
	Context context;
	ArrayList<String> str, Name, AttendanceTypeID;
	LayoutInflater minflator;
	/**
	 * -1 means no row has been picked; mSelectedRB is the button last marked as the pick.
	 */
	private	int mSelectedPosition = -1;
	private RadioButton r, mSelectedRB;
	
	public AdpterAttendanceConstant(Context context,
			ArrayList<String> attendanceTypes,ArrayList<String> AttendanceTypeID, ArrayList<String> Name ) {
		this.context = context;
		this.str = attendanceTypes;
		this.Name = Name;
		this.AttendanceTypeID = AttendanceTypeID;
	}

	@Override
	public int getCount() {
		return str.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {
		minflator = LayoutInflater.from(context);
		if (convertView == null) {
			convertView = minflator.inflate(R.layout.attendance_reason_row,
					parent, false);
		}
		LinearLayout LL = (LinearLayout) convertView.findViewById(R.id.linearlay);
		final	TextView secid = (TextView) convertView.findViewById(R.id.sectionid);
		TextView clss = (TextView) convertView.findViewById(R.id.classn);
		
		clss.setText(str.get(position)+" (" + Name.get(position) + ")");
		secid.setText(AttendanceTypeID.get(position));
		
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"OpenSans-Regular_0.ttf");		
		clss.setTypeface(font);
		
		final RadioButton b = (RadioButton) convertView.findViewById(R.id.radiobutton);
		LL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Here v is the tapped LinearLayout, so the radio button is looked up inside
					// it rather than taken from v.
					r = (RadioButton) v.findViewById(R.id.radiobutton);
					if ((position != mSelectedPosition && mSelectedRB != null)) {
						mSelectedRB.setChecked(false);
					}
					mSelectedPosition = position;
					mSelectedRB = (RadioButton) v.findViewById(R.id.radiobutton); 
					r.setChecked(true);
					Util.selectedDialogAttTypeID=AttendanceTypeID.get(position);
					Util.selectedDialogAttType= str.get(position);

				}
			});
			
			b.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if ((position != mSelectedPosition && mSelectedRB != null)) {
						mSelectedRB.setChecked(false);
					}
					mSelectedPosition = position;
					mSelectedRB = (RadioButton) v;
					Util.selectedDialogAttTypeID=AttendanceTypeID.get(position);
					Util.selectedDialogAttType= str.get(position);
				}
			});
			
		// Rows are recycled, so every redraw sets the check from mSelectedPosition, and when a
		// button is already tracked the picked row's current button becomes mSelectedRB so the
		// next tap unchecks the visible one.
		if (mSelectedPosition != position) {
			b.setChecked(false);
		} else {
			b.setChecked(true);
			if (mSelectedRB != null && b != mSelectedRB) {
				mSelectedRB = b;
			}
		}
		return convertView;
	}

}
