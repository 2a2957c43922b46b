/*
 * Runs the mail search screen: a search toolbar with an autocomplete field, type tabs and an
 * advanced filters panel together build a MailboxSearch, which a folder controller then loads and
 * lists. The keyboard's search action, suggestion taps, tab switches, filter changes and the home
 * item all lead to applySearch, which either runs performSearch or resets to an empty query, and
 * then tells the host activity the text. The searchQuery field is the state shared by
 * createFolder, analytics and state saving. While the user is typing, the result list is dimmed
 * and blocks touches, and the first touch on it undims the screen, collapses the filters and hides
 * the keyboard. Selected letters put the toolbar into edit mode and drive a mass operations bar
 * whose mark-read action marks all unread results.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.toolbar.animation.ToolBarAnimator;
import ru.pelraro.ui.TextListener;
import ru.pelraro.arch.interactor.InteractorObtainerProvider;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessCallHandler;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.DefaultMarkCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.ListState;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MarkCallHandler;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.RoundedNumberEvaluator;
import ru.pelraro.logic.content.impl.SearchAnalyticBase;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.folders.BaseFolderController;
import ru.pelraro.logic.folders.FolderController;
import ru.pelraro.logic.folders.SearchSource;
import ru.pelraro.portal.SessionCallbacks;
import ru.pelraro.snackbar.QueuedSnackBarUpdater;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.AdvancedFiltersPickersActivity;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.BottomBarOperationsHost;
import ru.pelraro.ui.CustomSearchToolbar;
import ru.pelraro.ui.EnabledStateListener;
import ru.pelraro.ui.MassOperationsCallbacks;
import ru.pelraro.ui.MassOperationsToolBar;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.TopBarHost;
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView;
import ru.pelraro.ui.advancedfiltersview.ExpandableViewGroup;
import ru.pelraro.ui.fragments.adapter.AdapterItemHolder;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.MailItemsAdapter;
import ru.pelraro.ui.fragments.adapter.PeopleSuggestionsAdapter;
import ru.pelraro.ui.fragments.adapter.RecentSearchesAdapter;
import ru.pelraro.ui.fragments.adapter.SearchLettersAdapter;
import ru.pelraro.ui.fragments.adapter.SearchSuggestionsAdapter;
import ru.pelraro.ui.fragments.adapter.SelectableMailItemsAdapter;
import ru.pelraro.ui.fragments.adapter.items.MailItemHolder;
import ru.pelraro.ui.fragments.adapter.orderitem.OrderViewHolder;
import ru.pelraro.ui.fragments.mailbox.v3.search.Action2;
import ru.pelraro.ui.fragments.mailbox.v3.search.Callback;
import ru.pelraro.ui.fragments.mailbox.v3.search.SearchSuggestionsPresenter;
import ru.pelraro.ui.fragments.mailbox.v3.search.SearchSuggestionResult;
import ru.pelraro.ui.fragments.view.DarkenProperty;
import ru.pelraro.ui.fragments.view.SlidingTabLayout;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper;
import ru.pelraro.ui.fragments.view.toolbar.bottom.HiddenViewsIdProvider;
import ru.pelraro.ui.fragments.view.toolbar.options.DisplayOptions;
import ru.pelraro.ui.fragments.view.toolbar.options.DisplayOptionsImpl;
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarBinder;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarThemeProvider3;
import ru.pelraro.ui.snackbar.SnackbarPresenter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * Composite logic for search screen class.
 *
 */
@LogConfig(logLevel = Level.D, logTag = "SearchMailsFragment")
public class SearchMailsFragment extends MailsAbstractFragment implements Callback, BaseFolderController.Callback<List<MailItem2<?>>>, ExpandableViewGroup.ProgressListener, SlidingTabLayout.OnPageChangeListener, SnackbarController {

    /**
     * Shared logger for the darken state changes and the phrase check in checkSecretPhrase.
     */
    private static final Log LOG = Log.getLog(SearchMailsFragment.class);

    /**
     * Shows, replaces and dismisses snackbars for the SnackbarController methods near the end of
     * the class; it is created in onCreateView, so those calls need the view to exist.
     */
    private QueuedSnackBarUpdater snackbarHost;
    private ImageButton advancedSearchButton;
    private AdvancedFiltersView advancedFiltersView;
    private CustomSearchToolbar toolbar;
    /**
     * Suggestion loader; initPresenter starts it from onCreateView, and it reports back through
     * onItemSelected.
     */
    private Action2 searchPresenter;
    /**
     * People suggestions from the last onItemSelected, handed to the base suggestions adapter.
     */
    private List<FolderSuggestion> suggestions;
    /**
     * Recent searches from the last onItemSelected; showRecentDropDown opens the drop-down only
     * when this is non-null and non-empty.
     */
    private List<RecentMailboxSearch> recentSearches;

    /**
     * Set by the first global layout after onResume, once the toolbar has been measured;
     * updateToolbarState changes the toolbar's edit mode and icons only after it is set.
     */
    private boolean toolbarInitialized;
    /**
     * Stops a second back press from starting the exit animation again before the first one ends.
     */
    private boolean exitPending;
    /**
     * True when the fragment was created without saved state, which selects the animated toolbar
     * entry and exit. onBackPressed clears it after an orientation change, so the exit becomes an
     * immediate goBack.
     */
    private boolean firstLaunch;
    /**
     * Current dim state of the list; setScreenDarkened acts only when asked for a different value,
     * and onSaveInstanceState saves it across recreation.
     */
    private boolean screenDarkened;

    private View toolbarLayout;
    private View tabsLayout;
    private SlidingTabLayout slidingTabs;
    private SearchTabAdapter searchTypeTabs;
    private ToolbarManager toolbarManager;
    private MassOperationsCallbacks massOperationsToolbar;
    /**
     * Created lazily by getDarkenTouchListener and reused, so the same instance can be added to
     * the list and removed again.
     */
    private DarkenTouchListener darkenTouchListener;
    /**
     * Built lazily on first use and reused for every dim and undim.
     */
    private ObjectAnimator darkenAnimator;

    /**
     * Root view returned by the parent's onCreateView; every findViewById in this class searches
     * it.
     */
    private View rootView2;

    /**
     * Current query. It starts as an empty text search and is replaced by restoreState,
     * performSearch or applySearch; restoring from a bundle without the key leaves it null, which
     * the null checks below allow for.
     */
    private MailboxSearch searchQuery = MailboxSearch.createSearchForText("");

    /**
     * Remembers the last query reported as a search start, so the same query is not reported
     * twice.
     */
    private final SearchAnalyticsHolder searchAnalytics = new SearchAnalyticsHolder();

    /**
     * Navigation button: in edit mode it only clears the selection; otherwise it leaves the screen
     * and hides the keyboard.
     */
    private final View.OnClickListener toolbarNavigationClickListener = view -> {
        if (isEditState()) {
            getAdapter2().deselectAll();
        } else {
            exitSearchScreen();
            hideSoftInput();
        }
    };

    /**
     * Chooses which filters the panel offers from the current profile: the attachments filter
     * needs PROFILE_FLAG_C_AUTH, and the transaction category row is shown when the profile
     * matches PROMO_HIDDEN.
     */
    private void updateAdvancedFiltersState() {
        advancedFiltersView.setClickable(true);
        final MailboxContext profile = Locator.from(getActivity())
                .locate(CommonDataManager.class).getCurrentProfile();
        final boolean isAuthorized = profile.matchesAny(ConditionChecker.PROFILE_FLAG_C_AUTH);
        final boolean isPromoHidden = profile.matchesAny(ConditionChecker.PROMO_HIDDEN, getContext());
        advancedFiltersView.setWithAttachmentsVisible(isAuthorized);
        advancedFiltersView.setTransactionContainerVisible(isPromoHidden);
    }

    /**
     * Looks up the filters toggle and the filters panel in rootView2; the toggle's icon is taken
     * from the active toolbar configuration.
     */
    private void findAdvancedSearchViews() {
        advancedSearchButton = (ImageButton) rootView2.findViewById(R.id.advanced_search);
        advancedSearchButton.setImageResource(toolbarManager.getToolbarConfiguration().getAdvancedSearchIcon());
        advancedFiltersView = (AdvancedFiltersView) rootView2.findViewById(R.id.advanced_search_view);
    }

