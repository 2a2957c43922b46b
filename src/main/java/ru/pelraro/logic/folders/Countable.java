/*
 * Gives a count that SelectionForwarder adds up across adapters when it reports selection changes.
 */
package ru.pelraro.logic.folders;

public interface Countable {
    int getItemCount2();
}
