package ru.pelraro.logic.content;

/**
 * A screen part whose access state a visitor (the screen's access processor) may inspect.
 */
public interface AccessStateVisitorAcceptor {

    void acceptVisitor(AccessStateVisitor visitor);

    interface AccessStateVisitor {
    }
}
