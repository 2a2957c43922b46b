package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.common.api.ResolvableApiException;

import java.util.LinkedHashSet;
import java.util.Set;

import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.auth.MailRuAccountManagerPickerActivity;

/**
 * Suggests an account of this device to sign in with: the account picker opens once with the
 * device's e-mail accounts (of other apps), the sign-in of the picked account (its service's sign-in
 * screen, the picker's result 14) follows, a cancelled pick dismisses the chooser. Without device
 * accounts, Smart Lock offers the saved credential, which signs in.
 */
public class LoginSuggestFragment extends Fragment {

    /**
     * Whether sign-in suggestions may come from Smart Lock or from the device's account manager.
     */
    public interface LoginSuggestSettings {
        boolean isSmartLockEnabled();

        boolean isAccountManagerEnabled();
    }

    public interface SettingsProvider {
        LoginSuggestSettings getSettings();
    }

    /**
     * Loads the pictures of the suggested accounts.
     */
    public interface AvatarLoader {
        void setDefaultAvatar(ImageView avatar, int size);

        void loadImage(ImageView imageView, String url, int size);
    }

    /**
     * Opens the sign-in screen of the service a suggestion belongs to.
     */
    public interface ServiceListener {
        void loginWithResources(EmailServiceResources.MailServiceResources resources);
    }

    public interface DismissListener {
        void onChooserDismissed();
    }

    private static final String STATE_PICKER_SHOWN = "login_suggest_picker_shown";

    private boolean pickerShown;

    public static boolean isOwnRequestCode(int requestCode) {
        return requestCode == RequestCode.CHOOSE_ACCOUNT.id();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickerShown = savedInstanceState != null && savedInstanceState.getBoolean(STATE_PICKER_SHOWN);
        String[] accounts = pickerShown ? new String[0] : getDeviceEmailAccounts();
        if (accounts.length > 0 && new FragmentRemover(this, getSettings()).isAutoSuggestEnabled()) {
            pickerShown = true;
            Intent intent = new Intent(requireContext(), MailRuAccountManagerPickerActivity.class).putExtra("accounts", accounts);
            // Started from the activity, so the result comes back through the host's dispatch.
            requireActivity().startActivityForResult(intent, RequestCode.CHOOSE_ACCOUNT.id());
        } else if (!pickerShown && getSettings() != null && getSettings().isSmartLockEnabled()) {
            pickerShown = true;
            requestSavedCredential();
        }
    }

    /**
     * Asks Smart Lock for the device's saved credential; Play services' picker offers it (its result
     * comes back as CHOOSE_ACCOUNT, through the host's dispatch).
     */
    private void requestSavedCredential() {
        CredentialRequest request = new CredentialRequest.Builder().setPasswordLoginSupported(true).build();
        Credentials.getClient(requireContext()).request(request).addOnFailureListener(e -> {
            Activity activity = getActivity();
            if (activity != null && e instanceof ResolvableApiException) {
                try {
                    ((ResolvableApiException) e).startResolutionForResult(activity, RequestCode.CHOOSE_ACCOUNT.id());
                } catch (IntentSender.SendIntentException sendFailed) {
                    // no picker: the sign-in goes on without a suggestion
                }
            }
        });
    }

    private String[] getDeviceEmailAccounts() {
        Set<String> names = new LinkedHashSet<>();
        for (Account account : AccountManager.get(requireContext()).getAccounts()) {
            if (!"com.my.mail".equals(account.type) && Authenticator.EmailValidator.isValid(account.name)) {
                names.add(account.name);
            }
        }
        return names.toArray(new String[0]);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_PICKER_SHOWN, pickerShown);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isOwnRequestCode(requestCode)) {
            return;
        }
        Activity activity = getActivity();
        if (resultCode == 14 && data != null && activity instanceof BaseAuthActivity) {
            ((BaseAuthActivity) activity).handleIntent(data);
        } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(Credential.EXTRA_KEY)
                && activity instanceof BaseAuthActivity) {
            // The saved credential picked: signed in with it.
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            ((BaseAuthActivity) activity).startAuthenticate(credential.getId(), credential.getPassword(), Authenticator.Type.DEFAULT);
        } else if (activity instanceof DismissListener) {
            ((DismissListener) activity).onChooserDismissed();
        }
    }

    private LoginSuggestSettings getSettings() {
        Activity activity = getActivity();
        return activity instanceof SettingsProvider ? ((SettingsProvider) activity).getSettings() : null;
    }
}
