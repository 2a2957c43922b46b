package ru.pelraro.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.my.mail.R;
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment;

import java.util.ArrayList;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.request.AuthResult2;
import ru.pelraro.auth.request.VkTokenRequest;
import ru.pelraro.registration.request.SocialAuthKnownFields;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.ui.auth.universal.screen.LoginScreenFactory;
import ru.pelraro.ui.registration.RegistrationActivity;

/**
 * The sign-up form of the registration screen: the new mailbox's address and password, made for
 * the VK user that its "Sign up with VK" sheet signs in (the names come from VK). The presenter
 * takes the screen's intent extras (a sign-up token of the bind-email screen); a submitted form
 * goes to the registration screen, which registers it. A VK user who has a mailbox signs in to it.
 */
public class SignupFragment extends Fragment implements AccountFormView {

    private final AccountData accountData = new AccountData();
    private SignupPresenter presenter;
    private TextView nameView;
    private AutoCompleteTextView loginView;
    private TextView passwordView;
    private TextView errorView;
    private View progressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(new LoginScreenFactory(requireActivity()).createRegistrationScreen().getCreateAccountLayout(),
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameView = view.findViewById(R.id.signup_name);
        loginView = view.findViewById(R.id.login);
        passwordView = view.findViewById(R.id.password);
        errorView = view.findViewById(R.id.signup_error);
        progressView = view.findViewById(R.id.signup_progress);
        view.findViewById(R.id.signup_create).setOnClickListener(v -> onSubmitRequested());
        view.findViewById(R.id.signup_vk).setOnClickListener(v -> {
            presenter.onVkRegisterClick();
            new VkFastLoginBottomSheetFragment.Builder().setDismissOnComplete(true)
                    .show(requireActivity().getSupportFragmentManager(), "vkc");
        });
        Bundle extras = requireActivity().getIntent().getExtras();
        presenter = new SignupPresenter(new SignupInteractor(requireContext().getApplicationContext()), this,
                MailAppDependencies.analytics(requireContext()), extras == null ? new Bundle() : extras);
        presenter.onCreate();
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public AccountData getAccountData() {
        return accountData;
    }

    @Override
    public void clearErrors() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void fillKnownFields(SocialAuthKnownFields.KnownFieldValues vkAccountInfo) {
        nameView.setText(vkAccountInfo.getFirstName() + " " + vkAccountInfo.getLastName());
    }

    /**
     * The VK user's own mailbox signed in: it is added as the registration's account.
     */
    @Override
    public void showRequestResult(VkTokenRequest.AccountInfo accountInfo, AuthResult2 result) {
        ((RegistrationActivity) requireActivity()).addAccount(accountInfo.getLogin(), null,
                Authenticator.Type.VK_CONNECT.toString());
    }

    @Override
    public void showSuggestedLogins(ArrayList<String> logins) {
        loginView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, logins));
    }

    @Override
    public void showError() {
        showError(getString(R.string.signup_failed));
    }

    public void showError(String message) {
        hideProgress();
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * The VK user has a mailbox already: it signs in to it.
     */
    @Override
    public void showAuthResult(VkTokenRequest.AccountInfo result) {
        showProgress();
        presenter.onAccountSelected(result);
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * The form with its address and password goes to the registration; without them it says so.
     */
    @Override
    public void onSubmitRequested() {
        clearErrors();
        if (TextUtils.isEmpty(loginView.getText().toString().trim()) || TextUtils.isEmpty(passwordView.getText())) {
            showError(getString(R.string.signup_enter_login_and_password));
            return;
        }
        accountData.setLogin(loginView.getText().toString().trim());
        accountData.setPassword(passwordView.getText().toString());
        ((RegistrationActivity) requireActivity()).register(accountData);
    }
}
