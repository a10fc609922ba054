/*
 * Registers a further user login on this device. A button click re-checks connectivity, validates
 * the trimmed username and password, copies them into Util statics, and then MobileDetails posts a
 * JSON body built from Util values to the MobileDetails endpoint through the AppController Volley
 * queue. The reply is unwrapped into a JSON object: its MobileDetails array supplies the ACK
 * status, and its FTPDetails array is copied into Util's FTP arrays. On MAPPINGDONE the shared
 * Util session lists are cleared and the app restarts at SplashScreen. Back navigation chooses a
 * dashboard from the first entry of Util.uaUserTypeConst.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUser extends AppCompatActivity {

    // Log tag
    private String TAG = RegisterUser.class.getSimpleName();
    /**
     * Input fields for the new login; their text is trimmed before it is checked or sent.
     */
    private EditText edtUserID, edtPassWord;
    private Button btnregister;

    /**
     * Last submitted values. They are also copied to Util.uUserName and Util.uPassWord, which
     * getBody actually reads.
     */
    private String mUserName, mPassWord;

    // Progress dialog
    private ProgressDialog pDialog;

    // For network connectivity check
    private CheckInternet checkInternet;
    /**
     * Used with CheckInternet once in onCreate and again on every click, so the check reflects the
     * network at the moment of sending.
     */
    private ConnectivityManager connectivityManager;
    private boolean connectivityState = false;

    /**
     * One error dialog reused for every error; its message is replaced before each show.
     */
    private AlertDialog alt_Dialog;

    /**
     * Tag under which the request is added to the AppController queue.
     */
    private String tag_json_obj = "RegisterUser_string";

    private ArrayList<String> namelist, studentcode, studentfoto,registrationno,
            studentid, parentidlist, mobilelist, studentname, Responcelist, emaillist;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets up the window, action bar, dialogs and the click handler; no request is sent until
        // the button is pressed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Code to change notification bar color
        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor exists only from API 21, hence the guard.
            // DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and TRANSLUCENT_STATUS cleared for the
            // colour to take effect.
            Window window = RegisterUser.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(RegisterUser.this.getResources().getColor(R.color.colorPrimaryDark));

        }

        // Code for Action bar home button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Register User");
        // A transparent drawable fills the icon slot, so only the up arrow and the title show
        // while home display stays enabled.
        getSupportActionBar().setIcon(new
                ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        // Progress dialog
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // Not cancelable, so Back cannot dismiss it; it is closed only through hideProgressDialog
        // in the response and error listeners.
        pDialog.setCancelable(false);

        // Connectivity manager to check network connectivity
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(getApplicationContext());
        // Initial reading only; the click handler evaluates it again before each request.
        connectivityState = checkInternet.isConnected(connectivityManager);

        // Alert dialog
        alt_Dialog = new AlertDialog.Builder(RegisterUser.this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        edtUserID = (EditText) findViewById(R.id.edtUserName);
        edtPassWord = (EditText) findViewById(R.id.edtPassword);

        btnregister = (Button) findViewById(R.id.btnSignUp);

        btnregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // check internet connection
                connectivityState = checkInternet.isConnected(connectivityManager);
                // When offline, the alert is shown and no request is built.
                if (!connectivityState) {
                    alt_Dialog.setMessage("Internet Connection not Available..");
                    alt_Dialog.show();
                } else {
                    mUserName = edtUserID.getText().toString().trim();
                    mPassWord = edtPassWord.getText().toString().trim();

                    // Both fields are checked first so that one message can name both. Because the
                    // values are trimmed, input such as "   " has length 0 and counts as empty.
                    if ((mUserName.length() == 0 && mPassWord.length() == 0)) {
                        Toast.makeText(getApplicationContext(),
                                "Please enter a username and password.", Toast.LENGTH_LONG).show();
                    } else if ((mUserName.length() == 0)) {
                        Toast.makeText(getApplicationContext(),
                                "Please enter username.", Toast.LENGTH_LONG).show();
                    } else if ((mPassWord.length() == 0)) {
                        Toast.makeText(getApplicationContext(),
                                "Please enter a password.", Toast.LENGTH_LONG).show();
                    } else {
                        // These must be set before MobileDetails runs, because getBody builds the
                        // body from the Util statics, not from the fields of this activity.
                        Util.uUserName = mUserName;
                        Util.uPassWord = mPassWord;
                        MobileDetails();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up arrow goes through onBackPressed. The home_iocn item sets both Util dashboard flags
        // and opens CiskDashboard without finishing this activity.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.home_iocn) {
            Util.cisk_dashbord = true;
            Util.cisk_dashbord_profile = true;
            Intent i = new Intent(this, CiskDashboard.class);
            startActivity(i);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; a dashboard is then started based on user
        // type: STF and STUD go to CiskDashboard, PRN to DashBoard, and any other type only gets
        // the default back behaviour. get(0) needs at least one entry in Util.uaUserTypeConst; an
        // empty list throws IndexOutOfBoundsException.
        super.onBackPressed();
        Util.cisk_dashbord = true;
        if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
            Intent intent = new Intent(this, CiskDashboard.class);
            startActivity(intent);
            finish();// kill current activity
        } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
            Intent intent = new Intent(this, CiskDashboard.class);
            startActivity(intent);
            finish();// kill current activity
        } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
            Intent intent = new Intent(this, DashBoard.class);
            startActivity(intent);
            finish();// kill current activity
        }
    }

    @Override
    protected void onRestart() {
        // These lifecycle overrides add nothing beyond the superclass calls.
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

    private void showProgressDialog() {
        // Showing a dialog for a finishing activity can raise a window token error, so it is
        // skipped. The isShowing check prevents a second show.
        if (!RegisterUser.this.isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    private void hideProgressDialog() {
        // Same guard as showProgressDialog, since this runs from the network callback, which may
        // arrive after the activity has started finishing.
        if (!RegisterUser.this.isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    // Method to load service using POST method
    private void MobileDetails() {
        // Sends the ADDUSER request asynchronously: the progress dialog goes up now, and the
        // listeners below run when Volley delivers a reply or an error.
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/MobileDetails/MobileDetails", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // the response carries FTP credentials, so only its size is logged
                Log.d(TAG, "Response length: " + response.length());
                // Hidden before parsing, so the dialog closes whatever the parse outcome.
                hideProgressDialog();

                try {
                    // strip the surrounding quotes of the JSON string
                    String bResponce = response.substring(1, response.length() - 1);
                    // The unwrapped reply is compared case-insensitively with the server's invalid
                    // school code text; only in that case is parsing skipped.
                    if (bResponce.toString().equalsIgnoreCase("Invalide School Code")) {
                        Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else {

                        // The regex matches one literal backslash and removes every one, turning
                        // escaped quotes such as {\"ACK\":...} into {"ACK":...} so the inner text
                        // parses as JSON. Backslashes inside values are removed as well.
                        String NewCode = bResponce.toString().replaceAll("\\\\", "");
                        Log.v("Response", "Response length: " + NewCode.length());
                        JSONObject jObj = new JSONObject(NewCode.toString());

                        // A missing key throws JSONException. The outer catch takes it and shows
                        // a retry toast.
                        JSONArray jsonArray = jObj.getJSONArray("MobileDetails");
                        int size = jsonArray.length();
                        Responcelist = new ArrayList<String>();
                        String ack = "";
                        // Only the ACK of the last element is kept. An element without ACK only
                        // prints its exception and leaves the previous value in place.
                        for (int i = 0; i < size; i++) {
                            try {
                                ack = jsonArray.getJSONObject(i).getString("ACK");

                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // FTP details
                        JSONArray jsonArrayFTPDetails = jObj.getJSONArray("FTPDetails");
                        // Entry i of FTPDetails is written to slot i of four parallel Util arrays,
                        // so server name, user, password and URL for one server share the same
                        // index.
                        int sizeofFTP = jsonArrayFTPDetails.length();
                        for (int i = 0; i < sizeofFTP; i++) {

                            JSONObject jo = jsonArrayFTPDetails.getJSONObject(i);
                            Util.FTPServerName[i] = jo.getString("ServerName");
                            Util.FTPUserName[i] = jo.getString("UserName");
                            Util.FTPPassword[i] = jo.getString("Password");
                            Util.FTPURL[i] = jo.getString("URL");

                        }


                        // Branches on the ACK text, ignoring case: MAPPINGDONE means success,
                        // ALREADYMAPPED means an existing user, INVALIDELOGIN means bad
                        // credentials, and anything else gets a retry message.
                        if (ack.equalsIgnoreCase("MAPPINGDONE")) {

                            // Clear all list

                            Util.uaResponcelist.clear();
                            // Clears the Util session lists and image caches, so nothing from the
                            // previous session remains when the app restarts from SplashScreen.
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

                            Toast.makeText(getApplicationContext(), "You have been successfully registered", Toast.LENGTH_LONG).show();

                            // start again from the splash screen
                            Intent i = new Intent(RegisterUser.this, SplashScreen.class);
                            startActivity(i);
                            // Finishing removes the registration screen from the back stack, so
                            // Back from the splash screen cannot return here.
                            RegisterUser.this.finish();
                        } else if (ack.equalsIgnoreCase("ALREADYMAPPED")) {
                            Toast.makeText(getApplicationContext(), "This user is already present..!!", Toast.LENGTH_LONG).show();
                        } else if (ack.equalsIgnoreCase("INVALIDELOGIN")) {
                            Toast.makeText(getApplicationContext(), "Invalid Login Credential.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are logged through VolleyLog; the progress dialog is
                // closed and a retry message is shown to the user.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                try {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Overrides the body so the request sends a JSON object instead of Volley form
                // parameters. The credentials come from the Util statics set on click, and Command
                // ADDUSER selects the operation.
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("UserID", Util.UserID);
                params1.put("MobileIMEI", Util.MobileIMEI);
                params1.put("MobileNo", "");
                params1.put("ApplicationType", "ANDROID");
                params1.put("MobileOSVersion", null);
                params1.put("MobileSDKVersion", null);
                params1.put("MobileAppVersion", null);
                params1.put("IP", null);
                params1.put("NetworkType", null);
                params1.put("UserName", Util.uUserName);
                params1.put("Password", Util.uPassWord);
                params1.put("Command", "ADDUSER");
                // log the request without the password
                Map<String, String> loggedParams = new HashMap<String, String>(params1);
                loggedParams.put("Password", "****");
                Log.v("requestpar", String.valueOf(loggedParams));
                // getBytes() uses the platform default charset, which on Android is UTF-8,
                // matching the charset declared in getBodyContentType.
                return new JSONObject(params1).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Tells the server that the body is JSON in UTF-8; it must agree with the encoding
                // used in getBody.
                return "application/json; charset=utf-8";
            }
        };


// Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
}
