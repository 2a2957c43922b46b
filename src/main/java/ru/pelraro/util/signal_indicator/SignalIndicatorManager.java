package ru.pelraro.util.signal_indicator;

import android.content.Context;
import android.os.Build;

import java.util.EnumMap;
import java.util.Map;

/**
 * The signal indicators of the application, one per notifier; setEnabled switches them all.
 */
public class SignalIndicatorManager {

    public enum SignalIndicatorNotifier {
        COMPOSITE
    }

    private final Context context;
    private final Map<SignalIndicatorNotifier, SignalIndicator> indicators = new EnumMap<>(SignalIndicatorNotifier.class);
    private boolean enabled;

    public SignalIndicatorManager(Context context) {
        this.context = context;
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public synchronized void addNotifier(SignalIndicatorNotifier notifier, SignalIndicator indicator) {
        indicators.put(notifier, indicator);
        indicator.setEnabled(enabled);
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (SignalIndicator indicator : indicators.values()) {
            indicator.setEnabled(enabled);
        }
    }
}
