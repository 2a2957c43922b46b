package ru.pelraro.logic.cmd;

/**
 * A command that moves letters out of their folder; the ids of the letters it moved.
 */
public interface MoveOperation {

    String[] getMovedMessagesIds();
}
