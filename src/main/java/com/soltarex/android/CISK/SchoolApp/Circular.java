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
 * Sends a circular (title and message) from the principal to all staff and students.
 */
public class Circular extends AppCompatActivity {
    private String TAG = Circular.class.getSimpleName();
    private String tag_json_obj = "Circular_string";
    private EditText edtTitle, edtMessage;
    private ProgressDialog pDialog;
    private String mTitle, mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Send Circular");

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        edtTitle = (EditText) findViewById(R.id.edttitle);
        edtMessage = (EditText) findViewById(R.id.edtmessage);
        Button btnSend = (Button) findViewById(R.id.btnsend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitle = edtTitle.getText().toString().trim();
                mMessage = edtMessage.getText().toString().trim();
                if (mTitle.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter title.", Toast.LENGTH_LONG).show();
                } else if (mMessage.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter message.", Toast.LENGTH_LONG).show();
                } else if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Internet Connection not Available..", Toast.LENGTH_LONG).show();
                } else {
                    SendCircular();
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
        startActivity(new Intent(this, PrincipalCircular.class));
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

    private void SendCircular() {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/Homework/SchoolCircular", new Response.Listener<String>() {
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
                    Toast.makeText(getApplicationContext(), "Circular sent successfully", Toast.LENGTH_LONG).show();
                    onBackPressed();
                } else {
                    Toast.makeText(getApplicationContext(), "Circular not sent. Please try again", Toast.LENGTH_LONG).show();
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
                params.put("CommunicationID", null);
                params.put("StaffRoleID", null);
                params.put("ClassDivMappedID", null);
                params.put("MobileIMEI", Util.MobileIMEI);
                params.put("Title", mTitle);
                params.put("AttachmentName", null);
                params.put("Message", mMessage);
                params.put("SchoolID", Util.SchoolID);
                params.put("UserID", Util.strUserID);
                params.put("Command", "Insert");
                params.put("Source", null);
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
