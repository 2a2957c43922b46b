/*
 * Shows one attachment as a page of the attachment gallery and lets the user open, share or save
 * it. newInstance picks ImageFragment or UnknownFileFragment from the attach type. On creation the
 * page can grow from its thumbnail with an enter animation, or show its content straight away. The
 * file is downloaded through permission-checked events passed to getAccessProcessor(). Each event
 * calls back into the fragment, which records the result in downloadedFile and downloadedFileSize,
 * and every file action and menu item is gated on that pair. A LoadState chosen by connection
 * quality decides whether the download starts when the page is created or when it becomes visible.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.network.connectionclass.ConnectionQuality;
import com.my.mail.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.files.result.AttachFileResult;
import ru.pelraro.data.cmd.server.progress.ProgressInfo;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.filemanager.utils.FileTypeChecker;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoader2;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessCallHandler;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInfoUtils;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStyle;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.ProgressDetachable;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.DebugInfoCommand;
import ru.pelraro.snackbar.MaterialSnackbarController;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.BackPressHandler;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.intent.AdaptiveSaver;
import ru.pelraro.ui.attachmentsgallery.intent.GalleryCallback;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.dialogs.CloudStorageFullDialog;
import ru.pelraro.ui.dialogs.SaveToCloudOneDialog;
import ru.pelraro.ui.fragments.PermissionCallbacks;
import ru.pelraro.ui.fragments.adapter.AttachItemBinder;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachStyleResolver;
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment;
import ru.pelraro.ui.fragments.mailbox.WriteExternalStoragePermissionCheckEvent;
import ru.pelraro.ui.fragments.view.AnimatingView;
import ru.pelraro.util.DeviceInfo;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.feedback.FeedbackService;
import ru.pelraro.util.feedback.ToastFeedback;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.signal_indicator.builder.SignalIndicatorBuilder;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.ConnectivityChecker;
import ru.pelraro.utils.DeviceUtils;
import ru.pelraro.utils.FileSizeFormatter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.immerse.ImmerseEffect;

/**
 * Subclasses supply the layout, menu, placeholder drawable, target rect and the loading, error and
 * content screens. This base class drives the order in which they are used.
 */
@LogConfig(logLevel = Level.D, logTag = "AttachFragment")
public abstract class AttachFragment extends BaseMailFragment implements ImmerseEffectProvider, BackPressHandler, AttachSaveTarget, PermissionCallbacks, GalleryCallback {
    private static final Log log = Log.getLog(AttachFragment.class);

    /**
     * Written only through setDownloadedFile, together with downloadedFileSize. isFileReady
     * validates the pair, and onSaveInstanceState saves both under their own keys.
     */
    @Nullable
    private File downloadedFile;
    /**
     * Taken from the activity in onAttach and reset to null in onDetach. Every use checks it for
     * null first.
     */
    @Nullable
    private AttachHost host;
    /**
     * Also taken from the activity in onAttach. notifyAttachSelected and showPermissionRationale
     * pass it this page's attach once the page is visible to the user.
     */
    @Nullable
    private AttachSelectionListener callback;

    /**
     * Starting bounds of the enter animation: the thumbnail's screen position, translated into
     * previewContainer's coordinates. finalRect is the subclass's target from getPreviewRect().
     * computeRects recomputes both.
     */
    private Rect previewRect;
    private Rect finalRect;
    /**
     * True from the moment the enter set starts until it ends or is cancelled.
     * isEnterAnimationRunning exposes it.
     */
    private boolean animationRunning;
    /**
     * The same instance drives the enter AnimatorSet, so getAnimationProgress can read how far the
     * enter animation got. The exit duration is scaled from that value.
     */
    private ProgressInterpolator interpolator;

    private AnimatingView animatingView;
    private RelativeLayout previewContainer;
    private View whiteView;
    private RelativeLayout whiteViewLayout;
    private RelativeLayout fakeWindowBackground;
    /**
     * Non-null only while an enter animation exists. startCloseAnimation cancels it and nulls it,
     * and prepareExitAnimation uses its absence to tell that geometry was never computed.
     */
    private AnimatorSet enterAnimator;
    /**
     * Once set, it is never recreated, so startCloseAnimation runs only once. It also stops
     * setViewsVisibility from showing any further views.
     */
    private AnimatorSet exitAnimator;
    /**
     * Set by startCloseAnimation and saved in the bundle. It keeps onVisibleToUser from
     * re-enabling the menu.
     */
    private boolean exitRequested;
    /**
     * Mirrors the last value given to setUserVisibleHint. onStart and showPermissionRationale read
     * it before notifying the selection callback.
     */
    protected boolean visibleToUser;

    private View fileSizeView;
    private View unknownFileContainer;
    private View unsupportedFormatView;
    private View errorLoadingContainer;
    private View permissionContainer;
    private Button openButton;
    private Button cancelButton;
    private Button retryButton;
    private ProgressBar progressBar;
    private TextView progressMessage;
    private View.OnClickListener cancelListener;
    /**
     * Assigned inside the callables that initLoadStrategy registers. getLoader() returns null
     * until one of them has run.
     */
    private LoadState loader;
    private AttachPagerAdapter.AttachHolder attachHolder;
    /**
     * True when onCreate received saved state. It blocks canOpenPreview, so back press on a
     * restored page finishes the activity instead of playing the close animation.
     */
    private boolean restored = false;
    /**
     * Permissions recorded through requestPermissionAgain. While this set is non-empty, the page
     * skips the enter animation, back press finishes without the close animation, and restoreViews
     * shows the permission page. Clearing it happens in showPermissionRationale and
     * onVisibleToUser.
     */
    private EnumSet<Permission> deniedPermissions = EnumSet.noneOf(Permission.class);
    /**
     * Expected byte length from the download result. Zero means no file is known:
     * restoreDownloadedFile ignores a zero, and isFileValid fails any non-empty file against it.
     */
    private long downloadedFileSize = 0;
    @Nullable
    private AttachSaveTarget.LoadingListener loadingListener;
    private String mailId;
    private String mailAccount;
    private String fromAddress;
    /**
     * Computed in onCreate as true for a fresh, current page with preview info. It is cleared in
     * onEnterAnimationEnd and set again in startCloseAnimation. While true, setViewsVisibility
     * fades views in, and onVisibleToUser leaves the menu alone.
     */
    private boolean animatingExit;
    /**
     * A single listener, reused as the action of every retry snackbar so that tapping it runs
     * saveToCloud again.
     */
    private final SaveToCloudClickListener saveToCloudListener = new SaveToCloudClickListener();