    /**
     * Only runs StatusBarHelper.applyLeelooStyle on the activity.
     */
    private void applyStatusBarStyle() {
        StatusBarHelper.applyLeelooStyle(requireActivity());
    }

    /**
     * Tabs are backed by the SearchType constants, one tab per constant, and page changes come
     * back to this fragment as the OnPageChangeListener.
     */
    private void initSearchTabs() {
        slidingTabs = (SlidingTabLayout) rootView2.findViewById(R.id.tabs);
        tabsLayout = rootView2.findViewById(R.id.tabs_layout);
        searchTypeTabs = new SearchTabAdapter();
        slidingTabs.setCustomTabView(R.layout.tab_item, R.id.text);
        slidingTabs.setTabColorProvider(new SearchTabListener());
        slidingTabs.setTabAdapter(searchTypeTabs);
        slidingTabs.setOnPageChangeListener(this);
    }

    /**
     * Installs the search toolbar as the activity's action bar, so the host must be an
     * AppCompatActivity; the toolbar is then themed through a ToolbarBinder, and the divider and
     * root view are handed to the resulting manager.
     */
    private void initToolbar() {
        toolbarLayout = rootView2.findViewById(R.id.toolbar_layout);
        toolbar = (CustomSearchToolbar) rootView2.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ToolbarConfiguration configuration = new ToolbarThemeProvider3(getContext()).createConfiguration();
        toolbarManager = new ToolbarBinder().bind(getActivity(), configuration, toolbar);
        getToolbar().inflateMenu(configuration.getMenuResId());
        toolbarManager.attachDivider(rootView2.findViewById(R.id.toolbar_divider));
        toolbarManager.attachRoot(rootView2);
    }

    /**
     * The top bar, which shows the selection, slides in when letters are selected.
     */
    private void showEditModeToolbar() {
        final ToolBarAnimator navigationHost = getNavigationHost();
        if (navigationHost != null) {
            navigationHost.showToolbar(true, true);
        }
    }

    /**
     * A host that follows the query (the search screen's title) is told its text.
     */
    private void updateSearch() {
        if (getActivity() instanceof TextListener) {
            ((TextListener) getActivity()).onTextEntered(searchQuery.getSearchText());
        }
    }

    /**
     * New results: the refresh spinner stops and the mass operations bar follows the list.
     */
    private void onDataReady() {
        getSwipeRefresh().setRefreshing(false);
        updateMassOperationsToolbar(getAdapter2().getItemCount() > 0, hasUnreadMessages());
    }

    /**
     * The panel's expanded state is the only source of this value; no separate flag is kept.
     */
    private boolean isAdvancedSearchVisible() {
        return advancedFiltersView.isExpanded();
    }

    /**
     * The mass operations bar and its view analytics are gated on the meta thread toolbar setting
     * in the configuration.
     */
    private boolean isFeatureEnabled() {
        return getConfiguration().isMetaThreadToolbarEnabled();
    }


    @Override
    public String getTitleFor(int fragmentPosition, int selectedItemsCount) {
        return getString(R.string.selected, selectedItemsCount);
    }

    /**
     * A recreated screen goes back at once; on a first launch the toolbar slides up first, and
     * goBack runs when that animation ends.
     */
    private void exitSearchScreen() {
        if (!firstLaunch) {
            getScreenHost().goBack();
        } else {
            if (!exitPending) {
                exitPending = true;
                animateOutAndExit();
            }
        }
    }

    /**
     * Returns 0 for every position, which as an ARGB color is fully transparent.
     */
    private static class SearchTabListener implements SlidingTabLayout.TabColorProvider {
        @Override
        public int getIndicatorColor(int position) {
            return 0;
        }

        @Override
        public int getDividerColor(int position) {
            return 0;
        }
    }

    /**
     * The picker opens with the current range, or null bounds when none is set; the result comes
     * back to handleRequestResult under ADVANCED_SEARCH_DATES_RANGE.
     */
    private void openDatesPicker() {
        startActivityForResult(
                AdvancedFiltersPickersActivity.Companion.createDatesPickerIntent(requireContext(), getBeginDate(), getEndDate()),
                RequestCode.ADVANCED_SEARCH_DATES_RANGE
        );
    }

    /**
     * The result arrives in handleRequestResult and is applied by onFolderPicked.
     */
    private void openFolderPicker() {
        startActivityForResult(
                AdvancedFiltersPickersActivity.Companion.createFolderPickerIntent(requireContext()),
                RequestCode.ADVANCED_SEARCH_FOLDER
        );
    }

    /**
     * A null folder in the result leaves the current folder filter unchanged; the display name is
     * resolved with the activity as context.
     */
    private void onFolderPicked(Intent intent) {
        MailBoxFolder folder = AdvancedFiltersPickersActivity.Companion.getFolderFromIntent(intent);
        if (folder != null) {
            advancedFiltersView.setFolder(new AdvancedFiltersView.FolderData(folder.getId(), folder.getName(getActivity())));
        }
    }

    /**
     * Runs once the toolbar is in place; with an empty field it drops focus first, then offers
     * recent searches if the query counts as empty.
     */
    private void refreshSuggestions() {
        if (isAdded()) {
            final Editable text = getSearchField().getText();
            if (text.length() == 0) {
                getToolbar().clearSearchFocus();
            }
            showRecentDropDown();
        }
    }

    /**
     * Opens with the current category preselected, or null when none is chosen.
     */
    private void openCategoryPicker() {
        startActivityForResult(
                AdvancedFiltersPickersActivity.Companion.createCategoryPickerIntent(requireContext(), getSelectedTransactionCategory()),
                RequestCode.ADVANCED_SEARCH_TRANSACTION_CATEGORY
        );
    }

    /**
     * Only a category with TransactionInfo is applied; its enum name is stored as the id, which
     * getSelectedTransactionCategory turns back into the constant with valueOf.
     */
    private void onCategoryPicked(Intent intent) {
        MailItemTransactionCategory category = AdvancedFiltersPickersActivity.Companion.getCategoryFromIntent(intent);
        if (category != null) {
            MailItemTransactionCategory.TransactionInfo info = category.getTransactionInfo();
            if (info != null) {
                advancedFiltersView.setTransaction(new AdvancedFiltersView.TransactionData(category.name(), requireContext().getString(info.getTitleRes())));
            }
        }
    }

