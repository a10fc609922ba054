/*
 * Shows the signed-in staff member's profile inside the navigation shell and lets them replace
 * their profile photo. On creation it checks connectivity and posts the user ID to the UserDetails
 * endpoint. The reply fills static Util fields, and only then is the details fragment attached;
 * two tab pairs then swap between a details fragment and a contact fragment, with flag1 recording
 * which one is shown. Photo replacement runs in a fixed order: the edit icon sets imageName and
 * starts the camera or gallery, onActivityResult shrinks or rotates the image and shows a confirm
 * dialog, confirming uploads the JPEG over FTP in FTPImage, and a successful upload calls
 * UserProfilePhoto. On a SUCCESS acknowledgement, UserProfilePhoto clears the cached Util data and
 * restarts from the splash screen. Most state is shared through static Util fields and lists,
 * which the logout, home and back paths also read or reset.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.soltarex.android.CISK.SchoolApp.app.AppController;
import com.soltarex.android.CISK.SchoolApp.utils.Const;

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
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jibble.simpleftp.SimpleFTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on NavigationActivity and places its own layout inside the inherited R.id.frame container
 * instead of calling setContentView itself.
 */
@SuppressLint("NewApi")
public class SatffProfile extends NavigationActivity {
    /**
     * Log tag for Log and VolleyLog output, taken from the class's simple name.
     */
    private String TAG = SatffProfile.class.getSimpleName();
    /**
     * Tag passed with every Volley request this class adds to the AppController queue; all three
     * request methods share it.
     */
    private String tag_json_obj = "staffprofile_string";
    private ProgressDialog pDialog;
    private AlertDialog alt_Dialog;
    int i = 2;
    /**
     * Records which fragment sits in R.id.fr2_id1: 0 before any, 1 for FUD (details) and 4 for FE
     * (contact). Each tab handler checks it first, so tapping the tab that is already shown
     * commits nothing; adding the same fragment instance a second time would throw
     * IllegalStateException.
     */
    private int flag1 = 0;
    ImageButton buttonFC;
    ImageButton buttonEm;
    TextView selectorFC, selectorGR;
    LinearLayout studentlinear, emergencylinear;
    TextView schoolcodetext, schoolcodevalue,name1;
    /**
     * Read once, when the class is initialised, from slot 0 of the Util FTP arrays. Because they
     * are static final, they keep those values even if MobileDetails later writes new entries into
     * the same arrays.
     */
    static final String FTP_HOST = Util.FTPServerName[0];
    static final String FTP_USER = Util.FTPUserName[0];
    static final String FTP_PASS = Util.FTPPassword[0];
    static final String FTP_DIR = Util.FTPURL[0];
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
     * capture from a gallery pick.
     */
    final int REQUEST_CAMERA = 100;
    final int SELECT_FILE = 200;

    /**
     * Target file for the camera capture, which the camera branch of onActivityResult reads back.
     * It is saved in onSaveInstanceState and restored in onCreate because the activity can be
     * recreated while the camera app is in front.
     */
    File dest;
    /**
     * One preview dialog, built in onCreate and reused for every picked or captured image; each
     * result replaces its button listeners with ones bound to that image.
     */
    Dialog confirmdialog;
    ImageView imgv;
    Button confirmimg, cancelimg;
    /**
     * Running rotation total in degrees: minus 90 for each left tap and plus 90 for each right
     * tap.
     */
    float angle = 0;
    TextView uploadimgtxt;
    ImageView leftrotate, rightrotate;
    /**
     * Base64 text of the raw pixel bytes of the current preview bitmap, rebuilt after every
     * rotation.
     */
    String imgString;
    ImageView editpic,fab;
    EditText name;
    EditText class1,email,mobile,dob,gender,division;
    EditText class1first,divisionfirst,dobfirst,genderfirst,statefirst;
    LinearLayout class1hint,class1hintfirst,divisionhint,divisionhintfirst,dobhint,dobhintfirst,emailhint,genderhint,genderhintfirst,mobilehint,namehint,statehintfirst,linearpro,linearprofirst;
    private CardView classCardView, mobileCardView,divisionCardView, genderCardView,dobCardView,nameCardView,emailCardView,divisionCardViewfirst, genderCardViewfirst,dobCardViewfirst,classCardViewfirst,stateCardViewfirst;
    /**
     * Base file name, without extension, for both the local JPEG and Util.userProfilePic. It is
     * empty until the edit icon is tapped, unless onCreate restored it.
     */
    String imageName ="";
    ImageView imageView;
    ImageView profilepic;
    String address,addressfirst,bolldgroup,city,cityfirst,country,countryfirst,email1,email1first,genderstring,maritalstatus,mobile1,mobile1first,pin,pinfirst,state1,state1first;

    public SatffProfile() {
    }

    /**
     * Created once per activity instance, so the tab handlers add and remove the same two objects
     * each time instead of building new ones.
     */
    final FragmentUserDetails1Staff FUD = new FragmentUserDetails1Staff();
    final FragmentContactDetailsStaff FE = new FragmentContactDetailsStaff();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture target and image name saved in onSaveInstanceState; without this, a
        // recreated activity would reach the camera branch of onActivityResult with dest still
        // null.
        if (savedInstanceState != null) {
            String destPath = savedInstanceState.getString("dest");
            if (destPath != null) {
                dest = new File(destPath);
            }
            imageName = savedInstanceState.getString("imageName", imageName);
        }
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The profile layout is inflated with no parent and then added to the frame that
        // super.onCreate made available, so every later findViewById here finds views from
        // staffprofilenew.
        FrameLayout contentView = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("RestrictedApi") View view = inflater.inflate(R.layout.staffprofilenew, null, false);

