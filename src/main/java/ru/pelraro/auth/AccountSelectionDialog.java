/*
 * Dialog fragment that lists accounts and reports the user's pick or cancellation to its host
 * activity. The list travels through the fragment arguments: setAccountList stores it and onCreate
 * reads it back, so it is kept when the fragment is recreated. The host is bound in onAttach and
 * dropped in onDetach, and callbacks arriving after that are ignored.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class AccountSelectionDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private ProgressView listener;
    protected ArrayList<Account> accounts;

    /**
     * Must be called before the fragment is created, since onCreate reads the list from these
     * arguments.
     */
    public void setAccountList(ArrayList<Account> accounts) {
        Bundle accArg = new Bundle();
        accArg.putParcelableArrayList("accounts", accounts);
        setArguments(accArg);
    }

    public void onAttach(Context activity) {
        if (!(activity instanceof ProgressView)) {
            throw new IllegalStateException("Host must implements AccountSelectionListener interface");
        }
        this.listener = (ProgressView) activity;
        super.onAttach(activity);
    }

    public void onCancel(DialogInterface dialog) {
        if (this.listener != null) {
            this.listener.onSelectionCancelled();
        }
        super.onCancel(dialog);
    }

    public void onClick(DialogInterface dialog, int position) {
        if (this.listener != null) {
            // position is the tapped row, used as an index into the list read in onCreate.
            this.listener.onAccountSelected(this.accounts.get(position));
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.accounts = getArguments().getParcelableArrayList("accounts");
    }

    public void onDetach() {
        this.listener = null;
        super.onDetach();
    }
}
