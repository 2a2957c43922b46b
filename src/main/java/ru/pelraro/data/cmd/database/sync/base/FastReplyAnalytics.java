package ru.pelraro.data.cmd.database.sync.base;

import com.j256.ormlite.dao.Dao;

/**
 * Hands out the DAO of an entity class in the database of the command that owns it.
 */
public interface FastReplyAnalytics {
    <T> Dao<T, Integer> getDao(Class<T> entityClass);
}
