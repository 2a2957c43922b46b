/*
 * Contract for one welcome step: its fragment, its title string resource, whether it can be
 * skipped, and whether it is final.
 */
package ru.pelraro.ui.welcome.factory;

import androidx.fragment.app.Fragment;

public abstract class WelcomePage {

  public abstract Fragment createFragment();

  public abstract int getTitleResId();

  public abstract boolean isSkippable();

  public abstract boolean isFinal();
}
