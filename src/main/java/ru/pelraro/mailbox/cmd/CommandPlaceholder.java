package ru.pelraro.mailbox.cmd;

/**
 * Empty class with no members, so it holds no state and declares no behaviour.
 */
public class CommandPlaceholder {
}
