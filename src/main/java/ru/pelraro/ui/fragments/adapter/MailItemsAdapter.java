/*
 * Turns a mixed list of messages, thread representations and meta threads into rows. Each item is
 * sorted into one of three kinds, and the kind picks which of three row holders creates and binds
 * its view; the holder factory builds all three once in the constructor. The view type packs the
 * kind together with the base adapter's current view mode, so view creation can recover the kind
 * from the type alone. Row taps, long presses and avatar clicks all route into toggle, which flips
 * the item's selection, plays a click sound, reports the old and new counts and redraws that row.
 * The adapter also builds the quick actions for each row and answers its holders' selection
 * questions.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.OnMailItemSelectedListener.SelectionChangedReason;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.MailViewHolderFactory2;
import ru.pelraro.ui.fragments.adapter.items.MailItemHolder;
import ru.pelraro.ui.fragments.adapter.items.SelectionController;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ViewTypeHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.orderstatus.MailHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadStateManager;
import ru.pelraro.ui.fragments.adapter.orderitem.BaseOrderHolder;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter.ActionItem;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter.ActionItemAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter.ViewPool;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsSource;
import ru.pelraro.util.sound.SoundCatalog;
import ru.pelraro.util.sound.SoundService;

/**
 * The letter rows of a folder list: messages, threads (their representation in the folder) and
 * meta threads, each drawn by the row kind the holder factory makes for it (full, compact and
 * meta thread rows). A tap opens the row through the listener set by setSelectionListener, or
 * toggles it while letters are selected; a long press or a tap on the avatar selects it.
 */
