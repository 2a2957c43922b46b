/*
 * Fills recycled attachment item views from AttachInformation, and money attachments from
 * AttachMoneyViewModel. For a file attachment, bind resets the item's size, applies a style chosen
 * by file type, sets the link or cloud badge and the size or name text, then starts an async
 * thumbnail load that reports network loads to analytics. A null attachment instead draws an empty
 * placeholder of the same size. Holders are cached in the view tag, so the view lookups run once
 * per view.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.logic.content.AttachInfoUtils;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStyle;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.view.AutoRotateImageView;
import ru.pelraro.uikit.utils.TouchAreaUtil;
import ru.pelraro.utils.FileSizeFormatter;

public class AttachItemBinder {
    /**
     * Item width, height and maximum width are pixel sizes read once from dimension resources in
     * the constructor.
     */
    private final Context context;
    private final int width;
    private final int height;
    private final int maxWidth;
    private AttachStyleResolver styleResolver;
    private final AttachThumbnailBinder thumbnailLoader;
    /**
     * Passed to the thumbnail callback and used by name in the network-load analytics event.
     */
    private final AttachLocation location;

    public AttachItemBinder(Context context, ImageLoader imageLoader, AttachLocation location) {
        this.context = context;
        styleResolver = new AttachStyleResolver();
        maxWidth = context.getResources().getDimensionPixelSize(R.dimen.attachment_max_width);
        height = context.getResources().getDimensionPixelSize(R.dimen.attachment_height);
        width = context.getResources().getDimensionPixelSize(R.dimen.attachment_width);
        thumbnailLoader = new AttachThumbnailBinder(imageLoader);
        this.location = location;
    }

    /**
     * The holder is made on the first bind and stored as the view's tag, so later binds of the
     * same view reuse it.
     */
    public void bindView(View view, AttachInformation attachInformation) {
        AttachHolder holder = (AttachHolder) view.getTag();
        if (holder == null) {
            holder = new AttachHolder(view);
            view.setTag(holder);
        }
        bind(holder, attachInformation);
    }

    /**
     * There are three outcomes. A CLOUD upload type wins over everything else and shows the chain
     * icon tagged as cloud. When the attachment is not a link, cloud or shared file, the icon is
     * hidden with an empty tag, and INVISIBLE keeps its space in the layout. Otherwise the cloud
     * icon is shown, tagged as a link only for attach links: a shared file that is not a link gets
     * the cloud tag.
     */
    private void bindCloudIcon(AttachHolder holder, AttachInformation attachInformation) {
        boolean isAttachLink = AttachInfoUtils.isAttachLink(attachInformation);
        boolean isCloudFile = AttachInfoUtils.isCloudFile(attachInformation);
        boolean isSharedFile = AttachInfoUtils.isSharedFile(attachInformation);
        if (attachInformation.getUploadType() == UploadType.CLOUD) {
            holder.attachLinkIcon.setTag(context.getString(R.string.tag_attach_cloud));
            holder.attachLinkIcon.setVisibility(View.VISIBLE);
            holder.attachLinkIcon.setImageResource(R.drawable.ic_attach_chain);
        } else if (!isAttachLink && !isCloudFile && !isSharedFile) {
            holder.attachLinkIcon.setTag("");
            holder.attachLinkIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.attachLinkIcon.setTag(context.getString(isAttachLink ? R.string.tag_attach_link : R.string.tag_attach_cloud));
            holder.attachLinkIcon.setVisibility(View.VISIBLE);
            holder.attachLinkIcon.setImageResource(R.drawable.ic_attach_cloud);
        }
    }

    private void bindItem(AttachHolder holder, AttachInformation attachInformation) {
        // The fixed width by height is set again on every bind, because a recycled view may hold
        // layout params from a placeholder or an earlier item.
        RelativeLayout.LayoutParams internalContainerLayoutParams = new RelativeLayout.LayoutParams(width, height);
        holder.internalContainer.setLayoutParams(internalContainerLayoutParams);
        bindStyle(holder, attachInformation);
        holder.frameView.setVisibility(View.INVISIBLE);
        bindCloudIcon(holder, attachInformation);

        // Items with a thumbnail show only the size over the image. Other items show the info
        // block with size, shortened name and file type.
        if (attachInformation.hasThumbnail()) {
            holder.mediaSizeView.setVisibility(View.VISIBLE);
            holder.unknownInfoContainer.setVisibility(View.GONE);
            holder.mediaSizeView.setText(formatFileSize(attachInformation));
        } else {
            holder.mediaSizeView.setVisibility(View.GONE);
            holder.unknownInfoContainer.setVisibility(View.VISIBLE);

            holder.unknownSizeView.setText(formatFileSize(attachInformation));
            holder.unknownNameView.setText(FileSizeFormatter.shortenName(attachInformation.getFullName()));
            holder.unknownExtensionView.setText(AttachInfoUtils.getFileType(context, attachInformation));
        }
    }

    private void bindMoneyText(MoneyHolder holder, AttachMoneyViewModel model) {
        holder.itemView.setTag(R.id.attach_money_tag_id, model.getIconType().toString());
        holder.thumbnailView.setImageResource(model.getIconType().getRes());
        // The amount and currency symbol are joined with a space, so an amount of 100 with symbol
        // "$" reads "100 $".
        holder.amountView.setText(model.getAmount() + " " + model.getCurrency().getSymbol());
    }

    private void bindStyle(AttachHolder holder, AttachInformation attachInformation) {
        AttachStyle attachStyle = styleResolver.resolve(AttachInfoUtils.getFileType(context, attachInformation), context);

        holder.thumbnailView.setBackgroundResource(attachStyle.getThumbBackgroundResId());
        // Clears any image left by the item this view showed before, so the new style shows until
        // the new thumbnail arrives.
        holder.thumbnailView.setImageDrawable(null);
        holder.unknownInfoContainer.setBackgroundResource(attachStyle.getBackgroundResId());

        // Either the extension text or the style's icon is visible, never both.
        if (AttachInfoUtils.hasPreviewExtension(context, attachInformation)) {
            holder.iconView.setVisibility(View.INVISIBLE);
            holder.previewExtensionView.setVisibility(View.VISIBLE);
            holder.previewExtensionView.setText(formatDisplayName(context, attachInformation));
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(attachStyle.getIconResId());
            holder.previewExtensionView.setVisibility(View.INVISIBLE);
        }
    }

    private String formatFileSize(AttachInformation attachInformation) {
        long fileSizeInBytes = attachInformation.getFileSizeInBytes();
        return FileSizeFormatter.formatSize(context, fileSizeInBytes);
    }

    /**
     * Returns true at once when the attachment needs no thumbnail. Otherwise the view is ready
     * only when its thumbnail drawable holds a bitmap. For a two-layer TransitionDrawable only
     * layer 1, the target image, is checked. A missing drawable, or a bitmap-less drawable, gives
     * false.
     */
    public static boolean isThumbnailReady(Context context, View view, AttachInformation attach) {
        if (AttachInfoUtils.needsThumbnail(context, attach)) {
            ImageView imageView = (ImageView) view.findViewById(R.id.attachment_thumbnail);
            Drawable drawable = imageView.getDrawable();
            if (drawable == null) {
                return false;
            }

            boolean isTransitioning = drawable instanceof TransitionDrawable && 
                    ((TransitionDrawable) drawable).getNumberOfLayers() == 2;

            return isTransitioning ? hasBitmap(((TransitionDrawable) drawable).getDrawable(1)) : hasBitmap(drawable);
        } else {
            return true;
        }
    }

    private int getHeight() {
        return height;
    }

    private int getMaxWidth() {
        return maxWidth;
    }

    /**
     * Drops only the first dot of the file type string, so ".pdf" becomes "pdf".
     */
    public static String formatDisplayName(Context context, AttachInformation attachInformation) {
        String name = AttachInfoUtils.getFileType(context, attachInformation);
        return name.replaceFirst("\\.", "");
    }

    private void loadThumbnail(AttachHolder holder, AttachInformation attachInformation) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(context);
        AttachThumbnailCallback imageLoadCallback = new AttachThumbnailCallback(context, holder,
                analytics, location);
        // The height and maximum width bound the thumbnail size. The extra callback only logs
        // analytics, and only for images whose source is REMOTE; cached loads are not reported.
        thumbnailLoader.loadThumbnail(attachInformation, imageLoadCallback, context, getHeight(), getMaxWidth(), new ImageLoader.ImageLoadCallback() {
            @Override
            public void onImageLoaded(ImageLoader.ImageDataSource source) {
                if (source == ImageLoader.ImageDataSource.REMOTE) {
                    analytics.onAttachThumbnailLoadedFromNetwork(location.name());
                }
            }
        });
    }

    private static boolean hasBitmap(Drawable drawable) {
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null;
    }

    /**
     * Settled money items are dimmed to 48% opacity, but here the delete button stays visible
     * whatever the state.
     */
    void bindMoneyDefault(MoneyHolder holder, AttachMoneyViewModel viewModel) {
        bindMoneyText(holder, viewModel);
        holder.container.setAlpha(isSettled(viewModel) ? 0.48f : 1f);
        holder.deleteButton.setVisibility(View.VISIBLE);
    }

    void bindMoneyWithState(MoneyHolder holder, AttachMoneyViewModel viewModel) {
        bindMoneyText(holder, viewModel);
        boolean done = isSettled(viewModel);
        holder.container.setAlpha(done ? 0.48f : 1f);
        holder.deleteButton.setVisibility(done ? View.GONE : View.VISIBLE);
        // Once settled, the delete button is hidden and disabled, so it can no longer fire.
        if (done) {
            holder.deleteButton.setEnabled(false);
            TouchAreaUtil.resetTouchArea(holder.deleteButton);
        } else {
            // Re-enabled because this holder may have shown a settled item before it was recycled.
            holder.deleteButton.setEnabled(true);
        }
    }

    private boolean isSettled(AttachMoneyViewModel viewModel) {
        // A model counts as settled when it is final or its transaction is no longer PENDING. For
        // example, a non-final PENDING model gives false and full opacity.
        return viewModel.isFinal() || viewModel.getTransactionState() != AttachMoneyViewModel.TransactionState.PENDING;
    }

    public void bind(AttachHolder holder, AttachInformation attachInformation) {
        if (attachInformation != null) {
            holder.internalContainer.setVisibility(View.VISIBLE);
            // A transparent color removes the placeholder background left by an earlier null
            // bind.
            holder.container.setBackgroundColor(Color.TRANSPARENT);
            int attachHash = attachInformation.hashCode();
            holder.itemView.setTag(R.id.attach_hash_tag, attachHash);
            bindItem(holder, attachInformation);
            loadThumbnail(holder, attachInformation);
        } else {
            // No thumbnail is loaded for the placeholder. INVISIBLE keeps the inner views' space
            // while the container shows the secondary background at the same width and height as a
            // real item.
            holder.internalContainer.setVisibility(View.INVISIBLE);
            int borderColor = ContextCompat.getColor(context, R.color.bg_secondary);
            holder.container.setBackgroundColor(borderColor);
            RelativeLayout.LayoutParams internalContainerLayoutParams = new RelativeLayout.LayoutParams(width, height);
            holder.internalContainer.setLayoutParams(internalContainerLayoutParams);
        }
    }

    /**
     * Views shared by file and money holders, found once in the constructor.
     */
    public abstract static class BaseAttachHolder extends RecyclerView.ViewHolder {
        public final View container;
        public final AutoRotateImageView thumbnailView;

        public BaseAttachHolder(View v) {
            super(v);
            this.container = v.findViewById(R.id.attach_container);
            this.thumbnailView = (AutoRotateImageView) v.findViewById(R.id.attachment_thumbnail);
        }
    }

    public static class AttachHolder extends BaseAttachHolder {
        public final ViewGroup internalContainer;
        public final ImageView iconView;
        public final TextView mediaSizeView;
        public final ViewGroup unknownInfoContainer;
        public final TextView unknownSizeView;
        public final TextView unknownNameView;
        public final TextView unknownExtensionView;
        public final TextView previewExtensionView;
        public final View frameView;
        public final ImageView attachLinkIcon;

        public AttachHolder(View v) {
            super(v);
            this.internalContainer = (ViewGroup) v.findViewById(R.id.attach_internal);
            this.iconView = (ImageView) v.findViewById(R.id.attachment_icon);
            this.attachLinkIcon = (ImageView) v.findViewById(R.id.attachment_attachlink_icon);
            this.mediaSizeView = (TextView) v.findViewById(R.id.media_file_size);
            this.unknownInfoContainer = (ViewGroup) v.findViewById(R.id.unknown_file_info_container);
            this.unknownSizeView = (TextView) v.findViewById(R.id.unknown_file_size);
            this.unknownNameView = (TextView) v.findViewById(R.id.unknown_file_name);
            this.unknownExtensionView = (TextView) v.findViewById(R.id.unknown_file_extension);
            this.previewExtensionView = (TextView) v.findViewById(R.id.preview_default_extension);
            this.frameView = v.findViewById(R.id.attachment_frame);
        }
    }

    /**
     * The delete button is wired when the holder is made, so a click passes this holder's adapter
     * position to the listener.
     */
    public static class MoneyHolder extends BaseAttachHolder {
        public final TextView amountView;
        public final View deleteButton;

        public MoneyHolder(View v, AttachmentsAdapter.OnItemSelectedListener onItemSelectedListener) {
            super(v);
            this.amountView = (TextView) v.findViewById(R.id.money_amount);
            this.deleteButton = AttachDeleteButtons.createDeleteButton(this, onItemSelectedListener);
        }
    }
}
