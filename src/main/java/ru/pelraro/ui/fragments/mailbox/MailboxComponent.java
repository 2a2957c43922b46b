package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.ui.auth.welcome.WelcomeContract;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerPresenter;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.picker.FilePicker;
import ru.pelraro.ui.fragments.tutorial.EditModeTutorial;
import ru.pelraro.ui.fragments.tutorial.EditModeTutorialStepper;
import ru.pelraro.ui.fragments.tutorial.TutorialStepper;
import ru.pelraro.ui.fragments.tutorial.TutorialTarget;

/**
 * Builds the presenters of the mailbox screens; located through the application's Locator.
 */
public interface MailboxComponent {

    WelcomeContract providePresenter(WelcomeContract.View2 view, Context context);

    /**
     * The presenter of the new letter's file picker sheet.
     */
    FilePickerPresenter createFilePickerPresenter(FilePicker filePicker, FilePickerPresenter.PresenterView view,
            FilePickerPresenter.MailInfoProvider mailInfo, FilePickerPresenter.StateInfoProvider stateInfo);

    /**
     * The stepper of a mail list's edit-mode tutorial.
     */
    default TutorialStepper createTutorialStepper(TutorialTarget target, EditModeTutorial.TutorialCallbacks hostTutorial,
            TutorialStepper.TutorialCloseHandler closeHandler) {
        return new EditModeTutorialStepper(target, hostTutorial, closeHandler);
    }
}
