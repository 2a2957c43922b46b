package ru.pelraro.setup;

import ru.pelraro.MailApplication;

class AsyncTaskCheckSetup implements SetupStep {

    @Override
    public void apply2(MailApplication context) {
        try {
            //force static initialization of the AsyncTask classes
            Class.forName("android.os.AsyncTask");
            // A missing class is ignored, so this step never stops startup.
            Class.forName("ru.pelraro.imageloader.AsyncTask");
        } catch (ClassNotFoundException e) {
            //do nothing
        }
    }
}
