/*
 * Reports connectivity by asking the ConnectivityManager for its active network.
 */
package net.privofen.mylibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Tools {

    /**
     * True when the active network is connected.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // Having no active network gives null, which is read as offline; the offline test clears
        // the active network to reach this case.
        return info != null && info.isConnected();
    }
}
