/*
 * Completes AbstractTransport with a logout that hands the whole profile to MailboxLogoutCommand,
 * with no token lookup.
 */
package ru.pelraro.data.transport;

import android.content.Context;

import ru.pelraro.data.cmd.server.MailboxLogoutCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;

public class DefaultTransport extends AbstractTransport {
    @Override
    public Command<?, ?> createLogout(Context context, MailboxProfile profile) {
        return new MailboxLogoutCommand(context, profile);
    }
}
