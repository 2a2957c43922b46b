package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethodListener;
import ru.pelraro.googlepay.ui.bottomsheet.totalprice.TotalPriceListener;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DefaultMarkCallHandler;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.TransitionAccessEvent;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.ui.attachmentsgallery.GalleryPresenter;
import ru.pelraro.ui.datepicker.DatePickerDialogFragment;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.adapter.MailViewAdapter;
import ru.pelraro.ui.fragments.adapter.MessageHeaderAdapter;
import ru.pelraro.ui.fragments.mailbox.priority.SearchPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.ThreadPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.ToolbarPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.FolderPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.FlagAction;
import ru.pelraro.ui.fragments.mailbox.priority.CallbackAction;
import ru.pelraro.ui.fragments.mailbox.priority.ContactPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.ProgressPlateAction;
import ru.pelraro.ui.fragments.mailbox.w3.MenuResolution;
import ru.pelraro.ui.fragments.mailbox.fastreply.SmartReplyListener;
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.PromoManager;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.EmailActionPopupWindow;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.util.print.PrintDelegateAdapter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.view.letterview.LetterView;
import ru.pelraro.widget.toolbar.scroll.ScrollChecker;
import ru.pelraro.widget.toolbar.scroll.ToolbarParams;
import ru.pelraro.widget.toolbar.scroll.ToolbarScrollHandler;

