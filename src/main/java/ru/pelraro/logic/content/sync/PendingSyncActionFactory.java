package ru.pelraro.logic.content.sync;

/**
 * What a planner needs to know about the rows one type of pending action refers to: their entity
 * class, the column that holds the pending action's id, the id of a row, and builders that gather
 * rows into commands. The head builder's command goes before all others.
 */
public interface PendingSyncActionFactory<P> {

    Class<P> entityClass();

    String columnName();

    int actionIdOf(P entity);

    PendingSyncActionBuilder<P> createBuilder();

    PendingSyncActionBuilder<P> createHeadBuilder();
}