public class MailItemsAdapter extends BaseMailMessagesAdapter<MailItem2<?>, BaseOrderHolder>
        implements SelectionController<MailItem2<?>>, MetaThreadStateManager {

    /**
     * Kinds are multiplied by MODES in the view type and recovered by dividing, so each kind must
     * stay a small non-negative value and the view mode must stay within 0..MODES-1.
     */
    private static final int KIND_MESSAGE = 0;
    private static final int KIND_THREAD = 1;
    private static final int KIND_META_THREAD = 2;
    /**
     * View modes (plain, avatar, snippet, both) per row kind; the view type is kind * MODES + mode.
     */
    private static final int MODES = 4;

    /**
     * One holder per kind. Each one hands out the view-type holders for the four modes and creates
     * the row views.
     */
    private final MailHolder messageHolder;
    private final MailHolder threadHolder;
    private final MailHolder metaThreadHolder;
    private final MetaThreadActionListener metaThreadActions;
    private final ReadEmailSurface actionIcons;
    /**
     * May be null, and then a tap outside selection does nothing.
     */
    private ClickListener<MailItemHolder> openListener;

    private final ClickListener<MailItemHolder<BaseOrderHolder, MailItem<?>>> itemClickListener =
            new ClickListener<MailItemHolder<BaseOrderHolder, MailItem<?>>>() {
                @Override
                public void onItemClick(MailItemHolder<BaseOrderHolder, MailItem<?>> holder) {
                    // While anything is selected or selection mode is on, a tap changes the
                    // selection instead of opening the row.
                    if (getSelectedCount() > 0 || isSelectionMode()) {
                        toggle((MailItem2<?>) holder.getItem(), SelectionChangedReason.ITEM_CLICK);
                    } else if (openListener != null) {
                        openListener.onItemClick(holder);
                    }
                }
            };

    private final ClickListener<MailItemHolder<BaseOrderHolder, MailItem<?>>> itemLongClickListener =
            new ClickListener<MailItemHolder<BaseOrderHolder, MailItem<?>>>() {
                @Override
                public void onItemClick(MailItemHolder<BaseOrderHolder, MailItem<?>> holder) {
                    // A long press toggles even when nothing is selected, so it selects the first
                    // row and turns later taps into toggles.
                    toggle((MailItem2<?>) holder.getItem(), SelectionChangedReason.LONG_ITEM_CLICK);
                }
            };

    /**
     * The avatar's tag is the row's item.
     */
    private final View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggle((MailItem2<?>) v.getTag(), SelectionChangedReason.AVATAR_CLICK);
        }
    };

    private final View.OnLongClickListener avatarLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            toggle((MailItem2<?>) v.getTag(), SelectionChangedReason.LONG_ITEM_CLICK);
            // Returning true consumes the long press, so the avatar's click listener does not also
            // run and toggle the item back.
            return true;
        }
    };

    public MailItemsAdapter(Context context, OnMailItemSelectedListener listener,
                            MetaThreadActionListener metaThreadActions, MailViewHolderFactory2 holderFactory) {
        super(context, listener);
        this.metaThreadActions = metaThreadActions;
        this.actionIcons = new SurfaceFactory(context).createAdSurface();
        // The message and thread holders get the same four listeners, so taps on either kind go
        // through the same selection logic. The meta thread holder gets the meta thread actions
        // and this adapter twice instead.
        messageHolder = holderFactory.createMailHolder(this, avatarClickListener, avatarLongClickListener,
                itemClickListener, itemLongClickListener);
        threadHolder = holderFactory.createCompactMailHolder(this, avatarClickListener, avatarLongClickListener,
                itemClickListener, itemLongClickListener);
        metaThreadHolder = holderFactory.createMetaThreadHolder(this, metaThreadActions, this);
    }

    /**
     * The listener that opens a row tapped outside selection.
     */
    public void setSelectionListener(ClickListener listener) {
        openListener = listener;
    }

    public MailItem2<?> getMailItem(int position) {
        return getItem(position);
    }

    /**
     * MetaThread is tested before MailThreadRepresentation, so an item of both types counts as a
     * meta thread. Anything else, null included, is a message.
     */
    private static int kindOf(MailItem2<?> item) {
        if (item instanceof MetaThread) {
            return KIND_META_THREAD;
        }
        return item instanceof MailThreadRepresentation ? KIND_THREAD : KIND_MESSAGE;
    }

    /**
     * Any kind other than the two named ones falls back to the message holder.
     */
    private MailHolder holderOfKind(int kind) {
        switch (kind) {
            case KIND_META_THREAD:
                return metaThreadHolder;
            case KIND_THREAD:
                return threadHolder;
            default:
                return messageHolder;
        }
    }

    private MailHolder holderAt(int position) {
        return holderOfKind(kindOf(getItem(position)));
    }

    private void toggle(MailItem2<?> item, SelectionChangedReason reason) {
        // A row or avatar that carries no item is ignored.
        if (item == null) {
            return;
        }
        // The count is read before the change so the listener receives both values, for example 2
        // before and 3 after selecting one more row.
        int before = getSelectedCount();
        // The new state is the inverse of the state stored under the item's id string.
        applyItemSelection(item, !getSelectionStateList().isSelected(item.getId().toString()), false, reason);
        SoundService.from(getContext()).play(SoundCatalog.getClickSound());
        getSelectionListener().onSelectionChanged(before, getSelectedCount(), reason, true);
        // If the item is not in the current list, indexOf gives -1 and no row is redrawn.
        int position = getMailItems().indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    protected int getItemViewTypeFor(int position) {
        // For example, a thread row in mode 2 gets 1 * 4 + 2 = 6, and a meta thread in mode 1 gets
        // 2 * 4 + 1 = 9.
        return kindOf(getItem(position)) * MODES + getViewMode();
    }

    @Override
    protected ViewTypeHolder createDefaultHolder(int position) {
        // Each create method picks the holder from the item at the position, then takes that
        // holder's view-type holder for the mode. The avatar-and-snippet mode uses getBodyHolder.
        return holderAt(position).getDefaultHolder();
    }

    @Override
    protected ViewTypeHolder createAvatarHolder(int position) {
        return holderAt(position).getAvatarHolder();
    }

    @Override
    protected ViewTypeHolder createSnippetHolder(int position) {
        return holderAt(position).getSnippetHolder();
    }

    @Override
    protected ViewTypeHolder createAvatarSnippetHolder(int position) {
        return holderAt(position).getBodyHolder();
    }

    @Override
    protected BaseOrderHolder createViewHolderInstance(ViewGroup parent, int viewType) {
        // Only the view type is known here, so the kind comes from viewType / MODES. For example,
        // 9 / 4 = 2 selects the meta thread holder and 6 / 4 = 1 the thread holder.
        return holderOfKind(viewType / MODES).createViewHolder(parent);
    }

    /**
     * The open letter of the header: its message, or the thread it belongs to.
     */
    @Override
    protected ItemFilter<MailItem2<?>> createHeaderFilter(final HeaderInfo info) {
        return new ItemFilter<MailItem2<?>>() {
            @Override
            public boolean accept(MailItem2<?> item) {
                // Threads match on thread id, guarded against a header without one. Messages match
                // on message id, and meta threads never match.
                if (item instanceof MailThreadRepresentation) {
                    return info.getThreadId() != null
                            && info.getThreadId().equals(((MailThreadRepresentation) item).getMailThreadId());
                }
                return item instanceof MailMessage && item.getId().equals(info.getMailMessageId());
            }
        };
    }

    @Override
    protected boolean shouldShowSnippet(MailItem2<?> item) {
        // Every kind other than a meta thread reports true.
        return !(item instanceof MetaThread);
    }

    /**
     * Letter rows offer reply (forward for a sent letter or without authorization), spam or not
     * spam, delete, flag and unread; meta thread rows delete and mark read through the meta thread
     * actions.
     */
    @Override
    public QuickActionsSource createActionBinder(int position, ViewPool viewPool) {
        // An item that is neither a meta thread nor a mail item, or any item while there is no
        // mailbox, gets an empty action list.
        List<ActionItem> actions = new ArrayList<>();
        MailItem2<?> item = getItem(position);
        if (item instanceof MetaThread) {
            final MetaThread metaThread = (MetaThread) item;
            // Each click listener captures the final metaThread and hands it to the meta thread
            // actions.
            actions.add(new ActionItem(actionIcons.deleteIcon(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    metaThreadActions.onDeleteClick(metaThread);
                }
            }));
            actions.add(new ActionItem(actionIcons.unreadIcon(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    metaThreadActions.onMarkReadClick(metaThread);
                }
            }));
        } else if (item instanceof MailItem && getMailbox() != null) {
            MailItem<?> mail = (MailItem<?>) item;
            String mailId = item.getId().toString();
            // A letter counts as sent when it sits in the outbox or has a positive send date. For
            // example, an inbox letter with send date 0 is not sent.
            boolean sent = FolderTypes.isOutbox(mail.getFolderId()) || mail.getSendDate() > 0;
            // Reply is offered only to an authorized user on an unsent letter; every other case
            // gets forward.
            actions.add(CommonDataManager.from(getContext()).isAuthorized() && !sent
                    ? new ActionItem(actionIcons.replyIcon(), getMailbox().replyAction(mailId))
                    : new ActionItem(actionIcons.forwardIcon(), getMailbox().forwardAction(mailId)));
            // Sent letters get neither the spam toggle nor delete, so they end up with forward,
            // flag and unread.
            if (!sent) {
                actions.add(FolderTypes.isSpam(mail.getFolderId())
                        ? new ActionItem(actionIcons.notSpamIcon(), getMailbox().notSpamAction(mailId))
                        : new ActionItem(actionIcons.spamIcon(), getMailbox().spamAction(mailId)));
                actions.add(new ActionItem(actionIcons.deleteIcon(), getMailbox().deleteAction(mailId)));
            }
            // Flag and unread each offer the opposite of the current state, for example FLAG_UNSET
            // for a flagged letter.
            actions.add(new ActionItem(actionIcons.flagIcon(), getMailbox().flagAction(
                    mail.isFlagged() ? MarkOperation.FLAG_UNSET : MarkOperation.FLAG_SET, mailId)));
            actions.add(new ActionItem(actionIcons.unreadIcon(), getMailbox().unreadAction(
                    mail.isUnread() ? MarkOperation.UNREAD_UNSET : MarkOperation.UNREAD_SET, mailId)));
        }
        return new ActionItemAdapter(actions, getViewPool());
    }

    @Override
    public boolean isItemSelected(MailItem2<?> item) {
        // Selection of an item is answered by the base selection filter, while containsId and
        // isFolderSelected ask the selection state list by id.
        return getSelectionFilter().accept(item);
    }

    @Override
    public void setItemSelected(MailItem2<?> item, boolean selected, boolean animated, SelectionChangedReason reason) {
        setItemSelected2(item, selected, animated, reason);
    }

    @Override
    public boolean isSelectionEnabled() {
        return super.isSelectionEnabled();
    }

    @Override
    public boolean containsId(String id) {
        // Looks the id up in the same selection state list that toggle reads.
        return getSelectionStateList().isSelected(id);
    }

    @Override
    public boolean isFolderSelected(String id) {
        return getSelectionStateList().isSelected(id);
    }

    /**
     * Screens that show a letter beside the list hear of its rows through this.
     */
    public interface Listener {
    }
}
