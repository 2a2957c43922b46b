package ru.pelraro.utils.safeutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers and unregisters broadcast receivers without throwing: a receiver that is not
 * registered, or a context that refuses, makes commit answer false. The call runs on commit.
 */
public final class SafeReceiverHelper {

    private final Context context;

    private SafeReceiverHelper(Context context) {
        this.context = context;
    }

    public static SafeReceiverHelper from(Context context) {
        return new SafeReceiverHelper(context);
    }

    public Action register(final BroadcastReceiver receiver, final IntentFilter filter) {
        return new Action() {
            @Override
            void run() {
                context.registerReceiver(receiver, filter);
            }
        };
    }

    public Action unregister(final BroadcastReceiver receiver) {
        return new Action() {
            @Override
            void run() {
                context.unregisterReceiver(receiver);
            }
        };
    }

    public abstract static class Action {

        abstract void run();

        /**
         * True when the call went through.
         */
        public boolean commit() {
            try {
                run();
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }
    }
}
