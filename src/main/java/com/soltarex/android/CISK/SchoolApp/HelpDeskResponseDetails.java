/*
 * Shows one help-desk request and its replies as a chat-style list, and lets the user answer with
 * text or with a photo. onCreate fills parallel lists from the "msgDetail" intent extra, then
 * Helpdesk1 posts GETALLRESPONSE_HELPDESK and appends each returned reply; the lists go to
 * HelpDeskDetailsAdapter, and a new adapter is built after every change. Sending text or a
 * confirmed photo first appends a row with sendstatus "true", then Helpdesk posts
 * RESPONSETO_HELPDESK and, on an ACK of SUCCESS, swaps that last row for one marked "false".
 * Photos arrive through onActivityResult from the camera or the gallery and are previewed in a
 * reusable confirm dialog with rotate buttons. On confirm they are written to external storage and
 * uploaded by FTP, while the chosen bitmap and file name pass between handlers and request bodies
 * through static Util fields.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.soltarex.android.CISK.SchoolApp.app.AppController;
import com.soltarex.android.CISK.SchoolApp.utils.Const;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jibble.simpleftp.SimpleFTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the whole thread in row-indexed ArrayLists; index i of every list passed to the adapter
 * describes row i, and row 0 is the original request.
 */
public class HelpDeskResponseDetails extends Activity {
	ListView list;
	/**
	 * Every add or remove must touch each of the eleven lists handed to HelpDeskDetailsAdapter, or
	 * rows stop lining up. HelpDeskReqID is not one of them: it grows only in onCreate and
	 * Helpdesk1, and only its index 0 is read.
	 */
	ArrayList<String> CreatedBy;
	ArrayList<String> Date;
	ArrayList<String> Time;
	ArrayList<Bitmap> imagbitmap;
	/**
	 * One-based row numbers, 1..n for n rows. Each time a row is added it is cleared and refilled
	 * from HelpdeskReasonID.size().
	 */
	ArrayList<Integer>number;
	TextView uploadimgtxt;
	/**
	 * editext is the input box on the main screen; edittext is the description box inside
	 * confirmdialog. The two names differ by one letter.
	 */
	EditText editext,edittext;
	ImageView imageview,profilepic,leftrotate,rightrotate,imgv;
	ImageView covrpic,imageView;
	AlertDialog alt_Dialog;
	private ProgressDialog pDialog;
	private String TAG = HelpDeskResponseDetails.class.getSimpleName();
	boolean connectivitystate;
	ImageView sendbtn,attachfile;
	private String tag_json_obj = "ljson_string";
	/**
	 * Target file for the camera's full-size picture. It is set before the camera intent starts
	 * and read in onActivityResult, so onSaveInstanceState keeps its path across recreation.
	 */
	File dest;
	LinearLayout decriptionindialoge;
	/**
	 * Request codes that onActivityResult uses to tell a camera result apart from a gallery pick.
	 */
	final int REQUEST_CAMERA = 100; //To capture image from camera
	final int SELECT_FILE = 200;
	String imgString="";
	/**
	 * FTP settings read from index 1 of the Util arrays when the class loads; FTP_DIR is the
	 * remote folder that receives uploaded photos.
	 */
	static final String FTP_HOST = Util.FTPServerName[1];
	static final String FTP_USER = Util.FTPUserName[1];
	static final String FTP_PASS = Util.FTPPassword[1];
	static final String FTP_DIR = "/eZCom/CISK/HelpDesk";
	/**
	 * Built once in onCreate and shown again for each new photo; its button listeners are set
	 * again on every result so they capture that photo's local file and name.
	 */
	Dialog confirmdialog;
	Button confirmimg,cancelimg;
	/**
	 * Running total of the rotation in degrees, moved by -90 or +90 on each rotate tap.
	 */
	float angle = 0;
	
	/**
	 * descrptionforserice is the text placed in the RESPONSETO_HELPDESK body. It is set just
	 * before Helpdesk() runs and read again in its success handler to rebuild the last row.
	 */
	String decriptionstringfromdialoge,descrptionforserice;
	ArrayList<String>HelpDeskReqID;
	ArrayList<String>HelpdeskReasonID;
	ArrayList<String>Reason;
	ArrayList<String>Description;
	ArrayList<String>ImageName;
	ArrayList<String>Status;
	/**
	 * String flags the adapter reads per row: "true" while a reply is still being sent, "false"
	 * for rows loaded from the server or already acknowledged.
	 */
	ArrayList<String>sendstatus;
	int date;
	CheckInternet checkinternet;
	ConnectivityManager connectivitymanager;
	Intent fromMsgList;
	/**
	 * Expected to hold at least nine strings in this order: reason ID, reason, description, image
	 * URL, status, date, time, request ID, creator.
	 */
	String[] msgDetail;
	
