package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.auth.welcome.WelcomeContract;
import ru.pelraro.ui.auth.welcome.WelcomePresenter;
import ru.pelraro.ui.fragments.mailbox.MailboxComponent;

/**
 * The application's MailboxComponent.
 */
public class FilePickerProvider implements MailboxComponent {

    public FilePickerProvider(MailApplication application) {
    }

    @Override
    public WelcomeContract providePresenter(WelcomeContract.View2 view, Context context) {
        return new WelcomePresenter(view, context);
    }
}
