package ru.pelraro.logic.content.impl.command;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandListener;

/**
 * Hands a finished repository command to its result listener while the profile it was started
 * for is still valid; otherwise the holder's listener hears that the account's access was denied.
 */
public class AccessCallbackCommand implements CommandListener {

    private final AccessCallBackHolder holder;
    private final MailboxProfile profile;
    private final CommonDataManager dataManager;
    private final CommandListener listener;

    public AccessCallbackCommand(AccessCallBackHolder holder, MailboxProfile profile, CommonDataManager dataManager,
            CommandListener listener) {
        this.holder = holder;
        this.profile = profile;
        this.dataManager = dataManager;
        this.listener = listener;
    }

    @Override
    public void onCommandDone(Command command) {
        if (dataManager.isProfileValid(profile)) {
            listener.onCommandDone(command);
        } else {
            holder.notifyAuthAccessDenied(profile);
        }
    }
}
