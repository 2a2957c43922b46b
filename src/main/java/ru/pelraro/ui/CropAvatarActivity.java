/*
 * Hosts the avatar crop fragment from the crop_avatar_activity layout, with a configured toolbar
 * and the status-bar style applied after the base setup.
 */
package ru.pelraro.ui;

import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.CropAvatarFragment;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarConfigurator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "CropAvatarActivity")
public class CropAvatarActivity extends BaseMailActivity {

    @Override
    public void onBackPressed() {
        // The fragment in crop_avatar_fragment gets the back press first, then the base class's
        // dispatched back handling runs. The cast requires that fragment to be present.
        CropAvatarFragment cropAvatarFragment = (CropAvatarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.crop_avatar_fragment);
        cropAvatarFragment.handleBackPress();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_avatar_activity);
        ToolbarConfigurator toolbarConfigurator = new ToolbarConfigurator();
        toolbarConfigurator.configure(this, (CustomToolbar) findViewById(R.id.toolbar));
        StatusBarHelper.applyLeelooStyle(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Orientation is reapplied on resume as well as in the base onStart.
        applyOrientation();
    }
}
