package ru.pelraro.ui.readmail;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.AccessActivity;
import ru.pelraro.ui.HeaderInfoState;
import ru.pelraro.ui.RequestCode;

/**
 * The reading screen's base: the state of the opened letter's header, which comes with the
 * screen's intent and goes back with its result under "current_header_state", the current letter's
 * id and account as the screen's analytics name them, and the results of the screens it started.
 */
public abstract class ReadAnalyticsActivity extends AccessActivity {

    private static final String EXTRA_HEADER_STATE = "current_header_state";

    private HeaderInfoState headerInfoState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerInfoState = (HeaderInfoState) (savedInstanceState != null
                ? savedInstanceState.getSerializable(EXTRA_HEADER_STATE)
                : getIntent().getSerializableExtra(EXTRA_HEADER_STATE));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_HEADER_STATE, headerInfoState);
    }

    public abstract HeaderInfo getCurrentHeader();

    @Nullable
    public String getCurrentMailId() {
        HeaderInfo header = getCurrentHeader();
        return header == null ? null : header.getMailMessageId();
    }

    public String getCurrentMailIdOrEmpty() {
        String mailId = getCurrentMailId();
        return mailId == null ? "" : mailId;
    }

    /**
     * The account of the current letter, empty when no letter is open.
     */
    public String getCurrentAccount() {
        HeaderInfo header = getCurrentHeader();
        String account = header == null ? null : header.getAccountName();
        return account == null ? "" : account;
    }

    @Nullable
    public HeaderInfoState getHeaderInfoState() {
        return headerInfoState;
    }

    public void setHeaderInfoState(HeaderInfoState headerInfoState) {
        this.headerInfoState = headerInfoState;
    }

    /**
     * The changed header state goes with the screen's intent, so a screen started again from it
     * opens the header as it was left.
     */
    public void notifyHeaderStateChanged() {
        getIntent().putExtra(EXTRA_HEADER_STATE, headerInfoState);
    }

    /**
     * A result of a screen this one started: PIN and permission answers go to the access
     * controller.
     */
    protected void handleRequestResult(RequestCode requestCode, int result, @Nullable Intent data) {
        super.onRequestResult(requestCode, result, data);
    }

    /**
     * The user asked to refresh the shown content; subclasses hand it to their views.
     */
    public void onContentRefresh() {
    }

    /**
     * The user asked to close the letter; subclasses decide how the screen leaves.
     */
    public void onCloseRequested() {
    }

    /**
     * Called once the screen's views exist, before its content is loaded.
     */
    protected void onViewsCreated() {
    }

    /**
     * Called before the toolbar anchors a menu; the toolbar is set up with the views.
     */
    protected void prepareToolbar() {
    }

    /**
     * Called before the screen closes with its result.
     */
    protected void prepareForClose() {
    }
}
