/*
 * Registers banner binders by holder class; registerBinder ties each binder to its holder type,
 * and bind hands the holder to that binder.
 */
package ru.pelraro.ui.fragments.adapter;

public class BannerBindersRegistry extends BaseBannerRegistry<BannerItemBinder> {

    public <T extends BannersAdapter.BannerHolder> BannerBindersRegistry registerBinder(Class<T> clz, BannerItemBinder<T> binder) {
        register(clz, binder);
        return this;
    }

    @Override
    protected void bind(BannersAdapter.BannerHolder holder, BannerItemBinder binder) {
        binder.bind(holder);
    }
}
