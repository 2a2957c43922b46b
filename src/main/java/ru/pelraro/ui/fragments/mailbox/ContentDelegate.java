package ru.pelraro.ui.fragments.mailbox;

/**
 * Handles the letter's body content; the letter screen keeps one and calls nothing on it yet.
 */
public interface ContentDelegate {
}
