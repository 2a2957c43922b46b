/*
 * Answers isConnected by asking ConnectivityChecker with the constructor's context, anew on every
 * call.
 */
package ru.pelraro.util;

import android.content.Context;

import ru.pelraro.network.NetworkManager;
import ru.pelraro.utils.ConnectivityChecker;

/**
 * The NetworkManager of the application.
 */
public class NetworkImpl implements NetworkManager {

    private final Context context;

    public NetworkImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isConnected() {
        return ConnectivityChecker.isConnected(context);
    }
}
