/*
 * Compose screen opened from a shortcut. The fragment is built from the activity itself, no mail
 * parameters are read, and the opened-from value is ignored.
 */
package ru.pelraro.ui.writemail;

import ru.pelraro.ui.fragments.mailbox.newmail.FromShortcutToMyselfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FromShortcutToMyselfMailActivity")
public class FromShortcutToMyselfMailActivity extends WriteActivity {

  @Override
  protected NewMailFragment createNewMailFragment(WayToOpenNewEmail openedFrom) {
      return FromShortcutToMyselfMailFragment.createFromShortcut(this);
  }
}
