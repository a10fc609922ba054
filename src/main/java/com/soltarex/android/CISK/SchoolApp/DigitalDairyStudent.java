package com.soltarex.android.CISK.SchoolApp;

import java.util.Map;

/**
 * Digital diary list of a student: the staff list screen with the student's request.
 */
public class DigitalDairyStudent extends DigitalDiaryStaff {

    @Override
    protected void putParams(Map<String, String> params) {
        params.put("ClassDivisionID", Util.strClassDivMappedID);
        params.put("StudentID", Util.STID);
        params.put("MobileIMEI", Util.MobileIMEI);
        params.put("Command", "GET_DEGITALDIARY_STUDENT");
    }
}
