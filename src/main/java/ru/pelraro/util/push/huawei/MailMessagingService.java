package ru.pelraro.util.push.huawei;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import ru.pelraro.MailApplication;

/**
 * The service that Huawei push delivers messages to; enabled by PushTransportSetup only when the
 * configuration turns the Huawei receivers on. Each message goes to the application's push
 * transport, whose listeners show it.
 */
public class MailMessagingService extends HmsMessageService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        ((MailApplication) getApplication()).getPushTransport().onMessageReceived(message.getDataOfMap());
    }
}
