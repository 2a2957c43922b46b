/*
 * Lists account logins and asks the visibility controller, on each call, whether a login may be
 * used. Rows that are not allowed are faded and lose their click handler. The other rows call the
 * listener with their profile. The listed profiles can be replaced with setProfiles.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.settings.VisibilityController;

/**
 * The accounts of a settings screen, one login a row. Accounts the visibility controller does not
 * allow are shown greyed out and take no taps; a tap on any other row goes to the listener.
 */
public class AccountsAdapter extends BaseAdapter {

    public interface ProfileClickListener {
        void onProfileClicked(MailboxProfile profile);
    }

    private final Context context;
    /**
     * Not final, because setProfiles swaps in a new copy.
     */
    private List<MailboxProfile> profiles;
    private final ProfileClickListener listener;
    private final VisibilityController visibilityController;
    private final AccountManagerWrapper accountManager;

    public AccountsAdapter(Context context, List<MailboxProfile> profiles, ProfileClickListener listener,
                           VisibilityController visibilityController) {
        this.context = context;
        // A copy, so changes to the caller's list do not reach the rows until setProfiles is
        // called.
        this.profiles = new ArrayList<>(profiles);
        this.listener = listener;
        this.visibilityController = visibilityController;
        this.accountManager = Authenticator.getAccountManagerWrapper(context);
    }

    /**
     * Replaces the listed accounts; the owner then tells the list that its data changed.
     */
    public void setProfiles(List<MailboxProfile> profiles) {
        // This does not call notifyDataSetChanged.
        this.profiles = new ArrayList<>(profiles);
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

    @Override
    public boolean isEnabled(int position) {
        // The check runs each time the list asks, so a change in the controller's answer shows on
        // the next redraw without a new list.
        return visibilityController.isEnabled(accountManager, getItem(position).getLogin());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.account_chooser_item, parent, false);
        final MailboxProfile profile = getItem(position);
        // Computed once per bind, so the text state, the alpha and the click handler all agree.
        boolean enabled = isEnabled(position);
        TextView login = view.findViewById(R.id.account_chooser_login);
        login.setText(profile.getLogin());
        login.setEnabled(enabled);
        // Disabled rows are drawn at 40% opacity, and enabled rows get full opacity back, because
        // recycled views may carry the faded value.
        view.setAlpha(enabled ? 1f : 0.4f);
        // Passing null removes a handler left over from the row this view showed before, so a
        // disabled row does not act on a tap.
        view.setOnClickListener(enabled ? v -> listener.onProfileClicked(profile) : null);
        return view;
    }
}
