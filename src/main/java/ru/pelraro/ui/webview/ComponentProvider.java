/*
 * Supplies the payments loader and the attachment loader to callers.
 */
package ru.pelraro.ui.webview;

public interface ComponentProvider {

    PaymentsLoader getPaymentsLoader();

    AttachLoader getAttachLoader();
}
