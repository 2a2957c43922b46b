/*
 * Base for controllers whose items are both MailItem and MailItem2 and whose refresh result is a
 * MailItemsData. Once the base constructor has run, it sets dataEvent to a MailListLoader built on
 * this controller. On detach it also clears the banners when the composite adapter is a banners
 * wrapper.
 */
package ru.pelraro.logic.folders;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.Serializable;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.content.MailItemsData;
import ru.pelraro.logic.event.RefreshCallback;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.BannersAdapterWrapper;
import ru.pelraro.ui.fragments.adapter.CompositeAdapter;
import ru.pelraro.ui.fragments.mailbox.EditModeController;
import ru.pelraro.ui.fragments.mailbox.MailListLoader;
import ru.pelraro.ui.fragments.mailbox.MailboxFragment;
import ru.pelraro.ui.fragments.mailbox.MailsListController;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "MailItemsController")
public abstract class MailItemsController<T extends MailItem<?> & MailItem2<?>, ID extends Serializable> extends
        BaseFolderController<T, MailItemsData<T>, ID> {

    /**
     * Subclasses still call initAdapter after this returns, as ThreadController does.
     */
    MailItemsController(MailboxFragment dataSource, SwipeRefreshLayout refreshLayout,
                        Callback<MailItemsData<T>> callback,
                        MailsListController itemDecoration, EditModeController editModeController, ID id,
                        SnackbarController snackbarController, Context context) {
        super(dataSource, refreshLayout, callback, itemDecoration, editModeController,
                id, snackbarController, context);
        dataEvent = createDataEvent();
    }

    /**
     * Package-private and called from the constructor, so it runs before subclass constructors
     * assign their own fields.
     */
    RefreshCallback<MailItemsData<T>> createDataEvent() {
        return new MailListLoader<>(this);
    }

    @Override
    public void detach() {
        super.detach();
        CompositeAdapter composite = adapterWrapper.getCompositeAdapter();
        if (composite instanceof BannersAdapterWrapper) {
            BannersAdapter adapter = ((BannersAdapterWrapper) composite).getBannersAdapter();
            if (adapter != null) {
                adapter.resetBanners();
            }
        }
    }
}