    /**
     * Geometry is prepared before the set is built, because createEnterAnimations reads
     * previewRect and finalRect. The loading listener is told a load started, and each listener
     * callback ends it.
     */
    private void startEnterAnimation() {
        prepareEnterAnimation();
        enterAnimator = new AnimatorSet();
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            // A cancelled Animator also reports onAnimationEnd. This flag keeps
            // onEnterAnimationEnd from showing content after startCloseAnimation has cancelled the
            // set.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                animationRunning = false;
                notifyLoadingEnd();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                log.d("bitmap. endAnim " + isAdded());
                animationRunning = false;
                if (!cancelled && isAdded()) {
                    onEnterAnimationEnd();
                }
                notifyLoadingEnd();
            }
        });
        // The hosting activity must implement Animator.AnimatorListener; any other activity fails
        // here with ClassCastException.
        Animator.AnimatorListener activity = (Animator.AnimatorListener) getActivity();
        enterAnimator.addListener(activity);
        enterAnimator.playTogether(createEnterAnimations(previewRect, finalRect));
        ProgressInterpolator progressInterpolator = new ProgressInterpolator();
        // The interpolator is kept in a field as well, so that an exit started mid-way can shorten
        // itself by the progress already made.
        enterAnimator.setInterpolator(progressInterpolator);
        interpolator = progressInterpolator;
        enterAnimator.setDuration(getAnimationDurationMs());
        enterAnimator.start();
        animationRunning = true;
        log.d("bitmap. startAnimation");
        notifyLoadingStart();
    }

    private void enterOrShowContent(View containerView, final Bundle savedInstanceState) {
        // The enter animation is skipped when the preview has not been measured, or when a
        // permission is recorded in deniedPermissions. In both cases content is shown straight
        // away.
        if (!isMeasured() || hasDeniedPermissions()) {
            log.d("ImageFragment: bitmap. not measured");
            showContent(savedInstanceState, containerView);
        } else {
            log.d("ImageFragment: bitmap. measured");
            startEnterAnimation();
        }
    }

    /**
     * Places whiteView at the rect by size and top-left margin. For example, rect (10, 20, 110,
     * 220) gives a 100 x 200 view with margins left 10 and top 20.
     */
    private void setPreviewLayout(Rect computeRect) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(computeRect.right - computeRect.left, computeRect.bottom -
                computeRect.top);
        params.setMargins(computeRect.left, computeRect.top, 0, 0);
        whiteView.setLayoutParams(params);
    }

    /**
     * Screen coordinates from the preview info are shifted by the container's own screen position.
     * For example, startX 300 with the container at x 100 gives left 200; right is left plus the
     * preview width.
     */
    private Rect computePreviewRect() {
        int[] location = new int[2];
        previewContainer.getLocationOnScreen(location);
        int left = getPreviewInfo().startX - location[0];
        int top = getPreviewInfo().startY - location[1];
        return new Rect(left,
                top,
                left + getPreviewInfo().width,
                top + getPreviewInfo().height);
    }

    /**
     * Sets the title only when the activity has none yet, so a later page does not overwrite one
     * already shown.
     */
    private void updateTitle() {
        if (attachHolder != null) {
            if (getActivity() != null && TextUtils.isEmpty(getActivity().getTitle())) {
                getActivity().setTitle(attachHolder.getAttach().getFullName());
            }
        }
    }

    private boolean isErrorAreaVisible() {
        return errorLoadingContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Null-checked, unlike isErrorAreaVisible, because onSaveInstanceState may run before any
     * progress bar is bound.
     */
    private boolean isProgressVisible() {
        return progressBar != null && progressBar.getVisibility() == View.VISIBLE;
    }

    /**
     * The rects must be computed first, because setPreviewLayout and updateAnimatingImage use
     * them. The clip bounds then keep whiteView below the toolbar.
     */
    private void prepareForAnimation() {
        computeRects();
        updateAnimatingImage();
        setPreviewLayout(previewRect);
        updateClipBounds();
    }

    /**
     * Only stores the listener. bindCancelButton copies it onto the button when the views are set
     * up, so a command arriving later is bound directly by showLoadingWithCancel.
     */
    private void setCancelCommand(DebugInfoCommand command) {
        cancelListener = new CancelClickListener(command);
    }

    /**
     * Fills the generic file card with name, formatted size, a background chosen from the content
     * type, and either an icon or the extension text.
     */
    private void bindUnknownFileView() {
        String sizeString = FileSizeFormatter.formatFileSize(getAttachInfo().getFileSizeInBytes());
        TextView fileNameTextView = (TextView) unknownFileContainer.findViewById(R.id.unknown_file_title);
        TextView fileSizeTextView = (TextView) unknownFileContainer.findViewById(R.id.unknown_file_size);

        fileNameTextView.setText(getAttachInfo().getFullName());
        fileSizeTextView.setText(sizeString);

        final String contentType = AttachInfoUtils.getFileType(getContext(), getAttachInfo());
        AttachStyle attachStyle = new AttachStyleResolver().resolve(contentType, getActivity());

        RelativeLayout iconBackground = (RelativeLayout) unknownFileContainer.findViewById(R.id.unknown_file_icon_container);
        iconBackground.setBackgroundResource(attachStyle.getBackgroundResId());

        ImageView imageView = (ImageView) unknownFileContainer.findViewById(R.id.attachment_attach_icon);
        TextView extensionView = (TextView) unknownFileContainer.findViewById(R.id.attachment_attach_extension);

        // A zero icon resource means the style has no icon, so the formatted display name is shown
        // in place of it.
        if (attachStyle.getIconResId() == 0) {
            imageView.setVisibility(View.INVISIBLE);
            extensionView.setVisibility(View.VISIBLE);
            extensionView.setText(AttachItemBinder.formatDisplayName(getContext(), getAttachInfo()));
        } else {
            imageView.setVisibility(View.VISIBLE);
            extensionView.setVisibility(View.INVISIBLE);

            imageView.setImageResource(attachStyle.getIconResId());

            // For types that need a full-height icon, the top margin is zeroed and the other
            // margins are kept.
            if (FileTypeChecker.needsFullHeightIcon(AttachInfoUtils.getFileType(getContext(), getAttachInfo()), getActivity())) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                lp.setMargins(lp.leftMargin, 0, lp.rightMargin, lp.bottomMargin);
                imageView.setLayoutParams(lp);
            }
        }
    }

    /**
     * If no load command has been attached yet, cancelListener is still null and the cancel button
     * gets no listener from this step.
     */
    private void setupClickListeners() {
        bindRetryButton();
        bindOpenButton();
        bindCancelButton();
        bindPermissionButton();
    }

    private void setDownloadedFile(File file, long fileSize) {
        downloadedFile = file;
        downloadedFileSize = fileSize;
    }

    private void notifyHostReady() {
        if (host != null && isCurrentAttach()) {
            host.onReady();
        }
    }

    protected final View getFileSizeView() {
        return fileSizeView;
    }

    private void bindCancelButton() {
        Button cancelButton = (Button) unknownFileContainer.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(cancelListener);
    }

    // Chooses whether the attach starts loading on creation or only once visible, by connection quality and device year class.
    private void initLoadStrategy() {
        Callable<Void> creatingVersion = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Only on a good connection does this run. Devices at or below the year-class
                // threshold still load when the page becomes visible; the others load when the
                // page is created.
                loader = DeviceInfo.getYearClass() <= 2013 ? new VisibleLoadState(AttachFragment.this) : new CreatingLoadState(AttachFragment.this);
                return null;
            }
        };
        Callable<Void> visibleVersion = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                loader = new VisibleLoadState(AttachFragment.this);
                return null;
            }
        };
        // Any quality other than GOOD falls to the default callable, which picks VisibleLoadState.
        SignalIndicatorBuilder indicatorBuilder = new SignalIndicatorBuilder<>(getContext());
        indicatorBuilder.onDefault(visibleVersion);
        indicatorBuilder.onQuality(ConnectionQuality.GOOD, creatingVersion);
        indicatorBuilder.build().start();
    }

    private void bindOpenButton() {
        Button openButton = (Button) unknownFileContainer.findViewById(R.id.open_btn);
        openButton.setOnClickListener(new OpenClickListener());
    }

    /**
     * Returns false for the save-to-cloud, share-all and save-all items. onPrepareOptionsMenu
     * therefore leaves those enabled whether or not this page's file is ready; every other item
     * follows isFileReady.
     */
    private static boolean shouldToggleMenuItem(int id) {
        return !Arrays.asList(
                R.id.toolbar_action_save_to_cloud,
                R.id.toolbar_action_share_all_attachments,
                R.id.toolbar_action_save_all_attachments
        ).contains(id);
    }

    @Override
    public void onPageSettled() {
    }

    private void bindPermissionButton() {
        Button grantButton = (Button) permissionContainer.findViewById(R.id.request_permission_btn);
        grantButton.setOnClickListener(new PermissionButtonListener());
    }

    private void bindRetryButton() {
        getRetryButton().setOnClickListener(new RetryClickListener());
    }

    /**
     * Inflated before the shared additional gallery menu in onCreateOptionsMenu.
     */
    abstract int getMenuResId();

    /**
     * Alpha is set to 0 before animating, so the view does not flash at its old opacity. It then
     * fades to full opacity over 200 ms.
     */
    private void fadeIn(final View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0);
        ViewPropertyAnimator animation = view.animate()
                .alpha(1);
        animation.setDuration(200);
        animation.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                log.d("View.VISIBLE onAnimationEnd " + view.getId());
            }
        });
        animation.start();
    }

    /**
     * The view intent's MIME type is derived from the downloaded file itself.
     */
    private Intent createOpenIntent(File file) {
        String fileType = FileSizeFormatter.getMimeType(file, false, null);
        return new AttachIntentFactory(getContext(), fileType).buildViewIntent(file);
    }

    /**
     * The analytics action is recorded before the intent is built, whether or not sharing later
     * succeeds.
     */
    private Intent createShareIntent(File file) {
        AttachIntentFactory resolver = new AttachIntentFactory(getContext());
        MailAppDependencies.analytics(getContext()).sharingProviderAction();
        return resolver.buildShareIntent(file);
    }

    /**
     * The file is valid only if it exists, is non-empty and its length equals fileSize. For
     * example, a local length of 1000 against an expected 1200 is logged and returns false; a null
     * or missing file returns false without a log.
     */
    private boolean isFileValid(File file, long fileSize) {
        boolean isLocalExist = file != null && file.exists() && file.length() > 0;
        boolean isFileLoaded = isLocalExist;
        if (isLocalExist) {
            isFileLoaded = file.length() == fileSize;
            if (!isFileLoaded) {
                log.d("File corrupted: local loaded file size = " + file.length() + ", file size from server = " + fileSize);
            }
        }
        return isLocalExist && isFileLoaded;
    }

    /**
     * Compares used heap with a fraction of the VM's max heap. For example, a max of 256 MB at 0.9
     * gives a limit of 230.4 MB, so 240 MB used returns true.
     */
    private boolean isLowMemory(double occupation) {
        long totalMemory = Runtime.getRuntime().maxMemory();
        long occupiedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        return occupiedMemory > totalMemory * occupation;
    }

    /**
     * Binds the cancel button to this command directly, because setupClickListeners may already
     * have run with an older listener or none at all.
     */
    private void showLoadingWithCancel(DebugInfoCommand command) {
        ((Button) unknownFileContainer.findViewById(R.id.cancel_btn)).setOnClickListener(new CancelClickListener(command));
        showLoading();
    }

    /**
     * The link icon shows only for cloud files or attach links; it is hidden for every other
     * attach.
     */
    private void bindFileIcon(View rootView) {
        ImageView attachLinkIcon = (ImageView) rootView.findViewById(R.id.unknown_file_attachlink_icon);
        setViewsVisibility(AttachInfoUtils.isCloudFile(getAttachInfo()) || AttachInfoUtils.isAttachLink(getAttachInfo()), attachLinkIcon);
    }

    /**
     * Shows the card, the permission prompt and the size at once, without fade. The other widgets
     * are hidden through setViewsVisibility, which applies hiding even while an exit is under way.
     */
    private void showPermissionDeniedState() {
        setViewsVisibilityImmediate(true, getUnknownFileView(), getPermissionContainer(), getFileSizeView());
        setViewsVisibility(false, getErrorLoadingView(), getProgressBar(), getProgressMessageView(), getOpenButton(), getCancelButton(), getUnsupportedFormatView());
    }

    /**
     * matchesAll is true for an empty set, so hasDeniedPermissions() is required for this to mean "every
     * recorded permission is now granted".
     */
    private boolean hasAllPermissionsGranted() {
        return hasDeniedPermissions()
                && IterableUtils.matchesAll(deniedPermissions, new Predicate<Permission>() {
            @Override
            public boolean evaluate(Permission permission) {
                return permission.isGranted(getContext());
            }
        });
    }

    /**
     * Uses the activity's snackbar queue when it has one, otherwise a material snackbar tied to
     * this fragment. The retry action reuses saveToCloudListener.
     */
    private void showRetrySnackbar() {
        SnackbarParams retryParams = new SnackbarParams();
        retryParams.setMessage(getString(R.string.save_to_cloud_unable_to_upload_one));
        retryParams.setAction(getString(R.string.retry), saveToCloudListener);
        retryParams.setDuration(1500);
        if (getActivity() instanceof SnackbarController) {
            ((SnackbarController) getActivity()).enqueue(retryParams);
        } else {
            MaterialSnackbarController.ofFragment(this).show(retryParams);
        }
    }

    /**
     * Throws if args is null. The holder must be stored under "attach_holder"; a missing holder
     * fails when its attach is read. Image attaches get ImageFragment and all others get
     * UnknownFileFragment.
     */
    public static AttachFragment newInstance(Context context, Bundle args) {
        if (args == null) {
            throw new IllegalArgumentException("Arguments not found");
        }
        final AttachPagerAdapter.AttachHolder attachHolder = (AttachPagerAdapter.AttachHolder) args.getSerializable("attach_holder");
        AttachPageFragment fragment = AttachInfoUtils.isImage(context, attachHolder.getAttach())
                ? new ImageFragment()
                : new UnknownFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void notifyLoadingEnd() {
        if (getLoadingListener() != null) {
            getLoadingListener().onLoadingEnd();
        }
    }

    private void notifyLoadingStart() {
        if (getLoadingListener() != null) {
            getLoadingListener().onLoadingStart();
        }
    }

    @Nullable
    public AttachSaveTarget.LoadingListener getLoadingListener() {
        return loadingListener;
    }

    /**
     * Walks a copy of the manager's fragment list, so callbacks that change the manager do not
     * disturb the loop. If the permission is granted now, each PermissionCallbacks fragment gets
     * showPermissionRationale, which here clears denials and reloads. Otherwise each gets
     * requestPermissionAgain, which records the denial.
     */
    private void notifyPermissionChanged(Permission permission) {
        List<Fragment> fragments = getFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : new ArrayList<>(fragments)) {
                if (fragment instanceof PermissionCallbacks) {
                    if (permission.isGranted(getContext())) {
                        ((PermissionCallbacks) fragment).showPermissionRationale(permission);
                    } else {
                        ((PermissionCallbacks) fragment).requestPermissionAgain(permission);
                    }
                }
            }
        }
    }

    @Keep
    private String getContentType() {
        return getAttachInfo().getContentType();
    }

    /**
     * Closes the gallery with RESULT_CANCELED plus a "mail_deleted" extra, so the caller can tell
     * deletion apart from a plain cancel.
     */
    private void finishWithDeleted() {
        Intent intent = new Intent()
                .putExtra("mail_deleted", true);
        getActivity().setResult(FragmentActivity.RESULT_CANCELED, intent);
        getActivity().finish();
    }

    /**
     * The fake background must hold a ColorDrawable. With no drawable, or with pure white, the
     * subclass default is returned; any other color is returned as is.
     */
    private int getBackgroundColor() {
        ColorDrawable colorDrawable = (ColorDrawable) fakeWindowBackground.getBackground();
        return colorDrawable == null || colorDrawable.getColor() == Color.WHITE ? getDefaultBackgroundColor() : colorDrawable.getColor();
    }

    protected abstract int getDefaultBackgroundColor();

    /**
     * A zero total returns early to avoid dividing by zero. For example, 512 KB of 2048 KB sets
     * the text "512 KB / 2 MB" and 25 percent. A negative total updates only the text.
     */
    private void updateProgress(long current, long total) {
        if (progressBar == null || total == 0) {
            return;
        }

        String progressLabelFormat = "%s / %s";
        String currentProgressFormatted = FileSizeFormatter.formatSize(getActivity(), current);
        String totalProgressFormatted = FileSizeFormatter.formatSize(getActivity(), total);
        String progressMessage = String.format(progressLabelFormat, currentProgressFormatted, totalProgressFormatted);

        this.progressMessage.setText(progressMessage);

        if (total > 0) {
            // current is widened to long before multiplying by 100, so large byte counts do not
            // overflow before the division.
            int percentProgress = (int) (current * 100L / total);
            progressBar.setProgress(percentProgress);
        }
    }

    /**
     * Static, so event callbacks can call it with whatever fragment they hold. Nothing is shown
     * when that fragment is null or no longer added.
     */
    private static void showSnackbar(Fragment fragment, String message) {
        if (fragment != null && fragment.isAdded()) {
            Activity activity = fragment.getActivity();
            ToastFeedback.obtain(activity)
                    .createBuilder()
                    .withSnackbarController(activity instanceof SnackbarController ? (SnackbarController) activity : null)
                    .text(message)
                    .longDuration()
                    .show();
        }
    }

    /**
     * When no app can handle the intent, a message is shown and updateFileActions(true) may swap
     * the open button for the unsupported-format note. A SecurityException shows only the message.
     */
    private void startIntentSafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FeedbackService.obtain(getContext()).createBuilder().textRes(R.string.application_unavailable_to_open_this_file).show();
            updateFileActions(true);
        } catch (SecurityException e) {
            FeedbackService.obtain(getContext()).createBuilder().textRes(R.string.application_unavailable_to_open_this_file).show();
        }
    }

    /**
     * The result is looked up by this attach's URI; when the map has no entry, nothing happens.
     * When heap use is above 90 percent, the image loader's memory is trimmed before the file is
     * shown.
     */
    private void onDownloadResult(Map<String, AttachFileResult> attachResult) {
        AttachFileResult result = attachResult.get(attachHolder.getAttach().getUri());
        if (result != null) {
            File downloadedFile = result.getFile();
            if (downloadedFile != null && downloadedFile.exists()) {
                if (isLowMemory(0.9)) {
                    Locator.from(getContext()).locate(ImageLoader2.class).trimMemory();
                }
                showDownloadedFile(result);
            } else {
                onFileMissing();
            }
        }
    }

    /**
     * Does nothing once detached. When offline, a no-connection message comes before the error
     * screen; the error screen is shown in both cases.
     */
    private void onFileMissing() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!ConnectivityChecker.isConnected(activity)) {
            showNoConnectionMessage(null);
        }
        onError();
    }

    /**
     * The loading screen with a working cancel button appears only if no valid file exists yet.
     * The menu is refreshed either way.
     */
    private void onCommandReady(DebugInfoCommand command) {
        if (!isFileReady()) {
            showLoadingWithCancel(command);
        }
        invalidateMenu();
    }

    private void onError() {
        invalidateMenu();
        showError();
    }

    /**
     * The attach's full name is made safe for use as a file name before being joined to the
     * directory.
     */
    private static File buildTargetFile(File directory, AttachInformation attachInfo) {
        return new File(directory, FileSizeFormatter.toSafeFileName(attachInfo.getFullName()));
    }

    /**
     * The file is restored before the views, because restoreViews decides between content and
     * loading by calling isFileReady.
     */
    private void restoreState(Bundle instanceState) {
        restoreDownloadedFile(instanceState);
        restoreViews(instanceState);
    }

    /**
     * A saved size of 0 is ignored. A saved file that fails validation is stored as null with its
     * size, so isFileReady stays false.
     */
    private void restoreDownloadedFile(Bundle instanceState) {
        if (instanceState != null) {
            File localFile = (File) instanceState.getSerializable("new_success_download_for_file_custom");
            if (localFile != null) {
                long fileSize = instanceState.getLong("content_length_attach", 0L);
                if (fileSize != 0) {
                    if (!isFileValid(localFile, fileSize)) {
                        localFile = null;
                    }
                    setDownloadedFile(localFile, fileSize);
                }
            }
        }
    }

    /**
     * The loading screen is shown even when there is no attach info; reload runs only when there
     * is one.
     */
    private void reloadAttach() {
        showLoading();
        if (getAttachInfo() != null) {
            getLoader().reload();
        }
    }

    private void notifyAttachSelected() {
        if (callback != null) {
            callback.onAttachSelected(getAttachInfo());
        }
    }

    /**
     * Null when the page was opened without thumbnail geometry. canOpenPreview then refuses the
     * close animation.
     */
    protected AttachmentGalleryActivity.PreviewInfo getPreviewInfo() {
        return attachHolder.getPreviewInfo();
    }

    protected final TextView getProgressMessageView() {
        return progressMessage;
    }

    protected final View getRetryButton() {
        return retryButton;
    }

    protected void updateAnimatingImage() {
        animatingView.setDrawable(getPlaceholderDrawable());
    }

    protected abstract Drawable getPlaceholderDrawable();

    /**
     * Animates the drawable's bounds from start to final with an accelerate-decelerate curve,
     * reading and writing them through BoundsProperty and RectEvaluator.
     */
    protected ObjectAnimator createBoundsAnimator(Drawable drawable, Rect startBounds, Rect finalBounds, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofObject(drawable, new BoundsProperty(), new RectEvaluator(), startBounds, finalBounds);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        return animator;
    }

    /**
     * The window background belongs to the activity that all pages share. It turns black only for
     * the current page, or on restore, so that a neighbouring page does not repaint it.
     */
    protected void showContent(Bundle instanceState, View rootView) {
        if (isCurrentAttach() || instanceState != null) {
            setWindowBackground(Color.BLACK);
        }

        bindUnknownFileView();
        setupClickListeners();
        restoreState(instanceState);
        bindFileIcon(rootView);
        enableOptionsMenu();
    }

    /**
     * With a delay, the task runs 150 ms later through a weak reference and is dropped if the
     * fragment is gone or detached. Without a delay, it runs at once.
     */
    private void runAfterDelay(boolean needDelay, FragmentAction<AttachFragment> task) {
        if (needDelay) {
            new Handler().postDelayed(new ActionWeakWrapper<>(this, task), 150);
        } else {
            task.apply(this);
        }
    }

    /**
     * The top edge is the toolbar's minimum height, so the white view is clipped below the
     * toolbar. Right and bottom come from the container's visible area.
     */
    protected Rect computeClipBounds() {
        Rect globalVisibleRect = new Rect();
        previewContainer.getGlobalVisibleRect(globalVisibleRect);
        return new Rect(0, getResources().getDimensionPixelSize(R.dimen.toolbar_min_height), globalVisibleRect.right, globalVisibleRect.bottom);
    }

    protected void invalidateMenu() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    protected final View getUnknownFileView() {
        return unknownFileContainer;
    }

    protected final View getUnsupportedFormatView() {
        return unsupportedFormatView;
    }

    public void enableOptionsMenu() {
        if (getActivity() != null) {
            setHasOptionsMenu(true);
        }
    }

    protected boolean hasDeniedPermissions() {
        return !deniedPermissions.isEmpty();
    }

    /**
     * Without a context, nothing happens, not even analytics. The chosen destination comes back
     * through onActivityResult under SAVE_ATTACHMENT.
     */
    public void saveAs() {
        AdaptiveSaver saver = new AdaptiveSaver();
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent intent = saver.createIntent(context, getAttachInfo().getContentType(),
                getAttachInfo().getFullName());
        startActivityForResult(intent, RequestCode.SAVE_ATTACHMENT);
        getActivity().overridePendingTransition(R.anim.open_up_activity, R.anim.close_up_activity);
        MailAppDependencies.analytics(getContext()).messageAttachAction("SaveAs");
    }

    /**
     * Copies the downloaded file into the directory through a permission-checked event. Without a
     * valid file, the error screen is shown. Analytics is recorded in both cases.
     */
    public void saveToFile(File directory) {
        if (isFileReady()) {
            File target = buildTargetFile(directory, getAttachInfo());
            getAccessProcessor().process(new SaveToDirEvent(this, directory, downloadedFile, target));
        } else {
            onError();
        }
        MailAppDependencies.analytics(getContext()).messageAttachAction("Save");
    }

    /**
     * Must run before any getter or show method. The cancel, retry and open buttons, the
     * unsupported message and the size view are looked up inside unknownFileContainer, so the
     * layout must nest them there.
     */
    protected void bindViews(View rootView) {
        errorLoadingContainer = rootView.findViewById(R.id.error_loading_container);
        permissionContainer = rootView.findViewById(R.id.permission_denied_container);
        progressBar = (ProgressBar) rootView.findViewById(R.id.determinate_progress);
        progressMessage = (TextView) rootView.findViewById(R.id.progress_message);
        unknownFileContainer = rootView.findViewById(R.id.unknown_file_container);
        cancelButton = (Button) unknownFileContainer.findViewById(R.id.cancel_btn);
        retryButton = (Button) unknownFileContainer.findViewById(R.id.retry_loading_btn);
        openButton = (Button) unknownFileContainer.findViewById(R.id.open_btn);
        unsupportedFormatView = unknownFileContainer.findViewById(R.id.unsupported_file_format_message);
        fileSizeView = unknownFileContainer.findViewById(R.id.unknown_file_size);
        whiteView = rootView.findViewById(R.id.white_view);
        fakeWindowBackground = (RelativeLayout) rootView.findViewById(R.id.fake_window_background);
        animatingView = (AnimatingView) rootView.findViewById(R.id.animating_image_view);
        previewContainer = (RelativeLayout) rootView.findViewById(R.id.animating_image_view_layout);
        whiteViewLayout = (RelativeLayout) rootView.findViewById(R.id.white_view_layout);
    }

    protected abstract int getLayoutId();

    /**
     * With scoped storage, the file is handed to the data manager to save into Downloads.
     * Otherwise it is copied into the downloads directory through saveToFile.
     */
    public void saveAttach() {
        if (DeviceUtils.isScopedStorage()) {
            getAccessProcessor().process(new SaveToDownloadsEvent(this, downloadedFile, getAttachInfo()));
        } else {
            saveToFile(DirectoryRepository.from(getContext()).getDownloadsDirectory());
        }
    }

    /**
     * The dialog tag keeps a second dialog from being added while one is showing.
     * commitAllowingStateLoss lets this run after state is saved. Attaches that are not Attach
     * instances get a toast, and analytics is recorded either way.
     */
    public void saveToCloud() {
        if (getAttachInfo() instanceof Attach) {
            CloudStorageFullDialog existingDialog = (CloudStorageFullDialog) getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
            if (existingDialog == null) {
                BaseDialogFragment dlg = SaveToCloudOneDialog.newInstance((Attach) getAttachInfo());
                dlg.setResultTarget(this, RequestCode.SAVE_TO_CLOUD);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(dlg, "SAVE_ATTACH_TO_CLOUD");
                transaction.commitAllowingStateLoss();
            }
        } else {
            ToastFeedback.obtain(getContext())
                    .createBuilder()
                    .textRes(R.string.save_to_cloud_unsupported_attachments_one)
                    .show();
        }
        MailAppDependencies.analytics(getContext()).messageAttachAction("SaveToCloud");
    }

    /**
     * finalRect comes from the subclass, so it must be able to answer getPreviewRect() once views
     * exist.
     */
    protected void computeRects() {
        previewRect = computePreviewRect();
        finalRect = getPreviewRect();
    }

    protected abstract Rect getPreviewRect();

    /**
     * Visibility first enables the menu unless an exit is pending, then restores host UI for a
     * resumed page that has denials. Once the view is visible, the loader may start loading. If
     * every recorded denial has since been granted, the set is cleared and the attach reloads.
     */
    public void onVisibleToUser() {
        if (!animatingExit && !exitRequested) {
            enableOptionsMenu();
        }
        if (hasDeniedPermissions() && isResumed()) {
            showHostUi();
        }
        updateTitle();
        if (isVisible()) {
            getLoader().onVisible();
            if (hasAllPermissionsGranted()) {
                deniedPermissions.clear();
                reloadAttach();
            }
        }
    }

    /**
     * The view ends INVISIBLE rather than GONE, so it keeps its layout space after the fade.
     */
    protected void fadeOut(final View view) {
        view.setAlpha(1);
        ViewPropertyAnimator animation = view.animate().alpha(0);
        animation.setDuration(200);
        animation.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                log.d("View.GONE onAnimationEnd   " + view.getId());
                view.setVisibility(View.INVISIBLE);
            }
        });
        animation.start();
    }

    protected boolean isEnterAnimationRunning() {
        return animationRunning;
    }

    /**
     * Called for a granted permission: clears all denials, hides the prompt and reloads. The host
     * and the selection callback are told only when this page is the one the user sees.
     */
    @Override
    public void showPermissionRationale(Permission permission) {
        deniedPermissions.clear();
        setViewsVisibility(false, getPermissionContainer());
        reloadAttach();
        if (getAttachHost() != null && getUserVisibleHint()) {
            getAttachHost().onReady();
        }
        if (callback != null && visibleToUser) {
            callback.onAttachSelected(getAttachInfo());
        }
    }

    /**
     * Once an exit animator exists, requests to show are ignored, while hiding still works. While
     * animatingExit is set, hidden views fade in and views already visible are left alone. Every
     * other case sets visibility at once.
     */
    protected void setViewsVisibility(boolean needShowViews, View... views) {
        if (views != null && views.length > 0 && (exitAnimator == null || !needShowViews)) {
            for (View view : views) {
                if (view != null) {
                    if (needShowViews && animatingExit) {
                        if (view.getVisibility() != View.VISIBLE) {
                            fadeIn(view);
                        }
                    } else {
                        view.setVisibility(needShowViews ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void setLoadingListener(LoadingListener callback) {
        loadingListener = callback;
    }

    /**
     * EnumSet ignores duplicates. The set is updated even when detached, but the screen changes
     * only while the fragment is added.
     */
    @Override
    public void requestPermissionAgain(Permission permission) {
        deniedPermissions.add(permission);
        if (isAdded()) {
            showPermissionDeniedState();
        }
    }

    @SuppressLint("NewApi")
    protected void updateClipBounds() {
        whiteViewLayout.setClipBounds(computeClipBounds());
    }

    /**
     * Checked on every call rather than cached, so a file deleted from disk makes the page not
     * ready again.
     */
    public boolean isFileReady() {
        return isFileValid(downloadedFile, downloadedFileSize);
    }

    /**
     * Unlike setViewsVisibility, this ignores exit and fade state and sets visibility at once.
     */
    protected void setViewsVisibilityImmediate(boolean needShowViews, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(needShowViews ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Receives the directory chosen through the saver and copies the downloaded file into it.
     */
    @Override
    public void onError(String directory) {
        log.d("Directory is '" + directory + "' to which downloaded attach will be saved");
        saveToFile(new File(directory));
    }

    protected boolean isCurrentAttach() {
        return attachHolder.isCurrent();
    }

    /**
     * Replaces the activity's decor view background with a solid color drawable.
     */
    protected void setWindowBackground(int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        getActivity().getWindow().getDecorView().setBackgroundDrawable(colorDrawable);
    }

    /**
     * Wraps the share intent in a chooser. Without a valid file, the error screen is shown;
     * analytics is recorded in both cases.
     */
    public void shareAttach() {
        if (isFileReady()) {
            startIntentSafely(Intent.createChooser(createShareIntent(downloadedFile), "Share"));
        } else {
            onError();
        }
        MailAppDependencies.analytics(getContext()).messageAttachAction("Share");
    }

    /**
     * Re-enables the menu and asks the host's immerse effect, when there is one, to show its UI.
     */
    protected void showHostUi() {
        enableOptionsMenu();
        AttachHost host = getAttachHost();
        if (host != null && host.getImmerseEffect() != null) {
            host.getImmerseEffect().setUiVisible(true);
        }
    }

    /**
     * The close animation is allowed only with preview geometry, on a page not restored from
     * state, and with no recorded permission denials.
     */
    public boolean canOpenPreview() {
        return getPreviewInfo() != null && !restored && deniedPermissions.isEmpty();
    }

    public AnimatingView getAnimatingView() {
        return animatingView;
    }

    @Override
    public ImmerseEffect getImmerseEffect() {
        return ImmerseEffect.createDefault();
    }

    protected void showUnknownFileState() {
        updateFileActions(false);
    }

    public RelativeLayout getPreviewContainer() {
        return previewContainer;
    }

    protected abstract boolean isMeasured();


    /**
     * The open button is replaced by the unsupported-format note only when the type is unsupported
     * and an error occurred. For example, with withError false, the button always shows.
     */
    protected void updateFileActions(boolean withError) {
        boolean cantBeOpened = AttachInfoUtils.isUnsupported(getActivity(), getAttachInfo()) && withError;
        setViewsVisibility(!cantBeOpened, getOpenButton());
        setViewsVisibility(cantBeOpened, getUnsupportedFormatView());
    }

    protected AttachInformation getAttachInfo() {
        return attachHolder.getAttach();
    }

    /**
     * True only when a saved bundle recorded the error area as visible.
     */
    protected boolean needShowErrorArea(Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.getBoolean("need_show_error_area", false);
    }

    protected final View getCancelButton() {
        return cancelButton;
    }

    /**
     * Run when the animating view changes size, so the preview is laid out at the new target rect.
     */
    protected void refreshPreviewRect() {
        computeRects();
        layoutPreview(finalRect);
    }

    /**
     * Scales 200 ms by enter progress. For example, a close at half progress gives a 100 ms exit;
     * with no enter animation, progress is 1 and the exit takes 200 ms.
     */
    protected long getAnimationDuration() {
        return (long) (getAnimationProgress() * 200);
    }

    /**
     * By default, fades the fake background from its current color to transparent white;
     * subclasses can add bounds animators.
     */
    protected List<Animator> createExitAnimations(Rect startBounds, Rect finalBounds) {
        return Arrays.asList(createBackgroundAnimator(getBackgroundColor(), Color.argb(0, 255, 255, 255), getAnimationDuration()));
    }

    protected abstract void layoutPreview(Rect previewRect);

    /**
     * The file is recorded before the menu is invalidated, so onPrepareOptionsMenu already sees it
     * as ready.
     */
    protected void showDownloadedFile(AttachFileResult result) {
        setDownloadedFile(result.getFile(), result.getSize());
        invalidateMenu();
        showFileContent();
    }

    protected abstract void showFileContent();

    protected abstract void showLoading();

    protected abstract void showError();

    protected final ProgressBar getProgressBar() {
        return progressBar;
    }

    protected final View getErrorLoadingView() {
        return errorLoadingContainer;
    }

    /**
     * An accepted save-as result goes to AdaptiveSaver with this fragment as its GalleryCallback.
     * A cancelled cloud save that carries a true "retry" extra offers a retry snackbar.
     */
    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SAVE_ATTACHMENT:
                if (resultCode == Activity.RESULT_OK) {
                    AdaptiveSaver saver = new AdaptiveSaver();
                    saver.setCallback(data, this);
                }
                break;
            case SAVE_TO_CLOUD:
                if (resultCode == Activity.RESULT_CANCELED) {
                    boolean retry = data != null && data.getBooleanExtra("retry", false);
                    if (retry) {
                        showRetrySnackbar();
                    }
                }
                break;
            default:
                break;
        }
    }

    public RelativeLayout getFakeWindowBackground() {
        return fakeWindowBackground;
    }

    @Override
    public void onAttachmentSelected(Uri uri) {
        log.d("Content uri to save attach is '" + uri + "'");
        if (isFileReady()) {
            getAccessProcessor().process(new SaveToUriEvent(this, downloadedFile, uri, getAttachInfo()));
        } else {
            onError();
        }
        MailAppDependencies.analytics(getContext()).messageAttachAction("Save");
    }

    /**
     * Drives the background's "backgroundColor" setter. ColorEvaluator blends the color channels
     * instead of the raw int value.
     */
    protected ObjectAnimator createBackgroundAnimator(int startColor, int finalColor, long duration) {
        ObjectAnimator animation = ObjectAnimator.ofInt(fakeWindowBackground, "backgroundColor",
                startColor, finalColor);
        animation.setEvaluator(new ColorEvaluator());
        animation.setDuration(duration);
        return animation;
    }

    /**
     * The activity must implement both AttachHost and AttachSelectionListener; CastUtils checks
     * each before its cast.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        CastUtils.checkedCastTo(activity, AttachHost.class);
        host = (AttachHost) activity;
        CastUtils.checkedCastTo(activity, AttachSelectionListener.class);
        callback = (AttachSelectionListener) activity;
    }

    /**
     * When the host's isHostFullscreen() returns false, host UI is shown and the following step
     * waits 150 ms. A page that can open its preview plays the close animation; any other page
     * finishes the activity. The press is always reported as handled.
     */
    @Override
    public boolean onBackPressed() {
        AttachHost host = getAttachHost();
        boolean wasFullscreen = false;
        if (host != null) {
            wasFullscreen = !host.isHostFullscreen();
            if (wasFullscreen) {
                showHostUi();
            }
        }
        if (canOpenPreview()) {
            runAfterDelay(wasFullscreen, new CloseAnimationAction());
        } else {
            runAfterDelay(wasFullscreen, new FinishAction());
        }
        return true;
    }

    /**
     * The load strategy is started before the arguments are read. AttachInitEvent passes the page
     * through the storage permission check. animatingExit is computed once restored is known. A
     * restored bundle flagged exit_requested finishes the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        initLoadStrategy();
        attachHolder = (AttachPagerAdapter.AttachHolder) args.getSerializable("attach_holder");
        mailId = args.getString("mail_id");
        mailAccount = args.getString("mail_account");
        fromAddress = args.getString("from");
        getAccessProcessor().process(new AttachInitEvent(AttachFragment.this));
        restored = savedInstanceState != null;
        animatingExit = !restored && getPreviewInfo() != null && isCurrentAttach();
        if (savedInstanceState != null && savedInstanceState.getBoolean("exit_requested")) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(getMenuResId(), menu);
        inflater.inflate(R.menu.attachments_gallery_additional, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * With animatingExit set and a thumbnail ready, the loader gets onCreating and the enter
     * animation waits for the first pre-draw, when sizes are known. Otherwise the host is told the
     * page is ready and content shows at once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(getLayoutId(), container, false);
        bindViews(rootView);
        log.d("bitmap. onCreateView" + this);

        final View attachView = rootView.findViewById(R.id.attach_container);
        ImageLoader imageLoader = Locator.from(getActivity())
                .locate(ImageLoader2.class)
                .getImageLoader(mailAccount);
        new AttachItemBinder(getActivity(), imageLoader, AttachLocation.FULLSCREEN_ATTACH_VIEW).bindView(attachView, getAttachInfo());
        if (animatingExit && AttachItemBinder.isThumbnailReady(getContext(), attachView, getAttachInfo())) {
            getLoader().onCreating();
            final View previewContainer = rootView.findViewById(R.id.preview_container);
            previewContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the enter animation is started only
                    // once.
                    previewContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    enterOrShowContent(rootView, savedInstanceState);
                    return true;
                }
            });
        } else {
            notifyHostReady();
            showContent(savedInstanceState, rootView);
            enableOptionsMenu();
        }
        return rootView;
    }

    /**
     * Releases this fragment from its holder before the base teardown.
     */
    @Override
    public void onDestroy() {
        attachHolder.clearFragment();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        host = null;
        super.onDetach();
    }

    /**
     * Open, save-as and share pass through permission-checked events. Cloud save and plain save
     * run directly; plain save sends its own events.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.toolbar_action_open:
                getAccessProcessor().process(new OpenAttachWithChoiceEvent(this));
                return true;
            case R.id.toolbar_action_save_as:
                getAccessProcessor().process(new SaveAsAttachEvent(this));
                return true;
            case R.id.toolbar_action_share:
                getAccessProcessor().process(new ShareAttachEvent(this));
                return true;
            case R.id.toolbar_action_save_to_cloud:
                saveToCloud();
                return true;
            case R.id.toolbar_action_save_attach:
                saveAttach();
                return true;
            default:
                super.onOptionsItemSelected(item);
                return false;
        }
    }

    /**
     * Items other than the bulk and cloud actions are enabled only when the file is valid. The
     * cloud item is removed when the save-to-cloud condition is not met.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            if (shouldToggleMenuItem(menu.getItem(i).getItemId())) {
                menu.getItem(i).setEnabled(isFileReady());
            }
        }
        MenuItem cloudItem = menu.findItem(R.id.toolbar_action_save_to_cloud);
        if (cloudItem != null) {
            boolean cloudAvailable = CommonDataManager.from(getActivity()).isConditionMet(ConditionChecker.SAVE_TO_CLOUD);
            if (!cloudAvailable) {
                menu.removeItem(cloudItem.getItemId());
            }
        }
    }

    /**
     * A granted storage permission from this request code is spread to all pages. Otherwise, if
     * the system will no longer ask for it, the permission is treated as blocked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RequestCode.LOAD_ATTACH_PERMISSION.id() && permissions.length == 1 && Permission.WRITE_EXTERNAL_STORAGE.isGranted(getContext())) {
            notifyPermissionChanged(Permission.WRITE_EXTERNAL_STORAGE);
        } else if (Permission.WRITE_EXTERNAL_STORAGE.cannotBeRequested(getActivity())) {
            onPermissionBlocked(Permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Each key saved here is read back by restoreDownloadedFile, needShowErrorArea or onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("need_show_error_area", isErrorAreaVisible());
        outState.putBoolean("loading_processed", isProgressVisible());
        outState.putSerializable("new_success_download_for_file_custom", downloadedFile);
        outState.putLong("content_length_attach", downloadedFileSize);
        // The exit flag is kept under its own key. onCreate finishes the activity when a restored
        // bundle has this flag set.
        outState.putBoolean("exit_requested", exitRequested);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (visibleToUser) {
            notifyAttachSelected();
        }
    }

    /**
     * Content is shown with a null bundle, as for a fresh page, and the fade-in mode ends.
     */
    protected void onEnterAnimationEnd() {
        log.d("bitmap. onAnimEnd");
        showContent(null, getView());
        animatingExit = false;

    }

    /**
     * If no enter animation ever ran, the geometry was never computed, so it is computed here and
     * the preview is laid out at the target rect.
     */
    protected void prepareExitAnimation() {
        setWindowBackground(Color.TRANSPARENT);
        if (enterAnimator == null) {
            prepareForAnimation();
            layoutPreview(finalRect);
        }
    }

    /**
     * The size listener keeps the target rect current while the animating view resizes during the
     * enter.
     */
    protected void prepareEnterAnimation() {
        setWindowBackground(Color.TRANSPARENT);
        prepareForAnimation();
        getAnimatingView().setOnSizeChangedListener(new SizeChangeObserver());
    }

    @Nullable
    public AttachHost getAttachHost() {
        return host;
    }

    /**
     * The selection callback is notified only when the fragment is resumed; otherwise onStart does
     * it later.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isResumed() && visibleToUser) {
            notifyAttachSelected();
        }
    }

    protected LoadState getLoader() {
        return loader;
    }

    /**
     * Priority order: a valid file with no saved error shows content, then recorded denials show
     * the permission page, then no saved error shows loading and starts the loader, and anything
     * else shows the error.
     */
    protected void restoreViews(Bundle instanceState) {
        if (!needShowErrorArea(instanceState) && isFileReady()) {
            log.d("ImageFragment: bitmap. restore views. show content");
            showFileContent();
        } else if (hasDeniedPermissions()) {
            log.d("ImageFragment: bitmap. restore views. show permission denied");
            showPermissionDeniedState();
        } else if (!needShowErrorArea(instanceState)) {
            log.d("ImageFragment: bitmap. restore views. show loading");
            showLoading();
            getLoader().onCreating();
        } else {
            log.d("ImageFragment: bitmap. restore views. show error");
            showError();
        }
    }

    /**
     * Returns 1 when no enter animation ran, so the exit uses its full duration.
     */
    protected float getAnimationProgress() {
        return interpolator == null ? 1 : interpolator.getProgress();
    }

    protected final View getOpenButton() {
        return openButton;
    }

    /**
     * Without a valid file, the error screen is shown. With one, the view intent is sent, wrapped
     * in a chooser when asked. Analytics is recorded either way.
     */
    public void openExternal(boolean needShowChooser) {
        if (isFileReady()) {
            Intent openIntent = createOpenIntent(downloadedFile);
            startIntentSafely(needShowChooser ? Intent.createChooser(openIntent, "Open") : openIntent);
        } else {
            onError();
        }
        MailAppDependencies.analytics(getContext()).messageAttachAction("OpenExternal");
    }

    /**
     * By default, fades the fake background from transparent white to the subclass default color.
     */
    protected List<Animator> createEnterAnimations(Rect startBounds, Rect finalBounds) {
        return Arrays.asList(createBackgroundAnimator(Color.argb(0, 255, 255, 255), getDefaultBackgroundColor(), getAnimationDurationMs()));
    }

    protected final View getPermissionContainer() {
        return permissionContainer;
    }

    protected long getAnimationDurationMs() {
        return 200;
    }

    /**
     * exitRequested is set before anything else, so a state save during the exit finishes on
     * restore. The exit set is built only once, and the enter set is cancelled afterwards. The
     * activity must be an AttachmentGalleryActivity implementing Animator.AnimatorListener.
     */
    protected void startCloseAnimation() {
        exitRequested = true;
        if (exitAnimator == null) {
            animatingExit = true;
            prepareExitAnimation();
            if (isAdded()) {
                ((AttachmentGalleryActivity) getActivity()).onExitAnimationStarted();
            }
            exitAnimator = new AnimatorSet();
            exitAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isAdded()) {
                        getActivity().finish();
                    }
                }
            });
            Animator.AnimatorListener listener = (Animator.AnimatorListener) getActivity();
            exitAnimator.addListener(listener);
            exitAnimator.playTogether(createExitAnimations(previewRect, finalRect));
            exitAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            exitAnimator.setDuration(getAnimationDuration());
            exitAnimator.start();
        }
        if (enterAnimator != null) {
            enterAnimator.cancel();
            enterAnimator = null;
        }
    }

    /**
     * The gallery that holds the attach pages: it owns the immerse effect of the page shown.
     */
    public interface PageHost {
        @Nullable
        ImmerseEffect getCurrentImmerseEffect();

        void resetImmerseEffect();

        boolean isClosing();
    }

    /**
     * Implemented by the activity, as onAttach checks. Tells the gallery when a page is ready and
     * exposes its fullscreen state and immerse effect.
     */
    public interface AttachHost {
        void onReady();

        @Nullable
        ImmerseEffect getImmerseEffect();

        boolean isHostFullscreen();
    }

    /**
     * Decides when a page's download starts. loadStarted stops repeated requests; reload clears it
     * first.
     */
    protected abstract static class LoadState {
        protected boolean loadStarted = false;
        private AttachFragment fragment;

        public LoadState(AttachFragment fragment) {
            this.fragment = fragment;
        }

        protected AttachFragment getFragment() {
            return fragment;
        }

        /**
         * loadStarted becomes true only if the event reports a created command. A request that
         * made no command can be tried again on the next call.
         */
        protected void loadAttach() {
            if (!loadStarted) {
                LoadAttachEvent event = new LoadAttachEvent(getFragment(), getFragment().mailId,
                        getFragment().getAttachInfo(), getFragment().fromAddress);
                getFragment().getAccessProcessor().process(event);
                loadStarted = event.isCommandCreated();
            }
        }

        /**
         * The page asks for its attach: loaded once, unless its file is ready.
         */
        public void start() {
            if (!fragment.isFileReady()) {
                loadAttach();
            }
        }

        /**
         * Clearing the flag first forces a new load request even after an earlier one succeeded.
         */
        public void reload() {
            loadStarted = false;
            loadAttach();
        }

        public abstract void onCreating();

        public abstract void onVisible();
    }

    private class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            reloadAttach();
        }
    }

    /**
     * A copy of the denied set is passed, so later changes to the set do not alter the request in
     * flight.
     */
    private class PermissionButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (!deniedPermissions.isEmpty()) {
                askPermissions(new ArrayList<>(deniedPermissions), RequestCode.LOAD_ATTACH_PERMISSION);
            }
        }
    }

    private interface FragmentAction<T> {
        void apply(T fragment);
    }

    /**
     * Holds the fragment weakly, so a delayed task does not keep a destroyed page alive. The
     * action runs only if the fragment still exists and is added.
     */
    private static class ActionWeakWrapper<T extends Fragment> implements Runnable {
        private final WeakReference<T> mReference;
        private final FragmentAction<T> mAction;

        private ActionWeakWrapper(T target, FragmentAction<T> action) {
            mReference = new WeakReference<>(target);
            mAction = action;
        }

        @Override
        public void run() {
            Fragment target = mReference.get();
            if (target != null && target.isAdded()) {
                mAction.apply((T) target);
            }
        }
    }

    private static class CloseAnimationAction implements FragmentAction<AttachFragment> {

        @Override
        public void apply(AttachFragment target) {
            target.startCloseAnimation();
        }
    }

    private static class FinishAction implements FragmentAction<AttachFragment> {

        @Override
        public void apply(AttachFragment target) {
            target.getActivity().finish();
        }
    }

    /**
     * The error screen is shown before the command is cancelled, so the retry button is available
     * immediately.
     */
    private class CancelClickListener implements View.OnClickListener {
        private final DebugInfoCommand command;

        public CancelClickListener(DebugInfoCommand command) {
            this.command = command;
        }

        @Override
        public void onClick(View view) {
            showError();
            command.cancel();
        }
    }

    private class OpenClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            getAccessProcessor().process(new OpenAttachEvent(AttachFragment.this));
        }
    }

    protected class SizeChangeObserver implements AnimatingView.OnSizeChangedListener {

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            refreshPreviewRect();
        }
    }

    /**
     * After setting the bounds, invalidateSelf makes the drawable redraw at the new bounds.
     */
    private static class BoundsProperty extends Property<Drawable, Rect> {

        public BoundsProperty() {
            super(Rect.class, "bounds");
        }

        @Override
        public Rect get(Drawable drawable) {
            return drawable.getBounds();
        }

        @Override
        public void set(Drawable drawable, Rect rect) {
            drawable.setBounds(rect);
            drawable.invalidateSelf();
        }
    }

    /**
     * A denied storage permission is routed to notifyPermissionChanged, which shows the
     * permission-denied state on the pages. The screen's permissions page answering denied or
     * skipped tells the waiting event onAccessDenied: that is the same denial.
     */
    private abstract static class PermissionDeniedEvent<C> extends
            WriteExternalStoragePermissionCheckEvent<AttachFragment, C> {

        protected PermissionDeniedEvent(AttachFragment attachFragment) {
            super(attachFragment);
        }

        @Override
        public void onAccessDenied() {
            onPermissionDenied(this, Collections.singletonList(Permission.WRITE_EXTERNAL_STORAGE));
        }

        @Override
        public void onPermissionDenied(AccessCallBack dao, List<Permission> list) {
            AttachFragment owner = getOwner();
            if (owner != null) {
                owner.notifyPermissionChanged(Permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Linear blend per edge, rounded. For example, left going from 0 to 100 at fraction 0.5 gives
     * 50; a fraction of 0.25 gives 25.
     */
    protected static class RectEvaluator implements TypeEvaluator<Rect> {
        @Override
        public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
            int left = Math.round(startValue.left + (endValue.left - startValue.left) * fraction);
            int top = Math.round(startValue.top + (endValue.top - startValue.top) * fraction);
            int right = Math.round(startValue.right + (endValue.right - startValue.right) * fraction);
            int bottom = Math.round(startValue.bottom + (endValue.bottom - startValue.bottom) * fraction);
            return new Rect(left, top, right, bottom);
        }
    }

    /**
     * Linear timing that records the last input fraction, so the fragment can read the enter
     * progress at any moment.
     */
    private static class ProgressInterpolator extends LinearInterpolator {
        private float progress;

        public float getProgress() {
            return progress;
        }

        @Override
        public float getInterpolation(float input) {
            progress = input;
            return super.getInterpolation(input);
        }
    }

    /**
     * Loads the attach as soon as the page is created; becoming visible adds nothing.
     */
    private static class CreatingLoadState extends LoadState {
        public CreatingLoadState(AttachFragment fragment) {
            super(fragment);
        }

        @Override
        public void onVisible() {
        }

        @Override
        public void onCreating() {
            log.d("Loading attach onCreating" + getFragment().getAttachInfo().getFullName());
            loadAttach();
        }
    }

    /**
     * Waits until the page is visible to load; creation adds nothing.
     */
    private static class VisibleLoadState extends LoadState {
        public VisibleLoadState(AttachFragment fragment) {
            super(fragment);
        }

        @Override
        public void onVisible() {
            log.d("Loading attach onVisibleState " + getFragment().getAttachInfo().getFullName());
            loadAttach();
        }

        @Override
        public void onCreating() {
        }
    }

    /**
     * Carries no action of its own: it passes the permission check, then completes. A denial
     * reaches the pages through PermissionDeniedEvent.
     */
    private static class AttachInitEvent extends PermissionDeniedEvent<AccessCallHandler> {

        protected AttachInitEvent(AttachFragment attachFragment) {
            super(attachFragment);
        }

        @Override
        public void access(AccessCallBackHolder daoCallback) throws AccessibilityException {
            super.access(daoCallback);
            onEventComplete();
        }

        @Override
        protected AccessCallHandler getCallHandler(AttachFragment fragment) {
            return new AccessCallHandler();
        }
    }

    /**
     * After the storage check passes, shares the attach from the owning fragment.
     */
    public static class ShareAttachEvent extends WriteExternalStoragePermissionCheckEvent<AttachFragment, AccessCallHandler> {

        private static final long serialVersionUID = -7996211981407718899L;

        public ShareAttachEvent(AttachFragment attachFragment) {
            super(attachFragment);
        }

        @Override
        public void access(AccessCallBackHolder dao) throws AccessibilityException {
            super.access(dao);
            getOwnerOrThrow().shareAttach();
            onEventComplete();
        }

        @Override
        protected AccessCallHandler getCallHandler(AttachFragment fragment) {
            return new AccessCallHandler();
        }
    }

    /**
     * Copies the downloaded file to a content URI chosen by the user, then reports success or
     * failure in a snackbar.
     */
    private static class SaveToUriEvent extends WriteExternalStoragePermissionCheckEvent<AttachFragment, MailContentManager.SimpleResultListener> {

        private final File mSource;
        private final Uri mDestUri;
        private final AttachInformation mAttachInfo;

        SaveToUriEvent(AttachFragment attachFragment,
                       File source,
                       Uri destUri,
                       AttachInformation attach) {
            super(attachFragment);
            mSource = source;
            mDestUri = destUri;
            mAttachInfo = attach;
        }

        @Override
        public void access(AccessCallBackHolder dao) throws AccessibilityException {
            super.access(dao);
            getDataManagerOrThrow().uploadFileFromUri(mDestUri, mSource, mAttachInfo, this);
            onEventComplete();
        }

        @Override
        protected MailContentManager.SimpleResultListener getCallHandler(final AttachFragment attachFragment) {
            return new MailContentManager.SimpleResultListener() {
                @Override
                public void onSuccess() {
                    showSnackbar(attachFragment, attachFragment.getString(R.string.file_saved_successfully));
                }

                @Override
                public void onError() {
                    showSnackbar(attachFragment, attachFragment.getString(R.string.error_file_saving));
                }
            };
        }

    }

    /**
     * Starts the download of a single attach and routes its outcome back to the owning fragment.
     * The command is transient, so it is not serialized with the event.
     */
    private static class LoadAttachEvent extends PermissionDeniedEvent<MailContentManager.ContentListener> {

        private static final long serialVersionUID = 939329304102791265L;
        private final AttachInformation mAttach;
        private final String mMailId;
        private final String mFrom;
        private final AttachProgressHandler mProgressHandler;
        private transient DebugInfoCommand command;
        /**
         * A boxed Boolean. isCommandCreated treats null the same as false.
         */
        private Boolean mIsCommandCreated;

        protected LoadAttachEvent(AttachFragment attachFragment, String mailId, AttachInformation attachInfo, String from) {
            super(attachFragment);
            mAttach = attachInfo;
            mMailId = mailId;
            mFrom = from;
            mProgressHandler = new AttachProgressHandler(attachFragment);
        }

        /**
         * The command is marked created as soon as the data manager returns it.
         */
        private DebugInfoCommand startLoadCommand(AccessCallBackHolder dao, CommonDataManager dataManager) throws AccessibilityException {
            DebugInfoCommand command = dataManager.loadAttaches(Collections.singletonList(mAttach), mFrom,
                    mMailId, null, mProgressHandler, this);
            setCommandCreated(true);
            return command;
        }

        private boolean isCommandCreated() {
            return mIsCommandCreated != null && mIsCommandCreated;
        }

        private void attachCommandToFragment(AttachFragment fragment) {
            if (isCommandCreated()) {
                fragment.setCancelCommand(command);
            }
        }

        private void setCommandCreated(boolean commandCreated) {
            mIsCommandCreated = commandCreated;
        }

        /**
         * When the event is re-attached to a new fragment, the progress handler and the cancel
         * command are moved over to that fragment.
         */
        @Override
        public void onAttach(AttachFragment target) {
            super.onAttach(target);
            mProgressHandler.onAttach(target);
            attachCommandToFragment(target);
        }

        /**
         * Returning false here means this event does not report itself as cancelled.
         */
        @Override
        public boolean onCancelled() {
            return false;
        }

        @Override
        protected MailContentManager.ContentListener getCallHandler(final AttachFragment attachFragment) {
            return new MailContentManager.ContentListener() {
                @Override
                public void onMailDeleted() {
                    attachFragment.finishWithDeleted();
                }

                @Override
                public void onAttachesLoaded(Map<String, AttachFileResult> attachResult) {
                    attachFragment.onDownloadResult(attachResult);
                }

                @Override
                public void onError() {
                    attachFragment.onFileMissing();
                }
            };
        }

        /**
         * Starts the command, gives the fragment its cancel listener, then lets onCommandReady
         * show loading if no file is ready yet.
         */
        @Override
        public void access(AccessCallBackHolder dao) throws AccessibilityException {
            super.access(dao);
            command = startLoadCommand(dao, getDataManagerOrThrow());
            attachCommandToFragment(getOwnerOrThrow());
            getOwnerOrThrow().onCommandReady(command);
        }

        @Override
        public void onDetach() {
            super.onDetach();
            mProgressHandler.onDetach();
        }

        @Override
        public void onPermissionDenied(AccessCallBack dao, List<Permission> list) {
            AttachFragment fragment = getOwner();
            if (fragment != null) {
                fragment.notifyPermissionChanged(Permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    public static class SaveAsAttachEvent extends WriteExternalStoragePermissionCheckEvent<AttachFragment, AccessCallHandler> {

        private static final long serialVersionUID = -1424307030847684984L;

        public SaveAsAttachEvent(AttachFragment attachFragment) {
            super(attachFragment);
        }

        @Override
        public void access(AccessCallBackHolder dao) throws AccessibilityException {
            super.access(dao);
            getOwnerOrThrow().saveAs();
            onEventComplete();
        }

        @Override
        protected AccessCallHandler getCallHandler(AttachFragment fragment) {
            return new AccessCallHandler();
        }
    }

    protected static class OpenAttachWithChoiceEvent extends WriteExternalStoragePermissionCheckEvent<AttachFragment, AccessCallHandler> {

        private static final long serialVersionUID = 4794063828358700142L;

        protected OpenAttachWithChoiceEvent(AttachFragment attachFragment) {
            super(attachFragment);
        }

        @Override
        public void access(AccessCallBackHolder dao) throws AccessibilityException {
            super.access(dao);
            getOwnerOrThrow().openExternal(true);
            onEventComplete();
        }

        @Override
        protected AccessCallHandler getCallHandler(AttachFragment fragment) {
            return new AccessCallHandler();
        }
    }

    public static class OpenAttachEvent extends WriteExternalStoragePermissionCheckEvent<AttachFragment, AccessCallHandler> {

        private static final long serialVersionUID = 3188967210413881025L;

        public OpenAttachEvent(AttachFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder dao) throws AccessibilityException {
            super.access(dao);
            getOwnerOrThrow().openExternal(false);
            onEventComplete();
        }

        @Override
        protected AccessCallHandler getCallHandler(AttachFragment fragment) {
            return new AccessCallHandler();
        }
    }

    /**
     * Copies the downloaded file to a destination in the chosen directory. On error, the message
     * names the directory, not the file.
     */
    private static class SaveToDirEvent extends WriteExternalStoragePermissionCheckEvent<AttachFragment, MailContentManager.FileListener> {

        private static final long serialVersionUID = -3213112158164842131L;
        private final File mTargetDir;
        private final File mSource;
        private final File mDest;

        SaveToDirEvent(AttachFragment attachFragment,
                       File targetDir,
                       File source,
                       File dest) {
            super(attachFragment);
            mTargetDir = targetDir;
            mSource = source;
            mDest = dest;
        }

        @Override
        public void access(AccessCallBackHolder dao) throws AccessibilityException {
            super.access(dao);
            getDataManagerOrThrow().copyFile(mDest, mSource, this);
            onEventComplete();
        }

        @Override
        protected MailContentManager.FileListener getCallHandler(final AttachFragment attachFragment) {
            return new MailContentManager.FileListener() {
                @Override
                public void onFileSaved(File dest) {
                    String message = attachFragment.getString(R.string.file_saved_in_folder, dest.getAbsolutePath());
                    showSnackbar(attachFragment, message);
                }

                @Override
                public void onError() {
                    String message = attachFragment.getString(R.string.error_file_loading, mTargetDir.getAbsolutePath());
                    showSnackbar(attachFragment, message);
                }
            };
        }
    }

    /**
     * Hands the file to the data manager to save into Downloads and reports the result in a
     * snackbar.
     */
    private static class SaveToDownloadsEvent extends WriteExternalStoragePermissionCheckEvent<AttachFragment, MailContentManager.SimpleResultListener> {

        private final File mSource;
        private final AttachInformation mAttachInfo;

        SaveToDownloadsEvent(AttachFragment attachFragment,
                             File source,
                             AttachInformation attach) {
            super(attachFragment);
            mSource = source;
            mAttachInfo = attach;
        }

        @Override
        public void access(AccessCallBackHolder dao) throws AccessibilityException {
            super.access(dao);
            getDataManagerOrThrow().saveAttachToDownloads(mSource, mAttachInfo, this);
            onEventComplete();
        }

        @Override
        protected MailContentManager.SimpleResultListener getCallHandler(final AttachFragment attachFragment) {
            return new MailContentManager.SimpleResultListener() {
                @Override
                public void onSuccess() {
                    showSnackbar(attachFragment, attachFragment.getString(R.string.file_saved_to_downloads));
                }

                @Override
                public void onError() {
                    showSnackbar(attachFragment, attachFragment.getString(R.string.error_file_saving));
                }
            };
        }
    }

    @LogConfig(logLevel = Level.D, logTag = "ProgressHandler")
    private static class AttachProgressHandler extends ProgressDetachable<AttachFragment, ProgressInfo> {
        private static final long serialVersionUID = 6840020622746984536L;

        static {
            Log.getLog(AttachProgressHandler.class);
        }

        public AttachProgressHandler(AttachFragment progressTarget) {
            super(progressTarget);
        }

        /**
         * The download reports on its own thread; the page's views take the progress on the main
         * thread.
         */
        @Override
        protected void onProgressUpdate(final ProgressInfo progress) {
            final AttachFragment target = getProgressTarget();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.updateProgress(progress.getLoaded(), progress.getTotal());
                }
            });
        }
    }

    /**
     * Used as the retry snackbar's action; it starts the cloud save flow again.
     */
    private class SaveToCloudClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            saveToCloud();
        }
    }
}
