/*
 * Compose screen for content shared into the app. The parameters are parsed from the incoming
 * intent instead of read from an extra, and a share fragment is built with the opened-from value.
 * The parser comes from createParametersParser, an overridable hook.
 */
package ru.pelraro.ui.writemail;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.share.ShareParametersParser;
import ru.pelraro.logic.share.attach.ShareParserFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ShareMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.feedback.ToastFeedback;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SharingActivity")
public class SharingActivity extends FilledMailActivity {

  @Override
  protected NewMailParameters getNewMailParameters() {
    NewMailParameters parameters = createParametersParser().parse(getIntent());
    // A parse error does not stop the screen: a toast reports the failed attachment, and the
    // parameters are still returned.
    if (parameters.getParsingException() != null) {
      ToastFeedback.obtain(this).createBuilder().setMessage(R.string.error_adding_attach).show();
    }
    return parameters;
  }

  @Override
  protected NewMailFragment createFragment(NewMailParameters newMailParameters, WayToOpenNewEmail openedFrom) {
    // Counted each time the share fragment is built.
    MailAppDependencies.analytics(this).editMessageShareExtension();
    return ShareMailFragment.newInstance(newMailParameters, openedFrom);
  }

  protected ShareParametersParser createParametersParser() {
    return ShareParserFactory.createSharingParser(getApplicationContext());
  }
}
