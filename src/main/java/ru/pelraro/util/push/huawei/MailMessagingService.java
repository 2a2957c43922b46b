package ru.pelraro.util.push.huawei;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that Huawei push delivers tokens and messages to; enabled by PushTransportSetup only
 * when the configuration turns the Huawei receivers on. The HMS stand-in never binds it.
 */
public class MailMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
