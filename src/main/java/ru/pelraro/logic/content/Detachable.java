package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * A callback that outlives its owner (a fragment or activity): it holds the owner only between
 * onAttach and onDetach, and isEmpty tells that it holds none.
 */
public interface Detachable<T> extends Serializable {

    void onAttach(T owner);

    void onDetach();

    boolean isEmpty();
}
