package ru.pelraro.ui.portal;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AuthDialogInvoker;
import ru.pelraro.ui.Refreshable;

/**
 * The portal's mail screen as its drawers reach it: a refresh opens the accounts drawer, which it
 * closes and is told was dismissed. An account switch started from the drawer asks it for the
 * credentials dialog of an account that needs them, and to refresh when the switch is cancelled.
 */
public interface PortalDrawerHost extends AuthDialogInvoker, Refreshable {
    void onRefreshRequested();

    void dismissAccountDrawer();

    void onAccountDrawerDismissed();

    void showCredentialsDialog(@Nullable MailboxProfile currentProfile);

    void postRefresh();

    @Override
    default void showAuthDialog(MailboxProfile profile) {
        showCredentialsDialog(profile);
    }

    @Override
    default void refresh() {
        postRefresh();
    }
}
