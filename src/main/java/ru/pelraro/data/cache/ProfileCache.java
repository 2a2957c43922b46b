/*
 * Caches MailboxProfile values keyed by login. Through the shared cache base, each put, removal,
 * id change and clear notifies the content uri built from the changed profile's login.
 */
package ru.pelraro.data.cache;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;

/**
 * The cached account profiles, by login.
 */
public class ProfileCache extends NotifyingCache {

    public ProfileCache(MailboxContext mailboxContext, ResourceObservable resourceObservable) {
        super(mailboxContext, resourceObservable);
    }

    @Override
    protected Uri getChangeUri(Object value) {
        return MailboxProfile.getContentUri(((MailboxProfile) value).getLogin());
    }

    /**
     * Looks up by login and casts; returns null when no profile is cached under that login.
     */
    public MailboxProfile get(String login) {
        return (MailboxProfile) super.get(login);
    }

    /**
     * A new list, which the caller may change.
     */
    public List<MailboxProfile> getAll() {
        // The list follows the order that the storage's getAll returns.
        List<MailboxProfile> profiles = new ArrayList<>();
        for (Object value : getValues()) {
            profiles.add((MailboxProfile) value);
        }
        return profiles;
    }
}
