package ru.pelraro.presentation.content;

/**
 * Presents a letter's content; the letter screen keeps one and calls nothing on it yet.
 */
public interface MailContentPresenter {
}
