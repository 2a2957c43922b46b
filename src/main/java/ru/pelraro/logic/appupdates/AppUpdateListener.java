package ru.pelraro.logic.appupdates;

/**
 * Screen side of the update flow: asked to start the flow when an update is available, told how
 * the flow ended.
 */
public interface AppUpdateListener {

    void onUpdateAvailable();

    void onUpdateFlowFinished(AppUpdateFlowType type);
}
