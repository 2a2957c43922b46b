/*
 * Shows one image attachment as a gallery page. When the file arrives, onImageLoaded starts a
 * BitmapDecodeTask. The task picks a sample size from the display size, doubles it until the
 * estimated pixel memory is at most 4% of the heap, reads the EXIF rotation and returns a
 * DecodedBitmap. onComplete stores that in decodedBitmap and puts it into the image view, or, when
 * no bitmap came back, sets bitmapFailed and moves to the error state. On a configuration change
 * the decoded bitmap is carried inside a Binder in the saved Bundle, read back in onCreate and
 * applied after the next layout. The show and hide transitions animate the animated layout's clip
 * bounds together with a preview_animation overlay drawable. A tap toggles the immerse effect, and
 * a long press opens a context menu whose result saves or shares the attachment.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Property;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.BundleCompat;

import com.my.mail.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.imageloader.DecodeBitmapFileMemoryError;
import ru.pelraro.files.result.AttachFileResult;
import ru.pelraro.logic.content.SingleDetach;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ImageContextMenuDialog;
import ru.pelraro.ui.fragments.view.AttachImageView;
import ru.pelraro.ui.fragments.view.CornerBitmapDrawable;
import ru.pelraro.ui.fragments.view.ImageTransformerView;
import ru.pelraro.util.bitmapfun.upgrade.MemoryStats;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.immerse.ImmerseEffect;
import ru.pelraro.utils.resize.ImageResizeUtils;

@LogConfig(logLevel = Level.D, logTag = "ImageFragment")
public class ImageFragment extends AttachPageFragment {

    private static final Log log = Log.getLog(ImageFragment.class);

    private AttachImageView imageView;
    private View progressView;
    private View contentLayout;
    /**
     * Assigned only in createOverlayDrawables; applyClipBounds and the show and hide animators
     * dereference it, so the overlays must be created before any of them runs.
     */
    private Drawable animationDrawable;
    /**
     * Set to true only when the decode returns no bitmap; setErrorState reads it to choose between
     * the fallback view and the error view.
     */
    private boolean bitmapFailed;
    /**
     * Holds the decode result, or the one restored from the Binder in onCreate; while non-null,
     * onImageLoaded does not start another decode and showLoadingView leaves the image in place.
     */
    private DecodedBitmap decodedBitmap;

    private AttachImageView getImageView() {
        return imageView;
    }

    private View getProgressView() {
        return progressView;
    }

    /**
     * True if a decoded bitmap is held or the given view has a drawable, so a held bitmap counts
     * even before it reaches the view; a null view falls back to the decoded-bitmap check alone.
     */
    private boolean hasImage(ImageTransformerView imageView) {
        boolean hasImageView = imageView != null && imageView.getDrawable() != null;
        boolean hasBitmap = decodedBitmap != null;
        return hasBitmap || hasImageView;
    }

    /**
     * Unlike clearListeners, this also drops the long-click listener, so no context menu can open
     * in the error state or while paused.
     */
    private void clearClickListeners() {
        getImageView().setOnClickListener(null);
        getImageView().setOnLongClickListener(null);
        getPreviewContainer().setOnClickListener(null);
    }

    /**
     * Covers the case where a bitmap is held but the view is empty, as after restoring from the
     * Binder in onCreate; the drawable is set on the first layout pass rather than immediately.
     */
    private void applyPendingBitmap() {
        if (decodedBitmap != null && imageView.getDrawable() == null) {
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself before setting the drawable, so later layout
                    // passes do not set it again.
                    imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    imageView.setDrawable(new BitmapDrawable(getResources(), decodedBitmap.bitmap), decodedBitmap.rotationDegrees);
                }
            });
        }
    }

    private void showFallbackIfEmpty(Bundle savedInstanceState) {
        // The loader starts only when the state is not a restored one and there is nothing to show
        // yet.
        if (!isRestored(savedInstanceState) && !hasImage(getImageView())) {
            getLoader().start();
        }
    }

    private void setBitmapFailed(boolean bitmapFailed) {
        this.bitmapFailed = bitmapFailed;
    }

    private void setClickListeners() {
        getImageView().setOnClickListener(clickListener);
        getImageView().setOnLongClickListener(longClickListener);
        getPreviewContainer().setOnClickListener(clickListener);
    }


    /**
     * Called from setErrorState: shows the system UI when the host is not closing and its current
     * effect is enabled.
     */
    private void applyImmerseEffect() {
        AttachFragment.PageHost mediaFragment = getPageHost();
        if (mediaFragment != null && !mediaFragment.isClosing()) {
            ImmerseEffect immerseEffect = mediaFragment.getCurrentImmerseEffect();
            if (immerseEffect != null && immerseEffect.isEnabled()) {
                immerseEffect.showSystemUi(true);
            }
        }
    }

    /**
     * Uses the full display size in pixels as the decode target; this runs on the main thread in
     * startDecode and needs an attached activity.
     */
    private BitmapDecodeTask.RequestedSize getRequestedSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new BitmapDecodeTask.RequestedSize(metrics.widthPixels, metrics.heightPixels);
    }

    private ClickListener clickListener = new ClickListener();

    /**
     * Shared by the image view and the preview container; without a host or an enabled effect a
     * tap does nothing.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AttachFragment.PageHost mediaFragment = getPageHost();
            if (mediaFragment != null) {
                ImmerseEffect immerseEffect = mediaFragment.getCurrentImmerseEffect();
                if ((immerseEffect != null && immerseEffect.isEnabled())) {
                    immerseEffect.toggle();
                }
            }
        }
    }

    private LongTapClickListener longClickListener = new LongTapClickListener();

    /**
     * Targets this fragment with IMAGE_CONTEXT_MENU_DIALOG so the chosen action returns through
     * onActivityResult; returning true consumes the long press.
     */
    private class LongTapClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            ImageContextMenuDialog f = new ImageContextMenuDialog();
            f.setTarget(ImageFragment.this, RequestCode.IMAGE_CONTEXT_MENU_DIALOG);
            f.show(getFragmentManager(), "tag_img_attach_context_menu_dialog");
            return true;
        }
    }

    /**
     * The long tap's menu: Save on device saves as the page's Save does, Share as its Share.
     */
    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.IMAGE_CONTEXT_MENU_DIALOG && resultCode == Activity.RESULT_OK) {
            // The intent is read only for RESULT_OK. SAVE saves, and any other action, or no
            // action extra, goes to share.
            if (data.getSerializableExtra("extra_item_click_action") == ImageContextMenuDialog.Action.SAVE) {
                saveAttach();
            } else {
                getAccessProcessor().process(new ShareAttachEvent(this));
            }
        }
    }

    /**
     * Removes only the click listeners; the long-click listener stays on the image view.
     */
    private void clearListeners() {
        getPreviewContainer().setOnClickListener(null);
        imageView.setOnClickListener(null);
    }

    private void startDecode(File file) {
        // If the view already shows a bitmap, the page is only shown again; otherwise a new task
        // decodes the file at display size.
        if (hasDecodedBitmap()) {
            showContentView();
        } else {
            new BitmapDecodeTask(this, getRequestedSize()).execute(file);
        }
    }

    @Override
    protected void prepareViewsToShow(Bundle state, View contentView) {
        log.d("ImageFragment: bitmap. prepareViewsToShow");
        super.prepareViewsToShow(state, contentView);
        // While an animation runs, visibility is left to it. Otherwise a restored state shows the
        // controls; a fresh one shows the image, fading it in, when one is present, or else shows
        // the progress and preview and starts the loader.
        if (!isAnimating()) {
            setVisible(isRestored(state), getControlsView());
            setVisibleAnimated(!isRestored(state) && hasImage(getImageView()), getImageView());
            setVisible(!isRestored(state) && !hasImage(getImageView()), getProgressView(), getPreviewContainer());
            showFallbackIfEmpty(state);
        }
    }

    private BitmapDrawable getThumbnailDrawable() {
        // Takes the thumbnail from the list item being opened. The drawable must be a
        // BitmapDrawable or a TransitionDrawable, and for the latter layer 1 is used.
        ImageView thumbnailView = (ImageView) getSourceItemView().findViewById(R.id.attachment_thumbnail);
        Drawable drawable = thumbnailView.getDrawable();

        return drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : (BitmapDrawable) ((TransitionDrawable) drawable).getDrawable(1);
    }

    @Override
    public void onRestoreState() {
        if (hasImage(imageView)) {
            imageView.restore();
        }
    }

    @Override
    protected void showLoadingView() {
        log.d("bitmap. showLoadingView");
        // Once a bitmap has been decoded, a later loading state does not hide the image.
        if (decodedBitmap == null) {
            setVisible(true, getProgressView(), getPreviewContainer());
            setVisible(false, getImageView(), getControlsView());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.attach_media_page;
    }

    @Override
    protected int getBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        imageView = (AttachImageView) v.findViewById(R.id.image);
        progressView = v.findViewById(R.id.progress);
        contentLayout = v.findViewById(R.id.content_layout);
    }

    @Override
    protected void showContentView() {
        log.d("bitmap. showContentView " + isTransitionInProgress());
        // Runs before the visibility checks so a held but unapplied bitmap gets queued for the
        // next layout; hasImage already counts it.
        applyPendingBitmap();
        // During a transition the views' visibility is left to the animation, but the listeners
        // are still attached.
        if (!isTransitionInProgress()) {
            setVisible(!hasImage(getImageView()), getProgressView(), getPreviewContainer());
            setVisibleAnimated(hasImage(getImageView()), getImageView());
        }
        // The file panel that the permission-denied state showed (name, size, Retry) is hidden.
        setVisible(false, getUnknownFileView());
        setClickListeners();
    }

    @SuppressLint("NewApi")
    @Override
    protected void applyClipBounds(Rect contentBounds) {
        super.applyClipBounds(contentBounds);
        getAnimatedLayout().setClipBounds(contentBounds);
        // The overlay drawable follows the same content bounds as the layout's clip.
        animationDrawable.setBounds(contentBounds);
    }

    @Override
    protected void setErrorState() {
        log.d("bitmap. setErrorState");
        applyImmerseEffect();
        setVisible(true, getControlsView());
        setVisible(false, getImageView(), getProgressView(), getPreviewContainer(), getProgressBar(), getProgressText());
        // When the decode failed and a fallback exists, the fallback is shown and both error views
        // are hidden; in every other case the error view and its hint are shown.
        if (bitmapFailed && isFallbackAvailable()) {
            setVisible(true, getFallbackView());
            setVisible(false, getErrorView());
        }
        setVisible(!bitmapFailed || !isFallbackAvailable(), getErrorView(), getErrorHintView());

        // Listeners are removed so taps on the hidden image do not toggle immerse mode or open the
        // menu.
        clearClickListeners();
    }

    /**
     * Animates the animated layout's clip rect from startBounds to endBounds with RectEvaluator,
     * easing in and out over the given duration.
     */
    public ObjectAnimator createBoundsAnimator(Rect startBounds, Rect endBounds, long duration) {
        ObjectAnimator boundsAnimator = ObjectAnimator.ofObject(
                getAnimatedLayout(),
                new ClipBoundsProperty(),
                new AttachFragment.RectEvaluator(),
                startBounds, endBounds);
        boundsAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        boundsAnimator.setDuration(duration);
        return boundsAnimator;
    }

    @SuppressLint("NewApi")
    private static class ClipBoundsProperty extends Property<RelativeLayout, Rect> {
        public ClipBoundsProperty() {
            super(Rect.class, "clipBounds");
        }

        @Override
        public Rect get(RelativeLayout rl) {
            return rl.getClipBounds();
        }

        @Override
        public void set(RelativeLayout rl, Rect bounds) {
            rl.setClipBounds(bounds);
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected List<Animator> createShowAnimators(Rect from, Rect to) {
        // Adds three animators to the base ones: the clip moves from its current rect to the
        // content bounds, the overlay drawable moves from its current bounds to from, and the
        // overlay fades in.
        List<Animator> animators = new ArrayList<>(super.createShowAnimators(from, to));
        animators.add(createBoundsAnimator(getAnimatedLayout().getClipBounds(), getContentBounds(), getShowDuration()));
        // getBounds may return the drawable's own rect, which changes as the animation sets
        // bounds, so a copy fixes the start value.
        animators.add(createDrawableAnimator(animationDrawable, new Rect(animationDrawable.getBounds()), from, getShowDuration()));
        animators.add(createFadeInAnimator(animationDrawable));
        return animators;
    }

    @Override
    protected void onImageLoaded(AttachFileResult result) {
        super.onImageLoaded(result);
        // A bitmap restored in onCreate is kept, so the file is not decoded again after a
        // configuration change.
        if (decodedBitmap == null) {
            startDecode(result.getFile());
        }
    }

    @Override
    protected Drawable createPlaceholderDrawable() {
        // Wraps the list thumbnail's bitmap in a CornerBitmapDrawable, passing 0 as the second
        // argument.
        BitmapDrawable thumbnailDrawable = getThumbnailDrawable();
        return new CornerBitmapDrawable(thumbnailDrawable.getBitmap(), 0.0f);
    }

    @Override
    public ImmerseEffect getImmerseEffect() {
        // isInMultiWindowMode exists only from API 24, so the version check comes first; in
        // multi-window mode the multi-window effect is used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity() != null && getActivity().isInMultiWindowMode() ? ImmerseEffect.forMultiWindow()
                : ImmerseEffect.forImage();
    }

    @Override
    protected Rect getStartBounds() {
        BitmapDrawable localBitmap = getThumbnailDrawable();
        int width = localBitmap.getBitmap().getWidth();
        int height = localBitmap.getBitmap().getHeight();
        float containerWidth = getPreviewContainer().getWidth();
        float containerHeight = getPreviewContainer().getHeight();
        float scaleWidth = containerWidth / width;
        float scaleHeight = containerHeight / height;
        float scale = Math.min(scaleWidth, scaleHeight);
        int actualWidth = Math.round(width * scale);
        int left = Math.round((containerWidth - actualWidth) / 2);
        int actualHeight = Math.round(height * scale);
        int top = Math.round((containerHeight - actualHeight) / 2);
        return new Rect(left, top, left + actualWidth, top + actualHeight);
    }

    @Override
    protected List<Drawable> createOverlayDrawables() {
        List<Drawable> overlays = super.createOverlayDrawables();
        // The overlay is inserted at index 0, ahead of the base class's overlays, and kept in
        // animationDrawable for later clip and animation updates.
        overlays.add(0, animationDrawable = getResources().getDrawable(R.drawable.preview_animation));
        return overlays;
    }

    @Override
    public boolean onBackPressed() {
        // The click listeners are removed from the views; the listener field is kept.
        clearListeners();
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Binder from an earlier configuration change hands back the decoded bitmap, or null if
        // none was held, without decoding again.
        DecodedBitmapBinder binder = getSavedHolder(savedInstanceState);
        if (binder != null) {
            decodedBitmap = binder.getDecoded();
        }
    }

    private DecodedBitmapBinder getSavedHolder(Bundle savedInstanceState) {
        try {
            // The key is present only when the previous instance saved during a configuration
            // change; a Binder of another type under the key is treated as absent.
            return savedInstanceState == null ? null : (DecodedBitmapBinder) BundleCompat.getBinder(savedInstanceState, "bitmap_tag");
        } catch (ClassCastException e) {
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are detached while paused and reattached in onResume.
        clearClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        setClickListeners();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Activity activity = getActivity();
        // The Binder holds a direct in-process reference, so it is saved only across a
        // configuration change; otherwise nothing is saved, and a recreated page decodes again
        // when its file loads.
        if (activity != null && activity.isChangingConfigurations()) {
            BundleCompat.putBinder(outState, "bitmap_tag", new DecodedBitmapBinder(decodedBitmap));
        }
    }

    /**
     * rotationDegrees is the EXIF rotation in degrees (see doInBackground), and it is passed as
     * the second argument of setDrawable.
     */
    private static class DecodedBitmap {
        final Bitmap bitmap;
        final int rotationDegrees;

        private DecodedBitmap(Bitmap bitmap, int rotationDegrees) {
            this.bitmap = bitmap;
            this.rotationDegrees = rotationDegrees;
        }
    }

    @Override
    protected void onShowComplete() {
        super.onShowComplete();
        onContentShown();
    }

    @Override
    protected void onHideComplete() {
        super.onHideComplete();
        contentLayout.setVisibility(View.INVISIBLE);
        getPreviewContainer().setVisibility(View.VISIBLE);
    }

    @Override
    public long getAnimationDuration() {
        return animationConfig.getImageDuration();
    }

    public boolean hasDecodedBitmap() {
        // startDecode uses this to skip decoding when the view already shows a bitmap; it reads
        // the drawable as a BitmapDrawable.
        return hasImage(imageView) && ((BitmapDrawable) imageView.getDrawable()).getBitmap() != null;
    }

    /**
     * A static nested class, so it reaches the fragment only through AsyncTaskDetachable:
     * getFragment() in the background, or the fragment argument of onComplete.
     */
    private static class BitmapDecodeTask extends AsyncTaskDetachable<File, Void, DecodedBitmap, ImageFragment> {
        private static final long serialVersionUID = -2438687670364444037L;
        private final RequestedSize mRequestedSize;

        /**
         * Target width and height in pixels, taken from the display.
         */
        private static class RequestedSize implements Serializable {
            private static final long serialVersionUID = -3652557609123670813L;
            private int mWidth;
            private int mHeight;

            public RequestedSize(int width, int height) {
                mWidth = width;
                mHeight = height;
            }
        }

        public BitmapDecodeTask(ImageFragment fragment, RequestedSize requestedSize) {
            super(fragment);
            mRequestedSize = requestedSize;
        }

        private BitmapFactory.Options readBounds(File file) {
            // With inJustDecodeBounds, decodeFile only fills outWidth and outHeight and allocates
            // no pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            return options;
        }

        private static long maxMemory2() {
            return Runtime.getRuntime().maxMemory();
        }

        private RequestedSize getRequestedSize() {
            return mRequestedSize;
        }

        /**
         * Starts from the size-based sample size and doubles it until the estimate is at most 4%
         * of the heap. Example: 4000x3000 with sample 1 and a 268435456-byte heap gives
         * 48000000/268435456 ≈ 0.18, then sample 2 gives ≈ 0.045 and sample 4 gives ≈ 0.011, so 4
         * is kept.
         */
        private void reduceSampleSizeToMemory(BitmapFactory.Options options) {
            long maxMemory = maxMemory2();
            while (estimateMemoryRatio(options, maxMemory) > 0.04f) {
                options.inSampleSize *= 2;
            }
        }

        private void pickSampleSizeForSize(BitmapFactory.Options options) {
            // The image height and width come first, then the requested height and width.
            options.inSampleSize = ImageResizeUtils.calculateInSampleSize(options.outHeight, options.outWidth, getRequestedSize().mHeight, getRequestedSize().mWidth);
        }

        private float estimateMemoryRatio(BitmapFactory.Options options, long heapSize) {
            // The estimate counts pixels, so multiplying by 4 turns it into ARGB_8888 bytes before
            // dividing by the heap size.
            return estimateMemoryBytes(options) * 4.0f / heapSize; //assume all is ARGB8888 bitmaps
        }

        private long estimateMemoryBytes(BitmapFactory.Options options) {
            // Sampling divides both dimensions, so the pixel count shrinks by the square of
            // inSampleSize; for example 4000*3000/(2*2) = 3000000.
            return options.outHeight * options.outWidth / (options.inSampleSize * options.inSampleSize);
        }

        @Override
        public void onDetach() {
            log.d("onDetach()");
            super.onDetach();
            // cancel(false) marks the task cancelled without interrupting a decode that is already
            // running.
            this.cancel(false);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work and dereferences the fragment, so
            // the task must start while the fragment is attached.
            getFragment().getAccessProcessor().registerDetachable(this, new SingleDetach.True());
        }

        @Override
        protected DecodedBitmap doInBackground(File... params) {
            File file = params[0];
            Bitmap decodedFile = null;
            BitmapFactory.Options options = readBounds(file);
            // Turned off after reading the bounds so the second decodeFile returns pixels, using
            // the same options and the chosen sample size.
            options.inJustDecodeBounds = false;
            pickSampleSizeForSize(options);
            log.d("pickSampleSizeAccordingToSize inSampleSize=" + options.inSampleSize);
            reduceSampleSizeToMemory(options);
            log.d("pickSampleSizeAccordingToMemory inSampleSize=" + options.inSampleSize);
            // When canDecode rejects the options, decodedFile stays null and onComplete takes the
            // failure path; the rotation is still read.
            if (ru.pelraro.filemanager.bitmaps.BitmapDecodeChecks.canDecode(options)) {
                // The sizes are copied before decoding so the error report can include them.
                final int outHeight = options.outHeight;
                final int outWidth = options.outWidth;
                final int inSampleSize = options.inSampleSize;
                try {
                    decodedFile = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                } catch (OutOfMemoryError e) {
                    DecodeBitmapFileMemoryError.Builder throwableBuilder = new DecodeBitmapFileMemoryError.Builder(e);
                    throwableBuilder.setFile(file);
                    throwableBuilder.setSizes(outHeight, outWidth, inSampleSize, getRequestedSize().mHeight, getRequestedSize().mWidth);
                    throw throwableBuilder.build(MemoryStats.collect(getFragment().getContext()));
                }
            }
            // The EXIF orientation converted to degrees travels in the rotationDegrees field.
            int rotationDegrees = ImageResizeUtils.getRotationDegrees(ImageResizeUtils.getExifOrientation(file.getAbsolutePath()));
            return new DecodedBitmap(decodedFile, rotationDegrees);
        }

        @Override
        protected void onComplete(ImageFragment fragment, DecodedBitmap decoded) {
            // On success the drawable is set before showContentView, so applyPendingBitmap there
            // finds a drawable and queues nothing.
            if (decoded.bitmap != null) {
                fragment.decodedBitmap = decoded;
                fragment.getImageView().setDrawable(new BitmapDrawable(fragment.getResources(), decoded.bitmap), decoded.rotationDegrees);
                log.d("bitmap. postexecute image is set");
                fragment.showContentView();
            } else {
                log.d("bitmap. bitmap is null");
                // The flag is set before setErrorState so that the fallback view can be chosen
                // over the error view.
                fragment.setBitmapFailed(true);
                fragment.onLoadError();
                fragment.setErrorState();
            }
        }
    }

    /**
     * A Binder used only as a carrier for BundleCompat.putBinder; it passes the object by
     * reference, without parceling, within the same process.
     */
    private static class DecodedBitmapBinder extends Binder {
        private DecodedBitmap decoded;

        private DecodedBitmap getDecoded() {
            return decoded;
        }

        private DecodedBitmapBinder(DecodedBitmap decoded) {
            this.decoded = decoded;
        }
    }

    @Override
    protected List<Animator> createHideAnimators(Rect from, Rect to) {
        List<Animator> animators = new ArrayList<>(super.createHideAnimators(from, to));
        animators.add(createBoundsAnimator(from, to, getHideDuration()));
        animators.add(createDrawableAnimator(animationDrawable, from, to, getHideDuration()));
        animators.add(createFadeOutAnimator(animationDrawable));
        return animators;
    }

}
