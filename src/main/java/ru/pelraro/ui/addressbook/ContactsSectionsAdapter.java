/*
 * Stacks up to three header sections, a suggestion block, a READ_CONTACTS request row and a
 * mail-to-myself row, above the contact list in one RecyclerView through CompositeAdapter.
 * SectionPositionResolver turns a global position into a child adapter index and local position,
 * and passes observer registration on to all four children. Section icons and indices are reported
 * only for contact rows, offset by the header count. The permission row's presence is cached and
 * recomputed only by refreshPermissionState. Binding position 0 while that row exists marks the
 * ShowCounter shown unless it already reports the show.
 */
package ru.pelraro.ui.addressbook;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.imageloader.RoundedImageView;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.addressbook.adapter.ContactSectionProvider;
import ru.pelraro.ui.addressbook.model.ContactItem;
import ru.pelraro.ui.fragments.PermissionListener;
import ru.pelraro.ui.fragments.ShowCounter;
import ru.pelraro.ui.fragments.adapter.CompositeAdapter;
import ru.pelraro.ui.fragments.adapter.PermissionChecker2;
import ru.pelraro.ui.fragments.adapter.PositionConverter;
import ru.pelraro.ui.fragments.adapter.PositionInfo;
import ru.pelraro.ui.moretab.SuggestionsAdapter;

public class ContactsSectionsAdapter extends CompositeAdapter<Void> implements ContactSectionProvider<ContactItem> {
    private final ContactsAdapter contactsAdapter;
    private final PermissionRequestAdapter permissionAdapter;
    private final EmailToMyselfAdapter mailToMyselfAdapter;
    private final SuggestionsAdapter suggestionAdapter;
    /**
     * Assigned only by the package-private constructor, which the public constructor goes through;
     * read in onBindViewHolder.
     */
    private ShowCounter permissionState;

    /**
     * Lets code outside this package build the package-private EmailToMyselfAdapter.
     */
    public static EmailToMyselfAdapter createEmailToMyselfAdapter(Context context, boolean showEmailToMyselfSuggestion, String myMailBoxEmail, ContactActionListener listener) {
        return new EmailToMyselfAdapter(context, showEmailToMyselfSuggestion, myMailBoxEmail, listener);
    }

    /**
     * Builds a PermissionChecker2 for READ_CONTACTS on the given Activity.
     */
    public ContactsSectionsAdapter(final Activity activity, ContactsAdapter contactsAdapter, PermissionListener router, ShowCounter permissionState,
                                   EmailToMyselfAdapter mailToMyselfAdapter, SuggestionsAdapter suggestionAdapter) {
        this(activity, contactsAdapter, router, permissionState, mailToMyselfAdapter, suggestionAdapter,
                new PermissionChecker2(activity, Permission.READ_CONTACTS));

    }

    /**
     * Indices are local to the contact list, not positions in this combined adapter.
     */
    public List<ContactItem> getContactsRange(int fromIndex, int toIndex) {
        return contactsAdapter.getContactsRange(fromIndex, toIndex);
    }

    /**
     * Package-visible so a PermissionChecker2 can be supplied directly; the permission row adapter
     * is built here from the same ShowCounter.
     */
    ContactsSectionsAdapter(final Activity activity, ContactsAdapter contactsAdapter, PermissionListener router, ShowCounter permissionState,
                            EmailToMyselfAdapter mailToMyselfAdapter, SuggestionsAdapter suggestionAdapter, PermissionChecker2 permissionChecker) {
        this(new PermissionRequestAdapter(activity, router, permissionState, permissionChecker), contactsAdapter, mailToMyselfAdapter, suggestionAdapter);
        this.permissionState = permissionState;

    }

    private ContactsSectionsAdapter(PermissionRequestAdapter permissionAdapter, ContactsAdapter contactsAdapter,
                                    EmailToMyselfAdapter mailToMyselfAdapter, SuggestionsAdapter suggestionAdapter) {
        // The resolver and the child array use the same order, index 0 suggestion, 1 permission, 2
        // mail to myself, 3 contacts, and getPositionInfo relies on these indices.
        super(new SectionPositionResolver(suggestionAdapter, permissionAdapter, mailToMyselfAdapter, contactsAdapter),
                new RecyclerView.Adapter[]{suggestionAdapter, permissionAdapter, mailToMyselfAdapter, contactsAdapter});
        this.contactsAdapter = contactsAdapter;
        this.permissionAdapter = permissionAdapter;
        this.mailToMyselfAdapter = mailToMyselfAdapter;
        this.suggestionAdapter = suggestionAdapter;
    }

