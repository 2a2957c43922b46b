package ru.pelraro.util.signal_indicator;

import android.content.Context;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Makes the indicator of a notifier: while enabled, it follows the connection class manager and
 * reports each quality change.
 */
@LogConfig(logLevel = Level.D, logTag = "SignalIndicator")
public final class SignalIndicatorFactory {

    private static final Log LOG = Log.getLog(SignalIndicatorFactory.class);

    private SignalIndicatorFactory() {
    }

    public static SignalIndicator create(Context context, SignalIndicatorManager.SignalIndicatorNotifier notifier) {
        return new QualityIndicator(notifier);
    }

    private static final class QualityIndicator implements SignalIndicator,
            ConnectionClassManager.ConnectionClassStateChangeListener {

        private final SignalIndicatorManager.SignalIndicatorNotifier notifier;
        private boolean enabled;

        private QualityIndicator(SignalIndicatorManager.SignalIndicatorNotifier notifier) {
            this.notifier = notifier;
        }

        @Override
        public synchronized void setEnabled(boolean enabled) {
            if (enabled == this.enabled) {
                return;
            }
            this.enabled = enabled;
            if (enabled) {
                onBandwidthStateChange(ConnectionClassManager.getInstance().register(this));
            } else {
                ConnectionClassManager.getInstance().remove(this);
            }
        }

        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            LOG.d(notifier + " signal " + bandwidthState);
        }
    }
}