	@Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target before anything else, because onActivityResult can run on a
		// new instance after the camera app was in front.
		if (savedInstanceState != null && savedInstanceState.getString("dest") != null) {
			dest = new File(savedInstanceState.getString("dest")); // the camera's file, kept when the screen is recreated meanwhile
		}
		setContentView(R.layout.helpdeskdetails);
		// Fullscreen window; on API 21 and later the status bar is drawn in colorPrimary.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 if (Build.VERSION.SDK_INT >= 21) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
		 }	
		 
		 // Shared non-cancelable spinner, shown and hidden by showProgressDialog and
		 // hideProgressDialog around both requests.
		 pDialog = new ProgressDialog(this);
		 pDialog.setMessage("Loading...");
		 pDialog.setCancelable(false);
		 getActionBar().setDisplayShowCustomEnabled(true);
		 getActionBar().setDisplayShowTitleEnabled(false);
		 LayoutInflater inflator = LayoutInflater.from(this);
		 // Custom action bar view with a title and a back arrow, in place of the default title.
		 View v = inflator.inflate(R.layout.textviewforassignmentdetails, null);
		 TextView title = (TextView) v.findViewById(R.id.toolbar_title);
		 title.setText("Response Details");
		 Typeface custom_font = Typeface.createFromAsset(getAssets(),  "Questrial-Regular.ttf");
		 title.setTypeface(custom_font);
       
		 ImageView backbutton = (ImageView) v.findViewById(R.id.backbutton);
		 // The back arrow starts the HelpDeskResponce list and finishes, the same as onBackPressed
		 // but without clearing the Util attachment fields.
		 backbutton.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 Intent step = new Intent(HelpDeskResponseDetails.this, HelpDeskResponce.class);
				 startActivity(step);
				 finish();
			 }
		 });
	        
		 getActionBar().setCustomView(v);
		 getActionBar().setDisplayHomeAsUpEnabled(false);
		 getActionBar().setIcon(
				 new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		 getActionBar().setBackgroundDrawable(
				 new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
		
			checkinternet = new CheckInternet(getApplicationContext());
			connectivitymanager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// One error dialog reused for every "no internet" case; its message is set before each
			// show.
			alt_Dialog = new AlertDialog.Builder(HelpDeskResponseDetails.this).create();
			alt_Dialog.setCanceledOnTouchOutside(false);
			alt_Dialog.setTitle("Error Message");
			alt_Dialog.setIcon(R.drawable.error);
			alt_Dialog.setButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();		
		    }
		});
			imageview = (ImageView)findViewById(R.id.imageview);
			// The photo confirm dialog: preview image, rotate buttons, a description box and
			// submit and cancel buttons. Its views are looked up once here.
			confirmdialog = new Dialog(HelpDeskResponseDetails.this);
			confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        confirmdialog.setContentView(R.layout.confirmimgdialog);
	        imgv= (ImageView) confirmdialog.findViewById(R.id.imagev);
	        confirmimg = (Button) confirmdialog.findViewById(R.id.btnSubmit);
	        cancelimg = (Button) confirmdialog.findViewById(R.id.btnCancel);
	        leftrotate = (ImageView) confirmdialog.findViewById(R.id.rotateleft);
	        rightrotate = (ImageView) confirmdialog.findViewById(R.id.rotateright);
	        edittext = (EditText)confirmdialog.findViewById(R.id.edittext);
	        decriptionindialoge = (LinearLayout)confirmdialog.findViewById(R.id.decriptionindialoge);
	        list = (ListView)findViewById(R.id.listview);
	        editext = (EditText)findViewById(R.id.edittext);
	        sendbtn = (ImageView)findViewById(R.id.sendbtn);
	        attachfile = (ImageView)findViewById(R.id.attachfile);
	        decriptionindialoge.setVisibility(View.VISIBLE);
	        Typeface custom_font1 = Typeface.createFromAsset(getAssets(),"OpenSans-Light.ttf");
	        editext.setTypeface(custom_font1);
	        edittext.setTypeface(custom_font1);
	        confirmimg.setTypeface(custom_font1);
	        cancelimg.setTypeface(custom_font1);
	        
	        
	        fromMsgList = getIntent();
	        // Row 0 is built from the extra's fixed positions; missing entries would throw
	        // ArrayIndexOutOfBoundsException here.
	        msgDetail = fromMsgList.getStringArrayExtra("msgDetail");
			HelpdeskReasonID = new ArrayList<String>();
			Reason = new ArrayList<String>();
			Description = new ArrayList<String>();
			ImageName = new ArrayList<String>();
			Status = new ArrayList<String>();
			Date = new ArrayList<String>();
			Time = new ArrayList<>();
			number= new ArrayList<Integer>();
			HelpDeskReqID = new ArrayList<String>();
			CreatedBy = new ArrayList<String>();
			sendstatus = new ArrayList<String>();
			imagbitmap = new ArrayList<>();
	        
			
			HelpdeskReasonID.add(msgDetail[0]);
			Reason.add(msgDetail[1]);
			Description.add(msgDetail[2]);
			ImageName.add(msgDetail[3]);
			Status.add(msgDetail[4]);
			Date.add(msgDetail[5]);
			Time.add(msgDetail[6]);
			HelpDeskReqID.add(msgDetail[7]);
			CreatedBy.add(msgDetail[8]);
		
			// With only row 0 present this yields number [1] and sendstatus ["false"].
			for(int i=1;i<=HelpdeskReasonID.size();i++)
			{
				number.add(i);
				sendstatus.add("false");
			}
			
			 	// The request's IDs are parsed once into static Util ints that both request bodies
			 	// read, so they must be numeric strings.
			 	Util.uHelpdeskReasonID = Integer.parseInt(HelpdeskReasonID.get(0));
				Util.uHelpdeskRequestID = Integer.parseInt(HelpDeskReqID.get(0));
			
				Log.v("ImageNameInDetails....",ImageName.get(0).toString());
				
				// A non-empty image URL is shown in the header through Picasso. The same URL is
				// also downloaded here with HttpURLConnection to get a Bitmap for the row, and
				// this step blocks until it finishes.
				if(!(ImageName.get(0).equalsIgnoreCase("")))
				{
					Picasso.with(getApplicationContext()).load(ImageName.get(0)).into(imageview);
					Bitmap bitmap = null;
					try {
						URL uri = new URL(ImageName.get(0));
						HttpURLConnection connection = (HttpURLConnection) uri.openConnection();
						connection.setDoInput(true);
						connection.connect();
						InputStream is = connection.getInputStream();
						bitmap = BitmapFactory.decodeStream(is);
						new BitmapDrawable(getResources(), bitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					// Exactly one bitmap entry is added in either branch, null when the download
					// failed or there was no URL, so imagbitmap stays the same length as the other
					// lists.
					imagbitmap.add(bitmap);
				}
				else
				{
					imagbitmap.add(null);
				}
			
	        
			
			
			// The adapter receives eleven lists in a fixed order, and setinflater must be called
			// before the list is attached.
			HelpDeskDetailsAdapter adapter=new HelpDeskDetailsAdapter(getApplicationContext(),HelpdeskReasonID,Reason,Description,ImageName,Status,Date,Time,number,CreatedBy,sendstatus,imagbitmap);
			adapter.setinflater((LayoutInflater)getApplicationContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE ),getApplicationContext());
			list.setAdapter(adapter);
			// Scrolls to the newest row, which is the last index.
			list.setSelection(adapter.getCount() - 1);
			
			 // Util.datetime is later sent as Datetime by Helpdesk1. The hh pattern is a 12-hour
			 // clock with no AM/PM, so 14:30 is written as 02:30.
			 SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
			 SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm", Locale.US);
			 Calendar calendar = Calendar.getInstance();  
			 String strDate = dateFormat.format(calendar.getTime());
			 String strTime = timeFormat.format(calendar.getTime());
			
			 Util.datetime = strDate+" "+strTime;
			 
			 // The thread is fetched only when connected; otherwise only row 0 is shown and the
			 // error dialog appears.
			 connectivitystate = checkinternet.isConnected(connectivitymanager);
				if(connectivitystate) 
				{
					Helpdesk1();
				}
				else
				{
					alt_Dialog.setMessage("Internet Connection not Available..");
					alt_Dialog.show();
				}
			 
				// A text-only reply: the Util image fields are reset first so the body carries an
				// empty ImageName and the success handler adds a null bitmap.
				sendbtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {		
						Util.uImg_str = "";
						Util.uprofil_pic_bitmap_forattachment = null;
						if(editext.getText().toString().equalsIgnoreCase(""))
						{
							Toast.makeText(getApplicationContext(), "Please enter text", Toast.LENGTH_LONG).show();
						}
						else
						{
							descrptionforserice = editext.getText().toString();
							connectivitystate = checkinternet.isConnected(connectivitymanager);
							if(connectivitystate) 
							{
								// Adds a pending row (sendstatus "true") before the request.
								// Helpdesk's success handler assumes that row is still last when
								// it removes and re-adds it.
								editext.setText("");
								edittext.setText("");
								HelpdeskReasonID.add("");
								Reason.add("");
								Description.add(descrptionforserice);
								ImageName.add(Util.uImg_str);
								Status.add("");
								CreatedBy.add(Util.uaUserID.get(0));
								sendstatus.add("true");
								imagbitmap.add(null);
								// Renumbers all rows, so after one reply to a bare request number
								// becomes [1, 2].
								number.clear();
								for(int i=1;i<=HelpdeskReasonID.size();i++)
								{
									number.add(i);
								}
							     
								 // Display format for new rows, for example 14:05 is shown as
								 // "02:05 PM". It differs from the "dd-MMM-yyyy" format used for
								 // Util.datetime.
								 SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
							     SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
							     Calendar calendar = Calendar.getInstance();  
							     String strDate = dateFormat.format(calendar.getTime());
							     Date.add(strDate);
							     String strTime = timeFormat.format(calendar.getTime());
							     Time.add(strTime);
								
								// A new adapter is created over the same lists rather than
								// notifying the old one.
								HelpDeskDetailsAdapter adapter=new HelpDeskDetailsAdapter(getApplicationContext(),HelpdeskReasonID,Reason,Description,ImageName,Status,Date,Time,number,CreatedBy,sendstatus,imagbitmap);
								adapter.setinflater((LayoutInflater)getApplicationContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE ),getApplicationContext());
								list.setAdapter(adapter);
								list.setSelection(adapter.getCount() - 1);
								
								Helpdesk();
							}
							else
							{
								alt_Dialog.setMessage("Internet Connection not Available..");
								alt_Dialog.show();
							}
						}
					}
				});
		
		 // Clears any earlier attachment, then offers camera, gallery or cancel; the choice leads
		 // to onActivityResult with REQUEST_CAMERA or SELECT_FILE.
		 attachfile.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {		
					Util.uImg_str = "";
					Util.uprofil_pic_bitmap_forattachment = null;
					final CharSequence[] items = { "Take Photo","Choose from Library","Cancel" };
					AlertDialog.Builder builder = new AlertDialog.Builder(HelpDeskResponseDetails.this);
			        builder.setTitle("Add Photo!");
			        builder.setItems(items, new DialogInterface.OnClickListener() {
			    		@Override
			    		public void onClick(DialogInterface dialog, int item) {
			    			if (items[item].equals("Take Photo")) {
			    				// Stores the current timestamp in Util.strDate2 and Util.strtime2.
			    				// The camera file is named request ID + ddMMyyyy + hhmmss + ".jpg"
			    				// in the external storage root.
			    				setImageName();
			    				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			    				dest = Environment.getExternalStorageDirectory();
			    				dest = new File(dest, HelpDeskReqID.get(0) + Util.strDate2 + Util.strtime2+ ".jpg");
			    				// The authority "cisk.provider" must match a FileProvider declared
			    				// in the manifest; the camera writes its full-size image into dest
			    				// through this content URI.
			    				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), "cisk.provider", dest));
			    				startActivityForResult(intent, REQUEST_CAMERA); 
			    			} else if (items[item].equals("Choose from Library")) {
			            		Intent intent = new Intent(Intent.ACTION_PICK,
			            				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			            		intent.setType("image/*");
			            		startActivityForResult(
			            				Intent.createChooser(intent, "Select File"),
			            				SELECT_FILE);
			            	} else if (items[item].equals("Cancel")) {
			                    dialog.dismiss();
			                }
			    		}
			    	});
			        builder.show();
				}
			});
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so nothing is shown.
		if (resultCode == Activity.RESULT_OK) {
	    	if (requestCode == REQUEST_CAMERA) {
	    		// Size in megabytes. The first division is on longs and the second on floats, so
	    		// 3,500,000 bytes becomes 3417 KB and then about 3.34, which is at least 1 and
	    		// sends the bitmap through Util.getResizedBitmap with 700.
	    		float  file_size_float = dest.length()/1024L/1024.0F;
	    		Log.e("Size exact", ""+Float.toString(file_size_float));
	    		Bitmap bitmap = BitmapFactory.decodeFile(dest.getAbsolutePath());
	    		if(file_size_float >=1)
	    		{
	    			bitmap = Util.getResizedBitmap(bitmap, 700);
	    		}
				// Re-encodes at JPEG quality 100. These bytes become the first contents of the
				// upload file, which is overwritten on confirm.
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				Log.v("LengthofImage", String.valueOf(stream.toByteArray().length));
				
		      	 SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.US);
			     SimpleDateFormat timeFormat = new SimpleDateFormat("hhmmss", Locale.US);
			     Calendar calendar = Calendar.getInstance();  
			     String strDate = dateFormat.format(calendar.getTime());
			     String strTime = timeFormat.format(calendar.getTime());
			     
				// Upload name: request ID at index 0 + ddMMyyyy + hhmmss + ".jpg". For example, ID
				// "57" at 14:30:15 ends in "023015.jpg", because hh is a 12-hour clock. The same
				// string later becomes Util.uImg_str and the ImageName sent to the server.
				final String imagetosend = HelpDeskReqID.get(0)+strDate+strTime+".jpg";
				final File photo = new File(Environment.getExternalStorageDirectory(),imagetosend);
				Toast.makeText(getApplicationContext(), ""+photo.getName(), Toast.LENGTH_LONG).show();
				
				try {
					// Write failures are only logged, so the preview dialog still opens.
					photo.createNewFile();
					FileOutputStream fos = new FileOutputStream(photo);
					fos.write(stream.toByteArray());
					fos.close();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
						
				// This static bitmap is the working copy: the rotate handlers replace it and
				// confirm uploads it, so the preview and the upload stay in step.
				Util.uprofil_pic_bitmap_forattachment = bitmap;
				imgv.setImageBitmap(Util.uprofil_pic_bitmap_forattachment);
				// Carries any text already typed on the main screen into the dialog's description
				// box.
				edittext.setText(editext.getText().toString().trim());
				confirmdialog.show();
				leftrotate.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						angle = angle -90;
						Bitmap bitmap1 = rotateImage(Util.uprofil_pic_bitmap_forattachment,-90); // the bitmap is already rotated: 90 degrees a tap
						imgv.setImageBitmap(bitmap1);
						Util.uprofil_pic_bitmap_forattachment = bitmap1;
						
						BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
						Bitmap bitmap2 = Util.uprofil_pic_bitmap_forattachment;
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, stream);
						byte[] image = stream.toByteArray();
				      	}
				});
				
				leftrotate.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						angle = angle -90;
						Bitmap bitmap1 = rotateImage(Util.uprofil_pic_bitmap_forattachment,-90); // the bitmap is already rotated: 90 degrees a tap
						imgv.setImageBitmap(bitmap1);
						Util.uprofil_pic_bitmap_forattachment = bitmap1;
						
						BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
						Bitmap bitmap2 = Util.uprofil_pic_bitmap_forattachment;
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, stream);
						byte[] image = stream.toByteArray();
				      	}
				});

				// Positive angles rotate clockwise. Each tap rotates the current bitmap again, so
				// two taps give 180 degrees.
				rightrotate.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						angle = angle +90;
						Bitmap bitmap1 = rotateImage(Util.uprofil_pic_bitmap_forattachment,90); // the bitmap is already rotated: 90 degrees a tap
						imgv.setImageBitmap(bitmap1);
						Util.uprofil_pic_bitmap_forattachment = bitmap1;
						
						BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
						Bitmap bitmap2 = Util.uprofil_pic_bitmap_forattachment;
						
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, stream);
						byte[] image = stream.toByteArray();
				      	}
				});


				 // Confirm requires a description. It then uses this result's imagetosend as
				 // Util.uImg_str, so the appended row, the request body and the success handler
				 // all see the same file name.
				 confirmimg.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {	
							
							if(edittext.getText().toString().equalsIgnoreCase(""))
							{
								edittext.setError("Please enter description.");
							}
							else
							{
							     SimpleDateFormat dateFormat11 = new SimpleDateFormat("ddMMyyyy", Locale.US);
							     SimpleDateFormat timeFormat11 = new SimpleDateFormat("hhmmss", Locale.US);
							     Calendar calendar11 = Calendar.getInstance();  
								 String strDate11 = dateFormat11.format(calendar11.getTime());
								 String strTime11 = timeFormat11.format(calendar11.getTime());
								 
								Util.uImg_str = imagetosend;
								Log.v("imgString......", String.valueOf(Util.uImg_str));
								descrptionforserice = edittext.getText().toString();
								// Connectivity is checked again at confirm time, since the dialog
								// may have stayed open a while.
								connectivitystate = checkinternet.isConnected(connectivitymanager);
								if(connectivitystate) 
								{
									editext.setText("");
									edittext.setText("");
									HelpdeskReasonID.add("");
									Reason.add("");
									Description.add(descrptionforserice);
									ImageName.add(Util.uImg_str);
									Status.add("");
									CreatedBy.add(Util.uaUserID.get(0));
									sendstatus.add("true");
									// The row shows the bitmap as rotated in the dialog, not the
									// original capture.
									imagbitmap.add(Util.uprofil_pic_bitmap_forattachment);
									number.clear();
									for(int i=1;i<=HelpdeskReasonID.size();i++)
									{
										number.add(i);
									}
									
									 SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
								     SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
								     Calendar calendar = Calendar.getInstance();  
								     String strDate = dateFormat.format(calendar.getTime());
								     Date.add(strDate);
								     String strTime = timeFormat.format(calendar.getTime());
								     Time.add(strTime);
									
									HelpDeskDetailsAdapter adapter=new HelpDeskDetailsAdapter(getApplicationContext(),HelpdeskReasonID,Reason,Description,ImageName,Status,Date,Time,number,CreatedBy,sendstatus,imagbitmap);
									adapter.setinflater((LayoutInflater)getApplicationContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE ),getApplicationContext());
									list.setAdapter(adapter);
									list.setSelection(adapter.getCount() - 1);
									
									// The request is queued before the FTP upload below, so the
									// server may receive the name before the file arrives.
									Helpdesk();
								}
								else
								{
									alt_Dialog.setMessage("Internet Connection not Available..");
									alt_Dialog.show();
								}
								
								// The dialog closes and the upload below runs whether or not the
								// connection check passed.
								confirmdialog.dismiss();
								try {
									// Overwrites the local file with the rotated bitmap at quality
									// 90, then connects on port 21, switches to binary mode,
									// changes to FTP_DIR and stores the file. The local file name
									// equals imagetosend, the ImageName already sent.
									FileOutputStream shown = new FileOutputStream(photo); // upload the bitmap as shown (rotated)
									Util.uprofil_pic_bitmap_forattachment.compress(Bitmap.CompressFormat.JPEG, 90, shown); shown.close();
					        	   SimpleFTP ftp = new SimpleFTP();
				        	       ftp.connect(FTP_HOST, 21, FTP_USER, FTP_PASS);
				               	   ftp.bin();
				               	   ftp.cwd(FTP_DIR);
								   ftp.stor(photo);
					        	   ftp.disconnect();
								} catch (IOException e) {
									e.printStackTrace();
								}
								
							}
						}
				 		});
				 
				 
					// Cancel drops the working bitmap; the file already written to storage is
					// kept.
					cancelimg.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {	
							Util.uprofil_pic_bitmap_forattachment = null;
							confirmdialog.cancel();
						}
					});
		    		
	    	} else if (requestCode == SELECT_FILE) {
	    		
	    		 // Resolves the picked content URI to a file path through the MediaStore DATA
	    		 // column; loadInBackground is called directly, so the query runs right here.
	    		 Uri selectedImageUri = data.getData(); // When select from gallery
	    		 String[] projection = { MediaStore.Images.Media.DATA };
	    		 CursorLoader loader = new CursorLoader(getApplicationContext(), selectedImageUri, projection, null, null, null);
	    		 Cursor cursor = loader.loadInBackground();
	    		 int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    		 cursor.moveToFirst();
	    		 String sourceImagePath = cursor.getString(column_index);
	    		 
				    	// A path with no file behind it is created as an empty file. Its length is
				    	// then 0, so it passes the size limit, decodes to null, and stops at the
				    	// null check.
				    	File file = new File(""+sourceImagePath);
				    	long file_size_1 = 0;
				    		if(!file.exists())
				    	    {
				    	       try {
				    	            file.createNewFile();
				    	            
				    	        } catch (IOException e)
				    	        {
				    	            e.printStackTrace();
				    	        }
				    	    }

				    	    if(file.exists())
				    	    {
				    	        file_size_1 = file.length();
				    	        Log.e("File_length",""+file_size_1);
				    	    }
				    	  // 1048576 bytes is 1024 × 1024, so gallery files over 1 MB are refused
				    	  // with a toast and no dialog.
				    	  if(file_size_1 > 1048576)
				    	  {
				    		  Toast.makeText(HelpDeskResponseDetails.this, "Please select image below 1MB..", Toast.LENGTH_LONG).show();
				    	  }   	
				    	  else
				    	  {   
			    			// A bounds-only decode reads the size, then scale doubles while both
			    			// halved dimensions stay at least 200. For 1600x1200: 800x600 gives 2,
			    			// 400x300 gives 4, and 200x150 stops, so inSampleSize 4 decodes to
			    			// 400x300.
			    			BitmapFactory.Options options = new BitmapFactory.Options();
				    		options.inJustDecodeBounds = true;
				    		BitmapFactory.decodeFile(sourceImagePath, options);
				    	    int scale = 1;
				    	    while( options.outWidth / scale / 2 >= 200 && options.outHeight / scale / 2 >= 200) {
				    	        scale *= 2;
				    	    }
				    	    options.inSampleSize = scale;
				    	    options.inJustDecodeBounds = false;
				    	    Bitmap bitmap1 = BitmapFactory.decodeFile(sourceImagePath,options);
				    	    if (bitmap1 == null) { // the picked file gives no readable picture
				    	    	Toast.makeText(HelpDeskResponseDetails.this, "Unable to load the image", Toast.LENGTH_LONG).show();
				    	    	return;
				    	    }
				    	    
				    	    // Encoded only so its length can be logged; the preview and the upload
				    	    // use bitmap1 itself.
				    	    ByteArrayOutputStream stream = new ByteArrayOutputStream();
							bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, stream);
							Log.v("LengthofImage", String.valueOf(stream.toByteArray().length));
							
							Util.uprofil_pic_bitmap_forattachment = bitmap1;
							imgv.setImageBitmap(Util.uprofil_pic_bitmap_forattachment);
							edittext.setText(editext.getText().toString().trim());
							confirmdialog.show();
							
							// The same rotate handlers as in the camera branch, set again so they
							// act on this picked image.
							leftrotate.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									angle = angle -90;
									Bitmap bitmap1 = rotateImage(Util.uprofil_pic_bitmap_forattachment,-90); // the bitmap is already rotated: 90 degrees a tap
									imgv.setImageBitmap(bitmap1);
									Util.uprofil_pic_bitmap_forattachment = bitmap1;
									
									BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
									Bitmap bitmap2 = Util.uprofil_pic_bitmap_forattachment;
									ByteArrayOutputStream stream = new ByteArrayOutputStream();
									bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, stream);
									byte[] image = stream.toByteArray();
							      	}
							});
							
							leftrotate.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									angle = angle -90;
									Bitmap bitmap1 = rotateImage(Util.uprofil_pic_bitmap_forattachment,-90); // the bitmap is already rotated: 90 degrees a tap
									imgv.setImageBitmap(bitmap1);
									Util.uprofil_pic_bitmap_forattachment = bitmap1;
									
									BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
									Bitmap bitmap2 = Util.uprofil_pic_bitmap_forattachment;
									ByteArrayOutputStream stream = new ByteArrayOutputStream();
									bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, stream);
									byte[] image = stream.toByteArray();
							      	}
							});

							rightrotate.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									angle = angle +90;
									Bitmap bitmap1 = rotateImage(Util.uprofil_pic_bitmap_forattachment,90); // the bitmap is already rotated: 90 degrees a tap
									imgv.setImageBitmap(bitmap1);
									Util.uprofil_pic_bitmap_forattachment = bitmap1;
									
									BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
									Bitmap bitmap2 = Util.uprofil_pic_bitmap_forattachment;
									
									ByteArrayOutputStream stream = new ByteArrayOutputStream();
									bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, stream);
									byte[] image = stream.toByteArray();
							      	}
							});

							 SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.US);
						     SimpleDateFormat timeFormat = new SimpleDateFormat("hhmmss", Locale.US);
						     Calendar calendar = Calendar.getInstance();  
						     String strDate = dateFormat.format(calendar.getTime());
						     String strTime = timeFormat.format(calendar.getTime());
						     
							// Same naming as for the camera: request ID + ddMMyyyy + hhmmss +
							// ".jpg", in the external storage root.
							final String imagetosend = HelpDeskReqID.get(0)+strDate+strTime+".jpg";
							File sourceFile = new File(sourceImagePath);
							final File photo = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),HelpDeskReqID.get(0)+strDate+strTime+".jpg");
							
							try {
								// Copies the original full-size file, not the downsampled bitmap;
								// confirm later overwrites this copy with the possibly rotated
								// bitmap.
								copy(sourceFile,photo);
								
							} catch (IOException e) {
								e.printStackTrace();
							}
							// Unlike the camera branch, this handler tests connectivitystate as
							// last stored, and refreshes it only after the pending row is added.
							confirmimg.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {	
										if(edittext.getText().toString().equalsIgnoreCase(""))
										{
											edittext.setError("Please enter description.");
										}
										else
										{  
											  SimpleDateFormat dateFormat11 = new SimpleDateFormat("ddMMyyyy", Locale.US);
										      SimpleDateFormat timeFormat11 = new SimpleDateFormat("hhmmss", Locale.US);
										      Calendar calendar11 = Calendar.getInstance();  
										      String strDate11 = dateFormat11.format(calendar11.getTime());
										      String strTime11 = timeFormat11.format(calendar11.getTime());
											Util.uImg_str = imagetosend;
											Log.v("imgString......", String.valueOf(Util.uImg_str));
											
											descrptionforserice = edittext.getText().toString();
											if(connectivitystate) 
											{
												editext.setText("");
												edittext.setText("");
												HelpdeskReasonID.add("");
												Reason.add("");
												Description.add(descrptionforserice);
												ImageName.add(Util.uImg_str);
												Status.add("");
												CreatedBy.add(Util.uaUserID.get(0));
												sendstatus.add("true");
												imagbitmap.add(Util.uprofil_pic_bitmap_forattachment);
												number.clear();
												for(int i=1;i<=HelpdeskReasonID.size();i++)
												{
													number.add(i);
												}
												
												 SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
											     SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
											     Calendar calendar = Calendar.getInstance();  
											     String strDate = dateFormat.format(calendar.getTime());
											     Date.add(strDate);
											     String strTime = timeFormat.format(calendar.getTime());
											     Time.add(strTime);
												
												HelpDeskDetailsAdapter adapter=new HelpDeskDetailsAdapter(getApplicationContext(),HelpdeskReasonID,Reason,Description,ImageName,Status,Date,Time,number,CreatedBy,sendstatus,imagbitmap);
												adapter.setinflater((LayoutInflater)getApplicationContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE ),getApplicationContext());
												list.setAdapter(adapter);
												list.setSelection(adapter.getCount() - 1);
												connectivitystate = checkinternet.isConnected(connectivitymanager);
												Helpdesk();
											}
											else
											{
												alt_Dialog.setMessage("Internet Connection not Available..");
												alt_Dialog.show();
											}
											// After a successful upload the local copy is deleted;
											// a failure anywhere in the block skips the delete and
											// is only logged.
											confirmdialog.dismiss();
											try {
												FileOutputStream shown = new FileOutputStream(photo); // upload the bitmap as shown (rotated)
												Util.uprofil_pic_bitmap_forattachment.compress(Bitmap.CompressFormat.JPEG, 90, shown); shown.close();
								        	   SimpleFTP ftp = new SimpleFTP();
				        	       ftp.connect(FTP_HOST, 21, FTP_USER, FTP_PASS);
				               	   ftp.bin();
				               	   ftp.cwd(FTP_DIR);
								   ftp.stor(photo);
								   ftp.disconnect();
								   photo.delete();
																		
									} catch (IOException e) {
										e.printStackTrace();
									}
										}
									}
				 		      });
											cancelimg.setOnClickListener(new View.OnClickListener() {
												public void onClick(View v) {	
													Util.uprofil_pic_bitmap_forattachment = null;
													confirmdialog.cancel();
												}
											});
					}
		    		
	    		}
		}		
	}
	
	/**
	 * Copies by mapping the whole source read-only into memory and writing that buffer to the
	 * destination channel; both files are closed at the end.
	 */
	private void copy(File src, File dst) throws IOException
	{
	    dst.createNewFile();
	    RandomAccessFile source1 = new RandomAccessFile(src, "rw");
	    RandomAccessFile dest1 = new RandomAccessFile(dst, "rw");

	    long size = src.length();
	    MappedByteBuffer in = source1.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, size);
	    dest1.getChannel().write(in);

	    source1.close();
	    dest1.close();
	}
	
	/**
	 * Returns a new bitmap rotated about its origin with filtering on; a 90-degree turn swaps the
	 * sides, so 400x300 becomes 300x400.
	 */
	private Bitmap rotateImage(Bitmap bitmap1, float angle2) {   // function for rotating the image
		Matrix matrix = new Matrix();
		matrix.postRotate(angle2);
		return Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(),matrix, true);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (dest != null) {
			outState.putString("dest", dest.getAbsolutePath());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Util.uprofil_pic_bitmap_forattachment = null;
		Util.uImg_str = "";
		Intent step = new Intent(HelpDeskResponseDetails.this, HelpDeskResponce.class);
		startActivity(step);
		finish();
	}
		
		
	//Progrss dialog functions
	private void showProgressDialog() {
		if (!isFinishing()){
		 if (pDialog!=null) {
			if (!pDialog.isShowing()) {
				pDialog.show();
				}
			}
		}
	}
	 /**
	  * Mirror of showProgressDialog: dismisses only when showing and the activity is not
	  * finishing.
	  */
	 private void hideProgressDialog() {
			if (!isFinishing()) {
			 if (pDialog!=null) {
				if (pDialog.isShowing()) {
				pDialog.dismiss();
				}
			  }
			}
	 }
			
	 /**
	  * Sends one reply. The JSON body comes from getBody, and the success handler turns the
	  * pending last row into a confirmed one.
	  */
	 private void Helpdesk() {
			
			showProgressDialog();
			StringRequest strReq = new StringRequest(Request.Method.POST,
					Const.APPLICATION_HOST_URL + "/helpdesk/HelpDesk", new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.d(TAG, response.toString());
							hideProgressDialog();
							
							try {
								// The server answers some errors as plain text; "Mobile Details
								// Insertion Failed." sends the user back to LoginScreen.
								if(response.toString().equalsIgnoreCase("Invalide School Code"))
								{
									Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
								}
								else if(response.toString().equalsIgnoreCase("Mobile Details Insertion Failed."))
								{
									Intent intent = new Intent(HelpDeskResponseDetails.this, LoginScreen.class);
									startActivity(intent);
									finish();
								}
								else
								{
									
									// The reply is a quoted JSON string with escaped quotes.
									// Dropping the first and last characters and then every
									// backslash turns "[{\"ACK\":\"SUCCESS\"}]" into
									// [{"ACK":"SUCCESS"}]. Backslashes inside values are removed
									// too.
									String pollstring = response.substring(1, response.length() - 1).toString();
									String pollstring1 = pollstring.replaceAll("\\\\", "");
									Log.v("Response", pollstring1);
									JSONArray jsonpolls = new JSONArray(pollstring1.toString());
									String result = null;
									int length = jsonpolls.length();
									// result keeps the ACK of the last entry that parses; entries
									// that fail are only logged.
									for(int i=0; i<length; i++) {
										try
										{										
										JSONObject jsonproduct = jsonpolls.getJSONObject(i);
										
										result = jsonproduct.getString("ACK").toString();
										
										}catch
										(JSONException e){
											e.printStackTrace();
										}				
									 }
									if(result.equalsIgnoreCase("SUCCESS"))
									{
										Toast.makeText(getApplicationContext(), "Your request is sent!!", Toast.LENGTH_LONG).show();
										editext.setText("");
										edittext.setText("");
										// Removes the last entry from ten lists, all but number
										// and HelpDeskReqID, then re-adds the row with sendstatus
										// "false" and the time of acknowledgement.
										HelpdeskReasonID.remove(HelpdeskReasonID.size()-1);
										Reason.remove(Reason.size()-1);
										Description.remove(Description.size()-1);
										ImageName.remove(ImageName.size()-1);
										Status.remove(Status.size()-1);
										CreatedBy.remove(CreatedBy.size()-1);
										sendstatus.remove(sendstatus.size()-1);
										imagbitmap.remove(imagbitmap.size()-1);
										Date.remove(Date.size()-1); // Date and Time are added again below
										Time.remove(Time.size()-1);
										HelpdeskReasonID.add("");
										Reason.add("");
										Description.add(descrptionforserice);
										ImageName.add(Util.uImg_str);
										Status.add("");
										CreatedBy.add(Util.uaUserID.get(0));
										sendstatus.add("false");

										// An empty Util.uImg_str means a text-only reply, so the
										// row gets no bitmap.
										if(Util.uImg_str.equalsIgnoreCase(""))
										{
											imagbitmap.add(null);
										}
										else
										{
											imagbitmap.add(Util.uprofil_pic_bitmap_forattachment);
										}
										number.clear();
										for(int i=1;i<=HelpdeskReasonID.size();i++)
										{
											number.add(i);
										}
										
										Log.v("imgStringinhelpdesk", String.valueOf(Util.uImg_str));
									     
									     SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
									     SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
									     Calendar calendar = Calendar.getInstance();  
									     String strDate = dateFormat.format(calendar.getTime());
									     Date.add(strDate);
									     String strTime = timeFormat.format(calendar.getTime());
									     Time.add(strTime);
										
										HelpDeskDetailsAdapter adapter=new HelpDeskDetailsAdapter(getApplicationContext(),HelpdeskReasonID,Reason,Description,ImageName,Status,Date,Time,number,CreatedBy,sendstatus,imagbitmap);
										adapter.setinflater((LayoutInflater)getApplicationContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE ),getApplicationContext());
										list.setAdapter(adapter);
										list.setSelection(adapter.getCount() - 1);
									}
									else
									{
										// On any other ACK the pending row stays with sendstatus
										// "true".
										Toast.makeText(getApplicationContext(), "Your request is fail! Please try again later!", Toast.LENGTH_LONG).show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.d(TAG, "Error: " + error.getMessage());
							try
							{
								hideProgressDialog();
								
								NetworkResponse networkResponse = error.networkResponse;
								String jsonStr = new String(error.networkResponse.data, "utf-8");
								// jsonStr is always decoded as UTF-8, while jsonString uses the
								// charset from the response headers with UTF-8 as fallback.
								String jsonString = new String(networkResponse.data,HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
								JSONObject jsonObject = new JSONObject(jsonStr);
								Log.v("jsonObject", String.valueOf(jsonObject));
								Log.v("jsonObject",jsonString);
							} 
							catch(JSONException e)
							{
								Log.v("JSONException", String.valueOf(e));
							} 
							catch(UnsupportedEncodingException e)
							{
								Log.v("UnsupportedException", String.valueOf(e));
							} 
							catch (Exception e1) {
									e1.printStackTrace();
							}

						}
					}) {

						@Override
						public String getBodyContentType() {
							return "application/json; charset=utf-8";
						}

						@Override
						public byte[] getBody() throws AuthFailureError {
							// All values are strings, including the two numeric IDs parsed in
							// onCreate. Status is always empty for a reply.
							Map<String, String> params = new HashMap<String, String>();
							
							params.put("UserID", Util.uaUserID.get(0));
							params.put("SchoolID", Util.SchoolID);
							params.put("helpdeskReasonID", String.valueOf(Util.uHelpdeskReasonID));
							// This also replaces the value set in onCreate, so a later Helpdesk1
							// would send this timestamp.
							Util.datetime = new SimpleDateFormat("dd-MMM-yyyy hh:mm", Locale.US).format(Calendar.getInstance().getTime()); // time of sending
							params.put("Description", descrptionforserice);
							params.put("ImageName", Util.uImg_str);
							params.put("Command", "RESPONSETO_HELPDESK");
							params.put("helpdeskReqID", String.valueOf(Util.uHelpdeskRequestID));
							params.put("Status", "");
							params.put("Datetime", Util.datetime);
							
							Log.v("requestpar", String.valueOf(params));
							JSONObject jsonObject = new JSONObject(params);	
							
							return jsonObject.toString().getBytes();
							
						}
					};

				// Adding request to request queue
			AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

		}
	 
	 
	 
	 
	 /**
	  * Fetches every reply to the request and appends them after row 0. It uses the same endpoint
	  * and error handling as Helpdesk but a different Command, and it ignores "Mobile Details
	  * Insertion Failed." instead of logging out.
	  */
	 private void Helpdesk1() {
			
			showProgressDialog();
			StringRequest strReq = new StringRequest(Request.Method.POST,
					Const.APPLICATION_HOST_URL + "/helpdesk/HelpDesk", new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.d(TAG, response.toString());
							hideProgressDialog();
							
							try {
								if(response.toString().equalsIgnoreCase("Invalide School Code"))
								{
									Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
								}
								else if(response.toString().equalsIgnoreCase("Mobile Details Insertion Failed."))
								{
								}
								else
								{
									
									// Same unwrapping as in Helpdesk: strip the outer quotes, then
									// remove every backslash before parsing the array.
									String pollstring = response.substring(1, response.length() - 1).toString();
									String pollstring1 = pollstring.replaceAll("\\\\", "");
									Log.v("Response", pollstring1);
									JSONArray jsonpolls = new JSONArray(pollstring1.toString());
									int length = jsonpolls.length();
									for(int i=0; i<length; i++) {
										try
										{										
										JSONObject jsonproduct = jsonpolls.getJSONObject(i);
										
										// Each reply is appended to every list, HelpDeskReqID
										// included. Reason is always empty, since replies carry
										// none.
										HelpdeskReasonID.add(jsonproduct.getString("HelpdeskReasonID").toString());
										HelpDeskReqID.add(jsonproduct.getString("HelpDeskReqID").toString());
										Reason.add("");
										Description.add(jsonproduct.getString("Description").toString());
										ImageName.add(jsonproduct.getString("ImageName").toString());
										Status.add(jsonproduct.getString("Status").toString());
										Date.add(jsonproduct.getString("RequestDate").toString());
										Time.add(jsonproduct.getString("RequestTime").toString());
										CreatedBy.add(jsonproduct.getString("CreatedBy").toString());
											
										//The url from where to fetch the image
										if(!(jsonproduct.getString("ImageName").toString().equalsIgnoreCase("")))
										{
												URL url;
												try {
													url = new URL(jsonproduct.getString("ImageName").toString());
												} catch (MalformedURLException e2) {
													e2.printStackTrace();
													url = null;
												}
												HttpURLConnection connection;
												try {
													connection = (HttpURLConnection) url.openConnection();
												} catch (IOException e1) {
													e1.printStackTrace();
													connection = null;
												}
												connection.setDoInput(true);
												try {
													connection.connect();
												} catch (IOException e1) {
													e1.printStackTrace();
												}
												InputStream is;
												try {
													is = connection.getInputStream();
												} catch (IOException e1) {
													e1.printStackTrace();
													is = null;
												}
												Bitmap bitmap = BitmapFactory.decodeStream(is);
												imagbitmap.add(bitmap);
										}
										else
										{
											imagbitmap.add(null);
										}
										
										}catch
										(JSONException e){
											e.printStackTrace();
										}				
									 }
									
									
									Log.v("Date..", String.valueOf(Date.toString()));
									Log.v("Time..", String.valueOf(Time.toString()));
									Log.v("imagbitmap..", String.valueOf(imagbitmap.toString()));
									// number and sendstatus are rebuilt for every row, so every
									// loaded row, row 0 included, is marked "false".
									number.clear();
									sendstatus.clear();
									for(int i=1;i<=HelpdeskReasonID.size();i++)
									{
										number.add(i);
										sendstatus.add("false");
									}
									
									// A new adapter over all rows, scrolled to the newest reply.
									HelpDeskDetailsAdapter adapter=new HelpDeskDetailsAdapter(getApplicationContext(),HelpdeskReasonID,Reason,Description,ImageName,Status,Date,Time,number,CreatedBy,sendstatus,imagbitmap);
									adapter.setinflater((LayoutInflater)getApplicationContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE ),getApplicationContext());
									list.setAdapter(adapter);
									list.setSelection(adapter.getCount() - 1);
									}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.d(TAG, "Error: " + error.getMessage());
							try
							{
								hideProgressDialog();
								
								NetworkResponse networkResponse = error.networkResponse;
								String jsonStr = new String(error.networkResponse.data, "utf-8");
								String jsonString = new String(networkResponse.data,HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
								JSONObject jsonObject = new JSONObject(jsonStr);
								Log.v("jsonObject", String.valueOf(jsonObject));
								Log.v("jsonObject",jsonString);
							} 
							catch(JSONException e)
							{
								Log.v("JSONException", String.valueOf(e));
							} 
							catch(UnsupportedEncodingException e)
							{
								Log.v("UnsupportedException", String.valueOf(e));
							} 
							catch (Exception e1) {
									e1.printStackTrace();
							}

						}
					}) {

						@Override
						public String getBodyContentType() {
							return "application/json; charset=utf-8";
						}

						@Override
						public byte[] getBody() throws AuthFailureError {
							Map<String, String> params = new HashMap<String, String>();
							
							params.put("UserID", Util.uaUserID.get(0));
							params.put("SchoolID", Util.SchoolID);
							params.put("helpdeskReasonID", String.valueOf(Util.uHelpdeskReasonID));
							// A fetch sends empty Description and ImageName; Datetime is whatever
							// Util.datetime holds, set in onCreate or by the last Helpdesk body.
							params.put("Description", "");
							params.put("ImageName", "");
							params.put("Command", "GETALLRESPONSE_HELPDESK");
							params.put("helpdeskReqID", String.valueOf(Util.uHelpdeskRequestID));
							params.put("Status", "");
							params.put("Datetime", Util.datetime);
							
							Log.v("requestpar", String.valueOf(params));
							JSONObject jsonObject = new JSONObject(params);			
							return jsonObject.toString().getBytes();
							
						}
					};

				// Adding request to request queue
			AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

		}
	 
	 /**
	  * Stores the current timestamp in Util.strDate2 and Util.strtime2; the camera branch calls it
	  * just before naming dest from them.
	  */
	 private void setImageName(){
			SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.US);
		    SimpleDateFormat timeFormat = new SimpleDateFormat("hhmmss", Locale.US);
		    Calendar calendar = Calendar.getInstance();  
		    Util.strDate2 = dateFormat.format(calendar.getTime());
		    Util.strtime2 = timeFormat.format(calendar.getTime());
		}
	 
}
