/*
 * Binds a help-desk message thread to rows of the helpdesklistclick layout, one row per index
 * across a set of parallel lists handed to the constructor. setinflater must be called before the
 * first getView, because new rows are inflated with the inflater it stores. For each row, getView
 * fills in the date, time, description, optional reason and optional attachment. It then places
 * the row on the left in green tones or on the right in brown tones, depending on who created the
 * message and on the user type held in Util. Every list is read at the row's index, so each must
 * have at least as many entries as helpdeskReasonID; only the bitmap list is bounds-checked.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HelpDeskDetailsAdapter extends BaseAdapter {
    /**
     * Per-row data lists where index i of every list describes the same message. They are stored
     * by assignment, so the adapter reads whatever the caller's lists hold at bind time.
     */
    ArrayList<String> description,reason,date,time,status,helpdeskReasonID;
    ArrayList<Integer> number;
    ArrayList<String> imageName,createdby,sendstatus;
    /**
     * Optional in-memory attachments. This list may be shorter than the others or hold null
     * entries; those rows load imageName as a URL with Picasso instead.
     */
    ArrayList<Bitmap>imagebitmap;
    Context activity;
    LayoutInflater minflater;
    /**
     * Context used for assets, resources and Picasso while binding rows.
     */
    Context con;

    /**
     * Parameter order differs from field order: Attachfile becomes imageName, createbyval becomes
     * createdby and attachfileimage becomes imagebitmap.
     */
    public HelpDeskDetailsAdapter(Context context, ArrayList<String> ReasonvalID, ArrayList<String> Reasonval, ArrayList<String> Descripint, ArrayList<String> Attachfile, ArrayList<String> StatusVal, ArrayList<String> Dateval, ArrayList<String> Timeval, ArrayList<Integer> Numberval, ArrayList<String> createbyval, ArrayList<String> sendsstatusvalarray,ArrayList<Bitmap> attachfileimage) {
        con=context;
        description=Descripint;
        reason=Reasonval;
        date=Dateval;
        time=Timeval;
        status=StatusVal;
        helpdeskReasonID=ReasonvalID;
        number=Numberval;
        imageName=Attachfile;
        createdby=createbyval;
        sendstatus=sendsstatusvalarray;
        imagebitmap=attachfileimage;
    }

    /**
     * Must run before getView inflates its first row; otherwise minflater is still null when a new
     * row is needed.
     */
    public void setinflater(LayoutInflater layoutInflater, Context helpdeskdetails) {
        minflater=layoutInflater;
        activity=helpdeskdetails;
    }

    @Override
    public int getCount() {
        // The row count comes from helpdeskReasonID alone, so the other lists must be at least
        // this long.
        return helpdeskReasonID.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, so code that handles list events must look up row data by
        // position in the parallel lists.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View arg1, ViewGroup viewGroup) {
        ViewHolder holder;
        View vieww=arg1;


        // When the list passes no recycled view, a new row is inflated and its child views are
        // cached in a holder. Otherwise the holder stored as the tag at the end of a previous bind
        // is reused.
        if (vieww==null)
        {
            holder=new ViewHolder();
            vieww = minflater.inflate(R.layout.helpdesklistclick, viewGroup, false);
            holder.username=(TextView)vieww.findViewById(R.id.username);
            holder.attachfile=(TextView)vieww.findViewById(R.id.attachfile);
            holder.date=(TextView)vieww.findViewById(R.id.date);
            holder.time=(TextView)vieww.findViewById(R.id.time);
            holder.description=(TextView)vieww.findViewById(R.id.description);
            holder.reason=(TextView)vieww.findViewById(R.id.reason);
            holder.profile=(ImageView)vieww.findViewById(R.id.img_profile);
            holder.attachfilebyuser=(ImageView)vieww.findViewById(R.id.attachfilebyuser);
            holder.colourchange=(LinearLayout)vieww.findViewById(R.id.colourchangelinear);
            holder.colourchangemain=(LinearLayout)vieww.findViewById(R.id.linearmain);
            // mutate gives this row its own background drawable state, so the setColor calls below
            // change only this row and not other views inflated from the same drawable resource.
            holder.colourchangemain.getBackground().mutate();
            holder.colourchange2=(LinearLayout)vieww.findViewById(R.id.colourchangelinear2);
            holder.imaglinear=(LinearLayout)vieww.findViewById(R.id.imaglinear);
            holder.imageleft=(ImageView) vieww.findViewById(R.id.imageViewforleft);
            holder.imageright=(ImageView) vieww.findViewById(R.id.imageViewforright);
            holder.imagespace=(ImageView) vieww.findViewById(R.id.imagevgone);
            holder.sendstatus=(ImageView) vieww.findViewById(R.id.sendstatus);

        }
        else
        {
            holder=(ViewHolder) vieww.getTag();
        }


        // The typefaces are loaded from assets on every bind. Each named file must exist in
        // assets, or createFromAsset throws.
        Typeface typeface3=Typeface.createFromAsset(con.getAssets(),"raavi.ttf");
        holder.username.setTypeface(typeface3);
        Typeface typefacetimedate=Typeface.createFromAsset(con.getAssets(),"raavi.ttf");
        holder.reason.setTypeface(typefacetimedate);
        Typeface typefaceattach=Typeface.createFromAsset(con.getAssets(),"OpenSans-Light.ttf");
        holder.description.setTypeface(typefaceattach);
        Typeface typefacestatus=Typeface.createFromAsset(con.getAssets(),"OpenSans-SemiboldItalic.ttf");
        holder.date.setTypeface(typefacestatus);
        holder.time.setTypeface(typefacestatus);
        holder.attachfile.setTypeface(typefacestatus);
        holder.date.setText(date.get(position));
        holder.time.setText(time.get(position));
        holder.description.setText(description.get(position));
        // Recycled rows keep the visibility from their last bind, so both branches set it
        // explicitly. An empty reason hides the view rather than showing a blank line.
        if(reason.get(position).equalsIgnoreCase(""))
        {
            holder.reason.setVisibility(View.GONE);
        }
        else
        {
            holder.reason.setVisibility(View.VISIBLE);
            holder.reason.setText(reason.get(position));
        }
        // An empty attachment name hides the image container and shows the text "No Attach file"
        // instead.
        if(imageName.get(position).equalsIgnoreCase(""))
        {
            holder.imaglinear.setVisibility(View.GONE);
            holder.attachfile.setText("No Attach file");
        }
        else if(!imageName.get(position).equalsIgnoreCase("")) {
            if (position < imagebitmap.size() && imagebitmap.get(position) != null) { // rows without a bitmap load the URL
                holder.imaglinear.setVisibility(View.VISIBLE);
                holder.attachfile.setText("Attach file");
                holder.attachfilebyuser.setVisibility(View.VISIBLE);
                // Cancelling first keeps a Picasso load that is still pending from this view's
                // previous row from replacing the bitmap set on the next line.
                Picasso.with(con).cancelRequest(holder.attachfilebyuser);
                holder.attachfilebyuser.setImageBitmap(imagebitmap.get(position));
            } else {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                if (!imageName.get(position).equalsIgnoreCase("")) {
                    holder.imaglinear.setVisibility(View.VISIBLE);
                    holder.attachfile.setText("Attach file");
                    // Picasso loads the image asynchronously and writes it into the view when it
                    // arrives.
                    Picasso.with(con).load(imageName.get(position)).into(holder.attachfilebyuser);
                } else {
                    holder.imaglinear.setVisibility(View.GONE);
                    holder.attachfile.setText("No Attach file");

                }
            }
        }
        // Two perspectives: a help-desk user sees their own messages (createdby equal to
        // CredentialId) on the left in green, while a regular user sees messages with createdby
        // "0" or their own ID on the left in green. Everything else goes on the right in brown.
        if(Util.UserTypeConst.equalsIgnoreCase("HelpdeskUser"))
        {
            // Example: user type "HelpdeskUser", createdby "0", sendstatus "true". The clock icon
            // is shown in brown, the right-hand arrow and spacer are visible and the main
            // background becomes #f1dfad.
            if(createdby.get(position).equalsIgnoreCase("0"))
            {
                // A sendstatus of "false" (in any letter case) shows the tick icon; any other
                // value, including an empty string, shows the clock icon.
                if(sendstatus.get(position).equalsIgnoreCase("false")){
                    holder.sendstatus.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.rightbrown));
                }else{
                    holder.sendstatus.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.clockiconbrownnew));
                }
                holder.colourchange2.setVisibility(View.VISIBLE);
                holder.colourchange.setVisibility(View.GONE);
                holder.imageright.setVisibility(View.VISIBLE);
                holder.imagespace.setVisibility(View.VISIBLE);
                holder.imageleft.setVisibility(View.GONE);
                // The cast assumes that the current state of the row background is a
                // GradientDrawable; any other drawable type throws ClassCastException here.
                GradientDrawable drawable = (GradientDrawable) holder.colourchangemain.getBackground().getCurrent();
                drawable.setColor(Color.parseColor("#f1dfad"));
                // The color of the inner strip comes from a resource, while the rounded main
                // background uses a literal hex value parsed on each bind.
                holder.colourchange2.setBackgroundColor(con.getResources().getColor(R.color.helpdeskrowcolour));

            }

            else if(createdby.get(position).equalsIgnoreCase(Util.CredentialId))
            {
                if(sendstatus.get(position).equalsIgnoreCase("false")){
                    holder.sendstatus.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.rightgreen));
                }else{
                    holder.sendstatus.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.clockicongreen));
                }
                holder.imageleft.setVisibility(View.VISIBLE);
                holder.imageright.setVisibility(View.GONE);
                holder.imagespace.setVisibility(View.GONE);
                holder.colourchange.setVisibility(View.VISIBLE);
                holder.colourchange2.setVisibility(View.GONE);
                GradientDrawable drawable = (GradientDrawable) holder.colourchangemain.getBackground().getCurrent();
                drawable.setColor(Color.parseColor("#d9efbc"));
                holder.colourchange.setBackgroundColor(con.getResources().getColor(R.color.helpdeskrowcolour5));

            }
            else
            {
                if(sendstatus.get(position).equalsIgnoreCase("false")){
                    holder.sendstatus.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.rightbrown));
                }else{
                    holder.sendstatus.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.clockiconbrownnew));
                }
                holder.colourchange2.setVisibility(View.VISIBLE);
                holder.colourchange.setVisibility(View.GONE);
                holder.imageright.setVisibility(View.VISIBLE);
                holder.imagespace.setVisibility(View.VISIBLE);
                holder.imageleft.setVisibility(View.GONE);
                GradientDrawable drawable = (GradientDrawable) holder.colourchangemain.getBackground().getCurrent();
                drawable.setColor(Color.parseColor("#f1dfad"));
                holder.colourchange2.setBackgroundColor(con.getResources().getColor(R.color.helpdeskrowcolour));

            }
        }

        else
        {
        // Outside help-desk mode, createdby "0" gets the same left-hand green style as the user's
        // own messages.
        if(createdby.get(position).equalsIgnoreCase("0"))
        {
            if(sendstatus.get(position).equalsIgnoreCase("false")){
                holder.sendstatus.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.rightgreen));
            }else{
                holder.sendstatus.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.clockicongreen));
            }
                holder.colourchange.setVisibility(View.VISIBLE);
                holder.colourchange2.setVisibility(View.GONE);
                holder.imageleft.setVisibility(View.VISIBLE);
                holder.imageright.setVisibility(View.GONE);
                holder.imagespace.setVisibility(View.GONE);
                GradientDrawable drawable = (GradientDrawable) holder.colourchangemain.getBackground().getCurrent();
                drawable.setColor(Color.parseColor("#d9efbc"));
                holder.colourchange.setBackgroundColor(con.getResources().getColor(R.color.helpdeskrowcolour5));

        }
        else
        {
            // Reads the first entry of Util.uaUserID, so that list must be non-empty whenever a
            // regular user's thread contains a message with createdby other than "0".
            if(createdby.get(position).equalsIgnoreCase(Util.uaUserID.get(0)))
            {
                if(sendstatus.get(position).equalsIgnoreCase("false")){
                    holder.sendstatus.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.rightgreen));
                }else{
                    holder.sendstatus.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.clockicongreen));
                }
                // Only this branch writes username and profile. In the other branches these views
                // keep whatever the layout or the row's previous bind left there.
                holder.username.setText(Util.name);
                holder.profile.setImageBitmap(Util.bitmapimg);
                holder.colourchange.setVisibility(View.VISIBLE);
                holder.colourchange2.setVisibility(View.GONE);
                holder.imageleft.setVisibility(View.VISIBLE);
                holder.imageright.setVisibility(View.GONE);
                holder.imagespace.setVisibility(View.GONE);
                GradientDrawable drawable = (GradientDrawable) holder.colourchangemain.getBackground().getCurrent();
                drawable.setColor(Color.parseColor("#d9efbc"));
                holder.colourchange.setBackgroundColor(con.getResources().getColor(R.color.helpdeskrowcolour5));

            }
            else
            {
                if(sendstatus.get(position).equalsIgnoreCase("false")){
                    holder.sendstatus.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.rightbrown));
                }else{
                    holder.sendstatus.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.clockiconbrownnew));
                }
                holder.colourchange2.setVisibility(View.VISIBLE);
                holder.colourchange.setVisibility(View.GONE);
                holder.imageright.setVisibility(View.VISIBLE);
                holder.imagespace.setVisibility(View.VISIBLE);
                holder.imageleft.setVisibility(View.GONE);
                GradientDrawable drawable = (GradientDrawable) holder.colourchangemain.getBackground().getCurrent();
                drawable.setColor(Color.parseColor("#f1dfad"));
                holder.colourchange2.setBackgroundColor(con.getResources().getColor(R.color.helpdeskrowcolour));

            }
        }
        }
        // The tag is set on every bind, which is what lets the recycled-view path above retrieve
        // the holder with getTag.
        vieww.setTag(holder);
        return vieww;
    }
    /**
     * Caches the child views of one row so that recycled rows skip repeated findViewById calls.
     * One instance lives in each row's tag.
     */
    public class ViewHolder
    {
        TextView username,reason,attachfile,date,time,description;
        ImageView profile,attachfilebyuser,imageleft,imageright,imagespace;
        LinearLayout colourchange,colourchange2,colourchangemain,imaglinear;
        ImageView sendstatus;

    }

}
