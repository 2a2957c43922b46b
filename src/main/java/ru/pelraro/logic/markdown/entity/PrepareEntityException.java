package ru.pelraro.logic.markdown.entity;

/**
 * A parse tree node that cannot be turned into an entity.
 */
public class PrepareEntityException extends Exception {
    public PrepareEntityException(String message) {
        super(message);
    }
}
