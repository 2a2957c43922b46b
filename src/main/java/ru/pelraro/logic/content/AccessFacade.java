package ru.pelraro.logic.content;

/**
 * The dispatcher a screen hands out to its parts: every request goes on to the dispatcher it
 * wraps, so the parts never hold the screen's own dispatcher.
 */
public class AccessFacade extends AccessDispatcher {

    private final AccessDispatcher dispatcher;

    public AccessFacade(AccessDispatcher dispatcher) {
        super(null, null);
        this.dispatcher = dispatcher;
    }

    @Override
    public void dispatch(AccessAction action) {
        dispatcher.dispatch(action);
    }

    @Override
    public void checkAccess(AccessAction action) {
        dispatcher.checkAccess(action);
    }

    @Override
    public void dispatch(AccessAction action, AccessCallBack callback) {
        dispatcher.dispatch(action, callback);
    }
}
