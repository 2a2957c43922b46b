package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * A command that works on the DAO of entity class T in the mailbox content database and answers
 * with a CommonResponse; an SQLException becomes a response that carries it.
 */
public abstract class DatabaseCommand<P, T, ID> extends Command<P, CommandResult.CommonResponse<T, ID>> {

    private final Context mContext;
    private final Class<T> mEntityClass;
    private final DaoProvider mDaoProvider = new DaoProvider() {
        @Override
        public <E, I> Dao<E, I> getDao(Class<E> entityClass) {
            return getDaoForClass(entityClass);
        }
    };

    public DatabaseCommand(Context context, Class<T> entityClass, P params) {
        super(params);
        mContext = context;
        mEntityClass = entityClass;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The DAO of any entity class in the same database, with the id type of this command.
     */
    public <E> Dao<E, ID> getDao(Class<E> entityClass) {
        return getDaoForClass(entityClass);
    }

    /**
     * The DAO of any entity class in the same database, with the id type the caller names.
     */
    public <E, I> Dao<E, I> getDaoForClass(Class<E> entityClass) {
        try {
            return OrmContentProvider.getDataBaseHelper(mContext, "com.my.mailbox.content").getDao(entityClass);
        } catch (SQLException e) {
            throw new IllegalStateException("No dao for " + entityClass, e);
        }
    }

    /**
     * Hands this command's database to helpers that take a DaoProvider.
     */
    public DaoProvider getDaoProvider() {
        return mDaoProvider;
    }

    /**
     * A database command's result is OK when it is a response that carries no error.
     */
    public static boolean statusOK(Object result) {
        return result instanceof CommandResult.CommonResponse
                && DatabaseCommandBase.statusOK((CommandResult.CommonResponse<?, ?>) result);
    }

    /**
     * The values as query arguments, one each (for where().in), as ORMLite writes plain values into the SQL.
     */
    public static List<SelectArg> selectArgs(Iterable<?> values) {
        List<SelectArg> args = new ArrayList<>();
        for (Object value : values) {
            args.add(new SelectArg(value));
        }
        return args;
    }

    protected abstract CommandResult.CommonResponse<T, ID> executeOn(Dao<T, ID> dao) throws SQLException;

    @Override
    protected CommandResult.CommonResponse<T, ID> onExecute(ExecutorProvider executorProvider) {
        try {
            return executeOn(getDao(mEntityClass));
        } catch (SQLException e) {
            return new CommandResult.CommonResponse<>(e);
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("DATABASE");
    }
}
