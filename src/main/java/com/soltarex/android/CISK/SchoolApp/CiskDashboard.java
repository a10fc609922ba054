/*
 * Builds a dashboard screen inside NavigationActivity's frame, fills its profile header from
 * static fields and lists in Util, and wires the tile icons to other screens according to the
 * first entry of Util.uaUserTypeConst. onCreate first queues GetMobileMenu, which fetches unread
 * counts for three badge views. With a connection, the header comes either from the first entries
 * of the ua* lists (when Util.cisk_dashbord is false) or from single-value Util fields, and the
 * first path can open a non-cancelable change-password dialog that posts ChangePassword. Both
 * Volley requests share one progress dialog and one queue tag. Logout and the back key each ask
 * for confirmation and then clear the shared Util state before leaving.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.soltarex.android.CISK.SchoolApp.app.AppController;
import com.soltarex.android.CISK.SchoolApp.utils.Const;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate looks up R.id.frame and R.id.toolbar right after super.onCreate, so the parent's
 * onCreate must already have set a content view that contains both.
 */
public class CiskDashboard extends NavigationActivity {
    /**
     * A single error dialog built in onCreate, whose message is set just before each show. Its OK
     * button finishes the activity and exits the process, so it is used only for the no-connection
     * cases.
     */
    private AlertDialog alt_Dialog;
    /**
     * Shared by GetMobileMenu and ChangePassword. It is created before GetMobileMenu is called,
     * because showProgressDialog does nothing while this field is still null.
     */
    private ProgressDialog pDialog;
    private String TAG = CiskDashboard.class.getSimpleName();
    /**
     * The tag passed with both requests to AppController's queue, so both requests carry the same
     * tag.
     */
    private String tag_json_obj = "CiskDashboard_string";
    /**
     * Created in onCreate for the first connection check and replaced by a fresh instance before
     * the change-password dialog opens.
     */
    ConnectionDetector cd;
    ImageView img_profile, img_circular,
            img_digital_diary, img_attendance, img_homework, img_perfomance,
            img_planner, img_fee_payment, img_transport, img_timetable,profileimg,img_ezcom_live;
    /**
     * layclassteacher is bound to R.id.layfirstno. It is hidden and shown together with layrollno
     * according to user type.
     */
    LinearLayout layfirst, laysecand, layrollno, layclassteacher;
    /**
     * Most of these views come in label and value pairs, such as txt_class and txt_class_name.
     * Each pair is hidden or shown together whenever its value is the text "null".
     */
    TextView txt_timetable, homeworkcount, digitaldirycount, circularcount, txt_profile, txt_circular, txt_digital_diary, txt_attendance, txt_homework, txt_perfomance, txt_planner, txt_fee_payment, txt_transport, txt_name, txt_stud_code, txt_stud_code_no, txt_classteacher, txt_stud_roll, txt_stud_roll_no, txt_class_teacher, txt_class, txt_division, txt_division_name, txt_class_name,txt_ezcom_live;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up before anything is inflated, so it must come from the layout the parent
        // activity set.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        // Requests full-screen mode for this activity's window, which hides the status bar while
        // the dashboard is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root and attachToRoot false, so the XML root's layout_ attributes
        // are not applied. addView then places the dashboard inside the navigation frame with the
        // frame's default layout params.
        View layLoad = inflater.inflate(R.layout.activity_cisk_dashboard, null, false);
        frameLayout.addView(layLoad);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title view lives inside the toolbar. Its text and font are set further down, after
        // the other views are bound.
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);

        txt_profile = (TextView) findViewById(R.id.txt_profile);
        txt_circular = (TextView) findViewById(R.id.txt_circular);
        txt_digital_diary = (TextView) findViewById(R.id.txt_digital_diary);
        txt_attendance = (TextView) findViewById(R.id.txt_attendance);
        txt_homework = (TextView) findViewById(R.id.txt_homework);
        txt_perfomance = (TextView) findViewById(R.id.txt_perfomance);
        txt_planner = (TextView) findViewById(R.id.txt_planner);
        txt_fee_payment = (TextView) findViewById(R.id.txt_fee_payment);
        txt_transport = (TextView) findViewById(R.id.txt_transport);
        txt_timetable = (TextView) findViewById(R.id.txt_timetable);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_stud_code_no = (TextView) findViewById(R.id.txt_stud_code_no);
        txt_stud_code = (TextView) findViewById(R.id.txt_stud_code);

        txt_class = (TextView) findViewById(R.id.txt_class);
        txt_class_name = (TextView) findViewById(R.id.txt_class_name);

        txt_division = (TextView) findViewById(R.id.txt_division);
        txt_division_name = (TextView) findViewById(R.id.txt_division_name);

        txt_class_teacher = (TextView) findViewById(R.id.txt_class_teacher);
        txt_classteacher = (TextView) findViewById(R.id.txt_classteacher);

        txt_stud_roll_no = (TextView) findViewById(R.id.txt_stud_roll_no);
        txt_stud_roll = (TextView) findViewById(R.id.txt_stud_roll);

        // The three badge views that GetMobileMenu's response fills. They are bound before the
        // request is queued, so a fast response finds them ready.
        circularcount = (TextView) findViewById(R.id.circularcount);
        homeworkcount = (TextView) findViewById(R.id.homeworkcount);
        digitaldirycount = (TextView) findViewById(R.id.digitaldiarycount);

        // Must exist before GetMobileMenu runs below, since that call shows it straight away.
        // Making it non-cancelable keeps the back key from dismissing it while a request is in
        // flight.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // the header (loadNavHeader) sets strUserID only later; the badges need it now
        if (!Util.uaUserID.isEmpty()) Util.strUserID = Util.uaUserID.get(0);
        // The request is asynchronous. Its body is built later from Util.UserTypeConst and
        // Util.strUserID, and its response only touches the badge views and the count fields in
        // Util.
        GetMobileMenu();
        profileimg = (ImageView) findViewById(R.id.profileimg);

        layfirst = (LinearLayout) findViewById(R.id.layfirst);
        laysecand = (LinearLayout) findViewById(R.id.laysecand);
        layrollno = (LinearLayout) findViewById(R.id.layrollno);
        layclassteacher = (LinearLayout) findViewById(R.id.layfirstno);

        img_profile = (ImageView) findViewById(R.id.img_profile);
        img_circular = (ImageView) findViewById(R.id.img_circular);
        img_digital_diary = (ImageView) findViewById(R.id.img_digital_diary);
        img_attendance = (ImageView) findViewById(R.id.img_attendance);
        img_homework = (ImageView) findViewById(R.id.img_homework);
        img_perfomance = (ImageView) findViewById(R.id.img_perfomance);
        img_planner = (ImageView) findViewById(R.id.img_planner);
        img_fee_payment = (ImageView) findViewById(R.id.img_fee_payment);
        img_transport = (ImageView) findViewById(R.id.img_transport);
        img_timetable = (ImageView) findViewById(R.id.img_timetable);

        // set font
        Typeface re = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
        textView.setText("Dashboard");
        txt_name.setTypeface(re);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        txt_stud_roll_no.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        txt_stud_roll.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        txt_classteacher.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        txt_class_teacher.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        txt_stud_code_no.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        txt_stud_code.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        txt_class.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        txt_class_name.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        txt_division.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        txt_division_name.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        txt_profile.setTypeface(Typeface.createFromAsset(getAssets(), "ebrima.ttf"));
        txt_circular.setTypeface(Typeface.createFromAsset(getAssets(), "ebrima.ttf"));
        txt_digital_diary.setTypeface(Typeface.createFromAsset(getAssets(), "ebrima.ttf"));
        txt_attendance.setTypeface(Typeface.createFromAsset(getAssets(), "ebrima.ttf"));
        txt_homework.setTypeface(Typeface.createFromAsset(getAssets(), "ebrima.ttf"));
        txt_perfomance.setTypeface(Typeface.createFromAsset(getAssets(), "ebrima.ttf"));
        txt_planner.setTypeface(Typeface.createFromAsset(getAssets(), "ebrima.ttf"));
        txt_fee_payment.setTypeface(Typeface.createFromAsset(getAssets(), "ebrima.ttf"));
        txt_transport.setTypeface(Typeface.createFromAsset(getAssets(), "ebrima.ttf"));
        txt_timetable.setTypeface(Typeface.createFromAsset(getAssets(), "ebrima.ttf"));


        // Built once here and reused. Only its message changes between the two places that show
        // it.
        alt_Dialog = new AlertDialog.Builder(CiskDashboard.this).create();

        // Touches outside the dialog do not dismiss it, so the user has to press OK, which ends
        // the process through finish() and System.exit(0).
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);

        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);
            }
        });
        // Without a connection, onCreate skips the whole header and listener setup and goes
        // straight to the error dialog at the end. GetMobileMenu has already been queued by then.
        cd = new ConnectionDetector(getApplicationContext());

        boolean isInternetPresent = cd.isConnectingToInternet();
        // check for Internet status
        if (isInternetPresent) {
            // When cisk_dashbord is false, the header is read from index 0 of the ua* lists. Only
            // uauserimages is checked for being non-empty, so every other list read here with
            // get(0) must also hold at least one entry, or get(0) throws
            // IndexOutOfBoundsException.
            if (Util.cisk_dashbord == false) {
                if (Util.uauserimages != null) {
                    if (!Util.uauserimages.isEmpty()) {

                        // Both network and memory caching are turned off, so the profile image is
                        // fetched from the server each time this screen is created. The same
                        // default drawable serves as placeholder and as error image.
                        Picasso.with(CiskDashboard.this)
                                .load(Util.uaPath.get(0))
                                .networkPolicy(NetworkPolicy.NO_CACHE).
                                memoryPolicy(MemoryPolicy.NO_CACHE).
                                error(R.drawable.bdefault_img)
                                .placeholder(R.drawable.bdefault_img)
                                .into(profileimg);

                        Log.e("Image ", "Img " + Util.uaPath.get(0));
                        txt_name.setText(Util.uaUserName.get(0));
                        // strCode is set from the same list in both header branches, and the code
                        // label shows it for every user type.
                        Util.strCode = Util.uaCoad.get(0);

                        // The server sends missing values as the text "null", not as Java null, so
                        // every check here compares strings. For example, if uaCoad.get(0) is
                        // "null", the code label and its value are hidden and the user-type block
                        // is skipped, so the roll and class-teacher views keep their layout
                        // defaults.
                        if (Util.uaCoad.get(0).equalsIgnoreCase("null")) {
                            txt_stud_code.setVisibility(View.GONE);
                            txt_stud_code_no.setVisibility(View.GONE);
                        } else {
                            txt_stud_code.setVisibility(View.VISIBLE);
                            txt_stud_code_no.setVisibility(View.VISIBLE);
                            //check condition of user type based on UA response
                            if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                                txt_stud_code.setText("Staff Code : ");
                                txt_stud_code_no.setText(Util.strCode);
                                layfirst.setVisibility(View.GONE);
                                laysecand.setVisibility(View.GONE);
                                layrollno.setVisibility(View.GONE);
                                layclassteacher.setVisibility(View.GONE);
                                txt_class_teacher.setVisibility(View.GONE);
                                txt_classteacher.setVisibility(View.GONE);
                                txt_stud_roll_no.setVisibility(View.GONE);
                                txt_stud_roll.setVisibility(View.GONE);
                            } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
                                layfirst.setVisibility(View.GONE);
                                laysecand.setVisibility(View.GONE);
                                layrollno.setVisibility(View.GONE);
                                layclassteacher.setVisibility(View.GONE);
                                txt_class_teacher.setVisibility(View.GONE);
                                txt_classteacher.setVisibility(View.GONE);
                                txt_stud_roll_no.setVisibility(View.GONE);
                                txt_stud_roll.setVisibility(View.GONE);
                                txt_stud_code.setText("Principal Code : ");
                                txt_stud_code_no.setText(Util.strCode);
                            } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
                                //If student then it is visible
                                layfirst.setVisibility(View.VISIBLE);
                                laysecand.setVisibility(View.VISIBLE);
                                layrollno.setVisibility(View.VISIBLE);
                                layclassteacher.setVisibility(View.VISIBLE);
                                txt_class_teacher.setVisibility(View.VISIBLE);
                                txt_classteacher.setVisibility(View.VISIBLE);
                                txt_stud_roll_no.setVisibility(View.VISIBLE);
                                txt_stud_roll.setVisibility(View.VISIBLE);
                                txt_stud_code.setText("Student Code : ");
                                txt_stud_code_no.setText(Util.strCode);

                                // For example, a student with roll "12" shows "12" next to the
                                // roll label. A roll of "null" hides both roll views, even though
                                // they were made visible just above.
                                if (Util.uaRollno.get(0).equalsIgnoreCase("null")) {
                                    txt_stud_roll.setVisibility(View.GONE);
                                    txt_stud_roll_no.setVisibility(View.GONE);
                                } else {
                                    txt_stud_roll.setVisibility(View.VISIBLE);
                                    txt_stud_roll_no.setVisibility(View.VISIBLE);
                                    // roll number dynamic
                                    txt_stud_roll_no.setText(Util.uaRollno.get(0));
                                }
                                if (Util.uaClassTeacherName.get(0).equalsIgnoreCase("null")) {
                                    txt_classteacher.setVisibility(View.GONE);
                                    txt_class_teacher.setVisibility(View.GONE);
                                } else {
                                    txt_classteacher.setVisibility(View.VISIBLE);
                                    txt_class_teacher.setVisibility(View.VISIBLE);
                                    txt_class_teacher.setText(Util.uaClassTeacherName.get(0));
                                }
                            }
                        }
                        // This check and the division check below sit outside the code check, so
                        // they run for every user type and every code value.
                        if (Util.uaClassName.get(0).equalsIgnoreCase("null")) {
                            txt_class.setVisibility(View.GONE);
                            txt_class_name.setVisibility(View.GONE);
                        } else {
                            txt_class.setVisibility(View.VISIBLE);
                            txt_class_name.setVisibility(View.VISIBLE);
                            // class dynamic
                            txt_class_name.setText(Util.uaClassName.get(0));
                        }
                        if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")) {
                            txt_division_name.setVisibility(View.GONE);
                            txt_division.setVisibility(View.GONE);
                        } else {
                            txt_division_name.setVisibility(View.VISIBLE);
                            txt_division.setVisibility(View.VISIBLE);
                            //division dynamic
                            txt_division_name.setText(Util.uaDivisionName.get(0));
                        }
                        // password not changed yet: ask the user to change it
                        if (!Util.uaChangepassword.get(0).equalsIgnoreCase("false")) {
                        } else {
                            // Reached only when uaChangepassword.get(0) equals "false", ignoring
                            // case; any other value takes the empty branch above. The connection
                            // is checked again here, and without one the error dialog that exits
                            // the app is shown instead of the form.
                            cd = new ConnectionDetector(getApplicationContext());

                            isInternetPresent = cd.isConnectingToInternet();
                            // check for Internet status
                            if (isInternetPresent) {
                                final Dialog dialog = new Dialog(CiskDashboard.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.changepassforforgot_dailog);
                                // The dialog is sized from the screen's pixel size. For example,
                                // on a 1080x1920 display it is 972 pixels wide and 1536 pixels
                                // tall, after the fractional parts are truncated.
                                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.80);
                                dialog.getWindow().setLayout(width, height);
                                dialog.show();

                                TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
                                titledialog.setText("Change Password");
                                titledialog.setTypeface(Typeface.createFromAsset(
                                        getApplicationContext().getAssets(), "Questrial-Regular.ttf"));

                                // Logs Util.name, while the name shown in the dialog comes from
                                // Util.ChangePasswordName.
                                Log.e("User Name", "" + Util.name);

                                //for set name
                                final TextView txtuser = (TextView) dialog.findViewById(R.id.txtUsername);
                                txtuser.setTypeface(Typeface.createFromAsset(
                                        getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                                txtuser.setText(Util.ChangePasswordName);


                                ImageView btnCancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                // With the cancel icon gone and the dialog set as not cancelable,
                                // the user cannot close it from the dialog itself. ChangePassword
                                // dismisses it when the server answers UPDATED.
                                btnCancel.setVisibility(View.GONE);
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                Button btnsubmitfor = (Button) dialog.findViewById(R.id.btnsubmitfor);
                                final EditText edtoldpass = (EditText) dialog.findViewById(R.id.edtoldpass);
                                final TextInputLayout txtoldpass = (TextInputLayout) dialog.findViewById(R.id.input_layout_oldpass);
                                // edtusername holds the new password, and txtnewpass is its input
                                // layout; the submit handler treats it that way.
                                final EditText edtusername = (EditText) dialog.findViewById(R.id.edtusername);
                                final TextInputLayout txtnewpass = (TextInputLayout) dialog.findViewById(R.id.input_layout_username);
                                final EditText edtconpass = (EditText) dialog.findViewById(R.id.edtconpass);
                                final TextInputLayout txtconpass = (TextInputLayout) dialog.findViewById(R.id.input_layout_conpass);

                                btnsubmitfor.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // All three inputs are trimmed, so a field of only spaces
                                        // counts as empty. For example, old "a", new "b" and an
                                        // empty confirm field set only the confirm error, and no
                                        // request is sent.
                                        final String strOldpass = edtoldpass.getText().toString().trim();
                                        final String strUsername = edtusername.getText().toString().trim();
                                        final String strConpass = edtconpass.getText().toString().trim();
                                        if (strOldpass.length() == 0 && strUsername.length() == 0 && strConpass.length() == 0) {
                                            txtoldpass.setError("Enter Old password");
                                            txtnewpass.setError("Enter New password");
                                            txtconpass.setError("Enter confirm password");
                                        } else if (strOldpass.length() == 0) {
                                            txtoldpass.setError("Enter Old Password");
                                        } else if (strUsername.length() == 0) {
                                            txtnewpass.setError("Enter New password");
                                        } else if (strConpass.length() == 0) {
                                            txtconpass.setError("Enter confirm password");
                                        } else if (strUsername.equals(strConpass)) {
                                            // Stored in static Util fields because
                                            // ChangePassword's getBody reads them later, when
                                            // Volley builds the request body.
                                            Util.uOldPassword = strOldpass;
                                            Util.uNewPassword = strUsername;
                                            Util.uConfirmPassword = strConpass;
                                            ChangePassword(dialog);
                                            // The errors are cleared right after the request is
                                            // queued. The reply arrives later and only then
                                            // dismisses the dialog or shows a toast.
                                            txtoldpass.setError(null);
                                            txtnewpass.setError(null);
                                            txtconpass.setError(null);
                                        } else {
                                            Toast.makeText(getApplicationContext(), "New password and confirm password should be same", Toast.LENGTH_LONG).show();
                                        }
                                        // These touch listeners are attached on each submit click,
                                        // and each call replaces the field's earlier listener.
                                        // Touching a field clears only that field's error.
                                        // Returning false lets the EditText still handle the
                                        // touch, so focus and cursor placement work as usual.
                                        edtoldpass.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                txtoldpass.setError(null);
                                                return false;
                                            }
                                        });
                                        edtusername.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                txtnewpass.setError(null);
                                                return false;
                                            }
                                        });
                                        edtconpass.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                txtconpass.setError(null);
                                                return false;
                                            }
                                        });
                                    }
                                });
                            } else {
                                // The user was not asked to change the password here, and the only
                                // way forward is the error dialog's OK, which exits.
                                alt_Dialog.setMessage("Internet Connection not Available..");
                                alt_Dialog.show();
                            }
                        }
                    }
                }
            } else {
                // Whichever way Util.cisk_dashbord_profile is set, the image comes from
                // arrayimagenew.get(0) through Glide with its default caching. This differs from
                // the no-cache Picasso load in the other branch.
                if (Util.cisk_dashbord_profile) {

                    Glide.with(getApplicationContext())
                            .load(Util.arrayimagenew.get(0))
                            .into(profileimg);
                } else {
                    Glide.with(getApplicationContext())
                            .load(Util.arrayimagenew.get(0))
                            .into(profileimg);
                }

                // This branch reads the name from Util.name and the user type from the single
                // field Util.UserTypeConst rather than from the ua* lists. Its code labels have no
                // trailing " : ".
                txt_name.setText(Util.name);
                Util.strCode = Util.uaCoad.get(0);
                if (Util.uaCoad.get(0).equalsIgnoreCase("null")) {
                    txt_stud_code.setVisibility(View.GONE);
                    txt_stud_code_no.setVisibility(View.GONE);
                } else {
                    txt_stud_code.setVisibility(View.VISIBLE);
                    txt_stud_code_no.setVisibility(View.VISIBLE);
                    //check condition of user type based on UA response
                    if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                        layfirst.setVisibility(View.GONE);
                        laysecand.setVisibility(View.GONE);
                        txt_stud_code.setText("Staff Code");
                        txt_stud_code_no.setText(Util.strCode);
                        layrollno.setVisibility(View.GONE);
                        layclassteacher.setVisibility(View.GONE);
                        txt_class_teacher.setVisibility(View.GONE);
                        txt_classteacher.setVisibility(View.GONE);
                        txt_stud_roll_no.setVisibility(View.GONE);
                        txt_stud_roll.setVisibility(View.GONE);

                    } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {
                        layfirst.setVisibility(View.GONE);
                        laysecand.setVisibility(View.GONE);
                        txt_stud_code.setText("Principal Code");
                        txt_stud_code_no.setText(Util.strCode);

                        layrollno.setVisibility(View.GONE);
                        layclassteacher.setVisibility(View.GONE);
                        txt_class_teacher.setVisibility(View.GONE);
                        txt_classteacher.setVisibility(View.GONE);
                        txt_stud_roll_no.setVisibility(View.GONE);
                        txt_stud_roll.setVisibility(View.GONE);

                    } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                        //If student then it is visible
                        layfirst.setVisibility(View.VISIBLE);
                        laysecand.setVisibility(View.VISIBLE);
                        txt_stud_code.setText("Student Code");
                        txt_stud_code_no.setText(Util.strCode);


                        layrollno.setVisibility(View.VISIBLE);
                        layclassteacher.setVisibility(View.VISIBLE);
                        txt_class_teacher.setVisibility(View.VISIBLE);
                        txt_classteacher.setVisibility(View.VISIBLE);
                        txt_stud_roll_no.setVisibility(View.VISIBLE);
                        txt_stud_roll.setVisibility(View.VISIBLE);
                        // Here the roll number is tested against Java null, not the text "null".
                        // The class-teacher name is hidden when it is null, empty or "null".
                        if (Util.strRollNo != null) {
                            txt_stud_roll.setVisibility(View.VISIBLE);
                            txt_stud_roll_no.setVisibility(View.VISIBLE);
                            txt_stud_roll_no.setText(Util.strRollNo);
                        } else {
                            txt_stud_roll.setVisibility(View.GONE);
                            txt_stud_roll_no.setVisibility(View.GONE);
                        }
                        Log.e("Name of ClaasTeacher", "" + Util.strClassTeacherN);

                        if (Util.strClassTeacherN == null || Util.strClassTeacherN.isEmpty() || Util.strClassTeacherN.equalsIgnoreCase("null")) {
                            txt_classteacher.setVisibility(View.GONE);
                            txt_class_teacher.setVisibility(View.GONE);
                        } else {
                            txt_classteacher.setVisibility(View.VISIBLE);
                            txt_class_teacher.setVisibility(View.VISIBLE);
                            txt_class_teacher.setText(Util.strClassTeacherN);
                        }
                    }
                }
                // The class and division still come from index 0 of the ua* lists in this branch,
                // so those lists must be non-empty here too.
                if (Util.uaClassName.get(0).equalsIgnoreCase("null")) {
                    txt_class.setVisibility(View.GONE);
                    txt_class_name.setVisibility(View.GONE);
                } else {
                    txt_class.setVisibility(View.VISIBLE);
                    txt_class_name.setVisibility(View.VISIBLE);
                    //class dynamic
                    txt_class_name.setText(Util.uaClassName.get(0));
                }
                if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")) {
                    txt_division_name.setVisibility(View.GONE);
                    txt_division.setVisibility(View.GONE);
                } else {
                    txt_division_name.setVisibility(View.VISIBLE);
                    txt_division.setVisibility(View.VISIBLE);
                    //division dynamic
                    txt_division_name.setText(Util.uaDivisionName.get(0));
                }
            }
            // bind menu actions by user type, otherwise go back to the splash screen
            if (Util.uaUserTypeConst != null) {
                // Only STUD and STF bind any tile listeners. For PRN or any other first entry, the
                // tiles stay without listeners and taps do nothing. A null or empty list sends the
                // user back to SplashScreen.
                if (!Util.uaUserTypeConst.isEmpty()) {
                    //if user is student
                    if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
                        // Each tile that opens a screen first sets Util.toolbarName and then calls
                        // finish(). This removes the dashboard from the back stack, so the target
                        // screen has to start it again to return here.
                        img_profile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toolbarName = null;
                                startActivity(new Intent(CiskDashboard.this, StudentProfile.class));
                                finish();
                            }
                        });
                        img_circular.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toolbarName = null;
                                startActivity(new Intent(CiskDashboard.this, PrincipalDesk.class));
                                finish();
                            }
                        });
                        img_digital_diary.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toolbarName = null;
                                startActivity(new Intent(CiskDashboard.this, DigitalDairyStudent.class));
                                finish();
                            }
                        });
                        img_attendance.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toolbarName = null;
                                startActivity(new Intent(CiskDashboard.this, StudentViewAttendance.class));
                                finish();
                            }
                        });
                        img_homework.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toolbarName = null;
                                startActivity(new Intent(CiskDashboard.this, HomeworkStudent.class));
                                finish();
                            }
                        });
                        img_perfomance.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toolbarName = null;
                                // Performance has no screen for either user type, so the tap only
                                // shows a toast.
                                Toast.makeText(getApplicationContext(), "This service available for you soon", Toast.LENGTH_SHORT).show();
                            }
                        });
                        img_planner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toolbarName = null;
                                startActivity(new Intent(CiskDashboard.this, Calendar.class));
                                finish();
                            }
                        });

                        // Fee and transport open the same FeePayment screen. The only difference
                        // between the two taps is the Util.toolbarName value set before launch:
                        // "Fee Payment" or "Transportation Payment".
                        img_fee_payment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toolbarName = "Fee Payment";
                                startActivity(new Intent(getApplicationContext(), FeePayment.class));
                                finish();
                            }
                        });
                        img_transport.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toolbarName = "Transportation Payment";
                                startActivity(new Intent(getApplicationContext(), FeePayment.class));
                                finish();
                            }
                        });

                        // Students and staff both open TimeTables from this tile.
                        img_timetable.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Util.toolbarName = null;
                                startActivity(new Intent(CiskDashboard.this, TimeTables.class));
                                finish();
                            }
                        });
                    } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                        // Staff get their own profile, diary, attendance and homework screens. The
                        // circular, planner and timetable tiles open the same screens as for
                        // students.
                        img_profile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toolbarName = null;
                                startActivity(new Intent(CiskDashboard.this, SatffProfile.class));
                                finish();
                            }
                        });
                        img_circular.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toolbarName = null;
                                startActivity(new Intent(CiskDashboard.this, PrincipalDesk.class));
                                finish();
                            }
                        });
                        img_digital_diary.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toolbarName = null;
                                startActivity(new Intent(CiskDashboard.this, DigitalDiaryStaff.class));
                                finish();
                            }
                        });
                        img_attendance.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toolbarName = null;
                                startActivity(new Intent(CiskDashboard.this, MarkAttendence.class));
                                finish();
                            }
                        });
                        img_homework.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toolbarName = null;
                                startActivity(new Intent(CiskDashboard.this, HomeworkStaff.class));
                                finish();
                            }
                        });
                        img_perfomance.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toolbarName = null;
                                Toast.makeText(getApplicationContext(), "This service available for you soon.", Toast.LENGTH_SHORT).show();
                            }
                        });
                        img_planner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toolbarName = null;
                                startActivity(new Intent(CiskDashboard.this, Calendar.class));
                                finish();
                            }
                        });

                        // Staff cannot open the fee and transport tiles. Both only show a toast
                        // and leave the dashboard open.
                        img_fee_payment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toolbarName = null;
                                Toast.makeText(getApplicationContext(), "This service is not available for Staff", Toast.LENGTH_SHORT).show();
                            }
                        });
                        img_transport.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toolbarName = null;
                                Toast.makeText(getApplicationContext(), "This service is not available for Staff", Toast.LENGTH_SHORT).show();
                            }
                        });
                        //time table
                        img_timetable.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Util.toolbarName = null;
                                startActivity(new Intent(CiskDashboard.this, TimeTables.class));
                                finish();
                            }
                        });
                    }

                } else {
                    // An empty user-type list means no login data is present, so the user is sent
                    // to SplashScreen and the dashboard closes.
                    startActivity(new Intent(CiskDashboard.this, SplashScreen.class));
                    finish();
                }
            } else {
                startActivity(new Intent(CiskDashboard.this, SplashScreen.class));
                finish();
            }
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // R.menu.ciskicon must contain the action_logout item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.ciskicon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_logout) {
            // The logout confirmation reuses the logout_permission layout that onBackPressed also
            // uses; only the title text differs.
            final Dialog fbDialogue = new Dialog(this);
            fbDialogue.setContentView(R.layout.logout_permission);
            fbDialogue.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            fbDialogue.show();
            // Called after show() but still applies, so the back key cannot dismiss the dialog and
            // only its two buttons close it.
            fbDialogue.setCancelable(false);

            TextView txtOldPasswordtitle = (TextView) fbDialogue.findViewById(R.id.txtOldPasswordtitle);
            txtOldPasswordtitle.setText("Logout ?");
            Button btnOK = (Button) fbDialogue.findViewById(R.id.btnOK);
            Button btnCancel = (Button) fbDialogue.findViewById(R.id.btnCancel);

            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(View v) {
                    // With FLAG_ACTIVITY_CLEAR_TOP, an existing LoginScreen in the task is brought
                    // forward and the activities above it are removed. Otherwise a new LoginScreen
                    // is started.
                    Intent i = new Intent(CiskDashboard.this, LoginScreen.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    Util.UserID = String.valueOf(0);
                    Util.UserTypeConst = "";
                    Util.bitmapimg = null;
                    // Resets the stored login: userId becomes "0", firstTime becomes "yes", and
                    // the username, password and user type become empty strings. commit() writes
                    // these synchronously before the handler goes on.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CiskDashboard.this);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("userId", Util.UserID);
                    editor.putString("firstTime", "yes");
                    editor.putString("username", "");
                    editor.putString("password", "");
                    editor.putString("usertype", Util.UserTypeConst);
                    editor.commit();
                    finish();
                    // finish() only schedules the activity's end, so the rest of this handler
                    // still runs. The static lists are emptied in place, so any other code holding
                    // these same list objects sees them empty.
                    Util.uaResponcelist.clear();
                    Util.uaSTUserId.clear();
                    Util.uaUserID.clear();
                    Util.uaUserName.clear();
                    Util.dcount = null;
                    Util.pcount = null;
                    Util.acount = null;
                    Util.strUserID = null;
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
                    Toast.makeText(getApplicationContext(), "Logout successfully..!!!", Toast.LENGTH_LONG).show();
                    // Set last, after the shared state is cleared; other screens can read it to
                    // tell that a logout happened.
                    Util.logoutflag = true;
                    fbDialogue.dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fbDialogue.cancel();
                }
            });

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is never called, so the back key never leaves the dashboard
        // directly. It only opens this exit confirmation.
        final Dialog fbDialogue = new Dialog(CiskDashboard.this);
        fbDialogue.setContentView(R.layout.logout_permission);
        fbDialogue.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fbDialogue.show();
        fbDialogue.setCancelable(false);

        TextView txtOldPasswordtitle = (TextView) fbDialogue.findViewById(R.id.txtOldPasswordtitle);
        txtOldPasswordtitle.setText("Exit Application");
        Button btnOK = (Button) fbDialogue.findViewById(R.id.btnOK);
        Button btnCancel = (Button) fbDialogue.findViewById(R.id.btnCancel);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                // Clears the same shared counts and lists as logout, but leaves SharedPreferences
                // alone, so the stored user ID, credentials and user type survive an exit.
                Util.dcount = null;
                Util.pcount = null;
                Util.acount = null;
                Util.strUserID = null;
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
                // finishAffinity() finishes this activity and the activities below it in the task
                // that share its affinity. That needs API 16, which is why the method carries the
                // annotations above.
                finishAffinity();
                fbDialogue.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fbDialogue.cancel();
            }
        });
    }

    /**
     * This and the following lifecycle overrides only call through to the parent activity and add
     * no behavior.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Skipped while the activity is finishing, because showing a dialog on a window that is going
     * away can fail. The isShowing check makes repeated calls harmless.
     */
    private void showProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null) {
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            }
        }
    }

    /**
     * Has the same finishing guard as showProgressDialog. If the activity is already finishing,
     * the dialog is left for the window to take down.
     */
    private void hideProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }
    }

    /**
     * Posts a JSON body to the GetMobileMenu endpoint and fills the badge counts from the reply.
     * The progress dialog is hidden in both the success and the error listener.
     */
    private void GetMobileMenu() {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/MobileDetails/GetMobileMenu", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {
                    // The reply is a JSON document wrapped as a quoted string. Dropping the first
                    // and last characters removes the outer quotes, and removing every backslash
                    // unescapes the inner quotes. For example, "{\"NotificationCount\":[...]}"
                    // becomes {"NotificationCount":[...]}. Any backslash inside a value is removed
                    // as well.
                    String substring = response.substring(1, response.length() - 1);
                    // The server signals an empty menu with this exact text instead of JSON. The
                    // comparison ignores case, and in that case the badges are left as they are.
                    if (substring.toString().equalsIgnoreCase("No Menu List Avaliable")) {
                        Toast.makeText(getApplicationContext(), "No Menu List Available", Toast.LENGTH_LONG).show();
                    }
                    //otherwise dynamic data
                    else {
                        // removing \ from string
                        String res_res = substring.toString().replaceAll("\\\\", "");
                        Log.v("Response", res_res);
                        JSONObject jsonObject = new JSONObject(res_res.toString());
                        JSONArray jsonMainNode = jsonObject.getJSONArray("NotificationCount");
                        int lengthJsonArr = jsonMainNode.length();
                        // The counts are reset first, and the loop overwrites them for each
                        // element, so the last array element wins. An empty array leaves all three
                        // null, and the badges keep whatever visibility they already had.
                        Util.dcount = null;
                        Util.pcount = null;
                        Util.acount = null;
                        for (int i = 0; i < lengthJsonArr; i++) {
                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                            Util.dcount = jsonChildNode.getString("DigitalDiaryCount");
                            Util.pcount = jsonChildNode.getString("PrincipalsDeskCount");
                            Util.acount = jsonChildNode.getString("HomeworkCount");
                        }
                        if (Util.dcount != null) {
                            Log.v("Util.dcount", "Util.dcount");
                            // Compared as text, so only "0", ignoring case, hides a badge; any
                            // other value, such as "00", is shown. For example, counts "3", "0"
                            // and "1" show the diary badge with 3, hide the circular badge and
                            // show the homework badge with 1.
                            if (Util.dcount.equalsIgnoreCase("0")) {
                                digitaldirycount.setVisibility(View.GONE);
                            } else {
                                digitaldirycount.setVisibility(View.VISIBLE);
                                digitaldirycount.setText(Util.dcount);
                            }
                        }
                        if (Util.pcount != null) {
                            Log.v("Util.pcount", "Util.pcount");
                            if (Util.pcount.equalsIgnoreCase("0")) {
                                circularcount.setVisibility(View.GONE);
                            } else {
                                circularcount.setVisibility(View.VISIBLE);
                                circularcount.setText(Util.pcount);
                            }
                        }
                        if (Util.acount != null) {
                            Log.v("Util.acount", "Util.acount");
                            if (Util.acount.equalsIgnoreCase("0")) {
                                homeworkcount.setVisibility(View.GONE);
                            } else {
                                homeworkcount.setVisibility(View.VISIBLE);
                                homeworkcount.setText(Util.acount);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the progress dialog is hidden and the error is only
                // logged. The badges and the count fields keep their earlier values.
                Log.d("errordash", "Error: " + error.getMessage());
                hideProgressDialog();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                try {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }) {

            // Volley calls this when it builds the request, so the Util fields are read at that
            // moment, not when GetMobileMenu is called. STUD is sent with the PAR user type. For
            // PAR, a null strUserID falls back to uaUserID.get(0). A user type that matches none
            // of the four cases sends "{}".
            @Override
            public byte[] getBody() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                if (Util.UserTypeConst.equalsIgnoreCase("PAR")) {
                    params.put("UserTypeConst", "PAR");
                    if (Util.strUserID == null) {
                        params.put("UserID", Util.uaUserID.get(0));
                    }
                    else {
                        params.put("UserID", Util.strUserID);
                    }
                    params.put("MobileIMEI", Util.MobileIMEI);
                } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                    params.put("UserTypeConst", "PAR");
                    params.put("UserID", Util.strUserID);
                    params.put("MobileIMEI", Util.MobileIMEI);
                } else if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                    params.put("UserTypeConst", Util.UserTypeConst);
                    params.put("UserID", Util.strUserID);
                    params.put("MobileIMEI", Util.MobileIMEI);
                } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {
                    params.put("UserTypeConst", Util.UserTypeConst);
                    params.put("UserID", Util.strUserID);
                    params.put("MobileIMEI", Util.MobileIMEI);
                }
                Log.v("req DASH CISK", String.valueOf(params));
                // String.getBytes() uses the platform default charset, which on Android is UTF-8,
                // so the bytes match the declared content type.
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as JSON so the server parses the serialized map rather than
                // form fields.
                return "application/json; charset=utf-8";
            }
        };
        // AppController's shared queue runs the request, and the listeners above run later on the
        // main thread.
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }


    /**
     * Posts the old and new password and reacts to the ACK in the reply. The dialog argument is
     * dismissed only on a successful update, so it stays open for another attempt after any other
     * result.
     */
    private void ChangePassword(final Dialog dialog) {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/ValidateUser/ChangePassword", new Response.Listener<String>() {

            @Override
            public void onResponse(String res_Result) {
                Log.d(TAG, res_Result.toString());

                try {
                    // Hidden before parsing starts, so neither a parse failure nor any ACK value
                    // leaves the progress dialog showing.
                    hideProgressDialog();
                    // Uses the same unwrap as GetMobileMenu: the outer quotes are cut off and the
                    // backslashes removed before parsing, but here the result is expected to be a
                    // JSON array.
                    String substring = res_Result.substring(1, res_Result.length() - 1);
                    // This exact text, compared ignoring case, is a plain-text reply rather than
                    // JSON; it only produces a toast, and the dialog stays open.
                    if (substring.toString().equalsIgnoreCase("Invalide School Code")) {
                        Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else {
                        // removing \ from string
                        String res_res = substring.toString().replaceAll("\\\\", "");
                        Log.v("Response", res_res);
                        JSONArray jsonMainNode = new JSONArray(res_res.toString());
                        int length = jsonMainNode.length();
                        String ACK = null;
                        // ACK keeps the value from the last element that has one; an element that
                        // fails to parse is skipped by the inner catch and leaves the earlier
                        // value in place. For example, [{"ACK":"UPDATED"}] yields "UPDATED".
                        for (int i = 0; i < length; i++) {
                            try {
                                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                                ACK = jsonChildNode.getString("ACK");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The literal is the receiver, so a null ACK from an empty array falls
                        // through to the "Please try again" toast instead of throwing
                        // NullPointerException.
                        if ("UPDATED".equalsIgnoreCase(ACK)) {
                            // After this, uaChangepassword.get(0) is "true", so the next onCreate
                            // on the list-based header path no longer opens the change-password
                            // dialog.
                            Util.uaChangepassword.set(0, "true");
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "UPDATED", Toast.LENGTH_LONG).show();
                        } else if ("INVALID_USER".equalsIgnoreCase(ACK)) {
                            Toast.makeText(getApplicationContext(), "Old password entered is wrong..!!!", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    // A reply that is not a valid JSON array ends here, with the same toast as an
                    // unknown ACK and the dialog left open.
                    Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are only logged and produce no toast; the progress
                // dialog is hidden and the password dialog stays open for resubmission.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                try {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // The body takes UserID from Util.STID and VUserID from Util.UserID. PAR is sent
                // as STUD, the reverse of GetMobileMenu's STUD-to-PAR mapping. The passwords are
                // the values the submit handler stored; the confirmation is not sent, because it
                // was already checked to equal the new password.
                params.put("UserID", Util.STID);

                if (Util.UserTypeConst.equalsIgnoreCase("PAR")) {
                    params.put("UserType", "STUD");
                } else {
                    params.put("UserType", Util.UserTypeConst);
                }
                params.put("oldPassword", Util.uOldPassword);
                params.put("NewPassword", Util.uNewPassword);
                params.put("Source", "ChangePassword");
                params.put("VUserID", Util.UserID);
                params.put("Command", "command");

                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
}
