package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.karma.KarmaManager;
import ru.pelraro.logic.content.ListState;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.folders.BaseFolderController;
import ru.pelraro.logic.folders.FolderController;
import ru.pelraro.logic.folders.FolderFactory;
import ru.pelraro.logic.folders.FolderSourceFactory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.CustomPlateButtonAction;
import ru.pelraro.logic.plates.PermissionPlate;
import ru.pelraro.logic.plates.StorageProvider;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.BottomPlateAdapter;
import ru.pelraro.ui.fragments.adapter.MailFolderSpinnerAdapter;
import ru.pelraro.ui.fragments.adapter.MailItemsAdapter;
import ru.pelraro.ui.fragments.adapter.PlateAction;
import ru.pelraro.ui.fragments.adapter.PlateBinder2;
import ru.pelraro.ui.fragments.mailbox.spinner.filter.FilterSpecFactory;
import ru.pelraro.ui.fragments.mailbox.v3.FilterItem;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.fragments.view.toolbar.bottom.HiddenViewsIdProvider;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarHost;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.ui.presentation.PlatePresenter;
import ru.pelraro.ui.presentation.PlatePresenterImpl;
import ru.pelraro.utils.CastUtils;

/**
 * The main screen's letter list: the letters (or threads) of the current folder, through the
 * current filter (all letters unless unread, flagged or with attachments is picked), pulled to
 * refresh, with selection and undo of the list's operations.
 */
