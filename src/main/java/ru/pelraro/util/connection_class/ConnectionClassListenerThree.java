package ru.pelraro.util.connection_class;

import android.content.Context;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Told of each change of the measured bandwidth class while the controller is enabled; a change
 * seen while the device is offline is not reported.
 */
@LogConfig(logLevel = Level.D, logTag = "ConnectionClassListenerThree")
public class ConnectionClassListenerThree implements ConnectionClassManager.ConnectionClassStateChangeListener {

    private static final Log LOG = Log.getLog(ConnectionClassListenerThree.class);

    private final Context context;
    private final ConnectionStateMonitor monitor;

    public ConnectionClassListenerThree(Context context, ConnectionStateMonitor monitor) {
        this.context = context;
        this.monitor = monitor;
    }

    @Override
    public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
        if (monitor.isConnected()) {
            LOG.d("Connection class " + bandwidthState);
        }
    }
}
