/*
 * Runs the app's launch screen. It checks connectivity, posts a fixed school code to learn the API
 * host, asks for phone-state and storage permissions on API 23 and above, and compares the
 * installed version with text scraped from the store listing. After those steps, start() gathers a
 * device identifier, the network type and an IP address, reads saved login data, and after a short
 * wait registers the device with the server through MobileDetails. The server's user records are
 * copied into shared static lists on Util, a background task downloads one picture per record, and
 * the first record's user type picks the dashboard to open. A lost connection or a server error
 * ends in a dialog whose OK button exits the process.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.notification.PushwooshNotificationSettings;
import com.soltarex.android.CISK.SchoolApp.app.AppController;
import com.soltarex.android.CISK.SchoolApp.utils.Const;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class SplashScreen extends FragmentActivity {
    /**
     * Static, so every instance of this screen shares one dialog. It is created in onCreate only
     * when a connection is found, which is why each use checks it for null first.
     */
    private static ProgressDialog pDialog;
    /**
     * Log tag used by the Volley error listeners.
     */
    private String TAG = SplashScreen.class.getSimpleName();
    /**
     * The ArrayList fields declared here are filled side by side by MobileDetails, one entry per
     * server record, and then copied into the matching Util lists.
     */
    ArrayList<String> AcademicYear;
    ArrayList<String> Changpassword;
    ArrayList<String> ClassDivMappedID;
    ArrayList<String> ClassName;
    ArrayList<String> ClassTeacherName;
    ArrayList<String> Code;
    ArrayList<String> Designation;
    ArrayList<String> DivisionName;
    /**
     * Last address found by NetwordDetect. It is mirrored into Util.IPaddress, which is the value
     * the request body sends.
     */
    String IPaddress;
    ArrayList<String> LoginIdArray;
    private AlertDialog al_dialog;
    private AlertDialog alt_Dialog;
    ArrayList<String> Path;
    /**
     * Rebuilt on each checkPermission call and holds only the permissions not yet granted.
     */
    private List<String> Permissions;
    ArrayList<String> Responcelist;
    ArrayList<String> RollNo;
    ArrayList<String> STUserId;
    ArrayList<String> UserIDList;
    ArrayList<String> UserName;
    ArrayList<String> UserTypeConst;
    CheckInternet checkinternet;
    /**
     * Set in start() by Util.isNetworkConnected; the network type is read only when it is true.
     */
    boolean connected;
    ConnectivityManager connectivitymanager;
    /**
     * Checked in onCreate and again after the splash delay; false at either point leads to the
     * no-connection dialog.
     */
    boolean connectivitystate;
    /**
     * Installed versionName. It is compared with the store version and sent as MobileAppVersion.
     */
    String currentVersion;
    String osversion;
    String sdkversion;
    private Thread splashThread;
    /**
     * Set to true once the delay thread in start() finds a connection.
     */
    Boolean splash = Boolean.valueOf(false);

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    /**
     * Counts granted results across every permission callback on this instance.
     */
    int permisioncount = 0;

    /**
     * Becomes true once any requested permission comes back denied, and is never reset on this
     * instance.
     */
    Boolean flag = false;
    /**
     * Holds text entries of the form "Permission Granted:<name>" or "Permission Denied:<name>",
     * one per permission result.
     */
    List<String> permissionslist = new ArrayList<>();
    /**
     * Tag under which both Volley requests are added to the shared queue.
     */
    private String tag_json_obj = "ljson_string";
    Handler handler;
    /**
     * Posted with a 5000 ms delay when no push token is available yet; onPause removes it.
     */
    Runnable retryRunnable;
    /**
     * Maps each picture path's index, as text, to its URL; it is logged after each MobileDetails
     * response.
     */
    HashMap<String, String> ImagePath = new HashMap<>();
    final ArrayList<String> keyy = new ArrayList<>();
    HashMap<String, Bitmap> BitmapPath = new HashMap<>();
    final  ArrayList<String> values = new ArrayList<>();

    /**
     * Downloads the users' pictures into Util.uauserimages off the main thread, then opens the
     * dashboard that matches the first user's type.
     */
    public class BitmapImage extends AsyncTask<Void,Void,Void> {
        ArrayList<String> path;
        Context context;

        /**
         * doInBackground iterates Util.uaPath directly rather than the stored list; MobileDetails
         * passes that same list here.
         */
        public BitmapImage(SplashScreen splashscreen, ArrayList<String> path1) {
            context=splashscreen;
            path=path1;
        }
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Appends one bitmap per path to Util.uauserimages, in path order, so image i lines up
         * with user i. A path that is the text "null" (any case) or a read that fails gives the
         * bundled default image. BitmapFactory.decodeStream returns null for data it cannot
         * decode, so an entry can be null.
         */
        protected Void doInBackground(Void... voids) {

            for (int p = 0; p < Util.uaPath.size(); p++) {
                // Records with no picture arrive as the literal string "null" and skip the
                // network.
                if(!Util.uaPath.get(p).equalsIgnoreCase("null")) {
                    URL url = null;

                    try {
                        url = new URL(Util.uaPath.get(p));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) url.openConnection();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Enables reading the response body, which decodeStream needs below.
                    connection.setDoInput(true);
                    try {
                        connection.connect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Decoding reads straight from the connection. An IOException here, such
                        // as a FileNotFoundException for a 4xx status, falls back to the default
                        // picture.
                        Bitmap map = BitmapFactory.decodeStream(connection.getInputStream());
                        Util.uauserimages.add(map);
                        Log.v("  Util.uauserimages", "added");
                    } catch (IOException e) {
                        e.printStackTrace();

                        Bitmap map = BitmapFactory.decodeResource(getResources(), R.drawable.bdefault_img);
                        Util.uauserimages.add(map);

                    }

                }
                else {
                    Bitmap map = BitmapFactory.decodeResource(getResources(), R.drawable.bdefault_img);
                    Util.uauserimages.add(map);

                }

            }
            return null;
        }

        /**
         * Runs on the main thread after every path has been handled.
         */
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(SplashScreen.this, "Loading... Please wait", Toast.LENGTH_SHORT).show();

            if(  Util.uauserimages!=null) {
                // This thread only posts back to the main thread, so navigation happens on the UI
                // thread after this callback returns.
                Thread splashThread = new Thread() {
                    public void run() {
                        runOnUiThread(new Runnable() {// runOnUiThread update the UI on the main thread.
                            @Override
                            public void run() {
                                try {

                                    // Routing looks only at the first record's user type. STF and
                                    // STUD open CiskDashboard, PRN opens DashBoard, and any other
                                    // value leaves the splash screen open. finish() drops this
                                    // screen so Back does not return to it.
                                    if (Util.uauserimages != null && !Util.uauserimages.isEmpty()) {
                                        if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                                            startActivity(new Intent(SplashScreen.this, CiskDashboard.class));
                                            finish();
                                        } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
                                            startActivity(new Intent(SplashScreen.this, CiskDashboard.class));
                                            finish();
                                        } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
                                            startActivity(new Intent(SplashScreen.this, DashBoard.class));
                                            finish();
                                        }
                                    }


                                } catch (NullPointerException ex) {

                                    // A NullPointerException during routing only repeats the
                                    // loading toast; nothing retries the navigation.
                                    Toast.makeText(SplashScreen.this, "Loading... Please wait", Toast.LENGTH_SHORT).show();


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                };
                splashThread.start();
            }
        }
    }
    /**
     * Starts the launch sequence, whose later steps run in callbacks: the validation response, the
     * permission result, the version check, then start().
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        checkinternet = new CheckInternet(getApplicationContext());
        connectivitymanager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivitystate = checkinternet.isConnected(connectivitymanager);
        // The school validation request goes out first so that its response can replace
        // Const.APPLICATION_HOST_URL, which MobileDetails uses later.
        if (connectivitystate) {
            makeJsonObjReq();
            Pushwoosh.getInstance().registerForPushNotifications();
            PushwooshNotificationSettings.setMultiNotificationMode(true);
            // The token read right after registering can still be null or empty; start() handles
            // that case by waiting and retrying.
            Util.RegistrationId = Pushwoosh.getInstance().getPushToken();
        }
        // Shared error dialog that cannot be cancelled. Its OK button finishes the screen and ends
        // the whole process with System.exit(0), so every path that shows it ends the app.
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setCancelable(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SplashScreen.this.finish();
                System.exit(0);
            }
        });
        handler = new Handler();
        // Re-reads the push token once, then calls MobileDetails whether or not a token has
        // arrived. Both branches make that call; the first also drops any other pending copies of
        // this runnable.
        retryRunnable = new Runnable() {
            @Override
            public void run() {
                Log.e("inhandlerstart", "same");
                Util.RegistrationId = Pushwoosh.getInstance().getPushToken();
                Log.e("Util.RegistrationIdout", "" + Util.RegistrationId);
                if (SplashScreen.this.handler != null) {
                    SplashScreen.this.handler.removeCallbacks(SplashScreen.this.retryRunnable);
                    SplashScreen.this.MobileDetails();
                    return;
                }
                SplashScreen.this.MobileDetails();
            }
        };
        if (connectivitystate) {
            // The dialog exists only on the connected path, so showProgressDialog,
            // hideProgressDialog and the lifecycle methods all guard against null.
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            try {
                currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                Log.v("Current version", currentVersion);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // permitAll lifts StrictMode's thread checks, so network calls made on the main thread
            // are neither reported nor blocked.
            if (Build.VERSION.SDK_INT > 9) {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            }
            osversion = Build.VERSION.RELEASE;
            Log.v("osversion", osversion);
            // SDK level as decimal text, for example "28", sent as MobileSDKVersion.
            sdkversion = Build.VERSION.SDK_INT + "";
            Log.v("sdkversion", sdkversion);
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
        // Runtime permissions exist only from API 23, so only there does the version check wait
        // for checkPermission; older versions go straight to GetVersionCode. Without a connection,
        // every branch shows the exit dialog.
        if (Build.VERSION.SDK_INT >= 23) {
            if (connectivitystate) {
                checkPermission();
            } else {
                alt_Dialog.setMessage("Internet Connection not Available..");
                alt_Dialog.show();
            }
        } else if (connectivitystate) {
            new GetVersionCode().execute(new Void[0]);
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Dismissing here keeps the static dialog from outliving the window it was shown in.
     */
    protected void onStop() {
        super.onStop();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Shows the dialog only when the screen is not finishing and the dialog exists and is hidden,
     * so repeated calls do nothing.
     */
    private void showProgressDialog() {
        if (this != null && !isFinishing() && pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Called from the MobileDetails error path before the exit dialog is shown; it does nothing
     * when no dialog is showing.
     */
    private void hideProgressDialog() {
        if (this != null && !isFinishing() && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Puts READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE in the list when they are not granted and
     * asks for all missing ones in a single request, whose answer arrives in
     * onRequestPermissionsResult. When nothing is missing, it goes straight to the version check.
     */
    private void checkPermission() {
        int PhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        int StoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Permissions = new ArrayList<>();
        if (PhonePermission != PackageManager.PERMISSION_GRANTED)
            Permissions.add(Manifest.permission.READ_PHONE_STATE);
        if (StoragePermission != PackageManager.PERMISSION_GRANTED)
            Permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Permissions.isEmpty()) {
                ActivityCompat.requestPermissions(this, Permissions.toArray(new String[Permissions.size()]), MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            } else {
                new GetVersionCode().execute(new Void[0]);
            }
        }
    }

    /**
     * Runs once the version check allows it. It stores the device identifier, network type and IP
     * address in Util fields that MobileDetails' body reads, loads the saved login values, and
     * starts the delayed registration thread.
     */
    private void start() {
        //Imei Number of mobile
        try {
            TelephonyManager mngr = (TelephonyManager) getApplicationContext().getSystemService(getApplicationContext().TELEPHONY_SERVICE);
            // From API 26: CDMA phones report the MEID, and GSM phones report the IMEI up to API
            // 28 and the ANDROID_ID from API 29 on. Other phone types use the ANDROID_ID, falling
            // back to the Wi‑Fi MAC address when it is null.
            if (Build.VERSION.SDK_INT >= 26) {
                if (mngr != null) {
                    if (mngr.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                        // Returning here leaves start() entirely, so network detection, preference
                        // reading and the splash thread do not run while the phone-state
                        // permission is missing.
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Util.MobileIMEI = mngr.getMeid();
                        }
                    } else if (mngr.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            Util.MobileIMEI = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            Log.v("MobileIMEI10", Util.MobileIMEI);
                        } else {
                            Util.MobileIMEI = mngr.getImei();
                            Log.v("MobileIMEIelse", Util.MobileIMEI);
                        }
                    } else {
                        Util.MobileIMEI = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        if (Util.MobileIMEI == null) {
                            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                            Util.MobileIMEI = wifiManager.getConnectionInfo().getMacAddress();
                        }
                    }
                }
            } else {
                // Below API 26, getDeviceId is used when it returns a value; otherwise the
                // ANDROID_ID, then the Wi‑Fi MAC address.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (mngr.getDeviceId() != null) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    Util.MobileIMEI = mngr.getDeviceId();
                } else {
                    Util.MobileIMEI = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    if (Util.MobileIMEI == null) {
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                        Util.MobileIMEI = wifiManager.getConnectionInfo().getMacAddress();
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Exceptions from the lookup above are only printed. This final fallback uses the
        // ANDROID_ID when every branch left the identifier null.
        if (Util.MobileIMEI == null)
            Util.MobileIMEI = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.v("MobileIMEI", Util.MobileIMEI);

        // Checking is connected to internet or Not
        connected = Util.isNetworkConnected(this);
        Log.v("Connected", String.valueOf(connected));

        // The type is read only when connected; otherwise Util.NetworkType keeps its earlier
        // value.
        if (connected == true) {
            Util.NetworkType = Util.getNetworkType(this);
        }

        // code For Mobile And WIFI Network Detection
        NetwordDetect();


        // Reads the values stored at login and reset by the MobileDetails failure path; a missing
        // key gives null. Util.UserID from here is sent as UserID.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        Util.UserID = pref.getString("userId", null);
        Util.UserTypeConst = pref.getString("usertype", null);
        Util.UserName = pref.getString("username", null);
        Util.Password = pref.getString("password", null);
        Util.SchoolID = pref.getString("SchoolID", null);
        Util.SchoolLogo = pref.getString("SchoolLogo", null);
        Util.SchoolName = pref.getString("SchoolName", null);


        try {
            // A second connectivity check decides whether the delayed registration starts or the
            // exit dialog shows.
            ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

            if (cd.isConnectingToInternet()) {


                // Sleeps 15 steps of 100 ms, 1500 ms in total. The finally block runs the next
                // step even when the sleep is interrupted.
                splashThread = new Thread() {
                    public void run() {
                        try {
                            super.run();
                            int waited = 0;
                            while (waited < 1500) {
                                sleep(100);
                                waited += 100;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            // Connectivity is checked again because it may have dropped during the
                            // wait.
                            connectivitystate = checkinternet.isConnected(connectivitymanager);
                            if (connectivitystate) {
                                try {
                                    splash = true;
                                    // This thread exists only to post back to the main thread,
                                    // which MobileDetails, the dialog and the handler need.
                                    new Thread() {
                                        public void run() {
                                            runOnUiThread(new Runnable() {// runOnUiThread update the UI on the main thread.
                                                @Override
                                                public void run() {
                                                    try {
                                                        // With a push token present, registration starts at
                                                        // once. Otherwise the loading dialog shows and
                                                        // retryRunnable fires after 5000 ms, but only while
                                                        // the screen is not finishing and the dialog exists.
                                                        if ((Util.RegistrationId != null) && (!Util.RegistrationId.equals(""))) {
                                                            Log.e("In RunonUIthread", "Navigate");
                                                            Log.e("Thread 2", "Thread call");
                                                            MobileDetails();
                                                        } else {
                                                            if (!isFinishing() && (pDialog != null)) {
                                                                if (!pDialog.isShowing()) {
                                                                    pDialog.setMessage("Loading Data, Please Wait...");
                                                                    pDialog.show();
                                                                    pDialog.setCancelable(false);
                                                                }
                                                                handler.postDelayed(retryRunnable, 5000);
                                                            }
                                                            Log.e("Thread 1", "Thread call");
                                                        }

                                                    } catch (NullPointerException ex) {
                                                        // A NullPointerException takes the same
                                                        // wait-and-retry path as a missing token.
                                                        Log.e("Catch", "Catch");
                                                        if (!isFinishing() && (pDialog != null)) {
                                                            if (!pDialog.isShowing()) {
                                                                pDialog.setMessage("Loading Data, Please Wait...");
                                                                pDialog.show();
                                                                pDialog.setCancelable(false);
                                                            }
                                                            handler.postDelayed(retryRunnable, 5000);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }.start();

                                } catch (Exception ex) {
                                    // Any other failure builds a separate error dialog whose OK
                                    // button also ends the process.
                                    Log.v("Exception", "" + ex);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            al_dialog = new AlertDialog.Builder(SplashScreen.this).create();
                                            al_dialog.setTitle("Error Message");
                                            al_dialog.setIcon(R.drawable.error);
                                            al_dialog.setCanceledOnTouchOutside(false);
                                            al_dialog.setMessage("We are having difficulty reaching the Server, Please try again..!!");
                                            al_dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    System.exit(0);
                                                }
                                            });
                                            al_dialog.show();
                                        }
                                    });

                                }
                            } else {
                                // The connection dropped during the 1500 ms wait; the
                                // no-connection dialog is shown on the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        alt_Dialog.setMessage("Internet Connection not Available..");
                                        alt_Dialog.show();
                                    }
                                });
                            }
                        }
                    }
                };
                splashThread.start();

            } else {
                // ConnectionDetector reported no connection, so the exit dialog is shown without
                // any wait.
                alt_Dialog.setMessage("Internet Connection not Available..");
                alt_Dialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Handles the answer to checkPermission's request. Continuing needs every requested permission
     * granted; a single denial closes this screen.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {

                // Each result inserts a Granted or Denied entry at position i. permissionslist is
                // a field, so entries from earlier callbacks stay in it.
                for (int i = 0; i < permissions.length; i++) {

                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                        permisioncount++;
                        Log.d("Permissions", "Permission Granted: " + permissions[i]);
                        permissionslist.add(i, "Permission Granted:" + permissions[i]);

                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                        Log.d("Permissions", "Permission Denied: " + permissions[i]);
                        permissionslist.add(i, "Permission Denied:" + permissions[i]);
                    }
                }

                // flag is set when entry i reads as denied for permissions[i]; the first half of
                // the test is implied by the second. Example: phone granted, storage denied gives
                // entry 1 "Permission Denied:android.permission.WRITE_EXTERNAL_STORAGE", so flag
                // becomes true.
                for (int i = 0; i < permissionslist.size(); i++) {
                    if (!(permissionslist.get(i).equals("Permission Granted:" + permissions[i]))
                            && (permissionslist.get(i).equals("Permission Denied:" + permissions[i]))) {

                        flag = true;

                    }
                }
                // Only with no denial does the flow go on to the version check. A denial finishes
                // this screen without ending the process.
                if (!flag) {
                    new GetVersionCode().execute(new Void[0]);
                } else {
                    Toast.makeText(this, "Permission denied Please go in App Settings and enable all permissions. ", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }

    }


    /**
     * Scans every network for a connected Wi‑Fi or mobile link. When both are connected, the
     * mobile lookup runs second and its address wins. With neither, Util.IPaddress keeps its old
     * value.
     */
    private void NetwordDetect() {
        boolean WIFI = false;
        boolean MOBILE = false;
        ConnectivityManager CM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = CM.getAllNetworkInfo();
        for (NetworkInfo netInfo : networkInfo) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    WIFI = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    MOBILE = true;
        }
        if (WIFI == true) {
            IPaddress = GetDeviceipWiFiData();
            Util.IPaddress = IPaddress;
        }
        if (MOBILE == true) {
            IPaddress = GetDeviceipMobileData();
            Util.IPaddress = IPaddress;
        }
    }
    /**
     * Returns the first non-loopback address of any interface, in enumeration order, as the dotted
     * text Formatter.formatIpAddress makes from the address's hashCode. It returns null when no
     * such address exists or the enumeration throws.
     */
    public String GetDeviceipMobileData() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkinterface = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = networkinterface.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        Log.v("IPvalue", Formatter.formatIpAddress(inetAddress.hashCode()));
                        return Formatter.formatIpAddress(inetAddress.hashCode());
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Current IP", e.toString());
        }
        return null;
    }
    public String GetDeviceipWiFiData() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        Log.v("IPvalue", ipAddress);
        return ipAddress;
    }

    /**
     * Posts device and user details to the host held in Const.APPLICATION_HOST_URL, which
     * makeJsonObjReq overwrites when its response arrives. The reply is a quoted,
     * backslash-escaped string: either one of two plain messages, or JSON with MobileDetails user
     * records and FTPDetails.
     */
    private void MobileDetails() {
        StringRequest ljsonObjReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL+"/MobileDetails/MobileDetails", new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    // Drops the first and last characters, the surrounding quotes: a body of "abc"
                    // including its quotes becomes abc.
                    String str = response.substring(1, response.length() - 1);
                    // Compared ignoring case against the literal as the response carries it. This
                    // branch only shows a toast, and the splash screen stays open.
                    if (str.toString().equalsIgnoreCase("Invalide School Code")) {
                        Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else if (str.toString().equalsIgnoreCase("Mobile Details Insertion Failed.")) {
                        // Registration failed, so the user is logged out: the user id becomes "0",
                        // the saved name, password and type are cleared, firstTime becomes "yes",
                        // LoginScreen opens and this screen closes.
                        Intent intent = new Intent(SplashScreen.this, LoginScreen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        SplashScreen.this.startActivity(intent);
                        Util.UserID = String.valueOf(0);
                        Util.UserTypeConst = "";
                        Util.bitmapimg = null;
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SplashScreen.this).edit();
                        editor.putString("userId", Util.UserID);
                        editor.putString("firstTime", "yes");
                        editor.putString("username", "");
                        editor.putString("password", "");
                        editor.putString("usertype", Util.UserTypeConst);
                        editor.commit();
                        SplashScreen.this.finish();
                        Util.logoutflag = true;
                        SplashScreen.this.finish();
                    } else {
                        // Removes every backslash so that escaped quotes become plain: {\"A\":1}
                        // turns into {"A":1}.
                        String unescaped = str.toString().replaceAll("\\\\", "");
                        JSONObject jobj = new JSONObject(unescaped.toString());
                        JSONArray js = jobj.getJSONArray("MobileDetails");
                        int scount = js.length();
                        // New local lists are made and every Util list is cleared, so records from
                        // an earlier response never mix with these.
                        Responcelist = new ArrayList<>();
                        STUserId = new ArrayList<>();
                        UserIDList = new ArrayList<>();
                        UserName = new ArrayList<>();
                        UserTypeConst = new ArrayList<>();
                        ClassName = new ArrayList<>();
                        DivisionName = new ArrayList<>();
                        Designation = new ArrayList<>();
                        Path = new ArrayList<>();
                        AcademicYear = new ArrayList<>();
                        ClassDivMappedID = new ArrayList<>();
                        Code = new ArrayList<>();
                        Changpassword = new ArrayList<>();
                        RollNo = new ArrayList<>();
                        ClassTeacherName = new ArrayList<>();
                        LoginIdArray = new ArrayList<>();
                        Util.cisk_dashbord = false;
                        Util.uauserimages.clear();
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
                        Util.uaCoad.clear();
                        Util.uaChangepassword.clear();
                        Util.countuser=0;
                        Util.uaRollno.clear();
                        Util.uaClassTeacherName.clear();
                        Util.LoginId.clear();
                        LoginIdArray.clear();
                        // Each record is parsed in its own try, so one bad record does not stop
                        // the others.
                        for (int i = 0; i < scount; i++) {
                            try {
                                JSONObject fdobj = js.getJSONObject(i);
                                Responcelist.add(fdobj.getString("ACK"));
                                STUserId.add(fdobj.getString("SUserId"));
                                UserIDList.add(fdobj.getString("UserID"));
                                UserName.add(fdobj.getString("UserName"));
                                UserTypeConst.add(fdobj.getString("UserTypeConst"));
                                ClassName.add(fdobj.getString("ClassName"));
                                DivisionName.add(fdobj.getString("DivisionName"));
                                Designation.add(fdobj.getString("Designation"));
                                Path.add(fdobj.getString("Path"));
                                AcademicYear.add(fdobj.getString("AcademicYear"));
                                ClassDivMappedID.add(fdobj.getString("ClassDivMappedID"));
                                Code.add(fdobj.getString("Code"));
                                Changpassword.add(fdobj.getString("IsPasswordChanged"));
                                // Holds the index of the last record reached, not a count: three
                                // records leave it at 2, and an empty array leaves it at the 0 set
                                // above.
                                Util.countuser=i;
                                LoginIdArray.add(fdobj.getString("LoginID"));
                                RollNo.add(fdobj.getString("RollNo"));
                                ClassTeacherName.add(fdobj.getString("ClassTeacherName"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // FTP values are written by index into Util arrays, so each array needs at
                        // least as many slots as FTPDetails has entries. A missing FTPDetails key
                        // throws to the outer catch before any Util list is refilled.
                        JSONArray jsFtp = jobj.getJSONArray("FTPDetails");
                        int ftpsize = jsFtp.length();
                        Log.e("FTP details", "size " + ftpsize);
                        for (int i = 0; i < ftpsize; i++) {
                            JSONObject ftpObj = jsFtp.getJSONObject(i);
                            Util.FTPServerName[i] = ftpObj.getString("ServerName");
                            Util.FTPUserName[i] = ftpObj.getString("UserName");
                            Util.FTPPassword[i] = ftpObj.getString("Password");
                            Util.FTPURL[i] = ftpObj.getString("URL");
                            Log.e("FTP URL", "URL " + Util.FTPURL[i]);
                        }

                        // The Util lists are filled only after both arrays have parsed; other
                        // screens read them from there.
                        Util.uaResponcelist.addAll(Responcelist);
                        Util.uaSTUserId.addAll(STUserId);
                        Util.uaUserID.addAll(UserIDList);
                        Util.uaUserName.addAll(UserName);
                        Util.uaUserTypeConst.addAll(UserTypeConst);
                        Util.uaClassName.addAll(ClassName);
                        Util.uaDivisionName.addAll(DivisionName);
                        Util.uaDesignation.addAll(Designation);
                        Util.uaPath.addAll(Path);
                        Util.LoginId.addAll(LoginIdArray);
                        Util.uaAcademicYear.addAll(AcademicYear);
                        Util.uaClassDivMappedID.addAll(ClassDivMappedID);
                        Util.uaCoad.addAll(Code);
                        Util.uaChangepassword.addAll(Changpassword);
                        Util.uaRollno.addAll(RollNo);
                        Util.uaClassTeacherName.addAll(ClassTeacherName);
                        Util.uauserimages.clear();
                        // Keys are the index as text, for example "0" and "1".
                        for (int l = 0; l < Util.uaPath.size(); l++) {
                            ImagePath.put(String.valueOf(l), Util.uaPath.get(l));
                        }
                        // Finds the first user whose IsPasswordChanged is "false" and keeps that
                        // name. For example, ["true","false"] first sets "" and then the second
                        // user's name. An empty list leaves the old value.
                        for (int l1 = 0; l1 < Util.uaChangepassword.size(); l1++) {
                            if (Util.uaChangepassword.get(l1).equalsIgnoreCase("false")) {
                                Util.ChangePasswordName = Util.uaUserName.get(l1);
                                break;
                            } else
                                Util.ChangePasswordName = "";
                        }
                        Log.v("ImagePath", String.valueOf(ImagePath));
                        // Pictures load only after the lists are in place, because BitmapImage
                        // reads Util.uaPath and routes on Util.uaUserTypeConst.
                        new BitmapImage(SplashScreen.this, Util.uaPath).execute(new Void[0]);
                    }
                } catch (JSONException e22) {
                    // A malformed body ends here with only a stack trace; no dialog appears and
                    // the splash screen stays as it is.
                    e22.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network or server failure hides the loading dialog and shows the error dialog, whose
            // OK button ends the process.
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                alt_Dialog.setMessage("We are having difficulty reaching the Server, Please try again..!!");
                alt_Dialog.show();
            }
        }) {
            // Built when Volley sends the request, so it reads the Util values current at that
            // moment. The body is a JSON object of these fields with the command MOBILEDETAILS.
            public byte[] getBody() throws AuthFailureError {
                HashMap<String, String> params = new HashMap();
                params.put("UserID", Util.UserID);
                params.put("MobileIMEI", Util.MobileIMEI);
                params.put("MobileNo", "");
                params.put("ApplicationType", "ANDROID");
                params.put("MobileOSVersion", osversion);
                params.put("MobileSDKVersion", sdkversion);
                params.put("MobileAppVersion", currentVersion);
                params.put("IP", Util.IPaddress);
                params.put("NetworkType", Util.NetworkType);
                params.put("UserName", null);
                params.put("Password", null);
                params.put("Command", "MOBILEDETAILS");
                params.put("NotificationID", Util.RegistrationId);
                Log.v("requestpar", String.valueOf(params));
                // getBytes uses the platform charset, which is UTF-8 on Android and matches the
                // declared content type.
                return new JSONObject(params).toString().getBytes();
            }

            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(ljsonObjReq, this.tag_json_obj);
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Removing the callback means a screen paused during the 5000 ms wait never fires
     * retryRunnable, and nothing posts it again on resume.
     */
    protected void onPause() {
        super.onPause();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
            pDialog.dismiss();
        }
        if (this.handler != null) {
            this.handler.removeCallbacks(this.retryRunnable);
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Sends the fixed school code and reads back a list of school entries. Each entry's ApiLink is
     * saved to preferences and, when non-empty, becomes the host for later requests along with the
     * school details kept in Util. Failures are only logged, with no dialog.
     */
    private void makeJsonObjReq() {
        StringRequest ljsonObjReq = new StringRequest(Request.Method.POST, "http://school-api.example/api/SchoolDefault/ValidateSchool", new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                try {
                    // Strips the surrounding quotes and then every backslash, the same way as in
                    // MobileDetails.
                    String str = response.substring(1, response.length() - 1);
                    if (str.toString().equalsIgnoreCase("Invalide School Code")) {
                        Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String unescaped = str.toString().replaceAll("\\\\", "");
                    Log.v("Response", unescaped);
                    JSONArray jsonArray = new JSONArray(unescaped.toString());
                    int count = jsonArray.length();
                    // Declared outside the loop; each entry overwrites them, so the last entry's
                    // values are the ones left in Util.
                    String ApiLink = null;
                    String DBName = null;
                    String ServerIP = null;
                    String SchoolLogo = null;
                    String SchoolName = null;
                    for (int i = 0; i < count; i++) {
                        SharedPreferences.Editor editor;
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            jsonObject.getString("SchoolID");
                            ApiLink = jsonObject.getString("ApiLink");
                            DBName = jsonObject.getString("DBName");
                            ServerIP = jsonObject.getString("ServerIP");
                            SchoolLogo = jsonObject.getString("SchoolLogo");
                            SchoolName = jsonObject.getString("SchoolName");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        editor = PreferenceManager.getDefaultSharedPreferences(SplashScreen.this).edit();
                        editor.putString("ApiLink", ApiLink);
                        editor.commit();
                        // An empty ApiLink is still saved to preferences but leaves the host URL
                        // and the Util school fields unchanged.
                        if (ApiLink.length() != 0) {
                            Log.e("Host URL", ApiLink + "");
                            Const.APPLICATION_HOST_URL = ApiLink;
                            // Util.SchoolID is set to "1" here whatever the entry's SchoolID
                            // holds.
                            Util.SchoolID = "1";
                            Util.ApiLink = ApiLink;
                            Util.DBName = DBName;
                            Util.ServerIP = ServerIP;
                            Util.SchoolLogo = SchoolLogo;
                            Util.SchoolName = SchoolName;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Only logged. MobileDetails then uses whatever Const.APPLICATION_HOST_URL already
            // held.
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        }) {
            public byte[] getBody() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // Fixed school code; the server's answer to it decides the API host that
                // MobileDetails uses.
                params.put("SchoolCode", "EZ0103");
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(ljsonObjReq, this.tag_json_obj);
    }

    /**
     * Reads the version text from the public store listing. A null or empty result, or one equal
     * to the installed version, continues to start(); any other text shows an update dialog, and
     * the flow stops there.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {

        protected String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                // Takes the own text of the element at index 7 among the selector's matches, with
                // a 30-second timeout. Any failure, including fewer than 8 matches, returns null
                // so that start() still runs.
                return Jsoup.connect("https://play.google.com/store/apps/details?id=com.soltarex.android.CISK.SchoolApp&hl=it").timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get().select(".hAyfc .htlgb").get(7).ownText();
            } catch (Exception e) {
                e.printStackTrace();
                return newVersion;
            }

        }

        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            if (Build.VERSION.SDK_INT > 15) {
                Log.v("OnlineVersion version", "" + onlineVersion);
            }
            // The comparison is exact string equality: an installed "1.2" against a listing
            // "1.2.0" counts as an update.
            if (onlineVersion == null || onlineVersion.isEmpty()) {
                start();
            } else if (currentVersion.equals(onlineVersion)) {
                Log.v("updater", "in No update");
                start();
            } else {
                Log.v("updater", "in update dialog");
                // Cannot be cancelled and has only an Update now button, so start() is never
                // reached from this branch. The button opens the store app's market URI and falls
                // back to the web page when no app handles it.
                new AlertDialog.Builder(SplashScreen.this).setIcon(R.drawable.logo_city).setTitle("Update available").setCancelable(false).setMessage("An update for Application is available on Play Store.").setNegativeButton("Update now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            SplashScreen.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + SplashScreen.this.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            SplashScreen.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + SplashScreen.this.getPackageName())));
                        }
                    }
                }).show();
            }
            Log.e("Asynn ", "version call");
            Log.d("update", "Current version " + currentVersion + "playstore version " + onlineVersion);
        }
    }
}
