package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.auth.Authenticator;

/**
 * Last page of the welcome flow: offers to add one more mailbox through the account manager's
 * login flow, marked as started from the welcome screen.
 */
public class AddEmailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_email_fragment, container, false);
        view.findViewById(R.id.add_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAccount();
            }
        });
        return view;
    }

    private void addAccount() {
        Bundle options = new Bundle();
        options.putString("extra_login_from", "Welcome");
        Authenticator.getAccountManagerWrapper(requireContext())
                .addAccount("com.my.mail", "ru.pelraro", null, options, requireActivity(), null, null);
    }
}
