/*
 * Declares what an account form screen offers its controller: reading the entered account data,
 * clearing errors, filling fields already known from a social login, showing suggested logins,
 * request results, errors and a progress indicator, and a submit hook.
 */
package ru.pelraro.ui.fragments;

import java.util.ArrayList;

import ru.pelraro.auth.request.AuthResult2;
import ru.pelraro.auth.request.VkTokenRequest;
import ru.pelraro.registration.request.SocialAuthKnownFields;
import ru.pelraro.registration.ui.AccountData;

public interface AccountFormView {
    AccountData getAccountData();

    void clearErrors();

    void fillKnownFields(SocialAuthKnownFields.KnownFieldValues vkAccountInfo);

    void showRequestResult(VkTokenRequest.AccountInfo accountInfo, AuthResult2 result);

    void showSuggestedLogins(ArrayList<String> logins);

    void showError();

    void showAuthResult(VkTokenRequest.AccountInfo result);

    void showProgress();

    void hideProgress();

    void onSubmitRequested();
}
