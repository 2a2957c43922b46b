/*
 * Adds selection, tap and long-press handling, and per-row quick actions, to a mail list adapter;
 * row holders come from a MailHolder that subclasses install with setHolder before any holder is
 * created. In selection mode a row tap toggles the letter through onItemSelectionChanged. Outside
 * selection mode a tap resets selection, starts the mailbox sync task, forwards to the external
 * listener and tracks analytics. Avatar taps toggle the letter kept in the view's tag. Each toggle
 * reports the selected count before and after to the selection listener and redraws the row. Quick
 * actions are built per letter from its folder, send date, flag and unread state.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.presenter.ScreenComponentFactory;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.OnMailItemSelectedListener.SelectionChangedReason;
import ru.pelraro.logic.content.impl.AccessCheckedAction;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ViewTypeHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.orderstatus.MailHolder;
import ru.pelraro.ui.fragments.adapter.items.MailItemHolder;
import ru.pelraro.ui.fragments.adapter.items.SelectionController;
import ru.pelraro.ui.fragments.adapter.orderitem.BaseOrderHolder;
import ru.pelraro.ui.fragments.mailbox.MailboxSyncController;
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics;
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsSource;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter.ActionItem;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter.ActionItemAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter.ViewPool;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.sound.SoundCatalog;
import ru.pelraro.util.sound.SoundService;

public abstract class SelectableMailItemsAdapter<V extends MailItem<?> & MailItem2<?>, T extends BaseOrderHolder> extends BaseMailMessagesAdapter<V, T> implements SelectionController<V> {

    private static final Log LOG = Log.getLog(SelectableMailItemsAdapter.class);

    /**
     * Example: with nothing selected, a tap that selects this letter first sets selected false,
     * then true from the new count of 1. With only this letter selected, a tap that clears it
     * leaves selected true from the earlier count. So holder.selected ends true when anything was
     * selected before or after the tap.
     */
    protected final ClickListener<MailItemHolder> itemClickListener = new ClickListener<MailItemHolder>() {
        @Override
        public void onItemClick(MailItemHolder holder) {
            if (isSelectionEnabled()) {
                int selectedBefore = getSelectionStateList().getSelectedCount();
                holder.selected = selectedBefore > 0;
                onItemSelectionChanged(holder, SelectionChangedReason.ITEM_CLICK);
                SoundService.from(getContext()).play(SoundCatalog.getClickSound());
                if (!holder.selected) {
                    holder.selected = getSelectionStateList().getSelectedCount() > 0;
                }
            } else {
                resetSelection();
                MailboxSyncController.getInstance(getContext()).getSyncTask().start();
                // The external listener is optional and stays null until setSelectionListener is
                // called.
                if (externalSelectionListener != null) {
                    externalSelectionListener.onItemClick(holder);
                }
                analytics.trackOpenedPlates(holder);
            }
        }
    };
    protected final ClickListener<MailItemHolder> itemLongClickListener = new ClickListener<MailItemHolder>() {
        @Override
        public void onItemClick(MailItemHolder holder) {
            // Selection is reset first, then the pressed letter is toggled, and the holder is
            // marked selected whatever the toggle did.
            resetSelection();
            onItemSelectionChanged(holder, SelectionChangedReason.LONG_ITEM_CLICK);
            SoundService.from(getContext()).play(SoundCatalog.getClickSound());
            holder.selected = true;
        }
    };
    protected final View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleSelectionFromView(v, SelectionChangedReason.AVATAR_CLICK);
        }
    };
    protected final View.OnLongClickListener avatarLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press; it reuses the long-item reason of a row long
            // press.
            toggleSelectionFromView(v, SelectionChangedReason.LONG_ITEM_CLICK);
            return true;
        }
    };

    protected final ScreenComponentFactory componentFactory;
    private final ReadEmailSurface actionIcons;
    private final CommonDataManager dataManager;
    /**
     * Read once in the constructor; buildQuickActions uses it to choose between reply and forward.
     */
    private boolean authorizedAccess;
    private final AccessCheckedAction accessChecker;
    private final MailsListAnalytics analytics;
    protected MailHolder mailHolder;
    private final PlatesFactory platesFactory;
    /**
     * Receives taps made outside selection mode; may be null.
     */
    private ClickListener<MailItemHolder> externalSelectionListener;

    @SuppressWarnings("all")
    protected SelectableMailItemsAdapter(Context ctx, OnMailItemSelectedListener listener, ScreenComponentFactory componentFactory, PlatesFactory platesFactory) {
        super(ctx, listener);

        this.actionIcons = new SurfaceFactory(ctx).createAdSurface();
        this.dataManager = CommonDataManager.from(ctx);
        this.componentFactory = componentFactory;
        this.platesFactory = platesFactory;
        authorizedAccess = dataManager.isAuthorized();
        accessChecker = new AccessCheckedAction(ctx, dataManager);
        analytics = new MailsListAnalytics(ctx);
    }

    private boolean isSpecialFolder(V mailItem) {
        // Letters in either of the two fixed folder ids or in the outbox get no spam action.
        return mailItem.getFolderId() == 500000L ||
                mailItem.getFolderId() == 500001L ||
                FolderTypes.isOutbox(mailItem.getFolderId());
    }

    private void toggleSelectionFromView(View v, SelectionChangedReason selectionChangedReason) {
        MailItem mailItem = (MailItem) v.getTag();
        int initialSelectedCount = getSelectionStateList().getSelectedCount();
        // The view's default tag must hold the letter; the new state is the inverse of its current
        // state in the selection list, looked up by id string.
        applyItemSelection((V) mailItem, !getSelectionStateList().isSelected(mailItem.getId().toString()), false, selectionChangedReason);
        int selectedCount = getSelectionStateList().getSelectedCount();

        SoundService.from(getContext()).play(SoundCatalog.getClickSound());
        // The listener receives the counts before and after the toggle, for example 0 and 1 for a
        // first selection.
        getSelectionListener().onSelectionChanged(initialSelectedCount, selectedCount, selectionChangedReason, true);
        // The view stored under R.id.mail_list carries the row's adapter position under the same
        // key, so only that row is redrawn.
        notifyItemChanged((Integer) ((View) v.getTag(R.id.mail_list)).getTag(R.id.mail_list));
    }

    @Override
    public boolean isFolderSelected(String id) {
        return getSelectionStateList().isSelected(id);
    }

    @Override
    public QuickActionsSource createActionBinder(final int position, ViewPool viewPool) {
        MailItem mailItem = (MailItem) getItem(position);
        final List<ActionItem> actions = buildQuickActions((V) mailItem);
        // Builds the actions for the letter at position; their views are drawn from getViewPool().
        return new ActionItemAdapter(actions, getViewPool());
    }

    @Override
    protected ViewTypeHolder createAvatarSnippetHolder(int viewType) {
        // Each holder kind comes from mailHolder, so setHolder must have run before the list
        // creates holders.
        return mailHolder.getBodyHolder();
    }

    @Override
    protected ViewTypeHolder createAvatarHolder(int viewType) {
        return mailHolder.getAvatarHolder();
    }

    @Override
    protected ViewTypeHolder createSnippetHolder(int viewType) {
        return mailHolder.getSnippetHolder();
    }

    @Override
    protected ViewTypeHolder createDefaultHolder(int viewType) {
        return mailHolder.getDefaultHolder();
    }

    @Override
    protected T createViewHolderInstance(ViewGroup parent, int viewType) {
        return (T) mailHolder.createViewHolder(parent);
    }

    @Override
    protected boolean shouldShowSnippet(V mailItem) {
        try {
            // Only the pending access check for the letter's folder runs; the authorized and PIN
            // checks are skipped, and a failed check hides the snippet.
            accessChecker.withPendingAccessCheck(mailItem.getFolderId())
                    .withoutAuthorizedAccessCheck()
                    .withoutPinAccessCheck()
                    .performChecks();
        } catch (AccessibilityException e) {
            return false;
        }

        return true;
    }

    List<ActionItem> buildQuickActions(V mailItem) {
        List<ActionItem> actions = new ArrayList<>();

        if (mailItem == null) {
            return actions;
        }

        String mailId = mailItem.getId().toString();
        // A letter counts as sent when it is in the outbox or has a positive send date.
        boolean sentFolder = FolderTypes.isOutbox(mailItem.getFolderId()) || mailItem.getSendDate() > 0;

        // Reply needs authorized access and an unsent letter; otherwise forward is offered.
        if (authorizedAccess && !sentFolder) {
            actions.add(new ActionItem(actionIcons.replyIcon(), getMailbox().replyAction(mailId)));
        } else {
            actions.add(new ActionItem(actionIcons.forwardIcon(), getMailbox().forwardAction(mailId)));
        }

        // Letters outside special, template and sent folders get spam, or not-spam when their
        // folder id is 950.
        if (!isSpecialFolder(mailItem) && !FolderTypes.isTemplate(mailItem.getFolderId()) && !sentFolder) {
            if (mailItem.getFolderId() == 950L) {
                actions.add(new ActionItem(actionIcons.notSpamIcon(), getMailbox().notSpamAction(mailId)));
            } else {
                actions.add(new ActionItem(actionIcons.spamIcon(), getMailbox().spamAction(mailId)));
            }
        }
        // Sent letters get no delete action.
        if (!sentFolder) {
            actions.add(new ActionItem(actionIcons.deleteIcon(), getMailbox().deleteAction(mailId)));
        }

        // Flag and unread actions offer the opposite of the current state. Example: an unread,
        // unflagged inbox letter with authorized access gets reply, spam, delete, FLAG_SET and
        // UNREAD_UNSET; a sent letter gets only forward, flag and unread.
        if (mailItem.isFlagged()) {
            actions.add(new ActionItem(actionIcons.flagIcon(), getMailbox().flagAction(MarkOperation.FLAG_UNSET, mailId)));
        } else {
            actions.add(new ActionItem(actionIcons.flagIcon(), getMailbox().flagAction(MarkOperation.FLAG_SET, mailId)));
        }

        if (mailItem.isUnread()) {
            actions.add(new ActionItem(actionIcons.unreadIcon(), getMailbox().unreadAction(MarkOperation.UNREAD_UNSET, mailId)));
        } else {
            actions.add(new ActionItem(actionIcons.unreadIcon(), getMailbox().unreadAction(MarkOperation.UNREAD_SET, mailId)));
        }

        return actions;
    }

    @Override
    protected int getItemViewTypeFor(int position) {
        // Every position gets the same type, the current view mode.
        return getViewMode();
    }

    @Override
    public void setItemSelected(V object, boolean isSelected, boolean stateFromUserInteraction, OnMailItemSelectedListener.SelectionChangedReason reason) {
        updateItemSelection(object, isSelected, stateFromUserInteraction, false, reason);
    }

    @Override
    public boolean isSelectionEnabled() {
        return super.isSelectionEnabled();
    }

    public void setSelectionListener(ClickListener listener) {
        externalSelectionListener = listener;
    }

    @Override
    public boolean isItemSelected(V item) {
        // Decided by the selection filter, while isFolderSelected and containsId ask the selection
        // state list by id.
        return getSelectionFilter().accept(item);
    }

    public void onItemSelectionChanged(MailItemHolder<BaseOrderHolder, V> holder, SelectionChangedReason reason) {

        int initialSelectedCount = getSelectedItemCount();
        // Toggles the holder's letter, reports the counts from before and after the toggle, then
        // redraws the row at its adapter position.
        applyItemSelection(holder.item, !getSelectionStateList().isSelected(holder.item.getId().toString()), false, reason);
        int selectedCount = getSelectedItemCount();
        getSelectionListener().onSelectionChanged(initialSelectedCount, selectedCount, reason, true);
        notifyItemChanged(holder.getAdapterPosition());
    }

    @Override
    public boolean containsId(String id) {
        return getSelectionStateList().get(id) != null;
    }
    /** The row kinds of the list (the thread list sets its own as holder). */
    protected MailHolder getHolder() {
        return mailHolder;
    }

    protected void setHolder(MailHolder holder) {
        mailHolder = holder;
    }

    protected OnMailItemSelectedListener getListener() {
        return getSelectionListener();
    }

    protected ScreenComponentFactory getPresenterFactory() {
        return componentFactory;
    }

    protected PlatesFactory getPaymentPlatesPresenterFactory() {
        return platesFactory;
    }

    protected MailsListAnalytics getAnalytics() {
        return analytics;
    }

    /** The list's fragment: its selection listener, when that is a fragment. */
    protected Fragment getFragment() {
        OnMailItemSelectedListener listener = getSelectionListener();
        return listener instanceof Fragment ? (Fragment) listener : null;
    }

    /** A row tap: opens the letter, or toggles it while selecting. */
    @SuppressWarnings("unchecked")
    public <H extends MailItemHolder> ClickListener<H> getItemClickListener() {
        // The cast through the raw type lets the one shared listener be returned for any holder
        // subtype.
        return (ClickListener<H>) (ClickListener) itemClickListener;
    }

    /** A row long press: selects the letter. */
    @SuppressWarnings("unchecked")
    public <H extends MailItemHolder> ClickListener<H> getItemLongClickListener() {
        return (ClickListener<H>) (ClickListener) itemLongClickListener;
    }

    public View.OnClickListener getAvatarClickListener() {
        return avatarClickListener;
    }

    public View.OnLongClickListener getAvatarLongClickListener() {
        return avatarLongClickListener;
    }
}
