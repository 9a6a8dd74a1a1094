/*
 * On every broadcast it receives, asks ConnectivityManager for the active network and makes
 * exactly one of two listener calls. It keeps no state, so repeated broadcasts repeat the call.
 * The caller registers the receiver and owns the listener.
 */
package com.dranonor.fun.full.gamebox.ActivityL.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener, on each connectivity broadcast, whether the device is connected now.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final NetworkChangeListener listener;

    public NetworkChangeReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If there is no ConnectivityManager, activeNetwork is null and the disconnected branch
        // runs.
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        // An active network that is still connecting counts as disconnected.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            listener.onNetworkConnected();
        } else {
            listener.onNetworkDisconnected();
        }
    }

    public interface NetworkChangeListener {
        void onNetworkConnected();

        void onNetworkDisconnected();
    }
}
