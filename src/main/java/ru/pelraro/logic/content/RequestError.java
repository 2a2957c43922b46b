package ru.pelraro.logic.content;

/**
 * The failure a mail request listener is told about.
 */
public class RequestError {
}
