/*
 * Binds a list of ContactItem rows into RecyclerView rows showing avatar, name, email, an optional
 * call button and a fading last-seen status. Rows are made in onCreateViewHolder with the status
 * drawables loaded at construction, and filled in onBindViewHolder. Clicks go to the
 * ContactActionListener together with the Activity found by unwrapping the clicked view's context.
 * The list is replaced either through setContacts, which leaves notification to the caller, or
 * through updateContacts, which runs DiffUtil keyed on last-seen ids and sends only changed
 * last-seen info as a payload. It also gives each position's initial letter for section icons and
 * indices.
 */
package ru.pelraro.ui.addressbook;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.pelraro.account.validation.AddAccountValidator;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.imageloader.ImageLoader2;
import ru.pelraro.imageloader.ImageViewTarget;
import ru.pelraro.ui.addressbook.adapter.ContactSectionProvider;
import ru.pelraro.ui.addressbook.adapter.LetterDrawableFactoryImpl;
import ru.pelraro.ui.addressbook.adapter.ViewFactory;
import ru.pelraro.ui.addressbook.lastseen.ContactPresenter;
import ru.pelraro.ui.addressbook.lastseen.LastSeenMapper;
import ru.pelraro.ui.addressbook.model.ContactItem;
import ru.pelraro.ui.addressbook.model.LastSeenClient;
import ru.pelraro.ui.addressbook.model.LastSeenInfo;
import ru.pelraro.ui.fragments.adapter.PositionAware;
import ru.pelraro.uikit.view.RecyclingImageView;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> implements ContactSectionProvider<ContactItem> {
    private final Context context;
    private final ImageLoader2 imageLoader;
    private final ContactActionListener listener;
    /**
     * Holds the current rows; setContacts assigns the caller's list reference here, and
     * getContacts hands back that same reference.
     */
    private List<ContactItem> contacts = new ArrayList<>();

    /**
     * These stay null unless the constructor saw the presenter loading, and holders then receive
     * null drawables.
     */
    private Drawable lastSeenWebIcon;
    private Drawable lastSeenMobileIcon;
    private final boolean showCallButton;
    /**
     * Both sets are handed to AddAccountValidator in isCallAvailable; the short constructor passes
     * an empty excluded set.
     */
    private final Set<String> knownEmails;
    private final Set<String> excludedEmails;

    /**
     * True only when call buttons are enabled for this adapter and the validator accepts the
     * contact's email against the known and excluded sets; the flag is checked first, so the
     * validator is not consulted when calls are off.
     */
    private boolean isCallAvailable(Contact contact) {
        if (!showCallButton) {
            return false;
        }
        return AddAccountValidator.isAllowedNewAccount(contact.getEmail(), knownEmails, excludedEmails);
    }

    /**
     * Builds the letter drawables returned by getSectionIcon.
     */
    private final ViewFactory letterIconProvider;

    /**
     * Short form: call button off, no excluded emails, and letter drawables from
     * LetterDrawableFactoryImpl.
     */
    public ContactsAdapter(final Activity activity, ImageLoader2 imageLoader, ContactPresenter presenter, Set<String> knownEmails, ContactActionListener listener) {
        this(activity, imageLoader, presenter, listener, false, knownEmails, Collections.<String>emptySet(), new LetterDrawableFactoryImpl(activity));
    }

    public ContactsAdapter(final Activity activity, ImageLoader2 imageLoader, ContactPresenter presenter, ContactActionListener listener, boolean showCallButton,
                           Set<String> knownEmails, Set<String> excludedEmails) {
        this(activity, imageLoader, presenter, listener, showCallButton, knownEmails, excludedEmails, new LetterDrawableFactoryImpl(activity));
    }

    /**
     * Keeps the application context instead of the Activity; the Activity for callbacks is
     * recovered from each clicked view.
     */
    public ContactsAdapter(final Activity activity, ImageLoader2 imageLoader, ContactPresenter presenter, ContactActionListener listener, boolean showCallButton,
                           Set<String> knownEmails, Set<String> excludedEmails, ViewFactory letterIconProvider) {
        this.imageLoader = imageLoader;
        this.listener = listener;
        this.context = activity.getApplicationContext();
        this.showCallButton = showCallButton;
        this.knownEmails = knownEmails;
        this.excludedEmails = excludedEmails;
        this.letterIconProvider = letterIconProvider;
        // Status drawables are built only here, so when the presenter is not loading both stay
        // null for every holder this adapter creates.
        if (presenter.isLoading()) {
            loadStatusIcons(context);
        }
    }

    /**
     * Each holder gets its own animator running from 0 to 1 linearly over 250 ms, and
     * AlphaUpdateListener copies that value onto the status container's alpha.
     */
    private static ValueAnimator createFadeAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(250);
        return animator;
    }

    /**
     * Follows the ContextWrapper chain through getBaseContext until an Activity turns up, so a
     * wrapper around an Activity yields that Activity; if the chain ends without one, null is
     * returned and passed on to the listener.
     */
    private static Activity unwrapActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return unwrapActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * This adapter has no header rows of its own, so it reports zero; ContactsSectionsAdapter
     * counts its headers itself.
     */
    @Override
    public int getSectionCount() {
        return 0;
    }

    /**
     * Uppercased first character of the display name, e.g. "anna" gives "A"; a null or empty name
     * gives "", which getSectionIndex turns into 0.
     */
    private String getInitialLetter(Contact item) {
        return TextUtils.isEmpty(item.getDisplayName()) ? "" : item.getDisplayName().substring(0, 1).toUpperCase();
    }

    /**
     * Both icons get the same tint color; a null from ContextCompat.getDrawable is stored as is
     * and left untinted.
     */
    private void loadStatusIcons(Context context) {
        LastSeenMapper mapper = new LastSeenMapper();

        Drawable webStatus = ContextCompat.getDrawable(context, mapper.getStatusIcon(LastSeenClient.WEB));
        lastSeenWebIcon = webStatus;
        if (webStatus != null) {
            webStatus.setTint(ContextCompat.getColor(context, R.color.last_seen_status_in_address_book));
        }

        Drawable mobileStatus = ContextCompat.getDrawable(context, mapper.getStatusIcon(LastSeenClient.MOBILE));
        lastSeenMobileIcon = mobileStatus;
        if (mobileStatus != null) {
            mobileStatus.setTint(ContextCompat.getColor(context, R.color.last_seen_status_in_address_book));
        }
    }

    /**
     * Caches the row's views and the two status drawables handed in at creation, and owns one fade
     * animator per row.
     */
    static class ContactViewHolder extends RecyclerView.ViewHolder implements PositionAware {
        private Drawable webIcon;
        private Drawable mobileIcon;

        private RecyclingImageView avatarView;
        private TextView nameView;
        private TextView emailView;
        private ImageView callButton;

        private LinearLayout statusContainer;
        private ImageView statusIcon;
        private TextView statusText;

        private ValueAnimator fadeAnimator;
        private ValueAnimator.AnimatorUpdateListener fadeListener;

        public ContactViewHolder(View view, Drawable lastSeenWebIcon, Drawable lastSeenMobileIcon, boolean showCallActionButton) {
            super(view);
            webIcon = lastSeenWebIcon;
            mobileIcon = lastSeenMobileIcon;
            avatarView = (RecyclingImageView) view.findViewById(R.id.contact_avatar);
            nameView = (TextView) view.findViewById(R.id.contact_name);
            emailView = (TextView) view.findViewById(R.id.contact_email);
            callButton = (ImageView) view.findViewById(R.id.call_contact);

            statusContainer = (LinearLayout) view.findViewById(R.id.last_seen_container);
            statusIcon = (ImageView) view.findViewById(R.id.last_seen_icon);
            statusText = (TextView) view.findViewById(R.id.last_seen_status);

            fadeAnimator = ContactsAdapter.createFadeAnimator();
            fadeListener = new AlphaUpdateListener(statusContainer);

            // This only forces the button visible; onBindViewHolder still sets it visible or
            // invisible for each contact.
            if (showCallActionButton) {
                callButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Shows the container and text, then picks the web or mobile icon by client; any other
         * client hides the icon with GONE.
         */
        private void bindLastSeen(LastSeenInfo info) {
            statusContainer.setVisibility(View.VISIBLE);
            statusText.setText(info.getStatusText());
            if (info.getClient() == LastSeenClient.WEB) {
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageDrawable(webIcon);
            } else if (info.getClient() == LastSeenClient.MOBILE) {
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageDrawable(mobileIcon);
            } else {
                statusIcon.setVisibility(View.GONE);
            }
        }

        /**
         * The status counts as settled only at exactly full alpha, so a row caught mid-fade at,
         * say, 0.4 counts as not visible.
         */
        private boolean isStatusVisible() {
            return statusContainer.getAlpha() == 1f;
        }

        /**
         * Null info, or info that says not to show, hides the container. Otherwise a row below
         * full alpha is reset to 0 and faded in, while a fully visible row is just rebound without
         * animation.
         */
        public void updateLastSeen(LastSeenInfo lastSeenInfo) {
            if (lastSeenInfo != null && lastSeenInfo.shouldShow()) {
                if (!isStatusVisible()) {
                    statusContainer.setAlpha(0f);
                    bindLastSeen(lastSeenInfo);
                    // Removing before adding keeps exactly one registration of the listener
                    // however often this runs.
                    fadeAnimator.removeUpdateListener(fadeListener);
                    fadeAnimator.addUpdateListener(fadeListener);
                    fadeAnimator.start();
                } else {
                    bindLastSeen(lastSeenInfo);
                }
            } else {
                statusContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void setOffset(int offset) {
        }

        @Override
        public void setPosition(int position) {

        }
    }

    /**
     * Holds the view weakly, so a running animator does not keep a detached row alive; updates
     * after the view is collected do nothing.
     */
    static class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private WeakReference<View> view;

        AlphaUpdateListener(View view) {
            this.view = new WeakReference<View>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            View contactView = view.get();
            if (contactView != null) {
                contactView.setAlpha(value);
            }
        }
    }

    /**
     * Subclasses can override this to change the email line; the avatar lookup still uses the raw
     * email.
     */
    protected String getEmailForDisplay(Contact contact) {
        return contact.getEmail();
    }

    /**
     * The image is requested by the contact's email and delivered into the holder's avatar view
     * through a new ImageViewTarget on every bind.
     */
    private void loadAvatar(ContactViewHolder holder, Contact currentContact) {
        imageLoader.forEmail(currentContact.getEmail())
                .into(new ImageViewTarget(holder.avatarView), currentContact.getDisplayName(), null, false, null);
    }

    /**
     * Returns the live list, not a copy; ContactsSectionsAdapter compares incoming lists against
     * it.
     */
    public List<ContactItem> getContacts() {
        return contacts;
    }

    /**
     * Any invalid or empty range gives an empty list: with 10 contacts, (5, 12) and (4, 4) both
     * return empty, while (3, 7) returns a four-item subList view backed by the contacts list.
     */
    public List<ContactItem> getContactsRange(int fromIndex, int toIndex) {
        // check indexes of sublist
        if (fromIndex < 0 || fromIndex >= toIndex || toIndex > contacts.size()) {
            return Collections.emptyList();
        }
        return contacts.subList(fromIndex, toIndex);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        ContactItem contactItem = contacts.get(position);
        Contact currentContact = contactItem.getContact();
        loadAvatar(holder, currentContact);
        holder.nameView.setText(currentContact.getDisplayName());
        holder.emailView.setText(getEmailForDisplay(currentContact));

        // Listeners are reassigned on every bind, so a reused holder always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener((v) -> listener.onContactSelected(contactItem, unwrapActivity(v.getContext())));
        // INVISIBLE keeps the button's layout space; an earlier click listener stays set, but an
        // invisible view gets no clicks.
        if (isCallAvailable(currentContact)) {
            holder.callButton.setVisibility(View.VISIBLE);
            holder.callButton.setOnClickListener((v) -> listener.onCallContact(contactItem, unwrapActivity(v.getContext())));
        } else {
            holder.callButton.setVisibility(View.INVISIBLE);
        }
        holder.updateLastSeen(contactItem.getLastSeenInfo());
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position, List<Object> payloads) {
        // The base implementation calls the two-argument onBindViewHolder, so the whole row is
        // rebound first; a payload comes from ContactsDiffCallback.getChangePayload, and only the
        // first one is read, as a ContactItem carrying the new last-seen info.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.size() > 0) {
            ContactItem contactItem = (ContactItem) payloads.get(0);
            holder.updateLastSeen(contactItem.getLastSeenInfo());
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_book_list_item, parent, false);
        // The drawables passed here are whatever loadStatusIcons set at construction, possibly
        // null.
        ContactViewHolder holder = new ContactViewHolder(view, lastSeenWebIcon, lastSeenMobileIcon, showCallButton);
        holder.avatarView.disableRecycling();
        return holder;
    }

    @Override
    public void onViewRecycled(ContactViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Swaps the list without any notify call, so the caller must refresh the adapter, as
     * ContactsSectionsAdapter.setContacts does.
     */
    public void setContacts(List<ContactItem> newContacts) {
        contacts = newContacts;
    }

    /**
     * The diff is computed against the old list before it is replaced and dispatched after, so the
     * adapter already reports the new size when RecyclerView applies the inserts and removals;
     * move detection is off.
     */
    public void updateContacts(List<ContactItem> newContacts) {
        final DiffUtil.DiffResult diffResult =
                DiffUtil.calculateDiff(new ContactsDiffCallback(contacts, newContacts), false);
        setContacts(newContacts);
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Draws the initial letter of the contact at this adapter-local position.
     */
    @Override
    public Drawable getSectionIcon(int position) {
        String letter = getInitialLetter(contacts.get(position).getContact());
        return letterIconProvider.createLetterDrawable(letter);
    }

    /**
     * Returns the char code of the initial, e.g. "A" gives 65, or 0 for a contact with no name.
     */
    @Override
    public int getSectionIndex(int position) {
        String letter = getInitialLetter(contacts.get(position).getContact());
        return letter.length() > 0 ? letter.charAt(0) : 0;
    }

    /**
     * Item identity is the last-seen id and content is LastSeenInfo equality, so rows are matched
     * by that id, not by the contact.
     */
    private static class ContactsDiffCallback extends DiffUtil.Callback {
        private List<ContactItem> oldList;
        private List<ContactItem> newList;

        ContactsDiffCallback(List<ContactItem> oldList, List<ContactItem> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            LastSeenInfo oldInfo = getLastSeenOf(oldList, oldItemPosition);
            LastSeenInfo newInfo = getLastSeenOf(newList, newItemPosition);
            // TextUtils.equals treats two null ids as equal.
            return TextUtils.equals(oldInfo.getId(), newInfo.getId());
        }

        private LastSeenInfo getLastSeenOf(List<ContactItem> list, int position) {
            return list.get(position).getLastSeenInfo();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            LastSeenInfo oldInfo = getLastSeenOf(oldList, oldItemPosition);
            LastSeenInfo newInfo = getLastSeenOf(newList, newItemPosition);
            return oldInfo.equals(newInfo);
        }

        /**
         * DiffUtil asks for this when ids match but contents differ; the payload pairs the old
         * contact with the new last-seen info and is read by the three-argument onBindViewHolder.
         */
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            ContactItem contactItem = oldList.get(oldItemPosition);
            LastSeenInfo oldInfo = getLastSeenOf(oldList, oldItemPosition);
            LastSeenInfo newInfo = getLastSeenOf(newList, newItemPosition);
            if (!oldInfo.equals(newInfo)) {
                return new ContactItem(contactItem.getContact(), newInfo);
            }
            return null;
        }
    }
}
