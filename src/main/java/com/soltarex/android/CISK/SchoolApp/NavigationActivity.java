/*
 * Shows a full-width navigation drawer whose header presents the active account and up to three
 * other stored accounts, and whose body is an expandable menu fetched from the server for the
 * active account. Account data lives in parallel static lists on Util, where index 0 holds the
 * active account. loadNavHeader copies index 0 into Util's single-value fields, and tapping
 * another account's picture swaps that account's entries into index 0 across every list. Each
 * header load or account switch ends in GetMobileMenu, which posts a JSON request, stages the
 * parsed groups and items in Util lists, and calls prepareListData to build the adapter's maps.
 * Menu taps start an activity whose class name comes from the server, or open the change-password
 * or delete-user dialogs. A switch sets Util.userSwitched, and closing the drawer then starts the
 * matching dashboard and finishes this screen.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatCallback;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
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
import com.anuja.chkinternet.CheckInternet;
import com.soltarex.android.CISK.SchoolApp.app.AppController;
import com.soltarex.android.CISK.SchoolApp.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends FragmentActivity rather than an AppCompat activity and implements AppCompatCallback, so
 * an AppCompatDelegate created in onCreate supplies the toolbar-backed action bar. Every
 * action-bar call therefore has to go through the delegate field, as setToolbarTitle does, instead
 * of through the activity itself.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class NavigationActivity extends FragmentActivity implements AppCompatCallback {

    private static final String TAG_HOME = "home";
    private static final String TAG_PHOTOS = "photos";
    private static final String TAG_MOVIES = "movies";
    private static final String TAG_NOTIFICATIONS = "notifications";
    private static final String TAG_SETTINGS = "settings";
    /**
     * Public and static, so the value is shared by every instance of this activity and readable
     * from other classes. onCreate sets it back to the home tag only when there is no saved state,
     * and onBackPressed resets it together with navItemIndex.
     */
    public static String CURRENT_TAG = TAG_HOME;
    private static int ANIMATION_DURATION = 300;
    private static final String urlNavHeaderBg = "http://api.androidhive.info/images/nav-menu-header-bg.jpg";
    private static final String urlProfSecound = "http://203.0.113.10/RGCardWS/ProfileImages/1004.jpg";
    private static final String urlProfThree = "http://203.0.113.10/RGCardWS/ProfileImages/1000.jpg";
    private static final String urlProfileImg = "http://203.0.113.10/RGCardWS/ProfileImages/1011.jpg";
    private static final ArrayList<String> UrlList = new ArrayList<>();
    /**
     * Position of the selected menu entry, shared statically across instances. Zero means home:
     * onCreateOptionsMenu inflates the options menu only at zero, and onBackPressed first returns
     * to zero before it lets the activity close.
     */
    public static int navItemIndex;
    boolean connectivitystate, noSwap = true;
    Drawable d, d1, d2;
    private String TAG = NavigationActivity.class.getSimpleName();
    private String[] activityTitles;
    private Toolbar toolbar;
    private FloatingActionButton fab;
    private Handler mHandler;
    // flag to load home fragment when user presses back key
    private boolean shouldLoadHomeFragOnBackPress = true;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private View navHeader;
    private ImageView imgNavHeaderBg;
    private ImageView imgProfile, img0, img1, img2,addUser;
    private TextView txtName, txtWebsite;
    private TextView secandtxt, taredtxt, fourtxt,classname,classnametitle,designation,designationtitle,divisionname,divisionnametitle,studidtitle;
    LinearLayout profile, one, two, three;
    /**
     * One progress dialog is shared by all three server calls. showProgressDialog and
     * hideProgressDialog guard it, so overlapping requests show it once, and the first response or
     * error to arrive hides it even while another request is still pending.
     */
    private ProgressDialog pDialog;
    /**
     * A single error dialog reused for every no-connection message; only its message text changes
     * between uses. Its OK button finishes this activity and ends the process, so showing it ends
     * the session on this device.
     */
    AlertDialog alt_Dialog;
    public int pos;
    /**
     * Filled by prepareListData: listDataHeader holds one ExpandedMenuModel per menu group in
     * server order, and this map gives each header its list of item titles. The same header
     * objects are also the keys of iconDataChild, so position k in a group's title list and in its
     * icon list describe the same menu item.
     */
    HashMap<ExpandedMenuModel, List<String>> listDataChild;
    List<ExpandedMenuModel> listDataHeader;
    HashMap<ExpandedMenuModel, List<String>> iconDataChild;
    List<ExpandedMenuModel> iconDataHeader;
    /**
     * The drawer's menu list. GetMobileMenu gives it a fresh ExpandableAdapter each time a menu
     * response arrives, and re-registers its group and child click listeners at the same time.
     */
    ExpandableListView expandableList,expandableList2;
    ExpandableAdapter mMenuAdapter;
    /**
     * Tag passed with each request added to the shared Volley queue; the menu, change-password and
     * delete-user requests all use tag_json_obj.
     */
    private String tag_json_obj = "jobj_req", tag_json_arry = "jarray_req";
    CheckInternet checkinternet;
    ConnectivityManager connectivitymanager;
    /**
     * Holds the activity class most recently resolved by reflection from a menu item's URL value
     * in the child-click handler; it is set just before that class is started.
     */
    Class<?> classType;
    int viewHeight;
    View currentView;
    private AlertDialog al_dialog;
    /**
     * AppCompat delegate that owns the content view and the support action bar. It must receive
     * onCreate before setContentView and setSupportActionBar are called on it, which is the order
     * onCreate follows.
     */
    private AppCompatDelegate delegate;


    /**
     * Builds the screen in a fixed order: window flags, the error and progress dialogs, the
     * AppCompat delegate with its toolbar, the full-width drawer and its header views, then the
     * header fill and menu load when online. The header fill is posted to the UI thread from a
     * helper thread, so it only runs after onCreate has returned and setUpNavigationView has
     * attached the drawer toggle.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window; the drawer listener in setUpNavigationView sets
        // the same flag again on every open and close of the drawer.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Connectivity is checked once here, with the library helper and the system
        // ConnectivityManager. The click handlers later check again with ConnectionDetector before
        // opening any dialog that talks to the server.
        checkinternet = new CheckInternet(getApplicationContext());
        connectivitymanager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Built once and reused. Touching outside cannot dismiss it, so the OK button, which
        // exits, is the only way to close it.
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // finish() closes this screen, and System.exit(0) then stops the whole process, so
                // any other activities of the app go with it.
                finish();
                System.exit(0);
            }
        });
        // Not cancelable, so the back key cannot remove it while a request runs; only
        // hideProgressDialog dismisses it, from a response or error callback.
        pDialog = new ProgressDialog(NavigationActivity.this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // The delegate inflates the layout into this window, so the findViewById calls that follow
        // on the activity find the views the delegate created.
        delegate = AppCompatDelegate.create(this, this);
        delegate.onCreate(savedInstanceState);
        delegate.setContentView(R.layout.activity_mainnew);
        toolbar = findViewById(R.id.toolbar);
        delegate.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.menuicon);
        // The four menu containers start empty; on each menu load GetMobileMenu clears them and
        // prepareListData refills them from the server data.
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        iconDataHeader = new ArrayList<>();
        iconDataChild = new HashMap<>();
        UrlList.add(urlProfileImg);
        UrlList.clear();
        UrlList.add(urlProfileImg);
        UrlList.add(urlProfSecound);
        // Coloring the status bar needs API 21 or later, so older devices skip this block.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and the translucent-status flag cleared
        // for setStatusBarColor to have an effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        mHandler = new Handler();
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        expandableList = findViewById(R.id.navigationmenu);
        // The drawer panel's layout width is set to the full display width in pixels, so when open
        // it covers the whole screen. Example: on a display 1080 pixels wide the NavigationView
        // becomes 1080 pixels wide.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
        params.width = metrics.widthPixels;
        navigationView.setLayoutParams(params);
        // All header widgets are looked up inside the NavigationView's first header view, not in
        // the activity layout, so they must exist in that header layout.
        navHeader = navigationView.getHeaderView(0);
        addUser = (ImageView)navHeader.findViewById(R.id.addUser);
        // The add-account icon opens registration unless the account counter has reached its
        // limit.
        addUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Util.countuser is compared with exactly 3. At that value a non-cancelable
                // warning titled "User Limit !" is shown and its OK button only closes it; any
                // other value opens RegisterUser and finishes this screen.
                if(Util.countuser==3){
                    final Dialog warningDialog = new Dialog(NavigationActivity.this);
                    warningDialog.setContentView(R.layout.warininglay);
                    warningDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    warningDialog.show();
                    warningDialog.setCancelable(false);
                    TextView txtOldPasswordtitle = (TextView) warningDialog.findViewById(R.id.txtOldPasswordtitle);
                    txtOldPasswordtitle.setText("User Limit !");
                    Button btnOK = (Button) warningDialog.findViewById(R.id.btnOK);
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onClick(View v) {
                            warningDialog.cancel();
                        }
                    });

                }else {
                    startActivity(new Intent(NavigationActivity.this,RegisterUser.class));
                    finish();
                }

            }
        });
        // Name and code texts, the large profile image, three small account images with their
        // containers and captions, and the class, division and designation values with their
        // titles all come from the same header view.
        txtName = (TextView)navHeader.findViewById(R.id.name);
        txtWebsite = (TextView)navHeader.findViewById(R.id.website);
        imgNavHeaderBg = (ImageView)navHeader.findViewById(R.id.img_header_bg);
        imgProfile = (ImageView)navHeader.findViewById(R.id.img_profile);
        img0 = (ImageView)navHeader.findViewById(R.id.secandimg);
        img1 = (ImageView)navHeader.findViewById(R.id.taredimg);
        img2 = (ImageView)navHeader.findViewById(R.id.fourimage);
        profile = (LinearLayout)navHeader.findViewById(R.id.customerlinear);
        one = (LinearLayout)navHeader.findViewById(R.id.one);
        two = (LinearLayout)navHeader.findViewById(R.id.two);
        three = (LinearLayout)navHeader.findViewById(R.id.three);
        secandtxt =(TextView)navHeader.findViewById(R.id.secandtxt);
        taredtxt =(TextView)navHeader.findViewById(R.id.taredtxt);
        fourtxt =(TextView)navHeader.findViewById(R.id.fourtxt);
        classname = (TextView)navHeader.findViewById(R.id.classname);
        divisionname = (TextView)navHeader.findViewById(R.id.divisionname);
        designation = (TextView)navHeader.findViewById(R.id.designation);


        classnametitle = (TextView)navHeader.findViewById(R.id.classtitle);
        divisionnametitle = (TextView)navHeader.findViewById(R.id.divisiontitle);
        designationtitle = (TextView)navHeader.findViewById(R.id.designationtitle);
        studidtitle =(TextView)navHeader.findViewById(R.id.stuidtitle);

        // Applies the asset font questrial_regular.ttf to the header's name and code, and to every
        // class, division and designation value and title.
        txtName.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        classnametitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        divisionnametitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        designationtitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        studidtitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        classname.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        divisionname.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        designation.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        txtWebsite.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));

        // Offline at startup means no header and no menu: only the error dialog appears, and its
        // OK exits the app. Online, a helper thread posts loadNavHeader to the UI thread.
        connectivitystate = checkinternet.isConnected(connectivitymanager);
        if (connectivitystate){
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // runOnUiThread called from a non-UI thread queues the runnable, so
                    // loadNavHeader waits until onCreate has finished; the helper thread does no
                    // other work of its own.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                loadNavHeader();
                    }
                    catch (NullPointerException e){
                        pDialog.setMessage("Loading Data, Please Wait...");
                        pDialog.show();
                        pDialog.setCancelable(false);

                    }
                }
            });
        }
        };
        thread.start();

    }else {
        alt_Dialog.setMessage("Internet Connection not Available..");
        alt_Dialog.show();
    }
        // Runs before the posted loadNavHeader, so the drawer toggle and its close listener exist
        // before any account switch can set Util.userSwitched.
        setUpNavigationView();

        // A fresh start resets the static menu position to home; after recreation from saved state
        // the static values are left as they were.
        if (savedInstanceState == null) {
            navItemIndex = 0;
            CURRENT_TAG = TAG_HOME;
        }
    }

    /**
     * Required by AppCompatCallback; starting and finishing an action mode need no extra handling
     * on this screen.
     */
    @Override
    public void onSupportActionModeFinished(ActionMode mode) {

    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {

    }

    /**
     * Returning null lets the delegate create the support action mode itself.
     */
    @Nullable
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        return null;
    }

    /***
     * Fills the navigation header with the selected user
     * and the other registered users, then loads the menu
     */
    public void loadNavHeader() {
        // Util.bitmapimg chooses the path. Non-null means an account is already selected, so the
        // header is rebuilt from the current image lists and the parallel lists' index 0. Null, as
        // after clearNavigationData or logout, means a first load that fills the three image lists
        // from Util.uauserimages.
        if(Util.bitmapimg!=null){

         // name, website
        Util.strCode = Util.uaCoad.get(0);

                // The literal string "null" marks a missing code, and then the code label and
                // value are hidden. Otherwise the label depends on Util.UserTypeConst: STF gives
                // Staff Code, PRN Principal Code, STUD Student Code; any other type keeps whatever
                // label text was there before and shows the old value.
                if (Util.uaCoad.get(0).equalsIgnoreCase("null")){
                    studidtitle.setVisibility(View.GONE);
                    txtWebsite.setVisibility(View.GONE);
                }
                else {
                    studidtitle.setVisibility(View.VISIBLE);
                    txtWebsite.setVisibility(View.VISIBLE);
                    if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                        studidtitle.setText("Staff Code");
                        txtWebsite.setText(Util.strCode);
                    } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {
                        studidtitle.setText("Principal Code");
                        txtWebsite.setText(Util.strCode);
                    } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                        studidtitle.setText("Student Code");
                        txtWebsite.setText(Util.strCode);
                    }
                }

        // Class, division and designation each follow the same rule: the string "null" at index 0
        // hides both the value and its title, and any other string is shown under a visible title.
        if (Util.uaClassName.get(0).equalsIgnoreCase("null")){
            classname.setVisibility(View.GONE);
            classnametitle.setVisibility(View.GONE);
        }
        else {
            classname.setVisibility(View.VISIBLE);
            classnametitle.setVisibility(View.VISIBLE);
            classname.setText(Util.uaClassName.get(0));
        }
        if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")){
            divisionname.setVisibility(View.GONE);
            divisionnametitle.setVisibility(View.GONE);
        }
        else {
            divisionname.setVisibility(View.VISIBLE);
            divisionnametitle.setVisibility(View.VISIBLE);
            divisionname.setText(Util.uaDivisionName.get(0));
        }
        if (Util.uaDesignation.get(0).equalsIgnoreCase("null")){
            designation.setVisibility(View.GONE);
            designationtitle.setVisibility(View.GONE);
        }
        else {
            designation.setVisibility(View.VISIBLE);
            designationtitle.setVisibility(View.VISIBLE);
            designation.setText(Util.uaDesignation.get(0));
        }
            // Read after txtWebsite was set above, so it holds the active account's code; when the
            // code is hidden the text left from an earlier load is read instead.
            Util.selectedstudentid = txtWebsite.getText().toString();


            // Finds the active bitmap by reference (==), not by equals, shows it in the large
            // profile image and removes it, so the images left are the other accounts in list
            // order.
            for(int i=0;i< Util.arrayimagenew.size();i++){
            if(Util.arrayimagenew.get(i) == Util.bitmapimg){
                imgProfile.setImageBitmap(Util.bitmapimg);
                Util.arrayimagenew.remove(i);
                break;
            }
        }
            // The remaining images fill the three small slots in order, each taken from the front.
            // Example: list [A, B, C] with B active leaves [A, C] after the search, so img0 gets
            // A, img1 gets C, and img2 keeps its earlier image because the list is now empty.
            if(Util.arrayimagenew !=null&& Util.arrayimagenew.size()>0){
                img0.setImageBitmap(Util.arrayimagenew.get(0));
                Util.arrayimagenew.remove(0);
            }
            if(Util.arrayimagenew !=null&& Util.arrayimagenew.size()>0){
                img1.setImageBitmap(Util.arrayimagenew.get(0));
                Util.arrayimagenew.remove(0);
            }
            if(Util.arrayimagenew.size()!=0){
                img2.setImageBitmap(Util.arrayimagenew.get(0));
            }
            // arrayimagenew is emptied by the slot filling and then rebuilt from arrayimagenew1,
            // which the switch handlers keep swapped in step with it, so those handlers can look
            // up positions in a full list again.
            Util.arrayimagenew.clear();
            if(Util.arrayimagenew.size()==0){
                Util.arrayimagenew.addAll(Util.arrayimagenew1);
            }
        // The number of stored accounts decides how many small slots show: 1 hides all three, 2
        // shows the first, 3 the first two, 4 all three. Each shown slot's caption is the first
        // word of that account's saved name, so "First Last" is shown as "First".
        if(Util.uauserimages.size()==1){
            String str5 = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
            txtName.setText(Util.name);
            String str7 = Util.strCode;
            txtWebsite.setText(Util.strCode);
            img0.setVisibility(View.GONE);
            img1.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            one.setVisibility(View.GONE);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
        }
        else
        if(Util.uauserimages.size()==2){
            img0.setVisibility(View.VISIBLE);
            one.setVisibility(View.VISIBLE);
            txtName.setText(Util.name);
            String[] row2 = Util.secandtxt.split(" ");
            secandtxt.setText(row2[0]);
            String str7 =Util.strCode;
            txtWebsite.setText(Util.strCode);
            img1.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
        }
        else
        if(Util.uauserimages.size()==3){
            img0.setVisibility(View.VISIBLE);
            img1.setVisibility(View.VISIBLE);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            String str5 = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
            txtName.setText(Util.name);
            String[] row2 = Util.secandtxt.split(" ");
            secandtxt.setText(row2[0]);
            String[] row1 = Util.taredtxt.split(" ");
            taredtxt.setText(row1[0]);
            String str7 = Util.strCode;
            txtWebsite.setText(Util.strCode);
            img2.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
        }
        else
        if(Util.uauserimages.size()==4){
            img0.setVisibility(View.VISIBLE);
            img1.setVisibility(View.VISIBLE);
            img2.setVisibility(View.VISIBLE);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            txtName.setText(Util.name);
            String[] row2 = Util.secandtxt.split(" ");
            secandtxt.setText(row2[0]);
            String[] row1 = Util.taredtxt.split(" ");
            taredtxt.setText(row1[0]);
            String[] row = Util.fourtxt.split(" ");
            fourtxt.setText(row[0]);
            txtWebsite.setText(Util.strCode);
        }
        // Reached for any account count on this path, so the menu is fetched again for the active
        // account every time the header is rebuilt.
        GetMobileMenu();
    }
        else {
            // First load: Util.uauserimages and the ua lists are read by index, index 0 being the
            // account to show. Sizes outside 1 to 4, including an empty list, match no branch, so
            // nothing is filled and no menu is requested.
            if (Util.uauserimages.size() == 1) {

                final Bitmap map = Util.uauserimages.get(0);
                imgProfile.setImageBitmap(map);
                // Records the active bitmap and appends it to all three image lists; the later
                // branches append the other accounts' images in index order, so arrayimage,
                // arrayimagenew and arrayimagenew1 end up in the same order as uauserimages.
                Util.bitmapimg = Util.uauserimages.get(0);
                Util.arrayimage.add(Util.uauserimages.get(0));
                Util.arrayimagenew.add(Util.uauserimages.get(0));
                Util.arrayimagenew1.add(Util.uauserimages.get(0));
                // Copies index 0 of the parallel lists into Util's single-value fields, which the
                // request bodies in this class (and other screens that read Util) use.
                Util.name = Util.uaUserName.get(0);
                Util.LoginID = Util.LoginId.get(0);
                Util.STID = Util.uaSTUserId.get(0);
                String id = Util.uaSTUserId.get(0);
                // Only a non-empty value other than the string "null" is parsed; otherwise
                // Util.StudentId keeps its previous value. A value that is not a whole number,
                // such as "12a", makes parseInt throw NumberFormatException.
                if (id != null && !id.isEmpty() && !id.equals("null")) {
                    int STUDENTID = Integer.parseInt(id);
                    Util.StudentId = STUDENTID;
                }

                Util.strUserID = Util.uaUserID.get(0);
                Util.UserTypeConst = Util.uaUserTypeConst.get(0);
                Util.strAcademicYear = Util.uaAcademicYear.get(0);
                String templocal = Util.uaClassDivMappedID.get(0);
                // Class-division id, roll number and class-teacher name follow the same rule as
                // the student id: a null, empty or "null" entry leaves the previous Util value in
                // place instead of overwriting it.
                if (templocal != null && !templocal.isEmpty() && !templocal.equals("null")) {
                    Util.strClassDivMappedID = templocal;
                }
                txtName.setText(Util.name);
                Util.selectedstudentid = txtWebsite.getText().toString();
                // With one account, the captions stored for the other slots are reset to empty so
                // a later header rebuild shows no stale names.
                Util.secandtxt = "";
                Util.taredtxt = "";
                Util.fourtxt = "";
                String temproll = Util.uaRollno.get(0);
                if (temproll != null && !temproll.isEmpty() && !temproll.equals("null")) {
                    Util.strRollNo = temproll;
                }
                String tempclasstname = Util.uaClassTeacherName.get(0);
                if (tempclasstname != null && !tempclasstname.isEmpty() && !tempclasstname.equals("null")) {
                    Log.e("Name of ClaasTeacher", "" + tempclasstname);
                    Util.strClassTeacherN = tempclasstname;
                }

                Util.strCode = Util.uaCoad.get(0);
                if (Util.uaCoad.get(0).equalsIgnoreCase("null")){
                    studidtitle.setVisibility(View.GONE);
                    txtWebsite.setVisibility(View.GONE);

                }
                else {
                    studidtitle.setVisibility(View.VISIBLE);
                    txtWebsite.setVisibility(View.VISIBLE);
                    if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                        studidtitle.setText("Staff Code");
                        txtWebsite.setText(Util.strCode);
                    } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {
                        studidtitle.setText("Principal Code");
                        txtWebsite.setText(Util.strCode);
                    } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                        studidtitle.setText("Student Code");
                        txtWebsite.setText(Util.strCode);
                    }
                }

                if (Util.uaClassName.get(0).equalsIgnoreCase("null")){
                    classname.setVisibility(View.GONE);
                    classnametitle.setVisibility(View.GONE);
                }
                else {
                    classname.setVisibility(View.VISIBLE);
                    classnametitle.setVisibility(View.VISIBLE);
                    classname.setText(Util.uaClassName.get(0));
                }
                if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")){
                    divisionname.setVisibility(View.GONE);
                    divisionnametitle.setVisibility(View.GONE);
                }
                else {
                    divisionname.setVisibility(View.VISIBLE);
                    divisionnametitle.setVisibility(View.VISIBLE);
                    divisionname.setText(Util.uaDivisionName.get(0));
                }
                if (Util.uaDesignation.get(0).equalsIgnoreCase("null")){
                    designation.setVisibility(View.GONE);
                    designationtitle.setVisibility(View.GONE);
                }
                else {
                    designation.setVisibility(View.VISIBLE);
                    designationtitle.setVisibility(View.VISIBLE);
                    designation.setText(Util.uaDesignation.get(0));
                }


                // With a single account, every small slot image and its container are hidden
                // before the menu is requested.
                img0.setVisibility(View.GONE);
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                one.setVisibility(View.GONE);
                two.setVisibility(View.GONE);
                three.setVisibility(View.GONE);
                GetMobileMenu();
            } else if (Util.uauserimages.size() == 2) {
                img0.setVisibility(View.VISIBLE);
                one.setVisibility(View.VISIBLE);
                Bitmap map = Util.uauserimages.get(0);
                imgProfile.setImageBitmap(map);
                Util.bitmapimg = Util.uauserimages.get(0);
                Util.arrayimage.add(Util.uauserimages.get(0));
                Util.arrayimagenew.add(Util.uauserimages.get(0));
                Util.arrayimagenew1.add(Util.uauserimages.get(0));
                Util.name = Util.uaUserName.get(0);
                Util.STID = Util.uaSTUserId.get(0);
                Util.LoginID = Util.LoginId.get(0);
                String id = Util.uaSTUserId.get(0);
                if (id != null && !id.isEmpty() && !id.equals("null")) {
                    int STUDENTID = Integer.parseInt(id);
                    Util.StudentId = STUDENTID;
                }
                Util.strUserID = Util.uaUserID.get(0);
                Util.UserTypeConst = Util.uaUserTypeConst.get(0);
                Util.strAcademicYear = Util.uaAcademicYear.get(0);
                String templocal = Util.uaClassDivMappedID.get(0);
                if (templocal != null && !templocal.isEmpty() && !templocal.equals("null")) {
                    Util.strClassDivMappedID = templocal;
                }
                String temproll = Util.uaRollno.get(0);
                if (temproll != null && !temproll.isEmpty() && !temproll.equals("null")) {
                    Util.strRollNo = temproll;                }
                String tempclasstname = Util.uaClassTeacherName.get(0);
                if (tempclasstname != null && !tempclasstname.isEmpty() && !tempclasstname.equals("null")) {
                    Util.strClassTeacherN = tempclasstname;                }
                txtName.setText(Util.name);
                Util.selectedstudentid = txtWebsite.getText().toString();
                img0.setImageBitmap(Util.uauserimages.get(1));
                Util.arrayimage.add(Util.uauserimages.get(1));
                Util.arrayimagenew.add(Util.uauserimages.get(1));
                Util.arrayimagenew1.add(Util.uauserimages.get(1));
                Util.secandtxt = Util.uaUserName.get(1);
                txtName.setText(Util.name);
                String[] row2 = Util.secandtxt.split(" ");
                secandtxt.setText(row2[0]);
                Util.taredtxt = "";
                Util.fourtxt = "";

                Util.strCode = Util.uaCoad.get(0);
                if (Util.uaCoad.get(0).equalsIgnoreCase("null")){
                    studidtitle.setVisibility(View.GONE);
                    txtWebsite.setVisibility(View.GONE);
                }
                else {
                    studidtitle.setVisibility(View.VISIBLE);
                    txtWebsite.setVisibility(View.VISIBLE);
                    if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                        studidtitle.setText("Staff Code");
                        txtWebsite.setText(Util.strCode);
                    } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {
                        studidtitle.setText("Principal Code");
                        txtWebsite.setText(Util.strCode);
                    } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                        studidtitle.setText("Student Code");
                        txtWebsite.setText(Util.strCode);
                    }
                }
                if (Util.uaClassName.get(0).equalsIgnoreCase("null")){
                    classname.setVisibility(View.GONE);
                    classnametitle.setVisibility(View.GONE);
                }
                else {
                    classname.setVisibility(View.VISIBLE);
                    classnametitle.setVisibility(View.VISIBLE);
                    classname.setText(Util.uaClassName.get(0));
                }
                if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")){
                    divisionname.setVisibility(View.GONE);
                    divisionnametitle.setVisibility(View.GONE);
                }
                else {
                    divisionname.setVisibility(View.VISIBLE);
                    divisionnametitle.setVisibility(View.VISIBLE);
                    divisionname.setText(Util.uaDivisionName.get(0));
                }
                if (Util.uaDesignation.get(0).equalsIgnoreCase("null")){
                    designation.setVisibility(View.GONE);
                    designationtitle.setVisibility(View.GONE);
                }
                else {
                    designation.setVisibility(View.VISIBLE);
                    designationtitle.setVisibility(View.VISIBLE);
                    designation.setText(Util.uaDesignation.get(0));
                }

                img1.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                two.setVisibility(View.GONE);
                three.setVisibility(View.GONE);
                GetMobileMenu();
            } else if (Util.uauserimages.size() == 3) {
                img0.setVisibility(View.VISIBLE);
                img1.setVisibility(View.VISIBLE);
                one.setVisibility(View.VISIBLE);
                two.setVisibility(View.VISIBLE);
                Bitmap map = Util.uauserimages.get(0);
                imgProfile.setImageBitmap(map);
                Util.bitmapimg = Util.uauserimages.get(0);
                Util.arrayimage.add(Util.uauserimages.get(0));
                Util.arrayimagenew.add(Util.uauserimages.get(0));
                Util.arrayimagenew1.add(Util.uauserimages.get(0));
                Util.name = Util.uaUserName.get(0);
                Util.STID = Util.uaSTUserId.get(0);
                Util.LoginID = Util.LoginId.get(0);
                String id = Util.uaSTUserId.get(0);
                if (id != null && !id.isEmpty() && !id.equals("null")) {
                    int STUDENTID = Integer.parseInt(id);
                    Util.StudentId = STUDENTID;
                }
                Util.strUserID = Util.uaUserID.get(0);
                Util.UserTypeConst = Util.uaUserTypeConst.get(0);
                Util.strAcademicYear = Util.uaAcademicYear.get(0);
                String templocal = Util.uaClassDivMappedID.get(0);
                if (templocal != null && !templocal.isEmpty() && !templocal.equals("null")) {
                    Util.strClassDivMappedID = templocal;                }
                String temproll = Util.uaRollno.get(0);
                if (temproll != null && !temproll.isEmpty() && !temproll.equals("null")) {
                    Util.strRollNo = temproll;                }
                String tempclasstname = Util.uaClassTeacherName.get(0);
                if (tempclasstname != null && !tempclasstname.isEmpty() && !tempclasstname.equals("null")) {
                    Util.strClassTeacherN = tempclasstname;                }
                Util.selectedstudentid = txtWebsite.getText().toString();
                img0.setImageBitmap(Util.uauserimages.get(1));
                Util.arrayimage.add(Util.uauserimages.get(1));
                Util.arrayimagenew.add(Util.uauserimages.get(1));
                Util.arrayimagenew1.add(Util.uauserimages.get(1));
                Util.secandtxt = Util.uaUserName.get(1);
                img1.setImageBitmap(Util.uauserimages.get(2));
                Util.arrayimage.add(Util.uauserimages.get(2));
                Util.arrayimagenew.add(Util.uauserimages.get(2));
                Util.arrayimagenew1.add(Util.uauserimages.get(2));
                Util.taredtxt = Util.uaUserName.get(2);
                Util.fourtxt = "";
                String str5 = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                txtName.setText(Util.name);
                String[] row2 = Util.secandtxt.split(" ");
                secandtxt.setText(row2[0]);
                String[] row1 = Util.taredtxt.split(" ");
                taredtxt.setText(row1[0]);
                Util.strCode = Util.uaCoad.get(0);
                if (Util.uaCoad.get(0).equalsIgnoreCase("null")){
                    studidtitle.setVisibility(View.GONE);
                    txtWebsite.setVisibility(View.GONE);
                }
                else {
                    studidtitle.setVisibility(View.VISIBLE);
                    txtWebsite.setVisibility(View.VISIBLE);
                    if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                        studidtitle.setText("Staff Code");
                        txtWebsite.setText(Util.strCode);
                    } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {
                        studidtitle.setText("Principal Code");
                        txtWebsite.setText(Util.strCode);
                    } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                        studidtitle.setText("Student Code");
                        txtWebsite.setText(Util.strCode);
                    }
                }
                if (Util.uaClassName.get(0).equalsIgnoreCase("null")){
                    classname.setVisibility(View.GONE);
                    classnametitle.setVisibility(View.GONE);
                }
                else {
                    classname.setVisibility(View.VISIBLE);
                    classnametitle.setVisibility(View.VISIBLE);
                    classname.setText(Util.uaClassName.get(0));
                }
                if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")){
                    divisionname.setVisibility(View.GONE);
                    divisionnametitle.setVisibility(View.GONE);
                }
                else {
                    divisionname.setVisibility(View.VISIBLE);
                    divisionnametitle.setVisibility(View.VISIBLE);
                    divisionname.setText(Util.uaDivisionName.get(0));
                }
                if (Util.uaDesignation.get(0).equalsIgnoreCase("null")){
                    designation.setVisibility(View.GONE);
                    designationtitle.setVisibility(View.GONE);
                }
                else {
                    designation.setVisibility(View.VISIBLE);
                    designationtitle.setVisibility(View.VISIBLE);
                    designation.setText(Util.uaDesignation.get(0));
                }
                img2.setVisibility(View.GONE);
                three.setVisibility(View.GONE);
                GetMobileMenu();
            } else if (Util.uauserimages.size() == 4) {
                img0.setVisibility(View.VISIBLE);
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.VISIBLE);
                one.setVisibility(View.VISIBLE);
                two.setVisibility(View.VISIBLE);
                three.setVisibility(View.VISIBLE);
                Bitmap map = Util.uauserimages.get(0);
                imgProfile.setImageBitmap(map);
                Util.bitmapimg = Util.uauserimages.get(0);
                Util.arrayimage.add(Util.uauserimages.get(0));
                Util.arrayimagenew.add(Util.uauserimages.get(0));
                Util.arrayimagenew1.add(Util.uauserimages.get(0));
                Util.name = Util.uaUserName.get(0);
                Util.STID = Util.uaSTUserId.get(0);
                Util.LoginID = Util.LoginId.get(0);
                String id = Util.uaSTUserId.get(0);
                if (id != null && !id.isEmpty() && !id.equals("null")) {
                    int STUDENTID = Integer.parseInt(id);
                    Util.StudentId = STUDENTID;

                }
                Util.strUserID = Util.uaUserID.get(0);
                Util.UserTypeConst = Util.uaUserTypeConst.get(0);
                Util.strAcademicYear = Util.uaAcademicYear.get(0);
                String templocal = Util.uaClassDivMappedID.get(0);
                if (templocal != null && !templocal.isEmpty() && !templocal.equals("null")) {
                    Util.strClassDivMappedID = templocal;
                }
                String temproll = Util.uaRollno.get(0);
                if (temproll != null && !temproll.isEmpty() && !temproll.equals("null")) {
                    Util.strRollNo = temproll;                }
                String tempclasstname = Util.uaClassTeacherName.get(0);
                if (tempclasstname != null && !tempclasstname.isEmpty() && !tempclasstname.equals("null")) {
                    Util.strClassTeacherN = tempclasstname;                }
                Util.selectedstudentid = txtWebsite.getText().toString();

                img0.setImageBitmap(Util.uauserimages.get(1));
                Util.arrayimage.add(Util.uauserimages.get(1));
                Util.arrayimagenew.add(Util.uauserimages.get(1));
                Util.arrayimagenew1.add(Util.uauserimages.get(1));
                Util.secandtxt = Util.uaUserName.get(1);
                img1.setImageBitmap(Util.uauserimages.get(2));
                Util.arrayimage.add(Util.uauserimages.get(2));
                Util.arrayimagenew.add(Util.uauserimages.get(2));
                Util.arrayimagenew1.add(Util.uauserimages.get(2));
                Util.taredtxt = Util.uaUserName.get(2);
                img2.setImageBitmap(Util.uauserimages.get(3));
                Util.arrayimage.add(Util.uauserimages.get(3));
                Util.arrayimagenew.add(Util.uauserimages.get(3));
                Util.arrayimagenew1.add(Util.uauserimages.get(3));
                Util.fourtxt = Util.uaUserName.get(3);
                String str5 = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                txtName.setText(Util.name);
                String[] row2 = Util.secandtxt.split(" ");
                secandtxt.setText(row2[0]);
                String[] row1 = Util.taredtxt.split(" ");
                taredtxt.setText(row1[0]);
                String[] row = Util.fourtxt.split(" ");
                fourtxt.setText(row[0]);
                Util.strCode = Util.uaCoad.get(0);
                if (Util.uaCoad.get(0).equalsIgnoreCase("null")){
                    studidtitle.setVisibility(View.GONE);
                    txtWebsite.setVisibility(View.GONE);
                }
                else {
                    studidtitle.setVisibility(View.VISIBLE);
                    txtWebsite.setVisibility(View.VISIBLE);
                    if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                        studidtitle.setText("Staff Code");
                        txtWebsite.setText(Util.strCode);
                    } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {
                        studidtitle.setText("Principal Code");
                        txtWebsite.setText(Util.strCode);
                    } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                        studidtitle.setText("Student Code");
                        txtWebsite.setText(Util.strCode);
                    }
                }
                if (Util.uaClassName.get(0).equalsIgnoreCase("null")){
                    classname.setVisibility(View.GONE);
                    classnametitle.setVisibility(View.GONE);
                }
                else {
                    classname.setVisibility(View.VISIBLE);
                    classnametitle.setVisibility(View.VISIBLE);
                    classname.setText(Util.uaClassName.get(0));
                }
                if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")){
                    divisionname.setVisibility(View.GONE);
                    divisionnametitle.setVisibility(View.GONE);
                }
                else {
                    divisionname.setVisibility(View.VISIBLE);
                    divisionnametitle.setVisibility(View.VISIBLE);
                    divisionname.setText(Util.uaDivisionName.get(0));
                }
                if (Util.uaDesignation.get(0).equalsIgnoreCase("null")){
                    designation.setVisibility(View.GONE);
                    designationtitle.setVisibility(View.GONE);
                }
                else {
                    designation.setVisibility(View.VISIBLE);
                    designationtitle.setVisibility(View.VISIBLE);
                    designation.setText(Util.uaDesignation.get(0));
                }
                GetMobileMenu();
            }
        }

        // Tapping the first small slot makes that account active. The two pictures trade places on
        // screen; then, if the tapped bitmap is already in arrayimage, its account is swapped into
        // index 0 of every parallel list and Util's single values and the header texts are
        // reloaded from index 0.
        img0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (img0 != null) {
                    // userSwitched is consumed by onDrawerClosed, which starts the dashboard for
                    // the new account; cisk_dashbord is set true here and set false when a menu
                    // item opens a screen.
                    Util.cisk_dashbord = true;
                    Util.userSwitched = true;
                    // Both casts expect BitmapDrawable contents, which setImageBitmap produces;
                    // the small slot then shows the previously active account's picture.
                    final Bitmap bitmapsecand = ((BitmapDrawable) img0.getDrawable()).getBitmap();
                    final Bitmap bitmapprofile = ((BitmapDrawable) imgProfile.getDrawable()).getBitmap();
                    imgProfile.setImageBitmap(bitmapsecand);
                    Util.bitmapimg = bitmapsecand;
                    img0.setImageBitmap(bitmapprofile);
                    Object objimg0 = img0.getTag();
                    if (Util.arrayimage.contains(bitmapsecand)) {
                        // Slot 1 is swapped with the active bitmap's position in both image lists,
                        // and the tapped bitmap's new position becomes index. Example: [A, B, C]
                        // with A active and B tapped: swapping positions 0 and 1 gives [B, A, C],
                        // index is 0, so each parallel list then swaps entries 1 and 0 and B's
                        // account data lands at index 0.
                        int i = Util.arrayimagenew.indexOf(bitmapprofile);
                        Bitmap temp = Util.arrayimagenew.get(i);
                        Util.arrayimagenew.set(i,Util.arrayimagenew.get(1));
                        Util.arrayimagenew.set(1,temp);
                        int j = Util.arrayimagenew1.indexOf(bitmapprofile);
                        Bitmap temp1 = Util.arrayimagenew1.get(j);
                        Util.arrayimagenew1.set(j,Util.arrayimagenew1.get(1));
                        Util.arrayimagenew1.set(1,temp1);
                        int index = Util.arrayimagenew.indexOf(bitmapsecand);
                        // Every parallel list must be swapped at the same two positions, or names,
                        // codes, ids and types would belong to different accounts. Adding a new
                        // per-account list to Util means adding the same swap here and in the
                        // other two slot handlers.
                        String name = Util.uaUserName.get(1);
                        Util.uaUserName.set(1, Util.uaUserName.get(index));
                        Util.uaUserName.set(index, name);
                        String id = Util.uaSTUserId.get(1);
                        Util.uaSTUserId.set(1, Util.uaSTUserId.get(index));
                        Util.uaSTUserId.set(index, id);
                        String coad = Util.uaCoad.get(1);
                        Util.uaCoad.set(1, Util.uaCoad.get(index));
                        Util.uaCoad.set(index, coad);
                        String userid = Util.uaUserID.get(1);
                        Util.uaUserID.set(1, Util.uaUserID.get(index));
                        Util.uaUserID.set(index, userid);
                        String loginid = Util.LoginId.get(1);
                        Util.LoginId.set(1, Util.LoginId.get(index));
                        Util.LoginId.set(index, loginid);
                        String usertype = Util.uaUserTypeConst.get(1);
                        Util.uaUserTypeConst.set(1, Util.uaUserTypeConst.get(index));
                        Util.uaUserTypeConst.set(index, usertype);
                        String academicyear = Util.uaAcademicYear.get(1);
                        Util.uaAcademicYear.set(1, Util.uaAcademicYear.get(index));
                        Util.uaAcademicYear.set(index, academicyear);
                        String clsname = Util.uaClassName.get(1);
                        Util.uaClassName.set(1, Util.uaClassName.get(index));
                        Util.uaClassName.set(index, clsname);
                        String division = Util.uaDivisionName.get(1);
                        Util.uaDivisionName.set(1, Util.uaDivisionName.get(index));
                        Util.uaDivisionName.set(index, division);
                        String designaation = Util.uaDesignation.get(1);
                        Util.uaDesignation.set(1, Util.uaDesignation.get(index));
                        Util.uaDesignation.set(index, designaation);
                        String classdivisionloaclid = Util.uaClassDivMappedID.get(1);
                        Util.uaClassDivMappedID.set(1, Util.uaClassDivMappedID.get(index));
                        Util.uaClassDivMappedID.set(index, classdivisionloaclid);
                        String changepassword = Util.uaChangepassword.get(1);
                        Util.uaChangepassword.set(1, Util.uaChangepassword.get(index));
                        Util.uaChangepassword.set(index, changepassword);
                        String tempP = Util.uaRollno.get(1);
                        Util.uaRollno.set(1, Util.uaRollno.get(index));
                        Util.uaRollno.set(index, tempP);
                        String CTName = Util.uaClassTeacherName.get(1);
                        Util.uaClassTeacherName.set(1, Util.uaClassTeacherName.get(index));
                        Util.uaClassTeacherName.set(index, CTName);

                        // Index 0 now holds the tapped account, so Util's single values, the
                        // header name, and the code, class, division and designation texts are all
                        // reloaded from it.
                        Util.name = Util.uaUserName.get(0);
                        Util.LoginID = Util.LoginId.get(0);
                        Util.STID = Util.uaSTUserId.get(0);
                        String id1 = Util.uaSTUserId.get(0);
                        if (id1 != null && !id1.isEmpty() && !id1.equals("null")) {
                            int STUDENTID = Integer.parseInt(id1);
                            Util.StudentId = STUDENTID;
                        }
                        Util.strUserID = Util.uaUserID.get(0);
                        Util.UserTypeConst = Util.uaUserTypeConst.get(0);
                        Util.strAcademicYear = Util.uaAcademicYear.get(0);
                        Util.strClassDivMappedID = Util.uaClassDivMappedID.get(0);
                        // Slot 1's caption becomes the first word of the name now at index 1,
                        // which is the previously active account.
                        Util.secandtxt = Util.uaUserName.get(1);
                        String str5 = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                        txtName.setText(Util.name);
                        String[] secandvalue = Util.secandtxt.split(" ");
                        secandtxt.setText(secandvalue[0]);
                        Util.selectedstudentid = txtWebsite.getText().toString();

                        Util.strCode = Util.uaCoad.get(0);
                        if (Util.uaCoad.get(0).equalsIgnoreCase("null")){
                            studidtitle.setVisibility(View.GONE);
                            txtWebsite.setVisibility(View.GONE);
                        }
                        else {
                            studidtitle.setVisibility(View.VISIBLE);
                            txtWebsite.setVisibility(View.VISIBLE);
                            if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                                studidtitle.setText("Staff Code");
                                txtWebsite.setText(Util.strCode);
                            } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {
                                studidtitle.setText("Principal Code");
                                txtWebsite.setText(Util.strCode);
                            } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                                studidtitle.setText("Student Code");
                                txtWebsite.setText(Util.strCode);
                            }
                        }
                        if (Util.uaClassName.get(0).equalsIgnoreCase("null")){
                            classname.setVisibility(View.GONE);
                            classnametitle.setVisibility(View.GONE);
                        }
                        else {
                            classname.setVisibility(View.VISIBLE);
                            classnametitle.setVisibility(View.VISIBLE);
                            classname.setText(Util.uaClassName.get(0));
                        }
                        if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")){
                            divisionname.setVisibility(View.GONE);
                            divisionnametitle.setVisibility(View.GONE);
                        }
                        else {
                            divisionname.setVisibility(View.VISIBLE);
                            divisionnametitle.setVisibility(View.VISIBLE);
                            divisionname.setText(Util.uaDivisionName.get(0));
                        }
                        if (Util.uaDesignation.get(0).equalsIgnoreCase("null")){
                            designation.setVisibility(View.GONE);
                            designationtitle.setVisibility(View.GONE);
                        }
                        else {
                            designation.setVisibility(View.VISIBLE);
                            designationtitle.setVisibility(View.VISIBLE);
                            designation.setText(Util.uaDesignation.get(0));
                        }
                        String tempP1 = Util.uaRollno.get(0);
                        if (tempP1 != null && !tempP1.isEmpty() && !tempP1.equals("null")) {
                            Util.strRollNo = tempP1;                        }
                        String CTName1 = Util.uaClassTeacherName.get(0);
                        if (CTName1 != null && !CTName1.isEmpty() && !CTName1.equals("null")) {
                            Util.strClassTeacherN = CTName1;                        }
                    } else {
                        Util.arrayimage.add(bitmapsecand);
                    }
                    // The previously active picture is recorded in arrayimage too, so a later tap
                    // on it takes the swap path.
                    if (!Util.arrayimage.contains(bitmapprofile)) {
                        Util.arrayimage.add(bitmapprofile);
                    }
                }
                // If the now-active account's entry is "false", a password change is requested at
                // once: the dialog is not cancelable and its close icon is hidden, so only a
                // successful change leaves it.
                if (Util.uaChangepassword.get(0).equalsIgnoreCase("false")) {
                    if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                        Util.ChangePasswordName = Util.name;
                        final Dialog dialog = new Dialog(NavigationActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.changepassforforgot_dailog);
                        // The dialog is sized as a share of the screen: 90% of the width and 80%
                        // of the height. Example: a 1080 by 1920 pixel screen gives a 972 by 1536
                        // dialog.
                        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.80);
                        dialog.getWindow().setLayout(width, height);
                        dialog.show();
                        TextView titledailog = (TextView) dialog.findViewById(R.id.titledialog);
                        titledailog.setText("Change Password");
                        titledailog.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                        Log.e("UserName", "" + Util.ChangePasswordName);
                        TextView txtUsername = (TextView) dialog.findViewById(R.id.txtUsername);
                        txtUsername.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                        txtUsername.setText(Util.ChangePasswordName);
                        ImageView btnsignbackdialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                        btnsignbackdialog.setVisibility(View.GONE);
                        btnsignbackdialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        Button btnsubmit = (Button) dialog.findViewById(R.id.btnsubmitfor);
                        final EditText edtoldpass = (EditText) dialog.findViewById(R.id.edtoldpass);
                        final TextInputLayout inputLayoutoldpassword = (TextInputLayout) dialog.findViewById(R.id.input_layout_oldpass);
                        final EditText edtnewpass = (EditText) dialog.findViewById(R.id.edtusername);
                        final TextInputLayout inputLayoutnewpassword = (TextInputLayout) dialog.findViewById(R.id.input_layout_username);
                        final EditText edtconfpass = (EditText) dialog.findViewById(R.id.edtconpass);
                        final TextInputLayout inputLayoutconfpassword = (TextInputLayout) dialog.findViewById(R.id.input_layout_conpass);
                        btnsubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String oldpass = edtoldpass.getText().toString().trim();
                                String newpass = edtnewpass.getText().toString().trim();
                                String confpass = edtconfpass.getText().toString().trim();
                                // Validation order: all three empty marks all three fields;
                                // otherwise the first empty field, checked old, new, confirm, gets
                                // the error. Only when new equals confirm are the values stored in
                                // Util and ChangePassword queued; a mismatch shows a toast and
                                // sends nothing.
                                if (oldpass.length() == 0 && newpass.length() == 0 && confpass.length() == 0) {
                                    inputLayoutoldpassword.setError("Enter Old password");
                                    inputLayoutnewpassword.setError("Enter New password");
                                    inputLayoutconfpassword.setError("Enter confirm password");
                                } else if (oldpass.length() == 0) {
                                    inputLayoutoldpassword.setError("Enter Old Password");
                                } else if (newpass.length() == 0) {
                                    inputLayoutnewpassword.setError("Enter New password");
                                } else if (confpass.length() == 0) {
                                    inputLayoutconfpassword.setError("Enter confirm password");
                                } else if (newpass.equals(confpass)) {
                                    Util.uOldPassword = oldpass;
                                    Util.uNewPassword = newpass;
                                    Util.uConfirmPassword = confpass;
                                    ChangePassword(dialog);
                                    inputLayoutoldpassword.setError(null);
                                    inputLayoutnewpassword.setError(null);
                                    inputLayoutconfpassword.setError(null);
                                } else {
                                    Toast.makeText(getApplicationContext(), "New password and confirm password should be same", Toast.LENGTH_LONG).show();
                                }
                                // Touch listeners that clear each field's error are attached on
                                // every submit press, replacing the previous ones, so an error
                                // disappears as soon as the user touches that field again.
                                edtoldpass.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        inputLayoutoldpassword.setError(null);
                                        return false;
                                    }
                                });
                                edtnewpass.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        inputLayoutnewpassword.setError(null);
                                        return false;
                                    }
                                });
                                edtconfpass.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        inputLayoutconfpassword.setError(null);
                                        return false;
                                    }
                                });
                            }
                        });
                    } else {
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }
                }
                // Runs on every tap, whether or not the swap path ran, so the menu is fetched for
                // whichever account Util now holds.
                GetMobileMenu();
            }
        });

        // Same switch as the first slot but for position 2. Example: [A, B, C] with A active and C
        // tapped: swapping positions 0 and 2 gives [C, B, A], index is 0, and every parallel list
        // swaps entries 2 and 0.
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (img1 != null) {
                    Util.cisk_dashbord = true;
                    Util.userSwitched = true;
                    final Bitmap bitmaptared = ((BitmapDrawable) img1.getDrawable()).getBitmap();
                    final Bitmap bitmapprofile = ((BitmapDrawable) imgProfile.getDrawable()).getBitmap();
                    imgProfile.setImageBitmap(bitmaptared);
                    Util.bitmapimg = bitmaptared;
                    img1.setImageBitmap(bitmapprofile);
                    // Requires at least three accounts, since positions 2 of the image and
                    // parallel lists are read; img1 is only shown when three or four accounts are
                    // stored.
                    if (Util.arrayimage.contains(bitmaptared)) {
                        Log.v("Util.arrayimagenew", String.valueOf(Util.arrayimagenew.size()));
                        Log.v("Util.arrayimagenew", String.valueOf(Util.arrayimagenew));
                        int i = Util.arrayimagenew.indexOf(bitmapprofile);
                        Bitmap temp = Util.arrayimagenew.get(i);
                        Util.arrayimagenew.set(i,Util.arrayimagenew.get(2));
                        Util.arrayimagenew.set(2,temp);
                        int j = Util.arrayimagenew1.indexOf(bitmapprofile);
                        Bitmap temp1 = Util.arrayimagenew1.get(j);
                        Util.arrayimagenew1.set(j,Util.arrayimagenew1.get(2));
                        Util.arrayimagenew1.set(2,temp1);
                        int index = Util.arrayimagenew.indexOf(bitmaptared);
                        String name = Util.uaUserName.get(2);
                        Util.uaUserName.set(2, Util.uaUserName.get(index));
                        Util.uaUserName.set(index, name);
                        String id = Util.uaSTUserId.get(2);
                        Util.uaSTUserId.set(2, Util.uaSTUserId.get(index));
                        Util.uaSTUserId.set(index, id);
                        String coad = Util.uaCoad.get(2);
                        Util.uaCoad.set(2, Util.uaCoad.get(index));
                        Util.uaCoad.set(index, coad);
                        String userid = Util.uaUserID.get(2);
                        Util.uaUserID.set(2, Util.uaUserID.get(index));
                        Util.uaUserID.set(index, userid);
                        String loginid = Util.LoginId.get(2);
                        Util.LoginId.set(2, Util.LoginId.get(index));
                        Util.LoginId.set(index, loginid);
                        String usertype = Util.uaUserTypeConst.get(2);
                        Util.uaUserTypeConst.set(2, Util.uaUserTypeConst.get(index));
                        Util.uaUserTypeConst.set(index, usertype);
                        String academicyear = Util.uaAcademicYear.get(2);
                        Util.uaAcademicYear.set(2, Util.uaAcademicYear.get(index));
                        Util.uaAcademicYear.set(index, academicyear);
                        String clsname = Util.uaClassName.get(2);
                        Util.uaClassName.set(2, Util.uaClassName.get(index));
                        Util.uaClassName.set(index, clsname);
                        String division = Util.uaDivisionName.get(2);
                        Util.uaDivisionName.set(2, Util.uaDivisionName.get(index));
                        Util.uaDivisionName.set(index, division);
                        String designaation = Util.uaDesignation.get(2);
                        Util.uaDesignation.set(2, Util.uaDesignation.get(index));
                        Util.uaDesignation.set(index, designaation);
                        String classdivisionloaclid = Util.uaClassDivMappedID.get(2);
                        Util.uaClassDivMappedID.set(2, Util.uaClassDivMappedID.get(index));
                        Util.uaClassDivMappedID.set(index, classdivisionloaclid);
                        String changepassword = Util.uaChangepassword.get(2);
                        Util.uaChangepassword.set(2, Util.uaChangepassword.get(index));
                        Util.uaChangepassword.set(index, changepassword);
                        String tempP = Util.uaRollno.get(2);
                        Util.uaRollno.set(2, Util.uaRollno.get(index));
                        Util.uaRollno.set(index, tempP);
                        String CTName = Util.uaClassTeacherName.get(2);
                        Util.uaClassTeacherName.set(2, Util.uaClassTeacherName.get(index));
                        Util.uaClassTeacherName.set(index, CTName);

                        // Here roll number and class-teacher name are refreshed first, then the
                        // other single values, all read from index 0 after the swap.
                        String tempP1 = Util.uaRollno.get(0);
                        if (tempP1 != null && !tempP1.isEmpty() && !tempP1.equals("null")) {
                            Util.strRollNo = tempP1;                        }
                        String CTName1 = Util.uaClassTeacherName.get(0);
                        if (CTName1 != null && !CTName1.isEmpty() && !CTName1.equals("null")) {
                            Util.strClassTeacherN = CTName1;                        }
                        Util.name = Util.uaUserName.get(0);
                        Util.LoginID = Util.LoginId.get(0);
                        Util.STID = Util.uaSTUserId.get(0);
                        String id1 = Util.uaSTUserId.get(0);
                        if (id1 != null && !id1.isEmpty() && !id1.equals("null")) {
                            int STUDENTID = Integer.parseInt(id1);
                            Util.StudentId = STUDENTID;
                        }
                        Util.strUserID = Util.uaUserID.get(0);
                        Util.UserTypeConst = Util.uaUserTypeConst.get(0);
                        Util.strAcademicYear = Util.uaAcademicYear.get(0);
                        Util.strClassDivMappedID = Util.uaClassDivMappedID.get(0);
                        // Slot 2's caption now shows the first word of the name at index 2, the
                        // previously active account.
                        Util.taredtxt = Util.uaUserName.get(2);
                        String str5 = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                        txtName.setText(Util.name);
                        String[] trdvalue = Util.taredtxt.split(" ");
                        taredtxt.setText(trdvalue[0]);
                        Util.selectedstudentid = txtWebsite.getText().toString();

                        Util.strCode = Util.uaCoad.get(0);
                        if (Util.uaCoad.get(0).equalsIgnoreCase("null")){
                            studidtitle.setVisibility(View.GONE);
                            txtWebsite.setVisibility(View.GONE);
                        }
                        else {
                            studidtitle.setVisibility(View.VISIBLE);
                            txtWebsite.setVisibility(View.VISIBLE);
                            if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                                studidtitle.setText("Staff Code");
                                txtWebsite.setText(Util.strCode);
                            } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {
                                studidtitle.setText("Principal Code");
                                txtWebsite.setText(Util.strCode);
                            } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                                studidtitle.setText("Student Code");
                                txtWebsite.setText(Util.strCode);
                            }
                        }
                        if (Util.uaClassName.get(0).equalsIgnoreCase("null")){
                            classname.setVisibility(View.GONE);
                            classnametitle.setVisibility(View.GONE);
                        }
                        else {
                            classname.setVisibility(View.VISIBLE);
                            classnametitle.setVisibility(View.VISIBLE);
                            classname.setText(Util.uaClassName.get(0));
                        }
                        if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")){
                            divisionname.setVisibility(View.GONE);
                            divisionnametitle.setVisibility(View.GONE);
                        }
                        else {
                            divisionname.setVisibility(View.VISIBLE);
                            divisionnametitle.setVisibility(View.VISIBLE);
                            divisionname.setText(Util.uaDivisionName.get(0));
                        }
                        if (Util.uaDesignation.get(0).equalsIgnoreCase("null")){
                            designation.setVisibility(View.GONE);
                            designationtitle.setVisibility(View.GONE);
                        }
                        else {
                            designation.setVisibility(View.VISIBLE);
                            designationtitle.setVisibility(View.VISIBLE);
                            designation.setText(Util.uaDesignation.get(0));
                        }

                    } else {
                        Util.arrayimage.add(bitmaptared);
                    }
                    if (!Util.arrayimage.contains(bitmapprofile)) {
                        Util.arrayimage.add(bitmapprofile);
                    }
                }
                // Forced password change for the newly active account, with the same sizing,
                // validation and request as in the first slot's handler.
                if (Util.uaChangepassword.get(0).equalsIgnoreCase("false")) {
                    if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                        Util.ChangePasswordName = Util.name;
                        final Dialog dialog = new Dialog(NavigationActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.changepassforforgot_dailog);
                        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.80);
                        dialog.getWindow().setLayout(width, height);
                        dialog.show();
                        TextView titledailog = (TextView) dialog.findViewById(R.id.titledialog);
                        titledailog.setText("Change Password");
                        titledailog.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                        Log.e("UserName", "" + Util.ChangePasswordName);
                        TextView txtUsername = (TextView) dialog.findViewById(R.id.txtUsername);
                        txtUsername.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                        txtUsername.setText(Util.ChangePasswordName);
                        ImageView btnsignbackdialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                        btnsignbackdialog.setVisibility(View.GONE);
                        btnsignbackdialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        Button btnsubmit = (Button) dialog.findViewById(R.id.btnsubmitfor);
                        final EditText edtoldpass = (EditText) dialog.findViewById(R.id.edtoldpass);
                        final TextInputLayout inputLayoutoldpassword = (TextInputLayout) dialog.findViewById(R.id.input_layout_oldpass);
                        final EditText edtnewpass = (EditText) dialog.findViewById(R.id.edtusername);
                        final TextInputLayout inputLayoutnewpassword = (TextInputLayout) dialog.findViewById(R.id.input_layout_username);
                        final EditText edtconfpass = (EditText) dialog.findViewById(R.id.edtconpass);
                        final TextInputLayout inputLayoutconfpassword = (TextInputLayout) dialog.findViewById(R.id.input_layout_conpass);
                        btnsubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String oldpass = edtoldpass.getText().toString().trim();
                                String newpass = edtnewpass.getText().toString().trim();
                                String confpass = edtconfpass.getText().toString().trim();
                                if (oldpass.length() == 0 && newpass.length() == 0 && confpass.length() == 0) {
                                    inputLayoutoldpassword.setError("Enter Old password");
                                    inputLayoutnewpassword.setError("Enter New password");
                                    inputLayoutconfpassword.setError("Enter confirm password");
                                } else if (oldpass.length() == 0) {
                                    inputLayoutoldpassword.setError("Enter Old Password");
                                } else if (newpass.length() == 0) {
                                    inputLayoutnewpassword.setError("Enter New password");
                                } else if (confpass.length() == 0) {
                                    inputLayoutconfpassword.setError("Enter confirm password");
                                } else if (newpass.equals(confpass)) {
                                    Util.uOldPassword = oldpass;
                                    Util.uNewPassword = newpass;
                                    Util.uConfirmPassword = confpass;
                                    ChangePassword(dialog);
                                    inputLayoutoldpassword.setError(null);
                                    inputLayoutnewpassword.setError(null);
                                    inputLayoutconfpassword.setError(null);
                                } else {
                                    Toast.makeText(getApplicationContext(), "New password and confirm password should be same", Toast.LENGTH_LONG).show();
                                }
                                edtoldpass.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        inputLayoutoldpassword.setError(null);
                                        return false;
                                    }
                                });
                                edtnewpass.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        inputLayoutnewpassword.setError(null);
                                        return false;
                                    }
                                });
                                edtconfpass.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        inputLayoutconfpassword.setError(null);
                                        return false;
                                    }
                                });
                            }
                        });
                    } else {
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }
                }
                // Fetches the menu for the account now held in Util.
                GetMobileMenu();
            }
        });

        // Position-3 variant of the switch: the active bitmap's position and position 3 trade
        // places in both image lists, then every parallel list swaps position 3 with the tapped
        // account's new index. img2 is only shown when four accounts are stored.
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (img2 != null) {
                    Util.cisk_dashbord = true;
                    Util.userSwitched = true;
                    final Bitmap bitmapfour = ((BitmapDrawable) img2.getDrawable()).getBitmap();
                    final Bitmap bitmapprofile = ((BitmapDrawable) imgProfile.getDrawable()).getBitmap();
                    imgProfile.setImageBitmap(bitmapfour);
                    Util.bitmapimg = bitmapfour;
                    img2.setImageBitmap(bitmapprofile);
                    Object objimg2 = img2.getTag();
                    // Example: [A, B, C, D] with A active and D tapped: swapping positions 0 and 3
                    // gives [D, B, C, A], index is 0, and every parallel list swaps entries 3 and
                    // 0.
                    if (Util.arrayimage.contains(bitmapfour)) {
                        int i = Util.arrayimagenew.indexOf(bitmapprofile);
                        Bitmap temp = Util.arrayimagenew.get(i);
                        Util.arrayimagenew.set(i,Util.arrayimagenew.get(3));
                        Util.arrayimagenew.set(3,temp);
                        int j = Util.arrayimagenew1.indexOf(bitmapprofile);
                        Bitmap temp1 = Util.arrayimagenew1.get(j);
                        Util.arrayimagenew1.set(j,Util.arrayimagenew1.get(3));
                        Util.arrayimagenew1.set(3,temp1);
                        int index = Util.arrayimagenew.indexOf(bitmapfour);
                        String name = Util.uaUserName.get(3);
                        Util.uaUserName.set(3, Util.uaUserName.get(index));
                        Util.uaUserName.set(index, name);
                        String coad = Util.uaCoad.get(3);
                        Util.uaCoad.set(3, Util.uaCoad.get(index));
                        Util.uaCoad.set(index, coad);
                        String id = Util.uaSTUserId.get(3);
                        Util.uaSTUserId.set(3, Util.uaSTUserId.get(index));
                        Util.uaSTUserId.set(index, id);
                        String userid = Util.uaUserID.get(3);
                        Util.uaUserID.set(3, Util.uaUserID.get(index));
                        Util.uaUserID.set(index, userid);
                        String loginid = Util.LoginId.get(3);
                        Util.LoginId.set(3, Util.LoginId.get(index));
                        Util.LoginId.set(index, loginid);
                        String usertype = Util.uaUserTypeConst.get(3);
                        Util.uaUserTypeConst.set(3, Util.uaUserTypeConst.get(index));
                        Util.uaUserTypeConst.set(index, usertype);
                        String academicyear = Util.uaAcademicYear.get(3);
                        Util.uaAcademicYear.set(3, Util.uaAcademicYear.get(index));
                        Util.uaAcademicYear.set(index, academicyear);
                        String clsname = Util.uaClassName.get(3);
                        Util.uaClassName.set(3, Util.uaClassName.get(index));
                        Util.uaClassName.set(index, clsname);
                        String division = Util.uaDivisionName.get(3);
                        Util.uaDivisionName.set(3, Util.uaDivisionName.get(index));
                        Util.uaDivisionName.set(index, division);
                        String designaation = Util.uaDesignation.get(3);
                        Util.uaDesignation.set(3, Util.uaDesignation.get(index));
                        Util.uaDesignation.set(index, designaation);
                        String classdivisionloaclid = Util.uaClassDivMappedID.get(3);
                        Util.uaClassDivMappedID.set(3, Util.uaClassDivMappedID.get(index));
                        Util.uaClassDivMappedID.set(index, classdivisionloaclid);
                        String changepassword = Util.uaChangepassword.get(3);
                        Util.uaChangepassword.set(3, Util.uaChangepassword.get(index));
                        Util.uaChangepassword.set(index, changepassword);
                        String tempP = Util.uaRollno.get(3);
                        Util.uaRollno.set(3, Util.uaRollno.get(index));
                        Util.uaRollno.set(index, tempP);
                        String CTName = Util.uaClassTeacherName.get(3);
                        Util.uaClassTeacherName.set(3, Util.uaClassTeacherName.get(index));
                        Util.uaClassTeacherName.set(index, CTName);

                        String tempP1 = Util.uaRollno.get(0);
                        if (tempP1 != null && !tempP1.isEmpty() && !tempP1.equals("null")) {
                            Util.strRollNo = tempP1;                        }
                        String CTName1 = Util.uaClassTeacherName.get(0);
                        if (CTName1 != null && !CTName1.isEmpty() && !CTName1.equals("null")) {
                            Util.strClassTeacherN = CTName1;                        }

                        Util.name = Util.uaUserName.get(0);
                        Util.LoginID = Util.LoginId.get(0);
                        Util.STID = Util.uaSTUserId.get(0);
                        String id1 = Util.uaSTUserId.get(0);
                        if (id1 != null && !id1.isEmpty() && !id1.equals("null")) {
                            int STUDENTID = Integer.parseInt(id1);
                            Util.StudentId = STUDENTID;
                        }
                        Util.strUserID = Util.uaUserID.get(0);
                        Util.UserTypeConst = Util.uaUserTypeConst.get(0);
                        Util.strAcademicYear = Util.uaAcademicYear.get(0);
                        Util.strClassDivMappedID = Util.uaClassDivMappedID.get(0);
                        // Slot 3's caption is set from the first word of the name now at index 3.
                        Util.fourtxt = Util.uaUserName.get(3);
                        String str5 = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                        txtName.setText(Util.name);
                        String[] fourth = Util.fourtxt.split(" ");
                        fourtxt.setText(fourth[0]);
                        Util.selectedstudentid = txtWebsite.getText().toString();

                        Util.strCode = Util.uaCoad.get(0);
                        if (Util.uaCoad.get(0).equalsIgnoreCase("null")){
                            studidtitle.setVisibility(View.GONE);
                            txtWebsite.setVisibility(View.GONE);
                        }
                        else {
                            studidtitle.setVisibility(View.VISIBLE);
                            txtWebsite.setVisibility(View.VISIBLE);
                            if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                                studidtitle.setText("Staff Code");
                                txtWebsite.setText(Util.strCode);
                            } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {
                                studidtitle.setText("Principal Code");
                                txtWebsite.setText(Util.strCode);
                            } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                                studidtitle.setText("Student Code");
                                txtWebsite.setText(Util.strCode);
                            }
                        }

                        if (Util.uaClassName.get(0).equalsIgnoreCase("null")){
                            classname.setVisibility(View.GONE);
                            classnametitle.setVisibility(View.GONE);
                        }
                        else {
                            classname.setVisibility(View.VISIBLE);
                            classnametitle.setVisibility(View.VISIBLE);
                            classname.setText(Util.uaClassName.get(0));
                        }
                        if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")){
                            divisionname.setVisibility(View.GONE);
                            divisionnametitle.setVisibility(View.GONE);
                        }
                        else {
                            divisionname.setVisibility(View.VISIBLE);
                            divisionnametitle.setVisibility(View.VISIBLE);
                            divisionname.setText(Util.uaDivisionName.get(0));
                        }
                        if (Util.uaDesignation.get(0).equalsIgnoreCase("null")){
                            designation.setVisibility(View.GONE);
                            designationtitle.setVisibility(View.GONE);
                        }
                        else {
                            designation.setVisibility(View.VISIBLE);
                            designationtitle.setVisibility(View.VISIBLE);
                            designation.setText(Util.uaDesignation.get(0));
                        }

                    } else {
                        Util.arrayimage.add(bitmapfour);
                    }
                    if (!Util.arrayimage.contains(bitmapprofile)) {
                        Util.arrayimage.add(bitmapprofile);
                    }
                }
                // Same forced password-change dialog as in the other two slot handlers, shown for
                // the newly active account.
                if (Util.uaChangepassword.get(0).equalsIgnoreCase("false")) {
                    if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                        Util.ChangePasswordName = Util.name;
                        final Dialog dialog = new Dialog(NavigationActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.changepassforforgot_dailog);
                        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.80);
                        dialog.getWindow().setLayout(width, height);
                        dialog.show();
                        TextView titledailog = (TextView) dialog.findViewById(R.id.titledialog);
                        titledailog.setText("Change Password");
                        titledailog.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                        Log.e("UserName", "" + Util.ChangePasswordName);
                        TextView txtUsername = (TextView) dialog.findViewById(R.id.txtUsername);
                        txtUsername.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                        txtUsername.setText(Util.ChangePasswordName);
                        ImageView btnsignbackdialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                        btnsignbackdialog.setVisibility(View.GONE);
                        btnsignbackdialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        Button btnsubmit = (Button) dialog.findViewById(R.id.btnsubmitfor);
                        final EditText edtoldpass = (EditText) dialog.findViewById(R.id.edtoldpass);
                        final TextInputLayout inputLayoutoldpassword = (TextInputLayout) dialog.findViewById(R.id.input_layout_oldpass);
                        final EditText edtnewpass = (EditText) dialog.findViewById(R.id.edtusername);
                        final TextInputLayout inputLayoutnewpassword = (TextInputLayout) dialog.findViewById(R.id.input_layout_username);
                        final EditText edtconfpass = (EditText) dialog.findViewById(R.id.edtconpass);
                        final TextInputLayout inputLayoutconfpassword = (TextInputLayout) dialog.findViewById(R.id.input_layout_conpass);
                        btnsubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String oldpass = edtoldpass.getText().toString().trim();
                                String newpass = edtnewpass.getText().toString().trim();
                                String confpass = edtconfpass.getText().toString().trim();
                                if (oldpass.length() == 0 && newpass.length() == 0 && confpass.length() == 0) {
                                    inputLayoutoldpassword.setError("Enter Old password");
                                    inputLayoutnewpassword.setError("Enter New password");
                                    inputLayoutconfpassword.setError("Enter confirm password");
                                } else if (oldpass.length() == 0) {
                                    inputLayoutoldpassword.setError("Enter Old Password");
                                } else if (newpass.length() == 0) {
                                    inputLayoutnewpassword.setError("Enter New password");
                                } else if (confpass.length() == 0) {
                                    inputLayoutconfpassword.setError("Enter confirm password");
                                } else if (newpass.equals(confpass)) {
                                    Util.uOldPassword = oldpass;
                                    Util.uNewPassword = newpass;
                                    Util.uConfirmPassword = confpass;
                                    ChangePassword(dialog);
                                    inputLayoutoldpassword.setError(null);
                                    inputLayoutnewpassword.setError(null);
                                    inputLayoutconfpassword.setError(null);
                                } else {
                                    Toast.makeText(getApplicationContext(), "New password and confirm password should be same", Toast.LENGTH_LONG).show();
                                }
                                edtoldpass.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        inputLayoutoldpassword.setError(null);
                                        return false;
                                    }
                                });
                                edtnewpass.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        inputLayoutnewpassword.setError(null);
                                        return false;
                                    }
                                });
                                edtconfpass.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        inputLayoutconfpassword.setError(null);
                                        return false;
                                    }
                                });
                            }
                        });
                    } else {
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }
                }
                GetMobileMenu();
            }
        });
    }


    /**
     * Goes through the delegate, which holds the toolbar set as support action bar in onCreate.
     */
    public void setToolbarTitle(String title) {
        delegate.getSupportActionBar().setTitle(title);
    }

    // Group Menu Header & DATA
    private void prepareListData() {
        // Turns the flat lists staged by GetMobileMenu into per-group lists. Util.count holds each
        // group's item count as a string; the group's titles and icons are taken from the front of
        // Util.childnamecopy and Util.icon, which shrink as they are consumed. Example: groups
        // [G1, G2], counts ["2", "1"], titles [a, b, c] give G1 → [a, b] and G2 → [c].
        int group = Util.groupname.size();
        for (int i = 0; i < group; i++) {
            // One model object per group is added to both header lists, so a group's titles and
            // icons are found through the same key.
            ExpandedMenuModel item = new ExpandedMenuModel();
            item.setIconName(Util.groupname.get(i));
            listDataHeader.add(item);
            iconDataHeader.add(item);

            List<String> childmenu = new ArrayList<>();
            List<String> childmenu1 = new ArrayList<>();
            List<String> childmenu2 = new ArrayList<>();
            List<String> childmenu3 = new ArrayList<>();

            List<String> childicon = new ArrayList<>();
            List<String> childicon1 = new ArrayList<>();
            List<String> childicon2 = new ArrayList<>();
            List<String> childicon3 = new ArrayList<>();
            // Counts 1 to 4 are written out. Count 1 reads one title and icon directly; counts 2
            // to 4 first require childnamecopy to be non-empty and otherwise leave the group with
            // empty title and icon lists.
            if (Util.count.get(i).equalsIgnoreCase("1")) {


                    childmenu.add(Util.childnamecopy.get(0));
                    Util.childnamecopy.remove(0);

                Log.v("heading1", String.valueOf(childmenu));
                listDataChild.put(listDataHeader.get(i), childmenu);
                Log.v("listDataChild", String.valueOf(listDataChild));


                childicon.add(Util.icon.get(0));
                Util.icon.remove(0);
                Log.v("icon1", String.valueOf(childicon));
                iconDataChild.put(iconDataHeader.get(i), childicon);
                Log.v("iconDataChild", String.valueOf(iconDataChild));

            }
            else if (Util.count.get(i).equalsIgnoreCase("2")) {
                if(Util.childnamecopy.size()!=0){
                    childmenu1.add(Util.childnamecopy.get(0));
                    childmenu1.add(Util.childnamecopy.get(1));
                    // remove(0) shifts the list left each time, so calling it twice drops the two
                    // items just copied from positions 0 and 1.
                    Util.childnamecopy.remove(0);
                    Util.childnamecopy.remove(0);
                    childicon1.add(Util.icon.get(0));
                    childicon1.add(Util.icon.get(1));
                    Util.icon.remove(0);
                    Util.icon.remove(0);
                }
                Log.v("heading2", String.valueOf(childmenu1));
                listDataChild.put(listDataHeader.get(i),childmenu1);
                Log.v("listDataChild", String.valueOf(listDataChild));


                Log.v("icon2", String.valueOf(childicon1));
                iconDataChild.put(iconDataHeader.get(i), childicon1);
                Log.v("iconDataChild", String.valueOf(iconDataChild));
            }
            else if (Util.count.get(i).equalsIgnoreCase("3")) {
                if(Util.childnamecopy.size()!=0){
                    childmenu2.add(Util.childnamecopy.get(0));
                    childmenu2.add(Util.childnamecopy.get(1));
                    childmenu2.add(Util.childnamecopy.get(2));
                    Util.childnamecopy.remove(0);
                    Util.childnamecopy.remove(0);
                    Util.childnamecopy.remove(0);
                    childicon2.add(Util.icon.get(0));
                    childicon2.add(Util.icon.get(1));
                    childicon2.add(Util.icon.get(2));
                    Util.icon.remove(0);
                    Util.icon.remove(0);
                    Util.icon.remove(0);
                }
                Log.v("heading3", String.valueOf(childmenu2));
                listDataChild.put(listDataHeader.get(i), childmenu2);
                Log.v("listDataChild", String.valueOf(listDataChild));

                Log.v("icon3", String.valueOf(childicon2));
                iconDataChild.put(iconDataHeader.get(i),childicon2);
                Log.v("iconDataChild", String.valueOf(iconDataChild));

            }
            else if (Util.count.get(i).equalsIgnoreCase("4")) {
                if(Util.childnamecopy.size()!=0){
                    childmenu3.add(Util.childnamecopy.get(0));
                    childmenu3.add(Util.childnamecopy.get(1));
                    childmenu3.add(Util.childnamecopy.get(2));
                    childmenu3.add(Util.childnamecopy.get(3));
                    Util.childnamecopy.remove(0);
                    Util.childnamecopy.remove(0);
                    Util.childnamecopy.remove(0);
                    Util.childnamecopy.remove(0);
                    childicon3.add(Util.icon.get(0));
                    childicon3.add(Util.icon.get(1));
                    childicon3.add(Util.icon.get(2));
                    childicon3.add(Util.icon.get(3));
                    Util.icon.remove(0);
                    Util.icon.remove(0);
                    Util.icon.remove(0);
                    Util.icon.remove(0);
                }
                Log.v("heading4", String.valueOf(childmenu3));
                listDataChild.put(listDataHeader.get(i), childmenu3);
                Log.v("listDataChild", String.valueOf(listDataChild));
                Log.v("icon4", String.valueOf(childicon3));
                iconDataChild.put(iconDataHeader.get(i), childicon3);
                Log.v("iconDataChild", String.valueOf(iconDataChild));
            }
            else {
                // Any other count, including 0 or values above 4, is parsed and copied in a loop
                // that also stops when titles run out; a count of 0 yields an empty group. A count
                // that is not a number makes parseInt throw.
                int n = Integer.parseInt(Util.count.get(i));
                for (int k = 0; k < n && Util.childnamecopy.size() > 0; k++) {
                    childmenu.add(Util.childnamecopy.remove(0));
                    childicon.add(Util.icon.remove(0));
                }
                listDataChild.put(listDataHeader.get(i), childmenu);
                iconDataChild.put(iconDataHeader.get(i), childicon);
            }

        }
        // The staging lists are cleared after use so the next GetMobileMenu response starts from
        // empty; any titles or icons not consumed by the counts are discarded here.
        Util.childname.clear();
        Util.childnamecopy.clear();
        Util.groupname.clear();
        Util.count.clear();
        Util.icon.clear();
    }


    // Custom Navigation Drawer

    private void setUpNavigationView() {
        // Opens the dashboard for the newly selected user when the drawer closes
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle
                (this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            // A pending account switch is acted on only when the drawer closes: principals (PRN)
            // get DashBoard, every other type CiskDashboard, with the enter and exit animations,
            // and this screen finishes. The flag is cleared first so one switch starts one
            // dashboard.
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                Log.v("OOOOOOOOOOO", "CCCCCCCCCCC");
                if (Util.userSwitched) {
                    Util.userSwitched = false;
                    if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {
                        startActivity(new Intent(NavigationActivity.this, DashBoard.class));
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    } else {
                        startActivity(new Intent(NavigationActivity.this, CiskDashboard.class));
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    }

                }
                // Window flags are reapplied on each close and each open to keep the status bar
                // hidden.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Log.v("OOOOOOOOOOO", "PPPPPPPPPPPPP");
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }
        };
        //Setting the actionbarToggle to drawer layout
        drawer.setDrawerListener(toggle);

        //calling sync state is necessary or else your hamburger icon wont show up
        toggle.syncState();
    }

    /***
     * Called when back button is pressed
     */
    @Override
    public void onBackPressed() {

        // Back first closes an open drawer and stops there, without touching the menu position.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
            return;
        }

        // Go back to the home item when another menu item is selected
        if (shouldLoadHomeFragOnBackPress) {
            // checking if user is on other navigation menu
            // rather than home
            if (navItemIndex != 0) {
                // Away from home, back only resets the static menu position to home and keeps the
                // activity open; at home it falls through to the default handling, which finishes
                // the activity.
                navItemIndex = 0;
                CURRENT_TAG = TAG_HOME;
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On each resume, a null or empty Util.UserID means no account is signed in: the selected
     * picture and image lists are cleared and SplashScreen replaces this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Util.UserID==null) {
            clearNavigationData();
            startActivity(new Intent(NavigationActivity.this, SplashScreen.class));
            finish();
        }
        else {
            if (Util.UserID.isEmpty() || Util.UserID.equalsIgnoreCase("")|| Util.UserID==null) {
                clearNavigationData();
                startActivity(new Intent(NavigationActivity.this, SplashScreen.class));
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Returning true keeps the options menu shown; at any position other than home nothing is
     * inflated, so the bar offers no options.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // show menu only when home fragment is selected
        if (navItemIndex == 0) {
            getMenuInflater().inflate(R.menu.main, menu);
        }
        return true;
    }

    /**
     * Logout starts LoginScreen with FLAG_ACTIVITY_CLEAR_TOP, resets Util's id, type and selected
     * picture, writes logged-out values to the default SharedPreferences, clears every account and
     * image list, and finishes. The home icon opens CiskDashboard and finishes, then still returns
     * the default handler's result; other items go straight to the default handling.
     */
    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_logout) {
            Intent intent = new Intent(this, LoginScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // The stored userId becomes "0" and firstTime "yes", with empty username, password and
            // usertype; these are the same values DeleteUser writes when every account is deleted.
            Util.UserID = String.valueOf(0);
            Util.UserTypeConst = "";
            Util.bitmapimg=null;
            final SharedPreferences preferences_resumeTime = PreferenceManager.getDefaultSharedPreferences(NavigationActivity.this);
                final SharedPreferences.Editor edit = preferences_resumeTime.edit();
                edit.putString("userId", Util.UserID);
                edit.putString("firstTime", "yes");
                edit.putString("username", "");
                edit.putString("password", "");
                edit.putString("usertype", Util.UserTypeConst);
                edit.commit();


            finish();
            // startActivity and finish only schedule work on the main thread, so these lists are
            // already empty by the time LoginScreen is created.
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
            Util.bitmapimg=null;
            finish();
            Toast.makeText(getApplicationContext(), "Logout user!", Toast.LENGTH_LONG).show();
            Util.logoutflag =true;
            return true;
        } else if (id == R.id.home_icon) {
            startActivity(new Intent(this,CiskDashboard.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows only while the activity is not finishing and the dialog is not already visible, so a
     * late call neither stacks the dialog nor attaches it to a closing window.
     */
    private void showProgressDialog() {
        if (!isFinishing() && pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Matching guard: dismisses only when the dialog is showing and the activity is not finishing.
     */
    private void hideProgressDialog() {
        if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
    // Group Menu Data Responce

    private void GetMobileMenu() {
        // Loads the drawer menu for the account in Util: posts a JSON body, shows the progress
        // dialog until a response or error arrives, then rebuilds the expandable list and its
        // click handling from the reply.
        showProgressDialog();
        StringRequest People_Get_Details = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL+"/MobileDetails/GetMobileMenu",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        try {
                            // The reply arrives as a JSON string literal: the first and last
                            // characters, the quotes, are cut off and every backslash is removed
                            // to undo the escaping. Example: "{\"Menu\":[]}" becomes {"Menu":[]}.
                            // A reply shorter than two characters makes substring throw.
                            response = response.substring(1, response.length() - 1);
                    // This plain-text reply, spelled exactly as the server sends it, means there
                    // is no menu; a toast is shown and the previous menu stays in place.
                    if (response.toString().equalsIgnoreCase("No Menu List Avaliable")) {
                        Toast.makeText(getApplicationContext(), "No Menu List Available", Toast.LENGTH_LONG).show();
                    } else {
                        String jsonString = response.toString().replaceAll("\\\\", "");
                        Log.v("Response", jsonString);

                            // The cleaned text must be a JSON object with NotificationCount and
                            // Menu arrays; if either is missing, getJSONArray throws
                            // JSONException, which the outer catch only logs, leaving the previous
                            // menu in place.
                            JSONObject Jobj1 = new JSONObject(jsonString.toString());
                            // Counts for the digital diary, principal's desk and homework go to
                            // Util; if the array holds several entries the last one wins.
                            JSONArray Jarry1 = Jobj1.getJSONArray("NotificationCount");
                            int size1 = Jarry1.length();
                            for (int i = 0; i < size1; i++) {
                                JSONObject obj1 = Jarry1.getJSONObject(i);
                                Util.dcount= obj1.getString("DigitalDiaryCount");
                                Util.pcount= obj1.getString("PrincipalsDeskCount");
                                Util.acount= obj1.getString("HomeworkCount");

                            }
                            // Each Menu entry has a GroupMenu name and a Submenus array of items
                            // with title, icon and URL. Group names and counts, item titles and
                            // icons are appended to the Util staging lists for prepareListData,
                            // while the local Title and active lists keep titles and URL values
                            // side by side for the click handler.
                            JSONArray Jarry = Jobj1.getJSONArray("Menu");
                            int size = Jarry.length();
                            List<String> Title = new ArrayList<>(size);
                            List<String> group_menu = new ArrayList<>(size);
                            List<String> icon = new ArrayList<>(size);
                            List<String> active = new ArrayList<>(size);
                            List<String> count = new ArrayList<>(size);

                            String g_menu = null;
                            String title = null;
                            String iconurl = null;
                            String activectivity = null;
                            for (int i = 0; i < size; i++) {
                                JSONObject obj = null;
                                try {
                                    obj = Jarry.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    g_menu = obj.getString("GroupMenu");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                group_menu.add(g_menu);
                                Util.groupname.add(g_menu);
                                JSONArray array = null;
                                try {
                                    array = obj.getJSONArray("Submenus");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The item count is stored as a string, which prepareListData uses
                                // to split the flat title and icon lists back into groups.
                                int l = array.length();
                                count.add(String.valueOf(l));
                                Util.count.add(String.valueOf(l));
                                for (int j = 0; j < l; j++) {
                                    JSONObject obj1 = null;
                                    try {
                                        obj1 = array.getJSONObject(j);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        title = obj1.getString("title");
                                        iconurl = obj1.getString("icon");
                                        activectivity = obj1.getString("URL");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Title.add(title);
                                    Util.childname.add(title);
                                    Util.childnamecopy.add(title);
                                    icon.add(iconurl);
                                    Util.icon.add(iconurl);
                                    active.add(activectivity);
                                    Util.uURL.add(activectivity);
                                }
                            }
                            Log.v("Group menu", String.valueOf(Util.groupname));
                            Log.v("child menu", String.valueOf(Util.childname));
                            Log.v("child menu 2", String.valueOf(Util.childnamecopy));
                            Log.v("count", String.valueOf(Util.count));
                            Log.v("icon", String.valueOf(Util.icon));
                            Log.v("Activity", String.valueOf(Util.uURL));
                            // Both map pairs are cleared before prepareListData so a reload
                            // replaces the menu instead of appending to it.
                            listDataChild.clear();
                            listDataHeader.clear();
                            iconDataHeader.clear();
                            iconDataChild.clear();
                            prepareListData();
                            // setting list adapter
                            mMenuAdapter = new ExpandableAdapter(NavigationActivity.this,
                                    listDataHeader, listDataChild,expandableList, iconDataHeader, iconDataChild);
                            // A new adapter is set on each load, and every group is expanded so
                            // all items show without tapping a group header.
                            expandableList.setAdapter(mMenuAdapter);
                            for (int i = 0; i < mMenuAdapter.getGroupCount(); i++) {
                                expandableList.expandGroup(i);
                            }
                            expandableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                }
                            });
                            // Returning false keeps the list's default group click, which
                            // collapses or expands the group.
                            expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                                    return false;
                                }
                            });
                            // The tapped row's flat position is marked checked and the row fades
                            // from 30% to full opacity over 500 ms. Its title is matched
                            // case-insensitively against Title; a match sets Util.toolbarName and
                            // starts the class named by the package prefix plus that item's URL
                            // value, then finishes this screen.
                            expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                @Override
                                public boolean onChildClick(ExpandableListView expandableListView, View view, final int groupPosition, final int childPosition, long l) {
                                    final int index = expandableListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
                                    expandableListView.setItemChecked(index, true);
                                    AlphaAnimation alpha = new AlphaAnimation(0.3F, 1.0F);
                                    alpha.setDuration(500);
                                    view.startAnimation(alpha);
                                    final String name = (String) NavigationActivity.this.getChild(groupPosition, childPosition);
                                    Boolean flag = false;
                                    for (int i = 0; i < Title.size(); i++) {
                                        if (name.equalsIgnoreCase(Title.get(i))) {
                                            String acti = active.get(i);
                                            Util.toolbarName = name;
                                            try {
                                                Util.cisk_dashbord = false;
                                                // Class.forName needs the full name: a URL value of
                                                // "Attendance" would resolve to
                                                // com.soltarex.android.CISK.SchoolApp.Attendance. An
                                                // unknown name throws ClassNotFoundException, which
                                                // is only logged, and flag stays false.
                                                classType = Class.forName("com.soltarex.android.CISK.SchoolApp." + acti);
                                                startActivity(new Intent(NavigationActivity.this, classType));
                                                finish();
                                                flag = true;
                                            } catch (ClassNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // The titles "Change Password" and "Delete User" open dialogs
                                    // here; for any other title, when no activity was started a
                                    // toast says the service is coming soon.
                                    if (name.equalsIgnoreCase("Change Password")) {
                                        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                                            final Dialog dialog = new Dialog(NavigationActivity.this);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setCancelable(false);
                                            dialog.setContentView(R.layout.changepassforforgot_dailog);
                                            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                                            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.80);
                                            dialog.getWindow().setLayout(width, height);
                                            dialog.show();
                                            TextView titledailog = (TextView) dialog.findViewById(R.id.titledialog);
                                            titledailog.setText("Change Password");
                                            titledailog.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                                            Log.e("UserName", "" + Util.name);
                                            TextView txtUsername = (TextView) dialog.findViewById(R.id.txtUsername);
                                            txtUsername.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                                            txtUsername.setText(Util.name);
                                            ImageView btnsignbackdialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                            // Unlike the forced dialog shown after a switch, this
                                            // one keeps its close icon visible, so the user can
                                            // leave without changing the password.
                                            btnsignbackdialog.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            Button btnsubmit = (Button) dialog.findViewById(R.id.btnsubmitfor);
                                            final EditText edtoldpass = (EditText) dialog.findViewById(R.id.edtoldpass);
                                            final TextInputLayout inputLayoutoldpassword = (TextInputLayout) dialog.findViewById(R.id.input_layout_oldpass);
                                            final EditText edtnewpass = (EditText) dialog.findViewById(R.id.edtusername);
                                            final TextInputLayout inputLayoutnewpassword = (TextInputLayout) dialog.findViewById(R.id.input_layout_username);
                                            final EditText edtconfpass = (EditText) dialog.findViewById(R.id.edtconpass);
                                            final TextInputLayout inputLayoutconfpassword = (TextInputLayout) dialog.findViewById(R.id.input_layout_conpass);
                                            btnsubmit.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    String oldpass = edtoldpass.getText().toString().trim();
                                                    String newpass = edtnewpass.getText().toString().trim();
                                                    String confpass = edtconfpass.getText().toString().trim();
                                                    if (oldpass.length() == 0 && newpass.length() == 0 && confpass.length() == 0) {
                                                        inputLayoutoldpassword.setError("Enter Old password");
                                                        inputLayoutnewpassword.setError("Enter New password");
                                                        inputLayoutconfpassword.setError("Enter confirm password");
                                                    } else if (oldpass.length() == 0) {
                                                        inputLayoutoldpassword.setError("Enter Old Password");
                                                    } else if (newpass.length() == 0) {
                                                        inputLayoutnewpassword.setError("Enter New password");
                                                    } else if (confpass.length() == 0) {
                                                        inputLayoutconfpassword.setError("Enter confirm password");
                                                    } else if (newpass.equals(confpass)) {
                                                        Util.uOldPassword = oldpass;
                                                        Util.uNewPassword = newpass;
                                                        Util.uConfirmPassword = confpass;
                                                        ChangePassword(dialog);
                                                        inputLayoutoldpassword.setError(null);
                                                        inputLayoutnewpassword.setError(null);
                                                        inputLayoutconfpassword.setError(null);
                                                    } else {
                                                        Toast.makeText(getApplicationContext(), "New password and confirm password should be same", Toast.LENGTH_LONG).show();
                                                    }
                                                    edtoldpass.setOnTouchListener(new View.OnTouchListener() {
                                                        @Override
                                                        public boolean onTouch(View v, MotionEvent event) {
                                                            inputLayoutoldpassword.setError(null);
                                                            return false;
                                                        }
                                                    });
                                                    edtnewpass.setOnTouchListener(new View.OnTouchListener() {
                                                        @Override
                                                        public boolean onTouch(View v, MotionEvent event) {
                                                            inputLayoutnewpassword.setError(null);
                                                            return false;
                                                        }
                                                    });
                                                    edtconfpass.setOnTouchListener(new View.OnTouchListener() {
                                                        @Override
                                                        public boolean onTouch(View v, MotionEvent event) {
                                                            inputLayoutconfpassword.setError(null);
                                                            return false;
                                                        }
                                                    });
                                                }
                                            });
                                        } else {
                                            alt_Dialog.setMessage("Internet Connection not Available..");
                                            alt_Dialog.show();
                                        }
                                    } else if (name.equalsIgnoreCase("Delete User")) {
                                        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                                            final Dialog dialog = new Dialog(NavigationActivity.this);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setCancelable(false);
                                            dialog.setContentView(R.layout.deleteuser_dailog);
                                            // The delete dialog targets the active account: its
                                            // login id from index 0 is copied to Util.LoginID and
                                            // shown read-only in the user field.
                                            Log.e("LoginID", "" + Util.LoginId.get(0));
                                            Util.LoginID = Util.LoginId.get(0);
                                            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                                            // Sized at 90% of the screen width and 60% of its
                                            // height; a 1080 by 1920 pixel screen gives 972 by
                                            // 1152.
                                            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.60);
                                            dialog.getWindow().setLayout(width, height);
                                            dialog.show();
                                            TextView titledailog = (TextView) dialog.findViewById(R.id.titledialog);
                                            titledailog.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                                            ImageView btnsignbackdialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                            btnsignbackdialog.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            Button btnsubmit = (Button) dialog.findViewById(R.id.btnsubmitfor);
                                            final EditText userID = (EditText) dialog.findViewById(R.id.edtusername);
                                            userID.setText(Util.LoginID);
                                            userID.setEnabled(false);
                                            final TextInputLayout inputLayoutuserpassword = (TextInputLayout) dialog.findViewById(R.id.input_layout_username);
                                            final EditText edtconfpass = (EditText) dialog.findViewById(R.id.edtconpass);
                                            final TextInputLayout inputLayoutconfpassword = (TextInputLayout) dialog.findViewById(R.id.input_layout_conpass);
                                            btnsubmit.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    String uname = userID.getText().toString().trim();
                                                    String pass = edtconfpass.getText().toString().trim();
                                                    // Because the user field is prefilled and disabled,
                                                    // usually only the password can be missing. With
                                                    // both filled, the values go to Util and DeleteUser
                                                    // is queued; the dialog is dismissed at once, so the
                                                    // result appears as a toast or a screen change.
                                                    if (uname.length() == 0 && pass.length() == 0) {
                                                        inputLayoutuserpassword.setError("Enter UserID");
                                                        inputLayoutconfpassword.setError("Enter  password");
                                                    } else if (uname.length() == 0) {
                                                        inputLayoutuserpassword.setError("Enter UserID");
                                                    } else if (pass.length() == 0) {
                                                        inputLayoutconfpassword.setError("Enter  password");
                                                    } else {
                                                        Util.uDUserID = uname;
                                                        Util.uDPassword = pass;
                                                        DeleteUser(dialog);
                                                        inputLayoutuserpassword.setError(null);
                                                        inputLayoutconfpassword.setError(null);
                                                        dialog.dismiss();
                                                    }
                                                    userID.setOnTouchListener(new View.OnTouchListener() {
                                                        @Override
                                                        public boolean onTouch(View v, MotionEvent event) {
                                                            inputLayoutuserpassword.setError(null);
                                                            return false;
                                                        }
                                                    });
                                                    edtconfpass.setOnTouchListener(new View.OnTouchListener() {
                                                        @Override
                                                        public boolean onTouch(View v, MotionEvent event) {
                                                            inputLayoutconfpassword.setError(null);
                                                            return false;
                                                        }
                                                    });
                                                }
                                            });
                                        } else {
                                            alt_Dialog.setMessage("Internet Connection not Available..");
                                            alt_Dialog.show();
                                        }
                                    } else if (flag == false) {
                                        Toast.makeText(getApplicationContext(), "This service will become available for you soon.", Toast.LENGTH_SHORT).show();
                                    }
                                    // Returning false leaves the event unconsumed, so the list's
                                    // default child handling also runs.
                                    return false;
                                }
                            });

                    }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    // On a network or server error the progress dialog is hidden and the message
                    // logged; the drawer keeps its previous menu.
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        hideProgressDialog();
                        VolleyLog.d("Mobile menu error", "Error: " + arg0.getMessage());
                        Log.v(TAG, "Error: " + arg0.getMessage());
                        try {
                            VolleyLog.d(TAG, "Error: " + arg0.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params4 = new HashMap<>();
                // A student account (STUD) asks for the menu as PAR; other types are sent as they
                // are. Example body:
                // {"UserTypeConst":"PAR","UserID":"<strUserID>","MobileIMEI":"<MobileIMEI>"},
                // serialized by JSONObject and turned into bytes.
                if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                    params4.put("UserTypeConst", "PAR");
                    params4.put("UserID", Util.strUserID);
                    params4.put("MobileIMEI",Util.MobileIMEI);
                } else {
                    params4.put("UserTypeConst", Util.UserTypeConst);
                    params4.put("UserID", Util.strUserID);
                    params4.put("MobileIMEI",Util.MobileIMEI);
                }
                Log.v("requestpar", String.valueOf(params4));
                return new JSONObject(params4).toString().getBytes();
            }

            // Declares the body as JSON so the server reads getBody's bytes as JSON rather than as
            // form fields.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Queued on the app-wide Volley queue; Volley delivers both callbacks on the main thread,
        // which is why they can touch views directly.
        AppController.getInstance().addToRequestQueue(People_Get_Details, tag_json_obj);
    }

    /**
     * Returns the title of the item at the given group and item positions through listDataHeader
     * and listDataChild; both positions must be in range or get throws IndexOutOfBoundsException.
     */
    public Object getChild(int groupPosition, int childPosititon) {
        Log.d("CHILD", listDataChild.get(listDataHeader.get(groupPosition)).get(childPosititon).toString());

        return this.listDataChild.get(this.listDataHeader.get(groupPosition)).get(childPosititon);
    }

    /**
     * Posts the old and new passwords for the active account and reacts to the ACK value of the
     * reply; the values are read from Util at send time, so the dialog must store them before
     * calling this.
     */
    private void ChangePassword(final Dialog dialog) {
        showProgressDialog();
        StringRequest People_Get_Details = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL+"/ValidateUser/ChangePassword",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        try {
                            // Unwrapped like the menu reply, quotes cut and backslashes removed,
                            // then parsed as an array; only the ACK of its last element is kept.
                            response = response.substring(1, response.length() - 1);
                            if (response.toString().equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            } else {
                                String jsonString = response.toString().replaceAll("\\\\", "");
                                Log.v("Response", jsonString);
                                JSONArray Jarry = new JSONArray(jsonString.toString());
                                int size = Jarry.length();
                                String str = null;
                                for (int i = 0; i < size; i++) {
                                    try {
                                        JSONObject obj = Jarry.getJSONObject(i);
                                        str = obj.getString("ACK");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // UPDATED marks index 0 as changed so the forced dialog does not
                                // appear again for this account, dismisses the dialog and restarts
                                // at SplashScreen with the navigation images cleared. INVALID_USER
                                // means the old password was wrong; any other ACK asks the user to
                                // retry.
                                if (str.equalsIgnoreCase("UPDATED")) {

                                    Util.uaChangepassword.set(0, "true");
                                    dialog.dismiss();
                                    startActivity(new Intent(NavigationActivity.this, SplashScreen.class));
                                    finish();
                                    // The toast uses the application context, so it still appears
                                    // after this activity has finished.
                                    Toast.makeText(getApplicationContext(), "UPDATED", Toast.LENGTH_LONG).show();
                                    clearNavigationData();
                                } else if (str.equalsIgnoreCase("INVALID_USER")) {
                                    Toast.makeText(getApplicationContext(), "Old password entered is wrong..!!", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please try again..", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Errors only hide the progress dialog and log the message; the
                    // change-password dialog stays open so the user can submit again.
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        hideProgressDialog();
                        VolleyLog.d(TAG, "Error: " + arg0.getMessage());
                        try {
                            VolleyLog.d(TAG, "Error: " + arg0.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params4 = new HashMap<>();
                // PAR is sent as STUD here, the reverse of the mapping in GetMobileMenu. UserID
                // comes from Util.STID, and VUserID from Util.UserID.
                params4.put("UserID", Util.STID);
                if (Util.UserTypeConst.equalsIgnoreCase("PAR")) {
                    params4.put("UserType", "STUD");
                } else {
                    params4.put("UserType", Util.UserTypeConst);
                }
                // The passwords are sent as stored by the dialog after trimming, with fixed Source
                // and Command values.
                params4.put("oldPassword", Util.uOldPassword);
                params4.put("NewPassword", Util.uNewPassword);
                params4.put("Source", "ChangePassword");
                params4.put("VUserID", Util.UserID);
                params4.put("Command", "command");
                return new JSONObject(params4).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(People_Get_Details, tag_json_obj);

    }

    private void DeleteUser(final Dialog dialog) {
        showProgressDialog();
        StringRequest People_Get_Details = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL+"/MobileDetails/MobileDetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        try {
                            // The reply is unwrapped as above and parsed as an object whose
                            // MobileDetails array carries the ACK; the last element's ACK decides
                            // the outcome.
                            response = response.substring(1, response.length() - 1);
                            if (response.toString().equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            } else {
                                String jsonString = response.toString().replaceAll("\\\\", "");
                                Log.v("Response", jsonString);

                                JSONObject obj = new JSONObject(jsonString.toString());
                                JSONArray Jarry = obj.getJSONArray("MobileDetails");
                                int size = Jarry.length();
                                String str = null;
                                for (int i = 0; i < size; i++) {
                                    try {
                                        JSONObject obj1 = Jarry.getJSONObject(i);
                                        str = obj1.getString("ACK");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // DELETED clears every account and image list and restarts at
                                // SplashScreen. ALL_DELETED also resets the saved login in
                                // SharedPreferences to the same values logout writes and goes to
                                // LoginScreen instead.
                                if (str.equalsIgnoreCase("DELETED")) {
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
                                    startActivity(new Intent(NavigationActivity.this, SplashScreen.class));
                                    finish();
                                    Toast.makeText(getApplicationContext(), "DELETED", Toast.LENGTH_LONG).show();
                                } else if (str.equalsIgnoreCase("ALL_DELETED")) {

                                    // Resetting the stored userId to "0" and firstTime to "yes"
                                    // matches what logout writes, so both paths leave the same
                                    // saved state.
                                    final SharedPreferences preferences_resumeTime = PreferenceManager.getDefaultSharedPreferences(NavigationActivity.this);
                                    SharedPreferences.Editor edit = preferences_resumeTime.edit();
                                    edit.putString("userId", "0");
                                    edit.putString("firstTime", "yes");
                                    edit.putString("username","");
                                    edit.putString("password", "");
                                    edit.putString("usertype","");
                                    edit.commit();
                                    Log.e("End of ALL_DELETED", "SpalshActivity call");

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
                                    startActivity(new Intent(NavigationActivity.this, LoginScreen.class));
                                    finish();
                                    dialog.dismiss();
                                } else if (str.equalsIgnoreCase("INVALID_USER")) {
                                    Toast.makeText(getApplicationContext(), " INVALID USER ", Toast.LENGTH_LONG).show();
                                } else if (str.equalsIgnoreCase("INVALIDELOGIN")) {
                                    Toast.makeText(getApplicationContext(), "Wrong Username or Password", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Errors only hide the progress dialog and log the message; nothing is cleared
                    // and the screen stays as it was.
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        hideProgressDialog();
                        VolleyLog.d(TAG, "Error: " + arg0.getMessage());
                        try {
                            VolleyLog.d(TAG, "Error: " + arg0.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params4 = new HashMap<>();

                // Body for the DELETEUSER command: UserID from Util.STID, the device IMEI, the
                // typed user name and password, ApplicationType ANDROID, an empty MobileNo, and
                // several device fields put as null.
                params4.put("UserID", Util.STID);
                params4.put("MobileIMEI",Util.MobileIMEI);
                params4.put("MobileNo","");
                params4.put("ApplicationType","ANDROID");
                params4.put("MobileOSVersion",null);
                params4.put("MobileSDKVersion", null);
                params4.put("MobileAppVersion", null);
                params4.put("IP", null);
                params4.put("NetworkType", null);
                params4.put("UserName",Util.uDUserID);
                params4.put("Password",Util.uDPassword);
                params4.put("Command","DELETEUSER");

                return new JSONObject(params4).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(People_Get_Details, tag_json_obj);
    }
    /**
     * Resets the selected bitmap and the three image lists, which makes the next loadNavHeader
     * take its first-load path and rebuild them from Util.uauserimages.
     */
    private void clearNavigationData() {

        Util.bitmapimg = null;
        Util.arrayimage.clear();
        Util.arrayimagenew.clear();
        Util.arrayimagenew1.clear();

    }

}
