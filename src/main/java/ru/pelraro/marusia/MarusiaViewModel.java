package ru.pelraro.marusia;

import kotlin.Unit;
import ru.pelraro.arch.state.StateHolder;

/**
 * View model contract that exposes close and open event holders and a loading state holder, and
 * handles the confirm click.
 */
public interface MarusiaViewModel {

    StateHolder<Unit> getCloseEvent();

    StateHolder<Unit> getOpenEvent();



    void onConfirmClicked();


    //--------------------------------------------
    //обработка процесса загрузки
    //--------------------------------------------

    StateHolder<Boolean> getLoadingState();
}
