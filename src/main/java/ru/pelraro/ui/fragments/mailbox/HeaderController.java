package ru.pelraro.ui.fragments.mailbox;

/**
 * Controls the letter's header views; the letter screen keeps one and calls nothing on it yet.
 */
public interface HeaderController {
}
