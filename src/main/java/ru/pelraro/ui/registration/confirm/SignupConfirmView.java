/*
 * Signup confirmation screen: it shows and hides progress, signals success, and receives confirm
 * results through the inherited delegate receiver.
 */
package ru.pelraro.ui.registration.confirm;

import ru.pelraro.registration.ui.SignupConfirmDelegate;

public interface SignupConfirmView extends SignupConfirmDelegate.ConfirmResultReceiver {

    void showProgress();

    void hideProgress();

    void onConfirmSuccess();
}
