/*
 * Compose screen that edits from the intent's raw extras. It overrides createNewMailFragment, so
 * FilledMailActivity's parameter reading and createFragment hook are bypassed, and it sets a
 * window flag to dismiss the keyguard.
 */
package ru.pelraro.ui.writemail;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import ru.pelraro.ui.fragments.mailbox.newmail.EditMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "EditNewMailActivity")
public class EditNewMailActivity extends FilledMailActivity {

    @Override
    protected NewMailFragment createNewMailFragment(WayToOpenNewEmail openedFrom) {
        return EditMailFragment.newInstance(getIntent().getExtras());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Dismisses a non-secure keyguard while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }
}
