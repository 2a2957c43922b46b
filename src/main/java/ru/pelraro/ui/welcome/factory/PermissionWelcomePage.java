/*
 * Shared base for permission steps, with a fixed permission title and never skippable; the
 * fragment and finality come from subclasses.
 */
package ru.pelraro.ui.welcome.factory;

import com.my.mail.R;

public abstract class PermissionWelcomePage extends WelcomePage {

  @Override
  public int getTitleResId() {
    return R.string.permission_activity_title;
  }

  @Override
  public boolean isSkippable() {
    return false;
  }
}
