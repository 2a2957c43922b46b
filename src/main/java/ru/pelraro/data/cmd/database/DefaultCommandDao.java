package ru.pelraro.data.cmd.database;

/**
 * A CommandDao over the DAOs of the given provider.
 */
public class DefaultCommandDao implements CommandDao {

    private final DaoProvider mDaoProvider;

    public DefaultCommandDao(DaoProvider daoProvider) {
        mDaoProvider = daoProvider;
    }
}
