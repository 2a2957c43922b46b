/*
 * Declares generic bases for entity queries. EntityManagerCore ties an access-checked action to an
 * EntityQuery, and ListEntityManager fixes the result to an ObservableFuture of a list. The outer
 * constructor takes a CommonDataManager but keeps nothing, and the static block only creates the
 * class's log.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.logic.content.EntityQuery;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "BaseEntityManager")
public abstract class BaseEntityManager<R, ID> {
    static {
        Log.getLog(BaseEntityManager.class);
    }

    BaseEntityManager(CommonDataManager commonDataManager) {
    }

    abstract static class ListEntityManager<ID, R, T extends ListEntityManager<ID, R, ?>> extends EntityManagerCore<ID, ObservableFuture<List<R>>, T> implements EntityQuery<ObservableFuture<List<R>>, T> {
    }

    public abstract static class EntityManagerCore<ID, R, T extends EntityManagerCore<ID, R, ?>> extends AccessCheckedAction<T> implements EntityQuery<R, T> {
        protected EntityManagerCore() {
            super(null, null);
        }
    }
}
