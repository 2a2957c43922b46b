package ru.pelraro.ui.fragments.adapter.adstheme;

import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.BaseBannerRegistry;

/**
 * Maps banner holder classes to stylers. registerStyler ties the styler's type to the holder
 * class and returns this for chaining.
 */
public class BindingHelper extends BaseBannerRegistry<AdBinder> {

    public <T extends BannersAdapter.BannerHolder> BindingHelper registerStyler(Class<T> clz, AdBinder<T> styler) {
        register(clz, styler);
        return this;
    }

    @Override
    protected void bind(BannersAdapter.BannerHolder holder, AdBinder binder) {
        binder.bind(holder);
    }
}
