/*
 * Runs a help-desk request form: it fetches the list of complaint reasons, lets the user pick one,
 * write a description, optionally attach a camera or gallery photo, and post the request. onCreate
 * calls Helpdesk with Command set to GET_HELPDESKREASON, and the reply fills the reason lists and
 * wires the reason-picker dialog. Picking a reason stores its id in Util.uHelpdeskReasonID, which
 * also starts every attachment file name. An attachment is written under external storage,
 * uploaded over FTP with SimpleFTP, and its name is left in Util.uImg_str. Send switches Command
 * to REQUEST_HELPDESK and calls Helpdesk again, whose getBody reads the form values from Util
 * static fields.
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
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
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
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.jibble.simpleftp.SimpleFTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpDeskRequest extends Activity {
	private Spinner classdivmaplist, classstudnamelist;
	private Bitmap mPhoto;
	private Uri mUri;
	private LinearLayout laydivnamestud;
	private String classdivname, nameofstud;
	private Integer divmapid, idstud;

	private ImageView imgphoto;
	private ProgressDialog pDialog;
	private String TAG = HelpDeskRequest.class.getSimpleName();
	EditText title;
	EditText body;
	/**
	 * Tag passed with every request added to the AppController queue.
	 */
	private String tag_json_obj = "ljson_string";

	static TextView imageDetails;
	public static ImageView showImg;
	String strtitle, strbody, strspinner;
	int reasonid;
	String sub, description, imgdecode;

	LinearLayout layclass;
	LinearLayout laystud;
	TextView spinclass;
	TextView spinstud;
	TextView txt2;

	private Button btnCamera;
	TextView btnSend;
	TextView btncancel;
	String Command;
	String img_str;
	String imagename;
	/**
	 * Parallel lists filled from the reason reply: index i of HelpdeskReasonID is the id of the
	 * text at index i of Reason.
	 */
	ArrayList<Integer> HelpdeskReasonID; ArrayList<String> Reason;

	InputFilter[] NO_FILTERS;
	int maxlength = 50;

	// ftp server
	static final String FTP_HOST = Util.FTPServerName[1];/* host */
	static final String FTP_USER = Util.FTPUserName[1];/* username */
	static final String FTP_PASS = Util.FTPPassword[1];/* password */
	/**
	 * Remote directory the upload code changes into with cwd before each stor, so every attachment
	 * lands here.
	 */
	static final String FTP_DIR = "/eZCom/CISK/HelpDesk";
	Uri imageUri = null;
	/**
	 * File the camera app writes into. selectImage sets it, onActivityResult reads it back, and
	 * onSaveInstanceState keeps its path.
	 */
	File dest;

	private Button btnGallary;
	private static int RESULT_LOAD_IMAGE = 1;
	String selectedImageName;
	/**
	 * Request codes that onActivityResult uses to tell the camera result (100) from the gallery
	 * result (200).
	 */
	final int REQUEST_CAMERA = 100;
	 private static final int TAKE_PICTURE = 0;
	final int SELECT_FILE = 200;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("dest") != null) {
			dest = new File(savedInstanceState.getString("dest")); // the camera's file, kept when the screen is recreated meanwhile
		}
		setContentView(R.layout.helpdeskrequestpage);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// setStatusBarColor exists only from Lollipop on, and the color shows only when system bar
		// backgrounds are drawn and the translucent status flag is cleared.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			Window window = this.getWindow();

			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// finally change the color
			window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
		}
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		// Cleared so an image name left from an earlier visit is not sent; only a processed
		// attachment sets it again.
		Util.uImg_str = null;

		// setup the custom toolbar
		final android.app.ActionBar actionbar = getActionBar();
		// The title comes from the custom view inflated below, so the built-in title is hidden.
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowTitleEnabled(false);

		// set layout for the action bar
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.textviewforassignmentdetails, null);

		// setup the text view in the toolbar.
		TextView tv = (TextView) v.findViewById(R.id.toolbar_title);
		tv.setText("Help Desk Request");
		Typeface font = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
		tv.setTypeface(font);
		ImageView back = (ImageView) v.findViewById(R.id.backbutton);
		// The back arrow, the cancel button and the back key all open HelpDeskResponce and finish
		// this screen.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HelpDeskRequest.this, HelpDeskResponce.class);
				startActivity(i);
				finish();
			}
		});
		actionbar.setCustomView(v);
		actionbar.setDisplayHomeAsUpEnabled(false);
		actionbar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

		spinclass = (TextView) findViewById(R.id.spinclass);

		layclass = (LinearLayout) findViewById(R.id.spi_arr);

		Typeface typeface = Typeface.createFromAsset(HelpDeskRequest.this.getAssets(), "Questrial-Regular.ttf");
		spinclass.setTypeface(typeface);
		//taking current date
		SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		SimpleDateFormat format1 = new SimpleDateFormat("hh:mm", Locale.US);
		Calendar c = Calendar.getInstance();
		// Stamp in the form "dd-MMM-yyyy hh:mm", with a 12-hour hour. It is recomputed on send, so
		// the request carries the send time.
		Util.datetime = format.format(c.getTime()) + " " + format1.format(c.getTime());

		// Command must be set before Helpdesk because the response listener reads this field when
		// the reply arrives to pick its parsing branch.
		Command = "GET_HELPDESKREASON";
		Helpdesk();

		btnCamera = (Button) findViewById(R.id.buttoncamara);
		btnSend = (TextView) findViewById(R.id.buttonsend);
		imgphoto = (ImageView) findViewById(R.id.imgview);
		btncancel = (TextView) findViewById(R.id.buttoncancel);
		body = (EditText) findViewById(R.id.ddbody);
		body.setTypeface(typeface);
		Typeface btntype = Typeface.createFromAsset(HelpDeskRequest.this.getAssets(), "Armata-Regular.ttf");
		btnSend.setTypeface(btntype);
		btncancel.setTypeface(btntype);
		btnCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				  selectImage();

			}
		});

		btnSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				strbody = body.getText().toString();
				Log.v("body",strbody);
				Util.uddbody = body.getText().toString();

				// The reason label still shows its placeholder until an item is chosen in the
				// reason dialog, so matching the placeholder means no reason was picked.
				if (spinclass.getText().toString().equals("Reason Of Complaint")) {
					Toast.makeText(HelpDeskRequest.this.getApplicationContext().getApplicationContext(), "Please Select Reason", Toast.LENGTH_SHORT).show();
				} else if (body.getText().toString().equals("")) {
					Toast.makeText(HelpDeskRequest.this.getApplicationContext(), "Please write something in Comment section", Toast.LENGTH_SHORT).show();

				} else {
					SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
					SimpleDateFormat format1 = new SimpleDateFormat("hh:mm", Locale.US);
					Calendar c = Calendar.getInstance();
					Util.datetime = format.format(c.getTime()) + " " + format1.format(c.getTime());

					// Switching Command sends the listener to the ACK branch, and getBody puts
					// this value in the body.
					Command = "REQUEST_HELPDESK";
					Helpdesk();

				}
			}
		});

		btncancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HelpDeskRequest.this, HelpDeskResponce.class);
				startActivity(i);
				finish();
			}
		});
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
		// super finishes this screen, then HelpDeskResponce is opened in its place.
		super.onBackPressed();
		Intent i = new Intent(HelpDeskRequest.this, HelpDeskResponce.class);
		startActivity(i);
		finish();
	}

	/**
	 * Shows a three-choice dialog, and the tapped item's text chooses the branch.
	 */
	private void selectImage() {
		final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

		AlertDialog.Builder builder = new AlertDialog.Builder(HelpDeskRequest.this);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {

				if (items[item].equals("Take Photo")) {
					// Refreshes Util.strDate2 and Util.strtime2 so the camera file name below uses
					// the current time.
					setImageName();
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					dest = Environment.getExternalStorageDirectory();
					// Name is reason id, then ddMMyyyy, then hhmmss, then ".jpg". For example,
					// reason 3 at 09:15:42 gives 3, the eight date digits, then 091542.jpg.
					dest = new File(dest, Util.uHelpdeskReasonID+Util.strDate2+Util.strtime2+".jpg");
					// The camera app gets a content Uri from FileProvider rather than a raw file
					// path. The "cisk.provider" authority must be one a FileProvider is registered
					// under, or getUriForFile throws.
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(),"cisk.provider",dest));
					startActivityForResult(cameraIntent, REQUEST_CAMERA);

				} else if (items[item].equals("Choose from Library")) {
					Intent intent = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(
							Intent.createChooser(intent, "Select File"),SELECT_FILE);
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks return without touching the form.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				// size in MB
				float length2 = dest.length() / 1024L / 1024.0F;
				Log.e("Size exact", "" + Float.toString(length2));
				Bitmap bitmap = BitmapFactory.decodeFile(dest.getAbsolutePath());
				if (length2 >= 1.0) {
					bitmap = Util.getResizedBitmap(bitmap, 700);
				}
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// Quality 100 into memory. These bytes, not the camera file, are what gets written
				// and uploaded below.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				Log.v("LengthofImage", String.valueOf(bos.toByteArray().length));

				SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy", Locale.US);
				SimpleDateFormat format1 = new SimpleDateFormat("hhmmss", Locale.US);
				Calendar c = Calendar.getInstance();
				String strDate2 = format.format(c.getTime());
				String strtime2 = format1.format(c.getTime());
				// The name gets a fresh timestamp, so it can differ from the camera file dest,
				// which is left on storage. This name is sent as ImageName and matches the
				// uploaded file.
				Util.uImg_str = Util.uHelpdeskReasonID + strDate2 + strtime2 + ".jpg";
				File destination = new File(Environment.getExternalStorageDirectory(),
						Util.uHelpdeskReasonID + strDate2 + strtime2 + ".jpg");
				Toast.makeText(getApplicationContext(), destination.getName(), Toast.LENGTH_LONG).show();
				FileOutputStream fo;
				try {
					// Write failures are only printed, and the upload below still runs.
					destination.createNewFile();
					fo = new FileOutputStream(destination);
					fo.write(bos.toByteArray());
					fo.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Util.uprofil_pic_bitmap_forattachment = bitmap;
				imgphoto.setImageBitmap(Util.uprofil_pic_bitmap_forattachment);

				try {
					// Binary mode keeps the JPEG bytes unchanged. stor uploads under the local
					// file's name, so the server copy carries the Util.uImg_str name. Any
					// IOException is only printed.
					SimpleFTP ftp = new SimpleFTP();
					// Connect to an FTP server on port 21.
					ftp.connect(FTP_HOST, 21, FTP_USER, FTP_PASS);
					// Set binary mode.
					ftp.bin();
					// Change to a new working directory on the FTP server.
					ftp.cwd(FTP_DIR);
					// Upload file to the FTP server
					ftp.stor(destination);
					ftp.disconnect();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else if (requestCode == SELECT_FILE) {
				// Turns the picked content Uri into a filesystem path through the MediaStore DATA
				// column.
				long file_length = 0;
				Uri selectedgImage = data.getData();
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				Cursor cursor = null;
				CursorLoader cursorLoader = new CursorLoader(
						getApplicationContext(),
						selectedgImage, filePathColumn, null, null, null);
				// Calling loadInBackground directly runs the query on this thread and returns its
				// cursor.
				cursor = cursorLoader.loadInBackground();
				int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String selectedImagePath = cursor.getString(column_index_data);
				File file = new File(""+selectedImagePath);
				// A missing path is created as an empty file. Its length of 0 passes the size
				// check, and the decode below then gives null and stops at the null check.
				if(!file.exists()){
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(file.exists()){
					file_length = file.length();
					Log.e("File_length", "" + file_length);

				}
				// 1048576 is 1024 × 1024 bytes. Larger files get only a toast, and nothing is
				// attached or uploaded.
				if((file_length)>1048576){
					Toast.makeText(HelpDeskRequest.this, "Please select image below 1MB..", Toast.LENGTH_LONG).show();
				}
				else {
					BitmapFactory.Options o = new BitmapFactory.Options();
					// A bounds-only decode fills outWidth and outHeight without allocating pixels.
					o.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(selectedImagePath, o);
					// The new size we want to scale to
					final int REQUIRED_SIZE = 200;
					// Find the correct scale value. It should be the power of 2.
					int scale = 1;
					// Doubles scale while halving again keeps both sides at least 200. For
					// 1600×1200: scale 2 gives 400 and 300, both ≥ 200, so scale becomes 4; then
					// 200 and 150 fail the check, so the decode is about 400×300.
					while (o.outWidth / scale / 2 >= REQUIRED_SIZE &&
							o.outHeight / scale / 2 >= REQUIRED_SIZE) {
						scale *= 2;
					}
					BitmapFactory.Options o2 = new BitmapFactory.Options();
					o2.inSampleSize = scale;
					o2.inJustDecodeBounds = false;
					Bitmap resized = BitmapFactory.decodeFile(selectedImagePath, o2);
					if (resized == null) { // the picked file gives no readable picture
						Toast.makeText(HelpDeskRequest.this, "Unable to load the image", Toast.LENGTH_LONG).show();
						return;
					}
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// The 90-quality bytes are only measured for the log. The file copied and
					// uploaded below is the original picked file.
					resized.compress(Bitmap.CompressFormat.JPEG, 90, bos);
					Log.v("LengthofImage", String.valueOf(bos.toByteArray().length));
					Util.uprofil_pic_bitmap_forattachment = resized;
					imgphoto.setImageBitmap(Util.uprofil_pic_bitmap_forattachment);
					SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy", Locale.US);
					SimpleDateFormat format1 = new SimpleDateFormat("hhmmss", Locale.US);
					Calendar c = Calendar.getInstance();
					String strDate2 = format.format(c.getTime());
					String strtime2 = format1.format(c.getTime());
					File sourceLocation = new File(selectedImagePath);
					Util.uImg_str = Util.uHelpdeskReasonID + strDate2 + strtime2 + ".jpg";
					// Same naming rule as the camera branch: reason id, date digits, time digits,
					// ".jpg".
					File tountLocation = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), Util.uHelpdeskReasonID + strDate2 + strtime2 + ".jpg");
					try {
						// The copy gives the upload a file carrying the generated name. A copy
						// failure is only printed.
						copy(sourceLocation, tountLocation);
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						SimpleFTP ftp = new SimpleFTP();
						// Connect to an FTP server on port 21.
						ftp.connect(FTP_HOST, 21, FTP_USER, FTP_PASS);
						// Set binary mode.
						ftp.bin();
						// Change to a new working directory on the FTP server.
						ftp.cwd(FTP_DIR);
						// Upload file to the FTP server
						ftp.stor(tountLocation);
						ftp.disconnect();
						// The local copy is deleted only after stor and disconnect succeed; an
						// exception skips the delete.
						tountLocation.delete();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * Creates dst, maps the whole source read-only and writes that mapping to dst's channel.
	 * Closing each RandomAccessFile also closes its channel.
	 */
	private void copy(File src, File dst) throws IOException {
		dst.createNewFile();
		RandomAccessFile randomAccessFile = new RandomAccessFile(src, "r");
		RandomAccessFile randomAccessFile2 = new RandomAccessFile(dst, "rw");

		FileChannel srcFileChannel = randomAccessFile.getChannel();
		FileChannel dstFileChannel = randomAccessFile2.getChannel();
		// Copy file contents from source to destination
		dstFileChannel.write(srcFileChannel.map(FileChannel.MapMode.READ_ONLY, 0, src.length()));
		randomAccessFile.close();
		randomAccessFile2.close();
	}
	/**
	 * Returns a new bitmap rotated by degree, with filtering on, using the full source size.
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
	 * Skips when the activity is finishing or the dialog is already showing, so repeated calls do
	 * not stack dialogs.
	 */
	private void showProgressDialog() {
		if (!isFinishing() && pDialog != null && !pDialog.isShowing()) {
			pDialog.show();
		}
	}

	private void hideProgressDialog() {
		if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}

	/**
	 * Both commands post to the same endpoint. One listener handles both replies and branches on
	 * the Command value when the reply arrives, not when the request was made.
	 */
	private void Helpdesk() {
		showProgressDialog();
		StringRequest jsonObjReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/helpdesk/HelpDesk", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response.toString());
				hideProgressDialog();
				try {
					if (Command.equalsIgnoreCase("GET_HELPDESKREASON")) {
						// the JSON comes wrapped in quotes and with escaped characters
						response = response.substring(1, response.length() - 1);
						if (response.toString().equalsIgnoreCase("TRY AGAIN")) {
							Toast.makeText(getApplicationContext(), "Reason not found", Toast.LENGTH_LONG).show();
						} else {
							// The regex "\\\\" matches one backslash, and all are removed. For
							// example, [{\"Reason\":\"X\"}] becomes [{"Reason":"X"}].
							response = response.toString().replaceAll("\\\\", "");
							Log.v("Response", response);
							JSONArray jsonArray = new JSONArray(response.toString());
							int count = jsonArray.length();
							HelpdeskReasonID = new ArrayList<Integer>(count);
							Reason = new ArrayList<String>(count);

							for (int i = 0; i < count; i++) {
								try {
									JSONObject itm = jsonArray.getJSONObject(i);
									// add(i, ...) works as an append as long as every earlier item
									// was added.
									HelpdeskReasonID.add(i, Integer.valueOf(itm.optString("HelpdeskReasonID").toString()));
									Reason.add(i, itm.optString("Reason").toString());

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							// Copies held in final locals so the click listeners below can capture
							// them.
							final ArrayList arrayclassname = new ArrayList(count);
							arrayclassname.addAll(Reason);

							final ArrayList arrclassmapid = new ArrayList(count);
							arrclassmapid.addAll(HelpdeskReasonID);

							MyBaseAdpter adapter = new MyBaseAdpter(getApplicationContext(), arrclassmapid, arrayclassname);
							adapter.setinflater((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE),
									getApplicationContext());
							// The reason row gets its click handler only once reasons have
							// arrived. Until then this code sets none.
							layclass.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {

									final Dialog dialog = new Dialog(HelpDeskRequest.this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									// Not cancelable, so only the close icon or picking an item
									// dismisses it.
									dialog.setCancelable(false);

									dialog.setContentView(R.layout.spinner_dailog);
									dialog.show();
									ListView listview = (ListView) dialog.findViewById(R.id.listsenddigital);
									MyBaseAdpter adapter = new MyBaseAdpter(getApplicationContext(), arrclassmapid, arrayclassname);
									adapter.setinflater((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), getApplicationContext());

									listview.setAdapter(adapter);

									TextView title = (TextView) dialog.findViewById(R.id.titledialog);
									title.setText("Select Complaint");
									title.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
									ImageView dialogButton = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
									// if button is clicked, close the custom dialog
									dialogButton.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});

									listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
											// The position indexes both parallel lists. Image
											// names use whatever id is current when a photo is
											// processed, so a reason should be picked first.
											divmapid = Integer.parseInt(arrclassmapid.get(postion).toString());
											Util.uHelpdeskReasonID = divmapid;
											classdivname = Integer.valueOf(divmapid).toString();
											// Util.uReason holds the id as text. The reason text
											// goes only to the on-screen label.
											Util.uReason = classdivname;
											spinclass.setText(arrayclassname.get(postion).toString());
											dialog.dismiss();
										}
									});
								}
							});
						}
					} else if (Command.equalsIgnoreCase("REQUEST_HELPDESK")) {
						// The last item carrying ACK wins. An empty array or no ACK leaves null,
						// which the check below treats as failure.
						String ACK = null;
						response = response.substring(1, response.length() - 1);
						response = response.toString().replaceAll("\\\\", "");
						Log.v("Response", response);
						JSONArray jsonArray = new JSONArray(response.toString());
						int count = jsonArray.length();
						for (int i = 0; i < count; i++) {
							try {
								JSONObject itm = jsonArray.getJSONObject(i);
								ACK = itm.getString("ACK").toString();


							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if ("SUCCESS".equalsIgnoreCase(ACK)) {
							Toast.makeText(getApplicationContext(), "Your request is sent!!", Toast.LENGTH_LONG).show();

							Intent intent = new Intent(HelpDeskRequest.this, HelpDeskResponce.class);
							startActivity(intent);
							finish();
						} else {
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
				// hideProgressDialog runs first inside the try, so the dialog closes even when
				// networkResponse is null and the next lines throw. The user sees no message.
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				try {
					hideProgressDialog();
					NetworkResponse response = error.networkResponse;
					String json = new String(error.networkResponse.data, "utf-8");
					String json2 = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
					JSONObject jsonObject = new JSONObject(json);
					Log.v("jsonObject", String.valueOf(jsonObject));
					Log.v("jsonObject", json2);
				} catch (JSONException e) {
					Log.v("JSONException", String.valueOf(e));
				} catch (UnsupportedEncodingException e2) {
					Log.v("UnsupportedException", String.valueOf(e2));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}) {
			@Override
			public byte[] getBody() throws AuthFailureError {
				HashMap<String, String> params = new HashMap();
				params.put("UserID", Util.uaUserID.get(0));
				params.put("SchoolID", Util.SchoolID);
				params.put("helpdeskReasonID", String.valueOf(Util.uHelpdeskReasonID));
				params.put("Description", Util.uddbody);
				params.put("ImageName", Util.uImg_str);
				params.put("Command", Command);
				params.put("helpdeskReqID", "0");
				params.put("Status", "");
				params.put("Datetime", Util.datetime);
				Log.v("requestpar", String.valueOf(params));

				// getBytes uses the platform default charset, which on Android is UTF-8, matching
				// the declared content type.
				return new JSONObject(params).toString().getBytes();
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
		};
		// Volley delivers onResponse and onErrorResponse on the main thread, so they can touch
		// views directly.
		AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}

	//arrya adapter
	public class MyBaseAdpter extends BaseAdapter {
		/**
		 * Each row shows the id and reason text at the same position in two parallel lists. The
		 * count follows the id list, so the text list must be at least as long.
		 */
		Context context;
		LayoutInflater minflator;

		HelpDeskRequest activity;

		ArrayList<Integer> id;
		ArrayList<String> str;

		public MyBaseAdpter(Context applicationContext, ArrayList<Integer> arrclassmapid, ArrayList<String> arrayclassname) {
			this.context = applicationContext;
			this.id = arrclassmapid;
			this.str = arrayclassname;
		}

		/**
		 * Must be called before any row is bound, because getView inflates through minflator.
		 */
		public void setinflater(LayoutInflater inflater, Context context2) {
			this.minflator = inflater;
			this.context = context2;
		}

		@Override
		public int getCount() {

			return id.size();
		}

		@Override
		public Object getItem(int position) {
			// The item click handler indexes its own lists by position, so no item or id is
			// returned here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows are reused as they are, and only their texts and typeface are set
			// again.
			if (convertView == null) {
				convertView = minflator.inflate(R.layout.classdivlist, parent, false);

			}
			TextView txtid = (TextView) convertView.findViewById(R.id.txtid);
			txtid.setText(String.valueOf(id.get(position)));

			// Assigns the activity's txt2 field, which ends up pointing at the last row bound.
			txt2 = (TextView) convertView.findViewById(R.id.txtcatname);
			txt2.setText(str.get(position));
			Typeface face = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf");
			txt2.setTypeface(face);

			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {

			// Same binding as getView, used when the adapter backs a drop-down.
			if (convertView == null) {
				convertView = minflator.inflate(R.layout.classdivlist, parent, false);

			}
			TextView txtid = (TextView) convertView.findViewById(R.id.txtid);
			txtid.setText(String.valueOf(id.get(position)));
			txt2 = (TextView) convertView.findViewById(R.id.txtcatname);
			txt2.setText(str.get(position));
			Typeface face = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf");
			txt2.setTypeface(face);

			return convertView;
		}
	}

	/**
	 * Stores "ddMMyyyy" and 12-hour "hhmmss" strings in Util, which selectImage then reads to name
	 * the camera file.
	 */
	private void setImageName() {
		SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy", Locale.US);
		SimpleDateFormat format1 = new SimpleDateFormat("hhmmss", Locale.US);
		Calendar c = Calendar.getInstance();
		Util.strDate2 = format.format(c.getTime());
		Util.strtime2 = format1.format(c.getTime());
	}

}
