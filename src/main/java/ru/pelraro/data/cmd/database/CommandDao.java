package ru.pelraro.data.cmd.database;

/**
 * The database access that a command works through.
 */
public interface CommandDao {
}
