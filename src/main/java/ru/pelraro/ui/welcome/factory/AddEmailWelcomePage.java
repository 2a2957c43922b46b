/*
 * Welcome step that returns a new AddEmailFragment on each createFragment call, under the
 * add-your-email title; it can be skipped and is marked final.
 */
package ru.pelraro.ui.welcome.factory;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.AddEmailFragment;

public class AddEmailWelcomePage extends WelcomePage {

  @Override
  public Fragment createFragment() {
    return new AddEmailFragment();
  }

  @Override
  public int getTitleResId() {
    return R.string.add_your_email;
  }

  @Override
  public boolean isSkippable() {
    return true;
  }

  @Override
  public boolean isFinal() {
    return true;
  }
}
