/*
 * One row of a message's read history: the user it was sent to and when it was read ("null" = not read).
 */
package com.soltarex.android.CISK.SchoolApp.utils;

public class MsgHistory {

    private int UserID;
    private String UserName;
    private String ReadOn;

    public MsgHistory(int UserID, String UserName, String ReadOn) {
        this.UserID = UserID;
        this.UserName = UserName;
        this.ReadOn = ReadOn;
    }

    public String getUserName() {
        return UserName;
    }

    public String getReadOn() {
        return ReadOn;
    }
}
