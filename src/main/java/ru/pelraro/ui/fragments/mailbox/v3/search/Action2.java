/*
 * Declares a single action that takes no arguments and returns no result.
 */
package ru.pelraro.ui.fragments.mailbox.v3.search;

public interface Action2 {
    void run();
}
