/*
 * Shows one mail message: a header with subject, date, address bubbles and read and flag buttons,
 * an attachments strip, plates and notices, the body in a web view, ad banners, and a footer for
 * smart replies, unsubscribe or add-contact. Data work runs as FragmentAccessEvent subclasses
 * whose call handlers feed results back into the fragment. GetMessageEvent's success reaches
 * onMessageBanners, which stores content and banners and applies LOADED_CONTENT_OK. The body then
 * passes through AppendScriptsAccessEvent or the two AMP events into setMessageContent, which
 * fills the web view. The State enum tracks the phase, and a state reported while the fragment is
 * not resumed waits in previousState until onResume.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethodListener;
import ru.pelraro.googlepay.ui.bottomsheet.totalprice.TotalPriceListener;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.ui.addressbook.model.ContactInfo;
import ru.pelraro.logic.content.ContentResponse;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailContentManager.AttachMoneyListener;
import ru.pelraro.logic.content.MailContentManager.BooleanListener;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.CurrentProfileThreadsEvaluator;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.MuteNotificationPlateController;
import ru.pelraro.presentation.content.MailContentPresenter;
import ru.pelraro.toolbar.animation.ToolBarAnimator;
import ru.pelraro.ui.DrawableListener;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity;
import ru.pelraro.ui.attachmentsgallery.intent.GalleryCallback;
import ru.pelraro.ui.bottomsheet.BottomSheetController;
import ru.pelraro.ui.datepicker.DatePickerDialogFragment;
import ru.pelraro.ui.dkim.DkimWarningDelegate;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.ui.fragments.adapter.AdBannerBinder;
import ru.pelraro.ui.fragments.adapter.AdapterMarker;
import ru.pelraro.ui.fragments.adapter.AttachActionHelper;
import ru.pelraro.ui.fragments.adapter.AttachItemBinder;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.MailAttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.ReadEmailAdAdapter;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.mailbox.category.CategoryActionEvaluator;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.category.SelectCategoryDialog;
import ru.pelraro.ui.fragments.mailbox.fastreply.SmartReplyListener;
import ru.pelraro.ui.fragments.mailbox.w3.Resolution;
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionRequester;
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesController;
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.priority.CallbackAction;
import ru.pelraro.ui.fragments.mailbox.priority.ContactPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.FlagAction;
import ru.pelraro.ui.fragments.mailbox.priority.FolderPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.PlateTask;
import ru.pelraro.ui.fragments.mailbox.priority.ProgressPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.SearchPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.ThreadPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.ToolbarPlateAction;
import ru.pelraro.ui.fragments.mailbox.promodialog.PromoManager;
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.EmailActionPopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager;
import ru.pelraro.ui.photos.ImageViewerActivity;
import ru.pelraro.ui.readmail.ReadHost;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptView;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.print.PrintDelegateAdapter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.view.letterview.LetterView;
import ru.pelraro.webcomponent.chrometabs.CustomTabOpener;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewParent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import ru.pelraro.lifecycle.AccessEventHolder;
import ru.pelraro.logic.content.ItemsSource;
import androidx.fragment.app.FragmentTransaction;
import com.my.mail.R;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;
import java.io.File;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.EditorOperation;
import ru.pelraro.logic.content.MailContentManager.AttachLinksListener;
import ru.pelraro.logic.content.impl.EditOperationProvider;
import ru.pelraro.logic.content.impl.EditorFragmentOperation;
import ru.pelraro.logic.content.impl.MoveToTrashOperation;
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.snackbar.MaterialSnackbarController;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.addressbook.ContactActivity;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.dialogs.EditConfirmDialog;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.MoveCompleteDialog;
import ru.pelraro.ui.dialogs.UndoListenerFabric;
import ru.pelraro.ui.dialogs.UndoListenerListMessagesFabric;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.fragments.OperationConfirmDialog;
import ru.pelraro.ui.fragments.adapter.GridSpacingDecoration;
import ru.pelraro.ui.fragments.adapter.SmartReplyAdapter;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.view.SmartReplyView;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.StorageUtils;
import ru.pelraro.view.dialog.alert.AppAlertDialogBuilder;
import ru.pelraro.presentation.prefetch.conditions.PrefetchCondition;
import android.content.ActivityNotFoundException;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.imageloader.ImageLoader2;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.impl.MarkNoSpamOperation;
import ru.pelraro.category.TransactionMapper;
import ru.pelraro.ui.dialogs.CheckSenderInAddressBookCompleteDialog;
import ru.pelraro.ui.dialogs.CloudStorageFullDialog;
import ru.pelraro.ui.dialogs.SaveToCloudOneDialog;
import ru.pelraro.ui.fragments.mailbox.w3.MailViewActionResolver;
import ru.pelraro.ui.fragments.mailbox.newmail.BubbleView;
import ru.pelraro.util.feedback.FeedbackService;
import ru.pelraro.utils.Locator;
import androidx.annotation.Keep;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.fragments.adapter.GoogleReadEmailBannerBinder;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.feedback.ToastFeedback;
import android.app.Activity;
import android.provider.ContactsContract;
import android.widget.CompoundButton;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.ui.CancelMoneyTransactionDialog;
import ru.pelraro.ui.attachmentsgallery.AttachIntentFactory;
import ru.pelraro.ui.dialogs.ConfirmationDialog;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadIconTinter;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.reminder.LetterReminderView;
import ru.pelraro.uikit.view.FontTextView;
import ru.pelraro.uikit.view.Fonts;
import ru.pelraro.util.DateFormatter;
import ru.pelraro.utils.safeutils.SafePackageManager;
import android.os.Parcelable;
import android.webkit.WebSettings;
import androidx.fragment.app.FragmentManager;
import java.util.Date;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarHost;
import ru.pelraro.ui.writemail.WriteActivity;
import android.print.PrintDocumentAdapter;
import androidx.core.util.Pair;
import org.json.JSONException;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.MailPaymentsMetaUtils;
import ru.pelraro.logic.content.RecipientInfo;
import ru.pelraro.ui.TopBarHost;
import ru.pelraro.ui.dialogs.MoveToFolderDialog;
import ru.pelraro.ui.writemail.SharingActivity;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuInflater;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.loader.content.Loader;
import ru.pelraro.arch.interactor.InteractorObtainerProvider;
import ru.pelraro.interactors.AdsComponentFactory;
import ru.pelraro.presenter.ScreenComponentFactory;
import ru.pelraro.presenter.ScreenFactory;
import ru.pelraro.logic.content.Recoverable;
import ru.pelraro.ui.attachmentsgallery.intent.AdaptiveSaver;
import ru.pelraro.ui.fragments.mailbox.plates.DefaultPlatePresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory;
import ru.pelraro.util.print.PdfPrintLoader;
import android.os.Build;
import ru.pelraro.arch.interactor.MailViewInteractor;
import ru.pelraro.logic.content.AttachInfoUtils;
import ru.pelraro.ui.fragments.mailbox.w3.MenuResolutionApplier;
import ru.pelraro.util.print.WebViewBase;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.logic.content.BannerItem;
import ru.pelraro.ui.bottomsheet2.ProgressDialog;
import ru.pelraro.ui.datepicker.DatePickerDialogFragment.DatePickerListener;
import ru.pelraro.ui.fragments.adapter.BannerHolderBinder;
import ru.pelraro.ui.fragments.adapter.BannerImpressionHandler;
import ru.pelraro.ui.fragments.view.AbstractMailsItemView;
import ru.pelraro.ui.fragments.view.MailsBannerView;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.logic.content.AccessCallHandler;
import ru.pelraro.logic.content.AdvertisingContent;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.impl.AccessCheckedAction;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.fragments.mailbox.priority.PriorityDispatcher;
import ru.pelraro.uikit.view.ViewController;
import ru.pelraro.util.CloudUtils;
import ru.pelraro.util.print.HostWebViewClient;
import android.annotation.TargetApi;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.DefaultMarkCallHandler;
import ru.pelraro.logic.content.MarkCallHandler;
import ru.pelraro.logic.content.TransitionAccessEvent;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.widget.toolbar.scroll.ToolbarScrollHandler;
import ru.pelraro.logic.content.MailContentManager.AdParamsListener;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.ui.fragments.adapter.AttachItemDecoration;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.attachmentsgallery.AttachPagerAdapter;
import android.webkit.ConsoleMessage;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.logic.header.HeaderFactory;
import ru.pelraro.network.HostProvider;
import java.io.IOException;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.ui.MailViewProvider;
import ru.pelraro.logic.content.impl.ResponseTimeEvaluator;
import ru.pelraro.ui.dialogs.SaveAttachmentsDialogFactory;
import android.webkit.WebChromeClient;

/**
 * One fragment per letter. It implements every host and listener interface that its plates, banner
 * slots, web bridges, dialogs and menus call, so those parts reach it directly. Its views exist
 * only between createView and onDestroyView, while the plate presenters live from onAttach, so
 * methods that touch views are valid only inside that window.
 */
