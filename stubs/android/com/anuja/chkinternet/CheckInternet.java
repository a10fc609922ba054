// Stand-in for the "chkinternet" helper library (com.anuja.chkinternet), which no package registry serves.
// Only the members the app calls. The Context is not used (some callers pass null).
package com.anuja.chkinternet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternet {

    public CheckInternet(Context context) {
    }

    public boolean isConnected(ConnectivityManager cm) {
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
