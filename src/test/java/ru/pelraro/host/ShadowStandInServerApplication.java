package ru.pelraro.host;

import android.app.Application;

import java.io.IOException;

import mailserver.MailServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

/**
 * The application as the start runs it: when the application's onCreate calls Application.onCreate
 * (MailApplication does so before its set-up steps), the mail server stand-in of stubs/ is started
 * and the app's server host preferences are pointed at it, so the requests of the set-up steps go
 * to the stand-in; the device's key store that the host lacks is put in place (HostAndroidKeyStore).
 * Registered by @Config(shadows = ...) of the start and of the tests that start
 * the application against the stand-in.
 */
@Implements(Application.class)
public class ShadowStandInServerApplication extends ShadowApplication {

    private static MailServer server;

    @RealObject
    private Application application;

    @Implementation
    protected void onCreate() {
        server().pointHostsAt(application);
        HostAndroidKeyStore.install();
    }

    /** The running stand-in (started on first use). */
    public static synchronized MailServer server() {
        if (server == null) {
            try {
                server = MailServer.start();
            } catch (IOException e) {
                throw new IllegalStateException("The mail server stand-in did not start", e);
            }
        }
        return server;
    }

    /** Stops the stand-in; the next start of the application starts a new one. */
    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
