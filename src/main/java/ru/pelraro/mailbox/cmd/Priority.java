package ru.pelraro.mailbox.cmd;

/**
 * Execution priority of a task; a higher priority runs first.
 */
public enum Priority {
    LOW, NORMAL, MEDIUM, HIGH
}
