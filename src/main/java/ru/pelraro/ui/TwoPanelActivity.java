package ru.pelraro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;

/**
 * A mail screen with a list and the letter opened from it. With two panes (R.bool.has_two_panes)
 * the letter opens in the screen's own mail view container, with the reply menu in the floating
 * menu container; on a phone it opens in the reading screen. The subclass names its containers,
 * its list and its reply menu.
 */
public abstract class TwoPanelActivity extends AccessActivity implements MailViewCallbacks, MailViewProvider, EnabledStateListener,
        TopBarHost {

    private static final String TAG_MAIL_VIEW = "mail_view_fragment";
    private static final String TAG_REPLY_MENU = "reply_menu_fragment";
    private static final String STATE_SELECTED_HEADER = "two_panel_selected_header";

    private HeaderInfo selectedHeader;
    private boolean replyMenuVisible = true;
    private boolean replyMenuEnabled = true;

    protected abstract MailsAbstractFragment getMailsListFragment();

    protected abstract ViewGroup getMailViewContainer();

    protected abstract RelativeLayoutPosition getRootContainer();

    protected abstract ViewGroup getFloatingMenuContainer();

    protected abstract BaseReplyMenuFragment.Mode getReplyMenuMode();

    protected abstract BaseReplyMenuFragment createReplyMenuFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectedHeader = (HeaderInfo) savedInstanceState.getSerializable(STATE_SELECTED_HEADER);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_SELECTED_HEADER, selectedHeader);
    }

    public boolean isTwoPanelMode() {
        return getResources().getBoolean(R.bool.has_two_panes);
    }

    @Override
    public MailViewFragment getMailView() {
        return (MailViewFragment) getSupportFragmentManager().findFragmentByTag(TAG_MAIL_VIEW);
    }

    protected boolean isMailViewOpened() {
        return isMailOpened();
    }

    protected boolean isMailOpened() {
        return getMailView() != null;
    }

    /**
     * The letter picked in the list; it stays after its view closes, until the folder changes.
     */
    protected HeaderInfo getSelectedHeaderInfo() {
        return selectedHeader;
    }

    /**
     * The letter shown in this screen's mail view, or null when none is open here.
     */
    protected HeaderInfo getOpenedHeader() {
        return isMailViewOpened() ? selectedHeader : null;
    }

    /**
     * The header of the letter the screen shows (getOpenedHeader).
     */
    public HeaderInfo getHeaderInfo() {
        return getOpenedHeader();
    }

    /**
     * The list's action mode, when the list fragment drives one.
     */
    protected ActionModeCallbacks getActionModeCallbacks() {
        MailsAbstractFragment list = getMailsListFragment();
        return list instanceof ActionModeCallbacks ? (ActionModeCallbacks) list : null;
    }

    /**
     * With two panes the letter panel offers both the suggested replies and the edit field.
     */
    protected FastReplyMode getTwoPanelFastReplyMode() {
        return FastReplyMode.BOTH;
    }

    public boolean isEditable() {
        return true;
    }

    public boolean isHeaderVisible() {
        return isTwoPanelMode();
    }

    /**
     * Room above the letter for the toolbar: its height, unless the last letter is shown under a
     * hidden toolbar.
     */
    public int getTopOffset(boolean showLastMail) {
        return showLastMail ? 0 : getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
    }

    protected boolean isHeaderActual(HeaderInfo info) {
        return info != null;
    }

    protected boolean isMailViewAllowed() {
        return isTwoPanelMode() && getMailViewContainer() != null;
    }

    /**
     * The reply menu answers the letter the screen shows (getHeaderInfo): the opened one, or what
     * the subclass offers without a mail view (a thread's letter).
     */
    protected boolean isReplyMenuAllowed() {
        return getHeaderInfo() != null;
    }

    protected boolean hasContent() {
        return isMailViewOpened();
    }

    protected HeaderInfo prepareHeaderInfo(HeaderInfo headerInfo) {
        return headerInfo;
    }

    protected void onHeaderInfoChanged(HeaderInfo headerInfo) {
        selectedHeader = headerInfo;
    }

    /**
     * Whether a screen answered with this result did an action on the opened letter (moved,
     * deleted it), so its view closes.
     */
    protected boolean isEntityActionResult(RequestCode requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    protected void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        super.onRequestResult(requestCode, resultCode, data);
        if (isEntityActionResult(requestCode, resultCode, data)) {
            onClosed();
        }
    }

    /**
     * A letter picked in the list: shown in the panel when the screen has one, else in the reading
     * screen.
     */
    @Override
    public void onMessageReceived(MailViewFragment.GetMessageEvent event) {
        HeaderInfo headerInfo = prepareHeaderInfo(event.getHeaderInfo());
        if (!isHeaderActual(headerInfo)) {
            return;
        }
        if (isMailViewAllowed()) {
            showMailView(headerInfo);
        } else {
            openMailViewFromEvent(event, new HeaderInfoState(headerInfo.getMailMessageId()));
        }
        onMailOpened(headerInfo);
    }

    private void showMailView(HeaderInfo headerInfo) {
        ViewGroup container = getMailViewContainer();
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), MailViewFragment.newInstance(headerInfo), TAG_MAIL_VIEW)
                .commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    protected void onMailOpened(HeaderInfo info) {
        onHeaderInfoChanged(info);
        updateViews();
    }

    /**
     * Another folder: its list has no opened letter, so the panel closes.
     */
    protected void onFolderChanged() {
        closeMailView();
        selectedHeader = null;
    }

    public void onFolderNameChanged(String folderName) {
        setTitle(folderName);
    }

    public void onMailsFragmentAttached() {
        updateViews();
    }

    /**
     * The list's edit mode went on or off; the panel and the reply menu follow in the subclass.
     */
    @Override
    public void onEnabledChanged(boolean enabled) {
        updateViews();
    }

    private void closeMailView() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment mailView = fm.findFragmentByTag(TAG_MAIL_VIEW);
        Fragment replyMenu = fm.findFragmentByTag(TAG_REPLY_MENU);
        if (mailView != null || replyMenu != null) {
            androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
            if (mailView != null) {
                transaction.remove(mailView);
            }
            if (replyMenu != null) {
                transaction.remove(replyMenu);
            }
            transaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        updateViews();
    }

    /**
     * Shows the panel and the reply menu for what is open now.
     */
    protected void updateViews() {
        ViewGroup mailContainer = getMailViewContainer();
        if (mailContainer != null && isTwoPanelMode()) {
            mailContainer.setVisibility(hasContent() ? View.VISIBLE : View.INVISIBLE);
        }
        ViewGroup menuContainer = getFloatingMenuContainer();
        if (menuContainer == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment replyMenu = fm.findFragmentByTag(TAG_REPLY_MENU);
        if (isReplyMenuAllowed() && replyMenu == null && !fm.isStateSaved()) {
            fm.beginTransaction().replace(menuContainer.getId(), createReplyMenuFragment(), TAG_REPLY_MENU).commitNow();
        }
        menuContainer.setVisibility(isReplyMenuAllowed() && replyMenuVisible ? View.VISIBLE : View.GONE);
        menuContainer.setEnabled(replyMenuEnabled);
    }

    protected void setReplyMenuVisible(boolean visible) {
        replyMenuVisible = visible;
        updateViews();
    }

    protected void setReplyMenuEnabled(boolean enabled) {
        replyMenuEnabled = enabled;
        updateViews();
    }

    @Override
    public boolean isPrevAvailable() {
        return false;
    }

    @Override
    public boolean hasNextMessage() {
        return false;
    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    public int getMessageCount() {
        return isMailViewOpened() ? 1 : 0;
    }

    @Override
    public void reloadMessage() {
        HeaderInfo header = getOpenedHeader();
        if (header != null) {
            showMailView(header);
        }
    }

    /**
     * The letter's view closed itself (deleted, moved).
     */
    @Override
    public void onClosed() {
        closeMailView();
    }

    @Override
    public void onDataChanged() {
        updateViews();
    }
}
