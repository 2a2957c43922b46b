package ru.pelraro.registration.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.pelraro.auth.AuthNavigator;

/**
 * Sign-up started from the sign-in screen: opens the registration screen with the sign-in's
 * arguments (its result, request 3465, comes back to the sign-in activity) and leaves the sign-in
 * screen as it was.
 */
public class DoregistrationFragment extends Fragment {

    /**
     * The sign-in screen the registration is started from, for its analytics.
     */
    protected String getRegistrationFrom() {
        return "Login";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            AuthNavigator.showRegistrationWithParams(getActivity(), getRegistrationFrom(), getArguments());
            getParentFragmentManager().popBackStack();
        }
    }
}
