package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.content.AccessDispatcher;
import ru.pelraro.ui.fragments.InteractorAccessor;

/**
 * A host activity that hands its access dispatcher and interactor accessor to its fragments.
 */
public interface AccessorHolder {

    AccessDispatcher getAccessDispatcher();

    InteractorAccessor getInteractorAccessor();
}