    /**
     * This and the next two checks report whether the named child currently holds exactly one row.
     */
    public boolean isSuggestionOnly() {
        return suggestionAdapter.getItemCount() == 1;
    }

    public boolean isPermissionOnly() {
        return permissionAdapter.getItemCount() == 1;
    }

    public boolean isMailToMyselfOnly() {
        return mailToMyselfAdapter.getItemCount() == 1;
    }

    /**
     * Call after the permission result changes; otherwise the permission row count stays as it was
     * computed at construction.
     */
    public void refreshPermissionState() {
        permissionAdapter.refreshItemCount();
    }

    /**
     * Equal lists skip the refresh; otherwise the list is swapped and both the child and this
     * composite redraw fully.
     */
    public void setContacts(List<ContactItem> newContacts) {
        if (!newContacts.equals(contactsAdapter.getContacts())) {
            contactsAdapter.setContacts(newContacts);
            contactsAdapter.notifyDataSetChanged();
            notifyDataSetChanged();
        }
    }

    /**
     * Runs DiffUtil on the contacts child, so the fine-grained notifications are dispatched from
     * that child only.
     */
    public void updateContacts(List<ContactItem> newContacts) {
        contactsAdapter.updateContacts(newContacts);
    }

    @Override
    public Drawable getSectionIcon(int position) {
        // Header rows come first, so position minus the header count is the contact index: with 2
        // header rows, position 5 maps to contact 3, and header rows get no icon.
        int offset = getSectionCount();
        if (position < offset) {
            return null;
        } else {
            return contactsAdapter.getSectionIcon(position - offset);
        }
    }

    @Override
    public int getSectionCount() {
        return suggestionAdapter.getItemCount() +
                permissionAdapter.getItemCount() +
                mailToMyselfAdapter.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the first row of any kind; the counter is marked only while a permission
        // row exists and the show is not yet reported.
        if (position == 0 && !permissionState.isShownReported() && permissionAdapter.getItemCount() > 0) {
            permissionState.markShown();
        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * Header rows get -1, contact rows the char code of their initial.
     */
    @Override
    public int getSectionIndex(int position) {
        int offset = getSectionCount();
        if (position < offset) {
            return -1;
        } else {
            return contactsAdapter.getSectionIndex(position - offset);
        }
    }

    private static class SectionPositionResolver implements PositionConverter {
        private final RecyclerView.Adapter[] adapters;

        SectionPositionResolver(RecyclerView.Adapter... adapters) {
            this.adapters = adapters;
        }

        @Override
        public void release() {

        }

        // Positions before the contacts belong to the header sections (suggestion, permission, mail to myself);
        // the rest are mapped to the contacts adapter.
        @Override
        public PositionInfo getPositionInfo(int sourcePosition) throws IndexOutOfBoundsException {
            // Header rows get 0 as the first PositionInfo argument, an adapter index from 0 to 2
            // as the second and pos + 65535 as the third; contact rows get their local position,
            // index 3, and the local position again.
            int pos = sourcePosition;
            RecyclerView.Adapter suggestion = adapters[0];
            RecyclerView.Adapter permission = adapters[1];
            RecyclerView.Adapter mailToMyself = adapters[2];
            int sectionCount = suggestion.getItemCount() + permission.getItemCount() + mailToMyself.getItemCount();
            if (pos < sectionCount) {
                // With one header row, the first child with items owns it, e.g. counts 0, 1, 0
                // give index 1.
                if (sectionCount == 1) {
                    for (int i = 0; i < 3; ++i) {
                        if (adapters[i].getItemCount() > 0) {
                            return new PositionInfo(0, i, pos + 65535);
                        }
                    }
                } else if (sectionCount > 2) {
                    return new PositionInfo(0, pos, pos + 65535);
                } else if (suggestion.getItemCount() > 0 && pos == 0) {
                    return new PositionInfo(0, 0, pos + 65535);
                } else if (mailToMyself.getItemCount() > 0 && pos == 1) {
                    return new PositionInfo(0, 2, pos + 65535);
                } else if (permission.getItemCount() > 0) {
                    return new PositionInfo(0, 1, pos + 65535);
                }
            }
            // Contact rows, e.g. with 3 header rows, position 3 becomes local position 0 in child
            // 3.
            return new PositionInfo(pos - sectionCount, 3, pos - sectionCount);
        }


        @Override
        public void registerObserver(RecyclerView.AdapterDataObserver observer) {
            // The same observer is attached to every child, so a change in any of them reaches it.
            for (RecyclerView.Adapter adapter : adapters) {
                adapter.registerAdapterDataObserver(observer);
            }
        }

        @Override
        public void unregisterObserver(RecyclerView.AdapterDataObserver observer) {
            for (RecyclerView.Adapter adapter : adapters) {
                adapter.unregisterAdapterDataObserver(observer);
            }
        }
    }

    /**
     * A single tappable row asking for READ_CONTACTS; it has nothing to bind and reports taps to
     * the PermissionListener.
     */
    static class PermissionRequestAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private final ShowCounter permissionState;
        private final PermissionListener router;
        private final Activity activity;
        private final PermissionChecker2 permissionChecker;
        /**
         * Cached so the count holds steady between refreshes; getItemCount never rechecks the
         * permission itself.
         */
        private int itemCount;

        public PermissionRequestAdapter(final Activity activity, PermissionListener router, ShowCounter permissionState, PermissionChecker2 permissionChecker) {

            this.permissionState = permissionState;
            this.router = router;
            this.activity = activity;
            this.permissionChecker = permissionChecker;

            this.itemCount = computeItemCount();
        }

        public int computeItemCount() {
            int count = 0;
            // One row only while the counter says to show and the permission still needs
            // requesting, otherwise zero.
            if (permissionState.shouldShow() && permissionChecker.shouldRequest(activity)) {
                count = 1;
            }
            return count;
        }

        public void refreshItemCount() {
            this.itemCount = computeItemCount();
            // A full refresh, since the single row may appear or vanish.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public void onClick(View v) {
            router.onPermissionChanged(Permission.READ_CONTACTS);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.contacts_permission_bigger_list_item, parent, false);
            // The adapter itself handles taps on its row.
            view.setOnClickListener(this);
            return new PlaceholderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }
    }

