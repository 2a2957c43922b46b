package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.ui.auth.welcome.WelcomeContract;

/**
 * Builds the presenters of the mailbox screens; located through the application's Locator.
 */
public interface MailboxComponent {

    WelcomeContract providePresenter(WelcomeContract.View2 view, Context context);
}
