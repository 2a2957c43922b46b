/*
 * Limits the inherited account adapter to the profiles whose login equals the name of one of the
 * Android accounts passed in at construction. Matching profiles are returned in the order of that
 * account list.
 */
package ru.pelraro.ui.fragments.adapter;

import android.accounts.Account;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.settings.VisibilityController;

public class AccountProfilesAdapter extends AccountAdapter {

	private ArrayList<Account> accounts;

	public AccountProfilesAdapter(Context context, ArrayList<Account> accounts) {
		// The base class gets VisibilityController.ALL and null for its two remaining arguments,
		// so only the accounts list shapes what is shown.
		super(context, VisibilityController.ALL, null, null);
		this.accounts = accounts;
	}

	@Override
	protected List<MailboxProfile> filterByAccounts(List<MailboxProfile> profiles) {
		// Profiles are indexed by login first. If two profiles share a login, the later one wins.
		// An account with no matching profile is skipped, and an account name that appears twice
		// adds its profile twice.
		Map<String, MailboxProfile> mapping = new HashMap<String, MailboxProfile>();
		for (MailboxProfile prof : profiles) {
			mapping.put(prof.getLogin(), prof);
		}

		ArrayList<MailboxProfile> filtered = new ArrayList<MailboxProfile>(accounts.size());

		for (Account i : accounts) {
			MailboxProfile prof = mapping.get(i.name);
			if (prof != null) {
				filtered.add(prof);
			}
		}
		return filtered;
	}

}