@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment
        implements MailAttachmentsAdapter.AttachListener,
        MailWebView.ActionModeListener, EmailActionPopupWindow.EmailActionListener,
        LoaderManager.LoaderCallbacks<String>, BannersContentListener, MailFooterState.FooterListener,
        MailboxHost, MailboxViewCallbacks, BannerSlotHolder.SlotListener,
        SmartReplyListener.OnSmartReplySelected, MailItemListener,
        LoadHeaderInfoEvent.Callback, ProgressPlateAction.ProgressPlateHost,
        ContactPlateAction.ContactPlateHost, SearchPlateAction.SearchPlateHost,
        ToolbarPlateAction.ToolbarPlateHost, FolderPlateAction.FolderPlateHost, ThreadPlateAction.ThreadPlateHost, WebViewHost,
        FlagAction.FlagHost, CallbackAction.CallbackHost, DatePickerDialogFragment.DatePickerListener,
        WebEventsInterface.ErrorListener, AmpBridge.AmpListener, PromoteMenuController.PromoteMenuHost,
        PromoManager.PromoHost, MailContentProvider,
        MailPlatesPresenter.PlateViewOwner, MailPlatesPresenter.MailPlateHost,
        ReceiptViewDelegate.AttachOwner, MonetaViewDelegate.TransactionCategorySource,
        GalleryCallback, PaymentMethodListener,
        TotalPriceListener, MailViewImageView {

    /**
     * Stands in for a GetMessageEvent owner that is not a BannersContentListener. The pending
     * actions can then call their callbacks without a null check, and each callback here does
     * nothing.
     */
    private static class EmptyMailViewListener implements BannersContentListener {
        @Override
        public void onMessageBanners(MailMessageContent content, BannersContent content1, BannersContent content2) {}

        @Override
        public void setLoading(boolean loading) {}

        @Override
        public void onCancel() {}

        @Override
        public void onRefresh() {}
    }

    /**
     * Loads the money attachments stored for a message, keyed by the content's generated id.
     * refreshAttachments dispatches it after each content load, and moneyObserver dispatches it
     * whenever the money table changes; the result replaces attachMoney and rebinds the
     * attachments strip.
     */
    private static class LoadAttachMoneyEvent extends FragmentAccessEvent<MailViewFragment, AttachMoneyListener> {

        private static final long serialVersionUID = -6897607395798989237L;
        private final Integer mId;

        protected LoadAttachMoneyEvent(MailViewFragment fragment, Integer mId) {
            super(fragment);
            this.mId = mId;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().loadAttachMoney(mId, this);
        }

        @Override
        protected AttachMoneyListener getCallHandler(final MailViewFragment fragment) {
            return new AttachMoneyListener() {
                @Override
                public void onSuccess(List<AttachMoney> attachMoneyList) {
                    // A null or empty result leaves the current money attachments as they are.
                    // Otherwise only the first one is kept, so a list of three becomes a one-item
                    // list before updateAttachMoney stores it and rebinds the strip.
                    if (attachMoneyList != null && !attachMoneyList.isEmpty()) {
                        fragment.updateAttachMoney(Collections.singletonList(attachMoneyList.get(0)));
                    }
                }

                // A failed load keeps whatever money attachments were shown before; nothing is
                // reported to the reader.
                @Override
                public void onError() {
                }
            };
        }
    }

    /**
     * Names the footer slots of BannerSlotHolder. The no-argument constructor gives SMART_REPLY,
     * CARD, DFP_AD_BAR and BOTTOM_AD_BAR a DefaultBannerDelegate, and only BLANK_FRAME passes a
     * BlankBannerDelegate. The slot holder reads the delegate through getDelegate.
     */
    enum BannerSlot implements BannerDelegate.BannerDelegateSource {
        SMART_REPLY,
        CARD,
        DFP_AD_BAR,
        BOTTOM_AD_BAR,
        BLANK_FRAME(new BannerDelegate.BlankBannerDelegate());

        private final BannerDelegate mDelegate;

        BannerSlot(BannerDelegate delegate) {
            this.mDelegate = delegate;
        }

        @Override
        public BannerDelegate getDelegate() {
            return mDelegate;
        }

        /**
         * Chains to the one-argument constructor, so a constant declared without an argument gets
         * a fresh DefaultBannerDelegate of its own.
         */
        BannerSlot() {
            this(new BannerDelegate.DefaultBannerDelegate());
        }
    }

    /**
     * Keeps the DFP publisher ad view inside a container inflated from
     * google_dfp_banner_container. onAdvertisingParametersLoaded puts the container into the
     * DFP_AD_BAR slot and binds the ad view, while onPause and onResume pause and resume the ad
     * view through this holder. getAdBarHeight measures the container.
     */
    private static class AdBannerHolder {

        private final PublisherAdView adView;
        private final ViewGroup container;

        AdBannerHolder(Context context, PublisherAdView adView) {
            this.adView = adView;
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent, so the container has no layout params of its own until
            // the slot holder adds it to a parent.
            this.container = (ViewGroup) inflater.inflate(com.my.mail.R.layout.google_dfp_banner_container, null);
            attachAdView();
        }

        private void attachAdView() {
            // The ad spans the container's width and takes its own content height. This runs once,
            // from the constructor, so the ad view is added to the container a single time.
            adView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            container.addView(adView);
        }

        PublisherAdView getAdView() {
            return adView;
        }

        ViewGroup getContainer() {
            return container;
        }
    }

    /**
     * Registered on the action bar by onCreateOptionsMenu and removed by onDestroyOptionsMenu.
     * Only an opening of the overflow menu is tracked in analytics, but the promote-menu
     * controller hears both opening and closing.
     */
    private class MenuVisibilityListener implements ActionBar.OnMenuVisibilityListener {
        @Override
        public void onMenuVisibilityChanged(boolean isVisible) {
            if (isVisible) {
                trackOptionMenuView();
            }
            actionBarController.onMenuVisibilityChanged(isVisible);
        }
    }

    /**
     * Reports where the top message-body banner sits, so its impression handler can judge how much
     * of it is visible while the letter scrolls. TopAdListener registers it under the TOP_AD_BLOCK
     * position.
     */
    private class BannerRectAdapter extends BannerPlacementAdapter {

        BannerRectAdapter(Context context, AdLocation.Type type,
                          BannerImpressionHandler source) {
            super(context, type, source);
        }

        @Override
        void positionBanner(BannersAdapter.BannerHolder targetView,
                            RectF outputRect) {
            // The rect spans the header's width and ends at the header's bottom, clipped to the
            // container's height. With header bottom 800, banner height 200 and container height
            // 1000 the rect runs from 600 to 800; with container height 500 both edges become 500,
            // an empty rect. Negative values are clamped to 0.
            final int vTop = messageContainer.getHeight();
            outputRect.set(contentContainer.getLeft(), Math.max(0,
                    Math.min(contentContainer.getBottom() - targetView.itemView.getHeight(),
                            vTop)), contentContainer.getRight(), Math.max(0,
                    Math.min(contentContainer.getBottom(), vTop)));
        }
    }

    /**
     * Remembers what has to be opened once the uri of a downloaded attachment arrives.
     */
    private class AttachSourceHolder {

        /**
         * The last of setAttachInformation and setAttachUrl wins. While nothing has been set,
         * deliverUri ignores the uri, so a location chosen without a prior request does nothing.
         */
        private AttachDownloadCallback2 target;

        void setAttachInformation(AttachInformation attach) {
            // The location chosen next receives this attachment, saved there through
            // ShareAttachesEvent.
            target = new AttachInformationUriHandler(attach);
        }

        void setAttachUrl(String url) {
            // The location chosen next receives the image downloaded from this URL through
            // AttachDownloadEvent.
            target = new AttachDownloadCallback(url);
        }

        void deliverUri(Uri uri) {
            // Read into a local once, so the handler that receives the uri is the one set when
            // delivery began, even if the field changes during the call.
            AttachDownloadCallback2 current = target;
            if (current != null) {
                current.accept(uri);
            }
        }
    }

    /**
     * Asks the data manager whether the sender is missing from the contacts, which decides whether
     * the footer offers to add them. Dispatched after content loads, when the add-contact screen
     * is cancelled, and after a contact was added.
     */
    private static class LoadSenderInfoEvent extends FragmentAccessEvent<MailViewFragment, BooleanListener> {

        private static final long serialVersionUID = 7225124376663981031L;

        protected LoadSenderInfoEvent(MailViewFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            final MailViewFragment fragment = getOwnerOrThrow();
            // Without message content there is no sender to query, so the event completes at once
            // instead of checking the contacts.
            if (fragment.getMailMessageContent() != null) {
                getDataManagerOrThrow().checkNotInContacts(fragment.getMailMessageContent().getFrom(), this);
            } else {
                onEventComplete();
            }
        }

        @Override
        protected BooleanListener getCallHandler(final MailViewFragment fragment) {
            return new BooleanListener() {
                @Override
                public void onResult(boolean value) {
                    // The footer is rebuilt only when the answer changes, so a repeated identical
                    // answer leaves the footer as it is.
                    if (fragment.addContactPending != value) {
                        fragment.addContactPending = value;
                        fragment.unsubscribe();
                    }
                }
            };
        }
    }

    /**
     * Holds the action behind the retry button of the cloud-upload snackbar built by retryLoad. By
     * default the action restarts the save-all-to-cloud flow; after one attachment's save dialog
     * was opened, the action reopens that attachment's dialog instead.
     */
    private class AttachClickHolder {

        private final View.OnClickListener defaultClickListener = new AttachResetListener();
        private View.OnClickListener clickListener = defaultClickListener;

        void resetClickListener() {
            // saveAttachmentsToCloud calls this, so a later retry repeats the whole-letter save
            // rather than an earlier single attachment.
            clickListener = defaultClickListener;
        }

        void setAttachClickListener(Attach attach) {
            clickListener = new AttachClickListener(attach);
        }

        View.OnClickListener getClickListener() {
            return clickListener;
        }
    }

    private static final Log LOG = Log.getLog(MailViewFragment.class);
    /**
     * The four attachment collections (attaches, attachLinks, cloudAttaches and these) are filled
     * from the content by refreshAttachments. updateAttachesList, collectAttachInfos and
     * bindAttachments add them without null checks, so those run only after a content load.
     */
    private Collection<AttachCloudStock> attachCloudStocks;
    private View toDivider;
    /**
     * Holds the retry flag that a failed load hands to setLoading. LOAD_ERROR passes it to
     * showLoadError, where true makes the retry button visible.
     */
    private boolean isRead;
    private RecyclerView recyclerView;
    /**
     * True when onCreate receives a saved state bundle, that is, when the fragment is being
     * recreated.
     */
    private boolean hasPendingLoad;
    private MailAttachmentsAdapter attachAdapter;
    private ViewGroup contentContainer;
    private HeaderController headerController;
    private CategoryViewModel categoryModel;
    private AdBannerHolder bannerHelper;
    private MenuVisibilityListener menuVisibilityListener;
    private AdBannerBinder adBannerBinder;
    private DkimWarningDelegate dkimBannerHelper;
    /**
     * Created at the end of createView. unsubscribe, the smart-reply code and the scroll analytics
     * use it without a null check, so they must not run before the view exists.
     */
    private BannerSlotHolder<BannerSlot> bannerSlotHolder;
    private BottomSheetController bottomSheetController;
    private String fromAddress;
    /**
     * The reader's dark-mode choice for this letter: restored from the saved bundle, otherwise the
     * system night mode, and flipped by toggleDarkMode. getDarkThemeEnabled still requires the
     * app's dark theme to be on before the letter is drawn dark.
     */
    private boolean darkModeOn;
    /**
     * Whether the first sender address is muted, as last reported for the FROM bubbles.
     * resolveToolbarActions passes it on, so the menu can offer mute or unmute accordingly.
     */
    private boolean senderMuted;
    /**
     * The five plate presenters (plateFirst, middlePlate, bottomPlate, plateFourth, plateFifth)
     * are built in onAttach. onCreate, onSaveInstanceState, onHeaderInfoLoaded and onDestroyView
     * then restore, save, refresh and tear down all five together.
     */
    private MailPlatesPresenter plateFirst;
    private PrintWebViewClient printWebViewClient;
    private MailPlatesPresenter plateFourth;
    private CheckableImageView unreadButton;
    private MailPlatesPresenter plateFifth;
    private CheckableImageView flagCheckbox;
    private MailPlatesPresenter middlePlate;
    /**
     * Set by sendReadReceipt; while it is true, shouldShowAttaches answers false even when money
     * attachments exist.
     */
    private boolean attachmentsHidden;
    private MailPlatesPresenter bottomPlate;
    private TaxiPlateDelegate taxiPlateDelegate;
    private LetterView letterTop;
    private LetterView toLetterView;
    private LetterView ccLetterView;
    /**
     * Decides whether the mute-notification promo shows for a letter (isFlagSet) and records it as
     * shown and as read (applyFlag and its close button).
     */
    private MuteNotificationPlateController plateManager;
    private View retryView;
    /**
     * Created in onCreate. Every resolution of the toolbar actions is handed to it, and it also
     * hears menu inflation, item clicks and overflow visibility changes.
     */
    private PromoteMenuController actionBarController;
    private View showImagesView;
    private PromoManager promoManager;
    private View unableToLoadView;
    private ToolbarManager toolbarManager;
    private View accessDeniedBlock;
    private View toggleView;
    private View progressBar;
    private View errorView;
    private View ccDivider;
    private boolean bannersVisible;
    private ToggleButton toggleButton;
    private SmartReplyActionDelegate<MailViewFragment> smartReplyActionDelegate;
    private TextView dateView;
    /**
     * Created in onAttach; it backs the payment plates and receives payment results, payment
     * method choices, saved plate state and attachment events forwarded by this fragment.
     */
    private MailPlatesController<MailViewFragment> platesController;
    private LinearLayout noticeContainer;
    private ViewGroup paymentPlateContainer;
    private View attachCounterView;
    private AnalyticsEventListener analyticsListener;
    /**
     * The host activity, cast in onAttach. Many paths call it without a null check, so they are
     * valid only while the fragment is attached.
     */
    private ReadHost readHost;
    /**
     * Starts as the parcel from the fragment arguments (initPresenters) and is replaced by
     * onHeaderInfoLoaded and marksObserver. Many methods read it without a null check, so they
     * rely on the arguments carrying a header.
     */
    private HeaderInfo headerInfo;
    private TextView subjectView;
    private View footerForward;
    private LinearLayout fromToLayout;
    private TextView attachCountText;
    private ViewGroup headerContainer;
    private RelativeLayout headerLayout;
    /**
     * The scrolling container from the message layout. It hosts contentContainer as its header,
     * the web view as its body and the banner slots' view as its footer, and it feeds scrolls to
     * scrollRegistry.
     */
    private MailMessageContainer messageContainer;
    private MailViewImagePresenter imagePresenter;
    private MailWebView mailWebView;
    private CommonDataManager dataManager;
    private MailContentPresenter mailContentPresenter;
    private MailApplication application;
    /**
     * Set only by onMessageBanners. LOADED_CONTENT_OK sets it back to null when its id differs
     * from the header's message id, so later code sees no content rather than another letter's.
     */
    private MailMessageContent messageContent;
    private BannersContent adBanners;
    private ViewHidingHelper viewHidingHelper;
    /**
     * Footer banners of the last load; showBannersIfNeeded shows the first of them in the bottom
     * slot when the ads manager allows it.
     */
    private BannersContent pendingBanners;
    private ToolBarAnimator toolBarAnimator;
    /**
     * The content's attachment count; together with attachMoney it decides hasAttachments and
     * thereby whether the strip and counter show.
     */
    private int attachCount;
    private ToolBarAnimator.Listener toolBarListener;
    private Collection<Attach> attaches;
    private PrintDelegateAdapter printDelegateAdapter;
    private Collection<AttachLink> attachLinks;
    private Collection<AttachCloud> cloudAttaches;
    private ContactInfo contactInfo;
    private AttachClickHolder attachClickHolder = new AttachClickHolder();
    /**
     * Starts empty so hasAttachments, shouldShowAttaches and bindAttachments work before the money
     * attachments arrive.
     */
    private Collection<AttachMoney> attachMoney = new ArrayList<>();
    private FragmentPermissionRequester newMailHelper = new FragmentPermissionRequester(this);
    private AttachInformation attachInformation = null;
    /**
     * The phase applied last. applyState sets it before the state's apply runs, so code inside
     * apply already sees the new state.
     */
    private State state = State.INITIALIZATION_STARTED;
    /**
     * A state reported while the fragment was not resumed. onResume applies it once and clears it,
     * and onLoadError drops it before entering INITIALIZATION_ERROR.
     */
    private State previousState = null;
    /**
     * Posts work to the main thread for callbacks that may arrive on other threads. clearContent
     * removes every post pending at that moment.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Handed to the message container in createView, which reports each scroll to it. Listeners
     * register under a ScrollRegistry.Position: toolbar, analytics, the top and bottom ad blocks
     * and the DFP ad.
     */
    private ScrollRegistry scrollRegistry = new ScrollRegistry();
    /**
     * Times how long the letter is read: started when content first shows, then read and reported
     * by checkPendingAction and onDestroy.
     */
    private LoaderHelper loaderHelper = new LoaderHelper();
    private BannerFactory bannerFactory = new BannerFactory();
    /**
     * Marks a money transaction's item as cancelled in the adapter when the cancel dialog returns
     * its transaction id.
     */
    private final AttachActionHelper attachActionHelper = new AttachActionHelper();
    /**
     * Set from the first smart reply's default flag; canShowAdsBanner requires it together with a
     * filled smart-reply slot.
     */
    private boolean isWebViewPending = false;
    /*
     * Forces the web view to redraw itself.
     */
    private Runnable invalidateWebRunnable = new Runnable() {
        @Override
        public void run() {
            getWebView().invalidate();
        }
    };
    private boolean addContactPending = false;
    private boolean isPrimaryFragment = false;
    /**
     * The last toolbar actions from resolveToolbarActions. It starts empty and is kept unchanged
     * when resolution is skipped for a missing activity or header.
     */
    private Resolution actionRegistry = new Resolution(new HashMap<>());
    /**
     * Extra attributes for the DFP ad request; it stays empty, so addExtraHeaders adds nothing to
     * the surface.
     */
    private Map<String, List<String>> extraHeaders = Collections.emptyMap();
    /**
     * Buffers analytics events for the mailbox state; setAnalyticsListener gives it the same
     * listener the fragment uses.
     */
    private AnalyticsEventBuffer analyticsRegistry = new AnalyticsEventBuffer();
    /**
     * A retry reloads the letter without asking for a folder password.
     */
    private View.OnClickListener onRetryClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadMessage(false);
        }
    };
    /**
     * force reaches GetMessageEvent as showPasswordDialog, so a protected folder asks for its
     * password instead of showing the protected-folder message again.
     */
    private View.OnClickListener onEnterPasswordClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadMessage(true);
        }
    };
    private View.OnClickListener onImagesButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The event names the letter as account/message id before the image presenter starts
            // showing images.
            MailAppDependencies.analytics(getContext()).showImagesBtnPressed(getMailIdentity().toString());
            imagePresenter.showImages();
        }
    };
    /* Reloads the money attachments of the shown message when they change. */
    private final ResourceObserver moneyObserver = new ResourceObserver("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mails_money_attachments") {
        @Override
        public void onChanged() {
            // Without content there is no generated id to load the money attachments by.
            if (messageContent != null) {
                getEventDispatcher().dispatch(new LoadAttachMoneyEvent(MailViewFragment.this, messageContent.getGeneratedId()));
            }
        }
    };
    /* Shows the stored letter's marks on the header's buttons and its reminder's plate when letters change (a mark or a reminder is stored). */
    private final ResourceObserver marksObserver = new ResourceObserver(ru.pelraro.data.entities.MailMessage.CONTENT_TYPE) {
        @Override
        public void onChanged() {
            // headerInfo must be set here. If the stored letter is not found, or the views do not
            // exist yet (unreadButton null), nothing changes.
            ru.pelraro.data.entities.MailMessage message = dataManager.findMessage(headerInfo.getMailMessageId(), headerInfo.getAccountName());
            if (message != null && unreadButton != null) {
                headerInfo = HeaderFactory.withMarks(headerInfo, message.isUnread(), message.isFlagged());
                setUnreadChecked(headerInfo.isNew());
                setFlaggedChecked(headerInfo.isFlagged());
                reminderView.scheduleReminder(message.getSnoozeDate());
            }
        }
    };
    /**
     * A selected item of the attachments strip opens the cancel-transaction dialog. The item is
     * checked to be a ContentResponse before the cast.
     */
    private AttachmentsAdapter.OnItemSelectedListener attachSelectionListener = new AttachmentsAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position) {
            AdapterMarker item = attachAdapter.getItem(position);
            CastUtils.checkedCastTo(item, ContentResponse.class);
            ContentResponse contentResponse = (ContentResponse) item;
            showCancelTransactionDialog(contentResponse);
        }
    };
    /**
     * Remembers what a later file choice should receive; see AttachSourceHolder.
     */
    private AttachSourceHolder attachTarget = new AttachSourceHolder();
    /**
     * True when the configuration enables AMP and the content has a non-empty AMP body.
     * handleAmpLoadingError turns it off and loads the plain body instead.
     */
    private boolean ampMode;
    /**
     * Created once by createLoadObserver, so the checker onAttach registers is the same instance
     * onDetach unregisters.
     */
    private PrefetchCondition scrollChecker;
    private MailWebView webView;
    private View hiddenBlock;

    private BannersContent banners;

    private AdBannerBinder adsAdapter;
    private AdBannerBinder bannerBinder;
    private LetterView letterView;
    private boolean addContactDialogShown = false;
    /**
     * Set by renderContent. Until then loadMessageBody does nothing, even when content is already
     * present.
     */
    private boolean ampBodyReady = false;
    /**
     * Makes onContentReady start the read timing only on its first call.
     */
    private boolean contentReadyHandled;
    private LetterReminderView reminderView;
    private boolean contentShown;
    private ContentDelegate contentDelegate;
    /**
     * The print client, holding the fragment only weakly; onDetach releases the reference.
     * DownloadToDirectoryEvent hands it to the print copy's web view.
     */
    private PrintWebViewClient webViewClient;
    private ViewGroup bannerContainer;
    private FragmentPermissionRequester permissionRequester = new FragmentPermissionRequester(this);
    /**
     * Holds the same text as KEY_IMAGE_LOADER_STATE. onSaveInstanceState writes with one and
     * onCreate reads with the other, so the two values must stay equal.
     */
    private static final String EXTRA_IMAGE_STATE = "extra_image_loader_state";
    private RecyclerView attachesRecyclerView;
    private LetterView fromAddressBlock;
    private View containerView;
    private PrintDelegateAdapter printAdapter;

    /**
     * onCreate and initFromBundle read these keys as string literals, which must stay equal to the
     * constants that onSaveInstanceState writes.
     */
    private static final String KEY_SELECTED_ATTACH = "selected_attach";
    private static final String KEY_MENU_VISIVILITY = "menu_visibility";
    private static final String KEY_DARK_THEME = "extra_dark_theme_in_mail";
    static final String KEY_IMAGE_LOADER_STATE = "extra_image_loader_state";
    private ViewGroup bodyContainer;
    private LetterView fromLetterView;
    private MailViewInteractor mailViewInteractor;
    private MailViewLifecycleHandler lifecycleHandler = new MailViewLifecycleHandler();
    private ProgressDialog progressDialog;
    private ViewController viewController;
    private AttachInformation pendingAttachInformation = null;
    private EmailActionPopupWindow popup;
    private ReceiptView receiptView;
    /**
     * When true, disableImages skips its show-images analytics event, through FlagLogEvaluator.
     */
    private boolean settingsApplied;
    /**
     * Set when adding a contact needed the contacts permission. checkPendingPermissionActions adds
     * the contact once the permission is granted and clears the flag.
     */
    private boolean contactPermissionRequested;

    /**
     * Opens the attachments gallery at the chosen item. The recycler's first and last visible
     * positions, a thumbnail preview and the letter's ids travel as extras, and the gallery's
     * answer returns as ATTACHMENTS_ACTIVITY. It needs loaded content for the attachment count and
     * the LinearLayoutManager that createView sets.
     */
    private void openAttachmentGallery(AttachInformation attach, int position) {
        int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        Intent intent = new Intent(getActivity(), AttachmentGalleryActivity.class);
        intent.putExtra("visible_attachments", createAttachHolder(position, attach));
        intent.putExtra("current_visible_attach_position", position);
        intent.putExtra("mail_id", headerInfo.getMailMessageId());
        intent.putExtra("mail_account", headerInfo.getAccountName());
        intent.putExtra("folder_id", headerInfo.getFolderId());
        intent.putExtra("from", fromAddress);
        intent.putExtra("start_position", position);
        intent.putExtra("attachments_count", messageContent.getAttachCount());
        intent.putExtra("first_visible_position", firstPosition);
        intent.putExtra("last_visible_position", lastPosition);
        // CLEAR_TOP with NO_ANIMATION, plus a zero transition on the current activity, opens the
        // gallery without a system animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getActivity().overridePendingTransition(0, 0);
        startActivityForResultWithCode(intent, RequestCode.ATTACHMENTS_ACTIVITY);
    }

    /**
     * The loop breaks after its first pass, so only the first banner is built and shown; an empty
     * list shows nothing.
     */
    private void showFirstBanner(BannersContent banners, ReadEmailAdAdapter.BannerHost listener) {
        for (AdvertisingBanner banner : banners.getBanners()) {
            bannerFactory.create(getActivity(), banner, listener, banners.getLocation().getType()).show();
            break;
        }
    }

    private void updateToolbarIcon() {
        // The toolbar manager is refreshed before its theme is read, so the icon matches the
        // current theme. The background is set only when the activity implements DrawableListener.
        toolbarManager.refresh();
        if (getActivity() instanceof DrawableListener) {
            int iconRes = toolbarManager.getToolbarConfiguration().getIconRes();
            ((DrawableListener) getActivity()).setBackground(
                    AppCompatResources.getDrawable(getActivity(), iconRes));
        }
    }

    /**
     * Built once and cached: from the content's contact meta when present, otherwise from the
     * sender address with an empty name. It stays null while there is no content or neither value;
     * once set it is kept even if later content differs.
     */
    private ContactInfo getContactInfo() {
        MailMessageContent content = getMailMessageContent();
        if (contactInfo == null && content != null) {
            String meta = content.getContactMeta();
            if (!TextUtils.isEmpty(meta)) {
                contactInfo = ContactInfo.parse(meta);
            } else if (!TextUtils.isEmpty(content.getFrom())) {
                // A letter without contact meta: the contact is its sender's address.
                contactInfo = new ContactInfo("", content.getFrom());
            }
        }
        return contactInfo;
    }

    private boolean isAddressHit(String address) {
        return MailPatterns.ADDRESS.matcher(address).matches();
    }

    /**
     * A hit that passes isTextHit and also matches MailPatterns.ADDRESS opens in the image viewer
     * as a one-item list. Anything else opens in a custom tab with the served rule's query
     * parameters appended.
     */
    private void openLink(String address, int hitType) {
        if (isTextHit(address, hitType) && isAddressHit(address)) {
            startActivity(ImageViewerActivity.Companion.createIntent(requireContext(), Collections.singletonList(address), 0));
        } else {
            new CustomTabOpener(appendQueryParams(address)).open(requireActivity());
        }
    }

    /**
     * A link of the letter marked with a served rule's name gets the rule's parameters
     * (AppendingQueryParamsProcessor); any other address stays as it is.
     */
    @Override
    public String appendQueryParams(String address) {
        // Only the message id is set on the letter handed to the processor.
        ru.pelraro.data.entities.MailMessage letter = new ru.pelraro.data.entities.MailMessage();
        letter.setId(getMessageId());
        return new AppendingQueryParamsProcessor(requireContext(), AppendingQueryParamsProcessor.LocationContext.LETTER)
                .appendQueryParams(address, letter);
    }

    /**
     * The footer banners go to the bottom slot through BottomAdListener, and only when the ads
     * manager allows them on the read-email screen.
     */
    private void showBannersIfNeeded() {
        BannersContent banners = this.pendingBanners;
        if (banners != null && canShowBanner(banners)) {
            showFirstBanner(this.pendingBanners, new BottomAdListener());
        }
    }

    /**
     * Builds new plate tasks on every call, each with this fragment as host. The first five get
     * priority 1000, then 999, 998 and 997 follow in the order listed. LOADED_CONTENT_OK hands a
     * list to PriorityDispatcher, and showProtectedFolderMessage calls remove on a fresh list.
     */
    private List<PlateTask> buildAttachHandlers() {
        return Arrays.asList(
                new ContactPlateAction(1000, this),
                new ToolbarPlateAction(1000, this),
                new FolderPlateAction(1000, this),
                new SearchPlateAction(1000, this),
                new ThreadPlateAction(1000, this),
                new ProgressPlateAction(999, this),
                new FlagAction(998, this),
                new CallbackAction(997, this));
    }

    /**
     * A link anchor whose URL matches the platform's web URL pattern; a null address never
     * matches.
     */
    private static boolean isAnchorHit(String address, int hitTestResultType) {
        return address != null && hitTestResultType == WebView.HitTestResult.SRC_ANCHOR_TYPE
                && Patterns.WEB_URL.matcher(address).matches();
    }

    /**
     * Loads the letter's content by id and folder; LoadMessageContentEvent's handler then prints
     * it through WebViewBase. The action is reported with the thread setting.
     */
    private void printMessage() {
        getEventDispatcher().dispatch(new LoadMessageContentEvent(this, getMessageId(), getHeaderInfo().getFolderId()));
        MailAppDependencies.analytics(getContext()).messageAction("Print", isThreadEnabled(), getMessageId(), getAccount());
    }

    private void showPopup(View anchor, AddressViewModel message) {
        final EmailActionPopupWindow popupWindow = new EmailActionPopupWindow(getActivity(), message, this);
        popupWindow.showAsDropDown(anchor, 0, 0);
        // Kept so dismissPopup can close it later; a new popup replaces the reference.
        popup = popupWindow;
    }

    private void copyUrlToClipboard(String url) {
        new ClipboardToast(com.my.mail.R.string.clipboard_label_url, url,
                com.my.mail.R.string.copied_to_clipboard_toast_url).show(getActivity());
    }

    /**
     * Describes the thumbnail for the gallery's open animation: its position in the window, its
     * size, and the part visible in its own coordinates. A 120 by 120 thumbnail with its upper
     * half clipped gives left 0, top 60, right 120 and bottom 120.
     */
    private AttachmentGalleryActivity.PreviewInfo buildPreviewInfo(View itemView) {
        AttachmentGalleryActivity.PreviewInfo previewInfo = new AttachmentGalleryActivity.PreviewInfo();
        ImageView image = (ImageView) itemView.findViewById(com.my.mail.R.id.attachment_thumbnail);
        final int[] points = new int[2];
        image.getLocationInWindow(points);
        previewInfo.startX = points[0];
        previewInfo.startY = points[1];
        previewInfo.width = image.getWidth();
        previewInfo.height = image.getHeight();
        Rect rect = new Rect();
        image.getLocalVisibleRect(rect);
        previewInfo.left = rect.left;
        previewInfo.top = rect.top;
        previewInfo.right = rect.right;
        previewInfo.bottom = rect.bottom;
        return previewInfo;
    }

    /**
     * Looks only at the first link: true when one exists and has an id. An empty list gives false.
     */
    private boolean hasFileLinks() {
        Iterator<AttachLink> iterator = attachLinks.iterator();
        return iterator.hasNext() && iterator.next().getId() != null;
    }

    /**
     * Reads the header parcel and the primary flag from the arguments set by FragmentFactory.
     * Missing arguments are only logged, leaving headerInfo unchanged; a missing parcel also keeps
     * the current header.
     */
    private void initPresenters() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            LOG.e("Mail view fragment invoked with null arguments");
            return;
        }
        HeaderInfo headerInfo = (HeaderInfo) arguments.getParcelable("extra_mail_header_info");
        LOG.d("Header argument is '" + headerInfo);
        if (headerInfo != null) {
            this.headerInfo = headerInfo;
        }
        // Once true the flag is not read again, so it cannot turn back to false.
        if (!isPrimaryFragment) {
            isPrimaryFragment = getArguments().getBoolean("extra_is_primary_fragment");
        }
    }

    /**
     * Shows the category picker under CHANGE_CATEGORY_DLG with this fragment as target, then
     * reports the click. The analytics event is skipped when the profile evaluator finds no
     * profile. viewType tells whether the plate or the menu opened the picker.
     */
    private void showCategoryChangeDialog(Configuration.CategoryChangeBehavior.ViewType viewType) {
        SelectCategoryDialog dialog = SelectCategoryDialog.newInstance(getHeaderInfo(),
                getAnalyticsContext(), viewType);
        dialog.setTarget(this, RequestCode.CHANGE_CATEGORY);
        dialog.show(getFragmentManager(), "CHANGE_CATEGORY_DLG");
        CurrentProfileThreadsEvaluator profileEvaluator = new CurrentProfileThreadsEvaluator(getContext());
        String profileText = profileEvaluator.evaluate(null);
        String categoryText = new CategoryActionEvaluator(getCategoryViewModel()).evaluate(null);
        if (!profileEvaluator.isProfileMissing()) {
            MailAppDependencies.analytics(getContext()).addCategoryAlertActionClick(
                    viewType.toString(), profileText, categoryText);
        }
    }

    private void initAdView() {
        // Runs on each createView, replacing any earlier holder and its ad view.
        bannerHelper = new AdBannerHolder(getActivity(), new PublisherAdView(getActivity()));
    }

    /**
     * Gives a preview only when the item's holder is laid out and its thumbnail is ready;
     * otherwise null, and the gallery opens without one.
     */
    private AttachmentGalleryActivity.PreviewInfo findPreviewInfo(
            AttachInformation attachInfo, int position) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForPosition(position);
        View view = viewHolder == null ? null : viewHolder.itemView;
        AttachmentGalleryActivity.PreviewInfo previewInfo = null;
        if (view != null && AttachItemBinder.isThumbnailReady(getContext(), view, attachInfo)) {
            previewInfo = buildPreviewInfo(view);
        }
        return previewInfo;
    }

	/**
	 * Turns each vertical scroll into showing or hiding the toolbar through ToolbarScrollHandler,
	 * and stays registered after every scroll.
	 */
	public static class MessageScrollListener implements ScrollRegistry.OnScrollListener {
		private final ToolbarScrollHandler scrollHandler;

		public MessageScrollListener(Context context, ToolBarAnimator.Listener params) {
			scrollHandler = new ToolbarScrollHandler(context, params);
		}

		@Override
		public ScrollRegistry.ListenerState onScrolled(MailMessageContainer view, int scrollX, int scrollY) {
			scrollHandler.handleScroll(scrollY);
			return ScrollRegistry.ListenerState.LISTENING;
		}
	}


    /**
     * The snackbar retry for one attachment: it reopens that attachment's save-to-cloud dialog. A
     * null attachment does nothing.
     */
    private class AttachClickListener implements View.OnClickListener {

        private final Attach attach;

        AttachClickListener(Attach attach) {
            this.attach = attach;
        }

        @Override
        public void onClick(View v) {
            if (attach != null) {
                showSaveToCloudDialog(attach);
            }
        }
    }


    /**
     * Used by AttachSourceHolder.setAttachUrl: attachName holds that image URL, which is
     * downloaded into the chosen location under the name attach.png.
     */
    private class AttachDownloadCallback implements AttachDownloadCallback2 {

        private final String attachName;

        public AttachDownloadCallback(String attachName) {
            this.attachName = attachName;
        }

        @Override
        public void accept(Uri uri) {
            getEventDispatcher().dispatch(new AttachDownloadEvent(MailViewFragment.this, attachName, uri, "attach.png"));
        }
    }


    /**
     * A tap on an address bubble is tracked, then the contact screen opens for that address.
     */
    private class AttachActionClickListener implements View.OnClickListener {

        private final AddressViewModel actionItem;

        private AttachActionClickListener(AddressViewModel actionItem) {
            this.actionItem = actionItem;
        }

        @Override
        public void onClick(View v) {
            // The contact tap is tracked before the contact screen opens.
            trackContactTap();
            openContactActivity(actionItem);
        }
    }


    /**
     * Tells the host's prefetch whether it may run now. When this fragment is not the shown
     * letter, prefetch is always allowed; otherwise only away from both ends, each judged within
     * toolbar_min_height. With a max scroll of 3000 and a height of 56, scroll 2950 is past 2944
     * and counts as the bottom, and scroll 40 counts as the top.
     */
    private class ScrollPositionChecker implements PrefetchCondition {

        @Override
        public boolean canPrefetch() {
            if (!canShowContent()) {
                return true;
            }
            return !(isAtTop() || isAtBottom());
        }

        public boolean isAtBottom() {
            return messageContainer.getMaxScrollContainerY() - getToolbarMinHeight(messageContainer.getContext()) < messageContainer.getScrollContainerY();
        }

        public boolean isAtTop() {
            return messageContainer.getScrollContainerY() < getToolbarMinHeight(messageContainer.getContext());
        }

        private int getToolbarMinHeight(Context context) {
            return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
        }
    }

    /**
     * Loads the file links of a letter whose content has a link group. The links replace
     * attachLinks and the adapter's items are rebuilt; an error leaves the links as they were.
     */
    private static class LoadAttachLinksEvent extends FragmentAccessEvent<MailViewFragment, AttachLinksListener> {
        protected LoadAttachLinksEvent(MailViewFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().loadAttachLinks(holder, getOwnerOrThrow().getMailMessageContent(), this);
        }

        @Override
        protected AttachLinksListener getCallHandler(final MailViewFragment fragment) {
            return new AttachLinksListener() {
                @Override
                public void onSuccess(List<AttachLink> links) {
                    fragment.setAttachLinks(links);
                    fragment.updateAttachesList();
                }

                @Override
                public void onError() {
                }
            };
        }
    }


    /**
     * Builds the flag button's icon for four states. A StateListDrawable picks the first entry
     * that matches, so the specific checked-and-enabled entry must come first and the wildcard
     * last. Each drawable is mutated so its tint does not spread to other users of the same
     * resource.
     */
    public static Drawable createFlagIcon(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        Drawable checkedEnabledFlag = context.getDrawable(R.drawable.ic_flag_checked).mutate();
        checkedEnabledFlag.setTint(ContextCompat.getColor(context, R.color.ic_flag));
        stateListDrawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, checkedEnabledFlag);

        Drawable checkedDisabledFlag = context.getDrawable(R.drawable.ic_flag_checked).mutate();
        checkedDisabledFlag.setTint(ContextCompat.getColor(context, R.color.ic_flag_disabled));
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDisabledFlag);

        Drawable normalEnabledFlag = context.getDrawable(R.drawable.ic_flag_normal).mutate();
        normalEnabledFlag.setTint(ContextCompat.getColor(context, R.color.icon_secondary));
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalEnabledFlag);

        Drawable normalDisabledFlag = context.getDrawable(R.drawable.ic_flag_normal).mutate();
        normalDisabledFlag.setTint(ContextCompat.getColor(context, R.color.icon_secondary_disabled));
        stateListDrawable.addState(StateSet.WILD_CARD, normalDisabledFlag);
        return stateListDrawable;
    }


    /**
     * Rebinds the From bubbles, and the recipients when their block exists, so a changed mute
     * state shows. Called after a mute action completes and when the contact screen returns
     * cancelled.
     */
    private void openContactInfo() {
        MailMessageContent mailMessageContent = messageContent;
        // Prefers a header built from the loaded message over the stored headerInfo. Recipients
        // are bound only once the hidden block exists.
        bindFromHeader(mailMessageContent != null ? buildHeaderInfo(mailMessageContent) : headerInfo, false);
        if (hiddenBlock != null) {
            bindRecipients();
        }
    }


    /**
     * The menu dialog reports the chosen item back as a CONTEXT_MENU result.
     * commitAllowingStateLoss lets the dialog be added even after the state was saved.
     */
    private void showContextMenu(WebViewMenu.WebViewMenuBuilder menuBuilder) {
        BaseDialogFragment dialogFragment = menuBuilder.create();
        dialogFragment.setTarget(this, RequestCode.CONTEXT_MENU);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(dialogFragment, "CONTEXT_MENU_FRAGMENT");
        fragmentTransaction.commitAllowingStateLoss();
    }


    private void unsubscribe() {
        // The footer state is only applied when content is shown and the message has loaded. The
        // bottom offset and the footer are always set, so bannerSlotHolder must not be null here.
        if (canShowContent() && getMailMessageContent() != null) {
            getFooterState().apply(getContext(), headerInfo.getFrom(), getContactInfo(), this, bannerSlotHolder);
        }
        bannerSlotHolder.setBottomOffset(getAdBarHeight());
        messageContainer.setFooter(bannerSlotHolder.getFooterView());
    }


    /**
     * Removes a letter from the trash folder. The operation gets one-letter undo text, an undo
     * listener for folder -1, a wait dialog and the edit callback, which routes the dialog's
     * answer to handleActivityResult.
     */
    private void deleteMessage() {
        MailsUndoStringProvider mailsUndoStringProvider = new MailsUndoStringProvider(1);
        WaitForActionDialogComplereFactory baseDialogProvider = new WaitForActionDialogComplereFactory();
        EditorFragmentOperation.Builder<RemoveFromTrashOperation> removeFromTrashOperationBuilder = new RemoveFromTrashOperation.RemoveFromTrashOperationBuilder();
        removeFromTrashOperationBuilder.setEditorFactory(createEditorFactory());
        removeFromTrashOperationBuilder.setUndoStringProvider(mailsUndoStringProvider);
        removeFromTrashOperationBuilder.setUndoListener(createUndoFabric().getForFolder(-1L));
        removeFromTrashOperationBuilder.setRequestCode(RequestCode.REMOVE_FROM_TRASH_DIALOG);
        removeFromTrashOperationBuilder.setMoveDialogFactory(baseDialogProvider);
        removeFromTrashOperationBuilder.setCallback(getEditCallback());
        removeFromTrashOperationBuilder.setFragmentManager(getActivity().getSupportFragmentManager());
        EditorOperation removeOp = removeFromTrashOperationBuilder.build();
        removeOp.start();
        MailAppDependencies.analytics(getContext()).messageAction("Delete", isThreadEnabled(), getMessageId(), getAccount());
    }


    private MailViewImagePresenter createImagePresenter(ImagesPreferences preferences, MailViewImageView imageView) {
        return new MailViewImagePresenterImpl(preferences, imageView);
    }


    /**
     * Only the header info goes into the parameters for the compose screen.
     */
    private NewMailParameters buildNewMailParameters() {
        NewMailParameters.Builder builder = new NewMailParameters.Builder();
        builder.setHeaderInfo(getHeaderInfo());
        return builder.build();
    }


    /**
     * Checked in onHeaderInfoLoaded before a reminder is scheduled.
     */
    private boolean isStorageAvailable() {
        return dataManager.runWithParams(ConditionChecker.STORAGE_AVAILABLE, getContext());
    }


    /**
     * Sets attachmentsHidden, so shouldShowAttaches then answers false, and stores a string
     * setting keyed by the content id with the sender address. Needs loaded content.
     */
    private void sendReadReceipt() {
        attachmentsHidden = true;
        dataManager.setStringSetting(messageContent.getId(), messageContent.getFrom());
    }


    /**
     * The only button closes the dialog and does nothing more.
     */
    private void showSdCardNotReadyDialog() {
        AppAlertDialogBuilder alertBuilder = new AppAlertDialogBuilder(getActivity());
        alertBuilder.setMessage(getString(R.string.mailbox_mailcontent_attach_sd_card_is_not_ready));
        alertBuilder.setTitle(R.string.app_name);
        alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertBuilder.create().show();
    }


    /**
     * Walks the parent chain from the view's parent upward. The view itself does not count, and a
     * detached view gives false.
     */
    private boolean isDescendantOf(View descendant, ViewGroup ancestor) {
        for (ViewParent parent = descendant.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }


    /**
     * Inflated without a parent. The flow layout manager wraps the reply chips into rows and
     * measures itself, and the decoration spaces them by the two dimens. Taps go to
     * smartReplyActionDelegate, which must be set before this runs.
     */
    private View createSmartReplyView(List<String> suggestedList) {
        View view = getLayoutInflater(null).inflate(R.layout.smart_reply_view, null);
        SmartReplyView smartReplyView = (SmartReplyView) view.findViewById(R.id.smart_reply_recycler_view);
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        smartReplyView.setLayoutManager(layoutManager);
        SmartReplyAdapter smartReplyAdapter = new SmartReplyAdapter(suggestedList, smartReplyActionDelegate);
        smartReplyView.setAdapter(smartReplyAdapter);

        int horizontalOffset = getResources().getDimensionPixelOffset(R.dimen.smart_reply_items_horizontal_offset);
        int verticalOffset = getResources().getDimensionPixelOffset(R.dimen.smart_reply_items_vertical_offset);
        smartReplyView.addItemDecoration(new GridSpacingDecoration(horizontalOffset, verticalOffset));
        return view;
    }


    /**
     * Lazily creates one checker, so the instance onAttach registers is the same one onDetach
     * unregisters.
     */
    private PrefetchCondition createLoadObserver() {
        if (scrollChecker == null) {
            scrollChecker = new ScrollPositionChecker();
        }
        return scrollChecker;
    }


    /**
     * Asks the feature checker whether the unsubscribe confirmation applies, given whether the
     * edited letters include newsletters.
     */
    private boolean canShowUnsubscribe(EditorFactory editorFactory) {
        return dataManager.runWithParams(ConditionChecker.UNSUBSCRIBE_CONFIRM, new ConditionChecker.ContextFlag(getContext(), editorFactory.hasNewsletters()));
    }


    /**
     * Starts a fast-reply presenter for the letter's id and its To and Cc addresses, but only when
     * smart replies are available.
     */
    private void showFastReply() {
        if (isSmartReplyAvailable()) {
            ReplyContainer replyContainer = new ReplyContainer(headerInfo.getMailMessageId(), headerInfo.getTo(), headerInfo.getCc());
            getFastReplyController().createFastReplyPresenter(this).onReplyAction(replyContainer, null);
        }
    }


    /**
     * The presenters of the letter's smart replies, built as the mailbox screens build theirs; the
     * loaded replies come back through onSmartReplySelected.
     */
    private ScreenComponentFactory getFastReplyController() {
        FragmentActivity host = requireActivity();
        return ScreenFactory.createPresenterFactory(host, AdsComponentFactory.createAdsInteractor(host,
                InteractorObtainerProvider.from(this), getAccessCallback(host)));
    }


    /**
     * A fresh factory on each call; getForFolder gives the undo listener for the folder id passed.
     */
    private UndoListenerFabric createUndoFabric() {
        return new UndoListenerListMessagesFabric();
    }


    /**
     * Adds the DKIM warning header to the top of the header block when the helper judges the
     * content's DKIM result; without content nothing happens.
     */
    private void updateDkimBanner() {
        if (messageContent != null && dkimBannerHelper.shouldShowWarning(messageContent.getDkim())) {
            dkimBannerHelper.addWarningHeader(LayoutInflater.from(getContext()), contentContainer);
        }
    }


    /**
     * Shows a snackbar saying the cloud upload failed, pluralised by the attachment count, with a
     * retry action from attachClickHolder. The activity's queue is used when the activity is a
     * SnackbarController, otherwise a snackbar is shown on this fragment. Needs loaded content.
     */
    private void retryLoad() {
        final String save_message = getResources().getQuantityString(R.plurals.save_to_cloud_unable_to_upload, getMailMessageContent().getAttachCount());
        SnackbarParams snackbarParams = new SnackbarParams();
        snackbarParams.setMessage(save_message);
        snackbarParams.setAction(getString(R.string.retry), attachClickHolder.getClickListener());
        snackbarParams.setDuration(1500);

        if (getActivity() instanceof SnackbarController) {
            ((SnackbarController) getActivity()).enqueue(snackbarParams);
        } else {
            MaterialSnackbarController.ofFragment(this).show(snackbarParams);
        }
    }


    /**
     * A header judged a single message gets a thread editor over the thread id and its folders.
     * Any other header gets a mails editor over the message id and its transaction category. Both
     * editors know whether the screen is a search.
     */
    private EditorFactory createEditorFactory() {
        if (isSingleMessageHeader()) {
            EditOperationContextImpl editOperationContext = new EditOperationContextImpl(
                getFolderIds(), isInSearchMode());
            return new EditorFactory.ThreadEditorFactory(new String[]{getThreadId()}, editOperationContext);
        } else {
            EditOperationContextImpl editOperationContext = new EditOperationContextImpl(isInSearchMode());
            return new EditorFactory.MailsEditorFactory(new String[]{getMessageId()}, getTransactionCategory(), editOperationContext);
        }
    }


    /**
     * Smart replies need content marked for them, the SMART_REPLY condition, and no fast-reply
     * mode in the host activity.
     */
    private boolean isSmartReplyAvailable() {
        return messageContent != null && messageContent.isSmartReply() && dataManager.runWithParams(ConditionChecker.SMART_REPLY, getAnalyticsContext()) && !isFastReplyAvailable();
    }


    /**
     * Moves the letter to the trash folder with undo for folder 500002, a wait dialog and the edit
     * callback. updateFolderSpecificUi uses it for letters outside that folder.
     */
    private void moveToBin() {
        MailsUndoStringProvider mailsUndoStringProvider = new MailsUndoStringProvider(1);
        WaitForActionDialogComplereFactory baseDialogProvider = new WaitForActionDialogComplereFactory();
        EditorFragmentOperation.Builder<MoveToTrashOperation> moveToTrashOperationBuilder = new MoveToTrashOperation.Factory();
        moveToTrashOperationBuilder.setUndoStringProvider(mailsUndoStringProvider);
        moveToTrashOperationBuilder.setUndoListener(createUndoFabric().getForFolder(500002L));
        moveToTrashOperationBuilder.setEditorFactory(createEditorFactory());
        moveToTrashOperationBuilder.setCallback(getEditCallback());
        moveToTrashOperationBuilder.setFragmentManager(getActivity().getSupportFragmentManager());
        moveToTrashOperationBuilder.setRequestCode(RequestCode.REMOVE_DIALOG);
        moveToTrashOperationBuilder.setMoveDialogFactory(baseDialogProvider);
        EditorOperation editorFragmentOperation = moveToTrashOperationBuilder.build();
        editorFragmentOperation.start();
        MailAppDependencies.analytics(getContext()).messageAction("MoveToBin", isThreadEnabled(), getMessageId(), getAccount());
    }



    private void showProgressBar() {
        // Only the progress bar stays visible. The attachment counter, error block, retry button,
        // access-denied block and unable-to-load message are hidden.
        attachCounterView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        accessDeniedBlock.setVisibility(View.GONE);
        unableToLoadView.setVisibility(View.GONE);
    }


    /**
     * When the configuration flag and the unsubscribe condition both hold, the dialog confirms an
     * unsubscribe with the configured title and text. Otherwise it is a plain edit confirmation
     * for the same editors.
     */
    private BaseDialogFragment createConfirmDialog(EditorFactory editorFactory) {
        if (isConfigFlagEnabled() && canShowUnsubscribe(editorFactory)) {
            return OperationConfirmDialog.newInstance(new EditOperationProvider(editorFactory).createUnsubscribeOperation(), getConfiguration().getUnsubscribeDialogTitle(), getConfiguration().getUnsubscribeDialogText());
        } else {
            return EditConfirmDialog.newInstance(editorFactory);
        }
    }


    // True when the account directory exists (or can be created) and has room for the attachment
    public static boolean hasEnoughStorage(String account, AttachInformation attachInformation, Context context) {
        boolean enoughStorage = false;
        DirectoryRepository directoryRepository = DirectoryRepository.from(context);
        File mailCacheDirectory = directoryRepository.getAccountDirectory(account);

        if (mailCacheDirectory != null) {
            // A missing directory is created first; if creation fails the answer stays false.
            if (mailCacheDirectory.exists() || mailCacheDirectory.mkdirs()) {
                long freeBytes = StorageUtils.getAvailableBytes(mailCacheDirectory);
                // Strictly less: a 10 MB attachment with exactly 10 MB free does not fit.
                if (attachInformation.getFileSizeInBytes() < freeBytes) {
                    enoughStorage = true;
                }
            }
        }
        return enoughStorage;
    }


    private void loadAttachLinks() {
        // Letters without a link group have no file links to load.
        if (messageContent.getAttachLinkGroupId() != null) {
            getEventDispatcher().dispatch(new LoadAttachLinksEvent(this));
        }
    }


    @SuppressLint("NewApi")
    private void loadHtmlContent(String htmlContent) {
        // Outside AMP mode the null host is used when the condition or the auth environment asks for it
        boolean displayNullHostWebView = !ampMode
            && (CommonDataManager.from(getContext()).getFeatureChecker().runWithParams(ConditionChecker.NULL_WEBVIEW_HOST)
            || CommonDataManager.from(getContext()).getCurrentProfile().runWithParams(ConditionChecker.PROFILE_FLAG_DAUTH));

        // The body loads against this https base, so relative links and resources resolve against
        // that host.
        String baseHost = "https://" + getString(displayNullHostWebView ? R.string.null_webview_base_host
            : R.string.webview_base_host);
        webView.loadDataWithBaseURL(baseHost, htmlContent, "text/html", "utf-8", null);
        // Handing the text to the web view ends the load trace and starts the render trace, which
        // onSelectionChanged stops.
        MailboxSyncController syncController = MailboxSyncController.from(getContext());
        syncController.getLoadTrace().stop();
        syncController.getRenderTrace().start();
    }


    /**
     * Falls back from AMP to the plain body. The page is stopped and blanked, the configured
     * mixed-content mode returns (AMP used the compatibility mode), and loadMessageBody runs again
     * with ampMode off. Without a web view only the analytics event is sent.
     */
    private void handleAmpLoadingError() {
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setMixedContentMode(getMixedContentMode());
            webView.loadUrl("about:blank");
            ampMode = false;
            loadMessageBody();
        }

        MailAppDependencies.analytics(getAnalyticsContext()).ampLoadingError();
    }


    /**
     * Ids missing from the inflated menu are skipped, since the menu resource depends on the
     * toolbar configuration.
     */
    private void setMenuItemEnabled(Menu menu, int id, boolean isEnabled) {
        MenuItem menuItem = menu.findItem(id);
        if (menuItem != null) {
            menuItem.setEnabled(isEnabled);
        }
    }


    /**
     * True when the hit is an e-mail address: an EMAIL_TYPE hit, or a mailto anchor whose address
     * getEmailText can extract. onCreateContextMenu then offers the e-mail actions.
     */
    private static boolean isAttachFileCached(String path, int borderSize) {
        return getEmailText(path, borderSize) != null;
    }


    private void setActionsEnabled(boolean isEnabled) {
        // The unread button and the flag checkbox are always enabled and disabled together.
        unreadButton.setEnabled(isEnabled);
        flagCheckbox.setEnabled(isEnabled);
    }


    /**
     * Moves the letter to folder 500009 through a MoveCompleteDialog, tagged as the ARCHIVE action
     * on a mail and added with commitAllowingStateLoss.
     */
    private void archiveMessage() {
        BaseDialogFragment dialogFragment = MoveCompleteDialog.newInstance(500009L, createEditorFactory(), new MailsUndoStringProvider(1), createUndoFabric().getForFolder(500009L));
        dialogFragment.setEntityActionCode(EntityAction.ARCHIVE.getCode(EntityAction.Entity.MAIL));
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(dialogFragment, "MoveCompleteDialog");
        fragmentTransaction.commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("Archive", isThreadEnabled(), getMessageId(), getAccount());
    }



    /**
     * The contact screen gets the bubble's name, e-mail, full RFC 822 token and mute state; its
     * return comes back as CONTACT_INFO.
     */
    private void openContactActivity(AddressViewModel actionItem) {
        ContactInfo contactInfo = new ContactInfo(actionItem.getName(), actionItem.getEmail());
        contactInfo.setFull(actionItem.getRfc822Token());
        contactInfo.setMuted(actionItem.isMuted());
        Intent intent = new Intent(getActivity(), ContactActivity.class);
        intent.putExtra("contactInfo", contactInfo);
        intent.putExtra("from", "MailView");
        startActivityForResultWithCode(intent, RequestCode.CONTACT_INFO);
    }


    /**
     * Copies every configured header into the surface's custom ad attributes and returns the same
     * surface.
     */
    private AdBannerBinder.AdSurface addExtraHeaders(AdBannerBinder.AdSurface adSurface) {
        for (Map.Entry<String, List<String>> extraHeader : extraHeaders.entrySet()) {
            adSurface.getCustomAdAttributes().put(extraHeader.getKey(), extraHeader.getValue());
        }
        return adSurface;
    }


    /**
     * Removes the tagged dialog only while the fragment is added. executePendingTransactions makes
     * the removal finish before the next tag is looked up.
     */
    private void removeFragmentByTag(String tag) {
        Fragment fragment = null;

        if (isAdded()) {
            fragment = getFragmentManager().findFragmentByTag(tag);
        }

        if (fragment != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            getFragmentManager().executePendingTransactions();
        }
    }


    /**
     * Tells the compose screen about smart replies: whether the slot exists, whether it was seen,
     * whether it is in its stage, and whether ads could show. The argument tells whether a smart
     * reply started the compose.
     */
    private SmartReplyFragmentParams buildSmartReplyParams(boolean anotherEmailOpened) {
        return new SmartReplyFragmentParams.Builder()
            .setHasSmartReply(isSmartReplyEnabled())
            .setBeenViewedSmartReply(isSmartReplyShown())
            .setIsLaunchFromSmartReply(anotherEmailOpened)
            .setHasStageSmartReply(isSmartReplyActive())
            .setIsDefault(canShowAdsBanner())
            .build();
    }


    /**
     * The read button's icon, built like createFlagIcon so that the first matching state wins and
     * the wildcard comes last.
     */
    public static Drawable createUnreadIcon(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        Drawable checkedEnabledUnreadDrawable = context.getDrawable(R.drawable.ic_unread_checked).mutate();
        checkedEnabledUnreadDrawable.setTint(ContextCompat.getColor(context, R.color.contrast_primary));
        stateListDrawable.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_enabled}, checkedEnabledUnreadDrawable);

        Drawable checkedDisabledUnreadDrawable = context.getDrawable(R.drawable.ic_unread_checked).mutate();
        checkedDisabledUnreadDrawable.setTint(ContextCompat.getColor(context, R.color.contrast_primary_disabled));
        stateListDrawable.addState(new int[] {android.R.attr.state_checked}, checkedDisabledUnreadDrawable);

        Drawable normalEnabledUnreadDrawable = context.getDrawable(R.drawable.ic_unread_normal).mutate();
        normalEnabledUnreadDrawable.setTint(ContextCompat.getColor(context, R.color.icon_secondary));
        stateListDrawable.addState(new int[] {android.R.attr.state_enabled}, normalEnabledUnreadDrawable);

        Drawable normalDisabledUnreadDrawable = context.getDrawable(R.drawable.ic_unread_normal).mutate();
        normalDisabledUnreadDrawable.setTint(ContextCompat.getColor(context, R.color.icon_secondary_disabled));
        stateListDrawable.addState(StateSet.WILD_CARD, normalDisabledUnreadDrawable);
        return stateListDrawable;
    }


    /**
     * Preloads the next letter ad; onPause calls it while the ad holder exists.
     */
    private void requestMessageAd() {
        CommonDataManager.from(getAnalyticsContext()).getAdsManager().forLocation(AdLocation.Type.MESSAGE).preload();
    }


    /**
     * Setting the check also enables the button, so a later header update re-enables it after
     * setActionsEnabled(false) or the protected-folder state.
     */
    private void setUnreadChecked(boolean value) {
        unreadButton.setChecked(value);
        unreadButton.setEnabled(true);
    }


    /**
     * True while a smart-reply view fills its slot, which onSmartReplySelected sets.
     */
    private boolean isSmartReplyEnabled() {
        return bannerSlotHolder.contains(BannerSlot.SMART_REPLY);
    }


    /**
     * An empty address sends no mute request, but the menu action is still reported.
     */
    private void onContactAction(String email, boolean unmute) {
        if (!TextUtils.isEmpty(email)) {
            getAccessExecutor().execute(new MuteUserAccessEvent(this, email, unmute));
        }
        MailAppDependencies.analytics(getContext()).contactNotificationAction("dots", unmute);
    }


    private String getHitTestExtra() {
        WebView.HitTestResult result = webView.getHitTestResult();
        return result != null ? result.getExtra() : null;
    }


    /**
     * Logs the attachment counts for debugging; a null collection is logged as null, not skipped.
     */
    private void logAttachments() {

        StringBuilder resultStr = new StringBuilder();
        resultStr.append("setAttachments: ");
        resultStr.append("mAttachCount = ");
        resultStr.append(attachCount);
        if (attaches != null) {
            resultStr.append("mAttachments.size() = ");
            resultStr.append(attaches.size());
        } else {
            resultStr.append("mAttachments = null");
        }
        resultStr.append("; ");
        if (attachLinks != null) {
            resultStr.append("mAttachLink.size() = ");
            resultStr.append(attachLinks.size());
        } else {
            resultStr.append("mAttachLink = null");
        }
        resultStr.append("; ");
        if (cloudAttaches != null) {
            resultStr.append("mAttachsCloud.size() = ");
            resultStr.append(cloudAttaches.size());
        } else {
            resultStr.append("mAttachsCloud = null");
        }
        if (attachCloudStocks != null) {
            resultStr.append("mAttachCloudStock.size() = ");
            resultStr.append(attachCloudStocks.size());
        } else {
            resultStr.append("mAttachCloudStock = null");
        }
        resultStr.append("; ");
        resultStr.append("mFrom = ");
        resultStr.append(fromAddress);
        resultStr.append(";");

        LOG.d(resultStr.toString());
    }


    /**
     * Without content, or with access denied, every letter action is disabled. These calls run
     * after MenuResolutionApplier in onPrepareOptionsMenu, so they set the final enabled flag of
     * the listed ids.
     */
    private void updateToolbarMenu(Menu menu) {
        boolean enabled = getMailMessageContent() != null && state != State.ACCESS_DENIED;
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_move, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_spam, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_unspam, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_archive, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_delete, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_print, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_change_cat, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_redirect, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_save_to_cloud, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_save_as_pdf, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_unsubscribe, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_save_all_attachments, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_share_all_attachments, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_redirect, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_mute, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_unmute, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_remind, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_toggle_dark_mode, enabled);
    }


    /**
     * Gives UNKNOWN_TYPE when the web view has no hit test result.
     */
    private int getHitTestType() {
        int type = WebView.HitTestResult.UNKNOWN_TYPE;
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result != null) {
            type = result.getType();
        }
        return type;
    }


    /**
     * Reports that the category plate appeared, skipped when no profile is found.
     */
    private void sendCategoryAlertAnalytics() {
        CurrentProfileThreadsEvaluator currentProfileEvaluator = new CurrentProfileThreadsEvaluator(getContext());
        String currentProfile = currentProfileEvaluator.evaluate(null);
        CategoryActionEvaluator actionEvaluator = new CategoryActionEvaluator(getCategoryViewModel());
        String categoryAction = actionEvaluator.evaluate(null);
        if (!currentProfileEvaluator.isProfileMissing()) {
            MailAppDependencies.analytics(getContext()).addCategoryAlertView(currentProfile, categoryAction);
        }
    }


    /**
     * Letters outside folder 500002 go to the trash; letters already in it are deleted from it.
     */
    private void updateFolderSpecificUi() {
        if (headerInfo.getFolderId() != 500002L) {
            moveToBin();
        } else {
            deleteMessage();
        }
    }



    /**
     * A null intent, as AttachAction.NONE gives, does nothing. A missing handler or a refused
     * start shows a message instead of crashing.
     */
    private void openIntentSafely(Intent intent) {
        if (intent == null) {
            return;
        }

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException ex) {
            FeedbackService.obtain(requireContext()).createBuilder()
                    .setMessage(R.string.application_unavailable_to_open_this_file).show();
        }
    }


    private void sendSignatureViewAnalytics() {
        MailAppDependencies.analytics(getAnalyticsContext()).finesURLIdSigView();
    }


    private void toggleDarkMode() {
        // The flag is flipped before the web view and the toolbar actions are resolved. Each call is a
        // toggle, so two calls restore the previous mode.
        darkModeOn = !darkModeOn;
        webView.toggleDarkTheme(getContext(), getDarkThemeEnabled());
        resolveToolbarActions();
        MailAppDependencies.analytics(getContext()).toggleMailDarkMode(getDarkThemeEnabled(), getNightModeSetting());
    }


    /**
     * Reads the chosen category from the result: none resets the letter's category, otherwise it
     * is changed. createFilter is true for RESULT_OK and false for a cancel. data must not be
     * null.
     */
    private void applyCategoryFilter(Intent data, boolean createFilter) {
        MailItemTransactionCategory mailItemCategory =
                (MailItemTransactionCategory) data.getSerializableExtra("transaction_cat");
        if (mailItemCategory == null) {
            CommonDataManager.from(getContext()).resetTransactionCategory(getHeaderInfo().getMailMessageId(), createFilter);
        } else {
            CommonDataManager.from(getContext()).changeTransactionCategory(mailItemCategory,
                    getHeaderInfo().getMailMessageId(), createFilter);
        }
    }


    /**
     * Folder 500000 gets SpecialMailViewFragment, any other header a plain MailViewFragment; see
     * FragmentFactory.
     */
    public static MailViewFragment newInstance(HeaderInfo headerInfo) {
        return FragmentFactory.newInstance(headerInfo);
    }


    /**
     * Keeps the order of the replies; an empty list gives an empty list.
     */
    private List<String> extractSmartReplies(List<SmartReply> smartReplies) {
        List<String> result = new ArrayList<>();
        for (SmartReply reply : smartReplies) {
            result.add(reply.getSmartReplyContent());
        }
        return result;
    }


    /**
     * The flag is stored as extra_is_primary_fragment and read back by initPresenters.
     */
    public static MailViewFragment newInstanceWithFlag(HeaderInfo headerInfo, boolean addLikeHeader) {
        return FragmentFactory.newInstanceWithArguments(headerInfo, addLikeHeader);
    }


    /**
     * Marks the letter as not spam with undo and the edit callback; unlike the moves, no
     * wait-dialog factory is given here.
     */
    private void markNotSpam() {
        MailsUndoStringProvider mailsUndoStringProvider = new MailsUndoStringProvider(1);
        EditorFragmentOperation.Builder<MarkNoSpamOperation> builder = new MarkNoSpamOperation.Factory();
        builder.setCallback(getEditCallback());
        builder.setEditorFactory(createEditorFactory());
        builder.setUndoStringProvider(mailsUndoStringProvider);
        builder.setUndoListener(createUndoFabric().getNotSpamListener());
        builder.setRequestCode(RequestCode.NO_SPAM_DIALOG);
        builder.setFragmentManager(getActivity().getSupportFragmentManager());
        builder.build().start();
        MailAppDependencies.analytics(getContext()).messageAction("MarkNotSpam", isThreadEnabled(),
                getMessageId(), getAccount());
    }


    /**
     * retryView is only ever made visible here; showProgressBar hides it. The web view is always hidden,
     * whatever messagePresents is.
     */
    private void showLoadError(boolean messagePresents) {
        setToolbarCustomView(null);
        updateContentVisibility();
        invalidateToolbar();
        errorView.setVisibility(View.VISIBLE);
        unableToLoadView.setVisibility(View.VISIBLE);
        if (messagePresents) {
            retryView.setVisibility(View.VISIBLE);
        }
        readHost.onMailLoaded(headerInfo.getMailMessageId());
        webView.setVisibility(View.GONE);
    }


    /**
     * The mark runs through MarkMessageEvent with the editor for this letter or thread; the
     * buttons follow when marksObserver sees the stored letter change.
     */
    private void markFlagged() {
        getAccessExecutor().execute(new MarkMessageEvent(this, MarkOperation.FLAG_SET, createEditorFactory()));
        MailAppDependencies.analytics(getContext()).messageAction("MarkFlag", isThreadEnabled(), getMessageId(), getAccount());
    }


    /**
     * The spam dialog can also offer removal. Its undo targets folder 950, and its tag is among
     * those removeDialogs clears.
     */
    private void showSpamDialog() {
        BaseDialogFragment fragment = CheckSenderInAddressBookCompleteDialog.newInstanceWithRemoveOption(createEditorFactory(),
                isConfigFlagEnabled(), new MailsUndoStringProvider(1), createUndoFabric().getForFolder(950L));
        fragment.setRequestCode(RequestCode.SPAM_DIALOG);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(fragment, "MarkSpam");
        ft.commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("MarkSpam", isThreadEnabled(),
                getMessageId(), getAccount());
    }


    /**
     * Null once detached; an attached activity must be an AppCompatActivity.
     */
    private ActionBar findActionBar() {
        FragmentActivity activity = getActivity();
        return activity != null ? ((AppCompatActivity) activity).getSupportActionBar() : null;
    }


    /**
     * Asks the DFP binder's impression handler to check the ad again after the content changed.
     */
    private void resetAdsState() {
        if (bannerBinder != null) {
            bannerBinder.getImpressionHandler().checkImpression();
        }
    }


    private void markRead() {
        getAccessExecutor().execute(new MarkMessageEvent(this, MarkOperation.UNREAD_UNSET, createEditorFactory()));
        MailAppDependencies.analytics(getContext()).messageAction("MarkRead", isThreadEnabled(), getMessageId(), getAccount());
    }


    /**
     * Tells the ads manager the read-email screen was visited, before the banners are shown.
     */
    private void markReadEmailScreenVisited() {
        dataManager.getAdsManager().markScreenVisited(AdsManager.Screen.READ_EMAIL);
    }


    /**
     * Returns early when there is no content yet or when the views are not created; subjectView
     * serves as the marker for created views. The header is bound before attachments and body, and
     * the message is saved last.
     */
    private void onMessageLoaded() {
        if (messageContent == null) {
            return;
        }
        if (subjectView == null) {
            return;
        }
        LOG.d("loaded messageContent = " + messageContent.getId());
        HeaderInfo newHeaderInfo = buildHeaderInfo(messageContent);
        bindHeaderInfo(newHeaderInfo, true);
        // A mark changes the stored letter, not its stored content: the buttons and the header
        // take the stored letter's marks.
        marksObserver.onChanged();
        refreshAttachments();
        loadMessageBody();
        actionBarController.onMessageLoaded(resolveToolbarActions());
        saveMessage();
    }


    private void markUnflagged() {
        getAccessExecutor().execute(new MarkMessageEvent(this, MarkOperation.FLAG_UNSET, createEditorFactory()));
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnflag", isThreadEnabled(), getMessageId(), getAccount());
    }


    /**
     * Rebuilds the strip's items in a fixed order: attachments, file links, cloud files, cloud
     * stock, then money transactions mapped for the adapter. All four collections must already be
     * set by refreshAttachments, and the adapter must exist.
     */
    private void updateAttachesList() {
        List attaches = new ArrayList<>();
        attaches.addAll(this.attaches);
        attaches.addAll(attachLinks);
        attaches.addAll(cloudAttaches);
        attaches.addAll(attachCloudStocks);
        attaches.addAll(TransactionMapper.convertAll(attachMoney));

        attachAdapter.setItems(attaches);
    }


    /**
     * Each bubble opens the contact on tap and the address popup on long tap, shows the mute icon
     * for muted addresses, and loads the avatar by e-mail.
     */
    private View createBubbleView(AddressViewModel item) {
        BubbleView bubble = (BubbleView) getActivity().getLayoutInflater().inflate(R.layout.bubble_item, null);
        bubble.setColorMode(0);
        bubble.setOnClickListener(new AttachActionClickListener(item));
        bubble.setOnLongClickListener(new AttachLongClickListener(item));

        TextView textView = bubble.findViewById(R.id.text);
        textView.setText(item.getFormattedName());

        View muteIcon = bubble.findViewById(R.id.mute_icon);
        muteIcon.setVisibility(item.isMuted() ? View.VISIBLE : View.GONE);

        ImageView imageView = bubble.findViewById(R.id.left_icon);
        Locator.from(application)
                .locate(ImageLoader2.class)
                .loadAvatar(item.getEmail())
                .into(imageView, item.getName(), getActivity(), null);
        return bubble;
    }


    /**
     * True when the formatted body carries the replaced-signature marker; onSelectionChanged then
     * reports a signature view.
     */
    private boolean hasReplacedSignature() {
        MailMessageContent content = getMailMessageContent();
        return content != null && content.getFormattedBodyHtml().contains("mail-app-replaced-attr-sig");
    }


    private void markUnread() {
        getAccessExecutor().execute(new MarkMessageEvent(this, MarkOperation.UNREAD_SET, createEditorFactory()));
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnread", isThreadEnabled(), getMessageId(), getAccount());
    }


    /**
     * Saves every non-money attachment into the downloads location; needs loaded content and a
     * context.
     */
    private void saveAllAttaches() {
        if (messageContent != null) {
            Context appContext = getContext();
            if (appContext == null) {
                return;
            }
            Uri downloadDir = DownloadUris.getDownloadsUri(appContext);
            getAccessExecutor().execute(new SaveAllAttachesEvent<>(this, collectAttachInfos(),
                    getHeaderInfo().getMailMessageId(), fromAddress, downloadDir));
        }
    }


    private static LinearLayout.LayoutParams createItemLayoutParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    /**
     * A single message is a header neither comparable with a stored mail message nor standing for
     * several messages; a null header gives false.
     */
    private boolean isSingleMessageHeader() {
        HeaderInfo meta = headerInfo;
        return meta != null && !meta.isComparableWithMailMessage() && !meta.hasMultipleMessages();
    }


    /**
     * Money transactions count even without files: a count of 0 with one money item gives true.
     */
    private boolean hasAttachments() {
        return attachCount > 0 || !attachMoney.isEmpty();
    }


    /**
     * Before P, saving as PDF goes through DownloadToDirectoryEvent and the print client instead
     * of the system print dialog.
     */
    private void saveAsPdf() {
        getAccessExecutor().execute(new DownloadToDirectoryEvent(this, getMessageId(),
                getHeaderInfo().getFolderId()));
        MailAppDependencies.analytics(getContext()).messageAction("SaveAsPdf", isThreadEnabled(), getMessageId(),
                getAccount());
    }


    /**
     * Money transactions are left out. The order is attachments, file links, cloud files, then
     * cloud stock.
     */
    private Collection<AttachInformation> collectAttachInfos() {
        Collection<AttachInformation> list = new ArrayList<>();
        list.addAll(attaches);
        list.addAll(attachLinks);
        list.addAll(cloudAttaches);
        list.addAll(attachCloudStocks);
        return list;
    }


    /**
     * createView reconnects to a PDF loader with id 7 only when one exists, so a recreated
     * fragment still gets that loader's result.
     */
    private boolean isLoaderActive() {
        return getLoaderManager().getLoader(7) != null;
    }


    private boolean shouldShowAttaches() {
        return !attachMoney.isEmpty() && !attachmentsHidden;
    }


    /**
     * The header's top padding follows the host's margin for text selection mode, and the web view
     * lays out again to match.
     */
    private void setActionModeActive(boolean isActive) {
        if (contentContainer != null && readHost != null) {
            int paddingTop = readHost.getHeaderTopMargin(isActive);
            contentContainer.setPadding(contentContainer.getPaddingLeft(), paddingTop,
                    contentContainer.getPaddingRight(), contentContainer.getPaddingBottom());
            webView.requestLayout();
        }
    }


    /**
     * The footer offers unsubscribe first, then adding the sender as a contact, else nothing.
     * Without a context, unsubscribe is not offered.
     */
    private MailFooterState getFooterState() {
        final Context context = getContext();
        final boolean isUnsubscribeAvailable = context != null
                && new MailViewActionResolver.UnsubscribeAction(context).isUnsubscribeAvailable(headerInfo, messageContent);
        if (isUnsubscribeAvailable) {
            return MailFooterState.UNSUBSCRIBE;
        } else if (canAddContact()) {
            return MailFooterState.ADD_CONTACT;
        }
        return MailFooterState.DISABLED;
    }


    /**
     * A save-to-cloud dialog already showing under this tag blocks a second one. The snackbar
     * retry is pointed at this attachment before the dialog opens.
     */
    private void showSaveToCloudDialog(Attach attach) {
        if ((CloudStorageFullDialog) getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD") == null) {
            attachClickHolder.setAttachClickListener(attach);
            BaseDialogFragment fragment = SaveToCloudOneDialog.newInstance(attach);
            fragment.setTarget(this, RequestCode.SAVE_TO_CLOUD);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(fragment, "SAVE_ATTACH_TO_CLOUD");
            ft.commitAllowingStateLoss();
        }
    }


    /**
     * Checks the DFP banner's impression on every scroll; registered under ITALIA_AD by
     * onAdvertisingParametersLoaded.
     */
    private static class AdapterScrollListener implements ScrollRegistry.OnScrollListener {

        private AdBannerBinder.ImpressionTracker listener;

        AdapterScrollListener(AdBannerBinder.ImpressionTracker listener) {
            this.listener = listener;
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer v, int scrollX, int scrollY) {
            listener.checkImpression();
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }


    private static class AttachDownloadEvent extends BaseAttachDownloadEvent<MailViewFragment> {

        private static final long serialVersionUID = 858991321681457914L;

        AttachDownloadEvent(MailViewFragment fragment, String hash, Uri uri, String uid) {
            super(fragment, fragment.getHeaderInfo().getAccountName(), hash, uri, uid);
        }

        private AttachAction mAction = AttachAction.NONE;

        void setAction(AttachAction mAction) {
            this.mAction = mAction;
        }

        @Override
        void onSuccess(MailViewFragment mailViewFragment, String filePath, Uri fileUri) {
            AttachIntentFactory builder = new AttachIntentFactory(mailViewFragment.getActivity(), "image/*");
            Intent intent = mAction.perform(builder, fileUri);
            mailViewFragment.openIntentSafely(intent);
        }
    }


    /**
     * Without regular attachments a toast explains, pluralised by the attachment count. Otherwise
     * the save-all dialog opens unless one under the same tag shows, and the snackbar retry is
     * reset to the save-all flow. The action is reported either way.
     */
    private void saveAttachmentsToCloud() {
        if (messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty()) {
            String quantityString = getResources().getQuantityString(com.my.mail.R.plurals.save_to_cloud_unsupported_attachments, messageContent.getAttachCount());
            ToastFeedback.obtain(getActivity()).createBuilder().setMessage(quantityString).setError().show();
        } else if ((CloudStorageFullDialog) getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD") == null) {
            attachClickHolder.resetClickListener();
            BaseDialogFragment dialog = SaveAttachmentsDialogFactory.create(getResources(), messageContent);
            dialog.setResultTarget(this, RequestCode.SAVE_ATTACHMENTS_TO_CLOUD);
            FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
            beginTransaction.add(dialog, "SAVE_ATTACH_TO_CLOUD");
            beginTransaction.commitAllowingStateLoss();
        }
        MailAppDependencies.analytics(getContext()).messageAttachAction("SaveToCloud");
    }


    /**
     * The flag comes from the saved bundle, defaulting to the system night mode, or is the system
     * night mode when there is no bundle.
     */
    private void initFromBundle(Bundle bundle) {
        boolean isSystemNightMode = DarkThemeUtils.isSystemNightMode(getContext());
        if (bundle != null) {
            darkModeOn = bundle.getBoolean("extra_dark_theme_in_mail", isSystemNightMode);
        } else {
            darkModeOn = isSystemNightMode;
        }
    }


    /**
     * The application context set in onCreate; null before onCreate runs.
     */
    private Context getAnalyticsContext() {
        return application;
    }


    /**
     * The smart-reply slot exists and the content is in the smart-reply stage.
     */
    private boolean isSmartReplyActive() {
        return isSmartReplyEnabled() && messageContent != null && messageContent.isSmartReplyStage();
    }


    private void trackContactNotificationClose() {
        MailAppDependencies.analytics(getContext()).contactNotificationAction("close");
    }


    /**
     * Only delays that the evaluator does not judge fast are reported.
     */
    private void trackReadDelay(long millis) {
        ResponseTimeEvaluator responseTimeEvaluator = new ResponseTimeEvaluator();
        String formatDelay = responseTimeEvaluator.formatDelay(millis);
        if (!responseTimeEvaluator.isFastResponse()) {
            MailAppDependencies.analytics(getAnalyticsContext()).messageViewRead(formatDelay);
        }
    }


    private void hideLoadingView() {
        // The toolbar actions are resolved only once loading has finished.
        accessDeniedBlock.setVisibility(View.GONE);
        resolveToolbarActions();
    }


    private void trackContactNotificationView() {
        MailAppDependencies.analytics(getContext()).contactNotificationView();
    }


    private void updateScrollAnalytics(int contentHeight) {
        if (analyticsListener != null && contentHeight > 0) {
            // Before the first layout pass, attachCounterView can report a measured height of 0 even
            // when attachments exist, which would understate the scroll range. It is measured here
            // with AT_MOST (Integer.MIN_VALUE) against the parent width. This happens only when
            // the adapter has items.
            if (attachAdapter != null && attachAdapter.getItemCount() > 0 && attachCounterView.getMeasuredHeight() == 0) {
                View view = (View) attachCounterView.getParent();
                // 1073741823 is the largest size a MeasureSpec can carry
                attachCounterView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), Integer.MIN_VALUE),
                        View.MeasureSpec.makeMeasureSpec(1073741823, Integer.MIN_VALUE));
            }
            int measuredHeight = attachCounterView.getMeasuredHeight();
            // The result is how far the reader can still scroll past the visible frame, clamped at
            // zero. For example, contentHeight = 2000, content container 300, actions 120, attachment holder 200 and
            // container 1500 give 2000 + 300 + 120 + 200 - 1500 = 1120. If the sum is below the
            // container height, the result is 0.
            int max = Math.max(0, contentHeight + contentContainer.getHeight() + measuredHeight + bannerSlotHolder.getView().getHeight() - messageContainer.getHeight());
            sendScrollEvents(messageContainer.getScrollContainerY(), max);
            return;
        }
        LOG.d("mAnalyticsEventListener is null object or MessageContainer height less zero");
    }


    /**
     * Builds the header from the loaded content, with the current header as the base.
     */
    private HeaderInfo buildHeaderInfo(MailMessageContent mailMessageContent) {
        return HeaderFactory.fromContent(mailMessageContent, headerInfo);
    }


    private AttachPagerAdapter.AttachHolder createAttachHolder(int position, AttachInformation attachInformation) {
        return new AttachPagerAdapter.AttachHolder(attachInformation, findPreviewInfo(attachInformation, position), true);
    }


    /**
     * Both events are checked on every call, each against its own threshold.
     */
    private void sendScrollEvents(int scrollY, int maxScrollY) {
        ScrollAnalyticsType.MESSAGE_VIEW_SCROLL.sendEventIfNeeded(scrollY, maxScrollY, this);
        ScrollAnalyticsType.MESSAGE_VIEW_SMART_REPLY_SHOWN.sendEventIfNeeded(scrollY, maxScrollY, this);
    }


    /**
     * Reuses the notice tagged CHANGE_CATEGORY_DLG, or inflates one and puts it first in the
     * notice container.
     */
    private View getCategoryNoticeView() {
        View findViewWithTag = noticeContainer.findViewWithTag("CHANGE_CATEGORY_DLG");
        if (findViewWithTag == null) {
            findViewWithTag = LayoutInflater.from(getActivity()).inflate(com.my.mail.R.layout.change_category_notice, noticeContainer, false);
            findViewWithTag.setTag("CHANGE_CATEGORY_DLG");
            noticeContainer.addView(findViewWithTag, 0);
        }
        return findViewWithTag;
    }


    /**
     * Reports a letter with smart replies opening; the stage event follows only while in the
     * stage.
     */
    private void trackSmartReplyOpened() {
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.messageViewMessageWithSmartReplyOpened(isSmartReplyActive(), canShowAdsBanner());
        if (isSmartReplyActive()) {
            analytics.messageViewMessageWithSmartReplyOpenedStage(canShowAdsBanner());
        }
    }


    /**
     * Setup order: settings, the letter's client, the configured mixed-content mode, the user
     * agent of the new mail API host, a chrome client that logs console messages, then the context
     * menu.
     */
    private void setupWebView() {
        applyWebViewSettings(webView);
        initWebViewClient(webView);
        webView.getSettings().setMixedContentMode(getMixedContentMode());
        HostProvider hostProvider = new HostProvider(getActivity().getApplicationContext(), "new_mail_api", com.my.mail.R.string.new_mail_api_defualt_scheme, com.my.mail.R.string.new_mail_api_default_host);
        webView.getSettings().setUserAgentString(hostProvider.getUserAgent());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LOG.d("Console message: " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        registerForContextMenu(webView);
    }


    /**
     * Reports leaving the letter with the time spent, then the read delay.
     */
    private void trackMessageLeave(long millis) {
        MailAppDependencies.analytics(getAnalyticsContext()).messageLeave(getAccount(), getMessageId(), millis);
        trackReadDelay(millis);
    }


    private void trackReplyWithoutSmartReply(boolean beenViewed, boolean isDefault) {
        MailAppDependencies.analytics(getContext()).replyWithoutSmartReply(isSmartReplyActive(), beenViewed, isDefault);
    }


    /**
     * Dark only when the reader chose it and the app's dark theme is on.
     */
    @Keep
    private boolean getDarkThemeEnabled() {
        return darkModeOn && !isDarkThemeSuppressed();
    }


    /**
     * Names the app's dark-theme setting for analytics; any setting other than light or dark
     * counts as system.
     */
    @Keep
    private String getNightModeSetting() {
        DarkThemeUtils.DarkThemeSetting currentSetting = new DarkThemeUtils(getContext()).getCurrentSetting();
        if (currentSetting == DarkThemeUtils.DarkThemeSetting.LIGHT) {
            return "light";
        }
        if (currentSetting == DarkThemeUtils.DarkThemeSetting.DARK) {
            return "dark";
        }
        return "system";
    }


    private Configuration getConfiguration() {
        return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration();
    }


    /**
     * Opens the banner's current provider for the given location and tracks the open.
     */
    private void openAdBanner(BannersAdapter.ListBannerHolder listBannerHolder, AdLocation.Type type) {
        dataManager.getAdsManager().forLocation(type).forProvider(listBannerHolder.getBanner().getCurrentProvider()).open().track();
    }


    /**
     * True when any attachment has HTML thumbnail text; onSelectionChanged reports it with the
     * view event.
     */
    @Keep
    private boolean hasHtmlThumbnail() {
        MailMessageContent mailMessageContent = getMailMessageContent();
        if (mailMessageContent != null) {
            for (Attach thumbnailHtml : mailMessageContent.getAttachList()) {
                if (!TextUtils.isEmpty(thumbnailHtml.getThumbnailHtml())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * The letter the activity shows now, or null when this fragment is not added; the activity
     * must be a MailViewProvider.
     */
    private MailViewFragment getParentMailFragment() {
        if (isAdded()) {
            return ((MailViewProvider) getActivity()).getMailView();
        }
        return null;
    }


    /**
     * Loads DFP parameters for a DFP banner found among the letter banners; nothing happens
     * without one.
     */
    private void showAdBanner(BannersContent bannersContent) {
        AdvertisingBanner findDfpBanner = findDfpBanner(bannersContent);
        if (findDfpBanner != null) {
            getEventDispatcher().dispatch(new MailViewFragment.AdvertisingBannerAccessEvent(this, findDfpBanner));
        }
    }


    @Keep
    private boolean isThreadEnabled() {
        return BaseSettingsActivity.isThreadsEnabled(getActivity());
    }


    /**
     * Mixed content is allowed everywhere only when the configuration allows it, otherwise never.
     */
    private int getMixedContentMode() {
        return !getConfiguration().isMixedContentAllowed() ? WebSettings.MIXED_CONTENT_NEVER_ALLOW : WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
    }


    private void onAdvertisingParametersLoaded(AdvertisingParameters advertisingParameters, AdvertisingBanner advertisingBanner) {
        // Skipped when the view is gone or this is not the shown letter, so a late answer places
        // no ad.
        if (!isBannerShowingBlocked()) {
            bannerSlotHolder.setSlotView(bannerHelper.getContainer(), BannerSlot.DFP_AD_BAR);
            // Only a DFP banner gets here (showAdBanner), and its binder is the Google one.
            bannerBinder = new GoogleReadEmailBannerBinder(getContext(), dataManager.getAdsManager(), advertisingBanner);
            bannerBinder.setParameters(advertisingParameters);
            AdBannerBinder binder = bannerBinder;
            AdBannerBinder.BindParams bindParams = AdBannerBinder.BindParams.forContainer(bannerHelper.getAdView());
            // The binder asks the slot holder for the ad's current rect whenever it checks
            // visibility.
            bindParams.setAdPositionProvider(bannerSlotHolder::computeViewRect);
            addExtraHeaders(bindParams);
            binder.bindSurface(bindParams);
            scrollRegistry.register(ScrollRegistry.Position.ITALIA_AD, new AdapterScrollListener(bannerBinder.getImpressionHandler()));
            // Leaves room below the ad for the floating reply button and its margins.
            bannerSlotHolder.setBottomPadding(getAdBottomPadding());
        }
    }


    /**
     * Starts the platform contact editor with the sender's e-mail and, when known, name and phone.
     * Nothing happens without the contacts permission or a contact. The result returns as
     * ADD_CONTACT.
     */
    private void addToContacts() {
        ContactInfo contactInfo = getContactInfo();
        if (contactInfo != null && Permission.READ_CONTACTS.isGranted(getActivity())) {
            Intent intent = new Intent("android.intent.action.INSERT_OR_EDIT");
            intent.setType("vnd.android.cursor.item/contact");
            intent.putExtra("email", contactInfo.getEmail());
            if (!TextUtils.isEmpty(contactInfo.getName())) {
                intent.putExtra("name", contactInfo.getName());
            }
            if (!TextUtils.isEmpty(contactInfo.getPhone())) {
                intent.putExtra("phone", contactInfo.getPhone());
            }
            intent.putExtra("finishActivityOnSaveCompleted", true);
            startActivityForResultWithCode(intent, RequestCode.ADD_CONTACT);
        }
    }


    private void initMessageLoader() {
        // Loader id 7 is shared with restartMessageLoader. initLoader reuses an existing loader
        // with that id, while restartLoader discards it and loads again.
        getLoaderManager().initLoader(7, null, this);
    }


    /**
     * Stores the money attachments and rebinds the strip when content and views exist.
     */
    private void updateAttachMoney(Collection<AttachMoney> collection) {
        setAttachMoney(collection);
        updateAttachMoneyViews();
    }


    /**
     * An image inside a link: the link actions come first, then the image actions, under the given
     * title.
     */
    private void addImageLinkMenuItems(WebViewMenu.WebViewMenuBuilder builder, String title, String url, int hitType) {
        addLinkMenuItems(builder, url, hitType);
        builder.setTitle(title);
        builder.addItem(com.my.mail.R.id.action_image_save, com.my.mail.R.string.action_image_save, url, hitType);
        builder.addItem(com.my.mail.R.id.action_image_save_as, com.my.mail.R.string.action_image_save_as, url, hitType);
        builder.addItem(com.my.mail.R.id.action_image_share, com.my.mail.R.string.action_image_share, url, hitType);
        builder.addItem(com.my.mail.R.id.action_image_open, com.my.mail.R.string.action_image_open, url, hitType);
    }


    private static String getEmailText(String link, int hitType) {
        if (link != null && hitType == WebView.HitTestResult.EMAIL_TYPE) {
            return link;
        }
        if (isMailtoLink(link, hitType)) {
            String mailtoUrl = MailtoUtils.toMailtoUrl(link);
            if (mailtoUrl != null) {
                return mailtoUrl.substring(7);
            }
        }
        return null;
    }


    /**
     * Discards the loader with id 7 and starts a new PDF load with the current printAdapter.
     */
    private void restartMessageLoader() {
        getLoaderManager().restartLoader(7, null, this);
    }


    private void trackContactTap() {
        MailAppDependencies.analytics(getContext()).messageAction("contactTap");
    }


    private void setAttachLinks(Collection<AttachLink> attachLinks) {
        this.attachLinks = attachLinks;
    }


    /**
     * A plain image: open first, then the image actions.
     */
    private void addImageMenuItems(WebViewMenu.WebViewMenuBuilder builder, String title, String url, int hitType) {
        builder.setTitle(title);
        builder.addItem(com.my.mail.R.id.action_link_open, com.my.mail.R.string.action_link_open, url, hitType);
        builder.addItem(com.my.mail.R.id.action_image_save, com.my.mail.R.string.action_image_save, url, hitType);
        builder.addItem(com.my.mail.R.id.action_image_save_as, com.my.mail.R.string.action_image_save_as, url, hitType);
        builder.addItem(com.my.mail.R.id.action_image_share, com.my.mail.R.string.action_image_share, url, hitType);
        builder.addItem(com.my.mail.R.id.action_image_open, com.my.mail.R.string.action_image_open, url, hitType);
    }


    private void trackContactLongTap() {
        MailAppDependencies.analytics(getContext()).messageAction("contactLongTap");
    }


    private void setAttachMoney(Collection<AttachMoney> collection) {
        attachMoney = collection;
    }


    private void addLinkMenuItems(WebViewMenu.WebViewMenuBuilder builder, String url, int hitType) {
        builder.addItem(com.my.mail.R.id.action_link_open, com.my.mail.R.string.action_link_open, url, hitType);
        builder.addItem(com.my.mail.R.id.action_link_copy, com.my.mail.R.string.action_link_copy, url, hitType);
        builder.addItem(com.my.mail.R.id.action_link_share, com.my.mail.R.string.action_link_share, url, hitType);
    }


    /**
     * Room for the floating button plus its margin on both sides and the ads padding: with 56, 16
     * and 8 pixels that is 56 + 32 + 8 = 96.
     */
    private int getAdBottomPadding() {
        return getResources().getDimensionPixelSize(com.my.mail.R.dimen.fab_size_normal)
                + getResources().getDimensionPixelSize(com.my.mail.R.dimen.reply_menu_margin) * 2
                + getResources().getDimensionPixelSize(com.my.mail.R.dimen.ads_in_letter_bottom_padding);
    }


    /**
     * Clears the dialog flag, asks again whether the sender is a contact, and reports the success.
     */
    private void onContactAdded() {
        addContactDialogShown = false;
        updateSenderContactState();
        MailAppDependencies.analytics(getContext()).addContactDialogueAction("AddSuccess");
    }


    /**
     * Copies the attachment lists and sender from the content, starts loading money attachments
     * and rebinds the strip. onMessageLoaded calls it with content present.
     */
    private void refreshAttachments() {
        attachCount = messageContent.getAttachCount();
        attaches = messageContent.getAttachList(Attach.Disposition.ATTACHMENT);
        attachLinks = messageContent.getAttachLinksList();
        cloudAttaches = messageContent.getAttachmentsCloud();
        attachCloudStocks = messageContent.getAttachmentsCloudStock();
        // The money attachments are not part of the content: they load on their own and arrive
        // through updateAttachMoney.
        getEventDispatcher().dispatch(new LoadAttachMoneyEvent(this, messageContent.getGeneratedId()));
        fromAddress = messageContent.getFrom();
        prepareAttachmentsViews();
        bindAttachments();
    }


    /**
     * Shows the strip when there are files or money items. A new adapter is built each time with
     * all items; the decoration is added only once, and the link and cloud-stock notices only when
     * not already there. The count covers files and money items: 2 files and 1 transaction give 3.
     */
    private void bindAttachments() {
        if (hasAttachments()) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setItemAnimator(new SimpleAnimation());
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new AttachItemDecoration(getActivity()));
            }
            List list = new ArrayList<>();
            list.addAll(attaches);
            if (!attachLinks.isEmpty()) {
                list.addAll(attachLinks);
                if (!isAttachLinkNoticeShown()) {
                    showAttachLinkNotice();
                }
            }
            if (needsAttachmentsNotice()) {
                showAttachmentsNotice();
            }
            list.addAll(cloudAttaches);
            list.addAll(attachCloudStocks);
            List allAttachments = new ArrayList<>();
            allAttachments.addAll(list);
            allAttachments.addAll(TransactionMapper.convertAll(attachMoney));
            AttachmentsAdapter adapter = attachAdapter = new MailAttachmentsAdapter(getActivity(), allAttachments,
                    getHeaderInfo().getAccountName(), this, attachSelectionListener, AttachLocation.MAIL_READ);
            recyclerView.setAdapter(adapter);
            attachCounterView.setVisibility(View.VISIBLE);
            attachCountText.setText(AttachInfoUtils.getAttachmentsCountText(requireContext(), list.size() + attachMoney.size(), list));
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * E-mail actions: copy the address, write to it, and search letters from it.
     */
    private void addEmailMenuItems(WebViewMenu.WebViewMenuBuilder builder, String email, int hitType) {
        builder.addItem(com.my.mail.R.id.action_email_copy, com.my.mail.R.string.action_email_copy, email, hitType);
        builder.addItem(com.my.mail.R.id.action_email_send, com.my.mail.R.string.action_email_send, email, hitType);
        builder.addItem(com.my.mail.R.id.action_email_find, com.my.mail.R.string.action_email_find, email, hitType);
    }


    /**
     * Loads the DFP request parameters for one banner; they are used only while the fragment is
     * added.
     */
    private static class AdvertisingBannerAccessEvent extends FragmentAccessEvent<MailViewFragment, AdParamsListener> {
        private final AdvertisingBanner mContent;

        AdvertisingBannerAccessEvent(MailViewFragment mailViewFragment, AdvertisingBanner advertisingBanner) {
            super(mailViewFragment);
            mContent = advertisingBanner;
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            getDataManagerOrThrow().loadAdvertisingParameters(this);
        }

        @Override
        protected AdParamsListener getCallHandler(final MailViewFragment mailViewFragment) {
            return new AdParamsListener() {
                @Override
                public void onParams(AdvertisingParameters advertisingParameters) {
                    if (mailViewFragment.isAdded()) {
                        mailViewFragment.onAdvertisingParametersLoaded(advertisingParameters, mContent);
                    }
                }
            };
        }
    }


    /**
     * What to do with a downloaded file: nothing, share, or open. perform returns the intent, or
     * null for NONE.
     */
    private enum AttachAction {
        NONE {
            @Override
            Intent perform(AttachIntentFactory helper, Uri downloadedFileUri) {
                return null;
            }
        },
        SHARE {
            @Override
            Intent perform(AttachIntentFactory helper, Uri downloadedFileUri) {
                return helper.getShareIntent(downloadedFileUri);
            }
        },
        OPEN {
            @Override
            Intent perform(AttachIntentFactory helper, Uri downloadedFileUri) {
                return helper.getOpenIntent(downloadedFileUri);
            }
        };

        abstract Intent perform(AttachIntentFactory helper, Uri downloadedFileUri);
    }


    /**
     * The middle of the smart-reply slot: slot offset 400 and height 100 give 400 + 50 = 450.
     */
    private int getSmartReplyScrollOffset() {
        return bannerSlotHolder.getOffset(BannerSlot.SMART_REPLY) + bannerSlotHolder.getHeight(BannerSlot.SMART_REPLY) / 2;
    }


    /**
     * Resolves the toolbar actions from the header, content, mute, reminder, dark-mode and AMP
     * state and stores them in actionRegistry. Without an activity or header it returns null and
     * leaves the previous actions.
     */
    private Resolution resolveToolbarActions() {
        Activity activity = getActivity();
        if (activity == null || headerInfo == null) {
            return null;
        }
        boolean isReminderActive = (reminderView != null && reminderView.isReminderActive());
        actionRegistry = new MailViewActionResolver(activity)
                .resolve(headerInfo, messageContent, senderMuted, isReminderActive, getDarkThemeEnabled(), isAmpMode());
        // The options menu is rebuilt after the toolbar actions change.
        activity.invalidateOptionsMenu();
        return actionRegistry;
    }


    /**
     * Loads text from AppendScriptsAccessEvent (palette-applied HTML) or AmpInitAccessEvent (the
     * AMP frame page) into the web view; the parameter carries that text. Nothing happens unless
     * the fragment is added, the web view exists and content is present.
     */
    private void setMessageContent(final String folderId) {
        if (isNotReadyForRendering()){
            return;
        }
        LOG.d("Setting message content to the WebView");
        // The old cache and history go first, and the tag records which message the web view now
        // holds.
        webView.clearCache(true);
        webView.clearHistory();
        webView.setTag(headerInfo.getMailMessageId());
        renderContent(webView, messageContent, new MessageContentRenderer(messageContent), new WebViewRenderer.ContentReadyCallback() {
            @Override
            public void onReady() {
                // The callback is posted, so the AMP fallback runs on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleAmpLoadingError();
                    }
                });
            }
        });
        loadImagesIfNeeded();
        loadHtmlContent(folderId);
        webView.refreshDrawableState();
        // In AMP mode the visibility is left as it is here.
        if (!ampMode) {
            updateContentVisibility();
        }
        // Unsubscribing comes before the read-email screen is marked visited and banners are shown.
        unsubscribe();
        markReadEmailScreenVisited();
        updateBannersVisibility();
        showBannersIfNeeded();

        onContentSet();
    }


    /**
     * The minimum width fits the wider of the upper-cased hide and show labels plus padding, so
     * the header keeps its size when the label changes.
     */
    private void updateHideButtonWidth() {
        final int hideButtonWidth = (int) (toggleButton.getPaddingLeft() + toggleButton.getPaddingRight() +
                Math.max(toggleButton.getPaint().measureText(getString(R.string.mailbox_hide).toUpperCase()),
                        toggleButton.getPaint().measureText(getString(R.string.mailbox_show).toUpperCase())));
        toggleView.setMinimumWidth(hideButtonWidth);
    }


    /**
     * Binds the recipients toggle. The hidden block is inflated and bound on first use. When the
     * block does not change, the button is set back, which calls this listener again with the
     * opposite value.
     */
    private void setupHideToggle() {
        if (toggleView != null) {
            toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, final boolean checked) {
                    if (hiddenBlock == null) {
                        LayoutInflater.from(getContext()).inflate(getHiddenBlockLayoutRes(), fromToLayout, true);
                        hiddenBlock = fromToLayout.findViewById(R.id.hidden_block);
                        bindRecipients();
                        viewHidingHelper = new ViewHidingHelper(hiddenBlock);
                    }

                    if (toggleFooterVisibility(checked)) {
                        final View toggle = button;
                        ViewGroup.LayoutParams lp = toggle.getLayoutParams();
                        // The width fits the upper-cased label the button now shows, plus padding.
                        final int hideButtonWidth = (int) (toggleButton.getPaddingLeft() + toggleButton.getPaddingRight() + toggleButton.getPaint().measureText((checked ? toggleButton.getTextOn() : toggleButton.getTextOff()).toString().toUpperCase()));
                        lp.width = hideButtonWidth;
                        toggle.setLayoutParams(lp);
                    } else {
                        button.setChecked(!checked);
                    }
                }
            });
        }
    }


    /**
     * Goes through the current state, so INITIALIZATION_ERROR can ignore the request.
     */
    private void applyPendingState2(State newState) {
        state.applyPendingState(this, newState);
    }


    // Walks every provider of each message banner and returns the first one served by Google DFP.
    private AdvertisingBanner findDfpBanner(BannersContent banners) {
        if (banners.getLocation().getType() == AdLocation.Type.MESSAGE) {
            for (AdvertisingBanner banner : banners.getBanners()) {
                while (banner.moveToNext()) {
                    if (banner.getCurrentProvider().getType() == AdsProvider.Type.GOOGLE_DFP) {
                        return banner;
                    }
                }
            }
        }
        return null;
    }


    /**
     * The ads manager decides, per banners content, for the read-email screen.
     */
    private boolean canShowBanner(BannersContent content) {
        return dataManager.getAdsManager().shouldShowBanner(AdsManager.Screen.READ_EMAIL, content);
    }


    /**
     * Downloads the image into the downloads location, then opens it.
     */
    private void openImageUrl(String url) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Uri downloadsUri = DownloadUris.getDownloadsUri(context);
        AttachDownloadEvent attachDownloadEvent = new AttachDownloadEvent(this, url, downloadsUri, "attach.png");
        attachDownloadEvent.setAction(AttachAction.OPEN);
        getEventDispatcher().dispatch(attachDownloadEvent);
    }


    /**
     * Runs only after renderContent and with content. AMP letters load their resources first;
     * other letters get the palette and scripts applied. Each call dispatches a new event, and
     * onMessageLoaded calls it as well.
     */
    private void loadMessageBody() {
        if (ampBodyReady && messageContent != null) {
            FragmentAccessEvent<MailViewFragment, ?> event;
            if (ampMode) {
                event = new AmpLoadAccessEvent(this, messageContent.getAmpBody());
            } else {
                event = new AppendScriptsAccessEvent(this, getDarkThemeEnabled(), messageContent.getFormattedBodyHtml());
            }
            getEventDispatcher().dispatch(event);
        }
    }


    /**
     * Access is blocked by the app setting or by the configuration.
     */
    private boolean isBlockingSettings() {
        if (BaseSettingsActivity.isAccessBlocked(getActivity())) {
            return true;
        }
        return getConfiguration().isAccessBlocked();
    }


    /**
     * Downloads the image into the downloads location, then shares it.
     */
    private void shareAttach(String url) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Uri downloadsUri = DownloadUris.getDownloadsUri(context);
        AttachDownloadEvent attachDownloadEvent = new AttachDownloadEvent(this, url, downloadsUri, "attach.png");
        attachDownloadEvent.setAction(AttachAction.SHARE);
        getEventDispatcher().dispatch(attachDownloadEvent);
    }


    /**
     * Fills the header: subject, button states, the formatted date (a long tap copies it), the
     * From bubbles and the recipients toggle. The recipients rebind only once their block exists.
     */
    private void bindHeaderInfo(HeaderInfo headerInfo, boolean initInputPopupMenu) {
        setSubject(headerInfo.getSubject());
        setActionsEnabled(headerInfo.isComparableWithMailMessage());
        setFlaggedChecked(headerInfo.isFlagged());
        setUnreadChecked(headerInfo.isNew());
        String date = DateFormatter.getInstance().format(headerInfo.getTime(), getActivity().getApplicationContext());
        dateView.setText(date);
        dateView.setOnLongClickListener(new ClipboardToast(R.string.clipboard_label_date, date));
        bindFromHeader(headerInfo, initInputPopupMenu);
        setupHideToggle();
        if (hiddenBlock != null) {
            bindRecipients();
        }
    }


    /**
     * True when the smart-reply shown event was already recorded for this letter.
     */
    private boolean isSmartReplyShown() {
        if (isSmartReplyEnabled() && analyticsListener != null) {
            String mid = headerInfo.getMailMessageId();
            return analyticsListener.isEventHappened(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN, mid);
        }
        return false;
    }


    /**
     * The shown letter with a visible top ad container.
     */
    private Boolean isAdsVisible() {
        return canShowContent() && bannerContainer.getVisibility() == View.VISIBLE;
    }


    /**
     * Letters with images or inline attachments let the image presenter decide whether to load
     * them or show the button.
     */
    private void loadImagesIfNeeded() {
        if (messageContent != null && (messageContent.hasImages() || messageContent.hasInlineAttaches())) {
            imagePresenter.onContentHasImages();
        }
    }


    /**
     * Fills the category notice: tinted icon, caption font, caps and colour, and a tinted switch
     * icon unless imageId is -1. Both the switch and the whole notice open the category picker.
     */
    private void bindCategoryView(final View view, int iconId, int colorId, int titleId,
                                  boolean isCaptionBold, boolean isCaptionAllCaps, int captionColor,
                                  int imageId, int actionColor) {
        ImageView iconView = (ImageView) view.findViewById(R.id.category_icon);
        VectorDrawableCompat icon = VectorDrawableCompat.create(getResources(), iconId, null);
        icon.mutate();
        MetaThreadIconTinter.tint(icon, colorId);
        iconView.setImageDrawable(icon);

        FontTextView nameView = (FontTextView) view.findViewById(R.id.category_name);
        nameView.setText(titleId);
        if (isCaptionBold) {
            nameView.setRegularFont(FontTextView.fontFileNameOf(Fonts.FONT_ROBOTO_MEDIUM));
        } else {
            nameView.setRegularFont(FontTextView.fontFileNameOf(Fonts.ROBOTO_REGULAR_TTF));
        }

        nameView.setAllCaps(isCaptionAllCaps);
        nameView.setTextColor(captionColor);

        ImageView imageView = (ImageView) view.findViewById(R.id.category_switch);
        if (imageId != -1) {
            imageView.setVisibility(View.VISIBLE);
            VectorDrawableCompat switchIcon = VectorDrawableCompat.create(getResources(), imageId, null);
            switchIcon.mutate();
            MetaThreadIconTinter.tint(switchIcon, actionColor);
            imageView.setImageDrawable(switchIcon);

            imageView.setClickable(true);
            imageView.setOnClickListener(new PlateClickListener());
        } else {
            imageView.setVisibility(View.GONE);
        }
        view.setOnClickListener(new PlateClickListener());
    }


    /**
     * The category notice counts as shown only when it exists and is visible.
     */
    private boolean isChangeCategoryDialogShown() {
        View view = noticeContainer.findViewWithTag("CHANGE_CATEGORY_DLG");
        return view != null && view.getVisibility() == View.VISIBLE;
    }


    private void trackOptionMenuView() {
        MailAppDependencies.analytics(getAppContext()).messageOptionMenuView();
    }


    /**
     * An empty subject shows the placeholder text; a long tap copies whatever is shown.
     */
    private void setSubject(String subject) {
        if (TextUtils.isEmpty(subject)) {
            subject = getString(R.string.mailbox_mailmessage_empty_subject);
        }
        subjectView.setText(subject);
        subjectView.setOnLongClickListener(new ClipboardToast(R.string.clipboard_label_subject, subject));
    }


    /**
     * Checks the folder access condition for the letter's folder.
     */
    private boolean isFolderAllowed() {
        return dataManager.isConditionMet(ConditionChecker.FOLDER_ACCESS_CONDITION,
                new ConditionChecker.ContentId[]{new ConditionChecker.ContentId(getContext(), getHeaderInfo().getFolderId())});
    }


    /**
     * Shares every non-money attachment; needs loaded content.
     */
    private void shareAllAttaches() {
        if (messageContent != null) {
            getEventDispatcher().dispatch(new ShareAllAttachesEvent<>(this,
                    collectAttachInfos(),
                    getHeaderInfo().getMailMessageId(), fromAddress));
        }
    }


    /**
     * True when some app can insert or edit a contact.
     */
    private boolean hasContactApp() {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        return SafePackageManager.from(getActivity()).resolveActivity(intent).withDefault(null).get() != null;
    }


    private ToolBarAnimator.Listener getActivityComponent(Activity activity) {
        // The host activity must be a TopBarHost; this check fails before the cast otherwise.
        CastUtils.checkedCastTo(activity, TopBarHost.class);
        return ((TopBarHost) activity).getTitleBarState();
    }


    /**
     * Remembers the URL, then asks for a save location; the chosen uri arrives in
     * onAttachmentSelected or onFileSelected.
     */
    private void saveImage(String url) {
        attachTarget.setAttachUrl(url);
        startDownload("attach.png", "image/png");
    }


    private void shareText(String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }


    /**
     * Confirms cancelling the transaction; the answer returns as CANCEL_TRANSACTION with the
     * transaction id.
     */
    private void showCancelTransactionDialog(AttachMoneyViewModel attachMoney) {
        ConfirmationDialog dialog = CancelMoneyTransactionDialog.newInstance(attachMoney.getId(), "SENT");
        dialog.setTarget(this, RequestCode.CANCEL_TRANSACTION);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(dialog, "cancel_money");
        ft.commitAllowingStateLoss();
    }


    /**
     * This fragment is the letter the activity shows now.
     */
    private boolean canShowContent() {
        return getParentMailFragment() == this;
    }


    private boolean isConfigFlagEnabled() {
        return ConfigurationRepository.from(getContext()).getConfiguration().isFlagEnabled();
    }


    // Reports to analytics which precondition for rendering is missing.
    private boolean isNotReadyForRendering(){
        final boolean isNotAdded = !isAdded();
        final boolean isWebViewAbsent = webView == null;
        final boolean isMessageAbsent = messageContent == null;
        final boolean isSomethingWrong = isNotAdded || isWebViewAbsent || isMessageAbsent;
        if (isSomethingWrong) {
            MailAppDependencies.analytics(getContext())
                    .onMailViewNotReadyForRendering(isNotAdded, isWebViewAbsent, isMessageAbsent);
        }
        return isSomethingWrong;
    }


    /**
     * Ads can show beside smart replies when the slot is filled and the first reply was the
     * default.
     */
    private boolean canShowAdsBanner() {
        return isSmartReplyEnabled() && isWebViewPending;
    }


    private void trackAdsReadAction(BannersAdapter.BannerHolder holder) {
        openAdBanner((BannersAdapter.ListBannerHolder) holder, AdLocation.Type.MSG_BODY);
        MailAppDependencies.analytics(getContext()).adsReadMsgAction();
    }


    /**
     * False when the activity does not report a fast-reply mode.
     */
    private boolean isFastReplyAvailable() {
        if (getActivity() instanceof FastReplyHeaderSource) {
            return ((FastReplyHeaderSource) getActivity()).getFastReplyMode() != FastReplyMode.NONE;
        }
        return false;
    }


    /**
     * The DFP binder exists once advertising parameters were applied.
     */
    private boolean hasDisplayedBanners() {
        return bannerBinder != null;
    }


    /**
     * Replaces the letter with the protected-folder message. The address block, attachment
     * counter, error and web view are hidden, the buttons disabled, and the subject set to its
     * placeholder.
     */
    private void showProtectedFolderMessage() {
        updateContentVisibility();
        getToolbarPlate();
        attachCounterView.setVisibility(View.GONE);
        unableToLoadView.setVisibility(View.GONE);
        accessDeniedBlock.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        TextView messageView = (TextView) accessDeniedBlock.findViewById(R.id.message_in_protected_folder);
        messageView.setText(getProtectedFolderMessage());
        fromToLayout.setVisibility(View.GONE);

        unreadButton.setEnabled(false);
        flagCheckbox.setEnabled(false);

        // The read host records the message as protected before the subject is replaced and the
        // toolbar actions are resolved.
        readHost.onCurrentMailUpdated(headerInfo.getMailMessageId());
        errorView.setVisibility(View.GONE);
        setSubject(null);
        // Attach plate tasks are removed before resolveToolbarActions resolves the new toolbar actions.
        for (PlateTask task : buildAttachHandlers()) {
            task.remove();
        }
        resolveToolbarActions();
    }


    private String getPaymentsMeta() {
        return headerInfo != null ? headerInfo.getMailPaymentsMeta() : null;
    }


    /**
     * A link-type hit whose text matches the platform's web URL pattern; null never matches.
     */
    private static boolean isTextHit(String title, int searchFlags) {
        return title != null && isLinkHitType(searchFlags) && Patterns.WEB_URL.matcher(title).matches();
    }


    private void startDownload(String url, String contentType) {
        openImageAttach(url, contentType);
    }


    /**
     * Shows the first top banner when allowed, otherwise hides the top container; a visible ad is
     * reported.
     */
    private void updateBannersVisibility() {
        if (banners != null && (canShowBanner(banners))) {
            showFirstBanner(banners, new TopAdListener());
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
        if (isAdsVisible()) {
            MailAppDependencies.analytics(getContext()).adsReadMsgView();
        }
    }


    @Override
    public MailItemTransactionCategory getTransactionCategory() {
        return headerInfo != null ? headerInfo.getMailCategory() : null;
    }


    /**
     * Opens the search screen for letters from the address, without animation.
     */
    @Override
    public void onSearchMails(String filter) {
        startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("extra_search_query", (Parcelable) MailboxSearch.createSearchForFrom(filter)).putExtra("extra_search_type", SearchMailsFragment.SearchType.FROM.toString()).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }


    /**
     * A wide viewport with overview mode and initial scale 1 loads the letter zoomed out to its
     * width. Zoom works by gesture without on-screen controls, caching is off, and JavaScript is
     * on so the bridges added in createView and AmpInitAccessEvent can be called.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public void applyWebViewSettings(WebView webView) {
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setLongClickable(true);
        webView.setInitialScale(1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
    }


    /**
     * An empty string without a header.
     */
    public String getMessageId() {
        return headerInfo == null ? "" : headerInfo.getMailMessageId();
    }


    @Override
    public String getAccountName() {
        return getAccount();
    }


    public ViewGroup getPlatesContainer() {
        return noticeContainer;
    }


    @Override
    public FragmentManager getHostFragmentManager() {
        // Null when the fragment is not added.
        return isAdded() ? getChildFragmentManager() : null;
    }


    @Override
    public void onSubmitClick() {
        LOG.d("onSubmitClick");
        onAmpFormSubmitted();
    }


    /**
     * Opens compose in redirect mode with the letter's parameters, then reports the action.
     */
    public void redirectMessage() {
        Intent intent = WriteActivity.createIntent(getContext(), R.string.action_redirect);
        intent.putExtra("extra_new_mail_params", (Parcelable) buildNewMailParameters());
        startActivity(intent);
        MailAppDependencies.analytics(getContext()).messageAction("Redirect", isThreadEnabled(), getMessageId(), getAccount());
    }


    @Override
    public String getMessageTimestamp() {
        // Milliseconds to whole seconds: 5999 gives 5.
        return headerInfo != null ? String.valueOf(headerInfo.getTime() / 1000L) : null;
    }


    /**
     * A script error in the AMP page falls back to the plain body, on the main thread.
     */
    @Override
    public void onJsError() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleAmpLoadingError();
            }
        });
    }


    /**
     * The container the letter's plates are added to (addPlate), where the reminder's plate is
     * found and removed.
     */
    public ViewGroup getRootContainer() {
        return paymentPlateContainer;
    }


    /**
     * Shows images: hides the button and lets the web view load images, network ones included.
     */
    @Override
    public void enableImages() {
        if (showImagesView != null) {
            showImagesView.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setBlockNetworkImage(false);
        }
    }


    /**
     * Views are looked up only while this is the resumed, shown letter; otherwise null.
     */
    @Override
    public View findViewById(int resId) {
        if (isContentReady()) {
            View view = getView();
            if (view != null) {
                return view.findViewById(resId);
            }
        }
        return null;
    }


    /**
     * Inflates the message layout and header, wires the web view with its bridges and settings,
     * finds the header's views and binds the header. It ends by moving to INITIALIZATION_FINISHED
     * and creating the banner slots and the ad holder. headerInfo must be set.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.d(System.currentTimeMillis() + " onCreateView start");
        View view = inflater.inflate(getMessageContainerLayout(), container, false);
        // The view is tagged with the hash code of the message id.
        view.setTag(R.id.tag_item_id, Long.valueOf(headerInfo.getMailMessageId().hashCode()));
        // The header is inflated without a parent; messageContainer.setHeader places it.
        contentContainer = (ViewGroup) inflater.inflate(R.layout.mailview_header, null);
        noticeContainer = contentContainer.findViewById(R.id.notice_container);
        paymentPlateContainer = contentContainer.findViewById(R.id.payment_plate_container);
        toggleView = inflater.inflate(R.layout.mailview_toggle_view, null);

        messageContainer = view.findViewById(R.id.mailbox_mailmessage_content_view);
        messageContainer.setScrollListener(scrollRegistry);
        messageContainer.setNeedDrawBody(true);
        showImagesView = contentContainer.findViewById(R.id.show_images_layout);
        showImagesView.setVisibility(View.GONE);
        showImagesView.setOnClickListener(onImagesButtonClick);

        FragmentActivity activity = requireActivity();
        CastUtils.checkedCastTo(activity, ToolbarHost.class);
        toolbarManager = ((ToolbarHost) activity).getToolbarManager();
        updateToolbarIcon();

        webView = messageContainer.getWebView();
        webView.initBackground(getContext(), getDarkThemeEnabled());
        // Two bridges are exposed to page scripts under these names.
        webView.addJavascriptInterface(new MessageRenderJsBridge(this), "MessageRenderJsBridge");
        webView.addJavascriptInterface(new SubmitHandlerJsBridge(this, getAnalyticsContext()), "SubmitHandlerJsBridge");
        webView.addActionModeListener(this);
        MailWebView.ActionModeListener extraListener = (getActivity() instanceof MailWebView.ActionModeListener) ? (MailWebView.ActionModeListener) getActivity() : null;
        if (extraListener != null) {
            webView.addActionModeListener(extraListener);
        }
        // Invisible until content is shown, but still taking its space.
        webView.setVisibility(View.INVISIBLE);
        setupWebView();

        messageContainer.setHeader(contentContainer);
        setActionModeActive(false);
        progressBar = contentContainer.findViewById(R.id.progress_bar);

        errorView = contentContainer.findViewById(R.id.retry_block);
        retryView = contentContainer.findViewById(R.id.retry);
        retryView.setOnClickListener(onRetryClick);
        accessDeniedBlock = contentContainer.findViewById(R.id.access_denied_block);
        accessDeniedBlock.findViewById(R.id.enter_password).setOnClickListener(onEnterPasswordClick);
        unableToLoadView = contentContainer.findViewById(R.id.unable_to_load_message);
        attachCountText = contentContainer.findViewById(R.id.mailbox_attach_count_label);
        attachCounterView = contentContainer.findViewById(R.id.mailbox_mailcontent_attachcounter_view);
        subjectView = contentContainer.findViewById(R.id.mailbox_mailmessage_content_theme);
        dateView = contentContainer.findViewById(R.id.mailbox_mailmessage_content_date);

        flagCheckbox = contentContainer.findViewById(R.id.mailbox_mailmessage_content_flagged);
        flagCheckbox.setImageDrawable(createFlagIcon(requireContext()));
        flagCheckbox.setOnClickListener(new SafeClickListener());

        unreadButton = contentContainer.findViewById(R.id.mailbox_mailmessage_content_readed);
        unreadButton.setImageDrawable(createUnreadIcon(requireContext()));
        unreadButton.setOnClickListener(new PrintClickListener());

        toggleButton = toggleView.findViewById(R.id.toggle_btn);
        // The recipients toggle stays disabled until LOADED_CONTENT_OK enables it.
        toggleButton.setEnabled(false);
        updateHideButtonWidth();
        fromToLayout = contentContainer.findViewById(R.id.from_to_layout);
        inflater.inflate(getFromToLayoutResId(), fromToLayout, true);
        headerLayout = fromToLayout.findViewById(R.id.from_addr_block_container);
        bannerContainer = contentContainer.findViewById(R.id.read_msg_ad_block);
        bindHeaderInfo(headerInfo, false);
        recyclerView = contentContainer.findViewById(R.id.attachments_gallery);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        if (isLoaderActive()) {
            initMessageLoader();
        }

        LOG.d(System.currentTimeMillis() + " onCreateView finish");
        // Only the first view creation moves to INITIALIZATION_FINISHED; a recreated view keeps
        // the state it had.
        if (state == State.INITIALIZATION_STARTED) {
            applyState(State.INITIALIZATION_FINISHED);
        }

        // The slot holder must exist before onViewCreated can apply LOADED_CONTENT_OK, whose
        // unsubscribe uses it.
        bannerSlotHolder = new BannerSlotHolder<>(requireActivity(), this);
        scrollRegistry.register(ScrollRegistry.Position.MESSAGE_SHOWED, new ContainerScrollListener());
        initAdView();
        return view;
    }

    @Override
    public long getFolderId() {
        return headerInfo != null ? headerInfo.getFolderId() : -1;
    }


    public boolean isNewsletter() {
        return headerInfo != null && headerInfo.isNewsletter();
    }


    @Override
    public void onBundleReceived(Bundle outState) {
        platesController.onCreate(outState);
    }


    /**
     * A failed load drops any parked state and enters INITIALIZATION_ERROR, which ignores later
     * lifecycle hooks and reported states.
     */
    @Override
    protected void onLoadError() {
        super.onLoadError();
        previousState = null;
        applyState(State.INITIALIZATION_ERROR);
    }


    /**
     * Reloads the header to refresh the payment status; the answer arrives in onHeaderInfoLoaded.
     */
    public void requestPaymentStatus() {
        getEventDispatcher().dispatch(new LoadHeaderInfoEvent<>(this, headerInfo));
    }


    @Override
    public void onPaymentMethodSelected(PaymentMethod paymentMethod, Bundle extras) {
        platesController.onPaymentMethodSelected(paymentMethod, extras);
    }


    @Override
    public TaxiPlateDelegate getTaxiPlateDelegate() {
        return taxiPlateDelegate;
    }


    /**
     * The plate container hides once its last plate is gone.
     */
    @Override
    public void removeRedesignedPlate(View view) {
        paymentPlateContainer.removeView(view);
        if (paymentPlateContainer.getChildCount() == 0) {
            paymentPlateContainer.setVisibility(View.GONE);
        }
    }


    public State getContentState() {
        return state;
    }


    @Override
    public String getMerchantId() {
        MailPaymentsMeta mailPaymentsMeta = getMailPaymentsMeta();
        return mailPaymentsMeta != null ? mailPaymentsMeta.getMerchant() : null;
    }


    /**
     * Shows or clears the category plate according to the configuration for the letter's category
     * type, only for allowed folders. A shown plate reports analytics only when its model differs
     * from the last one. An unknown type throws.
     */
    @Override
    public void runCallback() {
        Configuration.CategoryChangeBehavior behavior = ConfigurationRepository.from(getAnalyticsContext()).getConfiguration().getCategoryChangeBehavior();
        if (isFolderAllowed()) {
            CategoryViewModel model = getCategoryViewModel();
            boolean isPlateShown = false;
            switch (model.getType()) {
                case TRANSACTION:
                case METATHREAD:
                    if (behavior.categoryViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE)) {
                        bindCategoryView(getCategoryNoticeView(), model.getIcon(), model.getIconTintColor(),
                                model.getName(), false, false, ContextCompat.getColor(requireContext(), R.color.text),
                                R.drawable.ic_arrow_down, getResources().getColor(R.color.icon_secondary));
                        isPlateShown = true;
                    } else {
                        noticeContainer.removeAllViews();
                    }
                    break;
                case NO_CATEGORY:
                    if (behavior.noCategoryViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE)) {
                        bindCategoryView(getCategoryNoticeView(), R.drawable.ic_all_apps,
                                getResources().getColor(R.color.icon_secondary), R.string.add_mail_category,
                                true, true, getResources().getColor(R.color.contrast_primary), -1, -1);
                        isPlateShown = true;
                    } else {
                        noticeContainer.removeAllViews();
                    }
                    break;
                default:
                    throw new IllegalArgumentException("wrong cat");
            }
            if (isPlateShown && !model.equals(categoryModel)) {
                sendCategoryAlertAnalytics();
            }
            categoryModel = model;
        }
    }


    protected LetterView getToLetterView() {
        return toLetterView;
    }


    /**
     * Replies to the sender. When smart replies exist, replying without them is reported first.
     */
    public void reply() {
        if (isSmartReplyEnabled()) {
            trackReplyWithoutSmartReply(isSmartReplyShown(), canShowAdsBanner());
        }
        Intent intent = WriteActivity.createIntent(getContext(), R.string.action_reply);
        intent.putExtra("reply_all", false);
        intent.putExtra("extra_smart_reply_params", (Parcelable) buildSmartReplyParams(false));
        intent.putExtra("extra_new_mail_params", (Parcelable) buildNewMailParameters());
        startActivity(intent);
        MailAppDependencies.analytics(getContext()).messageAction("Reply", isThreadEnabled(), getMessageId(), getAccount());
    }


    @Override
    public String getCurrentMessageId() {
        return getMessageId();
    }


    /**
     * The reminder takes the second date the picker gives.
     */
    @Override
    public void onDateSelected(Date fromAccountTime, Date fingerPrintTime, String eventId) {
        reminderView.rescheduleReminder(fingerPrintTime.getTime());
    }


    /**
     * Stores the loaded content and banners, chooses AMP when enabled and present, repaints the
     * web view background, prepares the body and applies LOADED_CONTENT_OK directly.
     */
    @Override
    public void onMessageBanners(MailMessageContent content, BannersContent banners, BannersContent footerBanners) {
        messageContent = content;
        this.banners = banners;
        this.pendingBanners = footerBanners;
        ampMode = getConfiguration().getAmpConfig().isEnabled() && messageContent != null
                && !TextUtils.isEmpty(messageContent.getAmpBody());
        if (webView != null) {
            webView.initBackground(getContext(), getDarkThemeEnabled());
        }
        renderContent();
        applyState(State.LOADED_CONTENT_OK);
    }


    /**
     * Removes the edit and save dialogs by tag, one after another.
     */
    public void removeDialogs() {
        removeFragmentByTag("MoveTrash");
        removeFragmentByTag("MoveFromTrash");
        removeFragmentByTag("MarkSpam");
        removeFragmentByTag("MarkNoSpam");
        removeFragmentByTag("MoveCompleteDialog");
        removeFragmentByTag("FOLDER_SELECTION_DIALOG");
        removeFragmentByTag("MarkSpamComplete");
        removeFragmentByTag("tag_selsec_emails_spinner");
        removeFragmentByTag("save_all_attaches_dialog");
    }


    protected View getToDividerView() {
        return toDivider;
    }


    public void replyAll() {
        if (isSmartReplyEnabled()) {
            trackReplyWithoutSmartReply(isSmartReplyShown(), canShowAdsBanner());
        }
        Intent intent = WriteActivity.createIntent(getContext(), R.string.action_reply);
        intent.putExtra("reply_all", true);
        intent.putExtra("previous_folder", getFolderId());
        intent.putExtra("extra_smart_reply_params", (Parcelable) buildSmartReplyParams(false));
        intent.putExtra("extra_new_mail_params", (Parcelable) buildNewMailParameters());
        startActivity(intent);
        MailAppDependencies.analytics(getContext()).messageAction("replyAll", isThreadEnabled(), getMessageId(), getAccount());
    }


    public void dismissPopup() {
        EmailActionPopupWindow currentPopup = popup;
        if (currentPopup != null) {
            currentPopup.dismiss();
            popup = null;
        }
    }


    /**
     * Loads letter banners for the sender, or for an empty string without content.
     */
    void loadBanners() {
        MailMessageContent content = getMailMessageContent();
        String from = content != null ? content.getFrom() : "";
        getAccessExecutor().execute(new LoadBannersEvent(this, from));
    }


    /**
     * Adds the contact now, or asks for the contacts permission and adds it from
     * onRequestPermissionsResult. The click is reported either way.
     */
    public void addContact() {
        if (Permission.READ_CONTACTS.isGranted(getActivity())) {
            addToContacts();
        } else {
            contactPermissionRequested = true;
            permissionRequester.onPermissionChanged(Permission.READ_CONTACTS);
        }
        MailAppDependencies.analytics(getContext()).addContactDialogueAction("AddClick");
    }


    protected WebView getWebView() {
        return webView;
    }


    /**
     * Sends scroll analytics with the position the scroll reaches and the container's max.
     */
    private class ContainerScrollListener implements ScrollRegistry.OnScrollListener {

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int dX, int dY) {
            if (analyticsListener != null) {
                int pos = messageContainer.getScrollContainerY() + dY;
                int maxOffset = container.getMaxScrollContainerY();
                sendScrollEvents(pos, maxOffset);
            }
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }


    /**
     * A chosen location gets this attachment saved there through ShareAttachesEvent.
     */
    private class AttachInformationUriHandler implements AttachDownloadCallback2 {
        private final AttachInformation attachInformation;

        AttachInformationUriHandler(AttachInformation attachInformation) {
            this.attachInformation = attachInformation;
        }

        @Override
        public void accept(Uri uri) {
            // Needs loaded content for the message id.
            getAccessExecutor().execute(new ShareAttachesEvent(MailViewFragment.this, attachInformation, messageContent.getId(), fromAddress, uri));
        }
    }


    /**
     * The read button: toggles the read state while attached.
     */
    private final class PrintClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (getActivity() != null) {
                toggleReadStatus();
            }
        }
    }


    /**
     * The flag button: toggles the flag while attached.
     */
    private final class SafeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (getActivity() != null) {
                toggleFlagged();
            }
        }
    }


    @Override
    public MailPlatesPresenter getContactPlate() {
        return plateFirst;
    }


    @Override
    public MailPlatesPresenter getToolbarPlate() {
        return middlePlate;
    }


    @Override
    public MailPlatesPresenter getSearchPlate() {
        return plateFourth;
    }


    @Override
    public MailPlatesPresenter getThreadPlate() {
        return plateFifth;
    }


    /**
     * One receipt view is created and then rebound on each call.
     */
    @Override
    public ReceiptView getReceiptView(RecipientInfo recipient, View.OnClickListener listener) {
        if (receiptView == null) {
            receiptView = new ReceiptView(getContext());
        }
        receiptView.bind(recipient, listener);
        return receiptView;
    }


    /**
     * Finds a regular attachment among the strip's items by part id; needs the adapter.
     */
    public Attach findAttachByPartId(String partId) {
        List list = attachAdapter.getItems();
        if (list != null) {
            LOG.d("Receipt view attachments size: " + list.size());
            for (int i = 0; i < list.size(); i++) {
                AdapterMarker marker = (AdapterMarker) list.get(i);
                if (marker instanceof Attach) {
                    Attach attach = (Attach) marker;
                    if (attach.getPartId().equals(partId)) {
                        return attach;
                    }
                }
            }
        }
        return null;
    }


    @Override
    public void onAttachmentsUpdated() {
        platesController.onAttachmentsUpdated();
    }


    @Override
    public MailMessageContent getMailMessageContent() {
        return messageContent;
    }


    /**
     * The flag state is read from the header, which marksObserver keeps current.
     */
    public void toggleFlagged() {
        if (headerInfo.isFlagged()) {
            markUnflagged();
        } else {
            markFlagged();
        }
    }


    /**
     * Hooks the container to the host toolbar: scrolling shows or hides it, and a tap shows it.
     * State.onResume calls this on each resume.
     */
    public void setupToolbar() {
        if (getActivity() != null && messageContainer != null) {
            toolBarAnimator = ((TopBarHost) getActivity()).getTitleBar();
            ToolBarAnimator.Listener animatorListener = getActivityComponent(getActivity());
            scrollRegistry.register(ScrollRegistry.Position.TOOLBAR, new MessageScrollListener(getActivity(), animatorListener));
            messageContainer.setClickListener(new MailMessageContainer.ClickListener() {
                @Override
                public void onClicked() {
                    MailViewFragment.this.toolBarAnimator.showToolbar(true, true);
                }
            });
            messageContainer.setToolbarAnimator(toolBarAnimator);
        }
    }


    public void finishActionMode() {
        if(webView != null) {
            webView.finishActionMode();
        }
    }


    /**
     * Which address block a LetterView belongs to, and how to reach it from the fragment.
     */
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


    /**
     * Splits the preference pair: evaluate marks the evaluator flagged when the first value is
     * true, and returns the second value.
     */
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
        public String evaluate(String o) {
            if (statusPair.first) {
                flagged = true;
            }
            return statusPair.second;
        }
    }


    /**
     * @param visible - whether the footer should end up shown or hidden
     */
    protected boolean toggleFooterVisibility(boolean visible) {
        webView.invalidate();
        // True only when the block starts to change; asking for the state it is already in gives
        // false.
        boolean curState = hiddenBlock.getVisibility() == View.VISIBLE;
        if (curState && !visible) {
            return viewHidingHelper.hide();
        }
        if (!curState && visible) {
            return viewHidingHelper.show();
        }
        return false;
    }


    /**
     * Writes to the address through the sharing screen.
     */
    @Override
    public void onSendMail(String email) {
        Intent writeMessage = WriteActivity.createIntentFromUrl(getContext(), Intent.ACTION_SEND)
                .setClass(getActivity(), SharingActivity.class)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        startActivity(writeMessage);
    }


    /**
     * Picks a target folder; folder 500014 is passed along with the current one.
     */
    public void showMoveToFolderDialog() {
        BaseDialogFragment folderDialog = MoveToFolderDialog.newInstance(com.my.mail.R.string.action_move_to_folder,
                createEditorFactory(),
                createUndoFabric(),
                new MailsUndoStringProvider(1),
                new WaitForActionDialogComplereFactory(),
                headerInfo.getFolderId(), 500014L);
        folderDialog.setRequestCode(RequestCode.MOVE_DIALOG);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(folderDialog, "FOLDER_SELECTION_DIALOG");
        ft.commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("Move", isThreadEnabled(), getMessageId(), getAccount());

    }


    /**
     * The unsubscribe confirmation answers with the UNSUBSCRIBE action code.
     */
    public void showUnsubscribeDialog() {
        BaseDialogFragment unsubscribeDialog = createConfirmDialog(createEditorFactory());
        unsubscribeDialog.setTarget(this, EntityAction.UNSUBSCRIBE.getCode(EntityAction.Entity.MAIL));
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(unsubscribeDialog, "UnsubscribeCompleteDialog");
        ft.commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("Unsubscribe", isThreadEnabled(), getMessageId(), getAccount());
    }


    /**
     * force turns on the password dialog for protected folders.
     */
    protected void loadMessage(boolean force) {
        getEventDispatcher().dispatch(new GetMessageEvent<>(this, headerInfo, force));
    }


    @Override
    public boolean isContentReady() {
        // All three must hold: this message is the one the read host has open, the fragment is
        // resumed, and content may be shown.
        return readHost.isCurrentMail(headerInfo.getMailMessageId()) && isResumed() && canShowContent();
    }


    /**
     * Names the protected folder in the message when it can be found, otherwise gives a general
     * message.
     */
    protected String getProtectedFolderMessage() {
        long folderId = getHeaderInfo().getFolderId();
        String folderName = null;
        MailBoxFolder folder = dataManager.findFolder(new AccessCallBackHolder(getAccessErrorListener(), null), folderId);
        if (folder != null) {
            folderName = folder.getName(getActivity());
        }
        return folderName == null
                ? getString(com.my.mail.R.string.message_in_protected_folder)
                : getString(com.my.mail.R.string.message_in_protected_folder_template, folderName);
    }


    /**
     * Fills the smart-reply slot from the replies; the first one decides whether ads may show too.
     * The delegate is created before the view, which needs it, and the footer is rebuilt
     * afterwards. An empty list changes nothing.
     */
    @Override
    public void onSmartReplySelected(String accountId, SmartReplyInfo smartReplyInfo, String content) {
        List<SmartReply> smartReplies = smartReplyInfo.getReplies();
        if (smartReplies.size() > 0) {
            isWebViewPending = smartReplies.get(0).isDefault();
            smartReplyActionDelegate = new SmartReplyActionDelegate<>(this, getHeaderInfo());
            View view = createSmartReplyView(extractSmartReplies(smartReplies));
            bannerSlotHolder.setSlotView(view, BannerSlot.SMART_REPLY);
            trackSmartReplyOpened();
            bannerSlotHolder.setBottomOffset(getAdBarHeight());
            messageContainer.setFooter(bannerSlotHolder.getFooterView());
            smartReplyActionDelegate.setProfile(content);
            smartReplyActionDelegate.setSmartReplyFlags(isSmartReplyActive(), canShowAdsBanner());
        }
    }


    /**
     * A long tap offers save, share, open and cloud actions for the attachment.
     */
    @Override
    public void onAttachLongClick(int position) {
        if (isAdded()) {
            AttachInformation information = (AttachInformation) attachAdapter.getItem(position);
            getEventDispatcher().dispatch(new ShowAttachDialogEvent(this, information));
            MailAppDependencies.analytics(getContext()).onAttachPreviewFromMailLongClicked(getMessageId(), getAccount());
        }
    }


    @Override
    public PromoteMenuHelper.ToolbarHost getPromoteMenuHost() {
        return (PromoteMenuHelper.ToolbarHost) getActivity();
    }


    /**
     * The squash button relays out the web view and is reported.
     */
    @Override
    public void setRefreshEnabled(boolean isShown) {
        webView.requestLayout();
        MailAppDependencies.analytics(getAnalyticsContext()).messageViewSquashButtonClicked(isShown);
    }


    /**
     * A failed load: the retry flag is kept and LOAD_ERROR applied now, or on resume.
     */
    @Override
    public void setLoading(boolean showingText) {
        isRead = showingText;
        applyPendingState2(State.LOAD_ERROR);
    }


    /**
     * Applied now, or parked until resume.
     */
    @Override
    public void onAccessDenied() {
        applyPendingState2(State.ACCESS_DENIED);
    }


    /**
     * The letter's folder refused access while the content was loading.
     */
    @Override
    public void onCancel() {
        onAccessDenied();
    }


    /**
     * The mute promo shows when the controller allows it for this letter; needs the address block
     * and content.
     */
    @Override
    public boolean isFlagSet() {
        if (getActivity() != null && fromAddressBlock != null && messageContent != null) {
            return plateManager.shouldShow(messageContent.getId(), messageContent.isNewsletter());
        }
        return false;
    }


    public CategoryViewModel getCategoryViewModel() {
        return ru.pelraro.category.CategoryFactory.createViewModel(getHeaderInfo(), getAnalyticsContext());
    }


    /**
     * The plate container shows once it holds a plate.
     */
    @Override
    public void addPlate(View view) {
        paymentPlateContainer.addView(view);
        paymentPlateContainer.setVisibility(View.VISIBLE);
    }


    @Override
    public void removeFromContainer(View removeView) {
        noticeContainer.removeView(removeView);
    }


    /**
     * Setting the check also enables the flag button.
     */
    void setFlaggedChecked(boolean checked) {
        flagCheckbox.setChecked(checked);
        flagCheckbox.setEnabled(true);
    }


    /**
     * A chosen file path reaches the pending request as a file uri.
     */
    @Override
    public void onFileSelected(String fileName) {
        attachTarget.deliverUri(Uri.fromFile(new File(fileName)));
    }


    /**
     * Checks folder access; a refusal applies ACCESS_DENIED.
     */
    protected void requestFolderContent() {
        getEventDispatcher().dispatch(new CheckFolderAccessEvent(this, headerInfo.getFolderId()));
    }


    @Override
    public String getProviderInfo() {
        return getAccount();
    }


    /**
     * Scrolls the message so that the given view ends up in the middle third of the screen.
     */
    public void scrollViewIntoVisibleArea(View view) {
        // Only views inside the message container are scrolled.
        if (isDescendantOf(view, getMessageContainer())) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int viewTop = location[1];
            // With a screen 1800 pixels high the bounds are 600 and 1200: a view at 300 scrolls by
            // -300, one at 1500 by 300.
            int upperBound = getAnalyticsContext().getResources().getDisplayMetrics().heightPixels / 3;
            int lowerBound = upperBound * 2;
            if (viewTop < upperBound) {
                getMessageContainer().scrollBy(0, viewTop - upperBound);
            } else if (viewTop > lowerBound) {
                getMessageContainer().scrollBy(0, viewTop - lowerBound);
            }
        }
    }


    /**
     * More than one recipient in the loaded content.
     */
    public boolean hasMultipleRecipients() {
        return getMailMessageContent() != null && getMailMessageContent().getRecipientsCount() > 1;
    }


    /**
     * Replaces the block's bubbles with one per address.
     */
    protected void fillLetterView(LetterViewType letterViewType, List<AddressViewModel> list) {
        LetterView letterView = letterViewType.getView(this);
        letterView.removeAllItems();
        for (AddressViewModel item : list) {
            letterView.addView(createBubbleView(item), createItemLayoutParams());
        }
    }


    @Override
    public void disableImages() {
        if (showImagesView != null) {
            showImagesView.setVisibility(View.VISIBLE);
        }
        // Image loading is switched off and network images are blocked on every call, so
        // remote images do not load until something turns these settings back on.
        WebView currentWebView = webView;
        if (currentWebView != null) {
            currentWebView.getSettings().setLoadsImagesAutomatically(false);
            webView.getSettings().setBlockNetworkImage(true);
        }
        // The string reported is the preferences snapshot text; the event is skipped when
        // settingsApplied is true.
        FlagLogEvaluator flagLogEvaluator = new FlagLogEvaluator(getPreferenceInfo());
        String accountName = flagLogEvaluator.evaluate(null);
        if (!flagLogEvaluator.isFlagged()) {
            MailAppDependencies.analytics(getContext()).showImagesBtnVisible(accountName);
        }
    }


    /**
     * The web view reports its content height: the container takes it, scroll listeners recheck,
     * and the open, load and render traces end.
     */
    @Override
    public void onSelectionChanged(int contentHeight) {
        MailMessageContainer messageContainer = this.messageContainer;
        if (messageContainer != null) {
            updateMessageContainer(contentHeight);
            scrollRegistry.invalidate(this.messageContainer);
            MailboxSyncController fadeItemDecoration = MailboxSyncController.from(getAnalyticsContext());
            fadeItemDecoration.getOpenTrace().stop();
            fadeItemDecoration.getLoadTrace().stop();
            fadeItemDecoration.getRenderTrace().stop();
            if (hasReplacedSignature()) {
                sendSignatureViewAnalytics();
            }
        }
        MailAppDependencies.analytics(getAnalyticsContext()).messageViewEvent(hasHtmlThumbnail());
    }


    protected void onLetterViewsChanged(LetterViewType letterViewType, List<AddressViewModel> addressViewModels) {
        // Only a non-empty FROM list counts, and only its first address decides. The menu is
        // rebuilt from resolveToolbarActions when the stalled-sender state flips. Otherwise the
        // existing actionRegistry is reapplied.
        if(letterViewType == LetterViewType.FROM && !addressViewModels.isEmpty()) {
            boolean hasStalledSender = addressViewModels.get(0).isMuted();
            if(senderMuted != hasStalledSender) {
                senderMuted = hasStalledSender;
                actionBarController.onLayoutDone(resolveToolbarActions());
            } else {
                actionBarController.onLayoutDone(actionRegistry);
            }
        }
    }


    public void startReadTiming() {
        loaderHelper.startTiming();
    }


    /**
     * Reports leaving a letter that is being timed.
     */
    public void checkPendingAction() {
        if (loaderHelper.isTiming()) {
            trackMessageLeave(loaderHelper.takeElapsedMillis());
        }
    }


    /**
     * Redraws the body after a theme change, once content is loaded. AMP reloads its body; other
     * letters get the palette again.
     */
    @Override
    public void refreshContent() {
        if (state == State.LOADED_CONTENT_OK || state == State.RENDERED) {
            if (ampMode) {
                loadHtmlContent(messageContent.getAmpBody());
            } else {
                MailPalette palette = new MailPalette(getDarkThemeEnabled(), ContextCompat.getColor(requireContext(), com.my.mail.R.color.bg), ContextCompat.getColor(requireContext(), com.my.mail.R.color.link));
                dataManager.applyPalette(palette, messageContent.getFormattedBodyHtml(),
                        new MailContentManager.Handler2<MailContentManager.StringListener>() {
                            @Override
                            public void handle(MailContentManager.Callback<MailContentManager.StringListener> callback) {
                                callback.call(new MailContentManager.StringListener() {
                                    @Override
                                    public void onResult(String content) {
                                        MailViewFragment.this.loadHtmlContent(content);
                                    }
                                });
                            }
                        });
            }
        }
    }


    public AnalyticsEventSink getMailboxState() {
        return analyticsRegistry;
    }


    /**
     * A new header: footer, buttons, the category plate if shown, the reminder, every plate and
     * the toolbar actions update. A reminder time of -1 schedules nothing.
     */
    @Override
    public void onHeaderInfoLoaded(HeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
        unsubscribe();
        if (unreadButton != null && flagCheckbox != null) {
            setActionsEnabled(this.headerInfo.isComparableWithMailMessage());
            setUnreadChecked(this.headerInfo.isNew());
            setFlaggedChecked(this.headerInfo.isFlagged());
        }
        if (isChangeCategoryDialogShown()) {
            runCallback();
        }

        if (isStorageAvailable()) {
            if (headerInfo.getReminderTime() != -1) {
                reminderView.scheduleReminder(headerInfo.getReminderTime());
            }
        }
        plateFirst.refresh();
        middlePlate.refresh();
        bottomPlate.refresh();
        plateFourth.refresh();
        plateFifth.refresh();
        actionBarController.onToolbarShown(resolveToolbarActions());
    }


    /**
     * Hides the progress bar and shows the web view; the header shows only when there is header
     * info.
     */
    void showWebView() {
        if (webView != null) {
            progressBar.setVisibility(View.GONE);
            if (shouldShowWebViewHeader()) {
                contentContainer.setVisibility(View.VISIBLE);
            } else {
                contentContainer.setVisibility(View.GONE);
            }
            webView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * After a refresh the footer is rebuilt and the ad impression checked.
     */
    public void onContentRefreshed() {
        unsubscribe();
        resetAdsState();
        if (isAdsVisible()) {
            MailAppDependencies.analytics(getContext()).adsReadMsgView();
        }
    }


    @Override
    public void onAttachmentsLoaded() {
        platesController.onAttachmentsLoaded();
    }


    /**
     * The total price dialog's confirm: the payment goes on to the payment sheet.
     */
    @Override
    public void onConfirmClicked() {
        onAttachmentsLoaded();
    }


    /**
     * The total price dialog's bank card: the plate that asked for the payment pays by card.
     */
    @Override
    public void onPayWithCardClicked(Bundle externalExtras) {
        onBundleReceived(externalExtras);
    }


    /**
     * Opens compose to forward the letter, then reports the action.
     */
    public void forwardMessage() {
        Intent writeIntent = WriteActivity.createIntentFromResource(getContext(), com.my.mail.R.string.action_forward);
        writeIntent.putExtra("extra_new_mail_params", (Parcelable) buildNewMailParameters());
        startActivity(writeIntent);
        MailAppDependencies.analytics(getContext()).messageAction("Forward", isThreadEnabled(), getMessageId(), getAccount());
    }


    /**
     * Saves the content only for the shown letter.
     */
    public void saveMessage() {
        if (canShowContent() && messageContent != null) {
            dataManager.saveMessageContent(messageContent);
        }
    }


    /**
     * Keeps the print adapter and restarts the loader that writes the PDF; the loader's result is
     * shown as a toast.
     */
    public void printMessage(PrintDocumentAdapter printDocumentAdapter) {
        printAdapter = new PrintDelegateAdapter(getActivity(), printDocumentAdapter);
        restartMessageLoader();
    }


    /**
     * The read state follows the header.
     */
    public void toggleReadStatus() {
        if (headerInfo.isNew()) {
            markRead();
        } else {
            markUnread();
        }
    }


    protected LetterView getCcLetterView() {
        return ccLetterView;
    }


    protected View getCcDividerView() {
        return ccDivider;
    }


    protected void findCcDivider() {
        ccDivider = contentContainer.findViewById(com.my.mail.R.id.cc_addr_block_top_divider);
    }


    protected void findCcAddrBlock() {
        ccLetterView = (LetterView) contentContainer.findViewById(com.my.mail.R.id.cc_addr_block);
    }


    /**
     * A block with addresses and no custom views.
     */
    protected void setupLetterView(LetterViewType letterViewType, String text, int value) {
        bindLetterViewHeader(letterViewType, text, value, null, null);
    }


    @Keep
    public String getAccount() {
        return headerInfo != null ? headerInfo.getAccountName() : "";
    }


    /**
     * Null when the header has no payments meta or it cannot be parsed.
     */
    @Override
    public MailPaymentsMeta getMailPaymentsMeta() {
        try {
            return MailPaymentsMetaUtils.parsePaymentsMeta(getPaymentsMeta());
        } catch (JSONException e) {
            LOG.w("Getting MailPaymentsMeta failed!", e);
            return null;
        }
    }


    @Override
    public String getSubject() {
        return headerInfo != null ? headerInfo.getSubject() : null;
    }


    /**
     * Loads the bubble models for one address block. The fragment learns the mute state before the
     * bubbles are filled.
     */
    private static class LoadAddressesAccessEvent extends FragmentAccessEvent<MailViewFragment, MailContentManager.ViewListener> {

        private final LetterViewType mLetterViewType;

        private final String mAddresses;

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().loadAddressViewModels(mAddresses, this);
        }

        private LoadAddressesAccessEvent(MailViewFragment fragment, LetterViewType letterViewType, String addresses) {
            super(fragment, new Recoverable.False());
            this.mLetterViewType = letterViewType;
            this.mAddresses = addresses;
        }

        @Override
        protected MailContentManager.ViewListener getCallHandler(final MailViewFragment fragment) {
            return new MailContentManager.ViewListener() {

                @Override
                public void onCompleted(List<AddressViewModel> list) {
                    fragment.onLetterViewsChanged(mLetterViewType, list);
                    fragment.fillLetterView(mLetterViewType, list);
                }

            };
        }

    }


    /**
     * Mute or unmute from the address popup.
     */
    @Override
    public void onMuteAddress(String email, boolean enabled) {
        getEventDispatcher().dispatch(new MuteUserAccessEvent(this, email, enabled));
        MailAppDependencies.analytics(getContext()).contactNotificationAction("menu", enabled);
    }


    /**
     * Opens the attachment in the gallery, or explains the lack of storage.
     */
    @Override
    public void onAttachPreviewClicked(int position) {
        if (isAdded()) {
            onAttachSelected((AttachInformation) attachAdapter.getItem(position), position);
            MailAppDependencies.analytics(getContext()).onAttachPreviewFromMailClicked(getMessageId(), getAccount());
        }
    }


    protected void findFromAddressBlock() {
        fromAddressBlock = (LetterView) contentContainer.findViewById(com.my.mail.R.id.from_addr_block);
    }


    /**
     * Sets the block's label and side view (an empty view when none). Empty addresses clear the
     * block and show the custom view, or hide the block; otherwise the bubbles load.
     */
    protected void bindLetterViewHeader(LetterViewType type, String addresses, int title, View textBlock, View customBlock) {
        LetterView letterView = type.getView(this);
        View header = LayoutInflater.from(getActivity()).inflate(com.my.mail.R.layout.mailview_header_to_label, null);
        ((TextView) header.findViewById(com.my.mail.R.id.label)).setText(title);
        letterView.setTitleViews(header, textBlock == null ? new View(getActivity()) : textBlock);
        letterView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(addresses)) {
            letterView.clearAddresses();
            if (customBlock != null) {
                letterView.addView(customBlock, createItemLayoutParams());
            } else {
                letterView.setVisibility(View.GONE);
            }
        } else {
            getEventDispatcher().dispatch(new LoadAddressesAccessEvent(this, type, addresses));
        }
    }


    /**
     * Adds the mute promo to the header; closing it hides it and marks it read.
     */
    @Override
    public void applyFlag() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View promoView = inflater.inflate(com.my.mail.R.layout.notification_filter_promo, headerLayout, true)
                .findViewById(com.my.mail.R.id.notification_promo_view);
        promoView.findViewById(com.my.mail.R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackContactNotificationClose();
                promoView.setVisibility(View.GONE);
                plateManager.markPlateRead();
            }
        });
        plateManager.onPlateShown();
        trackContactNotificationView();
    }


    @Override
    public MailPlatesPresenter getFolderPlate() {
        return bottomPlate;
    }


    /**
     * Binds the To and Cc blocks and dividers; the dividers hide when their field is empty. Needs
     * content.
     */
    protected void bindRecipients() {
        if (messageContent != null) {
            findToAddressBlock();
            setupLetterView(LetterViewType.TO, messageContent.getTo(), com.my.mail.R.string.mailbox_to);
            findCcAddrBlock();
            setupLetterView(LetterViewType.CC, messageContent.getCC(), com.my.mail.R.string.mailbox_cc);
            findCcDivider();
            ccDivider.setVisibility(TextUtils.isEmpty(messageContent.getCC()) ? View.GONE : View.VISIBLE);
            // This assigns toDivider, whose visibility then follows whether the To field is
            // empty.
            findToDivider();
            toDivider.setVisibility(TextUtils.isEmpty(messageContent.getTo()) ? View.GONE : View.VISIBLE);
        }
    }


    protected void bindFromHeader(HeaderInfo settings, boolean swap) {
        findFromAddressBlock();
        // toggleView may be null. In that case bindLetterViewHeader substitutes an empty view.
        bindLetterViewHeader(LetterViewType.FROM, settings.getFrom(), com.my.mail.R.string.mailbox_from, toggleView, null);
    }


    protected View getToggleView() {
        return toggleView;
    }


    /**
     * The buffer gets the same listener.
     */
    public void setAnalyticsListener(AnalyticsEventListener analyticsListener) {
        this.analyticsListener = analyticsListener;
        analyticsRegistry.setListener(analyticsListener);
    }


    @Override
    public boolean isContentRenderable() {
        return isContentReady();
    }


    @Override
    public boolean isAvailable() {
        return canShowContent();
    }


    @Override
    public void onRefresh() {
        applyPendingState2(State.LOADING_CONTENT);
    }


    /**
     * One folder, or none without a header.
     */
    public long[] getFolderIds() {
        HeaderInfo info = headerInfo;
        return info == null ? new long[0] : new long[] { info.getFolderId() };
    }


    protected void findToDivider() {
        toDivider = contentContainer.findViewById(com.my.mail.R.id.to_addr_block_top_divider);
    }


    /**
     * Results of the screens and dialogs this screen started go to handleActivityResult.
     */
    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void handleActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        // Payment results go only to the plates controller and skip the rest.
        if (requestCode == RequestCode.GOOGLE_PAY) {
            platesController.onActivityResult(resultCode, data);
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ADD_CONTACT:
                    onContactAdded();
                    break;
                case CHANGE_CATEGORY_WITH_FILTER:
                    applyCategoryFilter(data, true);
                    break;
                case UNSUBSCRIBE_MAIL:
                    unsubscribe();
                    break;
                case SAVE_ATTACHMENT:
                    new AdaptiveSaver().setCallback(data, this);
                    break;
                case CONTEXT_MENU:
                    onWebMenuItemSelected(WebViewMenu.getClickedItem(data));
                    break;
                case CANCEL_TRANSACTION:
                    // The cancelled transaction's item is updated in the adapter.
                    String trId = data.getStringExtra("extra_tr_id");
                    attachActionHelper.cancel(attachAdapter, trId);
                    break;
                case LETTER_REMINDER:
                    reminderView.handleResult(data);
                    break;
                default:
                    break;
            }
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case ADD_CONTACT:
                    getEventDispatcher().dispatch(new LoadSenderInfoEvent(this));
                    break;
                case CHANGE_CATEGORY_WITH_FILTER:
                    applyCategoryFilter(data, false);
                    break;
                case ATTACHMENTS_ACTIVITY:
                    // A letter deleted in the gallery closes this screen with a message.
                    boolean messageDeleted = data != null && data.getBooleanExtra("mail_deleted", false);
                    if (messageDeleted) {
                        ToastFeedback.obtain(getContext()).createBuilder().setMessage(com.my.mail.R.string.unable_to_load_message).setError().show();
                        getActivity().onBackPressed();
                    }
                    break;
                case CONTACT_INFO:
                    openContactInfo();
                    break;
                case SAVE_TO_CLOUD:
                case SAVE_ATTACHMENTS_TO_CLOUD:
                    // A retry request reopens the upload snackbar; the case then continues into
                    // default.
                    boolean retry = data != null && data.getBooleanExtra("retry", false);
                    if (retry) {
                        retryLoad();
                    }
                default:
                    break;
            }
        }
        // Every result except Google Pay reaches the base handler after the local handling above,
        // and handleResultIntent too unless a cancelled cloud save was already handled above.
        super.handleActivityResult(requestCode, resultCode, data);
        boolean cloudCancelHandled = resultCode == Activity.RESULT_CANCELED
                && (requestCode == RequestCode.SAVE_TO_CLOUD || requestCode == RequestCode.SAVE_ATTACHMENTS_TO_CLOUD);
        if (!cloudCancelHandled) {
            handleResultIntent(data);
        }
    }


    protected void findToAddressBlock() {
        toLetterView = (LetterView) contentContainer.findViewById(com.my.mail.R.id.to_addr_block);
    }


    /**
     * The receipt plate opens an attachment by part id; an unknown id is only logged.
     */
    @Override
    public void attachPart(String partId) {
        Attach attach = findAttachByPartId(partId);
        if (attach == null) {
            LOG.w("Attach is null!! Part ID = " + partId);
            return;
        }
        onAttachSelected(attach, 0);
    }


    @Override
    public void onAttachmentSelected(Uri uri) {
        attachTarget.deliverUri(uri);
    }


    /**
     * A save location the gallery could not use is told to the reader.
     */
    @Override
    public void onError(String error) {
        if (getContext() != null) {
            ToastFeedback.obtain(getContext()).createBuilder().setMessage(error).setError().show();
        }
    }


    @Override
    public void onActionModeFinished() {
        setActionModeActive(false);
    }


    @Override
    public void onActionModeStarted() {
        setActionModeActive(true);
    }


    /**
     * Casts the host, creates the print client, registers the prefetch checker, and builds the
     * plates controller and the five plate presenters. The activity must be a ReadHost, TopBarHost
     * and AccessorHolder.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This checks that the host activity implements ReadHost before the unchecked cast on
        // the next line.
        CastUtils.checkedCastTo(activity, ReadHost.class);
        readHost = (ReadHost) activity;
        webViewClient = new PrintWebViewClient(this);
        getActivityComponent(activity).register(createLoadObserver());
        PlatePresenterFactory platePresenterFactory = new DefaultPlatePresenterFactory();
        MailPlatesController<MailViewFragment> controller = platesController = new MailPlatesController<>(this,
                requireActivity(), InteractorObtainerProvider.from(this), getAccessCallback(activity));
        PlatesFactory platesFactory = controller.getPresenter();
        plateFirst = platePresenterFactory.createReceiptPresenter(this, this, requireActivity(), this, platesFactory);
        middlePlate = platePresenterFactory.createAbandonedCartPresenter(this, this, requireActivity(), platesFactory);
        bottomPlate = platePresenterFactory.createFinesPresenter(this, this, requireActivity(), platesFactory);
        plateFourth = platePresenterFactory.createMobilePaymentPresenter(this, this, requireActivity(), platesFactory);
        plateFifth = platePresenterFactory.createMonetaPresenter(this, this, requireActivity(), this, platesFactory);
        taxiPlateDelegate = platePresenterFactory.createPlatesDisplay(this);
        LOG.d("onAttach");
    }


    /**
     * Restores selection, menu visibility, image and plate state, then sets up managers and reads
     * the arguments. The plates exist from onAttach, which runs before onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasPendingLoad = savedInstanceState != null;
        imagePresenter = createImagePresenter(new ImagesPreferences(PreferenceManager.getDefaultSharedPreferences(getContext()), getContext()), this);
        if (savedInstanceState != null) {
            attachInformation = (Attach) savedInstanceState.getSerializable("selected_attach");
            setMenuVisibility(savedInstanceState.getBoolean("menu_visibility"));
            MailViewImagePresenterImpl.State state = savedInstanceState.getParcelable(EXTRA_IMAGE_STATE);
            if (state != null) {
                imagePresenter.restoreState(state);
            }
            plateFirst.onRestoreState(savedInstanceState);
            middlePlate.onRestoreState(savedInstanceState);
            bottomPlate.onRestoreState(savedInstanceState);
            plateFourth.onRestoreState(savedInstanceState);
            plateFifth.onRestoreState(savedInstanceState);
        }
        initFromBundle(savedInstanceState);
        application = (MailApplication) getActivity().getApplicationContext();
        actionBarController = new PromoteMenuController(this);
        promoManager = PromoManager.PromoManagerFactory.create(getAnalyticsContext());
        dataManager = CommonDataManager.from(getActivity());
        plateManager = new MuteNotificationPlateController(getAnalyticsContext());
        initPresenters();
        setHasOptionsMenu(true);
        reminderView = new LetterReminderView(this);
        dkimBannerHelper = new DkimWarningDelegate(getActivity(), getConfiguration());
        resolveToolbarActions();
    }


    /**
     * Picks the menu by hit: e-mail, then link, then web-URL text as image link or image. Other
     * hits show no menu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == webView.getId()) {
            WebViewMenu.WebViewMenuBuilder builder = new WebViewMenu.WebViewMenuBuilder();
            String extra = getHitTestExtra();
            int type = getHitTestType();
            if (isAttachFileCached(extra, type)) {
                addEmailMenuItems(builder, extra, type);
            } else if (isAnchorHit(extra, type)) {
                addLinkMenuItems(builder, extra, type);
            } else if (isTextHit(extra, type)) {
                if (isAddressHit(extra)) {
                    addImageLinkMenuItems(builder, extra, extra, type);
                } else {
                    addImageMenuItems(builder, extra, extra, type);
                }
            } else {
                return;
            }
            showContextMenu(builder);
        }
    }


    /**
     * Builds the PDF loader with the print adapter and the subject or placeholder; needs content.
     */
    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        String subjectRaw = getMailMessageContent().getSubject();
        String subject = TextUtils.isEmpty(subjectRaw)
                ? getString(com.my.mail.R.string.mailbox_mailmessage_empty_subject) : subjectRaw;
        Context analyticsLogger = getAnalyticsContext();
        return new PdfPrintLoader(analyticsLogger, printAdapter, subject);
    }


    /**
     * Builds the menu only while visible: toolbar menu plus extra actions, icons tinted, and the
     * visibility listener added once.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isVisible()) {
            menu.clear();
            inflater.inflate(toolbarManager.getToolbarConfiguration().getMenuResId(), menu);
            inflater.inflate(com.my.mail.R.menu.mailview_additional_actions, menu);
            super.onCreateOptionsMenu(menu, inflater);
            ActionBar actionBar = findActionBar();
            if (actionBar != null && menuVisibilityListener == null) {
                actionBar.addOnMenuVisibilityListener(menuVisibilityListener = new MenuVisibilityListener());
            }
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                Drawable drawable = item.getIcon();
                if (drawable != null) {
                    DrawableCompat.setTint(drawable, toolbarManager.getToolbarConfiguration().getCheckedColor(false));
                }
            }
            actionBarController.onMenuInflated(actionRegistry);
        }
    }


    /**
     * Releases the image presenter and ad binder, and reports the read delay if timing is still
     * running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LOG.d("onDestroy");
        imagePresenter.onDestroy();
        if (bannerBinder != null) {
            bannerBinder.destroy();
        }
        // While the letter is still being timed, the time it was read is reported as a read delay.
        if (loaderHelper.isTiming()) {
            trackReadDelay(loaderHelper.takeElapsedMillis());
        }
    }


    @Override
    public void onDestroyOptionsMenu() {
        if (menuVisibilityListener != null) {
            ActionBar actionBar = findActionBar();
            if (actionBar != null) {
                actionBar.removeOnMenuVisibilityListener(menuVisibilityListener);
            }
            menuVisibilityListener = null;
        }
        super.onDestroyOptionsMenu();
    }


    /**
     * Clears the page, observers, web view and plates as the view goes; the web view leaves its
     * parent before it is destroyed.
     */
    @Override
    public void onDestroyView() {
        LOG.d("onDestroyView");
        // The menu's visibility listener leaves the action bar while the fragment still reaches it.
        onDestroyOptionsMenu();
        clearContent();
        dataManager.unregisterObserver(moneyObserver);
        dataManager.unregisterObserver(marksObserver);
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        viewHidingHelper = null;
        plateFirst.onDestroyView();
        middlePlate.onDestroyView();
        bottomPlate.onDestroyView();
        plateFourth.onDestroyView();
        plateFifth.onDestroyView();
        super.onDestroyView();
    }


    /**
     * Drops posted callbacks, the prefetch checker and the print client's fragment reference.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mainHandler.removeCallbacks(invalidateWebRunnable);
        getActivityComponent(getActivity()).unregister(createLoadObserver());
        webViewClient.releaseFragment();
        LOG.d("onDetach");
    }


    private interface AttachDownloadCallback2 {
        void accept(Uri uri);
    }


    /**
     * Every click is reported to the controller before its action runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        actionBarController.onMenuItemClicked(item.getItemId());
        switch (item.getItemId()) {
            case android.R.id.home:
                {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().onBackPressed();
                    return true;
                }
            case R.id.toolbar_mailview_action_delete:
                {
                    LOG.d("mMailHeader.getMailMessageId() " + headerInfo.getMailMessageId());
                    updateFolderSpecificUi();
                    return true;
                }
            case R.id.toolbar_mailview_action_move:
                {
                    showMoveToFolderDialog();
                    return true;
                }
            case R.id.toolbar_mailview_action_spam:
                {
                    showSpamDialog();
                    return true;
                }
            case R.id.toolbar_mailview_action_unspam:
                {
                    markNotSpam();
                    return true;
                }
            case R.id.toolbar_mailview_action_change_cat:
                {
                    showCategoryChangeDialog(Configuration.CategoryChangeBehavior.ViewType.DOTS);
                    return true;
                }
            case R.id.toolbar_mailview_action_print:
                {
                    printMessage();
                    return true;
                }
            case R.id.toolbar_mailview_action_save_as_pdf:
                {
                    // From P the system print handles PDF; older releases use the print copy.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        printMessage();
                    } else {
                        saveAsPdf();
                    }
                    return true;
                }
            case R.id.toolbar_mailview_action_archive:
                {
                    archiveMessage();
                    return true;
                }
            case R.id.toolbar_mailview_action_mute:
                {
                    onContactAction(fromAddress, true);
                    return true;
                }
            case R.id.toolbar_mailview_action_unmute:
                {
                    onContactAction(fromAddress, false);
                    return true;
                }
            case R.id.toolbar_mailview_action_share_all_attachments:
                {
                    shareAllAttaches();
                    return true;
                }
            case R.id.toolbar_mailview_action_save_all_attachments:
                {
                    saveAllAttaches();
                    return true;
                }
            case R.id.toolbar_mailview_action_save_to_cloud:
                {
                    saveAttachmentsToCloud();
                    return true;
                }
            case R.id.toolbar_mailview_action_toggle_dark_mode:
                {
                    toggleDarkMode();
                    return true;
                }
            case R.id.toolbar_mailview_action_redirect:
                {
                    redirectMessage();
                    return true;
                }
            case R.id.toolbar_mailview_action_remind:
                {
                    reminderView.showReminderDialog();
                    return true;
                }
            case R.id.toolbar_mailview_action_unsubscribe:
                {
                    showUnsubscribeDialog();
                    return true;
                }
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Pauses per state, preloads the next ad and pauses the ad view.
     */
    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        super.onPause();
        state.onPause(this);
        getActivity().overridePendingTransition(0, R.anim.fade_out);
        if (bannerHelper != null) {
            requestMessageAd();
            bannerHelper.getAdView().pause();
        }
    }


    /**
     * While visible, applies the resolved actions, the promote badge and the enabled flags, and
     * hides the host's floating menu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (isVisible()) {
            readHost.hideFloatingMenu();
            LOG.d("onPrepareOptionsMenu, " + headerInfo.getSubject());
            MenuResolutionApplier menuAction = new MenuResolutionApplier(getAnalyticsContext());
            menuAction.applyToMenu(menu, actionRegistry);
            PromoteBadgeAdder adder = new PromoteBadgeAdder(getAnalyticsContext());
            adder.addBadge(menu);
            updateToolbarMenu(menu);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        checkPendingPermissionActions();
    }


    /**
     * The state hook runs before super; a parked state is applied after it.
     */
    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        state.onResume(this);
        super.onResume();
        State pending = previousState;
        if (pending != null) {
            applyState(pending);
            previousState = null;
        }
        imagePresenter.onResume();
        AdBannerHolder holder = bannerHelper;
        if (holder != null) {
            holder.getAdView().resume();
        }
        lifecycleHandler.onResume();
    }


    /**
     * Saves the selection, menu visibility, dark mode, image state and each plate's state.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onSaveInstanceState(Bundle bundle) {
        lifecycleHandler.onSaveInstanceState();
        super.onSaveInstanceState(bundle);
        bundle.putSerializable(KEY_SELECTED_ATTACH, attachInformation);
        bundle.putBoolean(KEY_MENU_VISIVILITY, isMenuVisible());
        bundle.putBoolean(KEY_DARK_THEME, darkModeOn);
        bundle.putParcelable(KEY_IMAGE_LOADER_STATE, imagePresenter.saveState());
        plateFirst.onSaveState(bundle);
        middlePlate.onSaveState(bundle);
        bottomPlate.onSaveState(bundle);
        plateFourth.onSaveState(bundle);
        plateFifth.onSaveState(bundle);
    }


    /**
     * The state hook runs before super.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        state.onViewCreated(this);
        super.onViewCreated(view, bundle);
    }


    /**
     * Promos attach only for the shown letter.
     */
    @Override
    public void onDataReady() {
        if (canShowContent()) {
            promoManager.attach(this);
        }
    }


    /**
     * Adds the AMP view into bodyContainer.
     */
    public void addAMPBody(View view) {
        ViewGroup contentContainer = bodyContainer;
        // Keep the DKIM warning, if shown, above the body
        contentContainer.addView(view, dkimBannerHelper.hasWarningView(contentContainer) ? 1 : 0);
    }


    protected LetterView getFromLetterView() {
        return fromAddressBlock;
    }


    public boolean isAmpMode() {
        return ampMode;
    }


    /**
     * Carries out the context menu choice; e-mail items extract the address again from the stored
     * hit.
     */
    public boolean onWebMenuItemSelected(WebViewMenu.Item item) {
        switch (item.getId()) {
            case R.id.action_email_copy:
                onCopyEmail(getEmailText(item.getExtra(), item.getType()));
                return true;
            case R.id.action_email_find:
                onSearchMails(getEmailText(item.getExtra(), item.getType()));
                return true;
            case R.id.action_email_send:
                onSendMail(getEmailText(item.getExtra(), item.getType()));
                return true;
            case R.id.action_image_open:
                openImageUrl(item.getExtra());
                return true;
            case R.id.action_image_save:
                {
                    Context context = getContext();
                    if (context == null) {
                        return false;
                    }
                    Uri uri = DownloadUris.getDownloadsUri(context);
                    getAccessExecutor().execute(new AttachDownloadEvent(this, item.getExtra(), uri, "attach.png"));
                    return true;
                }
            case R.id.action_image_save_as:
                saveImage(item.getExtra());
                return true;
            case R.id.action_image_share:
                shareAttach(item.getExtra());
                return true;
            case R.id.action_link_copy:
                copyUrlToClipboard(item.getExtra());
                return true;
            case R.id.action_link_open:
                openLink(item.getExtra(), getHitTestType());
                return true;
            case R.id.action_link_share:
                shareText(item.getExtra());
                return true;
            default:
                return false;
        }
    }


    @Override
    public String getThreadId() {
        HeaderInfo info = headerInfo;
        return info == null ? "" : info.getThreadId();
    }


    /**
     * Posted so the change runs on the main thread.
     */
    @Override
    public void onContentVisibilityChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MailViewFragment.this.updateContentVisibility();
            }
        });
    }


    /**
     * Posted so the menu update runs on the main thread.
     */
    @Override
    public void onMenuResolutionChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MailViewFragment.this.updateMenuResolution();
            }
        });
    }


    /**
     * Sets the state before applying it.
     */
    protected void applyState(State newState) {
        LOG.d("Apply state " + newState + " this = " + this);
        state = newState;
        newState.apply(this);
    }


    @Override
    public void savePlatesState(Bundle bundle) {
        platesController.onSaveState(bundle);
    }


    @Override
    public void addCategoryPlateView(View plateContentView) {
        noticeContainer.addView(plateContentView);
    }


    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }


    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        getLoaderManager().destroyLoader(loader.getId());
        ToastFeedback.obtain(getContext()).createBuilder().setMessage(data).build().show();
    }


    @Override
    public void onCopyEmail(String email) {
        new ClipboardToast(R.string.clipboard_label_email, email, R.string.copied_to_clipboard_toast_email).show(getActivity());
    }


    /**
     * True when runCallback would show a plate.
     */
    @Override
    public boolean isCallbackReady() {
        Configuration.CategoryChangeBehavior categoryChangeBehavior = ConfigurationRepository.from(getAnalyticsContext())
                .getConfiguration().getCategoryChangeBehavior();
        if (isFolderAllowed()) {
            switch (getCategoryViewModel().getType()) {
                case TRANSACTION:
                case METATHREAD:
                    return categoryChangeBehavior.categoryViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE);
                case NO_CATEGORY:
                    return categoryChangeBehavior.noCategoryViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE);
                default:
                    return false;
            }
        }
        return false;
    }


    /**
     * Needs a live view, a sender not yet a contact, a sender address and a contacts app.
     */
    public boolean canAddContact() {
        return isViewAlive() && addContactPending && getFromInfo() != null && hasContactApp();
    }


    MailViewPreferences.Snapshot getPreferences() {
        return MailViewPreferences.Snapshot.from(PreferenceManager.getDefaultSharedPreferences(getAnalyticsContext()));
    }


    /**
     * Marks the letter read only when it is new; the button unchecks at once.
     */
    public void markMessageRead() {
        if (headerInfo.isNew()) {
            setUnreadChecked(false);
            getAccessExecutor().execute(new MarkMessageEvent(this, MarkOperation.UNREAD_UNSET, createEditorFactory()));
        }
    }


    @Override
    public ContextMenuProvider createContextMenuProvider() {
        return new ContextMenuProvider.Default<>(getContext());
    }


    public boolean hasMessageContent() {
        return messageContent != null && state != State.INITIALIZATION_ERROR;
    }


    /**
     * The first ready content starts the timing; every call updates the scroll analytics.
     */
    public void onContentReady() {
        if (!contentReadyHandled) {
            contentReadyHandled = true;
            onFirstContentReady();
        }
        MailMessageContainer messageContainer = this.messageContainer;
        if (messageContainer != null) {
            updateScrollAnalytics(messageContainer.getContentHeight());
        }
    }


    Pair<Boolean, String> getPreferenceInfo() {
        return new Pair<>(settingsApplied, getPreferences().toString());
    }


    @Override
    public void onUnsubscribe() {
        showUnsubscribeDialog();
    }


    @Override
    public void onAddContactClicked() {
        handlePlateAction();
    }


    /**
     * Clears the notification for this letter when it has an id.
     */
    public void clearMessageNotification() {
        HeaderInfo info = headerInfo;
        if ((info == null ? null : info.getMailMessageId()) != null) {
            ClearNotificationParams params = new ClearNotificationParams.Builder(headerInfo.getAccountName())
                    .setMessageIds(headerInfo.getMailMessageId())
                    .build();
            NotificationHandler.from(requireActivity()).clearNotification(params);
        }
    }


    public MailMessageContainer getMessageContainer() {
        return messageContainer;
    }


    /**
     * Storage is checked only for attachments not yet on the device.
     */
    public void onAttachSelected(AttachInformation attachInfo, int position) {
        if (!AttachInfoUtils.isAttachLoaded(getContext(), headerInfo.getAccountName(), headerInfo.getMailMessageId(),
                fromAddress, attachInfo)
                && !hasEnoughStorage(headerInfo.getAccountName(), attachInfo, getAnalyticsContext())) {
            showSdCardNotReadyDialog();
        } else {
            openAttachmentGallery(attachInfo, position);
        }
    }


    /**
     * No promo while another promo fragment shows; pending child transactions run first.
     */
    @Override
    public boolean isPromoAllowed() {
        boolean added = isAdded();
        boolean canShow = false;
        if (added) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            childFragmentManager.executePendingTransactions();
            Fragment promoFragment = childFragmentManager.findFragmentByTag("FRAGMENT_FULLSCREEN_PROMO_TAG");
            Fragment promoteFeatureFragment = childFragmentManager.findFragmentByTag("dialog_promote_feature");
            if (promoFragment == null && promoteFeatureFragment == null) {
                canShow = true;
            }
        }
        return canShow;
    }


    /**
     * Clears the notification when this letter is the current one.
     */
    public void resetState() {
        HeaderInfo info = headerInfo;
        String messageId;
        if (info == null) {
            messageId = null;
        } else {
            messageId = info.getMailMessageId();
        }
        if (messageId != null) {
            ReadHost presenter = readHost;
            if (presenter != null && presenter.isCurrentMail(messageId)) {
                clearMessageNotification();
            }
        }
    }


    private static boolean isLinkHitType(int errorCode) {
        return errorCode == 5 || errorCode == 8;
    }


    /**
     * Value at or above the threshold.
     */
    private boolean isScrollPastThreshold(int value, int threshold) {
        return value >= threshold;
    }


    @Override
    public void onMessageScheduled(String messageId) {}


    @Override
    public void onMessageUnscheduled(String messageId) {}


    @Override
    public void onLoaderReset(Loader<String> loader) {}


    protected int getFromToLayoutResId() {
        return R.layout.mailview_header_from_to;
    }


    protected int getHiddenBlockLayoutRes() {
        return R.layout.hidden_block_from_to;
    }


    protected int getMessageContainerLayout() {
        return R.layout.mailview_message_container;
    }


    /**
     * Loads the letter's content and prints it through WebViewBase.
     */
    private static class LoadMessageContentEvent extends FragmentAccessEvent<MailViewFragment, MailContentManager.ContentReceiver> {

        private static final long serialVersionUID = -6897607395798989237L;

        private final String mMessageId;
        private final long mFolderId;

        protected LoadMessageContentEvent(MailViewFragment fragment, String messageId, long folderId) {
            super(fragment);
            mMessageId = messageId;
            mFolderId = folderId;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().loadMessageContent(holder, mMessageId, mFolderId, this);
        }

        @Override
        protected MailContentManager.ContentReceiver getCallHandler(final MailViewFragment fragment) {
            return new MailContentManager.ContentReceiver() {

                @Override
                public void onContent(MailMessageContent content) {
                    new WebViewBase(LoadMessageContentEvent.this.getAppContext(), content).print(fragment.getActivity());
                }
            };
        }
    }



    /**
     * Mutes or unmutes a sender; on completion a toast confirms and the bubbles are rebound.
     */
    private static class MuteUserAccessEvent extends FragmentAccessEvent<MailViewFragment, MailContentManager.CompletionListener> {

        private final String mAddress;
        private final boolean mNeedMute;

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().setSenderMuted(mAddress, mNeedMute, this);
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



    /**
     * Opens the category picker from the plate.
     */
    private class PlateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showCategoryChangeDialog(Configuration.CategoryChangeBehavior.ViewType.PLATE);
        }
    }


    /**
     * Places footer banners in the BOTTOM_AD_BAR slot and tracks their impressions.
     */
    private class BottomAdListener implements ReadEmailAdAdapter.BannerHost {

        BottomAdListener() {
            // The padding is read here but not kept.
            getResources().getDimensionPixelSize(R.dimen.bottom_banner_vertical_padding);
        }

        @Override
        public void removeBanner() {
            bannerSlotHolder.clearSlot(BannerSlot.BOTTOM_AD_BAR);
        }

        @Override
        public boolean isFragmentAdded() {
            return isAdded();
        }

        @Override
        public void showBanner(BannersAdapter.ListBannerHolder holder) {
            bannerSlotHolder.setSlotView(holder.itemView, BannerSlot.BOTTOM_AD_BAR);
            // The bottom offset includes the DFP bar's height.
            bannerSlotHolder.setBottomOffset(getAdBarHeight());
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
            // Default banners draw their divider on top; large banners get a transparent
            // background.
            if (type == ReadEmailAdAdapter.BannerType.DEFAULT_BANNER) {
                MailsBannerView baseBannerItemView = (MailsBannerView) holder.itemView.findViewById(R.id.item_view_base_internal);
                baseBannerItemView.setDividerAlignment(AbstractMailsItemView.DividerAlignment.TOP);
            } else if (type == ReadEmailAdAdapter.BannerType.BIG_GOOGLE_BANNER ||
                    type == ReadEmailAdAdapter.BannerType.BIG_FACEBOOK_BANNER ||
                    type == ReadEmailAdAdapter.BannerType.BIG_RB_BANNER ||
                    type == ReadEmailAdAdapter.BannerType.BIG_MY_TARGET_BANNER) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            }
        }
    }



    /**
     * Places the top banner in bannerContainer, replacing any previous one.
     */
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
            holder.itemView.setLayoutParams(createTopLayoutParams());
            bannerContainer.addView(holder.itemView);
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


    /**
     * Loads iframe.html, adds the web events and AMP bridges, and loads that page; an empty result
     * loads nothing.
     */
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
            getDataManagerOrThrow().loadAssetTexts(optimalUrl, this);
        }

        @Override
        protected MailContentManager.StringsCompletionListener getCallHandler(final MailViewFragment mailViewFragment) {
            return new MailContentManager.StringsCompletionListener() {
                @Override
                public void onCompleted(List<String> results) {
                    if (results != null && !results.isEmpty()) {
                        // Exposes the web events and AMP bridges to the page before the content is loaded.
                        mailViewFragment.webView.addJavascriptInterface(new WebEventsInterface(getAppContext(),
                                mailViewFragment.getConfiguration().getWebViewConfig().getEventsInterface(),
                                mailViewFragment), "MailRuWebviewInterface");
                        MailMessageContent mailMessageContent = mailViewFragment.getMailMessageContent();
                        mailViewFragment.webView.addJavascriptInterface(new AmpBridge(
                                mailViewFragment.getConfiguration().getAmpConfig(), mAmpBody, mailMessageContent != null ?
                                mailMessageContent.getFrom() : mailViewFragment.fromAddress,
                                mailMessageContent != null ? mailMessageContent.getTo() : "", mailViewFragment),
                                "AmpBridge");
                        // AMP uses the compatibility mixed-content mode; handleAmpLoadingError
                        // restores the configured one.
                        mailViewFragment.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                        mailViewFragment.setMessageContent(results.get(0));
                    }
                }
            };
        }
    }



    /**
     * Loads the AMP resources, then runs AmpInitAccessEvent.
     */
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



    /**
     * Applies the palette to the HTML; the palette is computed when the event is created.
     */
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
                public void onResult(String html) {
                    // Missing content is reported, but the HTML is still passed on;
                    // setMessageContent then stops at its own check.
                    if (mailViewFragment.messageContent == null) {
                        MailAppDependencies.analytics(getAppContext()).onMailViewAppendScriptsFinishedWithContentNull();
                    }
                    mailViewFragment.setMessageContent(html);
                }
            };
        }
    }


    /**
     * Finds the bottom banner's rect through the slot holder.
     */
    private class BottomAdPlacement extends BannerPlacementAdapter {
        BottomAdPlacement(Context context, AdLocation.Type location, BannerImpressionHandler bannerViewRectAdapter) {
            super(context, location, bannerViewRectAdapter);
        }

        @Override
        void positionBanner(BannersAdapter.BannerHolder holder, RectF rect) {
            bannerSlotHolder.computeViewRect(holder.itemView, rect);
        }
    }


    /**
     * Loads letter banners for the participants with skipPinAccessCheck and the three "without"
     * options; the event completes at once and the answer arrives in onSuccess.
     */
    static class LoadBannersEvent extends FragmentAccessEvent<MailViewFragment, AccessCallHandler> implements AdsManager.ContentCallback {

        private static final long serialVersionUID = -3633705376646411478L;

        private final String mParticipants;

        LoadBannersEvent(MailViewFragment fragment, String participants) {
            super(fragment);
            mParticipants = participants;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            BannersAdvertisingContentInfo limitedInfo = new BannersAdvertisingContentInfo(AdLocation.withType(AdLocation.Type.MESSAGE))
                                                                .withParticipants(mParticipants);
            getDataManagerOrThrow().getAdsManager().createContentInfoLoader(limitedInfo)
                    .withListener(this)
                    .skipPinAccessCheck()
                    .withoutDataManagerCheck()
                    .withoutAuthorizedAccessCheck()
                    .withoutAllFoldersAccessCheck()
                    .load();
            onEventComplete();
        }

        @Override
        public void onSuccess(AdvertisingContent<?> advertisingContent) {
            MailViewFragment fragment = getOwner();
            // Only while the fragment is added.
            if (fragment != null && fragment.isAdded()) {
                fragment.showAdBanner((BannersContent) advertisingContent);
            }
        }

        @Override
        public void onError() {
        }

        @Override
        protected AccessCallHandler getCallHandler(MailViewFragment fragment) {
            return new AccessCallHandler();
        }
    }


    /**
     * Asks for a save location; without a context the event just completes.
     */
    private static class ChooseSaveLocationEvent extends WriteExternalStoragePermissionCheckEvent<MailViewFragment, AccessCallHandler> {

        private static final long serialVersionUID = -7373053558497504154L;
        private final String mFullname;
        private final String mMimeType;

        ChooseSaveLocationEvent(MailViewFragment fragment, String fullName, String mimeType) {
            super(fragment);
            mFullname = fullName;
            mMimeType = mimeType;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            super.access(holder);
            MailViewFragment owner = getOwnerOrThrow();
            Context context = owner.getContext();
            if (context == null) {
                onEventComplete();
                return;
            }
            owner.startActivityForResultWithCode(new AdaptiveSaver().createIntent(context, mMimeType, mFullname),
                    RequestCode.SAVE_ATTACHMENT);
            owner.getActivity().overridePendingTransition(R.anim.open_up_activity, R.anim.close_up_activity);
            onEventComplete();
        }

        @Override
        protected AccessCallHandler getCallHandler(MailViewFragment fragment) {
            return new AccessCallHandler();
        }
    }


    /**
     * Aware of attach information
     */
    private static class ShareAttachesEvent extends SaveAllAttachesEvent<MailViewFragment> {

        private static final long serialVersionUID = -1956297044501022950L;
        private String mMimeType;
        private AttachAction mAction = AttachAction.NONE;

        public ShareAttachesEvent(MailViewFragment fragment, AttachInformation info, String messageId, String from, Uri folder) {
            super(fragment, Collections.singletonList(info), messageId, from, folder);
            mMimeType = info.getContentType();
        }

        /**
         * The first file of the map; an empty map throws NoSuchElementException.
         */
        private File getFirstFile(Map<String, File> fileMap) {
            return fileMap.values().iterator().next();
        }

        public void setAction(AttachAction action) {
            mAction = action;
        }

        @Override
        public void onSuccessComplete(MailViewFragment owner, Uri attachDirectory, Map<String, File> fileMap) {
            File uriFile = getFirstFile(fileMap);
            AttachIntentFactory intentBuilder = new AttachIntentFactory(owner.getActivity(), mMimeType);
            // The file is shared or opened through the app's file provider uri.
            owner.openIntentSafely(mAction.perform(intentBuilder, MailFileProvider.getUri(getAppContext(), uriFile)));
        }
    }


    /**
     * Shows a list of actions for one attachment. Names and actions match by index, and the cloud
     * action is listed only when the cloud is enabled and allowed for a regular attachment.
     */
    private static class ShowAttachDialogEvent extends FragmentAccessEvent<MailViewFragment, AccessCallHandler> {

        private static final long serialVersionUID = -3284947406300668210L;
        private final AttachInformation mAttachInformation;

        ShowAttachDialogEvent(MailViewFragment messageFragment, AttachInformation info) {
            super(messageFragment);
            mAttachInformation = info;
        }

        private Runnable[] createActions(MailViewFragment fragment) {
            final MailViewFragment mailViewFragment = fragment;
            Runnable[] actions = {
                new Runnable() {
                    @Override
                    public void run() {
                        // Save to the downloads location.
                        Uri downloads = null;
                        Context context = mailViewFragment.getContext();
                        if (context == null) {
                            return;
                        }
                        downloads = DownloadUris.getDownloadsUri(context);
                        mailViewFragment.getEventDispatcher().dispatch(new ShareAttachesEvent(mailViewFragment, mAttachInformation, mailViewFragment.messageContent.getId(), mailViewFragment.fromAddress, downloads));
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // Save to a chosen location.
                        mailViewFragment.attachTarget.setAttachInformation(mAttachInformation);
                        mailViewFragment.openImageAttach(mAttachInformation.getFullName(), mAttachInformation.getContentType());
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // Share the attachment.
                        ShareAttachesEvent shareAttachesEvent = new ShareAttachesEvent(mailViewFragment, mAttachInformation,
                                mailViewFragment.messageContent.getId(), mailViewFragment.messageContent.getFrom(), null);
                        shareAttachesEvent.setAction(AttachAction.SHARE);
                        mailViewFragment.getEventDispatcher().dispatch(shareAttachesEvent);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // Open the attachment.
                        ShareAttachesEvent openAttachesEvent = new ShareAttachesEvent(mailViewFragment, mAttachInformation,
                                mailViewFragment.messageContent.getId(), mailViewFragment.messageContent.getFrom(), null);
                        openAttachesEvent.setAction(AttachAction.OPEN);
                        mailViewFragment.getEventDispatcher().dispatch(openAttachesEvent);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // Save to the cloud; listed only for a regular attachment.
                        mailViewFragment.showSaveToCloudDialog((Attach) mAttachInformation);
                    }
                }
            };
            return actions;
        }

        private String[] getItemNames(MailViewFragment messageFragment, CommonDataManager dataManager) {
            List<String> allowed = new ArrayList<>(Arrays.asList(messageFragment.getString(R.string.save),
                    messageFragment.getString(R.string.save_to),
                    messageFragment.getString(R.string.share_title),
                    messageFragment.getString(R.string.open_in_title)));
            if(CloudUtils.isCloudEnabled() && dataManager.checkCondition(ConditionChecker.SAVE_TO_CLOUD) && mAttachInformation instanceof Attach) {
                allowed.add(messageFragment.getResources().getQuantityString(R.plurals.save_attachments_to_cloud, 1));
            }
            String[] s = new String[allowed.size()];
            return allowed.toArray(s);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            String[] names = getItemNames(getOwnerOrThrow(), getDataManagerOrThrow());
            final Runnable[] actions = createActions(getOwnerOrThrow());
            AppAlertDialogBuilder builder = new AppAlertDialogBuilder(getOwnerOrThrow().getActivity());
            builder.setTitle(mAttachInformation.getFullName());
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    actions[which].run();
                }
            });
            builder.show();
            onEventComplete();
        }

        @Override
        protected AccessCallHandler getCallHandler(MailViewFragment fragment) {
            return new AccessCallHandler();
        }
    }

    /**
     * The letter screen's phases. apply runs when a state is entered; the hooks run from the
     * lifecycle; applyPendingState parks a state while the fragment is not resumed.
     */
    public enum State {

        INITIALIZATION_STARTED {
            @Override
            void apply(MailViewFragment fragment) {

            }
        },

        INITIALIZATION_FINISHED {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.hideLoadingView();
            }

            @Override
            public void onViewCreated(MailViewFragment fragment) {
                super.onViewCreated(fragment);
                // Loads the letter once the view is there, unless content or a parked state
                // exists.
                if (fragment.previousState == null && fragment.messageContent == null) {
                    fragment.loadMessage(false);
                    fragment.setActionsEnabled(fragment.headerInfo.isComparableWithMailMessage());
                }
            }
        },

        /**
         * Ignores every hook and reported state.
         */
        INITIALIZATION_ERROR {

            @Override
            public void onPause(MailViewFragment fragment) {
                LOG.d("INITIALIZATION_ERROR, onPause");
            }

            @Override
            public void onResume(MailViewFragment fragment) {
                LOG.d("INITIALIZATION_ERROR, onResume");
            }

            @Override
            public void onViewCreated(MailViewFragment fragment) {
                LOG.d("INITIALIZATION_ERROR, onViewCreated");
            }

            @Override
            public void applyPendingState(MailViewFragment fragment, State state) {
                LOG.d("INITIALIZATION_ERROR, applyPendingState");
            }

            @Override
            void apply(MailViewFragment fragment) {

            }
        },

        /**
         * Shows the progress bar.
         */
        LOADING_CONTENT {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.hideLoadingView();
                fragment.showProgressBar();
            }
        },

        /**
         * Binds the loaded letter, starts the sender check, fast reply and plate tasks, then moves
         * to RENDERED.
         */
        LOADED_CONTENT_OK {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.showProgressBar();
                // Content for another message is dropped.
                if (fragment.messageContent != null && !fragment.messageContent.getId().equals(fragment.headerInfo.getMailMessageId())) {
                    MailAppDependencies.analytics(fragment.getContext()).onMailViewSettingContentNull();
                    fragment.messageContent = null;
                }
                fragment.headerLayout.setVisibility(View.VISIBLE);
                fragment.updateDkimBanner();
                fragment.hideLoadingView();
                fragment.onMessageLoaded();
                fragment.unsubscribe();
                LoadSenderInfoEvent senderInfoEvent = new LoadSenderInfoEvent(fragment);
                fragment.getEventDispatcher().dispatch(senderInfoEvent);
                fragment.readHost.onMailOpened(fragment.headerInfo.getMailMessageId());
                fragment.toggleButton.setEnabled(true);
                fragment.showFastReply();
                PriorityDispatcher.attach(fragment.buildAttachHandlers());
                fragment.applyState(RENDERED);
            }
        },

        RENDERED {
            @Override
            void apply(MailViewFragment fragment) {

            }
        },

        /**
         * Shows the load error.
         */
        LOAD_ERROR {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.showLoadError(fragment.isRead);
            }
        },

        /**
         * Shows the protected-folder message.
         */
        ACCESS_DENIED {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.showProtectedFolderMessage();
            }
        };

        abstract void apply(MailViewFragment fragment);

        /**
         * Applied now when resumed, otherwise parked.
         */
        public void applyPendingState(MailViewFragment fragment, State state) {
            if (fragment.isResumed()) {
                fragment.applyState(state);
            } else {
                fragment.previousState = state;
            }
        }

        public void onPause(MailViewFragment fragment) {
            fragment.webView.onPause();
        }

        /**
         * Checks folder access, hooks the toolbar, resumes the web view when there is content, and
         * tells the host.
         */
        public void onResume(MailViewFragment fragment) {
            fragment.requestFolderContent();
            fragment.setupToolbar();
            if (fragment.messageContent != null) {
                fragment.webView.onResume();
            }
            fragment.readHost.onStartUpdate();
        }

        /**
         * Finds the address blocks, registers the observers, applies LOADED_CONTENT_OK for content
         * already there, then shows the current state.
         */
        public void onViewCreated(MailViewFragment fragment) {
            fragment.initViews();
            fragment.dataManager.registerObserver(fragment.moneyObserver);
            fragment.dataManager.registerObserver(fragment.marksObserver);
            if (fragment.messageContent != null) {
                fragment.applyState(LOADED_CONTENT_OK);
            }
            fragment.onViewsReady();
        }
    }


    /**
     * Makes the download folder if needed and loads content for the print copy; a folder that
     * cannot exist is shown as an error.
     */
    private static class DownloadToDirectoryEvent extends WriteExternalStoragePermissionCheckEvent<MailViewFragment, MailContentManager.ContentReceiver> {

        private static final long serialVersionUID = -1655525513876400454L;

        private final String mMessageId;
        private final long mFolderId;

        protected DownloadToDirectoryEvent(MailViewFragment resource, String messageId, long folderId) {
            super(resource);
            mMessageId = messageId;
            mFolderId = folderId;
        }

        private boolean isExistingDirectory(File dir) {
            return dir.exists() && dir.isDirectory();
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            super.access(holder);
            DirectoryRepository directoryRepository = DirectoryRepository.from(getAppContextOrThrow());
            File dir = directoryRepository.getDownloadDirectory();
            if (!isExistingDirectory(dir)) {
                if (!dir.mkdir()) {
                    LOG.w("Cant create directory " + dir);
                }
            }
            if(isExistingDirectory(dir)){
                getDataManagerOrThrow().loadMessageContent(holder, mMessageId, mFolderId, this);
            } else {
                String sdPath = dir.getAbsolutePath();
                LOG.e(sdPath + " - directory not exist");
                String message = getAppContextOrThrow().getString(R.string.directory_not_exist, sdPath);
                ToastFeedback.obtain(getAppContextOrThrow()).createBuilder().text(message).setError().show();
                onEventComplete();
            }
        }

        @Override
        protected MailContentManager.ContentReceiver getCallHandler(final MailViewFragment fragment) {
            return new MailContentManager.ContentReceiver() {
                @Override
                public void onContent(MailMessageContent messageContent) {
                    new HostWebViewClient(getAppContext(), messageContent).attachClient(fragment.webViewClient);
                }
            };
        }
    }


    /**
     * A refused folder applies ACCESS_DENIED directly.
     */
    private static class CheckFolderAccessEvent extends FragmentAccessEvent<MailViewFragment, AccessCallHandler> {

        private final long mFolderId;

        protected CheckFolderAccessEvent(MailViewFragment resource, long folderId) {
            super(resource);
            mFolderId = folderId;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            try {
                new AccessCheckedAction<>(getOwnerOrThrow().getActivity(), getDataManagerOrThrow())
                        .skipPinAccessCheck()
                        .withoutAuthorizedAccessCheck()
                        .withFolderAccessCheck(mFolderId).performChecks();
                onEventComplete();
            } catch (DataManagerAccess.DataManagerNotReadyException e) {
                // A data manager not ready yet is passed on, not treated as a refusal.
                throw e;
            } catch (AccessibilityException e) {
                getOwnerOrThrow().applyState(State.ACCESS_DENIED);
                onEventComplete();
            }
        }

        @Override
        protected AccessCallHandler getCallHandler(MailViewFragment fragment) {
            return new AccessCallHandler();
        }
    }


	/**
	 * Loads content with banners, HTML and AMP; results pass through pending actions to the owner.
	 */
	@LogConfig(logTag = "GetMessageEvent", logLevel = Level.D)
	public static class GetMessageEvent<T extends Fragment & AccessEventHolder & ItemsSource> extends TransitionAccessEvent<T, BannersContentListener, MailContentManager.BannersListener> {
		private static final long serialVersionUID = 9074578488588399815L;
		private final HeaderInfo mHeaderInfo;
		private final boolean mShowPasswordDialog;

		static {
			Log.getLog(GetMessageEvent.class);
		}

		public GetMessageEvent(T mailFragment, HeaderInfo headerInfo, boolean showPasswordDialog) {
			super(mailFragment);
			mHeaderInfo = headerInfo;
			mShowPasswordDialog = showPasswordDialog;
		}

		@Override
		public void access(AccessCallBackHolder listener) throws AccessibilityException {
			getDataManagerOrThrow()
					.loadMessageContentWithBanners(listener, mHeaderInfo, RequestInitiator.MANUAL, this, SelectMailContent.ContentType.FORMATTED_HTML, SelectMailContent.ContentType.AMP);
			// The owner hears the load started after the request.
			handleAction(new OnGetMessageStartedPending());
		}

		public HeaderInfo getHeaderInfo() {
			return mHeaderInfo;
		}

		@Override
		protected MailContentManager.BannersListener getCallHandler(final T fragment) {
			return createCallHandler();
		}

		@Override
		public BannersContentListener getFragmentAsInterface(Fragment fragment) {
			// A listener owner gets the callbacks, any other owner the empty one.
			return fragment instanceof BannersContentListener ? (BannersContentListener) fragment : new EmptyMailViewListener();
		}

		@Override
		public void handle(MailContentManager.Callback<MailContentManager.BannersListener> callback) {
			callback.call(createCallHandler());
		}

		private MailContentManager.BannersListener createCallHandler() {
			return new MailContentManager.BannersListener() {
				@Override
				public void onSuccess(MailMessageContent messageContent, BannersContent topBannersContent, BannersContent bottomBannersContent) {
					// Load results are dropped once the event is logically complete (its
					// folder refused access).
					if (!isLogicallyComplete()) {
						handleAction(new GetMessageEvent.OnGetMessageSuccessPending(topBannersContent, bottomBannersContent, messageContent));
					}
				}

				@Override
				public void onFailed(boolean isRetry) {
					if (!isLogicallyComplete()) {
						handleAction(new GetMessageEvent.OnGetMessageErrorPending(isRetry));
					}
				}
			};
		}

		@Override
		public boolean onCancelled() {
			return true;
		}

        /**
         * With the password dialog the base handles it; otherwise the owner gets onCancel and
         * later results are dropped.
         */
        @Override
        public void onFolderAccessDenied(AccessCallBack callback, MailBoxFolder folder) {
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

		/**
		 * Reports the error with the retry flag and completes.
		 */
		private class OnGetMessageErrorPending implements SerializableRunnable {
			private static final long serialVersionUID = -4970961458129144187L;
			private boolean mIsRetryPossible;

			OnGetMessageErrorPending(boolean isRetryPossible) {
				mIsRetryPossible = isRetryPossible;
			}

			@Override
			public void run() {
				BannersContentListener thisFragment = getFragmentAsInterface(getOwner());
				thisFragment.setLoading(mIsRetryPossible);
				onEventComplete();
			}
		}

		/**
		 * Hands content and banners to the owner; top banners need the configuration and ads,
		 * bottom banners only ads.
		 */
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
				CommonDataManager db = CommonDataManager.from(getAppContext());
				BannersContent topBannersContent = null;
				ConfigurationRepository configurationRepository = Locator.from(getAppContext())
						.locate(ConfigurationRepository.class);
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
	 * Applies a mark to the editor's letters.
	 */
	public static class MarkMessageEvent extends FragmentAccessEvent<BaseMailFragment, MarkCallHandler> {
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
					.withAccessEvent(this)
					.withAccessCallBack(listener)
					.mark(mMarkMethod);
		}

		@Override
		protected MarkCallHandler getCallHandler(final BaseMailFragment fragment) {
			return new DefaultMarkCallHandler();
		}

		@Override
		public boolean onCancelled() {
			return false;
		}
	}


	/**
	 * Snackbar retry: save all to cloud again.
	 */
	private class AttachResetListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			saveAttachmentsToCloud();
		}
	}


	/**
	 * A long tap on a bubble opens the address popup.
	 */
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


	/**
	 * Builds letter fragments with arguments.
	 */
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
			return newInstanceWithArguments(headerInfo, false);
		}

		private static MailViewFragment newInstanceWithArguments(HeaderInfo headerInfo, boolean isPrimary) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("extra_mail_header_info", headerInfo);
			bundle.putBoolean("extra_is_primary_fragment", isPrimary);
			MailViewFragment fragment = FragmentFactory.createFragmentFor(headerInfo);
			fragment.setArguments(bundle);
			return fragment;
		}
	}


	/**
	 * Prints a page once it finishes loading, and serves print_logo.png from assets.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static class PrintWebViewClient extends WebViewClient {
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
			fragment.printMessage(view.createPrintDocumentAdapter());
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// A failing asset gives a null response, and the web view loads the URL itself.
			if (url.endsWith("print_logo.png")) {
				Context context = getActivityContext();
				if (context == null) {
					return super.shouldInterceptRequest(view, url);
				}
				WebResourceResponse response = null;
				try {
					InputStream stream = context.getAssets().open("print_logo.png");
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

		/**
		 * The web view loads every URL itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	}


	/**
	 * Scroll analytics; the parameters carry the position and the maximum, not x and y.
	 */
	enum ScrollAnalyticsType {
		MESSAGE_VIEW_SCROLL() {
			@Override
			public void sendEventIfNeeded(int scrollX, int scrollY, MailViewFragment fragment) {
				// Fires at the bottom: position 1120 with max 1120 fires; a max of 0 fires at
				// once.
				if (fragment.analyticsListener != null && fragment.isScrollPastThreshold(scrollX, scrollY)) {
					fragment.analyticsListener.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SCROLL, new ScrollEventParams(),
							fragment.headerInfo.getMailMessageId());
				}
			}
		},
		MESSAGE_VIEW_SMART_REPLY_SHOWN() {
			private boolean isScrollPastThreshold(int scrollX, int scrollY, MailViewFragment fragment) {
				return fragment.isScrollPastThreshold(scrollX, computeSmartReplyOffset(scrollY, fragment));
			}

			// Threshold: the max minus the distance from the smart reply's middle to the slots'
			// bottom. Max 1120, container 600 and offset 450 give 970.
			private int computeSmartReplyOffset(int scrollY, MailViewFragment fragment) {
				return scrollY - (fragment.bannerSlotHolder.getContainer().getHeight() - fragment.getSmartReplyScrollOffset());
			}

			@Override
			public void sendEventIfNeeded(int scrollX, int scrollY, MailViewFragment fragment) {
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

    /**
     * An empty string without meta.
     */
    @Override
    public String getCurrency() {
        MailPaymentsMeta meta = getMailPaymentsMeta();
        return meta != null && meta.getCurrency() != null ? meta.getCurrency() : "";
    }

    @Override
    public String getDescription() {
        MailPaymentsMeta meta = getMailPaymentsMeta();
        return meta != null && meta.getDescription() != null ? meta.getDescription() : "";
    }

    @Override
    public String getSender() {
        return headerInfo != null && headerInfo.getFrom() != null ? headerInfo.getFrom() : "";
    }

    /**
     * The receipt plate reads the letter's plain text.
     */
    @Override
    public String getReceiptText() {
        return messageContent != null && messageContent.getBodyPlain() != null ? messageContent.getBodyPlain() : "";
    }

    /**
     * Plates of the older kinds take the same place as the redesigned ones.
     */
    @Override
    public void hideRedesignedPlate(View plate) {
        addPlate(plate);
    }

    @Override
    public void showPlate(View plate) {
        plate.setVisibility(View.VISIBLE);
        paymentPlateContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The reply menu's reply-all action, as its host hands it on (onReplyAllClicked, as the thread
     * screen's host names it too).
     */
    public void onReplyAllClicked() {
        replyAll();
    }

    /**
     * The reply menu's reply-to-sender action (onReplyToSenderClicked, as the thread screen's host names
     * it).
     */
    public void onReplyToSenderClicked() {
        reply();
    }

    /**
     * The read screen shows this letter: it counts as read.
     */
    public void onEnabled() {
        markMessageRead();
    }

    public void onForwardClicked() {
        forwardMessage();
    }

    public void onActionModeChanged() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    public void onContentRefresh() {
        loadMessage(true);
    }

    /**
     * The letter's web view reports no item count; nothing depends on it here.
     */
    @Override
    public void onItemCountChanged(int itemCount) {
    }

    /**
     * The promote menu waits while another promo holds the screen.
     */
    @Override
    public boolean isReadyToShow() {
        return isAdded() && isPromoAllowed();
    }

    /**
     * A pressed promote badge is drawn no more: the options menu is built again.
     */
    @Override
    public void onPromoBadgePressed() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    private boolean isViewAlive() {
        return isAdded() && getView() != null;
    }

    private Context getAppContext() {
        return requireContext().getApplicationContext();
    }

    /**
     * A link the web view hit that writes to an address.
     */
    private static boolean isMailtoLink(String link, int hitType) {
        return link != null && hitType == WebView.HitTestResult.SRC_ANCHOR_TYPE && link.startsWith("mailto:");
    }


    /**
     * The letter as analytics name it: its account and message id.
     */
    private String getMailIdentity() {
        return getAccount() + "/" + getMessageId();
    }

    /**
     * The room the DFP ad bar takes under the footer while it is shown.
     */
    private int getAdBarHeight() {
        View adBar = bannerHelper == null ? null : bannerHelper.getContainer();
        // Counted only while the bar is attached and visible; otherwise 0.
        return adBar != null && adBar.getParent() != null && adBar.getVisibility() == View.VISIBLE ? adBar.getHeight() : 0;
    }

    /**
     * An edit's dialog answers the screen as an activity result would.
     */
    private BaseDialogFragment.Callback getEditCallback() {
        return new BaseDialogFragment.Callback() {
            @Override
            public void onDialogResult(RequestCode requestCode, int resultCode, Intent data) {
                handleActivityResult(requestCode, resultCode, data);
            }
        };
    }

    private boolean isInSearchMode() {
        return getActivity() instanceof SearchActivity;
    }

    /**
     * A null view turns the custom view off.
     */
    private void setToolbarCustomView(View view) {
        ActionBar actionBar = findActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(view);
            actionBar.setDisplayShowCustomEnabled(view != null);
        }
    }

    private void invalidateToolbar() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * The letter's text shows while its content is loaded; otherwise only the header and its
     * messages (loading, error, protected folder) show.
     */
    private void updateContentVisibility() {
        if (webView == null) {
            return;
        }
        boolean contentLoaded = messageContent != null
                && (state == State.LOADED_CONTENT_OK || state == State.RENDERED);
        webView.setVisibility(contentLoaded && canShowContent() ? View.VISIBLE : View.INVISIBLE);
        if (messageContainer != null) {
            messageContainer.requestLayout();
        }
    }

    @SuppressWarnings("unchecked")
    private void initWebViewClient(MailWebView view) {
        // The letter's own client comes from the application's factory of letter screens' clients;
        // the print client (webViewClient) serves only the print copy's web view, which it prints
        // once loaded.
        WebViewClientFactory<MailViewFragment> factory = Locator.from(getContext()).locate(WebViewClientFactory.class);
        view.setWebViewClient(factory.get(this, null, null, null));
    }

    /**
     * A dark letter needs the app's dark theme.
     */
    private boolean isDarkThemeSuppressed() {
        return getContext() == null || !DarkThemeUtils.isDarkThemeEnabled(getContext());
    }

    private boolean isBannerShowingBlocked() {
        return !isViewAlive() || !canShowContent();
    }

    private void updateAttachMoneyViews() {
        if (messageContent != null && recyclerView != null) {
            bindAttachments();
        }
    }

    /**
     * The sender's add-contact offer in the footer follows whether the sender is a contact now.
     */
    private void updateSenderContactState() {
        getEventDispatcher().dispatch(new LoadSenderInfoEvent(this));
    }

    private void prepareAttachmentsViews() {
        if (attachAdapter == null) {
            attachCountText.setText(null);
        }
        attachCounterView.setVisibility(hasAttachments() ? View.VISIBLE : View.GONE);
    }

    private boolean isAttachLinkNoticeShown() {
        return noticeContainer.findViewWithTag("ATTACH_LINK_NOTICE") != null;
    }

    /**
     * Files sent as links stay on the server only until the links' due date.
     */
    private void showAttachLinkNotice() {
        String dueDate = messageContent.getAttachLinkDueDate();
        addNotice("ATTACH_LINK_NOTICE", TextUtils.isEmpty(dueDate)
                ? getString(R.string.mailview_attach_links_notice)
                : getString(R.string.mailview_attach_links_notice_until, dueDate));
    }

    private boolean needsAttachmentsNotice() {
        return !attachCloudStocks.isEmpty() && noticeContainer.findViewWithTag("ATTACHMENTS_NOTICE") == null;
    }

    private void showAttachmentsNotice() {
        addNotice("ATTACHMENTS_NOTICE", getString(R.string.mailview_cloud_stock_notice));
    }

    private void addNotice(String tag, String text) {
        TextView notice = new TextView(getContext());
        notice.setTag(tag);
        notice.setText(text);
        noticeContainer.addView(notice);
    }

    /**
     * The letter's text is in the web view: the reader's host hears it is loaded.
     */
    private void onContentSet() {
        if (headerInfo != null) {
            readHost.onMailLoaded(headerInfo.getMailMessageId());
        }
    }

    /**
     * The body is ready to go to the web view: AMP as it is, other letters with their scripts.
     */
    private void renderContent() {
        ampBodyReady = true;
        loadMessageBody();
    }

    /**
     * An AMP letter is checked by its renderer; one that cannot show calls back, and the letter is
     * shown without AMP.
     */
    private void renderContent(MailWebView view, MailMessageContent content, WebViewRenderer renderer,
                               WebViewRenderer.ContentReadyCallback callback) {
        if (ampMode && content != null) {
            renderer.render(view, callback);
        }
    }

    private void updateMessageContainer(int contentHeight) {
        messageContainer.setContentHeight(contentHeight);
    }

    /**
     * A contact the reader asked to add is added once the contacts permission is granted.
     */
    private void checkPendingPermissionActions() {
        if (contactPermissionRequested && Permission.READ_CONTACTS.isGranted(getActivity())) {
            contactPermissionRequested = false;
            addToContacts();
        }
    }

    /**
     * A screen that answers "retry" has the letter loaded again.
     */
    private void handleResultIntent(Intent data) {
        if (data != null && data.getBooleanExtra("retry", false)) {
            retryLoad();
        }
    }

    private void clearContent() {
        if (webView != null) {
            webView.stopLoading();
            webView.loadUrl("about:blank");
        }
        dismissPopup();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The letter shows for the first time: the time it is read starts.
     */
    private void onFirstContentReady() {
        loaderHelper.startTiming();
    }

    /**
     * The views are made: they show the state the letter is in, and the menu is built for it.
     */
    private void onViewsReady() {
        updateContentVisibility();
        invalidateToolbar();
    }

    private void initViews() {
        findFromAddressBlock();
        findToAddressBlock();
        findCcAddrBlock();
        findCcDivider();
    }

    private void openImageAttach(String fullName, String contentType) {
        Intent intent = new AdaptiveSaver().createIntent(requireContext(), contentType, fullName);
        startActivityForResultWithCode(intent, RequestCode.SAVE_ATTACHMENT);
    }

    /**
     * The footer's add-contact action.
     */
    private void handlePlateAction() {
        addContact();
    }

    private boolean shouldShowWebViewHeader() {
        return headerInfo != null;
    }

    private void updateMenuResolution() {
        if (getActivity() != null) {
            actionBarController.onLayoutDone(resolveToolbarActions());
        }
    }

    private InteractorAccessor getAccessCallback(Activity activity) {
        return ((AccessorHolder) activity).getInteractorAccessor();
    }

    /**
     * An AMP form was sent from the letter: the reading host updates, since the form may change
     * the letter on the server.
     */
    private void onAmpFormSubmitted() {
        if (readHost != null) {
            readHost.onStartUpdate();
        }
    }

    private String getFromInfo() {
        return TextUtils.isEmpty(fromAddress) ? null : fromAddress;
    }
}
