/*
 * Settings screen that shows the stored configuration in a FlexSettings UI and saves edits after
 * the user confirms. The manager is created on first use from the application context and then
 * reused. onCreate builds the model and hands it to setSettings; onSaveSettings asks for
 * confirmation, then on Yes saves and reports the outcome on the main thread, and on No simply
 * closes the screen.
 */
package ru.pelraro.ui.configuration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import ru.pelraro.arbiter.ThrowingFutureObserver;
import ru.pelraro.flexsettings.FlexSettingsActivity;
import ru.pelraro.flexsettings.model.FlexSettings;
import ru.pelraro.mailbox.cmd.Schedulers;

public class ConfigurationSettingsActivity extends FlexSettingsActivity {

    private ConfigurationManager configurationManager;

    /**
     * Built from the application context, so the manager holds that context rather than this
     * activity.
     */
    private ConfigurationManager getConfigurationManager() {
        if (configurationManager == null) {
            configurationManager = new ConfigurationManager(ConfigurationSettingsActivity.this.getApplicationContext());
        }
        return configurationManager;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is fully filled from stored values before it is handed to setSettings.
        FlexSettings flexSettings = getConfigurationManager().applyConfiguration();
        setSettings(flexSettings);
    }

    @Override
    public void onSaveSettings(final String settings) {
        // The dialog cannot be cancelled, so the user must pick Yes or No, and either choice
        // closes the screen unless the save fails.
        new AlertDialog.Builder(this).setTitle("Do you want to apply settings?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result is observed on the main thread, so the toasts and finish()
                        // below run there.
                        getConfigurationManager().saveSettings(settings).observe(Schedulers.mainThread(), new ThrowingFutureObserver<Boolean>() {
                            @Override
                            public void onDone(Boolean result) {
                                // Only an explicit FALSE counts as failure; TRUE and also a null
                                // result reach the success branch and close the screen.
                                if (Boolean.FALSE.equals(result)) {
                                    Toast.makeText(ConfigurationSettingsActivity.this.getApplicationContext(),
                                            "Settings were not saved.",
                                            Toast.LENGTH_LONG)
                                            .show();
                                    // Returning here keeps the screen open with the user's edits,
                                    // so the save can be tried again.
                                    return;
                                }
                                Toast.makeText(ConfigurationSettingsActivity.this.getApplicationContext(),
                                        "Success. Please restart the application!",
                                        Toast.LENGTH_LONG)
                                        .show();
                                // The toast uses the application context, which stays valid after
                                // this activity finishes.
                                finish();
                            }
                        });
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create().show();
    }

}
