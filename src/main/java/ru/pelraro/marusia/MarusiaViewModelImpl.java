package ru.pelraro.marusia;

import kotlin.Unit;
import ru.pelraro.arch.state.StateHolder;
import ru.pelraro.arch.presenter.BasePresenter;

/**
 * Presenter-backed view model whose state holders come from BasePresenter's createState and
 * createEvent. Confirming only fires the close event, and nothing in this class fires the open
 * event or changes the loading state.
 */
public final class MarusiaViewModelImpl extends BasePresenter implements MarusiaViewModel {

    private final StateHolder<Boolean> loadingState = createState(null);
    private final StateHolder<Unit> closeEvent = createEvent();
    private final StateHolder<Unit> openEvent = createEvent();

    /**
     * Sets Unit as the value because the event carries no data, so only the fact that it fired
     * matters.
     */
    private final void fireCloseEvent(){
        getCloseEvent().setValue(Unit.INSTANCE);
    }

    @Override
    public StateHolder<Unit> getCloseEvent() {
        return this.closeEvent;
    }

    @Override
    public StateHolder<Unit> getOpenEvent() {
        return this.openEvent;
    }


    @Override
    public void onConfirmClicked() {
        this.fireCloseEvent();
    }

    @Override
    public StateHolder<Boolean> getLoadingState() {
        return this.loadingState;
    }
}
