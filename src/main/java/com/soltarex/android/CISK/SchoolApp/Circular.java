/*
 * Reuses SendHomeWork's screen and send flow to post a circular to /Homework/SchoolCircular. On a
 * SUCCESS acknowledgement, sent() takes the same route as Back, to PrincipalCircular.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a circular (title and message) from the principal to all staff and students (SendHomeWork's screen).
 */
public class Circular extends SendHomeWork {
    @Override
    protected String what() {
        return "Circular";
    }

    @Override
    protected String path() {
        return "/Homework/SchoolCircular";
    }

    @Override
    protected Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("CommunicationID", null);
        params.put("StaffRoleID", null);
        params.put("ClassDivMappedID", null);
        // mTitle is filled by the inherited click handler and mMessage by missing(), both before
        // Send runs, so this map must only be built after that validation has passed.
        params.put("MobileIMEI", Util.MobileIMEI);
        params.put("Title", mTitle);
        params.put("AttachmentName", null);
        params.put("Message", mMessage);
        params.put("SchoolID", Util.SchoolID);
        params.put("UserID", Util.strUserID);
        params.put("Command", "Insert");
        params.put("Source", null);
        return params;
    }

    @Override
    protected void sent() {
        // Success reuses the Back route, so both paths start PrincipalCircular and finish this
        // screen.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, PrincipalCircular.class));
        finish();
    }
}
