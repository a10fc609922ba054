/*
 * Shows one help-desk request thread to an admin and lets the admin reply with text, or with a
 * photo and a description. The thread lives in parallel lists with one entry per row. They are
 * seeded from the nine-field array in the launching intent, extended by Helpdesk1's fetch, and
 * redrawn by building a new HelpDeskDetailsAdapter after each change. A reply row is appended at
 * once with sendstatus "true" and posted by Helpdesk(), which re-adds it with "false" on a SUCCESS
 * acknowledgement. A photo from the camera or gallery goes through a rotate-and-describe dialog
 * and is then stored over FTP. Static Util fields carry IDs, image name, timestamp and bitmap
 * between these steps.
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
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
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

public class HelpDeskResponseDetailsAdmin extends Activity {
    ListView list;
    /**
     * imgv, leftrotate and rightrotate belong to the photo confirmation dialog, while sendbtn and
     * attachfile belong to the activity layout.
     */
    ImageView profilepic, imgv, sendbtn, attachfile, imageView, leftrotate, rightrotate, covrpic;
    /**
     * edittext is the description box inside the confirmation dialog and editext is the reply box
     * on the screen; both are looked up by R.id.edittext but in different view trees, so swapping
     * them changes which field is read.
     */
    EditText edittext, editext;
    Button confirmimg, cancelimg;
    LinearLayout decriptionindialoge;
    Dialog confirmdialog;
    /**
     * Request codes passed to startActivityForResult so that onActivityResult can tell a camera
     * capture from a gallery pick.
     */
    final int REQUEST_CAMERA = 100;
    final int SELECT_FILE = 200;
    int date;
    Intent fromMsgList;
    /**
     * destination holds the camera JPEG, renamed after writing; photo is the gallery file the user
     * picked, which is only read and copied.
     */
    File destination, photo;
    String[] msgDetail;
    String imgString = "", selectedImagePath, descrptionforserice;
    /**
     * Running total in degrees: each left tap subtracts 90 and each right tap adds 90. The bitmap
     * itself is turned one step at a time, not by this total.
     */
    float angle = 0;
    String decriptionstringfromdialoge;
    ConnectivityManager connectivitymanager;
    CheckInternet checkinternet;
    /**
     * Refreshed from CheckInternet before each network action, so a connection lost after start-up
     * is caught when the user sends.
     */
    boolean connectivitystate;
    static final String FTP_HOST = Util.FTPServerName[1]; // the help-desk FTP row, as the sibling screens
    static final String FTP_USER = Util.FTPUserName[1];
    static final String FTP_PASS = Util.FTPPassword[1];
    /**
     * Parallel lists: index i of HelpdeskReasonID, Reason, Description, ImageName, Status, Date,
     * Time, CreatedBy and sendstatus together describe row i of the thread. Every add or remove
     * must touch all of them, or the adapter reads mismatched rows. HelpDeskReqID is read only at
     * index 0 in this class.
     */
    ArrayList<String> HelpdeskReasonID, Reason, Description, ImageName, Status, Date, Time, HelpDeskReqID, CreatedBy, sendstatus;
    /**
     * One-based row numbers for the adapter, rebuilt from 1 to HelpdeskReasonID.size() after each
     * change; with the seed row and three fetched replies it holds 1, 2, 3, 4.
     */
    ArrayList<Integer> number;
    ArrayList<Bitmap> imagbitmap;
    /**
     * Modal loading indicator shared by both requests; shown and hidden only through
     * showProgressDialog and hideProgressDialog.
     */
    private ProgressDialog pDialog;
    private String TAG = HelpDeskResponseDetailsAdmin.class.getSimpleName();
    /**
     * Tag under which both requests are added to the shared Volley queue.
     */
    private String tag_json_obj = "ljson_string";
    /**
     * One error dialog reused for every "no connection" message; only its message text is set
     * before each show.
     */
    AlertDialog alt_Dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpdeskdetails);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Tinting the status bar needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and setStatusBarColor,
        // which exist only from API 21, so older versions skip the block.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        //initially set to show dialog
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // Not cancelable, so it stays until hideProgressDialog runs from a response or error
        // callback.
        pDialog.setCancelable(false);

        //to set title of action bar
        android.app.ActionBar actionBar = getActionBar();
        // The title comes from a custom view, so the default title is turned off to avoid showing
        // both.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater li = LayoutInflater.from(this);
        View customtitlebar = li.inflate(R.layout.textviewforassignmentdetails, null);
        TextView titleview = (TextView) (customtitlebar.findViewById(R.id.toolbar_title));
        titleview.setText("Response Details");
        Typeface type = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        titleview.setTypeface(type);

        //for back  button
        ImageView backbutton = (ImageView) customtitlebar.findViewById(R.id.backbutton);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the admin request list by starting it anew and finishing this screen,
                // the same route onBackPressed takes.
                Intent backToGetTrip = new Intent(HelpDeskResponseDetailsAdmin.this, HelpDeskResponseAdmin.class);
                startActivity(backToGetTrip);
                finish();
            }
        });

        getActionBar().setCustomView(customtitlebar);
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setIcon(new
                ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        //end to set title of action bar

        checkinternet = new CheckInternet(getApplicationContext());
        //to check internet is available or not
        connectivitymanager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        //Dailog box intialisation
        alt_Dialog = new AlertDialog.Builder(HelpDeskResponseDetailsAdmin.this).create();
        // Touches outside do not close it; only the OK button dismisses it.
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        //define the custom dialog
        confirmdialog = new Dialog(HelpDeskResponseDetailsAdmin.this);
        confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmdialog.setContentView(R.layout.confirmimgdialog);

        imgv = (ImageView) confirmdialog.findViewById(R.id.imagev);
        confirmimg = (Button) confirmdialog.findViewById(R.id.btnSubmit);
        cancelimg = (Button) confirmdialog.findViewById(R.id.btnCancel);
        leftrotate = (ImageView) confirmdialog.findViewById(R.id.rotateleft);
        rightrotate = (ImageView) confirmdialog.findViewById(R.id.rotateright);
        edittext = (EditText) confirmdialog.findViewById(R.id.edittext);
        decriptionindialoge = (LinearLayout) confirmdialog.findViewById(R.id.decriptionindialoge);
        // The description area is shown because the confirm button refuses to send a photo without
        // a description.
        decriptionindialoge.setVisibility(View.VISIBLE);

        list = (ListView) findViewById(R.id.listview);
        editext = (EditText) findViewById(R.id.edittext);
        sendbtn = (ImageView) findViewById(R.id.sendbtn);
        attachfile = (ImageView) findViewById(R.id.attachfile);
        //typface of the text field and of the elements of the confirm image dialog
        Typeface edittexttype = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
        editext.setTypeface(edittexttype);
        edittext.setTypeface(edittexttype);
        confirmimg.setTypeface(edittexttype);
        cancelimg.setTypeface(edittexttype);
        fromMsgList = getIntent();
        // Expected to hold nine strings in this order: reason ID, reason, description, image name,
        // status, date, time, request ID and creator. A shorter array throws
        // ArrayIndexOutOfBoundsException below, and a missing extra throws NullPointerException.
        msgDetail = fromMsgList.getStringArrayExtra("msgDetail");

        HelpdeskReasonID = new ArrayList<String>();
        Reason = new ArrayList<String>();
        Description = new ArrayList<String>();
        ImageName = new ArrayList<String>();
        Status = new ArrayList<String>();
        Date = new ArrayList<String>();
        Time = new ArrayList<String>();
        number = new ArrayList<Integer>();
        HelpDeskReqID = new ArrayList<String>();
        CreatedBy = new ArrayList<String>();
        sendstatus = new ArrayList<String>();
        imagbitmap = new ArrayList<Bitmap>();
        //adding all values in the  array list from intent
        HelpdeskReasonID.add(msgDetail[0]);
        Reason.add(msgDetail[1]);
        Description.add(msgDetail[2]);
        ImageName.add(msgDetail[3]);
        Status.add(msgDetail[4]);
        Date.add(msgDetail[5]);
        Time.add(msgDetail[6]);
        HelpDeskReqID.add(msgDetail[7]);
        CreatedBy.add(msgDetail[8]);
        // Each list holds only the seed row at this point, so the loop runs once and gives number
        // = [1] and sendstatus = ["false"].
        for (int i = 1; i <= HelpdeskReasonID.size(); i++) {
            number.add(i);
            sendstatus.add("false");
        }
        //Putting the Parameter use for HelpDesk
        Util.uHelpdeskReasonID = Integer.parseInt(HelpdeskReasonID.get(0));
        Util.uHelpdeskRequestID = Integer.parseInt(HelpDeskReqID.get(0));


        Log.v("ImageNameInDetails....", ImageName.toString());
        //cal the custom  array  adapter
        HelpDeskDetailsAdapter helpdeskdetailsadpter = new HelpDeskDetailsAdapter(getApplicationContext(), HelpdeskReasonID, Reason, Description, ImageName, Status, Date, Time, number, CreatedBy, sendstatus, imagbitmap);
        // pass a reference to the layout inflater to your adapter
        helpdeskdetailsadpter.setinflater((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), getApplicationContext());
        list.setAdapter(helpdeskdetailsadpter);
        // Scrolls to the last row, the newest message.
        list.setSelection(helpdeskdetailsadpter.getCount() - 1);
        //dateformat
        SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy",
                Locale.US);
        //timeformat
        SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm",
                Locale.US);
        Calendar c = Calendar.getInstance();
        // Pattern is day, three-letter month and four-digit year, then 12-hour time without an
        // AM/PM marker. Helpdesk1 sends this value as Datetime, so it has to be set before that
        // call.
        Util.datetime = dateformat.format(c.getTime()) + " " + timeformat.format(c.getTime());
        // Offline, the fetch is skipped and the list shows only the seed row.
        connectivitystate = checkinternet.isConnected(connectivitymanager);
        if (connectivitystate) {
            Helpdesk1();

        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }


        sendbtn.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  // Cleared first so that a text reply sends an empty ImageName even after an
                  // earlier photo reply set it.
                  Util.uImg_str = ""; // a text reply has no photo
                  //checking for empty
                  if (editext.getText().toString().equalsIgnoreCase("")) {
                      Toast.makeText(getApplicationContext(), "Please enter text", Toast.LENGTH_LONG).show();

                  } else {
                      descrptionforserice = editext.getText().toString();
                      //to send help desk help data i server
                      connectivitystate = checkinternet.isConnected(connectivitymanager);
                      if (connectivitystate) {
                          // Both boxes are cleared before posting; the text survives in
                          // descrptionforserice, which Helpdesk's getBody reads.
                          editext.setText("");
                          edittext.setText("");
                          HelpdeskReasonID.add("");
                          Reason.add("");
                          Description.add(descrptionforserice);
                          ImageName.add(Util.uImg_str);
                          Status.add("");
                          CreatedBy.add(Util.CredentialId);
                          // Marks the row as not yet acknowledged; Helpdesk() re-adds it with
                          // "false" when the server answers SUCCESS.
                          sendstatus.add("true");
                          // Rebuilt rather than appended to, so it always runs 1..n; three earlier
                          // rows plus this one give 1, 2, 3, 4.
                          number.clear();
                          for (int i = 1; i <= HelpdeskReasonID.size(); i++) {
                              number.add(i);
                          }
                          //datetime for show latest send msg
                          SimpleDateFormat dateformat = new SimpleDateFormat(
                                  "dd MMM yyyy", Locale.US);
                          //timeformat
                          SimpleDateFormat timeformat = new SimpleDateFormat(
                                  "hh:mm a", Locale.US);
                          Calendar c = Calendar.getInstance();
                          String formattedDate = dateformat.format(c.getTime());
                          // Date and Time are pushed before the adapter is built, so every row
                          // list has the same length when the adapter reads them.
                          Date.add(formattedDate);
                          String formattedTime = timeformat.format(c.getTime());
                          Time.add(formattedTime);
                          // A new adapter is made over the same list objects rather than notifying
                          // the old one; the new row shows because the lists are shared.
                          HelpDeskDetailsAdapter helpdeskdetailsadpter = new HelpDeskDetailsAdapter(getApplicationContext(), HelpdeskReasonID, Reason, Description, ImageName, Status, Date, Time, number, CreatedBy, sendstatus, imagbitmap);
                          // pass a reference to the layout inflater to your adapter
                          helpdeskdetailsadpter.setinflater((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), getApplicationContext());
                          list.setAdapter(helpdeskdetailsadpter);
                          list.setSelection(helpdeskdetailsadpter.getCount() - 1);
//to send the  admin response
                          Helpdesk();


                      } else {
                          alt_Dialog.setMessage("Internet Connection not Available..");
                          alt_Dialog.show();
                      }

                  }

              }
          }
        );

        //image pic from camera or gallery
        attachfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Choices are matched by their text in the handler below, so renaming an item here
                // means changing the matching equals check too.
                String[] items = new String[]{"Take Photo", "Choose from Library",
                        "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        HelpDeskResponseDetailsAdmin.this);

                builder.setTitle("Add Photo!");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        if (items[item].equals("Take Photo")) {

                            // With no output URI supplied, the camera app returns only a small
                            // thumbnail bitmap in the "data" extra, which is what onActivityResult
                            // reads.
                            Intent cameraintent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(cameraintent, REQUEST_CAMERA);
                        } else if (items[item].equals("Choose from Library")) {
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // setType clears the data URI given to the constructor, so the pick is
                            // resolved by the image MIME type.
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
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // Thumbnail from the camera intent's extras; it is encoded as JPEG at quality 90,
                // and the byte count is logged.
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream boas = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, boas);
                long lengthbmp = boas.toByteArray().length;
                Log.v("LengthofImage", String.valueOf(lengthbmp));
                // Named by the current millisecond count so that it gets a fresh name before being
                // renamed below.
                destination = new File(
                        Environment.getExternalStorageDirectory(),
                        System.currentTimeMillis() + ".jpg");

                FileOutputStream fo;
                // Write failures are only printed; the code still renames the file and shows the
                // picture.
                try {
                    destination.createNewFile();
                    fo = new FileOutputStream(destination);
                    fo.write(boas.toByteArray());
                    fo.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //renaming the file to new name
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "ddMMyyyy", Locale.US);

                SimpleDateFormat timeformat = new SimpleDateFormat(
                        "hhmmss", Locale.US);
                Calendar c = Calendar.getInstance();
                String formattedDate = dateFormat.format(c.getTime());
                String formattedTime = timeformat.format(c.getTime());

                // Name format: request ID, then ddMMyyyy and hhmmss digits, then .jpg. For request
                // ID 42 that is "42" followed by eight date digits and six time digits.
                String newname = HelpDeskReqID.get(0) + formattedDate + formattedTime + ".jpg";
                File renameimage = new File(Environment.getExternalStorageDirectory(), newname);
                destination.renameTo(renameimage);
                destination = renameimage; // upload the renamed file
                Toast.makeText(getApplicationContext(), destination.getName(), Toast.LENGTH_LONG).show();

                // Kept in a static Util field so that the rotate, confirm and cancel handlers and
                // onBackPressed all work on the same current image.
                Util.uprofil_pic_bitmap_forattachment = thumbnail;

                imgv.setImageBitmap(Util.uprofil_pic_bitmap_forattachment);
                confirmdialog.show();
                // Each tap turns the shared bitmap 90 degrees counter-clockwise and stores the
                // result back, so four taps bring it back to the start.
                leftrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        angle = angle - 90;
                        Bitmap bmRotated = rotateImage(Util.uprofil_pic_bitmap_forattachment, -90); // the bitmap is already rotated: 90 degrees a tap
                        imgv.setImageBitmap(bmRotated);
                        Util.uprofil_pic_bitmap_forattachment = bmRotated;
                        Drawable drawable = imgv.getDrawable();
                        BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
                        Bitmap bmp = Util.uprofil_pic_bitmap_forattachment;
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        byte[] imageBytes = stream.toByteArray();

                    }
                });
                // A view holds a single click listener, so this registration replaces the one just
                // above, which behaves the same.
                leftrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        angle = angle - 90;
                        Bitmap bmRotated = rotateImage(Util.uprofil_pic_bitmap_forattachment, -90); // the bitmap is already rotated: 90 degrees a tap
                        imgv.setImageBitmap(bmRotated);
                        Util.uprofil_pic_bitmap_forattachment = bmRotated;
                        Drawable drawable = imgv.getDrawable();
                        BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
                        Bitmap bmp = Util.uprofil_pic_bitmap_forattachment;
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        byte[] imageBytes = stream.toByteArray();

                    }
                });
                // Each tap turns the shared bitmap 90 degrees clockwise; a 400x300 bitmap becomes
                // 300x400.
                rightrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        angle = angle + 90;
                        Bitmap bmRotated = rotateImage(Util.uprofil_pic_bitmap_forattachment, 90); // the bitmap is already rotated: 90 degrees a tap
                        imgv.setImageBitmap(bmRotated);
                        Util.uprofil_pic_bitmap_forattachment = bmRotated;
                        Drawable drawable = imgv.getDrawable();
                        BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
                        Bitmap bmp = Util.uprofil_pic_bitmap_forattachment;
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        byte[] imageBytes = stream.toByteArray();
                    }
                });

                // Replaced on every camera result, so it always acts on the destination file of
                // the latest capture.
                confirmimg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // A photo reply needs a description; an empty box gets an error mark and
                        // nothing is sent.
                        if (edittext.getText().toString().equalsIgnoreCase("")) {
                            edittext.setError("Please enter decription.");
                        } else {

                            //build the image name sent to the server
                            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                    "ddMMMyyyy", Locale.US);

                            SimpleDateFormat timeformat = new SimpleDateFormat(
                                    "hh:mma", Locale.US);
                            Calendar c = Calendar.getInstance();
                            String formattedDate = dateFormat.format(c.getTime());
                            String formattedTime = timeformat.format(c.getTime());
                            // Only the file name travels in the request as ImageName; the file
                            // itself is uploaded over FTP below.
                            Util.uImg_str = destination.getName(); // the name of the uploaded file
                            Log.v("imgString......", String.valueOf(imgString));
                            descrptionforserice = edittext.getText().toString();
                            connectivitystate = checkinternet.isConnected(connectivitymanager);
                            // Offline, no row is added and nothing is posted, but the dialog still
                            // closes and the FTP upload below is still attempted.
                            if (connectivitystate) {
                                editext.setText("");
                                edittext.setText("");
                                HelpdeskReasonID.add("");
                                Reason.add("");
                                Description.add(descrptionforserice);
                                ImageName.add(Util.uImg_str);
                                Status.add("");
                                CreatedBy.add(Util.CredentialId);
                                // Same provisional row as a text reply, except that ImageName
                                // holds the uploaded file's name.
                                sendstatus.add("true");
                                number.clear();
                                for (int i = 1; i <= HelpdeskReasonID.size(); i++) {
                                    number.add(i);
                                }
                                //datetime for show latest send msg
                                SimpleDateFormat dateformat1 = new SimpleDateFormat(
                                        "dd MMM yyyy", Locale.US);
                                //timeformat
                                SimpleDateFormat timeformat1 = new SimpleDateFormat(
                                        "hh:mm a", Locale.US);
                                Calendar c1 = Calendar.getInstance();
                                String formattedDate1 = dateformat1.format(c1.getTime());
                                Date.add(formattedDate1);
                                String formattedTime1 = timeformat1.format(c1.getTime());
                                Time.add(formattedTime1);
                                HelpDeskDetailsAdapter helpdeskdetailsadpter = new HelpDeskDetailsAdapter(getApplicationContext(), HelpdeskReasonID, Reason, Description, ImageName, Status, Date, Time, number, CreatedBy, sendstatus, imagbitmap);
                                // pass a reference to the layout inflater to your adapter
                                helpdeskdetailsadpter.setinflater((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), getApplicationContext());
                                list.setAdapter(helpdeskdetailsadpter);
                                list.setSelection(helpdeskdetailsadpter.getCount() - 1);
                                Helpdesk();
                            } else {
                                alt_Dialog.setMessage("Internet Connection not Available..");
                                alt_Dialog.show();
                            }
                            // The dialog closes whether or not the reply was posted.
                            confirmdialog.dismiss();
                            try {
                                FileOutputStream shown = new FileOutputStream(destination); // upload the bitmap as shown (rotated)
                                Util.uprofil_pic_bitmap_forattachment.compress(Bitmap.CompressFormat.JPEG, 90, shown); shown.close();
                                // Binary mode, set below, keeps the JPEG bytes from being changed
                                // by text line-ending conversion, and stor names the remote file
                                // after the local one, which is why Util.uImg_str takes that name.
                                // Any IOException, from writing the file or from FTP, is only
                                // printed, and the reply row stays as it is.
                                SimpleFTP ftp = new SimpleFTP();
                                // Connect to an FTP server on port 21.
                                ftp.connect(FTP_HOST, 21, FTP_USER, FTP_PASS);
                                // Set binary mode.
                                ftp.bin();
                                // Change to a new working directory on the FTP server.
                                ftp.cwd("/eZCom/CISK/HelpDesk"); // the help-desk folder
                                // Store a file on the FTP server.
                                ftp.stor(destination);
                                ftp.disconnect();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
                cancelimg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Dropping the shared bitmap means a later rotate or confirm needs a new
                        // photo; the file written above stays on storage.
                        Util.uprofil_pic_bitmap_forattachment = null;
                        confirmdialog.cancel();
                    }
                });
            } else if (requestCode == SELECT_FILE)

            {
                // Content URI of the picked image; its file path is looked up through the
                // MediaStore DATA column.
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                CursorLoader cursorLoader = new CursorLoader(
                        getApplicationContext(),
                        selectedImageUri, projection, null, null, null);
                // loadInBackground is called directly, so the query runs on this thread and
                // returns the cursor here.
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Moves to the first row, whose DATA column holds the file path that BitmapFactory
                // and File need below.
                cursor.moveToFirst();
                selectedImagePath = cursor.getString(column_index);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // First pass reads only the image size into options, without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(selectedImagePath, options);
                final int REQUIRED_SIZE = 200;
                int scale = 1;
                // Doubles scale while halving both sides would still leave each at least 200
                // pixels. For 1600x1200: scale 1 gives 800 and 600, so 2; scale 2 gives 400 and
                // 300, so 4; scale 4 gives 200 and 150, which stops. The picture is decoded at a
                // quarter of each side, about 400x300.
                while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                        && options.outHeight / scale / 2 >= REQUIRED_SIZE)
                    scale *= 2;
                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;
                // Second pass decodes the pixels at the chosen sample size.
                Bitmap bm = BitmapFactory.decodeFile(selectedImagePath, options);
                if (bm == null) { // the picked file gives no readable picture
                    Toast.makeText(HelpDeskResponseDetailsAdmin.this, "Unable to load the image", Toast.LENGTH_LONG).show();
                    return;
                }
                // Encoded only to log the JPEG size of the picked picture.
                ByteArrayOutputStream boas = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 90, boas);
                long lengthbmp = boas.toByteArray().length;
                Log.v("LengthofImage", String.valueOf(lengthbmp));
                Util.uprofil_pic_bitmap_forattachment = bm;

                imgv.setImageBitmap(Util.uprofil_pic_bitmap_forattachment);
                // Shown before the copy below; the copy runs on this thread, so it ends before the
                // user can press a dialog button.
                confirmdialog.show();
                //renaming the file to new name
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "ddMMyyyy", Locale.US);

                SimpleDateFormat timeformat = new SimpleDateFormat(
                        "hhmmss", Locale.US);
                Calendar c = Calendar.getInstance();
                String formattedDate = dateFormat.format(c.getTime());
                String formattedTime = timeformat.format(c.getTime());
                // Same naming as the camera path: request ID, ddMMyyyy digits, hhmmss digits, then
                // .jpg.
                String newname = HelpDeskReqID.get(0) + formattedDate + formattedTime + ".jpg";
                photo = new File(selectedImagePath);
                File renameimage = new File(Environment.getExternalStorageDirectory(), newname);
                try {
                    // If copying fails the error is only printed; the confirm handler later writes
                    // the bitmap to renameimage before uploading.
                    copy(photo, renameimage); // copy, do not move the user's photo away
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Shows the picked file's own name, not the name it is uploaded under.
                Toast.makeText(getApplicationContext(), photo.getName(), Toast.LENGTH_LONG).show();

                leftrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        angle = angle - 90;
                        Bitmap bmRotated = rotateImage(Util.uprofil_pic_bitmap_forattachment, -90); // the bitmap is already rotated: 90 degrees a tap
                        imgv.setImageBitmap(bmRotated);
                        Util.uprofil_pic_bitmap_forattachment = bmRotated;
                        Drawable drawable = imgv.getDrawable();
                        BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
                        Bitmap bmp = Util.uprofil_pic_bitmap_forattachment;
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        byte[] imageBytes = stream.toByteArray();

                    }
                });
                // As in the camera path, this registration replaces the left-rotate listener set
                // just above.
                leftrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        angle = angle - 90;
                        Bitmap bmRotated = rotateImage(Util.uprofil_pic_bitmap_forattachment, -90); // the bitmap is already rotated: 90 degrees a tap
                        imgv.setImageBitmap(bmRotated);
                        Util.uprofil_pic_bitmap_forattachment = bmRotated;
                        Drawable drawable = imgv.getDrawable();
                        BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
                        Bitmap bmp = Util.uprofil_pic_bitmap_forattachment;
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        byte[] imageBytes = stream.toByteArray();

                    }
                });
                rightrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        angle = angle + 90;
                        Bitmap bmRotated = rotateImage(Util.uprofil_pic_bitmap_forattachment, 90); // the bitmap is already rotated: 90 degrees a tap
                        imgv.setImageBitmap(bmRotated);
                        Util.uprofil_pic_bitmap_forattachment = bmRotated;
                        Drawable drawable = imgv.getDrawable();
                        BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
                        Bitmap bmp = Util.uprofil_pic_bitmap_forattachment;
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        byte[] imageBytes = stream.toByteArray();
                    }
                });
                // Captures renameimage from this result, so the upload uses the copy named for
                // this pick.
                confirmimg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Same rule as the camera path: no description, no send.
                        if (edittext.getText().toString().equalsIgnoreCase("")) {
                            edittext.setError("Please enter description.");
                        } else {
                            //build the image name sent to the server
                            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                    "dd MMM yyyy", Locale.US);

                            SimpleDateFormat timeformat = new SimpleDateFormat(
                                    "hh:mm a", Locale.US);
                            Calendar c = Calendar.getInstance();
                            String formattedDate = dateFormat.format(c.getTime());
                            String formattedTime = timeformat.format(c.getTime());
                            Util.uImg_str = renameimage.getName(); // the name of the uploaded copy
                            Log.v("imgString......", String.valueOf(imgString));
                            descrptionforserice = edittext.getText().toString();
                            connectivitystate = checkinternet.isConnected(connectivitymanager);
                            // Offline, nothing is posted and no row is added, but the dialog still
                            // closes and the upload is still attempted.
                            if (connectivitystate) {
                                editext.setText("");
                                edittext.setText("");
                                HelpdeskReasonID.add("");
                                Reason.add("");
                                Description.add(descrptionforserice);
                                ImageName.add(Util.uImg_str);
                                Status.add("");
                                CreatedBy.add(Util.CredentialId);
                                sendstatus.add("true");
                                number.clear();
                                for (int i = 1; i <= HelpdeskReasonID.size(); i++) {
                                    number.add(i);
                                }
                                //datetime for show latest send msg
                                SimpleDateFormat dateformat1 = new SimpleDateFormat(
                                        "dd MMM yyyy", Locale.US);
                                //timeformat
                                SimpleDateFormat timeformat1 = new SimpleDateFormat(
                                        "hh:mm a", Locale.US);
                                Calendar c1 = Calendar.getInstance();
                                String formattedDate1 = dateformat1.format(c1.getTime());
                                Date.add(formattedDate1);
                                String formattedTime1 = timeformat1.format(c1.getTime());
                                Time.add(formattedTime1);
                                HelpDeskDetailsAdapter helpdeskdetailsadpter = new HelpDeskDetailsAdapter(getApplicationContext(), HelpdeskReasonID, Reason, Description, ImageName, Status, Date, Time, number, CreatedBy, sendstatus, imagbitmap);
                                // pass a reference to the layout inflater to your adapter
                                helpdeskdetailsadpter.setinflater((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), getApplicationContext());
                                list.setAdapter(helpdeskdetailsadpter);
                                list.setSelection(helpdeskdetailsadpter.getCount() - 1);
                                Helpdesk();
                            } else {
                                alt_Dialog.setMessage("Internet Connection not Available..");
                                alt_Dialog.show();
                            }
                            confirmdialog.dismiss();
                            try {
                                FileOutputStream shown = new FileOutputStream(renameimage); // upload the bitmap as shown (rotated)
                                Util.uprofil_pic_bitmap_forattachment.compress(Bitmap.CompressFormat.JPEG, 90, shown); shown.close();
                                SimpleFTP ftp = new SimpleFTP();
                                // Connect to an FTP server on port 21.
                                ftp.connect(FTP_HOST, 21, FTP_USER, FTP_PASS);
                                // Set binary mode.
                                ftp.bin();
                                // Change to a new working directory on the FTP server.
                                ftp.cwd("/eZCom/CISK/HelpDesk"); // the help-desk folder
                                // Store a file on the FTP server.
                                ftp.stor(renameimage); // the copy
                                ftp.disconnect();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
                // Same as the camera path: the shared bitmap is cleared and the copy stays on
                // storage.
                cancelimg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Util.uprofil_pic_bitmap_forattachment = null;
                        confirmdialog.cancel();
                    }
                });
            }
        }
    }

    //copy the picked photo (copied, no longer moved away)
    private void copy(File src, File dst) throws IOException {
        dst.createNewFile();
        RandomAccessFile source = new RandomAccessFile(src, "r");
        RandomAccessFile dest = new RandomAccessFile(dst, "rw");
        // src.length() sets how many bytes are mapped, so the whole file is copied in this single
        // write.
        dest.getChannel().write(source.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, src.length()));
        source.close();
        dest.close();
    }

    //rotate the image by the given angle
    private Bitmap rotateImage(Bitmap source, float angle) {

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
   @Override
    public void onBackPressed() {
       super.onBackPressed();
       Util.uprofil_pic_bitmap_forattachment = null;
        Intent backpress = new Intent(HelpDeskResponseDetailsAdmin.this, HelpDeskResponseAdmin.class);
        startActivity(backpress);
        finish();
    }

    private void showProgressDialog() {
        // Skips a finishing activity, where showing a dialog can throw, and an already visible
        // dialog, so back-to-back requests do not stack.
        if (!isFinishing() && pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hideProgressDialog() {
        // Same guards as showProgressDialog; both requests call it early in their callbacks.
        if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    //To send the admin response
    private void Helpdesk() {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/helpdesk/HelpDesk", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {
                    // Plain-text answers are checked before parsing; the insertion-failed text is
                    // ignored without any message.
                    if (response.toString().equalsIgnoreCase("Invalide School Code")) {
                        Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else if (response.toString().equalsIgnoreCase("Mobile Details Insertion Failed.")) { } else {
                        // The body is a JSON array sent as a quoted string: cutting the first and
                        // last character drops the quotes, and the regex matches a single
                        // backslash, so \"ACK\" becomes "ACK" and the text parses as an array.
                        String new_response = response.substring(1, response.length() - 1).toString().replaceAll("\\\\", "");
                        Log.v("Response", new_response);
                        JSONArray new_jsonarray = new JSONArray(new_response.toString());
                        String Resultant = null;
                        int jsonarray_length = new_jsonarray.length();
                        // Resultant ends up as the ACK of the last element that has one; an
                        // element without ACK is skipped by the inner catch.
                        for (int i = 0; i < jsonarray_length; i++) {
                            try {
                                Resultant = new_jsonarray.getJSONObject(i).getString("ACK").toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Calling equalsIgnoreCase on the constant keeps a null Resultant, from an
                        // empty array, on the failure branch without throwing.
                        if ("SUCCESS".equalsIgnoreCase(Resultant)) {
                            Toast.makeText(getApplicationContext(), "Your request is send!!", Toast.LENGTH_LONG).show();
                            editext.setText("");
                            edittext.setText("");
                            // The provisional row comes off every list and is added back below
                            // with sendstatus "false" in place of "true" and with the
                            // acknowledgement time.
                            HelpdeskReasonID.remove(HelpdeskReasonID.size() - 1);
                            Reason.remove(Reason.size() - 1);
                            Description.remove(Description.size() - 1);
                            ImageName.remove(ImageName.size() - 1);
                            Status.remove(Status.size() - 1);
                            CreatedBy.remove(CreatedBy.size() - 1);
                            sendstatus.remove(sendstatus.size() - 1);
                            Date.remove(Date.size() - 1); // Date and Time are added again below
                            Time.remove(Time.size() - 1);
                            HelpdeskReasonID.add("");
                            Reason.add("");
                            Description.add(descrptionforserice);
                            ImageName.add(Util.uImg_str);
                            Status.add("");
                            CreatedBy.add(Util.CredentialId); // the admin's own row
                            sendstatus.add("false");
                            number.clear();
                            for (int i = 1; i <= HelpdeskReasonID.size(); i++) {
                                number.add(i);
                            }
                            //datetime for show latest send msg
                            SimpleDateFormat dateformat = new SimpleDateFormat(
                                    "dd MMM yyyy", Locale.US);
                            //timeformat
                            SimpleDateFormat timeformat = new SimpleDateFormat(
                                    "hh:mm a", Locale.US);
                            Calendar c = Calendar.getInstance();
                            String formattedDate = dateformat.format(c.getTime());
                            Date.add(formattedDate);
                            String formattedTime = timeformat.format(c.getTime());
                            Time.add(formattedTime);
                            HelpDeskDetailsAdapter helpdeskdetailsadpter = new HelpDeskDetailsAdapter(getApplicationContext(), HelpdeskReasonID, Reason, Description, ImageName, Status, Date, Time, number, CreatedBy, sendstatus, imagbitmap);
                            // pass a reference to the layout inflater to your adapter
                            helpdeskdetailsadpter.setinflater((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), getApplicationContext());
                            list.setAdapter(helpdeskdetailsadpter);
                            list.setSelection(helpdeskdetailsadpter.getCount() - 1);
                        } else {
                            // On any other acknowledgement the provisional row keeps sendstatus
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
                // The dialog is hidden before anything else, so it closes on every failure.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                NetworkResponse networkResponse = error.networkResponse;
                // no response body on timeouts or connection failures
                if (networkResponse == null) {
                    return;
                }
                try {
                    // The body is decoded twice, once as UTF-8 and once with the charset from the
                    // headers; both are only logged, and a body that is not a JSON object lands in
                    // the JSONException catch.
                    String json_body = new String(error.networkResponse.data, "utf-8");
                    String json_string_error = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                    JSONObject jsonObject = new JSONObject(json_body);
                    Log.v("jsonObject", String.valueOf(jsonObject));
                    Log.v("jsonObject", json_string_error);
                } catch (JSONException e) {
                    Log.v("JSONException", String.valueOf(e));
                } catch (UnsupportedEncodingException e) {
                    Log.v("UnsupportedException", String.valueOf(e));
                }
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> jsonarray = new HashMap<String, String>();
                jsonarray.put("UserID", Util.CredentialId);
                jsonarray.put("SchoolID", "0");
                jsonarray.put("helpdeskReasonID", String.valueOf(Util.uHelpdeskReasonID));
                Util.datetime = new SimpleDateFormat("dd-MMM-yyyy hh:mm", Locale.US).format(Calendar.getInstance().getTime()); // time of sending
                jsonarray.put("Description", descrptionforserice);
                jsonarray.put("ImageName", Util.uImg_str);
                // This Command value is what sets the reply apart from Helpdesk1's fetch on the
                // same URL.
                jsonarray.put("Command", "RESPONSETO_HELPDESK");
                jsonarray.put("helpdeskReqID", String.valueOf(Util.uHelpdeskRequestID));
                jsonarray.put("Status", "");
                jsonarray.put("Datetime", Util.datetime);
                Log.v("requestpar", String.valueOf(jsonarray));
                JSONObject jsonObject = new JSONObject(jsonarray);
                // The map becomes one flat JSON object of string values; getBytes uses the
                // platform default charset, UTF-8 on Android, which matches the declared content
                // type.
                return jsonObject.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };
        // Added to the app-wide Volley queue; the listeners above run later on the main thread.
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    //To get response Admin
    private void Helpdesk1() {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/helpdesk/HelpDesk", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {

                    if (response.toString().equalsIgnoreCase("Invalide School Code")) {
                        Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else if (response.toString().equalsIgnoreCase("Mobile Details Insertion Failed.")) { } else {
                        // Same unwrapping as in Helpdesk: the outer quotes are cut and every
                        // backslash removed before parsing.
                        String new_response = response.substring(1, response.length() - 1).toString().replaceAll("\\\\", "");
                        Log.v("Response", new_response);
                        JSONArray new_jsonarray = new JSONArray(new_response.toString());
                        int jsonarray_length = new_jsonarray.length();
                        for (int i = 0; i < jsonarray_length; i++) {
                            JSONObject subarray = null;
                            try {
                                subarray = new_jsonarray.getJSONObject(i);
                                // Each element fills one row; Reason has no server field and gets
                                // an empty string, and HelpDeskReqID grows too although only its
                                // first entry is read.
                                HelpdeskReasonID.add(subarray.getString("HelpdeskReasonID").toString());
                                HelpDeskReqID.add(subarray.getString("HelpDeskReqID").toString());
                                Reason.add("");
                                Description.add(subarray.getString("Description").toString());
                                ImageName.add(subarray.getString("ImageName").toString());
                                Status.add(subarray.getString("Status").toString());
                                // RequestDate and RequestTime are shown as the server sends them,
                                // while replies sent from this screen carry locally formatted
                                // dates and times.
                                Date.add(subarray.getString("RequestDate").toString());
                                Time.add(subarray.getString("RequestTime").toString());
                                CreatedBy.add(subarray.getString("CreatedBy").toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.v("Date..", Date.toString());
                        Log.v("Time..", Time.toString());
                        number.clear();
                        // Every row, the seed included, is reset to sendstatus "false" and
                        // renumbered; the seed plus two responses gives number 1, 2, 3.
                        sendstatus.clear();

                        for (int i = 1; i <= HelpdeskReasonID.size(); i++) {
                            number.add(i);
                            sendstatus.add("false");
                        }
                        //cal the custom  array  adapter
                        HelpDeskDetailsAdapter helpdeskdetailsadpter = new HelpDeskDetailsAdapter(getApplicationContext(), HelpdeskReasonID, Reason, Description, ImageName, Status, Date, Time, number, CreatedBy, sendstatus, imagbitmap);
                        // pass a reference to the layout inflater to your adapter
                        helpdeskdetailsadpter.setinflater((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), getApplicationContext());
                        list.setAdapter(helpdeskdetailsadpter);
                        list.setSelection(helpdeskdetailsadpter.getCount() - 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a timeout or lost connection networkResponse is null, so reading its data
                // below throws and ends in the last catch, after hideProgressDialog has already
                // run.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                try {
                    hideProgressDialog();
                    NetworkResponse networkResponse = error.networkResponse;
                    String json_body = new String(error.networkResponse.data, "utf-8");
                    String json_string_error = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                    JSONObject jsonObject = new JSONObject(json_body);
                    Log.v("jsonObject", String.valueOf(jsonObject));
                    Log.v("jsonObject", json_string_error);
                } catch (JSONException e) {
                    Log.v("JSONException", String.valueOf(e));
                } catch (UnsupportedEncodingException e) {
                    Log.v("UnsupportedException", String.valueOf(e));
                } catch (Exception E) {
                    E.printStackTrace();
                }
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> jsonarray = new HashMap<String, String>();
                jsonarray.put("UserID", Util.CredentialId);
                jsonarray.put("SchoolID", "0");
                jsonarray.put("helpdeskReasonID", String.valueOf(Util.uHelpdeskReasonID));
                jsonarray.put("Description", "");
                jsonarray.put("ImageName", "");
                jsonarray.put("Command", "GETALLADMINRESPONSE_HELPDESK");
                jsonarray.put("helpdeskReqID", String.valueOf(Util.uHelpdeskRequestID));
                jsonarray.put("Status", "");
                jsonarray.put("Datetime", Util.datetime);
                Log.v("requestpar", String.valueOf(jsonarray));
                JSONObject jsonObject = new JSONObject(jsonarray);
                return jsonObject.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
}
