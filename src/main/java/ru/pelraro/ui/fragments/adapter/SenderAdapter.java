package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * The addresses a letter can be sent from (the accounts' logins and their aliases), one row each in
 * the write screen's sender chooser; the chosen one is marked in the drop-down.
 */
public class SenderAdapter extends ArrayAdapter<Label> {

    private final Context context;
    private int selectedPosition = -1;

    public SenderAdapter(Context context, int itemLayout) {
        super(context, itemLayout, android.R.id.text1);
        this.context = context;
        // The signed-in accounts' logins come first; the aliases are added after them.
        for (MailboxProfile profile : CommonDataManager.from(context).getProfiles()) {
            add(new Label(profile.getLogin()));
        }
    }

    /**
     * Replaces the addresses shown.
     */
    public void setAddresses(List<String> addresses) {
        setNotifyOnChange(false);
        clear();
        for (String address : addresses) {
            add(new Label(address));
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Adds the addresses that are not shown yet.
     */
    @Override
    public void addAll(Collection<? extends Label> labels) {
        setNotifyOnChange(false);
        for (Label label : labels) {
            if (positionOf(label.getLabel()) < 0) {
                add(label);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The position of the address (case ignored), or -1.
     */
    public int positionOf(String address) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getLabel().equalsIgnoreCase(address)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The position of the address, the first one when it is not shown.
     */
    public int indexOf(String address) {
        return Math.max(positionOf(address), 0);
    }

    /**
     * How many of the shown addresses are logins of the signed-in accounts.
     */
    public int getAccountsCount() {
        int accounts = 0;
        for (MailboxProfile profile : CommonDataManager.from(context).getProfiles()) {
            if (positionOf(profile.getLogin()) >= 0) {
                accounts++;
            }
        }
        return accounts;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        view.setSelected(position == selectedPosition);
        return view;
    }
}
