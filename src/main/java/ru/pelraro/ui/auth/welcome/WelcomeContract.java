/*
 * Presenter side of the welcome screen, with View2 as the view that shows an icon and closes.
 */
package ru.pelraro.ui.auth.welcome;

public interface WelcomeContract {

    void onCloseRequested();

    void onViewCreated();

    interface View2 {
        void showIcon(IconType iconType);

        void dismiss();
    }
}
