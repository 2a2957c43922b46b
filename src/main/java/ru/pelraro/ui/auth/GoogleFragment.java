package ru.pelraro.ui.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.my.mail.R;

import java.util.ArrayList;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseAuthFragment2;
import ru.pelraro.ui.fragments.adapter.GoogleAccountsAdapter;

/**
 * Sign-in with a Google account of the device: the accounts are listed, and the one picked signs
 * in through Google's OAuth.
 */
public class GoogleFragment extends BaseAuthFragment2 {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.google_account_picker_activity, container, false);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), R.layout.google_accounts_list_item,
                R.id.google_account_name, new ArrayList<>(GoogleAccountsAdapter.getGoogleAccounts(requireContext())));
        ListView list = result.findViewById(R.id.google_accounts_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startAuth((String) parent.getItemAtPosition(position), null, Authenticator.Type.OAUTH);
            }
        });
        return result;
    }
}
