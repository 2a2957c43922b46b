package ru.pelraro.ui.webview;

public interface ComponentProvider {

    PaymentsLoader getMenuHolder();

    AttachLoader getToolbarStyle();
}
