package ru.pelraro.data.cmd.server;

/**
 * What started a server request: the user refreshing by hand, the app's own flow, or a sync in
 * the background.
 */
public enum RequestInitiator {
    MANUAL,
    STANDARD,
    BACKGROUND
}
