/*
 * Shows advertising cards in a horizontal carousel, one image per card. Each holder is inflated
 * from the carousel item layout and keeps the image-size choice given to the adapter. On bind, it
 * asks the locator's image loader to fetch the URL that this size picks from the card's images.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.data.entities.AdsCard;
import ru.pelraro.imageloader.ImageLoader2;
import ru.pelraro.imageloader.ImageViewTarget;
import ru.pelraro.logic.content.AdsCardImageSize;
import ru.pelraro.utils.Locator;

public class AdsCardCarouselAdapter extends ViewHolderAdapter<AdsCardCarouselAdapter.AdsCardViewHolder, AdsCard> {

    private final AdsCardImageSize imageSize;

    public AdsCardCarouselAdapter(AdsCardImageSize imageSize) {
        this.imageSize = imageSize;
    }

    @Override
    protected void bindItem(AdsCardViewHolder holder, int position) {
        super.bindItem(holder, position);
        // The base class binds first, then the card image is loaded for the item at this position.
        holder.bindCard(getItem(position));
    }

    @Override
    public AdsCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rb_carousel_card_item, parent, false);
        return new AdsCardViewHolder(view, imageSize);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the cards' own ids, so two cards with the same id look like the same item
        // to RecyclerView.
        return getItem(position).getId();
    }

    static class AdsCardViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final AdsCardImageSize imageSize;

        AdsCardViewHolder(View view, AdsCardImageSize imageSize) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.card_image);
            this.imageSize = imageSize;
        }

        /**
         * The target size is the ImageView's current width and height, which are 0 until the view
         * has been laid out.
         */
        void bindCard(AdsCard card) {
            Locator.from(itemView.getContext())
                    .locate(ImageLoader2.class)
                    .getLoader()
                    .loadImage(imageSize.getImageUrl(card.getCardImages()), new ImageViewTarget(imageView),
                            imageView.getWidth(), imageView.getHeight(), imageView.getContext(), null);
        }
    }
}
