/*
 * Redirect compose screen: a RedirectMailFragment is built from the parameters FilledMailActivity
 * reads from the intent, in place of the factory's choice; the opened-from value is ignored.
 */
package ru.pelraro.ui.writemail;

import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.RedirectMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "RedirectActivity")
public class RedirectActivity extends FilledMailActivity {

  @Override
  protected NewMailFragment createFragment(NewMailParameters newMailParameters, WayToOpenNewEmail openedFrom) {
    return RedirectMailFragment.newInstance(newMailParameters);
  }
}
