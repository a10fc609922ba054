/*
 * Feeds a ListView with the events of one day. Each row shows one title and description from two
 * parallel lists, plus the day number, uppercased month and year taken from the dateclick string.
 * The activity builds the adapter and must call setinflator before the list asks for views. Row
 * colors depend only on how many events the day has, so all rows in one list share one color
 * scheme.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.domain.Event;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {

    Calendar activity;

    /**
     * Replaced in the constructor by the activity's own list objects, so later changes the
     * activity makes to them show up here.
     */
    ArrayList<String> eventtitle = new ArrayList<>();
    ArrayList<String> eventtdescription = new ArrayList<>();
    Date date;
    LayoutInflater minflator;
    List<Event> ev = null;
    Context context;
    /**
     * Expected in dd-MMM-yyyy form, e.g. "05-Jan-2018"; getView parses it for every row.
     */
    String dateclick;
    public CalendarAdapter(Calendar calendar, Date date, String dateclick, ArrayList <String> newEventtitle, ArrayList <String> newEventDescription) {
        this.activity = calendar;
        this.date = date;
        this.eventtitle = newEventtitle;
        this.eventtdescription = newEventDescription;
        this.dateclick=dateclick;

    }





    @Override
    public int getCount() {
        // Row count comes from the title list; position also indexes the description list, so both
        // must be the same length.
        return eventtitle.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the event text.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View vi = view;
        // Reuses a recycled row when the ListView passes one in and inflates only when none is
        // given.
        if (view == null)
            vi = minflator.inflate(R.layout.calender_event_row_new, parent, false);

        LinearLayout datelayout = (LinearLayout) vi.findViewById(R.id.datelay);
        LinearLayout monthyearlayout = (LinearLayout) vi.findViewById(R.id.maonthyearlay);
        LinearLayout timelayout = (LinearLayout) vi.findViewById(R.id.timelay);

        TextView event_Title = (TextView) vi.findViewById(R.id.event);
        event_Title.setSelected(true);
        TextView desc = (TextView) vi.findViewById(R.id.description);
        TextView Date = (TextView) vi.findViewById(R.id.dayDD);
        TextView Month = (TextView) vi.findViewById(R.id.monthDD);
        TextView year = (TextView) vi.findViewById(R.id.yearDD);
        TextView time = (TextView) vi.findViewById(R.id.timeDD);


        //font applied on layout view
        Typeface custom_font = Typeface.createFromAsset(activity.getAssets(), "raavi.ttf");
        Typeface custom_font2 = Typeface.createFromAsset(activity.getAssets(), "raavi.ttf");
        Typeface empcontact = Typeface.createFromAsset(activity.getAssets(), "AdobeGothicStd-Bold.otf");
        Typeface empnumber = Typeface.createFromAsset(activity.getAssets(), "raavi.ttf");
        //for changing the font
        event_Title.setTypeface(empcontact);
        desc.setTypeface(empnumber);
        Date.setTypeface(custom_font);
        Month.setTypeface(custom_font);
        year.setTypeface(custom_font2);
        time.setTypeface(custom_font2);

        SimpleDateFormat sdf=new SimpleDateFormat("dd-MMM-yyyy");
        Date date = null;
        try {
            // "05-Jan-2018" gives day 5, month "JAN" and year "2018" for the date column. A string
            // that fails to parse leaves date null.
            date = sdf.parse(dateclick);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(date);

        SimpleDateFormat sdfDateMonth = new SimpleDateFormat("MMM");
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");

        int dayOfMonth = cal.get(java.util.Calendar.DAY_OF_MONTH);
        String monthName = sdfDateMonth.format(date).toUpperCase();
        String yearC = sdfYear.format(date);

        final SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a");
        String time1 = sdfTime.format(date);

        Date.setText(String.valueOf(dayOfMonth));
        Month.setText(monthName);
        year.setText(yearC);

        // The color set depends on the list size: one event uses the lay_d_3rd color throughout,
        // two events use the "2nd" colors, and three or more use the "1st" colors.
        if(eventtitle.size() == 1){

            datelayout.setBackgroundResource(R.color.lay_d_3rd);
            monthyearlayout.setBackgroundResource(R.color.lay_d_3rd);
            timelayout.setBackgroundResource(R.color.lay_d_3rd);
            event_Title.setTextColor(activity.getResources().getColor(R.color.lay_d_3rd));
        }else if(eventtitle.size() == 2){
            datelayout.setBackgroundResource(R.color.lay_d_2nd);
            monthyearlayout.setBackgroundResource(R.color.lay_my_2nd);
            timelayout.setBackgroundResource(R.color.lay_ti_2nd);
            event_Title.setTextColor(activity.getResources().getColor(R.color.lay_d_2nd));
        }else{
            datelayout.setBackgroundResource(R.color.lay_d_1st);
            monthyearlayout.setBackgroundResource(R.color.lay_my_1st);
            timelayout.setBackgroundResource(R.color.lay_ti_1st);
            event_Title.setTextColor(activity.getResources().getColor(R.color.lay_d_1st));
        }
        event_Title.setText(eventtitle.get(position));
        desc.setText(eventtdescription.get(position));

        return vi;
    }

    /**
     * Also rebinds the activity, which getView uses for assets and color resources.
     */
    public void setinflator(LayoutInflater minflator, Calendar calendar) {

        this.minflator = minflator;
        this.activity = calendar;

    }
}
