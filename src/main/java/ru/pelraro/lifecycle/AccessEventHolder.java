/*
 * Gives access to the access event dispatcher of whatever implements it.
 */
package ru.pelraro.lifecycle;

public interface AccessEventHolder {

    AccessEventDispatcher getEventDispatcher();
}
