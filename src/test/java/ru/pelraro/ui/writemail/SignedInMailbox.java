package ru.pelraro.ui.writemail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import mailserver.MailServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.logic.sendmessage.SendMailService;

/**
 * A test's mailbox: the stand-in server started, the app pointed at it and alice signed in as the
 * program's sign-in leaves her; the server stops after the test.
 */
public final class SignedInMailbox extends ExternalResource {

    public static final String LOGIN = "alice@example.org";

    private MailServer server;
    private Application context;

    @Override
    protected void before() throws Throwable {
        context = RuntimeEnvironment.getApplication();
        server = MailServer.start();
        server.pointHostsAt(context);
        SignedInAccount.signIn(context, LOGIN, "alice-pass");
    }

    @Override
    protected void after() {
        server.stop();
    }

    public MailServer server() {
        return server;
    }

    public Application context() {
        return context;
    }

    /**
     * Runs the outbox as Android runs the service that the write screen started once the letter
     * was stored (the last start of the service); the running service is returned, so later
     * starts can go to it.
     */
    public ServiceController<SendMailService> runTheOutbox() throws Exception {
        return runTheOutbox(context);
    }

    public static ServiceController<SendMailService> runTheOutbox(Application context) throws Exception {
        Waiting.until(() -> Outbox.first(context) != null);
        Intent started = Waiting.forStartedService(context);
        for (Intent later; (later = shadowOf(context).getNextStartedService()) != null; ) {
            started = later;
        }
        return Robolectric.buildService(SendMailService.class, started).create().startCommand(0, 1);
    }
}
