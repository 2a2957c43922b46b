/*
 * Contract for a code-confirmation screen that can be dismissed and resumed, with a listener for
 * wait-timer, phone, resend and change-phone events.
 */
package ru.pelraro.ui.confirm;

public interface ConfirmView {

    interface ConfirmListener {

        void onWaitSecondsChanged(int i);

        void onPhoneChanged(String formattedPhone);

        void onResendCode();

        void onChangePhone();
    }

    void dismiss();

    void onResume();
}
