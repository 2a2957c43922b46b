package ru.pelraro.auth.webview;

/**
 * How far a web sign-in page got: loading, shown, or failed to load.
 */
public enum WebViewState {
    LOADING,
    LOADED,
    ERROR
}
