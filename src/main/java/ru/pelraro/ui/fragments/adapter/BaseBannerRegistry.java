package ru.pelraro.ui.fragments.adapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps one binder per holder class. bind hands a holder to every binder whose class the holder
 * is an instance of, in registration order, so a binder registered for a base holder class also
 * serves its subclasses. Registering a class again replaces its binder.
 */
public abstract class BaseBannerRegistry<B> {

    private final Map<Class<?>, B> binders = new LinkedHashMap<>();

    public void register(Class<? extends BannersAdapter.BannerHolder> clz, B binder) {
        binders.put(clz, binder);
    }

    public void bind(BannersAdapter.BannerHolder holder) {
        for (Map.Entry<Class<?>, B> entry : binders.entrySet()) {
            if (entry.getKey().isInstance(holder)) {
                bind(holder, entry.getValue());
            }
        }
    }

    protected abstract void bind(BannersAdapter.BannerHolder holder, B binder);
}
