/*
 * Supplies the MailboxComponent service through LazySetUpServiceBase. create returns a
 * FilePickerProvider built from the application, so callers that locate MailboxComponent get that
 * implementation.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.fragments.mailbox.MailboxComponent;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerProvider;

public class FilePickerProviderSetup extends LazySetUpServiceBase<MailboxComponent> {

    protected FilePickerProviderSetup() {
        super(MailboxComponent.class);
    }

    @Override
    public MailboxComponent create(MailApplication application) {
        return new FilePickerProvider(application);
    }

}
