/*
 * Compose screen for a draft: a DraftMailFragment is built from the parameters FilledMailActivity
 * reads from the intent, and the opened-from value is ignored.
 */
package ru.pelraro.ui.writemail;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.newmail.DraftMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "DraftActivity")
public class DraftActivity extends FilledMailActivity {

    @Override
    protected NewMailFragment createFragment(NewMailParameters newMailParameters, WayToOpenNewEmail openedFrom) {
        // Logged each time the fragment is built. That happens once on a fresh start, because a
        // restore does not rebuild the fragment.
        MailAppDependencies.analytics(getApplicationContext()).editMessageView();
        return DraftMailFragment.newInstance(newMailParameters);
    }
}
