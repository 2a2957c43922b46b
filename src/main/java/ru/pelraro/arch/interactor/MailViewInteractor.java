package ru.pelraro.arch.interactor;

/**
 * The letter screen's interactor; the letter screen keeps one and calls nothing on it yet.
 */
public interface MailViewInteractor {
}
