package ru.pelraro.logic.appupdates;

/**
 * How an update flow ended: the user accepted and the new version has downloaded, the user
 * declined, or the download/install failed.
 */
public enum AppUpdateFlowType {
    FLEXIBLE_ACCEPT,
    FLEXIBLE_CANCEL,
    FLEXIBLE_FAILED
}