    /**
     * Gaining focus dims the list; losing focus does not undim it.
     */
    private class SearchFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean isFocused) {
            if (isFocused) {
                setScreenDarkened(true);
            }
        }
    }

    /**
     * Tab positions are SearchType ordinals: position 0 is TEXT, 1 FROM, 2 TO and 3 SUBJECT.
     */
    private class SearchTabAdapter extends SlidingTabLayout.TabAdapter {
        @Override
        public int getCount() {
            return SearchType.values().length;
        }

        @Override
        public Object getItem(int position) {
            return SearchType.values()[position];
        }

        @Override
        public void bindTitle(TextView view, int position) {
            view.setText(getActivity().getString(SearchType.values()[position].mTitleResource));
        }

        /**
         * Switching tabs turns the toolbar's edit mode off while letters are selected.
         */
        @Override
        public void selectTab(int position) {
            super.selectTab(position);
            if (isEditState()) {
                getToolbar().setEditMode(false);
            }
        }
    }

    /**
     * Does nothing until onCreateView has found a mass operations bar. Each call builds fresh
     * DisplayOptions from the current edit state and configuration and hands them to the bar
     * together with the meta thread setting.
     */
    private void updateMassOperationsToolbar(boolean hasItems, boolean unreadMessages) {
        if (massOperationsToolbar != null) {
            final DisplayOptions displayOptions = new DisplayOptionsImpl();
            displayOptions.setEditMode(isEditState());
            displayOptions.setConfiguration(getConfiguration(), unreadMessages);
            massOperationsToolbar.onFolderOperation(getNavigationHost(), isFeatureEnabled(), hasItems, hasItems, displayOptions);
        }
    }

    /**
     * Works on both saved state and fragment arguments. The tab is selected first because
     * currentSearchFactory reads it when the text has to be rebuilt from the query.
     */
    private void restoreState(Bundle savedInstanceState) {
        String type = savedInstanceState.getString(EXTRA_SEARCH_TYPE, SearchType.TEXT.toString());
        // values() is in ordinal order and enums compare by ordinal, so the array is sorted and
        // binarySearch returns the ordinal; a saved "FROM" gives 1.
        int idx = Arrays.binarySearch(SearchType.values(), SearchType.valueOf(type));
        searchTypeTabs.selectTab(idx);

        // getSerializable returns null when the key is absent, so arguments without a query leave
        // searchQuery null.
        searchQuery = (MailboxSearch) savedInstanceState.getSerializable(EXTRA_SEARCH_QUERY);
        if (savedInstanceState.getBoolean(EXTRA_ADVANCED_SEARCH_VISIBLE)) {
            advancedFiltersView.show();
        }

        // Seeding the analytics holder means that running the restored query again is not reported
        // as a new search start.
        searchAnalytics.setSearchQuery(searchQuery);
        if (searchQuery != null) {
            // Saved field text wins; without it, the text is read from the query through the
            // selected tab's factory, for example the sender field on the FROM tab.
            String text = savedInstanceState.getString(EXTRA_ACTIONBAR_TEXT_STATE);
            if (text == null) {
                text = currentSearchFactory().extractSearchString(searchQuery);
            }
            getSearchField().setText(text);
            updateAdvancedButtonState();
        }
    }

    /**
     * Any filter change reruns the search and updates the toggle's selected look; the date, folder
     * and category rows open picker activities whose results come back in handleRequestResult.
     */
    private void setupAdvancedFiltersListeners() {
        advancedSearchButton.setOnClickListener(new AdvancedToggleClickListener());
        advancedFiltersView.addProgressListener(this);
        advancedFiltersView.setFiltersListener(new AdvancedFiltersView.FiltersListener() {
            @Override
            public void onDatesClick() {
                openDatesPicker();
            }

            @Override
            public void onFolderClick() {
                openFolderPicker();
            }

            @Override
            public void onFiltersChanged() {
                applySearch();
                updateAdvancedButtonState();
            }

            @Override
            public void onCategoryClick() {
                openCategoryPicker();
            }
        });
    }

    /**
     * itemsSelected and unreadMessages go only to the banner hub; the mass operations bar
     * recomputes its inputs from the adapter. The toolbar's icon and back button are touched only
     * once the toolbar is laid out and in search mode.
     */
    private void updateToolbarState(boolean itemsSelected, boolean unreadMessages) {
        CustomSearchToolbar toolbar = getToolbar();
        getBannerListenerHub().updateSelection(itemsSelected, unreadMessages);

        updateMassOperationsToolbar(getAdapter2().getItemCount() > 0, hasUnreadMessages());

        if (toolbarInitialized && getToolbar().isSearchMode()) {
            toolbar.setEditMode(isEditState());
            // In edit mode the navigation icon becomes the configuration's edit-mode icon and the
            // back button is shown; leaving edit mode restores the normal navigation icon.
            if (isEditState()) {
                int resId = getToolbarManager().getToolbarConfiguration().getEditModeIcon();
                getToolbar().setNavigationIcon(resId);
                getToolbar().getBackButton().setVisibility(View.VISIBLE);
                showEditModeToolbar();
            } else {
                int resId = toolbarManager.getToolbarConfiguration().getNavigationIcon();
                getToolbar().setNavigationIcon(resId);
            }
        }
        if (isEditState()) {
            updateEditUi();
        }
        // Lets a host activity that implements EnabledStateListener follow whether letters are
        // selected.
        if (getActivity() instanceof EnabledStateListener) {
            ((EnabledStateListener) getActivity()).onEnabledChanged(itemsSelected);
        }
    }

    /**
     * Rebuilt on every presenter result. Sections are added in a fixed order: the base adapter
     * with the people suggestions, recent searches, a titled people section starting empty, and a
     * titled search-in-letters section.
     */
    private void setupSuggestionsAdapter() {
        final FragmentActivity activity = getActivity();

        final AdapterItemHolder genericSuggestions = new SearchSuggestionsAdapter(activity, suggestions, getDataManager().getCurrentProfile());
        genericSuggestions.addSection(new AdapterItemHolder.ItemWrapper(new RecentSearchesAdapter(activity, recentSearches)));
        genericSuggestions.addSection(new AdapterItemHolder.ItemWrapper(
                getResources().getString(R.string.search_suggestions_people),
                new PeopleSuggestionsAdapter(activity, new ArrayList<>())));
        genericSuggestions.addSection(new AdapterItemHolder.ItemWrapper(
                getResources().getString(R.string.search_suggestions_in_letters),
                new SearchLettersAdapter(activity)));

        // The holder is set as the field's adapter through the SearchSuggestionsAdapter type it
        // was created with.
        getSearchField().setAdapter((SearchSuggestionsAdapter) genericSuggestions);
        // Refreshes the toolbar for the current edit state once the suggestions are in place.
        updateToolbarState(isEditState(), true);
    }

    /**
     * Wires the field so that focus, a tap and every edit dim the list, and so that a suggestion
     * tap or the keyboard's search action runs a search.
     */
    private void setupSearchField() {
        getSearchField().setSelectAllOnFocus(false);
        getSearchField().setOnFocusChangeListener(new SearchFocusListener());
        getSearchField().setOnItemClickListener(new SuggestionClickListener());
        getSearchField().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setScreenDarkened(true);
            }
        });
        addSearchTextWatcher();
        getSearchField().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Accepts the IME search action, or any key event with ACTION_DOWN such as a
                // hardware Enter; the event is null for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    applySearch();
                    updateMassOperationsToolbar(getAdapter2().getItemCount() > 0, hasUnreadMessages());
                    // With the filters panel open, the start is reported later, when
                    // AdvancedToggleClickListener closes the panel.
                    if (!isAdvancedSearchVisible()) {
                        searchAnalytics.trackSearchStart(getContext(), searchQuery);
                    }
                    getSearchField().dismissDropDown();
                    hideSoftInput();
                    // Returning true consumes the action, so the editor does no further handling
                    // of it.
                    return true;
                }
                return false;
            }
        });
    }

    private void addSearchTextWatcher() {
        getSearchField().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit dims the list and strips CharacterStyle spans, for example formatting
                // carried in by a paste, so the field keeps plain text.
                setScreenDarkened(true);
                removeSpans(editable);
            }
        });
    }

    /**
     * The panel's expanded state set here is what isAdvancedSearchVisible reads back.
     */
    private void setAdvancedVisible(final boolean visible) {
        if (visible) {
            advancedFiltersView.expand();
        } else {
            advancedFiltersView.collapse();
        }
    }

    /**
     * Moves the toolbar by its own measured height relative to where it is, over 400 ms: visible
     * adds the height, hidden subtracts it. endAction runs when the animation ends. The height
     * must already be measured, which is why the callers run after layout.
     */
    private void animateToolbarTranslation(Boolean visible, final Runnable endAction) {
        int toolbarHeight = toolbarLayout.getHeight();

        // For a 168 px toolbar that onResume placed at -168, showing moves it to 0; hiding from 0
        // moves it to -168.
        toolbarLayout.animate()
                .translationYBy(visible ? toolbarHeight : -toolbarHeight)
                .setDuration(400)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        endAction.run();
                    }
                })
                .start();
    }

    /**
     * Null dates from an unset range are passed through to the builder.
     */
    private void applyDates(MailboxSearch.Builder query) {
        query.setBeginDate(getBeginDate());
        query.setEndDate(getEndDate());
    }

    /**
     * Recent searches appear only while the toolbar is in search mode, the query is missing, empty
     * or the match-all "*", and the field's drop-down anchor view is found in the activity. The
     * view analytics fire only when the drop-down is actually opened.
     */
    private void showRecentDropDown() {
        if (getToolbar().isSearchMode()) {
            // "*" counts as empty because TextSearchFactory turns empty text into "*".
            if (searchQuery == null
                    || searchQuery.getSearchText().equals("*")
                    || searchQuery.getSearchText().length() == 0)
            {
                Activity activity = getActivity();
                if (isAdded()
                        && activity != null
                        && activity.findViewById(getSearchField().getDropDownAnchor()) != null) {
                    if (recentSearches != null && !recentSearches.isEmpty()) {
                        getSearchField().showDropDown();
                        MailAppDependencies.analytics(getContext()).searchRecentView();
                    }
                }
            }
        }
    }

    /**
     * The folder is looked up by id through the data manager, with access errors routed to the
     * fragment's access error listener; with no selected folder it is null, which clears the
     * folder filter.
     */
    private void applyFolder(MailboxSearch.Builder query) {
        final AdvancedFiltersView.FolderData folderData = advancedFiltersView.getFolder();
        final MailBoxFolder folder = folderData != null ? getDataManager().findFolder(new AccessCallBackHolder(getAccessErrorListener(), null), folderData.getId()) : null;
        query.setFolder(folder);
    }

    private void applyTransactionCategory(MailboxSearch.Builder query) {
        query.setTransactionCategory(getSelectedTransactionCategory());
    }

    /**
     * While the filters panel is open, the keyboard, focus and dimming are left as they are, so
     * the user can keep adjusting filters.
     */
    private void performSearch() {
        if (!advancedFiltersView.isExpanded()) {
            getSearchField().clearFocus();
            // Puts the cursor at the end of the text.
            getSearchField().setSelection(getSearchField().getText().length());
            hideSoftInput();
            setScreenDarkened(false);
        }
        // searchQuery is assigned before resetFolderController, since createFolder passes this
        // field to both FolderController and SearchSource.
        searchQuery = buildSearchQuery();
        checkSecretPhrase(searchQuery.getSearchText());
        resetFolderController();
        // Saving the recent search goes through the event dispatcher; RecentSearchSaveEvent skips
        // blank queries.
        getEventDispatcher().dispatch(new RecentSearchSaveEvent(this, searchQuery));
        MailAppDependencies.analytics(getContext()).searchEvent("Results", getCurrentType());
    }

    /**
     * Passes the query text to SessionCallbacks.isAllowed and, on a match, calls its stop method.
     */
    private void checkSecretPhrase(String searchText) {
        LOG.i("Checking for secret phrases match...");
        final SessionCallbacks sessionCallbacks = Locator.from(getContext()).locate(SessionCallbacks.class);
        if (sessionCallbacks.isAllowed(searchText)) {
            LOG.i("Secret phrase match!");
            sessionCallbacks.stop();
        }
    }

    /**
     * Shared entry for every way a search is triggered. Edit mode ends first, so the new results
     * start without a selection. With input, the query runs and the search and refresh syncs
     * start. Without input, the query is reset to empty text, built without the factory so that it
     * stays "" rather than "*". The host is told the text in both cases.
     */
    private void applySearch() {
        if (isEditState()) {
            updateToolbarState(false, true);
            exitEditMode();
        }
        // Text "  " with no filters has no input and resets; an empty field with the unread filter
        // counts as input.
        if (hasSearchInput()) {
            performSearch();
            final MailboxSyncController syncController = MailboxSyncController.from(getContext().getApplicationContext());
            syncController.getSearchSync().start();
            syncController.getRefreshSync().start();
        } else {
            searchQuery = new MailboxSearch.Builder().setSearchText("").build();
            resetFolderController();
        }
        updateSearch();
    }

    /**
     * Removes every CharacterStyle span over the whole text.
     */
    private void removeSpans(Spannable text) {
        CharacterStyle[] spans = text.getSpans(0, text.length(), CharacterStyle.class);
        for (CharacterStyle span : spans) {
            text.removeSpan(span);
        }
    }

    /**
     * Opening the panel dims the list; closing it undims the list and reports the query as a
     * search start, unless it equals the last one reported.
     */
    private class AdvancedToggleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            final boolean visible = !isAdvancedSearchVisible();
            setAdvancedVisible(visible);
            if (visible) {
                MailAppDependencies.analytics(getContext()).searchActionToggleAdvancedSearch();
                setScreenDarkened(true);
            } else {
                setScreenDarkened(false);
                searchAnalytics.trackSearchStart(getContext(), searchQuery);
            }
        }
    }

    /**
     * The toggle shows as selected while any advanced filter is set.
     */
    private void updateAdvancedButtonState() {
        advancedSearchButton.setSelected(hasAdvancedFilters());
    }

    /**
     * The tab is chosen before applySearch, so buildSearchQuery uses the right field.
     * AutoCompleteTextView has already put the chosen item's text into the field when this runs.
     * A suggested person (FolderSuggestion) switches to FROM, a recent search restores its own tab,
     * and a suggested place (FolderItem) narrows the search to its folder.
     */
    private class SuggestionClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getItemAtPosition(position) instanceof FolderSuggestion) {
                final int index = Arrays.binarySearch(SearchType.values(), SearchType.FROM);
                searchTypeTabs.selectTab(index);
            } else if (parent.getItemAtPosition(position) instanceof RecentMailboxSearch) {
                final RecentMailboxSearch search = (RecentMailboxSearch) parent.getItemAtPosition(position);
                final int index = Arrays.binarySearch(SearchType.values(), search.getSearchType());
                searchTypeTabs.selectTab(index);
                MailAppDependencies.analytics(getContext()).searchRecentAction();
            } else if (parent.getItemAtPosition(position) instanceof FolderItem) {
                final FolderItem place = (FolderItem) parent.getItemAtPosition(position);
                advancedFiltersView.setFolder(new AdvancedFiltersView.FolderData(place.getId(), place.getName()));
            }
            applySearch();
            searchAnalytics.trackSearchStart(getContext(), searchQuery);
            updateMassOperationsToolbar(getAdapter2().getItemCount() > 0, hasUnreadMessages());
            hideSoftInput();

            // Tap analytics carry the tab chosen above.
            MailAppDependencies.analytics(getContext()).searchEvent("Suggest_tap", getCurrentType());
        }
    }

    /**
     * The screen host may be gone when the animation ends, so goBack is called only if it still
     * exists.
     */
    private void animateOutAndExit() {
        final Runnable runnable = () -> {
            if (getScreenHost() != null) {
                getScreenHost().goBack();
            }
        };
        Boolean visible = Boolean.FALSE;
        animateToolbarTranslation(visible, runnable);
    }

    /**
     * Text comes from the field with soft hyphen characters removed and is placed by the selected
     * tab's factory; filters that are set are added on top, and unset flags leave the builder's
     * defaults. With the FROM tab, text "ann" and unread on, the builder has from "ann" and unread
     * true.
     */
    private MailboxSearch buildSearchQuery() {
        final MailboxSearch.Builder builder = currentSearchFactory()
                .createSearchBuilder(getSearchField().getText()
                        .toString()
                        .replace("\u00AD", ""));

        final AdvancedFiltersView.FiltersConfig filtersConfig = advancedFiltersView.getFiltersConfig();

        if (filtersConfig.isUnread()) {
            builder.setUnread(true);
        }

        if (filtersConfig.isFlagged()) {
            builder.setFlagged(true);
        }

        if (filtersConfig.hasAttachments()) {
            builder.setWithAttachments();
        }

        applyDates(builder);
        applyFolder(builder);
        applyTransactionCategory(builder);

        return builder.build();
    }

    /**
     * Delegates to the panel's filter config; used both for the toggle's look and for
     * hasSearchInput.
     */
    private boolean hasAdvancedFilters() {
        return advancedFiltersView.getFiltersConfig().hasAnyFilter();
    }

    /**
     * Whitespace-only text counts as no text, but an advanced filter alone is enough to search.
     */
    private boolean hasSearchInput() {
        return !TextUtils.isEmpty(getSearchField().getText().toString().trim())
                || hasAdvancedFilters();
    }

    /**
     * Slides the toolbar into place and then offers suggestions; onResume has already moved it up
     * by its height.
     */
    private void animateInToolbar() {
        final Runnable refreshSuggestions = () -> {
            refreshSuggestions();
        };
        Boolean visible = Boolean.TRUE;
        animateToolbarTranslation(visible, refreshSuggestions);
    }

    /**
     * Handles the mass operations bar's buttons; the spam, move and delete handlers are empty
     * here.
     */
    private class MassOperationsToolbarListener implements MassOperationsToolBar.Listener {

        /**
         * Marks all unread results through MarkAllReadMailsEvent and reports the unread count,
         * grouped into a bucket by RoundedNumberEvaluator.
         */
        @Override
        public void onMarkReadClick() {
            getEventDispatcher().dispatch(new MarkAllReadMailsEvent(SearchMailsFragment.this));
            final String evaluate = new RoundedNumberEvaluator().evaluate(getUnreadMessagesCount());
            MailAppDependencies.analytics(getContext()).metaThreadToolbarActionWithCountBucket("markread", hasUnreadMessages(), getScreen(), evaluate);
        }

        /**
         * Works as a toggle: with a selection it clears it, otherwise it selects every item. The
         * reported bucket is based on the number of items in the list.
         */
        @Override
        public void onSelectAllClick() {
            if (getAdapter2().isSelectionMode()) {
                getAdapter2().deselectAll();
            } else {
                getAdapter2().selectAll();
            }
            final String evaluate = new RoundedNumberEvaluator().evaluate(getAvailableMessagesCount());
            MailAppDependencies.analytics(getContext()).metaThreadToolbarActionWithCountBucket("selectall", hasUnreadMessages(), getScreen(), evaluate);
        }

        @Override
        public void onCancelClick() {
            exitEditMode();
        }

        @Override
        public void onEditClick() {
            enterMetaThreadEdit();
        }

        @Override
        public void onAdditionClick() {
            MailAppDependencies.analytics(getContext()).metaThreadToolbarAction("addition", hasUnreadMessages(), getScreen());
        }

        @Override
        public void onSpamClick() {
        }

        @Override
        public void onMoveClick() {
        }

        @Override
        public void onDeleteClick() {
        }

        /**
         * An absent adapter counts as 0 items.
         */
        @Keep
        private Integer getAvailableMessagesCount() {
            final BaseMailMessagesAdapter messageAdapter = getAdapter2();
            return messageAdapter != null ? messageAdapter.getItemCount() : 0;
        }

        @Keep
        private Integer getUnreadMessagesCount() {
            return getUnreadMailIds().size();
        }

    }

    /**
     * Saves a query to recent searches through the data manager when the event is accessed; it
     * holds the query it was created with, not the fragment's later value.
     */
    private static class RecentSearchSaveEvent extends FragmentAccessEvent<SearchMailsFragment, AccessCallHandler> {

        private static final long serialVersionUID = 8567114048103905039L;

        private final MailboxSearch mSearchQuery;

        protected RecentSearchSaveEvent(SearchMailsFragment searchMailsFragment, MailboxSearch searchQuery) {
            super(searchMailsFragment);
            mSearchQuery = searchQuery;
        }

        @Override
        protected AccessCallHandler getCallHandler(SearchMailsFragment owner) {
            return new AccessCallHandler();
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // Blank text is not saved, while the "*" of an empty all-text search is not blank and
            // is saved. onEventComplete runs in both cases.
            if (mSearchQuery != null && mSearchQuery.getSearchText().trim().length() > 0) {
                final CommonDataManager dataManager = getDataManagerOrThrow();
                dataManager.saveRecentSearch(new RecentMailboxSearch(mSearchQuery));
            }
            onEventComplete();
        }
    }

    /**
     * Subject tab: the field text becomes the query's subject and is read back from it on restore.
     */
    private static class SubjectSearchFactory implements SearchFactory2 {

        private static final long serialVersionUID = -5638936975453179197L;

        @Override
        public MailboxSearch.Builder createSearchBuilder(String arg) {
            return new MailboxSearch.Builder().setSubject(arg);
        }

        @Override
        public String extractSearchString(MailboxSearch query) {
            return query.getSubject();
        }

    }

    /**
     * To tab: the field text becomes the query's recipient and is read back from it on restore.
     */
    private static class ToSearchFactory implements SearchFactory2 {

        private static final long serialVersionUID = 6970898983716567991L;

        @Override
        public MailboxSearch.Builder createSearchBuilder(String arg) {
            return new MailboxSearch.Builder().setTo(arg);
        }

        @Override
        public String extractSearchString(MailboxSearch query) {
            return query.getTo();
        }

    }

    /**
     * From tab: the field text becomes the query's sender; a tap on a person suggestion switches
     * to this tab.
     */
    private static class FromSearchFactory implements SearchFactory2 {

        private static final long serialVersionUID = -7432622272591322983L;

        @Override
        public MailboxSearch.Builder createSearchBuilder(String arg) {
            return new MailboxSearch.Builder().setFrom(arg);
        }

        @Override
        public String extractSearchString(MailboxSearch query) {
            return query.getFrom();
        }

    }

    private static class TextSearchFactory implements SearchFactory2 {
        private static final long serialVersionUID = 7011358025784305024L;

        @Override
        public MailboxSearch.Builder createSearchBuilder(String arg) {
            // All tab: empty text becomes "*", which showRecentDropDown treats like an empty
            // query; "" gives "*", while "bill" stays "bill".
            return new MailboxSearch.Builder().setSearchText(TextUtils.isEmpty(arg) ? "*" : arg);
        }

        @Override
        public String extractSearchString(MailboxSearch query) {
            return query.getSearchText();
        }

    }

    /**
     * Read from the repository again on each call.
     */
    private Configuration getConfiguration() {
        return ConfigurationRepository.from(getContext()).getConfiguration();
    }

    /**
     * Animates DarkenProperty on the list from 1 to 0.4 over the platform's short animation time;
     * start runs 1 to 0.4 to dim, and reverse runs 0.4 back to 1. It is bound to the RecyclerView
     * present at first use.
     */
    private ObjectAnimator getDarkenAnimator() {
        if (darkenAnimator == null) {
            darkenAnimator = ObjectAnimator.ofFloat(getRecyclerView(), new DarkenProperty(), 1, 0.4f);
            int shortTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            darkenAnimator.setDuration(shortTime);
        }
        return darkenAnimator;
    }

    /**
     * Unchecked cast of the folder controller's adapter to the mail message adapter type that
     * onRefreshed fills.
     */
    private BaseMailMessagesAdapter<MailItem2<?>, ?> getMessagesAdapter() {
        return (BaseMailMessagesAdapter<MailItem2<?>, ?>) getFolderController().getAdapter();
    }

    /**
     * Linear scan for the tab position of a type; a null type matches nothing and throws.
     */
    private int indexOfSearchType(SearchType type) {
        SearchType[] values = SearchType.values();
        for (int i = 0; i < values.length; i++) {
            if (type == values[i]) {
                return i;
            }
        }
        throw new IllegalArgumentException("No such search type");
    }

    /**
     * Only RESULT_OK results of the three picker codes are handled here; all others, including
     * cancelled pickers, go to the parent. handleUndoIntent runs for every result, and data can be
     * null when a picker is cancelled.
     */
    @Override
    public void handleRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode.equals(RequestCode.ADVANCED_SEARCH_FOLDER)) {
                onFolderPicked(data);
            } else if (requestCode.equals(RequestCode.ADVANCED_SEARCH_TRANSACTION_CATEGORY)) {
                onCategoryPicked(data);
            } else if (requestCode.equals(RequestCode.ADVANCED_SEARCH_DATES_RANGE)) {
                onDatesPicked(data);
            } else {
                super.handleRequestResult(requestCode, resultCode, data);
            }
        } else {
            super.handleRequestResult(requestCode, resultCode, data);
        }
        handleUndoIntent(data);
    }

    /**
     * Back is always consumed. In order: an open filters panel closes; in edit mode the toolbar
     * and the selection leave edit mode; otherwise the screen exits.
     */
    @Override
    public boolean onBackPressed() {
        if (isAdvancedSearchVisible()) {
            setAdvancedVisible(false);
            return true;
        }
        final int currentOrientation = ((BaseMailActivity) getActivity()).getOrientation();
        final int prevOrientation = getActivity().getIntent().getIntExtra("extra_prev_orientation", 0);
        // If the orientation has changed since the screen was opened, the animated exit is skipped
        // by clearing firstLaunch; a prev orientation of 0 means the extra was not supplied.
        if (currentOrientation != prevOrientation && prevOrientation != 0) {
            firstLaunch = false;
        }
        final CustomSearchToolbar toolbar = getToolbar();
        if (isEditState()) {
            toolbar.setEditMode(false);
            exitEditMode();
            return true;
        }
        exitSearchScreen();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The presenter is created here but started from onCreateView; its results come back
        // through onItemSelected.
        searchPresenter = new SearchSuggestionsPresenter(this, InteractorObtainerProvider.from(this), getPresenterAccessor(getActivity()), getDataManager());
        firstLaunch = savedInstanceState == null;
        // A first launch turns off the activity's pending transition, so the toolbar slide in
        // onResume is the only entry animation.
        if (firstLaunch) {
            requireActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * In search mode the parent's menu is used; otherwise the menu comes from the toolbar
     * configuration.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getToolbar().isSearchMode()) {
            super.onCreateOptionsMenu(menu, inflater);
        } else {
            inflater.inflate(toolbarManager.getToolbarConfiguration().getMenuRes(), menu);
        }
    }

    /**
     * The order here matters. initToolbar creates toolbarManager, which findAdvancedSearchViews
     * reads for the button icon. initSearchTabs must run before restoreState, which selects a tab.
     * restoreState runs before setupSearchField adds the text watcher, so restoring the text here
     * does not darken the screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView2 = super.onCreateView(inflater, container, savedInstanceState);
        setupProgressOffset(rootGroup);
        initToolbar();
        applyStatusBarStyle();
        findAdvancedSearchViews();
        updateAdvancedFiltersState();
        initSearchTabs();
        toolbarManager.applyTheme();

        // Snackbars are hosted in the coordinator layout, and the id of the search mass operations
        // toolbar is handed to the presenter as well.
        snackbarHost = new SnackbarPresenter((ViewGroup) rootView2.findViewById(R.id.coordinator_layout), inflater, getContext(), R.id.search_mass_operations_toolbar);

        // Saved state wins; on a first creation the fragment arguments serve as the initial state,
        // for example a preset query or tab.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        if (state != null) {
            restoreState(state);
        }

        setupAdvancedFiltersListeners();

        setupSearchField();
        initPresenter();
        updateCounter();
        // The mass operations bar is found through an id from HiddenViewsIdProvider; when that
        // view is not a BottomBarOperationsHost the field stays null and
        // updateMassOperationsToolbar does nothing.
        if (rootView2 != null) {
            final int id = new HiddenViewsIdProvider().provideId(this, null, null);
            final MassOperationsCallbacks callbacks = findMassOperationsCallbacks(rootView2, id);
            massOperationsToolbar = callbacks;
            if (callbacks != null) {
                callbacks.onFilterSelected(null);
                callbacks.onToolbarAction(new MassOperationsToolbarListener());
            }
        }
        return rootView2;
    }

    /**
     * An id of View.NO_ID means there is no such view. Only a view that is a BottomBarOperationsHost is
     * returned, otherwise null.
     */
    public MassOperationsCallbacks findMassOperationsCallbacks(View view, int id) {
        final View include = id != View.NO_ID ? view.findViewById(id) : null;
        return include instanceof BottomBarOperationsHost ? (BottomBarOperationsHost) include : null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home in edit mode is handled by the parent, and if that ended the selection the normal
        // navigation icon comes back; outside edit mode, home reruns the search.
        if (item.getItemId() == android.R.id.home) {
            if (isEditState()) {
                super.onOptionsItemSelected(item);
                if (!getAdapter2().isSelectionMode()) {
                    int resId = toolbarManager.getToolbarConfiguration().getNavigationIcon();
                    getToolbar().setNavigationIcon(resId);
                }
            } else {
                applySearch();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Toolbar view analytics are sent only when the meta thread toolbar is enabled.
        if (isFeatureEnabled()) {
            MailAppDependencies
                    .analytics(getContext()).metaThreadToolbarView(hasUnreadMessages(), getScreen());
        }
        final CustomSearchToolbar searchToolbar = getToolbar();
        // The setup waits for a layout pass so that the toolbar's height is known for the slide;
        // the toolbarInitialized flag makes it run once per fragment instance.
        searchToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!toolbarInitialized) {
                    toolbarInitialized = true;

                    searchToolbar.setTitle("");
                    searchToolbar.setNavigationClickListener(toolbarNavigationClickListener);
                    searchToolbar.showSearchField();
                    searchToolbar.setEditMode(isEditState());

                    if (firstLaunch) {
                        // Placing the toolbar one height above its spot and then animating by plus
                        // one height ends it at 0.
                        toolbarLayout.setTranslationY(-toolbarLayout.getHeight());
                        animateInToolbar();
                    } else {
                        refreshSuggestions();
                    }
                    searchToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The tab is saved by name and restored with valueOf, and the raw field text is saved
        // apart from the query, so text typed but not yet submitted survives.
        outState.putSerializable(EXTRA_SEARCH_QUERY, searchQuery);
        outState.putString(EXTRA_SEARCH_TYPE, SearchType.values()[searchTypeTabs.getSelectedTab()].toString());
        outState.putString(EXTRA_ACTIONBAR_TEXT_STATE, getSearchField().getText().toString());
        outState.putBoolean(EXTRA_ADVANCED_SEARCH_VISIBLE, isAdvancedSearchVisible());
        outState.putBoolean(EXTRA_SCREEN_IS_DARKEN, screenDarkened);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        MailAppDependencies.analytics(getContext()).searchView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On recreation the state is restored a second time here, after setupSearchField has added
        // the text watcher, so setting the text dims the list; the saved dim flag applied below
        // then decides the final state.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        // Pull to refresh starts off; DarkenHideListener turns it on when the list is undimmed.
        getSwipeRefresh().setEnabled(false);
        // Runs the initial search for the restored or preset input, or resets to an empty query.
        applySearch();
        if (savedInstanceState != null) {
            setScreenDarkened(savedInstanceState.getBoolean(EXTRA_SCREEN_IS_DARKEN));
        } else {
            // On a fresh start the list is dimmed when there is no query text, as for a newly
            // opened empty search; a preset query shows its results undimmed.
            setScreenDarkened(searchQuery == null || TextUtils.isEmpty(searchQuery.getSearchText()));
        }
    }

    public void onDatesPicked(Intent data) {
        // Both dates come from the picker result and are stored as the panel's range through
        // MailboxSearch.copyDate.
        final Date beginDate = AdvancedFiltersPickersActivity.Companion.getBeginDateFromIntent(data);
        final Date endDate = AdvancedFiltersPickersActivity.Companion.getEndDateFromIntent(data);
        advancedFiltersView.setDatesRange(new AdvancedFiltersView.DatesRange(
                MailboxSearch.copyDate(beginDate),
                MailboxSearch.copyDate(endDate)
        ));
    }

    @Override
    protected ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    @Override
    protected int getToolbarOffset() {
        // Content is offset by the height of the tabs bar on top of the parent's offset.
        return super.getToolbarOffset() + tabsLayout.getHeight();
    }

    @Override
    public void onQuickActionShown(QuickActionsAdapter.ActionViewHolder holder) {
        super.onQuickActionShown(holder);
        MailAppDependencies.analytics(getContext()).searchResultsListQuickAction("Show", isSettingsEnabled());
    }

    /**
     * Marks the unread results as read: it collects the fragment's unread ids, applies
     * UNREAD_UNSET to them through the folder controller, then clears the selection.
     * getOwnerOrThrow fails the access when the fragment is gone.
     */
    public static class MarkAllReadMailsEvent extends FragmentAccessEvent<SearchMailsFragment, MarkCallHandler> {
        private static final long serialVersionUID = 3621853976601562399L;

        protected MarkAllReadMailsEvent(SearchMailsFragment searchMailsFragment) {
            super(searchMailsFragment);
        }

        @Override
        protected MarkCallHandler getCallHandler(SearchMailsFragment owner) {
            return new DefaultMarkCallHandler();
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            final SearchMailsFragment owner = getOwnerOrThrow();
            final List<String> ids = owner.getUnreadMailIds();
            // The id list is turned into an array of exactly its size for withIds.
            owner.getFolderController().createMarkRequest().withIds(ids.toArray(new String[ids.size()])).edit(getDataManagerOrThrow()).apply(MarkOperation.UNREAD_UNSET);
            owner.getAdapter2().deselectAll();
        }

    }

    /**
     * Built for each click from the query at that moment; the base class derives the tab and
     * filter values from it.
     */
    private static class ResultClickAnalytics extends SearchAnalyticBase {
        private final MailboxSearch searchQuery;

        public ResultClickAnalytics(MailboxSearch searchQuery) {
            this.searchQuery = searchQuery;
        }

        @Override
        protected MailboxSearch getSearchQuery() {
            return searchQuery;
        }

        public void trackResultClick(Context context) {
            MailAppDependencies.analytics(context).searchResultListClickAction(getTab(), getUnread(), getAttach(), getDate(), getFolder(), getCategory());
        }
    }

    private static class SearchAnalyticsHolder extends SearchAnalyticBase {
        private MailboxSearch searchQuery;

        @Override
        protected MailboxSearch getSearchQuery() {
            return searchQuery;
        }

        public void setSearchQuery(MailboxSearch searchQuery) {
            this.searchQuery = searchQuery;
        }

        public void trackSearchStart(Context context, MailboxSearch searchQuery) {
            // A query equal to the last tracked one is not reported again; closing the panel twice
            // with unchanged input reports the query once.
            if (!searchQuery.equals(this.searchQuery)) {
                this.searchQuery = searchQuery;
                MailAppDependencies.analytics(context).searchUserStartSearchAction(getTab(), getUnread(), getAttach(), getDate(), getFolder(), getCategory());
            }
        }
    }

    /**
     * Maps field text to a query builder for one search type and reads the text back from a query.
     */
    interface SearchFactory2 extends Serializable {
        MailboxSearch.Builder createSearchBuilder(String arg);

        String extractSearchString(MailboxSearch query);
    }

    /**
     * Bundle keys shared by onSaveInstanceState and restoreState; arguments passed to the fragment
     * use the same keys.
     */
    private static final String EXTRA_SEARCH_QUERY = "extra_search_query";
    private static final String EXTRA_SEARCH_TYPE = "extra_search_type";
    private static final String EXTRA_ACTIONBAR_TEXT_STATE = "extra_action_bar_text";
    private static final String EXTRA_ADVANCED_SEARCH_VISIBLE = "extra_advanced_search_visible";
    private static final String EXTRA_SCREEN_IS_DARKEN = "extra_screen_darken";

    /**
     * Only MailItem entries count, and other list entries are skipped; the loop stops at the first
     * unread one.
     */
    public boolean hasUnreadMessages() {
        for (MailItem2<?> item : getAdapter2().getMailItems()) {
            if (item instanceof MailItem && ((MailItem) item).isUnread()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Declaration order is the tab order, and every tab index is turned into a type through
     * values().
     */
    public static enum SearchType {
        TEXT(new TextSearchFactory(), R.string.tab_all),
        FROM(new FromSearchFactory(), R.string.tab_from),
        TO(new ToSearchFactory(), R.string.tab_to),
        SUBJECT(new SubjectSearchFactory(), R.string.tab_subject);

        private final SearchFactory2 mSearchFactory;
        private final int mTitleResource;

        private SearchType(SearchFactory2 searchFactory, int titleResource) {
            mSearchFactory = searchFactory;
            mTitleResource = titleResource;
        }
    }

    @Override
    protected void showFolderInfo(MailBoxFolder folder) {
        // The title is always the search-letters string, whatever folder is passed.
        applyActionBar(getString(R.string.mapp_search_letters));
    }

    /**
     * Factory of the selected tab; restoreState and buildSearchQuery rely on the tabs being set up
     * first.
     */
    private SearchFactory2 currentSearchFactory() {
        return SearchType.values()[searchTypeTabs.getSelectedTab()].mSearchFactory;
    }

    /**
     * Centers the drawable in the button, then rotates it about the button's center by 180 degrees
     * times progress, while the scrollable filter content fades with the same value. Progress 0.5
     * gives 90 degrees at half opacity; 1 turns the icon upside down.
     */
    @Override
    public void onProgressChanged(float progress) {
        final Matrix matrix = new Matrix();
        final Drawable drawable = advancedSearchButton.getDrawable();
        final int w = drawable.getMinimumWidth();
        final int h = drawable.getMinimumHeight();
        // Integer division centers the icon: a 48-wide button with a 24-wide icon gives an offset
        // of 12.
        matrix.setTranslate((advancedSearchButton.getWidth() - w) / 2, (advancedSearchButton.getHeight() - h) / 2);
        matrix.postRotate(180 * progress, Math.round(advancedSearchButton.getWidth() / (float) 2), Math.round(advancedSearchButton.getHeight() / (float) 2));
        advancedSearchButton.setImageMatrix(matrix);
        rootView2.findViewById(R.id.advanced_search_scrollable_child).setAlpha(progress);
    }

    /**
     * The search field lives inside the custom toolbar, so it exists only after initToolbar.
     */
    AutoCompleteTextView getSearchField() {
        return getToolbar().getSearchInput();
    }

    CustomSearchToolbar getToolbar() {
        return toolbar;
    }

    private Date getBeginDate() {
        // Null when no range is set.
        AdvancedFiltersView.DatesRange range = advancedFiltersView.getDatesRange();
        return range != null
                ? range.getBeginDate()
                : null;
    }

    private Date getEndDate() {
        AdvancedFiltersView.DatesRange range = advancedFiltersView.getDatesRange();
        return range != null
                ? range.getEndDate()
                : null;
    }

    private MailItemTransactionCategory getSelectedTransactionCategory() {
        // The stored id is the enum name, so valueOf returns the same constant; null when no
        // category is chosen.
        AdvancedFiltersView.TransactionData category = advancedFiltersView.getTransaction();
        return category != null
                ? MailItemTransactionCategory.valueOf(category.getId())
                : null;
    }

    @Override
    public boolean isSyncEnabled() {
        // Sync on this screen follows the data manager's search setting.
        return getDataManager().isSearchEnabled();
    }

    private ToolBarAnimator getNavigationHost() {
        // The host activity is cast to TopBarHost; null when the fragment is detached.
        if (getActivity() != null) {
            return ((TopBarHost) getActivity()).getTitleBar();
        } else {
            return null;
        }
    }

    void initPresenter() {
        searchPresenter.run();
    }

    @Override
    public void onFailed(ListState newState) {
        // A failed load still refreshes the mass operations bar from what the adapter holds.
        updateMassOperationsToolbar(getAdapter2().getItemCount() > 0, hasUnreadMessages());
    }

    @Override
    public void onItemSelected(SearchSuggestionResult item) {
        // Stores the presenter's people and recent suggestions and rebuilds the suggestions
        // adapter, but only while attached to an activity.
        suggestions = item.getPeopleSuggestions();
        recentSearches = item.getRecentSuggestions();
        if (getActivity() != null) {
            setupSuggestionsAdapter();
        }
    }

    /**
     * Removes itself after one run, whether ended or cancelled, so the listeners added on each dim
     * change do not pile up on the shared animator.
     */
    private static class DarkenAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationCancel(Animator animation) {
            animation.removeListener(this);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animation.removeListener(this);
        }
    }

    /**
     * At the end of an undim it clears the dim background, drops the touch blocker and turns pull
     * to refresh back on; the tag is turned off as soon as the reverse starts.
     */
    private class DarkenHideListener extends DarkenAnimatorListener {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            getRecyclerView().setBackgroundColor(Color.TRANSPARENT);
            getRecyclerView().removeOnItemTouchListener(getDarkenTouchListener());
            getSwipeRefresh().setEnabled(true);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            getRecyclerView().setTag(R.id.tag_darken_screen_enabled, Boolean.FALSE);
        }
    }

    /**
     * At the start of a dim it paints the list background, blocks touches on the list, tags the
     * list as dimmed and turns pull to refresh off; it does nothing when detached from a context.
     */
    private class DarkenShowListener extends DarkenAnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            Context context = getContext();
            if (context == null) {
                return;
            }
            getRecyclerView().setBackgroundColor(ContextCompat.getColor(context, R.color.bg));
            getRecyclerView().addOnItemTouchListener(getDarkenTouchListener());
            getRecyclerView().setTag(R.id.tag_darken_screen_enabled, Boolean.TRUE);
            getSwipeRefresh().setEnabled(false);
        }
    }

    /**
     * Starting the animator dims and reversing it undims; each change adds a listener that removes
     * itself when done. A repeated call with the current value does nothing.
     */
    public void setScreenDarkened(boolean condition) {
        if (screenDarkened != condition) {
            screenDarkened = condition;
            final ObjectAnimator darkenAnimator = getDarkenAnimator();
            if (condition) {
                LOG.d("Darken enabled");
                darkenAnimator.addListener(new DarkenShowListener());
                darkenAnimator.start();
            } else {
                LOG.d("Darken disabled");
                darkenAnimator.addListener(new DarkenHideListener());
                darkenAnimator.reverse();
            }
        }
    }

    private RecyclerView.OnItemTouchListener getDarkenTouchListener() {
        if (darkenTouchListener == null) {
            darkenTouchListener = new DarkenTouchListener();
        }
        return darkenTouchListener;
    }

    /**
     * HIDE_NOT_ALWAYS keeps the keyboard open if the user opened it explicitly.
     */
    private void hideSoftInput() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getSearchField().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void enterEditModeWith(EnablingEditModeReason reason, boolean deselectAll) {
        // Reasons are logged only when given; the toolbar then switches into edit mode.
        if (reason != null) {
            logEnablingEditMode2(reason);
        }
        updateToolbarState(true, deselectAll);
    }

    @Override
    protected void exitEditModeWith(DisablingEditModeReason reason, boolean deselectAll) {
        // Leaving edit mode also refreshes the edit UI after the toolbar state, because
        // updateToolbarState does that only while in edit mode.
        if (reason != null) {
            logDisablingEditMode2(reason);
        }
        updateToolbarState(false, deselectAll);
        updateEditUi();
    }

    /**
     * While the list is dimmed, the first touch on it is consumed: it undims, collapses the
     * filters, hides the keyboard and removes this listener, so the touch does not reach the
     * letters underneath.
     */
    private class DarkenTouchListener extends RecyclerView.SimpleOnItemTouchListener {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            setScreenDarkened(false);
            setAdvancedVisible(false);
            hideSoftInput();
            getRecyclerView().removeOnItemTouchListener(this);
            return true;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.search_fragment;
    }

    @Override
    protected BaseFolderController<?, ?, ?> createFolder() {
        // Builds the controller for the current searchQuery, with this fragment serving as several
        // of its listeners. Whichever adapter type it creates gets this fragment as selection
        // listener, and click handling comes from the click listener factory.
        SearchMailboxSource source = new SearchMailboxSource(this);
        BaseFolderController folder = new FolderController<>(getActivity(), getSwipeRefresh(), this,
                this, this, source, getCurrentFolder(), searchQuery, this, getPlatesHolder(),
                new SearchSource(getActivity(),
                        searchQuery,
                        Locator.from(getContext()).locate(EventFactory.class)));
        if (folder.getAdapter() instanceof SelectableMailItemsAdapter) {
            ((SelectableMailItemsAdapter) folder.getAdapter()).setSelectionListener(this);
        } else {
            ((MailItemsAdapter) folder.getAdapter()).setSelectionListener(this);
        }
        folder.getAdapter().setMailbox(getClickListenerFactory());
        return folder;
    }

    /**
     * Found letters are listed one by one, never as meta threads.
     */
    @Override
    protected boolean isShowMetaThread() {
        return false;
    }

    @Override
    protected boolean isPreviewEnabled() {
        return false;
    }

    @Override
    public Drawable getBackgroundDrawable() {
        // On the root screen the background is the toolbar configuration's edit-mode drawable;
        // otherwise the parent's.
        if (getScreenHost().isRootScreen()) {
            final int bgRes = getToolbarManager().getToolbarConfiguration().getEditModeIcon();
            return getResources().getDrawable(bgRes);
        } else {
            return super.getBackgroundDrawable();
        }
    }

    @Override
    public void onProgress(long id) {
    }

    /**
     * Screen name sent with the meta thread toolbar analytics.
     */
    @Keep
    public String getScreen() {
        return "Search";
    }

    @Override
    public void onRefreshed(List<MailItem2<?>> items) {
        // New results replace the adapter's list; then the spinner stops and the bar updates.
        getMessagesAdapter().setMailMessages(items);
        onDataReady();
    }

    @Override
    public void replace2(SnackbarParams oldContent, SnackbarParams newContent) {
        snackbarHost.replace2(oldContent, newContent);
    }

    @Override
    public boolean enqueue(SnackbarParams content) {
        // Always reports the snackbar as accepted.
        snackbarHost.show(content);
        return true;
    }

    @Override
    public void dismiss2(SnackbarParams content) {
        snackbarHost.dismiss2(content);
    }

    @Override
    public void onSearchTypeSelected(Object selected) {
        // Selecting a type selects its tab, reruns the search with that tab's factory, and reports
        // a start unless the filters panel is open.
        final SearchType type = (SearchType) selected;
        searchTypeTabs.selectTab(indexOfSearchType(type));
        applySearch();
        if (!isAdvancedSearchVisible()) {
            searchAnalytics.trackSearchStart(getContext(), searchQuery);
        }
    }

    @Override
    protected void applyMoveAction(String accessibilityMode) {
        // Each quick action override runs the parent's action first and then reports it with its
        // own label.
        super.applyMoveAction(accessibilityMode);
        MailAppDependencies.analytics(getContext()).searchResultsListQuickAction("Move ", isSettingsEnabled());
    }

    @Override
    protected void applySpamAction(String accessibilityMode) {
        super.applySpamAction(accessibilityMode);
        MailAppDependencies.analytics(getContext()).searchResultsListQuickAction("MarkSpam", isSettingsEnabled());
    }

    @Override
    protected void applyNoSpamAction(String accessibilityMode) {
        super.applyNoSpamAction(accessibilityMode);
        MailAppDependencies.analytics(getContext()).searchResultsListQuickAction("MarkNoSpam", isSettingsEnabled());
    }

    @Override
    protected void applyDeleteAction(String accessibilityMode) {
        super.applyDeleteAction(accessibilityMode);
        MailAppDependencies.analytics(getContext()).searchResultsListQuickAction("Delete", isSettingsEnabled());
    }

    @Override
    protected void applyMoveToTrashAction(String accessibilityMode) {
        super.applyMoveToTrashAction(accessibilityMode);
        MailAppDependencies.analytics(getContext()).searchResultsListQuickAction("MoveToBin", isSettingsEnabled());
    }

    @Override
    protected void applyMarkOperation(MarkOperation operation, String accessibilityMode) {
        super.applyMarkOperation(operation, accessibilityMode);
        // The label is the operation's logger name.
        MailAppDependencies.analytics(getContext()).searchResultsListQuickAction(operation.getNameForLogger(), isSettingsEnabled());
    }

    @Keep
    String getCurrentType() {
        // Name of the selected SearchType, such as "FROM", sent with the analytics events.
        return String.valueOf(SearchType.values()[searchTypeTabs.getSelectedTab()]);
    }

    @Override
    public void onMailHeaderClick(MailItemHolder<OrderViewHolder, ? extends MailItem<?>> header) {
        super.onMailHeaderClick(header);
        // Result clicks are reported only when a query exists.
        if (searchQuery != null) {
            new ResultClickAnalytics(searchQuery).trackResultClick(getContext());
        }
    }
}
