package ru.pelraro.logic.helpers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.server.GetUserDataCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.utils.Locator;

/**
 * Fetches an account's helpers from the server: the account's user data (api/v1/user) says
 * whether its letters to itself are gathered in a meta thread. Runs off the main thread.
 */
public class HelpersLoader {

    private final Context context;

    public HelpersLoader(Context context) {
        this.context = context;
    }

    /**
     * Empty when the request fails.
     */
    public List<HelpersStorage.StoredHelper> load(MailboxContext mailboxContext) throws Exception {
        List<HelpersStorage.StoredHelper> helpers = new ArrayList<>();
        Object status = new GetUserDataCommand(context, new GetUserDataCommand.Params(mailboxContext))
                .execute(Locator.locate(context, RequestArbiter.class)).get();
        if (status instanceof CommandStatus.OK
                && ((CommandStatus.OK<?>) status).getData() instanceof GetUserDataCommand.UserDataResult) {
            GetUserDataCommand.UserDataResult data = (GetUserDataCommand.UserDataResult) ((CommandStatus.OK<?>) status).getData();
            helpers.add(new HelpersStorage.StoredHelper(HelperType.TO_MYSELF_METATHREAD_HELPER.getIndex(),
                    data.getSyncMetaThreadOption(), false));
        }
        return helpers;
    }
}
