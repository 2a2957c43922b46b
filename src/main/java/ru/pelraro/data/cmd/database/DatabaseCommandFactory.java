/*
 * Wraps a DatabaseCommand in a plain Command that runs the wrapped command's onExecute inside one
 * ORMLite transaction on the mailbox content database's connection source. The result is stored on
 * the wrapped command. A result that carries an error is thrown as an SQLException, so the
 * transaction rolls back. The wrapper keeps the wrapped command's params and executor choice, so
 * callers can put it wherever the wrapped command would go.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Makes database commands fit for a command group.
 */
public class DatabaseCommandFactory {

    /**
     * No instances; the class only offers the static wrap.
     */
    private DatabaseCommandFactory() {
    }

    /**
     * The command runs as one transaction of the mailbox content database: all its changes stand,
     * or none. The answer is the command's own; a failed transaction answers with its error.
     */
    public static <P, T, ID> Command<P, CommandResult.CommonResponse<T, ID>> wrap(final DatabaseCommand<P, T, ID> command) {
        return new Command<P, CommandResult.CommonResponse<T, ID>>(command.getParams()) {
            @Override
            protected CommandResult.CommonResponse<T, ID> onExecute(final ExecutorProvider executorProvider) {
                try {
                    return TransactionManager.callInTransaction(
                            OrmContentProvider.getDataBaseHelper(command.getContext(), "com.my.mailbox.content").getConnectionSource(),
                            new Callable<CommandResult.CommonResponse<T, ID>>() {
                                @Override
                                public CommandResult.CommonResponse<T, ID> call() throws SQLException {
                                    // onExecute is called directly. DatabaseCommand.onExecute
                                    // already turns an SQLException from executeOn into an error
                                    // response, so a failure arrives here as a result, not as an
                                    // exception.
                                    CommandResult.CommonResponse<T, ID> result = command.onExecute(executorProvider);
                                    // The result is set on the wrapped command before the error
                                    // check, so the wrapped command holds it even when the
                                    // transaction then rolls back.
                                    command.setResult(result);
                                    if (result.hasError()) {
                                        // Throwing out of the callable makes callInTransaction
                                        // roll back every change the command made. The catch below
                                        // turns the throw back into a response.
                                        throw new SQLException(result.getError());
                                    }
                                    return result;
                                }
                            });
                } catch (SQLException e) {
                    // This response wraps the new SQLException, or one from opening or committing
                    // the transaction. The wrapped command's own result keeps the original error.
                    return new CommandResult.CommonResponse<>(e);
                }
            }

            @Override
            protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
                // The wrapper uses the executor the wrapped command picks, which is "DATABASE"
                // unless a subclass overrides it.
                return command.selectCodeExecutor(executorProvider);
            }

            @Override
            public String toString() {
                return "wrapped " + command;
            }
        };
    }
}
