/*
 * Declares callbacks for three things: setting the access dispatcher, letting a visitor inspect
 * the current access state, and releasing what is held.
 */
package ru.pelraro.lifecycle;

import ru.pelraro.logic.content.AccessDispatcher;
import ru.pelraro.logic.content.AccessStateVisitorAcceptor;

public interface AccessStateCallbacks {

    void setAccessState(AccessDispatcher accessDispatcher);

    void visitAccessState(AccessStateVisitorAcceptor.AccessStateVisitor visitor);

    void release();
}
