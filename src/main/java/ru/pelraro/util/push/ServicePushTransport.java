package ru.pelraro.util.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The transport of one push service. The token the service hands over is kept in the default
 * preferences under "push_token" (where PushTokenCheckCommand looks for it) and passed to the
 * listeners; so is each message the service delivers. Push services that are not on the device
 * hand over nothing.
 */
public class ServicePushTransport implements PushMessagesTransport {

    static final String PREF_PUSH_TOKEN = PushTokenCheckCommand.PREF_PUSH_TOKEN;

    private final Context context;
    private final PushType type;
    private final List<PushMessagesListener> listeners = new CopyOnWriteArrayList<>();

    public ServicePushTransport(Context context, PushType type) {
        this.context = context.getApplicationContext();
        this.type = type;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public PushType getPushMessageType() {
        return type;
    }

    @Override
    public void addListener(PushMessagesListener listener) {
        listeners.add(listener);
    }

    @Override
    public void update() {
        String token = prefs().getString(PREF_PUSH_TOKEN, null);
        if (token != null) {
            for (PushMessagesListener listener : listeners) {
                listener.onRegistered(token);
            }
        }
    }

    @Override
    public void unregister() {
        prefs().edit().remove(PREF_PUSH_TOKEN).apply();
        for (PushMessagesListener listener : listeners) {
            listener.onUnregistered();
        }
    }

    @Override
    public void onNewToken(String token) {
        prefs().edit().putString(PREF_PUSH_TOKEN, token).apply();
        update();
    }

    @Override
    public void onMessageReceived(Map<String, String> data) {
        for (PushMessagesListener listener : listeners) {
            listener.onMessageReceived(data);
        }
    }
}
