package com.soltarex.android.CISK.SchoolApp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.CISK.SchoolApp.app.AppController;
import com.soltarex.android.CISK.SchoolApp.utils.Const;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an eZComLive video (title, description and video link) to the class chosen in
 * eZComLiveStaff.
 */
public class SendVideo_eZcomLive extends AppCompatActivity {
    private String TAG = SendVideo_eZcomLive.class.getSimpleName();
    private String tag_json_obj = "SendVideo_eZcomLive_string";
    private EditText edtTitle, edtDescription, edtLink;
    private ProgressDialog pDialog;
    private String mTitle, mDescription, mLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_video);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Send Video");

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        edtTitle = (EditText) findViewById(R.id.edttitle);
        edtDescription = (EditText) findViewById(R.id.edtdescription);
        edtLink = (EditText) findViewById(R.id.edtvideolink);
        Button btnSend = (Button) findViewById(R.id.btnsend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitle = edtTitle.getText().toString().trim();
                mDescription = edtDescription.getText().toString().trim();
                mLink = edtLink.getText().toString().trim();
                if (mTitle.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter title.", Toast.LENGTH_LONG).show();
                } else if (mLink.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter video link.", Toast.LENGTH_LONG).show();
                } else if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Internet Connection not Available..", Toast.LENGTH_LONG).show();
                } else {
                    SendVideo();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, eZComLiveStaff.class));
        finish();
    }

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

    private void SendVideo() {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                String ack = null;
                try {
                    response = response.substring(1, response.length() - 1).replaceAll("\\\\", "");
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ack = jsonArray.getJSONObject(i).getString("ACK");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("SUCCESS".equalsIgnoreCase(ack)) {
                    Toast.makeText(getApplicationContext(), "Video sent successfully", Toast.LENGTH_LONG).show();
                    onBackPressed();
                } else {
                    Toast.makeText(getApplicationContext(), "Video not sent. Please try again", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("DigitalDiaryID", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("StaffID", Util.STID);
                params.put("ClassDivisionID", Util.uClassDivMappedID);
                params.put("StudentID", null);
                params.put("SubjectID", null);
                params.put("ImageName", null);
                params.put("Title", mTitle);
                params.put("Description", mDescription);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("Source", "DigitalVideo");
                params.put("Command", "Insert");
                params.put("UserID", Util.strUserID);
                params.put("VideoURL", mLink);
                Log.v("requestpar", String.valueOf(params));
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
