/*
 * Lifecycle of a web page presenter: the screen calls start, then loadContent, and calls onFinish
 * when finishing; PresenterView is the screen side.
 */
package ru.pelraro.ui.webview;

import android.content.Intent;

public interface WebViewPresenter {

    void loadContent();

    void start();

    interface PresenterView {

        void setLoading(boolean loading);

        void showUnauthorizedError(String login);

        void close();

        void openIntent(Intent intent);

        void setTitle2(String title);
    }

    void onFinish();

    void release();
}
