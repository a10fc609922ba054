/*
 * Binds a list of help-desk responses, one row per entry of helpdeskReasonID, from parallel lists
 * that share the same position index. getView reuses a row's cached ViewHolder and fills in text
 * with asset fonts. It picks a status badge, then either shows the attachment image through
 * Picasso or hides that area. It shows the profile bitmap, or a coloured circle with the user's
 * first letter when there is none. The accent colour comes from number: multiples of three first,
 * then even, then odd. The outer background alternates on parity alone. setinflater must be called
 * before the first row is built, because minflater is set only there.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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

public class HelpDeskResponseAdapter extends BaseAdapter{

	/**
	 * These lists are read by position in getView, so each one used there needs at least
	 * getCount() entries, or get(position) throws IndexOutOfBoundsException.
	 */
	ArrayList<String> status;
	ArrayList<String> image;
	ArrayList<String> description;
	ArrayList<String> reason;
	ArrayList<String> date;
	ArrayList<String> time;
	ArrayList<String> helpdeskReasonID;
	ArrayList<String> username;
	ArrayList<Integer>number;
	ArrayList<String>profileimage;
	ArrayList<Bitmap>profilebitmap;
	LayoutInflater minflater;
	Context con,activity;
	/**
	 * The caller's lists are stored by reference, so getView sees later changes to them; the
	 * inflater is not set here.
	 */
	public HelpDeskResponseAdapter(Context con,ArrayList<String> helpdeskReasonID,ArrayList<String> reason2,ArrayList<String> description2,ArrayList<String> image2,
			ArrayList<String> status2,ArrayList<String> date,ArrayList<String> time,ArrayList<Integer> number,ArrayList<Bitmap> profilebitmap,ArrayList<String> username) {
		this.con=con;
		this.helpdeskReasonID=helpdeskReasonID;
		this.reason=reason2;
		this.description=description2;
		this.image=image2;
		this.status=status2;
		this.date=date;
		this.time=time;
		this.number=number;
		this.profilebitmap=profilebitmap;
		this.username=username;
		
	}
	
	
	/**
	 * Supplies the inflater used when getView has no recycled view, so calling getView first would
	 * hit a null minflater.
	 */
	public void setinflater(LayoutInflater minflater, Context con) {
		this.minflater = minflater;
		this.activity=con;
	}

	@Override
	public int getCount() {
		// The row count comes from helpdeskReasonID only, even though getView indexes every other
		// list with the same position.
		return helpdeskReasonID.size();
	}
	
	@Override
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public View getView(int position, View convertView, ViewGroup arg2) {

		final ViewHolder holder;
		// A row is inflated only when there is no recycled view; its child lookups are done once
		// and kept in the holder through the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = minflater.inflate(R.layout.helpdeskresponselistrow, arg2, false);
			
			holder.attachtext=(TextView)convertView.findViewById(R.id.attachtext);
			holder.date=(TextView)convertView.findViewById(R.id.date);
			holder.time=(TextView)convertView.findViewById(R.id.time);
			holder.description=(TextView)convertView.findViewById(R.id.description);
			holder.reason=(TextView)convertView.findViewById(R.id.reson);
			holder.status=(ImageView)convertView.findViewById(R.id.status);
			holder.colourchange=(LinearLayout)convertView.findViewById(R.id.colourchangelinear);
			holder.colourchangemain=(LinearLayout)convertView.findViewById(R.id.linearmain);
			holder.username=(TextView)convertView.findViewById(R.id.username);
			holder.profile=(ImageView)convertView.findViewById(R.id.img_profile);
			holder.attachimage=(ImageView)convertView.findViewById(R.id.attachfile);
			holder.namelinear=(LinearLayout)convertView.findViewById(R.id.linearimage);
			holder.initial=(TextView)convertView.findViewById(R.id.initial1);
			holder.attachlinearimage=(LinearLayout)convertView.findViewById(R.id.attachlinear1);
			holder.attachlinearnoimage=(LinearLayout)convertView.findViewById(R.id.attachlinear);
			
			
			
			convertView.setTag(holder);

		}else{
		
			// A recycled row still shows its previous item, so each field below is overwritten for
			// the new position.
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		
		// Three asset fonts are applied: semibold italic for date, time and attachment label,
		// raavi for reason, and light for description.
		Typeface tff=Typeface.createFromAsset(con.getAssets(),"OpenSans-SemiboldItalic.ttf");
		holder.date.setTypeface(tff);
		holder.time.setTypeface(tff);
		holder.attachtext.setTypeface(tff);
		
		Typeface tff1=Typeface.createFromAsset(con.getAssets(),"raavi.ttf");
		holder.reason.setTypeface(tff1);
		
		Typeface tff2=Typeface.createFromAsset(con.getAssets(),"OpenSans-Light.ttf");
		holder.description.setTypeface(tff2);
		
		holder.date.setText(date.get(position));
		holder.time.setText(time.get(position));
		holder.description.setText(description.get(position));
		holder.reason.setText(reason.get(position));
		
		holder.username.setText(username.get(position));
		
		// Status is matched case-insensitively, so "Open" and "OPEN" both pick openbtn; any other
		// value sets no badge, and the recycled view keeps its old one.
		if(status.get(position).equalsIgnoreCase("OPEN"))
		{
			holder.status.setBackgroundResource(R.drawable.openbtn);
		}	
		else if(status.get(position).equalsIgnoreCase("CLOSED"))
		{
			holder.status.setBackgroundResource(R.drawable.closedbtn);
		}
		else if(status.get(position).equalsIgnoreCase("PROGRESS"))
		{
			holder.status.setBackgroundResource(R.drawable.progressbtn);
		}
		
		
		
		// With an empty URL the no-image layout stays INVISIBLE, keeping its space, and the image
		// layout is GONE; otherwise Picasso loads the URL into attachimage.
		if(image.get(position).equalsIgnoreCase(""))
		{
			holder.attachlinearnoimage.setVisibility(View.INVISIBLE);
			holder.attachlinearimage.setVisibility(View.GONE);
		
		}else
		{
			
			holder.attachlinearnoimage.setVisibility(View.GONE);
			holder.attachlinearimage.setVisibility(View.VISIBLE);
			Picasso.with(con).load(image.get(position)).into(holder.attachimage);
		
		
		}
		
		// Accent colour: multiples of three first, then even, then odd numbers
		if(number.get(position)%3==0)
		{
		
			
			// With no bitmap the initial circle is shown; mutate() keeps the colour change from
			// spreading to other rows sharing the drawable's state, and the cast needs the
			// background's current drawable to be a GradientDrawable.
			if(profilebitmap.get(position)==null)
			{
				holder.profile.setVisibility(View.GONE);
				holder.namelinear.setVisibility(View.VISIBLE);
				GradientDrawable drawable = (GradientDrawable)holder.namelinear.getBackground().mutate().getCurrent();
				drawable.setColor(Color.parseColor("#65c4df"));
				// charAt(0) throws on an empty username.
				char chars=username.get(position).charAt(0);
				holder.initial.setText(String.valueOf(chars));
				
			}
			
			else{
				
				holder.profile.setVisibility(View.VISIBLE);
				holder.namelinear.setVisibility(View.GONE);
				holder.profile.setImageBitmap(profilebitmap.get(position));
				
				
			}
			
			
			holder.colourchange.setBackgroundColor(con.getResources().getColor(R.color.helpdeskrowcolour3));
		
		}else if(number.get(position)%2==0)
		{
			
	 		if(profilebitmap.get(position)==null)
			{
	 			holder.profile.setVisibility(View.GONE);
				holder.namelinear.setVisibility(View.VISIBLE);
				GradientDrawable drawable = (GradientDrawable)holder.namelinear.getBackground().mutate().getCurrent();
				drawable.setColor(Color.parseColor("#cb7be9"));
				
				char chars=username.get(position).charAt(0);
				holder.initial.setText(String.valueOf(chars));
			}
			
			else{
				
				holder.profile.setVisibility(View.VISIBLE);
				holder.namelinear.setVisibility(View.GONE);
				holder.profile.setImageBitmap(profilebitmap.get(position));
				
				
			}
			
			holder.colourchange.setBackgroundColor(con.getResources().getColor(R.color.helpdeskrowcolour2));
			
		}
		
		else{
		
			if(profilebitmap.get(position)==null)
			{
				holder.profile.setVisibility(View.GONE);
				holder.namelinear.setVisibility(View.VISIBLE);
				GradientDrawable drawable = (GradientDrawable)holder.namelinear.getBackground().mutate().getCurrent();
				drawable.setColor(Color.parseColor("#e9cc7b"));
				
				char chars=username.get(position).charAt(0);
				holder.initial.setText(String.valueOf(chars));
				
			}
			
			else{
				
				holder.profile.setVisibility(View.VISIBLE);
				holder.namelinear.setVisibility(View.GONE);
				holder.profile.setImageBitmap(profilebitmap.get(position));
				
				
			}
			
			
			holder.colourchange.setBackgroundColor(con.getResources().getColor(R.color.helpdeskrowcolour));
		}
		
		
		
		// This check does not depend on the accent above: 6 gets a white main background with
		// rowcolour3, while 9 gets rowcolour4 with rowcolour3.
		if(number.get(position)%2==0)
		{
			holder.colourchangemain.setBackgroundColor(con.getResources().getColor(R.color.white));
		}else{
			
			holder.colourchangemain.setBackgroundColor(con.getResources().getColor(R.color.helpdeskrowcolour4));
		}
		
		
		
		return convertView;

	}


	/**
	 * Holds the row's child views so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		ImageView status,profile,attachimage;
		TextView attachtext,date,time,description,reason,username,initial;
		LinearLayout colourchange,colourchangemain,namelinear,attachlinearimage,attachlinearnoimage;
		
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for every position, so callers get no item object from the adapter.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}
	
}
