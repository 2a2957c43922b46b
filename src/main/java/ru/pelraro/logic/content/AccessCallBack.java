package ru.pelraro.logic.content;

/**
 * Told how a request for access to content ended: granted, denied or cancelled. onCancelled
 * answers whether the cancellation was handled.
 */
public interface AccessCallBack {

    void onAccessed();

    void onAccessDenied();

    boolean onCancelled();
}
