/*
 * Collects a title and further fields, validates them, and posts them as a JSON body to a server
 * path, then acts on the ACK field of the reply. Subclasses override only the hooks, and their
 * order matters. The click handler calls missing() before Send, because params() later reads the
 * values missing() stored. The progress dialog is shown when the request is queued and hidden in
 * both callbacks.
 */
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
 * Sends a homework (title and message) to the class chosen in HomeworkStaff.
 * Circular and SendVideo_eZcomLive are this screen with other hooks (layout, what, path, missing, params, sent, Back).
 */
public class SendHomeWork extends AppCompatActivity {
    /**
     * getClass() returns the runtime subclass, so each screen logs, and tags its queued request,
     * under its own name.
     */
    private String TAG = getClass().getSimpleName();
    private ProgressDialog pDialog;
    /**
     * Filled just before each send: the title by the click handler and the other fields by
     * missing(); params() reads them when the body is built.
     */
    protected String mTitle, mMessage;

    protected int layout() {
        return R.layout.activity_send_message;
    }

    /** What is sent: "Send ..." title and "... sent successfully" toasts. */
    protected String what() {
        return "Homework";
    }

    protected String path() {
        return "/Homework/Homework";
    }

    /** Reads the fields after the title; returns the toast for a missing required one, else null. */
    protected String missing() {
        // Stores the message for params() even on a click where the title check later fails.
        mMessage = ((EditText) findViewById(R.id.edtmessage)).getText().toString().trim();
        return mMessage.length() == 0 ? "Please enter message." : null;
    }

    protected Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("CommunicationID", null);
        params.put("StaffID", Util.STID);
        params.put("ClassDivisionID", Util.uClassDivMappedID);
        params.put("StudentID", null);
        params.put("SubjectID", null);
        params.put("AttachmentName", null);
        params.put("ChapterID", null);
        params.put("SubchapterID", null);
        params.put("Message", mMessage);
        params.put("StudenIDS", null);
        params.put("Command", "Insert");
        params.put("Title", mTitle);
        params.put("Source", "Homework");
        params.put("UserID", Util.strUserID);
        return params;
    }

    /** On ACK SUCCESS. */
    protected void sent() {
        // CLEAR_TOP reuses an existing HomeworkStaff and drops the screens above it instead of
        // stacking another copy.
        Intent intent = new Intent(this, HomeworkStaff.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title becomes, for example, Send Homework, or Send Video in the video subclass.
        getSupportActionBar().setTitle("Send " + what());

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        final EditText edtTitle = (EditText) findViewById(R.id.edttitle);
        Button btnSend = (Button) findViewById(R.id.btnsend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitle = edtTitle.getText().toString().trim();
                // missing() runs before the title check so its fields are read on every click. The
                // title error still wins when both the title and a required field are empty.
                String missing = missing();
                if (mTitle.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter title.", Toast.LENGTH_LONG).show();
                } else if (missing != null) {
                    Toast.makeText(getApplicationContext(), missing, Toast.LENGTH_LONG).show();
                } else if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Internet Connection not Available..", Toast.LENGTH_LONG).show();
                } else {
                    Send();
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

    private void Send() {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + path(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                String ack = null;
                try {
                    // Strips the wrapping quotes and all backslashes: a reply
                    // "[{\"ACK\":\"SUCCESS\"}]" becomes [{"ACK":"SUCCESS"}].
                    response = response.substring(1, response.length() - 1).replaceAll("\\\\", "");
                    JSONArray jsonArray = new JSONArray(response);
                    // The last row's ACK wins. An empty array or a parse error leaves ack null,
                    // which counts as not sent.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ack = jsonArray.getJSONObject(i).getString("ACK");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The comparison ignores case and is written constant-first, so a null ack is
                // simply false.
                if ("SUCCESS".equalsIgnoreCase(ack)) {
                    Toast.makeText(getApplicationContext(), what() + " sent successfully", Toast.LENGTH_LONG).show();
                    sent();
                } else {
                    Toast.makeText(getApplicationContext(), what() + " not sent. Please try again", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                // Only a toast is shown; the entered fields stay filled so the user can send
                // again.
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Built when Volley serialises the request, which happens after the click handler
                // has filled the fields.
                Map<String, String> params = params();
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // The queue tag is the runtime class name plus _string.
        AppController.getInstance().addToRequestQueue(strReq, TAG + "_string");
    }
}
