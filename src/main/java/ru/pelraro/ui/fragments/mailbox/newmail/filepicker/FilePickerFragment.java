/*
 * Shows a file picker as a full-screen dialog. Its content panel slides up over a dimmed backdrop
 * and holds an actions list, a horizontal thumbnail strip and attach and cancel buttons.
 * onCreateView builds the views and gets a presenter from the MailboxComponent; the fragment then
 * serves as that presenter's view and info providers. The presenter pushes thumbnails, selection
 * info and page switches back through the overridden view methods, while button clicks, taps above
 * the panel, permission results and lifecycle events go to the presenter. The switcher animates
 * child 0 with the gradient and child 1 with the buttons; showSelection moves to child 1 and
 * showMainPage back to child 0. Dismissal runs through PickerDialog, which plays an exit animation
 * and then fires the callback stored by finishWithResult.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.my.mail.R;

import java.util.Collections;
import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment;
import ru.pelraro.ui.fragments.mailbox.MailboxComponent;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.picker.TrackingFilePicker;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileSizeFormatter;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "FilePickerFragment", logLevel = Level.D)
public class FilePickerFragment extends BaseDialogFragment implements FilePickerPresenter.PresenterView,
        FilePickerView, FilePickerPresenter.MailInfoProvider, FilePickerPresenter.StateInfoProvider {

    private static final Log log = Log.getLog(FilePickerFragment.class);
    private View windowView;
    private AnimatedViewSwitcher switcher;
    private ViewGroup buttonsContainer;
    private View gradientView;
    private View container;
    private Button attachButton, cancelButton;
    private ThumbnailsAdapter thumbnailsAdapter;
    private RecyclerView thumbnailsList;
    private TextView selectionInfo;
    private FilePickerPresenter presenter;
    private LinearLayoutManager layoutManager;
    /**
     * Pixel sizes read in setupThumbnails; PickerSmoothScroller uses them to leave a gap plus half
     * of a neighbouring thumbnail beside the scroll target.
     */
    private int spacing, thumbnailHalfWidth;
    /**
     * Backdrop behind the panel, shared by both dialog animations: animateIn fades its alpha from
     * 0 to 180 and PickerDialog.dismiss fades it back to 0.
     */
    private ColorDrawable dimDrawable = new ColorDrawable(0xb4000000);
    /**
     * Set by finishWithResult and consumed once, by PickerDialog.notifyResultAndClear, after the
     * dialog closes.
     */
    private FilePickerView.ResultCallback resultCallback;

    /**
     * The edge glow only makes sense when there is content to scroll; showThumbnails and
     * setLimitedMode decide when that is.
     */
    private void setThumbnailsOverScroll(boolean overScroll) {
        thumbnailsList.setOverScrollMode(overScroll ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
    }

    /**
     * In limited mode the strip's top margin drops to 0; otherwise it comes from
     * filepicker_thumbnails_top_margin. The existing params object is edited in place.
     */
    private void setThumbnailsTopMargin(boolean limited) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) thumbnailsList.getLayoutParams();
        lp.topMargin = limited ? 0 : getContext().getResources().getDimensionPixelSize(R.dimen.filepicker_thumbnails_top_margin);
    }

    /**
     * Starts the panel one full measured height below its resting place and slides it to 0 over
     * 200 ms while the dim rises to alpha 180. Measured height is only known after layout, which
     * is why this is called from the pre-draw hook.
     */
    private void animateIn(final View targetView) {
        targetView.setTranslationY(targetView.getMeasuredHeight());
        dimDrawable.setAlpha(0);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(targetView, View.TRANSLATION_Y, 0);
        ObjectAnimator anim2 = ObjectAnimator.ofInt(dimDrawable, "alpha", 180);
        set.setDuration(200);
        set.playTogether(anim1, anim2);
        set.start();
    }

    /**
     * Slides the gradient down by its own height over 300 ms. It becomes visible at the start and
     * invisible on end or cancel, so an interrupted switch never leaves it on screen. Installed as
     * the animator for switcher child 0.
     */
    private Animator createGradientAnimator() {
        Animator animator = ObjectAnimator.ofFloat(gradientView, View.TRANSLATION_Y, gradientView.getMeasuredHeight());
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator(1.2f));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                gradientView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                gradientView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                gradientView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animator;
    }

    /**
     * Uses a two-column grid in landscape or when the smallest screen width is at least 600 dp,
     * and a single column otherwise. A 360 dp phone in portrait gets the LinearLayoutManager; a
     * 600 dp tablet in portrait gets the grid.
     */
    private RecyclerView.LayoutManager createLayoutManager() {
        Configuration config = getResources().getConfiguration();
        boolean useGrid = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                || config.smallestScreenWidthDp >= 600;

        return useGrid ? new GridLayoutManager(getContext(), 2) : new LinearLayoutManager(getContext());
    }

    /**
     * The target fragment must be a BaseMailFragment or the cast throws. It is wrapped in a
     * TrackingFilePicker, and this fragment is passed for the view and provider roles it
     * implements. It needs a context, so it is called from onCreateView.
     */
    private FilePickerPresenter createPresenter() {
        return Locator.from(getContext())
                .locate(MailboxComponent.class)
                .createFilePickerPresenter(new TrackingFilePicker((BaseMailFragment) getTargetFragment(), this), this, this, this);
    }

    /**
     * Full-screen dialog that owns the close behaviour: taps above the panel go to the presenter,
     * and dismissal animates before the result callback fires.
     */
    private class PickerDialog extends Dialog {
        public PickerDialog(Context context, int themeId) {
            super(context, themeId);
        }

        /**
         * Runs the stored callback at most once, then drops it, so a repeated dismiss does not
         * call it again.
         */
        private void notifyResultAndClear() {
            if (resultCallback != null) {
                resultCallback.onResult();
                resultCallback = null;
            }
        }

        /**
         * Any exception from the base dismiss is logged at debug level and not rethrown.
         */
        private void dismissSafely() {
            try {
                super.dismiss();
            } catch (Exception error) {
                log.d("safeDismiss", error);
            }
        }

        /**
         * Plays a 150 ms slide-out of the panel together with a fade of the dim to 0, then reports
         * the result and really dismisses. When there is no activity, or it is recreating for a
         * configuration change, the animation is skipped and both steps run at once.
         */
        @Override
        public void dismiss() {
            if (getActivity() != null && !getActivity().isChangingConfigurations()) {
                AnimatorSet set = new AnimatorSet();
                Animator anim1 = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y, container.getMeasuredHeight());
                Animator anim2 = ObjectAnimator.ofInt(dimDrawable, "alpha", 0);
                set.playTogether(anim1, anim2);
                set.setDuration(150);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        notifyResultAndClear();
                        dismissSafely();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                set.start();
            } else {
                notifyResultAndClear();
                dismissSafely();
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setCanceledOnTouchOutside(true);

            // Stretches the window over the whole screen, including behind the system bars, and
            // turns off the platform dim because dimDrawable supplies its own. The soft keyboard
            // is kept hidden.
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams attr = window.getAttributes();
                attr.width = WindowManager.LayoutParams.MATCH_PARENT;
                attr.height = WindowManager.LayoutParams.MATCH_PARENT;
                attr.gravity = Gravity.TOP | Gravity.LEFT;
                attr.dimAmount = 0.f;
                attr.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(attr);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A press that lands above the panel's top edge, in the dimmed area, goes to
            // presenter.onClose, the same path as the cancel button. Other touches are reported as
            // not handled.
            if (event.getAction() == MotionEvent.ACTION_DOWN && event.getY() < container.getY()) {
                presenter.onClose();
                return true;
            }
            return false;
        }

        @Override
        public void setContentView(View view) {
            // Always attaches the content with MATCH_PARENT FrameLayout params in both dimensions.
            setContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Buttons slide up from one measured height below over 100 ms while fading in over 150 ms.
     * Installed as the animator for switcher child 1.
     */
    private Animator createButtonsAnimator() {
        AnimatorSet set = new AnimatorSet();
        Animator anim1 = ObjectAnimator.ofFloat(buttonsContainer, View.TRANSLATION_Y, buttonsContainer.getMeasuredHeight(), 0);
        anim1.setDuration(100);
        anim1.setInterpolator(new DecelerateInterpolator());
        Animator anim2 = ObjectAnimator.ofFloat(buttonsContainer, View.ALPHA, 0, 1);
        anim2.setDuration(150);
        set.playTogether(anim1, anim2);
        return set;
    }

    private void setupActionsList(View parent) {
        RecyclerView actionsList = parent.findViewById(R.id.actions_list);
        actionsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        actionsList.setHasFixedSize(true);
        // The adapter receives the presenter, so this must run after createPresenter.
        actionsList.setAdapter(new ActionsAdapter(getContext(), presenter, this));
        actionsList.setLayoutManager(createLayoutManager());
    }

    private void setupButtons() {
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onConfirm();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClose();
            }
        });
    }

    /**
     * Change animations are turned off, so a rebound thumbnail is swapped without a cross-fade. Up
     * to 15 recycled views are kept for the view type keyed by the thumbnail_item layout id. The
     * horizontal layoutManager is stored in a field for isItemOutOfView and PickerSmoothScroller.
     */
    private void setupThumbnails() {
        //noinspection ConstantConditions
        ((SimpleItemAnimator) thumbnailsList.getItemAnimator()).setSupportsChangeAnimations(false);
        spacing = getResources().getDimensionPixelSize(R.dimen.filepicker_thumbnails_spacing);
        thumbnailHalfWidth = getResources().getDimensionPixelSize(R.dimen.thumbnail_min_width) / 2;
        thumbnailsAdapter = new ThumbnailsAdapter(getContext(), presenter);
        thumbnailsList.setAdapter(thumbnailsAdapter);
        thumbnailsList.getRecycledViewPool().setMaxRecycledViews(R.layout.thumbnail_item, 15);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        thumbnailsList.setLayoutManager(layoutManager);
    }

    /**
     * Only fully visible items count as in view, so a half-clipped thumbnail still triggers a
     * scroll. With fully visible items 2 to 5, position 6 is out. When no item is fully visible,
     * both finders return RecyclerView.NO_POSITION (-1), so any position of 0 or more is reported
     * as out.
     */
    private boolean isItemOutOfView(int position) {
        int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
        return (position < firstVisible) || (position > lastVisible);
    }

    /**
     * Scroller that brings the target thumbnail into view with spacing plus half a thumbnail
     * beside it, and moves three times slower than the default.
     */
    private class PickerSmoothScroller extends LinearSmoothScroller {
        PickerSmoothScroller(Context context, int position) {
            super(context);
            setTargetPosition(position);
        }

        @Override
        public int calculateDxToMakeVisible(View view, int snapPreference) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager == null || !layoutManager.canScrollHorizontally()) {
                return 0;
            } else {
                boolean isFirst = view.getLeft() >= 0;
                final int adjustment = isFirst ? 0 : -spacing - thumbnailHalfWidth;
                final int left = isFirst ? 0 : view.getLeft() + adjustment;
                final int right = view.getRight() + spacing + thumbnailHalfWidth;
                return calculateDtToFit(left, right, layoutManager.getPaddingLeft(),
                        layoutManager.getWidth() - layoutManager.getPaddingRight(), snapPreference);
            }
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // The base value is time per pixel, so tripling it makes the scroll take three times
            // as long.
            return super.calculateSpeedPerPixel(displayMetrics) * 3;
        }

        @Override
        public PointF computeScrollVectorForPosition(final int targetPosition) {
            // Returns null when no child is attached. The vector carries only a sign: -1 when the
            // target comes before the first attached child, +1 otherwise. It reads the fragment's
            // horizontal layoutManager field.
            if (getChildCount() == 0) {
                return null;
            }
            final int firstChildPosition = layoutManager.getPosition(layoutManager.getChildAt(0));
            final int direction = targetPosition < firstChildPosition ? -1 : 1;
            return new PointF(direction, 0);
        }
    }

    /**
     * The arguments set here are read back by getLogin, hasMoneyAttaches, isScheduledMessage and
     * getMessageType; those getters depend on this factory having set the Bundle.
     */
    public static FilePickerFragment newInstance(String login, boolean isMoneyAttachesAvailable,
                                                 boolean isScheduledMessage, String messageType) {
        FilePickerFragment instance = new FilePickerFragment();
        Bundle args = new Bundle();
        args.putString("extra_login", login);
        args.putBoolean("extra_has_money_attaches", isMoneyAttachesAvailable);
        args.putBoolean("extra_scheduled_message", isScheduledMessage);
        args.putString("extra_mail_type", messageType);
        instance.setArguments(args);
        return instance;
    }

    /**
     * One-shot pre-draw hook. It removes itself first so it runs only once, then builds the
     * switcher animators while measured heights are valid. It plays the slide-in only on first
     * creation, so a rotation does not replay the entrance.
     */
    private void animateOnPreDraw(final View parent, final boolean firstCreated) {
        parent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                parent.getViewTreeObserver().removeOnPreDrawListener(this);
                switcher.setChildAnimator(1, createButtonsAnimator());
                switcher.setChildAnimator(0, createGradientAnimator());
                if (firstCreated) {
                    animateIn(parent);
                }
                return true;
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new PickerDialog(getActivity(), R.style.PickerDialogWindow);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.file_picker, container, false);
        windowView = parent.findViewById(R.id.file_picker_window_view);
        windowView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        windowView.setFitsSystemWindows(true);
        switcher = parent.findViewById(R.id.attach_dialog);
        buttonsContainer = parent.findViewById(R.id.buttons_container);
        gradientView = parent.findViewById(R.id.transparent_gradient);
        // The container parameter shadows this field, so this. is required here.
        this.container = parent.findViewById(R.id.file_picker_container);
        selectionInfo = parent.findViewById(R.id.selection_info);
        attachButton = parent.findViewById(R.id.attach_btn);
        cancelButton = parent.findViewById(R.id.cancel_btn);
        thumbnailsList = parent.findViewById(R.id.thumbnails_list);
        presenter = createPresenter();
        presenter.onShow();
        presenter.restoreState(savedInstanceState);
        if (savedInstanceState == null && Permission.WRITE_EXTERNAL_STORAGE.shouldBeRequested(getActivity())) {
            presenter.requestStoragePermission();
        }
        windowView.setBackgroundDrawable(dimDrawable);
        // Only the panel slides in, and a null savedInstanceState marks first creation.
        animateOnPreDraw(this.container, savedInstanceState == null);
        setupActionsList(parent);
        setupThumbnails();
        setupButtons();
        return parent;
    }

    @Override
    public void onDestroyView() {
        // The presenter is notified before the base teardown runs.
        presenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void showPermissionError(Permission permission) {
        String appName = getString(R.string.app_label_mail);
        // Fills the permission's description string with the app label and shows it as a long
        // toast.
        String text = String.format(getString(permission.getDescription()), appName);
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for the storage request code reach the presenter; requestPermission always
        // uses that code.
        if (requestCode == RequestCode.GET_EXTERNAL_STORAGE_PERMISSION.id()) {
            presenter.onPermissionsResult(permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter writes its state into the Bundle before the base class saves it;
        // onCreateView later hands the same Bundle to restoreState.
        presenter.onSaveState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Bolds everything from just after the first comma to the end. For "x, y" the span covers " y"
     * (indexes 2 to 4). With no comma, indexOf returns -1, so start is 0 and the whole text is
     * bold.
     */
    private CharSequence buildSelectionText(String input) {
        SpannableStringBuilder str = new SpannableStringBuilder(input);
        int start = input.indexOf(",") + 1;
        int end = input.length();
        str.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    @Override
    public boolean hasMoneyAttaches() {
        return getArguments().getBoolean("extra_has_money_attaches");
    }

    @Override
    public void showThumbnails(List<ThumbnailViewModel> thumbnails) {
        setThumbnailsOverScroll(!thumbnails.isEmpty());
        thumbnailsAdapter.setThumbnails(thumbnails);
    }

    @Override
    public void finishWithResult(Intent intent, FilePickerView.ResultCallback callback) {
        // A result is set only for a non-null intent. The callback is stored before dismissing
        // because PickerDialog.dismiss reads it when the exit animation ends;
        // dismissAllowingStateLoss lets this run even after state has been saved.
        if (intent != null) {
            setResult(Activity.RESULT_OK, intent);
        }
        resultCallback = callback;
        dismissAllowingStateLoss();
    }

    @Override
    public void onThumbnailRemoved(int position) {
        thumbnailsAdapter.removeThumbnail(position);
    }

    @Override
    public void showMainPage() {
        // Switches back only from child 1, so a call while child 0 is already showing does
        // nothing.
        if (switcher.getCurrentChild() == 1) {
            switcher.switchChild();
        }
    }

    @Override
    public void requestPermission(Permission permission) {
        // Whatever permission is passed, the request uses the storage request code that
        // onRequestPermissionsResult filters on.
        requestPermissions(Permission.permissionsToNames(getContext(), Collections.singletonList(permission)),
                RequestCode.GET_EXTERNAL_STORAGE_PERMISSION.id());
    }

    @Override
    public String getLogin() {
        return getArguments().getString("extra_login");
    }

    @Override
    public void setLimitedMode(boolean limited) {
        // Entering limited mode turns off overscroll and the top margin and tells the adapter;
        // leaving it restores both.
        setThumbnailsOverScroll(!limited);
        setThumbnailsTopMargin(limited);
        thumbnailsAdapter.setLimitedMode(limited);
    }

    @Keep
    FilePickerPresenter.StateInfoProvider getStateInfoProvider() {
        return this;
    }

    @Override
    public boolean isPermissionBlocked(Permission permission) {
        return permission.cannotBeRequested(getActivity());
    }

    @Override
    public boolean isScheduledMessage() {
        return getArguments().getBoolean("extra_scheduled_message");
    }

    @Override
    public String getMessageType() {
        return getArguments().getString("extra_mail_type");
    }

    @Override
    public void showSelection(SelectionInfo selectionInfo) {
        // Switches to child 1 if needed, then shows the plural count followed by the formatted
        // size. Commas in the size become dots, so a decimal comma cannot be taken as the split
        // point in buildSelectionText.
        if (switcher.getCurrentChild() == 0) {
            switcher.switchChild();
        }
        String info = getResources().getQuantityString(R.plurals.selected_file_plural, selectionInfo.getTotalItems(),
                selectionInfo.getTotalItems())
                + " "
                + FileSizeFormatter.formatSize(getContext(), selectionInfo.getTotalSize()).replace(',', '.');
        this.selectionInfo.setText(buildSelectionText(info));
    }

    @Override
    public void scrollToItem(final int position) {
        // The item is always highlighted, but scrolled to only when it is not fully visible.
        thumbnailsAdapter.highlight(position);
        if (isItemOutOfView(position)) {
            layoutManager.startSmoothScroll(new PickerSmoothScroller(getContext(), position));
        }
    }
}
