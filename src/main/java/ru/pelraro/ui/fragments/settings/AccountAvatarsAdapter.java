/*
 * Binds each profile to a row with its login, first name and last name. Both names are read from
 * the system account's user data on every bind, and the avatar is loaded through the located
 * ImageLoader2. Click handlers are set again on every bind so that a recycled row reports its
 * current profile. Each handler forwards the name shown at bind time to the listener, which may be
 * absent.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.ImageLoader2;
import ru.pelraro.utils.Locator;

/**
 * The accounts of the name and photo screen: each row shows the account's avatar, login, first and
 * last name (as stored in the account's user data); taps on the avatar and on each name go to the
 * listener with the name shown.
 */
public class AccountAvatarsAdapter extends BaseAdapter {

    /**
     * The user-data keys the first and last names are read under. Other classes in this package
     * can use them to store the names the adapter shows.
     */
    static final String KEY_FIRST_NAME = "account_key_first_name";
    static final String KEY_LAST_NAME = "account_key_last_name";

    public interface OnItemClickListener {
        void onFirstNameClick(MailboxProfile profile, String currentFirstName);

        void onLastNameClick(MailboxProfile profile, String currentLastName);

        void onAvatarClick(MailboxProfile profile);
    }

    private final Context context;
    private final List<MailboxProfile> profiles;
    private final AccountManagerWrapper accountManager;
    /**
     * This field is not final and may stay null. Each click handler checks it when the tap
     * happens, so a listener set after binding is still used.
     */
    private OnItemClickListener listener;

    public AccountAvatarsAdapter(Context context, List<MailboxProfile> profiles) {
        this.context = context;
        // The list is copied, so later changes to the caller's list do not change the rows. The
        // adapter has no method that replaces the list.
        this.profiles = new ArrayList<>(profiles);
        this.accountManager = Authenticator.getAccountManagerWrapper(context);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public MailboxProfile getItem(int position) {
        return profiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String getUserData(MailboxProfile profile, String key) {
        // Builds the system Account from the login and the fixed account type written here, then
        // reads one user-data value. The result is null if nothing is stored under that key.
        return accountManager.getUserData(new Account(profile.getLogin(), "com.my.mail"), key);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Every field and listener below is set again, so
        // nothing from the earlier row is kept.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.account_avatar_name_item, parent, false);
        final MailboxProfile profile = getItem(position);
        // The names are read fresh on each bind, so an edit saved to the account shows after the
        // list redraws.
        final String firstName = getUserData(profile, KEY_FIRST_NAME);
        final String lastName = getUserData(profile, KEY_LAST_NAME);
        ((TextView) view.findViewById(R.id.account_login)).setText(profile.getLogin());
        TextView firstNameView = view.findViewById(R.id.first_name);
        TextView lastNameView = view.findViewById(R.id.last_name);
        firstNameView.setText(firstName);
        lastNameView.setText(lastName);
        ImageView avatar = view.findViewById(R.id.avatar);
        // The login picks the avatar. The first name is also handed to the loader together with
        // the context.
        Locator.locate(context, ImageLoader2.class).loadAvatar(profile.getLogin()).into(avatar, firstName, context, null);
        // The profile is captured per bind, so a recycled view reports the row it now shows and
        // not the one it showed before.
        avatar.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAvatarClick(profile);
            }
        });
        firstNameView.setOnClickListener(v -> {
            if (listener != null) {
                // Passes the name read at bind time, which may be null, so the listener can start
                // from what the row shows.
                listener.onFirstNameClick(profile, firstName);
            }
        });
        lastNameView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLastNameClick(profile, lastName);
            }
        });
        return view;
    }
}
