/*
 * Reports whether the device has a usable network, both on demand through static checks and as a
 * broadcast receiver that pushes a boolean to a callback. The static checks accept only Wi-Fi or
 * cellular. onReceive is stricter on API 23+, where it requires validated internet, and looser
 * below it, where connected-or-connecting is enough, so the two paths can disagree. The
 * NetworkListener lives in a static field shared by every instance, so the last such constructor
 * call wins. A ConnectivityListener belongs to one instance and takes precedence in onReceive.
 */
package app.network.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class ConnectivityReceiver extends BroadcastReceiver {

    public static final String TAG = ConnectivityReceiver.class.getSimpleName();
    /**
     * Shared by all receivers; each NetworkListener constructor call replaces it, and nothing here
     * clears it.
     */
    public static NetworkListener listener;

    /**
     * Set per receiver; a receiver made with one reports only to it.
     */
    public ConnectivityListener connectivityListener;

    /**
     * This writes the shared static field, not an instance field, so building a second receiver
     * this way also redirects events from an earlier one built the same way.
     */
    public ConnectivityReceiver(NetworkListener listener) {
        ConnectivityReceiver.listener = listener;
    }

    public ConnectivityReceiver(ConnectivityListener connectivityListener) {
        this.connectivityListener = connectivityListener;
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    return activeNetwork.isConnected() &&
                            (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ||
                                    activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
                }
            } else {
                Network activeNetwork = cm.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
                    // Only the transport type is checked here, not validation, so a Wi-Fi link
                    // with no internet still counts as available.
                    return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
                }
            }
        }
        // No ConnectivityManager, no active network, or (below API 23) no active NetworkInfo all
        // end here with false.
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isConnected;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                isConnected = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            } else {
                // For API versions < 23, we'll use the deprecated method
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
            }

            if (connectivityListener != null) {
                connectivityListener.onConnectivityChanged(isConnected);
            } else if (listener != null) {
                listener.onNetworkChanged(isConnected);
            }
        } catch (Exception e) {
        }
    }

    public interface NetworkListener {
        void onNetworkChanged(boolean isConnected);
    }

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }
}