public class MailsFragment extends SnackbarMailboxFragment implements BaseFolderController.Callback<List<MailItem2<?>>>,
        MailContentManager.ChangeListener, PlatePresenter.View2, Plate.PlateListener {

    private FilterItem filter;
    private View filtersView;
    private long shownFolderId = -1;
    private String shownLogin;
    private String shownThreadMode;
    private HiddenViewsIdProvider.ReplacingHiddenViewVariant hiddenViewsVariant;
    private PlatePresenter platePresenter;

    public static MailsFragment newInstance() {
        return new MailsFragment();
    }

    private ToolbarHost getToolbarHost() {
        return CastUtils.checkedCastTo(getActivity(), ToolbarHost.class);
    }

    public FilterItem getFilter() {
        if (filter == null) {
            filter = new FilterItem("all", new FilterSpecFactory(getToolbarTheme()).all());
        }
        return filter;
    }

    /**
     * Shows the folder's letters through another filter.
     */
    public void setFilter(FilterItem filter) {
        this.filter = filter;
        if (getView() != null) {
            resetFolderController();
        }
    }

    @Override
    protected BaseFolderController<?, ?, ?> createFolder() {
        MailBoxFolder folder = getCurrentFolder();
        CommonDataManager dataManager = CommonDataManager.from(getContext());
        if (folder == null) {
            // A newly signed-in account has no folders until its first list answer: the list
            // starts on the data manager's default folder (the inbox).
            folder = dataManager.findDefaultFolder(getContext());
        }
        FolderController<?> controller = new FolderController<>(getActivity(), getSwipeRefresh(), this, this, this,
                new MailsEditModeController(this), folder, folder.getId(), this, getPlatesHolder(),
                (FolderFactory) new FolderSourceFactory(getContext(), folder, getFilter(), dataManager).create());
        controller.getAdapter().setMailbox(getClickListenerFactory());
        // A tapped row opens its letter or thread (onItemClick), as the search list's rows do.
        if (controller.getAdapter() instanceof MailItemsAdapter) {
            ((MailItemsAdapter) controller.getAdapter()).setSelectionListener(this);
        }
        shownFolderId = folder.getId();
        shownLogin = dataManager.getActiveLogin();
        shownThreadMode = threadMode(shownLogin);
        return controller;
    }

    /**
     * The thread mode the list's source reads: the threads switch, the account's own threads value
     * and its meta threads.
     */
    private String threadMode(String login) {
        return login == null ? null : ThreadPreferenceActivity.isThreadsEnabled(getContext()) + " "
                + ThreadPreferenceActivity.isThreadsEnabled(getContext(), login) + " " + ThreadPreferenceActivity.isMetaThreadsEnabled(getContext(), login);
    }

    /**
     * The selection's actions are this list's options menu (as the search list's are).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Pulling the list down refreshes it (as the thread's list does); the screen is told the list
     * is in place.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRefreshListener();
        updateActionBarIcon();
        // The list's plate (a permission's, else the first configured one whose rules hold); the
        // worst newsletter sender, whom a plate can name, is looked up for the next one.
        KarmaManager.Companion.getInstance(getContext()).loadIrritatingSenders();
        platePresenter = new PlatePresenterImpl(this, ConfigurationRepository.from(getContext()),
                StorageProvider.getStorage(getContext()), this,
                permission -> permission.shouldBeRequested(requireActivity()), getContext());
        platePresenter.onCreate();
        if (getActivity() instanceof MailsFragmentHost) {
            ((MailsFragmentHost) getActivity()).onMailsFragmentAttached();
        }
    }

    /**
     * Outside selection the toolbar's navigation icon is the host's: the main screen opens its
     * folders drawer (MailsFragmentHost.onHomePressed).
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && !isEditState() && getActivity() instanceof MailsFragmentHost) {
            ((MailsFragmentHost) getActivity()).onHomePressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        CommonDataManager dataManager = CommonDataManager.from(getContext());
        dataManager.addChangeListener(this);
        // The account may have changed while the list was stopped (one added on the sign-in screen).
        if (shownLogin != null) {
            onMailboxContextChanged(dataManager.getMailboxContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        platePresenter.onShow();
    }

    /**
     * A header plate shows above the letters.
     */
    @Override
    public void showPlate(PlatePresenter.PlateViewModel plate) {
        ViewGroup container = requireView().findViewById(R.id.header_plate);
        PlateBinder2 binder = new PlateBinder2(platePresenter);
        PlateBinder2.PlateViewHolder holder = binder.createHolder(container, getContext());
        binder.bind(holder, plate);
        showPlate(container, holder.itemView);
    }

    /**
     * A popup plate shows at the bottom, over the letters.
     */
    @Override
    public void updatePlate(PlatePresenter.PlateViewModel plate) {
        ViewGroup container = requireView().findViewById(R.id.popup_plate);
        BottomPlateAdapter adapter = new BottomPlateAdapter(platePresenter);
        BottomPlateAdapter.BottomPlateViewHolder holder = adapter.createViewHolder(container, getContext());
        adapter.bind(holder, plate);
        showPlate(container, holder.getItemView());
    }

    private void showPlate(ViewGroup container, View plate) {
        closePlate();
        container.addView(plate);
    }

    @Override
    public void closePlate() {
        ((ViewGroup) requireView().findViewById(R.id.header_plate)).removeAllViews();
        ((ViewGroup) requireView().findViewById(R.id.popup_plate)).removeAllViews();
    }

    /**
     * A configured plate's button runs its payload's action; a permission plate's allow asks for
     * its permission; closing the plate only hides it.
     */
    @Override
    public void onPlateAction(Plate plate, PlateAction action) {
        if (action instanceof CustomPlateButtonAction) {
            ((CustomPlateButtonAction) action).execute(plate, requireActivity());
        } else if (action == PermissionPlate.ALLOW) {
            ((PermissionPlate) plate).getPermission().request(this, RequestCode.GET_PERMISSIONS_FOR_FRAGMENT);
        }
    }

    @Override
    public void onStop() {
        CommonDataManager.from(getContext()).removeChangeListener(this);
        super.onStop();
    }

    /**
     * Another folder was picked (in the folders drawer, or back to the inbox), another account
     * (its inbox has the same id), or the thread mode changed (threads or meta threads switched on
     * or off): the list shows its letters in the current mode.
     */
    @Override
    public void onMailboxContextChanged(MailboxContext mailboxContext) {
        String login = CommonDataManager.from(getContext()).getActiveLogin();
        if (getView() != null && (mailboxContext.getFolderId() != shownFolderId || !TextUtils.equals(login, shownLogin)
                || !TextUtils.equals(threadMode(login), shownThreadMode))) {
            resetFolderController();
        }
    }

    /**
     * The loaded letters (or threads) replace the list's items.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onRefreshed(List<MailItem2<?>> result) {
        ((BaseMailMessagesAdapter<MailItem2<?>, ?>) getAdapter2()).setMailMessages(new ArrayList<>(result));
        updateEditUi();
        getSwipeRefresh().setRefreshing(false);
    }

    @Override
    public void onProgress(long progress) {
    }

    @Override
    public void onFailed(ListState kind) {
        getSwipeRefresh().setRefreshing(false);
    }

    @Override
    protected void showFolderInfo(MailBoxFolder info) {
        setTitle(info.getName(getContext()));
        showFilters(info);
    }

    /**
     * The toolbar shows the folder as the spinner of the list's filters (all, unread, flagged,
     * with attachments): picking one shows the folder's letters through it.
     */
    private void showFilters(MailBoxFolder folder) {
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (filtersView == null) {
            filtersView = LayoutInflater.from(actionBar.getThemedContext())
                    .inflate(getToolbarTheme().getCustomViewLayout(), null);
            // The toolbar's search icon opens the search screen.
            View search = filtersView.findViewById(R.id.icon_search);
            search.setVisibility(View.VISIBLE);
            search.setOnClickListener(v -> startActivity(new Intent(getContext(), SearchActivity.class)));
            MailFolderSpinnerAdapter adapter = new MailFolderSpinnerAdapter(getContext(), folder, getToolbarTheme());
            Spinner spinner = filtersView.findViewById(R.id.spinner);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (adapter.getSelectedIndex() != position) {
                        adapter.setSelectedIndex(position);
                        setFilter(adapter.getSelectedItem());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            ((MailFolderSpinnerAdapter) ((Spinner) filtersView.findViewById(R.id.spinner)).getAdapter()).setFolder(folder);
        }
        actionBar.setCustomView(filtersView);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE);
    }

    /**
     * The selected count while letters are selected, else the folder's name.
     */
    @Override
    public String getTitleFor(int totalCount, int selectedCount) {
        if (selectedCount > 0) {
            return String.valueOf(selectedCount);
        }
        MailBoxFolder folder = getCurrentFolder();
        return folder != null ? folder.getName(getContext()) : "";
    }

    @Override
    protected boolean isShowMetaThread() {
        return hiddenViewsVariant != HiddenViewsIdProvider.ReplacingHiddenViewVariant.FROM_INBOX_TO_META_THREAD;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mails_fragment;
    }

    @Override
    protected ToolbarManager getToolbarManager() {
        return getToolbarHost().getToolbarManager();
    }

    @Override
    protected String getAnalyticsScreenName() {
        return MailBoxFolder.getStatisticName(getFolderId());
    }

    @Override
    protected AdLocation getAdLocation() {
        return AdLocation.forFolder(getFolderId());
    }

    /**
     * The host built its toolbar: the list's title and menu go on it.
     */
    public void onToolbarReady() {
        getToolbarManager().refresh();
        invalidateMenu();
    }

    /**
     * A screen started from the list came back with an undo of the operation it ran (delete,
     * move): the list shows the undo bar.
     */
    public void onUndoIntent(Intent intent) {
        handleUndoIntent(intent);
    }

    public void handleActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        handleRequestResult(requestCode, resultCode, data);
    }

    public View getMailsList() {
        return getRecyclerView();
    }

    public RecyclerView.Adapter<?> getListAdapter() {
        return getRecyclerView().getAdapter();
    }

    public void setHiddenViewsVariant(HiddenViewsIdProvider.ReplacingHiddenViewVariant variant) {
        this.hiddenViewsVariant = variant;
    }

    public boolean isEditMode() {
        return isEditState();
    }

    public void exitEditMode() {
        super.exitEditMode();
    }

    /**
     * A selection that ends gives the toolbar back the list's drawer button, which the selection's
     * home-as-up arrow replaced.
     */
    @Override
    protected void exitEditModeWith(DisablingEditModeReason reason, boolean animated) {
        super.exitEditModeWith(reason, animated);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        updateActionBarIcon();
    }

    /**
     * Marks the letter that the screen opened as the list's current one.
     */
    public void selectHeader(HeaderInfo info) {
        setHeaderInfo(info);
    }
}