    /**
     * One static row whose tap calls onMailToMyselfClicked; the row exists only when showAction is
     * true.
     */
    static class EmailToMyselfAdapter extends RecyclerView.Adapter<EmailToMyselfAdapter.EmailToMyselfViewHolder> implements View.OnClickListener {

        private static class EmailToMyselfViewHolder extends PlaceholderViewHolder {
            final TextView nameView;
            final TextView emailView;
            final RoundedImageView avatarView;

            EmailToMyselfViewHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(R.id.contact_name);
                emailView = (TextView) view.findViewById(R.id.contact_email);
                avatarView = (RoundedImageView) view.findViewById(R.id.contact_avatar);
            }
        }

        private final Context context;
        private final boolean showAction;
        private final String email;
        private final ContactActionListener listener;

        EmailToMyselfAdapter(Context context, boolean showAction, String email, ContactActionListener listener) {
            this.context = context;
            this.showAction = showAction;
            this.email = email;
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(EmailToMyselfViewHolder holder, int position) {
            holder.nameView.setText(R.string.address_book_email_to_myself);
            holder.avatarView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_email_to_myself_circle));
            // A null or empty email hides the second line with GONE.
            if (!TextUtils.isEmpty(email)) {
                holder.emailView.setVisibility(View.VISIBLE);
                holder.emailView.setText(email);
            } else {
                holder.emailView.setVisibility(View.GONE);
            }
        }

        @Override
        public EmailToMyselfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.address_book_list_item, parent, false);
            view.setOnClickListener(this);
            // The analytics event goes out for each created holder, not each bind, and records
            // whether an email was provided.
            if (showAction) {
                boolean isEmailPredefined = !TextUtils.isEmpty(email);
                MailAppDependencies.analytics(context).sendEmailToMyselfSuggestionShownInAddressBookAnalytics(isEmailPredefined);
            }
            EmailToMyselfViewHolder holder = new EmailToMyselfViewHolder(view);
            holder.avatarView.disableRecycling();
            return holder;
        }

        @Override
        public int getItemCount() {
            return showAction ? 1 : 0;
        }

        @Override
        public void onClick(View v) {
            listener.onMailToMyselfClicked();
        }
    }
}
