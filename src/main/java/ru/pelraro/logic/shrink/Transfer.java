/*
 * Copies data from a source to a destination and returns a result value.
 */
package ru.pelraro.logic.shrink;

public interface Transfer<V, P> {

    V transfer(P source, P destination, TransferParams params) ;
}
