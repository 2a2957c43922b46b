/*
 * Shows a file that has no preview. While loading it shows a progress bar and cancel control, with
 * a "0/size" label and progress 0; once loaded it shows the controls, the actions and the
 * unknown-file state. Show and hide transitions move overlay drawables between the list item's
 * icon and places inside the content bounds: the type icon, or a snapshot of the list item's
 * extension view when the style has no icon, plus a cloud badge for cloud or shared files. The
 * background uses R.color.bg, or white when there is no context.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.filemanager.preview.PreviewChecker;
import ru.pelraro.logic.content.AttachInfoUtils;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStyle;
import ru.pelraro.ui.fragments.adapter.AttachStyleResolver;
import ru.pelraro.utils.FileSizeFormatter;

public class UnknownFileFragment extends AttachPageFragment {

    /**
     * The list item's icon area; it gives getStartBounds its rect and is hidden when a hide
     * animation ends.
     */
    private View iconContainer;
    private View attachIconView;
    /**
     * Assigned in createOverlayDrawables; applyClipBounds and both animator builders use it
     * without a null check, so the overlays must exist first.
     */
    private Drawable iconDrawable;
    /**
     * Stays null unless the attachment is a cloud or shared file; every use checks for null first.
     */
    private Drawable cloudDrawable;

    private void updateFileInfo() {
        getProgressText().setText(formatSizeLabel(getAttachInformation()));
        getProgressBar().setProgress(0);
    }

    private static String formatSizeLabel(AttachInformation attachInfo) {
        // With no attachment information the label is empty; otherwise it is "0/" followed by the
        // formatted total size, matching the progress of 0.
        return attachInfo == null ? "" : String.format("0/%s", FileSizeFormatter.formatFileSize(attachInfo.getFileSizeInBytes()));
    }

    private AttachStyle getIconInfo() {
        AttachStyleResolver resolver = new AttachStyleResolver();
        // A new resolver is made on each call and returns the style for the attachment's file
        // type.
        return resolver.resolve(AttachInfoUtils.getFileType(getContext(), getAttachInformation()), getActivity());
    }

    /**
     * Anchors the badge at the rect's top-left corner with a fixed size from dimensions, so it
     * moves with the rect without scaling.
     */
    private Rect getCloudIconBounds(Rect fragmentDimensions) {
        int width = getResources().getDimensionPixelSize(R.dimen.attach_gallery_cloud_icon_width);
        int height = getResources().getDimensionPixelSize(R.dimen.attach_gallery_cloud_icon_height);
        return new Rect(
                fragmentDimensions.left,
                fragmentDimensions.top,
                fragmentDimensions.left + width,
                fragmentDimensions.top + height);
    }

    private Drawable createDefaultIcon() {
        int attachIconResId = getIconInfo().getIconResId();
        // A resource id of 0 means the style has no icon. The list item's extension view is then
        // made visible and drawn into a bitmap of its current size, so that view must already be
        // laid out with a non-zero width and height.
        if (attachIconResId == 0) {
            View previewDefaultExt = getSourceItemView().findViewById(R.id.preview_default_extension);
            previewDefaultExt.setVisibility(View.VISIBLE);
            Bitmap bitmap = Bitmap.createBitmap(previewDefaultExt.getWidth(), previewDefaultExt.getHeight(), Bitmap.Config.ARGB_8888);
            previewDefaultExt.draw(new Canvas(bitmap));
            return new BitmapDrawable(getResources(), bitmap);
        } else {
            return getContext().getDrawable(attachIconResId);
        }
    }

    private Rect getAttachIconBounds(Rect contentBounds) {
        // Centres a rect as wide as the icon view and aligns it to the top. Example: a content
        // width of 1080 and an icon width of 200 give an offset of 440, so left is left+440 and
        // right is right-440, a width of 200.
        int horizontalOffset = Math.round((contentBounds.width() - attachIconView.getWidth()) / 2f);
        Rect attachIconBounds = new Rect(
                contentBounds.left + horizontalOffset,
                contentBounds.top,
                contentBounds.right - horizontalOffset,
                contentBounds.top + attachIconView.getHeight());
        // File types without a preview move the icon down by the top-margin dimension.
        if (!PreviewChecker.hasPreview(AttachInfoUtils.getFileType(getContext(), getAttachInformation()), getActivity())) {
            int topOffset = getResources().getDimensionPixelSize(R.dimen.attach_gallery_icon_top_margin);
            attachIconBounds.offset(0, topOffset);
        }
        return attachIconBounds;
    }

    private Rect getUnknownIconBounds(Rect contentBounds) {
        // Centres a square with the list item icon's height across the content width, aligned to
        // the top.
        int iconSize = getSourceItemView().findViewById(R.id.attachment_icon).getHeight();
        int horizontalOffset = Math.round((contentBounds.width() - iconSize) / 2f);
        return new Rect(
                contentBounds.left + horizontalOffset,
                contentBounds.top,
                contentBounds.right - horizontalOffset,
                contentBounds.top + iconSize
        );
    }

    @Override
    protected void prepareViewsToShow(Bundle state, View contentView) {
        // The controls start fading in before the base class prepares the views.
        setVisibleAnimated(true, getControlsView());
        super.prepareViewsToShow(state, contentView);
    }

    @Override
    protected void showLoadingView() {
        updateFileInfo();
        // Shows the loading controls with a fresh size label and hides everything that belongs to
        // the loaded or error states.
        setVisible(true, getProgressBar(), getProgressText(), getCancelView());
        setVisible(false, getActionsView(), getFallbackView(), getDetailsView(), getErrorView());
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        iconContainer = v.findViewById(R.id.unknown_file_icon_container);
        attachIconView = v.findViewById(R.id.attachment_attach_icon);
    }

    @Override
    protected void showContentView() {
        // The loading and error parts are hidden, the controls and actions fade in, and then the
        // unknown-file state is shown before the content is reported as displayed.
        setVisible(false, getErrorView(), getStatusView(), getProgressBar(), getProgressText(), getCancelView());
        setVisibleAnimated(true, getControlsView(), getActionsView());
        showUnknownFileState();
        onContentDisplayed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.attach_unknown_page;
    }

    @Override
    protected void applyClipBounds(Rect contentBounds) {
        // The overlays follow the content bounds: the badge at the top-left and the icon centred
        // at the top.
        super.applyClipBounds(contentBounds);
        if (cloudDrawable != null) {
            cloudDrawable.setBounds(getCloudIconBounds(contentBounds));
        }
        iconDrawable.setBounds(getAttachIconBounds(contentBounds));
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Resets the host's immerse effect when there is a current effect that is not immersed;
        // the chained null checks skip the reset when there is no host or no effect.
        if (getPageHost() != null && getPageHost().getCurrentImmerseEffect() != null && !getPageHost().getCurrentImmerseEffect().isImmersed()) {
            getPageHost().resetImmerseEffect();
        }
    }

    @Override
    protected void setErrorState() {
        // Only the error view and controls stay visible; every progress, status, fallback, cancel
        // and details view is hidden.
        setVisible(true, getErrorView(), getControlsView());
        setVisible(false, getProgressBar(), getProgressText(), getStatusView(), getFallbackView(), getCancelView(), getDetailsView());
    }

    @SuppressLint("NewApi")
    @Override
    protected void applyClipBoundsToViews() {
        super.applyClipBoundsToViews();
        // The background and the animated layout are clipped to the same content bounds.
        getBackgroundView().setClipBounds(getContentBounds());
        getAnimatedLayout().setClipBounds(getContentBounds());
    }

    @Override
    protected List<Animator> createShowAnimators(Rect from, Rect to) {
        List<Animator> animators = new ArrayList<>(super.createShowAnimators(from, to));
        // Each overlay moves from a copy of its current bounds to places derived from from: the
        // badge at from's top-left and the icon centred at the list icon's size.
        if (cloudDrawable != null) {
            animators.add(createDrawableAnimator
                    (cloudDrawable,
                            new Rect(cloudDrawable.getBounds()),
                            getCloudIconBounds(from),
                            getShowDuration()));
        }
        animators.add(createDrawableAnimator(iconDrawable, new Rect(iconDrawable.getBounds()), getUnknownIconBounds(from), getShowDuration()));
        return animators;
    }

    @Override
    protected Drawable createPlaceholderDrawable() {
        // The placeholder is the style's placeholder resource for this file type.
        int iconResId = getIconInfo().getPlaceholderResId();
        return getResources().getDrawable(iconResId);
    }

    @Override
    protected Rect getStartBounds() {
        // Both locations are window coordinates, so subtracting the parent's position gives the
        // icon rect in the parent's space. Example: parent at (0,200) and icon at (40,260) with
        // size 120x120 give Rect(40, 60, 160, 180).
        final int[] screenLocation = new int[2];
        ((View) getPreviewContainer().getParent()).getLocationInWindow(screenLocation);
        final int[] iconLocation = new int[2];
        iconContainer.getLocationInWindow(iconLocation);
        final int thumbnailLeft = iconLocation[0] - screenLocation[0];
        final int thumbnailWidth = iconContainer.getWidth();
        final int thumbnailTop = iconLocation[1] - screenLocation[1];
        final int thumbnailHeight = iconContainer.getHeight();
        return new Rect(
                thumbnailLeft,
                thumbnailTop,
                thumbnailLeft + thumbnailWidth,
                thumbnailTop + thumbnailHeight
        );
    }

    @Override
    protected List<Drawable> createOverlayDrawables() {
        List<Drawable> overlays = super.createOverlayDrawables();
        // The icon is added after the base class's overlays, and the badge, when present, after
        // it.
        overlays.add(iconDrawable = createDefaultIcon());
        if (AttachInfoUtils.isCloudFile(getAttachInformation()) || AttachInfoUtils.isSharedFile(getAttachInformation())) {
            cloudDrawable = getContext().getDrawable(R.drawable.ic_attach_cloud);
            overlays.add(cloudDrawable);
        }
        return overlays;
    }

    @Override
    protected void onShowComplete() {
        super.onShowComplete();
        // Once the content is shown, the preview container is hidden.
        setVisible(false, getPreviewContainer());
    }

    @Override
    protected void onHideComplete() {
        super.onHideComplete();
        // At the end of a hide the icon container is hidden and the preview shown again, and the
        // controls are reset for the next show.
        iconContainer.setVisibility(View.INVISIBLE);
        getPreviewContainer().setVisibility(View.VISIBLE);
        resetView(getControlsView());
    }

    @Override
    protected int getBackgroundColor() {
        Context context = getContext();
        // Without a context, as when detached, white is used instead of the resource colour.
        return context == null ? Color.WHITE : ContextCompat.getColor(context, R.color.bg);
    }

    @Override
    protected void onHideStart() {
        super.onHideStart();
        // The controls disappear as soon as hiding starts; INVISIBLE keeps their space in the
        // layout.
        getControlsView().setVisibility(View.INVISIBLE);
    }

    @Override
    public long getAnimationDuration() {
        return animationConfig.getFileDuration();
    }

    @Override
    protected List<Animator> createHideAnimators(Rect from, Rect to) {
        List<Animator> animators = new ArrayList<>(super.createHideAnimators(from, to));
        if (cloudDrawable != null) {
            animators.add(
                    createDrawableAnimator(cloudDrawable,
                            getCloudIconBounds(from),
                            getCloudIconBounds(to),
                            getHideDuration()));
        }
        // The icon moves from the list-size square centred in from to the attach icon's place in
        // to, including the top offset used for file types without a preview.
        animators.add(createDrawableAnimator(iconDrawable, getUnknownIconBounds(from), getAttachIconBounds(to), getHideDuration()));
        return animators;
    }
}
