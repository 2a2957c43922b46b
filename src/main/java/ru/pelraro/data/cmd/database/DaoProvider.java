package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;

/**
 * Hands out the DAO of an entity class.
 */
public interface DaoProvider {
    <T, ID> Dao<T, ID> getDao(Class<T> entityClass);
}
