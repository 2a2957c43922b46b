/*
 * On a background thread, asks SendMailService to resume sending, passing the application context.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.sendmessage.SendMailService;

public class SendMailSetup extends AsyncMailSetup {

    @Override
    public void onSetup(MailApplication context) {
        SendMailService.resumeSending(context.getApplicationContext());
    }
}
