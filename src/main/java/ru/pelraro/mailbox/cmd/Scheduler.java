package ru.pelraro.mailbox.cmd;

/**
 * Runs observer callbacks on a thread of its choice.
 */
public interface Scheduler {
    void schedule(Runnable task);
}
