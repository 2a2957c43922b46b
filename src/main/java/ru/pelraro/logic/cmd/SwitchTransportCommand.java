package ru.pelraro.logic.cmd;

import android.content.Context;

import java.sql.SQLException;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Stores the profile, with the transport type it now has, in the profile table, so the next start
 * reads the same transport. A database failure gives ERROR, which makes the data manager roll the
 * transport back.
 */
@LogConfig(logLevel = Level.D, logTag = "SwitchTransportCommand")
public class SwitchTransportCommand extends Command<MailboxProfile, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(SwitchTransportCommand.class);

    private final Context context;

    public SwitchTransportCommand(Context context, MailboxProfile profile) {
        super(profile);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        try {
            OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content")
                    .getDao(MailboxProfile.class)
                    .createOrUpdate(getParams());
            return new CommandStatus.OK<>();
        } catch (SQLException e) {
            LOG.e("Unable to switch transport of " + getParams().getLogin(), e);
            return new CommandStatus.ERROR<>();
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("DATABASE");
    }
}
