package ru.pelraro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started in a new, cleared task (after the account set changes): it starts the app again from its
 * launcher activity and closes.
 */
public class ClearTaskActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launch);
        }
        finish();
    }
}
