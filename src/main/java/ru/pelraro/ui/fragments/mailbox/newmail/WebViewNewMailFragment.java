/*
 * Base compose fragment that shows the quoted letter in a web view below the editor and lets the
 * user expand, edit or remove it. Each ViewState constant pairs which views are visible with which
 * HTML body factory builds the outgoing body. The state is saved in the instance state and
 * restored in createContentView. The quote travels through formatBodyAsync, which builds the HTML;
 * HtmlFormatTask formats it in the background, onHtmlFormatted sets up the web view, and a
 * ShowFormattedHtmlEvent applies the theme palette before loadHtml shows it. Edit and delete go
 * through confirm dialogs whose results arrive in onActivityResult.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.entity.ContentType;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MsgContentToPersistParamsMapper;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.HtmlFormatter;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.SingleDetach;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.AsyncTaskDetachable;
import ru.pelraro.ui.dialogs.ConfirmDialog;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;
import ru.pelraro.ui.fragments.mailbox.MailboxViewCallbacks;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.MessageRenderJsBridge;
import ru.pelraro.ui.fragments.mailbox.MessageWebViewDelegate;
import ru.pelraro.ui.fragments.mailbox.SubmitHandlerJsBridge;
import ru.pelraro.ui.fragments.mailbox.WebViewContentListener;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.utils.Locator;

public abstract class WebViewNewMailFragment extends NewMailFragmentFactory implements MailboxViewCallbacks, WebViewContentListener {

    /**
     * Taken from the message container in createContentView, so it is null before that method
     * runs.
     */
    private WebView webView;

    private View replyButtons;

    private View deleteButton;

    private View editButton;

    private View webViewOpenButton;

    /**
     * Current quote state. It is restored in createContentView, set to EMPTY_CONTENT by
     * resetToEmptyContent, and moved from EMPTY_CONTENT to CLOSED by onContentSet.
     */
    private ViewState state;

    /**
     * Created in createContentView before super.createContentView. getLayoutId reads it, so it
     * must exist before the layout id is asked for.
     */
    private LayoutProvider layoutProvider;

    private View.OnClickListener expandQuoteListener;

    private View.OnClickListener editWebViewListener;

    private View.OnClickListener deleteWebViewListener;

    /**
     * The three listeners are built once per instance. Expanding changes the view at once. Edit
     * and delete only open a confirm dialog aimed at this fragment, and the real change happens in
     * onActivityResult.
     */
    public WebViewNewMailFragment() {
        Handler handler = new Handler(Looper.getMainLooper());
        expandQuoteListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses setState, not applyState, then sets by hand the same visibility that
                // OPENED's ReplyButtonsState would set.
                setState(ViewState.OPENED);
                setWebViewsVisibility(View.VISIBLE);
                webViewOpenButton.setVisibility(View.GONE);
                MailAppDependencies.analytics(getContext()).editMessageAction("ExpandQuote");
            }
        };
        editWebViewListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = ConfirmDialog.newInstance(R.string.mailbox_edit_web_view_dialog_title, R.string.mailbox_edit_web_view_dialog_message);
                // The request code is how onActivityResult tells an edit confirmation from a
                // delete confirmation.
                dialog.setTarget(WebViewNewMailFragment.this, RequestCode.EDIT_WEB_VIEW);
                dialog.show(getFragmentManager(), "edit_web_view_dialog");
                MailAppDependencies.analytics(getContext()).editMessageAction("EditQuote");
            }
        };
        deleteWebViewListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = ConfirmDialog.newInstance(R.string.mailbox_delete_web_view_dialog_title, R.string.mailbox_delete_web_view_dialog_message);
                dialog.setTarget(WebViewNewMailFragment.this, RequestCode.DELETE_WEB_VIEW);
                dialog.show(getFragmentManager(), "delete_web_view_dialog");
                MailAppDependencies.analytics(getContext()).editMessageAction("RemoveQuote");
            }
        };
    }

    protected abstract void showEditor();

    protected abstract HtmlBodyFactory getDefaultBodyFactory();

    /**
     * CurrentBodyState reads this, so an override changes the body factory for the CLOSED, OPENED
     * and EMPTY_CONTENT states.
     */
    public HtmlBodyFactory getBodyFactory() {
        return getDefaultBodyFactory();
    }

    /**
     * Called when HtmlFormatTask completes. The web view is configured before the palette event
     * runs, so the themed HTML loads into a view that already has its settings, bridges and
     * client.
     */
    private void onHtmlFormatted(HtmlFormatter.Result result) {
        setupWebView();
        getAccessExecutor().execute(new ShowFormattedHtmlEvent(WebViewNewMailFragment.this, result.getHtml()));
    }

    private void setWebViewsVisibility(int visibility) {
        webView.setVisibility(visibility);
        replyButtons.setVisibility(visibility);
    }

    /**
     * Replaces the editor's attachment list with an empty one. Used after the quote is edited or
     * deleted.
     */
    private void clearAttaches() {
        getAttachmentsEditor().setAttachments(new ArrayList<Attach>());
    }

    /**
     * Enables JavaScript and zoom, fits the page to the screen width (wide viewport, overview
     * mode, initial scale 1), and hides the on-screen zoom controls while keeping pinch zoom. It
     * then registers the two JavaScript bridges, sets mixed-content mode from configuration, and
     * sets the client.
     */
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setInitialScale(1);
        webView.addJavascriptInterface(new MessageRenderJsBridge(this), "MessageRenderJsBridge");
        webView.addJavascriptInterface(new SubmitHandlerJsBridge(this, getContext().getApplicationContext()), "SubmitHandlerJsBridge");
        webView.getSettings().setMixedContentMode(getMixedContentMode());
        // A null client makes bindWebView install its link-opening client.
        bindWebView(webView, getContent(), createWebViewClient(), null);
    }

    /**
     * Run through the access executor. access applies the dark-theme flag and the bg and link
     * colours to the HTML through the data manager. The listener from getCallHandler then loads
     * the themed result into the fragment's web view.
     */
    private static class ShowFormattedHtmlEvent extends FragmentAccessEvent<WebViewNewMailFragment, MailContentManager.StringListener> {

        private static final long serialVersionUID = 19838128101005591L;
        private final String mHtml;

        private final MailPalette mMailPalette;

        private ShowFormattedHtmlEvent(WebViewNewMailFragment targetFragment, String html) {
            super(targetFragment);
            mHtml = html;
            // Colours and the theme flag are read from the fragment's context when the event is
            // created and kept with it.
            mMailPalette = new MailPalette(DarkThemeUtils.isDarkThemeEnabled(targetFragment.getContext()),
                    ContextCompat.getColor(targetFragment.getContext(), R.color.bg),
                    ContextCompat.getColor(targetFragment.getContext(), R.color.link));
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            getDataManagerOrThrow().applyPalette(mMailPalette, mHtml, this);
        }

        @Override
        protected MailContentManager.StringListener getCallHandler(final WebViewNewMailFragment fragment) {
            return new MailContentManager.StringListener() {
                @Override
                public void onResult(String result) {
                    fragment.loadHtml(result);
                }
            };
        }
    }

    /**
     * Formats body HTML in the background. onPreExecute registers it as detachable with the
     * fragment's access processor. onDetach calls cancel(false), which lets a running
     * doInBackground finish. onComplete hands the result to onHtmlFormatted.
     */
    private static class HtmlFormatTask extends AsyncTaskDetachable<String, Void, HtmlFormatter.Result, WebViewNewMailFragment> {

        /**
         * Transient, so the context is left out when the task is serialized.
         */
        private final transient Context context;

        private final HtmlFormatter.FormatterParams mFormatterParams;

        private static final long serialVersionUID = -6707855512385053854L;

        public HtmlFormatTask(WebViewNewMailFragment targetFragment) {
            super(targetFragment);
            context = targetFragment.getContext();
            mFormatterParams = new HtmlFormatter.FormatterParams(context);
        }

        @Override
        public void onDetach() {
            super.onDetach();
            cancel(false);
        }

        @Override
        protected void onPreExecute() {
            WebViewNewMailFragment fragment = getFragment();
            fragment.getAccessProcessor().registerDetachable(this, new SingleDetach.True<WebViewNewMailFragment>());
        }

        @Override
        protected HtmlFormatter.Result doInBackground(String... params) {
            // Only the first parameter is formatted. formatBodyAsync always passes exactly one
            // string.
            return new HtmlFormatter(context, mFormatterParams).format(params[0]);
        }

        @Override
        protected void onComplete(WebViewNewMailFragment targetFragment, HtmlFormatter.Result result) {
            targetFragment.onHtmlFormatted(result);
        }
    }

    private void fillInlineAttachFlag(SendMessagePersistParamsImpl params) {
        params.setHasInlineAttaches(hasInlineAttaches());
    }

    private Configuration getConfiguration() {
        return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration();
    }

    private int getMixedContentMode() {
        // The configuration flag is inverted here: allowed gives MIXED_CONTENT_ALWAYS_ALLOW, and
        // anything else gives MIXED_CONTENT_NEVER_ALLOW.
        return !getConfiguration().isMixedContentAllowed() ? WebSettings.MIXED_CONTENT_NEVER_ALLOW : WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
    }

    /**
     * Loads the themed HTML under an https base URL, which gives relative references in the page
     * an origin. The host comes from one of two string resources, chosen by the current profile's
     * NULL_WEBVIEW_HOST feature.
     */
    private void loadHtml(String html) {
        boolean useNullHost = CommonDataManager.from(getContext()).getCurrentProfile()
                .isFeatureEnabled(ConditionChecker.NULL_WEBVIEW_HOST, new Void[0]);
        webView.loadDataWithBaseURL("https://" + getString(useNullHost ? R.string.null_webview_base_host : R.string.webview_base_host),
                html, ContentType.TEXT_HTML.getMimeType(), "utf-8", null);
    }

    protected void setReplyButtonsVisibility(int visibilityStatus) {
        replyButtons.setVisibility(visibilityStatus);
    }

    /**
     * After the base fields, adds the inline-attachment flag, the linked-message info, the
     * attachment metadata from getBodyFactory, and the letter's category when a letter is present.
     */
    @Override
    protected void fillSendParams(SendMessagePersistParamsImpl params) {
        super.fillSendParams(params);
        fillInlineAttachFlag(params);
        MsgContentToPersistParamsMapper.INSTANCE.fillLinkedMessageInfo(getContent(), params);
        params.setLinkedAttachMetadata(getAttachMetadata2());
        if (getMailMessage() != null) {
            params.setTransactionCategory(getMailMessage().getMailCategory());
        }
    }

    /**
     * Stores the state without touching any view. applyState both stores and applies it.
     */
    void setState(ViewState state) {
        this.state = state;
    }

    @Override
    public void reloadContent() {
        reloadMessage();
    }

    void applyState(ViewState state) {
        setState(state);
        this.state.apply(this);
    }

    @Override
    public void onDataReady() {
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutProvider = new LayoutProviderFactory().create();
        View view = super.createContentView(inflater, container, savedInstanceState);
        webView = getMessageContainer().getWebView();
        ((MailWebView) webView).initBackground(getContext(), DarkThemeUtils.isDarkThemeEnabled(getContext()));
        replyButtons = view.findViewById(R.id.reply_buttons);
        webViewOpenButton = view.findViewById(R.id.webview_open_button);
        webViewOpenButton.setOnClickListener(expandQuoteListener);
        deleteButton = view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(deleteWebViewListener);
        editButton = view.findViewById(R.id.edit_button);
        editButton.setOnClickListener(editWebViewListener);
        // The restored state's visibility is applied right away, before any content has been set.
        state = restoreState(savedInstanceState);
        state.apply(this);
        return view;
    }

    @Override
    protected boolean hasContent() {
        return content != null;
    }

    /**
     * The state's view visibility is applied before the base class applies its own state.
     */
    @Override
    void applyCurrentState() {
        state.apply(this);
        super.applyCurrentState();
    }

    /**
     * EMPTY_CONTENT shows the web view alone, with neither the open button nor the reply buttons.
     */
    @Override
    protected void resetToEmptyContent() {
        state = ViewState.EMPTY_CONTENT;
        super.resetToEmptyContent();
    }

    /**
     * Once content arrives, EMPTY_CONTENT becomes CLOSED so the quote starts collapsed behind the
     * open button. Any other state, such as a restored EDIT, is kept. Views are not changed here.
     */
    @Override
    protected void onContentSet(MailMessageContent content) {
        if (state == ViewState.EMPTY_CONTENT) {
            state = ViewState.CLOSED;
        }
        super.onContentSet(content);
    }

    /**
     * Picks the factory by state: DELETED gives the delete factory, EDIT gives getEditBodyFactory,
     * and every other state gives getBodyFactory.
     */
    @Override
    public HtmlBodyFactory getHtmlBodyFactory() {
        return state.mHtmlBodyForState.getHtmlBody(this, super.getHtmlBodyFactory());
    }

    /**
     * Builds the body to send with the factory the current state picks, taking attachment info
     * from that factory's header factory. The final argument is true here, while formatBodyAsync
     * passes false when building the on-screen quote.
     */
    @Override
    public String buildBodyHtml(HtmlBodyFactory.PlainBodyText bodyText) {
        Context context = getContext().getApplicationContext();
        HtmlBodyFactory htmlBodyFactory = getHtmlBodyFactory();
        HtmlBodyFactory.AttachmentInfo attachmentInfo = HtmlBodyFactory.AttachmentInfo.of(
                htmlBodyFactory.getHeaderFactory().createAttachInfo(context, getMessageContent()));
        return htmlBodyFactory.getBodyHtml(context, bodyText, getLogin(), getLocale(), getMessageContent(),
                attachmentInfo, true);
    }

    /**
     * Only re-lays out the web view and reports the flag to analytics.
     */
    @Override
    public void setRefreshEnabled(boolean enable) {
        webView.requestLayout();
        MailAppDependencies.analytics(webView.getContext()).messageViewSquashButtonClicked(enable);
    }

    @Override
    protected int getLayoutId() {
        return layoutProvider.getReplyHeaderLayout();
    }

    @Override
    public void onItemCountChanged(int itemCount) {
    }

    /**
     * Builds the quote HTML on the calling thread, then formats it in a background task. The
     * result reaches the web view later, through onHtmlFormatted.
     */
    protected void formatBodyAsync(HtmlBodyFactory factory, HtmlBodyFactory.PlainBodyText body, HtmlBodyFactory.AttachmentInfo attachmentInfo, MailMessageContent mailMessage) {
        String htmlText = factory.getBodyHtml(getContext(), body, getLogin(), getLocale(), mailMessage, attachmentInfo, false);
        new HtmlFormatTask(this).execute(htmlText);
    }

    /**
     * Uses getBodyFactory directly, so the result does not depend on the current view state.
     */
    protected String getAttachMetadata2() {
        return getBodyFactory().getAttachMetadata(getContext(), getMessageContent());
    }

    /**
     * Only RESULT_OK from the edit or delete dialog changes anything, so a cancelled dialog leaves
     * the state as it was. Both paths hide the web view and reply buttons and clear the
     * attachments. Edit then opens the editable body through showEditor, and delete also scrolls
     * the container to the top.
     */
    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case EDIT_WEB_VIEW:
                    setState(ViewState.EDIT);
                    setWebViewsVisibility(View.GONE);
                    clearAttaches();
                    showEditor();
                    break;
                case DELETE_WEB_VIEW:
                    setState(ViewState.DELETED);
                    setWebViewsVisibility(View.GONE);
                    getMessageContainer().scrollTo(0, 0);
                    clearAttaches();
                    break;
            }
        }
    }

    /**
     * Each ViewState holds one of these to choose the body factory for that state.
     */
    private interface HtmlBodyForState extends Serializable {
        HtmlBodyFactory getHtmlBody(WebViewNewMailFragment fragment, HtmlBodyFactory currentHtmlBody);
    }

    private static class DeleteBodyState implements HtmlBodyForState {

        private static final long serialVersionUID = 3714199856963783992L;

        @Override
        public HtmlBodyFactory getHtmlBody(WebViewNewMailFragment fragment, HtmlBodyFactory currentHtmlBody) {
            return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_DELETE;
        }
    }

    private static class EditBodyState implements HtmlBodyForState {

        private static final long serialVersionUID = -5992991940955848099L;

        @Override
        public HtmlBodyFactory getHtmlBody(WebViewNewMailFragment fragment, HtmlBodyFactory currentHtmlBody) {
            return fragment.getEditBodyFactory();
        }
    }

    private static class CurrentBodyState implements HtmlBodyForState {

        private static final long serialVersionUID = 869415015949140898L;

        @Override
        public HtmlBodyFactory getHtmlBody(WebViewNewMailFragment fragment, HtmlBodyFactory currentHtmlBody) {
            return fragment.getBodyFactory();
        }
    }

    protected View getDeleteButton() {
        return deleteButton;
    }

    protected HtmlBodyFactory getEditBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EDIT_DEFAULT;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("webview_state_argument", state);
        super.onSaveInstanceState(outState);
    }

    protected View getEditButtonView() {
        return editButton;
    }

    /**
     * Each ViewState holds one of these to set the visibility of the open button, the web view and
     * the reply buttons.
     */
    private interface SwitchToStateAction extends Serializable {
        void switchToState(WebViewNewMailFragment fragment);
    }

    /**
     * Expanded quote: web view and reply buttons shown, open button hidden.
     */
    private static class ReplyButtonsState implements SwitchToStateAction {

        private static final long serialVersionUID = 5458644702514818091L;

        @Override
        public void switchToState(WebViewNewMailFragment fragment) {
            fragment.webViewOpenButton.setVisibility(View.GONE);
            fragment.webView.setVisibility(View.VISIBLE);
            fragment.setReplyButtonsVisibility(View.VISIBLE);

        }
    }

    /**
     * Collapsed quote: only the open button is shown.
     */
    private static class OpenButtonState implements SwitchToStateAction {

        private static final long serialVersionUID = 4238063076994050984L;

        @Override
        public void switchToState(WebViewNewMailFragment fragment) {
            fragment.webViewOpenButton.setVisibility(View.VISIBLE);
            fragment.webView.setVisibility(View.GONE);
            fragment.replyButtons.setVisibility(View.GONE);
        }
    }

    /**
     * Open button, web view and reply buttons all hidden. Used by both DELETED and EDIT.
     */
    private static class HiddenState implements SwitchToStateAction {

        private static final long serialVersionUID = 5985824331450371742L;

        @Override
        public void switchToState(WebViewNewMailFragment fragment) {
            fragment.webViewOpenButton.setVisibility(View.GONE);
            fragment.webView.setVisibility(View.GONE);
            fragment.replyButtons.setVisibility(View.GONE);
        }
    }

    /**
     * Web view alone, with no buttons.
     */
    private static class WebViewShownState implements SwitchToStateAction {

        private static final long serialVersionUID = -3898896795104315197L;

        @Override
        public void switchToState(WebViewNewMailFragment fragment) {
            fragment.webViewOpenButton.setVisibility(View.GONE);
            fragment.webView.setVisibility(View.VISIBLE);
            fragment.replyButtons.setVisibility(View.GONE);
        }
    }

    protected ViewState getDefaultState() {
        return ViewState.CLOSED;
    }

    ViewState getState() {
        return state;
    }

    @Override
    public void onSelectionChanged(int newHeight) {
        getMessageContainer().setContentHeight(newHeight);
    }

    protected boolean hasInlineAttaches() {
        return content.hasInlineAttaches();
    }

    /**
     * Each constant pairs a visibility action with a body-factory choice. DELETED and EDIT share
     * HiddenState and differ only in the factory. CLOSED is the default unless a subclass
     * overrides getDefaultState.
     */
    enum ViewState {
        CLOSED(new OpenButtonState(), new CurrentBodyState()),
        OPENED(new ReplyButtonsState(), new CurrentBodyState()),
        DELETED(new HiddenState(), new DeleteBodyState()),
        EDIT(new HiddenState(), new EditBodyState()),
        EMPTY_CONTENT(new WebViewShownState(), new CurrentBodyState());

        private final SwitchToStateAction mSwitchToStateAction;

        private final HtmlBodyForState mHtmlBodyForState;

        ViewState(SwitchToStateAction switchToStateAction, HtmlBodyForState htmlBodyForState) {
            mSwitchToStateAction = switchToStateAction;
            mHtmlBodyForState = htmlBodyForState;
        }

        void apply(WebViewNewMailFragment fragment) {
            mSwitchToStateAction.switchToState(fragment);
        }

    }

    /**
     * Returns the state saved under "webview_state_argument" when there is one, else
     * getDefaultState. A recreated fragment therefore keeps DELETED rather than falling back to
     * CLOSED.
     */
    ViewState restoreState(Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.getSerializable("webview_state_argument") != null
                ? (ViewState) savedInstanceState.getSerializable("webview_state_argument") : getDefaultState();
    }

    /**
     * Gives the web view a client: the given client, else one that opens the letter's links in a
     * browser and not in the web view. The letter itself comes in through loadHtml once formatted.
     */
    private void bindWebView(WebView view, MailMessageContent content, MailWebViewClient.Delegate delegate,
            WebViewClient client) {
        view.setWebViewClient(client != null ? client : new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String url) {
                openExternally(v.getContext(), url);
                // Returning true stops the web view from loading the URL itself.
                return true;
            }
        });
    }

    private static void openExternally(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No app can open this link, so it is left unopened.
        }
    }

    /**
     * Passed to bindWebView from setupWebView.
     */
    protected MailWebViewClient.Delegate createWebViewClient() {
        return new MessageWebViewDelegate(content);
    }

    /**
     * Starts an empty draft. It clears mailBody and formats an empty plain body with the letter
     * content and its attachment info in the background. It then fills the editor with the
     * letter's inline attachments.
     */
    @Override
    protected void initEmptyBody() {
        super.initEmptyBody();
        mailBody = "";
        HtmlBodyFactory bodyFactory = getBodyFactory();
        formatBodyAsync(bodyFactory, HtmlBodyFactory.PlainBodyText.of(""),
                HtmlBodyFactory.AttachmentInfo.of(bodyFactory.getHeaderFactory().createAttachInfo(getContext(), content)), getContent());
        getAttachmentsEditor().setAttachments(getAttaches(Attach.Disposition.INLINE));
    }

    protected MailMessageContent getContent() {
        return content;
    }
}
