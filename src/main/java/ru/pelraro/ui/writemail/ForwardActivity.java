/*
 * Forward compose screen: a ForwardMailFragment replaces the factory's choice and is built from
 * the parameters FilledMailActivity reads from the intent; the opened-from value is ignored.
 */
package ru.pelraro.ui.writemail;

import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.newmail.ForwardMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * For filled emails like Forward
 */
@LogConfig(logLevel = Level.D, logTag = "ForwardActivity")
public class ForwardActivity extends FilledMailActivity {

    @Override
    protected NewMailFragment createFragment(NewMailParameters newMailParameters, WayToOpenNewEmail openedFrom) {
        return ForwardMailFragment.forParameters(newMailParameters);
    }
}
