package ru.pelraro.utils.datastructures;

/**
 * Something ordered by a priority.
 */
public interface Prioritized<P extends Comparable<P>> {
    P getPriority();

    void setPriority(P priority);
}
