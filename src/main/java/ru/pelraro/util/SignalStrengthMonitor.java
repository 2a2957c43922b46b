package ru.pelraro.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Keeps the last cellular signal level (0 to 4) the system reported; -1 until one is known.
 */
public final class SignalStrengthMonitor {

    private static volatile int sSignalStrength = -1;
    private static boolean sAttached;

    private SignalStrengthMonitor() {
    }

    /**
     * Starts listening once; later calls do nothing. Without a telephony service the level stays
     * unknown.
     */
    public static synchronized void attach(Context context) {
        if (sAttached) {
            return;
        }
        sAttached = true;
        final TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                manager.listen(new PhoneStateListener() {
                    @Override
                    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                        sSignalStrength = signalStrength.getLevel();
                    }
                }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        });
    }

    public static int getSignalStrength() {
        return sSignalStrength;
    }
}
