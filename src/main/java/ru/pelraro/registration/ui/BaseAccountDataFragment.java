package ru.pelraro.registration.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.pelraro.registration.RegFlowAnalytics;
import ru.pelraro.resources.StringIds;

/**
 * A step of the sign-up: keeps the account data the form gathered (in its arguments, under
 * "account_data", so it survives recreation), shows the sign-up's progress and hands results to
 * the registration screen hosting it.
 */
public abstract class BaseAccountDataFragment extends Fragment {

    public static final String ARG_ACCOUNT_DATA = "account_data";

    private CustomProgress progress;

    /**
     * The registration screen, told where the sign-up goes after a step.
     */
    public interface RegChooserResultReceiver {
        void onSwitchToSmsCodeFragment();

        void onChooseQuestionError(List<ErrorValue> errors, AccountData accountData, String action);
    }

    /**
     * The registration screen, told of the account the sign-up made.
     */
    public interface ConfirmationReceiver {
        void onAccountRegistered(SignupConfirmDelegate.RegistrationResult result, AccountData accountData,
                                 String authType, RegFlowAnalytics flow);
    }

    /**
     * Made (and kept in the arguments) on first use when the step was given none.
     */
    public AccountData getAccountData() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        AccountData data = (AccountData) args.getSerializable(ARG_ACCOUNT_DATA);
        if (data == null) {
            data = new AccountData();
            args.putSerializable(ARG_ACCOUNT_DATA, data);
        }
        return data;
    }

    protected void startProgress() {
        if (progress == null) {
            progress = new CustomProgress(requireActivity());
            progress.getTextView().setText(StringIds.authProgress);
            progress.setCancelable(false);
        }
        progress.show();
    }

    protected void stopProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * The hosting activity; it must implement RegChooserResultReceiver.
     */
    protected RegChooserResultReceiver getRegChooserResultReceiver() {
        return (RegChooserResultReceiver) requireActivity();
    }

    /**
     * The hosting activity; it must implement ConfirmationReceiver.
     */
    protected ConfirmationReceiver getConfirmationReceiver() {
        return (ConfirmationReceiver) requireActivity();
    }

    @Override
    public void onDestroyView() {
        stopProgress();
        super.onDestroyView();
    }
}