        contentView.addView(view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv_textLabel = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // Uses the shared toolbar name when one is set; otherwise falls back to a fixed title.
        if(Util.toolbarName==null)
        {
            tv_textLabel.setText("Staff Profile");
        }
        else {
            tv_textLabel.setText(Util.toolbarName);
        }
        final Typeface typeFace = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        tv_textLabel.setTypeface(typeFace);

        // Non-cancelable progress dialog that showProgressDialog and hideProgressDialog drive
        // around each network call.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // Error dialog whose OK button finishes the activity and then ends the whole process with
        // System.exit(0); on this screen it is shown only when no connection is found.
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        System.exit(0);

                    }
                });
        i = 2;
        imageView = (ImageView) findViewById(R.id.backdrop);
        // The backdrop takes the first cached bitmap, and only when the list exists and holds at
        // least one entry.
        if (Util.arrayimagenew != null && Util.arrayimagenew.size() > 0) {
            imageView.setImageBitmap(Util.arrayimagenew.get(0));
        }

        editpic=(ImageView)findViewById(R.id.editpic);
        fab = (ImageView) findViewById(R.id.editprofile);
        // Publishes this activity's edit button through a static Util field so that code outside
        // this class can reach it; onDestroy clears the field again.
        Util.viewprofilestaff = fab;
        // Builds the preview dialog once, without a title bar, and looks up its image, buttons and
        // rotate icons for onActivityResult to wire up.
        confirmdialog = new Dialog(this);
        confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmdialog.setContentView(R.layout.confirmimgdialog);
        imgv = (ImageView) confirmdialog.findViewById(R.id.imagev);
        confirmimg = (Button) confirmdialog.findViewById(R.id.btnSubmit);
        cancelimg = (Button) confirmdialog.findViewById(R.id.btnCancel);
        uploadimgtxt = (TextView) confirmdialog.findViewById(R.id.uploadimgtv);
        leftrotate = (ImageView) confirmdialog.findViewById(R.id.rotateleft);
        rightrotate = (ImageView) confirmdialog.findViewById(R.id.rotateright);
        rightrotate = (ImageView) confirmdialog.findViewById(R.id.rotateright);

        buttonFC = (ImageButton) findViewById(R.id.family_contact);
        buttonEm = (ImageButton) findViewById(R.id.emergency);
        selectorFC = (TextView) findViewById(R.id.selectorFC);
        selectorGR = (TextView) findViewById(R.id.selectorGR);
        studentlinear = (LinearLayout) findViewById(R.id.staffinfo);
        emergencylinear = (LinearLayout) findViewById(R.id.staffcontact);

        // check for Internet status
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        // UserDetails runs only when connected. Otherwise the error dialog appears, and its OK
        // button quits the app.
        if (cd.isConnectingToInternet()) {
            UserDetails();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        schoolcodetext = (TextView) findViewById(R.id.stuidtitle);
        schoolcodevalue = (TextView) findViewById(R.id.website);
        name1=(TextView)findViewById(R.id.name);
        Typeface typeface1 = Typeface.createFromAsset(this.getAssets(), "Questrial-Regular.ttf");
        schoolcodetext.setTypeface(typeface1);
        schoolcodevalue.setTypeface(typeface1);

        Typeface typefac = Typeface.createFromAsset(this.getAssets(), "Signika-Regular.ttf");
        name1.setTypeface(typefac);
        // Name and code are shown from Util.name and Util.strCode as they stand when onCreate
        // runs; UserDetails fills other Util fields and does not change these two.
        name1.setText(Util.name);
        schoolcodetext.setText("Staff Code:");
        Log.e("StafCode", "code " + Util.strCode);
        schoolcodevalue.setText(Util.strCode);
        // The details icon and its row (studentlinear) run identical steps: reset the shared edit
        // icon's background, show the details underline, hide the contact one, and swap FE for FUD
        // unless flag1 is already 1.
        buttonFC.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Util.viewprofilestaff.setBackgroundResource(R.drawable.pencil_circle);
                selectorFC.setVisibility(View.VISIBLE);
                selectorGR.setVisibility(View.GONE);
                final FragmentTransaction xfragmentTransaction = getFragmentManager().beginTransaction();

                // Prevents a second add of FUD when it is already shown. The transaction begun
                // above is simply left uncommitted in that case.
                if (flag1 != 1) {
                    xfragmentTransaction.add(R.id.fr2_id1, FUD);
                    xfragmentTransaction.remove(FE);
                    xfragmentTransaction.commit();
                    flag1 = 1;
                }

            }
        });

        studentlinear.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Util.viewprofilestaff.setBackgroundResource(R.drawable.pencil_circle);
                selectorFC.setVisibility(View.VISIBLE);
                selectorGR.setVisibility(View.GONE);
                final FragmentTransaction xfragmentTransaction = getFragmentManager().beginTransaction();

                if (flag1 != 1) {
                    xfragmentTransaction.add(R.id.fr2_id1, FUD);
                    xfragmentTransaction.remove(FE);
                    xfragmentTransaction.commit();
                    flag1 = 1;
                }
            }
        });

        // The contact icon and emergencylinear mirror the details handlers, with FE in place of
        // FUD and 4 as the flag value.
        buttonEm.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Util.viewprofilestaff.setBackgroundResource(R.drawable.pencil_circle);
                selectorFC.setVisibility(View.GONE);
                selectorGR.setVisibility(View.VISIBLE);
                final FragmentTransaction xfragmentTransaction = getFragmentManager().beginTransaction();

                if (flag1 != 4) {
                    xfragmentTransaction.add(R.id.fr2_id1, FE);
                    xfragmentTransaction.remove(FUD);
                    xfragmentTransaction.commit();
                    flag1 = 4;
                }
            }
        });
        emergencylinear.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Util.viewprofilestaff.setBackgroundResource(R.drawable.pencil_circle);
                selectorFC.setVisibility(View.GONE);
                selectorGR.setVisibility(View.VISIBLE);
                final FragmentTransaction xfragmentTransaction = getFragmentManager().beginTransaction();

                if (flag1 != 4) {
                    xfragmentTransaction.add(R.id.fr2_id1, FE);
                    xfragmentTransaction.remove(FUD);
                    xfragmentTransaction.commit();
                    flag1 = 4;
                }
            }
        });
        // Upload photo
        editpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image name is the user type prefix plus Util.sStaffCode; for example, STF
                // with staff code 1042 gives STF_1042. Util.sStaffCode is set by the UserDetails
                // reply, and user types other than STF or PRN leave imageName as it was.
                if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                    imageName = "STF_" + Util.sStaffCode;
                }
                else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {
                    imageName = "PRN_" + Util.sStaffCode;
                }

                // The click handler compares against these exact labels, so any change to a label
                // must also be made in the comparisons below.
                final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(SatffProfile.this);
                builder.setTitle("Add Photo!");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (items[item].equals("Take Photo")) {

                            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The photo goes to imageName.jpg at the root of external storage.
                            // FileProvider turns that path into a content URI that the camera app
                            // can write to, and the authority string must match the provider the
                            // app declares.
                            dest = Environment.getExternalStorageDirectory();
                            dest = new File(dest, imageName + ".jpg");
                            takePicture.putExtra(MediaStore.EXTRA_OUTPUT,
                                    FileProvider.getUriForFile(getApplicationContext(), "cisk.provider", dest));
                            startActivityForResult(takePicture, REQUEST_CAMERA);

                        } else if (items[item].equals("Choose from Library")) {
                            // Opens a chooser over the media store's external images; the chosen
                            // item comes back as a content Uri in the result intent's data.
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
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

    /**
     * Inflates the homeicon menu, which holds the logout and home actions handled below; returning
     * true makes it show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.homeicon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {
            // Logout starts the login screen with FLAG_ACTIVITY_CLEAR_TOP, so an existing login
            // activity in the task is brought forward and those above it are removed, and then
            // resets the session state.
            case R.id.action_logout:
                Intent intent = new Intent(SatffProfile.this, LoginScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                // Writes user ID 0, firstTime "yes" and empty credentials and user type to the
                // default preferences; commit writes synchronously, so the values are stored
                // before the activity finishes.
                Util.UserID = String.valueOf(0);
                Util.UserTypeConst = "";
                Util.bitmapimg = null;
                SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(SatffProfile.this);
                SharedPreferences.Editor preferenceEditor = preferenceManager.edit();
                preferenceEditor.putString("userId", Util.UserID);
                preferenceEditor.putString("firstTime", "yes");
                preferenceEditor.putString("username", "");
                preferenceEditor.putString("password", "");
                preferenceEditor.putString("usertype", Util.UserTypeConst);
                preferenceEditor.commit();
                finish();
                // Empties every shared per-account list and image cache so that the next login
                // starts with no data from this account.
                Util.uaResponcelist.clear();
                Util.uaSTUserId.clear();
                Util.uaUserID.clear();
                Util.uaUserName.clear();
                Util.uaUserTypeConst.clear();
                Util.uaClassName.clear();
                Util.uaDivisionName.clear();
                Util.uaDesignation.clear();
                Util.uaPath.clear();
                Util.uaAcademicYear.clear();
                Util.uaClassDivMappedID.clear();
                Util.uauserimages.clear();
                Util.uaPath.clear();
                Util.arrayimage.clear();
                Util.arrayimagenew.clear();
                Util.arrayimagenew1.clear();
                Util.bitmapimg = null;

                finish();
                Toast.makeText(getApplicationContext(), "Logout user!", Toast.LENGTH_LONG).show();
                Util.logoutflag = true;
                return true;
            // Chooses the dashboard from the first entry of Util.uaUserTypeConst. get(0) throws
            // IndexOutOfBoundsException if that list is empty, for example right after a logout
            // cleared it. STF and STUD go to CiskDashboard with both dashboard flags set, PRN goes
            // to DashBoard, and any other type does nothing but still reports the item as handled.
            case R.id.home_iocn:
                if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                    Util.cisk_dashbord=true;
                    Util.cisk_dashbord_profile=true;
                    Intent intent1 = new Intent(SatffProfile.this, CiskDashboard.class);
                    startActivity(intent1);
                    finish();
                } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
                    Util.cisk_dashbord=true;
                    Util.cisk_dashbord_profile=true;
                    Intent intent12 = new Intent(SatffProfile.this, CiskDashboard.class);
                    startActivity(intent12);
                    finish();
                } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
                    Intent intent3 = new Intent(SatffProfile.this, DashBoard.class);
                    startActivity(intent3);
                    finish();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only RESULT_OK results are processed, so a cancelled camera or gallery leaves the screen
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // dest.length() / 1024 is a long division done before the conversion to float, and
                // the second division is done in float. For example, 1,572,864 bytes gives 1536
                // and then 1.5; a file of 1,048,575 bytes gives 1023 and then about 0.999, which
                // stays under the threshold.
                float sizeexact = dest.length() / 1024;
                sizeexact = sizeexact / 1024;
                String s = Float.toString(sizeexact);
                Log.e("Size exact", "" + s);

                Bitmap bitmapsize = BitmapFactory.decodeFile(dest.getAbsolutePath());
                // Captures of 1 MB or more are passed through Util.getResizedBitmap with 800 and
                // written back over the same file as JPEG at quality 100, so the file uploaded
                // later is the reduced one.
                if ((sizeexact) >= 1) {
                    Bitmap getBitmapAccToHeightWidth = Util.getResizedBitmap(bitmapsize, 800);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    getBitmapAccToHeightWidth.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    byte[] byteArray = bytes.toByteArray();
                    try {
                        dest.createNewFile();
                        FileOutputStream fo = new FileOutputStream(dest);
                        fo.write(byteArray);
                        fo.close();
                        float sizeexact1 = dest.length() / 1024;
                        sizeexact1 = sizeexact1 / 1024;
                        s = Float.toString(sizeexact1);
                        Log.e("new Size exact", "" + s);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("final Size exact", "" + s);
                // The preview is decoded again from the file, so it shows exactly what FTPImage
                // will upload; Util.bitmapimg receives the same bitmap.
                Bitmap selectedImage = BitmapFactory.decodeFile(dest.getAbsolutePath());
                Util.bitmapimg = selectedImage;
                imgv.setImageBitmap(selectedImage);
                confirmdialog.show();
                // Listeners are attached on every result because the dialog is shared.
                // setOnClickListener replaces any earlier listener, so the confirm button always
                // acts on the newest image.
                confirmimg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // Util.userProfilePic is set before the upload starts so that
                            // UserProfilePhoto later reports the same name as the uploaded file.
                            Util.userProfilePic = imageName + ".jpg";
                            FTPImage task = new FTPImage(SatffProfile.this, confirmdialog, dest);
                            task.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The preview closes at once; FTPImage shows its own progress dialog and,
                        // when it finishes, dismisses this dialog only if it is still showing.
                        confirmdialog.dismiss();

                    }
                });

                cancelimg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        confirmdialog.cancel();
                    }
                });

            } else if (requestCode == SELECT_FILE) {
                Bitmap bm = null;
                if (data != null) {
                    // Queries the media store's DATA column for the picked Uri to get a file path.
                    // loadInBackground is called directly, so the query runs synchronously on this
                    // thread.
                    Uri selectedImage = data.getData();
                    String[] filePath = {MediaStore.Images.Media.DATA};

                    CursorLoader loader = new CursorLoader(getApplicationContext(), selectedImage, filePath, null, null, null);
                    Cursor cursor = loader.loadInBackground();
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    final String selectedImagePath = cursor.getString(column_index);
                    cursor.close();
                    Log.v("selectedImagePath", "" + selectedImagePath);

                    // If the path does not exist, createNewFile tries to make an empty file there,
                    // so the size check below reads 0 instead of failing.
                    File file = new File("" + selectedImagePath);
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    long fileSize = 0;
                    if (file.exists()) {

                        fileSize = file.length();
                        Log.e("File_length", "" + fileSize);
                    }
                    // 1,048,576 is 1024 × 1024 bytes. Larger picks get a toast and nothing else:
                    // no preview and no new listeners.
                    if ((fileSize) > 1048576) {
                        Toast.makeText(SatffProfile.this, "Please select image below 1MB..", Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            // Loads the full-size bitmap through the content resolver. On
                            // IOException, bm stays null.
                            bm = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                            Log.d(TAG, String.valueOf(bm));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Files over 1,048,576 bytes were turned away above, so this value reaches
                        // 1.0 only for a file of exactly 1,048,576 bytes (1024, then 1.0), which
                        // is then passed to Util.getResizedBitmap with 500.
                        float sizeexact = new File(selectedImagePath).length() / 1024;
                        sizeexact = sizeexact / 1024;

                        String s = Float.toString(sizeexact);
                        Log.e("Size exact", "" + s);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 8;
                        try {

                            if ((sizeexact) >= 1) {
                                Bitmap getBitmapAccToHeightWidth = Util.getResizedBitmap(bm, 500);
                                bm = getBitmapAccToHeightWidth;
                                Log.e("Siz eof image else", "" + getBitmapAccToHeightWidth.getByteCount());
                            }

                            // The rotate and confirm handlers below read Util.uprofil_pic_bitmap,
                            // so this is the bitmap they turn and upload.
                            Util.uprofil_pic_bitmap = bm;
                            Util.bitmapimg = bm;
                            imgv.setImageBitmap(Util.uprofil_pic_bitmap);
                            confirmdialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Image Not Found", Toast.LENGTH_SHORT).show();
                        }

                        // Each left tap replaces the preview and Util.uprofil_pic_bitmap with a
                        // copy turned 90 degrees counterclockwise, then rebuilds imgString from
                        // its pixels.
                        leftrotate.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                angle = angle - 90;
                                Bitmap bm2 = rotateImage(Util.uprofil_pic_bitmap, -90); // the shown bitmap turns 90 degrees a tap
                                imgv.setImageBitmap(bm2);
                                Util.uprofil_pic_bitmap = bm2;
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) imgv.getDrawable();
                                Bitmap bitmap = Util.uprofil_pic_bitmap;
                                // getByteCount is width × height × bytes per pixel; an ARGB_8888
                                // bitmap of 500 × 400 gives 800,000 bytes. The buffer is sized
                                // exactly to fit copyPixelsToBuffer.
                                int size = bitmap.getByteCount();
                                //create a byte array
                                ByteBuffer buffer = ByteBuffer.allocate(size);
                                //move all the bitmap's pixels to the byte array
                                bitmap.copyPixelsToBuffer(buffer);
                                byte[] data2 = buffer.array(); // bytes [] now has all the bitmaps pixel data
                                // Flag 0 is Base64.DEFAULT, which wraps the output with line
                                // breaks; the result is raw pixel data, not an encoded image file.
                                imgString = Base64.encodeToString(data2, 0);
                            }
                        });
                        // Same steps as the left rotate, turned 90 degrees clockwise; this handler
                        // also updates Util.bitmapimg.
                        rightrotate.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                angle = angle + 90;
                                Bitmap bm1 = rotateImage(Util.uprofil_pic_bitmap, 90);
                                imgv.setImageBitmap(bm1);
                                Util.uprofil_pic_bitmap = bm1;
                                Util.bitmapimg = bm1;
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) imgv.getDrawable();
                                Bitmap bitmap = Util.uprofil_pic_bitmap;
                                int size = bitmap.getByteCount();

                                //create a byte array
                                ByteBuffer buffer = ByteBuffer.allocate(size);
                                //move all the bitmap's pixels to the byte array
                                bitmap.copyPixelsToBuffer(buffer);
                                byte[] data2 = buffer.array(); // bytes [] now has all the bitmaps pixel data
                                //Encoding into Base64 string
                                imgString = Base64.encodeToString(data2, 0);

                            }
                        });

                        confirmimg.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // This local dest hides the field of the same name, so the field
                                // is not updated by a gallery upload and onSaveInstanceState still
                                // stores the last camera target.
                                File src = new File(selectedImagePath);
                                File dest = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), imageName + ".jpg");
                                try {
                                    // upload the bitmap as shown, with its rotation
                                    FileOutputStream out = new FileOutputStream(dest);
                                    // Writes the bitmap as currently shown, with any rotation, as
                                    // a quality-100 JPEG under the same imageName.jpg path the
                                    // camera uses. If the write fails, the exception is printed
                                    // and the upload still runs with whatever the file holds.
                                    Util.uprofil_pic_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    Util.userProfilePic = imageName + ".jpg";
                                    FTPImage task = new FTPImage(SatffProfile.this, confirmdialog, dest);
                                    task.execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                confirmdialog.dismiss();

                            }
                        });

                        cancelimg.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                confirmdialog.cancel();
                            }
                        });
                    }
                } else
                    Toast.makeText(this, "Something went wrong.Please try again.!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Maps the whole source file read-only and writes that region through the destination's
     * channel, starting at position 0 of the newly opened file. Closing each RandomAccessFile also
     * closes its channel.
     */
    private void copy(File src, File dst) throws IOException {
        dst.createNewFile();
        RandomAccessFile randomAccessFile = new RandomAccessFile(src, "rw");
        RandomAccessFile randomAccessFile1 = new RandomAccessFile(dst, "rw");
        FileChannel inChannel = randomAccessFile.getChannel();
        FileChannel outChannel = randomAccessFile1.getChannel();
        outChannel.write(inChannel.map(FileChannel.MapMode.READ_ONLY, 0, src.length()));
        randomAccessFile.close();
        randomAccessFile1.close();
    }

    /**
     * Rotation about the origin; createBitmap returns a new bitmap and leaves src unchanged. A
     * quarter turn swaps the dimensions, so 800 × 600 becomes 600 × 800, and filter true smooths
     * the resampled pixels.
     */
    private Bitmap rotateImage(Bitmap src, float degree) {

        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);

        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Shows the dialog only while the activity is not finishing and the dialog is not already up;
     * showing a dialog on a finishing activity can fail with a window-token error.
     */
    private void showProgressDialog() {
        if (!isFinishing() && pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Counterpart of showProgressDialog with the same guards, so a reply that arrives after
     * finish() or a second dismissal does nothing.
     */
    private void hideProgressDialog() {
        if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Posts {"UserID": Util.STID, "UserTypeConst": "STF"} and, on success, copies one staff record
     * into static Util fields and then attaches the details fragment. The progress dialog is shown
     * before the request is queued and hidden in both listeners.
     */
    private void UserDetails() {
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/StudentInfo/UserDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {
                    // The server returns the JSON as a quoted string, so the first and last
                    // characters (the quotes) are dropped. For example, "[{\"StaffCode\":\"7\"}]"
                    // with its outer quotes becomes [{\"StaffCode\":\"7\"}].
                    String response1 = response.substring(1, response.length() - 1);
                    if (response1.toString().equalsIgnoreCase("Invalide School Code")) {
                        Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else {
                        // The Java literal "\\\\" is the regex \\, which matches one backslash;
                        // removing them all turns \" back into plain quotes before parsing,
                        // leaving [{"StaffCode":"7"}].
                        String st = response1.toString().replaceAll("\\\\", "");
                        Log.v("Response staff", st);
                        JSONArray jsonArray = new JSONArray(st.toString());
                        final int count = jsonArray.length();
                        // Every element writes to the same Util fields, so with several elements
                        // the last one wins. A missing key throws JSONException partway through an
                        // element; fields read before it keep the new values and later ones keep
                        // their old values.
                        for (int i = 0; i < count; i++) {
                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Util.sStaffCode = jsonObject.getString("StaffCode");
                                Util.sSalutation = jsonObject.getString("Salutation");
                                Util.sStaffName = jsonObject.getString("StaffName");
                                Util.sMaritalStatus = jsonObject.getString("MaritalStatus");
                                Util.sPFIni = jsonObject.getString("PFIni");
                                Util.sPFLast = jsonObject.getString("PFLast");
                                Util.sPFAccNo = jsonObject.getString("PFAccNo");
                                Util.sBloodGroup = jsonObject.getString("BloodGroup");
                                Util.sStaffEmail = jsonObject.getString("StaffEmail");
                                Util.sStaffMobileNo = jsonObject.getString("StaffMobileNo");
                                Util.sHobbies = jsonObject.getString("Hobbies");
                                Util.sGender = jsonObject.getString("Gender");
                                Util.sGenderID = jsonObject.getString("GenderID");
                                Util.sBloodGroupID = jsonObject.getString("BloodGroupID");
                                Util.sSchoolcode = jsonObject.getString("Schoolcode");
                                Util.sSchoolEmail = jsonObject.getString("SchoolEmail");
                                Util.sUAN = jsonObject.getString("UAN");
                                Util.sEducationName = jsonObject.getString("EducationName");
                                Util.sPreAddress = jsonObject.getString("PreAddress");
                                Util.sPreStreet = jsonObject.getString("PreStreet");
                                Util.sPreArea = jsonObject.getString("PreArea");
                                Util.sPreNearestLandmark = jsonObject.getString("PreNearestLandmark");
                                Util.sPreCity = jsonObject.getString("PreCity");
                                Util.sPrePincode = jsonObject.getString("PrePincode");
                                Util.sPreDistrict = jsonObject.getString("PreDistrict");
                                Util.sPreState = jsonObject.getString("PreState");
                                Util.sPreCountry = jsonObject.getString("PreCountry");
                                Util.sAadhar = jsonObject.getString("Aadhar");
                                Util.sPassport = jsonObject.getString("PassportNo");
                                Util.sNationality = jsonObject.getString("Nationality");
                                Util.sNationalityID = jsonObject.getString("StaffNationalityID");
                                Util.sStaffDOB = jsonObject.getString("StaffDOB");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The details fragment is attached only after the Util fields are filled,
                        // and flag1 records it so the details tab will not add it again.
                        FragmentTransaction xfragmentTransaction = getFragmentManager().beginTransaction();
                        xfragmentTransaction.add(R.id.fr2_id1, FUD);
                        flag1 = 1;
                        xfragmentTransaction.commit();
                    }
                } catch (JSONException je) {
                    Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                    je.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());

                try {

                    hideProgressDialog();

                    NetworkResponse response = error.networkResponse;
                    // A null networkResponse means no HTTP reply arrived at all, for example a
                    // timeout or no connection, so the handler only shows a retry toast.
                    if (response == null) {
                        Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The error body is decoded twice, as UTF-8 and with the charset from the
                    // response headers, and both are logged; a body that is not a JSON object ends
                    // in the JSONException branch.
                    String jsonObject = new String(error.networkResponse.data, "utf-8");
                    String jsonError = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    Log.v("jsonObject", String.valueOf(new JSONObject(jsonObject)));
                    Log.v("jsonObject", jsonError);
                } catch (JSONException j) {
                    Log.v("JSONException", String.valueOf(j));
                } catch (UnsupportedEncodingException ue) {
                    Log.v("UnsupportedException", String.valueOf(ue));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The map becomes a JSON object. getBytes() uses the platform default charset,
                // which is UTF-8 on Android and matches the declared content type.
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("UserID", Util.STID);
                parameters.put("UserTypeConst", "STF");
                Log.v("requestpar", String.valueOf(parameters));
                return new JSONObject(parameters).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);

    }

    /**
     * Does not call super, so Back never simply pops this screen. It sets both dashboard flags and
     * opens the dashboard for the first user type entry; with any other type Back does nothing,
     * and an empty type list makes get(0) throw.
     */
    @Override
    public void onBackPressed() {

        Util.cisk_dashbord=true;
        Util.cisk_dashbord_profile=true;
        if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
            Intent intent1 = new Intent(this, CiskDashboard.class);
            startActivity(intent1);
            finish();
        } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
            Intent intent12 = new Intent(this, CiskDashboard.class);
            startActivity(intent12);
            finish();
        } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
            Intent intent3 = new Intent(this, DashBoard.class);
            startActivity(intent3);
            finish();
        }
    }

    /**
     * Uploads one file over FTP off the main thread, then on the main thread closes the dialogs
     * and, on success, calls UserProfilePhoto to register the new image name. Its result string is
     * "success" or "failed".
     */
    public class FTPImage extends AsyncTask<Void, Void, String> {

        /**
         * This field is named like the Dialog type; inside this class, Dialog.show() and
         * Dialog.dismiss() act on this ProgressDialog, while the field dialog holds the preview
         * passed in.
         */
        private ProgressDialog Dialog;
        Context context;
        Dialog dialog;
        File destinationF;

        /**
         * The progress dialog is built here, on the thread that creates the task, which in this
         * class is the main thread inside a click handler.
         */
        public FTPImage(Activity context, Dialog dialog, File dest) {
            this.context = context;
            this.dialog = dialog;
            this.destinationF = dest;
            Dialog = new ProgressDialog(this.context);
        }

        /**
         * Runs on the main thread before doInBackground; the dialog cannot be cancelled, so the
         * user cannot leave during the upload.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.setMessage("Image is loading from SD card. Do not close app or press back button");
            Dialog.setCancelable(false);
            Dialog.show();
        }

        /**
         * Connects on port 21 with the class's FTP constants, switches to binary so JPEG bytes are
         * sent unchanged, changes to FTP_DIR and stores the file. Only IOException is caught.
         */
        @Override
        protected String doInBackground(Void... params) {
            // Create a new SimpleFTP client and connect to the server
            SimpleFTP ftp = new SimpleFTP();
            try {

                ftp.connect(FTP_HOST, 21, FTP_USER, FTP_PASS);
                // Set binary mode.
                ftp.bin();
                // Change to a new working directory on the FTP server.
                ftp.cwd(FTP_DIR);
                // Upload the file.
                ftp.stor(destinationF);
                Log.e("FTP_Info", "FTP_HOST : " + FTP_HOST + " , FTP_USER : " + FTP_USER + " , FTP_DIR : " + FTP_DIR + "");
                // Quit from the FTP server.
                ftp.disconnect();
                return "success";
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    ftp.disconnect();
                } catch (IOException ignored) {
                }
                return "failed";
            }
        }

        /**
         * Runs on the main thread. Both dismissals are guarded by isShowing, because the click
         * handler has normally closed the preview already.
         */
        @Override
        protected void onPostExecute(String asyncType) {
            super.onPostExecute(asyncType);
            if (Dialog.isShowing()) {
                Dialog.dismiss();
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Util.cisk_dashbord_profile is set before the server is told about the new file name;
            // a "failed" result leaves the profile as it was.
            if (asyncType.equalsIgnoreCase("success")) {
                Util.cisk_dashbord_profile = true;
                UserProfilePhoto();
            } else if (asyncType.equalsIgnoreCase("failed")) {
                Toast.makeText(context, "Failed to upload..please try again.!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Pairs with the restore at the top of onCreate: saves the capture target path when there is
     * one, and always saves imageName.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (dest != null) {
            outState.putString("dest", dest.getAbsolutePath());
        }
        outState.putString("imageName", imageName);
    }

    /**
     * Clears the shared edit-button reference only if it still points at this instance's view, so
     * a newer SatffProfile that set its own is not wiped.
     */
    @Override
    protected void onDestroy() {
        if (Util.viewprofilestaff == fab) {
            Util.viewprofilestaff = null;
        }
        super.onDestroy();
    }

    /**
     * onResume, onStop, onStart and onRestart only call through to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Posts the user ID, Util.userProfilePic and the fixed STF/STAFF values so the server links
     * the uploaded file to this staff member, then reads an ACK from the reply.
     */
    private void UserProfilePhoto() {
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/StudentInfo/UserProfilePhoto", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        try {
                            // The reply is unwrapped the same way as in UserDetails: outer quotes
                            // dropped, then every backslash removed.
                            String response1 = response.substring(1, response.length() - 1);
                            if (response1.toString().equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            } else {
                                String st = response1.toString().replaceAll("\\\\", "");
                                Log.v("Response student", st);
                                JSONArray jsonArray = new JSONArray(st.toString());
                                final int count = jsonArray.length();
                                // ack keeps the value from the last element. An empty array leaves
                                // it null; "SUCCESS".equalsIgnoreCase(null) is false, so nothing
                                // further happens and no message is shown.
                                String ack = null;
                                for (int i = 0; i < count; i++) {
                                    try {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        ack = jsonObject.getString("ACK");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // On SUCCESS, every shared list and cached image is emptied and
                                // the app restarts at SplashScreen, which is how the new photo and
                                // profile data get loaded again; this activity finishes.
                                if ("SUCCESS".equalsIgnoreCase(ack)) {
                                    clearNavigationData();
                                    Toast.makeText(getApplicationContext(), "Profile Successfully updated..!!", Toast.LENGTH_LONG).show();

                                    Util.uaResponcelist.clear();
                                    Util.uaSTUserId.clear();
                                    Util.uaUserID.clear();
                                    Util.uaUserName.clear();
                                    Util.uaUserTypeConst.clear();
                                    Util.uaClassName.clear();
                                    Util.uaDivisionName.clear();
                                    Util.uaDesignation.clear();
                                    Util.uaPath.clear();
                                    Util.uaAcademicYear.clear();
                                    Util.uaClassDivMappedID.clear();
                                    Util.uauserimages.clear();
                                    Util.uaPath.clear();
                                    Util.arrayimage.clear();
                                    Util.arrayimagenew.clear();
                                    Util.arrayimagenew1.clear();
                                    Util.bitmapimg = null;
                                    clearNavigationData();
                                    Intent i = new Intent(getApplicationContext(), SplashScreen.class);
                                    startActivity(i);
                                    finish();
                                }
                            }
                        } catch (JSONException je) {
                            Toast.makeText(getApplicationContext(), "Please try again ", Toast.LENGTH_LONG).show();
                            je.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());

                        try {

                            hideProgressDialog();

                            NetworkResponse response = error.networkResponse;
                            String jsonObject = new String(error.networkResponse.data, "utf-8");
                            String jsonError = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                            Log.v("jsonObject", String.valueOf(new JSONObject(jsonObject)));
                            Log.v("jsonObject", jsonError);
                        } catch (JSONException j) {
                            Log.v("JSONException", String.valueOf(j));
                        } catch (UnsupportedEncodingException ue) {
                            Log.v("UnsupportedException", String.valueOf(ue));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        // ImageName carries the same imageName + ".jpg" as the file FTPImage
                        // stored.
                        Map<String, String> parameters = new HashMap<String, String>();
                        parameters.put("UserID", Util.STID);
                        parameters.put("ImageName", Util.userProfilePic);
                        parameters.put("UserType", "STF");
                        parameters.put("Command", "STAFF");

                        Log.v("requestpar", String.valueOf(parameters));
                        return new JSONObject(parameters).toString().getBytes();
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=utf-8";
                    }
                };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);

    }

    /**
     * Sends device details and, depending on the reply, either resets the session and opens the
     * login screen or rebuilds the shared account lists and FTP settings from it, then starts the
     * image downloads and calls UserProfilePhoto.
     */
    private void MobileDetails() {
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/MobileDetails/MobileDetails", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        try {
                            String response1 = response.substring(1, response.length() - 1);
                            if (response1.toString().equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            }
                            else if (response1.toString().equalsIgnoreCase("Mobile Details Insertion Failed.")){
                                Intent intent = new Intent(SatffProfile.this, LoginScreen.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                Util.UserID = String.valueOf(0);
                                Util.UserTypeConst = "";
                                Util.bitmapimg = null;
                                SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(SatffProfile.this);
                                SharedPreferences.Editor preferenceEditor = preferenceManager.edit();
                                preferenceEditor.putString("userId", Util.UserID);
                                preferenceEditor.putString("firstTime", "yes");
                                preferenceEditor.putString("username", "");
                                preferenceEditor.putString("password", "");
                                preferenceEditor.putString("usertype", Util.UserTypeConst);
                                preferenceEditor.commit();
                                finish();
                                Util.logoutflag = true;
                                finish();
                            }else {
                                // In this reply the cleaned text is a JSON object holding two
                                // arrays, MobileDetails and FTPDetails, not a bare array.
                                String st = response1.toString().replaceAll("\\\\", "");
                                Log.v("Response", st);
                                JSONObject jsonObject = new JSONObject(st.toString());
                                JSONArray jsonArray = jsonObject.getJSONArray("MobileDetails");
                                final int count = jsonArray.length();
                                ArrayList<String> rowitemtext1 = new ArrayList<>();
                                ArrayList<String> rowitemtext2 = new ArrayList<>();
                                ArrayList<String> rowitemtext3 = new ArrayList<>();
                                ArrayList<String> rowitemtext4 = new ArrayList<>();
                                ArrayList<String> rowitemtext5 = new ArrayList<>();
                                ArrayList<String> rowitemtext6 = new ArrayList<>();
                                ArrayList<String> rowitemtext7 = new ArrayList<>();
                                ArrayList<String> rowitemtext8 = new ArrayList<>();
                                ArrayList<String> rowitemtext9 = new ArrayList<>();
                                ArrayList<String> rowitemtext10 = new ArrayList<>();
                                ArrayList<String> rowitemtext11 = new ArrayList<>();
                                // The shared lists are emptied before they are refilled, so lists
                                // that are only cleared here, such as uauserimages, are left empty
                                // until the download loop adds to them.
                                Util.uaResponcelist.clear();
                                Util.uaSTUserId.clear();
                                Util.uaUserID.clear();
                                Util.uaUserName.clear();
                                Util.uaUserTypeConst.clear();
                                Util.uaClassName.clear();
                                Util.uaDivisionName.clear();
                                Util.uaDesignation.clear();
                                Util.uaPath.clear();
                                Util.uaAcademicYear.clear();
                                Util.uaClassDivMappedID.clear();
                                Util.uauserimages.clear();
                                Util.uaPath.clear();
                                Util.arrayimage.clear();
                                Util.arrayimagenew.clear();
                                Util.arrayimagenew1.clear();
                                Util.bitmapimg = null;

                                // Eleven parallel lists, one per field; element i of each list
                                // comes from row i. A row missing any key throws partway through
                                // and leaves those lists with different lengths.
                                for (int i = 0; i < count; i++) {
                                    try {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        rowitemtext1.add(jsonObject1.getString("ACK"));
                                        rowitemtext2.add(jsonObject1.getString("SUserId"));
                                        rowitemtext3.add(jsonObject1.getString("UserID"));
                                        rowitemtext4.add(jsonObject1.getString("UserName"));
                                        rowitemtext5.add(jsonObject1.getString("UserTypeConst"));
                                        rowitemtext6.add(jsonObject1.getString("ClassName"));
                                        rowitemtext7.add(jsonObject1.getString("DivisionName"));
                                        rowitemtext8.add(jsonObject1.getString("Designation"));
                                        rowitemtext9.add(jsonObject1.getString("Path"));
                                        rowitemtext10.add(jsonObject1.getString("AcademicYear"));
                                        rowitemtext11.add(jsonObject1.getString("ClassDivMappedID"));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Entry i1 goes into slot i1 of the four Util FTP arrays, so those
                                // arrays need at least as many slots as there are entries. The
                                // static FTP_ constants of this class keep their values from class
                                // initialisation.
                                JSONArray jsonArray1 = jsonObject.getJSONArray("FTPDetails");
                                final int array1 = jsonArray1.length();
                                for (int i1 = 0; i1 < array1; i1++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i1);
                                    Util.FTPServerName[i1] = jsonObject1.getString("ServerName");
                                    Util.FTPUserName[i1] = jsonObject1.getString("UserName");
                                    Util.FTPPassword[i1] = jsonObject1.getString("Password");
                                    Util.FTPURL[i1] = jsonObject1.getString("URL");
                                }
                                // The lists built above are copied into the shared Util lists in a
                                // single pass, after both arrays have been read.
                                Util.uaResponcelist.addAll(rowitemtext1);
                                Util.uaSTUserId.addAll(rowitemtext2);
                                Util.uaUserID.addAll(rowitemtext3);
                                Util.uaUserName.addAll(rowitemtext4);
                                Util.uaUserTypeConst.addAll(rowitemtext5);
                                Util.uaClassName.addAll(rowitemtext6);
                                Util.uaDivisionName.addAll(rowitemtext7);
                                Util.uaDesignation.addAll(rowitemtext8);
                                Util.uaPath.addAll(rowitemtext9);
                                Util.uaAcademicYear.addAll(rowitemtext10);
                                Util.uaClassDivMappedID.addAll(rowitemtext11);

                                // The thread only posts the loop to runOnUiThread, so the loop
                                // itself runs on the main thread.
                                Thread thread = new Thread() {
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            public void run() {

                                                try {
                                                    // Images are appended in the order of Util.uaPath,
                                                    // so uauserimages index k matches path k for as long
                                                    // as no entry fails.
                                                    for (int k = 0; k < Util.uaPath.size(); k++) {

                                                        URL url = null;
                                                        try {
                                                            url = new URL(Util.uaPath.get(k));
                                                        } catch (MalformedURLException e) {
                                                            e.printStackTrace();
                                                        }
                                                        //Initialize a new http URL connection
                                                        HttpURLConnection connection = null;
                                                        try {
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

                                                        Bitmap bm = BitmapFactory.decodeStream(input);
                                                        Util.uauserimages.add(bm);
                                                        Log.v("  Util.uauserimages", "added");
                                                    }
                                                } catch (NullPointerException e) {
                                                    showProgressDialog();
                                                }
                                            }
                                        });
                                    }
                                };
                                thread.start();
                                // Called right after the thread starts, without waiting for the
                                // downloads.
                                UserProfilePhoto();
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());

                        try {

                            hideProgressDialog();

                            NetworkResponse response = error.networkResponse;
                            String jsonObject = new String(error.networkResponse.data, "utf-8");
                            String jsonError = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                            Log.v("jsonObject", String.valueOf(new JSONObject(jsonObject)));
                            Log.v("jsonObject", jsonError);
                        } catch (JSONException j) {
                            Log.v("JSONException", String.valueOf(j));
                        } catch (UnsupportedEncodingException ue) {
                            Log.v("UnsupportedException", String.valueOf(ue));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        // Several entries are put with null values, and MobileNo is an empty
                        // string; the JSON text built from this map is logged before it is sent.
                        Map<String, String> parameters = new HashMap<String, String>();
                        parameters.put("UserID", Util.UserID);
                        parameters.put("MobileIMEI", Util.MobileIMEI);
                        parameters.put("MobileNo", "");
                        parameters.put("ApplicationType", "ANDROID");
                        parameters.put("MobileOSVersion", null);
                        parameters.put("MobileSDKVersion", null);
                        parameters.put("MobileAppVersion", null);
                        parameters.put("IP", Util.IPaddress);
                        parameters.put("NetworkType", Util.NetworkType);
                        parameters.put("UserName", null);
                        parameters.put("Password", null);
                        parameters.put("Command", "MOBILEDETAILS");

                        Log.v("requestpar", String.valueOf(parameters));
                        return new JSONObject(parameters).toString().getBytes();
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=utf-8";
                    }
                };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }



    /**
     * Drops the cached profile bitmap and empties the three shared image lists. UserProfilePhoto
     * calls it on SUCCESS before restarting at the splash screen.
     */
    private void clearNavigationData(){
        Util.bitmapimg = null;
        Util.arrayimage.clear();
        Util.arrayimagenew.clear();
        Util.arrayimagenew1.clear();
    }

}
