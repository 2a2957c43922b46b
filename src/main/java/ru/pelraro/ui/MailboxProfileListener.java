/*
 * Callbacks for a mailbox profile being clicked or added.
 */
package ru.pelraro.ui;

import ru.pelraro.data.entities.MailboxProfile;

public interface MailboxProfileListener
{
    void onProfileClicked(MailboxProfile profile);
    void onProfileAdded(MailboxProfile profile);
}
