package ru.pelraro.logic.shrink;

/**
 * Options handed through to a Transfer run.
 */
public class TransferParams {
}
