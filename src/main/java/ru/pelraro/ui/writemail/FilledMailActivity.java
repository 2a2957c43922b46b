/*
 * Base for compose screens that open with content. The fragment is built from NewMailParameters
 * read from the intent through two overridable hooks, getNewMailParameters and createFragment,
 * which subclasses replace.
 */
package ru.pelraro.ui.writemail;

import android.os.Bundle;

import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragmentFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * For filled emails like Forward, Reply, Draft
 */
@LogConfig(logLevel = Level.D, logTag = "FilledMailActivity")
public class FilledMailActivity extends WriteActivity {

  @Override
  protected NewMailFragment createNewMailFragment(WayToOpenNewEmail openedFrom) {
    return createFragment(getNewMailParameters(), openedFrom);
  }

  protected NewMailParameters getNewMailParameters() {
    // Null when the "extra_new_mail_params" extra is absent.
    return (NewMailParameters) getIntent().getSerializableExtra("extra_new_mail_params");
  }

  protected NewMailFragment createFragment(NewMailParameters parameters, WayToOpenNewEmail wayToOpenNewEmail) {
    return NewMailFragmentFactory.create(parameters, wayToOpenNewEmail);
  }

  /**
   * True only when the "previous_folder" extra equals 500000; a missing extra reads as -1, which
   * gives false.
   */
  public boolean isFromDraftsFolder() {
    return getIntent().getLongExtra("previous_folder", -1L) == 500000L;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Sent on every create, after the base onCreate has finished its setup.
    super.onCreate(savedInstanceState);
    sendEvent(new BaseMailActivity.ChangeAccountAccessEvent(getFragment()));
  }
}
