package ru.pelraro.util.connection_class;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;

/**
 * The current bandwidth class as the connection class library measured it.
 */
public final class ConnectionClassProvider {

    private ConnectionClassProvider() {
    }

    public static ConnectionQuality get() {
        return ConnectionClassManager.getInstance().getCurrentBandwidthQuality();
    }
}
