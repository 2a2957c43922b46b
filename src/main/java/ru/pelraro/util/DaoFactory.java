package ru.pelraro.util;

import ru.pelraro.data.cmd.database.CommandDao;
import ru.pelraro.data.cmd.database.DaoProvider;

/**
 * Makes the CommandDao that a command works through over the DAOs of a provider.
 */
public interface DaoFactory {
    CommandDao createDao(DaoProvider daoProvider);
}
