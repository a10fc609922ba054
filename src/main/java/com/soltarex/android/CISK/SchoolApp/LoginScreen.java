/*
 * Runs the sign-in screen. If the stored "firstTime" preference is "no", it jumps straight to
 * SplashScreen. Otherwise it builds the login form and, when a connection is present, posts a
 * fixed school code to ValidateSchool. That response sets Const.APPLICATION_HOST_URL and the
 * school fields of Util, and loginService later posts the trimmed username and password to that
 * host, so a login reaches its server only after validation has succeeded. A successful login
 * copies the user fields into Util and the default SharedPreferences, opens SplashScreen and
 * finishes this activity, and Util.checkuncheck decides whether the next launch skips this screen.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.soltarex.android.CISK.SchoolApp.app.AppController;
import com.soltarex.android.CISK.SchoolApp.utils.Const;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginScreen extends AppCompatActivity {
    /**
     * Its background and tag always switch together between R.drawable.check and
     * R.drawable.uncheck, and Util.checkuncheck is set in step with them.
     */
    private ImageButton imgViewRememberme;
    private static final String TAG = LoginScreen.class.getSimpleName();
    /**
     * Created in onCreate as non-cancelable and shared by both requests; the show and hide helpers
     * check it for null before use.
     */
    private ProgressDialog pDialog;
    private String tag_json_obj = "jobj_req", tag_json_arry = "jarray_req";
    private EditText userName, passWord,schoolCode;
    private Button logIN,verify;
    /**
     * Read by the getBody overrides, so each must hold the value to send before its request is
     * queued.
     */
    private String mUserName, mPassWord ,mSchoolCode;
    private LinearLayout layschoolcode,layloginscreen;
    private TextView forgotpassword;
    private LinearLayout remember;
    private TextInputLayout usernametext, passwordtext,schoolcodetext,forgotpass;
    private TextView signup,studentcode;

    /**
     * Shared by the remember row and the remember image, so taps on either flip the same state; an
     * even count means checked, and the starting value 0 matches the checked state set in
     * onCreate.
     */
    int rememberClickCount=0;

    private ConnectivityManager connectivityManager;
    /**
     * Sampled once in onCreate and again on every login tap.
     */
    private boolean connectivityState;
    private CheckInternet checkInternet;
    private Context context;
    /**
     * One dialog reused for every connectivity error; only its message is set before each show.
     */
    private AlertDialog alt_Dialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On Lollipop and later the window also draws the system bar backgrounds with translucent
        // status cleared, and fullscreen is set again after those flag changes.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The empty default covers a first run and any run where remember was unchecked at login;
        // only the exact value "no" skips the form.
        String restoredText = prefs.getString("firstTime", "");
       Log.e("UserID", "" + Util.UserID);
        if (restoredText.toString().equals("no")) {
            Intent in = new Intent(LoginScreen.this, SplashScreen.class);
            startActivity(in);
            // Finishing here removes the login screen from the back stack, so Back from
            // SplashScreen does not return to it.
            finish();
        }
        else {
            setContentView(R.layout.ezcom_login);
            schoolCode=(EditText)findViewById(R.id.edtschoolcode);
            userName = (EditText) findViewById(R.id.edtUserNameLogInActivity);
            passWord = (EditText) findViewById(R.id.edtPasswordLogInActivity);

            schoolCode.setTypeface(Typeface.createFromAsset(getAssets(), "Play-Regular.ttf"));
            userName.setTypeface(Typeface.createFromAsset(getAssets(), "Play-Regular.ttf"));
            passWord.setTypeface(Typeface.createFromAsset(getAssets(), "Play-Regular.ttf"));
            logIN = (Button) findViewById(R.id.btnSignUp);
            verify = (Button) findViewById(R.id.btnvirify);
            logIN.setTypeface(Typeface.createFromAsset(getAssets(), "Play-Regular.ttf"));
            verify.setTypeface(Typeface.createFromAsset(getAssets(), "Play-Regular.ttf"));
            layschoolcode=(LinearLayout)findViewById(R.id.layschoolcode);
            layloginscreen=(LinearLayout)findViewById(R.id.laylogin);
            // The school-code panel stays hidden and the login panel is shown, because the school
            // code is supplied in code rather than typed.
            layschoolcode.setVisibility(View.GONE);
            layloginscreen.setVisibility(View.VISIBLE);
            forgotpassword = (TextView) findViewById(R.id.forgotpassword);
            forgotpassword.setTypeface(Typeface.createFromAsset(getAssets(), "Play-Regular.ttf"));
            remember = (LinearLayout) findViewById(R.id.linearremember);
            signup = (TextView) findViewById(R.id.txtsignup);
            signup.setTypeface(Typeface.createFromAsset(getAssets(), "Play-Regular.ttf"));
            imgViewRememberme = (ImageButton)findViewById(R.id.rememberme);

            // The remember option starts checked, consistent with rememberClickCount at 0 and
            // Util.checkuncheck true.
            imgViewRememberme.setBackgroundResource(R.drawable.check);
            imgViewRememberme.setTag(R.drawable.check);
            Util.checkuncheck=true;

            usernametext = (TextInputLayout) findViewById(R.id.input_layout_username);
            passwordtext = (TextInputLayout) findViewById(R.id.input_layout_password);
            schoolcodetext=(TextInputLayout)findViewById(R.id.input_layout_schoolcode);
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            // Non-cancelable, so Back cannot dismiss it while a request is running; it is closed
            // only by hideProgressDialog.
            pDialog.setCancelable(false);

            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            checkInternet = new CheckInternet(context);
            connectivityState = checkInternet.isConnected(connectivityManager);
            alt_Dialog = new AlertDialog.Builder(this).create();
            // Setting Dialog Title
            alt_Dialog.setTitle("Error Message");
            alt_Dialog.setIcon(R.drawable.error);
            // Setting OK Button
            alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Only with a connection at creation is the school request sent and are any click
            // listeners attached; otherwise only the error dialog is shown.
            if (connectivityState) {
                // Fixed school code that the ValidateSchool request body carries.
                mSchoolCode="EZ0103";
                // Started before the listeners exist; loginService depends on the host URL that
                // this request's success sets.
                makeJsonObjReq();
                        logIN.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Connectivity is re-checked on each tap because it may have
                                // changed since onCreate.
                                connectivityState = checkInternet.isConnected(connectivityManager);
                                if (!connectivityState) {
                                    //Setting the message to display for Alert Dialog Box
                                    alt_Dialog.setMessage("Internet Connection not Available..");
                                    alt_Dialog.show();
                                } else {

                                    mUserName = userName.getText().toString().trim();
                                    mPassWord = passWord.getText().toString().trim();

                                    // Check for empty data in the form
                                    if (mUserName.length() == 0 && mPassWord.length() == 0) {
                                        Toast.makeText(LoginScreen.this,
                                                "Please enter Username & Password..!!!", Toast.LENGTH_SHORT).show();

                                    } else if (mUserName.length() == 0) {
                                        Toast.makeText(getApplicationContext(),
                                                "Please enter Username...!!!",
                                                Toast.LENGTH_LONG).show();

                                    } else if (mPassWord.length() == 0) {
                                        Toast.makeText(getApplicationContext(),
                                                "Please enter Password...!!!",
                                                Toast.LENGTH_LONG).show();
                                    } else {
                                        // Reached only when both fields are non-empty after
                                        // trimming.
                                        loginService();
                                    }

                                    // Returning false leaves touch events to the fields' normal
                                    // handling; these listeners are attached again on every tap
                                    // that passes the connectivity check.
                                    userName.setOnTouchListener(new View.OnTouchListener() {
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return false;
                                        }
                                    });

                                    passWord.setOnTouchListener(new View.OnTouchListener() {
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return false;
                                        }
                                    });

                                }
                            }
                        });


                remember.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Toggle by parity: the first tap makes the count 1 (odd) and unchecks,
                        // the second makes it 2 (even) and checks again.
                        rememberClickCount++;
                        if(rememberClickCount%2==0)
                        {
                            imgViewRememberme.setBackgroundResource(R.drawable.check);
                            imgViewRememberme.setTag(R.drawable.check);
                            Util.checkuncheck=true;
                        }
                        else
                        {
                            imgViewRememberme.setBackgroundResource(R.drawable.uncheck);
                            imgViewRememberme.setTag(R.drawable.uncheck);
                            Util.checkuncheck=false;
                        }
                    }
                });
                // Same toggle as the row and the same counter, so alternating taps between the row
                // and the image still alternate the state.
                imgViewRememberme.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        rememberClickCount++;
                        if(rememberClickCount%2==0)
                        {
                            imgViewRememberme.setBackgroundResource(R.drawable.check);
                            imgViewRememberme.setTag(R.drawable.check);
                            Util.checkuncheck=true;
                        }
                        else
                        {
                            imgViewRememberme.setBackgroundResource(R.drawable.uncheck);
                            imgViewRememberme.setTag(R.drawable.uncheck);
                            Util.checkuncheck=false;
                        }
                    }
                });

                forgotpassword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(LoginScreen.this, Forgotpassword.class);
                        startActivity(in);
                        // Finishing means returning from Forgotpassword does not land back on this
                        // instance.
                        finish();
                    }
                });


            }
            else {
                //Setting the message to display for Alert Dialog Box
                alt_Dialog.setMessage("Internet Connection not Available..");
                alt_Dialog.show();
            }
        }
    }
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

    }

    protected void onResume()
    {
        super.onResume();
    }

    protected void onRestart()
    {
        super.onRestart();
    }

    protected void onStop()
    {
        super.onStop();
    }

    protected void onStart()
    {
        super.onStart();
    }

    /**
     * Does nothing while the activity is finishing or when the dialog is already showing, so a
     * second request never stacks a second show.
     */
    private void showProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    /**
     * Mirror of showProgressDialog: dismisses only a dialog that is showing, and only while the
     * activity is not finishing.
     */
    private void hideProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }
    /**
     * Posts {"SchoolCode": mSchoolCode} as JSON to ValidateSchool. On success it publishes the
     * school's API link and details into Const and Util; on a network error it only hides the
     * dialog and shows a toast.
     */
    private void makeJsonObjReq() {
        showProgressDialog();

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                "http://schoolapp.example/api/SchoolDefault/ValidateSchool", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {

                    String result ="";
                    String newresponse ="";
                    result = response;
                    // The body is expected to be a quoted string holding a JSON array with escaped
                    // quotes, so it must be at least two characters long for the substring below.
                    int resultlength = response.length();
                    // Strip the surrounding quotes of the returned string
                    newresponse = result.substring(1, resultlength-1);
                    // Case-insensitive match against the server's exact rejection text; any other
                    // text is parsed as the school array.
                    if(newresponse.toString().equalsIgnoreCase("Invalide School Code"))
                    {
                        Toast.makeText(getApplicationContext(), "Invalid School Code",
                                Toast.LENGTH_LONG).show();
                    }
                    else {
                        layschoolcode.setVisibility(View.GONE);
                        layloginscreen.setVisibility(View.VISIBLE);

                        String APILink = null;
                        String DBName=null;
                        String ServerIPAddress=null;
                        String SchoolLogo=null;
                            String SchoolName=null;
                        // Removes every backslash so the escaped array becomes valid JSON, e.g.
                        // [{\"ApiLink\":\"x\"}] becomes [{"ApiLink":"x"}].
                        newresponse = newresponse.toString().replaceAll("\\\\","");
                        Log.v("Response", newresponse);
                        JSONArray res = new JSONArray(newresponse.toString());
                        int length = res.length();
                        JSONObject jObj = null;
                        // Storing each json item in variable
                        for (int ii = 0; ii < length; ++ii) {
                            try {
                                jObj = res.getJSONObject(ii);
                                // SchoolID is read but not stored; if it or any later key is
                                // missing, getString throws and the remaining fields of this
                                // element are skipped.
                                jObj.getString("SchoolID");
                                APILink = jObj.getString("ApiLink");
                                DBName = jObj.getString("DBName");
                                ServerIPAddress = jObj.getString("ServerIP");
                                SchoolLogo = jObj.getString("SchoolLogo");
                                SchoolName = jObj.getString("SchoolName");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Const and Util are updated only when ApiLink is non-empty.
                            if (APILink.length()!=0) {



                                // loginService builds its URL from this value, so login works
                                // against this host only after this point.
                                Const.APPLICATION_HOST_URL=APILink;
                                Const.APPLICATION_HOST_URL = APILink;
                                // SchoolID is set to a fixed "1" rather than taken from the
                                // response.
                                Util.SchoolID = "1";
                                Util.ApiLink = APILink;
                                Util.DBName = DBName;
                                Util.ServerIP = ServerIPAddress;
                                Util.SchoolLogo = SchoolLogo;
                                Util.SchoolName = SchoolName;

                            }

                        }


                    }

                } catch (JSONException e) {
                    // A failure to parse the whole array is only logged; Const and Util keep their
                    // previous values and the user sees no message.
                    e.printStackTrace();
                }

            }

        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(),
                                "Unable to validate school. Please try again.",
                                Toast.LENGTH_LONG).show();

                    }
                }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Sent as a single-key JSON object to match the JSON content type below;
                // mSchoolCode is read at the moment Volley asks for the body.
                HashMap<String, String> params2 = new HashMap<String, String>();
                params2.put("SchoolCode", mSchoolCode );
                Log.v("requestpar", String.valueOf(params2));
                return new JSONObject(params2).toString().getBytes();}

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);
    }

    /**
     * Posts the credentials to APPLICATION_HOST_URL + "/ValidateUser/ValidateUser". On success it
     * stores the user in Util and preferences and moves to SplashScreen; every failure path ends
     * in a toast.
     */
    private void loginService() {


        showProgressDialog();

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, (Const.APPLICATION_HOST_URL + "/ValidateUser/ValidateUser"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                String result ="";
                String newresponse ="";
                result = response;
                // Same quote-stripping as the school response, so the body must again be at least
                // two characters long.
                int resultlength = response.length();
                // Strip the surrounding quotes of the returned string
                newresponse = result.substring(1, resultlength-1);

                try {

                    // Case-insensitive match against the server's exact rejection text; anything
                    // else is treated as the user array.
                    if (newresponse.toString().equalsIgnoreCase("Invalide Login Credential.")){
                        Toast.makeText(getApplicationContext(),
                                "Invalid Login Credential.",
                                Toast.LENGTH_LONG).show();
                    }
                    else {

                        String Userid = null;
                        String Usertypeid = null;
                        String UserName = null;


                        newresponse = newresponse.replaceAll("\\\\", "");
                        Log.v("Response", newresponse);
                        JSONArray res = new JSONArray(newresponse);
                        int length = res.length();
                        JSONObject jObj = null;
                        // Storing each json item in variable
                        for (int ii = 0; ii < length; ++ii) {
                            try {
                                jObj = res.getJSONObject(ii);

                                Userid = jObj.getString("UserID");
                                Usertypeid = jObj.getString("UserTypeConst");
                                UserName = jObj.getString("UserName");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // With an empty array all three locals stay null, and those nulls are
                        // stored as they are.
                        Util.UserID = Userid;
                        Util.UserTypeConst = Usertypeid;
                        Util.UserName = UserName;


                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoginScreen.this).edit();
                        // "firstTime" becomes "no" only when remember is checked; otherwise the
                        // key keeps any earlier value, which onCreate reads on the next launch.
                        if (Util.checkuncheck){
                            editor.putString("firstTime", "no");
                        }

                        editor.putString("SchoolID", Util.SchoolID);
                        editor.putString("ApiLink",Util.ApiLink );

                        editor.putString("SchoolLogo", Util.SchoolLogo);
                        editor.putString("SchoolName", Util.SchoolName);
                        editor.putString("userId", Util.UserID);
                        editor.putString("username", Util.UserName);
                        editor.putString("password", ""); // the password is not kept on the device
                        editor.putString("usertype", Util.UserTypeConst);
                        // commit writes synchronously before SplashScreen starts, so the next
                        // screen can read these values at once.
                        editor.commit();

                        Intent in = new Intent(LoginScreen.this, SplashScreen.class);
                        startActivity(in);

                        finish();
                    }
                } catch (JSONException e) {
                    // Reached only when the outer array fails to parse; the user gets a generic
                    // failure toast and stays on this screen.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Login failed. Please try again.",
                            Toast.LENGTH_LONG).show();
                }


            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(),
                                "Login failed. Please check your connection and try again.",
                                Toast.LENGTH_LONG).show();

                    }
                }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Both fields are read when Volley builds the body and are sent as one JSON object
                // with UserName and Password keys.
                HashMap<String, String> params2 = new HashMap<String, String>();
                params2.put("UserName", mUserName );
                params2.put("Password", mPassWord );
                // Log only the parameter names, never the password
                Log.v("requestpar", String.valueOf(params2.keySet()));
                return new JSONObject(params2).toString().getBytes();}

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);
    }

}
