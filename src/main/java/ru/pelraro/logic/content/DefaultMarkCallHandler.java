package ru.pelraro.logic.content;

/**
 * The mark completion handler events use when their owner needs no step of its own.
 */
public class DefaultMarkCallHandler extends MarkCallHandler {
}