@SuppressLint("ValidFragment")
@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment implements MessageHeaderAdapter.Listener,
		MailWebView.ActionModeListener,
		EmailActionPopupWindow.EmailActionListener,
		LoaderManager.LoaderCallbacks<String>,
		BannersContentListener,
        MailFooterState.Listener,
        MessageViewHost,
        MailboxViewCallbacks,
        AttachmentsHolder.Callback,
        SmartReplyListener.OnSmartReplySelected,
		MessageActionsHost,
		LoadHeaderInfoEvent.Callback,
		ProgressPlateAction.ProgressPlateHost,
		ContactPlateAction.ContactPlateHost,
		SearchPlateAction.SearchPlateHost,
		ToolbarPlateAction.ToolbarPlateHost,
		FolderPlateAction.FolderPlateHost,
		ThreadPlateAction.ThreadPlateHost,
		FlagAction.FlagHost,
		CallbackAction.CallbackHost,
		DatePickerDialogFragment.DatePickerListener,
		WebEventsInterface.ErrorListener,
		AmpBridge.Callback,
		PromoteMenuController.PromoteMenuHost,
		PromoManager.PromoHost,
		MailContentProvider,
		MailPlatesPresenter.MailPlateHost,
		MailPlatesPresenter.PlateViewOwner,
		ReceiptViewDelegate.AttachOwner,
		MonetaViewDelegate.TransactionCategorySource,
		GalleryPresenter.GalleryCallback,
		PaymentMethodListener,
		TotalPriceListener {

	private static final Log LOG = Log.getLog(MailViewFragment.class);

    private RecyclerView recyclerView;

    private HeaderInfo headerInfo;

    private MailMessageContainer messageContainer;

    private LetterView letterView;

    private AttachmentsHolder<AttachmentsSection> attachmentsHolder;

	private MailMessageContent messageContent;
    private BannersContent banners;

	private View contentView2;

	private View footerContainer2;

    private PrintDelegateAdapter bitmapCache;
    private State state = State.INITIALIZATION_STARTED;
    private boolean ampBodyReady = false;

    private ScrollChecker scrollChecker;

	private boolean darkModeOn;
	private Collection<Attach> attaches;
	private Collection<AttachCloud> cloudAttaches;
	private MenuResolution actionRegistry = new MenuResolution(new HashMap<>());
	private AnalyticsEventBuffer analyticsRegistry = new AnalyticsEventBuffer();

	private AnalyticsEventListener analyticsListener;

	private static class EmptyMailViewListener implements BannersContentListener {
		@Override
		public void onMessageBanners(MailMessageContent messageContent, BannersContent topBannersContent, BannersContent bottomBannersContent) {

		}

		@Override
		public void setLoading(boolean loading) {

		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onRefresh() {

		}
	}

	@LogConfig(logTag = "GetMessageEvent", logLevel = Level.D)
	public static class GetMessageEvent extends TransitionAccessEvent<BaseMailFragment, BannersContentListener, MailContentManager.BannersListener> {
		private static final long serialVersionUID = 9074578488588399815L;
		private final HeaderInfo mHeaderInfo;
		private final boolean mShowPasswordDialog;

		static {
			Log.getLog(GetMessageEvent.class);
		}

		public GetMessageEvent(BaseMailFragment mailFragment, HeaderInfo headerInfo, boolean showPasswordDialog) {
			super(mailFragment);
			mHeaderInfo = headerInfo;
			mShowPasswordDialog = showPasswordDialog;
		}

		@Override
		public void access(AccessCallBackHolder listener) throws AccessibilityException {
			getDataManagerOrThrow()
					.loadMessageContentWithBanners(listener, mHeaderInfo, RequestInitiator.MANUAL, this, SelectMailContent.ContentType.FORMATTED_HTML, SelectMailContent.ContentType.AMP);
			// The started notification is queued after the load request is issued. The owner
			// receives it as onRefresh().
			handleAction(new OnGetMessageStartedPending());
		}

		public HeaderInfo getHeaderInfo() {
			return mHeaderInfo;
		}

		@Override
		protected MailContentManager.BannersListener getCallHandler(final BaseMailFragment fragment) {
			return createCallHandler();
		}

		@Override
		public BannersContentListener getFragmentAsInterface(Fragment fragment) {
			// A fragment that is not a BannersContentListener gets a no-op listener, so the
			// pending runnables can call it without null or type checks.
			return fragment instanceof BannersContentListener ? (BannersContentListener) fragment : new EmptyMailViewListener();
		}

		@Override
		public void handle(MailContentManager.Callback<MailContentManager.BannersListener> callback) {
			callback.call(createCallHandler());
		}

		private MailContentManager.BannersListener createCallHandler() {
			return new MailContentManager.BannersListener() {
				@Override
				public void onLoaded(MailMessageContent messageContent, BannersContent topBannersContent, BannersContent bottomBannersContent) {
					// Load results are forwarded only while isLogicallyComplete() is true;
					// otherwise they are dropped.
					if (isLogicallyComplete()) {
						handleAction(new GetMessageEvent.OnGetMessageSuccessPending(topBannersContent, bottomBannersContent, messageContent));
					}
				}

				@Override
				public void onFailed(boolean isRetry) {
					if (isLogicallyComplete()) {
						handleAction(new GetMessageEvent.OnGetMessageErrorPending(isRetry));
					}
				}
			};
		}

		@Override
		public boolean onCancelled() {
			return true;
		}

        @Override
        public void onFolderAccessDenied(AccessCallBack callback, MailBoxFolder folder) {
            // Without the password dialog, the owner is told to cancel and the event is marked
            // logically complete at once.
            if (mShowPasswordDialog) {
                super.onFolderAccessDenied(callback, folder);
            } else {
                handleAction(new OnFolderAccessDeniedPending());
                setLogicallyComplete(true);
            }
        }

		private class OnGetMessageStartedPending implements SerializableRunnable {
			private static final long serialVersionUID = 2237817037150862987L;

			@Override
			public void run() {
				BannersContentListener thisFragment = getFragmentAsInterface(getOwner());
				thisFragment.onRefresh();
			}
		}

        private class OnFolderAccessDeniedPending implements SerializableRunnable {
            private static final long serialVersionUID = 2828645178678382091L;

            @Override
            public void run() {
                BannersContentListener thisFragment = getFragmentAsInterface(getOwner());
                thisFragment.onCancel();
            }
        }

		private class OnGetMessageErrorPending implements SerializableRunnable {
			private static final long serialVersionUID = -4970961458129144187L;
			private boolean mIsRetryPossible;

			OnGetMessageErrorPending(boolean isRetryPossible) {
				mIsRetryPossible = isRetryPossible;
			}

			@Override
			public void run() {
				BannersContentListener thisFragment = getFragmentAsInterface(getOwner());
				// The retry flag is passed straight to setLoading before the event completes.
				thisFragment.setLoading(mIsRetryPossible);
				onEventComplete();
			}
		}

		private class OnGetMessageSuccessPending implements SerializableRunnable {
			private static final long serialVersionUID = -4970961458129144187L;
			private transient Command<?, ?> cmd;
            private final MailMessageContent mMailMessageContent;
			private final BannersContent mTopBannersContent;
			private final BannersContent mBottomBannersContent;

			OnGetMessageSuccessPending(BannersContent topBannersContent, BannersContent bottomBannersContent, MailMessageContent mailMessageContent) {
				mMailMessageContent = mailMessageContent;
				mTopBannersContent = topBannersContent;
				mBottomBannersContent = bottomBannersContent;
			}

			@Override
			public void run() {
				BannersContentListener thisFragment = getFragmentAsInterface(getOwner());
				CommonDataManager db = getDataManager();
				BannersContent topBannersContent = null;
				ConfigurationRepository configurationRepository = Locator.from(getAppContext())
						.locate(ConfigurationRepository.class);
				// The top banner needs a data manager, the configuration flag and ads enabled. The
				// bottom banner needs only ads enabled. A banner that fails its check reaches the
				// fragment as null.
				if (db != null && configurationRepository.getConfiguration().isTopBannerEnabled()
						&& BaseSettingsActivity.isAdsEnabled(getAppContext())) {
					topBannersContent = mTopBannersContent;
				}
				BannersContent bottomBannersContent = null;
				if (BaseSettingsActivity.isAdsEnabled(getAppContext())) {
					bottomBannersContent = mBottomBannersContent;
				}

				thisFragment.onMessageBanners(mMailMessageContent, topBannersContent, bottomBannersContent);
				onEventComplete();
			}

		}
	}

	/**
	 * Applies a MarkOperation through an editor built from the given factory. Results are handled
	 * by DefaultMarkCallHandler.
	 */
	public static class MarkMessageEvent extends FragmentAccessEvent<BaseMailFragment, MailContentManager.MarkCallHandler> {
		private static final long serialVersionUID = -4703733704540668149L;
		private final EditorFactory mFactory;
		private final MarkOperation mMarkMethod;

		public MarkMessageEvent(BaseMailFragment mailFragment, MarkOperation method, EditorFactory factory) {
			super(mailFragment);
            mMarkMethod = method;
            mFactory = factory;
		}

		@Override
		public void access(AccessCallBackHolder listener) throws AccessibilityException {
			mFactory.edit(getDataManagerOrThrow())
					.withCallback(this)
					.withAccessCallBack(listener)
					.mark(mMarkMethod);
		}

		@Override
		protected MailContentManager.MarkCallHandler getCallHandler(final BaseMailFragment fragment) {
			return new DefaultMarkCallHandler();
		}

		@Override
		public boolean onCancelled() {
			return false;
		}
	}

    /**
     * Loads the AttachMoney entries for the given id. Errors leave the fragment unchanged.
     */
    private static class LoadAttachMoneyEvent extends FragmentAccessEvent<MailViewFragment, MailContentManager.AttachMoneyListener> {

        private static final long serialVersionUID = -6897607395798989237L;

        private final Integer mId;

        protected LoadAttachMoneyEvent(MailViewFragment mailFragment, Integer id) {
            super(mailFragment);
            mId = id;
        }

        @Override
        public void access(AccessCallBackHolder listener) throws AccessibilityException {
            getDataManagerOrThrow().loadAttachMoney(mId, this);
        }

        @Override
        protected MailContentManager.AttachMoneyListener getCallHandler(final MailViewFragment fragment) {
            return new MailContentManager.AttachMoneyListener() {

                @Override
                public void onSuccess(List<AttachMoney> attachMoneyList) {
                    // Only the first AttachMoney is used. A null or empty list leaves the fragment
                    // unchanged.
                    if (attachMoneyList != null && !attachMoneyList.isEmpty()) {
                        fragment.updateAttachMoney(Collections.singletonList(attachMoneyList.get(0)));
                    }
                }

                @Override
                public void onError() {
                }
            };
        }
    }

    /**
     * Reads a boolean setting keyed by the sender address of the current message.
     */
    private static class LoadSenderInfoEvent extends FragmentAccessEvent<MailViewFragment, MailContentManager.BooleanListener> {

		private static final long serialVersionUID = 7225124376663981031L;

		protected LoadSenderInfoEvent(MailViewFragment fragment) {
			super(fragment);
		}

		@Override
		public void access(AccessCallBackHolder listener) throws AccessibilityException {
			MailViewFragment fragment = getOwnerOrThrow();
			// With no message content yet, the event completes immediately without querying the
			// setting.
			if (fragment.getMailMessageContent() != null) {
				getDataManagerOrThrow().loadBooleanSetting(fragment.getMailMessageContent().getFrom(), this);
			} else {
				onEventComplete();
			}
		}

		@Override
		protected MailContentManager.BooleanListener getCallHandler(final MailViewFragment fragment) {
			return new MailContentManager.BooleanListener() {
				@Override
				public void onResult(boolean addContactPending) {
					// The fragment unsubscribes only when the value actually changes, so a
					// repeated identical result has no effect.
					if(fragment.addContactPending != addContactPending) {
						fragment.addContactPending = addContactPending;
						fragment.unsubscribe();
					}
				}
			};
		}
	}

	private class AttachClickListener implements View.OnClickListener {
		private final Attach attach;

		AttachClickListener(Attach attach) {
			this.attach = attach;
		}

		@Override
		public void onClick(View v) {
			// A null attach makes the click a no-op.
			if (attach != null) {
				showSaveToCloudDialog(attach);
			}
		}
	}

	private class AttachResetListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			saveAttachmentsToCloud();
		}
	}

	private class AttachClickHolder {
		private final View.OnClickListener defaultClickListener = new AttachResetListener();
		/**
		 * The listener starts as the reset listener, and resetClickListener restores that same
		 * instance.
		 */
		private View.OnClickListener clickListener = defaultClickListener;

		void resetClickListener() {
			clickListener = defaultClickListener;
		}

		void setAttachClickListener(Attach attach) {
			clickListener = new AttachClickListener(attach);
		}

		View.OnClickListener getClickListener() {
			return clickListener;
		}
	}

	public static class MessageScrollListener implements ScrollRegistry.OnScrollListener {
		private final ToolbarScrollHandler scrollHandler;

		public MessageScrollListener(Context context, ToolbarParams params) {
			scrollHandler = new ToolbarScrollHandler(context, params);
		}

		@Override
		public ScrollRegistry.ListenerState onScrolled(MailMessageContainer view, int scrollX, int scrollY) {
			scrollHandler.handleScroll(scrollY);
			return ScrollRegistry.ListenerState.LISTENING;
		}
	}

	private static class AdapterScrollListener implements ScrollRegistry.OnScrollListener {

		private MailViewAdapter.ScrollListener listener;

		AdapterScrollListener(MailViewAdapter.ScrollListener listener) {
			this.listener = listener;
		}

		@Override
		public ScrollRegistry.ListenerState onScrolled(MailMessageContainer view, int scrollX, int scrollY) {
			listener.onScroll();
			return ScrollRegistry.ListenerState.LISTENING;
		}
	}

	private class ScrollPositionChecker implements ScrollChecker {
		private int getToolbarMinHeight(Context context) {
			return context.getResources()
					.getDimensionPixelSize(R.dimen.toolbar_min_height);
		}

		@Override
		public boolean isScrolledPastToolbar() {
			// True when content can't be shown, or when the scroll position is in neither the top
			// band nor the bottom band. Each band is one toolbar_min_height tall. Example: with a
			// 56px minimum and a max scroll of 1000, positions 56 through 944 count as past the
			// toolbar.
			return !canShowContent() || (!isAtTop() && !isAtBottom());
		}

		public boolean isAtBottom() {
			// The comparison is strict, so a scroll position exactly at max minus the toolbar
			// height is not yet at the bottom.
			return messageContainer.getMaxScrollContainerY() - getToolbarMinHeight(messageContainer.getContext())
					< messageContainer.getScrollContainerY();
		}

		public boolean isAtTop() {
			return messageContainer.getScrollContainerY() < getToolbarMinHeight(messageContainer.getContext());
		}
	}

	/**
	 * On success, the links are stored first and the attachment list is rebuilt afterwards, so the
	 * rebuild sees them. Errors are ignored.
	 */
	private static class LoadAttachLinksEvent extends FragmentAccessEvent<MailViewFragment, MailContentManager.AttachLinksListener> {

		protected LoadAttachLinksEvent(MailViewFragment fragment) {
			super(fragment);
		}

		@Override
		public void access(AccessCallBackHolder listener) throws AccessibilityException {
			getDataManagerOrThrow().loadAttachLinks(listener, getOwnerOrThrow().getMailMessageContent(), this);
		}

		@Override
		protected MailContentManager.AttachLinksListener getCallHandler(final MailViewFragment fragment) {
			return new MailContentManager.AttachLinksListener() {
				@Override
				public void onSuccess(List<AttachLink> attachLinks) {
					fragment.setAttachLinks(attachLinks);
					fragment.updateAttachesList();
				}

				@Override
				public void onError() {
				}
			};
		}
	}

	private class AttachLongClickListener implements View.OnLongClickListener {
		private final AddressViewModel attachItem;

		private AttachLongClickListener(AddressViewModel attachItem) {
			this.attachItem = attachItem;
		}

		@Override
		public boolean onLongClick(View v) {
			trackContactLongTap();
			showPopup(v, attachItem);
			return true;
		}
	}

	private class AttachActionClickListener implements View.OnClickListener {
		private final AddressViewModel actionItem;

		private AttachActionClickListener(AddressViewModel actionItem) {
			this.actionItem = actionItem;
		}

		@Override
		public void onClick(View v) {
			closeActionMenu();
			openContactActivity(actionItem);
		}
	}

	private static final class FragmentFactory {
		private static MailViewFragment createFragmentFor(HeaderInfo headerInfo) {
			// Messages of folder 500000 are shown by a dedicated subclass
			if (headerInfo != null && headerInfo.getFolderId() == 500000L) {
				return new SpecialMailViewFragment();
			} else {
				return new MailViewFragment();
			}
		}

		private static MailViewFragment newInstance(HeaderInfo headerInfo) {
			// Instances created here are never primary.
			return newInstanceWithArguments(headerInfo, false);
		}

		/**
		 * The same header is stored in the arguments and also used to pick the fragment class
		 * before setArguments is called.
		 */
		private static MailViewFragment newInstanceWithArguments(HeaderInfo headerInfo, boolean isPrimary) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("extra_mail_header_info", headerInfo);
			bundle.putBoolean("extra_is_primary_fragment", isPrimary);
			MailViewFragment fragment = FragmentFactory.createFragmentFor(headerInfo);
			fragment.setArguments(bundle);
			return fragment;
		}
	}

	private final class PrintClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Clicks arriving after the fragment has left its activity are ignored.
			if (getActivity() == null) {
				return;
			}
			toggleReadStatus();
		}
	}

	private final class SafeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Clicks arriving after the fragment has left its activity are ignored.
			if (getActivity() == null) {
				return;
			}
			toggleFlagged();
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static class PrintWebViewClient extends WebViewClient {
		/**
		 * The fragment is held weakly so this client never keeps it alive. releaseFragment drops
		 * the reference early.
		 */
		private final WeakReference<MailViewFragment> fragmentRef;

		private Context getActivityContext() {
			MailViewFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return null;
			}
			return fragment.getAnalyticsContext();
		}

		public void releaseFragment() {
			fragmentRef.clear();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LOG.d("PdfPrintWebViewClient onPageFinished");
			MailViewFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}
			// Printing starts only after the page has finished loading. It is skipped if the
			// fragment is already gone.
			fragment.printMessage(view.createPrintDocumentAdapter());
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			if (url.endsWith("print_logo.png")) {
				WebResourceResponse response = null;
				try {
					InputStream stream = getActivityContext().getAssets().open("print_logo.png");
					response = new WebResourceResponse("image/*", "UTF-8", stream);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return response;
			}
			return super.shouldInterceptRequest(view, url);
		}

		private PrintWebViewClient(MailViewFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every URL itself instead of handing it off.
			return false;
		}
	}

	enum ScrollAnalyticsType {
		MESSAGE_VIEW_SCROLL() {
			@Override
			public void sendEventIfNeeded(int scrollX, int scrollY, MailViewFragment fragment) {
				if (fragment.analyticsListener != null && fragment.isScrollPastThreshold(scrollX, scrollY)) {
					// This dereferences headerInfo, so the fragment must have a header before
					// scroll events arrive.
					fragment.analyticsListener.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SCROLL, new ScrollEventParams(),
							fragment.headerInfo.getMailMessageId());
				}
			}
		},
		MESSAGE_VIEW_SMART_REPLY_SHOWN() {
			private boolean isScrollPastThreshold(int scrollX, int scrollY, MailViewFragment fragment) {
				return fragment.isScrollPastThreshold(scrollX, computeSmartReplyOffset(scrollY, fragment));
			}

			private int computeSmartReplyOffset(int scrollY, MailViewFragment fragment) {
				// This shifts scrollY by the attachments container height minus the smart reply
				// offset. Example: height 800, offset 200 and scrollY 700 give 100, which is then
				// checked against the scroll threshold.
				return scrollY - (fragment.attachmentsHolder.getContainer().getHeight() - fragment.getSmartReplyScrollOffset());
			}

			@Override
			public void sendEventIfNeeded(int scrollX, int scrollY, MailViewFragment fragment) {
				// Besides the listener and threshold checks, smart reply must be enabled. The
				// event reports whether smart reply is active and whether the ads banner can show.
				boolean shouldSendEvent = fragment.analyticsListener != null && fragment.isSmartReplyEnabled()
						&& isScrollPastThreshold(scrollX, scrollY, fragment);

				if (shouldSendEvent) {
					fragment.analyticsListener.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN,
							new SmartReplyShownParams(fragment.isSmartReplyActive(), fragment.canShowAdsBanner()),
							fragment.headerInfo.getMailMessageId());
				}
			}
		};

		public abstract void sendEventIfNeeded(int scrollX, int scrollY, MailViewFragment fragment);
	}

	private static class AdBannerHolder {
		private final PublisherAdView adView;
		private final ViewGroup container;

		AdBannerHolder(Context context, PublisherAdView adView) {
			this.adView = adView;
			// The layout is inflated with a null parent, so the root's XML layout params are not
			// applied. The ad view is then added at full width and wrapped height.
			container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.google_dfp_banner_container, null);
			attachAdView();
		}

		private void attachAdView() {
			adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			container.addView(adView);
		}

		PublisherAdView getAdView() {
			return adView;
		}

		ViewGroup getContainer() {
			return container;
		}
	}
}
