/*
 * Turns SendHomeWork into a video post: its own layout with description and link fields, a check
 * that requires the link besides the title, and a body for /Homework/DigitalDairy with Source
 * DigitalVideo. Success and Back both return to eZComLiveStaff.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.content.Intent;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an eZComLive video (title, description and video link) to the class chosen in
 * eZComLiveStaff (SendHomeWork's screen).
 */
public class SendVideo_eZcomLive extends SendHomeWork {
    private String mDescription, mLink;

    @Override
    protected int layout() {
        return R.layout.activity_send_video;
    }

    @Override
    protected String what() {
        return "Video";
    }

    @Override
    protected String path() {
        return "/Homework/DigitalDairy";
    }

    @Override
    protected String missing() {
        // Both fields are read on every click, so params() sees current values. The description
        // may be empty and is then sent as an empty string.
        mDescription = ((EditText) findViewById(R.id.edtdescription)).getText().toString().trim();
        mLink = ((EditText) findViewById(R.id.edtvideolink)).getText().toString().trim();
        return mLink.length() == 0 ? "Please enter video link." : null;
    }

    @Override
    protected Map<String, String> params() {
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
        return params;
    }

    @Override
    protected void sent() {
        // Same route as Back: eZComLiveStaff is started and this screen finished.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, eZComLiveStaff.class));
        finish();
    }
}
