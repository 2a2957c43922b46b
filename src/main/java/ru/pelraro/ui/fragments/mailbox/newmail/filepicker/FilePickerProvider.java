/*
 * Implements MailboxComponent on the application: each call builds a new welcome presenter or file
 * picker presenter, and the picker's one is built by FilePickerPresenterFactory.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.auth.welcome.WelcomeContract;
import ru.pelraro.ui.auth.welcome.WelcomePresenter;
import ru.pelraro.ui.fragments.mailbox.MailboxComponent;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.picker.FilePicker;

/**
 * The application's MailboxComponent.
 */
public class FilePickerProvider implements MailboxComponent {

    /**
     * The application, not a screen, is the Context the file picker presenter is built with.
     */
    private final MailApplication application;

    public FilePickerProvider(MailApplication application) {
        this.application = application;
    }

    @Override
    public WelcomeContract providePresenter(WelcomeContract.View2 view, Context context) {
        // A new presenter on each call, bound to the caller's view and context.
        return new WelcomePresenter(view, context);
    }

    @Override
    public FilePickerPresenter createFilePickerPresenter(FilePicker filePicker, FilePickerPresenter.PresenterView view,
            FilePickerPresenter.MailInfoProvider mailInfo, FilePickerPresenter.StateInfoProvider stateInfo) {
        // The picker's collaborators come from the caller, while the context is always the
        // application.
        return FilePickerPresenterFactory.create(application, filePicker, view, mailInfo, stateInfo);
    }
}
