package ru.pelraro.util;

import android.content.Context;

import ru.pelraro.network.NetworkManager;

/**
 * The NetworkManager of the application.
 */
public class NetworkImpl implements NetworkManager {

    private final Context context;

    public NetworkImpl(Context context) {
        this.context = context;
    }
}
