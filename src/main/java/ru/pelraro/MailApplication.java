package ru.pelraro;

import android.app.Application;

/**
 * The application of the manifest: the program starts here.
 */
public class MailApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
