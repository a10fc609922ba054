/*
 * Shows a help-desk admin the list of help-desk requests along with counts for complaints, solved
 * and pending. onCreate builds the action bar and widgets, checks connectivity once, and if online
 * calls Helpdesk(), which posts a JSON body through the shared Volley queue. The response arrives
 * as a quoted, backslash-escaped string. Its "Table" rows fill parallel lists that all share the
 * same row index, and its "Table1" row fills the three counters. A profile bitmap is downloaded
 * for each row before the adapter is set, and tapping a row passes a nine-string array to
 * HelpDeskResponseDetailsAdmin and finishes this activity.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpDeskResponseAdmin extends Activity{
	private String TAG = HelpDeskResponseAdmin.class.getSimpleName();
	/**
	 * Tag under which the request is added to the AppController queue.
	 */
	private String tag_json_obj = "ljson_string";
	
	private  AlertDialog  alt_Dialog;
	
	/**
	 * Read once in onCreate and reused when a row is tapped, so connectivity is not checked again
	 * at tap time.
	 */
	private boolean connectivityState;
	private CheckInternet checkInternet;
	private ConnectivityManager connectivityManager;
	private Context context;
	/**
	 * Parallel lists: index i in each list describes the same row i of the "Table" array. All of
	 * them are recreated on every successful response.
	 */
	ArrayList<String> HelpdeskReasonID;
	ArrayList<String> Reason;
	ArrayList<String> Description;
	
	ArrayList<String> Status;
	ArrayList<String> RequestOn;
	ArrayList<String> UserName;
	ArrayList<Bitmap> ProfileBitmap;
	/**
	 * Holds 1-based row numbers, so the first row gets 1.
	 */
	ArrayList<Integer> number;
	ArrayList<String> ImageName;
	/**
	 * Holds "0" for every row and is forwarded as the ninth detail value when a row is tapped.
	 */
	ArrayList<String> CreadtedBy;
	
	
	ArrayList<String> ProfileImage;
	ArrayList<String> HelpDeskReqID;
	ArrayList<String> Date,Time;
	ArrayList<String> Date1;
	int date;

	/**
	 * Set to the tapped row's HelpDeskReqID.
	 */
	String SelectedHelpdeskid;
	
	/**
	 * Filled from "Table1"; only the first entry of each list is displayed.
	 */
	ArrayList<String> Complaint,Solved, Pending;

	private ProgressDialog pDialog;
	
	//widgets
	ListView list;
	ImageView requestbtn;
	
	TextView complaint, solved, pending,complainttext,solvedtext, pendingtext, nocomplaintstext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpdeskresponce);
		
		// Removing Status bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// setStatusBarColor exists only from API 21, so older devices keep the default bar.
		if (Build.VERSION.SDK_INT >= 21){
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
		}
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.textviewforassignmentdetails, null);
		TextView textTitle = (TextView) v.findViewById(R.id.toolbar_title);
		textTitle.setText("Help Desk Response");
		Typeface custom_font = Typeface.createFromAsset(getAssets(),  "Questrial-Regular.ttf");
		textTitle.setTypeface(custom_font);
		ImageView back = (ImageView) v.findViewById(R.id.backbutton);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ends the whole process, not only this activity.
				System.exit(0);
			}
		});
		getActionBar().setCustomView(v);
		getActionBar().setDisplayHomeAsUpEnabled(false);

		getActionBar().setIcon(
				new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.colorPrimary));
		getActionBar().setBackgroundDrawable(cd);
		
		pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // Not cancellable, so the user cannot dismiss it while the request runs; only the response
        // and error callbacks hide it.
        pDialog.setCancelable(false);
        
        // Permits network access on the main thread, which the profile-image downloads inside
        // onResponse depend on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Util.CredentialId = Util.uaUserID.get(0); // the signed-in admin, sent and compared by the help-desk admin screens
        Util.UserTypeConst = "HelpdeskUser"; // the conversation draws the admin's replies on the admin's side
		
		complaint		   			= (TextView)findViewById(R.id.complaint);
		solved						= (TextView)findViewById(R.id.solved);
		pending						= (TextView)findViewById(R.id.pending);
		complainttext				= (TextView)findViewById(R.id.complainttext);
		solvedtext					= (TextView)findViewById(R.id.solvedtext);
		pendingtext					= (TextView)findViewById(R.id.pendingtext);
		nocomplaintstext			= (TextView)findViewById(R.id.nocomplaintstext);
		list 						= (ListView)findViewById(R.id.listview);

		requestbtn 		= (ImageView)findViewById(R.id.editprofile);
		requestbtn.setVisibility(View.GONE);


		Typeface custom_font1 = Typeface.createFromAsset(getAssets(),  "OpenSans-Semibold.ttf");
		complaint.setTypeface(custom_font1);
		solved.setTypeface(custom_font1);
		pending.setTypeface(custom_font1);
		complainttext.setTypeface(custom_font1);
		solvedtext.setTypeface(custom_font1);
		pendingtext.setTypeface(custom_font1);
		nocomplaintstext.setTypeface(custom_font1);
	
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connectivity result is captured here and not refreshed later.
		checkInternet=new CheckInternet(context);
		connectivityState = checkInternet.isConnected(connectivityManager);

		// A single dialog is reused for both places that report a missing connection; each sets
		// its message before showing.
		alt_Dialog = new AlertDialog.Builder(this).create();
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);
		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// When offline no request is sent, so the list and counters stay empty.
		if(connectivityState==true){
			Helpdesk();
		}
		else{
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();
		}
		
	}
	private void showProgressDialog() {
        // Skips when the activity is finishing or the dialog is already up, so show is never
        // called twice or on a dying window.
        if (!isFinishing() && pDialog != null && !pDialog.isShowing()	) {
            pDialog.show();
        }
    }

    private void hideProgressDialog() {
        // Mirrors showProgressDialog: dismisses only a dialog that is showing, on an activity that
        // is not finishing.
        if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
    
    private void Helpdesk() {
        showProgressDialog();
		String url=Const.APPLICATION_HOST_URL+"/helpdesk/HelpDesk";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {
                	// strip the surrounding quotes of the returned string
                	String NewString = response.substring(1,response.length()-1);
                	// Treated as "no requests": shows the empty-state text and hides the list.
                	if(NewString.toString().equalsIgnoreCase("TRY AGAIN")){
                		nocomplaintstext.setVisibility(View.VISIBLE);
                		list.setVisibility(View.GONE);
                	} 
                	else if (NewString.toString().equalsIgnoreCase("Mobile Details Insertion Failed.")) {
						// nothing to show
					}
                	else{
                		nocomplaintstext.setVisibility(View.GONE);
                		list.setVisibility(View.VISIBLE);
                		
                		String hi =NewString.toString();
                		// Removes every backslash so escaped quotes become plain ones. For
                		// example, {\"Table\":[]} becomes {"Table":[]}. Backslashes inside data
                		// values are removed too.
                		hi = hi.replaceAll("\\\\","");
                		
                		Log.v("Response", hi);
                		
                		JSONObject jsonreponce= new JSONObject(hi.toString());
                        // A missing "Table" key throws JSONException and reaches the outer catch,
                        // so no lists are built.
                        JSONArray array= jsonreponce.getJSONArray("Table");
                        
                       
                        final int len = array.length();
                        // Any missing field in any row jumps to the catch below, leaving the list
                        // without a new adapter.
                        try{
                        HelpdeskReasonID = new ArrayList<String>(len);
                        CreadtedBy 			= new ArrayList<String>(len);
                        HelpDeskReqID			= new ArrayList<String>(len);
                       Reason 		= new ArrayList<String>(len);
                       Description 		= new ArrayList<String>(len);
                       ImageName 	= new ArrayList<String>(len);
                       Status 		= new ArrayList<String>(len);
                       RequestOn	= new ArrayList<String>(len);
                       number		= new ArrayList<Integer>(len);
                       Date			= new ArrayList<String>(len);
                       Date1			= new ArrayList<String>(len);
                       Time			= new ArrayList<String>(len);
                       ProfileImage = new ArrayList<String>(len);
                       UserName     = new ArrayList<String>(len);
                       ProfileBitmap= new ArrayList<Bitmap>(len);
                        for (int i = 0; i < len; i++) {
                            JSONObject jsonObject = array.getJSONObject(i);                            
                            // Because i equals the current size, add(i, …) appends in order and
                            // keeps every list aligned.
                            HelpdeskReasonID.add(i, jsonObject.getString("HelpdeskReasonID").toString());
                            HelpDeskReqID.add(i, jsonObject.getString("HelpDeskReqID").toString());
                            Reason.add(i, jsonObject.getString("Reason").toString());
                            Description.add(i, jsonObject.getString("Description").toString());
                            ImageName.add(i, jsonObject.getString("ImageName").toString());
                            Status.add(i, jsonObject.getString("Status").toString());
                            Date.add(i, jsonObject.getString("RequestDate").toString());
                            Time.add(i, jsonObject.getString("RequestTime").toString());
                            // The request's ImageName is also used as the URL of the picture shown
                            // for that row.
                            ProfileImage.add(i,jsonObject.getString("ImageName").toString());
                            UserName.add(i,jsonObject.getString("StudentName").toString());
                            
                       }
                        
                        // "Table1" carries the totals shown in the three counters.
                        JSONArray array1= jsonreponce.getJSONArray("Table1");
                        final int len1 = array1.length();
                        Complaint 	= new ArrayList<String>(len);
                        Solved 		= new ArrayList<String>(len);
                        Pending 	= new ArrayList<String>(len);
                        for (int i1 = 0; i1 < len1; i1++) {
                        	JSONObject jsonObject1 = array1.getJSONObject(i1);
                        	
                        	Complaint.add(i1,jsonObject1.getString("complaint").toString());
                        	Solved.add(i1,jsonObject1.getString("solved").toString());
                        	Pending.add(i1,jsonObject1.getString("pending").toString());
                        	}
                        
                        // Only the first "Table1" row is displayed, so the counters assume that
                        // array holds one row.
                        complaint.setText(Complaint.get(0));
                        solved.setText(Solved.get(0));
                        pending.setText(Pending.get(0));
                        
                        Log.v("ImageNameFromservice....", ImageName.toString());
                        // For three rows this yields number 1, 2, 3 and CreadtedBy "0", "0", "0".
                        for(int i1 = 1; i1 <= HelpdeskReasonID.size(); i1++) {
                			number.add(i1);
                			CreadtedBy.add("0");
                		}
						
						// Adds exactly one entry per row, null for an empty name, so ProfileBitmap
						// stays index-aligned with the other lists.
						for(int i2=0; i2<ProfileImage.size();i2++){
							URL url = null;
							if(!ProfileImage.get(i2).equalsIgnoreCase("")){
								try {
									url = new URL(ProfileImage.get(i2));
								} catch (MalformedURLException e) {
									e.printStackTrace();
								}

								HttpURLConnection connection = null;
								try {
									// The connection, read and decode all run synchronously in
									// this callback, so the list appears only after every image
									// has been fetched.
									connection = (HttpURLConnection) url.openConnection();
								} catch (IOException e) {
									e.printStackTrace();
								}
								connection.setDoInput(true);
								try {
									connection.connect();
								} catch (IOException e) {
									e.printStackTrace();
								}
								InputStream input = null;
								try {
									input = connection.getInputStream();
								} catch (IOException e) {
									e.printStackTrace();
								}
								// BitmapFactory returns null when the stream cannot be decoded,
								// and that null is stored for the row.
								Bitmap bmp = BitmapFactory.decodeStream(input);
								ProfileBitmap.add(bmp);
							}
							else{
								ProfileBitmap.add(null);
							}
						}



                       // HelpDeskReqID and CreadtedBy are not given to the adapter; they are read
                       // only when a row is tapped.
                       HelpDeskResponseAdapter adapter=new HelpDeskResponseAdapter(getApplicationContext(), 
                    		   HelpdeskReasonID, Reason, Description, ImageName, Status, Date, Time, 
                    		   number, ProfileBitmap,UserName);        		                    	                    	                   
                       LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
                       // The adapter receives its inflater before it is attached, so it has one
                       // when the list first asks for views.
                       adapter.setinflater(inflater,getApplicationContext());
                       list.setAdapter(adapter);
                       list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

           				@Override
           				public void onItemClick(final AdapterView<?> parent, android.view.View view,
           						final int position, long id) {

           					// position indexes the parallel lists directly, which matches the
           					// adapter's row order.
           					SelectedHelpdeskid = HelpDeskReqID.get(position);
           					if(connectivityState==true){
           					// Order: 0 reason ID, 1 reason, 2 description, 3 image name, 4 status,
           					// 5 date, 6 time, 7 request ID, 8 creator value.
           					String[] msgdetail= new String[9];
           					msgdetail[0]= HelpdeskReasonID.get(position)+"";
           					msgdetail[1]= Reason.get(position)+"";
           					msgdetail[2]= Description.get(position)+"";
           					msgdetail[3]= ImageName.get(position)+"";
           					msgdetail[4]= Status.get(position)+"";
           					msgdetail[5]= Date.get(position)+"";
           					msgdetail[6]= Time.get(position)+"";
           					msgdetail[7]= HelpDeskReqID.get(position)+"";
           					msgdetail[8]= CreadtedBy.get(position)+"";
           					Log.v("ImageNamOnclickAtposition....",ImageName.get(position).toString());
							Intent inte = new Intent(getApplicationContext(),HelpDeskResponseDetailsAdmin.class);
							inte.putExtra("msgDetail", msgdetail);
					      	startActivity(inte);									
					      	// Finishing means pressing back on the details screen does not return
					      	// to this list.
					      	finish();
           					}
           					else{
           						alt_Dialog.setMessage("Internet Connection not Available..");
           						alt_Dialog.show();	
           						}
           				}
           			});
                       
                        }
                        catch (JSONException e) {
                        // The empty-state text is hidden, and the list keeps whatever adapter it
                        // had before.
                        nocomplaintstext.setVisibility(View.GONE);
                        e.printStackTrace();
                        }
                	}
                	

                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; no message is shown to the user.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                try {
                	String responseBody; 
                	// Runs before networkResponse is touched, so the dialog closes even if the
                	// lines below throw.
                	hideProgressDialog();
                    NetworkResponse networkResponse = error.networkResponse;
                    // When no response arrived, networkResponse is null and the exception falls
                    // into the last catch.
                    responseBody = new String(error.networkResponse.data, "utf-8");
                    String jsonString = new String(networkResponse.data,
                                HttpHeaderParser.parseCharset(networkResponse.headers,"utf-8"));
                    JSONObject jsonObject = new JSONObject(responseBody);
                    Log.v("jsonObject", String.valueOf(jsonObject));
                    Log.v("jsonObject", jsonString);
                }catch (JSONException e) {
                    Log.v("JSONException", String.valueOf(e));
                } 
                catch (UnsupportedEncodingException errorr) {
                    Log.v("UnsupportedException", String.valueOf(errorr));
                }
                catch(Exception e){
                	e.printStackTrace();
                }
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
				// Rebuilt on each getBody call from Util statics set elsewhere. SchoolID and
				// helpdeskReqID are fixed at "0" and Status is empty.
				Map<String, String> jsonParams = new HashMap<String, String>();			
				
				// Util.CredentialId is assigned in onCreate before Helpdesk() queues this request.
				jsonParams.put("UserID", Util.CredentialId);
				jsonParams.put("SchoolID","0");
				jsonParams.put("helpdeskReasonID",String.valueOf(Util.uHelpdeskReasonID));
				jsonParams.put("Description",Util.uddbody);
				jsonParams.put("ImageName",Util.uImg_str);
				jsonParams.put("Command","GETADMINRESPONSE_HELPDESK");
				jsonParams.put("helpdeskReqID","0");
				jsonParams.put("Status","");
				// hh is 12-hour time and the pattern has no AM/PM marker.
				Util.datetime = new SimpleDateFormat("dd-MMM-yyyy hh:mm", Locale.US).format(Calendar.getInstance().getTime()); // time of sending
				jsonParams.put("Datetime",Util.datetime);
    			Log.v("requestpar",String.valueOf(jsonParams));
                // The map is sent as one flat JSON object of string values.
                return new JSONObject(jsonParams).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as JSON so it is not sent as form data.
                return "application/json; charset=utf-8";
            }
          
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
    
}
