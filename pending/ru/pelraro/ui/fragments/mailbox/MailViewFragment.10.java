package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethodListener;
import ru.pelraro.googlepay.ui.bottomsheet.totalprice.TotalPriceListener;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.BannerItem;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.Recoverable;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.ui.attachmentsgallery.intent.GalleryCallback;
import ru.pelraro.ui.bottomsheet2.ProgressDialog;
import ru.pelraro.ui.datepicker.DatePickerListener;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.adapter.AdBannerBinder;
import ru.pelraro.ui.fragments.adapter.BannerHolderBinder;
import ru.pelraro.ui.fragments.adapter.BannerImpressionHandler;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.MessageAdapter;
import ru.pelraro.ui.fragments.adapter.ReadEmailAdAdapter;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.mailbox.fastreply.SmartReplyListener;
import ru.pelraro.ui.fragments.mailbox.w3.MenuResolution;
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesController;
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.priority.CallbackAction;
import ru.pelraro.ui.fragments.mailbox.priority.ContactPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.FlagAction;
import ru.pelraro.ui.fragments.mailbox.priority.FolderPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.ProgressPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.SearchPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.ThreadPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.ToolbarPlateAction;
import ru.pelraro.ui.fragments.mailbox.promodialog.PromoManager;
import ru.pelraro.ui.fragments.view.AbstractMailsItemView;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.EmailActionPopupWindow;
import ru.pelraro.ui.fragments.view.MailsBannerView;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.util.feedback.ToastFeedback;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logTag = "MailViewFragment", logLevel = Level.D)
@SuppressLint("ValidFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment implements MessageAdapter.Listener, MailWebView.ActionModeListener, EmailActionPopupWindow.EmailActionListener, LoaderManager.LoaderCallbacks<String>, BannersContentListener, MailFooterState.Listener, MessageViewHost,
        MailboxViewCallbacks, SlotsController.Listener, SmartReplyListener.OnSmartReplySelected, ReadMessageHost, LoadHeaderInfoEvent.Listener,
        ProgressPlateAction.ProgressPlateHost, ContactPlateAction.ContactPlateHost, SearchPlateAction.SearchPlateHost,
        ToolbarPlateAction.ToolbarPlateHost, FolderPlateAction.FolderPlateHost, ThreadPlateAction.ThreadPlateHost,
        FlagAction.FlagHost, CallbackAction.CallbackHost, DatePickerListener, WebEventsInterface.ErrorListener,
        AmpBridge.Listener, PromoteMenuController.PromoteMenuHost, PromoManager.PromoHost, MailContentProvider,
        MailPlatesPresenter.MailPlateHost, MailPlatesPresenter.PlateViewOwner, ReceiptViewDelegate.AttachOwner,
        MonetaViewDelegate.TransactionCategorySource, GalleryCallback, PaymentMethodListener, TotalPriceListener {


    private ScrollRegistry scrollRegistry = new ScrollRegistry();
    private MailWebView webView;
    private MailMessageContainer messageContainer;
    private ProgressDialog bannerController;
    private AnalyticsEventListener analyticsListener;
    private RecyclerView recyclerView;
    private ViewGroup bannerContainer;
    private ViewGroup contentContainer;
    private SlotsController<BannerSlot> attachmentsHolder;
    private View footerContainer2;
    private boolean ampBodyReady = false;

    private PromoteMenuController actionBarController;
    private MailPlatesController<MailViewFragment> plateFactory;
    private MenuResolution actionRegistry = new MenuResolution(new HashMap<>());
    private SmartReplyActionDelegate<MailViewFragment> attachHolderAdapter;
    private Collection<AttachCloud> cloudAttaches;
    private LetterView letterView;

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadMessage(true);
        }
    };


    // Resolves the letter view that shows the given kind of address.
    protected enum LetterViewType {
        TO {
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getToLetterView();
            }
        },
        FROM {
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getFromLetterView();
            }
        },
        CC {
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getCcLetterView();
            }
        };

        public abstract LetterView getView(MailViewFragment fragment);
    }


    private static class AdvertisingBannerAccessEvent extends FragmentAccessEvent<MailViewFragment, MailContentManager.AdParamsListener> {

        private final AdvertisingBanner mContent;

        AdvertisingBannerAccessEvent(MailViewFragment mailViewFragment, AdvertisingBanner content) {
            super(mailViewFragment);
            mContent = content;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().loadAdvertisingParameters(this);
        }

        @Override
        protected MailContentManager.AdParamsListener getCallHandler(final MailViewFragment mailViewFragment) {
            return new MailContentManager.AdParamsListener() {
                @Override
                public void onParams(AdvertisingParameters parameters) {
                    if (mailViewFragment.isAdded()) {
                        mailViewFragment.onAdvertisingParametersLoaded(parameters, mContent);
                    }
                }
            };
        }
    }

    private class AttachDownloadCallback implements UriConsumer {
        private final String attachName;

        public AttachDownloadCallback(String attachName) {
            this.attachName = attachName;
        }

        @Override
        public void accept(Uri downloadsFile) {
            getEventDispatcher().dispatch(new AttachDownloadEvent(MailViewFragment.this, attachName, downloadsFile, "attach.png"));
        }
    }

    static class FlagLogEvaluator implements LogEvaluator<String> {

        private boolean flagged;
        private Pair<Boolean, String> statusPair;

        public FlagLogEvaluator(Pair<Boolean, String> statusPair) {
            this.statusPair = statusPair;
        }

        public boolean isFlagged() {
            return flagged;
        }

        @Override
        public String evaluate(String source) {
            if (statusPair.first) {
                flagged = true;
            }
            return statusPair.second;
        }
    }


    private final class SafeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (getActivity() != null) {
                toggleFlagged();
            }
        }
    }


    private static class LoadAttachLinksEvent extends FragmentAccessEvent<MailViewFragment, MailContentManager.AttachLinksListener> {

        protected LoadAttachLinksEvent(MailViewFragment mailViewFragment) {
            super(mailViewFragment);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().loadAttachLinks(holder, getOwnerOrThrow().getMailMessageContent(), this);
        }

        @Override
        protected MailContentManager.AttachLinksListener getCallHandler(final MailViewFragment mailViewFragment) {
            return new MailContentManager.AttachLinksListener() {
                @Override
                public void onSuccess(List<AttachLink> links) {
                    mailViewFragment.setAttachLinks(links);
                    mailViewFragment.updateAttachLinksView();
                }

                @Override
                public void onError() {

                }
            };
        }
    }


    private static class MuteUserAccessEvent extends FragmentAccessEvent<MailViewFragment, MailContentManager.CompletionListener> {

        private final String mAddress;
        private final boolean mNeedMute;

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().setAccountStatus(mAddress, mNeedMute, this);
        }

        private MuteUserAccessEvent(MailViewFragment mailViewFragment, String address, boolean needMute) {
            super(mailViewFragment);
            mAddress = address;
            mNeedMute = needMute;
        }

        @Override
        protected MailContentManager.CompletionListener getCallHandler(final MailViewFragment mailViewFragment) {
            return new MailContentManager.CompletionListener() {
                @Override
                public void onCompleted() {
                    ToastFeedback.obtain(getAppContext()).createBuilder()
                            .withMessage(mNeedMute ? R.string.user_muted : R.string.user_unmuted)
                            .show();
                    mailViewFragment.openContactInfo();
                }
            };
        }
    }


    private static class LoadAddressesAccessEvent extends FragmentAccessEvent<MailViewFragment, MailContentManager.ViewListener> {

        private final LetterViewType mLetterViewType;
        private final String mAddresses;

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().loadFolderViews(mAddresses, this);
        }

        private LoadAddressesAccessEvent(MailViewFragment mailViewFragment, LetterViewType letterViewType, String addresses) {
            super(mailViewFragment, new Recoverable.False());
            mLetterViewType = letterViewType;
            mAddresses = addresses;
        }

        @Override
        protected MailContentManager.ViewListener getCallHandler(final MailViewFragment mailViewFragment) {
            return new MailContentManager.ViewListener() {
                @Override
                public void onCompleted(List<AddressViewModel> addresses) {
                    mailViewFragment.onLetterViewsChanged(mLetterViewType, addresses);
                    mailViewFragment.fillLetterView(mLetterViewType, addresses);
                }
            };
        }
    }


    private class PlateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showCategoryChangeDialog(Configuration.CategoryChangeBehavior.ViewType.PLATE);
        }
    }

    private static class EmptyMailViewListener implements BannersContentListener {
        @Override
        public void onMessageBanners(MailMessageContent messageContent, BannersContent bannersContent, BannersContent bottomBanners) {
        }

        @Override
        public void setLoading(boolean mailMessageLoading) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onRefresh() {

        }
    }


    private static class LoadAttachMoneyEvent extends FragmentAccessEvent<MailViewFragment, MailContentManager.AttachMoneyListener> {

        private static final long serialVersionUID = -6897607395798989237L;
        private final Integer mId;

        protected LoadAttachMoneyEvent(MailViewFragment mailViewFragment, Integer id) {
            super(mailViewFragment);
            mId = id;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().loadAttachMoney(mId, this);
        }

        @Override
        protected MailContentManager.AttachMoneyListener getCallHandler(final MailViewFragment mailViewFragment) {
            return new MailContentManager.AttachMoneyListener() {
                @Override
                public void onSuccess(List<AttachMoney> money) {
                    if (money != null && !money.isEmpty()) {
                        mailViewFragment.updateAttachMoney(Collections.singletonList(money.get(0)));
                    }
                }

                @Override
                public void onError() {

                }
            };
        }
    }

    enum BannerSlot implements SlotViewDelegate.Provider {
        SMART_REPLY,
        CARD,
        DFP_AD_BAR,
        BOTTOM_AD_BAR,
        BLANK_FRAME(new SlotViewDelegate.BlankFrame());
        private final SlotViewDelegate mDelegate;

        BannerSlot(SlotViewDelegate delegate) {
            mDelegate = delegate;
        }

        BannerSlot() {
            this(new SlotViewDelegate.Default());
        }

        @Override
        public SlotViewDelegate getDelegate() {
            return mDelegate;
        }
    }


    private static class AdBannerHolder {

        private final PublisherAdView adView;
        private final ViewGroup container;

        AdBannerHolder(Context context, PublisherAdView adView) {
            this.adView = adView;
            container = (ViewGroup) LayoutInflater.from(context).inflate(
                    R.layout.google_dfp_banner_container, null);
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

    private class BottomAdListener implements ReadEmailAdAdapter.BannerHost {

        BottomAdListener() {
            // The padding is read here but not kept.
            getResources().getDimensionPixelSize(R.dimen.bottom_banner_vertical_padding);
        }

        @Override
        public void removeBanner() {
            attachmentsHolder.clearSlot(BannerSlot.BOTTOM_AD_BAR);
        }

        @Override
        public boolean isFragmentAdded() {
            return isAdded();
        }

        @Override
        public void showBanner(BannersAdapter.ListBannerHolder holder) {
            attachmentsHolder.setSlotView(holder.bannerView, BannerSlot.BOTTOM_AD_BAR);
            attachmentsHolder.setBottomOffset(getAdBarHeight());
        }


        @Override
        public void registerScrollTracker(BannerImpressionHandler bannerViewRectAdapter) {
            scrollRegistry.register(ScrollRegistry.Position.BOTTOM_AD_BLOCK, new BottomAdPlacement(getContext(),
                    AdLocation.Type.MESSAGEBELOW, bannerViewRectAdapter));
        }

        @Override
        public BannerHolderBinder<BannersAdapter.BannerHolder, BannerItem> createBannerBinder() {
            return new BannerHolderBinder<BannersAdapter.BannerHolder, BannerItem>() {
                @Override
                public void onBannerAction(BannersAdapter.BannerHolder holder, BannerItem banner) {
                    openAdBanner((BannersAdapter.ListBannerHolder) holder, AdLocation.Type.MESSAGEBELOW);
                }
            };
        }

        @Override
        public void styleBanner(ReadEmailAdAdapter.BannerType type, BannersAdapter.ListBannerHolder holder) {
            if (type == ReadEmailAdAdapter.BannerType.DEFAULT_BANNER) {
                MailsBannerView baseBannerItemView = (MailsBannerView) holder.bannerView.findViewById(R.id.item_view_base_internal);
                baseBannerItemView.setDividerAlignment(AbstractMailsItemView.DividerAlignment.TOP);
            } else if (type == ReadEmailAdAdapter.BannerType.BIG_GOOGLE_BANNER ||
                    type == ReadEmailAdAdapter.BannerType.BIG_FACEBOOK_BANNER ||
                    type == ReadEmailAdAdapter.BannerType.BIG_RB_BANNER ||
                    type == ReadEmailAdAdapter.BannerType.BIG_MY_TARGET_BANNER) {
                holder.bannerView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            }
        }
    }


    private class TopAdListener implements ReadEmailAdAdapter.BannerHost {
        private ViewGroup.LayoutParams createTopLayoutParams() {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void removeBanner() {
            bannerContainer.removeAllViews();
        }

        @Override
        public boolean isFragmentAdded() {
            return isAdded();
        }

        @Override
        public void showBanner(BannersAdapter.ListBannerHolder holder) {
            bannerContainer.removeAllViews();
            holder.bannerView.setLayoutParams(createTopLayoutParams());
            bannerContainer.addView(holder.bannerView);
            bannerContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void registerScrollTracker(BannerImpressionHandler bannerViewRectAdapter) {
            scrollRegistry.register(ScrollRegistry.Position.TOP_AD_BLOCK, new BannerRectAdapter(getContext(), AdLocation.Type.MSG_BODY, bannerViewRectAdapter));

        }

        @Override
        public BannerHolderBinder<BannersAdapter.BannerHolder, BannerItem> createBannerBinder() {
            return new BannerHolderBinder<BannersAdapter.BannerHolder, BannerItem>() {
                @Override
                public void onBannerAction(BannersAdapter.BannerHolder holder, BannerItem banner) {
                    trackAdsReadAction((BannersAdapter.ListBannerHolder) holder);
                }
            };
        }

        @Override
        public void styleBanner(ReadEmailAdAdapter.BannerType type, BannersAdapter.ListBannerHolder holder) {

        }
    }

    private class ContainerScrollListener implements ScrollRegistry.OnScrollListener {

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer scrollView, int dx, int dy) {
            if (analyticsListener != null) {
                int scrolled = messageContainer.getScrollContainerY() + dy;
                int contentHeight = scrollView.getMaxScrollContainerY();
                sendScrollEvents(scrolled, contentHeight);
            }
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private class MenuVisibilityListener implements ActionBar.OnMenuVisibilityListener {

        @Override
        public void onMenuVisibilityChanged(boolean isVisible) {
            if (isVisible) {
                trackOptionMenuView();
            }
            actionBarController.setMenuVisible(isVisible);
        }
    }

    private static class AmpInitAccessEvent extends FragmentAccessEvent<MailViewFragment, MailContentManager.StringsCompletionListener> {

        private static final long serialVersionUID = 6166348488755681452L;
        private final String mAmpBody;

        AmpInitAccessEvent(MailViewFragment mailViewFragment, String ampBody) {
            super(mailViewFragment);
            mAmpBody = ampBody;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            List<String> optimalUrl = new ArrayList<>();
            optimalUrl.add("iframe.html");
            getDataManagerOrThrow().loadNames(optimalUrl, this);
        }

        @Override
        protected MailContentManager.StringsCompletionListener getCallHandler(final MailViewFragment mailViewFragment) {
            return new MailContentManager.StringsCompletionListener() {
                @Override
                public void onCompleted(List<String> results) {
                    if (results != null && !results.isEmpty()) {
                        // Exposes the web events and AMP bridges to the page before the content is loaded.
                        mailViewFragment.webView.addJavascriptInterface(new WebEventsInterface(getAppContext(),
                                mailViewFragment.getConfiguration().getWebEventsConfig().getEnabledEvents(),
                                mailViewFragment), "MailRuWebviewInterface");
                        MailMessageContent mailMessageContent = mailViewFragment.getMailMessageContent();
                        mailViewFragment.webView.addJavascriptInterface(new AmpBridge(
                                mailViewFragment.getConfiguration().getAmpConfig(), mAmpBody, mailMessageContent != null ?
                                mailMessageContent.getFrom() : mailViewFragment.fromAddress,
                                mailMessageContent != null ? mailMessageContent.getTo() : "", mailViewFragment),
                                "AmpBridge");
                        mailViewFragment.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                        mailViewFragment.setMessageContent(results.get(0));
                    }
                }
            };
        }
    }


    private static class AmpLoadAccessEvent extends FragmentAccessEvent<MailViewFragment, MailContentManager.CompletionListener> {

        private static final long serialVersionUID = 3718046069649231590L;
        private final String mAmpBody;

        AmpLoadAccessEvent(MailViewFragment mailViewFragment, String ampBody) {
            super(mailViewFragment);
            mAmpBody = ampBody;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().loadAmpResources(this);
        }

        @Override
        protected MailContentManager.CompletionListener getCallHandler(final MailViewFragment mailViewFragment) {
            return new MailContentManager.CompletionListener() {
                @Override
                public void onCompleted() {
                    mailViewFragment.getEventDispatcher().dispatch(new AmpInitAccessEvent(mailViewFragment, mAmpBody));
                }
            };
        }
    }


    private static class AppendScriptsAccessEvent extends FragmentAccessEvent<MailViewFragment, MailContentManager.StringListener> {

        private static final long serialVersionUID = 7599802600838621304L;
        private final String mHtml;
        private final MailPalette mMailPalette;

        private AppendScriptsAccessEvent(MailViewFragment fragment, boolean isTemplateDark, String html) {
            super(fragment);
            mHtml = html;
            int bg = ContextCompat.getColor(fragment.getContext(), R.color.bg);
            int fg = ContextCompat.getColor(fragment.getContext(), R.color.link);
            mMailPalette = new MailPalette(isTemplateDark, bg, fg);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().applyPalette(mMailPalette, mHtml, this);
        }

        @Override
        protected MailContentManager.StringListener getCallHandler(final MailViewFragment mailViewFragment) {
            return new MailContentManager.StringListener() {
                @Override
                public void onScriptsAppended(String html) {
                    if (mailViewFragment.messageContent == null) {
                        MailAppDependencies.analytics(getAppContext()).onMailViewAppendScriptsFinishedWithContentNull();
                    }
                    mailViewFragment.setMessageContent(html);
                }
            };
        }
    }


    private class BannerRectAdapter extends BannerScrollListener {

        BannerRectAdapter(Context context, AdLocation.Type location, BannerImpressionHandler bannerViewRectAdapter) {
            super(context, location, bannerViewRectAdapter);
        }

        @Override
        void positionBanner(BannersAdapter.BannerHolder holder, RectF rect) {
            int webViewHeight = messageContainer.getHeight();

            rect.set(contentContainer.getLeft(),
                    Math.max(0, Math.min(contentContainer.getBottom() - holder.itemView.getHeight(), webViewHeight)),
                    contentContainer.getRight(),
                    Math.max(0, Math.min(contentContainer.getBottom(), webViewHeight)));
        }
    }

    private class BottomAdPlacement extends BannerScrollListener {
        BottomAdPlacement(Context context, AdLocation.Type location, BannerImpressionHandler bannerViewRectAdapter) {
            super(context, location, bannerViewRectAdapter);
        }

        @Override
        void positionBanner(BannersAdapter.BannerHolder holder, RectF rect) {
            attachmentsHolder.computeViewRect(holder.itemView, rect);
        }
    }

    private static class AdapterScrollListener implements ScrollRegistry.OnScrollListener {

        private AdBannerBinder.ImpressionTracker listener;

        AdapterScrollListener(AdBannerBinder.ImpressionTracker listener) {
            this.listener = listener;
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer view, int dx, int dy) {
            listener.checkImpression();
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

}
