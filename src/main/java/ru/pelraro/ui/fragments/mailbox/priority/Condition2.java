/*
 * Declares a single argument-free check that reports availability.
 */
package ru.pelraro.ui.fragments.mailbox.priority;

public interface Condition2 {

    boolean isAvailable();
}
