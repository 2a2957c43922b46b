/*
 * Compose screen for feedback: it builds a FeedbackFragment with no arguments and ignores the
 * opened-from value. It reads no mail parameters, since it extends WriteActivity directly.
 */
package ru.pelraro.ui.writemail;

import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FeedbackActivity")
public class FeedbackActivity extends WriteActivity {

  @Override
  protected NewMailFragment createNewMailFragment(WayToOpenNewEmail openedFrom) {
  return FeedbackFragment.newInstance();
  }
}
