package ru.pelraro.logic.cmd;

/**
 * Holds listeners that are told of changes until they unregister; release drops them all.
 */
public interface ListenerRegistry<T> {

    void register(T listener);

    void unregister(T listener);

    void release();
}
