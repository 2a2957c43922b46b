/*
 * Reply compose screen that builds either a smart-reply fragment or a plain reply fragment. Both
 * kinds get the mail parameters and the smart-reply params from the intent.
 */
package ru.pelraro.ui.writemail;

import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.SmartReplyMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ReplyActivity")
public class ReplyActivity extends FilledMailActivity {

  /**
   * Null when the "extra_smart_reply_params" extra is absent; the value is passed to both fragment
   * kinds.
   */
  private SmartReplyFragmentParams getSmartReplyParams() {
    return getIntent().getParcelableExtra("extra_smart_reply_params");
  }

  /**
   * A generic OTHER origin is recorded as REPLY. For example, a screen opened with no opened-from
   * extra reaches ReplyMailFragment with REPLY.
   */
  @Override
  protected NewMailFragment createFragment(NewMailParameters newMailParameters, WayToOpenNewEmail openedFrom) {
    if (openedFrom == WayToOpenNewEmail.OTHER) {
      openedFrom = WayToOpenNewEmail.REPLY;
    }
    // When opened from a suggested smart reply, the smart reply fragment is built; otherwise the
    // plain reply fragment is.
    return openedFrom == WayToOpenNewEmail.SMART_REPLY ? SmartReplyMailFragment.newInstance(newMailParameters, getSmartReplyParams(), openedFrom) :
        ReplyMailFragment.newInstance(newMailParameters, getSmartReplyParams(), openedFrom);
  }
}
