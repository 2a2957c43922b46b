package ru.pelraro.logic.markdown.entity;

/**
 * A piece of compiled markup made from one parse tree node.
 */
public interface Entity {

    /** The compiled text of this piece. */
    String format() throws PrepareEntityException;
}
