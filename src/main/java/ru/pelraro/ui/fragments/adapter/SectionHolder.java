/*
 * Shows a banner's parallax picture. bindViews asks pickImage for the provider's first picture
 * whose shape fits the screen's orientation, and pickImage records that choice on the provider.
 * The picture is then loaded into the holder's parallax image view at its own width and height.
 * The progress views are visible while it loads and are hidden by the load callback. With no
 * provider or no fitting picture nothing loads and the parallax progress is hidden. getDebugInfo
 * reports the provider's placement id.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import java.util.Collection;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsParallaxImage;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderProvider;
import ru.pelraro.imageloader.ImageViewTarget;
import ru.pelraro.utils.Locator;

/**
 * The presenter of a parallax banner: it shows the provider's picture for the screen's
 * orientation (a portrait picture is one taller than wide) behind the list, with the progress
 * shown until the picture has loaded.
 */
public class SectionHolder extends BannerPresenter<BannersAdapter.ParallaxBannerHolder> {

    public SectionHolder(Context context, AdvertisingBanner banner, AdLocation.Type type) {
        super(context, banner, type);
    }

    private boolean isPortrait() {
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        return getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The provider's picture for the current orientation, remembered on the provider; null when it
     * has none.
     */
    private AdsParallaxImage pickImage(AdsProvider provider) {
        Collection<AdsParallaxImage> images = provider.getParallaxImages();
        if (images == null) {
            return null;
        }
        boolean portrait = isPortrait();
        for (AdsParallaxImage image : images) {
            // A square picture counts as portrait. A picture 600 wide and 800 high matches
            // portrait, and one 800 by 600 matches landscape; the first match in the collection's
            // order wins.
            if ((image.getHeight() >= image.getWidth()) == portrait) {
                if (portrait) {
                    provider.setCurrentParallaxPortraitImage(image);
                } else {
                    provider.setCurrentParallaxLandscapeImage(image);
                }
                return image;
            }
        }
        return null;
    }

    @Override
    protected void bindViews() {
        final BannersAdapter.ParallaxBannerHolder holder = getHolder();
        AdsProvider provider = getProvider();
        // Having no provider is handled the same as a provider without a fitting picture.
        AdsParallaxImage image = provider != null ? pickImage(provider) : null;
        if (image == null) {
            holder.parallaxProgress.setVisibility(View.GONE);
            return;
        }
        holder.parallaxProgress.setVisibility(View.VISIBLE);
        holder.progressText.setVisibility(View.VISIBLE);
        // The image loader is looked up through the context's Locator on every bind.
        ImageLoader loader = Locator.from(getContext()).locate(ImageLoaderProvider.class).getImageLoader();
        loader.loadImage(image.getUrl(), new ImageViewTarget(holder.parallaxImage), image.getWidth(), image.getHeight(),
                getContext(), new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(ImageLoader.ImageDataSource source) {
                        holder.parallaxProgress.setVisibility(View.GONE);
                        holder.progressText.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected String getDebugInfo() {
        AdsProvider provider = getProvider();
        return "parallax placementId: " + (provider != null ? provider.getPlacementId() : null);
    }
}
