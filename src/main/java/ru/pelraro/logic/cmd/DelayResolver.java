package ru.pelraro.logic.cmd;

/**
 * The send delay a send strategy hands to its send command: the usual one, or the one of a chosen
 * smart reply.
 */
public enum DelayResolver {
    DEFAULT,
    SMART_REPLY_CHOICE
}
