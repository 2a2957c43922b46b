package ru.pelraro.logic.content;

import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Registered with the data manager as a mailbox listener: told when the mailbox profiles (the
 * account list or one account) change.
 */
public class ContentDataObserver extends ResourceObserver {

    public ContentDataObserver() {
        super(MailboxProfile.CONTENT_TYPE, MailboxProfile.CONTENT_ITEM_TYPE);
    }

    @Override
    public void onChanged() {
    }
}
